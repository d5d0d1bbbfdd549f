/*
 * Part of the stand-in for the ACBr Java libraries (ACBrLibBAL, ACBrLibETQ), which no registry
 * serves: the configuration both devices (ACBrBAL, ACBrETQ, which extend it) read and write, kept
 * in the ini file ACBrLib.ini of the working directory ("[Sessao]" lines, then "Chave=Valor" lines).
 * Each device works on the port its section names ("Porta"): a file, relative to the working
 * directory or absolute.
 */
package com.acbr;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ACBrConfig {

    private final Path arquivo;
    private final Map<String, Map<String, String>> sessoes = new LinkedHashMap<>();

    public ACBrConfig() {
        this.arquivo = Paths.get(System.getProperty("user.dir"), "ACBrLib.ini");
    }

    /** Reads the file again; a missing file is an empty configuration. */
    public void configLer() throws IOException {
        sessoes.clear();
        if (!Files.exists(arquivo)) {
            return;
        }
        Map<String, String> atual = null;
        for (String linha : Files.readAllLines(arquivo, StandardCharsets.UTF_8)) {
            String texto = linha.trim();
            if (texto.startsWith("[") && texto.endsWith("]")) {
                atual = sessoes.computeIfAbsent(texto.substring(1, texto.length() - 1), s -> new LinkedHashMap<>());
            } else if (atual != null && texto.contains("=")) {
                int igual = texto.indexOf('=');
                atual.put(texto.substring(0, igual).trim(), texto.substring(igual + 1).trim());
            }
        }
    }

    public void configGravarValor(ACBrSessao sessao, String chave, Object valor) {
        sessoes.computeIfAbsent(sessao.name(), s -> new LinkedHashMap<>()).put(chave, String.valueOf(valor));
    }

    public String configLerValor(ACBrSessao sessao, String chave) throws Exception {
        Map<String, String> valores = sessoes.get(sessao.name());
        if (valores == null || !valores.containsKey(chave)) {
            throw new Exception("Chave " + chave + " não encontrada na sessão [" + sessao.name() + "] de " + arquivo);
        }
        return valores.get(chave);
    }

    /** The value read or set last, or the default when the key is absent. */
    protected String valor(ACBrSessao sessao, String chave, String padrao) {
        Map<String, String> valores = sessoes.get(sessao.name());
        return valores == null ? padrao : valores.getOrDefault(chave, padrao);
    }

    /** The device's port: the file named under "Porta" of its section, which must exist. */
    protected Path porta(ACBrSessao sessao) throws Exception {
        String porta = valor(sessao, "Porta", "");
        Path caminho = Paths.get(System.getProperty("user.dir")).resolve(porta);
        if (porta.isEmpty() || !Files.exists(caminho)) {
            throw new Exception("Porta não encontrada: " + (porta.isEmpty() ? "[" + sessao.name() + "] Porta não informada" : caminho));
        }
        return caminho;
    }

    /** Writes the whole configuration to the file. */
    public void configGravar() throws IOException {
        List<String> linhas = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> sessao : sessoes.entrySet()) {
            linhas.add("[" + sessao.getKey() + "]");
            sessao.getValue().forEach((chave, valor) -> linhas.add(chave + "=" + valor));
            linhas.add("");
        }
        Files.write(arquivo, linhas, StandardCharsets.UTF_8);
    }
}
