// Stand-in for the event platform's notebook service: tap_agenda/v1/ws/notas/gerarDocumento
// (blocodenotas.UploadBloco, Retrofit, JSON body DescricaoDocumento) builds a PDF of the notebook it
// is sent (title, creation date, linked session, each note's date and text and its photos, read
// back from the S3 objects the app uploaded), keeps it on the file host and answers
// RetornoEventoWS {"status":true,"data":{"pdf":"https://arquivos.example/notas/..."}}.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class NotasApi implements Area {

    /** FuncionalidadeTP.PROGRAMACAO: a vinculo with this id_funcionalidade names a session. */
    private static final int PROGRAMACAO = 1;

    @Override
    public void register(Router router) {
        router.on("ws/notas/gerarDocumento", NotasApi::gerarDocumento);
    }

    /**
     * id_evt_app, id_evento, id_visitante, plataforma, data_criacao, titulo, vinculo
     * {id_funcionalidade, id_registro} (or null), notas [{data, texto, fotos [url]}].
     */
    static Object gerarDocumento(Request req, Store store) throws Exception {
        JsonNode bloco = Json.MAPPER.readTree(req.body());
        String idEvento = Json.text(bloco, "id_evento");
        String idVisitante = Json.text(bloco, "id_visitante");
        if (idEvento == null || store.table("eventos").get(idEvento) == null) {
            return Json.erro("Evento não encontrado.");
        }
        ObjectNode participacao = idVisitante == null ? null : store.table("visitantes_eventos").get(idVisitante);
        if (participacao == null || !idEvento.equals(Json.text(participacao, "id_evento"))) {
            return Json.erro("Visitante não encontrado.");
        }
        Pdf pdf = new Pdf();
        pdf.texto(Json.text(bloco, "titulo"), 16);
        pdf.texto("Criado em " + Json.text(bloco, "data_criacao"), 10);
        JsonNode vinculo = bloco.get("vinculo");
        if (vinculo != null && vinculo.path("id_funcionalidade").asInt() == PROGRAMACAO) {
            ObjectNode sessao = store.table("programacao").get(vinculo.path("id_registro").asText());
            if (sessao == null) {
                return Json.erro("Atividade não encontrada.");
            }
            pdf.texto("Vinculado a \"" + Json.text(sessao, "titulo") + "\"", 10);
        }
        for (JsonNode nota : bloco.path("notas")) {
            pdf.texto("", 11);
            pdf.texto(Json.text(nota, "data"), 10);
            pdf.texto(Json.text(nota, "texto"), 11);
            for (JsonNode foto : nota.path("fotos")) {
                String nome = S3Api.objetoDaUrl(foto.asText());
                Store.Arquivo imagem = nome == null ? null : store.file(nome);
                if (imagem == null || !pdf.jpeg(imagem.bytes)) {
                    return Json.erro("Imagem não encontrada ou ilegível: " + foto.asText());
                }
            }
        }
        byte[] bytes = pdf.bytes();
        String caminho = "notas/" + idEvento + "/" + idVisitante + "_" + Integer.toHexString(Arrays.hashCode(bytes)) + ".pdf";
        store.putFile("arquivos.example/" + caminho, "application/pdf", bytes);
        return Json.ok("Documento gerado.", Json.obj("pdf", "https://arquivos.example/" + caminho));
    }

    /** A small A4 PDF: lines of Helvetica text (WinAnsi, wrapped) and JPEG photos, top to bottom, pages as needed. */
    static final class Pdf {
        private static final Charset WIN_ANSI = Charset.forName("windows-1252");
        private final List<StringBuilder> paginas = new ArrayList<>();
        private final List<byte[]> imagens = new ArrayList<>();
        private final List<int[]> tamanhos = new ArrayList<>();
        private int y;

        Pdf() {
            novaPagina();
        }

        private void novaPagina() {
            paginas.add(new StringBuilder());
            y = 800;
        }

        private void espaco(int altura) {
            if (y - altura < 40) {
                novaPagina();
            }
            y -= altura;
        }

        void texto(String texto, int corpo) {
            int largura = 540 * 2 / corpo;
            for (String paragrafo : (texto == null ? "" : texto).split("\n", -1)) {
                do {
                    int fim = Math.min(paragrafo.length(), largura);
                    if (fim < paragrafo.length() && paragrafo.lastIndexOf(' ', fim) > 0) {
                        fim = paragrafo.lastIndexOf(' ', fim);
                    }
                    espaco(corpo + 4);
                    String linha = paragrafo.substring(0, fim).replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
                    pagina().append("BT /F1 ").append(corpo).append(" Tf 40 ").append(y).append(" Td (").append(linha).append(") Tj ET\n");
                    paragrafo = paragrafo.substring(fim).trim();
                } while (!paragrafo.isEmpty());
            }
        }

        /** Places a JPEG (scaled to at most 300 x 300 points); false when the bytes are no JPEG. */
        boolean jpeg(byte[] jpeg) {
            int[] tamanho = tamanhoJpeg(jpeg);
            if (tamanho == null) {
                return false;
            }
            double escala = Math.min(1.0, 300.0 / Math.max(tamanho[0], tamanho[1]));
            int w = (int) Math.max(1, tamanho[0] * escala);
            int h = (int) Math.max(1, tamanho[1] * escala);
            espaco(h + 8);
            imagens.add(jpeg);
            tamanhos.add(tamanho);
            pagina().append("q ").append(w).append(" 0 0 ").append(h).append(" 40 ").append(y).append(" cm /Im").append(imagens.size()).append(" Do Q\n");
            return true;
        }

        private StringBuilder pagina() {
            return paginas.get(paginas.size() - 1);
        }

        /** Width, height and colour components from the JPEG's start-of-frame marker, or null. */
        static int[] tamanhoJpeg(byte[] b) {
            if (b.length < 4 || (b[0] & 0xff) != 0xff || (b[1] & 0xff) != 0xd8) {
                return null;
            }
            int i = 2;
            while (i + 9 < b.length && (b[i] & 0xff) == 0xff) {
                int marcador = b[i + 1] & 0xff;
                int tamanho = ((b[i + 2] & 0xff) << 8) | (b[i + 3] & 0xff);
                if (marcador >= 0xc0 && marcador <= 0xcf && marcador != 0xc4 && marcador != 0xc8 && marcador != 0xcc) {
                    int altura = ((b[i + 5] & 0xff) << 8) | (b[i + 6] & 0xff);
                    int largura = ((b[i + 7] & 0xff) << 8) | (b[i + 8] & 0xff);
                    return new int[] {largura, altura, b[i + 9] & 0xff};
                }
                i += 2 + tamanho;
            }
            return null;
        }

        byte[] bytes() {
            // objects: 1 catalog, 2 pages, 3 font, then the images, then each page and its content
            List<byte[]> objetos = new ArrayList<>();
            objetos.add(ascii("<< /Type /Catalog /Pages 2 0 R >>"));
            int primeiraPagina = 4 + imagens.size();
            StringBuilder kids = new StringBuilder();
            for (int p = 0; p < paginas.size(); p++) {
                kids.append(primeiraPagina + 2 * p).append(" 0 R ");
            }
            objetos.add(ascii("<< /Type /Pages /Kids [" + kids + "] /Count " + paginas.size() + " >>"));
            objetos.add(ascii("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"));
            StringBuilder xobjects = new StringBuilder();
            for (int n = 0; n < imagens.size(); n++) {
                int[] t = tamanhos.get(n);
                String cor = t[2] == 1 ? "/DeviceGray" : t[2] == 4 ? "/DeviceCMYK" : "/DeviceRGB";
                objetos.add(stream("/Type /XObject /Subtype /Image /Width " + t[0] + " /Height " + t[1]
                        + " /ColorSpace " + cor + " /BitsPerComponent 8 /Filter /DCTDecode", imagens.get(n)));
                xobjects.append("/Im").append(n + 1).append(' ').append(4 + n).append(" 0 R ");
            }
            for (int p = 0; p < paginas.size(); p++) {
                objetos.add(ascii("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> /XObject << "
                        + xobjects + ">> >> /Contents " + (primeiraPagina + 2 * p + 1) + " 0 R >>"));
                objetos.add(stream("", paginas.get(p).toString().getBytes(WIN_ANSI)));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(ascii("%PDF-1.4\n"), 0, 9);
            int[] posicoes = new int[objetos.size()];
            for (int n = 0; n < objetos.size(); n++) {
                posicoes[n] = out.size();
                escreve(out, ascii((n + 1) + " 0 obj\n"));
                escreve(out, objetos.get(n));
                escreve(out, ascii("\nendobj\n"));
            }
            int xref = out.size();
            StringBuilder fim = new StringBuilder("xref\n0 " + (objetos.size() + 1) + "\n0000000000 65535 f \n");
            for (int posicao : posicoes) {
                fim.append(String.format("%010d 00000 n \n", posicao));
            }
            fim.append("trailer\n<< /Size ").append(objetos.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
            escreve(out, ascii(fim.toString()));
            return out.toByteArray();
        }

        private static byte[] stream(String dicionario, byte[] dados) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            escreve(out, ascii("<< " + dicionario + " /Length " + dados.length + " >>\nstream\n"));
            escreve(out, dados);
            escreve(out, ascii("\nendstream"));
            return out.toByteArray();
        }

        private static byte[] ascii(String s) {
            return s.getBytes(WIN_ANSI);
        }

        private static void escreve(ByteArrayOutputStream out, byte[] bytes) {
            out.write(bytes, 0, bytes.length);
        }
    }
}
