/*
 * Translates the state of a JCliSiTefI after one interactive step into a Retorno that tells the
 * caller what to do next. It also turns integer results into a continue flag, or into a
 * TefException with Portuguese error text. getRetorno copies the size limits, the next command and
 * the field type, then switches on the command to choose a TipoRetorno and fill the buffer or the
 * options. An unrecognised command raises TefException.
 */
package com.galrinia.integracao.tef.sitef.util;

import br.com.softwareexpress.sitef.JCliSiTefI;

import com.galrinia.integracao.tef.sitef.dom.Retorno;
import com.galrinia.integracao.tef.sitef.enums.TipoCampo;
import com.galrinia.integracao.tef.sitef.enums.TipoRetorno;
import com.galrinia.integracao.tef.sitef.exception.TefException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RetornoUtil
{

	private static final Logger log = LoggerFactory.getLogger(RetornoUtil.class);

	/**
	 * Every recognised command returns a Retorno with continua set to true. The buffer is copied
	 * only for commands whose output needs text; commands 11 to 14 and 23 carry no buffer.
	 */
	public static Retorno getRetorno(final JCliSiTefI cliSiTefI) throws TefException
	{

		final var retorno = new Retorno();

		retorno.setTamanhoMinimo(cliSiTefI.getTamanhoMinimo());
		retorno.setTamanhoMaximo(cliSiTefI.getTamanhoMaximo());
		retorno.setProximoComando(cliSiTefI.getProximoComando());
		retorno.setNumeroTipoCampo(cliSiTefI.getTipoCampo());
		// Sets tipoCampo only when some TipoCampo code matches; otherwise the field is left unset.
		// For command 0 it is overwritten just below.
		verificarTipoCampo(retorno, cliSiTefI.getTipoCampo());

		switch ( cliSiTefI.getProximoComando() )
		{
			case 0:
				// When the type resolves to DESCONHECIDO, the raw numeric type is prefixed to the
				// buffer so the value is still traceable. For example, type 999 with buffer "abc"
				// gives "999 - abc".
				retorno.setTipoCampo(TipoCampo.getTipoCampo(cliSiTefI.getTipoCampo()));
				if ( retorno.getTipoCampo().equals(TipoCampo.DESCONHECIDO) )
					retorno.setBuffer(cliSiTefI.getTipoCampo() + " - " + cliSiTefI.getBuffer());
				else
					retorno.setBuffer(cliSiTefI.getBuffer());

				retorno.setTipoRetorno(TipoRetorno.SALVAR_INFORMACAO);
				retorno.setContinua(true);
				return retorno;

			// Commands 1 and 2 are both reduced to a plain MSG.
			case 1, 2:
				retorno.setBuffer(cliSiTefI.getBuffer());
				retorno.setTipoRetorno(TipoRetorno.MSG);
				retorno.setContinua(true);
				return retorno;

			case 3:
				// tratado como mensagem dupla após o switch
				break;

			case 4:
				retorno.setBuffer(cliSiTefI.getBuffer());
				retorno.setTipoRetorno(TipoRetorno.TITULO_MENU);
				retorno.setContinua(true);
				return retorno;

			// Commands 11, 12 and 13 collapse into the same clear-text action.
			case 11, 12, 13:
				retorno.setTipoRetorno(TipoRetorno.APAGAR_TEXTO);
				retorno.setContinua(true);
				return retorno;

			case 14:
				retorno.setTipoRetorno(TipoRetorno.APAGAR_TITULO);
				retorno.setContinua(true);
				return retorno;

			case 20:
				retorno.setContinua(true);
				retorno.setTipoRetorno(TipoRetorno.MENU_SIM_NAO);
				retorno.setBuffer(cliSiTefI.getBuffer());
				return retorno;

			case 21:
				retorno.setContinua(true);
				retorno.setTipoRetorno(TipoRetorno.MENU_OPCOES);
				// Options arrive as one semicolon-separated string, so "1:Credito;2:Debito"
				// becomes two entries. String.split drops trailing empty segments.
				retorno.setOpcoes(cliSiTefI.getBuffer().split(";"));
				return retorno;

			case 22:
				retorno.setTipoRetorno(TipoRetorno.MSG_OK);
				retorno.setBuffer(cliSiTefI.getBuffer());
				retorno.setContinua(true);
				return retorno;

			case 23:
				retorno.setTipoRetorno(TipoRetorno.AGUARDAR);
				retorno.setContinua(true);
				return retorno;

			case 30:
				retorno.setTipoRetorno(TipoRetorno.PEGAR_INFORMACAO);
				retorno.setBuffer(cliSiTefI.getBuffer());
				retorno.setContinua(true);
				return retorno;

			case 34:
				retorno.setTipoRetorno(TipoRetorno.PEGAR_INFORMACAO_MONETARIA);
				retorno.setBuffer(cliSiTefI.getBuffer());
				retorno.setContinua(true);
				return retorno;

			// 50 brings the QR code text, 51 removes it and 52 is the message shown under it.
			case 50, 51, 52:
				retorno.setTipoRetorno(cliSiTefI.getProximoComando() == 50 ? TipoRetorno.EXIBIR_QRCODE
						: cliSiTefI.getProximoComando() == 51 ? TipoRetorno.REMOVER_QRCODE : TipoRetorno.MSG_RODAPE);
				retorno.setBuffer(cliSiTefI.getBuffer());
				retorno.setContinua(true);
				return retorno;
			// Both the log and the exception carry the command number and the raw buffer, to aid
			// diagnosis.
			default:
				log.error("Comando não reconhecido: " + cliSiTefI.getProximoComando() + "\n" + cliSiTefI.getBuffer());
				throw new TefException("Comando não reconhecido: " + cliSiTefI.getProximoComando() + "\n" + cliSiTefI.getBuffer());
		}

		// Only command 3 breaks out of the switch, so only it reaches this point.
		retorno.setBuffer(cliSiTefI.getBuffer());
		retorno.setTipoRetorno(TipoRetorno.MSG_DUPLA);
		retorno.setContinua(true);
		return retorno;

	}

	/**
	 * A negative code throws with the validaErro text. A result of 10000 returns true, and any
	 * other non-negative value, such as 0, returns false.
	 */
	public static boolean continua(final int retorno) throws TefException
	{

		if ( retorno < 0 )
		{
			log.error("Erro ao verificar se a função deve continuar: " + validaErro(retorno));
			throw new TefException(validaErro(retorno));
		}

		return retorno == 10000;

	}

	/**
	 * Prints the raw code to standard output, then maps each listed negative code to its message.
	 * Any other value, including positive ones and gaps such as -11 or -14, gets the generic
	 * default text.
	 */
	public static String validaErro(final int retorno)
	{
		System.out.println("RETORNO : " + retorno);
		return switch ( retorno )
		{

			case -1 -> "Módulo não inicializado. O PDV tentou chamar alguma rotina sem antes executar a função configura.";
			case -2 -> "Operação cancelada pelo operador.";
			case -3 -> "O parâmetro função / modalidade é inválido.";
			case -4 -> "Falta de memória no PDV.";
			case -5 -> "Sem conexão SiTef";
			case -6 -> "Operação cancelada pelo usuário (no pinpad).";
			case -7 -> "Reservado";
			case -8 -> "A CliSiTef não possui a implementação da função necessária, provavelmente está desatualizada (a CliSiTefI é mais recente).";
			case -9 -> "A automação chamou a rotina ContinuaFuncaoSiTefInterativo sem antes iniciar uma função iterativa.";
			case -10 -> "Algum parâmetro obrigatório não foi passado pela automação comercial.";
			case -12 ->
					"Erro na execução da rotina iterativa. Provavelmente o processo iterativo anterior não foi finalizado até o final (enquanto o retorno for igual a 10000).";
			case -13 ->
					"Erro na função ObtemQuantidadeTransaçõesPendentes, quando o número do cupom passado é diferente do cupom de venda atual.";
			case -15 -> "Operação cancelada pela automação comercial.";
			case -20 -> "Parâmetro inválido passado para a função.";
			case -21 ->
					"Utilizada uma palavra proibida, por exemplo SENHA, para coletar dados em aberto no pinpad. Por exemplo na função ObtemDadoPinpadDiretoEx.";
			case -24 -> "Carteira Digital - Trn. nao habilitada.";
			case -25 -> "Erro no Correspondente bancário: Deve realizar sangria.";
			case -30 ->
					"Erro de acesso ao arquivo. Certifique-se que o usuário que roda a aplicação tem direitos de leitura/escrita.";
			case -40 -> "Transação negada pelo SiTef.";
			case -41 -> "Dados inválidos.";
			case -42 -> "Reservado";
			case -43 -> "Problema na execução de alguma das rotinas no pinpad.";
			case -50 -> "Transação não segura.";
			case -100 -> "Erro interno do módulo.";

			default ->
					"Erros detectados internamente pela rotina.";

		};
	}

	/**
	 * Runs a linear scan that stops at the first TipoCampo whose code equals tipoCampo and logs
	 * its description. When nothing matches, the Retorno is left untouched.
	 */
	private static void verificarTipoCampo(final Retorno retorno, final int tipoCampo)
	{
		for ( final var tipo : TipoCampo.values() )
		{
			if ( tipo.getCodigo() == tipoCampo )
			{
				retorno.setTipoCampo(tipo);
				log.info("Tipo Campo: " + tipo.getDescricao());
				break;
			}
		}
	}

}
