/*
 * Starts an external mail program with the subject, body, attachments and recipient passed as
 * command-line arguments, without waiting for it. The recipient of the three-argument sendMail is
 * fixed when the class is first initialized.
 */
package com.weldazo.nativeresource.linux;

import com.weldazo.exception.NomailerFoundException;
import com.weldazo.nativeresource.MMIMailer;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class LinuxMailer implements MMIMailer {
    private static String m_strToAddress;

    static {
        // Read once from the security manager's service center info; every later three-argument
        // sendMail uses this address.
        com.weldazo.security.service.SecurityManager securityManager = com.weldazo.security.service.SecurityManager.getSecurityManager();
        m_strToAddress = securityManager.getServiceCenterInfo().getEmailAddress();        
    }

    public void sendMail(String subject, String msg, Set attachments)
            throws NomailerFoundException {
        List command = new Vector();
        command.add("kmail");
        command.add("-s");
        // A null subject or body becomes an empty argument, so each flag is still followed by a
        // value.
        if (subject != null) {
            command.add(subject);
        }
        else {
            command.add("");
        }
        // body of the email message
        command.add("-body");
        if (msg != null) {
            command.add(msg);
        }
        else {
            command.add("");
        }

        // add attachments to the message
        if (attachments != null) {
            Iterator it = attachments.iterator();
            while (it.hasNext()) {
                // Each attachment adds an "-attach" flag and the element, in the set's iteration
                // order. A non-String element fails the cast below with ClassCastException before
                // anything runs.
                command.add("-attach");
                command.add(it.next());
            }

        }
        // address to send message
        command.add(m_strToAddress);

        // prepare the final command to be executed
        String[] strArr = new String[command.size()];
        for (int i = 0; i < command.size(); i++) {
            strArr[i] = (String)command.get(i);
        }
        try {
            Runtime.getRuntime().exec(strArr);
        }
        catch (Exception e) {
            // Any failure to start the program surfaces as NomailerFoundException.
            throw new NomailerFoundException();
        }
    }

    public void sendMail(String toAddress) throws NomailerFoundException {
        try {
            String[] addr = new String[2];
            addr[0] = "kmail";
            addr[1] = toAddress;
            Runtime.getRuntime().exec(addr);
        }
        catch (Exception e) {
            throw new NomailerFoundException();
        }
    }
}
