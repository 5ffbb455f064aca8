/*
 * Checks the group-choice step after login. It runs with the app's multi-event and
 * complete-registration flags off, then logs Maria in. It expects two groups and picks the second
 * one. It then checks both the screen that opens and the record the server stored for the visitor.
 */
package br.com.lannevio.evento.login.grupoprogramacao;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.dashboard.MainActivity;
import standin.Json;
import standin.StandInServer;

import static br.com.lannevio.evento.login.LoginTestSupport.abrir;
import static br.com.lannevio.evento.login.LoginTestSupport.entrar;
import static br.com.lannevio.evento.login.LoginTestSupport.proximaTela;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SelecionaGrupoActivityTest {

    @Test
    public void choosingAGroupJoinsTheVisitorToTheEventAndOpensTheDashboard() throws Exception {
        TestSupport.startServer();
        // With both flags at 0, the screen after login is expected to be the group choice, not the
        // event list or a registration form.
        StandInServer.data().table("apps").update("br.com.lannevio.forumdeacessoparagestores",
                Json.obj("multi_evento", 0, "completar_cadastro", 0));
        // abrir infers SelecionaGrupoActivity from the assignment, so a different screen after
        // login fails the test here.
        SelecionaGrupoActivity tela = abrir(proximaTela(entrar("maria@eventos.example", "segredo1")));
        // Lets the group list finish loading before its rows are counted.
        TestSupport.settle(100);
        ListView lista = tela.findViewById(android.R.id.list);
        assertEquals(2, lista.getChildCount());
        // Row index 1 is the second of the two groups, and it is the one the rest of the test
        // joins.
        assertEquals("Trilha Tecnologia", ((TextView) lista.getChildAt(1).findViewById(R.id.textview1)).getText().toString());
        lista.getChildAt(1).performClick();
        Intent next = proximaTela(tela);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Visitor 101's event link must now carry group 2. This ties the second row to the
        // server's group with that id.
        assertEquals("2", Json.text(StandInServer.data().table("visitantes_eventos").get(101), "id_grupo"));
    }
}
