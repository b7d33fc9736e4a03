package com.weldazo.exception;

/**
 * A checked exception that carries the details of a failed business operation.
 */
public class BusinessException extends Exception
{
	/**
	 * strDetails becomes the message that getMessage returns.
	 */
	public BusinessException(String strDetails)
	{
		super(strDetails);
	}
}
