/*
 * Collects company, sale and customer fields for the duplicata mercantil report, filled either
 * from the application's current company by popularEmpresa or with fixed sample values by
 * criarTeste. popularEmpresa copies everything from the static FormPrincipal.EMPRESA. criarTeste
 * fills sample company data before building empresaLocalData, because that text starts with
 * empresaCidade, and then adds five items. Lombok generates the accessors and both constructors.
 */
package com.galrinia.dto.financeiro;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.Empresa;
import com.galrinia.util.DataUtil;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Classe DTO pronta para mapear as informações em tela para preencher os dados
 * no relatório da DUPLICATA MERCANTIL
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DuplicataMercantilDTO {

    private String empresaNome;
    private String empresaDocumento;
    private String empresaTelefone;
    private byte[] empresaLogo;
    private String empresaLogradouro;
    private String empresaNumero;
    private String empresaCep;
    private String empresaBairro;
    private String empresaCidade;
    private String empresaEstado;
    /**
     * Holds "city / date" text; only criarTeste sets it, and popularEmpresa leaves it untouched.
     */
    private String empresaLocalData;

    private String docCodigo;
    private int dupTotalParcelas;
    private double dupValorTotal;
    private LocalDate dupDataCompra;
    /**
     * Same purchase day as dupDataCompra, kept as a java.util.Date; criarTeste converts it with
     * DataUtil.asDate.
     */
    private Date dataCompraJasper;

    private String clienteNome;
    private String clienteDocumento;
    private String clienteBairro;
    private String clienteCep;
    private String clienteCidade;
    private String clienteEmail;
    private String clienteEndereco;
    private String clienteEstado;
    private String clienteTelefone;

    /**
     * Starts empty so criarTeste can add items directly; the all-args constructor replaces it with
     * whatever list is passed.
     */
    private List<DuplicataMercantilItemDTO> itens = new ArrayList<>();


    /**
     * Needs FormPrincipal.EMPRESA, its cidade and that cidade's estado to be non-null, otherwise a
     * NullPointerException is thrown while copying.
     */
    public void popularEmpresa() {
        Empresa empresa               = FormPrincipal.EMPRESA;
        this.empresaNome              = empresa.getNomeFantasia();
        this.empresaDocumento         = empresa.getCnpj();
        this.empresaTelefone          = empresa.getTelefone();
        this.empresaLogo              = empresa.getLogoMarca();
        this.empresaLogradouro        = empresa.getLogradouro();
        this.empresaNumero            = empresa.getNumero();
        this.empresaCep               = empresa.getCep();
        this.empresaBairro            = empresa.getBairro();
        this.empresaCidade            = empresa.getCidade().getNome();
        this.empresaEstado            = empresa.getCidade().getEstado().getNome();
    }

    /**
     * Does not touch empresaLogo, so on a fresh object the logo stays null.
     */
    private void popularEmpresaTeste() {
        this.empresaNome              = "Empresa Exemplo Ltda";
        this.empresaDocumento         = "00000000000000";
        this.empresaTelefone          = "00 0000-0000";
        this.empresaLogradouro        = "Rua Exemplo";
        this.empresaNumero            = "100";
        this.empresaCep               = "00000-000";
        this.empresaBairro            = "Bairro Exemplo";
        this.empresaCidade            = "Cidade Exemplo";
        this.empresaEstado            = "Estado Exemplo";
    }

    public void criarTeste() {
        this.popularEmpresaTeste();

        this.docCodigo                = "Venda : 1815";

        // One date value is reused so the local text, purchase date and item dates all refer to
        // the same day.
        LocalDate dataAtual           = LocalDate.now();
        this.empresaLocalData         = this.empresaCidade + " / " + DataUtil.asString(dataAtual);
        this.dataCompraJasper         = DataUtil.asDate(dataAtual);

        this.dupTotalParcelas         = 5;
        this.dupValorTotal            = 750.90;
        this.dupDataCompra            = dataAtual;

        this.clienteNome              = "Cliente Exemplo";
        this.clienteDocumento         = "000.000.000-00";

        // Each item falls due i+1 months after today, so i=0 gives one month and i=4 gives five;
        // five items of 150.18 add up to 750.90, the value set in dupValorTotal.
        for (int i = 0; i < 5; i++) {
            this.itens.add(new DuplicataMercantilItemDTO(5, 1+i, docCodigo, "", "", String.valueOf(45+i), 150.18, dataAtual.plusMonths(i+1), DataUtil.asDate(dataAtual.plusMonths(i+1))));
        }
    }

}
