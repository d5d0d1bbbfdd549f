package com.galrinia.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.formulario.FormSplash;
import com.galrinia.modelo.Vendedor;
import com.galrinia.repositorio.VendedorRepository;
import com.galrinia.util.bancodados.MigrateUtil;

import java.math.BigDecimal;

import javax.swing.JLabel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class VendedorControllerTest {

    @BeforeAll
    @Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    static void banco() {
        // as the start does: connect, then migrate the program's database
        EntityManagerUtil.getEntityManager().close();
        FormSplash.lbMensagem = new JLabel();
        MigrateUtil.migrate();
    }

    @Test
    void salvaAlteraEExcluiUmVendedorLidoDeVoltaDoBanco() {
        String codigo = "T" + System.nanoTime();
        Vendedor vendedor = new Vendedor();
        vendedor.setNome("VENDEDOR " + codigo);
        vendedor.setCodigo(codigo);
        vendedor.setComissao(new BigDecimal("2.5"));
        new VendedorController().salvar(vendedor);
        assertNotNull(vendedor.getId());

        VendedorRepository repository = new VendedorRepository();
        Vendedor lido = repository.findByCodigo(codigo);
        assertEquals(vendedor.getId(), lido.getId());
        assertEquals("VENDEDOR " + codigo, lido.getNome());
        assertEquals(0, new BigDecimal("2.5").compareTo(lido.getComissao()));

        lido.setNome("ALTERADO " + codigo);
        new VendedorController().alterar(lido);
        assertEquals(vendedor.getId(), repository.findByNome("ALTERADO " + codigo).getId());

        new VendedorController().excluir(vendedor.getId());
        assertNull(repository.findByCodigo(codigo));
    }
}
