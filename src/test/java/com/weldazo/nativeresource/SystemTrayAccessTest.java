package com.weldazo.nativeresource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.weldazo.nativeresource.win.SystemTrayAccess;

import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;

import org.junit.Test;

/**
 * The tray icon of the Windows factory, on the desktop that stubs/bin/desktop starts.
 */
public class SystemTrayAccessTest
{
	private static TrayIcon[] trayIcons()
	{
		return SystemTray.getSystemTray().getTrayIcons();
	}

	@Test
	public void iconShowsTheConnectionState() throws Exception
	{
		SystemIcon icon = new WinNativeResourceFactory().initializeSystemIcon();
		// Exactly one icon is expected, so the tray must start empty.
		assertEquals(1, trayIcons().length);
		TrayIcon trayIcon = trayIcons()[0];
		assertEquals("No connections open", trayIcon.getToolTip());

		icon.updateSystemTrayIcon(1);
		assertEquals("Connections open - Background Class", trayIcon.getToolTip());
		// While connected, the menu's first item is Disconnect; at state 0 the menu is emptied.
		assertEquals("Disconnect", trayIcon.getPopupMenu().getItem(0).getLabel());
		icon.updateSystemTrayLabel("2 connections open");
		assertEquals("2 connections open", trayIcon.getToolTip());

		icon.updateSystemTrayIcon(2);
		// Asked twice in a row, so repeating state 2 must leave no flashing behind after the
		// switch to 1.
		icon.updateSystemTrayIcon(2);
		// as a connection would, stay streaming a moment: ImageIcon swallows an interrupt that comes while it loads
		Thread.sleep(500);
		icon.updateSystemTrayIcon(1);
		// a flashing thread left running would show the streaming icon again within 2.1 seconds
		Thread.sleep(2500);
		assertEquals("Connections open - Background Class", trayIcon.getToolTip());
		// assertSame holds because the Toolkit caches images by URL, so the icon must come from
		// this very resource.
		assertSame(Toolkit.getDefaultToolkit().getImage(SystemTrayAccess.class.getResource("/com/weldazo/startup/resource/background.gif")),
				trayIcon.getImage());

		icon.updateSystemTrayIcon(0);
		assertEquals(0, trayIcon.getPopupMenu().getItemCount());
		assertEquals("No connections open", trayIcon.getToolTip());

		// With systray.enabled false no second icon appears, and updates made through it leave the
		// first icon as it was.
		System.setProperty("systray.enabled", "false");
		SystemIcon hidden = new WinNativeResourceFactory().initializeSystemIcon();
		assertEquals(1, trayIcons().length);
		hidden.updateSystemTrayIcon(2);
		hidden.updateSystemTrayLabel("not shown");
		assertEquals("No connections open", trayIcon.getToolTip());
	}
}
