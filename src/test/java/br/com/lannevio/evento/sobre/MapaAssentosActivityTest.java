/*
 * Robolectric test that the seating-map entry of the dashboard menu opens MapaAssentosActivity
 * titled "Mapa de assentos". The test also checks that the screen's image was loaded from the
 * packaged mapa_assentos drawable.
 */
package br.com.lannevio.evento.sobre;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.common.FuncionalidadeTP;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapaAssentosActivityTest {

    @Test
    public void openedFromTheMenuShowsTheSeatingMap() throws Exception {
        MapaAssentosActivity mapa = SobreTestSupport.menu(SobreTestSupport.painel(), FuncionalidadeTP.MAPA_ASSENTOS, MapaAssentosActivity.class);
        assertEquals("Mapa de assentos", mapa.getTitle().toString());
        // getCreatedFromResId tells which resource the drawable came from, so the test checks the
        // image without comparing bitmaps.
        assertEquals(R.drawable.mapa_assentos, shadowOf(((ImageView) mapa.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
    }
}
