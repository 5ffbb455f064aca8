/*
 * Hosts CentralArquivosFragment in a single container and hands it the launching intent's extras
 * as its arguments.
 */
package br.com.lannevio.evento.centralarquivos.central

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import br.com.lannevio.evento.R

class CentralArquivosActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_with_fragment)

        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            val centralArquivosFragment = CentralArquivosFragment()
            val extras = intent.extras
            centralArquivosFragment.arguments = extras

            supportFragmentManager
                    ?.beginTransaction()
                    ?.add(R.id.content, centralArquivosFragment)
                    ?.commit()
        }
    }

    /**
     * Up navigation behaves like Back.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }


}
