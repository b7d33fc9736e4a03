/*
 * Empty abstract base for the shown platform factories; it adds nothing to NativeResourceFactory.
 */
package com.weldazo.nativeresource;

public abstract class CommonNativeResourceFactory implements NativeResourceFactory
{
}
