/*
 * Carries one event from the JSON reply to screens and Intents. Unknown keys are skipped, and the
 * date fields are parsed by DateTimeDeserializer or DateDeserializer. writeToParcel and
 * readFromParcel move 35 values positionally, so both lists must keep the same order and length.
 * Nullable numbers and dates go through writeSerializable so that null survives the trip;
 * importado travels as a byte, and labels as JSON text that is parsed again on read.
 * getEnderecoFormatado joins the address parts with StringHelper.mergeSeparator, and the other
 * members are plain accessors.
 */
package br.com.lannevio.evento.persistencia.to;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.lannevio.evento.util.DateDeserializer;
import br.com.lannevio.evento.util.DateTimeDeserializer;
import br.com.tcsistemas.common.string.StringHelper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.Serializable;
import java.util.Date;

/**
 * Entidade Evento. JSON keys are the columns of the evento table (EventoPO); id is the local row id.
 * Both Parcelable and Serializable, so callers that put it in an Intent cast it to Parcelable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EventoTO implements Parcelable, Serializable {

    /**
     * Boxed, so it stays null until a row id is set.
     */
    private Integer id;
    private String codigo;
    private String titulo;
    private String descricao;
    @JsonProperty("nome_local")
    private String nomeLocal;
    @JsonProperty("ds_data_hora")
    private String dsDataHora;
    @JsonProperty("imagem_topo")
    private String imagemTopo;
    @JsonProperty("imagem_planta")
    private String imagemPlanta;
    /**
     * Street part of the address; getEnderecoFormatado puts it first, before a comma.
     */
    private String endereco;
    private String numero;
    private String bairro;
    private String cidade;
    private String estado;
    private String cep;
    private String pais;
    /**
     * Boxed, so a reply without lat leaves the coordinate null instead of 0.0, which would be a
     * real point on the map.
     */
    @JsonProperty("lat")
    private Double latitude;
    @JsonProperty("lon")
    private Double longitude;
    private String recepcao;
    @JsonProperty("link_avaliacao")
    private String dsLinkAvaliacao;
    private String timezone;
    @JsonProperty("time_line_social_texto")
    private String timeLineSocialTexto;
    @JsonProperty("lista_fechada")
    private String listaFechada;
    @JsonProperty("mapa_evento")
    private String mapaDoEvento;
    @JsonProperty("chave_acesso")
    private String chaveAcesso;
    @JsonProperty("chave_acesso_ajuda")
    private String chaveAcessoAjuda;
    @JsonProperty("chave_acesso_nome")
    private String chaveAcessoNome;
    @JsonProperty("cor_primaria")
    private String corPrimaria;
    @JsonProperty("remover_filtro_programacao")
    private Integer removerFiltroProgramacao;
    private Integer excluido;
    private Integer status;
    /**
     * yyyy-MM-dd HH:mm:ss, Sao Paulo time.
     */
    @JsonDeserialize(using = DateTimeDeserializer.class)
    @JsonProperty("data_edicao")
    private Date dataEdicao;
    /**
     * The event's days are date-only text (yyyy-MM-dd).
     */
    @JsonDeserialize(using = DateDeserializer.class)
    @JsonProperty("data_inicio")
    private Date dataInicio;
    /**
     * Uses the same date-only parsing as dataInicio, while dataEdicao keeps the time of day.
     */
    @JsonDeserialize(using = DateDeserializer.class)
    @JsonProperty("data_fim")
    private Date dataFim;
    /**
     * Kept as a raw Jackson tree, so any keys the server puts in labels pass through untyped. It
     * is not Parcelable, so it travels through a Parcel as text.
     */
    private ObjectNode labels;

    /**
     * Local state: whether the event's initial data was already downloaded (EventoPrefs).
     */
    private boolean importado;

    /**
     * Jackson builds the object through this no-argument constructor and then fills the fields. It
     * must be declared explicitly because the Parcel constructor also exists.
     */
    public EventoTO() {
    }

    /**
     * Used by CREATOR; it fills every field through readFromParcel.
     */
    public EventoTO(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Parcelable requires a public static field with exactly this name; createFromParcel delegates
     * to the Parcel constructor.
     */
    public static final Parcelable.Creator<EventoTO> CREATOR = new Parcelable.Creator<EventoTO>() {
        @Override
        public EventoTO createFromParcel(Parcel in) {
            return new EventoTO(in);
        }

        @Override
        public EventoTO[] newArray(int size) {
            // Allocates a typed array with every slot null.
            return new EventoTO[size];
        }
    };

    /**
     * Returns 0 because nothing written holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeSerializable is used for the Integer, Double and Date fields because it can carry
        // null, which writeInt, writeDouble or writeLong cannot.
        dest.writeSerializable(this.id);
        dest.writeString(this.codigo);
        dest.writeString(this.titulo);
        dest.writeString(this.descricao);
        dest.writeString(this.nomeLocal);
        dest.writeString(this.dsDataHora);
        dest.writeString(this.imagemTopo);
        dest.writeString(this.imagemPlanta);
        dest.writeString(this.endereco);
        dest.writeString(this.numero);
        dest.writeString(this.bairro);
        dest.writeString(this.cidade);
        dest.writeString(this.estado);
        dest.writeString(this.cep);
        dest.writeString(this.pais);
        // The coordinates travel as Double objects, so a missing position stays null after the
        // trip.
        dest.writeSerializable(this.latitude);
        dest.writeSerializable(this.longitude);
        dest.writeString(this.recepcao);
        dest.writeString(this.dsLinkAvaliacao);
        dest.writeString(this.timezone);
        dest.writeString(this.timeLineSocialTexto);
        dest.writeString(this.listaFechada);
        dest.writeString(this.mapaDoEvento);
        dest.writeString(this.chaveAcesso);
        dest.writeString(this.chaveAcessoAjuda);
        dest.writeString(this.chaveAcessoNome);
        dest.writeString(this.corPrimaria);
        dest.writeSerializable(this.removerFiltroProgramacao);
        dest.writeSerializable(this.excluido);
        dest.writeSerializable(this.status);
        // Dates are Serializable and travel as objects, so a null date also survives and the time
        // of day is kept.
        dest.writeSerializable(this.dataEdicao);
        dest.writeSerializable(this.dataInicio);
        dest.writeSerializable(this.dataFim);
        // The boolean is written as 1 or 0 and read back as true for any nonzero byte.
        dest.writeByte((byte) (this.importado ? 1 : 0));
        // ObjectNode is not Parcelable, so the tree is written as its JSON text; a null tree
        // writes a null string.
        dest.writeString(this.labels != null ? this.labels.toString() : null);
    }

    /**
     * Reads the 35 values in exactly the order writeToParcel wrote them. One misplaced read shifts
     * every later field and can make the casts throw ClassCastException.
     */
    private void readFromParcel(Parcel in) {
        // Each cast matches the type written at this position; a null that was written comes back
        // as null.
        this.id = (Integer) in.readSerializable();
        this.codigo = in.readString();
        this.titulo = in.readString();
        this.descricao = in.readString();
        this.nomeLocal = in.readString();
        this.dsDataHora = in.readString();
        this.imagemTopo = in.readString();
        this.imagemPlanta = in.readString();
        this.endereco = in.readString();
        this.numero = in.readString();
        this.bairro = in.readString();
        this.cidade = in.readString();
        this.estado = in.readString();
        this.cep = in.readString();
        this.pais = in.readString();
        // Cast back to Double; readSerializable returns whatever object was written at this
        // position.
        this.latitude = (Double) in.readSerializable();
        this.longitude = (Double) in.readSerializable();
        this.recepcao = in.readString();
        this.dsLinkAvaliacao = in.readString();
        this.timezone = in.readString();
        this.timeLineSocialTexto = in.readString();
        this.listaFechada = in.readString();
        this.mapaDoEvento = in.readString();
        this.chaveAcesso = in.readString();
        this.chaveAcessoAjuda = in.readString();
        this.chaveAcessoNome = in.readString();
        this.corPrimaria = in.readString();
        this.removerFiltroProgramacao = (Integer) in.readSerializable();
        this.excluido = (Integer) in.readSerializable();
        this.status = (Integer) in.readSerializable();
        this.dataEdicao = (Date) in.readSerializable();
        this.dataInicio = (Date) in.readSerializable();
        this.dataFim = (Date) in.readSerializable();
        this.importado = in.readByte() != 0;
        // A null string means labels was null when written, so the field stays null.
        String labelsJson = in.readString();
        if (labelsJson != null) {
            try {
                // A new ObjectMapper parses the text back into a tree.
                this.labels = new ObjectMapper().readValue(labelsJson, ObjectNode.class);
            } catch (Exception e) {
                // A parse failure is only printed; labels stays null and the rest of the event is
                // still filled.
                e.printStackTrace();
            }
        }
    }

    /**
     * The event address in one line, as the Sobre screen shows it: "Rua A, 100 - Centro - Recife - PE".
     */
    public String getEnderecoFormatado() {
        // The first pass joins number, district, city and state with " - ", giving "100 - Centro -
        // Recife - PE". The second pass puts the street in front with ", ".
        String complementoEndereco = StringHelper.mergeSeparator(" - ", numero, bairro, cidade, estado);
        return StringHelper.mergeSeparator(", ", endereco, complementoEndereco);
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

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getNomeLocal() {
        return nomeLocal;
    }

    public void setNomeLocal(String nomeLocal) {
        this.nomeLocal = nomeLocal;
    }

    public String getDsDataHora() {
        return dsDataHora;
    }

    public void setDsDataHora(String dsDataHora) {
        this.dsDataHora = dsDataHora;
    }

    public String getImagemTopo() {
        return imagemTopo;
    }

    public void setImagemTopo(String imagemTopo) {
        this.imagemTopo = imagemTopo;
    }

    public String getImagemPlanta() {
        return imagemPlanta;
    }

    public void setImagemPlanta(String imagemPlanta) {
        this.imagemPlanta = imagemPlanta;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getCidade() {
        return cidade;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    /**
     * Null when the reply carried no lat; unboxing it to a double without a check throws
     * NullPointerException.
     */
    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getRecepcao() {
        return recepcao;
    }

    public void setRecepcao(String recepcao) {
        this.recepcao = recepcao;
    }

    public String getDsLinkAvaliacao() {
        return dsLinkAvaliacao;
    }

    public void setDsLinkAvaliacao(String dsLinkAvaliacao) {
        this.dsLinkAvaliacao = dsLinkAvaliacao;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getTimeLineSocialTexto() {
        return timeLineSocialTexto;
    }

    public void setTimeLineSocialTexto(String timeLineSocialTexto) {
        this.timeLineSocialTexto = timeLineSocialTexto;
    }

    public String getListaFechada() {
        return listaFechada;
    }

    public void setListaFechada(String listaFechada) {
        this.listaFechada = listaFechada;
    }

    public String getMapaDoEvento() {
        return mapaDoEvento;
    }

    public void setMapaDoEvento(String mapaDoEvento) {
        this.mapaDoEvento = mapaDoEvento;
    }

    public String getChaveAcesso() {
        return chaveAcesso;
    }

    public void setChaveAcesso(String chaveAcesso) {
        this.chaveAcesso = chaveAcesso;
    }

    public String getChaveAcessoAjuda() {
        return chaveAcessoAjuda;
    }

    public void setChaveAcessoAjuda(String chaveAcessoAjuda) {
        this.chaveAcessoAjuda = chaveAcessoAjuda;
    }

    public String getChaveAcessoNome() {
        return chaveAcessoNome;
    }

    public void setChaveAcessoNome(String chaveAcessoNome) {
        this.chaveAcessoNome = chaveAcessoNome;
    }

    public String getCorPrimaria() {
        return corPrimaria;
    }

    public void setCorPrimaria(String corPrimaria) {
        this.corPrimaria = corPrimaria;
    }

    public Integer getRemoverFiltroProgramacao() {
        return removerFiltroProgramacao;
    }

    public void setRemoverFiltroProgramacao(Integer removerFiltroProgramacao) {
        this.removerFiltroProgramacao = removerFiltroProgramacao;
    }

    /**
     * The excluido and status flags stay null when the reply omits them, so unboxing them without
     * a check throws.
     */
    public Integer getExcluido() {
        return excluido;
    }

    public void setExcluido(Integer excluido) {
        this.excluido = excluido;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Date getDataEdicao() {
        return dataEdicao;
    }

    public void setDataEdicao(Date dataEdicao) {
        this.dataEdicao = dataEdicao;
    }

    public Date getDataInicio() {
        return dataInicio;
    }

    public void setDataInicio(Date dataInicio) {
        this.dataInicio = dataInicio;
    }

    public Date getDataFim() {
        return dataFim;
    }

    public void setDataFim(Date dataFim) {
        this.dataFim = dataFim;
    }

    /**
     * Defaults to false, so a freshly parsed event reads as not yet imported until it is set.
     */
    public boolean isImportado() {
        return importado;
    }

    public void setImportado(boolean importado) {
        this.importado = importado;
    }

    /**
     * Returns the stored tree itself, so changes made through it alter this event's labels.
     */
    public ObjectNode getLabels() {
        return labels;
    }

    /**
     * Replaces the tree; writeToParcel serialises whatever tree is set at the time it runs.
     */
    public void setLabels(ObjectNode labels) {
        this.labels = labels;
    }
}
