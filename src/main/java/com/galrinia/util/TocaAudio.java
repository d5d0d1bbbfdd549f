/*
 * Plays short WAV alert sounds from the application's config/audio folder, but only when the
 * company configuration turns on the PDV sound alert. Four public methods (ok, error, aplausos and
 * validacao) load and start their sound on a SwingWorker background thread and return at once,
 * while errorSemWork does the same work on the calling thread. Each playing method follows one
 * sequence: get a Clip, open it from the file's audio stream, close the stream, register the
 * close-on-stop listener, then start playback. A missing or unreadable file, or an unavailable
 * audio line, is reported to the user as a large message naming the file rather than thrown.
 */
package com.galrinia.util;

import com.galrinia.formulario.FormPrincipal;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.SwingWorker;

/**
 * Each method plays its own Clip, which is closed once playback stops.
 */
public class TocaAudio {

	/**
	 * Paths are built once per instance from PathAplicacao.path(); a missing file is only noticed
	 * when its sound is played, as an IOException from getAudioInputStream.
	 */
	File aplausos = new File(PathAplicacao.path() + File.separator + "config"
			+ File.separator + "audio" + File.separator + "aplausos.wav");

	File audioError = new File(PathAplicacao.path() + File.separator + "config"
			+ File.separator + "audio" + File.separator + "error.wav");

	File audioOk = new File(PathAplicacao.path() + File.separator + "config"
			+ File.separator + "audio" + File.separator + "ok.wav");

	File audioValidacao = new File(PathAplicacao.path() + File.separator
			+ "config" + File.separator + "audio" + File.separator
			+ "validacao.wav");

	public void ok() {
		// With the setting off, the method returns without touching the audio system or starting a
		// worker.
		if (FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarAlertaSonoroPDV()) {
			SwingWorker work = new SwingWorker<Void, Void>() {
				@Override
				protected Void doInBackground() throws Exception {
					try {
						final Clip oClip = AudioSystem.getClip();
						final AudioInputStream oStream = AudioSystem
								.getAudioInputStream(audioOk);
						oClip.open(oStream);
						// The stream can be closed here because Clip.open reads all the audio data
						// into the clip.
						oStream.close();
						// The listener is registered before playback starts, so the STOP event at
						// the end of the sound is not missed.
						fecharAoParar(oClip);
						// A loop count of 0 plays the clip once from start to end; the call
						// returns while the sound keeps playing.
						oClip.loop(0);
					} catch (LineUnavailableException | UnsupportedAudioFileException | IOException ex) {
						// Only these three exception types are handled; any other exception ends
						// the worker and stays inside it, with no message shown.
						MensagemUtil.mensagemGrande("Erro ao abrir arquivo de audio [OK.WAV]\n" + ex.getMessage());
					}
					return null;
				}
			};
			work.execute();
		}
	}

	public void error() {
		if (FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarAlertaSonoroPDV()) {
			SwingWorker work = new SwingWorker<Void, Void>() {
				@Override
				protected Void doInBackground() throws Exception {
					try {
						final Clip oClip = AudioSystem.getClip();
						final AudioInputStream oStream = AudioSystem
								.getAudioInputStream(audioError);
						oClip.open(oStream);
						oStream.close();
						fecharAoParar(oClip);
						oClip.loop(0);
					} catch (LineUnavailableException | UnsupportedAudioFileException | IOException ex) {
						MensagemUtil.mensagemGrande("Erro ao abrir arquivo de audio [ERROR.WAV]\n" + ex.getMessage());
					}
					return null;
				}
			};
			work.execute();
		}
	}

	/**
	 * Loading the clip blocks the caller, but playback itself continues after this method returns.
	 */
	public void errorSemWork() {
		if (FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarAlertaSonoroPDV()) {
			try {
				final Clip oClip = AudioSystem.getClip();
				final AudioInputStream oStream = AudioSystem.getAudioInputStream(audioError);
				oClip.open(oStream);
				oStream.close();
				fecharAoParar(oClip);
				oClip.loop(0);
			} catch (LineUnavailableException | UnsupportedAudioFileException | IOException ex) {
				MensagemUtil.mensagemGrande("Erro ao abrir arquivo de audio [ERROR.WAV]\n" + ex.getMessage());
			}
		}
	}

	public void aplausos() {
		if (FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarAlertaSonoroPDV()) {
			SwingWorker work = new SwingWorker<Void, Void>() {
				@Override
				protected Void doInBackground() throws Exception {
					try {
						final Clip oClip = AudioSystem.getClip();
						final AudioInputStream oStream = AudioSystem
								.getAudioInputStream(aplausos);
						oClip.open(oStream);
						oStream.close();
						fecharAoParar(oClip);
						oClip.loop(0);
					} catch (LineUnavailableException | UnsupportedAudioFileException | IOException ex) {
						MensagemUtil.mensagemGrande("Erro ao abrir arquivo de audio [APLAUSOS.WAV]\n" + ex.getMessage());
					}
					return null;
				}
			};
			work.execute();
		}
	}

	public void validacao() {
		if (FormPrincipal.EMPRESA_CONFIGURACAO.getAtivarAlertaSonoroPDV()) {
			SwingWorker work = new SwingWorker<Void, Void>() {
				@Override
				protected Void doInBackground() throws Exception {
					try {
						final Clip oClip = AudioSystem.getClip();
						final AudioInputStream oStream = AudioSystem
								.getAudioInputStream(audioValidacao);

						oClip.open(oStream);
						oStream.close();
						fecharAoParar(oClip);
						oClip.loop(0);
					} catch (IOException | LineUnavailableException | UnsupportedAudioFileException ex) {
						MensagemUtil
								.mensagemGrande("Erro ao abrir arquivo de audio [validacao.WAV]\n" + ex.getMessage());
					}
					return null;
				}
			};
			work.execute();
		}
	}

	private static void fecharAoParar(final Clip clip) {
		clip.addLineListener(new LineListener() {
			@Override
			public void update(LineEvent event) {
				// STOP fires when the sound reaches its end or is stopped early; closing the clip
				// then frees its audio line.
				if (event.getType() == LineEvent.Type.STOP) {
					clip.close();
				}
			}
		});
	}
}
