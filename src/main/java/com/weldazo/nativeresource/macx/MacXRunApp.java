/*
 * Runs the command Open with the given path and returns its process without waiting for it.
 */
package com.weldazo.nativeresource.macx;

import com.weldazo.nativeresource.RunApp;

import java.io.IOException;

public class MacXRunApp implements RunApp {
	public Process execute(String strApp) throws IOException {
		Runtime runtimeObj = Runtime.getRuntime();
		Process process=runtimeObj.exec( new String[] {"Open", strApp});
		return process;
	}
}
