/*
 * Converts between text typed in Swing fields and BigDecimal, Double, Float, Integer, Long and
 * BigInteger values, and back into display or file text, at a fixed number of decimal places with
 * a rounding mode chosen per method. Parsers come in two families: some only swap the comma for a
 * dot and so expect plain numbers like "1234,56", while others first delete every dot and so
 * expect grouped text like "1.234,56". Most methods catch exceptions and return a fallback (zero,
 * "0", "0.00", one or null) instead of throwing, so a bad entry reads as that fallback. The class
 * keeps no state; D2 and DF2View read their rounding mode from FormPrincipal.EMPRESA on every
 * call. Two methods recolor a component, one marking it and one restoring a light-yellow look.
 */
package com.galrinia.util;

import com.galrinia.formulario.FormPrincipal;

import java.awt.Color;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Optional;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JTextField;

import org.apache.commons.lang3.StringUtils;

public class CampoUtil {

    /**
     * Truncates to two places through DF2Extado and swaps the dot for a comma, so 12.349 gives "R$
     * 12,34"; a null value falls back to "0" and gives "R$ 0".
     */
    public static String D2ExatoTela(BigDecimal valor) {
        return "R$ " + DF2Extado(valor).replace(".", ",");
    }

    /**
     * Rounds half up and keeps the dot: 2.345 gives "2.35"; null gives "0" without decimals.
     */
    public static String DF2(BigDecimal valor) {
        try {
            return String.valueOf(valor.setScale(2, RoundingMode.HALF_UP));
        } catch (Exception e) {
            return String.valueOf(BigDecimal.ZERO);
        }
    }

    /**
     * Swaps only the comma, so "1,23456" gives 1.2345 by truncation, while grouped text such as
     * "1.234,5" becomes "1.234.5", fails to parse and yields zero.
     */
    public static BigDecimal DF4Extado(String valor) {
        try {
            if (valor == null) {
                valor = "0.00";
            }
            return new BigDecimal(valor.replace(",", ".")).setScale(4, RoundingMode.DOWN);

        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * The rounding mode comes from the company configuration at call time; any failure in that
     * lookup or in scaling, or a null value, yields "0".
     */
    public static String DF2View(BigDecimal valor) {
        try {
            return String.valueOf(valor.setScale(2, FormPrincipal.EMPRESA.getNFCeConfiguracao().getArredondamentovProdItemNFe())).replace(".", ",");
        } catch (Exception e) {
            return String.valueOf(BigDecimal.ZERO).replace(".", ",");
        }
    }

    /**
     * Truncates to four places and keeps the dot; the fallback is "0".
     */
    public static String DF4Extado(BigDecimal valor) {
        try {
            return String.valueOf(valor.setScale(4, RoundingMode.DOWN));
        } catch (Exception e) {
            return String.valueOf(BigDecimal.ZERO).replace(".", ",");
        }
    }

    public static BigDecimal DF2Exatado(String valor) {
        try {
            if (valor == null) {
                valor = "0.00";
            }
            return new BigDecimal(valor.replace(",", ".")).setScale(2, RoundingMode.DOWN);

        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * HALF_DOWN rounds down only on an exact tie: 2.345 gives "2.34" but 2.3451 gives "2.35"; null
     * gives "0.00".
     */
    public static String NFe(BigDecimal valor) {
        try {
            return valor.setScale(2, RoundingMode.HALF_DOWN).toString();
        } catch (Exception e) {
            return "0.00";
        }
    }

    public static String DF2Extado(BigDecimal valor) {
        try {
            return String.valueOf(valor.setScale(2, RoundingMode.DOWN));
        } catch (Exception e) {
            return String.valueOf(BigDecimal.ZERO).replace(".", ",");
        }
    }

    public static BigDecimal DF2ExtadoB(String valor) {
        try {
            if (valor == null) {
                valor = "0.00";
            }
            return new BigDecimal(valor.replace(",", ".")).setScale(2, RoundingMode.DOWN);

        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Same rounding as NFe, but the fallback for null is "0" rather than "0.00".
     */
    public static String valorNfse(BigDecimal valor) {
        try {
            return valor.setScale(2, RoundingMode.HALF_DOWN).toString();
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Paints the component red with white text and moves focus to it; perdeFoco restores the
     * colors but does not move focus.
     */
    public static void ganhaFoco(JComponent campo) {
        campo.setBackground(Color.RED);
        campo.setForeground(Color.WHITE);
        campo.grabFocus();
    }

    public static void perdeFoco(JComponent campo) {
        campo.setBackground(new Color(255, 255, 204));
        campo.setForeground(Color.BLACK);
    }

    /**
     * Trims the field text before delegating, so surrounding spaces do not spoil the parse; a null
     * component yields zero.
     */
    public static BigDecimal retornaBigDecimalFormatado(JTextField component) {
        try {
            String valor = component.getText().trim();
            return retornaBigDecimalFormatado(valor);
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Deletes dots before swapping the comma, so "1.234,56" gives 1234.56, but "12.5" written with
     * a dot decimal point gives 125.00. The text is not trimmed here and BigDecimal rejects
     * spaces, so " 5" yields zero.
     */
    public static BigDecimal retornaBigDecimalFormatado(String valor) {
        try {
            if (valor == null) {
                valor = "0.00";
            }
            return new BigDecimal(valor.replace(".", "").replace(",", ".")).setScale(2, RoundingMode.DOWN);

        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Unlike its siblings, an unparseable or empty text yields one (scale 0), not zero.
     */
    public static BigDecimal retornaBigDecimalFormatadoOne(String valor) {
        try {
            if (valor == null) {
                valor = "0.00";
            }
            return new BigDecimal(valor.replace(",", ".")).setScale(2, RoundingMode.DOWN);

        } catch (Exception e) {
            return BigDecimal.ONE;
        }
    }

    /**
     * Parses like retornaBigDecimalFormatado, but an unparseable or empty text yields null, so
     * callers must check for null before doing arithmetic.
     */
    public static BigDecimal campoTributacaoDTO(String valor) {
        try {
            if (valor == null) {
                valor = "0.00";
            }
            return new BigDecimal(valor.replace(".", "").replace(",", ".")).setScale(2, RoundingMode.DOWN);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null text becomes "0.0.", which loses its dots to "00" and so parses to 0.00.
     */
    public static BigDecimal retornaBigDecimalFormatado2Casas(String valor) {
        try {
            if (valor == null) {
                valor = "0.0.";
            }
            return new BigDecimal(valor.replace(".", "").replace(",", ".")).setScale(2, RoundingMode.DOWN);

        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Behaves the same as retornaBigDecimalFormatado2Casas, null case included.
     */
    public static BigDecimal rDF2(String valor) {
        try {
            if (valor == null) {
                valor = "0.0.";
            }
            return new BigDecimal(valor.replace(".", "").replace(",", ".")).setScale(2, RoundingMode.DOWN);

        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    public static BigDecimal retornaBigDecimalNFe(String valor) {
        try {
            if (valor == null) {
                valor = "0.00";
            }
            return new BigDecimal(valor.replace(",", ".")).setScale(2, RoundingMode.DOWN);

        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    public static BigDecimal DF2Extado(String valor) {
        try {
            if (valor == null) {
                valor = "0.00";
            }
            return new BigDecimal(valor.replace(",", ".")).setScale(2, RoundingMode.DOWN);

        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * The value from DF2 is already truncated; when CalculosUtils.isMaior holds for it against
     * 50000.00, the limit itself is returned, and with limitar false the value passes unchanged.
     */
    public static BigDecimal DF2(JTextField campo, boolean limitar) {
        BigDecimal valor = DF2(campo);
        if (limitar) {
            BigDecimal limiteValor = new BigDecimal("50000.00");
            if (CalculosUtils.isMaior(valor, limiteValor)) {
                return limiteValor;
            }
        }
        return valor;
    }

    /**
     * An empty field gives "", which BigDecimal rejects, so blank input reads as zero; a comma or
     * dot decimal is accepted, but grouped text is not.
     */
    public static BigDecimal DF2(JTextField campo) {
        try {
            String valor = campo.getText().trim();
            if (valor == null) {
                valor = "0.00";
            }
            return new BigDecimal(valor.replace(",", ".")).setScale(2, RoundingMode.DOWN);

        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    public static BigDecimal DF4(JTextField campo) {
        try {
            String valor = campo.getText().trim();
            if (valor == null) {
                valor = "0.00";
            }
            return new BigDecimal(valor.replace(",", ".")).setScale(4, RoundingMode.DOWN);

        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Truncates to three places: "1,2349" gives 1.234.
     */
    public static BigDecimal DF3(JTextField campo) {
        try {
            String valor = campo.getText().trim();
            if (valor == null) {
                valor = "0.00";
            }
            return new BigDecimal(valor.replace(",", ".")).setScale(3, RoundingMode.DOWN);

        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    public static BigDecimal DF2(String valor) {
        try {
            if (valor == null) {
                valor = "0.00";
            }
            return new BigDecimal(valor.replace(",", ".")).setScale(2, RoundingMode.DOWN);

        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Unlike DF4(JTextField), deletes dots first and rounds half down: "1.234,56785" gives
     * 1234.5678, since the dropped digit is an exact half.
     */
    public static BigDecimal DF4(String valor) {
        try {
            if (valor == null) {
                valor = "0.00";
            }
            return new BigDecimal(valor.replace(".", "").replace(",", ".")).setScale(4, RoundingMode.HALF_DOWN);

        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Null, NaN or infinite values yield zero, since BigDecimal.valueOf rejects the last two.
     */
    public static BigDecimal DF2Extado(Double valor) {
        try {
            if (valor == null) {
                return BigDecimal.ZERO;
            }
            // BigDecimal.valueOf uses the double's shortest decimal text, so 0.29 stays 0.29
            // before truncation.
            return BigDecimal.valueOf(valor).setScale(2, RoundingMode.DOWN);
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * new BigDecimal(double) takes the exact binary value, so a double written 2.675 is really
     * 2.67499999... and rounds to 2.67, while 0.125, exact in binary, is a tie and rounds half
     * down to 0.12.
     */
    public static BigDecimal DF2Double(Double valor) {
        try {
            if (valor == null) {
                return BigDecimal.ZERO;
            }
            return new BigDecimal(Optional.ofNullable(valor).orElse(Double.valueOf(0))).setScale(2, RoundingMode.HALF_DOWN);
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    public static String DF3Extado(BigDecimal valor) {
        try {
            return String.valueOf(valor.setScale(3, RoundingMode.DOWN));
        } catch (Exception e) {
            return String.valueOf(BigDecimal.ZERO).replace(".", ",");
        }
    }

    public static BigDecimal DF3Extado(String valor) {
        try {
            if (valor == null) {
                valor = "0.00";
            }
            return new BigDecimal(valor.replace(",", ".")).setScale(3, RoundingMode.DOWN);

        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Truncates toward zero: 1.999 gives "1.99" and -1.999 gives "-1.99".
     */
    public static String retornaBigDecimalNFe(BigDecimal valor) {
        try {
            return valor.setScale(2, RoundingMode.DOWN).toString();
        } catch (Exception e) {
            return "0.00";
        }
    }

    /**
     * UP moves away from zero whenever any digit is dropped: 1.001 gives "1.01" and -1.001 gives
     * "-1.01".
     */
    public static String retornaBigDecimalNFeUP(BigDecimal valor) {
        try {
            return valor.setScale(2, RoundingMode.UP).toString();
        } catch (Exception e) {
            return "0.00";
        }
    }

    /**
     * HALF_UP: 2.345 gives "2.35", where NFe gives "2.34".
     */
    public static String D2NFeUP(BigDecimal valor) {
        try {
            return valor.setScale(2, RoundingMode.HALF_UP).toString();
        } catch (Exception e) {
            return "0.00";
        }
    }

    public static BigDecimal retornaBigDecimalFormatado3Casas(String valor) {
        try {
            if (valor == null) {
                valor = "0.00";
            }
            return new BigDecimal(valor.replace(".", "").replace(",", ".")).setScale(3, RoundingMode.HALF_DOWN);

        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Any dropped digit rounds away from zero: "1,0001" gives 1.001.
     */
    public static BigDecimal retornaBigDecimalFormatado3CasasUP(String valor) {
        try {
            if (valor == null) {
                valor = "0.00";
            }
            return new BigDecimal(valor.replace(".", "").replace(",", ".")).setScale(3, RoundingMode.UP);

        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Rounds half up: "2,344" gives 2.34 and "2,345" gives 2.35.
     */
    public static BigDecimal retornaBigDecimalFormatado2CasasUP(String valor) {
        try {
            if (valor == null) {
                valor = "0.00";
            }
            return new BigDecimal(valor.replace(".", "").replace(",", ".")).setScale(2, RoundingMode.HALF_UP);

        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    public static BigDecimal retornaBigDecimalFormatado4Casas(String valor) {
        try {
            if (valor == null) {
                valor = "0.00";
            }
            return new BigDecimal(valor.replace(".", "").replace(",", ".")).setScale(4, RoundingMode.HALF_DOWN);

        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Passes the text untrimmed, so spaces around the number make the parse fail and yield zero.
     */
    public static BigDecimal retornaBigDecimalFormatado(JFormattedTextField txt) {
        try {
            return retornaBigDecimalFormatado(txt.getText());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    public static BigDecimal retornaBigDecimalFormatado3Casas(JFormattedTextField txt) {
        try {
            return retornaBigDecimalFormatado3Casas(txt.getText());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    public static BigDecimal retornaBigDecimalFormatado2Casas(JFormattedTextField txt) {
        try {
            return retornaBigDecimalFormatado2Casas(txt.getText());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Four places, half down, with a comma: 1.23455 gives "1,2345".
     */
    public static String converteBigDecimal4String(BigDecimal valor) {
        try {
            return String.valueOf(valor.setScale(4, RoundingMode.HALF_DOWN)).replace(".", ",");
        } catch (Exception e) {
            return String.valueOf(BigDecimal.ZERO).replace(".", ",");
        }
    }

    public static String converteBigDecimal2String(BigDecimal valor) {
        try {
            return String.valueOf(valor.setScale(2, RoundingMode.HALF_DOWN)).replace(".", ",");
        } catch (Exception e) {
            return String.valueOf(BigDecimal.ZERO).replace(".", ",");
        }
    }

    /**
     * Truncates, so 1.239 gives "1,23".
     */
    public static String converteBigDecimal2StringDown(BigDecimal valor) {
        try {
            return String.valueOf(valor.setScale(2, RoundingMode.DOWN)).replace(".", ",");
        } catch (Exception e) {
            return String.valueOf(BigDecimal.ZERO).replace(".", ",");
        }
    }

    /**
     * Keeps the dot in a normal result, though the fallback is "0".
     */
    public static String converteBigDecimal2StringPixSicredi(BigDecimal valor) {
        try {
            return String.valueOf(valor.setScale(2, RoundingMode.HALF_DOWN));
        } catch (Exception e) {
            return String.valueOf(BigDecimal.ZERO).replace(".", ",");
        }
    }

    public static String moedaJuno(BigDecimal valor) {
        try {
            return String.valueOf(valor.setScale(2, RoundingMode.HALF_DOWN));
        } catch (Exception e) {
            return String.valueOf(BigDecimal.ZERO).replace(".", ",");
        }
    }

    /**
     * Has no exception handling: a null value throws NullPointerException to the caller, as in
     * duasCasas and duasCasasExata.
     */
    public static BigDecimal moedaJunoBigDecimal(BigDecimal valor) {
        return valor.setScale(2, RoundingMode.HALF_DOWN);
    }

    public static BigDecimal duasCasas(BigDecimal valor) {
        return valor.setScale(2, RoundingMode.HALF_DOWN);
    }

    /**
     * Truncates: 1.999 gives 1.99.
     */
    public static BigDecimal duasCasasExata(BigDecimal valor) {
        return valor.setScale(2, RoundingMode.DOWN);
    }

    public static String converteBigDecimal2StringExato(BigDecimal valor) {
        try {
            return String.valueOf(valor.setScale(2, RoundingMode.DOWN)).replace(".", ",");
        } catch (Exception e) {
            return String.valueOf(BigDecimal.ZERO).replace(".", ",");
        }
    }

    public static String DF2NFe(BigDecimal valor) {
        try {
            return String.valueOf(valor.setScale(2, RoundingMode.DOWN));
        } catch (Exception e) {
            return String.valueOf(BigDecimal.ZERO);
        }
    }

    /**
     * The fallback is "0.00", where DF2NFe falls back to "0".
     */
    public static String forCheckApp(BigDecimal valor) {
        try {
            return String.valueOf(valor.setScale(2, RoundingMode.DOWN));
        } catch (Exception e) {
            return String.valueOf(BigDecimal.ZERO.setScale(2, RoundingMode.DOWN));
        }
    }

    /**
     * The ¤ sign takes the default locale's currency symbol, and the grouping and decimal signs
     * also come from that locale, so with a Brazilian Portuguese default 1234.5 prints "R$
     * 1.234,50". DecimalFormat rounds half even: 0.125 gives 0.12 and 0.135 gives 0.14. A null
     * value makes format throw, and zero is printed instead.
     */
    public static String converteBigDecimal2StringMoedaReal(BigDecimal valor) {
        NumberFormat nf = new DecimalFormat("¤ #,###,##0.00");
        String valorFormatado = "0";
        try {
            valorFormatado = nf.format(valor);
        } catch (Exception e) {
            valorFormatado = nf.format(BigDecimal.ZERO);
        }
        return valorFormatado;
    }

    /**
     * casas of 2 or less (zero and negatives included) keep two places, 3 and 4 map to themselves,
     * and anything above 4 is capped at five places; the concatenated pattern for two places
     * equals the one in converteBigDecimal2StringMoedaReal.
     */
    public static String converteBigDecimalCasasStringMoedaReal(int casas, BigDecimal valor) {
        String casasDecimal = "0.00";
        if (casas == 3) {
            casasDecimal = "0.000";
        } else if (casas == 4) {
            casasDecimal = "0.0000";
        } else if (casas > 4) {
            casasDecimal = "0.00000";
        }
        NumberFormat nf = new DecimalFormat("¤ #,###,##" + casasDecimal);
        String valorFormatado = "0";
        try {
            valorFormatado = nf.format(valor);
        } catch (Exception e) {
            valorFormatado = nf.format(BigDecimal.ZERO);
        }
        return valorFormatado;
    }

    public static String converteBigDecimal3StringMoedaReal(BigDecimal valor) {
        NumberFormat nf = new DecimalFormat("¤ #,###,##0.000");
        String valorFormatado = "0";
        try {
            valorFormatado = nf.format(valor);
        } catch (Exception e) {
            valorFormatado = nf.format(BigDecimal.ZERO);
        }
        return valorFormatado;
    }

    public static String converteBigDecimal4StringMoedaReal(BigDecimal valor) {
        NumberFormat nf = new DecimalFormat("¤ #,###,##0.0000");
        String valorFormatado = "0";
        try {
            valorFormatado = nf.format(valor);
        } catch (Exception e) {
            valorFormatado = nf.format(BigDecimal.ZERO);
        }
        return valorFormatado;
    }

    /**
     * Double's text form switches to scientific notation from 10^7 upward, so 12345678.0 gives
     * "1,2345678E7"; null gives "null".
     */
    public static String converteDoubleString(Double valor) {
        return String.valueOf(valor).replace(".", ",");
    }

    /**
     * Truncates to three places with a comma: 1.2349 gives "1,234".
     */
    public static String converteBigDecimal3StringOriginal(BigDecimal valor) {
        try {
            return String.valueOf(valor.setScale(3, RoundingMode.DOWN)).replace(".", ",");
        } catch (Exception e) {
            return String.valueOf(BigDecimal.ZERO).replace(".", ",");
        }
    }

    /**
     * Double.valueOf accepts exponents, so "1e3" gives 1000.0; an empty field or unparseable text
     * gives 0.0.
     */
    public static Double converteParaDouble(JTextField campo) {
        try {
            String valor = campo.getText().trim().replace(",", ".");
            return Double.valueOf(valor);
        } catch (Exception e) {
            return 0.0;
        }
    }

    /**
     * A null content yields 0.0, since the NullPointerException from trim is caught.
     */
    public static Double toDouble(String conteudo) {
        try {
            String valor = conteudo.trim().replace(",", ".");
            return Double.valueOf(valor);
        } catch (Exception e) {
            return 0.0;
        }
    }

    public static String converteBigDecimal3String(BigDecimal valor) {
        try {
            return String.valueOf(valor.setScale(3, RoundingMode.HALF_DOWN)).replace(".", ",");
        } catch (Exception e) {
            return String.valueOf(BigDecimal.ZERO).replace(".", ",");
        }
    }

    /**
     * Any failure, empty field included, yields 1 rather than 0.
     */
    public static float converteParaFloat(JTextField campo) {
        try {
            return Float.parseFloat(campo.getText().replace(",", "."));
        } catch (Exception e) {
            return 1;
        }
    }

    public static String converterParaString(float valor) {
        return String.valueOf(valor).replace(".", ",");
    }

    public static String converterParaString(int valor) {
        return String.valueOf(valor).replace(".", ",");
    }

    /**
     * A null Long gives "null"; L2S gives "" instead.
     */
    public static String converterParaString(Long valor) {
        return String.valueOf(valor).replace(".", ",");
    }

    /** The number as text; null gives an empty text. */
    public static String L2S(Long valor) {
        return valor == null ? "" : String.valueOf(valor);
    }

    /**
     * A null value is printed as "0".
     */
    public static String converterParaString(BigInteger valor) {
        if (valor == null) {
            valor = BigInteger.ZERO;
        }
        return String.valueOf(valor).replace(".", ",");
    }

    /**
     * Only whole numbers pass: "1,5" becomes "1.5", which parseInt rejects, so it yields 0, as do
     * values outside the int range.
     */
    public static Integer converteInt(JTextField campo) {
        try {
            return Integer.parseInt(campo.getText().trim().replace(",", "."));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Blank or null text yields 0 before any parsing.
     */
    public static Integer converteInt(String valor) {
        try {
            if (StringUtils.isBlank(valor)) {
                return 0;
            } else {
                return Integer.valueOf(valor.trim().replace(",", "."));
            }

        } catch (Exception e) {
            return 0;
        }

    }

    /**
     * Null gives "null" here and in int2String, but "0" in integerToString.
     */
    public static String converterParaString(Integer valor) {
        return String.valueOf(valor).replace(".", ",");
    }

    public static String int2String(Integer valor) {
        return String.valueOf(valor).replace(".", ",");
    }

    /**
     * Only NumberFormatException is caught, so a null field throws NullPointerException; empty
     * text yields 0.
     */
    public static Long converteLong(JTextField campo) {
        try {
            return Long.parseLong(campo.getText().trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * Deletes both dots and commas, so decimals join the integer part: "1.234,56" gives 123456.
     */
    public static BigInteger converteBigInt(JTextField campo) {
        try {
            return new BigInteger(campo.getText().trim().replace(".", "").replace(",", ""));
        } catch (NumberFormatException e) {
            return BigInteger.ZERO;
        }
    }

    /**
     * Long.parseLong rejects null with NumberFormatException, so null yields 0; the text is not
     * trimmed, so " 5" also yields 0.
     */
    public static Long converteLong(String campo) {
        try {
            return Long.parseLong(campo);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * Empty or invalid text yields null rather than zero, letting callers tell no value from 0.
     */
    public static Long converteLongNulo(JTextField campo) {
        try {
            return Long.parseLong(campo.getText().trim());
        } catch (Exception e) {
            return null;
        }
    }

    public static String converteBigDecimal2StringBoleto(BigDecimal valor) {
        try {
            return String.valueOf(valor.setScale(2, RoundingMode.HALF_DOWN)).replace(".", ",");
        } catch (Exception e) {
            return String.valueOf(BigDecimal.ZERO).replace(".", ",");
        }
    }

    /**
     * compareTo == 1 means strictly positive; since parsing truncates to two places, "0,009" reads
     * as 0.00 and gives false.
     */
    public static boolean valorMaiorQueZero(JFormattedTextField txtValor) {
        try {
            return retornaBigDecimalFormatado2Casas(txtValor.getText()).compareTo(BigDecimal.ZERO) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean valorMaiorQueZero(JTextField txtValor) {
        try {
            return retornaBigDecimalFormatado2Casas(txtValor.getText()).compareTo(BigDecimal.ZERO) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    public static String integerToString(Integer valor) {
        return valor != null ? String.valueOf(valor).replace(".", ",") : "0";
    }

    /**
     * Null yields "0.00"; otherwise the float's own text is returned, so trailing zeros drop: 2.5f
     * formats as "2.50" and comes back as "2.5".
     */
    public static String float4String(Float valor) {
        DecimalFormat formatter = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        // The value is formatted without grouping and with "." as the decimal point, then parsed
        // back as a float. Values below 1 lose the leading zero in
        // formatting, though parseFloat still accepts ".50".
        return valor != null ? String.valueOf(Float.parseFloat(formatter.format(valor))) : "0.00";
    }

    /**
     * Commas are not converted here, so "1,5" yields 0; null also yields 0.
     */
    public static Float string4Float(String valor) {
        Float ret = 0.00F;
        if (valor != null) {
            try {
                ret = Float.parseFloat(valor);
            } catch (NumberFormatException e) {
                ret = 0.00F;
            }
        }
        return ret;
    }

    /**
     * Null becomes zero before scaling and so yields 0.00; a failure while scaling, such as in the
     * configuration lookup, yields unscaled zero.
     */
    public static BigDecimal D2(BigDecimal valor) {
        try {
            if (valor == null) {
                valor = BigDecimal.ZERO;
            }
            return valor.setScale(2, FormPrincipal.EMPRESA.getNFCeConfiguracao().getArredondamentovProdItemNFe());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Two places, half down, dot kept; null gives "0".
     */
    public static String D2SmartTEF(BigDecimal valor) {
        try {
            return String.valueOf(valor.setScale(2, RoundingMode.HALF_DOWN));
        } catch (Exception e) {
            return String.valueOf(BigDecimal.ZERO);
        }
    }

    /**
     * Rounds to a whole number half down: 2.5 gives "2" and 2.51 gives "3".
     */
    public static String D0(BigDecimal valor) {
        try {
            return String.valueOf(valor.setScale(0, RoundingMode.HALF_DOWN)).replace(".", ",");
        } catch (Exception e) {
            return String.valueOf(BigDecimal.ZERO).replace(".", ",");
        }
    }

    /**
     * Null yields 0.00 with scale 2, unlike most fallbacks here, which are unscaled.
     */
    public static BigDecimal toScale2(BigDecimal valor) {
        try {
            return valor.setScale(2, RoundingMode.HALF_DOWN);
        } catch (Exception e) {
            return BigDecimal.ZERO.setScale(2, RoundingMode.HALF_DOWN);
        }
    }

    public static String D2EFD(BigDecimal valor) {
        try {
            return String.valueOf(valor.setScale(2, RoundingMode.HALF_DOWN));
        } catch (Exception e) {
            return String.valueOf(BigDecimal.ZERO);
        }
    }

    /**
     * Three places, half down, with a comma: 1.2345 gives "1,234".
     */
    public static String D3(BigDecimal valor) {
        try {
            return String.valueOf(valor.setScale(3, RoundingMode.HALF_DOWN)).replace(".", ",");
        } catch (Exception e) {
            return String.valueOf(BigDecimal.ZERO).replace(".", ",");
        }
    }

    public static String D4(BigDecimal valor) {
        try {
            return String.valueOf(valor.setScale(4, RoundingMode.HALF_DOWN)).replace(".", ",");
        } catch (Exception e) {
            return String.valueOf(BigDecimal.ZERO).replace(".", ",");
        }
    }

    /**
     * The fallback "0.0000" keeps the same scale as a normal result.
     */
    public static String D4NFe(BigDecimal valor) {
        try {
            return String.valueOf(valor.setScale(4, RoundingMode.HALF_DOWN));
        } catch (Exception e) {
            return String.valueOf(BigDecimal.ZERO.setScale(4, RoundingMode.HALF_DOWN));
        }
    }

    public static String D2NFe(BigDecimal valor) {
        try {
            return String.valueOf(valor.setScale(2, RoundingMode.HALF_DOWN));
        } catch (Exception e) {
            return String.valueOf(BigDecimal.ZERO.setScale(2, RoundingMode.HALF_DOWN));
        }
    }

    public static String D3NFe(BigDecimal valor) {
        try {
            return String.valueOf(valor.setScale(3, RoundingMode.HALF_DOWN));
        } catch (Exception e) {
            return String.valueOf(BigDecimal.ZERO.setScale(3, RoundingMode.HALF_DOWN));
        }
    }

    /**
     * intValue drops the fraction toward zero, so 2.9 gives "2" and -2.9 gives "-2"; values beyond
     * the int range keep only their low 32 bits.
     */
    public static String D0NFe(BigDecimal valor) {
        try {
            return String.valueOf(valor.intValue());
        } catch (Exception e) {
            return String.valueOf(BigDecimal.ZERO.intValue());
        }
    }

    /**
     * id must be non-null: only NumberFormatException is caught, so null throws
     * NullPointerException.
     */
    public static Long intToLong(Integer id) {
        try {
            return id.longValue();
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * Invalid digits yield zero, but campo must be non-null, since the NullPointerException from a
     * null string is not caught.
     */
    public static BigInteger converteBigInteger(String campo) {
        try {
            return new BigInteger(campo);
        } catch (NumberFormatException e) {
            return BigInteger.ZERO;
        }
    }

    /**
     * Null yields 0.00; 1.005 gives 1.00 and 1.0051 gives 1.01.
     */
    public static BigDecimal D2_HALF_DOWN(BigDecimal valor) {
        try {
            if (valor == null) {
                valor = BigDecimal.ZERO;
            }
            return valor.setScale(2, RoundingMode.HALF_DOWN);
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Null yields 0.00; 1.999 gives 1.99.
     */
    public static BigDecimal DOWN2(BigDecimal valor) {
        try {
            if (valor == null) {
                valor = BigDecimal.ZERO;
            }
            return valor.setScale(2, RoundingMode.DOWN);
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }
}
