// Stands in for the host's class: the panel that frames a parameter view with OK and Cancel.
package com.st.microxplorer.plugins.ipmanager.generictreatment.gui;

import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Parameter view with OK and Cancel buttons; each fires the property change "value"
 */
public class MainPanel extends JPanel {

	/** MainPanel constructor */
	public MainPanel(IPUIPlugin plugin, ParamManager paramManager, IpParametersView view) {
		super(new BorderLayout());
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> firePropertyChange("value", null, "OK"));
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> {
			if (view.cancel()) {
				firePropertyChange("value", null, "Cancel");
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		add(view, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
	}
}
