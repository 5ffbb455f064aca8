package br.com.lannevio.evento.timeline;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.VisitantePrefs;
import standin.Json;
import standin.Request;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimelineActivityTest {

    @Test
    public void feedPagesRefreshesOnPullAndSwitchesToTheGrid() throws Exception {
        TimelineTestSupport.entrarNoEvento();
        final TimelineActivity activity = TimelineTestSupport.abrirFeed();
        final RecyclerView lista = activity.findViewById(R.id.recyclerview);
        // 21 items: row 0 is the composer and rows 1 to 20 hold the first page of posts; the
        // adapter's post list starts at row 1, as the like test shows.
        assertEquals(21, lista.getAdapter().getItemCount());
        assertTrue(TestSupport.screenText(activity).contains("Que evento! Até o ano que vem."));

        // A new post with the current time is stored on the server, so only a refresh can bring it
        // in.
        StandInServer.data().table("timeline_postagens").put(Json.obj("id_evento", 1, "id_visitante", 201, "nome", "Carlos Lima",
                "foto", "https://arquivos.example/timeline/foto-1.png", "descricao", "Chegando agora!", "data_hora", Json.agora(), "excluido", 0));
        puxar((SwipeRefreshLayout) activity.findViewById(R.id.swipe));
        TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("Chegando agora!"));
        // The refresh is the second getPostagens request and starts again at offset 0.
        assertEquals("0", StandInServer.requests("getPostagens").get(1).param("offset"));

        // Scrolling to the last row makes the feed load the next page, asked from offset 20, and
        // the adapter grows to 25 items.
        lista.scrollToPosition(20);
        TestSupport.waitFor(() -> lista.getAdapter().getItemCount() == 25);
        assertEquals("20", StandInServer.requests("getPostagens").get(2).param("offset"));

        // The menu item swaps the list for the grid, and the grid holds the same 25 items.
        shadowOf(activity).clickMenuItem(R.id.menu_timeline);
        RecyclerView grade = activity.findViewById(R.id.recyclerview_grid);
        assertEquals(View.VISIBLE, grade.getVisibility());
        assertEquals(View.GONE, lista.getVisibility());
        assertEquals(25, grade.getAdapter().getItemCount());
    }

    @Test
    public void publishAPhotoFromTheGalleryWithADescription() throws Exception {
        TimelineTestSupport.entrarNoEvento();
        final TimelineActivity activity = TimelineTestSupport.abrirFeed();
        Application app = RuntimeEnvironment.getApplication();
        // Granted so the gallery option can start the picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Row 0's button opens a dialog of photo sources; position 1 is the one that starts
        // ACTION_PICK, as checked next.
        TimelineTestSupport.linha(activity, 0).findViewById(R.id.button).performClick();
        ListView opcoes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        opcoes.performItemClick(null, 1, 1);

        ShadowActivity.IntentForResult galeria = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, galeria.intent.getAction());
        File foto = new File(app.getCacheDir(), "palco.png");
        Files.write(foto.toPath(), StandInServer.data().file("arquivos.example/timeline/foto-2.png").bytes);
        shadowOf(activity).receiveResult(galeria.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(foto)));
        ShadowActivity.IntentForResult corte = shadowOf(activity).getNextStartedActivityForResult();
        // Only create() runs on the cropper, and the result it has set by then is handed back to
        // the feed.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, corte.intent).create().get();
        shadowOf(activity).receiveResult(corte.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // After the crop, the feed starts the create-post screen for a result.
        ShadowActivity.IntentForResult criar = shadowOf(activity).getNextStartedActivityForResult();
        final CriarPostagemActivity tela = Robolectric.buildActivity(CriarPostagemActivity.class, criar.intent).setup().get();
        ((EditText) tela.findViewById(R.id.edittext_comentario)).setText("Vista do palco principal");
        // the first try is refused: the organisers have just taken the visitor out of the event
        String idVisitante = VisitantePrefs.getVisitante(app).getIdVisitante();
        // The participation row is kept so it can be put back; without it, the server refuses the
        // post.
        ObjectNode participacao = StandInServer.data().table("visitantes_eventos").get(idVisitante);
        StandInServer.data().table("visitantes_eventos").remove(idVisitante);
        tela.findViewById(R.id.button).performClick();
        // Uploads handed to the transfer service do not run on their own, so they are run here
        // before the wait.
        enviarUploads(app);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Não foi possível enviar a imagem. Tente novamente.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The refused post keeps the screen open so the visitor can try again.
        assertFalse(tela.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInServer.data().table("visitantes_eventos").put(participacao);

        tela.findViewById(R.id.button).performClick();
        enviarUploads(app);
        TestSupport.waitFor(tela::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(tela).getResultCode());
        // Index 1 is the second, accepted try, so the refused first try also reached
        // criarPostagem.
        Request pedido = StandInServer.requests("criarPostagem").get(1);
        assertEquals("Vista do palco principal", pedido.param("descricao"));
        byte[] enviada = StandInServer.data().file(pedido.param("foto_url").replace("https://", "")).bytes;
        // the 120 px square photo is sent as it is, within the 750 px limit and not enlarged to it
        assertEquals(120, BitmapFactory.decodeByteArray(enviada, 0, enviada.length).getWidth());

        // The feed gets RESULT_OK with no data and must reload to show the new post.
        shadowOf(activity).receiveResult(criar.intent, Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("Vista do palco principal"));
    }

    @Test
    public void aLikeInThePostReachesItsRowAndTheRowUnlikesIt() throws Exception {
        TimelineTestSupport.entrarNoEvento();
        final TimelineActivity activity = TimelineTestSupport.abrirFeed();
        TimelineTestSupport.linha(activity, 1).performClick();
        PostagemActivity post = Robolectric.buildActivity(PostagemActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        post.findViewById(R.id.layout_curtir).performClick();
        // The like is stored on the server for post 23 by visitor 101.
        TestSupport.waitFor(() -> curtidasDeMaria().size() == 1);
        // Row 1 of the feed changes while the feed stays open behind the post screen.
        TestSupport.waitFor(() -> "Curtiu".equals(textoDaLinha(activity, 1, R.id.textview_curtir)));
        List<PostagemTO> postagens = ((TimelineAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter()).getPostagens();
        // The adapter's list holds post 23 at index 0 while the feed shows it at row 1, one below
        // the composer row.
        assertEquals("23", postagens.get(0).getCodigo());
        assertEquals("22", postagens.get(1).getCodigo());
        // The likes test counts 3 for this post, and Maria's like makes 4.
        assertEquals("4 curtidas", textoDaLinha(activity, 1, R.id.textview_curtidas));

        // Tapping like on the row again removes the like from the server.
        TimelineTestSupport.linha(activity, 1).findViewById(R.id.layout_curtir).performClick();
        TestSupport.waitFor(() -> curtidasDeMaria().isEmpty());
        assertEquals("Curtir", textoDaLinha(activity, 1, R.id.textview_curtir));
    }

    @Test
    public void deletingMyPostAsksFirstThenRefreshesTheFeed() throws Exception {
        TimelineTestSupport.entrarNoEvento();
        final TimelineActivity activity = TimelineTestSupport.abrirFeed();
        // Row 1 is another visitor's post, so its options icon is hidden.
        assertEquals(View.GONE, TimelineTestSupport.linha(activity, 1).findViewById(R.id.imageview_options).getVisibility());
        // In this dialog the positive button leaves the post alone; the settle gives any request
        // time to arrive before checking that none did.
        excluir(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle(500);
        assertEquals(0, StandInServer.requests("excluirPublicacaoVisitante").size());

        // The negative button is the one that deletes the post.
        excluir(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.waitFor(() -> TestSupport.screenText(activity).contains("Publicação excluída."));
        // Post 20 stays in the table with excluido set to 1 instead of being removed.
        assertEquals(1, StandInServer.data().table("timeline_postagens").get(20).get("excluido").asInt());
        assertFalse(TestSupport.screenText(activity).contains("Meu crachá chegou!"));
    }

    /** Maria's post (20, fourth in the feed): its options, "excluir", and the confirmation that opens. */
    private static android.app.AlertDialog excluir(TimelineActivity activity) throws Exception {
        // Row 4 is post 20; the popup's listener is called directly with its "excluir" item.
        TimelineTestSupport.linha(activity, 4).findViewById(R.id.imageview_options).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_excluir));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Runs the uploads the app has handed to the transfer service since the last call, each once. */
    private static void enviarUploads(Application app) {
        // Drains the started-services queue; entries for other services are dropped unrun.
        for (Intent servico = shadowOf(app).getNextStartedService(); servico != null; servico = shadowOf(app).getNextStartedService()) {
            if (servico.getComponent().getClassName().equals(TransferService.class.getName())) {
                // Runs the service's start command on the test thread, with flags 0 and start id
                // 1.
                Robolectric.buildService(TransferService.class, servico).create().startCommand(0, 1);
            }
        }
    }

    private static List<ObjectNode> curtidasDeMaria() {
        // Likes of post 23 by visitor 101, read from the server's table.
        return StandInServer.data().table("timeline_curtidas").select(c -> c.path("id_timeline_social_post").asInt() == 23
                && c.path("id_visitante").asInt() == 101);
    }

    private static String textoDaLinha(TimelineActivity activity, int position, int id) throws Exception {
        return ((TextView) TimelineTestSupport.linha(activity, position).findViewById(id)).getText().toString();
    }

    /**
     * A pull down the list ends, once the spinner has moved into place, in the widget's OnRefreshListener;
     * that move is an animation Robolectric never finishes, so the listener is called here as the widget calls it.
     */
    private static void puxar(SwipeRefreshLayout swipe) throws Exception {
        // The field name is private to the support library's SwipeRefreshLayout and must match it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Setting the spinner programmatically does not call the listener, so the listener is
        // called next to run the app's refresh.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}
