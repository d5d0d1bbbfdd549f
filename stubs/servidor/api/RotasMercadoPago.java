/*
 * Part of the cloud API stand-in (ServidorApi).
 */
package servidor.api;

import java.util.Map;

class RotasMercadoPago {

    private final Dados dados;

    RotasMercadoPago(Dados dados) {
        this.dados = dados;
    }

    void registrar(Map<String, ServidorApi.Rota> rotas) {
    }
}
