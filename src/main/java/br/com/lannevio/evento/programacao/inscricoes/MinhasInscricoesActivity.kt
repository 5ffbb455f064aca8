/*
 * Shows the base MinhasInscricoesFragment, unchanged, inside the single-frame layout under a
 * toolbar titled "Minhas Inscrições" with a close icon tinted in the client's primary colour. The
 * fragment is added only on first creation and gets the launching intent's extras as its
 * arguments. The toolbar's up/close button acts as back.
 */
package br.com.lannevio.evento.programacao.inscricoes

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.res.ResourcesCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar

import br.com.lannevio.evento.R
import br.com.lannevio.evento.configuracao.CustomizacaoCliente

class MinhasInscricoesActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ly_fragment)
        setupToobar()
        if (savedInstanceState == null) {
            val fragment = MinhasInscricoesFragment()
            fragment.arguments = intent.extras
            // commitNow runs the add synchronously, so the fragment is attached before onCreate
            // returns.
            supportFragmentManager.beginTransaction().add(R.id.content_frame, fragment as Fragment).commitNow()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Returning true reports the navigation as handled once back has been triggered.
        onBackPressed();
        return true;
    }

    private fun setupToobar() {
        val toolbar = findViewById<Toolbar>(br.com.lannevio.forumdeacessoparagestores.R.id.toolbar)
        setSupportActionBar(toolbar)
        title = "Minhas Inscrições"
        val corPrimaria = CustomizacaoCliente(this).getCorPrimaria();
        val unwrappedDrawable = ResourcesCompat.getDrawable(resources, R.drawable.icon_nav_close, theme)
        val wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable!!)
        DrawableCompat.setTint(wrappedDrawable, corPrimaria)
        supportActionBar?.setHomeAsUpIndicator(wrappedDrawable)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
