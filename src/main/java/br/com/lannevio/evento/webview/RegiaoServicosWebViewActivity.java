/*
 * Opens a WebViewFragment titled with the region-and-services string, and makes Back walk the
 * fragment's web history before leaving the screen.
 */
package br.com.lannevio.evento.webview;

import android.support.v4.app.Fragment;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FuncionalidadeActivity;

public class RegiaoServicosWebViewActivity extends FuncionalidadeActivity {
    private WebViewFragment frag;

    @Override
    public Fragment getFragment() {

        frag = new WebViewFragment();
        frag.setTitle(R.string.regiao_e_servicos);
        frag.setUrl("");

        return frag;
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
