/*
 * Downloads the body at a URL and decodes it as UTF-8. fetchText opens a connection with a
 * 30-second connect timeout, reads byte by byte into a growing buffer and closes the stream. An
 * IOException is rethrown unchanged through sneakyThrow, so callers get it without a throws
 * clause.
 */
package com.galvodex.mtgfinder.tools;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

public class NetworkText {
	public static double cachedRate = -1;
	public static double cachedPrice = -1;

	public static String fetchText(String address)
	{
	    URL url;
	    try 
	    {
	        url = new URL(address);
	        URLConnection ucon = url.openConnection();

	        ucon.setConnectTimeout(30000);
	        InputStream is = ucon.getInputStream();
	        BufferedInputStream bis = new BufferedInputStream(is);

	        ByteArrayBuffer baf = new ByteArrayBuffer(1000);
	        int current = 0;
	        while((current = bis.read()) != -1){
	             baf.append((byte)current);
	        }            
	        bis.close();

	        /* Convert the Bytes read to a String. */
	        return EncodingUtils.getString(baf.toByteArray(), "UTF-8");
	    }
	    catch (IOException e) {
	        // pass the I/O error on to the caller unchanged
	        throw sneakyThrow(e);
	    }
	}  

	/**
	 * The cast to T is erased, so the checked exception is thrown as is; the declared
	 * RuntimeException return only lets callers write throw.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
	    throw (T) thrown;
	}

}
