/*
 * Shows a four-state tray icon with a Disconnect menu item. The constructor loads icons 0 to 3
 * from the classpath, but returns early when the security manager reports that no tray is wanted;
 * every later call then returns at once. updateSystemTrayIcon sets the icon and menu for a state.
 * For state 2 it starts a thread that alternates icons 2 and 3, and it interrupts that thread when
 * another state follows. Both synchronized methods share this object's lock, so an icon change and
 * a flash step cannot interleave.
 */
package com.weldazo.nativeresource.win;

import com.weldazo.nativeresource.SystemIcon;
import com.weldazo.systray.ui.SysTrayDisconnectListener;
import com.weldazo.systray.ui.SysTrayIconListener;

import java.io.FileNotFoundException;
import java.net.URL;

import snoozesoft.systray4j.SysTrayMenu;
import snoozesoft.systray4j.SysTrayMenuIcon;
import snoozesoft.systray4j.SysTrayMenuItem;
import snoozesoft.systray4j.SysTrayMenuListener;

public class SystemTrayAccess implements Runnable,SystemIcon
{

	private SysTrayMenu m_sysTrayMenu = null;
	/**
	 * Indexed by state. Index 3 is used only by the flash thread, and a state outside 0 to 3 other
	 * than 2 fails at the setIcon call.
	 */
	private SysTrayMenuIcon[] m_sysTrayMenuIcons = new SysTrayMenuIcon[4];
	private SysTrayMenuItem m_disconnectMenuItem = null;
	
	private boolean DEBUG = true;
	public Thread m_flashIconThr = null;
	private int m_lastState = 0;
	private boolean m_sysTrayIconReqd = false;
	private boolean m_menuItemAdded = false;
	
	public SystemTrayAccess() throws FileNotFoundException
	{				
		String uiimagespath = "/com/weldazo/startup/resource/";
		String[] m_sysTrayIconImageNames = new String[] {"noconnect","background","streaming","streaming1"};
		String[] m_sysTrayIconTitles = new String[] {"No connections open","Connections open - Background Class","Connections open - Streaming Class","Connections open - Streaming Class"};
		
		// check for SystemTrayConfig
		checkSystemTrayConfig();
		if(!m_sysTrayIconReqd)
		  return;
		
		SysTrayMenuListener m_sysTrayMenuListener = new SysTrayIconListener();
		
		for(int states = 0; states < 4; states++)
		{
			// Example: state 0 loads /com/weldazo/startup/resource/noconnect plus the extension
			// systray4j reports.
			URL url = getClass().getResource(uiimagespath+m_sysTrayIconImageNames[states]+SysTrayMenuIcon.getExtension());
			
			// One missing image aborts construction, so no partly built tray is left.
			if(url == null)
				throw new FileNotFoundException();
			
			m_sysTrayMenuIcons[states] = new SysTrayMenuIcon(url,m_sysTrayIconTitles[states]);
			m_sysTrayMenuIcons[states].addSysTrayMenuListener(m_sysTrayMenuListener);
		}
		
		// The tray starts in state 0, with no Disconnect item.
		m_sysTrayMenu = new SysTrayMenu(m_sysTrayMenuIcons[0]);
		m_disconnectMenuItem = new SysTrayMenuItem("Disconnect");
		m_disconnectMenuItem.addSysTrayMenuListener(new SysTrayDisconnectListener());
	}
	
	private void checkSystemTrayConfig()
	{
		m_sysTrayIconReqd = com.weldazo.security.service.SecurityManager.getSecurityManager().getSystemTrayStatus();
	}

	public synchronized void updateSystemTrayIcon(int state)
	{
		if(!m_sysTrayIconReqd)
			return;
		
		// state 0: no connections, state 2: streaming (flashing icon)
		if(state == 0)
		{
			// Disconnect is the only item ever added, so a non-zero count means it is present.
			if(m_sysTrayMenu.getItemCount() > 0)
				m_sysTrayMenu.removeItem(m_disconnectMenuItem);
			m_menuItemAdded = false;
		}
		else
		{
			// The flag stops a second Disconnect item being added when moving between non-zero
			// states, for example 1 to 2.
			if(!m_menuItemAdded)
			{
				m_sysTrayMenu.addItem(m_disconnectMenuItem);
				m_menuItemAdded = true;
			}
		}
		
		if(state == 2)
		{	
			
			// At most one flash thread runs. Repeated state 2 calls leave a live thread alone.
			if((m_flashIconThr == null) || (m_flashIconThr.getState().equals(Thread.State.TERMINATED)))
			{
				System.out.println("SystemTrayAccess.updateSystemTrayIcon() Creating nre thread and starting...............");
				m_flashIconThr = new Thread(this);
				m_flashIconThr.start();
			}	
		}
		else
		{
			// Only a change away from state 2 stops flashing, and the new state's icon is then set
			// directly.
			if((m_flashIconThr != null) && (m_lastState == 2))
			{
				m_flashIconThr.interrupt();
				// a new streaming state starts a new thread: this one ends without setting an icon
				m_flashIconThr = null;
			}	
			m_sysTrayMenu.setIcon(m_sysTrayMenuIcons[state]);
		}
		
		m_lastState = state;
	}

	public void updateSystemTrayLabel(String label)
	{
		if(!m_sysTrayIconReqd)
			return;
		m_sysTrayMenu.setToolTip(label);
	}
	
	public void run()
	{	
		try
		{
			// alternate between the two streaming icons until interrupted
			while(true)
			{
				showFlashIcon(2);
				// Icon 2 shows for 2000 ms and icon 3 for 100 ms, giving a 2.1 s cycle. An
				// interrupt during either sleep ends the loop.
				Thread.sleep(2000);
				showFlashIcon(3);
				Thread.sleep(100);
			}
		}
		catch(InterruptedException ie)
		{
			return;
		}
	}

	// sets a streaming icon unless the thread was stopped: updateSystemTrayIcon interrupts it under the same lock
	private synchronized void showFlashIcon(int state) throws InterruptedException
	{
		// Thread.interrupted also clears the flag, which does not matter because the thread then
		// exits.
		if(Thread.interrupted())
			throw new InterruptedException();
		m_sysTrayMenu.setIcon(m_sysTrayMenuIcons[state]);
	}
	public static void main(String[] args) {
	}
}
