/*
 * Shows each GuiaDeBolso entry as a one-line row and handles taps on it. An entry with a link
 * opens in WebViewActivity. Otherwise its PDF is opened from the guide folder, and it is first
 * downloaded from the file domain under "manual/" when missing. Without storage permission, the
 * tap is handed to the fragment's abrirArquivoGuiaDeBolso. File names that resolve outside the
 * folder are refused.
 */
package br.com.lannevio.evento.guiadebolso;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lannevio.evento.Constantes;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.persistencia.to.GuiaDeBolsoTO;
import br.com.lannevio.evento.util.AlertAndroid;
import br.com.lannevio.evento.webview.WebViewActivity;
import br.com.tcsistemas.common.string.StringHelper;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class GuiaDeBolsoRecyclerAdapter extends RecyclerView.Adapter<GuiaDeBolsoRecyclerAdapter.GuiaDeBolsoHolder> {

    /**
     * The list is kept by reference, so getItemCount and binding always reflect whatever the
     * caller's list holds.
     */
    private List<GuiaDeBolsoTO> lista;
    private ListaGuiaDeBolsoActivity.ListaArquivosFragmentNovo frag;

    public GuiaDeBolsoRecyclerAdapter(List<GuiaDeBolsoTO> lista, ListaGuiaDeBolsoActivity.ListaArquivosFragmentNovo frag) {
        this.lista = lista;
        this.frag = frag;
    }

    @Override
    public GuiaDeBolsoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_1_linha, parent, false);
        return new GuiaDeBolsoHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GuiaDeBolsoHolder holder, int position) {
        final GuiaDeBolsoTO guiaDeBolsoTO = lista.get(position);
        holder.textView.setText(guiaDeBolsoTO.getDescricao());
        holder.textView.setTextColor(holder.itemView.getResources().getColor(R.color.font_theme_color));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Context context = v.getContext();
                // A non-blank link takes priority, and the file name is not looked at.
                if (StringHelper.isNotBlank(guiaDeBolsoTO.getLink())) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("idRegistroParam", guiaDeBolsoTO.getLink());
                    context.startActivity(intent);
                } else {
                    // Without write permission the fragment handles the entry instead and nothing
                    // is downloaded here.
                    boolean granted = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                    if (!granted) {
                        frag.abrirArquivoGuiaDeBolso(guiaDeBolsoTO);
                        return;
                    }
                    final AQuery aq = new AQuery(v);
                    // The local path is the folder name concatenated with the server-supplied file
                    // name, which is why it is checked before use.
                    File fileDownload = new File(Constantes.dirGuiaDeBolso + guiaDeBolsoTO.getArquivo());
                    if (!dentroDaPasta(fileDownload)) {
                        Snackbar.make(frag.getView(), R.string.erro_abrir_arquivo, Snackbar.LENGTH_LONG).show();
                        return;
                    }
                    // A file already on disk is opened directly and is never downloaded again.
                    if (fileDownload.exists()) {
                        openPdf(context, fileDownload.getAbsolutePath());
                    } else {
                        if (FragmentExtended.isOnline(context)) {
                            final ProgressDialog progressDialog = AlertAndroid.getProgressDialog(context, R.string.carregando_, false);
                            progressDialog.show();
                            CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(context);
                            String url = customizacaoCliente.getDominioArquivos() + "manual" + "/" + guiaDeBolsoTO.getArquivo();
                            // The callback gets a null file when the download fails. The snackbar
                            // is shown only while the fragment still has a view, and the dialog is
                            // dismissed only while the fragment is attached.
                            aq.download(url, fileDownload, new AjaxCallback<File>() {
                                @Override
                                public void callback(String url, File file, AjaxStatus status) {
                                    if (file != null) {
                                        openPdf(context, file.getAbsolutePath());
                                    } else if (frag.getView() != null) {
                                        Snackbar.make(frag.getView(), R.string.erro_abrir_arquivo, Snackbar.LENGTH_LONG).show();
                                    }
                                    if (frag.isAdded() && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }
                            });
                        } else {
                            Toast.makeText(context, R.string.offline, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. For example, with base
     * /d/guia, the name "../x.pdf" resolves to /d/x.pdf and fails the prefix test. Appending the
     * separator rejects siblings such as /d/guia2 and the folder itself. An IOException counts as
     * outside.
     */
    private static boolean dentroDaPasta(File file) {
        try {
            String base = new File(Constantes.dirGuiaDeBolso).getCanonicalPath();
            return file.getCanonicalPath().startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * From Android N on, the PDF is exposed as a content URI from FileProvider with a read grant.
     * Earlier versions use a file URI. The user always picks the viewer through a chooser, and a
     * missing file only shows a toast.
     */
    public static void openPdf(Context activity, String file) {
        File fileNovoArquivo = new File(file);
        if (fileNovoArquivo.exists()) {
            Uri fileUri;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                fileUri = FileProvider.getUriForFile(activity, "br.com.lannevio.forumdeacessoparagestores.fileprovider", fileNovoArquivo);
            } else {
                fileUri = Uri.fromFile(fileNovoArquivo);
            }
            intent.setDataAndType(fileUri, "application/pdf");
            activity.startActivity(Intent.createChooser(intent, activity.getText(R.string.escolha_aplicacao)));
        } else {
            Toast.makeText(activity, activity.getString(R.string.arquivo_nao_encontrado), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return lista.size();
    }

    /**
     * Caches the row's textview1 so binding does not look it up again.
     */
    public static class GuiaDeBolsoHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public GuiaDeBolsoHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textview1);
        }
    }
}
