/*
 * Builds a consumer electronic invoice (NFC-e) from a sale and hands it on for transmission, doing
 * the work off the Swing event thread. criar starts a SwingWorker that shows the shared FormRotina
 * progress form and calls montar to fill the NFe entity. It then turns the entity into a TEnviNFe
 * object and its XML, saves the note with that pending XML, links the note number to the sale and
 * passes everything to TransmiteNFCe. montar reads the certificate configuration, the next number
 * and static state held by FormPrincipal (company, user, NFe settings, the station's pending
 * NFC-e). The fields nota, venda and config are shared by these steps, and config is only set once
 * montar runs.
 */
package com.galrinia.servico.nfe.emissao.normal;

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
import com.galrinia.util.CalculosUtils;
import com.galrinia.util.NormalizadorDeString;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Window;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingWorker;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fields are filled step by step by montar and its helpers, and criar's worker reads them
 * afterwards.
 */
public class CriarNFe {
    private static final Logger log = LoggerFactory.getLogger(CriarNFe.class);
    private final VendaRepository vendaRepository;

    private boolean imprimir;
    private Venda venda;
    private NFe nota;
    /**
     * Set by montar from ConfigNFCe.certPadrao(); it stays null until then, so anything reading it
     * must run after montar.
     */
    private ConfiguracoesNfe config;
    /**
     * Taken from FormRotina.getInstancia() inside the worker and closed when the worker ends.
     */
    private FormRotina rotina;
    private Window window;
    private final NFeRepository repository;

    /**
     * Links the note to the sale id and to FormPrincipal.USUARIO_AUTENTICADO at once; venda and
     * nota must not be null because both are dereferenced here.
     */
    public CriarNFe(Window window,
                    boolean imprimir,
                    NFe nota,
                    Venda venda,
                    VendaRepository vendaRepository,
                    NFeRepository repository) {
        this.imprimir = imprimir;
        this.window = window;
        this.venda = venda;
        this.nota = nota;
        this.nota.setVenda(venda.getId());
        this.nota.setUsuario(FormPrincipal.USUARIO_AUTENTICADO);
        this.vendaRepository = vendaRepository;
        this.repository = repository;
    }

    public void criar() {
        // Building, saving and transmitting all run in doInBackground; criar returns right after
        // execute, before the note exists.
        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                try {
                    log.info("Criando NFC-e");

                    rotina = FormRotina.getInstancia();
                    rotina.exibir("Enviando NFC-e....");
                    // The form instance is shared, so it is made visible only when it is not
                    // already showing.
                    if (!rotina.isVisible()) {
                        rotina.setVisible(true);
                    }

                    // montar must come first: it sets config and fills nota, and
                    // CriarObjetoNFe.criar needs both.
                    montar(repository);
                    TEnviNFe enviNFe = CriarObjetoNFe.criar(nota, config);

                    /*Cria o XML da nota pendente*/
                    NFeXmlGerado xmlPendente = new NFeXmlGerado();
                    // The XML saved as pending is produced from the same enviNFe that is later
                    // passed to TransmiteNFCe.
                    String xmlNfePendente = XmlNfeUtil.objectToXml(enviNFe);
                    xmlPendente.setXml_pendente(xmlNfePendente);
                    nota.setXml(xmlPendente);

                    log.info("NFC-e criada com sucesso");
                    /*Salva as informações*/
                    repository.salvar(nota);
                    // Records the new note number on the sale, using the sale id set in the
                    // constructor.
                    vendaRepository.atualizarUltimaNFCe(nota.getVenda(), nota.getNNF());

                    // When the station pending check is enabled, a pending NFC-e remembered in
                    // FormPrincipal is removed once the new note is saved, and the static is
                    // cleared so it is not handled twice.
                    if (FormPrincipal.CONFIGURACAO_NFE.getValidarNFCePendenteEstacao()
                        && FormPrincipal.NFCE_PENDENTE != null) {
                        // Only another sale loses its link: this one was just linked to the new note.
                        if (!Objects.equals(FormPrincipal.NFCE_PENDENTE.getVenda(), nota.getVenda())) {
                            vendaRepository.limparUltimaNFCe(FormPrincipal.NFCE_PENDENTE.getVenda());
                        }
                        repository.remover(FormPrincipal.NFCE_PENDENTE);
                        FormPrincipal.NFCE_PENDENTE = null;
                    }
                    log.info("Enviando NFC-e para SEFAZ");
                    TransmiteNFCe.transmitirParaSefaz(window, imprimir, config, enviNFe, nota, rotina);
                } catch (Exception e) {
                    rotina.fechar();
                    NotifyManager.aviso(window, e.getMessage());
                    log.error("Erro ao criar NFC-e", e);
                } finally {
                    rotina.fechar();
                }
                return null;
            }
        };
        worker.execute();
    }

    /**
     * Order matters: config first, because the key and ide need its state and environment, then
     * number, key and ide, then emitter and recipient, then items and payments, and totals last
     * because the change check reads vNF.
     */
    private void montar(NFeRepository repository) throws Exception {
        config = ConfigNFCe.certPadrao();

        // The same number goes into the note and into the access key, so the key matches nNF.
        Integer numeroNFCe = RetornaNumeroNFCe.numero(repository, false);
        nota.setNNF(numeroNFCe);

        nota.setDelivery(venda.isDelivery());//se a venda for delivery

        nota.setVendedorDaNFCe(venda != null ? venda.getNomeVendedor() : "Vendedor Padrão");

        String cnpj = FormPrincipal.EMPRESA.getCnpj();
        LocalDateTime dataEmissao = LocalDateTime.now();
        nota.setDhEmi(dataEmissao);

        // cNF is a random number left-padded with zeros to 8 characters, e.g. 4821 becomes
        // "00004821"; the same value goes into the key and the ide.
        String cnf = ChaveUtil.completarComZerosAEsquerda(String.valueOf(GeradorNumeroRandomico.numero()), 8);
        nota.setCNF(cnf);

        String modelo = DocumentoEnum.NFCE.getModelo();
        nota.setMod(numeroNFCe);

        int serie = FormPrincipal.EMPRESA.getConfigNFCe().serieNFCe();
        nota.setSerie(serie);

        // The emission type is kept as the text "1" for ChaveUtil and as the int 1 on the note.
        String tipoEmissao = "1";
        nota.setTpEmis(1);

        //Cria Chave de Acesso.
        ChaveUtil chaveUtil = new ChaveUtil(config.getEstado(), cnpj, modelo, serie, numeroNFCe, tipoEmissao, cnf,
            dataEmissao);

        // The key from ChaveUtil carries the text "NFe"; only what is left after removing it is
        // stored as the note's key.
        String chave = chaveUtil.getChaveNF();
        nota.setChave(chave.replace("NFe", ""));

        // The check digit is stored both as text (digVal) and parsed to an int (cDV).
        String cdv = chaveUtil.getDigitoVerificador();
        nota.setDigVal(cdv);
        nota.setCDV(Integer.parseInt(cdv));

        //Versão do leiaute
        nota.setVersao("4.00");

        /*IDE da Nota*/
        preencheIde(config, cnf, numeroNFCe, tipoEmissao, modelo, serie,
            cdv, dataEmissao);

        /*Emitente*/
        preencheEmitente(config, cnpj);

        // identifica cliente
        if (venda.getCliente() != null) {
            // A registered client on the sale wins over every other way of identifying the buyer.
            preencheDestinatario(venda, config);
        } else if (nota.isDelivery() && nota.getIndPres() == 4) {
            GeradorDeDestinatarioNFe.popular(nota);

            // se identificado na NFC-e
            if (venda.getIdentificadoNFCe()) {
                if (StringUtils.isNotBlank(venda.getClienteVenda().getNome())) {
                    // In the homologation environment a fixed test notice replaces the buyer's
                    // name, as in the other recipient helpers.
                    if (config.getAmbiente().equals(AmbienteEnum.HOMOLOGACAO)) {
                        nota.setDest_xNome("NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL");
                    } else {
                        nota.setDest_xNome(venda.getClienteVenda().getNome());
                    }
                }
                // More than 11 characters is taken as a CNPJ, otherwise as a CPF: "12345678000190"
                // (14) goes to CNPJ, while "12345678901" (11) and null go to CPF.
                if (venda.getClienteVenda().getCpfCnpj() != null && venda.getClienteVenda().getCpfCnpj().length() > 11) {
                    nota.setDest_CNPJ(venda.getClienteVenda().getCpfCnpj());
                } else {
                    nota.setDest_CPF(venda.getClienteVenda().getCpfCnpj());
                }
            }
        } else {
            // se identificado na NFC-e
            if (venda.getIdentificadoNFCe() && venda.docValido()) {
                // With no client and no delivery case, the buyer is named only when the sale asks
                // for identification and its document passes docValido.
                identificarDest(config);
            }
        }

        if (FormPrincipal.CONFIGURACAO_NFE.isGerar_nfce_so_de_item_fiscal()) {
            log.info("Gerando NFC-e somente de itens fiscais");
            // The counter is an AtomicInteger because the lambda cannot change a local int; only
            // fiscal items are counted, so numbers have no gaps, e.g. items fiscal, non-fiscal,
            // fiscal get 1 and 2.
            AtomicInteger i = new AtomicInteger();
            venda.getProdutos()
                .stream()
                .filter(item -> item.getProduto().getFiscal())
                .forEach(item -> {
                    i.getAndIncrement();
                    NFeItem nFeItem = ProdNFeUtil.criarNFeItem(item,
                        config.getAmbiente().equals(AmbienteEnum.HOMOLOGACAO),
                        i.get());
                    nFeItem.setNfe(nota);
                    nFeItem.setNumero(i.get());
                    nota.getItens().add(nFeItem);
                });

            // Stops the emission with an exception when no item of the sale is fiscal, so no note
            // without items is saved.
            if (Optional.of(nota.getItens()).orElse(Collections.emptyList()).isEmpty()) {
                throw new Exception("Nenhum item fiscal encontrado para gerar a NFC-e");
            }
        } else {
            log.info("Gerando NFC-e de todos os itens");
            // In this branch ProdNFeUtil gets no item number and setNumero is not called here.
            venda.getProdutos().forEach(item -> {
                NFeItem nFeItem = ProdNFeUtil.criarNFeItem(item,
                    config.getAmbiente().equals(AmbienteEnum.HOMOLOGACAO));
                nFeItem.setNfe(nota);
                nota.getItens().add(nFeItem);
            });
        }

        // Replaces any existing payment list; each sale payment becomes one NFePagamento, in the
        // sale's order.
        nota.setPagamentos(new ArrayList<>());
        venda.getVendaPagamentoList().forEach(vp -> {
            nota.getPagamentos().add(preenchePag(vp));
        });
        // The sale's change is only a first value; it is replaced below when the payments exceed
        // the note total.
        nota.setVTroco(venda.getTroco());

        log.info("Calculando totais da NFC-e");
        // Totals must be computed after all items are added, because vNF is read right after.
        NFeCalcularTotais.calcular(nota);

        // Change is recomputed as the payment sum minus vNF: payments of 50.00 and 20.00 against a
        // vNF of 62.50 give 7.50. Otherwise the sale's value stays.
        if (CalculosUtils.isMaior(somarPagamentos(nota), nota.getICMS_Total_vNF())) {
            nota.setVTroco(somarPagamentos(nota).subtract(nota.getICMS_Total_vNF()));
        }

        //Responsavel Tecnico
        nota.popularRespTecnico();

        NFeCriarInfCompl.criar(nota);

        // The order password is copied only when positive; zero or less leaves the note's value as
        // it was.
        if (venda.getSenhaPedido() > 0) {
            nota.setSenhaPedido(venda.getSenhaPedido());
        }

        nota.informarObservacaoDeVenda(venda);
    }

    /**
     * Fills the ide group; cNF, series, nNF, dhEmi, tpEmis and cDV repeat values that montar
     * already set on the note.
     */
    private void preencheIde(ConfiguracoesNfe config, String cnf, Integer numeroNFCe, String tipoEmissao,
                             String modelo, int serie, String cDv, LocalDateTime dataEmissao) throws NfeException {
        nota.setCNF(cnf);
        // The state code is held as text by the configuration and parsed to an int for cUF.
        nota.setCUF(Integer.parseInt(config.getEstado().getCodigoUF()));
        nota.setNatOpe("NOTA FISCAL CONSUMIDOR ELETRONICA");
        nota.setMod(Integer.parseInt(modelo));
        nota.setSerie(serie);
        nota.setNNF(numeroNFCe);
        nota.setDhEmi(dataEmissao);
        nota.setTpNF(1);// 1 - saida
        nota.setIdDest(1);
        nota.setCMunFG(FormPrincipal.EMPRESA.getCidade().codigoMunicipio());
        nota.setTpImp(4); // danfe nfce
        nota.setTpEmis(Integer.parseInt(tipoEmissao));
        nota.setCDV(Integer.parseInt(cDv));
        // tpAmb follows the configuration's environment code, the same environment the recipient
        // helpers check for the test notice.
        nota.setTpAmb(Integer.parseInt(config.getAmbiente().getCodigo()));
        nota.setFinNFe(1);
        nota.setIndFinal(1);
        nota.setProcEmi(0);
        nota.setVerProc("1.0");
        // indPres is 4, with no intermediary, only when the NFe settings enable delivery mode and
        // the sale's nfceModoDelivery is true; every other case gives 1.
        if (FormPrincipal.CONFIGURACAO_NFE.isNfceGerarModoDelivery()) {
            if (venda != null && venda.nfceModoDelivery()) {
                nota.setDelivery(true); // define se a nota é uma entrega
                nota.setIndPres(4);// indica que a venda é emitida com operação não presencial - entregas, vendas online
                nota.setIndIntermed_Opc(0);// operação sem intermediador
            } else {
                nota.setIndPres(1);
            }
        } else {
            nota.setIndPres(1);// indica que a venda é realizada pessoalmente
        }
    }

    /**
     * Copies the issuer from FormPrincipal.EMPRESA; the UF comes from the configuration's state
     * rather than the company record, and the city name has its accents removed.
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
        // Country code and name are fixed values; the recipient uses the same pair.
        nota.setEmit_cPais("1058");
        nota.setEmit_xPais("Brasil");
        nota.setEmit_fone(emitente.getTelefone());
        nota.setEmit_IE(emitente.getIe());
        nota.setEmit_CRT(emitente.getCrt().getCodigo());
    }

    /**
     * Fills the recipient from the registered client and marks the note as having a client and an
     * identified recipient.
     */
    private void preencheDestinatario(Venda venda, ConfiguracoesNfe config) {
        Cliente cliente = venda.getCliente();

        nota.setCom_cliente(true);
        nota.setDestIdentificado(true);
        // Legal entities send CNPJ; any other person type sends CPF from the same cpfCnpj field.
        if (cliente.getTipoPessoa().equals(TipoPessoa.JURIDICA)) {
            nota.setDest_CNPJ(cliente.getCpfCnpj());
        } else {
            nota.setDest_CPF(cliente.getCpfCnpj());
        }
        if (config.getAmbiente().equals(AmbienteEnum.HOMOLOGACAO)) {
            nota.setDest_xNome("NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL");
        } else {
            nota.setDest_xNome(NormalizadorDeString.removerAcentos(cliente.nomeClienteNFe()));
        }

        nota.setDest_xLgr(NormalizadorDeString.removerAcentos(cliente.getEnderecoRua()));
        nota.setDest_nro(cliente.getEnderecoNumero());
        nota.setDest_xBairro(NormalizadorDeString.removerAcentos(cliente.getEnderecoBairro()));
        nota.setDest_xCpl(NormalizadorDeString.removerAcentos(cliente.getEnderecoBairro()));

        // A client without a city falls back to the company's city for municipality code, name and
        // UF.
        if (cliente.getCidade() == null) {
            nota.setDest_cMun(FormPrincipal.EMPRESA.getCidade().codigoMunicipio());
            nota.setDest_xMun(NormalizadorDeString.removerAcentos(FormPrincipal.EMPRESA.getCidade().getNome()));
            nota.setDest_UF(FormPrincipal.EMPRESA.getCidade().getEstado().getSigla());
        } else {
            nota.setDest_cMun(cliente.getCidade().codigoMunicipio());
            nota.setDest_xMun(NormalizadorDeString.removerAcentos(cliente.getCidade().getNome()));
            nota.setDest_UF(cliente.getCidade().getEstado().getSigla());
        }
        nota.setDest_CEP(cliente.getEnderecoCep());
        nota.setDest_cPais("1058");
        nota.setDest_xPais("Brasil");
        nota.setDest_fone(cliente.getTelefone());
        nota.setDest_eMail(cliente.getEmail());
        nota.setDest_eMail(cliente.getEmail());

        // An ICMS taxpayer who is not exempt gives indIEDest "1" with the client's IE, an exempt
        // taxpayer gives "2" without IE, and a non-taxpayer gives "9".
        if (cliente.getContribuinteIcms() && !cliente.getIsento()) {
            nota.setDest_IE(cliente.getRgIe());
            nota.setDest_indIEDest("1");
        } else if (cliente.getContribuinteIcms() && cliente.getIsento()) {
            nota.setDest_indIEDest("2");
        } else {
            nota.setDest_indIEDest("9");
        }
    }

    /**
     * Identifies a buyer who is not a registered client from the sale's clienteVenda, using only
     * name and document; no address is filled and indIEDest is always "9".
     */
    private void identificarDest(ConfiguracoesNfe config) {
        nota.setDestIdentificado(true);
        if (config.getAmbiente().equals(AmbienteEnum.HOMOLOGACAO)) {
            nota.setDest_xNome("NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL");
        } else {
            nota.setDest_xNome(venda.getClienteVenda().getNome());
        }
        if (venda.getClienteVenda().getCpfCnpj() != null && venda.getClienteVenda().getCpfCnpj().length() > 11) {
            nota.setDest_CNPJ(venda.getClienteVenda().getCpfCnpj());
        } else {
            nota.setDest_CPF(venda.getClienteVenda().getCpfCnpj());
        }
        nota.setDest_indIEDest("9");
    }

    /**
     * Maps one sale payment: the NFe payment form gives both the xPag text (its string form) and
     * the tPag code, and tpIntegra is "1" for TEF-integrated payments and "2" otherwise.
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

    /**
     * Adds vPag of every payment; an empty list gives zero, so the change is not recomputed.
     */
    private BigDecimal somarPagamentos(NFe nota) {
        BigDecimal total = BigDecimal.ZERO;
        for (NFePagamento pagamento : nota.getPagamentos()) {
            total = total.add(pagamento.getVPag());
        }
        return total;
    }
}
