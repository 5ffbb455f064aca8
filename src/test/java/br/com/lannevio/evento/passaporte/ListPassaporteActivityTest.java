/*
 * Tests the exhibitor passport. Once camera and storage permissions are granted, the screen shows
 * a grid of exhibitors. ler drives the QR scanner and passes its result back, and expositores
 * counts the grid cells, in total or only the checked ones. Each scan adds a check and shows a
 * progress dialog. The last scan shows the completion panel. A second test covers an event with no
 * labels.
 */
package br.com.lannevio.evento.passaporte;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.dashboard.MainActivity;
import br.com.lannevio.evento.persistencia.dao.EventoDAO;
import br.com.lannevio.evento.persistencia.po.EventoPO;
import br.com.lannevio.evento.persistencia.to.EventoTO;
import br.com.lannevio.evento.sobre.SobreTestSupport;
import standin.Json;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListPassaporteActivityTest {

    @Test
    public void checksInAtEachExhibitorByItsQrCodeUntilThePassportIsComplete() throws Exception {
        // Grants the permissions in advance so the screen can open the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ListPassaporteActivity passaporte = SobreTestSupport.menu(SobreTestSupport.painel(), FuncionalidadeTP.PASSAPORTE, ListPassaporteActivity.class);
        LinearLayout grade = passaporte.findViewById(R.id.grid_layout);
        // Two exhibitors are shown, and none is checked yet.
        TestSupport.waitFor(() -> expositores(grade, false) == 2);
        assertEquals(0, expositores(grade, true));

        // Keeps the current dialog so the wait below can tell when a new one appears.
        Dialog antes = ShadowDialog.getLatestDialog();
        ler(passaporte, "EXP-3");
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != antes && ShadowDialog.getLatestDialog().isShowing());
        // After one of two exhibitors, the progress dialog reads "1 de 2".
        assertEquals("Você visitou 1 de 2", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titulo)).getText().toString());
        TestSupport.waitFor(() -> expositores(grade, true) == 1);
        // Closes the dialog before the next scan.
        ShadowDialog.getLatestDialog().findViewById(R.id.botao).performClick();

        ler(passaporte, "EXP-4");
        // The second check completes the passport, so the completion panel appears.
        TestSupport.waitFor(() -> passaporte.findViewById(R.id.layout_completo).getVisibility() == View.VISIBLE);
        assertEquals(2, expositores(grade, true));
        // The scan button is hidden once nothing is left to scan.
        assertEquals(View.GONE, passaporte.findViewById(R.id.button).getVisibility());
        // Index 1 is the check-in for the second scan, and it must name visitor 101.
        assertEquals("101", StandInServer.requests("setCheckinExpositores").get(1).param("id_visitante"));
    }

    @Test
    public void anEventWithoutPassportLabelsShowsTheDefaultTexts() throws Exception {
        MainActivity painel = SobreTestSupport.painel();
        EventoDAO eventos = new EventoDAO(painel);
        EventoTO evento = eventos.getAtual();
        // Replaces the event's labels with an empty JSON object and saves it locally.
        evento.setLabels(Json.obj());
        eventos.update(new EventoPO(evento));
        ListPassaporteActivity passaporte = SobreTestSupport.menu(painel, FuncionalidadeTP.PASSAPORTE, ListPassaporteActivity.class);
        // With no label given, the third step shows the default "Finalizar".
        assertEquals("Finalizar", ((TextView) passaporte.findViewById(R.id.textview_step3)).getText().toString());
    }

    /** Taps the button, reads the QR code with this text in the scanner it opens and hands the scanner's answer back. */
    private static void ler(ListPassaporteActivity passaporte, String texto) throws Exception {
        // The button starts the scanner for a result, so the intent is taken from the for-result
        // queue.
        passaporte.findViewById(R.id.button).performClick();
        Intent pedido = shadowOf(passaporte).getNextStartedActivityForResult().intent;
        ReadPassaporteActivity leitor = Robolectric.buildActivity(ReadPassaporteActivity.class, pedido).setup().get();
        // Taps the scanner's OK button before the decoded text is fed in.
        leitor.findViewById(R.id.button_ok).performClick();
        ((QRCodeReaderView) leitor.findViewById(R.id.qrdecoderview)).onDecoded(texto);
        assertEquals(Activity.RESULT_OK, shadowOf(leitor).getResultCode());
        assertTrue(leitor.isFinishing());
        // Passes the scanner's result code and intent back to the passport screen, as returning
        // from it would.
        shadowOf(passaporte).receiveResult(pedido, shadowOf(leitor).getResultCode(), shadowOf(leitor).getResultIntent());
    }

    /** How many exhibitors the grid shows (only those with the check, when so asked). */
    private static int expositores(LinearLayout grade, boolean marcados) {
        // Each grid row holds up to three cells, frame0 to frame2. A cell counts only if it holds
        // a layoutSucesso view.
        int n = 0;
        for (int i = 0; i < grade.getChildCount(); i++) {
            for (int frame : new int[] {R.id.frame0, R.id.frame1, R.id.frame2}) {
                View sucesso = grade.getChildAt(i).findViewById(frame).findViewById(R.id.layoutSucesso);
                // When marcados is true, only cells whose check is visible count. For example, one
                // row with two filled cells and one visible check gives 2 for false and 1 for
                // true.
                if (sucesso != null && (!marcados || sucesso.getVisibility() == View.VISIBLE)) {
                    n++;
                }
            }
        }
        return n;
    }
}
