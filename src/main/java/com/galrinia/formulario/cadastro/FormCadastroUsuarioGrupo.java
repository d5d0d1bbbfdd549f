/*
 * Edits user groups and their permission switches in an undecorated dialog that is kept as one
 * shared instance. The constructor loads the groups from UsuarioGrupoRepository into a two-column
 * table. A single click on a row copies that group into the form through setDados. Salvar builds a
 * fresh UsuarioGrupo from the form through getDados, hands it to the repository, then clears the
 * form and reloads the table, while Excluir deletes the row selected in the table rather than the
 * group shown in the form. grupoSelecionado is the state shared by setDados, getDados and
 * limparFormulario, and it decides how the full-access flag is saved.
 */
package com.galrinia.formulario.cadastro;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.scrolbar.ModernScrollBarUI;
import com.galrinia.formulario.componente.table.TableHeader;
import com.galrinia.modelo.UsuarioGrupo;
import com.galrinia.repositorio.UsuarioGrupoRepository;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.cellrenderer.StripedCellRenderer;
import com.galrinia.util.erro.ErroERPUtil;
import com.towel.el.annotation.AnnotationResolver;
import com.towel.swing.table.ObjectTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;

public class FormCadastroUsuarioGrupo extends javax.swing.JDialog {

    private javax.swing.JDialog janela;
    /**
     * Shared instance handed out by getInstancia; fecharJanela sets it back to null, so the next
     * getInstancia call builds a new dialog and reads the groups from the repository again instead
     * of returning a disposed window.
     */
    private static FormCadastroUsuarioGrupo formUsuarioGrupo;

    AnnotationResolver resolver = new AnnotationResolver(UsuarioGrupo.class);
    /**
     * The spec maps id to a column headed Código and nome to a column headed Nome, in that order,
     * so column 0 holds the code and column 1 the name; the preferred widths and the header
     * renderer set up in the constructor depend on this order and on the header text Código.
     */
    final ObjectTableModel<UsuarioGrupo> tableModel
            = new ObjectTableModel<>(resolver, "id:Código,nome:Nome");
    List<UsuarioGrupo> grupos = new LinkedList();

    /**
     * Every list, save and delete in this form goes through this repository; a failure in getAll
     * is caught inside listar, but exceptions from salvar and excluir are not caught anywhere in
     * this class.
     */
    UsuarioGrupoRepository repository = new UsuarioGrupoRepository();
    /**
     * Group last loaded by setDados; it is null before any row is clicked and again after
     * limparFormulario, and getDados reads it to keep the stored full-access flag when the
     * signed-in user is not allowed to change it.
     */
    private UsuarioGrupo grupoSelecionado;

    public FormCadastroUsuarioGrupo() {
        // Must run first: the translucent background, the model swap and the key bindings below
        // all work on components and on the undecorated state that initComponents creates.
        initComponents();

        // The same configuration flag also makes salvar return without doing anything, so with the
        // API active saving is blocked both by the hidden button and inside the method itself.
        btSalvar.setVisible(!FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi());
        btExcluir.setVisible(!FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi());
        btNovo.setVisible(!FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi());

        // fundo transparente
        setBackground(new Color(0, 0, 0, 0));

        //  Estilo tabela
        tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // listras
        StripedCellRenderer renderer = new StripedCellRenderer(30);
        // Registered for Object.class, so it paints every column whose class has no more specific
        // default renderer in this table.
        tbRegistros.setDefaultRenderer(Object.class, renderer);

        // Installing a new model makes the JTable rebuild its columns from it, because
        // autoCreateColumnsFromModel is on by default, so the preferred widths must be set after
        // this call or they would be lost together with the old columns.
        tbRegistros.setModel(tableModel);
        // With AUTO_RESIZE_OFF these widths are kept as given: 110 for Código and 550 for Nome,
        // 660 in all, which fits inside the 730-pixel table panel minus its two 10-pixel borders.
        tbRegistros.getColumnModel().getColumn(0).setPreferredWidth(110);
        tbRegistros.getColumnModel().getColumn(1).setPreferredWidth(550);
        // Clearing and refilling fills the freshly installed model with the repository result;
        // when listar fails it returns an empty list, so the table simply shows no rows instead of
        // the constructor failing.
        tableModel.clear();
        tableModel.addAll(listar());

        // Estilo
        tbRegistros.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tbRegistros.setRowHeight(40);
        tbRegistros.getTableHeader().setReorderingAllowed(false);

        // Builds a new TableHeader label for each header cell it paints, using the header value as
        // the text; only the column whose identifier is Código gets centered, while every other
        // header keeps TableHeader's own alignment.
        tbRegistros.getTableHeader().setDefaultRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column) {
                TableHeader header = new TableHeader(value + "");
                // getColumn answers -1 when no column has the identifier Código, and since column
                // indexes start at 0 no header matches in that case and none is centered.
                if (column == getColumn("Código")) {
                    header.setHorizontalAlignment(JLabel.CENTER);
                }
                return header;
            }
        });

        // This only moves the table selection: it does not call setDados, so the form stays empty
        // until a row is clicked, while excluir already acts on this selected row.
        if (tbRegistros.getRowCount() > 0) {
            tbRegistros.changeSelection(0, 0, false, false);
        }

        scrollTable.getVerticalScrollBar().setUI(new ModernScrollBarUI());
        scrollTable.getHorizontalScrollBar().setUI(new ModernScrollBarUI());

        // ESC
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fecharJanela();
            }
        };
        // Bound through the root pane with WHEN_IN_FOCUSED_WINDOW, so Escape reaches fecharJanela
        // whichever child holds the focus, clearing the shared instance exactly as the Fechar
        // janela link does.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);

        // The full-access switch and its caption are shown only to a user whose own group has full
        // access, which matches the check in getDados that decides whether the switch state is
        // copied into the saved record.
        btAcessoTotal.setVisible(FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal());
        txtTituloBtAcessoTotal.setVisible(FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal());
    }

    /**
     * Nulls the static instance before disposing, so a later getInstancia builds a fresh dialog
     * rather than returning this disposed one.
     */
    public void fecharJanela() {
        janela = null;
        formUsuarioGrupo = null;
        dispose();
    }

    /**
     * Creates the dialog lazily on the first call and keeps returning that same object until
     * fecharJanela clears the reference.
     */
    public static FormCadastroUsuarioGrupo getInstancia() {
        if (formUsuarioGrupo == null) {
            formUsuarioGrupo = new FormCadastroUsuarioGrupo();
        }
        return formUsuarioGrupo;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        principal = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        titulo = new com.galrinia.formulario.componente.panelborda.PanelRound();
        jLabel5 = new javax.swing.JLabel();
        centro = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        panelTabela1 = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        scrollTable = new javax.swing.JScrollPane();
        tbRegistros = new javax.swing.JTable();
        panelNome = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtNome = new javax.swing.JTextField();
        panelCodigo = new com.galrinia.formulario.componente.panelborda.EPanelShadow();
        txtCodigo = new javax.swing.JTextField();
        jLabel29 = new javax.swing.JLabel();
        txtCaixaRealizarSangria = new com.galrinia.formulario.componente.botao.SwitchButton();
        txtCaixaRealizarSuprimento = new com.galrinia.formulario.componente.botao.SwitchButton();
        jLabel30 = new javax.swing.JLabel();
        jLabel31 = new javax.swing.JLabel();
        txtCaixaFecharCaixa = new com.galrinia.formulario.componente.botao.SwitchButton();
        jLabel32 = new javax.swing.JLabel();
        jLabel33 = new javax.swing.JLabel();
        txtVendaCancelar = new com.galrinia.formulario.componente.botao.SwitchButton();
        txtVendaLiberarDesconto = new com.galrinia.formulario.componente.botao.SwitchButton();
        jLabel34 = new javax.swing.JLabel();
        txtVendaLiberarTipoPagamento = new com.galrinia.formulario.componente.botao.SwitchButton();
        btAcessoTotal = new com.galrinia.formulario.componente.botao.SwitchButton();
        txtTituloBtAcessoTotal = new javax.swing.JLabel();
        jLabel35 = new javax.swing.JLabel();
        txtVendedor = new com.galrinia.formulario.componente.botao.SwitchButton();
        txtVendaRemoverItem = new com.galrinia.formulario.componente.botao.SwitchButton();
        jLabel36 = new javax.swing.JLabel();
        txtVisualizarEstoque = new com.galrinia.formulario.componente.botao.SwitchButton();
        jLabel37 = new javax.swing.JLabel();
        jLabel38 = new javax.swing.JLabel();
        btEditarPedido = new com.galrinia.formulario.componente.botao.SwitchButton();
        txtTituloBtAcessoTotal1 = new javax.swing.JLabel();
        btReceberConta = new com.galrinia.formulario.componente.botao.SwitchButton();
        jLabel39 = new javax.swing.JLabel();
        txtTelaDeNFCe = new com.galrinia.formulario.componente.botao.SwitchButton();
        txtTelaDeVendas = new com.galrinia.formulario.componente.botao.SwitchButton();
        jLabel40 = new javax.swing.JLabel();
        txtTelaDeClientes = new com.galrinia.formulario.componente.botao.SwitchButton();
        jLabel41 = new javax.swing.JLabel();
        jLabel42 = new javax.swing.JLabel();
        txtTelaDeRelatorios = new com.galrinia.formulario.componente.botao.SwitchButton();
        jLabel43 = new javax.swing.JLabel();
        txtTelaDeGraficos = new com.galrinia.formulario.componente.botao.SwitchButton();
        jLabel44 = new javax.swing.JLabel();
        txtTelaDeProdutos = new com.galrinia.formulario.componente.botao.SwitchButton();
        jLabel45 = new javax.swing.JLabel();
        jLabel46 = new javax.swing.JLabel();
        txtTelaDeCaixa = new com.galrinia.formulario.componente.botao.SwitchButton();
        txtTelaDeCargas = new com.galrinia.formulario.componente.botao.SwitchButton();
        rodape = new com.galrinia.formulario.componente.panelborda.PanelRound();
        botaoLink1 = new com.galrinia.formulario.componente.botao.BotaoLink();
        btNovo = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btSalvar = new com.galrinia.formulario.componente.botao.SJButtonFlat();
        btExcluir = new com.galrinia.formulario.componente.botao.SJButtonFlat();

        // DISPOSE_ON_CLOSE frees the window when the system closes it, and with the title bar
        // removed by setUndecorated(true) the user closes it through Escape or the Fechar janela
        // link; the undecorated state must be set before pack makes the window displayable.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Cadastro de usuários");
        setUndecorated(true);

        principal.setBackground(new java.awt.Color(204, 204, 204));
        principal.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal.setForeground(new java.awt.Color(204, 204, 204));
        // BorderLayout stacks the blue title at NORTH, the form area centro at CENTER and the
        // button footer rodape at SOUTH.
        principal.setLayout(new java.awt.BorderLayout());

        titulo.setBackground(new java.awt.Color(43, 131, 201));
        titulo.setRoundTopLeft(20);
        titulo.setRoundTopRight(20);
        titulo.setLayout(new java.awt.BorderLayout());

        jLabel5.setFont(new java.awt.Font("Segoe UI Semibold", 0, 36)); // NOI18N
        jLabel5.setForeground(new java.awt.Color(255, 255, 255));
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel5.setText("GRUPOS DE USUÁRIOS");
        titulo.add(jLabel5, java.awt.BorderLayout.CENTER);

        principal.add(titulo, java.awt.BorderLayout.NORTH);

        centro.setBackground(new java.awt.Color(255, 255, 255));
        // AbsoluteLayout places each child at a fixed x, y, width and height, so moving a widget
        // means editing its constraints here; the permission switches sit in three columns at x
        // 10, 240 and 560, each 50 by 25 with its caption starting 50 pixels to the right, in rows
        // 30 pixels apart from y 90 down to y 270.
        centro.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel6.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel6.setText("CÓDIGO");
        centro.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(22, 5, 100, 30));

        jLabel7.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel7.setText("NOME");
        centro.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 5, 220, 30));

        panelTabela1.setBackground(new java.awt.Color(237, 235, 235));
        panelTabela1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelTabela1.setForeground(new java.awt.Color(237, 235, 235));
        panelTabela1.setLayout(new java.awt.BorderLayout());

        scrollTable.setBackground(new java.awt.Color(255, 255, 204));
        scrollTable.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        scrollTable.setOpaque(false);

        tbRegistros.setBackground(new java.awt.Color(204, 204, 204));
        tbRegistros.setFont(new java.awt.Font("Segoe UI", 0, 16)); // NOI18N
        // Empty model that the constructor swaps for tableModel right after initComponents
        // returns, so the columns defined here never reach the screen.
        tbRegistros.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{

                },
                new String[]{

                }
        ));
        tbRegistros.setGridColor(new java.awt.Color(204, 204, 204));
        tbRegistros.setOpaque(false);
        tbRegistros.setSelectionBackground(new java.awt.Color(234, 243, 255));
        tbRegistros.setSelectionForeground(new java.awt.Color(51, 153, 255));
        tbRegistros.getTableHeader().setResizingAllowed(false);
        tbRegistros.getTableHeader().setReorderingAllowed(false);
        // Clicks on the table go to tbRegistrosMouseClicked, which is the only path that loads a
        // row into the form fields.
        tbRegistros.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tbRegistrosMouseClicked(evt);
            }
        });
        scrollTable.setViewportView(tbRegistros);

        panelTabela1.add(scrollTable, java.awt.BorderLayout.CENTER);

        // Placed at y 310, just below the last row of switches, which starts at y 270 and is 25
        // pixels high.
        centro.add(panelTabela1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 310, 730, 170));

        panelNome.setBackground(new java.awt.Color(255, 255, 204));
        panelNome.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelNome.setForeground(new java.awt.Color(255, 255, 204));
        panelNome.setLayout(new java.awt.BorderLayout());

        txtNome.setBackground(new java.awt.Color(255, 255, 204));
        txtNome.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtNome.setBorder(null);
        txtNome.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNomeKeyPressed(evt);
            }
        });
        panelNome.add(txtNome, java.awt.BorderLayout.CENTER);

        centro.add(panelNome, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 30, 360, 60));

        panelCodigo.setBackground(new java.awt.Color(255, 255, 204));
        panelCodigo.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panelCodigo.setForeground(new java.awt.Color(255, 255, 204));
        panelCodigo.setLayout(new java.awt.BorderLayout());

        // Read-only, so its text only comes from setDados or is cleared by limparFormulario;
        // getDados parses it back into the id.
        txtCodigo.setEditable(false);
        txtCodigo.setBackground(new java.awt.Color(255, 255, 204));
        txtCodigo.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtCodigo.setBorder(null);
        panelCodigo.add(txtCodigo, java.awt.BorderLayout.CENTER);

        centro.add(panelCodigo, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, 130, 60));

        jLabel29.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel29.setText("FAZER SANGRIA");
        centro.add(jLabel29, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 90, 190, 25));
        centro.add(txtCaixaRealizarSangria, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 90, 50, 25));
        centro.add(txtCaixaRealizarSuprimento, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 120, 50, 25));

        jLabel30.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel30.setText("FAZER SUPRIMENTO");
        centro.add(jLabel30, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 120, 180, 25));

        jLabel31.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel31.setText("FECHAR O CAIXA");
        centro.add(jLabel31, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 180, 170, 25));
        centro.add(txtCaixaFecharCaixa, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 180, 50, 25));

        jLabel32.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel32.setText("CANCELAR VENDA");
        centro.add(jLabel32, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 150, 180, 25));

        jLabel33.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel33.setText("LIBERAR DESCONTO");
        centro.add(jLabel33, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 120, 260, 25));
        centro.add(txtVendaCancelar, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 150, 50, 25));
        centro.add(txtVendaLiberarDesconto, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 120, 50, 25));

        jLabel34.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel34.setText("LIBERAR TIPO DE PAGAMENTO");
        centro.add(jLabel34, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 90, 260, 25));
        centro.add(txtVendaLiberarTipoPagamento, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 90, 50, 25));
        centro.add(btAcessoTotal, new org.netbeans.lib.awtextra.AbsoluteConstraints(560, 90, 50, 25));

        txtTituloBtAcessoTotal.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtTituloBtAcessoTotal.setText("ACESSO TOTAL");
        // A height of -1 lets AbsoluteLayout use the label's preferred height instead of a fixed
        // 25 pixels.
        centro.add(txtTituloBtAcessoTotal, new org.netbeans.lib.awtextra.AbsoluteConstraints(610, 90, 140, -1));

        jLabel35.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel35.setText("VENDEDOR");
        centro.add(jLabel35, new org.netbeans.lib.awtextra.AbsoluteConstraints(610, 180, 180, 25));
        centro.add(txtVendedor, new org.netbeans.lib.awtextra.AbsoluteConstraints(560, 180, 50, 25));
        centro.add(txtVendaRemoverItem, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 150, 50, 25));

        jLabel36.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel36.setText("REMOVER ITEM");
        centro.add(jLabel36, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 150, 260, 25));
        centro.add(txtVisualizarEstoque, new org.netbeans.lib.awtextra.AbsoluteConstraints(560, 150, 50, 25));

        jLabel37.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel37.setText("VISUALIZAR ESTOQUE");
        centro.add(jLabel37, new org.netbeans.lib.awtextra.AbsoluteConstraints(610, 150, 190, 25));

        jLabel38.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel38.setText("EDITAR PEDIDO");
        centro.add(jLabel38, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 180, 170, 25));
        centro.add(btEditarPedido, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 180, 50, 25));

        txtTituloBtAcessoTotal1.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        txtTituloBtAcessoTotal1.setText("RECEBER CONTA");
        // txtTituloBtAcessoTotal1 is the caption for btReceberConta in the y 120 row; only
        // txtTituloBtAcessoTotal, the caption in the y 90 row, is hidden together with the
        // full-access switch.
        centro.add(txtTituloBtAcessoTotal1, new org.netbeans.lib.awtextra.AbsoluteConstraints(610, 120, 140, -1));
        centro.add(btReceberConta, new org.netbeans.lib.awtextra.AbsoluteConstraints(560, 120, 50, 25));

        jLabel39.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel39.setText("TELA DE NFCE");
        centro.add(jLabel39, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 210, 170, 25));
        centro.add(txtTelaDeNFCe, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 210, 50, 25));
        centro.add(txtTelaDeVendas, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 240, 50, 25));

        jLabel40.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel40.setText("TELA DE VENDAS");
        centro.add(jLabel40, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 240, 170, 25));
        centro.add(txtTelaDeClientes, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 270, 50, 25));

        jLabel41.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel41.setText("TELA DE CLIENTES");
        centro.add(jLabel41, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 270, 170, 25));

        jLabel42.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel42.setText("TELA DE RELATÓRIOS");
        centro.add(jLabel42, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 270, 200, 25));
        centro.add(txtTelaDeRelatorios, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 270, 50, 25));

        jLabel43.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel43.setText("TELA DE GRÁFICOS");
        centro.add(jLabel43, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 240, 170, 25));
        centro.add(txtTelaDeGraficos, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 240, 50, 25));

        jLabel44.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel44.setText("TELA DE PRODUTOS");
        centro.add(jLabel44, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 210, 170, 25));
        centro.add(txtTelaDeProdutos, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 210, 50, 25));

        jLabel45.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel45.setText("TELA DE CARGAS");
        centro.add(jLabel45, new org.netbeans.lib.awtextra.AbsoluteConstraints(610, 210, 170, 25));

        jLabel46.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        jLabel46.setText("TELA DE CAIXA");
        centro.add(jLabel46, new org.netbeans.lib.awtextra.AbsoluteConstraints(610, 240, 170, 25));
        centro.add(txtTelaDeCaixa, new org.netbeans.lib.awtextra.AbsoluteConstraints(560, 240, 50, 25));
        centro.add(txtTelaDeCargas, new org.netbeans.lib.awtextra.AbsoluteConstraints(560, 210, 50, 25));

        principal.add(centro, java.awt.BorderLayout.CENTER);

        rodape.setBackground(new java.awt.Color(255, 255, 255));
        rodape.setPreferredSize(new java.awt.Dimension(80, 80));
        rodape.setRoundBottomLeft(20);
        rodape.setRoundBottomRight(20);
        // FlowLayout centers the footer buttons with 15-pixel gaps and skips invisible children,
        // so when Novo, Salvar and Excluir are hidden in API mode the link alone is re-centered.
        rodape.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 15, 5));

        botaoLink1.setBackground(new java.awt.Color(204, 204, 204));
        botaoLink1.setForeground(new java.awt.Color(131, 149, 167));
        botaoLink1.setText("Fechar janela");
        botaoLink1.setPreferredSize(new java.awt.Dimension(200, 60));
        botaoLink1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                botaoLink1ActionPerformed(evt);
            }
        });
        rodape.add(botaoLink1);

        btNovo.setBackground(new java.awt.Color(88, 177, 159));
        btNovo.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btNovo.setForeground(new java.awt.Color(255, 255, 255));
        // The icon is loaded from the classpath; getResource returns null for a missing path, and
        // the ImageIcon constructor then throws while the form is being built.
        btNovo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_Plus_36px.png"))); // NOI18N
        btNovo.setText("Novo");
        btNovo.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btNovo.setPreferredSize(new java.awt.Dimension(160, 60));
        btNovo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btNovoActionPerformed(evt);
            }
        });
        rodape.add(btNovo);

        btSalvar.setBackground(new java.awt.Color(43, 131, 201));
        btSalvar.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btSalvar.setForeground(new java.awt.Color(255, 255, 255));
        btSalvar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_tick_box_36px.png"))); // NOI18N
        btSalvar.setText("Salvar");
        btSalvar.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btSalvar.setPreferredSize(new java.awt.Dimension(160, 60));
        btSalvar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btSalvarActionPerformed(evt);
            }
        });
        rodape.add(btSalvar);

        btExcluir.setBackground(new java.awt.Color(109, 33, 79));
        btExcluir.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btExcluir.setForeground(new java.awt.Color(255, 255, 255));
        btExcluir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/imagens/pichon/x36/icons8_trash_24px.png"))); // NOI18N
        btExcluir.setText("Excluir");
        btExcluir.setFont(new java.awt.Font("Segoe UI Semibold", 0, 18)); // NOI18N
        btExcluir.setPreferredSize(new java.awt.Dimension(160, 60));
        btExcluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btExcluirActionPerformed(evt);
            }
        });
        rodape.add(btExcluir);

        principal.add(rodape, java.awt.BorderLayout.SOUTH);

        getContentPane().add(principal, java.awt.BorderLayout.CENTER);

        // pack sizes the dialog from preferred sizes: the fixed 80-pixel footer, the title label,
        // and the extent of the absolutely placed children in centro.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void txtNomeKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNomeKeyPressed
    }//GEN-LAST:event_txtNomeKeyPressed

    private void tbRegistrosMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tbRegistrosMouseClicked
        // Only the first click of a sequence loads the row; in a double-click the count-1 event
        // has already loaded it, so the count-2 event is ignored.
        if (evt.getClickCount() == 1) {
            pegarRegistroSelecionado();
        }
    }//GEN-LAST:event_tbRegistrosMouseClicked

    private void btNovoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btNovoActionPerformed
        // Clearing the form also clears grupoSelecionado and the code field, so the next save
        // produces a record without an id.
        limparFormulario();
    }//GEN-LAST:event_btNovoActionPerformed

    private void btSalvarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btSalvarActionPerformed
        salvar();
    }//GEN-LAST:event_btSalvarActionPerformed

    private void btExcluirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btExcluirActionPerformed
        excluir();
    }//GEN-LAST:event_btExcluirActionPerformed

    private void botaoLink1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_botaoLink1ActionPerformed
        fecharJanela();
    }//GEN-LAST:event_botaoLink1ActionPerformed

    /**
     * Copies every field of the group into the form, showing a null id as empty text, then
     * remembers the group so getDados can fall back on its full-access flag, and finally focuses
     * the name with its text selected.
     */
    public void setDados(UsuarioGrupo registro) {
        txtCodigo.setText(registro.getId() != null ? registro.getId().toString() : null);
        txtNome.setText(registro.getNome());
        txtVendaCancelar.setSelected(registro.getVendaCancelar());
        txtVendaLiberarDesconto.setSelected(registro.getVendaLiberarDesconto());
        txtVendaLiberarTipoPagamento.setSelected(registro.getVendaLiberarPagamento());

        txtCaixaRealizarSangria.setSelected(registro.getCaixaRealizarSangria());
        txtCaixaRealizarSuprimento.setSelected(registro.getCaixaRealizarSuprimento());
        txtCaixaFecharCaixa.setSelected(registro.getCaixaFecharCaixar());
        // Set even while the switch is hidden, but its state is read back by getDados only for
        // users whose group has full access.
        btAcessoTotal.setSelected(registro.getAcessoTotal());
        txtVendedor.setSelected(registro.getVendedor());
        txtVendaRemoverItem.setSelected(registro.getRemoverItem());
        txtVisualizarEstoque.setSelected(registro.getVisualizarEstoque());
        btEditarPedido.setSelected(registro.getEditarPedido());
        btReceberConta.setSelected(registro.getReceberConta());
        txtTelaDeCaixa.setSelected(registro.getAcessoTelaCaixa());
        txtTelaDeClientes.setSelected(registro.getAcessoTelaClientes());
        txtTelaDeVendas.setSelected(registro.getAcessoListaVenda());
        txtTelaDeNFCe.setSelected(registro.getAcessoListaCupom());
        txtTelaDeProdutos.setSelected(registro.getAcessoTelaProdutos());
        txtTelaDeGraficos.setSelected(registro.getAcessoTelaGraficos());
        txtTelaDeRelatorios.setSelected(registro.getAcessoTelaRelatorios());
        txtTelaDeCargas.setSelected(registro.getAcessoTelaSincronizarCargas());

        this.grupoSelecionado = registro;
        focoCampoNome();
    }

    /**
     * Builds a new UsuarioGrupo from the widgets instead of modifying grupoSelecionado, so nothing
     * changes in the loaded object until the repository saves the returned record.
     */
    public UsuarioGrupo getDados() {
        UsuarioGrupo registro = new UsuarioGrupo();
        // setText(null) in limparFormulario leaves an empty string, so a blank form gives no id;
        // otherwise the text was written from a Long id by setDados, and the read-only field keeps
        // parseLong fed with digits.
        if (txtCodigo.getText().length() > 0) {
            registro.setId(Long.parseLong(txtCodigo.getText()));
        }

        // The name is normalized before saving: typing "  caixa " stores "CAIXA".
        registro.setNome(txtNome.getText().trim().toUpperCase());
        registro.setVendaCancelar(txtVendaCancelar.isSelected());
        registro.setVendaLiberarDesconto(txtVendaLiberarDesconto.isSelected());
        registro.setVendaLiberarPagamento(txtVendaLiberarTipoPagamento.isSelected());

        registro.setCaixaRealizarSangria(txtCaixaRealizarSangria.isSelected());
        registro.setCaixaRealizarSuprimento(txtCaixaRealizarSuprimento.isSelected());
        registro.setCaixaFecharCaixar(txtCaixaFecharCaixa.isSelected());
        registro.setVendedor(txtVendedor.isSelected());
        registro.setRemoverItem(txtVendaRemoverItem.isSelected());
        registro.setVisualizarEstoque(txtVisualizarEstoque.isSelected());
        registro.setEditarPedido(btEditarPedido.isSelected());
        registro.setReceberConta(btReceberConta.isSelected());

        registro.setAcessoTelaCaixa(txtTelaDeCaixa.isSelected());
        registro.setAcessoTelaClientes(txtTelaDeClientes.isSelected());
        registro.setAcessoListaVenda(txtTelaDeVendas.isSelected());
        registro.setAcessoListaCupom(txtTelaDeNFCe.isSelected());
        registro.setAcessoTelaProdutos(txtTelaDeProdutos.isSelected());
        registro.setAcessoTelaGraficos(txtTelaDeGraficos.isSelected());
        registro.setAcessoTelaRelatorios(txtTelaDeRelatorios.isSelected());
        registro.setAcessoTelaSincronizarCargas(txtTelaDeCargas.isSelected());

        // The full-access flag is copied only when the signed-in user's group has full access.
        // Otherwise it keeps the selected group's value, or whatever a new UsuarioGrupo holds when
        // none is selected, whatever the hidden switch shows.
        if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getAcessoTotal()) {
            registro.setAcessoTotal(btAcessoTotal.isSelected());
        } else if (grupoSelecionado != null) {
            registro.setAcessoTotal(grupoSelecionado.getAcessoTotal());
        }
        return registro;
    }

    /**
     * Resets the form to a blank new group: code and name emptied, all twenty switches turned off
     * and grupoSelecionado cleared; the table selection is not touched here, so Excluir can still
     * target the selected row.
     */
    public void limparFormulario() {
        txtCodigo.setText(null);
        txtNome.setText(null);

        txtVisualizarEstoque.setSelected(false);
        txtVendedor.setSelected(false);
        txtVendaCancelar.setSelected(false);
        txtVendaLiberarDesconto.setSelected(false);
        txtVendaLiberarTipoPagamento.setSelected(false);
        txtCaixaRealizarSangria.setSelected(false);
        txtCaixaRealizarSuprimento.setSelected(false);
        txtCaixaFecharCaixa.setSelected(false);
        btAcessoTotal.setSelected(false);
        txtVendaRemoverItem.setSelected(false);
        btReceberConta.setSelected(false);
        btEditarPedido.setSelected(false);

        txtTelaDeCaixa.setSelected(false);
        txtTelaDeClientes.setSelected(false);
        txtTelaDeVendas.setSelected(false);
        txtTelaDeNFCe.setSelected(false);
        txtTelaDeProdutos.setSelected(false);
        txtTelaDeGraficos.setSelected(false);
        txtTelaDeRelatorios.setSelected(false);
        txtTelaDeCargas.setSelected(false);

        this.grupoSelecionado = null;
        focoCampoNome();
    }

    private void pesquisar() {
        // Replaces all rows with a fresh repository read instead of patching a single row, so the
        // table shows what the repository holds right after a save or a delete.
        tableModel.setData(listar());
    }

    private List<UsuarioGrupo> listar() {
        List<UsuarioGrupo> list = new ArrayList<>();
        try {
            // If getAll throws, list keeps the empty ArrayList created above and the error is
            // handed to ErroERPUtil.gravar, so callers always get a list, never an exception.
            list = repository.getAll();
        } catch (Exception e) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
        }
        return list;
    }

    private boolean nenhumRegistroSelecionado() {
        ListSelectionModel selecao = tbRegistros.getSelectionModel();
        return selecao.isSelectionEmpty();
    }

    private void salvar() {
        // Checked again here besides the hidden button, so with the API active the call does
        // nothing and shows no message.
        if (!FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarApi()) {
            // A name made only of spaces, such as three blanks, trims to length 0 and is rejected
            // with a message, returning the focus to the name field.
            if (txtNome.getText().trim().length() > 0) {
                // getDados must run before limparFormulario, which empties the fields and clears
                // the grupoSelecionado that getDados reads for the full-access flag.
                UsuarioGrupo registro = getDados();
                repository.salvar(registro);
                MensagemUtil.mensagemGrande("Registro gravado com sucesso...");
                limparFormulario();
                pesquisar();
            } else {
                MensagemUtil.mensagemGrande("Informe o nome do grupo");
                focoCampoNome();
            }
        }

    }

    private void focoCampoNome() {
        // grabFocus requests focus for the field directly, and selectAll then lets the next typed
        // characters replace the whole name.
        txtNome.grabFocus();
        txtNome.selectAll();
    }

    /**
     * Deletes the group of the selected table row after a confirmation; it reads nothing from the
     * form fields, so the group shown in the form and the one deleted can differ.
     */
    private void excluir() {
        if (!nenhumRegistroSelecionado()) {
            if (MensagemUtil.confirmacao("Confirma a operação ?")) {
                // The view row index is passed straight to the model; they match only because this
                // table has no row sorter installed.
                int vwSelected = tbRegistros.getSelectedRow();
                UsuarioGrupo objeto = tableModel.getValue(vwSelected);
                repository.excluir(objeto);
                MensagemUtil.mensagemGrande("Registro removido com sucesso...");
                limparFormulario();
                pesquisar();
            }
        } else {
            MensagemUtil.mensagemGrande("Selecione um registro.");
        }
    }

    /**
     * TableColumnModel.getColumnIndex matches on column identifiers and throws
     * IllegalArgumentException when none matches; the exception is swallowed and -1 returned
     * instead.
     */
    private int getColumn(String columnName) {
        int index = -1;
        try {
            index = tbRegistros.getColumnModel().getColumnIndex(columnName);
        } catch (Exception e) {
        }
        return index;
    }

    /**
     * Does nothing when no row is selected; otherwise it loads the selected row into the form,
     * which also makes that group the grupoSelecionado used by the next save.
     */
    private void pegarRegistroSelecionado() {
        if (!nenhumRegistroSelecionado()) {
            int vwSelected = tbRegistros.getSelectedRow();
            UsuarioGrupo registro = tableModel.getValue(vwSelected);
            setDados(registro);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galrinia.formulario.componente.botao.BotaoLink botaoLink1;
    /**
     * Full-access switch, shown only to users whose group has full access; its state is saved only
     * for them, otherwise getDados keeps the loaded group's value.
     */
    private com.galrinia.formulario.componente.botao.SwitchButton btAcessoTotal;
    private com.galrinia.formulario.componente.botao.SwitchButton btEditarPedido;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btExcluir;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btNovo;
    private com.galrinia.formulario.componente.botao.SwitchButton btReceberConta;
    private com.galrinia.formulario.componente.botao.SJButtonFlat btSalvar;
    private javax.swing.JPanel centro;
    private javax.swing.JLabel jLabel29;
    private javax.swing.JLabel jLabel30;
    private javax.swing.JLabel jLabel31;
    private javax.swing.JLabel jLabel32;
    private javax.swing.JLabel jLabel33;
    private javax.swing.JLabel jLabel34;
    private javax.swing.JLabel jLabel35;
    private javax.swing.JLabel jLabel36;
    private javax.swing.JLabel jLabel37;
    private javax.swing.JLabel jLabel38;
    private javax.swing.JLabel jLabel39;
    private javax.swing.JLabel jLabel40;
    private javax.swing.JLabel jLabel41;
    private javax.swing.JLabel jLabel42;
    private javax.swing.JLabel jLabel43;
    private javax.swing.JLabel jLabel44;
    private javax.swing.JLabel jLabel45;
    private javax.swing.JLabel jLabel46;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelCodigo;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelNome;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow panelTabela1;
    private com.galrinia.formulario.componente.panelborda.EPanelShadow principal;
    private com.galrinia.formulario.componente.panelborda.PanelRound rodape;
    private javax.swing.JScrollPane scrollTable;
    /**
     * Shows tableModel, installed by the constructor in place of the empty model from
     * initComponents.
     */
    private javax.swing.JTable tbRegistros;
    private com.galrinia.formulario.componente.panelborda.PanelRound titulo;
    private com.galrinia.formulario.componente.botao.SwitchButton txtCaixaFecharCaixa;
    private com.galrinia.formulario.componente.botao.SwitchButton txtCaixaRealizarSangria;
    private com.galrinia.formulario.componente.botao.SwitchButton txtCaixaRealizarSuprimento;
    /**
     * Read-only code field whose text, when present, becomes the id of the record built by
     * getDados.
     */
    private javax.swing.JTextField txtCodigo;
    /**
     * Name field checked by salvar and trimmed and upper-cased by getDados.
     */
    private javax.swing.JTextField txtNome;
    private com.galrinia.formulario.componente.botao.SwitchButton txtTelaDeCaixa;
    private com.galrinia.formulario.componente.botao.SwitchButton txtTelaDeCargas;
    private com.galrinia.formulario.componente.botao.SwitchButton txtTelaDeClientes;
    private com.galrinia.formulario.componente.botao.SwitchButton txtTelaDeGraficos;
    private com.galrinia.formulario.componente.botao.SwitchButton txtTelaDeNFCe;
    private com.galrinia.formulario.componente.botao.SwitchButton txtTelaDeProdutos;
    private com.galrinia.formulario.componente.botao.SwitchButton txtTelaDeRelatorios;
    private com.galrinia.formulario.componente.botao.SwitchButton txtTelaDeVendas;
    /**
     * Caption of the full-access switch, hidden and shown together with btAcessoTotal by the
     * constructor.
     */
    private javax.swing.JLabel txtTituloBtAcessoTotal;
    /**
     * Caption placed beside btReceberConta, with the text RECEBER CONTA.
     */
    private javax.swing.JLabel txtTituloBtAcessoTotal1;
    private com.galrinia.formulario.componente.botao.SwitchButton txtVendaCancelar;
    private com.galrinia.formulario.componente.botao.SwitchButton txtVendaLiberarDesconto;
    private com.galrinia.formulario.componente.botao.SwitchButton txtVendaLiberarTipoPagamento;
    private com.galrinia.formulario.componente.botao.SwitchButton txtVendaRemoverItem;
    private com.galrinia.formulario.componente.botao.SwitchButton txtVendedor;
    private com.galrinia.formulario.componente.botao.SwitchButton txtVisualizarEstoque;
    // End of variables declaration//GEN-END:variables
}
