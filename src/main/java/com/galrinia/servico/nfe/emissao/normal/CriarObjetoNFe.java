package com.galrinia.servico.nfe.emissao.normal;

import br.com.swconsultoria.nfe.Nfe;
import br.com.swconsultoria.nfe.dom.ConfiguracoesNfe;
import br.com.swconsultoria.nfe.dom.enuns.DocumentoEnum;
import br.com.swconsultoria.nfe.dom.enuns.ServicosEnum;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TEnderEmi;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TEndereco;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TEnviNFe;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TInfRespTec;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe.InfNFe.Dest;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe.InfNFe.Det;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe.InfNFe.Emit;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe.InfNFe.Ide;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe.InfNFe.InfAdic;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe.InfNFe.Pag;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe.InfNFe.Total;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe.InfNFe.Transp;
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
import com.galrinia.util.MensagemUtil;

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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CriarObjetoNFe {
	
	private static final Logger log = LoggerFactory.getLogger(CriarObjetoNFe.class);
	
	/**
	 * Overwrites the note's emission date with the current time before building, so dhEmi in ide
	 * and in the QR code reflect the moment of this call.
	 */
	public static TEnviNFe criarAtualizandoData(NFe nota, ConfiguracoesNfe config) {

		nota.setDhEmi(LocalDateTime.now());

		return criar(nota, config);
	}

	public static TEnviNFe criar(NFe nota, ConfiguracoesNfe config) {

		try {
			
			TNFe.InfNFe infNFe = new TNFe.InfNFe();
			
			infNFe.setId("NFe" + nota.getChave());

			infNFe.setVersao(nota.getVersao());

			infNFe.setIde(preencheIde(nota));

			infNFe.setEmit(preencheEmitente(nota));

			/** DEST - apenas se o destinatario for identificado*/
			if(nota.isDestIdentificado()) {

				/** Validando se o CPF ou CNPJ e valido */
				if(CPF_CNPJValidator.validar(nota.docDest())) {

					NFeValidadorDeDest validadorDest = new NFeValidadorDeDest();
					// When the full-recipient validator fails, a dest with only document, name and
					// indIEDest is still sent instead of dropping the recipient.
					if (validadorDest.validate(nota)) {
						infNFe.setDest(preencheDestinatario(nota));
					}else {
						infNFe.setDest(identificarDestinatario(nota));
					}
				}
			}

			infNFe.getDet().addAll(preencheDet(nota));

			infNFe.setTotal(preencheTotal(nota));

			infNFe.setTransp(preencheTransporte());

			infNFe.setPag(preenchePag(nota));

			infNFe.setInfAdic(criarInfAdic(nota));

			/** Enviando resposanvel tecninco **/
			if(FormPrincipal.EMPRESA.getNFCeConfiguracao().isEnviarResposnavelTecnicoNFCe()) {

				TInfRespTec infRespTec = montaRespTec(nota);
		        infNFe.setInfRespTec(infRespTec);
			}

			TNFe nfe = new TNFe();

			nfe.setInfNFe(infNFe);
			
			TEnviNFe enviNFe = new TEnviNFe();
			
			enviNFe.setVersao("4.00");
			
			enviNFe.setIdLote("1");
			
			// indSinc comes from the global NFe configuration: "1" asks for synchronous
			// processing, "0" for asynchronous.
			enviNFe.setIndSinc(FormPrincipal.CONFIGURACAO_NFE.getTipoEmissaoSincrona() ? "1":"0");
			
			enviNFe.getNFe().add(nfe);
			
			// Nfe.montaNfe runs before the QR code is built because CriarQrCode reads the
			// assembled enviNFe; infNFeSupl is attached only afterwards, so the QR step must stay
			// after montaNfe.
			enviNFe = Nfe.montaNfe(config, enviNFe, false);
			
			String idToken = FormPrincipal.EMPRESA.getNFCeConfiguracao().getIdToken();
			String csc = FormPrincipal.EMPRESA.getNFCeConfiguracao().getCsc();

			String qrCode = CriarQrCode.criar(enviNFe, config, idToken, csc);

			TNFe.InfNFeSupl infNFeSupl = new TNFe.InfNFeSupl();

			infNFeSupl.setQrCode(qrCode);

			infNFeSupl.setUrlChave(WebServiceUtil.getUrl(config, DocumentoEnum.NFCE, ServicosEnum.URL_CONSULTANFCE));

			// Only the first NFe in the batch receives infNFeSupl; this relies on the single nfe
			// added above, and adding more notes to one lote would leave the rest without QR code
			// and urlChave.
			enviNFe.getNFe().get(0).setInfNFeSupl(infNFeSupl);

			return enviNFe;

		}catch (Exception e) {

			log.error("Erro ao criar objeto NFe", e);

			MensagemUtil.mensagemGrande(e.getMessage());

			return null;
		}
	}

	/**
	 * ID Identificação ide
	 * <br>B01-cUF: Código do Estado
	 * <br>B02-cNF: Código numerico que compoe a CHAVE DE ACESSO
	 * <br>B03-natOp: Natureza da operação
	 * <br>B05-mod: Código do Modelo do Documento Fiscal - NFe(55) e NFCe(65)
	 * <br>B06-serie:  Série do Documento Fiscal
	 * <br>B07-nNF:  numero do documento fiscal
	 * <br>B09-dhEmi: data e hora de emisão do documento fiscal
	 * <br>B12-tpNF: Tipo de nota fiscal - 1 - Saida
	 * <br>B12a-idDest: Identificador de Destino da Operação
	 * <br>C02-cMunFG: Código Municipio fato gerador
	 * <br>B21-tpImp: Formato de impressão do DANFE - 4
	 * <br>B22-tpEmis: Forma de emissão
	 * <br>B23-cDV: Digito verificador ( chave de acesso)
	 * <br>B24-tpAmb: Identificação do Ambiente - 1-produção / 2-teste
	 * <br>B25-finNFe: Finalidade de emissão da NFe - 1-NF-e normal / 2-NF-e complementar / 3-NF-e de ajuste / 4-DRNFe
	 * <br>B25a-indFinal: Indica operação com Consumidor final
	 * <br>B25b-indPres: Indicador de presença do comprador no estabelecimento comercial no momento da operação - padrão 1 - Operação presencial
	 * <br>B25c-procEmi: Indica o processo de emissão da NF-e
	 * <br>B26-verProc: Identifica a versão do aplicativo utilizado para gerar a NF-e
	 *
	 * @param nota
	 * @return
	 */
	private static Ide preencheIde(NFe nota) {
		
		Ide ide = new Ide();
		
		ide.setCUF(String.valueOf(nota.getCUF()));
		
		ide.setCNF(nota.getCNF());
		
		ide.setNatOp(nota.getNatOpe());
		
		ide.setMod(String.valueOf(nota.getMod()));
		
		ide.setSerie(String.valueOf(nota.getSerie()));
		
		ide.setNNF(String.valueOf(nota.getNNF()));
		
		ide.setDhEmi(XmlNfeUtil.dataNfe(nota.getDhEmi()));
		
		ide.setTpNF("1");
		
		ide.setIdDest(String.valueOf(nota.getIdDest()));
		
		ide.setCMunFG(nota.getCMunFG());
		
		ide.setTpImp("4");
		
		ide.setTpEmis(String.valueOf(nota.getTpEmis()));
		
		ide.setCDV(String.valueOf(nota.getCDV()));
		
		ide.setTpAmb(String.valueOf(nota.getTpAmb()));
		
		ide.setFinNFe(String.valueOf(nota.getFinNFe()));
	
		ide.setIndFinal(String.valueOf(nota.getIndFinal()));
		
		// A null indPres falls back to 1, so ide.indPres is never the string "null".
		ide.setIndPres(String.valueOf(Optional.ofNullable(nota.getIndPres()).orElse(1)));
		
		// indIntermed is set to "0" only for indPres 4; every other presence value leaves it
		// absent.
		if("4".equals(ide.getIndPres())) {
			
			ide.setIndIntermed("0");
		}
		
		ide.setProcEmi(String.valueOf(nota.getProcEmi()));
		
		ide.setVerProc(nota.getVerProc());
		
		return ide;
	}

	/**
	 * Emitente
	 * <br>c02-CNPJ - Numero do CNPJ sem máscara de formatação
	 * <br>xNome - Razão social ou nome do emitente
	 * <br>c17-fone - Telefone
	 * <br>c06-enderEmit - dados do endereço
	 * <br>c07-xLgr - Nome lagradouro
	 * <br>c08-nro - Numero
	 * <br>c11-xBairro - Nome Bairro
	 * <br>c12-cMun - Codigo IBGE do municipio
	 * <br>c13-xMun  - Municipio
	 * <br>c14-UF - UF
	 * <br>c16a-CEP - codigo postal(CEP)
	 * <br>c16b-cPais - codigo do Pais - 1058 = Brasil
	 * <br>c16c-xPais - Nome do Pais - Brasil
	 * <br>c19-IE - Inscrição estadual
	 * <br>c23-CRT - Código de Regime Tributário
	 *
	 * @param nota
	 * @return
	 */
	private static Emit preencheEmitente(NFe nota) {
		
		Emit emit = new Emit();
		
		emit.setCNPJ(nota.getEmit_CNPJ());
		emit.setXNome(NFeNormaliza.normalizar(nota.getEmit_xNome()));

		//Endereço Emitente
		TEnderEmi enderEmit = new TEnderEmi();

		enderEmit.setXLgr(NFeNormaliza.normalizar(nota.getEmit_xLgr()));

		enderEmit.setNro(nota.getEmit_nro());
		
		//xCpl
		
		enderEmit.setXCpl(NFeNormaliza.normalizar(nota.getEmit_xCpl()));
		
		enderEmit.setXBairro(NFeNormaliza.normalizar(nota.getEmit_xBairro()));
		enderEmit.setCMun(nota.getEmit_cMun());
		enderEmit.setXMun(NFeNormaliza.normalizar(nota.getEmit_xMun()));
		// TUfEmi.valueOf throws IllegalArgumentException for an unknown or null-free but mistyped
		// UF, which ends in the catch of criar and a null result.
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
	 * CRIAR DESTINARIO
	 *
	 * @param nota
	 * @return
	 */
	private static Dest preencheDestinatario(NFe nota) {

		Dest dest = new Dest();

		// CNPJ takes priority; CPF is used only when CNPJ is blank, so exactly one document is
		// set.
		if (StringUtils.isNotBlank(nota.getDest_CNPJ())) {

			dest.setCNPJ(nota.getDest_CNPJ());

		} else {

			dest.setCPF(nota.getDest_CPF());
		}

		if(StringUtils.isNotBlank(nota.getDest_xNome())) {

			dest.setXNome(NFeNormaliza.normalizar(nota.getDest_xNome()));
		}

		TEndereco enderDest = new TEndereco();

		enderDest.setXLgr(NFeNormaliza.normalizar(nota.getDest_xLgr()));

		enderDest.setNro(NFeNormaliza.normalizar(nota.getDest_nro()));
		enderDest.setXBairro(NFeNormaliza.normalizar(nota.getDest_xBairro()));
		enderDest.setCMun(nota.getDest_cMun());
		enderDest.setXMun(NFeNormaliza.normalizar(nota.getDest_xMun()));
		// TUf.valueOf throws for a UF that is not an enum constant, aborting the whole build
		// through the catch in criar.
		enderDest.setUF(TUf.valueOf(nota.getDest_UF()));

		// CEP, fone and email are optional in the schema, so blank values leave the tags out
		// rather than emitting empty elements.
		if(StringUtils.isNotBlank(nota.getDest_CEP()))
			enderDest.setCEP(nota.getDest_CEP());

		enderDest.setCPais("1058");
		enderDest.setXPais("Brasil");

		if(StringUtils.isNotBlank(nota.getDest_fone()))
			enderDest.setFone(nota.getDest_fone());

		dest.setEnderDest(enderDest);
		
		if(StringUtils.isNotBlank(nota.getDest_eMail()))
			dest.setEmail(nota.getDest_eMail());

		dest.setIndIEDest(nota.getDest_indIEDest());

		return dest;
	}

	/** Criar destinatario apenas com documento e nome, sem endereco */
	private static Dest identificarDestinatario(NFe nota) {

		Dest dest = new Dest();

		if (StringUtils.isNotBlank(nota.getDest_CNPJ())) {

			dest.setCNPJ(nota.getDest_CNPJ());

		} else {

			dest.setCPF(nota.getDest_CPF());
		}
		
		if (StringUtils.isNotBlank(nota.getDest_xNome())) {

			// Unlike preencheDestinatario, the name here is not passed through NFeNormaliza.
			dest.setXNome(nota.getDest_xNome());
		}
		
		dest.setIndIEDest(nota.getDest_indIEDest());
		
		return dest;
	}
	
	/**
	 * Det.NItem: Informar o numero do item
	 *
	 * @param nota
	 * @return
	 */
	private static List<TNFe.InfNFe.Det> preencheDet(NFe nota) {

		List<TNFe.InfNFe.Det> registros = new ArrayList<>();

		nota.itensNFe().forEach(item -> {

			TNFe.InfNFe.Det det = new TNFe.InfNFe.Det();

			det.setNItem(String.valueOf(item.getNumero()));

			det.setProd(preencheProduto(item));

			det.setImposto(preencheImposto(item));

			String inf = NFeNormaliza.normalizar(item.getInfCompl());
			
			// Blank complementary info becomes null so the infAdProd tag is omitted.
			det.setInfAdProd(StringUtils.isNotBlank(inf) ? inf : null);

			registros.add(det);

		});

		return registros;
	}
	
	private static Det.Prod preencheProduto(NFeItem item) {
		
		Det.Prod prod = new Det.Prod();
		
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
		
		// Discount is emitted only when it is still positive after truncating to two decimals, so
		// 0.004 is treated as zero and vDesc is left out.
		if(CampoUtil.DOWN2(item.getVDesc()).compareTo(BigDecimal.ZERO) > 0){
			
			prod.setVDesc(CampoUtil.NFe(item.getVDesc()));
		}
		
		// Same rule as vDesc for other expenses: 0.009 truncates to 0.00 and vOutro is omitted.
		if(item.getVOutro().setScale(2, RoundingMode.DOWN).compareTo(BigDecimal.ZERO) > 0) {
			
			prod.setVOutro(CampoUtil.NFe(item.getVOutro()));
		}
		
		prod.setCEANTrib(item.getCEANTrib());
		
		prod.setUTrib(item.getUTrib());
		
		prod.setQTrib(CampoUtil.DF4Extado(item.getQTrib()));
		
		prod.setVUnTrib(CampoUtil.DF4Extado(item.getVUnTrib()));
		
		// indTot "1" makes every item's vProd count towards the note total.
		prod.setIndTot("1");
		
		//Se for combustivel, preencher o grupo de combustivel
		
		if(StringUtils.isNotBlank(item.getCProdANP())) {
			CombNFeUtil.criarProd(prod, item);
		}
		
		//ItemCBenef se o item tiver codigo beneficio fiscal
		
		if(StringUtils.isNotBlank(item.getCBenef())) {
			
			prod.setCBenef(item.getCBenef());
		}
		
		return prod;
	}

	/**
	 * Criação do ICMS, PIS e COFINS do item
	 *
	 * @param item
	 * @return
	 */
	private static Det.Imposto preencheImposto(NFeItem item) {
		
		Det.Imposto imposto = new Det.Imposto();
		
		TNFe.InfNFe.Det.Imposto.ICMS icms = new TNFe.InfNFe.Det.Imposto.ICMS();
		
		icms = ICMSNFeItem.criar(item);
		
		TNFe.InfNFe.Det.Imposto.PIS pis = new TNFe.InfNFe.Det.Imposto.PIS();
		
		pis = PISNFeItem.criar(item);
		
		TNFe.InfNFe.Det.Imposto.COFINS cofins = new TNFe.InfNFe.Det.Imposto.COFINS();
		
		cofins = COFINSNFeItem.criar(item);
		
		// The tax groups are added as JAXB elements in the order ICMS, PIS, COFINS, which is the
		// order they are marshalled in.
		JAXBElement<TNFe.InfNFe.Det.Imposto.ICMS> icmsElement = new JAXBElement<TNFe.InfNFe.Det.Imposto.ICMS>(new QName("ICMS"), TNFe.InfNFe.Det.Imposto.ICMS.class, icms);

		imposto.getContent().add(icmsElement);
		
		JAXBElement<TNFe.InfNFe.Det.Imposto.PIS> pisElement = new JAXBElement<TNFe.InfNFe.Det.Imposto.PIS>(new QName("PIS"), TNFe.InfNFe.Det.Imposto.PIS.class, pis);

		imposto.getContent().add(pisElement);
		
		JAXBElement<TNFe.InfNFe.Det.Imposto.COFINS> cofinsElement = new JAXBElement<TNFe.InfNFe.Det.Imposto.COFINS>(new QName("COFINS"), TNFe.InfNFe.Det.Imposto.COFINS.class, cofins);
		
		imposto.getContent().add(cofinsElement);
		
		return imposto;
	}

	/**
	 * Total
	 * <br>ICMSTot.BC - Base de cálculo do ICMS
	 * <br>ICMSTot.ICMS - Valor Total do ICMS
	 * <br>ICMSTot.vBCST - Base de Calculo ICMS ST
	 * <br>ICMSTot.vST - Valor total do ICMS ST
	 *
	 * @param nota
	 * @return
	 */
	private static Total preencheTotal(NFe nota) {

		// Fields not computed from the note are fixed at "0.00"; only vICMSDeson, vBC, vICMS,
		// vProd, vDesc, vOutro, vPIS, vCOFINS and vNF come from the note totals.
		Total total = new Total();
		Total.ICMSTot icmstot = new Total.ICMSTot();
		
		icmstot.setVII("0.00");
		icmstot.setVFrete("0.00");
		icmstot.setVSeg("0.00");
		icmstot.setVICMSDeson(CampoUtil.NFe(nota.getICMS_Total_vICMSDeson()));
		icmstot.setVFCP("0.00");
		icmstot.setVFCPST("0.00");
		icmstot.setVFCPSTRet("0.00");
		icmstot.setVBCST("0.00");
		icmstot.setVST("0.00");
		icmstot.setVII("0.00");
		icmstot.setVIPI("0.00");
		icmstot.setVIPIDevol("0.00");
		icmstot.setVICMSMono("0.00");
		icmstot.setQBCMono("0.00");
		icmstot.setQBCMonoReten("0.00");
		icmstot.setVICMSMonoReten("0.00");
		icmstot.setQBCMonoRet("0.00");
		icmstot.setVICMSMonoRet("0.00");
		
		icmstot.setVBC(CampoUtil.NFe(nota.getICMS_Total_vBC()));
		icmstot.setVICMS(CampoUtil.NFe(nota.getICMS_Total_vICMS()));
		icmstot.setVProd(CampoUtil.NFe(nota.getICMS_Total_vProd()));
		icmstot.setVDesc(CampoUtil.NFe(nota.getICMS_Total_vDesc()));
		
		icmstot.setVOutro(CampoUtil.NFe(nota.getICMS_Total_vOutro()));
		
		icmstot.setVPIS(CampoUtil.NFe(nota.getICMS_Total_vPIS()));
		icmstot.setVCOFINS(CampoUtil.NFe(nota.getICMS_Total_vCOFINS()));
		
		icmstot.setVNF(CampoUtil.NFe(nota.getICMS_Total_vNF()));

		total.setICMSTot(icmstot);

		return total;
	}

	/**
	 * Modalidade frete (9 - sem transporte)
	 *
	 * @return
	 */
	private static Transp preencheTransporte(){
		
		Transp transp = new Transp();
		transp.setModFrete("9"); //Modalidade do frete (0 - Emitente / 1 - Destinátario / 2- Terceiros / 9- Sem Transporte)
		return transp;
	}

	/**
	 * pag
	 * <br>detPag.tPag: Forma de pagamento (01=Dinheiro , 02=Cheque, 03=Cartão de Crédito, 04=Cartão de Débito, 05=Crédito Loja, 10=Vale Alimentação, 11=Vale Refeição, 12=Vale Presente, 13=Vale Combustível, 17=PIX, 99=Outros
	 * <br>detPag.vPag: Valor Pagamento
	 * <br>detPag.Card: Grupo de informações de cartão/fornecedora
	 * <br>detPag.tpIntegra: 1 - Pagamento integrado com o sistema de automação da empresa
	 * <br>detPag.CNPJ: Informado para pagamento integrado
	 * <br>detPag.tBand: codigo bandeira (01=Visa, 02=Mastercard, 03=AmericanExpress, 04=Sorocred)
	 */
	private static Pag preenchePag(NFe nota){
	
		Pag pag = new Pag();
		
		nota.getPagamentos().forEach(nfePag -> {
			
			Pag.DetPag detPag = new Pag.DetPag();
			
			detPag.setTPag(nfePag.getTPag());
			
			detPag.setVPag(CampoUtil.DF2(nfePag.getVPag()));
			
			//Cartão ou PIX
			if (nfePag.getTPag().equals("03") || nfePag.getTPag().equals("04") || nfePag.getTPag().equals("17")) {
				
				if(nfePag.getTpIntegra().equals("1")) {
					
					Pag.DetPag.Card card = new Pag.DetPag.Card();
					
					card.setTpIntegra(nfePag.getTpIntegra());
					// A blank payment CNPJ is replaced by a fixed CNPJ.
					card.setCNPJ(StringUtils.isNotBlank(nfePag.getCnpj()) ? nfePag.getCnpj() : "33288653000177");
					
					/**Pix não tem bandeira **/
					if("17".equals(nfePag.getTPag())) {
						// For PIX without cAut, a random 15-digit code is generated; PIX never
						// gets tBand.
						card.setCAut(Optional.ofNullable(nfePag.getCAut()).orElse(numCaut()));
					}else {
						card.setTBand(nfePag.getTBand());
						card.setCAut(nfePag.getCAut());
					}
					
					detPag.setCard(card);
					
				}else {
					
					// Non-integrated card or PIX payments still carry a card group, holding only
					// tpIntegra.
					Pag.DetPag.Card card = new Pag.DetPag.Card();

					card.setTpIntegra(nfePag.getTpIntegra());

					detPag.setCard(card);
				}
			
			}else if (detPag.getTPag().equals("99")){
				
				if(StringUtils.isNotBlank(nfePag.getXPag())){
					
					detPag.setXPag(nfePag.getXPag());
					
				}else {
					
					detPag.setXPag("Pagamento de NFCe");
				}
			}
			
			pag.getDetPag().add(detPag);
		});
		
		// vTroco is filled for every payment set, including zero change.
		pag.setVTroco(CampoUtil.DF2Extado(nota.getVTroco()));
		
		return pag;
	}

	/**
	 * infAdic
	 * <br>infAdic.infCpl: informações complementares
	 *
	 * @param nota
	 * @return
	 */
	private static InfAdic criarInfAdic(NFe nota){
		
		InfAdic inf = new InfAdic();
		
		inf.setInfCpl(nota.getInfAdic_infCpl());
		
		return inf;
	}

	/**
	 * Gerar numero de autorização cartão  - 15 digitos
	 *
	 * @return
	 */
	private static String numCaut() {

		Random random = new Random();
		StringBuilder sb = new StringBuilder();

		// Builds exactly 15 decimal digits; leading zeros are kept because the value stays a
		// string, e.g. "042917305586120".
		for (int i = 0; i < 15; i++) {
			int digit = random.nextInt(10); // gera um numero aleatorio entre 0 e 9
			sb.append(digit);
		}

		String numeroAleatorio = sb.toString();

		return numeroAleatorio;
	}

	private static TInfRespTec montaRespTec(NFe nfe) {
		
		/** Preenche informação do responsavel tecninco */
        TInfRespTec infRespTec = new TInfRespTec();
        infRespTec.setCNPJ(nfe.getInfRespTec_CNPJ());
        infRespTec.setXContato(nfe.getInfRespTec_xContato());
        infRespTec.setEmail(nfe.getInfRespTec_email());
        infRespTec.setFone(nfe.getInfRespTec_fone());
        
        return infRespTec;
	}
}
