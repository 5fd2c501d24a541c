/*
 * Holds one shared array of nine item ids as short values.
 */
package unnamed;

public interface ItemIds {
	public static short[] itemIds = {3030, 3038,6003,3044,6004,6001,630,3504,9009};
}
