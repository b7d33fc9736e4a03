/*
 * Contract for opening given content in a browser; a failure raises NomailerFoundException.
 */
package com.weldazo.nativeresource;

import com.weldazo.exception.NomailerFoundException;

public interface MMIBrowser
{
	void openBrowser(String strContent)throws NomailerFoundException;
}
