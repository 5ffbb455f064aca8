/*
 * Carries the profile from Jackson to the screens: each key is read into a nullable String
 * property, and the object crosses activity state as a Parcel. All nineteen constructor parameters
 * default to null, so Kotlin also emits a no-argument constructor that Jackson can use. The
 * @field: target puts each JsonProperty on the backing field, where Jackson finds it. Parcelling
 * is positional, so writeToParcel and the Parcel constructor must list the properties in the same
 * order.
 */
package br.com.lannevio.evento.perfil.service.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The logged visitor's profile as getVisitantePerfil answers it. JSON keys follow the visitor's
 * keys of the autenticacao services (VisitanteTO). Kept in the activity state as a Parcelable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class UserInfo(
        @field:JsonProperty("avatar_original") var avatarImageUrl: String? = null,
        @field:JsonProperty("nome_completo") var nomeCompleto: String? = null,
        @field:JsonProperty("email") var email: String? = null,
        @field:JsonProperty("telefone") var telFixo: String? = null,
        @field:JsonProperty("empresa") var empresa: String? = null,
        @field:JsonProperty("cargo") var cargo: String? = null,
        @field:JsonProperty("area_atuacao") var areaAtuacao: String? = null,
        @field:JsonProperty("especialidade") var especialidade: String? = null,
        @field:JsonProperty("celular") var telCelular: String? = null,
        @field:JsonProperty("matricula") var matricula: String? = null,
        @field:JsonProperty("crm") var crm: String? = null,
        @field:JsonProperty("crm_uf") var crmUf: String? = null,
        @field:JsonProperty("cpf") var cpf: String? = null,
        @field:JsonProperty("biografia") var biografia: String? = null,
        @field:JsonProperty("site") var site: String? = null,
        @field:JsonProperty("facebook") var facebook: String? = null,
        @field:JsonProperty("twitter") var twitter: String? = null,
        @field:JsonProperty("linkedin") var linkedin: String? = null,
        @field:JsonProperty("id_grupo") var idGrupo: String? = null
) : Parcelable {

    /**
     * Each readString fills the next primary-constructor parameter in order, so the nth write
     * lands in the nth property. Adding a property needs a write and a read at the same position,
     * or every later property shifts by one.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    )

    /**
     * Written in declaration order; a null property is written as a null string and read back as
     * null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(avatarImageUrl)
        parcel.writeString(nomeCompleto)
        parcel.writeString(email)
        parcel.writeString(telFixo)
        parcel.writeString(empresa)
        parcel.writeString(cargo)
        parcel.writeString(areaAtuacao)
        parcel.writeString(especialidade)
        parcel.writeString(telCelular)
        parcel.writeString(matricula)
        parcel.writeString(crm)
        parcel.writeString(crmUf)
        parcel.writeString(cpf)
        parcel.writeString(biografia)
        parcel.writeString(site)
        parcel.writeString(facebook)
        parcel.writeString(twitter)
        parcel.writeString(linkedin)
        parcel.writeString(idGrupo)
    }

    /**
     * No file descriptors are carried, so the content flags are 0.
     */
    override fun describeContents(): Int = 0

    /**
     * The companion is named CREATOR, so it is exposed as the static CREATOR field that the
     * Parcelable mechanism looks up.
     */
    companion object CREATOR : Parcelable.Creator<UserInfo> {
        override fun createFromParcel(parcel: Parcel): UserInfo = UserInfo(parcel)

        /**
         * Allocates a typed array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<UserInfo?> = arrayOfNulls(size)
    }
}
