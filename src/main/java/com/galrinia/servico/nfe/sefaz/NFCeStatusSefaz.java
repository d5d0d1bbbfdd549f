/*
 * Queries the SEFAZ NFC-e service status when the company is set to issue NFC-e, and otherwise
 * only shows a disabled-feature message. The request runs in a SwingWorker, so the network call
 * stays off the Swing event thread. The routine window shows progress and then the returned status
 * code and reason. Any failure is recorded through ErroERPUtil. Connection-type failures are then
 * shown as one generic retry-later message instead of the raw text.
 */
package com.galrinia.servico.nfe.sefaz;

import br.com.swconsultoria.nfe.Nfe;
import br.com.swconsultoria.nfe.dom.ConfiguracoesNfe;
import br.com.swconsultoria.nfe.dom.enuns.DocumentoEnum;
import br.com.swconsultoria.nfe.schema_4.consStatServ.TRetConsStatServ;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.servico.nfe.config.ConfigNFCe;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.erro.ErroERPUtil;

import javax.swing.SwingWorker;

public class NFCeStatusSefaz {

    public static void consultar() {
        if (FormPrincipal.EMPRESA.isEmiteNFCe()) {

            final FormRotina rotina = FormRotina.getInstancia();
            // A new worker is built on each call because a SwingWorker runs only once.
            SwingWorker worker = new SwingWorker<Void, Void>() {
                @Override
                protected Void doInBackground() throws Exception {
                    try {
                        rotina.exibir("Consultando servi\u00e7o...");
                        // The configuration is read from ConfigNFCe.certPadrao on every call, so
                        // each query uses the current default certificate setup.
                        ConfiguracoesNfe config = ConfigNFCe.certPadrao();
                        TRetConsStatServ retorno = Nfe.statusServico(config, DocumentoEnum.NFCE);
                        System.out.println();
                        System.out.println("# Status: " + retorno.getCStat() + " - " + retorno.getXMotivo());
                        String ret = "# Status: " + retorno.getCStat() + " - " + retorno.getXMotivo();
                        MensagemUtil.mensagemGrande(rotina, ret);
                    } catch (Exception e) {
                        ErroERPUtil erroERPUtil = new ErroERPUtil();
                        // The error is recorded before any message is shown, whichever branch
                        // follows.
                        erroERPUtil.gravar(e);
                        // Falhas de conexao com a Sefaz recebem uma mensagem generica
                        if (e.getMessage().contains("Transport error: 403 Error: Forbidden")
                                || e.getMessage().contains("No route to host: connect")
                                || e.getMessage().contains("timed out") || e.getMessage().contains("Connection or outbound has closed")
                                || e.getMessage().contains("Connection has been shutdown") || e.getMessage().contains("Forbidden")
                                || e.getMessage().contains("nfce.svrs.rs.gov.br") || e.getMessage().contains("nfe.svrs.rs.gov.br")
                                || e.getMessage().contains("nfce-homologacao.svrs.rs.gov.br") || e.getMessage().contains("nfe-homologacao.svrs.rs.gov.br")
                                || e.getMessage().contains("hom.nfe.fazenda.gov.br") || e.getMessage().contains("www1.nfe.fazenda.gov.br")) {
                            MensagemUtil.mensagemGrande("N\u00e3o foi poss\u00edvel estabelecer comunica\u00e7\u00e3o com ambiente DFe da Sefaz, aguarde alguns minutos!");
                        } else {
                            // Errors that match none of the connection texts show their own
                            // message.
                            MensagemUtil.mensagemGrande(e.getMessage());
                        }
                    }
                    return null;
                }

            };
            // Returns at once; the dialog appears when the background query ends.
            worker.execute();
        } else {
            MensagemUtil.mensagemGrande("Sistema desabilitada emiss\u00e3o de NFC-e");
        }
    }
}
