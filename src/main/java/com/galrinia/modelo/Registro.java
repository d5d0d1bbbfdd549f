/*
 * Holds a workstation's license registration: the activation key, a status message, the install
 * and last-activation timestamps, and the restricted and blocked flags, each mapped to a column
 * with a database default. Call criarRegistro first so both timestamps are set, because the
 * day-count checks read dataUltimaAtivacao. validar refuses any blocked record. Otherwise, normal
 * mode compares the stored key with one rebuilt from station and company data for the current
 * month, and restricted mode accepts anything under 360 days old. validarOnline is a separate
 * seven-day check on a marker hidden in the key. Equality and hashing cover all six fields.
 */
package com.galrinia.modelo;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.util.DadosEstacao;
import com.galrinia.util.Encrypter;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import javax.persistence.Column;

import org.apache.log4j.Logger;

public class Registro implements Serializable {

    /**
     * One logger shared by every instance, looked up by the plain name "Registro" rather than by
     * class.
     */
    private static Logger logger = Logger.getLogger("Registro");

    /**
     * Normal-mode validation compares this value with gerarChaveAtivacao's output, so null always
     * fails. verificaOnline decrypts it instead.
     */
    @Column(name = "chave",
            columnDefinition = "VARCHAR(500) default '0'")
    private String chave;

    /**
     * Only verificarRegistroMensal writes this, with a success or failure message. The other
     * checks leave it unchanged.
     */
    @Column(name = "retorno_ativacao",
            columnDefinition = "VARCHAR(250) default '0'")
    private String retornoAtivacao;

    @Column(name = "data_instalacao",
            columnDefinition = "TIMESTAMP default CURRENT_TIMESTAMP")
    private LocalDateTime dataInstalacao;

    @Column(name = "data_ultima_ativacao",
            columnDefinition = "TIMESTAMP default CURRENT_TIMESTAMP")
    private LocalDateTime dataUltimaAtivacao;

    /**
     * Must not be null, because validar unboxes it in an if test and a null would throw
     * NullPointerException.
     */
    @Column(name = "modo_restrito",
            columnDefinition = "BOOLEAN default FALSE")
    private Boolean modoRestrito = false;

    @Column(name = "bloqueado",
            columnDefinition = "BOOLEAN default FALSE")
    private Boolean bloqueado = false;

    /**
     * The content ends in the current month and year, so a stored key matches only while the month
     * it was built for is still current. FormPrincipal.EMPRESA must be loaded before this runs.
     */
    private String gerarChaveAtivacao() {
        LocalDate hoje = LocalDate.now();
        // Serial do disco + CNPJ + IE + MMyyyy
        String conteudo = DadosEstacao.NUM_SERIE_DISCO + FormPrincipal.EMPRESA.getCnpj() + FormPrincipal.EMPRESA.getIe() + hoje.format(DateTimeFormatter.ofPattern("MMyyyy"));
        String contraSenha = Encrypter.encriptar(Encrypter.CHAVE, conteudo);
        return contraSenha;
    }

    /**
     * Calls now() twice, so the two stamps can differ slightly. A fresh record counts zero days
     * since activation and passes the restricted check.
     */
    public void criarRegistro() {
        this.dataInstalacao = LocalDateTime.now();
        this.dataUltimaAtivacao = LocalDateTime.now();
    }

    /**
     * bloqueado is tested first in both branches, so a blocked record fails whatever its key or
     * dates. The mode then picks the key comparison or the 360-day window.
     */
    public Boolean validar() {
        if (!this.modoRestrito) {
            if (this.bloqueado) {
                return false;
            }
            return verificarRegistroMensal();
        }
        if (this.bloqueado) {
            return false;
        }
        //MODO RESTRITO VERIFICA ANUALMENTE
        return verificaAnual();
    }

    /**
     * Ignores bloqueado and modoRestrito, so a blocked record can still pass here.
     */
    public Boolean validarOnline() {
        return verificaOnline();
    }

    private boolean verificarRegistroMensal() {
        //REGISTRO NÃO-RESTRITO
        logger.info("Sem modo registro de verificação");
        // The null check stops an equals call on a missing key. The key is rebuilt on every call,
        // so a match depends on the current month.
        if (this.chave != null && this.chave.equals(gerarChaveAtivacao())) {
            logger.info("Chave validada do registro");
            this.retornoAtivacao = "Licença validada com sucesso";
            return true;
        } else {
            logger.info("Registro inválido");
            this.retornoAtivacao = "Licença inválida";
        }
        return false;
    }

    private Boolean verificaSemestral() {
        logger.info("Com modo registro de verificação");
        // DAYS.between counts whole days and drops any part day. A null dataUltimaAtivacao throws
        // here.
        long diasRegistrados = ChronoUnit.DAYS.between(this.dataUltimaAtivacao, LocalDateTime.now());
        if (diasRegistrados < 180) {
            logger.info("Registro com menos de 180 dias");
            return true;
        }
        logger.info("Sem modo registro de verificação");
        return false;
    }

    private Boolean verificaOnline() {
        logger.info("Com modo registro de verificação");
        long diasRegistrados = ChronoUnit.DAYS.between(this.dataUltimaAtivacao, LocalDateTime.now());
        // Thanks to &&, decryption runs only when the record is under 7 days old. The marker
        // comparison ignores letter case. For example, 6 days 23 hours gives 6 and can pass, but
        // exactly 7 days fails.
        if (diasRegistrados < 7 && Encrypter.decriptar(Encrypter.CHAVE, chave).equalsIgnoreCase("REGISTRO_ONLINE")) {
            logger.info("Registro com menos de 7 dias");
            return true;
        }
        logger.info("Sem modo registro de verificação");
        return false;
    }

    private Boolean verificaAnual() {
        logger.info("Com modo registro de verificação");
        long diasRegistrados = ChronoUnit.DAYS.between(this.dataUltimaAtivacao, LocalDateTime.now());
        // Example: 359 days 23 hours counts as 359 and passes, while 360 full days fails. A future
        // dataUltimaAtivacao gives a negative count, which also passes.
        if (diasRegistrados < 360) {
            logger.info("Registro com menos de 360 dias");
            return true;
        }
        logger.info("Sem modo registro de verificação");
        return false;
    }

    public String getChave() {
        return chave;
    }

    public String getRetornoAtivacao() {
        return retornoAtivacao;
    }

    public LocalDateTime getDataInstalacao() {
        return dataInstalacao;
    }

    public LocalDateTime getDataUltimaAtivacao() {
        return dataUltimaAtivacao;
    }

    public Boolean getModoRestrito() {
        return modoRestrito;
    }

    public Boolean getBloqueado() {
        return bloqueado;
    }

    public void setChave(String chave) {
        this.chave = chave;
    }

    public void setRetornoAtivacao(String retornoAtivacao) {
        this.retornoAtivacao = retornoAtivacao;
    }

    public void setDataInstalacao(LocalDateTime dataInstalacao) {
        this.dataInstalacao = dataInstalacao;
    }

    public void setDataUltimaAtivacao(LocalDateTime dataUltimaAtivacao) {
        this.dataUltimaAtivacao = dataUltimaAtivacao;
    }

    public void setModoRestrito(Boolean modoRestrito) {
        this.modoRestrito = modoRestrito;
    }

    public void setBloqueado(Boolean bloqueado) {
        this.bloqueado = bloqueado;
    }

    /**
     * Two records are equal when all six fields match, and two nulls count as a match. canEqual
     * stops a subclass that narrows canEqual from comparing equal to a plain Registro.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof Registro)) return false;
        final Registro other = (Registro) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$chave = this.getChave();
        final Object other$chave = other.getChave();
        if (this$chave == null ? other$chave != null : !this$chave.equals(other$chave)) return false;
        final Object this$retornoAtivacao = this.getRetornoAtivacao();
        final Object other$retornoAtivacao = other.getRetornoAtivacao();
        if (this$retornoAtivacao == null ? other$retornoAtivacao != null : !this$retornoAtivacao.equals(other$retornoAtivacao))
            return false;
        final Object this$dataInstalacao = this.getDataInstalacao();
        final Object other$dataInstalacao = other.getDataInstalacao();
        if (this$dataInstalacao == null ? other$dataInstalacao != null : !this$dataInstalacao.equals(other$dataInstalacao))
            return false;
        final Object this$dataUltimaAtivacao = this.getDataUltimaAtivacao();
        final Object other$dataUltimaAtivacao = other.getDataUltimaAtivacao();
        if (this$dataUltimaAtivacao == null ? other$dataUltimaAtivacao != null : !this$dataUltimaAtivacao.equals(other$dataUltimaAtivacao))
            return false;
        final Object this$modoRestrito = this.getModoRestrito();
        final Object other$modoRestrito = other.getModoRestrito();
        if (this$modoRestrito == null ? other$modoRestrito != null : !this$modoRestrito.equals(other$modoRestrito))
            return false;
        final Object this$bloqueado = this.getBloqueado();
        final Object other$bloqueado = other.getBloqueado();
        if (this$bloqueado == null ? other$bloqueado != null : !this$bloqueado.equals(other$bloqueado)) return false;
        return true;
    }

    /**
     * A subclass can override this so that equality stays symmetric with Registro.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof Registro;
    }

    /**
     * Uses the same six fields as equals, so equal records hash alike. Each step multiplies by 59,
     * and a null field adds 43.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $chave = this.getChave();
        result = result * PRIME + ($chave == null ? 43 : $chave.hashCode());
        final Object $retornoAtivacao = this.getRetornoAtivacao();
        result = result * PRIME + ($retornoAtivacao == null ? 43 : $retornoAtivacao.hashCode());
        final Object $dataInstalacao = this.getDataInstalacao();
        result = result * PRIME + ($dataInstalacao == null ? 43 : $dataInstalacao.hashCode());
        final Object $dataUltimaAtivacao = this.getDataUltimaAtivacao();
        result = result * PRIME + ($dataUltimaAtivacao == null ? 43 : $dataUltimaAtivacao.hashCode());
        final Object $modoRestrito = this.getModoRestrito();
        result = result * PRIME + ($modoRestrito == null ? 43 : $modoRestrito.hashCode());
        final Object $bloqueado = this.getBloqueado();
        result = result * PRIME + ($bloqueado == null ? 43 : $bloqueado.hashCode());
        return result;
    }
    
    @Override
    public String toString() {
        // The text includes the raw key, so any logged copy of a record shows it.
        return "Registro(" +
                "chave=" + this.getChave() +
                ", retornoAtivacao=" + this.getRetornoAtivacao() +
                ", dataInstalacao=" + this.getDataInstalacao() +
                ", dataUltimaAtivacao=" + this.getDataUltimaAtivacao() +
                ", modoRestrito=" + this.getModoRestrito() +
                ", bloqueado=" + this.getBloqueado() +
                ')';
    }
}
