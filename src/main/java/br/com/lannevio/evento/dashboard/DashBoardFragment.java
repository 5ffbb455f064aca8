/*
 * Hosts the dashboard: a carousel of banners for the current event above a grid of buttons laid
 * out two per row. The carousel is filled from the local database on creation and again whenever
 * the update broadcast arrives. A single scheduler thread advances it every 4 seconds until the
 * user drags it or the fragment is destroyed. Buttons come from CustomizacaoCliente:
 * updateBotoesDashboard builds the rows, and updateBadges later refreshes their badges in place.
 * updateBadges therefore relies on rows already built from the same button array.
 */
package br.com.lannevio.evento.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.lannevio.evento.Actions;
import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.carrossel.CarrouselFuncionalidadeAdapter;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.persistencia.dao.CarrosselDAO;
import br.com.lannevio.evento.persistencia.po.CarrosselPO;
import br.com.lannevio.evento.persistencia.to.CarrosselTO;
import br.com.lannevio.evento.quiz.ProcessoGetQuiz;
import br.com.lannevio.evento.util.ViewPagerTrim;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import me.relex.circleindicator.CircleIndicator;

public class DashBoardFragment extends Fragment {
    public static final String FRAG_TAG = "DashBoardFragment.FRAG_TAG";

    private ViewPagerTrim carrosselViewPager;
    /**
     * Created and scheduled once; a non-null value means auto-scroll has already been scheduled.
     */
    private ProcessoAutoScrollCarrossel processoAutoScrollCarrossel;
    /**
     * Registered on the activity rather than through LocalBroadcastManager, so it must be
     * unregistered in onDestroy.
     */
    private BroadcastReceiver receiverUpdateCarrossel;

    private CustomizacaoCliente customizacaoCliente;

    /**
     * A shut-down executor cannot be restarted, so once stopped, auto-scroll stays off for this
     * fragment instance.
     */
    private final ScheduledExecutorService scheduledExecutorService = new ScheduledThreadPoolExecutor(1);
    private CircleIndicator indicator;
    private View rootView;
    private View carrosselLayout;
    private ProcessoGetQuiz processoGetQuiz;


    public DashBoardFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        customizacaoCliente = new CustomizacaoCliente(getActivity());

        rootView = inflater.inflate(R.layout.ly_main_buttons, container, false);

        carrosselViewPager = (ViewPagerTrim) rootView.findViewById(R.id.pager);
        indicator = (CircleIndicator) rootView.findViewById(R.id.indicator);
        carrosselLayout = rootView.findViewById(R.id.pager_layout);


        carrosselViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // A drag followed by settling means the user released the carousel after moving it by
            // hand. Starting at SETTLING keeps the first event from matching.
            int previousState = ViewPager.SCROLL_STATE_SETTLING;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Interrompe a rolagem automatica quando o usuario arrasta o carrossel
                if (previousState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
                    if (processoAutoScrollCarrossel != null) {
                        // Stops auto-scroll permanently. fillCarrossel will not reschedule,
                        // because processoAutoScrollCarrossel is already set.
                        scheduledExecutorService.shutdown();
                    }
                }
                previousState = state;
            }

        });


        fillCarrossel();

        updateBotoesDashboard();

        // When the view is created again, the old receiver is removed first so two receivers never
        // refill the same carousel.
        if (receiverUpdateCarrossel != null) {
            getActivity().unregisterReceiver(receiverUpdateCarrossel);
        }
        receiverUpdateCarrossel = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                fillCarrossel();
            }
        };
        IntentFilter filterRefresh = new IntentFilter(Actions.getActionUpdateCarrossel());
        getActivity().registerReceiver(receiverUpdateCarrossel, filterRefresh);

        return rootView;
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; skipping it would leave the activity
        // holding this fragment's receiver.
        getActivity().unregisterReceiver(receiverUpdateCarrossel);
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.shutdown();
        }

        if (processoGetQuiz != null) {
            processoGetQuiz.cancel(true);
        }
    }

    public void updateBotoesDashboard() {

        LinearLayout parent = (LinearLayout) rootView.findViewById(R.id.layout_botoes);
        // Clearing first lets this run repeatedly without duplicating rows.
        parent.removeAllViews();

        BotaoDashboard[] botoesDashboard = customizacaoCliente.getBotoesDashboard();
        // Buttons are taken in pairs. With 5 buttons, length / 2 gives 2 rows, so the fifth button
        // gets no view.
        for (int i = 0; i < botoesDashboard.length / 2; i++) {
            LinearLayout linhaBotoes = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.ly_linha_botoes_dashboard, null);
            View view1 = linhaBotoes.findViewById(R.id.botao1);
            botoesDashboard[i * 2].preencheBotao(view1, 0);
            View view2 = linhaBotoes.findViewById(R.id.botao2);
            botoesDashboard[i * 2 + 1].preencheBotao(view2, 1);

            parent.addView(linhaBotoes);
        }
    }

    public void updateBadges() {
        LinearLayout parent = (LinearLayout) rootView.findViewById(R.id.layout_botoes);
        BotaoDashboard[] botoesDashboard = customizacaoCliente.getBotoesDashboard();
        for (int i = 0; i < botoesDashboard.length / 2; i++) {
            // Assumes row i was built by updateBotoesDashboard from the same array. If more pairs
            // are returned now than rows exist, getChildAt gives null and this fails.
            LinearLayout linhaBotoes = (LinearLayout) parent.getChildAt(i);
            View view1 = linhaBotoes.findViewById(R.id.botao1);
            botoesDashboard[i * 2].atualizaBadge(view1, 0);
            View view2 = linhaBotoes.findViewById(R.id.botao2);
            botoesDashboard[i * 2 + 1].atualizaBadge(view2, 1);


            if ("cliente_alfa_2018".equalsIgnoreCase("cliente_beta_2017") && i == 2) {
                ((TextView) view2.findViewById(R.id.textview2)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }

        }
    }


    /**
     * Used only as a Runnable by the scheduler, never started as its own thread. The pager is read
     * on the scheduler thread and moved on the UI thread.
     */
    @SuppressWarnings("deprecation") class ProcessoAutoScrollCarrossel extends Thread {

        public void run() {
            final int posAtual = carrosselViewPager.getCurrentItem();
            final int pages = carrosselViewPager.getAdapter().getCount();

            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // Wraps to the first page. With 3 pages, position 2 goes to 0 and position 0
                    // goes to 1; with 0 pages the result is 0.
                    int proximaPosicao = posAtual < pages - 1 ? posAtual + 1 : 0;
                    carrosselViewPager.setCurrentItem(proximaPosicao, true);
                }
            });
        }
    }

    private void fillCarrossel() {
        CarrosselDAO carrosselDAO = new CarrosselDAO(getActivity());
        // Only banners of the event currently stored in EventoPrefs are shown.
        List<CarrosselPO> carrosselPO = carrosselDAO.findByEvento(EventoPrefs.getEvento(getContext()).getCodigo());

        List<CarrosselTO> carrosselTO = new ArrayList<>();

        for (CarrosselPO carrossel : carrosselPO) {
            carrosselTO.add(carrossel.getCarrosselTO());
        }


        final ImageView bannerSinglePanel = (ImageView) rootView.findViewById(R.id.banner);

        // With no banners, the single static banner replaces the carousel.
        if (carrosselTO.isEmpty()) {
            carrosselLayout.setVisibility(View.GONE);
            bannerSinglePanel.setVisibility(View.VISIBLE);
        } else {
            carrosselLayout.setVisibility(View.VISIBLE);
            bannerSinglePanel.setVisibility(View.GONE);
        }

        CarrouselFuncionalidadeAdapter carrouselFuncionalidadeAdapter = new CarrouselFuncionalidadeAdapter(carrosselTO, getFragmentManager());
        // A fresh adapter is set on every refresh, so each broadcast rebuilds the pages from the
        // database.
        carrosselViewPager.setAdapter(carrouselFuncionalidadeAdapter);

        // Scheduled once, with a first move after 4 seconds and then every 4 seconds. Later
        // refreshes keep the existing schedule.
        if (processoAutoScrollCarrossel == null) {
            processoAutoScrollCarrossel = new ProcessoAutoScrollCarrossel();
            scheduledExecutorService.scheduleAtFixedRate(processoAutoScrollCarrossel, 4, 4, TimeUnit.SECONDS);
        }

        // Rebound on each fill because the adapter was just replaced.
        indicator.setViewPager(carrosselViewPager);

        // Dots are hidden when there are 0 or 1 pages.
        if (carrosselTO.size() <= 1) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
        }
    }

}
