package com.galrinia.servico.nfe.imposto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe.InfNFe.Det.Imposto.COFINS;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe.InfNFe.Det.Imposto.ICMS;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe.InfNFe.Det.Imposto.PIS;

import com.galrinia.enuns.RegimeTributario;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.Empresa;
import com.galrinia.modelo.NFe;
import com.galrinia.modelo.NFeItem;
import com.galrinia.modelo.NotaFiscalConfiguracaoCertificado;
import com.galrinia.modelo.ProdutoImposto;
import com.galrinia.servico.nfe.totais.NFeCalcularTotais;

import java.math.BigDecimal;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The PIS and COFINS groups carry the base, rate and value NFeItem.tributar computes: their own
 * base (the item value), value base x rate / 100 at 2 decimals. Each ICMS code goes in its own
 * group; those with substitution (10, 30, 70, 202, 203) carry the item's ST base and value, 10 and
 * 70 also its own ICMS.
 */
class PISCOFINSNFeItemTest {

    private static Empresa empresaAnterior;

    @BeforeAll
    static void empresa() {
        empresaAnterior = FormPrincipal.EMPRESA;
        Empresa empresa = new Empresa();
        empresa.setCrt(RegimeTributario.REGIME_NORMAL);
        empresa.setNFCeConfiguracao(new NotaFiscalConfiguracaoCertificado());
        FormPrincipal.EMPRESA = empresa;
    }

    @AfterAll
    static void restaurar() {
        FormPrincipal.EMPRESA = empresaAnterior;
    }

    private static NFeItem itemTributado(String cst) {
        return itemTributado(cst, "18");
    }

    private static NFeItem itemTributado(String cst, String aliquotaIcms) {
        ProdutoImposto imposto = new ProdutoImposto();
        imposto.setIcms("00");
        imposto.setAlicotaICMS(new BigDecimal(aliquotaIcms));
        imposto.setPis(cst);
        imposto.setAlicotaPIS(new BigDecimal("1.65"));
        imposto.setCofins(cst);
        imposto.setAlicotaCOFINS(new BigDecimal("7.6"));
        NFeItem item = new NFeItem();
        item.setXProd("CAFE");
        item.setQCom(new BigDecimal("3"));
        item.setVUnCom(new BigDecimal("50.00"));
        item.tributar(imposto);
        return item;
    }

    @Test
    void cstTributadoLevaBaseAliquotaEValorDoItem() {
        NFeItem item = itemTributado("01");

        PIS pis = PISNFeItem.criar(item);
        assertEquals("01", pis.getPISAliq().getCST());
        assertEquals("150.00", pis.getPISAliq().getVBC());
        assertEquals("1.65", pis.getPISAliq().getPPIS());
        assertEquals("2.48", pis.getPISAliq().getVPIS());

        COFINS cofins = COFINSNFeItem.criar(item);
        assertEquals("01", cofins.getCOFINSAliq().getCST());
        assertEquals("150.00", cofins.getCOFINSAliq().getVBC());
        assertEquals("7.60", cofins.getCOFINSAliq().getPCOFINS());
        assertEquals("11.40", cofins.getCOFINSAliq().getVCOFINS());
    }

    @Test
    void outrasOperacoesLevamValoresENaoTributadoSoOCst() {
        NFeItem outras = itemTributado("99");
        assertEquals("2.48", PISNFeItem.criar(outras).getPISOutr().getVPIS());
        assertEquals("11.40", COFINSNFeItem.criar(outras).getCOFINSOutr().getVCOFINS());

        NFeItem isento = itemTributado("07");
        PIS pis = PISNFeItem.criar(isento);
        assertEquals("07", pis.getPISNT().getCST());
        assertNull(pis.getPISAliq());
        assertEquals("07", COFINSNFeItem.criar(isento).getCOFINSNT().getCST());
    }

    @Test
    void semIcmsPisECofinsTributamOValorDoItem() {
        NFeItem item = itemTributado("01", "0");

        PIS pis = PISNFeItem.criar(item);
        assertEquals("150.00", pis.getPISAliq().getVBC());
        assertEquals("2.48", pis.getPISAliq().getVPIS());
        COFINS cofins = COFINSNFeItem.criar(item);
        assertEquals("150.00", cofins.getCOFINSAliq().getVBC());
        assertEquals("11.40", cofins.getCOFINSAliq().getVCOFINS());
    }

    private static NFeItem itemComSubstituicao(String cstIcms) {
        NFeItem item = itemTributado("01");
        item.setIcms_st_v_bc(new BigDecimal("200.00"));
        item.setIcms_st_v_icms(new BigDecimal("9.00"));
        item.setIcms(cstIcms);
        return item;
    }

    @Test
    void icms10LevaOGrupo10ComBaseEValorDaSubstituicao() {
        NFeItem item = itemComSubstituicao("10");
        ICMS icms10 = ICMSNFeItem.criar(item);
        assertNull(icms10.getICMS00());
        assertNotNull(icms10.getICMS10());
        assertEquals("10", icms10.getICMS10().getCST());
        assertEquals("150.00", icms10.getICMS10().getVBC());
        assertEquals("27.00", icms10.getICMS10().getVICMS());
        assertEquals("200.00", icms10.getICMS10().getVBCST());
        assertEquals("9.00", icms10.getICMS10().getVICMSST());
    }

    @Test
    void icms70LevaOGrupo70ComBaseImpostoESubstituicao() {
        NFeItem item = itemComSubstituicao("70");
        ICMS icms70 = ICMSNFeItem.criar(item);
        assertNull(icms70.getICMS60());
        assertNotNull(icms70.getICMS70());
        assertEquals("70", icms70.getICMS70().getCST());
        assertEquals("150.00", icms70.getICMS70().getVBC());
        assertEquals("18.00", icms70.getICMS70().getPICMS());
        assertEquals("27.00", icms70.getICMS70().getVICMS());
        assertEquals("200.00", icms70.getICMS70().getVBCST());
        assertEquals("9.00", icms70.getICMS70().getVICMSST());
    }

    @Test
    void cadaCstDeIcmsLevaOSeuGrupo() {
        ICMS icms30 = ICMSNFeItem.criar(itemComSubstituicao("30"));
        assertNull(icms30.getICMS20());
        assertEquals("200.00", icms30.getICMS30().getVBCST());
        assertEquals("9.00", icms30.getICMS30().getVICMSST());
        ICMS icms202 = ICMSNFeItem.criar(itemComSubstituicao("202"));
        assertNull(icms202.getICMSSN500());
        assertEquals("9.00", icms202.getICMSSN202().getVICMSST());
        assertEquals("51", ICMSNFeItem.criar(itemComSubstituicao("51")).getICMS51().getCST());
        assertEquals("101", ICMSNFeItem.criar(itemComSubstituicao("101")).getICMSSN101().getCSOSN());
    }

    @Test
    void icmsDesoneradoDoItemVaiNoGrupoENoTotalDaNota() {
        ProdutoImposto imposto = new ProdutoImposto();
        imposto.setIcms("40");
        imposto.setAlicotaICMS(BigDecimal.ZERO);
        imposto.setAlicotaDesICMS(new BigDecimal("12"));
        imposto.setMotDesICMS("9");
        imposto.setPis("01");
        imposto.setAlicotaPIS(BigDecimal.ZERO);
        imposto.setCofins("01");
        imposto.setAlicotaCOFINS(BigDecimal.ZERO);
        NFeItem item = new NFeItem();
        item.setQCom(BigDecimal.ONE);
        item.setVUnCom(new BigDecimal("100.00"));
        item.setVProd(new BigDecimal("100.00"));
        item.tributar(imposto);
        NFe nota = new NFe();
        nota.getItens().add(item);

        NFeCalcularTotais.calcular(nota);

        assertEquals("13.63", ICMSNFeItem.criar(item).getICMS40().getVICMSDeson());
        assertEquals(0, new BigDecimal("13.63").compareTo(nota.getICMS_Total_vICMSDeson()));
        assertEquals(0, new BigDecimal("100.00").compareTo(nota.getICMS_Total_vNF()));
    }

    @Test
    void cstDesconhecidoFalha() {
        NFeItem item = itemTributado("00");
        assertThrows(RuntimeException.class, () -> PISNFeItem.criar(item));
        assertThrows(RuntimeException.class, () -> COFINSNFeItem.criar(item));
    }
}
