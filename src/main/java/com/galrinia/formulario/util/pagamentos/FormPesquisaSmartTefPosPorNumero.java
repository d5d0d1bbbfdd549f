/*
 * Shows a small dialog that asks for a Smart POS number and hands back the matching record.
 * getInstancia shows a single cached, application-modal instance and blocks until it closes. It
 * then returns whatever the instance handlers left in the static smartSelecionada field. Pressing
 * Enter in the field or clicking Selecionar looks the number up in the repository: a hit closes
 * the dialog, and a miss shows a warning and keeps it open. Closing through Escape or "Fechar
 * janela" without a hit falls back to the repository's first record, and closing also clears the
 * cached instance so the next call builds a new dialog.
 */
package com.galrinia.formulario.util.pagamentos;

import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.componente.textfield.ETextField;
import com.galrinia.modelo.SmartTefPos;
import com.galrinia.repositorio.SmartTefPosRepository;
import com.galrinia.util.notification.NotifyManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Optional;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FormPesquisaSmartTefPosPorNumero extends JDialog {
    private static final Logger log = LoggerFactory.getLogger(FormPesquisaSmartTefPosPorNumero.class);
    private final SmartTefPosRepository repository;

    /**
     * Static so the static getInstancia can read the result written by the instance handlers after
     * the modal dialog returns.
     */
    private static SmartTefPos smartSelecionada;
    /**
     * Cached dialog reused by getInstancia; set to null by fechar and formWindowClosed, so it only
     * survives while the dialog is open.
     */
    private static FormPesquisaSmartTefPosPorNumero formTela;
    private JDialog janela;

    /**
     * When modal is true the dialog is APPLICATION_MODAL, blocking input to every other window of
     * the application, and setVisible(true) does not return until it is disposed.
     */
    public FormPesquisaSmartTefPosPorNumero(Window parent, boolean modal) {
        super(parent);
        super.setModalityType(modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        initComponents();

        this.repository = new SmartTefPosRepository();
        log.info("Iniciando tela de busca de smart pós");
        // A fully transparent background on this undecorated window keeps the area outside the
        // rounded title and footer corners from being painted.
        setBackground(new Color(0, 0, 0, 0));

        // Bound with WHEN_IN_FOCUSED_WINDOW so Escape works even while txtNumero has focus; it
        // goes through fechar, so the first-record fallback still applies.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                fechar();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);

        txtNumero.somenteNumeros();
    }

    /**
     * Returns empty only when neither a number lookup nor findFirst produced a record. For
     * example, closing with Escape on an empty repository gives Optional.empty().
     */
    public static Optional<SmartTefPos> getInstancia(Window tela) {
        if (formTela == null) {
            formTela = new FormPesquisaSmartTefPosPorNumero(tela, true);
        }
        // Re-centres over the given window on every call, including when the cached dialog is
        // reused.
        formTela.setLocationRelativeTo(tela);
        // smartSelecionada is static, so it is reset before each showing; closing without a new
        // search then takes fechar's fallback instead of the previous selection.
        smartSelecionada = null;
        // Blocks here because the instance was created modal; execution resumes after fechar or
        // buscarSmartPos disposes the dialog.
        formTela.setVisible(true);

        return Optional.ofNullable(smartSelecionada);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        principal = new EPanelShadow();
        titulo = new PanelRound();
        jLabel7 = new JLabel();
        centro = new JPanel();
        panelTabela = new EPanelShadow();
        panelCodigo209 = new EPanelShadow();
        jLabel126 = new JLabel();
        txtNumero = new ETextField();
        rodape = new PanelRound();
        botaoLink1 = new BotaoLink();
        btSelecionar = new BotaoLink();

        // Window-close requests are ignored, so the dialog only ends through code that calls
        // dispose, which lets fechar apply its fallback first.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        // Minimum, maximum and preferred sizes are all 459x261, the same as the setBounds call
        // below, so the layout cannot resize the window.
        setMaximumSize(new Dimension(459, 261));
        setMinimumSize(new Dimension(459, 261));
        setUndecorated(true);
        setPreferredSize(new Dimension(459, 261));
        setResizable(false);
        // windowClosed fires after dispose and windowOpened fires on the first showing, which is
        // where focus goes to the number field.
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        principal.setBackground(new Color(204, 204, 204));
        principal.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new Color(204, 204, 204));
        principal.setLayout(new BorderLayout());

        titulo.setBackground(new Color(43, 131, 201));
        titulo.setPreferredSize(new Dimension(60, 60));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new BorderLayout());

        jLabel7.setFont(new Font("Segoe UI Semibold", 0, 24)); // NOI18N
        jLabel7.setForeground(new Color(255, 255, 255));
        jLabel7.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel7.setText("SELECIONAR SMART POS");
        titulo.add(jLabel7, BorderLayout.CENTER);

        principal.add(titulo, BorderLayout.NORTH);

        centro.setBackground(new Color(255, 255, 255));
        centro.setLayout(new BorderLayout());

        panelTabela.setBackground(new Color(237, 235, 235));
        panelTabela.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelTabela.setForeground(new Color(237, 235, 235));
        panelTabela.setLayout(new BorderLayout());

        panelCodigo209.setBackground(new Color(255, 255, 204));
        panelCodigo209.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo209.setForeground(new Color(255, 255, 204));
        panelCodigo209.setPreferredSize(new Dimension(600, 70));
        panelCodigo209.setLayout(new BorderLayout());

        jLabel126.setFont(new Font("Segoe UI Semibold", 0, 24)); // NOI18N
        jLabel126.setForeground(new Color(102, 102, 102));
        jLabel126.setText("Informe o número da Smart POS");
        panelCodigo209.add(jLabel126, BorderLayout.PAGE_START);

        txtNumero.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
        txtNumero.setFont(new Font("Segoe UI Semibold", 0, 36)); // NOI18N
        txtNumero.setOpaque(false);
        txtNumero.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtNumeroKeyPressed(evt);
            }
        });
        panelCodigo209.add(txtNumero, BorderLayout.CENTER);

        panelTabela.add(panelCodigo209, BorderLayout.CENTER);

        centro.add(panelTabela, BorderLayout.CENTER);

        principal.add(centro, BorderLayout.CENTER);

        rodape.setBackground(new Color(255, 255, 255));
        rodape.setPreferredSize(new Dimension(50, 50));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        rodape.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 5));

        botaoLink1.setBackground(new Color(204, 204, 204));
        botaoLink1.setForeground(new Color(131, 149, 167));
        botaoLink1.setText("Fechar janela");
        botaoLink1.setPreferredSize(new Dimension(150, 40));
        botaoLink1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                botaoLink1ActionPerformed(evt);
            }
        });
        rodape.add(botaoLink1);

        btSelecionar.setBackground(new Color(255, 102, 102));
        btSelecionar.setForeground(new Color(255, 102, 102));
        btSelecionar.setText("Selecionar");
        btSelecionar.setPreferredSize(new Dimension(250, 40));
        btSelecionar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btSelecionarActionPerformed(evt);
            }
        });
        rodape.add(btSelecionar);

        principal.add(rodape, BorderLayout.SOUTH);

        getContentPane().add(principal, BorderLayout.CENTER);

        setBounds(0, 0, 459, 261);
    }

    private void botaoLink1ActionPerformed(ActionEvent evt) {
        fechar();
    }

    private void btSelecionarActionPerformed(ActionEvent evt) {
        buscarSmartPos();
    }

    /**
     * Focusing and selecting the text means the first keystroke replaces any previous content.
     */
    private void formWindowOpened(WindowEvent evt) {
        txtNumero.grabFocus();
        txtNumero.selectAll();
    }

    /**
     * Clears the cached instance whenever the dialog is disposed, however it was closed.
     */
    private void formWindowClosed(WindowEvent evt) {
        formTela = null;
        janela = null;
    }

    /**
     * Enter in the field runs the same lookup as the Selecionar button.
     */
    private void txtNumeroKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
            buscarSmartPos();
    }

    /**
     * The field text is trimmed before the lookup, so " 12 " is searched as "12". On a hit, fechar
     * sees a non-null selection and skips its fallback. On a miss, smartSelecionada stays null and
     * the field is refocused for another try. If the repository throws, the exception is only
     * logged: the dialog stays open and the field keeps its previous value.
     */
    private void buscarSmartPos() {
        try {
            log.info("Selecionando smart pos");
            smartSelecionada = repository.porNumero(txtNumero.getText().trim());

            if (smartSelecionada != null) {
                fechar();
                dispose();
            } else {
                log.info("Não foi localizado o POS Smart, busque novamente!");
                NotifyManager.aviso("Não foi localizado o POS Smart, busque novamente!");
                txtNumero.grabFocus();
                txtNumero.selectAll();
            }
        } catch (Exception e) {
            log.error("Erro ao selecionar smart pos", e);
        }
    }

    /**
     * Public so other code can close the dialog. A null selection at this point means no
     * successful lookup happened since getInstancia reset the field, so findFirst supplies the
     * result. Clearing formTela makes the next getInstancia construct a fresh dialog.
     */
    public void fechar() {
        if (smartSelecionada == null) {
            log.info("Fechando tela de pesquisa de smart pos sem selecionar");
            smartSelecionada = repository.findFirst();
            log.info("Selecionando o primeiro smart pos da lista");
        }
        log.info("Fechando tela de pesquisa de smart pos");
        janela = null;
        formTela = null;
        dispose();
    }

    private BotaoLink botaoLink1;
    private BotaoLink btSelecionar;
    private JPanel centro;
    private JLabel jLabel126;
    private JLabel jLabel7;
    private EPanelShadow panelCodigo209;
    private EPanelShadow panelTabela;
    private EPanelShadow principal;
    private PanelRound rodape;
    private PanelRound titulo;
    private ETextField txtNumero;
}
