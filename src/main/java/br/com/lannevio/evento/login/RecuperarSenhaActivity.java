/*
 * Password-reminder screen. A tap checks that the email is non-blank and well formed, cancels any
 * earlier request and starts a new Processo. Processo shows a progress dialog, reads the email on
 * the UI thread, posts it with the event-application id to the lembrarSenha endpoint, then shows
 * either a connection error or the server's message. onDestroy cancels the running task and closes
 * its dialog.
 */
package br.com.lannevio.evento.login;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.util.AlertAndroid;
import br.com.lannevio.evento.util.AsynctaskHelper;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.lannevio.evento.util.RetornoEventoWS;
import br.com.tcsistemas.common.string.StringHelper;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

public class RecuperarSenhaActivity extends AppCompatActivity{

    EditText editTextEmail;
    Button button;
    Processo processo;
    CustomizacaoCliente customizacaoCliente;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recuperar_senha);

        customizacaoCliente = new CustomizacaoCliente(this);

        getSupportActionBar().setTitle(R.string.esqueci_minha_senha);

        editTextEmail = (EditText) findViewById(R.id.email);
        button = (Button) findViewById(R.id.button);

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String email = editTextEmail.getText().toString();
                if (StringHelper.isNotBlank(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    // Cancelling the previous task keeps an older reply from showing after a newer
                    // request.
                    if (processo != null) {
                        processo.cancel(true);
                    }
                    processo = new Processo();
                    // No parameters are needed because the task reads the email itself in
                    // onPreExecute.
                    AsynctaskHelper.executeAsyncTask(processo, new String[0]);
                } else {
                    AlertAndroid.showMessageDialog(RecuperarSenhaActivity.this, R.string.dialog_alerta_email_valido);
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
        // Cancels the task and closes its dialog so no dialog window stays attached to the
        // destroyed activity.
        if (processo != null) {
            processo.cancel(true);
            if (processo.progressDialog != null && processo.progressDialog.isShowing()) {
                processo.progressDialog.dismiss();
            }
        }
    }

    private class Processo extends AsyncTask<String, String, Boolean> {

        /**
         * Stays null until doInBackground parses a reply.
         */
        private RetornoEventoWS<String> parsed;
        String email;

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // An AsyncTask instance executes only once, so each Processo builds its own dialog
            // here.
            if (progressDialog == null) {
                progressDialog = AlertAndroid.getProgressDialog(RecuperarSenhaActivity.this, R.string.carregando_, false);
            }
            progressDialog.show();
            // The email is read here on the UI thread, because doInBackground runs on a worker
            // thread and must not touch views.
            email = editTextEmail.getText().toString();
        }

        @Override
        protected Boolean doInBackground(String... jsonLoginUsuario) {
            // A fresh local CustomizacaoCliente hides the activity field of the same name.
            CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(RecuperarSenhaActivity.this);
            try {
                ObjectMapper mapper = ProcessoConfiguracao.mapper;
                JavaType type = mapper.getTypeFactory().constructParametricType(RetornoEventoWS.class, String.class);

                Map<String, Object> json = new HashMap<>();
                json.put("id_evt_app", String.valueOf(customizacaoCliente.getIdEventoAplicacao()));
                json.put("email", email);

                String url = customizacaoCliente.getDominio() + customizacaoCliente.getAmbienteConfiguracoes() + "ws/autenticacao/lembrarSenha";

                RequestHelper requestHelper = new RequestHelper();
                parsed = mapper.readValue(requestHelper.post("ProcessoRecuperarSenha", url, json), type);

                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The dialog is closed first, whatever the outcome.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (!isCancelled()) {
                // A failed call shows the generic connection error; a parsed reply shows the
                // server message whatever its status.
                if (!result) {
                    AlertAndroid.showMessageDialog(RecuperarSenhaActivity.this, R.string.erro_conexao);
                } else if (parsed != null) {
                    AlertAndroid.showMessageDialog(RecuperarSenhaActivity.this, parsed.getMensagem());
                }
            }

        }
    }
}
