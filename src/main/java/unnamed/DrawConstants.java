/*
 * Gives implementing classes one shared default TextFont, created once when the interface
 * initializes.
 */
package unnamed;

public interface DrawConstants
{
	public static final TextFont defaultMetrics = TextFont.create(32, 0, 18);
}
