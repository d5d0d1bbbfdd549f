package com.galrinia.formulario.componente;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;

public class CalcUtil {
    
    private static BigDecimal CEM = new BigDecimal("100.00");
    
    public static void main(String args[]) {
        
        System.out.println("");
    }
    
    public static BigDecimal getValor(BigDecimal percentual, BigDecimal valor) {
        
        // A negative percentage or value returns zero. Zero inputs pass and also give zero.
        if(percentual.compareTo(BigDecimal.ZERO) == -1 || valor.compareTo(BigDecimal.ZERO) == -1)
            return BigDecimal.ZERO;
        
        // The division uses DECIMAL32 precision, 7 significant digits. Example: 15% of 200 is 0.15
        // x 200 = 30.
        return percentual.divide(CEM, MathContext.DECIMAL32).multiply(valor);
    }
    
    public static BigDecimal getPercentual(BigDecimal valor, BigDecimal valor2) {        
        // A valor2 of zero throws ArithmeticException. Example: 25 of 200 is 0.125 x 100 = 12.5.
        return valor.divide(valor2, MathContext.DECIMAL32).multiply(CEM);
    }
    
    /* Calcula o percentual do VALOR_DE_VENDA em relação ao CUSTO
    * ex: VALOR_DE_VENDA = R$ 14,00 e CUSTO = R$ 10,00, resultado: 40%
    * Retorno: o resultado será: (VENDA DIVIDIDO POR CUSTO * 100 - CEM)
    */
    public static BigDecimal getMargemLucro(BigDecimal venda, BigDecimal custo) {
        
        // A zero or negative sale or cost returns zero, which also keeps the division from
        // receiving a zero cost.
        if(venda.compareTo(BigDecimal.ZERO) <= 0 || custo.compareTo(BigDecimal.ZERO) <= 0)
            return BigDecimal.ZERO;
        
        return venda.multiply(CEM).divide(custo, MathContext.DECIMAL32).subtract(CEM);
    }
    
    /* Calcula o valor de uma venda aplicando uma margem de lucro percentual (%) sobre um custo
    * o resultado será: (custo * margem) / CEM + custo
    */
    public static BigDecimal getValorVenda(BigDecimal custo, BigDecimal margem) {
        
        // Inverse of getMargemLucro. Example: cost 10 with margin 40 gives 10 x 40 / 100 + 10 =
        // 14.
        return custo.multiply(margem).divide(CEM, MathContext.DECIMAL32).add(custo);
    }
    
    public static String getPorcentagem(BigDecimal valorAtual, BigDecimal valorTotal) {
        
        BigDecimal x;
        
        // A total of zero or less shows "0%".
        if(valorTotal.compareTo(BigDecimal.ZERO) <= 0)
            x = BigDecimal.ZERO;
        else
            x = valorAtual.multiply(CEM).divide(valorTotal, MathContext.DECIMAL32);
        
        // The pattern rounds to whole numbers with DecimalFormat's default HALF_EVEN mode.
        // Example: 2 of 3 gives 66.67, shown as "67%".
        return new DecimalFormat("#,##0").format(x) + "%";
    }
}
