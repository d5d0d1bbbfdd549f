package com.galrinia.util;

import com.galrinia.util.notification.NotifyManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Classe responsável por coletar informação da estação onde o programa está
 * sendo executado
 */
public class DadosEstacao {

    // Declara as variáveis globais
    private DiskUtils diskUtils;
    public static String NOME_MAQUINA; // Nome do computador em execução
    public static String IP_MAQUINA; // Ip da rede da estação
    public static String USER_MAQUINA; // Usuário do computador
    public static String OS_MAQUINA; // Nome do sistema operacional
    public static String NUM_SERIE_DISCO; // Número serial do disco rígido C:

    /**
     * Construtor responsável por coletar informação da estação onde o produto
     * está sendo executado.
     * <p>
     * {@link #NOME_MAQUINA}: String com nome da maquina em execução.
     * <p>
     * {@link #IP_MAQUINA}: String com o IP do host local.
     * <p>
     * {@link #USER_MAQUINA}: String com nome do usuário do sistema.
     * <p>
     * {@link #OS_MAQUINA}: String com nome do sistema operacional.
     * <p>
     * {@link #NUM_SERIE_DISCO}: String com o número serial do disco rígido
     * C:.
     * <p>
     */
    public DadosEstacao() {
        // Every field is static, so each construction overwrites the values that all readers see.
        try {
            diskUtils = new DiskUtils("C");
            // If the host lookup fails, the assignments below are skipped and the fields keep
            // their earlier values.
            NOME_MAQUINA = InetAddress.getLocalHost().getHostName().toUpperCase();
            IP_MAQUINA = InetAddress.getLocalHost().getHostAddress();
            USER_MAQUINA = System.getProperty("user.name").toUpperCase();
            OS_MAQUINA = System.getProperty("os.name").toUpperCase();
            // The concatenation makes a string even from a null serial, which gives "null".
            NUM_SERIE_DISCO = "" + diskUtils.getSerialNumber();

        } catch (UnknownHostException e) {
            NotifyManager.aviso(e.getMessage());
        }
    }

}
