/*
 * Holds one answer option: a numeric id, the string codes of the answer and of its question, the
 * answer text and an Integer ordem. Jackson fills it from JSON and ignores unknown keys. Android
 * parcels it field by field, and QuestaoTO relies on its CREATOR to rebuild a question's answer
 * list. writeToParcel and readFromParcel must keep the same five-step order.
 */
package br.com.lannevio.evento.persistencia.to;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RespostaTO implements Parcelable {

    /**
     * Constant equal to the class's simple name; nothing in this class reads it.
     */
    public static final String PARAM = "RespostaTO";

    //---------------------------------------------------------------------------------------------
    // ATRIBUTOS
    //---------------------------------------------------------------------------------------------

    private Integer id;

    @JsonProperty("id_enquete_questao_resposta")
    private String codigo;

    /**
     * Uses the same id_enquete_questao key that QuestaoTO maps to its codigo, so an answer can be
     * matched to its question by that string.
     */
    @JsonProperty("id_enquete_questao")
    private String codigoQuestao;

    private String resposta;

    /**
     * Stored exactly as received; nothing here sorts answers by it.
     */
    private Integer ordem;

    //---------------------------------------------------------------------------------------------
    // CONSTRUTORES
    //---------------------------------------------------------------------------------------------

    public RespostaTO() {
    }

    public RespostaTO(Parcel parcel) {
        readFromParcel(parcel);
    }

    //---------------------------------------------------------------------------------------------
    // GETTERS E SETTERS
    //---------------------------------------------------------------------------------------------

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

    public String getCodigoQuestao() {
        return codigoQuestao;
    }

    public void setCodigoQuestao(String codigoQuestao) {
        this.codigoQuestao = codigoQuestao;
    }

    public String getResposta() {
        return resposta;
    }

    public void setResposta(String resposta) {
        this.resposta = resposta;
    }

    public Integer getOrdem() {
        return ordem;
    }

    public void setOrdem(Integer ordem) {
        this.ordem = ordem;
    }

    //---------------------------------------------------------------------------------------------
    // PARCELABLE
    //---------------------------------------------------------------------------------------------

    public static final Creator<RespostaTO> CREATOR = new Creator<RespostaTO>() {
        // QuestaoTO's createTypedArrayList calls this once for each element of the parceled list.
        public RespostaTO createFromParcel(Parcel parcel) {
            return new RespostaTO(parcel);
        }

        public RespostaTO[] newArray(int i) {
            return new RespostaTO[i];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // id and ordem use writeSerializable so they may be null; the two codes and the text use
        // writeString.
        parcel.writeSerializable(id);
        parcel.writeString(codigo);
        parcel.writeString(codigoQuestao);
        parcel.writeString(resposta);
        parcel.writeSerializable(ordem);
    }

    /**
     * The order id, codigo, codigoQuestao, resposta, ordem matches writeToParcel. The three
     * strings share a type, so swapping two of them would mix up the values without any error.
     */
    private void readFromParcel(Parcel parcel) {
        this.id = (Integer) parcel.readSerializable();
        this.codigo = parcel.readString();
        this.codigoQuestao = parcel.readString();
        this.resposta = parcel.readString();
        this.ordem = (Integer) parcel.readSerializable();
    }

}
