/*
 * Holds the totals for one caixa: amounts per payment form from sales and receipts, suprimentos,
 * sangrias, blind-closing entries and cancelled records, with Lombok generating the accessors.
 * Callers fill the fields, and then the methods derive the combined values. agruparValores merges
 * vendas and recebimentos into agrupados and totalRegistros. validarFechamentoCego reads
 * agrupados, so it must run after agruparValores; it matches each blind-closing entry against
 * those amounts and adds entries for payment types nobody reported. totalizarCancelados sums the
 * cancelled records on its own.
 */
package com.galrinia.dto.caixa;

import com.galrinia.modelo.Caixa;
import com.galrinia.modelo.CaixaFechamentoCego;
import com.galrinia.modelo.CaixaRegistroCancelado;
import com.galrinia.modelo.CaixaSangria;
import com.galrinia.modelo.CaixaSuprimento;
import com.galrinia.modelo.Empresa;
import com.galrinia.repositorio.TipoPagamentoRepository;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.Data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Data
public class CaixaTotalizadoSQLNativo {

    private static final Logger log = LoggerFactory.getLogger(CaixaTotalizadoSQLNativo.class);

    private Empresa empresa;
    private Long id;
    private String descricao;
    private String senhaPedido;
    private String estacaoTrabalho;
    private LocalDateTime dataAbertura;
    private LocalDateTime dataFechamento;
    private Boolean caixaAberto = Boolean.FALSE;
    private String usuario;
    private String usuarioImpressao;
    private String tipoCaixa;
    private BigDecimal total = BigDecimal.ZERO;
    private BigDecimal totalVenda = BigDecimal.ZERO;
    private BigDecimal totalFechamentoCego = BigDecimal.ZERO;
    private BigDecimal totalRecebimentos = BigDecimal.ZERO;
    private BigDecimal totalTotalCartao = BigDecimal.ZERO;
    private BigDecimal totalTotalCheque = BigDecimal.ZERO;
    private BigDecimal totalDinheiro = BigDecimal.ZERO;
    private BigDecimal totalPix = BigDecimal.ZERO;
    private BigDecimal totalTransferencia = BigDecimal.ZERO;
    private BigDecimal totalDeposito = BigDecimal.ZERO;
    private BigDecimal totalVendaCreditoLoja = BigDecimal.ZERO;
    private BigDecimal totalVendaOutros = BigDecimal.ZERO;
    private BigDecimal totalVendaBoleto = BigDecimal.ZERO;
    private BigDecimal totalVendaDinheiro = BigDecimal.ZERO;
    private BigDecimal totalVendaCartaoDebito = BigDecimal.ZERO;
    private BigDecimal totalVendaCartaoCredito = BigDecimal.ZERO;
    private BigDecimal totalVendaCheque = BigDecimal.ZERO;
    private BigDecimal totalVendaPix = BigDecimal.ZERO;
    private BigDecimal totalVendaTransferencia = BigDecimal.ZERO;
    private BigDecimal totalVendaDeposito = BigDecimal.ZERO;
    private BigDecimal totalRecebimentosDinheiro = BigDecimal.ZERO;
    private BigDecimal totalRecebimentosCartaoCredito = BigDecimal.ZERO;
    private BigDecimal totalRecebimentosCartaoDebito = BigDecimal.ZERO;
    private BigDecimal totalRecebimentosCheque = BigDecimal.ZERO;
    private BigDecimal totalRecebimentosPix = BigDecimal.ZERO;
    private BigDecimal totalRecebimentosTransferencia = BigDecimal.ZERO;
    private BigDecimal totalRecebimentosDeposito = BigDecimal.ZERO;
    private BigDecimal totalSuprimentos = BigDecimal.ZERO;
    private BigDecimal totalSangrias = BigDecimal.ZERO;
    private BigDecimal totalRegistros = BigDecimal.ZERO;
    private BigDecimal totalRegistrosCancelados = BigDecimal.ZERO;
    private List<CaixaPagamentoValor> pagamentos = new ArrayList<>();
    private List<CaixaPagamentoValor> recebimentos = new ArrayList<>();
    private List<CaixaPagamentoValor> vendas = new ArrayList<>();
    private List<CaixaPagamentoValor> agrupados = new ArrayList<>();
    private List<CaixaSangria> sangrias = new ArrayList<>();
    private List<CaixaSuprimento> suprimentos = new ArrayList<>();
    private List<CaixaFechamentoCego> fechamentoCegos = new ArrayList<>();
    private List<CaixaRegistroCancelado> registrosCancelados = new ArrayList<>();

    public void totalizarCaixa() {
        // Cash left in the drawer is cash sales plus cash receipts plus suprimentos minus
        // sangrias; for example 100 + 50 + 20 - 30 gives 140.
        this.total = this.totalVendaDinheiro.add(this.totalRecebimentosDinheiro).add(this.totalSuprimentos).subtract(this.totalSangrias);
        // Unlike total, this leaves sangrias out, so the same figures give 170.
        this.totalDinheiro = this.totalVendaDinheiro.add(this.totalRecebimentosDinheiro).add(this.totalSuprimentos);
        // Card total joins credit and debit amounts from both sales and receipts.
        this.totalTotalCartao = this.totalVendaCartaoCredito.add(this.totalVendaCartaoDebito).add(this.totalRecebimentosCartaoCredito).add(this.totalRecebimentosCartaoDebito);
        this.totalTotalCheque = this.totalVendaCheque.add(this.totalRecebimentosCheque);
        this.totalPix = this.totalVendaPix.add(this.totalRecebimentosPix);
        this.totalTransferencia = this.totalVendaTransferencia.add(this.totalRecebimentosTransferencia);
        this.totalDeposito = this.totalVendaDeposito.add(this.totalRecebimentosDeposito);
    }

    public void agruparValores() {
        // Sales are grouped by id, and each group is reduced into one value that keeps the first
        // element's forma, id, nome and web and sums the valor. Optional::get cannot fail, because
        // groupingBy never builds an empty group. A group with one element yields the original
        // object from vendas, not a copy.
        this.agrupados = this.vendas.stream().collect(Collectors.groupingBy(CaixaPagamentoValor::getId))
                .values().stream().map(vList -> vList.stream().reduce((p1, p2) -> new CaixaPagamentoValor(p1.getForma(), p1.getId(), p1.getNome(), p1.getValor().add(p2.getValor()), p1.getWeb())))
                .map(Optional::get).sorted(Comparator.comparing(CaixaPagamentoValor::getNome)).collect(Collectors.toList());

        // Receipts are appended unmerged, so a sale and a receipt of the same form can both appear
        // until the next step.
        this.agrupados.addAll(this.recebimentos);

        // Entries that share identificador() collapse into one. The merge function adds into the
        // first object's valor in place, so that object, which may also be held in vendas or
        // recebimentos, changes too.
        Map<String, CaixaPagamentoValor> agrupado = this.agrupados.stream()
                .collect(Collectors.toMap(
                        CaixaPagamentoValor::identificador,
                        c -> c,
                        (c1, c2) -> {
                            c1.setValor(c1.getValor().add(c2.getValor()));
                            return c1;
                        }
                ));

        // The list now follows the map's value order, not the name order sorted above.
        this.agrupados = new ArrayList<>(agrupado.values());

        // totalRegistros is the sum of all merged amounts, or zero when there are no sales or
        // receipts.
        this.totalRegistros = this.agrupados.stream().map(CaixaPagamentoValor::getValor).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    public void validarFechamentoCego(Caixa reg) {
        // The repository is only used to load payment types for amounts that have no blind-closing
        // entry.
        TipoPagamentoRepository repository = new TipoPagamentoRepository();
        log.info("Validando fechamento cego");
        this.fechamentoCegos.stream().forEach(f -> {
            log.info("Fechamento cego: {}", f.getTipoPagamento().getNome() + " ID " + f.getId());
            // Matching is by payment type name against the grouped nome, taking the first hit. A
            // type with no grouped amount is compared against zero.
            Optional<CaixaPagamentoValor> resultado = this.agrupados.stream().filter(caixa -> caixa.getNome().equals(f.getTipoPagamento().getNome())).findFirst();
            if (resultado.isPresent()) {
                f.calcularDiferenca(resultado.get().getValor());
            } else {
                f.calcularDiferenca(BigDecimal.ZERO);
            }
        });

        // This second pass finds grouped amounts that no blind-closing entry names. They are
        // collected first, because adding to fechamentoCegos while streaming it inside the loop
        // would change the list during iteration.
        List<CaixaPagamentoValor> naoInformados = new ArrayList<>();
        this.agrupados.forEach(f -> {
            Optional<CaixaFechamentoCego> resultado = this.fechamentoCegos.stream().filter(caixa -> caixa.getTipoPagamento().getNome().equals(f.getNome())).findFirst();
            if (!resultado.isPresent()) {
                naoInformados.add(f);
                log.info("Não informado: {}", f.getNome() + " ID " + f.getId());
            } else {
                log.info("Informado: {}", f.getNome() + " ID " + f.getId());
            }
        });

        naoInformados.forEach(f -> {
            CaixaFechamentoCego cego = new CaixaFechamentoCego();
            // The grouped value's id is used as the payment type key.
            cego.setTipoPagamento(repository.peloId(f.getId().longValue()));
            // A missing entry counts as reported zero, so the whole calculated amount is the
            // difference; a grouped 80 gives a difference of 80.
            cego.setValorInformado(BigDecimal.ZERO);
            cego.setValorCalculado(f.getValor());
            cego.setValorDiferenca(f.getValor());
            cego.setCaixa(reg);
            // These entries are added after the first pass, so calcularDiferenca is never called
            // on them; their difference is set directly above.
            this.fechamentoCegos.add(cego);
        });

        // The sum covers reported and added entries alike, and is zero when there are none.
        this.totalFechamentoCego = this.fechamentoCegos.stream().map(CaixaFechamentoCego::getValorDiferenca).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    public void totalizarCancelados() {
        // Sum of cancelled record values, or zero for an empty list.
        this.totalRegistrosCancelados = this.registrosCancelados.stream().map(CaixaRegistroCancelado::getValor).reduce(BigDecimal.ZERO, BigDecimal::add);
    }
}
