/*
 * Runs raw SQL strings over connections from ConexaoBDJDBC, keeping the latest connection and
 * statement in shared static fields, so concurrent calls overwrite each other's handles. A query
 * leaves its connection open because closing it would invalidate the returned ResultSet. The
 * update methods differ in cleanup and error handling: executaUpdate always closes and returns
 * null on failure, executaUpdateSemFechar never closes, and executaUpdateThrows closes and raises
 * SqlExcecao.
 */
package com.galrinia.util.sql;

import com.galrinia.exception.RegistroAssociadoExcecao;
import com.galrinia.exception.SqlExcecao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class SqlUtil  {

    private static Statement stm;
    private static Connection conn;

    public static ResultSet executaQuery(String sql) {

        ResultSet resultSet;

        try {

            conn = ConexaoBDJDBC.connect();

            // Scroll-insensitive, read-only mode lets the caller move backwards through the rows
            // and reread them.
            stm = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            resultSet = stm.executeQuery(sql);

            return resultSet;
        } catch (SQLException ex) {
            System.err.println("Erro no executaQuery!\nErro: " + ex.getMessage());
            // The connection is closed only on failure; on success it stays open for the returned
            // ResultSet.
            ConexaoBDJDBC.fecharConexao();
            return null;
        }

    }

    public static Integer executaUpdate(String sql) {
        try {

            Integer retorno;
            conn = ConexaoBDJDBC.connect();
            stm = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            retorno = stm.executeUpdate(sql);
            return retorno;

        } catch (SQLException ex) {
            System.out.println("Erro no executaUpdate!\nErro: " + ex.getMessage());
            return null;
        } finally {
            // Runs after the row count is computed, so the count is returned with the connection
            // already closed.
            ConexaoBDJDBC.fecharConexao();
        }
    }

    /**
     * Leaves the connection open after success or failure; a later ConexaoBDJDBC.fecharConexao
     * call closes it.
     */
    public static Integer executaUpdateSemFechar(String sql) {
        try {

            Integer retorno;
            conn = ConexaoBDJDBC.connect();
            stm = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            retorno = stm.executeUpdate(sql);
            return retorno;

        } catch (SQLException ex) {
            System.out.println("Erro no executaUpdate!\nErro: " + ex.getMessage());
            return null;
        }
    }

    public static Integer executaUpdateThrows(String sql) throws SqlExcecao, RegistroAssociadoExcecao {

        Integer retorno = null;

        try {

            conn = ConexaoBDJDBC.connect();
            stm = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

        } catch (SQLException e) {

            // the connection stays open on success so the statement below can still run
            ConexaoBDJDBC.fecharConexao();

            // Statement creation failures are rethrown as SqlExcecao carrying only the driver
            // message.
            throw new SqlExcecao(e.getMessage());

        }

        try {

            retorno = stm.executeUpdate(sql);

        } catch (SQLException e) {

            if (e.toString().contains("violates foreign key constraint")){

                throw new SqlExcecao(e.getMessage());

            } else{

                throw new SqlExcecao(e.getMessage());
            }

        } finally {

            // Closes on both success and failure of the update.
            ConexaoBDJDBC.fecharConexao();

        }

        // Reached only when executeUpdate succeeded, so this is its row count.
        return retorno;


    }

}
