/*
 * Builds a flat delivery-ticket record either from a Venda or from an NFe, so the same fields can
 * be filled from either source. Each popular overload copies the company's trade name from
 * FormPrincipal.EMPRESA and then maps that source's identifiers, date, total, seller, status and
 * customer contact and address fields onto this object.
 */
package com.galrinia.dto.venda;

import com.galrinia.enuns.EstadoNFe;
import com.galrinia.enuns.EstadoVenda;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.NFe;
import com.galrinia.modelo.Venda;
import com.galrinia.util.DataUtil;

import java.math.BigDecimal;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.apache.commons.lang3.StringUtils;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TicketEntregaDTO {

    private Long codigo;
    private Date data;
    private String vendedor;
    /**
     * Starts at zero for a no-args instance, but each popular overload overwrites it with the
     * source's total.
     */
    private BigDecimal total = BigDecimal.ZERO;
    private String nomeFantasia;
    private String clienteEndereco;
    private String clienteNomeVenda;
    private String clienteTelefone;
    private String clienteCpfCnpj;

    private String clienteBairro;
    private String clienteEnderecoNumero;
    private String clienteEnderecoCidade;
    private String clienteEnderecoCep;

    private EstadoVenda estadoVenda;
    private String numero;
    private String numeroOrcamento;

    /**
     * Customer name always comes from the sale itself, while address, phone and document need a
     * linked client.
     */
    public void popular(Venda venda) {
        this.nomeFantasia = FormPrincipal.EMPRESA.getNomeFantasia();
        this.codigo = venda.getId();
        this.numero = venda.getNumeroVenda();
        this.numeroOrcamento = venda.getNumeroOrcamento();
        this.data = venda.getDataVenda();
        this.total = venda.getValorTotal();
        this.vendedor = venda.getNomeVendedor();
        this.estadoVenda = venda.getEstadoVenda();
        this.clienteNomeVenda = venda.getNomeCliente();
        // Without a linked client the address, phone and document fields keep their prior values,
        // which are null on a fresh instance.
        if(venda.getClienteVenda() != null) {
            this.clienteEndereco = venda.getClienteVenda().getEnderecoRua();
            this.clienteTelefone = venda.getClienteVenda().getTelefone();
            this.clienteCpfCnpj = venda.getClienteVenda().getCpfCnpj();
            this.clienteBairro = venda.getClienteVenda().getEnderecoBairro();
            this.clienteEnderecoNumero = venda.getClienteVenda().getEnderecoNumero();
            this.clienteEnderecoCidade = venda.getClienteVenda().getCidade();
            this.clienteEnderecoCep = venda.getClienteVenda().getEnderecoCep();
        }
    }

    public void popular(NFe nota) {
        this.nomeFantasia = FormPrincipal.EMPRESA.getNomeFantasia();
        // getNNF must be non-null here, since longValue is called on it directly.
        this.codigo = nota.getNNF().longValue();
        // Pads to six digits with leading zeros, e.g. 42 becomes "000042", while a longer number
        // is left unchanged; numero and numeroOrcamento get the same text.
        this.numero = StringUtils.leftPad(String.valueOf(nota.getNNF()), 6, "0");
        this.numeroOrcamento = StringUtils.leftPad(String.valueOf(nota.getNNF()), 6, "0");
        this.data = DataUtil.asDate(nota.getDhEmi());
        this.total = nota.getICMS_Total_vNF();
        this.vendedor = nota.getVendedorDaNFCe();

        // renderiza como FECHADA quando AUTORIZADA
        this.estadoVenda = EstadoNFe.AUTORIZADA.equals(nota.getEstado()) ? EstadoVenda.FECHADA : EstadoVenda.ANDAMENTO;
        this.clienteEndereco = nota.getDest_xLgr();
        this.clienteNomeVenda = nota.getDest_xNome();
        this.clienteTelefone = nota.getDest_fone();
        // A null, empty or whitespace-only CPF counts as blank, so the CNPJ is used instead.
        this.clienteCpfCnpj = StringUtils.isNotBlank(nota.getDest_CPF()) ? nota.getDest_CPF() : nota.getDest_CNPJ();

        this.clienteBairro = nota.getDest_xBairro();
        this.clienteEnderecoNumero = nota.getDest_nro();
        this.clienteEnderecoCidade = nota.getDest_xMun();
        this.clienteEnderecoCep = nota.getDest_CEP();
    }


}
