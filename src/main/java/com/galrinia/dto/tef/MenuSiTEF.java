/*
 * Splits a menu line into a two-character function code and a description.
 */
package com.galrinia.dto.tef;

import lombok.Data;

@Data
public class MenuSiTEF {

    private String funcao;
    private String descricao;

    public void criar(String menu){

        if (menu != null && menu.length() > 2){
            // Example: "1:Credito" gives funcao "1" and descricao "Credito"; lines of two
            // characters or fewer leave both fields unchanged.
            this.funcao    = menu.substring(0, 2).replaceAll(":", "").trim();
            this.descricao = menu.substring(2, menu.length()).replaceAll(":", "").trim();
        }

    }

}
