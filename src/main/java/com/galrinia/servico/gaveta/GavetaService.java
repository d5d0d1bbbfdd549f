/*
 * Sends a cash-drawer opening pulse through a POS printer by submitting a raw print job with the
 * Java Print Service API. The switch turns the printer model into a command: the ESC/POS `ESC p`
 * sequence for most models, `ESC v` for Bematech in its own mode, and a bare `ESC p` for Daruma.
 * The print service is then the system default or the one whose trimmed name matches
 * `nomeImpressora`. The command bytes go out as a single autosensed document. A `PrintException`
 * is recorded through `ErroERPUtil` rather than thrown.
 */
package com.galrinia.servico.gaveta;

import com.galrinia.enuns.ModeloImpressoraPos;
import com.galrinia.util.erro.ErroERPUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;

public class GavetaService {

    public void abrirGavetaNaoFiscal(ModeloImpressoraPos.IMPRESSORAS impressora, String nomeImpressora) {
        try {
            String comando = "";
            // Set only for the model whose command holds a byte above 127, such as 200, which this
            // code sends from a byte array rather than a string. When it stays null, the bytes of
            // `comando` are sent instead.
            byte[] bematech = null;
            
            switch (impressora) {
                case IMPRESSORA_ELGIN_I9:
                    // ESC/POS: ESC p m t1 t2, pulse on pin 2 (m = 0), t1 x 2 ms on, t2 x 2 ms off
                    comando = "" + (char) 27 + "p" + (char) 0 + (char) 60 + (char) 120;
                    break;
                case IMPRESSORA_EPSON_T20:
                    comando = "" + (char) 27 + "p" + (char) 0 + (char) 60 + (char) 120;
                    break;
                case IMPRESSORA_BEMATECH:
                    // Bematech in ESC/POS mode
                    comando = "" + (char) 27 + "p" + (char) 0 + (char) 60 + (char) 120;
                    break;
                case IMPRESSORA_BEMATECH_PADRAO:
                    // ESC/Bema: ESC v n, pulse of n ms (above 127, so sent as bytes)
                    bematech = new byte[]{27, 'v', (byte) 200};
                    break;
                case IMPRESSORA_DARUMA:
                    // Daruma's own set: ESC p, pulse of the time set in the printer
                    comando = "" + (char) 27 + "p";
                    break;
                case IMPRESSORA_DARUMA_DEFAULT:
                    comando = "" + (char) 27 + "p" + (char) 0 + (char) 60 + (char) 120;
                    break;
                case IMPRESSORA_DEFAULT:
                    comando = "" + (char) 27 + "p" + (char) 0 + (char) 60 + (char) 120;
                    break;
                // Any other model leaves `comando` empty, so a printer that is found receives a
                // job with zero bytes.
                default:
                    break;
            }

            System.out.println("");
            
            PrintService service = null;

            // For `IMPRESSORA_DEFAULT` the name argument is ignored. Every other model needs a
            // non-null `nomeImpressora`, because it is trimmed and compared below.
            if (impressora.equals(ModeloImpressoraPos.IMPRESSORAS.IMPRESSORA_DEFAULT)) {
                service = PrintServiceLookup.lookupDefaultPrintService();
            } else {
                PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);

                // The comparison is exact and case-sensitive after trimming both sides. If several
                // services match, the last one in the lookup order is kept.
                for (PrintService s : services) {
                    if (s.getName().trim().equals(nomeImpressora.trim())) {
                        service = s;
                    }
                }
            }

            // With no matching printer, the method ends silently: nothing is printed or logged.
            if (service == null) {
                return;
            }
            
            DocPrintJob dpj = service.createPrintJob(); //Criando o job de impressão
            
            // `comando` only holds characters 0, 27, 60, 112 and 120. These all fall in ASCII, so
            // `getBytes()` yields the same byte values under common default charsets.
            InputStream stream = new ByteArrayInputStream(bematech != null ? bematech : comando.getBytes());
            
            // AUTOSENSE leaves it to the print service to work out the format of the bytes.
            DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;
            
            Doc doc = new SimpleDoc(stream, flavor, null);
            
            dpj.print(doc, null);
            
            System.out.println("");  
        } catch (PrintException e) {
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(e);
        }
    }
}
