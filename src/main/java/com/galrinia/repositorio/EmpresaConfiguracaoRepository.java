/*
 * Reads the company configuration record and updates some of its columns. Each method opens its
 * own EntityManager into the manager field and closes it in finally. Lookups return null when no
 * row matches and wrap other failures in NegocioException.
 */
package com.galrinia.repositorio;

import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.EmpresaConfiguracao;
import com.galrinia.servico.db.FecharConexaoBancoDeDados;

import java.io.Serializable;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.NoResultException;
import javax.persistence.Query;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class EmpresaConfiguracaoRepository implements Serializable {

    private static Logger logger = Logger.getLogger("EmpresaConfiguracaoRepository");
    private EntityManager manager;

    public EmpresaConfiguracaoRepository() {
        // The logger is static and shared by every instance, so each new repository sets its level
        // back to INFO.
        logger.setLevel(Level.INFO);
    }

    public EmpresaConfiguracao peloId(Long id) {

        try {
            manager = EntityManagerUtil.getEntityManager();

            EmpresaConfiguracao empresa = manager.find(EmpresaConfiguracao.class, id);

            return empresa;

        } catch (NoResultException e) {
            System.err.println("Nenhum registro encontrado!");
        } catch (Exception ex) {
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
        return null;
    }

    public EmpresaConfiguracao configuracaoEmpresa() {
        try {
            manager = EntityManagerUtil.getEntityManager();

            // The configuration is fixed at id 1. A database without that row raises
            // NoResultException, and the method then returns null.
            Optional<EmpresaConfiguracao> empresaConfiguracao = Optional.ofNullable((EmpresaConfiguracao) manager.createQuery("SELECT config FROM EmpresaConfiguracao config WHERE id =:idEmpresaConfiguracao")
                    .setParameter("idEmpresaConfiguracao", 1L)
                    .setMaxResults(1)
                    .getSingleResult());

            return empresaConfiguracao.get();

        } catch (NoResultException e) {
            System.err.println("Nenhum registro encontrado!");
        } catch (Exception ex) {
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
        return null;
    }

    public String localGravarXMLNotaFiscalEntrada(Long id) {

        try {

            manager = EntityManagerUtil.getEntityManager();

            String local = null;
            // Returns the folder for incoming invoice XML files of the company whose IDEMPRESA
            // equals id. More than one matching row raises NonUniqueResultException, which the
            // general catch turns into NegocioException.
            local = (String) manager.createNativeQuery("SELECT EC.endereco_pasta_xml_entrada FROM EMPRESA_CONFIGURACAO AS EC WHERE EC.IDEMPRESA=" + id).getSingleResult();

            return local;

        } catch (NoResultException e) {
            System.err.println("Nenhum registro encontrado!");
        } catch (Exception ex) {
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }

        return null;
    }

    public void updateApi(int dias, boolean atualizar) {

        try {
            manager = EntityManagerUtil.getEntityManager();
            EntityTransaction tx = manager.getTransaction();

            // The values are written straight into the SQL text: dias 30 and atualizar true give
            // "SET atualizar_automatico =true,dias_verificar_key=30 WHERE id=" followed by the
            // loaded configuration's id. FormPrincipal.EMPRESA_CONFIGURACAO must already hold a
            // configuration, or getId throws and the failure surfaces as NegocioException.
            String SQL = "UPDATE empresa_configuracao  SET atualizar_automatico =" + atualizar + ",dias_verificar_key=" + dias + " WHERE id=" + FormPrincipal.EMPRESA_CONFIGURACAO.getId();
            Query q = manager.createNativeQuery(SQL);
            // The native update has to run inside the transaction, and the commit is what stores
            // the change.
            tx.begin();
            q.executeUpdate();
            tx.commit();
        } catch (Exception ex) {
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, null);
        }
    }

}
