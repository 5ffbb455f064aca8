/*
 * Shows a seat map image bundled with the app, inside an image layout, under the client-configured
 * title for this feature. AQuery loads the drawable and links the layout's progress view to the
 * image.
 */
package br.com.lannevio.evento.sobre;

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

import com.androidquery.AQuery;

public class MapaAssentosActivity extends FuncionalidadeActivity {

    @Override
    public Fragment getFragment() {

        Frag frag = new Frag();

        // Passes the launching intent's extras to the fragment as its arguments.
        frag.setArguments(getIntent().getExtras());

        return frag;
    }

    public static class Frag extends FragmentExtended {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            CustomizacaoCliente cliente = new CustomizacaoCliente(getActivity());
            getActivity().setTitle(cliente.getFuncionalidadeTitulo(FuncionalidadeTP.MAPA_ASSENTOS));

            View viewPrincipal = inflater.inflate(R.layout.ly_image, null);

            AQuery aq = new AQuery(viewPrincipal);
            // The progress id comes from a different package's R class than the layout's other
            // ids.
            aq.id(R.id.image).progress(br.com.lannevio.forumdeacessoparagestores.R.id.progress).image(R.drawable.mapa_assentos);

            return viewPrincipal;
        }
    }
}
