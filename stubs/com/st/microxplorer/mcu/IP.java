// Stands in for the host's class: one instance of a peripheral of the MCU.
package com.st.microxplorer.mcu;

import com.st.microxplorer.mxsystem.MxSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IP instance with its modes, parameter definitions and parameter values
 */
public class IP {

	/** peripheral name, e.g. OPAMP */
	private final String name;

	/** instance number, e.g. 2 for OPAMP2 */
	private final int instanceNumber;

	/** modes set on this instance */
	private final List<Mode> modes = new ArrayList<>();

	/** parameter definitions */
	private final List<RefParameter> refParameters;

	/** values set, by parameter name and id */
	private final Map<String, String> values = new HashMap<>();

	/** IP constructor */
	public IP(String name, int instanceNumber, List<RefParameter> refParameters) {
		this.name = name;
		this.instanceNumber = instanceNumber;
		this.refParameters = refParameters;
	}

	/** @return peripheral name */
	public String getName() {
		return name;
	}

	/** @return instance name, e.g. OPAMP2 */
	public String getInstanceName() {
		return name + instanceNumber;
	}

	/** @return instance number */
	public int getInstanceNumber() {
		return instanceNumber;
	}

	/** @return modes set on this instance, empty when it is not in use */
	public List<Mode> getAllModesSet() {
		return modes;
	}

	/** @return parameter definitions */
	public List<RefParameter> getRefParameters() {
		return refParameters;
	}

	/** @return definition of the parameter, or null */
	public RefParameter getRefParameter(String paramName) {
		return refParameters.stream().filter(refParam -> refParam.getName().equals(paramName)).findFirst().orElse(null);
	}

	/** @return definition of the parameter, or null */
	public RefParameter getParameter(String paramName) {
		return getRefParameter(paramName);
	}

	/** @return value last set, else the default one; null for a null parameter */
	public String getParameterDisplayValue(RefParameter parameter, String id) {
		if (parameter == null) {
			return null;
		}
		return values.getOrDefault(parameter.getName() + "/" + id, parameter.getValues().get(0));
	}

	/** Stores the value as given and fires EventMcuSetIPParameter */
	public void setParameterDisplayValueNoCheckOnDefault(String paramName, String id, String value) {
		values.put(paramName + "/" + id, value);
		MxSystem.getMxSystem().firePropertyChange("EventMcuSetIPParameter", this);
	}
}
