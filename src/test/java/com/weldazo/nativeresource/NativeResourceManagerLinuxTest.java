/*
 * With os.name unchanged, getNativeResourceFactory must give a LinuxNativeResourceFactory, so this
 * passes only on Linux.
 */
package com.weldazo.nativeresource;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NativeResourceManagerLinuxTest
{
	@Test
	public void picksFactoryByOSName()
	{
		assertEquals(LinuxNativeResourceFactory.class, NativeResourceManager.getNativeResourceFactory().getClass());
	}
}
