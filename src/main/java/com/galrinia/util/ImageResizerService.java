package com.galrinia.util;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Reads an image file and gives it back as PNG bytes, optionally scaled, for storing in the
 * database.
 */
public class ImageResizerService {

    /** The image as it is, converted to PNG. */
    public byte[] read(String caminho) throws IOException {
        BufferedImage imagem = ler(caminho);
        return png(imagem);
    }

    /** The image scaled to exactly largura x altura pixels. */
    public byte[] read(String caminho, int largura, int altura) throws IOException {
        BufferedImage imagem = ler(caminho);
        return png(redimensionar(imagem, largura, altura));
    }

    /** The image scaled to fit inside largura x altura, keeping its proportions. */
    public byte[] read(String caminho, double largura, double altura) throws IOException {
        BufferedImage imagem = ler(caminho);
        // The smaller ratio wins, so both sides fit. Example: 800x400 into 200x200 gives 0.25, so
        // the result is 200x100. A small image is enlarged the same way.
        double escala = Math.min(largura / imagem.getWidth(), altura / imagem.getHeight());
        // At least 1 pixel, so a very thin image does not round to 0 and come back unscaled.
        int w = Math.max(1, (int) Math.round(imagem.getWidth() * escala));
        int h = Math.max(1, (int) Math.round(imagem.getHeight() * escala));
        return png(redimensionar(imagem, w, h));
    }

    private static BufferedImage ler(String caminho) throws IOException {
        // ImageIO.read returns null, not an exception, for a file that no installed reader
        // understands.
        BufferedImage imagem = ImageIO.read(new File(caminho));
        if (imagem == null) {
            throw new IOException("Arquivo não é uma imagem: " + caminho);
        }
        return imagem;
    }

    private static BufferedImage redimensionar(BufferedImage imagem, int largura, int altura) {
        // A zero or negative size returns the image unscaled, since BufferedImage rejects such
        // sizes.
        if (largura <= 0 || altura <= 0) {
            return imagem;
        }
        // ARGB keeps transparency, which the PNG output then preserves.
        BufferedImage nova = new BufferedImage(largura, altura, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = nova.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.drawImage(imagem, 0, 0, largura, altura, null);
        g.dispose();
        return nova;
    }

    private static byte[] png(BufferedImage imagem) throws IOException {
        ByteArrayOutputStream saida = new ByteArrayOutputStream();
        ImageIO.write(imagem, "png", saida);
        return saida.toByteArray();
    }
}
