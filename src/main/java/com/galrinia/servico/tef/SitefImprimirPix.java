/*
 * Prints a receipt with a QR code for a Pix payment made through TEF. processar checks two
 * switches: the workstation's QR-printing flag and the company's print-enabled setting. Only when
 * both are true does it run imprimir; otherwise it shows a notice on the given window. imprimir
 * runs three steps in order: it encodes the transaction's QR text into PNG bytes, fills the
 * QrCodeTEF report from a one-item bean data source, and sends the result to the coupon printer.
 * Encoding and filling failures become NegocioException. Because no throws clause is declared,
 * that exception is unchecked and reaches the caller of processar.
 */
package com.galrinia.servico.tef;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.galrinia.dto.tef.PixQrCodeDTO;
import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.TefTransacao;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.DataUtil;
import com.galrinia.util.PathAplicacao;
import com.galrinia.util.impressora.ImpressoraCupom;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SitefImprimirPix {

    private final static Logger log = LoggerFactory.getLogger(SitefImprimirPix.class);

    public static void processar(Window tela, TefTransacao transacao) {
        log.info("Processando impressão de comprovante de Pix");

        // Both conditions must be true to print. If either one is off, nothing is encoded or
        // filled.
        if (FormPrincipal.TEF_ESTACAO_TRABALHO.isTefImprimirQrCode()
                && FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarImpressao()) {
            imprimir(transacao);
        } else {
            NotifyManager.aviso(tela, "Impressão de comprovante de Pix desativada");
        }
    }

    private static void imprimir(TefTransacao transacao) {
        log.info("Imprimindo comprovante de Pix");
        // The order matters: the PNG bytes must exist before the report is filled, because the DTO
        // carries them as its image field.
        byte[] qrCode = criarQrCodePix(transacao);
        JasperPrint documento = criarJasper(qrCode, transacao);
        ImpressoraCupom.imprimir(documento);
    }

    private static byte[] criarQrCodePix(TefTransacao transacao) {

        try {
            // Starts as an empty array, so a failure while writing the PNG still returns a
            // non-null, zero-length array.
            byte[] imageBytes = new byte[0];
            // The QR is rendered as a 220 by 220 pixel matrix, then converted to a black-and-white
            // image.
            int qrCodeTamanho = 220;
            BitMatrix bitMatrix = new MultiFormatWriter().encode(
                    transacao.getQrCodePix(),
                    BarcodeFormat.QR_CODE,
                    qrCodeTamanho,
                    qrCodeTamanho);

            BufferedImage qrImage = MatrixToImageWriter.toBufferedImage(bitMatrix);
            try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
                ImageIO.write(qrImage, "png", baos);
                imageBytes = baos.toByteArray();
                log.info("QR Code de Pix criado com " + "sucesso para impressão byte {}", imageBytes.length);
            } catch (IOException e) {
                log.error("Erro ao criar QR Code de Pix\n", e);

                e.printStackTrace();
            }

            return imageBytes;
        } catch (Exception e) {
            log.error("Erro ao criar QR Code de Pix\n", e);
            throw new NegocioException("Erro ao criar QR Code de Pix\n" + e.getMessage());
        }
    }

    private static JasperPrint criarJasper(byte[] qrCode, TefTransacao transacao) {

        try {
            log.info("Criando Jasper para impressão de comprovante de Pix");

            PixQrCodeDTO pixQrCodeDTO = new PixQrCodeDTO();
            pixQrCodeDTO.setQrCode(qrCode);
            pixQrCodeDTO.setEmpresa(FormPrincipal.EMPRESA.getNomeFantasia());
            // The header reads "CUPOM : " followed by the transaction's coupon value, for example
            // "CUPOM : 123".
            pixQrCodeDTO.setCabecalho("CUPOM : " + transacao.getCupom());
            pixQrCodeDTO.setValor(CampoUtil.converteBigDecimal2StringMoedaReal(transacao.getValor()));
            pixQrCodeDTO.setUsuario(FormPrincipal.USUARIO_AUTENTICADO.getNome());
            pixQrCodeDTO.setData(DataUtil.asString(transacao.getDataHora()));

            // Wraps the single DTO so the report has exactly one record to print.
            JRBeanCollectionDataSource jrds
                    = new JRBeanCollectionDataSource(Collections.singleton(pixQrCodeDTO));

            // The report receives no parameters. Every printed field comes from the DTO's
            // properties.
            Map map = new HashMap();
            return JasperFillManager.fillReport(PathAplicacao.path()
                    + File.separator
                    + "Relatorios"
                    + File.separator
                    + "tef"
                    + File.separator
                    + "QrCodeTEF.jasper", map, jrds);

        } catch (JRException e) {
            log.error("Erro ao imprimir comprovante de Pix\n", e);
            throw new NegocioException("Erro ao imprimir comprovante de Pix\n" + e.getMessage());
        }
    }

}
