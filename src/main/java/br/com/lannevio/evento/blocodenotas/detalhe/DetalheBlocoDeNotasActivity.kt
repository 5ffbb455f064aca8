/*
 * Shows one notebook and its notes, and lets the user rename it, add, edit or delete notes, and
 * export it as a PDF. The notebook is found by its own id or by the external key of a schedule
 * item; for a schedule item with no notebook yet, one is created and saved at once. The ids come
 * from the intent or from saved state in onCreate, but the notebook is reloaded in every onResume,
 * so notes changed in EditarNotaActivity show up on return. showContent picks one of three layouts
 * from whether the notebook exists and has notes, and the rename, delete and title paths all end
 * by calling it again.
 */
package br.com.lannevio.evento.blocodenotas.detalhe

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PopupMenu
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import br.com.lannevio.evento.R
import br.com.lannevio.evento.blocodenotas.DateTimeFormatter
import br.com.lannevio.evento.blocodenotas.UploadBloco
import br.com.lannevio.evento.blocodenotas.data.db.BlocoDeNotasDAO
import br.com.lannevio.evento.blocodenotas.data.db.NotaDAO
import br.com.lannevio.evento.blocodenotas.data.model.BlocoDeNotas
import br.com.lannevio.evento.blocodenotas.detalhe.epoxy.DetalheBlocoDeNotasController
import br.com.lannevio.evento.blocodenotas.editor.EditarNotaActivity
import br.com.lannevio.evento.configuracao.CustomizacaoCliente
import br.com.lannevio.evento.persistencia.dao.ProgramacaoDAO
import br.com.lannevio.evento.util.SizeUnitUtils
import br.com.lannevio.evento.util.TintHelper
import kotlinx.android.synthetic.main.activity_detalhe_bloco_de_notas.*

import java.util.Date

class DetalheBlocoDeNotasActivity : AppCompatActivity() {

    /**
     * Positions passed by the controller index into blocoDeNotas.notas, the same list handed to it
     * in showContent.
     */
    private val controller = DetalheBlocoDeNotasController().apply {
        onNovaNotaClicked = { startEditarNotaActivity() }
        onTituloClicked = { showEditarNomeView() }
        onItemClicked = { startEditarNotaActivity(blocoDeNotas?.notas?.get(it)?.id) }
        onItemMenuClicked = { view, position: Int -> showItemContextMenu(view, position)
        }
    }

    /**
     * Null until loadData or the title editor finds or creates a notebook; showContent and
     * startEditarNotaActivity both branch on this.
     */
    private var blocoDeNotas: BlocoDeNotas? = null

    /**
     * Takes precedence over idProgramacao in loadData; once a notebook is created it is set here,
     * so later resumes load by id.
     */
    private var idBloco: Int? = null

    private var idProgramacao: String? = null
    /**
     * Lazy, so the customization object is built on first use from onCreate onward rather than
     * while the activity is being constructed.
     */
    private val corPrimaria: Int by lazy { CustomizacaoCliente(this).corPrimaria }

    private var uploadBloco: UploadBloco? = null

    /**
     * Its cancel listener cancels uploadBloco, so cancelling this dialog also stops the export.
     */
    private var uploadBlocoProgressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detalhe_bloco_de_notas)
        setupBackground()
        setupToolbar()
        setupRecyclerView()
        // Only reads the ids; loading and drawing wait for onResume.
        getIntentData(savedInstanceState)
    }


    private fun getIntentData(savedInstanceState: Bundle?) {
        // Saved state wins over the intent because onSaveInstanceState writes the same two keys,
        // including any id created after launch.
        val bundle = savedInstanceState ?: intent?.extras ?: Bundle()
        idProgramacao = bundle.getString(EXTRA_ID_PROGRAMACAO)
        // containsKey separates a missing id from 0, since getInt returns 0 when the key is
        // absent.
        idBloco = if (bundle.containsKey(EXTRA_ID_BLOCO_NOTAS)) {
            bundle.getInt(EXTRA_ID_BLOCO_NOTAS)
        } else {
            null
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // The key is left out when there is no id, so getIntentData restores null rather than 0.
        idBloco?.let {
            outState?.putInt(EXTRA_ID_BLOCO_NOTAS, it)
        }
        outState?.putString(EXTRA_ID_PROGRAMACAO, idProgramacao)
    }


    override fun onResume() {
        super.onResume()
        loadData()
        showContent()
    }

    private fun showContent() {
        // No notebook yet: the title editor is opened because a notebook only comes into being
        // once the user names it.
        if (blocoDeNotas == null) {
            showEmptyView()
            showEditarNomeView()
            recyclerView.visibility = View.GONE
        } else {
            if (blocoDeNotas?.notas.isNullOrEmpty()) {
                showEmptyView()
                hideEditarNomeView()
                recyclerView.visibility = View.GONE
            } else {
                // The list is shown only when there is at least one note; an empty notebook falls
                // back to the empty view with the editor hidden.
                controller.setData(blocoDeNotas)
                hideEditarNomeView()
                hideEmptyView()
                recyclerView.visibility = View.VISIBLE
            }
        }
    }

    private fun setupBackground() {
        viewBackground?.setBackgroundColor(corPrimaria)

        // Gradient from white to fully transparent white, top to bottom, fading the top band into
        // the primary color behind it.
        val gd = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(Color.WHITE, Color.WHITE, Color.parseColor("#00FFFFFF"))
        )
        gd.cornerRadius = 0f
        viewBackgroundTop?.background = gd
    }

    private fun hideEmptyView() {
        layoutEmptyViewWithHeader.visibility = View.GONE
    }

    private fun showEmptyView() {
        setupEmptyView()
        // With no notebook the title is empty, and tapping it opens the editor.
        textTitulo?.text = blocoDeNotas?.titulo ?: ""
        textTitulo?.setOnClickListener {
            showEditarNomeView()
        }

        // Only linked notebooks get the line naming the schedule item, looked up by its external
        // key.
        blocoDeNotas?.idVinculo?.let {
            val programacao = ProgramacaoDAO(this).findByChaveExterna(it)
            val nomeProgramacao = programacao.programacaoTO.atividadeNome

            val iconBlocos = TintHelper.tintDrawable(this, R.drawable.icon_vinculado, corPrimaria)
            textVinculo.setCompoundDrawablesWithIntrinsicBounds(iconBlocos, null, null, null)
            textVinculo?.setTextColor(corPrimaria)
            textVinculo?.text = "Vinculado a \"$nomeProgramacao\""
            textVinculo?.visibility = View.VISIBLE
        }

        layoutEmptyViewWithHeader.visibility = View.VISIBLE
    }

    private fun loadData() {
        val idBloco = this.idBloco
        val idProgramacao = this.idProgramacao
        // If neither id is set, blocoDeNotas keeps its value, which is null on a fresh start.
        if (idBloco != null) {
            blocoDeNotas = BlocoDeNotasDAO(this).getBloco(idBloco)
        } else if (idProgramacao != null) {
            blocoDeNotas = BlocoDeNotasDAO(this).getBloco(idProgramacao)
            // A schedule item has no notebook yet, so one is saved linked to it and titled from
            // the activity name; for an activity "X" the title becomes Notas de "X".
            if (blocoDeNotas == null) {
                val programacao = ProgramacaoDAO(this).findByChaveExterna(this.idProgramacao)
                val nomeProgramacao = programacao.programacaoTO.atividadeNome
                val novoBloco = BlocoDeNotas(
                        null,
                        this.idProgramacao,
                        DateTimeFormatter.fromDate(Date()).getFormattedDateTime(),
                        "Notas de \"$nomeProgramacao\"")
                val id = BlocoDeNotasDAO(this).save(novoBloco)
                // Storing the new id makes later resumes take the first branch instead of
                // searching by schedule key again.
                this.idBloco = id.toInt()
                blocoDeNotas = novoBloco.copy(id = this.idBloco)
            }
        }
    }

    private fun setupRecyclerView() {
        recyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Both values are computed on every scroll and then discarded.
                val lastVisibleItem = (recyclerView.layoutManager as? LinearLayoutManager)?.findLastCompletelyVisibleItemPosition()
                val totalItens = recyclerView.adapter.itemCount - 1
            }
        })
        recyclerView?.adapter = controller.adapter
    }

    private fun setupEmptyView() {
        val icon = TintHelper.tintDrawable(this, R.drawable.icon_btn_new_note_white, corPrimaria)
        emptyViewTitle?.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
        emptyViewTitle?.setTextColor(corPrimaria)
        emptyViewTitle?.compoundDrawablePadding = SizeUnitUtils.dpToPx(resources, 8)
        emptyViewTitle?.text = "Adicionar nova nota"
        emptyViewContent?.text = "Seu bloco de notas está vazio. Adicione pequenas anotações em texto ou imagem."
        emptyViewTitle?.setOnClickListener {
            startEditarNotaActivity()
        }
    }

    /**
     * A null idNota opens the editor for a new note; nothing happens while the notebook has no id,
     * because notes need a notebook to belong to.
     */
    private fun startEditarNotaActivity(idNota: Int? = null) {
        val idBloco = blocoDeNotas?.id
        if (idBloco != null) {
            startActivity(EditarNotaActivity.createIntent(this, idBloco, idNota))
        }
    }

    private fun showEditarNomeView() {
        layoutEditarNome.visibility = View.VISIBLE
        editTextTitulo?.setText(blocoDeNotas?.titulo ?: "")
        editTextTitulo?.requestFocus()
        // Done on the keyboard hides it and commits; tapping the editor's layout commits too, but
        // leaves the keyboard alone.
        editTextTitulo?.setOnEditorActionListener(object: TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideSoftKeyboard()
                    onBlocoDeNotasTituloChanged(editTextTitulo?.text?.toString() ?: "")
                    return true
                }
                return false
            }
        })
        layoutEditarNome?.setOnClickListener {
            onBlocoDeNotasTituloChanged(editTextTitulo?.text?.toString() ?: "")
        }
    }

    private fun hideEditarNomeView() {
        layoutEditarNome.visibility = View.GONE
    }

    private fun onBlocoDeNotasTituloChanged(titulo: String) {
        val novo = (blocoDeNotas == null)
        // Blank titles are ignored and the editor stays open.
        if (titulo.isNotBlank()) {
            // A notebook created here has no schedule link, unlike the one loadData creates.
            if (novo) {
                val novoBloco = BlocoDeNotas(
                        null,
                        null,
                        DateTimeFormatter.fromDate(Date()).getFormattedDateTime(),
                        titulo)
                val id = BlocoDeNotasDAO(this).save(novoBloco)
                // Kept in idBloco as well, so onResume and saved state reload it by id.
                idBloco = id.toInt()
                blocoDeNotas = novoBloco.copy(id = id.toInt())
                showContent()
            } else {
                // An existing notebook gets the renamed copy passed to the same save call used for
                // new ones.
                blocoDeNotas = blocoDeNotas?.copy(titulo = titulo)
                blocoDeNotas?.let {
                    BlocoDeNotasDAO(this).save(it)
                }
                showContent()
            }
        }
    }

    private fun hideSoftKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // Any view's window token works here; recyclerView is simply one that is always attached.
        imm?.hideSoftInputFromWindow(recyclerView.windowToken, 0)
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val iconClose = TintHelper.tintDrawable(this, R.drawable.ic_action_back, corPrimaria)
        supportActionBar?.setHomeAsUpIndicator(iconClose)
    }

    private fun showItemContextMenu(view: View?, position: Int) {
        view?.context?.let {
            PopupMenu(it, view).apply {
                inflate(R.menu.menu_detalhe_bloco_de_notas)
                setOnMenuItemClickListener {
                    if (it.itemId == R.id.menu_item_excluir) {
                        // The popup is tied to the position it was opened for; deleting reloads
                        // and redraws, so removing the last note switches to the empty view.
                        val nota = blocoDeNotas?.notas?.get(position)
                        if (nota?.id != null) {
                            NotaDAO(this@DetalheBlocoDeNotasActivity).remove(nota.id.toLong())
                            blocoDeNotas?.let {
                                if (it.id != null) {
                                    loadData()
                                    showContent()
                                }
                            }
                        }
                    } else {
                        // Any menu item other than delete opens that note in the editor.
                        startEditarNotaActivity(blocoDeNotas?.notas?.get(position)?.id)
                    }
                    true
                }
                show()
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onBackPressed() {
        // While an existing notebook is being renamed, back closes the editor through showContent
        // without saving; with no notebook at all, back leaves the screen.
        if (layoutEditarNome.visibility == View.VISIBLE && blocoDeNotas != null) {
            showContent()
        } else {
            super.onBackPressed()
        }
    }

    // Item 100 exports the notebook as a PDF document
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.add(0, 100, 0, "Gerar PDF")?.apply {
            val icon = TintHelper.tintDrawable(this@DetalheBlocoDeNotasActivity, R.drawable.icon_export_pdf, corPrimaria)
            setIcon(icon)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == 100) {
            this.startUploadBloco()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun startUploadBloco() {
        // Only a loaded notebook can be exported.
        blocoDeNotas?.let {
            uploadBlocoProgressDialog = ProgressDialog(this)
            uploadBlocoProgressDialog?.apply {
                isIndeterminate = true
                setMessage("Gerando o documento...")
                show()
                // Cancelling by back press or from onStop is forwarded to the upload.
                setOnCancelListener {
                    uploadBloco?.cancel()
                }
            }

            uploadBloco = UploadBloco(this, it).apply {
                // On success the dialog is closed and the returned URL is opened through
                // ACTION_VIEW by whatever app handles it.
                onFinishListener = { url ->
                    uploadBlocoProgressDialog?.dismiss()
                    startDownload(url)
                }
                // On failure the dialog is closed and an alert asks the user to check the
                // connection.
                onErrorListener = {
                    uploadBlocoProgressDialog?.dismiss()
                    AlertDialog.Builder(this@DetalheBlocoDeNotasActivity)
                            .setMessage("Houve um problema ao gerar o documento. Por favor, verifique sua conexão coma internet e tente novamente.")
                            .setPositiveButton(R.string.ok, null)
                            .show()
                }
            }
            uploadBloco?.startUpload()
        }
    }

    override fun onStop() {
        super.onStop()
        // Cancelling fires the dialog's cancel listener, so leaving the screen also cancels any
        // export in progress.
        uploadBlocoProgressDialog?.cancel()
    }

    private fun startDownload(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }



    companion object {
        const val EXTRA_ID_BLOCO_NOTAS = "extra_id_bloco_notas"
        const val EXTRA_ID_PROGRAMACAO = "extra_id_programacao"

        /**
         * JvmOverloads generates the shorter overloads for Java callers; with neither id, the
         * activity starts with no notebook and opens the title editor.
         */
        @JvmStatic
        @JvmOverloads
        fun createIntent(context: Context?, idBloco: Int? = null, idProgramacao: String? = null) =
                Intent(context, DetalheBlocoDeNotasActivity::class.java).apply {
                    if (idBloco != null) {
                        putExtra(EXTRA_ID_BLOCO_NOTAS, idBloco)
                    }
                    // Always written, even when null, in which case getString gives null back in
                    // getIntentData.
                    putExtra(EXTRA_ID_PROGRAMACAO, idProgramacao)
                }
    }
}
