/*
 * Shows one speaker's detail screen: name, biography, contact list, photo and the sessions they
 * take part in, with a favorite toggle in the menu. The activity passes its intent extras to Frag
 * as arguments, and Frag reads the PalestranteTO parcelable from them. fillField fills the views,
 * and onCreateOptionsMenu sets the star from the favorite flag. Toggling the favorite writes the
 * record to the database and broadcasts the favorites update action. A session row opens the
 * session detail only when the arguments carry "param_origem_listagem".
 */
package br.com.lannevio.evento.palestrante;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import br.com.lannevio.androidlib.AndroidUtils;
import br.com.lannevio.evento.Actions;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.base.FuncionalidadeActivity;
import br.com.lannevio.evento.persistencia.dao.PalestranteDAO;
import br.com.lannevio.evento.persistencia.dao.ProgramacaoDAO;
import br.com.lannevio.evento.persistencia.po.PalestrantePO;
import br.com.lannevio.evento.persistencia.to.PalestranteTO;
import br.com.lannevio.evento.persistencia.to.ProgramacaoTO;
import br.com.lannevio.evento.programacao.ProgramacaoAdapter;
import br.com.lannevio.evento.programacao.detalhe.DetalheProgramacaoActivity;
import br.com.tcsistemas.common.string.StringHelper;

import com.androidquery.AQuery;

import java.util.List;

public class DetalhePalestranteActivity extends FuncionalidadeActivity {
   @Override
    public Fragment getFragment() {
        // The extras must hold the PalestranteTO under its simple class name, because Frag reads
        // it from its arguments in onCreateView.
        Fragment frag = new Frag();
        frag.setArguments(getIntent().getExtras());
        return frag;
    }

    public static class Frag extends FragmentExtended {

        private View viewPrincipal;
        private PalestranteTO palestranteTO;

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        getActivity().setTitle(R.string.titulo_palestrantes);
            viewPrincipal = inflater.inflate(R.layout.ly_detalhe_palestrante, null);
            // The speaker must be present here, because fillField and the menu methods read it
            // without a null check.
            palestranteTO = getArguments().getParcelable(PalestranteTO.class.getSimpleName());

            fillField();

            // The menu is requested after palestranteTO is set, because onCreateOptionsMenu reads
            // its favorite flag.
            setHasOptionsMenu(true);

            return viewPrincipal;
        }

        private void fillField() {
            AQuery aQuery = new AQuery(viewPrincipal);

            aQuery.id(R.id.textviewNome).text(palestranteTO.getNomeCompleto(getContext()));
            aQuery.id(R.id.textviewBiografia).text(palestranteTO.getBiografia());

            final ContatoPalestranteAdapter adapter = new ContatoPalestranteAdapter(getContext(), palestranteTO);
            // The same adapter is both the data source and the click handler, so tapping a contact
            // row runs its onItemClick.
            aQuery.id(R.id.listviewContatos).adapter(adapter).itemClicked(adapter);
            // Called after the adapter is set, so the helper has the contact rows available when
            // it runs.
            AndroidUtils.setListViewHeightBasedOnChildren(aQuery.getListView());

            // With no contact channel, the contact section and both of its dividers are hidden.
            if (adapter.isEmpty()) {
                aQuery.id(R.id.secao_contatos).gone();
                aQuery.id(R.id.divider_contatos_top).gone();
                aQuery.id(R.id.divider_contatos_bottom).gone();
            }

            String url = palestranteTO.getAvatarMaior();

            // The photo loads only when a URL exists and the device is online or AQuery already
            // has the image cached. The flags skip the memory cache and use the file cache, and in
            // the other case both the image and its progress view are hidden.
            if (StringHelper.isNotBlank(url) && (isOnline() || aQuery.getCachedImage(url) != null)) {
                aQuery.id(R.id.imageBanner).progress(br.com.lannevio.forumdeacessoparagestores.R.id.progress).image(url, false, true);
            } else {
                aQuery.id(br.com.lannevio.forumdeacessoparagestores.R.id.progress).gone();
                aQuery.id(R.id.imageBanner).gone();
            }

            ProgramacaoDAO programacaoDAO = new ProgramacaoDAO(getContext());
            // Sessions are looked up locally for this speaker, so the list reflects only what has
            // already been synced.
            List<ProgramacaoTO> listaProgramacao = programacaoDAO.findByPalestrantes(palestranteTO);

            final ProgramacaoAdapter programacaoAdapter = new ProgramacaoAdapter(getContext(), listaProgramacao, false);
            programacaoAdapter.setShowTitleSingleLine(true);
            aQuery.id(R.id.listView).adapter(programacaoAdapter).itemClicked(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = getArguments();
                    // A session detail opens only when the screen was reached with
                    // "param_origem_listagem" in its arguments, and sessions without a local id
                    // are skipped.
                    if (bundle.containsKey("param_origem_listagem")) {
                        ProgramacaoTO programacaoTO = (ProgramacaoTO) programacaoAdapter.getItem(position);
                        if (programacaoTO.getId() != null) {
                            Intent intent = new Intent(getActivity(), DetalheProgramacaoActivity.class);
                            intent.putExtra(ProgramacaoTO.class.getSimpleName(), programacaoTO);
                            startActivity(intent);
                        }
                    }
                }
            });

            // Runs again for the session list, which is now the list view selected by aQuery.
            AndroidUtils.setListViewHeightBasedOnChildren(aQuery.getListView());
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            // Clears any items already in the menu before inflating, so the favorite menu is the
            // only one shown.
            menu.clear();
            inflater.inflate(R.menu.menu_favorite, menu);

            MenuItem menuFavorite = menu.findItem(R.id.menu_favorite);

            // A null favorite counts as not favorite and shows the gray star.
            if (palestranteTO.getFavorito() != null && palestranteTO.getFavorito()) {
                menuFavorite.setIcon(R.drawable.icon_star_yellow);
            } else {
                menuFavorite.setIcon(R.drawable.icon_star_gray);
            }

        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {

            if (item.getItemId() == R.id.menu_favorite) {
                Boolean favorite;

                // A null flag becomes true, so the toggle runs null→true, true→false, false→true,
                // and the first tap always marks the speaker as a favorite.
                if (palestranteTO.getFavorito() != null) {
                    favorite = !palestranteTO.getFavorito();
                } else {
                    favorite = true;
                }

                palestranteTO.setFavorito(favorite);

                PalestranteDAO palestranteDAO = new PalestranteDAO(getContext());
                // The new flag is saved right away, before the icon and toast change.
                palestranteDAO.update(new PalestrantePO(palestranteTO));

                if (palestranteTO.getFavorito()) {
                    item.setIcon(R.drawable.icon_star_yellow);
                    toastResource(R.string.palestrante_add_favoritos);
                } else {
                    item.setIcon(R.drawable.icon_star_gray);
                    toastResource(R.string.palestrante_del_favoritos);
                }

                Intent intent = new Intent();
                intent.setAction(Actions.getActionUpdatePalestranteFavoritos());
                // Broadcasts the favorites update action so receivers registered for it can react.
                getActivity().sendBroadcast(intent);

                return true;
            }

            // Any other menu item goes to the default handling.
            return super.onOptionsItemSelected(item);
        }
    }
}
