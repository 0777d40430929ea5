/*
 * Parameter view for one OPAMP instance that, on cancel, restores the manager's saved values and
 * then pushes the restored shared values to the other OPAMP instances in use. Power supply range
 * is mirrored on STM32L1 and STM32L4 parts, and user trimming on STM32L1 only, matching what
 * OpampParamManager propagates when a value is set. The family flags are fixed once in the
 * constructor from the MCU name prefix.
 */
package com.st.microxplorer.plugins.ip.opamp.gui;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.IpParametersView;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;

import java.util.ArrayList;
import java.util.List;

/**
 * UI for OPAMPParametersView
 */
public class OPAMPParametersView extends IpParametersView {

	/** Parameter Manager for OPAMPParametersView */
	private OpampParamManager opampParameterManager = null;
	
	/** lock flag */
	private boolean bLock = false;
	
	/** boolean to know if mcu is STM32L1 */
	private boolean isSTM32L1 = false;

	/** boolean to know if mcu is STM32L4 */
	private boolean isSTM32L4 = false;

	/** prefix name of STM32L1 */
	private static String STM32L1 = "STM32L1";

	/** prefix name of STM32L4 */
	private static String STM32L4 = "STM32L4";
	
	/** parameter power supply range */
	private static String POWER_SUPPLY_RANGE = "PowerSupplyRange";
	
	/** parameter user trimming */
	private static String USER_TRIMMING = "UserTrimming";

	/** MCU model */
	private Mcu mcu = MxSystem.getMxMcu();
	
	 /**
		* OPAMPParametersView constructor
		* @param _parameterManager parameter manager
	*/
	public OPAMPParametersView(OpampParamManager _parameterManager) {
		super(_parameterManager);
		opampParameterManager = _parameterManager;

		// Both checks use startsWith, so a name such as STM32L151 sets only the L1 flag.
		if (mcu.getName().startsWith(STM32L1)) {
			isSTM32L1 = true;
		}
		if (mcu.getName().startsWith(STM32L4)) {
			isSTM32L4 = true;
		}
	}

	 /**
		* getOtherOPAMP
		* @return instance names of the other OPAMP in use, or null if there are none
	*/
	private List<String> getOtherOPAMP() {
		String currentOPAMP = opampParameterManager.getIp().getInstanceName();
		// Stays null until a match is found, so callers must test for null rather than for an
		// empty list; only IPs in use are scanned.
		List<String> result = null;
		for (IP ip: MxSystem.getMxMcu().getInUseIPs()) {
			if (!ip.getInstanceName().equals(currentOPAMP) && ip.getName().equals("OPAMP")) {
				if (result == null) {
					result = new ArrayList<>();
				}
				result.add(ip.getInstanceName());
			}			
		}
		return result;
	}
	
	@Override
	public boolean cancel() {
		opampParameterManager.restoreParameters();
		Parameter powerSupplyRangeParam = opampParameterManager.getParam(POWER_SUPPLY_RANGE);
		
		if (isSTM32L4 || isSTM32L1) {
			// Read after restoreParameters, so this is the reverted value that the other instances
			// receive.
			String value = powerSupplyRangeParam.getCurrentValue();
			List<String> othersOPAMP = getOtherOPAMP();
			if (othersOPAMP != null) {
				for(String ipName: othersOPAMP) {
					IP ipRef = mcu.getIP(ipName);
					if (ipRef != null) {					
						Parameter param = paramManager.getParam(POWER_SUPPLY_RANGE);
						if (param != null) {
							ipRef.setParameterDisplayValueNoCheckOnDefault(param.getName(), param.getId(), value);
						}
					}
				}
			}
		}
		
		
		if (isSTM32L1) {
			Parameter userTrimmingParam = opampParameterManager.getParam(USER_TRIMMING);
			String value = userTrimmingParam.getCurrentValue();
			List<String> othersOPAMP = getOtherOPAMP();
			if (othersOPAMP != null) {
				for(String ipName: othersOPAMP) {
					IP ipRef = mcu.getIP(ipName);
					if (ipRef != null) {					
						Parameter param = paramManager.getParam(USER_TRIMMING);
						if (param != null) {
							ipRef.setParameterDisplayValueNoCheckOnDefault(param.getName(), param.getId(), value);
						}
					}
				}
			}
		}
	

		// Rebuilds the view so its widgets show the restored values, then returns true in every
		// case.
		rebuild();
		return true;
	}

	@Override
	public IpParametersView clone() {
		// The copy shares the same parameter manager, so edits in either view act on the same
		// OPAMP.
		return new OPAMPParametersView(opampParameterManager);
	}
}
