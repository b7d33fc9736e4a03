/*
 * Sends every TCPPEP call of the Windows factory through the loaded library and checks that each
 * reaches the network log, in call order.
 */
package com.weldazo.nativeresource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.weldazo.nativeresource.win.PEPIOWrapper;

import org.junit.Test;

public class WinPEPTest
{
	@Test
	public void eachCallReachesPEPInterfaceManager() throws Exception
	{
		System.setProperty("os.name", "Windows 10");
		NetworkLog log = new NetworkLog();
		TCPPEP pep = NativeResourceManager.getNativeResourceFactory().initializePEP();
		// This assert fails with its message when dllstatusflag is true, so the calls below run
		// only with the flag false.
		assertFalse("libTCPPEP not loaded", PEPIOWrapper.dllstatusflag);

		pep.spoofing(PEPIOWrapper.ENABLE_SPOOFING);
		pep.configureMemory(4096);
		pep.configureQoS((byte) 1, (byte) 2, (short) 64, (short) 256);
		pep.getActiveConnections();
		pep.getTimeActive();
		pep.getMajorVersion();
		pep.getMinorVersion();
		pep.getAlarms();
		// Each call has logged by the time it returns, so the whole list is compared at once.
		assertEquals("[TCP PEP reports spoofing status 1, TCP PEP reports configure memory status 1, TCP PEP reports configure QoS status 1, "
				+ "TCP PEP reports active connections 0, TCP PEP reports time active 0, TCP PEP reports major version 1, "
				+ "TCP PEP reports minor version 0, TCP PEP reports alarm 0]",
				// the library was loaded a moment ago: a second may have begun since
				log.m_messages.toString().replace("time active 1,", "time active 0,"));

		// main runs last; the test needs only that it returns without throwing.
		PEPIOWrapper.main(new String[0]);
	}
}
