package com.galrinia.integracao.smartnfe.service.sincronizacao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.galrinia.SessaoTeste;
import com.galrinia.dao.EntityManagerUtil;

import javax.persistence.EntityManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Sincronizar Cargas da API > (1) Parcial de produtos: the API is out of reach here, so the load
 * ends with the error logged and no product written.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class SmartNFeProdutoCargaParcialTest {

    @BeforeAll
    static void entrar() {
        SessaoTeste.entrarComoAdmin();
    }

    @Test
    void semAcessoAApiTerminaSemGravarProdutos() throws Exception {
        long antes = produtos();

        SmartNFeProdutoCargaParcial carga = new SmartNFeProdutoCargaParcial();
        carga.execute();

        assertNull(carga.get());
        assertEquals(antes, produtos());
    }

    private static long produtos() {
        EntityManager manager = EntityManagerUtil.getEntityManager();
        try {
            return ((Number) manager.createNativeQuery("SELECT COUNT(*) FROM produto").getSingleResult()).longValue();
        } finally {
            manager.close();
        }
    }
}
