package com.weldazo.nativeresource;

import static org.junit.Assert.fail;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Collects what LogController writes to the "network" log.
 */
public class NetworkLog extends Handler
{
	/**
	 * Held in a static field so the logger, and the handlers added to it, cannot be garbage
	 * collected.
	 */
	private static final Logger NETWORK = Logger.getLogger("network");

	/**
	 * Copy-on-write so await can iterate while logging threads add messages.
	 */
	final List<String> m_messages = new CopyOnWriteArrayList<String>();

	NetworkLog()
	{
		// Registered for the life of the JVM: every instance made keeps collecting.
		NETWORK.addHandler(this);
	}

	@Override
	public void publish(LogRecord record)
	{
		m_messages.add(record.getMessage());
	}

	@Override
	public void flush()
	{
	}

	@Override
	public void close()
	{
	}

	/** Waits, for five seconds at most, until the log holds a message that starts with the text. */
	void await(String strStart) throws InterruptedException
	{
		for (int i = 0; i < 50; i++)
		{
			for (String strMessage : m_messages)
			{
				if (strMessage.startsWith(strStart))
				{
					return;
				}
			}
			Thread.sleep(100);
		}
		fail("not logged: " + strStart + " in " + m_messages);
	}
}
