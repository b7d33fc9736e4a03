/*
 * Wraps a native library whose functions report connection counts, alarms, active time, version
 * numbers and spoofing, memory and QoS settings. On class load, the static block loads the library
 * only on Windows and sets dllstatusflag when it is not available. Each public getter or setter
 * calls its private or public native method and passes the returned code to the
 * PEPInterfaceManager singleton. TESTING suppresses that forwarding for most methods, and the
 * getters for alarms, connections and active time also need DEBUG.
 */
package com.weldazo.nativeresource.win;

import com.weldazo.log.service.LogController;
import com.weldazo.nativeresource.TCPPEP;
import com.weldazo.pep.service.PEPInterfaceManager;
import com.weldazo.pep.ui.TCPPEPScreen;

public class PEPIOWrapper 
								implements TCPPEP
{
	
	public static final int SUCCESS= 1;
	public static final int FAILED= 0;
	public static final int INIT_FAILED = -1;
		
	public static final int ENABLE_SPOOFING	=1;
	public static final int DISABLE_SPOOFING	=0;
	/**
	 * True when the native library is unavailable, either because the OS is not Windows or because
	 * loading failed; false after a successful load.
	 */
	public static boolean dllstatusflag=false;
	
	private boolean DEBUG = true;
	 private boolean TESTING = false;
	
	void PEPIOWrapper()
	{
		
	}
	
	static
	{
		
		// Lowercased so that a name such as "Windows 10" still matches "windows".
		String strOSName = System.getProperty("os.name").toLowerCase().trim(); 
		System.out.println("PEPIOWrapper.enclosing_method() strOSName========="+strOSName);
		if (strOSName.indexOf("windows") != -1) 
		{
			try
			{
       			System.loadLibrary("TCPPEP");
				dllstatusflag=false;
			}catch(UnsatisfiedLinkError un)
			{
				// Logs the text mapped under "TCPPEPDll" in the screen's message table, instead of
				// letting the link error stop class initialisation.
				LogController.getLogController().addLogMsg("network","info",(String)TCPPEPScreen.s_mapping.get("TCPPEPDll"));
				dllstatusflag=true;
			}
			
		}
		else
		{
			dllstatusflag=true;
		}
	}
	
	/*
		Sets the spoofing state.
	*/
	
	private native int spoofingNI(int ind);
	
	public void spoofing(int ind) 
	{
		int result=spoofingNI(ind);
		// With TESTING true the native result is computed but discarded, so the manager singleton
		// is never touched.
		if(TESTING == false) {
		    PEPInterfaceManager.getInstance().updateSpoofing(result);
		}
	}
	
	/*
		Configures memory.
	*/
	
	private native int configureMemoryNI(int ind);
	
	public void configureMemory(int ind) 
	{
		int result=configureMemoryNI(ind);
		if(TESTING == false) {
		    PEPInterfaceManager.getInstance().updateConfigureMemory(result);
		}
	}
	
	
	/*
		configures Quality of Service
		pdpcid: PDP connection ID
		cls: traffic class
		upmx: max uplink rate
		dnmx: max downlink rate
	*/
	
	public native int configureQoSNI(	byte pdpcid, 
								byte cls,
								short upmx,
								short dnmx);

	public void configureQoS(	byte pdpcid, 
								byte cls,
								short upmx,
								short dnmx)
	{
		int result=configureQoSNI(pdpcid,cls,upmx,dnmx);
		if(TESTING == false) {
		    PEPInterfaceManager.getInstance().updateConfigureQoS(result);
		}
	}
	
									
	public void getAlarms()
	{
		// The native call returns an int, which is widened to long before it is forwarded.
		long result=getAlarmsNI();
		// Forwarding happens only when DEBUG is on and TESTING is off, and DEBUG starts true.
		if((DEBUG == true) && (TESTING == false))  {
		    PEPInterfaceManager.getInstance().updateAlarms(result);
		}
	}

	public void getActiveConnections()
	{
		int result=getActiveConnectionsNI();
		if((DEBUG == true) && (TESTING == false))  {
		    PEPInterfaceManager.getInstance().updateActiveConnections(result);
		}
	}

	public void getTimeActive()
	{
		long result=getTimeActiveNI();
		if((DEBUG == true) && (TESTING == false))  {
		    PEPInterfaceManager.getInstance().updateTimeActive(result);
		}			
	}

	public void getMinorVersion()
	{
		// Unlike the other getters, the version getters forward without any TESTING check.
		int result=getMinorVersionNI();
		{
		    PEPInterfaceManager.getInstance().updateMinorVersion(result);
		}		
	}

	public void getMajorVersion()
	{
		int result=getMajorVersionNI();
		{
		    PEPInterfaceManager.getInstance().updateMajorVersion(result);
		    LogController.getLogController().
				addLogMsg("debug","info",getClass().getName()+":"+"RESULT: "+result);
		}		
	}


	private native int getAlarmsNI(); 
	private native int getActiveConnectionsNI(); 
	private native long getTimeActiveNI(); 
	private native int getMajorVersionNI(); 	  
	private native int getMinorVersionNI(); 	  

	public void updateActiveConnections(int con)
	{
		if(TESTING == false)  {
		    PEPInterfaceManager.getInstance().updateActiveConnections(con);
		}
	}
	
	private void updateTimeActive(int timeActive)
	{
		if(TESTING == false)  {
		    PEPInterfaceManager.getInstance().updateTimeActive(timeActive);
		}
	}
	
	private void updateAlarms(long alarms)
	{
		if(TESTING == false)  {
		    PEPInterfaceManager.getInstance().updateAlarms(alarms);
		}
	}	
		
	public void updateMajorVersion (int val) 	  
	{
		PEPInterfaceManager.getInstance().updateMajorVersion(val);
	}
	
	public void updateMinorVersion (int val)	  
	{
		PEPInterfaceManager.getInstance().updateMinorVersion(val);	
	}
	
	public static void main(String a[]) 
	{
		PEPIOWrapper m_PEPIOWrapper = new PEPIOWrapper();
		// Set before the call so that getAlarms skips the manager update.
		m_PEPIOWrapper.TESTING = true;
		m_PEPIOWrapper.getAlarms();
		
	}

}
