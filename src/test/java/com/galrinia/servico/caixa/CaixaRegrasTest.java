package com.galrinia.servico.caixa;

import static com.galrinia.SessaoTeste.executar;
import static com.galrinia.SessaoTeste.numero;
import static com.galrinia.SessaoTeste.valor;
import static com.galrinia.servico.caixa.CaixaDeTeste.abrirCaixa;
import static com.galrinia.servico.caixa.CaixaDeTeste.dinheiro;
import static com.galrinia.servico.caixa.CaixaDeTeste.tipoPagamento;
import static com.galrinia.servico.caixa.CaixaDeTeste.venda;
import static com.galrinia.servico.relatorio.RelatorioTeste.previa;
import static com.galrinia.servico.relatorio.RelatorioTeste.temValor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.SessaoTeste;
import com.galrinia.SessaoTeste.Dialogos;
import com.galrinia.controller.CaixaController;
import com.galrinia.dto.caixa.CaixaTotalizadoSQLNativo;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.relatorio.FormExibeJasper;
import com.galrinia.modelo.Caixa;
import com.galrinia.modelo.CaixaRegistroCancelado;
import com.galrinia.modelo.CaixaSangria;
import com.galrinia.modelo.CaixaSuprimento;
import com.galrinia.modelo.Usuario;
import com.galrinia.repositorio.CaixaRegistroCanceladoRepository;
import com.galrinia.repositorio.CaixaRepository;
import com.galrinia.repositorio.CaixaSangriaRepository;
import com.galrinia.repositorio.CaixaSuprimentoRepository;
import com.galrinia.repositorio.filtro.CaixaFiltro;
import com.galrinia.util.DadosEstacao;

import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * The rules under the cash register jobs: the sangria limit, cancelling movements, the Registros de
 * caixas jobs (filter, reprint, reopen) and the automatic closing of a caixa open too long.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
@ExtendWith(CaixaDeTeste.class)
class CaixaRegrasTest {

    private static long dinheiro;
    private static long pix;

    @BeforeAll
    static void entrar() {
        dinheiro = tipoPagamento("DINHEIRO REGRA", "DINHEIRO");
        pix = tipoPagamento("PIX REGRA", "PIX");
    }

    @Test
    void recebimentosDeDoisTiposDaMesmaFormaSomamNoTotalDoCaixa() {
        Caixa caixa = abrirCaixa("0.00");
        assertEquals(0, BigDecimal.ZERO.compareTo(CaixaTotalizarNativo.contabilizar(caixa.getId()).getTotalRecebimentos()));
        long cartaoA = tipoPagamento("CARTAO A REGRA", "CARTAO_DE_CREDITO"), cartaoB = tipoPagamento("CARTAO B REGRA", "CARTAO_DE_CREDITO");
        for (Object[] tipoEValor : new Object[][] {{cartaoA, "30.00"}, {cartaoB, "20.00"}}) {
            executar("insert into caixa_conta_receber (id, idcaixa, idtipo_pagamento, valor) values (nextval('caixa_conta_receber_sequencia'), ?1, ?2, ?3)",
                    caixa.getId(), tipoEValor[0], new BigDecimal((String) tipoEValor[1]));
        }

        CaixaTotalizadoSQLNativo totais = CaixaTotalizarNativo.contabilizar(caixa.getId());
        assertEquals(new BigDecimal("50.00"), totais.getTotalRecebimentosCartaoCredito().setScale(2));
        assertEquals(new BigDecimal("50.00"), totais.getTotalRecebimentos().setScale(2));
    }

    @Test
    void sangriaAcimaDoDinheiroDoCaixaERecusadaSalvoSeAConfiguracaoDispensar() throws Exception {
        Caixa caixa = abrirCaixa("100.00");
        venda(caixa, dinheiro, "50.00", pix, "30.00");

        try (Dialogos dialogos = new Dialogos("OK").esconder(FormExibeJasper.class)) {
            CaixaRealizarSangria.sangria(new BigDecimal("150.01"), "ACIMA DO CAIXA", caixa);
            assertTrue(dialogos.todos().contains("O valor do caixa é insuficiente"), dialogos.todos());
            assertEquals(0, numero("select count(*) from caixa_sangria where idcaixa = ?1", caixa.getId()), "PIX não conta como dinheiro");

            CaixaRealizarSangria.sangria(new BigDecimal("150.00"), "", caixa);
            assertTrue(previa().contains("COMPROVANTE DE SANGRIA"));

            FormPrincipal.EMPRESA_CONFIGURACAO.setSangriaSemValidarTotalDoCaixa(true);
            CaixaRealizarSangria.sangria(new BigDecimal("500.00"), "SEM VALIDAR", caixa);
            previa();
        }

        assertEquals(2, numero("select count(*) from caixa_sangria where idcaixa = ?1", caixa.getId()));
        assertTrue(((String) valor("select descricao from caixa_sangria where idcaixa = ?1 and valor = 150", caixa.getId()))
                .startsWith("SANGRIA DO CAIXA- " + FormPrincipal.USUARIO_AUTENTICADO.getNome()), "descrição vazia recebe a padrão");
        assertEquals(new BigDecimal("-500.00"), CaixaTotalizarNativo.contabilizar(caixa.getId()).getTotal().setScale(2));
    }

    @Test
    void soAdministradorCancelaSangriaESuprimentoQueSaemDoTotalEVaoParaOsCancelados() throws Exception {
        Caixa caixa = abrirCaixa("100.00");
        CaixaDeTeste.sangria(caixa, "RETIRADA ERRADA", "40.00");
        CaixaDeTeste.suprimento(caixa, "TROCO ERRADO", "20.00");
        CaixaSangria sangria = new CaixaSangriaRepository().sangriasPorCaixa(caixa).get(0);
        CaixaSuprimento suprimento = new CaixaSuprimentoRepository().suprimentosPorCaixa(caixa).stream()
                .filter(s -> s.getDescricao().equals("TROCO ERRADO")).findFirst().get();
        Usuario administrador = FormPrincipal.USUARIO_AUTENTICADO;

        try (Dialogos dialogos = new Dialogos("OK").esconder(FormExibeJasper.class)) {
            FormPrincipal.USUARIO_AUTENTICADO = CaixaDeTeste.operador();
            new ExcluirSangriaDoCaixa().excluir(sangria);
            assertTrue(dialogos.todos().contains("Processo só é permitido para usuários administradores!"), dialogos.todos());
            assertFalse((Boolean) valor("select cancelada from caixa_sangria where id = ?1", sangria.getId()));

            FormPrincipal.USUARIO_AUTENTICADO = administrador;
            new ExcluirSangriaDoCaixa().excluir(sangria);
            new ExcluirSuprimentoDoCaixa().excluirSuprimento(suprimento);
            assertTrue(dialogos.todos().contains("Sangria removida com sucesso!") && dialogos.todos().contains("Suprimento removido com sucesso!"),
                    dialogos.todos());

            CaixaFechamentoFormalBobina.exibir(caixa);
            String fechamento = previa();
            assertTrue(fechamento.contains("REGISTROS CANCELADOS") && fechamento.contains("RETIRADA ERRADA")
                    && fechamento.contains("TROCO ERRADO") && temValor(fechamento, "60,00"), fechamento);
        }

        assertTrue((Boolean) valor("select cancelada from caixa_sangria where id = ?1", sangria.getId()));
        assertTrue((Boolean) valor("select cancelada from caixa_suprimento where id = ?1", suprimento.getId()));
        assertEquals(2, numero("select count(*) from caixa_registros_cancelados where idcaixa = ?1", caixa.getId()));
        assertEquals(new BigDecimal("100.00"), CaixaTotalizarNativo.contabilizar(caixa.getId()).getTotal().setScale(2));
    }

    @Test
    void registrosDeCaixaFiltramReimprimemEReabremOFechado() throws Exception {
        Caixa caixa = abrirCaixa("100.00");
        venda(caixa, dinheiro, "50.00", pix, "30.00");
        fecharPorFora(caixa, "150.00");

        // the screen's filter: code and state FECHADO; "Limpar Filtros" lists the last closed ones
        CaixaFiltro filtro = new CaixaFiltro();
        filtro.setId(caixa.getId());
        filtro.setEstado(false);
        List<Caixa> encontrados = new CaixaRepository().filtrados(filtro);
        assertEquals(1, encontrados.size());
        assertTrue(new CaixaRepository().findAllTop10Fechado().stream().anyMatch(c -> c.getId().equals(caixa.getId())));
        Caixa fechado = encontrados.get(0);

        try (Dialogos dialogos = new Dialogos("OK").esconder(FormExibeJasper.class)) {
            CaixaFechamentoFormalBobina.exibir(fechado);
            String reimpressao = previa();
            assertTrue(reimpressao.contains("Fechamento de Caixa") && reimpressao.contains(FormPrincipal.USUARIO_AUTENTICADO.getNome())
                    && reimpressao.contains("DINHEIRO REGRA") && reimpressao.contains("PIX REGRA") && temValor(reimpressao, "150,00"),
                    reimpressao);

            Caixa outro = abrirCaixa("10.00");
            CaixaReabrirCaixaFechado.reabrir(fechado);
            assertTrue(dialogos.todos().contains("Existe caixa aberto para essa estação de trabalho"), dialogos.todos());
            assertFalse((Boolean) valor("select estado from caixa where id = ?1", caixa.getId()));

            fecharPorFora(outro, "10.00");
            CaixaReabrirCaixaFechado.reabrir(fechado);
            assertTrue(dialogos.todos().contains("Caixa reaberto.."), dialogos.todos());
            assertTrue((Boolean) valor("select estado from caixa where id = ?1", caixa.getId()));

            CaixaReabrirCaixaFechado.reabrir(fechado);
            assertTrue(dialogos.todos().contains("Caixa informado já está aberto"), dialogos.todos());
        }
    }

    @Test
    void caixaAbertoHaMaisHorasQueOLimiteEFechadoAoVerificar() throws Exception {
        FormPrincipal.EMPRESA_CONFIGURACAO.setCaixaValidarHorasAberto(true);
        FormPrincipal.EMPRESA_CONFIGURACAO.setCaixaHorasAberto(8);
        Caixa antigo = abrirCaixa("100.00");
        SessaoTeste.executar("update caixa set dt_abertura = current_timestamp - interval '9 hours' where id = ?1", antigo.getId());

        try (Dialogos dialogos = new Dialogos("OK").esconder(FormExibeJasper.class)) {
            assertFalse(VerificaCaixaAberto.verificaCaixas(null));
            assertTrue(dialogos.todos().contains("Caixa aberto a mais de 8 horas"), dialogos.todos());
            assertTrue(previa().contains("Fechamento de Caixa"));
        }
        assertFalse((Boolean) valor("select estado from caixa where id = ?1", antigo.getId()));
        assertEquals(null, FormPrincipal.CAIXA);

        Caixa novo = abrirCaixa("100.00");
        SessaoTeste.executar("update caixa set dt_abertura = current_timestamp - interval '7 hours' where id = ?1", novo.getId());
        assertTrue(VerificaCaixaAberto.verificaCaixas(null));
        assertEquals(novo.getId(), FormPrincipal.CAIXA.getId());
        assertEquals(DadosEstacao.NOME_MAQUINA, FormPrincipal.CAIXA.getEstacaoTrabalho());
    }

    @Test
    void removerApagaORegistroCanceladoDado() {
        Caixa caixa = abrirCaixa("100.00");
        for (String descricao : new String[] {"SANGRIA CANCELADA", "SUPRIMENTO CANCELADO"}) {
            executar("insert into caixa_registros_cancelados (id, idcaixa, descricao, valor, data_cancelamento) "
                    + "values (nextval('caixa_registros_cancelados_sequence'), ?1, ?2, 10, current_timestamp)", caixa.getId(), descricao);
        }
        CaixaRegistroCanceladoRepository repository = new CaixaRegistroCanceladoRepository();
        CaixaRegistroCancelado sangria = repository.findAllByCaixa(caixa.getId()).stream()
                .filter(r -> r.getDescricao().equals("SANGRIA CANCELADA")).findFirst().get();

        repository.remover(sangria);

        assertEquals("SUPRIMENTO CANCELADO", valor("select string_agg(descricao, ',') from caixa_registros_cancelados where idcaixa = ?1", caixa.getId()));
    }

    @Test
    void doisCaixasAbertosDaEstacaoSaoFechadosAoVerificarSemFecharOutraEstacao() {
        abrirCaixa("10.00");
        String outra = "OUTRA-" + DadosEstacao.NOME_MAQUINA;
        for (String estacao : new String[] {DadosEstacao.NOME_MAQUINA, outra}) {
            executar("insert into caixa (id, estacao_trabalho, estado, idusuario) values (nextval('caixa_sequencia'), ?1, true, 1)", estacao);
        }
        try {
            assertFalse(VerificaCaixaAberto.verificaCaixas(null));
            assertEquals(0, numero("select count(*) from caixa where estacao_trabalho = ?1 and estado", DadosEstacao.NOME_MAQUINA));
            assertEquals(1, numero("select count(*) from caixa where estacao_trabalho = ?1 and estado", outra));
        } finally {
            new CaixaRepository().fechaTodosCaixasByNome(outra);
        }
    }

    @Test
    void caixaQueNaoFoiGravadoNaoAbreEAvisaQuemChamou() {
        // a station name longer than the 50 characters of caixa.estacao_trabalho: the save fails
        DadosEstacao.NOME_MAQUINA = "CX-" + "ESTACAO-DE-TRABALHO-COM-NOME-MUITO-LONGO-DEMAIS-PARA-O-CAIXA";
        assertThrows(IllegalStateException.class, () -> new CaixaAbrirCaixa().abrirCaixa());
        assertThrows(IllegalStateException.class, () -> new CaixaAbrirCaixa().abrirCaixaNomeEstacao());
        assertNull(FormPrincipal.CAIXA);
    }

    @Test
    void fecharCaixasAbertosNativamenteGravaOValorDeFechamento() {
        Caixa caixa = abrirCaixa("100.00");
        try (Dialogos dialogos = new Dialogos()) {
            new CaixaController().fecharCaixasAbertosNativamente(caixa.getId(), new BigDecimal("150.00"), DadosEstacao.NOME_MAQUINA);
        }
        assertFalse((Boolean) valor("select estado from caixa where id = ?1", caixa.getId()));
        assertEquals(new BigDecimal("150.00"), dinheiro("select valor_fechamento from caixa where id = ?1", caixa.getId()));
    }

    /** A caixa closed as an earlier closing left it. */
    private static void fecharPorFora(Caixa caixa, String valorFechamento) {
        SessaoTeste.executar("update caixa set estado = false, dt_fechamento = current_timestamp, valor_fechamento = ?1 where id = ?2",
                new BigDecimal(valorFechamento), caixa.getId());
    }
}
