package br.com.lannevio.evento.blocodenotas.list

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import br.com.lannevio.evento.R

/**
 * Screen of the notebooks (FuncionalidadeTP.BLOCO_NOTAS): hosts ListaBlocoDeNotasFragment, which
 * sets up the toolbar itself.
 */
class ListaBlocoDeNotasActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_lista_bloco_de_notas)

        // On recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.content_frame, ListaBlocoDeNotasFragment())
                    .commit()
        }
    }

    /**
     * Up behaves exactly like back.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
