/*
 * Builds the side menu panel: it inflates the menu layout, fills the first list from the stored
 * main-menu entries, and wires a logout button and a logo link. In multi-event mode the logout
 * button and separator are shown. Logout runs in three steps: a confirm dialog, then
 * LogoutHelper.logoutAsync, then a callback that clears preferences, opens the next screen and
 * finishes the host activity. refreshMenu must run before the list heights are set, because each
 * height is measured from the adapter's rows.
 */
package br.com.lannevio.evento.dashboard.menufuncionalidades;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import br.com.lannevio.androidlib.AndroidUtils;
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
import br.com.lannevio.evento.persistencia.to.MenuTO;
import br.com.lannevio.evento.util.AlertAndroid;
import br.com.lannevio.evento.util.LogHelper;
import br.com.lannevio.evento.util.LogoutHelper;

import java.util.ArrayList;
import java.util.List;

public class MenuFuncionalidadesFragment extends Fragment {

    BroadcastReceiver receiver;
    private Button botaoLogout;
    private ImageView logoImageView;
    private View rootView;

    private ListView listMenuHome;
    private ListView listMenuHome2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Declared final because the logout callback reads it later to choose the screen to open.
        final CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getActivity());

        rootView = inflater.inflate(R.layout.menu_funcionalidades, container, false);
        logoImageView = (ImageView) rootView.findViewById(R.id.logo_mobile);
        botaoLogout = (Button) rootView.findViewById(R.id.botaoLogout);
        listMenuHome = (ListView) rootView.findViewById(R.id.left_drawer);
        listMenuHome2 = (ListView) rootView.findViewById(R.id.left_drawer_2);

        // The logo starts hidden, so its click listener below only has an effect if the view is
        // made visible.
        logoImageView.setVisibility(View.GONE);

        botaoLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Logout starts only after the user confirms in the dialog.
                AlertAndroid.showConfirmDialog(getContext(), R.string.confirmacao_logout,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                LogoutHelper.logoutAsync(getActivity(), new LogoutHelper.OnLogoutListener() {
                                    @Override
                                    public void onLogout() {
                                        // Runs when the asynchronous logout finishes. Preferences
                                        // are cleared before the next screen starts, so that
                                        // screen reads no saved values.
                                        LogHelper.logarEntradaFuncionalidade("LOGOUT");
                                        //apaga todas as preferencias
                                        EventoPrefs.clear(getContext());

                                        Intent intent = null;
                                        // Multi-event setups return to the event picker and all
                                        // others return to login. This is the same check that
                                        // decides whether the logout button is shown.
                                        if (customizacaoCliente.isMultiEvento()) {
                                            intent = new Intent(getActivity(), MultiEventoActivity.class);
                                            startActivity(intent);
                                        } else {
                                            intent = new Intent(getActivity(), LoginActivity.class);
                                            startActivity(intent);
                                        }

                                        // Finishing the host activity removes it from the back
                                        // stack, so Back cannot return to the logged-out menu.
                                        getActivity().finish();
                                    }
                                });

                            }
                        });
            }
        });

        // The separator and the logout button are shown or hidden together, both by the
        // multi-event flag.
        if (customizacaoCliente.isMultiEvento()) {
            rootView.findViewById(R.id.separador_menu).setVisibility(View.VISIBLE);
            botaoLogout.setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.separador_menu).setVisibility(View.GONE);
            botaoLogout.setVisibility(View.GONE);
        }

        // Must come before the height adjustment below, since it gives listMenuHome its adapter.
        refreshMenu();

        logoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browser = new Intent(Intent.ACTION_VIEW);
                browser.setData(Uri.parse("http://www.fornecedor.example"));
                startActivity(Intent.createChooser(browser, MenuFuncionalidadesFragment.this.getResources().getString(R.string.escolha_aplicacao)));
            }
        });

        // Sets each list's height from its current rows, so the result depends on the adapters set
        // at this point.
        AndroidUtils.setListViewHeightBasedOnChildren(listMenuHome);
        AndroidUtils.setListViewHeightBasedOnChildren(listMenuHome2);

        return rootView;
    }

    /**
     * Reads the main-menu entries, unwraps each into a MenuTO, and maps its id string to a
     * FuncionalidadeTP. This builds two lists that match by index, and the adapter receives both.
     * A non-numeric id makes Integer.parseInt throw, which aborts onCreateView.
     */
    private void refreshMenu() {
        MenuDAO menuDAO = new MenuDAO(getContext());
        List<MenuPO> menuPOs = (menuDAO.findAll(MenuTO.TIPO_MENU_PRINCIPAL));

        List<MenuTO> menus = new ArrayList<>();

        for (MenuPO menuPO : menuPOs) {
            menus.add(menuPO.getMenuTO());
        }

        List<FuncionalidadeTP> funcs = new ArrayList<>();
        for (MenuTO menuTO : menus) {
            funcs.add(FuncionalidadeTP.parseFuncionalidade(Integer.parseInt(menuTO.getIdFuncionalidade())));
        }


        listMenuHome.setAdapter(new FuncionalidadeAdapter(getActivity(), funcs, menus));

        // The click listener receives only the activity; its other two arguments are null.
        listMenuHome.setOnItemClickListener(new FuncionalidadeClickListener(getActivity(), null, null));


    }

}
