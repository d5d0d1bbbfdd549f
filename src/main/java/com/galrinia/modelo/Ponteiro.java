/*
 * Holds sale and quote counters and their text prefixes as columns with defaults, and builds
 * document numbers from a prefix plus a zero-padded number taken from PonteiroEmpresaUtil, not
 * from these counters.
 */
package com.galrinia.modelo;

import com.galrinia.servico.empresa.PonteiroEmpresaUtil;

import java.io.Serializable;

import javax.persistence.Column;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

@Data
public class Ponteiro implements Serializable {

    @Column(name = "numero_venda", columnDefinition = "INT default 0")
    private Integer venda;

    @Column(name = "numero_orcamento", columnDefinition = "INT default 0")
    private Integer orcamento;

    @Column(name = "prefixo_venda", columnDefinition = "varchar(25) default 'CV'")
    private String prefixoVenda;

    @Column(name = "prefixo_orcamento", columnDefinition = "varchar(25) default 'CO'")
    private String prefixoOrcamento;


    public void novaVenda() {
        // Unboxing throws NullPointerException if venda is still null.
        venda++;
    }

    public void novoOrcamento() {
        orcamento++;
    }

    public String criarNumeroOrcamento() {
        // A null prefix is stored back as empty, so the number is just digits.
        if (prefixoOrcamento == null) prefixoOrcamento = "";
        // Pads to six digits without truncating; prefix CO and number 42 give CO000042.
        return prefixoOrcamento + StringUtils.leftPad(String.valueOf(PonteiroEmpresaUtil.numeroOrcamento()), 6, "0");
    }

    public String criarNumeroVenda() {
        if (prefixoVenda == null) prefixoVenda = "";
        return prefixoVenda + StringUtils.leftPad(String.valueOf(PonteiroEmpresaUtil.numeroVenda()), 6, "0");
    }

    public int criarSenhaPedidoCaixa() {
        return PonteiroEmpresaUtil.numeroSenhaCaixa();
    }
}
