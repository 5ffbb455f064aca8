/*
 * Plain bean linking a visitor to a programming group within an event, with every key, including
 * its own id, held as a string.
 */
package br.com.lannevio.evento.persistencia.to;

/**
 * The programming group a visitor chose in an event (table visitante_grupo_programacao).
 */
public class VisitanteGrupoProgramacaoTO {

    /**
     * Unlike the other TOs, id is a String and the class has no Jackson annotations, so any JSON
     * binding uses these field names as they stand.
     */
    private String id;
    private String idEvento;
    private String idVisitante;
    private String idGrupoProgramacao;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdEvento() {
        return idEvento;
    }

    public void setIdEvento(String idEvento) {
        this.idEvento = idEvento;
    }

    public String getIdVisitante() {
        return idVisitante;
    }

    public void setIdVisitante(String idVisitante) {
        this.idVisitante = idVisitante;
    }

    public String getIdGrupoProgramacao() {
        return idGrupoProgramacao;
    }

    public void setIdGrupoProgramacao(String idGrupoProgramacao) {
        this.idGrupoProgramacao = idGrupoProgramacao;
    }
}
