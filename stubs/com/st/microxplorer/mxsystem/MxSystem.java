// Stands in for the host's class: the open project and the host's named events.
package com.st.microxplorer.mxsystem;

import com.st.microxplorer.mcu.Mcu;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Host system: MCU of the open project and named events
 */
public class MxSystem {

	/** Logger */
	static final Logger LOGGER = LogManager.getLogger(MxSystem.class.getName());

	/** the one instance */
	private static final MxSystem MX_SYSTEM = new MxSystem();

	/** MCU of the open project */
	private static Mcu mcu;

	/** listeners of the named events */
	private final PropertyChangeSupport support = new PropertyChangeSupport(this);

	/** true during a bulk update */
	private boolean refreshing = false;

	/** @return the one instance */
	public static MxSystem getMxSystem() {
		return MX_SYSTEM;
	}

	/** @return MCU of the open project */
	public static Mcu getMxMcu() {
		return mcu;
	}

	/** Opens the project of this MCU */
	public static void setMxMcu(Mcu openMcu) {
		mcu = openMcu;
	}

	/** Adds a listener of the named event */
	public void addPropertyChangeListener(String event, PropertyChangeListener listener) {
		support.addPropertyChangeListener(event, listener);
	}

	/** Removes a listener of the named event */
	public void removePropertyChangeListener(String event, PropertyChangeListener listener) {
		support.removePropertyChangeListener(event, listener);
	}

	/** Fires a named event to its listeners */
	public void firePropertyChange(String event, Object value) {
		LOGGER.debug("[MxSystem] - " + event + ", refreshing: " + refreshing);
		support.firePropertyChange(event, null, value);
	}

	/** Marks a bulk update */
	public void refreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}
}
