/*
 * Models a workstation record whose estado moves between ATIVA, BLOQUEADA and CANCELADA.
 * criarEstacaoDeTrabalho fills in the identity from the serial number of drive C and the machine
 * name held in DadosEstacao. The other three methods switch estado, and ativar refuses to leave
 * CANCELADA.
 */
package com.galrinia.modelo;

import com.galrinia.enuns.EstadoEstacaoDeTrabalho;
import com.galrinia.util.DadosEstacao;
import com.galrinia.util.DiskUtils;
import com.galrinia.util.MensagemUtil;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class EstacaoDeTrabalho implements Serializable {
    
    @Column(name = "nome", columnDefinition = "varchar(500) default 'SERVIDOR'")
    private String nome;
    
    @Column(name = "identificador", columnDefinition = "varchar(500) default '0'")
    private String identificador;
    
    /**
     * Stored by enum name, so renaming a constant breaks rows already saved.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "estado", columnDefinition = "varchar(500) default 'ATIVA'")
    private EstadoEstacaoDeTrabalho estado = EstadoEstacaoDeTrabalho.ATIVA;
    
    @Column(name = "data_cadastro", columnDefinition = "TIMESTAMP default CURRENT_TIMESTAMP")
    private LocalDateTime dataCadastro = LocalDateTime.now();
    
    @Column(name = "data_alteracao", columnDefinition = "TIMESTAMP default CURRENT_TIMESTAMP")
    private LocalDateTime dataAlteracao = LocalDateTime.now();

    /**
     * Also resets estado to ATIVA, so calling it again on a blocked station reactivates it.
     */
    public void criarEstacaoDeTrabalho() {
        DiskUtils diskUtils = new DiskUtils("C");
        new DadosEstacao();
        identificador = String.valueOf(diskUtils.getSerialNumber());
        nome = DadosEstacao.NOME_MAQUINA;
        estado = EstadoEstacaoDeTrabalho.ATIVA;
    }

    public void bloquear(){
        this.estado = EstadoEstacaoDeTrabalho.BLOQUEADA;
    }

    public void cancelar(){
        this.estado = EstadoEstacaoDeTrabalho.CANCELADA;
        // Clearing identificador drops the disk serial set by criarEstacaoDeTrabalho.
        this.identificador = null;
    }
    
    public void ativar(){
        // estado must be non-null here, or equals throws NullPointerException; a cancelled station
        // only gets a message and stays CANCELADA.
        if (!this.estado.equals(EstadoEstacaoDeTrabalho.CANCELADA)) {
            this.estado = EstadoEstacaoDeTrabalho.ATIVA;
        } else {
            MensagemUtil.mensagemGrande("Estação de trabalho cancelada, não pode ser ativada novamente!");
        }
    }

}
