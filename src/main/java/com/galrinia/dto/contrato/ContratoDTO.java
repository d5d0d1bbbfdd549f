/*
 * Holds the data for a sales contract report. The seller comes from the shared static EMPRESA
 * record. The buyer, the amounts and up to twelve installment slots come from a
 * DuplicataMercantilDTO. criar is the single entry point that fills an instance: it calls
 * criarVendedor first, then copies buyer data, computes the amounts and spreads the duplicate's
 * items into the numbered parcel fields. EMPRESA must already be set when criar runs, since every
 * seller field is read from it.
 */
package com.galrinia.dto.contrato;

import com.galrinia.dto.financeiro.DuplicataMercantilDTO;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import static com.galrinia.formulario.FormPrincipal.EMPRESA;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for every field. The all-args
 * constructor takes the fields in declaration order, so adding, removing or moving a field changes
 * that constructor's signature for every caller.
 */
@Slf4j
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ContratoDTO {

    /**
     * Filled by criar from the duplicate's document code.
     */
    private String contratoNumero;

    // Dados do vendedor
    private String vendedorNome;
    /**
     * The seller fields are written only by criarVendedor, never from the duplicate.
     */
    private String vendedorRazaoSocial;
    private String vendedorDoc;
    private String vendedorTelefone;
    private String vendedorEndereco;
    private String vendedorEmail;

    // Dados do comprador
    private String compradorNome;
    /**
     * criar stores the client name here as well, so it is identical to compradorNome.
     */
    private String compradorRazaoSocial;
    private String compradorDoc;
    private String compradorTelefone;
    private String compradorEndereco;
    private String compradorBairro;
    /**
     * Holds the city and the state joined by a pipe, so city Recife and state PE give "Recife|PE".
     */
    private String compradorCidade;
    private String compradorCep;

    // Valores do financiamento
    private BigDecimal valorDaVenda;
    private BigDecimal valorSendoFinanciado;
    private BigDecimal valorTotalFinanciado;

    /**
     * Kept as text: criar stores String.valueOf of the duplicate's parcel count, so 3 becomes "3".
     */
    private String numeroParcelas;
    /**
     * For more than one parcel this is the rounded share of the total; otherwise it is the whole
     * total.
     */
    private BigDecimal valorDasPrestacoes;

    // Primeiro vencimento
    private Date primeiroVencimento;

    // Iformações Especificas do contrato
    private Date dataCompra;

    // Parcelas
    private String parcela1;
    /**
     * Each of the twelve slots holds a label of the form "number/quantity", a due date and a
     * value. A slot is written only when an item carries that parcel number, so unused slots stay
     * null unless an earlier fill set them.
     */
    private Date parcela1Vencimento;
    private BigDecimal parcela1Valor;

    private String parcela2;
    private Date parcela2Vencimento;
    private BigDecimal parcela2Valor;

    private String parcela3;
    private Date parcela3Vencimento;
    private BigDecimal parcela3Valor;

    private String parcela4;
    private Date parcela4Vencimento;
    private BigDecimal parcela4Valor;

    private String parcela5;
    private Date parcela5Vencimento;
    private BigDecimal parcela5Valor;

    private String parcela6;
    private Date parcela6Vencimento;
    private BigDecimal parcela6Valor;

    private String parcela7;
    private Date parcela7Vencimento;
    private BigDecimal parcela7Valor;

    private String parcela8;
    private Date parcela8Vencimento;
    private BigDecimal parcela8Valor;

    private String parcela9;
    private Date parcela9Vencimento;
    private BigDecimal parcela9Valor;

    private String parcela10;
    private Date parcela10Vencimento;
    private BigDecimal parcela10Valor;

    private String parcela11;
    private Date parcela11Vencimento;
    private BigDecimal parcela11Valor;

    private String parcela12;
    private Date parcela12Vencimento;
    private BigDecimal parcela12Valor;

    /**
     * Copies the seller data from EMPRESA. Street and district are joined with ", ", but the later
     * parts use "," with no space. For example, "Rua A", "Centro", "Natal" and "59000-000" give
     * "Rua A, Centro,Natal,CEP: 59000-000". A null part appears as the text "null".
     */
    public void criarVendedor(){
        vendedorNome = EMPRESA.getNomeFantasia();
        vendedorRazaoSocial = EMPRESA.getRazaoSocial();
        vendedorDoc = EMPRESA.getCnpj();
        vendedorTelefone = EMPRESA.getTelefone();
        vendedorEndereco = EMPRESA.getLogradouro() + ", " + EMPRESA.getBairro() +
                "," + EMPRESA.nomeCidade() +
                ",CEP: " + EMPRESA.getCep();
        vendedorEmail = EMPRESA.getEmail();
    }

    /**
     * Overwrites the seller, contract number, purchase date, buyer, amount and count fields.
     * Parcel slots are assigned only for the items present, so when an instance is reused, slots
     * from a previous fill that the new duplicate lacks keep their old values.
     */
    public void criar(DuplicataMercantilDTO dto){
        log.info("Criando dto do contrato");

        log.info("Setando dados do vendedor");
        // Seller data does not depend on the dto, so it is set before any dto getter is read.
        criarVendedor();

        log.info("Setando número do contrato");
        contratoNumero =  dto.getDocCodigo();

        log.info("Setando data da compra");
        this.dataCompra = dto.getDataCompraJasper();

        log.info("Setando dados do comprador");
        compradorNome = dto.getClienteNome();
        compradorRazaoSocial = dto.getClienteNome();
        compradorDoc = dto.getClienteDocumento();
        compradorTelefone = dto.getClienteTelefone();
        compradorEndereco = dto.getClienteEndereco();
        compradorBairro = dto.getClienteBairro();
        // Plain string concatenation, so a null city or state shows up as "null" in the result.
        compradorCidade = dto.getClienteCidade() + "|" + dto.getClienteEstado();
        compradorCep = dto.getClienteCep();

        log.info("Setando valores da venda");
        // The three sale and financing amount fields hold the duplicate total. No down payment or
        // interest is taken off; the value per installment is that total split over the parcel
        // count and rounded to cents. BigDecimal.valueOf goes through
        // Double.toString when the getter yields a double, so 1234.5 becomes 1234.5 with scale 1,
        // not 1234.50.
        this.valorDaVenda =  BigDecimal.valueOf(dto.getDupValorTotal());
        this.valorSendoFinanciado = BigDecimal.valueOf(dto.getDupValorTotal());
        this.valorTotalFinanciado = BigDecimal.valueOf(dto.getDupValorTotal());

        // Dividing with scale 2 and HALF_UP keeps a non-terminating quotient from throwing. For
        // 1000 over 3 parcels each share is 333.33, and the three together come to 999.99. A count
        // of 1 or less skips the division, so a zero count never divides by zero.
        this.numeroParcelas = String.valueOf(dto.getDupTotalParcelas());
        this.valorDasPrestacoes = dto.getDupTotalParcelas() > 1
                ? BigDecimal.valueOf(dto.getDupValorTotal())
                        .divide(BigDecimal.valueOf(dto.getDupTotalParcelas()), 2, RoundingMode.HALF_UP)
                : BigDecimal.valueOf(dto.getDupValorTotal());

        log.info("Setando datas de vencimento das parcelas");
        // With a null item list, no parcel field is touched.
        Optional.ofNullable(dto.getItens()).ifPresent(itens ->{
            itens.forEach(item ->{
                // The parcel number selects the slot. Numbers outside 1 to 12 fall to the default
                // case and are dropped. If two items share a number, the later one in list order
                // overwrites the earlier.
                switch (item.getDupNumeroParcela()) {
                    case 1:
                        log.info("Setando dados da parcela 1");
                        // The quantity after the slash comes from the item itself, not from the
                        // duplicate's total count, so parcel 2 of an item with quantity 5 reads
                        // "2/5".
                        this.parcela1 = item.getDupNumeroParcela() + "/" + item.getQuantidadeDeParcela();
                        this.parcela1Vencimento = item.getDupDataVencimentoJasper();
                        // The value comes from the item unchanged. It is not taken from
                        // valorDasPrestacoes, so it need not equal the rounded share.
                        this.parcela1Valor =  BigDecimal.valueOf(item.getDupValor());
                        break;
                    case 2:
                        log.info("Setando dados da parcela 2");
                        this.parcela2 = item.getDupNumeroParcela() + "/" + item.getQuantidadeDeParcela();
                        this.parcela2Vencimento = item.getDupDataVencimentoJasper();
                        this.parcela2Valor =  BigDecimal.valueOf(item.getDupValor());
                        break;
                    case 3:
                        log.info("Setando dados da parcela 3");
                        this.parcela3 = item.getDupNumeroParcela() + "/" + item.getQuantidadeDeParcela();
                        this.parcela3Vencimento = item.getDupDataVencimentoJasper();
                        this.parcela3Valor =  BigDecimal.valueOf(item.getDupValor());
                        break;
                    case 4:
                        log.info("Setando dados da parcela 4");
                        this.parcela4 = item.getDupNumeroParcela() + "/" + item.getQuantidadeDeParcela();
                        this.parcela4Vencimento = item.getDupDataVencimentoJasper();
                        this.parcela4Valor =  BigDecimal.valueOf(item.getDupValor());
                        break;
                    case 5:
                        log.info("Setando dados da parcela 5");
                        this.parcela5 = item.getDupNumeroParcela() + "/" + item.getQuantidadeDeParcela();
                        this.parcela5Vencimento = item.getDupDataVencimentoJasper();
                        this.parcela5Valor =  BigDecimal.valueOf(item.getDupValor());
                        break;
                    case 6:
                        log.info("Setando dados da parcela 6");
                        this.parcela6 = item.getDupNumeroParcela() + "/" + item.getQuantidadeDeParcela();
                        this.parcela6Vencimento = item.getDupDataVencimentoJasper();
                        this.parcela6Valor =  BigDecimal.valueOf(item.getDupValor());
                        break;
                    case 7:
                        log.info("Setando dados da parcela 7");
                        this.parcela7 = item.getDupNumeroParcela() + "/" + item.getQuantidadeDeParcela();
                        this.parcela7Vencimento = item.getDupDataVencimentoJasper();
                        this.parcela7Valor =  BigDecimal.valueOf(item.getDupValor());
                        break;
                    case 8:
                        log.info("Setando dados da parcela 8");
                        this.parcela8 = item.getDupNumeroParcela() + "/" + item.getQuantidadeDeParcela();
                        this.parcela8Vencimento = item.getDupDataVencimentoJasper();
                        this.parcela8Valor =  BigDecimal.valueOf(item.getDupValor());
                        break;
                    case 9:
                        log.info("Setando dados da parcela 9");
                        this.parcela9 = item.getDupNumeroParcela() + "/" + item.getQuantidadeDeParcela();
                        this.parcela9Vencimento = item.getDupDataVencimentoJasper();
                        this.parcela9Valor =  BigDecimal.valueOf(item.getDupValor());
                        break;
                    case 10:
                        log.info("Setando dados da parcela 10");
                        this.parcela10 = item.getDupNumeroParcela() + "/" + item.getQuantidadeDeParcela();
                        this.parcela10Vencimento = item.getDupDataVencimentoJasper();
                        this.parcela10Valor =  BigDecimal.valueOf(item.getDupValor());
                        break;
                    case 11:
                        log.info("Setando dados da parcela 11");
                        this.parcela11 = item.getDupNumeroParcela() + "/" + item.getQuantidadeDeParcela();
                        this.parcela11Vencimento = item.getDupDataVencimentoJasper();
                        this.parcela11Valor =  BigDecimal.valueOf(item.getDupValor());
                        break;
                    case 12:
                        log.info("Setando dados da parcela 12");
                        this.parcela12 = item.getDupNumeroParcela() + "/" + item.getQuantidadeDeParcela();
                        this.parcela12Vencimento = item.getDupDataVencimentoJasper();
                        this.parcela12Valor =  BigDecimal.valueOf(item.getDupValor());
                        break;
                    // Leaves all fields unchanged for parcel numbers with no slot.
                    default:
                        break;
                }
            });
        });
    }
}
