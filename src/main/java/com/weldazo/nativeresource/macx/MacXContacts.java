/*
 * Reads, adds, deletes and updates entries of the Address Book application by building an
 * AppleScript program as a string, running it with osascript and parsing what it prints. Each
 * public method follows the same path: it composes the script, starts the process, reads standard
 * output and then standard error, waits for exit, and treats any text on standard error as
 * failure. Listing splits the output into records and sorts them by name with the inner
 * comparator, while adding writes the new record id back into the given contact. Values placed
 * inside script string literals go through escapeAppleScript first. One instance is shared through
 * getInstance.
 */
package com.weldazo.nativeresource.macx;

import com.weldazo.contacts.bo.Contact;
import com.weldazo.nativeresource.Contacts;
import com.weldazo.nativeresource.ContactsException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.StringTokenizer;

public class MacXContacts implements Contacts {

	/**
	 * Passed as the fifth constructor argument of every Contact built by getContactsList.
	 */
	private static final String stType="win";

	/**
	 * Created on the first getInstance call and returned by all later ones.
	 */
	private static Contacts stInstance=null;

	/**
	 * Private so that instances come only from getInstance.
	 */
	private MacXContacts() {
	}

	public static Contacts getInstance() {
		if (stInstance == null) {
			stInstance=new MacXContacts();
		}
		return stInstance;
	}

	// Escapes a value for use inside an AppleScript string literal
	private static String escapeAppleScript(String value) {
		// Null passes through unchanged.
		if (value == null) {
			return null;
		}
		// Backslashes are doubled before quotes are escaped, because the other order would double
		// the backslash just added in front of each quote. Example: a"b becomes a\"b, and a\b
		// becomes a\\b.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/**
	 * Returns every person as a Contact, sorted by name. Any failure, including script errors,
	 * surfaces as ContactsException.
	 */
	public ArrayList getContactsList() throws ContactsException {
		ArrayList contactsList=new ArrayList();

		// The script returns all persons as one text. AppleScript's text item delimiter is set to
		// ASCII 31, so fields are joined by the character the tokenizer below splits on. A missing
		// email or phone is sent as NA, and when several phones share the label home, work or
		// mobile, the last one in the loop wins.
		String script="tell application \"Address Book\""+"\n"
		+"set AppleScript's text item delimiters to (ASCII character 31)"+"\n"
		+"set abList to every person"+"\n"
		+"set bigList to {}"+"\n"
		+"set bigListRef to a reference to bigList"+"\n"
		+"repeat with i from 1 to count of abList"+"\n"
		+"set abRecord to item i of abList"+"\n"
		+"set theID to (id of abRecord)"+"\n"
		+"set theName to (name of abRecord)"+"\n"
		+"set theEmail to \"NA\""+"\n"
		+"set thephone1 to \"NA\""+"\n"
		+"set thephone2 to \"NA\""+"\n"
		+"set themobile to \"NA\""+"\n"
		+"set theRemark to (note of abRecord as string)"+"\n"
		+"if (count of emails of abRecord) > 0 then"+"\n"
		+"set theEmail to (value of first item of emails of abRecord)"+"\n"
		+"end if"+"\n"
		+"if (count of phones of abRecord) > 0 then"+"\n"
		+"repeat with j from 1 to count of phones of abRecord"+"\n"
		+"set thephone to item j of phones of abRecord"+"\n"
		+"if (label of thephone = \"home\") then"+"\n"
		+"set thephone1 to (value of thephone)"+"\n"
		+"end if"+"\n"
		+"if (label of thephone = \"work\") then"+"\n"
		+"set thephone2 to (value of thephone)"+"\n"
		+"end if"+"\n"
		+"if (label of thephone = \"mobile\") then"+"\n"
		+"set themobile to (value of thephone)"+"\n"
		+"end if"+"\n"
		+"end repeat"+"\n"
		+"end if"+"\n"
		+"set contact to {theID, theName, thephone1, thephone2, themobile, theEmail,theRemark} as list"+"\n"
		+"copy contact to the end of bigListRef"+"\n"
		+"end repeat"+"\n"
		+"get bigList as text"+"\n"
		+"end tell";

		Process p=null;
		AppleScriptResponseProcessor asOutputProc=null;
		try {
			// The script is passed as one argument, so no shell splits or interprets it.
			p=Runtime.getRuntime().exec(new String[] {"osascript", "-e", script});
			asOutputProc=new AppleScriptResponseProcessor();
			InputStream in=p.getInputStream();
			asOutputProc.processResponse(in);
			AppleScriptResponseProcessor asErrorProc=new AppleScriptResponseProcessor();
			InputStream errStream=p.getErrorStream();
			asErrorProc.processResponse(errStream);
			int exitCode=p.waitFor();
			String strRes=asOutputProc.getResponse();
			String strError=asErrorProc.getResponse();
			if(exitCode > 0) { p.destroy(); }
			// Any text on standard error counts as failure, whatever the exit code.
			if(strError.length() > 0) {
				throw new ContactsException(strError);
			} else {
				// Example: the tokens p:1, Ann, NA, 555, 777, a@b and hi become one contact with
				// id p:1, name Ann, phone2 555, mobile 777 and phone1 777, because the mobile
				// replaces the NA home number.
				StringTokenizer strTokenizer=new StringTokenizer(strRes,"\u001f");
				String token="";
				while (strTokenizer.hasMoreTokens()) {
					token=strTokenizer.nextToken();
					// A token containing a colon is taken as the id that starts a record. Tokens
					// without one are skipped until the next id.
					int testIndex=token.indexOf(":");
					if(testIndex != -1) {
						String strIndex=token.trim();
						String strName="";
						String strPhone1="";
						String strPhone2="";
						String strMobile="";
						String strEmail="";
						String strRemark="";

						// Fields missing at the end of the output stay empty strings instead of
						// causing an error.
						if(strTokenizer.hasMoreTokens())
							strName=strTokenizer.nextToken();
						if(strTokenizer.hasMoreTokens())
							strPhone1=strTokenizer.nextToken();
						if(strTokenizer.hasMoreTokens())
							strPhone2=strTokenizer.nextToken();
						if(strTokenizer.hasMoreTokens())
							strMobile=strTokenizer.nextToken();
						if(strTokenizer.hasMoreTokens())
							strEmail=strTokenizer.nextToken();
						if(strTokenizer.hasMoreTokens())
							strRemark=strTokenizer.nextToken();
						// When a mobile number exists, it replaces the home number in phone1. The
						// mobile is also passed on its own.
						if(!strMobile.equals("NA"))
							strPhone1=strMobile;
						Contact contactData= new Contact(
								strName,
								strEmail,
								strPhone1,
								strPhone2,
								stType,
								strMobile,
								strRemark,
								strIndex,
								"");
						contactsList.add(contactData);
					}
				}
			}
		} catch(Exception ex) {
			// Every exception, including the ContactsException thrown above, is rewrapped, and
			// only its message is kept.
			throw new ContactsException(ex.getMessage());
		}

		//sorting
		Collections.sort(contactsList,
				new AscendingComparator());

		return contactsList;
	}

	/**
	 * Creates a person whose first name is the contact's name and whose phone1 becomes a phone
	 * labelled mobile, then saves. The new person's id is stored in the given contact through
	 * setIndex.
	 */
	public void addContact(Contact contact) throws ContactsException {

		String strName="\""+escapeAppleScript(contact.getName())+"\"";
		String strMobile="\""+escapeAppleScript(contact.getPhone1())+"\"";

		String script="tell application \"Address Book\"" + "\n"
		+"set newperson to make new person with properties {first name:" + strName + "}"
		+ "\n"
		+ "tell newperson to make new phone at end of phones with properties"
		+ "{label:\"mobile\",value:" + strMobile + "}" + "\n" + "save addressbook"
		+ "\n"
		+ "get id of newperson as string"
		+"\n"
		+ "end tell";

		Process p=null;
		AppleScriptResponseProcessor asOutputProc=null;
		try {
			p=Runtime.getRuntime().exec(new String[] {"osascript", "-e", script});
			asOutputProc=new AppleScriptResponseProcessor();
			InputStream in=p.getInputStream();
			asOutputProc.processResponse(in);
			AppleScriptResponseProcessor asErrorProc=new AppleScriptResponseProcessor();
			InputStream errStream=p.getErrorStream();
			asErrorProc.processResponse(errStream);
			int exitCode=p.waitFor();
			String strRes=asOutputProc.getResponse();
			String strError=asErrorProc.getResponse();
			if(exitCode > 0) { p.destroy(); }
			if(strError.length() > 0) {
				throw new ContactsException(strError);
			} else {
				// The script prints the new id. Trimming drops the line break osascript adds after
				// its result.
				String strID=strRes.trim();
				contact.setIndex(strID);
			}
		} catch(Exception e) {
			throw new ContactsException(e.getMessage());
		}
	}

	/**
	 * Deletes each listed contact by the id held in its index, all within one osascript run. An
	 * empty list still runs a script, and that script deletes nothing.
	 */
	public void deleteContacts(ArrayList selected) throws ContactsException {

		String script="tell application \"Address Book\""+"\n"
		+"set addressBookAsList to every person"+"\n";
		int size=selected.size();
		for(int i=0;i < size;i++) {
			Contact contact=(Contact)selected.get(i);
			String strID="\""+ escapeAppleScript(contact.getIndex())+"\"";
			// Each contact adds its own lookup, delete and save lines, so the script grows by four
			// lines per entry.
			script= script + "set theID to" + strID + "\n" + "set theperson to person id theID"+"\n"
			+
			"delete theperson" + "\n" + "save addressbook" + "\n";
		}
		script=script + "end tell";


		Process p=null;
		AppleScriptResponseProcessor asOutputProc=null;
		try {
			p=Runtime.getRuntime().exec(new String[] {"osascript", "-e", script});
			asOutputProc=new AppleScriptResponseProcessor();
			InputStream in=p.getInputStream();
			asOutputProc.processResponse(in);
			AppleScriptResponseProcessor asErrorProc=new AppleScriptResponseProcessor();
			InputStream errStream=p.getErrorStream();
			asErrorProc.processResponse(errStream);
			int exitCode=p.waitFor();
			asOutputProc.getResponse();
			String strError=asErrorProc.getResponse();
			if(exitCode > 0) { p.destroy(); }
			if(strError.length() > 0) {
				throw new ContactsException(strError);
			}
		} catch(Exception e) {
			throw new ContactsException(e.getMessage());
		}
	}

	/**
	 * Only the name and phone1 are compared. A field that is equal in both contacts keeps the
	 * placeholder NA, and the script's if tests skip it, so a new value that is itself NA is also
	 * skipped. The name and phone1 of oldContact must be non-null for equals to run.
	 */
	public void updateContact(Contact oldContact, Contact newContact) throws ContactsException {

		String strID="\""+ escapeAppleScript(oldContact.getIndex())+"\"";
		String strNewName="\"NA\"";
		String strNewMobile="\"NA\"";

		if(!oldContact.getName().equals(newContact.getName()))
			strNewName="\""+escapeAppleScript(newContact.getName())+"\"";
		if(!oldContact.getPhone1().equals(newContact.getPhone1()))
			strNewMobile="\""+escapeAppleScript(newContact.getPhone1())+"\"";

		// A changed name becomes the first name and blanks the last name. A changed phone1
		// overwrites every phone labelled mobile, or it is added as a new mobile phone when none
		// exists.
		String script="tell application \"Address Book\"" + "\n"
		+"set addressBookAsList to every person"+"\n"
		+
		"set theID to " + strID
		+ "\n"
		+ "set theperson to person id theID"
		+"\n"
		+ "if " + strNewName + " is not equal to \"NA\" then " + "\n"
		+
		"set first name of theperson to " + strNewName + "\n"
		+ "set last name of theperson to \"\"" + "\n"
		+ "end if" + "\n"
		+ "if " + strNewMobile + " is not equal to \"NA\" then " + "\n"
		+
		"if(count of (every phone of theperson whose label is \"mobile\")) > 0 then" + "\n"
		+ "repeat with i from 1 to count of phones of theperson" + "\n"
		+ "set thephone to item i of phones of theperson" + "\n"
		+ "if label of thephone is equal to \"mobile\" then" + "\n"
		+ "set value of thephone to " + strNewMobile + "\n"
		+
		"end if" + "\n" + "end repeat" + "\n" + "else" + "\n" +
		"tell theperson to make new phone at end of phones with "
		+ "properties{label:\"mobile\", value:" + strNewMobile + "}" + "\n"
		+
		"end if" + "\n" + "end if" + "\n" + "save addressbook" + "\n"
		+ "end tell";


		Process p=null;
		AppleScriptResponseProcessor asOutputProc=null;
		try {
			p=Runtime.getRuntime().exec(new String[] {"osascript", "-e", script});
			asOutputProc=new AppleScriptResponseProcessor();
			InputStream in=p.getInputStream();
			asOutputProc.processResponse(in);
			AppleScriptResponseProcessor asErrorProc=new AppleScriptResponseProcessor();
			InputStream errStream=p.getErrorStream();
			asErrorProc.processResponse(errStream);
			int exitCode=p.waitFor();
			asOutputProc.getResponse();
			String strError=asErrorProc.getResponse();
			if(exitCode > 0) { p.destroy(); }
			if(strError.length() > 0) {
				throw new ContactsException(strError);
			}
		} catch(Exception e) {
			throw new ContactsException(e.getMessage());
		}
	}

	/**
	 * Orders contacts by String.compareTo on their names, so the order is case-sensitive and Zed
	 * sorts before adam. Equal names compare as 0 and keep their list order, since
	 * Collections.sort is stable.
	 */
	class AscendingComparator implements Comparator {
		public int compare(Object object1, Object object2) {
			Contact c1=(Contact)object1;
			Contact c2=(Contact)object2;
			int retValue=0;
			if(c1.getName().compareTo(c2.getName()) < 0) {
				retValue=-1;
			} else if(c1.getName().compareTo(c2.getName()) > 0) {
				retValue=1;
			}
			return retValue;
		}
	}
}
