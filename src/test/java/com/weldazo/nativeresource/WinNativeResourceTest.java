/*
 * Drives the Windows factory through Outlook's contacts folder, reached over COM with jawin, and
 * through programs that StubRecord records. The contact test compares what the factory lists with
 * what Outlook itself holds.
 */
package com.weldazo.nativeresource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldazo.contacts.bo.Contact;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import org.jawin.DispatchPtr;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The Windows jobs on this machine: os.name stays Linux, so that processes can be started.
 */
public class WinNativeResourceTest
{
	@ClassRule
	public static final StubRecord RECORD = new StubRecord();

	private final NativeResourceFactory m_factory = new WinNativeResourceFactory();

	private static DispatchPtr outlookContacts() throws Exception
	{
		DispatchPtr nameSpace = (DispatchPtr) new DispatchPtr("Outlook.Application").invoke("GetNameSpace", "MAPI");
		return (DispatchPtr) ((DispatchPtr) nameSpace.invoke("GetDefaultFolder", "10")).get("Items");
	}

	/** @return the contacts in Outlook as FullName/MobileTelephoneNumber */
	private static List<String> inOutlook() throws Exception
	{
		List<String> contacts = new ArrayList<String>();
		DispatchPtr items = outlookContacts();
		// The walk ends when GetNext gives a pointer whose getUnknown() is 0; items come in
		// Outlook's own order, not sorted.
		for (DispatchPtr item = (DispatchPtr) items.invoke("GetFirst"); item.getUnknown() != 0; item = (DispatchPtr) items.invoke("GetNext"))
		{
			contacts.add(item.get("FullName") + "/" + item.get("MobileTelephoneNumber"));
		}
		return contacts;
	}

	private static String listed(List<?> contacts)
	{
		List<String> listed = new ArrayList<String>();
		for (Object o : contacts)
		{
			listed.add(((Contact) o).getName() + "/" + ((Contact) o).getPhone1());
		}
		return listed.toString();
	}

	@Test
	public void contactsInOutlookAreListedAddedUpdatedAndDeleted() throws Exception
	{
		DispatchPtr items = outlookContacts();
		for (String[] person : new String[][] { { "Zoe", "111", "" }, { "Adam", "222", "0700" } })
		{
			// Both people get a business phone, and only Adam gets a mobile, all written straight
			// into Outlook before the factory lists them.
			DispatchPtr item = (DispatchPtr) items.invoke("Add", "2");
			item.put("FullName", person[0]);
			item.put("BusinessTelephoneNumber", person[1]);
			item.put("MobileTelephoneNumber", person[2]);
			item.invoke("Save");
		}
		Contacts contacts = m_factory.initializeContacts();
		// Adam is listed with his mobile 0700 rather than his business 222, and Zoe, who has no
		// mobile, with her business 111; the list is in name order.
		assertEquals("[Adam/0700, Zoe/111]", listed(contacts.getContactsList()));

		Contact carl = new Contact("Carl", "", "0800", "", "win", "", "", "", "");
		contacts.addContact(carl);
		assertTrue(carl.getIndex().length() > 0);
		assertEquals("[Adam/0700, Carl/0800, Zoe/111]", listed(contacts.getContactsList()));

		List<?> list = contacts.getContactsList();
		// Index 2 is Zoe, since the list is sorted Adam, Carl, Zoe.
		Contact zoe = (Contact) list.get(2);
		contacts.updateContact(zoe, new Contact("Zora", "", "0900", "", "win", "", "", zoe.getIndex(), ""));
		// Outlook now holds Zora with 0900 as her mobile, while Carl's 0800 shows that addContact
		// wrote the mobile too.
		assertEquals("[Zora/0900, Adam/0700, Carl/0800]", inOutlook().toString());

		// list.get(0) is Adam, taken from the list made before the update.
		contacts.deleteContacts(new ArrayList<Object>(Arrays.asList(list.get(0))));
		assertEquals("[Zora/0900, Carl/0800]", inOutlook().toString());
		assertEquals("[Carl/0800, Zora/0900]", listed(contacts.getContactsList()));
	}

	@Test
	public void mailerDisplaysOutlookMail() throws Exception
	{
		PrintStream out = System.out;
		ByteArrayOutputStream displayed = new ByteArrayOutputStream();
		// Standard output is captured and put back in finally before the assert, so a failure
		// message still shows.
		System.setOut(new PrintStream(displayed, true));
		try
		{
			MMIMailer mailer = m_factory.initializeMailing();
			mailer.sendMail("someone@example.org");
			mailer.sendMail("Report", "the body", new LinkedHashSet<String>(Arrays.asList("C:\\a.log", "C:\\b.log")));
		}
		finally
		{
			System.setOut(out);
		}
		assertEquals("Outlook mail To: someone@example.org Subject:  Body:  Attachments: []\n"
				+ "Outlook mail To: servicecenter@example.com Subject: Report Body: the body Attachments: [C:\\a.log, C:\\b.log]\n",
				displayed.toString());
	}

	@Test
	public void browserStartsRundll32() throws Exception
	{
		m_factory.initializeBrowser().openBrowser("http://www.example.org");
		StubRecord.await("rundll32 url.dll,FileProtocolHandler http://www.example.org");
	}

	@Test
	public void runAppRunsTheCommand() throws Exception
	{
		File marker = File.createTempFile("winrunapp", ".done");
		marker.delete();
		// execute takes a whole command line; exit code 0 and a marker that can be deleted show
		// the command ran.
		Process process = m_factory.initializeRunApp().execute("touch " + marker);
		assertEquals(0, process.waitFor());
		assertTrue(marker.delete());
	}
}
