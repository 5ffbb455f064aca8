/*
 * Shows the bula feature through a single fragment, which receives the launching intent's extras
 * as its arguments. When the fragment builds its view, it sets the activity title from the
 * client's name for the BULA feature, inflates ly_bula and asks FileUtils to open the bundled
 * bula.pdf asset.
 */
package br.com.lannevio.evento.bula;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.lannevio.androidlib.FileUtils;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.base.FuncionalidadeActivity;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;

public class BulaActivity extends FuncionalidadeActivity {
	@Override
	public Fragment getFragment() {
		InfoFrag frag = new InfoFrag();
		frag.setArguments(getIntent().getExtras());
		return frag;
	}

	public static class InfoFrag extends FragmentExtended {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			CustomizacaoCliente cliente = new CustomizacaoCliente(getActivity());
			getActivity().setTitle(cliente.getFuncionalidadeTitulo(FuncionalidadeTP.BULA));
			View view = inflater.inflate(R.layout.ly_bula, null);
			// Runs each time the view is created, so returning to this screen opens the asset
			// again.
			FileUtils.openAssets(getActivity(), "bula.pdf");
			return view;
		}
	}
}
