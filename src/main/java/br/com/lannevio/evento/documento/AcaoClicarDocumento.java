/*
 * Click listener for one document row: it keeps the document and the row view, and on click hands
 * both to a GerentePermissaoEscreverArquivo. The implementer decides whether storage permission
 * must be requested before the document is opened or downloaded.
 */
package br.com.lannevio.evento.documento;

import android.content.Context;
import android.view.View;

import br.com.lannevio.evento.persistencia.to.DocumentoTO;

public class AcaoClicarDocumento implements View.OnClickListener{
	private DocumentoTO documentoTO;
	private Context context;
	private View viewLinha;
	private GerentePermissaoEscreverArquivo gerentePermissaoEscreverArquivo;
	
	public AcaoClicarDocumento(DocumentoTO documentoTO,GerentePermissaoEscreverArquivo gerentePermissaoEscreverArquivo, View viewLinha) {
		super();
		this.documentoTO = documentoTO;
		this.gerentePermissaoEscreverArquivo = gerentePermissaoEscreverArquivo;
		this.context =  viewLinha.getContext();
		this.viewLinha = viewLinha;
	}

	@Override
	public void onClick(View view) {
		gerentePermissaoEscreverArquivo.abrirDocumento(documentoTO, viewLinha);
	}

	/**
	 * PERMISSION_ESCREVER_STORAGE is the request code the implementer passes to requestPermissions
	 * and checks again in the permission result.
	 */
	public interface GerentePermissaoEscreverArquivo{
		public static final int PERMISSION_ESCREVER_STORAGE = 100;
		void abrirDocumento(DocumentoTO documento, View viewLinha);
	}
}
