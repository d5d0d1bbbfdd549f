package com.galrinia.repositorio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.formulario.FormSplash;
import com.galrinia.repositorio.filtro.UsuarioFiltro;
import com.galrinia.util.bancodados.MigrateUtil;

import javax.swing.JLabel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class UsuarioRepositoryTest {

    @BeforeAll
    @Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    static void banco() {
        // as the start does: connect, then migrate the program's database
        EntityManagerUtil.getEntityManager().close();
        FormSplash.lbMensagem = new JLabel();
        MigrateUtil.migrate();
    }

    /**
     * The lookup validar makes with the login's filter: the user name and the typed password,
     * active users only.
     */
    @Test
    void loginEncontraAdminComASenhaERecusaSenhaErradaOuVazia() {
        UsuarioRepository repository = new UsuarioRepository();
        assertEquals(1L, repository.filtrado(filtro("ADMIN", "123")).getId());
        assertNull(repository.filtrado(filtro("ADMIN", "1234")));
        assertNull(repository.filtrado(filtro("ADMIN", "")));
    }

    private static UsuarioFiltro filtro(String nome, String senha) {
        UsuarioFiltro filtro = new UsuarioFiltro();
        filtro.setNome(nome);
        filtro.setSenha(senha);
        filtro.setAtivo(true);
        return filtro;
    }
}
