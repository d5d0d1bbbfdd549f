package com.galrinia.formulario.componente.panel.paneltab;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Flat tab look: white tabs, the selected one marked by a blue line under its title, no borders
 * and no content frame.
 */
public class D2TabbedPaneUI extends BasicTabbedPaneUI {

    private final Color corSelecionada = new Color(43, 131, 201);
    private final Color corTexto = new Color(102, 102, 102);

    public D2TabbedPaneUI() {
        super();
    }

    @Override
    protected void installDefaults() {
        super.installDefaults();
        // Set after super so these values replace the defaults the look-and-feel just installed.
        tabInsets = new Insets(8, 15, 8, 15);
        selectedTabPadInsets = new Insets(0, 0, 0, 0);
        // The single top pixel leaves room for the divider that paintContentBorder draws.
        contentBorderInsets = new Insets(1, 0, 0, 0);
        tabAreaInsets = new Insets(0, 0, 0, 0);
    }

    @Override
    protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected) {
        g.setColor(Color.WHITE);
        g.fillRect(x, y, w, h);
    }

    @Override
    protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected) {
        if (isSelected) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(corSelecionada);
            // A 3 px bar along the bottom edge of the selected tab's rectangle.
            g2.fillRect(x, y + h - 3, w, 3);
            g2.dispose();
        }
    }

    @Override
    protected void paintText(Graphics g, int tabPlacement, Font font, FontMetrics metrics, int tabIndex, String title, Rectangle textRect, boolean isSelected) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setFont(font);
        // Disabled tabs are grey whether they are selected or not.
        g2.setColor(!tabPane.isEnabledAt(tabIndex) ? Color.LIGHT_GRAY : (isSelected ? corSelecionada : corTexto));
        // drawString places text by its baseline, so the ascent is added to the top of the text
        // box.
        g2.drawString(title, textRect.x, textRect.y + metrics.getAscent());
        g2.dispose();
    }

    @Override
    protected void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex, Rectangle iconRect, Rectangle textRect, boolean isSelected) {
        // No dotted focus frame.
    }

    @Override
    protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
        Insets insets = tabPane.getInsets();
        int x = insets.left;
        // The line runs at the bottom of the tab area, where the content begins.
        int y = insets.top + calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
        int w = tabPane.getWidth() - insets.left - insets.right;
        g.setColor(new Color(230, 230, 230));
        g.drawLine(x, y, x + w, y);
    }
}
