/*
 * Shows a modal, borderless dialog where the user picks one of five sale prices, or PERGUNTAR, and
 * hands the choice back to the caller. getInstancia builds the dialog, shows it and blocks until
 * it is disposed, then returns the value left in the static precoSelecionado field. Each button
 * handler writes that field and then disposes the dialog. The close button, Escape, PERGUNTAR and
 * a window-closing event all write 0, while buttons 01 to 05 write 1 to 5. Keys 1 to 5 on the main
 * row or the numeric keypad click the matching button.
 */
package com.galrinia.formulario.util.produto;

import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.util.ErpUtil;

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
import java.util.Optional;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class FormSelecionaMultiprecoPreferencial extends JDialog {

    /**
     * Result shared between the handlers and getInstancia. It is static so it outlives the
     * disposed dialog, and it keeps the last written value across calls. 0 means no price was
     * chosen; 1 to 5 name a price.
     */
    private static int precoSelecionado = 1;
    
    private JDialog janela;
    
    /**
     * Cached dialog. getInstancia sets it back to null after each display, so every call builds a
     * new dialog.
     */
    private static FormSelecionaMultiprecoPreferencial formTela;
    
    private BotaoLink btFecharJanela;
    private SJButtonFlat btPrecoPerguntar;
    private SJButtonFlat btPrecoVenda01;
    private SJButtonFlat btPrecoVenda02;
    private SJButtonFlat btPrecoVenda03;
    private SJButtonFlat btPrecoVenda04;
    private SJButtonFlat btPrecoVenda05;
    private JPanel centro;
    private JLabel jLabel7;
    private EPanelShadow principal;
    private PanelRound rodape;
    private PanelRound titulo;
    
    /**
     * super(tela, true) makes the dialog modal to its owner, which is what lets getInstancia block
     * in setVisible until a choice is made.
     */
    public FormSelecionaMultiprecoPreferencial(JDialog tela) {
        super(tela, true);
        initComponents();
        
        // A fully transparent background lets the rounded title and footer panels show without a
        // square frame behind them. Java accepts a translucent window background only on an
        // undecorated window, so this must come after initComponents, which calls
        // setUndecorated(true).
        setBackground(new Color(0, 0, 0, 0));

        // Each of these six passes adds one more KeyAdapter to every JComponent in the content
        // pane, so every component ends up with six listeners. Key events reach only the focused
        // component, which is why the listeners go on all of them. Escape goes through the close
        // button so it stores 0 exactly as a click would.
        ErpUtil.findComponents(getRootPane().getContentPane(), JComponent.class).forEach(c -> c.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    btFecharJanela.doClick();
                }
            }
        }));
        
        ErpUtil.findComponents(getRootPane().getContentPane(), JComponent.class).forEach(c -> c.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                // Matches both the main-row digit and the keypad digit. Pressing 3, for example,
                // fails this test and is caught by the third listener, which clicks btPrecoVenda03
                // and stores 3.
                if (evt.getKeyCode() == KeyEvent.VK_1 || evt.getKeyCode() == KeyEvent.VK_NUMPAD1 ) {
                    btPrecoVenda01.doClick();
                }
            }
        }));
        
        ErpUtil.findComponents(getRootPane().getContentPane(), JComponent.class).forEach(c -> c.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_2 || evt.getKeyCode() == KeyEvent.VK_NUMPAD2 ) {
                    btPrecoVenda02.doClick();
                }
            }
        }));
        
        ErpUtil.findComponents(getRootPane().getContentPane(), JComponent.class).forEach(c -> c.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_3 || evt.getKeyCode() == KeyEvent.VK_NUMPAD3 ) {
                    btPrecoVenda03.doClick();
                }
            }
        }));
        
         ErpUtil.findComponents(getRootPane().getContentPane(), JComponent.class).forEach(c -> c.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_4 || evt.getKeyCode() == KeyEvent.VK_NUMPAD4 ) {
                    btPrecoVenda04.doClick();
                }
            }
        }));
        
        ErpUtil.findComponents(getRootPane().getContentPane(), JComponent.class).forEach(c -> c.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_5 || evt.getKeyCode() == KeyEvent.VK_NUMPAD5 ) {
                    btPrecoVenda05.doClick();
                }
            }
        }));
        

        // This path stores 0 before disposing the dialog, the same as the close button.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                precoSelecionado = 0;
                fecharFormulario();
            }
        });
    }

    /**
     * Shows the dialog centred on tela and returns the chosen price. setVisible(true) blocks
     * because the dialog is modal, so the return line runs only after a handler has stored the
     * choice and disposed the window. precoSelecionado is a primitive int boxed by ofNullable, so
     * the Optional always holds a value: 0 for close, Escape or PERGUNTAR, and 1 to 5 for a price.
     */
    public static Optional<Integer> getInstancia(JDialog tela) {

        if (formTela == null) {
            formTela = new FormSelecionaMultiprecoPreferencial(tela);
        }

        formTela.setLocationRelativeTo(tela);
        formTela.setVisible(true);
        // Dropping the reference means the next call builds a fresh dialog instead of reusing the
        // disposed one.
        formTela = null;
        
        return Optional.ofNullable(precoSelecionado);
    }

    /**
     * Builds the widget tree: a shadow panel with a blue rounded title bar on top, a white central
     * panel with the six choice buttons, and a footer holding the close link.
     */
    private void initComponents() {

        principal = new EPanelShadow();
        titulo = new PanelRound();
        jLabel7 = new JLabel();
        centro = new JPanel();
        btPrecoPerguntar = new SJButtonFlat();
        btPrecoVenda01 = new SJButtonFlat();
        btPrecoVenda02 = new SJButtonFlat();
        btPrecoVenda03 = new SJButtonFlat();
        btPrecoVenda04 = new SJButtonFlat();
        btPrecoVenda05 = new SJButtonFlat();
        rodape = new PanelRound();
        btFecharJanela = new BotaoLink();

        // A window-closing request disposes the dialog, which ends the modal wait in getInstancia.
        // The windowClosing listener added in the constructor stores 0 first.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Cadastro de marcas de produtos");
        // Minimum, maximum and preferred sizes are all set to 534 by 620, which pins the dialog to
        // that size.
        setMaximumSize(new Dimension(534, 620));
        setMinimumSize(new Dimension(534, 620));
        setUndecorated(true);
        setPreferredSize(new Dimension(534, 620));

        principal.setBackground(new Color(204, 204, 204));
        principal.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new Color(204, 204, 204));
        principal.setLayout(new BorderLayout());

        titulo.setBackground(new Color(43, 131, 201));
        titulo.setPreferredSize(new Dimension(50, 50));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new BorderLayout());

        jLabel7.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24));
        jLabel7.setForeground(new java.awt.Color(255, 255, 255));
        jLabel7.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel7.setText("SELECIONAR PREÇO PREFERENCIAL");
        titulo.add(jLabel7, BorderLayout.CENTER);

        principal.add(titulo, BorderLayout.NORTH);

        centro.setBackground(new Color(255, 255, 255));
        centro.setMaximumSize(new Dimension(534, 522));
        centro.setMinimumSize(new Dimension(534, 522));
        centro.setPreferredSize(new Dimension(534, 522));
        // With 20-pixel gaps, each 400-pixel button fills its own row, since two would need 20 +
        // 400 + 20 + 400 + 20 = 860 pixels against the 534 available. Six rows take 20 + 6 × (60 +
        // 20) = 500 pixels of height, which fits in the 522 given.
        centro.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 20));

        btPrecoPerguntar.setBackground(new Color(43, 131, 201));
        btPrecoPerguntar.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btPrecoPerguntar.setForeground(new Color(255, 255, 255));
        btPrecoPerguntar.setText("PERGUNTAR");
        // Every choice button uses the same 48-point font and a 400 by 60 preferred size, which
        // the row arithmetic on the layout depends on.
        btPrecoPerguntar.setFont(new java.awt.Font("Segoe UI Semibold", Font.PLAIN, 48));
        btPrecoPerguntar.setPreferredSize(new Dimension(400, 60));
        btPrecoPerguntar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btPrecoPerguntarActionPerformed(evt);
            }
        });
        centro.add(btPrecoPerguntar);

        btPrecoVenda01.setBackground(new Color(43, 131, 201));
        btPrecoVenda01.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btPrecoVenda01.setForeground(new Color(255, 255, 255));
        btPrecoVenda01.setText("01");
        btPrecoVenda01.setFont(new java.awt.Font("Segoe UI Semibold", Font.PLAIN, 48));
        btPrecoVenda01.setPreferredSize(new Dimension(400, 60));
        btPrecoVenda01.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btPrecoVenda01ActionPerformed(evt);
            }
        });
        centro.add(btPrecoVenda01);

        btPrecoVenda02.setBackground(new Color(249, 127, 81));
        btPrecoVenda02.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btPrecoVenda02.setForeground(new Color(255, 255, 255));
        btPrecoVenda02.setText("02");
        btPrecoVenda02.setFont(new java.awt.Font("Segoe UI Semibold", Font.PLAIN, 48));
        btPrecoVenda02.setPreferredSize(new Dimension(400, 60));
        btPrecoVenda02.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btPrecoVenda02ActionPerformed(evt);
            }
        });
        centro.add(btPrecoVenda02);

        btPrecoVenda03.setBackground(new Color(253, 114, 114));
        btPrecoVenda03.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btPrecoVenda03.setForeground(new Color(255, 255, 255));
        btPrecoVenda03.setText("03");
        btPrecoVenda03.setFont(new java.awt.Font("Segoe UI Semibold", Font.PLAIN, 48));
        btPrecoVenda03.setPreferredSize(new Dimension(400, 60));
        btPrecoVenda03.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btPrecoVenda03ActionPerformed(evt);
            }
        });
        centro.add(btPrecoVenda03);

        btPrecoVenda04.setBackground(new Color(88, 177, 159));
        btPrecoVenda04.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btPrecoVenda04.setForeground(new Color(255, 255, 255));
        btPrecoVenda04.setText("04");
        btPrecoVenda04.setFont(new java.awt.Font("Segoe UI Semibold", Font.PLAIN, 48));
        btPrecoVenda04.setPreferredSize(new Dimension(400, 60));
        btPrecoVenda04.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btPrecoVenda04ActionPerformed(evt);
            }
        });
        centro.add(btPrecoVenda04);

        btPrecoVenda05.setBackground(new Color(44, 58, 71));
        btPrecoVenda05.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btPrecoVenda05.setForeground(new Color(255, 255, 255));
        btPrecoVenda05.setText("05");
        btPrecoVenda05.setFont(new java.awt.Font("Segoe UI Semibold", Font.PLAIN, 48));
        btPrecoVenda05.setPreferredSize(new Dimension(400, 60));
        btPrecoVenda05.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btPrecoVenda05ActionPerformed(evt);
            }
        });
        centro.add(btPrecoVenda05);

        principal.add(centro, BorderLayout.CENTER);

        rodape.setBackground(new Color(255, 255, 255));
        rodape.setPreferredSize(new Dimension(50, 50));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        rodape.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 5));

        btFecharJanela.setBackground(new Color(204, 204, 204));
        btFecharJanela.setForeground(new Color(131, 149, 167));
        btFecharJanela.setText("Fechar janela");
        btFecharJanela.setPreferredSize(new Dimension(200, 40));
        btFecharJanela.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btFecharJanelaActionPerformed(evt);
            }
        });
        rodape.add(btFecharJanela);

        principal.add(rodape, BorderLayout.SOUTH);

        getContentPane().add(principal, BorderLayout.CENTER);

        // pack sizes the window from the preferred sizes set above.
        pack();
    }

    /**
     * Stores 0 so the caller sees that no price was chosen. Escape reaches here through doClick.
     */
    private void btFecharJanelaActionPerformed(ActionEvent evt) {
        precoSelecionado = 0;
        fecharFormulario();
    }

    /**
     * Each of the five price handlers stores its button number, 1 to 5, then disposes the dialog
     * so getInstancia returns that number.
     */
    private void btPrecoVenda01ActionPerformed(ActionEvent evt) {
        precoSelecionado = 1;
        fecharFormulario();
    }

    private void btPrecoVenda02ActionPerformed(ActionEvent evt) {
        precoSelecionado = 2;
        fecharFormulario();
    }

    private void btPrecoVenda03ActionPerformed(ActionEvent evt) {
        precoSelecionado = 3;
        fecharFormulario();
    }

    private void btPrecoVenda04ActionPerformed(ActionEvent evt) {
        precoSelecionado = 4;
        fecharFormulario();
    }

    private void btPrecoVenda05ActionPerformed(ActionEvent evt) {
        precoSelecionado = 5;
        fecharFormulario();
    }

    /**
     * PERGUNTAR stores 0, the same value as closing, so the returned number alone does not tell
     * these two exits apart.
     */
    private void btPrecoPerguntarActionPerformed(ActionEvent evt) {
        precoSelecionado = 0;
        fecharFormulario();
    }

    /**
     * Disposing ends the modal loop in setVisible and hands control back to getInstancia. dispose
     * fires windowClosed rather than windowClosing, so the value a handler just stored is not
     * overwritten with 0.
     */
    private void fecharFormulario() {
        this.dispose();
    }

    private void retornarPreco(int preco) {
        precoSelecionado = preco;
        fecharFormulario();
    }

}
