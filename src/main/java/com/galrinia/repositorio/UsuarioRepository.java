package com.galrinia.repositorio;

import com.galrinia.dao.EntityManagerUtil;
import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.Usuario;
import com.galrinia.repositorio.filtro.UsuarioFiltro;
import com.galrinia.servico.db.FecharConexaoBancoDeDados;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.SenhaUtils;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.slf4j.LoggerFactory;

public class UsuarioRepository {
	
	 private static final org.slf4j.Logger log = LoggerFactory.getLogger(UsuarioRepository.class);
	
	private static Logger logger = Logger.getLogger("UsuarioRepository");
	private EntityManager manager;
	private Session session;
	
	public UsuarioRepository(){
		logger.setLevel(Level.INFO);
	}
	
	/**
	 * Buscar usuário pelo ID
	 * @param id
	 * @return
	 */
	public Usuario peloId(Long id) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			Usuario usuario = manager.find(Usuario.class, id);
			manager.close();
			return usuario;
		} catch (NoResultException e) {
			log.error("Erro ao buscar usuário pelo id: "+e.getMessage());
		    return null;
		}catch(Exception ex){
			   log.error("Erro ao buscar usuário pelo id: "+ex.getMessage());
			   throw new NegocioException(ex.getMessage());
		}finally{
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}
	
	/**
	 * Buscar usuário pelo ID
	 * @param id
	 * @return
	 */
	public Usuario peloIdDeixandoManagerAberto(Long id) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			return manager.find(Usuario.class, id);
		} catch (NoResultException e) {
			log.error("Erro ao buscar usuário pelo id: "+e.getMessage());
		    return null;
		}catch(Exception ex){
			   throw new NegocioException(ex.getMessage());
		}finally{
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}
	
	
	public Usuario peloNome(String nome) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			Usuario usuario = null;
			usuario = (Usuario) manager.createQuery("select u from Usuario u WHERE u.nome=:nomeUsuarioFiltro")
					.setParameter("nomeUsuarioFiltro", nome).setMaxResults(1).getSingleResult();
			return usuario;
		} catch (NoResultException e) {
			log.error("Erro ao buscar usuário pelo nome: "+e.getMessage());
		    return null;
		}catch(Exception ex){
			   throw new NegocioException(ex.getMessage());
		}finally{
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}
	
	public Usuario verificarAdmin() {
		try {
			manager = EntityManagerUtil.getEntityManager();
			Usuario usuario = null;
			usuario = (Usuario) manager
					.createQuery("select u from Usuario u WHERE u.nome='ADMIN' AND id=1")
					.setMaxResults(1).getSingleResult();
			return usuario;
		} catch (NoResultException e) {
			log.error("Erro ao buscar usuário pelo nome: "+e.getMessage());
		    return null;
		}catch(Exception ex){
			   log.error("Erro ao buscar usuário pelo nome: "+ex.getMessage());
			   throw new NegocioException(ex.getMessage());
		}finally{
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}
	
	/**
	 * Buscar um único usuário pelo filtro usando criteria
	 */
	public Usuario filtrado(UsuarioFiltro filtro) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			session = (Session) manager.getDelegate();
			Criteria criteria = session.createCriteria(Usuario.class);
			
			if(filtro.getId() != null){
				criteria.add(Restrictions.eq("id", filtro.getId()));
			}else if(StringUtils.isNotBlank(filtro.getNome())){
				criteria.add(Restrictions.eq("nome", filtro.getNome()));
			}
			if(StringUtils.isNotBlank(filtro.getSenha())){
				criteria.add(Restrictions.eq("senha", filtro.getSenha()));
			}

			criteria.add(Restrictions.eq("ativo", filtro.isAtivo()));
			criteria.setMaxResults(1);
			
			Usuario usuario = (Usuario) criteria.uniqueResult();
			
			return usuario;
			
		} catch (NoResultException e) {
			log.error("Erro ao buscar usuário pelo filtro: "+e.getMessage());
		    return null;
		}catch(Exception ex){
			log.error("Erro ao buscar usuário pelo filtro: "+ex.getMessage());
			   throw new NegocioException(ex.getMessage());
		}finally{
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

	
	/**
	 * Buscar até 50 usuários pelo filtro usando criteria, ordenados pelo nome
	 */
	public List<Usuario> filtrados(UsuarioFiltro filtro) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			session = (Session) manager.getDelegate();
			Criteria criteria = session.createCriteria(Usuario.class);
			
			if(filtro.getId() != null){
				criteria.add(Restrictions.eq("id", filtro.getId()));
			}
			if(Boolean.valueOf(filtro.isAtivo()) != null){
				criteria.add(Restrictions.eq("ativo", filtro.isAtivo()));
			}
			if(StringUtils.isNotBlank(filtro.getNome())){
				criteria.add(Restrictions.ilike("nome", filtro.getNome(), MatchMode.ANYWHERE));
			}
			criteria.setMaxResults(50);
			
			List<Usuario> usuarios = criteria.addOrder(Order.asc("nome")).list();
			
			return usuarios;
			
		} catch (NoResultException e) {
			log.info("Erro ao buscar usuário pelo filtro: "+e.getMessage());
		    return new ArrayList<Usuario>();
		}catch(Exception ex){
			log.error("Erro ao buscar usuário pelo filtro: "+ex.getMessage());
			   throw new NegocioException(ex.getMessage());
		}finally{
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}


	/**
	 * Buscar até 50 usuários, ativos ou não, usando criteria, ordenados pelo nome
	 */
	public List<Usuario> filtradosCadastro(UsuarioFiltro filtro) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			session = (Session) manager.getDelegate();
			Criteria criteria = session.createCriteria(Usuario.class);
			
			if(filtro.getId() != null){
				criteria.add(Restrictions.eq("id", filtro.getId()));
			}
			if(StringUtils.isNotBlank(filtro.getNome())){
				criteria.add(Restrictions.ilike("nome", filtro.getNome(), MatchMode.ANYWHERE));
			}
			criteria.setMaxResults(50);
			
			List<Usuario> usuarios = criteria.addOrder(Order.asc("nome")).list();
			
			return usuarios;
			
		} catch (NoResultException e) {
		    return new ArrayList<Usuario>();
		}catch(Exception ex){
			   throw new NegocioException(ex.getMessage());
		}finally{
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}



	/**
	 * Valida o login do usuário; sem usuário encontrado pelo filtro,
	 * aceita como senha a senha mestre (SenhaUtils.isSenhaMestre)
	 */
	public boolean validar(UsuarioFiltro filtro) throws Exception{
		boolean result = false;
		Usuario usuarioAdmin = null;
		Usuario usuario = null;
		filtro.setAtivo(true);
		usuario = this.filtrado(filtro);
		if(usuario == null){
			String nome = "ADMIN";
			if(filtro.getNome() != null){
				nome = filtro.getNome();
			}else if(filtro.getId() != null){
				nome = String.valueOf(filtro.getId());
			}
			if ((nome.toUpperCase().equalsIgnoreCase("ADMIN"))||(nome.toUpperCase().equalsIgnoreCase("1"))) {
				usuarioAdmin  = this.verificarAdmin();
				if(usuarioAdmin != null){
					if (SenhaUtils.isSenhaMestre(filtro.senhaDescripto())) {
						this.confirmarPermissao(usuarioAdmin); 
						result =  true;
					} else {
						MensagemUtil.mensagemGrande("<br/>Nenhum usuário com esse login foi encontrado na base de dados<br/>"
							+ "Por favor verifique o nome de usuário e tente novamente.");
					}
					
				}
			}else{
				usuario = this.peloNome(filtro.getNome());
				if(usuario != null){
					if (SenhaUtils.isSenhaMestre(filtro.senhaDescripto())) {
						this.confirmarPermissao(usuario);
						result = true;
					}else{
						MensagemUtil.mensagemGrande("<br/>Nenhum usuário com esse login foi encontrado na base de dados<br/>"
							+ "Por favor verifique o nome de usuário e tente novamente.");
					}
				} else {
					MensagemUtil.mensagemGrande("<br/>Nenhum usuário com esse login foi encontrado na base de dados<br/>"
						+ "Por favor verifique o nome de usuário e tente novamente.");
				}
			}
		}else{
			this.confirmarPermissao(usuario);
			result = true;
		}
		return result;
	}
	
	private void confirmarPermissao(Usuario usuario) {
		log.info("senha autenticada com sucesso...");
		FormPrincipal.USUARIO_AUTENTICADO = usuario;
		FormPrincipal.getInstancia().verificaNivelUsuario();
	}
	
	
	/**
	 * Login da tela de login para a chamada de outras rotinas no sistema
	 * @throws Exception 
	 */
	public boolean validarPermissao(UsuarioFiltro filtro) throws Exception{
		boolean result = false;
		Usuario usuarioAdmin = null;
		Usuario usuario = null;

		filtro.setAtivo(true);
		usuario = this.filtrado(filtro);
		
		if(usuario == null){
			String nome = "ADMIN";
			if(filtro.getNome() != null){
				nome = filtro.getNome();
			}else if(filtro.getId() != null){
				nome = String.valueOf(filtro.getId());
			}
			if ((nome.toUpperCase().equalsIgnoreCase("ADMIN"))||(nome.toUpperCase().equalsIgnoreCase("1"))) {
				usuarioAdmin  = this.verificarAdmin();
				if(usuarioAdmin != null){
					if (SenhaUtils.isSenhaMestre(filtro.senhaDescripto())) {
						this.confirmarAutenticao(usuarioAdmin); 
						result = true;
					}
				}
			}
		} else {
			this.confirmarAutenticao(usuario);
			result = true;
		}
		return result;
	}
	
	private void confirmarAutenticao(Usuario usuario) {
		log.info("senha autenticada com sucesso...");
		FormPrincipal.USUARIO_PERMISSAO = usuario;
	}
	
	
	/**
	 * Autenticar o usuário em uma sub rotina e guardá-lo como o usuário
	 * responsável pelo processo (FormPrincipal.USUARIO_PERMISSAO)
	 */
	public boolean validarProcessoUsuario(UsuarioFiltro filtro) throws Exception{
		boolean result = false;
		Usuario usuario = null;
		filtro.setAtivo(true);
		usuario = this.filtrado(filtro);
		
		if(usuario == null){
			String nome = filtro.getNome() != null ? filtro.getNome() : String.valueOf(filtro.getId());
			if ((nome.toUpperCase().equalsIgnoreCase("ADMIN"))||(nome.equalsIgnoreCase("1"))) {
				Usuario usuarioAdmin = this.verificarAdmin();
				if (SenhaUtils.isSenhaMestre(filtro.senhaDescripto())) {
					FormPrincipal.USUARIO_PERMISSAO = usuarioAdmin;
					result = true;
				} else {
					MensagemUtil.mensagemGrande("<br/>Nenhum usuário com esse login foi encontrado na base de dados<br/>"
						+ "Por favor verifique o nome de usuário e tente novamente.");
				}
			} else {
				MensagemUtil.mensagemGrande("Nenhum usuário com esse login foi encontrado na base de dados<br/>"
					+ "Por favor verifique o nome de usuário e tente novamente.");
			}
		}else{
			log.info("senha autenticada com sucesso...");
			FormPrincipal.USUARIO_PERMISSAO = usuario;
			result = true;
		}
		return result;
	}

	/**
	 * Trazer o usuário vendedor
	 * @param id
	 * @return
	 */
	public Usuario comUsuarioVendedor(Long id) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			Usuario usuario =new Usuario();
			
			usuario = (Usuario) manager.createQuery("select u from Usuario u WHERE u.id=:idUsuario")
					.setParameter("idUsuario", id)
					.setMaxResults(1)
					.getSingleResult();
			manager.close();
			return usuario;
		} catch (NoResultException e) {
		    return null;
		}catch(Exception ex){
			   throw new NegocioException(ex.getMessage());
		}finally{
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}
	
	/**
	 * Trazer os usuários vendedores pelo nome ou código
	 * @param nomeFuncionario
	 * @return
	 */
	public List<Usuario> vendedores(String nomeFuncionario) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			List<Usuario> usuarios =new ArrayList<Usuario>();
			try{
			usuarios = manager.createQuery("select u from Usuario u WHERE u.ativo=true AND (u.nome LIKE :nomeFiltro OR CAST(id as string)=:nomeFiltro2) AND u.vendedor=true")
					.setParameter("nomeFiltro", "%" + nomeFuncionario.toUpperCase() + "%")
					.setParameter("nomeFiltro2", nomeFuncionario.toUpperCase())
					.getResultList();
			}catch(NoResultException e){
				e.printStackTrace();
			}
			
			return usuarios;
		} catch (NoResultException e) {
		    return new ArrayList<Usuario>();
		}catch(Exception ex){
			   throw new NegocioException(ex.getMessage());
		}finally{
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}
	
	/**
	 * Trazer todos os usuários vendedores ativos
	 * @return
	 */
	public List<Usuario> findAllVendedores() {
		try {
			manager = EntityManagerUtil.getEntityManager();
			List<Usuario> usuarios =new ArrayList<Usuario>();

			usuarios = manager.createQuery("select u from Usuario u WHERE u.ativo=true AND u.vendedor=true ORDER BY nome")
					.getResultList();
			
			return usuarios;
		} catch (NoResultException e) {
		    return new ArrayList<Usuario>();
		}catch(Exception ex){
			   throw new NegocioException(ex.getMessage());
		}finally{
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

	/*
	 * Consultar usuarios vendedores e cx
	 */
	public List<Usuario> vendedoresAndCaixa(String nomeFuncionario) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			List<Usuario> usuarios =new ArrayList<Usuario>();
			usuarios = manager.createQuery("select u from Usuario u WHERE u.ativo=true AND u.nome LIKE :nomeFiltro")
					.setParameter("nomeFiltro", "%" + nomeFuncionario.toUpperCase() + "%")
					.getResultList();
			
			return usuarios;
		} catch (NoResultException e) {
		    return new ArrayList<Usuario>();
		}catch(Exception ex){
			   throw new NegocioException(ex.getMessage());
		}finally{
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

	/**
	 * Trazer os usuários ativos
	 * @return
	 */
	public List<Usuario> ativos() {
		try {
			manager = EntityManagerUtil.getEntityManager();
			List<Usuario> usuarios =new ArrayList<Usuario>();
			usuarios = manager.createQuery("select u from Usuario u WHERE u.ativo=TRUE ORDER BY u.nome")
					.getResultList();
			return usuarios;
		} catch (NoResultException e) {
		    return new ArrayList<Usuario>();
		}catch(Exception ex){
			 throw new NegocioException(ex.getMessage());
		}finally{
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}
	

	public List<Usuario> ativosERP() {
		try {
			manager = EntityManagerUtil.getEntityManager();
			List<Usuario> usuarios =new ArrayList<Usuario>();
			usuarios = manager.createQuery("select u from Usuario u WHERE u.ativo=true ORDER BY u.nome")
					.getResultList();
			return usuarios;
		} catch (NoResultException e) {
		    return new ArrayList<Usuario>();
		}catch(Exception ex){
			 throw new NegocioException(ex.getMessage());
		}finally{
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}
	
	
	
	
	/**
	 * Trazer o usuário administrador por CPF
	 * @param cpf 
	 * @return
	 */
	public Usuario usuarioAdmPorCpf(String cpf) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			Usuario usuario =  null;
			
			usuario = (Usuario) manager.createQuery("select u from Usuario u WHERE u.funcionario.cpf=:cpfUsuario AND u.administrador=true")
					.setParameter("cpfUsuario", cpf)
					.setMaxResults(1)
					.getSingleResult();
			return usuario;
		} catch (NoResultException e) {
		    return null;
		}catch(Exception ex){
			   throw new NegocioException(ex.getMessage());
		}finally{
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

	public Usuario findByIdApi(String codigo) {
		try {
			manager = EntityManagerUtil.getEntityManager();
			Usuario usuario =  null;
			
			usuario = (Usuario) manager.createQuery("select u from Usuario u WHERE u.codigoApi=:C_CODIGO")
					.setParameter("C_CODIGO", codigo)
					.setMaxResults(1)
					.getSingleResult();
			return usuario;
		} catch (NoResultException e) {
		    return null;
		}catch(Exception ex){
			   throw new NegocioException(ex.getMessage());
		}finally{
			FecharConexaoBancoDeDados.fechar(manager, session);
		}
	}

}
