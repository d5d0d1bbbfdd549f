package com.galrinia.servico.cadastro;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.Cidade;
import com.galrinia.repositorio.CidadeRepository;

import java.util.Optional;

/**
 * City lookups by IBGE code or name that fall back to the company's city instead of returning
 * null.
 */
public class RetornaCidade {

    /**
     * Recebe o código de uma cidade para buscar no banco
     * @param codigo código da cidade
     * @return a cidade encontrada ou, não existindo, a cidade da empresa
    */
    public Cidade getCidade(Integer codigo){
        // This instance method does not catch repository errors, unlike the static overloads.
        CidadeRepository cidadeRepository = new CidadeRepository();
        Optional<Cidade> retorno = cidadeRepository.porCodigoIBGE(codigo);
        if (retorno.isPresent()){
            return retorno.get();
        }
        return FormPrincipal.EMPRESA.getCidade();
    }

    public static Cidade get(Integer codigo){
        // A null code becomes the text "null", which fails to parse and so yields the company's
        // city.
        return getCidade(String.valueOf(codigo));
    }


    /**
     * Recebe o código de uma cidade para buscar no banco
     * @param codigo código da cidade
     * @return a cidade encontrada ou, não existindo ou sendo o código inválido, a cidade da empresa
     */

    public static Cidade getCidade(String codigo){
        try {
            Integer cod = Integer.parseInt(codigo);
            CidadeRepository cidadeRepository = new CidadeRepository();
            Optional<Cidade> retorno = cidadeRepository.porCodigoIBGE(cod);
            if (retorno.isPresent()){
                return retorno.get();
            }
            return FormPrincipal.EMPRESA.getCidade();
        } catch (NumberFormatException e) {
            return FormPrincipal.EMPRESA.getCidade();
        }
    }

    public static Cidade getCidadePorNome(String nome){
        try {
            CidadeRepository cidadeRepository = new CidadeRepository();
            Optional<Cidade> retorno = cidadeRepository.porNome(nome);
            if (retorno.isPresent()){
                return retorno.get();
            }
            return FormPrincipal.EMPRESA.getCidade();
        } catch (NumberFormatException e) {
            return FormPrincipal.EMPRESA.getCidade();
        }
    }
}
