/*
 * Shows a password-change form with old, new and repeated password fields, checks it locally, and
 * posts it to the server. onCreate wires the toolbar, fields and button. A button click either
 * submits or shows per-field errors, and each field's watcher clears that field's error on its
 * next edit. Submitting shows a progress dialog, builds text/plain parts from the form, the client
 * customization and the stored visitor, then enqueues the call. The callback shows the server's
 * message and closes the screen only when the reply's status is true.
 */
package br.com.lannevio.evento.trocarsenha

import android.app.ProgressDialog
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.support.v4.content.res.ResourcesCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.TextWatcher

import br.com.lannevio.evento.R
import br.com.lannevio.evento.RetrofitClient
import br.com.lannevio.evento.VisitantePrefs
import br.com.lannevio.evento.configuracao.CustomizacaoCliente
import br.com.lannevio.evento.perfil.service.model.UserInfo
import br.com.lannevio.evento.util.RetornoEventoWS

import kotlinx.android.synthetic.main.activity_trocar_senha.*

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TrocarSenhaActivity : AppCompatActivity() {

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trocar_senha)
        setupToobar()
        setupFields()
        setupButton()
    }

    private fun setupToobar() {
        setSupportActionBar(toolbar)
        title = "Trocar senha"

        // The close icon is tinted with the client's primary colour; the !! throws if the drawable
        // resource cannot be loaded.
        val color = CustomizacaoCliente(this).corPrimaria
        val drawable = ResourcesCompat.getDrawable(
                resources,
                R.drawable.icon_nav_close,
                theme
        )!!

        val wrappedDrawable = DrawableCompat.wrap(drawable)
        DrawableCompat.setTint(wrappedDrawable, color)

        // Together with onSupportNavigateUp, tapping this icon acts like the back button.
        supportActionBar?.setHomeAsUpIndicator(wrappedDrawable);
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun setupFields() {
        inputTextSenhaAntiga?.addTextChangedListener(HideErrorOnChangeTextWatcher(inputLayoutSenhaAntiga))
        inputTextSenhaNova?.addTextChangedListener(HideErrorOnChangeTextWatcher(inputLayoutSenhaNova))
        inputTextRepetirSenha?.addTextChangedListener(HideErrorOnChangeTextWatcher(inputLayoutRepetirSenha))
    }

    private fun setupButton() {
        val clienteCustomizacao = CustomizacaoCliente(this)
        // Requires the button's background to be a GradientDrawable, since the cast throws
        // otherwise; fill and 4px stroke both take the primary colour.
        val buttonDrawable = buttonConfirmar?.background as GradientDrawable
        buttonDrawable.setColor(clienteCustomizacao.corPrimaria)
        buttonDrawable.setStroke(4, clienteCustomizacao.corPrimaria)
        buttonConfirmar?.setOnClickListener {
            if (isFormValid()) {
                submeteNovaSenha()
            } else {
                showErrors()
            }
        }
    }

    /**
     * All three fields need at least 6 characters and the new password must equal the repeat, e.g.
     * "abcdef" vs "abcdeg" passes the length checks but fails here.
     */
    private fun isFormValid() = isInputSizeValid(inputTextSenhaAntiga) &&
            isInputSizeValid(inputTextSenhaNova) &&
            isInputSizeValid(inputTextRepetirSenha) &&
            (inputTextSenhaNova.text.toString() == inputTextRepetirSenha.text.toString())

    /**
     * A null field or null text counts as length 0, so it fails; 5 characters fail, 6 pass.
     */
    private fun isInputSizeValid(textInputEditText: TextInputEditText?): Boolean {
        return (textInputEditText?.text?.length ?: 0) >= 6
    }

    private fun showFieldError(textInputLayout: TextInputLayout?, description: String) {
        textInputLayout?.error = description
        textInputLayout?.isErrorEnabled = true
    }

    /**
     * Only turns the error off; the text set by showFieldError stays in the layout until the next
     * error replaces it.
     */
    private fun hideError(textInputLayout: TextInputLayout?) {
        textInputLayout?.isErrorEnabled = false
    }

    /**
     * Every too-short field gets its own message. The mismatch message is checked last and only
     * when both new-password fields pass the length rule, so it never overwrites a length message
     * on the repeat field.
     */
    private fun showErrors() {
        if (!isInputSizeValid(inputTextSenhaAntiga)) {
            showFieldError(inputLayoutSenhaAntiga, "Preencha com pelo menos 6 caracteres")
        }
        if (!isInputSizeValid(inputTextSenhaNova)) {
            showFieldError(inputLayoutSenhaNova, "Preencha com pelo menos 6 caracteres")
        }
        if (!isInputSizeValid(inputTextRepetirSenha)) {
            showFieldError(inputLayoutRepetirSenha, "Preencha com pelo menos 6 caracteres")
        }
        if (isInputSizeValid(inputTextSenhaNova) && isInputSizeValid(inputTextRepetirSenha) &&
                (inputTextSenhaNova.text.toString() != inputTextRepetirSenha.text.toString())) {
            showFieldError(inputLayoutRepetirSenha, "As senhas são diferentes")
        }
    }

    private fun submeteNovaSenha() {
        val dialog = ProgressDialog(this)
        dialog.isIndeterminate = true
        dialog.setMessage(getString(R.string.enviando))
        // The empty listener lets the user dismiss the dialog without cancelling the request,
        // which keeps running.
        dialog.setOnCancelListener { }
        dialog.show()
        val clienteCustomizacao = CustomizacaoCliente(this)
        // A missing event id or visitor email is sent as an empty part rather than being left out.
        val id = RequestBody.create(
                MediaType.parse("text/plain"),
                clienteCustomizacao.idEventoAplicacao?.toString() ?: ""
        )
        val email = RequestBody.create(
                MediaType.parse("text/plain"),
                VisitantePrefs.getVisitante(this).email ?: ""
        )
        val novaSenha = RequestBody.create(MediaType.parse("text/plain"), inputTextSenhaNova.text.toString())
        val senhaAntiga = RequestBody.create(MediaType.parse("text/plain"), inputTextSenhaAntiga.text.toString())
        // The environment setting becomes the URL path prefix; the four parts map to the service's
        // multipart fields in this order.
        val call = RetrofitClient.getInstance(this).create(TrocarSenhaService::class.java).changeUserPassword(
                clienteCustomizacao.ambienteConfiguracoes,
                id,
                email,
                novaSenha,
                senhaAntiga
        )
        call?.enqueue(object : Callback<RetornoEventoWS<UserInfo>> {

            override fun onResponse(
                    call: Call<RetornoEventoWS<UserInfo>>?,
                    response: Response<RetornoEventoWS<UserInfo>>?
            ) {
                dialog.dismiss()
                // A non-2xx status or a missing body is treated the same as a network failure.
                if (response?.isSuccessful == true && response.body() != null) {
                    val ws = response.body()
                    // Status true means success: the server message, or a default, is shown and OK
                    // finishes the activity. Otherwise OK only closes the dialog and the form
                    // stays open.
                    if (ws?.status == true) {
                        val mensagem = ws.mensagem ?: "Senha trocada com sucesso"
                        showDialog(mensagem) {finish()}
                    } else {
                        val mensagem = ws?.mensagem
                                ?: "Houve um problema ao tentar trocar sua senha, tente novamente mais tarde."
                        showDialog(mensagem) {}
                    }
                } else {
                    showConnectionErrorDialog()
                }
            }

            override fun onFailure(call: Call<RetornoEventoWS<UserInfo>>?, t: Throwable?) {
                // A cancelled call reports nothing; any other failure dismisses the progress
                // dialog and shows the connection error.
                if (call?.isCanceled == false) {
                    dialog.dismiss()
                    showConnectionErrorDialog()
                }
            }
        })
    }

    internal fun showConnectionErrorDialog() {
        val message = getString(R.string.erro_conexao)
        showDialog(message) {}
    }

    /**
     * The callback runs only when the positive button is tapped.
     */
    private fun showDialog(message: String, callback: () -> Unit) {
        AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.ok) { _, _ ->
                    callback.invoke()
                }
                .show()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Any edit to the watched field hides its error, so errors shown by showErrors disappear as
     * soon as the user starts correcting them.
     */
    private inner class HideErrorOnChangeTextWatcher(val textInputLayout: TextInputLayout?) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            hideError(this.textInputLayout)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }
}
