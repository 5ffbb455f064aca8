// Stand-in for the maker's Android library br.com.lannevio.androidlib (not served by any registry):
// widget.ProgressDownloadNotification, written from its callers: a Runnable, run on its own thread
// beside the download that the caller makes to localPath, that shows that download's progress
// (bytes at localPath against the size the server gives for url) in notification `id` until
// cancel() is called.
package br.com.lannevio.androidlib.widget;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

public class ProgressDownloadNotification implements Runnable {

	private static final long INTERVALO = 500;

	private final Context context;
	private final String localPath;
	private final String url;
	private final int id;
	private final int textoRes;
	private final int tituloRes;
	private final int iconeRes;
	private boolean cancelado;

	public ProgressDownloadNotification(Context context, String localPath, String url, int id,
			int textoRes, int tituloRes, int iconeRes) {
		this.context = context;
		this.localPath = localPath;
		this.url = url;
		this.id = id;
		this.textoRes = textoRes;
		this.tituloRes = tituloRes;
		this.iconeRes = iconeRes;
	}

	@Override
	public void run() {
		long total = tamanho();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setContentTitle(context.getString(tituloRes))
				.setContentText(context.getString(textoRes))
				.setSmallIcon(iconeRes);
		File file = new File(localPath);
		while (true) {
			if (total > 0) {
				builder.setProgress(100, (int) Math.min(100, file.length() * 100 / total), false);
			} else {
				builder.setProgress(0, 0, true);
			}
			synchronized (this) {
				if (cancelado) {
					return;
				}
				nm.notify(id, builder.build());
			}
			// Once the file is whole, the caller's final notice must not be overwritten.
			if (total > 0 && file.length() >= total) {
				return;
			}
			try {
				Thread.sleep(INTERVALO);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Stops the updates; the caller then shows its own final notification under the same id. */
	public synchronized void cancel() {
		cancelado = true;
	}

	/** The size the server gives for url, or -1 when unknown. */
	private long tamanho() {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			try {
				return c.getResponseCode() < 400 ? c.getContentLength() : -1;
			} finally {
				c.disconnect();
			}
		} catch (Exception e) {
			return -1;
		}
	}
}
