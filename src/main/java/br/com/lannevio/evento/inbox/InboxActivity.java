/*
 * Shows the event's stored inbox messages in a list and opens the screen that a clicked message
 * points to. InboxActivity hands its intent extras to a new InboxFragment. The fragment binds its
 * views, starts a background load, registers a receiver and then fills the list from the local
 * DAO. When a receive-inbox broadcast arrives, the receiver clears the event's sync record,
 * re-sends the action locally and reloads the list. A click maps the message to a
 * NotificacaoInboxTO and routes it by functionality, and the routing changes when the fragment is
 * marked external.
 */
package br.com.lannevio.evento.inbox;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.evento.Actions;
import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.base.FuncionalidadeActivity;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.dashboard.MainActivity;
import br.com.lannevio.evento.gcm.NotificationContext;
import br.com.lannevio.evento.gcm.NotificationHandler;
import br.com.lannevio.evento.gcm.SincronizacaoInboxDAO;
import br.com.lannevio.evento.multievento.MultiEventoActivity;
import br.com.lannevio.evento.perfil.ColorHelper;
import br.com.lannevio.evento.persistencia.dao.InboxDAO;
import br.com.lannevio.evento.persistencia.po.InboxPO;
import br.com.lannevio.evento.persistencia.to.EventoTO;
import br.com.lannevio.evento.persistencia.to.InboxTO;
import br.com.lannevio.evento.util.DividerItemDecoration;
import br.com.lannevio.evento.util.TintHelper;
import br.com.lannevio.evento.weblink.WebLinkActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class InboxActivity extends FuncionalidadeActivity {

    /**
     * Only the presence of this key in the fragment arguments is checked, so any value, even
     * false, marks the inbox as external.
     */
    public static final String PARAM_EXTERNAL = "paramInboxExternal";

    @Override
    public Fragment getFragment() {
        // Passing the extras lets PARAM_EXTERNAL reach the fragment when the launching intent
        // carries it.
        Fragment fragment = new InboxFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    public static class InboxFragment extends FragmentExtended {

        @BindView(R.id.listView)
        protected RecyclerView recyclerView;

        @BindView(br.com.lannevio.forumdeacessoparagestores.R.id.progress)
        protected ProgressBar progressBar;

        @BindView(R.id.layout_principal)
        protected View layoutPrincipal;

        @BindView(android.R.id.empty)
        protected View emptyView;

        @BindView(R.id.image)
        protected ImageView imageEmptyView;

        @BindView(R.id.textview_titulo)
        protected TextView textEmptyViewTitulo;

        @BindView(R.id.textview_subtitulo)
        protected TextView textEmptyViewSubtitulo;

        /**
         * Kept so that onDestroy can cancel the load if it is still running.
         */
        private AsyncTaskInbox asyncTaskInbox;
        /**
         * Kept so that onDestroy can unregister the same instance from the activity.
         */
        private BroadcastReceiver receiver;

        private EventoTO eventoTO;

        private boolean isExternalInbox = false;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            // Define o titulo dessa funcionalidade baseado na customizacao do cliente
            CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getActivity());
            getActivity().setTitle(customizacaoCliente.getFuncionalidadeTitulo(FuncionalidadeTP.INBOX));

            // The current event is read once here, and the receiver later uses it to clear that
            // event's sync record.
            eventoTO = EventoPrefs.getEvento(getActivity());

            isExternalInbox = getArguments() != null
                    && getArguments().containsKey(PARAM_EXTERNAL);

            View view = inflater.inflate(R.layout.ly_inbox, container, false);
            // Binding must come before the setup calls below, because they all use the bound
            // fields.
            ButterKnife.bind(this, view);

            setupRecyclerView();

            setupEmptyView();

            setupBroadcastReceiver();

            // The thread pool executor runs this task alongside other AsyncTasks instead of
            // queuing it behind them. The list does not wait for it, because refreshLocal shows
            // the stored messages right away.
            asyncTaskInbox = new AsyncTaskInbox(getActivity(), getFragmentManager());
            asyncTaskInbox.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            refreshLocal();

            return view;
        }

        private void setupRecyclerView() {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        }

        private void setupEmptyView() {
            textEmptyViewTitulo.setText(R.string.inbox_empty_title);
            textEmptyViewSubtitulo.setText(R.string.inbox_empty_subtitle);
            // The empty-state image is tinted with the client's primary colour.
            imageEmptyView.setImageDrawable(TintHelper.tintDrawable(getContext(),
                    R.drawable.img_mensagens_vazio,
                    ColorHelper.getCorPrimaria(getContext())));
        }

        private void setupBroadcastReceiver() {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Clears the sync record of the event loaded in onCreateView, not the event
                    // current at the time the broadcast arrives.
                    SincronizacaoInboxDAO syncInboxDAO = new SincronizacaoInboxDAO(getActivity());
                    syncInboxDAO.limpa(eventoTO);

                    LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
                    Intent updateInboxIntent = new Intent(Actions.getReceiveInbox());
                    // LocalBroadcastManager only delivers to receivers registered with it, so this
                    // re-sent action reaches in-process listeners and does not loop back into this
                    // receiver, which is registered on the activity.
                    broadcastManager.sendBroadcast(updateInboxIntent);

                    refreshLocal();
                }
            };

            Activity activity = getActivity();
            // Registered on the activity, not through LocalBroadcastManager, so it must be
            // unregistered from the same activity in onDestroy.
            activity.registerReceiver(receiver, new IntentFilter(Actions.getReceiveInbox()));
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Unregistering here pairs with the registration in onCreateView. Cancelling with true
            // also interrupts the task's thread if it is still working.
            getActivity().unregisterReceiver(receiver);

            if (asyncTaskInbox != null) {
                asyncTaskInbox.cancel(true);
            }
        }

        /**
         * Rebuilds the whole list and a new adapter on each call, both from onCreateView and from
         * the receiver. The messages are fetched before markAllAsRead runs, and after that every
         * stored message counts as read.
         */
        private void refreshLocal() {
            InboxDAO inboxDAO = new InboxDAO(getActivity());
            List<InboxPO> listaPO = inboxDAO.findAll();
            List<InboxTO> listaTO = new ArrayList<>();

            for (InboxPO inboxPO : listaPO) {
                listaTO.add(inboxPO.getInboxTO());
            }

            InboxAdapter inboxAdapter = new InboxAdapter(listaTO);
            inboxAdapter.setOnItemClickedListener(new InboxAdapter.OnItemClickedListener() {
                @Override
                public void onItemClicked(InboxTO mensagem) {
                    NotificacaoInboxTO notificacao = mapInboxToNotificao(mensagem);
                    executaActionNotificacao(notificacao);
                }
            });
            recyclerView.setAdapter(inboxAdapter);

            inboxDAO.markAllAsRead();

            // Exactly one of the two areas is visible: an empty result hides the list layout and
            // shows the empty view, for example zero rows from findAll.
            if (listaTO.isEmpty()) {
                layoutPrincipal.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                layoutPrincipal.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }

        /**
         * Only four fields are copied. The event id, campaign id and send type keep their defaults
         * of null, null and 0.
         */
        private NotificacaoInboxTO mapInboxToNotificao(InboxTO inboxTO) {
            NotificacaoInboxTO notificacaoInboxTO = new NotificacaoInboxTO();
            notificacaoInboxTO.setMensagem(inboxTO.getMensagem());
            notificacaoInboxTO.setCodigo(inboxTO.getCodigo());
            notificacaoInboxTO.setIdFuncionalidade(inboxTO.getIdFuncionalidade());
            notificacaoInboxTO.setIdRegistro(inboxTO.getIdRegistro());
            return notificacaoInboxTO;
        }

        /**
         * A WEBVIEW message opens HISTORINHA's activity with the record id as the URL, in both
         * modes. An INBOX message does nothing in either mode. In external mode, any other
         * functionality opens MultiEventoActivity, but only when it has a subfunctionality. In
         * normal mode, the message's event is compared with the current one, and either the event
         * switch is confirmed or NotificationHandler picks the target screen.
         */
        private void executaActionNotificacao(NotificacaoInboxTO notificacaoInboxTO) {
            NotificationContext notifCtx = new NotificationContext(notificacaoInboxTO);

            FuncionalidadeTP funcionalidade;
            FuncionalidadeTP subFuncionalidade;

            if (isExternalInbox) {
                funcionalidade = notifCtx.getFuncionalidade();
                subFuncionalidade = notifCtx.getSubFuncionalidade();

                if (funcionalidade == FuncionalidadeTP.WEBVIEW) {
                    Intent intent = new Intent(getContext(),
                            FuncionalidadeTP.HISTORINHA.getActivityClass());
                    intent.putExtra(WebLinkActivity.EXTRA_URL,
                            notifCtx.getNotificacaoInboxTO().getIdRegistro());
                    startActivity(intent);
                } else if (funcionalidade != FuncionalidadeTP.INBOX &&
                        subFuncionalidade != null) {
                    Intent intent = new Intent(getContext(), MultiEventoActivity.class);
                    intent.putExtra("paramContextNotificaion", notifCtx);
                    // CLEAR_TASK only takes effect together with NEW_TASK, so MultiEventoActivity
                    // starts as the root of a fresh task and the screens open before it are
                    // dropped.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            } else {
                funcionalidade = notifCtx.getFuncionalidade();
                subFuncionalidade = notifCtx.getSubFuncionalidade();

                if (funcionalidade == FuncionalidadeTP.WEBVIEW) {
                    Intent intent = new Intent(getContext(),
                            FuncionalidadeTP.HISTORINHA.getActivityClass());
                    intent.putExtra(WebLinkActivity.EXTRA_URL,
                            notifCtx.getNotificacaoInboxTO().getIdRegistro());
                    startActivity(intent);
                } else if (funcionalidade != FuncionalidadeTP.INBOX) {
                    String eventoAtual = EventoPrefs.getEvento(getContext()).getCodigo();
                    String eventoNotificacao = notifCtx.getIdEvento();
                    // A null event id on the notification makes equals return false, which leads
                    // to the confirmation. For example, current "A" against notification "B" also
                    // asks for confirmation before switching.
                    boolean eventosIguais = eventoAtual.equals(eventoNotificacao);

                    if (!eventosIguais) {
                        // Se forem eventos diferentes, então deve confirmar a troca de eventos
                        MainActivity.confirmarTrocaEvento(getContext(), notifCtx);
                    } else {
                        // Se os eventos forem iguais, então pode abrir a funcionalidade normalmente
                        if (subFuncionalidade == FuncionalidadeTP.INGRESSA_EVENTO) {
                            MainActivity.confirmarTrocaEvento(getContext(), notifCtx);
                        } else {
                            NotificationHandler notificationHandler =
                                    new NotificationHandler(getContext(), notifCtx);
                            Intent intent = notificationHandler.getDestinationActivity();
                            // The handler may find no destination, and then the click does
                            // nothing.
                            if (intent != null) startActivity(intent);
                        }
                    }
                }
            }
        }

        /**
         * Adds UI steps to the shared load task: it shows the progress bar before the load starts
         * and hides it afterwards. On failure it shows an error dialog, but only while the
         * fragment still has a fragment manager.
         */
        private class AsyncTaskInbox extends AsyncTaskLoadInbox {
            public AsyncTaskInbox(Context context, FragmentManager fm) {
                super(context, fm);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The null check guards against the progress field being cleared.
                if (InboxFragment.this.progressBar != null) InboxFragment.this.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(Boolean resultado) {
                // getFragmentManager returns null once the fragment is detached, and a transaction
                // then cannot be started.
                if (!isCancelled() && InboxFragment.this.getFragmentManager() != null) {
                    FragmentManager fm = InboxFragment.this.getFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();

                    // Em caso de erro da task, mostra o AlertDialog
                    if (!resultado) {
                        // commitAllowingStateLoss avoids the IllegalStateException a plain commit
                        // throws after the activity has saved its state.
                        fragmentTransaction.add(AlertDialogFragment.newInstance(null, null, R.string.erro_na_busca),
                                "AlertDialogFragment").commitAllowingStateLoss();
                    }
                }
                // The progress bar is hidden whatever the result, error or not.
                if (InboxFragment.this.progressBar != null) InboxFragment.this.progressBar.setVisibility(View.GONE);
            }
        }
    }
}
