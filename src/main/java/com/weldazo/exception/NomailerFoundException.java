package com.weldazo.exception;

/**
 * Thrown when the mail program or the browser of the system can't be started.
 */
public class NomailerFoundException extends Exception
{
}
