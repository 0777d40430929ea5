/*
 * These tests drive the OPAMP plug-in through HostExample. Each test opens a project from a part
 * number, a driver and the modes of each instance, then loads plug-ins, which are enabled on load
 * and disabled after every test. It then works their panels or fires the save event and checks IP
 * values, mState, dependencies or warnings. A Swing timer closes every option pane as it shows and
 * records its message, so warnings never block a test, and warned() hands each assertion only the
 * messages new since the last call.
 */
package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

import static org.junit.jupiter.api.Assertions.*;

import com.st.microxplorer.codegenerator.CodeGenerator;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ip.opamp.gui.OPAMPParametersView;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.MainPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The OPAMP plug-in's jobs, run through the host's part as the start runs them
 */
class OpampPluginTest {

	/** timer controlled mux with switching on non-inverting inputs */
	private static final String MUX = "Timer Controlled Mux Mode,Switching On Non Inverting Inputs Using The Same Pin";

	/** the LL warning of OPAMP1 */
	private static final List<String> LL_WARNING =
			List.of("<html><b>[OPAMP1] - Self Calibration is not available for LL configuration.</b><br><br></html>");

	/** plug-ins loaded by the test */
	private final List<IPUIPlugin> plugins = new ArrayList<>();

	/** messages of the warnings shown */
	private final List<String> warnings = new CopyOnWriteArrayList<>();

	/** closes each warning as it shows, keeping its message */
	private final Timer watcher = new Timer(50, e -> {
		// Runs on the event thread every 50 ms; the isShowing check skips dialogs already
		// disposed, which getWindows can still list, so no message is recorded twice.
		for (Window window : Window.getWindows()) {
			JOptionPane pane = window.isShowing() ? find(window, JOptionPane.class, null) : null;
			if (pane != null) {
				// The timer adds from the event thread while the test thread reads, hence the
				// copy-on-write list behind warnings.
				warnings.add(pane.getMessage().toString());
				window.dispose();
			}
		}
	});

	/** Starts closing the warnings */
	@BeforeEach
	void watch() {
		watcher.start();
	}

	/** Stops the watcher, disables the plug-ins */
	@AfterEach
	void unload() {
		watcher.stop();
		// Disables every loaded plug-in, including ones a test already disabled and re-enabled, so
		// their reactions to the MxSystem events do not run on in later tests.
		plugins.forEach(IPUIPlugin::onDisable);
	}

	/** @return the enabled plug-in of the OPAMP */
	private IPUIPlugin load(Mcu mcu, String instanceName) {
		IPUIPlugin plugin = HostExample.load(mcu.getIP(instanceName));
		plugins.add(plugin);
		return plugin;
	}

	/** @return the first component of the type under root named key, or with key as text, or any */
	private static <T extends Component> T find(Container root, Class<T> type, String key) {
		// Depth-first: a child is tested before its own children, and the first match wins;
		// buttons carry no name, so find(dialog, JButton.class, "Cancel") matches on the text.
		for (Component child : root.getComponents()) {
			if (type.isInstance(child) && (key == null || key.equals(child.getName())
					|| child instanceof AbstractButton button && key.equals(button.getText()))) {
				return type.cast(child);
			}
			T found = child instanceof Container container ? find(container, type, key) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** @return the parameter's field in the view */
	private static JComboBox<?> field(Component ui, String param) {
		// The view names each combo box after its parameter, so the key matches by name.
		return find((Container) ui, JComboBox.class, param);
	}

	/** @return the value the OPAMP's IP holds */
	private static String value(Mcu mcu, String instanceName, String param) {
		IP ip = mcu.getIP(instanceName);
		// Reads with the definition's id and gets the stored value, else the first allowed one,
		// e.g. "Low" for PowerSupplyRange.
		return ip.getParameterDisplayValue(ip.getRefParameter(param), ip.getRefParameter(param).getId());
	}

	/** @return the warnings shown since the last call */
	private List<String> warned() {
		List<String> shown = List.copyOf(warnings);
		warnings.clear();
		return shown;
	}

	/** Saves the project, as the host does */
	private static void save() {
		// Fires with a null value, whereas HostExample's button passes the MCU.
		MxSystem.getMxSystem().firePropertyChange("EventMxSystemSaveProject", null);
	}

	@Test
	void panelIsTheParameterViewOrTheWarningPane() {
		// OPAMP1 is Standalone while OPAMP2 has the MUX modes, so only OPAMP1 gets the framed
		// parameter view and OPAMP2 gets the text pane.
		Mcu mcu = HostExample.openProject("STM32L476RGTx", "HAL", "Standalone", "Standalone," + MUX);
		Component panel = load(mcu, "OPAMP1").getUI();
		assertNotNull(find(assertInstanceOf(MainPanel.class, panel), OPAMPParametersView.class, null));
		JTextPane pane = assertInstanceOf(JTextPane.class, load(mcu, "OPAMP2").getUI());
		assertTrue(pane.getText().contains("Please select a mode of switching between default"));
	}

	@Test
	void stateFollowsTheModeRulesElseTheManagersState() {
		// Each row pairs the expected state with OPAMP1's modes, in a project that has OPAMP1
		// alone.
		String[][] modeSets = {{"OK", "Standalone"}, {"OK", MUX},
				{"Error", "Timer Controlled Mux Mode,Switching On Inverting Inputs Using The Same Pin"},
				{"OK", "Standalone-DAC-INP,Switching On Inverting Inputs Using Different Pins," + MUX}};
		for (String[] modeSet : modeSets) {
			IPUIPlugin plugin = load(HostExample.openProject("STM32L476RGTx", "HAL", modeSet[1]), "OPAMP1");
			plugin.setConfigurationState();
			assertEquals(modeSet[0], plugin.mState, modeSet[1]);
		}
		// The first project's plug-in, found OK; "Unknown" is not an allowed value, and getUI is
		// called first so that the view reloads the parameters from the IP before the state is
		// computed.
		IPUIPlugin plugin = plugins.get(0);
		plugin.ip.setParameterDisplayValueNoCheckOnDefault("SelfCalibration", "2", "Unknown");
		plugin.getUI();
		plugin.setConfigurationState();
		assertEquals("Error", plugin.mState);
	}

	@Test
	void enableListensOnceAndDisableStopsListeningUntilEnabledAgain() {
		Mcu mcu = HostExample.openProject("STM32L476RGTx", "LL", "Standalone");
		// Enabled before the plug-in loads, under LL, so the first save already warns.
		mcu.getIP("OPAMP1").setParameterDisplayValueNoCheckOnDefault("SelfCalibration", "2", "Enable");
		load(mcu, "OPAMP1").onEnable();
		save();
		assertEquals(LL_WARNING, warned());
		plugins.get(0).onDisable();
		save();
		assertEquals(List.of(), warned());
		plugins.get(0).onEnable();
		save();
		assertEquals(LL_WARNING, warned());
	}

	@Test
	void sharedParametersKeepTheSameValueOnEveryOpamp() {
		// OPAMP3 is not in use, yet it takes the new PowerSupplyRange; UserTrimming stays unshared
		// on this part but is shared on the L1 part below.
		Mcu l4 = HostExample.openProject("STM32L476RGTx", "HAL", "Standalone", "Standalone", "");
		Component ui = load(l4, "OPAMP1").getUI();
		field(ui, "PowerSupplyRange").setSelectedItem("High");
		field(ui, "UserTrimming").setSelectedItem("User");
		assertEquals(List.of("High", "High", "Factory"), List.of(value(l4, "OPAMP2", "PowerSupplyRange"),
				value(l4, "OPAMP3", "PowerSupplyRange"), value(l4, "OPAMP2", "UserTrimming")));

		Mcu l1 = HostExample.openProject("STM32L151RCTx", "HAL", "Standalone", "Standalone");
		field(load(l1, "OPAMP1").getUI(), "UserTrimming").setSelectedItem("User");
		assertEquals("User", value(l1, "OPAMP2", "UserTrimming"));
		// opened later, an OPAMP shows the value of the others in use, else its own
		l1.getIP("OPAMP1").setParameterDisplayValueNoCheckOnDefault("PowerSupplyRange", "0", "High");
		assertEquals("High", field(load(l1, "OPAMP2").getUI(), "PowerSupplyRange").getSelectedItem());
		l1.getIP("OPAMP1").getAllModesSet().clear();
		assertEquals("Low", field(load(l1, "OPAMP2").getUI(), "PowerSupplyRange").getSelectedItem());
	}

	@Test
	void llWarnsOfSelfCalibrationOnSetAndOnSaveHalDoesNot() {
		Mcu mcu = HostExample.openProject("STM32L476RGTx", "LL", "Standalone");
		JComboBox<?> selfCalibration = field(load(mcu, "OPAMP1").getUI(), "SelfCalibration");
		selfCalibration.setSelectedItem("Enable");
		assertEquals(LL_WARNING, warned());
		assertEquals("Enable", value(mcu, "OPAMP1", "SelfCalibration"));
		save();
		assertEquals(LL_WARNING, warned());

		// Disable then Enable makes the combo fire again, now under HAL, and neither that nor the
		// save may warn.
		CodeGenerator.setDriverToBeUsedForIP("OPAMP", "HAL");
		selfCalibration.setSelectedItem("Disable");
		selfCalibration.setSelectedItem("Enable");
		save();
		assertEquals(List.of(), warned());
	}

	@Test
	void cancelRestoresAndPushesTheSharedValuesOkCloses() {
		JDialog dialog = null;
		for (String partNumber : List.of("STM32L476RGTx", "STM32L151RCTx")) {
			Mcu mcu = HostExample.openProject(partNumber, "HAL", "Standalone", "Standalone");
			dialog = HostExample.show(load(mcu, "OPAMP1"));
			field(dialog, "PowerSupplyRange").setSelectedItem("High");
			field(dialog, "UserTrimming").setSelectedItem("User");
			// Cancel must put back "Low"/"Factory" on OPAMP1 and on the instances it was pushed
			// to, refresh the view and dispose the dialog.
			find(dialog, JButton.class, "Cancel").doClick();
			assertEquals(List.of("Low", "Low", "Factory"), List.of(value(mcu, "OPAMP1", "PowerSupplyRange"),
					value(mcu, "OPAMP2", "PowerSupplyRange"), value(mcu, "OPAMP2", "UserTrimming")), partNumber);
			assertEquals("Low", field(dialog, "PowerSupplyRange").getSelectedItem());
			assertFalse(dialog.isDisplayable());
		}
		// Index 1 is the L1 project's OPAMP1 plug-in, shown again in a new dialog.
		dialog = HostExample.show(plugins.get(1));
		find(dialog, JButton.class, "OK").doClick();
		assertFalse(dialog.isDisplayable());
	}

	@Test
	void dependencyListNamesTheOtherOpampsInUse() {
		// OPAMP2 is not in use and OPAMP1 is left out as itself, leaving only OPAMP3.
		Mcu mcu = HostExample.openProject("STM32L476RGTx", "HAL", "Standalone", "", "Standalone");
		assertEquals(List.of("OPAMP3"), load(mcu, "OPAMP1").getDependencyList());
	}
}
