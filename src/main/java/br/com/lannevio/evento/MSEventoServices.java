/*
 * Declares the Retrofit calls the app makes to the event web service: reading and posting a
 * session rating, sending a question, fetching the two menus and requesting a talk's content. Each
 * method returns a Call that has not run, so nothing reaches the network until the caller uses
 * execute or enqueue. Paths are resolved against the Retrofit instance's base URL.
 */
package br.com.lannevio.evento;

import br.com.lannevio.evento.persistencia.to.MenuTO;
import br.com.lannevio.evento.persistencia.to.PerguntaTO;
import br.com.lannevio.evento.programacao.SolicitacaoConteudoTO;
import br.com.lannevio.evento.programacao.detalhe.AvaliacaoProgramacaoTO;
import br.com.lannevio.evento.util.RetornoListaWS;
import br.com.lannevio.evento.util.RetornoWS;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface MSEventoServices {

	@GET("index.php?route=webservice/routing/getAvaliacaoProgramacao")
    Call<RetornoListaWS<AvaliacaoProgramacaoTO>> getAvaliacao(
            @Query("id_evento") String idEvento,
            @Query("id_programacao") String idProgramcao,
            @Query("id_visitante") String idVisitante);

    @FormUrlEncoded
    @POST("index.php?route=webservice/routing/setAvaliacaoProgramacao")
    Call<RetornoWS<AvaliacaoProgramacaoTO>> postAvaliacao(
            @Field("id_evento") String idEvento,
            @Field("id_programacao") String idProgramcao,
            @Field("id_visitante") String idVisitante,
            @Field("id_avaliacao") String idAvaliacao,
            @Field("nota") String nota,
            @Field("comentario") String comentario);

    /**
     * Each RequestBody becomes one named part of a multipart form, so callers must wrap plain
     * strings in a RequestBody before calling.
     */
    @Multipart
    @POST("index.php?route=webservice/routing/setPerguntas")
    Call<PerguntaTO> enviaPergunta(
            @Part("id_evento") RequestBody idEvento,
            @Part("id_programacao") RequestBody idProgramcao,
            @Part("id_visitante") RequestBody idVisitante,
            @Part("id_palestrante") RequestBody idPalestrante,
            @Part("pergunta") RequestBody pergunta);

    /**
     * Unlike the other paths, this one has no index.php and no route parameter.
     */
    @GET("get_menu_principal")
    Call<RetornoListaWS<MenuTO>> getMenuPrincipal(@Query("id_evento") String idEvento);

    @GET("get_menu_dashboard")
    Call<RetornoListaWS<MenuTO>> getMenuDashboard(@Query("id_evento") String idEvento);

    @Multipart
    @POST("index.php?route=webservice/routing/programacaoSolicitarConteudo")
    Call<RetornoListaWS<SolicitacaoConteudoTO>> pedirConteudoPalestra(
            @Part("id_visitante") RequestBody idVisitante,
            @Part("id_programacao") RequestBody idProgramacao);
}
