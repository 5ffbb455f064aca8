/*
 * Shows the sponsor records of one functionality type in a two-column grid and re-reads them from
 * the local database whenever an update broadcast arrives. onCreateView needs the FuncionalidadeTP
 * argument under PARAM, sets the activity title, builds the grid, starts the background task
 * Processo, registers the receiver and fills the list at once. The receiver reloads the list and,
 * at most once, opens the detail screen named by the activity's "paramFuncionalidadeOpen" extra.
 * onDestroy unregisters the receiver and cancels Processo.
 */
package br.com.lannevio.evento.patrocinadores;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.lannevio.androidlib.AndroidUtils;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.evento.Actions;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.OpenClickListener;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.persistencia.dao.MenuDAO;
import br.com.lannevio.evento.persistencia.dao.PatrocinadorDAO;
import br.com.lannevio.evento.persistencia.po.MenuPO;
import br.com.lannevio.evento.persistencia.po.PatrocinadorPO;
import br.com.lannevio.evento.persistencia.to.MenuTO;
import br.com.lannevio.evento.persistencia.to.PatrocinadorTO;
import br.com.tcsistemas.common.string.StringHelper;

import java.util.List;

public class PatrocinadoresFragment extends Fragment  {
	/**
	 * Argument key for the FuncionalidadeTP; onCreateView fails with a null pointer if the
	 * arguments or this entry are missing.
	 */
	public static final String PARAM = "param_patrocinador";
	/**
	 * Replaced by a new instance on every refreshLocal; the span lookup always reads the current
	 * one.
	 */
	private PatrocinadorRecyclerAdapter adapter;
	private FuncionalidadeTP funcionalidadeTP;
	private BroadcastReceiver receiver;
	/**
	 * Set once a detail screen has been opened from the receiver, so later broadcasts do not open
	 * it again.
	 */
	private boolean detalheAberto;
	private Processo processo;
	private RecyclerView recyclerView;
	private View emptyView;
	private View mainView;

	public PatrocinadoresFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mainView = inflater.inflate(R.layout.ly_patrocinadores2, null);
		funcionalidadeTP = (FuncionalidadeTP) getArguments().getSerializable(PARAM);

		// The title comes from the main-menu entry for this functionality when it has a non-blank
		// label, otherwise from the client customization.
		MenuPO po = new MenuDAO(getContext()).findByFuncionalidade(MenuTO.TIPO_MENU_PRINCIPAL, funcionalidadeTP.getIdFuncionalidade());

		if(po != null && po.getMenuTO() != null && StringHelper.isNotBlank(po.getMenuTO().getLabel())){
			getActivity().setTitle(po.getMenuTO().getLabel());
		}else{
			CustomizacaoCliente customizacao = new CustomizacaoCliente(getActivity());
			getActivity().setTitle(customizacao.getFuncionalidadeTitulo(funcionalidadeTP));
		}

		emptyView = mainView.findViewById(android.R.id.empty);
		recyclerView = (RecyclerView) mainView.findViewById(R.id.recyclerview);

		GridLayoutManager layoutManager = new GridLayoutManager(
				getActivity(), 2);

		// View type 0 spans both columns as a full-width row; any other type takes one column, so
		// two such items share a row.
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				switch (adapter.getItemViewType(position)) {
					case 0:
						return 2;
					default:
						return 1;
				}
			}
		});

		recyclerView.setLayoutManager(layoutManager);
		// 16dp converted to pixels for the spacing decoration.
		recyclerView.addItemDecoration(new SpacesItemDecoration(
				(int) AndroidUtils.pxFromDp(getContext(), 16)));

		processo =  new Processo();
		// Runs on the thread pool instead of AsyncTask's serial default, so it does not wait
		// behind other tasks.
		processo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		// This is read once and captured by the receiver; the detail it names opens on the first
		// update broadcast only.
		final OpenClickListener openClickListener = (OpenClickListener)getActivity().getIntent().getSerializableExtra("paramFuncionalidadeOpen");

		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Every broadcast rebuilds the list from the database.
				refreshLocal();

				// Only tries when the opener bundle carries "idRegistroParam" and no detail has
				// been opened yet.
				if(!detalheAberto && openClickListener != null && openClickListener.getBundle() != null && openClickListener.getBundle().containsKey("idRegistroParam")) {

					String idRegistro = (String) openClickListener.getBundle().get("idRegistroParam");
					// If no sponsor has that external key, nothing opens and detalheAberto stays
					// false, so the next broadcast tries again.
					PatrocinadorPO patrocinadorPO = new PatrocinadorDAO(getActivity()).findByChaveExterna(idRegistro);

					if (patrocinadorPO != null) {
						Intent detalheIntent = new Intent(getActivity(), DetalhePatrocinadoresActivity.class);
						detalheIntent.putExtra("PatrocinadorTO", patrocinadorPO.getPatrocinadorTO());
						detalheAberto = true;
						getActivity().startActivity(detalheIntent);
					}
				}
			}
		};

		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,
				new IntentFilter(Actions.getUpdatePatrocinadores()));

		// Initial fill from the database; it also assigns the adapter that the span lookup reads
		// during layout.
		refreshLocal();

		return mainView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		LocalBroadcastManager.getInstance(getActivity())
				.unregisterReceiver(receiver);

		if(processo != null){
			// Cancelling makes onPostExecute skip its dialog work.
			processo.cancel(true);
		}
	}

	/**
	 * Maps the functionality to a sponsor type code, sets a new adapter with that type's records,
	 * and shows android.R.id.empty in place of the grid when there are none.
	 */
	private void refreshLocal() {
		int param = PatrocinadorHelper.getCodigoByFuncionalidade(funcionalidadeTP);

		List<PatrocinadorTO> patrocinadorTOList = new PatrocinadorDAO(getActivity()).findByTipo(param);

		adapter = new PatrocinadorRecyclerAdapter(patrocinadorTOList);
		recyclerView.setAdapter(adapter);

		if(patrocinadorTOList.isEmpty()){
			recyclerView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}else{
			recyclerView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * Gives each item half the space on the left and on the right and the full space on top; with
	 * space 48, that is 24, 24 and 48, so neighbouring columns end up 48 apart.
	 */
	public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
			private int space;

		public SpacesItemDecoration(int space) {
			this.space = space;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view,
								   RecyclerView parent, RecyclerView.State state) {
			outRect.left = space / 2;
			outRect.right = space / 2;

			outRect.top = space;
		}
	}

	/**
	 * On finish, shows an error alert when the load reports false, then removes the
	 * "DialogCarregando" fragment if present.
	 */
	class Processo extends AsyncTaskLoadPatrocinadores {
		public Processo() {
			super(getActivity(), getFragmentManager());
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (!isCancelled()) {

				FragmentTransaction ft = getFragmentManager().beginTransaction();

				if (!result) {
					ft.add(AlertDialogFragment.newInstance(null, null,
							R.string.erro_na_busca), "AlertDialogFragment")
							.commitAllowingStateLoss();
				}

				// A fresh transaction is needed because the first one may already have been
				// committed and cannot be reused.
				ft = getFragmentManager().beginTransaction();
				Fragment diag = getFragmentManager().findFragmentByTag(
						"DialogCarregando");
				if (diag != null) {
					ft.remove(diag).commitAllowingStateLoss();
				}
			}
		}
	}
}
