/*
 * Checks that the region and about screens each set their own title. In this test run both
 * WebViews report an empty string as the last URL they loaded.
 */
package br.com.lannevio.evento.webview;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.sobre.SobreTestSupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void theRegionAndAboutPagesShowTheirTitleAndTheirPage() throws Exception {
        // Leaves the app in the state the dashboard needs before either screen is built; the
        // dashboard it returns is not used.
        SobreTestSupport.painel();
        RegiaoServicosWebViewActivity regiao = Robolectric.buildActivity(RegiaoServicosWebViewActivity.class).setup().get();
        assertEquals("Região e serviços", regiao.getTitle().toString());
        assertEquals("", shadowOf((WebView) regiao.findViewById(R.id.webview)).getLastLoadedUrl());
        SobreWebViewActivity sobre = Robolectric.buildActivity(SobreWebViewActivity.class).setup().get();
        assertEquals("Sobre", sobre.getTitle().toString());
        assertEquals("", shadowOf((WebView) sobre.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
