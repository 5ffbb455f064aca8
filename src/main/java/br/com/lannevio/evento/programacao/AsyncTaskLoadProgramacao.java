/*
 * Downloads the event's programme data from a remote service and mirrors it into the local
 * database, showing a progress dialog while it runs. doInBackground reads the stored sync record
 * and sends its programme date, with the event code, to six endpoints in turn: programme, place,
 * document, programme group, speaker and evaluation. It parses each JSON reply into a
 * RetornoListaWS of the matching type, upserts the records by external key and removes those
 * listed as excluded. When every section finishes, it saves the updated sync record, sends a
 * broadcast and reloads lista from the database. Being offline or any exception yields false, and
 * onPostExecute then shows an error dialog if a fragmentManager was given.
 */
package br.com.lannevio.evento.programacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.evento.Actions;
import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.persistencia.dao.AvaliacaoProgramacaoDAO;
import br.com.lannevio.evento.persistencia.dao.DocumentoDAO;
import br.com.lannevio.evento.persistencia.dao.GrupoProgramacaoDAO;
import br.com.lannevio.evento.persistencia.dao.LocalDAO;
import br.com.lannevio.evento.persistencia.dao.PalestranteDAO;
import br.com.lannevio.evento.persistencia.dao.ProgramacaoDAO;
import br.com.lannevio.evento.persistencia.dao.SincronizacaoDAO;
import br.com.lannevio.evento.persistencia.po.AvaliacaoProgramacaoPO;
import br.com.lannevio.evento.persistencia.po.DocumentoPO;
import br.com.lannevio.evento.persistencia.po.GrupoProgramacaoPO;
import br.com.lannevio.evento.persistencia.po.LocalPO;
import br.com.lannevio.evento.persistencia.po.PalestrantePO;
import br.com.lannevio.evento.persistencia.po.ProgramacaoPO;
import br.com.lannevio.evento.persistencia.po.SincronizacaoPO;
import br.com.lannevio.evento.persistencia.to.DocumentoTO;
import br.com.lannevio.evento.persistencia.to.GrupoProgramacaoTO;
import br.com.lannevio.evento.persistencia.to.LocalTO;
import br.com.lannevio.evento.persistencia.to.PalestranteTO;
import br.com.lannevio.evento.persistencia.to.ProgramacaoTO;
import br.com.lannevio.evento.persistencia.to.SincronizacaoTO;
import br.com.lannevio.evento.programacao.detalhe.AvaliacaoProgramacaoTO;
import br.com.lannevio.evento.util.AlertAndroid;
import br.com.lannevio.evento.util.LogHelper;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.lannevio.evento.util.RetornoListaWS;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AsyncTaskLoadProgramacao extends AsyncTask<Void, String, Boolean> {
	/**
	 * First holds the downloaded programmes, and after a successful run the rows returned by
	 * findCompleted(null); it is protected so subclasses can read it.
	 */
	protected List<ProgramacaoTO> lista;
	protected Context context;
	protected FragmentManager fragmentManager;
	private static final String TAG = "LoadProgramacao";
	/**
	 * Created lazily in onPreExecute, so a dialog assigned before execute is reused instead of
	 * replaced.
	 */
	ProgressDialog progressDialog;
	/**
	 * Supplies the domain and content-environment parts that every request URL is built from; it
	 * is rebuilt whenever the context changes.
	 */
	private CustomizacaoCliente customizacaoCliente;

	/**
	 * Only this constructor sets fragmentManager, and onPostExecute uses it, when set, on every
	 * run that isn't cancelled.
	 */
	public AsyncTaskLoadProgramacao(Context context, FragmentManager fragmentManager) {
		super();
		this.context = context;
		this.fragmentManager = fragmentManager;
		customizacaoCliente = new CustomizacaoCliente(context);
	}
	/**
	 * Leaves fragmentManager null, so onPostExecute returns before it can show the error dialog.
	 */
	public AsyncTaskLoadProgramacao(Context context) {
		super();
		this.context = context;
		customizacaoCliente = new CustomizacaoCliente(context);
	}
	/**
	 * The context field is still null when CustomizacaoCliente is built here, so setContext has to
	 * be called before execute.
	 */
	public AsyncTaskLoadProgramacao() {
		super();
		customizacaoCliente = new CustomizacaoCliente(context);
	}
	
	/**
	 * Rebuilds customizacaoCliente so that later URLs follow the new context.
	 */
	public void setContext(Context context) {
		this.context = context;
		customizacaoCliente = new CustomizacaoCliente(context);
	}

	@Override
	protected void onPreExecute() {
		if (progressDialog == null) {
			progressDialog = AlertAndroid.getProgressDialog(context, false);
		}
		progressDialog.show();
	}

	@Override
	public Boolean doInBackground(Void... obj) {
		ProgramacaoDAO programacaoDAO = new ProgramacaoDAO(context);
		LocalDAO localDAO = new LocalDAO(context);
		DocumentoDAO documentoDAO = new DocumentoDAO(context);
		GrupoProgramacaoDAO gpDAO = new GrupoProgramacaoDAO(context);
		try {
			// Returning here happens before any request or write, so the stored sync markers stay
			// as they were.
			if(!FragmentExtended.isOnline(context))return false;
			SincronizacaoDAO sincronizacaoDAO = new SincronizacaoDAO(context);
			SincronizacaoTO sincronizacaoTO = sincronizacaoDAO.get();
			
			String url;
			
			String dataRegistro = sincronizacaoTO.getProgramacao();
			Map<String,String> params = new HashMap<>();
			// This one map, holding the last programme sync date and the event code, is sent
			// unchanged with all six requests.
			params.put("data_registro", dataRegistro);
			params.put("id_evento",EventoPrefs.getEvento(context).getCodigo());
			String result;
			
			ObjectMapper objectMapper = ProcessoConfiguracao.mapper;
			JavaType type = null;
			RetornoListaWS<?> retornoListaProgramacao = null;
			
			// Building the parametric type RetornoListaWS<ProgramacaoTO> lets Jackson fill
			// registros with ProgramacaoTO objects rather than generic maps; each later section
			// rebuilds it for its own type.
			type = objectMapper.getTypeFactory().constructParametricType(RetornoListaWS.class, ProgramacaoTO.class);

			url = customizacaoCliente.getDominio()+customizacaoCliente.getAmbienteConteudo()+ "getProgramacao";
			LogHelper.log(TAG, url);
			LogHelper.log(TAG, params.toString());
			result = new RequestHelper().get(TAG, url, params, false);
			LogHelper.log(TAG, result);
			retornoListaProgramacao = objectMapper.readValue(result, type);

			// The new marker is only set in memory here. It is persisted by
			// sincronizacaoDAO.update at the end, so if a later section throws, no marker is saved
			// and the next run asks again from the old date.
			sincronizacaoTO.setProgramacao(retornoListaProgramacao.getResultado().getDataRegistro());

			lista = ((List<ProgramacaoTO>)retornoListaProgramacao.getResultado().getRegistros());
			for(ProgramacaoTO programacao : lista) {
				// Upsert by external key: for server record "42" already stored as row id 7, the
				// id 7 is copied onto the downloaded object so update overwrites that row rather
				// than inserting a new one.
				ProgramacaoPO po = programacaoDAO.findByChaveExterna(programacao.getCodigo());
				if(po != null) {
					ProgramacaoTO atual = po.getProgramacaoTO();
					programacao.setId(atual.getId());
					programacao.setFavorito(atual.getFavorito());//preserva o favorito
					programacaoDAO.update(programacao);
				} else {
					programacaoDAO.create(programacao);
				}
			}
			
			// Excluded ids arrive as integers and are turned into strings to match the external
			// key; ids with no local row are skipped. This loop has no null check, so a null list
			// ends the run with false through the catch.
			for(Integer id : retornoListaProgramacao.getResultado().getExcluidos()){
				ProgramacaoPO po = programacaoDAO.findByChaveExterna(String.valueOf(id));
				if(po != null)programacaoDAO.remove(po);
			}
			

			
			////////// inicio Local
			objectMapper = ProcessoConfiguracao.mapper;
			type = objectMapper.getTypeFactory().constructParametricType(RetornoListaWS.class, LocalTO.class);

			url = customizacaoCliente.getDominio()+customizacaoCliente.getAmbienteConteudo()+ "getLocal";
			LogHelper.log(TAG, url);
			LogHelper.log(TAG, params.toString());
			result = new RequestHelper().get(TAG, url, params, false);
			LogHelper.log(TAG, result);
			RetornoListaWS<?> retornoListaLocal = objectMapper.readValue(result, type);

			sincronizacaoTO.setLocal(retornoListaProgramacao.getResultado().getDataRegistro());

			List<LocalTO> listaLocal = ((List<LocalTO>)retornoListaLocal.getResultado().getRegistros());
			for(LocalTO localTO : listaLocal) {
				LocalPO po = localDAO.findByChaveExterna(localTO.getCodigo());
				if(po != null) {
					// Only the local id is carried over; every other field of the stored place is
					// replaced by the server's values.
					localTO.setId(po.getLocalTO().getId());
					localDAO.update(new LocalPO(localTO));
				} else {
					localDAO.create(new LocalPO(localTO));
				}
			}
			for(Integer id : retornoListaLocal.getResultado().getExcluidos()){
				LocalPO po = localDAO.findByChaveExterna(String.valueOf(id));
				if(po != null)localDAO.remove(po);
			}
			////////// fim Local
			
			
			////////// inicio Documento
			objectMapper = ProcessoConfiguracao.mapper;
			type = objectMapper.getTypeFactory().constructParametricType(RetornoListaWS.class, DocumentoTO.class);

			url = customizacaoCliente.getDominio()+customizacaoCliente.getAmbienteConteudo()+ "getDocumento";
			result = new RequestHelper().get(TAG, url, params, false);
			RetornoListaWS<?> retornoListaDocumento = objectMapper.readValue(result, type);
			
			List<DocumentoTO> listaDocumento = ((List<DocumentoTO>)retornoListaDocumento.getResultado().getRegistros());
			for(DocumentoTO documentoTO : listaDocumento) {
				DocumentoPO po = documentoDAO.findByChaveExterna(documentoTO.getCodigo());
				if(po != null) {
					// For a known document the stored object is kept and only description and
					// title are taken from the server; new documents are stored exactly as
					// received.
					DocumentoTO atual = po.getDocumentoTO();
					atual.setDescricao(documentoTO.getDescricao());
					atual.setTitulo(documentoTO.getTitulo());
					documentoDAO.update(new DocumentoPO(atual));
				} else {
					documentoDAO.create(new DocumentoPO(documentoTO));
				}
			}
			for(Integer id : retornoListaDocumento.getResultado().getExcluidos()){
				DocumentoPO po = documentoDAO.findByChaveExterna(String.valueOf(id));
				if(po != null)documentoDAO.remove(po);
			}
			////////// fim Documento
			
			////////// inicio GRUPO PROGRAMADAO
			objectMapper = ProcessoConfiguracao.mapper;
			type = objectMapper.getTypeFactory().constructParametricType(RetornoListaWS.class, GrupoProgramacaoTO.class);

			url = customizacaoCliente.getDominio()+customizacaoCliente.getAmbienteConteudo()+ "getGrupoProgramacao";
			LogHelper.log(TAG, url);
			LogHelper.log(TAG, params.toString());
			result = new RequestHelper().get(TAG, url, params, false);
			LogHelper.log(TAG, result);
			RetornoListaWS<?> retornoListaGP = objectMapper.readValue(result, type);

			
			List<GrupoProgramacaoTO> listaGrupoProgramacao = ((List<GrupoProgramacaoTO>)retornoListaGP.getResultado().getRegistros());
			// When registros is null, both the upsert and the removal of excluded groups are
			// skipped.
			if(listaGrupoProgramacao!= null){
				for(GrupoProgramacaoTO item : listaGrupoProgramacao) {
					GrupoProgramacaoPO po = gpDAO.findByChaveExterna(item.getCodigo());
					if(po != null) {
						// Only description and colour are refreshed on an existing group; its
						// other stored fields stay as they are.
						GrupoProgramacaoTO atual = po.getGrupoProgramacaoTO();
						atual.setDescricao(item.getDescricao());
						atual.setCor(item.getCor());
						gpDAO.update(new GrupoProgramacaoPO(atual));
					} else {
						gpDAO.create(new GrupoProgramacaoPO(item));
					}
				}
				for(Integer id : retornoListaGP.getResultado().getExcluidos()){
					GrupoProgramacaoPO po = gpDAO.findByChaveExterna(String.valueOf(id));
					if(po != null)gpDAO.remove(po);
				}
			}
			////////// fim GRUPO PROGRAMADAO
			
			
			////////// inicio PALESTRANTE
			objectMapper = ProcessoConfiguracao.mapper;
			type = objectMapper.getTypeFactory().constructParametricType(RetornoListaWS.class, PalestranteTO.class);

			url = customizacaoCliente.getDominio()+customizacaoCliente.getAmbienteConteudo()+ "getPalestrante";
			LogHelper.log(TAG, url);
			LogHelper.log(TAG, params.toString());
			result = new RequestHelper().get(TAG, url, params, false);
			LogHelper.log(TAG, result);
			RetornoListaWS<?> retornoListaPalestrante = objectMapper.readValue(result, type);

			
			List<PalestranteTO> listaPalestrante = ((List<PalestranteTO>)retornoListaPalestrante.getResultado().getRegistros());

			PalestranteDAO pDAO = new PalestranteDAO(context);
			for(PalestranteTO item : listaPalestrante) {
				PalestrantePO po  = new PalestrantePO(item);
				PalestrantePO atual = pDAO.findByChaveExterna(item.getCodigo());
				// As with programmes, the stored id and favourite flag are copied onto the
				// downloaded speaker before the update.
				if(atual != null) {
					PalestranteTO palestranteTO = atual.getPalestranteTO();
					item.setId(palestranteTO.getId());
					item.setFavorito(palestranteTO.getFavorito());
					pDAO.update(po);
				} else {
					pDAO.create(po);
				} 
			}
			
			for(Integer id : retornoListaPalestrante.getResultado().getExcluidos()){
				PalestrantePO po = pDAO.findByChaveExterna(String.valueOf(id));
				if(po != null)pDAO.remove(po);
			}
			
			sincronizacaoTO.setPalestrante(retornoListaProgramacao.getResultado().getDataRegistro());
			////////// fim PALESTRANTE

			////////// inicio AvaliacaoProgramacao
			objectMapper = ProcessoConfiguracao.mapper;
			type = objectMapper.getTypeFactory().constructParametricType(RetornoListaWS.class, AvaliacaoProgramacaoTO.class);

			url = customizacaoCliente.getDominio()+customizacaoCliente.getAmbienteConteudo()+ "getAvaliacaoProgramacao";
			LogHelper.log(TAG, url);
			LogHelper.log(TAG, params.toString());
			result = new RequestHelper().get(TAG, url, params, false);
			LogHelper.log(TAG, result);
			RetornoListaWS<?> retornoListaAP = objectMapper.readValue(result, type);

			AvaliacaoProgramacaoDAO apDAO = new AvaliacaoProgramacaoDAO(context);
			List<AvaliacaoProgramacaoTO> listaAP = ((List<AvaliacaoProgramacaoTO>)retornoListaAP.getResultado().getRegistros());
			// Evaluations are matched by getIdAvaliacaoProgramacao instead of getCodigo, and a
			// null list is tolerated here.
			if(listaAP != null){
				for(AvaliacaoProgramacaoTO avaliacaoProgramacaoTO : listaAP) {
					AvaliacaoProgramacaoPO po = new AvaliacaoProgramacaoPO(avaliacaoProgramacaoTO);
					AvaliacaoProgramacaoPO atual = apDAO.findByChaveExterna(avaliacaoProgramacaoTO.getIdAvaliacaoProgramacao());
					if(atual != null) {
						avaliacaoProgramacaoTO.setId(atual.getAvaliacaoProgramacaoTO().getId());
						apDAO.update(po);
					} else {
						apDAO.create(po);
					}
				}
			}
			
			// Removal is guarded separately, so a reply with records but a null excluded list
			// still succeeds.
			if(retornoListaAP.getResultado().getExcluidos() != null){
				for(Integer id : retornoListaAP.getResultado().getExcluidos()){
					AvaliacaoProgramacaoPO po = apDAO.findByChaveExterna(String.valueOf(id));
					if(po != null)apDAO.remove(po);
				}
			}
			sincronizacaoTO.setAvaliacaoProgramacao(retornoListaProgramacao.getResultado().getDataRegistro());



			////////// fim AvaliacaoProgramacao

			sincronizacaoDAO.update(new SincronizacaoPO(sincronizacaoTO));
			// The broadcast is reached only when every section and the sync record update have
			// completed without an exception.
			context.sendBroadcast(new Intent(Actions.getActionUpdateProgramacao()));
		} catch(Exception e) {
			// Any network, parse or database error ends here. Rows already written by earlier
			// sections stay, because nothing in this method undoes them.
			e.printStackTrace();
			return false;
		}
		// Reloads lista from the local store, so it includes rows that existed before this sync
		// and not just the downloaded ones.
		lista = programacaoDAO.findCompleted(null);
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// The dialog is dismissed before any early return, so it closes on every path through this
		// method.
		if(progressDialog.isShowing()) progressDialog.dismiss();
		if(isCancelled())return;

		if(fragmentManager == null) return;
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if(!result) {
			AlertDialogFragment alert = AlertDialogFragment.newInstance(null, null, R.string.erro_na_busca);
			// commitAllowingStateLoss lets the alert be added even if the activity has already
			// saved its state.
			fragmentTransaction.add(alert, AlertDialogFragment.class.getSimpleName()).commitAllowingStateLoss();
		}
	}
}
