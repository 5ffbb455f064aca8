/*
 * Groups one Integer id with a String value for each named area, such as programacao, visitante,
 * mapas or quiz, exposed through plain getters and setters. It implements only
 * java.io.Serializable, not Parcelable, and carries no Jackson annotations. It therefore moves
 * between components through Java serialization, and any bean-style binding would use the field
 * names as they stand. Nothing here parses, compares or validates the strings.
 */
package br.com.lannevio.evento.persistencia.to;

import java.io.Serializable;

/**
 * Every field is an Integer, String or int, all serializable, so a whole instance serializes with
 * no extra code. No serialVersionUID is declared, so the JVM derives one from the class structure,
 * and adding or removing a field changes it.
 */
public class SincronizacaoTO implements Serializable {

    /**
     * Boxed, so it stays null until set, unlike quantidadeInbox.
     */
    private Integer id;

    private String programacao;

    private String visitante;

    private String palestrante;

    private String local;

    private String contato;

    private String evento;

    private String patrocinadores;

    private String carrossel;

    private String inbox;

    @Deprecated
    private int quantidadeInbox;

    private String guiaDeBolso;

    private String localizacao;

    private String quiz;

    private String passagem;

    private String mapas;

    private String avaliacaoProgramacao;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getProgramacao() {
        return programacao;
    }

    public void setProgramacao(String programacao) {
        this.programacao = programacao;
    }

    public String getVisitante() {
        return visitante;
    }

    public void setVisitante(String visitante) {
        this.visitante = visitante;
    }

    public String getPalestrante() {
        return palestrante;
    }

    public void setPalestrante(String palestrante) {
        this.palestrante = palestrante;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getContato() {
        return contato;
    }

    public void setContato(String contato) {
        this.contato = contato;
    }

    public String getEvento() {
        return evento;
    }

    public void setEvento(String evento) {
        this.evento = evento;
    }

    public String getPatrocinadores() {
        return patrocinadores;
    }

    public void setPatrocinadores(String patrocinadores) {
        this.patrocinadores = patrocinadores;
    }

    public String getCarrossel() {
        return carrossel;
    }

    public void setCarrossel(String carrossel) {
        this.carrossel = carrossel;
    }

    public String getInbox() {
        return inbox;
    }

    public void setInbox(String inbox) {
        this.inbox = inbox;
    }

    @Deprecated
    public int getQuantidadeInbox() {
        return quantidadeInbox;
    }

    @Deprecated
    public void setQuantidadeInbox(int quantidadeInbox) {
        this.quantidadeInbox = quantidadeInbox;
    }

    public String getGuiaDeBolso() { return guiaDeBolso; }

    public void setGuiaDeBolso(String guiaDeBolso) { this.guiaDeBolso = guiaDeBolso; }

    public String getLocalizacao() {
        return localizacao;
    }

    public void setLocalizacao(String localizacao) {
        this.localizacao = localizacao;
    }

    public String getQuiz() {
        return quiz;
    }

    public void setQuiz(String quiz) {
        this.quiz = quiz;
    }

    public String getPassagem() {
        return passagem;
    }

    public void setPassagem(String passagem) {
        this.passagem = passagem;
    }

    public String getMapas() {
        return mapas;
    }

    public void setMapas(String mapas) {
        this.mapas = mapas;
    }

    public String getAvaliacaoProgramacao() {
        return avaliacaoProgramacao;
    }

    public void setAvaliacaoProgramacao(String avaliacaoProgramacao) {
        this.avaliacaoProgramacao = avaliacaoProgramacao;
    }

}
