// Stands in for the host's class: its colour chart.
package com.st.microxplorer.customgui;

/**
 * Colours of the host
 */
public enum STGraphicChart {
	/** black foreground */
	BlackFG("#000000");

	/** hexadecimal colour */
	private final String hexaColor;

	/** Colour of the given hexadecimal value */
	STGraphicChart(String hexaColor) {
		this.hexaColor = hexaColor;
	}

	/** @return hexadecimal colour */
	public String getHexaColor() {
		return hexaColor;
	}
}
