/*
 * Asks SEFAZ for the current situation of one NFC-e by its key and brings the local note in line
 * with the answer. Authorized and cancelled answers go through AtualizaNFe. A 562 answer first
 * replaces the note's key from the message text. persistir saves only when the note's state
 * changed. Each outcome and each failure ends in a message to the operator, and failures are also
 * recorded through ErroERPUtil.
 */
package com.galrinia.servico.nfe.consulta;

import br.com.swconsultoria.nfe.Nfe;
import br.com.swconsultoria.nfe.dom.ConfiguracoesNfe;
import br.com.swconsultoria.nfe.dom.enuns.DocumentoEnum;
import br.com.swconsultoria.nfe.dom.enuns.StatusEnum;
import br.com.swconsultoria.nfe.schema_4.consSitNFe.TRetConsSitNFe;

import com.galrinia.enuns.EstadoNFe;
import com.galrinia.modelo.NFe;
import com.galrinia.repositorio.NFeRepository;
import com.galrinia.servico.nfe.config.ConfigNFCe;
import com.galrinia.servico.nfe.database.AtualizaNFe;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.erro.ErroERPUtil;

public class NFCeConsultar {

    public static void consultar(NFe nota) {

        try {

            // Settings are rebuilt on each query, so changes to the NFC-e settings apply to the
            // next query.
            ConfiguracoesNfe config = ConfigNFCe.certPadrao();

            String chave  = nota.getChave();
            // Captured before any update so that persistir can compare the state before and after.
            EstadoNFe estadoNFe = nota.getEstado();

            TRetConsSitNFe retorno = Nfe.consultaXml(config, chave, DocumentoEnum.NFCE);

            if (retorno != null && retorno.getCStat().equals(StatusEnum.AUTORIZADO.getCodigo()) ||
                    retorno.getCStat().equals(StatusEnum.AUTORIZADO_FORA_PRAZO.getCodigo())) {

                AtualizaNFe.atualizar(retorno, nota);

                persistir(nota, estadoNFe);
                MensagemUtil.mensagemGrande("NFC-e Autorizada...");

            } else if (retorno != null && retorno.getCStat().equals(StatusEnum.CANCELADO.getCodigo()) ||
                    retorno.getCStat().equals(StatusEnum.CANCELADO_FORA_PRAZO.getCodigo())) {

                AtualizaNFe.atualizarCancelada(retorno, nota);

                persistir(nota, estadoNFe);
                MensagemUtil.mensagemGrande("NFC-e Cancelada...");

            } else if (retorno != null && retorno.getCStat().equals("562")) {

                // Every '[' and ']' is removed from the motive text and the rest becomes the key,
                // so a motive of "[ABC]" gives the key "ABC".
                nota.setChave(retorno.getXMotivo().replace("[", "").replace("]", ""));

                AtualizaNFe.atualizar(retorno, nota);
                persistir(nota, estadoNFe);
                MensagemUtil.mensagemGrande("NFC-e atualizada...");

            } else {

                MensagemUtil.mensagemGrande(retorno.getXMotivo());

            }

            System.out.println();
            System.out.println("# Status: " + retorno.getCStat() + " - " + retorno.getXMotivo());

        } catch (Exception e) {

            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);

            // Messages that point to transport trouble, or that name one of the listed SEFAZ
            // hosts, get a single wait-and-retry message instead of the raw text.
            if (e.getMessage().contains("Transport error: 403 Error: Forbidden") ||
                e.getMessage().contains("No route to host: connect") ||
                e.getMessage().contains("timed out") ||
                e.getMessage().contains("Connection or outbound has closed") ||
                e.getMessage().contains("Connection has been shutdown") ||
                e.getMessage().contains("Forbidden") ||
                e.getMessage().contains("nfce.svrs.rs.gov.br") ||
                e.getMessage().contains("nfe.svrs.rs.gov.br") ||
                e.getMessage().contains("nfce-homologacao.svrs.rs.gov.br") ||
                e.getMessage().contains("nfe-homologacao.svrs.rs.gov.br") ||
                e.getMessage().contains("hom.nfe.fazenda.gov.br") ||
                e.getMessage().contains("www1.nfe.fazenda.gov.br")) {
                MensagemUtil.mensagemGrande("Não foi possível estabelecer comunicação com ambiente DFe da Sefaz, aguarde alguns minutos!");
            } else {
                MensagemUtil.mensagemGrande(e.getMessage());
            }

        }

    }

    /**
     * Saves only on a state change. A note already AUTORIZADA that is consulted again and found
     * authorized is not written again.
     */
    private static void persistir(NFe nota, EstadoNFe estadoNFe) {

        if(!estadoNFe.equals(nota.getEstado())){
            NFeRepository repository = new NFeRepository();
            repository.salvar(nota);
        }

    }

}
