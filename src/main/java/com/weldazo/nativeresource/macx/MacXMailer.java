/*
 * Opens new outgoing messages in the Mail application by running AppleScript through osascript.
 * The recipient for the variant with subject, body and attachments is read once, when the class
 * loads, from the security manager's service center info, while the other variant takes its
 * address from the caller. Both variants read only standard error. They report failure, or any
 * exception, through MessageHandler with key NRM_0001 instead of throwing.
 */
package com.weldazo.nativeresource.macx;

import com.weldazo.commonlib.MessageHandler;
import com.weldazo.exception.NomailerFoundException;
import com.weldazo.nativeresource.MMIMailer;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Set;

public class MacXMailer implements MMIMailer {
	/**
	 * Holds the service center address already wrapped in double quotes, ready to be spliced into
	 * the script as a literal.
	 */
	private static String m_strToAddress;

	static{
     com.weldazo.security.service.SecurityManager securityManager = com.weldazo.security.service.SecurityManager.getSecurityManager();
	 m_strToAddress = securityManager.getServiceCenterInfo().getEmailAddress();
	 m_strToAddress = "\"" + m_strToAddress + "\"" ;
    }

	// Escapes a value for use inside an AppleScript string literal
	private static String escapeAppleScript(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}
	
	public void sendMail(String subject,String msg,Set attachments)
    					  throws NomailerFoundException {


    	// A null subject or body becomes an empty AppleScript string, so the script always has a
    	// value to set.
    	if (subject==null) {
			subject="\"\"";
		}else {
			subject="\""+ escapeAppleScript(subject) + "\"";
		}

		if (msg==null) {
			msg="\"\"";
		}else {
			msg="\""+ escapeAppleScript(msg) + "\"";
		}

		String item=null;
		String attachmentScript="";
		if (attachments!=null) {
			Iterator iterator=attachments.iterator();
			while(iterator.hasNext()) {
				item=(String)iterator.next();
				// Both kinds of slash turn into colons, the separator of AppleScript file paths,
				// and Finder then prefixes the startup disk name. Example: /Users/a/f.txt becomes
				// :Users:a:f.txt, so attachFile is the disk name followed by that text.
				item=item.replace('/',':');
				item=item.replace('\\',':');
				item= "\"" + escapeAppleScript(item) + "\"";
				// Each attachment adds its own Finder lookup and an attachment placed after the
				// last paragraph of the message content.
				attachmentScript=(attachmentScript + "tell application \"Finder\"" +
						"\n" + "set attachFile to name of startup disk & " + item + "\n" +
						"set attach to file attachFile as alias" + "\n" + "end tell" +
						"\n" +
						"make new attachment with properties {file name:attach} at after the last paragraph"
						+ "\n");
			}
		}


		String script= "set theAddress to " + m_strToAddress + "\n" + "set theSubject to " +
				subject + "\n" + "set theBody to " + msg + "\n" + "tell application \"Mail\"" +
				"\n" + "set newMessage to make new outgoing message with properties {subject:theSubject," +
				"content:theBody & return & return}" + "\n" + "tell newMessage" + "\n" +
				"set visible to true" + "\n" +
				"make new to recipient at end of to recipients with properties {address:theAddress}" +
				"\n" + "tell content" + "\n" ;

				// The attachment lines land inside tell content, so the three end tell lines must
				// follow them in this order.
				script=script + attachmentScript;
				script=(script + "end tell" + "\n" + "end tell" + "\n" + "activate" + "\n" + "end tell");


		Process p=null;
		try {
			p=Runtime.getRuntime().exec(new String[] {"osascript", "-e", script});
			AppleScriptResponseProcessor asResProc=new AppleScriptResponseProcessor();
			InputStream errStream=p.getErrorStream();
			asResProc.processResponse(errStream);
			int exitCode=p.waitFor();
			String strError=asResProc.getResponse();
			if(exitCode > 0) { p.destroy(); }
			if(strError.length() > 0) {
				// Failure shows a message instead of throwing, and NomailerFoundException is
				// declared but not thrown here.
				MessageHandler.displayMessage("NRM_0001");
			}
		} catch(Exception ex) {
			MessageHandler.displayMessage("NRM_0001");
		}
    }

    /**
     * Opens an empty, visible message addressed to toAddress and brings Mail to the front.
     */
    public void sendMail(String toAddress) throws NomailerFoundException {

		toAddress="\""+ escapeAppleScript(toAddress) + "\"";

		String script="set theAddress to " + toAddress + "\n"
		+
		"tell application \"Mail\"" + "\n" + "set newMessage to make new outgoing message" +
		"\n" + "tell newMessage" + "\n" + "set visible to true" + "\n" +
		"make new to recipient at end of to recipients with properties {address:theAddress}"
		+ "\n" + "end tell" + "\n" + "activate" + "\n" + "end tell";

		Process p=null;
		try {
			p=Runtime.getRuntime().exec(new String[] {"osascript", "-e", script});
			AppleScriptResponseProcessor asResProc=new AppleScriptResponseProcessor();
			InputStream errStream=p.getErrorStream();
			asResProc.processResponse(errStream);
			int exitCode=p.waitFor();
			String strError=asResProc.getResponse();
			if(exitCode > 0) { p.destroy(); }
			if(strError.length() > 0) {
				MessageHandler.displayMessage("NRM_0001");
			}
		} catch(Exception ex) {
			MessageHandler.displayMessage("NRM_0001");
		}
	}
}
