/*
 * Exposes the counters behind document numbering as Integers. NFC-e numbers for production and
 * homologation, sale numbers and quote numbers come from EmpresaContadorRepository, and the
 * register ticket number comes from CaixaRepository.atualizarContadorSenha. Each method narrows
 * the repository's numeric result with intValue.
 */
package com.galrinia.servico.empresa;

import com.galrinia.repositorio.CaixaRepository;
import com.galrinia.repositorio.EmpresaContadorRepository;

import java.util.Optional;

public class PonteiroEmpresaUtil {

    private static EmpresaContadorRepository repository = new EmpresaContadorRepository();
    private static CaixaRepository caixaRepository = new CaixaRepository();

    public static Integer numeroNFCeHom() {
        return Optional.of(repository.retornaNumeroNFCeHom().intValue()).orElse(0);
    }

    public static Integer numeroNFCeProd() {
        return Optional.of(repository.retornaNumeroNFCe().intValue()).orElse(0);
    }

    public static Integer numeroVenda() {
        return Optional.of(repository.retornaNumeroVenda().intValue()).orElse(0);
    }

    public static Integer numeroOrcamento() {
        return Optional.of(repository.retornaNumeroOrcamento().intValue()).orElse(0);
    }

    public static Integer numeroSenhaCaixa() {
        return Optional.of(caixaRepository.atualizarContadorSenha().intValue()).orElse(0);
    }

}
