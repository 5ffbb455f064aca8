/*
 * Builds and shows the app's alert and confirmation dialogs and builds its progress dialogs.
 * Buttons and spinners are tinted with the primary colour of the event stored in EventoPrefs, or
 * with the CustomizacaoCliente colour when no event or no event colour is stored. Button colours
 * are applied in an OnShowListener because the dialog's buttons can be fetched only after the
 * dialog has been built by show. The message dialogs can't be cancelled by back or an outside
 * touch and close only through their OK button. Progress dialogs are returned unshown, so callers
 * decide when to show and dismiss them.
 */
package br.com.lannevio.evento.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.R;
import br.com.lannevio.evento.configuracao.CustomizacaoCliente;
import br.com.tcsistemas.common.string.StringHelper;

public class AlertAndroid {

    /**
     * Shows an alert whose text comes from a string resource, titled with dialog_alerta.
     */
    public static void showMessageDialog(final Context context, int messageId) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);

        builder.setMessage(messageId);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setTitle(R.string.dialog_alerta);

        final AlertDialog alert = builder.create();
        alert.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                int corPositiveButton;
                // The event colour is used only when an event exists and its colour is not blank;
                // otherwise the customization colour is used and must parse.
                if(EventoPrefs.getEvento(context) != null && StringHelper.isNotBlank(EventoPrefs.getEvento(context).getCorPrimaria())) {
                    corPositiveButton = Color.parseColor(EventoPrefs.getEvento(context).getCorPrimaria());
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(corPositiveButton);
                    alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(corPositiveButton);
                }else{
                    corPositiveButton = Color.parseColor(new CustomizacaoCliente(context).getCorPrincipal());
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(corPositiveButton);
                    alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(corPositiveButton);
                }
            }
        });

        //Ignora o botao de busca
        alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the search key so it can't act on the dialog, and every
                // other key goes on to default handling.
                if(keyCode == KeyEvent.KEYCODE_SEARCH){
                    return true;
                }
                return false;
            }
        });

        alert.show();
    }

    /**
     * Same dialog as the resource-id overload, but with literal message text.
     */
    public static void showMessageDialog(final Context context, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);

        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setTitle(R.string.dialog_alerta);

        final AlertDialog alert = builder.create();
        alert.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                int corPositiveButton;
                if(EventoPrefs.getEvento(context) != null && StringHelper.isNotBlank(EventoPrefs.getEvento(context).getCorPrimaria())) {
                    corPositiveButton = Color.parseColor(EventoPrefs.getEvento(context).getCorPrimaria());
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(corPositiveButton);
                    alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(corPositiveButton);
                }else{
                    corPositiveButton = Color.parseColor(new CustomizacaoCliente(context).getCorPrincipal());
                    alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(corPositiveButton);
                    alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(corPositiveButton);
                }
            }
        });

        //Ignora o botao de busca
        alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_SEARCH){
                    return true;
                }
                return false;
            }
        });

        alert.show();
    }

    /**
     * Shows a yes/no confirmation titled with the stored event's title, or with the app name when
     * no event is stored. The positive slot holds the nao label with no listener, so it only
     * closes the dialog. The sim label sits in the negative slot and triggers the caller's
     * listener, which therefore receives which == DialogInterface.BUTTON_NEGATIVE.
     */
    public static void showConfirmDialog(final Context context, int message, DialogInterface.OnClickListener listener) {

        String tituloPadrao = new CustomizacaoCliente(context).getAppName();
        if(EventoPrefs.getEvento(context) != null){
            tituloPadrao = EventoPrefs.getEvento(context).getTitulo();
        }
        // Uses the framework AlertDialog, not the support one used by the message dialogs.
        final android.app.AlertDialog alert = new android.app.AlertDialog.Builder(context)
                        .setMessage(context.getString(message)).setTitle(tituloPadrao)
                        .setPositiveButton(R.string.nao, null).setNegativeButton(R.string.sim, listener)
                        .create();

        alert.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                // The fallback colour is parsed first and replaced if an event with a colour exists,
                // so the customization colour must always parse.
                int corPositiveButton = Color.parseColor(new CustomizacaoCliente(context).getCorPrincipal());
                if(EventoPrefs.getEvento(context) != null && StringHelper.isNotBlank(EventoPrefs.getEvento(context).getCorPrimaria())) {
                    corPositiveButton = Color.parseColor(EventoPrefs.getEvento(context).getCorPrimaria());
                }
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(corPositiveButton);
                alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(corPositiveButton);
            }
        });
        alert.show();
    }

    /**
     * Returns an unshown progress dialog with a message from a resource. On API 21 and above its
     * spinner is tinted with the event colour, or with the customization colour when the event has
     * none.
     */
    public static ProgressDialog getProgressDialog(final Context context, int messageId, boolean cancelable){

        ProgressDialog progressDialog = new ProgressDialog(context);
        if (Build.VERSION.SDK_INT >= 21) { //Lollipop
            int corTint;
            boolean isPintarCor = false;
            if(EventoPrefs.getEvento(context) != null && StringHelper.isNotBlank(EventoPrefs.getEvento(context).getCorPrimaria())) {
                corTint = Color.parseColor(EventoPrefs.getEvento(context).getCorPrimaria());
                isPintarCor = true;
            }else{
                if(StringHelper.isNotBlank(new CustomizacaoCliente(context).getCorPrincipal())){
                    corTint = Color.parseColor(new CustomizacaoCliente(context).getCorPrincipal());
                    isPintarCor = true;
                }else{
                    // White marks that no colour was found.
                    corTint = Color.WHITE;
                }
            }
            // A colour that parses to pure white counts as no colour: an event colour of #FFFFFF
            // equals Color.WHITE, so the default spinner is kept.
            if(isPintarCor && corTint != Color.WHITE) {
                ProgressBar progressBar = new ProgressBar(context); //Apenas criando o progress para pegar o drawable com as cores padroes
                // mutate() gives this drawable its own state so the tint doesn't spread to other
                // spinners sharing it, and setTint needs API 21, hence the version check.
                Drawable drawable = progressBar.getIndeterminateDrawable().mutate();
                drawable.setTint(corTint);
                progressDialog.setIndeterminateDrawable(drawable);
            }
        }
        progressDialog.setMessage(context.getString(messageId));
        progressDialog.setCancelable(cancelable);

        return progressDialog;
    }

    /**
     * Returns an unshown progress dialog with the default loading message, and on API 21 and above
     * the spinner is always tinted white.
     */
    public static ProgressDialog getProgressDialog(final Context context, boolean cancelable){

        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.carregando_));
        progressDialog.setCancelable(cancelable);

        if (Build.VERSION.SDK_INT >= 21) { //Lollipop
            ProgressBar progressBar = new ProgressBar(context); //Apenas criando o progress para pegar o drawable com as cores padroes
            Drawable drawable = progressBar.getIndeterminateDrawable().mutate();
            drawable.setTint(Color.parseColor("#FFFFFF"));
            progressDialog.setIndeterminateDrawable(drawable);
        }

        return progressDialog;
    }

}
