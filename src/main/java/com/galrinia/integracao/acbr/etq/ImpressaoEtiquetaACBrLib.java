/*
 * Prints product labels through the ACBr ETQ library, laying out the store name, description,
 * price, numeric code and barcode of each product from the positions, fonts and limits held in an
 * Etiqueta. One static ACBrETQ, set up in the static initializer, is shared by every method. The
 * public imprimir methods call either processarImpressaoEtiqueta, which spreads a list of products
 * across the label's columns, or processarImpressao, which repeats one product in every column.
 * Both draw each cell with montarEtiqueta, then print and deactivate the library.
 */
package com.galrinia.integracao.acbr.etq;

import com.acbr.ACBrSessao;
import com.acbr.etq.ACBrETQ;
import com.acbr.etq.ETQBarraExibeCodigo;
import com.acbr.etq.TipoCodBarra;
import com.galrinia.exception.NegocioException;
import com.galrinia.modelo.Etiqueta;
import com.galrinia.modelo.Produto;
import com.galrinia.util.CampoUtil;
import com.galrinia.util.ValidarEan13;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImpressaoEtiquetaACBrLib {
    private static final Logger log = LoggerFactory.getLogger(ImpressaoEtiquetaACBrLib.class);

    /**
     * Final and assigned only in the static block, so all calls work on one library handle.
     */
    private static final ACBrETQ acbrETQ;

    static {
        // A failure here is rethrown unchecked, which makes class initialization fail. The log
        // level and path are written and saved only when the Logs directory under the working
        // directory does not yet exist, so an existing directory leaves the saved settings as they
        // are.
        try {
            acbrETQ = new ACBrETQ();
            log.info("Iniciando ImpressaoEtiquetaACBrLib");
            acbrETQ.configLer();
            Path path = Paths.get(System.getProperty("user.dir"), "Logs"); // Path where the files will be stored
            if (!Files.isDirectory(path)) { // Check if the directory exists
                log.info("Criando diretorio de logs");
                path.toFile().mkdirs(); // Create the directory
                acbrETQ.configGravarValor(ACBrSessao.Principal, "LogNivel", 4); // Set the log level
                acbrETQ.configGravarValor(ACBrSessao.Principal, "LogPath", path);
                acbrETQ.configGravar(); // Save the configuration
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void iniciar() {
        try {
            log.info("Iniciando ImpressaoEtiquetaACBrLib");
            if (acbrETQ == null) {
                acbrETQ.ativar();
                acbrETQ.configLer();
                Path path = Paths.get(System.getProperty("user.dir"), "Logs"); // Path where the files will be
                // stored
                if (!Files.isDirectory(path)) { // Check if the directory exists
                    path.toFile().mkdirs(); // Create the directory
                    acbrETQ.configGravarValor(ACBrSessao.Principal, "LogNivel", 4); // Set the log level
                    acbrETQ.configGravarValor(ACBrSessao.Principal, "LogPath", path);
                    acbrETQ.configGravar(); // Save the configuration
                }
            }
        } catch (Exception ex) {
            // Errors are logged with their stack trace and rethrown as NegocioException carrying
            // only the message text.
            log.error("Erro ao iniciar ImpressaoEtiquetaACBrLib", ex);
            throw new NegocioException(ex.getMessage());
        }

    }

    /**
     * When the exception message, ignoring case, is exactly INICIALIZADA or INICIADA, the whole
     * job runs once more and a second failure propagates as is. Any other exception becomes a
     * NegocioException with the same message.
     */
    public static void imprimir(Etiqueta etiqueta, List<Produto> registros, int numCopias, int numAvanco)
            throws Exception {
        try {
            processarImpressaoEtiqueta(registros, etiqueta, numCopias, numAvanco);
        } catch (Exception ex) {
            log.error("Erro ao imprimir etiqueta", ex);
            if (ex.getMessage().toUpperCase().contentEquals("INICIALIZADA")
                    || ex.getMessage().toUpperCase().contentEquals("INICIADA")) {
                processarImpressaoEtiqueta(registros, etiqueta, numCopias, numAvanco);
            } else {
                throw new NegocioException(ex.getMessage());
            }
        }
    }

    /**
     * Same retry rule as the list version, for one product repeated across the label's columns.
     */
    public static void imprimir(Etiqueta etiqueta,
            Produto registro,
            int numCopias,
            int numAvanco) throws Exception {
        try {
            processarImpressao(etiqueta, registro, numCopias, numAvanco);
        } catch (Exception ex) {
            log.error("Erro ao imprimir etiqueta", ex);
            if (ex.getMessage().toUpperCase().contentEquals("INICIALIZADA")
                    || ex.getMessage().toUpperCase().contentEquals("INICIADA")) {
                processarImpressao(etiqueta, registro, numCopias, numAvanco);
            } else {
                throw new NegocioException(ex.getMessage());
            }
        }
    }

    /**
     * Fills columns left to right and closes each row when its last column is used. With 3 columns
     * and 5 products, items 0 to 2 fill row one, which is finalized after item 2; items 3 and 4
     * start row two, which is finalized at item 4 because it is the last item.
     */
    private static void processarImpressaoEtiqueta(List<Produto> registros, Etiqueta etiqueta, int numCopias,
            int numAvanco) throws Exception {
        log.info("Iniciando ImpressaoEtiquetaACBrLib");
        acbrETQ.ativar();
        int coluna_selecionada = 0;
        int posicao_coluna = 0;
        // Null or zero columns count as one, so each product gets its own row; this also keeps the
        // modulo below from dividing by zero.
        int colunas = (etiqueta.getColunas() == null || etiqueta.getColunas() == 0) ? 1 : etiqueta.getColunas();

        log.info("Imprimindo {} registros", registros.size());
        for (int i = 0; i < registros.size(); i++) {

            // A new label row begins whenever the index wraps to column 0; null or zero columns
            // count as one.
            int resto = i % colunas;
            if (resto == 0) {
                log.info("Iniciando Etiqueta");
                acbrETQ.iniciarEtiqueta();
            }

            final Produto registro = registros.get(i);

            if (coluna_selecionada == colunas) {
                coluna_selecionada = 0;
            }

            coluna_selecionada++;

            // Only three column positions exist, and a fourth or later column falls to the
            // default; with 4 columns, items 0 and 3 of a row are drawn at the same coluna_1
            // offset.
            switch (coluna_selecionada) {
                case 1:
                    posicao_coluna = etiqueta.getColuna_1();
                    break;
                case 2:
                    posicao_coluna = etiqueta.getColuna_2();
                    break;
                case 3:
                    posicao_coluna = etiqueta.getColuna_3();
                    break;
                default:
                    posicao_coluna = etiqueta.getColuna_1();
                    break;
            }

            montarEtiqueta(etiqueta, posicao_coluna, registro);

            // A row is closed as soon as its last column is filled, a partial final row at the last item.
            if ((coluna_selecionada == colunas) && i < registros.size()) {
                coluna_selecionada = 0;
                // Each row is finalized with the requested copy count and feed advance, so these
                // values apply per row rather than per job.
                acbrETQ.finalizarEtiqueta(numCopias, numAvanco);
            } else if (i == registros.size() - 1) {
                acbrETQ.finalizarEtiqueta(numCopias, numAvanco);
            }

        }
        log.info("Imprimindo etiqueta...");
        // Printing is issued once, after all rows are built; only then do the no-argument
        // finalizarEtiqueta and desativar run.
        acbrETQ.imprimir();
        log.info("Finalizando ImpressaoEtiquetaACBrLib");
        acbrETQ.finalizarEtiqueta();
        log.info("Desativando ImpressaoEtiquetaACBrLib");
        acbrETQ.desativar();
    }

    /**
     * Draws one label cell with five fields: store name, description with an optional second line,
     * price text from CampoUtil, numeric code and barcode. Each horizontal position is the field's
     * offset plus posicao_coluna, each text passes through textoLimitado, and the font multiplier
     * is given as both scale arguments. The numeric code shows codigo, or codigoInterno when
     * codigo is blank. The barcode is EAN13 over codigo only when ValidarEan13 accepts it,
     * otherwise CODE128 over codigoInterno, so the printed number and the barcode can differ.
     */
    private static void montarEtiqueta(Etiqueta etiqueta, int posicao_coluna, Produto registro) throws Exception {

        /*
         *
         * NOME DA LOJA
         *
         */
        log.info("Montando etiqueta");
        // For example, a coluna_2 of 400 with a horizontal_loja of 10 places the store name at 410
        // in the second column.
        acbrETQ.imprimirTexto(etiqueta.getOrientacao_loja(),
                etiqueta.getFonte_loja(),
                etiqueta.getMultiplicador_loja(),
                etiqueta.getMultiplicador_loja(),
                etiqueta.getVertical_loja(),
                posicao_coluna + etiqueta.getHorizontal_loja(),
                textoLimitado(etiqueta.getLimite_loja(), etiqueta.getNome_loja()));

        /*
         *
         * NOME DA MERCADORIA
         *
         */

        acbrETQ.imprimirTexto(etiqueta.getOrientacao_nome(),
                etiqueta.getFonte_nome(),
                etiqueta.getMultiplicador_nome(),
                etiqueta.getMultiplicador_nome(),
                etiqueta.getVertical_nome(),
                posicao_coluna + etiqueta.getHorizontal_nome(),
                textoLimitado(etiqueta.getLimite_nome(), registro.getDescricao()));

            /*
             *
             * segunda linha nome
             *
             */

            if (etiqueta.getVertical_nome_2() > 0) {
                // The second line is drawn only when vertical_nome_2 is positive and the
                // description is longer than limite_nome. With a limit of 20 and a 45-character
                // description, line one shows characters 0 to 19, line two shows 20 to 39, and the
                // last 5 are not printed.
                if (StringUtils.length(registro.getDescricao()) > etiqueta.getLimite_nome()) {
                    acbrETQ.imprimirTexto(etiqueta.getOrientacao_nome(),
                            etiqueta.getFonte_nome(),
                            etiqueta.getMultiplicador_nome(),
                            etiqueta.getMultiplicador_nome(),
                            etiqueta.getVertical_nome_2(),
                            posicao_coluna + etiqueta.getHorizontal_nome(),
                            textoLimitado(etiqueta.getLimite_nome(),
                                    StringUtils.substring(registro.getDescricao(), etiqueta.getLimite_nome())));
                    
                }
            }

        /*
         *
         * PRECO
         *
         */

        acbrETQ.imprimirTexto(etiqueta.getOrientacao_preco(),
                etiqueta.getFonte_preco(),
                etiqueta.getMultiplicador_preco(),
                etiqueta.getMultiplicador_preco(),
                etiqueta.getVertical_preco(),
                posicao_coluna + etiqueta.getHorizontal_preco(),
                textoLimitado(etiqueta.getLimite_preco(),
                        CampoUtil.converteBigDecimal2StringMoedaReal(registro.getPrecoVenda())));

        /*
         *
         * COD NUMERICO
         *
         */
        acbrETQ.imprimirTexto(etiqueta.getOrientacao_cod_numerico(),
                etiqueta.getFonte_cod_numerico(),
                etiqueta.getMultiplicador_cod_numerico(),
                etiqueta.getMultiplicador_cod_numerico(),
                etiqueta.getVertical_cod_numerico(),
                posicao_coluna + etiqueta.getHorizontal_cod_numerico(),
                textoLimitado(etiqueta.getLimite_cod_numerico(),
                        StringUtils.isBlank(registro.getCodigo())
                                ? registro.getCodigoInterno()
                                : registro.getCodigo()));

        /*
         *
         * CODIGO DE BARRAS
         *
         */

        acbrETQ.imprimirBarras(etiqueta.getOrientacao_codigo(),
                ValidarEan13.validar(registro.getCodigo()) ? TipoCodBarra.barEAN13 : TipoCodBarra.barCODE128,
                etiqueta.getCodigo_barra_larga(),
                etiqueta.getCodigo_barra_fina(),
                etiqueta.getVertical_codigo(),
                posicao_coluna + etiqueta.getHorizontal_codigo(),
                textoLimitado(etiqueta.getLimite_codigo(),
                        ValidarEan13.validar(registro.getCodigo())
                                ? registro.getCodigo()
                                : registro.getCodigoInterno()),
                etiqueta.getFonte_codigo(),
                ETQBarraExibeCodigo.becPadrao);

    }

    /**
     * Repeats one product in every column of a single row. Null or zero columns give one cell at
     * coluna_1; otherwise columns 1 and 2 use their own offsets and every column from 3 on uses
     * coluna_3. Here finalizarEtiqueta runs before imprimir, the reverse of the list path.
     */
    private static void processarImpressao(Etiqueta etiqueta,
            Produto registro,
            int numCopias,
            int numAvanco)
            throws Exception {
        log.info("Iniciando ImpressaoEtiquetaACBrLib");
        acbrETQ.ativar();
        int posicao_coluna = 0;
        if (etiqueta.getColunas() == null || etiqueta.getColunas() == 0) {
            acbrETQ.iniciarEtiqueta();
            montarEtiqueta(etiqueta, etiqueta.getColuna_1(), registro);
            acbrETQ.finalizarEtiqueta();
            acbrETQ.imprimir();
        } else {
            acbrETQ.iniciarEtiqueta();
            for (int i = 1; i <= etiqueta.getColunas(); i++) {
                posicao_coluna = (i == 1) ? etiqueta.getColuna_1()
                        : (i == 2) ? etiqueta.getColuna_2() : etiqueta.getColuna_3();
                montarEtiqueta(etiqueta, posicao_coluna, registro);
            }
            acbrETQ.finalizarEtiqueta();
            acbrETQ.imprimir();
        }
        log.info("Finalizando ImpressaoEtiquetaACBrLib");
        acbrETQ.desativar();
    }

    /**
     * Returns an empty string for null and at most tamanho characters otherwise: with tamanho 5,
     * ABCDEFG becomes ABCDE and ABC is returned whole. A negative tamanho with non-null text makes
     * substring throw.
     */
    private static String textoLimitado(int tamanho, String texto) {
        return texto != null ? texto.length() > tamanho ? texto.substring(0, tamanho) : texto : "";
    }

    /**
     * Deactivates the shared handle when it is present; any failure is logged and rethrown
     * unchecked.
     */
    public static void desativar() {
        try {
            log.error("Desativando ImpressaoEtiquetaACBrLib");
            if (acbrETQ != null) {
                acbrETQ.desativar();
                log.info("ImpressaoEtiquetaACBrLib desativada");
            }

        } catch (Exception e) {
            log.error("Erro ao desativar ImpressaoEtiquetaACBrLib", e);
            throw new RuntimeException(e);
        }
    }

}
