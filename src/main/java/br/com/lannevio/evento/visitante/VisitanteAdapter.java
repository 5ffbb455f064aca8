/*
 * Binds each VisitanteTO to a two-line list row with a thumbnail, and filters visitors by text.
 * getView reuses the row view and loads the visitor's photo through AQuery from the client's file
 * domain when it can. It then fills the name line and the company/position line. match tests one
 * visitor against a search term across four text fields.
 */
package br.com.lannevio.evento.visitante;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.lannevio.androidlib.widget.ListBaseAdapter;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.persistencia.to.VisitanteTO;
import br.com.tcsistemas.common.string.StringHelper;

import com.androidquery.AQuery;

import java.util.List;

public class VisitanteAdapter extends ListBaseAdapter<VisitanteTO> {

    final int imageWidth = 45;
    final int fotoWidthPx;

    public VisitanteAdapter(final Context context, final List<VisitanteTO> entities) {
        super(context, entities);

        // Thumbnail target width is 49 dp converted to pixels for the current screen; at density
        // 2.0 that is 98 px, and the cast drops any fraction.
        fotoWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 49, context.getResources().getDisplayMetrics());
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final VisitanteTO entity = getItem(position);

        // A row is inflated only when no recycled view is handed in, so every field below must be
        // set on each call to overwrite the previous visitor's values.
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.ly_item_2_linhas_miniatura, null);
        }

        CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(context);

        String link = customizacaoCliente.getDominioArquivos() + "visitantes/" + entity.getImagem();

        final AQuery aquery = new AQuery(convertView);

        // The remote photo is requested only when the visitor has an image name and the device is
        // either online or already has this URL in AQuery's cache. Otherwise the placeholder is
        // shown and the spinner is hidden so it does not keep spinning.
        if (StringHelper.isNotBlank(entity.getImagem())
                && (FragmentExtended.isOnline(context) || aquery.getCachedImage(link) != null)) {
            // AQuery arguments: memory cache off, file cache on, bitmap downsampled to
            // fotoWidthPx, and user_default shown if loading fails.
            aquery.id(R.id.imageMiniatura).progress(br.com.lannevio.forumdeacessoparagestores.R.id.progress).image(link, false,
                    true, fotoWidthPx, R.drawable.user_default);
        } else {
            aquery.id(R.id.imageMiniatura).image(R.drawable.user_default);
            aquery.id(br.com.lannevio.forumdeacessoparagestores.R.id.progress).gone();
        }

        aquery.id(R.id.imageFavorite).visibility(View.GONE);

        String title = entity.getNomeCompleto(context);

        // Removes only one leading space: " Ana" becomes "Ana", while "  Ana" keeps one space.
        if (StringHelper.isNotBlank(title) && title.charAt(0) == ' ') {
            title = title.substring(1);
        }

        aquery.id(R.id.textview1).text(title);

        String empresaCargo = StringHelper.mergeSeparator(" - ", entity.getEmpresa(), entity.getCargo());
        // The true flag hides the second line when the combined text is empty; visible() comes
        // first so a recycled row hidden for an earlier visitor shows again.
        aquery.id(R.id.textview2).visible().text(empresaCargo, true);

        return convertView;

    }

    @Override
    public boolean match(final VisitanteTO entity, final String upperCase) {

        if (entity.getNome() != null) {
            if (entity.getNome().toUpperCase().contains(upperCase.toUpperCase())) {
                return true;
            }
        }

        if (entity.getSobrenome() != null) {
            if (entity.getSobrenome().toUpperCase().contains(upperCase.toUpperCase())) {
                return true;
            }
        }

        if (entity.getEmpresa() != null) {
            if (entity.getEmpresa().toUpperCase().contains(upperCase.toUpperCase())) {
                return true;
            }
        }

        if (entity.getEspecialidade() != null) {
            if (entity.getEspecialidade().toUpperCase().contains(upperCase.toUpperCase())) {
                return true;
            }
        }

        return false;
    }
}
