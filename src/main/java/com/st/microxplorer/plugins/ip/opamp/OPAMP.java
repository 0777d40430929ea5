package com.st.microxplorer.plugins.ip.opamp;

import com.st.microxplorer.codegenerator.CodeGenerator;
import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ip.opamp.gui.OPAMPParametersView;
import com.st.microxplorer.plugins.ip.opamp.gui.OpampParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.MainPanel;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.ButtonStateConstants;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * OPAMP UI plugin 
 */

public class OPAMP extends IPUIPlugin implements ButtonStateConstants, PropertyChangeListener {

    /** Logger */
    static final Logger LOGGER = LogManager.getLogger(OPAMP.class.getName());

    /** current component being monitored */
    private Component ui;

    /** Parameter manager for OPAMP */
    private OpampParamManager paramManager=null;

    /** Whether the listeners on the host's events are registered */
    private boolean listening=false;

    private List<String> modeSet=null;

    private JTextPane pane;
    private String warningIcon;

    @Override
    public Component getUI() {
    	// The mode check runs again on every call, so the panel reflects the latest mode
    	// selection. A new MainPanel replaces ui each time.
    	if (testModeConfiguration())
    	{
    		/* Create the graphical interface */
    		ui = new MainPanel(this,paramManager, new OPAMPParametersView(paramManager));
    		// The panel's "value" property change is what closes the parent dialog in
    		// propertyChange.
    		ui.addPropertyChangeListener(this);
    		return ui;	
    	}
    	else{
    		// If the selected mode are neither default nor secondary then a message will be displayed
    		// asking to selected here one of the mode
    		pane = new JTextPane();   
    		// The icon URL goes straight into the img src of the HTML shown in the warning pane.
    		this.warningIcon=IconsList.PeriphWarning20.getUrl().toString();
    		String HTMLTEXT = "<html><img src='" + this.warningIcon + "'> "
    				+ "<font color=" + STGraphicChart.BlackFG.getHexaColor() + "> &nbsp "
    				+"Please select a mode of switching between default and secondary inputs </font></html>"; 
    		pane.setContentType( "text/html" );
    		pane.setText(HTMLTEXT);
    		pane.addPropertyChangeListener(this);
    		return pane;
    	}
    	
    }
    

    @Override
    public void onEnable() {

        // A null paramManager marks the first enable. Listeners are registered only if they
        // are not already, so enabling again does not add duplicate listeners.
        if (paramManager == null) { // first time we go through enable function
            paramManager=new OpampParamManager(ip);                
        }
        if (!listening) {
            listening=true;
            MxSystem.getMxSystem().addPropertyChangeListener("EventMcuSetIPParameter", this);
            MxSystem.getMxSystem().addPropertyChangeListener("EventProjectSettingsChange", this);
            MxSystem.getMxSystem().addPropertyChangeListener("EventMxSystemSaveProject", this);
        }
    }

    @Override
    public void onDisable() {
        // Listeners exist only if onEnable already created the manager, so there is nothing to
        // remove otherwise.
        if (paramManager != null) {
            listening=false;
            MxSystem.getMxSystem().removePropertyChangeListener("EventMcuSetIPParameter", this);
            MxSystem.getMxSystem().removePropertyChangeListener("EventProjectSettingsChange", this);
            MxSystem.getMxSystem().removePropertyChangeListener("EventMxSystemSaveProject", this);
        }
    }

    @Override
    public void setConfigurationState() {  	
    	// An invalid mode combination always reports "Error", whatever the parameters hold.
    	if (testModeConfiguration())
    	{
    		// The manager recomputes its state first, so the state read next is the fresh one.
    		if (paramManager != null) {
    			paramManager.setConfigurationState();
    			mState = paramManager.getConfigurationState();
    		}
    	}
    	else{
    		mState = "Error";
    	}
    }

    @Override
    public List<String> getDependencyList() {
        // This needs onEnable to have run first, because paramManager is null before that.
        return paramManager.fetchSharedComponentsDependency();
    }
    
 /**
  * This returns true when "Timer Controlled Mux Mode" is absent. When it is present with
  * "Standalone" or "Standalone-DAC-INP", both an inverting and a non-inverting switching mode are
  * required. In any other case, a non-inverting switching mode is enough. For example, timer mux
  * plus Standalone plus only non-inverting switching gives false.
  */
 private boolean testModeConfiguration()
 {
    Boolean OnInverting=false;
    Boolean OnNonInverting=false;
    Boolean SwitchControledbyTimer=false;
    // modeSet is rebuilt from scratch on every call.
    modeSet = new ArrayList<String>();
    for (Mode cur : ip.getAllModesSet())
    	 {
   		  modeSet.add(cur.getInternalName());
    	 }
    if (modeSet.contains("Timer Controlled Mux Mode"))
    {
    if ((modeSet.contains("Standalone")) || (modeSet.contains("Standalone-DAC-INP")))
      {  
    	// Display ok only if secondary inputs has been activated on both Inverting and NoInverting pins
    	  // Test Inverting Pins
    	  if ((modeSet.contains("Switching On Inverting Inputs Using The Same Pin")) || (modeSet.contains("Switching On Inverting Inputs Using Different Pins")))
     		 { 			 
     		 OnInverting=true;
     		 }
          // Test NonInverting Pins
    	  if ((modeSet.contains("Switching On Non Inverting Inputs Using The Same Pin"))||(modeSet.contains("Switching On Non Inverting Inputs Using Different Pins")))
      		 { 			 
     		 OnNonInverting=true;
      		 }
    	  SwitchControledbyTimer = OnInverting&&OnNonInverting ;
      }
      else
      
    	  // Display ok only if secondary inputs has been activated on NoInverting pins
    	  if ((modeSet.contains("Switching On Non Inverting Inputs Using The Same Pin"))||(modeSet.contains("Switching On Non Inverting Inputs Using Different Pins")))
    		 { 			 
 	         SwitchControledbyTimer=true;
    		 }
     }
    else
    {
    	// No timer controlled mux: nothing to check
    	SwitchControledbyTimer = true;
    }
 return SwitchControledbyTimer;
}

@Override
public void propertyChange(final PropertyChangeEvent evt) {
switch (evt.getPropertyName())
{

case ("EventMxSystemSaveProject"):
 final String LL = "LL";

 // On save, the LL self-calibration warning is raised again. The null check covers IPs that have
 // no SelfCalibration parameter.
 if (CodeGenerator.getDriverToBeUsedForIP("OPAMP").equals(LL))
 {
	if ((paramManager.getParam("SelfCalibration") != null) &&
     paramManager.getParam("SelfCalibration").getCurrentValue().equals("Enable"))
 {
       paramManager.checkSelfCalibrationParamForLL(paramManager.getParam("SelfCalibration"));
 }
 }
 break;
 case ("EventMcuSetIPParameter"):
 case("EventProjectSettingsChange"):
 default :
 break;
}

// This runs for every event after the switch, but only a "value" change coming from the current ui
// closes the parent.
if (evt.getSource().equals(ui) && evt.getPropertyName().equals("value")) {
	getParent().dispose();
}
  LOGGER.debug("[OPAMP] - evt.getPropertyName:" + evt.getPropertyName());
} 

}
