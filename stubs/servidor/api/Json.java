/*
 * Part of the cloud API stand-in (ServidorApi): reading fields of the JSON it is sent and holds.
 */
package servidor.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

final class Json {

    private Json() {
    }

    /** The text of a field, or null when absent or null. */
    static String texto(JsonObject objeto, String campo) {
        JsonElement e = objeto == null ? null : objeto.get(campo);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The number of a field, zero when absent or null. */
    static BigDecimal valor(JsonObject objeto, String campo) {
        JsonElement e = objeto == null ? null : objeto.get(campo);
        return e == null || e.isJsonNull() || e.getAsString().isBlank() ? BigDecimal.ZERO : e.getAsBigDecimal();
    }

    static JsonObject objeto(JsonObject objeto, String campo) {
        JsonElement e = objeto == null ? null : objeto.get(campo);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }
}
