/*
 * Handles a tap on a menu row. It finds the tapped FuncionalidadeTP, records an analytics event
 * under the label configured for it in the main menu, closes the drawer when one was supplied, and
 * then starts that entry's activity. HOME is started with FLAG_ACTIVITY_CLEAR_TOP, so the
 * activities above it are dropped. Other entries use REORDER_TO_FRONT, which brings a running
 * instance forward instead of stacking a new one.
 */
package br.com.lannevio.evento.common;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;

import br.com.lannevio.evento.persistencia.dao.MenuDAO;
import br.com.lannevio.evento.persistencia.po.MenuPO;
import br.com.lannevio.evento.persistencia.to.MenuTO;
import br.com.lannevio.evento.util.AnalyticsHelper;
import br.com.lannevio.evento.weblink.WebLinkActivity;
import br.com.tcsistemas.common.string.StringHelper;

public class FuncionalidadeClickListener implements AdapterView.OnItemClickListener{
	private Activity context;
    private DrawerLayout mDrawerLayout;
    private View mDrawerMenu;

	public FuncionalidadeClickListener(Activity context){
		this.context = context;
	}

    /**
     * Only this constructor supplies a drawer; with the one-argument constructor, taps leave any
     * drawer as it is.
     */
    public FuncionalidadeClickListener(Activity context, DrawerLayout drawerLayout, View drawerMenu){
        this.context = context;
        this.mDrawerLayout = drawerLayout;
        this.mDrawerMenu = drawerMenu;
    }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The list's adapter must be a FuncionalidadeAdapter, or this cast throws.
		FuncionalidadeAdapter adapter = (FuncionalidadeAdapter) parent.getAdapter();
		FuncionalidadeTP funcionalidade = adapter.getItem(position);

		// Entries with no activity class do nothing at all: no tracking, and the drawer stays
		// open.
		if(funcionalidade.getActivityClass() == null){
			return;
		}
		// The same MenuPO is reused below to pass the record id, so the database is queried only
		// once per tap.
		MenuPO menuPO = new MenuDAO(context).findByFuncionalidade(MenuTO.TIPO_MENU_PRINCIPAL, funcionalidade.getIdFuncionalidade());
		if(menuPO != null && menuPO.getMenuTO() != null && StringHelper.isNotBlank(menuPO.getMenuTO().getLabel())){
			String label = menuPO.getMenuTO().getLabel();

			if(StringHelper.isNotBlank(label)){
				AnalyticsHelper.trackFuncionalidadeAcessada(context, label);
			}
		}

        if(mDrawerLayout != null && mDrawerMenu != null){
            mDrawerLayout.closeDrawer(mDrawerMenu);
        }

		switch (funcionalidade) {
		case HOME:
			Intent homeIntent = new Intent(context, funcionalidade.getActivityClass());
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(homeIntent);
			break;

		default:
			Intent outroIntent = new Intent(context, funcionalidade.getActivityClass());
			outroIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			// As on the dashboard tiles, a web page row opens the page of its record.
			if(funcionalidade == FuncionalidadeTP.HISTORINHA && menuPO != null && StringHelper.isNotBlank(menuPO.getMenuTO().getIdRegistro())){
				outroIntent.putExtra(WebLinkActivity.EXTRA_ID_REGISTRO, menuPO.getMenuTO().getIdRegistro());
			}
			context.startActivity(outroIntent);
			break;
		}
	}
}
