package com.galrinia.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible encryption of the database password and of the users' passwords: AES with a key
 * derived from chave (SHA-256, first 16 bytes), text out as Base64. The same chave and text always
 * give the same result, so stored values can be compared in their encrypted form.
 */
public class Encrypter {

    public static final String CHAVE = "pdv.gourmet.chave.local";

    private static final String ALGORITMO = "AES/ECB/PKCS5Padding";

    public static String encriptar(String chave, String texto) {
        try {
            Cipher cipher = Cipher.getInstance(ALGORITMO);
            cipher.init(Cipher.ENCRYPT_MODE, chaveAES(chave));
            // UTF-8 on both sides, so accented text decrypts to the same string whatever the
            // platform's default charset is.
            return Base64.getEncoder().encodeToString(cipher.doFinal(texto.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Erro ao criptografar o texto", e);
        }
    }

    /**
     * Throws IllegalArgumentException or IllegalStateException when texto is not a value made by
     * encriptar with the same chave.
     */
    public static String decriptar(String chave, String texto) {
        try {
            Cipher cipher = Cipher.getInstance(ALGORITMO);
            cipher.init(Cipher.DECRYPT_MODE, chaveAES(chave));
            // Blanks around the stored text are dropped before decoding. Characters outside Base64
            // make the decoder throw IllegalArgumentException, which this catch does not cover.
            return new String(cipher.doFinal(Base64.getDecoder().decode(texto.trim())), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Erro ao descriptografar o texto", e);
        }
    }

    private static SecretKeySpec chaveAES(String chave) throws GeneralSecurityException {
        // Any chave length gives a usable key: SHA-256 always yields 32 bytes, and only the first
        // 16 are kept, so the key is AES-128.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(chave.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
    }
}
