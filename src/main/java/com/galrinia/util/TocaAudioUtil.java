/*
 * Plays a short WAV alert from the application's config/audio folder when the company
 * configuration turns on sound alerts for the point of sale. The caller picks one of the Audio
 * constants, whose file name is resolved under PathAplicacao.path(). Playback is queued on the
 * Swing event thread, so exec returns at once.
 */
package com.galrinia.util;

import com.galrinia.formulario.FormPrincipal;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineEvent;
import javax.swing.SwingUtilities;

public class TocaAudioUtil {

    public static void exec(Audio tocar) {

        // The flag is read on each call; when it is false nothing is queued and no file is opened.
        boolean isExecuta = FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarAlertaSonoroPDV();

        if (isExecuta) {
            SwingUtilities.invokeLater(() -> {
                try (
                        InputStream audioSrc = new BufferedInputStream(new FileInputStream(
                                PathAplicacao.path() + File.separator + "config" + File.separator + "audio" + File.separator + tocar.getArquivo()
                        ));
                        AudioInputStream inputStream = AudioSystem.getAudioInputStream(audioSrc)
                ) {
                    AudioFormat format = inputStream.getFormat();
                    DataLine.Info info = new DataLine.Info(Clip.class, format);
                    // The Clip is requested for the stream's own format; open loads the data into
                    // the clip, so closing the streams at the end of the try does not cut playback
                    // short.
                    Clip clip = (Clip) AudioSystem.getLine(info);

                    // libera o clip quando a reproducao termina
                    clip.addLineListener(event -> {
                        // Closing on STOP releases the line once the sound finishes, since nothing
                        // else keeps a reference to the clip.
                        if (LineEvent.Type.STOP.equals(event.getType())) {
                            clip.close();
                        }
                    });

                    clip.open(inputStream);
                    clip.start();

                } catch (Exception e) {

                }
            });
        }
    }

    /**
     * Each constant holds only a file name; exec supplies the folder.
     */
    public enum Audio {
        NOTIFICACAO("notification.wav"),
        BEEP("beep.wav"),
        APLAUSOS("aplausos.wav"),
        ERRO("error.wav"),
        VALIDACAO("validacao.wav"),
        OK("ok.wav");

        private final String arquivo;

        Audio(String arquivo) {
            this.arquivo = arquivo;
        }

        public String getArquivo() {
            return arquivo;
        }
    }
}
