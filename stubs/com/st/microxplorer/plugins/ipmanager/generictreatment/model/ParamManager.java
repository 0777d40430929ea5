// Stands in for the host's class: the generic parameter manager of an IP.
package com.st.microxplorer.plugins.ipmanager.generictreatment.model;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mxsystem.MxSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * Parameter manager: the parameters of an IP, their edition and their state
 */
public class ParamManager {

	/** IP of this manager */
	private final IP ip;

	/** parameters being edited, loaded on first use */
	private List<Parameter> parameters;

	/** values held when the parameters were loaded */
	private final List<String> savedValues = new ArrayList<>();

	/** configuration state, "OK" or "Error" */
	private String configurationState;

	/** ParamManager constructor */
	public ParamManager(IP ip) {
		this.ip = ip;
	}

	/** @return IP of this manager */
	public IP getIp() {
		return ip;
	}

	/**
	 * Loads the parameters from the IP, a shared one taking the value common to the other instances,
	 * and saves their values
	 */
	public void loadParameters() {
		parameters = new ArrayList<>();
		savedValues.clear();
		for (RefParameter refParam : ip.getRefParameters()) {
			Parameter param = new Parameter(refParam, ip.getParameterDisplayValue(refParam, refParam.getId()));
			if (isSharedParameter(param)) {
				String commonValue = getcommonParamCurrentValue(param.getName(), param.getId());
				if (!commonValue.isEmpty()) {
					param.setCurrentValue(commonValue);
				}
			}
			parameters.add(param);
			savedValues.add(param.getCurrentValue());
		}
	}

	/** @return parameters being edited */
	public List<Parameter> getParameters() {
		if (parameters == null) {
			loadParameters();
		}
		return parameters;
	}

	/** @return parameter, or null when the IP has no such parameter */
	public Parameter getParam(String name) {
		return getParameters().stream().filter(param -> param.getName().equals(name)).findFirst().orElse(null);
	}

	/** Writes the parameter's value to the IP */
	public void setParameter(Parameter param) {
		ip.setParameterDisplayValueNoCheckOnDefault(param.getName(), param.getId(), param.getCurrentValue());
	}

	/** Puts back, in the parameters and the IP, the values held when they were loaded */
	public void restoreParameters() {
		for (int i = 0; i < parameters.size(); i++) {
			Parameter param = parameters.get(i);
			param.setCurrentValue(savedValues.get(i));
			ip.setParameterDisplayValueNoCheckOnDefault(param.getName(), param.getId(), param.getCurrentValue());
		}
	}

	/** Computes the state: "OK" when every parameter holds one of its allowed values, else "Error" */
	public void setConfigurationState() {
		boolean valid = getParameters().stream().allMatch(param -> param.getValues().contains(param.getCurrentValue()));
		configurationState = valid ? "OK" : "Error";
	}

	/** @return configuration state */
	public String getConfigurationState() {
		return configurationState;
	}

	/** @return true when the parameter keeps the same value on every instance */
	protected boolean isSharedParameter(Parameter param) {
		return false;
	}

	/** @return value shared by the other instances, or "" */
	public String getcommonParamCurrentValue(String paramName, String id) {
		return "";
	}

	/**
	 * @return instance names of the other in-use instances of this peripheral when this IP has a
	 * shared parameter, else an empty list
	 */
	public List<String> fetchSharedComponentsDependency() {
		List<String> result = new ArrayList<>();
		if (getParameters().stream().anyMatch(this::isSharedParameter)) {
			for (IP other : MxSystem.getMxMcu().getInUseIPs()) {
				if (other.getName().equals(ip.getName()) && !other.getInstanceName().equals(ip.getInstanceName())) {
					result.add(other.getInstanceName());
				}
			}
		}
		return result;
	}
}
