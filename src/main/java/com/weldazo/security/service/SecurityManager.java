package com.weldazo.security.service;

import java.util.ResourceBundle;

/**
 * Gives the client's settings, read from settings.properties beside this class. A system property of the same
 * name overrides each setting.
 */
public class SecurityManager
{
	private static SecurityManager s_securityManager = new SecurityManager();

	private final ResourceBundle m_settings = ResourceBundle.getBundle("com.weldazo.security.service.settings");

	private SecurityManager()
	{
	}

	public static SecurityManager getSecurityManager()
	{
		return s_securityManager;
	}

	/**
	 * @param strKey the name of the setting
	 * @return the system property of that name, or else the value in settings.properties
	 */
	public String getSetting(String strKey)
	{
		// The bundle is read even when the system property is set, so a key missing from
		// settings.properties throws MissingResourceException though a property of that name
		// exists.
		return System.getProperty(strKey, m_settings.getString(strKey));
	}

	public ServiceCenterInfo getServiceCenterInfo()
	{
		return new ServiceCenterInfo(getSetting("servicecenter.email"));
	}

	/**
	 * @return whether the connection state is shown by an icon in the system tray
	 */
	public boolean getSystemTrayStatus()
	{
		// Any value but "true", in any case, turns the icon off.
		return Boolean.parseBoolean(getSetting("systray.enabled"));
	}
}
