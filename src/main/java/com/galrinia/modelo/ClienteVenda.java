/*
 * Keeps a copy of a customer's identification, contact and address data embedded in the owning
 * sale's table, under columns prefixed with "cliente_". criar fills the fields from a Cliente, so
 * the sale keeps the values it had at that moment.
 */
package com.galrinia.modelo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import lombok.Data;

@Embeddable
@Data
public class ClienteVenda implements Serializable{
    
    @Column(name = "cliente_codigo_cliente") private String codigo;
    @Column(name = "cliente_nome_cliente_venda") private String nome;
    
    @Column(name = "cliente_cpf_cnpj_cliente")
    private String cpfCnpj;
    
    @Column(name = "cliente_rg_ie_cliente")
    private String rgIe;
   
    @Column(name = "cliente_telefone_cliente")
    private String telefone;
    
    @Column(name = "cliente_celular_cliente")
    private String celular;
    
    @Column(name = "cliente_email_cliente")
    private String email;
    
    @Column(name = "cliente_cidade_cliente")
    private String cidade;
    
    @Column(name = "cliente_codigo_cidade_cliente")
    private String codigoCidade;
    
    @Column(name = "cliente_estado_uf_cliente")
    private String estadoUf;
    
    @Column(name = "cliente_endereco_rua_cliente")
    private String enderecoRua;
    
    @Column(name = "cliente_endereco_bairro_cliente")
    private String enderecoBairro;
    
    @Column(name = "cliente_endereco_numero_cliente")
    private String enderecoNumero;
    
    @Column(name = "cliente_cep_cliente")
    private String enderecoCep;
    
    /**
     * Copies each field from the given Cliente; nome takes the trade name (nomeFantasia), and
     * codigo is the customer id converted to text with String.valueOf.
     */
    void criar(Cliente cliente){
        this.codigo = String.valueOf(cliente.getId());
        this.nome = cliente.getNomeFantasia();
        this.cpfCnpj = cliente.getCpfCnpj();
        this.rgIe = cliente.getRgIe();
        this.telefone = cliente.getTelefone();
        this.celular = cliente.getTelefone();
        this.email = cliente.getEmail();
        // With no city, cidade, codigoCidade and estadoUf keep their previous values, which are
        // null on a new instance.
        if(cliente.getCidade()!=null){
        this.cidade = cliente.getCidade().getNome();
        this.codigoCidade = String.valueOf(cliente.getCidade().getCodigo());
        // When a city is present, its estado must be non-null, or this line throws a
        // NullPointerException.
        this.estadoUf = cliente.getCidade().getEstado().getSigla();
        }
        this.enderecoRua = cliente.getEnderecoRua();
        this.enderecoBairro = cliente.getEnderecoBairro();
        this.enderecoNumero = cliente.getEnderecoNumero();
        this.enderecoCep = cliente.getEnderecoCep();
    }
}
