/*
 * Manual entry point that fills a DuplicataMercantilDTO through criarTeste and opens the duplicata
 * preview, followed by the carnê preview for the same DTO.
 */
package com.galrinia.servico.financeiro.duplicata;

import com.galrinia.dto.financeiro.DuplicataMercantilDTO;
import com.galrinia.servico.financeiro.carne.CarneImpressao;

public class DuplicataTestaImpressao {
    public static void main(String[] args) {
        DuplicataMercantilDTO dto = new DuplicataMercantilDTO();

        dto.criarTeste();

        DuplicataImpressao.visualizar(dto);
        CarneImpressao.visualizar(dto);
    }
}
