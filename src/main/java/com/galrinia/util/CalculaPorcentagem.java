/*
 * Percentage arithmetic on BigDecimal: adding or subtracting a percentage of a value, and
 * expressing one value as a percentage of another or as the percentage change between them. Each
 * method catches any exception, including those from null arguments, and returns zero instead,
 * some after printing the stack trace. Methods differ mainly in result scale (5, 6 or 7 decimals)
 * and rounding mode. Every ratio replaces a base of zero or below with 1 rather than dividing by
 * it.
 */
package com.galrinia.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CalculaPorcentagem {

    public String calculaPorcentagem(BigDecimal valor, BigDecimal porcento) {
        try {
            BigDecimal vlrCalculado = BigDecimal.ZERO;
            // Returns valor plus its percentage as text with a comma decimal separator; e.g. 12.50
            // and 10 give 1.25 + 12.50 = "13,75".
            vlrCalculado = vlrCalculado.add(valor.multiply(porcento).divide(new BigDecimal("100"))).add(valor);

            return vlrCalculado.toString().replace(".", ",");
        } catch (Exception ex) {
            return BigDecimal.ZERO.toString().replace(".", ",");
        }
    }
    
    public BigDecimal calculaValorPorcentagem(BigDecimal valor, BigDecimal porcento) {
        try {
            BigDecimal vlrCalculado = BigDecimal.ZERO;
            vlrCalculado = vlrCalculado.add(valor.multiply(porcento).divide(new BigDecimal("100"))).add(valor);

            // Adding and then subtracting valor leaves only the percentage part, truncated to 5
            // decimals: 12.50 and 10 give 1.25000.
            return vlrCalculado.subtract(valor).setScale(5,RoundingMode.DOWN);
        } catch (Exception ex) {
            return  BigDecimal.ZERO;
        }
    }

    /**
     * Computes exactly what calculaValorPorcentagem does; the two are separate copies, so changing
     * one leaves the other as it is.
     */
    public BigDecimal calculaValorPorcentagemReal(BigDecimal valor, BigDecimal porcento) {
        try {
            BigDecimal vlrCalculado = BigDecimal.ZERO;
            vlrCalculado = vlrCalculado.add(valor.multiply(porcento).divide(new BigDecimal("100"))).add(valor);

            return vlrCalculado.subtract(valor).setScale(5,RoundingMode.DOWN);
        } catch (Exception ex) {
            return  BigDecimal.ZERO;
        }
    }
    
    public BigDecimal calculaPorcentagemSomando(BigDecimal valorVenda, BigDecimal porcento) {
        try {
            BigDecimal valor = valorVenda.setScale(6,RoundingMode.DOWN);
            BigDecimal vlrCalculado = BigDecimal.ZERO;
            
            // Value and percentage part are each truncated to 6 decimals before adding; e.g. 100
            // and 7.5 give 7.500000 and then 107.500000.
            BigDecimal valorPorcentagem = valor.multiply(porcento).divide(new BigDecimal("100.0")).setScale(6,RoundingMode.DOWN);
            
            vlrCalculado = valor.add(valorPorcentagem).setScale(6,RoundingMode.DOWN);
      
            return vlrCalculado.setScale(6,RoundingMode.DOWN);
            
        } catch (Exception ex) {
            return  BigDecimal.ZERO;
        }
    }
    
    public BigDecimal calculaPorcentagemSubtraindo(BigDecimal valorVenda, BigDecimal porcento) {
        try {
            BigDecimal valor = valorVenda.setScale(5,RoundingMode.DOWN);
            BigDecimal vlrCalculado = BigDecimal.ZERO;
            
            BigDecimal valorPorcentagem = valor.multiply(porcento).divide(new BigDecimal("100.0")).setScale(5,RoundingMode.DOWN);
            
            // Same steps as the adding variant but at 5 decimals and subtracting: 100 and 7.5 give
            // 92.50000.
            vlrCalculado = valor.subtract(valorPorcentagem).setScale(5,RoundingMode.DOWN);
      
            return vlrCalculado.setScale(5,RoundingMode.DOWN);
            
        } catch (Exception ex) {
            return  BigDecimal.ZERO;
        }
    }
    
    public BigDecimal porcentagemValor(BigDecimal valorCemPorcento, BigDecimal valorComparar) {
        try {
            // Percentage change from valorCemPorcento to valorComparar: 80 to 100 gives 2000.00000
            // / 80 = 25.00000; a base of 0 gives the raw difference × 100, e.g. 0 to 5 gives
            // 500.00000.
            BigDecimal valor = valorComparar.subtract(valorCemPorcento).multiply(new BigDecimal("100")).setScale(5,RoundingMode.DOWN);
            
            return valor.divide(valorCemPorcento.compareTo(BigDecimal.ZERO) <= 0 ? BigDecimal.ONE : valorCemPorcento, 5 , RoundingMode.DOWN);
                        
        } catch (Exception ex) {
            return  BigDecimal.ZERO;
        }
    }
    
    public BigDecimal porcentagemValorExato(BigDecimal valorCemPorcento, BigDecimal valorComparar) {
        try {
            // Differs from porcentagemValor only in rounding the scaled difference HALF_DOWN,
            // which matters only when the difference has more than 5 decimals; the division still
            // truncates.
            BigDecimal valor = valorComparar.subtract(valorCemPorcento).multiply(new BigDecimal("100")).setScale(5,RoundingMode.HALF_DOWN);
            
            BigDecimal divide = valor.divide(valorCemPorcento.compareTo(BigDecimal.ZERO) <= 0 ? BigDecimal.ONE : valorCemPorcento, 5 , RoundingMode.DOWN);
            return divide;
                        
        } catch (Exception ex) {
            return  BigDecimal.ZERO;
        }
    }
    
    public BigDecimal regraDeTres(BigDecimal valorCemPorcento, BigDecimal valorComparar) {
        try {
            BigDecimal valor = valorComparar.multiply(new BigDecimal("100"));
                        
            // valorComparar as a percentage of valorCemPorcento, truncated to 7 decimals: 3 and 1
            // give 33.3333333.
            return valor.divide(valorCemPorcento.compareTo(BigDecimal.ZERO) <= 0 ? BigDecimal.ONE : valorCemPorcento,7,RoundingMode.DOWN);
                        
        } catch (Exception ex) {
            ex.printStackTrace();
            return BigDecimal.ZERO;
        }
    }
    
    public BigDecimal regraDeTresUp(BigDecimal valorCemPorcento, BigDecimal valorComparar) {
        try {
            BigDecimal valor = valorComparar.multiply(new BigDecimal("100"));
                        
            // Rounds away from zero instead, so 3 and 1 give 33.3333334.
            return valor.divide(valorCemPorcento.compareTo(BigDecimal.ZERO) <= 0 ? BigDecimal.ONE : valorCemPorcento,7,RoundingMode.UP);
                        
        } catch (Exception ex) {
            ex.printStackTrace();
            return BigDecimal.ZERO;
        }
    }
    
     public static BigDecimal regraDeTresPorcentagem(BigDecimal valorCemPorcento, BigDecimal valorComparar) {
        try {
            BigDecimal valor = valorComparar.multiply(new BigDecimal("100"));

            // Same ratio at 5 decimals, truncated: 3 and 1 give 33.33333.
            BigDecimal valorPorcentagem = valor.divide(valorCemPorcento.compareTo(BigDecimal.ZERO) <= 0 ? BigDecimal.ONE : valorCemPorcento, 5 , RoundingMode.DOWN);
            
            return valorPorcentagem;
        } catch (Exception ex) {
            ex.printStackTrace();
            return BigDecimal.ZERO;
        }
    }
            
    public BigDecimal porcentagemValorTotal(BigDecimal valorCemPorcento, BigDecimal valorComparar) {
        try {
            BigDecimal valor = valorComparar.multiply(new BigDecimal("100")).setScale(5,RoundingMode.DOWN);

            // Same ratio at 5 decimals, truncated; 200 and 50 give 25.00000.
            BigDecimal divide = valor.divide(valorCemPorcento.compareTo(BigDecimal.ZERO) <= 0 ? BigDecimal.ONE : valorCemPorcento, 5 , RoundingMode.DOWN);
            
            return divide;
                        
        } catch (Exception ex) {
            return  BigDecimal.ZERO;
        }
    }
    
     public BigDecimal porcentagemValorTotalHALF_DOWN(BigDecimal valorCemPorcento, BigDecimal valorComparar) {
        try {
            BigDecimal valor = valorComparar.multiply(new BigDecimal("100")).setScale(5,RoundingMode.HALF_DOWN);

            // HALF_DOWN on the division rounds to nearest: 3 and 2 give 66.66667 where
            // porcentagemValorTotal gives 66.66666.
            BigDecimal divide = valor.divide(valorCemPorcento.compareTo(BigDecimal.ZERO) <= 0 ? BigDecimal.ONE : valorCemPorcento, 5 , RoundingMode.HALF_DOWN);
            
            return divide;
                        
        } catch (Exception ex) {
            return  BigDecimal.ZERO;
        }
    }
    
    public static BigDecimal porcentagemValorTotalValorComparar(BigDecimal valorCemPorcento, BigDecimal valorComparar) {
        try {
            BigDecimal valor = valorComparar.subtract(valorCemPorcento).multiply(new BigDecimal("100")).setScale(5,RoundingMode.HALF_DOWN);

            // Percentage change as in porcentagemValor but rounded HALF_DOWN: 3 to 5 gives
            // 200.00000 / 3 = 66.66667.
            return valor.divide(valorCemPorcento.compareTo(BigDecimal.ZERO) <= 0 ? BigDecimal.ONE : valorCemPorcento, 5 , RoundingMode.HALF_DOWN);
                        
        } catch (Exception ex) {
            return  BigDecimal.ZERO;
        }
    }

}
