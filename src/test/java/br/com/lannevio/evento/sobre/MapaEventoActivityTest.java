/*
 * Robolectric test of the event floor plan screen. After the dashboard is set up,
 * MapaEventoActivity downloads the plan into the app's files directory under "mapa/planta-1.png".
 * It then loads HTML into its WebView that points at that file. The test waits for the HTML load,
 * then checks that the file is not empty and that the HTML names its path.
 */
package br.com.lannevio.evento.sobre;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapaEventoActivityTest {

    @Test
    public void downloadsTheFloorPlanIntoItsFolderAndShowsIt() throws Exception {
        SobreTestSupport.painel();
        MapaEventoActivity planta = Robolectric.buildActivity(MapaEventoActivity.class).setup().get();
        WebView webView = planta.findViewById(R.id.webview);
        // The plan is shown only after the download, so the test waits for the WebView's first
        // loadDataWithBaseURL.
        TestSupport.waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        File arquivo = new File(planta.getFilesDir(), "mapa/planta-1.png");
        assertTrue(arquivo.length() > 0);
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        // The HTML must reference the downloaded file's full path, which proves the plan shown is
        // the stored copy.
        assertTrue(html, html.contains(arquivo.getPath()));
    }
}
