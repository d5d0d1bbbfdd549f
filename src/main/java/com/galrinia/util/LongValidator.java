package com.galrinia.util;

import java.util.Optional;
import java.util.function.Predicate;

/**
 * Utilitário para validação de Long usando java.util.function.
 *
 * Fornece predicados reutilizáveis e métodos auxiliares.
 */
public final class LongValidator {

    private LongValidator() {
        // utility class
    }

    /**
     * Predicado que testa se um Long é não-nulo e positivo (> 0).
     */
    public static final Predicate<Long> IS_VALID = v -> v != null && v > 0L;

    /**
     * Devolve true quando o valor é válido (não nulo e > 0).
     */
    public static boolean isValid(Long value) {
        return IS_VALID.test(value);
    }

    /**
     * Retorna Optional vazio quando o valor é null ou <= 0.
     */
    public static Optional<Long> asPositive(Long value) {
        // Same rule as IS_VALID, but a rejected value becomes an empty Optional, so null and
        // non-positive values can both be handled through orElse.
        return Optional.ofNullable(value).filter(v -> v > 0L);
    }

    // Exemplo simples de uso
    public static void main(String[] args) {
        // Covers null, negative, zero and positive; the first three print false and an empty
        // Optional.
        Long[] exemplos = { null, -5L, 0L, 1L, 42L };
        for (Long ex : exemplos) {
            System.out.printf("valor=%s -> isValid=%b, asPositive.present=%b%n",
                    ex, isValid(ex), asPositive(ex).isPresent());
        }
    }
}
