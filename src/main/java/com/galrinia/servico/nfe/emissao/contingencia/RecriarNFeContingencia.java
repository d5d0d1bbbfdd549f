/*
 * Rebuilds a sale's NFC-e as an offline contingency note, numbers it, saves it and sends it, all
 * on a background thread. The constructor links the note to the sale and the logged-in user.
 * criar() runs montar(), which fills every field of the shared nota from the sale, the company and
 * the default certificate config, then saves the note and hands it on to be built and transmitted.
 * The helper methods run in a fixed order and each writes straight into nota.
 */
package com.galrinia.servico.nfe.emissao.contingencia;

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
import com.galrinia.servico.nfe.item.ProdNFeUtil;
import com.galrinia.servico.nfe.totais.NFeCalcularTotais;
import com.galrinia.servico.nfe.util.GeradorNumeroRandomico;
import com.galrinia.servico.rateio.descontoacrescimo.NFeRateioDescOutro;
import com.galrinia.util.MensagemUtil;

import java.time.LocalDateTime;
import java.util.ArrayList;

import javax.swing.SwingWorker;

public class RecriarNFeContingencia {

    private Venda venda;
    private NFe nota;
    private ConfiguracoesNfe config;
    private FormRotina rotina;

    /**
     * The sale must not be null, because its id is read here at once.
     */
    public RecriarNFeContingencia(NFe nota, Venda venda, FormRotina rotina) {
        this.rotina = rotina;
        this.venda = venda;
        this.nota = nota;
        this.nota.setVenda(venda.getId());
        this.nota.setUsuario(FormPrincipal.USUARIO_AUTENTICADO);
    }

    public void criar() {

        SwingWorker worker = new SwingWorker<Void, Void>() {

            @Override
            protected Void doInBackground() {
                // Any exception from building, saving or sending closes the progress window and
                // shows its message, so the worker always ends by returning null.
                try {

                    NFeRepository repository = new NFeRepository();

                    // criando objeto NFe
                    montar(repository);
                    // The note is saved before the send object is built, so if building or
                    // transmitting fails the saved note still remains.
                    repository.salvar(nota);

                    TEnviNFe enviNFe = CriarObjetoNFeContingencia.criar(nota, config);
                    GerarNFCeContingencia.transmitir(true, config, enviNFe, nota, rotina);

                } catch (Exception e) {
                    rotina.fechar();
                    MensagemUtil.mensagemGrande(e.getMessage());
                    e.printStackTrace();
                }
                return null;
            }
        };
        worker.execute();
    }

    private void montar(NFeRepository repository) throws Exception {

        // The config is kept in a field so that the helper methods and the send step in criar()
        // all use the same certificate settings.
        this.config = ConfigNFCe.certPadrao();
        nota.setContingencia(true);

        Integer numeroNFCe = RetornaNumeroNFCe.numero(repository, false).intValue();
        nota.setNNF(numeroNFCe);
        nota.setVendedorDaNFCe(venda != null ? venda.getNomeVendedor() : "Vendedor Padrão");
        String cnpj = FormPrincipal.EMPRESA.getCnpj();
        LocalDateTime dataEmissao = LocalDateTime.now();
        nota.setDhEmi(dataEmissao);

        // Gerando um código numérico aleatório com 8 dígitos
        String cnf = ChaveUtil.completarComZerosAEsquerda(String.valueOf(GeradorNumeroRandomico.numero()), 8);
        // The random number is left-padded to eight digits, so 4521 becomes "00004521".
        nota.setCNF(cnf);
        String modelo = DocumentoEnum.NFCE.getModelo();
        nota.setMod(numeroNFCe);
        int serie = FormPrincipal.EMPRESA.getConfigNFCe().serieNFCe();
        nota.setSerie(serie);

        // Contingencia
        String tipoEmissao = "9";
        // Emission type 9 is the contingency code used here, and it matches the "9" string passed
        // into the key.
        nota.setTpEmis(9);
        nota.setDhCont(dataEmissao);
        nota.setXJust("SEM INTERNET OU COMUNICACAO COM O SERVIDOR DA SEFAZ");

        // The access key is built from the state, CNPJ, model, series, number, emission type,
        // random code and emission time, so each of these must already have its final value.
        ChaveUtil chaveUtil = new ChaveUtil(config.getEstado(),
                cnpj, modelo, serie, numeroNFCe, tipoEmissao, cnf, dataEmissao);

        String chave = chaveUtil.getChaveNF();
        // Any "NFe" text is removed from the key, so a key returned as "NFe3519..." is stored as
        // "3519...".
        nota.setChave(chave.replace("NFe", ""));
        String cdv = chaveUtil.getDigitoVerificador();
        nota.setDigVal(cdv);
        // The check digit is kept both as text and as an int, and a non-numeric digit throws and
        // ends up in the worker's catch.
        nota.setCDV(Integer.parseInt(cdv));
        nota.setVersao("4.00");

        //IDE
        preencheIde(config, cnf, numeroNFCe, tipoEmissao, modelo, serie, cdv, dataEmissao);

        //Emitente
        preencheEmitente(config, cnpj);

        //Destinatario
        if (venda.getCliente() != null) {
            preencheDestinatario(venda, config);
        } else if (venda.getIdentificadoNFCe()) {
            identificarDest(config);
        }

        // Each sale product becomes an item linked back to this note, and the homologation flag
        // tells the item builder which environment applies.
        venda.getProdutos().forEach(item -> {
            NFeItem nFeItem = ProdNFeUtil.criarNFeItem(item, config.getAmbiente().equals(AmbienteEnum.HOMOLOGACAO));
            nFeItem.setNfe(nota);
            nota.getItens().add(nFeItem);
        });

        //Rateio de desconto
        NFeRateioDescOutro.aplicar(nota.getItens(), venda.getValorDesconto());

        // A fresh list replaces any earlier payments before one payment is added for each sale
        // payment.
        nota.setPagamentos(new ArrayList<>());
        venda.getVendaPagamentoList().forEach(vp -> nota.getPagamentos().add(preenchePag(vp)));
        // Valor troco
        nota.setVTroco(venda.getTroco());

        // Totals are worked out last, after the items, the discount split, the payments and the
        // change are all in place.
        NFeCalcularTotais.calcular(nota);
    }

    private void preencheIde(ConfiguracoesNfe config, String cnf, Integer numeroNFCe, String tipoEmissao, String modelo, int serie, String cDv, LocalDateTime dataEmissao) throws NfeException {
        nota.setCNF(cnf);
        // The UF code comes from the config as text and is turned into an int, and a non-numeric
        // code throws.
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
        // The environment code is taken from the certificate config, so the note follows that
        // config's environment.
        nota.setTpAmb(Integer.parseInt(config.getAmbiente().getCodigo()));
        nota.setFinNFe(1);
        nota.setIndFinal(1);
        nota.setProcEmi(0);
        nota.setVerProc("1.0");


    }

    private void preencheEmitente(ConfiguracoesNfe config, String cnpj) {

        // Every emitter field is read from the globally held company, not from the sale.
        Empresa emitente = FormPrincipal.EMPRESA;

        nota.setEmit_xFant(emitente.getNomeFantasia());
        nota.setEmit_xNome(emitente.getRazaoSocial());
        nota.setEmit_CNPJ(emitente.getCnpj());
        nota.setEmit_xLgr(emitente.getLogradouro());
        nota.setEmit_nro(emitente.getNumero());
        nota.setEmit_xCpl(emitente.getBairro());
        nota.setEmit_xBairro(emitente.getBairro());
        nota.setEmit_cMun(emitente.getCidade().codigoMunicipio());
        nota.setEmit_xMun(emitente.getCidade().getNome());
        nota.setEmit_UF(config.getEstado().toString());
        nota.setEmit_CEP(emitente.getCep());
        nota.setEmit_cPais("1058");
        nota.setEmit_xPais("Brasil");
        nota.setEmit_fone(emitente.getTelefone());
        nota.setEmit_IE(emitente.getIe());
        nota.setEmit_CRT(emitente.getCrt().getCodigo());
    }

    /**
     * Fills the recipient from the registered customer: the document field is chosen by person
     * type, the state registration is set only for ICMS contributors, and the indicator is "1" for
     * contributors and "9" for everyone else.
     */
    private void preencheDestinatario(Venda venda, ConfiguracoesNfe config) {
        Cliente cliente = venda.getCliente();

        nota.setDestIdentificado(true);

        if (cliente.getTipoPessoa().equals(TipoPessoa.JURIDICA)) {
            nota.setDest_CNPJ(cliente.getCpfCnpj());
        } else {
            nota.setDest_CPF(cliente.getCpfCnpj());
        }

        if (cliente.getContribuinteIcms()) {
            nota.setDest_IE(cliente.getRgIe());
        }

        // In homologation the real name is replaced by the fixed no-fiscal-value text.
        if (config.getAmbiente().equals(AmbienteEnum.HOMOLOGACAO)) {
            nota.setDest_xNome("NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL");
        } else {
            nota.setDest_xNome(cliente.getNomeFantasia());
        }
        nota.setDest_xLgr(cliente.getEnderecoRua());
        nota.setDest_nro(cliente.getEnderecoNumero());
        nota.setDest_xBairro(cliente.getEnderecoBairro());
        nota.setDest_xCpl(cliente.getEnderecoBairro());
        // A customer with no city takes the company's city, name and state instead.
        if (cliente.getCidade() == null) {
            nota.setDest_cMun(FormPrincipal.EMPRESA.getCidade().codigoMunicipio());
            nota.setDest_xMun(FormPrincipal.EMPRESA.getCidade().getNome());
            nota.setDest_UF(FormPrincipal.EMPRESA.getCidade().getEstado().getSigla());
        } else {
            nota.setDest_cMun(cliente.getCidade().codigoMunicipio());
            nota.setDest_xMun(cliente.getCidade().getNome());
            nota.setDest_UF(cliente.getCidade().getEstado().getSigla());
        }
        nota.setDest_CEP(cliente.getEnderecoCep());
        nota.setDest_cPais("1058");
        nota.setDest_xPais("Brasil");
        nota.setDest_fone(cliente.getTelefone());
        nota.setDest_eMail(cliente.getEmail());

        if (cliente.getContribuinteIcms()) {
            nota.setDest_indIEDest("1");
        } else {
            nota.setDest_indIEDest("9");
        }
    }


    /**
     * Used when the sale has no registered customer but is marked as identified, and it sets only
     * the name and the document taken from the sale's customer data.
     */
    private void identificarDest(ConfiguracoesNfe config) {
        nota.setDestIdentificado(true);
        if (config.getAmbiente().equals(AmbienteEnum.HOMOLOGACAO)) {
            nota.setDest_xNome("NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL");
        } else {
            nota.setDest_xNome(venda.getClienteVenda().getNome());
        }
        // A document longer than 11 characters is stored as a CNPJ, so "12345678000199" becomes a
        // CNPJ and "12345678901" a CPF, and a null document goes to the CPF field.
        if (venda.getClienteVenda().getCpfCnpj() != null && venda.getClienteVenda().getCpfCnpj().length() > 11) {
            nota.setDest_CNPJ(venda.getClienteVenda().getCpfCnpj());
        } else {
            nota.setDest_CPF(venda.getClienteVenda().getCpfCnpj());
        }
    }

    // Pagamento Nota Fiscal
    private NFePagamento preenchePag(VendaPagamento vp) {
        // Each payment is linked to this note and takes its values from the sale payment and that
        // payment's type.
        NFePagamento pag = new NFePagamento();

        pag.setNfe(nota);

        // Informações do cartão
        // 01=Pagamento Integrado com o sistema de automação da empresa (Ex.: equipamento POS);
        // 02= Pagamento não integrado com o sistema de automação da empresa (Ex.: equipamento POS);
        pag.setTpIntegra(vp.getTipoPagamento().getVendaAtivarTef() ? "1" : "2");

        // Pagamentos
        pag.setTPag(vp.getTipoPagamento().getFormaPagamento().getFormaNFe().getCodigo());

        // The amount received and the change are copied from the sale payment as they are.
        pag.setVPag(vp.getRecebido());

        pag.setTroco(vp.getTroco());

        // Codigo de Autorização do cartão (NSU / Autorização da operação)
        pag.setCAut(vp.getCodigoAutorizacao());

        // CNPJ Credenciadora de cartão de crédito / debito
        pag.setCnpj(vp.getTipoPagamento().getCnpjIntegrador());

        //Bandeira Cartão de Crédito / Débito
        //*01=Visa;
        //*02=Mastercard;
        //*03=American Express;
        //*04=Sorocred;
        //*99=Outros
        pag.setTBand(vp.getTipoPagamento().getBandeira());

        return pag;
    }

}
