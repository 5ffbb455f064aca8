/*
 * A Robolectric test of the note editor, reached from a notebook's detail screen. It registers a
 * gallery app so the image request resolves, then adds each image by clicking the camera button
 * and answering the request that click starts with a file URI. It then checks the toast for an
 * unreadable file, the ten-image limit, the saved note with its text and images, and deleting the
 * note from the notebook's list.
 */
package br.com.lannevio.evento.blocodenotas.editor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.blocodenotas.data.db.BlocoDeNotasDAO;
import br.com.lannevio.evento.blocodenotas.data.db.NotaDAO;
import br.com.lannevio.evento.blocodenotas.data.model.BlocoDeNotas;
import br.com.lannevio.evento.blocodenotas.data.model.Imagem;
import br.com.lannevio.evento.blocodenotas.data.model.Nota;
import br.com.lannevio.evento.blocodenotas.detalhe.DetalheBlocoDeNotasActivity;
import br.com.lannevio.evento.documento.ArquivosTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditarNotaActivityTest {

    @Test
    public void aNoteIsSavedWithItsTextAndTenImagesButNoEleventhAndCanBeDeleted() throws Exception {
        TestSupport.startServer();
        Context context = ArquivosTestSupport.entrar();
        // The notebook is saved with a null second argument and an empty note list, so the note
        // added here is its only one.
        int idBloco = (int) new BlocoDeNotasDAO(context).save(new BlocoDeNotas(null, null, "20/05/2030 09:00", "Painel", new ArrayList<>()));
        ActivityController<DetalheBlocoDeNotasActivity> telaBloco = Robolectric.buildActivity(DetalheBlocoDeNotasActivity.class,
                DetalheBlocoDeNotasActivity.createIntent(context, idBloco)).setup();
        ArquivosTestSupport.clicar(telaBloco.get(), "Adicionar nova nota");
        EditarNotaActivity editor = Robolectric.buildActivity(EditarNotaActivity.class, shadowOf(telaBloco.get()).getNextStartedActivity()).setup().get();

        // the camera is allowed and a gallery app hands over a photo
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Registers an activity that answers an openable image GET_CONTENT intent, so that request
        // resolves in the test's package manager.
        ResolveInfo galeria = new ResolveInfo();
        galeria.activityInfo = new ActivityInfo();
        galeria.activityInfo.name = "Galeria";
        galeria.activityInfo.packageName = "com.example.galeria";
        galeria.activityInfo.applicationInfo = new ApplicationInfo();
        galeria.activityInfo.applicationInfo.packageName = "com.example.galeria";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE), galeria);
        File foto = ArquivosTestSupport.foto(context.getCacheDir(), "painel.jpg");
        editor.findViewById(R.id.buttonCamera).performClick();
        // The returned URI names a cache file that is never written, so the editor cannot read it
        // and must show the failure toast.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(context.getCacheDir(), "apagada.jpg"))));
        assertEquals("Não foi possível incluir a imagem, tente novamente.", ShadowToast.getTextOfLatestToast());
        // Ten clicks, each answered with the same real photo; each answer goes to the request its
        // own click started.
        for (int i = 0; i < 10; i++) {
            editor.findViewById(R.id.buttonCamera).performClick();
            Intent escolha = shadowOf(editor).getNextStartedActivityForResult().intent;
            shadowOf(editor).receiveResult(escolha, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(foto)));
        }
        // Draining the queue means the assertNull below sees only what the eleventh click starts.
        while (shadowOf(editor).getNextStartedActivityForResult() != null) {
            // what was started before
        }
        // An eleventh image is refused with a toast, and no picker request is started.
        editor.findViewById(R.id.buttonCamera).performClick();
        assertEquals("Você atingiu o máximo de imagens, apague alguma para inserir mais.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivityForResult());

        ((EditText) editor.findViewById(R.id.textInputTexto)).setText("Ideias para o painel");
        // Clicking menu item 100 must finish the editor and leave one note with the typed text and
        // all ten images.
        shadowOf(editor).clickMenuItem(100);
        assertTrue(editor.isFinishing());
        List<Nota> notas = new NotaDAO(context).getNotas(idBloco);
        assertEquals(1, notas.size());
        assertEquals("Ideias para o painel", notas.get(0).getTexto());
        assertEquals(10, notas.get(0).getImagens().size());
        for (Imagem imagem : notas.get(0).getImagens()) {
            // Every stored image path must name a non-empty file.
            assertTrue(new File(imagem.getCaminho()).length() > 0);
        }

        // Pausing and resuming the notebook screen, then settling, lets its list show the new note
        // before the row lookup.
        telaBloco.pause().resume();
        TestSupport.settle(100);
        ArquivosTestSupport.linha(telaBloco.get(), "Ideias para o painel").findViewById(R.id.buttonOptions).performClick();
        // Picking Excluir from the row's options must remove the note from the database.
        ArquivosTestSupport.escolher("Excluir");
        assertTrue(new NotaDAO(context).getNotas(idBloco).isEmpty());
    }
}
