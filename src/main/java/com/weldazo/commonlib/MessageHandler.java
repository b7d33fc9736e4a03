package com.weldazo.commonlib;

import java.util.ResourceBundle;

/**
 * Shows messages to the user. A message is given by its key in messages.properties beside this class,
 * or as a plain text, which is shown as it is. The text is written to standard error.
 */
public class MessageHandler
{
	/**
	 * Loaded when the class initializes; if the bundle is missing, that initialization fails and
	 * no message can be shown at all.
	 */
	private static final ResourceBundle s_messages = ResourceBundle.getBundle("com.weldazo.commonlib.messages");

	private static MessageHandler s_messageHandler = new MessageHandler();

	private MessageHandler()
	{
	}

	public static MessageHandler getMessageHandler()
	{
		return s_messageHandler;
	}

	/**
	 * A null message, or a text that is not a key, is printed as given; a null prints "null".
	 */
	public static void displayMessage(String strMessage)
	{
		String strText = strMessage;
		if (strMessage != null && s_messages.containsKey(strMessage))
		{
			strText = s_messages.getString(strMessage);
		}
		System.err.println(strText);
	}
}
