package com.galrinia.formulario.componente.layout;

import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;

public class SJGridBagLayoutUtil {

	private static final int PADRAO_COLUNAS = 5;

	/**
	 * Row of the given 1-based item in a grid that wraps every COLUNAS + 1 items; with 5 columns,
	 * items 1 to 6 are row 0 and item 7 is row 1.
	 */
	public static int getPositionY(int registros, int COLUNAS) {
		if (registros == 1) {
			return 0;
		}

		int y = 0;
		int colunasPorRegistro = 0;

		for (int i = 1; i < registros; i++) {
			if (colunasPorRegistro == COLUNAS) {
				y++;
				colunasPorRegistro = 0;
				continue;
			}
			colunasPorRegistro++;
		}

		return y;
	}

	/**
	 * Column of the given 1-based item with the same wrapping; with 5 columns, item 6 is column 5
	 * and item 7 is column 0.
	 */
	public static int getPositionX(int registros, int COLUNAS) {
		if (registros == 1) {
			return 0;
		}

		int x = 0;

		for (int i = 1; i < registros; i++) {
			if (x == COLUNAS) {
				x = 0;
				continue;
			}

			x++;
		}

		return x;
	}

	// usa o total padrão de colunas
	public static GridBagConstraints getGridBagConstraints(int componentsCount) {
		return getGridBagConstraints(componentsCount, PADRAO_COLUNAS);
	}

	public static GridBagConstraints getGridBagConstraints(int componentsCount, int colunas) {

		// Shifted by one so that a count of existing components gives the position of the next
		// one.
		componentsCount += 1;
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = getPositionX(componentsCount, colunas);
		gridBagConstraints.gridy = getPositionY(componentsCount, colunas);
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(1, 1, 1, 1);

		return gridBagConstraints;
	}

	/**
	 * Calcula o total de colunas de produtos conforme o espaço da tela
	 */
	public static int getColunasPorSidebarPercentualProdutos(int percentualWidth, int widthCard) {
		/*
		 * Determine the GraphicsEnvironment by which client and server: XWindow
		 * on Unix platforms Win32 GDI on Windows platforms Quartz 2D on Mac OS X
		 * platforms
		 */
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();

		/*
		 * Use that to determine Maximum available Window bounds.
		 */
		Rectangle screenRect = ge.getMaximumWindowBounds();

		int width = screenRect.width;

		// Example: 1920 px available, 400 px reserved and 300 px cards give 5, returned as 4.
		int painel = (width - percentualWidth) / widthCard;

		return painel - 1;
	}

}
