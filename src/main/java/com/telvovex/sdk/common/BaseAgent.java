package com.telvovex.sdk.common;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.telvovex.sdk.core.SdkFacade;
import com.nox.client.entity.KSAppEntity;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Base agent. Provides common fields and helper methods.
 */
public class BaseAgent {

	/**
	 * Provides core services for agents.
	 */
	public SdkFacade core;

	/**
	 * Android {@code Context} object.
	 */
	protected Context context;
	/**
	 * Starts as core.getStatus(); PaymentAgent.recharge overwrites it with 1601.
	 */
	public int state;
	public Handler handler;

	/**
	 * Constructs a new {@code BaseAgent}.
	 * 
	 * @param core
	 *            core services.
	 * @param context
	 *            android {@code Context} object.
	 * @param config
	 *            app entity.
	 */
	public BaseAgent(final SdkFacade core, final Context context,
			final KSAppEntity config) {
		super();
		this.core = core;
		this.context = context;
		// The result of this call is not stored, so this.context stays the caller's context. Code
		// that needs the application context calls getApplicationContext() itself.
		if (!(context instanceof Application)) {
			this.context.getApplicationContext();
		}
		state = core.getStatus();
		handler = core.getHandler();
	}

	/**
	 * Read an embedded string. See also {@link #readJarMarkerValue(File)}.
	 * 
	 * @param file
	 *            to read from
	 * @return string the string that was read
	 * @throws Exception
	 */
	public static String readEmbeddedString(File file) throws Exception {
		return readJarMarkerValue(file);
	}

	/**
	 * Decodes hexadecimal digit pairs (low nibble first) into a string.
	 * 
	 * @param aHexValue
	 *            hexadecimal representation.
	 * @return decoded string.
	 */
	private static String decodeHex(String aHexValue) {

		// Expects even length and lowercase hex. In each pair the first digit is the low nibble
		// and the second the high one, so "1a" gives 0x01 + (0xa << 4) = 0xA1. An odd length
		// throws ArrayIndexOutOfBoundsException at i + 1.
		byte[] decoded = new byte[aHexValue.length() / 2];

		byte[] hexDigits = aHexValue.getBytes();
		for (int i = 0; i < hexDigits.length; i += 2) {

			// Characters outside 0-9 and a-f, including uppercase, keep their raw byte value and
			// corrupt the result instead of failing.
			if (hexDigits[i] >= (byte) '0' && hexDigits[i] <= (byte) '9') {
				hexDigits[i] = (byte) (hexDigits[i] - (byte) '0');
			} else if (hexDigits[i] >= (byte) 'a' && hexDigits[i] <= (byte) 'f') {
				hexDigits[i] = (byte) (hexDigits[i] - (byte) 'a' + 10);
			}

			if (hexDigits[i + 1] >= (byte) '0' && hexDigits[i + 1] <= (byte) '9') {
				hexDigits[i + 1] = (byte) (hexDigits[i + 1] - (byte) '0');
			} else if (hexDigits[i + 1] >= (byte) 'a'
					&& hexDigits[i + 1] <= (byte) 'f') {
				hexDigits[i + 1] = (byte) (hexDigits[i + 1] - (byte) 'a' + 10);
			}

			// Both nibbles are at most 15, so the sum fits in 0..255 before the byte cast.
			decoded[i / 2] = (byte) (hexDigits[i] + (hexDigits[i + 1] << 4));

		}

		// Converts the bytes with the platform default charset.
		return new String(decoded);
	}

	/**
	 * Reads an embedded string hidden in a jar file: the name of the last
	 * entry starting with {@code META-INF/ia1} holds it hex-encoded after
	 * that prefix.
	 *
	 * @param file to read from
	 * @return value, or an empty string if there is no such entry
	 * @throws Exception if the file cannot be read
	 */
	private static String readJarMarkerValue(File file) throws Exception {
		JarFile jar = null;
		String res = "";
		try{
			// A missing or unreadable file fails here before opening. IOExceptions are rewrapped
			// as plain Exception.
			if(!file.exists() 
					|| !file.canRead()){
				throw new Exception("Cannot read file or not exists");
			}
	
			jar = new JarFile(file); 
			Enumeration<JarEntry> en = jar.entries();
			while(en.hasMoreElements()){
		        JarEntry zipEntry = en.nextElement();
		        String name = zipEntry.getName();
		        // Each match overwrites res, so with several matching entries the last in
		        // enumeration order wins. 12 is the length of "META-INF/ia1".
		        if(name.startsWith("META-INF/ia1")){
		        	res = decodeHex(name.substring(12));
		        }
			}
		}catch(IOException e){
			throw new Exception(e);
		}finally{
			if(null != jar){
				// Close failures are ignored, so they never mask the result or an earlier
				// exception.
				try{
					jar.close();
				}catch(IOException e){}
			}
		}

		return res;
	}

}
