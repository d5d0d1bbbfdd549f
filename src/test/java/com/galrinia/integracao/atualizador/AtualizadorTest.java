package com.galrinia.integracao.atualizador;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galrinia.SessaoTeste;
import com.galrinia.formulario.FormPrincipal;
import com.galrinia.formulario.FormSplash;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.FileTime;
import java.time.temporal.ChronoUnit;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import servidor.atualizador.ServidorAtualizador;

/**
 * The update check the program runs after the login (VerificaVersaoERP), with the remote settings read as the
 * splash reads them (ErpConfig, encrypted with the installation's key), against the updater's stand-in
 * (stubs/servidor/atualizador at atualizador.url, FTP on the port its settings name). What it downloads lands
 * in the working folder, as in the program; the test removes it and puts the updater's flags back.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class AtualizadorTest {

    @Test
    void verificacaoEncontraVersaoNovaEABaixa() throws Exception {
        SessaoTeste.entrarComoAdmin();
        Path pasta = Paths.get(System.getProperty("user.dir"));
        Path pacote = pasta.resolve("pdv_gourmet.zip");
        Path atualizador = pasta.resolve("Atualizador.exe");
        Path flags = pasta.resolve("pdv_gourmet.properties");
        byte[] flagsAntes = Files.readAllBytes(flags);
        ServidorAtualizador servidor = new ServidorAtualizador(ServidorAtualizador.PORTA_PADRAO, Paths.get(ServidorAtualizador.PASTA_PADRAO)).iniciar();
        try {
            // the version the station has: an older package
            Files.writeString(pacote, "versao anterior");
            FormSplash.EProp = new ErpProp();
            ErpConfig.init(null);
            assertEquals("localhost", ErpConfig.getProperty(ErpConfig.FTP_NAME));

            VerificaVersaoERP verificacao = new VerificaVersaoERP();
            verificacao.execute();
            verificacao.get(60, TimeUnit.SECONDS);

            assertArrayEquals(Files.readAllBytes(servidor.getPacotes().resolve("pdv_gourmet.zip")), Files.readAllBytes(pacote));
            assertTrue(Files.exists(atualizador), "o Atualizador.zip baixado é descompactado na pasta do programa");
            assertFalse(FormSplash.EProp.prop().getBoolean(ErpProp.GALRINIA_ATUALIZADO));
            assertTrue(FormPrincipal.menuItemAtualizarSistema.isEnabled());
        } finally {
            servidor.parar();
            Files.deleteIfExists(pacote);
            Files.deleteIfExists(atualizador);
            Files.write(flags, flagsAntes);
        }
    }

    @Test
    void pacoteIgualAoDoServidorNaoEBaixadoNumFusoForaDeUtc() throws Exception {
        SessaoTeste.entrarComoAdmin();
        Path pasta = Paths.get(System.getProperty("user.dir"));
        Path pacote = pasta.resolve("pdv_gourmet.zip");
        Path flags = pasta.resolve("pdv_gourmet.properties");
        byte[] flagsAntes = Files.readAllBytes(flags);
        TimeZone fuso = TimeZone.getDefault();
        ServidorAtualizador servidor = new ServidorAtualizador(ServidorAtualizador.PORTA_PADRAO, Paths.get(ServidorAtualizador.PASTA_PADRAO)).iniciar();
        try {
            // the station already has the server's package, with the date the download gives it
            Path remoto = servidor.getPacotes().resolve("pdv_gourmet.zip");
            Files.copy(remoto, pacote, StandardCopyOption.REPLACE_EXISTING);
            Files.setLastModifiedTime(pacote, FileTime.from(Files.getLastModifiedTime(remoto).toInstant().truncatedTo(ChronoUnit.SECONDS)));
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
            FormSplash.EProp = new ErpProp();
            ErpConfig.init(null);
            FormSplash.EProp.setProp(ErpProp.GALRINIA_ATUALIZADO, "true");

            VerificaVersaoERP verificacao = new VerificaVersaoERP();
            verificacao.execute();
            verificacao.get(60, TimeUnit.SECONDS);

            assertTrue(FormSplash.EProp.prop().getBoolean(ErpProp.GALRINIA_ATUALIZADO), "o pacote igual não é baixado de novo");
        } finally {
            TimeZone.setDefault(fuso);
            servidor.parar();
            Files.deleteIfExists(pacote);
            Files.deleteIfExists(pasta.resolve("Atualizador.exe"));
            Files.write(flags, flagsAntes);
        }
    }

    @Test
    void verificacaoQueFalhaReativaOMenuDeAtualizacao() throws Exception {
        SessaoTeste.entrarComoAdmin();
        Path atualizador = Paths.get(System.getProperty("user.dir")).resolve("Atualizador.exe");
        Files.deleteIfExists(atualizador);
        FormSplash.EProp = new ErpProp();
        FormPrincipal.menuItemAtualizarSistema.setEnabled(true);

        // no updater server: the Atualizador cannot be downloaded
        VerificaVersaoERP verificacao = new VerificaVersaoERP();
        verificacao.execute();
        assertThrows(ExecutionException.class, () -> verificacao.get(60, TimeUnit.SECONDS));

        assertTrue(FormPrincipal.menuItemAtualizarSistema.isEnabled());
    }
}
