/*
 * Places components on a GridBag grid in rows of fixed width, and sizes that width from the
 * screen. The getGridBagConstraints overloads add one to the count of components already placed
 * and pass that 1-based position to getPositionX and getPositionY, which wrap after colunas + 1
 * cells. getColunasPorSidebarPercentualProdutos returns one fewer than the number of cards that
 * fit, so passing its result back as colunas gives rows of exactly that many cards.
 */
package com.galrinia.formulario.componente.scrolbar;

import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;

public class SJGridBagLayoutUtil {

    private static final int PADRAO_COLUNAS = 5;

    public static int getPositionY(int registros, int COLUNAS) {
        if(registros == 1){
            return 0;
        }
        int y = 0;
        int colunasPorRegistro = 0;

        // The counter resets after reaching COLUNAS, so each row holds COLUNAS + 1 items: with
        // COLUNAS 5, registros 6 is in row 0 and registros 7 is in row 1.
        for (int i = 1; i < registros; i++) {
            if (colunasPorRegistro == COLUNAS) {
                y++;
                colunasPorRegistro = 0;
            } else {
                colunasPorRegistro++;
            }
        }

        return y;
    }

    public static int getPositionX(int registros, int COLUNAS) {
        if(registros == 1){
            return 0;
        }
        int x = 0;

        // Cycles through 0..COLUNAS in step with getPositionY; zero or negative registros also
        // give 0.
        for (int i = 1; i < registros; i++) {
            if (x == COLUNAS) {
                x = 0;
            } else {
                x++;
            }
        }

        return x;
    }

    public static GridBagConstraints getGridBagConstraints(int componentsCount) {
        return getGridBagConstraints(componentsCount, PADRAO_COLUNAS);
    }

    public static GridBagConstraints getGridBagConstraints(int componentsCount, int colunas) {
        // With 5 columns, 6 components already placed put the next one at gridx 0, gridy 1.
        componentsCount = componentsCount + 1;
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx =  getPositionX(componentsCount, colunas);
        gridBagConstraints.gridy =  getPositionY(componentsCount, colunas);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        return gridBagConstraints;
    }

    public static GridBagConstraints getGridBagConstraints( int componentsCount,int colunas,int espaco) {
        componentsCount = componentsCount + 1;
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx =  getPositionX(componentsCount, colunas);
        gridBagConstraints.gridy =  getPositionY(componentsCount, colunas);
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(espaco, espaco, espaco, espaco);
        return gridBagConstraints;
    }

    /**
    * @param percentualWidth:  medida X que vc  nao  quer que inclui no calculo total da tela
     * @param widthCard:   medida X do card
     *
     * return a quantidade de cards que cabem na largura restante da tela, menos um.
    * */
    public static int getColunasPorSidebarPercentualProdutos(int percentualWidth , int widthCard) {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        // Usable desktop area with taskbars excluded; throws HeadlessException when there is no
        // display.
        Rectangle screenRect = ge.getMaximumWindowBounds();
        int width = screenRect.width;
        // Integer division floors: width 1920, percentualWidth 320 and widthCard 200 give 1600 /
        // 200 - 1 = 7.
        int painel = ((width -percentualWidth) / widthCard  - 1);
        return painel;
    }

}
