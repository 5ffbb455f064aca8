/*
 * Hosts the question-sending screen. It sets the screen title, configures the toolbar up arrow,
 * and adds EnviarPerguntaFragment, passing along the launching intent's extras.
 */
package br.com.lannevio.evento.perguntas.novo;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.persistencia.dao.MenuDAO;
import br.com.lannevio.evento.persistencia.po.MenuPO;
import br.com.lannevio.evento.persistencia.to.MenuTO;
import br.com.tcsistemas.common.string.StringHelper;

public class EnviarPerguntaActivity extends AppCompatActivity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pergunta);
		CustomizacaoCliente c = new CustomizacaoCliente(this);
		MenuDAO menuDAO = new MenuDAO(this);
		// The title comes from the main-menu entry for the PERGUNTAS feature when that entry has a
		// non-blank label; otherwise it falls back to the client customization title.
		MenuPO po = menuDAO.findByFuncionalidade(MenuTO.TIPO_MENU_PRINCIPAL, FuncionalidadeTP.PERGUNTAS.getIdFuncionalidade());
		if (po != null && po.getMenuTO() != null && StringHelper.isNotBlank(po.getMenuTO().getLabel())) {
			setTitle(po.getMenuTO().getLabel());
		} else {
			setTitle(c.getFuncionalidadeTitulo(FuncionalidadeTP.PERGUNTAS));
		}

		Toolbar toolbar = (Toolbar) findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Drawable upArrow = toolbar.getNavigationIcon();
		// Drawable.setTint exists only from API 21, so on older devices the arrow keeps its
		// default colour.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			upArrow.setTint(Color.parseColor(EventoPrefs.getEvento(this).getCorPrimaria()));
		}

		// The fragment is added only on first creation; after recreation the fragment manager
		// restores it, so adding it again would create a duplicate.
		if (savedInstanceState == null) {
			Fragment fragment = new EnviarPerguntaFragment();
			// The extras may carry PalestranteTO and ProgramacaoTO, which the fragment reads as
			// arguments.
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment).commit();
		}
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return false;
	}
}
