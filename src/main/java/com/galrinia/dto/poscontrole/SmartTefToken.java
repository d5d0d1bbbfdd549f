package com.galrinia.dto.poscontrole;

import com.galrinia.util.DataUtil;
import com.galrinia.util.log.ErpLog;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Date;

import lombok.Data;

@Data
public class SmartTefToken {

    private String jwt;
    private Date expired;

    public boolean acessTokenExpirado() {

        ErpLog logERP = new ErpLog();

        // A token with no expiry date counts as expired.
        if (this.expired == null)
            return true;

        // Comparar a data/hora atual com a data de expiração
        logERP.gravar("Verificando tempo de validade do token SmartTEF");

        // Calcular a diferença entre as datas em minutos
        long diferencaEmMinutos = ChronoUnit.MINUTES.between(DataUtil.asLocalDateTime(this.expired),
                LocalDateTime.now());

        logERP.gravar("Minutos válidos..." + diferencaEmMinutos);

        // The difference is positive once now is past expired and truncates to whole minutes, so
        // this also returns true up to just under a minute before expiry.
        return diferencaEmMinutos >= 0;
    }

}
