/*
 * Prepares a print order for one sale item: criar marks it for the point-of-sale printer, takes
 * the printer from the shared company configuration, sets the title to "PEDIDO 1" and builds a
 * description with the item's quantity.
 */
package com.galrinia.dto.venda;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.VendaProduto;
import com.galrinia.util.CampoUtil;

import lombok.Data;

@Data
public class CupomPedido {

    private Boolean imprimirCozinha;
    private Boolean imprimirBar;
    private Boolean imprimirDelivery;
    private Boolean imprimirPdv;
    private String descricao;
    private String mesa;
    private String titulo;
    private String impressora;

    public void criar(VendaProduto item) {
        imprimirPdv = true;
        impressora = FormPrincipal.EMPRESA_CONFIGURACAO.getImpressora();
        titulo = "PEDIDO "+1;
        descricao = item.getDescricao()+"\n Qtde : "+CampoUtil.converteBigDecimal2String(item.getQuantidade());
    }

}
