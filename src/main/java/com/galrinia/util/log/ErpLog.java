package com.galrinia.util.log;

import com.galrinia.util.ManipularFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes information lines to the program log (slf4j) and to the daily log file kept by
 * ManipularFile.
 */
public class ErpLog {

    private static final Logger log = LoggerFactory.getLogger(ErpLog.class);

    public ErpLog() {
    }

    public void gravar(String mensagem) {
        info(mensagem);
    }

    public static void info(String mensagem) {
        log.info(mensagem);
        // Every line goes to both outputs, in this order. gravar is only the instance form of
        // info.
        ManipularFile.gravarInfo(mensagem);
    }
}
