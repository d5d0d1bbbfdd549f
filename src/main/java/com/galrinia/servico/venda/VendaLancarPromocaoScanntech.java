/*
 * Links a sale item to its Scanntech promotion, but only when the company setting turns the lookup
 * on. The promotion is found by the product's code. When a record is found and active, the item
 * gets that record, its Scanntech id and the discount flag. A missing or inactive promotion leaves
 * the item unchanged.
 */
package com.galrinia.servico.venda;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.ScanntechProduto;
import com.galrinia.modelo.VendaProduto;
import com.galrinia.repositorio.ScanntechProdutoRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VendaLancarPromocaoScanntech {

    private static final Logger log = LoggerFactory.getLogger(VendaLancarPromocaoScanntech.class);

    /**
     * A single repository instance is shared by every call.
     */
    private static final ScanntechProdutoRepository repository = new ScanntechProdutoRepository();

    public static void lancar(VendaProduto vendaProduto){

        if (!FormPrincipal.EMPRESA_CONFIGURACAO.isAtivarConsultaPromocaoScanntech())
            return;

        ScanntechProduto promocao = repository.findByCodigo(vendaProduto.getProduto().getCodigo());

        if (promocao != null){

            log.info("Promoção encontrada: " + promocao.getIdscanntech());
            if (promocao.getAtiva()){

                log.info("Promoção ativa: " + promocao.getIdscanntech());
                vendaProduto.setScanntechProduto(promocao);
                vendaProduto.setCodigoPromocaoScanntech(promocao.getIdscanntech());
                vendaProduto.setComDescontoScanntech(true);

            }
        }
    }

}
