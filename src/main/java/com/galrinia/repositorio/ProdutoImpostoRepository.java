/*
 * Reads ProdutoImposto records by id, by description text or by idApi, and forwards saves and
 * deletes to a controller created with each repository. Each read opens an EntityManager into the
 * manager field and closes it in finally. Every failure other than an empty result is rethrown as
 * NegocioException with the original message. Writes also run the closer in finally, on whatever
 * manager the last read left in the field.
 */
package com.galrinia.repositorio;

import com.galrinia.controller.ProdutoImpostoController;
import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.exception.NegocioException;
import com.galrinia.modelo.ProdutoImposto;
import com.galrinia.servico.db.FecharConexaoBancoDeDados;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;

import org.hibernate.Session;

public class ProdutoImpostoRepository implements Serializable {

    private Session session;
    /**
     * Each read replaces this, so one instance must not serve overlapping calls.
     */
    private EntityManager manager;
    private com.galrinia.controller.ProdutoImpostoController controller = new ProdutoImpostoController();

    public ProdutoImpostoRepository() {
    }

    public ProdutoImposto peloId(Long id) {
        try {
            this.manager = EntityManagerUtil.getEntityManager();
            // find returns null for a missing id, and a null id throws and surfaces as
            // NegocioException.
            ProdutoImposto registro = manager.find(ProdutoImposto.class, id);
            return registro;
        } catch (NoResultException e) {
            System.err.println("Nenhum registro encontrado!");
            return null;
        } catch (Exception ex) {
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    public List<ProdutoImposto> findAll() {
        try {
            List<ProdutoImposto> registros = new ArrayList<>();
            this.manager = EntityManagerUtil.getEntityManager();
            // Returns every record sorted by descricao, with no cap on the number of rows.
            registros = manager.createQuery("select imposto from ProdutoImposto imposto  order by imposto.descricao ").getResultList();
            return registros;
        } catch (NoResultException e) {
            System.err.println("Nenhum registro encontrado!");
            return new ArrayList<>();
        } catch (Exception ex) {
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    public List<ProdutoImposto> findAllByDescricao(String filtro) {
        try {
            // A null filter becomes empty, so the pattern is "%%" and every record with a non-null
            // descricao is returned.
            if(filtro==null)
                filtro="";
            
            filtro = filtro.toUpperCase();
            
            List<ProdutoImposto> registros = new ArrayList<>();
            this.manager = EntityManagerUtil.getEntityManager();
            // Both sides are upper-cased for a case-insensitive substring search. For example,
            // filtro "icms" binds as "%ICMS%" and matches descricao "Icms Normal".
            registros = manager.createQuery("select imposto from ProdutoImposto imposto  WHERE UPPER(imposto.descricao) LIKE(:filtro) order by imposto.descricao ").setParameter("filtro", "%" + filtro + "%").getResultList();
            return registros;
        } catch (NoResultException e) {
            System.err.println("Nenhum registro encontrado!");
            return new ArrayList<>();
        } catch (Exception ex) {
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }
    
    /**
     * A null id inserts through controller.salvar, and any other id updates through alterar.
     * Controller errors come back as NegocioException.
     */
    public void salvar(ProdutoImposto registro) {
        try {
            if (registro.getId()!=null) {
                controller.alterar(registro);
            } else {
                controller.salvar(registro);
            }
        } catch (Exception ex) {
            throw new NegocioException(ex.getMessage());
        } finally {
            // Runs the closer on the manager field even though this method opens none itself.
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    public void excluir(ProdutoImposto registro) {
        try {
            // Records with no id are left alone.
            if (registro.getId()!=null) {
                controller.excluir(registro.getId());
            }
        } catch (Exception ex) {
            throw new NegocioException(ex.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }

    public ProdutoImposto findByIdApi(Long ID_API) {
        try {
            this.manager = EntityManagerUtil.getEntityManager();
            ProdutoImposto registro = null;
            String jpql = "select p from ProdutoImposto p WHERE p.idApi=:filtro";
            // Returns the first match on idApi only. When nothing matches, NoResultException is
            // raised and the method returns null.
            registro = (ProdutoImposto) manager.createQuery(jpql).setParameter("filtro", ID_API).setMaxResults(1).getSingleResult();
            return registro;
        } catch (NoResultException e) {
            System.err.println("Nenhum registro encontrado!");
            return null;
        } catch (Exception e) {
            throw new NegocioException(e.getMessage());
        } finally {
            FecharConexaoBancoDeDados.fechar(manager, session);
        }
    }
}
