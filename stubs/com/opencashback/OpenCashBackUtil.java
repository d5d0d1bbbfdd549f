/*
 * Part of the stand-in for the OpenCashBack client library (com.opencashback), which no registry
 * serves. Holds the settings (init) that ClienteService and PedidoService use to call the API.
 */
package com.opencashback;

import com.opencashback.exception.OpenCashBackApiExcecao;
import com.opencashback.model.Configuracoes;

public final class OpenCashBackUtil {

    private static Configuracoes configuracoes;

    private OpenCashBackUtil() {
    }

    public static void init(Configuracoes config) throws OpenCashBackApiExcecao {
        if (config == null || config.getUrl() == null || config.getUrl().trim().isEmpty()) {
            throw new OpenCashBackApiExcecao("Endereço (url) da API OpenCashBack não configurado");
        }
        configuracoes = config;
    }

    /** Settings given to init, or an exception when init has not run. */
    public static Configuracoes getConfiguracoes() throws OpenCashBackApiExcecao {
        if (configuracoes == null) {
            throw new OpenCashBackApiExcecao("OpenCashBack não iniciado: chame OpenCashBackUtil.init");
        }
        return configuracoes;
    }
}
