/*
 * Shows a photo on a Swing label or button, or returns it as an icon. The photo comes as a byte
 * array or as a file path, and each variant can shrink it to fit a target size. Each byte-array
 * variant decodes through ConverteByteToImageIcon.convert. Those variants scale only when the
 * image is larger than the target in both dimensions, and then stretch it to exactly that size.
 * The file-path variants scale when either dimension is too large, and clamp each dimension on its
 * own. Neither approach keeps the aspect ratio. Labels given an empty array or file show the text
 * "Sem imagem" instead of an icon.
 */
package com.galrinia.util;

import java.awt.Image;
import java.io.File;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.apache.commons.io.FileUtils;

public class InserirImagemJLabel {

    /**
     * Fits the photo to the label's current size, so the label must already be laid out; foto must
     * not be null, since its length is read first.
     */
    public static void setarImagem(byte[] foto, JLabel lbImagem) {

        if (foto.length > 0) {
            ImageIcon image = ConverteByteToImageIcon.convert(foto);

            // The text is cleared before the size check, so a label with zero width or height ends
            // up with no text and its previous icon unchanged.
            lbImagem.setText(null);

            if (lbImagem.getWidth() <= 0 || lbImagem.getHeight() <= 0) {
                return;
            }
            // Scaling needs both dimensions to be too large; an 800x600 image on a 400x700 label
            // is set unscaled because 600 is not above 700.
            if (image.getIconHeight() > lbImagem.getHeight() && image.getIconWidth() > lbImagem.getWidth()) {
                lbImagem.setIcon(new ImageIcon(image.getImage().getScaledInstance(lbImagem.getWidth(), lbImagem.getHeight(), 100)));
            } else {
                lbImagem.setIcon(image);
            }

        } else {
            lbImagem.setIcon(null);
            lbImagem.setText("Sem imagem");
        }
    }

    /**
     * Same rule as the label-sized variant, but w and h are given directly, so it also works
     * before layout.
     */
    public static void setarImagemPassandoTamanho(byte[] foto, JLabel lbImagem, int w, int h) {
        if (foto.length > 0) {
            ImageIcon image = ConverteByteToImageIcon.convert(foto);
            lbImagem.setText(null);
            if (image.getIconHeight() > h && image.getIconWidth() > w) {
                lbImagem.setIcon(new ImageIcon(image.getImage().getScaledInstance(w, h, 100)));
            } else {
                lbImagem.setIcon(image);
            }
        } else {
            lbImagem.setIcon(null);
            lbImagem.setText("Sem imagem");
        }
    }

    /**
     * The target is the label size times valor; a 200x100 label with valor 0.5 gives 100x50, so a
     * 300x80 image is scaled to 100x50.
     */
    public static void setarImagem(byte[] foto, JLabel lbImagem, double valor) {
        if (foto.length > 0) {
            ImageIcon image = ConverteByteToImageIcon.convert(foto);
            lbImagem.setText(null);
            if (image.getIconHeight() > (lbImagem.getHeight() * valor) && image.getIconWidth() > (lbImagem.getWidth() * valor)) {

                // The int casts truncate, so fractional targets round down.
                int width = (int) (lbImagem.getWidth() * valor);
                int height = (int) (lbImagem.getHeight() * valor);

                lbImagem.setIcon(new ImageIcon(image.getImage().getScaledInstance(width, height, 100)));
            } else {
                lbImagem.setIcon(image);
            }
        } else {
            lbImagem.setIcon(null);
            lbImagem.setText("Sem imagem");
        }
    }

    /**
     * Here x is the target width and y the target height.
     */
    public static void setarImagem(byte[] foto, JLabel lbImagem, int x, int y) {

        if (foto.length > 0) {
            ImageIcon image = ConverteByteToImageIcon.convert(foto);

            lbImagem.setText(null);
            if (image.getIconHeight() > y && image.getIconWidth() > x) {

                lbImagem.setIcon(new ImageIcon(image.getImage().getScaledInstance(x, y, 100)));
            } else {
                lbImagem.setIcon(image);
            }
        } else {
            lbImagem.setIcon(null);
            lbImagem.setText("Sem imagem");
        }
    }

    /**
     * Buttons get no "Sem imagem" text; an empty array only removes the icon.
     */
    public static void setarImagem(byte[] foto, JButton lbImagem) {

        if (foto.length > 0) {
            ImageIcon image = ConverteByteToImageIcon.convert(foto);
            if (image.getIconHeight() > lbImagem.getHeight() && image.getIconWidth() > lbImagem.getWidth()) {
                lbImagem.setIcon(new ImageIcon(image.getImage().getScaledInstance(lbImagem.getWidth(), lbImagem.getHeight(), 100)));
            } else {
                lbImagem.setIcon(image);
            }
            // Both the icon and the button's text are placed at the bottom.
            lbImagem.setVerticalAlignment(SwingConstants.BOTTOM);
            lbImagem.setVerticalTextPosition(SwingConstants.BOTTOM);
        } else {
            lbImagem.setIcon(null);
        }
    }

    /**
     * Takes height before width but passes them to getScaledInstance as width, height. Returns
     * null for an empty array.
     */
    public static ImageIcon retornarImage(byte[] foto, int altura, int largura) {

        if (foto.length > 0) {
            ImageIcon image = ConverteByteToImageIcon.convert(foto);
            if (image.getIconHeight() > altura && image.getIconWidth() > largura) {
                return new ImageIcon(image.getImage().getScaledInstance(largura, altura, 100));
            }
            return image;
        } else {
            return null;
        }
    }

    public static void setarImagem(String endereco, JLabel lbImagem) {

        try {
            byte[] foto = FileUtils.readFileToByteArray(new File(endereco));
            if (foto.length > 0) {
                ImageIcon image = ConverteByteToImageIcon.convert(foto);
                lbImagem.setText(null);
                // Scales if either side is too large and clamps each side separately; an 800x600
                // image on a 400x700 label becomes 400x600.
                if (image.getIconWidth() > lbImagem.getWidth() || image.getIconHeight() > lbImagem.getHeight()) {
                    lbImagem.setIcon(new ImageIcon(image.getImage().getScaledInstance(image.getIconWidth() > lbImagem.getWidth() ? lbImagem.getWidth() : image.getIconWidth(), image.getIconHeight() > lbImagem.getHeight() ? lbImagem.getHeight() : image.getIconHeight(), 100)));
                } else {
                    lbImagem.setIcon(image);
                }
            } else {
                lbImagem.setIcon(null);
                lbImagem.setText("Sem imagem");
            }
        } catch (IOException ex) {
            // Read failures only print the message; the label keeps its previous icon and text.
            System.err.println(ex.getMessage());
        }
    }

    /**
     * Same bounds as the path-based setarImagem, but it scales with Image.SCALE_AREA_AVERAGING.
     */
    public static void setarImagemSemRedimencionar(String endereco, JLabel lbImagem) {

        try {
            byte[] foto = FileUtils.readFileToByteArray(new File(endereco));
            if (foto.length > 0) {
                ImageIcon image = ConverteByteToImageIcon.convert(foto);
                lbImagem.setText(null);
                if (image.getIconWidth() > lbImagem.getWidth() || image.getIconHeight() > lbImagem.getHeight()) {
                    lbImagem.setIcon(new ImageIcon(image.getImage().getScaledInstance(image.getIconWidth() > lbImagem.getWidth() ? lbImagem.getWidth() : image.getIconWidth(), image.getIconHeight() > lbImagem.getHeight() ? lbImagem.getHeight() : image.getIconHeight(), Image.SCALE_AREA_AVERAGING)));
                } else {
                    lbImagem.setIcon(image);
                }
            } else {
                lbImagem.setIcon(null);
                lbImagem.setText("Sem imagem");
            }
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
        }
    }

    /**
     * The bounds are the given width and height instead of the label's size, with the same
     * per-side clamping.
     */
    public static void setarImagem(String endereco, JLabel lbImagem, int width, int height) {

        try {
            byte[] foto = FileUtils.readFileToByteArray(new File(endereco));
            if (foto.length > 0) {
                ImageIcon image = ConverteByteToImageIcon.convert(foto);
                lbImagem.setText(null);
                if (image.getIconWidth() > width || image.getIconHeight() > height) {
                    lbImagem.setIcon(new ImageIcon(image.getImage().getScaledInstance(image.getIconWidth() > width ? width : image.getIconWidth(), image.getIconHeight() > height ? height : image.getIconHeight(), 100)));
                } else {
                    lbImagem.setIcon(image);
                }
            } else {
                lbImagem.setIcon(null);
                lbImagem.setText("Sem imagem");
            }
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
        }
    }

    /**
     * Button variant of the path loader; an empty file clears the icon and sets no text.
     */
    public static void setarImagem(String endereco, JButton lbImagem) {

        try {
            byte[] foto = FileUtils.readFileToByteArray(new File(endereco));
            if (foto.length > 0) {
                ImageIcon image = ConverteByteToImageIcon.convert(foto);
                if (image.getIconWidth() > lbImagem.getWidth() || image.getIconHeight() > lbImagem.getHeight()) {
                    lbImagem.setIcon(new ImageIcon(image.getImage().getScaledInstance(image.getIconWidth() > lbImagem.getWidth() ? lbImagem.getWidth() : image.getIconWidth(), image.getIconHeight() > lbImagem.getHeight() ? lbImagem.getHeight() : image.getIconHeight(), 100)));
                } else {
                    lbImagem.setIcon(image);
                }
                lbImagem.setVerticalAlignment(SwingConstants.BOTTOM);
                lbImagem.setVerticalTextPosition(SwingConstants.BOTTOM);
            } else {
                lbImagem.setIcon(null);
            }
        } catch (IOException ex) {
            System.err.println(ex.getMessage());
        }
    }

    /**
     * All sizing is left to the three-argument ConverteByteToImageIcon.convert; the label's own
     * size is not consulted.
     */
    public static void setarImagem(byte[] foto, JLabel lbImagem, Integer largura, Integer altura) {
        if (foto.length > 0) {
            ImageIcon image = ConverteByteToImageIcon.convert(foto, largura, altura);
            lbImagem.setText(null);
            lbImagem.setIcon(image);
        } else {
            lbImagem.setIcon(null);
            lbImagem.setText("Sem imagem");
        }
    }
}
