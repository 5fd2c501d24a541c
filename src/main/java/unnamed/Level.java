package unnamed;

/**
 * Where a dialogue page (OptionMenu type 1) starts its lines when it is opened; 0 is the first
 * line.
 */
public class Level {

    public static int startIndex;
}
