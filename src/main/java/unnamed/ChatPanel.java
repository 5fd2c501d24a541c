/*
 * Keeps the client's chat state and feeds it to several screens. readMessage parses each incoming
 * chat packet and routes it by type into the six history pages, the popup queue, the icon bubbles,
 * the centred pending notices or the scrolling marquee line; tick ages their timers each frame and
 * the draw methods render them. Key handlers move selectedRow and selectedColumn, which are shared
 * by the history, slot-grid and colour-list screens, and setChannel, trimInput and sendMessage
 * compose the outgoing line and send it as packet 2601.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class ChatPanel implements DrawConstants {

    public static final byte[] defaultTypes  = {3, 6, 5};
    /**
     * Page i lists messages whose type equals channelCodes[i]; page 0 also receives every message
     * filed by readMessage.
     */
    public static final byte[] channelCodes  = {0, 2, 3, 1, 6, 5};
    /**
     * Maximum entries per page; a full page drops its last entry before a new one is inserted at
     * index 0.
     */
    public static final byte[] pageCapacities = {20, 15, 20, 20, 20, 15};

    /**
     * Row and column are reused by the history list, the slot grid and the colour list, so their
     * ranges depend on the active screen.
     */
    public int selectedRow;
    public int selectedColumn;
    String overheadText;
    String nameTag;
    /**
     * For overheadCode and nameCode, the value mod 10000 is drawn as digits and any quotient above
     * zero selects the single icon 51 instead of two icons.
     */
    int overheadCode;

    int nameCode;
    /**
     * Counts up once per tick to a cap of 60; sendMessage needs 60 except on channel 7 and resets
     * it to 0.
     */
    public short sendCooldown;
    public Image cachedImage;
    public int displayTimer;
    public byte columns;
    short blinkTimer;
    /**
     * Pixels the marquee line has scrolled left from the right edge.
     */
    private short scrollX;
    public Vector[] pages;
    /**
     * pendingMessages and pendingDelays are parallel: element k of each belongs to the same
     * notice.
     */
    Vector pendingMessages;
    Vector pendingDelays;
    Vector bubbles;
    /**
     * Each element is a String[] of popup lines; only element 0 is rendered, into cachedImage, and
     * a null cachedImage means it must be rendered again.
     */
    Vector messageQueue;
    int pendingIndex;
    public String currentLine;
    public String targetName;
    public byte channelType;
    /**
     * Text being typed; setChannel and trimInput cut it to 100 characters.
     */
    String inputText;
    GameMain host;

    /**
     * Starts on channel 3 with empty input and one empty vector per page.
     */
    public ChatPanel(GameMain canvas) {
        pages = new Vector[6];
        pendingMessages = new Vector();
        pendingDelays = new Vector();
        bubbles = new Vector();
        messageQueue = new Vector();
        pendingIndex = 0;
        currentLine = new String();
        targetName = "";
        channelType = 3;
        inputText = "";
        host = canvas;

        for (int i = 0; i < pages.length; i++) {
            pages[i] = new Vector();
        }

    }

    /**
     * Maps a message type to the colour index given to colorCode; 4 and any unlisted type give 11,
     * e.g. type 3 gives 16.
     */
    public static final byte channelIdOf(int type) {
        byte id = 11;
        switch(type) {
            case 0:
                id = 11;
                break;
            case 1:
                id = 12;
                break;
            case 2:
                id = 1;
                break;
            case 3:
                id = 16;
                break;
            case 4:
            default:
                break;
            case 5:
                id = 4;
                break;
            case 6:
                id = 2;
                break;
            case 7:
                id = 5;
        }

        return id;
    }

    /**
     * Builds the popup image for one queued message: height is lines * fontLineHeight + 10, with text
     * inset 10 px and rows starting at y 5.
     */
    private void renderLines(String[] lines) {
        GameMain.setFontMode(false);
        int width = BaseScreen2.lineWidth;
        int height = lines.length * GameMain.fontLineHeight + 10;
        this.cachedImage = Image.createImage(width, height);
        Graphics gfx = this.cachedImage.getGraphics();
        gfx.setFont(defaultMetrics);
        gfx.setColor(0);
        gfx.fillRect(0, 0, width, height);
        gfx.setColor(13420203);
        gfx.drawRect(0, 0, width, height);

        for (int i = 0; i < lines.length; ++i) {
            GameMain.setFontMode(false);
            BaseScreen2.drawText(gfx, lines[i], 10, GameMain.fontLineHeight * i + 5, gfx.getColor());
        }

        int[] pixels = new int[width * height];
        this.cachedImage.getRGB(pixels, 0, width, 0, 0, width, height);

        // Pure black pixels become the translucent backdrop
        for (int i = 0; i < width * height; ++i) {
            if ((pixels[i] & 16777215) == 0) {
                pixels[i] = -1072362238;
            }
        }

        this.cachedImage = Image.createRGB(pixels, width, height, true);
        // A lone queued message stays ticksFor(5); with more waiting it stays ticksFor(1), so the
        // backlog moves on quickly.
        this.displayTimer = GameMain.ticksFor(this.messageQueue.size() == 1 ? 5 : 1);
        GameMain.setFontMode(true);
    }

    /**
     * Renders on the first call after cachedImage is cleared and draws nothing that frame;
     * afterwards it draws the image at drawY, loopCount with anchor 36 and returns loopCount minus
     * its height, so a caller can place the next item above it.
     */
    public int drawPopup(int drawY, int loopCount) {
        if (this.messageQueue.size() > 0) {
            if (this.cachedImage == null) {
                this.renderLines((String[]) ((String[]) ((String[]) this.messageQueue.elementAt(0))));
            } else {
                DrawUtil.drawImage(GameMain.graphics, this.cachedImage, drawY, loopCount, 36);
                if (this.cachedImage != null) {
                    loopCount -= this.cachedImage.getHeight();
                }
            }
        }

        return loopCount;
    }

    public void tick() {
        int i = 0;
        ++this.sendCooldown;
        if (this.sendCooldown > 60) {
            this.sendCooldown = 60;
        }

        if (this.blinkTimer > 0) {
            --this.blinkTimer;
        }

        // displayTimer only counts down while something is queued. On expiry a lone message is
        // dropped; with a backlog all but the last entry are removed, e.g. four queued leave only
        // the newest, and cachedImage is cleared so drawPopup renders it.
        if (this.messageQueue.size() > 0 && --this.displayTimer <= 0) {
            if (this.messageQueue.size() == 1) {
                this.messageQueue.removeElementAt(0);
            } else {
                for (int n = this.messageQueue.size() - 1; n > 0; --n) {
                    this.messageQueue.removeElementAt(0);
                }
            }

            this.displayTimer = GameMain.ticksFor(this.messageQueue.size() == 1 ? 5 : 1);
            this.cachedImage = null;
        }

        // Walking backwards keeps indices valid while expired bubbles are removed.
        for (i = this.bubbles.size() - 1; i >= 0; --i) {
            if (--((ChatBubble) this.bubbles.elementAt(i)).lifetime <= 0) {
                this.bubbles.removeElementAt(i);
            }
        }

    }

    /**
     * Types 0 and 2 are sent on channel 3, and a private channel (1) with an empty target is
     * ignored completely. channel true clears the typed text; false keeps it, cut to 100
     * characters; either way the host moves to state 114.
     */
    public void setChannel(byte target, String msg, boolean channel) {
        if (target == 0 || target == 2) {
            target = 3;
        }

        if (target != 1 || !msg.equals("")) {
            this.channelType = target;
            this.targetName = msg;
            if (channel) {
                this.inputText = "";
            } else if (this.inputText.length() >= 100) {
                this.inputText = this.inputText.substring(0, 100);
            }

            this.host.changeState(114);
        }
    }

    /**
     * Fields are read as byte type, UTF target, int sender id, UTF text, so the packet must follow
     * that order.
     */
    public void readMessage(DataInputStream stream) throws IOException {
        byte msgType = stream.readByte();
        String target = stream.readUTF();
        int targetId = stream.readInt();
        String message = stream.readUTF();
        GameMain.logMessage("收到聊天信息:  " + msgType + ", " + target + ": " + targetId + "," + message);
        // Type 20 queues a centred notice with countdown 16; type 11 adds an icon bubble, dropping
        // the oldest once more than five exist, so at most six remain.
        if (msgType == 20) {
            this.pendingMessages.addElement(message);
            this.pendingDelays.addElement(new Integer(16));
        } else if (msgType == 11) {
            if (this.bubbles.size() > 5) {
                this.bubbles.removeElementAt(0);
            }

            ChatBubble bubble = new ChatBubble(this, message);
            this.bubbles.addElement(bubble);
        } else {
            String name = BaseScreen2.colorCode(11);
            byte channelIdx = 0;
            // Type 10 is handled as type 2 with channelIdx 1: it only replaces the marquee line
            // and returns before anything is queued or filed.
            if (msgType == 10) {
                msgType = 2;
                channelIdx = 1;
            }

            if (msgType != 12) {
                String tag = BaseScreen2.colorCode(channelIdOf(msgType));
                // msgType indexes GameUiStrings.channelTags directly, so it must lie within that array.
                String prefix = "[" + GameUiStrings.channelTags[msgType] + "]";
                // Type 2 lines carry no target name.
                String suffix = msgType == 2 ? "" : target;
                String full = tag + prefix + suffix + "：" + message;
                if (channelIdx != 0) {
                    message = GameMain.handleLinkCommand(message, name);
                    // Wrapping at width 10000 keeps the whole text on one line; only element 0 is
                    // used.
                    this.currentLine = TextMetrics.wrapText(message, 10000, GameMain.fontSize, new Vector())[0];
                    if (msgType == 2) {
                        return;
                    }
                }

                // Settings option 8 limits the popup to 3 minus its value lines, and at 0 or less
                // no popup is queued; e.g. value 1 allows 2 lines, so a 4-line wrap keeps two, the
                // second ending in "...".
                int chatLines = 3 - Settings.options[8];
                if (chatLines > 0) {
                    GameMain.setFontMode(false);
                    String[] wrapped = TextMetrics.wrapText(full, BaseScreen2.lineWidth - 20);
                    GameMain.setFontMode(true);
                    if (wrapped.length > chatLines) {
                        String[] clipped = new String[chatLines];

                        for (int i = 0; i < chatLines; ++i) {
                            if (i == chatLines - 1) {
                                wrapped[i] = wrapped[i].substring(0, (wrapped[i].length() + 0)) + "...";
                            }

                            clipped[i] = wrapped[i];
                            GameMain.logMessage("聊天:  " + clipped[i] + ", " + message);
                        }

                        wrapped = clipped;
                    }

                    // If one popup is showing and its timer is at or below ticksFor(4), it is
                    // replaced at once; with a backlog, everything after the popup on screen is
                    // dropped and its time cut to ticksFor(1); otherwise the timer restarts at
                    // ticksFor(5).
                    if (this.messageQueue.size() == 1 && this.displayTimer <= GameMain.ticksFor(4)) {
                        this.messageQueue.removeAllElements();
                        this.cachedImage = null;
                        this.displayTimer = GameMain.ticksFor(5);
                    } else if (this.messageQueue.size() > 1) {
                        for (int i = this.messageQueue.size() - 1; i > 0; --i) {
                            this.messageQueue.removeElementAt(i);
                        }

                        this.displayTimer = GameMain.ticksFor(1);
                    } else {
                        this.displayTimer = GameMain.ticksFor(5);
                    }

                    this.messageQueue.addElement(wrapped);
                }

                // The entry is filed in page 0 and in the page whose code equals the type; types
                // outside channelCodes go to page 0 only.
                ChatMessage chatMessage = new ChatMessage(this, msgType, targetId, target, message);
                int index = -1;

                for (int i = 0; i < channelCodes.length; ++i) {
                    if (msgType == channelCodes[i]) {
                        index = i;
                        break;
                    }
                }

                if (this.pages[0].size() >= pageCapacities[0]) {
                    this.pages[0].removeElementAt(this.pages[0].size() - 1);
                }

                this.pages[0].insertElementAt(chatMessage, 0);
                // On state 23 with this page shown, selectedRow moves down with the shifted
                // entries so it stays on the same message, clamped to the last row.
                if (GameMain.gameState == 23 && this.selectedColumn == 0) {
                    ++this.selectedRow;
                    if (this.selectedRow >= this.pages[this.selectedColumn].size()) {
                        this.selectedRow = this.pages[this.selectedColumn].size() - 1;
                    }
                }

                if (index != -1) {
                    if (this.pages[index].size() >= pageCapacities[index]) {
                        this.pages[index].removeElementAt(this.pages[index].size() - 1);
                    }

                    this.pages[index].insertElementAt(chatMessage, 0);
                    if (GameMain.gameState == 23 && this.selectedColumn == index) {
                        ++this.selectedRow;
                        if (this.selectedRow >= this.pages[this.selectedColumn].size()) {
                            this.selectedRow = this.pages[this.selectedColumn].size() - 1;
                            return;
                        }
                    }
                }
            } else {
                // Type 12 only sets the marquee line, indented by three spaces.
                this.currentLine = TextMetrics.wrapText("   " + GameMain.handleLinkCommand(message, name), 10000, GameMain.fontSize, new Vector())[0];
            }

        }
    }

    /**
     * Draws the front notice at screen centre and counts its delay down once per call; it is
     * removed once the count goes below 0, so a delay of 16 shows it 17 times.
     */
    public void drawPendingMessage() {
        if (!this.pendingMessages.isEmpty()) {
            int baseY = GameMain.canvasHeight >> 1;
            String msg = (String) this.pendingMessages.elementAt(0);
            int timer = ((Integer) this.pendingDelays.elementAt(0)).intValue();
            GameMain.instance.painter.drawText(GameMain.canvasWidth >> 1, baseY, msg, 17);
            --timer;
            this.pendingDelays.setElementAt(new Integer(timer), 0);
            if (timer < 0) {
                this.pendingMessages.removeElementAt(0);
                this.pendingDelays.removeElementAt(0);
            }

        }
    }

    public void layoutBubbles(int i) {
        // E.g. three bubbles with a step of 16 are drawn at i-48, i-32 and i-16 for indices 0, 1
        // and 2; state 21 draws none.
        for (int i1 = 0; i1 < this.bubbles.size(); i1++) {
            ChatBubble chatbubble = (ChatBubble) bubbles.elementAt(i1);
            if (GameMain.gameState != 21) {
                // Bubbles stack upward from y, one fontLineHeight + 2 step each, with the newest nearest
                // y.
                chatbubble.draw(i - (GameMain.fontLineHeight + 2) * (bubbles.size() - i1));
            }
        }
    }

    /**
     * Scrolls currentLine from the right edge across a bar one line below screen centre; a null or
     * empty line resets the scroll.
     */
    public void drawCurrentLine() {
        int lineY = GameMain.canvasHeight / 2;
        lineY += GameMain.fontLineHeight;
        if (this.currentLine == null || this.currentLine.equals("")) {
            this.scrollX = 0;
            return;
        }

        String colorCode = BaseScreen2.colorCode(11);
        String text = colorCode + this.currentLine;
        if (this.scrollX < TextMetrics.stringWidth(text) + GameMain.canvasWidth) {
            // Each call advances 3 px plus 3 per step of option 15, or 3 if no settings are
            // loaded; at 6 px a 120 px text on a 240 px screen finishes after 60 calls, then the
            // line is cleared.
            this.scrollX = (short) ((Settings.options != null ? 3 + Settings.options[15] * 3 : 3) + this.scrollX);
            int x = GameMain.canvasWidth - this.scrollX;
            GameMain.instance.painter.fillRect(0, lineY, GameMain.canvasWidth, GameMain.fontLineHeight + 4);
            lineY += 2;
            BaseScreen2.drawString(text, x, lineY, BaseScreen2.textAnchor);
        } else {
            this.scrollX = 0;
            this.currentLine = null;
        }

    }

    public boolean drawAlertIcon(int i) {
        boolean alert = false;
        if (blinkTimer > 0) {
            // blinkTimer/4 changes parity every four ticks, so the icon shows for four and hides
            // for four, e.g. 40 to 43 shown and 44 to 47 hidden; the method reports true for the
            // whole countdown.
            if (blinkTimer / 4 % 2 == 0) {
                GameMain.instance.painter.drawIcon(GameMain.canvasWidth - 5, i, 0, 53, 24);
            }
            int offset = (GameMain.fontLineHeight - 10) / 2;
            alert = true;
        }

        return alert;
    }

    /**
     * Caps the typed text at 100 characters and returns to state 114 without changing the channel.
     */
    public void trimInput() {
        if (this.inputText.length() >= 100) {
            this.inputText = this.inputText.substring(0, 100);
        }

        this.host.changeState(114);
    }

    /**
     * Draws nameCode's digits from image 40 (ten glyph columns) at canvasWidth-22, the name tag to
     * their left and one or two icons at the right edge; returns false when there is nothing to
     * show. E.g. 10042 draws 42 and icon 51.
     */
    public boolean drawNameTag(int i) {
        if (nameCode > 0 && nameTag != null) {
            Image iconImg = GameMain.loadImage(40);
            int iconWidth = ((Image) iconImg).getWidth() / 10;
            int drawY = i + (GameMain.fontLineHeight - 10) / 2;
            int drawX = GameMain.canvasWidth - 22;
            // Non-touch screens shift the digits 2 px down; the returned value plus 50 sets how
            // far left the name starts.
            int w = DrawUtil.drawNumber(GameMain.graphics, (Image) iconImg, nameCode % 10000, drawX, GameMain.isTouchScreen() ? drawY : drawY + 2, iconWidth, 24) + 30 + 20;
            drawX -= w;
            BaseScreen2.drawString(nameTag, drawX, drawY - (GameMain.fontLineHeight - 10) / 2, BaseScreen2.textAnchor);
            if (nameCode / 10000 > 0) {
                GameMain.instance.painter.drawIcon(GameMain.canvasWidth - 10, drawY, 0, 51, 24);
            } else {
                for (int c = 0; c < 2; c++) {
                    GameMain.instance.painter.drawIcon(GameMain.canvasWidth - 2 - c * 10, drawY, 0, 23 - c, 24);
                }

            }
            return true;
        }
        return false;
    }

    /**
     * Same layout as drawNameTag, but returns the x where the text starts, or canvasWidth-10 when
     * nothing is drawn, so the caller knows the remaining space.
     */
    public int drawOverheadText(int i) {
        int i1;
        if (overheadCode > 0 && overheadText != null) {
            Image img = GameMain.loadImage(40);
            int w = img.getWidth() / 10;
            int j1 = i + (GameMain.fontLineHeight - 10) / 2;
            int drawX = GameMain.canvasWidth - 22;

            i1 = drawX - (DrawUtil.drawNumber(GameMain.graphics, img, overheadCode % 10000, drawX, GameMain.isTouchScreen() ? j1 : j1 + 2, w, 24) + 13);
            BaseScreen2.drawString(overheadText, i1, j1 + 1 - (GameMain.fontLineHeight - 10) / 2, BaseScreen2.textAnchor);
            // On touch screens a text ending in "#021" acts as a button: a tap on an area the size
            // of icon 0,21 at the text resets the pointer to 0,0 and sends request S:15917&1.
            if (GameMain.isTouchScreen() && overheadText.endsWith("#021")) {
                Image bar = GameMain.getIcon(0, 21);
                if (GameMain.checkHitArea(i1, j1 + 1, bar.getWidth(), bar.getHeight())) {
                    GameMain.pointerX = 0;
                    GameMain.pointerY = 0;
                    GameMain.netClient.handleRequest(GameMain.netClient, "S:15917&1");
                }
            }

            if (overheadCode / 10000 > 0) {
                GameMain.instance.painter.drawIcon(GameMain.canvasWidth - 10, j1, 0, 51, 24);
            } else {
                for (int c = 0; c < 2; c++) {
                    GameMain.instance.painter.drawIcon(GameMain.canvasWidth - 2 - c * 10, j1, 0, 23 - c, 24);
                }
            }
        } else {
            i1 = GameMain.canvasWidth - 10;
        }

        return i1;
    }

    public void resetSelection() {
        this.selectedRow = 0;
        this.selectedColumn = 0;
    }

    /**
     * Empties every list and overlay text; selection, channel, typed text and cooldown are left as
     * they are.
     */
    public void clearAll() {
        for (int i = 0; i < this.pages.length; ++i) {
            this.pages[i].removeAllElements();
        }

        this.messageQueue.removeAllElements();
        this.pendingMessages.removeAllElements();
        this.pendingDelays.removeAllElements();
        this.bubbles.removeAllElements();
        this.currentLine = "";
        this.cachedImage = null;
        this.overheadText = "";
        this.nameTag = "";
        this.overheadCode = 0;
        this.nameCode = 0;
    }

    /**
     * Moves over 20 slots laid out in `columns` per row, slot = row * columns + column, so columns
     * must not be 0; with 6 columns there are 4 rows and the last holds only slots 18 and 19.
     */
    public void navigateGrid(int key) {
        int rowCount = 20 / this.columns;
        int totalRows = rowCount + (20 % this.columns > 0 ? 1 : 0);

        switch(key) {
            case 8192:
                --this.selectedRow;
                if (this.selectedRow < 0) {
                    // Wrapping up lands on the last row; if the column has no slot there, it steps
                    // up once more.
                    this.selectedRow = (byte) --totalRows;
                }

                if (this.selectedRow * this.columns + this.selectedColumn >= 20) {
                    --this.selectedRow;
                }
                break;
            case 16384:
                ++this.selectedRow;
                if (this.selectedRow > --totalRows) {
                    this.selectedRow = 0;
                }

                if (this.selectedRow * this.columns + this.selectedColumn >= 20) {
                    this.selectedColumn = 0;
                }
                break;
            case 32768:
                --this.selectedColumn;
                if (this.selectedColumn < 0) {
                    this.selectedColumn = (byte) (this.columns - 1);
                }

                if (this.selectedRow * this.columns + this.selectedColumn >= 20) {
                    // Clamps to the last slot of the row, e.g. row 3 with 6 columns gives column
                    // 1.
                    this.selectedColumn = (byte) (20 - this.selectedRow * this.columns - 1);
                }
                break;
            case 65536:
                ++this.selectedColumn;
                if (this.selectedColumn > this.columns - 1) {
                    this.selectedColumn = 0;
                }

                if (this.selectedRow * this.columns + this.selectedColumn >= 20) {
                    this.selectedColumn = 0;
                }
                break;
            case 131072:
            case 262144:
                // Confirm appends "#3" plus the slot in two digits, e.g. slot 7 gives "#307",
                // either to the typed text (only while it has at most 97 characters) or to
                // host.tradeSlots[2], which then opens form 9.
                if (GameMain.dropMode) {
                    if (this.inputText.length() <= 97) {
                        int slot = this.selectedRow * this.columns + this.selectedColumn;
                        this.inputText = this.inputText + '#' + 3 + (slot <= 9 ? "0" : "") + slot;
                    }

                    this.setChannel(this.channelType, this.targetName, false);
                } else {
                    int slot = this.selectedRow * this.columns + this.selectedColumn;
                    this.host.tradeSlots[2] = this.host.tradeSlots[2] + '#' + 3 + (slot <= 9 ? "0" : "") + slot;
                    this.host.openForm((byte) 9);
                }

                this.selectedColumn = 2;
                break;
            case 524288:
                GameMain.openDialog(Command.dialog);
                break;
            default:
                break;
        }
    }

    /**
     * Channel 7 skips the cooldown. The text is expanded by fillItemLinks and stored back, then
     * sent as packet 2601 holding byte channel, target string and text string.
     */
    public void sendMessage() {
        if (this.channelType == 7 || this.sendCooldown >= 60) {
            this.sendCooldown = 0;
            this.inputText = GameMain.fillItemLinks(this.inputText);
            ByteArrayOutputStream bytearrayoutputstream = GameMain.netClient.beginPacket(2601);
            GameMain.netClient.writeByte(bytearrayoutputstream, this.channelType);
            GameMain.netClient.writeString(bytearrayoutputstream, this.targetName);
            GameMain.netClient.writeString(bytearrayoutputstream, this.inputText);
            GameMain.logMessage("聊天:" + this.channelType + " ,  " + this.targetName + ", " + this.inputText);
            GameMain.netClient.flushPacket(bytearrayoutputstream);
        } else {
            this.host.showMessage("你发送聊天信息的频率太快了,请稍候再发!", true);
        }
    }

    public void handleAction(int key) {
        switch(key) {
            case 2: {
                // Starts typing on the selected page's channel. The private page targets the
                // sender id; on page 0 the entry's own type is used and only a private entry keeps
                // a target. Anything else gets an empty target, which setChannel ignores for
                // private.
                byte type = channelCodes[this.selectedColumn];
                String name;
                found: {
                    if (this.selectedRow < this.pages[this.selectedColumn].size()) {
                        ChatMessage chatmessage = (ChatMessage) this.pages[this.selectedColumn].elementAt(this.selectedRow);
                        if (type == 1) {
                            name = "" + chatmessage.senderId;
                        } else if (this.selectedColumn == 0) {
                            for (int i = 0; i < channelCodes.length; ++i) {
                                if (chatmessage.type == channelCodes[i]) {
                                    type = chatmessage.type;
                                    if (chatmessage.type == 1) {
                                        name = "" + chatmessage.senderId;
                                        break found;
                                    }
                                    name = "";
                                    break found;
                                }
                            }

                            name = "";
                        } else {
                            name = "";
                        }
                    } else {
                        name = "";
                    }
                }

                this.host.chatPanel.setChannel(type, name, true);
                break;
            }
            case 2048:
                // Left and right wrap over the six pages and reset the row.
                --this.selectedColumn;
                if (this.selectedColumn < 0) {
                    this.selectedColumn = 5;
                }

                this.selectedRow = 0;
                break;
            case 4096:
                ++this.selectedColumn;
                if (this.selectedColumn > 5) {
                    this.selectedColumn = 0;
                }

                this.selectedRow = 0;
                break;
            case 8192:
                --this.selectedRow;
                if (this.selectedRow < 0) {
                    this.selectedRow = 0;
                }
                break;
            case 16384:
                ++this.selectedRow;
                // Down stops at the last entry, or row 0 on an empty page.
                if (this.selectedRow > this.pages[this.selectedColumn].size() - 1) {
                    this.selectedRow = Math.max(0, this.pages[this.selectedColumn].size() - 1);
                }
                break;
            case 131072:
            case 262144:
                // In chat mode the chosen menu index selects an optionValue of the selected entry
                // to send, except when it is the last menu item; chat mode ends either way.
                if (GameMain.chatMode) {
                    if (this.host.menuIndex < this.host.menuOptions.length - 1 && this.selectedRow < this.pages[this.selectedColumn].size()) {
                        ChatMessage selected = (ChatMessage) this.pages[this.selectedColumn].elementAt(this.selectedRow);
                        if (selected != null && selected.optionValues != null && this.host.menuIndex < selected.optionValues.length) {
                            GameMain.netClient.handleRequest(GameMain.netClient, "S:12215&0&2&" + selected.optionValues[this.host.menuIndex]);
                        }
                    }

                    GameMain.chatMode = false;
                    break;
                }

                // Without pick mode a menu opens: only channel chat past the last entry, otherwise
                // the player menu of the entry's channel on page 0 or of the page itself.
                if (!GameMain.pickMode) {
                    if (this.selectedColumn == 0) {
                        if (this.selectedRow >= this.pages[this.selectedColumn].size()) {
                            this.host.showMenu(new String[]{"频道发言"}, 0);
                        } else {
                            ChatMessage chatMessage = (ChatMessage) this.pages[this.selectedColumn].elementAt(this.selectedRow);

                            for (int i = 0; i < channelCodes.length; ++i) {
                                if (chatMessage.type == channelCodes[i]) {
                                    this.host.showMenu(GameUiStrings.playerMenuItems[i], this.selectedRow);
                                    break;
                                }
                            }
                        }
                    } else {
                        this.host.showMenu(this.selectedRow >= this.pages[this.selectedColumn].size() ? new String[]{"频道发言"} : GameUiStrings.playerMenuItems[this.selectedColumn], this.selectedRow);
                    }
                    break;
                }

                // In pick mode the chosen item is matched by its label; entry actions send the
                // sender id with a command string, and pick mode ends.
                if (this.host.isMenuItem("频道发言")) {
                    this.host.handleCommandString(GameUiStrings.channelChatCommand, "" + channelCodes[this.selectedColumn]);
                } else if (this.selectedRow < this.pages[this.selectedColumn].size()) {
                    ChatMessage picked = (ChatMessage) this.pages[this.selectedColumn].elementAt(this.selectedRow);
                    String info;
                    if (this.host.isMenuItem("查看信息")) {
                        info = "";

                        for (int i = 0; i < picked.lines.length; ++i) {
                            info = info + picked.lines[i];
                        }

                        this.host.handleCommandString(GameUiStrings.infoPageCommand, info);
                    } else if (this.host.isMenuItem("私聊")) {
                        this.host.handleCommandString(GameUiStrings.privateChatCommand, "" + picked.senderId);
                    } else if (this.host.isMenuItem("邀请组队")) {
                        this.host.handleCommandString("S:12903&0&", "" + picked.senderId);
                    } else if (this.host.isMenuItem("查看此人")) {
                        this.host.handleCommandString("S:12215&12&", "" + picked.senderId);
                    } else if (this.host.isMenuItem("加为好友")) {
                        this.host.handleCommandString("S:12207&0&0", "" + picked.senderId);
                    } else if (this.host.isMenuItem("加黑名单")) {
                        this.host.handleCommandString("S:12207&1&0", "" + picked.senderId);
                    } else if (this.host.isMenuItem("查看物品") && picked.options != null) {
                        GameMain.itemDetail = null;
                        this.host.showItemOptions(picked.options, 0);
                    }

                    GameMain.pickMode = false;
                }
                break;
            case 524288:
                GameMain.chatMode = false;
                // Back leaves pick mode first; only without it does it exit via host.exitTrade.
                if (GameMain.pickMode) {
                    GameMain.pickMode = false;
                } else {
                    this.host.exitTrade();
                }
                break;
            default:
                break;
        }

    }

    public void handleListKey(int key) {
        // selectedRow indexes a grid of colour labels with (viewWidth - 60) / 22 columns, e.g. 8
        // at width 240; up and down move by that count and are refused past either end, left and
        // right move by one and clamp.
        int colCount = (GameMain.viewWidth - 60) / 22;
        switch(key) {
            case 8192:
                this.selectedRow = this.selectedRow - colCount < 0 ? this.selectedRow : (short) (this.selectedRow - colCount);
                break;
            case 16384:
                this.selectedRow = this.selectedRow + colCount >= BaseScreen.rowLabels.length ? this.selectedRow : (short) (this.selectedRow + colCount);
                break;
            case 32768:
                this.selectedRow = --this.selectedRow >= 0 ? this.selectedRow : 0;
                break;
            case 65536:
                this.selectedRow = ++this.selectedRow >= BaseScreen.rowLabels.length ? (short) (BaseScreen.rowLabels.length - 1) : this.selectedRow;
                break;
            case 131072:
            case 262144:
                // Confirm appends the selected colour code to the typed text and returns to input
                // through setChannel.
                this.inputText += BaseScreen.colorCode(BaseScreen2.rowLabels[this.selectedRow]);
                this.setChannel(this.channelType, this.targetName, false);
                break;
            case 524288:
                GameMain.openDialog(Command.dialog);
        }

    }

    /**
     * Draws the colour list of state 61 in the rows handleListKey moves over: a swatch a colour of
     * BaseScreen2.rowLabels, 22 px apart, the selected one framed. A tap selects a swatch; a tap
     * on the selected one inserts its colour.
     */
    public void drawColorList() {
        // colCount matches handleListKey so drawn positions and key moves agree; e.g. with 8
        // columns swatch 9 sits at x 52, y 117.
        int colCount = (GameMain.viewWidth - 60) / 22;
        GameMain.instance.painter.drawHeader(GameUiStrings.chatTexts[5]);
        for (int i = 0; i < BaseScreen2.rowLabels.length; i++) {
            int x = 30 + i % colCount * 22;
            int y = 95 + i / colCount * 22;
            GameMain.graphics.setColor(ColorConstants.getColor(BaseScreen2.rowLabels[i]));
            GameMain.graphics.fillRect(x + 3, y + 3, 16, 16);
            if (i == this.selectedRow) {
                GameMain.graphics.setColor(0xFFFFFF);
                GameMain.graphics.drawRect(x, y, 21, 21);
            }
            if (GameMain.checkHitArea(x, y, 22, 22)) {
                if (i == this.selectedRow) {
                    // A tap on the selected swatch sets pendingAction 131072, the code
                    // handleListKey handles as confirm.
                    GameMain.pendingAction = 131072;
                } else {
                    this.selectedRow = i;
                }
            }
        }
        GameMain.instance.painter.showMessage("确定", "返回");
    }

    /**
     * Draws the line being typed at x, y: the tag of the channel it goes to, the target's name for
     * a private message, then the text typed so far.
     */
    public void drawInputLine(int x, int y) {
        // Only a private channel (1) shows the target name.
        String target = this.channelType == 1 ? this.targetName : "";
        String line = BaseScreen2.colorCode(channelIdOf(this.channelType)) + "[" + GameUiStrings.channelTags[this.channelType] + "]" + target + "：" + this.inputText;
        BaseScreen2.drawString(line, x, y, 20);
    }

    /**
     * Draws the newest lines of the selected page from y down, as many as fit above the bottom
     * 60 px of the screen, the oldest of them first.
     */
    public void drawHistory(int y) {
        // rows is how many lines of step px fit between y and 60 px above the bottom, e.g. height
        // 320, y 100, step 16 gives 10.
        int step = GameMain.fontLineHeight + 2;
        int rows = (GameMain.canvasHeight - 60 - y) / step;
        Vector page = this.pages[this.selectedColumn];
        Vector shown = new Vector();
        // Walks the page from its last entry and prepends each message's lines last-first, so
        // every message keeps its line order, entries nearer index 0 sit above, and a message may
        // be cut once rows lines are collected.
        for (int i = page.size() - 1; i >= 0 && shown.size() < rows; i--) {
            String[] lines = ((ChatMessage) page.elementAt(i)).lines;
            for (int j = lines.length - 1; j >= 0 && shown.size() < rows; j--) {
                shown.insertElementAt(lines[j], 0);
            }
        }
        BaseScreen2.setTextColor(BaseScreen2.textColor);
        for (int i = 0; i < shown.size(); i++) {
            BaseScreen2.drawString((String) shown.elementAt(i), 20, y + i * step, 20);
        }
    }
}
