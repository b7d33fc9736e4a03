/*
 * Opens a URL in the Windows default handler by running "rundll32 url.dll,FileProtocolHandler
 * <url>", and turns a failure to start the process into a NomailerFoundException.
 */
package com.weldazo.nativeresource.win;

import com.weldazo.exception.NomailerFoundException;
import com.weldazo.nativeresource.MMIBrowser;

import java.io.IOException;

public class WinBrowser implements MMIBrowser{
	
	private static final String WIN_ID = "Windows";	
	private static final String WIN_PATH = "rundll32";
	private static final String WIN_FLAG = "url.dll,FileProtocolHandler";
	
	public void openBrowser(String url) throws NomailerFoundException{
		
		String cmd = null;
		try
		{
			// Runtime.exec splits this string on whitespace, so a URL containing spaces reaches
			// rundll32 as several arguments.
			cmd = WIN_PATH + " " + WIN_FLAG + " " + url;
			Runtime.getRuntime().exec(cmd);	
		}
		catch(IOException e)
		{	
			throw new NomailerFoundException();
		}
	}
}
