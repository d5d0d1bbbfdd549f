/*
 * Asks a remote registration service whether this workstation is registered, sending the disk
 * serial and the company's CNPJ as query parameters. It returns the parsed reply, or null when the
 * reply is missing or reports an error, or when the call fails. A reply marked "error", an empty
 * reply or a connect timeout clears FormPrincipal.VALIDADO_LICENCA. Other I/O failures instead
 * call criarRegistro on a new Registro.
 */
package com.galrinia.util;

import com.google.gson.Gson;
import com.galrinia.dto.sistema.RegistroSistemaDTO;
import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.modelo.Registro;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class Registrador {

    public RegistroSistemaDTO consultar() {
        RegistroSistemaDTO registro = null;
        try {
            // Built from static state, so DadosEstacao.NUM_SERIE_DISCO and FormPrincipal.EMPRESA
            // must be filled before this is called.
            String URL_CONEXAO = "https://api.sistema-vendas.example/api/clients/activity?serial=" + DadosEstacao.NUM_SERIE_DISCO + "&cnpj=" + FormPrincipal.EMPRESA.getCnpj();

            Gson gson = new Gson();
            System.out.println(URL_CONEXAO);
            URL url = new URL(URL_CONEXAO);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            // Only connecting is limited to 10 seconds; exceeding it raises
            // SocketTimeoutException, handled below.
            conn.setConnectTimeout(10000);
            conn.setRequestProperty("Accept", "application/json");
            // Any status other than 200 aborts with a NegocioException carrying that code.
            if (conn.getResponseCode() != 200) {
                throw new NegocioException("Failed : HTTP Error code : "
                        + conn.getResponseCode());
            }
            InputStreamReader in = new InputStreamReader(conn.getInputStream());
            BufferedReader br = new BufferedReader(in);
            String output;

            // keeps only the last line of the response
            String retorno = null;
            while ((output = br.readLine()) != null) {
                retorno = output;
            }
            conn.disconnect();

            System.out.println(retorno);
            // An empty body leaves retorno null, and Gson returns null for null input, so it
            // counts as unregistered below.
            RegistroSistemaDTO registroSistemaDTO = gson.fromJson(retorno, RegistroSistemaDTO.class);
            if (registroSistemaDTO == null||"error".equals(registroSistemaDTO.getStatus())) {
                System.out.println("Máquina não registrada");
                FormPrincipal.VALIDADO_LICENCA = false;
            } else {
                registro = registroSistemaDTO;
            }
        } catch (SocketTimeoutException ex) {
            FormPrincipal.VALIDADO_LICENCA = false;
            registro = null;
        } catch (IOException e) {
            // Here VALIDADO_LICENCA is left as it was and null is returned.
            Registro reg = new Registro();
            reg.criarRegistro();

            System.out.println("Exception in NetClientGet:- " + e);
        }
        return registro;
    }
}
