/*
 * Full-screen QR scanner that hands the first code it reads back to the caller in the PARAM extra
 * with RESULT_OK, then finishes. The camera preview runs only between onResume and onPause. A
 * tutorial image and its button stay visible until the button is tapped. That tap saves
 * pref_show_tutorial as false in the default shared preferences, so later openings skip the
 * tutorial. The close icon finishes without setting a result, so the caller receives
 * RESULT_CANCELED.
 */
package br.com.lannevio.evento.passaporte;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import br.com.lannevio.evento.R;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

public class ReadPassaporteActivity extends Activity implements QRCodeReaderView.OnQRCodeReadListener {

    public static final String PARAM = "paramLido";
    private QRCodeReaderView mydecoderview;
    /**
     * Guards against the reader firing again before finish takes effect, so only the first decoded
     * text is returned.
     */
    private boolean readead = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_read_passaporte);
        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        View imageClose = findViewById(R.id.image_close);
        final View buttonEntendi = findViewById(R.id.button_ok);
        View tutorial = findViewById(R.id.image_tutorial);
        // Defaults to true, so the tutorial appears until the button has been tapped once.
        Boolean showTutorial = Boolean.valueOf(sharedPrefs.getBoolean("pref_show_tutorial", true));
        if (showTutorial) {
            buttonEntendi.setVisibility(View.VISIBLE);
            tutorial.setVisibility(View.VISIBLE);
        }
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        mydecoderview = (QRCodeReaderView) findViewById(R.id.qrdecoderview);
        mydecoderview.setOnQRCodeReadListener(this);

        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        buttonEntendi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putBoolean("pref_show_tutorial", false);
                editor.apply();
                findViewById(R.id.image_tutorial).setVisibility(View.INVISIBLE);
                buttonEntendi.setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * Left empty: nothing is shown when no camera is found.
     */
    @Override
    public void cameraNotFound() {

    }

    /**
     * Left empty: frames without a code are ignored and reading simply continues.
     */
    @Override
    public void QRCodeNotFoundOnCamImage() {

    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        if (!readead) {
            readead = true;
            // Stops the preview first so no further frames are decoded while the activity
            // finishes.
            mydecoderview.getCameraManager().stopPreview();
            Intent intent = new Intent();
            intent.putExtra(PARAM, text);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mydecoderview.getCameraManager().startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mydecoderview.getCameraManager().stopPreview();
    }
}
