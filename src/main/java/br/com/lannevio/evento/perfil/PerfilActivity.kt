/*
 * Shows the signed-in visitor's profile in an Epoxy-driven list and offers profile, event and
 * logout actions. On start it either redraws a UserInfo restored from saved state or fetches one
 * through Retrofit, choosing the per-event or the multi-event endpoint. PerfilActivityInfoCallback
 * stores the result in userInfo and calls showDadosPerfil. The toolbar switches between a
 * primary-colored style and a white style with avatar and name as the scroll view passes 115dp,
 * and each switch rebuilds the options menu so the edit icon is recolored. The pending call is
 * cancelled in onStop.
 */
package br.com.lannevio.evento.perfil

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.support.v4.content.res.ResourcesCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import android.view.View

import br.com.lannevio.evento.EventoPrefs
import br.com.lannevio.evento.R
import br.com.lannevio.evento.RetrofitClient
import br.com.lannevio.evento.VisitantePrefs
import br.com.lannevio.evento.configuracao.CustomizacaoCliente
import br.com.lannevio.evento.documento.ListDocumentoActivity
import br.com.lannevio.evento.login.LoginActivity
import br.com.lannevio.evento.multievento.MultiEventoActivity
import br.com.lannevio.evento.passagemaerea.PassagemActivity
import br.com.lannevio.evento.perfil.epoxy.PerfilEpoxyController
import br.com.lannevio.evento.perfil.service.PerfilServices
import br.com.lannevio.evento.perfil.service.model.UserInfo
import br.com.lannevio.evento.programacao.inscricoes.MeuEventoActivity
import br.com.lannevio.evento.programacao.inscricoes.MinhasInscricoesActivity
import br.com.lannevio.evento.timeline.TimeLinePopupActivity
import br.com.lannevio.evento.trocarsenha.TrocarSenhaActivity
import br.com.lannevio.evento.util.AnalyticsHelper
import br.com.lannevio.evento.util.CircleTransform
import br.com.lannevio.evento.util.LogHelper
import br.com.lannevio.evento.util.LogoutHelper
import br.com.lannevio.evento.util.RetornoEventoWS
import br.com.lannevio.evento.util.SizeUnitUtils

import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.activity_perfil.*

import retrofit2.Call

class PerfilActivity : AppCompatActivity() {

    /**
     * Built in setupRecyclerView. It receives the UserInfo through setData and routes its action
     * ids back to this activity through actionHandler.
     */
    private var perfilController: PerfilEpoxyController? = null

    private val customizacaoCliente: CustomizacaoCliente by lazy {
        CustomizacaoCliente(this)
    }

    /**
     * Computed once per activity instance from the stored event. It selects which profile endpoint
     * is called and is passed to the controller, so a change of event while this screen lives is
     * not seen.
     */
    private val isInsideEvent: Boolean by lazy {
        EventoPrefs.getEvento(this)?.codigo != null
    }

    /**
     * Kept so onStop can cancel it; replaced on every getInformacoesUsuario call.
     */
    private var callUserInfo: Call<RetornoEventoWS<UserInfo>>? = null

    /**
     * Public because PerfilActivityInfoCallback writes it. It survives recreation through
     * onSaveInstanceState. When it is set, onStart does not fetch again and the callback shows no
     * error dialogs.
     */
    var userInfo: UserInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_perfil)

        setupToolbar()
        setupRecyclerView()

        // Restores the profile so onStart can draw it without a network call.
        if (savedInstanceState != null) {
            userInfo = savedInstanceState.getParcelable(STATE_USER_INFO)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on each start, so after onStop cancels an unfinished fetch, the next start fetches
        // again.
        if (userInfo != null) {
            showDadosPerfil(userInfo!!)
        } else {
            getInformacoesUsuario()
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)

        if (userInfo != null && outState != null) {
            outState.putParcelable(STATE_USER_INFO, userInfo)
        }
    }

    override fun onStop() {
        // Cancelling makes the callback's onFailure see isCanceled and return without a dialog.
        callUserInfo?.cancel()

        super.onStop()
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Meu Perfil"

        // Applies the initial style. scrollY is 0 here, so the primary-colored toolbar is used.
        updateScreenColors()
    }

    fun getInformacoesUsuario() {
        // Inside an event, the request uses the event code and idVisitante. Otherwise only the
        // visitor's codigo goes to the multi-event endpoint. Both branches send the
        // customization's ambienteConfiguracoes.
        callUserInfo = if (isInsideEvent) {
            val evento = EventoPrefs.getEvento(this)
            val codigoEvento = evento.codigo.toInt()

            val visitante = VisitantePrefs.getVisitante(this)
            val codigoVisitante = visitante.idVisitante.toInt()

            val retrofit = RetrofitClient.getInstance(this)
            val service = retrofit.create(PerfilServices::class.java)

            service.getPerfilUsuarioLogado(
                customizacaoCliente.ambienteConfiguracoes,
                codigoEvento,
                codigoVisitante)
        } else {
            val visitante = VisitantePrefs.getVisitante(this)
            val codigoVisitante = visitante.codigo.toInt()

            val retrofit = RetrofitClient.getInstance(this)
            val service = retrofit.create(PerfilServices::class.java)

            service.getPerfilMultieventoUsuarioLogado(
                customizacaoCliente.ambienteConfiguracoes,
                codigoVisitante)
        }

        // Also called on retry from the error dialog and after a successful edit. A new callback
        // is created for each call.
        callUserInfo?.enqueue(PerfilActivityInfoCallback(this))
    }

    private fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView?.run {
            layoutManager = linearLayoutManager
        }

        perfilController = PerfilEpoxyController(this)
        perfilController?.isInsideEvent = isInsideEvent
        // Ids with no branch here are ignored.
        perfilController?.actionHandler = { actionId: String ->
            when (actionId) {
                "action_sair_app" -> sairApp()
                "action_trocar_senha" -> abrirTrocarSenha()
                "action_editar_perfil" -> abrirEditarPerfil()
                "action_minhas_publicacoes" -> abrirMinhasPublicacoes()
                "action_meu_evento" -> abrirMeuEvento()
                "action_minhas_inscricoes" -> abrirMinhasInscricoes()
                "action_meus_documentos" -> abrirMeusDocumentos()
                "action_dados_voo" -> abrirDadosVoo()
                "action_sair_evento" -> sairEvento()
            }
        }

        recyclerView?.adapter = perfilController?.adapter

        // Re-evaluates the toolbar style on every scroll change of scrollView.
        scrollView?.viewTreeObserver?.addOnScrollChangedListener { updateScreenColors() }
    }

    /**
     * Called with either the restored profile or the one the callback just received. It swaps the
     * progress indicator for the list.
     */
    fun showDadosPerfil(perfil: UserInfo) {
        perfilController?.setData(perfil)
        recyclerView?.visibility = View.VISIBLE
        progress?.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Reloads the profile only when EditarPerfilActivity returns RESULT_OK; a cancelled edit
        // keeps the current data.
        if (requestCode == REQUEST_CODE_EDITAR_PERFIL && resultCode == Activity.RESULT_OK) {
            getInformacoesUsuario()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    private fun abrirMinhasPublicacoes() {
        startActivity(Intent(this, TimeLinePopupActivity::class.java))
    }

    private fun abrirMeuEvento() {
        startActivity(Intent(this, MeuEventoActivity::class.java))
    }

    private fun abrirMinhasInscricoes() {
        startActivity(Intent(this, MinhasInscricoesActivity::class.java))
    }

    private fun abrirMeusDocumentos() {
        startActivity(Intent(this, ListDocumentoActivity::class.java))
    }

    private fun abrirDadosVoo() {
        startActivity(Intent(this, PassagemActivity::class.java))
    }

    private fun abrirEditarPerfil() {
        startActivityForResult(Intent(this, EditarPerfilActivity::class.java), REQUEST_CODE_EDITAR_PERFIL)
    }

    private fun abrirTrocarSenha() {
        startActivity(Intent(this, TrocarSenhaActivity::class.java))
    }

    /**
     * Leaves the current event but keeps the visitor, because only EventoPrefs is cleared.
     * Multi-event clients go to MultiEventoActivity, others to LoginActivity.
     */
    private fun sairEvento() {
        LogoutHelper.logoutAsync(this, object : LogoutHelper.OnLogoutListener {
            override fun onLogout() {
                LogHelper.logarEntradaFuncionalidade("LOGOUT")

                EventoPrefs.clear(this@PerfilActivity)

                val classLogin = if (customizacaoCliente.isMultiEvento()) {
                    MultiEventoActivity::class.java
                } else {
                    LoginActivity::class.java
                }

                // CLEAR_TASK with NEW_TASK drops the existing back stack, so Back cannot return to
                // this profile after leaving.
                val intent = Intent(this@PerfilActivity, classLogin).apply {
                    this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startActivity(intent)
            }
        })
    }

    /**
     * Logs the visitor out of the app. Visitor data is always cleared, event data only for
     * multi-event clients, and the destination is always LoginActivity. The logout is tracked
     * after the new screen is started.
     */
    private fun sairApp() {
        LogoutHelper.logoutAsync(this, object : LogoutHelper.OnLogoutListener {
            override fun onLogout() {
                VisitantePrefs.clear(this@PerfilActivity)

                if (customizacaoCliente.isMultiEvento()) {
                    EventoPrefs.clear(this@PerfilActivity)
                }

                val intent = Intent(this@PerfilActivity, LoginActivity::class.java).apply {
                    this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startActivity(intent)

                AnalyticsHelper.trackLogin(this@PerfilActivity, getString(R.string.analytics_logout))
            }
        })
    }

    private fun getToolbarType(): Int {
        // Red until the scroll offset reaches 115dp, white from there on. At a 2.0 density the
        // threshold is 230px, so scrollY 229 gives red and 230 gives white. A missing scroll view
        // counts as offset 0.
        return if ((scrollView?.scrollY ?: 0) < SizeUnitUtils.dpToPx(resources, 115)) TYPE_TOOLBAR_RED else TYPE_TOOLBAR_WHITE
    }

    private fun updateScreenColors() {
        // The white style darkens white for the status bar, tints the background and close icon,
        // and shows the small avatar and name. The other style uses the primary color and hides
        // that layout.
        if (getToolbarType() == TYPE_TOOLBAR_WHITE) {
            // Altera para a versão toolbar branca...
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.statusBarColor = manipulateColor(Color.WHITE, 0.8f)
            }

            imageBackgroundDiagonal.setImageDrawable(
                tintDrawable(R.drawable.bg_trapezio, Color.WHITE))

            toolbar?.setBackgroundColor(Color.WHITE)

            supportActionBar?.setHomeAsUpIndicator(
                    tintDrawable(R.drawable.icon_nav_close, ColorHelper.getCorPrimaria(this)))

            // Reads userInfo at scroll time. Before the profile loads, it shows the empty avatar
            // and no name.
            updateToolbarUserInfo()

            layoutToolbar.visibility = View.VISIBLE
        } else {
            // Altera para a versão toolbar vermelha...
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.statusBarColor =
                        manipulateColor(ColorHelper.getCorPrimaria(this), 0.8f)
            }

            imageBackgroundDiagonal.setImageDrawable(
                tintDrawable(R.drawable.bg_trapezio, ColorHelper.getCorPrimaria(this)))

            toolbar?.setBackgroundColor(ColorHelper.getCorPrimaria(this))

            supportActionBar?.setHomeAsUpIndicator(
                    tintDrawable(R.drawable.icon_nav_close, Color.WHITE))

            layoutToolbar.visibility = View.GONE
        }

        // Forces onCreateOptionsMenu to run again so the edit icon's tint follows the new style.
        invalidateOptionsMenu()
    }

    private fun updateToolbarUserInfo() {
        val urlAvatarImage = userInfo?.avatarImageUrl?: ""
        // A null or blank URL falls back to the large empty-avatar resource. Picasso shows the
        // small placeholder while loading.
        if (!urlAvatarImage.isBlank()) {
            Picasso.with(this)
                .load(urlAvatarImage)
                .transform(CircleTransform())
                .placeholder(R.drawable.img_user_avatar_empty)
                .into(imageAvatarSmall)
        } else {
            imageAvatarSmall?.setImageResource(R.drawable.img_user_avatar_empty_big)
        }

        textNome?.text = userInfo?.nomeCompleto
    }

    private fun tintDrawable(@DrawableRes drawableId: Int, @ColorInt color: Int): Drawable {
        // mutate() gives this drawable its own state, so tinting it does not change other
        // drawables loaded from the same resource.
        val drawable = ResourcesCompat.getDrawable(resources, drawableId, theme)
        val drawableCompat = DrawableCompat.wrap(drawable?.mutate() as Drawable)
        DrawableCompat.setTint(drawableCompat, color)
        return drawableCompat
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (menu != null) {
            menu.add(0, ID_EDITAR_PERFIL_MENU_ITEM, 0, "Editar perfil")?.apply {
                setIcon(R.drawable.icon_nav_edit)
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

                // Uses a white icon on the red toolbar and the primary color on the white toolbar.
                // The menu is rebuilt on every style switch.
                if (getToolbarType() != TYPE_TOOLBAR_WHITE) {
                    setIcon(tintDrawable(R.drawable.icon_nav_edit, Color.WHITE))
                } else {
                    val corPrimaria = customizacaoCliente.corPrimaria
                    setIcon(tintDrawable(R.drawable.icon_nav_edit, corPrimaria))
                }
            }
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null && item.itemId == ID_EDITAR_PERFIL_MENU_ITEM) {
            abrirEditarPerfil()

            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Scales each RGB channel by factor and keeps alpha; results above 255 are clamped. With
     * factor 0.8, white (255,255,255) becomes (204,204,204), and a channel of 200 becomes 160.
     */
    private fun manipulateColor(color: Int, factor: Float): Int {
        val a = Color.alpha(color)
        val r = Math.round(Color.red(color) * factor)
        val g = Math.round(Color.green(color) * factor)
        val b = Math.round(Color.blue(color) * factor)
        return Color.argb(a, Math.min(r, 255), Math.min(g, 255), Math.min(b, 255))
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, PerfilActivity::class.java)
        }

        /**
         * Item id matched in onOptionsItemSelected to open the profile editor.
         */
        private const val ID_EDITAR_PERFIL_MENU_ITEM = 100

        /**
         * Bundle key for the parcelable UserInfo written in onSaveInstanceState and read in
         * onCreate.
         */
        private const val STATE_USER_INFO = "state_user_info"

        /**
         * Values returned by getToolbarType; they are compared only with each other.
         */
        private const val TYPE_TOOLBAR_RED = 200

        private const val TYPE_TOOLBAR_WHITE = 201

        /**
         * Request code passed with EditarPerfilActivity and checked in onActivityResult.
         */
        private const val REQUEST_CODE_EDITAR_PERFIL = 200
    }
}
