package br.com.lannevio.evento.perfil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;

import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.login.LoginActivity;
import br.com.lannevio.evento.multievento.MultiEventoActivity;
import br.com.lannevio.evento.multievento.OnEventoSelectedListener;
import br.com.lannevio.evento.persistencia.dao.EventoDAO;
import br.com.lannevio.evento.splashscreen.SplashActivity;

import static org.robolectric.Shadows.shadowOf;

/** The steps before the profile, run through the app's own screens: first start, login, choosing an event. */
final class PerfilTestSupport {

    private PerfilTestSupport() {
    }

    /**
     * On a device Retrofit sees the VM named "Dalvik" and answers on the main thread; under Robolectric it would answer on
     * OkHttp's thread. Retrofit picks its platform once, from that name: it is shown "Dalvik" just for that (OkHttp picks its
     * own platform first, from the real name).
     */
    static void retrofitComoNoAparelho() {
        okhttp3.internal.platform.Platform.get();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new retrofit2.Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** First start (configuration), then the login screen with this e-mail and password; returns the screen the login opens. */
    static Intent entrar(String email, String senha) throws Exception {
        retrofitComoNoAparelho();
        TestSupport.startServer();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        TestSupport.settle(200);
        ((EditText) login.findViewById(br.com.lannevio.evento.R.id.email)).setText(email);
        ((EditText) login.findViewById(br.com.lannevio.evento.R.id.senha)).setText(senha);
        login.findViewById(br.com.lannevio.evento.R.id.button).performClick();
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** The event hub after the login, then the event with this code chosen as its list does; returns the hub. */
    static MultiEventoActivity escolherEvento(String codigo) throws Exception {
        MultiEventoActivity hub = Robolectric.buildActivity(MultiEventoActivity.class).setup().get();
        TestSupport.waitFor(() -> new EventoDAO(hub).findByChaveExterna(codigo) != null);
        new OnEventoSelectedListener(hub, new Bundle()).onEventoSelected(codigo);
        TestSupport.waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        return hub;
    }

    /** Clicks the visible row that shows this text (the text view or its nearest clickable parent). */
    static void clicar(Activity activity, String texto) {
        View v = achar(activity.getWindow().getDecorView(), texto);
        if (v == null) {
            throw new AssertionError("\"" + texto + "\" not on screen:\n" + TestSupport.screenText(activity));
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View achar(View view, String texto) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && texto.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = achar(((ViewGroup) view).getChildAt(i), texto);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
