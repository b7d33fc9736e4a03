package com.weldazo.log.service;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes the client's log messages. Each category ("event", "network") has a java.util.logging Logger of its own,
 * named after the category.
 */
public class LogController
{
	private static LogController s_logController = new LogController();

	private LogController()
	{
	}

	public static LogController getLogController()
	{
		return s_logController;
	}

	/**
	 * @param strCategory the log to write to, "event" or "network"
	 * @param strLevel a java.util.logging level name, such as "info"
	 * @param strMessage the text to log
	 */
	public void addLogMsg(String strCategory, String strLevel, String strMessage)
	{
		// Logger.getLogger returns the same logger for the same name. The level is upper-cased, so
		// "info" parses as INFO; an unknown level name throws IllegalArgumentException.
		Logger.getLogger(strCategory).log(Level.parse(strLevel.toUpperCase()), strMessage);
	}
}
