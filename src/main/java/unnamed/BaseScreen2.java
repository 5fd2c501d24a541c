package unnamed;

/**
 * Base of the painter (BaseScreen): the screen hooks the painter implements, the layout it shares,
 * and the drawing kit its screens are built from (text with colour codes and inline icons,
 * outlined and wrapped text, bars, frames, panels, slots, icons, digit numbers, scroll bars and
 * touch buttons). Everything draws on GameMain.graphics; taps are tested with
 * GameMain.checkHitArea and answered by setting GameMain.pendingAction to a key bit.
 */
public abstract class BaseScreen2 {

    /** The front-end screens whose state (role list, cursor, points) the screens draw. */
    SpecialScreens playerData;

    /** Width of the chat popup image. */
    public static int lineWidth = 260;

    /** Width chat log entries are wrapped to. */
    public static int wrapWidth = 280;

    /** Room a page keeps free beside its text when it wraps it. */
    public static int marginWidth = 40;

    /** Room an icon takes at the start of a wrapped row. */
    public static int iconWidth = 36;

    /** Width of the side column next to a page's text. */
    public static int sideWidth = 80;

    /** Width mail text is split to. */
    public static int textWidth = 200;

    /** Gap between a chat bubble and the right edge of the screen. */
    public static int bubbleMargin = 20;

    /** Anchor of the chat status lines. */
    public static int textAnchor = 20;

    /** Scroll position of the text page shown; a page starts at 0. */
    public static int scrollPos;

    /** Palette codes offered in the chat colour list. */
    public static int[] rowLabels = {0, 2, 3, 4, 5, 6, 7, 12, 14, 16};

    /** Colour of ordinary text. */
    public static int textColor = 0xFFFFFF;

    /** Colour of selected text. */
    public static int highlightColor = 0xFFFF00;

    /**
     * Outline colour of drawn text; 0 draws no outline. Screens change it for a while and set it
     * back to 1 afterwards.
     */
    public static int backdropColor = 1;

    /** Y where a page's content starts below its header. */
    public static byte contentTop = 50;

    /** Colour of the strip behind the scrolling chat line. */
    private static final int STRIP_COLOR = 0x101010;

    /** Item colours by quality: white, green, blue, purple, red, gold. */
    private static final int[] RARITY_COLORS = {0xFFFFFF, 0x00FF00, 0x3399FF, 0xCC66FF, 0xFF0000, 0xFFCC00};

    /** Names of the consumables the pages refer to, by id. */
    private static final String[] ITEM_NAMES = {"灵器资质丹"};

    /** Icon type of the portraits offered by the icon picker. */
    private static final int PORTRAIT_ICONS = 5;

    /** Size of the logical screen, set when the painter is built. */
    public int screenWidth;
    public int screenHeight;

    /** Room kept free under a list, above the soft keys. */
    public int bottomMargin = 40;

    /** Height of a highlighted row. */
    public int lineHeight = 40;

    /** Side of an item slot. */
    public byte slotSize = 38;

    /**
     * Columns and rows of the item grids. The bag and shop lists are drawn gridColumns wide too,
     * since OptionMenu and MenuModel index their cells by gridColumns.
     */
    public int gridColumns = 3;
    public byte gridRows = 4;
    public int listColumns = gridColumns;

    /** Text rows on one page of a list. */
    public byte pageRows = 4;

    /** Rows of the settings list. */
    public byte visibleCount = 10;

    /** Offset of a count inside a shortcut slot, and the height of its highlight. */
    public int cellOffset = 36;

    /** Portrait icons the icon picker offers. */
    public int[] iconIds = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};

    /** Colours of the "|NN" codes; the same array as ColorConstants.palette. */
    public int[] palette = ColorConstants.palette;

    /** White as the painter uses it. */
    public int colorWhite = 0xFFFFFF;

    /** Layout measures the painter sets when it is built. */
    public int itemGap;
    public int menuWidth;
    public int menuHeight;
    public int dialogWidth;
    public int dialogHeight;
    public int topY;
    public int lineGap;
    public int listTop;
    public int hudWidth;

    /** Columns of the side panels, set with the screen size. */
    public short rightX;
    public int leftX;
    public int midX;

    /** The top-right back corner takes taps. */
    public boolean actionReady = true;

    /** Number of groups the six trade slots of a row fall into. */
    public int groupSize = 2;

    /** Height of the character panel's inner area. */
    public int innerHeight = 240;

    /** Width of the pane the trade and gacha pages lay their buttons in. */
    public int paneWidth = 480;

    /** Which list of a page has the focus. */
    public int listFocus;

    /** A trade page asks for confirmation. */
    public boolean confirmFlag;

    /** Column offset of the shop grid a trade page opens. */
    public int titleTexts;

    // ---------------------------------------------------------------------------------------
    // Screens the painter draws. Each is one page or one part of the game's interface.
    // ---------------------------------------------------------------------------------------

    public abstract void drawItemTooltip();

    public abstract void drawLotteryPanel();

    public abstract void drawAllocationPanel();

    public abstract void drawLevelPanel();

    public abstract void drawEquipmentUpgrade();

    public abstract void drawRefinePanel();

    public abstract void drawIdleMenu();

    public abstract void drawChatLog();

    public abstract void drawChatScroll();

    public abstract void drawBagGrid();

    public abstract void drawAppearancePreview();

    public abstract void drawIconPicker();

    public abstract void drawMenu();

    /** Returns the map tile under the last tap, or 0 when the tap fell on the HUD. */
    public abstract int hitTestSlot();

    /** Draws a 3 by 3 grid of options at x, y; returns the selected index. */
    public abstract int drawOptionGrid(int x, int y, int selected, String[] options);

    /** Draws a page header; returns the y where the page's content starts. */
    public abstract int drawHeader(String title);

    /** Draws text in a colour, honouring the colour codes in it; returns the width drawn. */
    public abstract int drawColoredString(String text, int x, int y, int anchor, int color);

    /** Draws a titled 3 by 3 menu; returns the selected index. */
    public abstract int drawGridMenu(String title, String[] options, int selected, String[] values);

    public abstract void drawLoadingScreen();

    public abstract void drawActionButton(int x, int y, int width);

    public abstract void drawPanel(int x, int y, int width, int height, boolean framed);

    public abstract void drawOptionMenu(OptionMenu menu);

    public abstract void render(OptionMenu list, int type);

    public abstract void drawOptionMenu(OptionMenu list, int x, int y);

    public abstract void drawListPanel(OptionMenu list, String title);

    public abstract void printValueList(OptionMenu list, boolean withNpc, boolean checkSubtitle);

    public abstract void drawFrameRow(Graphics g);

    public abstract void loadValueList(Graphics g, OptionMenu list, String title, int y);

    /** Labels the two soft keys; a null or empty label leaves its key blank. */
    public abstract void showMessage(String left, String right);

    public abstract void drawMenu(boolean isPvP);

    public abstract void drawFrame(boolean focused, int x, int y, int width);

    public abstract void drawConfirmDialog();

    public abstract void drawStatusPanel(int x, int y);

    public abstract void drawFrame(int x, int y, int width, int height);

    public abstract void drawScrollList(OptionMenu menu);

    public abstract void drawHelpDialog();

    public abstract void drawPanelBox(int x, int y, int width, int height);

    public abstract void drawDetailView(OptionMenu menu);

    public abstract void drawOptionList();

    public abstract void drawMinimap(int mapX, int mapY, boolean expanded);

    public abstract void drawBackpack(OptionMenu menu);

    public abstract void drawTimedMessage();

    public abstract void drawSellPanel(OptionMenu menu);

    public abstract void updateLoading();

    public abstract void drawItemList(OptionMenu menu);

    public abstract void drawNameInput();

    public abstract void drawNetSettings();

    public abstract void drawTabs();

    public abstract void drawItemGrid();

    public abstract void drawMainMenu();

    public abstract void drawSelectionList();

    public abstract void drawShopMenu();

    public abstract void drawWarehouse();

    public abstract void drawCharacterPanel();

    public abstract void drawShortcutPanel();

    public abstract void drawOptionsPanel();

    public abstract void drawAttributePage();

    public abstract void drawCostPage();

    public abstract void drawUpgradePage();

    public abstract void drawGachaPage();

    public abstract void drawInlayPage();

    public abstract void drawEnhancePage();

    public abstract void drawInfoPage();

    public abstract void drawTradePage();

    /**
     * Draws a button box width by height at x, y: image pair by state (0 normal, 1 selected,
     * 2 highlighted), the dimmed pair when not enabled, as one bar for style 0 and as a frame
     * filling the box otherwise. Returns 1 when an enabled box was tapped in this frame, else 0.
     */
    public int drawBox(int x, int y, int width, int height, int state, boolean enabled, int style) {
        int leftId = 131;
        if (!enabled) {
            leftId = 139;
        } else if (state == 1) {
            leftId = 135;
        } else if (state == 2) {
            leftId = 133;
        }
        Image left = GameMain.loadImage(leftId);
        if (style == 0) {
            drawBar(x, y, width, left, GameMain.loadImage(leftId + 1));
        } else {
            drawFrame(left, x, y, width, height);
        }
        return enabled && GameMain.checkHitArea(x, y, width, height) ? 1 : 0;
    }

    // ---------------------------------------------------------------------------------------
    // Text
    // ---------------------------------------------------------------------------------------

    /**
     * Returns the colour code for a palette entry as it is written in text: a bar and two digits,
     * such as "|05".
     */
    public static String colorCode(int code) {
        return (code < 10 ? "|0" : "|") + code;
    }

    /**
     * Returns the name of the consumable with this id, or "" for an unknown id. It needs nothing
     * but its own table, so the string tables may call it while they are set up.
     */
    public static String itemName(int id) {
        if (id < 0 || id >= ITEM_NAMES.length) {
            return "";
        }
        return ITEM_NAMES[id];
    }

    /**
     * Makes color the colour of the text drawn next.
     */
    public static void setTextColor(int color) {
        if (GameMain.graphics != null) {
            GameMain.graphics.setColor(color);
        }
    }

    /**
     * Draws text on the frame's graphics; see drawString(Graphics, String, int, int, int).
     */
    public static int drawString(String text, int x, int y, int anchor) {
        return drawString(GameMain.graphics, text, x, y, anchor);
    }

    /**
     * Draws text in the current colour with its markup: "|NN" switches to palette colour NN (the
     * colour stays set afterwards) and "#TNN" draws icon NN of type T in the line. Text is
     * outlined in backdropColor unless that is 0. The anchor places the whole line. Returns the
     * width of what was drawn, codes excluded.
     */
    public static int drawString(Graphics g, String text, int x, int y, int anchor) {
        if (g == null || text == null) {
            return 0;
        }
        int width = layoutLine(null, text, 0, 0, 0);
        int left = DrawUtil.alignX(x, width, anchor);
        int lineAnchor = (anchor & (Graphics.VCENTER | Graphics.BOTTOM | Graphics.BASELINE)) | 16 | 4;
        layoutLine(g, text, left, y, lineAnchor);
        return width;
    }

    /**
     * Draws text with its markup at x, y (top left) on g, starting in color.
     */
    public static void drawText(Graphics g, String text, int x, int y, int color) {
        if (g == null) {
            return;
        }
        g.setColor(color);
        drawString(g, text, x, y, 20);
    }

    /**
     * Draws one line of text with its markup at x, y (top left), starting in color.
     */
    public static void drawTextLine(String text, int x, int y, int color) {
        setTextColor(color);
        drawString(text, x, y, 20);
    }

    /**
     * Draws one line of text with its markup at an anchor, starting in color.
     */
    public void drawTextLine(String text, int x, int y, int anchor, int color) {
        setTextColor(color);
        drawString(text, x, y, anchor);
    }

    /**
     * Walks one line of marked-up text from x: measures it when g is null, draws it otherwise.
     * Returns the width.
     */
    private static int layoutLine(Graphics g, String text, int x, int y, int anchor) {
        int cursor = x;
        StringBuffer run = new StringBuffer();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            boolean code = TextMetrics.isColorCode(text, i);
            boolean icon = c == '#' && i + 3 < text.length() && TextMetrics.isDigit(text.charAt(i + 1))
                    && TextMetrics.isDigit(text.charAt(i + 2)) && TextMetrics.isDigit(text.charAt(i + 3));
            if (!code && !icon) {
                run.append(c);
                i++;
                continue;
            }
            cursor += drawRun(g, run.toString(), cursor, y, anchor);
            run.setLength(0);
            if (code) {
                int color = ColorConstants.getColor(Integer.parseInt(text.substring(i + 1, i + 3)));
                if (g != null) {
                    g.setColor(color);
                }
            } else {
                Image image = GameMain.getIcon(text.charAt(i + 1) - '0', Integer.parseInt(text.substring(i + 2, i + 4)));
                if (image != null) {
                    if (g != null) {
                        DrawUtil.drawImage(g, image, cursor, y, anchor);
                    }
                    cursor += image.getWidth();
                }
            }
            i += code ? 3 : 4;
        }
        cursor += drawRun(g, run.toString(), cursor, y, anchor);
        return cursor - x;
    }

    private static int drawRun(Graphics g, String run, int x, int y, int anchor) {
        if (run.length() == 0) {
            return 0;
        }
        if (g != null) {
            if (backdropColor != 0) {
                TextMetrics.drawOutlinedString(g, run, x, y, g.getColor(), backdropColor, anchor);
            } else {
                g.setFont(DrawConstants.defaultMetrics);
                g.drawString(run, x, y, anchor);
            }
        }
        return TextMetrics.stringWidth(run);
    }

    /**
     * Draws text in a colour at an anchor, honouring its colour codes.
     */
    public void drawText(String text, int x, int y, int anchor, int color) {
        drawColoredString(text, x, y, anchor, color);
    }

    /**
     * Draws text in a colour at x, y (top left), honouring its colour codes.
     */
    public void drawText(String text, int x, int y, int color) {
        drawColoredString(text, x, y, 20, color);
    }

    /**
     * Draws a caption: text in the highlight colour with a dark outline, at an anchor.
     */
    public void drawText(int x, int y, String text, int anchor) {
        drawCaption(text, x, y, highlightColor, 0, anchor);
    }

    /**
     * Draws text in color with a one-pixel outline in outline.
     */
    public void drawCaption(String text, int x, int y, int color, int outline, int anchor) {
        TextMetrics.drawOutlinedString(GameMain.graphics, text, x, y, color, outline, anchor);
    }

    /**
     * Draws a page title at x, y in the highlight colour with a dark outline.
     */
    public void drawHeading(String title, int x, int y) {
        drawCaption(title, x, y, highlightColor, 0x0B0B0B, 20);
    }

    /**
     * Draws a prompt box at x, y reaching as far from the right edge as x is from the left, with
     * the text wrapped inside it.
     */
    public void drawPromptText(String text, int x, int y) {
        int left = Math.max(x, 10);
        int width = Math.max(GameMain.canvasWidth - left * 2, 60);
        String[] lines = TextMetrics.wrapText(text, width - 20);
        int height = lines.length * lineStep() + 20;
        fillRect(left, y, width, height, 0x1B1B1B);
        setTextColor(highlightColor);
        GameMain.graphics.drawRect(left, y, width, height);
        drawLines(lines, left + 10, y + 10, lines.length, textColor);
    }

    /**
     * Draws one character in the current colour at an anchor.
     */
    public void drawChar(char c, int x, int y, int anchor) {
        drawString(String.valueOf(c), x, y, anchor);
    }

    /**
     * Draws a percentage given in hundredths of a percent, such as 2500 for "25.00%", at x, y.
     */
    public void drawPercent(int x, int y, int hundredths) {
        int fraction = hundredths % 100;
        drawString(hundredths / 100 + (fraction < 10 ? ".0" : ".") + fraction + "%", x, y, 20);
    }

    /**
     * Wraps text to the width the screen leaves right of x (as much as left of it) and draws at
     * most maxLines lines in color. Returns the number of lines drawn.
     */
    public int drawWrappedText(String text, int x, int y, int maxLines, int color) {
        return drawWrappedText(text, x, y, wrapWidthAt(x), lineStep(), maxLines, color);
    }

    /**
     * Like drawWrappedText(String, int, int, int, int) with lines lineHeight apart.
     */
    public int drawWrappedText(String text, int x, int y, int lineHeight, int maxLines, int color) {
        return drawWrappedText(text, x, y, wrapWidthAt(x), lineHeight, maxLines, color);
    }

    /**
     * Wraps text to width and draws at most maxLines lines, lineHeight apart, in color. Returns
     * the number of lines drawn.
     */
    public int drawWrappedText(String text, int x, int y, int width, int lineHeight, int maxLines, int color) {
        if (text == null) {
            return 0;
        }
        String[] lines = TextMetrics.wrapText(text, width);
        int count = Math.min(lines.length, maxLines);
        setTextColor(color);
        for (int i = 0; i < count; i++) {
            drawString(lines[i], x, y + i * lineHeight, 20);
        }
        return count;
    }

    /**
     * Draws the first count lines, one line step plus 2 px apart, starting in color; a colour
     * code in one line carries on into the next.
     */
    public void drawLines(String[] lines, int x, int y, int count, int color) {
        if (lines == null) {
            return;
        }
        setTextColor(color);
        int step = lineStep() + 2;
        for (int i = 0; i < count && i < lines.length; i++) {
            drawString(lines[i], x, y + i * step, 20);
        }
    }

    /**
     * Draws the lines that fit a width by height box at x, y from line offset on, with a scroll
     * bar at the box's right edge when they do not all fit. Returns the number of scroll
     * positions: lines - visible + 1, or 1 when everything fits.
     */
    public byte drawScrollText(int x, int y, int width, int height, String[] lines, int offset, int color) {
        if (lines == null) {
            return 1;
        }
        int step = lineStep() + 2;
        int visible = Math.max(1, (height - 16) / step);
        int positions = lines.length > visible ? lines.length - visible + 1 : 1;
        offset = Math.max(0, Math.min(offset, positions - 1));
        setTextColor(color);
        for (int i = 0; i < visible && offset + i < lines.length; i++) {
            drawString(lines[offset + i], x, y + i * step, 20);
        }
        if (positions > 1) {
            int trackX = x + width - 24;
            int trackHeight = height - 16;
            int thumbHeight = Math.max(10, trackHeight * visible / lines.length);
            int thumbY = y + (trackHeight - thumbHeight) * offset / (positions - 1);
            fillRect(trackX, y, 4, trackHeight, 0x333333);
            fillRect(trackX, thumbY, 4, thumbHeight, highlightColor);
        }
        return (byte) positions;
    }

    /**
     * Draws text in color within a row width wide at x, y; what does not fit is cut off.
     */
    public void drawPanelRow(String text, int x, int y, int width, int color) {
        Graphics g = GameMain.graphics;
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.setClip(x, y, width, lineStep() + 4);
        drawText(text, x, y, color);
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /**
     * Returns the palette colour for a code, or the text colour for a code outside the palette.
     */
    public int getPaletteColor(int code) {
        if (code < 0 || code >= palette.length) {
            return textColor;
        }
        return palette[code];
    }

    /**
     * Returns the colour of an item quality (0 white, 1 green, 2 blue, 3 purple, 4 red, 5 gold);
     * other qualities give the text colour.
     */
    public int rarityColor(int quality) {
        if (quality < 0 || quality >= RARITY_COLORS.length) {
            return textColor;
        }
        return RARITY_COLORS[quality];
    }

    /**
     * Returns the colour of an item quality written as text: leading digits are the quality,
     * otherwise a "|NN" colour code gives its palette colour; anything else gives the text colour.
     */
    public int rarityColor(String quality) {
        if (quality == null || quality.length() == 0) {
            return textColor;
        }
        if (TextMetrics.isDigit(quality.charAt(0))) {
            int end = 1;
            while (end < quality.length() && end < 3 && TextMetrics.isDigit(quality.charAt(end))) {
                end++;
            }
            return rarityColor(Integer.parseInt(quality.substring(0, end)));
        }
        int color = ColorConstants.parseColor(quality);
        return color == -1 ? textColor : color;
    }

    // ---------------------------------------------------------------------------------------
    // Numbers
    // ---------------------------------------------------------------------------------------

    /**
     * Draws a number with the digit strip at x, y (top left).
     */
    public void drawNumber(int x, int y, int value) {
        drawNumber(x, y, value, 20);
    }

    /**
     * Draws a number with the digit strip at an anchor.
     */
    public void drawNumber(int x, int y, int value, int anchor) {
        Image digits = GameMain.loadImage(40);
        if (digits != null) {
            DrawUtil.drawNumber(GameMain.graphics, digits, value, x, y, digits.getWidth() / 10, anchor);
        }
    }

    /**
     * Draws a number with the digit strip at an anchor, glyphWidth pixels of each digit cell.
     */
    public void drawNumber(int x, int y, int glyphWidth, int value, int anchor) {
        DrawUtil.drawNumber(GameMain.graphics, GameMain.loadImage(40), value, x, y, glyphWidth, anchor);
    }

    /**
     * Draws "count/total" at x, y and, when bar is set, a gauge under it filled by count of total.
     */
    public void drawButton(int x, int y, int count, int total, boolean bar) {
        setTextColor(textColor);
        int width = drawString(count + "/" + total, x, y, 20);
        if (bar && total > 0) {
            int barY = y + lineStep();
            int gauge = Math.max(width, 60);
            fillRect(x, barY, gauge, 4, 0x333333);
            fillRect(x, barY, gauge * Math.min(count, total) / total, 4, count >= total ? 0xFF0000 : 0x00FF00);
        }
    }

    /**
     * Draws a bar width wide showing current of max, with "current/max" on it when showValue is
     * set.
     */
    public void drawProgressBar(int x, int y, int width, int current, int max, boolean showValue) {
        if (max <= 0) {
            max = 1;
        }
        int filled = width * Math.max(0, Math.min(current, max)) / max;
        int height = lineStep();
        fillRect(x, y, width, height, 0x1B1B1B);
        fillRect(x, y, filled, height, 0x198EA5);
        setTextColor(textColor);
        GameMain.graphics.drawRect(x, y, width, height);
        if (showValue) {
            drawString(current + "/" + max, x + width / 2, y + 1, 17);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Bars, frames and panels
    // ---------------------------------------------------------------------------------------

    /**
     * Fills a rectangle in a colour.
     */
    public void fillRect(int x, int y, int width, int height, int color) {
        Graphics g = GameMain.graphics;
        g.setColor(color);
        g.fillRect(x, y, width, height);
    }

    /**
     * Fills the dark strip that text runs over.
     */
    public void fillRect(int x, int y, int width, int height) {
        fillRect(x, y, width, height, STRIP_COLOR);
    }

    /**
     * Draws a bar width wide at x, y from two images: the left image starts it and its right half
     * is repeated up to where the right image ends it. Either image may be null.
     */
    public void drawBar(int x, int y, int width, Image left, Image right) {
        Graphics g = GameMain.graphics;
        int rightWidth = right == null ? 0 : Math.min(right.getWidth(), width);
        int body = width - rightWidth;
        if (left != null && body > 0) {
            int leftWidth = left.getWidth();
            DrawUtil.drawRegion(g, left, 0, 0, Math.min(leftWidth, body), left.getHeight(), 0, x, y, 20);
            int tileX = leftWidth / 2;
            int tileWidth = leftWidth - tileX;
            for (int dx = leftWidth; dx < body && tileWidth > 0; dx += tileWidth) {
                DrawUtil.drawRegion(g, left, tileX, 0, Math.min(tileWidth, body - dx), left.getHeight(), 0, x + dx, y, 20);
            }
        }
        if (right != null) {
            DrawUtil.drawRegion(g, right, right.getWidth() - rightWidth, 0, rightWidth, right.getHeight(), 0, x + body, y, 20);
        }
    }

    /**
     * Draws the plain strip bar width wide at x, y.
     */
    public void drawBar(int x, int y, int width) {
        drawBar(x, y, width, GameMain.getImage(70), GameMain.getImage(71));
    }

    /**
     * Draws the header strip width wide at x, y.
     */
    public void drawHeaderStrip(int x, int y, int width) {
        drawBar(x, y, width, GameMain.getImage(921), GameMain.getImage(922));
    }

    /**
     * Draws the side strip width wide at x, y.
     */
    public void drawFrame(int x, int y, int width) {
        drawBar(x, y, width, GameMain.getImage(991), GameMain.getImage(992));
    }

    /**
     * Draws the thin track of a value row width wide at x, y.
     */
    public void drawTrack(int x, int y, int width) {
        drawBar(x, y, width, GameMain.loadImage(183), null);
    }

    /**
     * Draws the selection bar width wide at x, y.
     */
    public void drawSelector(int x, int y, int width) {
        drawBar(x, y, width, GameMain.loadImage(135), GameMain.loadImage(136));
    }

    /**
     * Draws an input field width wide whose text line is at y.
     */
    public void drawInputBox(int x, int y, int width) {
        drawBar(x, y - 6, width, GameMain.loadImage(153), GameMain.loadImage(154));
    }

    /**
     * Draws the title bar of a dialogue page centred at y, width wide, with the label on it when
     * showLabel is set.
     */
    public void drawBarWithLabel(int y, int width, String label, boolean showLabel) {
        int x = (GameMain.canvasWidth - width) / 2;
        drawBar(x, y, width, GameMain.loadImage(161), GameMain.loadImage(162));
        if (showLabel && label != null) {
            drawCaption(label, GameMain.canvasWidth / 2, y + 8, highlightColor, 0x0B0B0B, 17);
        }
    }

    /**
     * Draws the tab switch width wide at x, y, lit when on. Tapping it asks for the next tab
     * (4096).
     */
    public void drawSwitch(boolean on, int x, int y, int width) {
        int id = on ? 133 : 131;
        Image left = GameMain.loadImage(id);
        drawBar(x - 10, y, width + 20, left, GameMain.loadImage(id + 1));
        if (left != null && GameMain.checkHitArea(x - 10, y, width + 20, left.getHeight())) {
            GameMain.pendingAction = 4096;
        }
    }

    /**
     * Draws the image as a frame width by height at x, y: its corners stay as they are, its
     * edges and middle are repeated to fill the rest.
     */
    public void drawFrame(Image image, int x, int y, int width, int height) {
        if (image == null || width <= 0 || height <= 0) {
            return;
        }
        int w = image.getWidth();
        int h = image.getHeight();
        int corner = Math.min(Math.min(w, h) / 3, Math.min(width, height) / 2);
        int midW = w - corner * 2;
        int midH = h - corner * 2;
        int innerW = width - corner * 2;
        int innerH = height - corner * 2;
        tile(image, 0, 0, corner, corner, x, y, corner, corner);
        tile(image, w - corner, 0, corner, corner, x + width - corner, y, corner, corner);
        tile(image, 0, h - corner, corner, corner, x, y + height - corner, corner, corner);
        tile(image, w - corner, h - corner, corner, corner, x + width - corner, y + height - corner, corner, corner);
        tile(image, corner, 0, midW, corner, x + corner, y, innerW, corner);
        tile(image, corner, h - corner, midW, corner, x + corner, y + height - corner, innerW, corner);
        tile(image, 0, corner, corner, midH, x, y + corner, corner, innerH);
        tile(image, w - corner, corner, corner, midH, x + width - corner, y + corner, corner, innerH);
        tile(image, corner, corner, midW, midH, x + corner, y + corner, innerW, innerH);
    }

    /**
     * Draws a panel width by height at x, y from a top, a middle and a bottom image, each
     * repeated across the width and the middle repeated down the height.
     */
    public void drawFramed(int x, int y, int width, int height, Image top, Image middle, Image bottom) {
        int topHeight = top == null ? 0 : top.getHeight();
        int bottomHeight = bottom == null ? 0 : bottom.getHeight();
        if (middle != null) {
            tile(middle, 0, 0, middle.getWidth(), middle.getHeight(), x, y + topHeight, width, height - topHeight - bottomHeight);
        }
        if (top != null) {
            tile(top, 0, 0, top.getWidth(), topHeight, x, y, width, topHeight);
        }
        if (bottom != null) {
            tile(bottom, 0, 0, bottom.getWidth(), bottomHeight, x, y + height - bottomHeight, width, bottomHeight);
        }
    }

    /**
     * Repeats the region (sx, sy, sw, sh) of the image over the area (dx, dy, dw, dh).
     */
    private void tile(Image image, int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh) {
        if (sw <= 0 || sh <= 0) {
            return;
        }
        Graphics g = GameMain.graphics;
        for (int oy = 0; oy < dh; oy += sh) {
            for (int ox = 0; ox < dw; ox += sw) {
                DrawUtil.drawRegion(g, image, sx, sy, Math.min(sw, dw - ox), Math.min(sh, dh - oy), 0, dx + ox, dy + oy, 20);
            }
        }
    }

    /**
     * Draws the frame of a dialogue body at x, y, width wide, down to 10 px above the bottom.
     */
    public void drawDialogFrame(int x, int y, int width) {
        drawFrame(GameMain.getImage(91), x, y, width, GameMain.viewHeight - y - 10);
    }

    /**
     * Draws a light line over a dark one, width long, at x, y.
     */
    public void drawDivider(int x, int y, int width) {
        Graphics g = GameMain.graphics;
        g.setColor(0xC5F8FF);
        g.drawLine(x, y, x + width, y);
        g.setColor(0);
        g.drawLine(x, y + 1, x + width, y + 1);
    }

    /**
     * Draws the black box of the small map width by height at x, y, with a light border.
     */
    public void drawMinimapFrame(int x, int y, int width, int height) {
        fillRect(x, y, width, height, 0);
        setTextColor(0xC5F8FF);
        GameMain.graphics.drawRect(x, y, width, height);
    }

    /**
     * Draws a double highlight border round the area width by height at x, y.
     */
    public void drawHighlight(int x, int y, int width, int height) {
        Graphics g = GameMain.graphics;
        g.setColor(highlightColor);
        g.drawRect(x, y, width, height);
        g.drawRect(x + 1, y + 1, width - 2, height - 2);
    }

    /**
     * Draws a border round the area width by height at x, y in outer and one inside it in inner;
     * a colour of -1 leaves its border out.
     */
    public void drawCellBorder(Graphics g, int x, int y, int width, int height, int outer, int inner) {
        if (outer != -1) {
            g.setColor(outer);
            g.drawRect(x, y, width, height);
        }
        if (inner != -1) {
            g.setColor(inner);
            g.drawRect(x + 1, y + 1, width - 2, height - 2);
        }
    }

    /**
     * Draws the strip-picker bar shown in list mode across the top of the content: the place
     * and name of the entry of the engine's items under the picker's cursor, with arrows that
     * step through the list (32768 back, 65536 on). Returns true when the list of this kind
     * (mode other than 0) has a menu, so the caller labels its soft key for it.
     */
    public boolean drawRefreshTop(int mode) {
        int y = contentTop - 8;
        drawSelector(10, y, GameMain.canvasWidth - 20);
        GameMain game = GameMain.instance;
        // the cursor as GameMain.pickIndex counts it
        int index = game.colCursor * Math.max(1, gridColumns) + game.colOffset;
        if (game.items != null && index < game.items.length) {
            drawCaption((index + 1) + "/" + game.items.length + " " + game.items[index].name, 20, y + 10, highlightColor, 0x0B0B0B, 20);
        }
        Image up = GameMain.loadImage(88);
        Image down = GameMain.loadImage(89);
        if (up != null && down != null) {
            DrawUtil.drawImage(GameMain.graphics, up, GameMain.canvasWidth - 60, y, 24);
            DrawUtil.drawImage(GameMain.graphics, down, GameMain.canvasWidth - 10, y, 24);
            if (GameMain.checkHitArea(GameMain.canvasWidth - 60 - up.getWidth(), y, up.getWidth(), up.getHeight())) {
                GameMain.pendingAction = 32768;
            }
            if (GameMain.checkHitArea(GameMain.canvasWidth - 10 - down.getWidth(), y, down.getWidth(), down.getHeight())) {
                GameMain.pendingAction = 65536;
            }
        }
        return mode != 0;
    }

    /**
     * Draws the soft keys of a page that is its own dialogue: "返回" (524288) on the right and,
     * unless backOnly, "确定" (131072) on the left.
     */
    public void drawConfirmDialog(boolean backOnly) {
        int y = GameMain.canvasHeight - ColorConstants.footerHeight;
        if (!backOnly) {
            drawSoftKey("确定", 10, y, 131072);
        }
        drawSoftKey("返回", GameMain.canvasWidth - 90, y, 524288);
    }

    private void drawSoftKey(String label, int x, int y, int action) {
        Image left = GameMain.loadImage(137);
        drawBar(x, y, 80, left, GameMain.loadImage(138));
        drawCaption(label, x + 40, y + 10, highlightColor, 0x0B0B0B, 17);
        if (GameMain.checkHitArea(x, y, 80, left == null ? ColorConstants.footerHeight : left.getHeight())) {
            GameMain.pendingAction = action;
        }
    }

    /**
     * Tells whether the last tap fell in the row at y: a band one line high, width wide round
     * centerX, or across the whole screen when width is 0. Set disabled to ignore taps.
     */
    public boolean checkTileHit(int centerX, int y, int width, boolean disabled) {
        int w = width > 0 ? width : GameMain.canvasWidth;
        int left = width > 0 ? centerX - width / 2 : 0;
        return GameMain.checkHitArea(left, y, w, lineStep() + 4, disabled);
    }

    // ---------------------------------------------------------------------------------------
    // Images, icons and slots
    // ---------------------------------------------------------------------------------------

    /**
     * Draws icon id of a type at an anchor.
     */
    public void drawIcon(int x, int y, int type, int id, int anchor) {
        DrawUtil.drawImage(GameMain.graphics, GameMain.getIcon(type, id), x, y, anchor);
    }

    /**
     * Returns the portrait icon with this id.
     */
    public Image getIconImage(int id) {
        return GameMain.getIcon(PORTRAIT_ICONS, id);
    }

    /**
     * Draws a button image at x, y with its word, frame label of the seven stacked in the word
     * strip (scene image 147): label numbers the button on its screen (the login screen's
     * buttons 0 and 2 to 6); the screen tests the taps on it itself.
     */
    public void drawImageButton(Image image, int x, int y, int label) {
        if (image != null) {
            DrawUtil.drawImage(GameMain.graphics, image, x, y, 20);
            Image words = GameMain.getImage(147);
            int height = words.getHeight() / 7;
            DrawUtil.drawRegion(GameMain.graphics, words, 0, label * height, words.getWidth(), height, 0,
                    x + (image.getWidth() - words.getWidth()) / 2, y + (image.getHeight() - height) / 2, 20);
        }
    }

    /**
     * Draws a box width by height at x, y with the image centred in it.
     */
    public void drawImageBox(int x, int y, int width, int height, Image image) {
        drawCellBorder(GameMain.graphics, x, y, width, height, 0x5C5C5C, -1);
        if (image != null) {
            DrawUtil.drawImage(GameMain.graphics, image, x + width / 2, y + height / 2, 3);
        }
    }

    /**
     * Draws frame kind (a digit character: '0' the first) of a strip of square frames stacked
     * downwards, turned by a Sprite transform, at an anchor. An image no taller than wide is one
     * frame.
     */
    public void drawSpriteFrame(int x, int y, int anchor, int transform, Image image, char kind) {
        if (image == null) {
            return;
        }
        int width = image.getWidth();
        int frameHeight = image.getHeight() > width ? width : image.getHeight();
        int frame = Math.max(0, kind - '0');
        if ((frame + 1) * frameHeight > image.getHeight()) {
            frame = 0;
        }
        DrawUtil.drawRegion(GameMain.graphics, image, 0, frame * frameHeight, width, frameHeight, transform, x, y, anchor);
    }

    /**
     * Draws width wide list-row backgrounds at x, y: the image repeated in cells cellWidth wide,
     * framed in the highlight colour when framed is set.
     */
    public void drawSlot(Image image, int cellWidth, int x, int y, int width, boolean framed) {
        if (image != null) {
            int step = Math.max(1, Math.min(cellWidth, image.getWidth()));
            for (int dx = 0; dx < width; dx += step) {
                DrawUtil.drawRegion(GameMain.graphics, image, 0, 0, Math.min(step, width - dx), image.getHeight(), 0, x + dx, y, 20);
            }
        }
        if (framed) {
            setTextColor(0x5C5C5C);
            GameMain.graphics.drawRect(x, y, width, image == null ? lineHeight : image.getHeight());
        }
    }

    /**
     * Draws the background of an item slot at x, y.
     */
    public void drawSlotFrame(int x, int y) {
        DrawUtil.drawImage(GameMain.graphics, GameMain.getImage(41), x, y, 20);
    }

    /**
     * Draws an item in the slot at x, y: icon id of a type, a border in color (none for -1), a
     * mark in the top-left corner when marked (equipped or bound), and a level above 0 in the
     * top-right corner.
     */
    public void drawItemSlot(int x, int y, int type, int id, int color, boolean marked, int level) {
        drawIcon(x + 3, y + 3, type, id, 20);
        if (color != -1) {
            drawCellBorder(GameMain.graphics, x + 1, y + 1, slotSize - 3, slotSize - 3, color, -1);
        }
        if (marked) {
            fillRect(x + 3, y + 3, 5, 5, highlightColor);
        }
        if (level > 0) {
            drawNumber(x + slotSize - 3, y + 3, level, 24);
        }
    }

    /**
     * Draws an item in the slot at x, y as drawItemSlot(int, int, int, int, int, boolean, int)
     * does, with icon frame mark of type 0 (an upgrade mark; 0 for none) over it instead of the
     * corner mark.
     */
    public void drawItemSlot(int x, int y, int type, int id, int color, int mark, int level) {
        drawItemSlot(x, y, type, id, color, false, level);
        if (mark > 0) {
            drawIcon(x + 3, y + 3, 0, mark, 20);
        }
    }

    /**
     * Draws an item in the slot at x, y without a level.
     */
    public void drawItemSlot(int x, int y, int type, int id, int color, boolean marked) {
        drawItemSlot(x, y, type, id, color, marked, 0);
    }

    // ---------------------------------------------------------------------------------------
    // Layout
    // ---------------------------------------------------------------------------------------

    /**
     * Returns the distance between two text lines.
     */
    protected static int lineStep() {
        return GameMain.fontLineHeight > 0 ? GameMain.fontLineHeight : DrawConstants.defaultMetrics.getLineHeight();
    }

    /**
     * Returns the wrap width for text at x: the screen width less x on both sides, at least 40.
     */
    private static int wrapWidthAt(int x) {
        return Math.max(40, GameMain.canvasWidth - x * 2);
    }

    // ---------------------------------------------------------------------------------------
    // Parts of the drawing kit that the painter implements
    // ---------------------------------------------------------------------------------------

    /**
     * Draws a filled bar width by height whose top is 14 px above y, in color; a tap on it
     * confirms (131072). The painter implements it.
     */
    public abstract void drawButton(int x, int y, int width, int height, int color);

    /**
     * Draws the up and down arrows (8192, 16384) at x, y and gap px lower. The painter
     * implements it.
     */
    public abstract void drawSpritePair(int x, int y, int gap);

    /**
     * Draws an item in the slot at x, y as drawItemSlot(int, int, int, int, int, boolean) does,
     * with its count in the bottom-right corner when there is more than one.
     */
    public void drawItemIcon(int x, int y, int type, int id, int color, int count) {
        drawItemSlot(x, y, type, id, color, false);
        if (count > 1) {
            drawNumber(x + slotSize - 5, y + slotSize - 4, count, 40);
        }
    }

    /**
     * Draws a side button centred at x with its top at y: the small button strip 60 px wide
     * with the label on it. The caller tests the tap.
     */
    public void drawButtonLabel(String label, int x, int y) {
        drawBar(x - 30, y, 60, GameMain.loadImage(137), GameMain.loadImage(138));
        drawCaption(label, x, y + 10, highlightColor, 0x0B0B0B, 17);
    }
}
