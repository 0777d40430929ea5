// Stands in for the host's class: a mode set on a peripheral instance.
package com.st.microxplorer.mcu;

/**
 * Mode of an IP
 */
public class Mode {

	/** internal name of the mode */
	private final String internalName;

	/** Mode constructor */
	public Mode(String internalName) {
		this.internalName = internalName;
	}

	/** @return internal name of the mode */
	public String getInternalName() {
		return internalName;
	}
}
