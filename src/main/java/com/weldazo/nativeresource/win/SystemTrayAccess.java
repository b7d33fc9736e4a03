package com.weldazo.nativeresource.win;

import com.weldazo.nativeresource.SystemIcon;
import com.weldazo.systray.ui.SysTrayDisconnectListener;
import com.weldazo.systray.ui.SysTrayIconListener;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Windows specific class dealing with the Systemtray icon of class.
 */
 

public class SystemTrayAccess implements Runnable, SystemIcon{
	
	/** Resource path for the images */
	private static final String resourcePath = "/com/weldazo/startup/resource/";
	
 	/** Status flag for system tray icon */
	private boolean m_sysTrayIconReqd=false;
	
	/** PopupMenu */
	private PopupMenu popup = new PopupMenu();
	
	/** Disconnect link */
	private MenuItem disconnectItem = null;
	
	/** Flag to verify whether the item has been added to the popup menu */
	private boolean m_menuItemAdded = false;
	
	/** Flash system tray icon */
	public Thread m_flashIconThr = null;
	
	/** Tray icon */
	private TrayIcon trayIcon = null;
	
	/** Last state of the system Tray Icon */
	private int m_lastState = 0;
	
	/** System tray */
	final SystemTray tray = SystemTray.getSystemTray();

	/** Names of the system tray icons in the order of their state names. */
	private String[] iconFiles = {
			"noconnect.gif",
			"background.gif",
			"streaming.gif",
			"streaming1.gif",
	};
	
	/** The titles to be displayed for the systemtray icons. */
	private String[] iconTitles = {
			"No connections open",
			"Connections open - Background Class",
			"Connections open - Streaming Class",
			"Connections open - Streaming Class",
	};
	
	/** Constructor of the class. */
	public SystemTrayAccess() {
		// When the tray is disabled in the settings, trayIcon and disconnectItem stay null. Every
		// public method checks the same flag before touching them.
		checkSystemTrayConfig();
		if (!m_sysTrayIconReqd) {
			return;
		}
		
		String urlPath = resourcePath + iconFiles[0];
		// Trayicon initialisation
		trayIcon = new TrayIcon(loadImage(urlPath));// tray access
		trayIcon.setToolTip(iconTitles[0]);
		
		SysTrayIconListener objSysTrayIcon = new SysTrayIconListener();
		trayIcon.addActionListener(objSysTrayIcon);
		try {
			// A failure to add is only printed. The icon object remains, and later updates act on
			// it.
			tray.add(trayIcon);
		} catch (AWTException e) {
			e.printStackTrace();
		}
		
		// The Disconnect item is in the popup only while connections are open.
		disconnectItem = new MenuItem("Disconnect");
		SysTrayDisconnectListener objSysTrayDisconnect =new SysTrayDisconnectListener();
		disconnectItem.addActionListener(objSysTrayDisconnect);
	}

	/**
	 * Checks whether the system tray is configured or not.
	 */
	private void checkSystemTrayConfig() {
		m_sysTrayIconReqd = com.weldazo.security.service.SecurityManager.getSecurityManager().getSystemTrayStatus();
	}

	/**
	 * Load an image
	 * 
	 * @param path
	 *            image location path
	 */
	private static Image loadImage(String path) {
		URL imageURL = SystemTrayAccess.class.getResource(path);

		if (imageURL == null) {
			System.err.println("Resource not found: " + path);
			return null;
		} else {
			return (new ImageIcon(imageURL)).getImage();
		}
	}

	/**
	 * <i><b>@ui.method</b></i> Window specific method to update the
	 * SystemTrayIcon of the client.
	 * 
	 * @param state
	 *            specify the master state for which the systemtray icon should
	 *            be updated.
	 */
	public synchronized void updateSystemTrayIcon(int state) {
		// state indexes iconFiles and iconTitles: 0 none, 1 background, 2 streaming (flashing), 3
		// the second flash frame. A value outside 0..3 other than 2 throws
		// ArrayIndexOutOfBoundsException when the icon is set.
		if (!m_sysTrayIconReqd) {
			return;
		}
		
		// state 0: no connections open
		if (state == 0) {
			if (popup.getItemCount() > 0) {
				popup.remove(disconnectItem);
			}
			m_menuItemAdded = false;
			System.out.println("Removed the popup menu");
		}
		else {
			// The flag keeps the Disconnect item from being added twice.
			if (!m_menuItemAdded) {
				popup.add(disconnectItem);
				m_menuItemAdded = true;
				trayIcon.setPopupMenu(popup);
				System.out.println("popup added");
			}
		}
		
		// state 2: streaming connection, the icon flashes
		if (state == 2) {
			// The construction of the Thread object doesn't start a new thread of
	        // execution.  The Thread object's run method does not come into
	        // existence until the execution of the start method.
			// One flashing thread at a time: a change of state stops only this one.
			if ((m_flashIconThr == null) || (m_flashIconThr.getState().equals(Thread.State.TERMINATED))) {
				m_flashIconThr = new Thread(this);
				m_flashIconThr.start();
			}
		}
		else {
			if ((m_flashIconThr != null)  && (m_lastState == 2)) {
				m_flashIconThr.interrupt();
				// a new streaming state starts a new thread: this one ends without setting an icon
				m_flashIconThr = null;
			}
			trayIcon.setImage(loadImage(resourcePath + iconFiles[state]));
			trayIcon.setToolTip(iconTitles[state]);
		}
		
		// The next call uses this to tell whether a flashing thread was started.
		m_lastState = state;
	}
	
	/**
	 * <i><b>@ui.method</b></i> Updates the text label of the SystemTrayIcon
	 * 
	 * @param label
	 *            Text label consisting of the information related to the
	 *            connections.
	 */
	public void updateSystemTrayLabel(String label) {
		// The label stays until the next state change sets that state's title.
		if (!m_sysTrayIconReqd) {
			return;
		}

		trayIcon.setToolTip(label);
	}

	/**
	 * Method responsible for flashing of the system tray icon. This method is
	 * called when one of the schedule in the client is running and it has a
	 * streaming connection.
	 */
	public void run() {
		// flash the icon between streaming.gif & streaming1.gif
		try {
			// Shows frame 2 for 2000 ms and frame 3 for 100 ms. An interrupt ends the loop, either
			// in sleep or in the check in showFlashIcon.
			while (true) {
				showFlashIcon(2);
				Thread.sleep(2000);
				showFlashIcon(3);
				Thread.sleep(100);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets one of the two streaming icons, unless the flashing thread was stopped:
	 * updateSystemTrayIcon interrupts it under the same lock, and sets the icon of the new state.
	 */
	private synchronized void showFlashIcon(int state) throws InterruptedException {
		// Thread.interrupted clears the flag, so the exception is what carries the stop back to
		// run.
		if (Thread.interrupted()) {
			throw new InterruptedException();
		}
		trayIcon.setImage(loadImage(resourcePath + iconFiles[state]));
		trayIcon.setToolTip(iconTitles[state]);
	}

	public static void main(String args[]) {
	}
}
