// Stand-in for Amazon S3 (what aws-android-sdk-s3's TransferUtility and the app's image URLs call):
// PUT, GET, HEAD and DELETE of an object in a bucket, path-style (s3-sa-east-1.amazonaws.com/
// <bucket>/<key>) or virtual-host style (<bucket>.s3-sa-east-1.amazonaws.com/<key>). Objects are
// kept in memory and served back at https://s3-sa-east-1.amazonaws.com/<bucket>/<key>.
package standin;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class S3Api implements Area {

    private static final String S3 = "s3-sa-east-1.amazonaws.com";

    @Override
    public void register(Router router) {
        router.prefix(".amazonaws.com", "/", S3Api::objeto);
    }

    static Object objeto(Request req, Store store) throws Exception {
        String nome = objeto(req.host(), req.path());
        if (nome == null) {
            // A GET of a bucket alone gets 400 here, where S3 lists the bucket's objects.
            return erro(400, "InvalidRequest", "No bucket or key.");
        }
        // Requests are served without checking the Authorization header or signature, unlike S3,
        // which rejects a bad signature with 403.
        switch (req.method()) {
            case "PUT": {
                byte[] conteudo = conteudo(req);
                String tipo = req.header("Content-Type");
                store.putFile(nome, tipo == null ? Store.typeOf(nome) : tipo, conteudo);
                return new Response(200, "application/xml", null).header("ETag", "\"" + md5(conteudo) + "\"");
            }
            case "GET":
            case "HEAD": {
                Store.Arquivo a = store.file(nome);
                if (a == null) {
                    return erro(404, "NoSuchKey", "The specified key does not exist.");
                }
                // A Range header is ignored, so the whole object comes back with 200, where S3
                // answers 206 with only that range.
                return new Response(200, a.type, a.bytes).header("ETag", "\"" + md5(a.bytes) + "\"");
            }
            case "DELETE":
                store.removeFile(nome);
                return new Response(204, "application/xml", null);
            // POST, which S3 uses for multipart uploads, gets 405 here.
            default:
                return erro(405, "MethodNotAllowed", "The specified method is not allowed.");
        }
    }

    /** The stored name ("s3-sa-east-1.amazonaws.com/<bucket>/<key>") of an S3 URL, or null when the URL is not S3's. */
    static String objetoDaUrl(String url) {
        try {
            URI uri = new URI(url);
            return uri.getHost() != null && uri.getHost().endsWith(".amazonaws.com") ? objeto(uri.getHost(), uri.getPath()) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String objeto(String host, String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        String bucketAndKey;
        if (host.startsWith("s3.") || host.startsWith("s3-")) {
            bucketAndKey = p;
        } else {
            bucketAndKey = host.substring(0, host.indexOf(".s3")) + "/" + p;
        }
        int slash = bucketAndKey.indexOf('/');
        return slash <= 0 || slash == bucketAndKey.length() - 1 ? null : S3 + "/" + bucketAndKey;
    }

    /** The object's bytes; a body signed in aws-chunked form ("<hex size>;chunk-signature=..\r\n<bytes>\r\n" ... "0;..") is decoded. */
    private static byte[] conteudo(Request req) {
        String sha = req.header("x-amz-content-sha256");
        String encoding = req.header("Content-Encoding");
        boolean chunked = (sha != null && sha.startsWith("STREAMING-")) || (encoding != null && encoding.contains("aws-chunked"));
        byte[] body = req.bodyBytes();
        if (!chunked) {
            return body;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int pos = 0;
        while (pos < body.length) {
            int eol = pos;
            while (eol + 1 < body.length && !(body[eol] == '\r' && body[eol + 1] == '\n')) {
                eol++;
            }
            String header = new String(body, pos, eol - pos, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            if (size == 0) {
                break;
            }
            out.write(body, eol + 2, size);
            pos = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static Response erro(int status, String code, String message) {
        return Response.text(status, "application/xml",
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + message + "</Message></Error>");
    }
}
