/*
 * Hosts a MinhasInscricoesFragment subclass in a single-frame layout, under a toolbar titled "Meu
 * Evento" whose close icon is tinted with the client's primary colour. onCreate inflates the
 * layout and sets up the toolbar. Only on first creation does it add the nested fragment, handing
 * it the launching intent's extras. That fragment swaps in its own data source, built from every
 * stored programme group, and its own empty text.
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
import br.com.lannevio.evento.persistencia.dao.GrupoProgramacaoDAO
import br.com.lannevio.evento.persistencia.dao.ProgramacaoDAO
import br.com.lannevio.evento.persistencia.po.GrupoProgramacaoPO
import br.com.lannevio.evento.persistencia.to.ProgramacaoTO

class MeuEventoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ly_fragment)
        setupToobar()
        // Skipped when restoring from saved state, since the fragment manager re-creates the
        // fragment itself and adding another would stack a duplicate in content_frame.
        if (savedInstanceState == null) {
            val fragment = MeuEventoFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().add(R.id.content_frame, fragment as Fragment).commitNow()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    private fun setupToobar() {
        val toolbar = findViewById<Toolbar>(br.com.lannevio.forumdeacessoparagestores.R.id.toolbar)
        setSupportActionBar(toolbar)
        title = "Meu Evento"
        val corPrimaria = CustomizacaoCliente(this).getCorPrimaria();
        val unwrappedDrawable = ResourcesCompat.getDrawable(resources, R.drawable.icon_nav_close, theme)
        // Wrapping lets DrawableCompat apply the tint on older API levels; the !! throws if the
        // icon resource cannot be loaded.
        val wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable!!)
        DrawableCompat.setTint(wrappedDrawable, corPrimaria)
        supportActionBar?.setHomeAsUpIndicator(wrappedDrawable)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Nested rather than inner, so it holds no reference to the activity and the framework can
     * re-create it through its no-argument constructor.
     */
    class MeuEventoFragment : MinhasInscricoesFragment() {
        override fun getFilteredData(): List<ProgramacaoTO> {
            // Each stored group row becomes its transfer object, and the whole list goes to
            // findCompleted together with true.
            val grupos = GrupoProgramacaoDAO(context).findAll().map {  data: GrupoProgramacaoPO -> data.getGrupoProgramacaoTO() }
            return ProgramacaoDAO(context).findCompleted(grupos, true)
        }

        override fun getTextoVazio(): String {
            return "Você não tem nenhuma programação favorita";
        }
    }
}
