package com.galrinia.formulario.venda.pdv.mercado;
import com.galrinia.enuns.EstadoVenda;
import com.galrinia.enuns.TipoLiberacao;
import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.componente.SJTextFieldPlaceholder;
import com.galrinia.formulario.componente.tabela.SJTable;
import com.galrinia.formulario.financeiro.FormCaixa;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.formulario.venda.cliente.FormeIdentificarCliente;
import com.galrinia.formulario.venda.pdv.gourmet.pesquisa.FormPesquisarOrcamento;
import com.galrinia.interfaces.PesquisaCliente;
import com.galrinia.interfaces.PesquisaProduto;
import com.galrinia.interfaces.PesquisaVenda;
import com.galrinia.interfaces.TelaDeVendas;
import com.galrinia.modelo.Produto;
import com.galrinia.modelo.Venda;
import com.galrinia.modelo.VendaProduto;
import com.galrinia.repositorio.VendaCaixaAndamentoRepository;
import com.galrinia.repositorio.VendaRepository;
import com.galrinia.servico.sistema.LogLiberacaoService;
import com.galrinia.servico.venda.CapturaPesoBalancaGourmet;
import com.galrinia.servico.venda.VendaBuscarProdutoGourmet;
import com.galrinia.servico.venda.VendaCaixaAndamentoUtil;
import com.galrinia.servico.venda.VendaInformarPagamento;
import com.galrinia.servico.venda.VendaValidaLancamentoPdv;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.ChamarDialog;
import com.galrinia.util.FormatterUtil;
import com.galrinia.util.InserirImagemJLabel;
import com.galrinia.util.ManipularFile;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.PathAplicacao;
import com.galrinia.util.TocaAudio;
import com.galrinia.util.VerificaArquivo;
import com.galrinia.util.notification.NotifyManager;
import java.awt.CardLayout;
import java.io.File;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CancellationException;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FrenteDeCaixaPDV extends JDialog implements PesquisaProduto, PesquisaCliente, PesquisaVenda, TelaDeVendas {

	private static final Logger log = LoggerFactory.getLogger(FrenteDeCaixaPDV.class);
	private VendaCaixaAndamentoRepository vendaCaixaAndamentoRepository;
	private static FrenteDeCaixaPDV formFrenteDeCaixaPDV;
	private SwingWorker worker;
	private FormRotina rotina;
	private VendaRepository vendaRepository;
	private TocaAudio tocaAudio = new TocaAudio();
	
	private JDialog janela;
	public Venda vendaOperacao;
	private CardLayout clSidebarVenda;

	public static JLabel txtNomeCliente;
	public static JTextArea txtObservacao;

	private DefaultTableModel table;
	private JPanel jPanelTableProducts;

	private SJTextFieldPlaceholder txtCodigo;
	private JLabel txtDescricao;
	private JLabel txtLogoMarca;
	public com.galrinia.formulario.componente.textfield.SJTextFieldPlaceholder txtQuantidade;
	public static JLabel txtValorTotal;

	public void limparTelaPosVenda() {
		
		txtValorTotal.setText("R$ 0,00");
		vendaOperacao = null;
		txtNomeCliente.setText("CONSUMIDOR");
		clSidebarVenda.show(jPanelTableProducts, "iniciar");
		txtQuantidade.setText("1,00");
		// The NFC-e customer fields are static and shared, so they must be cleared here or the
		// next venda would inherit the previous customer.
		FormPrincipal.CLIENTE_NFCE_RAZAO_SOCIAL = "";
		FormPrincipal.CLIENTE_NFCE_CPF_CNPJ = "";
		focoPesquisar();
	}

	//Verifica se existe logo personalizada para a tela do pdv
	//o tamanho usado é o do componente, limitado a 400x300 quando ele passa de 600x400
	private void verificaLogoMarcaPersonalizada() {
        int width = txtLogoMarca.getSize().width;
        int height = txtLogoMarca.getSize().height;
        
        // Sizes over 600 wide or 400 tall are capped to 400x300; a zero size, as before layout,
        // falls back to 300x200.
        if(width > 600) width = 400;
        if(height > 400) height = 300;
        
		if(FormPrincipal.EMPRESA.getLogoMarcaPDV() != null) {
    		InserirImagemJLabel.setarImagem(FormPrincipal.EMPRESA.getLogoMarcaPDV(), txtLogoMarca, height > 0 ? height : 200, width > 0 ? width : 300);
		}else {
	
	        //carregando logo_pdv.png se existir na aplicação
			if(VerificaArquivo.arquivoExiste(PathAplicacao.path() + File.separator + "logo_pdv.png")) {
	
				txtLogoMarca.setIcon(ManipularFile.redimencionaImagem(new File(PathAplicacao.path() + File.separator + "logo_pdv.png"), height > 0 ? height : 200, width > 0 ? width : 300));
				
			}else {
				//carregando icone padrão
				txtLogoMarca.setIcon(new ImageIcon(getClass().getResource("/imagens/carrinho.png")));
			}
		}

	}

	private void cancelarVenda() {

		if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getVendaCancelar()) {
			if (MensagemUtil.confirmacao("CANCELAR OPERAÇÃO ?")) {
				limparTela();
			}
		} else {
			ChamarDialog.permissao();
			// The permission check is repeated for the user who authorised the action, and the
			// liberação is logged before the confirmation is asked, even if the operator then
			// declines.
			if (FormPrincipal.USUARIO_PERMISSAO.getGrupo().getVendaCancelar()) {
				LogLiberacaoService.registrar(TipoLiberacao.CANCELAR_VENDA, FormPrincipal.USUARIO_PERMISSAO);
				if (MensagemUtil.confirmacao("CANCELAR OPERAÇÃO ?")) {
					limparTela();
				}
			}
		}
	}

	public void salvarVendaComMesaComanda() {
		vendaOperacao.totalizaItens();

		vendaRepository.salvar(vendaOperacao);
		limparTela();
	}

	private void buscarProdutoAvulso() {

		if (vendaOperacao == null) {
			abreVenda();
		}
		if (VendaValidaLancamentoPdv.validar(vendaOperacao)) {

			VendaProduto registro = VendaBuscarProdutoGourmet.buscarAvulsa(this, vendaOperacao);

			if (registro != null) {

				exibirItemLancado(registro);
			}
		} else {
			NotifyManager.aviso(FrenteDeCaixaPDV.getInstancia(), "Operação sincronizada, não permite que seja lançado novos itens..");
		}
	}

	@Override
	public void setarOrcamento(Venda venda) {
		// Necessario limpar a tela antes de setar uma nova venda
		limparTela();

		vendaOperacao = venda;

		// Each stored product is added as one table row holding the VendaProduto itself; the total
		// and description end up reflecting the last item loaded.
		vendaOperacao.getProdutos().forEach(vp -> {
			table.addRow(new Object[] { vp });
			tbItensLancados.descerAteUltimaLinha();
			informarTotalVenda();
			txtDescricao.setText(vp.getDescricao());
		});
		if (vendaOperacao.getCliente() != null) {
			setarDadosDoCliente(vendaOperacao.getCliente());
		} else {
			//sem cliente cadastrado, apenas exibe o nome informado na venda
			if (!"CONSUMIDOR FINAL".equalsIgnoreCase(vendaOperacao.getNomeCliente()) || "CONSUMIDOR".equalsIgnoreCase(vendaOperacao.getNomeCliente())) {
				txtNomeCliente.setText(vendaOperacao.getNomeCliente());
				FormPrincipal.CLIENTE_NFCE_RAZAO_SOCIAL = vendaOperacao.getNomeCliente();
			}
		}

		txtObservacao.setText(vendaOperacao.getObservacao());

		clSidebarVenda.show(jPanelTableProducts, "iniciar");
		resetarQuantidade();
		informarTotalVenda();
		focoPesquisar();
	}

	private void chamarVendasAndamento() {
		// permissao de inserir venda em andamento
		if (FormPrincipal.EMPRESA_CONFIGURACAO.getPermitirOrcamentoLocal()) {
			janela = FormPesquisarOrcamento.getInstancia();
			FormPesquisarOrcamento.getInstancia().informarTela(this);
			ChamarDialog.chamar(janela);
		} else {
			NotifyManager.aviso(this, "Operação não permitida nesse terminal, foi notificado o supervisor!");
		}
	}


	public void informarPagamento() {
		if (vendaOperacao != null) {
			// Existing payments are removed first so that calling this again starts the payment
			// step from a clean list.
			FormPrincipal.tipoDocumento = 1;
			vendaOperacao.removerPagamentos();
			
			vendaOperacao.setObservacao(txtObservacao.getText().trim().toUpperCase());
			
			vendaOperacao.setModoDeliver(false);
			vendaOperacao.setCaixa(FormPrincipal.CAIXA);
			vendaOperacao.criarClienteDaVenda();
			// The venda is marked FECHADA and dated now before the payment screen opens, so the
			// close time is the moment payment starts.
			vendaOperacao.setEstadoVenda(EstadoVenda.FECHADA);
			vendaOperacao.setCaixa(FormPrincipal.CAIXA);
			vendaOperacao.setDataVenda(new Date());

			VendaInformarPagamento.informar(vendaOperacao, this);
		}
	}

	private void diminuirQuantidade() {
		// Decrementing never goes below 1: "1,00" minus one is 0, which is replaced by 1,00;
		// "3,50" becomes "2,50".
		BigDecimal qtdeAntegorio = CampoUtil.DF2Exatado(txtQuantidade.getText().trim());
		BigDecimal qtde = BigDecimal.ZERO;

		qtde = qtdeAntegorio.subtract(BigDecimal.ONE);

		if (qtde.compareTo(BigDecimal.ZERO) <= 0) {
			txtQuantidade.setText(FormatterUtil.currency(BigDecimal.ONE, FormatterUtil.DF2));
		} else {
			txtQuantidade.setText(FormatterUtil.currency(qtde, FormatterUtil.DF2));
		}

		focoPesquisar();

	}

	private void aumentarQuantidade() {
		CampoUtil.DF2Exatado(txtQuantidade.getText().trim());

		BigDecimal qtde = BigDecimal.ZERO;

		qtde = CampoUtil.DF2Exatado(txtQuantidade.getText().trim()).add(BigDecimal.ONE);

		// Adding one to a negative entry such as "-2,00" gives -1, which is reset to 1,00, so the
		// field never shows zero or less after this step.
		if (qtde.compareTo(BigDecimal.ZERO) <= 0) {
			txtQuantidade.setText(FormatterUtil.currency(BigDecimal.ONE, FormatterUtil.DF2));
		} else {
			txtQuantidade.setText(FormatterUtil.currency(qtde, FormatterUtil.DF2));
		}
	}

	public void chamarIdentificadorDaVenda() {
		// A venda is opened on demand so a customer can be identified before any item is launched.
		if (vendaOperacao == null) {
			abreVenda();
		}
		
		if(vendaOperacao.getCliente() != null) {
			
			if(MensagemUtil.confirmacao("Existe um cliente na venda, deseja remover e identificar o cliente ?")) {
				
				removerCliente();
				chamarTelaBuscarIdentificarCliente();
			}
			
		}else {
			chamarTelaBuscarIdentificarCliente();
		}
		
		txtCodigo.grabFocus();
		txtCodigo.selectAll();
	}
	
	private void chamarTelaBuscarIdentificarCliente() {
		
		
		janela = FormeIdentificarCliente.getInstancia();
		FormeIdentificarCliente.getInstancia().venda = vendaOperacao;
		ChamarDialog.chamar(janela, rotina);

		// The identification dialog runs before this check, so a customer only appears here if the
		// dialog filled clienteVenda; blank name or document fields leave the previous NFC-e
		// values in place.
		if(vendaOperacao.getClienteVenda() != null) {
			
			if(StringUtils.isNotBlank(vendaOperacao.getClienteVenda().getNome())) {
				FormPrincipal.CLIENTE_NFCE_RAZAO_SOCIAL = vendaOperacao.getClienteVenda().getNome();
				txtNomeCliente.setText(FormPrincipal.CLIENTE_NFCE_RAZAO_SOCIAL);
			}
			if(StringUtils.isNotBlank(vendaOperacao.getClienteVenda().getCpfCnpj())) {
				FormPrincipal.CLIENTE_NFCE_CPF_CNPJ = vendaOperacao.getClienteVenda().getCpfCnpj();
			}
			vendaOperacao.setIdentificadoNFCe(true);
			jlRemoverCliente.setVisible(true);
		}
	}

	private void testarBalanca() {

		// A still-running earlier worker is cancelled first so two scale tests never run at the
		// same time.
		validarWorker();
		worker = new SwingWorker<Void, Void>() {

			@Override
			protected Void doInBackground() {

				try {
					validarRotina();
					rotina.exibir("Testando balança...");

					BigDecimal pesoDoItem = CapturaPesoBalancaGourmet.testar();

					// A negative reading is reported as an error; zero and positive readings count
					// as successful communication.
					if (pesoDoItem.compareTo(BigDecimal.ZERO) < 0) {
						tocaAudio.error();
						MensagemUtil.mensagemGrande("Peso negativo!");
					} else {
						tocaAudio.ok();
						MensagemUtil.mensagemGrande("Comunição positiva com a balança ( Peso " + CampoUtil.converteBigDecimal3StringOriginal(pesoDoItem) + " )");
					}

				} catch (Exception e) {
					tocaAudio.error();
					log.error("Erro ao testar balança: " + e.getMessage());
				}

				return null;
			}

			@Override
			protected void done() {
				try {
					// The routine window is closed both here and in finally, so it closes even if
					// get() throws.
					fecharRotina();
					get();
				} catch (CancellationException ex) {
					log.info("processo finalizado !");
				} catch (Exception ex) {
					NotifyManager.aviso(formFrenteDeCaixaPDV, "Problemas na execução " + ex.getMessage());
				} finally {
					fecharRotina();
				}
			}
		};
		worker.execute();

	}
	
	private void chamarCaixa() {

		// Users in a vendedor group are refused before any caixa permission is checked, even if
		// they also hold the caixa permission.
		if (!FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getVendedor()) {

			if (FormPrincipal.USUARIO_AUTENTICADO.getGrupo().getCaixaFecharCaixar()) {
				abrirTelaDoCaixa();
			} else {

				ChamarDialog.permissao();
				if (FormPrincipal.USUARIO_PERMISSAO.getGrupo().getCaixaFecharCaixar()) {
					// registra a liberação concedida pelo usuário com permissão
					LogLiberacaoService.registrar(TipoLiberacao.TELA_FINANCEIRO, FormPrincipal.USUARIO_PERMISSAO);

					// The authorising user is cleared right after logging so the granted
					// permission does not carry over to later actions.
					FormPrincipal.USUARIO_PERMISSAO = null;

					abrirTelaDoCaixa();
				}else {
					MensagemUtil.mensagemUsuarioAutenticadoSemPermissao();
				}
			}

		} else {
			MensagemUtil.mensagemGrande("Você é um vendendor, não pode acessar caixa!");
		}

	}

	private void abrirTelaDoCaixa() {
		janela = FormCaixa.getInstancia();
		FormCaixa.getInstancia().caixaPdv = true;
		FormCaixa.getInstancia().informarTela(this);
		FormCaixa.getInstancia().setarCaixa(FormPrincipal.CAIXA, false);
		ChamarDialog.chamar(janela, rotina);

		txtCodigo.grabFocus();
		txtCodigo.selectAll();
	}
	
	private void pausarVenda() {
		
		// The same action both resumes and pauses: with no open venda and a non-empty queue it
		// restores the oldest paused venda (index 0, first in, first out); otherwise it queues the
		// current one.
		if (vendaOperacao == null && !FormPrincipal.VENDAS_PAUSADAS_PDV.isEmpty()) {
			Venda vendaPausada = FormPrincipal.VENDAS_PAUSADAS_PDV.get(0);

			// setarOrcamento clears the screen before loading, so the paused venda is taken out of
			// the queue only after it has been shown again.
			setarOrcamento(vendaPausada);

			FormPrincipal.VENDAS_PAUSADAS_PDV.remove(0);
		} else {
			// A venda with no products is never queued; only vendas with at least one item can be
			// paused.
			if (vendaOperacao != null && !vendaOperacao.getProdutos().isEmpty()) {
				// Totals are computed before queueing so the paused venda keeps its values while
				// waiting.
				vendaOperacao.totalizaVenda();
				FormPrincipal.VENDAS_PAUSADAS_PDV.add(vendaOperacao);
				focoPesquisar();
				fecharRotina();
				NotifyManager.sucesso(FrenteDeCaixaPDV.getInstancia(), "Venda pausada...");
				limparTela();
			} else {
				fecharRotina();
				NotifyManager.aviso(FrenteDeCaixaPDV.getInstancia(),
						"Não existem itens na venda para aguardar na fila!");
			}
		}
	}

	private void confirmaLancamentoProdutoNaGrade(Produto produto, boolean balanca) {
		
		if (produto.getProdutoPesavel() && balanca) {
			
			validarRotina();
			
			rotina.exibir("Capturando peso da balança....");

			BigDecimal pesoDoItem = CapturaPesoBalancaGourmet.capturarPesoPDV(this, rotina);

			// A zero or negative reading falls back to the typed quantity, which is accepted only
			// when positive and not exactly 1, since 1 is the field's reset value and would not
			// show an intended weight.
			if (pesoDoItem.compareTo(BigDecimal.ZERO) <= 0) {

				// sem peso da balança, aceita a quantidade digitada se for diferente de um e positiva
				BigDecimal quantidadeTela = CampoUtil.DF3Extado(txtQuantidade.getText());

				if (quantidadeTela.compareTo(BigDecimal.ONE) != 0 && quantidadeTela.compareTo(BigDecimal.ZERO) > 0) {
					confirmarLancamentoProduto(produto);
					fecharRotina();
				} else {
					tocaAudio.error();
					
					fecharRotina();
					
					NotifyManager.aviso(this, "Houve um problema ao capturar o peso da balança");
				}

				focoPesquisar();
			} else {
				// A positive reading overwrites the typed quantity before the item is launched, so
				// the scale value wins over what the operator typed.
				txtQuantidade.setText(CampoUtil.converteBigDecimal4String(pesoDoItem));
				fecharRotina();
				confirmarLancamentoProduto(produto);
			}

		} else {
			fecharRotina();
			confirmarLancamentoProduto(produto);
		}

	}

	private void informarItemNaGradeDireto(Produto produto, BigDecimal quantidade) {
		txtQuantidade.setText(CampoUtil.converteBigDecimal4String(quantidade));
		VendaProduto vendaProduto = VendaBuscarProdutoGourmet.buscarItemPerdido(this, vendaOperacao, produto);

		exibirItemPerdido(vendaProduto);
	}

	private void confirmarLancamentoProduto(Produto produto) {

		VendaProduto vendaProduto = VendaBuscarProdutoGourmet.buscar(this, vendaOperacao, produto);

		exibirItemLancado(vendaProduto);
	}

	private void exibirItemLancado(VendaProduto vendaProduto) {
		if (vendaProduto != null) {
			
			// The table card is shown again when the first item of a sale is launched, after the
			// screen may have shown another card.
			if (tbItensLancados.getRowCount() == 0) {
				clSidebarVenda.show(jPanelTableProducts, "iniciar");
			}
			
			table.addRow(new Object[] { vendaProduto });
			tbItensLancados.descerAteUltimaLinha();
			
			//exibe a imagem do item
			exibirImagemDoItem(vendaProduto);

			//toca o som de confirmação
			tocaAudio.ok();
			
			//gravar que foi lançado no caixa em andamento
			VendaCaixaAndamentoUtil.gravar(vendaProduto.getSequenciaCupom(), 
					vendaProduto.getProduto().getCodigo(), 
					vendaProduto.getQuantidade(), vendaCaixaAndamentoRepository);

			//Contar Itens
			contarItens();

			//Informa total da venda
			informarTotalVenda();

			//resetando quantidade para um
			txtQuantidade.setText("1");
			
			// foco volta ao codigo para iniciar uma nova digitação
			focoPesquisar();
			
            txtDescricao.setText(vendaProduto.getDescricao());
		}
	}

	private void exibirItemPerdido(VendaProduto vendaProduto) {

		if (vendaProduto != null) {
			
			if (tbItensLancados.getRowCount() == 0) {
				clSidebarVenda.show(jPanelTableProducts, "iniciar");
			}
			
			table.addRow(new Object[] { vendaProduto });
			// Unlike exibirItemLancado, this path neither scrolls, shows the item image nor plays
			// the confirmation sound.
			VendaCaixaAndamentoUtil.gravar(vendaProduto.getSequenciaCupom(), vendaProduto.getProduto().getCodigo(), vendaProduto.getQuantidade(), vendaCaixaAndamentoRepository);
			
			contarItens();
			//Informa total da venda
			informarTotalVenda();
			
			//resetando quantidade para um
			txtQuantidade.setText("1");
			
			// foco volta ao codigo para iniciar uma nova digitação
			focoPesquisar();
			
            txtDescricao.setText(vendaProduto.getDescricao());
			
		} 
	}

	private void fecharRotina() {
		if (rotina != null) {
			rotina.fechar();
		}
	}

	private void validarRotina() {
		if (rotina == null) {
			// The routine window is fetched lazily and reused for every later message.
			rotina = FormRotina.getInstancia();
		}
		verificarRotina();
	}

	private void verificarRotina() {
		if (rotina != null) {
			rotina.exibir();
		}
	}

	private void validarWorker() {
		if (worker != null && !worker.isDone()) {
			worker.cancel(true);
		}
	}

	private void remover(int linha) {

		VendaProduto item = (VendaProduto) table.getValueAt(linha, 0);

	    log.info("Removendo item: " + item.getProduto().getDescricao());
	    
		if (item.isCombo()) {
			
			log.info("Item é combo: " + item.getProduto().getDescricao());
			
			// An absent map is replaced by an empty one, but get on an empty map returns null, so
			// the forEach still requires the combo uuid to be present.
			Map<String, List<VendaProduto>> itensPorUuid = Optional.ofNullable(vendaOperacao.itensByUUID()).orElse(new HashMap<>());
			
			// Every item sharing the combo uuid is removed together, so picking any part of a
			// combo removes the whole combo from the venda, the table and the in-progress record.
			itensPorUuid.get(item.getUuid_combo()).forEach(vendaProduto -> {
				log.info("Removendo item do combo: " + vendaProduto.getDescricao());
				vendaOperacao.removerProdutoDaVenda(vendaProduto);
				// Rows are removed by position derived from the cupom sequence (sequence 3 removes
				// row index 2), so this relies on table row order matching sequence numbering
				// starting at 1.
				table.removeRow(vendaProduto.getSequenciaCupom().intValue() - 1);
				removerItemCaixaAndamento(vendaProduto);
			});
		}else {
			
			log.info("Item não é combo: " + item.getProduto().getDescricao());
			
			// removendo item da venda
			vendaOperacao.removerProdutoDaVenda(item);
			// removendo item da tabela
			table.removeRow(item.getSequenciaCupom().intValue() - 1);
			// removendo item da fila de registro
			removerItemCaixaAndamento(item);
		}
		
		informarTotalVenda();
		tbItensLancados.descerAteUltimaLinha();
		contarItens();
		txtCodigo.grabFocus();
	}
	
	
	public void validaCodigo() {

		if (VendaValidaLancamentoPdv.validar(vendaOperacao)) {

			if (verificaSeTemLetras()) {

				buscarProdutosPorNome();

			} else {
				
				// The quantity prefix must be split off before the product is looked up, so
				// lancarItem runs before lancarProdutoNaGrade.
				showCard("imagem");
				lancarItem();
				lancarProdutoNaGrade();
			}

		} else {
			NotifyManager.aviso(FrenteDeCaixaPDV.getInstancia(), "Operação sincronizada, não permite que seja lançado novos itens..");
		}
	}

    private void lancarItem() throws NegocioException {
        // Input like "2,5*789" means quantity 2,5 for code 789: the part before the first "*" goes
        // to the quantity field with the comma turned into a dot ("2.5"), and the code field keeps
        // only what follows the "*".
        if (txtCodigo.getText().contains("*")) {
            String codigo = txtCodigo.getText();
            String valor = codigo.substring(0, codigo.indexOf("*"));
            valor = valor.replaceAll(",", ".");
            try {
                txtQuantidade.setText(valor);
            } catch (NumberFormatException e) {
                MensagemUtil.mensagemGrande("Quantidade informada é inválida<br/>Favor validar o valor informado.");
                throw new NegocioException("Quantidade do produto informado é inválida.");
            }
            txtCodigo.setText(pegaCodigoProduto());
        } 
    }

	public boolean verificaSeTemLetras() {
		// Only digits, "*" and "," count as a code; anything else, after spaces are removed and
		// text is uppercased, is treated as a name search. An empty field does not match "+" and
		// is treated as having letters.
		return !(this.txtCodigo.getText().toUpperCase().replaceAll(" ", "").matches("^[0-9*,]+$"));
	}

	private String pegaCodigoProduto() {
		String codigo = this.txtCodigo.getText().toUpperCase().replaceAll(" ", "");
		int posicao = codigo.indexOf("*");
		// With no "*" present indexOf gives -1, so the whole text is kept; with "3*123" the result
		// is "123".
		String codigoValidado = codigo.substring(posicao + 1, codigo.length());
		codigo = null;

		return codigoValidado;
	}


	
	private JLabel jlRemoverCliente;
	private SJTable tbItensLancados;
 

}
