package com.galrinia.servico.caixa;

import com.galrinia.dto.caixa.CaixaTotalizadoSQLNativo;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.Caixa;
import com.galrinia.modelo.CaixaRegistroCancelado;
import com.galrinia.repositorio.CaixaRegistroCanceladoRepository;
import com.galrinia.repositorio.CaixaRepository;
import com.galrinia.repositorio.CaixaSangriaRepository;
import com.galrinia.repositorio.CaixaSuprimentoRepository;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CaixaMontarCaixaEstruturado {
    private static final Logger log = LoggerFactory.getLogger(CaixaMontarCaixaEstruturado.class);

    /**
     * Starts from the native SQL totals and then attaches the detail lists and display data for
     * the given cash register.
     */
    public static CaixaTotalizadoSQLNativo montar(Caixa caixa) {
        log.info("Montando caixa estruturado");
        // Repositories of this call only: each keeps its EntityManager in a field, and montar runs both
        // on the Swing thread and in the background closing upload (SmartNFeEnviaFechamentoDeCaixa).
        CaixaSangriaRepository sangriaRepository = new CaixaSangriaRepository();
        CaixaSuprimentoRepository suprimentoRepository = new CaixaSuprimentoRepository();
        CaixaRepository repository = new CaixaRepository();
        CaixaRegistroCanceladoRepository caixaRegistroCanceladoRepository = new CaixaRegistroCanceladoRepository();
        //Opção usando sql nativo
        CaixaTotalizadoSQLNativo registro = CaixaTotalizarNativo.contabilizar(caixa.getId());

        // Left-pads the order password with zeros to 6 characters, e.g. 42 becomes "000042"; a
        // null value becomes "000null".
        registro.setSenhaPedido(StringUtils.leftPad(String.valueOf(caixa.getSenhaPedido()), 6, "0"));
        registro.setId(caixa.getId());

        //Recuperar os registros através do código do caixa
        registro.setVendas(repository.pagamentosPorCaixa(caixa));
        registro.setSuprimentos(suprimentoRepository.suprimentosPorCaixa(caixa));
        registro.setSangrias(sangriaRepository.sangriasPorCaixa(caixa));
        registro.setRecebimentos(repository.recebimentosPorCaixa(caixa.getId()));
        registro.setPagamentos(repository.pagamentosPorCaixa(caixa));

        //Dados de exibição
        registro.setUsuario(caixa.getUsuario().getNome());
        registro.setDataAbertura(caixa.getDtAbertura());
        registro.setDataFechamento(caixa.getDtFechamento());
        registro.setCaixaAberto(caixa.getEstado());
        registro.setEstacaoTrabalho(caixa.getEstacaoTrabalho());
        registro.setEmpresa(FormPrincipal.EMPRESA);
        registro.setUsuarioImpressao(FormPrincipal.USUARIO_AUTENTICADO.getNome());

        //Processa os valores (sangrias, suprimentos, recebimentos, pagamentos)
        registro.agruparValores();

        //Preencher o campo do valor de fechamento informado
        registro.setFechamentoCegos(caixa.getFechamentoCegos());

        log.info("Montagem do caixa estruturado finalizada");

        // Cancelled records are attached and totalled after the main grouping, separately from it.
        List<CaixaRegistroCancelado> registrosCancelados = caixaRegistroCanceladoRepository.findAllByCaixa(caixa.getId());
        registro.setRegistrosCancelados(registrosCancelados);
        registro.totalizarCancelados();

        return registro;
    }
}
