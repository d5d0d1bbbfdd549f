/*
 * Decides which SmartPOS a transaction goes to. When POS 1 is valid and at least one of POS 2 to 4
 * is too, the user picks one in a dialog. Otherwise the configured POS 1 id is returned.
 */
package com.galrinia.integracao.pinpdv;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.integracao.pinpdv.FormPinPdvSelecionarSmartPos;
import com.galrinia.util.LongValidator;

import java.awt.Window;
import java.util.Optional;

public class PinPdvRetornaSmartPos {

    public static long retornaPos(Window tela) {

        long pinPdvId;

        if (hasActiveAfterPos1()) {
            Optional<Long> retorno = FormPinPdvSelecionarSmartPos.getInstancia(tela);
            // A closed or cancelled dialog yields -1; the PinPdvUtils senders reject any id of 0
            // or below.
            return retorno.orElse(-1L);
        }

        pinPdvId = FormPrincipal.EMPRESA_CONFIGURACAO.getPinPdvIdPos1();
        return pinPdvId;
    }

    private static boolean hasActiveAfterPos1() {

        // No configuration loaded counts as a single POS.
        if (FormPrincipal.EMPRESA_CONFIGURACAO == null) {return false;}

        Long pos1 = FormPrincipal.EMPRESA_CONFIGURACAO.getPinPdvIdPos1();

        if (!LongValidator.isValid(pos1)) {return false;}

        Long pos2 = FormPrincipal.EMPRESA_CONFIGURACAO.getPinPdvIdPos2();
        Long pos3 = FormPrincipal.EMPRESA_CONFIGURACAO.getPinPdvIdPos3();
        Long pos4 = FormPrincipal.EMPRESA_CONFIGURACAO.getPinPdvIdPos4();

        // Any one valid id among POS 2 to 4 is enough to show the selection dialog.
        return LongValidator.isValid(pos2) || LongValidator.isValid(pos3) || LongValidator.isValid(pos4);
    }
}
