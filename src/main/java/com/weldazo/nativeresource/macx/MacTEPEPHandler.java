/*
 * Builds byte requests for the TCP PEP on macOS and decodes its replies, through one shared
 * instance. Each of the seven request methods logs its intent to the "event" and "network" logs,
 * fills a small buffer whose byte 2 packs the operation in the low nibble and the category in the
 * high nibble, and passes it to MacTEPEPRequestSender; a send failure is shown through
 * MessageHandler. Results arrive separately through parseResponse, which sorts a reply by type and
 * attribute and pushes the values to PEPInterfaceManager. The constructor is private, so the
 * instance must come from getMacTEPEPHandler.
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
	/**
	 * Operation codes for the low nibble of header byte 2: SET is used by the three setters, GET
	 * by the statistics requests.
	 */
	private final byte SET = 0X01;
	private final byte GET = 0X02;
	/**
	 * Category codes multiplied by 0x10 into the high nibble, so SET with CONFIG gives 0x11 and
	 * GET with STATS gives 0x22.
	 */
	private final byte CONFIG = 0X01;
	private final byte STATS = 0X02;
	private MacTEPEPRequestSender m_requestSender;
	/**
	 * Turned true once, under the class lock, when the single instance is built.
	 */
	private static boolean singletonFlag = false;
	private static MacTEPEPHandler m_macTEPEPHandler = null;
	/**
	 * Static but assigned in the constructor; because only one instance is built, it is set once
	 * and shared by the request and parse code.
	 */
	private static ByteOrdering m_byteOrdering;
	/**
	 * Looked up again on each parseResponse call; it receives the decoded statistics, alarms and
	 * set results.
	 */
	private static PEPInterfaceManager s_pepInterfaceManager;
	private LogController m_LogController;

	/**
	 * Synchronized on the class, so concurrent first calls cannot build two handlers; every later
	 * call returns the instance stored on the first call.
	 */
	public synchronized static MacTEPEPHandler getMacTEPEPHandler()
	{
		System.out.println("in MacTEPEPHandler getMacTEPEPHandler() singletonflag is======================================== " + singletonFlag);
		if (!singletonFlag)
		{
			System.out.println("Flag value " + singletonFlag);
			singletonFlag = true;
			m_macTEPEPHandler = new MacTEPEPHandler();
			System.out.println("Flag value " + singletonFlag);
		}
		System.out.println("in MacTEPEPHandler getMacTEPEPHandler() return value is======================================== " + m_macTEPEPHandler);
		return m_macTEPEPHandler;
	}

	/**
	 * If getting the log controller fails, the error message is shown to the user and construction
	 * still finishes.
	 */
	private MacTEPEPHandler()
	{
		System.out.println("In MacTEPEPHandler constructor ========================================================");
		m_requestSender = new MacTEPEPRequestSender();
		try
		{
			m_LogController = LogController.getLogController();
		}
		catch (Exception e)
		{
			MessageHandler.displayMessage(e.getMessage());
		}
		m_byteOrdering = new ByteOrdering();

	}

	/**
	 * Sends a 12-byte config set with attribute byte 3 set to 0x00 and the state in the last byte;
	 * parseResponse forwards the matching 0x00 set reply to updateSpoofing.
	 */
	public void spoofing(int pepState)
	{
		System.out.println("MacTEPEPHandler.spoofing=================================================================pepState " + pepState);
		m_LogController.addLogMsg("event", "info", "Setting TCP PEP state to " + pepState);
		m_LogController.addLogMsg("network", "info", "Setting TCP PEP state to " + pepState);
		// Bytes 0 and 1 are the header slot that the other setters fill from msgLength; here it is
		// 0x000C, twelve, the buffer's size.
		byte[] buffer = new byte[12];
		buffer[0] = 0x00;
		buffer[1] = 0x0c;
		buffer[2] = (byte) (SET + (CONFIG * 0x10));
		buffer[3] = 0x00;
		// Bytes 4 to 10 are left zero between the attribute byte and the state byte.
		buffer[4] = 0x00;
		buffer[5] = 0x00;
		buffer[6] = 0x00;
		buffer[7] = 0x00;
		buffer[8] = 0x00;
		buffer[9] = 0x00;
		buffer[10] = 0x00;
		// The narrowing cast keeps only the low 8 bits, so a pepState of 257 is sent as 1.
		buffer[11] = (byte) pepState;
		System.out.println("MacTEPEPHandler.spoofing=================================================================buffer[7] " + buffer[7]);
		try
		{
			m_requestSender.sendRequest(buffer);
		}
		catch (TCPPEPConnectionException e)
		{
			// Unlike the other request methods, this one shows the exception's own message on a
			// send failure.
			MessageHandler.displayMessage(e.getMessage());
		}
	}

	/**
	 * Sends a config set with attribute 0x68 and the memory value as an int over bytes 5 to 8,
	 * with a length header of 9; bytes 9 to 11 of the buffer stay zero. parseResponse has no
	 * branch for a 0x68 set reply, so its result is not forwarded anywhere.
	 */
	public void configureMemory(int memory)
	{
		System.out.println("MacTEPEPHandler.configureMemory=================================================================");
		m_LogController.addLogMsg("event", "info", "Configuring TCP PEP memory to  " + memory);
		m_LogController.addLogMsg("network", "info", "Configuring TCP PEP memory to  " + memory);
		short msgLength = 0x09;
		byte[] buffer = new byte[12];
		byte start = 0x00;
		byte end = 0x01;
		// The start and end values name the first and last buffer index that ByteOrdering fills:
		// bytes 0 and 1 take the short here, bytes 5 to 8 take the int below.
		m_byteOrdering.shortToByteArr(msgLength, buffer, start, end);
		buffer[2] = (byte) (SET + (CONFIG * 0x10));
		buffer[3] = 0x68;
		buffer[4] = 0x00;
		start = 0x05;
		end = 0x08;
		m_byteOrdering.intToByteArr(memory, buffer, start, end);
		try
		{
			m_requestSender.sendRequest(buffer);
		}
		catch (TCPPEPConnectionException e)
		{
			// A send failure shows the fixed text TCP_PEP_101 rather than the exception's message.
			MessageHandler.displayMessage("TCP_PEP_101");
		}
	}

	/**
	 * Sends a config set with attribute 0x6B and a length header of 0x0B: byte 5 holds the CID,
	 * byte 6 the traffic class, bytes 7 and 8 the uplink rate and bytes 9 and 10 the downlink
	 * rate; byte 11 stays zero.
	 */
	public void configureQoS(byte cid, byte trafficClass, short upLinkMaxRate, short downLinkMaxRate)
	{
		System.out.println("MacTEPEPHandler.configureQoS=================================================================");
		m_LogController.addLogMsg("event", "info", "Configuring QoS for CID " + cid + " traffic class " + trafficClass + " Uplink Max bit rate " + upLinkMaxRate
				+ " Downlink Max bit rate " + downLinkMaxRate);
		m_LogController.addLogMsg("network", "info", "Configuring QoS for CID " + cid + " traffic class " + trafficClass + " Uplink Max bit rate " + upLinkMaxRate
				+ " Downlink Max bit rate " + downLinkMaxRate);
		short msgLength = 0x0B;
		byte[] buffer = new byte[12];
		byte start = 0x00;
		byte end = 0x01;
		m_byteOrdering.shortToByteArr(msgLength, buffer, start, end);
		buffer[2] = (byte) (SET + (CONFIG * 0x10));
		buffer[3] = 0x6B;
		buffer[4] = 0x00;
		buffer[5] = cid;
		buffer[6] = trafficClass;
		start = 0x07;
		end = 0x08;
		// The rates are Java shorts, so each one can only range from -32768 to 32767.
		m_byteOrdering.shortToByteArr(upLinkMaxRate, buffer, start, end);
		start = 0x09;
		end = 0x0A;
		m_byteOrdering.shortToByteArr(downLinkMaxRate, buffer, start, end);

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
	 * Sends a 4-byte stats get for attribute 0x66; parseResponse decodes the reply and passes the
	 * count to updateActiveConnections.
	 */
	public void getActiveConnections()
	{
		System.out.println("MacTEPEPHandler.getActiveConnections=================================================================");
		m_LogController.addLogMsg("event", "info", "Reading number of active connections from TCP PEP  ");
		m_LogController.addLogMsg("network", "info", "Reading number of active connections from TCP PEP  ");
		byte[] buffer = new byte[4];
		buffer[0] = 0x00;
		buffer[1] = 0x08;
		// GET with STATS in the high nibble gives 0x22; parseResponse reads the reply's byte 2 the
		// same way to choose its branch.
		buffer[2] = (byte) (GET + (STATS * 0x10));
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
	 * Same 4-byte stats get as getActiveConnections but for attribute 0x6D; the decoded reply goes
	 * to updateMinorVersion.
	 */
	public void getMinorVersion()
	{
		System.out.println("MacTEPEPHandler.getMinorVersion=================================================================");
		m_LogController.addLogMsg("event", "info", "Reading Minor version of TCP PEP  ");
		m_LogController.addLogMsg("network", "info", "Reading Minor version of TCP PEP  ");
		byte[] buffer = new byte[4];
		buffer[0] = 0x00;
		buffer[1] = 0x08;
		buffer[2] = (byte) (GET + (STATS * 0x10));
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
	 * Same 4-byte stats get for attribute 0x6C; the decoded reply goes to updateMajorVersion.
	 */
	public void getMajorVersion()
	{
		System.out.println("MacTEPEPHandler.getMajorVersion=================================================================");
		m_LogController.addLogMsg("event", "info", "Reading Major version of TCP PEP  ");
		m_LogController.addLogMsg("network", "info", "Reading Major version of TCP PEP  ");
		byte[] buffer = new byte[4];
		buffer[0] = 0x00;
		buffer[1] = 0x08;
		buffer[2] = (byte) (GET + (STATS * 0x10));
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
	 * Same 4-byte stats get for attribute 0x67; the decoded reply goes to updateTimeActive.
	 */
	public void getTimeActive()
	{
		System.out.println("MacTEPEPHandler.getTimeActive=================================================================");
		m_LogController.addLogMsg("event", "info", "Reading the time since last startup from TCP PEP");
		m_LogController.addLogMsg("network", "info", "Reading the time since last startup from TCP PEP ");
		byte[] buffer = new byte[4];
		buffer[0] = 0x00;
		buffer[1] = 0x08;
		buffer[2] = (byte) (GET + (STATS * 0x10));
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
	 * Decodes one reply from the PEP: byte 2 gives the message type, byte 3 the attribute, and for
	 * get and set replies bytes 4 to 7 hold a status in which 1 means success. Only the attribute
	 * IDs tested below are acted on, and any other is dropped without a log entry. The array needs
	 * at least 4 bytes, because indexes 2 and 3 are read directly.
	 */
	public void parseResponse(byte[] response)
	{
		// Fetched on every call rather than once in the constructor.
		s_pepInterfaceManager = PEPInterfaceManager.getInstance();
		System.out.println("test1");
		int msgType = response[2];
		int responseSize = response.length;
		// Integer division keeps the high nibble: a header byte of 0x22 (34) gives 34 / 16 = 2, a
		// get reply, 0x11 gives 1, a set reply, and 0x30 to 0x3F give 3, an alarm.
		msgType = msgType / 16;
		System.out.println("In MACTEPEPHandler, parseResponse==================RESPONSE SIZE" + responseSize);
		int success = 0;
		byte start = 0x05;
		byte end = 0x08;

		// Alarm replies carry no status; for each of the five codes tested, byte 3 is forwarded
		// unchanged to updateAlarms, and any other code is dropped.
		if (msgType == 3)
		{
			System.out.println("AAAAAAAAAAAAAAAAAA***ALARM RESPONSE***AAAAAAAAAAAAAAAAAAAAA");
			if (response[3] == 0X15) // TE_TCP_PEP_MEM_FAIL
			{
				System.out.println("********************* TE_TCP_PEP_MEM_FAIL********************* ");
				s_pepInterfaceManager.updateAlarms(response[3]);
			}
			else if (response[3] == 0X14)// TE_TCP_PEP_MEM_OVERLOAD
			{
				System.out.println("********************* TE_TCP_PEP_MEM_OVERLOAD********************* ");
				s_pepInterfaceManager.updateAlarms(response[3]);
			}
			else if (response[3] == 0X13)// TE_TCP_PEP_TERRESTRIAL_MODE
			{
				System.out.println("********************* TE_TCP_PEP_TERRESTRIAL_MODE********************* ");
				s_pepInterfaceManager.updateAlarms(response[3]);
			}
			else if (response[3] == 0X16) // TE_TCP_PEP_LOW_MEMORY
			{
				System.out.println("********************* TE_TCP_PEP_LOW_MEMORY********************* ");
				s_pepInterfaceManager.updateAlarms(response[3]);
			}
			else if (response[3] == 0X07) // TE_TCP_PEP_CONN_UP_DOWN
			{
				System.out.println("********************* TE_TCP_PEP_CONN_UP_DOWN********************* ");
				s_pepInterfaceManager.updateAlarms(response[3]);
			}
		}
		else if (msgType == 2) // GET RESPONSE
		{
			System.out.println("GGGGGGGGGGGGGGGGGGGG***GET RESPONSE***GGGGGGGGGGGGGGGGGGGGGGG " + response[3]);
			// Each get branch decodes the status and, only when it is 1, decodes bytes 8 to 11 and
			// forwards that value; any other status is written to both logs and nothing is
			// forwarded. For example, attribute 0x66 with a status decoding to 1 and a value
			// decoding to 5 calls updateActiveConnections(5).
			if (response[3] == 0X67)// TIME_SINCE_LAST_STARTUP
			{// 4th byte is attribute ID, next 4 bytes is success status, next 4 bytes is attribute value 
				start = 0x04;
				end = 0x07;
				success = m_byteOrdering.byteArrToInt(response, start, end);
				if (success == 1) // success
				{
					System.out.println("TIME_SINCE_LAST_STARTUP get response SUCCESS ");
					start = 0x08;
					end = 0x0B;
					int activeTime = m_byteOrdering.byteArrToInt(response, start, end);
					System.out.println("********************* TIME_SINCE_LAST_STARTUP********************* " + activeTime);
					s_pepInterfaceManager.updateTimeActive(activeTime);
				}
				else
				// failure	
				{
					m_LogController.addLogMsg("event", "info", "TCP PEP failed to respond for TIME_SINCE_LAST_STARTUP Get request");
					m_LogController.addLogMsg("network", "info", "TCP PEP failed to respond for TIME_SINCE_LAST_STARTUP Get request");
					System.out.println("TIME_SINCE_LAST_STARTUP get response FAILED ");
				}
			}
			else if (response[3] == 0X66)//NUM_ACTIVE_CONN
			{
				start = 0x04;
				end = 0x07;
				success = m_byteOrdering.byteArrToInt(response, start, end);
				if (success == 1)
				{
					System.out.println("NUM_ACTIVE_CONN get response SUCCESS ");
					start = 0x08;
					end = 0x0B;
					int connCount = m_byteOrdering.byteArrToInt(response, start, end);
					System.out.println("********************* NUMBER OF ACTIVE CONNECTIONS********************* " + connCount);
					s_pepInterfaceManager.updateActiveConnections(connCount);
				}
				else
				{
					m_LogController.addLogMsg("event", "info", "TCP PEP failed to respond for NUM_ACTIVE_CONN Get request");
					m_LogController.addLogMsg("network", "info", "TCP PEP failed to respond for NUM_ACTIVE_CONN Get request");
					System.out.println("NUM_ACTIVE_CONN get response FAILED ");
				}
			}
			else if (response[3] == 0X6C)//TCPPEP_MAJOR_VERSION
			{
				start = 0x04;
				end = 0x07;
				success = m_byteOrdering.byteArrToInt(response, start, end);
				if (success == 1)
				{
					System.out.println("TCPPEP_MAJOR_VERSION get response SUCCESS ");
					start = 0x08;
					end = 0x0B;
					int version = m_byteOrdering.byteArrToInt(response, start, end);
					System.out.println("********************* MAJOR VERSION NUMBER********************* " + version);
					s_pepInterfaceManager.updateMajorVersion(version);
				}
				else
				{
					m_LogController.addLogMsg("event", "info", "TCP PEP failed to respond for TCPPEP_MAJOR_VERSION Get request");
					m_LogController.addLogMsg("network", "info", "TCP PEP failed to respond for TCPPEP_MAJOR_VERSION Get request");
					System.out.println("TCPPEP_MAJOR_VERSION get response FAILED ");
				}
			}
			else if (response[3] == 0X6D)//TCPPEP_MINOR_VERSION
			{
				start = 0x04;
				end = 0x07;
				success = m_byteOrdering.byteArrToInt(response, start, end);
				if (success == 1)
				{
					System.out.println("TCPPEP_MINOR_VERSION get response SUCCESS ");
					start = 0x08;
					end = 0x0B;
					int version = m_byteOrdering.byteArrToInt(response, start, end);
					System.out.println("********************* MINOR VERSION NUMBER********************* " + version);
					s_pepInterfaceManager.updateMinorVersion(version);
				}
				else
				{
					m_LogController.addLogMsg("event", "info", "TCP PEP failed to respond for TCPPEP_MINOR_VERSION Get request");
					m_LogController.addLogMsg("network", "info", "TCP PEP failed to respond for TCPPEP_MINOR_VERSION Get request");
					System.out.println("TCPPEP_MINOR_VERSION get response FAILED ");
				}
			}
		}
		else if (msgType == 1) // SET RESPONSE
		{
			// The spoofing branch forwards the status whatever its value, so a failure code above
			// 1 also reaches updateSpoofing, while the 0x6B branch forwards only a status of 1.
			System.out.println("SSSSSSSSSSSSSSSSSSSSSSS***SET RESPONSE***SSSSSSSSSSSSSSSSSSSSSSSSSSSSSS " + response[3]);
			if (response[3] == 0X00)// TCPPEP_SPOOFING
			{
				// 4th byte is attribute ID, next 4 bytes is success status
				start = 0x04;
				end = 0x07;
				success = m_byteOrdering.byteArrToInt(response, start, end);
				System.out.println("****************SPOOFING STATE: 1->SUCCESS MORE THAN 1 FAILURE*********************" + success);
				s_pepInterfaceManager.updateSpoofing(success);
			}
			else if (response[3] == 0X6B)// CONFIG_QoS_TCP_CONN
			{
				// 4th byte is attribute ID, 5-8 bytes is negotiated memory setting status
				start = 0x04;
				end = 0x07;
				int negotiatedMemorySettingSuccess = m_byteOrdering.byteArrToInt(response, start, end);
				System.out.println("****************NEGOTIATED MEMORY SETTING STATUS: 1->SUCCESS MORE THAN 1 FAILURE*********************" + negotiatedMemorySettingSuccess);
				// A status other than 1 is neither forwarded nor logged, so a QoS failure leaves
				// PEPInterfaceManager unchanged.
				if (negotiatedMemorySettingSuccess == 1)
				{
					s_pepInterfaceManager.updateConfigureQoS(negotiatedMemorySettingSuccess);
				}
			}
		}
	}
}
