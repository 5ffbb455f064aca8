/*
 * Holds fixed Portuguese labels, one for each screen or feature, as compile-time String constants.
 * Such constants are copied into each class that reads them, so a changed value reaches those
 * classes only when they are recompiled. Several values contain accented letters, so the sources
 * must be compiled as UTF-8.
 */
package br.com.lannevio.evento;

public interface ConstantesAnalytics {
    String INICIO = "Início";
    String SOBRE_EVENTO = "Sobre o Evento";
    String SOBRE = "Sobre";
    String PATROCINADORES = "Patrocinadores";
    String AGENDA = "Agenda";
    String AVALIACAO = "Avalie";
    String QUIZ = "Quiz";
    String ENQUETE = "Enquete";
    String EXPOSITORES = "Expositores";
    String PERGUNTAS = "Perguntas";
    String PASSAPORTE = "Passaporte";
    String GUIA_BOLSO = "Guia Bolso";
    String INBOX = "Inbox";
    String MEU_PERFIL = "Meu Perfil";
    String POLITICA_PRIVACIDADE = "Política de Privacidade";
    String COMO_CHEGAR = "Como Chegar";
    String CONTATO = "Contato";
    String ARQUIVOS = "Arquivos";
    String RECEPCAO = "Recepção";
    String APOIO = "Apoio";
    String PALESTRANTES = "Palestrantes";
    String MAPA_ASSENTOS = "Mapa Assentos";
    String ABRIR_QR_CODE = "QRCodeWeb";
    String MAPA_LOCAL = "Mapa Local";
    String LISTA_PDF = "Lista PDF";
    String PDF = "PDF";
    String WEBLINK = "WebLink";
    String WEBLINK_HOME = "WebLink Home";
    String PASSAGEM = "Dados Voô";
    String MENU_LATERAL = "Menu Lateral";
    String COMO_CHEGAR_DESTINO = "Como Chegar Destino";
    String PERFIL_VISITANTE = "Perfil Visitante";
    String AVALIACAO_GRUPO = "Avaliação Grupo";
}
