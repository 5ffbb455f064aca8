/*
 * Shows a certificate page inside the app: the activity supplies a fragment whose whole layout is
 * a WebView, which loads a redirect page from the client's configured domain. Each time the view
 * is created, a toast tells the user that the certificate becomes available at the end of the
 * event.
 */
package br.com.lannevio.evento.certificado;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.base.FuncionalidadeActivity;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;

public class CertificadoActivity extends FuncionalidadeActivity{
	
	@Override
	public Fragment getFragment() {
		return new CertificadoFrag();
	}

	public static class CertificadoFrag extends FragmentExtended{
		
		private View mainView;

		@Override
		public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
								 @Nullable Bundle savedInstanceState) {
			// The inflated root is cast straight to WebView, so the root element of ly_certificado
			// must be a WebView or the cast throws.
			mainView = inflater.inflate(R.layout.ly_certificado, null);
			
			WebView webView = (WebView) mainView;
			webView.setWebViewClient(new SimpleWebViewClient());
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			CustomizacaoCliente customizacao = new CustomizacaoCliente(getContext());
			// The domain is joined to the page name with no separator, so the configured domain
			// must already end with a slash.
			webView.loadUrl(customizacao.getDominio() + "certificado_redirect.php");
			Toast.makeText(getContext(), "O seu certificado estará disponível ao final do evento.", Toast.LENGTH_LONG).show();
			return mainView;
		}
		
		private class SimpleWebViewClient extends WebViewClient{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false keeps every followed link loading inside this WebView instead of
				// handing it to another app.
				return false;
			}
		}
	}
}
