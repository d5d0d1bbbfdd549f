/*
 * Reports whether a path exists on disk, either through a static method returning a primitive or
 * an instance method returning Boolean; both give the same answer.
 */
package com.galrinia.util;

import java.io.File;

public class VerificaArquivo {

    public static boolean arquivoExiste(String arquivo) {
        File file = new File(arquivo);

        return file.exists();
    }

    
    public Boolean verificaArquivo(String arquivo) {
        File file = new File(arquivo);

        return file.exists();
    }

}
