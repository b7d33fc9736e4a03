/*
 * Checks the Linux factory on this machine. The address book is the vCard file std.vcf under the
 * home directory, which each test saves first and puts back after. The mailer, browser and runner
 * start programs whose command lines StubRecord finds in its record.
 */
package com.weldazo.nativeresource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.weldazo.contacts.bo.Contact;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;

public class LinuxNativeResourceTest
{
	@ClassRule
	public static final StubRecord RECORD = new StubRecord();

	private static final Path ADDRESS_BOOK = Paths.get(System.getProperty("user.home"), ".kde/share/apps/kabc/std.vcf");

	private final NativeResourceFactory m_factory = NativeResourceManager.getNativeResourceFactory();

	private byte[] m_savedAddressBook;

	@Before
	public void saveAddressBook() throws Exception
	{
		Files.createDirectories(ADDRESS_BOOK.getParent());
		// null marks that there was no file, so restoreAddressBook then leaves none behind.
		m_savedAddressBook = Files.exists(ADDRESS_BOOK) ? Files.readAllBytes(ADDRESS_BOOK) : null;
	}

	@After
	public void restoreAddressBook() throws Exception
	{
		// Deleting first means a test that removed or rewrote the file still ends with the saved
		// bytes, or with no file.
		Files.deleteIfExists(ADDRESS_BOOK);
		if (m_savedAddressBook != null)
		{
			Files.write(ADDRESS_BOOK, m_savedAddressBook);
		}
	}

	private static String listed(Contacts contacts) throws Exception
	{
		List<String> listed = new ArrayList<String>();
		for (Object o : contacts.getContactsList())
		{
			listed.add(((Contact) o).getName() + "/" + ((Contact) o).getPhone1());
		}
		return listed.toString();
	}

	private static Contact contact(String strName, String strPhone)
	{
		return new Contact(strName, "", strPhone, "", "win", "", "", "", "");
	}

	@Test
	public void addressBookListsAddsUpdatesAndDeletesCards() throws Exception
	{
		String strOther = "BEGIN:VCARD\r\nN:Zeta\r\nTEL:555\r\nEND:VCARD\r\n";
		// "N:Smith;Anna" is listed as "Smith Anna", and the home phone 111 becomes the first
		// phone; the cell phone 222 is not listed.
		Files.write(ADDRESS_BOOK, ("BEGIN:VCARD\r\nVERSION:3.0\r\nN:Smith;Anna\r\nEMAIL:anna@example.org\r\nTEL;TYPE=home:111\r\n"
				+ "TEL;TYPE=cell:222\r\nEND:VCARD\r\n" + strOther).getBytes());
		Contacts contacts = m_factory.initializeContacts();
		assertEquals("[Smith Anna/111, Zeta/555]", listed(contacts));

		contacts.addContact(contact("Bert", "333"));
		// The new card is listed in name order, ahead of Smith, not at the end.
		assertEquals("[Bert/333, Smith Anna/111, Zeta/555]", listed(contacts));

		// The file below shows the card changed in place: its N line becomes "Anna Jones", the
		// home phone turns into a work phone 444, and the email and cell lines stay.
		contacts.updateContact(contact("Smith Anna", "111"), contact("Anna Jones", "444"));
		assertEquals("[Anna Jones/444, Bert/333, Zeta/555]", listed(contacts));

		contacts.deleteContacts(new ArrayList<Contact>(Arrays.asList(contact("Bert", "333"))));
		assertEquals("[Anna Jones/444, Zeta/555]", listed(contacts));
		// the blank line that addContact wrote before its card stays, as every line outside the cards
		assertEquals("BEGIN:VCARD\r\nVERSION:3.0\r\nN:Anna Jones\r\nEMAIL:anna@example.org\r\nTEL;TYPE=work:444\r\n"
				+ "TEL;TYPE=cell:222\r\nEND:VCARD\r\n" + strOther + "\n", new String(Files.readAllBytes(ADDRESS_BOOK)));

		// With the file gone, listing reads again and fails with a ContactsException naming
		// std.vcf rather than giving the old list.
		Files.delete(ADDRESS_BOOK);
		try
		{
			contacts.getContactsList();
			fail("a missing address book is listed");
		}
		catch (ContactsException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("std.vcf"));
		}
	}

	@Test
	public void mailerStartsKmail() throws Exception
	{
		MMIMailer mailer = m_factory.initializeMailing();
		mailer.sendMail("someone@example.org");
		StubRecord.await("kmail someone@example.org");
		mailer.sendMail("Report", "the body", new LinkedHashSet<String>(Arrays.asList("/tmp/a.log", "/tmp/b.log")));
		StubRecord.await("kmail -s Report -body the body -attach /tmp/a.log -attach /tmp/b.log servicecenter@example.com");
	}

	@Test
	public void browserOpensURLInKfmclient() throws Exception
	{
		m_factory.initializeBrowser().openBrowser("www.example.org");
		StubRecord.await("kfmclient openURL http://www.example.org");
	}

	@Test
	public void runAppRunsTheCommand() throws Exception
	{
		File marker = File.createTempFile("runapp", ".done");
		// The temp file is deleted at once, so marker.exists below proves the script made it.
		marker.delete();
		File script = File.createTempFile("runapp", ".sh");
		Files.write(script.toPath(), ("#!/bin/sh\ntouch " + marker + "\n").getBytes());
		script.setExecutable(true);
		// The script needs its execute bit because execute runs the path itself; waitFor giving 0
		// shows the script ran to its end.
		assertEquals(0, m_factory.initializeRunApp().execute(script.getPath()).waitFor());
		assertTrue(marker.exists());
		marker.delete();
		script.delete();
	}
}
