package com.galrinia.integracao.pinpdv;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Optional;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utilitário responsável por persistir e recuperar o identificador da última
 * transação de Pré-Venda TEF (POS TEF) a partir de um arquivo local.
 *
 * <p>O identificador é salvo em um arquivo chamado {@code pinpdv.txt}, no
 * diretório de trabalho atual da aplicação.</p>
 *
 * @see #salvarIdentificador(String)
 * @see #lerIdentificador()
 */
public final class PinPdvRegistraTransacaoTef {

    /**
     * Logger para rastrear erros e atividades do utilitário.
     */
    private static final Logger log = LoggerFactory.getLogger(PinPdvRegistraTransacaoTef.class);

    /**
     * Nome do arquivo onde o identificador será persistido.
     */
    private static final String FILE_NAME = "pinpdv.txt";

    /**
     * Caminho completo do arquivo no diretório atual de execução.
     */
    private static final Path FILE_PATH = Paths.get(System.getProperty("user.dir"), FILE_NAME);

    /**
     * Static utility; it cannot be instantiated.
     */
    private PinPdvRegistraTransacaoTef() {
    }

    /**
     * Sobrescreve o conteúdo do arquivo com o identificador informado.
     *
     * @param identificador Identificador da transação.
     */
    public static void salvarIdentificador(String identificador) {
        try {
            // The file is truncated on every write, so it only ever holds the most recent
            // identifier. A null identifier throws NullPointerException, because only IOException
            // is caught.
            Files.write(FILE_PATH, identificador.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);
            log.info("[PINPDV] Identificador salvo em {}: {}", FILE_PATH.toAbsolutePath(), identificador);
        } catch (IOException e) {
            // Write failures are logged and swallowed, so callers cannot tell that nothing was
            // saved.
            log.error("[PINPDV] Erro ao salvar identificador no arquivo {}.", FILE_PATH.toAbsolutePath(), e);
        }
    }

    /**
     * Lê o identificador salvo no arquivo.
     *
     * @return Um {@link Optional} contendo o identificador ou vazio se não houver dados,
     * o arquivo estiver vazio ou ocorrer erro de leitura.
     */
    public static Optional<String> lerIdentificador() {

        // The first read creates an empty file and reports no identifier.
        if (Files.notExists(FILE_PATH)) {
            try {
                Files.createFile(FILE_PATH);
                log.info("[PINPDV] Arquivo criado: {}", FILE_PATH.toAbsolutePath());
            } catch (IOException e) {
                log.error("[PINPDV] Erro ao criar arquivo {}", FILE_PATH.toAbsolutePath(), e);
                return Optional.empty();
            }
            return Optional.empty();
        }

        try (Stream<String> lines = Files.lines(FILE_PATH, StandardCharsets.UTF_8)) {
            // Returns the first non-blank line, trimmed.
            return lines.map(String::trim).filter(s -> !s.isEmpty()).findFirst();

        } catch (IOException e) {
            log.error("[PINPDV] Erro ao ler identificador do arquivo {}.", FILE_PATH.toAbsolutePath(), e);
            return Optional.empty();
        }
    }
}
