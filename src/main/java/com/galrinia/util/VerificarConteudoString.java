/*
 * Checks that a string holds only ASCII digits.
 */
package com.galrinia.util;

public class VerificarConteudoString {
    
    public static Boolean inteiro(String valor){
        // The pattern must match the whole string: "123" builds [0-9]{3} and matches, while "12a"
        // fails.
        return valor.matches("[0-9]{"+valor.length()+"}");
    }

}
