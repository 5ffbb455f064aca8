/*
 * Opens a WebViewFragment titled with the about string; Back keeps the activity's default
 * behavior.
 */
package br.com.lannevio.evento.webview;

import android.support.v4.app.Fragment;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FuncionalidadeActivity;

public class SobreWebViewActivity extends FuncionalidadeActivity {
    @Override
    public Fragment getFragment() {

        WebViewFragment frag = new WebViewFragment();
        frag.setTitle(R.string.sobre_webview);
        frag.setUrl("");
        return frag;
    }

}
