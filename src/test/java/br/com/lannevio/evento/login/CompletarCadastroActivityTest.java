/*
 * Follows the profile-completion screen through picking a gallery photo, cropping it, uploading it
 * and saving the form. Each step is driven by hand. The gallery result is fed back.
 * CropImageActivity is run on the intent the screen started, and its result is returned. The
 * upload service intent is then run so the transfer happens. The upload counts as done once the
 * remove button shows. Saving must then store the uploaded URL and the typed job title on the
 * server, and the URL in VisitantePrefs.
 */
package br.com.lannevio.evento.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.multievento.MultiEventoActivity;
import standin.Json;
import standin.StandInServer;

import static br.com.lannevio.evento.login.LoginTestSupport.abrir;
import static br.com.lannevio.evento.login.LoginTestSupport.clicar;
import static br.com.lannevio.evento.login.LoginTestSupport.entrar;
import static br.com.lannevio.evento.login.LoginTestSupport.proximaTela;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CompletarCadastroActivityTest {

    @Test
    public void aPhotoPickedIsCroppedUploadedAndSavedWithTheFields() throws Exception {
        TestSupport.startServer();
        // After logging in with this account, the next screen is CompletarCadastroActivity, built
        // from the intent the login started.
        CompletarCadastroActivity tela = abrir(proximaTela(entrar("joao@eventos.example", "joao1234")));
        // The third dynamic field, at index 2, gets the job title that is later checked as cargo.
        LinearLayout campos = tela.findViewById(R.id.layout_campos);
        ((EditText) campos.getChildAt(2).findViewById(R.id.editText)).setText("Farmacêutico chefe");

        // A real 400×300 JPEG is written to the cache so the cropper gets an image it can decode.
        File imagem = new File(tela.getCacheDir(), "galeria.jpg");
        try (OutputStream out = new FileOutputStream(imagem)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Read permission is granted up front so the screen can read the picked file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The send button opens a choice dialog, and item 1 is the gallery option, as the
        // ACTION_PICK check that follows confirms.
        clicar(tela, R.id.button_enviar);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent galeria = proximaTela(tela);
        assertEquals(Intent.ACTION_PICK, galeria.getAction());
        // The file's URI comes back as the gallery's result, and the screen responds by starting
        // the crop.
        shadowOf(tela).receiveResult(galeria, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(imagem)));

        Intent corte = proximaTela(tela);
        CropImageActivity cortar = Robolectric.buildActivity(CropImageActivity.class, corte).setup().get();
        // The cropper's own result code and intent are returned to the screen in the same way the
        // system would deliver them.
        shadowOf(tela).receiveResult(corte, shadowOf(cortar).getResultCode(), shadowOf(cortar).getResultIntent());
        Intent envio = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The upload only happens when TransferService is run with the intent the screen queued.
        Robolectric.buildService(TransferService.class, envio).create().startCommand(0, 1);
        TestSupport.waitFor(() -> tela.findViewById(R.id.button_remover).getVisibility() == View.VISIBLE);

        clicar(tela, R.id.button);
        Intent next = proximaTela(tela);
        assertEquals(MultiEventoActivity.class.getName(), next.getComponent().getClassName());
        // Row 2 of visitantes is the account that logged in. Its avatar_original must point into
        // the temporary bucket, and the server data must hold a file at that path without the
        // scheme.
        String url = Json.text(StandInServer.data().table("visitantes").get(2), "avatar_original");
        assertTrue(url, url.startsWith("https://s3-sa-east-1.amazonaws.com/ms-temporario/"));
        assertNotNull(StandInServer.data().file(url.substring("https://".length())));
        // The same URL must also be saved in VisitantePrefs.
        assertEquals(url, VisitantePrefs.getVisitante(tela).getAvatarOriginal());
        assertEquals("Farmacêutico chefe", Json.text(StandInServer.data().table("visitantes").get(2), "cargo"));
    }
}
