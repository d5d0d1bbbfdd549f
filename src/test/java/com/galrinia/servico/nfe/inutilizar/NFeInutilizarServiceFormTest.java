package com.galrinia.servico.nfe.inutilizar;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.swconsultoria.nfe.dom.ConfiguracoesNfe;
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

/**
 * Voiding a range of NFC-e numbers (screen FormNFCeInutilizar): the request for the whole range
 * is kept with the record before it goes out; when SEFAZ refuses or can't be reached the
 * record stays not voided, marked with the problem, and the screen gets the error.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class NFeInutilizarServiceFormTest {

    @BeforeAll
    static void sessao() {
        SessaoTeste.entrarComoAdmin();
    }

    @Test
    void faixaAssinadaFicaNoRegistroEFalhaMarcaOProblema() throws Exception {
        NFeInutilizadaAvulsoRepository repository = new NFeInutilizadaAvulsoRepository();
        NFeInutilizadaAvulso registro = new NFeInutilizadaAvulso();
        registro.setNumeroInicial(905L);
        registro.setNumeroFinal(907L);
        registro.setSerie(1L);
        try (NFCeTeste configuracao = NFCeTeste.configurar()) {
            ConfiguracoesNfe config = ConfigNFCe.certPadrao();
            config.setArquivoWebService(NFCeTeste.sefazForaDoAr());
            // the signed request passes the shipped layout schema, then finds SEFAZ out of reach
            NfeException erro = assertThrows(NfeException.class,
                    () -> NFeInutilizarServiceForm.inutilizar(repository, config, registro));
            assertTrue(erro.getMessage().contains("Connection refused"), erro.getMessage());
        }

        NFeInutilizadaAvulso salvo = repository.findByNumInicial(905, 100).stream()
                .filter(r -> r.getId().equals(registro.getId())).findFirst().orElseThrow();
        String envio = salvo.getXmlEnvio();
        String id = "ID51" + LocalDate.now().format(DateTimeFormatter.ofPattern("yy")) + NFCeTeste.CNPJ + "65001000000905000000907";
        assertTrue(envio.contains("Id=\"" + id + "\""), envio);
        assertTrue(envio.contains("<mod>65</mod><serie>1</serie><nNFIni>905</nNFIni><nNFFin>907</nNFFin>"), envio);
        assertTrue(envio.contains("<xJust>FORA DA SEQUENCIA POR PROBLEMAS TECNICO</xJust>"), envio);
        assertFalse(salvo.isInutilizado());
        assertTrue(salvo.isProblemasInutilizacao());
        assertTrue(salvo.getProblemas_inutilizacao_retorno().contains("Connection refused"));
    }
}
