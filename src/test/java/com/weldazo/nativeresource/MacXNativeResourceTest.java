/*
 * Runs the Mac factory on this machine by setting os.name to "Mac OS X" once for the class. The
 * address book is addressbook.json in the NATIVERESOURCE_STUBS folder, and program starts are read
 * back from StubRecord. TCP PEP requests go over UDP to a te-tcppep process, and its answers are
 * awaited in the network log.
 */
package com.weldazo.nativeresource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.weldazo.contacts.bo.Contact;
import com.weldazo.nativeresource.macx.MacTEPEPHandler;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;

public class MacXNativeResourceTest
{
	@ClassRule
	public static final StubRecord RECORD = new StubRecord();

	private static final NativeResourceFactory s_factory;

	static
	{
		try
		{
			// the JDK picks its socket options by os.name once: let it take this machine's before the Mac's is set
			new DatagramSocket().close();
		}
		catch (Exception e)
		{
			throw new ExceptionInInitializerError(e);
		}
		// Set before getNativeResourceFactory, which picks the factory from os.name; s_factory
		// keeps that choice for every test of the class.
		System.setProperty("os.name", "Mac OS X");
		s_factory = NativeResourceManager.getNativeResourceFactory();
	}

	private static String listed(List<?> contacts)
	{
		List<String> listed = new ArrayList<String>();
		for (Object o : contacts)
		{
			// The index comes first in each entry, so the asserts check the ids as well as the
			// order.
			listed.add(((Contact) o).getIndex() + " " + ((Contact) o).getName() + "/" + ((Contact) o).getPhone1());
		}
		return listed.toString();
	}

	private static Contact contact(String strName, String strPhone, String strIndex)
	{
		return new Contact(strName, "", strPhone, "", "win", "", "", strIndex, "");
	}

	@Test
	public void addressBookAddsListsUpdatesAndDeletesPeople() throws Exception
	{
		// With no file the address book starts empty, so the first person added gets 1:ABPerson
		// and the second 2:ABPerson.
		Files.deleteIfExists(Paths.get(System.getenv("NATIVERESOURCE_STUBS"), "addressbook.json"));
		Contacts contacts = s_factory.initializeContacts();
		Contact zoe = contact("Zoe \"Z\" Doe", "0700", "");
		contacts.addContact(zoe);
		contacts.addContact(contact("Adam", "0800", ""));
		assertEquals("1:ABPerson", zoe.getIndex());
		// Listing goes by name, Adam before Zoe, whatever the ids; the quotes in Zoe's name come
		// back as written.
		assertEquals("[2:ABPerson Adam/0800, 1:ABPerson Zoe \"Z\" Doe/0700]", listed(contacts.getContactsList()));

		contacts.updateContact(zoe, contact("Zora", "0900", zoe.getIndex()));
		assertEquals("[2:ABPerson Adam/0800, 1:ABPerson Zora/0900]", listed(contacts.getContactsList()));

		contacts.deleteContacts(new ArrayList<Contact>(Arrays.asList(contact("Adam", "0800", "2:ABPerson"))));
		assertEquals("[1:ABPerson Zora/0900]", listed(contacts.getContactsList()));

		try
		{
			// Deleting 2:ABPerson a second time must fail with a ContactsException, because that
			// person is already gone.
			contacts.deleteContacts(new ArrayList<Contact>(Arrays.asList(contact("Adam", "0800", "2:ABPerson"))));
			fail("a person that isn't there is deleted");
		}
		catch (ContactsException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("Can't get person id \"2:ABPerson\""));
		}
	}

	@Test
	public void addressBookListsAHomePhoneAndANoteWithCommasAndAddsAMobile() throws Exception
	{
		Files.createDirectories(Paths.get(System.getenv("NATIVERESOURCE_STUBS")));
		Files.write(Paths.get(System.getenv("NATIVERESOURCE_STUBS"), "addressbook.json"), ("{\"next\": 2, \"people\": [{\"id\": "
				+ "\"1:ABPerson\", \"first\": \"Ann\", \"last\": \"Lee, Jr.\", \"phones\": {\"home\": \"0100\", \"work\": \"0200\"}, "
				+ "\"email\": \"ann@example.org\", \"note\": \"Met at the fair, ask: prices, dates\"}]}").getBytes());
		Contacts contacts = s_factory.initializeContacts();
		// The name is first and last joined by a space, comma kept, and the home phone 0100 is
		// first, not the work phone 0200.
		assertEquals("[1:ABPerson Ann Lee, Jr./0100]", listed(contacts.getContactsList()));

		contacts.updateContact(contact("Ann Lee, Jr.", "0100", "1:ABPerson"), contact("Ann Lee, Jr.", "0700", "1:ABPerson"));
		assertEquals("[1:ABPerson Ann Lee, Jr./0700]", listed(contacts.getContactsList()));
	}

	@Test
	public void mailerReachesMail() throws Exception
	{
		MMIMailer mailer = s_factory.initializeMailing();
		mailer.sendMail("someone@example.org");
		// The address-only form records an empty subject and body and no attachments.
		StubRecord.await("Mail {\"to\": \"someone@example.org\", \"subject\": \"\", \"body\": \"\", \"attachments\": []}");
		mailer.sendMail("The \"report\"", "the body", new LinkedHashSet<String>(Arrays.asList("/tmp/a.log", "/tmp/b.log")));
		// The quotes of the subject are escaped as \", and each slash of a path becomes a colon,
		// so /tmp/a.log is :tmp:a.log.
		StubRecord.await("Mail {\"to\": \"servicecenter@example.com\", \"subject\": \"The \\\"report\\\"\", \"body\": \"the body\", "
				+ "\"attachments\": [\":tmp:a.log\", \":tmp:b.log\"]}");
	}

	@Test
	public void browserAndRunAppStartOpen() throws Exception
	{
		s_factory.initializeBrowser().openBrowser("http://www.example.org");
		StubRecord.await("open http://www.example.org");
		s_factory.initializeRunApp().execute("TextEdit");
		// An application name given to execute is recorded as "Open TextEdit".
		StubRecord.await("Open TextEdit");
	}

	@Test
	public void requestsReachTheTEAndItsAnswersPEPInterfaceManager() throws Exception
	{
		DatagramSocket free = new DatagramSocket();
		// A socket bound to port 0 yields a free port; a te.port system property overrides
		// settings.properties, and closing the socket lets te-tcppep bind the port.
		System.setProperty("te.port", String.valueOf(free.getLocalPort()));
		free.close();
		Process te = new ProcessBuilder("te-tcppep", System.getProperty("te.port")).start();
		PrintStream err = System.err;
		ByteArrayOutputStream shown = new ByteArrayOutputStream();
		try
		{
			// Nothing is sent until te-tcppep prints "ready", so no request arrives before it
			// listens.
			assertEquals("ready", new BufferedReader(new InputStreamReader(te.getInputStream())).readLine());
			NetworkLog log = new NetworkLog();
			TCPPEP pep = s_factory.initializePEP();
			pep.spoofing(1);
			log.await("TCP PEP reports spoofing status 1");
			pep.configureQoS((byte) 1, (byte) 2, (short) 64, (short) 256);
			log.await("TCP PEP reports configure QoS status 1");
			pep.getActiveConnections();
			log.await("TCP PEP reports active connections 0");
			pep.getTimeActive();
			// The time active varies, so only the prefix is awaited; NetworkLog.await matches by
			// the start of a message.
			log.await("TCP PEP reports time active ");
			pep.getMajorVersion();
			log.await("TCP PEP reports major version 1");
			pep.getMinorVersion();
			log.await("TCP PEP reports minor version 0");

			te.destroy();
			// Once the TE is gone, the request after this draws a failed receive in the receiver
			// thread, which shows TCP_PEP_101's text on standard error, captured here.
			te.waitFor();
			System.setErr(new PrintStream(shown, true));
			pep.getMajorVersion();
			for (int i = 0; i < 50 && shown.size() == 0; i++)
			{
				Thread.sleep(100);
			}
		}
		finally
		{
			System.setErr(err);
			// Destroyed again for the case where an assert failed before the first destroy.
			te.destroy();
		}
		assertEquals("The TCP PEP of the modem could not be reached.\n", shown.toString());
	}

	@Test
	public void alarmsAreReportedAndAFailedGetIsNot() throws Exception
	{
		NetworkLog log = new NetworkLog();
		MacTEPEPHandler handler = MacTEPEPHandler.getMacTEPEPHandler();
		for (byte alarm : new byte[] { 0x07, 0x13, 0x14, 0x15, 0x16, 0x17 })
		{
			// Six alarm frames that differ only in their last byte; five alarm lines are expected,
			// so the frame ending in 0x17 logs nothing.
			handler.parseResponse(new byte[] { 0x00, 0x04, 0x30, alarm });
		}
		handler.parseResponse(new byte[] { 0x00, 0x0c, 0x22, 0x6C, 0, 0, 0, 0, 0, 0, 0, 1 });
		// The list is checked at once because parseResponse, called directly here without a TE,
		// has logged before it returns.
		assertEquals("[TCP PEP reports alarm 7, TCP PEP reports alarm 19, TCP PEP reports alarm 20, TCP PEP reports alarm 21, "
				+ "TCP PEP reports alarm 22, TCP PEP failed to respond for TCPPEP_MAJOR_VERSION Get request]", log.m_messages.toString());
		assertFalse(log.m_messages.contains("TCP PEP reports major version 1"));
	}
}
