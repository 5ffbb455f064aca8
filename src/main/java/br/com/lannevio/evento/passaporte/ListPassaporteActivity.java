/*
 * Hosts the passport list screen: the base activity asks getFragment for its content and receives
 * a new ListPassaporteFrag with an empty argument bundle.
 */
package br.com.lannevio.evento.passaporte;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import br.com.lannevio.evento.base.FuncionalidadeActivity;

public class ListPassaporteActivity extends FuncionalidadeActivity {

    @Override
    public Fragment getFragment() {
        Fragment fr = new ListPassaporteFrag();
        fr.setArguments(new Bundle());
        return fr;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
