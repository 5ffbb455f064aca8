/*
 * Base screen for feature activities: onCreate builds a shared shell of toolbar, tab strip,
 * navigation drawer and logout button, then puts the subclass's fragment from getFragment into the
 * content frame on first creation. The drawer list is filled from the main menu rows in the local
 * database, with each row's numeric feature id mapped to a FuncionalidadeTP, and item clicks go to
 * FuncionalidadeClickListener. Colors come from the stored event when one exists. A broadcast
 * receiver registered in onCreate and removed in onDestroy closes the screen when the logout
 * action is broadcast, and the logout button runs an asynchronous logout and then opens the next
 * entry screen.
 */
package br.com.lannevio.evento.base;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import br.com.lannevio.androidlib.AndroidUtils;
import br.com.lannevio.evento.Actions;
import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.common.FuncionalidadeAdapter;
import br.com.lannevio.evento.common.FuncionalidadeClickListener;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.login.LoginActivity;
import br.com.lannevio.evento.multievento.MultiEventoActivity;
import br.com.lannevio.evento.persistencia.dao.MenuDAO;
import br.com.lannevio.evento.persistencia.po.MenuPO;
import br.com.lannevio.evento.persistencia.to.EventoTO;
import br.com.lannevio.evento.persistencia.to.MenuTO;
import br.com.lannevio.evento.util.LogHelper;
import br.com.lannevio.evento.util.LogoutHelper;

import java.util.ArrayList;
import java.util.List;

abstract public class FuncionalidadeActivity extends ActivityExtended implements TabLayoutManager {

	/**
	 * Drawer panel that every open, close and isDrawerOpen call targets; it is assigned in
	 * onCreate, so the back and menu handlers depend on onCreate having run.
	 */
	protected View drawer;
	protected ListView listMenuHome;
    protected ListView listMenuHome2;;
	protected DrawerLayout mDrawerLayout;
	protected ActionBarDrawerToggle mDrawerToggle;
    /**
     * Created and registered in onCreate and unregistered in onDestroy; the two calls must stay
     * paired, because unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    private BroadcastReceiver receiver;
    private Toolbar toolbar;
    private TabLayout tabLayout;

    /**
     * Client settings, read mainly through isMultiEvento, which decides both whether logout is
     * visible and which screen follows logout.
     */
    private CustomizacaoCliente customizacaoCliente;

    /** Button logout */
    private Button botaoLogout;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.receiver);
    }

    /**
     * Back first closes an open drawer, and leaves the screen only when the drawer is already
     * closed.
     */
    public void onBackPressed() {
		if (mDrawerLayout.isDrawerOpen(drawer)) {
			mDrawerLayout.closeDrawer(drawer);
		} else {
			super.onBackPressed();
		}
	}

    @Override
    protected void onResume() {
        super.onResume();

        // Logs entry under the concrete subclass, so each feature screen is recorded under its own
        // class.
        LogHelper.logarEntradaFuncionalidade(this.getClass());
    }

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		customizacaoCliente = new CustomizacaoCliente(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Actions.getActionLogout());

        // Any broadcast with the logout action finishes this screen, so every open screen built on
        // this class closes at the same time.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        this.registerReceiver(this.receiver, filter);

        // The layout must be set before any findViewById below, or each lookup returns null.
        setContentView(R.layout.ly_drawer);

		toolbar = (Toolbar) findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.toolbar);
		// Installing the toolbar as the action bar is what lets getSupportActionBar further down
		// return non-null.
		setSupportActionBar(toolbar);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setSmoothScrollingEnabled(true);
        // Zero height hides the selected-tab indicator, so selection shows only through text
        // color: the event's primary color for normal tabs and white for the selected one.
        // Color.parseColor throws IllegalArgumentException if the stored string is not a valid
        // color.
        tabLayout.setSelectedTabIndicatorHeight(0);

        EventoTO evento = EventoPrefs.getEvento(this.getContext());
        if (evento != null){
            tabLayout.setTabTextColors(Color.parseColor(evento.getCorPrimaria()), Color.WHITE);
        }

		ImageView logoMobile = (ImageView)findViewById(R.id.logo_mobile);
		logoMobile.setVisibility(View.GONE);

        // CONFIGURAÇÕES DE TELA DO LOGOUT.

        // Logout
        botaoLogout = findViewById(R.id.botaoLogout);

        botaoLogout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // View de confirmação de logout
                final AlertDialog alert = new AlertDialog.Builder(FuncionalidadeActivity.this)
                        .setMessage(R.string.confirmacao_logout)
                        .setPositiveButton(R.string.nao, null)
                        .setNegativeButton(R.string.sim, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                LogoutHelper.logoutAsync(FuncionalidadeActivity.this, new LogoutHelper.OnLogoutListener() {

                                    @Override
                                    public void onLogout() {

                                        // Loga a saída do usuário
                                        LogHelper.logarEntradaFuncionalidade("LOGOUT");

                                        // Apaga as preferências do Evento
                                        EventoPrefs.clear(FuncionalidadeActivity.this.getContext());

                                        if (customizacaoCliente.isMultiEvento()) {

                                            final Intent intent = new Intent(FuncionalidadeActivity.this, MultiEventoActivity.class);

                                            startActivity(intent);

                                        } else {

                                            final Intent intent = new Intent(FuncionalidadeActivity.this, LoginActivity.class);

                                            startActivity(intent);
                                        }

                                        // Finaliza a activity atual
                                        finish();
                                    }
                                });
                            }
                        })
                        .create();

                // Button colors are set in onShow because getButton returns null until the dialog
                // has been created. The event's primary color is used, and the client's main color
                // is the fallback when no event is stored.
                alert.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        if (EventoPrefs.getEvento(getContext()) != null){
                            int corPrincipal = Color.parseColor(EventoPrefs.getEvento(getContext()).getCorPrimaria());
                            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(corPrincipal);
                            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(corPrincipal);
                        }
                        else{
                            CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getContext());
                            int corPrincipal = Color.parseColor(customizacaoCliente.getCorPrincipal());
                            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(corPrincipal);
                            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(corPrincipal);

                        }
                    }
                });

                alert.show();
            }
        });

        // caso seja singleevento, esconde o botao de logout
        View layoutLogout = findViewById(R.id.layoutLogout);
        View separadorMenu = findViewById(R.id.separador_menu);

        // The logout row, its separator and the button are shown only in multi-event mode; in
        // single-event mode all three are hidden.
        if(customizacaoCliente.isMultiEvento()){
            layoutLogout.setVisibility(View.VISIBLE);
            separadorMenu.setVisibility(View.VISIBLE);
            botaoLogout.setVisibility(View.VISIBLE);;
        } else {
            layoutLogout.setVisibility(View.GONE);
            separadorMenu.setVisibility(View.GONE);
            botaoLogout.setVisibility(View.GONE);
        }

		/** Drawer Menu */
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Passing the toolbar makes the toggle draw its drawer icon there; the two zeros fill the
		// open and close description string ids.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, 0, 0);

        if (evento != null){
            mDrawerToggle.getDrawerArrowDrawable().setColor(Color.parseColor(evento.getCorPrimaria()));
        }

		// The toggle must be the drawer listener so its icon follows drawer slides; syncState in
		// onPostCreate sets its initial state.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow_left, Gravity.START);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		drawer = findViewById(R.id.wrapper_drawer);
		
		MenuDAO menuDAO = new MenuDAO(getContext());
		// Only rows of the main menu type feed the drawer.
		List<MenuPO> listMenuPO = menuDAO.findAll(MenuTO.TIPO_MENU_PRINCIPAL);
		
		List<MenuTO> listMenuTO = new ArrayList<MenuTO>();
		
		for (MenuPO menuPO : listMenuPO) {
			listMenuTO.add(menuPO.getMenuTO());
		}
		
		List<FuncionalidadeTP> listFuncionalidades = new ArrayList<FuncionalidadeTP>();
		
		// listFuncionalidades stays index-aligned with listMenuTO, and the adapter receives both
		// lists together. A non-numeric feature id makes Integer.parseInt throw
		// NumberFormatException, which aborts onCreate.
		for (MenuTO menuTO : listMenuTO) {
			listFuncionalidades.add(FuncionalidadeTP.parseFuncionalidade(Integer.parseInt(menuTO.getIdFuncionalidade())));
		}

		listMenuHome = (ListView) mDrawerLayout.findViewById(R.id.left_drawer);
		FuncionalidadeAdapter adapterListHome = new FuncionalidadeAdapter(this, listFuncionalidades, listMenuTO);
		listMenuHome.setAdapter(adapterListHome);
		listMenuHome.setOnItemClickListener(new FuncionalidadeClickListener(this, mDrawerLayout, drawer));

		logoMobile = (ImageView) mDrawerLayout.findViewById(R.id.logo_mobile);
		// Tapping the drawer logo opens an app chooser for a fixed web address, with
		// R.string.escolha_aplicacao as the chooser title.
		logoMobile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent browseIntent = new Intent(Intent.ACTION_VIEW);
				browseIntent.setData(Uri.parse("http://www.empresa.example"));

				startActivity(Intent.createChooser(browseIntent, getResources().getString(R.string.escolha_aplicacao)));
			}
		});

		/** ListView height */
		AndroidUtils.setListViewHeightBasedOnChildren(listMenuHome);

		// On recreation the FragmentManager restores the earlier fragment itself, so adding only
		// when savedInstanceState is null keeps a second copy out of content_frame.
		if ( savedInstanceState == null ) {
			getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, getFragment()).commit();
		}
	}

    @Override
    public TabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * Supplies the screen's content fragment. It is called from onCreate only on first creation,
     * not after a state restore.
     */
    abstract public Fragment getFragment();

    public Toolbar getToolBar() {
		return toolbar;
	}
	
	@Override protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the toggle indicator with the drawer state after instance state is restored, which
		// cannot be done from onCreate alone.
		mDrawerToggle.syncState();
	}
 
	@Override public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar home icon toggles the drawer and consumes the event. Any other item first
		// closes the drawer and then gets the default handling.
		if (item.getItemId() == android.R.id.home) {
			if (mDrawerLayout.isDrawerOpen(drawer)) {
				mDrawerLayout.closeDrawer(drawer);
			} else {
				mDrawerLayout.openDrawer(drawer);
			}
			return true;
		}
		
		mDrawerLayout.closeDrawer(drawer);

		return super.onOptionsItemSelected(item);
	}
}
