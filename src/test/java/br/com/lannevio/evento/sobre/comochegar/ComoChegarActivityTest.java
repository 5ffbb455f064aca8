package br.com.lannevio.evento.sobre.comochegar;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.dashboard.MainActivity;
import br.com.lannevio.evento.sobre.SobreTestSupport;
import br.com.lannevio.evento.util.LocationHelper;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComoChegarActivityTest {

    @Test
    public void marksTheEventAndWithoutTheMapsAppDrawsTheRouteFromWhereTheVisitorIs() throws Exception {
        // painel() leaves the app logged in as Maria, with the 2030 forum chosen and imported.
        MainActivity painel = SobreTestSupport.painel();
        // no location known yet, as in a new app process
        ReflectionHelpers.setStaticField(LocationHelper.class, "currentLocation", null);
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the screen opens; the my-location check below expects the layer to be on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ComoChegarActivity tela = SobreTestSupport.menu(painel, FuncionalidadeTP.COMO_CHEGAR, ComoChegarActivity.class);
        // A one-element array lets the map callback hand the map back, since the lambda can only
        // capture effectively final locals.
        GoogleMap[] mapa = new GoogleMap[1];
        ((SupportMapFragment) tela.getSupportFragmentManager().findFragmentById(R.id.mapa)).getMapAsync(m -> mapa[0] = m);
        // The map arrives asynchronously and the marker is added after that, so the wait needs
        // both to hold.
        TestSupport.waitFor(() -> mapa[0] != null && !mapa[0].getMarkers().isEmpty());
        assertEquals(-23.5151, mapa[0].getMarkers().get(0).getPosition().latitude, 1e-9);
        assertTrue(mapa[0].isMyLocationEnabled());

        // With the static location cleared and no provider enabled yet, the route button has no
        // origin and only shows the toast.
        tela.findViewById(R.id.button).performClick();
        assertEquals("Localização não disponível.", ShadowToast.getTextOfLatestToast());

        // the visitor's location becomes known, on a device without the Google Maps app
        Location aqui = new Location(LocationManager.GPS_PROVIDER);
        aqui.setLatitude(-23.5505);
        aqui.setLongitude(-46.6333);
        aqui.setAccuracy(10);
        aqui.setTime(System.currentTimeMillis());
        // The provider is enabled first and then given its last known location, which the helper
        // can read.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, aqui);
        // The 200 ms sleep spaces out the polls so the location helper has time to pick up the new
        // fix.
        TestSupport.waitFor(() -> {
            Thread.sleep(200);
            return LocationHelper.getCurrentLocation(tela) != null;
        });
        // With this on, Robolectric throws when no installed activity resolves an intent, which
        // makes the screen take its in-app route path.
        shadowOf(app).checkActivities(true);
        tela.findViewById(R.id.button).performClick();
        TestSupport.waitFor(() -> !mapa[0].getPolylines().isEmpty());
        // The origin is sent as "latitude,longitude" of the location set above.
        assertEquals("-23.5505,-46.6333", StandInServer.requests("maps/api/directions/json").get(0).param("origin"));
        List<LatLng> rota = mapa[0].getPolylines().get(0).getPoints();
        // The polyline starts at the visitor's -23.5505,-46.6333 and ends at -23.5151,-46.6375,
        // the same latitude as the event marker.
        assertEquals(-23.5505, rota.get(0).latitude, 1e-5);
        assertEquals(-46.6333, rota.get(0).longitude, 1e-5);
        assertEquals(-23.5151, rota.get(rota.size() - 1).latitude, 1e-5);
        assertEquals(-46.6375, rota.get(rota.size() - 1).longitude, 1e-5);
    }
}
