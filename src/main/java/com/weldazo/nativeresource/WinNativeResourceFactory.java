/*
 * Supplies the Windows implementation of each native service when NativeResourceManager resolves
 * the Win tag. Contacts come from WinContacts.getInstance, while the PEP wrapper, tray icon,
 * mailer, browser and app runner are new objects on every call, so two calls to initializePEP give
 * two distinct wrappers.
 */
package com.weldazo.nativeresource;

import com.weldazo.nativeresource.win.PEPIOWrapper;
import com.weldazo.nativeresource.win.SystemTrayAccess;
import com.weldazo.nativeresource.win.WinBrowser;
import com.weldazo.nativeresource.win.WinContacts;
import com.weldazo.nativeresource.win.WinMailer;
import com.weldazo.nativeresource.win.WinRunApp;

import java.io.FileNotFoundException;

public class WinNativeResourceFactory extends CommonNativeResourceFactory
{
	public WinNativeResourceFactory()
	{			
	}

	
	public  TCPPEP initializePEP()
	{	
		return (new PEPIOWrapper());
	}
	
	public  SystemIcon initializeSystemIcon() throws FileNotFoundException
	{	
		System.out.println("WinNativeResourceFactory.initializeSystemIcon()");	
	   return (new SystemTrayAccess());
	}
	
	public  Contacts initializeContacts()
	{
		return WinContacts.getInstance();
	}
	
	/** Declaring Mailing Interface **/
	public  MMIMailer initializeMailing()
	{
		return (new WinMailer());
	}
    
	public  MMIBrowser initializeBrowser()
	{
		return (new WinBrowser());
	}
	
	public  RunApp initializeRunApp()
	{
		return (new WinRunApp());
	}
}
