package com.galrinia.servico.ibpt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.SessaoTeste;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The import of the IBPT table (the CSV the IBPT publishes, ';'-separated, ISO-8859-1, a header
 * line): the ncm table is replaced by its lines plus the default NCM 00000000.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class ImportadorIBPTTest {

    @TempDir
    Path pasta;

    @BeforeAll
    static void entrar() {
        SessaoTeste.entrarComoAdmin();
    }

    @Test
    void importaAsLinhasDoCsvDoIbpt() throws Exception {
        Path csv = pasta.resolve("TabelaIBPTaxMT23.2.A.csv");
        Files.write(csv, ("codigo;ex;tipo;descricao;nacionalfederal;importadosfederal;estadual;municipal;vigenciainicio;vigenciafim;chave;versao;fonte\r\n"
                + "01012100;;0;Cavalos reprodutores de raça pura;4.20;6.50;17.00;0.00;20/07/2023;31/08/2023;9oi3aC;23.2.A;IBPT/empresometro.com.br\r\n"
                + "22030000;;0;Cervejas de malte;21.53;27.53;25.00;0.00;20/07/2023;31/08/2023;9oi3aC;23.2.A;IBPT/empresometro.com.br\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));

        assertTrue(ImportadorIBPT.importaNcm(csv.toString(), null));

        assertEquals(3, SessaoTeste.numero("select count(*) from ncm"));
        assertEquals(0, new BigDecimal("21.53").compareTo((BigDecimal) SessaoTeste.valor(
                "select nacional_federal from ncm where codigo = '22030000' and vigencia_fim = date '2023-08-31'")));
        assertEquals(1, SessaoTeste.numero("select count(*) from ncm where codigo = '00000000'"));
    }

    @Test
    void csvQueNaoTerminaDeImportarMantemATabelaAnterior() throws Exception {
        Path csv = pasta.resolve("TabelaIBPTaxMT23.2.A.csv");
        Files.write(csv, ("codigo;ex;tipo;descricao;nacionalfederal;importadosfederal;estadual;municipal;vigenciainicio;vigenciafim;chave;versao;fonte\r\n"
                + "22030000;;0;Cervejas de malte;21.53;27.53;25.00;0.00;20/07/2023;31/08/2023;9oi3aC;23.2.A;IBPT/empresometro.com.br\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        assertTrue(ImportadorIBPT.importaNcm(csv.toString(), null));

        // a quoted field with text after the closing quote: the CSV reader stops on this line
        Files.write(csv, ("codigo;ex;tipo;descricao;nacionalfederal;importadosfederal;estadual;municipal;vigenciainicio;vigenciafim;chave;versao;fonte\r\n"
                + "01012100;;0;\"Cavalos\" reprodutores;4.20;6.50;17.00;0.00;20/07/2023;31/08/2023;9oi3aC;23.2.A;IBPT/empresometro.com.br\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        assertFalse(ImportadorIBPT.importaNcm(csv.toString(), null));

        assertEquals(2, SessaoTeste.numero("select count(*) from ncm"));
        assertEquals(1, SessaoTeste.numero("select count(*) from ncm where codigo = '22030000'"));
    }
}
