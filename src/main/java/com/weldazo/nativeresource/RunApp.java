/*
 * Starts an external program from a path and returns its Process.
 */
package com.weldazo.nativeresource;

import java.io.IOException;

public interface RunApp
{
	Process execute(String EXE_PATH) throws IOException;
}
