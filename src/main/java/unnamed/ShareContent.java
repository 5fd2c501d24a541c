/*
 * Static share settings, read when the share screen fills its text and check box and when it
 * uploads.
 */
package unnamed;

public class ShareContent {
	public static String picturePath = "";
	public static String shareTitle = "";
	public static String shareBody = "";
	public static boolean shareEnabled = true;
}
