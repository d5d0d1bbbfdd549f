package com.galrinia.dto.venda;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.interfaces.Pagamento;
import com.galrinia.modelo.TipoPagamento;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Esta classe representa um item de seleção de pagamento na interface do usuário.
 * Ela estende a classe JButton e fornece funcionalidades adicionais para lidar com pagamentos.
 */
@EqualsAndHashCode(callSuper = false)
@Data
@ToString
public class PagamentoSelecaoGourmet extends JButton {

    private final TipoPagamento pagamento;
    private final Pagamento telaPagamento;
    private String teclaAtalho;

    /**
     * Construtor da classe PagamentoSelecaoGourmet.
     *
     * @param telaPagamento A interface onde o pagamento será processado.
     * @param pagamento     O tipo de pagamento associado a este item de seleção.
     * @param total         O total informado, usado para definir a borda.
     */
    public PagamentoSelecaoGourmet(Pagamento telaPagamento, TipoPagamento pagamento, long total) {
        this.telaPagamento = telaPagamento;
        this.pagamento = pagamento;
        // The shortcut key is copied once at construction; later changes to the payment type are
        // not reflected here.
        this.teclaAtalho = pagamento.getAtalhoTecla();

        // Configura o ícone do botão com base no tipo de pagamento
        switch (pagamento.getFormaPagamento().getFormaNFe()) {
            case DINHEIRO:
                super.setIcon(new ImageIcon(Objects.requireNonNull(getClass().getResource("/imagens/pichon/x36/pag/icons8_cash_36px.png"))));
                break;
            case CARTAO_DE_CREDITO:
            case CARTAO_DE_DEBITO:
                super.setIcon(new ImageIcon(Objects.requireNonNull(getClass().getResource("/imagens/pichon/x36/pag/icons8_credit_card_36px.png"))));
                break;
            case CREDITO_LOJA:
                super.setIcon(new ImageIcon(Objects.requireNonNull(getClass().getResource("/imagens/pichon/x36/pag/icons8_duplicate_contacts_36px.png"))));
                break;
            case BOLETO_BANCARIO:
                super.setIcon(new ImageIcon(Objects.requireNonNull(getClass().getResource("/imagens/pichon/x36/pag/icons8_us_dollar_circled_36px.png"))));
                break;
            case TRANSFERENCIA_CARTEIRA_DIGITAL:
                super.setIcon(new ImageIcon(Objects.requireNonNull(getClass().getResource("/imagens/pichon/x36/pag/icons8_weak_financial_growth_36px.png"))));
                break;
            case PIX:
                super.setIcon(new ImageIcon(Objects.requireNonNull(getClass().getResource("/imagens/pichon/x36/pag/icons8_gg_36px.png"))));
                break;
            case VALE_REFEICAO:
            case VALE_ALIMENTACAO:
            case VALE_COMBUSTIVEL:
            case VALE_PRESENTE:
                super.setIcon(new ImageIcon(Objects.requireNonNull(getClass().getResource("/imagens/pichon/x36/pag/icons8_two_tickets_36px.png"))));
                break;
            // Any NFe form not listed above gets the generic ticket icon.
            default:
                super.setIcon(new ImageIcon(Objects.requireNonNull(getClass().getResource("/imagens/pichon/x36/pag/icons8_combi_ticket_36px.png"))));
                break;
        }

        // Calcula a borda do botão com base no total informado
        int borda = 5;
        // With more than eight payment options the padding shrinks from 5 to 2 pixels so the list
        // stays compact.
        if (total > 8) {
            borda = 2;
        }

        // Configura as propriedades do botão
        super.setHorizontalAlignment(SwingConstants.LEFT);
        super.setBackground(new Color(43, 131, 201));
        super.setFont(new Font("Segoe UI Semibold", 0, 14));
        super.setForeground(new Color(255, 255, 255));
        super.setBorder(BorderFactory.createEmptyBorder(borda, borda, borda, borda));
        // A configured shortcut height of zero or less falls back to 30 pixels; the width is fixed
        // at 365 so maximum, preferred and minimum sizes all match and the layout cannot stretch
        // or shrink the button.
        super.setMaximumSize(new Dimension(365, FormPrincipal.EMPRESA_CONFIGURACAO.getAlturaPagamentoAtalho() <= 0 ? 30 : FormPrincipal.EMPRESA_CONFIGURACAO.getAlturaPagamentoAtalho()));
        super.setPreferredSize(new Dimension(365, FormPrincipal.EMPRESA_CONFIGURACAO.getAlturaPagamentoAtalho() <= 0 ? 30 : FormPrincipal.EMPRESA_CONFIGURACAO.getAlturaPagamentoAtalho()));
        super.setMinimumSize(new Dimension(365, FormPrincipal.EMPRESA_CONFIGURACAO.getAlturaPagamentoAtalho() <= 0 ? 30 : FormPrincipal.EMPRESA_CONFIGURACAO.getAlturaPagamentoAtalho()));
        super.setCursor(new Cursor(Cursor.HAND_CURSOR));
        adicionarEvento();
    }

    /**
     * Adiciona um ouvinte de evento ao botão para processar o clique.
     */
    private void adicionarEvento() {
        // The listener passes the button itself, not the payment type, so the screen receives the
        // selected component; the null guard can only matter if pagamento was null, which the
        // constructor already rejects.
        addActionListener(e -> {
            if (pagamento != null) {
                telaPagamento.focoPagamentoSelecionado(this);
            }
        });
    }

    /**
     * Informa o tipo de pagamento para a tela de pagamento.
     */
    public void informaPagamento() {
        // Unlike a click, this reports the payment type itself to the screen.
        if (pagamento != null) {
            telaPagamento.focoSelecaoPagamento(pagamento);
        }
    }

    /**
     * Atualiza o texto do botão.
     *
     * @param descricao A nova descrição do botão.
     */
    public void atualizarPagamento(String descricao) {
        this.setText(descricao);
    }

    /**
     * Obtém o tipo de pagamento associado a este item de seleção.
     *
     * @return O tipo de pagamento.
     */
    public TipoPagamento getPagamento() {
        return pagamento;
    }

    /**
     * Obtém a tela de pagamento associada a este item de seleção.
     *
     * @return A tela de pagamento.
     */
    public Pagamento getTelaPagamento() {
        return telaPagamento;
    }
}
