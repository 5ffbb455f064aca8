/*
 * Declares the Retrofit multipart POST for changing a password. The environment value is inserted
 * unencoded as the path prefix. The event id, email, new and old password are sent as named parts,
 * and the reply is wrapped in RetornoEventoWS<UserInfo>.
 */
package br.com.lannevio.evento.trocarsenha

import br.com.lannevio.evento.perfil.service.model.UserInfo
import br.com.lannevio.evento.util.RetornoEventoWS

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface TrocarSenhaService {
    @Multipart
    @POST("{ambiente}ws/autenticacao/alterarSenha") 
    fun changeUserPassword(@Path(encoded = true, value = "ambiente") ambiente: String, @Part("id_evt_app") idEvento: RequestBody, @Part("email") email: RequestBody, @Part("nova_senha") senhaNova: RequestBody, @Part("senha_antiga") senhaAntiga: RequestBody): Call<RetornoEventoWS<UserInfo>>
}
