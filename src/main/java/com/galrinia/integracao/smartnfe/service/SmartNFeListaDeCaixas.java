/*
 * Builds a closing summary for each cash register returned as not yet synchronized and posts them
 * to the remote service one request per register. A register is marked synchronized only when the
 * reply is "OK" and the register is not open. Otherwise it is explicitly marked as not
 * synchronized, so an open register keeps being resent on later runs. An exception on one register
 * is logged and the loop continues with the next one.
 */
package com.galrinia.integracao.smartnfe.service;

import com.galrinia.dto.caixa.CaixaTotalizadoSQLNativo;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.integracao.smartnfe.SmartNFeUtils;
import com.galrinia.integracao.smartnfe.dto.FechamentoCaixaSmartNFe;
import com.galrinia.integracao.smartnfe.dto.RespostaSimplesSmartNFeResponse;
import com.galrinia.modelo.Caixa;
import com.galrinia.repositorio.CaixaRepository;
import com.galrinia.servico.caixa.CaixaMontarCaixaEstruturado;
import com.galrinia.util.CampoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartNFeListaDeCaixas {

    private static final Logger log = LoggerFactory.getLogger(SmartNFeListaDeCaixas.class);
    /**
     * Created once at class load and shared by every call. It is used both to read the registers
     * and to set their sync flags.
     */
    private static CaixaRepository repository = new CaixaRepository();
    public static void sincronizar(String token ) throws Exception {
        log.info("SINCRONIZANDO CAIXAS AINDA NÃO SINCRONIZADOS");
        List<Caixa> registros = repository.findAllTop5IsNotSincronizado();
        FormPrincipal.getInstancia().setMensagem("Sincronizando caixas...");
        List<FechamentoCaixaSmartNFe> regSincronizar = new ArrayList<>();
        if(registros!=null && !registros.isEmpty()) {
            log.info("Encontrado {} caixas para sincronizar", Optional.of(registros).orElse(Collections.emptyList()).size());
            FormPrincipal.getInstancia().setMensagem("Enviando " + registros.size() + " vendas");
            registros.forEach(item -> {
                // The summary is assembled from the register and then given its grouped payments
                // from the repository query. The blind-closing items are added after it is wrapped
                // in the DTO.
                CaixaTotalizadoSQLNativo caixaEnviarSmartNFe = CaixaMontarCaixaEstruturado.montar(item);
                caixaEnviarSmartNFe.setAgrupados(repository.pagamentosPorCaixa(item));
                FechamentoCaixaSmartNFe reg = new FechamentoCaixaSmartNFe();
                reg.criar(caixaEnviarSmartNFe);
                reg.setFechamentoCegoItens(item.criarDTOFechamentoCego());
                regSincronizar.add(reg);
                log.info("Caixa a ser sincronizado: {}", reg.getNumero());
            });
            if(!regSincronizar.isEmpty()) {
                log.info("Enviando caixas para o SmartNFe");
                FormPrincipal.getInstancia().setMensagem("Caixas iniciando sincronização");
                // Because each register is its own request inside its own try, one failing send or
                // flag update does not stop the others.
                regSincronizar.forEach(reg -> {
                    try{
                        if(reg!=null) {
                            log.info("Enviando fechamento de caixa para o SmartNFe");
                            RespostaSimplesSmartNFeResponse response = SmartNFeUtils.enviarFechamentoCaixa(token, reg);
                            log.info("Resposta do envio do fechamento de caixa: {}", response);
                            // Example: an open register whose reply is "OK" still takes the else
                            // branch and is flagged not synchronized, so it is picked up again
                            // next time.
                            if (response != null && "OK".equals(response.getResposta()) && !reg.isAberto()) {
                                log.info("Fechamento de caixa enviado com sucesso");
                                repository.marcarComoSincronizada(CampoUtil.intToLong(reg.getId()));
                            } else {
                                log.info("Erro ao enviar fechamento de caixa para o SmartNFe");
                                // If this call throws, the exception lands in the catch below and
                                // is only logged.
                                repository.marcarComoNaoSincronizada(CampoUtil.intToLong(reg.getId()));
                            }
                        }
                    }catch (Exception e){
                        log.error("Erro ao enviar fechamento de caixa para o SmartNFe", e);
                    }
                });
                FormPrincipal.getInstancia().setMensagem("Caixas sincronizados..");
                // The pause runs after the "sincronizados" message and before it is removed below.
                TimeUnit.SECONDS.sleep(3);

            } else {
                FormPrincipal.getInstancia().setMensagem("Nenhum caixa para sincronizar");
                log.info("Nenhum caixa para sincronizar");
            }
            // Runs on both inner branches once at least one register was found. When none are
            // found, the "Sincronizando caixas..." text set above stays on the form.
            FormPrincipal.getInstancia().removerMensagem();
        } else {
            log.info("Sem registros de caixa para sincronizar");
        }
    }

}
