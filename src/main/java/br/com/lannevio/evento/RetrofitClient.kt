/*
 * Lazily builds one shared Retrofit instance for the app. Its base URL comes from
 * CustomizacaoCliente for the given context, JSON is converted with Jackson, and the OkHttp client
 * logs full request and response bodies.
 */
package br.com.lannevio.evento

import android.content.Context
import br.com.lannevio.evento.configuracao.CustomizacaoCliente
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

object RetrofitClient {
    private var retrofit: Retrofit? = null

    private fun newInstance(context: Context): Retrofit {
        val customizacaoCliente = CustomizacaoCliente(context)
        return Retrofit.Builder()
                .baseUrl(customizacaoCliente.dominio)
                .client(newHttpClient())
                .addConverterFactory(JacksonConverterFactory.create())
                .build()
    }

    private fun newHttpClient(): OkHttpClient {
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        return OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build()
    }

    fun getInstance(context: Context): Retrofit {
        // Only the first call's context is used to build the instance; every later call returns
        // the cached one, whatever context it passes.
        if (retrofit == null) retrofit = newInstance(context)
        return retrofit!!
    }

}
