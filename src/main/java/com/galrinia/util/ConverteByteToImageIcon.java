package com.galrinia.util;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Classe responsavel por transformar um byte[] para Icon
 */
public class ConverteByteToImageIcon {

    /**
     * Método responsável por converter byte[] para ImageIcon
     *
     * @param foto
     * @param largura
     * @param altura
     * @return
     */
    public static ImageIcon convert(byte[] foto, int largura, int altura) {
        try {
            // largura and altura are used as given, so the aspect ratio is not kept. An
            // IOException is logged and yields null.
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(foto));
            if (img == null) {
                return null;
            }
            return new ImageIcon(img.getScaledInstance(largura, altura, 100));
        } catch (IOException ex) {
            Logger.getLogger(ConverteByteToImageIcon.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * Método responsável por converter byte[] para ImageIcon
     *
     * @param foto
     * @return
     */
    public static ImageIcon convert(byte[] foto) {
        try {
            // Returns the image at its original size, or null after logging an IOException.
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(foto));
            if (img == null) {
                return null;
            }
            return new ImageIcon(img);
        } catch (IOException ex) {
            Logger.getLogger(ConverteByteToImageIcon.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * Método responsável por converter byte[] para BufferedImage
     *
     * @param foto
     * @return
     */
    public static BufferedImage convertBufferedImage(byte[] foto) {
        try {
            // Yields null both on IOException and when ImageIO finds no reader that recognises the
            // bytes.
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(foto));
            return img;
        } catch (IOException ex) {
            Logger.getLogger(ConverteByteToImageIcon.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }
}
