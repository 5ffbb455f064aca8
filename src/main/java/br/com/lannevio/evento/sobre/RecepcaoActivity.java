/*
 * Shows an event's reception text on a single-text-view screen. The activity passes its intent
 * extras to a nested fragment as arguments. The fragment sets the title from the client
 * customization for RECEPCAO, takes the EventoTO stored in the arguments, and, if there is none,
 * loads the current event from EventoDAO.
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
import br.com.lannevio.evento.persistencia.dao.EventoDAO;
import br.com.lannevio.evento.persistencia.to.EventoTO;

import com.androidquery.AQuery;

public class RecepcaoActivity extends FuncionalidadeActivity {

  //region :: Public Methods
  @Override
  public Fragment getFragment() {
    RecepcaoActivity.Frag frag = new RecepcaoActivity.Frag();
    Bundle args = getIntent().getExtras();
    // getExtras is null when the intent carries no extras, so the fragment sees null arguments and
    // uses the fallback branch below.
    frag.setArguments(args);
    return frag;
  }
  //endregion

  public static class Frag extends FragmentExtended {
    //region :: Fields
    private EventoTO eventoTO;
    private View viewPrincipal;
    //endregion

    //region :: Public Methods
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      CustomizacaoCliente customizacao = new CustomizacaoCliente(getActivity());
      getActivity().setTitle(customizacao.getFuncionalidadeTitulo(FuncionalidadeTP.RECEPCAO));

      viewPrincipal = inflater.inflate(R.layout.ly_textview_only, null);
      // "EventoTO" equals EventoTO.class.getSimpleName(), the key SobreActivity uses when it opens
      // this screen. Opened from the menu, without it, the screen shows the current event.
      eventoTO = getArguments() != null ? (EventoTO) getArguments().getParcelable("EventoTO") : null;
      if (eventoTO == null) {
        eventoTO = new EventoDAO(getContext()).getAtual();
      }
      AQuery aQuery = new AQuery(viewPrincipal);
      // The text view gets an empty string when neither the arguments nor the DAO yield an event,
      // so the screen still opens without one.
      aQuery.id(R.id.textview1).text(eventoTO != null ? eventoTO.getRecepcao() : "");

      return viewPrincipal;
    }
    //endregion
  }

}
