package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * The game's network client: NetworkClient plus the reading of what the server sends. A received
 * body has the layout of a sent one: a u16 message count, then per message a u16 payload length,
 * the u16 id (MessageIds) and the payload. Each message goes to the reader the game already has.
 */
public class ServerMessageHandler extends NetworkClient implements MessageIds {

    /** Set by DataLoadTask once the payment data has been loaded. */
    boolean payReady;

    public ServerMessageHandler(String url, int p, int type) {
        super(url, p, type);
    }

    /**
     * Runs on the network thread after every exchange: takes each received body out of the inbox
     * and hands its messages, in order, to their readers.
     */
    @Override
    public void onTick() throws IOException {
        while (true) {
            byte[] body;
            // two workers can drain at once while the client reconnects: each body is taken once
            synchronized (this.inbox) {
                if (this.inbox.isEmpty()) {
                    return;
                }
                body = (byte[]) this.inbox.remove(0);
            }
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
            // An empty body carries no messages.
            int count = body.length >= 2 ? in.readUnsignedShort() : 0;
            for (int i = 0; i < count; i++) {
                byte[] payload = new byte[in.readUnsignedShort()];
                int id = in.readUnsignedShort();
                in.readFully(payload);
                read(id, payload);
            }
        }
    }

    private void read(int id, byte[] payload) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
        switch (id) {
        case SESSION:
            this.token = in.readUTF();
            String[] names = new String[in.readUnsignedByte()];
            for (int i = 0; i < names.length; i++) {
                names[i] = in.readUTF();
            }
            GameMain.serverNames = names;
            // the answer to the client info that the role list's back key sends after it has
            // connected again: the login menu shows again
            if (GameMain.gameState == 9) {
                this.game.changeState(112);
            }
            break;
        case DIALOG:
            GameMain.waitingReply = false;
            DisplayState.loading = false;
            // the answer ends a login or an entry in progress: its overlay would hold the keys
            if (DisplayState.active && GameMain.gameState != 1) {
                DisplayState.switchScreen(DisplayState.mode);
            }
            // a refused role name: back on the role screen, as the name form's 返回 leads
            if (GameMain.gameState == 115) {
                this.game.changeState(8);
            }
            this.game.showDialogText(in.readUTF(), in.readByte());
            break;
        case ROLE_LIST:
            GameMain.waitingReply = false;
            // the server picked on the server list page has answered: it is the last server
            // now, which loadState saves
            if (Settings.pickedServer.length() > 0) {
                Settings.lastServer = Settings.pickedServer;
            }
            // the page that asked for the list (the server list) is not shown again in the world
            this.game.optionMenu = null;
            this.game.specialScreens.loadState(in);
            break;
        case WORLD:
            enterWorld(in);
            break;
        case STATS:
            GameMain.waitingReply = false;
            this.game.specialScreens.loadStats(in);
            if (GameMain.gameState != 30) {
                this.game.changeState(30);
            }
            break;
        case CHAT:
            this.game.chatPanel.readMessage(in);
            break;
        case GAME_MENU:
            this.game.menuController.loadMenu(in);
            break;
        case SHORTCUT_MENU:
            this.game.menuController.loadShortcutMenu(in);
            break;
        case HUNT_STATE:
            this.game.menuModel.readState(in);
            break;
        case HUNT_TARGET:
            this.game.menuModel.readCommand(in);
            break;
        case PLAYER:
            loadPlayer(in);
            break;
        case PLAYER_MOVE:
            movePlayer(in.readInt(), in.readShort(), in.readShort());
            break;
        case PLAYER_LEAVE:
            GameMain.traders.remove("" + in.readInt());
            break;
        case WORLD_MAP:
            GameMain.waitingReply = false;
            this.game.changeState(49);
            break;
        case PATH:
            GameMain.waitingReply = false;
            int[][] goals = new int[in.readUnsignedByte()][2];
            for (int i = 0; i < goals.length; i++) {
                goals[i][0] = in.readInt();
                goals[i][1] = in.readShort();
            }
            GameMain.player.path = goals;
            this.game.changeState(4);
            break;
        case FRAME_TABLE:
            AnimationLoader.loadFrameTable(payload);
            break;
        case IMAGE:
            AnimationLoader.loadPieces(in.readUnsignedShort(), Arrays.copyOfRange(payload, 2, payload.length));
            break;
        case DONE:
            GameMain.waitingReply = false;
            break;
        case RECHARGE_FORM:
            PayInfo.openForm(this.game, in);
            break;
        case PAGE:
            GameMain.waitingReply = false;
            loadPage(in);
            break;
        case STORE:
            GameMain.waitingReply = false;
            loadStore(in);
            break;
        case TRADE:
            GameMain.waitingReply = false;
            openTrade(in);
            break;
        case TRADE_STATE:
            boolean locked = in.readByte() == 1;
            int silver = in.readInt();
            GameMain.BagItem[] offer = new GameMain.BagItem[6];
            for (int i = 0; i < offer.length; i++) {
                offer[i] = readItem(in, i);
            }
            this.game.setPartnerOffer(locked, silver, offer);
            break;
        case SPIRIT:
            this.game.specialScreens.loadSpirit(in);
            break;
        case PICK_LIST:
            loadChoices(in);
            break;
        case MONSTER:
            loadMonster(in);
            break;
        case PANEL:
            GameMain.waitingReply = false;
            loadPanel(in);
            break;
        case SHORTCUTS:
            GameMain.waitingReply = false;
            loadShortcuts(in);
            break;
        default:
            GameMain.logMessage("unknown message " + id);
            break;
        }
    }

    /**
     * A window of server-built pages (PAGE): each page gets its options and rows before
     * setHostInfo reads them, and the pages of a window of several are tabs labelled with their
     * titles. The window replaces the page shown over the world.
     */
    private void loadPage(DataInputStream in) throws IOException {
        QuestManager window = new QuestManager(this.game);
        String[] titles = new String[in.readUnsignedByte()];
        window.currentPage = in.readByte();
        for (int i = 0; i < titles.length; i++) {
            OptionMenu page = new OptionMenu(in.readByte(), in.readUTF(), in.readUTF(), in.readUTF());
            page.leftCommand = in.readUTF();
            page.rightCommand = in.readUTF();
            for (int n = in.readUnsignedByte(); n > 0; n--) {
                page.primaryItems.addElement(new ItemSlot((byte) 0, "", in.readUTF(), in.readUTF(), 0, 0, 0, 0));
            }
            for (int n = in.readUnsignedByte(); n > 0; n--) {
                page.secondaryItems.addElement(readRow(in));
            }
            titles[i] = page.title;
            window.pages.addElement(page);
        }
        for (int i = 0; i < titles.length; i++) {
            OptionMenu page = (OptionMenu) window.pages.elementAt(i);
            if (titles.length > 1) {
                page.setHints(titles);
            }
            page.setHostInfo(window);
        }
        this.game.showPage(window);
    }

    /**
     * One row of a page: its text, its code, the options it enables, its stack size, grade and
     * colour, its icon and the arguments its options add.
     */
    private static ItemSlot readRow(DataInputStream in) throws IOException {
        ItemSlot row = new ItemSlot((byte) 0, "", in.readUTF(), in.readUTF(), in.readInt(), in.readUnsignedShort(), in.readUnsignedByte(), 0);
        row.colorTag = in.readUTF();
        row.iconType = in.readUnsignedByte();
        row.iconId = in.readUnsignedShort();
        int params = in.readUnsignedByte();
        // a row with none has no arguments (null) for its options to add
        row.params = params > 0 ? new String[params] : null;
        for (int i = 0; i < params; i++) {
            row.params[i] = in.readUTF();
        }
        return row;
    }

    /**
     * A shop's goods or the warehouse's slots, the player's coins and bag (STORE): the store
     * panel the first byte names opens on them.
     */
    private void loadStore(DataInputStream in) throws IOException {
        GameMain game = this.game;
        int panel = in.readByte();
        game.goldAmount = in.readInt();
        game.secondCoins = in.readInt();
        game.thirdCoins = in.readInt();
        int slots = in.readUnsignedByte();
        game.itemCounts = new short[slots];
        game.itemIcons = new short[slots];
        game.itemIconAlphas = new short[slots];
        game.itemKinds = new int[slots];
        game.unitPrices = new int[slots];
        game.itemValues = new int[slots];
        game.itemNames = new String[slots];
        game.itemFlags = new byte[slots];
        game.itemLevels = new short[slots];
        for (int i = 0; i < slots; i++) {
            GameMain.BagItem slot = readItem(in, i);
            game.itemCounts[i] = slot.itemId;
            game.itemIcons[i] = slot.type;
            game.itemIconAlphas[i] = slot.iconId;
            game.itemKinds[i] = slot.category;
            game.unitPrices[i] = slot.price;
            // the warehouse shows how many a slot holds, a shop what one costs
            game.itemValues[i] = panel == 3 ? slot.count : slot.price;
            game.itemNames[i] = slot.name;
        }
        GameMain.BagItem[] bag = new GameMain.BagItem[in.readUnsignedByte()];
        for (int i = 0; i < bag.length; i++) {
            bag[i] = readItem(in, i);
        }
        game.items = bag;
        game.totalItems = bag.length;
        game.openPanel(panel);
    }

    /**
     * The trade with another player (TRADE): the panel opens with the bag to offer from, or closes
     * when the name is empty.
     */
    private void openTrade(DataInputStream in) throws IOException {
        String partner = in.readUTF();
        GameMain.BagItem[] bag = new GameMain.BagItem[in.readUnsignedByte()];
        for (int i = 0; i < bag.length; i++) {
            bag[i] = readItem(in, i);
        }
        this.game.openTrade(partner, bag);
    }

    /**
     * One slot of a store or cell of the bag, at index.
     */
    private static GameMain.BagItem readItem(DataInputStream in, int index) throws IOException {
        GameMain.BagItem item = new GameMain.BagItem();
        item.itemId = (short) in.readUnsignedShort();
        item.amount = item.itemId;
        item.bagIndex = (byte) index;
        item.type = in.readByte();
        item.iconId = (short) in.readUnsignedShort();
        item.category = in.readByte();
        item.quality = "" + item.category;
        item.price = in.readInt();
        item.count = in.readUnsignedShort();
        item.quantity = item.count;
        item.name = in.readUTF();
        item.description = item.name;
        return item;
    }

    /**
     * The server's answer to sendLogin, and again when the player changes map: places the player
     * on its map (the engine loads the map when it differs from the one shown) and starts the
     * in-game polling. The other players were on the old map.
     */
    private void enterWorld(DataInputStream in) throws IOException {
        GameMain.roleId = in.readLong();
        // chat lines name their sender by this id; the player's own are told apart by it
        GameMain.player.playerId = (int) GameMain.roleId;
        GameMain.player.name = this.game.roleName = in.readUTF();
        // the role entered is the last one played, which the title's quick start resumes
        Settings.lastRoleName = this.game.roleName;
        Settings.apply();
        GameMain.mapId = in.readInt();
        GameMain.player.setPosition(ScaleMetrics.scale(in.readShort()), ScaleMetrics.scale(in.readShort()));
        // the role's look, which the role list sets before entering and quick start does not
        GameMain.player.classId = GameMain.player.appearance[0] = in.readByte();
        GameMain.player.appearance[1] = in.readByte();
        // the HUD's level and the silver the bag shows before any shop has told it
        GameMain.player.level = in.readShort();
        this.game.goldAmount = in.readInt();
        GameMain.traders.clear();
        GameMain.loggedIn = true;
        GameMain.waitingReply = false;
        this.game.changeState(4);
    }

    /**
     * Things to pick from (PICK_LIST): they become the items of the picker, which the auto-hunt
     * panel opens as its popup and the other screens as the item list. A choice's id stands
     * under the names the screens read it by.
     */
    private void loadChoices(DataInputStream in) throws IOException {
        GameMain.BagItem[] choices = new GameMain.BagItem[in.readUnsignedByte()];
        for (int i = 0; i < choices.length; i++) {
            GameMain.BagItem choice = new GameMain.BagItem();
            choice.playerId = choice.quantity = choice.price = in.readInt();
            choice.category = in.readByte();
            choice.name = in.readUTF();
            choice.iconId = in.readShort();
            choice.bagIndex = (byte) i;
            choices[i] = choice;
        }
        this.game.items = choices;
        this.game.colCursor = 0;
        this.game.colOffset = 0;
        if (GameMain.gameState == 320) {
            this.game.popupMode = 1;
        } else {
            GameMain.listMode = true;
        }
        GameMain.waitingReply = false;
    }

    /**
     * An engine panel (PANEL) on what the server sent: the lottery's draws, the slot won and the
     * slots' prizes; the prize pool shown; the loot allocation's mode, which the cursor starts
     * on; the look the preview shows; an equipment panel's rows; the icon the picker starts on.
     * The panel opens unless it is open.
     */
    private void loadPanel(DataInputStream in) throws IOException {
        GameMain game = this.game;
        int state = in.readShort();
        switch (state) {
        case 302:
            game.drawnCount = in.readUnsignedByte();
            game.currentIndex = in.readByte();
            for (int i = 0; i < game.lotteryItems.length; i++) {
                game.lotteryItems[i] = new int[in.readUnsignedByte()];
                for (int n = 0; n < game.lotteryItems[i].length; n++) {
                    game.lotteryItems[i][n] = in.readShort();
                }
            }
            // a slot won waits for the confirm key
            GameMain.selectActive = game.currentIndex >= 0;
            break;
        case 303:
            game.prizePool = in.readByte();
            break;
        case 304:
            game.currentIndex = game.selectedIndex = in.readByte();
            break;
        case 311:
            game.openInfo(in.readByte(), in.readByte(), in.readByte(), in.readByte(), in.readByte());
            game.previewTitleId = in.readInt();
            break;
        case 305:
        case 306:
        case 307:
        case 308:
        case 309:
            if (GameMain.gameState != state) {
                // it opens on its first row (openPanel sets cursorX there)
                game.selectedIndex = 0;
            }
            loadGear(in);
            break;
        default:
            game.profile.iconIndex = in.readByte();
            break;
        }
        if (GameMain.gameState != state) {
            game.openPanel(state);
        }
    }

    /**
     * The shortcut slots (SHORTCUTS), which the HUD's bar uses; the shortcut panel, when open,
     * shows them at once.
     */
    private void loadShortcuts(DataInputStream in) throws IOException {
        GameMain game = this.game;
        for (int i = 0; i < game.shortcutCounts.length; i++) {
            game.skillKinds[i] = in.readByte();
            game.skillIds[i] = in.readShort();
            game.slotAmounts[i] = in.readShort();
            game.shortcutCounts[i] = (short) (game.skillKinds[i] != 0 ? 1 : 0);
            game.shortcutNames[i] = in.readUTF();
            game.shortcutTexts[i] = in.readUTF();
        }
        if (GameMain.gameState == 310) {
            game.showShortcuts();
        }
    }

    /**
     * An equipment panel's rows (forge 305, advance 306, refine 307, inlay 308, enhance 309):
     * per row its count (0 for none, -1 for a closed hole), icon kind and id, name, text and
     * remove text; the six costs a row shows; then the silver cost, the effect, the success
     * rate, the stone cost, the stones and gems held, the effect text and the hint.
     */
    private void loadGear(DataInputStream in) throws IOException {
        GameMain game = this.game;
        // a store may have left these shorter than the twelve rows the panels read
        game.itemCounts = new short[12];
        game.itemIcons = new short[12];
        game.itemIconAlphas = new short[12];
        game.itemNames = new String[12];
        java.util.Arrays.fill(game.itemNames, "");
        for (int i = 0, rows = in.readUnsignedByte(); i < rows; i++) {
            game.itemCounts[i] = in.readShort();
            game.itemIcons[i] = in.readShort();
            game.itemIconAlphas[i] = in.readShort();
            game.itemNames[i] = in.readUTF();
            game.itemDescs[i] = in.readUTF();
            game.removeTexts[i] = in.readUTF();
        }
        for (int i = 0; i < game.pointCounts.length; i++) {
            game.pointCounts[i] = in.readShort();
        }
        game.silverCost = in.readInt();
        game.effectValue = in.readInt();
        game.successRate = in.readByte();
        game.stoneCost = in.readInt();
        game.materialCount = in.readShort();
        game.gemCount = in.readShort();
        game.quality = in.readUTF();
        game.detailText = in.readUTF();
    }

    /**
     * A monster (MONSTER) at its index in ActionButton.instances, which grows to hold it.
     */
    private void loadMonster(DataInputStream in) throws IOException {
        int index = in.readShort();
        ActionButton[] monsters = ActionButton.instances;
        if (monsters == null || monsters.length <= index) {
            monsters = new ActionButton[index + 1];
            if (ActionButton.instances != null) {
                System.arraycopy(ActionButton.instances, 0, monsters, 0, ActionButton.instances.length);
            }
        }
        ActionButton monster = new ActionButton();
        monster.playerId = index;
        monster.name = in.readUTF();
        monster.setPosition(ScaleMetrics.scale(in.readShort()), ScaleMetrics.scale(in.readShort()));
        monster.hp = monster.maxHp = in.readInt();
        monsters[index] = monster;
        ActionButton.instances = monsters;
    }

    /**
     * Another player: updates the one already known under this id, or adds it.
     */
    private void loadPlayer(DataInputStream in) throws IOException {
        int playerId = in.readInt();
        ItemButton other = (ItemButton) GameMain.traders.get("" + playerId);
        if (other == null) {
            other = new ItemButton();
        }
        other.playerId = playerId;
        // a record cut short is not a player to show
        if (!other.loadFromStream(in)) {
            return;
        }
        // a fresh record starts the expiry anew
        other.resetState();
        GameMain.traders.put("" + playerId, other);
    }

    /**
     * Another player walks to the cell whose centre is (x, y) in server units; one not on the
     * way there (or with no way) is put there.
     */
    private void movePlayer(int playerId, short x, short y) {
        ItemButton other = (ItemButton) GameMain.traders.get("" + playerId);
        if (other == null || GameMain.mapData == null) {
            return;
        }
        other.resetState();
        if (!other.walkTo(x / 16 + y / 16 * GameMain.mapData.width)) {
            other.setPosition(ScaleMetrics.scale(x), ScaleMetrics.scale(y));
        }
    }
}
