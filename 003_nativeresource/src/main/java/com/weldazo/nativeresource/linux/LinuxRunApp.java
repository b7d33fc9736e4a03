package com.weldazo.nativeresource.linux;

import com.weldazo.nativeresource.RunApp;

public class LinuxRunApp implements RunApp{

    public Process execute(String strApp){
        Process process=null;
       try{
            Runtime runtimeObj = Runtime.getRuntime();
            process=runtimeObj.exec(new String[]{strApp});
        }
        catch(Exception ioe){
            ioe.printStackTrace();
        }
        return process;
    }
    public static void main(String argv[]){
        LinuxRunApp winRunApp = new LinuxRunApp();
        winRunApp.execute(argv[0]);
    }
}
