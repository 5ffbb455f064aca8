/*
 * Speaker record filled by Jackson from the service JSON and passed between screens as a Parcel.
 * The Parcel constructor, used by CREATOR, hands off to readFromParcel, which must read the fields
 * in exactly the order writeToParcel writes them; tratamentoTP is written after dataEdicao, not
 * where it is declared. getNomeCompleto builds the display name from the treatment resource plus
 * name and surname. compareTo, through compararTexto, gives a case-insensitive order that
 * tolerates null names.
 */
package br.com.lannevio.evento.persistencia.to;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.lannevio.evento.common.TratamentoTP;
import br.com.lannevio.evento.util.DateTimeDeserializer;
import br.com.tcsistemas.common.string.StringHelper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;
import java.util.List;

/**
 * Speaker. JSON keys are the columns of the palestrante table (PalestrantePO); id is the local row
 * id, favorito and cached are local state. Parcelable only (not Serializable), so putExtra with it
 * is not ambiguous.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PalestranteTO implements Parcelable, Comparable<PalestranteTO> {

    private Integer id;
    private String codigo;
    @JsonProperty("id_evento")
    private String idEvento;
    private String email;
    private String senha;
    /**
     * The JSON key titulo binds to a TratamentoTP, which must be Serializable because the Parcel
     * methods write and read it with writeSerializable.
     */
    @JsonProperty("titulo")
    private TratamentoTP tratamentoTP;
    private String nome;
    private String sobrenome;
    private String imagem;
    private String miniatura;
    @JsonProperty("avatar_original")
    private String avatarOriginal;
    @JsonProperty("avatar_maior")
    private String avatarMaior;
    @JsonProperty("avatar_menor")
    private String avatarMenor;
    private String telefone;
    private String empresa;
    private String biografia;
    private String site;
    private String facebook;
    private String twitter;
    private String linkedin;
    /**
     * Boxed Booleans, so null (never set) stays distinct from false; the Parcel methods keep that
     * distinction by writing them as Serializable.
     */
    private Boolean favorito;
    private Boolean cached;
    /**
     * Without this deserializer, Jackson's default Date handling would be applied to the
     * data_edicao text.
     */
    @JsonDeserialize(using = DateTimeDeserializer.class)
    @JsonProperty("data_edicao")
    private Date dataEdicao;
    /**
     * Bound from a programacoes key when one is present; after a Parcel round trip it comes back
     * as an ArrayList, or as null if it was null.
     */
    private List<String> programacoes;

    /**
     * Needed by Jackson: declaring the Parcel constructor removes the implicit no-argument one.
     */
    public PalestranteTO() {
    }

    public PalestranteTO(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator<PalestranteTO> CREATOR = new Parcelable.Creator<PalestranteTO>() {
        @Override
        public PalestranteTO createFromParcel(Parcel in) {
            return new PalestranteTO(in);
        }

        @Override
        public PalestranteTO[] newArray(int size) {
            return new PalestranteTO[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence of all 24 fields is the contract readFromParcel depends on; inserting,
        // removing or reordering a write without the matching read shifts every later value.
        dest.writeSerializable(this.id);
        dest.writeString(this.codigo);
        dest.writeString(this.idEvento);
        dest.writeString(this.email);
        dest.writeString(this.senha);
        dest.writeString(this.nome);
        dest.writeString(this.sobrenome);
        dest.writeString(this.imagem);
        dest.writeString(this.miniatura);
        dest.writeString(this.avatarOriginal);
        dest.writeString(this.avatarMaior);
        dest.writeString(this.avatarMenor);
        dest.writeString(this.telefone);
        dest.writeString(this.empresa);
        dest.writeString(this.biografia);
        dest.writeString(this.site);
        dest.writeString(this.facebook);
        dest.writeString(this.twitter);
        dest.writeString(this.linkedin);
        // Serializable writes keep null Booleans and a null Date as null, instead of forcing false
        // or some fixed date.
        dest.writeSerializable(this.favorito);
        dest.writeSerializable(this.cached);
        dest.writeSerializable(this.dataEdicao);
        // Written after dataEdicao rather than in declaration order, and readFromParcel reads it
        // at this same position.
        dest.writeSerializable(this.tratamentoTP);
        // writeStringList accepts a null list and marks it, so createStringArrayList can restore
        // null.
        dest.writeStringList(this.programacoes);
    }

    private void readFromParcel(Parcel in) {
        // Each cast relies on writeToParcel having put a value of that type, or null, at this
        // position; a mismatch ends in a ClassCastException or in strings landing in the wrong
        // fields.
        this.id = (Integer) in.readSerializable();
        this.codigo = in.readString();
        this.idEvento = in.readString();
        this.email = in.readString();
        this.senha = in.readString();
        this.nome = in.readString();
        this.sobrenome = in.readString();
        this.imagem = in.readString();
        this.miniatura = in.readString();
        this.avatarOriginal = in.readString();
        this.avatarMaior = in.readString();
        this.avatarMenor = in.readString();
        this.telefone = in.readString();
        this.empresa = in.readString();
        this.biografia = in.readString();
        this.site = in.readString();
        this.facebook = in.readString();
        this.twitter = in.readString();
        this.linkedin = in.readString();
        this.favorito = (Boolean) in.readSerializable();
        this.cached = (Boolean) in.readSerializable();
        this.dataEdicao = (Date) in.readSerializable();
        // Read last among the Serializable values, mirroring its place after dataEdicao in
        // writeToParcel.
        this.tratamentoTP = (TratamentoTP) in.readSerializable();
        // createStringArrayList returns null when a null list was written, so programacoes keeps
        // its null state.
        this.programacoes = in.createStringArrayList();
    }

    /**
     * Treatment (Dr., Sra., ...) when there is one, then name and surname.
     */
    public String getNomeCompleto(Context context) {
        // getResDestricao() is a string resource id; 0, never a valid resource id, counts as no
        // treatment, so getString is skipped and null goes to mergeSeparator in its place.
        String tratamento = null;
        if (tratamentoTP != null && tratamentoTP.getResDestricao() != 0) {
            tratamento = context.getString(tratamentoTP.getResDestricao());
        }
        return StringHelper.mergeSeparator(" ", tratamento, nome, sobrenome);
    }

    /**
     * Alphabetical by name, then surname.
     */
    @Override
    public int compareTo(PalestranteTO outro) {
        // Surname is consulted only on a name tie: for example, this = ("ana", "Souza") against
        // outro = ("Ana", "Lima") ties on name ignoring case, then "Souza" vs "Lima" is positive,
        // so this sorts after outro. outro itself must not be null.
        int comparacao = compararTexto(nome, outro.nome);
        return comparacao != 0 ? comparacao : compararTexto(sobrenome, outro.sobrenome);
    }

    private static int compararTexto(String a, String b) {
        // Null counts as the empty string, so a speaker with no name sorts before every named one,
        // and two null names tie.
        return (a == null ? "" : a).compareToIgnoreCase(b == null ? "" : b);
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getIdEvento() {
        return idEvento;
    }

    public void setIdEvento(String idEvento) {
        this.idEvento = idEvento;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public TratamentoTP getTratamentoTP() {
        return tratamentoTP;
    }

    public void setTratamentoTP(TratamentoTP tratamentoTP) {
        this.tratamentoTP = tratamentoTP;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getSobrenome() {
        return sobrenome;
    }

    public void setSobrenome(String sobrenome) {
        this.sobrenome = sobrenome;
    }

    public String getImagem() {
        return imagem;
    }

    public void setImagem(String imagem) {
        this.imagem = imagem;
    }

    public String getMiniatura() {
        return miniatura;
    }

    public void setMiniatura(String miniatura) {
        this.miniatura = miniatura;
    }

    public String getAvatarOriginal() {
        return avatarOriginal;
    }

    public void setAvatarOriginal(String avatarOriginal) {
        this.avatarOriginal = avatarOriginal;
    }

    public String getAvatarMaior() {
        return avatarMaior;
    }

    public void setAvatarMaior(String avatarMaior) {
        this.avatarMaior = avatarMaior;
    }

    public String getAvatarMenor() {
        return avatarMenor;
    }

    public void setAvatarMenor(String avatarMenor) {
        this.avatarMenor = avatarMenor;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public String getBiografia() {
        return biografia;
    }

    public void setBiografia(String biografia) {
        this.biografia = biografia;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getLinkedin() {
        return linkedin;
    }

    public void setLinkedin(String linkedin) {
        this.linkedin = linkedin;
    }

    public Boolean getFavorito() {
        return favorito;
    }

    public void setFavorito(Boolean favorito) {
        this.favorito = favorito;
    }

    public Boolean getCached() {
        return cached;
    }

    public void setCached(Boolean cached) {
        this.cached = cached;
    }

    public Date getDataEdicao() {
        return dataEdicao;
    }

    public void setDataEdicao(Date dataEdicao) {
        this.dataEdicao = dataEdicao;
    }

    public List<String> getProgramacoes() {
        return programacoes;
    }

    public void setProgramacoes(List<String> programacoes) {
        this.programacoes = programacoes;
    }
}
