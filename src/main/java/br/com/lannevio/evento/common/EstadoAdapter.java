/*
 * Feeds every EstadoTP constant to a spinner in declaration order, showing each one's getNome
 * text. The closed view uses the one-line dropdown layout and the open list uses the simple
 * list-item layout, and both are filled through AQuery into android.R.id.text1. Positions double
 * as ids and index straight into EstadoTP.values().
 */
package br.com.lannevio.evento.common;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

import com.androidquery.AQuery;

public class EstadoAdapter implements SpinnerAdapter{

	@Override
	public int getCount() {
		return EstadoTP.values().length;
	}

	@Override
	public EstadoTP getItem(int position) {
		// values() returns a new array on each call; position must be between 0 and getCount()
		// minus one, or the array access throws.
		return EstadoTP.values()[position];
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
		EstadoTP item = getItem(position);
		AQuery aq = new AQuery(convertView);
		aq.id(android.R.id.text1).text(item.getNome());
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
	 * The items are the fixed set of enum constants, so there are no changes to report and
	 * observers are not kept.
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
		EstadoTP item = getItem(position);
		AQuery aq = new AQuery(convertView);
		aq.id(android.R.id.text1).text(item.getNome());
		return convertView;
	}
}
