// Plays the host's part, the start of this project: it loads the OPAMP plug-in as the host does.
package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

import com.st.microxplorer.codegenerator.CodeGenerator;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ip.opamp.OPAMP;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Host of the OPAMP plug-in. Arguments: the MCU's part number, the OPAMP driver (HAL or LL), then
 * the modes of OPAMP1, OPAMP2, ... separated by commas, blank for an instance not in use
 */
public class HostExample {

	/**
	 * Builds the MCU, each OPAMP with its parameters and modes, and makes it the open project's,
	 * with the OPAMP driver
	 */
	public static Mcu openProject(String partNumber, String driver, String... instanceModes) {
		List<IP> ips = new ArrayList<>();
		for (int i = 0; i < instanceModes.length; i++) {
			IP ip = new IP("OPAMP", i + 1, List.of(new RefParameter("PowerSupplyRange", "0", "Low", "High"),
					new RefParameter("UserTrimming", "1", "Factory", "User"),
					new RefParameter("SelfCalibration", "2", "Disable", "Enable")));
			for (String mode : instanceModes[i].split(",")) {
				if (!mode.isBlank()) {
					ip.getAllModesSet().add(new Mode(mode.trim()));
				}
			}
			ips.add(ip);
		}
		Mcu mcu = new Mcu(partNumber, ips);
		MxSystem.setMxMcu(mcu);
		CodeGenerator.setDriverToBeUsedForIP("OPAMP", driver);
		return mcu;
	}

	/** Creates the plug-in of an IP, hands it the IP and enables it */
	public static IPUIPlugin load(IP ip) {
		IPUIPlugin plugin = new OPAMP();
		plugin.ip = ip;
		plugin.onEnable();
		return plugin;
	}

	/** Shows the plug-in's panel in a dialog handed to the plug-in as its parent */
	public static JDialog show(IPUIPlugin plugin) {
		JDialog dialog = new JDialog((Frame) null, plugin.ip.getInstanceName() + " Configuration");
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		plugin.parent = dialog;
		dialog.add(plugin.getUI());
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
		return dialog;
	}

	/** Opens the main window: a button per OPAMP in use, "Save project", and a line per OPAMP */
	public static void main(String[] args) {
		Mcu mcu = openProject(args[0], args[1], Arrays.copyOfRange(args, 2, args.length));
		SwingUtilities.invokeLater(() -> {
			Map<IP, IPUIPlugin> plugins = new LinkedHashMap<>();
			mcu.getInUseIPs().forEach(ip -> plugins.put(ip, load(ip)));
			JTextArea lines = new JTextArea();
			Runnable refresh = () -> {
				StringBuilder text = new StringBuilder();
				for (IP ip : mcu.getListOfIP()) {
					IPUIPlugin plugin = plugins.get(ip);
					text.append(ip.getInstanceName());
					if (plugin != null) {
						plugin.setConfigurationState();
						text.append(" [").append(plugin.mState).append("] dependencies: ").append(plugin.getDependencyList());
					}
					ip.getRefParameters().forEach(refParam -> text.append(" ").append(refParam.getName()).append("=")
							.append(ip.getParameterDisplayValue(refParam, refParam.getId())));
					text.append("\n");
				}
				lines.setText(text.toString());
				System.out.println(text);
			};
			JFrame frame = new JFrame(mcu.getName() + " - OPAMP");
			WindowAdapter onClosed = new WindowAdapter() {
				@Override
				public void windowClosed(WindowEvent e) {
					if (e.getWindow() == frame) {
						plugins.values().forEach(IPUIPlugin::onDisable);
					} else {
						refresh.run();
					}
				}
			};
			JPanel buttons = new JPanel();
			for (IPUIPlugin plugin : plugins.values()) {
				JButton button = new JButton(plugin.ip.getInstanceName());
				button.addActionListener(e -> show(plugin).addWindowListener(onClosed));
				buttons.add(button);
			}
			JButton save = new JButton("Save project");
			save.addActionListener(e -> MxSystem.getMxSystem().firePropertyChange("EventMxSystemSaveProject", mcu));
			buttons.add(save);
			MxSystem.getMxSystem().addPropertyChangeListener("EventMcuSetIPParameter", e -> refresh.run());
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frame.addWindowListener(onClosed);
			frame.add(buttons, BorderLayout.NORTH);
			frame.add(lines, BorderLayout.CENTER);
			refresh.run();
			frame.pack();
			frame.setVisible(true);
		});
	}
}
