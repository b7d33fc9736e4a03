/*
 * Builds fixed-layout binary requests for a TCP PEP service, sends them through one
 * MacTEPEPRequestSender, and decodes the binary replies into updates on PEPInterfaceManager. A
 * single shared instance comes from getMacTEPEPHandler. Each request method logs to the "event"
 * and "network" logs, fills a byte buffer and sends it. In each request, byte 2 holds the request
 * kind (0x11 for set, 0x22 for get) and byte 3 holds an item code. parseResponse reads the same
 * two positions in a reply to pick the handler. Send failures are shown through MessageHandler and
 * are not rethrown, so callers cannot tell whether a request went out.
 */
package com.weldazo.nativeresource.macx;

import com.weldazo.commonlib.MessageHandler;
import com.weldazo.log.service.LogController;
import com.weldazo.nativeresource.TCPPEP;
import com.weldazo.pep.exception.TCPPEPConnectionException;
import com.weldazo.pep.service.ByteOrdering;
import com.weldazo.pep.service.MacTEPEPRequestSender;
import com.weldazo.pep.service.PEPInterfaceManager;

public class MacTEPEPHandler implements TCPPEP 
{
	private final byte SET = 0x01;
	private final byte GET = 0x02;
	private final byte CONFIG = 0x01;
	private final byte STATS = 0x02;

	/**
	 * Created once in the constructor; every request method sends through it.
	 */
	private MacTEPEPRequestSender m_requestSender;
	/**
	 * Set on the first call to getMacTEPEPHandler; from then on the stored instance is returned.
	 */
	private static boolean singletonFlag;
	private static MacTEPEPHandler m_macTEPEPHandler;
	/**
	 * Static, but assigned in the constructor, so each construction replaces it. It packs
	 * multi-byte fields into requests and unpacks them from replies.
	 */
	private static ByteOrdering m_byteOrdering;

	/**
	 * Fetched again at the start of every parseResponse call rather than once at construction.
	 */
	private static PEPInterfaceManager s_pepInterfaceManager;

	private LogController m_LogController;
	
	/**
	 * Synchronized, so concurrent first calls cannot build two handlers; the first call constructs
	 * the instance and every later call returns the same object.
	 */
	public  static synchronized MacTEPEPHandler getMacTEPEPHandler()
	{
		System.out.println("in MacTEPEPHandler getMacTEPEPHandler() singletonflag is======================================== "+ singletonFlag);
		if(singletonFlag==false)
		{
			System.out.println("Flag value " + singletonFlag);
			singletonFlag=true;
			m_macTEPEPHandler=new MacTEPEPHandler();
			System.out.println("Flag value " + singletonFlag);
		}
		System.out.println("in MacTEPEPHandler getMacTEPEPHandler() return value is======================================== "+ m_macTEPEPHandler);
		return m_macTEPEPHandler;
	}
	/**
	 * Private, so instances come only from getMacTEPEPHandler. If LogController.getLogController
	 * throws, the message is shown and m_LogController stays null, but construction still finishes
	 * and m_byteOrdering is still set.
	 */
	private MacTEPEPHandler()
	{
		System.out.println("In MacTEPEPHandler constructor ========================================================");
		m_requestSender = new MacTEPEPRequestSender();
		try{
			m_LogController = LogController.getLogController();
		}catch(Exception e)
		{
			MessageHandler.displayMessage(e.getMessage());
		}
		m_byteOrdering = new ByteOrdering();
	}

	/**
	 * Sends a 12-byte set request with item code 0x00 in byte 3 and the state in byte 11. The
	 * reply is handled by the 0x00 case of the set branch in parseResponse.
	 */
	public void spoofing(int pepState) 
	{
		System.out.println("MacTEPEPHandler.spoofing=================================================================pepState "+pepState);
		LogController.addLogMsg("event","info","Setting TCP PEP state to "+pepState);
		LogController.addLogMsg("network","info","Setting TCP PEP state to "+pepState);
		byte[] buffer = new byte[12];
		buffer[0] = 0x00;
		buffer[1] = 0x0c;
		buffer[2] = 0x11;
		buffer[3] = 0x00;
		buffer[4] = 0x00;
		buffer[5] = 0x00;
		buffer[6] = 0x00;
		buffer[7] = 0x00;
		buffer[8] = 0x00;
		buffer[9] = 0x00;
		buffer[10] = 0x00;
		// The cast keeps only the low 8 bits of pepState, so 1 is sent as 0x01 while 257 is also
		// sent as 0x01.
		buffer[11] = (byte)pepState;
		System.out.println("MacTEPEPHandler.spoofing=================================================================buffer[7] "+buffer[7]);
		try
		{
			m_requestSender.sendRequest(buffer);
		}
		catch (TCPPEPConnectionException e)
		{		
			// Unlike the other senders, this shows the exception's own message rather than the
			// fixed key "TCP_PEP_101".
			MessageHandler.displayMessage(e.getMessage());	
		}	
	}
	
	/**
	 * Sends a set request with item code 0x68. Bytes 0–1 get msgLength, bytes 5–8 get the memory
	 * value, and bytes 9–11 stay zero. parseResponse has no set-reply case for 0x68, so any reply
	 * to this request is ignored.
	 */
	public void configureMemory(int memory)
	{
		System.out.println("MacTEPEPHandler.configureMemory=================================================================");
		LogController.addLogMsg("event","info","Configuring TCP PEP memory to  "+memory);
		LogController.addLogMsg("network","info","Configuring TCP PEP memory to  "+memory);
		short msgLength = 0x09;
		byte[] buffer = new byte[12];
		m_byteOrdering.shortToByteArr(msgLength,buffer,(byte)0x00,(byte)0x01);
		buffer[2] = 0x11;
		buffer[3] = 0x68;
		buffer[4] = 0x00;
		// The index arguments 5 and 8 span four bytes, which matches an int.
		m_byteOrdering.intToByteArr(memory,buffer,(byte)0x05,(byte)0x08);
		
		try
		{
			m_requestSender.sendRequest(buffer);
		}
		catch (TCPPEPConnectionException e)
		{
			MessageHandler.displayMessage("TCP_PEP_101");
		}
	}

	/**
	 * Sends a set request with item code 0x6b. Byte 5 holds cid and byte 6 holds trafficClass. The
	 * two rates go into bytes 7–8 and 9–10, and byte 11 stays zero. The reply reaches
	 * updateConfigureQoS only when its status equals 1.
	 */
	public void configureQoS(byte cid,byte trafficClass, short upLinkMaxRate, short downLinkMaxRate)
	{	
		System.out.println("MacTEPEPHandler.configureQoS=================================================================");
	
		LogController.addLogMsg("event", "info", "Configuring QoS for CID "+cid+" traffic class "+trafficClass+" Uplink Max bit rate "+upLinkMaxRate+" Downlink Max bit rate "+downLinkMaxRate);
		LogController.addLogMsg("network", "info", "Configuring QoS for CID "+cid+" traffic class "+trafficClass+" Uplink Max bit rate "+upLinkMaxRate+" Downlink Max bit rate "+downLinkMaxRate);

		short msgLength = 0x0b;
		byte[] buffer = new byte[12];
		m_byteOrdering.shortToByteArr(msgLength,buffer,(byte)0x00,(byte)0x01);
		buffer[2] = 0x11;
		buffer[3] = 0x6b;
		buffer[4] = 0x00;		
		buffer[5] = cid;
		buffer[6] = trafficClass;
		m_byteOrdering.shortToByteArr(upLinkMaxRate,buffer,(byte)0x07,(byte)0x08);		
		m_byteOrdering.shortToByteArr(downLinkMaxRate,buffer,(byte)0x09,(byte)0x0a);		
		try
		{
			m_requestSender.sendRequest(buffer);
		}
		catch (TCPPEPConnectionException e)
		{
			MessageHandler.displayMessage("TCP_PEP_101");
		}
	}

	/**
	 * Sends a 4-byte get request with item code 0x66. The count comes back later through
	 * parseResponse, not as a return value.
	 */
	public void getActiveConnections()
	{
		System.out.println("MacTEPEPHandler.getActiveConnections=================================================================");
		LogController.addLogMsg("event","info","Reading number of active connections from TCP PEP  ");
		LogController.addLogMsg("network","info","Reading number of active connections from TCP PEP  ");
		byte[] buffer = new byte[4];
		buffer[0] = 0x00;
		buffer[1] = 0x08;
		buffer[2] = 0x22;
		buffer[3] = 0x66;
		try
		{
			m_requestSender.sendRequest(buffer);
		}
		catch (TCPPEPConnectionException e)
		{
			MessageHandler.displayMessage("TCP_PEP_101");
		}
	}
	
	/**
	 * Sends a get request with item code 0x6D; the reply is routed to updateMinorVersion.
	 */
	public void getMinorVersion()
	{
		System.out.println("MacTEPEPHandler.getMinorVersion=================================================================");
		LogController.addLogMsg("event","info","Reading Minor version of TCP PEP  ");
		LogController.addLogMsg("network","info","Reading Minor version of TCP PEP  ");
		byte[] buffer = new byte[4];
		buffer[0] = 0x00;
		buffer[1] = 0x08;
		buffer[2] = 0x22;
		buffer[3] = 0x6D;
		try
		{
			m_requestSender.sendRequest(buffer);
		}
		catch (TCPPEPConnectionException e)
		{
			MessageHandler.displayMessage("TCP_PEP_101");
		}
	}

	/**
	 * Sends a get request with item code 0x6C; the reply is routed to updateMajorVersion.
	 */
	public void getMajorVersion()
	{
		System.out.println("MacTEPEPHandler.getMajorVersion=================================================================");
		LogController.addLogMsg("event","info","Reading Major version of TCP PEP  ");
		LogController.addLogMsg("network","info","Reading Major version of TCP PEP  ");
		byte[] buffer = new byte[4];
		buffer[0] = 0x00;
		buffer[1] = 0x08;
		buffer[2] = 0x22;
		buffer[3] = 0x6C;
		try
		{
			m_requestSender.sendRequest(buffer);
		}
		catch (TCPPEPConnectionException e)
		{
			MessageHandler.displayMessage("TCP_PEP_101");
		}
	}

	/**
	 * Sends a get request with item code 0x67; the reply is routed to updateTimeActive.
	 */
	public void getTimeActive()
	{
		System.out.println("MacTEPEPHandler.getTimeActive=================================================================");
		LogController.addLogMsg("event","info","Reading the time since last startup from TCP PEP");
		LogController.addLogMsg("network","info","Reading the time since last startup from TCP PEP ");
		byte[] buffer = new byte[4];
		buffer[0] = 0x00;
		buffer[1] = 0x08;
		buffer[2] = 0x22;
		buffer[3] = 0x67;
		try
		{
			m_requestSender.sendRequest(buffer);
		}
		catch (TCPPEPConnectionException e)
		{
			MessageHandler.displayMessage("TCP_PEP_101");
		}	
	}
	
	public void getAlarms()
	{	

	}
	
	/**
	 * Decodes one reply. It reads at least bytes 2 and 3, and get replies need 12 bytes because
	 * the status sits in bytes 4–7 and the value in bytes 8–11. Replies with an unmatched kind or
	 * item code are ignored.
	 */
	public void parseResponse(byte [] response)
	{
		s_pepInterfaceManager = PEPInterfaceManager.getInstance();
		System.out.println("test1");
		int msgType = response[2];
		int responseSize = response.length;
		// Integer division by 16 keeps the high nibble of byte 2 when the byte is between 0x00 and
		// 0x7F. For example, 0x22 (34) gives 2 for a get reply, 0x11 (17) gives 1 for a set reply,
		// and 0x31 (49) gives 3 for an alarm.
		msgType = msgType/16;
		System.out.println("In MACTEPEPHandler, parseResponse==================RESPONSE SIZE"  + responseSize);	
		if(msgType == 0x03)
		{
			System.out.println("AAAAAAAAAAAAAAAAAA***ALARM RESPONSE***AAAAAAAAAAAAAAAAAAAAA");
			// Each listed alarm code (0x15, 0x14, 0x13, 0x16, 0x07) is passed unchanged to
			// updateAlarms; any other code in an alarm reply is dropped.
			if(response[3]==0x15)
			{
				System.out.println("********************* TE_TCP_PEP_MEM_FAIL********************* " );
				s_pepInterfaceManager.updateAlarms(response[3]);
			}
			else if(response[3]==0x14)
			{
				System.out.println("********************* TE_TCP_PEP_MEM_OVERLOAD********************* " );
				s_pepInterfaceManager.updateAlarms(response[3]);
			}
			else if(response[3]==0x13)
			{
				System.out.println("********************* TE_TCP_PEP_TERRESTRIAL_MODE********************* " );
				s_pepInterfaceManager.updateAlarms(response[3]);
			}
			else if(response[3]==0x16)
			{
				System.out.println("********************* TE_TCP_PEP_LOW_MEMORY********************* " );
				s_pepInterfaceManager.updateAlarms(response[3]);
			}
			else if(response[3]==0x07)
			{
				System.out.println("********************* TE_TCP_PEP_CONN_UP_DOWN********************* " );
				s_pepInterfaceManager.updateAlarms(response[3]);
			}

		}
		else if(msgType == 0x02)
		{
			System.out.println("GGGGGGGGGGGGGGGGGGGG***GET RESPONSE***GGGGGGGGGGGGGGGGGGGGGGG " + response[3]);
			// In each get reply, a status of 1 in bytes 4–7 means the value in bytes 8–11 is
			// valid. Any other status only logs a failure and leaves the manager unchanged.
			if(response[3]==0x67)
			{
				int successStatus = m_byteOrdering.byteArrToInt(response, (byte)0x04, (byte)0x07);
				if(successStatus == 0x01)
				{
					System.out.println("TIME_SINCE_LAST_STARTUP get response SUCCESS ");
					int activeTime = m_byteOrdering.byteArrToInt(response, (byte)0x08, (byte)0x0b);
					System.out.println("********************* TIME_SINCE_LAST_STARTUP********************* " + activeTime);
					s_pepInterfaceManager.updateTimeActive(activeTime);
				}
				else
				{
					LogController.addLogMsg("event","info","TCP PEP failed to respond for TIME_SINCE_LAST_STARTUP Get request");
					LogController.addLogMsg("network","info","TCP PEP failed to respond for TIME_SINCE_LAST_STARTUP Get request");	
					System.out.println("TIME_SINCE_LAST_STARTUP get response FAILED ");
				}
			}	
			else if(response[3]==0x66)
			{
				int successStatus = m_byteOrdering.byteArrToInt(response, (byte)0x04, (byte)0x07);
				if(successStatus == 0x01)
				{
					System.out.println("NUM_ACTIVE_CONN get response SUCCESS ");
					int connCount = m_byteOrdering.byteArrToInt(response,(byte)0x08,(byte)0x0b);
					System.out.println("********************* NUMBER OF ACTIVE CONNECTIONS********************* " + connCount);
					s_pepInterfaceManager.updateActiveConnections(connCount);

				}
				else
				{
					LogController.addLogMsg("event","info","TCP PEP failed to respond for NUM_ACTIVE_CONN Get request");
					LogController.addLogMsg("network","info","TCP PEP failed to respond for NUM_ACTIVE_CONN Get request");	
					System.out.println("NUM_ACTIVE_CONN get response FAILED ");
				}
			}
			
			else if(response[3]==0x6C)
			{
				int successStatus = m_byteOrdering.byteArrToInt(response, (byte)0x04, (byte)0x07);
				if(successStatus == 0x01)
				{
					System.out.println("TCPPEP_MAJOR_VERSION get response SUCCESS ");
					int version = m_byteOrdering.byteArrToInt(response,(byte)0x08,(byte)0x0b);
					System.out.println("********************* MAJOR VERSION NUMBER********************* " + version);
					s_pepInterfaceManager.updateMajorVersion(version);
				}
				else
				{
					LogController.addLogMsg("event","info","TCP PEP failed to respond for TCPPEP_MAJOR_VERSION Get request");
					LogController.addLogMsg("network","info","TCP PEP failed to respond for TCPPEP_MAJOR_VERSION Get request");	
					System.out.println("TCPPEP_MAJOR_VERSION get response FAILED ");
				}
			}
			
			else if(response[3]==0x6D)
			{
				int successStatus = m_byteOrdering.byteArrToInt(response, (byte)0x04, (byte)0x07);
				if(successStatus == 0x01)
				{
					System.out.println("TCPPEP_MINOR_VERSION get response SUCCESS ");
					int version = m_byteOrdering.byteArrToInt(response,(byte)0x08,(byte)0x0b);
					System.out.println("********************* MINOR VERSION NUMBER********************* " + version);
					s_pepInterfaceManager.updateMinorVersion(version);
				}
				else
				{
					LogController.addLogMsg("event","info","TCP PEP failed to respond for TCPPEP_MINOR_VERSION Get request");
					LogController.addLogMsg("network","info","TCP PEP failed to respond for TCPPEP_MINOR_VERSION Get request");		
					System.out.println("TCPPEP_MINOR_VERSION get response FAILED ");
				}
			}
		}
		else if(msgType == 0x01)
		{
			System.out.println("SSSSSSSSSSSSSSSSSSSSSSS***SET RESPONSE***SSSSSSSSSSSSSSSSSSSSSSSSSSSSSS " + response[3]);
			if(response[3]==0x00)
			{
				// The status is passed to updateSpoofing whatever its value, so failures reach the
				// manager too. This differs from the QoS case, which forwards only a status of 1.
				int success = m_byteOrdering.byteArrToInt(response, (byte)0x04, (byte)0x07);
				System.out.println("****************SPOOFING STATE: 1->SUCCESS MORE THAN 1 FAILURE*********************" + success);
				s_pepInterfaceManager.updateSpoofing(success);
			}
			else if(response[3]==0x6b)
			{
				int negotiatedMemorySettingSuccess = m_byteOrdering.byteArrToInt(response, (byte)0x04, (byte)0x07);
				System.out.println("****************NEGOTIATED MEMORY SETTING STATUS: 1->SUCCESS MORE THAN 1 FAILURE*********************" + negotiatedMemorySettingSuccess);
				// Only a status of 1 is forwarded. The manager is not told about a failed QoS set,
				// apart from the console print above.
				if(negotiatedMemorySettingSuccess == 0x01)
				{
					s_pepInterfaceManager.updateConfigureQoS(negotiatedMemorySettingSuccess);
				}
			}
		}
	}

}
