/*
 * JPA entity for one payment line of a SmartTefTransacao, joined to its parent through the
 * idsmart_tef_transacao column. converter fills the line from a PaymentInformation.Pagamento: it
 * copies the text fields, converts the paid amount through CampoUtil.DF2Double, normalises the
 * card name and derives the bandeira code from it. The parent is set separately, normally by
 * SmartTefTransacao.adicionarItem.
 */
package com.galrinia.modelo;

import com.galrinia.integracao.poscontrole.dto.PaymentInformation;
import com.galrinia.integracao.tef.sitef.util.BandeiraCartao;
import com.galrinia.util.CampoUtil;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.apache.commons.lang3.StringUtils;

@Entity
@Data
@Table(name = "smart_tef_transacao_item")
public class SmartTefTransacaoItem implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "smart_tef_transacao_item_sequence")
    @SequenceGenerator(name = "smart_tef_transacao_item_sequence", sequenceName = "smart_tef_transacao_item_sequence", allocationSize = 1)
    private Long id;

    // Back-reference to the parent; excluded to avoid endless recursion with its item list
    @ManyToOne
    @JoinColumn(name = "idsmart_tef_transacao")
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    private SmartTefTransacao transacao;

    @Column(name = "valor", precision = 20, scale = 10, columnDefinition = "numeric(20,10) default 0")
    private BigDecimal valor;

    @Column(name = "caut", length = 255, columnDefinition = "varchar(255) default ''")
    private String caut;


    @Column(name = "bandeira", length = 255, columnDefinition = "varchar(255) default ''")
    private String bandeira;

    @Column(name = "rede", length = 255, columnDefinition = "varchar(255) default ''")
    private String rede;

    @Column(name = "cartao", length = 255, columnDefinition = "varchar(255) default ''")
    private String cartao;

    @Column(name = "redestr", length = 255, columnDefinition = "varchar(255) default ''")
    private String redestr;

    @Column(name = "cartaostr", length = 255, columnDefinition = "varchar(255) default ''")
    private String cartaostr;


    @Column(name = "tipo", length = 255, columnDefinition = "varchar(255) default ''")
    private String tipo;

    @Column(name = "nome", length = 255, columnDefinition = "varchar(255) default ''")
    private String nome;

    @Column(name = "nomebase", length = 255, columnDefinition = "varchar(255) default ''")
    private String nomebase;



    /**
     * Overwrites every mapped field except id and transacao, so calling it again on the same item
     * replaces all earlier payment data.
     */
    public void converter(PaymentInformation.Pagamento pag) {
        this.valor = CampoUtil.DF2Double(pag.getPaidAmount());
        this.tipo = pag.getTEFType();
        this.caut = pag.getTEFAutorizacao();
        this.cartao = capitalizeWord(pag.getTEFCartao());

        // Must follow the assignment of cartao, because the lookup reads the capitalized value; a
        // blank card name reaches BandeiraCartao.from as "" rather than null.
        this.bandeira = BandeiraCartao.from(this.cartao).getCodigo();

        this.rede = pag.getTEFRede();
        this.redestr = pag.getTEFRedeStr();
        this.cartaostr = pag.getTEFCartaoStr();
        this.nome = pag.getName();
        this.nomebase = pag.getNameBase();
    }

    /**
     * Uppercases only the first character of each word and leaves the rest unchanged, so "visa
     * electron" becomes "Visa Electron" while "MASTERCARD" stays "MASTERCARD"; null or blank input
     * returns "".
     */
    private String capitalizeWord(String texto) {

        if (StringUtils.isBlank(texto)) return "";

        StringBuilder result = new StringBuilder();
        // The split uses single whitespace characters, so "visa  electron" yields ["visa", "",
        // "electron"]; the empty piece is skipped below, and the result collapses runs of spaces
        // into one.
        String[] words = texto.split("\\s");

        for (String word : words) {
            if (word.isEmpty()) {
                continue;
            }
            char firstChar = Character.toUpperCase(word.charAt(0));
            result.append(firstChar).append(word.substring(1)).append(" ");
        }

        // trim drops the space appended after the last word.
        return result.toString().trim();
    }
}
