// Stands in for the host's class: the project's driver choice per peripheral.
package com.st.microxplorer.codegenerator;

import java.util.HashMap;
import java.util.Map;

/**
 * Code generator settings
 */
public class CodeGenerator {

	/** driver chosen per peripheral name */
	private static final Map<String, String> DRIVERS = new HashMap<>();

	/** @return driver to be used: "HAL" unless another one was chosen */
	public static String getDriverToBeUsedForIP(String ipName) {
		return DRIVERS.getOrDefault(ipName, "HAL");
	}

	/** Chooses the driver, "HAL" or "LL", of a peripheral */
	public static void setDriverToBeUsedForIP(String ipName, String driver) {
		DRIVERS.put(ipName, driver);
	}
}
