/*
 * Reads the SiTEF parameters of the current workstation and passes them to the TEF configuration
 * routine. All of these constants are read from FormPrincipal.TEF_ESTACAO_TRABALHO once, when the
 * class is initialised. That field must therefore be set before this class is first touched, and
 * later changes to it are not seen. Both methods send the same values in the same order, except
 * that iniciaConfiguracaoSequencia3 uses a fixed store code.
 */
package com.galrinia.servico.tef;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.integracao.tef.sitef.exception.TefException;
import com.galrinia.integracao.tef.sitef.tef.ConfiguracoesTef;

public class SiTEFRetornaConfiguracao {
    //informando valores de configuracao
    private static final String CODIGO_LOJA = FormPrincipal.TEF_ESTACAO_TRABALHO.getCodigoLoja();
    private static final String ENDERECO_SITEF = FormPrincipal.TEF_ESTACAO_TRABALHO.getEnderecoSitef();
    private static final String NUMERO_TERMINAL = FormPrincipal.TEF_ESTACAO_TRABALHO.getNumeroTerminal();
    private static final String CNPJ_LOJA = FormPrincipal.TEF_ESTACAO_TRABALHO.getCnpjLoja();
    private static final String CNPJ_SOFTHOUSE = FormPrincipal.TEF_ESTACAO_TRABALHO.getCnpjSofthouse();
    /**
     * Multiple coupons are always disabled. This is the only value not taken from the workstation.
     */
    private static final boolean MULTIPLOS_CUPONS = false;
    private static final String PINPAD = FormPrincipal.TEF_ESTACAO_TRABALHO.getPortaPimPad();

    /**
     * Responsavel por iniciar configuração do TEF
     *
     * @throws TefException
     */
    public static void iniciaConfiguracao() throws TefException {
        // Prints the values to standard output before configuring. The store CNPJ is sent but not
        // printed.
        System.out.println("CODIGO_LOJA : " + CODIGO_LOJA);
        System.out.println("ENDERECO_SITEF : " + ENDERECO_SITEF);
        System.out.println("NUMERO_TERMINAL : " + NUMERO_TERMINAL);
        System.out.println("PINPAD : " + PINPAD);
        System.out.println("CNPJ_SOFTHOUSE : " + CNPJ_SOFTHOUSE);
        System.out.println("MULTIPLOS_CUPONS : " + MULTIPLOS_CUPONS);

        // Arguments are positional: store code, SiTEF address, terminal, PIN pad port, store CNPJ,
        // software-house CNPJ, multiple coupons.
        ConfiguracoesTef.configuraTef(
                CODIGO_LOJA,
                ENDERECO_SITEF,
                NUMERO_TERMINAL,
                PINPAD,
                CNPJ_LOJA,
                CNPJ_SOFTHOUSE,
                MULTIPLOS_CUPONS
        );

    }

    public static void iniciaConfiguracaoSequencia3() throws TefException {
        // Same call as iniciaConfiguracao, but with a literal store code in place of the
        // configured one.
        ConfiguracoesTef.configuraTef(
                "11112222",
                ENDERECO_SITEF,
                NUMERO_TERMINAL,
                PINPAD,
                CNPJ_LOJA,
                CNPJ_SOFTHOUSE,
                MULTIPLOS_CUPONS
        );

    }
}
