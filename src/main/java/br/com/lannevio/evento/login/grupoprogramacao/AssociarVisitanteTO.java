/*
 * Jackson-bound payload of the visitor-to-event association reply; four fields map from snake_case
 * JSON names, while nome, email and telefone bind under their own names.
 */
package br.com.lannevio.evento.login.grupoprogramacao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Extra properties in the reply are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AssociarVisitanteTO {

    /**
     * The association task copies this value into the stored visitor.
     */
    @JsonProperty("id_visitante")
    private String idVisitante;
    @JsonProperty("id_evento")
    private String idEvento;
    @JsonProperty("id_grupo")
    private String idGrupo;
    /**
     * Same key the association request uses to send the visitor's codigo.
     */
    @JsonProperty("id_evt_visitante")
    private String idEventoVisitante;
    private String nome;
    private String email;
    private String telefone;

    public String getIdVisitante() {
        return idVisitante;
    }

    public void setIdVisitante(String idVisitante) {
        this.idVisitante = idVisitante;
    }

    public String getIdEvento() {
        return idEvento;
    }

    public void setIdEvento(String idEvento) {
        this.idEvento = idEvento;
    }

    public String getIdGrupo() {
        return idGrupo;
    }

    public void setIdGrupo(String idGrupo) {
        this.idGrupo = idGrupo;
    }

    public String getIdEventoVisitante() {
        return idEventoVisitante;
    }

    public void setIdEventoVisitante(String idEventoVisitante) {
        this.idEventoVisitante = idEventoVisitante;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }
}
