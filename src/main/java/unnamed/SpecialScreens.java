/*
 * Runs the key handling, drawing and entry setup for a group of full-screen states, picked each
 * frame by switching on GameMain.gameState in handleKey and draw. Most handlers change the shared
 * fields cursor, mode, subCursor, inSubMenu and allocating, then either send a request through
 * GameMain.netClient or move to another state or screen. onStateChange calls resetState before
 * giving each state its starting cursor. The role arrays must therefore be filled by loadState
 * before state 9 reads them. loadState, loadStats and loadSpirit read server streams into this
 * object's arrays or into the engine's item and slot arrays, which the painter pages then draw.
 * saveStats sends the attribute allocation back.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Handles keys, drawing and state entry for the screens selected by GameMain.gameState: 0, 1, 8,
 * 9, 13, 30, 49, 60, 62, 63 and 112. The screens share cursor, mode, inSubMenu, subCursor and
 * allocating, and resetState clears all of them on every state change.
 */
public class SpecialScreens implements DrawConstants, Drawable, ScreenSize, Lifecycle,
        StateHandler {
    // ===== 状态字段 =====
    int pressTimer;              // 按键计时器
    /**
     * Flipped by keys 8192 and 16384 on the option screen; while true, keys 32768/65536 cycle mode
     * over 0..1, otherwise they cycle cursor over 0..2.
     */
    boolean inputFlag;           // 选项界面中左右键调整 mode 还是 cursor
    /**
     * Meaning depends on the screen: a menu row, a role slot 0..2, a map tile index, a spirit-page
     * row 0..10, or an attribute row 0..3.
     */
    int cursor;                   // 主光标
    /**
     * On the main menu, 0 gives three rows (0..2) and any other value gives five (0..4); on the
     * option screen it cycles 0..1.
     */
    int mode;                      // 模式/子光标
    boolean inSubMenu;             // 是否在子菜单中
    /**
     * Cycles 0..2 in the role submenu and indexes deleteRoleTexts and the confirm switch in
     * handleListKey.
     */
    byte subCursor;                // 子菜单当前光标
    GameMain game;  // 游戏主类引用

    // 角色列表缓存（最多3个）
    String[] names;     // 角色名称
    /**
     * Each of these arrays runs parallel to names, one entry per role slot; initArrays sizes them
     * to 3 and loadState fills them, and on screen 9 cursor indexes them all.
     */
    byte[] types;       // 职业/分组id
    /**
     * Copied into GameMain.player.appearance[1] when the role logs in.
     */
    byte[] values;      // 外观参数1
    /**
     * Copied into GameMain.player.appearance[0] at login, and that value modulo 3 chooses the
     * statTable group in computeStat.
     */
    byte[] iconIds;     // 外观参数0
    short[] costs;
    /**
     * loadState stores a server value of -1 as 0 here and in extraB; openInfo receives all three
     * extra values.
     */
    byte[] extraA;      // 扩展属性A
    byte[] extraB;      // 扩展属性B
    byte[] extraC;      // 扩展属性C
    /**
     * A locked slot cannot log in; its prompt shows spriteIndex between deleteRoleTexts[3] and
     * deleteRoleTexts[4] in place of the normal action text.
     */
    boolean[] locked;   // 锁定状态
    byte[] spriteIndex; // 锁定时提示中显示的数值
    /**
     * loadState reads these two bytes after the role records, and the option screen (8) stores its
     * own pair here; entering state 8 copies them back into cursor and mode.
     */
    int savedCursor;              // 服务器下发的光标
    int savedMode;                // 服务器下发的模式
    /**
     * Shared by the state 30 and state 60 handlers; in state 60 it widens cursor to the attribute
     * rows 7..10, in state 30 it enables cursor and point keys.
     */
    public boolean allocating;              // 是否处于配点模式
    /**
     * loadStats fills these five shorts; baseStats[4] becomes the starting pool in points[4].
     */
    public short[] baseStats = new short[5];      // 基础属性
    /**
     * points[0..3] hold the points placed on each attribute and points[4] holds the unspent pool.
     * The +/- keys move exactly one point between a row and the pool, so after loadStats the five
     * entries keep summing to baseStats[4].
     */
    public short[] points = new short[5];      // 当前配点
    /**
     * Five growth values, read by loadStats right after the base values.
     */
    public short[] growthStats = new short[5]; // 成长属性
    /** The spirit page's (60) attribute values and their marks, as its rows draw them. */
    short[] attributeValues = new short[4];
    /**
     * loadSpirit reads the four attribute shorts for screen 60 into this array.
     */
    short[] attributeKeys = new short[4];
    /** Set when a tap picks an attribute row, and when the allocation is confirmed. */
    boolean selectionChanged;
    boolean confirmed;

    // 配点加成表（[外观参数0 % 3][属性点][结果属性]）
    public static final byte[][][] statTable = {
            { // 第一组
                    {2, 0, 0, 0, 0,   0}, // 属性1：第1项=2
                    {1, 0, 20, 0, 3,  0}, // 属性2：第1=1,第3=20,第5=3
                    {0, 1, 0, 30, 0, 12}, // 属性3：第2=1,第4=30,第6=12
                    {0, 0, 0, 0, 15,  0}  // 属性4：第5=15
            },
            { // 第二组
                    {1, 1, 0, 0, 0,   4}, // 属性1：第1=1,第2=1,第6=4
                    {0, 0, 30, 0, 0,  0}, // 属性2：第3=30
                    {2, 0, 0, 20, 0, 12}, // 属性3：第1=2,第4=20,第6=12
                    {0, 0, 0, 0, 15,  0}  // 属性4：第5=15
            },
            { // 第三组
                    {0, 1, 0, 0, 0,   0}, // 属性1：第2=1
                    {2, 0, 10, 0, 0,  0}, // 属性2：第1=2,第3=10
                    {1, 0, 0, 50, 0, 12}, // 属性3：第1=1,第4=50,第6=12
                    {0, 0, 0, 0, 15,  0}  // 属性4：第5=15
            }
    };

    // ===== 生命周期/输入/绘制等接口实现 =====
    public SpecialScreens(GameMain game) {
        // Keeps the GameMain whose painter, net client, item and slot arrays all the handlers
        // reach through.
        this.game = game;
    }

    // === 绘制面板 ===
    private void drawPanel() {
        // Draws state 30 through the painter's character panel.
        this.game.painter.drawCharacterPanel();
    }

    /**
     * Draws image 44 with its top edge at y + 5, and in a tall area draws a second copy
     * bottom-anchored at y + height - 5. A touch anywhere in the area records 131072 as
     * GameMain.pendingAction.
     */
    private void drawTooltip(int x, int y, int height) {
        Image image = GameMain.getImage(44);
        DrawUtil.drawImage(GameMain.graphics, image, x, y + 5, 20);
        // A second copy is drawn only when the area is taller than the image, so a short area
        // shows a single copy.
        if (height > image.getHeight()) {
            DrawUtil.drawImage(GameMain.graphics, image, x, y + height - 5, 36);
        }

        // The hit test uses the image's width and the full requested height, not the image's own
        // height.
        if (GameMain.checkHitArea(x, y, image.getWidth(), height)) {
            GameMain.pendingAction = 131072;
        }
    }

    // === 选项界面按键（状态8）===
    private void handleOptionKey(int key) {
        // State 8 option screen: two cycling values, with inputFlag deciding which one the keys
        // 32768/65536 change.
        switch (key) {
            case 8192:
            case 16384:
                inputFlag = !inputFlag;
                break;
            case 32768:
                // Example: mode 1 plus one gives 2, which wraps to 0; cursor wraps the same way
                // over 0..2.
                if (inputFlag) { ++mode; if (mode > 1) mode = 0; }
                else { ++cursor; if (cursor > 2) cursor = 0; }
                break;
            case 65536:
                if (inputFlag) { --mode; if (mode < 0) mode = 1; }
                else { --cursor; if (cursor < 0) cursor = 2; }
                break;
            case 262144:
                // the form's state clears cursor and mode; sendCreateRole sends the saved pair
                savedCursor = cursor;
                savedMode = mode;
                // State 115 is the form that later sends the pair saved above.
                game.changeState(115);
                break;
            case 524288:
                // Leaves role creation back to screen 9, the role list.
                game.changeScreen(9);
        }
    }

    // === 登录菜单按键（状态112）===
    private void handleMenuKey(int scancode) {
        // State 112 account menu: cursor wraps over accountMenuItems.length + 3 positions, 0
        // through length + 2, and the confirm switch acts on positions 0 to 8.
        switch (scancode) {
            case 8192:
            case 32768:
                --cursor;
                if (cursor < 0) {
                    // Moving back from 0 lands on the last position, length + 2.
                    cursor = (byte) (GameUiStrings.accountMenuItems.length + 2);
                }
                break;
            case 16384:
            case 65536:
                ++cursor;
                if (cursor > GameUiStrings.accountMenuItems.length + 2) {
                    cursor = 0;
                }
                break;
            // Java picks this default for any key not listed, whatever its place in the switch;
            // while cursor is on row 0 or 1 such a key opens form 1, and the break keeps it from
            // falling into the confirm cases.
            default:
                if (cursor < 2) {
                    game.openForm((byte) 1);
                }
                break;
            case 131072:
            case 262144:
                switch (cursor) {
                    case 0:
                    case 1:
                        game.openForm((byte) 1);
                        break;
                    case 2:
                        // Row 2 toggles the remember-password setting and calls Settings.apply
                        // straight away.
                        Settings.savePassword = !Settings.savePassword;
                        Settings.apply();
                        break;
                    case 3:
                        // Row 3 logs in only when both name and password have at least two
                        // characters and savePassword is on; otherwise form 1 opens so they can be
                        // entered.
                        if (Settings.userName.length() >= 2 && Settings.password.length() >= 2 && Settings.savePassword) {
                            GameMain.loginRequested = true;
                            Settings.apply();
                            DisplayState.setDisplay(true, (byte) 3, true, true, (String[]) null);
                        } else {
                            game.openForm((byte) 1);
                        }
                        break;
                    case 4:
                        // Rows 4 and 6 open forms 0 and 2; row 5 only shows a fixed notice.
                        game.openForm((byte) 0);
                        break;
                    case 5:
                        game.showDialogText("该功能暂未开放！", (byte) 0);
                        break;
                    case 6:
                        game.openForm((byte) 2);
                        break;
                    case 7:
                        game.changeScreen(11);
                        break;
                    case 8:
                        game.changeScreen(12);
                }
                break;
            case 524288:
                // Back key returns to screen 1, the main menu.
                game.changeScreen(1);
                break;
        }
    }

    // === 角色列表按键（状态9）===
    private void handleListKey(int key) {
        // Two modes: in the submenu the keys pick one of three role actions through subCursor;
        // outside it they move between role slots through cursor.
        if(this.inSubMenu) {
            switch (key) {
                case 8192:
                    if (this.inSubMenu) {
                        --this.subCursor;
                        if (this.subCursor < 0) {
                            this.subCursor = 2;
                        }
                    }

                    // The shown text follows the slot, not the action: a locked slot always gets
                    // the spriteIndex notice.
                    if (!this.locked[this.cursor]) {
                        this.game.showMessage(GameUiStrings.deleteRoleTexts[this.subCursor], true);
                    } else {
                        this.game.showMessage(GameUiStrings.deleteRoleTexts[3] + this.spriteIndex[this.cursor] + GameUiStrings.deleteRoleTexts[4], true);
                    }

                    return;
                case 16384:
                    if (this.inSubMenu) {
                        ++this.subCursor;
                        if (this.subCursor > 2) {
                            this.subCursor = 0;
                        }
                    }

                    if (!this.locked[this.cursor]) {
                        this.game.showMessage(GameUiStrings.deleteRoleTexts[this.subCursor], true);
                    } else {
                        this.game.showMessage(GameUiStrings.deleteRoleTexts[3] + this.spriteIndex[this.cursor] + GameUiStrings.deleteRoleTexts[4], true);
                    }

                    return;
                case 131072:
                case 262144:
                    // inSubMenu is cleared before the action switch, so every confirm closes the
                    // submenu whichever action runs.
                    this.inSubMenu = false;
                    switch (this.subCursor) {
                        case 0:
                            if (!this.locked[this.cursor]) {
                                // Login sends the slot's name, then copies class and both
                                // appearance values into the player before display mode 5 starts
                                // loading.
                                GameMain.netClient.sendLogin(this.names[this.cursor], false);
                                GameMain.player.classId = this.types[this.cursor];
                                GameMain.player.appearance[1] = this.values[this.cursor];
                                GameMain.player.appearance[0] = this.iconIds[this.cursor];
                                DisplayState.setDisplay(true, (byte) 5, true, true, (String[])null);
                                // The loading caption is set after setDisplay, with
                                // loadingTexts[14].
                                DisplayState.loadingText = GameUiStrings.loadingTexts[14];
                            } else {
                                // Action 0 on a locked slot and actions 1 and 2 only open confirm
                                // dialogs of type 2 with the matching roleActionConfirms text; the
                                // request is left to that dialog.
                                this.game.showDialogText(GameUiStrings.roleActionConfirms[0], (byte) 2);
                            }
                            break;
                        case 1:
                            this.game.showDialogText(GameUiStrings.roleActionConfirms[1], (byte) 2);
                            break;
                        case 2:
                            this.game.showDialogText(GameUiStrings.roleActionConfirms[2], (byte) 2);
                    }

                    this.inSubMenu = false;
                    break;
                case 524288:
                    this.inSubMenu = false;
            }
        } else {
            switch (key) {
                case 32768:
                    ++this.cursor;
                    // names holds 3 entries after initArrays, so the cursor wraps 0..2; each move
                    // refreshes the role preview through openInfo.
                    if (this.cursor > this.names.length - 1) {
                        this.cursor = 0;
                    }

                    if (this.cursor < this.names.length) {
                        this.game.openInfo(this.iconIds[this.cursor], this.values[this.cursor], this.extraA[this.cursor], this.extraB[this.cursor], this.extraC[this.cursor]);
                    }
                    break;
                case 65536:
                    --this.cursor;
                    if (this.cursor < 0) {
                        this.cursor = (byte)(this.names.length - 1);
                    }

                    if (this.cursor < this.names.length) {
                        this.game.openInfo(this.iconIds[this.cursor], this.values[this.cursor], this.extraA[this.cursor], this.extraB[this.cursor], this.extraC[this.cursor]);
                    }
                    break;
                case 131072:
                    // An empty name marks a free slot: confirming it clears charName and opens
                    // creation screen 8. A filled slot logs in only when unlocked; a locked one
                    // ignores this key.
                    if (!this.names[this.cursor].equals("")) {
                        if (!this.locked[this.cursor]) {
                            DisplayState.mode = 5;
                            GameMain.netClient.sendLogin(this.names[this.cursor], false);
                            GameMain.player.classId = this.types[this.cursor];
                            GameMain.player.appearance[1] = this.values[this.cursor];
                            GameMain.player.appearance[0] = this.iconIds[this.cursor];
                            DisplayState.busy = false;
                            DisplayState.setDisplay(true, (byte) 5, true, true, (String[])null);
                        }
                    } else {
                        this.game.charName = "";
                        this.game.changeScreen(8);
                    }
                    break;
                case 262144:
                    // Key 262144 opens the submenu for a filled slot and shows its first prompt;
                    // on an empty slot it goes to creation like 131072.
                    if (this.names == null || this.names[this.cursor] == null || !this.names[this.cursor].equals("")) {
                        this.inSubMenu = true;
                        if (!this.locked[this.cursor]) {
                            this.game.showMessage(GameUiStrings.deleteRoleTexts[this.subCursor], true);
                        } else {
                            this.game.showMessage(GameUiStrings.deleteRoleTexts[3] + this.spriteIndex[this.cursor] + GameUiStrings.deleteRoleTexts[4], true);
                        }
                    } else {
                        this.game.charName = "";
                        this.game.changeScreen(8);
                    }
                    break;
                case 524288:
                    // Back key drops the session: both message queues are emptied, the socket
                    // closed and nulled and the client stopped, with any exception printed so the
                    // reconnect below still runs.
                    try {
                        if (GameMain.netClient.inbox != null) {
                            GameMain.netClient.inbox.removeAllElements();
                        }

                        if (GameMain.netClient.outbox != null) {
                            GameMain.netClient.outbox.removeAllElements();
                        }

                        if (GameMain.netClient.socket != null) {
                            GameMain.netClient.socket.close();
                        }

                        GameMain.netClient.socket = null;
                        GameMain.netClient.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The client is pointed at GameMain.serverAddr again, sleepQuietly(100L) runs
                    // before the client info is sent, and the display is hidden.
                    GameMain.netClient.setUrl(GameMain.serverAddr);
                    GameMain.netClient.sleepQuietly(100L);
                    GameMain.netClient.sendClientInfo();
                    DisplayState.setDisplay(false, (byte)-1, false, false, (String[])null);
            }
        }

    }

    // === 地图界面按键（寻路与传送）===
    private void handleMapKey(int key) {
        // Map screen (49): each of the four direction keys reads tileFlags[cursor][0..3] as the
        // index of the neighbouring tile, and -1 leaves the cursor where it is.
        switch (key) {
            case 8192:
                if (this.game.painter.tileFlags[this.cursor][0] != -1) {
                    this.cursor = this.game.painter.tileFlags[this.cursor][0];
                }
                break;
            case 16384:
                if (this.game.painter.tileFlags[this.cursor][1] != -1) {
                    this.cursor = this.game.painter.tileFlags[this.cursor][1];
                }
                break;
            case 32768:
                if (this.game.painter.tileFlags[this.cursor][2] != -1) {
                    this.cursor = this.game.painter.tileFlags[this.cursor][2];
                }
                break;
            case 65536:
                if (this.game.painter.tileFlags[this.cursor][3] != -1) {
                    this.cursor = this.game.painter.tileFlags[this.cursor][3];
                }
                break;
            case 131072:
            case 262144:
                // pickMode is set while the "寻路"/"传送" menu is open, so a confirm here acts on the
                // chosen item. Without it, 262144 opens that menu and 131072 sends the tile's map
                // id right away.
                if (GameMain.pickMode) {
                    if (this.game.isMenuItem("寻路")) {
                        // In pick mode a request goes out only when the tile's tiles[cursor][2]
                        // differs from mapId.
                        if (GameMain.mapId != this.game.painter.tiles[this.cursor][2]) {
                            GameMain.netClient.sendRank("" + (int) this.game.painter.tiles[this.cursor][2]);
                        }
                    } else if (this.game.isMenuItem("传送") && GameMain.mapId != this.game.painter.tiles[this.cursor][2]) {
                        // "传送" also sends only for a different map; the id is sent as decimal
                        // text, e.g. 12 becomes "12".
                        GameMain.netClient.sendChat("" + (int) this.game.painter.tiles[this.cursor][2]);
                    }
                } else if (key == 131072) {
                    GameMain.netClient.sendMessage("" + (int) this.game.painter.tiles[this.cursor][2]);
                } else {
                    this.game.showMenu(new String[]{"寻路", "传送"}, 0);
                }
                break;
            default:
                break;
            case 524288:
                // Back first closes the pick menu; a second back assigns gameState 24 directly
                // rather than going through changeState.
                if (GameMain.pickMode) {
                    GameMain.pickMode = false;
                } else {
                    GameMain.gameState = 24;
                }
        }

    }

    // === 属性与技能槽界面按键（状态60）===
    private void handleStatKey(int key) {
        // 列表模式下，确认键以外的按键交给 pickIndex()
        if (GameMain.listMode && key != 262144 && key != 131072) {
            this.game.pickIndex(key);
        } else {
            switch (key) {
                case 8192:
                    if (allocating) {
                        // Clamps at 7: from 7 the decrement gives 6, which becomes 7 again, so the
                        // cursor stays among the attribute rows.
                        cursor = --cursor >= 7 ? cursor : 7;
                    }
                    GameMain.repaintTimer = 30;
                    break;

                case 16384:
                    if (allocating) {
                        // Clamps at 10: from 10 the increment gives 11, which becomes 10.
                        cursor = ++cursor > 10 ? 10 : cursor;
                    }
                    GameMain.repaintTimer = 30;
                    break;

                case 32768:
                    if (allocating) {
                        if (cursor < 6) {
                            allocating = false;
                        } else if (this.game.pointCounts[cursor - 6] > 0) {
                            this.game.pointCounts[cursor - 6]--;
                            this.game.pointCounts[0]++;
                        }
                    } else if (cursor > 0 && cursor < 7) {
                        cursor--;
                    }
                    // Either horizontal key closes any open pick menu.
                    GameMain.pickMode = false;
                    break;

                case 65536:
                    if (allocating) {
                        if (cursor < 6) {
                            allocating = false;
                        } else if (this.game.pointCounts[0] > 0) {
                            this.game.pointCounts[cursor - 6]++;
                            this.game.pointCounts[0]--;
                        }
                    } else if (cursor >= 0 && cursor < 6) {
                        cursor++;
                    }
                    GameMain.pickMode = false;
                    break;

                case 131072:
                case 262144:
                    // 列表模式下确认所选道具
                    if (GameMain.listMode) {
                        int itemIdx = this.game.pickIndex(131072);
                        if (this.game.items[itemIdx].quantity > 0) {
                            if (GameMain.exitFlag) {
                                GameMain.netClient.handleRequest(
                                        GameMain.netClient,
                                        "S:14508&" + this.game.pointCounts[5] + "&" +
                                                this.game.items[itemIdx].quantity + "&" + cursor);
                            } else {
                                GameMain.netClient.handleRequest(
                                        GameMain.netClient,
                                        "S:14507&0&3&" + this.game.pointCounts[5] + "&" +
                                                this.game.items[itemIdx].quantity + "&" + cursor);
                            }
                            // 清理标志
                            GameMain.inputMode = false;
                            GameMain.keyLock = false;
                            GameMain.listMode = false;
                            GameMain.exitFlag = false;
                            GameMain.keyLock2 = false;
                        }
                    } else if (GameMain.pickMode) {
                        // 处理弹出菜单中选中的按钮
                        GameMain.pickMode = false;

                        // "查看" needs a cursor inside itemCounts and sends the slot's skill id
                        // itemCounts[cursor] together with the spirit id.
                        if (cursor < this.game.itemCounts.length && this.game.isMenuItem("查看")) {
                            GameMain.netClient.handleRequest(
                                    GameMain.netClient,
                                    "S:13524&2&0&" + this.game.itemCounts[cursor] + "&" + this.game.pointCounts[5]);
                        } else if (this.game.isMenuItem("开启空位")) {
                            // The dialog names the spirit by tradeSlots[0] cut at its first space.
                            String slotName = this.game.tradeSlots[0].substring(
                                    0, this.game.tradeSlots[0].indexOf(" "));
                            this.game.showDialogText(GameUiStrings.spiritConfirmTexts[0] + slotName + GameUiStrings.spiritConfirmTexts[1], (byte) 2);
                            GameMain.confirmFlag = true;
                            return;
                        } else if (this.game.isMenuItem("替换") || this.game.isMenuItem("学习")) {
                            GameMain.waitingReply = true;
                            GameMain.netClient.handleRequest(GameMain.netClient, "S:12214&2");
                            return;
                        } else if (this.game.isMenuItem("保存") && this.game.pointCounts[0] < this.game.slotCounts[7]) {
                            GameMain.netClient.sendSkills();
                            return;
                        } else if (this.game.isMenuItem("喂食")) {
                            GameMain.waitingReply = true;
                            // exitFlag marks feeding so the following list confirm builds request
                            // 14508.
                            GameMain.exitFlag = true;
                            GameMain.netClient.handleRequest(GameMain.netClient, "S:12214&3");
                        } else if (this.game.isMenuItem("配点")) {
                            allocating = true;
                            // Allocation starts on row 7, the first attribute row.
                            cursor = 7;
                        } else if (this.game.isMenuItem("重置")) {
                            this.game.showDialogText(GameUiStrings.spiritConfirmTexts[2], (byte) 2);
                        }
                    } else if (cursor == 0) {
                        this.game.showMenu(new String[]{"重置", "配点"}, -1);
                    } else if (cursor < 7) {
                        // slotCounts[cursor] chooses the menu: -1 (closed) offers opening it, a
                        // positive skill id offers view/replace, and 0 (empty) offers learning.
                        if (this.game.slotCounts[cursor] == -1) {
                            this.game.showMenu(new String[]{"开启空位"}, -1);
                        } else if (this.game.slotCounts[cursor] > 0) {
                            this.game.showMenu(new String[]{"查看", "替换"}, -1);
                        } else {
                            this.game.showMenu(new String[]{"学习"}, -1);
                        }
                    } else if (cursor >= 7 && allocating) {
                        this.game.showMenu(new String[]{"保存"}, -1);
                    }
                    break;

                case 524288:
                    // Back unwinds in order: list mode, then submenu, then allocation, and leaves
                    // the page (state 24) only when none of these is active.
                    if (GameMain.listMode) {
                        // 退出列表模式
                        GameMain.listMode = false;
                        GameMain.keyLock = false;
                        GameMain.keyLock2 = false;
                        GameMain.exitFlag = false;
                    } else if (inSubMenu) {
                        // 退出子菜单
                        inSubMenu = false;
                    } else if (allocating) {
                        // 退出配点：重置点数
                        allocating = false;
                        // Leaving allocation moves the cursor to row 0 only if it was on an
                        // attribute row, then restores the pool from slotCounts[7] and empties
                        // rows 1..4.
                        if (cursor >= 7) cursor = 0;

                        this.game.pointCounts[0] = this.game.slotCounts[7];
                        for (int i = 1; i < 5; i++) {
                            this.game.pointCounts[i] = 0;
                        }
                    } else {
                        GameMain.gameState = 24;
                    }
                    break;

                default:
                    break;
            }
        }
    }

    // === 成长属性提升界面按键（状态63）===
    private void handleAttributeKey(int key) {
        // State 63: cursor picks one of four attributes. loadSpirit lays out itemCounts here as
        // [0] spirit id, [1..4] growth values, [5] their cap and [6..9] silver costs.
        switch (key) {
            case 8192:
                if (--cursor < 0) {
                    cursor = 3;
                }
                break;
            case 16384:
                if (++cursor > 3) {
                    cursor = 0;
                }
                break;
            case 262144:
                // 上限校验：成长值达到上限则提示
                if (this.game.itemCounts[cursor + 1] >= this.game.itemCounts[5]) {
                    this.game.showDialogText("该属性成长值已达到上限,无法再提升!", (byte) 0);
                    return;
                }
                // The request carries the spirit id from itemCounts[0], a literal 1 and the
                // attribute index.
                GameMain.netClient.handleRequest(GameMain.netClient, "S:14404&0&" + this.game.itemCounts[0] + "&1&" + cursor);
                break;
            case 524288:
                // Back returns to screen 21.
                this.game.changeScreen(21);
                break;
        }
    }

    // === 状态62 界面按键 ===
    private void handleSettingKey(int key) {
        // State 62 has two rows. loadSpirit fills itemCounts[0] with the spirit id and
        // itemCounts[1], itemCounts[2] with the aptitude and protecting item ids.
        switch (key) {
            case 8192:
                --cursor;
                if (cursor < 0) {
                    cursor = 1;
                }
                break;
            case 16384:
                ++cursor;
                if (cursor > 1) {
                    cursor = 0;
                }
                break;
            case 131072:
            case 262144:
                if (cursor != 0) {
                    if (cursor == 1) {
                        // Row 1 sends mode 2, and includes the protecting item id only while
                        // hasStone is on, otherwise 0.
                        GameMain.netClient.handleRequest(GameMain.netClient, "S:14403&0&" + this.game.itemCounts[0] + "&" + 2 + "&" + this.game.itemCounts[1] + "&" + (this.game.hasStone ? this.game.itemCounts[2] : 0));
                    }
                } else {
                    // Row 0 toggles hasStone, and turning it on with cooldown at or below 0 sends
                    // mode 1 with both item ids.
                    this.game.hasStone = !this.game.hasStone;
                    if (this.game.hasStone && this.game.cooldown <= 0) {
                        GameMain.netClient.handleRequest(GameMain.netClient, "S:14403&0&" + this.game.itemCounts[0] + "&" + 1 + "&" + this.game.itemCounts[1] + "&" + this.game.itemCounts[2]);
                    }
                }
                break;
            default:
                break;
            case 524288:
                // Back returns to screen 21.
                this.game.changeScreen(21);
        }

    }

    // === 属性加点（+/- 与保存）===
    private void handlePointAllocKey(int key) {
        // State 30: a confirm key while the pick menu is open is taken as the menu choice (else
        // branch); every other key goes through the switch.
        if(!GameMain.pickMode || key != 131072 && key != 262144) {
            switch (key) {
                case 2048:
                    // Keys 2048 and 4096 leave for state 21 on page 3 or page 1, but only outside
                    // allocation so placed points aren't abandoned.
                    if (!allocating) {
                        this.game.changeState(21);
                        this.game.cursorInfo.page = 3;
                    }
                    break;
                case 4096:
                    if (!allocating) {
                        this.game.changeState(21);
                        this.game.cursorInfo.page = 1;
                    }
                    break;
                case 8192:
                    if (allocating) {
                        // While allocating, the cursor wraps over the four attribute rows 0..3.
                        --cursor;
                        if (cursor < 0) {
                            cursor = 3;
                        }
                    }
                    break;
                case 16384:
                    if (allocating) {
                        ++cursor;
                        if (cursor > 3) {
                            cursor = 0;
                        }
                    }
                    break;
                case 32768:
                    // Each press moves one point between the selected row and the pool in
                    // points[4], never below 0 on either side.
                    if (allocating && points[cursor] > 0) {
                        --points[cursor];
                        ++points[4];
                    }
                    break;
                case 65536:
                    if (allocating && points[4] > 0) {
                        ++points[cursor];
                        --points[4];
                    }
                    break;
                case 131072:
                case 262144:
                    if (allocating) {
                        // Confirm sums points[0..3]. With nothing placed it just leaves
                        // allocation; otherwise it asks for confirmation. Example: {1,0,2,0}
                        // totals 3, so the dialog opens.
                        int total = 0;
                        for (int i = 0; i < 4; ++i) {
                            total += points[i];
                        }
                        if (total <= 0) {
                            allocating = false;
                        } else {
                            this.game.showDialogText("确定要保存属性加点吗？", (byte) 2);
                        }
                    } else {
                        // Outside allocation, confirm offers "配点" and "洗髓", handled in the else
                        // branch on the next confirm.
                        this.game.showMenu(new String[]{"配点", "洗髓"}, -1);
                    }
                    break;
                case 524288:
                    // Back leaves allocation without resetting points; a second back assigns
                    // gameState 24 directly.
                    if (allocating) {
                        allocating = false;
                    } else {
                        GameMain.gameState = 24;
                    }
            }
        } else {
            if(this.game.isMenuItem("配点")){
                allocating = true;
            } else if(this.game.isMenuItem("洗髓")){
                GameMain.netClient.handleRequest(GameMain.netClient, "S:12811&0");
            }
            // The pick menu closes whichever item was chosen, including none.
            GameMain.pickMode = false;
        }
    }

    /**
     * State 13 sound prompt: both confirm keys turn sound on and 524288 turns it off, and every
     * answer moves to state 1. drawSoundPrompt turns touches into these same codes.
     */
    private void handleYesNoKey(int key) {
        switch(key) {
            case 131072:
            case 262144:
                GameMain.soundEnabled = true;
                this.game.changeState(1);
                break;
            case 524288:
                GameMain.soundEnabled = false;
                this.game.changeState(1);
        }

    }

    private void handleMainMenuKey(int key) {
        // The row count follows the menu mode: mode 0 has rows 0..2, any other mode rows 0..4.
        int maxCursor = this.mode == 0?2:4;
        Log.v("scancode", key + ", menuIndex0 : " + this.cursor);
        switch(key) {
            case 8192:
            case 32768:
                --this.cursor;
                if(this.cursor < 0) {
                    this.cursor = maxCursor;
                }

                // Each cursor move sets pressTimer to 10.
                this.pressTimer = 10;
                break;
            case 16384:
            case 65536:
                ++this.cursor;
                if(this.cursor > maxCursor) {
                    this.cursor = 0;
                }

                this.pressTimer = 10;
                break;
            case 131072:
            case 262144:
                if(this.mode == 0) {
                    switch(this.cursor) {
                        case 0:
                            // Row 0 marks a quick start; with a usable stored account it starts
                            // login and assigns gameState 112 directly. The break inside the if
                            // leaves the inner switch.
                            GameMain.quickStart = true;
                            if(Settings.checkAccount()) {
                                GameMain.loginRequested = true;
                                DisplayState.setDisplay(true, (byte)3, true, true, (String[])null);
                                GameMain.gameState = 112;
                                break;
                            }

                            // Without a stored account, a notice opens and the cursor moves to row
                            // 1.
                            this.game.showDialogText(GameUiStrings.mainMenuConfirms[0], (byte)0);
                            this.cursor = 1;
                            break;
                        case 1:
                            GameMain.quickStart = false;
                            this.game.changeScreen(112);
                            break;
                        case 2:
                            this.game.openForm((byte)0);
                            break;
                        default:
                            break;
                    }
                    break;
                }
                switch(this.cursor) {
                    case 0:
                        this.game.showDialogText(GameUiStrings.mainMenuConfirms[1], (byte)2);
                        break;
                    case 1:
                        Settings.checkAccount();
                        // Mode 1 row 1 sends the user name and the transport value cast to int,
                        // then sets waitingReply and lockFlag until the reply comes.
                        GameMain.netClient.handleRequest(GameMain.netClient, "S:14302&0&" + Settings.userName + "&" + (int) GameMain.netClient.transport);
                        GameMain.waitingReply = true;
                        GameMain.lockFlag = true;
                        break;
                    case 2:
                        this.game.openForm((byte)26);
                        break;
                    case 3:
                        // Rows 3 and 4 go to states 5 and 3.
                        this.game.changeState(5);
                        break;
                    case 4:
                        this.game.changeState(3);
                        break;
                    default:
                        break;
                }
                break;
            case 524288:
                this.pressTimer = 10;
                // Back flips the menu between modes 0 and 1; e.g. mode 1 becomes 2 % 2 = 0. The
                // cursor restarts at row 0 so it stays in range for the new row count.
                this.mode = (++this.mode) % 2;
                this.cursor = 0;
                break;
            default:
                break;
        }
    }

    /**
     * State 0 splash: up to frameCounter 400 it draws an animation, then either shows a banner
     * until 429 or moves on to state 13.
     */
    private void drawSplash() {
        if (GameMain.frameCounter <= 400) {
            GameMain.graphics.setColor(0xFFFFFF);
            GameMain.graphics.setClip(0, 0, GameMain.canvasWidth, GameMain.canvasHeight);
            int left = (GameMain.canvasWidth - 180) / 2;
            int centerY = GameMain.canvasHeight / 2;
            Image part1 = GameMain.getImage(20);
            // Reveal height grows with the counter up to the full image. Example: for a 60-pixel
            // image, frame 0 shows 60 - 30 + 0 = 30 rows and frame 30 shows all 60.
            int visible1 = Math.min(part1.getHeight(), part1.getHeight() - 30 + GameMain.frameCounter);
            DrawUtil.drawRegion(GameMain.graphics, part1, 0, 0, part1.getWidth(), visible1, 0, left, centerY, 36);
            Image part2 = GameMain.getImage(21);
            // Image 21 shows its bottom visible1 rows, so it uncovers in step with image 20 above
            // it.
            DrawUtil.drawRegion(GameMain.graphics, part2, 0, part2.getHeight() - visible1, part2.getWidth(), visible1, 0, left, centerY, 20);
            // The second pair (22 and 23) starts at the right edge of image 21 and reveals the
            // same way.
            int secondLeft = left + part2.getWidth();
            Image part3 = GameMain.getImage(22);
            int visible2 = Math.min(part3.getHeight(), part3.getHeight() - 30 + GameMain.frameCounter);
            DrawUtil.drawRegion(GameMain.graphics, part3, 0, 0, part3.getWidth(), visible2, 0, secondLeft, centerY, 36);
            Image part4 = GameMain.getImage(23);
            DrawUtil.drawRegion(GameMain.graphics, part4, 0, part4.getHeight() - visible2, part4.getWidth(), visible2, 0, secondLeft, centerY, 20);
            if (GameMain.frameCounter >= 30) {
                // Past frame 30 each draw adds 20 to the counter, so the rest of the splash runs
                // faster.
                GameMain.frameCounter += 20;
                int minX = part4.getWidth() + secondLeft;
                Image upper = GameMain.getImage(24);
                // Images 24 and 25 slide in from the right as the counter grows and stop at minX,
                // the right edge of image 23, because of the max.
                int slideX = GameMain.canvasWidth - GameMain.frameCounter + 30 + upper.getWidth();
                int x = Math.max(slideX, minX);
                DrawUtil.drawImage(GameMain.graphics, upper, x, centerY - 30, 40);
                Image lower = GameMain.getImage(25);
                DrawUtil.drawImage(GameMain.graphics, lower, x, centerY + 30, 24);
            }
        }
        if (GameMain.frameCounter > 400 && GameMain.ptrText != null && !GameMain.ptrText.equals("") && GameMain.bannerImage != null && GameMain.frameCounter <= 429) {
            GameMain.graphics.setColor(0xFFFFFF);
            GameMain.graphics.setClip(0, 0, GameMain.canvasWidth, GameMain.canvasHeight);
            // Subtraction binds before the shift, so y is (viewHeight - banner height) / 2; e.g.
            // 320 and 100 give 110.
            DrawUtil.drawImage(GameMain.graphics, GameMain.bannerImage, GameMain.viewWidth >> 1, GameMain.viewHeight - GameMain.bannerImage.getHeight() >> 1, 17);
        } else if (GameMain.frameCounter > 400) {
            // Without a banner or text, or after frame 429, the banner image is dropped and the
            // splash hands over to state 13.
            GameMain.bannerImage = null;
            this.game.changeState(13);
        }
    }

    /**
     * Draws each option as a vertical column with one character per row, laid out right to left so
     * option 0 takes the rightmost column. Height is the larger of fontLineHeight * 3 + 20 and the
     * longest option's length * fontLineHeight + 20. Returns selected, replaced by the last option whose
     * column is touched this frame.
     */
    public int showOptionMenu(int x, int y, int selected, String[] options, boolean withFrame) {
        // Width grows by fontCharWidth per option on top of a fixed 53.
        int width = options.length * GameMain.fontCharWidth + 53;
        int height = GameMain.fontLineHeight * 3 + 20;
        int index = 0;

        // The while(true) makes a single pass: the first branch runs once per option to find the
        // height, then the drawing code runs and returns.
        while(true) {
            if(index < options.length) {
                if(height < options[index].length() * GameMain.fontLineHeight + 20) {
                    height = options[index].length() * GameMain.fontLineHeight + 20;
                }

                ++index;
                continue;
            }

            this.drawFrame(x, y, width, height, true);
            if(withFrame) {
                // withFrame adds the painter frame 7 pixels left of the menu, 15 wider, and
                // centred vertically 5 pixels up.
                this.game.painter.drawFrame(true, x - 7, y + (height >> 1) - 5, width + 15);
            }

            x += 15;
            // Puts the highlight behind the selected column, offset like the text columns.
            // Example: with 3 options, fontLineHeight 12 and selected 0, it sits 2 * 20 - 4 = 36 pixels
            // right of the shifted x.
            this.drawTooltip((options.length - selected - 1) * (GameMain.fontLineHeight + 8) + x - 4, y, height);
            // From here y is the vertical centre that each column's characters are centred on.
            y += height >> 1;

            for(index = 0; index < options.length; ++index) {
                GameMain.graphics.setColor(selected == index ? 16777215 : 0);

                for(int charIndex = 0; charIndex < options[index].length(); ++charIndex) {
                    // Characters step down by fontCharWidth + 1 from half the column's length
                    // above the centre. Example: 4 characters with fontCharWidth 12 start 26 above
                    // centre, at -26, -13, 0, 13.
                    TextMetrics.drawText(options[index].substring(charIndex, charIndex + 1), (options.length - index - 1) * (GameMain.fontLineHeight + 8) + x, y + (GameMain.fontCharWidth + 1) * charIndex - options[index].length() * (GameMain.fontCharWidth + 1) / 2, 20);
                }

                // Each column's hit area is fontLineHeight wide and the full menu height tall;
                // later columns win if areas overlap.
                if(GameMain.checkHitArea((options.length - index - 1) * (GameMain.fontLineHeight + 8) + x, y - (height >> 1), GameMain.fontLineHeight, height)) {
                    selected = index;
                }
            }

            return selected;
        }
    }

    void saveStats() {
        // Leaves allocation before sending, then writes packet 2114 with points[0..3] as ints; the
        // pool in points[4] is not sent.
        this.allocating = false;
        ByteArrayOutputStream packet = GameMain.netClient.beginPacket(2114);

        // 4项属性
        for (int i = 0; i < 4; i++) {
            GameMain.netClient.writeInt(packet, points[i]);
        }
        GameMain.netClient.flushPacket(packet);
    }



    public void handleKey(int key) {
        // Dispatches by state; states not listed, such as 0, ignore keys, and state 1 ignores them
        // while loadingFlag is set.
        switch(GameMain.gameState) {
            case 1:
                if(!GameMain.loadingFlag) {
                    this.handleMainMenuKey(key);
                }
                break;
            case 8:
                this.handleOptionKey(key);
                break;
            case 9:
                this.handleListKey(key);
                break;
            case 13:
                this.handleYesNoKey(key);
                break;
            case 30:
                this.handlePointAllocKey(key);
                break;
            case 49:
                this.handleMapKey(key);
                break;
            case 60:
                this.handleStatKey(key);
                break;
            case 62:
                this.handleSettingKey(key);
                break;
            case 63:
                this.handleAttributeKey(key);
                break;
            case 112:
                this.handleMenuKey(key);
        }
    }


    public void drawIcon(int x, int y, int frame) {
        // Draws a '+' and then the number from image 41 at x + 10, with a glyph width of a tenth
        // of the image's width.
        this.game.painter.drawChar('+', x, y, 20);
        Image strip = GameMain.loadImage(41);
        DrawUtil.drawNumber(GameMain.graphics, strip, frame, x + 10, y, strip.getWidth() / 10, 20);
    }

    public void drawFrame(int x, int y, int width, int height, boolean vertical) {
        // The clip is set to the frame rectangle before the edges are drawn.
        GameMain.graphics.setColor(15590607);
        GameMain.graphics.setClip(x, y, width, height);
        Image edge = GameMain.getImage(43);
        int pos;
        int segment;
        if(vertical) {
            // Image 43 is tiled along the edge in steps of its width, and the last piece is cut by
            // the min. Example: height 50 with a 20-wide image gives pieces of 20, 20 and 10.
            for(pos = y; pos < y + height; pos += edge.getWidth()) {
                segment = Math.min(edge.getWidth(), y + height - pos);
                DrawUtil.drawRegion(GameMain.graphics, edge, 0, 0, segment, edge.getHeight(), 6, x, pos, 20);
                // The opposite edge uses transform 5 against 6 (or 3 against 2 horizontally) and
                // is placed one pixel past the far side.
                DrawUtil.drawRegion(GameMain.graphics, edge, 0, 0, segment, edge.getHeight(), 5, x + width + 1, pos, 24);
            }
        } else {
            for(pos = x; pos < x + width; pos += edge.getWidth()) {
                segment = Math.min(edge.getWidth(), x + width - pos);
                DrawUtil.drawRegion(GameMain.graphics, edge, 0, 0, segment, edge.getHeight(), 2, pos, y, 20);
                DrawUtil.drawRegion(GameMain.graphics, edge, 0, 0, segment, edge.getHeight(), 3, pos, y + height + 1, 36);
            }
        }

        GameMain.graphics.setColor(4);
        // The body fill uses colour 4 over the whole rectangle.
        GameMain.graphics.fillRect(x, y, width, height);
    }

    public void drawDialog(int y, String text) {
        // Draws an 80-pixel panel at y, then the bottom bar from image 47 with a 5-pixel black
        // strip above it.
        this.game.painter.drawPanelBox(0, y, SCREEN_WIDTH, 80);
        Image bar = GameMain.getImage(47);
        GameMain.graphics.setColor(13722210);
        GameMain.graphics.setClip(0, SCREEN_HEIGHT - bar.getHeight() - 6, GameMain.viewWidth, 6);
        GameMain.graphics.setColor(0);
        GameMain.graphics.fillRect(0, SCREEN_HEIGHT - bar.getHeight() - 6, GameMain.viewWidth - 1, 5);
        DrawUtil.drawRegion(GameMain.graphics, bar, 0, 0, bar.getWidth(), bar.getHeight(), 0, 0, SCREEN_HEIGHT - bar.getHeight(), 20);
        Image corner = GameMain.getImage(45);
        // Image 45 is drawn plain at bottom-left, mirrored with transform 2 at bottom-right, and
        // again at y.
        DrawUtil.drawRegion(GameMain.graphics, corner, 0, 0, corner.getWidth(), corner.getHeight(), 0, 0, SCREEN_HEIGHT - 5, 36);
        DrawUtil.drawRegion(GameMain.graphics, corner, 0, 0, corner.getWidth(), corner.getHeight(), 2, SCREEN_WIDTH, SCREEN_HEIGHT - 5, 40);
        DrawUtil.drawRegion(GameMain.graphics, corner, 0, 0, corner.getWidth(), corner.getHeight(), 0, 0, y, 36);
        // The text is raised 4 pixels while windowC is set.
        int textY = this.game.windowC != null?y - 4:y;
        this.game.painter.drawText(text, 0, textY, 36, 16777215);
    }

    public void loadState(DataInputStream stream) throws IOException  {
        // Stream order: byte serial, byte role count, up to three role records, then the saved
        // cursor and mode bytes.
        GameMain.netClient.serial = stream.readByte();
        byte count = stream.readByte();
        Settings.roleCount = count;
        Settings.serverId = GameMain.netClient.serial;
        Settings.apply();
        // Fresh arrays give slots without records an empty name, which screen 9 treats as a free
        // slot.
        this.initArrays();
        byte limit = 3;
        // Reads min(count, 3) records; a count of 0 or below reads none, while the full count
        // still goes to Settings.roleCount.
        if(count <= 3) {
            limit = count;
        }

        for(int i = 0; i < limit; ++i) {
            // Each record: UTF name, then bytes type, value and icon id, a short cost, bytes
            // extraA, extraB, extraC, a boolean locked and a byte spriteIndex.
            this.names[i] = stream.readUTF();
            this.types[i] = stream.readByte();
            this.values[i] = stream.readByte();
            this.iconIds[i] = stream.readByte();
            this.costs[i] = stream.readShort();
            this.extraA[i] = stream.readByte();
            if(this.extraA[i] == -1) {
                this.extraA[i] = 0;
            }

            this.extraB[i] = stream.readByte();
            if(this.extraB[i] == -1) {
                this.extraB[i] = 0;
            }

            this.extraC[i] = stream.readByte();
            this.locked[i] = stream.readBoolean();
            this.spriteIndex[i] = stream.readByte();
            GameMain.logMessage("角色列表:  " + this.names[i] + "," + this.values[i] + ", " + this.iconIds[i] + "," + this.extraB[i] + "," + this.extraA[i] + "," + this.extraC[i]);
        }

        this.savedCursor = stream.readByte();
        this.savedMode = stream.readByte();
        // Screen 9's handlers then read the arrays filled here.
        this.game.changeScreen(9);
    }

    public void drawSoundPrompt() {
        GameMain.graphics.setColor(0xFFFFFF);
        GameMain.graphics.setClip(0, 0, GameMain.canvasWidth, GameMain.canvasHeight);
        // The prompt is laid out at five eighths of the canvas height, with logo image 4 above the
        // text.
        int promptY = GameMain.canvasHeight * 5 / 8;
        Image logo = GameMain.getImage(4);
        DrawUtil.drawImage(GameMain.graphics, logo, GameMain.canvasWidth / 2, promptY, 33);
        this.game.painter.drawText("是否开启音乐?", GameMain.canvasWidth / 2, promptY + 5, 17, 0);
        // Touch screens get corner and label images for the two answers; others get the plain
        // characters "是" and "否" in the bottom corners.
        if(GameMain.isTouchScreen()) {
            Image corner = GameMain.getImage(45);
            DrawUtil.drawImage(GameMain.graphics, corner, GameMain.canvasWidth - 5, GameMain.canvasHeight - 5, 40);
            DrawUtil.drawImage(GameMain.graphics, corner, 2, 5, GameMain.canvasHeight - 5, 36);
            Image yesLabel = GameMain.getImage(46);
            DrawUtil.drawImage(GameMain.graphics, yesLabel, 30, GameMain.canvasHeight - 15, 36);
            Image noLabel = GameMain.getImage(47);
            DrawUtil.drawImage(GameMain.graphics, noLabel, GameMain.canvasWidth - 55, GameMain.canvasHeight - 15, 36);
        } else {
            this.game.painter.drawText("是", 10, GameMain.canvasHeight - 5, 36, 0);
            this.game.painter.drawText("否", GameMain.canvasWidth - 10, GameMain.canvasHeight - 5, 40, 0);
        }

        // Touch areas are the bottom-left and bottom-right thirds; e.g. on 240x320 the left one
        // spans x 0..80 and y from 213, 106 high, and sets pendingAction 262144 for the yes
        // answer.
        if(GameMain.checkHitArea(0, GameMain.canvasHeight * 2 / 3, GameMain.canvasWidth / 3, GameMain.canvasHeight / 3)) {
            GameMain.pendingAction = 262144;
        } else if(GameMain.checkHitArea(GameMain.canvasWidth * 2 / 3, GameMain.canvasHeight * 2 / 3, GameMain.canvasWidth / 3, GameMain.canvasHeight / 3)) {
            GameMain.pendingAction = 524288;
        }

    }

    public void onStateChange(int state) {
        // Shared fields are cleared first, so every case below starts from cursor 0, mode 0 and no
        // allocation.
        this.resetState();
        switch(state) {
            case 0:
                GameMain.frameCounter = 0;
                break;
            case 1:
                Log.v("strurl", "url = " + GameMain.netClient.url);
                GameMain.frameCounter = 0;
                // Entering the main menu resets the game when the client's URL no longer matches
                // GameMain.serverAddr.
                if(!GameMain.netClient.url.equals(GameMain.serverAddr)) {
                    GameMain.instance.resetGame();
                }
                break;
            case 8:
                this.cursor = this.savedCursor;
                this.mode = this.savedMode;
                break;
            case 9:
                GameMain.loggedIn = false;
                // Needs names filled by loadState. The cursor goes to the slot named lastRoleName,
                // and with duplicates the last match wins; no match leaves 0.
                if(Settings.lastRoleName.equals("")) {
                    this.cursor = 0;
                } else {
                    for(byte i = 0; i < this.names.length; i = (byte)(i + 1)) {
                        if(this.names[i].equals(Settings.lastRoleName)) {
                            this.cursor = i;
                        }
                    }
                }

                DisplayState.busy = false;
                // Clears the busy display, sets its timeout to 100 and opens the preview of the
                // chosen slot.
                DisplayState.timeout = 100;
                if(this.cursor < this.names.length) {
                    this.game.openInfo(this.iconIds[this.cursor], this.values[this.cursor], this.extraA[this.cursor], this.extraB[this.cursor], this.extraC[this.cursor]);
                }
                break;
            case 30:
                this.game.refreshPanel();
                break;
            case 49:
                // The map cursor starts on the first tile matching mapId. With no match it stays
                // 0 from resetState.
                for(int i = 0; i < this.game.painter.tiles.length; ++i) {
                    if(GameMain.mapId == this.game.painter.tiles[i][2]) {
                        this.cursor = i;
                        break;
                    }
                }
                break;
            case 60:
                this.allocating = false;
                break;
            case 112:
                // The account menu starts on row 3, the row that logs in with the stored account.
                this.cursor = 3;
        }

    }

    public void loadStats(DataInputStream stream) throws IOException {
        // 读取基础属性
        for(int i = 0; i < 5; ++i) {
            this.baseStats[i] = stream.readShort();
        }

        // 读取成长属性
        for(int i = 0; i < 5; ++i) {
            this.growthStats[i] = stream.readShort();
        }

        // 清零配点，剩余点数取 baseStats[4]
        for(int i = 0; i < 5; ++i) {
            this.points[i] = 0;
        }
        // Example: baseStats[4] = 6 gives points {0,0,0,0,6}, all unplaced.
        this.points[4] = this.baseStats[4];
    }

    /**
     * The server's SPIRIT message: fills the engine fields the spirit screen reads, then opens
     * that screen (or the rename form, 17). The spirit's id goes to tradeSubCmd, which the
     * rename form sends. Layouts after the i16 screen and the i32 id:
     * 60: UTF name, i16 points not yet added, 4 i16 attributes, 7 slots of i16 skill id (the
     * icon for slot 0; 0 empty, -1 closed), i8 flag and UTF name;
     * 62: 3 rows (spirit, aptitude item, protecting item) of UTF name, i16 icon id, i16 item id;
     * i16 items held, i16 protecting items held, i8 success rate, i32 silver cost, UTF aptitude,
     * i16 minimum and maximum rise, i16 minimum and maximum fall;
     * 63: UTF name, i16 icon id, 4 i16 growth values, i16 their cap, then per attribute i16
     * silver cost, UTF success rate and UTF points a level.
     */
    public void loadSpirit(DataInputStream stream) throws IOException {
        int screen = stream.readShort();
        int id = stream.readInt();
        // The id is kept as decimal text, e.g. 4021 becomes "4021".
        this.game.tradeSubCmd = "" + id;
        // a store may have left these shorter than the twelve rows the spirit screens use
        this.game.itemCounts = new short[12];
        this.game.itemNames = new String[12];
        this.game.itemIcons = new short[12];
        // Entries the chosen layout doesn't read stay "" rather than null, so the pages can draw
        // them.
        java.util.Arrays.fill(this.game.itemNames, "");
        switch (screen) {
            case 60:
                this.game.tradeSlots[0] = stream.readUTF();
                // The pool and its total come from the same short, so leaving allocation can
                // refill the pool from slotCounts[7].
                this.game.pointCounts[0] = this.game.slotCounts[7] = stream.readShort();
                // the four attributes; pointCounts[1..4] are the points being added to them
                for (int i = 0; i < 4; ++i) {
                    this.attributeKeys[i] = stream.readShort();
                    this.game.pointCounts[i + 1] = 0;
                }
                // The int id is cut to a short for requests; e.g. 70000 becomes 4464.
                this.game.pointCounts[5] = (short) id;
                for (int i = 0; i < 7; ++i) {
                    // Each slot's skill id goes into both slotCounts, which decides the slot
                    // menus, and itemCounts, which "查看" sends.
                    this.game.slotCounts[i] = this.game.itemCounts[i] = stream.readShort();
                    this.game.slotFlags[i] = stream.readByte();
                    this.game.itemNames[i] = stream.readUTF();
                }
                break;
            case 62:
                for (int i = 0; i < 3; ++i) {
                    this.game.itemNames[i] = stream.readUTF();
                    this.game.itemIcons[i] = stream.readShort();
                    this.game.itemCounts[i] = stream.readShort();
                }
                // Row 0's item id is replaced by the spirit id, so itemCounts[0] holds the id as
                // on screen 63; rows 1 and 2 keep their item ids.
                this.game.itemCounts[0] = (short) id;
                this.game.materialCount = stream.readShort();
                this.game.gemCount = stream.readShort();
                this.game.successRate = stream.readByte();
                this.game.stoneCost = stream.readInt();
                this.game.quality = stream.readUTF();
                this.game.minBonus = stream.readShort();
                this.game.maxBonus = stream.readShort();
                this.game.minBonusAlt = stream.readShort();
                this.game.maxBonusAlt = stream.readShort();
                break;
            case 63:
                this.game.itemCounts[0] = (short) id;
                this.game.itemNames[0] = stream.readUTF();
                this.game.itemIcons[0] = stream.readShort();
                // Indexes 1..4 get the growth values and index 5 gets their cap.
                for (int i = 1; i < 6; ++i) {
                    this.game.itemCounts[i] = stream.readShort();
                }
                for (int i = 0; i < 4; ++i) {
                    // Per attribute, the cost goes to itemCounts[6..9], the success rate to
                    // itemNames[6..9] and the points a level to itemNames[1..4].
                    this.game.itemCounts[i + 6] = stream.readShort();
                    this.game.itemNames[i + 6] = stream.readUTF();
                    this.game.itemNames[i + 1] = stream.readUTF();
                }
                break;
            default:
                break;
        }
        // Clears the wait set when a spirit request went out.
        GameMain.waitingReply = false;
        if (screen == 17) {
            this.game.openForm((byte) 17);
        } else if (GameMain.gameState != screen) {
            this.game.changeState(screen);
        }
    }


    public int computeStat(int stat) {
        // Sums statTable[group][i][stat] * points[i] over the four attribute rows, with group =
        // appearance[0] % 3 and stat picking one of the six columns. Example: group 0, stat 2,
        // points[1] = 3 gives 20 * 3 = 60.
        int sum = 0;
        for (int i = 0; i < 4; i++) {
            byte[] row = statTable[GameMain.player.appearance[0] % 3][i];
            sum += row[stat] * points[i];
        }
        return sum;
    }

    public void initArrays() {
        this.names = new String[3];
        this.types = new byte[3];
        this.values = new byte[3];
        this.iconIds = new byte[3];
        this.costs = new short[3];
        this.extraA = new byte[3];
        this.extraB = new byte[3];
        this.extraC = new byte[3];
        this.locked = new boolean[3];
        this.spriteIndex = new byte[3];

        // Names start as "" so the equals("") checks on screen 9 find free slots and the equals
        // calls never reach null.
        for(int i = 0; i < 3; ++i) {
            this.names[i] = "";
        }

    }

    public void drawVersion() {
        // Updates the loading display, then draws the version caption at the bottom-left.
        this.game.painter.updateLoading();
        this.game.painter.drawCaption("版本7.01", 0, GameMain.canvasHeight - 3, 16777215, 0, 36);
    }


    public void draw() {
        // Picks this frame's drawing by state; states not listed draw nothing here.
        switch(GameMain.gameState) {
            case 0:
                this.drawSplash();
                break;
            case 1:
                this.drawVersion();
                break;
            case 8:
                this.game.painter.drawTabs();
                break;
            case 9:
                this.game.painter.drawItemGrid();
                break;
            case 13:
                this.drawSoundPrompt();
                break;
            case 30:
                this.drawPanel();
                break;
            case 49:
                this.game.painter.drawMainMenu();
                break;
            case 60:
                this.game.painter.drawAttributePage();
                break;
            case 62:
                this.game.painter.drawUpgradePage();
                break;
            case 63:
                this.game.painter.drawCostPage();
                break;
            case 112:
                this.game.painter.drawNameInput();
        }
    }

    public void releaseResources() {
        // Clears the scene images and frames and drops five of the role arrays, which loadState
        // allocates again through initArrays.
        GameMain.sceneImages.clear();
        GameMain.clearFrames();

        // 清空数组引用
        this.names = null;
        this.types = null;
        this.values = null;
        this.iconIds = null;
        this.costs = null;
        GameMain.logMessage(" 清空一些特殊界面用到的资源  ");
    }

    public void resetState() {
        // onStateChange calls this before every state's own setup, so no cursor, submenu or
        // allocation carries over between screens.
        this.pressTimer = 0;
        this.cursor = 0;
        this.mode = 0;
        this.inSubMenu = false;
        this.subCursor = 0;
        this.allocating = false;
    }
}
