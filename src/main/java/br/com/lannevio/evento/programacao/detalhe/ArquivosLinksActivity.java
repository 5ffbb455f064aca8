/*
 * Shows the files and links attached to one programming item, the ProgramacaoTO stored under the
 * "ProgramacaoTO" key in the launching intent's extras. The activity sets up the toolbar and hosts
 * Frag, which loads documents through DocumentoDAO and links through LinkDAO, converts them to TOs
 * and binds them to two lists. Tapping a link opens its URL in WebViewActivity. Opening a document
 * first asks for WRITE_EXTERNAL_STORAGE and parks the pending document until
 * onRequestPermissionsResult. Back and Up both hand the same ProgramacaoTO back as RESULT_OK.
 */
package br.com.lannevio.evento.programacao.detalhe;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.documento.AcaoClicarDocumento;
import br.com.lannevio.evento.documento.DocumentoAdapter;
import br.com.lannevio.evento.persistencia.dao.DocumentoDAO;
import br.com.lannevio.evento.persistencia.dao.LinkDAO;
import br.com.lannevio.evento.persistencia.po.DocumentoPO;
import br.com.lannevio.evento.persistencia.po.LinkPO;
import br.com.lannevio.evento.persistencia.to.DocumentoTO;
import br.com.lannevio.evento.persistencia.to.LinkTO;
import br.com.lannevio.evento.persistencia.to.ProgramacaoTO;
import br.com.lannevio.evento.programacao.LinkAdapter;
import br.com.lannevio.evento.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lista arquivos e links.
 */
public class ArquivosLinksActivity extends AppCompatActivity {

	private Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.ly_fragment);

		toolbar = (Toolbar) findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.toolbar);
		setSupportActionBar(toolbar);
		// Shows the Up arrow, whose clicks reach onOptionsItemSelected as android.R.id.home.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		// Add fragment
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, this.getFragment())
				.commit();
	}

	public Fragment getFragment() {
		Frag f = new Frag();
		// The fragment's arguments are the same extras bundle, including the "ProgramacaoTO"
		// entry.
		Bundle args = this.getIntent().getExtras();
		f.setArguments(args);
		return f;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onBackPressed() {
		// Returns the received ProgramacaoTO unchanged to the caller with RESULT_OK and closes via
		// finish(), without calling super.onBackPressed; needs the launching intent to have
		// extras.
		ProgramacaoTO p = (ProgramacaoTO) this.getIntent().getExtras().getParcelable("ProgramacaoTO");
		Intent i = new Intent();
		i.putExtra("ProgramacaoTO", p);
		this.setResult(Activity.RESULT_OK, i);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Same result handling as onBackPressed, so Up and Back end the screen
				// identically.
				ProgramacaoTO p = (ProgramacaoTO) this.getIntent().getExtras().getParcelable("ProgramacaoTO");
				Intent i = new Intent();
				i.putExtra("ProgramacaoTO", p);
				this.setResult(Activity.RESULT_OK, i);
				this.finish();
				break;

			default:
				break;
		}
		// Reports every item as handled, including ones the switch ignores.
		return true;
	}


	/**
	 * Fragmento que lista os arquivos e links.
	 */
	public static class Frag extends FragmentExtended implements AcaoClicarDocumento.GerentePermissaoEscreverArquivo {

		View mainView;
		ProgramacaoTO programacaoTO;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Lets this fragment take part in the options menu callbacks.
			this.setHasOptionsMenu(true);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {

			// Taken from the activity's intent directly rather than from getArguments().
			programacaoTO = (ProgramacaoTO) getActivity().getIntent().getExtras()
					.getParcelable("ProgramacaoTO");
			getActivity().setTitle(R.string.arquivos_e_links);

			mainView = inflater.inflate(R.layout.ly_arquivos_documentos,
					container, false);

			ListView listviewDocumentos = (ListView) mainView
					.findViewById(R.id.listView);
			ListView listviewLinks = (ListView) mainView
					.findViewById(R.id.listviewLinks);

			DocumentoDAO dao = new DocumentoDAO(getContext());
			List<DocumentoPO> listaPO = dao.findByProgramacao(programacaoTO);

			List<DocumentoTO> listaDocumentos = new ArrayList<DocumentoTO>();
			for (DocumentoPO po : listaPO) {
				listaDocumentos.add(po.getDocumentoTO());
			}

			LinkDAO daoLink = new LinkDAO(getContext());
			List<LinkPO> listaLinksPO = daoLink.findByProgramacao(programacaoTO);
			// Final because the click listener below reads it; its order matches the list handed
			// to LinkAdapter.
			final List<LinkTO> listaLinks = new ArrayList<LinkTO>();
			for (LinkPO po : listaLinksPO) {
				listaLinks.add(po.getLinkTO());
			}

			DocumentoAdapter documentoAdapter = new DocumentoAdapter(getActivity(), this, listaDocumentos);
			listviewDocumentos.setAdapter(documentoAdapter);

			LinkAdapter linkAdapter = new LinkAdapter(getActivity(), listaLinks);
			listviewLinks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The position from the click indexes listaLinks, the same list the adapter
					// was built from.
					final String url = listaLinks.get(position).getUrl();

					// Abre o link numa webview
					Intent intent = new Intent(getContext(), WebViewActivity.class);
					// The URL is passed under the "idRegistroParam" key.
					intent.putExtra("idRegistroParam", url);
					startActivity(intent);
				}
			});
			listviewLinks.setAdapter(linkAdapter);

			return mainView;
		}

		/**
		 * Pending document and row view, kept while the permission dialog is open; set only when
		 * permission is missing and cleared only on denial.
		 */
		private DocumentoTO documentoTmp;
		private View viewLinhaTmp;

		/**
		 * Antes de abrir o arquivo, verifica se o fragment tem a permissao de gravar.
		 * Caso nao, guarda o documento e a linha para depois e pede a permissao.
		 * Se a permissao for concedida, a onRequestPermissionsResult chama DocumentoAdapter.abrirDocumentoSemPermissao
		 * passando o DocumentoTO guardado.
		 */
		@Override
		public void abrirDocumento(DocumentoTO documentoTO, View v) {

			int permissao = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

			if (permissao != PackageManager.PERMISSION_GRANTED) {
				this.viewLinhaTmp = v;
				this.documentoTmp = documentoTO;
				// Request code 100 is matched in onRequestPermissionsResult; asking through the
				// fragment routes the result back to this fragment.
				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
				return;
			}

			DocumentoAdapter.abrirDocumentoSemPermissao(documentoTO, v, getContext());
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			switch (requestCode) {
				case 100:
					// An empty grantResults, as when the request is interrupted, falls to the
					// denial branch: the pending open is dropped and a toast is shown.
					if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						// Skips the open when nothing is pending, for instance if the fields were
						// lost because the fragment was recreated while the dialog was open.
						if (documentoTmp != null && viewLinhaTmp != null) {
							DocumentoAdapter.abrirDocumentoSemPermissao(documentoTmp, viewLinhaTmp, getContext());
						}
					} else {
						this.viewLinhaTmp = null;
						this.documentoTmp = null;
						Toast.makeText(getContext(), R.string.permissao_negada, Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}
	}
}
