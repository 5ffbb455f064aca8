package br.com.lannevio.evento.passagemaerea;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import br.com.lannevio.evento.R;

public class PassagemTabAdapter extends FragmentPagerAdapter {

    private Context context;
    private PassagemIdaFragment passagemIdaFragment = new PassagemIdaFragment();
    private PassagemVoltaFragment passagemVoltaFragment = new PassagemVoltaFragment();

    /**
     * Order matters: index 0 is the outbound tab and index 1 the return tab, which getPageTitle
     * assumes. instantiateItem points the fields at the instances the pager shows, so updateContent
     * refreshes those fragments.
     */
    private Fragment[] opcoes = {
            this.passagemIdaFragment,
            this.passagemVoltaFragment
    };

    /**
     * Create a new pager with the outbound and return fragments.
     * 
     * @param context
     * @param fragmentManager
     */
    public PassagemTabAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    /**
     * return the fragment item at certain position.
     * 
     * @param position position of fragment
     */
    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        // Valid positions are 0 and 1; anything else throws ArrayIndexOutOfBoundsException.
        return opcoes[position];
    }

    /**
     * Get the title of an fragment for the pager, given the
     * fragments position on the pager collection. Will be used
     * on the tabs of the pager.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // Every position other than 0 gets the return label, so this must stay in step with the
        // order of opcoes.
        if (position == 0) {
            return context.getString(R.string.tab_ida_label);
        } else {
            return context.getString(R.string.tab_volta_label);
        }
    }

    /**
     * Return the atual number of fragments on the pager.
     */
    @Override
    public int getCount() {
        return opcoes.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof PassagemIdaFragment) {
            this.passagemIdaFragment = (PassagemIdaFragment) item;
        } else if (item instanceof PassagemVoltaFragment) {
            this.passagemVoltaFragment = (PassagemVoltaFragment) item;
        }
        return item;
    }

    public void updateContent() {
        this.passagemIdaFragment.updateContent();
        this.passagemVoltaFragment.updateContent();
    }
}
