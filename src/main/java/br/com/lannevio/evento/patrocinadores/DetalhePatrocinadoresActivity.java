/*
 * Shows the detail screen of one sponsor passed in the Intent extras. The activity hands its
 * extras to the nested fragment as arguments. The fragment reads the PatrocinadorTO that the
 * list's click listener placed there, sets the activity title from the sponsor's type through
 * PatrocinadorHelper and CustomizacaoCliente, and binds the logo, texts and contact rows with
 * AQuery.
 */
package br.com.lannevio.evento.patrocinadores;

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
import br.com.lannevio.evento.persistencia.to.PatrocinadorTO;
import br.com.tcsistemas.common.string.StringHelper;

import com.androidquery.AQuery;

public class DetalhePatrocinadoresActivity extends FuncionalidadeActivity {

	@Override
	public Fragment getFragment() {
        DetalhePatrocinadorFrag frag = new DetalhePatrocinadorFrag();
        // The extras must hold a serializable PatrocinadorTO under "PatrocinadorTO"; otherwise
        // patrocinadorTO is null and onCreateView throws on getTipo.
        frag.setArguments(getIntent().getExtras());
		return frag;
	}

    public static class DetalhePatrocinadorFrag extends FragmentExtended {
        private View mainView;
        private PatrocinadorTO patrocinadorTO;
        private String codigoPatrocinador;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Read here, before onCreateView, which needs it for both the title and the fields.
            patrocinadorTO = (PatrocinadorTO) getArguments().get("PatrocinadorTO");
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            mainView = inflater.inflate(R.layout.ly_detalhe_patrocinador, null);
            // The type code picks the feature whose configured title is shown; for example, tipo 2
            // gives EXPOSITORES and any unknown code gives APOIADORES.
            FuncionalidadeTP funcionalidade = PatrocinadorHelper.getFuncionalidadeByTipoPatrocinador(patrocinadorTO.getTipo());
            CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getActivity());
            getActivity().setTitle(customizacaoCliente.getFuncionalidadeTitulo(funcionalidade));
            fillFields();
            return mainView;
        }

        private void fillFields() {
            AQuery aq = new AQuery(mainView);
            // The logo URL is the client's file domain plus "expositores/" plus the logo name, the
            // same scheme the list adapter uses.
            String imagem = new CustomizacaoCliente(getContext()).getDominioArquivos() + "expositores/" + patrocinadorTO.getLogo();
            // AQuery shows the progress view while loading and caches the image on file but not in
            // memory.
            aq.id(R.id.image_logo).progress(br.com.lannevio.forumdeacessoparagestores.R.id.progress).image(imagem, false, true);
            aq.id(R.id.nome).text(patrocinadorTO.getNome());
            aq.id(R.id.slogan).text(patrocinadorTO.getSlogan());
            aq.id(R.id.textviewSobre).text(patrocinadorTO.getDescricao());
            // Each contact row and its separator are shown only when the value is not blank, and a
            // tap passes the value to call, sendEmail or openSite.
            if (StringHelper.isNotBlank(patrocinadorTO.getTelefone())) {
                aq.id(R.id.textviewtelefone).visible().text(patrocinadorTO.getTelefone()).clicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        call(patrocinadorTO.getTelefone());
                    }
                });
                aq.id(R.id.separador_telefone).visible();
            } else {
                aq.id(R.id.textviewtelefone).gone();
                aq.id(R.id.separador_telefone).gone();
            }
            if (StringHelper.isNotBlank(patrocinadorTO.getEmail())) {
                aq.id(R.id.textviewemail).text(patrocinadorTO.getEmail(), true).clicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendEmail(patrocinadorTO.getEmail());
                    }
                });
            } else {
                aq.id(R.id.textviewemail).gone();
                aq.id(R.id.separador_email).gone();
            }
            if (StringHelper.isNotBlank(patrocinadorTO.getSite())) {
                aq.id(R.id.textviewsite).visible().text(patrocinadorTO.getSite()).clicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openSite(patrocinadorTO.getSite());
                    }
                });
                aq.id(R.id.separador_site).visible();
            } else {
                aq.id(R.id.textviewsite).gone();
                aq.id(R.id.separador_site).gone();
            }
        }

    }

}
