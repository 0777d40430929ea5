// Stands in for the host's class: the generic view of an IP's parameters.
package com.st.microxplorer.plugins.ipmanager.generictreatment.gui;

import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * View with a label and a combo box of allowed values per parameter
 */
public class IpParametersView extends JPanel {

	/** parameter manager of this view */
	protected ParamManager paramManager;

	/** combo box of each parameter, in the manager's order */
	private final List<JComboBox<String>> fields = new ArrayList<>();

	/** IpParametersView constructor: loads the parameters and saves their values */
	public IpParametersView(ParamManager paramManager) {
		super(new GridLayout(0, 2, 5, 5));
		this.paramManager = paramManager;
		paramManager.loadParameters();
		for (Parameter param : paramManager.getParameters()) {
			JComboBox<String> field = new JComboBox<>(param.getValues().toArray(new String[0]));
			field.setName(param.getName());
			field.setSelectedItem(param.getCurrentValue());
			field.addActionListener(e -> {
				String value = (String) field.getSelectedItem();
				if (!value.equals(param.getCurrentValue())) {
					param.setCurrentValue(value);
					paramManager.setParameter(param);
				}
			});
			add(new JLabel(param.getName()));
			add(field);
			fields.add(field);
		}
	}

	/** Refills the fields from the parameters' current values */
	public void rebuild() {
		List<Parameter> params = paramManager.getParameters();
		for (int i = 0; i < fields.size(); i++) {
			fields.get(i).setSelectedItem(params.get(i).getCurrentValue());
		}
	}

	/**
	 * Restores the parameters and shows them
	 * @return true when the view can be closed
	 */
	public boolean cancel() {
		paramManager.restoreParameters();
		rebuild();
		return true;
	}

	@Override
	public IpParametersView clone() {
		return new IpParametersView(paramManager);
	}
}
