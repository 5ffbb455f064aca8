package br.com.lannevio.evento.dashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.multievento.MultiEventoTestSupport;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void explorar() throws Exception {
        long t0=System.currentTimeMillis();
        MainActivity painel = MultiEventoTestSupport.painel();
        System.out.println("T painel " + (System.currentTimeMillis()-t0));
        TestSupport.settle(5000);
        System.out.println("IMPORTADO " + EventoPrefs.getEvento(painel).isImportado());
        System.out.println("=== " + TestSupport.screenText(painel));
    }
}
