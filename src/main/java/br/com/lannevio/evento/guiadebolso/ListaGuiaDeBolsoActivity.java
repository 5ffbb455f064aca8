/*
 * Shows the event's pocket-guide documents as a list and opens a chosen one as a PDF, downloading
 * it first when no local copy exists. The activity only supplies the fragment. The fragment fills
 * the list at once from the local database for the current event. When online, it also starts
 * Processo, whose result either replaces the adapter or reveals the empty view. Opening a file
 * needs the external-storage write permission; when that is missing, the chosen item is kept in a
 * field and the permission result resumes the open.
 */
package br.com.lannevio.evento.guiadebolso;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import br.com.lannevio.androidlib.widget.AlertDialogFragment;
import br.com.lannevio.evento.Constantes;
import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.base.FuncionalidadeActivity;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.persistencia.dao.GuiaDeBolsoDAO;
import br.com.lannevio.evento.persistencia.dao.MenuDAO;
import br.com.lannevio.evento.persistencia.po.GuiaDeBolsoPO;
import br.com.lannevio.evento.persistencia.po.MenuPO;
import br.com.lannevio.evento.persistencia.to.GuiaDeBolsoTO;
import br.com.lannevio.evento.persistencia.to.MenuTO;
import br.com.lannevio.evento.util.AlertAndroid;
import br.com.lannevio.evento.util.DividerItemDecoration;
import br.com.tcsistemas.common.string.StringHelper;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ListaGuiaDeBolsoActivity extends FuncionalidadeActivity {

    @Override
    public Fragment getFragment() {
        return new ListaArquivosFragmentNovo();
    }


    /*
        Fragment Principal
     */
    public static class ListaArquivosFragmentNovo extends Fragment {

        /**
         * Root of the inflated layout; also the base view for the AQuery used when a file must be
         * downloaded.
         */
        private View mainView;
        private View emptyView;
        private RecyclerView recyclerView;
        private View progressBar;
        /**
         * Set in onCreateView only when the device is online; otherwise it stays null, which is
         * why onDestroy checks it before cancelling.
         */
        private Processo processo;

        /* Baixar Arquivo */
        private static final int PERMISSION_ABRIR_PDF = 100;
        /**
         * Item whose opening waits on the permission answer; it is set only when the permission
         * was missing, and read back in onRequestPermissionsResult.
         */
        private GuiaDeBolsoTO guiaDeBolsoTO;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getActivity());
            /* Personalizar Titulo */
            MenuDAO menuDAO = new MenuDAO(getContext());
            MenuPO menuPO = menuDAO.findByFuncionalidade(MenuTO.TIPO_MENU_PRINCIPAL, FuncionalidadeTP.GUIA_DE_BOLSO.getIdFuncionalidade());
            // The title prefers the label configured for the pocket-guide entry of the main menu;
            // with no menu row, no TO or a blank label, the client customization title is used
            // instead.
            if (menuPO != null && menuPO.getMenuTO() != null && StringHelper.isNotBlank(menuPO.getMenuTO().getLabel())) {
                getActivity().setTitle(menuPO.getMenuTO().getLabel());
            } else {
                getActivity().setTitle(customizacaoCliente.getFuncionalidadeTitulo(FuncionalidadeTP.GUIA_DE_BOLSO));
            }

            mainView = inflater.inflate(R.layout.ly_recycler, container, false);

            emptyView = mainView.findViewById(android.R.id.empty);
            AQuery aQueryEmpty = new AQuery(emptyView);
            aQueryEmpty.id(R.id.image).image(R.drawable.img_guia_bolso_vazio);
            aQueryEmpty.id(R.id.textview_titulo).text(R.string.guia_bolso_empty_title);
            aQueryEmpty.id(R.id.textview_subtitulo).text(R.string.guia_bolso_empty_subtitle);

            recyclerView = (RecyclerView) mainView.findViewById(R.id.recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
            // The list starts hidden with the progress bar showing; they swap only when local rows
            // exist below or when Processo finishes.
            recyclerView.setVisibility(View.GONE);

            progressBar = mainView.findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.progress);
            progressBar.setVisibility(View.VISIBLE);

            /* Carregar do Banco */
            List<GuiaDeBolsoTO> guiaDeBolsoTOS = new ArrayList<>();
            GuiaDeBolsoDAO GuiaDeBolsoDAO = new GuiaDeBolsoDAO(getActivity());
            // Rows stored for the event currently saved in EventoPrefs are shown before any
            // network call, so the list works offline.
            List<GuiaDeBolsoPO> interfaceLivePOS = GuiaDeBolsoDAO.findByEvento(EventoPrefs.getEvento(getContext()).getCodigo());
            for (GuiaDeBolsoPO GuiaDeBolsoPO : interfaceLivePOS) {
                guiaDeBolsoTOS.add(GuiaDeBolsoPO.getGuiaDeBolsoTO());
            }

            // With no local rows the spinner stays and the list stays hidden until Processo ends;
            // when offline no task runs, so nothing replaces the spinner.
            if (guiaDeBolsoTOS.size() > 0) {
                GuiaDeBolsoRecyclerAdapter adapter = new GuiaDeBolsoRecyclerAdapter(guiaDeBolsoTOS, this);
                recyclerView.setAdapter(adapter);
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }

            // Offline only shows a toast; any cached list stays as it is.
            if (!FragmentExtended.isOnline(getActivity())) {
                FragmentExtended.toastResource(getActivity(), R.string.offline);
            } else {
                processo = new Processo();
                // The thread-pool executor lets this task run alongside other AsyncTasks instead
                // of queuing behind them on the default serial executor.
                processo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            return mainView;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (null != processo) {
                // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the
                // loader never touches this fragment's views after destruction.
                processo.cancel(true);
            }
        }

        /**
         * Asks for the storage permission first, then opens the local copy under
         * Constantes.dirGuiaDeBolso if present, else downloads it and opens it on success.
         * Processo also calls this for an item passed in the launching intent.
         */
        public void abrirArquivoGuiaDeBolso(GuiaDeBolsoTO guiaDeBolsoTO) {
            int permissao = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissao != PackageManager.PERMISSION_GRANTED) {
                // Kept so onRequestPermissionsResult can retry the same item after the user
                // answers.
                this.guiaDeBolsoTO = guiaDeBolsoTO;
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_ABRIR_PDF);
            } else {
                Context context = getContext();
                AQuery aQuery = new AQuery(mainView);
                // The same file name is used locally and remotely: arquivo "guia.pdf" gives
                // dirGuiaDeBolso + "guia.pdf" here and the file domain + "manual/guia.pdf" as the
                // download address.
                File local = new File(Constantes.dirGuiaDeBolso + guiaDeBolsoTO.getArquivo());
                if (local.exists()) {
                    GuiaDeBolsoRecyclerAdapter.openPdf(context, local.getAbsolutePath());
                } else {
                    if (FragmentExtended.isOnline(context)) {
                        final ProgressDialog progressDialog = AlertAndroid.getProgressDialog(context, R.string.carregando_, false);
                        progressDialog.show();
                        CustomizacaoCliente cliente = new CustomizacaoCliente(context);
                        String endereco = cliente.getDominioArquivos() + "manual/" + guiaDeBolsoTO.getArquivo();
                        // The download is written to the local path, so a later tap finds the file
                        // and skips the network. A null file in the callback marks a failed
                        // download, and the snackbar appears only if the fragment still has a
                        // view.
                        aQuery.download(endereco, local, new AjaxCallback<File>() {
                            @Override
                            public void callback(String url, File file, AjaxStatus status) {
                                if (file != null) {
                                    GuiaDeBolsoRecyclerAdapter.openPdf(context, file.getAbsolutePath());
                                } else if (ListaArquivosFragmentNovo.this.getView() != null) {
                                    Snackbar.make(ListaArquivosFragmentNovo.this.getView(), R.string.erro_abrir_arquivo, Snackbar.LENGTH_SHORT).show();
                                }
                                // Dismissed on both success and failure while the screen is still attached.
                                if (ListaArquivosFragmentNovo.this.isAdded() && progressDialog.isShowing()) {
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


        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            switch (requestCode) {
                case PERMISSION_ABRIR_PDF:
                    // Only the first result is read because a single permission is requested. A
                    // grant retries the stored item; a denial, or any other request code, shows
                    // the permission-denied toast.
                    if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (null != guiaDeBolsoTO) {
                            abrirArquivoGuiaDeBolso(guiaDeBolsoTO);
                        }
                    } else {
                        Toast.makeText(getContext(), R.string.permissao_negada, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    Toast.makeText(getContext(), R.string.permissao_negada, Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        /**
         * Binds the loader to this fragment's activity and fragment manager and decides what the
         * list shows once loading ends.
         */
        public class Processo extends AsyncTaskLoadGuiaDeBolso {
            public Processo() {
                super(ListaArquivosFragmentNovo.this.getActivity(), ListaArquivosFragmentNovo.this.getFragmentManager());
            }

            @Override
            protected void onPostExecute(Boolean sucesso) {
                if (!this.isCancelled()) {
                    FragmentTransaction fragmentTransaction = ListaArquivosFragmentNovo.this.getFragmentManager().beginTransaction();
                    // On failure an error dialog is added with commitAllowingStateLoss, so it does
                    // not throw after the state was saved. The empty view replaces the spinner
                    // only when no list from the database is shown, so cached rows stay visible.
                    if (!sucesso) {
                        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(null, null, Integer.valueOf(R.string.erro_na_busca));
                        fragmentTransaction.add(alertDialogFragment, "AlertDialogFragment").commitAllowingStateLoss();
                        if (recyclerView.getAdapter() == null) {
                            emptyView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    } else if (getLista().isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        // A new adapter with the server list replaces the one built from the
                        // database.
                        GuiaDeBolsoRecyclerAdapter adapter = new GuiaDeBolsoRecyclerAdapter(getLista(), ListaArquivosFragmentNovo.this);
                        recyclerView.setAdapter(adapter);
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        // When the activity was launched with a GuiaDeBolsoTO extra, that item is
                        // opened only after a successful, non-empty load.
                        GuiaDeBolsoTO guia = (GuiaDeBolsoTO) getActivity().getIntent().getSerializableExtra("GuiaDeBolsoTO");
                        if (guia != null) {
                            abrirArquivoGuiaDeBolso(guia);
                        }
                    }
                }
            }
        }
    }
}
