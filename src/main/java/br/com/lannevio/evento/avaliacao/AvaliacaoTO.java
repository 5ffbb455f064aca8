/*
 * A record for one programme activity open for evaluation, filled by Jackson from a JSON object.
 * JsonProperty maps each snake_case key to a field. data_inicio and data_fim go through
 * DateTimeDeserializer, and programacao_avaliacao becomes a nested AvaliacaoRealizada. It is
 * Serializable, so it can be put into an Intent or Bundle whole.
 */
package br.com.lannevio.evento.avaliacao;

import br.com.lannevio.evento.util.DateTimeDeserializer;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.Date;

public class AvaliacaoTO implements Serializable{
    /**
     * Constant string holding the class name, usable as a key for passing this object.
     */
    public static final String PARAM = "AvaliacaoTO";
    /**
     * The programme id arrives as a string, not a number.
     */
    @JsonProperty("id_programacao")
    private String codigo;
    @JsonProperty("titulo")
    private String atividadeNome;
    @JsonProperty("descricao")
    private String atividadeDescricao;
    @JsonProperty("data_inicio")
    @JsonDeserialize(using=DateTimeDeserializer.class)
    private Date horaInicio;
    @JsonProperty("data_fim")
    @JsonDeserialize(using=DateTimeDeserializer.class)
    private Date horaFim;
    @JsonProperty("local_nome")
    private String nomeLocal;
    /**
     * Details of the evaluation already given for this activity; stays null when the key is
     * absent.
     */
    @JsonProperty("programacao_avaliacao")
    private AvaliacaoRealizada avaliacaoRealizada;

    /**
     * Jackson needs this no-argument constructor to create the object before setting the annotated
     * fields.
     */
    public AvaliacaoTO() {
    }

    /**
     * Sets only the name; every other field stays null.
     */
    public AvaliacaoTO(String atividadeNome) {
        this.atividadeNome = atividadeNome;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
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

    public String getNomeLocal() {
        return nomeLocal;
    }

    public void setNomeLocal(String nomeLocal) {
        this.nomeLocal = nomeLocal;
    }

    public AvaliacaoRealizada getAvaliacaoRealizada() {
        return avaliacaoRealizada;
    }

    public void setAvaliacaoRealizada(AvaliacaoRealizada avaliacaoRealizada) {
        this.avaliacaoRealizada = avaliacaoRealizada;
    }
}
