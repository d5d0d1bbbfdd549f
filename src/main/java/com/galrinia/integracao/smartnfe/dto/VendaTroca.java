/*
 * Holds one sale offered for exchange, with its header data, total and item lines. Lombok
 * generates the accessors and both constructors, and the annotated fields name a display
 * formatter. Two methods convert the object to and from JSON through GensonUtil.
 */
package com.galrinia.integracao.smartnfe.dto;

import com.galrinia.genson.GensonUtil;
import com.galrinia.util.cellrenderer.formatter.DinheiroFormatter;
import com.galrinia.util.cellrenderer.formatter.LocalDateTimeFormatter;
import com.galrinia.util.cellrenderer.formatter.LongFormatter;
import com.towel.el.annotation.Resolvable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class VendaTroca {

    private String botaoImprimir;

    @Resolvable(formatter = LongFormatter.class)
    private Long id;

    private String cliente;

    @Resolvable(formatter = LocalDateTimeFormatter.class)
    private LocalDateTime dataHora;

    private String tipo;

    private String usuario;

    @Resolvable(formatter = DinheiroFormatter.class)
    private BigDecimal valorTotal = BigDecimal.ZERO;

    private String uuidIntegracao;

    private String numeroCupom;

    private List<VendaTrocaItem> itemList;

    /**
     * Serializes this whole object, item list included, and returns the JSON text.
     */
    public String converteJson() {
        GensonUtil<CupomTrocaSmartNFe> dtoGensonUtil = new GensonUtil<CupomTrocaSmartNFe>();
        String jsonTroca = dtoGensonUtil.serialize(this);
        return jsonTroca;
    }

    /**
     * Builds a new object from the given JSON; the receiver's own fields are neither read nor
     * changed.
     */
    public VendaTroca toVendaTroca(String jsonEnvio) {
        GensonUtil<VendaTroca> dtoGensonUtil = new GensonUtil<VendaTroca>();
        return dtoGensonUtil.deserialize(jsonEnvio, VendaTroca.class);
    }

}
