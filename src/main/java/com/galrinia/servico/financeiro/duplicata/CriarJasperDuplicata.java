/*
 * Fills the A4 mercantile duplicata report from one DTO. Depending on company settings, it then
 * appends contract pages and carnê pages onto the same JasperPrint. The final page order is the
 * duplicata, then the contract, then the carnê. Any failure is logged and rethrown as
 * NegocioException with a prefixed message.
 */
package com.galrinia.servico.financeiro.duplicata;

import com.galrinia.dto.contrato.ContratoDTO;
import com.galrinia.dto.financeiro.DuplicataMercantilDTO;
import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.servico.financeiro.carne.CriarJasperCarne;
import com.galrinia.servico.financeiro.contrato.CriarJasperContrato;
import com.galrinia.util.PathAplicacao;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CriarJasperDuplicata {
    private static final Logger log = LoggerFactory.getLogger(CriarJasperDuplicata.class);

    public static JasperPrint criar(DuplicataMercantilDTO dto) {
        log.info("Criando jasper da duplicata mercantil");

        try {
            if (dto == null) {
                log.error("Dto de impressão de duplicata e carnê veio vazio!");
                throw new NegocioException("Dto de impressão de duplicata e carnê veio vazio!");
            }

            log.info("Dto de impressão de duplicata e carnê veio preenchido!");

            // The company logo is used only when the DTO has none and the company is loaded. The
            // DTO is changed, so the caller's object keeps the logo set here.
            if (dto.getEmpresaLogo() == null && FormPrincipal.EMPRESA != null) {
                log.info("Logo da empresa não foi encontrado, setando logo padrão");
                dto.setEmpresaLogo(FormPrincipal.EMPRESA.getLogoMarca());
            }

            JRBeanCollectionDataSource jrds = new JRBeanCollectionDataSource(Collections.singletonList(dto));

            final Map map = new HashMap();
            map.put("TITULO_CUPOM", "DUPLICATA MERCANTIL");

            JasperPrint jasper = JasperFillManager.fillReport(PathAplicacao.path() + File.separator + "Relatorios" + File.separator + "financeiro" + File.separator + "DuplicataFolhaA4.jasper", map, jrds);
            log.info("Jasper da duplicata mercantil criado com sucesso!");

            // criarUnindo changes jasper in place, so its return value is not needed here. The
            // contract DTO is built from the same duplicata DTO.
            if (FormPrincipal.EMPRESA_CONFIGURACAO != null && FormPrincipal.EMPRESA_CONFIGURACAO.isImprimir_contrato_compra_venda()) {
                log.info("Imprimindo contrato de compra e venda");

                log.info("Criando dto do contrato");
                final ContratoDTO contratoDTO = new ContratoDTO();
                contratoDTO.criar(dto);
                log.info("Dto do contrato criado com sucesso!");

                CriarJasperContrato.criarUnindo(jasper, contratoDTO);
                log.info("Contrato de compra e venda impresso com sucesso!");
            }

            // Carnê pages built from the DTO's items are added after any contract pages. This
            // check reads EMPRESA_CONFIGURACAO directly, and any exception it raises is wrapped by
            // the catch below.
            if (FormPrincipal.EMPRESA_CONFIGURACAO.isVendaCreditoImprimirCarne()) {
                log.info("Unindo jasper da duplicata mercantil com jasper do carnê");
                CriarJasperCarne.unir(jasper, dto.getItens());
                log.info("Jasper da duplicata mercantil e carnê unidos com sucesso!");
            }

            return jasper;
        } catch (Exception e) {
            log.error("Problemas ao criar jasper da duplicata : " + e.getMessage(), e);
            throw new NegocioException("Problemas ao criar jasper da duplicata : " + e.getMessage());
        }
    }
}
