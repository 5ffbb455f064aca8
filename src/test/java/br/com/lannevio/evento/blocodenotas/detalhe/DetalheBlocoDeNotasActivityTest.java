/*
 * Robolectric tests of the notebook detail screen; each starts the StandInServer and signs in
 * before building a screen. One reaches the screen from a session's toolbar menu and checks the
 * notebook stored for that session. The other stores a notebook with a photo note, triggers
 * document generation, runs the S3 transfer service by hand, and checks the request, the uploaded
 * object, the saved URL and the returned PDF.
 */
package br.com.lannevio.evento.blocodenotas.detalhe;

import android.content.Context;
import android.content.Intent;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.blocodenotas.data.db.BlocoDeNotasDAO;
import br.com.lannevio.evento.blocodenotas.data.db.NotaDAO;
import br.com.lannevio.evento.blocodenotas.data.model.BlocoDeNotas;
import br.com.lannevio.evento.blocodenotas.data.model.Imagem;
import br.com.lannevio.evento.blocodenotas.data.model.Nota;
import br.com.lannevio.evento.documento.ArquivosTestSupport;
import br.com.lannevio.evento.programacao.AgendaTestSupport;
import br.com.lannevio.evento.programacao.detalhe.DetalheProgramacaoActivity;
import standin.Json;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetalheBlocoDeNotasActivityTest {

    /**
     * Session title used in both tests; stored titles and screen texts are built from it, so it
     * must match a session the server serves.
     */
    private static final String SESSAO = "Indicadores de gestão do acesso";

    @Test
    public void theSessionDetailOpensTheSessionsOwnNotebook() throws Exception {
        TestSupport.startServer();
        Context context = ArquivosTestSupport.entrar();
        DetalheProgramacaoActivity sessao = AgendaTestSupport.detalhe(context, "2030-05-20", SESSAO);
        // The helper finds the item in whichever toolbar holds it, invoke dispatches the item's
        // click handling, and the intent that handling starts builds the next screen.
        itemDoMenu(sessao.getWindow().getDecorView(), "Bloco de notas").invoke();
        DetalheBlocoDeNotasActivity bloco = Robolectric.buildActivity(DetalheBlocoDeNotasActivity.class,
                shadowOf(sessao).getNextStartedActivity()).setup().get();

        // Opening from the session must have stored a notebook under key "2", titled with the
        // quoted session name.
        BlocoDeNotas salvo = new BlocoDeNotasDAO(context).getBloco("2");
        assertEquals("Notas de \"" + SESSAO + "\"", salvo.getTitulo());
        assertTrue(TestSupport.screenText(bloco).contains("Vinculado a \"" + SESSAO + "\""));
    }

    @Test
    public void generatesThePdfOfTheNotebookWithItsPhotoUploadedToS3() throws Exception {
        TestSupport.startServer();
        Context context = ArquivosTestSupport.entrar();
        // The save result is taken as the notebook id and narrowed to int.
        int idBloco = (int) new BlocoDeNotasDAO(context).save(new BlocoDeNotas(null, "2", "20/05/2030 11:00", "Notas de \"" + SESSAO + "\"", new ArrayList<>()));
        String foto = ArquivosTestSupport.foto(context.getFilesDir(), "bloco_de_notas_1.jpg").getPath();
        // The percent sign and parentheses are there for the escaped-text check on the PDF below.
        new NotaDAO(context).save(new Nota(null, idBloco, "As filas caíram 30% (meta: 40%)", "20/05/2030 11:15",
                new ArrayList<>(Arrays.asList(new Imagem(null, null, foto, "")))));
        final DetalheBlocoDeNotasActivity bloco = Robolectric.buildActivity(DetalheBlocoDeNotasActivity.class,
                DetalheBlocoDeNotasActivity.createIntent(context, idBloco)).setup().get();

        // In this test, clicking menu item 100 leads to the upload, the document request and the
        // viewer intent checked below.
        shadowOf(bloco).clickMenuItem(100);
        // the system runs the transfer service the upload asks for
        Intent transferencia = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(TransferService.class, transferencia).create().startCommand(0, 1);
        // peek leaves the intent queued, so getNextStartedActivity further down still gets it.
        TestSupport.waitFor(() -> shadowOf(bloco).peekNextStartedActivity() != null);

        JsonNode enviado = Json.MAPPER.readTree(StandInServer.requests("ws/notas/gerarDocumento").get(0).body());
        String url = enviado.path("notas").get(0).path("fotos").get(0).asText();
        assertTrue(url, url.startsWith("http://s3-sa-east-1.amazonaws.com/ms-publico/tapevents/bloco_de_notas/1/101_"));
        assertNotNull(StandInServer.data().file(url.substring(url.indexOf("//") + 2)));
        assertEquals(url, new NotaDAO(context).getNotas(idBloco).get(0).getImagens().get(0).getUrlUpload());

        Intent pdf = shadowOf(bloco).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        byte[] documento;
        try (InputStream in = new URL(pdf.getDataString()).openStream()) {
            documento = in.readAllBytes();
        }
        // windows-1252 maps each byte to one character, so the accented letter written as one byte
        // in the PDF reads back as itself.
        String texto = new String(documento, "windows-1252");
        assertTrue(texto.startsWith("%PDF"));
        // PDF literal strings escape parentheses with a backslash and are drawn by Tj; "\\(" in
        // Java source is one backslash.
        assertTrue(texto.contains("(As filas caíram 30% \\(meta: 40%\\)) Tj"));
        assertTrue(texto.contains("(Vinculado a \"" + SESSAO + "\") Tj"));
        assertTrue(texto.contains("/Subtype /Image"));
    }

    /** The item with this title in a toolbar's menu under view, or null. */
    private static MenuItemImpl itemDoMenu(View view, String titulo) {
        if (view instanceof Toolbar) {
            Menu menu = ((Toolbar) view).getMenu();
            for (int i = 0; i < menu.size(); i++) {
                if (titulo.contentEquals(menu.getItem(i).getTitle())) {
                    return (MenuItemImpl) menu.getItem(i);
                }
            }
        }
        // The search is depth-first and the first match wins; a tree without the item yields null.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MenuItemImpl item = itemDoMenu(((ViewGroup) view).getChildAt(i), titulo);
                if (item != null) {
                    return item;
                }
            }
        }
        return null;
    }
}
