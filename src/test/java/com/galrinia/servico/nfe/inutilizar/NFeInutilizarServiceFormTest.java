package com.galrinia.servico.nfe.inutilizar;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.swconsultoria.nfe.exception.NfeException;

import com.galrinia.SessaoTeste;
import com.galrinia.modelo.NFeInutilizadaAvulso;
import com.galrinia.repositorio.NFeInutilizadaAvulsoRepository;
import com.galrinia.servico.nfe.NFCeTeste;
import com.galrinia.servico.nfe.config.ConfigNFCe;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import servidor.sefaz.ServidorSefaz;

/**
 * Voiding a range of NFC-e numbers (screen FormNFCeInutilizar): SEFAZ (its stand-in) voids the
 * range and the record keeps the request, the protocol and the returned XML; a range that crosses
 * one already voided is refused, and that record stays not voided, marked with SEFAZ's reason.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class NFeInutilizarServiceFormTest {

    @BeforeAll
    static void sessao() {
        // One admin session serves every test of the class.
        SessaoTeste.entrarComoAdmin();
    }

    @Test
    void faixaInutilizadaFicaRegistradaEFaixaCruzadaERecusada() throws Exception {
        NFeInutilizadaAvulsoRepository repository = new NFeInutilizadaAvulsoRepository();
        // 905 to 907 and 907 to 909 share number 907, so the second range crosses the first.
        NFeInutilizadaAvulso registro = registro(905, 907);
        NFeInutilizadaAvulso cruzada = registro(907, 909);
        // The server is stopped in finally, even when a send or an assertion fails.
        ServidorSefaz sefaz = NFCeTeste.sefaz();
        try (NFCeTeste configuracao = NFCeTeste.configurar()) {
            NFeInutilizarServiceForm.inutilizar(repository, ConfigNFCe.certPadrao(), registro);
            NfeException erro = assertThrows(NfeException.class,
                    () -> NFeInutilizarServiceForm.inutilizar(repository, ConfigNFCe.certPadrao(), cruzada));
            // The message begins with SEFAZ's cStat 256 followed by " - ".
            assertTrue(erro.getMessage().startsWith("256 - "), erro.getMessage());
        } finally {
            sefaz.parar();
        }

        NFeInutilizadaAvulso salvo = salvo(repository, registro);
        // "ID" + cUF 51 + two-digit current year + CNPJ + model 65 + series 001 + start 000000905
        // + end 000000907. The year comes from the clock at run time.
        String id = "ID51" + LocalDate.now().format(DateTimeFormatter.ofPattern("yy")) + NFCeTeste.CNPJ + "65001000000905000000907";
        assertTrue(salvo.getXmlEnvio().contains("Id=\"" + id + "\""), salvo.getXmlEnvio());
        assertTrue(salvo.getXmlEnvio().contains("<mod>65</mod><serie>1</serie><nNFIni>905</nNFIni><nNFFin>907</nNFFin>"), salvo.getXmlEnvio());
        assertTrue(salvo.getXmlEnvio().contains("<xJust>FORA DA SEQUENCIA POR PROBLEMAS TECNICO</xJust>"), salvo.getXmlEnvio());
        assertTrue(salvo.isInutilizado() && !salvo.isProblemasInutilizacao());
        // cStat 102 is the voided answer, and the stored protocol must be the one inside the
        // returned XML.
        assertTrue(salvo.getXmlRetorno().contains("<cStat>102</cStat>")
                && salvo.getXmlRetorno().contains("<nProt>" + salvo.getProtocolo() + "</nProt>"), salvo.getXmlRetorno());

        NFeInutilizadaAvulso recusada = salvo(repository, cruzada);
        assertFalse(recusada.isInutilizado());
        assertTrue(recusada.isProblemasInutilizacao());
        // The refusal keeps SEFAZ's reason text on the record.
        assertTrue(recusada.getProblemas_inutilizacao_retorno().contains("faixa ja esta inutilizada"), recusada.getProblemas_inutilizacao_retorno());
    }

    private static NFeInutilizadaAvulso registro(long inicial, long fim) {
        NFeInutilizadaAvulso registro = new NFeInutilizadaAvulso();
        registro.setNumeroInicial(inicial);
        registro.setNumeroFinal(fim);
        registro.setSerie(1L);
        return registro;
    }

    private static NFeInutilizadaAvulso salvo(NFeInutilizadaAvulsoRepository repository, NFeInutilizadaAvulso registro) {
        // Needs the record to have been saved by inutilizar. Without a matching id, orElseThrow
        // fails the test.
        return repository.findByNumInicial(registro.getNumeroInicial().intValue(), 100).stream()
                .filter(r -> r.getId().equals(registro.getId())).findFirst().orElseThrow();
    }
}
