/*
 * Remembers the name of the last user who logged in, as the usuario.nome entry of
 * config/logon.properties under the application path. Building an instance makes sure the file
 * exists, and creates an empty one after warning the user if it does not. recuperarUltimoLogon
 * then loads the name into nomeUsuario, and gravarUltimoLogon rewrites the file with a new name.
 * Both skip their work when the file is missing.
 */
package com.galrinia.util;

import com.galrinia.exception.NegocioException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class UltimoUsuarioLogado {
    
    /**
     * Shared by every read on this instance; load adds entries to what is already there rather
     * than clearing it.
     */
    private Properties arquivo = new Properties();
    private File arquivoFile = new File(PathAplicacao.path()+File.separator+"config" +File.separator  +"logon.properties");
    private String nomeUsuario;
    
      
    public UltimoUsuarioLogado() {
        if (!arquivoFile.exists()) {           
            
            MensagemUtil.mensagemGrande("Arquivo de parametrizações não encontrado!");
            try {
                if (arquivoFile.createNewFile() == Boolean.TRUE) {                    
                    MensagemUtil.mensagemGrande("Foi criado um novo arquivo de parametrização para o sistema!");
                }
            } catch (IOException ex) {
                throw new NegocioException("Ocorreu um erro ao criar o novo arquivo de configurações!\n"+ ex.getMessage());
            }
        }
    }

    public String getNomeUsuario() {
        return nomeUsuario;
    }

    public void setNomeUsuario(String nomeUsuario) {
        this.nomeUsuario = nomeUsuario;
    }
        
    public boolean arquivoExiste(){      
       
        if (arquivoFile.exists()) {
           return Boolean.TRUE;
       }
       return Boolean.FALSE;
    }
    
    public Properties lerArquivo(){
        try {
            arquivo.load(new FileInputStream(arquivoFile));
            return arquivo;
        } catch (IOException ex) {
            // A read failure shows a message and returns whatever the Properties already held,
            // which is empty on first use.
            MensagemUtil.mensagemGrande("O arquivo de parametrização do sistema não foi encontrado!");
            return arquivo;
        }       
    }
    
    public void recuperarUltimoLogon() {          
        if (arquivoExiste() == Boolean.TRUE) {
            Properties relatorio = lerArquivo();         
            // If the key is absent, getProperty returns null and String.valueOf turns it into the
            // text "null", so nomeUsuario is never null after this line.
            nomeUsuario = String.valueOf(relatorio.getProperty("usuario.nome"));
        }   
    }
    
    public void gravarUltimoLogon(String nome) {
        
        if (arquivoExiste() == Boolean.TRUE) {            
            // Existing entries are read first so that store writes them back together with the new
            // name, instead of leaving only this one key.
            Properties arquivoLogon =  lerArquivo();
            arquivoLogon.setProperty("usuario.nome", nome);
            
            try {
                FileOutputStream file = new FileOutputStream(arquivoFile); // gravar o arquivo
                arquivoLogon.store(file, "USUARIO LOGADO"); 
                file.close();
            } catch (IOException ex) {
                throw new NegocioException("O arquivo de usuário logado não foi encontrado : " + arquivoFile.getPath() +"\n"+ ex.getMessage());
            }
        }
    }
}
