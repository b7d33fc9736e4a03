package com.weldazo.nativeresource.win;

import com.weldazo.nativeresource.RunApp;

import java.io.IOException;

/**
 * This class executes the application specified by the string argument.
 */
public class WinRunApp implements RunApp{

	/**
	 *This method execute the application supplied as an argument.
	 *@param strApp - Application name to execute.
	 */
	public Process execute(String strApp) throws IOException{
		Runtime runtimeObj;
		Process process;
		runtimeObj = Runtime.getRuntime();	
		// exec(String) splits on whitespace with no shell, so quoted paths with spaces are not
		// kept together.
		process = runtimeObj.exec(strApp);
		return process;
	}
}
