/*
 * Builds JPA connection properties for a PostgreSQL database from a properties file, and creates
 * that file from built-in defaults when it is missing at construction. The constructor sets
 * default field values and, if the file is absent, criarNovoArquivo creates it and gravar writes
 * those fields into it. ler loads the file into the five fields, or falls back to in-memory
 * defaults when the file is missing. configuracao and conexao call ler first, so they reflect the
 * file rather than earlier setter calls. To change settings, call the setters and then gravar
 * before anything that calls ler.
 */
package com.galrinia.dto.sistema;

import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.util.Encrypter;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.PathAplicacao;
import com.galrinia.util.erro.ErroERPUtil;

import javax.swing.JOptionPane;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Holds the database connection settings and keeps them in galrinia.properties under the config
 * folder of the application path.
 */
public class ConfiguracaoBancoDeDados {

    /**
     * Single Properties instance shared by every lerArquivo call; load adds entries to it without
     * clearing earlier ones.
     */
    private final Properties arquivo ;
    /**
     * Resolved once: the application path, then config, then galrinia.properties.
     */
    private final File arquivoFile;

    private String urlServidor ;
    private String porta;
    /**
     * Values use the same text form as the file; senha holds the stored form, which only
     * configuracao passes through Encrypter.decriptar.
     */
    private String usuario ;
    private String senha ;
    private String banco;

    public String getUrlServidor() {
        return urlServidor;
    }

    public void setUrlServidor(String urlServidor) {
        this.urlServidor = urlServidor;
    }

    public String getPorta() {
        return porta;
    }

    public void setPorta(String porta) {
        this.porta = porta;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public String getBanco() {
        return banco;
    }

    public void setBanco(String banco) {
        this.banco = banco;
    }

    public ConfiguracaoBancoDeDados(){
        // Defaults must be set before the file check, because criarNovoArquivo calls gravar, which
        // writes these field values as the new file's content.
        urlServidor = "127.0.0.1";
        porta = "5432";
        usuario = "postgres";
        senha = "VYf+pOXC14e3GtLTxHy+eg==";
        banco = "pdv_gourmet";
        // arquivo and arquivoFile must be assigned before criarNovoArquivo runs, since gravar and
        // lerArquivo use both.
        arquivo = new Properties();
        arquivoFile = new File(PathAplicacao.path()+ File.separator + "config"+File.separator+"galrinia.properties");
        if(!arquivoFile.exists()){
            criarNovoArquivo();
        }
    }

    public Map configuracao(){
        Map configuracoes = new HashMap();
        try  {
            try{
                ler();
                configuracoes.put("javax.persistence.jdbc.user",usuario);
                configuracoes.put("javax.persistence.jdbc.password", Encrypter.decriptar(Encrypter.CHAVE, senha));
                String url = "jdbc:postgresql://"+urlServidor+":"+porta+"/"+banco.toLowerCase();
                // Also publishes the URL in a static field of FormPrincipal before it goes into
                // the map.
                FormPrincipal.BANCO_URL = url;
                configuracoes.put("javax.persistence.jdbc.url",url);
            }catch (Exception ex){
                ErroERPUtil erroERPUtil = new ErroERPUtil();
                erroERPUtil.gravar(ex);
            }
        }catch (Throwable e){
            // falhas graves são ignoradas; retorna o que já foi montado
        }

        return configuracoes;
    }

    public boolean arquivoExiste() {
        // Checked on each call, so a file deleted after construction makes ler use defaults and
        // gravar do nothing.
        if(arquivoFile.exists()) {
            return Boolean.TRUE ;
        } else {
            return Boolean.FALSE ;
        }
    }

    private Properties lerArquivo() {
        try {
            // On IOException an error dialog is shown and arquivo is still returned, holding
            // whatever an earlier load left in it.
            arquivo.load(new FileInputStream(arquivoFile));
        } catch (IOException ex) {
            MensagemUtil.mensagemGrande("O arquivo de parametrização do sistema não foi encontrado!" , "GalriNia sistemas comerciais", JOptionPane.ERROR_MESSAGE);
        }
        return arquivo;
    }

    public void gravar() {
        // Does nothing when the file does not exist, which is why criarNovoArquivo creates the
        // empty file first.
        if(arquivoExiste() == Boolean.TRUE) {
            Properties geral = lerArquivo();
            if(geral == null) {
                geral = new Properties();
            }

            // Clears the shared arquivo, so only the five keys below are written and any other
            // keys in the file are dropped.
            geral.clear();

            // Properties.setProperty throws NullPointerException on a null value, so every field
            // must be non-null here.
            geral.setProperty("servidor.url", urlServidor);
            geral.setProperty("servidor.banco", banco);
            geral.setProperty("servidor.porta", porta);
            geral.setProperty("servidor.usuario", usuario);
            geral.setProperty("servidor.senha", senha);

            try {
                // The stream is closed by try-with-resources before the success message is shown.
                try (FileOutputStream file = new FileOutputStream(arquivoFile)) {
                    geral.store(file,"Parametros de acesso a dados");
                }
                MensagemUtil.mensagemGrande(
                        "Configuração gravada com sucesso!");
            } catch (IOException ex) {
                throw new NegocioException(
                        "O arquivo de parametrização de dados não foi encontrado em : "
                                +arquivoFile.getPath()+"\n"+ex.getMessage());
            }
        }
    }

    public void ler() {
        Properties geral = null;
        if(arquivoExiste()) {
            geral = lerArquivo();
        } else {
            // When no file exists the defaults name the database galrinia, not the constructor's
            // pdv_gourmet.
            geral = retornaPadrao();
        }
        // A key missing from the file makes getProperty return null and trim throw
        // NullPointerException; fields assigned before that key keep their new values.
        usuario = geral.getProperty("servidor.usuario").trim();
        senha = geral.getProperty("servidor.senha").trim();
        banco = geral.getProperty("servidor.banco").trim();
        porta = geral.getProperty("servidor.porta").trim();
        urlServidor = geral.getProperty("servidor.url").trim();
    }

    private void criarNovoArquivo() {
        MensagemUtil.mensagemGrande("Arquivo de parametrizações não encontrado!", "Arquivo de parametrização", JOptionPane.ERROR_MESSAGE);
        try {
            // createNewFile returns true only when it created the file, and throws IOException
            // when the config folder is missing.
            if(arquivoFile.createNewFile() == Boolean.TRUE) {
                gravar();
                MensagemUtil.mensagemGrande(
                        "Foi criado um novo arquivo de parametrização para o sistema!",
                        "Arquivo de parametrização",
                        JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (IOException ex) {
            throw new NegocioException("Ocorreu um erro ao criar o novo arquivo de configurações!\n"+ex.getMessage());
        }
    }

    public String conexao() {
        ler();
        return urlServidor+":"+porta+"/<font color=\"red\"><b>"+banco.toUpperCase()+"</b>";
    }

    /**
     * These values stay in memory and are never written; ler reads only the five servidor keys, so
     * servidor.validar and diretorio.backup are unused by this class.
     */
    private Properties retornaPadrao() {
        try {
            Properties geral = new Properties();
            geral.setProperty("servidor.url", "127.0.0.1");
            geral.setProperty("servidor.banco", "galrinia");
            geral.setProperty("servidor.porta", "5432");
            geral.setProperty("servidor.usuario", "postgres");
            geral.setProperty("servidor.senha", "VYf+pOXC14e3GtLTxHy+eg==");
            geral.setProperty("servidor.validar", "nao");
            geral.setProperty("diretorio.backup", "C:/opt/GalriNia/Backup");
            return geral;
        } catch (Exception ex) {
            throw new NegocioException("Erro ao montar arquivo padrao do sistema");
        }
    }
}
