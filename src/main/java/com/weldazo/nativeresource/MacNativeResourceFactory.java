/*
 * Factory for the Mac tag in which every method returns null, so a caller that gets this factory
 * must check each service for null before using it.
 */
package com.weldazo.nativeresource;

import java.io.FileNotFoundException;

public class MacNativeResourceFactory extends CommonNativeResourceFactory
{
	public MacNativeResourceFactory()
	{}


	public TCPPEP initializePEP()
	{
		return null;
	}

	public SystemIcon initializeSystemIcon()throws FileNotFoundException
	{
		return null;
	}

	public Contacts initializeContacts()
	{
		return null;
	}

	/** Declaring Mailing Interface **/
	public MMIMailer initializeMailing()
	{
		return null;
	}

	public MMIBrowser initializeBrowser()
	{
		return null;
	}

	public RunApp initializeRunApp()
	{
		return null;
	}
}
