package com.weldazo.nativeresource;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.Properties;

/**
 * This is a Singleton class to enable access to Native Resource Factory of the
 * local operating system. The getNativeResourceFactory method of the class
 * returns an instance of the NativeResourceFactory class specific to the
 * operating system.
 * 
 * @see com.weldazo.nativeresource.NativeResourceFactory
 * @see com.weldazo.nativeresource.CommonNativeResourceFactory
 * 
 */
public class NativeResourceManager{
    /**
     * Factory for the local operating system, created on first use. Its class
     * name is the OS tag followed by "NativeResourceFactory", for example
     * WinNativeResourceFactory or LinuxNativeResourceFactory.
     */
    private static NativeResourceFactory m_NativeResourceFactory = null;

    /**
     * The getNativeResourceFactory method of the class returns an instance of
     * the NativeResourceFactory class specific to the OS. The OS tag is looked
     * up in the properties file and the instance is loaded from the class
     * named "&lt;tag&gt;NativeResourceFactory" in this package.
     * 
     * @return NativeResourceFactory instance specific to the operating system,
     *         or null if it could not be created.
     */
    public static NativeResourceFactory getNativeResourceFactory(){
        // Created on the first call and reused after that. If creation fails, the field stays
        // null, so the next call tries again.
        if (m_NativeResourceFactory == null){
            // getOSTag does a case-sensitive substring match on this lowercased name, so the
            // property values must contain the name in lower case.
            String strOSName = System.getProperty("os.name").toLowerCase().trim();
            String strOSTag = getOSTag(strOSName);
            try{
                String m_strClassName = "com.weldazo.nativeresource." +strOSTag+ "NativeResourceFactory";
                // The class must implement NativeResourceFactory and have a public no-argument
                // constructor. Otherwise the exception is caught and null is returned.
                m_NativeResourceFactory = (NativeResourceFactory)Class.forName(
                                                     m_strClassName).newInstance();
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
        }
        return m_NativeResourceFactory;
    }
    
    /**
     * This method handles the naming convention about the factory class by
     * checking the "osconfig.properties" file available in the
     * "com.weldazo.nativeresource" package.
     * 
     * @return tag associated to a particular factory depending on the
     *         properties file entry.
     */
    private static String getOSTag(String strOSName){
        //default factory...mac
        String strOSTag = "MacX";
        String strOSConfig = "com/weldazo/nativeresource/osconfig.properties";
        try
        {
            Properties properties = new Properties();
            // If the file is missing, the stream is null and load throws. That exception is caught
            // below and the default tag is kept.
            try (InputStream stream = ClassLoader.getSystemClassLoader().getResourceAsStream (strOSConfig)){
                properties.load(stream);
            }
            
            for(Enumeration enumeration = properties.keys(); enumeration.hasMoreElements();){
                String key = (String)enumeration.nextElement();
                String value = (String)properties.get(key);
                // A value matches when it contains the whole OS name, for example "windows 10". If
                // several keys match, the last one enumerated wins, and the Properties key order
                // is not defined.
                if (value.indexOf(strOSName) != -1)
                    strOSTag = key;
            }
        }
        catch(MissingResourceException mREx){
            mREx.printStackTrace();
        }
        catch(Exception e){
            e.printStackTrace();
        }
        
        return strOSTag;                                      
    }
   
   public static void main(String[] args) {
       getNativeResourceFactory();      
   }
}
