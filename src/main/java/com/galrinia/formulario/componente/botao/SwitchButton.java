package com.galrinia.formulario.componente.botao;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * On/off switch: a rounded track with a round knob, toggled by a click. The track takes the
 * background colour when on and a light grey when off.
 */
public class SwitchButton extends JComponent {

    private boolean selected;

    public SwitchButton() {
        setBackground(new Color(43, 131, 201));
        setForeground(Color.WHITE);
        setPreferredSize(new Dimension(50, 25));
        setCursor(new Cursor(Cursor.HAND_CURSOR));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent me) {
                // Acts on release inside the component, so moving off the switch before releasing
                // cancels the toggle.
                if (isEnabled() && SwingUtilities.isLeftMouseButton(me) && contains(me.getPoint())) {
                    setSelected(!selected);
                }
            }
        });
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        boolean anterior = this.selected;
        this.selected = selected;
        repaint();
        // Fired after the field changes, so listeners see the new state; no event fires when the
        // value is unchanged.
        firePropertyChange("selected", anterior, selected);
    }

    @Override
    protected void paintComponent(Graphics grphcs) {
        // Paints on a copy so the hints and colour do not leak into later painting.
        Graphics2D g2 = (Graphics2D) grphcs.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // The switch keeps a 2:1 shape centred in the component, whatever size the layout gives it.
        int altura = Math.min(getHeight(), getWidth() / 2);
        // Example: a 120x40 component gives altura 40, largura 80, x 20 and y 0.
        int largura = altura * 2;
        int x = (getWidth() - largura) / 2;
        int y = (getHeight() - altura) / 2;
        Color trilho = selected ? getBackground() : new Color(190, 190, 190);
        if (!isEnabled()) {
            // When disabled, the same colour is drawn with alpha 120 of 255.
            trilho = new Color(trilho.getRed(), trilho.getGreen(), trilho.getBlue(), 120);
        }
        g2.setColor(trilho);
        g2.fillRoundRect(x, y, largura, altura, altura, altura);
        // The gap is at least 2 px; for altura 40 it is 5, which makes the knob 30 px wide.
        int margem = Math.max(2, altura / 8);
        int diametro = altura - margem * 2;
        int knobX = selected ? x + largura - margem - diametro : x + margem;
        g2.setColor(getForeground());
        g2.fillOval(knobX, y + margem, diametro, diametro);
        g2.dispose();
    }
}
