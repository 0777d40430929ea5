// Stands in for the host's class: the MCU of the open project.
package com.st.microxplorer.mcu;

import java.util.List;

/**
 * MCU with its IP instances
 */
public class Mcu {

	/** part number, e.g. STM32L476RGTx */
	private final String name;

	/** every IP instance */
	private final List<IP> ips;

	/** Mcu constructor */
	public Mcu(String name, List<IP> ips) {
		this.name = name;
		this.ips = ips;
	}

	/** @return part number */
	public String getName() {
		return name;
	}

	/** @return every IP instance */
	public List<IP> getListOfIP() {
		return ips;
	}

	/** @return IP instances with at least one mode set */
	public List<IP> getInUseIPs() {
		return ips.stream().filter(ip -> !ip.getAllModesSet().isEmpty()).toList();
	}

	/** @return IP instance, or null */
	public IP getIP(String instanceName) {
		return ips.stream().filter(ip -> ip.getInstanceName().equals(instanceName)).findFirst().orElse(null);
	}
}
