package com.galrinia.integracao.smartnfe.service.sincronizacao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.galrinia.SessaoTeste;
import com.galrinia.integracao.ApiDeTeste;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * Sincronizar Cargas da API > (4) Completa de clientes against the API stand-in: the clients come with
 * their city and group, and loading them again keeps one local group per group of the API.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class SmartNFeClienteCargaCompletaTest {

    @RegisterExtension
    static final ApiDeTeste API = new ApiDeTeste();

    @Test
    void clientesComCidadeEGrupoSemRepetirOGrupo() throws Exception {
        // A unique group name, so the count of 1 below is not affected by groups left by earlier
        // runs.
        String grupo = "CONVENIO " + SessaoTeste.unico();
        Path clientes = API.arquivo("clientes.json");
        Files.writeString(clientes, Files.readString(clientes, StandardCharsets.UTF_8)
                .replace("{\"id\": 501, \"nome\": \"CONVENIO\"}", "{\"id\": " + System.nanoTime() % 1_000_000_000L + ", \"nome\": \"" + grupo + "\"}"));
        // Two loads in a row; the second must find the group created by the first instead of
        // adding another.
        for (int vez = 0; vez < 2; vez++) {
            SmartNFeClienteCargaCompleta carga = new SmartNFeClienteCargaCompleta();
            carga.execute();
            // Waits for the load to end; a null result is expected.
            assertNull(carga.get());
        }

        Object[] ana = (Object[]) SessaoTeste.valor("select c.nome_fantasia, c.cpf_cnpj, d.nome as cidade, g.nome from cliente c join cidade d on d.id = c.idcidade "
                + "join cliente_grupo g on g.id = c.idcliente_grupo where c.id_api = 9001");
        assertEquals("[ANA PAULA FERREIRA, 52998224725, Cuiabá, " + grupo + "]", Arrays.toString(ana));
        // Exactly one local group after two loads.
        assertEquals(1L, SessaoTeste.numero("select count(*) from cliente_grupo where nome = ?1", grupo));
    }
}
