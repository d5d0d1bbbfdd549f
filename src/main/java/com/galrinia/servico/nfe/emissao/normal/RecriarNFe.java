/*
 * Rebuilds an NFC-e for a sale with a new number, random code, access key and emission time, then
 * saves it and sends it to SEFAZ. criar runs the work on a SwingWorker thread: it shows the
 * progress form, calls montar, saves the note through NFeRepository, builds the TEnviNFe with
 * CriarObjetoNFe and hands it to TransmiteNFCe. montar fills the note in a fixed order:
 * identification, issuer, recipient, items, discount split, payments, totals and change. The
 * config field is set only inside montar, so montar must run before anything that reads it.
 */
package com.galrinia.servico.nfe.emissao.normal;

import br.com.swconsultoria.nfe.dom.ConfiguracoesNfe;
import br.com.swconsultoria.nfe.dom.enuns.AmbienteEnum;
import br.com.swconsultoria.nfe.dom.enuns.DocumentoEnum;
import br.com.swconsultoria.nfe.exception.NfeException;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TEnviNFe;
import br.com.swconsultoria.nfe.util.ChaveUtil;

import com.galrinia.enuns.TipoPessoa;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.modelo.Cliente;
import com.galrinia.modelo.Empresa;
import com.galrinia.modelo.NFe;
import com.galrinia.modelo.NFeItem;
import com.galrinia.modelo.NFePagamento;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaPagamento;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.servico.empresa.RetornaNumeroNFCe;
import com.galrinia.servico.nfe.config.ConfigNFCe;
import com.galrinia.servico.nfe.item.NFeCriarInfCompl;
import com.galrinia.servico.nfe.item.ProdNFeUtil;
import com.galrinia.servico.nfe.totais.NFeCalcularTotais;
import com.galrinia.servico.nfe.util.GeradorNumeroRandomico;
import com.galrinia.servico.rateio.descontoacrescimo.NFeRateioDescOutro;
import com.galrinia.util.CalculosUtils;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.NormalizadorDeString;

import java.awt.Window;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecriarNFe {

    private static final Logger log = LoggerFactory.getLogger(RecriarNFe.class);
    private Window window;
    private Venda venda;
    /**
     * The note being rebuilt; the constructor, montar and every helper change this same object in
     * place.
     */
    private NFe nota;
    /**
     * Null until montar assigns the default certificate configuration; criar reads it after montar
     * returns.
     */
    private ConfiguracoesNfe config;
    /**
     * Progress form taken from FormRotina on the worker thread and closed in the finally block.
     */
    private FormRotina rotina;

    /**
     * Links the note to the sale id and the logged-in user; venda must be non-null because getId
     * is called on it.
     */
    public RecriarNFe(Window window, NFe nota, Venda venda) {
        this.window = window;
        this.venda = venda;
        this.nota = nota;
        this.nota.setVenda(venda.getId());
        this.nota.setUsuario(FormPrincipal.USUARIO_AUTENTICADO);
    }

    /**
     * Returns at once, because the work runs on a background thread; errors are logged and shown
     * in a message, never thrown to the caller.
     */
    public void criar() {
        SwingWorker worker = new SwingWorker() {

            @Override
            protected Object doInBackground() {
                try {
                    log.info("Recriando NFC-e");
                    rotina = FormRotina.getInstancia();
                    rotina.exibir("Enviando NFC-e....");
                    if (!rotina.isVisible()) {
                        rotina.setVisible(true);
                    }
                    NFeRepository repository = new NFeRepository();
                    // Must come before salvar and CriarObjetoNFe, since it fills the note and
                    // assigns config.
                    montar(repository);
                    log.info("NFC-e montada");
                    repository.salvar(nota);
                    log.info("NFC-e salva");
                    TEnviNFe enviNFe = CriarObjetoNFe.criar(nota, config);
                    log.info("Enviando NFC-e");
                    TransmiteNFCe.transmitirParaSefaz(window, false, config, enviNFe, nota, rotina);
                    log.info("NFC-e enviada");
                } catch (Exception e) {
                    log.error("Erro ao recriar NFC-e", e);
                    rotina.fechar();
                    MensagemUtil.mensagemGrande(e.getMessage());
                    e.printStackTrace();
                } finally {
                    log.info("Fechando rotina");
                    rotina.fechar();
                }

                return null;
            }
        };

        worker.execute();

    }

    /**
     * Fills every field the XML needs before the note is saved; it throws when fiscal-only mode
     * finds no fiscal item, which stops criar before anything is saved.
     */
    private void montar(NFeRepository repository) throws Exception {
        config = ConfigNFCe.certPadrao();
        Integer numeroNFCe = RetornaNumeroNFCe.numero(repository, false).intValue();
        nota.setNNF(numeroNFCe);
        // Uses the seller name of the sale, or a fixed default label when venda is null.
        nota.setVendedorDaNFCe(venda != null ? venda.getNomeVendedor() : "Vendedor Padrão");
        String cnpj = FormPrincipal.EMPRESA.getCnpj();
        LocalDateTime dataEmissao = LocalDateTime.now();
        nota.setDhEmi(dataEmissao);
        // Pads the random number with zeros to 8 digits, e.g. 4521 becomes "00004521".
        String cnf = ChaveUtil.completarComZerosAEsquerda(String.valueOf(GeradorNumeroRandomico.numero()), 8);
        nota.setCNF(cnf);

        String modelo = DocumentoEnum.NFCE.getModelo();
        nota.setMod(numeroNFCe);

        int serie = FormPrincipal.EMPRESA.getConfigNFCe().serieNFCe();
        nota.setSerie(serie);

        String tipoEmissao = "1";
        nota.setTpEmis(1);

        // The key is built from the same state, CNPJ, model, series, number, emission type, cNF
        // and date that are written to the note, so the key and the ide fields match.
        ChaveUtil chaveUtil = new ChaveUtil(config.getEstado(), cnpj, modelo, serie, numeroNFCe, tipoEmissao, cnf, dataEmissao);
        String chave = chaveUtil.getChaveNF();
        // Any "NFe" text is removed from the key string, so only the key itself is stored.
        nota.setChave(chave.replace("NFe", ""));

        // The check digit is stored twice, as text in digVal and as a number in cDV.
        String cdv = chaveUtil.getDigitoVerificador();
        nota.setDigVal(cdv);
        nota.setCDV(Integer.parseInt(cdv));

        nota.setVersao("4.00");
        // Sets cNF, series, nNF, dhEmi, tpEmis and cDV again with the same values and sets mod
        // from the model code.
        preencheIde(config, cnf, numeroNFCe, tipoEmissao, modelo, serie, cdv, dataEmissao);
        preencheEmitente(config, cnpj);
        // A registered client gets full recipient data; without one, a sale flagged as identified
        // gets only a name and CPF/CNPJ from clienteVenda; otherwise the note has no recipient.
        if (venda.getCliente() != null) {
            preencheDestinatario(venda, config);
        } else {
            if (venda.getIdentificadoNFCe()) {
                identificarDest(config);
            }
        }

        if (FormPrincipal.CONFIGURACAO_NFE.isGerar_nfce_so_de_item_fiscal()) {
            log.info("Gerando NFC-e somente de itens fiscais");
            // Counter for the lambda: a fiscal-only note numbers only fiscal items from 1 in a
            // row, e.g. fiscal, non-fiscal, fiscal gives items 1 and 2.
            AtomicInteger i = new AtomicInteger();
            venda.getProdutos().stream().filter(item -> item.getProduto().getFiscal()).
                    forEach(item -> {
                        i.getAndIncrement();
                        NFeItem nFeItem = ProdNFeUtil.criarNFeItem(item, config.getAmbiente().equals(AmbienteEnum.HOMOLOGACAO), i.get());
                        nFeItem.setNfe(nota);
                        nFeItem.setNumero(i.get());
                        nota.getItens().add(nFeItem);
                    });

            // Stops the rebuild when the filter left no item.
            if (Optional.of(nota.getItens()).orElse(Collections.emptyList()).isEmpty()) {
                throw new Exception("Nenhum item fiscal encontrado para gerar a NFC-e");
            }

        } else {
            log.info("Gerando NFC-e de todos os itens");
            venda.getProdutos().forEach(item -> {
                NFeItem nFeItem = ProdNFeUtil.criarNFeItem(item, config.getAmbiente().equals(AmbienteEnum.HOMOLOGACAO));
                nFeItem.setNfe(nota);
                nota.getItens().add(nFeItem);
            });
        }
        // Spreads the sale discount over the items already added to the note.
        NFeRateioDescOutro.aplicar(nota.getItens(), venda.getValorDesconto());
        // Replaces the list, so payments already on the note are dropped before the sale's
        // payments are copied.
        nota.setPagamentos(new ArrayList<>());
        venda.getVendaPagamentoList().forEach(vp -> {
            nota.getPagamentos().add(preenchePag(vp));
        });

        nota.setVTroco(venda.getTroco());
        NFeCalcularTotais.calcular(nota);

        // Must follow calcular, which sets vNF; when payments exceed vNF, the change becomes their
        // difference, e.g. paid 100.00 against 87.50 gives change 12.50.
        if (CalculosUtils.isMaior(somarPagamentos(nota), nota.getICMS_Total_vNF())) {
            nota.setVTroco(somarPagamentos(nota).subtract(nota.getICMS_Total_vNF()));
        }

        nota.popularRespTecnico();

        NFeCriarInfCompl.criar(nota);
        nota.informarObservacaoDeVenda(venda);
    }

    /**
     * Adds vPag over all payments; an empty list gives zero.
     */
    private BigDecimal somarPagamentos(NFe nota) {
        BigDecimal total = BigDecimal.ZERO;
        for (NFePagamento pagamento : nota.getPagamentos()) {
            total = total.add(pagamento.getVPag());
        }
        return total;
    }

    /**
     * Fixed NF-e codes: tpNF 1 (outgoing), idDest 1 (internal operation), tpImp 4 (NFC-e DANFE),
     * finNFe 1 (normal) and indFinal 1 (final consumer); cUF and tpAmb are parsed from the
     * configured state and environment codes.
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

        nota.setProcEmi(0); //Aplicativo contribuinte
        nota.setVerProc("1.0");

    }

    /**
     * Copies the issuer from the logged-in company and strips accents from its text fields; the UF
     * comes from the configured state, and 1058 is the country code for Brazil.
     */
    private void preencheEmitente(ConfiguracoesNfe config, String cnpj) {
        Empresa emitente = FormPrincipal.EMPRESA;
        nota.setEmit_xFant(NormalizadorDeString.removerAcentos(emitente.getNomeFantasia()));
        nota.setEmit_xNome(NormalizadorDeString.removerAcentos(emitente.getRazaoSocial()));
        nota.setEmit_CNPJ(emitente.getCnpj());
        nota.setEmit_xLgr(NormalizadorDeString.removerAcentos(emitente.getLogradouro()));
        nota.setEmit_nro(emitente.getNumero());
        nota.setEmit_xCpl(NormalizadorDeString.removerAcentos(emitente.getBairro()));
        nota.setEmit_xBairro(NormalizadorDeString.removerAcentos(emitente.getBairro()));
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
     * A legal-entity client fills CNPJ and any other client fills CPF; in the homologation
     * environment the name is replaced by the fixed no-fiscal-value text.
     */
    private void preencheDestinatario(Venda venda, ConfiguracoesNfe config) {
        Cliente cliente = venda.getCliente();
        nota.setDestIdentificado(true);
        if (cliente.getTipoPessoa().equals(TipoPessoa.JURIDICA)) {
            nota.setDest_CNPJ(cliente.getCpfCnpj());
        } else {
            nota.setDest_CPF(cliente.getCpfCnpj());
        }
        if (config.getAmbiente().equals(AmbienteEnum.HOMOLOGACAO)) {
            nota.setDest_xNome("NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL");
        } else {
            nota.setDest_xNome(cliente.getNomeFantasia());
        }
        nota.setDest_xLgr(cliente.getEnderecoRua());
        nota.setDest_nro(cliente.getEnderecoNumero());
        nota.setDest_xBairro(cliente.getEnderecoBairro());
        nota.setDest_xCpl(cliente.getEnderecoBairro());
        nota.setDest_cMun(cliente.getCidade().codigoMunicipio());
        nota.setDest_xMun(cliente.getCidade().getNome());
        nota.setDest_UF(cliente.getCidade().getEstado().getSigla());
        nota.setDest_CEP(cliente.getEnderecoCep());
        nota.setDest_cPais("1058");
        nota.setDest_xPais("Brasil");
        nota.setDest_fone(cliente.getTelefone());
        nota.setDest_eMail(cliente.getEmail());
        nota.setDest_eMail(cliente.getEmail());

        // indIEDest is 1 with the IE for a non-exempt ICMS contributor, 2 for an exempt
        // contributor and 9 for anyone else.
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
     * Marks the recipient as identified using only the name and document typed for the sale.
     */
    private void identificarDest(ConfiguracoesNfe config) {
        nota.setDestIdentificado(true);
        if (config.getAmbiente().equals(AmbienteEnum.HOMOLOGACAO)) {
            nota.setDest_xNome("NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL");
        } else {
            nota.setDest_xNome(venda.getClienteVenda().getNome());
        }

        // A document longer than 11 characters is taken as a CNPJ; a shorter or null document goes
        // to CPF.
        if (venda.getClienteVenda().getCpfCnpj() != null && venda.getClienteVenda().getCpfCnpj().length() > 11) {
            nota.setDest_CNPJ(venda.getClienteVenda().getCpfCnpj());
        } else {
            nota.setDest_CPF(venda.getClienteVenda().getCpfCnpj());
        }
    }

    /**
     * Maps one sale payment to a note payment; tpIntegra is "1" when the payment type has TEF
     * active and "2" otherwise, and vPag is the amount received.
     */
    private NFePagamento preenchePag(VendaPagamento vp) {
        NFePagamento pag = new NFePagamento();
        pag.setNfe(nota);
        pag.setTpIntegra(vp.getTipoPagamento().getVendaAtivarTef() ? "1" : "2");
        pag.setTPag(vp.getTipoPagamento().getFormaPagamento().getFormaNFe().getCodigo());
        pag.setVPag(vp.getRecebido());
        pag.setTroco(vp.getTroco());
        pag.setCAut(vp.getCodigoAutorizacao());
        pag.setCnpj(vp.getTipoPagamento().getCnpjIntegrador());
        pag.setTBand(vp.getTipoPagamento().getBandeira());
        return pag;
    }
}
