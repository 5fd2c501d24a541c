/*
 * Static, reassignable asset locations: folder prefixes for animations, weapons, icons, UI,
 * effects and music, map and tileset directory names, a remote data file name, and a version byte.
 */
package unnamed;

public class ResourcePaths
{

    public ResourcePaths()
    {
    }

    public static String imagePathAnim = "sword/ani/imgs/";
    public static String weaponPath = "sword/weapon/";
    public static String iconPath = "sword/images/icon/";
    public static String uiPath = "sword/images/ui/";
    public static String effectPath = "sword/images/spe/";
    public static String animPath = "sword/ani/";
    public static String mapDir = "map";
    public static String minimapPath = "minimaps/";
    public static String tilesetDir = "tilesets";
    public static String remoteDataFile = "remote.bin";
    public static String musicPath = "music/";
    public static byte version = 2;

}
