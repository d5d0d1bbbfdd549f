/*
 * Shows a modal, borderless list of strings and reports how the user left it. A caller builds it
 * with monta, may set the heading with setTitulo, then calls get. get blocks in setVisible until
 * confirmar, voltar or cancelar stores a code in retorno and disposes the window. getSelecionado
 * is read afterwards for the chosen string. The footer buttons, ENTER, ESC and a left double-click
 * on the list are the only routes to those three methods; ENTER and ESC work by clicking the
 * Confirmar and Cancelar buttons.
 */
package com.galrinia.formulario.integracao.sitef;

import com.galrinia.formulario.componente.list.ListStripedCellRenderer;
import com.galrinia.formulario.componente.scrolbar.ScrollUIUtil;
import com.galrinia.util.ErpUtil;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JDialog;

public final class SelecionarInformacao extends javax.swing.JDialog {

    private static final java.awt.Point point = new java.awt.Point();

    /**
     * Codes returned by get: CANCELAR for ESC or the Cancelar button, CONFIRMAR for ENTER, the
     * Confirmar button or a double-click, and VOLTAR for the Voltar button.
     */
    public static final int CANCELAR = -1;
    public static final int CONFIRMAR = 0;
    public static final int VOLTAR = 1;
    /**
     * Starts as CANCELAR, so a dialog disposed by any other route, such as the DISPOSE_ON_CLOSE
     * close operation, reports a cancel.
     */
    private int retorno = CANCELAR;

    /**
     * Initialized as a field so it already exists when initComponents runs jLista.setModel(model)
     * from the constructor, because field initializers run before the constructor body.
     */
    private final DefaultListModel<String> model = new DefaultListModel();

    /**
     * Always passes modal true, which is what makes get block until the user leaves the dialog.
     */
    public static SelecionarInformacao monta(JDialog parent, String[] itens) {
        return new SelecionarInformacao(parent, true, itens);
    }

    public SelecionarInformacao setTitulo(String titulo) {
        jlTitulo.setText(titulo);
        return this;
    }

    public SelecionarInformacao setInfoPlaceholder(String info) {
        return this;
    }

    /**
     * Returns null when nothing is selected, which is the case after construction with an empty
     * itens array. Single selection means at most one string comes back. Callers should still
     * check for null after CONFIRMAR, since ENTER clicks Confirmar whether or not a row is
     * selected.
     */
    public String getSelecionado() {
        return jLista.getSelectedValue();
    }

    /**
     * On a modal dialog setVisible does not return until the window is disposed, so retorno is
     * read after a handler has set it. With a non-modal dialog built through the public
     * constructor, setVisible returns at once and this yields the initial CANCELAR.
     */
    public int get() {
        setVisible(true);
        return retorno;
    }

    /**
     * itens must not be null, since the for-each loop would throw NullPointerException. Items keep
     * array order, and duplicates are added as separate rows.
     */
    public SelecionarInformacao(java.awt.Dialog parent, boolean modal, String[] itens) {
        super(parent, modal);
        initComponents();

        // A fully transparent window background lets only the painted, rounded panels show on the
        // undecorated window.
        setBackground(new Color(0, 0, 0, 0));

        // Runs after initComponents has packed the window, so the size used to centre it on the
        // screen is already the final 478 by 278.
        super.setLocationRelativeTo(null);

        jLista.setCellRenderer(new ListStripedCellRenderer());

        for (String item : itens) {
            this.model.addElement(item);
        }

        // Preselecting row 0 means an immediate ENTER confirms the first item. With no items
        // nothing is selected and getSelecionado stays null.
        if (this.model.getSize() > 0) {
            this.jLista.requestFocusInWindow();
            this.jLista.setSelectedIndex(0);
        }

        ScrollUIUtil.aplicarScrollBarUI(this.scrollPane);

        // Adds the listener to every JComponent in the content pane, so ESC works whichever child
        // has focus. ESC fires the button labelled "Cancelar (ESC)" (CANCELAR).
        ErpUtil.findComponents(this.getRootPane().getContentPane(), JComponent.class)
                .forEach(c
                        -> {
                    c.addKeyListener(new java.awt.event.KeyAdapter() {
                        @Override
                        public void keyPressed(java.awt.event.KeyEvent evt) {
                            if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
                                btCancelar.doClick();
                            }
                        }
                    });
                }
                );

        // A second pass over the same components adds a separate listener for ENTER, so each
        // component ends up with two key listeners. Only components already in the content pane at
        // this point receive them.
        ErpUtil.findComponents(this.getRootPane().getContentPane(), JComponent.class)
                .forEach(c
                        -> {
                    c.addKeyListener(new java.awt.event.KeyAdapter() {
                        @Override
                        public void keyPressed(KeyEvent evt) {
                            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                                btConfirmar.doClick();
                            }
                        }
                    });
                }
                );

    }

    /**
     * Builds the fixed layout: a shadowed outer panel with the blue title bar at the top, the
     * scrolling list in the centre and the footer with Voltar, Confirmar and Cancelar at the
     * bottom. It then packs to the 478 by 278 preferred size.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        principal = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        titulo = new com.galrinia.formulario.componente.panelborda.PanelRound();
        jlTitulo = new javax.swing.JLabel();
        centro = new javax.swing.JPanel();
        jpConteudo = new javax.swing.JPanel();
        scrollPane = new javax.swing.JScrollPane();
        jLista = new javax.swing.JList<>();
        rodape = new com.galrinia.formulario.componente.panelborda.PanelRound();
        btVoltar = new com.galrinia.formulario.componente.botao.BotaoLink();
        btConfirmar = new com.galrinia.formulario.componente.botao.BotaoLink();
        btCancelar = new com.galrinia.formulario.componente.botao.BotaoLink();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Informar valor");
        setMinimumSize(new java.awt.Dimension(478, 278));
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(478, 278));

        principal.setBackground(new java.awt.Color(204, 204, 204));
        principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        principal.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setPreferredSize(new java.awt.Dimension(40, 40));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        jlTitulo.setFont(new java.awt.Font("Segoe UI", 0, 18)); // NOI18N
        jlTitulo.setForeground(new java.awt.Color(255, 255, 255));
        jlTitulo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Placeholder heading, replaced whenever the caller uses setTitulo.
        jlTitulo.setText("SELECIONAR OPÇÃO");
        titulo.add(jlTitulo, java.awt.BorderLayout.CENTER);

        principal.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        centro.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        centro.setLayout(new java.awt.BorderLayout());

        jpConteudo.setLayout(new java.awt.BorderLayout());

        scrollPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));

        jLista.setFont(new java.awt.Font("Segoe UI", 0, 16)); // NOI18N
        jLista.setModel(model);
        // Single selection keeps getSelecionado to one well-defined value.
        jLista.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jLista.setSelectionBackground(new java.awt.Color(102, 153, 255));
        jLista.setSelectionForeground(new java.awt.Color(255, 255, 255));
        jLista.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jListaMouseClicked(evt);
            }
        });
        scrollPane.setViewportView(jLista);

        jpConteudo.add(scrollPane, java.awt.BorderLayout.CENTER);

        centro.add(jpConteudo, java.awt.BorderLayout.CENTER);

        principal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);

        btVoltar.setBackground(new java.awt.Color(59, 59, 152));
        btVoltar.setForeground(new java.awt.Color(59, 59, 152));
        btVoltar.setText("Voltar");
        btVoltar.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btVoltar.setPreferredSize(new java.awt.Dimension(150, 30));
        btVoltar.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btVoltar.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        btVoltar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btVoltarActionPerformed(evt);
            }
        });
        rodape.add(btVoltar);

        btConfirmar.setBackground(new java.awt.Color(0, 148, 50));
        btConfirmar.setForeground(new java.awt.Color(0, 148, 50));
        btConfirmar.setText("Confirmar (ENTER)");
        btConfirmar.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btConfirmar.setPreferredSize(new java.awt.Dimension(150, 30));
        btConfirmar.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btConfirmar.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        btConfirmar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btConfirmarActionPerformed(evt);
            }
        });
        rodape.add(btConfirmar);

        btCancelar.setBackground(new java.awt.Color(234, 32, 39));
        btCancelar.setForeground(new java.awt.Color(234, 32, 39));
        btCancelar.setText("Cancelar (ESC)");
        btCancelar.setFont(new java.awt.Font("Segoe UI Semibold", 1, 14)); // NOI18N
        btCancelar.setPreferredSize(new java.awt.Dimension(150, 30));
        btCancelar.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btCancelar.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
        btCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btCancelarActionPerformed(evt);
            }
        });
        rodape.add(btCancelar);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * getClickCount is 2 only on the second click of a quick pair. A single click just selects a
     * row, while a left double-click confirms. Double-clicks with the right or middle button are
     * ignored.
     */
    private void jListaMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jListaMouseClicked
        if (evt.getClickCount() == 2 && evt.getButton() == MouseEvent.BUTTON1) {
            confirmar();
        }
    }//GEN-LAST:event_jListaMouseClicked

    private void btCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btCancelarActionPerformed
        cancelar();
    }//GEN-LAST:event_btCancelarActionPerformed

    private void btConfirmarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btConfirmarActionPerformed
        confirmar();
    }//GEN-LAST:event_btConfirmarActionPerformed

    private void btVoltarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btVoltarActionPerformed
        voltar();
    }//GEN-LAST:event_btVoltarActionPerformed

    /**
     * Each of these three methods stores its code before dispose. When the blocked setVisible in
     * get returns, retorno already holds the outcome.
     */
    private void confirmar() {
        retorno = CONFIRMAR;
        this.dispose();
    }

    private void voltar() {
        retorno = VOLTAR;
        this.dispose();
    }

    private void cancelar() {
        retorno = CANCELAR;
        this.dispose();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galrinia.formulario.componente.botao.BotaoLink btCancelar;
    private com.galrinia.formulario.componente.botao.BotaoLink btConfirmar;
    private com.galrinia.formulario.componente.botao.BotaoLink btVoltar;
    private javax.swing.JPanel centro;
    private javax.swing.JList<String> jLista;
    private javax.swing.JLabel jlTitulo;
    private javax.swing.JPanel jpConteudo;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow principal;
    private com.galrinia.formulario.componente.panelborda.PanelRound rodape;
    private javax.swing.JScrollPane scrollPane;
    private com.galrinia.formulario.componente.panelborda.PanelRound titulo;
    // End of variables declaration//GEN-END:variables
}
