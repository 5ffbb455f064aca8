/*
 * Builds the event's about screen. A nested fragment lists the client-configured features as
 * clickable rows. It fills the description, date, place, address, banner and the directions and
 * contacts links from the locally stored current event. When online, it starts a Processo task
 * and, when that finishes, reads the event again and redraws it. The eventoTO field is shared by
 * the row listeners, fillFields and the task, so listeners read whichever event is current when
 * tapped. Tapping the header five times shows a diagnostics dialog.
 */
package br.com.lannevio.evento.sobre;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import br.com.lannevio.androidlib.AndroidUtils;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.base.FuncionalidadeActivity;
import br.com.lannevio.evento.base.OpenClickListener;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.persistencia.dao.EventoDAO;
import br.com.lannevio.evento.persistencia.dao.UsuarioDAO;
import br.com.lannevio.evento.persistencia.to.EventoTO;
import br.com.lannevio.evento.persistencia.to.LocalizacaoTO;
import br.com.lannevio.evento.sobre.comochegar.ComoChegarActivity;
import br.com.lannevio.evento.util.AdapterSimpleListView;
import br.com.lannevio.evento.util.LogHelper;
import br.com.tcsistemas.common.string.StringHelper;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

import java.util.ArrayList;
import java.util.List;

public class SobreActivity extends FuncionalidadeActivity {

	//region :: Overridden Methods
	@Override
	public Fragment getFragment() {
		Frag frag = new Frag();
		Bundle args = getIntent().getExtras();
		// The intent extras become the fragment arguments, so extras given to this activity reach
		// the fragment.
		frag.setArguments(args);
		return frag;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	//endregion

	public static class Frag extends FragmentExtended {
		//region :: Fields
		private AsyncTask<Void, String, Boolean> processo;
		private EventoTO eventoTO;

		private ListView listView;
		private ListView listViewPatrocinio;

		private View viewPrincipal;
		private ProgressBar progressBar;


		//endregion

		//region :: Public Methods
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			viewPrincipal = inflater.inflate(R.layout.ly_detalhe_evento, null);

      final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
      // Read once when the view is built and captured by the header listener, so the dialog shows
      // this value even if the preference changes later; 0 when it was never stored.
      final int versaoConfiguracao = sharedPreferences
          .getInt("pref_versao_configuracao", 0);

      viewPrincipal.findViewById(R.id.textview_header_sobre).setOnClickListener(new View.OnClickListener() {
        // The counter lives in this listener, so it keeps counting across taps until the view is
        // rebuilt.
        int count = 0;

        @Override
        public void onClick(View v) {
          count++;

          // Fires on every fifth tap: taps 1 to 4 do nothing, tap 5 shows the dialog, and so do
          // taps 10, 15 and later multiples of five.
          if (count % 5 == 0) {
            // Token
            String token = sharedPreferences.getString("pref_reg_id", null);
            LogHelper.log("Token", token);

            // Create message.
            String message = "Config: " + versaoConfiguracao;
            message += "\nVersion Code: 101";
            message += "\nVersion Name: 1.8.27";
            message += "\nId Visitante: " + new UsuarioDAO(getActivity()).findUsuario().getUsuarioTO().getCodigo();
            message += "\nToken: " + token;

            // Show message.
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setMessage(message).create();
            alertDialog.show();
          }
        }
      });

			progressBar = (ProgressBar) viewPrincipal.findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.progress);
			CustomizacaoCliente customizacao = new CustomizacaoCliente(getActivity());
			getActivity().setTitle(customizacao.getFuncionalidadeTitulo(FuncionalidadeTP.SOBRE));

			List<AdapterSimpleListView.ItemAdapterListener> itens = new ArrayList<AdapterSimpleListView.ItemAdapterListener>();
			// Null entries in the configured array are skipped, so they produce no row.
			FuncionalidadeTP[] listFuncionalidadeTP = customizacao.getFuncionalidadesOpcaoSobre();
			for (final FuncionalidadeTP funcionalidadeTP : listFuncionalidadeTP) {
				if (funcionalidadeTP != null) {
					String titulo = customizacao.getFuncionalidadeTitulo(funcionalidadeTP);

					View.OnClickListener clickListener = null;
					// HOME closes this activity, COMO_CHEGAR and RECEPCAO pass the current event
					// along, and any other feature opens its own activity class through
					// OpenClickListener.
					switch (funcionalidadeTP) {
						case HOME:
							clickListener = new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Voltar para tela Home.
									getActivity().finish();
								}
							};
							break;
						case COMO_CHEGAR:
							clickListener = new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The listener reads eventoTO at tap time, after the
									// assignment below or a refresh. If no event is stored, the
									// tap does nothing rather than building a location from it.
									if (eventoTO == null) {
										return;
									}
									final Intent i = new Intent(getContext(), ComoChegarActivity.class);
									// The cast selects the Parcelable overload of putExtra. The
									// key is the class simple name, which the receiving screens
									// read.
									i.putExtra(EventoTO.class.getSimpleName(), (Parcelable) eventoTO);

									LocalizacaoTO localizacao = new LocalizacaoTO();
									localizacao.setDescricao(eventoTO.getNomeLocal());
									localizacao.setEndereco(eventoTO.getEnderecoFormatado());
									localizacao.setLatitude(eventoTO.getLatitude().toString());
									localizacao.setLongitude(eventoTO.getLongitude().toString());

									i.putExtra("LocalizacaoTO.PARAM", localizacao);

									startActivity(i);
								}
							};
							break;
						case RECEPCAO:
							clickListener = new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent i = new Intent(getContext(), FuncionalidadeTP.RECEPCAO.getActivityClass());
									// Here eventoTO may be null. RecepcaoActivity then loads the
									// current event itself.
									i.putExtra(EventoTO.class.getSimpleName(), (Parcelable) eventoTO);
									startActivity(i);
								}
							};
							break;
						default:
							clickListener = new OpenClickListener(funcionalidadeTP.getActivityClass());
							break;
					}

					itens.add(new AdapterSimpleListView.ItemAdapterListener(titulo, clickListener));
				}
			}

			AdapterSimpleListView adapter = new AdapterSimpleListView(getActivity(), itens);

			AQuery aQuery = new AQuery(viewPrincipal);
			// The adapter is both the list's adapter and its item-click handler, which runs the
			// listener stored with each row.
			aQuery.id(R.id.listview).adapter(adapter).itemClicked(adapter);
			AndroidUtils.setListViewHeightBasedOnChildren(aQuery.getListView());

			// The stored event is shown right away, before any network refresh, so the screen has
			// content when offline.
			eventoTO = new EventoDAO(getContext()).getAtual();
			if (eventoTO != null) {
				fillFields();
			}

			// Offline, no refresh task is created, so processo stays null, and the progress bar is
			// hidden because nothing will load.
			if (isOnline()) {
				processo = new Processo();
				processo.execute();
			} else {
				toastResource(R.string.offline);
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
			}

			return viewPrincipal;
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// processo is null when the screen was opened offline. The null check keeps onDestroy
			// from failing then.
			if (processo != null) {
				processo.cancel(true);
			}
		}
		// endregion

		//region :: Private Methods
		private void fillFields() {
			AQuery aQuery = new AQuery(viewPrincipal);
			aQuery.id(R.id.textviewSobre).text(eventoTO.getDescricao());
			// AQuery's second argument hides the view when the text is empty, so a missing date,
			// place or address leaves no blank line.
			aQuery.id(R.id.textviewData).text(eventoTO.getDsDataHora(), true);
			aQuery.id(R.id.textviewNomeLocal).text(eventoTO.getNomeLocal(), true);
			// Example with all parts present: street "Rua A", number "10", district "Centro", city
			// "X", state "SP" give "10 - Centro - X - SP", then "Rua A, 10 - Centro - X - SP".
			String complementoEndereco = StringHelper.mergeSeparator(" - ", eventoTO.getNumero(), eventoTO.getBairro(), eventoTO.getCidade(), eventoTO.getEstado());
			String endereco = StringHelper.mergeSeparator(", ", eventoTO.getEndereco(), complementoEndereco);
			aQuery.id(R.id.textviewEndereco).text(endereco, true);

			// The banner is cached in memory and on file and loaded at full size (target width 0).
			// The callback sets the bitmap and makes the view visible.
			aQuery.id(R.id.banner).progress(br.com.lannevio.forumdeacessoparagestores.R.id.progress).image(
					eventoTO.getImagemTopo(), true, true, 0, 0,
					new BitmapAjaxCallback() {
						@Override
						protected void callback(String url, ImageView imageView, Bitmap bitmap, AjaxStatus status) {
							imageView.setImageBitmap(bitmap);
							imageView.setVisibility(View.VISIBLE);
						}
					}
			);


			// Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
			// as one that is not in the "#RRGGBB" form.
			int corPrimaria = Color.parseColor(EventoPrefs.getEvento(getContext()).getCorPrimaria());

			aQuery.id(R.id.textview_comochegar).text(R.string.como_chegar);
			// fillFields can run twice, once from local data and once after the task. Setting a
			// click listener replaces the previous one, so taps do not stack.
			aQuery.id(R.id.layout_comochegar).clicked(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					final Intent i = new Intent(getContext(), ComoChegarActivity.class);
					i.putExtra(EventoTO.class.getSimpleName(), (Parcelable) eventoTO);

					LocalizacaoTO localizacao = new LocalizacaoTO();
					localizacao.setDescricao(eventoTO.getNomeLocal());
					localizacao.setEndereco(eventoTO.getEnderecoFormatado());
					localizacao.setLatitude(eventoTO.getLatitude().toString());
					localizacao.setLongitude(eventoTO.getLongitude().toString());

					i.putExtra("LocalizacaoTO.PARAM", localizacao);

					startActivity(i);
				}
			});

			aQuery.id(R.id.textview_contato).text(R.string.contatos);
			aQuery.id(R.id.layout_contato).clicked(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					final Intent i = new Intent(getContext(), ListContatoActivity.class);
					i.putExtra(EventoTO.class.getSimpleName(), (Parcelable) eventoTO);
					startActivity(i);
				}
			});

			aQuery.id(R.id.textview_comochegar).textColor(corPrimaria);
			aQuery.id(R.id.textview_contato).textColor(corPrimaria);
		}

		class Processo extends AsyncTaskLoadEvento {
			/**
			 * The context and fragment manager are captured when the task is created, in
			 * onCreateView.
			 */
			public Processo() { super(Frag.this.getContext(), Frag.this.getFragmentManager());}

			@Override
			protected void onPreExecute() {
				if (progressBar != null) {
					progressBar.setVisibility(View.VISIBLE);
				}
			}

			@Override
			protected void onPostExecute(Boolean sucesso) {
				// After onDestroy cancels the task, nothing here touches the fragment's views or
				// fragment manager.
				if (!isCancelled()) {
					FragmentTransaction fragmentTransaction = Frag.this.getFragmentManager()
							.beginTransaction();

					// On failure an error dialog is added, but the event is still read again and
					// shown below. commitAllowingStateLoss allows the commit after the activity
					// state was saved.
					if (!sucesso) {
						fragmentTransaction.add(AlertDialogFragment.newInstance(null, null, R.string.erro_na_busca), "AlertDialogFragment").commitAllowingStateLoss();
					}

					// The event is read again after the refresh, so what the sync stored is shown.
					eventoTO = new EventoDAO(Frag.this.getContext()).getAtual();

					if (eventoTO != null) {
						fillFields();
					}

					if (progressBar != null) {
						progressBar.setVisibility(View.GONE);
					}
				}
			}
		}
		//endregion

		//region :: menu_search
		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			// Clearing first drops items added by the activity or other fragments, so only the
			// search menu is shown.
			menu.clear();
			inflater.inflate(R.menu.menu_search, menu);
			MenuItem item = menu.findItem(R.id.action_search);
			SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);

			//Change icons
			ImageView icon = (ImageView) searchView.findViewById(R.id.search_button);
            // Replaces the SearchView's built-in search icon with the app's drawable.
            icon.setImageResource(R.drawable.icon_search);

			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextSubmit(String text) {
					// Returning true marks the submission as handled, so the SearchView takes no
					// default action.
					return true;
				}

				@Override
				public boolean onQueryTextChange(String text) {
					if (listView == null) {
						return true;
					}
					Filterable adapter = (Filterable) listView.getAdapter();
					if (adapter != null && StringHelper.isNotBlank(text)) {
						adapter.getFilter().filter(text);
					}
					return true;
				}
			});

			EditText searchPlate = (EditText) searchView.findViewById(R.id.search_src_text);
            // The hint is set on the SearchView's internal text field, found by its id.
            searchPlate.setHint(R.string.pesquisar);
		}
		//endregion
	}
}
