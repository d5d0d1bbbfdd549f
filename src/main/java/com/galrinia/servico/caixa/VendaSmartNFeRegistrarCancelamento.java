/*
 * Records the cancellation of a sale or quote as a CaixaRegistroCancelado, built either from a
 * cloud VendaSmartNFe or from a local Venda. The one-argument overloads delegate with a null user.
 * The two-argument forms let the record fill itself from the source, stamp the user's name when
 * one is given, save it through the shared static repository and log the id it then carries.
 */
package com.galrinia.servico.caixa;

import com.galrinia.integracao.smartnfe.dto.VendaSmartNFe;
import com.galrinia.modelo.CaixaRegistroCancelado;
import com.galrinia.modelo.Usuario;
import com.galrinia.modelo.Venda;
import com.galrinia.repositorio.CaixaRegistroCanceladoRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VendaSmartNFeRegistrarCancelamento {

    private static final Logger log = LoggerFactory.getLogger(VendaSmartNFeRegistrarCancelamento.class);

    /**
     * One repository instance is shared by every call; the id logged after salvar is read back
     * from the saved regCancelado.
     */
    private static final CaixaRegistroCanceladoRepository repository = new CaixaRegistroCanceladoRepository();

    public static void registrar(VendaSmartNFe reg) {
        VendaSmartNFeRegistrarCancelamento.registrar(reg, null);

    }

    public static void registrar(VendaSmartNFe reg, Usuario usuario) {
        log.info("Registrando cancelamento de orcamento em nuvem UUID " + reg.getUuidIntegracao());
        CaixaRegistroCancelado regCancelado = new CaixaRegistroCancelado();
        regCancelado.criar(reg);
        // With a null user the usuario field keeps whatever criar set.
        if (usuario != null) {
            regCancelado.setUsuario(usuario.getNome());
        }
        repository.salvar(regCancelado);
        log.info("Cancelamento de rcamento em nuvem UUID " + reg.getUuidIntegracao() + " registrado  ID CANCELAMENTO " + regCancelado.getId());
    }

    public static void registrar(Venda reg) {
        VendaSmartNFeRegistrarCancelamento.registrar(reg, null);
    }

    public static void registrar(Venda reg, Usuario usuario) {
        log.info("Registrando cancelamento de Venda/Orcamento id " + reg.getId());
        CaixaRegistroCancelado regCancelado = new CaixaRegistroCancelado();
        regCancelado.criar(reg);

        if (usuario != null) {
            regCancelado.setUsuario(usuario.getNome());
        }

        repository.salvar(regCancelado);
        log.info("Cancelamento de venda em  Venda/Orcament registrado "
                + "ID CANCELAMENTO " + regCancelado.getId());
    }
}
