/*
 * Serves two fixed pages to a ViewPager: all speakers and favorite speakers. Both fragments are
 * created once in the constructor, so the pager always gets the same instances, and page titles
 * come from string resources.
 */
package br.com.lannevio.evento.palestrante;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import br.com.lannevio.evento.R;

public class PalestranteTabAdapter extends FragmentPagerAdapter {

    Fragment[] opcoes;

    private Context context;

    public PalestranteTabAdapter(Context context, FragmentManager fm) {
        super(fm);

        opcoes = new Fragment[] {
                new ListaPalestrantesFrag(),
                new ListaPalestrantesFavoritosFrag()
        };
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return opcoes[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 gets the all-speakers title; any other position gets the favorites title.
        return position==0?context.getString(R.string.todos_os_palestrantes):context.getString(R.string.favoritos);
    }

    @Override
    public int getCount() {
        return opcoes.length;
    }

}
