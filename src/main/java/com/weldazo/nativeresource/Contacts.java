/*
 * Contract for a platform contact store: list the entries, add one, delete a list of entries, and
 * replace a contact with an updated one; failures raise ContactsException.
 */
package com.weldazo.nativeresource;

import com.weldazo.contacts.bo.Contact;

import java.util.ArrayList;

public interface Contacts 
{
	 public ArrayList getContactsList() throws ContactsException;
	 public void addContact(Contact ct) throws ContactsException;
	 public void deleteContacts(ArrayList strArray) throws ContactsException;
	 public void updateContact(Contact ct, Contact updatedContact) throws ContactsException;

}
