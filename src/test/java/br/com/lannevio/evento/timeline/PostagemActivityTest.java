/*
 * Tests three ways into the post screen. From feed row 1, it shows the five newest comments, and
 * the pager loads the two older ones at offset 5 and then hides. From a notification whose record
 * id is "1-5-23", it loads post 23. From a row's comment button, tapping send with an empty field
 * sends nothing, while a typed comment is sent once, clears the field, shows up and raises the
 * counter to 8.
 */
package br.com.lannevio.evento.timeline;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.lannevio.evento.R;
import br.com.lannevio.evento.TestSupport;
import br.com.lannevio.evento.gcm.NotificationContext;
import br.com.lannevio.evento.inbox.NotificacaoInboxTO;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostagemActivityTest {

    @Test
    public void thePostShowsItsNewestCommentsAndPagesToOlderOnes() throws Exception {
        TimelineTestSupport.entrarNoEvento();
        TimelineActivity feed = TimelineTestSupport.abrirFeed();
        TimelineTestSupport.linha(feed, 1).performClick();
        // Robolectric does not launch the recorded intent, so the post screen is built from it.
        final PostagemActivity post = Robolectric.buildActivity(PostagemActivity.class, shadowOf(feed).getNextStartedActivity()).setup().get();
        final RecyclerView comentarios = post.findViewById(R.id.recyclerview);
        TestSupport.waitFor(() -> comentarios.getAdapter() != null);
        // Five items make the first page; "Que legal!" is among the older comments not yet loaded.
        assertEquals(5, comentarios.getAdapter().getItemCount());
        assertTrue(TestSupport.screenText(post).contains("Foi o melhor painel."));
        assertFalse(TestSupport.screenText(post).contains("Que legal!"));

        post.findViewById(R.id.layout_paginar).performClick();
        TestSupport.waitFor(() -> comentarios.getAdapter().getItemCount() == 7);
        // The second comments request (index 1) asks from offset 5, the number of comments already
        // shown.
        assertEquals("5", StandInServer.requests("getPostagemComentarios").get(1).param("offset"));
        assertTrue(TestSupport.screenText(post).contains("Que legal!"));
        // After the page with the last two comments (7 in all), there is nothing older, so the
        // pager hides.
        assertEquals(View.GONE, post.findViewById(R.id.layout_paginar).getVisibility());
    }

    @Test
    public void aNotificationOpensThePostByItsId() throws Exception {
        TimelineTestSupport.entrarNoEvento();
        NotificacaoInboxTO notificacao = new NotificacaoInboxTO();
        // Only the last part of this record id, 23, is expected to reach the server as the post
        // id.
        notificacao.setIdRegistro("1-5-23");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostagemActivity.class)
                .putExtra(NotificationContext.PARAM, new NotificationContext(notificacao));
        final PostagemActivity post = Robolectric.buildActivity(PostagemActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> ((RecyclerView) post.findViewById(R.id.recyclerview)).getAdapter() != null);
        assertEquals("23", StandInServer.requests("getPostagemDetalhes").get(0).param("id_timeline_social_post"));
        assertTrue(TestSupport.screenText(post).contains("Que evento! Até o ano que vem."));
    }

    @Test
    public void aBlankCommentIsNotSentAndATypedOneEndsTheList() throws Exception {
        TimelineTestSupport.entrarNoEvento();
        TimelineActivity feed = TimelineTestSupport.abrirFeed();
        TimelineTestSupport.linha(feed, 1).findViewById(R.id.layout_comentar).performClick();
        final PostagemActivity post = Robolectric.buildActivity(PostagemActivity.class, shadowOf(feed).getNextStartedActivity()).setup().get();
        final RecyclerView comentarios = post.findViewById(R.id.recyclerview);
        TestSupport.waitFor(() -> comentarios.getAdapter() != null);

        // Tapping with an empty field leaves the send icon showing, and the single
        // comentarPostagem request counted below proves nothing was sent.
        post.findViewById(R.id.layout_enviar).performClick();
        assertEquals(View.VISIBLE, post.findViewById(R.id.imageview_enviar).getVisibility());

        final EditText campo = post.findViewById(R.id.edittext_comentario);
        campo.setText("Ótimo painel, parabéns!");
        post.findViewById(R.id.layout_enviar).performClick();
        // The field is cleared and the new comment is on screen once the send has finished.
        TestSupport.waitFor(() -> campo.length() == 0 && TestSupport.screenText(post).contains("Ótimo painel, parabéns!"));
        assertEquals(1, StandInServer.requests("comentarPostagem").size());
        // Seven comments were on the server before, and this one makes 8.
        assertEquals(8, StandInServer.data().table("timeline_comentarios").where("id_timeline_social_post", 23).size());
        assertEquals("8 comentários", ((TextView) post.findViewById(R.id.textview_comentar)).getText().toString());
    }
}
