/*
 * Plain Lombok value holder; @AllArgsConstructor takes the fields in declaration order below.
 */
package com.galrinia.dto.financeiro;

import java.time.LocalDate;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data()
@AllArgsConstructor()
@NoArgsConstructor
public class DuplicataMercantilItemDTO {

   private int quantidadeDeParcela;
   private int dupNumeroParcela;
   private String codDocumento;
   private String clienteNome;
   private String clienteDocumento;
   private String dupNumeroDocumento;
   private double dupValor;
   private LocalDate dupDataVencimento;
   /**
    * Due date again as java.util.Date; nothing here keeps it in step with dupDataVencimento.
    */
   private Date dupDataVencimentoJasper;

}
