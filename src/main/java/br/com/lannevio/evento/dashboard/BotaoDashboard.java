/*
 * Describes one dashboard button and binds it into one of the two slots of a row view. A button
 * has colors, an icon from a resource or a URL, a label, a target feature and an optional badge.
 * Slot index 0 uses the views with suffix 1, and any other index uses those with suffix 2.
 * preencheBotao does the full binding, including the click handler. atualizaBadge later refreshes
 * only the badge on a view already bound. Every field is final, so a button's look is fixed at
 * construction.
 */
package br.com.lannevio.evento.dashboard;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.ImageViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.base.OpenClickListener;
import br.com.lannevio.evento.common.FuncionalidadeTP;
import br.com.lannevio.evento.util.SizeUnitUtils;
import br.com.lannevio.evento.weblink.WebLinkActivity;

import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class BotaoDashboard {
    /**
     * Passed to Color.parseColor, so a value it cannot parse makes binding throw
     * IllegalArgumentException.
     */
    private final String corTexto;
    /**
     * A color value given to setBackgroundColor, not a resource id.
     */
    private final int background;
    /**
     * Drawable resource id; 0 when the button was built from a URL.
     */
    private final int icone;
    /**
     * When not empty, this takes precedence over icone.
     */
    private final String iconeUrl;
    private final String texto;


    private final FuncionalidadeTP funcionalidadeTP;
    private final BadgeLoader badgeLoader;
    /**
     * Sent to the opened screen only for HISTORINHA buttons.
     */
    private final String idRegistro;
    /**
     * True skips tinting the icon with corTexto.
     */
    private final boolean deveManterCorOriginal;


    /**
     * Resource icon, no badge.
     */
    public BotaoDashboard(
            int background,
            int icone,
            String texto,
            FuncionalidadeTP funcionalidadeTP,
            String corTexto) {

        this.background = background;
        this.icone = icone;
        this.iconeUrl = null;
        this.idRegistro = null;
        this.deveManterCorOriginal = false;
        this.texto = texto;
        this.funcionalidadeTP = funcionalidadeTP;
        this.badgeLoader = null;
        this.corTexto = corTexto;
    }

    /**
     * URL icon, no badge.
     */
    public BotaoDashboard(
            int background,
            String iconeUrl,
            boolean deveManterCorOriginal,
            String idRegistro,
            String texto,
            FuncionalidadeTP funcionalidadeTP,
            String corTexto) {

        this.background = background;
        this.iconeUrl = iconeUrl;
        this.icone = 0;
        this.deveManterCorOriginal = deveManterCorOriginal;
        this.idRegistro = idRegistro;
        this.texto = texto;
        this.funcionalidadeTP = funcionalidadeTP;
        this.badgeLoader = null;
        this.corTexto = corTexto;
    }

    /**
     * Resource icon with a badge source.
     */
    public BotaoDashboard(
            int background,
            int icone,
            String texto,
            FuncionalidadeTP funcionalidadeTP,
            BadgeLoader badgeLoader,
            String corTexto) {

        this.background = background;
        this.icone = icone;
        this.iconeUrl = null;
        this.idRegistro = null;
        this.deveManterCorOriginal = false;
        this.texto = texto;
        this.funcionalidadeTP = funcionalidadeTP;
        this.badgeLoader = badgeLoader;
        this.corTexto = corTexto;
    }

    /**
     * URL icon with a badge source.
     */
    public BotaoDashboard(
            int background,
            String iconeUrl,
            boolean deveManterCorOriginal,
            String idRegistro,
            String texto,
            FuncionalidadeTP funcionalidadeTP,
            BadgeLoader badgeLoader,
            String corTexto) {
        this.background = background;
        this.icone = 0;
        this.iconeUrl = iconeUrl;
        this.idRegistro = idRegistro;
        this.deveManterCorOriginal = deveManterCorOriginal;
        this.texto = texto;
        this.funcionalidadeTP = funcionalidadeTP;
        this.badgeLoader = badgeLoader;
        this.corTexto = corTexto;
    }

    public void preencheBotao(View view, int i) {
        ImageView imageView;
        if (i == 0)
            imageView = (ImageView) view.findViewById(R.id.imageview1);
        else
            imageView = (ImageView) view.findViewById(R.id.imageview2);

        // If the slot's image view is missing or has no drawable yet, nothing is bound: text,
        // badge, background and click stay untouched.
        if (imageView != null && imageView.getDrawable() != null) {
            if(!deveManterCorOriginal){
                // The tint is applied before the image is set, so URL icons get it too unless
                // deveManterCorOriginal is set.
                ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(Color.parseColor(corTexto)));
            }

            if(!TextUtils.isEmpty(iconeUrl)){
                // The downloaded icon is resized to a 75dp square before display.
                int tamanhoIcone = SizeUnitUtils.dpToPx(imageView.getResources(), 75);
                Picasso.with(imageView.getContext())
                        .load(iconeUrl)
                        .resize(tamanhoIcone, tamanhoIcone)
                        .noFade()
                        .into(imageView);
            }else{
                imageView.setImageResource(icone);
            }

            TextView badge;
            if (i == 0)
                badge = (TextView) view.findViewById(R.id.badge1);
            else
                badge = (TextView) view.findViewById(R.id.badge2);
            // Same logic as atualizaBadge. A null text hides the badge, and so does a missing
            // loader.
            if (badgeLoader != null) {
                String textoBadge = badgeLoader.loadText(view.getContext());
                if (textoBadge != null) {
                    badge.setText(textoBadge);
                    badge.setVisibility(View.VISIBLE);
                } else {
                    badge.setVisibility(View.GONE);
                }
            } else {
                badge.setVisibility(View.GONE);
            }

            TextView textView;
            if (i == 0)
                textView = (TextView) view.findViewById(R.id.textview1);
            else
                textView = (TextView) view.findViewById(R.id.textview2);
            textView.setText(texto);
            textView.setTextColor(Color.parseColor(corTexto));

            // Colors the whole slot view, not just the icon.
            view.setBackgroundColor(background);

            OpenClickListener openClickListener;
            // Only HISTORINHA buttons with a non-empty idRegistro pass it as an extra to the
            // opened activity. All other buttons open their activity with no parameters.
            if (funcionalidadeTP == FuncionalidadeTP.HISTORINHA && !TextUtils.isEmpty(idRegistro)) {
                Map<String, String> parametros = new HashMap<>();
                parametros.put(WebLinkActivity.EXTRA_ID_REGISTRO, idRegistro);
                openClickListener = new OpenClickListener(funcionalidadeTP.getActivityClass(), parametros);
            } else {
                openClickListener = new OpenClickListener(funcionalidadeTP.getActivityClass());
            }
            view.setOnClickListener(openClickListener);
        }
    }

    /**
     * Unlike preencheBotao, this does not check the image view, so the slot's badge view must
     * exist or the call fails with NullPointerException.
     */
    public void atualizaBadge(View view, int i) {
        TextView badge;
        if (i == 0)
            badge = (TextView) view.findViewById(R.id.badge1);
        else
            badge = (TextView) view.findViewById(R.id.badge2);
        if (badgeLoader != null) {
            String textoBadge = badgeLoader.loadText(view.getContext());
            if (textoBadge != null) {
                badge.setText(textoBadge);
                badge.setVisibility(View.VISIBLE);
            } else {
                badge.setVisibility(View.GONE);
            }
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    public int getIcone() {
        return icone;
    }

    public String getTexto() {
        return texto;
    }

    public FuncionalidadeTP getFuncionalidadeTP() {
        return funcionalidadeTP;
    }

    /**
     * Called synchronously on the thread that runs preencheBotao or atualizaBadge, each time
     * either is called.
     */
    public interface BadgeLoader {
        /**
         * O {@code Context} desta view
         *
         * @param context
         * @return Value null makes the badge disappear
         */
        @Nullable
        String loadText(@NonNull Context context);
    }
}
