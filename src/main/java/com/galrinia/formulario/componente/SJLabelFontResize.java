/*
 * Label that rescales its font so the text fills its width, capped by its height, and recomputes
 * whenever it is resized or given new text. A Graphics reference saved during painting acts as a
 * flag, so resizing is skipped until the label has been painted once.
 */
package com.galrinia.formulario.componente;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JLabel;

public class SJLabelFontResize extends JLabel  {
    
    private Graphics g;
    
    public SJLabelFontResize() {       
        super.addComponentListener(new LabelListener());
    }
    
    /**
     * Two spaces are appended to every text, adding to the measured width so the scaled text stays
     * slightly narrower than the label.
     */
    public SJLabelFontResize(String text) {        
        super(text + "  ");
        super.addComponentListener(new LabelListener());
    }
    
    @Override
    public void setText(String text) {        
        super.setText(text + "  ");
        responsiveFontSize();
    }
    
    private class LabelListener extends ComponentAdapter {
        
        @Override
        public void componentResized(ComponentEvent e) {
            responsiveFontSize();
        }
    }
    
    /**
     * Scales the current size by width over text width, then caps it at the height in pixels: size
     * 12, text 100 px wide and a 200x20 label give 12*2=24, capped to 20. It shrinks as well as
     * grows.
     */
    private void responsiveFontSize() {        
        
        if(g==null) return;
        
        // Get the label's current font
        Font labelFont = getFont();
        String labelText = getText();
        
        // Get the string width
        FontMetrics metrics;
        metrics = getFontMetrics(labelFont);
        int stringWidth = metrics.stringWidth(labelText);
        
        // Get the component width
        int componentWidth = getWidth();
        
        // Compute the correct font size
        double widthRatio = (double) componentWidth / (double) stringWidth;
        
        int newFontSize = (int)(labelFont.getSize() * widthRatio);
        int componentHeight = getHeight();
        
        // Set the label to the new font size
        int fontSizeToUse = Math.min(newFontSize, componentHeight);
        
        // Set the label's font size to the newly determined size.
        setFont(labelFont.deriveFont(labelFont.getStyle(), fontSizeToUse));
        
        repaint();
    }
    
    @Override    
    protected void paintComponent(Graphics g) {
        
        super.paintComponent(g);
        
        // Kept only so responsiveFontSize knows painting has happened.
        this.g = g;
    }    
}
