/*
 * Robolectric tests for the "Minhas inscrições" and "Meu evento" lists. Each test logs in with
 * AgendaTestSupport.entrar, changes one session in the local ProgramacaoDAO the way other screens
 * would (enrolled, or favourite), and then builds the list activity with an explicit intent. It
 * reads the screen after a short settle and checks that the changed session is listed and
 * "Abertura", left unchanged, is not. Both lists are therefore read from the local database, and
 * the server plays no part after login.
 */
package br.com.lannevio.evento.programacao.inscricoes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.persistencia.dao.ProgramacaoDAO;
import br.com.lannevio.evento.persistencia.po.ProgramacaoPO;
import br.com.lannevio.evento.persistencia.to.ProgramacaoTO;
import br.com.lannevio.evento.programacao.AgendaTestSupport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The profile's "Minhas inscrições" and "Meu evento" rows, started as the profile starts them. */
@RunWith(RobolectricTestRunner.class)
public class MinhasInscricoesActivityTest {

    @Test
    public void myEnrolmentsListTheSessionsTheVisitorEnrolledIn() throws Exception {
        Context context = AgendaTestSupport.entrar();
        ProgramacaoDAO dao = new ProgramacaoDAO(context);
        // as the session detail stores a confirmed enrolment
        ProgramacaoTO indicadores = dao.findByChaveExterna("2").getProgramacaoTO();
        // Only the enrolled flag changes. The update writes it back by external key "2", which is
        // the "Indicadores" session.
        indicadores.setInscrito(true);
        dao.update(indicadores);

        Activity activity = Robolectric.buildActivity(MinhasInscricoesActivity.class, new Intent(context, MinhasInscricoesActivity.class)).setup().get();
        // Lets the list load before its text is read.
        TestSupport.settle(100);

        String tela = TestSupport.screenText(activity);
        assertTrue(tela.contains("Minhas Inscrições") && tela.contains("Indicadores de gestão do acesso"));
        // "Abertura" was never enrolled, so its absence shows the list filters rather than showing
        // the whole agenda.
        assertFalse(tela.contains("Abertura"));
    }

    @Test
    public void myEventListsTheFavouriteSessions() throws Exception {
        Context context = AgendaTestSupport.entrar();
        ProgramacaoDAO dao = new ProgramacaoDAO(context);
        // as the star of the agenda stores a favourite
        ProgramacaoTO prontuario = dao.findByChaveExterna("3").getProgramacaoTO();
        // The favourite is an int flag, 1 meaning marked, and the row is saved wrapped in a
        // ProgramacaoPO.
        prontuario.setFavorito(1);
        dao.update(new ProgramacaoPO(prontuario));

        Activity activity = Robolectric.buildActivity(MeuEventoActivity.class, new Intent(context, MeuEventoActivity.class)).setup().get();
        TestSupport.settle(100);

        String tela = TestSupport.screenText(activity);
        assertTrue(tela.contains("Meu Evento") && tela.contains("Prontuário eletrônico e integração de sistemas"));
        // The unmarked "Abertura" must not appear, which shows that only favourites are listed.
        assertFalse(tela.contains("Abertura"));
    }
}
