/*
 * Finds and caches the platform-specific NativeResourceFactory. getNativeResourceFactory
 * lowercases and trims os.name, has getOSTag map it to a tag through the osconfig resource bundle,
 * and builds com.weldazo.nativeresource.<tag>NativeResourceFactory by reflection. The instance is
 * kept in a static field. If creating it fails, the field stays null and the next call tries
 * again.
 */
package com.weldazo.nativeresource;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class Check the currently active operating System and Return the 
 * corresponding factory to access the native resources.
 */
public class NativeResourceManager {
	private static NativeResourceFactory  m_NativeResourceFactory = null;
	public static NativeResourceFactory getNativeResourceFactory(){
		if (m_NativeResourceFactory==null){
		
			String strOSName = System.getProperty("os.name");
			strOSName=strOSName.toLowerCase().trim();

			System.out.println(" OS Name = "+strOSName);
			 
			String strOSTag=getOSTag(strOSName);
			
			try {
				// With the default tag "Win" this names
				// com.weldazo.nativeresource.WinNativeResourceFactory.
				String m_strClassName ="com.weldazo.nativeresource."+strOSTag+"NativeResourceFactory";
			
				m_NativeResourceFactory = (NativeResourceFactory)Class.forName(m_strClassName).newInstance();			
				
			} catch (Exception ex) {			
				ex.printStackTrace();
			}
		}
		return m_NativeResourceFactory;
	}

	/**
	 * Falls back to "Win" when the bundle is missing or no value matches.
	 */
	private static String getOSTag(String strOSName) {
		String strOSTag="Win";
		String strOSConfig="com/weldazo/nativeresource/osconfig";
		try{
			
			ResourceBundle resourceBundle = ResourceBundle.getBundle(strOSConfig);			
			for (Enumeration enumeration = resourceBundle.getKeys(); enumeration.hasMoreElements();){
				
				String key=(String)enumeration.nextElement();
				String value=resourceBundle.getString(key);
			
				// The value must contain the whole lowercased OS name. If several keys match, the
				// last one enumerated wins, and bundle key order is not defined.
				if (value.indexOf(strOSName)!=-1){
					strOSTag=key;
				}
			}
			return strOSTag;	
		}
		catch (MissingResourceException mREx){
			mREx.printStackTrace();			
		}
		return strOSTag;
	}
	
	public static void main(String[] args) {
		NativeResourceManager.getNativeResourceFactory();
	}

}
