/*
 * Supplies the shared sponsor list fragment in PATROCINADORES mode, the feature PatrocinadorHelper
 * maps to type code 1; only the enum under "param_patrocinador" differs from the sibling screens.
 */
package br.com.lannevio.evento.patrocinadores;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import br.com.lannevio.evento.base.FuncionalidadeActivity;
import br.com.lannevio.evento.common.FuncionalidadeTP;

public class PatrocinadoresActivity extends FuncionalidadeActivity {

    @Override
    public Fragment getFragment() {
        PatrocinadoresFragment fragment = new PatrocinadoresFragment();
        Bundle args = new Bundle();
        args.putSerializable("param_patrocinador", FuncionalidadeTP.PATROCINADORES);
        fragment.setArguments(args);
        return fragment;
    }

}
