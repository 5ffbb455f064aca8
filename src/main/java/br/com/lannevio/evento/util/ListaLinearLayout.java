package br.com.lannevio.evento.util;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A classe ListaLinearLayout é uma extensão do LinearLayout associada a um adapter.
 */
public class ListaLinearLayout extends LinearLayout {
	
	private BaseAdapter adapter;
	
	public ListaLinearLayout(Context context) {
		super(context);
	}


	/**
	 * Only stores the adapter; no child views are built from it here.
	 */
	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}


	private void updateList() {
	}



}
