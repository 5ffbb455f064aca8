/*
 * Shows the event's polls in three sections (open for answering, awaiting release, finished) and
 * keeps them fresh by polling a web service. The fragment's onCreateView inflates the layout and
 * starts a scheduled pool that runs the shared runnable at once and then every five seconds. The
 * menu's update action runs the same runnable once more on that pool. The runnable fetches and
 * parses the list on a background thread, drops entries reported as deleted, and passes the rest
 * to updateListas on the UI thread, which rebuilds the sections. Tapping an open poll starts
 * ResponderActivity with the poll in the extras, and onDestroy stops the pool.
 */
package br.com.lannevio.evento.enquete;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.base.FuncionalidadeActivity;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.persistencia.dao.MenuDAO;
import br.com.lannevio.evento.persistencia.po.MenuPO;
import br.com.lannevio.evento.persistencia.to.EnqueteTO;
import br.com.lannevio.evento.persistencia.to.MenuTO;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.lannevio.evento.util.RetornoListaWS;
import br.com.tcsistemas.common.string.StringHelper;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The activity hosts EnqueteFrag through getFragment and sets its own title in onCreate.
 */
public class EnqueteActivity extends FuncionalidadeActivity {
	public static class EnqueteFrag extends FragmentExtended {
		private LinearLayout respondaAgoraLL;
		private LinearLayout aguardandoLiberacaoLL;
		private LinearLayout enquetesFinalizadasLL;
		private View mainView;
		private View respondaAgoraVazio;
		private View aguardandoLiberacaoVazio;
		private View enquetesFinalizadasVazio;
		/**
		 * Created in onCreateView and shut down in onDestroy; the update menu action also submits
		 * work to it, so it must exist before the menu is used.
		 */
		private ScheduledExecutorService executorService;

		private CustomizacaoCliente customizacaoCliente;


		@Override
		public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
			// Kept in a field because updateListas looks up the empty-state views through it on
			// every refresh.
			mainView = inflater.inflate(R.layout.ly_enquete, null);

			respondaAgoraLL = (LinearLayout) mainView.findViewById(R.id.responda_agora_ll);
			aguardandoLiberacaoLL = (LinearLayout) mainView.findViewById(R.id.aguardando_liberacao_ll);
			enquetesFinalizadasLL = (LinearLayout) mainView.findViewById(R.id.enquetes_finalizadas_ll);

			customizacaoCliente = new CustomizacaoCliente(getContext());

			// The first run has zero delay, so the lists load right away; later runs follow every
			// five seconds until shutdownNow. A run queued by the update action uses the same
			// five-thread pool and can run alongside a scheduled one.
			executorService = Executors.newScheduledThreadPool(5);
			executorService.scheduleAtFixedRate(runnable, 0, 5, TimeUnit.SECONDS);

			// The toast appears only once here; while offline, each scheduled run just returns
			// early.
			if (!isOnline(getActivity())) {
				Toast.makeText(getContext(), R.string.offline, Toast.LENGTH_SHORT).show();
			}

			setHasOptionsMenu(true);

			return mainView;
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Interrompe a consulta periodica das enquetes
			if (executorService != null)
				executorService.shutdownNow();
		}

		/**
		 * Shared by the fixed-rate schedule and the update action, so both take the same fetch,
		 * filter and redraw path.
		 */
		private Runnable runnable = new Runnable() {
			@Override
			public void run() {
				ObjectMapper mapper = ProcessoConfiguracao.mapper;
				JavaType javaType = mapper.getTypeFactory().constructParametricType(RetornoListaWS.class, EnqueteTO.class);

				Map<String, String> parametros = new HashMap<>();
				parametros.put("id_evento", EventoPrefs.getEvento(getContext()).getCodigo());
				parametros.put("route", "ws/enquete/getEnquetes");

				// An offline run does nothing, and the last lists shown stay on screen.
				if (!FragmentExtended.isOnline(getActivity())) return;

				try {
					String url = customizacaoCliente.getDominio() + "eventos/evento/index.php?";
					// Here the route travels in the parameter map, while the Processo classes put
					// it in the URL.
					String json = new RequestHelper().get("getEnquetes", url, parametros, false);
					// A failure in the request, the parsing or the filtering jumps to the catch
					// below, and the screen keeps its previous content.
					final RetornoListaWS<EnqueteTO> ws = mapper.readValue(json, javaType);
					final List<EnqueteTO> listaEnquetes = ws.getResultado().getRegistros();

					//Remover itens excluídos
					{
						// For each deleted id, the inner loop walks backwards so that removing by
						// index never skips the next entry. Example: with codes [3, 5, 5] and
						// deleted id 5, indexes 2 and then 1 are removed, leaving [3]. A record
						// whose code is not a number is removed as well, through the catch.
						List<Integer> listaExcluidos = ws.getResultado().getExcluidos();
						for (Integer idExcluido : listaExcluidos) {
							for (int i = listaEnquetes.size() - 1; i >= 0; i--) {
								try {
									Integer idCurrent = Integer.parseInt(listaEnquetes.get(i).getCodigo());
									//noinspection UnnecessaryUnboxing
									if (idCurrent.equals(idExcluido.intValue())) {
										listaEnquetes.remove(i);
									}
								} catch (Exception e) {
									listaEnquetes.remove(i);
								}
							}
						}
					}

					// Views may only be changed on the UI thread, so the rebuild is posted there.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							updateListas(listaEnquetes);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}


			}
		};


		/**
		 * Clears all three sections and refills them from scratch on every call, so the screen
		 * mirrors only the latest list. Status 2 goes to the answer-now section as a clickable
		 * item in link color, status 1 goes to awaiting release, and any other value goes to
		 * finished.
		 */
		void updateListas(List<EnqueteTO> listaEnquetes) {
			respondaAgoraLL.removeAllViews();
			aguardandoLiberacaoLL.removeAllViews();
			enquetesFinalizadasLL.removeAllViews();

			// The empty-state placeholders are looked up again on each call and toggled against
			// the section counts below.
			respondaAgoraVazio = mainView.findViewById(R.id.responda_agora_vazio);
			aguardandoLiberacaoVazio = mainView.findViewById(R.id.aguardando_liberacao_vazio);
			enquetesFinalizadasVazio = mainView.findViewById(R.id.enquetes_finalizadas_vazio);

			for (EnqueteTO enqueteTO : listaEnquetes) {

				View item = getActivity().getLayoutInflater().inflate(R.layout.ly_item_enquete, null);
				TextView textView = (TextView) item.findViewById(R.id.textview1);
				textView.setText(enqueteTO.getTitulo());

				switch (enqueteTO.getStatus()) {
					case 2:
						textView.setTextColor(getResources().getColor(R.color.links));
						item.setClickable(true);

						Bundle bundle = new Bundle();
						// The whole EnqueteTO is passed as a Parcelable under the key "EnqueteTO"
						// for ResponderActivity to read.
						bundle.putParcelable("EnqueteTO", enqueteTO);

						item.setOnClickListener(new OnClickListener(bundle));
						respondaAgoraLL.addView(item);

						break;
					case 1:
						textView.setTextColor(getResources().getColor(android.R.color.black));
						aguardandoLiberacaoLL.addView(item);
						break;
					default:
						textView.setTextColor(getResources().getColor(android.R.color.black));
						enquetesFinalizadasLL.addView(item);
						break;
				}

			}

			// Each section hides itself and shows its placeholder when no item landed in it. For
			// example, a list whose statuses are all 1 leaves the first and third sections empty
			// and shows their placeholders.
			if (respondaAgoraLL.getChildCount() == 0) {
				respondaAgoraLL.setVisibility(View.GONE);
				respondaAgoraVazio.setVisibility(View.VISIBLE);
			} else {
				respondaAgoraLL.setVisibility(View.VISIBLE);
				respondaAgoraVazio.setVisibility(View.GONE);
			}

			if (aguardandoLiberacaoLL.getChildCount() == 0) {
				aguardandoLiberacaoLL.setVisibility(View.GONE);
				aguardandoLiberacaoVazio.setVisibility(View.VISIBLE);
			} else {
				aguardandoLiberacaoLL.setVisibility(View.VISIBLE);
				aguardandoLiberacaoVazio.setVisibility(View.GONE);
			}

			if (enquetesFinalizadasLL.getChildCount() == 0) {
				enquetesFinalizadasLL.setVisibility(View.GONE);
				enquetesFinalizadasVazio.setVisibility(View.VISIBLE);
			} else {
				enquetesFinalizadasLL.setVisibility(View.VISIBLE);
				enquetesFinalizadasVazio.setVisibility(View.GONE);
			}
		}

		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			super.onCreateOptionsMenu(menu, inflater);
			// Adds the update action that onOptionsItemSelected handles.
			inflater.inflate(R.menu.menu_update, menu);
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			int id = item.getItemId();

			if (id == R.id.action_update) {
				if (isOnline(getActivity())) {
					// Runs one extra fetch right away on the existing pool and leaves the
					// fixed-rate schedule unchanged.
					executorService.execute(runnable);
				} else {
					Toast.makeText(getActivity(), R.string.offline, Toast.LENGTH_SHORT).show();
				}

				return true;
			} else {
				return super.onOptionsItemSelected(item);
			}
		}

		/**
		 * Holds the bundle built for one poll item; with a null bundle, ResponderActivity starts
		 * with no extras.
		 */
		public class OnClickListener implements View.OnClickListener {
			private Bundle parametros;

			public OnClickListener(Bundle parametros) {
				this.parametros = parametros;
			}

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), ResponderActivity.class);
				if (parametros != null) {
					intent.putExtras(parametros);
				}
				startActivity(intent);
			}
		}
	}

	@Override
	public Fragment getFragment() {
		return new EnqueteFrag();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(this);

		MenuDAO dao = new MenuDAO(getContext());

		// The title uses the label of the stored main-menu entry for the polls feature when that
		// label is not blank, and otherwise falls back to the customized feature title.
		MenuPO menuPO = dao.findByFuncionalidade(MenuTO.TIPO_MENU_PRINCIPAL, FuncionalidadeTP.ENQUETES.getIdFuncionalidade());

		if (menuPO != null && menuPO.getMenuTO() != null && StringHelper.isNotBlank(menuPO.getMenuTO().getLabel())) {
			setTitle(menuPO.getMenuTO().getLabel());
		}else{
			setTitle(customizacaoCliente.getFuncionalidadeTitulo(FuncionalidadeTP.ENQUETES));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
