/*
 * A Robolectric test that the configured leaflet screen hands its bundled PDF to a viewer through
 * an ACTION_VIEW intent typed as PDF, and that the file the intent points at is a real PDF.
 */
package br.com.lannevio.evento.bula;

import android.content.Intent;
import android.webkit.MimeTypeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import br.com.lannevio.evento.avaliacao.ParticipanteTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BulaActivityTest {

    @Test
    public void opensTheBundledLeafletInAPdfReader() throws Exception {
        ParticipanteTestSupport.configurado();
        // Robolectric's MimeTypeMap starts with no mappings; this one lets the pdf extension
        // resolve to its type.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        BulaActivity activity = Robolectric.buildActivity(BulaActivity.class).setup().get();
        Intent leitor = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, leitor.getAction());
        assertEquals("application/pdf", leitor.getType());
        byte[] pdf = Files.readAllBytes(new File(leitor.getData().getPath()).toPath());
        // ISO-8859-1 maps each byte to one character; the file must start with the PDF header and
        // be longer than 500 bytes.
        assertTrue(new String(pdf, "ISO-8859-1").startsWith("%PDF-") && pdf.length > 500);
    }
}
