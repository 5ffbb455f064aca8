/*
 * Shows the visitor's events in two pager tabs, active and ended, loaded from a web service and
 * saved into the local event table. onCreate first resolves the visitor, either from prefs or from
 * the launching intent. It then wires the header: avatar, inbox badge, banner, tab buttons and the
 * add button. Next it builds or restores the two MultiEventoFragment instances and starts the
 * first load. refresh() cancels any running Processo and starts a new one; that task's
 * onPostExecute upserts each returned event, sorts the events by start date and splits them by end
 * date into the two lists the fragments display. A notification extra in the launch intent can
 * route straight to a web view, to the inbox, or into a specific event.
 */
package br.com.lannevio.evento.multievento;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lannevio.evento.Actions;
import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.base.ActivityExtended;
import br.com.lannevio.evento.base.OpenClickListener;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.gcm.NotificationContext;
import br.com.lannevio.evento.gcm.SincronizacaoInboxDAO;
import br.com.lannevio.evento.inbox.InboxExternalActivity;
import br.com.lannevio.evento.login.ProcessoValidarAcesso;
import br.com.lannevio.evento.login.ValidarAcessoActivity;
import br.com.lannevio.evento.login.controle.RegrasLogin;
import br.com.lannevio.evento.perfil.ColorHelper;
import br.com.lannevio.evento.perfil.PerfilActivity;
import br.com.lannevio.evento.persistencia.dao.EventoDAO;
import br.com.lannevio.evento.persistencia.dao.UsuarioDAO;
import br.com.lannevio.evento.persistencia.dao.VisitanteDAO;
import br.com.lannevio.evento.persistencia.po.EventoPO;
import br.com.lannevio.evento.persistencia.to.EventoTO;
import br.com.lannevio.evento.persistencia.to.VisitanteTO;
import br.com.lannevio.evento.util.AlertAndroid;
import br.com.lannevio.evento.util.AsynctaskHelper;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.lannevio.evento.util.RetornoEventoListaWS;
import br.com.lannevio.evento.util.TintHelper;
import br.com.lannevio.evento.weblink.WebLinkActivity;
import br.com.tcsistemas.common.string.StringHelper;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class MultiEventoActivity extends ActivityExtended
{
	
	/**
	 * Backing lists shared with the fragments: setEventos receives these same list objects, and
	 * Processo clears and refills them on each successful load before asking the fragments to
	 * redraw.
	 */
	private ArrayList<EventoTO> listEventoAtivoTO = new ArrayList<EventoTO>();
	private ArrayList<EventoTO> listEventoEncerradoTO = new ArrayList<EventoTO>();
	
	/**
	 * Fragments for pager position 0 (active) and 1 (ended), kept as fields so onSaveInstanceState
	 * can store them and MultiEventoPageAdapter can return them.
	 */
	private MultiEventoFragment ativosFragment;
	private MultiEventoFragment inativosFragment;
	private PagerAdapter pageAdapter;
	
	private ViewPager viewPager;
	/**
	 * The running list load; refresh and onDestroy cancel it and dismiss its dialog before
	 * replacing it or leaving.
	 */
	private Processo processo;
	private AQuery aQuery;
	
	private CustomizacaoCliente customizacaoCliente;
	private static final String FRAGMENT_ATIVOS = "fragment_ativo";
	private static final String FRAGMENT_INATIVOS = "fragment_inativos";
	/**
	 * onActivityResult reloads the list only when ValidarAcessoActivity returns RESULT_OK for this
	 * request code.
	 */
	private static int REQUEST_CODE_VALIDAR = 1;
	
	private VisitanteTO visitanteTO;
	private SwipeRefreshLayout swipe;
	private ProcessoIngressarEvento processoIngressarEvento;
	/**
	 * True only until the first Processo completes, so the blocking progress dialog appears on the
	 * first load and later refreshes rely on the swipe indicator.
	 */
	private boolean showProgress = true;
	/**
	 * Registered at the end of onCreate and unregistered in onDestroy; each inbox broadcast only
	 * invalidates the options menu.
	 */
	private BroadcastReceiver receiverInbox;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_multi_evento);
		customizacaoCliente = new CustomizacaoCliente(this);
		Toolbar toolbar = (Toolbar) findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		
		ImageView imageAvatar = (ImageView) findViewById(R.id.image_avatar);
		imageAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(PerfilActivity.createIntent(getContext()));
			}
		});

		View layoutInbox = findViewById(R.id.layout_inbox);
		layoutInbox.setOnClickListener(new OpenClickListener(InboxExternalActivity.class));

		// The badge is set once here from the stored inbox count; a count of zero or less hides
		// it.
		SincronizacaoInboxDAO sincronizacaoInboxDAO = new SincronizacaoInboxDAO(this);
		int quantidade = sincronizacaoInboxDAO.quantidade(null);
		TextView textViewInbox = (TextView) findViewById(R.id.textview_inbox);
		if (quantidade > 0) {
			textViewInbox.setVisibility(View.VISIBLE);
			textViewInbox.setText(String.valueOf(quantidade));
		} else {
			textViewInbox.setVisibility(View.GONE);
		}

		ImageView iconEvento = (ImageView) findViewById(R.id.icon_add);
		Drawable drawableEvento = TintHelper.tintDrawable(getContext(), R.drawable.icon_add_big, ColorHelper.getCorPrimaria(getContext()));
		iconEvento.setImageDrawable(drawableEvento);

		ImageView iconInbox = (ImageView) findViewById(R.id.imageview_inbox);
		Drawable drawableInbox = TintHelper.tintDrawable(getContext(), R.drawable.icon_message, ColorHelper.getCorPrimaria(getContext()));
		iconInbox.setImageDrawable(drawableInbox);

		//Verifica na sessão se o objeto existe (onde fica acessa anteriomente)
		if(VisitantePrefs.getVisitante(this) == null)
		{
			// Only reached when prefs hold no visitor, so the first launch must carry an extras
			// bundle with a VisitanteTO parcelable.
			visitanteTO = getIntent().getExtras().getParcelable("VisitanteTO");
			//Seta na sessão para ficar acessível em todo o processo
			VisitantePrefs.setVisitante(this, visitanteTO);
		}
		else
		{
			visitanteTO = VisitantePrefs.getVisitante(this);
		}
		
		customizacaoCliente = new CustomizacaoCliente(this);
		
		// A non-blank avatar URL is loaded by Picasso and scaled to the view by fit(); the
		// callbacks are empty, so a failed load leaves the view as it was. Without a URL the
		// bundled placeholder is used.
		if (StringHelper.isNotBlank(visitanteTO.getAvatarOriginal())) {
			Picasso.with(getContext())
				.load(visitanteTO.getAvatarOriginal())
				.fit()
				.into(imageAvatar, new com.squareup.picasso.Callback() {

					@Override
					public void onSuccess() {
					}

					@Override
					public void onError() {
					}
				});

		} else {
			try {
				Drawable drawable = ContextCompat.getDrawable(this, R.drawable.avatar_thumb);
				imageAvatar.setImageDrawable(drawable);
			} catch (Exception e) {
			}
		}

		setTitle(customizacaoCliente.getAppName());
		// AQuery is rooted at maincontent, so every aQuery.id lookup below searches inside that
		// view.
		aQuery = new AQuery(findViewById(R.id.maincontent));
		
		// The client-configured label is used when non-blank; otherwise the default string
		// resource.
		if (StringHelper.isNotBlank(customizacaoCliente.getLabelSelecaoApps())) {
			aQuery.id(R.id.textview_header).text(customizacaoCliente.getLabelSelecaoApps());
		} else {
			aQuery.id(R.id.textview_header).text(R.string.selecione_evento_ingressar);
		}		
		
		aQuery.id(R.id.textview_adicionar).textColor(customizacaoCliente.getCorPrimaria());
		// The banner URL comes from the client configuration, with memory and file caching on; the
		// callback only sets and reveals the image when a bitmap arrived, so a failed fetch leaves
		// the banner as the layout defines it.
		aQuery.id(R.id.banner).progress(br.com.lannevio.forumdeacessoparagestores.R.id.progress).image(customizacaoCliente.getBannerPrincipal(), true, true, 0, 0, new BitmapAjaxCallback(){
			@Override
			protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
				if (bm != null) {
					iv.setImageBitmap(bm);
					iv.setVisibility(View.VISIBLE);
				}
			}
		});
		
		// Tapping a tab header recolours the headers and moves the pager; swiping reaches the same
		// recolouring through onPageSelected below.
		aQuery.id(R.id.layout_ativos).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showAtivos();
				viewPager.setCurrentItem(0);
			}
		});
		
		aQuery.id(R.id.layout_encerrados).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showInativos();
				viewPager.setCurrentItem(1);
			}
		});
		
		// Opens access validation for the current visitor; the result comes back to
		// onActivityResult under REQUEST_CODE_VALIDAR.
		aQuery.id(R.id.layout_adicionar).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent validarAcesso = new Intent(MultiEventoActivity.this, ValidarAcessoActivity.class);
				validarAcesso.putExtra("VisitanteTO", visitanteTO);
				startActivityForResult(validarAcesso, REQUEST_CODE_VALIDAR);
			}
		});
		
		// After recreation the fragment manager returns the instances saved in
		// onSaveInstanceState. On a fresh start, new fragments receive the shared lists, which
		// stay empty until the first load finishes.
		if( savedInstanceState != null )
		{
			ativosFragment = (MultiEventoFragment) getSupportFragmentManager().getFragment( savedInstanceState, FRAGMENT_ATIVOS );
			inativosFragment = (MultiEventoFragment) getSupportFragmentManager().getFragment( savedInstanceState, FRAGMENT_INATIVOS );
		}
		else
		{
			ativosFragment = MultiEventoFragment.newInstance();
			ativosFragment.setEventos(listEventoAtivoTO);
			
			inativosFragment = MultiEventoFragment.newInstance();
			inativosFragment.setEventos(listEventoEncerradoTO);	
		}
		pageAdapter = new MultiEventoPageAdapter(getSupportFragmentManager());
		viewPager = (ViewPager)findViewById(R.id.viewPager);
		viewPager.setAdapter(pageAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
			}
			
			@Override
			public void onPageSelected(int page) {
				// Page numbers match MultiEventoPageAdapter.getItem: 0 is active, 1 is ended.
				switch(page)
				{
					case 0:
						showAtivos();
						break;
					case 1:
						showInativos();
						break;
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
		
		//Refresh
		swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
		swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				refresh();
			}
		});
		
		// Initial state: the active tab is highlighted, the list load starts, then any
		// notification in the intent is handled.
		showAtivos();
		refresh();
		
		handleNotification();
		
		receiverInbox = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				supportInvalidateOptionsMenu();
			}
		};
		LocalBroadcastManager.getInstance(this).registerReceiver(receiverInbox, new IntentFilter(Actions.getReceiveInbox()));

	}
	
	@Override
	protected void onSaveInstanceState( Bundle outState )
	{
		super.onSaveInstanceState( outState );
		if( ativosFragment != null )
		{
			getSupportFragmentManager().putFragment( outState, FRAGMENT_ATIVOS, ativosFragment );
		}
		if( inativosFragment != null )
		{
			getSupportFragmentManager().putFragment( outState, FRAGMENT_INATIVOS, inativosFragment );
		}
	}
	
	/**
	 * Reads the NotificationContext stored under the "paramContextNotificaion" extra. WEBVIEW is
	 * checked first, then INBOX, then a subfunction. For WEBVIEW, the inbox record id is passed as
	 * WebLinkActivity.EXTRA_URL to the activity class of HISTORINHA. For a subfunction, the event
	 * is looked up by its external key. If it is absent nothing more happens; otherwise the
	 * joining or login flow below runs.
	 */
	private void handleNotification() {
		if (getIntent().hasExtra("paramContextNotificaion")) {
			NotificationContext notificationContext = (NotificationContext) getIntent().getSerializableExtra("paramContextNotificaion");
			FuncionalidadeTP funcionalidade = notificationContext.getFuncionalidade();
			FuncionalidadeTP subfuncionalidade = notificationContext.getSubFuncionalidade();

			if (funcionalidade == FuncionalidadeTP.WEBVIEW) {
				Intent intentWeb = new Intent(MultiEventoActivity.this, FuncionalidadeTP.HISTORINHA.getActivityClass());
				intentWeb.putExtra(WebLinkActivity.EXTRA_URL, notificationContext.getNotificacaoInboxTO().getIdRegistro());
				startActivity(intentWeb);
			} else if (funcionalidade == FuncionalidadeTP.INBOX) {
				Intent intentWeb = new Intent(MultiEventoActivity.this, FuncionalidadeTP.INBOX.getActivityClass());
				intentWeb.putExtra("paramInboxExternal", true);
				startActivity(intentWeb);
			} else if (subfuncionalidade != null) {
				EventoDAO eventoDAO = new EventoDAO(this);
				EventoPO eventoPO = eventoDAO.findByChaveExterna(notificationContext.getIdEvento());
				if (eventoPO == null) {
					return;
				}
				// Stored before branching so both ProcessoIngressarEvento and RegrasLogin work
				// against this event.
				EventoPrefs.setEvento(this, eventoPO.getEventoTO());

				switch (subfuncionalidade) {
					case INGRESSA_EVENTO:
						processoIngressarEvento = new ProcessoIngressarEvento(notificationContext.getSubRegistro());
						processoIngressarEvento.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						break;
					default:
						final ProgressDialog progressDialog = mostrarProgressDialog();
						// Both callbacks dismiss the dialog first. The success path copies this
						// activity's extras, including the notification, onto the next screen's
						// intent; the failure path shows a toast.
						new RegrasLogin(MultiEventoActivity.this, 202, true, new Function1<Intent, Unit>() {
							@Override
							public Unit invoke(Intent intent) {
								progressDialog.dismiss();
								intent.putExtras(getIntent().getExtras());
								startActivity(intent);
								return null;
							}
						}, new Function0<Unit>() {
							@Override
							public Unit invoke() {
								progressDialog.dismiss();
								Toast.makeText(MultiEventoActivity.this, R.string.erro_ingressar_evento, Toast.LENGTH_LONG).show();
								return null;
							}
						}).getNextScreenIntent();
						break;
				}
			}
		}
	}

	/**
	 * Non-cancelable and indeterminate, so the caller must dismiss the returned dialog itself.
	 */
	private ProgressDialog mostrarProgressDialog() {
		ProgressDialog progressDialog = new ProgressDialog(MultiEventoActivity.this);
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage("Entrando no evento...");
		progressDialog.show();
		return progressDialog;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == REQUEST_CODE_VALIDAR)
		{
			if (resultCode == RESULT_OK)
			{
				refresh();
			}
		}
	}

	/**
	 * Keeps one list load at a time: a previous Processo is cancelled and its dialog closed before
	 * a new one starts. This runs from onCreate, a swipe, a successful validation and a successful
	 * join.
	 */
	private void refresh()
	{
		if (processo != null)
		{
			processo.cancel(true);
			dispensarProgressoProcesso();
		}
		processo = new Processo();
		AsynctaskHelper.executeAsyncTask(processo);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Cancelling stops onPostExecute from running for that task, so a finished load cannot
		// touch the fragments after the activity is gone.
		if (processo != null)
		{
			processo.cancel(true);
			dispensarProgressoProcesso();
		}
		if(processoIngressarEvento != null)
		{
			processoIngressarEvento.cancel(true);
		}
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiverInbox);
	}

	/**
	 * Requires processo to be non-null; both callers check before calling.
	 */
	private void dispensarProgressoProcesso()
	{
		if (processo.progressDialog != null && processo.progressDialog.isShowing())
		{
			processo.progressDialog.dismiss();
		}
	}

	private class Processo extends AsyncTask<String, String, Boolean>
	{
		ProgressDialog progressDialog;
		private RetornoEventoListaWS<EventoTO> parsed;
		
		@Override
		protected void onPreExecute()
		{
			// Each refresh creates a new Processo, so this dialog is built once per task.
			if (progressDialog == null)
			{
				progressDialog = AlertAndroid.getProgressDialog(getContext(), R.string.carregando_, false);
			}
			if (showProgress)
			{
				progressDialog.show();
			}
		}
		
		@Override
		protected Boolean doInBackground(String... pString)
		{
			// Sends a GET to domain + environment + "ws/evento/getEventos" with the app event id
			// and the visitor code. Jackson parses the response as RetornoEventoListaWS<EventoTO>
			// through a parametric JavaType, so the data elements become EventoTO. Any exception,
			// network or parsing, returns false.
			CustomizacaoCliente customizacao = new CustomizacaoCliente(getContext());
			try
			{
				ObjectMapper objectMapper = ProcessoConfiguracao.mapper;
				JavaType javaType = objectMapper.getTypeFactory().constructParametricType(RetornoEventoListaWS.class, EventoTO.class);
				
				Map<String, String> params = new HashMap<String, String>();
				params.put("id_evt_app", String.valueOf(customizacao.getIdEventoAplicacao()));
				params.put("id_evt_visitante", visitanteTO.getCodigo());
				
				String url = customizacao.getDominio() + customizacao.getAmbienteConfiguracoes() + "ws/evento/getEventos";
				
				String response = new RequestHelper().get("ProcessoMultiEvento", url, params);
				parsed = objectMapper.readValue(response, javaType);
				
				
				return true;
			}
			catch (Exception pE)
			{
				pE.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean pResultado)
		{
			// Cleared on every completion, failed ones included, so later loads never show the
			// blocking dialog.
			showProgress = false;
			if (swipe != null)
			{
				swipe.setRefreshing(false);
			}
			if (progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			// false shows a connection error; a parsed status of false shows the server's message;
			// otherwise the events are persisted and split.
			if (!isCancelled())
			{
				if (!pResultado)
				{
					AlertAndroid.showMessageDialog(getContext(), R.string.erro_conexao);
				}
				else
				{
					if (parsed != null)
					{
						if (!parsed.getStatus())
						{
							AlertAndroid.showMessageDialog(getContext(), parsed.getMensagem());
						}
						else
						{
							List<EventoTO> listEventos = parsed.getData();
							
							EventoDAO eventoDAO = new EventoDAO(getContext());
							// Upsert by external key: when an event with the same codigo is
							// stored, its local id is set on the incoming TO and the event is
							// updated; otherwise it is created.
							if (!listEventos.isEmpty())
							{
								for (EventoTO eventoTO : listEventos)
								{
									EventoPO eventoIpo = new EventoPO(eventoTO);
									EventoPO eventoPersistido = eventoDAO.findByChaveExterna(eventoTO.getCodigo());
									if (eventoPersistido != null)
									{
										eventoTO.setId(eventoPersistido.getEventoTO().getId());
										eventoDAO.update(eventoIpo);
									}
									else
									{
										eventoDAO.create(eventoIpo);
									}
								}
							}
							
							// The lists are cleared in place rather than replaced, because the
							// fragments hold these same list objects.
							listEventoAtivoTO.clear();
							listEventoEncerradoTO.clear();

							// Ascending by start date; both tabs keep that order because events
							// are appended in sequence during the split.
							Collections.sort(listEventos, new Comparator<EventoTO>() {
								@Override
								public int compare(EventoTO evento1, EventoTO evento2) {
									return evento1.getDataInicio().compareTo(evento2.getDataInicio());
								}
							});
							
							if( listEventos != null )
							{
								try
								{
									// Formatting and reparsing with "ddMMyyyy" gives today at
									// midnight. An event ending today at 00:00 equals hoje and
									// counts as active, as does one ending later today; an event
									// that ended yesterday is before hoje and goes to ended.
									SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "ddMMyyyy" );
									Date hoje = simpleDateFormat.parse( simpleDateFormat.format( new Date() ) );
								
									for (EventoTO eventoTO : listEventos)
									{
										Date dataFimEvento = eventoTO.getDataFim();
										
										if (hoje.before(dataFimEvento) || hoje.equals(dataFimEvento))
										{
											listEventoAtivoTO.add(eventoTO);
										}
										else
										{
											listEventoEncerradoTO.add(eventoTO);
										}
									}
									
									ativosFragment.setEventos( listEventoAtivoTO );
									ativosFragment.notifyDatasetChanged();
	
									inativosFragment.setEventos( listEventoEncerradoTO );
									inativosFragment.notifyDatasetChanged();
								}
								catch (Exception pE)
								{
									pE.printStackTrace();
									ativosFragment.setEventos( listEventoAtivoTO );
									ativosFragment.notifyDatasetChanged();
									inativosFragment.setEventos( listEventoEncerradoTO );
									inativosFragment.notifyDatasetChanged();
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Mostra a tab Ativos
	 */
	private void showAtivos() 
	{
		((GradientDrawable)((FrameLayout)findViewById(R.id.layout_ativos)).getBackground()).setColor(Color.parseColor(customizacaoCliente.getCorPrincipal()));
		// The selected header gets the parsed principal colour with white text, and the other gets
		// a white fill with primary-colour text. Both layout backgrounds must be GradientDrawable
		// shapes for the casts to hold.
		aQuery.id(R.id.textview_ativos).textColor(Color.WHITE);
		((GradientDrawable)((FrameLayout)findViewById(R.id.layout_encerrados)).getBackground()).setColor(Color.WHITE);
		aQuery.id(R.id.textview_encerrados).textColor(customizacaoCliente.getCorPrimaria());
	}
	
	/**
	 * Mostra a tab Inativos
	 */
	private void showInativos()
	{
		((GradientDrawable)((FrameLayout)findViewById(R.id.layout_encerrados)).getBackground()).setColor(Color.parseColor(customizacaoCliente.getCorPrincipal()));
		// Same as showAtivos with the roles of the two headers swapped.
		aQuery.id(R.id.textview_encerrados).textColor(Color.WHITE);
		((GradientDrawable)((FrameLayout)findViewById(R.id.layout_ativos)).getBackground()).setColor(Color.WHITE);
		aQuery.id(R.id.textview_ativos).textColor(customizacaoCliente.getCorPrimaria());
	}
	
	/**
	 * Pergunta se o usuário deseja ir para outro evento
	 * @param eventoNome
	 */
	private void mostraConfirmacaoMudancaEvento(String eventoNome, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener)
	{
		// The caller's listeners decide what Sim and Cancelar do; the event name is inserted into
		// the message as given.
		new AlertDialog.Builder(getContext())
			.setMessage("Você deseja ir para o evento " + eventoNome + "?")
			.setNegativeButton(R.string.cancelar, negativeListener)
			.setPositiveButton(R.string.sim, positiveListener)
			.show();
	}
	
	/**
	 * Joins the event named by a notification's sub-record, reusing ProcessoValidarAcesso's
	 * background work on the inherited chave and parsed fields.
	 */
	private class ProcessoIngressarEvento extends ProcessoValidarAcesso
	{
		private ProgressDialog progressDialog;

		public ProcessoIngressarEvento(String chave) {
			super(MultiEventoActivity.this);
			this.chave = chave;
		}
		
		@Override
		protected void onPreExecute()
		{
			// Runs on the UI thread. It finds the stored user's code, then that user's stored
			// visitor, and replaces the activity's visitanteTO before the inherited background
			// work runs.
			progressDialog = AlertAndroid.getProgressDialog(getContext(), R.string.carregando_, false);
			progressDialog.show();
			UsuarioDAO usuarioDAO = new UsuarioDAO(context);
			String idUsuario = usuarioDAO.findUsuario().getUsuarioTO().getCodigo();
			VisitanteDAO visitanteDAO = new VisitanteDAO(context);
			visitanteTO = visitanteDAO.findByChaveExterna(idUsuario).getVisitanteTO();
		}
		
		@Override
		protected void onPostExecute(Boolean pResultado)
		{
			if( progressDialog.isShowing() )
			{
				progressDialog.dismiss();
			}
			if (!isCancelled())
			{
				if (!pResultado)
				{
					AlertAndroid.showMessageDialog(context, R.string.erro_conexao);
				}
				else
				{
					if( parsed != null )
					{
						if( !parsed.getStatus() )
						{
							AlertAndroid.showMessageDialog(context, parsed.getMensagem());
						}
						else
						{
							// On success the list reloads and the event stored in EventoPrefs by
							// handleNotification is opened through OnEventoSelectedListener,
							// together with this activity's extras.
							refresh();
							EventoTO evento = EventoPrefs.getEvento(context);
							new OnEventoSelectedListener(getContext(), getIntent().getExtras()).onEventoSelected(evento.getCodigo());
						}
					}
				}
			}
		}
	}
	
	/**
	 * Two fixed pages backed by the activity's fragment fields; getItem returns null outside 0 and
	 * 1, which getCount never requests.
	 */
	private class MultiEventoPageAdapter extends FragmentPagerAdapter
	{
		public MultiEventoPageAdapter( FragmentManager fm )
		{
			super( fm );
		}
		
		@Override
		public Fragment getItem( int position )
		{
			switch( position )
			{
				case 0:
				{
					return ativosFragment;
				}
				case 1:
				{
					return inativosFragment;
				}
			}
			return null;
		}

		@Override
		public int getCount()
		{
			return 2;
		}
	};
}
