/*
 * Decides at startup whether this workstation may run, using the company's stored Registro and,
 * when a connection exists, an answer fetched through Registrador. With internet the server answer
 * is checked; without it, the days since the last successful activation are compared with a limit.
 * A successful online check stamps the activation time and saves the company, which resets that
 * offline count. An inactive license marks the record blocked and ends the program.
 */
package com.galrinia.util;

import com.galrinia.dto.sistema.RegistroSistemaDTO;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.Registro;
import com.galrinia.repositorio.EmpresaConfiguracaoRepository;
import com.galrinia.repositorio.EmpresaRepository;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Optional;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ValidarRegistroEstacao {

    private final Logger log = Logger.getLogger(this.getClass());

    public ValidarRegistroEstacao() {
        log.setLevel(Level.INFO);
    }

    /*
    **  @descricao: valida o registro do cliente 
     */
    public boolean validarRegistro() {
        System.out.println("Validando registro do sistema");

        System.out.println("Verifica a data da ultima validacao");
        Registro registro = FormPrincipal.EMPRESA.getRegistro();

        int dia = LocalDate.now().getDayOfMonth();

        // Days elapsed since the last online validation; for example, an activation ten days ago
        // gives 10, which the offline path compares with its limit.
        long diferenca = ChronoUnit.DAYS.between(registro.getDataUltimaAtivacao(), LocalDateTime.now());

        log.info("### DIFERENCA DE DIAS DA VALIDACAO DA LICENCA " + diferenca + " ###");

        System.out.println("Validando se o cliente esta bloqueado");
        if ((dia >= 3 && dia <= 5) || registro.getBloqueado()) {
            // With a connection the server decides; without one, the offline rule in
            // verificacaoPlanoA applies.
            if (EthernetUtil.conexaoGoogle()) {
                return consultarRegistro(registro);
            } else {
                return verificacaoPlanoA(registro, diferenca);
            }
        } else {
            if (EthernetUtil.conexaoGoogle()) {
                return consultarRegistro(registro);
            } else {
                return verificacaoPlanoA(registro, diferenca);
            }
        }
    }

    /*
    **  @descricao: Valida Situaçao do cliente sem internet
     */
    private boolean verificacaoPlanoA(Registro registro, long diferenca) {

        int dias = FormPrincipal.EMPRESA_CONFIGURACAO.getDiasVerificarKey();

        System.out.println("\n\n** CNPJ ATIVO NO SERVIDOR DE LICENÇAS **\n\n");

        // In restricted mode the limit is fixed at 30 days: 29 days since activation still passes,
        // while 30 forces an online check.
        if (registro.getModoRestrito()) {
            
            log.info("Entra em modo restrito de consulta");

            if (diferenca >= 30) {
                return consultarRegistro(registro);
            }
            return true;

        } else {

            log.info("Entra em modo normal de consulta");

            // In normal mode the limit comes from configuration and is exclusive: with
            // diasVerificarKey 15, 15 days passes and 16 forces an online check.
            if (diferenca > FormPrincipal.EMPRESA_CONFIGURACAO.getDiasVerificarKey()) {
                return consultarRegistro(registro);
            }
            return true;
        }
    }

    /*
    **  @descricao: Valida a situacao do cliente, com internet
     */
    private boolean consultarRegistro(Registro reg) {

        LocalDate dataExpiracao;

        Registrador registrador = new Registrador();
        EmpresaRepository repository = new EmpresaRepository();
        RegistroSistemaDTO registro = registrador.consultar();

        // A missing answer or an error status means no license, and nothing is saved.
        if (registro == null || "error".equals(registro.getStatus())) {
            log.info("Estação de trabalho sem licença de uso");
            return false;
        }

        // Configuration is synced with the server answer before any expiry or station check, so
        // the sync happens even when the license later proves expired.
        atualizarInfoAPI(registro);

        if (registro.getDataExpiracao() != null && registro.getVerificaDataDeExpiracao() != null) {

            if (registro.getVerificaDataDeExpiracao()) {
                // An empty expiration text is treated as yesterday, so the date shown in messages
                // is already past.
                dataExpiracao = registro.getDataExpiracao().length() > 0 ? DataUtil.asLocalDateString(registro.getDataExpiracao()) : LocalDate.now().minusDays(1);
                log.info("LICENÇA COM PRAZO DE VALIDADE");
                // Expiry is decided by the server's licencaExpirada flag, not by the parsed date.
                if (registro.getLicencaExpirada()) {
                    MensagemUtil.mensagemGrande("SUA LICENÇA DE USO VENCEU DIA : " + DataUtil.asString(dataExpiracao) + " INFORME SEU SUPORTE PARA RENOVAÇÃO");
                    log.info("LICENCA VENCEU DIA " + registro.getDataExpiracao());
                    return false;
                } else {
                    // The days from today to the expiration date pick the warning: 6 to 10 shows
                    // the date, 2 to 5 shows the count, 1 says tomorrow, and 0, negative or more
                    // than 10 show nothing; for example, 7 days shows the date.
                    long diferenca = ChronoUnit.DAYS.between(LocalDate.now(), dataExpiracao);

                    if (diferenca > 5 && diferenca <= 10) {
                        MensagemUtil.mensagemGrande("SUA LICENÇA DE USO VENCE DIA : " + DataUtil.asString(dataExpiracao) + " INFORME SEU SUPORTE PARA RENOVAÇÃO");
                    } else if (diferenca <= 5 && diferenca >= 2) {
                        MensagemUtil.mensagemGrande("SUA LICENÇA DE USO ACABA EM " + diferenca + " DIAS, INFORME SEU SUPORTE PARA RENOVAÇÃO");
                    } else if (diferenca == 1) {
                        MensagemUtil.mensagemGrande("SUA LICENÇA DE USO ACABA AMANHÃ, INFORME SEU SUPORTE PARA RENOVAÇÃO");
                    }

                    log.info("LICENCA COM DATA DE EXPIRACAO MAS COM VALIDAÇÃO MENSAL DE RECORRENCIA");

                    return validarRegistroDaEstacao(repository, registro, reg);
                }
            }

            log.info("LICENCA MENSAL DE RECORRENCIA");

            return validarRegistroDaEstacao(repository, registro, reg);
        }

        // Without both expiration fields the license is treated as recurring, and only the station
        // check applies.
        log.info("LICENCA MENSAL DE RECORRENCIA");

        return validarRegistroDaEstacao(repository, registro, reg);
    }

    /**
     * Accepts the answer only when its serial matches this machine's disk serial in DadosEstacao
     * and its CNPJ matches the current company; otherwise it returns false without saving
     * anything.
     */
    private boolean validarRegistroDaEstacao(EmpresaRepository repository, RegistroSistemaDTO registro, Registro reg) {

        System.out.println(registro.toString());
        if (registro.getN_serie().equals(DadosEstacao.NUM_SERIE_DISCO) && registro.getCnpj().equals(FormPrincipal.EMPRESA.getCnpj())) {
            if (registro.getAtivo().equals("1")) {

                // The server message is shown once per run, guarded by a static flag in
                // FormPrincipal, and only when it has non-blank text.
                if (!FormPrincipal.MENSAGEM_LICENCA_EXIBIDA && Optional.ofNullable(registro.getMensagem()).isPresent() && registro.getMensagem().trim().length() > 0) {
                    FormPrincipal.MENSAGEM_LICENCA_EXIBIDA = true;
                    MensagemUtil.mensagemGrande(registro.getMensagem());
                }

                // Refreshing the activation time and clearing the block here lets later offline
                // starts pass until the day limit is reached again.
                if (reg != null) {
                    reg.setDataUltimaAtivacao(LocalDateTime.now());
                    reg.setBloqueado(false);
                    FormPrincipal.EMPRESA.setRegistro(reg);
                    repository.atualizar(FormPrincipal.EMPRESA);

                } else {
                    // With no stored Registro, a new one is created, given the encrypted
                    // REGISTRO_ONLINE text as both key and activation return, and saved unblocked.
                    Registro regDB = new Registro();
                    regDB.criarRegistro();
                    regDB.setRetornoAtivacao(Encrypter.encriptar(Encrypter.CHAVE, "REGISTRO_ONLINE"));
                    regDB.setChave(Encrypter.encriptar(Encrypter.CHAVE, "REGISTRO_ONLINE"));
                    regDB.setBloqueado(false);

                    FormPrincipal.EMPRESA.setRegistro(regDB);
                    repository.atualizar(FormPrincipal.EMPRESA);
                }

                log.info("Registro validado com sucesso..");
                return true;
            } else {
                // An inactive license is saved as blocked, with the current time, before the
                // program shuts down.
                if (reg != null) {
                    reg.setDataUltimaAtivacao(LocalDateTime.now());

                    reg.setBloqueado(true);
                    FormPrincipal.EMPRESA.setRegistro(reg);
                    repository.atualizar(FormPrincipal.EMPRESA);

                }

                MensagemUtil.mensagemGrande("Computador sem licença de uso Ativa.<br/>Favor entrar em contato com seu suporte.");

                // Ends the JVM, so the return below is not reached in normal runs.
                System.exit(0);

                return false;
            }
        } else {
            log.info("Estação de trabalho sem licença de uso");
            return false;
        }
    }

    private void atualizarInfoAPI(RegistroSistemaDTO registro) {
        // The two values are compared as text: a local 15 becomes "15", so a server value of "30"
        // differs and triggers updateApi with 30 and the automatic-update flag, which is true only
        // for "1".
        if (!String.valueOf(FormPrincipal.EMPRESA_CONFIGURACAO.getDiasVerificarKey()).equals(registro.getDiasVerificar())) {
            EmpresaConfiguracaoRepository repository = new EmpresaConfiguracaoRepository();
            repository.updateApi(CampoUtil.converteInt(registro.getDiasVerificar()), "1".equals(registro.getAtualizarAutomatico()));
        }
    }

}
