/*
 * Shows the current event's floor-plan image in a WebView from a copy cached under the app's files
 * directory in "mapa". The activity only supplies the fragment. When the file is missing and the
 * device is online, Processo downloads the image, decodes it, re-encodes it as PNG, writes it to
 * the cached path and then loads it into the WebView. onCreateView must set path and fileName
 * before the task starts, because doInBackground and onPostExecute read those fields.
 */
package br.com.lannevio.evento.sobre;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.base.FuncionalidadeActivity;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.persistencia.dao.EventoDAO;
import br.com.lannevio.evento.persistencia.to.EventoTO;
import br.com.lannevio.evento.util.LogHelper;

import com.androidquery.AQuery;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MapaEventoActivity extends FuncionalidadeActivity {

    @Override
    public Fragment getFragment() {

        Frag frag = new Frag();

        frag.setArguments(getIntent().getExtras());

        return frag;
    }

    public static class Frag extends FragmentExtended {

        /**
         * Kept so Processo.onPostExecute can reach the WebView after the download.
         */
        private View viewPrincipal;
        /**
         * First the mapa directory with a trailing separator, then, once resolved, the parent
         * directory of the cached file.
         */
        private String path;
        private String fileName;
        private EventoTO eventoTO;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            getActivity().setTitle(R.string.menu_mapa_imagem);

            viewPrincipal = inflater.inflate(R.layout.ly_image_mapa_evento, null);

            EventoDAO eventoDAO = new EventoDAO(getContext());
            eventoTO = eventoDAO.getAtual();
            // With no current event, the empty layout is returned; options-menu setup and the
            // download are skipped.
            if (eventoTO == null) {
                return viewPrincipal;
            }

            path = getContext().getFilesDir() + File.separator + "mapa" + File.separator;

            // The file name comes from the event record and is also used as the download path on
            // the file server.
            fileName = eventoTO.getImagemPlanta();

            File f = new File(path + fileName);

            // If the name resolves outside the mapa directory, only its last path element is kept.
            // For example, "../x.png" becomes "x.png" inside mapa.
            if (!estaDentroDe(new File(path), f)) {
                f = new File(path + new File(fileName).getName());
            }

            // path and fileName are replaced with the resolved parent and name, so the download
            // writes exactly where this check looked.
            path = f.getParent();
            fileName = f.getName();

            // The cache is keyed only by file name, so an existing file is shown without
            // contacting the server.
            if (!f.exists()) {
                if (isOnline()) {
                    new Processo().execute();
                } else {
                    toast(R.string.offline);
                }
            } else {

                WebView webView = new AQuery(viewPrincipal).id(R.id.webview).getWebView();
                // Transparent background, pinch zoom and overview mode let the whole image fit the
                // screen and then be zoomed.
                webView.setBackgroundColor(0);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.setWebChromeClient(new WebChromeClient());

                webView.loadDataWithBaseURL(null, "<!DOCTYPE html><html><body style = \"text-align:center;valign:center;\"><img src=\"file:///"

                        + path + "\\" + fileName + "\"  width=\"100%\"></body></html>", "text/html", "UTF-8", null);
            }

            setHasOptionsMenu(true);
            return viewPrincipal;
        }

        /**
         * Compares canonical paths, which resolves ".." and symbolic links, and treats any
         * IOException as outside.
         */
        private static boolean estaDentroDe(File base, File arquivo) {
            try {
                return arquivo.getCanonicalPath().startsWith(base.getCanonicalPath());
            } catch (IOException e) {
                return false;
            }
        }

        /**
         * Baixa a imagem da planta do evento e a grava localmente antes de exibi-la.
         */
        private class Processo extends AsyncTask<Void, String, Boolean> {

            private static final String TAG = "ProcessoMapaImagem";

            @Override
            protected Boolean doInBackground(Void... args) {

                try {
                    CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getContext());
                    // The image is requested from the client's file domain under "eventos/", using
                    // the same name as the event record.
                    URL url = new URL(customizacaoCliente.getDominioArquivos() + "eventos/" + eventoTO.getImagemPlanta());

                    LogHelper.log(TAG, url.toString());

                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    try {
                        connection.setDoInput(true);
                        connection.connect();
                        InputStream inputStream = connection.getInputStream();
                        Bitmap myBitmap;
                        try {
                            myBitmap = BitmapFactory.decodeStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        // decodeStream returns null for data it cannot read as an image; nothing
                        // is written and the WebView is not loaded.
                        if (myBitmap == null) {
                            return false;
                        }
                        File file = new File(path);
                        // Creates the mapa directory on first use; the result is ignored because
                        // FileOutputStream fails anyway if it could not be made.
                        file.mkdirs();
                        File outputFile = new File(file, fileName);
                        FileOutputStream outputStream = new FileOutputStream(outputFile);
                        try {
                            ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
                            // Re-encodes the decoded bitmap as PNG before writing, so the cached
                            // file is a PNG whatever format the server sent.
                            myBitmap.compress(Bitmap.CompressFormat.PNG, 85, byteOutputStream);
                            outputStream.write(byteOutputStream.toByteArray());
                        } finally {
                            outputStream.close();
                        }
                    } finally {
                        connection.disconnect();
                    }
                    return true;

                } catch (Exception e) {
                    e.printStackTrace();
                    // Removes a partially written file so it is downloaded again next time.
                    new File(path, fileName).delete();
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);

                // Failure leaves the view empty with no message, and the next visit tries the
                // download again because no file was kept.
                if (!Boolean.TRUE.equals(result)) {
                    return;
                }

                WebView webView = new AQuery(viewPrincipal).id(R.id.webview).getWebView();
                webView.setBackgroundColor(0);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.setWebChromeClient(new WebChromeClient());

                webView.loadDataWithBaseURL(null, "<!DOCTYPE html><html><body style = \"text-align:center;valign:center;\"><img src=\"file:///"

                        + path + "/" + fileName + "\"  width=\"100%\"></body></html>", "text/html", "UTF-8", null);
            }
        }
    }
}
