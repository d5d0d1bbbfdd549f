/*
 * Persists system-release log entries through one repository shared by the whole class. registrar
 * builds and saves a new entry for the release type and the user who authorised it.
 * marcarComoSincronizada sets the API-synchronised flag on an existing entry and saves that same
 * object again. Neither method catches repository exceptions.
 */
package com.galrinia.servico.sistema;

import com.galrinia.enuns.TipoLiberacao;
import com.galrinia.modelo.LogLiberacaoSistema;
import com.galrinia.modelo.Usuario;
import com.galrinia.repositorio.LogLiberacaoSistemaRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogLiberacaoService {

   private final static Logger log = LoggerFactory.getLogger(LogLiberacaoService.class);
    private static final LogLiberacaoSistemaRepository repository
            = new LogLiberacaoSistemaRepository();

    public static void registrar(TipoLiberacao liberacao, Usuario usuarioLiberou) {
        log.info("Registrando log de liberação de sistema");
        LogLiberacaoSistema reg = new LogLiberacaoSistema(liberacao, usuarioLiberou);
        repository.salvar(reg);
        log.info("Log de liberação de sistema registrado");
    }

    public static void marcarComoSincronizada(LogLiberacaoSistema reg) {
        log.info("Marcando log de liberação de sistema como sincronizado");
        // The flag is set in memory first. It only becomes permanent through the save below.
        reg.setSincronizadaApi(true);
        repository.salvar(reg);
        log.info("Log de liberação de sistema marcado como sincronizado");
    }
}
