/*
 * Finds the latest sale of the current cash register and reprints it on a `SwingWorker` background
 * thread. The stored NFC-e is reprinted when the sale's last NFC-e number matches a saved NFe.
 * Otherwise the plain receipt is printed, flagged as an exchange when any payment type is a return
 * payment. The given component is disabled while the work runs. `done` re-enables it and moves
 * focus to the other component.
 */
package com.galrinia.servico.venda;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.NFe;
import com.galrinia.modelo.Venda;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.repositorio.VendaRepository;
import com.galrinia.servico.nfe.impressao.NFeReimpressao;
import com.galrinia.util.notification.NotifyManager;

import java.awt.Window;
import java.util.Optional;

import javax.swing.JComponent;
import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reimprime o ultimo cupom emitido
 *
 */
public class VendaReimprimirUltimoCupom {

	private static final Logger log = LoggerFactory.getLogger(VendaReimprimirUltimoCupom.class);

	private static final VendaRepository repository = new VendaRepository();

	private static final NFeRepository nFeRepository = new NFeRepository();

	public static void reimprimir(JComponent componente, JComponent componenteFoco, Window tela) {

		Optional<Venda> venda = repository.findLastByCaixa(FormPrincipal.CAIXA);
		// When the cash register has no sale, nothing is printed and the components are not
		// touched.
		venda.ifPresent(value -> processar(value, componente, componenteFoco, tela));

	}

	private static void processar(Venda venda, JComponent componente, JComponent componenteFoco, Window tela) {

		var workerReimpressao = new SwingWorker<Void, Void>() {

			@Override
			protected Void doInBackground() {

				try {
					componente.setEnabled(false);
					NotifyManager.sucesso(tela, "Reimprimindo cupom...");

					// `troca` is true when at least one payment type is marked as a sale-return
					// payment. It is passed only to the plain receipt path.
					boolean troca = venda.getVendaPagamentoList().stream()
							.anyMatch(vp -> vp.getTipoPagamento().getPagamentoVendaDevolucao());

					if (venda.getUltimaNFCeEmitida() != null) {

						var nfeGravada = nFeRepository.findOneByNumero(venda.getUltimaNFCeEmitida());

						// A sale that has an NFC-e number with no matching saved NFe falls back to
						// the plain receipt, just like a sale that has no NFC-e at all.
						if (nfeGravada.isPresent()) {

							NFe nota = nfeGravada.get();

							log.info("Reimprimindo NFCe: " + nota.getNNF());
							NFeReimpressao.reimprimir(nota);

						} else {

							log.info("Reimprimindo cupom: " + venda.getNumeroVenda());
							VendaImprimirComprovante.imprimir(venda, troca);

						}

					} else {

						log.info("Reimprimindo cupom: " + venda.getNumeroVenda());
						VendaImprimirComprovante.imprimir(venda, troca);

					}

				} catch (Exception e) {
					log.error("Erro ao reimprimir cupom", e);
				}

				return null;
			}

			@Override
			protected void done() {
				componente.setEnabled(true);
				componenteFoco.grabFocus();
			}

		};

		workerReimpressao.execute();

	}

}
