/*
 * Shows an event's programme as one ViewPager tab per date, with page 0 reserved for the page that
 * a favourites broadcast jumps to. The host activity only supplies the fragment, passing its
 * intent extras through as arguments. TabProgramacaoFrag builds the pager from dates read by
 * ProgramacaoDAO and selects today's page when one matches. It then starts a background
 * ProcessoRefresh, whose successful, uncancelled result rebuilds the pager through loadPager. The
 * fragment needs its activity to implement TabLayoutManager, which is checked in onAttach before
 * onCreateView uses it.
 */
package br.com.lannevio.evento.programacao;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.lannevio.evento.Actions;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.base.FuncionalidadeActivity;
import br.com.lannevio.evento.base.TabLayoutManager;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.perfil.ColorHelper;
import br.com.lannevio.evento.persistencia.dao.MenuDAO;
import br.com.lannevio.evento.persistencia.dao.ProgramacaoDAO;
import br.com.lannevio.evento.persistencia.po.MenuPO;
import br.com.lannevio.evento.persistencia.to.MenuTO;
import br.com.lannevio.evento.util.AsynctaskHelper;
import br.com.lannevio.evento.util.TintHelper;
import br.com.tcsistemas.common.string.StringHelper;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class ListProgramacaoActivity extends FuncionalidadeActivity {

    public ListProgramacaoActivity() {
    }

    @Override
    public Fragment getFragment() {
        // The intent extras become the fragment's arguments, so whatever started this activity
        // reaches the fragment unchanged.
        TabProgramacaoFrag frag = new TabProgramacaoFrag();
        Bundle args = getIntent().getExtras();
        frag.setArguments(args);
        return frag;
    }

    /**
     * Owns the pager, the shared tab strip and the refresh task; onAttach must have stored
     * tabLayoutManager before onCreateView runs.
     */
    public static class TabProgramacaoFrag extends FragmentExtended {
        /**
         * Set to false after the first successful refresh.
         */
        private boolean showProgress = true;
        ProcessoRefresh processoRefresh;
        TextView textViewAtualizarAgora;
        ProgressBar progressBar;
        ProgramacaoTabAdapterNew adapter;
        private CustomViewPager mPager;
        private BroadcastReceiver receiverMeuEvento;
        View view;
        private TabLayout tabLayout;
        private TabLayoutManager tabLayoutManager;

        /**
         * Date keys that back the pages; page i + 1 shows datas.get(i), and loadPager replaces
         * this list with a freshly sorted one.
         */
        List<String> datas = new LinkedList<>();
        /**
         * Formats today in the same "yyyy-MM-dd" form so it can be compared against the stored
         * date strings.
         */
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", new Locale("pt", "BR"));

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getActivity());
            MenuDAO menuDAO = new MenuDAO(getContext());
            MenuPO po = menuDAO.findByFuncionalidade(MenuTO.TIPO_MENU_PRINCIPAL, FuncionalidadeTP.PROGRAMACAO.getIdFuncionalidade());
            // A configured, non-blank menu label wins as the screen title; otherwise the
            // per-client customised title is used.
            if (po != null && po.getMenuTO() != null && StringHelper.isNotBlank(po.getMenuTO().getLabel())) {
                getActivity().setTitle(po.getMenuTO().getLabel());
            } else {
                getActivity().setTitle(customizacaoCliente.getFuncionalidadeTitulo(FuncionalidadeTP.PROGRAMACAO));
            }

            view = inflater.inflate(R.layout.ly_listagem_programacao_activity, container, false);

            progressBar = (ProgressBar) view.findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.progress);
            textViewAtualizarAgora = (TextView) view.findViewById(R.id.textview_atualizar_agora);
            mPager = (CustomViewPager) view.findViewById(R.id.pager);
            // Keeps up to ten pages on each side of the current one alive, so switching between
            // dates does not rebuild their fragments.
            mPager.setOffscreenPageLimit(10);

            view.findViewById(R.id.layout_atualizar).setBackgroundColor(ColorHelper.getCorPrimaria(getContext()));
            view.findViewById(R.id.button_atualizar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refresh();
                }
            });

            tabLayout = tabLayoutManager.getTabLayout();
            tabLayout.setVisibility(View.VISIBLE);
            // The listener is added before setupWithViewPager, so it is already present for any
            // tab selection the pager causes.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    // Restyles every tab on each selection, reusing a tab's custom view or
                    // inflating one when it has none.
                    for (int i = 0; i < tabLayout.getTabCount(); i++) {
                        View customView = tabLayout.getTabAt(i).getCustomView();
                        if (customView == null) {
                            customView = View.inflate(getContext(), R.layout.tab_background, null);
                        }
                        View view = customView.findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.viewBackground);
                        TextView textView = (TextView) customView.findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.textTitulo);
                        view.setBackground(TintHelper.tintDrawable(getContext(), R.drawable.background_pager,
                                ColorHelper.getCorPrimaria(getContext())));
                        textView.setText(mPager.getAdapter().getPageTitle(i));

                        // The selected tab gets white text on a fully opaque tinted background;
                        // the others get primary-colour text on a background faded to 8% alpha.
                        if (position == i) {
                            textView.setTextColor(Color.WHITE);
                            view.setAlpha(1);
                        } else {
                            textView.setTextColor(ColorHelper.getCorPrimaria(getContext()));
                            view.setAlpha(0.08f);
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

            tabLayout.setupWithViewPager(mPager);

            // The adapter must exist before any setCurrentItem call, because the pager clamps the
            // index to the adapter's page count.
            loadPager();

            mPager.setCurrentItem(1, true);

            // Date pages start at index 1; select today's page if present
            int i = 1;
            // A new Date is formatted on every pass; if several entries equal today, the last
            // match is the one left selected.
            for (String s : datas) {
                Date date = new Date();
                if (s.equalsIgnoreCase(sdf.format(date))) {
                    mPager.setCurrentItem(i, true);
                }
                i++;
            }

            receiverMeuEvento = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    mPager.setCurrentItem(0, true);
                }
            };
            // Registered here and unregistered in onDestroy; any broadcast with this action
            // returns the pager to page 0.
            getActivity().registerReceiver(receiverMeuEvento, new IntentFilter(Actions.getActionShowProgramacaoFavorita()));

            // Runs after the pager is built from local data, so the screen shows stored dates
            // while the background load runs.
            refresh();

            return view;
        }

        /**
         * Cancels any running refresh first, so only the newest task can reach onPostExecute and
         * rebuild the pager.
         */
        private void refresh() {
            if (processoRefresh != null) {
                processoRefresh.cancel(true);
            }
            processoRefresh = new ProcessoRefresh();
            AsynctaskHelper.executeAsyncTask(processoRefresh, new Void[0]);
        }

        private void loadPager() {
            // The current page is read before the adapter is replaced so that the same index can
            // be restored afterwards.
            int current = mPager.getCurrentItem();

            datas = new ProgramacaoDAO(getContext()).findDates();
            // Sorts the strings in natural order, which is chronological when they use the
            // zero-padded yyyy-MM-dd form.
            Collections.sort(datas);

            adapter = new ProgramacaoTabAdapterNew(getActivity(), getActivity().getSupportFragmentManager(), datas);
            mPager.setAdapter(adapter);
            // If the new date list is shorter, the pager clamps this index to its last page.
            mPager.setCurrentItem(current, true);

            Date date = new Date();
            // "HH" counts hours from 0 to 23, so five minutes past midnight prints as 00:05.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            TextView textView = (TextView) view.findViewById(R.id.textview_atualizar);
            // For example, a refresh finishing at 14:07 shows "ATUALIZADO HOJE ÀS 14:07".
            textView.setText("ATUALIZADO HOJE \u00c0S " + sdf.format(date));
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);

            try {
                // A host that does not implement TabLayoutManager fails here with a message that
                // names the requirement.
                tabLayoutManager = (TabLayoutManager) activity;
            } catch (final ClassCastException e) {
                throw new ClassCastException("TabProgramacaoFrag: to use this fragment, an activity must implement TabLayoutManager");
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Pairs with the registration in onCreateView; cancelling the task stops a later
            // onPostExecute from rebuilding the pager.
            getActivity().unregisterReceiver(receiverMeuEvento);
            if (processoRefresh != null) {
                processoRefresh.cancel(true);
            }
        }

        /**
         * Wraps the inherited programme load with UI feedback: the "update now" control is hidden
         * and the progress bar is shown while the task runs.
         */
        class ProcessoRefresh extends AsyncTaskLoadProgramacao {

            @Override
            protected void onPreExecute() {
                // Hands the fragment's context to the base task before the background work starts.
                super.setContext(TabProgramacaoFrag.this.getContext());
                textViewAtualizarAgora.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public Boolean doInBackground(Void... params) {
                return super.doInBackground(params);
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                textViewAtualizarAgora.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                // The pager is rebuilt only for a successful, uncancelled load; in every other
                // case only the progress UI is reset.
                if (!isCancelled()) {
                    if (ok) {
                        loadPager();
                        showProgress = false;
                    }
                }
            }
        }

    }

}
