package br.com.lannevio.evento.perfil;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.multievento.MultiEventoActivity;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PerfilActivityTest {

    @Test
    public void foraDeUmEventoMostraOPerfilDoVisitante() throws Exception {
        Intent next = PerfilTestSupport.entrar("maria@eventos.example", "segredo1");
        System.out.println("NEXT " + next);
        MultiEventoActivity hub = Robolectric.buildActivity(MultiEventoActivity.class).setup().get();
        hub.findViewById(R.id.image_avatar).performClick();
        Intent perfil = shadowOf(hub).getNextStartedActivity();
        PerfilActivity activity = Robolectric.buildActivity(PerfilActivity.class, perfil).setup().get();
        TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("Maria Oliveira"));
        System.out.println("SCREEN1\n" + TestSupport.screenText(activity));
        PerfilTestSupport.clicar(activity, "Ver perfil completo");
        TestSupport.settle(300);
        System.out.println("SCREEN2\n" + TestSupport.screenText(activity));
        System.out.println("REQ " + StandInServer.requests("ws/autenticacao/getVisitantePerfil").get(0).param("id_evt_visitante"));
    }
}
