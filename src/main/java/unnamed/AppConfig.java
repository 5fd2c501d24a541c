/*
 * Static settings shared across the app, which other code reads and writes directly; the setters
 * only assign, and reportStat sends a fixed "S:14306" request through GameMain.netClient.
 */
package unnamed;

public class AppConfig {
	public static int	mode = 3;
	public static String	maskChar = "*";
	public static String pendingMessage = null;
	public static int sceneId = 0;
    public static int stageId = 0;
    public static int tabIndex = 0;
    
    public static void reportStat() {
            GameMain.netClient.handleRequest(GameMain.netClient, "S:14306");
    }	
    
    public static void setSceneId(int sceneId) {
    	
    	AppConfig.sceneId = sceneId;
    }
	
    public static void setStageId(int stageId) {
    	
    	AppConfig.stageId = stageId;
    }
    
    public static void setTabIndex(int tabIndex) {
    	
    	AppConfig.tabIndex = tabIndex;
    }
}
