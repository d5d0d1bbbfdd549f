package com.galrinia.formulario.configuracao;

import com.acbr.ACBrSessao;
import com.acbr.bal.ACBrBAL;
import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.componente.textfield.ETextField;
import com.galrinia.servico.venda.CapturaPesoBalanca;
import com.galrinia.util.IconeSistema;
import com.galrinia.util.notification.NotifyManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Edits the scale settings (session BAL of the ACBr configuration) that CapturaPesoBalanca and
 * CapturaPesoBalancaGourmet read: model, port and the reading interval. "Testar" reads one weight
 * with the saved settings.
 */
public class FormConfigurarBalanca extends javax.swing.JFrame {

    private static final Logger log = LoggerFactory.getLogger(FormConfigurarBalanca.class);

    /**
     * Models in the order of the ACBr enumeration: the position in this list is the number
     * written under "Modelo".
     */
    private static final String[] MODELOS = {"Nenhum", "Filizola", "Toledo"};

    public FormConfigurarBalanca() {
        // Must run first; every field is null until it does.
        initComponents();

        // A fully transparent background on the undecorated window lets the rounded corners of the
        // title and footer panels show instead of a square frame.
        this.setBackground(new Color(0, 0, 0, 0));
        setIconImage(new IconeSistema().iconeDoSistema());
        // Only digits reach salvar's Integer.parseInt. A number beyond the int range still fails
        // there and is reported by its catch.
        txtIntervalo.somenteNumeros();

        // Bound at WHEN_IN_FOCUSED_WINDOW, so Escape closes the window whichever field has focus.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);

        // Runs after the digit filter is installed, so a stored interval with other characters
        // shows without them.
        setarParametros();
    }

    private void initComponents() {

        principal1 = new EPanelShadow();
        titulo1 = new PanelRound();
        jLabel6 = new JLabel();
        centro1 = new JPanel();
        jLabel1 = new JLabel();
        panelModelo = new EPanelShadow();
        txtModelo = new JComboBox<>();
        jLabel2 = new JLabel();
        panelPorta = new EPanelShadow();
        txtPorta = new JTextField();
        jLabel3 = new JLabel();
        panelIntervalo = new EPanelShadow();
        txtIntervalo = new ETextField();
        rodape1 = new PanelRound();
        botaoLink1 = new BotaoLink();
        btTestar = new SJButtonFlat();
        btSalvar = new SJButtonFlat();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Configurar balança");
        // Every AbsoluteConstraints position below assumes this 620x340 size.
        setMinimumSize(new Dimension(620, 340));
        // Must be called before pack(), which makes the window displayable; afterwards Swing
        // rejects the change.
        setUndecorated(true);
        setPreferredSize(new Dimension(620, 340));

        principal1.setBackground(new Color(204, 204, 204));
        principal1.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal1.setForeground(new Color(204, 204, 204));
        principal1.setLayout(new BorderLayout());

        titulo1.setBackground(new Color(43, 131, 201));
        titulo1.setRoundTopLeft(20);
        titulo1.setRoundTopRight(20);
        titulo1.setLayout(new BorderLayout());

        jLabel6.setFont(new Font("Segoe UI Semibold", 0, 36)); // NOI18N
        jLabel6.setForeground(new Color(255, 255, 255));
        jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel6.setText("CONFIGURAR BALANÇA");
        titulo1.add(jLabel6, BorderLayout.CENTER);

        principal1.add(titulo1, BorderLayout.NORTH);

        centro1.setBackground(new Color(255, 255, 255));
        centro1.setLayout(new AbsoluteLayout());

        jLabel1.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel1.setText("MODELO");
        centro1.add(jLabel1, new AbsoluteConstraints(20, 5, 200, 30));

        panelModelo.setBackground(new Color(255, 255, 204));
        panelModelo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelModelo.setForeground(new Color(255, 255, 204));
        panelModelo.setLayout(new BorderLayout());

        txtModelo.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        // The combo index is the model number saved and loaded, so entries must not be sorted or
        // inserted in the middle.
        txtModelo.setModel(new DefaultComboBoxModel<>(MODELOS));
        panelModelo.add(txtModelo, BorderLayout.CENTER);

        centro1.add(panelModelo, new AbsoluteConstraints(10, 30, 290, 60));

        jLabel2.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel2.setText("PORTA");
        centro1.add(jLabel2, new AbsoluteConstraints(320, 5, 200, 30));

        panelPorta.setBackground(new Color(255, 255, 204));
        panelPorta.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelPorta.setForeground(new Color(255, 255, 204));
        panelPorta.setLayout(new BorderLayout());

        txtPorta.setBackground(new Color(255, 255, 204));
        txtPorta.setFont(new Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtPorta.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        panelPorta.add(txtPorta, BorderLayout.CENTER);

        centro1.add(panelPorta, new AbsoluteConstraints(310, 30, 290, 60));

        jLabel3.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel3.setText("INTERVALO (MS)");
        centro1.add(jLabel3, new AbsoluteConstraints(20, 90, 200, 30));

        panelIntervalo.setBackground(new Color(255, 255, 204));
        panelIntervalo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelIntervalo.setForeground(new Color(255, 255, 204));
        panelIntervalo.setLayout(new BorderLayout());

        txtIntervalo.setBackground(new Color(255, 255, 204));
        txtIntervalo.setFont(new Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtIntervalo.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        panelIntervalo.add(txtIntervalo, BorderLayout.CENTER);

        centro1.add(panelIntervalo, new AbsoluteConstraints(10, 115, 290, 60));

        principal1.add(centro1, BorderLayout.CENTER);

        rodape1.setBackground(new Color(255, 255, 255));
        rodape1.setPreferredSize(new Dimension(470, 75));
        rodape1.setRoundBottomLeft(20);
        rodape1.setRoundBottomRight(20);
        // Buttons are centred with 15 px between them and 5 px vertical gap.
        rodape1.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 5));

        botaoLink1.setBackground(new Color(204, 204, 204));
        botaoLink1.setForeground(new Color(131, 149, 167));
        botaoLink1.setText("Fechar janela");
        botaoLink1.setPreferredSize(new Dimension(150, 60));
        botaoLink1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                botaoLink1ActionPerformed(evt);
            }
        });
        rodape1.add(botaoLink1);

        btTestar.setBackground(new Color(102, 102, 102));
        btTestar.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btTestar.setForeground(new Color(255, 255, 255));
        btTestar.setText("Testar");
        btTestar.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btTestar.setPreferredSize(new Dimension(170, 60));
        btTestar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btTestarActionPerformed(evt);
            }
        });
        rodape1.add(btTestar);

        btSalvar.setBackground(new Color(43, 131, 201));
        btSalvar.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btSalvar.setForeground(new Color(255, 255, 255));
        // The image must be on the classpath; a null resource URL makes the ImageIcon constructor
        // throw.
        btSalvar.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_tick_box_36px.png"))); // NOI18N
        btSalvar.setText("Salvar");
        btSalvar.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btSalvar.setPreferredSize(new Dimension(200, 60));
        btSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btSalvarActionPerformed(evt);
            }
        });
        rodape1.add(btSalvar);

        principal1.add(rodape1, BorderLayout.SOUTH);

        getContentPane().add(principal1, BorderLayout.CENTER);

        // Sizes the window to its preferred 620x340 and makes it displayable.
        pack();
    }

    private void botaoLink1ActionPerformed(ActionEvent evt) {
        dispose();
    }

    private void btTestarActionPerformed(ActionEvent evt) {
        testar();
    }

    private void btSalvarActionPerformed(ActionEvent evt) {
        salvar();
    }

    /**
     * Loads the saved values into the form; a key not saved yet shows the ACBr default. A model
     * number outside the list leaves the combo on its first entry.
     */
    private void setarParametros() {
        try {
            ACBrBAL acbrBAL = new ACBrBAL();
            // Loads the stored configuration before any key is read.
            acbrBAL.configLer();
            // A non-numeric Modelo throws here, so the port and interval are not loaded either,
            // and the warning is shown instead.
            int modelo = Integer.parseInt(lerValor(acbrBAL, "Modelo", "0"));
            // Out-of-range numbers keep the first entry, "Nenhum".
            if (modelo >= 0 && modelo < MODELOS.length) {
                txtModelo.setSelectedIndex(modelo);
            }
            txtPorta.setText(lerValor(acbrBAL, "Porta", "COM1"));
            txtIntervalo.setText(lerValor(acbrBAL, "Intervalo", "200"));
        } catch (Exception ex) {
            log.error("Erro ao ler configurações da balança", ex);
            NotifyManager.aviso(this, "Não foi possível ler as configurações da balança");
        }
    }

    /**
     * Any failure reading a key returns the default without logging.
     */
    private String lerValor(ACBrBAL acbrBAL, String chave, String padrao) {
        try {
            return acbrBAL.configLerValor(ACBrSessao.BAL, chave);
        } catch (Exception ex) {
            return padrao;
        }
    }

    /**
     * Writes model, port and interval and saves the ACBr configuration. The interval must be a
     * whole number, since the weight reading parses it as one.
     */
    private void salvar() {
        // An empty interval would fail Integer.parseInt below, so it is caught before anything is
        // written.
        if (txtIntervalo.getText().trim().isEmpty()) {
            NotifyManager.aviso(this, "Informe o intervalo de leitura");
            return;
        }
        try {
            ACBrBAL acbrBAL = new ACBrBAL();
            // Loaded first, as in setarParametros, so the three values are written over the stored
            // configuration.
            acbrBAL.configLer();
            // The index is the position in MODELOS.
            acbrBAL.configGravarValor(ACBrSessao.BAL, "Modelo", txtModelo.getSelectedIndex());
            acbrBAL.configGravarValor(ACBrSessao.BAL, "Porta", txtPorta.getText().trim());
            // If parsing fails, configGravar is never reached and the error goes to the catch.
            acbrBAL.configGravarValor(ACBrSessao.BAL, "Intervalo", Integer.parseInt(txtIntervalo.getText().trim()));
            // Saved only after all three values are set.
            acbrBAL.configGravar();
            NotifyManager.sucesso(this, "Configurações salvas com sucesso");
        } catch (Exception ex) {
            log.error("Erro ao salvar configurações da balança", ex);
            NotifyManager.aviso(this, "Erro ao salvar configurações da balança");
        }
    }

    /**
     * Reads one weight with the saved settings through CapturaPesoBalanca.testar, which answers
     * -9 (after its own message) when the scale is turned off in the company settings.
     */
    private void testar() {
        try {
            BigDecimal peso = CapturaPesoBalanca.testar();
            // Any negative answer is skipped, so no second message follows CapturaPesoBalanca's
            // own; a reading of zero is still shown.
            if (peso.signum() >= 0) {
                NotifyManager.sucesso(this, "Peso lido: " + peso);
            }
        } catch (Exception ex) {
            log.error("Erro ao testar balança", ex);
            NotifyManager.aviso(this, "Erro ao testar balança: " + ex.getMessage());
        }
    }

    private BotaoLink botaoLink1;
    private SJButtonFlat btSalvar;
    private SJButtonFlat btTestar;
    private JPanel centro1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private EPanelShadow panelIntervalo;
    private EPanelShadow panelModelo;
    private EPanelShadow panelPorta;
    private EPanelShadow principal1;
    private PanelRound rodape1;
    private PanelRound titulo1;
    private JTextField txtPorta;
    private ETextField txtIntervalo;
    private JComboBox<String> txtModelo;
}
