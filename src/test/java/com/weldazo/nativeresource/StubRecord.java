package com.weldazo.nativeresource;

import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.rules.ExternalResource;

/**
 * The record that the recording stand-in of stubs/bin keeps of the programs it was started as. As a class rule,
 * it empties the record before the test class runs.
 */
public class StubRecord extends ExternalResource
{
	/**
	 * NATIVERESOURCE_STUBS must be set, or Paths.get throws NullPointerException while this class
	 * loads.
	 */
	static final Path RECORD = Paths.get(System.getenv("NATIVERESOURCE_STUBS"), "record.log");

	@Override
	protected void before() throws Throwable
	{
		// Emptied once per test class, so an await may match a line written by an earlier test of
		// the same class.
		Files.deleteIfExists(RECORD);
	}

	/** Waits, for ten seconds at most, until the record holds the line. */
	static void await(String strLine) throws Exception
	{
		for (int i = 0; i < 100; i++)
		{
			// The file may not exist until the first stub runs, and it is read again whole on
			// every try.
			if (Files.exists(RECORD) && Files.readAllLines(RECORD).contains(strLine))
			{
				return;
			}
			Thread.sleep(100);
		}
		fail("not started: " + strLine);
	}
}
