package com.weldazo.nativeresource.win;

import com.weldazo.nativeresource.TCPPEP;
import com.weldazo.pep.service.PEPInterfaceManager;

/**
 * PEPIOWrapper class
 * <PRE>
 * Wraps the native TCPPEP library and forwards the results
 * to the PEPInterfaceManager.
 * </PRE>
 */
public class PEPIOWrapper implements TCPPEP {
	
	/**
	 * Indicates that the operation was performed successfully
	 */
	public static final int SUCCESS = 1;
	
	/**
	 * Indicates that the operation failed
	 */
	public static final int FAILED = 0;
	
	/**
	 * Indicates that the initialisation failed
	 */
	public static final int INIT_FAILED = -1;
	
	/**
	 * Contains the command to enable the spoofing
	 */
	public static final int ENABLE_SPOOFING = 1;
	
	/**
	 * Contains the command to disable the spoofing
	 */
	public static final int DISABLE_SPOOFING = 0;
	
	/**
	 * Indicates whether or not the dll failed to load (true when not loaded)
	 */
	public static boolean dllstatusflag = true;

	/**
	 * Loads the native library when running on Windows.
	 */
	static {
		// Any name containing "windows" loads the library. Elsewhere dllstatusflag stays true and
		// calls to the native methods throw UnsatisfiedLinkError.
		String strOSName = System.getProperty("os.name").toLowerCase().trim();
		if (strOSName.indexOf("windows") != -1) {
			try {
				System.loadLibrary("TCPPEP");
				dllstatusflag = false;	
			}catch (UnsatisfiedLinkError un) {
				// The load error is caught so class initialisation still succeeds. Callers must
				// check dllstatusflag, where true means not loaded.
				dllstatusflag = true;						
			}
		}else {
			dllstatusflag = true;	
		}
	}	
	
	/*	Loads the native library.	*/
	void PEPIOWrapper() {
		try {				
			System.loadLibrary("TCPPEP");		
			dllstatusflag = false;	
		}catch (UnsatisfiedLinkError un) {
			dllstatusflag = true;						
		}
	}

	/**
	 * Sets the spoofing state
	 */
	private native int spoofingNI(int nLevel);
	
	/**
	 * Sets the spoofing state
	 * 
	 * @param nLevel Specfies the spoofing level.
	 */
	public void spoofing(int nLevel) {
		int status;
		// The native call runs even in testing mode. Only forwarding the status to the manager is
		// skipped.
		status = spoofingNI(nLevel);
		if (TESTING) {
			return;
		}
		PEPInterfaceManager.getInstance().updateSpoofing(status);
	}
	
	/**
	 * Configures the PEP memory
	 * 
	 * @param nMemory The memory to configure
	 */
	private native int configureMemoryNI(int nMemory);

	/**
	 * Configures the memory of the PEP to the passed value
	 */
	public void configureMemory(int nMemory) {
		int status;
		status = configureMemoryNI(nMemory);
		if (TESTING) {
			return;
		}
		PEPInterfaceManager.getInstance().updateConfigureMemory(status);
	}
	
	/**
	 * Configures the Quality of Service parameters with the peer
	 */
	public native int configureQoSNI(byte ucCID, byte ucTrafficClass, short sULMaxRate, short sDLMaxRate);

	/**
	 * Configures the Quality of Service parameters with the peer 
	 */
	public void configureQoS(byte ucCID, byte ucTrafficClass, short sULMaxRate, short sDLMaxRate) {
		int status;
		// Rates above 32767 must be cast to short and read as negative in Java, e.g. 40000 becomes
		// -25536.
		status =  configureQoSNI(ucCID, ucTrafficClass, sULMaxRate, sDLMaxRate);
		if (TESTING) {
			return;
		}
		PEPInterfaceManager.getInstance().updateConfigureQoS(status);
	}
	
	/** the debug flag */
	private boolean DEBUG = true; 
	
	/** the testing flag */
	private boolean TESTING = false;

	
	/**
	 * gets the alarms
	 */
	public void getAlarms() {
		long nAlarmId;
		// The native int result is widened to long for updateAlarms(long).
		nAlarmId = getAlarmsNI();
		// Forwards only while DEBUG is set and TESTING is not. DEBUG starts as true.
		if (DEBUG && !TESTING) {
			PEPInterfaceManager.getInstance().updateAlarms(nAlarmId);			
		}
	}
	
	/**
	 * Gets the number of active connections
	 */
	public void getActiveConnections() {
		int active_connectionCount;
		active_connectionCount = getActiveConnectionsNI();
		if (DEBUG && !TESTING) {
			PEPInterfaceManager.getInstance().updateActiveConnections(active_connectionCount);			
		}
	}
	
	/**
	 * Gets the time the client is active
	 */
	public void getTimeActive() {
		long timeactive;
		timeactive=getTimeActiveNI();
		if (DEBUG && !TESTING) {
			PEPInterfaceManager.getInstance().updateTimeActive(timeactive);			
		}
	}
	
	/** gets the minor version 	 */
	public void getMinorVersion() {
		int nMinorVersion;
		// The version getters forward even when TESTING is set.
		nMinorVersion = getMinorVersionNI();
		
		PEPInterfaceManager.getInstance().updateMinorVersion(nMinorVersion);
	}

	/**
	 * gets the major version
	 */
	public void getMajorVersion() {
		int nMajorVersion;
		nMajorVersion = getMajorVersionNI();
		
		PEPInterfaceManager.getInstance().updateMajorVersion(nMajorVersion);
		System.out.println("RESULT: " + nMajorVersion);
	}

	/**
	 * Get the active alarms
	 */
	private native int getAlarmsNI();

	/**
	 * Get the number of active connections
	 */
	private native int getActiveConnectionsNI();

	/**
	 * gets the time the resource is active
	 */
	private native long getTimeActiveNI();

	/**
	 * Gets the major version number
	 */
	private native int getMajorVersionNI();

	/**
	 * Gets the minor version number
	 */
	private native int getMinorVersionNI();

	/**
	 * Update the number of active connections
	 */
	public void updateActiveConnections(int nConnections) {
		if (TESTING) {return;}
		PEPInterfaceManager.getInstance().updateActiveConnections(nConnections);
	}

	/**
	 * Update the active time
	 */
	private void updateTimeActive(int value) {
		if (TESTING) {return;}
		PEPInterfaceManager.getInstance().updateTimeActive(value);
	}

	/**
	 * update the alarms that are active
	 */
	private void updateAlarms(long lid) {
		if (TESTING) {return;}
		PEPInterfaceManager.getInstance().updateAlarms(lid);
	}
	
	/** Updates the major version number */
	public void updateMajorVersion(int nMajorVersion) {
		PEPInterfaceManager.getInstance().updateMajorVersion(nMajorVersion);
	}
	
	/** Update the minor version number */
	public void updateMinorVersion(int nMinorVersion) {
		PEPInterfaceManager.getInstance().updateMinorVersion(nMinorVersion);
	}

	/**
	 * Test entry point that fetches the alarms in testing mode.
	 */
	public static void main(String args[]) {
		PEPIOWrapper m_PEPIOWrapper=new PEPIOWrapper();
		// main may set the private flag because it is in the same class. With TESTING set,
		// getAlarms still calls the native method but forwards nothing.
		m_PEPIOWrapper.TESTING = true;
		m_PEPIOWrapper.getAlarms();
	}
}
