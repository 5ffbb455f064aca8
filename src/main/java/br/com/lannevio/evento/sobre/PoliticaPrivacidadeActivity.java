/*
 * Shows the privacy policy text from a string resource, rendered as HTML through Html.fromHtml
 * into a single TextView, under the client-configured title for this feature.
 */
package br.com.lannevio.evento.sobre;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.base.FuncionalidadeActivity;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;

import com.androidquery.AQuery;

public class PoliticaPrivacidadeActivity extends FuncionalidadeActivity {

    @Override
    public Fragment getFragment() {

        Frag frag = new Frag();

        // Passes the launching intent's extras to the fragment as its arguments.
        frag.setArguments(getIntent().getExtras());

        return frag;
    }

    public static class Frag extends FragmentExtended {

        private View viewPrincipal;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            CustomizacaoCliente cliente = new CustomizacaoCliente(getActivity());
            getActivity().setTitle(cliente.getFuncionalidadeTitulo(FuncionalidadeTP.POLITICA));

            viewPrincipal = inflater.inflate(R.layout.ly_textview_only, null);

            // Html.fromHtml turns the tags in the resource into styled text, so the policy can
            // keep formatting such as bold or line breaks.
            new AQuery(viewPrincipal).id(R.id.textview1).text(Html.fromHtml(getString(R.string.politica_privacidade_conteudo)));

            return viewPrincipal;
        }
    }
}
