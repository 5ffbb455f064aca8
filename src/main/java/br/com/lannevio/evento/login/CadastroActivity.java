/*
 * Shows a sign-up form, checks its input locally and posts it to the criarAcesso web service on a
 * background AsyncTask. onCreate wires the views and can prefill the access key, name and email
 * from Intent extras built by createIntent. The button runs validate and, only when it passes,
 * starts a new Processo after cancelling any earlier one. Processo snapshots the form on the UI
 * thread, sends the request and parses a RetornoEventoWS<VisitanteTO> in the background. On
 * success it stores the visitor, resets the local user table and hands control to RegrasLogin to
 * pick the next screen, while onDestroy cancels the running task and closes its dialog.
 */
package br.com.lannevio.evento.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.login.controle.RegrasLogin;
import br.com.lannevio.evento.persistencia.dao.UsuarioDAO;
import br.com.lannevio.evento.persistencia.dao.VisitanteDAO;
import br.com.lannevio.evento.persistencia.po.UsuarioPO;
import br.com.lannevio.evento.persistencia.po.VisitantePO;
import br.com.lannevio.evento.persistencia.to.UsuarioTO;
import br.com.lannevio.evento.persistencia.to.VisitanteTO;
import br.com.lannevio.evento.util.AlertAndroid;
import br.com.lannevio.evento.util.AsynctaskHelper;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.lannevio.evento.util.RetornoEventoWS;
import br.com.tcsistemas.common.string.StringHelper;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class CadastroActivity extends AppCompatActivity {


  /**
   * Extra keys shared by createIntent and onCreate; both sides must use the same strings.
   */
  private static final String EXTRA_ACCESS_VALIDATION = "EXTRA_ACCESS_VALIDATION";
  private static final String EXTRA_CHAVE_ACESSO = "EXTRA_CHAVE_ACESSO";

  CustomizacaoCliente customizacaoCliente;
  EditText editTextEmail;
  EditText editTextNome;
  EditText editTextSenha;
  EditText editTextRepetirSenha;
  EditText editTextChave;
  TextInputLayout editLayoutChave;
  View content;
  TextView textViewTermos;
  TextView textViewAjuda;
  CheckBox checkBox;
  Button button;
  /**
   * Latest sign-up task, kept so that a new click and onDestroy can cancel it.
   */
  Processo processo;
  private AccessValidation accessValidation;
  private String chaveAcesso;

  /**
   * Starts the form with no extras, so onCreate hides the key row and leaves name and email empty.
   */
  public static Intent createIntent(Context context) {
    return new Intent(context, CadastroActivity.class);
  }

  public static Intent createIntent(Context context, String chaveAcesso, AccessValidation accessValidation) {
    Intent intent = createIntent(context);
    intent.putExtra(EXTRA_ACCESS_VALIDATION, accessValidation);
    intent.putExtra(EXTRA_CHAVE_ACESSO, chaveAcesso);
    return intent;
  }


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_cadastro);
    customizacaoCliente = new CustomizacaoCliente(this);

    content = findViewById(R.id.content);

    getSupportActionBar().setTitle(R.string.nova_conta);

    textViewAjuda = findViewById(R.id.textview_ajuda);
    textViewAjuda.setText(customizacaoCliente.getListaFechadaAjuda());

    editLayoutChave = findViewById(R.id.editLayoutChave);
    editLayoutChave.setHint(customizacaoCliente.getListaFechadaLabel());
    editTextChave = findViewById(R.id.editTextChave);

    // getParcelableExtra rebuilds the object through AccessValidation.CREATOR; the result is null
    // when the activity was started with the one-argument createIntent.
    accessValidation = getIntent().getParcelableExtra(EXTRA_ACCESS_VALIDATION);
    chaveAcesso = getIntent().getStringExtra(EXTRA_CHAVE_ACESSO);
    if (StringHelper.isNotBlank(chaveAcesso)) {
      editTextChave.setText(chaveAcesso);
    } else {
      // With no key the key row is hidden, but Processo still reads editTextChave and sends its
      // text as chave_acesso.
      findViewById(R.id.layout_chave).setVisibility(View.GONE);
    }

    editTextNome = findViewById(R.id.editTextNome);
    editTextEmail = findViewById(R.id.editTextEmail);
    editTextSenha = findViewById(R.id.editTextSenha);
    editTextRepetirSenha = findViewById(R.id.editTextRepetirSenha);

    if (accessValidation != null) {
      // Prefills the name as first name and surname joined by a space, plus the email, from the
      // access record passed in.
      editTextNome.setText(StringHelper.mergeSeparator(" ", accessValidation.getNome(), accessValidation.getSobrenome()));
      editTextEmail.setText(accessValidation.getEmail());
    }

    // Closes the soft keyboard when the repeat-password field loses focus.
    editTextRepetirSenha.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
          InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
          inputManager.hideSoftInputFromWindow(content.getWindowToken(), 0);
        }
      }
    });

    textViewTermos = findViewById(R.id.textViewTermos);
    textViewTermos.setTextColor(Color.parseColor(customizacaoCliente.getCorPrincipal()));
    textViewTermos.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(CadastroActivity.this, TermoDeUsoActivity.class);
        intent.putExtra(TermoDeUsoActivity.TERMO_PARAM, customizacaoCliente.getTermosDeUsoTexto());
        startActivity(intent);
      }
    });

    checkBox = findViewById(R.id.checkbox);
    button = findViewById(R.id.button);
    button.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (validate()) {
          if (processo != null) {
            processo.cancel(true);
          }
          processo = new Processo();
          AsynctaskHelper.executeAsyncTask(processo);
        }
      }
    });


    // The button background is cast to GradientDrawable below, so the layout must give it a shape
    // drawable or these casts throw ClassCastException.
    int corPrimaria = customizacaoCliente.getCorPrimaria();

    ((GradientDrawable) button.getBackground()).setColor(corPrimaria);
    ((GradientDrawable) button.getBackground()).setStroke(4, corPrimaria);

    // The first state matches a checked box and the empty set matches every other state; both map
    // to the primary colour, so the box is tinted the same whether checked or not.
    int[][] states = {
        new int[]{android.R.attr.state_checked},
        new int[]{}
    };
    int[] colors = {
        corPrimaria,
        corPrimaria
    };

    ColorStateList colorStateList = new ColorStateList(states, colors);
    CompoundButtonCompat.setButtonTintList(checkBox, colorStateList);

    // Opens the keyboard on start, with focus in the name field.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    editTextNome.requestFocus();
  }

  /**
   * Checks run in order and stop at the first failure, showing one dialog; e.g. password abc12
   * with a different repeat fails the six-character minimum and never reaches the match check.
   * Returns true only when no field is blank, the email matches Patterns.EMAIL_ADDRESS, the
   * password has at least six characters, both passwords are equal and the terms box is checked.
   */
  private boolean validate() {
    String nome = editTextNome.getText().toString();
    String email = editTextEmail.getText().toString();
    String senha = editTextSenha.getText().toString();
    String senhaRepetir = editTextRepetirSenha.getText().toString();

    if (StringHelper.isBlank(nome) || StringHelper.isBlank(email) || StringHelper.isBlank(senha)
        || StringHelper.isBlank(senhaRepetir)) {
      AlertAndroid.showMessageDialog(this, R.string.preencha_todos_campos);
      return false;
    } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
      AlertAndroid.showMessageDialog(this, R.string.dialog_alerta_email_valido);
      return false;
    } else if (senha.length() < 6) {
      AlertAndroid.showMessageDialog(this, R.string.dialog_alerta_senha_minimo);
      return false;
    } else if (!senha.equals(senhaRepetir)) {
      AlertAndroid.showMessageDialog(this, R.string.dialog_alerta_senha_nao_confere);
      return false;
    } else if (!checkBox.isChecked()) {
      AlertAndroid.showMessageDialog(this, R.string.dialog_alerta_aceite_termos);
      return false;
    }
    return true;
  }

  /**
   * Cancels the task and dismisses its dialog so the dialog does not outlive the activity window.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    if (processo != null) {
      processo.cancel(true);
      if (processo.progressDialog != null && processo.progressDialog.isShowing()) {
        processo.progressDialog.dismiss();
      }
    }
  }

  /**
   * Runs one sign-up request; the params and progress values are unused, and the Boolean result
   * only says whether the request and parsing finished without an exception.
   */
  private class Processo extends AsyncTask<String, String, Boolean> {

    ProgressDialog progressDialog;
    private RetornoEventoWS<VisitanteTO> parsed;
    String chave;
    String nome;
    String email;
    String senha;

    /**
     * Reads the form here, on the UI thread, because doInBackground must not touch views; these
     * copied strings are what gets sent even if the user edits the form meanwhile.
     */
    @Override protected void onPreExecute() {
      if (progressDialog == null) {
        progressDialog = AlertAndroid.getProgressDialog(CadastroActivity.this, R.string.carregando_, false);
      }
      progressDialog.show();

      chave = editTextChave.getText().toString();
      nome = editTextNome.getText().toString();
      email = editTextEmail.getText().toString();
      senha = editTextSenha.getText().toString();
    }

    @Override protected Boolean doInBackground(String... params) {
      try {
        ObjectMapper objectMapper = ProcessoConfiguracao.mapper;
        // Builds the generic type RetornoEventoWS<VisitanteTO> for Jackson, which cannot recover
        // the element type from the raw class alone.
        JavaType javaType = objectMapper.getTypeFactory().constructParametricType(RetornoEventoWS.class, VisitanteTO.class);

        Map<String, String> map = new HashMap<>();

        map.put("id_evt_app", String.valueOf(customizacaoCliente.getIdEventoAplicacao()));
        map.put("chave_acesso", chave);
        map.put("nome", nome);
        map.put("email", email);
        map.put("senha", senha);
        // id_evento is sent only in single-event mode; in multi-event mode the request carries no
        // event id.
        if (!customizacaoCliente.isMultiEvento()) {
          map.put("id_evento", String.valueOf(customizacaoCliente.getEvento().getId()));
        }
        if (accessValidation != null && accessValidation.getIdEvtVisitante() != null) {
          map.put("id_evt_visitante", Integer.toString(accessValidation.getIdEvtVisitante()));
        }
        // Null when the preference was never stored, and put into the map as is.
        String deviceToken = PreferenceManager.getDefaultSharedPreferences(CadastroActivity.this)
                                              .getString("pref_reg_id", null);
        map.put("device_token", deviceToken);

        RequestHelper requestHelper = new RequestHelper();
        // The URL is the domain, then the environment path, then the fixed endpoint, concatenated
        // with no separators added.
        String url = customizacaoCliente.getDominio() + customizacaoCliente.getAmbienteConfiguracoes() + "ws/autenticacao/criarAcesso";

        String json = requestHelper.post("ProcessoCadastro", url, map);
        parsed = objectMapper.readValue(json, javaType);
        return true;

      } catch (Exception e) {
        // Any failure, whether in the request or in the JSON parse, becomes false and leads to the
        // generic connection error.
        e.printStackTrace();
        return false;
      }
    }

    @Override protected void onPostExecute(Boolean success) {

      // The dialog is closed before any outcome is handled, so every path through this method
      // leaves it hidden.
      if (progressDialog.isShowing()) {
        progressDialog.dismiss();
      }

      if (isCancelled()) {
        return;
      }

      // A false result shows the connection error, a parsed reply with status false shows the
      // server's own message, and a success with nothing parsed shows nothing.
      if (!success) {
        AlertAndroid.showMessageDialog(CadastroActivity.this, R.string.erro_conexao);
      } else if (parsed != null) {
        if (!parsed.getStatus()) {
          AlertAndroid.showMessageDialog(CadastroActivity.this, parsed.getMensagem());
        } else {

          VisitanteTO visitante = parsed.getData();
          // Saves the visitor in preferences through VisitantePrefs and in the database, updating
          // the row whose external key equals the visitor code, or creating one when none exists.
          VisitantePrefs.setVisitante(CadastroActivity.this, visitante);

          VisitanteDAO visitanteDAO = new VisitanteDAO(CadastroActivity.this);
          if (visitanteDAO.findByChaveExterna(visitante.getCodigo()) != null) {
            visitanteDAO.update(new VisitantePO(visitante));
          } else {
            visitanteDAO.create(new VisitantePO(visitante));
          }

          // Replaces every stored user with a single one carrying the visitor code and completo
          // set to 1.
          UsuarioTO usuario = new UsuarioTO();
          usuario.setCodigo(visitante.getCodigo());
          usuario.setCompleto("1");
          UsuarioDAO usuarioDao = new UsuarioDAO(CadastroActivity.this);
          usuarioDao.removeAll();
          usuarioDao.create(new UsuarioPO(usuario));

          // RegrasLogin picks the next screen; the first callback starts the Intent it yields and
          // the second shows a toast on its failure path.
          new RegrasLogin(CadastroActivity.this, 200, false, new Function1<Intent, Unit>() {
            @Override public Unit invoke(Intent intent) {
              startActivity(intent);
              return Unit.INSTANCE;
            }
          }, new Function0<Unit>() {
            @Override public Unit invoke() {
              Toast.makeText(CadastroActivity.this, "Não foi possível realizar o cadastro. Tente novametne mais tarde.", Toast.LENGTH_SHORT).show();
              return Unit.INSTANCE;
            }
          }).getNextScreenIntent();
        }
      }
    }
  }
}
