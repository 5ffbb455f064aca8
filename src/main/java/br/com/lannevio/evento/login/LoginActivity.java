/*
 * Login screen for the event app. LoginActivity hides its toolbar and adds one login fragment to
 * content_frame. LoginFragment checks the connection, that both fields are filled and that the
 * email is well formed, then runs Processo. Processo POSTs the event app id, email, password and
 * push token to the authentication endpoint and parses a RetornoEventoWS of VisitanteTO. On
 * success it saves the visitor in its DAO and in VisitantePrefs and leaves a single local user
 * record. RegrasLogin then picks the next screen. The fragment also links to password recovery and
 * account creation and takes its colours, banner and footer text from CustomizacaoCliente.
 */
package br.com.lannevio.evento.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.base.ActivityExtended;
import br.com.lannevio.evento.base.FragmentExtended;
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
import br.com.lannevio.evento.util.AnalyticsHelper;
import br.com.lannevio.evento.util.LogHelper;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.lannevio.evento.util.RetornoEventoWS;
import br.com.tcsistemas.common.string.StringHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Dispoe o usuario uma forma de realizar login no aplicativo.
 *
 * Activity, dependente de flavor, que utiliza o CadastroFragAbbvie ou {@link LoginFragment}.
 */
public class LoginActivity extends ActivityExtended {

    private Toolbar toolbar;
    /**
     * Set only when the fragment class is loaded by name; the LoginFragment path returns a new
     * instance without storing it.
     */
    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_fragment);

        toolbar = (Toolbar) findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar is installed as the action bar and then hidden, so the login layout fills
        // the screen.
        getSupportActionBar().hide();

        // Adds the fragment only on a first launch; after recreation the fragment manager restores
        // the one already there.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_frame, getFragment())
                    .commit();
        }
    }

    public Fragment getFragment() {

        // Both sides are fixed strings, so which branch runs is set in the code itself; the
        // reflective branch loads the class by name and turns any failure into a RuntimeException
        // after logging it.
        if ("libbs_2018_fagestores".equalsIgnoreCase("abbvie_reumato2016")
                || "libbs_2018_fagestores".equalsIgnoreCase("abbvieexperiencia2017")) {

            try {
                Class clazz = Class.forName("br.com.lannevio.evento.login.CadastroFragAbbvie");
                fragment = (Fragment) clazz.newInstance();
            } catch (Exception e) {
                LogHelper.log(e);
                throw new RuntimeException("Classe n\u00e3o encontrada");
            }

            return fragment;
        } else {
            return new LoginFragment();
        }
    }

    public static class LoginFragment extends FragmentExtended {
        private TextView loginRodape;
        private Button button;
        private EditText senha;
        private EditText email;
        private CustomizacaoCliente customizacaoCliente;
        private View viewPrincipal;
        private VisitanteTO visitanteTO;

        /**
         * At most one login request is kept: a new tap cancels the previous one, and onPause
         * cancels it too.
         */
        private Processo processoCadastro;

        /**
         * Left package-private so the binding class in the same package can assign them; they are
         * null until ButterKnife.bind runs in onCreateView.
         */
        @BindView(R.id.emailLayout)
        View emailLayout;
        @BindView(R.id.senhaLayout)
        View senhaLayout;


        @Override
        public void onCreate(Bundle savedInstanceState) {
            // One VisitanteTO lives for the fragment's life; each login attempt overwrites its
            // email and password before Processo reads them.
            visitanteTO = new VisitanteTO();
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflated without a parent, so layout params on the layout's root are not applied;
            // the fragment manager attaches the returned view.
            viewPrincipal = inflater.inflate(R.layout.ly_cadastro, null);
            customizacaoCliente = new CustomizacaoCliente(getActivity());
            // Binding has to happen on this freshly inflated view before emailLayout or
            // senhaLayout are used.
            ButterKnife.bind(LoginFragment.this, viewPrincipal);
            getActivity().setTitle(R.string.cadastro_titulo);

            email = (EditText) viewPrincipal.findViewById(R.id.email);

            senha = (EditText) viewPrincipal.findViewById(R.id.senha);
            loginRodape = (TextView) viewPrincipal.findViewById(R.id.textview_login_rodape);

            // The layout's own footer text stays unless the customization supplies a non-empty
            // one.
            if (customizacaoCliente.getLoginTextoRodape() != null && !customizacaoCliente.getLoginTextoRodape().isEmpty()) {
                loginRodape.setText(customizacaoCliente.getLoginTextoRodape());
            }

            senha.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Hides the soft keyboard when focus leaves the password field, for example
                    // when the user taps the login button.
                    if (!hasFocus) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(viewPrincipal.getWindowToken(), 0);
                    }
                }
            });


            button = (Button) viewPrincipal.findViewById(R.id.button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionLogin();
                }
            });

            AQuery q = new AQuery(viewPrincipal);

            // Loads the banner through AQuery with memory and file caching on, showing the
            // progress view meanwhile; the callback sets whatever bitmap arrives and makes the
            // banner visible.
            q.id(R.id.banner).progress(br.com.lannevio.forumdeacessoparagestores.R.id.progress).image(customizacaoCliente.getBannerPrincipal(), true, true, 0, 0, new BitmapAjaxCallback() {
                @Override
                protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                    iv.setImageBitmap(bm);
                    iv.setVisibility(View.VISIBLE);
                }
            });

            // getCorPrincipal() must be a colour string Color.parseColor accepts; it is parsed
            // again for each link and for the button.
            q.id(R.id.textview_esqueci_senha).textColor(Color.parseColor(customizacaoCliente.getCorPrincipal()));
            q.id(R.id.textview_esqueci_senha).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(getActivity(), RecuperarSenhaActivity.class);
                    startActivity(it);
                }
            });

            q.id(R.id.textview_criar_conta).textColor(Color.parseColor(customizacaoCliente.getCorPrincipal()));
            q.id(R.id.textview_criar_conta).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it;

                    // With a closed list, new users must first have their access checked in
                    // ValidarAcessoActivity instead of registering freely in CadastroActivity.
                    if (customizacaoCliente.isListaFechada()) {
                        it = new Intent(getActivity(), ValidarAcessoActivity.class);
                    } else {
                        it = new Intent(getActivity(), CadastroActivity.class);
                    }

                    startActivity(it);
                }
            });

            // Assumes the button's background drawable is a GradientDrawable; fill and a 4-pixel
            // stroke both take the main colour, replacing the layout's.
            GradientDrawable gradientDrawablesenha = (GradientDrawable) button.getBackground();
            gradientDrawablesenha.setColor(Color.parseColor(customizacaoCliente.getCorPrincipal()));
            gradientDrawablesenha.setStroke(4, Color.parseColor(customizacaoCliente.getCorPrincipal()));


            return viewPrincipal;
        }

        /**
         * Checks run in order: connection, then both fields non-blank, then the email pattern;
         * only if all pass is a request started, and each failure shows its own message.
         */
        private void actionLogin(){
            if (isOnline()) {
                if (camposPreenchidos()){
                    String emailDigitado = email.getText().toString();
                    if (Patterns.EMAIL_ADDRESS.matcher(emailDigitado).matches()) {
                        visitanteTO.setEmail(email.getText().toString());
                        visitanteTO.setSenha(senha.getText().toString());

                        // Cancels a request still running from an earlier tap so two responses
                        // cannot both save the visitor and open the next screen.
                        if (processoCadastro != null) {
                            processoCadastro.cancel(true);
                        }
                        processoCadastro = new Processo();
                        // Thread-pool executor so the login does not wait behind other AsyncTasks
                        // on the default serial executor.
                        processoCadastro.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    }else{
                        AlertAndroid.showMessageDialog(getContext(), R.string.dialog_alerta_email_valido);
                    }
                }else{
                    AlertAndroid.showMessageDialog(getActivity(), R.string.preencha_todos_campos);
                }

            }else{
                toastResource(R.string.offline);
            }

        }

        /**
         * Leaving the screen cancels the request; Processo.onCancelled then dismisses its progress
         * dialog.
         */
        @Override
        public void onPause() {
            super.onPause();
            if (processoCadastro != null) {
                processoCadastro.cancel(true);
            }
        }

        private boolean camposPreenchidos(){
            return !StringHelper.isBlank(email.getText().toString())
                    && !StringHelper.isBlank(senha.getText().toString());

        }


        private class Processo extends AsyncTask<String, String, Boolean> {

            /**
             * Created once per task in onPreExecute and shown until the request ends or is
             * cancelled.
             */
            ProgressDialog progressDialog;
            private RetornoEventoWS<VisitanteTO> parsed;

            @Override
            protected void onPreExecute() {

                if (progressDialog == null) {
                    progressDialog =  AlertAndroid.getProgressDialog(getContext(),
                            R.string.carregando_, false);
                }

                progressDialog.show();
            }

            @Override
            protected Boolean doInBackground(String... params) {
                // Built inside the task from getContext(), so the fragment must still be attached
                // when the background work starts.
                CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getContext());

                try {
                    ObjectMapper mapper = ProcessoConfiguracao.mapper;

                    JavaType javaType = mapper.getTypeFactory().constructParametricType(RetornoEventoWS.class, VisitanteTO.class);

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("id_evt_app", String.valueOf(customizacaoCliente.getIdEventoAplicacao()));
                    map.put("email", visitanteTO.getEmail());
                    map.put("senha", visitanteTO.getSenha());

                    // Push registration token saved in default shared preferences under
                    // pref_reg_id; it is sent as null if none was ever stored.
                    String regId = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("pref_reg_id", null);

                    map.put("device_token", regId);

                    String url = customizacaoCliente.getDominio() + customizacaoCliente.getAmbienteConfiguracoes() + "ws/autenticacao/autenticar";
                    // Any exception, network or Jackson parsing, makes the task return false,
                    // which shows the generic connection-error dialog.
                    String json = new RequestHelper().post("ProcessoLogin", url, map);
                    parsed = mapper.readValue(json, javaType);

                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }

            @Override
            protected void onCancelled() {
                // Dismisses only while the fragment is still attached, so a cancel after detaching
                // does not touch a dialog whose window is gone.
                if (isAdded() && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // After cancellation nothing is saved and no screen is opened, even if the server
                // already accepted the credentials.
                if (!isCancelled()) {

                    // false means the call or parse failed; a parsed reply with status false means
                    // the server refused the login and its own message is shown.
                    if (!aBoolean) {
                        AlertAndroid.showMessageDialog(getContext(), R.string.erro_conexao);
                    } else {

                        if (parsed != null) {
                            if (!parsed.getStatus()) {
                                AlertAndroid.showMessageDialog(getContext(), parsed.getMensagem());
                            } else {

                                AnalyticsHelper.trackLogin(getActivity(), getString(R.string.analytics_login));

                                VisitanteTO visitanteTO = parsed.getData();

                                VisitanteDAO dao = new VisitanteDAO(getActivity());

                                // Upsert by codigo: an existing local visitor with that external
                                // key is updated, otherwise a new row is created.
                                if (dao.findByChaveExterna(visitanteTO.getCodigo()) != null) {
                                    dao.update(new VisitantePO(visitanteTO));
                                } else {
                                    dao.create(new VisitantePO(visitanteTO));
                                }

                                VisitantePrefs.setVisitante(getContext(), visitanteTO);

                                UsuarioTO usuarioTO = new UsuarioTO();
                                usuarioTO.setCodigo(visitanteTO.getCodigo());
                                usuarioTO.setCompleto("1");

                                UsuarioDAO usuarioDAO = new UsuarioDAO(getContext());
                                // The user table is emptied first, so it holds exactly one row:
                                // the visitor who just logged in, with completo set to "1".
                                usuarioDAO.removeAll();
                                usuarioDAO.create(new UsuarioPO(usuarioTO));


                                // RegrasLogin chooses the next screen: the first callback starts
                                // the Intent it returns, the second shows a toast when no screen
                                // can be chosen.
                                new RegrasLogin(getContext(), 200, false, new Function1<Intent, Unit>() {
                                    @Override
                                    public Unit invoke(Intent intent) {
                                        startActivity(intent);
                                        return Unit.INSTANCE;
                                    }
                                }, new Function0<Unit>() {
                                    @Override
                                    public Unit invoke() {
                                        Toast.makeText(getContext(), "Não foi possível realizar o login. Tente novametne mais tarde.", Toast.LENGTH_SHORT).show();
                                        return Unit.INSTANCE;
                                    }
                                }).getNextScreenIntent();
                            }
                        }
                    }
                }
            }
        }
    }



}
