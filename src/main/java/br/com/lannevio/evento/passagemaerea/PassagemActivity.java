/*
 * Shows the flight-ticket feature as a tabbed screen: the activity supplies TabPassagemFrag, which
 * sets the screen title, sets up the host's shared TabLayout over a pager of ticket tabs, and
 * starts a background load whose completion refreshes the pager adapter. onAttach stores the
 * activity as TabLayoutManager, and onCreateView relies on that being done. onDestroy cancels the
 * load so a late result does not refresh a discarded adapter.
 */
package br.com.lannevio.evento.passagemaerea;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.base.FuncionalidadeActivity;
import br.com.lannevio.evento.base.TabLayoutManager;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.perfil.ColorHelper;
import br.com.lannevio.evento.persistencia.dao.MenuDAO;
import br.com.lannevio.evento.persistencia.po.MenuPO;
import br.com.lannevio.evento.persistencia.to.MenuTO;
import br.com.lannevio.evento.util.TintHelper;
import br.com.tcsistemas.common.string.StringHelper;

public class PassagemActivity extends FuncionalidadeActivity {

	@Override
	public Fragment getFragment() {
		Fragment tabPassagemFrag = new TabPassagemFrag();
		// The launching intent's extras become the fragment's arguments.
		tabPassagemFrag.setArguments(getIntent().getExtras());
		return tabPassagemFrag;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public static class TabPassagemFrag extends FragmentExtended {

		private TabLayout tabLayout;
		private ViewPager mPager;
		private TabLayoutManager tabLayoutManager;
		private ProcessoGetPassagem processoGetPassagem;

		@Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

			View retval = inflater.inflate(R.layout.ly_tab, null);

			CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getContext());
			MenuDAO menuDao = new MenuDAO((getContext()));
			MenuPO menuPO = menuDao
					.findByFuncionalidade(MenuTO.TIPO_MENU_PRINCIPAL, FuncionalidadeTP.PASSAGEM.getIdFuncionalidade());

			// The menu entry's label is used only when the entry exists and its label is not
			// blank; otherwise the customization default title is used.
			if(menuPO != null && menuPO.getMenuTO() != null && StringHelper.isNotBlank(menuPO.getMenuTO().getLabel())) {
				getActivity().setTitle(menuPO.getMenuTO().getLabel());
			}
			else {
				getActivity().setTitle(
						customizacaoCliente.getFuncionalidadeTitulo(FuncionalidadeTP.PASSAGEM));
			}

			// The TabLayout belongs to the host activity, obtained through the TabLayoutManager
			// stored in onAttach, which runs before onCreateView.
			tabLayout = tabLayoutManager.getTabLayout();

			tabLayout.setVisibility(TabLayout.VISIBLE);
			// A zero-height indicator hides the default underline; selection is shown by the
			// custom tab views instead.
			tabLayout.setSelectedTabIndicatorHeight(0);

			mPager = (ViewPager) retval.findViewById(R.id.pager);

			final PassagemTabAdapter adapter = new PassagemTabAdapter(this.getActivity(), this.getActivity().getSupportFragmentManager());
			mPager.setAdapter(adapter);

			tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

				@Override
				public void onTabSelected(TabLayout.Tab tab) {

					// Every selection restyles all tabs: the selected one gets white text on an
					// opaque background tinted with the primary color, the others get
					// primary-color text over the same background at 8% opacity.
					int pos = tab.getPosition();
					int qtdeTabs = tabLayout.getTabCount();

					for (int i = 0; i < qtdeTabs; i++) {

						TabLayout.Tab itemTab = tabLayout.getTabAt(i);
						View customView = itemTab.getCustomView();

						// A tab's custom view is inflated only the first time and reused on later
						// selections.
						if (customView == null) {
							customView = View.inflate(getContext(), R.layout.tab_background, null);
						}

						View viewBackGround = customView.findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.viewBackground);
						TextView txt = (TextView) customView.findViewById(br.com.lannevio.forumdeacessoparagestores.R.id.textTitulo);

						viewBackGround.setBackground(TintHelper
								.tintDrawable(getContext(), R.drawable.background_pager,
										ColorHelper.getCorPrimaria(getContext())));
						// The title comes from the pager adapter because the custom view replaces
						// the tab's default text.
						txt.setText(mPager.getAdapter().getPageTitle(i));

						if (pos == i) {
							txt.setTextColor(Color.WHITE);
							viewBackGround.setAlpha(1f);
						} else {
							txt.setTextColor(ColorHelper.getCorPrimaria(getContext()));
							viewBackGround.setAlpha(0.08f);
						}
						itemTab.setCustomView(customView);
					}
				}

				@Override
				public void onTabUnselected(TabLayout.Tab tab) {

				}

				@Override
				public void onTabReselected(TabLayout.Tab tab) {

				}
			});


			// Filling the tabs from the pager selects the current tab, so adding the listener
			// first lets the custom styling apply on first display.
			tabLayout.setupWithViewPager(mPager);

			processoGetPassagem = new ProcessoGetPassagem(getContext()) {
				@Override
				protected void onPostExecute(Boolean success) {
					super.onPostExecute(success);
					// A cancelled task skips the refresh.
					if (!isCancelled()) {
						adapter.updateContent();
					}
				}
			};
			// The thread-pool executor keeps this load from queuing behind other AsyncTasks on the
			// default serial executor.
			processoGetPassagem.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            return retval;
        }

		@Override
		public void onDestroy() {
			super.onDestroy();
			// The task is null if the view was never created.
			if (processoGetPassagem != null) {
				processoGetPassagem.cancel(true);
			}
		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			try {
				// A host that does not implement TabLayoutManager fails here with a message naming
				// the requirement.
				tabLayoutManager = (TabLayoutManager) activity;
			} catch (ClassCastException e) {
				throw new ClassCastException(
						"TabPassagemFrag: to use this fragment, an activity must implement TabLayoutManager");
			}
		}
	}
}
