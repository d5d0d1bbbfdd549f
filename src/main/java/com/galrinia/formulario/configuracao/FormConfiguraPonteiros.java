/*
 * Provides a fixed-size, undecorated dialog for choosing one EmpresaContador from a combo box and
 * overwriting its pointer value. Opening the window refills the combo from the repository. Picking
 * an item copies its pointer into a digits-only field, Enter in the combo moves focus to that
 * field, and the update button writes the field back into the selected record and saves it. One
 * shared instance is handed out by getInstancia and cleared whenever the dialog is closed, so the
 * next request builds a fresh dialog.
 */
package com.galrinia.formulario.configuracao;

import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.combobox.SJComboboxUI;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.componente.textfield.ETextField;
import com.galrinia.modelo.EmpresaContador;
import com.galrinia.repositorio.EmpresaContadorRepository;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.notification.NotifyManager;

import componentes.UJComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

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

public class FormConfiguraPonteiros extends JDialog {
    private static final Logger log = LoggerFactory.getLogger(FormConfiguraPonteiros.class);
    private final EmpresaContadorRepository repository;
    /**
     * Shared instance cached by getInstancia; fechar and formWindowClosed reset it to null so a
     * disposed dialog is never handed out again.
     */
    private static FormConfiguraPonteiros formTela;
    private JDialog janela;


    /**
     * A true modal flag gives APPLICATION_MODAL, which blocks every other window of the
     * application while the dialog is shown; false makes it modeless.
     */
    public FormConfiguraPonteiros(Window parent, boolean modal) {
        super(parent);
        super.setModalityType(modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
        initComponents();
        // This must follow initComponents, because txtValor is only created there.
        txtValor.somenteNumeros();
        // Assigning the repository after initComponents works because the listeners registered
        // there use it only when the window-opened event fires, after construction is complete.
        this.repository = new EmpresaContadorRepository();

        log.info("Iniciando tela FormConfiguraPonteiros");
		

		/*---------- TELA -----------------*/
        this.setBackground(new Color(0, 0, 0, 00));

		/*------------ atalho --------------*/
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0,
            false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fechar();
            }
        };

        // WHEN_IN_FOCUSED_WINDOW makes Escape close the dialog whichever child has focus,
        // including while the user is typing in the value field.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
            escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);
    }

    /**
     * Creates the dialog only on the first call, as a modal dialog owned by tela; later calls keep
     * that first owner and only re-centre the dialog over the new window. The dialog is not shown
     * here, so the caller must make it visible.
     */
    public static FormConfiguraPonteiros getInstancia(Window tela) {
        if (formTela == null) {
            formTela = new FormConfiguraPonteiros(tela, true);
        }
        formTela.setLocationRelativeTo(tela);
        return formTela;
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
        txtPonteiro = new UJComboBox();
        panelCodigo210 = new EPanelShadow();
        jLabel127 = new JLabel();
        txtValor = new ETextField();
        rodape = new PanelRound();
        botaoLink1 = new BotaoLink();
        btSelecionar = new BotaoLink();

        // Closing goes through fechar, which calls dispose and so fires windowClosed.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setMaximumSize(new Dimension(459, 340));
        setMinimumSize(new Dimension(459, 340));
        setUndecorated(true);
        setPreferredSize(new Dimension(459, 340));
        setResizable(false);
        // windowOpened fires only the first time a window is shown, so the combo loads once per
        // instance; because closing clears the cached instance, every reopening reloads fresh
        // data.
        addWindowListener(new java.awt.event.WindowAdapter() {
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

        jLabel7.setFont(new Font("Segoe UI Semibold", 0, 24));
        jLabel7.setForeground(new Color(255, 255, 255));
        jLabel7.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel7.setText("PONTEIRO DE CONTADORES");
        titulo.add(jLabel7, BorderLayout.CENTER);

        principal.add(titulo, BorderLayout.NORTH);

        centro.setBackground(new Color(255, 255, 255));
        centro.setLayout(new BorderLayout());

        panelTabela.setBackground(new Color(237, 235, 235));
        panelTabela.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelTabela.setForeground(new Color(237, 235, 235));
        // Two rows with the column count derived from the number of children: the two field panels
        // are stacked one per row at equal height.
        panelTabela.setLayout(new GridLayout(2, 0));

        panelCodigo209.setBackground(new Color(255, 255, 204));
        panelCodigo209.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo209.setForeground(new Color(255, 255, 204));
        panelCodigo209.setPreferredSize(new Dimension(600, 70));
        panelCodigo209.setLayout(new BorderLayout());

        jLabel126.setFont(new Font("Segoe UI Semibold", 0, 24));
        jLabel126.setForeground(new Color(102, 102, 102));
        jLabel126.setText("Ponteiro");
        panelCodigo209.add(jLabel126, BorderLayout.PAGE_START);

        txtPonteiro.setUI(new SJComboboxUI());
        txtPonteiro.setBackground(new Color(255, 255, 204));
        txtPonteiro.setFont(new Font("Segoe UI Semibold", 0, 24));
        txtPonteiro.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                txtPonteiroItemStateChanged(evt);
            }
        });
        txtPonteiro.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtPonteiroKeyPressed(evt);
            }
        });
        panelCodigo209.add(txtPonteiro, java.awt.BorderLayout.CENTER);

        panelTabela.add(panelCodigo209);

        panelCodigo210.setBackground(new Color(255, 255, 204));
        panelCodigo210.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo210.setForeground(new Color(255, 255, 204));
        panelCodigo210.setPreferredSize(new Dimension(600, 70));
        panelCodigo210.setLayout(new BorderLayout());

        jLabel127.setFont(new Font("Segoe UI Semibold", 0, 24));
        jLabel127.setForeground(new Color(102, 102, 102));
        jLabel127.setText("Valor");
        panelCodigo210.add(jLabel127, BorderLayout.PAGE_START);

        txtValor.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        // This matches the "0" that txtPonteiroItemStateChanged shows when nothing is selected.
        txtValor.setText("0");
        txtValor.setFont(new Font("Segoe UI Semibold", 1, 24));
        txtValor.setOpaque(false);
        panelCodigo210.add(txtValor, java.awt.BorderLayout.CENTER);

        panelTabela.add(panelCodigo210);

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

        btSelecionar.setBackground(new Color(0, 51, 153));
        btSelecionar.setForeground(new Color(0, 51, 153));
        btSelecionar.setText("Atualizar ponteiro");
        btSelecionar.setPreferredSize(new Dimension(250, 40));
        btSelecionar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btSelecionarActionPerformed(evt);
            }
        });
        rodape.add(btSelecionar);

        principal.add(rodape, BorderLayout.SOUTH);

        getContentPane().add(principal, BorderLayout.CENTER);

        // The dialog is placed at the origin here; getInstancia then re-centres it with
        // setLocationRelativeTo.
        setBounds(0, 0, 459, 340);
    }

    private void botaoLink1ActionPerformed(ActionEvent evt) {
        fechar();
    }

    private void btSelecionarActionPerformed(ActionEvent evt) {
        buscarSmartPos();
    }

    private JPanel centro;
    private BotaoLink botaoLink1;
    private EPanelShadow panelCodigo209;
    private EPanelShadow panelCodigo210;
    private EPanelShadow principal;
    private EPanelShadow panelTabela;
    private PanelRound rodape;
    private PanelRound titulo;
    private JLabel jLabel126;
    private JLabel jLabel127;
    private JLabel jLabel7;
    private BotaoLink btSelecionar;
    private UJComboBox txtPonteiro;
    private ETextField txtValor;


    /**
     * Clearing before loading keeps items from being duplicated if this handler runs again.
     */
    private void formWindowOpened(WindowEvent evt) {
        txtPonteiro.removeAllItems();
        repository.findByAll().forEach(item -> txtPonteiro.addItem(item));
    }

    /**
     * Covers every way the dialog can be disposed, not only fechar. It empties the combo and drops
     * the shared instance.
     */
    private void formWindowClosed(WindowEvent evt) {
        txtPonteiro.removeAllItems();
        formTela = null;
        janela = null;
    }

    private void txtPonteiroKeyPressed(KeyEvent evt) {
        // 10 is the value of KeyEvent.VK_ENTER.
        if (evt.getKeyCode() == 10) {
            txtValor.grabFocus();
            // Selecting the existing text lets the next keystrokes replace the old value instead
            // of appending to it.
            txtValor.selectAll();
        }
    }

    /**
     * JComboBox fires one event for the deselected item and one for the selected item. Both read
     * the current selection, so both write the same text. When removeAllItems clears the
     * selection, the selection is null and the field resets to "0".
     */
    private void txtPonteiroItemStateChanged(ItemEvent evt) {
        // The cast holds because formWindowOpened only adds EmpresaContador objects from the
        // repository.
        EmpresaContador contador = (EmpresaContador) txtPonteiro.getSelectedItem();
        txtValor.setText(contador != null ? CampoUtil.converterParaString(contador.getPonteiro()) : "0");
    }

    /**
     * Writes the typed value as the selected counter's pointer and saves it. With no selection the
     * cast yields null and the call throws; like any save failure it is logged and an error
     * message is shown instead of the success notice.
     */
    private void buscarSmartPos() {
        try {
            log.info("Selecionando ponteiro");
            EmpresaContador contador = (EmpresaContador) txtPonteiro.getSelectedItem();
            // The typed value replaces the stored pointer rather than adding to it, and both the
            // selection and the field are read at click time.
            contador.setPonteiro(CampoUtil.converteLong(txtValor));
            repository.salvar(contador);
            NotifyManager.sucesso(this, "Contador atualizado com sucesso...");
        } catch (Exception e) {
            log.error("Erro ao selecionar ponteiro", e);
            NotifyManager.aviso(this, "Não foi possível atualizar o contador.");
        }
    }

    /**
     * Clears the cached instance before dispose. Because dispose also fires windowClosed,
     * formWindowClosed then empties the combo and clears the instance again. Escape and the close
     * button both end here.
     */
    public void fechar() {
        log.info("Fechando tela de pesquisa de ponteiro");
        janela = null;
        formTela = null;
        this.dispose();
    }
}
