/*
 * Carries three Integer values read from the JSON keys enquete_status, questao_status and
 * questao_atual, and moves them between Android components as a Parcel. Jackson fills it through
 * the no-arg constructor and the setters, ignoring extra keys. CREATOR rebuilds it through the
 * Parcel constructor, which reads the values in the same order writeToParcel wrote them. No value
 * is checked or interpreted here; each is stored and returned as given.
 */
package br.com.lannevio.evento.persistencia.to;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QuestaoAtualTO implements Parcelable {

    /**
     * Constant equal to the class's simple name; nothing in this class reads it.
     */
    public static final String PARAM = "QuestaoAtualTO";

    //---------------------------------------------------------------------------------------------
    // ATRIBUTOS
    //---------------------------------------------------------------------------------------------

    @JsonProperty("enquete_status")
    private Integer enqueteStatus;

    @JsonProperty("questao_status")
    private Integer questaoStatus;

    @JsonProperty("questao_atual")
    private Integer questaoAtual;

    //---------------------------------------------------------------------------------------------
    // CONSTRUTORES
    //---------------------------------------------------------------------------------------------

    public QuestaoAtualTO() {
    }

    /**
     * CREATOR's entry point; readFromParcel assigns all three fields.
     */
    public QuestaoAtualTO(Parcel parcel) {
        readFromParcel(parcel);
    }

    //---------------------------------------------------------------------------------------------
    // GETTERS
    //---------------------------------------------------------------------------------------------

    public Integer getEnqueteStatus() {
        // May be null when the JSON lacked the key or a null was parceled.
        return enqueteStatus;
    }

    public Integer getQuestaoStatus() {
        return questaoStatus;
    }

    public Integer getQuestaoAtual() {
        return questaoAtual;
    }

    //---------------------------------------------------------------------------------------------
    // SETTERS
    //---------------------------------------------------------------------------------------------

    public void setEnqueteStatus(Integer enqueteStatus) {
        this.enqueteStatus = enqueteStatus;
    }

    public void setQuestaoStatus(Integer questaoStatus) {
        this.questaoStatus = questaoStatus;
    }

    public void setQuestaoAtual(Integer questaoAtual) {
        this.questaoAtual = questaoAtual;
    }

    //---------------------------------------------------------------------------------------------
    // PARCELABLE
    //---------------------------------------------------------------------------------------------

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Each Integer goes through writeSerializable so a null value survives. The order
        // enqueteStatus, questaoStatus, questaoAtual must match readFromParcel.
        parcel.writeSerializable(enqueteStatus);
        parcel.writeSerializable(questaoStatus);
        parcel.writeSerializable(questaoAtual);
    }

    /**
     * All three fields share the Integer type, so reading in another order would silently swap
     * values without any failing cast.
     */
    private void readFromParcel(Parcel parcel) {
        this.enqueteStatus = (Integer) parcel.readSerializable();
        this.questaoStatus = (Integer) parcel.readSerializable();
        this.questaoAtual = (Integer) parcel.readSerializable();
    }

    /**
     * newArray(3), for example, returns a length-3 array of nulls.
     */
    public static final Parcelable.Creator<QuestaoAtualTO> CREATOR = new Parcelable.Creator<QuestaoAtualTO>() {

        @Override
        public QuestaoAtualTO createFromParcel(Parcel parcel) {
            return new QuestaoAtualTO(parcel);
        }

        @Override
        public QuestaoAtualTO[] newArray(int i) {
            return new QuestaoAtualTO[i];
        }

    };

}
