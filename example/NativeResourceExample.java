/*
 * Runs one demo call per native service. main gets this platform's factory from
 * NativeResourceManager, asks it for each service in turn, and uses offered to skip any service
 * that comes back null. Arguments are read by position, and most services sit in their own try, so
 * a missing argument or a failing call prints that service's failure and the remaining services
 * still run.
 */
import com.weldazo.contacts.bo.Contact;
import com.weldazo.nativeresource.Contacts;
import com.weldazo.nativeresource.MMIBrowser;
import com.weldazo.nativeresource.MMIMailer;
import com.weldazo.nativeresource.NativeResourceFactory;
import com.weldazo.nativeresource.NativeResourceManager;
import com.weldazo.nativeresource.RunApp;
import com.weldazo.nativeresource.SystemIcon;
import com.weldazo.nativeresource.TCPPEP;

/**
 * Does the client's part: takes the factory of this system from NativeResourceManager and calls each service once.
 * Usage: NativeResourceExample NAME PHONE MAIL_ADDRESS URL COMMAND TRAY_LABEL
 */
public class NativeResourceExample
{
	public static void main(String[] args) throws Exception
	{
		NativeResourceFactory factory = NativeResourceManager.getNativeResourceFactory();

		Contacts contacts = factory.initializeContacts();
		if (offered("Contacts", contacts))
		{
			try
			{
				// Only the name and phone come from the arguments; the other seven constructor
				// fields are passed empty.
				contacts.addContact(new Contact(args[0], "", args[1], "", "", "", "", "", ""));
				System.out.println("Contact list:");
				// getContactsList yields plain Objects, hence the casts to Contact.
				for (Object contact : contacts.getContactsList())
				{
					System.out.println("  " + ((Contact) contact).getName() + " " + ((Contact) contact).getPhone1());
				}
			}
			catch (Exception e)
			{
				System.out.println("Contacts failed: " + e);
			}
		}

		MMIMailer mailer = factory.initializeMailing();
		if (offered("MMIMailer", mailer))
		{
			try
			{
				mailer.sendMail(args[2]);
				System.out.println("Mail to " + args[2] + " opened");
			}
			catch (Exception e)
			{
				System.out.println("MMIMailer failed: " + e);
			}
		}

		MMIBrowser browser = factory.initializeBrowser();
		if (offered("MMIBrowser", browser))
		{
			try
			{
				browser.openBrowser(args[3]);
				System.out.println(args[3] + " opened");
			}
			catch (Exception e)
			{
				System.out.println("MMIBrowser failed: " + e);
			}
		}

		RunApp runApp = factory.initializeRunApp();
		if (offered("RunApp", runApp))
		{
			try
			{
				System.out.println(args[4] + " started: " + runApp.execute(args[4]));
			}
			catch (Exception e)
			{
				System.out.println("RunApp failed: " + e);
			}
		}

		try
		{
			// initializeSystemIcon is inside the try, so an exception from it is reported the same
			// way as a failed update instead of ending main.
			SystemIcon systemIcon = factory.initializeSystemIcon();
			if (offered("SystemIcon", systemIcon))
			{
				systemIcon.updateSystemTrayIcon(1);
				systemIcon.updateSystemTrayLabel(args[5]);
				System.out.println("Tray icon set to state 1, " + args[5]);
			}
		}
		catch (Exception e)
		{
			System.out.println("SystemIcon failed: " + e);
		}

		TCPPEP pep = factory.initializePEP();
		if (offered("TCPPEP", pep))
		{
			// The returned version is discarded, and this call has no try, so an exception here
			// ends main.
			pep.getMajorVersion();
			// the TE answers in the network log
			Thread.sleep(1000);
		}
	}

	/**
	 * Callers use the result as the guard before touching the service, so no method is ever called
	 * on a null service.
	 */
	private static boolean offered(String strService, Object service)
	{
		if (service == null)
		{
			System.out.println(strService + ": not offered on this system, skipped");
		}
		return service != null;
	}
}
