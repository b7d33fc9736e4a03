/*
 * Opens a URL by running the macOS open command with the URL as a separate argument; any failure
 * becomes NomailerFoundException.
 */
package com.weldazo.nativeresource.macx;

import com.weldazo.exception.NomailerFoundException;
import com.weldazo.nativeresource.MMIBrowser;

public class MacXBrowser implements MMIBrowser
{
	public void openBrowser(String url) throws NomailerFoundException
	{
		try
		{
			Runtime r = Runtime.getRuntime();
			String[] arg = { "open", url };
			// The launched process is not waited on, so an open command that runs but fails raises
			// no exception here.
			r.exec(arg);
		}
		catch (Exception e)
		{
			throw new NomailerFoundException();
		}
	}
}
