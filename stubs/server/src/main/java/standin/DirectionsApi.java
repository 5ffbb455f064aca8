// Stand-in for the Google Directions API at maps.googleapis.com (maps/api/directions/json, called by
// ComoChegarActivity when the Google Maps app is missing): origin and destination "lat,lng" give one
// route computed between them, going first along the meridian of the origin to the destination's
// latitude, then along that parallel to the destination: one leg of two steps, each with its
// polyline in the "Encoded Polyline Algorithm Format". Unreadable points give status INVALID_REQUEST.
package standin;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

public final class DirectionsApi implements Area {

    @Override
    public void register(Router router) {
        router.on("maps.googleapis.com", "maps/api/directions/json", DirectionsApi::rota);
    }

    static Object rota(Request req, Store store) {
        double[] origem = ponto(req.value("origin"));
        double[] destino = ponto(req.value("destination"));
        if (origem == null || destino == null) {
            return Json.obj("status", "INVALID_REQUEST", "routes", new Object[0]);
        }
        double[] esquina = {destino[0], origem[1]};
        ObjectNode perna = Json.obj("start_location", local(origem), "end_location", local(destino));
        ArrayNode passos = perna.putArray("steps");
        passos.add(passo(origem, esquina));
        passos.add(passo(esquina, destino));
        ObjectNode rota = Json.obj("summary", "");
        rota.putArray("legs").add(perna);
        ObjectNode out = Json.obj("status", "OK");
        out.putArray("routes").add(rota);
        return out;
    }

    private static ObjectNode passo(double[] de, double[] para) {
        return Json.obj("start_location", local(de), "end_location", local(para),
                "polyline", Json.obj("points", codifica(de, para)));
    }

    private static ObjectNode local(double[] p) {
        return Json.obj("lat", p[0], "lng", p[1]);
    }

    /** "lat,lng" → {lat, lng}, or null. */
    private static double[] ponto(String texto) {
        if (texto == null || texto.split(",").length != 2) {
            return null;
        }
        try {
            return new double[] {Double.parseDouble(texto.split(",")[0].trim()), Double.parseDouble(texto.split(",")[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The points as an encoded polyline: each value in 1e-5 degrees, as a delta from the previous one. */
    private static String codifica(double[]... pontos) {
        StringBuilder out = new StringBuilder();
        long lat = 0, lng = 0;
        for (double[] p : pontos) {
            long la = Math.round(p[0] * 1e5), ln = Math.round(p[1] * 1e5);
            valor(la - lat, out);
            valor(ln - lng, out);
            lat = la;
            lng = ln;
        }
        return out.toString();
    }

    private static void valor(long v, StringBuilder out) {
        long s = v < 0 ? ~(v << 1) : v << 1;
        while (s >= 0x20) {
            out.append((char) ((0x20 | (s & 0x1f)) + 63));
            s >>= 5;
        }
        out.append((char) (s + 63));
    }
}
