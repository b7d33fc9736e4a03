/*
 * Holds what a system tray icon needs: icon file names with matching tooltip titles, a popup menu,
 * and a flag read from the security service saying whether a tray icon is wanted. Images load from
 * classpath resources, and main builds an instance and requests state 1.
 */
package com.weldazo.nativeresource.win;

import com.weldazo.nativeresource.SystemIcon;

import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.net.URL;

import javax.swing.ImageIcon;

public class SystemTrayAccess implements Runnable,SystemIcon
{
	
	private static final String resourcePath = "/com/weldazo/startup/resource/";
	private boolean	m_sysTrayIconReqd = false;
	
	private PopupMenu popup = new PopupMenu();
	private MenuItem disconnectItem = null;
	private boolean m_menuItemAdded=false;

	public Thread m_flashIconThr = null;
	private TrayIcon trayIcon = null;
	
	private int m_lastState = 0;
    /**
     * getSystemTray throws UnsupportedOperationException where the platform has no tray, so
     * constructing this class fails there.
     */
    final SystemTray tray = SystemTray.getSystemTray();
	/**
	 * Lines up by index with iconTitles, so index 2 pairs streaming.gif with its Streaming Class
	 * title.
	 */
	private String[]  iconFiles = {		"noconnect.gif",
										"background.gif",
										"streaming.gif",
	    								"streaming1.gif",
	    								"xstream.gif"
									};
	
	private String[] iconTitles ={		"No connections open", 
										"Connections open - Background Class",
										"Connections open - Streaming Class",
										"Connections open - Streaming Class",
										"Connections open - X-Stream Class"
										};

	private void checkSystemTrayConfig()
	{
		this.m_sysTrayIconReqd = com.weldazo.security.service.SecurityManager.getSecurityManager().getSystemTrayStatus();
	}
	

	/** Loads an image resource by path. */
	private static Image loadImage(String path) 
	{
		// The leading slash in resourcePath makes lookup absolute on the classpath.
		URL imageURL = SystemTrayAccess.class.getResource(path);
		// Callers get null rather than an exception for a missing image.
		if (imageURL == null)
	 	{
			System.err.println("Resource not found: " + path);
			return null;
		} 
		else 
		{
			return new ImageIcon(imageURL).getImage();
		}
	}
	
	public void updateSystemTrayIcon(int state)
	{
		
	}
	
	public void updateSystemTrayLabel(String displayStr)
	{
		
	}
    public void run()
	{
	}
    
    public static void main(String[] args)
    {
        SystemTrayAccess sys = new SystemTrayAccess();
        sys.updateSystemTrayIcon(1);
    }

}
