/*
 * Shows the application's message, yes/no and text-input dialogs and its warning notifications,
 * sending each call to a dialog class after a shared preparation step. Most methods first replace
 * each newline in the message with an HTML line break, so the dialogs show multi-line text. They
 * then close the shared FormRotina instance so it does not stay open behind the dialog. The Window
 * overload of confirmacao with fecharRotina false, and confirmacaoDlg, skip that close. The
 * discount warning reads the user held in FormPrincipal.USUARIO_PERMISSAO, and senhaMestre feeds a
 * text prompt into the password check.
 */
package com.galrinia.util;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.util.msg.ExibeMensagem;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.formulario.util.msg.RetornaSimNao;
import com.galrinia.formulario.util.msg.RetornaTexto;
import com.galrinia.formulario.util.sistema.FormConfirmacaoMsg;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Window;

import javax.swing.JDialog;

import org.apache.commons.lang3.StringUtils;

public class MensagemUtil {

    /**
     * Passes the message as is, without the newline conversion the other overloads apply, so any
     * newline reaches the dialog unchanged.
     */
    public static void mensagemGrande(String titulo, String mensagem) {
        FormRotina.getInstancia().fechar();
        ExibeMensagem.getMensagem(mensagem);
    }

    /**
     * A null rotina is allowed; the delegate still closes the shared instance afterwards.
     */
    public static void mensagemGrande(FormRotina rotina, String mensagem) {
        if (rotina != null) {
            rotina.fechar();
        }
        mensagemGrande(mensagem);
    }

    public static void mensagemGrande(String mensagem) {
        if (mensagem != null) {
            mensagem = mensagem.replace("\n", "<br/>");
        }
        FormRotina.getInstancia().fechar();
        ExibeMensagem.getMensagem(mensagem);
    }

    /**
     * Método que envia uma mensagem genérica de Usuário sem permissão.
     */
    public static void mensagemUsuarioAutenticadoSemPermissao() {
        FormRotina.getInstancia().fechar();
        // The int argument selects the three-argument overload, so the HTML text goes in as the
        // message and "Permissão" as the title.
        mensagemGrande("<html><center><h1>Usuário sem permissão</h1></center></html>", "Permissão", -1);
    }

    public static void notificacaoUsuarioAutenticadoSemPermissao(Window window) {
        NotifyManager.aviso(window, "Usuário sem permissão");
    }

    public static void mensagemUsuarioAutenticadoSemPermissaoDesconto(Window window) {
        // Both a missing user and a blank name fall back to the generic text, so a name is never
        // shown empty.
        if (FormPrincipal.USUARIO_PERMISSAO != null && StringUtils.isNotBlank(FormPrincipal.USUARIO_PERMISSAO.getNome())) {
            NotifyManager.aviso(window, "Usuário * " + FormPrincipal.USUARIO_PERMISSAO.getNome() + " * sem permissão de aplicar desconto!");
        } else {
            NotifyManager.aviso(window, "Nenhum usuário informado");
        }

    }

    public static int mensagemConfirmacao(String mensagem) {
        if (mensagem != null) {
            mensagem = mensagem.replace("\n", "<br/>");
        }
        FormRotina.getInstancia().fechar();
        Boolean resp = RetornaSimNao.getMensagem(mensagem);
        // Maps the answer to 0 for yes and 1 for no, the same numbers JOptionPane uses for its yes
        // and no options.
        return resp == true ? 0 : 1;
    }

    public static boolean confirmacao(String mensagem) {
        if (mensagem != null) {
            mensagem = mensagem.replace("\n", "<br/>");
        }
        FormRotina.getInstancia().fechar();
        return RetornaSimNao.getMensagem(mensagem);
    }

    /**
     * Yes/no question centred on the window; the routine window is closed first only when
     * fecharRotina is true.
     */
    public static boolean confirmacao(Window tela, String mensagem, boolean fecharRotina) {
        if (mensagem != null) {
            mensagem = mensagem.replace("\n", "<br/>");
        }
        if (fecharRotina) {
            FormRotina.getInstancia().fechar();
        }
        return RetornaSimNao.getMensagem(tela, mensagem);
    }

    public static boolean confirmacaoDlg(JDialog tela, String mensagem) {
        if (mensagem != null) {
            mensagem = mensagem.replace("\n", "<br/>");
        }
        // Unlike the other confirmations, this one leaves the routine window open and builds the
        // question with the given JDialog.
        return FormConfirmacaoMsg.getInstancia(tela, mensagem);
    }

    public static void mensagemGrande(String mensagem, String titulo, int ICONE) {
        if (mensagem != null) {
            mensagem = mensagem.replace("\n", "<br/>");
        }
        FormRotina.getInstancia().fechar();
        ExibeMensagem.getMensagem(mensagem);
    }

    public static String retornaInformacao(String textoDeInformacao) {
        FormRotina.getInstancia().fechar();
        // Sends an empty second text and the confirm and discard labels along with the prompt.
        return RetornaTexto.getMensagem(textoDeInformacao, "", "Confirmar", "Descartar");
    }

    public static boolean senhaMestre() {
        // The typed text goes straight to SenhaUtils, which alone decides the result, including
        // for a discarded prompt.
        String senha = retornaInformacao("INFORME A SENHA MESTRE");
        return SenhaUtils.isSenhaMestre(senha);
    }

}
