/*
 * Shows one schedule entry of the current event and lets the visitor act on it. onCreate takes the
 * entry from the intent, swaps in the stored copy, and fills the toolbar, the time and place, the
 * action buttons, the rating block and the speaker list, in that order. The activity keeps one
 * mutable programacaoTO. The favorite, sign-up and content-request handlers each change a flag on
 * it and write it back through ProgramacaoDAO. Network work runs in three AsyncTask subclasses and
 * one Retrofit call, and each reports back on the main thread.
 */
package br.com.lannevio.evento.programacao.detalhe;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lannevio.evento.Actions;
import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.MSEventoServices;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.blocodenotas.detalhe.DetalheBlocoDeNotasActivity;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.documento.DocumentoAdapter;
import br.com.lannevio.evento.palestrante.DetalhePalestranteActivity;
import br.com.lannevio.evento.perfil.ColorHelper;
import br.com.lannevio.evento.persistencia.dao.AvaliacaoProgramacaoDAO;
import br.com.lannevio.evento.persistencia.dao.DocumentoDAO;
import br.com.lannevio.evento.persistencia.dao.GrupoProgramacaoDAO;
import br.com.lannevio.evento.persistencia.dao.LocalDAO;
import br.com.lannevio.evento.persistencia.dao.MenuDAO;
import br.com.lannevio.evento.persistencia.dao.PalestranteDAO;
import br.com.lannevio.evento.persistencia.dao.ProgramacaoDAO;
import br.com.lannevio.evento.persistencia.po.AvaliacaoProgramacaoPO;
import br.com.lannevio.evento.persistencia.po.LocalPO;
import br.com.lannevio.evento.persistencia.po.MenuPO;
import br.com.lannevio.evento.persistencia.po.PalestrantePO;
import br.com.lannevio.evento.persistencia.po.ProgramacaoPO;
import br.com.lannevio.evento.persistencia.to.DocumentoTO;
import br.com.lannevio.evento.persistencia.to.LocalTO;
import br.com.lannevio.evento.persistencia.to.MenuTO;
import br.com.lannevio.evento.persistencia.to.PalestranteTO;
import br.com.lannevio.evento.persistencia.to.ProgramacaoTO;
import br.com.lannevio.evento.programacao.MapaProgramacaoActivity;
import br.com.lannevio.evento.programacao.SolicitacaoConteudoTO;
import br.com.lannevio.evento.programacao.inscricaopalestra.AsyncTaskInscricaoPalestra;
import br.com.lannevio.evento.programacao.inscricaopalestra.AsyncTaskRemoverInscricaoPalestra;
import br.com.lannevio.evento.util.AlertAndroid;
import br.com.lannevio.evento.util.AnalyticsHelper;
import br.com.lannevio.evento.util.AsynctaskHelper;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.lannevio.evento.util.RetornoListaWS;
import br.com.lannevio.evento.util.TintHelper;
import br.com.tcsistemas.common.date.DataHelper;
import br.com.tcsistemas.common.string.StringHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidquery.AQuery;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Each on-screen state is rebuilt from programacaoTO and the local DAOs. The only other state kept
 * across callbacks is the running tasks, the rating being edited and the document waiting for
 * storage permission.
 */
public class DetalheProgramacaoActivity extends AppCompatActivity
{
	/**
	 * Only the presence of this extra key is checked, never its value. When a caller sets it,
	 * tapping a speaker row opens that speaker's detail.
	 */
	public static final String		ORIGEM						= "param_origem_listagem";
	/**
	 * Passed to startActivityForResult by showDialogAvaliacao and matched in onActivityResult,
	 * where a result triggers a reload of the rating block.
	 */
	private static int				REQUEST_CODE_AVALIAR		= 1;
	/**
	 * Matched in onActivityResult. An OK result from the files screen replaces programacaoTO with
	 * the copy it returns.
	 */
	private static int				REQUEST_CODE_ARQUIVOS_LINKS	= 2;

	/**
	 * The rating being edited. It starts as a blank object holding only the event, entry and
	 * visitant ids. fillAvaliacao replaces it with the stored rating when there is one.
	 */
	private AvaliacaoProgramacaoTO	avaliacaoProgramacaoTO;
	private View					viewPrincipal;
	private String					idProgramacao;
	private String					idEvento;
	private String					idVisitante;
	/**
	 * Set by fillAvaliacao. While true, showDialogAvaliacao keeps the stored score instead of
	 * overwriting it with the star that was tapped.
	 */
	private boolean					possuiAvaliacao;
	private AQuery					aQuery;
	private CustomizacaoCliente		customizacaoCliente;

	@BindView(R.id.nestedScrollView)
	protected NestedScrollView		nestedScrollView;
	@BindView(R.id.textToolbarTitle)
	protected TextView				textToolbarTitle;
	@BindView(R.id.collapsingToolbarLayout)
	protected CollapsingToolbarLayout collapsingToolbarLayout;
	@BindView(R.id.textview_grupo)
	protected TextView				textViewGrupo;
	@BindView(R.id.view_grupo)
	protected View					viewGrupo;
	@BindView(R.id.appBarLayout)
	protected AppBarLayout			appBarLayout;
	@BindView(R.id.textviewNome)
	protected TextView				textviewNome;
	@BindView(br.com.lannevio.forumdeacessoparagestores.R.id.toolbar)
	protected Toolbar				toolbar;
	@BindView(R.id.textview_alterar_avaliacao)
	protected TextView				textAlterarAvaliacao;

	private ProgramacaoTO			programacaoTO;
	private LocalTO					localTO;

	/**
	 * Starts empty so the adapter always has a list. loadPalestrantes replaces it with a new list,
	 * so it must run before setupListaPalestrantes hands the reference to the adapter.
	 */
	private List<PalestranteTO>		palestrantes				= new ArrayList<>();
	/**
	 * At most one instance of each task kind is tracked. Starting a new one cancels the previous
	 * one, and onDestroy cancels whatever is left.
	 */
	private ProcessoAvaliacao		processoAvaliacao;
	private ProcessoInscricaoPalestra processoInscricao;
	private ProcessoRemoverInscricaoPalestra processoRemoverInscricao;

	/**
	 * The document and row waiting for the storage permission answer. They are kept so
	 * onRequestPermissionsResult can open the document once access is granted.
	 */
	private DocumentoTO				documentoTmp;
	private View					viewLinhaTmp;
	/**
	 * Shares the value 1 with REQUEST_CODE_AVALIAR. This causes no clash, because permission
	 * answers arrive in onRequestPermissionsResult and screen results arrive in onActivityResult.
	 */
	private int						PERMISSION_ESCREVER_STORAGE	= 1;

	/**
	 * The intent must carry a Parcelable under "ProgramacaoTO"; without extras, getExtras()
	 * returns null and the screen cannot start. The setup order matters. The toolbar needs the
	 * group, and the rating setup needs the three ids assigned just before it.
	 */
	@Override protected void onCreate ( final Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		this.setContentView( R.layout.ly_detalhe_programacao );

		ButterKnife.bind( this );

		customizacaoCliente = new CustomizacaoCliente( this );

		// The intent copy is only used to find the stored row and for the analytics event. After
		// this it may be replaced.
		programacaoTO = getIntent().getExtras().getParcelable( "ProgramacaoTO" );

		AnalyticsHelper.trackAgendaVisualizada( this, programacaoTO.getAtividadeNome() );

		viewPrincipal = findViewById( R.id.maincontent );
		aQuery = new AQuery( viewPrincipal );

		// Atualiza o TO com o próprio do banco
		final ProgramacaoPO po = new ProgramacaoDAO( this ).findByPK( programacaoTO.getId().toString( ) );
		// The stored copy, with its group, replaces the intent copy before anything is shown, so
		// every screen part reads the stored flags and a caller may hand over a copy without its
		// group (a push, an inbox row).
		if ( po != null && po.getProgramacaoTO( )!= null)
		{
			programacaoTO = po.getProgramacaoTO( );
			
			GrupoProgramacaoDAO grupoDao = new GrupoProgramacaoDAO(this);
			// The group is looked up by its external id. setupGrupo, called from setupToolbar,
			// reads it right after.
			programacaoTO.setGrupoProgramacaoTO(grupoDao.findByChaveExterna(programacaoTO.getIdGrupoProgramacao()).getGrupoProgramacaoTO());
		}

		setupToolbar( );

		// Scroll
		setupScrollView( );

		// Informações básicas
		setupInfoView( );

		// The rating calls use the entry's code, not its local primary key.
		idProgramacao = programacaoTO.getCodigo( );
		idEvento = EventoPrefs.getEvento( this ).getCodigo( );
		idVisitante = VisitantePrefs.getVisitante( this ).getIdVisitante( );

		avaliacaoProgramacaoTO = new AvaliacaoProgramacaoTO( );
		avaliacaoProgramacaoTO.setIdEvento( idEvento );
		avaliacaoProgramacaoTO.setIdProgramacao( idProgramacao );
		avaliacaoProgramacaoTO.setIdVisitante( idVisitante );
		// An empty rating id marks a rating that does not exist yet on the server.
		avaliacaoProgramacaoTO.setIdAvaliacaoProgramacao( "" );

		// Pergunta e conteúdo extra
		setupActionButtons( );

		// Avaliações
		setupAvaliacao( );

		// Lista de palestrantes
		loadPalestrantes( null );
		setupListaPalestrantes( );
	}

	private void setupToolbar ( )
	{
		// The close icon is tinted with the client's primary color. Tapping it behaves like the
		// back button.
		toolbar.setNavigationIcon( TintHelper.tintDrawable( this, R.drawable.icon_nav_close, ColorHelper.getCorPrimaria( this ) ) );
		toolbar.setNavigationOnClickListener( new View.OnClickListener( )
		{
			@Override public void onClick ( final View view )
			{
				onBackPressed( );
			}
		} );

		// The title stays hidden at first. The scroll listener shows it once the big name label
		// has scrolled halfway out of view.
		textToolbarTitle.setText( programacaoTO.getAtividadeNome( ) );
		textToolbarTitle.setVisibility( View.GONE );
		
		setupGrupo( );
		
		// Verifica se possui o menu de blocos de notas.
		setupBotaoBlocoDeNotas( );
	}

	/**
	 * Switches the small toolbar title on and off so that the entry name is shown in exactly one
	 * place.
	 */
	private void setupScrollView ( )
	{
		nestedScrollView.setOnScrollChangeListener( new NestedScrollView.OnScrollChangeListener( )
		{
			@Override public void onScrollChange ( final NestedScrollView v, final int scrollX, final int scrollY, final int oldScrollX, final int oldScrollY )
			{
				float nameY = textviewNome.getY( );
				float nameHighestY = nameY + textviewNome.getHeight( );
				// The midpoint of the name label. For example, with the name at y = 200 and height
				// 60, the limit is (200 + 260) / 2 = 230. A scrollY of 231 shows the toolbar
				// title, and 230 or less hides it.
				double limiteParaExibicao = (nameY + nameHighestY) / 2.0;

				if ( scrollY > limiteParaExibicao )
				{
					textToolbarTitle.setVisibility( View.VISIBLE );
				}
				else
				{
					textToolbarTitle.setVisibility( View.GONE );
				}
			}
		} );
	}

	/**
	 * The colored group marker shows only when agendaPadrao is a non-blank number equal to 0. A
	 * blank value or any other number hides the marker.
	 */
	private void setupGrupo ( )
	{
		// agendaPadrao must hold digits when it is not blank, because Integer.parseInt throws on
		// any other text.
		if ( StringHelper.isNotBlank( programacaoTO.getGrupoProgramacaoTO( ).getAgendaPadrao( ) ) && Integer.parseInt( programacaoTO.getGrupoProgramacaoTO( ).getAgendaPadrao( ) ) == 0 )
		{
			GradientDrawable circle = (GradientDrawable) viewGrupo.getBackground( );
			// The group color must be a string that Color.parseColor accepts, such as "#RRGGBB".
			// The cast assumes the marker background is a GradientDrawable.
			circle.setColor( Color.parseColor( programacaoTO.getGrupoProgramacaoTO( ).getCor( ) ) );
			
			textViewGrupo.setText( programacaoTO.getGrupoProgramacaoTO( ).getDescricao( ) );
		}
		else
		{
			viewGrupo.setVisibility( View.GONE );
		}
	}
	
	
	/**
	 * The notes shortcut appears only when the dashboard menu holds an entry for the notes
	 * feature. This keeps the toolbar in step with the features the event has enabled.
	 */
	private void setupBotaoBlocoDeNotas ( )
	{
		// Se possui o bloco de notas no menu
		boolean possuiBlocoDeNotas = false;
		final MenuDAO menuDAO = new MenuDAO( this );
		List<MenuPO> menus = menuDAO.findAll( MenuTO.TIPO_MENU_DASHBOARD );
		for ( MenuPO menuPO : menus )
		{
			// Menu rows store the feature id as text, so the enum's integer id is turned into a
			// string before comparing.
			if ( menuPO.getMenuTO().getIdFuncionalidade().equals(Integer.toString(FuncionalidadeTP.BLOCO_NOTAS.getIdFuncionalidade()) ))
			{
				possuiBlocoDeNotas = true;
				break;
			}
		}

		if ( possuiBlocoDeNotas )
		{
			MenuItem blocoDeNotas = toolbar.getMenu().add("Bloco de notas");
			blocoDeNotas.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			Drawable drawable = TintHelper.tintDrawable( this, R.drawable.icon_nav_note, ColorHelper.getCorPrimaria( this));
			blocoDeNotas.setIcon(drawable);
			blocoDeNotas.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem menuItem) {
					// The notes screen is opened with no note (null) and the entry's code, so the
					// notes are tied to this entry.
					startActivity( DetalheBlocoDeNotasActivity.createIntent( DetalheProgramacaoActivity.this, null, programacaoTO.getCodigo() ) );
					return true;
				}
			});
		}
	}

	/**
	 * Fills the name, the optional description, the day-and-time line and the location from
	 * programacaoTO. Each optional part is hidden when its data is missing.
	 */
	private void setupInfoView ( )
	{

		( (AQuery) aQuery.id( R.id.textviewNome ) ).text( programacaoTO.getAtividadeNome( ) );
		if ( StringHelper.isNotBlank( programacaoTO.getAtividadeDescricao( ) ) )
		{
			( (AQuery) aQuery.id( R.id.textviewSobre ) ).visible( );
			( (AQuery) aQuery.id( R.id.textviewSobre ) ).text( programacaoTO.getAtividadeDescricao( ) );
		}
		else
		{
			( (AQuery) aQuery.id( R.id.textviewSobre ) ).gone( );
		}

		StringBuilder builderDiaSemana = new StringBuilder( );
		// This comparator looks only at the date fields, so any start time on today's date
		// compares as 0.
		final DateTimeComparator dtComp = DateTimeComparator.getDateOnlyInstance( );
		if ( dtComp.compare( programacaoTO.getHoraInicio( ), new Date( ) ) == 0 )
		{
			builderDiaSemana.append( getString( R.string.hoje ) );
		}
		else
		{
			final DateTime amanha = DateTime.now( ).plusDays( 1 );
			// For example, an entry starting tomorrow at 09:00 gets the "amanha" label. One
			// starting two days ahead falls through to the weekday name from the "EEEE" pattern,
			// with its first letter capitalized.
			if ( dtComp.compare( programacaoTO.getHoraInicio( ), amanha ) == 0 )
			{
				builderDiaSemana.append( getString( R.string.amanha ) );
			}
			else
			{
				String diaSemana = DataHelper.format( programacaoTO.getHoraInicio( ), "EEEE" );
				builderDiaSemana.append( StringUtils.capitalize( diaSemana ) );
			}
		}

		// Start and end are both formatted as hours and minutes through the client's formatter. A
		// typical result is "<day>, 09:00 às 10:30".
		SimpleDateFormat sdf = customizacaoCliente.getSimpleDateFormat( "HH:mm" );

		StringBuilder builderDetalhes = new StringBuilder( );
		builderDetalhes.append( builderDiaSemana ) //
			.append( ", " ) //
			.append( sdf.format( programacaoTO.getHoraInicio( ) ) ) //
			.append( " às " ) //
			.append( sdf.format( programacaoTO.getHoraFim( ) ) );
		( (AQuery) aQuery.id( R.id.textviewDetalhes ) ).text( builderDetalhes.toString( ) );

		// The location row is shown whenever the entry has a location id. The name text and tap
		// action are only set when the local table has that location.
		if ( programacaoTO.getIdLocal( ) != null )
		{
			( (AQuery) aQuery.id( R.id.layoutLocal ) ).visible( );
			
			LocalPO localPO = new LocalDAO(this).findByChaveExterna(programacaoTO.getIdLocal( ).toString( ));
			if ( localPO != null )
			{
				// Stored in a field so that the click listener below can pass the same object to
				// the map screen.
				localTO = localPO.getLocalTO();
				( (AQuery) aQuery.id( R.id.textviewLocal ) ).text( localTO.getNome( ) );
				// Tapping the location opens the venue map of its room.
				( (AQuery) aQuery.id( R.id.layoutLocal ) ).clicked( new View.OnClickListener( )
				{
					@Override public void onClick ( final View v )
					{
						Intent intent = new Intent( DetalheProgramacaoActivity.this, MapaProgramacaoActivity.class );
						intent.putExtra( "LocalTO", localTO );
						startActivity( intent );
					}
				} );
			}
		}
		else
		{
			( (AQuery) aQuery.id( R.id.layoutLocal ) ).gone( );
		}
	}

	/**
	 * Each button hides itself when its feature is off for this entry, so the order here only
	 * affects setup, not layout.
	 */
	private void setupActionButtons ( )
	{
		setupBotaoPergunta( );
		setupBotaoInscrito( );
		setupBotaoArquivos( );
		setupBotaoFavorito( );
	}

	/**
	 * Tints the question button. It stays visible only when possuiPergunta parses to a number
	 * above 0; null or "0" hides it.
	 */
	private void setupBotaoPergunta ( )
	{
		aQuery.id( R.id.textview_enviar_pergunta ).textColor( ColorHelper.getCorPrimaria( this ) ) //
			.getTextView( ).setCompoundDrawablesWithIntrinsicBounds( null, TintHelper.tintDrawable( this, R.drawable.icon_nav_ask, ColorHelper.getCorPrimaria( this ) ),
				null, null );

		if ( programacaoTO.getPossuiPergunta() != null && Integer.parseInt(programacaoTO.getPossuiPergunta()) > 0 )
		{
			viewPrincipal.findViewById( R.id.textview_enviar_pergunta ).setOnClickListener( new View.OnClickListener( )
			{
				@Override public void onClick ( final View v )
				{
					Intent intent = new Intent( DetalheProgramacaoActivity.this, FuncionalidadeTP.PERGUNTAS.getActivityClass( ) );
					intent.putExtra( "ProgramacaoTO", programacaoTO );
					startActivity( intent );
				}
			} );
		}
		else
		{
			viewPrincipal.findViewById( R.id.textview_enviar_pergunta ).setVisibility( View.GONE );
		}
	}

	/**
	 * Sign-up is offered only when possuiInscricao parses above 0. The button's look follows the
	 * stored inscrito flag.
	 */
	private void setupBotaoInscrito ( )
	{
		if ( programacaoTO.getPossuiInscricao( ) != null && Integer.parseInt(programacaoTO.getPossuiInscricao()) > 0 )
		{
			updateBotaoInscrito( programacaoTO.getInscrito() );
			
			aQuery.id( R.id.textview_inscrever ).clicked( new View.OnClickListener( )
			{
				@Override public void onClick ( final View v )
				{
					// The flag is read at tap time. The same button therefore signs up or
					// withdraws depending on the last result that was stored.
					if ( !programacaoTO.getInscrito() )
					{	
						if ( processoInscricao != null )
						{
							// Cancelling the previous task first keeps only one sign-up request
							// per kind in flight. Later results then come only from the newest
							// task.
							processoInscricao.cancel( true );
						}
						processoInscricao = new ProcessoInscricaoPalestra( DetalheProgramacaoActivity.this, programacaoTO.getCodigo( ) );
						AsynctaskHelper.executeAsyncTask( processoInscricao );
					}
					else 
					{
						if ( processoRemoverInscricao != null )
						{
							processoRemoverInscricao.cancel( true );
						}
						processoRemoverInscricao = new ProcessoRemoverInscricaoPalestra( DetalheProgramacaoActivity.this, programacaoTO.getCodigo( ) );
						AsynctaskHelper.executeAsyncTask( processoRemoverInscricao );
					}
				}
			} );
		}
		else
		{
			viewPrincipal.findViewById( R.id.textview_inscrever ).setVisibility( View.GONE );
		}
	}

	/**
	 * Both states use the primary color for the text. Only the "off" icon is tinted, and the "on"
	 * icon keeps its own colors.
	 */
	private void updateBotaoInscrito ( boolean inscrito )
	{
		if ( inscrito )
		{
			aQuery.id( R.id.textview_inscrever ).getTextView( ).setCompoundDrawablesWithIntrinsicBounds( null,
				ContextCompat.getDrawable( this, R.drawable.icon_activity_subscribe_on ), null, null );

			( (AQuery) aQuery.id( R.id.textview_inscrever ).textColor( ColorHelper.getCorPrimaria( this ) ) ) //
				.text( R.string.inscrito );
		}
		else
		{
			aQuery.id( R.id.textview_inscrever ).getTextView( ).setCompoundDrawablesWithIntrinsicBounds( null,
				TintHelper.tintDrawable( this, R.drawable.icon_activity_subscribe_off, ColorHelper.getCorPrimaria( this ) ), null, null );

			( (AQuery) aQuery.id( R.id.textview_inscrever ).textColor( ColorHelper.getCorPrimaria( this ) ) ) //
				.text( R.string.inscrever );
		}
	}

	/**
	 * Works like updateBotaoInscrito, using the favorite icons and the favorito or favoritar
	 * labels.
	 */
	private void updateBotaoFavorito ( boolean favorito )
	{
		if ( favorito )
		{
			aQuery.id( R.id.textview_salvar ).getTextView( ).setCompoundDrawablesWithIntrinsicBounds( null,
				ContextCompat.getDrawable( this, R.drawable.icon_nav_favorite_on ), null, null );

			( (AQuery) aQuery.id( R.id.textview_salvar ).textColor( ColorHelper.getCorPrimaria( this ) ) ) //
				.text( R.string.favorito );
		}
		else
		{
			aQuery.id( R.id.textview_salvar ).getTextView( ).setCompoundDrawablesWithIntrinsicBounds( null,
				TintHelper.tintDrawable( this, R.drawable.icon_nav_favorite, ColorHelper.getCorPrimaria( this ) ), null, null );

			( (AQuery) aQuery.id( R.id.textview_salvar ).textColor( ColorHelper.getCorPrimaria( this ) ) ) //
				.text( R.string.favoritar );
		}
	}

	/**
	 * The files button shows only when DocumentoDAO finds documents for this entry. The listener
	 * is attached in both cases.
	 */
	private void setupBotaoArquivos ( )
	{
		DocumentoDAO daoDocumento = new DocumentoDAO(this); 
		if (!daoDocumento.findByProgramacao( programacaoTO).isEmpty()) {
			( (AQuery) aQuery.id( R.id.textview_arquivos) ).visible( );
		}
		else {
			( (AQuery) aQuery.id( R.id.textview_arquivos) ).gone( );
		}
		aQuery.id( R.id.textview_arquivos ).textColor( ColorHelper.getCorPrimaria( this ) ) //
			.getTextView( ).setCompoundDrawablesWithIntrinsicBounds( null,
				TintHelper.tintDrawable( this, R.drawable.icon_nav_attachment, ColorHelper.getCorPrimaria( this ) ), null, null );

		(( (AQuery) aQuery.id( R.id.textview_arquivos) )).clicked( new View.OnClickListener( )
		{
			@Override public void onClick ( final View v )
			{
				Intent intent = new Intent( DetalheProgramacaoActivity.this, ArquivosLinksActivity.class);
				intent.putExtra( "ProgramacaoTO", programacaoTO );
				// Started for a result so that onActivityResult can take back the entry this
				// screen returns.
				startActivityForResult( intent, REQUEST_CODE_ARQUIVOS_LINKS );
			}
		} );
	}
	

	/**
	 * A favorite is saved locally only, with no server call. Two broadcasts then tell other lists
	 * to refresh.
	 */
	private void setupBotaoFavorito ( )
	{
		updateBotaoFavorito( programacaoTO.isFavorito( ) );

		( (AQuery) aQuery.id( R.id.textview_salvar ) ).clicked( new View.OnClickListener( )
		{
			@Override public void onClick ( final View v )
			{
				// The button is redrawn from the negated old value first. The next line stores 1
				// when the old value was false and 0 when it was true, so the button and the
				// stored flag end up the same.
				updateBotaoFavorito( ! programacaoTO.isFavorito( ) );
				programacaoTO.setFavorito( ! programacaoTO.isFavorito( ) ? 1 : 0 );

				// Atualiza no banco de dados.
				ProgramacaoDAO programacaoDAO = new ProgramacaoDAO(DetalheProgramacaoActivity.this);
				// Writes the whole entry back, so any other changed fields on programacaoTO are
				// saved too.
				programacaoDAO.update(new ProgramacaoPO(programacaoTO));
				
				// Atualizar a lista de favoritos.
				Intent intent = new Intent();
				// Two separate actions are sent: one for the favorites list and one for schedule
				// lists in general.
				intent.setAction( Actions.getActionUpdateProgramacaoFavoritos() );
    			sendBroadcast(intent);
    			
    			intent = new Intent();
				intent.setAction( Actions.getActionUpdateProgramacao() );
    			sendBroadcast(intent);
			}
		} );
	}

	/**
	 * Builds a vertical list over the palestrantes field. The question shortcut on each row
	 * follows the same possuiPergunta rule as the main question button.
	 */
	private void setupListaPalestrantes ( )
	{
		final RecyclerView recyclerView = (RecyclerView) findViewById( R.id.listviewPalestrantes );

		final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager( this, LinearLayoutManager.VERTICAL, false );
		recyclerView.setLayoutManager( layoutManager );

		final DetalheProgramacaoPalestranteAdapter adapter = new DetalheProgramacaoPalestranteAdapter( );
		adapter.setData( palestrantes );
		adapter.mostrarPerguntaNosPalestrantes( programacaoTO.getPossuiPergunta() != null && Integer.parseInt(programacaoTO.getPossuiPergunta()) > 0 );

		adapter.setOnItemClickListener( new DetalheProgramacaoPalestranteAdapter.OnItemClickListener( )
		{
			@Override public void onItemClicked ( final int position )
			{
				final Bundle bundle = getIntent( ).getExtras( );
				// Speaker rows open the speaker detail only when the ORIGEM key is present in the
				// intent. Without it, taps on a row do nothing.
				if ( bundle.containsKey( ORIGEM ) )
				{
					final Intent intent = new Intent( DetalheProgramacaoActivity.this, DetalhePalestranteActivity.class );
					intent.putExtra( "PalestranteTO", (Parcelable) palestrantes.get( position ) );
					startActivity( intent );
				}
			}

			@Override public void onPerguntaClicked ( final int position )
			{
				final Intent intent = new Intent( DetalheProgramacaoActivity.this, FuncionalidadeTP.PERGUNTAS.getActivityClass( ) );
				intent.putExtra( "ProgramacaoTO", programacaoTO );
				// The speaker is passed along with the entry, so the question is sent to that
				// speaker.
				intent.putExtra( "PalestranteTO", (Parcelable) palestrantes.get( position ) );
				startActivity( intent );
			}
		} );
		recyclerView.setAdapter( adapter );

		// Se a lista estiver vazia, zerar a altura do label e da lista.
		if ( palestrantes.isEmpty( ) )
		{
			( (AQuery) aQuery.id( R.id.layout_palestrantes ) ).gone( );
		}
		else
		{
			( (AQuery) aQuery.id( R.id.layout_palestrantes ) ).visible( );
		}
	}

	/**
	 * When given null, which onCreate always passes, it rebuilds the list from the local speaker
	 * rows for this entry. When given a bundle, it keeps the current list.
	 */
	private void loadPalestrantes ( final Bundle savedInstanceState )
	{
		if ( savedInstanceState == null )
		{
			final PalestranteDAO palestranteDAO = new PalestranteDAO( this );
			List<PalestrantePO> palestrantesPo = palestranteDAO.findByProgramacao(programacaoTO );

			// A new list is created rather than filling the old one. Any adapter that already
			// holds the old reference would not see these rows.
			palestrantes = new ArrayList<>( palestrantesPo.size( ) );
			for ( final PalestrantePO palestrantePO : palestrantesPo )
			{
				PalestranteTO pessoa = palestrantePO.getPalestranteTO( );
				palestrantes.add( pessoa );
			}
		}
	}

	/**
	 * When rating is enabled, the rating block is shown only after ProcessoAvaliacao finishes.
	 * That task syncs the server's rating into the local table and then calls fillAvaliacao.
	 */
	private void setupAvaliacao ( )
	{
		textAlterarAvaliacao.setTextColor( ColorHelper.getCorPrimaria( this ) );

		// possuiAvaliacao is text and must parse to an integer; null or "0" hides the whole rating
		// block.
		if (programacaoTO.getPossuiAvaliacao() != null && Integer.parseInt(programacaoTO.getPossuiAvaliacao()) > 0 )
		{
			if ( processoAvaliacao != null )
			{
				processoAvaliacao.cancel( true );
			}
			processoAvaliacao = new ProcessoAvaliacao( this );
			AsynctaskHelper.executeAsyncTask( processoAvaliacao );
		}
		else
		{
			viewPrincipal.findViewById( R.id.layoutAvaliacao ).setVisibility( View.GONE );
		}
	}

	/**
	 * Reads the visitant's current rating for this entry from the local table and draws it. It
	 * runs after the sync task and again after the rating screen returns.
	 */
	private void fillAvaliacao ( )
	{
		final AvaliacaoProgramacaoDAO dao = new AvaliacaoProgramacaoDAO( this );
		final List<AvaliacaoProgramacaoPO> results = dao.findAvaliacaoAtual( idEvento, idProgramacao, idVisitante );

		final int qtdResultados = results.size( );
		if ( qtdResultados > 0 )
		{
			possuiAvaliacao = true;
			findViewById( R.id.layout_gostei ).setVisibility( View.GONE );

			// Only the first row is used when the query returns more than one.
			avaliacaoProgramacaoTO = results.get( 0 ).getAvaliacaoProgramacaoTO( );
			final int nota = Integer.parseInt( avaliacaoProgramacaoTO.getNota( ) );
			ImageView star1 = (ImageView) viewPrincipal.findViewById( R.id.rating_star_1 );
			ImageView star2 = (ImageView) viewPrincipal.findViewById( R.id.rating_star_2 );
			ImageView star3 = (ImageView) viewPrincipal.findViewById( R.id.rating_star_3 );
			ImageView star4 = (ImageView) viewPrincipal.findViewById( R.id.rating_star_4 );
			ImageView star5 = (ImageView) viewPrincipal.findViewById( R.id.rating_star_5 );

			// All stars are reset first so that redrawing after a lower score leaves no stale
			// filled stars.
			star1.setImageResource( R.drawable.icon_star_off );
			star2.setImageResource( R.drawable.icon_star_off );
			star3.setImageResource( R.drawable.icon_star_off );
			star4.setImageResource( R.drawable.icon_star_off );
			star5.setImageResource( R.drawable.icon_star_off );

			// A score of n fills stars 1 to n. For example, nota 3 fills stars 1, 2 and 3, leaves
			// 4 and 5 empty, and nota 0 fills none. The score must be numeric text.
			if ( nota > 0 )
			{
				star1.setImageResource( R.drawable.icon_star_on );
			}
			if ( nota > 1 )
			{
				star2.setImageResource( R.drawable.icon_star_on );
			}
			if ( nota > 2 )
			{
				star3.setImageResource( R.drawable.icon_star_on );
			}
			if ( nota > 3 )
			{
				star4.setImageResource( R.drawable.icon_star_on );
			}
			if ( nota > 4 )
			{
				star5.setImageResource( R.drawable.icon_star_on );
			}

			if ( StringUtils.isNotBlank( avaliacaoProgramacaoTO.getComentario( ) ) )
			{
				( (TextView) viewPrincipal.findViewById( R.id.textview_comentario ) ).setText( "\"" + avaliacaoProgramacaoTO.getComentario( ).trim( ).replace( "\n", " " )
					+ "\"" );
			}
			else
			{
				( (TextView) viewPrincipal.findViewById( R.id.textview_comentario ) ).setText( R.string.ainda_nao_comentou );
			}
			( (TextView) viewPrincipal.findViewById( R.id.textview_atividade_avaliada ) ).setText( R.string.avalie_esta_atividade );

			viewPrincipal.findViewById( R.id.textview_comentario ).setVisibility( View.VISIBLE );
			viewPrincipal.findViewById( R.id.layout_alterar_avaliacao ).setVisibility( View.VISIBLE );
		}
		else
		{
			possuiAvaliacao = false;

			( (TextView) viewPrincipal.findViewById( R.id.textview_atividade_avaliada ) ).setText( R.string.avalie_essa_atividade );

			viewPrincipal.findViewById( R.id.textview_comentario ).setVisibility( View.GONE );
			viewPrincipal.findViewById( R.id.layout_alterar_avaliacao ).setVisibility( View.GONE );
		}

		viewPrincipal.findViewById( R.id.layoutAvaliacao ).setVisibility( View.VISIBLE );

		// Tapping the block opens the rating screen with score 0. Tapping star k opens it with
		// score k, from 1 to 5.
		viewPrincipal.findViewById( R.id.layoutSelecionavelAvaliacao ).setOnClickListener( new View.OnClickListener( )
		{
			@Override public void onClick ( final View view )
			{
				showDialogAvaliacao( 0 );
			}
		} );

		viewPrincipal.findViewById( R.id.frame_star_1 ).setOnClickListener( new View.OnClickListener( )
		{
			@Override public void onClick ( final View view )
			{
				showDialogAvaliacao( 1 );
			}
		} );

		viewPrincipal.findViewById( R.id.frame_star_2 ).setOnClickListener( new View.OnClickListener( )
		{
			@Override public void onClick ( final View view )
			{
				showDialogAvaliacao( 2 );
			}
		} );

		viewPrincipal.findViewById( R.id.frame_star_3 ).setOnClickListener( new View.OnClickListener( )
		{
			@Override public void onClick ( final View view )
			{
				showDialogAvaliacao( 3 );
			}
		} );

		viewPrincipal.findViewById( R.id.frame_star_4 ).setOnClickListener( new View.OnClickListener( )
		{
			@Override public void onClick ( final View view )
			{
				showDialogAvaliacao( 4 );
			}
		} );

		viewPrincipal.findViewById( R.id.frame_star_5 ).setOnClickListener( new View.OnClickListener( )
		{
			@Override public void onClick ( final View view )
			{
				showDialogAvaliacao( 5 );
			}
		} );
	}

	/**
	 * A new rating takes the tapped score as its starting value. An existing rating keeps its
	 * stored score and is only opened for editing.
	 */
	private void showDialogAvaliacao ( final int nota )
	{
		if ( ! possuiAvaliacao )
		{
			avaliacaoProgramacaoTO.setNota( String.valueOf( nota ) );
		}

		final Intent it = new Intent( this, AvaliacaoProgramacaoActivity.class );
		it.putExtra( "ProgramacaoTO", programacaoTO );
		it.putExtra( "AvaliacaoProgramacaoTOParam", avaliacaoProgramacaoTO );
		startActivityForResult( it, REQUEST_CODE_AVALIAR );
	}

	/**
	 * Sends the content request for this entry. The three button states 100, 101 and 102 match the
	 * states named in the comments here and in mostrarAreaSolicitacaoConteudo.
	 */
	private void pedirConteudo ( final BotaoSolicitarConteudo botao )
	{
		// Carregando
		botao.setEstado( 101 );

		// A new Retrofit client is built on every call against the client's domain. The Jackson
		// converter parses the reply.
		Retrofit retrofit = new Retrofit.Builder( ).baseUrl( customizacaoCliente.getDominio( ) ) //
			.addConverterFactory( JacksonConverterFactory.create( ) ) //
			.build( );

		MSEventoServices retrofitService = retrofit.create( MSEventoServices.class );

		final String idVisitante = VisitantePrefs.getVisitante( this ).getIdVisitante( );
		// Both ids are sent as text/plain request bodies, in the order the service method expects:
		// visitant first, then entry.
		RequestBody idProgramacao = RequestBody.create( MediaType.parse( "text/plain" ), programacaoTO.getCodigo( ) );
		RequestBody idVisitanteBody = RequestBody.create( MediaType.parse( "text/plain" ), idVisitante );
		Call<RetornoListaWS<SolicitacaoConteudoTO>> call = retrofitService.pedirConteudoPalestra( idVisitanteBody, idProgramacao );

		call.enqueue( new Callback<RetornoListaWS<SolicitacaoConteudoTO>>( )
		{
			@Override public void onResponse ( Call<RetornoListaWS<SolicitacaoConteudoTO>> call, Response<RetornoListaWS<SolicitacaoConteudoTO>> response )
			{
				RetornoListaWS<SolicitacaoConteudoTO> retorno = response.body( );
				// Success means the reply holds at least one record. A null body, as after an HTTP
				// error, counts as a failure.
				if ( retorno != null && retorno.getResultado( ) != null && retorno.getResultado( ).getRegistros( ) != null && ! retorno.getResultado( ).getRegistros( ).isEmpty( ) )
				{
					// Enviado
					botao.setEstado( 102 );
					// Saving the flag lets mostrarAreaSolicitacaoConteudo show the sent state the
					// next time the entry is opened.
					programacaoTO.setPediuConteudoExtra( true );
					new ProgramacaoDAO(DetalheProgramacaoActivity.this).update(new ProgramacaoPO(programacaoTO));
				}
				else
				{
					// The failure paths do not reset the button, so it keeps state 101. The
					// indefinite snackbar stays until the user retries, and a retry calls this
					// method again with the same button.
					Snackbar snackbar = Snackbar.make( viewPrincipal, R.string.erro_conexao, Snackbar.LENGTH_INDEFINITE ).setAction( R.string.tentar_novamente, new View.OnClickListener( )
					{
						@Override public void onClick ( View view )
						{
							pedirConteudo( botao );
						}
					} );
					snackbar.show( );
				}
			}

			@Override public void onFailure ( Call<RetornoListaWS<SolicitacaoConteudoTO>> call, Throwable t )
			{
				Snackbar snackbar = Snackbar.make( viewPrincipal, R.string.erro_conexao, Snackbar.LENGTH_INDEFINITE ).setAction( R.string.tentar_novamente, new View.OnClickListener( )
				{
					@Override public void onClick ( View view )
					{
						pedirConteudo( botao );
					}
				} );
				snackbar.show( );
			}
		} );
	}

	/**
	 * Called with a document and its row view. With write access already granted it opens the
	 * document at once. Otherwise it remembers both items and asks for permission.
	 */
	public void abrirDocumento ( DocumentoTO	documentoTO, View view )
	{
		if ( ContextCompat.checkSelfPermission( this, Manifest.permission.WRITE_EXTERNAL_STORAGE )!= PackageManager.PERMISSION_GRANTED)
		{
			viewLinhaTmp = view;
			documentoTmp = documentoTO;

			// The runtime request exists only from API 23. On older versions nothing more happens
			// here.
			if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
				requestPermissions( new String[] {
					Manifest.permission.WRITE_EXTERNAL_STORAGE }, PERMISSION_ESCREVER_STORAGE );
			}
		}
		else
		{
			DocumentoAdapter.abrirDocumentoSemPermissao(documentoTO, view, this);
		}
	}


	@Override
	public void onRequestPermissionsResult( int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult( requestCode, permissions, grantResults);

		// Only the storage request is handled. The remembered document opens when the first result
		// is granted.
		if ( requestCode == PERMISSION_ESCREVER_STORAGE )
		{
			if (grantResults.length > 0 &&
				grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				// The pending fields are kept after a grant. They are cleared only on denial,
				// together with a short toast.
				if ( documentoTmp != null && viewLinhaTmp != null )
				{
					DocumentoAdapter.abrirDocumentoSemPermissao(documentoTmp, viewLinhaTmp, this);
				}

			}
			else
			{
				// Permission Denied
				viewLinhaTmp = null;
				documentoTmp = null;
				Toast.makeText(this, R.string.permissao_negada , Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * Both request codes are checked separately. Each branch needs RESULT_OK, and a result with
	 * RESULT_OK is assumed to carry data.
	 */
	@Override public void onActivityResult ( final int requestCode, final int resultCode, final Intent data )
	{
		if ( requestCode == REQUEST_CODE_AVALIAR && resultCode == RESULT_OK )
		{
			final AvaliacaoProgramacaoTO avaliacao = (AvaliacaoProgramacaoTO) data.getSerializableExtra( "AvaliacaoProgramacaoTOParam" );

			// The rating block is reloaded only when the returned rating has a non-blank comment
			// or a score above 0. The block then reads from the local table, not from this
			// returned object.
			if ( avaliacao != null && ( StringHelper.isNotBlank( avaliacao.getComentario( ) ) || Integer.parseInt( avaliacao.getNota( ) ) > 0 ) )
			{
				fillAvaliacao( );
			}
		}
		if ( requestCode == REQUEST_CODE_ARQUIVOS_LINKS && resultCode == RESULT_OK )
		{
			// The files screen hands back its own copy of the entry, and that copy becomes the one
			// later handlers change and save.
			programacaoTO = data.getParcelableExtra( "ProgramacaoTO" );
		}
	}

	/**
	 * Cancels each tracked task. Any progress dialog still showing is dismissed so that it does
	 * not outlive the activity's window.
	 */
	@Override public void onDestroy ( )
	{
		super.onDestroy( );
		if ( processoAvaliacao != null )
		{
			processoAvaliacao.cancel( true );
		}
		if ( processoInscricao != null )
		{
			processoInscricao.cancel( true );
			if ( processoInscricao.progressDialog != null && processoInscricao.progressDialog.isShowing( ) )
			{
				processoInscricao.progressDialog.dismiss( );
			}
		}
		if ( processoRemoverInscricao != null )
		{
			processoRemoverInscricao.cancel( true );
			if ( processoRemoverInscricao.progressDialog != null && processoRemoverInscricao.progressDialog.isShowing( ) )
			{
				processoRemoverInscricao.progressDialog.dismiss( );
			}
		}
	}

	/**
	 * Shows the content-request area and sets the button's starting state from pediuConteudoExtra.
	 * A null flag counts as not requested.
	 */
	@Deprecated
	private void mostrarAreaSolicitacaoConteudo ( )
	{
		viewPrincipal.findViewById( R.id.solicitacao_conteudo_extra ).setVisibility( View.VISIBLE );

		final BotaoSolicitarConteudo botao = (BotaoSolicitarConteudo) viewPrincipal.findViewById( R.id.botao_solicitar_conteudo );
		if ( programacaoTO.getPediuConteudoExtra( ) != null && programacaoTO.getPediuConteudoExtra( ) )
		{
			// Já enviado
			botao.setEstado( 102 );
		}
		else
		{
			// Disponível para solicitar
			botao.setEstado( 100 );
		}

		botao.setOnClickListener( new View.OnClickListener( )
		{
			@Override public void onClick ( final View v )
			{
				// The tapped view is passed on, so pedirConteudo and its retries update this same
				// button.
				pedirConteudo( (BotaoSolicitarConteudo) v );
			}
		} );
	}

	/**
	 * Signs the visitant up for the entry through the base task, with a blocking progress dialog
	 * while it runs. On success it stores inscrito = true and redraws the button.
	 */
	private class ProcessoInscricaoPalestra extends AsyncTaskInscricaoPalestra
	{
		ProgressDialog	progressDialog;

		public ProcessoInscricaoPalestra (Context context, String idProgramacao )
		{
			super( context, idProgramacao );
		}

		@Override protected void onPreExecute ( )
		{
			// The dialog is created once per task and is not cancelable. onDestroy reaches it
			// through this field to dismiss it.
			if ( progressDialog == null )
			{
				progressDialog = AlertAndroid.getProgressDialog( DetalheProgramacaoActivity.this, R.string.aguarde, false );
			}
			progressDialog.show( );
		}

		@Override protected void onPostExecute ( final Boolean sucesso )
		{
			if ( progressDialog.isShowing( ) )
			{
				progressDialog.dismiss( );
			}

			if ( ! isCancelled( ) )
			{
				// Both the task result and a server status above 0 are needed. Any other outcome
				// shows the same message and leaves the stored flag as it was.
				if ( sucesso )
				{
					if ( retorno != null && retorno.getResultado( ) != null && retorno.getResultado( ).getStatus( )>0)
					{
						programacaoTO.setInscrito( true );
						new ProgramacaoDAO(DetalheProgramacaoActivity.this).update(new ProgramacaoPO(programacaoTO));
						updateBotaoInscrito( true );
					}
					else
					{
						AlertAndroid.showMessageDialog( DetalheProgramacaoActivity.this, R.string.nao_foi_possivel_completar_inscricao );
					}
				}
				else
				{
					AlertAndroid.showMessageDialog( DetalheProgramacaoActivity.this, R.string.nao_foi_possivel_completar_inscricao );
				}
			}
		}
	}
	
	/**
	 * Works like ProcessoInscricaoPalestra, but it withdraws the sign-up and stores inscrito =
	 * false on success.
	 */
	private class ProcessoRemoverInscricaoPalestra extends AsyncTaskRemoverInscricaoPalestra
	{
		ProgressDialog	progressDialog;
		
		public ProcessoRemoverInscricaoPalestra (Context context, String idProgramacao )
		{
			super( context, idProgramacao );
		}
		
		@Override protected void onPreExecute ( )
		{
			if ( progressDialog == null )
			{
				progressDialog = AlertAndroid.getProgressDialog( DetalheProgramacaoActivity.this, R.string.aguarde, false );
			}
			progressDialog.show( );
		}
		
		@Override protected void onPostExecute ( final Boolean sucesso )
		{
			if ( progressDialog.isShowing( ) )
			{
				progressDialog.dismiss( );
			}
			
			if ( ! isCancelled( ) )
			{
				if ( sucesso )
				{
					// Uses the same success rule as sign-up: the task succeeded and the server
					// status is above 0.
					if ( retorno != null && retorno.getResultado( ) != null && retorno.getResultado( ).getStatus( )>0)
					{
						programacaoTO.setInscrito( false );
						new ProgramacaoDAO(DetalheProgramacaoActivity.this).update(new ProgramacaoPO(programacaoTO));
						updateBotaoInscrito( false );
					}
					else
					{
						AlertAndroid.showMessageDialog( DetalheProgramacaoActivity.this, R.string.nao_foi_possivel_completar_inscricao );
					}
				}
				else
				{
					AlertAndroid.showMessageDialog( DetalheProgramacaoActivity.this, R.string.nao_foi_possivel_completar_inscricao );
				}
			}
		}
	}


	/**
	 * Downloads the visitant's rating of this entry, merges it into the local table, and then
	 * calls fillAvaliacao so that the block always draws from local data.
	 */
	private class ProcessoAvaliacao extends AsyncTask<Void, String, Boolean>
	{
		private static final String		TAG		= "ProcessoGetAvaliacao";

		protected Context				context;
		private CustomizacaoCliente		customizacaoCliente;

		RetornoListaWS<AvaliacaoProgramacaoTO> retornoWS;

		public ProcessoAvaliacao ( final Context context )
		{
			this.context = context;
			this.customizacaoCliente = new CustomizacaoCliente( context );
		}

		@Override public Boolean doInBackground ( final Void... params )
		{
			try
			{
				// Uses the shared mapper from ProcessoConfiguracao. The parametric type lets
				// Jackson build RetornoListaWS with AvaliacaoProgramacaoTO records.
				ObjectMapper mapper = ProcessoConfiguracao.mapper;

				JavaType javaType = mapper.getTypeFactory( ).constructParametricType( RetornoListaWS.class, AvaliacaoProgramacaoTO.class );
				Map<String, String> requestMap = new HashMap<String, String>( );
				requestMap.put( "id_evento", idEvento );
				requestMap.put( "id_programacao", idProgramacao );
				requestMap.put( "id_visitante", VisitantePrefs.getVisitante( DetalheProgramacaoActivity.this ).getIdVisitante( ) );

				// The URL is the client's domain, then the content environment path, then the
				// endpoint name. The three ids go as request parameters.
				String requestUrl = customizacaoCliente.getDominio( ) + customizacaoCliente.getAmbienteConteudo( ) + "getAvaliacaoProgramacao";
				RequestHelper request = new RequestHelper( );
				String json = request.get( TAG, requestUrl, requestMap, false );

				retornoWS = mapper.readValue( json, javaType );
				return true;
			}
			catch ( Exception e )
			{
				e.printStackTrace( );
				// Any failure, whether in the network, the parsing or the prefs, ends here as
				// false. onPostExecute then shows only what is already stored.
				return false;
			}
		}

		@Override protected void onPostExecute ( final Boolean sucesso )
		{
			if ( ! isCancelled( ) )
			{
				if ( sucesso && retornoWS != null && retornoWS.getResultado()!=null && retornoWS.getResultado().getRegistros() != null && retornoWS.getResultado().getRegistros( ).size( ) > 0 )
				{
					AvaliacaoProgramacaoDAO dao = new AvaliacaoProgramacaoDAO( DetalheProgramacaoActivity.this );
					for ( AvaliacaoProgramacaoTO avaliacao : retornoWS.getResultado().getRegistros() )
					{
						final AvaliacaoProgramacaoPO avaliacaoPO = new AvaliacaoProgramacaoPO( avaliacao );
						// Upsert by the server's rating id. A known rating gets its local id set
						// on the downloaded object and is updated. An unknown rating is created.
						final AvaliacaoProgramacaoPO avaliacaoAtualPO = dao.findByChaveExterna( avaliacao.getIdAvaliacaoProgramacao( ) );

						if ( avaliacaoAtualPO != null )
						{
							avaliacao.setId( avaliacaoAtualPO.getAvaliacaoProgramacaoTO( ).getId( ) );
							dao.update( avaliacaoPO );
						}
						else
						{
							dao.create( avaliacaoPO );
						}
					}
				}
				// Runs even when the download failed or returned nothing, so the block still
				// appears, filled from whatever is stored locally.
				fillAvaliacao( );
			}
		}
	}

}
