/*
 * Decides whether the application key is valid by combining a .key file in the working directory
 * with a Key record read through EmpresaRepository. validar checks the file first and then the
 * record. An unregistered record is registered and accepted, while a registered one is checked
 * against a five-day window. When the key has expired, the file is deleted, so later calls fail at
 * the file step.
 */
package com.galrinia.servico.sistema;

import com.galrinia.modelo.Key;
import com.galrinia.repositorio.EmpresaRepository;
import com.galrinia.util.DataUtil;

import java.io.File;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RetornaKey {

    private static final Logger log = LoggerFactory.getLogger(RetornaKey.class);

    private static final String KEY_FILENAME = ".key";

    /**
     * Orquestra a validação da KEY: verifica arquivo, banco e expiração.
     * @return true se a KEY for válida; false caso contrário.
     */
    public static boolean validar(EmpresaRepository repository) {
        log.info("Iniciando validação da KEY...");

        // The file is checked first, so the repository is never queried when the file is absent.
        File arquivoKey = localizarArquivoKey();
        if (arquivoKey == null) {
            log.warn("Arquivo .key não encontrado na raiz do projeto.");
            return false;
        }

        Key key = repository.getKey();
        if (key == null) {
            log.error("Falha crítica: objeto Key não encontrado no banco de dados.");
            return false;
        }

        // This flag marks whether use of the key was already recorded in the database.
        if (key.isKeycheckedfile()) {
            if (verificarExpiracaoKey(key)) {
                apagarArquivoKey(arquivoKey);
                return false;
            }
            return true;
        } else {
            log.info("KEY encontrada, porém não estava registrada. Registrando agora...");
            // Registration accepts the key immediately, with no expiry check on this call.
            repository.atualizarUsoDeKey();
            return true;
        }
    }

    /**
     * Busca o arquivo .key no diretório raiz.
     */
    private static File localizarArquivoKey() {
        File raiz = new File(System.getProperty("user.dir"));
        // If listFiles returns null, requireNonNull throws a NullPointerException instead of the
        // method returning null. Only regular files match, and the name comparison ignores case,
        // so ".KEY" also counts.
        return Arrays.stream(Objects.requireNonNull(raiz.listFiles()))
                .filter(File::isFile)
                .filter(f -> f.getName().equalsIgnoreCase(KEY_FILENAME))
                .findFirst()
                .orElse(null);
    }

    /**
     * Verifica se a data de validade local expirou baseado na data de registro no banco.
     */
    private static boolean verificarExpiracaoKey(Key key) {
        LocalDate dataAtual = LocalDate.now();
        LocalDate dataRegistro = DataUtil.asLocalDate(key.getKeycheckedfiledata());

        if (dataRegistro == null) {
            log.error("Data de registro invalida ou nula na KEY.");
            // A missing registration date counts as expired, so validar deletes the file.
            return true; // Trata como expirado
        }

        // A key expires only once the current date is strictly after the registration date plus
        // five days, so a key registered on the 1st is still valid on the 6th and expired on the
        // 7th.
        if (dataAtual.isAfter(dataRegistro.plusDays(5))) {
            log.warn("KEY expirada. Data de registro: {}, Data atual: {}", dataRegistro, dataAtual);
            return true;
        }
        return false;
    }

    private static void apagarArquivoKey(File arquivoKey) {
        // A failed delete is only logged, and validar returns false either way.
        if (arquivoKey.delete()) {
            log.info("Arquivo .key apagado com sucesso por expiracao.");
        } else {
            log.error("Falha ao apagar o arquivo .key. Verifique permissees de escrita.");
        }
    }
}
