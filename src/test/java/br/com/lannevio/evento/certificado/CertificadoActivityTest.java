/*
 * A Robolectric test that the certificate screen, for a participant in the event, loads the
 * platform's certificate redirect page in its web view and shows a toast that the certificate will
 * be available when the event ends.
 */
package br.com.lannevio.evento.certificado;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import br.com.lannevio.evento.avaliacao.ParticipanteTestSupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CertificadoActivityTest {

    @Test
    public void opensTheCertificatePageOfTheEventPlatform() throws Exception {
        ParticipanteTestSupport.participanteNoEvento();
        CertificadoActivity activity = Robolectric.buildActivity(CertificadoActivity.class).setup().get();
        // Only the last URL loaded is compared, not every load.
        assertEquals("https://api.eventos.example/certificado_redirect.php",
                shadowOf(ParticipanteTestSupport.webView(activity)).getLastLoadedUrl());
        assertEquals("O seu certificado estará disponível ao final do evento.", ShadowToast.getTextOfLatestToast());
    }
}
