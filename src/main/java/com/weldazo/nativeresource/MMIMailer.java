/*
 * Contract for a mail launcher that opens a message to an address, optionally with content and a
 * Set of items.
 */
package com.weldazo.nativeresource;

import com.weldazo.exception.NomailerFoundException;

import java.util.Set;

public interface MMIMailer 
{
	void sendMail(String strMailTo) throws NomailerFoundException;

	void sendMail(String strMailTo, String strContent,Set mFilePathSet) throws NomailerFoundException;
}
