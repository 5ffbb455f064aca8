// Stand-in for the maker's Android library br.com.lannevio.androidlib (not served by any registry):
// FileUtils, written from its callers (BulaActivity shows a PDF shipped in the assets,
// DatabaseHelper reads a script from a raw resource).
package br.com.lannevio.androidlib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

	/**
	 * Copies the asset to the app's external cache folder (readable by the viewer app) and opens it
	 * with ACTION_VIEW, typed by its extension. Copy failures and a missing viewer are logged.
	 */
	public static void openAssets(Activity activity, String assetName) {
		try {
			File dir = activity.getExternalCacheDir();
			if (dir == null) {
				dir = activity.getCacheDir();
			}
			File file = new File(dir, assetName);
			InputStream in = activity.getAssets().open(assetName);
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
			String ext = MimeTypeMap.getFileExtensionFromUrl(assetName);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext));
			activity.startActivity(intent);
		} catch (IOException e) {
			Log.e("FileUtils", "openAssets " + assetName, e);
		} catch (ActivityNotFoundException e) {
			Log.e("FileUtils", "openAssets " + assetName, e);
		}
	}

	/** The lines of a raw resource, read as UTF-8. */
	public static List<String> readLines(Context context, int rawRes) throws IOException {
		List<String> lines = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(context.getResources().openRawResource(rawRes), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
		} finally {
			reader.close();
		}
		return lines;
	}
}
