package com.weldazo.nativeresource.win;

import com.weldazo.commonlib.MessageHandler;
import com.weldazo.exception.NomailerFoundException;
import com.weldazo.nativeresource.MMIMailer;

import java.util.Iterator;
import java.util.Set;

import org.jawin.DispatchPtr;

public class WinMailer implements MMIMailer
{
	private static String m_ToAddress;
	/**
	 * Read once, when the class loads. Later changes to the service center address are not picked
	 * up by sendMail(subject, msg, attachments).
	 */
	static
	{
		com.weldazo.security.service.SecurityManager securityManager = com.weldazo.security.service.SecurityManager.getSecurityManager();
		m_ToAddress = securityManager.getServiceCenterInfo().getEmailAddress();
	}
	

	/**
	 * Opens a prefilled Outlook draft for the user to send. Any failure, including Outlook being
	 * absent, falls back to mailto, which carries only the address and subject; the body and
	 * attachments are dropped.
	 */
	public void sendMail(String subject,String msg,Set attachments) throws NomailerFoundException
	{
		try
		{
	    	DispatchPtr application = new DispatchPtr("Outlook.Application");  //Create Application instance of outlook.
	        DispatchPtr mailItem = (DispatchPtr) application.invoke("CreateItem", "0"); //Create a new mail item
	        
	        mailItem.put("To", m_ToAddress ); 			/*Property*/
			if(subject!=null)
				mailItem.put("Subject", subject);   		/*Property*/
			if(msg!=null)
			    mailItem.put("body", msg);   				/*Property*/
			
			if(attachments!=null)
			{
			    DispatchPtr attItems =  (DispatchPtr) mailItem.get("Attachments");
				Iterator iterator = attachments.iterator();
				while(iterator.hasNext())
				{
					// Each element must be a String; any other type throws ClassCastException,
					// which also leads to the mailto fallback.
					String item = (String)iterator.next();
					attItems.invoke("add",item);
				}
				
			}
			
	        mailItem.invoke("Display"); /*Displays the mail item*/
	        
        }
		catch (Exception e) 
		{
			//Launch the mail client using a system call.
			
			if(subject == null) {
			    subject = "";
			}
	        mailTo(m_ToAddress,subject);
		} 
	}	

	public void sendMail(String toAddress) throws NomailerFoundException
	{
		try
		{
	    	DispatchPtr application = new DispatchPtr("Outlook.Application");  //Create Application instance of outlook.
	        DispatchPtr mailItem = (DispatchPtr) application.invoke("CreateItem", "0"); //Create a new mail item
	        
	        // A null address leaves To empty in the draft; in the fallback it becomes an empty
	        // mailto recipient.
	        if(toAddress != null)
			    mailItem.put("To", toAddress); 			/*Property*/

	        mailItem.invoke("Display"); /*Displays the mail item*/        	
        }
		catch (Exception e) {
		    mailTo(toAddress,"");
		} 
	}	
	
	private void mailTo(String strTo, String strSubject) 
	{
		String finalString;
		try{
		// '%' is encoded first so the escapes added after it are not encoded again. Example: "50%
		// off?" becomes "50%25%20off%3F".
		strSubject = replaceAll(strSubject,"%","%25");
		strSubject = replaceAll(strSubject,"?","%3F");
		strSubject = replaceAll(strSubject," ","%20");
		strSubject = replaceAll(strSubject,"&amp","%26");
		strSubject = replaceAll(strSubject,"#","%23");
		// Both parts are escaped because cmd.exe parses the whole command line.
		strSubject = escapeCmdChars(strSubject);
		if(strTo != null)
			strTo = escapeCmdChars(strTo);
		else
			strTo = "";
		
		finalString = "cmd.exe /c start mailto:" + strTo + "?Subject=" + strSubject;
        
		Runtime.getRuntime().exec(finalString);
		}
		catch(Exception e){
            // A launch failure is shown to the user instead of being thrown.
            MessageHandler.displayMessage("NRM_0001");
		}

    }

	/**
	 * Percent-encodes characters that cmd.exe would treat as command syntax.
	 */
	private String escapeCmdChars(String text)
	{
		text = replaceAll(text,"&","%26");
		text = replaceAll(text,"|","%7C");
		text = replaceAll(text,"<","%3C");
		text = replaceAll(text,">","%3E");
		text = replaceAll(text,"^","%5E");
		text = replaceAll(text,"\"","%22");
		return text;
	}

	/**
   * Replace each occurrence of the given literal pattern in the input
   * with the given replacement.
   */
  private String replaceAll(String aInput, String aOldPattern, String aNewPattern){
    final StringBuffer result = new StringBuffer(); 
    //startIdx and idxOld delimit various chunks of aInput; these 
    //chunks always end where aOldPattern begins 
    int startIdx = 0;
    int idxOld = 0;
    // aOldPattern must be non-empty; an empty pattern matches at startIdx every time without
    // advancing, so the loop never ends. Example: "a b" with " " replaced by "%20" gives "a%20b".
    while ((idxOld = aInput.indexOf (aOldPattern, startIdx)) >= 0) {
      //grab a part of aInput which does not include aOldPattern
      result.append( aInput.substring(startIdx, idxOld) );
      //add aNewPattern to take place of aOldPattern
      result.append( aNewPattern );

      //reset the startIdx to just after the current match, to see 
      //if there are any further matches
      startIdx = idxOld + aOldPattern.length();
    }
    //the final chunk will go to the end of aInput
    result.append( aInput.substring(startIdx) );
    return result.toString();
  }

}
