package com.galrinia.integracao.smartnfe.service.sincronizacao;

import static org.junit.jupiter.api.Assertions.assertNull;

import com.galrinia.SessaoTeste;
import com.galrinia.formulario.util.msg.FormRotina;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Sincronizar Cargas da API > (1) Parcial de produtos: the API is out of reach here, so the load
 * ends with the error logged and its progress window closed.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class SmartNFeProdutoCargaParcialTest {

    @BeforeAll
    static void entrar() {
        SessaoTeste.entrarComoAdmin();
    }

    @Test
    void semAcessoAApiTerminaEFechaOAndamento() throws Exception {
        SmartNFeProdutoCargaParcial carga = new SmartNFeProdutoCargaParcial();
        carga.execute();

        assertNull(carga.get());
        SessaoTeste.esperar(() -> !FormRotina.getInstancia().isShowing());
    }
}
