/*
 * Startup check run behind the splash screen. It obtains an entity manager, and when that succeeds
 * and the manager is open, it runs the schema migration, passes the manager to fechar, sets
 * FormSplash.retorno, fills and shows the main form, disposes the splash and calls chamarLogin.
 * Each failure path logs the error and shows a large message box. A null manager or an exception
 * during migration also disposes the splash, while a closed manager leaves the splash up with an
 * error label.
 */
package com.galrinia.dao;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.FormSplash;
import com.galrinia.servico.db.FecharConexaoBancoDeDados;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.bancodados.MigrateUtil;

import java.util.Optional;

import javax.persistence.EntityManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VerificaConexaoDB {

    
    private static final Logger log = LoggerFactory.getLogger(VerificaConexaoDB.class);
   
    public void run() {
            
            log.info("Conectando com o banco de dados");
            
            FormSplash.lbMensagem.setText("Conectando com o banco de dados....");
        
            // Testando a conexão com o banco de dados
            EntityManager em = null;
            try {
                
                // An exception here leaves em null, which the Optional check below routes to the
                // failure branch after this catch has already reported it.
                em = EntityManagerUtil.getEntityManager();
            } catch (Exception e) {

                log.error("Erro ao conectar com o banco de dados", e);

                MensagemUtil.mensagemGrande("Ocorreu um erro ao conectar com a base de dados");
                e.printStackTrace();
            }

            
            // Covers both a thrown exception and a null return, so em is dereferenced only in the
            // branches after this check.
            Optional<EntityManager> entityManager = Optional.ofNullable(em);
            if ( !entityManager.isPresent() ) {
                
                FormSplash.getInstancia().dispose();
                
                log.error("Erro ao conectar com o banco de dados");

                MensagemUtil.mensagemGrande("Ocorreu um erro ao conectar com a base de dados");
                
            } else if (!em.isOpen()) {

                log.error("Erro ao conectar com o banco de dados");

                // This branch keeps the splash open and shows the error on its label instead of
                // disposing it.
                FormSplash.lbMensagem.setText("Erro ao conectar na base dados");
                
                MensagemUtil.mensagemGrande("Ocorreu um erro ao conectar com a base de dados");
            } else {

                try {
                    
                    // Executa a migração do esquema do banco de dados
                    MigrateUtil.migrate();

                    // Runs only after the migration has returned; if migration throws, the catch
                    // below handles it and this call is skipped.
                    FecharConexaoBancoDeDados.fechar(em, null);

                    FormSplash.lbMensagem.setText("Conectado no banco de dados...");

                    // Set only on this success path; the failure branches never assign it.
                    FormSplash.retorno = true;

                    FormPrincipal.getInstancia().txtNomeDaEmpresa.setText(FormSplash.NOME_APP);
                    FormPrincipal.getInstancia().txtLicenca.setText(FormSplash.SLOGAN_APP);

                    // The main form is shown before the splash is disposed, so one window is
                    // always on screen during the handover.
                    FormPrincipal.getInstancia().setVisible(true);
                    
                    FormSplash.getInstancia().dispose();

                    // Called last, once the main form is visible and the splash is gone.
                    FormPrincipal.getInstancia().chamarLogin();

                } catch (Exception e) {
                    
                    log.error("Erro ao conectar com o banco de dados", e);

                    // Any exception from migration or from building the main form lands here and
                    // closes the splash.
                    FormSplash.getInstancia().dispose();

                    MensagemUtil.mensagemGrande("Ocorreu um erro ao conectar com a base de dados");

                    e.printStackTrace();
                    
                }
            }
        log.info("Verificação concluída com sucesso...");
    }

}
