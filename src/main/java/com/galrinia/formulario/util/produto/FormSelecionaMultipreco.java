/*
 * Shows a modal, undecorated dialog where the user picks one of up to five sale prices of a
 * Produto, and hands the chosen number (1 to 5) back to the caller. getInstancia builds and shows
 * the dialog, which blocks until it is disposed, then reads the static precoSelecionado. Every
 * button handler, the Escape key and the window-close listener write that field before calling
 * fecharFormulario. After initComponents builds the fixed layout, popularPrecos fills labels and
 * button texts from the product and disables the buttons for prices 2 to 5 that fail
 * CalculosUtils.isPositivo.
 */
package com.galrinia.formulario.util.produto;

import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.modelo.Produto;
import com.galrinia.util.CalculosUtils;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.ErpUtil;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Optional;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FormSelecionaMultipreco extends JDialog {

    /**
     * Static, so it outlives each dialog and is shared by all of them. It starts at 1, and each
     * close path writes it again before dispose, so getInstancia reads the choice of the dialog
     * that just closed.
     */
    private static int precoSelecionado = 1;
    private JDialog janela;
    /**
     * Dialog being shown by getInstancia. It is cleared after the modal call returns, so each call
     * builds a new dialog for the product it is given.
     */
    private static FormSelecionaMultipreco formTela;
    /**
     * Read only by popularPrecos to fill the labels and button texts. The dialog never writes to
     * it.
     */
    private Produto produto;

    /**
     * The true flag makes the dialog modal, which is what lets getInstancia block on setVisible.
     * Components must exist before popularPrecos writes into them and before the key listeners
     * below search the content pane.
     */
    public FormSelecionaMultipreco(JDialog tela, Produto produto) {
        super(tela, true);

        this.produto = produto;
        initComponents();
        // An alpha of 0 lets the rounded corners of the title and footer panels show through. AWT
        // accepts a translucent background only on an undecorated dialog, so this must run after
        // initComponents has called setUndecorated(true).
        setBackground(new Color(0, 0, 0, 0));

        popularPrecos();

        // Every component that ErpUtil.findComponents returns for the content pane gets the
        // listener. Escape then works whichever component has focus, and it goes through the close
        // button so it stores price 1 like a click would.
        ErpUtil.findComponents(getRootPane().getContentPane(), JComponent.class)
                .forEach(c -> c.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyPressed(final KeyEvent evt) {
                        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                            btFecharJanela.doClick();
                        }
                    }
                }));

        // Add key listeners to map key codes 1 to 5 (both normal and numpad) to trigger button actions
        ErpUtil.findComponents(getRootPane().getContentPane(), JComponent.class)
                .forEach(c -> c.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyPressed(final KeyEvent evt) {
                        // The main-row digit and the numpad digit map to the same button. Clicking
                        // it runs the same handler as a mouse click, so the stored number and the
                        // closing follow one path.
                        if (evt.getKeyCode() == KeyEvent.VK_1 || evt.getKeyCode() == KeyEvent.VK_NUMPAD1) {
                            btPrecoVenda01.doClick();
                        }
                    }
                }));

        // Each digit gets its own pass over the content pane. So every component ends up with five
        // listeners plus the Escape one, and each one checks a single key code.
        ErpUtil.findComponents(getRootPane().getContentPane(), JComponent.class)
                .forEach(c -> c.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyPressed(final KeyEvent evt) {
                        if (evt.getKeyCode() == KeyEvent.VK_2 || evt.getKeyCode() == KeyEvent.VK_NUMPAD2) {
                            btPrecoVenda02.doClick();
                        }
                    }
                }));

        ErpUtil.findComponents(getRootPane().getContentPane(), JComponent.class)
                .forEach(c -> c.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyPressed(final KeyEvent evt) {
                        if (evt.getKeyCode() == KeyEvent.VK_3 || evt.getKeyCode() == KeyEvent.VK_NUMPAD3) {
                            btPrecoVenda03.doClick();
                        }
                    }
                }));

        ErpUtil.findComponents(getRootPane().getContentPane(), JComponent.class)
                .forEach(c -> c.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyPressed(final KeyEvent evt) {
                        if (evt.getKeyCode() == KeyEvent.VK_4 || evt.getKeyCode() == KeyEvent.VK_NUMPAD4) {
                            btPrecoVenda04.doClick();
                        }
                    }
                }));

        ErpUtil.findComponents(getRootPane().getContentPane(), JComponent.class)
                .forEach(c -> c.addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyPressed(final KeyEvent evt) {
                        if (evt.getKeyCode() == KeyEvent.VK_5 || evt.getKeyCode() == KeyEvent.VK_NUMPAD5) {
                            btPrecoVenda05.doClick();
                        }
                    }
                }));

        // This path stores price 1 before disposing the dialog, the same as the close button.
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(final java.awt.event.WindowEvent e) {
                precoSelecionado = 1;
                fecharFormulario();
            }
        });

    }

    /**
     * Returns the number of the price chosen. Closing the dialog with Escape, the close button or
     * the window's close action yields 1, the same as picking the first price. Since
     * precoSelecionado is a primitive int, the Optional always holds a value.
     */
    public static Optional<Integer> getInstancia(JDialog tela, Produto produto) {
        if (formTela == null) {
            formTela = new FormSelecionaMultipreco(tela, produto);
        }
        // Centres the dialog over the calling dialog on every call, including when an existing
        // instance is reused.
        formTela.setLocationRelativeTo(tela);
        // On a modal dialog this call does not return until dispose runs in one of the handlers.
        // For example, pressing 3 clicks btPrecoVenda03, which stores 3 and disposes, so this
        // returns and the method yields Optional.of(3).
        formTela.setVisible(true);
        // Dropping the reference means the next call builds a new dialog. A reused one would still
        // show the previous product's prices.
        formTela = null;
        return Optional.ofNullable(precoSelecionado);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        principal = new EPanelShadow();
        titulo = new PanelRound();
        jLabel7 = new JLabel();
        centro = new JPanel();
        panelPrecoVenda1 = new JPanel();
        txtPrecoVenda01 = new JLabel();
        btPrecoVenda01 = new SJButtonFlat();
        panelPrecoVenda2 = new JPanel();
        txtPrecoVenda2 = new JLabel();
        btPrecoVenda02 = new SJButtonFlat();
        panelPrecoVenda3 = new JPanel();
        txtPrecoVenda3 = new JLabel();
        btPrecoVenda03 = new SJButtonFlat();
        panelPrecoVenda4 = new JPanel();
        txtPrecoVenda4 = new JLabel();
        btPrecoVenda04 = new SJButtonFlat();
        panelPrecoVenda5 = new JPanel();
        txtPrecoVenda5 = new JLabel();
        btPrecoVenda05 = new SJButtonFlat();
        rodape = new PanelRound();
        btFecharJanela = new BotaoLink();

        // Disposing on close also fires windowClosing, where the constructor's listener stores 1
        // before the same dispose.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Cadastro de marcas de produtos");
        // Minimum, maximum and preferred sizes are equal, so the dialog keeps 534 by 732 pixels.
        setMaximumSize(new java.awt.Dimension(534, 732));
        setMinimumSize(new java.awt.Dimension(534, 732));
        // This must come before pack. Changing decoration on a displayable dialog throws
        // IllegalComponentStateException.
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(534, 732));

        principal.setBackground(new java.awt.Color(204, 204, 204));
        principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setPreferredSize(new java.awt.Dimension(50, 50));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        jLabel7.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24));
        jLabel7.setForeground(new java.awt.Color(255, 255, 255));
        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel7.setText("SELEÇÃO DE PREÇOS");
        titulo.add(jLabel7, java.awt.BorderLayout.CENTER);

        principal.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        centro.setMaximumSize(new java.awt.Dimension(534, 522));
        centro.setMinimumSize(new java.awt.Dimension(534, 522));
        centro.setPreferredSize(new java.awt.Dimension(534, 522));
        // The dialog's 732-pixel height, less 6 pixels of border at top and bottom and the
        // 50-pixel title and footer, leaves 620 pixels for this panel. Five 100-pixel rows with a
        // 20-pixel gap above each and one below need 20 + 5 × 120 = 620, which fits exactly.
        centro.setLayout(new java.awt.FlowLayout(FlowLayout.CENTER, 20, 20));

        panelPrecoVenda1.setOpaque(false);
        // At 400 pixels wide, only one panel fits per row of the 522-pixel-wide centre (534 less
        // two 6-pixel borders), because two would need 860 pixels. The five prices therefore stack
        // vertically in order.
        panelPrecoVenda1.setPreferredSize(new java.awt.Dimension(400, 100));
        panelPrecoVenda1.setLayout(new java.awt.BorderLayout());

        txtPrecoVenda01.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24));
        txtPrecoVenda01.setForeground(new java.awt.Color(102, 102, 102));
        txtPrecoVenda01.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Placeholder text. popularPrecos replaces the label and button text of each of the five
        // rows once the product is known.
        txtPrecoVenda01.setText("Preço de venda");
        panelPrecoVenda1.add(txtPrecoVenda01, java.awt.BorderLayout.NORTH);

        btPrecoVenda01.setBackground(new java.awt.Color(43, 131, 201));
        btPrecoVenda01.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btPrecoVenda01.setForeground(new java.awt.Color(255, 255, 255));
        btPrecoVenda01.setText("01");
        btPrecoVenda01.setFont(new java.awt.Font("Segoe UI Semibold", 0, 48));
        btPrecoVenda01.setPreferredSize(new java.awt.Dimension(400, 60));
        // Each price button routes to its own handler, which stores that button's number and
        // closes the dialog.
        btPrecoVenda01.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btPrecoVenda01ActionPerformed(evt);
            }
        });
        panelPrecoVenda1.add(btPrecoVenda01, java.awt.BorderLayout.CENTER);

        centro.add(panelPrecoVenda1);

        panelPrecoVenda2.setOpaque(false);
        panelPrecoVenda2.setPreferredSize(new java.awt.Dimension(400, 100));
        panelPrecoVenda2.setLayout(new java.awt.BorderLayout());

        txtPrecoVenda2.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24));
        txtPrecoVenda2.setForeground(new java.awt.Color(102, 102, 102));
        txtPrecoVenda2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtPrecoVenda2.setText("Preço de venda");
        panelPrecoVenda2.add(txtPrecoVenda2, java.awt.BorderLayout.NORTH);

        btPrecoVenda02.setBackground(new java.awt.Color(249, 127, 81));
        btPrecoVenda02.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btPrecoVenda02.setForeground(new java.awt.Color(255, 255, 255));
        btPrecoVenda02.setText("02");
        btPrecoVenda02.setFont(new java.awt.Font("Segoe UI Semibold", 0, 48));
        btPrecoVenda02.setPreferredSize(new java.awt.Dimension(400, 60));
        btPrecoVenda02.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btPrecoVenda02ActionPerformed(evt);
            }
        });
        panelPrecoVenda2.add(btPrecoVenda02, java.awt.BorderLayout.CENTER);

        centro.add(panelPrecoVenda2);

        panelPrecoVenda3.setOpaque(false);
        panelPrecoVenda3.setPreferredSize(new java.awt.Dimension(400, 100));
        panelPrecoVenda3.setLayout(new java.awt.BorderLayout());

        txtPrecoVenda3.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24));
        txtPrecoVenda3.setForeground(new java.awt.Color(102, 102, 102));
        txtPrecoVenda3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtPrecoVenda3.setText("Preço de venda");
        panelPrecoVenda3.add(txtPrecoVenda3, java.awt.BorderLayout.NORTH);

        btPrecoVenda03.setBackground(new java.awt.Color(253, 114, 114));
        btPrecoVenda03.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btPrecoVenda03.setForeground(new java.awt.Color(255, 255, 255));
        btPrecoVenda03.setText("03");
        btPrecoVenda03.setFont(new java.awt.Font("Segoe UI Semibold", 0, 48));
        btPrecoVenda03.setPreferredSize(new java.awt.Dimension(400, 60));
        btPrecoVenda03.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btPrecoVenda03ActionPerformed(evt);
            }
        });
        panelPrecoVenda3.add(btPrecoVenda03, java.awt.BorderLayout.CENTER);

        centro.add(panelPrecoVenda3);

        panelPrecoVenda4.setOpaque(false);
        panelPrecoVenda4.setPreferredSize(new java.awt.Dimension(400, 100));
        panelPrecoVenda4.setLayout(new java.awt.BorderLayout());

        txtPrecoVenda4.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24));
        txtPrecoVenda4.setForeground(new java.awt.Color(102, 102, 102));
        txtPrecoVenda4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtPrecoVenda4.setText("Preço de venda");
        panelPrecoVenda4.add(txtPrecoVenda4, java.awt.BorderLayout.NORTH);

        btPrecoVenda04.setBackground(new java.awt.Color(88, 177, 159));
        btPrecoVenda04.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btPrecoVenda04.setForeground(new java.awt.Color(255, 255, 255));
        btPrecoVenda04.setText("04");
        btPrecoVenda04.setFont(new java.awt.Font("Segoe UI Semibold", 0, 48));
        btPrecoVenda04.setPreferredSize(new java.awt.Dimension(400, 60));
        btPrecoVenda04.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btPrecoVenda04ActionPerformed(evt);
            }
        });
        panelPrecoVenda4.add(btPrecoVenda04, java.awt.BorderLayout.CENTER);

        centro.add(panelPrecoVenda4);

        panelPrecoVenda5.setOpaque(false);
        panelPrecoVenda5.setPreferredSize(new java.awt.Dimension(400, 100));
        panelPrecoVenda5.setLayout(new java.awt.BorderLayout());

        txtPrecoVenda5.setFont(new java.awt.Font("Segoe UI Semibold", 0, 24));
        txtPrecoVenda5.setForeground(new java.awt.Color(102, 102, 102));
        txtPrecoVenda5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        txtPrecoVenda5.setText("Preço de venda");
        panelPrecoVenda5.add(txtPrecoVenda5, java.awt.BorderLayout.NORTH);

        btPrecoVenda05.setBackground(new java.awt.Color(44, 58, 71));
        btPrecoVenda05.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btPrecoVenda05.setForeground(new java.awt.Color(255, 255, 255));
        btPrecoVenda05.setText("05");
        btPrecoVenda05.setFont(new java.awt.Font("Segoe UI Semibold", 0, 48));
        btPrecoVenda05.setPreferredSize(new java.awt.Dimension(400, 60));
        btPrecoVenda05.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btPrecoVenda05ActionPerformed(evt);
            }
        });
        panelPrecoVenda5.add(btPrecoVenda05, java.awt.BorderLayout.CENTER);

        centro.add(panelPrecoVenda5);

        principal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setPreferredSize(new java.awt.Dimension(50, 50));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        // The close link sits centred in the footer, with 15-pixel gaps across and 5-pixel gaps
        // down.
        rodape.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 15, 5));

        btFecharJanela.setBackground(new java.awt.Color(204, 204, 204));
        btFecharJanela.setForeground(new java.awt.Color(131, 149, 167));
        btFecharJanela.setText("Fechar janela");
        btFecharJanela.setPreferredSize(new java.awt.Dimension(200, 40));
        btFecharJanela.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btFecharJanelaActionPerformed(evt);
            }
        });
        rodape.add(btFecharJanela);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        // Sizes the dialog from the preferred sizes and makes it displayable, which is why every
        // call that changes decoration has to come before this.
        pack();
    }

    /**
     * The caller cannot tell this close from a pick of the first price, because both store 1.
     */
    private void btFecharJanelaActionPerformed(ActionEvent evt) {
        precoSelecionado = 1;
        fecharFormulario();
    }

    private void btPrecoVenda01ActionPerformed(ActionEvent evt) {
        precoSelecionado = 1;
        fecharFormulario();
    }

    /**
     * Reachable only while the button is enabled, which popularPrecos allows only when the
     * product's second price passes isPositivo. The handlers for prices 3 to 5 follow the same
     * rule.
     */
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
     * Disposing ends the modal wait in getInstancia's setVisible call. So precoSelecionado must be
     * written before this call in every path.
     */
    private void fecharFormulario() {
        dispose();
    }

    /**
     * Runs once from the constructor, after initComponents. Label 1 keeps a fixed text, while
     * labels 2 to 5 take the names the product gives for those prices.
     */
    private void popularPrecos() {
        txtPrecoVenda01.setText("Preço de venda");
        txtPrecoVenda2.setText(produto.getNomePrecoVenda2());
        txtPrecoVenda3.setText(produto.getNomePrecoVenda3());
        txtPrecoVenda4.setText(produto.getNomePrecoVenda4());
        txtPrecoVenda5.setText(produto.getNomePrecoVenda5());

        // The first price is shown without a check and its button is never disabled here. So a
        // choice of 1 is always available, even when prices 2 to 5 are all disabled.
        btPrecoVenda01.setText("01 | " + CampoUtil.converteBigDecimal2StringMoedaReal(produto.getPrecoVenda()));
        // When the check passes, the button reads "02 | " followed by the amount from
        // CampoUtil.converteBigDecimal2StringMoedaReal. Otherwise it reads "Sem Preço 02" and is
        // disabled, so neither a click nor the 2 key can pick it.
        if (CalculosUtils.isPositivo(produto.getPrecoVenda2())) {
            btPrecoVenda02.setText("02 | " + CampoUtil.converteBigDecimal2StringMoedaReal(produto.getPrecoVenda2()));
        } else {
            btPrecoVenda02.setText("Sem Preço 02");
            btPrecoVenda02.setEnabled(false);
        }

        if (CalculosUtils.isPositivo(produto.getPrecoVenda3())) {
            btPrecoVenda03.setText("03 | " + CampoUtil.converteBigDecimal2StringMoedaReal(produto.getPrecoVenda3()));
        } else {
            btPrecoVenda03.setText("Sem Preço 03");
            btPrecoVenda03.setEnabled(false);
        }
        if (CalculosUtils.isPositivo(produto.getPrecoVenda4())) {
            btPrecoVenda04.setText("04 | " + CampoUtil.converteBigDecimal2StringMoedaReal(produto.getPrecoVenda4()));
        } else {
            btPrecoVenda04.setText("Sem Preço 04");
            btPrecoVenda04.setEnabled(false);
        }
        if (CalculosUtils.isPositivo(produto.getPrecoVenda5())) {
            btPrecoVenda05.setText("05 | " + CampoUtil.converteBigDecimal2StringMoedaReal(produto.getPrecoVenda5()));
        } else {
            btPrecoVenda05.setText("Sem Preço 05");
            btPrecoVenda05.setEnabled(false);
        }


    }

    /**
     * Stores whatever number it receives without checking the range, then closes the same way the
     * per-button handlers do.
     */
    private void retornarPreco(int preco) {
        precoSelecionado = preco;
        fecharFormulario();
    }

    /**
     * Component fields referenced by initComponents, popularPrecos and the key listeners. The five
     * price buttons and their labels must match the numbers that their handlers store.
     */
    private BotaoLink btFecharJanela;
    private SJButtonFlat btPrecoVenda01;
    private SJButtonFlat btPrecoVenda02;
    private SJButtonFlat btPrecoVenda03;
    private SJButtonFlat btPrecoVenda04;
    private SJButtonFlat btPrecoVenda05;
    private JPanel centro;
    private JLabel jLabel7;
    private JPanel panelPrecoVenda1;
    private JPanel panelPrecoVenda2;
    private JPanel panelPrecoVenda3;
    private JPanel panelPrecoVenda4;
    private JPanel panelPrecoVenda5;
    private EPanelShadow principal;
    private PanelRound rodape;
    private PanelRound titulo;
    private JLabel txtPrecoVenda01;
    private JLabel txtPrecoVenda2;
    private JLabel txtPrecoVenda3;
    private JLabel txtPrecoVenda4;
    private JLabel txtPrecoVenda5;

}
