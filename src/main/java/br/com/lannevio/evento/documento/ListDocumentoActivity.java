/*
 * Screen listing the documents that DocumentoDAO.findDownloads returns, shown with
 * DocumentoAdapter and an empty-state view. Its title is the non-blank menu label, or else the
 * customized default title. A receiver refills the list on each download broadcast. The fragment
 * also handles row clicks: it asks for write-storage permission when needed and keeps the clicked
 * document and row so it can continue after the permission is granted.
 */
package br.com.lannevio.evento.documento;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import br.com.lannevio.evento.Actions;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FuncionalidadeActivity;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.persistencia.dao.DocumentoDAO;
import br.com.lannevio.evento.persistencia.dao.MenuDAO;
import br.com.lannevio.evento.persistencia.po.DocumentoPO;
import br.com.lannevio.evento.persistencia.po.MenuPO;
import br.com.lannevio.evento.persistencia.to.DocumentoTO;
import br.com.lannevio.evento.persistencia.to.MenuTO;
import br.com.tcsistemas.common.string.StringHelper;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

public class ListDocumentoActivity extends FuncionalidadeActivity {

	@Override
	public Fragment getFragment() {
		return new Frag();
	}

    public static  class  Frag extends ListFragment implements AcaoClicarDocumento.GerentePermissaoEscreverArquivo {

		private BroadcastReceiver receiver;
		private View emptyView;
		private View mainView;
		/**
		 * These hold the pending click while the permission dialog is open. They are set in
		 * abrirDocumento and cleared when permission is denied.
		 */
		private DocumentoTO documentoTmp;
		private View viewLinhaTmp;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			final CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getActivity());
			
			MenuDAO dao = new MenuDAO(getContext());
			MenuPO menuPO = dao.findByFuncionalidade(MenuTO.TIPO_MENU_PRINCIPAL, FuncionalidadeTP.DOCUMENTOS.getIdFuncionalidade());

			if(menuPO != null && menuPO.getMenuTO() != null && StringHelper.isNotBlank(menuPO.getMenuTO().getLabel())){
				getActivity().setTitle(menuPO.getMenuTO().getLabel());

			} else {
				getActivity().setTitle(customizacaoCliente.getFuncionalidadeTitulo(FuncionalidadeTP.DOCUMENTOS));

			}
			// ListFragment's standard layout; the empty view is attached to it in onStart.
			mainView = super.onCreateView(inflater, container, savedInstanceState);
			emptyView = inflater.inflate(R.layout.ly_empty_list, null);
			AQuery aQuery = new AQuery(emptyView);
			aQuery.id(R.id.textview_titulo).text(R.string.documento_empty_title);
			aQuery.id(R.id.textview_subtitulo).text(R.string.documento_empty_subtitle);
			aQuery.id(R.id.image).image(R.drawable.img_download_vazio);
			
			// Registered on the activity here and unregistered in onDestroy. Each download
			// broadcast rebuilds the adapter from the database.
			receiver = new BroadcastReceiver() {
	    		@Override
	    		public void onReceive(Context context, Intent intent) {
	    			fillFields();
	    		}
	    	};
	    	IntentFilter filter = new IntentFilter();
	    	filter.addAction(Actions.getActionDownload());
	    	getActivity().registerReceiver(receiver, filter);

			fillFields();
			return mainView;
		}

		public void fillFields(){
			DocumentoDAO dao = new DocumentoDAO(getActivity());

			List<DocumentoPO> pos = dao.findDownloads();
			List<DocumentoTO> tos = new ArrayList<DocumentoTO>();
			for (DocumentoPO po: pos){
				tos.add(po.getDocumentoTO());
			}

			// A new adapter is made on each call, with this fragment as the permission handler for
			// its rows.
			setListAdapter(new DocumentoAdapter(getActivity(),this, tos));	
		}

		@Override
		public void onStart() {
			super.onStart();
			// The parent check makes the empty view be added only once; adding a view that already
			// has a parent throws IllegalStateException.
			if (emptyView.getParent() == null){
				((ViewGroup)getListView().getParent()).addView(emptyView);
				getListView().setEmptyView(emptyView);	
				getListView().setDrawSelectorOnTop(true);
			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			getActivity().unregisterReceiver(receiver);
		}



		@Override
		public void abrirDocumento(DocumentoTO documento, View viewLinha) {
			// When permission is missing, the click is stored and a request is made;
			// onRequestPermissionsResult continues it.
			if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){

				viewLinhaTmp = viewLinha;
				documentoTmp = documento;

				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_ESCREVER_STORAGE);
			}else {
				DocumentoAdapter.abrirDocumentoSemPermissao(documento, viewLinha, getContext());
			}
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);

			if (requestCode == PERMISSION_ESCREVER_STORAGE){
				// An empty grantResults array counts as a denial, which clears the pending click
				// and shows a toast.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){

					if (documentoTmp != null && viewLinhaTmp !=null){
						DocumentoAdapter.abrirDocumentoSemPermissao(documentoTmp, viewLinhaTmp, getContext());
					}
				}else{
					viewLinhaTmp = null;
					documentoTmp = null;

					Toast.makeText(getContext(), R.string.permissao_negada, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
