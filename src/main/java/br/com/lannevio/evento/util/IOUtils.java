/*
 * Reads streams into bytes or text, copies a URL's content into a file, and rewrites photo files
 * in place. correctExif turns the pixels to match the EXIF orientation tag and re-encodes at JPEG
 * quality 100. compressPhoto shrinks to fit given bounds and re-encodes at quality 70. Both photo
 * methods build the new JPEG in memory before overwriting, and catch any exception only to print
 * it.
 */
package br.com.lannevio.evento.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class IOUtils {
	/**
	 * If toBytes fails it returns null, and this method then throws
	 * IOException.
	 */
	public static String toString(InputStream inputStream, String charSet) throws IOException{
		
		// toBytes closes inputStream in every case, so the stream is spent after this call.
		byte[] byteArray = toBytes(inputStream);
		if (byteArray == null) {
			throw new IOException("Failed to read input stream");
		}
		
		// An unknown charSet name throws UnsupportedEncodingException, which is an IOException.
		String s = new String(byteArray,charSet);
		
		return s;
	}
	
	public static byte[] toBytes(InputStream inputStream){
		
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		
		try {
			int len;
			while ((len=inputStream.read(buffer)) > 0){
				baos.write(buffer,0,len);
			}
			
			// The finally below still runs on return and closes both streams. On an exception the
			// trace is printed and null is returned.
			return baos.toByteArray();
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				baos.close();
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return null;
		
	}

	/**
	 * Pega um arquivo via link.
	 * 
	 * @param file
	 *            Arquivo que será escrito.
	 * @param fileLink
	 *            Link do arquivo que será copiado.
	 * @throws Exception
	 */
	public static void writeToFile(File file, String fileLink) throws Exception {
		URL url = new URL(fileLink);
		byte[] buffer = new byte[1024];
		int byteConteudoLido;
		// The file is opened, and emptied if it exists, before the URL is opened, so a failed
		// connection leaves it empty.
		FileOutputStream myOutput = new FileOutputStream(file);
		try {
			InputStream input = url.openStream();
			try {
				while ((byteConteudoLido = input.read(buffer)) != -1) {
					myOutput.write(buffer, 0, byteConteudoLido);
				}
				myOutput.flush();
			} finally {
				input.close();
			}
		} finally {
			myOutput.close();
		}
	}

	/**
	 * Corrige o exif de orientação da imagem.
	 * 
	 * @param photo
	 *            Arquivo da foto.
	 */
	public static void correctExif(File photo) {
		try {
			// A file that doesn't decode gives null. The NullPointerException at getWidth is then
			// caught before the file is touched.
			Bitmap bitmap = BitmapFactory.decodeFile(photo.getPath());
			ExifInterface ei = new ExifInterface(photo.getPath());
			int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			Matrix m = new Matrix();

			// Orientation 6, 3 and 8 give turns of 90, 180 and 270 degrees. Any other value,
			// mirrored ones included, keeps the identity matrix, yet the image is still re-encoded
			// and written back.
			if (orientation == 6) {
				m.postRotate(90);
			} else if (orientation == 3) {
				m.postRotate(180);
			} else if (orientation == 8) {
				m.postRotate(270);
			}

			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), m, true);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

			FileOutputStream fo = new FileOutputStream(photo);
			try {
				fo.write(baos.toByteArray());
			} finally {
				fo.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sobrescreve a foto com uma foto comprimida.
	 * 
	 * @param photo
	 *            Arquivo file a ser comprimindo.
	 * @param myMaxWidth
	 *            Largura máxima definida.
	 * @param myMaxHeight
	 *            Altura máxima definida.
	 */
	public static void compressPhoto(File photo, int myMaxWidth, int myMaxHeight) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			// RGB_565 stores two bytes per pixel and no alpha, half the memory of ARGB_8888.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inDither = true;
			Bitmap unscaledBitmap = BitmapFactory
					.decodeFile(photo.getPath(), options);
			// Shrinks to fit within myMaxWidth x myMaxHeight, keeping the aspect ratio; a photo
			// that already fits keeps its size.
			double escala = Math.min(1, Math.min((double) myMaxWidth / unscaledBitmap.getWidth(),
					(double) myMaxHeight / unscaledBitmap.getHeight()));
			// Example: 4000x3000 with bounds 1280x1280 gives escala min(1, 0.32, 0.4267) = 0.32,
			// so the result is 1280x960. An 800x600 photo keeps escala 1 and its size, but is
			// still recompressed.
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(unscaledBitmap,
					(int) Math.round(unscaledBitmap.getWidth() * escala), (int) Math.round(unscaledBitmap.getHeight() * escala), true);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
			FileOutputStream fo = new FileOutputStream(photo);
			try {
				fo.write(baos.toByteArray());
			} finally {
				fo.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static Bitmap getScaledBitmap(Bitmap bmp, int bmpWidth,
			int bmpHeight, double ratio, double largura, int myMaxHeight,
			int myMaxWidth) {

		// Scales only when a side exceeds its maximum. The longer side picks the path, and a
		// square image comes back unchanged.
		if (bmpWidth > myMaxWidth || bmpHeight > myMaxHeight) {
			if (bmpWidth > bmpHeight) {
				bmp = scaleDeminsFromWidth(bmp, myMaxWidth, bmpHeight, largura);
			} else if (bmpHeight > bmpWidth) {
				bmp = scaleDeminsFromHeight(bmp, myMaxHeight, bmpHeight, ratio);
			}
		}
		return bmp;
	}

	private static Bitmap scaleDeminsFromHeight(Bitmap bmp, int myMaxHeight,
			int bmpHeight, double ratio) {
		int novaAltura = (int) Math.max(myMaxHeight, (bmpHeight * .55));
		int novaLargura = (int) (novaAltura * ratio);
		return Bitmap.createScaledBitmap(bmp, novaLargura, novaAltura, true);
	}

	private static Bitmap scaleDeminsFromWidth(Bitmap bmp, int myMaxWidth,
			int bmpHeight, double ratio) {
		int novaLargura = (int) Math.max(myMaxWidth, (bmpHeight * .55));
		int novaAltura = (int) (novaLargura * ratio);
		return Bitmap.createScaledBitmap(bmp, novaLargura, novaAltura, true);
	}
}
