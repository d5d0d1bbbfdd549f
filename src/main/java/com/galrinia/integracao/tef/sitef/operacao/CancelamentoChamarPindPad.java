/*
 * Cancels card payments made through TEF for a sale. The public entry point checks that TEF is on
 * for the company and configured for the workstation, then loads the sale's TEF payments and warns
 * the user when there are any. Failures are logged and rethrown as NegocioException. Private
 * helpers cancel a payment directly, by ending the TEF transaction and deleting the payment. They
 * can also reverse it, by calling inicializaTef, marking the payment cancelled and printing both
 * receipt copies.
 */
package com.galrinia.integracao.tef.sitef.operacao;

import com.galrinia.dto.tef.TefComprovante;
import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaPagamento;
import com.galrinia.repositorio.VendaPagamentoRepository;
import com.galrinia.servico.tef.TefImprimirComprovante;
import com.galrinia.util.DataUtil;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.erro.ErroERPUtil;

import java.awt.Window;
import java.time.LocalDateTime;
import java.util.List;

public class CancelamentoChamarPindPad {

    private static void cancelarDireto(VendaPagamento registro) {

        // The TEF transaction is ended before the payment row is deleted, so if
        // finalizaTransacaoTef throws, the record stays. Any failure is printed to stderr and
        // replaced by a NegocioException with a fixed message.
        try {
            // Cancela transação no TEF....
            TefService.finalizaTransacaoTef(false, registro);
            // Desfaz o pagamento...
            VendaPagamentoRepository pagamentoRepository = new VendaPagamentoRepository();
            pagamentoRepository.deletarDireto(registro.getId());
        } catch (Exception e) {
            System.err.println("Erro: " + e.getMessage());
            throw new NegocioException("Erro ao cancelar transação do TEF");
        }
    }

    public static void estornarTEFConfirmado(Venda venda) {

        FormRotina rotina = FormRotina.getInstancia();
        
        try {
            
            // Existe configuração de TEF...?
            if (FormPrincipal.EMPRESA_CONFIGURACAO.getVendaAtivarTef()) {

                // This exception is also caught below and wrapped again. The message the caller
                // gets is "Erro ao cancelar transação do TEF", then this text on a new line.
                if (FormPrincipal.TEF_ESTACAO_TRABALHO == null) {
                    throw new NegocioException("Estação sem configuração de TEF não pode executar cancelamentos de transações");
                }

                List<VendaPagamento> pagamentos = new VendaPagamentoRepository().pagamentosTefByVenda(venda.getId());

                if (!pagamentos.isEmpty()) {
                    MensagemUtil.mensagemGrande("Existem transações TEF confirmadas, serão canceladas.");
                    pagamentos.forEach(pagamento -> {
                    });
                }
            }

        } catch (Exception e) {
            // Every failure in the try, including the business errors thrown above, is logged
            // through ErroERPUtil before it is rethrown.
            rotina.fechar();
            new ErroERPUtil().gravar(e);
            throw new NegocioException("Erro ao cancelar transação do TEF\n" + e.getMessage());
        } finally {
            rotina.fechar();
        }
    }

    private static void estornar(Window window, VendaPagamento registro) throws Exception {

        LocalDateTime dataAtual = LocalDateTime.now();
        DataUtil.asTEFCupom(dataAtual);        
        DataUtil.asTEF(dataAtual);        
        DataUtil.asTEFHora(dataAtual);                
        TefService.inicializaTef(window, registro);

        VendaPagamentoRepository repository = new VendaPagamentoRepository();
        // Runs only if inicializaTef returned without throwing, so a failed TEF call leaves the
        // payment unmarked and prints nothing.
        repository.marcarComoCanceladaTef(registro.getId()); 

        // Imprime os comprovantes do cancelamento....
        imprimirComprovante(registro);
    }

    private static void imprimirComprovante(VendaPagamento registro) {
        // The first copy prints before the second, each as its own TefComprovante with a fixed
        // title.
        imprimirComprovante("TEF CANCELAMENTO 1-VIA", registro.getTefComprovanteCancelamento1());
        imprimirComprovante("TEF CANCELAMENTO 2-VIA", registro.getTefComprovanteCancelamento2());
    }

    private static void imprimirComprovante(String titulo, String conteudo) {
        // DTO Tef estrutura carregar campos da impressão....
        TefComprovante dto = new TefComprovante();
        dto.setTitulo(titulo);
        dto.setConteudo(conteudo);
        TefImprimirComprovante.imprimir(dto);
    }

}
