// Stands in for the host's interface: nothing of it is used by the plug-in.
package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

/**
 * Button state constants
 */
public interface ButtonStateConstants {
}
