/*
 * Business exception for contact-store failures that carries only a detail message.
 */
package com.weldazo.nativeresource;

import com.weldazo.exception.BusinessException;

public class ContactsException extends BusinessException
{
	public ContactsException(String strDetails)
	{
		super(strDetails);
	}
}
