/*
 * Feeds a pager with one CarouselFuncionalidadeFragment per carousel record, in list order, with
 * the page count taken from the current list.
 */
package br.com.lannevio.evento.carrossel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import br.com.lannevio.evento.persistencia.to.CarrosselTO;

import java.util.List;

public class CarrouselFuncionalidadeAdapter extends FragmentStatePagerAdapter {

	private List<CarrosselTO> lista;

	public CarrouselFuncionalidadeAdapter(List<CarrosselTO> lista,
			FragmentManager fm) {
		super(fm);
		this.lista = lista;
	}

	@Override
	public int getCount() {
		return lista.size();
	}

	@Override
	public Fragment getItem(int position) {
		// A new fragment is built on each call and gets its record through a Bundle under
		// paramCarrosselTO. The record therefore must be Serializable, and the key must match what
		// the fragment reads.
		CarrosselTO carrosselTO = lista.get(position);

		Fragment segmento = new CarouselFuncionalidadeFragment();
		Bundle arguments = new Bundle();
		arguments.putSerializable("paramCarrosselTO", carrosselTO);
		segmento.setArguments(arguments);
		return segmento;
	}

	public List<CarrosselTO> getLista() {
		return lista;
	}

	public void setLista(List<CarrosselTO> lista) {
		this.lista = lista;
	}
}
