/*
 * Shows the map image of one event location. getFragment hands the activity's intent extras to
 * Frag as its arguments. Frag reads a LocalTO parcel under "LocalTO", sets the screen title for
 * the location map feature, and builds the image URL from the configured file domain, the
 * "locais/" path and the location's image name. When the device is offline and the image is not
 * cached, it only hides the progress view; otherwise AQuery loads the image while the progress
 * view is shown.
 */
package br.com.lannevio.evento.programacao;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.base.FuncionalidadeActivity;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.persistencia.to.LocalTO;

import com.androidquery.AQuery;

public class MapaProgramacaoActivity extends FuncionalidadeActivity {

    @Override
    public Fragment getFragment() {
        Frag f = new Frag();
        // Whatever extras started the activity, including the "LocalTO" parcel, become the
        // fragment's arguments.
        f.setArguments(getIntent().getExtras());
        return f;
    }



    public static class Frag extends FragmentExtended {

        private LocalTO localTO;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view  = inflater.inflate(R.layout.ly_image, null);


            localTO = getArguments().getParcelable("LocalTO");
            CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getContext());
            getActivity().setTitle(customizacaoCliente.getFuncionalidadeTitulo(FuncionalidadeTP.MAPA_LOCAL));
            
            String url = customizacaoCliente.getDominioArquivos() + "locais/" + localTO.getImagemMapa();
            AQuery a = new AQuery(view);

            // With no network, loading is only worthwhile when AQuery already has this URL cached.
            // Otherwise the spinner is removed and the image stays empty.
            if (!isOnline() && a.getCachedImage(url) == null) {
                a.id(br.com.lannevio.forumdeacessoparagestores.R.id.progress).gone();
            } else {
                AQuery aQuery = a.id(R.id.image);
                // In AQuery's image(url, memCache, fileCache), false and true mean the memory
                // cache is skipped and the file cache is used.
                aQuery.progress(br.com.lannevio.forumdeacessoparagestores.R.id.progress).image(url, false, true);
            }

            setHasOptionsMenu(true);
            return view;
        }
    }
}
