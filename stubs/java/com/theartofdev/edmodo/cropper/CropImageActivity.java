// Stand-in for Android-Image-Cropper's CropImageActivity (not served in a version that fits): no
// cropping screen; it hands back the image it was given, copied to a file in the app's cache
// (the library also answers with such a file), with RESULT_OK and the file's Uri as data.
// If the image cannot be read it answers RESULT_CANCELED.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CharSequence title = getIntent().getCharSequenceExtra(CropImage.EXTRA_TITLE);
		if (title != null) {
			setTitle(title);
		}
		Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
		try {
			setResult(RESULT_OK, new Intent().setData(Uri.fromFile(copiar(source))));
		} catch (Exception e) {
			Log.e("CropImageActivity", "source " + source, e);
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private File copiar(Uri source) throws IOException {
		String ext = MimeTypeMap.getFileExtensionFromUrl(source.toString());
		File out = File.createTempFile("cropped", "." + (ext == null || ext.isEmpty() ? "jpg" : ext), getCacheDir());
		InputStream in = "file".equals(source.getScheme())
				? new FileInputStream(source.getPath())
				: getContentResolver().openInputStream(source);
		OutputStream os = new FileOutputStream(out);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				os.write(buffer, 0, n);
			}
		} finally {
			in.close();
			os.close();
		}
		return out;
	}
}
