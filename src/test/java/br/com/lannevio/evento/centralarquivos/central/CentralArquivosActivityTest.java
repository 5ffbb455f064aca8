package br.com.lannevio.evento.centralarquivos.central;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.documento.ArquivosTestSupport;
import standin.StandInServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CentralArquivosActivityTest {

    @Test
    public void trial() throws Exception {
        Context context = ArquivosTestSupport.entrar();
        final CentralArquivosActivity activity = Robolectric.buildActivity(CentralArquivosActivity.class).setup().get();
        TestSupport.settle(3000);
        System.out.println("SCREEN:\n" + TestSupport.screenText(activity));
        System.out.println("REQ:" + StandInServer.requests());
    }
}
