package com.weldazo.security.service;

/**
 * The service centre that the client's mails go to.
 */
public class ServiceCenterInfo
{
	/**
	 * Kept as given, null included; nothing here checks that it is an address.
	 */
	private String m_strEmailAddress;

	public ServiceCenterInfo(String strEmailAddress)
	{
		m_strEmailAddress = strEmailAddress;
	}

	public String getEmailAddress()
	{
		return m_strEmailAddress;
	}
}
