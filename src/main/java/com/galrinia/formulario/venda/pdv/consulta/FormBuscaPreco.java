/*
 * Shows a full-screen, undecorated price-check dialog. The operator scans or types a code into the
 * field and presses Enter; the dialog looks the product up and shows its description and sale
 * price in large type, then plays an ok or error sound. One instance is kept in a static field:
 * getInstancia creates it, and Escape clears it, so the next call builds a fresh dialog. The
 * constructor builds the layout, fills the header with version, operator and a clock ticking every
 * second, sizes the sidebar from the screen width and defers loading the logo. Codes shaped like
 * scale labels take a separate lookup that extracts the product code according to the company
 * configuration.
 */
package com.galrinia.formulario.venda.pdv.consulta;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.CalcUtil;
import com.galrinia.formulario.componente.SJTextFieldPlaceholder;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.tabela.SJTableCell;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.interfaces.PesquisaProduto;
import com.galrinia.modelo.Produto;
import com.galrinia.repositorio.ProdutoRepository;
import com.galrinia.servico.venda.VendaProdutoPesavelEtiquetaPreco;
import com.galrinia.servico.venda.VendaQuantidadeItemPesavelFilizola;
import com.galrinia.servico.venda.VendaQuebrarCodigoProdutoPesavel;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.InserirImagemJLabel;
import com.galrinia.util.ManipularFile;
import com.galrinia.util.PathAplicacao;
import com.galrinia.util.TocaAudio;
import com.galrinia.util.VerificaArquivo;
import com.galrinia.util.notification.NotifyManager;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Optional;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;

/**
 * Implements PesquisaProduto so that a product search can hand its result back through
 * informarProduto.
 */
public class FormBuscaPreco extends JDialog implements PesquisaProduto {

    /**
     * Holds the single open dialog. getInstancia fills it on demand and fecharJanela sets it back
     * to null.
     */
    private static FormBuscaPreco formBuscaPreco;
    private final static Point point = new Point();
    private SwingWorker worker;
    private FormRotina rotina;
    private TocaAudio tocaAudio = new TocaAudio();
    private JDialog janela;
    
    /**
     * Created in the constructor. Both the direct and the scale-label lookups go through
     * findByCodigoOrCodigoInterno on it.
     */
    private ProdutoRepository repository;
    public static int SIDEBAR_WIDTH;
    private boolean isMiniWindow = false;

    private Dimension d;

    /**
     * Holds the product found by the last Enter only until its data is on screen.
     * buscarProdutoDireto sets it back to null right after showing it.
     */
    private Produto produtoSelecionado;
    /**
     * The title panel and its label under the names FormAlterarCorConsultaPreco reads.
     */
    public EPanelShadow panelTituloProduto;
    public JLabel txtTituloProduto;
    
    public FormBuscaPreco() {
        // Must run first, because every component used below, including the two aliased into the
        // public title fields, is created in initComponents.
        initComponents();
        panelTituloProduto = panelQuantidadeLancada3;
        txtTituloProduto = txtTitulo;
        repository = new ProdutoRepository();

        // Replaces the design-time header texts with the running version and the authenticated
        // user's name.
        jlVersaoSistema.setText(FormPrincipal.getInstancia().VERSAO_SISTEMA);
        jlOperador.setText(FormPrincipal.USUARIO_AUTENTICADO.getNome());

        // Sizes the dialog to the full screen reported by Toolkit and centres it.
        // setSidebarTamanho, by contrast, measures the maximum window bounds.
        d = Toolkit.getDefaultToolkit().getScreenSize();
        this.setSize(d.width, d.height);
        setLocationRelativeTo(null);

        // Runs after initComponents has packed the layout, so jpSidebar already has a height to
        // keep.
        setSidebarTamanho(40);

        txtCodigo.setPlaceholder("PASSE O CÓDIGO DO ITEM");

        SJTableCell cel = new SJTableCell();

        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
               fecharJanela();
            }
        };

        // Binding in the WHEN_IN_FOCUSED_WINDOW map makes Escape close the dialog whichever
        // component has focus, including the code field.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);

        ActionListener horaDecorrida = (e) -> {
            // The literal ' de ' parts are quoted so they are not read as pattern letters. Weekday
            // and month names follow the default locale.
            SimpleDateFormat formato = new SimpleDateFormat("EEEE, d' de 'MMMM' de 'yyyy HH:mm:ss");
            jlHora.setText(formato.format(new Date()));
        };

        // Refreshes the clock label once per second. The timer stops when the dialog is closed
        // and starts again if it is reopened.
        Timer timer = new Timer(1000, horaDecorrida);
        timer.start();
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                timer.start();
            }

            @Override
            public void windowClosed(WindowEvent e) {
                timer.stop();
            }
        });

        // Deferred to a later turn of the event queue, so the logo is sized after the constructor
        // returns. If the label still has no size then, the fallback sizes in
        // verificaLogoMarcaPersonalizada apply.
        SwingUtilities.invokeLater(() -> {
            verificaLogoMarcaPersonalizada();
        });

    }

    /**
     * Clears the static instance before disposing, so a later getInstancia builds a new dialog
     * instead of returning a disposed one. The dispose also fires windowClosed, which stops the
     * clock timer.
     */
    private void fecharJanela(){
        janela = null;
        FormBuscaPreco.formBuscaPreco = null;
        dispose();

    }
    /**
     * Lazy creation: the first call builds the dialog, and later calls return the same one until
     * fecharJanela clears it.
     */
    public static FormBuscaPreco getInstancia() {
        if (FormBuscaPreco.formBuscaPreco == null) {
            FormBuscaPreco.formBuscaPreco = new FormBuscaPreco();
        }
        return FormBuscaPreco.formBuscaPreco;
    }

    /**
     * Passes the given number and the usable screen width to CalcUtil.getValor. The integer part
     * of the result becomes the sidebar's preferred width, and the panel's current height is kept.
     */
    private void setSidebarTamanho(int percentual){
        // Read only for its height, which after pack comes from the 450x280 preferred size set in
        // initComponents.
        Dimension dimencao = this.jpSidebar.getSize();

        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        Rectangle screenRect = ge.getMaximumWindowBounds();

        int width = screenRect.width;
        BigDecimal widthPercent = CalcUtil.getValor(new BigDecimal(percentual), new BigDecimal(width));

        // intValue drops any fraction, so the width is truncated rather than rounded.
        this.jpSidebar.setPreferredSize(new Dimension(widthPercent.intValue(), dimencao.height));
    }

    /**
     * Builds the component tree. A header bar with version, operator and clock sits on top. Below
     * it, the centre holds the title banner at the top, the sidebar on the west with the code
     * field above the logo, and the product area with the description card and the price bar.
     */
    private void initComponents() {

        jpMain = new JPanel();
        jpNorth = new JPanel();
        jPanel8 = new JPanel();
        jlHora = new JLabel();
        jlVersaoSistema = new JLabel();
        jlOperador = new JLabel();
        jLabel1 = new JLabel();
        jpCenter = new JPanel();
        jpTelaProduto = new JPanel();
        panelQuantidadeLancada3 = new EPanelShadow();
        txtTitulo = new JLabel();
        jpSidebar = new JPanel();
        jpImagemOuObs = new JPanel();
        jpImage = new JPanel();
        panelTxtCodigo1 = new EPanelShadow();
        txtLogoMarca = new JLabel();
        jpPesquisaProduto = new JPanel();
        panelTxtCodigo = new EPanelShadow();
        txtCodigo = new SJTextFieldPlaceholder();
        jpProdutos = new JPanel();
        jPanelTableProducts = new JPanel();
        panelAguardandoVenda = new JPanel();
        txtDescricao = new JLabel();
        jPanelTotais = new JPanel();
        panelQuantidadeLancada2 = new EPanelShadow();
        jLabel4 = new JLabel();
        txtValorTotal = new JLabel();

        // Closing disposes the dialog, and there is no window frame because the dialog is
        // undecorated. Escape is therefore the shown way to close it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setUndecorated(true);
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        this.jpMain.setBackground(new Color(27, 156, 252));
        this.jpMain.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        this.jpMain.setMinimumSize(new Dimension(900, 500));
        this.jpMain.setLayout(new BorderLayout());

        this.jpNorth.setBackground(new Color(27, 156, 252));
        this.jpNorth.setLayout(new BorderLayout());

        this.jPanel8.setBackground(new Color(255, 204, 0));
        this.jPanel8.setMinimumSize(new Dimension(770, 50));
        this.jPanel8.setOpaque(false);
        this.jPanel8.setPreferredSize(new Dimension(770, 30));

        this.jlHora.setFont(new Font("Segoe UI Semibold", 0, 14));
        this.jlHora.setForeground(new Color(255, 255, 255));
        this.jlHora.setHorizontalAlignment(SwingConstants.CENTER);
        // Design-time placeholder that the clock timer overwrites on its first tick.
        this.jlHora.setText("Dia feira, 0 de mês de 2022 00:00:00");
        this.jlHora.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 15));

        this.jlVersaoSistema.setBackground(new Color(255, 255, 255));
        this.jlVersaoSistema.setFont(new Font("Segoe UI Semibold", 0, 12));
        this.jlVersaoSistema.setForeground(new Color(255, 255, 255));
        // Placeholder replaced in the constructor by FormPrincipal's version text.
        this.jlVersaoSistema.setText("Vendix v3.0.0.0 - Frente de Caixa (PDV)");

        this.jlOperador.setBackground(new Color(255, 255, 255));
        this.jlOperador.setFont(new Font("Segoe UI Semibold", 0, 12));
        this.jlOperador.setForeground(new Color(255, 255, 255));
        // Placeholder replaced in the constructor by the authenticated user's name.
        this.jlOperador.setText("1 -ADMIN");

        this.jLabel1.setFont(new Font("Segoe UI Semibold", 0, 12));
        this.jLabel1.setForeground(new Color(255, 255, 255));
        this.jLabel1.setText("Operador:");

        // Lays out the header left to right with fixed widths for version, caption and operator.
        // The clock label takes all remaining width, up to Short.MAX_VALUE.
        GroupLayout jPanel8Layout = new GroupLayout(this.jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addGap(42, 42, 42)
                .addComponent(this.jlVersaoSistema, GroupLayout.PREFERRED_SIZE, 258, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.jLabel1, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.jlOperador, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(this.jlHora, GroupLayout.DEFAULT_SIZE, 521, Short.MAX_VALUE))
        );
        jPanel8Layout.setVerticalGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addGroup(jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel8Layout.createSequentialGroup()
                        .addGap(1, 1, 1)
                        .addComponent(this.jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(this.jlVersaoSistema, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(this.jlOperador, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(this.jlHora, GroupLayout.DEFAULT_SIZE, 29, Short.MAX_VALUE))
            )
        );

        this.jpNorth.add(this.jPanel8, BorderLayout.CENTER);

        this.jpMain.add(this.jpNorth, BorderLayout.NORTH);

        this.jpCenter.setBackground(new Color(27, 156, 252));
        this.jpCenter.setLayout(new BorderLayout());

        this.jpTelaProduto.setBackground(new Color(13, 134, 202));
        this.jpTelaProduto.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        this.jpTelaProduto.setMinimumSize(new Dimension(600, 115));
        this.jpTelaProduto.setOpaque(false);
        this.jpTelaProduto.setPreferredSize(new Dimension(1500, 150));
        // A GridLayout with one row gives the title banner the whole width of the top strip.
        this.jpTelaProduto.setLayout(new GridLayout(1, 0));

        this.panelQuantidadeLancada3.setBackground(new Color(252, 66, 123));
        this.panelQuantidadeLancada3.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        this.panelQuantidadeLancada3.setForeground(new Color(252, 66, 123));
        this.panelQuantidadeLancada3.setPreferredSize(new Dimension(150, 70));
        this.panelQuantidadeLancada3.setLayout(new BorderLayout());

        this.txtTitulo.setFont(new Font("Segoe UI Historic", 1, 60));
        this.txtTitulo.setForeground(new Color(255, 255, 255));
        this.txtTitulo.setHorizontalAlignment(SwingConstants.CENTER);
        this.txtTitulo.setText("CONSULTOR DE PREÇOS");
        this.panelQuantidadeLancada3.add(this.txtTitulo, BorderLayout.CENTER);

        this.jpTelaProduto.add(this.panelQuantidadeLancada3);

        this.jpCenter.add(this.jpTelaProduto, BorderLayout.NORTH);

        this.jpSidebar.setOpaque(false);
        this.jpSidebar.setPreferredSize(new Dimension(450, 280));
        this.jpSidebar.setLayout(new BorderLayout());

        this.jpImagemOuObs.setOpaque(false);
        this.jpImagemOuObs.setPreferredSize(new Dimension(300, 200));
        this.jpImagemOuObs.setLayout(new BorderLayout());

        this.jpImage.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
        this.jpImage.setOpaque(false);
        this.jpImage.setLayout(new BorderLayout());

        this.panelTxtCodigo1.setBackground(new Color(255, 255, 255));
        this.panelTxtCodigo1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        this.panelTxtCodigo1.setForeground(new Color(255, 255, 255));
        this.panelTxtCodigo1.setPreferredSize(new Dimension(150, 70));
        this.panelTxtCodigo1.setLayout(new BorderLayout());

        this.txtLogoMarca.setHorizontalAlignment(SwingConstants.CENTER);
        this.txtLogoMarca.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        this.txtLogoMarca.setHorizontalTextPosition(SwingConstants.CENTER);
        this.panelTxtCodigo1.add(this.txtLogoMarca, BorderLayout.CENTER);

        this.jpImage.add(this.panelTxtCodigo1, BorderLayout.CENTER);

        this.jpImagemOuObs.add(this.jpImage, BorderLayout.CENTER);

        this.jpPesquisaProduto.setBackground(new Color(255, 255, 255));
        this.jpPesquisaProduto.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.jpPesquisaProduto.setMinimumSize(new Dimension(285, 50));
        this.jpPesquisaProduto.setOpaque(false);
        this.jpPesquisaProduto.setPreferredSize(new Dimension(100, 100));
        this.jpPesquisaProduto.setLayout(new BorderLayout());

        this.panelTxtCodigo.setBackground(new Color(252, 66, 123));
        this.panelTxtCodigo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        this.panelTxtCodigo.setForeground(new Color(252, 66, 123));
        this.panelTxtCodigo.setPreferredSize(new Dimension(150, 70));
        this.panelTxtCodigo.setLayout(new BorderLayout());

        this.txtCodigo.setBackground(new Color(252, 66, 123));
        this.txtCodigo.setBorder(null);
        this.txtCodigo.setForeground(new Color(255, 255, 255));
        this.txtCodigo.setCaretColor(new Color(255, 255, 255));
        this.txtCodigo.setDisabledTextColor(new Color(255, 255, 255));
        this.txtCodigo.setFont(new Font("Segoe UI Historic", 1, 30));
        this.txtCodigo.setSelectedTextColor(new Color(51, 102, 255));
        this.txtCodigo.setSelectionColor(new Color(255, 255, 255));
        // Enter in this field is the only trigger for a lookup. See txtCodigoKeyPressed.
        this.txtCodigo.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtCodigoKeyPressed(evt);
            }
        });
        this.panelTxtCodigo.add(this.txtCodigo, BorderLayout.CENTER);

        this.jpPesquisaProduto.add(this.panelTxtCodigo, BorderLayout.CENTER);

        this.jpImagemOuObs.add(this.jpPesquisaProduto, BorderLayout.PAGE_START);

        this.jpSidebar.add(this.jpImagemOuObs, BorderLayout.CENTER);

        this.jpCenter.add(this.jpSidebar, BorderLayout.WEST);

        this.jpProdutos.setOpaque(false);
        this.jpProdutos.setLayout(new BorderLayout());

        this.jPanelTableProducts.setOpaque(false);
        this.jPanelTableProducts.setPreferredSize(new Dimension(1386, 500));
        // CardLayout with a single card named "panelAguardandoVenda", which holds the description
        // label.
        this.jPanelTableProducts.setLayout(new CardLayout());

        this.panelAguardandoVenda.setOpaque(false);
        this.panelAguardandoVenda.setLayout(new BorderLayout());

        this.txtDescricao.setFont(new Font("Segoe UI Historic", 1, 70));
        this.txtDescricao.setForeground(new Color(255, 255, 255));
        this.txtDescricao.setHorizontalAlignment(SwingConstants.CENTER);
        // Initial prompt. After each lookup it is replaced by the product description or by the
        // not-found message.
        this.txtDescricao.setText("Passe o item");
        this.panelAguardandoVenda.add(this.txtDescricao, BorderLayout.CENTER);

        this.jPanelTableProducts.add(this.panelAguardandoVenda, "panelAguardandoVenda");

        this.jpProdutos.add(this.jPanelTableProducts, BorderLayout.CENTER);

        this.jPanelTotais.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
        this.jPanelTotais.setMinimumSize(new Dimension(1200, 100));
        this.jPanelTotais.setOpaque(false);
        this.jPanelTotais.setPreferredSize(new Dimension(1200, 140));
        this.jPanelTotais.setRequestFocusEnabled(false);
        this.jPanelTotais.setLayout(new BorderLayout());

        this.panelQuantidadeLancada2.setBackground(new Color(252, 66, 123));
        this.panelQuantidadeLancada2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        this.panelQuantidadeLancada2.setForeground(new Color(252, 66, 123));
        this.panelQuantidadeLancada2.setPreferredSize(new Dimension(150, 70));
        this.panelQuantidadeLancada2.setLayout(new GridLayout(1, 0));

        this.jLabel4.setFont(new Font("Segoe UI Historic", 1, 48));
        this.jLabel4.setForeground(new Color(255, 255, 255));
        this.jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabel4.setText("PREÇO");
        this.panelQuantidadeLancada2.add(this.jLabel4);

        this.txtValorTotal.setFont(new Font("Segoe UI Historic", 1, 60));
        this.txtValorTotal.setForeground(new Color(255, 255, 255));
        this.txtValorTotal.setHorizontalAlignment(SwingConstants.RIGHT);
        // Starting price text, in the same currency format that the not-found branch writes with
        // zero.
        this.txtValorTotal.setText("R$ 0,00");
        this.panelQuantidadeLancada2.add(this.txtValorTotal);

        this.jPanelTotais.add(this.panelQuantidadeLancada2, BorderLayout.CENTER);

        this.jpProdutos.add(this.jPanelTotais, BorderLayout.SOUTH);

        this.jpCenter.add(this.jpProdutos, BorderLayout.CENTER);

        this.jpMain.add(this.jpCenter, BorderLayout.CENTER);

        getContentPane().add(this.jpMain, BorderLayout.CENTER);

        // pack computes sizes from the preferred sizes above. The constructor then overrides the
        // dialog size with the full screen.
        pack();
    }

    private void formWindowOpened(WindowEvent evt) {

    }

    private void txtCodigoKeyPressed(KeyEvent evt) {
        // Key code 10 is VK_ENTER. Scanners that end a read with Enter therefore start the lookup
        // directly.
        if (evt.getKeyCode() == 10) {
            buscarProdutoDireto();
        }
    }

    private void showCard(String card){
        CardLayout cl = (CardLayout) jpImagemOuObs.getLayout();
        cl.show(jpImagemOuObs, card);
    }

    /**
     * Does nothing when the trimmed field is empty. Otherwise both branches write description and
     * price, clear and refocus the field for the next scan, and play a sound.
     */
    private void buscarProdutoDireto() {
        if (txtCodigo.getText().trim().length() > 0) {
            produtoSelecionado = buscarProduto(txtCodigo.getText().trim());
            if (produtoSelecionado != null) {
                // The "<html>" prefix makes the JLabel render HTML, so a long description wraps
                // inside the label instead of being cut off.
                txtDescricao.setText("<html>"+produtoSelecionado.getDescricao());
                txtValorTotal.setText(CampoUtil.converteBigDecimal2StringMoedaReal(produtoSelecionado.getPrecoVenda()));
                focoNoCampoCodigo();
                // The product is dropped once shown. The field only carries a value within this
                // call.
                produtoSelecionado = null;
                tocaAudio.ok();
            } else {
                txtDescricao.setText("Item não encontrado..");
                // Zero is shown through the same formatter as a real price, so the not-found
                // display matches the found one.
                txtValorTotal.setText(CampoUtil.converteBigDecimal2StringMoedaReal(BigDecimal.ZERO));
                focoNoCampoCodigo();
                tocaAudio.error();
            }
        }
    }

    /**
     * Clears before focusing, so the next scan starts from an empty field instead of appending to
     * the last code.
     */
    public void focoNoCampoCodigo(){
        txtCodigo.setText("");
        txtCodigo.requestFocus();
        txtCodigo.selectAll();
    }


    /**
     * A non-null product only moves focus back to the code field. A null one closes any routine
     * window and shows a notice built from the text still in the code field.
     */
    @Override
    public void informarProduto(Produto produto, BigDecimal quantidade) {
        if (produto != null) {
            focoPesquisar();
        } else {
            fecharRotina();
            NotifyManager.aviso(FormBuscaPreco.getInstancia(), "Produto código " + txtCodigo.getText() + " não localizado");
        }
    }

    public void focoPesquisar(){
        txtCodigo.selectAll();
        txtCodigo.requestFocus();
    }

    /**
     * Writes "0,00" without the currency prefix, unlike limparTelaPosVenda, which writes "R$
     * 0,00". Both then reselect the code field.
     */
    public void limparTela(){
        txtValorTotal.setText("0,00");
        focoPesquisar();
    }

    public void limparTelaPosVenda() {
        txtValorTotal.setText("R$ 0,00");
        focoPesquisar();
    }

    /**
     * Caps the label size before scaling: a width above 600 becomes 400 and a height above 400
     * becomes 300. For example, 800x350 becomes 400x350. A zero dimension falls back to 300 wide
     * or 200 high. Sources are tried in order: the company's PDV logo, then logo_pdv.png in the
     * application path, then the bundled cart image.
     */
    private void verificaLogoMarcaPersonalizada() {
        int width = txtLogoMarca.getSize().width;
        int height = txtLogoMarca.getSize().height;
        if (width > 600) {
            width = 400;
        }
        if (height > 400) {
            height = 300;
        }


        if (FormPrincipal.EMPRESA.getLogoMarcaPDV() != null) {

            // setarImagem takes height before width, the same order as redimencionaImagem below.
            InserirImagemJLabel.setarImagem(FormPrincipal.EMPRESA.getLogoMarcaPDV(), txtLogoMarca, height > 0 ? height : 200, width > 0 ? width : 300);
        } else {
            if (VerificaArquivo.arquivoExiste(PathAplicacao.path() + File.separator + "logo_pdv.png")) {
                txtLogoMarca.setIcon(
                        ManipularFile.redimencionaImagem(new File(PathAplicacao.path() + File.separator + "logo_pdv.png"),
                                height > 0 ? height : 200, width > 0 ? width : 300)
                );
            } else {
                // Bundled fallback loaded from the classpath when neither a company logo nor a
                // local file is available.
                txtLogoMarca.setIcon(new ImageIcon(getClass().getResource("/imagens/carrinho.png")));
            }
        }
    }

    /**
     * Null-guarded, so it is a no-op when no routine window has been set.
     */
    private void fecharRotina(){
        if(rotina != null){
            rotina.fechar();
        }
    }

    private void verificarRotina(){
        if(rotina != null){
            rotina.exibir();
        }
    }

    /**
     * Returns true when the code field, upper-cased with spaces removed, holds any character other
     * than digits, '*' or ','. For example, "12 * 3" gives false and "ABC1" gives true.
     */
    public boolean verificaSeTemLetras(){
        return !txtCodigo.getText().toUpperCase().replaceAll(" ","").matches("^[0-9*,]+$");
    }

    /**
     * Returns null for a null code. When scale-label reading is enabled, a 13-character code
     * starting with "2", such as "2001234005001", goes to buscarProdutoBalanca. Every other code,
     * including such codes when scale reading is off, is looked up as given by code or internal
     * code.
     */
    private Produto buscarProduto(String codigo){
        if(codigo == null){
            return null;
        }

        if(FormPrincipal.EMPRESA_CONFIGURACAO.getBalancaAtivarLeituraCodigo()){
            //Produto pesável
            if(codigo.startsWith("2",0) && (codigo.length() == 13)) {
                return buscarProdutoBalanca(codigo);
            }
        }

        Produto registro = repository.findByCodigoOrCodigoInterno(codigo);
        return registro;
    }

    /**
     * Picks how to extract the product code from the label. If price labels are enabled, the
     * six-digit flag wins, then the five-digit flag, else four digits is used. Without price
     * labels, VendaQuebrarCodigoProdutoPesavel.codigo is used. Returns the product found, or null.
     */
    private Produto buscarProdutoBalanca(String codigo){
        BigDecimal quantidadePesavel = BigDecimal.ZERO;
        Produto registro = null;
        if(FormPrincipal.EMPRESA_CONFIGURACAO.getBalancaEtiquetaComPreco()){
            if(FormPrincipal.EMPRESA_CONFIGURACAO.getVendaPdvEtiqueta6Digito()){
                registro = repository.findByCodigoOrCodigoInterno(VendaQuebrarCodigoProdutoPesavel.codigoSeisDigitos(codigo));
            }else {
                if(FormPrincipal.EMPRESA_CONFIGURACAO.getEtq_balanca_5_digitos()){
                    registro = repository.findByCodigoOrCodigoInterno(VendaQuebrarCodigoProdutoPesavel.codigoCincoDigitos(codigo));
                }else {
                    registro = repository.findByCodigoOrCodigoInterno(VendaQuebrarCodigoProdutoPesavel.codigoQuatroDigitos(codigo));
                }
            }
        }else{
            registro = repository.findByCodigoOrCodigoInterno(VendaQuebrarCodigoProdutoPesavel.codigo(codigo));
        }
        Optional<Produto> produtoPesavelOpcional = Optional.ofNullable(registro);

        // The weighed quantity is derived only when a product was found, because the price-label
        // variants need its sale price.
        if(produtoPesavelOpcional.isPresent()) {
            if(FormPrincipal.EMPRESA_CONFIGURACAO.getBalancaEtiquetaComPreco()) {
                if(FormPrincipal.EMPRESA_CONFIGURACAO.getVendaPdvEtiqueta6Digito()){
                    quantidadePesavel =
                            VendaProdutoPesavelEtiquetaPreco.quantidadeCodigo6Digito(codigo,
                                    produtoPesavelOpcional.get().getPrecoVenda());
                }else {
                    quantidadePesavel = VendaProdutoPesavelEtiquetaPreco.quantidade(codigo, produtoPesavelOpcional.get().getPrecoVenda());
                }
            }else{
                quantidadePesavel = VendaQuantidadeItemPesavelFilizola.quantidade(codigo);
            }
        }
        return registro;
    }


    // Variables declaration - do not modify
    private JLabel jLabel1;
    private JLabel jLabel4;
    private JPanel jPanel8;
    private JPanel jPanelTableProducts;
    private JPanel jPanelTotais;
    private JLabel jlHora;
    private JLabel jlOperador;
    private JLabel jlVersaoSistema;
    private JPanel jpCenter;
    private JPanel jpImage;
    private JPanel jpImagemOuObs;
    public JPanel jpMain;
    private JPanel jpNorth;
    private JPanel jpPesquisaProduto;
    private JPanel jpProdutos;
    private JPanel jpSidebar;
    private JPanel jpTelaProduto;
    private JPanel panelAguardandoVenda;
    private EPanelShadow panelQuantidadeLancada2;
    private EPanelShadow panelQuantidadeLancada3;
    private EPanelShadow panelTxtCodigo;
    private EPanelShadow panelTxtCodigo1;
    private SJTextFieldPlaceholder txtCodigo;
    /**
     * Public so that callers outside the dialog can read or change the description shown.
     */
    public JLabel txtDescricao;
    private JLabel txtLogoMarca;
    private JLabel txtTitulo;
    /**
     * Static, so it can be reached without an instance. Each new dialog's initComponents replaces
     * it with that dialog's label.
     */
    public static JLabel txtValorTotal;
    // End of variables declaration
}
