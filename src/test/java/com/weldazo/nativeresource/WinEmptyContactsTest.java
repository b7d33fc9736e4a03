package com.weldazo.nativeresource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldazo.contacts.bo.Contact;

import java.util.List;

import org.junit.Test;

/**
 * The Windows address book when Outlook's contacts folder is empty and nothing was listed yet: a JVM of its own,
 * so that WinContacts has no list and the stand-in's folder starts empty.
 */
public class WinEmptyContactsTest
{
	@Test
	public void contactAddedToAnEmptyOutlookIsListedAlone() throws Exception
	{
		// Nothing is listed before the add, so addContact runs before any list is kept.
		Contacts contacts = new WinNativeResourceFactory().initializeContacts();
		Contact ann = new Contact("Ann", "", "0123", "", "win", "", "", "", "");
		contacts.addContact(ann);
		// addContact sets the index of the Contact it was given, and the listing gives back the
		// same one.
		assertTrue(ann.getIndex().length() > 0);

		List<?> list = contacts.getContactsList();
		assertEquals(1, list.size());
		assertEquals(ann.getIndex(), ((Contact) list.get(0)).getIndex());
	}
}
