/*
 * Lets the user choose a date range or type a number, and starts the matching sales report. Two
 * calendars supply the start and end dates for RelatorioVendasPorData, and the txtCaixa field
 * supplies the value for RelatorioVendasPorCaixa. Each report object is built with the shared
 * dialog instance and handed to ExecutorRelatorio. A static instance, created by getInstancia and
 * cleared by fecharJanela, is reused until the dialog is closed.
 */
package com.galrinia.formulario.relatorio;

import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.label.ELabel;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.servico.relatorio.RelatorioVendasPorCaixa;
import com.galrinia.servico.relatorio.RelatorioVendasPorData;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.TextFieldLimit;
import com.galrinia.util.relatorio.ExecutorRelatorio;
import com.toedter.calendar.JCalendar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class FormRelatorioVendas extends javax.swing.JDialog {

    private JDialog janela;

    /**
     * Shared instance returned by getInstancia; it is null until first use and again after
     * fecharJanela.
     */
    private static FormRelatorioVendas formRelatorioProdutosVendidosPorData;

    public FormRelatorioVendas() {
        initComponents();
        // The transparent background lets the rounded title and footer corners show through; this
        // is allowed only because initComponents has already made the dialog undecorated.
        this.setBackground(new Color(0, 0, 0, 0));
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                fecharJanela();
            }
        };
        // Uses a focused-window binding, so Esc closes the dialog even while a calendar or the
        // text field has focus.
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        this.getRootPane().getActionMap().put("ESCAPE", escapeAction);
    }

    private void fecharJanela() {
        janela = null;
        // Resetting the static instance makes the next getInstancia build a new dialog rather than
        // return this disposed one.
        formRelatorioProdutosVendidosPorData = null;
        this.dispose();
    }

    /**
     * Returns the open dialog or builds a new one; both report methods pass this instance on to
     * the report objects they create.
     */
    public static FormRelatorioVendas getInstancia() {
        if (formRelatorioProdutosVendidosPorData == null) {
            formRelatorioProdutosVendidosPorData = new FormRelatorioVendas();
        }
        return formRelatorioProdutosVendidosPorData;
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        principal = new EPanelShadow();
        titulo = new PanelRound();
        jLabel7 = new JLabel();
        centro = new JPanel();
        dtInicio = new JCalendar();
        jLabel6 = new JLabel();
        jLabel5 = new JLabel();
        dtFinal = new JCalendar();
        btSelecionar = new SJButtonFlat();
        eLabel6 = new ELabel();
        panelNome5 = new EPanelShadow();
        txtCaixa = new JTextField();
        btRegarPorCaixa = new SJButtonFlat();
        rodape = new PanelRound();
        btFecharJanela = new BotaoLink();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("RELATÓRIO DE ITENS VENDIDOS POR DATA");
        // Maximum, minimum and preferred sizes are all 529x473, so pack gives exactly that size,
        // which the fixed coordinates below rely on.
        setMaximumSize(new Dimension(529, 473));
        setMinimumSize(new Dimension(529, 473));
        setUndecorated(true);
        setPreferredSize(new Dimension(529, 473));

        principal.setBackground(new Color(204, 204, 204));
        principal.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new Color(204, 204, 204));
        principal.setLayout(new BorderLayout());

        titulo.setBackground(new Color(43, 131, 201));
        titulo.setPreferredSize(new Dimension(50, 50));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new BorderLayout());

        jLabel7.setFont(new Font("Segoe UI Semibold", 0, 24)); // NOI18N
        jLabel7.setForeground(new Color(255, 255, 255));
        jLabel7.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel7.setText("Relatório de Vendas");
        titulo.add(jLabel7, BorderLayout.CENTER);

        principal.add(titulo, BorderLayout.NORTH);

        centro.setBackground(new Color(255, 255, 255));
        // AbsoluteLayout places each child at a fixed x, y, width and height, so moving or
        // resizing a control means editing its AbsoluteConstraints.
        centro.setLayout(new AbsoluteLayout());

        dtInicio.setBackground(new Color(255, 255, 255));
        dtInicio.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        centro.add(dtInicio, new AbsoluteConstraints(10, 30, 240, 200));

        jLabel6.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel6.setText("Data inicial");
        centro.add(jLabel6, new AbsoluteConstraints(10, 6, 210, 20));

        jLabel5.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        jLabel5.setText("Data final");
        centro.add(jLabel5, new AbsoluteConstraints(270, 0, 220, 30));

        dtFinal.setBackground(new Color(255, 255, 255));
        dtFinal.setFont(new Font("Segoe UI Semibold", 0, 12)); // NOI18N
        centro.add(dtFinal, new AbsoluteConstraints(270, 30, 230, 200));

        btSelecionar.setBackground(new Color(43, 131, 201));
        btSelecionar.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btSelecionar.setForeground(new Color(255, 255, 255));
        btSelecionar.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_menu_24px.png"))); // NOI18N
        btSelecionar.setText("Gerar Relatório por data");
        btSelecionar.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        btSelecionar.setPreferredSize(new Dimension(300, 40));
        btSelecionar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btSelecionarActionPerformed(evt);
            }
        });
        // A height of -1 in AbsoluteConstraints makes the layout use the preferred height, which
        // is 40 for this button; the width stays fixed at 460.
        centro.add(btSelecionar, new AbsoluteConstraints(30, 240, 460, -1));

        eLabel6.setText("POR NÚM. DO CAIXA");
        eLabel6.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        centro.add(eLabel6, new AbsoluteConstraints(50, 290, 190, 20));

        panelNome5.setBackground(new Color(255, 255, 204));
        panelNome5.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome5.setForeground(new Color(255, 255, 204));
        panelNome5.setLayout(new BorderLayout());

        // TextFieldLimit is given a limit of 10. The entered text is later turned into a number by
        // CampoUtil.converteLong when the report is requested.
        txtCaixa.setDocument(new TextFieldLimit(10, true));
        txtCaixa.setBackground(new Color(255, 255, 204));
        txtCaixa.setFont(new Font("Segoe UI Semibold", 0, 16)); // NOI18N
        txtCaixa.setBorder(null);
        panelNome5.add(txtCaixa, BorderLayout.CENTER);

        btRegarPorCaixa.setBackground(new Color(43, 131, 201));
        btRegarPorCaixa.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btRegarPorCaixa.setForeground(new Color(255, 255, 255));
        btRegarPorCaixa.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x24/icons8_menu_24px.png"))); // NOI18N
        btRegarPorCaixa.setText("Gerar");
        btRegarPorCaixa.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        btRegarPorCaixa.setPreferredSize(new Dimension(100, 40));
        btRegarPorCaixa.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btRegarPorCaixaActionPerformed(evt);
            }
        });
        panelNome5.add(btRegarPorCaixa, BorderLayout.EAST);

        centro.add(panelNome5, new AbsoluteConstraints(40, 310, 220, 50));

        principal.add(centro, BorderLayout.CENTER);

        rodape.setBackground(new Color(255, 255, 255));
        rodape.setPreferredSize(new Dimension(50, 50));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        // Alignment 1 is FlowLayout.CENTER, with a 50 px horizontal gap and a 5 px vertical gap
        // between components.
        rodape.setLayout(new FlowLayout(1, 50, 5));

        btFecharJanela.setBackground(new Color(204, 204, 204));
        btFecharJanela.setForeground(new Color(131, 149, 167));
        btFecharJanela.setText("Fechar");
        btFecharJanela.setFont(new Font("Segoe UI Semibold", 0, 14)); // NOI18N
        btFecharJanela.setPreferredSize(new Dimension(100, 40));
        btFecharJanela.setVerticalAlignment(SwingConstants.BOTTOM);
        btFecharJanela.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btFecharJanelaActionPerformed(evt);
            }
        });
        rodape.add(btFecharJanela);

        principal.add(rodape, BorderLayout.SOUTH);

        getContentPane().add(principal, BorderLayout.CENTER);
        getAccessibleContext().setAccessibleName("");

        pack();
    }

    private void btFecharJanelaActionPerformed(ActionEvent evt) {
        fecharJanela();
    }

    private void btSelecionarActionPerformed(ActionEvent evt) {
        chamarRelatorio();
    }

    private void btRegarPorCaixaActionPerformed(ActionEvent evt) {
        chamarRelatorioPorCaixa();
    }

    public void chamarRelatorio() {
        // The dates are read from the two calendars when the button is pressed and passed on as
        // picked; this class makes no check that the start date comes before the end date.
        RelatorioVendasPorData relatorio = new RelatorioVendasPorData(getInstancia(), dtInicio.getDate(), dtFinal.getDate());
        ExecutorRelatorio.executar(relatorio);
    }

    public void chamarRelatorioPorCaixa() {
        // The field text is converted to a Long by CampoUtil.converteLong; what an empty or
        // non-numeric field yields depends on that helper.
        RelatorioVendasPorCaixa relatorio = new RelatorioVendasPorCaixa(getInstancia(), CampoUtil.converteLong(txtCaixa));
        ExecutorRelatorio.executar(relatorio);
    }

    /**
     * The component fields are declared after the methods; initComponents assigns each of them
     * before the rest of the constructor runs.
     */
    private BotaoLink btFecharJanela;
    private SJButtonFlat btRegarPorCaixa;
    private SJButtonFlat btSelecionar;
    private JPanel centro;
    private JCalendar dtFinal;
    private JCalendar dtInicio;
    private ELabel eLabel6;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private EPanelShadow panelNome5;
    private EPanelShadow principal;
    private PanelRound rodape;
    private PanelRound titulo;
    private JTextField txtCaixa;
}
