/*
 * Renders document rows and binds each row's button to an AcaoClicarDocumento. The static
 * abrirDocumentoSemPermissao either opens an already downloaded file with ACTION_VIEW or downloads
 * it. During the download it shows a notification and progress; on success it marks the record
 * downloaded through DocumentoDAO and broadcasts the download action so lists refill. share sends
 * a downloaded file with ACTION_SEND. Both methods first check that the built path resolves inside
 * the download directory, and they return silently if it does not.
 */
package br.com.lannevio.evento.documento;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import br.com.lannevio.androidlib.widget.ProgressDownloadNotification;
import br.com.lannevio.evento.Actions;
import br.com.lannevio.evento.Constantes;
import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.persistencia.dao.DocumentoDAO;
import br.com.lannevio.evento.persistencia.po.DocumentoPO;
import br.com.lannevio.evento.persistencia.to.DocumentoTO;
import br.com.tcsistemas.common.file.FileUtils;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class DocumentoAdapter extends ArrayAdapter<DocumentoTO> {

	private boolean showTitleSingleLine = false;
	private int corPrimaria;
	private final AcaoClicarDocumento.GerentePermissaoEscreverArquivo gerentePermissaoEscreverArquivo;

	public DocumentoAdapter( Context context, AcaoClicarDocumento.GerentePermissaoEscreverArquivo gerentePermissaoEscreverArquivo,  List<DocumentoTO> objects) {
		// The resource id is -1 because getView inflates its own row layout.
		super(context, -1,objects);
		this.gerentePermissaoEscreverArquivo = gerentePermissaoEscreverArquivo;
		// The primary color is read once from the saved event. Color.parseColor throws
		// IllegalArgumentException for an unparseable string.
		corPrimaria = Color.parseColor(EventoPrefs.getEvento(getContext()).getCorPrimaria());
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DocumentoTO documentoTO = getItem(position);

		// Recycled rows keep their layout, and every field below is rewritten, including the click
		// action. This way a reused row never carries the previous document's action or label.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.ly_item_documento, null);
		}

		AQuery aq = new AQuery(convertView);
		aq.id(R.id.textview1).text(documentoTO.getTitulo()).getTextView().setSingleLine(showTitleSingleLine);
		// Example: extension "PDF" and the size text from FileUtils.getSize give "PDF - <size>".
		aq.id(R.id.textview2).text(documentoTO.getExtensao()+" - "+FileUtils.getSize(documentoTO.getTamanho())).getTextView().setSingleLine(showTitleSingleLine);
		aq.id(R.id.textview3).text(documentoTO.getDescricao()).getTextView().setSingleLine(showTitleSingleLine);
		aq.id(R.id.button).clicked( new AcaoClicarDocumento(documentoTO, gerentePermissaoEscreverArquivo, convertView));

		// The label is reset to download first, so a recycled row that showed "open" is corrected
		// before the downloaded check below.
		aq.id(R.id.button).text(R.string.download).background(R.drawable.button_bg_stroke).textColorId(android.R.color.white);
		// The cast relies on button_bg_stroke inflating to a GradientDrawable, which is then
		// filled with the event color.
		GradientDrawable sd = (GradientDrawable) convertView.findViewById(R.id.button).getBackground();
		sd.setColor(corPrimaria);

		if (documentoTO.getDownloaded()){
			aq.id(R.id.button).text(R.string.abrir);		
		}

		return convertView;
	}

	public boolean isShowTitleSingleLine() {
		return showTitleSingleLine;
	}

	public void setShowTitleSingleLine(boolean showTitleSingleLine) {
		this.showTitleSingleLine = showTitleSingleLine;
	}

	/**
	 * Reloads the record by id and trusts the stored downloaded flag, not the one on the passed
	 * object. Nothing is sent unless the file is marked downloaded.
	 */
	public void share(DocumentoTO documentoTO){
		String path = Constantes.dirDownload + documentoTO.getArquivo();
		if (!isDentroDiretorioDownload(path)) {
			return;
		}
		DocumentoPO documentoPO = new DocumentoDAO(getContext()).findByPK(documentoTO.getId().toString());
		documentoTO = documentoPO.getDocumentoTO();

		if (documentoTO.getDownloaded()){
			File file = new File( path );
			Intent it=new Intent(Intent.ACTION_SEND);
			MimeTypeMap map = MimeTypeMap.getSingleton();
			String ext = documentoTO.getExtensao();
			// The lowercased extension gives the MIME type; a null extension passes null and
			// yields no type.
			String type = map.getMimeTypeFromExtension(ext == null ? null : ext.toLowerCase());
			it.putExtra(Intent.EXTRA_STREAM,  Uri.fromFile( file ) );
			it.setType(type);

			try {
				getContext().startActivity(it);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(getContext(), R.string.voce_nao_possui_app, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Callers must already hold storage permission. The saved record decides between two paths:
	 * open the file if it is downloaded, otherwise download it when online.
	 */
	public static void abrirDocumentoSemPermissao(final DocumentoTO documentoTO, final View viewLinha, final Context context){

		// The path is the download directory plus the stored file name. A name with "../" that
		// resolves outside that directory stops the method here.
		String path = Constantes.dirDownload + documentoTO.getArquivo();
		if (!isDentroDiretorioDownload(path)) {
			return;
		}
		DocumentoPO documentoPO = new DocumentoDAO(context).findByPK(documentoTO.getId().toString());
		DocumentoTO documentoSalvo = documentoPO.getDocumentoTO();

		if (documentoSalvo.getDownloaded()){
			File file = new File( path );
			Intent it = new Intent(Intent.ACTION_VIEW);
			MimeTypeMap map = MimeTypeMap.getSingleton();
			String ext = documentoSalvo.getExtensao();
			String type = map.getMimeTypeFromExtension(ext == null ? null : ext.toLowerCase());
			it.setDataAndType(Uri.fromFile(file), type);
			try {
				context.startActivity(it);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(context, R.string.voce_nao_possui_app, Toast.LENGTH_SHORT).show();
			}
		}else{
			// When offline, only a toast is shown; no notification or download starts.
			if (!FragmentExtended.isOnline(context)){
				Toast.makeText(context, R.string.offline, Toast.LENGTH_SHORT).show();
			}else{
				final NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
				mBuilder.setContentTitle(context.getString(R.string.app_name))
						.setContentText(context.getString(R.string.iniciando_download))
						.setSmallIcon(R.drawable.ic_stat_downloading);
				// The progress bar is indeterminate. The notification id is the document id, so
				// the later notify and cancel calls act on this same notification.
				mBuilder.setProgress(0, 0, true);
				mNotifyManager.notify(documentoTO.getId().intValue(), mBuilder.build()); 

				File file = new File( path );
				final AQuery aQuery = new AQuery(viewLinha);
				Toast.makeText(context, R.string.iniciando_download, Toast.LENGTH_SHORT).show();
				// Example: the configured file domain, then "documentos/", then the file name.
				String urlDownload = new CustomizacaoCliente(context).getDominioArquivos()+"documentos/"+documentoTO.getArquivo();
				final ProgressDownloadNotification progressDownloadNotification = new ProgressDownloadNotification(context,path, urlDownload, documentoTO.getId(), R.string.iniciando_download, R.string.app_name, R.drawable.ic_stat_downloading);
				aQuery.download(urlDownload, file, new AjaxCallback<File>(){
					@Override
					public void callback(String url, File downloadedFile, AjaxStatus status) {
						// On failure the row gets its download button back so the user can retry.
						if (downloadedFile == null || status.getCode() != 200) {
							progressDownloadNotification.cancel();
							mNotifyManager.cancel(documentoTO.getId().intValue());
							viewLinha.findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.progress).setVisibility(View.GONE);
							aQuery.id(R.id.button).visible();
							return;
						}
						// On success the flag is set on the passed object and persisted, and the
						// broadcast then makes ListDocumentoActivity refill its list.
						documentoTO.setDownloaded(true);
						DocumentoPO documentoPO = new DocumentoPO(documentoTO);
						new DocumentoDAO(context).update(documentoPO);
						context.sendBroadcast(new Intent(Actions.getActionDownload()));
						aQuery.id(R.id.button).text(R.string.abrir).background(R.drawable.botao_open).textColorId(R.color.cor_tema).visible();
						viewLinha.findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.progress).setVisibility(View.GONE);
						mBuilder.setContentText(context.getString(R.string.download_concluido)).setProgress(0, 0, false);
						mNotifyManager.notify(documentoTO.getId().intValue(), mBuilder.build());
						progressDownloadNotification.cancel();
						Toast.makeText(context, R.string.download_concluido, Toast.LENGTH_SHORT).show();
					}
				});
				// The progress thread starts after the download is queued. The button stays hidden
				// until the callback shows it again.
				new Thread(progressDownloadNotification).start();
				viewLinha.findViewById(R.id.button).setVisibility(View.GONE); 
				viewLinha.findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.progress).setVisibility(View.VISIBLE); 
			}
		}
	}

	/**
	 * Canonicalizes both paths before comparing. Appending the separator stops a sibling such as
	 * "docs2" matching a base of "docs". A null or empty directory falls back to ".", and an
	 * IOException counts as outside.
	 */
	private static boolean isDentroDiretorioDownload(String path) {
		try {
			String dir = Constantes.dirDownload;
			String base = new File(dir == null || dir.isEmpty() ? "." : dir).getCanonicalPath();
			String alvo = new File(path).getCanonicalPath();
			return alvo.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}
