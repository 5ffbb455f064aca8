/*
 * Shows the event's documents in a list, lets the user filter, sort and switch between all and
 * downloaded files, and opens, downloads or deletes a tapped document. Documents come from
 * DocumentWithSyncRepository and are wrapped once as CompleteDocument in completeDocuments. Every
 * later change (tab, filters from FilterActivity, sorting, download status) ends in showContent,
 * which filters, sorts and maps that list before handing it to the Epoxy controller. Opening goes
 * through abrirDocumento: it asks for storage permission first if needed, views the local file
 * when the database marks it downloaded, and otherwise downloads it with AQuery while a progress
 * notification runs on its own thread. The document waiting on a permission answer, whether to
 * open it after download, and a document id passed in from a notification are kept in fields and
 * written to the saved instance state.
 */
package br.com.lannevio.evento.centralarquivos.central

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.res.ResourcesCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.Toast

import br.com.lannevio.androidlib.widget.ProgressDownloadNotification
import br.com.lannevio.evento.Constantes
import br.com.lannevio.evento.R
import br.com.lannevio.evento.base.FragmentExtended
import br.com.lannevio.evento.centralarquivos.busca.FileSearchActivity
import br.com.lannevio.evento.centralarquivos.central.epoxy.FileDescription
import br.com.lannevio.evento.centralarquivos.central.epoxy.FilesEpoxyController
import br.com.lannevio.evento.centralarquivos.filtros.FilterActivity
import br.com.lannevio.evento.centralarquivos.filtros.model.DateFilter
import br.com.lannevio.evento.centralarquivos.filtros.model.FileFormatFilter
import br.com.lannevio.evento.centralarquivos.filtros.model.Filter
import br.com.lannevio.evento.centralarquivos.filtros.model.GroupFilter
import br.com.lannevio.evento.centralarquivos.filtros.model.SpeakerFilter
import br.com.lannevio.evento.common.FuncionalidadeTP
import br.com.lannevio.evento.configuracao.CustomizacaoCliente
import br.com.lannevio.evento.persistencia.dao.DocumentoDAO
import br.com.lannevio.evento.persistencia.dao.MenuDAO
import br.com.lannevio.evento.persistencia.po.DocumentoPO
import br.com.lannevio.evento.persistencia.to.DocumentoTO
import br.com.lannevio.evento.persistencia.to.MenuTO
import br.com.lannevio.evento.util.TintHelper
import br.com.tcsistemas.common.string.StringHelper

import com.androidquery.AQuery
import com.androidquery.callback.AjaxCallback
import com.androidquery.callback.AjaxStatus

import kotlinx.android.synthetic.main.fragment_central_arquivos.view.*

import java.io.File

/**
 * Keeps its inflated view in rootView and all list state in fields. completeDocuments is never
 * modified by filtering or sorting; each redraw derives a new list from it.
 */
class CentralArquivosFragment : Fragment() {

    /**
     * Document id read from the "idRegistroParam" entry; once loading finishes the user is asked
     * about this document, and the field is then cleared so the question is asked only once.
     */
    private var idDocumentoNotificacao: String? = null
    /**
     * Document whose open or delete is waiting for the storage permission answer;
     * onRequestPermissionsResult reads it for both request codes.
     */
    internal var openDocumentId: String? = null
    /**
     * Whether the document in openDocumentId should be opened as soon as its download finishes;
     * saved and cleared together with openDocumentId.
     */
    private var abrirAposBaixar = false
    /**
     * True only while the tab at position 1 is selected; showContent then keeps only documents
     * whose status is DOWNLOADED.
     */
    private var downloadedOnly = false
    private var rootView: View? = null
    private val documentRepository = DocumentWithSyncRepository()
    /**
     * Full unfiltered list and the source of every redraw; it stays empty until the repository
     * delivers a non-empty result.
     */
    var completeDocuments: List<CompleteDocument> = emptyList()
    /**
     * Filters that must all pass; onActivityResult replaces the whole list, so it holds at most
     * one filter of each of the four kinds.
     */
    private var filters: MutableList<Filter> = mutableListOf()
    /**
     * The selected menu item id doubles as the sort key; any id other than date or programming
     * group sorts by name.
     */
    private var sortingMethod = R.id.menu_item_ordem_alfabetica
    /**
     * Lazy because the fragment has no context until it is attached; the first use is in
     * setupRecyclerView, called from onCreateView.
     */
    private val controller by lazy { FilesEpoxyController(context) }
    private val customizacaoCliente by lazy { CustomizacaoCliente(context) }

    /**
     * Views are configured before loadState runs, so the listeners exist before any data arrives;
     * loading itself starts in onActivityCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_central_arquivos, container, false)

        setupToolbar(rootView?.toolbar)
        setupTabLayout(rootView?.tabLayout)
        setupFilterBar()
        setupRecyclerView()

        // A recreated fragment reads only its saved state and ignores its arguments. So an
        // "idRegistroParam" that was already used and cleared does not come back after a rotation.
        val args = savedInstanceState ?: arguments ?: Bundle()
        loadState(args)

        // Without this call onCreateOptionsMenu is never invoked and the search item does not
        // appear.
        setHasOptionsMenu(true)

        return rootView
    }

    /**
     * Missing keys leave the ids null and the flag false, so a plain launch has nothing waiting.
     */
    private fun loadState(args: Bundle) {
        idDocumentoNotificacao = args.getString("idRegistroParam")
        openDocumentId = args.getString(STATE_OPEN_DOCUMENT_ID)
        abrirAposBaixar = args.getBoolean(STATE_OPEN_ABRIR_APOS_BAIXAR, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Written only while still set, so after onDataLoadingCompleted clears it a recreated
        // fragment does not ask again.
        idDocumentoNotificacao?.let {
            outState.putString("idRegistroParam", it)
        }

        openDocumentId?.let {
            outState.putString(STATE_OPEN_DOCUMENT_ID, it)
        }

        outState.putBoolean(STATE_OPEN_ABRIR_APOS_BAIXAR, abrirAposBaixar)
    }

    /**
     * Loading starts here and only if a context exists. Both callbacks return early once the
     * fragment is no longer added.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        context?.let {
            documentRepository.getDocuments(it, { documents ->
                onDataReceived(documents as List<DocumentoTO>)
            }, {
                onDataLoadingCompleted()
            })
        }
    }

    /**
     * Only acts when the host is an AppCompatActivity. The title comes from the main menu entry of
     * this feature when its label is not blank, and otherwise from the client customization.
     */
    private fun setupToolbar(toolbar: Toolbar?) {
        val activity = activity
        if (activity is AppCompatActivity) {
            val cliente = CustomizacaoCliente(context)
            val menuDao = MenuDAO(context)
            val menuPO = menuDao.findByFuncionalidade(MenuTO.TIPO_MENU_PRINCIPAL, FuncionalidadeTP.CENTRAL_ARQUIVOS.idFuncionalidade)
            if (menuPO != null && menuPO.menuTO != null && StringHelper.isNotBlank(menuPO.menuTO.label)) {
                activity.title = menuPO.menuTO.label
            } else {
                activity.title = cliente.getFuncionalidadeTitulo(FuncionalidadeTP.CENTRAL_ARQUIVOS)
            }
            activity.setSupportActionBar(toolbar)
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            activity.supportActionBar?.let {
                // The back arrow is tinted with the client's primary color so it matches the rest
                // of the toolbar.
                val icon = TintHelper.tintDrawable(context!!, R.drawable.ic_action_back, CustomizacaoCliente(context).corPrimaria)
                it.setHomeAsUpIndicator(icon)
            }
        }
    }

    private fun setupTabLayout(tabLayout: TabLayout?) {
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Position 1 shows downloaded files only; position 0, any other position or a null
                // tab shows every file.
                downloadedOnly = when (tab?.position) {
                    1 -> true
                    else -> false
                }

                // Redraws from the full list, so switching back to the first tab restores items
                // hidden by the downloaded-only view.
                showContent(completeDocuments)
            }
        })
    }

    /**
     * Colors the filter bar and its icons with the client's primary color. Both arrow views share
     * one tinted drawable.
     */
    private fun setupFilterBar() {
        rootView?.backgroundFilterBar?.setBackgroundColor(customizacaoCliente.corPrimaria)
        rootView?.dividerAppBar?.setBackgroundColor(customizacaoCliente.corPrimaria)
        rootView?.textFilterButtonLabel?.setTextColor(customizacaoCliente.corPrimaria)
        rootView?.imageFilterButtonIcon?.setImageDrawable(tintDrawable(R.drawable.icon_filter, customizacaoCliente.corPrimaria))
        val iconArrow = tintDrawable(R.drawable.icon_arrow_down, customizacaoCliente.corPrimaria)
        rootView?.imageFilterArrowIcon?.setImageDrawable(iconArrow)
        rootView?.textSelectSortingKey?.setTextColor(customizacaoCliente.corPrimaria)
        rootView?.imageSortingArrowIcon?.setImageDrawable(iconArrow)

        rootView?.layoutFilterButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The current filter of each kind, or null, is passed to FilterActivity so it can
                // show the current selection.
                val dateFilter = filters.filterIsInstance<DateFilter>().firstOrNull()
                val groupFilter = filters.filterIsInstance<GroupFilter>().firstOrNull()
                val fileFormatFilter = filters.filterIsInstance<FileFormatFilter>().firstOrNull()
                val speakerFilter = filters.filterIsInstance<SpeakerFilter>().firstOrNull()

                val intent = FilterActivity.createIntent(view.context, dateFilter, groupFilter, fileFormatFilter, speakerFilter)
                // Request code 100 is matched in onActivityResult. It is unrelated to the search
                // menu item id, which has the same value.
                startActivityForResult(intent, 100)
            }
        })

        rootView?.layoutSorting?.setOnClickListener(SetupFilterBarListener(this))
    }

    /**
     * A null id falls back to alphabetical order. Example: R.id.menu_item_data sets the label to
     * "Data" and the next redraw sorts by date.
     */
    internal fun handleSortingMethodChange(sortingMethodId: Int?) {
        sortingMethod = sortingMethodId ?: R.id.menu_item_ordem_alfabetica

        fun handleSortingMethodText() {
            when (sortingMethod) {
                R.id.menu_item_data -> {
                    rootView?.textSelectSortingKey?.text = "Data"
                }
                R.id.menu_item_grupo_programacao -> {
                    rootView?.textSelectSortingKey?.text = "Grupos"
                }
                else -> {
                    rootView?.textSelectSortingKey?.text = "A - Z"
                }
            }
        }

        handleSortingMethodText()

        // The controller receives sortingMethod along with the items, so it always gets the order
        // that was just applied.
        showContent(completeDocuments)
    }

    /**
     * sortedBy is stable, so documents with equal keys keep the order they had after filtering.
     */
    private fun applySortingMethod(files: List<CompleteDocument>, sortingMethodId: Int?) = when (sortingMethodId) {
        R.id.menu_item_grupo_programacao -> files.sortedBy { it.group }
        R.id.menu_item_data -> files.sortedBy { it.date }
        else -> files.sortedBy { it.name }
    }

    private fun setupRecyclerView() {
        // A plain tap uses the defaults: the permission is requested if needed, and a file that is
        // not yet downloaded is only downloaded, not opened afterwards.
        controller.onClickItem = {
            context?.let { ctx ->
                abrirDocumento(it, ctx)
            }
        }

        controller.onClickItemButton = SetupRecyclerViewListener(this)

        rootView?.recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rootView?.recyclerView?.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL))
        rootView?.recyclerView?.adapter = controller.adapter
    }

    /**
     * Results that arrive after the fragment is detached are dropped. An empty result leaves
     * completeDocuments and the spinner unchanged; onDataLoadingCompleted then shows the empty
     * view.
     */
    private fun onDataReceived(receivedDocuments: List<DocumentoTO>) {
        if (!isAdded) {
            return
        }

        if (receivedDocuments.isNotEmpty()) {
            completeDocuments = generateCompleteDocuments(receivedDocuments)
            showContent(completeDocuments)
        }
    }

    /**
     * Returns true when a request was made and the caller must wait for
     * onRequestPermissionsResult, and false when writing is already allowed.
     */
    internal fun askForFilePermission(requestCode: Int): Boolean {
        if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), requestCode)
            return true
        }

        return false
    }

    /**
     * Clears the downloaded flag in the database first, then sets the item back to
     * READY_FOR_DOWNLOAD and redraws, and only then removes the local file.
     */
    internal fun deleteFile(documentId: String) {
        val documentDAO = DocumentoDAO(context)
        val documentPO = documentDAO.findByChaveExterna(documentId)
        val document = documentPO.documentoTO
        document.downloaded = false
        DocumentoDAO(context).update(DocumentoPO(document))

        val completeDocument = completeDocuments.firstOrNull { it.document?.codigo == documentId }
        completeDocument?.downloadStatus = FileDescription.READY_FOR_DOWNLOAD

        showContent(completeDocuments)

        val localPath = Constantes.dirDownload + document.arquivo

        // Any exception from deleting the file is printed and not rethrown, so the database and
        // the list already show the file as not downloaded.
        try {
            File(localPath).delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the empty view only if no document was ever received. It then handles a document id
     * passed in through "idRegistroParam".
     */
    private fun onDataLoadingCompleted() {
        if (!isAdded) {
            return
        }

        if (completeDocuments.isEmpty()) {
            showEmptyView()
        }

        val documentId = idDocumentoNotificacao
        if (documentId.isNullOrBlank()) {
            return
        }

        // Cleared before the lookup, so an id that is not in the list is dropped without any
        // dialog.
        idDocumentoNotificacao = null

        val document = completeDocuments.firstOrNull() { it.document?.codigo == documentId }
        if (document != null) {
            AlertDialog.Builder(context)
                .setMessage("Deseja baixar o arquivo?")
                .setPositiveButton(R.string.abrir) { dialog, _ ->
                    dialog.dismiss()
                    // Opens after download (last argument true). A document that is already
                    // downloaded is opened at once.
                    abrirDocumento(documentId!!, context!!, true, true)
                }
                .setNegativeButton(R.string.cancelar, CancelDialogListener)
                .show()
        }
    }

    /**
     * Wraps each DocumentoTO one to one, keeping the order the repository gave.
     */
    private fun generateCompleteDocuments(documents: List<DocumentoTO>): List<CompleteDocument> {
        val completeDocuments: MutableList<CompleteDocument> = mutableListOf()
        for (document in documents) {
            val completeDocument = CompleteDocument.fromDocument(context, document)
            completeDocuments.add(completeDocument)
        }
        return completeDocuments
    }

    /**
     * Pipeline for every redraw: downloaded-only tab and filters, then sorting, then mapping to
     * FileDescription for the controller.
     */
    private fun showContent(files: List<CompleteDocument>) {
        val filteredFiles = applyFiltering(files, filters, downloadedOnly)
        val sortedFiles = applySortingMethod(filteredFiles, sortingMethod)

        val mappedFiles = CompleteDocumentToFileDescriptionMapper.map(context, sortedFiles)

        controller.setData(mappedFiles, sortingMethod)

        // Always shows the list and hides the empty view, so a filter that matches nothing leaves
        // an empty list on screen rather than the empty message.
        rootView?.progress?.visibility = View.GONE
        rootView?.recyclerView?.visibility = View.VISIBLE
        rootView?.emptyViewLayout?.visibility = View.GONE
    }

    /**
     * A file is kept only if it passes the tab rule and every filter. Example: with downloadedOnly
     * false and date and group filters, a file passing the date filter but failing the group
     * filter is dropped. With no filters every file passes.
     */
    private fun applyFiltering(files: List<CompleteDocument>, filters: List<Filter>, downloadedOnly: Boolean): List<CompleteDocument> {
        val filteredResult = mutableListOf<CompleteDocument>()
        files
                .filterNot { downloadedOnly && it.downloadStatus != FileDescription.DOWNLOADED }
                .forEach { file ->
                    var isValid = true
                    // Stops at the first failing filter, so later filters are not tested for that
                    // file.
                    for (filter in filters) {
                        isValid = filter.test(file)
                        if (!isValid) {
                            break
                        }
                    }

                    if (isValid) {
                        filteredResult.add(file)
                    }
                }

        return filteredResult
    }

    /**
     * Adds a search item with id 100, tinted like the toolbar and always shown as an action.
     */
    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        val searchItem = menu?.add(Menu.NONE, ID_MENU_ITEM_SEARCH, Menu.NONE, "Pesquisar")
        val drawable = TintHelper.tintDrawable(context, R.drawable.icon_search, customizacaoCliente.corPrimaria)
        searchItem?.icon = drawable
        searchItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    /**
     * Other items, such as the home arrow, are left to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == ID_MENU_ITEM_SEARCH) {
            val intent = FileSearchActivity.createIntent(context)
            startActivity(intent)
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a confirmed result from FilterActivity replaces the filters. A cancelled screen
        // keeps the previous ones.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            filters = mutableListOf()
            // A kind missing from the result is simply not added, so clearing it in FilterActivity
            // removes it here.
            addIfNotNull(filters, data?.getParcelableExtra<Filter>("RESULT_DATE_FILTER"))
            addIfNotNull(filters, data?.getParcelableExtra<Filter>("RESULT_GROUP_FILTER"))
            addIfNotNull(filters, data?.getParcelableExtra<Filter>("RESULT_FILE_FORMAT_FILTER"))
            addIfNotNull(filters, data?.getParcelableExtra<Filter>("RESULT_SPEAKER_FILTER"))

            showContent(completeDocuments)
        }
    }

    private fun tintDrawable(@DrawableRes drawableId: Int, @ColorInt color: Int): Drawable {
        // mutate gives this drawable its own state, so tinting it does not change other uses of
        // the same resource. The non-null assertion throws if the resource cannot be loaded.
        val drawable = ResourcesCompat.getDrawable(resources, drawableId, context?.theme)!!
                .mutate()
        val wrappedDrawable = DrawableCompat.wrap(drawable)
        DrawableCompat.setTint(wrappedDrawable, color)
        return wrappedDrawable
    }

    /**
     * Also used as the resume point after a permission answer and after a download, always with
     * requestPermission false, so the permission is not asked twice.
     */
    fun abrirDocumento(documentId: String, context: Context, requestPermission: Boolean = true, abrirAposBaixar: Boolean = false) {
        if (requestPermission
            && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Stores the document and flag so onRequestPermissionsResult can call this method
            // again once the answer arrives.
            openDocumentId = documentId
            this.abrirAposBaixar = abrirAposBaixar
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), PERMISSION_REQUEST_EXTERNAL_STORAGE)
            return
        }

        // Reads the downloaded flag from the database, not from the in-memory list, so it reflects
        // the last persisted download or delete.
        val daoDoc = DocumentoDAO(context)
        val po = daoDoc.findByChaveExterna(documentId)
        val document = po.documentoTO
        val localPath = Constantes.dirDownload + document.arquivo
        val downloaded = document.downloaded

        // The non-null assertion throws if the stored document has no downloaded flag.
        if (downloaded!!) {
            val fileLocal = File(localPath)
            val intent = Intent(Intent.ACTION_VIEW)
            val mime = MimeTypeMap.getSingleton()
            val ext = document.extensao
            // The extension is lowercased before the MIME lookup; an unknown extension gives a
            // null type for the intent.
            val type = mime.getMimeTypeFromExtension(ext?.toLowerCase())

            intent.setDataAndType(Uri.fromFile(fileLocal), type)

            try {
                // Without an app that can view this type, startActivity throws and the user sees a
                // toast instead.
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(context, R.string.voce_nao_possui_app, Toast.LENGTH_SHORT).show()
            }

        } else {
            // Offline devices get only a toast; no status or notification changes.
            if (FragmentExtended.isOnline(context)) {
                val completeDocument = completeDocuments.firstOrNull { it.document?.codigo == documentId }
                // A tap while its download is running (status 101) starts no second one.
                if (completeDocument?.downloadStatus == FileDescription.DOWNLOADING) {
                    return
                }
                // Marks the item as downloading and redraws, so its row changes state before the
                // request starts.
                if (completeDocument?.document?.downloaded != true) {
                    completeDocument?.downloadStatus = FileDescription.DOWNLOADING
                    showContent(completeDocuments)
                }

                // Iniciando notificacao de progresso
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val mBuilder = NotificationCompat.Builder(context)
                mBuilder.setContentTitle(context.getString(R.string.app_name))
                        .setContentText(context.getString(R.string.iniciando_download))
                        .setSmallIcon(R.drawable.ic_stat_downloading)
                // Indeterminate progress until ProgressDownloadNotification takes over.
                mBuilder.setProgress(0, 0, true)

                // The notification id is the document id, so each document has one notification
                // that later notify and cancel calls replace or remove.
                notificationManager.notify(document.id!!, mBuilder.build())

                val aq = AQuery(context)
                val customizacao = CustomizacaoCliente(context)
                // The download URL is the client's file domain plus "documentos/" plus the file
                // name; the same file name is appended to the download folder for the local path.
                val url = customizacao.dominioArquivos + "documentos/" + document.arquivo
                val fileDownload = File(localPath)
                // Receives the same local path, URL and notification id as the download, so it
                // updates the notification posted above.
                val pnDownload = ProgressDownloadNotification(context, localPath, url, document.id!!, R.string.iniciando_download, R.string.app_name, R.drawable.ic_stat_downloading)

                // On success, the callback sets downloaded to true, writes it to the DAO and sets the
                // in-memory status to 102 before redrawing. The "Downloaded" tab therefore lists
                // the file as soon as this runs.
                aq.download(url, fileDownload, object : AjaxCallback<File>() {
                    override fun callback(url: String?, file: File?, status: AjaxStatus?) {
                        // A null file is treated as a failed download: the item goes back to
                        // READY_FOR_DOWNLOAD, and both the progress runner and the notification
                        // are cancelled.
                        if (file == null) {
                            completeDocuments.firstOrNull { it.document?.codigo == documentId }?.downloadStatus = FileDescription.READY_FOR_DOWNLOAD
                            showContent(completeDocuments)
                            pnDownload.cancel()
                            notificationManager.cancel(document.id!!)
                            return
                        }

                        document.downloaded = true
                        DocumentoDAO(context).update(DocumentoPO(document))

                        val completeDocument = completeDocuments.firstOrNull { it.document?.codigo == documentId }
                        completeDocument?.downloadStatus = FileDescription.DOWNLOADED

                        showContent(completeDocuments)

                        // This is the parameter of the call, not the field. The recursive call
                        // reads the record just written with downloaded set to true, so it takes
                        // the viewing branch.
                        if (abrirAposBaixar) {
                            abrirDocumento(document.codigo!!, context, requestPermission = false)
                        }

                        // Turns the notification into a finished message without a progress bar
                        // before stopping the progress runner.
                        mBuilder.setContentText(context.getString(R.string.download_concluido))
                                .setProgress(0, 0, false)
                        notificationManager.notify(document.id!!, mBuilder.build())
                        pnDownload.cancel()
                    }
                })

                // The progress runner starts after the download has been queued and runs on its
                // own thread.
                val thread = Thread(pnDownload)
                thread.start()
            } else {
                Toast.makeText(context, R.string.offline, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * A denied permission, an empty result or any other request code shows the permission-denied
     * toast.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when {
            requestCode == PERMISSION_REQUEST_EXTERNAL_STORAGE && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED -> {
                context?.let {
                    openDocumentId?.also {
                        // Clears the waiting state after use so a later grant does not open the
                        // same document again.
                        abrirDocumento(it, context!!, false, abrirAposBaixar)
                        openDocumentId = null
                        abrirAposBaixar = false
                    }
                }
            }
            requestCode == PERMISSION_REQUEST_DELETE_FILE && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED -> {
                context?.let {
                    openDocumentId?.also {
                        // The delete branch calls deleteFile with openDocumentId and does not
                        // clear the field.
                        deleteFile(it)
                    }
                }
            }
            else -> Toast.makeText(context, R.string.permissao_negada, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Used only when no documents were received; the texts are set directly rather than from
     * resources.
     */
    private fun showEmptyView() {
        rootView?.progress?.visibility = View.GONE
        rootView?.recyclerView?.visibility = View.GONE
        rootView?.emptyViewLayout?.visibility = View.VISIBLE
        rootView?.emptyViewTitle?.text = "Nenhum arquivo encontrado"
        rootView?.emptyViewContent?.text = "Os arquivos do evento aparecerão aqui."
    }

    /**
     * Keeps the filter list free of nulls, so applyFiltering can call test on every entry.
     */
    private fun addIfNotNull(list: MutableList<Filter>, filter: Filter?) {
        if (filter != null) {
            list.add(filter)
        }
    }

    /**
     * Menu id 100 is compared in onOptionsItemSelected. Request codes 200 and 201 tell
     * onRequestPermissionsResult whether to open or delete the waiting document. The two keys name
     * the saved-state entries.
     */
    companion object {
        private const val ID_MENU_ITEM_SEARCH = 100
        private const val STATE_OPEN_DOCUMENT_ID = "state_open_document_id"
        private const val STATE_OPEN_ABRIR_APOS_BAIXAR = "state_open_abrir_apos_baixar"

        private const val PERMISSION_REQUEST_EXTERNAL_STORAGE = 200
        private const val PERMISSION_REQUEST_DELETE_FILE = 201
    }
}
