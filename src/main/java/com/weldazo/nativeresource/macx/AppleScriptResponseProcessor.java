/*
 * Collects a process's output stream on a background thread and returns it as one string.
 * processResponse must be called first to start the reader; getResponse then waits for the end of
 * the stream and either returns the text or throws an Exception carrying the read error's message.
 */
package com.weldazo.nativeresource.macx;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AppleScriptResponseProcessor
{
	String m_strResponse = "";
	String m_strErrorMsg = "";
	boolean m_bErrorStatus = false;
	Thread m_readerThread = null;

	public String getResponse() throws Exception
	{
		// the response is whole once the thread has read the stream to its end
		m_readerThread.join();
		if (m_bErrorStatus)
		{
			throw new Exception(m_strErrorMsg);
		}
		return m_strResponse;
	}

	public void processResponse(final InputStream in)
	{
		m_readerThread = new Thread(new Runnable()
		{
			public void run()
			{
				try (BufferedReader br = new BufferedReader(new InputStreamReader(in)))
				{
					String str = "";
					while ((str = br.readLine()) != null)
					{
						// Lines are joined with no separator, so the output lines "a" and "b"
						// become "ab".
						m_strResponse = m_strResponse + str;
					}
				}
				catch (Exception ex)
				{
					m_bErrorStatus = true;
					m_strErrorMsg = ex.getMessage();
				}
			}
		});

		m_readerThread.start();
	}

}
