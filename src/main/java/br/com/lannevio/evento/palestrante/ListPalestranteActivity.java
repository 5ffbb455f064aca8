/*
 * Shows the speaker list screen as a tabbed pager. The activity supplies TabFrag as its content.
 * TabFrag picks the screen title, builds a ViewPager backed by PalestranteTabAdapter and wires it
 * to a TabLayout owned by the host activity, which it reaches through the TabLayoutManager
 * captured in onAttach. Because onAttach runs before onCreateView, tabLayoutManager is already set
 * when the tab layout is requested. Each tab selection restyles every tab's custom view so only
 * the chosen one appears filled.
 */
package br.com.lannevio.evento.palestrante;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.base.FuncionalidadeActivity;
import br.com.lannevio.evento.base.TabLayoutManager;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.perfil.ColorHelper;
import br.com.lannevio.evento.persistencia.dao.MenuDAO;
import br.com.lannevio.evento.persistencia.po.MenuPO;
import br.com.lannevio.evento.persistencia.to.MenuTO;
import br.com.lannevio.evento.util.TintHelper;
import br.com.tcsistemas.common.string.StringHelper;

public class ListPalestranteActivity extends FuncionalidadeActivity {
    @Override
    public Fragment getFragment() {
        return new TabFrag();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public static class TabFrag extends FragmentExtended{

        private ViewPager mPager;
        private TabLayout tabLayout;
        private TabLayoutManager tabLayoutManager;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getActivity());
            // A label on the main menu entry for the speakers feature wins. The client
            // customization title is used only when there is no entry, its TO is null or its label
            // is blank.
            MenuPO menuPO = new MenuDAO(getContext()).findByFuncionalidade(MenuTO.TIPO_MENU_PRINCIPAL, FuncionalidadeTP.PALESTRANTES.getIdFuncionalidade());
            if(menuPO != null && menuPO.getMenuTO() != null && StringHelper.isNotBlank(menuPO.getMenuTO().getLabel())){
                getActivity().setTitle(menuPO.getMenuTO().getLabel());
            }else{
                getActivity().setTitle(customizacaoCliente.getFuncionalidadeTitulo(FuncionalidadeTP.PALESTRANTES));
            }

            View rootView = inflater.inflate(
                    R.layout.ly_tab, null);

            mPager = (ViewPager) rootView.findViewById(R.id.pager);
            // Built on the activity's fragment manager, not the fragment's child manager, so the
            // page fragments are held by the host activity.
            final PalestranteTabAdapter adapter = new PalestranteTabAdapter(getActivity(), getActivity().getSupportFragmentManager());
            mPager.setAdapter(adapter);

            // The TabLayout comes from the host activity. It is made visible and its indicator
            // line is set to zero height, since each tab's background marks the selection instead.
            tabLayout = tabLayoutManager.getTabLayout();
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setSelectedTabIndicatorHeight(0);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int posicao = tab.getPosition();

                    // Every tab is rebuilt, not only the selected one. A tab without a custom view
                    // gets one inflated from tab_background. Its background is then tinted with
                    // the primary color, and its title is copied from the adapter's page title at
                    // the same index.
                    for(int i = 0; i < tabLayout.getTabCount(); i++){
                        TabLayout.Tab item = tabLayout.getTabAt(i);
                        View customView = item.getCustomView();
                        if(customView == null){
                            customView = View.inflate(getContext(), R.layout.tab_background, null);
                        }

                        View viewBackground = customView.findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.viewBackground);
                        TextView textTitulo = (TextView) customView.findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.textTitulo);

                        viewBackground.setBackground(TintHelper.tintDrawable(getContext(), R.drawable.background_pager, ColorHelper.getCorPrimaria(getContext())));
                        textTitulo.setText(mPager.getAdapter().getPageTitle(i));

                        // The selected tab gets white text on a fully opaque tinted background.
                        // The others get primary-colored text on the same background at 8%
                        // opacity.
                        if(posicao == i){
                            textTitulo.setTextColor(Color.WHITE);
                            viewBackground.setAlpha(1f);
                        }else{
                            textTitulo.setTextColor(ColorHelper.getCorPrimaria(getContext()));
                            viewBackground.setAlpha(0.08f);
                        }

                        tabLayout.getTabAt(i).setCustomView(customView);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            // Builds the tabs from the adapter's pages; the selection listener above is already
            // registered at this point.
            tabLayout.setupWithViewPager(mPager);

            return rootView;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            try {
                // The host must implement TabLayoutManager; otherwise the cast failure is rethrown
                // with a message naming that requirement.
                tabLayoutManager = ((TabLayoutManager) activity);
            } catch (ClassCastException e) {
                throw new ClassCastException("TabFrag: to use this fragment, an activity must implement TabLayoutManager");
            }

        }
    }
}
