/*
 * Setting os.name to "Windows 10" before the call must make getNativeResourceFactory return a
 * WinNativeResourceFactory.
 */
package com.weldazo.nativeresource;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NativeResourceManagerWinTest
{
	@Test
	public void picksFactoryByOSName()
	{
		System.setProperty("os.name", "Windows 10");
		assertEquals(WinNativeResourceFactory.class, NativeResourceManager.getNativeResourceFactory().getClass());
	}
}
