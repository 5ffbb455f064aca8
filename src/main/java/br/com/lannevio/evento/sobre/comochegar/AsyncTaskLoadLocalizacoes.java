/*
 * Syncs the local store of locations with a remote service in the background, then returns every
 * stored location as the loaded list. It reads the last sync date, creates, updates or removes
 * records by external code, and saves the server's new date. After that it reads the whole local
 * table into lista. If the host cannot be resolved, the sync is skipped and local data is still
 * returned; any other failure returns false. Subclasses supply onPostExecute and read the result
 * through getLista.
 */
package br.com.lannevio.evento.sobre.comochegar;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.persistencia.dao.LocalizacaoDAO;
import br.com.lannevio.evento.persistencia.dao.SincronizacaoDAO;
import br.com.lannevio.evento.persistencia.po.LocalizacaoPO;
import br.com.lannevio.evento.persistencia.po.SincronizacaoPO;
import br.com.lannevio.evento.persistencia.to.LocalizacaoTO;
import br.com.lannevio.evento.persistencia.to.SincronizacaoTO;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.lannevio.evento.util.RetornoListaWS;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Boolean result is true when the local list was built. It is false when the sync threw
 * anything but UnknownHostException; lista then keeps whatever the sync had assigned, which may be
 * the server records or null.
 */
public abstract class AsyncTaskLoadLocalizacoes extends AsyncTask<Void, String, Boolean> {
	protected FragmentManager fragmentManager;
	protected Context context;
	private CustomizacaoCliente customizacaoCliente;


	/** Usada para retornar a lista carregada
	 * 
	 */
	protected List<LocalizacaoTO> lista;
	
	public AsyncTaskLoadLocalizacoes(Context context,
			FragmentManager fragmentManager) {
		super();
		this.context = context;
		this.fragmentManager = fragmentManager;
		customizacaoCliente = new CustomizacaoCliente(context);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// Created before the try so the final local read can use it whether or not the sync ran.
		LocalizacaoDAO localizacaoDAO = new LocalizacaoDAO(context);
		
		try {
			// Faz o sync se tiver com internet disponivel
			if (FragmentExtended.isOnline(context)) {
				try {
					ObjectMapper mapper = ProcessoConfiguracao.mapper;

					JavaType javaType = mapper.getTypeFactory().constructParametricType(
							RetornoListaWS.class, LocalizacaoTO.class);
					SincronizacaoDAO sincronizacaoDAO = new SincronizacaoDAO(context);
					// The date saved by the previous successful run is sent as data_registro. It
					// is replaced at the end only if the whole sync succeeds.
					SincronizacaoTO sincronizacao = sincronizacaoDAO.get();
					// Efetua o sincronismo de localizacoes
					String dtRegistro = sincronizacao.getLocalizacao();
					
					Map<String, String> parametros = new HashMap<String, String>();
					
					parametros.put("data_registro", dtRegistro);
					parametros.put("id_evento", EventoPrefs.getEvento(context).getCodigo());

					Log.d(getClass().getCanonicalName(), parametros.toString());

					String url = customizacaoCliente.getDominio()
							+ customizacaoCliente.getAmbienteConteudo()
							+ "getLocalizacao";

					String response = new RequestHelper().get(
							"getLocalizacao", url, parametros, false);

					// Drops anything before the first brace so Jackson sees only the JSON object.
					// If the body has no brace, indexOf gives -1, substring throws, and the outer
					// catch returns false.
					response = response.substring(response.indexOf("{"));

					RetornoListaWS<LocalizacaoTO> retornoWS = (RetornoListaWS<LocalizacaoTO>) mapper
							.readValue(response, javaType);

					lista = retornoWS.getResultado().getRegistros();

					// Altera/Novo localizacoes
					
					for (LocalizacaoTO localizacaoTO : lista) {
						LocalizacaoPO localizacaoPO = new LocalizacaoPO(localizacaoTO);
						// Records are matched by external code. A match is updated using the
						// existing local id; otherwise a new row is created, so repeated syncs of
						// the same code don't add a second row.
						LocalizacaoPO localizacaoExistente = localizacaoDAO.findByChaveExterna(localizacaoTO.getCodigo());
						if (localizacaoExistente != null) {
							localizacaoTO.setId(localizacaoExistente.getLocalizacaoTO().getId());
							localizacaoDAO.update(localizacaoPO);
						} else {
							localizacaoDAO.create(localizacaoPO);
						}
					}

					// Delete localizacoes
					for (Integer codigo : retornoWS.getResultado()
							.getExcluidos()) {
						// Deleted ids arrive as integers and are turned into strings to match the
						// external key; codes not stored locally are ignored.
						LocalizacaoPO localizacaoPO = localizacaoDAO.findByChaveExterna(String.valueOf(codigo));
						if (localizacaoPO != null) {
							localizacaoDAO.remove(localizacaoPO);
						}
					}

					// Saved last, so a failure anywhere above leaves the old date and the next run
					// requests the same changes again.
					sincronizacao.setLocalizacao(retornoWS.getResultado().getDataRegistro());
					
					sincronizacaoDAO.update(new SincronizacaoPO(sincronizacao));
									
				} catch (UnknownHostException e) {
					// Não tem internet, então continua a pesquisa local
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		// The server's records are replaced by the full local table, so a successful result
		// reflects the database after the sync, including records absent from this response.
		lista = new ArrayList<LocalizacaoTO>();
		List<LocalizacaoPO> listaPO = localizacaoDAO.findAll();
		for (LocalizacaoPO localizacaoPO : listaPO) {
			LocalizacaoTO localizacaoTO = localizacaoPO.getLocalizacaoTO();
			lista.add(localizacaoTO);
		}
		return true;
	}

	/**
	 * @return the lista
	 */
	public List<LocalizacaoTO> getLista() {
		return lista;
	}


}
