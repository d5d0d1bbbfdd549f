package com.galrinia.integracao.atualizador;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES decryption of a downloaded text: the text is Base64 of the 16-byte initialisation vector
 * followed by the AES/CBC/PKCS5 cipher text; the key is the UTF-8 bytes of the given key
 * (16, 24 or 32 bytes). The result is read back as UTF-8 through getData().
 */
public class AesCipher {

    private static final int TAMANHO_VETOR = 16;

    private final String data;

    private AesCipher(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public static AesCipher decrypt(String chave, String texto) throws GeneralSecurityException {
        // Characters outside the Base64 alphabet throw IllegalArgumentException here, not
        // GeneralSecurityException.
        byte[] bytes = Base64.getDecoder().decode(texto);
        // At least one byte must follow the 16-byte vector. A text holding only the vector, or
        // less, is rejected before the cipher is built.
        if (bytes.length <= TAMANHO_VETOR) {
            throw new GeneralSecurityException("Conteúdo cifrado inválido");
        }
        IvParameterSpec vetor = new IvParameterSpec(Arrays.copyOfRange(bytes, 0, TAMANHO_VETOR));
        // Key length is counted in UTF-8 bytes, so accented characters count twice; a length other
        // than 16, 24 or 32 fails in init.
        SecretKeySpec chaveAes = new SecretKeySpec(chave.getBytes(StandardCharsets.UTF_8), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, chaveAes, vetor);
        // A wrong key or damaged text usually fails here on the padding check.
        byte[] claro = cipher.doFinal(bytes, TAMANHO_VETOR, bytes.length - TAMANHO_VETOR);
        return new AesCipher(new String(claro, StandardCharsets.UTF_8));
    }

}
