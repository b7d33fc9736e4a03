/*
 * Reads and edits the vCard address book as plain text lines. getContactsList parses the file
 * through readContacts into Contact objects sorted by name, and addContact appends a minimal card.
 * updateContact and deleteContacts rewrite the whole file through rewriteCards, which re-parses
 * each card with readContacts. Cards are therefore matched on the same name and first telephone
 * number a caller got from getContactsList, and updateCard substitutes the new values.
 */
package com.weldazo.nativeresource.linux;

import com.weldazo.contacts.bo.Contact;
import com.weldazo.nativeresource.Contacts;
import com.weldazo.nativeresource.ContactsException;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class LinuxContacts implements Contacts{
  
    /**
     * Set as the type of every Contact that readContacts builds.
     */
    private static final String stType="win";
    /** KDE's address book file, in the home of the user the program runs as */
    private static final String ADDRESS_BOOK = System.getProperty("user.home") + "/.kde/share/apps/kabc/std.vcf";
    /**
     * Created on the first getInstance call; later calls return the same object.
     */
    private static Contacts stInstance = null;
    private LinuxContacts(){
        
    }
    public static Contacts getInstance(){
        if(stInstance==null)
            stInstance = new LinuxContacts();
        return stInstance;
    }
    public ArrayList getContactsList() throws ContactsException{
        try {
            // A missing file becomes a ContactsException carrying the FileNotFoundException's
            // message.
            return readContacts(new FileReader(ADDRESS_BOOK));
        }catch(FileNotFoundException ex){
            throw new ContactsException(ex.getMessage());
        }
    }
    /**
     * Reads the contacts of the vCards that the reader gives, sorted by name
     */
    private ArrayList readContacts(Reader reader) throws ContactsException{
        ArrayList contactsList = new ArrayList();
        String record = "";
        String name = "";
        String phoneNumber = "";
        String emailAddress = "";
        String strPhone2 = "";
        String strMobile = "";
        String strEmail = "";
        String strRemark = "";
        String strIndex="";
        int colonIndex = 0;
        String partName = "";
        String contactPerson = "";
        List partNameList =null;     
        // Set by the first TEL line of a card so that later TEL lines are skipped; cleared at END.
        boolean telephoneRead = false; 
        boolean contactStarted = false;
        try (BufferedReader bufferedReader = new BufferedReader(reader)) {
            while((record = bufferedReader.readLine()) != null){
                //get the first element sample::BEGIN:VCARD
                if(record.startsWith("BEGIN")){
                    contactStarted = true;
                 }
                //Insert last record of the VCARD to the contactList
                if(record.startsWith("END")){
                    // Each END line closes a contact from the values gathered since the last END,
                    // so a card with no N line gets an empty name and one with no TEL line an
                    // empty phone.
                    Contact contactData = new Contact(contactPerson, emailAddress, phoneNumber, strPhone2, stType, strMobile, strRemark, strIndex,"");
                    contactsList.add(contactData);
                    contactStarted = false;
                    telephoneRead = false;
                    contactPerson = "";
                    phoneNumber = "";
                    emailAddress = "";   
                }                         
                //get Email ID
                if(record.startsWith("EMAIL")){
                    // Takes the text after the first colon, trimmed; when a card has several EMAIL
                    // lines, the last one wins.
                    colonIndex = record.indexOf(':');                    
                    if(colonIndex != -1){
                        emailAddress = record.substring(colonIndex+1).trim();
                    }
                }
                //get the name element, sample  N:LASTNAME;FIRSTNAME
                if(record.startsWith("N:") || record.startsWith("N;")){
                    colonIndex = record.indexOf(':');
                    if(colonIndex != -1){
                        name = record.substring(colonIndex+1).trim();
                        // StringTokenizer treats a run of ";" as one separator, so "Last;;First;;"
                        // yields the parts Last and First and the name "Last First".
                        StringTokenizer stringTokenizer = new StringTokenizer(name,";");
                        partNameList = new Vector();
                        while(stringTokenizer.hasMoreTokens()){
                            partName = stringTokenizer.nextToken();
                            //This is to take care of string like "N;CHARSET=ISO-8859-1;ENCODING=QUOTED-PRINTABLE:Last;;First;;"
                            if(partName.equals("")){
                                partNameList.add(" ");
                            }
                            else{
                                partNameList.add(partName);
                            }
                        }
                        // One part is the whole name, and two or more keep only the first two,
                        // joined by a space. Zero parts, as for "N:;;", leave the name as it was,
                        // and a later N line in a card overrides an earlier one.
                        if(partNameList.size()==1){
                            contactPerson = (String)partNameList.get(0);
                        }
                        else if(partNameList.size()>1){
                            contactPerson = ((String)partNameList.get(0)+" "+(String)partNameList.get(1));
                        }
                    }
                }
                //only the first telephone number of a contact is used
                if(record.startsWith("TEL")){
                    if(telephoneRead == false){
                        colonIndex = record.indexOf(':');                        
                        if(colonIndex != -1){
                            phoneNumber = record.substring(colonIndex+1).trim();
                            telephoneRead = true;                            
                        }
                    } 
                }
            }
        }catch(Exception ex){
            // Any failure while reading becomes a ContactsException with the cause's message.
            throw new ContactsException(ex.getMessage());    
        }
        // Collections.sort is stable, so contacts with equal names keep their order in the file.
        Collections.sort(contactsList,new AscendingComparator());
        return contactsList;
    }
    public void addContact(Contact con)throws ContactsException{
        String contact = "";
        String strName = con.getName();
        String phoneNumber = con.getPhone1();
        byte[] data=null;
        try(FileOutputStream fos = new FileOutputStream(ADDRESS_BOOK,true)){
            // The leading newline starts the card on its own line even when the file does not end
            // in one. No newline follows END, only the name and first phone are stored, and the
            // bytes use the platform's default charset.
            contact = "\nBEGIN:VCARD";
            contact = contact + "\nN:" + strName;
            contact = contact + "\nTEL;TYPE=work:" + phoneNumber;
            contact = contact + "\nEND:VCARD";
            data = contact.getBytes();
            fos.write(data);
        }catch(Exception e){
            throw new ContactsException(e.getMessage());
        }
    }
    
    public void updateContact(Contact oldContact, Contact newContact) throws ContactsException{
        // The old contact's name and first phone select the cards to change, and every card that
        // matches both is changed.
        rewriteCards(oldContact, newContact);
    }
    
    public void deleteContacts(ArrayList selected) throws ContactsException{
        // Each selected contact costs one full read and rewrite of the file and removes every card
        // that matches it.
        for(int i = 0; i < selected.size(); i++){
            rewriteCards((Contact)selected.get(i), null);
        }
    }

    /**
     * Rewrites the address book: each card whose name and first telephone number are the contact's is
     * dropped (newContact null) or gets newContact's name and telephone number. Every other line stays as it was.
     */
    private void rewriteCards(Contact contact, Contact newContact) throws ContactsException{
        try{
            // The look-behind split keeps each newline at the end of its piece, so "A\nB" becomes
            // "A\n" and "B", and appending the pieces rebuilds the text exactly.
            String[] records = new String(Files.readAllBytes(Paths.get(ADDRESS_BOOK))).split("(?<=\n)");
            StringBuffer addressBook = new StringBuffer();
            StringBuffer card = null;
            for(int i = 0; i < records.length; i++){
                String record = records[i];
                if(record.startsWith("BEGIN")){
                    card = new StringBuffer();
                }
                if(card == null){
                    addressBook.append(record);
                    continue;
                }
                card.append(record);
                if(record.startsWith("END")){
                    // The buffered card holds exactly one END line, so parsing it alone yields
                    // exactly one contact, read the same way getContactsList reads it.
                    Contact cardContact = (Contact)readContacts(new StringReader(card.toString())).get(0);
                    // A card that does not match is kept byte for byte; a matching one is dropped
                    // when newContact is null and rewritten otherwise.
                    if(!cardContact.getName().equals(contact.getName()) || !cardContact.getPhone1().equals(contact.getPhone1())){
                        addressBook.append(card);
                    }
                    else if(newContact != null){
                        addressBook.append(updateCard(card.toString().split("(?<=\n)"), newContact));
                    }
                    card = null;
                }
            }
            // A card left open at the end of the file, with BEGIN but no END, is kept as read.
            if(card != null){
                addressBook.append(card);
            }
            // The whole file is replaced in one write, using the default charset, as the read
            // above does.
            Files.write(Paths.get(ADDRESS_BOOK), addressBook.toString().getBytes());
        }catch(IOException e){
            throw new ContactsException(e.getMessage());
        }
    }

    /**
     * Writes the contact's name and telephone number into the card's lines, in the form addContact writes
     */
    private String updateCard(String[] records, Contact newContact){
        StringBuffer card = new StringBuffer();
        boolean nameWritten = false;
        boolean telephoneWritten = false;
        for(int i = 0; i < records.length; i++){
            String record = records[i];
            // lineEnd is the line's trailing CR/LF: for "N:X\r\n" it is "\r\n", and for a last
            // line without a newline it is empty, so replaced lines keep the file's line endings.
            String lineEnd = record.substring(record.replaceAll("[\\r\\n]+$", "").length());
            if(record.startsWith("END")){
                // A card with no N or TEL line before END gets the missing line inserted just
                // before END.
                if(!nameWritten){
                    card.append("N:" + newContact.getName() + "\n");
                }
                if(!telephoneWritten){
                    card.append("TEL;TYPE=work:" + newContact.getPhone1() + "\n");
                }
            }
            // Only the first N line and the first TEL line are replaced. The new name is written
            // as a single part, so "Last First" is read back by readContacts unchanged.
            if((record.startsWith("N:") || record.startsWith("N;")) && !nameWritten){
                record = "N:" + newContact.getName() + lineEnd;
                nameWritten = true;
            }
            else if(record.startsWith("TEL") && !telephoneWritten){
                record = "TEL;TYPE=work:" + newContact.getPhone1() + lineEnd;
                telephoneWritten = true;
            }
            card.append(record);
        }
        return card.toString();
    }
   
    class AscendingComparator implements Comparator{
        /**
         * Orders names by String.compareTo, which is case-sensitive, so "Zeta" sorts before
         * "alpha"; the result is always -1, 0 or 1.
         */
        public int compare(Object o1,Object o2){
            Contact c1 = (Contact) o1;
            Contact c2 = (Contact) o2;
            int retValue = 0;
            if(c1.getName().compareTo(c2.getName()) < 0)
                retValue=-1;
            else if(c1.getName().compareTo(c2.getName()) > 0)
                retValue=1;             
            return retValue;
        }
     }
    
}
