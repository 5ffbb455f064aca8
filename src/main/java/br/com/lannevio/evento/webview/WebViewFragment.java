/*
 * Inflates a layout holding a WebView and a progress view, sets the title and loads the URL that
 * the setters stored. The setters must run before the view is created, because onCreateView reads
 * them only once. When the page reports 100 percent progress, the progress view is hidden and the
 * WebView is shown. canGoBack and goBack pass through to the WebView, so the view must exist
 * before either is called.
 */
package br.com.lannevio.evento.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;

/**
 * Shows the page at url inside the app, with a spinner until it has loaded. The title, when given,
 * becomes the screen title.
 */
public class WebViewFragment extends FragmentExtended {

    /**
     * A string resource id; 0 means no title, and the activity's title is then left as it is.
     */
    private int title;
    private String url;
    private WebView webView;
    private View progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        webView = (WebView) view.findViewById(R.id.webview);
        progressBar = view.findViewById(R.id.progress);
        if (title != 0) {
            getActivity().setTitle(title);
        }
        // Links followed from the page stay inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // Values below 100 change nothing; the swap happens only at 100.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // With no URL set, nothing loads and the progress view stays on screen.
        if (url != null) {
            webView.loadUrl(url);
        }
        return view;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * webView is null until onCreateView has run, so calling this earlier throws a
     * NullPointerException.
     */
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }
}
