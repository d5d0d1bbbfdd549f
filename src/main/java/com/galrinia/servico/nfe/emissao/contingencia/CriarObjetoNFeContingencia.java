/*
 * Builds the contingency NFC-e submission batch from a NFe model. criar fills the infNFe groups
 * through the private helpers in schema order: ide, emit, optional dest, det, total, transp, pag,
 * infAdic and optional responsible-technician. It wraps infNFe in one TNFe inside a single-note
 * TEnviNFe and passes it through the library's Nfe.montaNfe. Only afterwards does it compute the
 * QR code from that batch and attach infNFeSupl to the note. Company NFC-e settings come from the
 * static FormPrincipal.EMPRESA, which must be set before calling, and any failure surfaces as a
 * RuntimeException.
 */
package com.galrinia.servico.nfe.emissao.contingencia;

import br.com.swconsultoria.nfe.Nfe;
import br.com.swconsultoria.nfe.dom.ConfiguracoesNfe;
import br.com.swconsultoria.nfe.dom.enuns.DocumentoEnum;
import br.com.swconsultoria.nfe.dom.enuns.ServicosEnum;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TEnderEmi;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TEndereco;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TEnviNFe;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TInfRespTec;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TUf;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TUfEmi;
import br.com.swconsultoria.nfe.util.WebServiceUtil;
import br.com.swconsultoria.nfe.util.XmlNfeUtil;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.NFe;
import com.galrinia.modelo.NFeItem;
import com.galrinia.servico.nfe.imposto.COFINSNFeItem;
import com.galrinia.servico.nfe.imposto.ICMSNFeItem;
import com.galrinia.servico.nfe.imposto.PISNFeItem;
import com.galrinia.servico.nfe.item.CombNFeUtil;
import com.galrinia.servico.nfe.util.CPF_CNPJValidator;
import com.galrinia.servico.nfe.util.NFeNormaliza;
import com.galrinia.servico.nfe.util.NFeValidadorDeDest;
import com.galrinia.util.CampoUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Random;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

import org.apache.commons.lang3.StringUtils;

public class CriarObjetoNFeContingencia {
	
	
	/**
	 * Returns the batch produced by Nfe.montaNfe with infNFeSupl added afterwards; the QR code and
	 * consult URL are built from that returned batch, so they must come after montaNfe.
	 */
	public static TEnviNFe criar(NFe nota, ConfiguracoesNfe config) {
		
	
		try {   
			
			
			/* FLUXO DE CRIACAO DE NFE
			 *    01 - Tag Nfe/InfNfe
			 * 	  02 - TAG IDE
			 *    03 - TAG EMIT
			 *    04 - TAG DEST
			 *    05 - TAG DET (IMPOSTOS DO ITEM DA NOTA ENTRA AQUI)
			 *    06 - TAG TOTAL
			 *    07 - TAG TRANSP
			 *    08 - TAG PAG
			 *    09 - TP INFADICIONAIS
			 *    10 - ASSINATURA
			*/
			
			
			
			// CAMPO -Nfe/InfNfe
			TNFe.InfNFe infNFe = new TNFe.InfNFe();
			// The Id is the literal prefix "NFe" followed by the access key already stored on the
			// note; the key is not computed here, so it must be set before calling.
			infNFe.setId("NFe" + nota.getChave());
			infNFe.setVersao(nota.getVersao());
			
			
			// CAMPO IDE
			infNFe.setIde(preencheIde(nota));
			
			// CAMPO EMIT
			infNFe.setEmit(preencheEmitente(nota));
			
			// CAMPO DEST
			if(nota.isDestIdentificado() && CPF_CNPJValidator.validar(nota.docDest())) {
				
				// The dest group is only set when the note flags an identified recipient whose
				// document passes CPF/CNPJ validation; otherwise no dest is written. The validator
				// then chooses between the full recipient with address and the reduced form with
				// only document, name and IE indicator.
				NFeValidadorDeDest validadorDest = new NFeValidadorDeDest();
				if (validadorDest.validate(nota)) {
					
					infNFe.setDest(preencheDestinatario(nota));
					
				}else{
					
					infNFe.setDest(identificarDestinatario(nota));
					
				}
			}
			
			// CAMPO DET
			infNFe.getDet().addAll(preencheDet(nota));
			
			// CAMPO TOTAL
			infNFe.setTotal(preencheTotal(nota));
			
			// CAMPO TRASNP
			infNFe.setTransp(preencheTransporte());
			
			// CAMPO PAG
			infNFe.setPag(preenchePag(nota));
			
			// CAMPO INF ADIC
			infNFe.setInfAdic(criarInfAdic(nota));
			
			// ATRIBUIR RESPONSAVEL TECNICO (OPICIONAL)
			if(FormPrincipal.EMPRESA.getNFCeConfiguracao().isEnviarResposnavelTecnicoNFCe()) {			
				// The responsible-technician group is added only when the company's NFC-e
				// configuration enables it; its data comes from the note, not from the
				// configuration.
				TInfRespTec infRespTec = montaRespTec(nota);
			      infNFe.setInfRespTec(infRespTec);
			}
			
		
			
			// nfe - CONCEITO DE NFE = IFNNFE
			TNFe nfe = new TNFe();
	        nfe.setInfNFe(infNFe);
	        
	        
	        // POPULANDO TENVINFE - ENVIAR LOTE DE NOTA
	        TEnviNFe enviNFe = new TEnviNFe();
	        // The batch carries a fixed version "4.00", lot id "1" and indSinc "1", and it always
	        // holds exactly one note.
	        enviNFe.setVersao("4.00");
	        
			enviNFe.setIdLote("1");
			enviNFe.setIndSinc("1");
			
			enviNFe.getNFe().add(nfe);
			
			// The returned object replaces enviNFe, because everything below, including the QR
			// code, must work on the batch montaNfe produced.
			enviNFe = Nfe.montaNfe(config, enviNFe, false);
			
	        // The token id and CSC from the company's NFC-e configuration feed the QR code
	        // generation together with the library configuration.
	        String idToken = FormPrincipal.EMPRESA.getNFCeConfiguracao().getIdToken();
	        String csc = FormPrincipal.EMPRESA.getNFCeConfiguracao().getCsc();
	        
	        
			String qrCode = CriarQrCodeContingencia.criar(enviNFe, config, idToken, csc);
			
		
	        //<infNFeSupl>                    
		    // <qrCode><![CDATA[URL_VISUALIZACAO...]]></qrCode>
		    // <urlChave>URL_CONSULTA</urlChave>
		    // </infNFeSupl>
	        
	        
	        TNFe.InfNFeSupl infNFeSupl = new TNFe.InfNFeSupl();
	        infNFeSupl.setQrCode(qrCode);
	        
	        // urlChave is looked up from the library's NFC-e consult service URL for the given
	        // configuration.
	        infNFeSupl.setUrlChave(WebServiceUtil.getUrl(config, DocumentoEnum.NFCE, ServicosEnum.URL_CONSULTANFCE));	   
	        
	        // Index 0 is safe because exactly one note was added to the batch above.
	        enviNFe.getNFe().get(0).setInfNFeSupl(infNFeSupl);
	        
			
		return enviNFe;	
			
		  } catch ( Exception e) {
	            e.printStackTrace();
	            System.err.println();
	            System.err.println("# Erro: " + e.getMessage());
		     
	            // Every exception, checked or not, is printed to stderr and rethrown wrapped, so
	            // callers never receive a partly built batch.
	            throw new RuntimeException(e);
		  }	
	}
	
	
	/**
	 * Copies identification fields from the note, turning numeric values into strings with
	 * String.valueOf; tpNF and tpImp are fixed values.
	 */
	private static br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe.InfNFe.Ide preencheIde(NFe nota) {
		TNFe.InfNFe.Ide ide = new TNFe.InfNFe.Ide();
		ide.setCUF(String.valueOf(nota.getCUF()));
		ide.setCNF(nota.getCNF());
		ide.setNatOp(nota.getNatOpe());
		ide.setMod(String.valueOf(nota.getMod()));
		ide.setSerie(String.valueOf(nota.getSerie()));
		ide.setNNF(String.valueOf(nota.getNNF()));
		ide.setDhEmi(XmlNfeUtil.dataNfe(nota.getDhEmi()));
		// When the note has no contingency entry time, the current moment is used, formatted the
		// same way as dhEmi.
		ide.setDhCont(XmlNfeUtil.dataNfe(nota.getDhCont() == null ? LocalDateTime.now() : nota.getDhCont()));
		// Only a null justification is replaced by the fixed no-connection text; an empty string
		// is kept as is.
		ide.setXJust(nota.getXJust() == null ? "SEM CONEXAO COM O SERVIDOR DA SEFAZ" : nota.getXJust());		
		ide.setTpNF("1");
		ide.setIdDest(String.valueOf(nota.getIdDest()));
		ide.setCMunFG(nota.getCMunFG());
		ide.setTpImp("4");
		ide.setTpEmis(String.valueOf(nota.getTpEmis()));
		ide.setCDV(String.valueOf(nota.getCDV()));
		ide.setTpAmb(String.valueOf(nota.getTpAmb()));
		ide.setFinNFe(String.valueOf(nota.getFinNFe()));
		ide.setIndFinal(String.valueOf(nota.getIndFinal()));
		// A null presence indicator becomes 1, so the element is always filled.
		ide.setIndPres(String.valueOf(Optional.ofNullable(nota.getIndPres()).orElse(1)));
		ide.setProcEmi(String.valueOf(nota.getProcEmi()));
		ide.setVerProc(nota.getVerProc());
		return ide;
	}
	
	/**
	 * Copies emitter data from the note. Only the municipality name is normalized, and country
	 * code and name are fixed. TUfEmi.valueOf throws IllegalArgumentException for a UF string that
	 * is not an exact constant name, such as lower-case "sp", and criar turns that into its
	 * RuntimeException.
	 */
	private static br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe.InfNFe.Emit preencheEmitente(NFe nota) {
		TNFe.InfNFe.Emit emit = new TNFe.InfNFe.Emit();
		emit.setCNPJ(nota.getEmit_CNPJ());         
		emit.setXNome(nota.getEmit_xNome());		
		TEnderEmi enderEmit = new TEnderEmi();
		enderEmit.setXLgr(nota.getEmit_xLgr());
		enderEmit.setNro(nota.getEmit_nro());
		enderEmit.setXCpl(nota.getEmit_xCpl());
		enderEmit.setXBairro(nota.getEmit_xBairro());
		enderEmit.setCMun(nota.getEmit_cMun());
		enderEmit.setXMun(NFeNormaliza.normalizar(nota.getEmit_xMun()));
		enderEmit.setUF(TUfEmi.valueOf(nota.getEmit_UF()));
		enderEmit.setCEP(nota.getEmit_CEP());
		enderEmit.setCPais("1058");
		enderEmit.setXPais("Brasil");
		enderEmit.setFone(nota.getEmit_fone());		
		emit.setEnderEmit(enderEmit);
		emit.setIE(nota.getEmit_IE());	
		emit.setCRT(nota.getEmit_CRT());
		return emit;
		
	}

	
	/**
	 * Reduced recipient used when the validator rejects the note's recipient data: the CNPJ wins
	 * when not blank, otherwise the CPF is used, with no address or e-mail.
	 */
	private static br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe.InfNFe.Dest identificarDestinatario(NFe nota) {
	    TNFe.InfNFe.Dest dest = new TNFe.InfNFe.Dest();

	    if (StringUtils.isNotBlank(nota.getDest_CNPJ())) {
	        dest.setCNPJ(nota.getDest_CNPJ());
	    } else {
	        dest.setCPF(nota.getDest_CPF());
	    }

	    dest.setXNome(nota.getDest_xNome());

	    dest.setIndIEDest(nota.getDest_indIEDest());

	    return dest;
	}
	
	/**
	 * Full recipient: the CNPJ wins when not blank, otherwise the CPF is used. Text address fields
	 * pass through NFeNormaliza, while cMun, CEP and phone are copied unchanged. The e-mail is set
	 * only when not blank.
	 */
	private static br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe.InfNFe.Dest preencheDestinatario(NFe nota) {
		TNFe.InfNFe.Dest dest = new TNFe.InfNFe.Dest();
		if (StringUtils.isNotBlank(nota.getDest_CNPJ())) {
			dest.setCNPJ(nota.getDest_CNPJ());
		} else {
			dest.setCPF(nota.getDest_CPF());
		}

		dest.setXNome(nota.getDest_xNome());
		// Criando o endereço
		TEndereco enderDest = new TEndereco();
		enderDest.setXLgr(NFeNormaliza.normalizar(nota.getDest_xLgr()));
		enderDest.setNro(NFeNormaliza.normalizar(nota.getDest_nro()));
		enderDest.setXBairro(NFeNormaliza.normalizar(nota.getDest_xBairro()));
		enderDest.setCMun(nota.getDest_cMun());
		enderDest.setXMun(NFeNormaliza.normalizar(nota.getDest_xMun()));
		enderDest.setUF(TUf.valueOf(nota.getDest_UF()));
		enderDest.setCEP(nota.getDest_CEP());
		enderDest.setCPais("1058");
		enderDest.setXPais("Brasil");
		enderDest.setFone(nota.getDest_fone());
		dest.setEnderDest(enderDest);
		// informando o e-mail se houver
		if(StringUtils.isNotBlank(nota.getDest_eMail())) {
		dest.setEmail(nota.getDest_eMail());
		}
		
		dest.setIndIEDest(nota.getDest_indIEDest());
		
	
		return dest;
	}
	
	/**
	 * Builds one Det per item in the order itensNFe returns them; nItem is the item's own number,
	 * not the list position.
	 */
	private static List<TNFe.InfNFe.Det> preencheDet(NFe nota){
	  List<TNFe.InfNFe.Det> registros = new ArrayList<>();
	  	nota.itensNFe()
		    .forEach(item -> {
		        
		        TNFe.InfNFe.Det det = new TNFe.InfNFe.Det();

		        det.setNItem(String.valueOf(item.getNumero()));
		        det.setProd(preencheProduto(item));
		        det.setImposto(preencheImposto(item));
		        
		        // Blank normalized complementary info is stored as null rather than an empty
		        // string, so no empty infAdProd is written.
		        String inf = NFeNormaliza.normalizar(item.getInfCompl());
		        
		        det.setInfAdProd(StringUtils.isNotBlank(inf) ? inf : null);
		        

		        registros.add(det);
		        
		    });
		
		return registros;
	}
	
	/**
	 * Quantities and unit values use the four-decimal DF4Extado format, while vProd uses
	 * CampoUtil.NFe. Optional fields (vDesc, vOutro, cBenef and fuel data) are filled only when
	 * present, and indTot is always "1".
	 */
	private static br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe.InfNFe.Det.Prod preencheProduto(NFeItem item) {
		
			TNFe.InfNFe.Det.Prod prod = new TNFe.InfNFe.Det.Prod();
			
			prod.setCProd(item.getCProd());
			prod.setCEAN(item.getCEAN());
			prod.setXProd(NFeNormaliza.normalizar(item.getXProd()));
			prod.setNCM(item.getNcm());
			prod.setCEST(item.getCest());
			prod.setIndEscala(item.getIndEscala());
		    prod.setCFOP(item.getCfop());
		 
		    prod.setUCom(item.getUCom());
		    prod.setQCom(CampoUtil.DF4Extado(item.getQCom()));
		    prod.setVUnCom(CampoUtil.DF4Extado(item.getVUnCom()));
		    prod.setVProd(CampoUtil.NFe(item.getVProd()));
		    
		    // The discount is written only when it is still above zero after truncation to two
		    // decimals: 0.009 truncates to 0.00 and is omitted, while 0.015 truncates to 0.01 and
		    // is written.
		    if(item.getVDesc().setScale(2, RoundingMode.DOWN).compareTo(BigDecimal.ZERO) == 1) {
		    	prod.setVDesc(CampoUtil.DF2Extado(item.getVDesc()));
		    }
		    
		    if(item.getVOutro().setScale(2, RoundingMode.DOWN).compareTo(BigDecimal.ZERO) == 1) {
		    	prod.setVOutro(CampoUtil.DF2Extado(item.getVOutro()));
		    }
		    
		    prod.setCEANTrib(item.getCEANTrib());

		    prod.setUTrib(item.getUTrib());
		    prod.setQTrib(CampoUtil.DF4Extado(item.getQTrib()));
		    prod.setVUnTrib(CampoUtil.DF4Extado(item.getVUnTrib()));		
		    
		   
		    if (StringUtils.isNotBlank(item.getCBenef())) {
		        prod.setCBenef(item.getCBenef());
		    }
		    
		    // COMBUSTIVEIS (OPCIONAL DE ACORDO COM O TIPO DE PRODUTO)
			if(StringUtils.isNotBlank(item.getCProdANP())) {
				// CombNFeUtil completes the partly filled prod in place with the item's fuel data
				// when an ANP product code is present.
				CombNFeUtil.criarProd(prod, item);
			}
		    
		    prod.setIndTot("1");
		    

		    return prod;
	}
	
	/**
	 * Builds ICMS, PIS and COFINS with their helper classes and wraps each in a JAXBElement with
	 * an unqualified QName. They are added to the mixed content list in the order ICMS, PIS,
	 * COFINS, which is the order they are marshalled.
	 */
	private static br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe.InfNFe.Det.Imposto preencheImposto(NFeItem item) {
		TNFe.InfNFe.Det.Imposto imposto = new TNFe.InfNFe.Det.Imposto();
		// COMPONENTES DO IMPOSTO
		// ICMS Usando JAXB
	    TNFe.InfNFe.Det.Imposto.ICMS icms = new TNFe.InfNFe.Det.Imposto.ICMS();  
	    
		icms = ICMSNFeItem.criar(item);
	       
		//==================================PIS==================================//
	    TNFe.InfNFe.Det.Imposto.PIS pis = new TNFe.InfNFe.Det.Imposto.PIS();
	    
	    pis = PISNFeItem.criar(item);
		//==================================COFINS==================================//
	    TNFe.InfNFe.Det.Imposto.COFINS cofins = new TNFe.InfNFe.Det.Imposto.COFINS();
		
		cofins = COFINSNFeItem.criar(item);
		
		
		//ANEXANDO OS IMPOSTOS AO ITEM DO PRODUTO DA NFE
		
		JAXBElement<TNFe.InfNFe.Det.Imposto.ICMS> icmsElement = new JAXBElement<>(new QName("ICMS"), 
				   	TNFe.InfNFe.Det.Imposto.ICMS.class, icms);
		
			imposto.getContent().add(icmsElement);
			
		JAXBElement<TNFe.InfNFe.Det.Imposto.PIS> pisElement = new JAXBElement<>(new QName("PIS"), 
					   	TNFe.InfNFe.Det.Imposto.PIS.class, pis);
			
			imposto.getContent().add(pisElement);
		
		JAXBElement<TNFe.InfNFe.Det.Imposto.COFINS> cofinsElement = new JAXBElement<>(new QName("COFINS"), 
						   	TNFe.InfNFe.Det.Imposto.COFINS.class, cofins);
				
			imposto.getContent().add(cofinsElement);
    
	    
				
	    return imposto;
	}
	
	
	/**
	 * vOutro uses the same truncation test as preencheProduto and sums each item's
	 * DF2Extado-formatted value, so the total matches the per-item values written. For example,
	 * items with 1.50 and 0.004 give 1.50, because 0.004 truncates to 0.00 and is skipped.
	 */
	private static br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe.InfNFe.Total preencheTotal(NFe nota) {
		    TNFe.InfNFe.Total total = new TNFe.InfNFe.Total();
			
			TNFe.InfNFe.Total.ICMSTot icmstot = new TNFe.InfNFe.Total.ICMSTot();
			
			
		    // Apart from the values taken from the note (vBC, vICMS, vProd, vDesc, vPIS, vCOFINS,
		    // vNF and vICMSDeson) and vOutro summed from the items, every total is fixed at 0.00.
		    BigDecimal[] vOutroTotal = { BigDecimal.ZERO };
		    // A one-element array holds the running sum because the lambda can only capture
		    // effectively final locals.
		    nota.itensNFe().forEach(item -> {
		    	if(item.getVOutro().setScale(2, RoundingMode.DOWN).compareTo(BigDecimal.ZERO) == 1) {
		    		vOutroTotal[0] = vOutroTotal[0].add(new BigDecimal(CampoUtil.DF2Extado(item.getVOutro())));
		    	}
		    });
		    icmstot.setVOutro(CampoUtil.DF2Extado(vOutroTotal[0]));
			
			icmstot.setVII("0.00");
			icmstot.setVFrete("0.00");
			icmstot.setVSeg("0.00");
			icmstot.setVICMSDeson(CampoUtil.DF2Extado(nota.getICMS_Total_vICMSDeson()));
			icmstot.setVFCP("0.00");
			icmstot.setVFCPST("0.00");
			icmstot.setVFCPSTRet("0.00");
			
			
		    icmstot.setVBCST("0.00");
		    icmstot.setVST("0.00");
		    icmstot.setVII("0.00");
		    icmstot.setVIPI("0.00");
		    icmstot.setVIPIDevol("0.00");
			
		    icmstot.setVBC(CampoUtil.NFe(nota.getICMS_Total_vBC()));
		    icmstot.setVICMS(CampoUtil.NFe(nota.getICMS_Total_vICMS()));
		    icmstot.setVProd(CampoUtil.NFe(nota.getICMS_Total_vProd()));
		    icmstot.setVDesc(CampoUtil.NFe(nota.getICMS_Total_vDesc()));
		    icmstot.setVPIS(CampoUtil.NFe(nota.getICMS_Total_vPIS()));
		    icmstot.setVCOFINS(CampoUtil.NFe(nota.getICMS_Total_vCOFINS()));
		    icmstot.setVNF(CampoUtil.NFe(nota.getICMS_Total_vNF()));
			
			
			total.setICMSTot(icmstot);
			
			return total;
	}
	
	/**
	 * Transport carries only the fixed modFrete "9", with no carrier or volume data.
	 */
	private static br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe.InfNFe.Transp preencheTransporte() {
		TNFe.InfNFe.Transp transp = new TNFe.InfNFe.Transp();
		transp.setModFrete("9");
		return transp;
	}
	
/**
 * Builds one detPag per note payment, in order. tPag "03", "04" and "17" get a card group, and
 * "99" gets a description; other codes carry only type and value. The change value vTroco comes
 * from the note.
 */
private static br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe.InfNFe.Pag preenchePag(NFe nota) {
	    TNFe.InfNFe.Pag pag = new TNFe.InfNFe.Pag(); 
	    
	    nota.getPagamentos().forEach(nfePag -> {
	    	    
	    		TNFe.InfNFe.Pag.DetPag detPag = new TNFe.InfNFe.Pag.DetPag();			
				detPag.setTPag(nfePag.getTPag()); // Forma de pagamento
				detPag.setVPag(CampoUtil.DF2Extado(nfePag.getVPag()));
				
				//------------------------------------------------//
				
				if(nfePag.getTPag().equals("03") || nfePag.getTPag().equals("04") || nfePag.getTPag().equals("17")) {
					
					// tipo integração = 1..integrado tef
					if(nfePag.getTpIntegra().equals("1")) {
					    
						// With tpIntegra "1", the card CNPJ falls back to a fixed value when the
						// payment has none.
						TNFe.InfNFe.Pag.DetPag.Card card = new TNFe.InfNFe.Pag.DetPag.Card();
						
						card.setTpIntegra(nfePag.getTpIntegra());						
						// CNPJ – informar a mesma informação constante no programa de validação, 
						// existente no equipamento emissor do TEF. 
						card.setCNPJ(StringUtils.isNotBlank(nfePag.getCnpj()) ? nfePag.getCnpj() : "33288653000177");
						
						// For "17", a missing authorization code is replaced by a random 15-digit
						// one from numCaut; the other card types copy brand and code as they are,
						// even when null.
						if ("17".equals(nfePag.getTPag())) {
						   // Código de Autorização da Operação
							card.setCAut(Optional.ofNullable(nfePag.getCAut()).orElse(numCaut()));
						} else {
						    // Bandeira da operadora de cartão
						    card.setTBand(nfePag.getTBand());  
						    // Código de Autorização da Operação
						    card.setCAut(nfePag.getCAut());
						}
						
						detPag.setCard(card);
						
					}else {
						// Any tpIntegra other than "1" gets a card group holding only the
						// integration type.
						TNFe.InfNFe.Pag.DetPag.Card card = new TNFe.InfNFe.Pag.DetPag.Card();
						
						card.setTpIntegra(nfePag.getTpIntegra());
						
						detPag.setCard(card);
						
					}
					
				
			}else if(detPag.getTPag().equals("99")) {					
					// A blank description for "99" is replaced by the fixed text "Pagamento de
					// NFCe".
					if (StringUtils.isNotBlank(nfePag.getXPag())) {
					    detPag.setXPag(nfePag.getXPag());
					} else {
					    detPag.setXPag("Pagamento de NFCe");
					}
			}
				
				pag.getDetPag().add(detPag);
			
				
			//------------------------------------//
		});
	    
	    
	    // Este método define o valor do troco, ele converte o valor original de troco para 
	    // o formato de string extenso usando a classe `CampoUtil` e, em seguida, define o valor do troco
	    pag.setVTroco(CampoUtil.DF2Extado(nota.getVTroco()));
		
	return pag;
}


/**
 * The InfAdic group is always created, and infCpl is copied unchanged, even when null.
 */
private static TNFe.InfNFe.InfAdic criarInfAdic(NFe nota) {
	
    // DADOS ADICIONAIS
	TNFe.InfNFe.InfAdic inf = new TNFe.InfNFe.InfAdic();
	
			inf.setInfCpl(nota.getInfAdic_infCpl());
		
	return inf;
}


/**
 * Produces 15 independent digits from a fresh Random, so leading zeros are kept (for example
 * "038..."), and two calls may repeat a value.
 */
private static String numCaut() {
    // Crie um objeto Random
    Random random = new Random();

    // Crie um StringBuilder para construir o número aleatório
    StringBuilder sb = new StringBuilder();

    // Gere 15 dígitos aleatórios
    for (int i = 0; i < 15; i++) {
        // Gere um dígito aleatório entre 0 e 9
        int digit = random.nextInt(10);

        // Adicione o dígito ao StringBuilder
        sb.append(digit);
    }

    // Obtenha o número aleatório como uma String de 15 dígitos
    String numeroAleatorio = sb.toString();
    
    return numeroAleatorio;
}
	

/**
 * Copies the four responsible-technician fields straight from the note without checking them.
 */
private static TInfRespTec montaRespTec(NFe nfe) {
    TInfRespTec infRespTec = new TInfRespTec();
    infRespTec.setCNPJ(nfe.getInfRespTec_CNPJ());
    infRespTec.setXContato(nfe.getInfRespTec_xContato());
    infRespTec.setEmail(nfe.getInfRespTec_email());
    infRespTec.setFone(nfe.getInfRespTec_fone());
		
	return infRespTec;
}
	
	
}
