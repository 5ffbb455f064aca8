/*
 * Opens a WebViewFragment whose URL is the value of the "idRegistroParam" extra, and sends Back
 * through the web history before leaving the screen.
 */
package br.com.lannevio.evento.webview;

import android.support.v4.app.Fragment;

import br.com.lannevio.evento.base.FuncionalidadeActivity;

public class WebViewActivity extends FuncionalidadeActivity {

    private WebViewFragment frag;


    @Override
    public Fragment getFragment() {

        // A missing extra yields null, which is passed on unchanged as the URL.
        String url = getIntent().getStringExtra("idRegistroParam");

        frag = new WebViewFragment();
        frag.setUrl(url);
        return frag;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        if (frag.canGoBack()) {
            frag.goBack();
        } else {
            super.onBackPressed();


        }
    }

}
