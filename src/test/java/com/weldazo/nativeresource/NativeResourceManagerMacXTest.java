/*
 * Setting os.name to "Mac OS X" before the call must make getNativeResourceFactory return a
 * MacXNativeResourceFactory.
 */
package com.weldazo.nativeresource;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NativeResourceManagerMacXTest
{
	@Test
	public void picksFactoryByOSName()
	{
		System.setProperty("os.name", "Mac OS X");
		assertEquals(MacXNativeResourceFactory.class, NativeResourceManager.getNativeResourceFactory().getClass());
	}
}
