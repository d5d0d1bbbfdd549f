/*
 * Part of the cloud API stand-in (ServidorApi).
 */
package servidor.api;

import java.util.Map;

class RotasFinanceiro {

    private final Dados dados;

    RotasFinanceiro(Dados dados) {
        this.dados = dados;
    }

    void registrar(Map<String, ServidorApi.Rota> rotas) {
    }
}
