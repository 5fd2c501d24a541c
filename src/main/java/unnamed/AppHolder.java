/*
 * Holds one shared Navigator; getInstance ignores its argument and returns the last value set, or
 * null before any.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public class AppHolder {

	private static Navigator instance;

	public static Navigator getInstance(MIDlet midlet){
		return instance;
	}
	
	public static void setInstance(Navigator holder){
		instance = holder;
	}

}
