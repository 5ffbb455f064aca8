/*
 * Drives the profile editor through its photo flows and checks what reaches the server and local
 * storage. Each test logs in through abrir. escolher then taps "Enviar foto" and a chooser item
 * with the matching permission granted, and returns the intent the screen started for result. For
 * a captured or picked image the test feeds that result back, and cortarEEnviar runs the cropper
 * and the S3 transfer service by hand, because Robolectric only records what the app starts, then
 * waits for the preview. salvar taps save and waits for the screen to finish with RESULT_OK, after
 * which assertions read the recorded requests, the server's visitantes table, the saved
 * preferences and the local DAO.
 */
package br.com.lannevio.evento.perfil;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.persistencia.dao.VisitanteDAO;
import standin.Json;
import standin.Request;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditarPerfilActivityTest {

    /** The screen as the profile's "Editar perfil" opens it, for Maria logged in. */
    private static EditarPerfilActivity abrir() throws Exception {
        PerfilTestSupport.entrar("maria@eventos.example", "segredo1");
        // setup() takes the activity through create, start and resume, so the field layout and
        // buttons exist before the tests look them up.
        return Robolectric.buildActivity(EditarPerfilActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditarPerfilActivity.class)).setup().get();
    }

    /** "Enviar foto", then the chooser's item (0 camera, 1 gallery), the permission granted; returns what the screen starts. */
    private static ShadowActivity.IntentForResult escolher(EditarPerfilActivity a, int item, String permissao) {
        // The permission is granted before the click, so any runtime check the screen makes for
        // the chosen item already passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissao);
        a.findViewById(R.id.button_enviar).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position and id are both the item index, so 0 picks the camera and 1 the gallery, as the
        // helper's doc describes.
        chooser.getListView().performItemClick(null, item, item);
        // getNextStartedActivityForResult removes the intent from the queue, so a later call sees
        // only what was started after it.
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /** Runs the cropper on what the screen hands it, then the upload service the app asks for; waits for the preview. */
    private static void cortarEEnviar(EditarPerfilActivity a) throws Exception {
        ShadowActivity.IntentForResult corte = shadowOf(a).getNextStartedActivityForResult();
        // The screen must start the cropper with request code 203, and the cropper's result is
        // delivered back under this same intent.
        assertEquals(203, corte.requestCode);
        // Only create() is run, and the result code and intent read on the next line are whatever
        // the cropper has set by then.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, corte.intent).create().get();
        // receiveResult routes the cropper's result into the editor's onActivityResult, matched to
        // this request by its intent.
        shadowOf(a).receiveResult(corte.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Intent servico = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The upload reaches TransferService through startService, which Robolectric only records,
        // so the service is built from that intent and startCommand (flags 0, start id 1) makes it
        // run the transfer.
        Robolectric.buildService(TransferService.class, servico).create().startCommand(0, 1);
        // Three signs together mark a finished upload: the remove button is visible, the progress
        // view is gone, and at least one S3 PUT was recorded. The progress id comes from a
        // different package's R class.
        TestSupport.waitFor(() -> a.findViewById(R.id.button_remover).getVisibility() == View.VISIBLE
                && a.findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.progress).getVisibility() == View.GONE
                && !enviosAoS3().isEmpty());
    }

    /**
     * Keeps only PUT requests whose host ends in ".amazonaws.com". An empty result tells
     * cortarEEnviar's wait that no upload has happened yet.
     */
    private static List<Request> enviosAoS3() {
        List<Request> out = new ArrayList<>();
        for (Request r : StandInServer.requests()) {
            if (r.host().endsWith(".amazonaws.com") && "PUT".equals(r.method())) {
                out.add(r);
            }
        }
        return out;
    }

    private static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 400x300 RGB image encoded as JPEG with ImageIO gives real bytes the cropper can
        // decode.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** Types into the configured field with this hint. */
    private static void digitar(EditarPerfilActivity a, String campo, String texto) {
        // Only direct children of layout_campos are searched, so a TextInputLayout nested deeper
        // is not found.
        LinearLayout campos = a.findViewById(R.id.layout_campos);
        for (int i = 0; i < campos.getChildCount(); i++) {
            View v = campos.getChildAt(i);
            // contentEquals compares the CharSequence hint with the String, and the first match
            // wins. If nothing matches, the loop ends and an AssertionError names the field.
            if (v instanceof TextInputLayout && campo.contentEquals(((TextInputLayout) v).getHint())) {
                ((TextInputLayout) v).getEditText().setText(texto);
                return;
            }
        }
        throw new AssertionError("no field " + campo);
    }

    private static void salvar(EditarPerfilActivity a) throws Exception {
        a.findViewById(R.id.button).performClick();
        // Saving finishes later, so the helper polls until the screen is finishing and only then
        // checks that it set RESULT_OK.
        TestSupport.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void fotoTiradaECortadaVaiAoS3EComOsCamposAtualizaOPerfil() throws Exception {
        EditarPerfilActivity a = abrir();
        digitar(a, "Empresa", "Hospital Central");
        ShadowActivity.IntentForResult camera = escolher(a, 0, Manifest.permission.CAMERA);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera writes nothing here, so the test writes the JPEG itself. It uses the output
        // Uri's last path segment as the file name inside the app's external Pictures directory.
        Uri saida = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File foto = new File(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES), saida.getLastPathSegment());
        java.nio.file.Files.write(foto.toPath(), jpeg());
        // The camera result carries no data because the image is expected at EXTRA_OUTPUT.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        cortarEEnviar(a);

        salvar(a);
        // The profile-photo call goes to the app's own host, not to S3, and passes the uploaded
        // object's address as url_foto.
        Request envio = StandInServer.requests("ws/image/enviarFotoPerfil").get(0);
        assertEquals("events.eventos-app.example", envio.host());
        String url = envio.param("url_foto");
        assertTrue(url, url.startsWith("https://s3-sa-east-1.amazonaws.com/ms-temporario/") && url.endsWith(".jpg"));
        assertNotNull(StandInServer.data().file(url.substring("https://".length())));
        // The same URL and company must reach the server's visitor row "1", the saved preferences
        // and the local row with external key "1".
        assertEquals(url, Json.text(StandInServer.data().table("visitantes").get("1"), "avatar_original"));
        assertEquals("Hospital Central", Json.text(StandInServer.data().table("visitantes").get("1"), "empresa"));
        assertEquals(url, VisitantePrefs.getVisitante(a).getAvatarOriginal());
        assertEquals("Hospital Central", new VisitanteDAO(a).findByChaveExterna("1").getVisitanteTO().getEmpresa());
    }

    @Test
    public void fotoEscolhidaNaGaleriaECortadaVaiAoS3() throws Exception {
        EditarPerfilActivity a = abrir();
        ShadowActivity.IntentForResult galeria = escolher(a, 1, Manifest.permission.READ_EXTERNAL_STORAGE);
        assertEquals(Intent.ACTION_PICK, galeria.intent.getAction());
        Uri escolhida = Uri.parse("content://media/external/images/media/7");
        // registerInputStream makes the content resolver return the JPEG bytes when the screen
        // opens the picked Uri.
        shadowOf(a.getContentResolver()).registerInputStream(escolhida, new ByteArrayInputStream(jpeg()));
        // A gallery pick returns the chosen image as the result intent's data.
        shadowOf(a).receiveResult(galeria.intent, Activity.RESULT_OK, new Intent().setData(escolhida));
        cortarEEnviar(a);
        // Exactly one PUT shows that the picked photo was uploaded once.
        assertEquals(1, enviosAoS3().size());
    }

    @Test
    public void fotoRemovidaERetiradaDoPerfil() throws Exception {
        EditarPerfilActivity a = abrir();
        // The remove button works even though no photo was uploaded in this test.
        a.findViewById(R.id.button_remover).performClick();
        salvar(a);
        // Removing and then saving must call removerFotoPerfil on the app's host and
        // completarCadastro exactly once. Afterwards avatar_original is null both on the server
        // row and in preferences.
        assertEquals("events.eventos-app.example", StandInServer.requests("ws/image/removerFotoPerfil").get(0).host());
        assertEquals(1, StandInServer.requests("ws/autenticacao/completarCadastro").size());
        assertNull(Json.text(StandInServer.data().table("visitantes").get("1"), "avatar_original"));
        assertNull(VisitantePrefs.getVisitante(a).getAvatarOriginal());
    }
}
