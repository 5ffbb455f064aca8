/*
 * Shows one location on a map and lets the user route to it. The activity sets its title and hosts
 * Frag, which takes the location from the intent extras or else builds one from the current event.
 * Frag adds a map fragment and asks for fine location permission. prepararMapa then marks the
 * location and fits the camera around it, plus the user's position when permitted. The route
 * button opens the Google Maps app with both points; if that app is missing, it fetches a
 * Directions API route and draws it as a polyline.
 */
package br.com.lannevio.evento.sobre.comochegar;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.lannevio.androidlib.DirectionsJSONParser;
import br.com.lannevio.androidlib.JSONUtils;
import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.persistencia.dao.EventoDAO;
import br.com.lannevio.evento.persistencia.dao.MenuDAO;
import br.com.lannevio.evento.persistencia.po.MenuPO;
import br.com.lannevio.evento.persistencia.to.EventoTO;
import br.com.lannevio.evento.persistencia.to.LocalizacaoTO;
import br.com.lannevio.evento.persistencia.to.MenuTO;
import br.com.lannevio.evento.util.AlertAndroid;
import br.com.lannevio.evento.util.LocationHelper;
import br.com.tcsistemas.common.string.StringHelper;

import com.androidquery.AQuery;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ComoChegarActivity extends AppCompatActivity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_como_chegar);
		
		CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(this);
        MenuPO menuPO = new MenuDAO(this).findByFuncionalidade(MenuTO.TIPO_MENU_PRINCIPAL, FuncionalidadeTP.COMO_CHEGAR.getIdFuncionalidade());
        // A non-blank menu label wins; the customization title is used when there is no menu
        // entry, no TO, or a blank label.
        if (menuPO != null && menuPO.getMenuTO() != null && StringHelper.isNotBlank(menuPO.getMenuTO().getLabel())) {
            setTitle(menuPO.getMenuTO().getLabel());
        } else {
            setTitle(customizacaoCliente.getFuncionalidadeTitulo(FuncionalidadeTP.COMO_CHEGAR));
        }
        Toolbar toolbar = (Toolbar) findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

		// On recreation the fragment manager restores Frag itself, so adding it again would stack
		// a second copy.
		if ( savedInstanceState == null ) {
			Frag frag = new Frag();
			// Passing the intent extras through lets Frag find a LocalizacaoTO.PARAM sent by the
			// list screen.
			frag.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.content_frame,frag).commit();
		}
	}

	public static class Frag extends FragmentExtended {
		/**
		 * Request code that identifies this permission answer in onRequestPermissionsResult.
		 */
		private static final int PERMISSAO_LOCALIZACAO = 100;
		private View viewPrincipal;
		private GoogleMap map;

        private SupportMapFragment mapFragment;
		private LocalizacaoTO localizacaoTO;
		/**
		 * Set by the asynchronous location callback and read by the one-time camera listener, so
		 * whichever runs later decides whether the user's position is in the first fit.
		 */
		private Location locationUsuario;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Without Play Services the map cannot work: the error dialog is shown, cancelling it
            // closes the activity, and a null view is returned.
            int respostaGooglePlay = GooglePlayServicesUtil
                    .isGooglePlayServicesAvailable(getContext());
            if (respostaGooglePlay != ConnectionResult.SUCCESS) {
                Dialog dialogErroPlayServices = GooglePlayServicesUtil.getErrorDialog(
                        respostaGooglePlay, getActivity(), 1,
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                getActivity().finish();
                            }
                        });
                dialogErroPlayServices.show();

                return null;
            }

            viewPrincipal = inflater.inflate(R.layout.ly_map,null);

            if(getArguments() != null){
                localizacaoTO = getArguments().getParcelable("LocalizacaoTO.PARAM");
            }
            // Se não veio localizacao para abrir entao é porque requisitaram a abertura da localização do evento...
            // Neste caso monta um localizacaoTO fake
            if(localizacaoTO == null){
                EventoDAO eventoDAO = new EventoDAO(getContext());
                EventoTO eventoTO = eventoDAO.getAtual();
                // With neither an argument nor a current event there is nothing to show, so the
                // activity closes.
                if (eventoTO == null) {
                    getActivity().finish();
                    return null;
                }
                localizacaoTO = new LocalizacaoTO();
                localizacaoTO.setDescricao(eventoTO.getNomeLocal());
                localizacaoTO.setEndereco(eventoTO.getEnderecoFormatado());
                localizacaoTO.setLatitude(eventoTO.getLatitude().toString());
                localizacaoTO.setLongitude(eventoTO.getLongitude().toString());
            }
            AQuery query = new AQuery(viewPrincipal);
            query.id(R.id.textviewNomeLocal).text(localizacaoTO.getDescricao());
            query.id(R.id.textviewEndereco).text(localizacaoTO.getEndereco());
            query.id(R.id.button).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	tracarRota();
                }
            });

            // Looks for an existing map fragment first so a recreated view reuses it instead of
            // adding another into R.id.mapa.
            mapFragment = (SupportMapFragment) getFragmentManager().findFragmentById(R.id.mapa);
            if (mapFragment == null) {
                mapFragment = SupportMapFragment.newInstance();

                FragmentTransaction fragmentTransaction = getFragmentManager()
                        .beginTransaction();
                fragmentTransaction.add(R.id.mapa, mapFragment);
                fragmentTransaction.commit();
            }
            // Both branches end in prepararMapa: directly when the permission is already held, or
            // from onRequestPermissionsResult after the user answers.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        PERMISSAO_LOCALIZACAO);
            } else {
                prepararMapa(true);
            }

            setHasOptionsMenu(true);

            // Recupera cor do evento
            ((AQuery) query.id(R.id.button)).backgroundColor(Color.parseColor(EventoPrefs.getEvento(getContext()).getCorPrimaria()));


            return viewPrincipal;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode,
                @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
            // Only answers to PERMISSAO_LOCALIZACAO are handled. A refusal still loads the map,
            // just without the user's position or the route button.
            switch (requestCode) {
            case PERMISSAO_LOCALIZACAO: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    prepararMapa(true);
                } else {
                    prepararMapa(false);
                }
            }
            }
        }

        public void prepararMapa(final boolean temPermissao) {
            if (!temPermissao) {
                // Without permission there is no current position to route from, so the route
                // button is hidden.
                new AQuery(viewPrincipal).id(R.id.button).gone();
            }

            // The map arrives asynchronously; everything that needs the GoogleMap instance happens
            // inside this callback.
            mapFragment.getMapAsync(new OnMapReadyCallback() {

                @Override
                public void onMapReady(GoogleMap gmap) {
                    map = gmap;
                    if (temPermissao) {
                        map.setMyLocationEnabled(true);
                    }
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    // Ponto do evento
                    final LatLng latLngEvento =new LatLng(Double.parseDouble(localizacaoTO.getLatitude()), Double.parseDouble(localizacaoTO.getLongitude()));
                    // The bounds builder is shared by the camera listener and the location
                    // callback, so each fit includes every point added so far.
                    final LatLngBounds.Builder bc = new LatLngBounds.Builder();
                    bc.include(latLngEvento);

                    // Na primeira mudança de câmera, dá zoom aonde deve dar

                    map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

											// Waiting for the first camera change lets
											// newLatLngBounds run once the map has a size. 70 is
											// the padding in pixels around the bounds.
											@Override
                        public void onCameraChange(CameraPosition arg0) {
                            // Move camera to include all markers.
                            bc.include(latLngEvento);
                            if (locationUsuario != null) {
                                bc.include(new LatLng(locationUsuario
                                        .getLatitude(), locationUsuario
                                        .getLongitude()));
                            }
                            map.moveCamera(CameraUpdateFactory.newLatLngBounds(
                                    bc.build(), 70));

                            // With only the event point in the bounds, the camera is then zoomed
                            // to level 15.
                            if (locationUsuario == null) {
                                map.animateCamera(CameraUpdateFactory.zoomTo(15));
                            }
                            // Remove listener to prevent position reset on camera
                            // move.
                            map.setOnCameraChangeListener(null);

                        }
                    });

                    map.addMarker(new MarkerOptions().position(latLngEvento));
                    if(temPermissao){
                    // Uses the callback form of getCurrentLocation, unlike the direct call in
                    // tracarRota.
                    LocationHelper.getCurrentLocation(getContext(), new LocationHelper.OnLocationFinish() {
                        @Override
                        public void OnLocationNotFound() {
                            try {
                                // Any exception from showing the toast is ignored, so a late
                                // callback does not crash.
                                toastResource(R.string.localizacao_nao_disponivel);
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void OnLocationFinished(final Location location) {
                            locationUsuario = location;
                            // If the fragment has left its activity, the position is still stored
                            // but the camera is not moved.
                            if (getActivity() == null) {
                                return;
                            }
                            // Map calls must run on the UI thread, so the refit is posted there.
                            getActivity().runOnUiThread(
                                    new Runnable() {

                                        @Override
                                        public void run() {
                                            bc.include(new LatLng(location.getLatitude(), location
                                                    .getLongitude()));

                                            try {
                                                // animateCamera with bounds throws
                                                // IllegalStateException if the map has not been laid
                                                // out yet; that case is only logged.
                                                map.animateCamera(CameraUpdateFactory.newLatLngBounds(bc.build(), 70));
                                            } catch (IllegalStateException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    });
                        }
                    });
                    }

                }
            });
        }


        public void tracarRota() {
			LatLng destLatLng = new LatLng(Double.parseDouble(localizacaoTO.getLatitude()), Double.parseDouble(localizacaoTO.getLongitude())); 
			// Synchronous lookup. When it returns null no route is attempted and a toast says the
			// location is unavailable.
			Location currentLocation = LocationHelper.getCurrentLocation(getContext());
	        if(currentLocation!=null){
	            LatLng start=new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
	         LatLng end=destLatLng;
       
	         // Built up front but used only if the Maps app cannot be opened.
	         String url=getDirectionsUrl(start, end);
          try{
                       Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                       Uri.parse("http://maps.google.com/maps?" + "saddr="+start.latitude+","+start.longitude +"&daddr=" + localizacaoTO.getLatitude() + "," + localizacaoTO.getLongitude()));

                  // Pinning the Maps activity makes startActivity throw ActivityNotFoundException
                  // when that app is absent, which triggers the in-app route.
                  intent.setClassName("com.google.android.apps.maps","com.google.android.maps.MapsActivity");
                          startActivity(intent);
           }catch(ActivityNotFoundException ex){
                   // The fallback downloads the Directions JSON and draws the route on this
                   // fragment's map.
                   new Processo(getContext()).execute(url);
           }
	   }else{
        toastResource( R.string.localizacao_nao_disponivel);
	   }
	    }

        private String getDirectionsUrl(LatLng origin,LatLng dest){
        
	        String str_origin="origin="+origin.latitude+","+origin.longitude;
	 
	        String str_dest="destination="+dest.latitude+","+dest.longitude;
	 
	        String sensor="sensor=false";
	 
	        String parameters=str_origin+"&"+str_dest+"&"+sensor;

	        String url="https://maps.googleapis.com/maps/api/directions/json?"+parameters;
	 
	        return url;
	    }
        /**
         * Fetches and parses a Directions response off the UI thread, then draws it. The result is
         * a list of routes, each a list of points held as maps with lat and lng strings.
         */
        class Processo extends AsyncTask<String,String, List<List<HashMap<String,String>>>> {
            private ProgressDialog progress;
            private Context context;

            public Processo(Context context) {
                super();
                this.context = context;
            }

            @Override
            protected void onPreExecute() {
                // Shown before the request and dismissed first thing in onPostExecute, whatever
                // the outcome.
                progress = AlertAndroid.getProgressDialog(getContext(),
                        R.string.definindo_rota_, false);
                progress.show();
            }

            @Override
            protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {
                // Stays null if downloading or parsing throws, which onPostExecute reports as a
                // search error.
                List<List<HashMap<String,String>>> routes = null;

                try{
                    JSONObject json = JSONUtils.getJSONfromURL(jsonData[0]);

                    DirectionsJSONParser parser = new DirectionsJSONParser();

                    // Starts parsing data
                    routes = parser.parse(json);

                }catch(Exception e){
                    e.printStackTrace();
                }
                return routes;
            }


            @Override
            protected void onPostExecute(List<List<HashMap<String,String>>> routes) {
                progress.dismiss();
                if(routes == null){
                    AlertDialogFragment fragment = AlertDialogFragment
                    .newInstance(null, null, R.string.erro_na_busca);
                    // commitAllowingStateLoss lets the dialog be added even if the activity state
                    // was saved while the request ran.
                    getFragmentManager().beginTransaction().add(fragment,
                            "AlertDialogFragment").commitAllowingStateLoss();
                }
                else{
                    ArrayList<LatLng> points = null;
                    PolylineOptions lineOptions = null;

                    // Traversing through all the routes
                    for(int i=0;i<routes.size();i++){
                        points = new ArrayList<LatLng>();
                        lineOptions = new PolylineOptions();

                        // Fetching i-th route
                        List<HashMap<String, String>> path = routes.get(i);

                        // Fetching all the points in i-th route
                        for(int j=0;j<path.size();j++){
                            HashMap<String,String> point = path.get(j);

                            // Each point map must hold lat and lng strings that Double.parseDouble
                            // accepts.
                            double lat = Double.parseDouble(point.get("lat"));
                            double lng = Double.parseDouble(point.get("lng"));
                            LatLng position = new LatLng(lat, lng);

                            points.add(position);
                        }

                        // Adding all the points in the route to LineOptions
                        lineOptions.addAll(points);
                        lineOptions.width(5);
                        lineOptions.color(Color.RED);
                    }

                    // Drawing polyline in the Google Map for the last route
                    if (lineOptions != null) {
                        // With two routes the first is built and then replaced. An empty routes
                        // list leaves lineOptions null, so nothing is drawn.
                        map.addPolyline(lineOptions);
                    }
                }
            }

        }
	}
}
