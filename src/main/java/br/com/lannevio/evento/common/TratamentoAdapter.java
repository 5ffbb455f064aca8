/*
 * Feeds every TratamentoTP constant to a spinner in declaration order, using the position as both
 * the index and the id. The closed view and the dropdown rows both put the constant's string
 * resource into android.R.id.text1, each using a different platform layout.
 */
package br.com.lannevio.evento.common;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

import com.androidquery.AQuery;

public class TratamentoAdapter implements SpinnerAdapter{

	@Override
	public int getCount() {
		return TratamentoTP.values().length;
	}

	@Override
	public TratamentoTP getItem(int position) {
		return TratamentoTP.values()[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(android.R.layout.simple_dropdown_item_1line, null);
		}
		convertView.setVisibility(View.VISIBLE);
		TratamentoTP item = getItem(position);
		AQuery aq = new AQuery(convertView);
		// SEM_TRATAMENTO has resource id 0, which is not a valid id. It is shown as an empty
		// string instead of being passed to getString, which would throw.
		aq.id(android.R.id.text1).text(item.getResDestricao() == 0 ? "" : parent.getContext().getString(item.getResDestricao()));
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	/**
	 * The constant set never changes, so observers need not be kept.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, null);
		}
		convertView.setVisibility(View.VISIBLE);
		TratamentoTP item = getItem(position);
		AQuery aq = new AQuery(convertView);
		// Uses the same empty-text rule as getView, so the constant without a resource appears as
		// a blank row in the open list.
		aq.id(android.R.id.text1).text(item.getResDestricao() == 0 ? "" : parent.getContext().getString(item.getResDestricao()));
		return convertView;
	}
}
