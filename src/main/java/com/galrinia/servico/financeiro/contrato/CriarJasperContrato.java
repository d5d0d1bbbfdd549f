/*
 * Fills the compiled contract report from a single ContratoDTO bean. It can also append the
 * contract pages onto another report that has already been filled. Every failure is logged and
 * rethrown as NegocioException with a prefixed message. The original exception reaches only the
 * log, not the thrown one.
 */
package com.galrinia.servico.financeiro.contrato;

import com.galrinia.dto.contrato.ContratoDTO;
import com.galrinia.exception.NegocioException;
import com.galrinia.util.PathAplicacao;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CriarJasperContrato {
    private static final Logger log = LoggerFactory.getLogger(CriarJasperContrato.class);

    /**
     * Changes jasperUnir in place and returns that same object, so callers may ignore the return
     * value. The contract is filled through criar, and all its pages are appended after the pages
     * already in jasperUnir.
     */
    public static JasperPrint criarUnindo(JasperPrint jasperUnir, ContratoDTO dto) {
        log.info("Criando jasper do contrato");

        try {
            log.info("Dto de impressão do contrato veio preenchido!");

            // The null check sits inside the try, so its NegocioException is caught below and
            // thrown again with the "Problemas ao criar jasper do contrato" prefix added.
            if (dto == null) {
                log.error("Dto de impressão do contrato veio vazio!");
                throw new NegocioException("Dto de impressão do contrato veio vazio!");
            }

            log.info("Dto de impressão do contrato veio preenchido!");

            final JasperPrint jasper = criar(dto);

            List<JRPrintPage> paginasCarne = jasper.getPages();

            log.info("Jasper do contrato criado com sucesso!");

            // Pages are added in the order the contract report produced them.
            for (JRPrintPage jRPrintPage : paginasCarne) {
                jasperUnir.addPage(jRPrintPage);
            }

            log.info("Unindo jasper do contrato com jasper da duplicata mercantil e carnê");

            return jasperUnir;
        } catch (Exception e) {
            log.error("Problemas ao criar jasper do contrato : " + e.getMessage(), e);
            throw new NegocioException("Problemas ao criar jasper do contrato : " + e.getMessage());
        }
    }

    public static JasperPrint criar(ContratoDTO dto) {
        log.info("Criando jasper do contrato");

        try {
            log.info("Dto de impressão do contrato veio preenchido!");

            if (dto == null) {
                log.error("Dto de impressão do contrato veio vazio!");
                throw new NegocioException("Dto de impressão do contrato veio vazio!");
            }

            log.info("Dto de impressão do contrato veio preenchido!");

            JRBeanCollectionDataSource jrds = new JRBeanCollectionDataSource(Collections.singletonList(dto));

            // No parameters are passed. The contract report takes all its data from fields of the
            // single DTO bean.
            final Map map = new HashMap();

            JasperPrint jasper = JasperFillManager.fillReport(PathAplicacao.path() + File.separator + "Relatorios" + File.separator + "Contrato" + File.separator + "Contrato.jasper", map, jrds);

            log.info("Jasper do contrato criado com sucesso!");

            return jasper;
        } catch (Exception e) {
            log.error("Problemas ao criar jasper do contrato : " + e.getMessage(), e);
            throw new NegocioException("Problemas ao criar jasper do contrato : " + e.getMessage());
        }
    }
}
