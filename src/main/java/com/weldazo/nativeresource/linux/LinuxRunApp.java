/*
 * Starts a program as a child process and returns its Process without waiting for it.
 */
package com.weldazo.nativeresource.linux;

import com.weldazo.nativeresource.RunApp;

import java.io.IOException;

public class LinuxRunApp implements RunApp{

    public Process execute(String strApp) throws IOException{
        Process process=null;
       try{
            Runtime runtimeObj = Runtime.getRuntime();
            // The whole string is one program name and is not split at spaces.
            process=runtimeObj.exec(new String[]{strApp});
        }
        catch(Exception ioe){
            ioe.printStackTrace();
            throw ioe;
        }
        return process;
    }
    public static void main(String argv[]) throws IOException{
        LinuxRunApp linuxRunApp = new LinuxRunApp();
        // Throws ArrayIndexOutOfBoundsException when started with no argument.
        linuxRunApp.execute(argv[0]);
    }
}
