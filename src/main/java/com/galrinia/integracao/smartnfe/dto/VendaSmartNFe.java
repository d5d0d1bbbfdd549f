/*
 * Carries one sale between the local Venda model and the SmartNFe DTO format as a Lombok bean.
 * criarSemNFe copies a Venda into this object and builds nested user, client, payment and product
 * DTOs. criar does the same and then gathers the sale's NF-e XML texts from NFeRepository into
 * notas. converter goes the other way: it writes these fields into a given Venda, finds or creates
 * the local Cliente, and converts each product with a ProdutoRepository. Fields marked @Resolvable
 * name the formatter used to display them.
 */
package com.galrinia.integracao.smartnfe.dto;

import com.galrinia.enuns.EstadoNFe;
import com.galrinia.enuns.TipoVenda;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.Cliente;
import com.galrinia.modelo.NFe;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaProduto;
import com.galrinia.repositorio.ClienteRepository;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.repositorio.ProdutoRepository;
import com.galrinia.servico.cadastro.RetornaCliente;
import com.galrinia.servico.nfe.xml.ConverterXML;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.DadosEstacao;
import com.galrinia.util.DataUtil;
import com.galrinia.util.cellrenderer.formatter.LocalDateTimeFormatter;
import com.galrinia.util.cellrenderer.formatter.LongFormatter;
import com.galrinia.util.cellrenderer.formatter.MoedaFormatter;
import com.towel.el.annotation.Resolvable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

/**
 * Lombok generates the getters and setters that callers use, as well as equals, hashCode and
 * toString over every field. criarSemNFe itself calls setOrdemServico.
 */
@Data
public class VendaSmartNFe implements Serializable{
    
    /**
     * Id do banco de dados WEB
     */
    @Resolvable(formatter = LongFormatter.class)
    private Long id;
    
    private Boolean bloqueado = Boolean.FALSE;
    
    /**
     * criarSemNFe fills this flag, the BIN, atacarejo and descontoScanntech from the Venda's
     * Scanntech and atacarejo getters. converter does not write them back.
     */
    private Boolean scanntechPromocaoPorCartaoCredito = Boolean.FALSE;
    
    private String scanntechPromocaoPorCartaoBin;
    
    private Boolean atacarejo = Boolean.FALSE;    
    
    private Boolean descontoScanntech = Boolean.FALSE;
    
    /**
     * UUID Integração
     */
    private String uuidIntegracao;
    
    /**
     * Tipo da venda
     */
    private String tipo;
    
    /**
     * Id do caixa aberto para a estacao
     */
    private Long caixa;
    
    /**
     * Nome da maquina
     */
    private String estacao;
    
    /**
     * Built by UsuarioSmartNFe.criar in criarSemNFe. converter ignores it and assigns
     * FormPrincipal.USUARIO_AUTENTICADO to the Venda instead.
     */
    private UsuarioSmartNFe usuario;
    
    /**
     * Caso a venda seja informado o cliente
     */
    private ClienteVendaSmartNFe cliente;
    

    /**
     * The construction-time now() is only a default. criarSemNFe overwrites both dates with the
     * Venda's dates through DataUtil.asLocalDateTime.
     */
    @Resolvable(formatter = LocalDateTimeFormatter.class)
    private LocalDateTime dataVenda = LocalDateTime.now();
    
    @Resolvable(formatter = LocalDateTimeFormatter.class)
    private LocalDateTime dataFechamento = LocalDateTime.now();
    
    private String observacao;
    
    @Resolvable(formatter = MoedaFormatter.class)
    private BigDecimal desconto = BigDecimal.ZERO;
    
    @Resolvable(formatter = MoedaFormatter.class)
    private BigDecimal acrescimo = BigDecimal.ZERO;
    
    @Resolvable(formatter = MoedaFormatter.class)
    private BigDecimal total = BigDecimal.ZERO;
    
    /**
     * Filled from the Venda's atacarejo and Scanntech discount totals in criarSemNFe, but not
     * copied back by converter.
     */
    private BigDecimal totalDescontoAtacarejo = BigDecimal.ZERO;
    
    private BigDecimal totalDescontoScanntech = BigDecimal.ZERO;
    
    
    /**
     * Valor total com desconto aplicado.
     */
    @Resolvable(formatter = MoedaFormatter.class)
    private BigDecimal totalLiquido = BigDecimal.ZERO;
    
    @Resolvable(formatter = MoedaFormatter.class)
    private BigDecimal troco = BigDecimal.ZERO;
    
    @Resolvable(formatter = MoedaFormatter.class)
    private BigDecimal jurosPagamento = BigDecimal.ZERO;
    
    /**
     * Holds the Venda's getModoDeliver, while vendaDelivery holds isDelivery. converter writes
     * each one back to the same Venda property it came from.
     */
    private Boolean delivery = Boolean.FALSE;
    
    /**
     * Numero do orcamento
     */
    private String numeroOrcamento;
    
    /**
     * Número da venda
     */
    private String numeroVenda;
    
    /**
     * Default true
     */
    private Boolean tefConfirmadoOperacao = Boolean.TRUE;
    
    private String numeroCupomTef;
    
    
    /**
     * Indica se a venda é identificada na NFCe
     */
    private Boolean identificadoNFCe = Boolean.FALSE;

    /**
     * Informe o código do vendedor
     */
    private String codigoVendedor;
    
    /**
     * Informe o nome do vendedor
     */
    private String nomeVendedor;
    
    /**
     * Indica que o uma venda e uma ordem de serviço
     */
    private Boolean ordemServico = Boolean.FALSE;
    
    
    /**
    * Indica que a venda é de delivery
    */
    private Boolean vendaDelivery = Boolean.FALSE;
    
    /**
     * Informe o identificador do smart Tef
     */
    private String smartTefIdentificador;
    
    /**
     * Informe o Json de envio do tef
     */
    private String smartTefJsonEnvio;
    
    /**
     * Indica se o pagamento é feito pelo SmartTef
     */
    private boolean pagamentoSmartTef;
    /**
     * Simpleesmente informa se criou o pagamento já.
     */
    private boolean pagamentoSmartTefCcriado;
        
    /**
     * Indica se a NFe deve ser emitida
     */
    private boolean emitirNFe;
    
    /**
     * No momento da criação do recibo, define se existe um item não fiscal na nota
     */
    private boolean itemNaoFiscal;
    
    /**
     * Se o registro está sendo marcado para reprocessar as notas
     */
    private boolean reprocessar;
    
    
    
    /**
     * criarSemNFe appends to these lists without clearing them, so entries from repeated calls on
     * one object accumulate.
     */
    private List<VendaPagamentoSmartNFe> pagamentos = new ArrayList();
    
    private List<VendaProdutoSmartNFe> produtos = new ArrayList();
    
    /**
     * Notas emitidas
     */
    private List<String> notas = new ArrayList();
    
    /**
     * Derived by validarCombo: true when at least one product reports isCombo.
     */
    private boolean combo = false;
    
    /**
     * Calls criarSemNFe first because that method replaces notas with an empty list; the XML
     * collected below is appended afterwards. A null list from xmlFindByIdVenda leaves notas
     * empty.
     */
    public void criar(Venda item, NFeRepository repository) {
       this.criarSemNFe(item);
        
        List<NFe> registros = repository.xmlFindByIdVenda(item.getId());
        if(registros != null){
            registros.forEach(nota -> {
                
                // Notes without an XML record add nothing to notas.
                if (nota.getXml() != null) {
                    
                    String xml = "";
                        // With station validation of pending NFC-e enabled, only AUTORIZADA notes
                        // supply stored XML. Any other state leaves xml empty and falls through to
                        // the file path below.
                        if (FormPrincipal.CONFIGURACAO_NFE.getValidarNFCePendenteEstacao()) {
                            if (EstadoNFe.AUTORIZADA.equals(nota.getEstado())) {
                                xml = nota.getXml().getXml_autorizado();
                            }
                        } else {
                            
                            // Without that validation, an authorized note supplies its authorized
                            // XML and a note in any other state supplies its pending XML.
                            if (EstadoNFe.AUTORIZADA.equals(nota.getEstado())) {
                                xml = nota.getXml().getXml_autorizado();
                            } else {
                                xml = nota.getXml().getXml_pendente();
                            }
                            
                        }
                        
                        // When the chosen text is blank, getXml() is treated as a file path. Its
                        // converted content is added only if that file exists, so a blank text
                        // with a missing file contributes no entry.
                        if (StringUtils.isBlank(xml)) {
                            if (nota.getXml() != null) {
                                if (StringUtils.isNotBlank(nota.getXml().getXml())) {
                                    Path path = Paths.get(nota.getXml().getXml());
                                    if (Files.exists(path)) {
                                        xml = ConverterXML.converter(nota.getXml().getXml());
                                        notas.add(xml);
                                    }                                    
                                }
                            }
                        }else{
                            notas.add(xml); 
                        }
                }
                
            });
        }
    }

    /**
     * Fills this object from the Venda without reading any notes. notas ends up empty and combo is
     * recomputed at the end.
     */
    public void criarSemNFe(Venda item) {   
        
        this.id = item.getId();
        
        // Only ever sets the flag to true. A value already true on this object is kept even when
        // the Venda has no non-fiscal item.
        if(item.contemItemNaoFiscal()){
            this.itemNaoFiscal = true;
        }
        
        // A null ordemServico on the Venda becomes false here.
        this.setOrdemServico(item.getOrdemServico() != null ? item.getOrdemServico() : false);

        this.uuidIntegracao = item.getUuidIntegracao();
        
        // Seller code and name are copied only when the code is not blank. Otherwise both keep
        // their current values, which are null on a fresh object.
        if(StringUtils.isNotBlank(item.getCodigoVendedor())){
            this.codigoVendedor = item.getCodigoVendedor();
            this.nomeVendedor = item.getNomeVendedor();
        }

        // A sale with no caixa gets 0 instead of null.
        this.caixa = item.getCaixa() != null ? item.getCaixa().getId().longValue() : 0l;
        // The station name comes from the machine running this code, not from the Venda.
        this.estacao = DadosEstacao.NOME_MAQUINA;
        // String.valueOf turns a null sale type into the text "null" rather than failing.
        this.tipo = String.valueOf(item.getTipoVenda());
        UsuarioSmartNFe user= new UsuarioSmartNFe();
        user.criar(item.getUsuario());
        this.usuario = user;

        ClienteVendaSmartNFe custumer = new ClienteVendaSmartNFe();
        custumer.criar(item.getCliente());
        
        /**
         * Caso for CPF para consumidor final, substituir o nome e cpf
         */
        if("CONSUMIDOR FINAL".equals(custumer.getNomeFantasia()) && item.getIdentificadoNFCe()){
            // When the client DTO is the CONSUMIDOR FINAL entry and the sale is identified on the
            // NFC-e, its name and CPF/CNPJ are taken from getClienteVenda instead.
            custumer.setNomeFantasia(item.getClienteVenda().getNome());
            custumer.setCpfCnpj(item.getClienteVenda().getCpfCnpj());
        }

        this.cliente = custumer;

        this.dataVenda = DataUtil.asLocalDateTime(item.getDataVenda());
        this.dataFechamento = DataUtil.asLocalDateTime(item.getDataFechamento());

        // Each monetary value passes through CampoUtil.D2 before being stored.
        this.desconto = CampoUtil.D2(item.getValorDesconto());
        
        this.totalDescontoAtacarejo = CampoUtil.D2(item.getAtacarejoDescontoValor());
        this.totalDescontoScanntech = CampoUtil.D2(item.getTotalDescontoScanntech());

        this.jurosPagamento = CampoUtil.D2(item.getJurosPagamentos());
        this.acrescimo = CampoUtil.D2(item.getValorAcrescimo());
        this.total = CampoUtil.D2(item.getValorTotal());
        this.totalLiquido = CampoUtil.D2(item.getValorLiquido());
        this.troco = CampoUtil.D2(item.getTroco());

        // The mapping is crossed by name: delivery takes getModoDeliver and vendaDelivery takes
        // isDelivery.
        this.delivery = item.getModoDeliver();
        this.vendaDelivery = item.isDelivery();
        
        this.scanntechPromocaoPorCartaoCredito = item.isScanntechPromoCartaoCredito();
        this.scanntechPromocaoPorCartaoBin = item.getScanntechPromoCartaoBin();
        this.atacarejo = item.isAtacarejo();
        this.descontoScanntech = item.isComDescontoScanntech();

        this.numeroOrcamento = item.getNumeroOrcamento();
        this.numeroVenda = item.getNumeroVenda();

        this.tefConfirmadoOperacao = item.getTefConfirmadoOperacao();
        this.numeroCupomTef = item.getNumeroCupomTef();
        
        this.observacao = item.getObservacao();
        
        // Null SmartTef identifier and JSON become empty strings. Null boolean flags below become
        // false before they reach the primitive fields.
        this.smartTefIdentificador = Optional.ofNullable(item.getSmart_tef_identificador()).orElse("");
        this.smartTefJsonEnvio = Optional.ofNullable(item.getSmart_tef_json_envio()).orElse("");
        
        this.pagamentoSmartTef = Optional.ofNullable(item.isPagamento_smart_tef()).orElse(false);
        this.pagamentoSmartTefCcriado = Optional.ofNullable(item.isPagamento_smart_tef_criado()).orElse(false);
        
        this.emitirNFe = Optional.ofNullable(item.isEmitir_nfe()).orElse(false);

        // Each payment and each product is wrapped in a new DTO via its own criar method, keeping
        // the Venda's order.
        item.getVendaPagamentoList().forEach((pag) -> {

            VendaPagamentoSmartNFe pagamento = new VendaPagamentoSmartNFe();
            pagamento.criar(pag);
            this.pagamentos.add(pagamento);
        });

        item.getProdutos().forEach((prod) -> {

            VendaProdutoSmartNFe produto = new VendaProdutoSmartNFe();
            produto.criar(prod);
            this.produtos.add(produto);
        });

       // Resets notas so that criar collects the XML into a fresh list.
       this.notas = new ArrayList();

       // Must run after produtos is filled, since it scans that list.
       this.validarCombo();
    }
    
    /**
     * Writes this DTO into the given Venda. Sale type is always AVISTA whatever tipo holds, and
     * the user is always the authenticated one.
     */
    public void converter(ClienteRepository clienteRepository, Venda item) {
        
        item.setIdNuvem(this.id);
        // A null ordemServico becomes false on the Venda.
        item.setOrdemServico(this.ordemServico != null ? this.ordemServico : false);
        
        item.setUuidIntegracao(this.uuidIntegracao);
        
        item.setCodigoVendedor(this.codigoVendedor);
        item.setNomeVendedor(this.nomeVendedor);
        
        item.setTipoVenda(TipoVenda.AVISTA);
        item.setUsuario(FormPrincipal.USUARIO_AUTENTICADO);
        
        item.setDelivery(this.vendaDelivery);
        item.setModoDeliver(this.delivery);
        
        // Client lookup order: first by API id in the local repository, then by CPF/CNPJ through
        // RetornaCliente, and only then is a new Cliente created and saved. A null cliente leaves
        // the Venda's client untouched.
        if(this.cliente != null){
            Cliente clienteLocal = clienteRepository.findByIdApi(this.cliente.getId());
            if(clienteLocal != null){
                item.setCliente(clienteLocal);         
            }else{
                
                clienteLocal = RetornaCliente.get(this.cliente.getCpfCnpj());
                
                if(clienteLocal != null){
                    
                    // For a found client whose document is one of these two all-nines values, its
                    // names are replaced by the incoming ones. Each name falls back to the other
                    // when blank. The changed client is not saved here.
                    if("99999999999".equals(clienteLocal.getCpfCnpj()) || 
                       "99999999999999".equals(clienteLocal.getCpfCnpj())){
                        
                        clienteLocal.setNomeFantasia(StringUtils.isNotBlank(this.cliente.getNomeFantasia()) ? this.cliente.getNomeFantasia() : this.cliente.getRazaoSocial());
                        clienteLocal.setRazaoSocial(StringUtils.isNotBlank(this.cliente.getRazaoSocial()) ? this.cliente.getRazaoSocial() : this.cliente.getNomeFantasia());
                    }
                    
                    item.setCliente(clienteLocal);
                }else{
                    // A new client takes the company's city and a name from validarNome. It is
                    // saved before being attached, so the Venda refers to a stored record.
                    clienteLocal = new Cliente();
                    clienteLocal.setCidade(FormPrincipal.EMPRESA.getCidade());

                    clienteLocal.setNomeFantasia(this.validarNome(this.cliente));
                    clienteLocal.setRazaoSocial(this.cliente.getRazaoSocial());
                    clienteLocal.setCpfCnpj(this.cliente.getCpfCnpj());
                    
                    clienteLocal.setIdApi(this.cliente.getId());
                    
                    clienteRepository.salvar(clienteLocal);
                    item.setCliente(clienteLocal); 
                }
            }
        }
        
        // Monetary values are copied as they are, with no extra processing on the way back.
        item.setDataVenda(DataUtil.asDate(this.dataVenda));
        item.setDataFechamento(DataUtil.asDate(this.dataFechamento));
        
        item.setObservacao(this.observacao);
        
        item.setValorDesconto(this.desconto);
        item.setValorAcrescimo(this.acrescimo);
        item.setValorTotal(this.total);
        item.setValorLiquido(this.totalLiquido);
        item.setTroco(this.troco);
        
        // Every converted sale starts marked as not yet printed for delivery.
        item.setDeliveryImpresso(false);
        
        item.setNumeroOrcamento(this.numeroOrcamento);
        item.setNumeroVenda(this.numeroVenda);
        item.setTefConfirmadoOperacao(this.tefConfirmadoOperacao);
        item.setNumeroCupomTef(this.numeroCupomTef);

        item.setSmart_tef_identificador(Optional.ofNullable(this.smartTefIdentificador).orElse(""));
        item.setSmart_tef_json_envio(Optional.ofNullable(this.smartTefJsonEnvio).orElse(""));

        item.setPagamento_smart_tef(Optional.ofNullable(this.pagamentoSmartTef).orElse(false));
        item.setPagamento_smart_tef_criado(Optional.ofNullable(this.pagamentoSmartTefCcriado).orElse(false));


        // A single repository instance serves every product conversion in this call.
        ProdutoRepository repository = new ProdutoRepository();
        
        this.produtos.forEach(prod -> {
            
            // Each product DTO fills a new VendaProduto, which is then attached through
            // adicionarProduto. Payments are not converted by this method.
            VendaProduto registro = new VendaProduto();            
            prod.converter(repository, registro);
            
            item.adicionarProduto(registro);
        });

    }
    
    /**
     * Chooses the first non-blank of nomeFantasia and razaoSocial, otherwise CONSUMIDOR FINAL. For
     * example, a blank fantasy name with the company name "ACME LTDA" yields "ACME LTDA", and both
     * blank yields CONSUMIDOR FINAL.
     */
    private String validarNome(ClienteVendaSmartNFe obj){
        
        return StringUtils.isNotBlank(obj.getNomeFantasia()) ? obj.getNomeFantasia() : StringUtils.isNotBlank(obj.getRazaoSocial()) ? obj.getRazaoSocial() : "CONSUMIDOR FINAL";
        
    }
    
    /**
     * An empty product list gives false.
     */
    private void validarCombo() {
        this.combo = this.produtos.stream()
                .anyMatch(VendaProdutoSmartNFe::isCombo);
    }
}
