/*
 * Keeps the company's stored workstation record in step with the machine that is running the
 * program, and publishes it in static fields of the main form. validarLocal compares the disk
 * serial and machine name with the stored station. It persists the company only when they differ,
 * and it returns false only if an exception occurred. cadastrarEstacaoLocal asks the station
 * object to set itself up and saves the company. Both methods read FormPrincipal.EMPRESA, so the
 * company must be loaded before either is called.
 */
package com.galrinia.servico.servidor;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.EstacaoDeTrabalho;
import com.galrinia.repositorio.EmpresaRepository;
import com.galrinia.util.DadosEstacao;
import com.galrinia.util.erro.ErroERPUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CadastrarEstadaoDeTrabalho {

    private final static Logger log = LoggerFactory.getLogger(CadastrarEstadaoDeTrabalho.class);

    /**
     * Each instance creates its own repository, which both methods use to persist the whole
     * company entity.
     */
    private EmpresaRepository repository = new EmpresaRepository();

    /**
     * Método que valida se o computador local já está cadastrado no sistema,
     * atualizando nome e identificador da estação quando diferentes.
     *
     * @return - TRUE cadastrado com sucesso Ou Já cadastrado
     *
     */
    public Boolean validarLocal() {
        Boolean retorno = Boolean.FALSE;

        try {
            log.info("Validando estacao local");

            // Copies the company's NFC-e configuration into the main form before the station
            // check, so it is set even when no update is needed.
            FormPrincipal.ESTACAO_DE_TRABALHO_CONFIGURACAO_NFCE = FormPrincipal.EMPRESA.getConfigNFCe();

            // Treats the station as matching only when the disk serial ends with the stored
            // identifier and the machine name equals the stored name, ignoring case. A stored
            // identifier "1234" therefore matches serial "XY1234".
            if (!(DadosEstacao.NUM_SERIE_DISCO.endsWith(FormPrincipal.EMPRESA.getEstacaoDeTrabalho().getIdentificador())
                    && DadosEstacao.NOME_MAQUINA.equalsIgnoreCase(FormPrincipal.EMPRESA.getEstacaoDeTrabalho().getNome()))) {
                EstacaoDeTrabalho estacao = FormPrincipal.EMPRESA.getEstacaoDeTrabalho();
                estacao.setNome(DadosEstacao.NOME_MAQUINA);
                estacao.setIdentificador(DadosEstacao.NUM_SERIE_DISCO);
                FormPrincipal.EMPRESA.setEstacaoDeTrabalho(estacao);
                repository.atualizar(FormPrincipal.EMPRESA);
            }

            // Runs after any update, so the published station always carries the current name and
            // serial.
            FormPrincipal.ESTACAO_DE_TRABALHO = FormPrincipal.EMPRESA.getEstacaoDeTrabalho();
            retorno = Boolean.TRUE;
        } catch (Exception e) {
            log.error("Erro ao validar estacao local", e);
        }
        return retorno;

    }

    /**
     * Método que cadastra o computador no sistema
     *
     */
    public void cadastrarEstacaoLocal() {
        try {
            EstacaoDeTrabalho estacao = FormPrincipal.EMPRESA.getEstacaoDeTrabalho();
            // Lets the station object fill in its own data before the owning company is saved.
            estacao.criarEstacaoDeTrabalho();
            FormPrincipal.EMPRESA.setEstacaoDeTrabalho(estacao);
            repository.atualizar(FormPrincipal.EMPRESA);
        } catch (Exception e) {
            // Records the error through the application's error utility instead of propagating it,
            // so the caller gets no signal of failure.
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
        }
    }
}
