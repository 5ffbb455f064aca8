/*
 * Backs a two-tab pager with all schedule activities in tab 0 and favourite ones in tab 1, each
 * tab titled from string resources.
 */
package br.com.lannevio.evento.perguntas;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import br.com.lannevio.evento.R;

public class ProgramacaoTabAdapter extends FragmentPagerAdapter {
	/**
	 * The fragments are created once per adapter, and getItem returns these same instances every
	 * time.
	 */
	Fragment[] opcoes = new Fragment[] { new ListProgramacaoActivity.ProgramacaoFragment(), new ProgramacaoFavoritaFragment() };

	private Context context;

	public ProgramacaoTabAdapter(Context context, FragmentManager fragmentManager) {
		super(fragmentManager);
		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {
		return opcoes[position];
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Any position other than 0 gets the favourites title.
		return position == 0 ? context.getString(R.string.todas_as_atividades) : context.getString(R.string.favoritas);
	}

	@Override
	public int getCount() {
		return opcoes.length;
	}
}
