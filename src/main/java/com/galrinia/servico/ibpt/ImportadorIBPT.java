/*
 * Replaces the contents of the `ncm` table with the rows of an IBPT semicolon-separated CSV file
 * over a single JDBC connection. The method deletes all rows and recreates the `ncm_sequencia`
 * sequence. If the table then counts empty, it parses every record after the header into `Ncm`
 * objects and adds a fallback code `"00000000"` when the file lacks one. Each object is then
 * inserted with SQL built by string concatenation, and text values are escaped by `textoSql`.
 * Progress goes to an optional `FormRotina`. The result is true only when the commit is reached; a
 * missing file, a failed insert or any other throwable gives false.
 */
package com.galrinia.servico.ibpt;

import com.galrinia.formulario.util.msg.FormRotina;
import com.galrinia.modelo.Ncm;
import com.galrinia.util.DataUtil;
import com.galrinia.util.TextoUtils;
import com.galrinia.util.sql.ConexaoBDJDBC;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;
import org.apache.commons.io.FileUtils;

public class ImportadorIBPT {

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. `d'agua`
     * becomes `d''agua`. A null argument becomes the text "null", which is what the fallback row's
     * null `ex` is stored as.
     */
    private static String textoSql(Object valor) {
        return String.valueOf(valor).replace("'", "''");
    }

    public static boolean importaNcm(String localCSV, FormRotina rotina) {
        System.out.println("HibernateSessionGeralProducer.importaNcm()");
        Connection conexao = null;
        try {
            
            File arquivoEmCaminhoClasses = new File(localCSV);
            if (!arquivoEmCaminhoClasses.exists()) {
                System.out.println("HibernateSessionGeralProducer.importaNcm() : " + arquivoEmCaminhoClasses.getName() + " não encontrado");
                return false;
            }

            // One transaction for the delete and every insert: it is committed only at the end, so
            // any failure on the way leaves the old ncm rows in place.
            conexao = ConexaoBDJDBC.connect();
            conexao.setAutoCommit(false);
            // A scrollable result set is needed because the count query below is read with
            // `first()`.
            Statement stm = conexao.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            Integer executaUpdate = stm.executeUpdate("DELETE FROM ncm");
            
            stm.executeUpdate("DROP SEQUENCE IF EXISTS ncm_sequencia; ");
            // The whole script, sequence creation plus ownership plus `setval`, runs in one
            // `execute` call. It comes after the delete in the same transaction, so the `max(id)`
            // subquery sees an empty table.
            stm.execute("CREATE SEQUENCE ncm_sequencia "
                               + "  INCREMENT 1 "
                               + "  MINVALUE 1 "
                               + "  MAXVALUE 9223372036854775807 "
                               + "  START 1 "
                               + "  CACHE 1; "
                               + "ALTER TABLE ncm_sequencia "
                               + "  OWNER TO postgres; "
                               + "SELECT setval('ncm_sequencia', (select  max(id) from ncm))");
            
            System.out.println("HibernateSessionGeralProducer.importaNcm(), removido " + executaUpdate + " registros!");
            ResultSet resultSet = stm.executeQuery("SELECT COUNT(*) AS qtd FROM ncm");
            // The import only runs when the count is zero. If the table were not empty, nothing is
            // inserted, yet the delete and sequence changes are still committed and true is
            // returned.
            boolean first = resultSet.first();
            if (first) {
                long resultSetLong = resultSet.getLong("qtd");
                if (resultSetLong == 0) {

                    System.out.println("Iniciando importaNcm()");

                    FileInputStream fileInputStream = FileUtils.openInputStream(arquivoEmCaminhoClasses);
                    // The file is decoded as ISO-8859-1, so a file saved in another encoding would
                    // garble accented descriptions rather than fail.
                    InputStreamReader in = new InputStreamReader(fileInputStream, StandardCharsets.ISO_8859_1);
                    // `CSVFormat.DEFAULT` keeps its double-quote quoting; only the delimiter is
                    // changed to ';'.
                    CSVParser csvParser = CSVFormat.DEFAULT.withDelimiter(';').parse(in);

                    List<Ncm> ncmList = new ArrayList<>();
                    for (CSVRecord registro : csvParser) {

                        try {
                            // Record numbers start at 1, so this skips the header line.
                            if (registro.getRecordNumber() != 1) {
                                
                                if (registro.getRecordNumber() == 5573) {
                                    System.out.println("DEBUG");
                                }
                                
                                // Columns are read by position 0 to 12. A record with fewer
                                // fields, a non-numeric percentage, or a date `dataIbpt` cannot
                                // handle throws, and only that record is skipped by the catch
                                // below.
                                String codigo         = registro.get(0);
                                String ex             = registro.get(1);
                                String tipo           = registro.get(2);
                                String descricao      = TextoUtils.removeTodosCaracteresEspeciais(registro.get(3));
                                String nacionalfederal = registro.get(4);
                                String importadosfederal = registro.get(5);
                                String estadual        = registro.get(6);
                                String municipal       = registro.get(7);
                                String vigenciainicio  = registro.get(8);
                                String vigenciafim     = registro.get(9);
                                String chave           = registro.get(10);
                                String versao          = registro.get(11);
                                String fonte           = registro.get(12);
                                
                                Ncm ncm = new Ncm(
                                        TextoUtils.adicionaZeroEsquerda(codigo, 8), ex, tipo, 
                                        descricao.toUpperCase(),                              
                                        new BigDecimal(nacionalfederal),      
                                        new BigDecimal(importadosfederal),    
                                        new BigDecimal(estadual),             
                                        new BigDecimal(municipal),
                                        DataUtil.dataIbpt(vigenciainicio),              
                                        DataUtil.dataIbpt(vigenciafim),                 
                                        chave, versao, fonte);
                                
                                ncmList.add(ncm);
                            }

                        } catch (Throwable e) {
                            // Per-record failures are logged to stderr and the loop continues, so
                            // a bad line never stops the import.
                            System.err.println("HibernateSessionGeralProducer.importaNcm() Erro na linha : " + registro.getRecordNumber() + ", " + e.toString());
                        }
                    }
                    int importado = 0;
                    
                    // adiciona este ncm padrão para casos os itens que vierem sem ncm
                    boolean anyMatch = ncmList.stream().anyMatch(t -> t.getCodigo().equals("00000000"));
                    if (!anyMatch) {
                        Ncm ncm = new Ncm(
                                TextoUtils.adicionaZeroEsquerda("00000000", 8), null, "0", 
                                "PRODUTO NAO ESPECIFICADO NA LISTA DE NCM",                              
                                new BigDecimal("7.85"),      
                                new BigDecimal("9.85"),    
                                new BigDecimal("20.00"),             
                                new BigDecimal("0.00"),
                                LocalDate.now(),              
                                LocalDate.now(),                 
                                "", "", "");
                        
                        ncmList.add(ncm);
                    }
                    
                    for (Ncm ncm : ncmList) {
                        try {
                            // The four `BigDecimal` rates are concatenated unquoted as numeric
                            // literals. Text and dates are quoted and escaped. `NEXTVAL` gives
                            // each row its id from the sequence just recreated.
                            Integer executaUpdate1 = stm.executeUpdate("INSERT INTO ncm  (id,chave, codigo, descricao, estadual, ex, fonte, importado_federal, municipal, nacional_federal, tipo, versao, vigencia_fim, vigencia_inicio) \n"
                                    + "     VALUES  (NEXTVAL('ncm_sequencia'),'" + textoSql(ncm.getChave()) + "','" + textoSql(ncm.getCodigo()) + "','" + textoSql(ncm.getDescricao()) + "',"
                                    + ncm.getEstadual() + ",'" + textoSql(ncm.getEx()) + "','" + textoSql(ncm.getFonte()) + "'," + ncm.getImportadosFederal() + ","
                                    + ncm.getMunicipal() + "," + ncm.getNacionalFederal() + ",'" + textoSql(ncm.getTipo()) + "','" + textoSql(ncm.getVersao()) + "',"
                                    + "'" + textoSql(DataUtil.dataSql(ncm.getVigenciaFim())) + "','" + textoSql(DataUtil.dataSql(ncm.getVigenciaInicio())) + "')");
                            
                            // Only inserts reporting exactly one affected row are counted and
                            // shown on the progress form.
                            if (executaUpdate1 != null && executaUpdate1 == 1) {
                                importado = importado + 1;
                                if (rotina != null) {
                                    rotina.exibir(importado + " NCM(s) importado(s)...");
                                }
                                System.out.println("importaNcm() : " + importado);
                                
                            }
                        } catch (Throwable e) {
                            System.err.println("HibernateSessionGeralProducer.importaNcm() Erro na ncmList : " + e.getMessage());
                            // Unlike parse errors, one failed insert aborts the whole import and
                            // returns false before the commit is reached.
                            return false;
                        }
                    }
                    
                    System.out.println("HibernateSessionGeralProducer.importaNcm(), importado " + importado + " registros!");
                    System.out.println("Finalizando importaNcm()");
                }
            }
            // Reached both after a full import and when the emptiness check skipped it.
            conexao.commit();
            return true;
        } catch (Throwable e) {
            System.err.println("HibernateSessionGeralProducer.importaNcm() Erro : " + e.getMessage());
            return false;
        } finally {
            // Closing without the commit above discards the transaction.
            ConexaoBDJDBC.fecharConexao();
        }
    }
}
