/*
 * Voids a single NFC-e number with the tax service from a desktop screen, showing progress in the
 * shared FormRotina window. The request is built from the NFe's emitter CNPJ, series and number,
 * turned into XML and written to disk before it is sent. The reply is validated and, when its
 * status is "102", the NFe is marked as voided, saved through NFeRepository and its returned XML
 * written; if the company setting asks for it, the linked sale is then cancelled. Any exception
 * closes the window, is recorded through ErroERPUtil and shown as a warning notification.
 */
package com.galrinia.servico.nfe.inutilizar;

import br.com.swconsultoria.nfe.Nfe;
import br.com.swconsultoria.nfe.dom.ConfiguracoesNfe;
import br.com.swconsultoria.nfe.dom.enuns.DocumentoEnum;
import br.com.swconsultoria.nfe.schema_4.inutNFe.TInutNFe;
import br.com.swconsultoria.nfe.schema_4.inutNFe.TRetInutNFe;
import br.com.swconsultoria.nfe.util.InutilizacaoUtil;
import br.com.swconsultoria.nfe.util.RetornoUtil;
import br.com.swconsultoria.nfe.util.XmlNfeUtil;

import com.galrinia.enuns.EstadoNFe;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.modelo.NFe;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.servico.nfe.config.ConfigNFCe;
import com.galrinia.servico.nfe.xml.GravarXMLInutilizacaoNFCe;
import com.galrinia.servico.venda.CancelarVenda;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.erro.ErroERPUtil;
import com.galrinia.util.notification.NotifyManager;

import java.time.LocalDateTime;
import java.time.ZoneId;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NFeInutilizar {

    private static final Logger log = LoggerFactory.getLogger(NFeInutilizar.class);

    public static void inutilizar(NFe nfe) {

        // A new repository is made on each call, and it is only used on the status "102" path.
        NFeRepository repository = new NFeRepository();
        FormRotina rotina = FormRotina.getInstancia();

        ConfiguracoesNfe config;
        try {
            // carrega o certificado
            config = ConfigNFCe.certPadrao();
            String cnpj = nfe.getEmit_CNPJ();
            // Start and end are both the NFe's own number, so the request covers exactly one
            // number: number 123 gives the range 123 to 123.
            int numeroInicialInu = nfe.getNNF();
            int numeroFinalInu = nfe.getNNF();
            // The timestamp uses the zone set in the global NF-e configuration, and this same
            // value is later stored as the voiding date.
            LocalDateTime dataInutilizacao = LocalDateTime.now(ZoneId.of(FormPrincipal.CONFIGURACAO_NFE.getZoneIdData()));
            int serie = nfe.getSerie();

            TInutNFe inutNFe = InutilizacaoUtil.montaInutilizacao(DocumentoEnum.NFCE, cnpj, serie, numeroInicialInu,
                    numeroFinalInu, "FORA DA SEQUENCIA POR PROBLEMAS TECNICO", dataInutilizacao, config);

            String eventoInutEnvio = XmlNfeUtil.objectToXml(inutNFe);
            nfe.setXmlInutilizacao(eventoInutEnvio);
            // The request XML is set on the entity and written with the flag true before the send,
            // so a copy of the request exists on disk even when the call fails.
            GravarXMLInutilizacaoNFCe.gravar(nfe, true);

            // The document type is fixed to NFC-e here, whatever the NFe's model is. An exception
            // from the send or the validation below goes straight to the catch block, where
            // nothing is saved to the repository.
            TRetInutNFe retorno = Nfe.inutilizacao(config,inutNFe, DocumentoEnum.NFCE, true);
            //Valida

            RetornoUtil.validaInutilizacao(retorno);

            log.info("# Status: " + retorno.getInfInut().getCStat() + " - " + retorno.getInfInut().getXMotivo());
            log.info("# Protocolo: " + retorno.getInfInut().getNProt());

            //Cria Proc Evento de Inutilizacao
            String proc = InutilizacaoUtil.criaProcInutilizacao(config,inutNFe,retorno);
            log.info("# ProcInutilizacao : " + proc);

            rotina.exibir("Retorno da inutilização da NFe");

            if (retorno != null) {
                // Only status "102" marks the NFe as voided; any other status is shown to the user
                // and the repository is left untouched.
                if (retorno.getInfInut().getCStat().equals("102")) {

                    String eventoInutRet = InutilizacaoUtil.criaProcInutilizacao(config,inutNFe,retorno);
                    nfe.setXmlInutilizacaoRetorno(eventoInutRet);
                    nfe.setInutilizada(true);
                    nfe.setDataInutilizacao(dataInutilizacao);
                    // Protocol, date, flag and state are all set before the single save, so the
                    // stored row gets them together.
                    nfe.setEstado(EstadoNFe.INUTILIZADA);
                    nfe.setProtocoloInutilizacao(retorno.getInfInut().getNProt());
                    repository.salvar(nfe);
                    log.info("# ProcEvento : " + eventoInutRet);
                    // The second write passes false and runs after the save, storing the returned
                    // proc XML.
                    GravarXMLInutilizacaoNFCe.gravar(nfe, false);

                    rotina.exibir("Recibo da inutulização NFe");
                    rotina.exibir("Trabalhando NFe para armazenamento.");
                    rotina.exibir("Finalizando NFe");
                    // The progress window is closed before the success notification appears.
                    rotina.fechar();

                    NotifyManager.sucesso(retorno.getInfInut().getXMotivo());

                    // The sale is cancelled only when the NFe has one and the company setting is
                    // on, and only after the NFe has already been saved as voided.
                    if (nfe.getVenda() != null && FormPrincipal.EMPRESA_CONFIGURACAO.getNfceInutilizadaCancelarVenda()) {
                        CancelarVenda cancelarVenda = new CancelarVenda();
                        cancelarVenda.cancelar(nfe.getVenda());
                    }

                } else {
                    // tratar retornos de insucessos
                    rotina.exibir("");
                    rotina.exibir("Código do erro " + retorno.getInfInut().getCStat() + "\n" + retorno.getInfInut().getXMotivo());
                    rotina.fechar();
                    MensagemUtil.mensagemGrande(retorno.getInfInut().getXMotivo(), "Erro ao inultilizar DF-e\n" + retorno.getInfInut().getXMotivo(), 0);
                }
            }
        } catch (Exception e) {
            // The window is closed first, so a failure at any step, including certificate loading,
            // does not leave it open.
            rotina.fechar();
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
            NotifyManager.aviso(e.getMessage());
        }
    }

}
