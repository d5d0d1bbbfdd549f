/*
 * Stand-in for the SEFAZ web services of the NF-e/NFC-e layout 4.00 that the program calls through java-nfe:
 * a plain HTTP (no TLS) SOAP 1.2 server on this machine. It answers NfeAutorizacao4 (the signed notes of a
 * batch, at once or by receipt), NfeRetAutorizacao4 (the receipt), NfeConsultaProtocolo4 (a note by key),
 * NfeStatusServico4, NfeInutilizacao4 (a range of numbers) and RecepcaoEvento4 (cancel), whatever the path,
 * from the message in the SOAP body: it checks each signature, authorizes a note with a protocol that
 * carries its key and the digest of its signature, and keeps in memory what it authorized, cancelled and
 * voided, so that a second cancel, a cancel or a query of a note it never authorized, or a voiding of a used
 * number get SEFAZ's refusal codes (see ServicosSefaz). Nothing is answered from fixed text.
 *
 * The program reaches it through config/WebServicesNfe.ini (setting nfe.arquivo_webservice of
 * config/sistema.properties), whose NFC-e/NF-e sections of MT point at http://localhost:8091/...;
 * the internet probe (internet.host_teste=localhost:8091) also answers while it runs.
 *
 * Start: mvn -B -q compile exec:exec -Dexec.mainClass=servidor.sefaz.ServidorSefaz (port: args[0] of main)
 * In a test: new ServidorSefaz(porta).iniciar() ... parar().
 */
package servidor.sefaz;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ServidorSefaz {

    public static final int PORTA_PADRAO = 8091;
    private static final String SOAP_12 = "http://www.w3.org/2003/05/soap-envelope";

    private final int porta;
    private final ServicosSefaz servicos = new ServicosSefaz();
    private HttpServer servidor;

    public ServidorSefaz(int porta) {
        this.porta = porta;
    }

    public static void main(String[] args) throws IOException {
        int porta = args.length > 0 ? Integer.parseInt(args[0]) : PORTA_PADRAO;
        ServidorSefaz sefaz = new ServidorSefaz(porta).iniciar();
        System.out.println("SEFAZ (stand-in) em " + sefaz.getUrl() + " - NFC-e de MT: " + sefaz.getUrl() + "/nfcews/services/...");
    }

    public ServidorSefaz iniciar() throws IOException {
        // Binds localhost over plain HTTP and asks for no client certificate, unlike SEFAZ, which
        // requires the sender's ICP-Brasil certificate in mutual TLS.
        servidor = HttpServer.create(new InetSocketAddress("localhost", porta), 0);
        servidor.createContext("/", this::tratar);
        servidor.setExecutor(Executors.newCachedThreadPool());
        servidor.start();
        return this;
    }

    public void parar() {
        if (servidor != null) {
            servidor.stop(0);
            servidor = null;
        }
    }

    public int getPorta() {
        return servidor.getAddress().getPort();
    }

    public String getUrl() {
        return "http://localhost:" + getPorta();
    }

    private void tratar(HttpExchange troca) throws IOException {
        int codigo;
        String resposta;
        String nsEnvelope = SOAP_12;
        try (InputStream corpo = troca.getRequestBody()) {
            // Any GET, including one for ?wsdl, gets a SOAP fault here, unlike SEFAZ, which serves
            // the service's WSDL.
            if (!"POST".equals(troca.getRequestMethod())) {
                throw new IllegalArgumentException("Envie a mensagem SOAP por POST");
            }
            Element envelope = ler(corpo.readAllBytes()).getDocumentElement();
            if (!"Envelope".equals(envelope.getLocalName()) || envelope.getNamespaceURI() == null) {
                throw new IllegalArgumentException("Mensagem sem envelope SOAP");
            }
            nsEnvelope = envelope.getNamespaceURI();
            Element dadosMsg = primeiroFilho(Assinatura.filho(envelope, nsEnvelope, "Body"));
            Element conteudo = primeiroFilho(dadosMsg);
            String xml = escrever(conteudo);
            // the content on its own, as it was signed (without the envelope's namespaces)
            Element pedido = ler(xml.getBytes(StandardCharsets.UTF_8)).getDocumentElement();
            String retorno = servicos.atender(pedido, xml).replaceFirst("^<\\?xml[^>]*\\?>", "");
            System.out.println(troca.getRequestURI() + " " + pedido.getLocalName() + " -> " + retorno);
            resposta = "<soap:Envelope xmlns:soap=\"" + nsEnvelope + "\"><soap:Body><nfeResultMsg xmlns=\""
                    + Objects.toString(dadosMsg.getNamespaceURI(), "") + "\">" + retorno + "</nfeResultMsg></soap:Body></soap:Envelope>";
            codigo = 200;
        } catch (Exception e) {
            String motivo = String.valueOf(e.getMessage()).replace("&", "&amp;").replace("<", "&lt;");
            resposta = "<soap:Envelope xmlns:soap=\"" + nsEnvelope + "\"><soap:Body><soap:Fault><soap:Code><soap:Value>soap:Sender"
                    + "</soap:Value></soap:Code><soap:Reason><soap:Text xml:lang=\"pt-BR\">" + motivo
                    + "</soap:Text></soap:Reason></soap:Fault></soap:Body></soap:Envelope>";
            codigo = 500;
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + resposta).getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type",
                (SOAP_12.equals(nsEnvelope) ? "application/soap+xml" : "text/xml") + "; charset=UTF-8");
        troca.sendResponseHeaders(codigo, bytes.length);
        try (OutputStream saida = troca.getResponseBody()) {
            saida.write(bytes);
        }
    }

    private static Document ler(byte[] xml) throws Exception {
        DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
        fabrica.setNamespaceAware(true);
        fabrica.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return fabrica.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
    }

    private static String escrever(Element elemento) throws Exception {
        StringWriter texto = new StringWriter();
        Transformer transformador = TransformerFactory.newInstance().newTransformer();
        transformador.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        transformador.transform(new DOMSource(elemento), new StreamResult(texto));
        return texto.toString();
    }

    private static Element primeiroFilho(Element pai) {
        if (pai != null) {
            for (Node filho = pai.getFirstChild(); filho != null; filho = filho.getNextSibling()) {
                if (filho instanceof Element) {
                    return (Element) filho;
                }
            }
        }
        throw new IllegalArgumentException("Mensagem SOAP sem conteúdo no corpo");
    }
}
