/*
 * Renders one carousel slide from the CarrosselTO passed in its arguments under paramCarrosselTO.
 * Picasso fetches the image from the client's file domain plus carrossel/ and the image name, and
 * the progress view is hidden once it loads. When the record names a feature other than HOME,
 * tapping the slide opens that feature's activity, passing the record id as idRegistroParam if one
 * is present.
 */
package br.com.lannevio.evento.carrossel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.FragmentExtended;
import br.com.lannevio.evento.base.OpenClickListener;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.lannevio.evento.persistencia.to.CarrosselTO;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class CarouselFuncionalidadeFragment extends FragmentExtended {
	private CarrosselTO carrosselTO;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The key must match the one the pager adapter uses when it builds the arguments.
		carrosselTO = (CarrosselTO) getArguments().getSerializable(
				"paramCarrosselTO");

		View view = inflater.inflate(R.layout.ly_item_carousel, null);

        ImageOptions options = new ImageOptions();
        options.memCache = true;
        options.fileCache = true;
        final AQuery aq = new AQuery(view);

        CustomizacaoCliente cliente = new CustomizacaoCliente(getContext());
        ImageView mImage  = aq.id(R.id.image).getImageView();
        Picasso.with(getContext()).load(cliente.getDominioArquivos() + "carrossel/" + carrosselTO.getImagem()).into(mImage, new Callback() {
            @Override
            public void onSuccess() {
                aq.id(br.com.lannevio.forumdeacessoparagestores.R.id.progress).gone();
            }

            @Override
            public void onError() {

            }
        });

		if (carrosselTO.getIdFuncionalidade() != null) {
			// idFuncionalidade must hold a decimal integer, since Integer.parseInt throws
			// otherwise. A null result or HOME leaves the slide without a click listener.
			FuncionalidadeTP func = FuncionalidadeTP.parseFuncionalidade(Integer
					.parseInt(carrosselTO.getIdFuncionalidade()));
			if (func != null && func != FuncionalidadeTP.HOME) {
				Map<String, String> extras = new HashMap<String, String>();
				if (carrosselTO.getIdRegistro() != null) {
					extras.put("idRegistroParam", carrosselTO.getIdRegistro());
				}
				view.setOnClickListener(new OpenClickListener(func
						.getActivityClass(), extras));
			}
		}

		return view;
	}
}
