package com.st.microxplorer.plugins.ip.opamp.gui;

import com.st.microxplorer.codegenerator.CodeGenerator;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Parameter manager for one OPAMP instance that keeps settings shared across OPAMP instances in
 * step and warns when self calibration is enabled under the LL driver. setParameter runs the LL
 * check, stores the value through the base class, then copies PowerSupplyRange (STM32L1 and
 * STM32L4) or UserTrimming (STM32L1 only) onto every other OPAMP that defines that parameter.
 * isSharedParameter and getcommonParamCurrentValue let the base class treat those two names as
 * common and read their value from another in-use OPAMP.
 */
public class OpampParamManager extends ParamManager {

	/** Logger */
	static final Logger LOGGER = LogManager.getLogger(OpampParamManager.class.getName());

	/** IP for parameter manager */
	private IP ip;

	/** boolean to know if mcu is STM32L1 */
	private boolean isSTM32L1 = false;

	/** boolean to know if mcu is STM32L4 */
	private boolean isSTM32L4 = false;

	/** prefix name of STM32L1 */
	private static String STM32L1 = "STM32L1";

	/** prefix name of STM32L4 */
	private static String STM32L4 = "STM32L4";

	/** Mcu model */
	private Mcu mcu = MxSystem.getMxMcu();

	/**
	 * OPAMP parameter manager constructor 
	 * @param ip IP referencing OPAMP in the MCU 
	*/
	public OpampParamManager(IP ip) {
		super(ip);
		this.ip = ip;
		if (mcu.getName().startsWith(STM32L1)) {
			isSTM32L1 = true;
		}

		if (mcu.getName().startsWith(STM32L4)) {
			isSTM32L4 = true;
		}
	}

	@Override
	public void setParameter(Parameter param) {
		LOGGER.debug("[OPAMP] - setParameter, parameter: "+param.getName()+", value: "+param.getCurrentValue());
		// The warning comes before the value is stored, but it only informs: the value is stored
		// whatever the user answers.
		checkSelfCalibrationParamForLL(param);
		super.setParameter(param);
		
		
		// Refreshing is switched on for the whole propagation and off again at the end, so both
		// calls must stay paired.
		MxSystem.getMxSystem().refreshing(true);
		if (param.getName().equalsIgnoreCase("PowerSupplyRange") && (isSTM32L1 || isSTM32L4)) {
			String value = param.getCurrentValue();
			List<String>  othersOPAMP = getOtherOPAMP();
			// getOtherOPAMP never returns null here, so an MCU with a single OPAMP simply skips
			// the loop.
			for(String ipName: othersOPAMP) {
				IP ipRef = mcu.getIP(ipName); 
				if (ipRef != null) {
					RefParameter refParam = ipRef.getRefParameter("PowerSupplyRange");
					// Instances lacking this reference parameter are skipped rather than given a
					// value they do not define.
					if (refParam != null) {
						ipRef.setParameterDisplayValueNoCheckOnDefault(param.getName(), param.getId(), value);							
					}
				}
			}			
		}

		
		if (param.getName().equalsIgnoreCase("UserTrimming") && isSTM32L1) {
			String value = param.getCurrentValue();
			List<String>  othersOPAMP = getOtherOPAMP();
			for(String ipName: othersOPAMP) {
				IP ipRef = mcu.getIP(ipName); 
				if (ipRef != null) {
					RefParameter refParam = ipRef.getRefParameter("UserTrimming");
					if (refParam != null) {
						ipRef.setParameterDisplayValueNoCheckOnDefault(param.getName(), param.getId(), value);							
					}
				}
			}			
		}
		MxSystem.getMxSystem().refreshing(false);

	}

	/**
	 * getOtherOPAMP
	 * @return instance names of the other OPAMP of the MCU
	*/
	private List<String> getOtherOPAMP() {
		String currentOPAMP = getIp().getInstanceName();
		// Unlike the view's helper, this scans every OPAMP of the MCU, not only those in use, and
		// returns an empty list when there is none.
		List<String> result = new ArrayList<String>();
		for (IP ip: MxSystem.getMxMcu().getListOfIP()) {
			if (!ip.getInstanceName().equals(currentOPAMP) && ip.getName().equals("OPAMP")) {
				result.add(ip.getInstanceName());
			}			
		}
		return result;
	}


	@Override
	protected boolean isSharedParameter(Parameter param){

		// Names match ignoring case; the single | evaluates both comparisons but gives the same
		// result as ||.
		if (param.getName().equalsIgnoreCase("PowerSupplyRange")|param.getName().equalsIgnoreCase("UserTrimming")) {
			return true;
		}
		return false;	
	}

	@Override
	public String getcommonParamCurrentValue(String paramName, String id){
		String result = "";
		List<IP> usedip= MxSystem.getMxMcu().getInUseIPs();
		for (IP ipTmp : usedip){
			if ((ipTmp.getName().equals("OPAMP") )&& ! (ipTmp.getInstanceName().equals(this.ip.getInstanceName()))){
				// The first other in-use OPAMP with a non-null value wins; with none, the empty
				// string is returned.
				String commonValue=ipTmp.getParameterDisplayValue(ipTmp.getParameter(paramName), id);
				if (commonValue != null)
					return commonValue;
			}
		}
		return result;
	}

	/**
	 * checkSelfCalibrationParamForLL
	 * @param param parameter to test
	 * In case of LL, self calibration is not available
	 */
	public void checkSelfCalibrationParamForLL(Parameter param) {
		final String LL = "LL";

		if ((CodeGenerator.getDriverToBeUsedForIP("OPAMP").equals(LL)) && param.getName().equals("SelfCalibration") 
				&& param.getCurrentValue().equals("Enable")) {
			String message = "<html><b>[OPAMP" + ip.getInstanceNumber() + "] - Self Calibration is not available for LL configuration." 
					+ "</b><br><br>" + "</html>";

			Object[] options = {"OK"};
			// With a one-element options array the dialog returns 0 for OK, equal to OK_OPTION,
			// and -1 if closed; either way only a debug line follows.
			int choice = JOptionPane.showOptionDialog(null, message, "Warning", JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE, null, options, options[0]);

			// No need to handle other case since dialog box is raised for warning purpose only
			if (choice == JOptionPane.OK_OPTION) {
				LOGGER.debug("[OPAMP] OK choice");
			}
		}
	}
}
