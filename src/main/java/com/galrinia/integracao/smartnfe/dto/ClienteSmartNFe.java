/*
 * Holds client data received from the SmartNFe integration and copies it into a local Cliente
 * entity through criarCliente. The nested group and city are resolved against local repositories.
 * The group is looked up by its API id and saved when missing. The city is looked up by IBGE code,
 * with the city of FormPrincipal.EMPRESA as the fallback. The person type and the registration
 * date are converted, and every other field is copied as it is.
 */
package com.galrinia.integracao.smartnfe.dto;

import com.galrinia.enuns.TipoPessoa;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.Cidade;
import com.galrinia.modelo.Cliente;
import com.galrinia.modelo.ClienteGrupo;
import com.galrinia.repositorio.CidadeRepository;
import com.galrinia.repositorio.ClienteGrupoRepository;
import com.galrinia.util.DataUtil;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Optional;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

@Data
 public class ClienteSmartNFe implements Serializable {

    private Long id;
     private ClienteGrupoSmartNFe grupo;
    private CidadeSmartNFe cidade;
    private String tipoPessoa;
    private String razaoSocial;
    private String nomeFantasia;
    private String cpfCnpj;
    private String rgIe;
    private String telefone;
    private String email;
    private LocalDate dataNascimento;
    private String enderecoRua;
    private String enderecoBairro;
    private String enderecoCep;
    private String enderecoNumero;
    public Boolean isento;
    private Boolean ativo;
    private Boolean contribuinteIcms;
    private LocalDateTime dataCadastro;
    private Boolean bloqueadoOperacao;
    private String motivoBloqueioOperacao;

     {
         // These defaults are set at construction, before any setter or deserializer runs: not
         // exempt, active, not an ICMS contributor and not blocked.
         isento = Boolean.FALSE;
         ativo = Boolean.TRUE;
         contribuinteIcms = Boolean.FALSE;
         bloqueadoOperacao = Boolean.FALSE;
     }

     public ClienteSmartNFe()
     {

     }

     /**
      * Expects grupo and cidade to be non-null, because both are dereferenced without checks. The
      * repositories are used only for the group lookup and insert and for the city lookup.
      */
     public Cliente criarCliente(ClienteGrupoRepository repository, CidadeRepository cidadeRepository) {
        Cliente cliente = new Cliente();

        cliente.setIdApi(id);
        cliente.setAtivo(ativo);

        // A null or blank group name leaves the client without a group, even when an id is
        // present.
        if(StringUtils.isNotBlank(grupo.getNome())) {
            ClienteGrupo gp = repository.findByIdApi(grupo.getId());
            // grupo ainda nao cadastrado localmente
            if (gp == null) {
                // Example: group id 7 named "atacado" with no local match is saved as "ATACADO"
                // with idApi 7 and then linked to the client.
                gp = new ClienteGrupo();
                gp.setIdApi(grupo.getId());
                gp.setNome(grupo.getNome().toUpperCase());
                repository.salvar(gp);
            }
            cliente.setGrupo(gp);
        }

        if(cidade.getCodigo() != null) {
            Optional<Cidade> cid = cidadeRepository.porCodigoIBGE(cidade.getCodigo());
            if(cid.isPresent())
            {
                cliente.setCidade(cid.get());
            } else {
                cliente.setCidade(FormPrincipal.EMPRESA.getCidade());
            }
        } else {
            cliente.setCidade(FormPrincipal.EMPRESA.getCidade());
        }


        // Only a case-insensitive "FISICA" gives FISICA; null or any other text becomes JURIDICA.
        cliente.setTipoPessoa("FISICA".equalsIgnoreCase(this.tipoPessoa) ? TipoPessoa.FISICA : TipoPessoa.JURIDICA);
        cliente.setRazaoSocial(this.razaoSocial);
        cliente.setNomeFantasia(this.nomeFantasia);
        cliente.setCpfCnpj(this.cpfCnpj);
        cliente.setRgIe(this.rgIe);
        cliente.setTelefone(this.telefone);
        cliente.setEmail(this.email);

        cliente.setEnderecoBairro(this.enderecoBairro);
        cliente.setEnderecoCep(this.enderecoCep);
        cliente.setEnderecoNumero(this.enderecoNumero);
        cliente.setEnderecoRua(this.enderecoRua);

        cliente.setIsento(this.isento);
        cliente.setContribuinteIcms(this.contribuinteIcms);

        cliente.setDataCadastro(DataUtil.asDate(this.dataCadastro));

        cliente.setBloqueadoOperacao(this.bloqueadoOperacao);
        cliente.setMotivoBloqueioOperacao(this.motivoBloqueioOperacao);


        return cliente;
    }
}
