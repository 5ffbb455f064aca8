/*
 * Shows terms-of-use HTML passed in the intent, with links that respond to taps and use the
 * client's primary color; the Up button closes the screen.
 */
package br.com.lannevio.evento.login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;

public class TermoDeUsoActivity extends AppCompatActivity {
    /**
     * Intent extra key under which callers pass the HTML text.
     */
    public static String TERMO_PARAM = "TermoDeUsoParam";
    private String termo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ly_termo_de_uso);

        setTitle(R.string.termos_de_uso);

        termo = getIntent().getStringExtra(TERMO_PARAM);

        TextView textViewContent = (TextView) findViewById(R.id.textviewContent);
        textViewContent.setText(Html.fromHtml(termo));
        // LinkMovementMethod makes links in the rendered HTML respond to taps.
        textViewContent.setMovementMethod(new LinkMovementMethod());
        textViewContent.setLinkTextColor(new CustomizacaoCliente(this).getCorPrimaria());

    }

    @Override
    public boolean onSupportNavigateUp() {
        // finish closes this screen and returns to the previous one.
        finish();

        return false;
    }
}
