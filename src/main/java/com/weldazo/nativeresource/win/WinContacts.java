package com.weldazo.nativeresource.win;

import com.weldazo.contacts.bo.Contact;
import com.weldazo.nativeresource.Contacts;
import com.weldazo.nativeresource.ContactsException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.jawin.DispatchPtr;

/**
 * Acts as a contacts access class for windows. This class has the task of
 * fetching the contacts from outlook.
 */

public class WinContacts implements Contacts {

	/** Reference to the application */
	private static DispatchPtr app;

	/** Reference to namespace */
	private static DispatchPtr namespace;

	/** Reference to contact folder */
	private static DispatchPtr contactFolder;

	/** Reference to contact items */
	private static DispatchPtr contactItems;

	/**
	 * Set by init and updateItemCount, and increased by one on each add.
	 */
	private static int nItemCount;

	/** List containing contacts */
	private static ArrayList outlookList = null;

	/** The type of the Contacts class */
	private static final String stType = "win";

	/** Constant instance of the WinContacts class */
	private static WinContacts stInstance = null;

	/** The name of the application*/
	private final String OUTLOOK_APPLICATION = "Outlook.Application";  
	
	/** Invoke function */
	private final String GET_NAMESPACE = "GetNameSpace";

	/** Invoke function parameter*/
	private final String MAPI = "MAPI";

	/** Invoke function */
	private final String GET_DEFAULT_FOLDER = "GetDefaultFolder";

	/** Invoke function parameter*/
	private final int CONTACTS = 10;

	/** Invoke function parameter */
	private final String ITEMS = "Items";

	/** Invoke function parameter */
	private final String COUNT = "Count";

	/** Invoke function parameter */
	private final String GET_FIRST = "GetFirst";

	/** Invoke function parameter */
	private final String FULL_NAME = "FullName";

	/** Invoke function parameter*/
	private final String EMAIL1_ADDRESS = "Email1Address";

	/** Invoke function parameter */
	private final String BUSINESS_TEL_NUM = "BusinessTelephoneNumber";

	/** Invoke function parameter */
	private final String HOME_TEL_NUM = "HomeTelephoneNumber";

	/** Invoke function parameter */
	private final String MOBILE_TEL_NUM = "MobileTelephoneNumber";

	/** Invoke function parameter */
	private final String BODY = "Body";

	/** Invoke function parameter */
	private final String ENTRY_ID = "EntryID";

	/** Invoke function */
	private final String GET_NEXT = "GetNext";

	/** Invoke function */
	private final String ADD = "Add";

	/** Invoke function */
	private final String SAVE = "Save";

	/** Invoke function */
	private final String DELETE = "Delete";

	/** To check if the initialisation has already succeeded */
	private static boolean s_bLoadJWinFlag=false;

	/**
	 * Constructor
	 */
	private WinContacts() {
	}

	/**
	 * Method to instantiate and get the handle to this instance
	 * 
	 * @return WinContacts Returns the handle of this class
	 */
	public static WinContacts getInstance() {
		if (stInstance == null) {
			stInstance = new WinContacts();
		}
		return stInstance;
	}

	/**
	 * To create reference to the application
	 */
	private void init() throws ContactsException {
		// Runs only once after it succeeds, and the Outlook references are then reused. A failure
		// leaves the flag false, so the next call tries again.
		if (!s_bLoadJWinFlag) {
			try {
				app = new DispatchPtr(OUTLOOK_APPLICATION);
				namespace = (DispatchPtr) app.invoke(GET_NAMESPACE, MAPI);
				// The folder number is passed as its decimal string.
				contactFolder = (DispatchPtr) namespace.invoke(GET_DEFAULT_FOLDER,
						String.valueOf(CONTACTS));
				contactItems = (DispatchPtr) contactFolder.get(ITEMS);
				// Count arrives as a COM value and is parsed through its string form.
				nItemCount = (int) Long.parseLong(contactItems.get(COUNT)
						.toString());
			} catch (Exception e) {
				throw new ContactsException(e.getMessage());
			}
			s_bLoadJWinFlag = true;
		}
	}

	/**
	 * Reinitialise the contact items so that we get the updated item count
	 */
	private void updateItemCount() throws ContactsException {
		try {
			init();
		} catch (Exception e) {
			throw new ContactsException(e.getMessage());
		}
		try {
			contactItems = (DispatchPtr) contactFolder.get(ITEMS);
			nItemCount = (int) Long
					.parseLong(contactItems.get(COUNT).toString());
		} catch (Exception e) {
			throw new ContactsException(e.getMessage());
		}
	}

	/**
	 * Returns the List containing the contacts information. In case the list is
	 * already loaded, it will just return the list else it will fetch the
	 * information from outlook.
	 */
	public ArrayList getContactsList() throws ContactsException {
		try {
			init();
		} catch (Exception e) {
			throw new ContactsException(e.getMessage());
		}
		String strName = "";
		String strEmail = "";
		String strPhone1 = "";
		String strPhone2 = "";
		String strMobile = "";
		String strRemarks = "";
		String strIndex = "";

		// The list is built once and cached. Later calls return the same list object, which is
		// kept current only by the changes made through this class.
		if (outlookList == null) {
			outlookList = new ArrayList();

			try {

				DispatchPtr contactItem = (DispatchPtr) contactItems
						.invoke(GET_FIRST);
				// A null interface pointer from GetFirst or GetNext marks the end of the items.
				while (contactItem.getUnknown() != 0) {
					strName = (String) contactItem.get(FULL_NAME);
					strEmail = (String) contactItem.get(EMAIL1_ADDRESS);
					strPhone1 = (String) contactItem.get(BUSINESS_TEL_NUM);
					strPhone2 = (String) contactItem.get(HOME_TEL_NUM);
					strMobile = (String) contactItem.get(MOBILE_TEL_NUM);
					strRemarks = (String) contactItem.get(BODY);
					// A non-empty mobile number replaces the business number as phone1.
					if (!strMobile.equals("")) {
						strPhone1 = strMobile;
					}
					strIndex = (String) contactItem.get(ENTRY_ID);

					Contact contactData = new Contact(strName, strEmail,
							strPhone1, strPhone2, stType, strMobile, strRemarks,
							strIndex, "");

					outlookList.add(contactData);

					contactItem = (DispatchPtr) contactItems.invoke(GET_NEXT);
				}
				Collections.sort(outlookList, new AscendingComparator());
			} catch (Exception e) {
				throw new ContactsException(e.getMessage());
			}
		}
		return outlookList;
	}

	/**
	 * Case-sensitive String.compareTo on names. A null name throws.
	 */
	class AscendingComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			int retValue = 0;
			Contact c1 = (Contact) o1;
			Contact c2 = (Contact) o2;
			if (c1.getName().compareTo(c2.getName()) < 0)
				retValue = -1;
			else if (c1.getName().compareTo(c2.getName()) > 0)
				retValue = 1;
			
			return retValue;
		}
	}

	/**
	 * Adds a contact to the contact list
	 * 
	 * @param contact
	 *            The contact to be added
	 */
	public void addContact(Contact contact) throws ContactsException {
		try {
			// Makes sure the cached list exists before the new contact is added to it.
			getContactsList();
		} catch (Exception e) {
			throw new ContactsException(e.getMessage());
		}
		try {
			DispatchPtr newContact = (DispatchPtr) contactItems.invoke(ADD, "2");
			newContact.put(FULL_NAME, contact.getName());
			newContact.put(MOBILE_TEL_NUM, contact.getPhone1());
			newContact.invoke(SAVE);
			// The index is read after Save. The caller's own contact object is then put into the
			// cached list.
			contact.setIndex((String) newContact.get(ENTRY_ID));
			outlookList.add(contact);
			Collections.sort(outlookList, new AscendingComparator());
			nItemCount++;
		} catch (Exception e) {
			throw new ContactsException(e.getMessage());
		}
	}

	/**
	 * Deletes the selected contacts from the contact list
	 * 
	 * @param selected
	 *            Contact list (selected contacts)
	 */
	public void deleteContacts(ArrayList selected) throws ContactsException {
		try {
			init();
		} catch (Exception e) {
			throw new ContactsException(e.getMessage());
		}
		int count = selected.size();
		// Each selected contact starts a new scan from the first item. If an index is not found,
		// indexOf gives -1 and remove throws. Contacts deleted before that point stay deleted.
		for (int i = 0; i < count; i++) {
			Contact contact = (Contact) selected.get(i);
			try {
				DispatchPtr deleteItem = (DispatchPtr) contactItems
						.invoke(GET_FIRST);
				do {
					if (deleteItem.get(ENTRY_ID).equals(contact.getIndex())) {
						deleteItem.invoke(DELETE);
						break;
					}
					deleteItem = (DispatchPtr) contactItems.invoke(GET_NEXT);
				} while (deleteItem.getUnknown() != 0);
				// indexOf depends on Contact.equals to find the cached entry.
				outlookList.remove(outlookList.indexOf(contact));
			} catch (Exception e) {
				throw new ContactsException(e.getMessage());
			}
		}
		// Recounts the folder after the deletions.
		updateItemCount();
	}

	/**
	 * Updates the selected contact in the contact list
	 * 
	 * @param oldContact
	 *            Contact to be updated (selected contact)
	 * @param newDetails
	 *            new details of the contact
	 */
	public void updateContact(Contact oldContact, Contact newDetails)
			throws ContactsException {
		try {
			init();
		} catch (Exception e) {
			throw new ContactsException(e.getMessage());
		}
		// The item is matched by EntryID. If nothing matches, nothing changes and no error is
		// raised. Only the name and mobile number are written, and the cached list swaps the old
		// contact for newDetails.
		try {
			DispatchPtr item = (DispatchPtr) contactItems.invoke(GET_FIRST);
			do {
				if (item.get(ENTRY_ID).equals(oldContact.getIndex())) {
					if (!oldContact.getName().equals(newDetails.getName())) {
						item.put(FULL_NAME, newDetails.getName());
					}
					if (!oldContact.getPhone1().equals(newDetails.getPhone1())) {
						item.put(MOBILE_TEL_NUM, newDetails.getPhone1());
					}
					item.invoke(SAVE);
					outlookList.remove(outlookList.indexOf(oldContact));
					outlookList.add(newDetails);
					Collections.sort(outlookList, new AscendingComparator());
					break;
				}
				item = (DispatchPtr) contactItems.invoke(GET_NEXT);
			} while (item.getUnknown() != 0);
		} catch (Exception e) {
			throw new ContactsException(e.getMessage());
		}
	}
}
