// Stands in for the host's class: the definition of one parameter of an IP.
package com.st.microxplorer.mcu;

import java.util.List;

/**
 * Definition of a parameter: name, id, allowed values and default value
 */
public class RefParameter {

	/** parameter name */
	private final String name;

	/** parameter id */
	private final String id;

	/** allowed values, the first being the default one */
	private final List<String> values;

	/** RefParameter constructor */
	public RefParameter(String name, String id, String... values) {
		this.name = name;
		this.id = id;
		this.values = List.of(values);
	}

	/** @return parameter name */
	public String getName() {
		return name;
	}

	/** @return parameter id */
	public String getId() {
		return id;
	}

	/** @return allowed values */
	public List<String> getValues() {
		return values;
	}
}
