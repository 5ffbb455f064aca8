/*
 * Hosts a WebLinkFragment that either loads a given URL or turns a record id into a link, and
 * sends the back button through the web view's history first. The static factories build intents
 * that carry one of the two extras.
 */
package br.com.lannevio.evento.weblink;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import br.com.lannevio.evento.base.FuncionalidadeActivity;

public class WebLinkActivity extends FuncionalidadeActivity {

    public static String EXTRA_ID_REGISTRO = "extra_id_registro";
    public static String EXTRA_URL = "extra_url";
    private WebLinkFragment frag;

    @Override
    public Fragment getFragment() {

        // Precedence: a URL extra wins, then the "idRegistroParam" key, then EXTRA_ID_REGISTRO.
        // With none of them the fragment gets neither value and loads nothing.
        frag = new WebLinkFragment();
        if (getIntent().getExtras().containsKey(EXTRA_URL)) {
            frag.setUrl(getIntent().getStringExtra(EXTRA_URL));
        } else if (getIntent().getExtras().containsKey("idRegistroParam")) {
            frag.setIdRegistro(getIntent().getStringExtra("idRegistroParam"));
        } else if (getIntent().getExtras().containsKey(EXTRA_ID_REGISTRO)) {
            frag.setIdRegistro(getIntent().getStringExtra(EXTRA_ID_REGISTRO));
        }

        return frag;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onBackPressed() {
        // Back first steps through pages visited inside the web view, and closes the screen only
        // once there is no earlier page.
        if (frag!=null && frag.canGoBack()) {
            frag.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public static Intent getStartingIntentWithUrl(Context context, String url) {

        Intent i = new Intent(context, WebLinkActivity.class);
        i.putExtra(EXTRA_URL, url);
        return i;
    }

    public static Intent getStartingIntentWithIdRegistro(Context context, String idRegistro) {

        Intent i = new Intent(context, WebLinkActivity.class);
        i.putExtra(EXTRA_ID_REGISTRO, idRegistro);
        return i;
    }



}
