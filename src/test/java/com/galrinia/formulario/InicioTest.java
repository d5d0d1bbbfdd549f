package com.galrinia.formulario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.SessaoTeste;
import com.galrinia.SessaoTeste.Dialogos;
import com.galrinia.dao.VerificaConexaoDB;
import com.galrinia.formulario.util.sistema.FormRegistro;

import java.time.LocalDateTime;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The start: from the splash past the database to the main window and the login, then the login's own check. */
@Timeout(value = 180, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class InicioTest {

    @Test
    void inicioConectaMigraEAbreAJanelaPrincipalEOLogin() throws Exception {
        SwingUtilities.invokeAndWait(FormSplash::getInstancia);
        Thread inicio = new Thread(() -> new VerificaConexaoDB().run());
        inicio.setDaemon(true);
        inicio.start();

        SessaoTeste.esperar(() -> FormLogin.getInstancia().isShowing());
        assertEquals("Conectado no banco de dados...", FormSplash.lbMensagem.getText());
        assertTrue(FormPrincipal.getInstancia().isShowing());
        assertEquals(1L, FormPrincipal.EMPRESA.getId());

        SwingUtilities.invokeAndWait(() -> FormLogin.getInstancia().setVisible(false));
        inicio.join(10_000);
    }

    @Test
    void loginRecusaSenhaErradaOuVaziaEAceitaAdminAteOChecoDeLicenca() throws Exception {
        SessaoTeste.entrarComoAdmin();
        FormLogin login = FormLogin.getInstancia();
        FormPrincipal.USUARIO_AUTENTICADO = null;
        try (Dialogos dialogos = new Dialogos("OK").esconder(FormRegistro.class)) {
            // the date and hour, the master password before senha.mestre, opens no account
            String dataHora = String.format("%1$td%1$tm%1$tY%1$tH", LocalDateTime.now());
            for (String senha : new String[]{"999", "", dataHora}) {
                FormLogin.txtSenha.setText(senha);
                login.validarLogin();
                assertNull(FormPrincipal.USUARIO_AUTENTICADO);
            }
            assertTrue(dialogos.todos().contains("Nenhum usuário com esse login foi encontrado"), dialogos.todos());

            FormLogin.txtSenha.setText("123");
            login.validarLogin();
            assertEquals("ADMIN", FormPrincipal.USUARIO_AUTENTICADO.getNome());
            // a new database holds no licence: the registration screen opens after the login
            SessaoTeste.esperar(() -> dialogos.todos().contains("REGISTRAR SISTEMA"));
        }
    }
}
