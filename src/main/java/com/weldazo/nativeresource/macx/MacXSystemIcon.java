/*
 * Both tray updates have empty bodies, so calls change nothing on this platform.
 */
package com.weldazo.nativeresource.macx;

import com.weldazo.nativeresource.SystemIcon;

public class MacXSystemIcon implements SystemIcon {
	public void updateSystemTrayLabel(String strLabel) {
	}

	public void updateSystemTrayIcon(int iconIndex) {
	}
}
