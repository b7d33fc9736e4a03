/*
 * Supplies the macOS implementation of each native service when NativeResourceManager resolves the
 * MacX tag, which is also its default tag. The PEP handler is the shared instance from
 * getMacTEPEPHandler and contacts come from MacXContacts.getInstance; the system icon, mailer,
 * browser and app runner are built anew on every call.
 */
package com.weldazo.nativeresource;

import com.weldazo.nativeresource.macx.MacTEPEPHandler;
import com.weldazo.nativeresource.macx.MacXBrowser;
import com.weldazo.nativeresource.macx.MacXContacts;
import com.weldazo.nativeresource.macx.MacXMailer;
import com.weldazo.nativeresource.macx.MacXRunApp;
import com.weldazo.nativeresource.macx.MacXSystemIcon;

import java.io.FileNotFoundException;

public class MacXNativeResourceFactory extends CommonNativeResourceFactory
{
	public MacXNativeResourceFactory()
	{}


	/**
	 * Repeated calls return the same handler, so all callers share one PEP request sender and its
	 * state.
	 */
	public TCPPEP initializePEP()
	{
		System.out.println("Inn MacXNativeResourceFactory.initializePEP ======================================================");
		return MacTEPEPHandler.getMacTEPEPHandler();
	}

	public SystemIcon initializeSystemIcon() throws FileNotFoundException
	{
		return new MacXSystemIcon();
	}

	public Contacts initializeContacts()
	{
		return MacXContacts.getInstance();
	}

	/** Declaring Mailing Interface **/
	public MMIMailer initializeMailing()
	{
		return new MacXMailer();
	}

	public MMIBrowser initializeBrowser()
	{
		return new MacXBrowser();
	}

	public RunApp initializeRunApp()
	{
		return new MacXRunApp();
	}
}
