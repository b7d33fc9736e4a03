/*
 * Java side of the TCPPEP native library. Each public operation calls its native method and passes
 * the returned status, unchanged, to the PEPInterfaceManager singleton. Most of them skip that
 * report when TESTING is set, and the alarm, connection and time queries also require DEBUG. The
 * static block loads the library once, when the class loads, and records the outcome in
 * dllstatusflag.
 */
package com.weldazo.nativeresource.win;

import com.weldazo.nativeresource.TCPPEP;
import com.weldazo.pep.service.PEPInterfaceManager;

public class PEPIOWrapper implements TCPPEP {
	
	public static final int SUCCESS 			= 1;
	public static final int FAILED 			= 0;
	public static final int INIT_FAILED 		= -1;
	public static final int ENABLE_SPOOFING 	= 1;
	public static final int DISABLE_SPOOFING 	= 0;

	
	/**
	 * Inverted sense: false once the library has loaded, true when the OS is not Windows or
	 * loading failed.
	 */
	public static boolean dllstatusflag = true ;
	
	private boolean DEBUG = true;
	private boolean TESTING = false;	

	void PEPIOWrapper()
	{
		try
		{
			System.loadLibrary("TCPPEP");
			dllstatusflag=false;
		}
		catch (UnsatisfiedLinkError un)
		{
			dllstatusflag= true;
		}
	}
	
	static
	{	
		// The load is tried only when os.name contains "windows". The UnsatisfiedLinkError is
		// caught so the class still loads, but any native method called later throws it.
		String strOSName = System.getProperty("os.name").toLowerCase().trim();
			
		// No need to load DLL if OS is not Windows.
		if(strOSName.indexOf("windows") != -1)		
			try
			{
				System.loadLibrary("TCPPEP");
				dllstatusflag=false;
			}
			catch (UnsatisfiedLinkError un)
			{
				dllstatusflag= true;
			}
		else
			dllstatusflag= true;
	}
	
    private native int spoofingNI(int enable);
    public  void spoofing(int enable){
    	// The status is forwarded as returned. SUCCESS, FAILED and INIT_FAILED are not compared
    	// against here.
    	int status = spoofingNI(enable);
    	
    	if(!TESTING){
    		PEPInterfaceManager.getInstance().updateSpoofing(status);
    	}
    }
    
    private native int configureMemoryNI(int memorySize);
    public void configureMemory(int memorySize){
    	int status = configureMemoryNI(memorySize);

    	if(!TESTING){
    		PEPInterfaceManager.getInstance().updateConfigureMemory(status);
    	}
    }
    
    public native int configureQoSNI(byte interfaceUID,byte trafficClass,short uplink,short downlink);
    public void configureQoS(byte interfaceUID,byte trafficClass,short uplink,short downlink){
    	int status = configureQoSNI(interfaceUID, trafficClass, uplink, downlink);
    	
    	if(!TESTING){
    		PEPInterfaceManager.getInstance().updateConfigureQoS(status);
    	}
    }
    
    public void getAlarms(){
    	// getAlarmsNI returns an int, which is widened to long here.
    	long status = getAlarmsNI();
    	    	
    	if(DEBUG && !TESTING){
    		PEPInterfaceManager.getInstance().updateAlarms(status);
    	}
    }
    
    public void getActiveConnections(){
    	int status = getActiveConnectionsNI();

    	if(DEBUG && !TESTING){
    		PEPInterfaceManager.getInstance().updateActiveConnections(status);
    	}
    }
    
    public void getTimeActive(){
    	long status = getTimeActiveNI();

    	if(DEBUG && !TESTING){
    		PEPInterfaceManager.getInstance().updateTimeActive(status);
    	}
    }
    
    public void getMinorVersion(){
    	int status = getMinorVersionNI();
    	
    	// Version results are reported even when TESTING is set.
    	PEPInterfaceManager.getInstance().updateMinorVersion(status);
    }
    
    public void getMajorVersion(){
    	int status = getMajorVersionNI();
    	    	
    	PEPInterfaceManager.getInstance().updateMajorVersion(status);
    	
    	// Only the major version is also echoed to the console.
    	System.out.println("RESULT: "+status);
    }

    private native int getAlarmsNI();
    private native int getActiveConnectionsNI();
    private native long getTimeActiveNI();
    private native int getMajorVersionNI();
    private native int getMinorVersionNI();
    
    /**
     * Forwards a value supplied by the caller instead of querying the native side; the next four
     * methods do the same.
     */
    public void updateActiveConnections(int count){
       	if(!TESTING){
    		PEPInterfaceManager.getInstance().updateActiveConnections(count);
    	}
    }
    
    private void updateTimeActive(int count){
    	if(!TESTING){
    		PEPInterfaceManager.getInstance().updateTimeActive(count);
    	}
    }
    
    private void updateAlarms(long count){
    	if(!TESTING){
    		PEPInterfaceManager.getInstance().updateAlarms(count);
    	}
    }
    
    public void updateMajorVersion(int count){
    	PEPInterfaceManager.getInstance().updateMajorVersion(count);
    }
    
    public void updateMinorVersion(int count){
    	PEPInterfaceManager.getInstance().updateMinorVersion(count);
    }

   public static void main(String[] args) {
  
	PEPIOWrapper m_PEPIOWrapper = new PEPIOWrapper();
	// TESTING is set before the call, so the native alarm query runs but nothing reaches
	// PEPInterfaceManager.
	m_PEPIOWrapper.TESTING = true;
	m_PEPIOWrapper.getAlarms();
	
	}


	

}
