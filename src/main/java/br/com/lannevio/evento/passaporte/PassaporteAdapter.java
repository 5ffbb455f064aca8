/*
 * Builds one passport grid cell per sponsor. A cell holds the sponsor's logo, loaded from the file
 * domain under "expositores/", and a checked or unchecked look. Checked cells show a check mark
 * tinted with the primary color, hide the frame and keep the logo fully opaque. Unchecked cells
 * show the frame and fade the logo to 0.2 alpha.
 */
package br.com.lannevio.evento.passaporte;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.lannevio.androidlib.AndroidUtils;
import br.com.lannevio.androidlib.FieldHelper;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.persistencia.to.PatrocinadorTO;
import br.com.lannevio.evento.util.TintHelper;
import br.com.tcsistemas.common.string.StringHelper;

import com.androidquery.AQuery;

import java.util.List;

public class PassaporteAdapter extends ArrayAdapter<PatrocinadorTO> {

    public PassaporteAdapter(Context context, List<PatrocinadorTO> resource) {
        // The -1 resource id is never inflated because getView below inflates its own layout.
        super(context, -1, resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.ly_item_passaporte, null);
        }

        PatrocinadorTO patrocinadorTO = getItem(position);

        AQuery aQuery = new AQuery(view);
        // No logo name: the spinner and the image are both hidden instead of loading anything.
        if (StringHelper.isNotBlank(patrocinadorTO.getLogo())) {
            CustomizacaoCliente customizacaoCliente = new CustomizacaoCliente(getContext());

            // Loaded with the memory cache off and the file cache on, downsampled to an 80dp
            // width, with no fallback image.
            String url = customizacaoCliente.getDominioArquivos() + "expositores/"
                    + patrocinadorTO.getLogo();
            ((AQuery) aQuery.id(R.id.image).progress(br.com.lannevio.forumdeacessoparagestores.R.id.progress)).image(url, false, true,
                    (int) AndroidUtils.pxFromDp(getContext(), 80), 0);
        } else {
            ((AQuery) aQuery.id(br.com.lannevio.forumdeacessoparagestores.R.id.progress)).visibility(View.GONE);
            ((AQuery) aQuery.id(R.id.image).progress(br.com.lannevio.forumdeacessoparagestores.R.id.progress)).visibility(View.GONE);
        }

        View image = aQuery.id(R.id.image).getView();
        // Each branch sets both layoutSucesso and image_moldura, so a reused view never keeps the
        // previous item's state.
        if (patrocinadorTO.getCheckedAsBoolean()) {
            Drawable drawable = TintHelper.tintDrawable(view.getContext(), R.drawable.icon_passaporte_check, new CustomizacaoCliente(view.getContext()).getCorPrimaria());
            ((AQuery)aQuery.id(R.id.image_sucesso)).image(drawable);
            ((AQuery)aQuery.id(R.id.layoutSucesso)).visible();
            ((AQuery)aQuery.id(R.id.image_moldura)).invisible();
            FieldHelper.setAlpha(image, 1);
        } else {
            ((AQuery)aQuery.id(R.id.layoutSucesso)).invisible();
            ((AQuery)aQuery.id(R.id.image_moldura)).visible();
            FieldHelper.setAlpha(image, 0.2f);
        }

        return view;

    }
}
