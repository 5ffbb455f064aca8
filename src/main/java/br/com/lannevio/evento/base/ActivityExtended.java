/*
 * Base activity that adds shared helpers: keyboard panning and an API 18 overlay fix at creation,
 * a progress dialog shown while a worker thread runs, alerts and toasts posted to the UI thread,
 * navigation shortcuts and text access by view id that returns nothing when the view is missing.
 * startThread and closeProgress share the progress field. A new startThread replaces the
 * reference, so closeProgress dismisses only the latest dialog.
 */
package br.com.lannevio.evento.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lannevio.evento.R;

public abstract class ActivityExtended extends AppCompatActivity {

    protected ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The soft input mode is set before super.onCreate, so the window pans to keep the focused
        // field visible instead of resizing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        super.onCreate(savedInstanceState);

        // On API 18, apply the theme's window content overlay as the content frame foreground
        if (Build.VERSION.SDK_INT == 18) {
            // The overlay drawable is applied only when the content view is a FrameLayout and the
            // theme attribute resolves to a non-zero resource id.
            View v = findViewById(android.R.id.content);
            if (v instanceof FrameLayout) {
                TypedValue value = new TypedValue();
                if (getTheme().resolveAttribute(android.R.attr.windowContentOverlay, value, true)) {
                    if (value.resourceId != 0) {
                        ((FrameLayout) v).setForeground(getResources().getDrawable(value.resourceId));
                    }
                }
            }
        }
    }

    protected void startThread(Runnable r) {
        // The "Aguarde ..." dialog is shown before the thread starts and stays up until
        // closeProgress is called.
        progress = ProgressDialog.show(this, "", "Aguarde ...");
        progress.show();
        new Thread(r).start();
    }

    protected void closeProgress() {
        // Any exception from dismiss is swallowed, so calling this twice or after the window is
        // gone does not crash.
        try {
            if (progress != null)
                progress.dismiss();
        } catch (Exception ex) {

        }
    }

    protected void alert(final String msg) {
        // Posting through runOnUiThread lets worker threads, such as one started by startThread,
        // call alert and toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                (new AlertDialog.Builder(getContext())).setMessage(msg).setPositiveButton(R.string.ok, null).show().show();
            }
        });
    }

    protected void toast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();

            }
        });

    }

    protected void toast(int message) {
        // Shows the number itself as text: toast(5) shows "5"; it is not looked up as a string
        // resource.
        toast(String.valueOf(message));
    }

    protected void toast(boolean message) {
        toast(String.valueOf(message));
    }

    protected void show(Class<?> activityClass) {
        Intent i = new Intent(this, activityClass);
        startActivity(i);
    }

    protected void showRoot(Class<?> activityClass) {
        Intent i = new Intent(this, activityClass);
        // With CLEAR_TOP, if the target activity is already in the task, the activities above it
        // are closed and it comes to the front.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    protected void show(Class<?> activityClass,  Bundle params) {
        Intent i = new Intent(this, activityClass);
        i.putExtras(params);
        startActivity(i);
    }

    protected String getTextString(int id) {
        // Returns null when the id matches no view in the current layout.
        TextView tv = (TextView) findViewById(id);
        if(tv != null)
            return tv.getText().toString();
        return  null;
    }

    protected void setText(int id, String value) {
        TextView tv = (TextView) findViewById(id);
        if(tv != null)
            tv.setText(value);
    }


    protected Context getContext() {
        return this;
    }
}
