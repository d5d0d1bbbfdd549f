/*
 * Maps a system registration record between JSON and Java: @SerializedName links each snake_case
 * JSON key to a Portuguese field name when Gson reads or writes it.
 */
package com.galrinia.dto.sistema;

import com.google.gson.annotations.SerializedName;
import lombok.Data;

import java.io.Serializable;

/**
 * Lombok skips the getters and setters written below but still generates equals, hashCode and
 * toString.
 */
@Data
public class RegistroSistemaDTO implements Serializable {


   /**
    * A single field holds either a company or a personal tax number, under the JSON key cnpj_cpf.
    */
   @SerializedName("cnpj_cpf")
    private String cnpj;
    @SerializedName("client_id")
    private String client_id;
    @SerializedName("n_serie")
    private String n_serie;
    @SerializedName("active")
    private String ativo;
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String mensagem;
    /**
     * Boolean wrapper, so it stays null when the key is absent from the JSON.
     */
    @SerializedName("expirated")
    private Boolean licencaExpirada;
    /**
     * Kept as the raw string; any date parsing is left to callers.
     */
    @SerializedName("expiration_date_at")
    private String dataExpiracao;
    @SerializedName("valid_expiration_date_at")
    private Boolean verificaDataDeExpiracao;
    /**
     * A String even though it names a number of days; callers must parse it.
     */
    @SerializedName("validation_days")
    private String diasVerificar;
    @SerializedName("automatic_update")
    private String atualizarAutomatico;

    public String getCnpj() {
        return cnpj;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getN_serie() {
        return n_serie;
    }

    public String getAtivo() {
        return ativo;
    }

    public String getStatus() {
        return status;
    }

    public String getMensagem() {
        return mensagem;
    }

    public Boolean getLicencaExpirada() {
        return licencaExpirada;
    }

    public String getDataExpiracao() {
        return dataExpiracao;
    }

    public Boolean getVerificaDataDeExpiracao() {
        return verificaDataDeExpiracao;
    }

    public String getDiasVerificar() {
        return diasVerificar;
    }

    public String getAtualizarAutomatico() {
        return atualizarAutomatico;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setN_serie(String n_serie) {
        this.n_serie = n_serie;
    }

    public void setAtivo(String ativo) {
        this.ativo = ativo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public void setLicencaExpirada(Boolean licencaExpirada) {
        this.licencaExpirada = licencaExpirada;
    }

    public void setDataExpiracao(String dataExpiracao) {
        this.dataExpiracao = dataExpiracao;
    }

    public void setVerificaDataDeExpiracao(Boolean verificaDataDeExpiracao) {
        this.verificaDataDeExpiracao = verificaDataDeExpiracao;
    }

    public void setDiasVerificar(String diasVerificar) {
        this.diasVerificar = diasVerificar;
    }

    public void setAtualizarAutomatico(String atualizarAutomatico) {
        this.atualizarAutomatico = atualizarAutomatico;
    }
}
