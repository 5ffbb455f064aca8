/*
 * Shows the event's maps as a list and opens a map's PDF when it is tapped. onCreateView sets the
 * title, shows maps already stored locally, and if online starts Processo to sync with the server.
 * Processo's onPostExecute then rebuilds the list from the local table, toggles the empty and
 * progress views, and may open a map passed in the intent. Tapping a row calls abrirMapa, which
 * asks for storage permission if needed and keeps the map in mapaTmp until the answer arrives.
 * abrirMapaSemPermissao opens the local file or downloads it first, and onDestroy cancels a
 * running sync.
 */
package br.com.lannevio.evento.mapas;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.evento.Constantes;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.base.FuncionalidadeActivity;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.persistencia.dao.MapaDAO;
import br.com.lannevio.evento.persistencia.dao.MenuDAO;
import br.com.lannevio.evento.persistencia.po.MapaPO;
import br.com.lannevio.evento.persistencia.po.MenuPO;
import br.com.lannevio.evento.persistencia.to.MapaTO;
import br.com.lannevio.evento.persistencia.to.MenuTO;
import br.com.lannevio.evento.util.AlertAndroid;
import br.com.lannevio.evento.util.DividerItemDecoration;
import br.com.tcsistemas.common.string.StringHelper;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListaMapasActivity extends FuncionalidadeActivity {

	@Override
	public Fragment getFragment() {
		return new ListaMapasFragment();
	}

	public static class ListaMapasFragment extends Fragment {

		private Processo processo;
		private View progressBar;
		private RecyclerView recyclerView;
		private View emptyView;
		private View mainView;
		/**
		 * Request code for the storage permission; onRequestPermissionsResult matches on it.
		 */
		private static final int PERMISSION_WRITE_STORAGE = 200;
		/**
		 * The map tapped while permission was missing, opened once permission is granted.
		 */
		private MapaTO mapaTmp;

		@Nullable
		@Override
		public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
			
			CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getActivity());

			MenuDAO dao = new MenuDAO(getContext());
			MenuPO menuPO = dao.findByFuncionalidade(MenuTO.TIPO_MENU_PRINCIPAL, FuncionalidadeTP.MAPA_LOCAL.getIdFuncionalidade());
			// A non-blank menu label for the map feature takes priority; otherwise the client
			// customization supplies the title.
			if (menuPO != null && menuPO.getMenuTO() != null && StringHelper.isNotBlank(menuPO.getMenuTO().getLabel())) {
				getActivity().setTitle(menuPO.getMenuTO().getLabel());
			} else {
				getActivity().setTitle(customizacaoCliente.getFuncionalidadeTitulo(FuncionalidadeTP.MAPA_LOCAL));
			}

			mainView = inflater.inflate(R.layout.ly_recycler, container, false);

			emptyView = mainView.findViewById(android.R.id.empty);
			AQuery q = new AQuery(emptyView);
			q.id(R.id.image).image(R.drawable.img_floorplan_vazio);
			q.id(R.id.textview_titulo).text(R.string.mapas_empty_title);
			q.id(R.id.textview_subtitulo).text(R.string.mapas_empty_subtitle);

			recyclerView = (RecyclerView) mainView.findViewById(R.id.recyclerview);
			recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
			recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));

			// progresso
			recyclerView.setVisibility(View.GONE);
			// The progress bar stays visible until some list is ready: right away when the cache
			// has rows, otherwise when Processo finishes.
			progressBar = mainView.findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.progress);
			progressBar.setVisibility(View.VISIBLE);

			// lista registros do banco de dados
			List<MapaTO> lista = new ArrayList<MapaTO>();
			MapaDAO mapaDAO = new MapaDAO(getActivity());
			for (MapaPO mapaPO : mapaDAO.findAll()) {
				lista.add(mapaPO.getMapaTO());
			}

			// Cached maps appear at once, and Processo later replaces this adapter with a fresh
			// one.
			if (lista.size() > 0) {
				MapaRecyclerAdapter adapter = new MapaRecyclerAdapter(this, lista);
				recyclerView.setAdapter(adapter);
				progressBar.setVisibility(View.GONE);
				recyclerView.setVisibility(View.VISIBLE);
			}

			// chama o webservice de sincronismo

			if (!FragmentExtended.isOnline(getActivity())) {
				FragmentExtended.toastResource(getActivity(), R.string.offline);
			} else {
				processo = new Processo();
				// THREAD_POOL_EXECUTOR lets this sync run in parallel instead of waiting on the
				// default serial executor.
				processo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}

			return mainView;
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			switch (requestCode) {

			case PERMISSION_WRITE_STORAGE: {
				// grantResults can be empty when the request is interrupted, which counts as a
				// denial here.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					abrirMapaSemPermissao(mapaTmp);
				} else {
					Toast.makeText(getContext(), R.string.permissao_negada, Toast.LENGTH_SHORT).show();
				}
				return;
			}
			}
		}

		public void abrirMapa(final MapaTO mapaTO) {
			
			// Without WRITE_EXTERNAL_STORAGE the map is stored in mapaTmp and opened from
			// onRequestPermissionsResult after a grant.
			if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				this.mapaTmp = mapaTO;
				requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, PERMISSION_WRITE_STORAGE);
			} else {
				abrirMapaSemPermissao(mapaTO);
			}
		}

		private void abrirMapaSemPermissao(final MapaTO mapaTO) {
			final Context context = getContext();
			
			// The file name comes from the server record and is appended to the maps directory. A
			// name like "../x.pdf" resolves outside it and is refused by the next check.
			File arquivo = new File(Constantes.dirMapas + mapaTO.getArquivo());
			if (!estaNaPastaMapas(arquivo)) {
				Toast.makeText(context, R.string.erro_abrir_arquivo, Toast.LENGTH_SHORT).show();
				return;
			}
			// A file already present opens directly. Otherwise it is downloaded to this same path,
			// so later taps open the cached copy.
			if (arquivo.exists()) {
				openPdf(context, arquivo.getAbsolutePath());

			} else {
				if (!FragmentExtended.isOnline(context)) {
					Toast.makeText(context, R.string.offline, Toast.LENGTH_SHORT).show();
				} else {

					final ProgressDialog progressDialog = AlertAndroid.getProgressDialog(context, R.string.carregando_, false);
					progressDialog.show();

					AQuery aQuery = new AQuery(mainView);

					CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getContext());

					String url = customizacaoCliente.getDominioArquivos() + "mapa/" + mapaTO.getArquivo();
					// A null file means the download failed. The snackbar needs a live view, and
					// the dialog is dismissed only while the fragment is still attached.
					AjaxCallback<File> cb = new AjaxCallback<File>() {
						@Override
						public void callback(String url, File arquivo, AjaxStatus status) {
							if (arquivo != null) {
								openPdf(context, arquivo.getAbsolutePath());
							} else if (ListaMapasFragment.this.getView() != null) {
								Snackbar.make(ListaMapasFragment.this.getView(), R.string.erro_abrir_arquivo, Snackbar.LENGTH_LONG).show();
							}
							if (ListaMapasFragment.this.isAdded() && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
						}
					};

					aQuery.download(url, arquivo, cb);
				}
			}
		}
		
		/**
		 * Canonical paths resolve ".." and symlinks before comparing. The trailing separator stops
		 * a base of "/x/mapas" from accepting "/x/mapas2/a.pdf". A failure to resolve counts as
		 * outside.
		 */
		private static boolean estaNaPastaMapas(File arquivo) {
			try {
				String base = new File(Constantes.dirMapas).getCanonicalPath();
				String caminho = arquivo.getCanonicalPath();
				String prefixo = base.endsWith(File.separator) ? base : base + File.separator;
				return caminho.startsWith(prefixo);
			} catch (IOException e) {
				return false;
			}
		}

		private static void openPdf(Context context, String path) {
			File arquivo = new File(path);
			if (arquivo.exists()) {

				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri uri;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					uri = FileProvider.getUriForFile(context, "br.com.lannevio.forumdeacessoparagestores.fileprovider", arquivo);
				} else {
					uri = Uri.fromFile(arquivo);
				}
				intent.setDataAndType(uri, "application/pdf");

				PackageManager pm = context.getPackageManager();
				if (intent.resolveActivity(pm) != null) {
					context.startActivity(Intent.createChooser(intent, context.getText(R.string.escolha_aplicacao)));
				} else {
					Toast.makeText(context, "Não há aplicativos instalados capazes de abrir o arquivo desejado.",  Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(context, context.getString(R.string.arquivo_nao_encontrado), Toast.LENGTH_SHORT).show();
			}			
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// processo stays null when the fragment was created offline.
			if (processo != null) {
				// Cancelling keeps results from reaching the views of a destroyed fragment.
				processo.cancel(true);
			}
		}

		/**
		 * An inner class, so it reaches the fragment's views and starts with the fragment's
		 * activity and fragment manager.
		 */
		public class Processo extends AsyncTaskLoadMapas {

			public Processo() {
				super(ListaMapasFragment.this.getActivity(), ListaMapasFragment.this.getFragmentManager());
			}

			@Override
			protected void onPostExecute(Boolean sucesso) {
				if (!isCancelled()) {
					// getFragmentManager here is the enclosing fragment's method.
					FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

					if (!sucesso) {
						AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(null, null, R.string.erro_na_busca);
						fragmentTransaction.add(alertDialogFragment, "AlertDialogFragment").commitAllowingStateLoss();
						// On failure, cached rows already shown are kept; only an empty screen
						// switches to the empty view.
						if (recyclerView.getAdapter() == null) {
							emptyView.setVisibility(View.VISIBLE);
							progressBar.setVisibility(View.GONE);
						}
					} else {
						// getLista is the full local table here, so an empty result means no maps
						// are stored at all.
						if (getLista().isEmpty()) {
							emptyView.setVisibility(View.VISIBLE);
							recyclerView.setVisibility(View.GONE);
							progressBar.setVisibility(View.GONE);
						} else {
							MapaRecyclerAdapter adapter = new MapaRecyclerAdapter(ListaMapasFragment.this, getLista());
							recyclerView.setAdapter(adapter);
							progressBar.setVisibility(View.GONE);
							recyclerView.setVisibility(View.VISIBLE);

							// abre direto o mapa recebido pela intent, se houver
							MapaTO mapaTO = (MapaTO) getActivity().getIntent().getSerializableExtra("MapaTO");
							if (mapaTO != null) {
								abrirMapa(mapaTO);
							}
						}
					}
				}
			}
		}
	}
}
