package unnamed;

import android.graphics.BitmapFactory;
import android.view.KeyEvent;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import core.game.GameApp;

/**
 * The game's engine: a GameView that runs its own loop thread at about 12 frames a second and
 * paints each frame through drawFrame. It holds the game state and the screen each state draws,
 * turns keys and touches into the game's key bits, caches images and animations by id, shows
 * popups, dialogs, toasts and Android forms, plays the music, and owns the painter, the special
 * screens, the menus, the chat panel, the form controller and the network client.
 */
public class GameMain extends GameView implements Runnable {

    /** Key bits of the J2ME keypad, as the game's handlers test them. */
    private static final int KEY_NUM0 = 2;
    private static final int KEY_STAR = 2048;
    private static final int KEY_POUND = 4096;
    private static final int KEY_UP = 8192;
    private static final int KEY_DOWN = 16384;
    private static final int KEY_LEFT = 32768;
    private static final int KEY_RIGHT = 65536;
    private static final int KEY_FIRE = 131072;
    private static final int KEY_LEFT_SOFT = 262144;
    private static final int KEY_RIGHT_SOFT = 524288;

    /** The pointer position while no finger is down: outside every widget and the d-pad. */
    private static final int NO_POINTER = -1000;

    // ---- loop, timing, lifecycle ----
    public static int tickMillis = 83;
    public static GameApp gameApp;
    public static GameMain instance;
    public static boolean backgrounded;
    public static boolean confirmPending;
    public static boolean soundEnabled;
    public static MusicPlayer musicPlayer = new MusicPlayer();
    public static int frameCounter;
    public static int repaintTimer;
    public static int messageTimer;
    public int drawState;
    private Thread loopThread;
    private int pendingState = -1;
    private String playingMusic;

    // ---- geometry and text ----
    public static Graphics graphics;
    public static int canvasWidth;
    public static int canvasHeight;
    public static int viewWidth;
    public static int viewHeight;
    public static short displayWidth;
    public static short displayHeight;
    public static int fontCharWidth = 32;
    public static int fontLineHeight = 20;
    public static int fontSize = 18;
    public static TextFont font = TextFont.create(32, 0, 18);
    public static boolean compactHud;
    private static final StringBuffer stringBuffer = new StringBuffer();
    private static int anchorY = 22;
    private static boolean touchScreen = true;

    // ---- input ----
    public static int pendingAction;
    public static int pointerX = NO_POINTER;
    public static int pointerY = NO_POINTER;
    public static int touchX;
    public static int touchY;
    public static byte pressedRow;
    public static byte pressedCol;
    private static boolean pointerHeld;
    private static boolean tapQueued;
    private static boolean tapActive;
    private static int tapX;
    private static int tapY;
    private static boolean touchQueued;
    private static boolean tapTaken;
    private int heldKey;
    private final Vector keyQueue = new Vector();

    // ---- state machine ----
    public static int gameState = -1;
    public static int previousState;
    private int inputReturnState = 4;

    // ---- mode flags ----
    public static boolean buyGoldInput;
    public static boolean chatMode;
    public static boolean confirmFlag;
    public static boolean dialogActive;
    public static boolean dialogOpen;
    public static boolean drawEnabled;
    public static boolean dropMode;
    public static boolean exitFlag;
    public static boolean flagJ;
    public static boolean inputMode;
    public static boolean inTrade;
    public static boolean isMenu;
    public static boolean keyLock;
    public static boolean keyLock2;
    public static boolean listMode;
    public static boolean lockFlag;
    public static boolean loginRequested;
    public static boolean menuShown;
    public static boolean moveMode;
    public static boolean pauseFlag;
    public static boolean pickMode;
    public static boolean repeatFlag;
    public static boolean screenReady;
    public static boolean scrollLocked;
    public static boolean selectActive;
    public static boolean subScreenOpen;
    public static boolean trading;
    private static boolean busy;

    // ---- network and login ----
    public static ServerMessageHandler netClient;
    /** The game server as host~port: the system property game.server, on this machine unless set. */
    public static String serverAddr = System.getProperty("game.server", "127.0.0.1~8967");
    public static String[] serverNames;
    public static int channelId;
    public static String subChannelId = "0";
    public static String versionCode = "7.01";
    public static String deviceInfo = android.os.Build.MODEL;
    public static byte deviceType = 1;
    public static byte[] dataBytes;
    public static long roleId;
    public static int screenHeight;
    public static int mapId;
    public static boolean quickStart;
    public static boolean loggedIn;
    public static boolean loadingFlag;
    public static boolean waitingReply;
    public static boolean subDialogOpen;
    public static int lastPacketType;
    public static int packetCount;
    public static Vector pendingArgs = new Vector();
    public static Vector stringStack = new Vector();
    public static Object itemDetail;
    public static LinkHandler linkHandler = new LinkHandler();
    public static int pendingNumber;
    public static int pageIndex;
    public static String lookupName = "";

    // ---- world ----
    public static Character player;
    public static Terrain mapData;
    public static SkillSlot[] npcs;
    public static Hashtable traders = new Hashtable();
    public static Image minimapImage;
    private int loadedMap = -1;

    // ---- images and animations ----
    public static Image bannerImage;
    public static String ptrText;
    public static Hashtable sceneImages = new Hashtable();
    private static final Hashtable uiImages = new Hashtable();
    private static final Hashtable iconFrames = new Hashtable();
    private static final Hashtable animations = new Hashtable();

    // ---- popup menu ----
    public static String menuTitle;
    public String[] menuOptions;
    public int menuIndex;
    private int menuSerial;

    // ---- windows that other screens reset ----
    public static int windowAIndex;
    public static int windowB;

    // ---- collaborators ----
    public BaseScreen painter;
    public SpecialScreens specialScreens;
    public MenuController menuController;
    public ChatPanel chatPanel;
    public Command controller;
    public MenuModel menuModel;
    public OptionMenu optionMenu;
    public SkillWindow skillWindow = new SkillWindow();
    public SocialPanel socialPanel = new SocialPanel();
    public PageCursor cursorInfo = new PageCursor();
    public Profile profile = new Profile();
    public Selection selection = new Selection();
    public Object windowC;
    public BaseWidget rechargeInfo;
    public String[] rechargeOptions;

    // ---- dialogs, toasts, amount picker ----
    public String[] dialogLines;
    public int dialogType;
    /** The help page's text (state 5), as its last frame wrapped it. */
    String[] helpLines;
    public String[] messageLines;
    public boolean boxedMessage;
    public String[] optionLabels;
    public String[] optionLabels2;
    public int reviveTimer;
    public String pendingName;
    public int enteredAmount;
    /** Set once a digit is typed into the amount picker: the first digit replaces the 1 it opens on. */
    private boolean amountTyped;
    public int maxAmount;
    private String tooltipText;
    private int tooltipX;
    private int tooltipY;

    // ---- per-screen data ----
    public String statusText = "";
    public String infoTitle = "";
    public String detailText = "";
    public String charName = "";
    public String roleName = "";
    public String ownerName = "";
    public String partnerName = "";
    public String tradeCmd = "";
    public String tradeSubCmd = "";
    public String tradeName = "";
    public String tradeTarget = "";
    public String quality = "";
    public byte[] appearance = new byte[5];
    public byte[] previewAppearance = new byte[5];
    public short[] previewAnimState = new short[3];
    public int previewTitleId;
    public int titleIndex;
    public boolean hasStone;
    public int cooldown;
    public byte colCursor;
    public byte colOffset;
    public short cursorX;
    public byte cursorY;
    public short cursorPosPrev;
    public int subCursor;
    public int selectedIndex;
    public int currentIndex;
    public int detailPage = 1;
    public int drawnCount;
    public int effectValue;
    public int gemCount;
    public int goldAmount;
    public int secondCoins;
    public int thirdCoins;
    public int fourthCoins;
    public int ownerGold;
    public int ownerLevel;
    public int gridRow;
    public int gridCol;
    public byte useMode;
    public int itemId;
    public int lastRequestId;
    public int materialCount;
    public int maxBonus;
    public int maxBonusAlt;
    public int minBonus;
    public int minBonusAlt;
    public int menuCountCap;
    public int menuCursor;
    public int menuKind;
    /** The shop page's button its menu picked, for the page to press; -1 none. */
    private int shopChoice = -1;
    public int menuState;
    public int popupMode;
    public int prizeCategory;
    public byte prizeIndex;
    public int prizePool;
    public int silverCost;
    public int stoneCost;
    public int successRate;
    public int totalItems = 24;
    public int tradeLock;
    public int slotTotal;
    public int allyTagCount;
    public String[] allyTags = new String[8];
    public BagItem[] items = new BagItem[0];
    public Vector itemList = new Vector();
    public short[] itemCounts = new short[12];
    public String[] itemNames = new String[12];
    public String[] itemDescs = new String[12];
    public byte[] itemFlags = new byte[12];
    public short[] itemIcons = new short[12];
    public short[] itemIconAlphas = new short[12];
    public int[] itemKinds = new int[12];
    public short[] itemLevels = new short[12];
    public int[] itemValues = new int[12];
    public int[] counters = new int[4];
    public short[] pointCounts = new short[7];
    public String[] removeTexts = new String[12];
    public String[] tradeSlots = {"", "", "", "", "", "", "", "", "", "", "", ""};
    public int[] tradeValues = new int[4];
    public int[] tradeItemIds = new int[6];
    public byte[] tradeItemCounts = new byte[6];
    public byte[] tradeTypes = new byte[6];
    public int[] unitPrices = new int[12];
    public short[] shortcutCounts = new short[16];
    /** The names and texts of the sixteen shortcut slots, as the server last sent them. */
    public String[] shortcutNames = new String[16];
    public String[] shortcutTexts = new String[16];
    public short[] slotCounts = new short[16];
    public byte[] slotTypes = new byte[16];
    public short[] slotIcons = new short[16];
    public short[] slotLevels = new short[16];
    public short[] slotPrices = new short[16];
    public short[] slotAmounts = new short[16];
    public byte[] slotFlags = new byte[16];
    public String[] slotNames = new String[16];
    public int[] slotValue = new int[16];
    public int[] slotMax = new int[16];
    public int[] slotLevel = new int[16];
    public int[] slotFlag = new int[16];
    public short[] skillIds = new short[16];
    public byte[] skillKinds = new byte[16];
    public byte[] skillGroups = new byte[16];
    public byte[] skillRanges = new byte[16];
    public byte[] skillTargetTypes = new byte[16];
    public short[] skillCooldowns = new short[16];
    public short[] skillCooldownMax = new short[16];
    public int[][] lotteryItems = new int[8][];

    /**
     * Builds the engine and its collaborators. The painter reads the screen size from AppContext,
     * and the network client reads instance, so both come after instance is set.
     */
    public GameMain(GameApp app) {
        instance = this;
        gameApp = app;
        canvasWidth = viewWidth = frameSource.getWidth();
        canvasHeight = viewHeight = screenHeight = frameSource.getHeight();
        displayWidth = (short) AppContext.getScreenWidth();
        displayHeight = (short) AppContext.getScreenHeight();
        touchScreen = AppContext.getActivity().getResources().getConfiguration().touchscreen
                != android.content.res.Configuration.TOUCHSCREEN_NOTOUCH;
        Settings.load();
        // the role last played, which a login tells the server and keeps as the last role
        roleName = Settings.lastRoleName;
        painter = new BaseScreen();
        specialScreens = new SpecialScreens(this);
        painter.playerData = specialScreens;
        menuController = new MenuController(this);
        chatPanel = new ChatPanel(this);
        controller = new Command(this);
        menuModel = new MenuModel();
        player = new Character((byte) 0);
        netClient = new ServerMessageHandler(serverAddr, 0, 0);
        netClient.level = (byte) netClient.levelFor(Settings.values[4]);
    }

    /**
     * Shows the engine, enters the splash screen and starts the loop thread.
     */
    public void startGame() {
        AppHolder.getInstance(gameApp).setCurrent(this);
        changeState(0);
        netClient.sendClientInfo();
        loopThread = new Thread(this, "game");
        loopThread.start();
    }

    /**
     * The game loop: one frame every tickMillis while the app is in the foreground. A newer
     * engine replaces this one as instance, and this loop then ends.
     */
    public void run() {
        while (instance == this) {
            long start = System.currentTimeMillis();
            if (!backgrounded) {
                try {
                    tick();
                    refresh();
                    afterFrame();
                } catch (RuntimeException e) {
                    logMessage("frame: " + e);
                }
            }
            long rest = tickMillis - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(Math.max(rest, 1));
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Work before the frame is painted: a state switch asked for from another thread, the
     * frame's tap, queued keys, held keys, and the timers.
     */
    private void tick() {
        frameCounter++;
        synchronized (this) {
            if (pendingState >= 0) {
                int state = pendingState;
                pendingState = -1;
                changeState(state);
            }
        }
        tapActive = tapQueued;
        tapQueued = false;
        if (tapActive) {
            pointerX = tapX;
            pointerY = tapY;
        }
        while (true) {
            Integer key;
            synchronized (keyQueue) {
                if (keyQueue.isEmpty()) {
                    break;
                }
                key = (Integer) keyQueue.elementAt(0);
                keyQueue.removeElementAt(0);
            }
            dispatchKey(key.intValue());
        }
        // a held arrow walks on; a page over the world takes each press once
        if (heldKey >= KEY_UP && heldKey <= KEY_RIGHT && gameState == 4 && optionMenu == null && frameCounter % 2 == 0) {
            dispatchKey(heldKey);
        }
        if (touchQueued) {
            touchQueued = false;
            walkToTouch();
        }
        if (repaintTimer > 0) {
            repaintTimer--;
        }
        if (reviveTimer > 0 && dialogType == 10) {
            reviveTimer--;
        }
        for (int i = 0; i < skillCooldowns.length; i++) {
            if (skillCooldowns[i] > 0) {
                skillCooldowns[i]--;
            }
        }
        chatPanel.tick();
        if (DisplayState.active) {
            // the time-out runs once the progress is full, so a finished load is not started anew
            if (DisplayState.progress < 100) {
                DisplayState.progress++;
            } else if (--DisplayState.timeout <= 0 && !waitingReply) {
                DisplayState.switchScreen(DisplayState.mode);
            }
        }
        if (loginRequested && netClient.getToken().length() > 0) {
            loginRequested = false;
            // the title's quick start first sends the client info with the resume flag set,
            // which asks the server to enter the last role once the login is checked
            if (quickStart) {
                netClient.sendClientInfo();
            }
            netClient.sendAuth();
        }
        if (gameState == 4 && loadedMap != mapId) {
            Terrain map = new Terrain();
            loadedMap = mapId;
            mapData = map.load(mapId) ? map : null;
            player.refreshState();
        }
    }

    /**
     * After the frame: the key that touch widgets queued while painting goes to the current
     * state's handler, and the frame's tap is spent.
     */
    private void afterFrame() {
        int action = pendingAction;
        pendingAction = 0;
        if (action != 0) {
            dispatchKey(action);
        }
        tapActive = false;
        if (!pointerHeld) {
            pointerX = pointerY = NO_POINTER;
        }
    }

    @Override
    protected void paintFrame(Graphics g) {
        graphics = g;
        drawState = 1;
        int state = gameState;
        g.setClip(0, 0, canvasWidth, canvasHeight);
        g.setColor(state == 0 || state == 13 ? 0xFFFFFF : 0);
        g.fillRect(0, 0, canvasWidth, canvasHeight);
        if (isSpecialState(state)) {
            specialScreens.draw();
            drawOverlays();
            return;
        }
        switch (state) {
            case 4:
                drawWorld();
                break;
            case 24:
                drawWorld();
                menuController.openMenu();
                break;
            case 2:
                painter.drawSelectionList();
                break;
            case 3:
                painter.drawMenu(true);
                break;
            case 5:
                drawHelp();
                break;
            case 11:
                painter.drawNetSettings();
                break;
            case 12:
                painter.drawMenu(false);
                break;
            case 21:
                drawCharacterPage();
                break;
            case 22:
                painter.drawBagGrid();
                break;
            case 23:
                painter.drawChatLog();
                break;
            case 61:
                chatPanel.drawColorList();
                break;
            case 114:
                painter.drawChatScroll();
                break;
            case 36:
            case 37:
                painter.drawOptionsPanel();
                break;
            case 301:
                painter.drawTradePage();
                break;
            case 300:
                if (menuKind == 3) {
                    painter.drawWarehouse();
                } else {
                    painter.drawShopMenu();
                }
                break;
            case 310:
            case 313:
                painter.drawShortcutPanel();
                break;
            case 320:
                painter.drawIdleMenu();
                break;
            case 302:
                painter.drawLotteryPanel();
                break;
            case 303:
                painter.drawGachaPage();
                break;
            case 304:
                painter.drawAllocationPanel();
                break;
            case 311:
                painter.drawAppearancePreview();
                break;
            case 312:
                painter.drawIconPicker();
                break;
            case 305:
                painter.drawLevelPanel();
                break;
            case 306:
                painter.drawEquipmentUpgrade();
                break;
            case 307:
                painter.drawRefinePanel();
                break;
            case 308:
                painter.drawInlayPage();
                break;
            case 309:
                painter.drawEnhancePage();
                break;
            default:
                if (loggedIn) {
                    drawWorld();
                }
                break;
        }
        drawOverlays();
    }

    /**
     * The character window (state 21): the tab picked by cursorInfo.page.
     */
    private void drawCharacterPage() {
        switch (cursorInfo.page) {
            case 1:
                painter.drawInfoPage();
                break;
            case 2:
                painter.drawItemDetail();
                break;
            case 3:
                painter.drawAppearancePreview();
                break;
            default:
                painter.drawCharacterPanel();
                break;
        }
    }

    /**
     * State 4: the map, the people on it, the HUD and the chat overlays.
     */
    private void drawWorld() {
        if (mapData != null) {
            if (player != null) {
                mapData.scrollTo(player.posX, player.posY);
            }
            mapData.draw(graphics);
        }
        if (npcs != null && mapData != null) {
            for (int i = 0; i < npcs.length; i++) {
                SkillSlot npc = npcs[i];
                if (npc != null && npc.visible) {
                    int tx = npc.tileIndex % mapData.width;
                    int ty = npc.tileIndex / mapData.width;
                    npc.draw(tx * ScaleMetrics.tileSize - ScaleMetrics.cameraX + ScaleMetrics.tileSize / 2,
                            (ty + 1) * ScaleMetrics.tileSize - ScaleMetrics.cameraY);
                    // a tap on it confirms, as one on another player does: touchNpc takes it
                    if (gameState == 4 && overNpc(npc)) {
                        pendingAction = KEY_FIRE;
                    }
                }
            }
        }
        java.util.Enumeration others = traders.elements();
        while (others.hasMoreElements()) {
            ItemButton other = (ItemButton) others.nextElement();
            if (gameState == 4) {
                other.updateAction(true);
            }
            other.update();
        }
        if (player != null) {
            if (gameState == 4) {
                player.updateAction(true);
            }
            player.update();
        }
        painter.drawItemTooltip();
        painter.drawStatusPanel(0, 0);
        painter.drawFrameRow(graphics);
        if (mapData != null) {
            painter.drawMinimap(0, 0, Settings.options[4] != 1);
        }
        int y = chatPanel.drawPopup(5, canvasHeight - 60);
        chatPanel.layoutBubbles(y);
        chatPanel.drawCurrentLine();
        chatPanel.drawPendingMessage();
        int tagY = anchorY + 30;
        if (chatPanel.drawAlertIcon(tagY)) {
            tagY += fontLineHeight + 4;
        }
        if (chatPanel.drawNameTag(tagY)) {
            tagY += fontLineHeight + 4;
        }
        chatPanel.drawOverheadText(tagY);
        OptionMenu page = shownPage();
        if (page != null && gameState == 4) {
            page.dispatchAction();
        }
    }

    /**
     * Overlays drawn over any state while their mode is on: the popup menu, the modal dialog,
     * the option list, the amount picker, the tooltip, the toasts and the loading screen.
     */
    private void drawOverlays() {
        // the popup of a chat line's item links stays while chatMode is on: ChatPanel clears
        // pickMode right after opening it
        if ((pickMode || chatMode) && menuOptions != null) {
            if (isSpecialState(gameState)) {
                drawSpecialMenu();
            } else {
                painter.drawMenu();
            }
        }
        if (inputMode) {
            painter.drawConfirmDialog();
        }
        if (optionLabels != null && !inTrade) {
            painter.drawOptionList();
        } else if (dialogLines != null) {
            painter.drawHelpDialog();
        }
        if (tooltipText != null) {
            drawText(tooltipText, tooltipX, tooltipY, 0xFFFFFF, 0, 20, true);
            tooltipText = null;
        }
        if (messageTimer > 0 && messageLines != null) {
            painter.drawTimedMessage();
        }
        if (DisplayState.active) {
            painter.drawLoadingScreen();
        }
    }

    /**
     * The popup menu of the special screens: vertical columns in the middle of the screen. A tap
     * on a column picks it and confirms it.
     */
    private void drawSpecialMenu() {
        int width = menuOptions.length * fontCharWidth + 53;
        int height = fontLineHeight * 3 + 20;
        for (int i = 0; i < menuOptions.length; i++) {
            height = Math.max(height, menuOptions[i].length() * fontLineHeight + 20);
        }
        int x = (canvasWidth - width) / 2;
        int y = (canvasHeight - height) / 2;
        menuIndex = specialScreens.showOptionMenu(x, y, menuIndex, menuOptions, true);
        if (checkHitArea(x, y, width, height)) {
            pendingAction = KEY_FIRE;
        }
    }

    // ------------------------------------------------------------------ state machine

    /**
     * Switches to a state at once: the special screens hear of every change, and leave their
     * resources behind when the game enters the world. From another thread the switch waits
     * for the next frame.
     */
    public void changeState(int state) {
        if (loopThread != null && Thread.currentThread() != loopThread) {
            changeScreen(state);
            return;
        }
        int old = gameState;
        if (isSpecialState(old) && state == 4) {
            specialScreens.releaseResources();
        }
        if (state == 114 && !isChatInput(old)) {
            inputReturnState = old;
        }
        gameState = state;
        repaintTimer = 30;
        if (DisplayState.active && state != old) {
            DisplayState.switchScreen(DisplayState.mode);
        }
        switch (state) {
            case 4:
                windowAIndex = 0;
                windowB = 0;
                if (isSpecialState(old)) {
                    netClient.sendVersion();
                }
                break;
            case 22:
            case 23:
            case 61:
                chatPanel.resetSelection();
                break;
            case 24:
                menuController.resetMenu();
                break;
            case 2:
            case 3:
            case 5:
                cursorX = 0;
                break;
            case 11:
                titleIndex = Settings.values[0];
                break;
            case 12:
                cursorX = 1;
                break;
            case 114:
                controller.showMode((byte) 4);
                break;
            case 115:
                controller.showMode((byte) 3);
                break;
            case 8:
            case 9:
                // the role screens draw the models of sword/ani/r.k
                if (AnimationLoader.uiAnimations == null) {
                    new AnimationLoader().loadUiAnimations();
                }
                break;
            case 49:
                // the player's portrait marks its map on the world map
                player.markerImage = player.portrait;
                break;
            case 320:
                menuModel.initOptions();
                break;
        }
        specialScreens.onStateChange(state);
        // the first run (no settings saved yet) tests the connection once the title has reset
        // it: the title takes no keys until the test reports
        if (state == 1 && Settings.firstRun) {
            Settings.firstRun = false;
            netClient.sendInit();
        }
        updateMusic();
    }

    /**
     * Switches state from any thread: the switch is made at the start of the next frame.
     */
    public synchronized void changeScreen(int state) {
        pendingState = state;
    }

    private static boolean isSpecialState(int state) {
        switch (state) {
            case 0:
            case 1:
            case 8:
            case 9:
            case 13:
            case 30:
            case 49:
            case 60:
            case 62:
            case 63:
            case 112:
                return true;
            default:
                return false;
        }
    }

    /**
     * Leaves the current window or menu and goes back to the world.
     */
    public void exitTrade() {
        pickMode = false;
        chatMode = false;
        listMode = false;
        inputMode = false;
        dialogOpen = false;
        optionMenu = null;
        optionLabels = null;
        inTrade = false;
        changeState(4);
    }

    /**
     * Closes the server-built menu page that is open over the world.
     */
    public void closeMenu() {
        optionMenu = null;
        isMenu = false;
        busy = false;
        if (gameState != 4) {
            changeState(4);
        }
    }

    /**
     * Shows the page a server window is on over the world, in place of any shown before.
     */
    public void showPage(QuestManager window) {
        optionMenu = (OptionMenu) window.pages.elementAt(window.currentPage);
        isMenu = false;
        changeState(4);
    }

    /**
     * The page shown over the world: the one its window is on now, as "F:" commands and the tabs
     * switch it; null while none is open.
     */
    private OptionMenu shownPage() {
        OptionMenu page = optionMenu;
        if (page != null && page.host != null && page.host.currentPage < page.host.pages.size()) {
            page = (OptionMenu) page.host.pages.elementAt(page.host.currentPage);
            optionMenu = page;
        }
        return page;
    }

    /**
     * The shop's menu key (300): a popup offers what the page's buttons do (购买, 查看; the
     * warehouse's 取出 or 存放), and confirm presses the one picked on the next frame.
     */
    private void handleShopMenuKey(int key) {
        if (!pickMode) {
            showMenu(menuKind == 3 ? new String[] {painter.storeLabel} : new String[] {"购买", "查看"}, 0);
        } else if (key == KEY_FIRE || key == KEY_LEFT_SOFT) {
            shopChoice = menuIndex;
        }
    }

    /**
     * True once when the shop's menu picked the page's button (0 购买 or the warehouse's, 1 查看).
     */
    public boolean takeShopChoice(int button) {
        boolean taken = shopChoice == button;
        if (taken) {
            shopChoice = -1;
        }
        return taken;
    }

    /**
     * Buys amount of the goods in the chosen slot of the shop shown: the shop, the item and the
     * amount go to the server.
     */
    private void buy(int amount) {
        if (selectedIndex < itemCounts.length) {
            handleCommandString("S:16004&" + menuKind + "&" + itemCounts[selectedIndex] + "&" + amount, "");
        }
    }

    /**
     * Opens the trade panel (301) with the other player, the offers and locks cleared and the bag
     * to offer from; an empty name closes it.
     */
    public void openTrade(String partner, BagItem[] bag) {
        // a trade starts, and ends, with no offers left in the slots it shares
        for (int i = 0; i < 12; i++) {
            showOffer(i, null);
        }
        if (partner.length() == 0) {
            exitTrade();
            return;
        }
        partnerName = partner;
        tradeLock = 0;
        items = bag;
        totalItems = bag.length;
        for (int i = 0; i < tradeValues.length; i++) {
            tradeValues[i] = 0;
        }
        colCursor = 0;
        colOffset = 0;
        changeState(301);
    }

    /**
     * The other player's side of the trade: locked or not, its silver and the six slots offered.
     */
    public void setPartnerOffer(boolean locked, int silver, BagItem[] offer) {
        tradeLock = tradeLock % 10 + (locked ? 10 : 0);
        tradeValues[1] = silver;
        for (int i = 0; i < 6; i++) {
            showOffer(6 + i, offer[i].itemId != 0 ? offer[i] : null);
        }
    }

    /**
     * Trade slot i (0-5 this side, 6-11 the other) shows item, or nothing; this side's slots are
     * also what sendStatus offers.
     */
    private void showOffer(int slot, BagItem item) {
        slotCounts[slot] = item == null ? 0 : item.itemId;
        slotPrices[slot] = (short) (item == null ? 0 : item.count);
        slotTypes[slot] = item == null ? 0 : item.type;
        slotLevels[slot] = item == null ? 0 : item.iconId;
        tradeSlots[slot] = item == null ? "" : item.name;
        if (slot < 6) {
            tradeItemIds[slot] = slotCounts[slot];
            tradeItemCounts[slot] = (byte) slotPrices[slot];
        }
    }

    /**
     * Keys of the trade panel: the arrows pick a bag cell, confirm offers its stack while this
     * side is not locked, back leaves the trade.
     */
    private void handleTradeKey(int key) {
        if (key == KEY_RIGHT_SOFT) {
            netClient.sendSetting((byte) 0);
            exitTrade();
            return;
        }
        int index = pickIndex(key);
        if (index < 0 || index >= items.length || items[index] == null || items[index].itemId == 0 || tradeLock % 10 == 1) {
            return;
        }
        for (int i = 0; i < 6; i++) {
            if (tradeItemIds[i] == items[index].itemId) {
                return;
            }
        }
        for (int i = 0; i < 6; i++) {
            if (tradeItemIds[i] == 0) {
                showOffer(i, items[index]);
                return;
            }
        }
    }

    /**
     * A new mail: the compose form (Command mode 9) on empty subject, recipient and text.
     */
    public void writeMail() {
        tradeSlots[0] = "";
        tradeSlots[1] = "";
        tradeSlots[2] = "";
        optionLabels2 = null;
        subCursor = 0;
        openForm(Command.presetInput);
    }

    /**
     * Closes the panel state (shop, shortcut panel, auto-battle panel) back to the world.
     */
    public void closePanel() {
        popupMode = 0;
        listMode = false;
        menuState = 0;
        changeState(4);
    }

    /**
     * Opens panel id: the auto-battle panel (320), the shops (0, 1, 2), the warehouse (3) or the
     * shortcut panel (20).
     */
    public void openPanel(int id) {
        colCursor = 0;
        colOffset = 0;
        cursorX = 0;
        cursorPosPrev = 0;
        switch (id) {
            case 0:
                menuKind = 0;
                changeState(300);
                break;
            case 1:
                menuKind = 1;
                changeState(300);
                break;
            case 2:
                menuKind = 2;
                changeState(300);
                break;
            case 3:
                menuKind = 3;
                changeState(300);
                break;
            case 20:
                menuState = 0;
                showShortcuts();
                changeState(310);
                break;
            default:
                changeState(id);
                break;
        }
    }

    /**
     * Rebuilds the current panel's cursors after its data changed.
     */
    public void refreshPanel() {
        cursorX = 0;
        subCursor = 0;
        colCursor = 0;
        colOffset = 0;
        repaintTimer = 30;
    }

    /**
     * Asks the server for its list again.
     */
    public void refreshServerList() {
        waitingReply = true;
        netClient.sendClientInfo();
    }

    /**
     * Drops the login and the world, and connects again to the configured server. A dialog
     * stays: the answer to a recharge form's request can come before the title it switched to.
     */
    public void resetGame() {
        loggedIn = false;
        waitingReply = false;
        loadingFlag = false;
        pickMode = false;
        optionMenu = null;
        traders.clear();
        npcs = null;
        mapData = null;
        loadedMap = -1;
        minimapImage = null;
        player = new Character((byte) 0);
        chatPanel.clearAll();
        stringStack.removeAllElements();
        // The client keeps the host apart from the port, so the title's test of its url against
        // serverAddr always differs: a client already on the game server keeps its connection and
        // the answer it may be bringing (a recharge form's, sent just before the title shows).
        String host = netClient.url == null ? "" : netClient.url.replace("socket://", "");
        if (!serverAddr.equals(host + "~" + netClient.port)) {
            netClient.setUrl(serverAddr);
        }
    }

    // ------------------------------------------------------------------ input

    /**
     * Maps an Android key code to the game's key bit, or 0 for a key the game does not use.
     */
    private static int keyBit(int keyCode) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            return KEY_NUM0 << (keyCode - KeyEvent.KEYCODE_0);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_STAR:
                return KEY_STAR;
            case KeyEvent.KEYCODE_POUND:
                return KEY_POUND;
            case KeyEvent.KEYCODE_DPAD_UP:
                return KEY_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return KEY_DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return KEY_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return KEY_RIGHT;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return KEY_FIRE;
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_SOFT_LEFT:
                return KEY_LEFT_SOFT;
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_SOFT_RIGHT:
                return KEY_RIGHT_SOFT;
            default:
                return 0;
        }
    }

    /**
     * Keys the game uses are kept from the host, so BACK goes to the game's back action.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        return keyBit(keyCode) != 0;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        super.onKeyUp(keyCode, event);
        return keyBit(keyCode) != 0;
    }

    @Override
    protected void onKeyPressed(int keyCode) {
        int key = keyBit(keyCode);
        if (key != 0) {
            heldKey = key;
            synchronized (keyQueue) {
                keyQueue.addElement(new Integer(key));
            }
        }
    }

    @Override
    protected void onKeyReleased(int keyCode) {
        if (keyBit(keyCode) == heldKey) {
            heldKey = 0;
        }
    }

    @Override
    protected void onPointerDown(int x, int y) {
        pointerHeld = true;
        tapTaken = false;
        tapX = x;
        tapY = y;
        tapQueued = true;
        pointerX = x;
        pointerY = y;
        touchX = x;
        touchY = y;
        repaintTimer = 30;
    }

    @Override
    protected void onPointerMove(int x, int y) {
        if (pointerHeld) {
            pointerX = x;
            pointerY = y;
        }
    }

    @Override
    protected void onPointerUp(int x, int y) {
        pointerHeld = false;
        if (gameState == 4 && !tapTaken && !pickMode && dialogLines == null && optionMenu == null) {
            touchX = x;
            touchY = y;
            touchQueued = true;
        }
    }

    /**
     * A tap on the map in the world walks the player to the tapped tile; a tap on the HUD gives
     * tile 0 and does nothing.
     */
    private void walkToTouch() {
        if (mapData == null || player == null || gameState != 4) {
            return;
        }
        int tile = painter.hitTestSlot();
        if (tile > 0) {
            player.walkTo(tile);
        }
    }

    /**
     * Sends one key to whoever takes it now: the modal dialog, the option list, the popup menu,
     * the amount picker, then the current state's handler.
     */
    private void dispatchKey(int key) {
        if (key == 0) {
            return;
        }
        repaintTimer = 30;
        if (DisplayState.active && DisplayState.busy) {
            return;
        }
        if (optionLabels != null && !inTrade) {
            handleOptionListKey(key);
            return;
        }
        if (dialogLines != null) {
            handleDialogKey(key);
            return;
        }
        if ((pickMode || chatMode) && menuOptions != null && key >= KEY_UP && key <= KEY_RIGHT) {
            int count = menuOptions.length;
            if (menuIndex < 0) {
                menuIndex = 0;
            } else if (key == KEY_UP || key == KEY_LEFT) {
                menuIndex = (menuIndex + count - 1) % count;
            } else {
                menuIndex = (menuIndex + 1) % count;
            }
            return;
        }
        if (inputMode && dialogOpen && optionMenu == null) {
            int amount = readQuantity(key);
            if (amount > 0) {
                cursorX = (short) amount;
                if (gameState == 300 && menuKind != 3) {
                    buy(amount);
                }
            }
            if (amount >= 0) {
                inputMode = false;
                dialogOpen = false;
            }
            return;
        }
        boolean menuOpen = pickMode;
        int serial = menuSerial;
        if (isSpecialState(gameState)) {
            specialScreens.handleKey(key);
        } else {
            switch (gameState) {
                case 4:
                    handleWorldKey(key);
                    break;
                case 24:
                    menuController.handleKey(key);
                    break;
                case 22:
                    chatPanel.navigateGrid(key);
                    break;
                case 61:
                    chatPanel.handleListKey(key);
                    break;
                case 23:
                    chatPanel.handleAction(key);
                    break;
                case 320:
                    menuModel.handleKey(key);
                    break;
                case 302:
                case 303:
                case 304:
                case 311:
                case 312:
                    handlePanelKey(key);
                    break;
                case 305:
                case 306:
                case 307:
                case 308:
                case 309:
                    handleGearKey(key);
                    break;
                case 301:
                    handleTradeKey(key);
                    break;
                case 310:
                case 313:
                    handleShortcutKey(key);
                    break;
                case 2:
                    handleSettingsKey(key);
                    break;
                case 3:
                case 12:
                    handleTitleSettingsKey(key);
                    break;
                case 11:
                    handleNetSettingsKey(key);
                    break;
                case 5:
                    handleHelpKey(key);
                    break;
                case 36:
                case 37:
                    handleFormKey(key);
                    break;
                default:
                    if (key == KEY_RIGHT_SOFT) {
                        if (pickMode) {
                            pickMode = false;
                        } else if (inTrade) {
                            inTrade = false;
                            optionLabels = null;
                            changeState(4);
                        } else {
                            changeState(gameState == 21 ? 30 : 4);
                        }
                    } else if (gameState == 21 && (key == KEY_STAR || key == KEY_POUND)) {
                        cursorInfo.page = (byte) ((cursorInfo.page + (key == KEY_POUND ? 1 : 3)) % 4);
                    } else if (gameState == 300 && (pickMode || key == KEY_LEFT_SOFT)) {
                        handleShopMenuKey(key);
                    } else if (listMode || gameState == 300) {
                        pickIndex(key);
                    }
                    break;
            }
        }
        if (menuOpen && serial == menuSerial && (key == KEY_FIRE || key == KEY_LEFT_SOFT)) {
            pickMode = false;
            chatMode = false;
        }
    }

    /**
     * Keys in the world: a server menu page takes them first, then moves, the menus and the
     * chat log.
     */
    private void handleWorldKey(int key) {
        OptionMenu page = shownPage();
        if (page != null) {
            if (!isMenu) {
                page.handleKey(netClient, key);
            }
            return;
        }
        switch (key) {
            case KEY_UP:
                stepPlayer(0, -1);
                break;
            case KEY_DOWN:
                stepPlayer(0, 1);
                break;
            case KEY_LEFT:
                stepPlayer(-1, 0);
                break;
            case KEY_RIGHT:
                stepPlayer(1, 0);
                break;
            case KEY_LEFT_SOFT:
                trading = true;
                changeState(24);
                break;
            case KEY_FIRE:
                if (tapActive) {
                    touchPlayer();
                    touchNpc();
                } else if (!pointerHeld) {
                    trading = false;
                    changeState(24);
                }
                break;
            case KEY_NUM0:
                chatPanel.setChannel((byte) 3, "", true);
                break;
            case KEY_STAR:
                changeState(23);
                break;
            default:
                for (int i = 0; i < 8; i++) {
                    if (MenuController.keyCodes[i] == key) {
                        useShortcut(i);
                    }
                }
                break;
        }
    }

    /**
     * The game settings (state 2): up and down pick the option, left and right its choice,
     * back saves them and leaves.
     */
    private void handleSettingsKey(int key) {
        int rows = GameUiStrings.optionValues.length;
        int row = cursorX;
        switch (key) {
            case KEY_UP:
                cursorX = (short) ((row + rows - 1) % rows);
                break;
            case KEY_DOWN:
                cursorX = (short) ((row + 1) % rows);
                break;
            case KEY_LEFT:
            case KEY_RIGHT:
            case KEY_FIRE:
                int choices = GameUiStrings.optionValues[row].length;
                int step = key == KEY_LEFT ? choices - 1 : 1;
                Settings.options[row + 1] = (byte) ((Settings.options[row + 1] + step) % choices);
                break;
            case KEY_RIGHT_SOFT:
                Settings.store(false);
                changeState(4);
                break;
            default:
                break;
        }
    }

    /**
     * The title's settings (state 3), drawn by painter.drawMenu(true): up and down pick the row
     * (0 the connection, then the rows of netOptionNames), left, right and confirm step the
     * row's value in Settings.values through the choices its row shows; the left soft key
     * ("保存") saves and back leaves, both for the title. The login menu's settings (state 12,
     * drawMenu(false)) are the same without row 0, and go back to the login menu.
     */
    private void handleTitleSettingsKey(int key) {
        int rows = GameUiStrings.netOptionNames.length;
        int first = gameState == 12 ? 1 : 0;
        int back = gameState == 12 ? 112 : 1;
        int row = cursorX;
        switch (key) {
            case KEY_UP:
                cursorX = (short) (row > first ? row - 1 : rows - 1);
                break;
            case KEY_DOWN:
                cursorX = (short) (row + 1 < rows ? row + 1 : first);
                break;
            case KEY_LEFT:
            case KEY_RIGHT:
            case KEY_FIRE:
                // the painter shows row 0 with group 0, rows 1 and 2 with group 1, row r with r - 1
                int choices = GameUiStrings.settingOptionGroups[row == 0 ? 0 : Math.max(1, row - 1)].length;
                int step = key == KEY_LEFT ? choices - 1 : 1;
                Settings.values[row] = (byte) ((Settings.values[row] + step) % choices);
                // the traffic row (4) shows the client's level, which follows its value
                netClient.level = (byte) netClient.levelFor(Settings.values[4]);
                break;
            case KEY_LEFT_SOFT:
                Settings.store(false);
                changeState(back);
                break;
            case KEY_RIGHT_SOFT:
                changeState(back);
                break;
            default:
                break;
        }
    }

    /**
     * The login menu's network settings (state 11), drawn by painter.drawNetSettings: left, right and
     * confirm step titleIndex through the connections of settingOptionGroups[0]; the left soft key
     * ("保存") keeps it as Settings.values[0] and saves, and it and back go to the login menu.
     */
    private void handleNetSettingsKey(int key) {
        int choices = GameUiStrings.settingOptionGroups[0].length;
        switch (key) {
            case KEY_LEFT:
                titleIndex = (titleIndex + choices - 1) % choices;
                break;
            case KEY_RIGHT:
            case KEY_FIRE:
                titleIndex = (titleIndex + 1) % choices;
                break;
            case KEY_LEFT_SOFT:
                Settings.values[0] = (byte) titleIndex;
                Settings.store(false);
                changeState(112);
                break;
            case KEY_RIGHT_SOFT:
                changeState(112);
                break;
            default:
                break;
        }
    }

    /**
     * The title's help (state 5): the page of networkHelpLabels that cursorX picks, under its
     * heading, with its text from networkHelpBodies; the arrows beside the heading turn it.
     */
    private void drawHelp() {
        int top = painter.drawMessage(GameUiStrings.networkHelpLabels[cursorX], false);
        painter.drawFrame(true, 60, top, canvasWidth - 168);
        helpLines = TextMetrics.wrapText(GameUiStrings.networkHelpBodies[cursorX], canvasWidth - 80);
        painter.drawLines(helpLines, 40, top + 60, helpLines.length, BaseScreen2.textColor);
    }

    /**
     * Keys on the help (state 5): left and right turn the page, back leaves for the title.
     */
    private void handleHelpKey(int key) {
        int pages = GameUiStrings.networkHelpLabels.length;
        if (key == KEY_LEFT || key == KEY_RIGHT) {
            cursorX = (short) ((cursorX + (key == KEY_LEFT ? pages - 1 : 1)) % pages);
        } else if (key == KEY_RIGHT_SOFT) {
            changeState(1);
        }
    }

    /**
     * The stall and publish forms (states 36, 37): up and down pick the row, confirm edits it in
     * a form, the left soft key sends it, back leaves.
     */
    private void handleFormKey(int key) {
        switch (key) {
            case KEY_UP:
                subCursor = (subCursor + 4) % 5;
                break;
            case KEY_DOWN:
                subCursor = (subCursor + 1) % 5;
                break;
            case KEY_FIRE:
                openForm((byte) 9);
                break;
            case KEY_LEFT_SOFT:
                netClient.sendStats();
                break;
            case KEY_RIGHT_SOFT:
                changeState(4);
                break;
            default:
                break;
        }
    }

    /**
     * A tap on another player: the first makes them the target, the next asks the server about
     * them.
     */
    private void touchPlayer() {
        java.util.Enumeration others = traders.elements();
        while (others.hasMoreElements()) {
            ItemButton other = (ItemButton) others.nextElement();
            int x = other.posX - ScaleMetrics.cameraX;
            int y = other.posY - ScaleMetrics.cameraY;
            if (isHovered(x - other.width / 2, y - other.height - 10, other.width, other.height + 14)) {
                if (PlayerState.targetType == 1 && PlayerState.targetId == other.playerId) {
                    handleCommandString("S:12215&12&", "" + other.playerId);
                } else {
                    PlayerState.targetType = 1;
                    PlayerState.targetId = other.playerId;
                }
                tapTaken = true;
                return;
            }
        }
    }

    /**
     * Keys of the panels the server opens (PANEL): the lottery (302) draws with the left key, or
     * takes note of the slot won, and claims the prizes with the right one as it closes; the
     * prize pools (303), the loot allocation (304) and the icon picker (312) send the pool, row
     * or icon picked; back leaves those and the appearance preview (311).
     */
    private void handlePanelKey(int key) {
        if (gameState == 302) {
            if (key == KEY_FIRE || key == KEY_LEFT_SOFT) {
                if (selectActive) {
                    selectActive = false;
                } else {
                    handleCommandString("S:12907&1", "");
                }
            } else if (key == KEY_RIGHT_SOFT) {
                handleCommandString("S:12907&2", "");
                closePanel();
            }
            return;
        }
        boolean confirm = key == KEY_FIRE || key == KEY_LEFT_SOFT;
        if (gameState == 303) {
            int pools = GameUiStrings.prizePoolNames.length;
            if (key == KEY_UP || key == KEY_DOWN) {
                prizePool = (prizePool + (key == KEY_UP ? pools - 1 : 1)) % pools;
            } else if (confirm) {
                handleCommandString("S:12910&", "" + prizePool);
            }
        } else if (gameState == 304) {
            int rows = GameUiStrings.lootModes.length;
            if (key == KEY_UP || key == KEY_DOWN) {
                selectedIndex = (selectedIndex + (key == KEY_UP ? rows - 1 : 1)) % rows;
            } else if (confirm) {
                handleCommandString("S:12904&", "" + selectedIndex);
            }
        } else if (gameState == 312) {
            // the picker's rows are as wide as drawIconPicker lays them out
            int columns = (viewWidth - 60) / painter.iconColumnWidth;
            int step = key == KEY_LEFT ? -1 : key == KEY_RIGHT ? 1 : key == KEY_UP ? -columns : key == KEY_DOWN ? columns : 0;
            int index = profile.iconIndex + step;
            if (step != 0 && index >= 0 && index < GameUiStrings.iconIds.length) {
                profile.iconIndex = (byte) index;
            } else if (confirm) {
                handleCommandString("S:12906&", "" + profile.iconIndex);
            }
        } else if (confirm) {
            closePanel();
        }
        if (key == KEY_RIGHT_SOFT) {
            closePanel();
        }
    }

    /**
     * Keys of the equipment panels (forge 305, advance 306, refine 307, inlay 308, enhance 309):
     * in the picker the keys move over the equipment listed and confirm puts the one picked in
     * the row; otherwise up and down move over the rows, confirm asks for the picker where the
     * row shows "添加" and sends the row's action where it shows another, back leaves.
     */
    private void handleGearKey(int key) {
        int state = gameState;
        boolean holes = state == 308 || state == 309;
        int row = holes ? cursorX : selectedIndex;
        boolean confirm = key == KEY_FIRE || key == KEY_LEFT_SOFT;
        if (listMode) {
            int index = pickIndex(key);
            if (confirm && index >= 0 && index < items.length) {
                listMode = false;
                handleCommandString("S:12920&" + state + "&1&" + row + "&", "" + items[index].playerId);
            }
            return;
        }
        // the rows: forge's slot and five levels, advance's slot and two buttons, refine's two
        // slots and button, inlay's slot and six holes, enhance's two rows and button
        int rows = state == 305 ? 6 : state == 308 ? 7 : 3;
        if (key == KEY_UP || key == KEY_LEFT || key == KEY_DOWN || key == KEY_RIGHT) {
            row = (row + (key == KEY_UP || key == KEY_LEFT ? rows - 1 : 1)) % rows;
            if (holes) {
                cursorX = (short) row;
            } else {
                selectedIndex = row;
            }
        } else if (confirm) {
            boolean add = state == 305 ? row == 0 || itemCounts[0] <= 0
                    : state == 307 ? row < 2
                    : state == 309 ? row == 0 || row == 1 && itemCounts[2] <= 0 : row == 0;
            handleCommandString("S:12920&" + state + (add ? "&0&" : "&2&"), "" + row);
        } else if (key == KEY_RIGHT_SOFT) {
            closePanel();
        }
    }

    /**
     * A tap on an NPC that no player took: the first makes it the target, the next talks to it
     * (sendAttack on target kind 4); the page the server answers with shows it, as
     * npcs[Level.startIndex].
     */
    private void touchNpc() {
        for (int i = 0; !tapTaken && npcs != null && i < npcs.length; i++) {
            if (npcs[i] != null && npcs[i].visible && overNpc(npcs[i])) {
                if (PlayerState.targetType == 4 && PlayerState.targetId == i) {
                    Level.startIndex = i;
                    waitingReply = true;
                    netClient.sendAttack(4, i, 0);
                } else {
                    PlayerState.targetType = 4;
                    PlayerState.targetId = i;
                }
                tapTaken = true;
            }
        }
    }

    /**
     * True while a finger is held on the NPC where it stands on the map, in the box a player
     * has.
     */
    private static boolean overNpc(SkillSlot npc) {
        int x = npc.tileIndex % mapData.width * ScaleMetrics.tileSize - ScaleMetrics.cameraX + ScaleMetrics.tileSize / 2;
        int y = (npc.tileIndex / mapData.width + 1) * ScaleMetrics.tileSize - ScaleMetrics.cameraY;
        return isHovered(x - npc.width / 2, y - npc.height - 10, npc.width, npc.height + 14);
    }

    /**
     * Moves the player one tile, when the ground there is open.
     */
    private void stepPlayer(int dx, int dy) {
        if (player == null || mapData == null) {
            return;
        }
        int size = ScaleMetrics.tileSize;
        int tx = player.posX / size + dx;
        int ty = player.posY / size + dy;
        if (tx >= 0 && ty >= 0 && tx < mapData.width && ty < mapData.height) {
            player.walkTo(tx + ty * mapData.width);
        }
    }

    /**
     * Uses the shortcut in slot i of the bar: a skill or an item.
     */
    private void useShortcut(int slot) {
        int index = (Settings.settings[0] == 0 ? 0 : 8) + slot;
        if (shortcutCounts[index] <= 0 || skillCooldowns[index] > 0) {
            return;
        }
        if (skillKinds[index] == 4) {
            netClient.sendUse(skillIds[index], index, 0);
        } else {
            netClient.reportSkillUse((byte) index, PlayerState.targetId, 0);
        }
    }

    /**
     * The shortcut panel (310) and its picker (313). On the panel the menu key offers what the
     * slot under the cursor can hold (GameUiStrings.skillMenuItems): a skill or an item, which the
     * server lists, a function (GameUiStrings.keyDescriptions, ids from 1), or nothing. In the
     * picker confirm puts the one picked in the slot and back returns to the panel.
     */
    private void handleShortcutKey(int key) {
        boolean confirm = key == KEY_FIRE || key == KEY_LEFT_SOFT;
        if (gameState == 313) {
            int count = detailPage == 3 ? GameUiStrings.keyDescriptions.length : items.length;
            int columns = Math.max(1, painter.gridColumns);
            int index = colCursor * columns + colOffset;
            int step = key == KEY_LEFT ? -1 : key == KEY_RIGHT ? 1 : key == KEY_UP ? -columns : key == KEY_DOWN ? columns : 0;
            if (step != 0 && index + step >= 0 && index + step < count) {
                colCursor = (byte) ((index + step) / columns);
                colOffset = (byte) ((index + step) % columns);
            } else if (confirm && index < count) {
                setShortcut(detailPage, detailPage == 3 ? index + 1 : items[index].playerId);
            } else if (key == KEY_RIGHT_SOFT) {
                setShortcut(0, 0);
            }
        } else if (pickMode) {
            // the popup's choice: 1 to 3 open the picker on that page, 4 clears the slot
            pickMode = false;
            menuState = 0;
            if (confirm && menuIndex == 3) {
                setShortcut(4, 0);
            } else if (confirm && menuIndex >= 0) {
                detailPage = menuIndex + 1;
                menuState = detailPage;
                colCursor = 0;
                colOffset = 0;
                items = new BagItem[0];
                if (detailPage < 3) {
                    handleCommandString("S:13451&", "" + (detailPage + 1));
                }
                changeState(313);
            }
        } else if (key == KEY_LEFT_SOFT) {
            menuState = 1;
            showMenu(GameUiStrings.skillMenuItems, 0);
        } else if (key == KEY_RIGHT_SOFT) {
            closePanel();
        } else {
            moveShortcutCursor(key);
        }
    }

    /**
     * Sends what the slot under the panel's cursor is to hold (mode 1 a skill, 2 an item, 3 a
     * function, 4 nothing; id what it is) and returns to the panel; mode 0 sends nothing. The
     * server answers with the slots.
     */
    private void setShortcut(int mode, int id) {
        if (mode > 0) {
            gridRow = cursorX;
            gridCol = cursorPosPrev;
            useMode = (byte) mode;
            netClient.sendSpeed(id);
        }
        menuState = 0;
        listMode = false;
        changeState(310);
    }

    /**
     * Puts the shortcut slots on the panel, which reads whether each holds something, its name
     * and its text from arrays other panels fill too.
     */
    public void showShortcuts() {
        slotCounts = shortcutCounts.clone();
        tradeSlots = shortcutNames.clone();
        itemNames = shortcutTexts.clone();
    }

    /**
     * The shortcut panel's cursor: eight columns, two rows.
     */
    private void moveShortcutCursor(int key) {
        switch (key) {
            case KEY_UP:
            case KEY_DOWN:
                cursorX = (short) (1 - cursorX);
                break;
            case KEY_LEFT:
                cursorPosPrev = (short) ((cursorPosPrev + 7) % 8);
                break;
            case KEY_RIGHT:
                cursorPosPrev = (short) ((cursorPosPrev + 1) % 8);
                break;
            default:
                break;
        }
    }

    /**
     * The modal text dialog: confirm runs the action the dialog asked about, back closes it.
     * The revive countdown (type 10) waits for its timer.
     */
    private void handleDialogKey(int key) {
        if (dialogType == 10) {
            return;
        }
        if (key == KEY_FIRE || key == KEY_LEFT_SOFT) {
            int type = dialogType;
            dialogLines = null;
            if (type == 2) {
                confirmAction();
            } else if (type == 7) {
                // the network failure's "帮助": the help, whose first page is about connecting
                changeState(5);
            }
            confirmFlag = false;
        } else if (key == KEY_RIGHT_SOFT) {
            dialogLines = null;
            confirmFlag = false;
        }
    }

    /**
     * What a yes/no dialog confirms, by the screen that asked.
     */
    private void confirmAction() {
        SpecialScreens screens = specialScreens;
        switch (gameState) {
            case 1:
                // the title's exit question: the host closes, and its destroyApp saves the
                // settings
                final android.app.Activity host = AppContext.getActivity();
                host.runOnUiThread(new Runnable() {
                    public void run() {
                        host.finish();
                    }
                });
                break;
            case 9:
                // the role menu's question: delete the role (row 1), reset it, entering it at
                // its map's revive point (row 2), or restore a deleted role (row 0)
                if (screens.names != null && screens.cursor < screens.names.length) {
                    String name = screens.names[screens.cursor];
                    if (screens.subCursor == 1) {
                        netClient.sendPair(name, "" + screens.subCursor);
                    } else if (screens.subCursor == 2) {
                        netClient.sendLogin(name, true);
                    } else {
                        netClient.sendString(name);
                    }
                }
                break;
            case 30:
                screens.saveStats();
                break;
            case 60:
                waitingReply = true;
                netClient.handleRequest(netClient, confirmFlag ? "S:12214&1&" + screens.cursor : "S:12214&0");
                break;
            case 252:
                // the password protection answers of form 21, confirmed: bound to the account,
                // as form 26 sends them
                netClient.handleRequest(netClient, "S:14824&" + Settings.userName + "&" + controller.firstField.getText().trim() + "&"
                        + controller.secondField.getText().trim() + "&" + controller.thirdField.getText().trim());
                changeState(4);
                break;
            default:
                break;
        }
    }

    /**
     * The dialog with options: up and down move cursorY; confirm closes it and leaves the choice
     * in cursorY, back closes it with no choice (-1).
     */
    private void handleOptionListKey(int key) {
        switch (key) {
            case KEY_UP:
                cursorY = (byte) ((cursorY + optionLabels.length - 1) % optionLabels.length);
                break;
            case KEY_DOWN:
                cursorY = (byte) ((cursorY + 1) % optionLabels.length);
                break;
            case KEY_FIRE:
            case KEY_LEFT_SOFT:
                optionLabels = null;
                dialogLines = null;
                break;
            case KEY_RIGHT_SOFT:
                optionLabels = null;
                dialogLines = null;
                cursorY = -1;
                break;
            default:
                break;
        }
    }

    // ------------------------------------------------------------------ hit tests

    /**
     * True when this frame's tap lies in the rectangle: the standard "button pressed" test.
     */
    public static boolean checkHitArea(int x, int y, int w, int h) {
        return tapActive && pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
    }

    /**
     * The same test; a true flag (an open popup menu) turns it off.
     */
    public static boolean checkHitArea(int x, int y, int w, int h, boolean disabled) {
        return !disabled && checkHitArea(x, y, w, h);
    }

    /**
     * True while a finger is held down inside the rectangle.
     */
    public static boolean isHovered(int x, int y, int w, int h) {
        return pointerHeld && pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
    }

    /**
     * True when a world rectangle can be seen through the camera.
     */
    public static boolean isVisible(int x, int y, int w, int h) {
        int sx = x - ScaleMetrics.cameraX;
        int sy = y - ScaleMetrics.cameraY;
        return sx + w / 2 >= 0 && sx - w / 2 < canvasWidth && sy >= 0 && sy - h < canvasHeight + h;
    }

    public static boolean isBusy() {
        return busy;
    }

    public static void setBusy(boolean value) {
        busy = value;
    }

    /**
     * Touch screens get the image soft keys, the richer effects and tappable text (links).
     */
    public static boolean isTouchScreen() {
        return touchScreen;
    }

    // ------------------------------------------------------------------ popups, dialogs, forms

    /**
     * Opens the popup menu; the state's handler later asks isMenuItem which entry was chosen.
     */
    public void showMenu(String[] items, int selected) {
        menuOptions = items;
        menuIndex = selected;
        menuTitle = null;
        pickMode = true;
        menuSerial++;
    }

    /**
     * Opens the popup of a chat message's item links.
     */
    public void showItemOptions(String[] options, int selected) {
        showMenu(options, selected);
        chatMode = true;
    }

    /**
     * True when the chosen popup entry is label.
     */
    public boolean isMenuItem(String label) {
        return menuOptions != null && menuIndex >= 0 && menuIndex < menuOptions.length
                && menuOptions[menuIndex].equals(label);
    }

    /**
     * The modal text dialog: type 0 OK, 2 yes/no, 7 help, 10 the revive countdown.
     */
    public void showDialogText(String text, byte type) {
        dialogLines = TextMetrics.wrapText(text, canvasWidth - 140);
        dialogType = type;
        if (type == 10 && reviveTimer <= 0) {
            reviveTimer = ticksFor(30);
        }
    }

    /**
     * A toast: boxed at a third of the screen height, or above the player.
     */
    public void showMessage(String text, boolean boxed) {
        messageLines = TextMetrics.wrapText(text, canvasWidth * 2 / 3);
        boxedMessage = boxed;
        messageTimer = ticksFor(3);
    }

    /**
     * Draws a one-line toast above the player.
     */
    public void showMessage(String text) {
        int x = player != null ? player.posX - ScaleMetrics.cameraX : canvasWidth / 2;
        int y = player != null ? player.screenY - ScaleMetrics.lineOffset : canvasHeight / 3;
        drawText(text, x, y, 0xFFFF00, 0, 33, true);
    }

    /**
     * The amount picker: digits, arrows and the soft keys pick a number from 1 to max. The hint
     * (a shortfall) shows only when there is no amount to pick.
     */
    public void showInput(String title, String hint, int max) {
        pendingName = title + (max > 0 ? "" : hint);
        maxAmount = max;
        enteredAmount = max > 0 ? 1 : 0;
        amountTyped = false;
        inputMode = true;
        dialogOpen = true;
    }

    /**
     * The amount picker of a page: the page itself takes its keys. The error shows when there is
     * no amount to pick.
     */
    public void showQuantityInput(String prompt, String error, int max) {
        showInput(prompt, error, max);
        dialogOpen = false;
    }

    /**
     * Feeds a key to the amount picker: the confirmed amount, 0 when cancelled, or -1 while the
     * amount is still being edited.
     */
    public int readQuantity(int key) {
        int digit = -1;
        for (int i = 0; i < 10; i++) {
            if (key == KEY_NUM0 << i) {
                digit = i;
            }
        }
        if (digit >= 0) {
            enteredAmount = Math.min((amountTyped ? enteredAmount * 10 : 0) + digit, maxAmount);
            amountTyped = true;
            return -1;
        }
        switch (key) {
            case KEY_UP:
            case KEY_RIGHT:
                enteredAmount = enteredAmount >= maxAmount ? 1 : enteredAmount + 1;
                return -1;
            case KEY_DOWN:
            case KEY_LEFT:
                enteredAmount = enteredAmount <= 1 ? maxAmount : enteredAmount - 1;
                return -1;
            case KEY_STAR:
                enteredAmount /= 10;
                return -1;
            case KEY_FIRE:
            case KEY_LEFT_SOFT:
                return enteredAmount;
            case KEY_RIGHT_SOFT:
                return 0;
            default:
                return -1;
        }
    }

    /**
     * The item picker over the items grid: arrows move the cell, confirm returns its index, back
     * closes the picker; -1 while nothing is chosen.
     */
    public int pickIndex(int key) {
        int columns = Math.max(1, painter.gridColumns);
        int count = items.length;
        int index = colCursor * columns + colOffset;
        switch (key) {
            case KEY_UP:
                if (colCursor > 0) {
                    colCursor--;
                }
                break;
            case KEY_DOWN:
                if (index + columns < count) {
                    colCursor++;
                }
                break;
            case KEY_LEFT:
                if (colOffset > 0) {
                    colOffset--;
                } else if (colCursor > 0) {
                    colCursor--;
                    colOffset = (byte) (columns - 1);
                }
                break;
            case KEY_RIGHT:
                if (index + 1 < count) {
                    if (colOffset < columns - 1) {
                        colOffset++;
                    } else {
                        colCursor++;
                        colOffset = 0;
                    }
                }
                break;
            case KEY_FIRE:
            case KEY_LEFT_SOFT:
                return index;
            case KEY_RIGHT_SOFT:
                listMode = false;
                break;
            default:
                break;
        }
        return -1;
    }

    /**
     * Keys of the AFK dialog: the amount picker over its hours; confirm sends them.
     */
    public void handleIdleKey(int key) {
        int hours = readQuantity(key);
        if (hours > 0) {
            netClient.handleRequest(netClient, "S:1" + tradeCmd + "&" + tradeSubCmd + "&" + hours);
        }
        if (hours >= 0) {
            dialogOpen = false;
            inputMode = false;
        }
    }

    /**
     * Shows an Android form in place of the engine.
     */
    public static void openDialog(ScrollPage page) {
        dialogActive = true;
        AppHolder.getInstance(gameApp).setCurrent(page);
    }

    /**
     * Shows the engine again after a form.
     */
    public static void showEngine(GameMain engine) {
        AppHolder.getInstance(gameApp).setCurrent(engine);
    }

    /**
     * Queues an item tooltip, drawn over this frame at x, y.
     */
    public void showTooltip(String text, int x, int y) {
        tooltipText = text;
        tooltipX = x;
        tooltipY = y;
    }

    /**
     * Opens the Android form of a Command mode (0 register, 1 login, 4 chat, 9 the edit list,
     * 26 bind, 31 amount ...).
     */
    public void openForm(byte mode) {
        controller.showMode(mode);
    }

    public static void showCommand(int mode) {
        instance.openForm((byte) mode);
    }

    /**
     * Leaves a form's text input: back to the state before the chat input.
     */
    public void clearInput() {
        dialogActive = false;
        inputMode = false;
        // the chat form no longer waits for an item link, so a page's item opens its menu again
        dropMode = false;
        if (isChatInput(gameState)) {
            changeScreen(inputReturnState);
        }
    }

    /**
     * The chat input and the item and emote pickers it opens.
     */
    private static boolean isChatInput(int state) {
        return state == 114 || state == 22 || state == 61;
    }

    /**
     * The name form of Command mode 8: on the friends or blacklist page (friendList) the name to
     * add to that list, elsewhere the player to look up; name is the row chosen.
     */
    public void openNameInput(String name, boolean friendList) {
        lookupName = name;
        boolean blacklist = optionMenu != null && optionMenu.title.trim().startsWith("黑名单");
        chatPanel.channelType = (byte) (!friendList ? 3 : blacklist ? 2 : 1);
        openForm((byte) 8);
    }

    public static void setLookupName(String name) {
        lookupName = name;
    }

    /**
     * Makes name the target of the next private chat.
     */
    public void setTargetName(String name) {
        chatPanel.targetName = name;
    }

    /**
     * Selects the list entry whose code is code: the code goes with the next request.
     */
    public void selectCode(String code) {
        int end = 0;
        while (end < code.length() && java.lang.Character.isDigit(code.charAt(end))) {
            end++;
        }
        selection.id = end > 0 ? Integer.parseInt(code.substring(0, end)) : 0;
    }

    /**
     * A local "L:" command that takes no argument: 4 closes the window, 33, 34, 52 and 119 open
     * panels, 9 writes a mail, 320 asks for the auto-hunt panel, 308 to 338 open the Command
     * form id - 300 (the player search, guild and support forms, real name, trade password, the
     * bounty);
     * 1 (the server list) is refreshed by its caller.
     */
    public void runCommand(int id) {
        switch (id) {
            case 4:
                exitTrade();
                break;
            case 33:
                openPanel(1);
                break;
            case 34:
                openPanel(2);
                break;
            case 52:
                openPanel(20);
                break;
            case 119:
                openPanel(0);
                break;
            case 9:
                writeMail();
                break;
            case 320:
                menuModel.requestOpen();
                break;
            case 2115:
                // the game menu's logout (the id of the message it sends): the server forgets
                // the login, and the title, which drops the world, shows
                netClient.sendLogout();
                changeState(1);
                break;
            case 308:
                // the player search: channel 0 of the look-up form
                chatPanel.channelType = 0;
                openForm((byte) 8);
                break;
            case 310:
            case 311:
            case 312:
            case 321:
            case 322:
            case 323:
            case 324:
            case 327:
            case 338:
                openForm((byte) (id - 300));
                break;
            default:
                logMessage("local command " + id);
                break;
        }
    }

    /**
     * Runs a command string with arg appended: "S:" requests go to the server, "L:" commands
     * open local screens (27 a private chat with arg, 32 the info page of arg, 114 the chat
     * input on channel arg).
     */
    public void handleCommandString(String command, String arg) {
        if (command == null || command.length() < 2) {
            return;
        }
        if (command.startsWith("L:")) {
            int id = Integer.parseInt(command.substring(2));
            switch (id) {
                case 27:
                    chatPanel.setChannel((byte) 1, arg, true);
                    break;
                case 32:
                    infoTitle = "查看信息";
                    optionLabels = TextMetrics.wrapText(arg, canvasWidth - 90);
                    menuCursor = 0;
                    inTrade = true;
                    cursorInfo.page = 1;
                    changeState(21);
                    break;
                case 114:
                    chatPanel.setChannel((byte) Integer.parseInt(arg.length() > 0 ? arg : "3"), "", true);
                    break;
                default:
                    runCommand(id);
                    break;
            }
        } else {
            waitingReply = true;
            netClient.handleRequest(netClient, command + arg);
        }
    }

    /**
     * Sets the appearance shown by the role and fashion previews.
     */
    public void openInfo(byte profession, byte gender, byte weapon, byte outfit, byte glow) {
        appearance[0] = previewAppearance[0] = profession;
        appearance[1] = previewAppearance[1] = gender;
        appearance[2] = previewAppearance[2] = weapon;
        appearance[3] = previewAppearance[3] = outfit;
        appearance[4] = previewAppearance[4] = glow;
        previewAnimState[0] = 0;
        previewAnimState[1] = 0;
        previewAnimState[2] = 0;
    }

    /**
     * Counts the occupied cells of the warehouse (itemCounts) or of the bag (items).
     */
    public int countItems(boolean warehouse) {
        int count = 0;
        if (warehouse) {
            for (int i = 0; i < itemCounts.length; i++) {
                if (itemCounts[i] > 0) {
                    count++;
                }
            }
        } else {
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null && items[i].itemId != 0) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * The lottery item drawn into slot, or -1 while that slot has none; index counts the items
     * handed out so far.
     */
    public int findLotteryItem(int slot, int index) {
        int[] slotItems = lotteryItems[slot];
        if (slotItems == null || slotItems.length == 0 || index < 0) {
            return -1;
        }
        return slotItems[index % slotItems.length];
    }

    // ------------------------------------------------------------------ drawing

    /**
     * Outlined text: the outline in four directions, then the text.
     */
    public static void drawText(String text, int x, int y, int color, int outlineColor, int anchor, boolean outline) {
        if (text == null) {
            return;
        }
        if (outline) {
            graphics.setColor(outlineColor);
            graphics.drawString(text, x - 1, y, anchor);
            graphics.drawString(text, x + 1, y, anchor);
            graphics.drawString(text, x, y - 1, anchor);
            graphics.drawString(text, x, y + 1, anchor);
        }
        graphics.setColor(color);
        graphics.drawString(text, x, y, anchor);
    }

    /**
     * Switches text mode off around drawing into other images and on again after, so the
     * frame's clip is put back; only by the thread that paints the frame.
     */
    public static void setFontMode(boolean on) {
        if (on && graphics != null && instance != null && Thread.currentThread() == instance.loopThread) {
            graphics.setClip(0, 0, canvasWidth, canvasHeight);
        }
    }

    /**
     * The point the next overlay hangs from: the screen point of the actor being drawn, until the
     * HUD sets its own point, below which the chat tags at the right edge start.
     */
    public static void setOrigin(int x, int y) {
        anchorY = y;
    }

    public static StringBuffer getStringBuffer() {
        stringBuffer.setLength(0);
        return stringBuffer;
    }

    public static int ticksFor(int seconds) {
        return seconds * 1000 / tickMillis;
    }

    public static void logMessage(String text) {
        android.util.Log.v("game", text);
    }

    /**
     * A character model with its animation state and appearance bytes.
     */
    public void drawAvatar(int x, int y, short[] animState, byte[] look) {
        if (AnimationLoader.uiAnimations != null) {
            AnimationLoader.drawAnimationFromBytes(AnimationLoader.uiAnimations[look[1]], x, y, animState, false, look);
        }
    }

    /**
     * The frame behind the chat history on the chat input screen.
     */
    public void drawChatFrame(int x, int y) {
        graphics.setColor(0x203040);
        graphics.fillRect(x, y, canvasWidth - x * 2, canvasHeight - y - 60);
        graphics.setColor(0xC5F8FF);
        graphics.drawRect(x, y, canvasWidth - x * 2, canvasHeight - y - 60);
    }

    /**
     * Darkens the part of a shortcut slot whose cooldown is still running.
     */
    public void drawCooldown(Graphics g, int x, int y, int left, int total) {
        int size = 36;
        int h = size * left / total;
        g.setColor(0x404040);
        g.fillRect(x, y + size - h, size, h);
    }

    public void drawGrid(Graphics g, int x, int y, int w, int h, int color) {
        g.setColor(color);
        g.drawRect(x, y, w, h);
        g.drawLine(x + 2, y + h + 1, x + w, y + h + 1);
        g.drawLine(x + w + 1, y + 2, x + w + 1, y + h);
    }

    /**
     * The experience line of the character panel.
     */
    public void drawInfoLine(int x, int y, boolean selected) {
        String text = "EXP:" + player.exp + "/" + player.maxExp;
        drawText(text, x, y, selected ? 0xFFFF00 : 0xFFFFFF, 0, 20, true);
    }

    /**
     * A material or slot row: its icon cell, its label, and the suffix at the right.
     */
    public void drawLine(int index, String label, int x, int y, int height, int color, String suffix) {
        drawGrid(graphics, x, y, height - 6, height - 6, 12303291);
        // a row holding its piece shows the piece's icon (kind, id) and name; an empty row its
        // prompt
        boolean held = itemCounts[index] > 0;
        if (held) {
            drawIcon(itemIcons[index], itemIconAlphas[index], x + 3, y + 3);
        }
        String name = held || label.length() == 0 ? itemNames[index] : label;
        if (name != null) {
            // a piece's name starts with its grade's colour code
            painter.drawText(name, x + height, y + height / 2, 6, color);
        }
        drawText(suffix, canvasWidth - 20, y + height / 2, color, 0, 10, false);
    }

    /**
     * The bottom bar with its two soft-key labels.
     */
    public void drawListPanel(int y, boolean withMenu) {
        graphics.setColor(0x102030);
        graphics.fillRect(0, y, canvasWidth, canvasHeight - y);
        painter.showMessage(withMenu ? "菜单" : "确定", "返回");
    }

    /**
     * The player panel at x, y: name, level, gold.
     */
    public void drawListPanel(int x, int y, boolean withGold) {
        drawText(player.name, x, y, 0xFFFFFF, 0, 17, true);
        if (withGold) {
            drawPriceRow(x, y + fontLineHeight + 4, 0);
        }
    }

    /**
     * One lottery slot: its item icon, or a question mark while it is still to be drawn.
     */
    public void drawLotterySlot(int slot, int item, int remaining, int x, int y, int anchor) {
        drawGrid(graphics, x, y, 40, 40, slot == currentIndex ? 0xFFFF00 : 12303291);
        if (item >= 0) {
            drawIcon(5, item, x + 4, y + 4);
        } else if (slot < remaining) {
            drawText("?", x + 20, y + 10, 0xFFFFFF, 0, 17, true);
        }
    }

    /**
     * One currency of the player: 0 gold, 1 the second coin, 2 the third.
     */
    public void drawPriceRow(int x, int y, int currency) {
        Image icon = getIcon(0, 9 + Math.min(currency, 1));
        int value = currency == 0 ? goldAmount : currency == 1 ? secondCoins : thirdCoins;
        if (icon != null) {
            graphics.drawImage(icon, x, y, 36);
        }
        drawText("" + value, x + 20, y, 0xFFFF00, 0, 36, true);
    }

    /**
     * The name of a trade slot's item over the slot.
     */
    public void drawPriceRow(String itemName, int x, int y) {
        if (itemName != null && itemName.length() > 0) {
            int color = ColorConstants.parseColor(itemName);
            drawText(itemName, x, y - 2, color < 0 ? 0xFFFFFF : color, 0, 33, true);
        }
    }

    /**
     * The HUD's shortcut bar: the eight slots of the current bank.
     */
    public void drawShortcutBar(int x, int y) {
        int bank = Settings.settings[0] == 0 ? 0 : 8;
        for (int i = 0; i < 8; i++) {
            int index = bank + i;
            int cellX = x + i * 40;
            drawGrid(graphics, cellX, y, 36, 36, 12303291);
            if (shortcutCounts[index] > 0) {
                drawIcon(skillKinds[index] < 0 ? 0 : skillKinds[index], skillIds[index], cellX + 2, y + 2);
                if (skillCooldowns[index] > 0 && skillCooldownMax[index] > 0) {
                    drawCooldown(graphics, cellX, y, skillCooldowns[index], skillCooldownMax[index]);
                }
            }
            if (checkHitArea(cellX, y, 36, 36)) {
                pendingAction = MenuController.keyCodes[i];
            }
        }
    }

    /**
     * Draws icon frame (type, index) with its top-left corner at x, y.
     */
    private static void drawIcon(int type, int index, int x, int y) {
        Image icon = getIcon(type, index);
        if (icon != null) {
            graphics.drawImage(icon, x, y, 20);
        }
    }

    // ------------------------------------------------------------------ images and animations

    /**
     * Reads a PNG from the assets, or null when there is none.
     */
    private static Image readImage(String path) {
        try {
            InputStream in = gameApp.openResource(path);
            try {
                android.graphics.Bitmap bitmap = BitmapFactory.decodeStream(in);
                return bitmap == null ? null : new Image(bitmap);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            logMessage("no image " + path);
            return null;
        }
    }

    private static Image cachedImage(Hashtable cache, Object key, String path) {
        Object image = cache.get(key);
        if (image == null) {
            image = readImage(path);
            cache.put(key, image != null ? image : Boolean.FALSE);
        }
        return image instanceof Image ? (Image) image : null;
    }

    /**
     * A UI sprite by id (buttons, digit strips, the d-pad): sword/images/ui/ID.png.
     */
    public static Image loadImage(int id) {
        return cachedImage(uiImages, new Integer(id), ResourcePaths.uiPath + id + ".png");
    }

    /**
     * A panel, background or special-screen image by id: sword/images/spe/ID.png. These are
     * dropped when the special screens are left.
     */
    public static Image getImage(int id) {
        return cachedImage(sceneImages, new Integer(id), ResourcePaths.effectPath + id + ".png");
    }

    /**
     * Frame index of icon set type: sword/images/icon/TYPE_INDEX.png.
     */
    public static Image getIcon(int type, int index) {
        return cachedImage(iconFrames, type + "_" + index, ResourcePaths.iconPath + type + "_" + index + ".png");
    }

    /**
     * The animation by id (sword/ani/ID.k), loaded once.
     */
    public static MapData getAnimation(int id) {
        Integer key = new Integer(id);
        MapData animation = (MapData) animations.get(key);
        if (animation == null) {
            animation = AnimationLoader.loadAnimation(ResourcePaths.animPath + id + ".k");
            if (animation != null) {
                animations.put(key, animation);
            }
        }
        return animation;
    }

    /**
     * Frees the cached animations when the special screens are left.
     */
    public static void clearFrames() {
        animations.clear();
    }

    /**
     * Drops the cached images after the app comes back from the background, so they are loaded
     * anew.
     */
    public void releaseImages() {
        uiImages.clear();
        iconFrames.clear();
        sceneImages.clear();
        animations.clear();
        chatPanel.cachedImage = null;
    }

    // ------------------------------------------------------------------ sound

    /**
     * Plays the front-end music on the title screens and the world music in the game, while
     * sound is on.
     */
    private void updateMusic() {
        String music = null;
        if (soundEnabled && gameState != 0 && gameState != 13) {
            // the title's settings (3) and help (5), the login menu's settings (11, 12) and the
            // new role's name form (115) keep the front-end music
            boolean front = isSpecialState(gameState) || gameState == 3 || gameState == 5 || gameState == 11 || gameState == 12 || gameState == 115;
            music = ResourcePaths.musicPath + (front ? "0.mid" : "1.mid");
        }
        if (music == null) {
            if (playingMusic != null) {
                musicPlayer.stop();
                playingMusic = null;
            }
        } else if (!music.equals(playingMusic)) {
            playingMusic = music;
            musicPlayer.play(music);
        }
    }

    // ------------------------------------------------------------------ chat text

    /**
     * Finishes a chat line before it is sent: each "/-1" placeholder takes the next queued item
     * link, and the queue is emptied.
     */
    public static String fillItemLinks(String text) {
        StringBuffer out = new StringBuffer();
        int from = 0;
        int link = 0;
        int at = text.indexOf("/-1");
        while (at >= 0) {
            out.append(text.substring(from, at));
            if (link < stringStack.size()) {
                out.append((String) stringStack.elementAt(link++));
            }
            from = at + 3;
            at = text.indexOf("/-1", from);
        }
        out.append(text.substring(from));
        stringStack.removeAllElements();
        return out.toString();
    }

    /**
     * Turns the link markup of a chat or system line into the text shown: each "{label|value}"
     * link shows as [label], coloured with colorPrefix.
     */
    public static String handleLinkCommand(String message, String colorPrefix) {
        StringBuffer out = new StringBuffer();
        int from = 0;
        int open = message.indexOf('{');
        while (open >= 0) {
            int close = message.indexOf('}', open);
            if (close < 0) {
                break;
            }
            out.append(message.substring(from, open));
            String link = message.substring(open + 1, close);
            int bar = link.indexOf('|');
            out.append(colorPrefix).append('[').append(bar >= 0 ? link.substring(0, bar) : link).append(']');
            from = close + 1;
            open = message.indexOf('{', from);
        }
        out.append(message.substring(from));
        return out.toString();
    }

    // ------------------------------------------------------------------ small parts

    /**
     * One item in a bag, shop or trade grid.
     */
    public static class BagItem {
        public int amount;
        public byte bagIndex;
        public byte category;
        public int count;
        public String description = "";
        public short iconId;
        public byte iconFrame;
        public short itemId;
        public short level;
        public String name = "";
        public int playerId;
        public int price;
        public String quality = "";
        public int quantity;
        public byte type;

        /**
         * The icon frame drawn over the item's icon (its upgrade mark), 0 for none.
         */
        public int getIconId() {
            return iconFrame;
        }
    }

    /**
     * The tab of the character window (state 21).
     */
    public static class PageCursor {
        public byte page;
    }

    /**
     * The player's profile: the chosen portrait icon.
     */
    public static class Profile {
        public byte iconIndex;
    }

    /**
     * The entry picked with selectCode; its id goes with some requests.
     */
    public static class Selection {
        public int id;
    }

    /**
     * "B:" commands from the menu pages: a web page to open in the browser.
     */
    public static class LinkHandler {
        public void handle(String url) {
            android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                    android.net.Uri.parse(url));
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getContext().startActivity(intent);
        }
    }

    /**
     * The skill list: the character window's skill page.
     */
    public class SkillWindow {
        public void show() {
            detailPage = 1;
            cursorInfo.page = 2;
            changeState(21);
        }
    }

    /**
     * The friends panel: the player's own social list, or the list of players around.
     */
    public class SocialPanel {
        public void showOwn() {
            handleCommandString("S:12207&2&0", "");
        }

        public void showList() {
            handleCommandString("S:12207&3&0", "");
        }
    }
}
