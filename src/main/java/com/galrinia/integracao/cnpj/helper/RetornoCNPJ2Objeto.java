/*
 * Fills a Cliente or an Empresa in place from a CNPJ lookup made through
 * ConsultaCnpjUtils.consultaCnpj, copying names, contact details and address, and resolving the
 * city by its name through RetornaCidade. The two overloads differ in how they fail: the Cliente
 * one shows the error message through MensagemUtil and returns normally, while the Empresa one
 * rethrows it as a NegocioException. A null reply leaves the target untouched in both.
 */
package com.galrinia.integracao.cnpj.helper;

import com.galrinia.enuns.TipoPessoa;
import com.galrinia.exception.NegocioException;
import com.galrinia.integracao.cnpj.ConsultaCnpjUtils;
import com.galrinia.integracao.cnpj.dto.RetornoReceitaCnpj;
import com.galrinia.modelo.Cliente;
import com.galrinia.modelo.Empresa;
import com.galrinia.servico.cadastro.RetornaCidade;
import com.galrinia.util.MensagemUtil;

public class RetornoCNPJ2Objeto {
    
     /**
      * The person type is forced to JURIDICA, since any reply here describes a company. Fields are
      * set one by one, so a failure part way through leaves the earlier ones already changed.
      */
     public static void consultar(String cnpj, Cliente objeto) {
        try {
            RetornoReceitaCnpj retorno = ConsultaCnpjUtils.consultaCnpj(cnpj);
            if(retorno != null){
                objeto.setTipoPessoa(TipoPessoa.JURIDICA);
                objeto.setCpfCnpj(retorno.getCnpj());
                objeto.setRazaoSocial(retorno.getNome());
                objeto.setNomeFantasia(retorno.getFantasia());
                objeto.setEmail(retorno.getEmail());
                objeto.setTelefone(retorno.getTelefone());           
                objeto.setCidade(RetornaCidade.getCidadePorNome(retorno.getMunicipio()));
                objeto.setEnderecoBairro(retorno.getBairro());
                objeto.setEnderecoNumero(retorno.getNumero());
                // Dashes and dots are stripped from the postal code, for example "12.345-678"
                // becomes "12345678".
                objeto.setEnderecoCep(String.valueOf(retorno.getCep()).replace("-", "").replace(".", ""));
                objeto.setEnderecoRua(retorno.getLogradouro());
            }

        } catch (Exception ex) {
            MensagemUtil.mensagemGrande(ex.getMessage());
            objeto = null;
        }

    }    
    
    /**
     * Copies the same reply fields as the Cliente overload, minus the person type, and prints the
     * whole reply to standard output.
     */
    public static void consultar(String cnpj, Empresa objeto) {
        try {
            RetornoReceitaCnpj retorno = ConsultaCnpjUtils.consultaCnpj(cnpj);
            if(retorno != null){
                objeto.setRazaoSocial(retorno.getNome());
                objeto.setCnpj(retorno.getCnpj());
                objeto.setNomeFantasia(retorno.getFantasia());
                objeto.setEmail(retorno.getEmail());
                objeto.setNumero(retorno.getNumero());
                objeto.setTelefone(retorno.getTelefone());           
                objeto.setCidade(RetornaCidade.getCidadePorNome(retorno.getMunicipio()));
                objeto.setBairro(retorno.getBairro());
                objeto.setCep(String.valueOf(retorno.getCep()).replace("-", "").replace(".", ""));
                objeto.setLogradouro(retorno.getLogradouro());
                System.out.println(retorno);
            }

        } catch (Exception ex) {
            // Keeps only the message, so the user-facing text built in ConsultaCnpjUtils reaches
            // the caller.
            throw new NegocioException(ex.getMessage());
        }

    }
}
