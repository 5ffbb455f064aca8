/*
 * Opens TimelineActivity's Frag inside the single-frame layout under a toolbar titled "Minhas
 * publicações" with a close icon tinted in the client's primary colour. On first creation only, it
 * builds a fresh bundle whose only entry is the stored visitor's id under "ARG_ID_FILTRO", rather
 * than forwarding the intent's extras. The toolbar's up/close button acts as back.
 */
package br.com.lannevio.evento.timeline

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.res.ResourcesCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar

import br.com.lannevio.evento.R
import br.com.lannevio.evento.VisitantePrefs
import br.com.lannevio.evento.configuracao.CustomizacaoCliente

class TimeLinePopupActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ly_fragment)
        setupToobar()
        // Skipped on recreation, where the restored fragment already carries its argument bundle.
        if (savedInstanceState == null) {
            val frag: Fragment = TimelineActivity.Frag()
            val bundle = Bundle()
            // If no visitor is stored or it has no id in the event, the filter argument is still
            // set, to an empty string.
            val idVisitante = VisitantePrefs.getVisitante(this)?.idVisitante ?: ""
            bundle.putString("ARG_ID_FILTRO", idVisitante)
            frag.arguments = bundle
            supportFragmentManager.beginTransaction().add(R.id.content_frame, frag).commitNow()
        }
    }

    private fun setupToobar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val corPrimaria = CustomizacaoCliente(this).getCorPrimaria()
        val unwrappedDrawable = ResourcesCompat.getDrawable(resources, R.drawable.icon_nav_close, theme)
        val wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable!!)
        DrawableCompat.setTint(wrappedDrawable, corPrimaria)
        // Set on the action bar itself, after setSupportActionBar has installed the toolbar, so
        // the text appears on that toolbar.
        supportActionBar?.title = "Minhas publicações"
        supportActionBar?.setHomeAsUpIndicator(wrappedDrawable)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed();
        return true
    }
}
