/*
 * Collects the starting cash amount, opens the register with it through CaixaAbrirCaixa, records
 * the amount as a cash supply when it counts as positive, and then opens the point-of-sale screen
 * on FormPrincipal. The dialog lives in a static slot that getInstancia fills and fecharJanela
 * empties, so after a close the next call builds a new dialog with fresh fields. Enter in the
 * value field, the ABRIR CAIXA button and the SJTecladoVirtual callback all lead to abrirCaixa,
 * which asks for confirmation before anything is written. Escape and both close controls go
 * through fecharJanela. F10 opens the cash drawer after its own confirmation.
 */
package com.galrinia.formulario.financeiro;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.customizado.SJTecladoVirtual;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.modelo.Caixa;
import com.galrinia.modelo.Venda;
import com.galrinia.servico.caixa.CaixaAbrirCaixa;
import com.galrinia.servico.caixa.CaixaRealizarSuprimento;
import com.galrinia.servico.venda.VendaImprimirComprovante;
import com.galrinia.util.CalculosUtils;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.IconeSistema;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.erro.ErroERPUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class FormAbrirCaixa extends javax.swing.JDialog {

    public boolean caixaPdv = false;
    public Caixa caixa;

    private JDialog janela;

    /**
     * Holds the single live instance. getInstancia fills it and fecharJanela resets it to null, so
     * a dialog that has been closed is not handed out again.
     */
    private static FormAbrirCaixa formRegistraSangria;

    private BotaoLink botaoLink1;
    private SJButtonFlat btFechar;
    private SJButtonFlat btSim;
    private SJButtonFlat btTecladoValor;
    private JPanel centro1;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private EPanelShadow panelNome;
    private EPanelShadow principal1;
    private PanelRound rodape;
    private PanelRound titulo1;
    /**
     * Public. processarAberturaDeCaixa reads the amount from it through
     * CampoUtil.retornaBigDecimalFormatado.
     */
    public JFormattedTextField txtValor;

    public FormAbrirCaixa() {
        // initComponents has to run first because it calls setUndecorated(true), and a window
        // background with alpha 0 is accepted only on an undecorated window. The transparent
        // background lets the rounded panels show their corners.
        initComponents();
        setBackground(new Color(0, 0, 0, 0));
        setIconImage(new IconeSistema().iconeDoSistema());
        // Links the on-screen keyboard to txtValor, with btTecladoValor as its trigger. The lambda
        // passed in calls abrirCaixa, the same flow that Enter and ABRIR CAIXA use.
        SJTecladoVirtual.build(new JFrame(), txtValor, 1, btTecladoValor, true, () -> {
                abrirCaixa();
        });

        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fecharJanela();
            }
        };
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child has focus, including txtValor.
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        this.getRootPane().getActionMap().put("ESCAPE", escapeAction);

        KeyStroke f10KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0, false);
        Action f10Action = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The drawer opens only on YES_OPTION. This shortcut does nothing else and never
                // touches the register state.
                int intOp = MensagemUtil.mensagemConfirmacao("Abrir gaveta de dinheiro ?");
                if (intOp == JOptionPane.YES_OPTION) {
                    new VendaImprimirComprovante();
                    // abrirGaveta receives a newly constructed Venda, not a sale taken from this
                    // screen.
                    VendaImprimirComprovante.abrirGaveta(new Venda());
                }
            }
        };
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(f10KeyStroke, "VK_F10");
        this.getRootPane().getActionMap().put("VK_F10", f10Action);

        // Queued on the event thread, so the focus request runs after the current event. txtValor
        // is then ready for typing once the dialog is on screen.
        SwingUtilities.invokeLater(() -> {
            txtValor.grabFocus();
        });
    }

    /**
     * The static slot is cleared before dispose, so the next getInstancia builds a new dialog with
     * txtValor back at 0,00 instead of returning the disposed one.
     */
    private void fecharJanela() {
        formRegistraSangria = null;
        this.janela = null;
        this.dispose();
    }

    /**
     * Creates the dialog on first use. Repeated calls while it is open return the same object, so
     * a second trigger does not build a second opening dialog.
     */
    public static FormAbrirCaixa getInstancia() {
        if (formRegistraSangria == null) {
            formRegistraSangria = new FormAbrirCaixa();
        }
        return formRegistraSangria;
    }

    private void initComponents() {
        principal1 = new EPanelShadow();
        titulo1 = new PanelRound();
        jLabel2 = new JLabel();
        btFechar = new SJButtonFlat();
        centro1 = new JPanel();
        jPanel1 = new JPanel();
        jLabel4 = new JLabel();
        panelNome = new EPanelShadow();
        txtValor = new JFormattedTextField();
        btTecladoValor = new SJButtonFlat();
        rodape = new PanelRound();
        botaoLink1 = new BotaoLink();
        btSim = new SJButtonFlat();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Registro de sangria");
        setMinimumSize(new Dimension(474, 301));
        setUndecorated(true);
        // This early size is replaced by the setSize call at the end of the method, which sets the
        // final 474 x 301, matching the minimum size.
        setSize(new Dimension(539, 287));

        principal1.setBackground(new Color(204, 204, 204));
        principal1.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal1.setForeground(new Color(204, 204, 204));
        principal1.setLayout(new BorderLayout());

        titulo1.setBackground(new Color(43, 131, 201));
        titulo1.setRoundTopLeft(20);
        titulo1.setRoundTopRight(20);
        titulo1.setLayout(new BorderLayout());

        jLabel2.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel2.setForeground(new Color(255, 255, 255));
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("ABERTURA DE CAIXA | ( ABRIR GAVETA F10 )");
        titulo1.add(jLabel2, BorderLayout.CENTER);

        btFechar.setBackground(new Color(43, 131, 201));
        btFechar.setForeground(new Color(255, 255, 255));
        btFechar.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_emergency_exit_36px.png"))); // NOI18N
        btFechar.setBorderPainted(false);
        btFechar.setFont(new Font("Segoe UI Semibold", 1, 24)); // NOI18N
        btFechar.setPreferredSize(new Dimension(60, 46));
        btFechar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btFecharActionPerformed(evt);
            }
        });
        titulo1.add(btFechar, BorderLayout.EAST);

        principal1.add(titulo1, BorderLayout.NORTH);

        centro1.setBackground(new Color(255, 255, 255));
        centro1.setLayout(new BorderLayout());

        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setLayout(new AbsoluteLayout());

        jLabel4.setFont(new Font("Segoe UI Semibold", 0, 24)); // NOI18N
        jLabel4.setText("SALDO INICIAL DO CAIXA");
        jPanel1.add(jLabel4, new AbsoluteConstraints(50, 20, 370, 50));

        panelNome.setBackground(new Color(255, 255, 204));
        panelNome.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome.setForeground(new Color(255, 255, 204));
        panelNome.setLayout(new BorderLayout());

        txtValor.setBackground(new Color(255, 255, 204));
        txtValor.setBorder(null);
        // The pattern #0.00 keeps at least one integer digit and always two decimals. For example,
        // 5 is shown as 5, then the default locale's decimal separator, then 00.
        txtValor.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#0.00"))));
        txtValor.setText("0,00");
        txtValor.setFont(new Font("Segoe UI Semibold", 0, 48)); // NOI18N
        txtValor.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtValorKeyPressed(evt);
            }
        });
        panelNome.add(txtValor, BorderLayout.CENTER);

        btTecladoValor.setBackground(new Color(255, 255, 204));
        btTecladoValor.setBorder(null);
        btTecladoValor.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_keyboard_36px_1.png"))); // NOI18N
        btTecladoValor.setMaximumSize(new Dimension(52, 52));
        btTecladoValor.setMinimumSize(new Dimension(52, 52));
        btTecladoValor.setOpaque(true);
        btTecladoValor.setPreferredSize(new Dimension(52, 52));
        btTecladoValor.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btTecladoValorActionPerformed(evt);
            }
        });
        panelNome.add(btTecladoValor, BorderLayout.EAST);

        jPanel1.add(panelNome, new AbsoluteConstraints(40, 70, 380, 80));

        centro1.add(jPanel1, BorderLayout.CENTER);

        principal1.add(centro1, BorderLayout.CENTER);

        rodape.setBackground(new Color(255, 255, 255));
        rodape.setPreferredSize(new Dimension(375, 65));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);

        botaoLink1.setBackground(new Color(204, 204, 204));
        botaoLink1.setForeground(new Color(131, 149, 167));
        botaoLink1.setText("Fechar janela");
        botaoLink1.setPreferredSize(new Dimension(130, 40));
        botaoLink1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                botaoLink1ActionPerformed(evt);
            }
        });
        rodape.add(botaoLink1);

        btSim.setBackground(new Color(43, 131, 201));
        btSim.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btSim.setForeground(new Color(255, 255, 255));
        btSim.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_tick_box_36px.png"))); // NOI18N
        btSim.setText("ABRIR CAIXA");
        btSim.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btSim.setPreferredSize(new Dimension(180, 50));
        btSim.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btSimActionPerformed(evt);
            }
        });
        rodape.add(btSim);

        principal1.add(rodape, BorderLayout.SOUTH);

        getContentPane().add(principal1, BorderLayout.CENTER);

        // The final size is set before setLocationRelativeTo(null) because centring uses the
        // current size. Swapping the two calls would centre a window of the earlier size.
        setSize(new Dimension(474, 301));
        setLocationRelativeTo(null);
    }

    private void txtValorKeyPressed(KeyEvent evt) {
        // Enter submits straight from the value field and goes through the same confirmation as
        // the ABRIR CAIXA button.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            abrirCaixa();
        }
    }

    private void btFecharActionPerformed(ActionEvent evt) {
        fecharJanela();
    }

    private void btTecladoValorActionPerformed(ActionEvent evt) {
    }

    private void btSimActionPerformed(ActionEvent evt) {
        abrirCaixa();
    }

    private void botaoLink1ActionPerformed(ActionEvent evt) {
        fecharJanela();
    }

    /**
     * Proceeds only when the confirmation returns 0, the value of JOptionPane.YES_OPTION, which
     * the F10 action also checks. The steps run in order: record the opening, close this dialog,
     * then open the PDV. If processarAberturaDeCaixa throws, the dialog stays open with the typed
     * value, the message is shown and the exception is saved through ErroERPUtil. If the supply
     * step fails after the opening call has finished, the opening stays in place, since nothing
     * here undoes it.
     */
    private void abrirCaixa() {
        try {
            int opcao = MensagemUtil.mensagemConfirmacao("Confirma abertura do caixa ?");
            if (opcao == 0) {
                processarAberturaDeCaixa();
                fecharJanela();
                FormPrincipal.getInstancia().abrirPdv();
            }
        } catch (Exception e) {
            MensagemUtil.mensagemGrande(e.getMessage());
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
        }
    }

    /**
     * Reads the typed amount, opens the register with it, and also records a supply on
     * FormPrincipal.CAIXA, labelled as opening change, only when CalculosUtils.isPositivo accepts
     * the amount. For 150,00 both calls run with 150,00. A value that isPositivo rejects opens the
     * register with no supply entry.
     */
    private void processarAberturaDeCaixa() {
        BigDecimal valor = CampoUtil.retornaBigDecimalFormatado(txtValor);

        CaixaAbrirCaixa caixaAbrirCaixa = new CaixaAbrirCaixa();
        caixaAbrirCaixa.abrirPassandoValorDeAbertura(valor);

        if (CalculosUtils.isPositivo(valor)) {
            CaixaRealizarSuprimento.suprimento(valor, FormPrincipal.CAIXA, "Saldo de abertura de caixa [Troco] ");
        }
    }

}
