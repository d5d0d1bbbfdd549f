/*
 * Part of the cloud API stand-in (ServidorApi).
 */
package servidor.api;

import java.util.Map;

class RotasEnvio {

    private final Dados dados;

    RotasEnvio(Dados dados) {
        this.dados = dados;
    }

    void registrar(Map<String, ServidorApi.Rota> rotas) {
    }
}
