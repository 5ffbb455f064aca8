/*
 * Supplies the schedule tabs. Page 0 is the favorites fragment titled with the meu_evento string,
 * followed by one day-list fragment per date string, in the order given. All fragments are created
 * in the constructor and kept in opcoes, which getItem indexes directly. getPageTitle turns a
 * yyyy-MM-dd string into a two-line upper-case label: day and short month, then short weekday.
 */
package br.com.lannevio.evento.programacao;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import br.com.lannevio.evento.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProgramacaoTabAdapterNew extends FragmentPagerAdapter {

    private List<Fragment> opcoes = new ArrayList<Fragment>();
    /**
     * Parallel to opcoes: index 0 holds the favorites title, and each later index holds the raw
     * date string of the fragment at that same index.
     */
    private List<String> titles = new ArrayList<String>();
    private List<String> datas;

    public ProgramacaoTabAdapterNew(Context context, FragmentManager fm, List<String> datas) {
        super(fm);
        this.datas = datas;
        opcoes.add(new ListaProgramacaoFavoritaFragment());
        titles.add(context.getString(R.string.meu_evento));

        for (String data : datas) {
            opcoes.add(ListaProgramacaoFragmentNew.getInstance(data));
            titles.add(data);
        }
    }

    @Override
    public Fragment getItem(int i) {
        return opcoes.get(i);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = "";
        if (position == 0) {
            return titles.get(0);
        } else {
            // If a date string does not parse, the exception is swallowed and the tab title falls
            // through to an empty string.
            try {
                Date d = new SimpleDateFormat("yyyy-MM-dd").parse(titles.get(position));
                String mes = new SimpleDateFormat("dd MMM").format(d);
                String dia = new SimpleDateFormat("EEE").format(d);
                return (mes+"\n"+dia).toUpperCase();
            } catch (Exception e) {
            }

        }

        return title.toUpperCase();
    }

    @Override
    public int getCount() {
        return opcoes.size();
    }
}
