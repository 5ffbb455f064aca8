/*
 * A Robolectric test that takes a notebook through its whole life from the list screen: the empty
 * list state, creating it on the detail screen, refusing a blank title, renaming it, then seeing
 * it with its note count on the list and deleting it. barras collects the visible toolbars, so the
 * test can check that exactly one shows the screen title.
 */
package br.com.lannevio.evento.blocodenotas.list;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.blocodenotas.data.db.BlocoDeNotasDAO;
import br.com.lannevio.evento.blocodenotas.data.model.BlocoDeNotas;
import br.com.lannevio.evento.blocodenotas.detalhe.DetalheBlocoDeNotasActivity;
import br.com.lannevio.evento.documento.ArquivosTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListaBlocoDeNotasActivityTest {

    @Test
    public void createsRenamesAndDeletesANotebookButNotWithABlankTitle() throws Exception {
        TestSupport.startServer();
        Context context = ArquivosTestSupport.entrar();
        // The controller is kept so the list can later be paused and resumed to reload.
        ActivityController<ListaBlocoDeNotasActivity> telaLista = Robolectric.buildActivity(ListaBlocoDeNotasActivity.class).setup();
        ListaBlocoDeNotasActivity lista = telaLista.get();
        List<Toolbar> barras = new ArrayList<>();
        barras(lista.getWindow().getDecorView(), barras);
        assertEquals(1, barras.size());
        assertEquals("Bloco de notas", barras.get(0).getTitle().toString());
        assertTrue(TestSupport.screenText(lista).contains("Crie Blocos de Notas"));

        // Tapping the new-notebook frame starts the detail screen, which is built here from that
        // intent.
        lista.findViewById(R.id.frameNovoBLoco).performClick();
        DetalheBlocoDeNotasActivity bloco = Robolectric.buildActivity(DetalheBlocoDeNotasActivity.class,
                shadowOf(lista).getNextStartedActivity()).setup().get();
        EditText titulo = bloco.findViewById(R.id.editTextTitulo);
        // A whitespace-only title sent with the Done action must save nothing and keep the name
        // editor visible.
        titulo.setText("   ");
        titulo.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(new BlocoDeNotasDAO(context).getBlocos().isEmpty());
        assertEquals(View.VISIBLE, bloco.findViewById(R.id.layoutEditarNome).getVisibility());
        titulo.setText("Reunião com a equipe");
        titulo.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Tapping the shown title is how the test reopens the name editor for the rename.
        ArquivosTestSupport.clicar(bloco, "Reunião com a equipe");
        titulo.setText("Reunião de equipe");
        titulo.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The rename must update the same notebook rather than add a second one.
        List<BlocoDeNotas> blocos = new BlocoDeNotasDAO(context).getBlocos();
        assertEquals(1, blocos.size());
        assertEquals("Reunião de equipe", blocos.get(0).getTitulo());

        telaLista.pause().resume();
        TestSupport.settle(100);
        // The row shows the title, a line break and the note count, which is zero here.
        assertTrue(TestSupport.screenText(lista).contains("Reunião de equipe\n0 notas"));
        ArquivosTestSupport.linha(lista, "Reunião de equipe").findViewById(R.id.buttonMenu).performClick();
        ArquivosTestSupport.escolher("Excluir");
        // Settling lets the list refresh after the deletion, so the empty-state text shows again.
        TestSupport.settle(100);
        assertTrue(new BlocoDeNotasDAO(context).getBlocos().isEmpty());
        assertTrue(TestSupport.screenText(lista).contains("Crie Blocos de Notas"));
    }

    private static void barras(View view, List<Toolbar> barras) {
        // A view that is not visible is skipped together with its whole subtree, because its
        // children are only walked when it is visible.
        if (view.getVisibility() == View.VISIBLE && view instanceof Toolbar) {
            barras.add((Toolbar) view);
        }
        if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                barras(((ViewGroup) view).getChildAt(i), barras);
            }
        }
    }
}
