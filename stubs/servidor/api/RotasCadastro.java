/*
 * Part of the cloud API stand-in (ServidorApi).
 */
package servidor.api;

import java.util.Map;

class RotasCadastro {

    private final Dados dados;

    RotasCadastro(Dados dados) {
        this.dados = dados;
    }

    void registrar(Map<String, ServidorApi.Rota> rotas) {
    }
}
