// Stand-in for the analytics SDK's log file settings that SdkLogger uses: it only keeps the name.
package com.a.b.log;

public class LogFile {
    static String fileName;

    public static void setFileName(String name) {
        fileName = name;
    }
}
