/*
 * STAND-IN for Jawin (org.jawin), the Java-COM bridge, and for Outlook, the host program that it reaches on
 * Windows. Neither can be had here. This in-memory Outlook answers the calls that WinContacts and WinMailer
 * make, and no others: the contacts folder of one Outlook per JVM, its contact items, and mail items that
 * Display prints on standard output.
 */
package org.jawin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DispatchPtr
{
	/** The saved contact items of the contacts folder, in the order they were saved */
	private static final List<DispatchPtr> s_contacts = new ArrayList<DispatchPtr>();

	private static int s_nextEntryID = 1;

	private static final List<String> CONTACT_PROPERTIES = Arrays.asList("FullName", "Email1Address", "BusinessTelephoneNumber",
			"HomeTelephoneNumber", "MobileTelephoneNumber", "Body");

	private static final List<String> MAIL_PROPERTIES = Arrays.asList("To", "Subject", "body");

	/** What this pointer points to: Application, NameSpace, Folder, Items, ContactItem, MailItem, Attachments or Nothing */
	private final String m_strKind;

	private final Map<String, Object> m_properties = new HashMap<String, Object>();

	/** Position of GetFirst and GetNext in the Items */
	private int m_nCursor = 0;

	/** The attached files of an Attachments */
	private final List<Object> m_attachments = new ArrayList<Object>();

	public DispatchPtr(String strProgID)
	{
		this(applicationOf(strProgID), 0);
	}

	private DispatchPtr(String strKind, int nUnused)
	{
		m_strKind = strKind;
	}

	private static String applicationOf(String strProgID)
	{
		if (!"Outlook.Application".equals(strProgID))
		{
			throw new IllegalArgumentException("No COM server for " + strProgID + " here");
		}
		return "Application";
	}

	/** @return 0 for Nothing, the end of the Items, else the object's address */
	public int getUnknown()
	{
		return "Nothing".equals(m_strKind) ? 0 : System.identityHashCode(this) | 1;
	}

	public Object invoke(String strName, Object... args)
	{
		String strCall = m_strKind + "." + strName + Arrays.asList(args);
		switch (strCall)
		{
			case "Application.GetNameSpace[MAPI]":
				return new DispatchPtr("NameSpace", 0);
			case "Application.CreateItem[0]":
				return new DispatchPtr("MailItem", 0);
			case "NameSpace.GetDefaultFolder[10]":
				return new DispatchPtr("Folder", 0);
			case "Items.GetFirst[]":
				m_nCursor = 0;
				return currentItem();
			case "Items.GetNext[]":
				m_nCursor++;
				return currentItem();
			case "Items.Add[2]":
				return new DispatchPtr("ContactItem", 0);
			case "ContactItem.Save[]":
				if (!s_contacts.contains(this))
				{
					m_properties.put("EntryID", String.valueOf(s_nextEntryID++));
					s_contacts.add(this);
				}
				return null;
			case "ContactItem.Delete[]":
				s_contacts.remove(this);
				return null;
			case "MailItem.Display[]":
				System.out.println("Outlook mail To: " + get("To") + " Subject: " + get("Subject") + " Body: " + get("body")
						+ " Attachments: " + ((DispatchPtr) get("Attachments")).m_attachments);
				return null;
			default:
				if (m_strKind.equals("Attachments") && strName.equals("add") && args.length == 1)
				{
					m_attachments.add(args[0]);
					return null;
				}
				throw new UnsupportedOperationException("Outlook stand-in has no " + strCall);
		}
	}

	private DispatchPtr currentItem()
	{
		return m_nCursor < s_contacts.size() ? s_contacts.get(m_nCursor) : new DispatchPtr("Nothing", 0);
	}

	public Object get(String strName)
	{
		String strProperty = m_strKind + "." + strName;
		if (strProperty.equals("Folder.Items"))
		{
			return new DispatchPtr("Items", 0);
		}
		if (strProperty.equals("Items.Count"))
		{
			return Integer.valueOf(s_contacts.size());
		}
		if (strProperty.equals("MailItem.Attachments"))
		{
			if (!m_properties.containsKey(strName))
			{
				m_properties.put(strName, new DispatchPtr("Attachments", 0));
			}
			return m_properties.get(strName);
		}
		if ((m_strKind.equals("ContactItem") && (CONTACT_PROPERTIES.contains(strName) || strName.equals("EntryID")))
				|| (m_strKind.equals("MailItem") && MAIL_PROPERTIES.contains(strName)))
		{
			return m_properties.containsKey(strName) ? m_properties.get(strName) : "";
		}
		throw new UnsupportedOperationException("Outlook stand-in has no property " + strProperty);
	}

	public void put(String strName, Object value)
	{
		if ((m_strKind.equals("ContactItem") && CONTACT_PROPERTIES.contains(strName))
				|| (m_strKind.equals("MailItem") && MAIL_PROPERTIES.contains(strName)))
		{
			m_properties.put(strName, value);
			return;
		}
		throw new UnsupportedOperationException("Outlook stand-in can't set " + m_strKind + "." + strName);
	}
}
