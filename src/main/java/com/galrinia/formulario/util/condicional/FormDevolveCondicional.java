package com.galrinia.formulario.util.condicional;

import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.formulario.componente.textfield.ETextField;
import com.galrinia.interfaces.TelaDeVendas;
import com.galrinia.modelo.Produto;
import com.galrinia.repositorio.ProdutoRepository;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.IconeSistema;
import com.galrinia.util.notification.NotifyManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Returns goods taken on approval (condicional): each item read or typed here, with its quantity,
 * is handed to the sale screen through TelaDeVendas.devolverCondiciona, which lowers or removes it
 * from the open sale. The dialog stays open for the next item until closed, or until the sale
 * screen closes it when nothing is left.
 */
public class FormDevolveCondicional extends JDialog {

    /**
     * Created once per dialog; each return looks its code up through it.
     */
    private final ProdutoRepository repository;

    /**
     * Null until informarTela runs, and set back to null by fecharFormulario.
     */
    private TelaDeVendas tela;

    /**
     * Shared instance for getInstancia. fecharFormulario resets it to null, so the next call
     * builds a new dialog.
     */
    private static FormDevolveCondicional formDevolveCondicional;

    public FormDevolveCondicional() {
        initComponents();

        // A fully transparent background on the undecorated dialog lets the rounded corners of the
        // title and footer panels show instead of a square frame.
        this.setBackground(new Color(0, 0, 0, 0));
        // The same icon used by the other windows of the system.
        setIconImage(new IconeSistema().iconeDoSistema());
        this.repository = new ProdutoRepository();
        txtQuantidade.somenteNumerosDecimais();

        // The false flag makes the binding fire on key press, not on release.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fecharFormulario();
            }
        };
        // Bound at window level so Escape closes the dialog whichever field has focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);
    }

    /**
     * Lazily creates the dialog and returns the same object until fecharFormulario clears it.
     */
    public static FormDevolveCondicional getInstancia() {
        if (formDevolveCondicional == null) {
            formDevolveCondicional = new FormDevolveCondicional();
        }
        return formDevolveCondicional;
    }

    /**
     * The sale screen that receives each returned item. Must be set before the first return.
     */
    public void informarTela(TelaDeVendas tela) {
        this.tela = tela;
    }

    /**
     * Clears the sale screen and the shared instance before dispose, so getInstancia never hands
     * back a disposed dialog and this dialog keeps no link to the sale.
     */
    public void fecharFormulario() {
        tela = null;
        formDevolveCondicional = null;
        dispose();
    }

    private void initComponents() {

        principal1 = new EPanelShadow();
        titulo1 = new PanelRound();
        jLabel6 = new JLabel();
        centro1 = new JPanel();
        jLabel2 = new JLabel();
        panelCodigo = new EPanelShadow();
        txtCodigo = new ETextField();
        jLabel3 = new JLabel();
        panelQuantidade = new EPanelShadow();
        txtQuantidade = new ETextField();
        rodape1 = new PanelRound();
        botaoLink1 = new BotaoLink();
        btDevolver = new SJButtonFlat();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Devolver condicional");
        setMinimumSize(new Dimension(582, 250));
        // An undecorated window is required for the translucent background set in the constructor;
        // on a decorated window that call throws. This must stay before the dialog is first shown.
        setUndecorated(true);
        setPreferredSize(new Dimension(582, 250));
        // Focus goes to the code field on opening, so a code can be read or typed at once.
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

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
        jLabel6.setText("DEVOLVER CONDICIONAL");
        titulo1.add(jLabel6, BorderLayout.CENTER);

        principal1.add(titulo1, BorderLayout.NORTH);

        centro1.setBackground(new Color(255, 255, 255));
        centro1.setLayout(new AbsoluteLayout());

        jLabel2.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel2.setText("LEIA OU DIGITE O CÓDIGO");
        // AbsoluteConstraints take x, y, width and height in pixels inside centro1.
        centro1.add(jLabel2, new AbsoluteConstraints(22, 5, 330, 30));

        panelCodigo.setBackground(new Color(255, 255, 204));
        panelCodigo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo.setForeground(new Color(255, 255, 204));
        panelCodigo.setLayout(new BorderLayout());

        txtCodigo.setBackground(new Color(255, 255, 204));
        txtCodigo.setFont(new Font("Segoe UI Semibold", 0, 30)); // NOI18N
        txtCodigo.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtCodigo.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtCodigoKeyPressed(evt);
            }
        });
        panelCodigo.add(txtCodigo, BorderLayout.CENTER);

        centro1.add(panelCodigo, new AbsoluteConstraints(10, 30, 360, 60));

        jLabel3.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel3.setText("QUANTIDADE");
        centro1.add(jLabel3, new AbsoluteConstraints(390, 5, 160, 30));

        panelQuantidade.setBackground(new Color(255, 255, 204));
        panelQuantidade.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelQuantidade.setForeground(new Color(255, 255, 204));
        panelQuantidade.setLayout(new BorderLayout());

        txtQuantidade.setBackground(new Color(255, 255, 204));
        txtQuantidade.setFont(new Font("Segoe UI Semibold", 0, 30)); // NOI18N
        txtQuantidade.setHorizontalAlignment(SwingConstants.RIGHT);
        // One unit is the default, and devolver puts it back after every item.
        txtQuantidade.setText("1");
        txtQuantidade.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        txtQuantidade.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtQuantidadeKeyPressed(evt);
            }
        });
        panelQuantidade.add(txtQuantidade, BorderLayout.CENTER);

        centro1.add(panelQuantidade, new AbsoluteConstraints(380, 30, 180, 60));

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

        btDevolver.setBackground(new Color(43, 131, 201));
        btDevolver.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btDevolver.setForeground(new Color(255, 255, 255));
        // The image must be on the classpath; without it building the dialog fails here.
        btDevolver.setIcon(new ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_tick_box_36px.png"))); // NOI18N
        btDevolver.setText("Devolver item");
        btDevolver.setFont(new Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btDevolver.setPreferredSize(new Dimension(250, 60));
        btDevolver.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btDevolverActionPerformed(evt);
            }
        });
        rodape1.add(btDevolver);

        principal1.add(rodape1, BorderLayout.SOUTH);

        getContentPane().add(principal1, BorderLayout.CENTER);

        // Sizes the dialog to its preferred 582 by 250 pixels.
        pack();
    }

    private void formWindowOpened(WindowEvent evt) {
        txtCodigo.requestFocus();
    }

    private void txtCodigoKeyPressed(KeyEvent evt) {
        // Enter in the code field returns the item at once, so a reader that ends its code with
        // Enter needs no click.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            devolver();
        }
    }

    private void txtQuantidadeKeyPressed(KeyEvent evt) {
        // Enter in the quantity field also returns the item, with the code already typed.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            devolver();
        }
    }

    private void btDevolverActionPerformed(ActionEvent evt) {
        devolver();
    }

    private void botaoLink1ActionPerformed(ActionEvent evt) {
        fecharFormulario();
    }

    /**
     * Looks the code up as a product code or internal code and hands the product and the quantity
     * to the sale screen; the fields are then reset for the next item.
     */
    private void devolver() {
        // Surrounding spaces are dropped, so a code made only of spaces counts as empty.
        String codigo = txtCodigo.getText().trim();
        if (codigo.isEmpty()) {
            NotifyManager.aviso(this, "Informe o código do item");
            txtCodigo.requestFocus();
            return;
        }
        BigDecimal quantidade = CampoUtil.DF4(txtQuantidade);
        // Zero and negative quantities are refused before any lookup is made.
        if (quantidade.compareTo(BigDecimal.ZERO) <= 0) {
            NotifyManager.aviso(this, "Informe uma quantidade válida");
            txtQuantidade.requestFocus();
            txtQuantidade.selectAll();
            return;
        }
        // The code is matched against the product code or the internal code; null means neither
        // matched.
        Produto produto = repository.findByCodigoOrCodigoInterno(codigo);
        if (produto == null) {
            NotifyManager.aviso(this, "Produto código " + codigo + " não localizado");
            txtCodigo.requestFocus();
            txtCodigo.selectAll();
            return;
        }
        // Kept before the call: the sale screen may close this dialog, which clears tela.
        TelaDeVendas telaDeVendas = tela;
        // The fields are cleared before the hand-over, so they are ready for the next item even
        // when the sale screen closes this dialog; if the call fails, the typed code is not kept.
        txtCodigo.setText("");
        txtQuantidade.setText("1");
        txtCodigo.requestFocus();
        telaDeVendas.devolverCondiciona(produto, quantidade);
    }

    private BotaoLink botaoLink1;
    private SJButtonFlat btDevolver;
    private JPanel centro1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private EPanelShadow panelCodigo;
    private EPanelShadow panelQuantidade;
    private EPanelShadow principal1;
    private PanelRound rodape1;
    private PanelRound titulo1;
    private ETextField txtCodigo;
    private ETextField txtQuantidade;
}
