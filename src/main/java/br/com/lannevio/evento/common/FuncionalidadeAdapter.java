/*
 * Builds menu rows for a list of FuncionalidadeTP entries. When a MenuTO configuration list is
 * given, the row at a position takes its label, text color and icon from the MenuTO at the same
 * position. Both lists must therefore be in the same order, and the configuration list must be at
 * least as long as the displayed one. Without configuration, a row keeps whatever the inflated or
 * recycled view already shows.
 */
package br.com.lannevio.evento.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.ImageViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lannevio.androidlib.widget.ListBaseAdapter;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.persistencia.to.MenuTO;

import java.util.List;

public class FuncionalidadeAdapter extends ListBaseAdapter<FuncionalidadeTP>{

	private List<MenuTO> configMenuList = null;
	
	public FuncionalidadeAdapter(Context context, List<FuncionalidadeTP> lista, List<MenuTO> configMenuList) {
		super(context, null);
		this.lista = lista;
		this.setLista(this.lista);
		this.configMenuList = configMenuList;
		
	}
	public FuncionalidadeAdapter(Context context, List<FuncionalidadeTP> lista) {
		this(context, lista, null);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.ly_item_menu_esquerdo, null);
		}
		
		MenuTO menu = null;
		// An empty configuration list is treated the same as no configuration.
		if(configMenuList != null && configMenuList.size() > 0){
			menu = configMenuList.get(position);
		}
		
		TextView textView1 = (TextView) convertView.findViewById(R.id.textview1);
		if (menu != null) {
			textView1.setText(menu.getLabel());
			try {
				// A color string that Color.parseColor cannot read throws; the error is caught and
				// printed, and the label keeps its previous color.
				textView1.setTextColor(Color.parseColor(menu.getCorTexto()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if(menu != null){
			try {
				// Icon is looked up by drawable name and tinted with the menu's text color
				ImageView iconeView = (ImageView) convertView.findViewById(R.id.imageview);
				// getIdentifier returns 0 when no drawable has that name, and loading id 0 throws.
				// A bad icon name therefore skips both the icon and its tint, but the label is
				// still set.
				Drawable drawable = context.getResources().getDrawable(context.getResources().getIdentifier(menu.getIcone(), "drawable", context.getPackageName()));
				iconeView.setImageDrawable(drawable);

				ImageViewCompat.setImageTintList(iconeView, ColorStateList.valueOf(Color.parseColor(menu.getCorTexto())));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			
		
		return convertView;
	}
}
