package com.weldazo.nativeresource.win;

import com.weldazo.commonlib.MessageHandler;
import com.weldazo.exception.NomailerFoundException;
import com.weldazo.nativeresource.MMIMailer;

import java.awt.Desktop;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.Iterator;
import java.util.Set;

import org.jawin.DispatchPtr;

/**
 * This class opens a mail to the specified address with or without the
 * attachment. The service address is read from the security manager.
 */
public class WinMailer implements MMIMailer {

	/** Address of the recipient */
	private static String m_ToAddress;
	static {
		// Runs once at class load, so the recipient is fixed after that. An exception here
		// surfaces as ExceptionInInitializerError and leaves the class unusable.
		com.weldazo.security.service.SecurityManager securityManager = com.weldazo.security.service.SecurityManager.getSecurityManager();
		m_ToAddress = securityManager.getServiceCenterInfo().getEmailAddress();
	}
	
	/**
	 * Sends mail to the specified address with or without attachment.
	 * 
	 * @param subject
	 *            The subject of the e-mail
	 * @param msg
	 *            Message to be displayed
	 * @param attachments
	 *            Set of attachment file paths for the mail
	 */

	public void sendMail(String subject, String msg, Set attachments)
			throws NomailerFoundException {
		try {
			// Any failure from here on, such as no registered COM mail application, falls back to
			// a mailto link.
			DispatchPtr application = new DispatchPtr(
					"Outlook.Application");
			DispatchPtr mailItem = (DispatchPtr) application.invoke(
					"CreateItem", "0");
			mailItem.put("To", m_ToAddress);
			if (subject != null) {
				mailItem.put("Subject", subject);
			}
			if (msg != null) {
				mailItem.put("body", msg);
			}
			// Each element must be a String path. Another type throws ClassCastException, which
			// the catch below turns into the mailto fallback.
			if (attachments != null) {
				DispatchPtr attItems = (DispatchPtr) mailItem
						.get("Attachments");
				Iterator iterator = attachments.iterator();
				while (iterator.hasNext()) {
					String item = (String) iterator.next();
					attItems.invoke("add", item);
				}
			}
			// Shows the item to the user; it is not sent from here.
			mailItem.invoke("Display");
		} catch (Exception e) {
			// The fallback carries only the address and subject. Body and attachments are dropped.
			if (subject == null) {
				subject = "";
			}
			mailTo(m_ToAddress, subject);
		}
	}

	/**
	 * Sends mail to the specified address.
	 * 
	 * @param toAddress
	 *            The address to which the mail should be sent
	 */
	public void sendMail(String toAddress) throws NomailerFoundException {
		try {
			DispatchPtr application = new DispatchPtr(
					"Outlook.Application");
			DispatchPtr mailItem = (DispatchPtr) application.invoke(
					"CreateItem", "0");
			if (toAddress != null) {
				mailItem.put("To", toAddress);
			}
			mailItem.invoke("Display");
		} catch (Exception e) {
			// toAddress may be null here; encodeMailtoPart turns null into an empty string.
			mailTo(toAddress, "");
		}
	}

	/**
	 * Helper method to send mail to the specified address directly.
	 */
	private void mailTo(String strTo, String strSubject) {
		try {
			// Example: subject "a b" becomes "Subject=a%20b", and "ä" becomes "%C3%A4" from its
			// UTF-8 bytes.
			String finalString = "mailto:"
					+ encodeMailtoPart(strTo)
					+ "?Subject=" + encodeMailtoPart(strSubject);
			Desktop.getDesktop().mail(new URI(finalString));
		} catch (Exception e) {
			// Also reached when Desktop mail is unsupported or the URI is rejected.
			MessageHandler.getMessageHandler().displayMessage("NRM_0001");
		}
	}

	/**
	 * Percent-encodes a part of a mailto URI so that only unreserved
	 * characters and '@' remain literal.
	 */
	private static String encodeMailtoPart(String value)
			throws UnsupportedEncodingException {
		if (value == null) {
			return "";
		}
		StringBuffer result = new StringBuffer();
		byte[] bytes = value.getBytes("UTF-8");
		for (int i = 0; i < bytes.length; i++) {
			// Masks the signed byte to 0..255. Otherwise 0xC3 would be -61 and the hex digits
			// below would come out wrong.
			int b = bytes[i] & 0xFF;
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z')
					|| (b >= '0' && b <= '9') || "-_.!~*'()@".indexOf(b) >= 0) {
				result.append((char) b);
			} else {
				result.append('%');
				// High nibble then low nibble, in upper case, e.g. 0x2F gives "%2F".
				result.append(Character.toUpperCase(Character.forDigit(b >> 4, 16)));
				result.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
			}
		}
		return result.toString();
	}

	/**
	 * Replaces pattern pointed by aOldPattern to new sub string and returns the
	 * replaced string
	 */
	private String replaceAll(String aInput, String aOldPattern,
			String aNewPattern) {
		// aOldPattern must be non-empty. An empty pattern matches at startIdx every time and the
		// loop never advances.
		StringBuffer result = new StringBuffer();
		 
        // startIdx and idxOld delimit various chunks of aInput; these 
        // chunks always end where aOldPattern begins 
        int  startIdx = 0;
        int  idxOld = 0;
        // Matches are replaced left to right without overlap. Replacing "aa" in "aaa" gives the
        // new pattern followed by "a".
        while ((idxOld = aInput.indexOf(aOldPattern, startIdx)) >= 0) {
          // grab a part of aInput which does not include aOldPattern
          result.append(aInput.substring(startIdx, idxOld)); 
          // add aNewPattern to take place of aOldPattern
          result.append(aNewPattern); 
          
          // reset the startIdx to just after the current match, to see 
          // if there are any further matches
          startIdx = idxOld + aOldPattern.length(); 
        }
        // the final chunk will go to the end of aInput
        result.append(aInput.substring(startIdx));
        
        return result.toString();
	}
}
