/*
 * Control contract for the TCP PEP: set the spoofing state, the memory and per-CID QoS, and
 * request statistics and versions, all without returned values.
 */
package com.weldazo.nativeresource;

public interface TCPPEP
{
	public void spoofing(int pepState);

	public void configureMemory(int memory);

	public void configureQoS(byte cid, byte trafficClass, short upLinkMaxRate, short downLinkMaxRate);

	public void getActiveConnections();

	public void getTimeActive();

	public void getAlarms();

	public void getMinorVersion();

	public void getMajorVersion();
}
