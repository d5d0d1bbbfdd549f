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
            byte[] bematech = null;
            
            switch (impressora) {
                case IMPRESSORA_ELGIN_I9:
                    comando = "";
                    break;
                case IMPRESSORA_EPSON_T20:
                    comando = "";
                    break;
                case IMPRESSORA_BEMATECH:
                    comando = "";
                    break;
                case IMPRESSORA_BEMATECH_PADRAO:
                    bematech = new byte[]{};
                    break;
                case IMPRESSORA_DARUMA:
                    comando = "";
                    break;
                case IMPRESSORA_DARUMA_DEFAULT:
                    comando = "";
                    break;
                case IMPRESSORA_DEFAULT:
                    comando = "";
                    break;
                default:
                    break;
            }

            System.out.println("");
            
            PrintService service = null;

            if (impressora.equals(ModeloImpressoraPos.IMPRESSORAS.IMPRESSORA_DEFAULT)) {
                service = PrintServiceLookup.lookupDefaultPrintService();
            } else {
                PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);

                for (PrintService s : services) {
                    if (s.getName().trim().equals(nomeImpressora.trim())) {
                        service = s;
                    }
                }
            }

            if (service == null) {
                return;
            }
            
            DocPrintJob dpj = service.createPrintJob(); //Criando o job de impressão
            
            InputStream stream = new ByteArrayInputStream(bematech != null ? bematech : comando.getBytes());
            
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
