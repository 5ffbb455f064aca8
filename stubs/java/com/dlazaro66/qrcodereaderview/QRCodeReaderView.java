/*
 * Stand-in for QRCodeReaderView 1.x (a camera device view; the served 2.x has another API): no camera here.
 * A decoded text is handed to the listener with onDecoded, as the camera would; the camera manager only
 * keeps whether the preview runs.
 */
package com.dlazaro66.qrcodereaderview;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class QRCodeReaderView extends View {

    public interface OnQRCodeReadListener {
        void onQRCodeRead(String text, PointF[] points);

        void cameraNotFound();

        void QRCodeNotFoundOnCamImage();
    }

    public static class CameraManager {
        private boolean previewing = true;

        public void startPreview() {
            previewing = true;
        }

        public void stopPreview() {
            previewing = false;
        }

        public boolean isPreviewing() {
            return previewing;
        }
    }

    private final CameraManager cameraManager = new CameraManager();
    private OnQRCodeReadListener listener;

    public QRCodeReaderView(Context context) {
        super(context);
    }

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        this.listener = listener;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /** What the camera does on a frame with a QR code: tells the listener while the preview runs. */
    public void onDecoded(String text) {
        if (listener != null && cameraManager.isPreviewing()) {
            listener.onQRCodeRead(text, new PointF[0]);
        }
    }
}
