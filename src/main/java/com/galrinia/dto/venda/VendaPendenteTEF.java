/*
 * Turns either a sale payment or a TEF transaction into one row describing a pending TEF sale. The
 * Resolvable annotations tie integer and currency formatters to the id, transaction id and value
 * fields.
 */
package com.galrinia.dto.venda;

import com.galrinia.modelo.TefTransacao;
import com.galrinia.modelo.VendaPagamento;
import com.galrinia.util.cellrenderer.formatter.IntegerFormatter;
import com.galrinia.util.cellrenderer.formatter.MoedaFormatter;
import com.towel.el.annotation.Resolvable;

import java.math.BigDecimal;
import java.util.Optional;

import lombok.Data;

@Data
public class VendaPendenteTEF {

    @Resolvable(formatter = IntegerFormatter.class)
    private Integer id;

    @Resolvable(formatter = IntegerFormatter.class)
    private Long idtransacao;

    private String numeroCupomTef;

    private String data;
    private String hora ;

    @Resolvable(formatter = MoedaFormatter.class)
    private BigDecimal valor;

    private String operador;
    /**
     * Neither montar overload sets this, so it stays false unless set afterwards.
     */
    private Boolean confirmar = false;
    private Boolean possuiPagamentoTef = false;

    public void montar(VendaPagamento registro){
        // A payment without an id gets 0.
        this.id                 = Optional.ofNullable(registro.getId()).orElse(0);
        this.numeroCupomTef     = registro.getNumeroCupomTEF();
        this.data               = registro.getTefData();
        this.hora               = registro.getTefHora();
        this.valor              = registro.getValor();

        // Uses the name of the sale's user, which must be non-null when a sale is present.
        if(registro.getVenda() != null) {
            this.operador           = registro.getVenda().getUsuario().getNome();
        }else{
            this.operador           = "Usuário não identificado ";
        }

        // Taken from the payment's confirmation flag, whereas the TefTransacao overload always
        // sets true.
        this.possuiPagamentoTef = registro.isTefConfirmadoOperacao();
        this.idtransacao        = registro.getIdtef_transacao();
    }

    public void montar(TefTransacao registro){
        // getVenda yields a Long here; null becomes 0 and the value is narrowed to int.
        this.id                 = Optional.ofNullable(registro.getVenda()).orElse(0L).intValue();
        this.numeroCupomTef     = registro.getCupom();
        this.data               = registro.getData();
        this.hora               = registro.getHora();
        this.valor              = registro.getValor();
        // Only the user code is available, e.g. "Usuário Cód: 7".
        this.operador           = "Usuário Cód: "+registro.getUsuario();
        this.possuiPagamentoTef = true;
        this.idtransacao        = registro.getId();
    }
}
