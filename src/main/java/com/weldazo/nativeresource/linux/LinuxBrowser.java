/*
 * Opens a URL in an external browser program, which is started without waiting for it.
 */
package com.weldazo.nativeresource.linux;

import com.weldazo.exception.NomailerFoundException;
import com.weldazo.nativeresource.MMIBrowser;

public class LinuxBrowser implements MMIBrowser {
    public void openBrowser(String url) throws NomailerFoundException {
        try {
            if(url.indexOf("http") == -1) {
                url = "http://"+ url;
            }
            Runtime r=Runtime.getRuntime();
            String[] arg={"kfmclient","openURL",url};  // this line is used to open desired web-page in the KDE browser
            r.exec(arg);
        }
        catch(Exception e) {
            throw new NomailerFoundException();  
        }      
     }
     public static void main(String argv[]){
     }  
}
