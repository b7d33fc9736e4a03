package com.weldazo.systray.ui;

import com.weldazo.log.service.LogController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to the Disconnect item of the system tray menu and writes the user's action to the event log.
 */
public class SysTrayDisconnectListener implements ActionListener
{
	/**
	 * This listener only logs the choice; it closes no connection itself.
	 */
	public void actionPerformed(ActionEvent e)
	{
		LogController.getLogController().addLogMsg("event", "info", "Disconnect chosen from the system tray menu");
	}
}
