/*
 * Opens the group evaluation page in a WebView. Frag takes the configured evaluation URL and
 * appends an id_grupo query parameter from getIdGrupo. It loads the page and swaps the progress
 * view for the WebView once loading reports 100%. getIdGrupo checks the visitor row for the
 * current user first, then the visitor's group for the selected event.
 */
package br.com.lannevio.evento.avaliacao;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.base.FuncionalidadeActivity;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.persistencia.dao.UsuarioDAO;
import br.com.lannevio.evento.persistencia.dao.VisitanteDAO;
import br.com.lannevio.evento.persistencia.dao.VisitanteGrupoProgramacaoDAO;
import br.com.lannevio.evento.persistencia.po.VisitanteGrupoProgramacaoPO;
import br.com.lannevio.evento.persistencia.po.VisitantePO;
import br.com.lannevio.evento.persistencia.to.UsuarioTO;
import br.com.lannevio.evento.util.LogHelper;
import br.com.tcsistemas.common.string.StringHelper;

/**
 * Activity usada somente para abrir a url da avaliação por grupo
 */
public class AvaliacaoPorGrupoActivity extends FuncionalidadeActivity {
    @Override
    public Fragment getFragment() {
        Frag f = new Frag();
        // Forwards the intent extras as arguments, although this fragment reads none of them.
        f.setArguments(getIntent().getExtras());
        return f;
    }

    public static class Frag extends FragmentExtended {

        /**
         * Kept in fields because the WebChromeClient callback below changes the visibility of
         * progressBar and webView.
         */
        private View viewPrincipal;
        private View progressBar;
        private WebView webView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getActivity());
            getActivity().setTitle(customizacaoCliente.getFuncionalidadeTitulo(FuncionalidadeTP.AVALIACAO_POR_GRUPO));

            viewPrincipal = inflater.inflate(R.layout.ly_webview_fragment, container, false);
            viewPrincipal.findViewById(R.id.content_frame).setBackgroundColor(Color.parseColor("#F0F0F0"));
            webView = (WebView) viewPrincipal.findViewById(R.id.webview);

            progressBar = viewPrincipal.findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.progress);
            // Clearing cache and history makes each opening load the page afresh.
            webView.clearCache(true);
            webView.clearHistory();

            //Seta propriedades para que o javascrit possa ser executado
            webView.getSettings().setJavaScriptEnabled(true);
            // JavaScript may run but cannot open pop-ups or extra windows.
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
            webView.getSettings().setSupportMultipleWindows(false);

            webView.setWebChromeClient(new WebChromeClient(){
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // Intermediate progress values change nothing. Only the report of 100 hides
                    // the progress view and shows the page.
                    if(newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Keeps link navigation inside this WebView.
            webView.setWebViewClient(new WebViewClient());

            String idGrupo = getIdGrupo(getContext());
            String url = customizacaoCliente.getUrlAvaliacao();
            // A "?" is added only when missing. A configured URL ending in "avaliacao" becomes
            // "avaliacao?id_grupo=7", and with no group it ends in "id_grupo=" with an empty
            // value.
            String urlCondic = url.endsWith("?") ? url : url + "?";
            String urlFinal = urlCondic + "id_grupo=" + (idGrupo != null ? idGrupo : "");
            LogHelper.log("AvaliacaoPorGrupo", urlFinal);
            webView.loadUrl(urlFinal);
            return viewPrincipal;
        }

        /**
         * Expects a stored user. The group of the visitor row (a single-event login stores it),
         * else the group the visitor joined the chosen event with; null when neither is stored.
         */
        public static String getIdGrupo(Context context){
            // The user lookup is dereferenced at once, so a stored user is required.
            UsuarioTO usuarioTO = new UsuarioDAO(context).findUsuario().getUsuarioTO();
            VisitanteDAO visitanteDAO = new VisitanteDAO(context);
            // The visitor row is looked up by the user's code as its external key.
            VisitantePO visitantePO = visitanteDAO.findByChaveExterna(usuarioTO.getCodigo());
            // A blank group id falls through to the event lookup, just like a missing row.
            if(visitantePO != null && visitantePO.getVisitanteTO() != null && StringHelper.isNotBlank(visitantePO.getVisitanteTO().getIdGrupo())){
                return visitantePO.getVisitanteTO().getIdGrupo();
            }
            // The lookup is keyed by the selected event's code from EventoPrefs and the user's
            // code.
            VisitanteGrupoProgramacaoPO grupoPO = new VisitanteGrupoProgramacaoDAO(context).findByCriteria(EventoPrefs.getEvento(context).getCodigo(), usuarioTO.getCodigo());
            return grupoPO != null ? grupoPO.getVisitanteGrupoProgramacaoTO().getIdGrupoProgramacao() : null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
