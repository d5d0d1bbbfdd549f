/*
 * Part of the SEFAZ stand-in (ServidorSefaz): the work of the NF-e/NFC-e 4.00 web services the program
 * calls through java-nfe, from the request it is sent and what it recorded before: authorization of a
 * batch of signed notes (at once, or by receipt), the receipt query, the protocol query, the service
 * status, the voiding of a number range and the cancel event. It keeps in memory the notes it
 * authorized, their cancels and the voided ranges, and answers with SEFAZ's status codes and reasons
 * (written without accents, as SEFAZ servers answer them).
 * Requests are read and answers written with java-nfe's layout classes.
 */
package servidor.sefaz;

import br.com.swconsultoria.nfe.schema.envEventoCancNFe.TEnvEvento;
import br.com.swconsultoria.nfe.schema.envEventoCancNFe.TEvento;
import br.com.swconsultoria.nfe.schema.envEventoCancNFe.TProcEvento;
import br.com.swconsultoria.nfe.schema.envEventoCancNFe.TRetEnvEvento;
import br.com.swconsultoria.nfe.schema.envEventoCancNFe.TRetEvento;
import br.com.swconsultoria.nfe.schema_4.consReciNFe.TConsReciNFe;
import br.com.swconsultoria.nfe.schema_4.consReciNFe.TRetConsReciNFe;
import br.com.swconsultoria.nfe.schema_4.consSitNFe.TConsSitNFe;
import br.com.swconsultoria.nfe.schema_4.consSitNFe.TRetConsSitNFe;
import br.com.swconsultoria.nfe.schema_4.consStatServ.TConsStatServ;
import br.com.swconsultoria.nfe.schema_4.consStatServ.TRetConsStatServ;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TEnviNFe;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TProtNFe;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TRetEnviNFe;
import br.com.swconsultoria.nfe.schema_4.inutNFe.TInutNFe;
import br.com.swconsultoria.nfe.schema_4.inutNFe.TRetInutNFe;
import br.com.swconsultoria.nfe.util.XmlNfeUtil;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class ServicosSefaz {

    static final String NS_NFE = "http://www.portalfiscal.inf.br/nfe";
    private static final String VERSAO_APLICATIVO = "SEFAZ-LOCAL-4.00";
    private static final String EVENTO_CANCELAMENTO = "110111";
    private static final DateTimeFormatter DATA_HORA = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");

    /** A note it authorized, by key; cancelamento is the procEventoNFe once it is cancelled. */
    private static final class NotaAutorizada {
        String chave;
        String emitente;
        int modelo;
        int serie;
        int numero;
        String nProt;
        String dhRecbto;
        String protNFe;
        String cancelamento;
        String nProtCancelamento;
        String dhCancelamento;
    }

    /** A voided range of numbers of one issuer, model and series. */
    private static final class FaixaInutilizada {
        String emitente;
        int modelo;
        int serie;
        int inicio;
        int fim;

        boolean contem(String emitente, int modelo, int serie, int numero) {
            return this.emitente.equals(emitente) && this.modelo == modelo && this.serie == serie
                    && numero >= inicio && numero <= fim;
        }
    }

    /**
     * Everything is kept in memory only and is gone when the process ends, while SEFAZ keeps its
     * records.
     */
    private final Map<String, NotaAutorizada> notas = new HashMap<>();
    /** The protocols (protNFe) of each batch received for later answer, by receipt number. */
    private final Map<String, List<String>> lotes = new HashMap<>();
    /** The events registered, by key + event type + sequence, with their protocol. */
    private final Map<String, String> eventos = new HashMap<>();
    private final List<FaixaInutilizada> inutilizadas = new ArrayList<>();
    /** Numbers of protocols and receipts: each answer takes the next one. */
    private final AtomicLong sequencia = new AtomicLong(System.currentTimeMillis() / 1000 % 1_000_000_000L * 10);

    /** The answer (the XML of the ret... element) to the request whose content is pedido / xml. */
    synchronized String atender(Element pedido, String xml) throws Exception {
        switch (pedido.getLocalName()) {
            case "enviNFe":
                return autorizar(pedido, xml);
            case "consReciNFe":
                return consultarRecibo(xml);
            case "consSitNFe":
                return consultarProtocolo(xml);
            case "consStatServ":
                return status(xml);
            case "inutNFe":
                return inutilizar(pedido, xml);
            case "envEvento":
                return receberEventos(pedido, xml);
            default:
                throw new IllegalArgumentException("Mensagem não atendida por este serviço: " + pedido.getLocalName());
        }
    }

    // ---- NfeAutorizacao4 / NfeRetAutorizacao4

    private String autorizar(Element pedido, String xml) throws Exception {
        TEnviNFe lote = XmlNfeUtil.xmlToObject(xml, TEnviNFe.class);
        NodeList elementos = pedido.getElementsByTagNameNS(NS_NFE, "NFe");
        TNFe.InfNFe.Ide primeira = lote.getNFe().get(0).getInfNFe().getIde();
        String agora = agora();
        List<TProtNFe> protocolos = new ArrayList<>();
        for (int i = 0; i < lote.getNFe().size(); i++) {
            protocolos.add(autorizarNota(lote.getNFe().get(i), (Element) elementos.item(i), agora));
        }

        TRetEnviNFe retorno = new TRetEnviNFe();
        retorno.setVersao("4.00");
        retorno.setTpAmb(primeira.getTpAmb());
        retorno.setVerAplic(VERSAO_APLICATIVO);
        retorno.setCUF(primeira.getCUF());
        retorno.setDhRecbto(agora);
        // Only the first note's protocol is answered here, while SEFAZ refuses a synchronous batch
        // holding more than one note.
        if ("1".equals(lote.getIndSinc())) {
            retorno.setCStat("104");
            retorno.setXMotivo("Lote processado");
            retorno.setProtNFe(protocolos.get(0));
        } else {
            String recibo = primeira.getCUF() + String.format("%013d", sequencia.incrementAndGet());
            List<String> respostas = new ArrayList<>();
            for (TProtNFe protocolo : protocolos) {
                respostas.add(XmlNfeUtil.objectToXml(protocolo, TProtNFe.class, "protNFe"));
            }
            lotes.put(recibo, respostas);
            // The batch is processed before the receipt is given, so a later receipt query never
            // gets 105 (batch in processing), which SEFAZ can answer.
            retorno.setCStat("103");
            retorno.setXMotivo("Lote recebido com sucesso");
            TRetEnviNFe.InfRec infRec = new TRetEnviNFe.InfRec();
            infRec.setNRec(recibo);
            infRec.setTMed("1");
            retorno.setInfRec(infRec);
        }
        return XmlNfeUtil.objectToXml(retorno, TRetEnviNFe.class, "retEnviNFe");
    }

    /** The protocol of one note: authorized and recorded, or the first rule it breaks. */
    private TProtNFe autorizarNota(TNFe nfe, Element elemento, String agora) throws Exception {
        TNFe.InfNFe infNFe = nfe.getInfNFe();
        TNFe.InfNFe.Ide ide = infNFe.getIde();
        String chave = infNFe.getId().replaceFirst("^NFe", "");
        String emitente = infNFe.getEmit().getCNPJ() != null ? infNFe.getEmit().getCNPJ() : "000" + infNFe.getEmit().getCPF();
        int modelo = Integer.parseInt(ide.getMod());
        int serie = Integer.parseInt(ide.getSerie());
        int numero = Integer.parseInt(ide.getNNF());
        String composta = ide.getCUF() + ide.getDhEmi().substring(2, 4) + ide.getDhEmi().substring(5, 7) + emitente
                + String.format("%02d%03d%09d", modelo, serie, numero) + ide.getTpEmis() + ide.getCNF();
        byte[] digest = Assinatura.validar(elemento, Assinatura.filho(elemento, NS_NFE, "infNFe"));

        TProtNFe protocolo = new TProtNFe();
        protocolo.setVersao("4.00");
        TProtNFe.InfProt infProt = new TProtNFe.InfProt();
        infProt.setTpAmb(ide.getTpAmb());
        infProt.setVerAplic(VERSAO_APLICATIVO);
        infProt.setChNFe(chave);
        infProt.setDhRecbto(agora);
        infProt.setDigVal(digest);
        protocolo.setInfProt(infProt);

        NotaAutorizada mesmoNumero = notas.values().stream()
                .filter(n -> n.emitente.equals(emitente) && n.modelo == modelo && n.serie == serie && n.numero == numero)
                .findFirst().orElse(null);
        // Only the signature, the key, duplicates and voided ranges are checked here, while SEFAZ
        // also validates the schema and many other rules before it authorizes.
        if (digest == null) {
            recusar(infProt, "297", "Rejeicao: Assinatura difere do calculado");
        } else if (!chave.equals(composta + ide.getCDV())) {
            recusar(infProt, "502", "Rejeicao: Erro na Chave de Acesso - Campo Id nao corresponde a concatenacao dos campos correspondentes");
        } else if (!ide.getCDV().equals(digitoVerificador(composta))) {
            recusar(infProt, "253", "Rejeicao: Digito Verificador da chave de acesso composta invalida");
        } else if (mesmoNumero != null && mesmoNumero.chave.equals(chave)) {
            recusar(infProt, "204", "Rejeicao: Duplicidade de NF-e [nProt:" + mesmoNumero.nProt + "][dhAut:" + mesmoNumero.dhRecbto + "]");
        } else if (mesmoNumero != null) {
            recusar(infProt, "539", "Rejeicao: Duplicidade de NF-e com diferenca na Chave de Acesso [chNFe:" + mesmoNumero.chave
                    + "][nProt:" + mesmoNumero.nProt + "][dhAut:" + mesmoNumero.dhRecbto + "]");
        } else if (inutilizadas.stream().anyMatch(f -> f.contem(emitente, modelo, serie, numero))) {
            recusar(infProt, "206", "Rejeicao: NF-e ja esta inutilizada na Base de dados da SEFAZ");
        } else {
            String nProt = numeroProtocolo(ide.getCUF());
            infProt.setId("ID" + nProt);
            infProt.setNProt(nProt);
            infProt.setCStat("100");
            infProt.setXMotivo("Autorizado o uso da NF-e");
            NotaAutorizada nota = new NotaAutorizada();
            nota.chave = chave;
            nota.emitente = emitente;
            nota.modelo = modelo;
            nota.serie = serie;
            nota.numero = numero;
            nota.nProt = nProt;
            nota.dhRecbto = agora;
            nota.protNFe = XmlNfeUtil.objectToXml(protocolo, TProtNFe.class, "protNFe");
            notas.put(chave, nota);
        }
        return protocolo;
    }

    private static void recusar(TProtNFe.InfProt infProt, String cStat, String xMotivo) {
        infProt.setCStat(cStat);
        infProt.setXMotivo(xMotivo);
    }

    private String consultarRecibo(String xml) throws Exception {
        TConsReciNFe consulta = XmlNfeUtil.xmlToObject(xml, TConsReciNFe.class);
        String recibo = consulta.getNRec();
        TRetConsReciNFe retorno = new TRetConsReciNFe();
        retorno.setVersao("4.00");
        retorno.setTpAmb(consulta.getTpAmb());
        retorno.setVerAplic(VERSAO_APLICATIVO);
        retorno.setNRec(recibo);
        retorno.setCUF(recibo.length() >= 2 ? recibo.substring(0, 2) : recibo);
        retorno.setDhRecbto(agora());
        List<String> protocolos = lotes.get(recibo);
        if (protocolos == null) {
            retorno.setCStat("106");
            retorno.setXMotivo("Lote nao localizado");
        } else {
            retorno.setCStat("104");
            retorno.setXMotivo("Lote processado");
            for (String protocolo : protocolos) {
                retorno.getProtNFe().add(XmlNfeUtil.xmlToObject(protocolo,
                        br.com.swconsultoria.nfe.schema_4.consReciNFe.TProtNFe.class));
            }
        }
        return XmlNfeUtil.objectToXml(retorno, TRetConsReciNFe.class, "retConsReciNFe");
    }

    // ---- NfeConsultaProtocolo4 / NfeStatusServico4

    private String consultarProtocolo(String xml) throws Exception {
        TConsSitNFe consulta = XmlNfeUtil.xmlToObject(xml, TConsSitNFe.class);
        String chave = consulta.getChNFe();
        TRetConsSitNFe retorno = new TRetConsSitNFe();
        retorno.setVersao("4.00");
        retorno.setTpAmb(consulta.getTpAmb());
        retorno.setVerAplic(VERSAO_APLICATIVO);
        retorno.setCUF(chave.length() >= 2 ? chave.substring(0, 2) : chave);
        retorno.setDhRecbto(agora());
        retorno.setChNFe(chave);
        NotaAutorizada nota = notas.get(chave);
        if (nota == null) {
            retorno.setCStat("217");
            retorno.setXMotivo("Rejeicao: NF-e nao consta na base de dados da SEFAZ");
        } else {
            retorno.setProtNFe(XmlNfeUtil.xmlToObject(nota.protNFe, br.com.swconsultoria.nfe.schema_4.consSitNFe.TProtNFe.class));
            if (nota.cancelamento == null) {
                retorno.setCStat("100");
                retorno.setXMotivo("Autorizado o uso da NF-e");
            } else {
                retorno.setCStat("101");
                retorno.setXMotivo("Cancelamento de NF-e homologado");
                retorno.getProcEventoNFe().add(XmlNfeUtil.xmlToObject(nota.cancelamento,
                        br.com.swconsultoria.nfe.schema_4.consSitNFe.TProcEvento.class));
            }
        }
        return XmlNfeUtil.objectToXml(retorno, TRetConsSitNFe.class, "retConsSitNFe");
    }

    private String status(String xml) throws Exception {
        TConsStatServ consulta = XmlNfeUtil.xmlToObject(xml, TConsStatServ.class);
        TRetConsStatServ retorno = new TRetConsStatServ();
        retorno.setVersao("4.00");
        retorno.setTpAmb(consulta.getTpAmb());
        retorno.setVerAplic(VERSAO_APLICATIVO);
        // This is always in operation, while SEFAZ can answer 108 or 109 when the service is
        // halted.
        retorno.setCStat("107");
        retorno.setXMotivo("Servico em Operacao");
        retorno.setCUF(consulta.getCUF());
        retorno.setDhRecbto(agora());
        retorno.setTMed("1");
        return XmlNfeUtil.objectToXml(retorno, TRetConsStatServ.class, "retConsStatServ");
    }

    // ---- NfeInutilizacao4

    private String inutilizar(Element pedido, String xml) throws Exception {
        TInutNFe.InfInut infInut = XmlNfeUtil.xmlToObject(xml, TInutNFe.class).getInfInut();
        String emitente = infInut.getCNPJ();
        int modelo = Integer.parseInt(infInut.getMod());
        int serie = Integer.parseInt(infInut.getSerie());
        int inicio = Integer.parseInt(infInut.getNNFIni());
        int fim = Integer.parseInt(infInut.getNNFFin());

        TRetInutNFe retorno = new TRetInutNFe();
        retorno.setVersao("4.00");
        TRetInutNFe.InfInut resposta = new TRetInutNFe.InfInut();
        resposta.setTpAmb(infInut.getTpAmb());
        resposta.setVerAplic(VERSAO_APLICATIVO);
        resposta.setCUF(infInut.getCUF());
        resposta.setAno(infInut.getAno());
        resposta.setCNPJ(emitente);
        resposta.setMod(infInut.getMod());
        resposta.setSerie(infInut.getSerie());
        resposta.setNNFIni(infInut.getNNFIni());
        resposta.setNNFFin(infInut.getNNFFin());
        resposta.setDhRecbto(agora());
        retorno.setInfInut(resposta);

        if (Assinatura.validar(pedido, Assinatura.filho(pedido, NS_NFE, "infInut")) == null) {
            resposta.setCStat("297");
            resposta.setXMotivo("Rejeicao: Assinatura difere do calculado");
        } else if (inutilizadas.stream().anyMatch(f -> f.emitente.equals(emitente) && f.modelo == modelo
                && f.serie == serie && f.inicio == inicio && f.fim == fim)) {
            resposta.setCStat("563");
            resposta.setXMotivo("Rejeicao: Ja existe um pedido de inutilizacao com a mesma faixa de inutilizacao");
        } else if (inutilizadas.stream().anyMatch(f -> f.emitente.equals(emitente) && f.modelo == modelo
                && f.serie == serie && f.inicio <= fim && inicio <= f.fim)) {
            resposta.setCStat("256");
            resposta.setXMotivo("Rejeicao: Uma NF-e da faixa ja esta inutilizada na Base de dados da SEFAZ");
        } else if (notas.values().stream().anyMatch(n -> n.emitente.equals(emitente) && n.modelo == modelo
                && n.serie == serie && n.numero >= inicio && n.numero <= fim)) {
            resposta.setCStat("241");
            resposta.setXMotivo("Rejeicao: Um numero da faixa ja foi utilizado");
        } else {
            String nProt = numeroProtocolo(infInut.getCUF());
            resposta.setId("ID" + nProt);
            resposta.setNProt(nProt);
            resposta.setCStat("102");
            resposta.setXMotivo("Inutilizacao de numero homologado");
            FaixaInutilizada faixa = new FaixaInutilizada();
            faixa.emitente = emitente;
            faixa.modelo = modelo;
            faixa.serie = serie;
            faixa.inicio = inicio;
            faixa.fim = fim;
            inutilizadas.add(faixa);
        }
        return XmlNfeUtil.objectToXml(retorno, TRetInutNFe.class, "retInutNFe");
    }

    // ---- NFeRecepcaoEvento4 (cancel)

    private String receberEventos(Element pedido, String xml) throws Exception {
        TEnvEvento lote = XmlNfeUtil.xmlToObject(xml, TEnvEvento.class);
        NodeList elementos = pedido.getElementsByTagNameNS(NS_NFE, "evento");
        TEvento.InfEvento primeiro = lote.getEvento().get(0).getInfEvento();
        TRetEnvEvento retorno = new TRetEnvEvento();
        retorno.setVersao("1.00");
        retorno.setIdLote(lote.getIdLote());
        retorno.setTpAmb(primeiro.getTpAmb());
        retorno.setVerAplic(VERSAO_APLICATIVO);
        retorno.setCOrgao(primeiro.getCOrgao());
        retorno.setCStat("128");
        retorno.setXMotivo("Lote de Evento Processado");
        String agora = agora();
        for (int i = 0; i < lote.getEvento().size(); i++) {
            retorno.getRetEvento().add(registrarEvento(lote.getEvento().get(i), (Element) elementos.item(i), agora));
        }
        return XmlNfeUtil.objectToXml(retorno, TRetEnvEvento.class, "retEnvEvento");
    }

    private TRetEvento registrarEvento(TEvento evento, Element elemento, String agora) throws Exception {
        TEvento.InfEvento infEvento = evento.getInfEvento();
        String chave = infEvento.getChNFe();
        String identificacao = chave + infEvento.getTpEvento() + infEvento.getNSeqEvento();
        NotaAutorizada nota = notas.get(chave);

        TRetEvento retorno = new TRetEvento();
        retorno.setVersao("1.00");
        TRetEvento.InfEvento resposta = new TRetEvento.InfEvento();
        resposta.setTpAmb(infEvento.getTpAmb());
        resposta.setVerAplic(VERSAO_APLICATIVO);
        resposta.setCOrgao(infEvento.getCOrgao());
        resposta.setChNFe(chave);
        resposta.setTpEvento(infEvento.getTpEvento());
        resposta.setNSeqEvento(infEvento.getNSeqEvento());
        resposta.setDhRegEvento(agora);
        retorno.setInfEvento(resposta);

        if (Assinatura.validar(elemento, Assinatura.filho(elemento, NS_NFE, "infEvento")) == null) {
            recusar(resposta, "297", "Rejeicao: Assinatura difere do calculado");
        } else if (!EVENTO_CANCELAMENTO.equals(infEvento.getTpEvento())) {
            recusar(resposta, "491", "Rejeicao: O tpEvento informado invalido");
        } else if (nota == null) {
            recusar(resposta, "494", "Rejeicao: Chave de Acesso inexistente");
        } else if (eventos.containsKey(identificacao)) {
            recusar(resposta, "573", "Rejeicao: Duplicidade de Evento");
        } else if (nota.cancelamento != null) {
            recusar(resposta, "218", "Rejeicao: NF-e ja esta cancelada na base de dados da SEFAZ [nProt:"
                    + nota.nProtCancelamento + "][dhCanc:" + nota.dhCancelamento + "]");
        } else if (!nota.nProt.equals(infEvento.getDetEvento().getNProt())) {
            recusar(resposta, "222", "Rejeicao: Protocolo de Autorizacao de Uso difere do cadastrado");
        } else {
            String nProt = numeroProtocolo(chave.substring(0, 2));
            resposta.setId("ID" + nProt);
            resposta.setNProt(nProt);
            resposta.setCStat("135");
            resposta.setXMotivo("Evento registrado e vinculado a NF-e");
            resposta.setXEvento("Cancelamento registrado");
            eventos.put(identificacao, nProt);
            TProcEvento procEvento = new TProcEvento();
            procEvento.setVersao("1.00");
            procEvento.setEvento(evento);
            procEvento.setRetEvento(retorno);
            nota.cancelamento = XmlNfeUtil.objectToXml(procEvento, TProcEvento.class, "procEventoNFe");
            nota.nProtCancelamento = nProt;
            nota.dhCancelamento = agora;
        }
        return retorno;
    }

    private static void recusar(TRetEvento.InfEvento infEvento, String cStat, String xMotivo) {
        infEvento.setCStat(cStat);
        infEvento.setXMotivo(xMotivo);
    }

    // ----

    /** 15 digits: 1, the state's code, the year, then the next number of the sequence. */
    private String numeroProtocolo(String cUF) {
        return "1" + cUF + agora().substring(2, 4) + String.format("%010d", sequencia.incrementAndGet() % 10_000_000_000L);
    }

    /** The check digit of the 43 digits of a key: modulus 11, weights 2 to 9 from the right. */
    static String digitoVerificador(String chave) {
        int soma = 0;
        int peso = 2;
        for (int i = chave.length() - 1; i >= 0; i--) {
            soma += (chave.charAt(i) - '0') * peso;
            peso = peso == 9 ? 2 : peso + 1;
        }
        int resto = soma % 11;
        return String.valueOf(resto < 2 ? 0 : 11 - resto);
    }

    private static String agora() {
        return OffsetDateTime.now().withNano(0).format(DATA_HORA);
    }
}
