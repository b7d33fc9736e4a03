/*
 * Turns each value the TCP PEP reports into one info line of the "network" log. Every update
 * method labels its value and hands it to report, which adds the prefix, so updateSpoofing(1) logs
 * "TCP PEP reports spoofing status 1".
 */
package com.weldazo.pep.service;

import com.weldazo.log.service.LogController;

/**
 * Receives what the TCP PEP answers and reports it in the network log.
 */
public class PEPInterfaceManager
{
	/**
	 * The single instance; the private constructor leaves getInstance as the only way to reach it.
	 */
	private static PEPInterfaceManager s_pepInterfaceManager = new PEPInterfaceManager();

	private PEPInterfaceManager()
	{
	}

	public static PEPInterfaceManager getInstance()
	{
		return s_pepInterfaceManager;
	}

	public void updateSpoofing(int nStatus)
	{
		report("spoofing status " + nStatus);
	}

	public void updateConfigureMemory(int nStatus)
	{
		report("configure memory status " + nStatus);
	}

	public void updateConfigureQoS(int nStatus)
	{
		report("configure QoS status " + nStatus);
	}

	public void updateAlarms(long lAlarmId)
	{
		report("alarm " + lAlarmId);
	}

	public void updateActiveConnections(int nConnections)
	{
		report("active connections " + nConnections);
	}

	public void updateTimeActive(long lTimeActive)
	{
		report("time active " + lTimeActive);
	}

	public void updateMajorVersion(int nMajorVersion)
	{
		report("major version " + nMajorVersion);
	}

	public void updateMinorVersion(int nMinorVersion)
	{
		report("minor version " + nMinorVersion);
	}

	private void report(String strValue)
	{
		// NetworkLog in the tests waits for these exact texts, so a changed label or prefix breaks
		// them.
		LogController.getLogController().addLogMsg("network", "info", "TCP PEP reports " + strValue);
	}
}
