/*
 * Records a system release (liberacao) granted on a workstation: which user was logged in, which
 * user authorized it, the machine name and when. The two-argument constructor takes all of this
 * from shared static state at the moment it runs. toAutorizacaoSmartNFe passes the record to the
 * AutorizacaoSmartNFe DTO, and sincronizadaApi starts false.
 */
package com.galrinia.modelo;

import com.galrinia.enuns.TipoLiberacao;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.integracao.smartnfe.dto.AutorizacaoSmartNFe;
import com.galrinia.util.DadosEstacao;
import com.galrinia.util.cellrenderer.formatter.LongFormatter;
import com.towel.el.annotation.Resolvable;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Data
@Entity
@NoArgsConstructor
@Table(name = "log_liberacao_sistema")
public class LogLiberacaoSistema implements Serializable {

    private static final Logger log = LoggerFactory.getLogger(LogLiberacaoSistema.class);

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "log_liberacao_sistema_sequence")
    @SequenceGenerator(name = "log_liberacao_sistema_sequence", sequenceName = "log_liberacao_sistema_sequence", allocationSize = 1)
    @Resolvable(formatter = LongFormatter.class)
    private Long id;

    /**
     * usuario is the user logged in at creation and usuarioLiberou the one who authorized; both
     * map to Usuario through separate foreign key columns.
     */
    @ManyToOne
    @JoinColumn(name = "idusuario")
    private Usuario usuario;

    @ManyToOne
    @JoinColumn(name = "idusuario_liberou")
    private Usuario usuarioLiberou;

    /**
     * Saved by enum name, so renaming a TipoLiberacao constant leaves old rows no longer matching
     * any constant.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "liberacao")
    private TipoLiberacao liberacao;

    @Column(name = "estacao")
    private String estacao;

    @Column(name = "data")
    private LocalDateTime data;
    
    @Column(name = "sincronizada_api")
    private boolean sincronizadaApi;

    /**
     * Must run after login, since usuario is copied from FormPrincipal.USUARIO_AUTENTICADO and
     * estacao from DadosEstacao.NOME_MAQUINA as they stand at this call.
     */
    public LogLiberacaoSistema(TipoLiberacao liberacao, Usuario usuarioLiberou) {
        this.liberacao = liberacao;
        this.estacao = DadosEstacao.NOME_MAQUINA;
        this.usuario = FormPrincipal.USUARIO_AUTENTICADO;
        this.usuarioLiberou = usuarioLiberou;
        this.data = LocalDateTime.now();
    }
    
    public AutorizacaoSmartNFe toAutorizacaoSmartNFe() {
        log.info("Convertendo LogLiberacaoSistema para AutorizacaoSmartNFe");
        AutorizacaoSmartNFe autorizacao = new AutorizacaoSmartNFe(this);
        return autorizacao;
    }
    
}
