package com.weldazo.systray.ui;

import com.weldazo.log.service.LogController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to the system tray icon and writes the user's action to the event log.
 */
public class SysTrayIconListener implements ActionListener
{
	public void actionPerformed(ActionEvent e)
	{
		// The action command is appended as given, so a null command is logged as "null".
		LogController.getLogController().addLogMsg("event", "info", "System tray icon activated: " + e.getActionCommand());
	}
}
