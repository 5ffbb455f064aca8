package br.com.lannevio.evento.documento;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.ref.WeakReference;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import br.com.lannevio.evento.EventoPrefs;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.VisitantePrefs;
import br.com.lannevio.evento.dashboard.MainActivity;
import br.com.lannevio.evento.persistencia.dao.MenuDAO;
import br.com.lannevio.evento.persistencia.to.EventoTO;
import br.com.lannevio.evento.persistencia.to.MenuTO;
import br.com.lannevio.evento.persistencia.to.VisitanteTO;
import br.com.lannevio.evento.splashscreen.SplashActivity;

import static org.robolectric.Shadows.shadowOf;

/** What the document, file centre and notebook tests share: a visitor inside event 1, and finding views by text. */
public final class ArquivosTestSupport {

    private ArquivosTestSupport() {
    }

    /**
     * The state the app has when a visitor opens a feature: the configuration the splash downloads, Maria
     * (visitor 1, id 101 in event 1) and event 1 in the prefs as the login and the event choice write them,
     * then the dashboard's first open (initial import of the agenda, documents and speakers, and the menus).
     * The stand-in must be started (TestSupport.startServer) before.
     */
    public static Context entrar() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        VisitanteTO visitante = new VisitanteTO();
        visitante.setCodigo("1");
        visitante.setIdVisitante("101");
        visitante.setNome("Maria");
        visitante.setEmail("maria@eventos.example");
        VisitantePrefs.setVisitante(context, visitante);
        EventoTO evento = new EventoTO();
        evento.setCodigo("1");
        evento.setTitulo("Fórum de Acesso para Gestores 2030");
        evento.setCorPrimaria("#006fba");
        EventoPrefs.setEvento(context, evento);
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitFor(() -> EventoPrefs.getEvento(context).isImportado()
                && !new MenuDAO(context).findAll(MenuTO.TIPO_MENU_DASHBOARD).isEmpty());
        while (shadowOf(splash).getNextStartedActivity() != null) {
            // the screens those steps opened are not what the test looks at
        }
        return context;
    }

    /** A photo (a small JPEG) in this folder, as a camera or gallery app hands one over. */
    public static File foto(File pasta, String nome) throws Exception {
        BufferedImage imagem = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        imagem.setRGB(10, 10, 0x2e7d32);
        File arquivo = new File(pasta, nome);
        ImageIO.write(imagem, "jpg", arquivo);
        return arquivo;
    }

    /** The row (child of a list) holding the view showing this text. */
    public static View linha(Activity activity, String text) {
        View v = TestSupport.findText(activity.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on screen:\n" + TestSupport.screenText(activity));
        }
        while (!(v.getParent() instanceof AdapterView || v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps the item with this title in the popup menu last shown, and returns the view it was anchored to. */
    public static View escolher(String titulo) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView lista = (ListView) (popup.getContentView() instanceof ListView ? popup.getContentView() : ((ViewGroup) popup.getContentView()).getChildAt(0));
        View anchor = ReflectionHelpers.<WeakReference<View>>getField(popup, "mAnchor").get();
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            if (titulo.contentEquals(((MenuItem) lista.getAdapter().getItem(i)).getTitle())) {
                lista.performItemClick(null, i, lista.getAdapter().getItemId(i));
                return anchor;
            }
        }
        throw new AssertionError("no \"" + titulo + "\" in the menu");
    }

    /** Taps the view showing this text (or the nearest clickable view holding it). */
    public static void clicar(Activity activity, String text) {
        TestSupport.clickText(activity, text);
    }
}
