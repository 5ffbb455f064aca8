/*
 * Lists the event's locations and opens the map screen for the one chosen. The fragment starts the
 * shared loader when its view is created. On completion, a failure shows an error dialog, a single
 * location jumps straight to the map and closes this screen, and otherwise the list adapter is
 * filled. The empty-state view is attached in onStart.
 */
package br.com.lannevio.evento.sobre.comochegar;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FuncionalidadeActivity;
import br.com.lannevio.evento.persistencia.to.LocalizacaoTO;

import com.androidquery.AQuery;

public class ListaLocalizacoesActivity extends FuncionalidadeActivity {

	
  	@Override
	public Fragment getFragment() {
		return new ListaLocalizacoesFragment();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public static class ListaLocalizacoesFragment extends ListFragment { 
		
		private LocalizacoesAdapter adapter;
		private View mainView;
		private View emptyView;
		private Processo processo;

		
		/* (non-Javadoc)
		 * @see android.support.v4.app.ListFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
				@Nullable Bundle savedInstanceState) {
			getActivity().setTitle(
					R.string.como_chegar);
			mainView = super.onCreateView(inflater, container, savedInstanceState);

			// Inflated here but attached only in onStart, once the list view has a parent to add
			// it to.
			emptyView = inflater.inflate(R.layout.ly_empty_list, null);

			AQuery query = new AQuery(emptyView);
			query.id(R.id.textview_titulo).text(R.string.localizacoes_empty_title);
			query.id(R.id.textview_subtitulo).text(R.string.localizacoes_empty_subtitle);
			query.id(R.id.image).gone();
			processo = new Processo();
			// Runs on the thread pool executor so it does not queue behind other AsyncTasks on the
			// default serial executor.
			processo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			return mainView;
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			// A cancelled load never reaches onPostExecute, so it does not touch the gone fragment.
			if (processo != null) {
				processo.cancel(true);
			}
		}

		@Override
		public void onStart() {
			super.onStart();
			// The parent check keeps the empty view from being added again when the fragment
			// starts a second time.
			if (emptyView.getParent() == null) {
				((ViewGroup)getListView().getParent()).addView(emptyView);
				getListView().setEmptyView(emptyView);
				getListView().setDrawSelectorOnTop(true);
			}
		}

		/* (non-Javadoc)
		 * @see android.support.v4.app.ListFragment#onListItemClick(android.widget.ListView, android.view.View, int, long)
		 */
		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {
			super.onListItemClick(l, v, position, id);
			LocalizacaoTO localizacaoTO = (LocalizacaoTO) l.getAdapter().getItem(position);
			
			Intent intent = new Intent(getActivity(), ComoChegarActivity.class);
			// The extra key must match the one ComoChegarActivity.Frag reads its argument from.
			intent.putExtra("LocalizacaoTO.PARAM", localizacaoTO);
			startActivity(intent);
		}

		public class Processo extends AsyncTaskLoadLocalizacoes {


			public Processo() {
				// Takes the activity and fragment manager at construction, so it must be created
				// while the fragment is attached, as in onCreateView.
				super(getActivity(), getFragmentManager());
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (! isCancelled())  {
					FragmentTransaction ft = getFragmentManager()
							.beginTransaction();
					if (result == false) {
						ft.add(AlertDialogFragment
						.newInstance(null, null, R.string.erro_na_busca),
								"AlertDialogFragment")
								.commitAllowingStateLoss();
										
					} else {
						// Se só tiver 1, vai direto para a tela de detalhes
						if (getLista().size() == 1) {
							LocalizacaoTO localizacaoTO = getLista().get(0);
														
							Intent intent = new Intent(getActivity(), ComoChegarActivity.class);
							intent.putExtra("LocalizacaoTO.PARAM", localizacaoTO);
							startActivity(intent);
							// Finishing takes this screen off the back stack, so Back from the map
							// skips the one-item list.
							getActivity().finish();
						}

						// context is the activity passed to the loader's constructor.
						adapter = new LocalizacoesAdapter(context, getLista());
						setListAdapter(adapter);
					}
				}
			}
		
		}

	}
}
