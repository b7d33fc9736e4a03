package com.weldazo.pep.service;

/**
 * Writes numbers into and reads them from the TCP PEP's frames, big-endian, over the bytes start to end inclusive.
 */
public class ByteOrdering
{
	/**
	 * The short is sign-extended, so -1 written over bytes 0..3 fills them all with 0xFF.
	 */
	public void shortToByteArr(short value, byte[] buffer, byte start, byte end)
	{
		longToByteArr(value, buffer, start, end);
	}

	public void intToByteArr(int value, byte[] buffer, byte start, byte end)
	{
		longToByteArr(value, buffer, start, end);
	}

	/**
	 * Bytes are taken as unsigned and shifted in left to right. For example, {0x01, 0x02} gives
	 * 258. With more than four bytes, the earliest ones shift out.
	 */
	public int byteArrToInt(byte[] buffer, byte start, byte end)
	{
		int value = 0;
		for (int i = start; i <= end; i++)
		{
			value = (value << 8) | (buffer[i] & 0xFF);
		}
		return value;
	}

	/**
	 * Writes the low byte at end and moves back to start. Bits beyond the range are dropped, and
	 * bytes outside the range are untouched. For example, 258 over bytes 0..1 gives {0x01, 0x02}.
	 */
	private void longToByteArr(long value, byte[] buffer, byte start, byte end)
	{
		for (int i = end; i >= start; i--)
		{
			buffer[i] = (byte) value;
			value = value >> 8;
		}
	}
}
