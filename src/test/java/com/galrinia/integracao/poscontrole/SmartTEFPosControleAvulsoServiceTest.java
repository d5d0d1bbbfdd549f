package com.galrinia.integracao.poscontrole;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.SessaoTeste;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.configuracao.Telas;
import com.galrinia.modelo.ConfiguracaoPosControle;
import com.galrinia.modelo.SmartTefPos;
import com.galrinia.modelo.SmartTefTransacao;
import com.galrinia.repositorio.SmartTefPosRepository;
import com.galrinia.repositorio.SmartTefTransacaoRepository;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Registros Smart TEF > Nova transação against the stand-ins (SmartTefDeTeste): the transaction is stored
 * before the POS API is asked, the order goes to the Smart POS and its status is read until the card is
 * approved; a refused order leaves a notice and the transaction unconfirmed.
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class SmartTEFPosControleAvulsoServiceTest {

    /**
     * One repository for every test, used to reload and delete the transactions.
     */
    private static final SmartTefTransacaoRepository TRANSACOES = new SmartTefTransacaoRepository();

    /**
     * Every transaction built by transacao(), deleted after each test whether it passed or failed.
     */
    private final List<SmartTefTransacao> criadas = new ArrayList<>();
    private SmartTefPos pos;
    /**
     * Values of the three settings the tests change on the shared FormPrincipal.EMPRESA, put back
     * in repor() so later tests see what they had.
     */
    private boolean selecionarOriginal;
    private boolean fixoOriginal;
    private int numeroOriginal;
    private static SmartTefDeTeste smart;

    @BeforeAll
    static void entrar() throws Exception {
        smart = SmartTefDeTeste.iniciar();
    }

    @BeforeEach
    void guardar() {
        ConfiguracaoPosControle config = FormPrincipal.EMPRESA.getPosControle();
        selecionarOriginal = config.isPoscontroleSelecionarPos();
        fixoOriginal = config.isPosControleUsarIdsmartFixo();
        numeroOriginal = config.getPosControleIdSmartFixo();
    }

    @AfterEach
    void repor() {
        ConfiguracaoPosControle config = FormPrincipal.EMPRESA.getPosControle();
        config.setPoscontroleSelecionarPos(selecionarOriginal);
        config.setPosControleUsarIdsmartFixo(fixoOriginal);
        config.setPosControleIdSmartFixo(numeroOriginal);
        config.setSmartTefCodProdSmartTef(smart.produto);
        criadas.forEach(TRANSACOES::excluir);
        // pos is set only by the fixed-POS test; it is null for the others.
        if (pos != null) {
            new SmartTefPosRepository().excluir(pos);
        }
    }

    @Test
    void naSmartFixaOPedidoEnviadoEAprovadoGravaOPagamentoDoValorEnviado() throws Exception {
        // The remainder of 100,000,000 keeps the number within ±99,999,999, so it fits in an int,
        // and a new run is unlikely to hit a POS left by an earlier one.
        int numero = (int) (System.nanoTime() % 100_000_000L);
        pos = new SmartTefPos();
        pos.setNome("POS FIXA TESTE");
        pos.setNumero(String.valueOf(numero));
        pos.setSerial("SERIAL-FIXA");
        new SmartTefPosRepository().salvar(pos);
        ConfiguracaoPosControle config = FormPrincipal.EMPRESA.getPosControle();
        // The fixed number is the one just saved, so the serial checked below shows the service
        // used this POS and no other.
        config.setPoscontroleSelecionarPos(true);
        config.setPosControleUsarIdsmartFixo(true);
        config.setPosControleIdSmartFixo(numero);
        SmartTefTransacao transacao = transacao("10.00");

        SmartTEFPosControleAvulsoService.inicializaTef(FormPrincipal.getInstancia(), transacao);

        assertEquals("SERIAL-FIXA", transacao.getPos_serial());
        SmartTefTransacao gravada = TRANSACOES.peloId(transacao.getId());
        assertTrue(gravada.isConfirmado());
        assertFalse(StringUtils.isBlank(gravada.getIdentificacao()));
        List<?> itens = SessaoTeste.linhas("select valor, tipo, caut from smart_tef_transacao_item where idsmart_tef_transacao = ?",
                transacao.getId());
        assertEquals(1, itens.size());
        Object[] item = (Object[]) itens.get(0);
        // compareTo ignores scale, so 10.00 matches 10 or 10.0000 read from the column.
        assertEquals(0, new BigDecimal("10.00").compareTo((BigDecimal) item[0]));
        assertEquals("01", item[1], "débito: pago à vista");
        assertFalse(StringUtils.isBlank((String) item[2]), "código de autorização");
    }

    @Test
    void pedidoRecusadoPeloPosControleAvisaEDeixaATransacaoSemConfirmar() throws Exception {
        // No POS selection, so the order goes straight to PosControle.
        FormPrincipal.EMPRESA.getPosControle().setPoscontroleSelecionarPos(false);
        FormPrincipal.EMPRESA.getPosControle().setSmartTefCodProdSmartTef("SEM-CADASTRO");
        SmartTefTransacao transacao = transacao("10.00");

        SmartTEFPosControleAvulsoService.inicializaTef(FormPrincipal.getInstancia(), transacao);

        Telas.esperarAviso("Produto SEM-CADASTRO não cadastrado");
        SmartTefTransacao gravada = TRANSACOES.peloId(transacao.getId());
        // The transaction was stored before the POS API was asked, so it exists even though the
        // order was refused.
        assertEquals(0, new BigDecimal("10.00").compareTo(gravada.getValor()));
        assertFalse(gravada.isConfirmado());
    }

    @Test
    void semValorNaoPedePagamento() throws Exception {
        FormPrincipal.EMPRESA.getPosControle().setPoscontroleSelecionarPos(false);
        // A zero value stops the service at the notice below, before any order is sent.
        SmartTefTransacao transacao = transacao("0");

        SmartTEFPosControleAvulsoService.inicializaTef(FormPrincipal.getInstancia(), transacao);

        Telas.esperarAviso("Valor da transação do Tef SmartTef está vázio!");
    }

    private SmartTefTransacao transacao(String valor) {
        SmartTefTransacao transacao = new SmartTefTransacao();
        // nanoTime gives each transaction its own coupon number.
        transacao.setNumeroCupom(String.valueOf(System.nanoTime()));
        transacao.setCliente("TRANSAÇÃO AVULSA");
        transacao.setCpf("ADMIN");
        transacao.setParcelas(0);
        transacao.setPaintAmout(1);
        transacao.setValor(new BigDecimal(valor));
        criadas.add(transacao);
        return transacao;
    }
}
