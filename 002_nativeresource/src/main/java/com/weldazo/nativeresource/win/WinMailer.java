/*
 * Opens a new mail in Outlook through jawin COM calls and displays it for the user to send. The
 * recipient is set and the subject, body and attachments are added when not null. If any step
 * throws, mailTo opens the default mail client with a mailto: link started through cmd.exe
 * instead. The service-centre address used by the three-argument sendMail is read once, when the
 * class loads.
 */
package com.weldazo.nativeresource.win;

import com.weldazo.commonlib.MessageHandler;
import com.weldazo.exception.NomailerFoundException;
import com.weldazo.nativeresource.MMIMailer;

import java.util.Iterator;
import java.util.Set;

import org.jawin.DispatchPtr;

public class WinMailer implements MMIMailer {

 private static String m_ToAddress ;	
	
 static{
 	com.weldazo.security.service.SecurityManager securityManager = com.weldazo.security.service.SecurityManager.getSecurityManager();
 	m_ToAddress = securityManager.getServiceCenterInfo().getEmailAddress();
 }
	
 public void sendMail(String subject, String msg, Set attachments) throws NomailerFoundException{
	  
	 try {
		 
		 DispatchPtr application = new DispatchPtr("Outlook.Application");
		 DispatchPtr mailItem =	(DispatchPtr)application.invoke("CreateItem", "0");
		 mailItem.put("To", m_ToAddress);

		 if(subject!=null) mailItem.put("Subject", subject);
		 if(msg!=null) mailItem.put("body", msg);

		 if( attachments !=null ){
			 DispatchPtr attItems =(DispatchPtr) mailItem.get("Attachments");

			 // Each attachment must be a String path; any other type throws and triggers the
			 // fallback.
			 for(Iterator iterator = attachments.iterator();iterator.hasNext();){
			
				 String item = (String)iterator.next();
				 attItems.invoke("add", item);
			 }
		 }
		 mailItem.invoke("Display");
	 }	
	 catch (Exception e) {
		 // The fallback carries only the address and subject, so the body and attachments are
		 // dropped. A null subject becomes "" because encoding calls indexOf on it.
		 if ( subject == null )
			 subject="";
		 	mailTo(m_ToAddress, subject);
	 }
}
 		
public void sendMail(String toAddress) throws NomailerFoundException{
	
	try{
	
		DispatchPtr application = new DispatchPtr("Outlook.Application");
		DispatchPtr mailItem =	(DispatchPtr)application.invoke("CreateItem", "0");
		if(toAddress!=null)
		 	mailItem.put("To", toAddress);
		mailItem.invoke("Display");
		
	} catch (Exception e) {
		
		// A null toAddress is turned into an empty recipient inside mailTo.
		mailTo(toAddress,"");
	}
}
	
	 // Falls back to the default mail client through a mailto: link
	 private void mailTo(String strTo, String strSubject)
	 {
		 try {
		 	strSubject = this.encodeMailtoPart(strSubject);
		 	if (strTo != null)
		 		strTo = this.encodeMailtoPart(strTo);
		 	else
		 		strTo = "";

		 	// Example: recipient "a b" and subject "x?y" give "cmd.exe /c start
		 	// mailto:a%20b?Subject=x%3Fy". Runtime.exec splits on whitespace, so spaces must
		 	// already be encoded.
		 	String finalString = "cmd.exe /c start mailto:" + strTo + "?Subject=" + strSubject;

		 	Runtime.getRuntime().exec(finalString);

		 } catch (Exception e) {
			 // Encoding or exec failures are shown as message NRM_0001 rather than thrown.
			 MessageHandler.getMessageHandler().displayMessage("NRM_0001");
		 }
	 }
        	  
	 private String encodeMailtoPart(String aInput)
	 {
		 // "%" is replaced first so later escapes are not encoded again. Example: "50% ?" becomes
		 // "50%25%20%3F"; if "%" came last, "%3F" would turn into "%253F".
		 String result = this.replaceAll(aInput, "%", "%25");
		 result = this.replaceAll(result, "?", "%3F");
		 result = this.replaceAll(result, " ", "%20");
		 // "&amp" is handled before "&" so it becomes a single %26, for example "a&amp;b" becomes
		 // "a%26;b".
		 result = this.replaceAll(result, "&amp", "%26");
		 result = this.replaceAll(result, "#", "%23");
		 // encode characters that cmd.exe treats as command operators
		 result = this.replaceAll(result, "&", "%26");
		 result = this.replaceAll(result, "|", "%7C");
		 result = this.replaceAll(result, "<", "%3C");
		 result = this.replaceAll(result, ">", "%3E");
		 result = this.replaceAll(result, "^", "%5E");
		 return result;
	 }

	 /**
	  * Literal, non-overlapping, left-to-right replacement. The pattern must be non-empty, as
	  * every caller's is, because an empty match would never move startIdx forward.
	  */
	 private String replaceAll(String aInput, String aOldPattern, String aNewPattern)
	 {
		 StringBuffer result = new StringBuffer();
		 int startIdx = 0;
		 int idxOld = 0;
		 while ((idxOld = aInput.indexOf(aOldPattern, startIdx)) >= 0) {
			 result.append( aInput.substring(startIdx, idxOld) );
			 result.append( aNewPattern );

			 startIdx = idxOld + aOldPattern.length();
		 }
		 result.append( aInput.substring(startIdx) );
		 return result.toString();
	 }
}
