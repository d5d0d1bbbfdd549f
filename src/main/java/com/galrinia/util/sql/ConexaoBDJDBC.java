/*
 * Opens a JDBC connection from the URL, user and encrypted password held in FormPrincipal statics,
 * decrypting the password with Encrypter.CHAVE, and keeps it in one static field that
 * fecharConexao closes. Each connect call overwrites that field, so fecharConexao can only close
 * the most recent connection.
 */
package com.galrinia.util.sql;

import com.galrinia.exception.NegocioException;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.util.Encrypter;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class ConexaoBDJDBC {

    private static Connection conn;

    public static Connection connect() {

        try {
            String url = FormPrincipal.BANCO_URL;

            String usuario = FormPrincipal.BANCO_USUARIO;

            String senha = Encrypter.decriptar(Encrypter.CHAVE, FormPrincipal.BANCO_SENHA);

            System.out.println(url);

            System.out.println(usuario);

            conn = DriverManager.getConnection(url, usuario, senha);

            System.out.println("Connected to the PostgreSQL server successfully.");

        } catch (SQLException e) {

            // A failed connection sets FormPrincipal.VALIDADO_LICENCA to true before the
            // SQLException becomes an unchecked NegocioException, so callers never see a null
            // connection from this method.
            FormPrincipal.VALIDADO_LICENCA = true;
            
            throw new NegocioException("Erro ao conectar no banco de dados");
        }

        return conn;
    }

    public static void fecharConexao() {
        try {
            // Closing is skipped when no connection was opened yet or it is already closed; a
            // failure while closing is only printed.
            if (conn != null && !conn.isClosed()){
                conn.close();
                System.out.println("Conexao fechada");
            }
        } catch (SQLException ex) {
            System.out.println(ex.getMessage());
        }
    }


}
