/*
 * Builds an NFC-e for offline contingency from a sale, saves it with its pending XML, then hands
 * it off for transmission, all on a background Swing worker. The constructor ties the note to the
 * sale and the logged-in user, and criar starts the worker. The worker calls montar first, which
 * fills the config field, the key and every section of the note (identification, issuer,
 * recipient, items, payments, totals). Only after that can it build the TEnviNFe object, serialize
 * it, save it and transmit it. The private fill methods all write into the shared nota field.
 */
package com.galrinia.servico.nfe.emissao.contingencia;

import br.com.swconsultoria.nfe.dom.ConfiguracoesNfe;
import br.com.swconsultoria.nfe.dom.enuns.AmbienteEnum;
import br.com.swconsultoria.nfe.dom.enuns.DocumentoEnum;
import br.com.swconsultoria.nfe.exception.NfeException;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TEnviNFe;
import br.com.swconsultoria.nfe.util.ChaveUtil;
import br.com.swconsultoria.nfe.util.XmlNfeUtil;

import com.galrinia.enuns.FormaPagamentoNFe;
import com.galrinia.enuns.TipoPessoa;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.modelo.Cliente;
import com.galrinia.modelo.Empresa;
import com.galrinia.modelo.NFe;
import com.galrinia.modelo.NFeItem;
import com.galrinia.modelo.NFePagamento;
import com.galrinia.modelo.NFeXmlGerado;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaPagamento;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.repositorio.VendaRepository;
import com.galrinia.servico.cadastro.GeradorDeDestinatarioNFe;
import com.galrinia.servico.empresa.RetornaNumeroNFCe;
import com.galrinia.servico.nfe.config.ConfigNFCe;
import com.galrinia.servico.nfe.item.NFeCriarInfCompl;
import com.galrinia.servico.nfe.item.ProdNFeUtil;
import com.galrinia.servico.nfe.totais.NFeCalcularTotais;
import com.galrinia.servico.nfe.util.GeradorNumeroRandomico;
import com.galrinia.util.NormalizadorDeString;
import com.galrinia.util.notification.NotifyManager;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingWorker;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds one sale and the note being built for it. The config and rotina fields stay empty until
 * the worker runs, so a single criar call owns both.
 */
public class CriarNFeContingencia {

    private static final Logger log = LoggerFactory.getLogger(CriarNFeContingencia.class);
    private final VendaRepository vendaRepository;
    private final NFeRepository repository;
    private boolean imprimir;
    private Venda venda;
    private NFe nota;
    private ConfiguracoesNfe config;
    private FormRotina rotina;

    /**
     * Dereferences venda to link the note to the sale's id, so venda must not be null here, even
     * though montar later checks it for null.
     */
    public CriarNFeContingencia(boolean imprimir, NFe nota, Venda venda, VendaRepository vendaRepository, NFeRepository repository) {
        this.imprimir = imprimir;
        this.venda = venda;
        this.nota = nota;
        this.nota.setVenda(venda.getId());
        this.nota.setUsuario(FormPrincipal.USUARIO_AUTENTICADO);
        this.vendaRepository = vendaRepository;
        this.repository = repository;
    }

    /**
     * Returns at once, because all work runs in doInBackground off the Swing event thread and
     * progress is shown through the FormRotina window. Failures never reach the caller: the
     * message is shown as a notice and logged.
     */
    public void criar() {
        SwingWorker worker = new SwingWorker<Void, Void>(){
            @Override
            protected Void doInBackground() {
                try {
                    log.info("Criando NFC-e de contingencia");
                    rotina = FormRotina.getInstancia();
                    rotina.exibir("Enviando NFC-e....");
                    if (!rotina.isVisible()) rotina.setVisible(true);

                    log.info("Montando nfe");
                    // Must run before CriarObjetoNFeContingencia.criar, because montar assigns the
                    // config field that the call below reads.
                    montar(repository);
                    log.info("NFe montada");
                    TEnviNFe enviNFe = CriarObjetoNFeContingencia.criar(nota, config);
                    log.info("XML montado");
                    // The serialized XML is stored as pending and the note is saved before
                    // transmission. The contingency note is therefore kept even if sending fails
                    // later.
                    NFeXmlGerado xmlPendente = new NFeXmlGerado();
                    String xmlNfePendente = XmlNfeUtil.objectToXml(enviNFe);
                    xmlPendente.setXml_pendente(xmlNfePendente);
                    nota.setXml(xmlPendente);
                    repository.salvar(nota);
                    log.info("NFe salva");
                    // Records the newly assigned NFC-e number on the sale once the note is saved,
                    // before transmission is attempted.
                    vendaRepository.atualizarUltimaNFCe(nota.getVenda(),nota.getNNF());
                    GerarNFCeContingencia.transmitir(imprimir, config, enviNFe, nota, rotina);
                    log.info("NFC-e de contingencia criada");

                } catch (Exception e) {
                    rotina.fechar();
                    NotifyManager.aviso(e.getMessage());
                    log.error("Erro ao criar NFC-e de contingencia", e);
                    return null;
                }finally {
                    rotina.fechar();
                    log.info("Fim da criação da NFC-e de contingencia");
                }
                return null;
            }
        };

        worker.execute();
    }


    /**
     * Fills the note in a fixed order. The contingency fields and the access key come first, then
     * preencheIde. That step must precede the recipient choice, because it sets indPres, which the
     * delivery branch tests. Items and payments come next, and totals are computed only after both
     * lists are complete.
     */
    private void montar(NFeRepository repository) throws Exception {
        config = ConfigNFCe.certPadrao();
        nota.setContingencia(true);
        nota.setVendedorDaNFCe(venda != null ? venda.getNomeVendedor() : "Vendedor Padrão");
        nota.setEmissao_online(false);
        // The false argument is passed through to RetornaNumeroNFCe. The number it returns drives
        // both the key and nNF.
        Integer numeroNFCe = RetornaNumeroNFCe.numero(repository, false);
        nota.setNNF(numeroNFCe);
        log.info("Numero da NFC-e: " + numeroNFCe);
        nota.setDelivery(venda.isDelivery());
        String cnpj = FormPrincipal.EMPRESA.getCnpj();
        LocalDateTime dataEmissao = LocalDateTime.now();
        nota.setDhEmi(dataEmissao);
        // The random code is left-padded to the 8 digits the key format needs. For example, 4321
        // becomes "00004321".
        String cnf = ChaveUtil.completarComZerosAEsquerda(String.valueOf(GeradorNumeroRandomico.numero()), 8);
        nota.setCNF(cnf);
        String modelo = DocumentoEnum.NFCE.getModelo();
        // preencheIde reassigns mod, serie, nNF, dhEmi, cNF and tpEmis from the same local values,
        // so those values are what end up in the note.
        nota.setMod(numeroNFCe);
        int serie = FormPrincipal.EMPRESA.getConfigNFCe().serieNFCe();
        nota.setSerie(serie);
        // Emission type 9 is used for the key and for tpEmis. The contingency time is the same as
        // the emission time, and the justification text is fixed.
        String tipoEmissao = "9";
        nota.setTpEmis(9);
        nota.setDhCont(dataEmissao);
        nota.setXJust("SEM INTERNET OU COMUNICACAO COM O SERVIDOR DA SEFAZ");

        ChaveUtil chaveUtil = new ChaveUtil(config.getEstado(),
                cnpj,
                modelo,
                serie,
                numeroNFCe,
                tipoEmissao,
                cnf, dataEmissao);
        String chave = chaveUtil.getChaveNF(); //Contem as letras "NFe" "COD UF" + "aamm" + "CNPJ" + "Modelo" + "Serie" + "Numero" + "Tipo de Emissao" + "Codigo Numerico" + "Digito Verificador da Chave".
        // Strips the "NFe" prefix so only the numeric key is stored. The check digit is kept
        // separately, both as text (digVal) and as an integer (cDV).
        nota.setChave(chave.replace("NFe", ""));
        String cdv = chaveUtil.getDigitoVerificador();
        nota.setDigVal(cdv);
        nota.setCDV(Integer.parseInt(cdv));
        nota.setVersao("4.00");
        preencheIde(config, cnf, numeroNFCe, tipoEmissao, modelo, serie, cdv, dataEmissao);
        preencheEmitente(config, cnpj);
        // Picks the recipient in priority order. A registered customer on the sale wins. Next
        // comes a delivery sale with indPres 4, which gets generated recipient data plus any name
        // and document typed at the sale. Last, an identified sale with a valid document is filled
        // by identificarDest. Otherwise the note has no recipient.
        if (venda.getCliente() != null) {
            preencheDestinatario(venda, config);
        } else if (nota.isDelivery() && nota.getIndPres() == 4) {
            GeradorDeDestinatarioNFe.popular(nota);
            if (venda.getIdentificadoNFCe()) {
                if (StringUtils.isNotBlank(venda.getClienteVenda().getNome())) {
                    if (config.getAmbiente().equals(AmbienteEnum.HOMOLOGACAO)) {
                        nota.setDest_xNome("NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL");
                    } else {
                        nota.setDest_xNome(venda.getClienteVenda().getNome());
                    }
                }
                // A document longer than 11 characters is treated as a CNPJ. A 14-digit CNPJ goes
                // to Dest_CNPJ, while an 11-digit CPF or a null value goes to Dest_CPF.
                if (venda.getClienteVenda().getCpfCnpj() != null
                        && venda.getClienteVenda().getCpfCnpj().length() > 11) {
                    nota.setDest_CNPJ(venda.getClienteVenda().getCpfCnpj());
                } else {
                    nota.setDest_CPF(venda.getClienteVenda().getCpfCnpj());
                }
            }
        } else if (venda.getIdentificadoNFCe() && venda.docValido()) identificarDest(config);
        if (FormPrincipal.CONFIGURACAO_NFE.isGerar_nfce_so_de_item_fiscal()) {
            log.info("Gerando NFC-e somente de itens fiscais");
            // An AtomicInteger is used because the lambda cannot change a local int. It numbers
            // only the items that pass the fiscal filter. With items fiscal, non-fiscal, fiscal,
            // the numbers are 1 and 2, with no gap.
            AtomicInteger i = new AtomicInteger();
            venda.getProdutos().stream()
                    .filter(item -> item.getProduto().getFiscal())
                    .forEach(item-> {
                        i.getAndIncrement();
                        NFeItem nFeItem = ProdNFeUtil.criarNFeItem(item, config.getAmbiente()
                                        .equals(AmbienteEnum.HOMOLOGACAO),
                                i.get());

                        nFeItem.setNfe(nota);
                        nFeItem.setNumero(i.get());
                        nota.getItens().add(nFeItem);
                    });

            // When the fiscal-only filter leaves no items, the note is rejected. The exception
            // reaches the worker's catch and is shown to the user.
            if (Optional.of(nota.getItens()).orElse(Collections.emptyList()).isEmpty()) {
                throw new Exception("Nenhum item fiscal encontrado para gerar a NFC-e");
            }
        } else {
            log.info("Gerando NFC-e de todos os itens");
            venda.getProdutos().forEach(item-> {
                NFeItem nFeItem = ProdNFeUtil.criarNFeItem(item, config.getAmbiente()
                        .equals(AmbienteEnum.HOMOLOGACAO));

                nFeItem.setNfe(nota);
                nota.getItens().add(nFeItem);
            });
        }
        // Starts a fresh payment list, so each call builds payments only from this sale's entries,
        // one NFePagamento per VendaPagamento.
        nota.setPagamentos(new ArrayList<>());
        venda.getVendaPagamentoList().forEach((vp)-> nota.getPagamentos().add(preenchePag(vp)));
        nota.setVTroco(venda.getTroco());
        // Totals are computed only after items, payments and change are set. Complementary info
        // and the order password are added afterwards.
        NFeCalcularTotais.calcular(nota);
        nota.popularRespTecnico();
        NFeCriarInfCompl.criar(nota);
        if (venda.getSenhaPedido() > 0) nota.setSenhaPedido(venda.getSenhaPedido());
        nota.informarObservacaoDeVenda(venda);
    }


    /**
     * Writes the identification group. The natureza, finality, consumer-final, print type and
     * process version values are fixed.
     */
    private void preencheIde(ConfiguracoesNfe config, String cnf, Integer numeroNFCe, String tipoEmissao, String modelo, int serie, String cDv, LocalDateTime dataEmissao) throws NfeException {
        nota.setCNF(cnf);
        nota.setCUF(Integer.parseInt(config.getEstado().getCodigoUF()));
        nota.setNatOpe("NOTA FISCAL CONSUMIDOR ELETRONICA");
        nota.setMod(Integer.parseInt(modelo));
        nota.setSerie(serie);
        nota.setNNF(numeroNFCe);
        nota.setDhEmi(dataEmissao);
        nota.setTpNF(1);
        nota.setIdDest(1);
        nota.setCMunFG(FormPrincipal.EMPRESA.getCidade().codigoMunicipio());
        nota.setTpImp(4);
        nota.setTpEmis(Integer.parseInt(tipoEmissao));
        nota.setCDV(Integer.parseInt(cDv));
        nota.setTpAmb(Integer.parseInt(config.getAmbiente().getCodigo()));
        nota.setFinNFe(1);
        nota.setIndFinal(1);
        nota.setProcEmi(0);
        nota.setVerProc("1.0");

        // indPres 4 (delivery) is used only when the delivery-mode setting is on and the sale is a
        // delivery, and it also marks the note as delivery. Every other case gets 1 (in person).
        if (FormPrincipal.CONFIGURACAO_NFE.isNfceGerarModoDelivery()) {
            if (venda != null && venda.isDelivery()) {
                nota.setDelivery(true);
                nota.setIndPres(4);
                nota.setIndIntermed_Opc(0);
            } else {
                nota.setIndPres(1);
            }
        } else {
            nota.setIndPres(1);
        }
    }

    /**
     * Copies the issuer from the logged-in company. The UF comes from the certificate config's
     * state, and the city name has its accents removed.
     */
    private void preencheEmitente(ConfiguracoesNfe config, String cnpj) {
        Empresa emitente = FormPrincipal.EMPRESA;

        nota.setEmit_xFant(emitente.getNomeFantasia());
        nota.setEmit_xNome(emitente.getRazaoSocial());
        nota.setEmit_CNPJ(emitente.getCnpj());
        nota.setEmit_xLgr(emitente.getLogradouro());
        nota.setEmit_nro(emitente.getNumero());
        nota.setEmit_xCpl(emitente.getBairro());
        nota.setEmit_xBairro(emitente.getBairro());
        nota.setEmit_cMun(emitente.getCidade().codigoMunicipio());
        nota.setEmit_xMun(NormalizadorDeString.removerAcentos(emitente.getCidade().getNome()));
        nota.setEmit_UF(config.getEstado().toString());
        nota.setEmit_CEP(emitente.getCep());
        nota.setEmit_cPais("1058");
        nota.setEmit_xPais("Brasil");
        nota.setEmit_fone(emitente.getTelefone());
        nota.setEmit_IE(emitente.getIe());
        nota.setEmit_CRT(emitente.getCrt().getCodigo());
    }

    /**
     * Fills the recipient from the registered customer. Legal-entity customers use the CNPJ field
     * and all others use the CPF field. A state registration is set only for ICMS contributors,
     * who also get indIEDest "1"; everyone else gets "9".
     */
    private void preencheDestinatario(Venda venda, ConfiguracoesNfe config) {
        Cliente cliente = venda.getCliente();
        nota.setDestIdentificado(true);
        nota.setCom_cliente(true);
        if (cliente.getTipoPessoa().equals(TipoPessoa.JURIDICA)) {
            nota.setDest_CNPJ(cliente.getCpfCnpj());
        } else {
            nota.setDest_CPF(cliente.getCpfCnpj());
        }
        if (cliente.getContribuinteIcms()) {
            nota.setDest_IE(cliente.getRgIe());
        }

        // In the homologation environment, the real name is replaced by the fixed no-fiscal-value
        // text.
        if (config.getAmbiente().equals(AmbienteEnum.HOMOLOGACAO)) {
            nota.setDest_xNome("NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL");
        } else {
            nota.setDest_xNome(cliente.getNomeFantasia());
        }
        nota.setDest_xLgr(cliente.getEnderecoRua());
        nota.setDest_nro(StringUtils.isNotEmpty(nota.getDest_nro()) ? nota.getDest_nro() : "0");
        nota.setDest_xBairro(cliente.getEnderecoBairro());
        nota.setDest_xCpl(cliente.getEnderecoBairro());
        // A customer without a city falls back to the company's city code, name and state.
        if (cliente.getCidade() == null) {
            nota.setDest_cMun(FormPrincipal.EMPRESA.getCidade().codigoMunicipio());
            nota.setDest_xMun(NormalizadorDeString.removerAcentos(FormPrincipal.EMPRESA.getCidade().getNome()));
            nota.setDest_UF(FormPrincipal.EMPRESA.getCidade().getEstado().getSigla());
        } else {
            nota.setDest_cMun(cliente.getCidade().codigoMunicipio());
            nota.setDest_xMun(NormalizadorDeString.removerAcentos(
                    NormalizadorDeString.removerAcentos(cliente.getCidade().getNome())));
            nota.setDest_UF(cliente.getCidade().getEstado().getSigla());
        }
        nota.setDest_CEP(cliente.getEnderecoCep());
        nota.setDest_cPais("1058");
        nota.setDest_xPais("Brasil");
        nota.setDest_fone(cliente.getTelefone());
        nota.setDest_eMail(cliente.getEmail());

        nota.setDest_eMail(cliente.getEmail());
        if (cliente.getContribuinteIcms()) {
            nota.setDest_indIEDest("1");
        } else {
            nota.setDest_indIEDest("9");
        }
    }

    /**
     * Identifies a walk-in consumer from the name and document typed at the sale, with no address.
     * indIEDest is always "9" (non-contributor).
     */
    private void identificarDest(ConfiguracoesNfe config) {
        nota.setDestIdentificado(true);
        if (config.getAmbiente().equals(AmbienteEnum.HOMOLOGACAO)) {
            nota.setDest_xNome("NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL");
        } else {
            nota.setDest_xNome(venda.getClienteVenda().getNome());
        }
        if (venda.getClienteVenda().getCpfCnpj() != null
                && venda.getClienteVenda().getCpfCnpj().length() > 11) {
            nota.setDest_CNPJ(venda.getClienteVenda().getCpfCnpj());
        } else {
            nota.setDest_CPF(venda.getClienteVenda().getCpfCnpj());
        }
        nota.setDest_indIEDest("9");
    }


    /**
     * Converts one sale payment into a note payment. Both tPag and xPag come from the payment
     * type's NFe form, and tpIntegra is "1" when the payment went through TEF and "2" otherwise.
     */
    private NFePagamento preenchePag(VendaPagamento vp) {
        NFePagamento pag = new NFePagamento();
        pag.setNfe(nota);

        FormaPagamentoNFe forma = vp.getTipoPagamento().getFormaPagamento().getFormaNFe();
        pag.setXPag(String.valueOf(forma));
        pag.setTPag(forma.getCodigo());
        pag.setTpIntegra(vp.integradoTEF() ? "1" : "2");
        pag.setVPag(vp.getRecebido());
        pag.setTroco(vp.getTroco());
        pag.setCAut(vp.getCodigoAutorizacao());
        pag.setCnpj(vp.getTipoPagamento().getCnpjIntegrador());
        pag.setTBand(vp.getTefBandeira());
        return pag;
    }
}
