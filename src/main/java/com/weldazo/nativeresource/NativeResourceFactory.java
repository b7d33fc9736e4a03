/*
 * Contract for a per-platform factory that hands out each native service used by the application.
 */
package com.weldazo.nativeresource;

import java.io.FileNotFoundException;

public interface NativeResourceFactory
{
	TCPPEP initializePEP();

	SystemIcon initializeSystemIcon() throws FileNotFoundException;

	Contacts initializeContacts();

	MMIMailer initializeMailing();

	MMIBrowser initializeBrowser();

	RunApp initializeRunApp();
}
