/*
 * JPA entity for one payment-terminal transaction row: station, sale, register and user ids, the
 * function performed, amount and timestamp, the acquirer's response fields, receipt texts, and a
 * block of Mercado Pago and card fields. The constructor and the three populate methods each stamp
 * a timestamp and derive the cupom, data and hora strings from that same instant through DataUtil,
 * then assign a fresh random UUID. clonar copies the persisted state into a new instance with no
 * id, so saving the copy inserts a new row. Lombok generates accessors, equality, hashing and
 * toString over the fields.
 */
package com.galrinia.modelo;

import com.galrinia.integracao.tef.sitef.enums.Funcoes;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.util.DataUtil;
import com.galrinia.util.cellrenderer.formatter.DinheiroFormatter;
import com.galrinia.util.cellrenderer.formatter.LocalDateTimeFormatter;
import com.galrinia.util.cellrenderer.formatter.LongFormatter;
import com.towel.el.annotation.Resolvable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Optional;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok equality and hashing cover every instance field, including id, so an instance's hash code
 * changes when persistence assigns its id.
 */
@Entity
@Table(name = "tef_transacao")
@EqualsAndHashCode
@ToString
@NoArgsConstructor
public class TefTransacao implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * With allocationSize 1, each insert takes exactly one value from tef_transacao_sequence, so
     * ids match the sequence without gaps reserved in memory.
     */
    @Id
    @SequenceGenerator(name = "tef_transacao_sequence", sequenceName = "tef_transacao_sequence", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "tef_transacao_sequence")
    @Column(name = "id")
    @Getter
    @Setter
    @Resolvable(formatter = LongFormatter.class)
    private Long id;
    @Column(name = "idestacao")
    @Getter
    @Setter
    @Resolvable(formatter = LongFormatter.class)
    private Long estacao;
    @Column(name = "idvenda")
    @Getter
    @Setter
    @Resolvable(formatter = LongFormatter.class)
    private Long venda;
    @Column(name = "idcaixa")
    @Getter
    @Setter
    @Resolvable(formatter = LongFormatter.class)
    private Long caixa;
    @Column(name = "idusuario")
    @Getter
    @Setter
    @Resolvable(formatter = LongFormatter.class)
    private Long usuario;
    /**
     * Stored as the constant's position in Funcoes, so reordering or inserting constants changes
     * how existing rows are read.
     */
    @Enumerated(EnumType.ORDINAL)
    @Column(name = "funcao")
    @Getter
    @Setter
    private Funcoes funcao;
    /**
     * Initialised even by the no-arg constructor; when JPA loads a row, the column value replaces
     * this default.
     */
    @Column(name = "data_hora")
    @Getter
    @Setter
    @Resolvable(formatter = LocalDateTimeFormatter.class)
    private LocalDateTime dataHora = LocalDateTime.now();
    /**
     * Starts at zero rather than null. The column keeps up to 20 digits, 5 of them after the
     * decimal point.
     */
    @Column(name = "valor", precision = 20, scale = 5)
    @Getter
    @Setter
    @Resolvable(formatter = DinheiroFormatter.class)
    private BigDecimal valor = BigDecimal.ZERO;
    @Column(name = "cupom")
    @Getter
    @Setter
    private String cupom;
    @Column(name = "data")
    @Getter
    @Setter
    private String data;
    @Column(name = "hora")
    @Getter
    @Setter
    private String hora;
    /**
     * Both flags start false for new instances.
     */
    @Column(name = "confirmado")
    @Getter
    @Setter
    private boolean confirmado;
    @Column(name = "cancelado")
    @Getter
    @Setter
    private boolean cancelado;
    @Column(name = "cnpj_adquirente")
    @Getter
    @Setter
    private String cnpjAdiquirente;
    @Column(name = "nsu")
    @Getter
    @Setter
    private String nsu;
    @Column(name = "nsu_host")
    @Getter
    @Setter
    private String nsuHost;
    @Column(name = "codigo_autorizacao")
    @Getter
    @Setter
    private String codigoAutorizacao;
    @Column(name = "codigo_bandeira")
    @Getter
    @Setter
    private String codigoBandeira;
    @Column(name = "impressao_1_via")
    @Getter
    @Setter
    private String impressao1Via;
    @Column(name = "impressao_2_via")
    @Getter
    @Setter
    private String impressao2Via;
    @Column(name = "tef_mercado_pago")
    @Getter
    @Setter
    private boolean tefMercadoPago;
    /**
     * Random per population call, but clonar copies it, so a clone and its source share the same
     * uuid.
     */
    @Column(name = "uuid")
    @Getter
    @Setter
    private String uuid;
    @Column(name = "mp_id_store")
    @Getter
    @Setter
    private String mp_id_store;
    @Column(name = "mp_id_device")
    @Getter
    @Setter
    private String mp_id_device;
    @Column(name = "mp_id_payment")
    @Getter
    @Setter
    private String mp_id_payment;
    @Column(name = "mp_json_envio")
    @Getter
    @Setter
    private String mp_json_envio;
    @Column(name = "mp_json_consulta")
    @Getter
    @Setter
    private String mp_json_consulta;
    @Column(name = "mp_json_detalhes")
    @Getter
    @Setter
    private String mp_json_detalhes;
    @Column(name = "mp_json_cancelamento")
    @Getter
    @Setter
    private String mp_json_cancelamento;
    @Column(name = "mp_json_reembolso")
    @Getter
    @Setter
    private String mp_json_reembolso;
    @Column(name = "mp_refund")
    @Getter
    @Setter
    private boolean mp_refund;
    @Column(name = "mp_pix")
    @Getter
    @Setter
    private boolean mp_pix;
    @Column(name = "mp_uuid_payment")
    @Getter
    @Setter
    private String mp_uuid_payment;
    @Column(name = "card_bin")
    @Getter
    @Setter
    private String card_bin;
    @Column(name = "card_first_six_digits")
    @Getter
    @Setter
    private String card_first_six_digits;
    @Column(name = "card_last_four_digits")
    @Getter
    @Setter
    private String card_last_four_digits;
    @Column(name = "mp_id_payment_cancelamento")
    @Getter
    @Setter
    private String mp_id_payment_cancelamento;
    @Column(name = "registrada_no_pos")
    @Getter
    @Setter
    private boolean registrada_no_pos;
    /**
     * clonar does not copy this field or pix, so a clone has null here and false for pix.
     */
    @Column(name = "qr_code_pix")
    @Getter
    @Setter
    private String qrCodePix;
    @Column(name = "pix")
    @Getter
    @Setter
    private boolean pix;

    /**
     * Leaves venda null. cupom, data and hora all come from one LocalDateTime.now() call, so the
     * three strings always describe the same instant.
     */
    public TefTransacao(Long estacao, Long caixa, Long usuario, Funcoes funcao, BigDecimal valor) {
        this.estacao = estacao;
        this.caixa = caixa;
        this.usuario = usuario;
        this.funcao = funcao;
        this.valor = valor;
        this.dataHora = LocalDateTime.now();
        this.cupom = DataUtil.asTEFCupom(this.dataHora);
        this.data = DataUtil.asTEF(this.dataHora);
        this.hora = DataUtil.asTEFHora(this.dataHora);
        this.uuid = UUID.randomUUID().toString();
    }

    /**
     * Fills the record from a sale payment using the payment's own TEF transaction time instead of
     * the current time, so the derived strings match that moment. pagamento and
     * FormPrincipal.USUARIO_AUTENTICADO must be non-null, or the dereferences throw. venda is not
     * set here.
     */
    public void popular(VendaPagamento pagamento) {
        // The station is always 1 on this path, whatever value was there before.
        this.estacao = Long.valueOf(1L);
        // Falls back to 0 when the payment has no sale, the sale has no register, or the register
        // has no id. For example, a payment with a null venda gives caixa = 0.
        this.caixa = Optional.ofNullable(pagamento.getVenda()).map(Venda::getCaixa).map(Caixa::getId).orElse(Long.valueOf(0L));
        this.usuario = FormPrincipal.USUARIO_AUTENTICADO.getId();
        this.funcao = pagamento.getTefFuncao();
        this.valor = pagamento.getValor();
        this.dataHora = pagamento.getDataTransacaoTEF();
        this.cupom = DataUtil.asTEFCupom(this.dataHora);
        this.data = DataUtil.asTEF(this.dataHora);
        this.hora = DataUtil.asTEFHora(this.dataHora);
        this.uuid = UUID.randomUUID().toString();
    }

    /**
     * Unlike the payment overload, this one leaves caixa and venda as they were and takes the
     * timestamp from the current clock.
     */
    public void popular(Funcoes funcao, BigDecimal valor) {
        this.estacao = Long.valueOf(1L);
        this.usuario = FormPrincipal.USUARIO_AUTENTICADO.getId();
        this.funcao = funcao;
        this.valor = valor;
        this.dataHora = LocalDateTime.now();
        this.cupom = DataUtil.asTEFCupom(this.dataHora);
        this.data = DataUtil.asTEF(this.dataHora);
        this.hora = DataUtil.asTEFHora(this.dataHora);
        this.uuid = UUID.randomUUID().toString();
    }

    /**
     * Same as popular(funcao, valor) except that estacao is not touched, so it keeps whatever
     * value it already held.
     */
    public void popularMp(Funcoes funcao, BigDecimal valor) {
        this.usuario = FormPrincipal.USUARIO_AUTENTICADO.getId();
        this.funcao = funcao;
        this.valor = valor;
        this.dataHora = LocalDateTime.now();
        this.cupom = DataUtil.asTEFCupom(this.dataHora);
        this.data = DataUtil.asTEF(this.dataHora);
        this.hora = DataUtil.asTEFHora(this.dataHora);
        this.uuid = UUID.randomUUID().toString();
    }

    /**
     * The copy is shallow: the String, BigDecimal and LocalDateTime references are shared. Those
     * types are immutable, so changing a field on either instance does not affect the other.
     */
    public TefTransacao clonar() {
        TefTransacao clone = new TefTransacao();
        
        clone.estacao = this.estacao;
        clone.venda = this.venda;
        clone.caixa = this.caixa;
        clone.usuario = this.usuario;
        clone.funcao = this.funcao;
        clone.dataHora = this.dataHora;
        clone.valor = this.valor;
        clone.cupom = this.cupom;
        clone.data = this.data;
        clone.hora = this.hora;
        clone.confirmado = this.confirmado;
        clone.cancelado = this.cancelado;
        clone.cnpjAdiquirente = this.cnpjAdiquirente;
        clone.nsu = this.nsu;
        clone.nsuHost = this.nsuHost;
        clone.codigoAutorizacao = this.codigoAutorizacao;
        clone.codigoBandeira = this.codigoBandeira;
        clone.impressao1Via = this.impressao1Via;
        clone.impressao2Via = this.impressao2Via;
        clone.tefMercadoPago = this.tefMercadoPago;
        // Copied as-is rather than regenerated, so the clone keeps the source's identifier.
        clone.uuid = this.uuid;
        clone.mp_id_store = this.mp_id_store;
        clone.mp_id_device = this.mp_id_device;
        clone.mp_id_payment = this.mp_id_payment;
        clone.mp_json_envio = this.mp_json_envio;
        clone.mp_json_consulta = this.mp_json_consulta;
        clone.mp_json_detalhes = this.mp_json_detalhes;
        clone.mp_json_cancelamento = this.mp_json_cancelamento;
        clone.mp_json_reembolso = this.mp_json_reembolso;
        clone.mp_refund = this.mp_refund;
        clone.mp_pix = this.mp_pix;
        clone.mp_uuid_payment = this.mp_uuid_payment;
        clone.card_bin = this.card_bin;
        clone.card_first_six_digits = this.card_first_six_digits;
        clone.card_last_four_digits = this.card_last_four_digits;
        clone.mp_id_payment_cancelamento = this.mp_id_payment_cancelamento;
        clone.registrada_no_pos = this.registrada_no_pos;
        
        // A null id makes JPA treat the clone as new, so persisting it assigns a fresh sequence
        // value instead of overwriting the source row.
        clone.id = null;
       
        return clone;
    }
}
