package br.com.lannevio.evento.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Draws QR codes (ZXing) as black-on-white bitmaps.
 */
public class QrcodeGenerator {

	/**
	 * A square bitmap of sizePx pixels with the content as a QR code, or null when the content
	 * cannot be encoded (ZXing refuses empty content).
	 */
	public static Bitmap generateQrcode(String content, int sizePx) {
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, sizePx, sizePx);
		} catch (WriterException | IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}

		int largura = matrix.getWidth();
		int altura = matrix.getHeight();
		int[] pixels = new int[largura * altura];
		for (int y = 0; y < altura; y++) {
			for (int x = 0; x < largura; x++) {
				pixels[y * largura + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(largura, altura, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, largura, 0, 0, largura, altura);
		return bitmap;
	}
}
