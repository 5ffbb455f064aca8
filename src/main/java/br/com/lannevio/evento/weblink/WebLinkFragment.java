/*
 * Shows web content in a WebView, either from a URL given up front or from a link looked up on the
 * server by record id. setUrl or setIdRegistro must be called before onCreateView, because that is
 * where the choice is made. ProcessoGetLink fetches the record in the background and stores its
 * address in the shared url field. It then loads the address here, hands it to an external app and
 * closes the activity, or shows an alert. The progress spinner stays until the page reports full
 * progress.
 */
package br.com.lannevio.evento.weblink;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.configuracao.ProcessoConfiguracao;
import br.com.lannevio.evento.persistencia.to.VisitanteTO;
import br.com.lannevio.evento.util.AsynctaskHelper;
import br.com.lannevio.evento.util.RequestHelper;
import br.com.lannevio.evento.util.RetornoListaWS;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class WebLinkFragment extends FragmentExtended {

    private String url;
    private String idRegistro;
    private View viewPrincipal;
    private WebView webView;
    private View progressBar;
    private ProcessoGetLink processoGetLink;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewPrincipal = inflater.inflate(R.layout.ly_webview_fragment, container, false);
        webView = (WebView) viewPrincipal.findViewById(R.id.webview);
        progressBar = viewPrincipal.findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.progress);
        getActivity().setTitle("");
        webView.setWebViewClient(new WebViewClient());

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // The spinner is swapped for the page only at 100 percent, so a page that never
                // finishes loading keeps the spinner on screen.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }


        });
        // JavaScript is switched on before any load, so the first page already runs its scripts.
        webView.clearHistory();
        webView.getSettings().setJavaScriptEnabled(true);
        // A direct URL takes precedence, and the id lookup runs only when no URL was given. With
        // neither value set, the web view stays empty.
        if (url != null) {

            webView.loadUrl(url);
        } else if (idRegistro != null) {

            processoGetLink = new ProcessoGetLink();
            AsynctaskHelper.executeAsyncTask(processoGetLink);
        }
        return viewPrincipal;

    }

    public void setIdRegistro(String idRegistro) {
        this.idRegistro = idRegistro;
    }

    @Override
    public void onPause() {
        // On pause the in-memory cache is cleared (false keeps disk files), history is dropped and
        // the page at url is loaded again. For a looked-up link, url holds the fetched address.
        webView.clearCache(false);
        webView.clearHistory();
        webView.loadUrl(url);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling a lookup that is still running means AsyncTask calls onCancelled instead of
        // onPostExecute, so no result is applied after destruction.
        if (processoGetLink != null) {
            processoGetLink.cancel(true);
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean canGoBack(){

        return webView.canGoBack();
    }

    public void goBack(){
        webView.goBack();
    }

    @NonNull
    protected Map<String, String> getMapParams() {

        // Query parameters for the lookup: the server route, the current event code, the stored
        // visitor's email and id, and the record id sent as cod_url.
        Map<String, String> params = new HashMap<>();

        params.put("route", "webservice/routing/getFuncionalidadeUrl");
        params.put("id_evento", EventoPrefs.getEvento(getContext()).getCodigo());

        VisitanteTO visitanteTO = VisitantePrefs.getVisitante(getContext());
        params.put("email", visitanteTO.getEmail());
        params.put("idVisitante", visitanteTO.getIdVisitante());
        params.put("cod_url",idRegistro);
        return params;
    }

    /**
     * Shape of each record in the lookup response: the address to open and a type code, where "1"
     * means the address opens inside the web view.
     */
    public static class HistorinhaTO implements Serializable {

        private String url;
        private String tipo;

        public String getUrl() {
            return url;
        }

        public String getTipo() {
            return tipo;
        }
    }

    /**
     * Looks up idRegistro off the main thread. The Boolean result says whether the request and
     * parsing succeeded, while historinhaTO stays null when the server returned no records.
     */
    public class ProcessoGetLink extends AsyncTask<Object, Void, Boolean> {

        private CustomizacaoCliente customizacaoCliente;
        private HistorinhaTO historinhaTO = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built before the background step starts; doInBackground reads the server domain from
            // it.
            customizacaoCliente = new CustomizacaoCliente(getContext());
        }

        @Override
        protected Boolean doInBackground(Object... params) {

            ObjectMapper mapper = ProcessoConfiguracao.mapper;
            // The response is parsed as a RetornoListaWS whose list of registros holds
            // HistorinhaTO items.
            JavaType tipoLista = mapper.getTypeFactory().constructParametricType(RetornoListaWS.class, HistorinhaTO.class);

            Map<String, String> paramsMap = getMapParams();
            try {

                String url = customizacaoCliente.getDominio() + "eventos/evento/index.php";

                RequestHelper requestHelper = new RequestHelper();

                String get = requestHelper.get("WebLink", url, paramsMap);

                RetornoListaWS<HistorinhaTO> retornoListaWS = mapper.readValue(get, tipoLista);

                // Only the first record is used, and any further records are ignored.
                if (!retornoListaWS.getResultado().getRegistros().isEmpty()) {

                    historinhaTO = retornoListaWS.getResultado().getRegistros().get(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (isCancelled()) {
                return;
            }

            if (result) {

                if (historinhaTO != null) {

                    // The fetched address replaces the url field, so later reloads in onPause use
                    // it.
                    url = historinhaTO.getUrl();

                    // Type "1" opens the link in this web view. Any other type, null included,
                    // sends it to an external app through ACTION_VIEW and closes this screen.
                    if ("1".equalsIgnoreCase(historinhaTO.getTipo())) {

                        webView.loadUrl(url);
                    } else {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);
                        getActivity().finish();
                    }
                } else {

                    // A successful call with no records shows a "not found" alert but leaves the
                    // screen open.
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                    AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(
                            null,
                            null,
                            R.string.nao_encontramos_registros);

                    // commitAllowingStateLoss lets the dialog be added even if the activity has
                    // already saved its state.
                    ft.add(alertDialogFragment, "AlertDialogFragment").commitAllowingStateLoss();
                }
            } else {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();

                final AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(
                        null,
                        null,
                        R.string.erro_na_busca);

                // On failure the alert cannot be dismissed with Back or an outside tap, and its
                // positive button closes the activity.
                alertDialogFragment.setOnClickPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        getActivity().finish();
                    }
                });
                alertDialogFragment.setCancelable(false);
                ft.add(alertDialogFragment, "AlertDialogFragment").commitAllowingStateLoss();
            }
        }
    }
}
