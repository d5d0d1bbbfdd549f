/*
 * Runs Flyway migrations from classpath:db/migrations against the database given by static fields
 * of FormPrincipal, with the password decrypted from FormPrincipal.BANCO_SENHA. Those fields must
 * be filled before migrate is called. Before each script runs, its version and description are
 * shown on the splash screen label. A FlywayException is shown to the user and recorded, but not
 * rethrown, so startup carries on.
 */
package com.galrinia.util.bancodados;

import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.FormSplash;
import com.galrinia.util.Encrypter;
import com.galrinia.util.MensagemUtil;
import com.galrinia.util.erro.ErroERPUtil;

import org.flywaydb.core.Flyway;
import org.flywaydb.core.api.FlywayException;
import org.flywaydb.core.api.callback.BaseCallback;
import org.flywaydb.core.api.callback.Context;
import org.flywaydb.core.api.callback.Event;

public class MigrateUtil {

    public static void migrate() {
        try {

            // validateOnMigrate(false) skips the check of applied scripts against the classpath
            // ones. baselineOnMigrate(true) baselines a non-empty database that has no history
            // table instead of rejecting it.
            Flyway flyway = Flyway.configure()
                    .validateOnMigrate(false)
                    .callbacks(new BaseCallback() {
                        @Override
                        public void handle(Event evnt, Context cntxt) {
                            // Only the event fired before each script updates the label; the HTML
                            // puts the description on a second line.
                            if (evnt == Event.BEFORE_EACH_MIGRATE) {
                                FormSplash.lbMensagem.setText("<html>[executando] Script versão " + cntxt.getMigrationInfo().getVersion() + "<br/>" + cntxt.getMigrationInfo().getDescription() + "</html>");
                            }
                        }
                    })
                    .baselineOnMigrate(true)
                    .locations("classpath:db/migrations")
                    .dataSource(
                            FormPrincipal.BANCO_URL,
                            FormPrincipal.BANCO_USUARIO,
                            Encrypter.decriptar(Encrypter.CHAVE, FormPrincipal.BANCO_SENHA)
                    )
                    .load();            
            flyway.migrate();

        } catch (FlywayException ex) {
            // Only FlywayException is caught; an exception from decrypting the password propagates
            // to the caller.
            MensagemUtil.mensagemGrande(ex.getMessage());
            ErroERPUtil erroERPUtil = new ErroERPUtil();
            erroERPUtil.gravar(ex);
        }

    }
}
