package com.weldazo.pep.exception;

/**
 * Thrown when the TCP PEP can't be reached. Its message is the key of the text shown to the user.
 */
public class TCPPEPConnectionException extends Exception
{
	/**
	 * The message is always the key TCP_PEP_101, the same key the receiver shows. The cause keeps
	 * the I/O error.
	 */
	public TCPPEPConnectionException(Throwable cause)
	{
		super("TCP_PEP_101", cause);
	}
}
