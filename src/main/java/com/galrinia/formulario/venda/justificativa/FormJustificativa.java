/*
 * Shows a modal dialog that asks for a written or chosen justification for cancelling a sale and
 * hands the text back to the caller. Callers go through getInstancia, which builds one shared
 * dialog on first use, shows it, and after the modal call returns reads the static justificativa
 * field. Inside the dialog a CardLayout switches between a start card, a combo-box card and a
 * free-text card. Both JUSTIFICAR buttons lead to justificar, which validates the text and closes
 * the dialog. The close button and Escape clear the result before closing, so the caller receives
 * an empty Optional.
 */
package com.galrinia.formulario.venda.justificativa;

import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.combobox.SJComboboxUI;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.util.DialogLayerUtil;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.notification.NotifyManager;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Optional;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Undecorated dialog that keeps its result in static state rather than returning it from a method,
 * so the caller must read it only after setVisible(true) has returned.
 */
public class FormJustificativa extends JDialog {

    private static final Logger log = LoggerFactory.getLogger(FormJustificativa.class);

    private JDialog janela;
    /**
     * Single shared dialog, created lazily by getInstancia and reused on later calls; it is
     * disposed, not discarded, when closed, so the same components and field contents come back
     * next time.
     */
    private static FormJustificativa formTela;
    /**
     * Result shared between the dialog and getInstancia: set on every justificar attempt, even a
     * rejected one, and set to null when the user leaves through the close button or Escape.
     */
    private static String justificativa;

    private SJButtonFlat btEscrever;
    private JButton btFechar;
    private SJButtonFlat btJustificar;
    private SJButtonFlat btJustificar1;
    private SJButtonFlat btSelecionar;
    private JButton btVoltarParaSelecao;
    private JPanel centro;
    /**
     * Static labels are reassigned by each constructor run in initComponents, so they point at
     * whichever instance was built last.
     */
    public static JLabel lbMensagem1;
    public static JLabel lbMensagem2;
    public static JLabel lbMensagem5;
    private EPanelShadow panelCodigo;
    private EPanelShadow panelCodigo1;
    private JPanel panelDados;
    private JPanel panelEscrever;
    private JPanel panelSelecionar;
    private EPanelShadow principal;
    private PanelRound rodape;
    private JScrollPane scrollPane;
    private JPanel selecao;
    private PanelRound titulo;
    private JTextArea txtJustificativa;
    /**
     * Item 0 is the placeholder prompt; justificar treats index 0 as no choice.
     */
    private JComboBox<String> txtSelecionaJustificativa;


    /**
     * Defaults to modal with no parent window.
     */
    public FormJustificativa() {
        this(null, true);
    }

    /**
     * The parent argument does not reach the JDialog superclass here; getInstancia uses it only
     * for registration with DialogLayerUtil.
     */
    public FormJustificativa(Window parent, boolean modal) {
        initComponents();
        // Runs after initComponents, whose setModal(true) it overrides, so the modal flag decides
        // the final modality.
        super.setModalityType(modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
        // A fully transparent background on the undecorated window lets the rounded corners of the
        // title and footer panels show without a rectangular frame behind them.
        setBackground(new Color(0, 0, 0, 0));
        // Escape bound at root-pane level with WHEN_IN_FOCUSED_WINDOW fires whichever child has
        // focus, and mirrors the close button: confirm, clear the result, dispose.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (MensagemUtil.confirmacao("Sair sem justificar o cancelamento ?")) {
                    justificativa = null;
                    fechar();
                }
            }
        };

        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);

        // Deferred to the event queue so the focus request runs after construction finishes rather
        // than on components that are not yet displayed.
        SwingUtilities.invokeLater(() -> {
            txtJustificativa.grabFocus();
            txtJustificativa.selectAll();
        });

    }

    /**
     * Blocks until the modal dialog closes, because setVisible(true) on a modal dialog returns
     * only then. Example: choosing "2. Sem estoque" and pressing JUSTIFICAR returns Optional of
     * that string, while cancelling returns Optional.empty().
     */
    public static Optional<String> getInstancia(Window parent) {
        // Creation and registration happen only once; later calls reuse the disposed instance and
        // just show it again.
        if (formTela == null) {
            formTela = new FormJustificativa(parent, true);
            DialogLayerUtil.registrar(parent, formTela, "JustificativaCancelarVenda");
        }
        // Null centres the dialog on the screen, not on the parent.
        formTela.setLocationRelativeTo(null);
        formTela.setVisible(true);
        // Read after the dialog has closed; ofNullable turns the null left by a cancel into an
        // empty Optional.
        return Optional.ofNullable(justificativa);
    }

    /**
     * Builds the three-card component tree and wires each button to its handler; the card names
     * used here must match the strings passed to showCard.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        principal = new EPanelShadow();
        titulo = new PanelRound();
        lbMensagem5 = new JLabel();
        btFechar = new JButton();
        centro = new JPanel();
        panelDados = new JPanel();
        selecao = new JPanel();
        btSelecionar = new SJButtonFlat();
        btEscrever = new SJButtonFlat();
        panelSelecionar = new JPanel();
        lbMensagem2 = new JLabel();
        panelCodigo1 = new EPanelShadow();
        txtSelecionaJustificativa = new JComboBox<>();
        btJustificar1 = new SJButtonFlat();
        panelEscrever = new JPanel();
        lbMensagem1 = new JLabel();
        panelCodigo = new EPanelShadow();
        scrollPane = new JScrollPane();
        txtJustificativa = new JTextArea();
        btJustificar = new SJButtonFlat();
        rodape = new PanelRound();
        btVoltarParaSelecao = new JButton();

        // Disposal rather than hiding releases native resources but keeps the Java object, which
        // getInstancia shows again.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("FECHAMENTO DE VENDAS");
        // Equal minimum, maximum and preferred sizes pin the dialog to a fixed 583 by 378 layout
        // that matches the absolute positions used below.
        setMaximumSize(new java.awt.Dimension(583, 378));
        setMinimumSize(new java.awt.Dimension(583, 378));
        setModal(true);
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(583, 378));
        setSize(new java.awt.Dimension(583, 378));
        // On opening, the dialog starts on the start card with the two choice buttons.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        principal.setBackground(new java.awt.Color(204, 204, 204));
        principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        lbMensagem5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbMensagem5.setText("JUSTIFICATIVA DE CANCELAMENTO");
        lbMensagem5.setBackground(new java.awt.Color(255, 255, 255));
        lbMensagem5.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        lbMensagem5.setForeground(new java.awt.Color(255, 255, 255));
        lbMensagem5.setPreferredSize(new java.awt.Dimension(400, 50));
        titulo.add(lbMensagem5, java.awt.BorderLayout.CENTER);

        btFechar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/icons8_close_20px.png"))); // NOI18N
        btFechar.setBorder(null);
        btFechar.setBorderPainted(false);
        btFechar.setContentAreaFilled(false);
        btFechar.setFocusable(false);
        btFechar.setPreferredSize(new java.awt.Dimension(50, 50));
        btFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btFecharActionPerformed(evt);
            }
        });
        titulo.add(btFechar, java.awt.BorderLayout.EAST);

        principal.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        centro.setLayout(new java.awt.BorderLayout());

        panelDados.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelDados.setOpaque(false);
        // CardLayout shows one child at a time; showCard casts this layout back, so it must stay a
        // CardLayout.
        panelDados.setLayout(new CardLayout());

        selecao.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        selecao.setOpaque(false);
        // NetBeans AbsoluteLayout places children at fixed pixel coordinates; a width or height of
        // -1 in AbsoluteConstraints means the component's preferred size is used.
        selecao.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        btSelecionar.setBackground(new java.awt.Color(51, 51, 51));
        btSelecionar.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btSelecionar.setForeground(new java.awt.Color(255, 255, 255));
        btSelecionar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_upload_link_document_24px.png"))); // NOI18N
        btSelecionar.setText("SELECIONAR");
        btSelecionar.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btSelecionar.setMargin(null);
        btSelecionar.setMaximumSize(new java.awt.Dimension(250, 45));
        btSelecionar.setMinimumSize(new java.awt.Dimension(250, 45));
        btSelecionar.setPreferredSize(new java.awt.Dimension(250, 45));
        btSelecionar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btSelecionarActionPerformed(evt);
            }
        });
        selecao.add(btSelecionar, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 100, -1, -1));

        btEscrever.setBackground(new java.awt.Color(88, 177, 159));
        btEscrever.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btEscrever.setForeground(new java.awt.Color(255, 255, 255));
        btEscrever.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_upload_link_document_24px.png"))); // NOI18N
        btEscrever.setText("ESCREVER");
        btEscrever.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btEscrever.setMargin(null);
        btEscrever.setMaximumSize(new java.awt.Dimension(250, 45));
        btEscrever.setMinimumSize(new java.awt.Dimension(250, 45));
        btEscrever.setPreferredSize(new java.awt.Dimension(250, 45));
        btEscrever.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btEscreverActionPerformed(evt);
            }
        });
        selecao.add(btEscrever, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 100, -1, -1));

        // "cardSelecao" is the start card; "cardSelecionar" and "cardEscrever" are added below,
        // and the first card added is shown until showCard switches.
        panelDados.add(selecao, "cardSelecao");

        panelSelecionar.setBackground(new java.awt.Color(255, 255, 255));
        panelSelecionar.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        panelSelecionar.setOpaque(false);
        panelSelecionar.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        lbMensagem2.setBackground(new java.awt.Color(255, 255, 255));
        lbMensagem2.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        lbMensagem2.setForeground(new java.awt.Color(0, 0, 0));
        lbMensagem2.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lbMensagem2.setText("Selecione a justificativa");
        panelSelecionar.add(lbMensagem2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 10, 245, -1));

        panelCodigo1.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo1.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo1.setLayout(new java.awt.BorderLayout());

        txtSelecionaJustificativa.setUI(new SJComboboxUI());
        txtSelecionaJustificativa.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24)); // NOI18N
        // Every real option is at least 10 characters long (the shortest, "2. Sem estoque", has
        // 14), so any non-placeholder choice passes the length check in justificar.
        txtSelecionaJustificativa.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Selecione a justificativa", "1. Cliente desistiu", "2. Sem estoque", "3. Produto avariado", "4. Problemas técnicos", "5. Produto não serviu", "6. Pedido duplicado", "7. Cliente não efetuou pagamento", "8. Endereço de entrega incorreto", "9. Erro no pedido", "10. Prazo de entrega não aceito"}));
        txtSelecionaJustificativa.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        panelCodigo1.add(txtSelecionaJustificativa, java.awt.BorderLayout.CENTER);

        panelSelecionar.add(panelCodigo1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 530, 80));

        btJustificar1.setBackground(new java.awt.Color(88, 177, 159));
        btJustificar1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btJustificar1.setForeground(new java.awt.Color(255, 255, 255));
        btJustificar1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_upload_link_document_24px.png"))); // NOI18N
        btJustificar1.setText("JUSTIFICAR");
        btJustificar1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btJustificar1.setPreferredSize(new java.awt.Dimension(350, 60));
        btJustificar1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btJustificar1ActionPerformed(evt);
            }
        });
        panelSelecionar.add(btJustificar1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 140, 510, -1));

        panelDados.add(panelSelecionar, "cardSelecionar");

        panelEscrever.setBackground(new java.awt.Color(255, 255, 255));
        panelEscrever.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        panelEscrever.setOpaque(false);
        panelEscrever.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        lbMensagem1.setBackground(new java.awt.Color(255, 255, 255));
        lbMensagem1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        lbMensagem1.setForeground(new java.awt.Color(0, 0, 0));
        lbMensagem1.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lbMensagem1.setText("Descreva a justificativa");
        panelEscrever.add(lbMensagem1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 10, 245, -1));

        panelCodigo.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo.setLayout(new java.awt.BorderLayout());

        scrollPane.setBackground(new java.awt.Color(255, 255, 204));
        scrollPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        scrollPane.setOpaque(false);

        txtJustificativa.setColumns(20);
        txtJustificativa.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtJustificativa.setRows(3);
        txtJustificativa.setWrapStyleWord(true);
        txtJustificativa.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtJustificativa.setOpaque(false);
        scrollPane.setViewportView(txtJustificativa);

        panelCodigo.add(scrollPane, java.awt.BorderLayout.CENTER);

        panelEscrever.add(panelCodigo, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 530, 140));

        btJustificar.setBackground(new java.awt.Color(88, 177, 159));
        btJustificar.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btJustificar.setForeground(new java.awt.Color(255, 255, 255));
        btJustificar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_upload_link_document_24px.png"))); // NOI18N
        btJustificar.setText("JUSTIFICAR");
        btJustificar.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btJustificar.setPreferredSize(new java.awt.Dimension(350, 60));
        btJustificar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btJustificarActionPerformed(evt);
            }
        });
        panelEscrever.add(btJustificar, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 190, 510, -1));

        panelDados.add(panelEscrever, "cardEscrever");

        // PAGE_START gives the card panel its preferred height at the top instead of stretching it
        // over the whole centre area.
        centro.add(panelDados, java.awt.BorderLayout.PAGE_START);

        principal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 102, 102));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        rodape.setLayout(new java.awt.BorderLayout());

        btVoltarParaSelecao.setBackground(new java.awt.Color(255, 102, 102));
        btVoltarParaSelecao.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btVoltarParaSelecao.setForeground(new java.awt.Color(255, 255, 255));
        btVoltarParaSelecao.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_enter_key_36px.png"))); // NOI18N
        btVoltarParaSelecao.setText("VOLTAR PARA SELEÇÃO");
        btVoltarParaSelecao.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        btVoltarParaSelecao.setOpaque(false);
        btVoltarParaSelecao.setPreferredSize(new java.awt.Dimension(200, 40));
        btVoltarParaSelecao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btVoltarParaSelecaoActionPerformed(evt);
            }
        });
        rodape.add(btVoltarParaSelecao, java.awt.BorderLayout.CENTER);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        // This last setSize call comes after the earlier sizing calls and replaces the size set
        // there.
        setSize(new java.awt.Dimension(583, 359));
        setLocationRelativeTo(null);
    }

    /**
     * Footer button: returns from either input card to the start card.
     */
    private void btVoltarParaSelecaoActionPerformed(ActionEvent evt) {
        showCard("cardSelecao");
    }

    /**
     * Both JUSTIFICAR buttons share justificar, which works out from the visible card which input
     * to read.
     */
    private void btJustificarActionPerformed(ActionEvent evt) {
        justificar();
    }

    private void btEscreverActionPerformed(ActionEvent evt) {
        showCard("cardEscrever");
    }

    /**
     * The no-argument showCard opens the combo-box card.
     */
    private void btSelecionarActionPerformed(ActionEvent evt) {
        showCard();
    }

    private void btJustificar1ActionPerformed(ActionEvent evt) {
        justificar();
    }

    /**
     * Same path as the Escape binding: only after confirmation is the result cleared and the
     * dialog closed; declining leaves everything as it was.
     */
    private void btFecharActionPerformed(ActionEvent evt) {
        if (MensagemUtil.confirmacao("Sair sem justificar o cancelamento ?")) {
            justificativa = null;
            fechar();
        }
    }

    private void formWindowOpened(java.awt.event.WindowEvent evt) {
        showCard("cardSelecao");
    }

    /**
     * Disposing ends the modal loop, which lets getInstancia continue and read the result.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Validates the active input, stores it in the shared field, and either resets and closes or
     * warns and stays open. Exceptions are only logged, so the dialog stays open with whatever
     * value was assigned.
     */
    private void justificar() {
        try {
            log.info("Pegando a justificativa.");
            // Source is chosen by which card is visible: on the combo card, index 0 gives null and
            // any other index gives the item text. Otherwise the text area is trimmed and
            // upper-cased, e.g. "  produto quebrado " becomes "PRODUTO QUEBRADO".
            justificativa = panelSelecionar.isVisible() ? (txtSelecionaJustificativa.getSelectedIndex() == 0 ? null : String.valueOf(txtSelecionaJustificativa.getSelectedItem())) : txtJustificativa.getText().trim().toUpperCase();
            // Needs at least 10 characters after trimming: "PRODUTO QUEBRADO" (16) passes, "ERRO"
            // (4) fails, and a null from the placeholder fails the blank check first.
            if(StringUtils.isNotBlank(justificativa) && justificativa.length() >= 10) {
                // Inputs and the visible card are reset before closing because the same instance
                // is shown again on the next getInstancia call; the accepted value stays in the
                // static field.
                txtJustificativa.setText("");
                txtSelecionaJustificativa.setSelectedIndex(0);
                showCard("cardSelecao");
                fechar();
            } else {
                // On rejection the invalid value stays in justificativa, and the dialog remains
                // open until a valid entry or a confirmed exit replaces it.
                NotifyManager.aviso(this, "Informe uma justificativa válida, com ao menos 10 letras!");
                txtJustificativa.grabFocus();
                txtJustificativa.selectAll();
            }
        } catch (Exception e) {
            log.error("Erro ao pegar a justificativa", e);
        }
    }


    /**
     * Shortcut used by the SELECIONAR button.
     */
    private void showCard() {
        showCard("cardSelecionar");
    }

    /**
     * Switches the card and moves focus to that card's input: the combo box for "cardSelecionar",
     * otherwise the text area, with its text selected so typing replaces it.
     */
    private void showCard(String card) {
        // Cast relies on initComponents having given panelDados a CardLayout.
        CardLayout cl = (CardLayout) (panelDados.getLayout());
        cl.show(panelDados, card);
        // A name not registered with the CardLayout shows no card, but focus still goes to the
        // text area through the else branch.
        if (("cardSelecionar").equals(card)) {
            txtSelecionaJustificativa.grabFocus();
        } else {
            txtJustificativa.grabFocus();
            txtJustificativa.selectAll();
        }
    }

}
