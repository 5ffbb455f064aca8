/*
 * Shows one evaluation form as a web page. getFragment hands the launching intent's extras to
 * Frag. Frag reads "nome" to record an analytics event and "url" for the page it loads into a
 * WebView it builds in code. The caller must supply both extras; the adapter in this package sets
 * them.
 */
package br.com.lannevio.evento.avaliacao;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.base.FuncionalidadeActivity;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.util.AnalyticsHelper;
import br.com.lannevio.evento.util.LogHelper;

public class AvaliacaoActivity extends FuncionalidadeActivity {
    /**
     * Este activity é para as avaliações de evento
     */
    @Override
    public Fragment getFragment() {
        Frag f = new Frag();
        // Without extras on the intent, getArguments() would be null and both getString calls in
        // onCreateView would throw.
        f.setArguments(getIntent().getExtras());
        return f;
    }

    public static class Frag extends FragmentExtended {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getActivity());
            getActivity().setTitle(customizacaoCliente.getFuncionalidadeTitulo(FuncionalidadeTP.AVALIACAO));
            String nomeAvaliacao = getArguments().getString("nome");
            AnalyticsHelper.trackAvaliacaoEvento(getActivity(), nomeAvaliacao);

            // The WebView is the fragment's whole view, with no layout and no progress indicator
            // around it.
            WebView webView = new WebView(getContext());
            // Clearing the cache and history makes every opening fetch the form afresh, with no
            // earlier page to go back to.
            webView.clearCache(true);
            webView.clearHistory();

            //Seta propriedades para que o javascrit possa ser executado
            webView.getSettings().setJavaScriptEnabled(true);
            // JavaScript may run, but it cannot open pop-ups or extra windows.
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
            webView.getSettings().setSupportMultipleWindows(false);

            webView.setWebChromeClient(new WebChromeClient());
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to an external browser.
            webView.setWebViewClient(new WebViewClient());

            String url = getArguments().getString("url");

            LogHelper.log("Avaliacao", url);

            webView.loadUrl(url);
            return webView;
        }
    }

    /**
     * Only delegates to super.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
