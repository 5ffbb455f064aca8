/*
 * Runs the event's home screen: a toolbar with an inbox badge and a profile action, a left drawer
 * holding the features menu, and a content frame holding the dashboard. onCreate sets up the
 * drawer toggle and adds both fragments on a fresh start only. It registers two local broadcast
 * receivers and starts the background work: the optional first-time data import, the carousel
 * refresh, and the menu sync chain. In that chain a successful ProcessoMenuPrincipal starts
 * ProcessoMenuDashboard, whose success replaces both fragments with new instances. The tasks are
 * kept in fields so that a new run cancels the previous one and onDestroy can cancel them after
 * unregistering the receivers.
 */
package br.com.lannevio.evento.dashboard;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import br.com.lannevio.evento.Actions;
import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.OpenClickListener;
import br.com.lannevio.evento.carrossel.AsyncTaskCarrossel;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.configuracao.AlertInvalidVersion;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.dashboard.menufuncionalidades.MenuFuncionalidadesFragment;
import br.com.lannevio.evento.gcm.NotificationContext;
import br.com.lannevio.evento.gcm.NotificationHandler;
import br.com.lannevio.evento.gcm.SincronizacaoInboxDAO;
import br.com.lannevio.evento.multievento.MultiEventoActivity;
import br.com.lannevio.evento.perfil.PerfilActivity;
import br.com.lannevio.evento.persistencia.to.EventoTO;
import br.com.lannevio.evento.util.AlertAndroid;
import br.com.lannevio.evento.util.AsynctaskHelper;
import br.com.lannevio.evento.util.LogHelper;
import br.com.lannevio.evento.util.LogoutHelper;
import br.com.lannevio.evento.util.TintHelper;
import br.com.lannevio.evento.weblink.WebLinkActivity;

public class MainActivity extends AppCompatActivity {

    /**
     * Tags shared by the first add in onCreate and the later replace in ProcessoMenuDashboard, so
     * each container keeps exactly one tagged fragment.
     */
    private static final String FRAG_CONTEUDO = "MainActivity.FRAG_CONTEUDO";
    private static final String FRAG_MENU_ESQUERDA = "MainActivity.FRAG_MENU_ESQUERDA";

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private FrameLayout drawerEsquerda;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private BroadcastReceiver receiverInbox;
    /**
     * Reassigned by the retry button of the failure dialog, so onDestroy always sees the latest
     * import run.
     */
    private ImportadorDadosIniciais importadorDadosIniciais;
    private BroadcastReceiver needUpdateReceiver;
    private ProcessoMenuPrincipal processoMenuPrincipal;
    private ProcessoMenuDashboard processoMenuDashboard;
    private AsyncTaskCarrossel asyncTaskCarrossel;

    /**
     * onResume follows both onCreate and onRestart, so the carousel task they start is cancelled
     * here and replaced by a fresh one each time the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogHelper.logarEntradaFuncionalidade(this.getClass());
        // cancel(true) also interrupts the worker thread if the old task is still running.
        if(asyncTaskCarrossel != null){
                asyncTaskCarrossel.cancel(true);
        }
        asyncTaskCarrossel = new AsyncTaskCarrossel(this);
        // The thread pool lets the carousel load run alongside the import and menu tasks instead
        // of queuing behind them on the default serial executor.
        asyncTaskCarrossel.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(asyncTaskCarrossel != null){
            asyncTaskCarrossel.cancel(true);
        }
        asyncTaskCarrossel = new AsyncTaskCarrossel(this);
        asyncTaskCarrossel.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ly_main_activity);

        // Obtaining the ActionBar
        toolbar = (Toolbar) findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.toolbar);
        setSupportActionBar(toolbar);
        // Expects an event to be stored already: the title here and the arrow color below read it
        // without a null check.
        getSupportActionBar().setTitle(EventoPrefs.getEvento(this).getTitulo());
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerEsquerda = (FrameLayout) findViewById(R.id.menu_esquerda);

        // Initializing Toggle
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                toolbar, R.string.drawer_open, R.string.drawer_close);
        // Color.parseColor throws IllegalArgumentException if the stored primary color is not a
        // valid color string such as "#RRGGBB".
        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(Color.parseColor(EventoPrefs.getEvento(this).getCorPrimaria()));

        // Registering the toggle as the drawer listener lets it animate the hamburger arrow as the
        // drawer slides.
        drawerLayout.setDrawerListener(actionBarDrawerToggle);

        actionBarDrawerToggle.syncState();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // On recreation the fragment manager restores both fragments itself, so adding them again
        // here would stack duplicates in the same containers.
        if (savedInstanceState == null) {
            DashBoardFragment dashBoardFragment = new DashBoardFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, dashBoardFragment, FRAG_CONTEUDO).commit();

            MenuFuncionalidadesFragment menuFuncionalidadesFragment = new MenuFuncionalidadesFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.menu_esquerda, menuFuncionalidadesFragment, FRAG_MENU_ESQUERDA).commit();
        }

        // Invalidating the options menu makes onCreateOptionsMenu run again, which recounts the
        // unread inbox entries for the badge.
        receiverInbox = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                supportInvalidateOptionsMenu();
            }
        };
        // Registra o receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(receiverInbox, new IntentFilter(Actions.getReceiveInbox()));

        // Any component that broadcasts the invalid-version action gets this screen to show the
        // update dialog.
        needUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AlertInvalidVersion.getIntance(MainActivity.this).show(getSupportFragmentManager(), "invalidVersion");
            }
        };
        // Registra o receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(needUpdateReceiver, new IntentFilter(Actions.getInvalidateVersion()));

        // The import, carousel and menu tasks all run on the thread pool, so they run at the same
        // time and nothing here orders their completion.
        importaDadosIniciaisSeNecessario();

        updateCarrossel();

        updateMenuData();

        // Routing only on a fresh start keeps a rotation or process restore from opening the
        // notification's destination a second time.
        if (savedInstanceState == null) {
            handleNotification();
        }
    }

    private void importaDadosIniciaisSeNecessario() {
        if (ImportadorDadosIniciais.precisaImportarDados(this)) {
            this.importadorDadosIniciais = new ImportadorDadosIniciais(this, getSupportFragmentManager());
            importadorDadosIniciais.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Each call discards a pending main-menu run before starting a new one; the dashboard task is
     * started later from that run's onPostExecute, not from here.
     */
    private void updateMenuData() {
        if(processoMenuPrincipal != null){
            this.processoMenuPrincipal.cancel(true);
        }
        this.processoMenuPrincipal = new ProcessoMenuPrincipal();
        AsynctaskHelper.executeAsyncTask(processoMenuPrincipal);
    }

    private void updateCarrossel(){
        if(asyncTaskCarrossel != null){
            asyncTaskCarrossel.cancel(true);
        }
        asyncTaskCarrossel = new AsyncTaskCarrossel(this);
        asyncTaskCarrossel.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * WEBVIEW and INBOX notifications are checked first, so they open directly even when the
     * notification belongs to another event. Only the remaining kinds ask to switch events in a
     * multi-event app, and otherwise go to whatever NotificationHandler resolves.
     */
    private void handleNotification() {
        if (getIntent() == null) {
            return;
        }
        // The extra key must match the spelling used by whoever builds the intent;
        // confirmarTrocaEvento forwards the same key to MultiEventoActivity.
        NotificationContext notificationContext = (NotificationContext) getIntent().getSerializableExtra("paramContextNotificaion");
        if (notificationContext == null) {
            return;
        }

        FuncionalidadeTP fTO = notificationContext.getFuncionalidade();

        CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(this);
        if (fTO == FuncionalidadeTP.WEBVIEW) {
            Intent activity = new Intent(this, FuncionalidadeTP.HISTORINHA.getActivityClass());
            // The record id of the inbox notification travels as the URL extra of the web link
            // screen.
            activity.putExtra(WebLinkActivity.EXTRA_URL, notificationContext.getNotificacaoInboxTO().getIdRegistro());
            startActivity(activity);
        }else if(fTO == FuncionalidadeTP.INBOX){
            Intent activity = new Intent(this, FuncionalidadeTP.INBOX.getActivityClass());
            startActivity(activity);
        }else if (customizacaoCliente.isMultiEvento() && !EventoPrefs.getEvento(this).getCodigo().equals(notificationContext.getIdEvento())) {
            confirmarTrocaEvento(notificationContext);
        } else {
            NotificationHandler notificationHandler = new NotificationHandler(this, notificationContext);
            Intent destinationActivity = notificationHandler.getDestinationActivity();
            if (destinationActivity != null) {
                // addNextIntentWithParentStack builds the destination's parent chain declared in
                // the manifest, so Back from it leads up through its parents instead of straight
                // out.
                TaskStackBuilder.create(this).addNextIntentWithParentStack(destinationActivity).startActivities();
            }
        }
    }

    private AlertDialog confirmarTrocaEvento(final NotificationContext notificationContext){
        return confirmarTrocaEvento(MainActivity.this, notificationContext);
    }

    /**
     * Static so other screens can offer the same switch with their own context. Yes logs out,
     * clears the stored event and starts MultiEventoActivity carrying the notification, so the
     * chosen event can route it after the switch. No only dismisses the dialog.
     */
    public static AlertDialog confirmarTrocaEvento(final Context context, final NotificationContext notificationContext){
        return new AlertDialog.Builder(context)
                .setMessage("Você deseja trocar de evento?")
                .setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        LogoutHelper.logout(context, false);
                        EventoPrefs.clear(context);
                        Intent intent = new Intent(context, MultiEventoActivity.class);
                        intent.putExtra("paramContextNotificaion", notificationContext);
                        // FLAG_ACTIVITY_CLEAR_TASK only works together with
                        // FLAG_ACTIVITY_NEW_TASK; together they remove every activity of the
                        // current task, this one included, before the event picker opens.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.cancelar, null)
                .show();
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after state restore makes the indicator match whether the drawer was left open.
        actionBarDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        actionBarDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Unregistering stops broadcasts reaching a dead activity. The progress dialog is dismissed
     * before the import is cancelled because a dialog still showing when its activity is destroyed
     * leaks its window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancela o registro do receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiverInbox);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(needUpdateReceiver);

        if (importadorDadosIniciais != null) {
            if (importadorDadosIniciais.progressDialog != null && importadorDadosIniciais.progressDialog.isShowing()) {
                importadorDadosIniciais.progressDialog.dismiss();
            }
            importadorDadosIniciais.cancel(true);
        }

        if(asyncTaskCarrossel != null){
            asyncTaskCarrossel.cancel(true);
        }

    }

    /**
     * Rebuilt on every supportInvalidateOptionsMenu call, so the badge count below is read again
     * each time an inbox broadcast arrives.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        //MENU INBOX
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_inbox, menu);

        MenuItem menuItem = menu.findItem(R.id.menu_inbox);
        EventoTO eventoTO = EventoPrefs.getEvento(this);
        if (eventoTO != null && eventoTO.getCorPrimaria() != null) {
            Drawable icon = DrawableCompat.wrap(menuItem.getIcon());
            DrawableCompat.setTint(icon, Color.parseColor(eventoTO.getCorPrimaria()));
        }

        // The badge layout replaces the plain icon as the item's view, which is why the click
        // handler is attached to the view below.
        menuItem.setActionView(R.layout.ly_menu_badge);

        View actionView = menuItem.getActionView();

        // A custom action view does not route taps through onOptionsItemSelected, so the inbox
        // screen is opened from this listener; the drawer layout is passed as the clicked view.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new OpenClickListener(FuncionalidadeTP.INBOX.getActivityClass()).onClick(drawerLayout);
            }
        });

        TextView textView = (TextView) actionView.findViewById(R.id.textview);

        // The badge shows the stored inbox count for the current event: for example 3 shows "3",
        // while 0 hides the text.
        if (eventoTO != null) {
            SincronizacaoInboxDAO sincronizacaoInboxDAO = new SincronizacaoInboxDAO(this);
            int quantidade = sincronizacaoInboxDAO.quantidade(eventoTO.getCodigo());
            if (quantidade > 0) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(String.valueOf(quantidade));
            } else {
                textView.setVisibility(View.GONE);
            }
        }

        //MENU PERFIL
        menuInflater.inflate(R.menu.menu_perfil, menu);

        int menuPerfilId = R.id.menu_perfil;
        MenuItem perfilMenuItem = menu.findItem(menuPerfilId);
        // The profile icon is tinted the same way, but its event lookup has no null guard.
        Drawable draw = TintHelper.tintDrawable(this, R.drawable.icon_nav_user, Color.parseColor(EventoPrefs.getEvento(this).getCorPrimaria()));
        perfilMenuItem.setIcon(draw);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The hamburger button needs no handling here: a toggle built with the Toolbar sets its own
     * navigation click listener. Only the profile action is handled; other items go to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_perfil) {
            startActivity(PerfilActivity.createIntent(this));
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Back first closes an open drawer and leaves the screen only when the drawer is already
     * closed.
     */
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(drawerEsquerda)) {
            drawerLayout.closeDrawer(drawerEsquerda);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Adds the UI around the shared importer: a blocking progress dialog while it runs, then a
     * retry-or-exit dialog if the import fails.
     */
    private class ImportadorDadosIniciais extends br.com.lannevio.evento.ImportadorDadosIniciais {

        ProgressDialog progressDialog;

        public ImportadorDadosIniciais(Context activity, FragmentManager fragment) {
            super(activity, fragment);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The null check keeps a second onPreExecute on the same instance from creating
            // another dialog.
            if (progressDialog == null) {
                progressDialog = AlertAndroid.getProgressDialog(MainActivity.this, R.string.carregando_informacoes_evento, false);
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Success or cancellation ends here, so only a failed, uncancelled import reaches the
            // dialog.
            if (isCancelled() || success) {
                return;
            }

            new AlertDialog.Builder(MainActivity.this)
                    .setPositiveButton(R.string.tentar_novamente, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // An AsyncTask instance can run only once, so retry builds a new
                            // importer and stores it where onDestroy will find it.
                            importadorDadosIniciais = new ImportadorDadosIniciais(MainActivity.this, getSupportFragmentManager());
                            importadorDadosIniciais.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    })
                    .setNegativeButton(R.string.sair, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Exit closes the activity, since the event data it needs could not be
                            // loaded.
                            MainActivity.this.finish();
                        }
                    })
                    .setMessage(R.string.msg_configuracao_falhou)
                    .show();
        }
    }

    /**
     * Chains the menu sync: only a successful main-menu fetch starts the dashboard-menu fetch. On
     * failure or cancellation the chain stops and the current fragments stay.
     */
    private class ProcessoMenuPrincipal extends br.com.lannevio.evento.dashboard.ProcessoMenuPrincipal{

        public ProcessoMenuPrincipal() {
            super(MainActivity.this);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if(isCancelled()){
                return;
            }
            if(success){
                // Stored in a field of the activity; onDestroy does not cancel this task.
                processoMenuDashboard = new ProcessoMenuDashboard();
                processoMenuDashboard.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Shows the refreshed menus by swapping both containers to new fragment instances under the
     * same tags.
     */
    private class ProcessoMenuDashboard extends br.com.lannevio.evento.dashboard.ProcessoMenuDashboard{

        public ProcessoMenuDashboard() {
            super(MainActivity.this);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if(isCancelled()){
                return;
            }

            if(success){
                // commit throws IllegalStateException once the activity has saved its state, for
                // example when the task finishes after the screen went to the background. The
                // catch prints the error and skips the refresh.
                try{
                    DashBoardFragment dashBoardFragment = new DashBoardFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, dashBoardFragment, FRAG_CONTEUDO).commit();

                    MenuFuncionalidadesFragment menuFuncionalidadesFragment = new MenuFuncionalidadesFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.menu_esquerda, menuFuncionalidadesFragment, FRAG_MENU_ESQUERDA).commit();
                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        }
    }
}
