/*
 * Holds the nine text fields of one address book entry, given in a fixed order to the constructor;
 * only the name, the first phone and the index can be read back, and only the index can change
 * afterwards.
 */
package com.weldazo.contacts.bo;

/**
 * One entry of an address book, as the Contacts classes read and write it.
 */
public class Contact
{
	private String m_strName;
	private String m_strEmail;
	private String m_strPhone1;
	private String m_strPhone2;
	private String m_strType;
	private String m_strMobile;
	private String m_strRemark;
	/**
	 * The entry's id in its address book, such as "1:ABPerson"; the tests pass it empty and find
	 * it filled in after addContact.
	 */
	private String m_strIndex;
	private String m_strGroup;

	public Contact(String strName, String strEmail, String strPhone1, String strPhone2, String strType, String strMobile, String strRemark,
			String strIndex, String strGroup)
	{
		m_strName = strName;
		m_strEmail = strEmail;
		m_strPhone1 = strPhone1;
		m_strPhone2 = strPhone2;
		m_strType = strType;
		m_strMobile = strMobile;
		m_strRemark = strRemark;
		m_strIndex = strIndex;
		m_strGroup = strGroup;
	}

	public String getName()
	{
		return m_strName;
	}

	public String getPhone1()
	{
		return m_strPhone1;
	}

	public String getIndex()
	{
		return m_strIndex;
	}

	public void setIndex(String strIndex)
	{
		m_strIndex = strIndex;
	}
}
