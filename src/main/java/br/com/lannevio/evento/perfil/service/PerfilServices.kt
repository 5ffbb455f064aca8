/*
 * Declares Retrofit multipart POST calls to one visitor-profile endpoint; each returns an
 * unexecuted Call whose body parses as RetornoEventoWS wrapping UserInfo.
 */
package br.com.lannevio.evento.perfil.service

import br.com.lannevio.evento.perfil.service.model.UserInfo
import br.com.lannevio.evento.util.RetornoEventoWS
import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface PerfilServices {

    /**
     * The ambiente value is inserted unencoded straight before ws/, so it must end with its own
     * slash.
     */
    @POST("{ambiente}ws/autenticacao/getVisitantePerfil")
    @Multipart
    fun getPerfilUsuarioLogado(@Path("ambiente", encoded = true) ambiente: String,
                               @Part("id_evento") idEvento: Int,
                               @Part("id_visitante") idUser: Int
    ): Call<RetornoEventoWS<UserInfo>>

    /**
     * Same endpoint, but sends only id_evt_visitante and no event id.
     */
    @POST("{ambiente}ws/autenticacao/getVisitantePerfil")
    @Multipart
    fun getPerfilMultieventoUsuarioLogado(
        @Path("ambiente", encoded = true) ambiente: String,
        @Part("id_evt_visitante") idUser: Int
    ): Call<RetornoEventoWS<UserInfo>>
}
