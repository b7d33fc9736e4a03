/*
 * Contract for the tray icon: set it from an integer status and change its label text.
 */
package com.weldazo.nativeresource;

public interface SystemIcon
{
	public void updateSystemTrayIcon(int status);

	public void updateSystemTrayLabel(String strTips);
}
