/*
 * Holds one programming group of an event, read from JSON by Jackson and carried as either a
 * Parcelable or a Serializable. Alongside the server fields it keeps a local selected flag for the
 * user's choice. The parcel carries nine fields and leaves out dataEdicao, so a copy rebuilt from
 * a parcel has dataEdicao null. isAgendaPadrao turns the text flag agendaPadrao into a boolean.
 */
package br.com.lannevio.evento.persistencia.to;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.tcsistemas.common.string.StringHelper;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GrupoProgramacaoTO implements Parcelable, Serializable {

    public static final String PARAM = "GrupoProgramacaoTO";

    private Integer id;
    @JsonProperty(value = "id_grupo_programacao")
    private String codigo;
    @JsonProperty(value = "id_evento")
    private String idEvento;
    private String descricao;
    private String cor;
    @JsonProperty(value = "cor_texto")
    private String corTexto;
    private String excluido;
    /**
     * Unlike the dates in CarrosselTO, this pattern includes the time of day to the second, read
     * in the America/Sao_Paulo zone.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone =  "America/Sao_Paulo")
    @JsonProperty(value = "data_edicao")
    private Date dataEdicao;
    @JsonProperty(value = "agenda_padrao")
    private String agendaPadrao;
    private Integer ordem;

    /**
     * The field initializer also runs before the Parcel constructor's body. Since the parcel does
     * not carry this value, a rebuilt copy always comes back with false.
     */
    private Boolean selected = false;

    public GrupoProgramacaoTO() {}

    public GrupoProgramacaoTO(Parcel src) {
        readFromParcel(src);
    }

    public static final Parcelable.Creator<GrupoProgramacaoTO> CREATOR = new Parcelable.Creator<GrupoProgramacaoTO>() {
        @Override
        public GrupoProgramacaoTO createFromParcel(Parcel src) {
            return new GrupoProgramacaoTO(src);
        }

        @Override
        public GrupoProgramacaoTO[] newArray(int i) {
            return new GrupoProgramacaoTO[i];
        }
    };

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Nine values are written in this order, and readFromParcel reads the same nine in the
        // same order. A new field must be added at the same position in both.
        parcel.writeSerializable(this.id);
        parcel.writeString(this.codigo);
        parcel.writeString(this.idEvento);
        parcel.writeString(this.descricao);
        parcel.writeString(this.cor);
        parcel.writeString(this.corTexto);
        parcel.writeString(this.excluido);
        parcel.writeString(this.agendaPadrao);
        parcel.writeSerializable(this.ordem);
    }

    private void readFromParcel(Parcel src) {
        this.id = (Integer) src.readSerializable();
        this.codigo = src.readString();
        this.idEvento = src.readString();
        this.descricao = src.readString();
        this.cor = src.readString();
        this.corTexto = src.readString();
        this.excluido = src.readString();
        this.agendaPadrao =  src.readString();
        this.ordem =  (Integer) src.readSerializable();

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

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getIdEvento() { return idEvento; }

    public void setIdEvento(String idEvento) { this.idEvento = idEvento; }

    public String getCor() {
        return cor;
    }

    public void setCor(String cor) {
        this.cor = cor;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public String getCorTexto() {
        return corTexto;
    }

    public void setCorTexto(String corTexto) {
        this.corTexto = corTexto;
    }

    public String getExcluido() {
        return excluido;
    }

    public void setExcluido(String excluido) {
        this.excluido = excluido;
    }

    public Date getDataEdicao() {
        return dataEdicao;
    }

    public void setDataEdicao(Date dataEdicao) {
        this.dataEdicao = dataEdicao;
    }

    public String getAgendaPadrao() {
        return agendaPadrao;
    }

    public void setAgendaPadrao(String agendaPadrao) {
        this.agendaPadrao = agendaPadrao;
    }

    public boolean isAgendaPadrao() {
        // The text is parsed only when StringHelper.isNotBlank accepts it. Then "1" gives true,
        // "0" or "2" give false, and non-numeric text makes Integer.parseInt throw
        // NumberFormatException.
        return StringHelper.isNotBlank(this.agendaPadrao) && Integer.parseInt(this.agendaPadrao) == 1;
    }

    public Integer getOrdem() {
        return ordem;
    }

    public void setOrdem(Integer ordem) {
        this.ordem = ordem;
    }
}
