/*
 * Builds the java-nfe settings used for each NFC-e call from the settings held in
 * FormPrincipal.CONFIGURACAO_NFE: state, environment, schema folder, retries, XML validation and
 * time zone. The certificate comes either from an A1 file's bytes or, by name, from the Windows
 * certificate store through certPorNome.
 */
package com.galrinia.servico.nfe.config;

import br.com.swconsultoria.certificado.Certificado;
import br.com.swconsultoria.certificado.CertificadoService;
import br.com.swconsultoria.certificado.exception.CertificadoException;
import br.com.swconsultoria.nfe.dom.ConfiguracoesNfe;
import br.com.swconsultoria.nfe.exception.NfeException;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.NotaFiscalConfiguracaoCertificado;
import com.galrinia.util.PDVProp;

import java.time.ZoneId;
import java.util.List;

public class ConfigNFCe {

	/**
	 * Replaced with FormPrincipal.CONFIGURACAO_NFE on every certPadrao call, so it holds the
	 * settings of the last build.
	 */
	public static NotaFiscalConfiguracaoCertificado configCert;

	public static ConfiguracoesNfe certPadrao () throws NfeException, CertificadoException, Exception {

		ConfiguracoesNfe config;

		configCert = FormPrincipal.CONFIGURACAO_NFE;

		if(configCert.getCertificadoArquivo()){
			config = ConfiguracoesNfe.criarConfiguracoes(
								 	 configCert.getEstado(),
									 configCert.getAmbiente(),
									 CertificadoService.certificadoPfxBytes(configCert.getCertifivadoA1(), configCert.getSenhaCertificado()),
									 configCert.getPastaSchemas());
		}else{
			config = ConfiguracoesNfe.criarConfiguracoes(
									 configCert.getEstado(),
									 configCert.getAmbiente(),
									 certPorNome(configCert.getNomeCertificado(), configCert.getSenhaCertificado()),
									 configCert.getPastaSchemas());
		}

		config.setRetry(configCert.getRetry());
		config.setValidacaoDocumento(configCert.getValidarXmlAntesDaEmissao());
		// ZoneId.of throws if the stored zone text is not a valid zone id, and that fails the
		// whole build.
		config.setZoneId(ZoneId.of(FormPrincipal.CONFIGURACAO_NFE.getZoneIdData()));
		// SEFAZ addresses from the web-service file of the settings, when there is one; otherwise
		// java-nfe's own.
		String arquivoWebService = new PDVProp().arquivoWebServiceNfe();
		if (arquivoWebService != null) {
			config.setArquivoWebService(arquivoWebService);
		}
		
		return config;

	}

	/**
	 * Returns the first store certificate whose name equals nome exactly, with senha set on it.
	 * With no match it returns a new empty Certificado rather than null.
	 */
	public static Certificado certPorNome(String nome, String senha) throws NfeException, CertificadoException {

		Certificado certificadoRetorno = new Certificado();

		List<Certificado> certificados = CertificadoService.listaCertificadosWindows();

		for (Certificado certificado : certificados) {
			if(certificado.getNome().equals(nome)){
				certificadoRetorno = certificado;
				certificadoRetorno.setSenha(senha);
				break;
			}
		}

		return certificadoRetorno;

	}


}
