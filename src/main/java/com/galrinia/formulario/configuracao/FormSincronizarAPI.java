/*
 * Builds an undecorated, fixed-size Swing dialog whose buttons each start one SmartNFe
 * synchronization job: partial or complete downloads of products, clients, users and sellers,
 * uploads of pending sales and notas fiscais, and an optional Scanntech promotions download. One
 * shared instance is handed out by getInstancia and kept in a static field until fecharFormulario
 * clears it, after which the next request builds a new dialog. The constructor first runs
 * initComponents to build the layout, then applies translucency, the Scanntech visibility flag and
 * the ESC binding. Every job button takes the same path: ask for confirmation, create a new job
 * object, call execute on it.
 */
package com.galrinia.formulario.configuracao;

import com.galrinia.controller.EmpresaConfiguracaoController;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.botao.BotaoLink;
import com.galrinia.formulario.componente.botao.SJButtonFlat;
import com.galrinia.formulario.componente.panelborda.EPanelShadow;
import com.galrinia.formulario.componente.panelborda.PanelRound;
import com.galrinia.integracao.smartnfe.service.sincronizacao.SmartNFeClienteCargaCompleta;
import com.galrinia.integracao.smartnfe.service.sincronizacao.SmartNFeClienteCargaParcial;
import com.galrinia.integracao.smartnfe.service.sincronizacao.SmartNFeEnviaCargaNFe;
import com.galrinia.integracao.smartnfe.service.sincronizacao.SmartNFeEnviaCargaVendas;
import com.galrinia.integracao.smartnfe.service.sincronizacao.SmartNFeProdutoCargaCompleta;
import com.galrinia.integracao.smartnfe.service.sincronizacao.SmartNFeProdutoCargaParcial;
import com.galrinia.integracao.smartnfe.service.sincronizacao.SmartNFeScanntechCargaPromocoes;
import com.galrinia.integracao.smartnfe.service.sincronizacao.SmartNFeUsuarioCargaParcial;
import com.galrinia.integracao.smartnfe.service.sincronizacao.SmartNFeUsuarioCargaTotal;
import com.galrinia.integracao.smartnfe.service.sincronizacao.SmartNFeVendedorCargaParcial;
import com.galrinia.integracao.smartnfe.service.sincronizacao.SmartNFeVendedorCargaTotal;
import com.galrinia.util.IconeSistema;
import com.galrinia.util.MensagemUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * Dialog laid out as a rounded card: a blue title strip on top, a grid of colored job buttons in
 * the middle and a footer holding a close link.
 */
public class FormSincronizarAPI extends JDialog {

    private EmpresaConfiguracaoController controller;
    /**
     * Holds the single instance returned by getInstancia; it stays set until fecharFormulario
     * nulls it, so repeated getInstancia calls return the same dialog in between.
     */
    private static FormSincronizarAPI formConfiguraPDV;
    private JDialog janela;
    private BotaoLink botaoLink1;
    private SJButtonFlat btCompletaClientes;
    private SJButtonFlat btCompletaProdutos;
    private SJButtonFlat btCompletaUsuario;
    private SJButtonFlat btCompletaVendedor;
    private SJButtonFlat btNotas;
    private SJButtonFlat btParcialClientes;
    private SJButtonFlat btParcialProdutos;
    private SJButtonFlat btParcialUsuario;
    private SJButtonFlat btParcialVendedor;
    private SJButtonFlat btScanntech;
    private SJButtonFlat btVendas;
    private ButtonGroup buttonGroup1;
    private JPanel centro1;
    private JLabel jLabel5;
    private EPanelShadow principal1;
    private PanelRound rodape1;
    private PanelRound titulo1;

    /**
     * Order matters here: initComponents must run first because it creates btScanntech and marks
     * the window undecorated, both of which the following lines rely on.
     */
    public FormSincronizarAPI() {
        initComponents();
        // An alpha of zero makes the window background fully transparent so only the rounded
        // panels are painted; Swing accepts a non-opaque window background only on an undecorated
        // window, which is why setUndecorated(true) in initComponents has to come before this
        // call.
        setBackground(new Color(0, 0, 0, 0));
        // The Scanntech button is shown or hidden once, from the company configuration flag read
        // at construction; a later change to that flag does not reach an already built instance.
        btScanntech.setVisible(FormPrincipal.EMPRESA_CONFIGURACAO.isAtivarConsultaPromocaoScanntech());
        controller = new EmpresaConfiguracaoController();
        setIconImage(new IconeSistema().iconeDoSistema());
        // The final false makes the binding fire on key press rather than on key release.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // Routes ESC through fecharFormulario, the same close path as the footer link, so the
        // shared instance is cleared in both cases.
        Action escapeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fecharFormulario();
            }
        };
        // Adiciona o comportamento de tecla ESC
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
        // The string "ESCAPE" is only the key linking the InputMap entry to this ActionMap entry,
        // so both calls must use the same text; WHEN_IN_FOCUSED_WINDOW makes ESC work whichever
        // child component holds the focus.
        getRootPane().getActionMap().put("ESCAPE", escapeAction);
    }


    /**
     * Clears the static instance before disposing so the next getInstancia call builds a fresh
     * dialog instead of returning a disposed one; it is reached from ESC and from the footer link.
     */
    public void fecharFormulario() {
        janela = null;
        formConfiguraPDV = null;
        dispose();
    }


    /**
     * Creates every component, sets window properties, assembles the title, button grid and footer
     * into principal1, then packs the window; all button listeners only forward to the private
     * handler methods below.
     */
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        principal1 = new EPanelShadow();
        titulo1 = new PanelRound();
        jLabel5 = new JLabel();
        centro1 = new JPanel();
        btParcialProdutos = new SJButtonFlat();
        btCompletaProdutos = new SJButtonFlat();
        btParcialClientes = new SJButtonFlat();
        btCompletaClientes = new SJButtonFlat();
        btParcialUsuario = new SJButtonFlat();
        btCompletaUsuario = new SJButtonFlat();
        btParcialVendedor = new SJButtonFlat();
        btCompletaVendedor = new SJButtonFlat();
        btVendas = new SJButtonFlat();
        btNotas = new SJButtonFlat();
        btScanntech = new SJButtonFlat();
        rodape1 = new PanelRound();
        botaoLink1 = new BotaoLink();

        // Closing through the window system only disposes the dialog; it does not run
        // fecharFormulario, so the static field is not cleared on that path.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Configurações do sistema");
        // Minimum, maximum and preferred sizes are all 730 by 472, so pack() yields exactly that
        // size and the layout is designed for it.
        setMaximumSize(new Dimension(730, 472));
        setMinimumSize(new Dimension(730, 472));
        setUndecorated(true);
        setPreferredSize(new Dimension(730, 472));

        principal1.setBackground(new Color(204, 204, 204));
        principal1.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        principal1.setForeground(new Color(204, 204, 204));
        principal1.setLayout(new BorderLayout());

        // Only the top corners are rounded here and only the bottom corners of rodape1 below, so
        // together the two strips give the card four rounded corners.
        titulo1.setBackground(new Color(43, 131, 201));
        titulo1.setPreferredSize(new Dimension(60, 60));
        titulo1.setRoundTopLeft(20);
        titulo1.setRoundTopRight(20);
        titulo1.setLayout(new BorderLayout());

        // If Segoe UI Semibold is not installed, Java falls back to its default logical font,
        // which can change text widths inside the fixed window size.
        jLabel5.setFont(new Font("Segoe UI Semibold", Font.PLAIN, 36)); // NOI18N
        jLabel5.setForeground(new Color(255, 255, 255));
        jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel5.setText("SINCRONIZAÇÃO DE API");
        titulo1.add(jLabel5, BorderLayout.CENTER);

        principal1.add(titulo1, BorderLayout.NORTH);

        centro1.setBackground(new Color(255, 255, 255));
        centro1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // Six rows with zero columns lets GridLayout derive the column count from the component
        // count: 11 buttons over 6 rows gives ceil(11 / 6) = 2 columns, filled row by row, so each
        // colored pair shares a row and the Scanntech button sits alone in the left cell of the
        // sixth row.
        centro1.setLayout(new GridLayout(6, 0, 10, 10));

        btParcialProdutos.setBackground(new Color(249, 127, 81));
        btParcialProdutos.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btParcialProdutos.setForeground(new Color(255, 255, 255));
        // getResource returns null when the icon is not on the classpath, and ImageIcon then
        // throws a NullPointerException, so a missing image stops the dialog from being built at
        // all.
        btParcialProdutos.setIcon(new ImageIcon(getClass().getResource("/icons/carga-parcial-produtos.png"))); // NOI18N
        btParcialProdutos.setText("(1) PARCIAL DE PRODUTOS");
        btParcialProdutos.setFont(new Font("Segoe UI Semibold", Font.PLAIN, 16)); // NOI18N
        btParcialProdutos.setHorizontalAlignment(SwingConstants.LEFT);
        btParcialProdutos.setPreferredSize(new Dimension(280, 60));
        // Each button listener just forwards the event to its own handler method; the event object
        // itself is not used by any handler.
        btParcialProdutos.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btParcialProdutosActionPerformed(evt);
            }
        });
        centro1.add(btParcialProdutos);

        btCompletaProdutos.setBackground(new Color(249, 127, 81));
        btCompletaProdutos.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btCompletaProdutos.setForeground(new Color(255, 255, 255));
        btCompletaProdutos.setIcon(new ImageIcon(getClass().getResource("/icons/carga-total-produtos.png"))); // NOI18N
        btCompletaProdutos.setText("(2) COMPLETA DE PRODUTOS");
        btCompletaProdutos.setFont(new Font("Segoe UI Semibold", Font.PLAIN, 16)); // NOI18N
        btCompletaProdutos.setHorizontalAlignment(SwingConstants.LEFT);
        btCompletaProdutos.setPreferredSize(new Dimension(280, 60));
        btCompletaProdutos.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btCompletaProdutosActionPerformed(evt);
            }
        });
        centro1.add(btCompletaProdutos);

        // Buttons are colored in pairs by entity (products, clients, users, sellers, sales and
        // notes), which matches the row pairing the grid produces.
        btParcialClientes.setBackground(new Color(252, 66, 123));
        btParcialClientes.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btParcialClientes.setForeground(new Color(255, 255, 255));
        btParcialClientes.setIcon(new ImageIcon(getClass().getResource("/icons/carga-parcial-cliente.png"))); // NOI18N
        btParcialClientes.setText("(3) PARCIAL DE CLIENTES");
        btParcialClientes.setFont(new Font("Segoe UI Semibold", Font.PLAIN, 16)); // NOI18N
        btParcialClientes.setHorizontalAlignment(SwingConstants.LEFT);
        btParcialClientes.setPreferredSize(new Dimension(280, 60));
        btParcialClientes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btParcialClientesActionPerformed(evt);
            }
        });
        centro1.add(btParcialClientes);

        btCompletaClientes.setBackground(new Color(252, 66, 123));
        btCompletaClientes.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btCompletaClientes.setForeground(new Color(255, 255, 255));
        btCompletaClientes.setIcon(new ImageIcon(getClass().getResource("/icons/carga-completa-cliente.png"))); // NOI18N
        btCompletaClientes.setText("(4) COMPLETA DE CLIENTES");
        btCompletaClientes.setFont(new Font("Segoe UI Semibold", Font.PLAIN, 16)); // NOI18N
        btCompletaClientes.setHorizontalAlignment(SwingConstants.LEFT);
        btCompletaClientes.setPreferredSize(new Dimension(280, 60));
        btCompletaClientes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btCompletaClientesActionPerformed(evt);
            }
        });
        centro1.add(btCompletaClientes);

        btParcialUsuario.setBackground(new Color(59, 59, 152));
        btParcialUsuario.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btParcialUsuario.setForeground(new Color(255, 255, 255));
        btParcialUsuario.setIcon(new ImageIcon(getClass().getResource("/icons/carga-parcial-cliente.png"))); // NOI18N
        // The numbers in the button texts are display text only and do not follow grid order: this
        // partial-users button, labelled 8, sits to the left of the complete-users button labelled
        // 7.
        btParcialUsuario.setText("(8) PARCIAL DE USUÁRIOS");
        btParcialUsuario.setFont(new Font("Segoe UI Semibold", Font.PLAIN, 16)); // NOI18N
        btParcialUsuario.setHorizontalAlignment(SwingConstants.LEFT);
        btParcialUsuario.setPreferredSize(new Dimension(280, 60));
        btParcialUsuario.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btParcialUsuarioActionPerformed(evt);
            }
        });
        centro1.add(btParcialUsuario);

        btCompletaUsuario.setBackground(new Color(59, 59, 152));
        btCompletaUsuario.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btCompletaUsuario.setForeground(new Color(255, 255, 255));
        btCompletaUsuario.setIcon(new ImageIcon(getClass().getResource("/icons/carga-completa-cliente.png"))); // NOI18N
        btCompletaUsuario.setText("(7) COMPLETA DE USUÁRIOS");
        btCompletaUsuario.setFont(new Font("Segoe UI Semibold", Font.PLAIN, 16)); // NOI18N
        btCompletaUsuario.setHorizontalAlignment(SwingConstants.LEFT);
        btCompletaUsuario.setPreferredSize(new Dimension(280, 60));
        btCompletaUsuario.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btCompletaUsuarioActionPerformed(evt);
            }
        });
        centro1.add(btCompletaUsuario);

        btParcialVendedor.setBackground(new Color(234, 181, 67));
        btParcialVendedor.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btParcialVendedor.setForeground(new Color(255, 255, 255));
        btParcialVendedor.setIcon(new ImageIcon(getClass().getResource("/icons/carga-parcial-cliente.png"))); // NOI18N
        btParcialVendedor.setText("(9) PARCIAL DE VENDEDORES");
        btParcialVendedor.setFont(new Font("Segoe UI Semibold", Font.PLAIN, 16)); // NOI18N
        btParcialVendedor.setHorizontalAlignment(SwingConstants.LEFT);
        btParcialVendedor.setPreferredSize(new Dimension(280, 60));
        btParcialVendedor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btParcialVendedorActionPerformed(evt);
            }
        });
        centro1.add(btParcialVendedor);

        btCompletaVendedor.setBackground(new Color(234, 181, 67));
        btCompletaVendedor.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btCompletaVendedor.setForeground(new Color(255, 255, 255));
        btCompletaVendedor.setIcon(new ImageIcon(getClass().getResource("/icons/carga-completa-cliente.png"))); // NOI18N
        btCompletaVendedor.setText("(10) COMPLETA DE VENDEDORES");
        btCompletaVendedor.setFont(new Font("Segoe UI Semibold", Font.PLAIN, 16)); // NOI18N
        btCompletaVendedor.setHorizontalAlignment(SwingConstants.LEFT);
        btCompletaVendedor.setPreferredSize(new Dimension(280, 60));
        btCompletaVendedor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btCompletaVendedorActionPerformed(evt);
            }
        });
        centro1.add(btCompletaVendedor);

        btVendas.setBackground(new Color(88, 177, 159));
        btVendas.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btVendas.setForeground(new Color(255, 255, 255));
        btVendas.setIcon(new ImageIcon(getClass().getResource("/icons/vendas.png"))); // NOI18N
        btVendas.setText("(5) VENDAS");
        // Sales and notes buttons use a larger font size than the entity download buttons above
        // them.
        btVendas.setFont(new Font("Segoe UI Semibold", Font.PLAIN, 18)); // NOI18N
        btVendas.setHorizontalAlignment(SwingConstants.LEFT);
        btVendas.setPreferredSize(new Dimension(280, 60));
        btVendas.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btVendasActionPerformed(evt);
            }
        });
        centro1.add(btVendas);

        btNotas.setBackground(new Color(88, 177, 159));
        btNotas.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btNotas.setForeground(new Color(255, 255, 255));
        btNotas.setIcon(new ImageIcon(getClass().getResource("/icons/notas.png"))); // NOI18N
        btNotas.setText("(6) NOTAS FISCAIS");
        btNotas.setFont(new Font("Segoe UI Semibold", Font.PLAIN, 18)); // NOI18N
        btNotas.setHorizontalAlignment(SwingConstants.LEFT);
        btNotas.setPreferredSize(new Dimension(280, 60));
        btNotas.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btNotasActionPerformed(evt);
            }
        });
        centro1.add(btNotas);

        // This button is always added to the grid, even when the constructor later hides it;
        // GridLayout still counts hidden components, so the 2-column arithmetic above holds and
        // the hidden button just leaves an empty cell.
        btScanntech.setBackground(new Color(51, 51, 51));
        btScanntech.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        btScanntech.setForeground(new Color(255, 255, 255));
        btScanntech.setIcon(new ImageIcon(getClass().getResource("/icons/vendas.png"))); // NOI18N
        btScanntech.setText("(7) SCANNTECH");
        btScanntech.setFont(new Font("Segoe UI Semibold", Font.PLAIN, 18)); // NOI18N
        btScanntech.setHorizontalAlignment(SwingConstants.LEFT);
        btScanntech.setPreferredSize(new Dimension(280, 60));
        btScanntech.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btScanntechActionPerformed(evt);
            }
        });
        centro1.add(btScanntech);

        principal1.add(centro1, BorderLayout.CENTER);

        // The footer is a centered FlowLayout with 15 px horizontal and 5 px vertical gaps,
        // holding only the close link.
        rodape1.setBackground(new Color(255, 255, 255));
        rodape1.setPreferredSize(new Dimension(470, 75));
        rodape1.setRoundBottomLeft(20);
        rodape1.setRoundBottomRight(20);
        rodape1.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 5));

        botaoLink1.setBackground(new Color(204, 204, 204));
        botaoLink1.setForeground(new Color(131, 149, 167));
        botaoLink1.setText("Fechar janela");
        botaoLink1.setPreferredSize(new Dimension(200, 60));
        // The footer link closes through fecharFormulario, the same path as the ESC key.
        botaoLink1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                botaoLink1ActionPerformed(evt);
            }
        });
        rodape1.add(botaoLink1);

        principal1.add(rodape1, BorderLayout.SOUTH);

        getContentPane().add(principal1, BorderLayout.CENTER);

        // pack() sizes the window from the preferred size set above, 730 by 472.
        pack();
    }


    /**
     * Starts a partial product download only after the user confirms; declining the prompt does
     * nothing.
     */
    private void btParcialProdutosActionPerformed(ActionEvent evt) {

        if (MensagemUtil.confirmacao("Baixar carga parcial de produtos ?")) {
            // A new job object is created for each confirmed click, so the dialog keeps nothing
            // between runs and can start the same job again later.
            SmartNFeProdutoCargaParcial sincronizador = new SmartNFeProdutoCargaParcial();
            sincronizador.execute();
        }
    }

    /**
     * Footer link handler; delegates to fecharFormulario so the static instance is cleared before
     * disposal.
     */
    private void botaoLink1ActionPerformed(ActionEvent evt) {
        fecharFormulario();
    }

    /**
     * Same confirm-then-execute pattern as the partial product download, using the complete
     * product job.
     */
    private void btCompletaProdutosActionPerformed(ActionEvent evt) {
        if (MensagemUtil.confirmacao("Baixar carga completa de produtos ?")) {
            SmartNFeProdutoCargaCompleta sincronizador = new SmartNFeProdutoCargaCompleta();
            sincronizador.execute();
        }
    }

    /**
     * Starts a partial client download after confirmation.
     */
    private void btParcialClientesActionPerformed(ActionEvent evt) {
        if (MensagemUtil.confirmacao("Baixar carga parcial de clientes ?")) {
            SmartNFeClienteCargaParcial sincronizador = new SmartNFeClienteCargaParcial();
            sincronizador.execute();
        }
    }

    /**
     * Starts a complete client download after confirmation.
     */
    private void btCompletaClientesActionPerformed(ActionEvent evt) {
        if (MensagemUtil.confirmacao("Baixar carga completa de clientes ?")) {
            SmartNFeClienteCargaCompleta sincronizador = new SmartNFeClienteCargaCompleta();
            sincronizador.execute();
        }
    }

    /**
     * Unlike the download buttons, this one sends pending sales outward; the prompt text is the
     * only thing in this dialog that tells the user the direction.
     */
    private void btVendasActionPerformed(ActionEvent evt) {
        if (MensagemUtil.confirmacao("Enviar carga de vendas pendentes ?")) {
            SmartNFeEnviaCargaVendas sincronizador = new SmartNFeEnviaCargaVendas();
            sincronizador.execute();
        }
    }

    /**
     * Sends pending notas fiscais after confirmation, using the same pattern as the sales upload.
     */
    private void btNotasActionPerformed(ActionEvent evt) {
        if (MensagemUtil.confirmacao("Enviar carga de notas pendentes ?")) {
            SmartNFeEnviaCargaNFe sincronizador = new SmartNFeEnviaCargaNFe();
            sincronizador.execute();
        }
    }

    /**
     * Complete user download; its job class is named CargaTotal, while the product and client
     * complete jobs are named CargaCompleta.
     */
    private void btCompletaUsuarioActionPerformed(ActionEvent evt) {
        if (MensagemUtil.confirmacao("Baixar carga completa de usuários ?")) {
            SmartNFeUsuarioCargaTotal sincronizador = new SmartNFeUsuarioCargaTotal();
            sincronizador.execute();
        }
    }

    /**
     * Starts a partial user download after confirmation.
     */
    private void btParcialUsuarioActionPerformed(ActionEvent evt) {
        if (MensagemUtil.confirmacao("Baixar carga parcial de usuários ?")) {
            SmartNFeUsuarioCargaParcial sincronizador = new SmartNFeUsuarioCargaParcial();
            sincronizador.execute();
        }
    }

    /**
     * Starts a partial seller download after confirmation.
     */
    private void btParcialVendedorActionPerformed(ActionEvent evt) {
        if (MensagemUtil.confirmacao("Baixar carga parcial de vendedores ?")) {
            SmartNFeVendedorCargaParcial sincronizador = new SmartNFeVendedorCargaParcial();
            sincronizador.execute();
        }
    }

    /**
     * Complete seller download, also through a CargaTotal job class.
     */
    private void btCompletaVendedorActionPerformed(ActionEvent evt) {
        if (MensagemUtil.confirmacao("Baixar carga completa de vendedores ?")) {
            SmartNFeVendedorCargaTotal sincronizador = new SmartNFeVendedorCargaTotal();
            sincronizador.execute();
        }
    }

    /**
     * Reachable only when the button was made visible from the company configuration flag in the
     * constructor; it downloads Scanntech promotions after confirmation.
     */
    private void btScanntechActionPerformed(ActionEvent evt) {
        if (MensagemUtil.confirmacao("Baixar carga de promoções da Scanntech ?")) {
            SmartNFeScanntechCargaPromocoes sincronizador = new SmartNFeScanntechCargaPromocoes();
            sincronizador.execute();
        }
    }

    /**
     * Lazily builds the dialog on first call and returns the cached one afterwards; after
     * fecharFormulario has run, the field is null again and a new dialog, with a freshly read
     * Scanntech flag, is created.
     */
    public static FormSincronizarAPI getInstancia() {
        if (formConfiguraPDV == null) {
            formConfiguraPDV = new FormSincronizarAPI();
        }
        return formConfiguraPDV;
    }


}
