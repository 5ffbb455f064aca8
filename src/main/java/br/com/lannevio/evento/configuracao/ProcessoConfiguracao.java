/*
 * Runs as an AsyncTask that, when the device is online, makes two requests in sequence. The first
 * downloads the app configuration, stores its version in the default shared preferences and its
 * raw registros JSON in the local database, then sends a local broadcast. The second downloads the
 * event configuration, stores its data JSON and broadcasts again. The second request runs only if
 * the first ends without an exception and without requiring an upgrade. Callers receive one of the
 * ProcessoConfiguracaoST values as the task result.
 */
package br.com.lannevio.evento.configuracao;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;

import br.com.lannevio.androidlib.widget.DialogCarregando;
import br.com.lannevio.evento.Actions;
import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.persistencia.dao.ConfiguracaoDAO;
import br.com.lannevio.evento.persistencia.dao.ConfiguracaoEventoDAO;
import br.com.lannevio.evento.persistencia.po.ConfiguracaoEventoPO;
import br.com.lannevio.evento.persistencia.po.ConfiguracaoPO;
import br.com.lannevio.evento.persistencia.to.ConfiguracaoEventoTO;
import br.com.lannevio.evento.persistencia.to.ConfiguracaoTO;
import br.com.lannevio.evento.util.LogHelper;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.tcsistemas.common.string.StringHelper;

import com.crashlytics.android.Crashlytics;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Busca a configuracao no servidor remoto e atualiza a base de dados local
 */
public abstract class ProcessoConfiguracao extends AsyncTask<Void, String, ProcessoConfiguracao.ProcessoConfiguracaoST> {

    /**
     * May be null; without it onPreExecute shows no progress dialog.
     */
    private final FragmentManager fragmentManager;

	/**
	 * Returning false here skips the dialog and leaves builder null.
	 */
	public boolean getShowProgress(){
		return true;
	}

	private static final String TAG = "ProcessoConfiguracao";
	private SharedPreferences defaultSharedPreferences;
	/**
	 * One mapper is shared by every instance and configured once by the static block at the end of
	 * the class.
	 */
	public static ObjectMapper mapper = new ObjectMapper();

	protected Context context;

	/**
	 * Set only in onPreExecute when the dialog is shown; otherwise null, so code reading it must
	 * check for null.
	 */
	protected DialogCarregando progress;

	/**
	 * Same lifetime as progress: null unless onPreExecute created the dialog.
	 */
	protected AlertDialog.Builder builder;

	public ProcessoConfiguracao(Context context, @Nullable FragmentManager fragmentManager){
		this.context = context;
		this.fragmentManager = fragmentManager;
	}

	/**
	 * No fragment manager, so this task never shows the progress dialog.
	 */
	public ProcessoConfiguracao(Context context){
		this.context = context;
        this.fragmentManager = null;
	}

	@Override
	protected void onPreExecute() {
		// All three must hold; a task cancelled before starting shows no dialog.
		if (getShowProgress() && !isCancelled() && fragmentManager != null) {
			progress = DialogCarregando.instantiate((String) null, context.getString(R.string.configurando_aplicativo));
			// commitAllowingStateLoss lets the dialog be added even after the host has saved its
			// state, where commit would throw IllegalStateException.
			fragmentManager.beginTransaction().add(progress, "DialogCarregando")
					.commitAllowingStateLoss();
			builder = new AlertDialog.Builder(context);
		}
	}

	@Override
	protected ProcessoConfiguracaoST doInBackground(Void... params) {
		// When offline, both requests are skipped and the task still reports SUCESSO.
		if(FragmentExtended.isOnline(context)){

			try {
				Map<String, String> postParams = new HashMap<>();
				if(!StringHelper.isBlank("br.com.lannevio.forumdeacessoparagestores")){
					postParams.put("key", "br.com.lannevio.forumdeacessoparagestores");
				}else{
					postParams.put("key", context.getPackageName());
				}

				// If the package lookup fails, the version is logged and the request goes out with
				// appVersion 0.
				int versionCode = 0;
				try {
					versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					LogHelper.log(e);
				}

				defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
				postParams.put("appVersion", String.valueOf(versionCode));
				postParams.put("versao", String.valueOf(0));
				postParams.put("plataforma", "android");

				String jsonString = new RequestHelper().get(TAG,
						"https://servidor.example/mssuite/plataforma_beneficiario/rede_credenciada/servicos/versao4/guia-config.php",
						postParams);

				// The response is parsed twice: here into typed wrappers to read the version, and
				// again below as a tree so the registros subtree can be stored verbatim.
				ResultadoWrapper resultadoWrapper = mapper.readValue(jsonString, ResultadoWrapper.class);
				ConfiguracaoWrapper configuracaoWrapper = resultadoWrapper.configuracaoWrapper;

				// A response without resultado or registros saves nothing but still lets the event
				// request run.
				if(configuracaoWrapper != null && configuracaoWrapper.getConfiguracaTO() != null){
					ConfiguracaoTO configuracaoTO = configuracaoWrapper.getConfiguracaTO();

					//Guarda a mesma versao no preferences
					SharedPreferences.Editor editor = defaultSharedPreferences.edit();
					editor.putInt("pref_versao_configuracao", configuracaoTO.getVersao());
					Crashlytics.setInt("config", configuracaoTO.getVersao());
					// apply writes to disk asynchronously, so later reads in this process already
					// see the new version.
					editor.apply();

					JsonNode node = mapper.readTree(jsonString);
					// findValue returns the first registros field at any depth. If none exists,
					// toString below throws, and the catch turns that into ERRO.
					JsonNode registros = node.findValue("registros");

					ConfiguracaoDAO configuracaoDAO = new ConfiguracaoDAO(context);
					//remove tudo
					configuracaoDAO.removeAll();
					//salva a versao mais atual do servidor
					configuracaoDAO.create(new ConfiguracaoPO(configuracaoTO.getVersao(), registros.toString()));


					CustomizacaoCliente.refreshConfiguracao(context);

					//Dispara o broadcast para avisar a todos que tem um nova configuracao
					Intent intent = new Intent(Actions.getRefreshConfiguracao());
					LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

					// Returning here skips the event request, although the new configuration has
					// already been saved and broadcast.
					if (CustomizacaoCliente.needUpgrade(context, configuracaoTO)) {
						return ProcessoConfiguracaoST.DESATUALIZADO;
					}
				}
			} catch (Exception e) {
				// Any failure in the first phase, whether network, parsing or database, ends the
				// task with ERRO.
				LogHelper.log(e);
				return ProcessoConfiguracaoST.ERRO;
			}

			try {
				CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(context);

				Map<String, String> postParams = new HashMap<>();
				postParams.put("bundle", "br.com.lannevio.forumdeacessoparagestores");

				// The domain and environment come from CustomizacaoCliente, created after the
				// configuration above was refreshed.
				String url = customizacaoCliente.getDominio() + customizacaoCliente.getAmbienteConfiguracoes() + "ws/evento/getAppConfig";
				String jsonData = new RequestHelper().get(TAG, url, postParams);

				ConfiguracaoEventoWrapper resultadoWrapper = mapper.readValue(jsonData, ConfiguracaoEventoWrapper.class);

				if(resultadoWrapper != null && resultadoWrapper.getConfiguracaEventoTO() != null){
					ConfiguracaoEventoTO configuracaoEventoTO = resultadoWrapper.getConfiguracaEventoTO();


					// Unless the multi-event flag is 1, the event sent by the server becomes the
					// current event. When it is 1, the stored choice is kept.
					if(configuracaoEventoTO.getMultiEventol() != 1){
						EventoPrefs.setEvento(context, configuracaoEventoTO.getEvento());
					}

					JsonNode node = mapper.readTree(jsonData);
					JsonNode registros = node.findValue("data");

					ConfiguracaoEventoDAO configuracaoDAO = new ConfiguracaoEventoDAO(context);

					ConfiguracaoEventoPO configuracaoPO = null;
					try {
						// A failed read is treated the same as no stored row, so the code falls
						// through to create.
						configuracaoPO = configuracaoDAO.get();
					} catch (Exception e) {
                        e.printStackTrace();
					}


					// An existing row is updated instead of inserting a second one.
					if(null != configuracaoPO){
						configuracaoDAO.update(new ConfiguracaoEventoPO(configuracaoEventoTO.getIdEventoAplicacao(), registros.toString()));
					}else{
						//salva a versao mais atual do servidor
						configuracaoDAO.create(new ConfiguracaoEventoPO(configuracaoEventoTO.getIdEventoAplicacao(), registros.toString()));
					}

					CustomizacaoCliente.refreshConfiguracaoEvento(context);

					//Dispara o broadcast para avisar a todos que tem um nova configuracao do evento
					Intent intent = new Intent(Actions.getRefreshConfiguracaoEvento());
					LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
				}
			} catch (Exception e) {
				LogHelper.log(e);
				return ProcessoConfiguracaoST.ERRO;
			}
		}
		// Also returned when neither response carried usable data.
		return ProcessoConfiguracaoST.SUCESSO;
	}

	public enum ProcessoConfiguracaoST {
		ERRO,
		SUCESSO,
		DESATUALIZADO
	}

	/**
	 * Has no JsonIgnoreProperties, but the mapper is configured to ignore unknown properties, so
	 * extra fields still parse.
	 */
	private static class ResultadoWrapper {
		@JsonProperty("resultado")
		ConfiguracaoWrapper configuracaoWrapper;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	private static class ConfiguracaoWrapper {
		@JsonProperty("registros")
		private ConfiguracaoTO configuracaTO;

		public ConfiguracaoTO getConfiguracaTO() {
			return configuracaTO;
		}
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	private static class ConfiguracaoEventoWrapper {
		@JsonProperty("data")
		private ConfiguracaoEventoTO configuracaEventoTO;

		public ConfiguracaoEventoTO getConfiguracaEventoTO() {
			return configuracaEventoTO;
		}
	}

	static {
		// Lets a single JSON value be read where a collection is expected.
		mapper.enable(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY);
		//dados excedentes deve ser ignorados
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

}
