// Stands in for the host's class: the base of the UI plug-ins that the host loads.
package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

import com.st.microxplorer.mcu.IP;

import java.awt.Component;
import java.util.List;

import javax.swing.JDialog;

/**
 * UI plug-in of one peripheral instance
 */
public abstract class IPUIPlugin {

	/** IP instance, handed in by the host before onEnable */
	protected IP ip;

	/** configuration state shown by the host */
	protected String mState;

	/** host dialog that shows getUI(), handed in by the host */
	JDialog parent;

	/** @return configuration panel */
	public abstract Component getUI();

	/** Called by the host when the instance is enabled */
	public abstract void onEnable();

	/** Called by the host when the instance is disabled */
	public abstract void onDisable();

	/** Computes mState */
	public abstract void setConfigurationState();

	/** @return instance names this plug-in depends on */
	public abstract List<String> getDependencyList();

	/** @return host dialog that shows getUI() */
	public JDialog getParent() {
		return parent;
	}
}
