/*
 * Linux implementation of the factory, which NativeResourceManager creates by reflection when the
 * OS tag is Linux. Browser, mailing and program launching get a new Linux object per call, and
 * contacts come from LinuxContacts.getInstance().
 */
package com.weldazo.nativeresource;

import com.weldazo.nativeresource.linux.LinuxBrowser;
import com.weldazo.nativeresource.linux.LinuxContacts;
import com.weldazo.nativeresource.linux.LinuxMailer;
import com.weldazo.nativeresource.linux.LinuxRunApp;

/**
 * This is Linux specific implementation of class NativeResourceFactory
 * @see NativeResourceFactory
 * 
 */

public class LinuxNativeResourceFactory extends CommonNativeResourceFactory{
    /**
     * There is no PEP or system icon on Linux: both methods return null, so callers must check for
     * null.
     */
    public TCPPEP initializePEP(){
        return null;
    }
    public SystemIcon initializeSystemIcon(){
        return null;
    }
    public Contacts initializeContacts(){            
        return LinuxContacts.getInstance();
        }
    public MMIMailer initializeMailing(){
        return new LinuxMailer();
    }
    public MMIBrowser initializeBrowser(){
        return new LinuxBrowser();
    }
    public RunApp initializeRunApp(){
        return new LinuxRunApp();
    }
}
