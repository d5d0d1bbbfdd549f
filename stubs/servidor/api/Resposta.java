/*
 * Part of the cloud API stand-in (ServidorApi): the status and body of an answer.
 */
package servidor.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

class Resposta {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final int status;
    final String tipo;
    final String corpo;

    private Resposta(int status, String tipo, String corpo) {
        this.status = status;
        this.tipo = tipo;
        this.corpo = corpo;
    }

    static Resposta json(Object corpo) {
        return new Resposta(200, "application/json; charset=UTF-8", GSON.toJson(corpo));
    }

    static Resposta texto(int status, String corpo) {
        return new Resposta(status, "text/plain; charset=UTF-8", corpo);
    }

    /** {"resposta": ...} as the SmartNFe routes answer; messageResponse too, read by the Mercado Pago ones. */
    static Resposta erro(int status, String mensagem) {
        JsonObject o = new JsonObject();
        o.addProperty("resposta", mensagem);
        o.addProperty("messageResponse", mensagem);
        return new Resposta(status, "application/json; charset=UTF-8", GSON.toJson(o));
    }

    /** {"resposta": "OK"} of the uploads, with what was kept. */
    static Resposta ok(String mensagem) {
        JsonObject o = new JsonObject();
        o.addProperty("resposta", mensagem);
        return json(o);
    }
}
