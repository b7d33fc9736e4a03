package com.weldazo.pep.service;

import com.weldazo.commonlib.MessageHandler;
import com.weldazo.nativeresource.macx.MacTEPEPHandler;
import com.weldazo.pep.exception.TCPPEPConnectionException;
import com.weldazo.security.service.SecurityManager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

/**
 * Sends the requests of MacTEPEPHandler to the TCP PEP of the TE (the modem) over UDP, at the address and port of
 * the settings te.address and te.port. A daemon thread receives what the TE sends back, replies and alarms alike,
 * and hands it to MacTEPEPHandler.parseResponse.
 */
public class MacTEPEPRequestSender
{
	private DatagramSocket m_socket = null;

	/**
	 * The lock ensures the socket and its receiver thread are created only once.
	 */
	public synchronized void sendRequest(byte[] request) throws TCPPEPConnectionException
	{
		try
		{
			if (m_socket == null)
			{
				SecurityManager securityManager = SecurityManager.getSecurityManager();
				DatagramSocket socket = new DatagramSocket();
				try
				{
					// Connecting a UDP socket sends nothing. It fixes the peer, so packets need no
					// address and only datagrams from te.address:te.port are received. A
					// non-numeric te.port throws NumberFormatException, which is not wrapped.
					socket.connect(new InetSocketAddress(securityManager.getSetting("te.address"), Integer.parseInt(securityManager.getSetting("te.port"))));
				}
				catch (IOException e)
				{
					// m_socket stays null here, so the next request tries again with a new socket.
					socket.close();
					throw e;
				}
				m_socket = socket;
				// The receiver starts only after m_socket is set, because it reads m_socket.
				Thread receiver = new Thread(this::receiveResponses, "MacTEPEPResponseReceiver");
				receiver.setDaemon(true);
				receiver.start();
			}
			m_socket.send(new DatagramPacket(request, request.length));
		}
		catch (IOException e)
		{
			throw new TCPPEPConnectionException(e);
		}
	}

	private void receiveResponses()
	{
		// Datagrams longer than 256 bytes are cut to 256. The buffer is reused, so each response
		// is copied into its own array.
		byte[] buffer = new byte[256];
		while (true)
		{
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try
			{
				m_socket.receive(packet);
				byte[] response = new byte[packet.getLength()];
				System.arraycopy(buffer, 0, response, 0, response.length);
				MacTEPEPHandler.getMacTEPEPHandler().parseResponse(response);
			}
			catch (IOException e)
			{
				// the TE answered a request with an ICMP error: there is no TCP PEP at the address
				MessageHandler.displayMessage("TCP_PEP_101");
			}
		}
	}
}
