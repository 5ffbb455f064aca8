/*
 * Screen where the user enters an access key; the help text and field hint come from client
 * configuration. A tap on a non-blank key cancels any earlier check and runs Processo, which fills
 * the base class's chave and visitanteTO from the field and the "VisitanteTO" intent extra. On a
 * valid key it records an analytics event, then either returns RESULT_OK to a caller that passed a
 * visitor or opens CadastroActivity with the key and returned data. Connection failures and
 * rejected keys show alerts.
 */
package br.com.lannevio.evento.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.persistencia.to.VisitanteTO;
import br.com.lannevio.evento.util.AlertAndroid;
import br.com.lannevio.evento.util.AnalyticsHelper;
import br.com.lannevio.evento.util.AsynctaskHelper;
import br.com.tcsistemas.common.string.StringHelper;

public class ValidarAcessoActivity extends AppCompatActivity {

    TextView textViewAjuda;
    TextInputLayout editLayoutChave;
    EditText editTextChave;
    Button button;
    Processo processo;
    CustomizacaoCliente customizacaoCliente;
    public static String ORIGEM_MULTI_EVENTO = "CallFromMultiEvento";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_validar_acesso);

        customizacaoCliente = new CustomizacaoCliente(this);

        getSupportActionBar().setTitle(R.string.nova_conta);

        textViewAjuda = (TextView) findViewById(R.id.textview_ajuda);
        // Help text and hint vary per client and are read from configuration.
        textViewAjuda.setText(customizacaoCliente.getListaFechadaAjuda());

        editLayoutChave = (TextInputLayout) findViewById(R.id.editLayoutChave);
        editLayoutChave.setHint(customizacaoCliente.getListaFechadaLabel());
        editTextChave = (EditText) findViewById(R.id.editTextChave);
        button = (Button) findViewById(R.id.button);

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String chave = editTextChave.getText().toString();
                // Whitespace-only keys are rejected, so blank input never reaches the server.
                if (StringHelper.isNotBlank(chave)) {
                    if (processo != null) {
                        processo.cancel(true);
                    }
                    processo = new Processo();
                    // Empty parameters, since the key is read in onPreExecute.
                    AsynctaskHelper.executeAsyncTask(processo, new String[0]);
                } else {
                    AlertAndroid.showMessageDialog(ValidarAcessoActivity.this, R.string.dialog_alerta_codigo_acesso);
                }
            }
        });
        ((GradientDrawable) button.getBackground()).setColor(Color.parseColor(customizacaoCliente.getCorPrincipal()));

        ((GradientDrawable) button.getBackground()).setStroke(4, Color.parseColor(customizacaoCliente.getCorPrincipal()));

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (processo != null) {
            processo.cancel(true);
            // Closes the dialog so it does not outlive the activity.
            if (processo.progressDialog != null && processo.progressDialog.isShowing()) {
                processo.progressDialog.dismiss();
            }
        }
    }

    private class Processo extends ProcessoValidarAcesso {

        ProgressDialog progressDialog;

        Processo() {
            super(ValidarAcessoActivity.this);
        }

        @Override
        protected void onPreExecute() {
            if (progressDialog == null) {
                progressDialog = AlertAndroid.getProgressDialog(ValidarAcessoActivity.this, R.string.carregando_, false);
            }
            progressDialog.show();
            // Key and visitor are set here on the UI thread, before the base doInBackground sends
            // them.
            chave = editTextChave.getText().toString();
            // A missing extra leaves visitanteTO null, which omits the visitor id and later picks
            // the registration path.
            visitanteTO = getIntent().getParcelableExtra("VisitanteTO");
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (!isCancelled()) {
                if (!result) {
                    AlertAndroid.showMessageDialog(ValidarAcessoActivity.this, R.string.erro_conexao);
                } else if (parsed != null) {
                    // A parsed reply with false status means the server rejected the key; its
                    // message is shown.
                    if (!parsed.getStatus()) {
                        AlertAndroid.showMessageDialog(ValidarAcessoActivity.this, parsed.getMensagem());
                    } else {
                        AnalyticsHelper.trackEventoAdicionado(ValidarAcessoActivity.this, chave);

                        // With a visitor from the intent, this screen was opened for a result, so
                        // it returns RESULT_OK and closes.
                        if (visitanteTO != null) {
                            Intent intent = new Intent();
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            // context is the base-class field, which is this activity; the
                            // returned data goes on to the registration screen.
                            startActivity(CadastroActivity.createIntent(context, chave, parsed.getData()));
                        }

                    }
                }
            }

        }
    }
}
