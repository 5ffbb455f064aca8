/*
 * A Robolectric test that a package-replaced broadcast makes the app fetch its configuration once
 * and store it, without opening any screen.
 */
package br.com.lannevio.evento.configuracao;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.persistencia.dao.ConfiguracaoEventoDAO;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ApplicationUpdateReceiverTest {

    @Test
    public void anAppUpdateReconfiguresSilently() throws Exception {
        TestSupport.startServer();
        // setPackage limits the broadcast to this app's own receivers.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        // The configured flag in the default shared preferences signals that the work has
        // finished; it is read with false as the default.
        TestSupport.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean(ConfiguracaoActivity.PREF_CONFIGURADO, false));
        // Exactly one config request is allowed, so the update must not fetch twice.
        assertEquals(1, StandInServer.requests("getAppConfig").size());
        assertNotNull(new ConfiguracaoEventoDAO(RuntimeEnvironment.getApplication()).get());
    }
}
