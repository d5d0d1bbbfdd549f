/*
 * Builds the closing data of a cash-register session from a totalized register record. criar
 * copies the session id, open flag, users, totals and timestamps from the
 * CaixaTotalizadoSQLNativo. It then maps each grouped payment, supply and withdrawal into nested
 * DTOs with double values. fechamentoCegoItens and contasRecebidas are not filled by criar, so
 * they stay null unless set through their setters.
 */
package com.galrinia.integracao.smartnfe.dto;

import com.galrinia.dto.caixa.CaixaPagamentoValor;
import com.galrinia.dto.caixa.CaixaTotalizadoSQLNativo;
import com.galrinia.modelo.CaixaSangria;
import com.galrinia.modelo.CaixaSuprimento;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.DadosEstacao;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

@Data
@NoArgsConstructor
public class FechamentoCaixaSmartNFe {

    private int id;

    private boolean aberto;

    private String numero;

    private String usuarioAbertura;

    private String usuarioFechamento;

    private double valorTotal;

    private double valorTotalSangria;

    private double valorTotalSuprimento;

    private LocalDateTime dataHoraAbertura;

    private LocalDateTime dataHoraFechamento;

    private String estacao;

    private List<FechamentoPagamentoPdvDesktopDto> pagamentos;

    private List<FechamentoMovimentoPdvDesktopDto> suprimentos;

    private List<FechamentoMovimentoPdvDesktopDto> sangrias;

    private List<FechamentoCegoItemSmartNFe> fechamentoCegoItens;

    private List<FechamentoContaReceberSmartNFe> contasRecebidas;

    /**
     * Overwrites every field except fechamentoCegoItens and contasRecebidas, so calling it on a
     * reused instance replaces earlier data rather than merging it.
     */
    public void criar(CaixaTotalizadoSQLNativo registro) {
        this.id = registro.getId().intValue();
        this.aberto = registro.getCaixaAberto();
        this.estacao = DadosEstacao.NOME_MAQUINA;
        // Must follow the estacao assignment, or the concatenation would read null. Station name
        // and id join with no separator: "CX1" and id 5 give "CX15".
        this.numero = estacao + id;
        this.usuarioAbertura = registro.getUsuario();
        this.usuarioFechamento = registro.getUsuarioImpressao();

        // Totals are converted to double here and are not recomputed from the mapped lists below.
        this.valorTotal = registro.getTotal().doubleValue();
        this.valorTotalSangria = registro.getTotalSangrias().doubleValue();
        this.valorTotalSuprimento = registro.getTotalSuprimentos().doubleValue();

        this.dataHoraAbertura = registro.getDataAbertura();
        this.dataHoraFechamento = registro.getDataFechamento();

        // The list is recreated on each call, so a second criar replaces the entries instead of
        // appending to them.
        this.pagamentos = new ArrayList<>();

        for (CaixaPagamentoValor p : registro.getAgrupados()) {
            FechamentoPagamentoPdvDesktopDto dto = new FechamentoPagamentoPdvDesktopDto();
            dto.setDescricao(p.getNome());
            dto.setForma(p.getForma());
            // The payment id comes from the record's web value converted by CampoUtil, not from
            // any local id.
            dto.setId(CampoUtil.converteInt(p.getWeb()));
            dto.setValor(p.getValor().doubleValue());
            pagamentos.add(dto);
        }

        this.suprimentos = new ArrayList<>();

        for (CaixaSuprimento caixaSuprimento : registro.getSuprimentos()) {
            FechamentoMovimentoPdvDesktopDto dtoSuprimentos = new FechamentoMovimentoPdvDesktopDto();
            dtoSuprimentos.setId(caixaSuprimento.getId().intValue());
            dtoSuprimentos.setDescricao(caixaSuprimento.getDescricao());
            dtoSuprimentos.setValor(caixaSuprimento.getValor().doubleValue());
            suprimentos.add(dtoSuprimentos);
        }

        this.sangrias = new ArrayList<>();

        for (CaixaSangria caixaSangria : registro.getSangrias()) {
            FechamentoMovimentoPdvDesktopDto dtoSangria = new FechamentoMovimentoPdvDesktopDto();
            dtoSangria.setId(caixaSangria.getId().intValue());
            dtoSangria.setDescricao(caixaSangria.getDescricao());
            dtoSangria.setValor(caixaSangria.getValor().doubleValue());
            sangrias.add(dtoSangria);
        }

    }

    @Data
    public static class FechamentoPagamentoPdvDesktopDto {
        private String descricao;

        private int id;

        private String forma;

        private double valor;
    }

    /**
     * Used by both suprimentos and sangrias; an entry's kind is known only from the list that
     * holds it.
     */
    @Data
    public static class FechamentoMovimentoPdvDesktopDto {
        private String descricao;

        private int id;

        private double valor;
    }


}
