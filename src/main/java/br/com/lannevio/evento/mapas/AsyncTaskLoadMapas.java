/*
 * Loads the event's maps from the "getMapa" web service and merges them into the local database,
 * then reloads every stored map into lista. doInBackground sends the last saved sync value,
 * upserts each returned record by its external code, deletes the codes listed as excluded and
 * saves the returned sync value. It then replaces lista with the whole local table. onPostExecute
 * shows an error dialog on failure, and subclasses override it to read getLista.
 */
package br.com.lannevio.evento.mapas;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.avaliacao.AvaliacaoPorGrupoActivity;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.persistencia.dao.MapaDAO;
import br.com.lannevio.evento.persistencia.dao.SincronizacaoDAO;
import br.com.lannevio.evento.persistencia.dao.UsuarioDAO;
import br.com.lannevio.evento.persistencia.dao.VisitanteDAO;
import br.com.lannevio.evento.persistencia.po.MapaPO;
import br.com.lannevio.evento.persistencia.po.SincronizacaoPO;
import br.com.lannevio.evento.persistencia.po.VisitantePO;
import br.com.lannevio.evento.persistencia.to.MapaTO;
import br.com.lannevio.evento.persistencia.to.SincronizacaoTO;
import br.com.lannevio.evento.persistencia.to.UsuarioTO;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.lannevio.evento.util.RetornoListaWS;
import br.com.tcsistemas.common.string.StringHelper;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AsyncTaskLoadMapas extends AsyncTask<Void, String, Boolean> {

	public static final String TAG = "ProcessoListaMapa";
	private CustomizacaoCliente customizacaoCliente;
	protected Context context;
	protected FragmentManager fragmentManager;
	
	/**
	 * Holds the server records while syncing, then the full local table after success; after a
	 * failure it may still hold the server records, or be null if the failure came earlier.
	 */
	protected List<MapaTO> lista;
	
	public AsyncTaskLoadMapas(Context context, FragmentManager fragmentManager) {
		this.context = context;
		this.fragmentManager = fragmentManager;
		customizacaoCliente = new CustomizacaoCliente(context);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		MapaDAO dao = new MapaDAO(context);
		try {
			ObjectMapper mapper = ProcessoConfiguracao.mapper;
			TypeFactory typeFactory = mapper.getTypeFactory();
			JavaType jt = typeFactory.constructParametricType(RetornoListaWS.class, MapaTO.class);
	
			SincronizacaoDAO sincronizacaoDAO = new SincronizacaoDAO(context);
			// The stored mapas value is sent as data_registro and is replaced at the end by the
			// result's dataRegistro, so each run sends the value the previous successful run
			// received.
			SincronizacaoTO sincronizacaoTO = sincronizacaoDAO.get();
			String mapas = sincronizacaoTO.getMapas();
			
			Map<String, String> param = new HashMap<String, String>();
			param.put("data_registro", mapas);
			param.put("id_evento", EventoPrefs.getEvento(context).getCodigo());
			// id_grupo is added only when a non-blank group exists, so users without a group send
			// just the event and sync value.
			String idGrupo = AvaliacaoPorGrupoActivity.Frag.getIdGrupo(context);
			if (StringHelper.isNotBlank(idGrupo)) {
				param.put("id_grupo", idGrupo);
			}
			
			Log.d(getClass().getCanonicalName(), param.toString());
	
			String url = customizacaoCliente.getDominio() + customizacaoCliente.getAmbienteConteudo() + "getMapa";
			RequestHelper requestHelper = new RequestHelper();
	
			// The JavaType built above carries the MapaTO parameter that the generic
			// RetornoListaWS would otherwise lose to erasure. Any failure here or below is caught
			// and returns false.
			RetornoListaWS<MapaTO> retorno = mapper.<RetornoListaWS<MapaTO>>readValue(requestHelper.get(TAG, url, param, false), jt);
			lista = retorno.getResultado().getRegistros();
	
			for (MapaTO mapaTO : lista) {
				
				MapaPO mapaPO = new MapaPO(mapaTO);
				
				// Records are matched by external code. A match keeps its local id and is updated;
				// otherwise a new row is created.
				MapaPO poExistente = dao.findByChaveExterna(mapaTO.getCodigo());
				
				if (poExistente != null) {
					mapaTO.setId(poExistente.getMapaTO().getId());
					dao.update(mapaPO);
				} else {
					dao.create(mapaPO);
				}
			}
	
			// exclui registros que foram retornados do ws
			List<Integer> excluidos = retorno.getResultado().getExcluidos();

			for (Integer codigo : excluidos) {
				// Excluded codes arrive as integers and are turned into strings to match the
				// external key; codes with no local row are skipped.
				MapaPO mapaPO = dao.findByChaveExterna(String.valueOf(codigo));

				if (mapaPO != null) {
					dao.remove(mapaPO);
				}
			}
			
			// The sync value is saved only after every upsert and delete succeeds. If any step
			// throws, the old value stays and the next run asks for the same changes again.
			sincronizacaoTO.setMapas(retorno.getResultado().getDataRegistro());
			sincronizacaoDAO.update(new SincronizacaoPO(sincronizacaoTO));
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} 

		// On success getLista returns all stored maps, not only the ones changed in this run.
		lista = new ArrayList<MapaTO>();
		List<MapaPO> lista2 = dao.findAll();
		for (MapaPO mapaPO : lista2) {
			MapaTO mapaTO = mapaPO.getMapaTO();
			lista.add(mapaTO);
		}
		return true;
	}

	/**
	 * Finds the logged-in user, then the visitor whose external key is that user's code, and
	 * returns its group id. Returns null when there is no such visitor or it has no transfer
	 * object.
	 */
	public static String getIdGrupo(Context context) {
		UsuarioTO usuarioTO = new UsuarioDAO(context).findUsuario().getUsuarioTO();
		VisitantePO po = new VisitanteDAO(context).findByChaveExterna(usuarioTO.getCodigo());
		if (po != null && po.getVisitanteTO() != null) {
			return po.getVisitanteTO().getIdGrupo();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Boolean sucesso) {
		// A cancelled task touches no UI. The alert uses commitAllowingStateLoss so it is not
		// refused when the host's state has already been saved.
		if (!isCancelled()){
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			
			if (!sucesso) {
				AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(null, null, R.string.erro_na_busca);
				fragmentTransaction.add(alertDialogFragment, "AlertDialogFragment").commitAllowingStateLoss();	
			}
		}
	}
	
	public List<MapaTO> getLista() {
		return lista;
	}
}
