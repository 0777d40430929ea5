// Stands in for the host's class: one parameter being edited.
package com.st.microxplorer.plugins.ipmanager.generictreatment.model;

import com.st.microxplorer.mcu.RefParameter;

import java.util.List;

/**
 * Parameter being edited, with its definition and current value
 */
public class Parameter {

	/** definition of the parameter */
	private final RefParameter refParameter;

	/** current value */
	private String currentValue;

	/** Parameter constructor */
	public Parameter(RefParameter refParameter, String currentValue) {
		this.refParameter = refParameter;
		this.currentValue = currentValue;
	}

	/** @return parameter name */
	public String getName() {
		return refParameter.getName();
	}

	/** @return parameter id */
	public String getId() {
		return refParameter.getId();
	}

	/** @return allowed values */
	public List<String> getValues() {
		return refParameter.getValues();
	}

	/** @return current value */
	public String getCurrentValue() {
		return currentValue;
	}

	/** Sets the current value */
	public void setCurrentValue(String currentValue) {
		this.currentValue = currentValue;
	}
}
