package com.galrinia.util;

import java.util.Locale;

/**
 * A single shared instance; Locale is immutable, so callers may pass it around freely.
 */
public class IdiomaStartup {

    /** Portuguese (Brazil), the locale the program formats numbers and dates in. */
    public static final Locale ptBr = new Locale("pt", "BR");
}
