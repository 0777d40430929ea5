// Stands in for the host's class: its icons, here blank placeholders (missing art).
package com.st.microxplorer.customgui;

import java.net.URL;

/**
 * Icons of the host
 */
public enum IconsList {
	/** warning icon of a peripheral */
	PeriphWarning20;

	/** @return URL of the icon's image */
	public URL getUrl() {
		return IconsList.class.getResource(name() + ".png");
	}
}
