package com.galrinia.integracao.smartnfe.service.sincronizacao;

import static com.galrinia.SessaoTeste.executar;
import static com.galrinia.SessaoTeste.valor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.galrinia.SessaoTeste;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.integracao.ApiDeTeste;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * Sincronizar Cargas da API > (1) Parcial de produtos against the API stand-in: the first load brings the
 * products of its data with their categories and taxes and creates their production printers; the next one
 * brings only the product changed since.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class SmartNFeProdutoCargaParcialTest {

    @RegisterExtension
    static final ApiDeTeste API = new ApiDeTeste();

    /**
     * Runs one partial load and waits until the FormRotina progress window has closed. The next
     * query or load then starts after the load has fully finished.
     */
    private static void carregar() throws Exception {
        SmartNFeProdutoCargaParcial carga = new SmartNFeProdutoCargaParcial();
        carga.execute();
        assertNull(carga.get());
        SessaoTeste.esperar(() -> !FormRotina.getInstancia().isShowing());
    }

    private static BigDecimal preco(long idApi) {
        // setScale(2) lets the result compare equal to "54.90"; it throws if the stored price has
        // more than two non-zero decimals.
        return ((BigDecimal) valor("select preco_venda from produto where id_api = ?1", idApi)).setScale(2);
    }

    @Test
    void cargaTrazProdutosComCategoriaImpostoEImpressoraEDepoisSoOQueMudou() throws Exception {
        carregar();

        List<?> pizza = SessaoTeste.linhas("select p.descricao, c.descricao as categoria, i.cfop, i.icms from produto p "
                + "join produto_categoria c on c.id = p.idproduto_categoria join produto_imposto i on i.id = p.idproduto_imposto where p.id_api = 1001");
        assertEquals("[PIZZA CALABRESA GRANDE, PIZZAS, 5102, 102]", Arrays.toString((Object[]) pizza.get(0)));
        assertEquals(new BigDecimal("54.90"), preco(1001));
        assertEquals(2L, SessaoTeste.numero("select count(*) from venda_impressora_producao where impressora_nuvem in ('COZINHA', 'BAR')"));

        // a price changed here stays: the partial load does not bring that product again
        executar("update produto set preco_venda = 1 where id_api = 1002");
        Path produtos = API.arquivo("produtos.json");
        Files.writeString(produtos, Files.readString(produtos, StandardCharsets.UTF_8).replace("\"precoVenda\": 54.90", "\"precoVenda\": 57.90"));
        carregar();

        assertEquals(new BigDecimal("57.90"), preco(1001));
        // The local price of 1002 survives; the 1 set above reads as 1.00 after setScale(2).
        assertEquals(new BigDecimal("1.00"), preco(1002));
    }
}
