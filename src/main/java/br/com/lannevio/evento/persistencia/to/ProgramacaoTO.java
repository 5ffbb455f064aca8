/*
 * Holds one schedule entry that is filled in two ways: Jackson builds it from JSON, and Android
 * rebuilds it from a Parcel. Jackson maps snake_case keys such as id_programacao or data_inicio
 * onto fields through @JsonProperty. Android's path runs from CREATOR to the Parcel constructor
 * and then to readFromParcel. writeToParcel and readFromParcel share one fixed field sequence, so
 * a value written by one is read back correctly by the other only while both lists stay in the
 * same order. The remaining members are plain getters and setters that do no validation.
 */
package br.com.lannevio.evento.persistencia.to;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.lannevio.evento.util.DateTimeDeserializer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProgramacaoTO implements Parcelable {

    /**
     * Fixed key string equal to the class's simple name; nothing in this class reads it.
     */
    public static final String PARAM = "ProgramacaoTO";

    private Integer id;
    @JsonProperty("id_local")
    private Integer idLocal;

    @JsonProperty("id_programacao")
    private String codigo;

    @JsonProperty("id_evento")
    private String idEvento;

    @JsonProperty("titulo")
    private String atividadeNome;

    @JsonProperty("descricao")
    private String atividadeDescricao;

    /**
     * Both start and end times go through DateTimeDeserializer instead of Jackson's default Date
     * handling, so the accepted text is whatever that class parses.
     */
    @JsonProperty("data_inicio")
    @JsonDeserialize(using = DateTimeDeserializer.class)
    private Date horaInicio;

    @JsonProperty("data_fim")
    @JsonDeserialize(using = DateTimeDeserializer.class)
    private Date horaFim;

    @JsonProperty("numero_sala_planta")
    private String numeroSalaPlanta;

    /**
     * Starts as an empty list, so an object from the no-arg constructor, or from JSON without
     * palestrantes, returns an empty list rather than null. readFromParcel replaces it with
     * whatever was written, which may be null.
     */
    @JsonProperty("palestrantes")
    private ArrayList<String> palestranteList = new ArrayList<>();

    @JsonProperty("id_grupo_programacao")
    private String idGrupoProgramacao;

    /**
     * Has no JSON key of its own and is set independently of idGrupoProgramacao; no setter links
     * the two.
     */
    private GrupoProgramacaoTO grupoProgramacaoTO;
    private ArrayList<LinkTO> links = new ArrayList<>();

    private Integer excluido;
    /**
     * Uses the same deserializer as the start and end times, under the JSON key dataEdicao.
     */
    @JsonDeserialize(using = DateTimeDeserializer.class)
    private Date dataEdicao;
    /**
     * Integer flag read by isFavorito; kept boxed so JSON or a parcel can leave it null.
     */
    private Integer favorito;
    @JsonProperty("ignora_filtro")
    private Integer ignoraFiltro;
    private Boolean inscrito;
    private String vagas;
    private String esconder;
    @JsonProperty("vagas_restantes")
    private String vagasRestantes;
    private Boolean pediuConteudoExtra;
    @JsonProperty("possui_avaliacao")
    private String possuiAvaliacao;
    @JsonProperty("possui_pergunta")
    private String possuiPergunta;
    @JsonProperty("possui_inscricao")
    private String possuiInscricao;

    /**
     * Jackson uses this constructor, so every field it does not set stays null except the two
     * lists.
     */
    public ProgramacaoTO() {
    }

    /**
     * CREATOR calls this. The list field initializers run first, and readFromParcel then
     * overwrites every field.
     */
    public ProgramacaoTO(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Returns 0 because no field is a file descriptor that would need special parcel handling.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Boxed numbers, Booleans, Dates, lists and the nested group go through writeSerializable so
     * that null survives the round trip, which writeInt could not carry. Strings use writeString,
     * which also accepts null. grupoProgramacaoTO and the elements of links use Java
     * serialization, so those types must be Serializable. The flags argument is ignored. The order
     * is a contract: palestranteList, for example, comes after favorito rather than in declaration
     * order.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeSerializable(id);
        parcel.writeSerializable(idLocal);
        parcel.writeString(codigo);
        parcel.writeString(idEvento);
        parcel.writeString(atividadeNome);
        parcel.writeString(atividadeDescricao);
        parcel.writeSerializable(horaInicio);
        parcel.writeSerializable(horaFim);
        parcel.writeString(numeroSalaPlanta);
        parcel.writeSerializable(excluido);
        parcel.writeSerializable(dataEdicao);
        parcel.writeSerializable(favorito);
        parcel.writeSerializable(palestranteList);
        parcel.writeString(idGrupoProgramacao);
        parcel.writeSerializable(grupoProgramacaoTO);
        parcel.writeSerializable(links);
        parcel.writeSerializable(ignoraFiltro);
        parcel.writeSerializable(inscrito);
        parcel.writeString(vagas);
        parcel.writeString(esconder);
        parcel.writeString(vagasRestantes);
        parcel.writeSerializable(pediuConteudoExtra);
        parcel.writeString(possuiAvaliacao);
        parcel.writeString(possuiPergunta);
        parcel.writeString(possuiInscricao);
    }

    /**
     * Reads in exactly the write order. One missing or swapped step shifts every later read, which
     * usually throws ClassCastException or gives a field another's value. The list casts are
     * unchecked, so element types are not verified at runtime.
     */
    private void readFromParcel(Parcel parcel) {
        this.id = (Integer)parcel.readSerializable();
        this.idLocal = (Integer)parcel.readSerializable();
        this.codigo = parcel.readString();
        this.idEvento = parcel.readString();
        this.atividadeNome = parcel.readString();
        this.atividadeDescricao = parcel.readString();
        this.horaInicio = (Date)parcel.readSerializable();
        this.horaFim = (Date)parcel.readSerializable();
        this.numeroSalaPlanta = parcel.readString();
        this.excluido = (Integer)parcel.readSerializable();
        this.dataEdicao = (Date)parcel.readSerializable();
        this.favorito = (Integer)parcel.readSerializable();
        this.palestranteList = (ArrayList<String>)parcel.readSerializable();
        this.idGrupoProgramacao = parcel.readString();
        this.grupoProgramacaoTO = (GrupoProgramacaoTO)parcel.readSerializable();
        this.links = (ArrayList<LinkTO>)parcel.readSerializable();
        this.ignoraFiltro = (Integer)parcel.readSerializable();
        this.inscrito = (Boolean)parcel.readSerializable();
        this.vagas = parcel.readString();
        this.esconder = parcel.readString();
        this.vagasRestantes = parcel.readString();
        this.pediuConteudoExtra = (Boolean)parcel.readSerializable();
        this.possuiAvaliacao = parcel.readString();
        this.possuiPergunta = parcel.readString();
        this.possuiInscricao = parcel.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances; newArray(4), for example,
     * returns a length-4 array of nulls.
     */
    public static final Parcelable.Creator<ProgramacaoTO> CREATOR = new Parcelable.Creator<ProgramacaoTO>() {
        public ProgramacaoTO createFromParcel(Parcel parcel) {
            return new ProgramacaoTO(parcel);
        }

        public ProgramacaoTO[] newArray(int i) {
            return new ProgramacaoTO[i];
        }
    };

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getIdLocal() {
        return idLocal;
    }

    public void setIdLocal(Integer idLocal) {
        this.idLocal = idLocal;
    }

    public String getIdEvento() {
        return idEvento;
    }

    public void setIdEvento(String idEvento) {
        this.idEvento = idEvento;
    }

    public String getAtividadeNome() {
        return atividadeNome;
    }

    public void setAtividadeNome(String atividadeNome) {
        this.atividadeNome = atividadeNome;
    }

    public String getAtividadeDescricao() {
        return atividadeDescricao;
    }

    public void setAtividadeDescricao(String atividadeDescricao) {
        this.atividadeDescricao = atividadeDescricao;
    }

    public Date getHoraInicio() {
        return horaInicio;
    }

    public void setHoraInicio(Date horaInicio) {
        this.horaInicio = horaInicio;
    }

    public Date getHoraFim() {
        return horaFim;
    }

    public void setHoraFim(Date horaFim) {
        this.horaFim = horaFim;
    }

    public String getNumeroSalaPlanta() {
        return numeroSalaPlanta;
    }

    public void setNumeroSalaPlanta(String numeroSalaPlanta) {
        this.numeroSalaPlanta = numeroSalaPlanta;
    }

    public Integer getExcluido() {
        return excluido;
    }

    public void setExcluido(Integer excluido) {
        this.excluido = excluido;
    }

    public Date getDataEdicao() {
        return dataEdicao;
    }

    public void setDataEdicao(Date dataEdicao) {
        this.dataEdicao = dataEdicao;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Integer getFavorito() {
        return favorito;
    }

    /**
     * Derives a Boolean from the stored Integer: 0 gives false, and any other value, such as 1 or
     * 2, gives true. favorito must be non-null because equals is called on it; a null field throws
     * NullPointerException.
     */
    public Boolean isFavorito() {
        return !favorito.equals(0);
    }

    public void setFavorito(Integer favorito) {
        this.favorito = favorito;
    }

    /**
     * Returns the stored list itself, so a caller that adds a speaker changes this object.
     */
    public ArrayList<String> getPalestranteList() {
        return palestranteList;
    }

    public String getIdGrupoProgramacao() {
        return this.idGrupoProgramacao;
    }

    public void setIdGrupoProgramacao(String idGrupoProgramacao) {
        this.idGrupoProgramacao = idGrupoProgramacao;
    }

    public void setPalestranteList(ArrayList<String> palestranteList) {
        this.palestranteList = palestranteList;
    }

    public GrupoProgramacaoTO getGrupoProgramacaoTO() {
        return this.grupoProgramacaoTO;
    }

    public void setGrupoProgramacaoTO(GrupoProgramacaoTO grupoProgramacaoTO) {
        this.grupoProgramacaoTO = grupoProgramacaoTO;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<LinkTO> getLinks() {
        return this.links;
    }

    public void setLinks(ArrayList<LinkTO> links) {
        this.links = links;
    }

    public Integer getIgnoraFiltro() {
        return ignoraFiltro;
    }

    public void setIgnoraFiltro(Integer ignoraFiltro) {
        this.ignoraFiltro = ignoraFiltro;
    }

    public Boolean getInscrito() {
        return inscrito;
    }

    public void setInscrito(Boolean inscrito) {
        this.inscrito = inscrito;
    }

    public String getVagas() {
        return vagas;
    }

    public void setVagas(String vagas) {
        this.vagas = vagas;
    }

    public String getEsconder() {
        return esconder;
    }

    public void setEsconder(String esconder) {
        this.esconder = esconder;
    }

    public String getVagasRestantes() {
        return vagasRestantes;
    }

    public void setVagasRestantes(String vagasRestantes) {
        this.vagasRestantes = vagasRestantes;
    }

    public Boolean getPediuConteudoExtra() {
        return pediuConteudoExtra;
    }

    public void setPediuConteudoExtra(Boolean pediuConteudoExtra) {
        this.pediuConteudoExtra = pediuConteudoExtra;
    }

    public String getPossuiAvaliacao() {
        return possuiAvaliacao;
    }

    public void setPossuiAvaliacao(String possuiAvaliacao) {
        this.possuiAvaliacao = possuiAvaliacao;
    }

    public String getPossuiPergunta() {
        return possuiPergunta;
    }

    public void setPossuiPergunta(String possuiPergunta) {
        this.possuiPergunta = possuiPergunta;
    }

    public String getPossuiInscricao() {
        return possuiInscricao;
    }

    public void setPossuiInscricao(String possuiInscricao) {
        this.possuiInscricao = possuiInscricao;
    }

}
