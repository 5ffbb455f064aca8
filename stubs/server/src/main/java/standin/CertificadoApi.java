// Stand-in for the event platform's servers: the certificate pages. {dominio}certificado_redirect.php
// (opened by CertificadoActivity, with no visitor parameters) redirects to certificado/emitir.php,
// which asks for the participant's e-mail and shows the participation certificate of each event of
// that visitor that has ended.
package standin;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class CertificadoApi implements Area {

    private static final String FORMULARIO = "<form method=\"get\"><p><label>E-mail do participante<br>"
            + "<input type=\"email\" name=\"email\" required></label></p><button type=\"submit\">Emitir certificado</button></form>";

    @Override
    public void register(Router router) {
        router.on("certificado_redirect.php", (req, store) ->
                new Response(302, "text/html; charset=UTF-8", null).header("Location", "https://" + req.host() + "/certificado/emitir.php"));
        router.on("certificado/emitir.php", CertificadoApi::emitir);
    }

    /** email → the certificates of the visitor's ended events; without it, the form that asks for it. */
    static Object emitir(Request req, Store store) throws ParseException {
        String email = req.value("email");
        if (email == null) {
            return AvaliacaoApi.pagina(200, "Certificado", FORMULARIO);
        }
        ObjectNode v = Visitantes.porEmail(store, email, null);
        if (v == null) {
            return AvaliacaoApi.pagina(200, "Certificado", "<p>E-mail não encontrado.</p>" + FORMULARIO);
        }
        SimpleDateFormat dia = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat br = new SimpleDateFormat("dd/MM/yyyy");
        StringBuilder corpo = new StringBuilder();
        for (ObjectNode p : store.table("visitantes_eventos").where("id_evt_visitante", Json.text(v, "id_evt_visitante"))) {
            ObjectNode e = store.table("eventos").get(Json.text(p, "id_evento"));
            Long fim = e == null ? null : Json.le(Json.text(e, "data_fim"));
            if (fim != null && fim + 24L * 3600 * 1000 <= System.currentTimeMillis()) {
                corpo.append("<section><h2>Certificado de participação</h2><p>Certificamos que ")
                        .append(AvaliacaoApi.esc(Json.text(v, "nome") + " " + Json.text(v, "sobrenome")))
                        .append(" participou do evento ").append(AvaliacaoApi.esc(Json.text(e, "titulo")))
                        .append(", realizado de ").append(br.format(dia.parse(Json.text(e, "data_inicio"))))
                        .append(" a ").append(br.format(dia.parse(Json.text(e, "data_fim"))))
                        .append(" em ").append(AvaliacaoApi.esc(Json.text(e, "nome_local") + ", " + Json.text(e, "cidade"))).append(".</p></section>");
            }
        }
        if (corpo.length() == 0) {
            corpo.append("<p>O seu certificado estará disponível ao final do evento.</p>");
        }
        return AvaliacaoApi.pagina(200, "Certificado", corpo.toString());
    }
}
