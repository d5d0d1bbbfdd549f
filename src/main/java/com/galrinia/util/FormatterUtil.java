/*
 * Number-to-text helpers for money and percent values: shared DecimalFormat patterns with grouping
 * and fixed decimals, and currency methods that truncate rather than round. Output uses the
 * default locale's separators.
 */
package com.galrinia.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class FormatterUtil {
    
    /**
     * Public static mutable instances shared by all callers; DecimalFormat is not synchronized.
     */
    public static DecimalFormat DF2 = new DecimalFormat("#,##0.00");
    public static DecimalFormat DF3 = new DecimalFormat("#,##0.000");
    public static DecimalFormat DF4 = new DecimalFormat("#,##0.0000");
    
    public static DecimalFormat DFD  = new DecimalFormat("R$#,##0.00");
    public static DecimalFormat DFD3 = new DecimalFormat("R$#,##0.000");
    public static DecimalFormat DFD4 = new DecimalFormat("R$#,##0.0000");
    
    public static DecimalFormat DFP  = new DecimalFormat("#,##0.00'%'");
    public static DecimalFormat DFP3 = new DecimalFormat("#,##0.000'%'");
    public static DecimalFormat DFP4 = new DecimalFormat("#,##0.0000'%'");
    public static DecimalFormat DFP5 = new DecimalFormat("#,##0.00000'%'");
    
    // formata o valor em BigDecimal sem o R$, com duas casas decimais truncadas
    public static String currency(BigDecimal value) {
        return currency(value, "#,##0.00");
    }    
    
    /**
     * Null becomes zero; RoundingMode.DOWN truncates toward zero, so 1234.567 gives 1,234.56 and
     * -1.239 gives -1.23.
     */
    public static String currency(BigDecimal value, String format) {
        
        if (value == null) value = BigDecimal.ZERO;
        
        DecimalFormat decimalFormat = new DecimalFormat(format);
        decimalFormat.setRoundingMode(RoundingMode.DOWN);        
        return decimalFormat.format(value);        
    }   
    
    public static String currency(BigDecimal value, DecimalFormat DF) {
        
        if (DF == null) DF = new DecimalFormat("#,##0.00");
        
        if (value == null) value = BigDecimal.ZERO;
        
        // Sets DOWN on the passed formatter itself, so a shared instance such as DF2 keeps
        // truncating for every later user.
        DF.setRoundingMode(RoundingMode.DOWN);        
        return DF.format(value);        
    }  
}
