package com.galrinia.formulario.integracao.acbr.etiqueta;

import com.acbr.ACBrSessao;
import com.acbr.etq.ACBrETQ;
import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.componente.textfield.ETextField;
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
 * Edits the label printer settings (session ETQ of the ACBr configuration) that
 * ImpressaoEtiquetaACBrLib prints with: model, port, resolution, temperature, speed and the
 * feed after each label.
 */
public class FormConfigACBrEtiqueta extends javax.swing.JFrame {

    private static final Logger log = LoggerFactory.getLogger(FormConfigACBrEtiqueta.class);

    /**
     * Printer languages in the order of the ACBr enumeration: the position in this list is the
     * number written under "Modelo".
     */
    private static final String[] MODELOS = {"Nenhum", "PPLA", "PPLB", "ZPLII", "EPL2"};

    /**
     * Resolutions in the order of the ACBr enumeration, written under "DPI" by position.
     */
    private static final String[] DPIS = {"203 dpi", "300 dpi", "600 dpi"};

    /**
     * Order matters here. initComponents creates every component the later calls touch, and it
     * makes the frame undecorated. That has to happen before the translucent background below,
     * because a decorated frame rejects a background colour with alpha below 255. setarParametros
     * runs last so the loaded values land in components that already exist.
     */
    public FormConfigACBrEtiqueta() {
        initComponents();

        // A fully transparent background on the undecorated window lets the rounded corners of the
        // title and footer panels show instead of a square frame.
        this.setBackground(new Color(0, 0, 0, 0));
        setIconImage(new IconeSistema().iconeDoSistema());
        txtTemperatura.somenteNumeros();
        txtAvanco.somenteNumeros();

        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        };
        // WHEN_IN_FOCUSED_WINDOW makes Escape close the frame whichever field holds focus. The
        // input map and the action map are linked by the shared name "ESCAPE".
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);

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
        panelDpi = new EPanelShadow();
        txtDpi = new JComboBox<>();
        jLabel4 = new JLabel();
        panelTemperatura = new EPanelShadow();
        txtTemperatura = new ETextField();
        jLabel5 = new JLabel();
        panelVelocidade = new EPanelShadow();
        txtVelocidade = new ETextField();
        jLabel7 = new JLabel();
        panelAvanco = new EPanelShadow();
        txtAvanco = new ETextField();
        rodape1 = new PanelRound();
        botaoLink1 = new BotaoLink();
        btSalvar = new SJButtonFlat();

        // Closing disposes only this frame, not the whole application.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Configurar etiquetadora");
        setMinimumSize(new Dimension(620, 410));
        // This must stay ahead of pack and of the transparent background set in the constructor.
        setUndecorated(true);
        setPreferredSize(new Dimension(620, 410));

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
        jLabel6.setText("CONFIGURAR ETIQUETADORA");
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
        // The combo index is what gets saved, so the order of MODELOS must not change. A combo
        // built from a non-empty array starts with its first item selected, so the index saved is
        // never -1.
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
        jLabel3.setText("RESOLUÇÃO");
        centro1.add(jLabel3, new AbsoluteConstraints(20, 90, 200, 30));

        panelDpi.setBackground(new Color(255, 255, 204));
        panelDpi.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelDpi.setForeground(new Color(255, 255, 204));
        panelDpi.setLayout(new BorderLayout());

        txtDpi.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        // As with the model combo, the saved number is the position in DPIS, so that order must
        // stay fixed.
        txtDpi.setModel(new DefaultComboBoxModel<>(DPIS));
        panelDpi.add(txtDpi, BorderLayout.CENTER);

        centro1.add(panelDpi, new AbsoluteConstraints(10, 115, 290, 60));

        jLabel4.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel4.setText("TEMPERATURA");
        centro1.add(jLabel4, new AbsoluteConstraints(320, 90, 200, 30));

        panelTemperatura.setBackground(new Color(255, 255, 204));
        panelTemperatura.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelTemperatura.setForeground(new Color(255, 255, 204));
        panelTemperatura.setLayout(new BorderLayout());

        txtTemperatura.setBackground(new Color(255, 255, 204));
        txtTemperatura.setFont(new Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtTemperatura.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        panelTemperatura.add(txtTemperatura, BorderLayout.CENTER);

        centro1.add(panelTemperatura, new AbsoluteConstraints(310, 115, 290, 60));

        jLabel5.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel5.setText("VELOCIDADE");
        centro1.add(jLabel5, new AbsoluteConstraints(20, 175, 200, 30));

        panelVelocidade.setBackground(new Color(255, 255, 204));
        panelVelocidade.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelVelocidade.setForeground(new Color(255, 255, 204));
        panelVelocidade.setLayout(new BorderLayout());

        txtVelocidade.setBackground(new Color(255, 255, 204));
        txtVelocidade.setFont(new Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtVelocidade.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        panelVelocidade.add(txtVelocidade, BorderLayout.CENTER);

        centro1.add(panelVelocidade, new AbsoluteConstraints(10, 200, 290, 60));

        jLabel7.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel7.setText("AVANÇO");
        centro1.add(jLabel7, new AbsoluteConstraints(320, 175, 200, 30));

        panelAvanco.setBackground(new Color(255, 255, 204));
        panelAvanco.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelAvanco.setForeground(new Color(255, 255, 204));
        panelAvanco.setLayout(new BorderLayout());

        txtAvanco.setBackground(new Color(255, 255, 204));
        txtAvanco.setFont(new Font("Segoe UI Semibold", 0, 24)); // NOI18N
        txtAvanco.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        panelAvanco.add(txtAvanco, BorderLayout.CENTER);

        centro1.add(panelAvanco, new AbsoluteConstraints(310, 200, 290, 60));

        principal1.add(centro1, BorderLayout.CENTER);

        rodape1.setBackground(new Color(255, 255, 255));
        rodape1.setPreferredSize(new Dimension(470, 75));
        rodape1.setRoundBottomLeft(20);
        rodape1.setRoundBottomRight(20);
        rodape1.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 5));

        botaoLink1.setBackground(new Color(204, 204, 204));
        botaoLink1.setForeground(new Color(131, 149, 167));
        botaoLink1.setText("Fechar janela");
        botaoLink1.setPreferredSize(new Dimension(200, 60));
        botaoLink1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                botaoLink1ActionPerformed(evt);
            }
        });
        rodape1.add(botaoLink1);

        btSalvar.setBackground(new Color(43, 131, 201));
        btSalvar.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btSalvar.setForeground(new Color(255, 255, 255));
        btSalvar.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_tick_box_36px.png"))); // NOI18N
        btSalvar.setText("Salvar");
        btSalvar.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btSalvar.setPreferredSize(new Dimension(250, 60));
        btSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btSalvarActionPerformed(evt);
            }
        });
        rodape1.add(btSalvar);

        principal1.add(rodape1, BorderLayout.SOUTH);

        getContentPane().add(principal1, BorderLayout.CENTER);

        pack();
    }

    private void botaoLink1ActionPerformed(ActionEvent evt) {
        dispose();
    }

    private void btSalvarActionPerformed(ActionEvent evt) {
        salvar();
    }

    /**
     * Loads the saved values into the form; a key not saved yet shows the ACBr default. A model or
     * resolution number outside the lists leaves that combo on its first entry.
     */
    private void setarParametros() {
        // The session values are read only after configLer has loaded the configuration. A saved
        // Modelo or DPI that is not a whole number throws here and jumps to the catch. Every field
        // after it (port, temperature, speed, feed) then stays empty.
        try {
            ACBrETQ acbrETQ = new ACBrETQ();
            acbrETQ.configLer();
            int modelo = Integer.parseInt(lerValor(acbrETQ, "Modelo", "0"));
            // This guards setSelectedIndex, which throws for an index outside the model. For
            // example, a saved 7 keeps "Nenhum" selected.
            if (modelo >= 0 && modelo < MODELOS.length) {
                txtModelo.setSelectedIndex(modelo);
            }
            int dpi = Integer.parseInt(lerValor(acbrETQ, "DPI", "0"));
            if (dpi >= 0 && dpi < DPIS.length) {
                txtDpi.setSelectedIndex(dpi);
            }
            txtPorta.setText(lerValor(acbrETQ, "Porta", "COM1"));
            txtTemperatura.setText(lerValor(acbrETQ, "Temperatura", "10"));
            txtVelocidade.setText(lerValor(acbrETQ, "Velocidade", "-1"));
            txtAvanco.setText(lerValor(acbrETQ, "Avanco", "0"));
        } catch (Exception ex) {
            log.error("Erro ao ler configurações da etiquetadora", ex);
            NotifyManager.aviso(this, "Não foi possível ler as configurações da etiquetadora");
        }
    }

    /**
     * Any failure reading the key yields padrao, not only a key that was never saved. A read error
     * therefore looks the same as an unset key.
     */
    private String lerValor(ACBrETQ acbrETQ, String chave, String padrao) {
        try {
            return acbrETQ.configLerValor(ACBrSessao.ETQ, chave);
        } catch (Exception ex) {
            return padrao;
        }
    }

    /**
     * Writes the values and saves the ACBr configuration; an empty number field is written as 0.
     */
    private void salvar() {
        // configLer loads the current configuration first, so the six ETQ keys below are written
        // over it before configGravar saves.
        try {
            ACBrETQ acbrETQ = new ACBrETQ();
            acbrETQ.configLer();
            // Positions are written, not names. "ZPLII" saves 3 under Modelo, and "300 dpi" saves
            // 1 under DPI.
            acbrETQ.configGravarValor(ACBrSessao.ETQ, "Modelo", txtModelo.getSelectedIndex());
            acbrETQ.configGravarValor(ACBrSessao.ETQ, "Porta", txtPorta.getText().trim());
            acbrETQ.configGravarValor(ACBrSessao.ETQ, "DPI", txtDpi.getSelectedIndex());
            // If numero throws here or on a later line, the remaining keys are skipped and
            // configGravar is never reached. The catch then shows the warning instead of the
            // success message.
            acbrETQ.configGravarValor(ACBrSessao.ETQ, "Temperatura", numero(txtTemperatura));
            acbrETQ.configGravarValor(ACBrSessao.ETQ, "Velocidade", numero(txtVelocidade));
            acbrETQ.configGravarValor(ACBrSessao.ETQ, "Avanco", numero(txtAvanco));
            acbrETQ.configGravar();
            NotifyManager.sucesso(this, "Configurações salvas com sucesso");
        } catch (Exception ex) {
            log.error("Erro ao salvar configurações da etiquetadora", ex);
            NotifyManager.aviso(this, "Erro ao salvar configurações da etiquetadora");
        }
    }

    /**
     * Surrounding spaces are dropped, so " 5 " gives 5, and an empty field gives 0. Any other text
     * that is not a whole int, such as "12a" or "99999999999", throws NumberFormatException to
     * salvar.
     */
    private int numero(JTextField campo) {
        String valor = campo.getText().trim();
        return valor.isEmpty() ? 0 : Integer.parseInt(valor);
    }

    private BotaoLink botaoLink1;
    private SJButtonFlat btSalvar;
    private JPanel centro1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private EPanelShadow panelAvanco;
    private EPanelShadow panelDpi;
    private EPanelShadow panelModelo;
    private EPanelShadow panelPorta;
    private EPanelShadow panelTemperatura;
    private EPanelShadow panelVelocidade;
    private EPanelShadow principal1;
    private PanelRound rodape1;
    private PanelRound titulo1;
    private ETextField txtAvanco;
    private JComboBox<String> txtDpi;
    private JComboBox<String> txtModelo;
    private JTextField txtPorta;
    private ETextField txtTemperatura;
    private ETextField txtVelocidade;
}
