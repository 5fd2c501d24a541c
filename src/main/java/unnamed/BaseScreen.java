package unnamed;

import java.util.Enumeration;

/**
 * Every draw method here also tests taps on the controls it has just drawn. Input is handled in
 * the same pass as painting, so the layout coordinates and hit areas must stay in step.
 *
 * Each page method both draws its controls and handles taps within the same call. State changes
 * therefore happen while the frame is drawn.
 */
public class BaseScreen extends BaseScreen2
{
    public static boolean paused = false;
    /**
     * Frames left in the pedestal turn on the role screens. drawTabs and drawItemGrid set it to a
     * multiple of 5 when the pedestals must rotate and lower it by one each frame. animStep % 5
     * picks the frameIndexTable column and also how far each pedestal has slid toward the next
     * position.
     */
    private byte animStep;
    /**
     * Rotation of the three pedestals on the role screens, from 0 to 2. The role drawn on pedestal
     * i is (i + 3 - stage) % 3, and the highlighted pedestal is (cursor + stage) % 3. With stage 1
     * and cursor 2, for example, the highlight sits on pedestal 0.
     */
    private byte stage;
    /**
     * Centres of the three pedestals, filled by setOrigin from the canvas size. While animStep
     * runs, pedestal i is drawn part of the way toward entry (i + 1) % 3.
     */
    private int[][] buttonPositions;
    /**
     * Frames counted by updateLoading since the loading page started, capped at 100.
     * drawLevelSelect shows the first pedestal once this passes 1, the second after 2 and the
     * third after 3, so the three appear on successive frames.
     */
    private byte idleTicks;
    private byte iconOffsetX;
    int baseX;
    /**
     * drawMainMenu marks the entry whose map id equals GameMain.mapId and indexes this table with
     * playerData.cursor, so the cursor must stay below tiles.length there.
     */
    final short tiles[][] = {
        // the world map's places: x from the middle, y from the top, map id
        {-90, 150, 1},
        {90, 150, 2},
    };
    final short tileFlags[][] = {
        // the place reached by up, down, left and right; -1 none
        {-1, -1, -1, 1},
        {-1, -1, 0, -1},
    };
    public int pageIndex = 0;
    /**
     * drawMinimap uses this as the map area's width and places the map this many pixels in from
     * the right edge of the canvas.
     */
    int rowHeight = 103;
    /**
     * drawMinimap's height cap for the map area: a minimap image taller than this is cut to it,
     * and the border rectangles use it as their height.
     */
    int baseY = 100;
    public final int margin;
    int buttonX;
    int buttonY;
    int bottomY;
    int cellSize;
    int buttonCount;
    int boxHeight;
    int boxWidth;
    int panelWidth;
    int panelHeight;
    private int[][] frameIndexTable;
    int buttonWidth;
    int buttonHeight;
    int gapY;
    int gapX;
    private short hitBoxes[][];
    private short iconAlt[][];
    private int pendingAction;
    private short iconHover[][];
    int cellHeight;
    private boolean active;
    int listHeight;
    private short equipSlots[][];
    private byte activeTab;
    private short itemWidth;

    /**
     * Sets the layout constants and then calls setOrigin, which reads Settings.options, so
     * settings must be loaded before the screen is built. buttonY is assigned twice and keeps the
     * later 32, the cell size tapButton-style slots use in drawItemRow and drawRichText.
     */
    public BaseScreen()
    {
        margin = 40;
        buttonX = 32;
        buttonY = 38;
        bottomY = 40;
        cellSize = 32;
        buttonCount = 38;
        boxHeight = 60;
        boxWidth = 100;
        panelWidth = 0;
        panelHeight = 0;
        // Read as frameIndexTable[i][animStep % 5], row i being pedestal i, by both drawTabs and
        // drawItemGrid.
        frameIndexTable = new int[][] {
            // the role pedestals' images (200 + n) while they turn: front 0, back 1
            {0, 0, 1, 1, 1},
            {1, 1, 1, 1, 1},
            {1, 1, 0, 0, 0},
        };
        buttonWidth = 100;
        buttonHeight = 40;
        gapY = 0;
        gapX = 0;
        // Animation state of the three loading-page pedestals in drawLevelSelect, one row each.
        // updateLoading writes each row's index into element 0 every frame and zeroes elements 1
        // and 2 while DisplayState.active, which rewinds the pedestal animations.
        hitBoxes = new short[3][3];
        // Animation state for drawThemeBackground, which only uses row 0. updateLoading stores
        // each row's index into element 0 every frame.
        iconAlt = new short[3][3];
        pendingAction = 240;
        // Animation state for the character drawn on each pedestal. drawTabs indexes it by role
        // and drawItemGrid by pedestal.
        iconHover = new short[3][3];
        // Row step for drawMenu(boolean) and the base cell size of the skill, inlay and enhance
        // pages; drawSelectionList overwrites it with panelHeight / 6 + 52.
        cellHeight = 52;
        // Whether the on-screen direction pad is shown. drawToggleButton flips it on a tap in the
        // bottom-left corner, and while it is true hitTestSlot keeps more of the lower-left screen
        // for the pad.
        active = true;
        // Overwritten by drawDialog with the height of the dialog's text area each time a dialog
        // is drawn.
        listHeight = 455;
        equipSlots = new short[12][2];
        // Vertical position used by drawTitle for its text panel and passed by several pages to
        // drawShopPage and drawRefreshTop.
        activeTab = 55;
        itemWidth = 240;
        GameMain.screenReady = true;
        ScaleMetrics.tileSize = 32;
        // Passing the screen size less 480 x 320 makes panelWidth and panelHeight the extra room
        // beyond that base. setOrigin adds the base back, so the canvas equals the screen. For an
        // 800 x 480 screen panelWidth is 320 and panelHeight 160.
        setOrigin(AppContext.getScreenWidth() - 480, AppContext.getScreenHeight() - 320);
        colorWhite = 0xFFFFFF;
        palette[0] = colorWhite;
        palette[2] = 58094;
        palette[4] = 8912744;
        itemGap = 20;
        menuWidth = 140;
        menuHeight = 140;
        dialogWidth = 100;
        dialogHeight = 60;
        slotSize = 38;
        buttonY = 32;
        hudWidth = 80;
        topY = 50;
        lineGap = 10;
        listTop = 100;
        gridColumns = 3;
        gridRows = 4;
        pageRows = 4;
        GameMain.fontCharWidth = 32;
        ScaleMetrics.tileSize = 32;
        palette[9] = 16777215;
        // the icon picker's columns are its buttons, an icon and 4 px apart
        iconColumnWidth = slotSize + 4;
    }

    /**
     * Draws the top bar across the canvas from images 731 and 732. drawHeaderRow calls it before
     * painting its own bar over the same strip.
     */
    private void drawHeader()
    {
        Image image = GameMain.getImage(731);
        Image image1 = GameMain.getImage(732);
        drawBar(0, 0, GameMain.canvasWidth, image, image1);
        // The second bar is drawn only when the canvas is exactly 40 px taller than the 320 base,
        // at the first image's height minus 50; for a 60-px image that puts it at y 10.
        if (panelHeight == 40 && image != null) {
            int nStartY = 0 + (image.getHeight() - 50);
            Image image2 = GameMain.getImage(737);
            Image image3 = GameMain.getImage(738);
            drawBar(0, nStartY, GameMain.canvasWidth, image2, image3);
        }
    }

    private void drawHeaderRow()
    {
        // drawHeader runs first, so the 730/733 bar is painted over the same top strip at the same
        // origin.
        drawHeader();
        Image image = GameMain.getImage(730);
        Image image1 = GameMain.getImage(733);
        drawBar(0, 0, GameMain.canvasWidth, image, image1);
    }

    /**
     * Draws the start choice on the loading page. In mode 0 three animated pedestals appear one
     * after another; a tap selects one, and a second tap on the selected one sets pendingAction to
     * 0x20000. In any other mode five static options each commit with a single tap. Both modes
     * share a bottom-right tap area tested last.
     */
    private void drawLevelSelect() {

        Image imgB = GameMain.getImage(45);

        DrawUtil.drawRegion(GameMain.graphics, imgB, 0, 0, imgB.getWidth(), imgB.getHeight(), 2, GameMain.canvasWidth, GameMain.canvasHeight - 5, 40);

        if (playerData.mode == 0)
        {
            // First pedestal: a quarter across and half the screen height up from the bottom. Its
            // tap area is the 100 x 100 square centred on it.
            int nStartX = screenWidth / 4;
            int nStartY = GameMain.canvasHeight - screenHeight / 2;
            MapData imgC = GameMain.getAnimation(3045);
            if (idleTicks > 1) {

               // Each pedestal plays animation 3045 with its own hitBoxes row. Until the animation
               // finishes the frame advances only on even frames, i.e. at half speed, and only a
               // finished pedestal draws its highlight images when it is the cursor.
               AnimationLoader.drawAnimationFrames(imgC, nStartX, nStartY, hitBoxes[0], false);

                if (AnimationLoader.isFinished(imgC, hitBoxes[0])) {

                    if (playerData.cursor == 2) {
                        Image imgB_0=GameMain.getImage(122);
                        DrawUtil.drawImage(GameMain.graphics,imgB_0 , nStartX, nStartY, 3);
                        Image imgB_1=GameMain.getImage(125);
                        DrawUtil.drawImage(GameMain.graphics,imgB_1 , nStartX, nStartY, 3);
                    }
                } else {
                    if (GameMain.frameCounter % 2 == 0) {
                        AnimationLoader.advanceFrame(imgC, hitBoxes[0]);
                  }
               }
                // The first tap only moves playerData.cursor here; the action 0x20000 is set only
                // when this pedestal was already selected, giving a select-then-confirm pair.
                if (GameMain.checkHitArea(nStartX - 50, nStartY - 50, 100, 100)) {

                    if (playerData.cursor == 2) {
                        GameMain.pendingAction=0x20000;
                    } else {
                        playerData.cursor = 2;
                    }
                }

            }
            if (idleTicks > 2) {

                nStartX = screenWidth / 2 + 150;
                nStartY = GameMain.canvasHeight - 230;
                // The same animation is looked up again; the third pedestal below reuses this
                // reference.
                imgC = GameMain.getAnimation(3045);
                AnimationLoader.drawAnimationFrames(imgC, nStartX, nStartY, hitBoxes[1], false);
                if (AnimationLoader.isFinished(imgC, hitBoxes[1])) {

                    if (playerData.cursor == 1) {
                        Image imgB_0 = GameMain.getImage(132);
                        DrawUtil.drawImage(GameMain.graphics, imgB_0, nStartX + 6, nStartY - 12, 3);
                        Image imgB_1 = GameMain.getImage(135);
                        DrawUtil.drawImage(GameMain.graphics, imgB_1, nStartX , nStartY , 3);

                    }
                } else {
                    if (GameMain.frameCounter % 2 == 0) {
                        AnimationLoader.advanceFrame(imgC, hitBoxes[1]);
                    }
                }
                if (GameMain.checkHitArea(nStartX - 50, nStartY - 50, 100, 100)) {

                    if (playerData.cursor == 1) {
                        GameMain.pendingAction=0x20000;
                    } else {
                        playerData.cursor = 1;
                    }
                }

            }
            if (idleTicks > 3) {

                nStartX = screenWidth / 2 + 20;
                nStartY = GameMain.canvasHeight - 80;

                AnimationLoader.drawAnimationFrames(imgC, nStartX, nStartY, hitBoxes[2], false);
                if (AnimationLoader.isFinished(imgC, hitBoxes[2])) {

                    if (playerData.cursor == 0) {
                        Image imgB_0 = GameMain.getImage(112);
                        DrawUtil.drawImage(GameMain.graphics, imgB_0, nStartX + 10, nStartY - 3, 3);
                        Image imgB_1 = GameMain.getImage(115);
                        DrawUtil.drawImage(GameMain.graphics, imgB_1,nStartX, nStartY , 3);
                    }
                } else {
                    if (GameMain.frameCounter % 2 == 0) {
                        AnimationLoader.advanceFrame(imgC, hitBoxes[2]);
                    }
                }
                if (GameMain.checkHitArea(nStartX - 50, nStartY - 50, 100, 100)) {

                    if (playerData.cursor == 0) {
                        GameMain.pendingAction=0x20000;
                    } else {
                        playerData.cursor = 0;
                    }
                }

            }
            Image imgB_0 = GameMain.getImage(33);
            DrawUtil.drawImage(GameMain.graphics, imgB_0, GameMain.canvasWidth - 15, GameMain.canvasHeight - 15,40);

        }

        else {

            // These positions grow with panelWidth, so the option drifts right on wider screens.
            // Hit areas here start at the image's top-left corner, unlike mode 0's centred
            // squares.
            int nStartX = 30 + GameMain.canvasWidth /2 + panelWidth/2;
            int nStartY = GameMain.canvasHeight-180;
            Image imgB_0 = GameMain.getImage(132);
            DrawUtil.drawImage(GameMain.graphics, imgB_0, 2, nStartX, nStartY, 20);
            Image imgLabel = GameMain.getImage(11);
            DrawUtil.drawImage(GameMain.graphics, imgLabel, nStartX + 32, nStartY +  45, 20);

            // In this mode one tap both sets the cursor and commits with 0x20000.
            if (GameMain.checkHitArea( nStartX , nStartY , 100, 100)) {

                playerData.cursor = 0;
                GameMain.pendingAction = 0x20000;
            }
            nStartX = 3*GameMain.canvasWidth/4 + 0;
            nStartY = GameMain.canvasHeight - 320;
            imgB_0 = GameMain.getImage(122);

            DrawUtil.drawImage(GameMain.graphics, imgB_0, 2, nStartX, nStartY, 20);
            imgLabel = GameMain.getImage(12);
            DrawUtil.drawImage(GameMain.graphics, imgLabel, nStartX + 42, nStartY + 60, 20);


            if (GameMain.checkHitArea(nStartX+20 , nStartY + 20 , 100, 100)) {

                playerData.cursor = 1;
                GameMain.pendingAction = 0x20000;
            }

            nStartX = GameMain.canvasWidth/2 - 100;
            nStartY = GameMain.canvasHeight - 160;
            imgB_0 = GameMain.getImage(112);

            DrawUtil.drawImage(GameMain.graphics, imgB_0, 2, nStartX, nStartY, 20);
            imgLabel = GameMain.getImage(13);
            DrawUtil.drawImage(GameMain.graphics, imgLabel, nStartX + 42, nStartY + 45, 20);

            if (GameMain.checkHitArea(nStartX , nStartY , 100, 100)) {

                playerData.cursor = 2;
                GameMain.pendingAction = 0x20000;
            }

            nStartX = GameMain.canvasWidth/2 - 230;
            nStartY = GameMain.canvasHeight - 280;
            imgB_0 = GameMain.getImage(132);
            DrawUtil.drawImage(GameMain.graphics, imgB_0, nStartX, nStartY, 20);
            imgLabel = GameMain.getImage(14);
            DrawUtil.drawImage(GameMain.graphics, imgLabel,nStartX + 22, nStartY + 48, 20);

            if (GameMain.checkHitArea(nStartX , nStartY , 100, 100)) {

                playerData.cursor = 3;
                GameMain.pendingAction = 0x20000;
            }

            nStartY = GameMain.canvasHeight - 130;
            imgB_0 = GameMain.getImage(112);
            DrawUtil.drawImage(GameMain.graphics, imgB_0, 1, 17, nStartY, 20);
            imgLabel = GameMain.getImage(15);
            DrawUtil.drawImage(GameMain.graphics, imgLabel, 36, nStartY + 38, 20);

            if (GameMain.checkHitArea(17, nStartY , 100, 100)) {

                playerData.cursor = 4;
                GameMain.pendingAction = 0x20000;
            }
            imgB_0 = GameMain.getImage(32);
            DrawUtil.drawImage(GameMain.graphics, imgB_0, GameMain.canvasWidth - 30, GameMain.canvasHeight - 15,40);
        }
        // Tested in both modes after every option, so a tap here overrides any option action with
        // 0x80000 and also resets gapX.
        if (GameMain.checkHitArea( GameMain.canvasWidth - 90 , GameMain.canvasHeight - 60, 80 , 60 )) {
            gapX = 0;
            GameMain.pendingAction = 0x80000;
        }
    }

    /**
     * Draws four adjustable rows. Each shows the label attributeGroups[0][i], a track, values[i]
     * as a number and flags[i] as a bonus icon when it is positive. A tap on the row sets
     * playerData.cursor to i + baseIndex, and taps on the left and right end buttons set 0x8000
     * and 0x10000. The end buttons lie inside the row's tap area, so one tap can both move the
     * cursor and set an action. All taps are ignored while GameMain.trading is set.
     */
    private void drawRows(int nStartX, int nStartY, short[] values, short[] flags, int baseIndex, int rowSpacing)
    {
        final int ITEM_COUNT = 4;
        Image imgB = GameMain.loadImage(41);
        // With a 480-px canvas half is 190: the right button sits 190 px from nStartX and the
        // track spans the 90 px from nStartX + 100.
        int half = GameMain.canvasWidth / 2 - 50;
        for (int i = 0; i < ITEM_COUNT ; ++i) {
            setTextColor(0xFFFC00);
            drawString(GameUiStrings.attributeGroups[0][i], nStartX + 15, nStartY + 12 + rowSpacing * i, 20);
            if (!GameMain.trading   &&
                    GameMain.checkHitArea(nStartX + 55, nStartY + 1 + rowSpacing * i, half,rowSpacing)) {

                playerData.selectionChanged = true;
                playerData.cursor = i + baseIndex;
            }
            drawTrack(nStartX + 100, nStartY + 10 + rowSpacing * i, half - 100);
            Image img = GameMain.getImage(150);
            DrawUtil.drawImage(GameMain.graphics, img, nStartX + 60, nStartY + 1 + rowSpacing * i, 20);
            DrawUtil.drawImage(GameMain.graphics, img, nStartX + half, nStartY + 1 + rowSpacing * i,20);
            Image img0 = GameMain.loadImage(89);
            DrawUtil.drawImage(GameMain.graphics, img0, nStartX + 60 + 9, nStartY + 17 + rowSpacing * i, 20);
            if (!GameMain.trading   &&
                    GameMain.checkHitArea(nStartX + 54, nStartY + 2 + rowSpacing * i, 45, 41)) {

                GameMain.pendingAction = 0x8000;
            }
            img = GameMain.loadImage(88);
            DrawUtil.drawImage(GameMain.graphics, img, nStartX + half + 10, nStartY + 10 + rowSpacing * i, 20);
            if (!GameMain.trading   &&
                    GameMain.checkHitArea( nStartX + half, nStartY + 2 + rowSpacing * i, 45, 41)) {

                GameMain.pendingAction = 0x10000;
            }
            // A tenth of imgB's width is passed as the glyph width, the same digit-strip split
            // every drawNumber call in this class uses.
            DrawUtil.drawNumber(GameMain.graphics, imgB, values[i],  nStartX + 140, nStartY + 17 + rowSpacing * i, imgB.getWidth()/10, 24);
            if (flags[i] > 0) {
                playerData.drawIcon(  nStartX + 140, nStartY + 17 + rowSpacing * i,  flags[i]);
            }
        }
    }


     /**
      * Draws a bar 70 px above y, centred on the canvas, filled to value / max. Only the
      * right-hand part of image 7, from column filledWidth onward, is drawn, starting 88 px into
      * the frame plus filledWidth, and a marker is drawn 40 px left of that point. max must not be
      * 0. The return value is viewHeight - 20 whatever the input.
      */
     public static int drawNameBar(int y, int value, int max) {

        y -= 70;
        Image frame = GameMain.getImage(6);
        int frameX = (GameMain.canvasWidth - frame.getWidth()) / 2;
        DrawUtil.drawImage(GameMain.graphics, frame, frameX, y, 20);
        int posY = y + 21;
        Image fill = GameMain.getImage(7);

        // For a 200-px fill image with value 50 and max 100, filledWidth is 100, so columns 100 to
        // 199 are drawn from frameX + 188.
        int filledWidth = fill.getWidth() * value / max;
        int restX = frameX + 88 + filledWidth;

        DrawUtil.drawRegion(GameMain.graphics, fill, filledWidth, 0, fill.getWidth() - filledWidth, fill.getHeight(), 0, restX, posY, 20);

        Image marker = GameMain.getImage(5);

        // The marker cycles through frames 0 to 7 with the frame counter and sits one pixel lower
        // on odd frames.
        DrawUtil.drawImage(GameMain.graphics, marker, GameMain.frameCounter % 8, restX - 40,posY-28 + GameMain.frameCounter % 2, 20);
        return GameMain.viewHeight - 20;
    }

    /**
     * Draws the right-hand description panel: a bar panelWidth / 2 + 180 wide, flush with the
     * right edge at y activeTab, the text wrapped into it (7 lines when panelHeight is 40, else
     * 5), a frame near the bottom and, when withArrows, the up/down arrow pair from
     * drawSpritePair.
     */
    private void drawTitle(String text, boolean withArrows)
    {
        int nWidth = panelWidth / 2 + 180;
        int nStartX = GameMain.canvasWidth - nWidth + 4;
        final int nStartY=activeTab;
        drawBar( nStartX -10, nStartY, nWidth);
        drawWrappedText(text, nStartX + 5, nStartY + 8 , nWidth - 20, GameMain.fontLineHeight,panelHeight == 40 ? 7 : 5, colorWhite);

        Image imgB = GameMain.getImage(41);
        for (int i = 0; i < 3; i++)
        {
            drawFrame(imgB, nStartX -6, GameMain.viewHeight - 120, nWidth - 6, 108);
        }
        if (withArrows) {
            drawSpritePair(GameMain.canvasWidth - 150 - panelWidth / 3, GameMain.viewHeight - 115, 55);
        }

    }

    /**
     * When enabled and actionReady, draws image 85 at the top right; a tap there while logged in
     * resets the window indexes and leaves the trade. Image 86 at the top left goes through
     * drawIconButton on every call, so a tap there sets 0x80000 even when enabled is false.
     */
    private void drawBackButton(boolean enabled)
    {
        if (enabled && actionReady  )
        {
            drawIconButton(GameMain.loadImage(85),  GameMain.canvasWidth - 48 - 3, 0, 0, 0);
            if (GameMain.checkHitArea(GameMain.canvasWidth - 48 - 3, 0, 58, 48,
                    false) && GameMain.loggedIn)
            {
                GameMain.windowAIndex = 0;
                GameMain.windowB = 0;
                GameMain.instance.exitTrade();
            }
        }
        Image imgB = GameMain.loadImage(86);
        drawIconButton(imgB, 2, 0, 0x80000, 0);
    }


    /**
     * Centres a bar nWidth wide on x and the caption inside it. A tap anywhere on the bar sets
     * 0x40000. showMessage uses this for its bottom-right label.
     */
    private void drawLabel(String text, int x, int y, int nWidth)
    {
        Image imgHint0 = GameMain.loadImage(131);
        Image imgHint1 = GameMain.loadImage(132);
        drawBar(x - (nWidth / 2), y, nWidth, imgHint0, imgHint1);
        drawCaption(text, x, y + (imgHint0.getHeight() - GameMain.fontLineHeight) / 2, 0xFFFC00, 0xB0B0B, 17);
        if (GameMain.checkHitArea( (x - nWidth / 2) , y ,nWidth, imgHint0.getHeight()))
        {
            GameMain.pendingAction = 0x40000;
        }

    }

    /**
     * Sizes canvas and view to the 480 x 320 base plus the given extra, and derives the column
     * positions other screens share. midX sits 65 px further right when Settings.options[4] is 1,
     * the same 250 to 185 gap drawMinimap applies when it cycles that option.
     */
    private void setOrigin(int x, int y) {

        panelWidth = x;
        panelHeight = y;
        screenWidth = GameMain.viewWidth = GameMain.canvasWidth = panelWidth + 480;
        screenHeight = GameMain.viewHeight = GameMain.canvasHeight = panelHeight + 320;
        sideWidth = 80;
        rightX = (short) ((GameMain.canvasWidth * 3) / 4 - 90);
        leftX = GameMain.canvasWidth - 170;
        midX = GameMain.canvasWidth - 250  - panelWidth / 10;
        if (Settings.options[4] == 1) {
            midX += 65;
        }

        PlayerState.pendingRows = new int[0];
        // Pedestal centres for the role screens. On a 480 x 320 canvas they are (230, 260), (415,
        // 200) and (72, 160).
        buttonPositions=new int[][]{
            {GameMain.canvasWidth / 2 - 10, GameMain.viewHeight / 2 + 100},
            {GameMain.canvasWidth / 2 + 175, GameMain.viewHeight / 2 + 40},
            {GameMain.canvasWidth / 2 - 168, GameMain.viewHeight / 2 + 0}
        };
    }


    private void drawCenteredText(String sText, int x, int y)
    {

        // The label is 20 px wider than the text, 10 px each side.
        drawLabel(sText, x, y, TextMetrics.stringWidth(sText) + 20);
    }

    // Draws the text split at each '&'; the second piece is centered, the last one right-aligned.
    private void drawSplitText(String sText, int nStartX, int posY, int nCounHeight , int nFlag) {
    	// Pieces after the second keep the second piece's centred x, and the text after the last
    	// '&' always goes 40 px inside the right end with anchor 24. For "a&b&c", a is drawn at
    	// nStartX, b centred over nCounHeight and c at the right; text without any '&' is drawn
    	// only at the right.
    	int index = sText.indexOf('&');
        int posX = 0;
        int num = 0;
    	int nStartX_0 = nStartX;
        while (index != -1) {
            if (num == 1)
            {
                nStartX_0 = nCounHeight / 2 + nStartX - TextMetrics.stringWidth(sText.substring(posX, index)) / 2;
            }
            drawTextLine(sText.substring(posX, index), nStartX_0, posY + 2, nFlag);
            num++;
            posX = index + 1;
            index = sText.indexOf('&', posX);
        }
        drawTextLine(sText.substring(posX), nStartX + nCounHeight - 40, posY, 24, nFlag);
	}


     /**
      * Draws the pad toggle in the bottom-left corner, frame 0 while on and 3 while off. Only in
      * gameState 4 does a tap on the 35-px corner flip active. While active, the pointer is mapped
      * to a direction code and the four arrows are drawn around (x, y).
      */
     private void drawToggleButton(int x, int y) {
        DrawUtil.drawImage(GameMain.graphics, GameMain.loadImage(73), active ? 0 : 3, 0, screenHeight, 36);
        if (GameMain.gameState == 4 && GameMain.checkHitArea( 0  , screenHeight - 35, 35, 35)) {
            active = !active;
        }
        if (active) {
            Image arrow = GameMain.loadImage(71);
            Image pressedArrow = GameMain.loadImage(72);
            int direction = DirectionPad.mapInput(GameMain.pointerX, GameMain.pointerY, x, y, 70);
            // Outside gameState 4 the pad gives no direction while GameMain.isBusy() is true.
            if (GameMain.gameState != 4 && GameMain.isBusy()) {
                direction = 0;
            }
            // The direction only fills an empty pendingAction, so any control hit earlier in the
            // frame keeps its action. drawFrameRow draws the pad last, so its other buttons win.
            if (GameMain.pendingAction == 0) {
                GameMain.pendingAction = direction;
            }
            // The pressed image replaces the arrow whose code matches the current direction; the
            // other three keep the normal image.
            DrawUtil.drawImage(GameMain.graphics,
                    direction == 8192 ? pressedArrow : arrow, x  , y - 10, 33);//up
            DrawUtil.drawImage(GameMain.graphics, direction == 32768 ? pressedArrow : arrow, 6, x - 10, y - 50, 24);//left
            DrawUtil.drawImage(GameMain.graphics, direction == 16384 ? pressedArrow : arrow, 1, x, y + 10, 17);//down
            DrawUtil.drawImage(GameMain.graphics, direction == 65536 ? pressedArrow : arrow, 5, x + 10, y - 50, 20);//right
        }
    }

    /**
     * Same two-layer bar as drawHeader, but with images 73/74 at a given spot and width. The 70/71
     * layer appears only when panelHeight is 40.
     */
    private void drawPanel(int nStartX, int nStartY, int nColorBase)
    {
        Image imgHint0 = GameMain.getImage(73);
        drawBar(nStartX, nStartY, nColorBase, imgHint0, GameMain.getImage(74));
        if (panelHeight == 40 && imgHint0 != null)
        {
            drawBar(nStartX, nStartY + (imgHint0.getHeight() - 50), nColorBase, GameMain.getImage(70), GameMain.getImage(71));
        }
    }

    /**
     * Draws one side of the trade window: row 0 is the player, row 1 the partner. tradeLock keeps
     * each side's lock in one decimal digit, units for row 0 and tens for row 1, so 11 means both
     * sides locked. Taps on the two amount lines set colCursor 0 or 1 and commit with 0x20000.
     * Taps on the six item slots set colCursor 2 or 3 with colOffset.
     */
    private void drawItemRow(int nRow)
    {
        // With topY 50 and panelHeight 0 the two rows start at y 47 and 179.
        int nStartY = (topY - 3) + (panelHeight / 3 + 132) * nRow + panelHeight / 3;
        int nStartX = panelWidth / 4 + 2;
        DrawUtil.drawImage(GameMain.graphics, GameMain.getImage(43), nStartX, nStartY, 0);
        int textX = nStartX + 18;
        int textY = nStartY + 6;
        int nColorBase = colorWhite;
        String sText = GameUiStrings.lockStateNames[1];
        // A locked row switches to the highlight colour and lockStateNames[2], and gets a frame
        // drawn around it at the end.
        if ((nRow == 0 && GameMain.instance.tradeLock % 10 == 1)|| (nRow == 1 &&
                GameMain.instance.tradeLock / 10 == 1))
        {
            nColorBase = 0xFFFC00;
            sText = GameUiStrings.lockStateNames[2];
        }
        GameMain.graphics.setColor(nColorBase);
        drawText(nRow == 0 ? GameMain.player.name : GameMain.instance.partnerName, textX, textY - 3,  0 ,colorWhite);

        drawText(sText, textX + 160, textY + 1, 17,  nColorBase );
        int lineY = textY + 24;
        Image imgHit = GameMain.loadImage(41);
        int nWidth = imgHit.getWidth() / 10;
        Image img = GameMain.getIcon(0, 10);
        DrawUtil.drawImage(GameMain.graphics, img, textX + 5, lineY + 3, 20);
        DrawUtil.drawNumber(GameMain.graphics, imgHit, GameMain.instance.tradeValues[nRow], textX + 30, lineY + 5, nWidth, 20);
        // Amount taps are ignored while pickMode is set.
        if (!GameMain.pickMode && GameMain.checkHitArea( textX - 7, lineY - 5,100, 27))
        {
            GameMain.instance.colCursor = (byte) 0;
            GameMain.pendingAction = 0x20000;
        }
        lineY += 33;
        img = GameMain.getIcon(0, 9);
        DrawUtil.drawImage(GameMain.graphics, img, textX + 5, lineY, 20);
        DrawUtil.drawNumber(GameMain.graphics, imgHit, GameMain.instance.tradeValues[nRow + 2], textX + 30, lineY + 2, nWidth, 20);
        if (!GameMain.pickMode && GameMain.checkHitArea( textX - 7,lineY - 7,  100, 27
            ))
        {
            GameMain.instance.colCursor = (byte) 1;
            GameMain.pendingAction = 0x20000;
        }
        lineY -= 23;
        // lenght is how many slots make up one cursor line; it maps between the six slots of a row
        // and the colCursor/colOffset pair.
        int lenght = 6 / groupSize;
        // Despite its name this local is the slot stride, slotSize + 15, which is 53 with the
        // default slotSize of 38.
        int colCursor = slotSize + 15;
        for (byte nCol = (byte) 0; nCol < 6; nCol++) {
            int nIdx = nRow * 6 + nCol;
            int nX, nY;
            if (nCol < 2) {
                nX = colCursor * nCol + textX + 105;
            }
            else{
                nX = colCursor * nCol + textX -107;
            }
            if (nCol < 2) {
                nY = lineY;
            } else {
                nY = lineY + 45;
            }
            drawSlotFrame(nX, nY);
            // A slot is filled only when both its count and price are positive; counts of 30000 or
            // more get no price number.
            if (GameMain.instance.slotCounts != null && GameMain.instance.slotCounts[nIdx] > 0 && GameMain.instance.slotPrices[nIdx] > 0) {
                drawItemSlot(nX, nY, GameMain.instance.slotTypes[nIdx], GameMain.instance.slotLevels[nIdx], ColorConstants.parseColor(GameMain.instance.tradeSlots[nIdx]), false);
                if (GameMain.instance.slotCounts[nIdx] < 30000) {
                    Image digits = GameMain.loadImage(40);
                    DrawUtil.drawNumber(GameMain.graphics, digits, GameMain.instance.slotPrices[nIdx], GameMain.fontCharWidth + nX - 2, GameMain.fontCharWidth + nY - 2, digits.getWidth() / 10, 40);
                }
                // Shows the price row for the slot the cursor addresses. That index is colOffset /
                // lenght * 6 + colOffset % lenght + (colCursor - 2) * lenght; with lenght 3,
                // colCursor 3 and colOffset 1 it is 4.
                if (GameMain.instance.colCursor > 1 && GameMain.instance.colCursor < lenght + 2
                        && nIdx == GameMain.instance.colOffset / lenght * 6 + GameMain.instance.colOffset % lenght + (GameMain.instance.colCursor - 2) * lenght) {
                    int nX_0 =buttonY / 2 + nX;
                    GameMain.instance.drawPriceRow(GameMain.instance.tradeSlots[nIdx], nX_0, nY);
                }

            }

            if (GameMain.instance.colCursor == 2 || GameMain.instance.colCursor == 3) {
                if ((GameMain.instance.colOffset < 3 && nRow == 0 && nCol == (GameMain.instance.colCursor - 2) * 3 + GameMain.instance.colOffset) || (GameMain.instance.colOffset >= 3 && nRow == 1 && nCol == (GameMain.instance.colCursor - 2) * 3 + GameMain.instance.colOffset % 3)) {

                    boolean hovered;
                    // isHovered draws the cursor on the focused slot, and its tap test sets
                    // 131072; a tap on a focused partner slot then replaces that with 0x40000.
                    hovered = isHovered(nX  , nY);
                    if (hovered && nRow == 1) {
                        GameMain.pendingAction = 0x40000;

                    }
                }
            }

            if (!GameMain.pickMode &&
                    GameMain.checkHitArea( nX, nY, buttonY, buttonY)
                    ) {

                // Moves the cursor to the tapped slot, then remaps when lenght splits the row: a
                // row-0 slot past index 2 moves to colCursor 3 with colOffset reduced by lenght,
                // and a row-1 slot below lenght moves to colCursor 2 with colOffset raised by
                // lenght. With lenght 3, row-0 slot 4 becomes colCursor 3, colOffset 1.
                GameMain.instance.colCursor = (byte) (2 + nRow);
                GameMain.instance.colOffset = (byte) nCol;
                // repaintTimer is set to 30 on every slot tap, as in the other grids of this
                // class.
                GameMain.repaintTimer = 30;

                if (nCol > 2 && nRow == 0) {
                    GameMain.instance.colCursor = (byte) (2 + nRow + 1);
                    GameMain.instance.colOffset = (byte) (GameMain.instance.colOffset - lenght);

                } else if (nRow == 1 && nCol < lenght) {

                    GameMain.instance.colCursor = (byte) (2 + nRow - 1);
                    GameMain.instance.colOffset = (byte) (GameMain.instance.colOffset + lenght);
                }
            }
        }
        if (nRow == 0 && GameMain.instance.tradeLock % 10 == 1 || nRow == 1 &&
                GameMain.instance.tradeLock / 10 == 1) {
            // The frame is drawn last so it covers the slots of a locked row.
            drawHighlight(nStartX, nStartY, 226, 132);
        }
    }

    private byte stateCode;
    int counter;
    // Row 0 holds the x and row 1 the y of the eight lottery slots
    private short[][] lotteryPositions = {{146, 243, 275, 242, 146, 47, 10, 47}, {149, 183, 283, 376, 421, 376, 283, 183}};
    public int mode = 0;
    int originX;
    int itemHeight;
    int originY;
    int cellBoxSize;
    int itemCount;
    private short[][] pointTable;
    private int extraValue;
    private short rowOffset;

    /**
     * Draws image 120 centred on x with its top at y; callers place it below lists that have more
     * rows than fit. A tap in the 80 x 40 box around it sets 16384.
     */
    private void drawPrizeIcon(int x, int y) {
        Image paintImg = GameMain.getImage(120);
        // Bob the icon by one pixel every ten frames
        if (GameMain.frameCounter % 10 == 1) {
            --y;
        }
        DrawUtil.drawImage(GameMain.graphics, paintImg, x - paintImg.getWidth() / 2, y, 0);
        if (GameMain.checkHitArea(x - 40, y - 20, 80, 40)) {
            GameMain.pendingAction = 16384;
        }
    }

    /**
     * Bar from images 921/922, plus a 923/924 layer when panelHeight is 40. drawFooterButton and
     * drawSideButton repeat this with the 98x and 99x images.
     */
    private void drawHeaderButton(int x, int y, int width) {
        Image normal = GameMain.getImage(921);
        drawBar(x, y, width, normal, GameMain.getImage(922));
        if (panelHeight == 40 && normal != null) {
            drawBar(x, y + (normal.getHeight() - 50), width, GameMain.getImage(923), GameMain.getImage(924));
        }
    }

    private void drawFooterButton(int x, int y, int width) {
        Image normal = GameMain.getImage(981);
        drawBar(x, y, width, normal, GameMain.getImage(982));
        if (panelHeight == 40 && normal != null) {
            drawBar(x, y + (normal.getHeight() - 50), width, GameMain.getImage(983), GameMain.getImage(984));
        }
    }

    private void drawSideButton(int x, int y, int width) {
        Image normal = GameMain.getImage(991);
        drawBar(x, y, width, normal, GameMain.getImage(992));
        if (panelHeight == 40 && normal != null) {
            drawBar(x, y + (normal.getHeight() - 50), width, GameMain.getImage(993), GameMain.getImage(994));
        }
    }

    /**
     * One-layer bar from images 59 and 60, with no second layer and no tap test.
     */
    private void drawLabelButton(int x, int y, int width) {
        drawBar(x, y, width, GameMain.getImage(59), GameMain.getImage(60));
    }

    /**
     * Draws the current target's name, bars and level at the top, chosen by
     * PlayerState.targetType: 1 looks up traders by the id as a string, 4 and 2 index the npc and
     * ActionButton arrays, and 5 searches the item list. Any other type returns at once. hp, maxHp
     * and rank start at 1, so a target without them draws a full bar and level 1.
     */
    @Override
    public void drawItemTooltip() {
        String str = null;
        short rank = 1;
        int hp = 1;
        int maxHp = 1;
        int color = 16776960;
        int x = panelWidth / 2 + 115 + 48;
        switch (PlayerState.targetType) {
            case 1: {
                final ItemButton actor = (ItemButton) GameMain.traders.get("" + PlayerState.targetId);
                // An absent or hidden trader leaves str null, so nothing below the switch is
                // drawn.
                if (actor != null && actor.visible) {
                    str = actor.name;
                    hp = actor.hp;
                    maxHp = actor.maxHp;
                    rank = actor.level;
                    actor.drawBuffIcons(x, 50);
                    break;
                }
                break;
            }
            case 4: {
                // An npc id past the array or an empty entry leaves str null.
                if (GameMain.npcs == null || PlayerState.targetId >= GameMain.npcs.length || GameMain.npcs[PlayerState.targetId] == null) {
                    break;
                }
                final SkillSlot slot = GameMain.npcs[PlayerState.targetId];
                slot.drawPortraitFramed(x, 23, 36, true);
                str = slot.name;
                break;
            }
            case 2: {
                if (ActionButton.instances == null || PlayerState.targetId >= ActionButton.instances.length || ActionButton.instances[PlayerState.targetId] == null) {
                    break;
                }
                final ActionButton button = ActionButton.instances[PlayerState.targetId];
                button.drawPortrait(x, 23, 36);
                str = button.name;
                color = 16711680;
                hp = button.hp;
                maxHp = button.maxHp;
                rank = button.level;
                button.drawBuffIcons(x, 50);
                break;
            }
            case 5: {
                // The first entry with a matching entryId wins.
                for (int i = 0; i < GameMain.instance.itemList.size(); ++i) {
                    final ListEntry entry = (ListEntry) GameMain.instance.itemList.elementAt(i);
                    if (entry.entryId == PlayerState.targetId) {
                        str = entry.name;
                        break;
                    }
                }
                break;
            }
            default:
                return;
        }
        if (null != str) {
            x += 9;
            // Types 4 and 2 already drew a portrait, so only the other types get a caption.
            if (PlayerState.targetType != 4 && PlayerState.targetType != 2) {
                drawCaption(str, x - 5, 20, color, 0, 36);
            }
            // The second bar is always passed 1 of 1, so it is drawn full.
            drawDoubleBar(x, 20, 40, hp, maxHp, 1, 1);
            drawNumber(x + 8, 29, rank, 17);
        }
    }

    /**
     * Draws the eight-slot lottery ring around image 52, recomputing lotteryPositions from the
     * canvas size every frame. remaining is 8 less the draws already made, or 8 when none have
     * been.
     */
    @Override
    public void drawLotteryPanel() {
        drawMessage("\u62bd\u5956", false);
        Image paintImg = GameMain.getImage(52);
        int x = (screenWidth - paintImg.getWidth()) / 2;
        int y = panelHeight / 3 + 50;
        DrawUtil.drawImage(GameMain.graphics, paintImg, x, y, 0);
        y += 20;
        // Slots pair up so the ring is symmetric: 0 and 3 at centre + 30, 1 and 2 at + 90, 4 and 7
        // at - 60, 5 and 6 at - 120. The rows run from y + 60 to y + 260.
        lotteryPositions[0][0] = lotteryPositions[0][3] = (short) (GameMain.canvasWidth / 2 + 30);
        lotteryPositions[0][1] = lotteryPositions[0][2] = (short) (GameMain.canvasWidth / 2 + 90);
        lotteryPositions[0][4] = lotteryPositions[0][7] = (short) (GameMain.canvasWidth / 2 - 60);
        lotteryPositions[0][5] = lotteryPositions[0][6] = (short) (GameMain.canvasWidth / 2 - 120);
        lotteryPositions[1][0] = lotteryPositions[1][7] = (short) (y + 60);
        lotteryPositions[1][1] = lotteryPositions[1][6] = (short) (y + 120);
        lotteryPositions[1][2] = lotteryPositions[1][5] = (short) (y + 200);
        lotteryPositions[1][3] = lotteryPositions[1][4] = (short) (y + 260);
        int remaining = 8;
        if (GameMain.instance.drawnCount > 0) {
            remaining = 8 - GameMain.instance.drawnCount;
        }
        // itemIndex advances only for slots that hold an item: it is raised before each lookup and
        // lowered back on -1. If slot 1 is empty, slot 2 is asked for index 1, not 2.
        int itemIndex = -1;
        for (int i = 0; i < 8; ++i) {
            ++itemIndex;
            int item = GameMain.instance.findLotteryItem(i, itemIndex);
            if (item == -1) {
                --itemIndex;
            }
            GameMain.instance.drawLotterySlot(i, item, remaining, lotteryPositions[0][i] - 20, lotteryPositions[1][i] - 65 - 20, 19);
        }
        // This class's showMessage draws only its first text, so the second label does not appear.
        this.showMessage(GameMain.selectActive ? "确定" : "抽奖", "领奖");
    }

    /**
     * Lists the loot modes 70 px apart from a quarter of the way down, marking the current mode
     * with a suffix and filling the selected row. A first tap on a row selects it; a tap on the
     * selected row sets 131072.
     */
    @Override
    public void drawAllocationPanel() {
        this.drawHeader("\u5206\u914d\u65b9\u5f0f");
        int y = this.screenHeight / 4;
        for (int i = 0; i < GameUiStrings.lootModes.length; ++i) {
            int x = this.screenWidth / 4;
            String s = "";
            if (GameMain.instance.currentIndex == i) {
                s = "(当前)";
            }
            if (GameMain.instance.selectedIndex == i) {
                GameMain.graphics.setColor(685446);
                GameMain.graphics.fillRect(20, y - 5, this.screenWidth - 40, 40);
                this.drawText(String.valueOf(GameUiStrings.lootModes[i]) + s, x, y, 20, 16776960);
                this.drawSlotFrame(x - 60, y - 5);
                DrawUtil.drawImage(GameMain.graphics, GameMain.getImage(141), x - 60, y, 0);
            } else {
                GameMain.graphics.setColor(1675686);
                GameMain.graphics.fillRect(20, y - 5, this.screenWidth - 40, 40);
                GameMain.graphics.setColor(this.textColor);
                this.drawText(String.valueOf(GameUiStrings.lootModes[i]) + s, x, y, 20, this.textColor);
                this.drawSlotFrame(x - 60, y - 5);
            }
            if (GameMain.checkHitArea(20, y - 10, this.screenWidth - 40, 50)) {
                if (GameMain.instance.selectedIndex != i) {
                    GameMain.instance.selectedIndex = (short) (byte) i;
                } else {
                    GameMain.pendingAction = 131072;
                }
            }
            y += 70;
        }
        this.showMessage("确定", "返回");
    }

    /**
     * Forge page: row 0 is the item line and rows 1 to 5 are levels. A level row can be selected
     * only outside listMode, when it has a name and that name is not enableStateNames[0]. Once
     * itemCounts[0] is positive the soft label follows the selected row's name, and it is withheld
     * when that name equals enableStateNames[0].
     */
    @Override
    public void drawLevelPanel() {
        int y = this.drawHeader(GameUiStrings.forgeTexts[0]);
        if (GameMain.instance.selectedIndex == 0) {
            // drawButton fills from 14 px above its y, so passing y + 14 puts the highlight's top
            // at y.
            this.drawButton(10, y + 14, 270, lineHeight, 1674917);
        }
        GameMain.instance.drawLine(0, GameUiStrings.forgeTexts[1], 18, y + 3, 45, this.textColor, "");
        int rowHeight = GameMain.fontLineHeight + 13;
        if (GameMain.checkHitArea(10, y - 2, GameMain.canvasWidth / 2 + 10, rowHeight)) {
            GameMain.instance.selectedIndex = 0;
        }
        y += rowHeight + 5;
        this.drawText("等级", 15, y, 20, this.textColor);
        this.drawText("效果", 165, y, 17, this.textColor);
        y += rowHeight;
        int i = 0;
        while (i < 5) {
            int level = i + 1;
            if (GameMain.instance.selectedIndex == level) {
                this.drawButton(10, y + 10, 270, rowHeight, 1674917);
            } else if (!GameMain.listMode && GameMain.instance.itemNames != null && GameMain.instance.itemNames[level] != null && GameMain.checkHitArea(10, y - 2, 270, rowHeight) && !GameMain.instance.itemNames[level].equals(GameUiStrings.enableStateNames[0])) {
                GameMain.instance.selectedIndex = (short) (byte) level;
            }
            this.drawText(String.valueOf(level) + "级", 21, y + 1, 20, this.textColor);
            this.drawText((GameMain.instance.itemNames[level] != null) ? GameMain.instance.itemNames[level] : "--", 165, y + 1, 17, this.textColor);
            ++i;
            y += rowHeight;
        }
        this.drawTitle((GameMain.instance.selectedIndex == 0) ? GameUiStrings.forgeTexts[2] : GameMain.instance.itemDescs[GameMain.instance.selectedIndex], false);
        String s = "添加";
        if (GameMain.instance.itemCounts[0] > 0) {
            if (GameMain.instance.itemNames[GameMain.instance.selectedIndex].equals(GameUiStrings.enableStateNames[1])) {
                s = "锤炼";
            } else if (GameMain.instance.itemNames[GameMain.instance.selectedIndex].equals(GameUiStrings.enableStateNames[0])) {
                s = null;
            } else if (GameMain.instance.selectedIndex != 0) {
                s = "重铸";
            }
        }
        boolean menuShown = false;
        // In listMode the selection is forced back to row 0, and the label becomes the menu label
        // when drawRefreshTop reports that it drew its menu.
        if (GameMain.listMode) {
            menuShown = this.drawRefreshTop(this.activeTab);
            GameMain.instance.selectedIndex = 0;
        }
        if (s != null) {
            this.showMessage(menuShown ? "菜单" : s, null);
        }
    }

    /**
     * Row 0 is the item line, selected and confirmed by tapping; the two buttons below select
     * indexes 1 and 2 the same way. With index 2 selected the description uses itemNames[6] or
     * advanceTexts[1] and the soft label changes; otherwise it uses itemNames[5] or
     * advanceTexts[0].
     */
    @Override
    public void drawEquipmentUpgrade() {
        this.drawHeader("\u88c5\u5907\u8fdb\u9636");
        byte top = contentTop;
        int width = GameMain.canvasWidth / 2;
        int rowHeight = lineHeight + 4;
        if (GameMain.instance.selectedIndex == 0) {
            this.drawButton(13, GameMain.instance.selectedIndex * rowHeight + (top + 14), width, lineHeight, 1674917);
        }
        for (int i = 0; i < 4; ++i) {
            if (i == 0) {
                GameMain.instance.drawLine(i, GameUiStrings.equipTexts[i], 15, top + i * rowHeight, rowHeight, this.textColor, "");
            } else if (GameMain.instance.selectedIndex != 2) {
                // Rows 1 to 3 show the stored names unless itemNames[i] is null or itemNames[1] is
                // empty; with index 2 selected only row 1 is filled, from itemNames[4].
                this.drawText((GameMain.instance.itemNames[i] == null || GameMain.instance.itemNames[1].equals("")) ? GameUiStrings.equipTexts[i] : GameMain.instance.itemNames[i], 25, i * rowHeight + top, this.textColor);
            } else if (GameMain.instance.selectedIndex == 2 && i < 2) {
                this.drawText((GameMain.instance.itemNames[i] == null || GameMain.instance.itemNames[4].equals("")) ? GameUiStrings.equipTexts[i] : GameMain.instance.itemNames[4], 25, i * rowHeight + top, this.textColor);
            }
            if (i == 0) {
                final int rowY = i * rowHeight + ((i == 2) ? (rowHeight * 2 + top) : top);
                if (!GameMain.listMode && GameMain.checkHitArea(15, rowY, width, this.itemHeight)) {
                    if (GameMain.instance.selectedIndex == i) {
                        GameMain.pendingAction = 131072;
                    } else {
                        GameMain.instance.selectedIndex = (short) (byte) i;
                    }
                }
            }
        }
        // The cost line and the two buttons start three row heights below top.
        int y = top + (rowHeight * 3 + 1);
        this.drawText(String.valueOf(GameUiStrings.gemInlayTexts[1]) + GameMain.instance.silverCost, 15, y, 36, this.textColor);
        this.drawButton("进阶", 15, y += rowHeight, GameMain.instance.selectedIndex == 1, 0);
        if (!GameMain.listMode && GameMain.checkHitArea(15, y, this.buttonWidth, this.buttonHeight)) {
            if (GameMain.instance.selectedIndex != 1) {
                GameMain.instance.selectedIndex = 1;
            } else {
                GameMain.pendingAction = 131072;
            }
        }
        this.drawButton("炼魂", 135, y, GameMain.instance.selectedIndex == 2, 0);
        if (!GameMain.listMode && GameMain.checkHitArea(135, y, this.buttonWidth, this.buttonHeight)) {
            if (GameMain.instance.selectedIndex != 2) {
                GameMain.instance.selectedIndex = 2;
            } else {
                GameMain.pendingAction = 131072;
            }
        }
        int hintY = rowHeight + 3 + y;
        this.drawTitle((GameMain.instance.selectedIndex != 2) ? ((GameMain.instance.itemNames[5] != null && !GameMain.instance.itemNames[5].equals("")) ? GameMain.instance.itemNames[5] : GameUiStrings.advanceTexts[0]) : ((GameMain.instance.itemNames[6] != null && !GameMain.instance.itemNames[6].equals("")) ? GameMain.instance.itemNames[6] : GameUiStrings.advanceTexts[1]), false);
        if (GameMain.listMode) {
            this.drawRefreshTop(this.activeTab);
        }
        this.showMessage((GameMain.instance.selectedIndex == 2) ? "添加" : "确定", null);
    }

    /**
     * Rows 0 to 2 are selected and confirmed by tapping, but the highlight only shows for 0 and 1.
     * The bottom-right button sets 262144, and its label changes when row 2 is selected.
     */
    @Override
    public void drawRefinePanel() {
        int top = this.drawHeader("\u88c5\u5907\u70bc\u5316");
        int rowHeight = lineHeight + 5;
        if (GameMain.instance.selectedIndex < 2) {
            this.drawButton(18, GameMain.instance.selectedIndex * rowHeight + (top + 14), 80, lineHeight, 1674917);
        }
        for (int i = 0; i < 4; ++i) {
            GameMain.instance.drawLine(i, GameUiStrings.refineMaterialNames[i], 20, top + i * rowHeight, rowHeight, this.textColor, "");
            if (i < 3) {
                final int rowY = i * rowHeight + ((i == 2) ? (rowHeight * 2 + top) : top);
                if (GameMain.checkHitArea(20, rowY, 80, this.itemHeight) && !GameMain.listMode) {
                    if (GameMain.instance.selectedIndex == i) {
                        GameMain.pendingAction = 131072;
                    } else {
                        GameMain.instance.selectedIndex = (short) (byte) i;
                    }
                }
            }
        }
        int y = top + rowHeight * 4;
        this.drawText("\u6d88\u8017\u94f6\u4e24: : " + GameMain.instance.silverCost, 100, y, 20, this.textColor);
        this.drawIconButton(GameMain.loadImage(84), 20, y, 0, 0);
        this.drawText("效果: " + GameMain.instance.effectValue, 100, y + rowHeight, 20, this.textColor);
        int hintY = rowHeight + 20 + y;
        this.drawTitle(GameUiStrings.refineTexts[GameMain.instance.selectedIndex], false);
        this.drawButton((GameMain.instance.selectedIndex == 2) ? "炼化" : "添加", GameMain.canvasWidth - 135, this.screenHeight - 65, false, 262144);
        if (GameMain.listMode) {
            this.drawRefreshTop(this.activeTab);
        }
    }

    /**
     * While popupMode is positive the item detail is shown instead. Otherwise a two-column grid of
     * skill slots takes cursor values 0 to 3 and a scrolling option list below takes j + 4. While
     * model.awaitingConfirm the selected option's description is shown as a message.
     */
    @Override
    public void drawIdleMenu() {
        final MenuModel model = GameMain.instance.menuModel;
        if (GameMain.instance.popupMode > 0) {
            this.drawItemDetail();
        } else {
            int top = this.drawHeader("\u6302\u673a\u8bbe\u7f6e");
            int left = this.panelWidth / 10 + 15;
            // Grid spacing is panelHeight / 5 + 60, 60 px on a 320-high canvas; slot i sits in
            // column i % 2 and row i / 2, so slot 3 is at (left + 60, gridTop + 60).
            int spacing = this.panelHeight / 5 + 60;
            GameMain.graphics.setColor(0);
            this.drawText(GameUiStrings.afkSkillTexts[0], left, top, 20, BaseScreen2.textColor);
            int gridTop = top + (GameMain.fontLineHeight + 23);
            // Two-column grid of skill slots
            for (byte i = 0; i < model.slotCounts.length; i++) {
                this.drawSlotFrame(i % 2 * spacing + left, i / 2 * spacing + gridTop);
                if (GameMain.instance.menuModel.slotCounts != null && model.slotIds[i] > 0) {
                    this.drawIcon(left + 1 + i % 2 * spacing + 1, i / 2 * spacing + (gridTop + 2), 4, model.slotIds[i], 20);
                    if (i == model.cursor) {
                        this.drawText(left + 10 + 1 + i % 2 * spacing, gridTop - 30 + i / 2 * spacing, model.slotNames[model.cursor], 20);
                    }
                }
                if (i == model.cursor) {
                    this.isHovered(left - 1 + i % 2 * spacing, i / 2 * spacing + gridTop);
                }
                if (GameMain.checkHitArea(i % 2 * spacing + left, i / 2 * spacing + gridTop, lineHeight, lineHeight)) {
                    if (i != model.cursor) {
                        model.cursor = (byte) i;
                        // Changing slot resets the option list's scroll to the top.
                        model.scrollOffset = 0;
                    }
                }
            }
            final int rowWidth = GameMain.canvasWidth * 3 / 4 - 100 - this.panelWidth / 3;
            int rowY = 90;
            int rowX = GameMain.canvasWidth / 2 - 100;
            final int rowHeight = this.panelHeight / 5 + 45;
            // frozenRows is how many list rows fit: with canvasHeight 320 and panelHeight 0,
            // rowHeight is 45 and (320 - 80) / 45 gives 5.
            model.frozenRows = (byte) ((GameMain.canvasHeight - 80) / rowHeight);
            // List rows follow the four grid slots, so row j is selection j + 4
            for (int j = model.scrollOffset; j < model.scrollOffset + model.frozenRows; ++j) {
                final String label = model.getOptionLabel(j);
                final String value = model.getOptionValue(j);
                if (value != null) {
                    this.drawLabelButton(label, value, rowX, rowY, j == model.cursor - 4);
                } else {
                    this.drawText(label, rowX + 5, rowY, 20, BaseScreen2.textColor);
                }
                // pickMode is passed through as checkHitArea's fifth argument, and tapping the row
                // already selected does nothing here.
                if (GameMain.checkHitArea(rowX + 5, rowY - 23, rowWidth, rowHeight, GameMain.pickMode) && j != model.cursor - 4) {
                    model.cursor = (byte) (j + 4);
                }
                rowY += rowHeight;
            }
            this.drawPrizeIcon(GameMain.canvasWidth * 3 / 4, this.screenHeight - 20);
            // The button's label changes once the cursor reaches 5, past the grid and the first
            // list row.
            this.drawButton(model.cursor < 5 ? "菜单" : "挂机", 15, this.screenHeight - 60, false, 262144);
            if (model.awaitingConfirm) {
                // The suffix is left off on every tenth frame, so it blinks.
                GameMain.instance.showMessage(model.getOptionDescription(model.cursor - 4) + "/n    " + ((GameMain.frameCounter % 10 != 0) ? ("|01" + GameUiStrings.afkSkillTexts[1]) : ""), true);
            }
            int closeX = GameMain.canvasWidth - 55;
            int closeY = this.screenHeight / 2 + 20;
            this.drawCloseButton();
        }
    }

    /**
     * Draws channel tabs and the message list of the selected channel. The selected message is
     * boxed with all its lines, and a tap on it sets 131072. Other messages show their first line
     * only, ending in "..." when they have more; a tap selects them.
     */
    @Override
    public void drawChatLog() {
        int y = this.drawDialog("\u804a\u5929\u8bb0\u5f55", null, true, true);
        final int rowHeight = GameMain.fontLineHeight + 10;
        GameMain.setFontMode(false);
        // The tab choice is stored only outside pickMode.
        final int channel = this.drawOptionList(GameUiStrings.channelPrefixes, GameMain.instance.chatPanel.selectedColumn, contentTop);
        if (!GameMain.pickMode) {
            GameMain.instance.chatPanel.selectedColumn = channel;
        }
        // Rows that fit below y, less one. With canvasHeight 320, y 60 and fontLineHeight 16,
        // rowHeight is 26 and count is 250 / 26 - 1 = 8; selectedRow 10 then gives first 3.
        int count = (GameMain.canvasHeight - 10 - y) / rowHeight - 1;
        int first = 0;
        if (count < GameMain.instance.chatPanel.pages[GameMain.instance.chatPanel.selectedColumn].size()) {
            if (GameMain.instance.chatPanel.selectedRow > count - 1) {
                first = GameMain.instance.chatPanel.selectedRow - count + 1;
            }
        } else {
            count = GameMain.instance.chatPanel.pages[GameMain.instance.chatPanel.selectedColumn].size();
        }
        // When the selected entry is the last visible one, scroll so its extra lines fit
        if (GameMain.instance.chatPanel.selectedRow == count - 1 + first && GameMain.instance.chatPanel.selectedRow < GameMain.instance.chatPanel.pages[GameMain.instance.chatPanel.selectedColumn].size()) {
            final ChatMessage selected = (ChatMessage) GameMain.instance.chatPanel.pages[GameMain.instance.chatPanel.selectedColumn].elementAt(GameMain.instance.chatPanel.selectedRow);
            final int scrollIndex = GameMain.instance.chatPanel.selectedRow;
            final int overflow = selected.lines.length + scrollIndex - 1 - count - first;
            // Only half the overflow is scrolled each time.
            if (overflow > 0) {
                first += overflow / 2;
            }
        }
        final int listWidth = GameMain.canvasWidth - 100 - 80;
        for (int i = 0; i < count; ++i) {
            // Stops once rows reach 30 px above the bottom, since an expanded entry can be taller
            // than the count assumed.
            if (y > GameMain.canvasHeight - 30) {
                break;
            }
            if (i + first >= GameMain.instance.chatPanel.pages[GameMain.instance.chatPanel.selectedColumn].size()) {
                break;
            }
            final ChatMessage chatLog = (ChatMessage) GameMain.instance.chatPanel.pages[GameMain.instance.chatPanel.selectedColumn].elementAt(i + first);
            if (i + first == GameMain.instance.chatPanel.selectedRow) {
                final int entryHeight = GameMain.fontLineHeight * chatLog.lines.length + 4;
                final int blink = GameMain.frameCounter / 3 % 2;
                // The box grows and shrinks by one pixel on each side every 3 frames, and the tap
                // area follows it.
                drawCellBorder(GameMain.graphics, 80 - blink, y - 2 - blink, blink * 2 + listWidth + 16, entryHeight + blink * 2, 0, this.textColor);
                if (GameMain.checkHitArea(80 - blink, y - 2 - blink, blink * 2 + listWidth + 16, blink * 2 + entryHeight)) {
                    GameMain.pendingAction = 131072;
                }
                this.drawLines(chatLog.lines, 85, y, chatLog.lines.length, GameMain.fontLineHeight);
                y += entryHeight;
            } else {
                String s = chatLog.lines[0];
                if (chatLog.lines.length > 1) {
                    // The first line loses its last character before the ellipsis is added.
                    s = String.valueOf(s.substring(0, s.length() - 1)) + "...";
                }
                this.drawText(s, 85, y, this.textColor);
                if (GameMain.checkHitArea(80, y, listWidth, rowHeight)) {
                    if (i + first == GameMain.instance.chatPanel.selectedRow) {
                        GameMain.pendingAction = 131072;
                    } else {
                        GameMain.instance.chatPanel.selectedRow = i + first;
                    }
                }
                y += rowHeight;
            }
        }
        GameMain.setFontMode(true);
        int buttonX = GameMain.canvasWidth - 40;
        this.drawButtonLabel("\u53d1\u8a00", buttonX, 210);
        // Both hit areas start 30 px left of the label x; the second gets there by lowering
        // buttonX. Taps set 2 and 262144.
        if (GameMain.checkHitArea(buttonX - 30, 210, this.buttonWidth, this.buttonHeight, false)) {
            GameMain.pendingAction = 2;
        }
        this.drawButtonLabel("\u83dc\u5355", buttonX, 260);
        buttonX -= 30;
        if (GameMain.checkHitArea(buttonX, 260, this.buttonWidth, this.buttonHeight, false)) {
            GameMain.pendingAction = 262144;
        }
    }

    @Override
    public void drawChatScroll() {
        GameMain.instance.logMessage("\u804a\u5929\u524d ");
        GameMain.instance.chatPanel.drawInputLine(140, this.screenHeight - 50 - this.panelHeight / 10);
        GameMain.instance.drawChatFrame(10, 125 - GameMain.fontLineHeight);
        GameMain.instance.chatPanel.drawHistory(125);
        GameMain.instance.logMessage("\u804a\u5929\u540e ");
    }

    /**
     * Draws a picker of 20 icons in as many 32-px columns as fit, scrolled so the selected row
     * stays in view, and stores the tapped cell in chatPanel's selectedRow and selectedColumn.
     */
    @Override
    public void drawBagGrid() {
        this.drawHeader(GameUiStrings.mailComposeLabels[9]);
        // With a 480 canvas and cellSize 32, columns is 14, marginX is (450 % 32 + 10) / 2 = 6,
        // rowsNeeded is 2 and rowsVisible 9.
        GameMain.instance.chatPanel.columns = (byte) ((GameMain.canvasWidth - 30) / this.cellSize);
        final int marginX = ((GameMain.canvasWidth - 30) % this.cellSize + 10) / 2;
        final int rowsNeeded = 20 / GameMain.instance.chatPanel.columns + ((20 % GameMain.instance.chatPanel.columns > 0) ? 1 : 0);
        final int rowsVisible = (GameMain.canvasHeight - 30) / this.cellSize;
        int selectedRow = GameMain.instance.chatPanel.selectedRow;
        int firstRow;
        // Once the selection passes the last visible row, the grid scrolls so it sits on the last
        // row.
        if (GameMain.instance.chatPanel.selectedRow >= Math.min(rowsNeeded, rowsVisible)) {
            firstRow = GameMain.instance.chatPanel.selectedRow - Math.min(rowsNeeded, rowsVisible) + 1;
            selectedRow = Math.min(rowsNeeded, rowsVisible) - 1;
        } else {
            firstRow = 0;
        }
        // tapButton draws the cursor and sets 131072 on a tap over the selected cell, so a second
        // tap on it commits.
        this.tapButton(marginX + 12 + GameMain.instance.chatPanel.selectedColumn * this.cellSize, selectedRow * this.cellSize + 89, this.cellBoxSize, this.cellBoxSize);
        for (int i = 0; i < Math.min(rowsNeeded, rowsVisible); ++i) {
            for (int j = 0; j < GameMain.instance.chatPanel.columns; ++j) {
                // Cells past the 20th get no icon but can still be tapped.
                if ((firstRow + i) * GameMain.instance.chatPanel.columns + j < 20) {
                    this.drawIcon(this.cellSize * j + (marginX + 15), this.cellSize * i + 92, 3, j + (firstRow + i) * GameMain.instance.chatPanel.columns, 20);
                }
                if (GameMain.checkHitArea(marginX + 15 + this.cellSize * j, this.cellSize * i + 92, this.cellBoxSize, this.cellBoxSize)) {
                    GameMain.instance.chatPanel.selectedColumn = (byte) j;
                    GameMain.instance.chatPanel.selectedRow = (byte) (firstRow + i);
                }
            }
        }
        this.showMessage("确定", "返回");
    }

	/**
	 * Horizontal offset of the theme animation, set from InputMapper.randomBetween(-200, 200) cast
	 * to a byte each time the animation finishes.
	 */
	private byte themeOffsetX;
	int iconColumnWidth;

	/**
	 * Draws the current look on the left and the preview on the right, each in a panel with its
	 * title animation (9009 plus the title id) when that id is positive. Only the preview's
	 * animation state is advanced here.
	 */
	@Override
	public void drawAppearancePreview()
	{
		int leftCenter = screenWidth / 4;
		int centerY = 40 + screenHeight / 2;
		int halfWidth = 50;
		int startY = centerY - 110;
		drawPanel(leftCenter - halfWidth, startY, 100, 150, false);
		drawCaption("\u5f53\u524d", leftCenter, centerY - 100, 16777215, 0, 17);

		if (GameMain.player.titleId > 0)
		{
			centerY -= 10;
			AnimationLoader.drawAnimation(GameMain.getAnimation(9009 + GameMain.player.titleId), leftCenter, centerY + 3);
		}
		GameMain.instance.drawAvatar(leftCenter, centerY, GameMain.instance.previewAnimState, GameMain.player.appearance);

		Image arrow = GameMain.loadImage(20);
		// The arrow between the panels shifts one pixel every 3 frames.
		int frame = GameMain.frameCounter / 3 % 2;
		drawSpriteFrame(GameMain.canvasWidth / 2 + frame, screenHeight / 2, 3, 0, arrow, '0');
		leftCenter = screenWidth / 2 + leftCenter;
		centerY = 40 + screenHeight / 2;
		drawPanel(leftCenter - 50, startY, 100, 150, false);
		drawCaption("\u9884\u89c8", leftCenter, centerY - 100, 16777215, 0, 17);

		if (GameMain.instance.previewTitleId > 0)
		{
			centerY -= 10;
			AnimationLoader.drawAnimation(GameMain.getAnimation(GameMain.instance.previewTitleId + 9009), leftCenter, centerY + 3);
		}
		GameMain.instance.drawAvatar(leftCenter, centerY, GameMain.instance.previewAnimState, GameMain.instance.previewAppearance);
		AnimationLoader.advanceFrame(AnimationLoader.uiAnimations[GameMain.instance.previewAppearance[1]], GameMain.instance.previewAnimState);
	}

	/**
	 * Lays icons out in rows of (viewWidth - 60) / iconColumnWidth, 42 px apart with the default
	 * slotSize. A tap on an icon sets profile.iconIndex, and the cursor drawn by tapButton turns a
	 * tap on the selected icon into 131072. With a 480-wide view there are 10 columns, and icon 13
	 * sits at (156, 137).
	 */
	@Override
	public void drawIconPicker()
	{
		drawHeader(GameUiStrings.iconTitles[0]);
		int buttonSize = slotSize + 4;
		int columnCount = (GameMain.viewWidth - 60) / iconColumnWidth;
		int selectedIndex = GameMain.instance.profile.iconIndex;
		tapButton(selectedIndex % columnCount * buttonSize + 30 - 1, selectedIndex / columnCount * buttonSize + 95 - 1, slotSize + 1, slotSize + 1);

		for (int i = 0; i < iconIds.length; i++)
		{
			int col = i % columnCount;
			int row = i / columnCount;
			Image icon = getIconImage(iconIds[i]);
			drawImageBox(30 + col * buttonSize, 95 + row * buttonSize, slotSize, slotSize, icon);

			if (GameMain.checkHitArea(30 + col * buttonSize, 95 + row * buttonSize, slotSize, slotSize, false))
			{
				GameMain.instance.profile.iconIndex = (byte) i;
			}
		}
		showMessage("\u786e\u5b9a", "\u8fd4\u56de");
	}

	/**
	 * Draws the popup menu over a full-screen overlay. With a menuTitle the options go to the 3 x
	 * 3 grid. Otherwise up to five rows scroll so menuIndex stays last visible, a tap selects a
	 * row and a tap on the selected row sets 131072. Null options clear pickMode and draw nothing.
	 */
	@Override
	public void drawMenu()
	{
		if (GameMain.instance.menuOptions == null)
		{
			GameMain.pickMode = false;
			return;
		}
		if (GameMain.menuTitle != null)
		{
			String characters = "[" + GameMain.menuTitle + "]";

			GameMain.instance.menuIndex = drawGridMenu(characters, GameMain.instance.menuOptions, GameMain.instance.menuIndex, GameMain.instance.menuOptions);
			return;
		}
		int panelWidth = 300;
		int panelX = (GameMain.canvasWidth - panelWidth) / 2;
		int leftX = 0;
		int topY = 0;

		int rightX = GameMain.canvasWidth;
		int bottomY = GameMain.canvasHeight;

		drawIconAt(leftX, topY, rightX, bottomY);
		// Clears actions set by the screen underneath, so only this menu's controls count in this
		// frame.
		GameMain.pendingAction = 0;

		int startY = 30;
		drawBar(panelX, startY, panelWidth, GameMain.getImage(921), GameMain.getImage(922));

		int optionY = 39;
		// backdropColor is held at 723723 while the rows are drawn and put back to 1 at the end.
		backdropColor = 723723;
		int optionX = panelX + 40;

		int visibleCount = 5;

		visibleCount = Math.min(visibleCount, GameMain.instance.menuOptions.length);

		int scrollOffset = 0;
		// With 8 options and menuIndex 6, scrollOffset is 2 and rows 2 to 6 are shown.
		if (GameMain.instance.menuIndex > visibleCount - 1)
		{
			scrollOffset = GameMain.instance.menuIndex - visibleCount + 1;
		}

		for (byte visible = 0; visible < visibleCount; visible++)
		{
			Image leftImage;
			Image rightImage;
			int color;
			if (visible + scrollOffset == GameMain.instance.menuIndex)
			{
				leftImage = GameMain.loadImage(135);
				rightImage = GameMain.loadImage(136);
				color = 8070656;
			}
			else
			{
				leftImage = GameMain.loadImage(131);
				rightImage = GameMain.loadImage(132);
				color = 143676;
			}
			drawBar(optionX, optionY, 220, leftImage, rightImage);
			drawText(GameMain.instance.menuOptions[visible + scrollOffset], optionX + 10, optionY + 10, color);

			if (GameMain.checkHitArea(optionX, optionY, 220, leftImage.getHeight(), false))
			{
				if (GameMain.instance.menuIndex != visible + scrollOffset)
				{
					GameMain.instance.menuIndex = visible + scrollOffset;
				}
				else
				{
					GameMain.pendingAction = 131072;
				}
			}
			// Row spacing follows the bar image's height plus 8.
			optionY += leftImage.getHeight() + 8;
		}
		drawSpritePair(GameMain.canvasWidth - 65, 70, 80);
		drawBackButton(true);
		backdropColor = 1;
	}

	/**
	 * Turns the touch point into a map tile index, column + row * map width after adding the
	 * camera offset. It returns 0 when the touch is over the HUD: the top corners within 50 px of
	 * the top, the 105-px right strip, the bottom 90 px, or the pad area while the pad is shown.
	 * With tileSize 32, camera at 0, map width 40 and touch (100, 70), the result is 3 + 2 * 40 =
	 * 83.
	 */
	@Override
	public int hitTestSlot()
	{
		if ((GameMain.touchY < 50) && (GameMain.touchX < 175 || GameMain.touchX > GameMain.canvasWidth - 252))
		{
			return 0;
		}
		if (GameMain.touchX > GameMain.canvasWidth - 105)
		{
			return 0;
		}
		// The bottom strip is blocked everywhere while the pad is shown, otherwise only right of x
		// 185.
		if (GameMain.touchY > GameMain.viewHeight - 90 && (active || GameMain.touchX > 185))
		{
			return 0;
		}
		if (active && GameMain.touchX < 150 + panelWidth / 3 && GameMain.touchY > GameMain.viewHeight - 150)
		{
			return 0;
		}
		return (GameMain.touchX + ScaleMetrics.cameraX) / ScaleMetrics.tileSize + ((GameMain.touchY + ScaleMetrics.cameraY) / ScaleMetrics.tileSize) * GameMain.mapData.width;
	}

	/**
	 * Layers the title background, an animation at a random horizontal offset, and six clouds:
	 * three drift right and three drift left, each wrapping on its own period. Animation 530
	 * advances on every 8th frame.
	 */
	public void drawThemeBackground()
	{
		Image bottomImage = GameMain.getImage(0);
		DrawUtil.drawImage(GameMain.graphics, bottomImage, GameMain.canvasWidth / 2, GameMain.canvasHeight, 33);

		Image titleImage = GameMain.getImage(19);
		DrawUtil.drawImage(GameMain.graphics, titleImage, screenWidth / 2 + 100, 30, 17);

		Image topImage = GameMain.getImage(4);
		DrawUtil.drawImage(GameMain.graphics, topImage, screenWidth / 2, 0, 17);

		MapData animation = GameMain.getAnimation(530);
		AnimationLoader.drawAnimationFrames(animation, (screenWidth >> 1) + themeOffsetX, (screenHeight >> 1) + 30, iconAlt[0], false);

		if (GameMain.frameCounter % 8 == 0)
		{
			AnimationLoader.advanceFrame(animation, iconAlt[0]);
			if (AnimationLoader.isFinished(animation, iconAlt[0]))
			{
				themeOffsetX = (byte) InputMapper.randomBetween(-200, 200);
			}
		}
		Image cloud = GameMain.getImage(8);
		for (int i = 0; i < 3; i++)
		{
			// With canvasWidth 480, i 1 and frameCounter 600, the right-moving cloud's x is 600 %
			// 580 - 100 = -80.
			DrawUtil.drawImage(GameMain.graphics, cloud, GameMain.frameCounter % (GameMain.canvasWidth + (i * 100)) - 100, 30 + i * 20, 20);
			DrawUtil.drawImage(GameMain.graphics, cloud, GameMain.canvasWidth - (GameMain.frameCounter % (GameMain.canvasWidth + (i * 130))) - 130, 40 + i * 30, 20);
		}
		GameMain.instance.logMessage("\u4e3b\u9898\u56fe:");
	}

	/**
	 * Shows the shop grid and the name and description of the item at colCursor * gridColumns +
	 * colOffset; on detail page 3, indexes past the item array fall back to keyDescriptions. With
	 * gridColumns 3, colCursor 2 and colOffset 1 that is item 7. detailPage must be at least 1 for
	 * the header lookup.
	 */
	public void drawItemDetail()
	{
		drawHeader(GameUiStrings.skillMenuItems[GameMain.instance.detailPage - 1]);
		int xPos = panelWidth / 6 + 20;
		drawShopPage(xPos, activeTab, 0, false);
		String title = "";
		String description = "";
		int itemIndex = GameMain.instance.colCursor * gridColumns + GameMain.instance.colOffset;

		if (GameMain.instance.items != null && itemIndex < GameMain.instance.items.length)
		{
			title = GameMain.instance.items[itemIndex].name;
			description = GameMain.instance.items[itemIndex].description;
		}
		else if (GameMain.instance.detailPage == 3 && itemIndex < GameUiStrings.keyDescriptions.length)
		{
			title = GameUiStrings.keyDescriptions[itemIndex][0];
			description = GameUiStrings.keyDescriptions[itemIndex][1];
		}
		drawText(xPos + itemWidth / 2 - 10, GameMain.canvasHeight - 50, title, 17);
		drawTitle(description, false);
		showMessage("\u786e\u5b9a", null);
	}

	/**
	 * Draws a bar inset 60 px on both sides and returns 266 whatever the target. drawConfirmDialog
	 * puts its buttons 40 px above that value and drawHelpDialog uses it as a content offset.
	 */
	public int drawHeaderBar(int target)
	{
		drawBar(60, target, GameMain.canvasWidth - 120, GameMain.loadImage(7), GameMain.loadImage(8));
		return 266;
	}

	@Override
	public int drawBox(int x, int y, int width, int height, int state, boolean enabled, int style)
	{
		// Increment x by 1, increment y by 2, then call parent
		return super.drawBox(x + 1, y + 2, width, height, state, enabled, style);
	}

	/**
	 * Delegates to the untitled 3 x 3 grid, with options serving as both labels and values.
	 */
	@Override
	public int drawOptionGrid(int x, int y, int selected, String[] options)
	{
		return drawGridMenu(null, options, selected, options);
	}

	/**
	 * Draws one entry of drawItemList and returns the height it used, which the caller adds to y.
	 * A prefix "X:" picks the style: A wrapped text of fixed height 40, B a "current/max" bar, C
	 * an icon with text, D a box sized to the wrapped text, E a box reaching near the bottom.
	 * Other letters draw nothing and return 0, as do a null slot and empty text; text without a
	 * prefix wraps to the view width.
	 */
	public int drawRichText(OptionMenu menu, ItemSlot slot, int x, int y, boolean focused)
	{
		int height = 0;
		if (slot != null)
		{
			String text = slot.text;
			if (text.length() >= 1)
			{
				char type = text.charAt(0);
				// "X:" prefixes select how the rest of the text is drawn
				if (text.length() > 1 && text.charAt(1) == ':')
				{
					switch (type)
					{
						case 'A':
							{
								drawWrappedText(text, x, y, (GameMain.viewHeight - 60) / GameMain.fontLineHeight, textColor);
								height = 40;
								break;
							}
						case 'B':
							{
								// 47 is the character '/'; "B:30/120" gives current 30 and max
								// 120.
								int current = Integer.parseInt(text.substring(2, text.indexOf(47)));
								int max = Integer.parseInt(text.substring(text.indexOf(47) + 1));
								drawProgressBar(x, y, GameMain.canvasWidth - 70, current, max, true);
								height = GameMain.fontLineHeight + 4;
								break;
							}
						case 'C':
							{
								drawCellBorder(GameMain.graphics, x, y, buttonY, buttonY, textColor, textColor);
								drawIcon(x, y, 2, slot.iconId, 20);
								drawText(text.substring(2), buttonY + x + 2, y, textColor);
								height = GameMain.fontLineHeight + 4;
								break;
							}
						case 'D':
							{
								int boxWidth = GameMain.canvasWidth - x * 2;
								int boxHeight = GameMain.viewHeight - 30 - y;
								menu.rowCount = (byte) TextMetrics.wrapText(text.substring(2), GameMain.viewWidth - x * 2 - 16).length;
								// D shrinks the box to the wrapped lines plus 20 when they need
								// less than the space left. With viewHeight 320, y 100 and three
								// 16-px lines it becomes 68, and the entry takes 78.
								if (boxHeight > menu.rowCount * GameMain.fontLineHeight)
								{
									boxHeight = menu.rowCount * GameMain.fontLineHeight + 20;
								}
								menu.rowCount = drawScrollText(x + 8, y + 8, boxWidth, boxHeight, TextMetrics.wrapText(text.substring(2), GameMain.viewWidth - x * 2 - 16), menu.scrollOffset, textColor);
								height = boxHeight + 10;
								break;
							}
						case 'E':
							{
								int boxWidth = GameMain.canvasWidth - x * 2 - 50;
								int boxHeight = GameMain.viewHeight - 5 - y;
								drawPanel(x, y, boxWidth, boxHeight, true);
								menu.rowCount = drawScrollText(x + 8, y + 8, boxWidth, boxHeight, TextMetrics.wrapText(text.substring(2), boxWidth - 16), menu.scrollOffset, textColor);
								height = boxHeight + 10;
								break;
							}
						default:
							break;
					}
				}
				else
				{
					String[] lines = TextMetrics.wrapText(text, GameMain.viewWidth - 30);
					drawLines(lines, x, y, (GameMain.viewHeight - 60) / GameMain.fontLineHeight, textColor);
					// Each unprefixed line counts fontLineHeight + 2 toward the returned height.
					height = lines.length * (GameMain.fontLineHeight + 2);
				}
			}
		}
		return height;
	}

	@Override
	public int drawHeader(String title)
	{
		return drawMessage(title, true);
	}

	@Override
	public int drawColoredString(String text, int x, int y, int anchor, int color)
	{
		setTextColor(color);
		// The returned width is the whole string's width less one "|00" width per parsed marker.
		// For "ab|03cd", "ab" is drawn, palette entry 3 becomes the colour and "cd" follows.
		int width = TextMetrics.stringWidth(text);
		// "|" followed by two digits switches the colour of the text after it
		int markerIndex = text.indexOf(124);
		int segmentStart = 0;
		while (markerIndex != -1 && text.length() > markerIndex + 2)
		{
			int codeStart = markerIndex + 1;
			int codeEnd = markerIndex + 3;
			int colorCode;
			int markerWidth;
			try
			{
				colorCode = Integer.parseInt(text.substring(codeStart, codeEnd));
				markerWidth = TextMetrics.stringWidth("|00");
			}
			catch (Exception e)
			{
				// A '|' not followed by two digits stays in the text and the search moves past it.
				markerIndex++;
				markerIndex = text.indexOf(124, markerIndex);
				continue;
			}
			width -= markerWidth;
			if (markerIndex > segmentStart)
			{
				// x moves on by the width drawString returns, so the next segment follows the
				// last.
				x += drawString(text.substring(segmentStart, markerIndex), x, y, anchor);
			}
			int segmentColor = getPaletteColor((byte) colorCode);
			// One palette value, 1877247, is swapped for 16776192 before it is used.
			if (segmentColor == 1877247)
			{
				segmentColor = 16776192;
			}
			setTextColor(segmentColor);
			segmentStart = markerIndex + 3;
			markerIndex += 3;
			markerIndex = text.indexOf(124, markerIndex);
		}
		// With no marker parsed, the whole string is drawn.
		drawString(GameMain.graphics, segmentStart > 0 ? text.substring(segmentStart) : text, x, y, anchor);
		return width;
	}

	/**
	 * Draws the header strip, the centred title at y 10 and the back buttons, and returns
	 * contentTop for the caller's first row.
	 */
	public int drawMessage(String title, boolean showBack)
	{
		drawHeaderRow();
		drawHeading(title, (GameMain.canvasWidth - TextMetrics.stringWidth(title)) / 2, 10);
		drawBackButton(showBack);
		return BaseScreen.contentTop;
	}

	/**
	 * Draws up to nine options in a 3 x 3 grid over a full-screen overlay and returns the new
	 * selection. It clears pendingAction first; a tap selects a cell and a tap on the selected
	 * cell sets 131072. Options past the ninth cannot be reached. On a 480 x 320 canvas cells are
	 * 100 wide at x 77, 187 and 297, with rows at y 75, 135 and 195.
	 */
	@Override
	public int drawGridMenu(String title, String[] options, int selected, String[] values)
	{
		int buttonY = panelHeight / 2 + 40;
		int buttonX = 60;
		int gridWidth = GameMain.canvasWidth - 120;
		int cellPadding = panelWidth / 6 + 10;
		int columnStride = panelWidth / 3 + 110;
		int startX = (gridWidth - columnStride * 2 - buttonWidth - cellPadding / 2) / 2;
		drawIconAt(0, 0, GameMain.canvasWidth, GameMain.canvasHeight);
		GameMain.pendingAction = 0;
		drawBackButton(true);
		drawBar(buttonX, buttonY, gridWidth, GameMain.loadImage(161), GameMain.loadImage(162));
		if (title != null && !title.equals(""))
		{
			drawHeading(title, gridWidth / 2 + 60 - TextMetrics.stringWidth(title) / 2, buttonY - 10);
		}
		for (int i = 0; i < 3; i++)
		{
			for (int j = 0; j < 3; j++)
			{
				int index = i * 3 + j;
				String label = null;
				if (options != null && index < options.length)
				{
					label = options[index];
				}
				int gridX = j * columnStride + (buttonX + startX);
				int gridY = i * 60 + (buttonY + 35);
				boolean isSelected = selected == index;
				// A value equal to "" draws that cell with the highlighted images.
				boolean isEmpty = values != null && index < values.length && values[index].equals("");
				drawTitledBox(label, gridX, gridY, columnStride - cellPadding, isSelected, isEmpty);
				if (options != null && index < options.length)
				{
					boolean hit = GameMain.checkHitArea(buttonX + startX + j * columnStride, buttonY + 35 + i * 60 - 2, columnStride - cellPadding, 40, false);
					if (hit)
					{
						if (selected == index)
						{
							GameMain.pendingAction = 131072;
						}
						else
						{
							selected = index;
						}
					}
				}
			}
		}
		return selected;
	}

	/**
	 * Draws the header and a dialog frame, optional labels and, unless plain, a filled area ruled
	 * every 40 px to match the 40-px rows of the list pages. indented moves the frame to x 65,
	 * leaving room for the tabs drawOptionList draws. Returns the y where content begins; labels
	 * add 33 to it.
	 */
	public int drawDialog(String title, String[] labels, boolean indented, boolean plain)
	{
		int dialogX = 15;
		drawMessage(title, false);
		int dialogY = BaseScreen.contentTop;
		if (indented)
		{
			dialogX = 65;
		}
		int dialogWidth = GameMain.canvasWidth - 70 - dialogX;
		drawDialogFrame(dialogX, dialogY, dialogWidth);
		int textY = dialogY + 15;
		int areaHeight = GameMain.viewHeight - 80;
		// listHeight keeps the area height from before the 30-px cut for labels.
		listHeight = areaHeight;
		if (labels != null)
		{
			textY += drawTriLabel(labels, dialogX, textY - 3, dialogWidth) - 2;
			areaHeight -= 30;
		}
		dialogX += 15;
		if (!plain)
		{
			GameMain.graphics.setColor(610661);
			GameMain.graphics.fillRect(dialogX, textY - 5, dialogWidth - 30, areaHeight);
			int lineCount = areaHeight / 40;
			int lineX = dialogX + 10;
			for (int i = 0; i < lineCount; i++)
			{
				GameMain.graphics.setColor(867404);
				GameMain.graphics.drawLine(lineX, textY - 5 + (i + 1) * 40, lineX + dialogWidth - 50, textY - 5 + (i + 1) * 40);
			}
		}
		drawSpritePair(GameMain.canvasWidth - 65, 70, 80);
		return textY;
	}

	/**
	 * Draws vertical tabs along the left edge and returns the index tapped this frame, or the
	 * incoming selection, which is reset to 0 when out of range. Callers store the result only
	 * when a change is allowed. With panelHeight 0, three options and top 50, the tabs are at y
	 * 90, 145 and 200 and their square hit areas start 20 px higher.
	 */
	public int drawOptionList(String[] options, int selected, int top)
	{
		if (selected >= options.length)
		{
			selected = 0;
		}
		int spacing = panelHeight / 8 + 40;
		int y = top + 15;
		int hitOffset;

		if (options.length <= 4)
		{
			y += 25;
			spacing += 15;
			hitOffset = 20;
		}
		else
		{
			hitOffset = 10;
		}

		for (int i = 0; i < options.length; i++)
		{
			if (i == selected)
			{
				// The selected tab's image sits at x -15 with its text at 30; the others sit at
				// -35 with text at 18.
				drawCaption(options[i], -15, y + i * spacing, 30, true, false);
			}
			else
			{
				drawCaption(options[i], -35, y + i * spacing, 18, false, false);
			}

			boolean hit = GameMain.checkHitArea(0, y - hitOffset + i * spacing, spacing, spacing);
			if (hit)
			{
				selected = i;
			}
		}
		return selected;
	}

	/**
	 * Draws labels[0] at the left and the last label 95 px in from the right, plus labels[1]
	 * centred when there are exactly three. Returns 35, or 0 when there are none; a single label
	 * is drawn at both ends.
	 */
	public int drawTriLabel(String[] labels, int x, int y, int width)
	{
		int height = 0;
		if (labels == null || labels.length < 1)
		{
			return height;
		}
		drawLabel(labels[0], x + 15, y);
		drawLabel(labels[labels.length - 1], x + width - 95, y);
		if (labels.length == 3)
		{
			int middleX = x + (width - TextMetrics.stringWidth(labels[1])) / 2;
			drawLabel(labels[1], middleX, y);
		}
		return 35;
	}

	/**
	 * Draws the loading tip, a bar whose fill is frameCounter % 100 out of 100, and the loading
	 * text followed by 0 to 3 dots. At frameCounter 250 the bar is at 50 and two dots show.
	 */
	@Override
	public void drawLoadingScreen()
	{
		GameMain.graphics.setColor(1776411);
		GameMain.graphics.fillRect(0, 0, GameMain.canvasWidth, GameMain.canvasHeight);
		Image background = GameMain.getImage(9);
		DrawUtil.drawImage(GameMain.graphics, background, GameMain.canvasWidth / 2, GameMain.canvasHeight / 2, 3);
		int leftNumber = 30;
		int y = 35;
		drawWrappedText(DisplayState.loadingTip, leftNumber, y, 4, 16776960);
		y = y + GameMain.viewHeight - 30;
		int number = GameMain.frameCounter % 100;
		drawNameBar(y, number, 100);
		y -= 90;
		String message = DisplayState.loadingText;
		int loops = GameMain.frameCounter / 4 % 4;
		for (int i = 0; i < loops; i++)
		{
			message += ".";
		}
		TextMetrics.drawOutlinedString(GameMain.graphics, message, GameMain.canvasWidth / 2 - 180, y, 16776960, 0, 20);
	}

	/**
	 * Fills a 40-px bar; a tap on it sets 131072.
	 */
	@Override
	public void drawActionButton(int x, int y, int width)
	{
		fillRect(x, y, width, 40, 1675686);
		if (GameMain.checkHitArea(x, y, width, 40))
		{
			GameMain.pendingAction = 131072;
		}
	}

	/**
	 * Draws the overlay frame image 102 over the given box, or nothing when that image is not
	 * loaded. The modal screens call it with the full canvas.
	 */
	public void drawIconAt(int x, int y, int width, int height)
	{
		Image overlay = GameMain.loadImage(102);
		if (overlay == null)
		{
			return;
		}
		drawFrame(overlay, x, y, width, height);
	}

	/**
	 * Draws "current / max" centred between two end sprites placed width apart.
	 */
	public void drawProgressCounter(int x, int y, int width, int current, int max)
	{
		Image frame = GameMain.loadImage(21);
		drawSpriteFrame(x + width, y, 24, 0, frame, '0');
		drawSpriteFrame(x, y, 20, 2, frame, '0');
		setTextColor(textColor);
		drawString(current + " / " + max, x + width / 2, y - 2, 17);
	}

	/**
	 * Draws a track and the slider image cut to value / max of its width, after clamping value
	 * into 0..max and raising max to at least 1. style picks the fill image 184, 185 or 186, the
	 * last drawn 2 px up and left. With showValue, style 2 shows a percentage and the others show
	 * value and max around a slash.
	 */
	public void drawSliderBar(int x, int y, int width, int value, int max, byte style, boolean showValue)
	{
		if (max <= 0)
		{
			max = 1;
		}
		if (value < 0)
		{
			value = 0;
		}
		if (value > max)
		{
			value = max;
		}
		Image track = GameMain.loadImage(183);
		DrawUtil.drawImage(GameMain.graphics, track, x, y, 0);
		Image slider = null;
		switch (style)
		{
			case 0:
				slider = GameMain.loadImage(184);
				break;
			case 1:
				slider = GameMain.loadImage(185);
				break;
			case 2:
				slider = GameMain.loadImage(186);
				x -= 2;
				y -= 2;
				break;
			default:
				break;
		}
		DrawUtil.drawRegion(GameMain.graphics, slider, 0, 0, slider.getWidth() * value / max, slider.getHeight(), 0, x + 2, y + 2, 0);
		if (showValue)
		{
			int textX = x + 30;
			y -= 2;
			if (style == 2)
			{
				y -= 6;
				// Passes the ratio scaled by 10000; the long factor keeps value * 10000 from
				// overflowing int. 50 of 200 gives 2500.
				this.drawPercent(textX - 10, y - 2, (int) (value * 10000L / max));
			}
			else
			{
				int textY = y - 2;
				if (style == 2)
				{
					this.drawPercent(textX, textY - 6, (int) (value * 10000L / max));
				}
				else
				{
					Image digits = GameMain.loadImage(40);
					drawChar('/', textX, textY, 33);

					// Current value left of the slash, maximum right of it
					DrawUtil.drawNumber(GameMain.graphics, digits, value, textX - 3, textY, digits.getWidth() / 10, 40);
					DrawUtil.drawNumber(GameMain.graphics, digits, max, textX + 3, textY, digits.getWidth() / 10, 36);
				}
			}
		}
	}

	/**
	 * Draws two fills 10 px apart inside frame 174, each clamped as in drawSliderBar and cut to
	 * its own ratio of the fill image's width.
	 */
	public void drawDoubleBar(int x, int y, int width, int value, int max, int secondValue, int secondMax)
	{
		if (max <= 0)
		{
			max = 1;
		}
		if (value < 0)
		{
			value = 0;
		}
		if (value > max)
		{
			value = max;
		}

		int effectiveWidth;
		int effectiveHeight;
		if (secondMax <= 0)
		{
			secondMax = 1;
		}
		if (secondValue < 0)
		{
			secondValue = 0;
		}
		if (secondValue > secondMax)
		{
			secondValue = secondMax;
		}
		Image frame = GameMain.loadImage(174);
		DrawUtil.drawImage(GameMain.graphics, frame, x, y, 0);
		int barX = x + 17;
		y += 4;
		Image track = GameMain.loadImage(180);
		DrawUtil.drawImage(GameMain.graphics, track, barX, y, 0);
		Image firstFill = GameMain.loadImage(181);
		effectiveWidth = firstFill.getWidth() * value / max;
		effectiveHeight = firstFill.getHeight();
		DrawUtil.drawRegion(GameMain.graphics, firstFill, 0, 0, effectiveWidth, effectiveHeight, 0, barX + 1, y + 2, 0);
		DrawUtil.drawImage(GameMain.graphics, track, barX, y + 10, 0);
		Image secondFill = GameMain.loadImage(182);
		effectiveWidth = secondFill.getWidth() * secondValue / secondMax;
		effectiveHeight = secondFill.getHeight();
		DrawUtil.drawRegion(GameMain.graphics, secondFill, 0, 0, effectiveWidth, effectiveHeight, 0, barX + 1, y + 12, 0);
	}

	/**
	 * Draws the three-part frame from images 146, 148 and 149, at least 80 px tall.
	 */
	@Override
	public void drawPanel(int x, int y, int width, int height, boolean framed)
	{
		Image top = GameMain.getImage(146);
		Image middle = GameMain.getImage(148);
		Image bottom = GameMain.getImage(149);
		drawFramed(x, y, width, Math.max(80, height), top, middle, bottom);
	}

	/**
	 * Clears pendingAction, draws the full-screen overlay, then the prompt text 15 px left and 2
	 * px up of the given point.
	 */
	public void drawTextAt(int x, int y, String text, boolean flag)
	{
		drawIconAt(0, 0, GameMain.canvasWidth, GameMain.canvasHeight);
		GameMain.pendingAction = 0;
		drawPromptText(text, x - 15, y - 2);
	}

	/**
	 * Caption at x 20, a field bar from x 90 three quarters of the canvas less 70 wide, and the
	 * value 12 px inside it. While editing, a '|' is appended during every other 3-frame span, so
	 * it blinks.
	 */
	public void drawLabeledLine(int y, String label, String value, boolean editing)
	{
		int leftX = 20;
		drawCaption(label, leftX, y, 16777215, 0, 20);
		Image leftImage = GameMain.loadImage(153);
		Image rightImage = GameMain.loadImage(154);
		drawBar(90, y - 6, (GameMain.canvasWidth * 3) / 4 - 70, leftImage, rightImage);
		int margin = 12;
		int x = 90 + margin;
		if (editing)
		{
			// blinking cursor
			int frameOffset = GameMain.frameCounter / 3 % 2;
			if (frameOffset == 1)
			{
				value = value + "|";
			}
		}
		drawText(value, x, y, textColor);
	}

	/**
	 * Draws menu.lines from menu.scrollOffset under the title, as many as fit above bottomMargin,
	 * with optional tabs on the left. rowCount becomes the number of scroll positions: 12 lines
	 * with 8 visible give 5. Each line starts in the colour the previous line ended with, so
	 * colour markers carry across lines.
	 */
	@Override
	public void drawOptionMenu(OptionMenu menu)
	{
		if (menu.lines == null)
		{
			return;
		}
		int y = drawHeader(menu.title);
		int textLeft = 10;
		if (menu.hintLines != null)
		{
			byte tab = (byte) drawOptionList(menu.hintLines, menu.host.currentPage, y);
			if (!menu.inSubMenu)
			{
				menu.host.currentPage = tab;
			}
			textLeft = 60;
		}
		drawDivider(textLeft, y, GameMain.canvasWidth - textLeft - 60);
		y += 10;
		int visibleLines = (GameMain.viewHeight - y - bottomMargin) / (GameMain.fontLineHeight + 2);
		int lineCount = menu.lines.length > visibleLines ? visibleLines : menu.lines.length;
		menu.rowCount = (byte) (menu.lines.length > visibleLines ? menu.lines.length - visibleLines + 1 : 1);
		int lineHeight = GameMain.fontLineHeight + 2;
		int textX = textLeft + 5;
		int prevColor = textColor;
		for (int i = 0; i < lineCount; i++)
		{
			drawText(menu.lines[menu.scrollOffset + i], textX, y + i * lineHeight, prevColor);
			prevColor = GameMain.graphics.getColor();
		}
		// The marker below the list appears while lines remain under the visible window.
		if (menu.lines.length - menu.scrollOffset > visibleLines)
		{
			drawPrizeIcon(GameMain.canvasWidth / 2, screenHeight - 20);
		}
		drawCloseButton();
		menu.drawButtons(true);
	}

    /**
     * Label array reused by the three-argument drawOptionMenu and rebuilt only when the item count
     * changes.
     */
    private String[] optionNames;
    /**
     * Frame passed to the large round button in drawFrameRow.
     */
    int shuttleFrame;
    public int pageFlag = 0;
    int quitButtonX = 103;
    int quitButtonY = 100;
    int confirmButtonX;
    int confirmButtonY;
    int cancelButtonY;
    int buttonSpacing;
    private int buttonYDelta;
    private byte titleRows;

    /**
     * Draws a list page. Type 26 is a countdown dialog: the title shows the seconds left above
     * four lines. Other types show four hint lines per page, a page counter and the body lines.
     * Secondary items follow as 40-px rows with a selector.
     */
    @Override
    public void render(OptionMenu list, int type) {
        byte startY = BaseScreen.contentTop;
        if(type == 26) {
            // the countdown ticks once every 12 frames and fires the action when it reaches its last second
            if(GameMain.frameCounter % 12 == 0) {
                if(list.countdown == 1 && !GameMain.waitingReply)
                    GameMain.pendingAction = 131072;
                if(list.countdown > 0)
                    list.countdown--;
                else
                    list.countdown = 0;
            }
            String title = list.title;
            if(list.countdown > 0)
                title += "(" + list.countdown + "秒)";
            drawMessage(title, false);
            if(list.lines != null)
                drawLines(list.lines, 10, startY, 4, textColor);
            if(!list.leftCommand.equals(""))
                drawString(GameUiStrings.hints[1], GameMain.viewWidth / 2, GameMain.viewHeight - 70, 33);
        }
        else {
            drawMessage(GameUiStrings.hints[0], type != 26);
            if(list.hintLines != null) {
                // Four hint lines per page, rounded up: 10 hints give 3 pages.
                list.rowCount = (byte)((list.hintLines.length % 4 > 0) ? (list.hintLines.length / 4 + 1) : (list.hintLines.length / 4));
                setTextColor(textColor);
                for(int i = 0; i < 4; i++)
                    if(list.selectedIndex * 4 + i < list.hintLines.length)
                        drawText(list.hintLines[list.selectedIndex * 4 + i], 20, GameMain.fontLineHeight * i + startY, GameMain.graphics.getColor());
            }
            drawSpritePair(GameMain.canvasWidth - 156, GameMain.viewHeight / 2 + 40, 60);
        }
        int y = startY + (GameMain.fontLineHeight * 4 + 2);
        if(type != 26 && list.rowCount > 1)
            drawProgressCounter(GameMain.viewWidth / 4, y, GameMain.viewWidth / 2, list.selectedIndex + 1, list.rowCount);
        y += 16;
        GameMain.graphics.setColor(textColor);
        GameMain.graphics.fillRect(3, y, GameMain.canvasWidth + 6 - 13, 1);
        y += 5;
        // pageRows is the number of text rows that fit between y and 25 px above the bottom. For
        // example, viewHeight 320, y 120 and fontLineHeight 18 give 175 / 20 = 8 rows.
        pageRows = (byte)((GameMain.viewHeight - 25 - y) / (GameMain.fontLineHeight + 2));
        int headerRows;

        if(type != 26 && list.lines != null) {
            byte startIndex = list.scrollOffset;
            setTextColor(textColor);
            headerRows = 0;
            for(int i = 0; i < list.lines.length && i + startIndex < list.lines.length; i++) {
                drawText(list.lines[i + startIndex], 20, y, GameMain.graphics.getColor());
                y += GameMain.fontLineHeight + 2;
                headerRows++;
            }
        } else {
            y += 10;
            headerRows = 4;
        }
        int itemCount = list.secondaryItems.size();
        int lineCount;
        if(list.lines == null)
            lineCount = 0;
        else
            lineCount = list.lines.length;

        if(itemCount > 0) {
            int i;
            if(type == 26) {
                i = list.scrollOffset;
                if(i > list.secondaryItems.size() - itemCount)
                    i = list.secondaryItems.size() - itemCount;
                itemCount += i;
            } else {
                i = 0;
            }
            // For types other than 26, body lines and items share pageRows, so items stop once the
            // page is full.
            for(; i < itemCount && (type == 26 || headerRows < pageRows); i++) {
                ItemSlot item = (ItemSlot)list.secondaryItems.elementAt(i);
                // The selected row is scrollOffset itself when everything fits or for type 26;
                // otherwise it is worked back from the line count and pageRows.
                int selectedRow = lineCount - list.scrollOffset - (pageRows - 1);
                if(type == 26 || lineCount + itemCount <= pageRows)
                    selectedRow = list.scrollOffset;
                if(i == selectedRow)
                    drawSelector(8, y, GameMain.canvasWidth / 2);
                drawText(item.name, 20, y + 10, textColor);
                if(GameMain.checkHitArea(8, y, GameMain.canvasWidth / 2, 40)) {
                    // When the page overflows, a tap stores i + 1, one more than the tapped index.
                    if(type != 26 && lineCount + itemCount > pageRows)
                        list.scrollOffset = (byte)(i + 1);
                    else
                        list.scrollOffset = (byte)i;
                }
                if(type != 26)
                    headerRows++;
                y += 40;
            }
        }
        int rowCount = lineCount + itemCount;
        if(rowCount > pageRows) {
            int hiddenRows = rowCount - pageRows;
        }
        list.drawButtons(true);
        // Type 19 adds a hint at the bottom when there are items.
        if(type == 19 && list.secondaryItems.size() > 0)
            drawText(GameUiStrings.hints[2], GameMain.canvasWidth / 2, GameMain.viewHeight - 2, 33, textColor);
    }

    /**
     * Shows the submenu items as a 3 x 3 grid and stores the choice in list.itemIndex. With no
     * items it draws the prompt and leaves the submenu.
     */
    @Override
    public void drawOptionMenu(OptionMenu list, int arg1, int arg2) {
        if(list.visibleItems.size() <= 0) {
            showMessage("\u786e\u5b9a", "\u8fd4\u56de");
            list.inSubMenu = false;
        } else {
            if(optionNames == null || optionNames.length != list.visibleItems.size())
                optionNames = new String[list.visibleItems.size()];
            for(int i = 0; i < list.visibleItems.size(); i++) {
                ItemSlot item = (ItemSlot)list.visibleItems.elementAt(i);
                optionNames[i] = item.name;
            }
            list.itemIndex = (byte)drawGridMenu(null, optionNames, list.itemIndex, optionNames);
        }
    }

    /**
     * Draws a dialog with 40-px item rows, scrolled so the selection stays last visible; a tap
     * selects a row. A switch is drawn next to the title only for three title prefixes. A selected
     * name wider than the row scrolls sideways.
     */
    @Override
    public void drawListPanel(OptionMenu list, String title) {
        int width = GameMain.canvasWidth - 120;
        GameMain.scrollLocked = false;
        int y = contentTop + 20;
        drawDialog(list.title, list.lines, list.hintLines != null, false);
        if(title.trim().startsWith("\u5546\u54c1\u5217\u8868") || list.title.trim().startsWith("\u6211\u7684\u6302\u552e\u54c1")
                || list.title.trim().startsWith("\u6211\u7684\u7ade\u62cd\u54c1")) {
            int titleWidth = TextMetrics.stringWidth(list.title);
            drawSwitch(true, GameMain.viewWidth - titleWidth - 30, 2, titleWidth);
        }
        int x;
        if(list.hintLines != null) {
            list.host.currentPage = (byte)drawOptionList(list.hintLines, list.host.currentPage, contentTop);
            x = 80;
            width -= 50;
        } else {
            x = 30;
        }
        int descriptionRows = 0;
        if(!list.description.equals("")) {
            descriptionRows = drawWrappedText(list.description, 40, y + 2, 40, 4, textColor);
            y = descriptionRows * 40 + y;
        }
        // Rows are clipped to the list column so a scrolling name does not spill; the clip is
        // reset after the loop.
        GameMain.graphics.setClip(x, y - 30, width + 2, GameMain.viewHeight);
        // With screenHeight 320, y 70 and no description, maxRows is 230 / 40 + 1 = 6.
        byte maxRows = (byte)((screenHeight - y - 20) / 40 + 1 - descriptionRows);
        byte itemCount = (byte)list.secondaryItems.size();
        byte first;
        byte shown;
        if(maxRows > itemCount) {
            first = 0;
            shown = itemCount;
        } else if(list.selectedIndex > maxRows - 1) {
            first = (byte)(list.selectedIndex - maxRows + 1);
            shown = maxRows;
        } else {
            first = 0;
            shown = maxRows;
        }
        int top = y - 5;
        for(int i = 0; i < shown; i++) {
            ItemSlot item = (ItemSlot)list.secondaryItems.elementAt(i + first);
            if(list.selectedIndex == i + first)
                drawSelector(x, i * 40 + top, width);
            GameMain.graphics.setColor(list.selectedIndex == i + first ? highlightColor : textColor);
            int nameWidth = TextMetrics.stringWidth(item.name);
            // a selected name wider than the row scrolls sideways
            if(i + first == list.selectedIndex && nameWidth > width - 35) {
                // idleCounter grows by one each frame until the name has moved past half the
                // width, then restarts at -10; the shift stays 0 while it is negative, which gives
                // a pause at the start.
                if(++list.idleCounter > nameWidth - width / 2)
                    list.idleCounter = -10;
                drawText(item.name, x + 5 - (list.idleCounter > 0 ? list.idleCounter : (short)0), i * 40 + top + 4, textColor);
            } else {
                drawText(item.name, x + 5, i * 40 + top + 10, textColor);
            }
            if(GameMain.checkHitArea(x, i * 40 + top, width, 40) && list.selectedIndex != i + first)
                list.selectedIndex = (byte)(i + first);
        }
        GameMain.graphics.setClip(0, 0, GameMain.canvasWidth, GameMain.viewHeight);
        if(maxRows < itemCount)
            drawPrizeIcon(GameMain.canvasWidth / 2, screenHeight - 20);
        list.drawButtons(true);
    }

    /**
     * Shows three hint lines per page, an npc portrait when asked, a page counter and up to three
     * primary items with select-on-tap. Closes the panel when hintLines is missing or an npc is
     * asked for and the npc array does not exist.
     */
    @Override
    public void printValueList(OptionMenu list, boolean withNpc, boolean checkSubtitle) {
        int usableWidth = GameMain.canvasWidth - 120;
        int left = (GameMain.canvasWidth - usableWidth) / 2;
        int headerY = GameMain.viewHeight / 10 + 3;
        int rowHeight = GameMain.fontLineHeight + 15;
        drawBarWithLabel(headerY, usableWidth, list.title, !checkSubtitle || list.subtitle != null && !list.subtitle.equals(""));
        drawBackButton(true);
        // Reads as (withNpc && npcs == null) || hintLines == null.
        if(withNpc && GameMain.npcs == null || list.hintLines == null) {
            GameMain.instance.closePanel();
        } else {
            headerY += 30;
            int x1;
            if(withNpc && list.scrollOffset >= 0 && list.scrollOffset < GameMain.npcs.length) {
                GameMain.npcs[list.scrollOffset].draw(left + 45, headerY + 60);
                x1 = left - 10;
            } else {
                x1 = left - 60;
            }
            list.rowCount = (byte)((list.hintLines.length % 3 > 0) ? (list.hintLines.length / 3 + 1) : (list.hintLines.length / 3));
            for(int i2 = 0; i2 < 3; i2++)
                if(list.selectedIndex * 3 + i2 >= 0 && list.selectedIndex * 3 + i2 < list.hintLines.length)
                    drawText(list.hintLines[list.selectedIndex * 3 + i2], x1 + 80, GameMain.fontLineHeight * i2 + headerY, textColor);
            int x2 = (GameMain.canvasWidth - usableWidth) / 2;
            int y = headerY;
            y += GameMain.fontLineHeight * 3 + 10;
            drawProgressCounter(GameMain.canvasWidth / 4, y, GameMain.canvasWidth / 2, list.selectedIndex + 1, list.rowCount);
            y += GameMain.fontLineHeight;
            GameMain.graphics.setColor(12974335);
            GameMain.graphics.drawLine(x2 + 25, y + 2, usableWidth - 19, y + 2);
            GameMain.graphics.setColor(0);
            GameMain.graphics.drawLine(x2 + 25, y + 3, usableWidth - 19, y + 3);
            y += 10;
            if(list.primaryItems.size() > 0) {
                // Scrolls so itemIndex is the last of the three rows: itemIndex 5 shows rows 3 to
                // 5.
                int first = Math.max(0, list.itemIndex - 3 + 1);
                for(int i = 0; i < 3; i++) {
                    if(first + i == list.itemIndex)
                        fillRect(x2 + 20, i * rowHeight + (y + 12), usableWidth - 100, cellOffset, 1674917);
                    if(first + i < list.primaryItems.size()) {
                        drawText(((ItemSlot)list.primaryItems.elementAt(first + i)).name, x2 + 35, y + 5 + i * rowHeight, textColor);
                        if(first + i != list.itemIndex && GameMain.checkHitArea(x2 + 20, i * rowHeight + y, usableWidth - 100, rowHeight))
                            list.itemIndex = (byte)(first + i);
                    }
                }
                // The arrows and the marker appear only with more than three items.
                if(list.primaryItems.size() > 3) {
                    drawSpritePair(GameMain.canvasWidth - 120, y, 33);
                    drawPrizeIcon(GameMain.canvasWidth / 2, y + 124);
                }
            }
        }
    }

    /**
     * Draws the in-game HUD: experience bar, eight shortcut slots, icon buttons along the top and
     * bottom, the large round button and the direction pad. Slot taps and several buttons act only
     * in gameState 4. Settings.settings[0] picks which bank of eight slots is shown, and
     * settings[4] turns the first four into a single column.
     */
    @Override
    public void drawFrameRow(Graphics g) {
        if(GameMain.player != null && GameMain.player.maxExp > 0) {
            Image image = GameMain.loadImage(130);
            // The long cast keeps exp * width from overflowing: 300 of 1200 exp with a 480-px
            // image fills 120 px.
            DrawUtil.drawRegion(GameMain.graphics, image, 0, 0, (int)((long)GameMain.player.exp * image.getWidth() / GameMain.player.maxExp), image.getHeight(), 0, 0, screenHeight - 7, 0);
        }
        Image itemImg = GameMain.loadImage(169);
        int slotWidth = panelWidth / 10 + 55;
        int slotHeight = panelHeight / 8 + 50;
        byte slotOffset = (byte)((Settings.settings[0] == 0) ? 0 : 8);
        int focusX = 0;
        int focusY = 0;
        int shiftX = panelWidth / 12;
        for(int i = 0; i < 8; i++) {
            int slotX, slotY;
            // Slots 0 to 3 form a 2 x 2 block at the right, or a column when settings[4] is 1;
            // slots 4 to 7 form a row along the bottom.
            if(i < 4) {
                if(Settings.settings[4] == 1) {
                    slotX = GameMain.canvasWidth - slotWidth + 10;
                    slotY = (screenHeight - slotHeight * 4 - 48) + (slotHeight + 10) * i - 30;
                } else {
                    slotX = i % 2 * slotWidth + (GameMain.canvasWidth - slotWidth * 2);
                    slotY = (screenHeight - slotHeight * 2 - 48) + i / 2 * (slotHeight + 10) - 10;
                }
            } else {
                slotX = (GameMain.canvasWidth - slotWidth * 5 - 48) + i % 4 * slotWidth - 5;
                slotY = screenHeight - slotHeight;
            }
            g.drawImage(itemImg, slotX + shiftX, slotY, 0);
            int extraWidth = 0;
            // Slot 4's tap area reaches panelWidth / 10 + 10 further left.
            if(i == 4)
                extraWidth = panelWidth / 10 + 10;
            if(GameMain.gameState == 4 && GameMain.checkHitArea(slotX - 5 - extraWidth, slotY - 10, slotWidth + extraWidth, slotHeight + 10))
                GameMain.pendingAction = MenuController.keyCodes[i];
            if(GameMain.instance.slotCounts[slotOffset + i] > 0) {
                // Kind -1 entries take their icon from iconIds; other kinds draw their own icon.
                // Kinds 4 and -1 show no amount.
                if(GameMain.instance.skillKinds[slotOffset + i] == -1)
                    drawIcon(slotX + 6 + shiftX, slotY + 6, 0, GameUiStrings.iconIds[GameMain.instance.skillIds[slotOffset + i]], 20);
                else
                    drawIcon(slotX + 6 + shiftX, slotY + 6, GameMain.instance.skillKinds[slotOffset + i], GameMain.instance.skillIds[slotOffset + i], 20);
                if(GameMain.instance.skillCooldowns[slotOffset + i] > 0 && GameMain.instance.skillCooldownMax[slotOffset + i] > 0)
                    GameMain.instance.drawCooldown(g, slotX + 6 + shiftX, slotY + 6, GameMain.instance.skillCooldowns[slotOffset + i], GameMain.instance.skillCooldownMax[slotOffset + i]);
                if(GameMain.instance.skillKinds[slotOffset + i] != 4 && GameMain.instance.skillKinds[slotOffset + i] != -1) {
                    Image digitsImg = GameMain.loadImage(40);
                    DrawUtil.drawNumber(g, digitsImg, GameMain.instance.slotAmounts[slotOffset + i], cellOffset + slotX + shiftX, slotY + cellOffset, digitsImg.getWidth() / 10, 40);
                }
            }
            // remember the slot under the pointer to draw the focus frame over it
            if(GameMain.gameState == 4 && GameMain.isHovered(slotX - 5 - extraWidth, slotY - 10, slotWidth + extraWidth, slotHeight + 10)) {
                focusX = slotX + shiftX;
                focusY = slotY;
            }
        }
        // The focus frame is drawn once, after all slots, over the last slot found under the
        // pointer.
        if(focusX > 0 && focusY > 0)
            DrawUtil.drawImage(GameMain.graphics, GameMain.loadImage(145), focusX - 8, focusY - 8, 0);
        drawIconButton(GameMain.loadImage(151), 120, 0, 262144, 0);
        drawIconButton(GameMain.loadImage(152), GameMain.canvasWidth - 48 - 100, 0, 524288, 0);
        // The team button shows image 175 or 176 by bank, and 177 while hovered.
        Image teamImg = slotOffset == 0 ? GameMain.loadImage(175) : GameMain.loadImage(176);
        drawIconButton(GameMain.gameState == 4 && GameMain.isHovered(GameMain.canvasWidth - 48 - 10, screenHeight - 48, 58, 48) ? GameMain.loadImage(177) : teamImg,
                GameMain.canvasWidth - 48 - 5, screenHeight - 48, 1024, 0);
        Image taskImg = GameMain.loadImage(142);
        if(GameMain.gameState == 4 && GameMain.isHovered(GameMain.canvasWidth - 48 - slotWidth - 10, screenHeight - 48, 78, 48))
            taskImg = GameMain.loadImage(143);
        // Two hit areas lead to 2048 for the task button: this explicit one and drawIconButton's
        // own 48-px box at a different x.
        if(GameMain.gameState == 4 && GameMain.checkHitArea(GameMain.canvasWidth - 48 - slotWidth - 10, screenHeight - 48, 78, 48))
            GameMain.pendingAction = 2048;
        drawIconButton(taskImg, GameMain.canvasWidth - 96 - 10 - panelWidth / 15, screenHeight - 48, 2048, 0);
        drawIconButton(GameMain.loadImage(149), GameMain.canvasWidth - 144 - 100, 0, 0, 0);
        if(GameMain.gameState == 4 && GameMain.checkHitArea(GameMain.canvasWidth - 144 - 100, 0, 48, 48)) {
            // Flag 11 decides between the player's own social panel and the list. Both paths reset
            // windowAIndex and windowB.
            if(GameMain.player.hasFlag(11)) {
                GameMain.instance.socialPanel.showOwn();
            } else {
                GameMain.instance.socialPanel.showList();
            }
            GameMain.windowAIndex = 0;
            GameMain.windowB = 0;
        }
        drawIconButton(GameMain.loadImage(150), GameMain.canvasWidth - 96 - 100, 0, 2, 0);
        int leftX = GameMain.canvasWidth - slotWidth * 2 - 100 - 5;
        if(Settings.settings[4] == 1)
            leftX += slotWidth + 10;
        Image iconImg = GameMain.loadImage(78);
        // The large button commits with 131072 and shows image 79 while hovered.
        if(GameMain.checkHitArea(leftX, screenHeight - slotHeight - 100 - 10, 100, 100, false))
            GameMain.pendingAction = 131072;
        drawIconCell(GameMain.isHovered(leftX, screenHeight - slotHeight - 100 - 10, 100, 100) ? GameMain.loadImage(79) : iconImg,
                GameMain.loadImage(82), leftX + 20, screenHeight + 20 - slotHeight - 100 - 10, shuttleFrame);
        // Drawn last, so its direction code only applies when no other HUD control was hit this
        // frame.
        drawToggleButton(70, screenHeight - 80);
    }

    /**
     * Draws a dialog list of 40-px rows with a selector, scrolled so the selection stays last
     * visible. A first tap selects a row and a tap on the selected row sets 262144. A bar with the
     * selected item's title takes 40 px from the list. On the server list, the entry matching
     * Settings.lastServer gets a suffix.
     */
    @Override
    public void loadValueList(Graphics g, OptionMenu list, String title, int arg2) {
        int x2 = 30;
        int y = drawDialog(list.title, list.lines, list.hintLines != null, false);
        if(list.hintLines != null) {
            byte keepY = (byte)drawOptionList(list.hintLines, list.host.currentPage, contentTop);
            if(!list.inSubMenu)
                list.host.currentPage = keepY;
            x2 = 80;
        }
        if(!title.equals("")) {
            drawText(title, x2, y + 5, 20, textColor);
            y += 40;
        }
        int width = GameMain.canvasWidth - 85 - x2;
        int h = screenHeight - y - bottomMargin;

        if(list.selectedIndex < list.secondaryItems.size()) {
            OptionMenu.selectedItem = (ItemSlot)list.secondaryItems.elementAt(list.selectedIndex);
            if(OptionMenu.selectedItem != null && OptionMenu.selectedItem.title.length() > 0) {
                int descY = GameMain.viewHeight - 70;
                drawBar(x2, descY, width, GameMain.getImage(420), GameMain.getImage(421));
                drawTextLine(OptionMenu.selectedItem.title, x2 + 13, descY + 7, 2, textColor);
                h -= 40;
            }
        }
        // maxRows drops to the item count when everything fits.
        int maxRows = h / 40;
        byte start;
        if(maxRows > list.secondaryItems.size()) {
            maxRows = list.secondaryItems.size();
            start = 0;
        } else if(list.selectedIndex > maxRows - 1) {
            start = (byte)(list.selectedIndex - maxRows + 1);
        } else {
            start = 0;
        }
        // The selector goes on the selected row, or on the last visible row once the list has
        // scrolled.
        drawSelector(x2, ((list.secondaryItems.size() > 0 && list.selectedIndex > maxRows - 1) ? (maxRows - 1) : (int)list.selectedIndex) * 40 + y - 8, width);
        x2 += 15;
        for(int i = 0; i < maxRows; i++) {
            ItemSlot element = (ItemSlot)list.secondaryItems.elementAt(i + start);
            String shownText = "" + element.name;
            if(list.title.startsWith("选择服务器") && list.shortenText(element.name).equals(Settings.lastServer))
                shownText = TextMetrics.insertText(shownText, list.shortenText(element.name), list.shortenText(element.name) + "[上次]");
            drawPanelRow(shownText, x2, y + 3, width, textColor);
            // Taps are ignored while a submenu is open.
            if(!list.inSubMenu && GameMain.checkHitArea(x2 - 15, y - 8, width, 40)) {
                if(list.selectedIndex == (byte)(i + start)) {
                    GameMain.pendingAction = 262144;
                } else {
                    list.selectedIndex = (byte)(i + start);
                }
            }
            y += 40;
        }
        if(maxRows < list.secondaryItems.size()) {
            drawPrizeIcon(GameMain.canvasWidth / 2, screenHeight - 25);
        }
        list.drawButtons(true);
    }

    /**
     * Draws a button bar and one of seven equal horizontal strips of image centred on it. For a
     * 140-px image, frame 3 is rows 60 to 79.
     */
    public void drawLayeredImage(Image image, int x, int y, int frame) {
        if(image == null)
            return;
        Image image1 = GameMain.loadImage(137);
        Image image2 = GameMain.loadImage(138);
        drawBar(x, y, buttonWidth, image1, image2);
        // the image holds 7 frames stacked vertically
        DrawUtil.drawRegion(GameMain.graphics, image, 0, frame * (image.getHeight() / 7), image.getWidth(), image.getHeight() / 7, 0, x + (buttonWidth - image.getWidth()) / 2, y + (image1.getHeight() - image.getHeight() / 7) / 2 + 1, 0);
    }

    /**
     * Draws icon centred on background image 178. When action is not 0, a tap in the 48 x 48 box
     * at (x, y) sets pendingAction to it.
     */
    public void drawIconButton(Image icon, int x, int y, int action, int frame) {
        Image image = GameMain.loadImage(178);
        if(action != 0 && GameMain.checkHitArea(x, y, 48, 48, false))
            GameMain.pendingAction = action;
        drawIconCell(image, icon, x, y, frame);
    }

    public void drawIconCell(Image background, Image icon, int x, int y, int frame) {
        DrawUtil.drawImage(GameMain.graphics, background, x, y, 0);
        if(icon != null)
            DrawUtil.drawImage(GameMain.graphics, icon, frame, x + (background.getWidth() - icon.getWidth()) / 2, y + (background.getHeight() - icon.getHeight()) / 2, 0);
    }

    /**
     * A button whose action depends on where it starts: left of the view centre it sets 262144,
     * right of it 524288, exactly at the centre 131072. drawConfirmDialog's labels at centre - 120
     * and centre + 20 get the first two.
     */
    public void drawHoverLabel(String text, int x, int y) {
        Image image1 = GameMain.loadImage(137);
        Image image2 = GameMain.loadImage(138);
        drawBar(x, y, buttonWidth, image1, image2);
        if(GameMain.checkHitArea(x, y, buttonWidth, image1.getHeight(), false)) {
            if(x < GameMain.viewWidth / 2) {
                GameMain.pendingAction = 262144;
            } else if(x > GameMain.viewWidth / 2) {
                GameMain.pendingAction = 524288;
            } else {
                GameMain.pendingAction = 131072;
            }
        }
        GameMain.drawText(text, x + (buttonWidth - TextMetrics.stringWidth(text)) / 2, y + 10, 16776192, 1, 0, true);
    }

    /**
     * highlighted wins over selected for images and colours; a selected box that is not
     * highlighted is drawn 2 px higher. Nothing is drawn for a null or empty title.
     */
    public void drawTitledBox(String title, int x, int y, int width, boolean selected, boolean highlighted) {
        Image image1, image2;
        int color1, color2;
        if(highlighted) {
            image1 = GameMain.loadImage(133);
            image2 = GameMain.loadImage(134);
            color1 = 7382713;
            color2 = 343632;
        } else {
            image1 = GameMain.loadImage(131);
            image2 = GameMain.loadImage(132);
            color1 = 14013909;
            color2 = 723723;
        }
        if(selected) {
            image1 = GameMain.loadImage(135);
            image2 = GameMain.loadImage(136);
            if(highlighted) {
                image1 = GameMain.loadImage(133);
                image2 = GameMain.loadImage(134);
                color1 = 7382713;
                color2 = 343632;
            } else {
                color1 = 16776192;
                color2 = 723723;
                y -= 2;
            }
        }
        if(title != null && !title.equals("")) {
            drawBar(x, y - 5, width, image1, image2);
            // a leading '#' is followed by a one-digit icon type and a two-digit icon id
            if(title.startsWith("#")) {
                // For "#312abc", icon type 3 and id 12 are drawn and "abc" becomes the caption.
                title = title.substring(1);
                drawIcon(x + 15, y + 8, Integer.parseInt(title.substring(0, 1)), Integer.parseInt(title.substring(1, 3)), 0);
                title = title.substring(3);
                x += 2;
            }
            drawCaption(title, x + width / 2, y + 27, color1, color2, 33);
        }
    }

    /**
     * Button at the standard width, through drawButtonAt.
     */
    public void drawButton(String title, int x, int y, boolean dimmedIcon, int action) {
        drawButtonAt(title, x, y, dimmedIcon, action, buttonWidth);
    }

    /**
     * Unlike drawIconButton, a tap assigns action even when it is 0, replacing whatever an earlier
     * control set this frame; pages that test the same box right after the call then set their own
     * action or send their request. dimmedIcon switches to images 139/140 and a grey caption.
     */
    public void drawButtonAt(String title, int x, int y, boolean dimmedIcon, int action, int maxLabelWidth) {
        Image image = GameMain.loadImage(dimmedIcon ? 139 : 137);
        drawBar(x, y, maxLabelWidth, image, GameMain.loadImage(dimmedIcon ? 140 : 138));
        if(GameMain.checkHitArea(x, y, maxLabelWidth, image.getHeight()))
            GameMain.pendingAction = action;
        int color = dimmedIcon ? 14013909 : 16776192;
        GameMain.drawText(title, x + (maxLabelWidth - TextMetrics.stringWidth(title)) / 2, y + 10, color, 723723, 0, true);
    }

    /**
     * Draws message as the bottom-right label through drawLabel; null or empty draws nothing, and
     * icon is not drawn.
     */
    @Override
    public void showMessage(String message, String icon) {
        if(message != null) {
            if(message.equals(""))
                return;
            drawLabel(message, GameMain.canvasWidth - 38, GameMain.canvasHeight - 75, 70);
        }
    }

    /**
     * The three guild names followed by the two gender names: drawTabs uses the first three as
     * role buttons and the last two as mode buttons.
     */
    public static final String[] menuLabels = {GameUiStrings.guildNames[0], GameUiStrings.guildNames[1], GameUiStrings.guildNames[2], GameUiStrings.genderNames[0], GameUiStrings.genderNames[1]};
    // Horizontal offset (doubled) applied to tooltips next to a selected slot
    int hintOffset;
    int insetX;
    int insetY;
    int titleX;
    int titleY;
    private short[][] slotOffsets;
    private short[][] iconOffsets;
    private byte layoutMode;

    /**
     * Draws the network settings rows cellHeight apart. In the isPvP variant row 0 is an extra
     * setting tapped on its own. Row i shows Settings.getSetting(i - 1) from option group i - 1,
     * except that row 1 uses group 1 too and row 4 shows the network client's level. A tap moves
     * cursorX to the row.
     */
    @Override
    public void drawMenu(boolean isPvP) {
        int startY;
        if (isPvP) {
            startY = drawMessage(GameUiStrings.enterMenuItems[5], false) + 35;
            drawLabelButton(GameUiStrings.netSettingTexts[1], GameUiStrings.settingOptionGroups[0][Settings.values[0]], 10, startY, GameMain.instance.cursorX == 0);
            if (GameMain.checkHitArea(20, startY - 6, screenWidth - 40, this.cellHeight - 4)) {
                GameMain.instance.cursorX = (short) 0;
            }
        } else {
            startY = drawHeader(GameUiStrings.netSettingTexts[2]) - 25;
        }
        int i = 1;
        while (i < GameUiStrings.netOptionNames.length) {
            int groupIdx;
            String desc;
            // Rows 1 and 2 both read group 1, and row 3 reads group 2.
            if (i - 1 == 0) {
                groupIdx = 1;
            } else {
                groupIdx = i - 1;
            }
            int currentValue = Settings.getSetting(i - 1);
            desc = GameUiStrings.settingOptionGroups[groupIdx][currentValue];
            if (i - 1 == 3) {
                desc = GameUiStrings.settingOptionGroups[groupIdx][GameMain.netClient.getLevel()];
            }
            if (drawLabelButton(GameUiStrings.netOptionNames[i], desc, 10, (this.cellHeight * i) + startY, GameMain.instance.cursorX == i)) {
                GameMain.instance.cursorX = (short) ((byte) i);
            }
            i++;
        }
        // The help text is shown only while the cursor is on row 0.
        drawSaveDialog(GameMain.instance.cursorX == ((byte) 0) ? GameUiStrings.netHelpText[GameMain.instance.cursorX] : "");
    }

    /**
     * Draws arrow buttons at x and at x + width: the right one sets 65536 and the left one 32768.
     */
    @Override
    public void drawFrame(boolean focused, int x, int y, int width) {
        Image frameImage = GameMain.loadImage(93);
        drawIconButton(frameImage, (width + x) + 0, y, 65536, 5);
        drawIconButton(frameImage, x - 0, y, 32768, 6);
    }

    public boolean isHovered(int x, int y) {
        // This runs the tap check over a slotSize square at the given point. The callers here
        // ignore its result.
        return tapButton(x, y, slotSize, slotSize);
    }

    /**
     * Draws a 4-row grid of listColumns columns for GameMain.instance.items. Its rows are numbered
     * from colDir in the shared colCursor space, so a page with another grid above passes that
     * grid's row count. The view scrolls once the cursor passes row 3. The price shows when
     * showPrice, and a tooltip for the item under the cursor. Returns true when the cursor row is
     * visible.
     */
    public boolean drawShopPage(int x, int y, int colDir, boolean showPrice) {
        byte maxRows;
        drawHeaderButton(x - 10, y, this.itemWidth + (this.panelWidth / 2));
        int columnGap = slotSize + 20 + (this.panelWidth / 10);
        drawSpritePair((x + 5) + (columnGap * 2) + slotSize + 10 + (this.panelWidth / 8), y + 65, 75 + (this.panelHeight / 2));
        int cursorRow = GameMain.instance.colCursor - colDir;
        byte scrollOffset = 0;
        if (GameMain.instance.items != null) {
            maxRows = (byte) ((GameMain.instance.items.length / listColumns) + (GameMain.instance.items.length % listColumns > 0 ? 1 : 0));
        } else {
            maxRows = 0;
        }
        if (maxRows > 4 && cursorRow >= 4) {
            // With 7 rows and cursor row 5, scrollOffset is 2 and rows 2 to 5 show; a cursor past
            // the last row pins it at maxRows - 4.
            scrollOffset = (byte) (cursorRow >= maxRows ? maxRows - 4 : (cursorRow - 4) + 1);
        }
        int rowGap = slotSize + 12 + (this.panelHeight / 4);
        int startY = y + 15;
        int cursorIndex = (listColumns * cursorRow) + GameMain.instance.colOffset;
        if (cursorRow >= 0 && showPrice && cursorIndex >= 0 && cursorIndex < GameMain.instance.items.length && GameMain.gameState != 300) {
            GameMain.graphics.setColor(16776192);
            drawCaption("售价:" + GameMain.instance.items[cursorIndex].price, 25, screenHeight - 45, 16776192, 0, 20);
            int iconX = 25 + TextMetrics.stringWidth("售价:" + GameMain.instance.items[cursorIndex].price) + 3;
            Image iconImg = GameMain.getIcon(0, 10);
            DrawUtil.drawImage(GameMain.graphics, iconImg, iconX, (screenHeight - 45) + 5, 20);
        }
        // A colOffset wider than this grid, left over from another grid, is reset while the cursor
        // is in this one.
        if (GameMain.instance.colOffset >= listColumns && GameMain.instance.colCursor >= colDir) {
            GameMain.instance.colOffset = (byte) 0;
        }
        for (int r = 0; r < 4; r++) {
            int c = 0;
            // Cells run up to totalItems even where items holds fewer entries; those cells get
            // empty frames.
            while (c < listColumns && ((scrollOffset + r) * listColumns) + c < GameMain.instance.totalItems) {
                int tint = textColor;
                int slotIdx = ((scrollOffset + r) * listColumns) + c;
                if (GameMain.instance.items != null && slotIdx < GameMain.instance.items.length && GameMain.instance.items[slotIdx] != null && slotIdx < GameMain.instance.items.length && GameMain.instance.items[slotIdx].itemId != 0 && (GameMain.instance.items[slotIdx].count > 0 || GameMain.instance.items[slotIdx].type == 4)) {
                    if (GameMain.instance.items[slotIdx].type == 1 || GameMain.instance.items[slotIdx].type == 2) {
                        tint = rarityColor(GameMain.instance.items[slotIdx].quality);
                    }
                }
                int slotX = x + 5 + (c * columnGap);
                int slotY = (r * rowGap) + startY;
                drawSlotFrame(slotX, slotY);
                // Tapping a different cell moves the cursor there and sets 512; tapping the
                // current cell changes nothing.
                if (GameMain.checkHitArea(slotX, slotY, slotSize, slotSize) && (GameMain.instance.colCursor != ((byte) ((scrollOffset + r) + colDir)) || GameMain.instance.colOffset != c)) {
                    GameMain.pendingAction = 512;
                    GameMain.instance.colCursor = (byte) ((scrollOffset + r) + colDir);
                    GameMain.instance.colOffset = (byte) c;
                    GameMain.repaintTimer = 30;
                }
                if (GameMain.instance.items != null && slotIdx < GameMain.instance.items.length && GameMain.instance.items[slotIdx] != null && GameMain.instance.items[slotIdx].itemId != 0) {
                    if (GameMain.instance.items[slotIdx].count > 0 || GameMain.instance.items[slotIdx].type == 4 || GameMain.instance.items[slotIdx].type == 0) {
                        if (GameMain.instance.items[slotIdx].type == 1 || GameMain.instance.items[slotIdx].type == 2) {
                            tint = rarityColor(GameMain.instance.items[slotIdx].quality);
                        }
                        drawItemSlot(slotX, slotY, GameMain.instance.items[slotIdx].type, GameMain.instance.items[slotIdx].iconId, tint, GameMain.instance.items[slotIdx].getIconId(), GameMain.instance.items[slotIdx].level);
                        // Counts are drawn only for item ids from 1 to 29999 with a positive
                        // count.
                        if (GameMain.instance.items[slotIdx].itemId < 30000 && GameMain.instance.items[slotIdx].itemId > 0 && GameMain.instance.items[slotIdx].count > 0) {
                            Image counterImg = GameMain.loadImage(40);
                            DrawUtil.drawNumber(GameMain.graphics, counterImg, GameMain.instance.items[slotIdx].count, (slotX + slotSize) - 5, (slotSize + slotY) - 4, counterImg.getWidth() / 10, 40);
                        }
                    }
                }
                c++;
            }
        }
        if (cursorRow >= 0 && cursorRow < Math.max(4, maxRows)) {
            int cursorX = GameMain.instance.colOffset * columnGap;
            int cursorScreenX = cursorX + (x + 5);
            // The cursor is drawn on row 3 at most, matching the scrolled view.
            int cursorScreenY = ((cursorRow > 3 ? 3 : cursorRow) * rowGap) + startY;
            isHovered(cursorScreenX, cursorScreenY);
            if (cursorRow - scrollOffset >= 0 && cursorRow - scrollOffset < 4) {
                if (cursorIndex >= 0 && cursorIndex < GameMain.instance.items.length && GameMain.instance.items[cursorIndex].itemId != 0 && GameMain.instance.items[cursorIndex].type != 4 && GameMain.instance.items[cursorIndex].count > 0) {
                    GameMain.instance.showTooltip(GameMain.instance.items[cursorIndex].description, cursorScreenX + 9, cursorScreenY);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Draws the grid for GameMain.instance.itemCounts, gridColumns wide and gridRows high,
     * scrolled like drawShopPage but numbered from colCursor 0. With showPrice it draws item
     * values as numbers; without it, a price line for the cursor with a currency icon chosen by
     * menuKind. Kind 21 keeps three rows and adds the owner's details. Returns true when the
     * cursor row is visible.
     */
    public boolean drawBagGrid(int y, boolean showPrice) {
        int totalRows = this.gridRows;
        // maxRows here holds the column count; rows is the item count divided by it, rounded up.
        int maxRows = this.gridColumns;
        int rows = (byte) ((GameMain.instance.itemCounts.length / maxRows) + (GameMain.instance.itemCounts.length % maxRows > 0 ? 1 : 0));
        int scrollRow = 0;
        if (rows > totalRows && GameMain.instance.colCursor >= totalRows) {
            scrollRow = (byte) (GameMain.instance.colCursor >= rows ? rows - totalRows : (GameMain.instance.colCursor - totalRows) + 1);
        }
        int displayRows = rows < totalRows ? totalRows : rows;
        // Kind 21 without prices keeps three rows.
        if (!showPrice && GameMain.instance.menuKind == 21) {
            displayRows = 3;
        }
        drawSideButton(6, y - 10, (GameMain.canvasWidth / 2) - 20);
        int cellStep = (byte) (slotSize + 12 + (this.panelWidth / 8));
        int startX = 20 + (this.panelWidth / 10);
        boolean hasSelection = false;
        int cursorIdx = (GameMain.instance.colCursor * maxRows) + GameMain.instance.colOffset;
        for (int r = 0; r < (totalRows < displayRows ? totalRows : displayRows); r++) {
            for (int c = 0; c < maxRows; c++) {
                int itemIdx = ((scrollRow + r) * maxRows) + c;
                // With showPrice a row stops at the last stored item; otherwise every cell in the
                // row is drawn.
                if (!showPrice || itemIdx < GameMain.instance.itemCounts.length) {
                    int slotX = startX + (cellStep * c);
                    int slotY = y + (cellStep * r);
                    drawSlotFrame(slotX, slotY);
                    if (GameMain.checkHitArea(slotX, slotY, slotSize, slotSize)) {
                        if (GameMain.instance.colCursor != scrollRow + r || GameMain.instance.colOffset != c) {
                            // 256 is set only when the cursor moves; repaintTimer is set on any
                            // tap.
                            GameMain.pendingAction = 256;
                            GameMain.instance.colCursor = (byte) (scrollRow + r);
                            GameMain.instance.colOffset = (byte) c;
                        }
                        GameMain.repaintTimer = 30;
                    }
                    if (GameMain.instance.itemCounts != null && itemIdx < GameMain.instance.itemCounts.length && GameMain.instance.itemCounts[itemIdx] > 0) {
                        drawItemSlot(slotX, slotY, GameMain.instance.itemIcons[itemIdx], GameMain.instance.itemIconAlphas[itemIdx], rarityColor(GameMain.instance.itemKinds[itemIdx]), GameMain.instance.itemFlags[itemIdx] == 3, GameMain.instance.itemLevels[itemIdx]);
                        if (showPrice && GameMain.instance.itemCounts[itemIdx] < 30000 && GameMain.instance.itemCounts[itemIdx] > 0 && GameMain.instance.itemValues[itemIdx] > 0) {
                            Image counterImg = GameMain.loadImage(40);
                            DrawUtil.drawNumber(GameMain.graphics, counterImg, GameMain.instance.itemValues[itemIdx], (slotX + slotSize) - 5, (slotSize + slotY) - 4, counterImg.getWidth() / 10, 40);
                        }
                    }
                } else {
                    break;
                }
            }
        }
        if (!showPrice && GameMain.instance.menuKind == 21) {
            int labelY = screenHeight - 76;
            int labelX = screenWidth >> 1;
            String playerLabel = GameUiStrings.refreshTexts[0] + GameMain.instance.ownerName;
            int labelW = GameMain.font.measureWidth(playerLabel);
            drawCaption(playerLabel, 25, labelY - 24, 16777215, 723723, 20);
            Image playerIcon = GameMain.getIcon(0, 9);
            DrawUtil.drawImage(GameMain.graphics, playerIcon, labelW + 28, labelY - 20, 20);
            String levelLabel = GameUiStrings.refreshTexts[1] + GameMain.instance.ownerLevel;
            drawCaption(levelLabel, labelX - 35, labelY - 24, 16777215, 723723, 24);
            drawCaption(GameUiStrings.refreshTexts[2] + GameMain.instance.ownerGold, 25, labelY, 16777215, 723723, 20);
        }
        if (GameMain.instance.colCursor < displayRows) {
            int selX = (startX - 1) + (GameMain.instance.colOffset * cellStep);
            int selY = y + (GameMain.instance.colCursor > totalRows - 1 ? totalRows - 1 : GameMain.instance.colCursor) * cellStep;
            isHovered(selX, selY);
            int infoY = screenHeight - 51;
            if (!showPrice) {
                GameMain.graphics.setColor(textColor);
                if (GameMain.instance.menuKind == 0 || GameMain.instance.menuKind == 1 || GameMain.instance.menuKind == 2 || GameMain.instance.menuKind == 21) {
                    String priceText = "价格:" + (cursorIdx >= 0 && cursorIdx < GameMain.instance.itemCounts.length ? GameMain.instance.itemValues[cursorIdx] : 0);
                    drawCaption(priceText, 17, infoY, 16777215, 723723, 20);
                    int iconX = 25 + TextMetrics.stringWidth(priceText);
                    int iconY = infoY + 3;
                    int iconId = 10;
                    // Kind 0 shows icon 10, kind 1 icon 9 and kind 2 icon 8.
                    if (GameMain.instance.menuKind == 1) {
                        iconId = 9;
                    } else if (GameMain.instance.menuKind == 2) {
                        iconId = 8;
                    }
                    Image priceImg = GameMain.getIcon(0, iconId);
                    DrawUtil.drawImage(GameMain.graphics, priceImg, iconX, iconY, 20);
                } else {
                    String valueText = "售价:徽章" + (cursorIdx >= 0 && cursorIdx < GameMain.instance.itemCounts.length ? GameMain.instance.itemValues[cursorIdx] : 0);
                    drawCaption(valueText, 25, infoY, 16777215, 723723, 20);
                    int valueX = 25 + TextMetrics.stringWidth(valueText);
                }
            }
            if (GameMain.instance.colCursor - scrollRow >= 0 && GameMain.instance.colCursor - scrollRow < totalRows) {
                if (cursorIdx >= 0 && cursorIdx < GameMain.instance.itemCounts.length && GameMain.instance.itemCounts[cursorIdx] > 0) {
                    GameMain.instance.showTooltip(GameMain.instance.itemNames[cursorIdx], (hintOffset / 2) + selX, selY);
                }
                hasSelection = true;
            }
        }
        if (rows > totalRows) {
            drawPrizeIcon(GameMain.canvasWidth / 4, screenHeight - 25);
        }
        return hasSelection;
    }

    /**
     * Draws the bag grid on the right half with its tool buttons. sortMode is where the grid
     * starts in secondaryItems and sortColumn is how many selectedIndex rows belong to the grid
     * above; drawBackpack passes 12 and 3, past the equipment slots. Returns true when a tooltip
     * was shown.
     */
    public boolean drawItemPanel(OptionMenu optionMenu, int sortMode, int sortColumn, boolean showTooltip, boolean showPrice) {
        // startX holds the grid's top y.
        int startX = BaseScreen.contentTop + (this.panelHeight / 10);
        int slotStartX = GameMain.canvasWidth / 2;
        int panelW = 240 + (this.panelWidth / 2);
        boolean hovering = false;
        int slotStep = 20 + (this.panelWidth / 10);
        int rowStep = 12 + (this.panelHeight / 4);
        drawHeaderButton(slotStartX - 10, startX, panelW);
        int selectedRow = optionMenu.selectedIndex - sortColumn;
        byte cellSize = slotSize;
        int totalItemRows = (optionMenu.itemTotal / listColumns) + (optionMenu.itemTotal % listColumns > 0 ? 1 : 0);
        int visibleRows = totalItemRows > 4 ? 4 : totalItemRows;
        // Scrolls so the selected row is the last of at most four; selecting the row just past the
        // end steps back one more.
        int scrollRow = selectedRow >= visibleRows ? selectedRow - visibleRows + 1 : 0;
        if (selectedRow == totalItemRows) {
            scrollRow--;
        }
        int closeBtnX = slotStartX + ((cellSize + slotStep) * listColumns) + 5;
        drawIconButton(GameMain.getImage(95), closeBtnX, startX + 5 + (this.panelHeight / 2), 0, 0);
        if (GameMain.checkHitArea(closeBtnX, startX + 5 + (this.panelHeight / 2), 60, 60)) {
            GameMain.netClient.handleRequest(GameMain.netClient, "S:13304");
        }
        drawSpritePair(closeBtnX, startX + 85 + (this.panelHeight / 2), 60 + (this.panelHeight / 2));
        GameMain.instance.drawPriceRow((GameMain.viewWidth * 2) / 3 - 20, screenHeight - 20, 0);
        GameMain.instance.drawPriceRow(GameMain.viewWidth / 3, screenHeight - 20, 2);
        GameMain.instance.drawPriceRow(10, screenHeight - 20, 1);
        int gridStartY = startX + 10;
        for (byte row = 0; row < visibleRows; row++) {
            for (byte col = 0; col < listColumns && (((scrollRow + row) * listColumns) + col) < optionMenu.itemTotal; col = (byte) (col + 1)) {
                int cellX = slotStartX + 10 + ((cellSize + slotStep) * col);
                int cellY = gridStartY + ((cellSize + rowStep) * row);
                int absIndex = sortMode + col + ((scrollRow + row) * listColumns);
                drawSlotFrame(cellX, cellY);
                // Tapping a different cell selects it and clears GameMain's pressed row and
                // column; taps are ignored while a submenu is open.
                if (!optionMenu.inSubMenu && GameMain.checkHitArea(cellX, cellY, slotSize, slotSize) && (optionMenu.columnIndex != col || optionMenu.selectedIndex != scrollRow + row + sortColumn)) {
                    optionMenu.selectedIndex = (byte) (scrollRow + row + sortColumn);
                    optionMenu.columnIndex = (byte) col;
                    GameMain.pressedRow = (byte) 0;
                    GameMain.pressedCol = (byte) 0;
                    GameMain.repaintTimer = 30;
                }
                if (absIndex < optionMenu.secondaryItems.size()) {
                    ItemSlot slot = (ItemSlot) optionMenu.secondaryItems.elementAt(absIndex);
                    int itemCount = !slot.description.equals("") ? slot.count : 0;
                    if (!slot.description.equals("")) {
                        drawItemSlot(cellX, cellY, slot.iconType, slot.iconId, ColorConstants.parseColor(slot.description), slot.equipped, slot.level);
                        // For type 21 at offset 0, items whose index appears in indexState show no
                        // count.
                        if (optionMenu.type == 21 && sortMode == 0) {
                            for (int ei = 0; ei < optionMenu.indexState.length; ei++) {
                                if (optionMenu.indexState[ei] == absIndex) {
                                    itemCount = 0;
                                }
                            }
                        }
                        if (slot.data.length() != 0) {
                            // 38 is the character '&'; the id is the text before the first '&', or
                            // all of data when there is none.
                            int itemId = Integer.parseInt(slot.data.indexOf(38) > 0 ? slot.data.substring(0, slot.data.indexOf(38)) : slot.data);
                            if (itemCount > 0 && itemId < 30000 && itemId > 0) {
                                Image cntImg = GameMain.loadImage(40);
                                DrawUtil.drawNumber(GameMain.graphics, cntImg, itemCount, (cellX + slotSize) - 5, (slotSize + cellY) - 4, cntImg.getWidth() / 10, 40);
                            }
                        }
                    }
                }
            }
        }
        GameMain.graphics.setColor(textColor);
        if (selectedRow >= 0 && selectedRow < totalItemRows) {
            int shownRow = selectedRow >= visibleRows ? visibleRows - 1 : selectedRow;
            if (showTooltip) {
                int tooltipBaseX = slotStartX + 10 + (optionMenu.columnIndex * (cellSize + slotStep));
                int tooltipBaseY = gridStartY + (shownRow * (cellSize + rowStep));
                isHovered(tooltipBaseX, tooltipBaseY);
                int tooltipIdx = sortMode + optionMenu.columnIndex + (listColumns * selectedRow);
                if (tooltipIdx < optionMenu.secondaryItems.size()) {
                    ItemSlot hoverSlot = (ItemSlot) optionMenu.secondaryItems.elementAt(tooltipIdx);
                    if (showTooltip && !hoverSlot.description.equals("")) {
                        GameMain.instance.showTooltip(hoverSlot.description, tooltipBaseX + (hintOffset / 2), tooltipBaseY);
                        hovering = true;
                    }
                }
            }
        }
        int actionBarY = screenHeight - 65;
        if (optionMenu.type != 21) {
            drawButtonAt("整理", slotStartX, actionBarY, false, 0, 75);
            // drawButtonAt ran with action 0, so the tap first clears pendingAction, and this
            // check then sends the request.
            if (!optionMenu.inSubMenu && GameMain.checkHitArea(slotStartX, actionBarY, buttonWidth, buttonHeight)) {
                GameMain.netClient.handleRequest(GameMain.netClient, "S:12804");
            }
            drawButtonAt("使用", slotStartX + 75, actionBarY, false, 0, 75);
            // Use works only on bag rows, selectedIndex above 2. The entry is listColumns *
            // (selectedIndex - 3) + 12 + columnIndex; with 5 columns, row 4 and column 2 that is
            // 19, sent as bag index 7.
            if (!optionMenu.inSubMenu && GameMain.checkHitArea(slotStartX + 75, actionBarY, 75, buttonHeight) && optionMenu.selectedIndex > 2) {
                int useIdx = (listColumns * (optionMenu.selectedIndex - 3)) + 12 + optionMenu.columnIndex;
                if (useIdx < optionMenu.secondaryItems.size()) {
                    ItemSlot useSlot = (ItemSlot) optionMenu.secondaryItems.elementAt(useIdx);
                    if (!useSlot.description.equals("") && useSlot.data.length() != 0) {
                        int itemTypeId = Integer.parseInt(useSlot.data.indexOf(38) > 0 ? useSlot.data.substring(0, useSlot.data.indexOf(38)) : useSlot.data);
                        if (itemTypeId < 30000 && itemTypeId > 0) {
                            ServerMessageHandler serverMessageHandler = GameMain.netClient;
                            ServerMessageHandler serverMessageHandler2 = GameMain.netClient;
                            serverMessageHandler.handleRequest(serverMessageHandler2, "S:12802&" + itemTypeId + "&" + (useIdx - 12));
                        }
                    }
                }
            }
        }
        drawButtonAt("菜单", slotStartX + 150, actionBarY, false, 262144, 75);
        return hovering;
    }

    /**
     * Draws the 12 equipment slots and the list panel between them; without showTooltip it adds
     * level, hp and experience bars. Slots are addressed as selectedIndex 0 to 2 and columnIndex 0
     * to 3. Returns true when the cursor slot holds an item, and false early when secondaryItems
     * is too short.
     */
    public boolean drawLevelPanel(OptionMenu optionMenu, boolean showTooltip) {
        int gridX = panelWidth / 3 + 8;
        int gridY = BaseScreen.contentTop + 5 + panelHeight / 2;
        for (byte area = 0; area < 2; area++) {
            for (int slot = 0; slot < 5; slot++) {
                // Positions are built as two columns of five slots 160 px apart plus one slot
                // between them, at the top for side 0 and 200 px down for side 1. They are then
                // read in groups of four, at selectedIndex * 4 + columnIndex.
                this.equipSlots[(area * 6) + slot][0] = (short) ((area * 160) + gridX);
                this.equipSlots[(area * 6) + slot][1] = (short) ((slot * 50) + gridY);
            }
            this.equipSlots[(area * 6) + 5][0] = (short) (gridX + 80);
            this.equipSlots[(area * 6) + 5][1] = (short) ((area * 200) + gridY);
        }
        for (byte area2 = 0; area2 < 3; area2 = (byte) (area2 + 1)) {
            for (byte slot2 = 0; slot2 < 4; slot2++) {
                short sx = this.equipSlots[(area2 * 4) + slot2][0];
                short sy = this.equipSlots[(area2 * 4) + slot2][1];
                drawSlotFrame(sx, sy);
                if (!optionMenu.inSubMenu && GameMain.checkHitArea(sx, sy, slotSize, slotSize) && (optionMenu.columnIndex != slot2 || optionMenu.selectedIndex != area2)) {
                    optionMenu.columnIndex = (byte) slot2;
                    optionMenu.selectedIndex = (byte) area2;
                    GameMain.repaintTimer = 30;
                    GameMain.pressedRow = (byte) 0;
                    GameMain.pressedCol = (byte) 0;
                }
                // Column 3 maps to entries 9 to 11; columns 0 to 2 map to selectedIndex * 3 +
                // column, entries 0 to 8.
                int secIdx = slot2 == 3 ? area2 + 9 : (area2 * 3) + slot2;
                if (optionMenu.secondaryItems == null || secIdx >= optionMenu.secondaryItems.size()) {
                    // Returning here skips the panel and bars below.
                    return false;
                }
                ItemSlot firstItem = (ItemSlot) optionMenu.secondaryItems.elementAt(secIdx);
                if (!firstItem.data.equals("")) {
                    drawItemSlot(sx, sy, firstItem.iconType, firstItem.iconId, ColorConstants.parseColor(firstItem.description), firstItem.equipped, firstItem.level);
                }
            }
        }
        int panelCenterX = gridX + ((slotSize + 160) / 2);
        if (showTooltip) {
            GameMain.instance.drawListPanel(panelCenterX, gridY + 40 + 104, true);
        } else {
            int localY = gridY + 10;
            GameMain.instance.drawListPanel(panelCenterX, localY + 40 + 83, true);
            drawCaption("LV" + ((int) GameMain.player.level), panelCenterX - 25, localY + 40 + 3, 16777215, 143676, 20);
            drawSliderBar(panelCenterX - 30, GameMain.player.hpOffset + localY + 40 + 70, (GameMain.viewWidth / 2) - 40, GameMain.player.hp, GameMain.player.maxHp, (byte) 0, false);
            drawSliderBar(panelCenterX - 30, GameMain.player.hpOffset + localY + 40 + 85, (GameMain.viewWidth / 2) - 40, GameMain.player.exp, GameMain.player.maxExp, (byte) 1, false);
        }
        boolean hovering = false;
        if (optionMenu.selectedIndex < 3) {
            short cursorX = this.equipSlots[(optionMenu.selectedIndex * 4) + optionMenu.columnIndex][0];
            short cursorY = this.equipSlots[(optionMenu.selectedIndex * 4) + optionMenu.columnIndex][1];
            isHovered(cursorX, cursorY);
            int cursorSecIdx = optionMenu.columnIndex == 3 ? optionMenu.selectedIndex + 9 : optionMenu.columnIndex + (optionMenu.selectedIndex * 3);
            ItemSlot selectedSlot = (ItemSlot) optionMenu.secondaryItems.elementAt(cursorSecIdx);
            if (!selectedSlot.data.equals("")) {
                hovering = true;
            }
            if (!selectedSlot.description.equals("")) {
                GameMain.instance.showTooltip(selectedSlot.description, cursorX + (hintOffset / 2), cursorY);
            }
        }
        return hovering;
    }

    /**
     * Draws a setting row: label on the left, value three quarters across, and arrow buttons over
     * the right half through drawFrame. Returns whether the row was tapped; a tap on an arrow also
     * sets that arrow's action. On a 480 canvas the row is 270 px wide.
     */
    public boolean drawLabelButton(String label, String value, int x, int y, boolean hover) {
        int valueW = (((GameMain.canvasWidth * 3) / 4) - 100) - (this.panelWidth / 3);
        fillRect(x, y - 20, valueW + 10, 45, 79178);
        drawText(label, x + 5, y - 8, 20, hover ? 16776192 : textColor);
        drawText(value, ((valueW * 3) / 4) + x + 0 + (-23), y - 8, 17, hover ? 16776192 : textColor);
        drawFrame(hover, ((valueW / 2) + x) + (-40), y - 21, valueW / 2);
        return GameMain.checkHitArea(x, y - 20, valueW + 10, 45);
    }

    int panelY;
    int panelMaxY;

    /**
     * Modal amount entry over a full-screen overlay, clearing pendingAction first. Tapping the
     * amount bar or the middle icon saves gameState in previousState and opens form 31. The outer
     * icons set 8192 and 16384, and the two labels below set 262144 and 524288.
     */
    @Override
    public void drawConfirmDialog() {
        drawIconAt(0, 0, GameMain.canvasWidth, GameMain.canvasHeight);
        GameMain.pendingAction = 0;
        int panelW = this.panelWidth + 240;
        int leftX = GameMain.canvasWidth / 2 - panelW / 2;
        int buttonSpacing = (panelW / 2) - 20;
        // drawHeaderBar returns 266, so the labels sit at y 226.
        int btnY = drawHeaderBar(30);
        drawWrappedText(GameMain.instance.pendingName, leftX, 39, 4, 65310);
        drawBar(leftX, 100, panelW, GameMain.getImage(90), GameMain.getImage(901));
        drawText(GameMain.instance.enteredAmount + " / " + GameMain.instance.maxAmount, GameMain.canvasWidth / 2, 123, 33, this.textColor);
        if (GameMain.checkHitArea(leftX, 100, panelW, 24, false)) {
            GameMain.previousState = GameMain.gameState;
            GameMain.instance.openForm((byte) 31);
        }
        drawIconButton(GameMain.loadImage(88), leftX, 150, 8192, 0);
        drawIconButton(GameMain.loadImage(87), leftX + buttonSpacing, 150, 0, 0);
        if (GameMain.checkHitArea(leftX + buttonSpacing, 150, 48, 48, false)) {
            GameMain.previousState = GameMain.gameState;
            GameMain.instance.openForm((byte) 31);
        }
        drawIconButton(GameMain.loadImage(89), leftX + buttonSpacing * 2, 150, 16384, 0);
        drawHoverLabel("确定", (GameMain.canvasWidth / 2) - 120, btnY - 40);
        drawHoverLabel("取消", (GameMain.canvasWidth / 2) + 20, btnY - 40);
    }

    /**
     * Draws the player's frame at (xOffset, yOffset): portrait, hp and mp bars, level and status.
     * With skill 1, party rows follow 45 px apart. A tap on the frame in gameState 4 zeroes the
     * pointer and opens the skill window when skill 11 is present.
     */
    @Override
    public void drawStatusPanel(int xOffset, int yOffset) {
        Image statusBg = GameMain.loadImage(60);
        int lineY = yOffset + 4;
        DrawUtil.drawImage(GameMain.graphics, statusBg, xOffset, lineY, 20);
        if (GameMain.gameState == 4 && GameMain.checkHitArea(xOffset + 4, lineY + 2, statusBg.getWidth(),
                statusBg.getHeight())) {
            GameMain.pointerX = 0;
            GameMain.pointerY = 0;
            if (GameMain.player.hasSkill(11)) {
                GameMain.instance.skillWindow.show();
            }
        }
        if (GameMain.player.portrait != null) {
            DrawUtil.drawImage(GameMain.graphics, GameMain.player.portrait, GameMain.player.appearance[1] == 0 ? xOffset + 8 : xOffset + 9, GameMain.player.appearance[1] == 0 ? lineY + 4 : lineY, 20);
        }
        drawSliderBar(xOffset + 44, lineY + 3, 45, GameMain.player.hp, GameMain.player.maxHp, (byte) 0, false);
        drawSliderBar(xOffset + 44, lineY + 14, 45, GameMain.player.mp, GameMain.player.maxMp, (byte) 1, false);
        int row2Y = lineY + 20;
        Image frameImg = GameMain.loadImage(40);
        DrawUtil.drawNumber(GameMain.graphics, frameImg, GameMain.player.level, xOffset + 8, row2Y + 12, frameImg.getWidth() / 10, 17);
        GameMain.player.drawStatus(xOffset + 36, row2Y + 15);
        if (GameMain.player.hasSkill(1)) {
            if (GameMain.instance.slotTotal > 0) {
                int startX = xOffset + 3;
                int currentRowY = row2Y + 12;
                for (int idx = 0; idx < GameMain.instance.slotTotal; idx++) {
                    int iconX = startX + 4;
                    // Without skill 2 the first row shifts 8 px right and gets icon 11.
                    if (idx == 0 && !GameMain.player.hasSkill(2)) {
                        iconX += 8;
                    }
                    GameMain.setFontMode(false);
                    String label = GameMain.instance.slotNames[idx];
                    GameMain.drawText(label, iconX + 3, currentRowY + 36, 0xFFFFFF, 0, 0x24, true);
                    GameMain.setFontMode(true);
                    int barY = currentRowY + 2;
                    if ((GameMain.instance.slotMax[idx] > 0)) {
                        drawDoubleBar(startX, barY + 11 + FontInfo.lineOffset(), 30, GameMain.instance.slotValue[idx], GameMain.instance.slotMax[idx], GameMain.instance.slotLevel[idx], GameMain.instance.slotFlag[idx]);
                    }
                    DrawUtil.drawNumber(GameMain.graphics, frameImg, GameMain.instance.slotIcons[idx], startX + 4, barY + 20 + FontInfo.lineOffset(), frameImg.getWidth() / 10, 20);
                    if (!GameMain.player.hasSkill(2) && idx == 0) {
                        Image tipIcon = GameMain.getIcon(0, 11);
                        DrawUtil.drawImage(GameMain.graphics, tipIcon, startX + 3, barY + 16, 20);
                    }
                    currentRowY = barY + 45;
                }
            }
        }
    }

    /**
     * Frame drawn with image 91.
     */
    @Override
    public void drawFrame(int x, int y, int width, int height) {
        drawFrame(GameMain.getImage(91), x, y, width, height);
    }

    /**
     * Fills a bar whose top is 14 px above y and sets 131072 on a tap inside it.
     */
    public void drawButton(int x, int y, int width, int height, int colorType) {
        fillRect(x, y - 14, width, height, colorType);
        if (GameMain.checkHitArea(x, y - 14, width, height)) {
            GameMain.pendingAction = 131072;
        }
    }

    /**
     * Draws rows 50 px apart, pageSize of them (5 at the base size), scrolled so the selection
     * stays last visible, and shows the selected entry's label in the right-hand panel. A first
     * tap selects a row and a tap on the selected row sets 262144.
     */
    @Override
    public void drawScrollList(OptionMenu detailMenu) {
        GameMain.drawEnabled = false;
        int midX = GameMain.canvasWidth / 2;
        int slotX = 25;
        int titleH = drawHeader(detailMenu.title);
        if (detailMenu.hintLines != null) {
            byte detailPanelH = (byte) drawOptionList(detailMenu.hintLines, detailMenu.host.currentPage, titleH);
            if (!detailMenu.inSubMenu) {
                detailMenu.host.currentPage = detailPanelH;
            }
            slotX = 75;
            midX -= 50;
        }
        // The caption must not be null. When it is empty the list starts right under the title;
        // otherwise it starts lower by drawWrappedText's result times fontLineHeight.
        int listTop = !detailMenu.description.equals("") ? titleH + drawWrappedText(detailMenu.description, slotX, titleH, 3, this.textColor) * GameMain.fontLineHeight : titleH;
        int pageSize = this.panelHeight / 40 + 5;
        int totalItems = detailMenu.secondaryItems.size();
        int listBaseY = listTop + 12;
        Image sprite = GameMain.getImage(41);
        for (int i = 0; i < pageSize; i++) {
            drawSlot(sprite, this.baseX, slotX, listBaseY + (i * 50), midX, true);
        }
        int renderY = listBaseY - 5;
        int startIdx;
        int endIdx;
        if (pageSize > totalItems) {
            startIdx = 0;
            endIdx = totalItems;
        } else if (detailMenu.selectedIndex > pageSize - 1) {
            startIdx = detailMenu.selectedIndex - pageSize + 1;
            endIdx = pageSize;
        } else {
            startIdx = 0;
            endIdx = pageSize;
        }
        if (totalItems > 0) {
            drawButton(slotX, renderY + 20 + ((detailMenu.selectedIndex > (pageSize - 1) ? pageSize - 1 : (int) detailMenu.selectedIndex) * 50), midX, 35, 79178);
        }
        if (pageSize < totalItems) {
            drawPrizeIcon(GameMain.canvasWidth / 3, this.screenHeight - 25);
        }
        String rightPanelText = "";
        GameMain.graphics.setClip(slotX, 0, midX, GameMain.viewHeight);
        for (int i = 0; i < endIdx; i++) {
            ItemSlot item = (ItemSlot) detailMenu.secondaryItems.elementAt(startIdx + i);
            int strw = TextMetrics.stringWidth(item.text);
            if (startIdx + i == detailMenu.selectedIndex && strw > midX - 15) {
                // scroll the text of a selected entry that is too wide
                detailMenu.idleCounter++;
                if ((detailMenu.idleCounter > (strw - (midX / 2)))) {
                    detailMenu.idleCounter = -10;
                }
                drawText(item.text, slotX - (detailMenu.idleCounter > 0 ? detailMenu.idleCounter : (short) 0), renderY + 15 + (50 * i), this.highlightColor);
            } else {
                if (startIdx + i == detailMenu.selectedIndex) {
                    GameMain.graphics.setColor(this.highlightColor);
                }
                drawText(item.text, slotX + 10, renderY + 10 + (i * 50), this.textColor);
            }
            // Ends as the selected entry's label, or "" when the selection is not on screen.
            rightPanelText = startIdx + i == detailMenu.selectedIndex ? item.label : rightPanelText;
            if (!detailMenu.inSubMenu && GameMain.checkHitArea(slotX, renderY + 5 + (50 * (i > (pageSize - 1) ? pageSize - 1 : i)), midX, 42)) {
                if (detailMenu.selectedIndex == startIdx + i) {
                    GameMain.pendingAction = 262144;
                } else {
                    detailMenu.selectedIndex = (byte) (startIdx + i);
                }
            }
        }
        GameMain.graphics.setClip(0, 0, GameMain.canvasWidth, GameMain.canvasHeight);
        drawTitle(rightPanelText, pageSize < totalItems);
        detailMenu.drawButtons(true);
        // isOverRow runs only while GameMain.isMenu.
        if (GameMain.isMenu) {
            isOverRow(this.activeTab);
        }
    }

    /**
     * Description panel with arrows and the save label at the bottom right.
     */
    public void drawSaveDialog(String configValue) {
        drawTitle(configValue, true);
        showMessage("保存", null);
    }

    /**
     * Draws image 6 twice, one copy on each side of the centre line, the header bar under it and
     * the text centred on it.
     */
    public void drawTitle(String text, int yOffset, int anchor) {
        Image img = GameMain.loadImage(6);
        DrawUtil.drawImage(GameMain.graphics, img, GameMain.canvasWidth / 2, yOffset, 24);
        DrawUtil.drawImage(GameMain.graphics, img, 2, GameMain.canvasWidth / 2, yOffset, 20);
        drawHeaderBar(yOffset - 2 + img.getHeight());
        if (text != null) {
            int strw = TextMetrics.stringWidth(text);
            drawText(text, DrawUtil.alignX(GameMain.canvasWidth / 2, strw, 17), yOffset + 2, 16776192);
        }
    }

    /**
     * Draws tab image 77 or 76 at x, and the text with the fourth argument as its x; colorFlag
     * overrides flag's colour. drawOptionList passes 30 for the selected tab and 18 for the
     * others.
     */
    public void drawCaption(String text, int x, int y, int style, boolean flag, boolean colorFlag) {
        Image bg = GameMain.getImage(flag ? 77 : 76);
        if (((text != null) && !text.equals(""))) {
            int textColor;
            if (colorFlag) {
                textColor = ColorConstants.getColor(9);
            } else if (flag) {
                textColor = 16776192;
            } else {
                textColor = 14013909;
            }
            DrawUtil.drawImage(GameMain.graphics, bg, x, y + 34 - 2, 36);
            TextMetrics.drawText(text, style, y + 23, 33, textColor);
        }
    }

    /**
     * Tests the tile area at the canvas centre on row y.
     */
    public boolean isOverRow(int y) {
        return checkTileHit(GameMain.canvasWidth / 2, y, 0, false);
    }

    /**
     * Draws dialogLines with one or two buttons: type 7 changes the first label and type 0 has a
     * single centred button. Type 10 shows a countdown of reviveTimer * tickMillis / 1000 seconds,
     * 5 for 50 ticks of 100 ms. When it reaches 1, flag 0 is sent and the method returns before
     * the second button.
     */
    @Override
    public void drawHelpDialog() {
        if (GameMain.instance.dialogLines != null) {
            int lineH = GameMain.instance.dialogLines.length * (2 + GameMain.fontLineHeight);
            int textBottom = lineH + 70;
            int panelTop = (GameMain.viewHeight / 2) - 133;
            int contentTop = drawHeaderBar(panelTop - 5);
            drawLines(GameMain.instance.dialogLines, 70, panelTop + 15, GameMain.instance.dialogLines.length, this.textColor);
            // Two-button dialogs move the first button left by buttonWidth + 50, so both labels
            // land left of centre and right of centre for drawHoverLabel.
            int btnOffset = (GameMain.canvasWidth / 2) - ((GameMain.instance.dialogType != 0) ? this.buttonWidth + 50 : (this.buttonWidth / 2));
            drawHoverLabel((GameMain.instance.dialogType == 7 ? "帮助" : "确定"), btnOffset, panelTop + contentTop - 60);
            if (GameMain.instance.dialogType == 10) {
                drawText((((GameMain.instance.reviveTimer * GameMain.tickMillis) / 1000) + " S"), this.screenWidth / 2, textBottom + panelTop, 17, this.textColor);
                if (GameMain.instance.reviveTimer == 1) {
                    try {
                        GameMain.netClient.sendFlag((byte) 0);
                        return;
                    } catch (Exception exc) {
                        exc.printStackTrace();
                        return;
                    }
                }
            }
            if (GameMain.instance.dialogType != 0) {
                drawHoverLabel("取消", (GameMain.canvasWidth / 2) + 50, panelTop + contentTop - 60);
            }
        }
    }

    /**
     * Up arrow (frame 0, action 8192) at y and down arrow (frame 1, action 16384) gap below it.
     */
    public void drawSpritePair(int xOffset, int yOffset, int gap) {
        Image sprite = GameMain.loadImage(93);
        drawIconButton(sprite, xOffset, yOffset, 8192, 0);
        drawIconButton(sprite, xOffset, yOffset + gap, 16384, 1);
    }

    /**
     * A black rounded box with a light rounded box 1 px inside it.
     */
    @Override
    public void drawPanelBox(int x, int y, int w, int h) {
        GameMain.graphics.setColor(0);
        GameMain.graphics.fillRoundRect(x, y, w, h, 5, 5);
        GameMain.graphics.fillRect(x + 1, y + 1, w - 1, h - 1);
        GameMain.graphics.setColor(15921649);
        GameMain.graphics.fillRoundRect(x + 1, y + 1, w - 2, h - 2, 5, 5);
    }

    /**
     * Equipment panel on the left and, on the right, the scrolling text of the last secondaryItems
     * entry. The buttons are enabled by whether the selected slot holds an item.
     */
    @Override
    public void drawDetailView(OptionMenu menu) {
        drawHeader(menu.title);
        boolean statusFlag = drawLevelPanel(menu, true);
        ItemSlot info = (ItemSlot) menu.secondaryItems.lastElement();
        int detailX = GameMain.canvasWidth / 2 + 20;
        int detailW = GameMain.canvasWidth - detailX - 5;
        drawPanel(detailX, 50, detailW, GameMain.viewHeight - 50 - 10, false);
        int textX = detailX + 30;
        menu.rowCount = drawScrollText(textX, 63, GameMain.viewWidth - textX - 20, GameMain.viewHeight - 55 - 10 - ColorConstants.footerHeight, TextMetrics.wrapText(info.text, detailW - 30), menu.scrollOffset, this.textColor);
        drawPrizeIcon((detailW / 2 + textX) - 50, this.screenHeight - 25);
        drawSpritePair((GameMain.canvasWidth / 2 - 30) - this.panelWidth / 10, 110, 80);
        menu.drawButtons(statusFlag);
    }

    /**
     * Draws a bar at least 120 px wide, starting half its spare width left of centerX. A 100-px
     * text gives a 140-px bar from centerX - 20; drawWarehouse subtracts half of that width itself
     * to centre it.
     */
    public void drawTooltip(String tipText, int centerX, int topY) {
        Image topImg = GameMain.getImage(734);
        Image bottomImg = GameMain.getImage(735);
        int panelWidth = Math.max(TextMetrics.stringWidth(tipText) + 40, 120);
        int leftX = centerX - ((panelWidth - TextMetrics.stringWidth(tipText)) / 2);
        drawBar(leftX, topY - 2, panelWidth, topImg, bottomImg);
        drawCaption(tipText, centerX, topY, 16776960, 16989, 0);
    }

    /**
     * Draws the dialog text and option rows lineHeight + 10 apart. A first tap selects a row and a
     * tap on the selected row sets 131072.
     */
    @Override
    public void drawOptionList() {
        int panelHeight = (GameMain.instance.dialogLines != null) ? 5 + GameMain.instance.dialogLines.length * (2 + GameMain.fontLineHeight) : 5;
        panelHeight += (GameMain.instance.optionLabels.length * (4 + GameMain.fontLineHeight) + 20);
        int panelWidth1 = GameMain.canvasWidth - 120;
        int listY = 30;
        // The shift binds looser than the subtraction, so boxX is (canvasWidth - panelWidth1) / 2,
        // which is 60 on any canvas.
        int boxX = GameMain.canvasWidth - panelWidth1 >> 1;
        drawHeaderBar(25);
        if (GameMain.instance.dialogLines != null) {
            drawLines(GameMain.instance.dialogLines, boxX + 40, 38, GameMain.instance.dialogLines.length, this.textColor);
            listY = 30 + GameMain.instance.dialogLines.length * (2 + GameMain.fontLineHeight);
        }
        int curY = listY + 23;
        int step = this.lineHeight + 10;
        for (int i = 0; i < GameMain.instance.optionLabels.length; i++) {
            if (GameMain.instance.cursorY == i) {
                drawButton(boxX + 4, (i * step) + curY + 5, panelWidth1 - 8, step, 1674917);
            }
            int labelColor = (GameMain.instance.cursorY == i) ? this.highlightColor : this.textColor;
            drawText(GameMain.instance.optionLabels[i], boxX + 20, curY + (i * step), 20, labelColor);
            if (GameMain.checkHitArea(boxX + 4, (i * step) + curY - 10, panelWidth1 - 8, step, false)) {
                if (GameMain.instance.cursorY != i) {
                    GameMain.instance.cursorY = (byte) i;
                } else {
                    GameMain.pendingAction = 131072;
                }
            }
        }
    }

    /**
     * Like drawSpritePair, but y is raised 2 px and the down arrow goes buttonHeight + gap below.
     */
    public void drawVerticalPair(int xOffset, int yOffset, int gap) {
        yOffset -= 2;
        Image sprite = GameMain.loadImage(93);
        drawIconButton(sprite, xOffset, this.buttonHeight + yOffset + gap, 16384, 1);
        drawIconButton(sprite, xOffset, yOffset, 8192, 0);
    }

    /**
     * Draws the minimap corner: the icon that cycles the minimap mode and, when expanded, a
     * 3-px-per-tile map around the player with dots for cells, npcs, ActionButton instances,
     * traders and the player. Below it come the scrolling map name, the player's tile coordinates
     * and, in gameState 4, the shortcut bar. Finally GameMain's origin is set.
     */
    @Override
    public void drawMinimap(int mapX, int mapY, boolean expanded) {
        if (GameMain.player == null) {
            return;
        }
        boolean isExpanded = expanded;
        int mapHeight = this.baseY;
        if (GameMain.minimapImage != null) {
            mapHeight = GameMain.minimapImage.getHeight();
        }
        int xOffset = GameMain.canvasWidth - this.rowHeight;
        int yOffset = mapY + 21;
        int mapWidth = this.rowHeight;
        if (this.baseY <= mapHeight) {
            mapHeight = this.baseY;
        }
        Image miniIcon = GameMain.loadImage(166);
        Image controlImg = GameMain.loadImage(167);
        GameMain.graphics.drawImage(miniIcon, GameMain.canvasWidth - miniIcon.getWidth(), 0, 0);
        if (GameMain.gameState == 4)
            if (GameMain.checkHitArea(GameMain.canvasWidth - miniIcon.getWidth(), 0, miniIcon.getWidth(),
                    miniIcon.getHeight())) {
                GameMain.pointerX = 0;
                GameMain.pointerY = 0;
                // cycle the minimap mode 2 -> 1 -> 0 -> 2
                if (Settings.options[4] == 2) {
                    Settings.options[4] = 1;
                    // midX follows the mode as in setOrigin: mode 1 puts it 65 px further right.
                    this.midX = GameMain.canvasWidth - 185 - (this.panelWidth / 10);
                } else if (Settings.options[4] == 1) {
                    Settings.options[4] = 0;
                    this.midX = GameMain.canvasWidth - 250 - (this.panelWidth / 10);
                } else {
                    this.midX = GameMain.canvasWidth - 250 - (this.panelWidth / 10);
                    Settings.options[4] = 2;
                }
                Settings.setOption(1, true);
            }
        int nextY;
        if (isExpanded) {
            int relX = GameMain.player.posX / ScaleMetrics.tileSize;
            int relY = GameMain.player.posY / ScaleMetrics.tileSize;
            int smallMapX = mapX - ((GameMain.mapData.width * 3) + 3);
            int smallMapY = mapY + 3;
            int smallMapW = GameMain.mapData.width * 3;
            int smallMapH = GameMain.mapData.height * 3;
            // Scrolls the map so the player is 30 px in from the top-left, then clamps so no space
            // past the map's edges shows. With the player in column 50 of a 60-column map, bigMapX
            // would be xOffset - 120 but clamps to xOffset + 103 - 180 = xOffset - 77.
            int bigMapX = xOffset + 30 - (relX * 3);
            int bigMapY = yOffset + 30 - (relY * 3);
            if (bigMapX < xOffset + mapWidth - smallMapW)
                bigMapX = xOffset + mapWidth - smallMapW;
            if (bigMapY < yOffset + mapHeight - smallMapH)
                bigMapY = yOffset + mapHeight - smallMapH;
            if (bigMapY > yOffset)
                bigMapY = yOffset;
            if (bigMapX > xOffset)
                bigMapX = xOffset;
            if ((Settings.options[4] == 0) || (Settings.options[4] == 2)) {
                // Mode 2 draws the stored minimap image and mode 0 an empty frame; mode 1 draws
                // neither and takes no map tap.
                if ((Settings.options[4] == 2) && (GameMain.minimapImage != null)) {
                    DrawUtil.drawRegion(GameMain.graphics, GameMain.minimapImage, xOffset + 1 - bigMapX, yOffset + 1 - bigMapY, mapWidth - 2, mapHeight - 1, 0, xOffset + 1, yOffset + 1, 20);
                } else {
                    drawMinimapFrame(xOffset, yOffset, miniIcon.getWidth(), mapHeight + 1);
                }
                if (GameMain.checkHitArea(xOffset + 1, yOffset + 1, mapWidth - 2, mapHeight - 1) && GameMain.gameState == 4) {
                    GameMain.pointerX = 0;
                    GameMain.pointerY = 0;
                    GameMain.netClient.handleRequest(GameMain.netClient, "S:13015&0&1");
                }
            }
            int bigX = 0;
            int bigY = 0;
            for (int i = 0; i < GameMain.mapData.cellCount; i++) {
                // Cell dots use the row below the cell's own row and blink every 3 frames.
                bigX = ((bigMapX + ((GameMain.mapData.cells[i]) % (GameMain.mapData.width) * 3)));
                bigY = ((bigMapY + (((GameMain.mapData.cells[i]) / GameMain.mapData.width + 1) * 3)));
                if ((bigX >= (xOffset)) && (bigY >= (yOffset) && (bigX <= (xOffset + mapWidth)) && (bigY <= (yOffset + mapHeight)))) {
                    fillRect(bigX, bigY, 3, 3, (GameMain.frameCounter / 3 % 2 == 0) ? 0xFEFF : 0xFFFFFF);
                }
            }
            if (GameMain.npcs != null) {
                for (int i = 0; i < GameMain.npcs.length; i++) {
                    if ((GameMain.npcs[i] != null) && (GameMain.npcs[i].kind != 1) && (GameMain.npcs[i].visible)) {
                        // Npcs are placed by tile index, while ActionButton instances and traders
                        // are placed by pixel position scaled by 3 / tileSize.
                        bigX = bigMapX + (GameMain.npcs[i].tileIndex % (GameMain.mapData.width) * 3);
                        bigY = bigMapY + (GameMain.npcs[i].tileIndex / GameMain.mapData.width * 3);
                        if ((bigX >= (xOffset)) && (bigY >= (yOffset) && (bigX <= (xOffset + mapWidth)) && (bigY <= (yOffset + mapHeight)))) {
                            // Npc state 0 gives a yellow dot, 2 magenta and any other blue; states
                            // 0 to 3 also draw icon state + 3.
                            int dotColor = 0xFF;
                            switch (GameMain.npcs[i].state) {
                                case 0:
                                    dotColor = 16776960;
                                    break;
                                case 2:
                                    dotColor = 0xFF00FF;
                                    break;
                                default:
                                    break;
                            }
                            GameMain.graphics.setColor(dotColor);
                            GameMain.graphics.fillRect(bigX, bigY, 3, 3);
                            if ((GameMain.npcs[i].state >= 0) && (GameMain.npcs[i].state <= 3)) {
                                Image tipIcon = GameMain.getIcon(0, GameMain.npcs[i].state + 3);
                                DrawUtil.drawImage(GameMain.graphics, tipIcon, bigX, bigY, 3);
                            }
                        }
                    }
                }
            }
            if (ActionButton.instances != null) {
                for (int i = 0; i < ActionButton.instances.length; i++) {
                    if ((ActionButton.instances[i] != null) && (ActionButton.instances[i].kind != 1) && (ActionButton.instances[i].visible) && (ActionButton.instances[i].hp > 0)) {
                        bigX = ((ActionButton.instances[i].posX * 3) / ScaleMetrics.tileSize) + bigMapX;
                        bigY = ((ActionButton.instances[i].posY * 3) / ScaleMetrics.tileSize) + bigMapY;
                        if ((bigX >= (xOffset)) && (bigY >= (yOffset) && (bigX <= (xOffset + mapWidth)) && (bigY <= (yOffset + mapHeight)))) {
                            GameMain.graphics.setColor(16711680);
                            GameMain.graphics.fillRect(bigX, bigY, 3, 3);
                        }
                    }
                }
            }
            Enumeration traderEnum = GameMain.traders.elements();
            ItemButton trader;
            while (traderEnum.hasMoreElements()) {
                trader = (ItemButton) traderEnum.nextElement();
                if ((trader.hp > 0) && (trader.timer != -1)) {
                    bigX = ((trader.posX * 3) / ScaleMetrics.tileSize) + bigMapX;
                    bigY = ((trader.posY * 3) / ScaleMetrics.tileSize) + bigMapY;
                    if ((bigX >= (xOffset)) && (bigY >= (yOffset) && (bigX <= (xOffset + mapWidth)) && (bigY <= (yOffset + mapHeight)))) {
                        GameMain.graphics.setColor(GameMain.player.colorFor(trader));
                        GameMain.graphics.fillRect(bigX, bigY, 3, 3);
                    }
                }
            }
            // The player's dot blinks every 3 frames between black and white.
            GameMain.graphics.setColor((GameMain.frameCounter / 3 % 2 == 0) ? 0 : 0xFFFFFF);
            GameMain.graphics.fillRect(relX * 3 + bigMapX, relY * 3 + bigMapY, 4, 4);
            GameMain.graphics.setColor(3652503);
            GameMain.graphics.drawRect(GameMain.canvasWidth - this.rowHeight, miniIcon.getHeight(), this.rowHeight - 1, this.baseY);
            GameMain.graphics.drawRect(GameMain.canvasWidth - this.rowHeight + 1, miniIcon.getHeight() + 1, this.rowHeight - 3, this.baseY - 2);
            nextY = yOffset + mapHeight;
        } else {
            nextY = yOffset + 10;
        }
        if (!GameMain.compactHud) {
            if (GameMain.mapData.nameBanner != null) {
                int barWidth = GameMain.mapData.nameBanner.getWidth();
                // The name banner scrolls a 55-px window across its image, clamped at both ends.
                int barX = (GameMain.frameCounter % (barWidth - 50)) - 10;
                if (barX < 0) {
                    barX = 0;
                } else if (barX > barWidth - 50) {
                    barX = barWidth - 50 - 5;
                }
                DrawUtil.drawRegion(GameMain.graphics, GameMain.mapData.nameBanner, barX, 0, 50 + 5, GameMain.fontLineHeight, 0, GameMain.canvasWidth - 25, 0, 24);
                nextY += GameMain.fontLineHeight;
            }
            int progressX = GameMain.canvasWidth - this.rowHeight + 15;
            int progressY = nextY + 1;
            if (isExpanded) {
                Image barImg = GameMain.loadImage(40);
                int segmentWidth = barImg.getWidth() / 10;
                int barHeight = miniIcon.getHeight() + this.baseY - 15;
                DrawUtil.drawRegion(GameMain.graphics, controlImg, 0, 0, controlImg.getWidth() / 3, controlImg.getHeight(), 0, progressX, barHeight, 0);
                progressX += controlImg.getWidth() / 3;
                DrawUtil.drawRegion(GameMain.graphics, controlImg, controlImg.getWidth() / 3 * 2, 0, controlImg.getWidth() / 3, controlImg.getHeight(), 0, progressX, barHeight, 0);
                progressX += controlImg.getWidth();
                // x is shown as the tile column + 1 and y as the tile row itself.
                DrawUtil.drawNumber(GameMain.graphics, barImg, GameMain.player.posX / ScaleMetrics.tileSize + 1, progressX - (segmentWidth * 2), barHeight, segmentWidth, 20);
                progressX += controlImg.getWidth();
                DrawUtil.drawRegion(GameMain.graphics, controlImg, controlImg.getWidth() / 3, 0, controlImg.getWidth() / 3, controlImg.getHeight(), 0, progressX, barHeight, 0);
                progressX += controlImg.getWidth() / 3;
                DrawUtil.drawRegion(GameMain.graphics, controlImg, controlImg.getWidth() / 3 * 2, 0, controlImg.getWidth() / 3, controlImg.getHeight(), 0, progressX, barHeight, 0);
                progressX += controlImg.getWidth() / 3;
                DrawUtil.drawNumber(GameMain.graphics, barImg, GameMain.player.posY / ScaleMetrics.tileSize, progressX, barHeight, segmentWidth, 20);
            }
            int buttonY = progressY - 20;
            if (GameMain.gameState == 4) {
                GameMain instance = GameMain.instance;
                buttonY += 5;
                instance.drawShortcutBar(50, buttonY);
            }
        }
        GameMain.setOrigin(GameMain.canvasWidth - 25, 22);
    }

    /**
     * Header with the page counts, then the equipment panel, the bag grid after the 12 equipment
     * entries and 3 equipment rows, and the submenu when open.
     */
    @Override
    public void drawBackpack(OptionMenu menu) {
        drawHeader(GameMain.getStringBuffer().append("背包").append("(").append(menu.pageSize).append("/").append(menu.itemTotal).append(")").toString());
        drawLevelPanel(menu, false);
        drawItemPanel(menu, 12, 3, true, true);
        drawStatusLine(menu);
    }

    /**
     * Draws image 81 and, to its right, a second copy with transform 2, with the text centred
     * across both.
     */
    public void drawLabel(String text, int x, int y) {
        Image bg = GameMain.loadImage(81);
        DrawUtil.drawImage(GameMain.graphics, bg, x, y, 0);
        DrawUtil.drawImage(GameMain.graphics, bg, 2, bg.getWidth() + x, y, 0);
        GameMain.graphics.setColor(4913919);
        int textWidth = (TextMetrics.stringWidth(text));
        TextMetrics.drawText(text, ((bg.getWidth() * 2 - textWidth) / 2) + x, (bg.getHeight() - GameMain.fontLineHeight) / 2 + y, 0);
    }

	/**
	 * 绘制按钮并检测点击
	 */
	public boolean tapButton(int mx, int my, int nextMenu, int mod)
	{



		// Draws image 35 at (mx, my); a tap inside its width and height sets 131072 and returns
		// true. The grids use it as their cursor, so tapping the cursor commits.
		boolean pointerReleased = false;
		Image hideBtn = GameMain.loadImage(35);
		DrawUtil.drawImage(GameMain.graphics, hideBtn, mx, my, 0);
		boolean landscape = GameMain.checkHitArea(mx, my, hideBtn.getWidth(), hideBtn.getHeight());
		if(landscape)
		{
			GameMain.pendingAction = 131072;
			pointerReleased = true;
		}
		return pointerReleased;
	}



	/**
	 * 信息框
	 */
	@Override
	public void drawTimedMessage()
	{
		// Counts messageTimer down each frame while it is positive. Boxed messages sit a third of
		// the way down inside a panel; others are placed from the player's screen y, and a single
		// unboxed line goes through GameMain.instance.showMessage.
		if (GameMain.messageTimer > 0)
		{
			GameMain.messageTimer --;
			int my = (GameMain.canvasHeight) / 3;
			int sz = GameMain.instance.messageLines.length * GameMain.fontLineHeight + 20;
			if (GameMain.instance.boxedMessage)
			{
				drawPanel(0, my-5, dialogWidth, sz, false);
			}
			else
			{
				my = GameMain.player.screenY - ScaleMetrics.lineOffset;
			}
			if (GameMain.instance.boxedMessage)
			{
				if (GameMain.instance.messageLines.length == 1)
				{
					drawWrappedText(GameMain.instance.messageLines[0], dialogWidth / 2, my + 5, 17, textColor);
				}
				else
				{
					drawLines(GameMain.instance.messageLines, 20, my + 5, 10, textColor);
				}
			}
			else
			{
				if (GameMain.instance.messageLines.length == 1)
				{
					GameMain.instance.showMessage(GameMain.instance.messageLines[0]);
				}
				else
				{
					drawLines(GameMain.instance.messageLines, 20, my + 5, 10, textColor);
				}
			}
		}
	}



	/**
	 * 拍卖行上层界面绘制
	 */
	@Override
	public void drawSellPanel(OptionMenu selectedMenu)
	{
		// Shows the item chosen for sale, indexState[0] being -1 when none is chosen, with its
		// count and quality text, then the bag grid from entry 0 and the submenu. priceText holds
		// the gold before the first '&'.
		drawHeader("物品上架");
		drawSlotFrame(12, 77+16);
		if (selectedMenu.indexState[0] != -1)
		{
			ItemSlot slot = (ItemSlot) selectedMenu.secondaryItems.elementAt(selectedMenu.indexState[0]);
			drawItemIcon(13, 77+16, slot.iconId, slot.iconFrame, ColorConstants.parseColor(slot.quality), slot.count);

			int gold = Integer.parseInt(slot.priceText.indexOf('&') > 0 ? slot.priceText.substring(0, slot.priceText.indexOf('&')) : slot.priceText);

			if (GameMain.player.level > 0 && gold < 30000 && gold > 0)
			{
				Image rcore = GameMain.loadImage(40);
				DrawUtil.drawNumber(GameMain.graphics, rcore, slot.amount, buttonY+10, buttonY + 82 + 6, rcore.getWidth() / 10, 40);
			}
			drawText(slot.quality, 50, 100, textColor);
		}
		else
		{
			GameMain.graphics.setColor(textColor);
			drawText("请添加想要寄售的物品", 50, 100, 20, textColor);
		}
		drawItemPanel(selectedMenu, 0, 0, true, true);
		drawStatusLine(selectedMenu);
	}

	/**
	 * 载入页面
	 */
	@Override
	public void updateLoading()
	{
		// Order per frame: background, reset of the animation indexes, the start choice (which
		// reads taps), then the loading logic. Starting a display resets idleTicks and loads
		// animation 3045. While the display is active, idleTicks stays 0, the pedestal animations
		// are rewound and the progress is shown until 100 ends it.
		drawThemeBackground();
		for (short i = 0; i < hitBoxes.length; i++)
		{
			hitBoxes[i][0] = i;
		}
		for (short i = 0; i < iconAlt.length; i++)
		{
			iconAlt[i][0] = i;
		}
		drawLevelSelect();
		if (!DisplayState.active && DisplayState.progress == 0)
		{
			idleTicks = 0;
			GameMain.getAnimation(3045);
			DisplayState.setDisplay(true, (byte) 0, true, false, null);
		}
		else if (idleTicks < 100)
		{
			idleTicks ++;
		}

		GameMain.instance.logMessage("选项.....");

		if (DisplayState.active)
		{
			idleTicks = 0;
			for (short i = 0; i < hitBoxes.length; i++)
			{
				hitBoxes[i][1] = 0;
				hitBoxes[i][2] = 0;
			}
			drawCaption(DisplayState.progress + "%", GameMain.canvasWidth / 2, GameMain.viewHeight - 20, 0xFFFFFF, 0, 33);
			if (DisplayState.progress >= 100)
			{
				DisplayState.active = false;
				DisplayState.pending = false;
			}
		}
	}



	/**
	 * 图标显示列表
	 */
	@Override
	public void drawItemList(OptionMenu selectedMenu)
	{
		// Draws the entries of a rich list below the title, clipped under the header; listScroll
		// scrolls them and the more-below marker moves it. Tabs on the left push the text to x 60.
		int y = drawHeader(selectedMenu.title);
		int strStartY = 10;
		if (selectedMenu.hintLines != null)
		{
			int buff = (byte) drawOptionList(selectedMenu.hintLines, selectedMenu.host.currentPage, y);
			if (!selectedMenu.inSubMenu)
			{
				selectedMenu.host.currentPage = (byte) buff;
			}
			strStartY = 60;
		}
		GameMain.graphics.setClip(0, y, GameMain.canvasWidth, GameMain.canvasHeight - y);
		// Scrolls up by listScroll rows of fontHeight+2 px. With fontHeight 16 and listScroll 3, that
		// is 54 px.
		y -= listScroll * (GameMain.fontLineHeight + 2);
		boolean canLower = false;
		// Entries start at selectedIndex, which acts as the first one shown; canLower records that
		// the list ran past the bottom.
		for (int i = 0; i < selectedMenu.secondaryItems.size(); i++)
		{
			if (y > screenHeight - 50)
			{
				canLower = true;
				break;
			}
			if (selectedMenu.selectedIndex + i >= selectedMenu.secondaryItems.size())
			{
				canLower = false;
				break;
			}
			y += drawRichText(selectedMenu, (ItemSlot) selectedMenu.secondaryItems.elementAt(selectedMenu.selectedIndex + i), strStartY, y, true);
		}

		GameMain.graphics.setClip(0, 0, GameMain.canvasWidth, GameMain.canvasHeight);

		drawCloseButton();

		selectedMenu.drawButtons(true);

		drawPrizeIcon(GameMain.canvasWidth / 2, GameMain.viewHeight-25);

		// 8192 scrolls up and 16384 scrolls down. Each is consumed by clearing pendingAction, and
		// listScroll never drops below 0.
		if (GameMain.pendingAction == 8192 && listScroll > 0)
		{
			listScroll --;
			GameMain.pendingAction = 0;
		}
		else if (GameMain.pendingAction == 16384 && canLower)
		{
			listScroll ++;
			GameMain.pendingAction = 0;
		}
	}


	/**
	 * 账号密码输入界面
	 */
	@Override
	public void drawNameInput()
	{
		// Taps on the name and password fields set cursor 0 and 1 and commit at once. The box
		// under the fields toggles savePassword, and the button beside it sets cursor 3 and
		// commits. Five side buttons take cursor 4 to 8 with select-then-confirm; with panelHeight
		// 0 and buttonHeight 40 they are at y 20, 80, 140, 200 and 260.
		drawThemeBackground();
		GameMain.graphics.setColor(16777215);

		String pass = "";
		// The password is shown only as asterisks of the same length. With saving off, any stored
		// password is wiped and persisted once, but not while a login waits to send it.
		if (Settings.savePassword)
		{
			pass = "";
			for (int i = 0; i < Settings.password.length(); ++i)
			{
				pass += "*";
			}
		}
		else if (!Settings.password.equals("") && !GameMain.loginRequested)
		{
			Settings.password = "";
			Settings.apply();
		}
		int right = GameMain.canvasWidth - 130 - panelWidth / 3;
		int left = 20 + panelWidth / 3;
		Image bg = GameMain.getImage(140);
		int bgY = panelHeight / 2 + 60;
		DrawUtil.drawImage(GameMain.graphics, bg, left, bgY, 20);

		int midX = left+80;
		drawText(Settings.userName, midX, bgY+25, textColor);
		drawText(pass, midX, bgY + 91, textColor);


		if (GameMain.checkHitArea(midX, bgY + 13, 210, 48))
		{
			GameMain.pendingAction = 131072;
			playerData.cursor = 0;
		}
		else if (GameMain.checkHitArea(midX, bgY + 77, 210, 48))
		{
			GameMain.pendingAction = 131072;
			playerData.cursor = 1;
		}
		if (Settings.savePassword)
		{
			Image tick = GameMain.getImage(141);
			DrawUtil.drawImage(GameMain.graphics, tick, midX + 20, bg.getHeight() + bgY - 54, 0);
		}
		if (GameMain.checkHitArea(midX + 16, bg.getHeight() + bgY - 58, 40, 40, false))
		{
			Settings.savePassword = !Settings.savePassword;
		}
		drawImageButton(GameMain.getImage(138), midX + 90, bg.getHeight() + bgY - 58, 0);
		if (GameMain.checkHitArea(midX + 90, bg.getHeight() + bgY - 58, buttonWidth, buttonHeight, false))
		{
			playerData.cursor = 3;
			GameMain.pendingAction = 131072;
		}

		for (int i = 0; i < 5; ++i)
		{
			int realbuttonY = panelHeight / 2 + (buttonHeight + 20) * i + 20;
			if (GameMain.checkHitArea(right, realbuttonY, buttonWidth, buttonHeight))
			{
				if (playerData.cursor != i + 4)
				{
					playerData.cursor = (byte) (i + 4);
				}
				else
				{
					GameMain.pendingAction = 131072;
				}
			}
			drawImageButton(GameMain.getImage(playerData.cursor == i + 4 ? 139 : 138), right, realbuttonY, i + 2);
		}

		int realX = right-10;

		Image b_ok = GameMain.getImage(45);
		DrawUtil.drawRegion(GameMain.graphics, b_ok, 0, 0, b_ok.getWidth(), b_ok.getHeight(), 2, realX, GameMain.canvasHeight-5, 40);
		if (GameMain.checkHitArea(realX - b_ok.getWidth(), GameMain.canvasHeight - b_ok.getHeight(), b_ok.getWidth(), b_ok.getHeight(), false))
		{
			GameMain.pendingAction = 524288;
		}

		Image char_tick = GameMain.getImage(32);
		DrawUtil.drawImage(GameMain.graphics, char_tick, realX-35, GameMain.canvasHeight-15, 40);


	}



	/**
	 * Draws the submenu only when it is open and primaryItems is not empty.
	 */
	public void drawStatusLine(OptionMenu menu)
	{
		if (menu.primaryItems.size() > 0 && menu.inSubMenu)
		{
			drawOptionMenu(menu, 0, GameMain.viewHeight - menu.visibleItems.size() * (GameMain.fontLineHeight + 2) + 0);
		}
	}

	/**
	 * Single-row settings page with a save label.
	 */
	@Override
	public void drawNetSettings()
	{
		drawMessage(GameUiStrings.headerTexts[0], false);
		drawLabelButton(GameUiStrings.headerTexts[1], GameUiStrings.titleNames[0][GameMain.instance.titleIndex], 10, 110, true);

		drawSaveDialog(GameUiStrings.hintTexts[0]);
	}


	int buttonMargin;
	int rowSpacing = 100;
	// Rows drawItemList is scrolled down by.
	int listScroll;

	/**
	 * Character creation: three role buttons, two mode buttons and three pedestals showing the
	 * roles in the chosen mode. Picking a role aims stage at (3 - cursor) % 3 and runs animStep
	 * for the difference: from stage 0, role 1 gives target 2, a shift of 1 and animStep 5. The
	 * name box sets 262144, and the two bottom buttons set 262144 and 524288.
	 */
	@Override
	public void drawTabs() { // 玩家选择

		Image pedestal = GameMain.getImage(26);
		DrawUtil.drawImage(GameMain.graphics, pedestal, GameMain.canvasWidth/2, 0, 17);

		Image textStrip = GameMain.getImage(8);
		for(int i=0; i<4; ++i)
		{
			int t = GameMain.frameCounter%(GameMain.canvasWidth + i*100) - i*100;
			DrawUtil.drawImage(GameMain.graphics, textStrip, i, t, i*50 + 30, 20);
			int t2 = GameMain.canvasWidth - GameMain.frameCounter%(GameMain.canvasWidth + i*130) - i*130;
			DrawUtil.drawImage(GameMain.graphics, textStrip, i, t2, i*60 + 10, 20);
		}


		int left = GameMain.canvasWidth/2 - 150;
		int y = GameMain.viewHeight/2 - 115 - 28;
		Image label = textStrip;
		switch(playerData.cursor)
		{
		case 0:
			label = GameMain.getImage(62);
			break;
		case 1:
			label = GameMain.getImage(64);
			break;
		case 2:
			label = GameMain.getImage(63);
			break;
		}
		DrawUtil.drawImage(GameMain.graphics, label, GameMain.canvasWidth/2, y, 17);

		y = GameMain.viewHeight/2 - 115;

		// The descriptions are drawn with a white backdrop, which is reset to 1 afterwards.
		backdropColor = 0xFFFFFF;
		for(int i=0; i<GameUiStrings.professionDescriptions[playerData.cursor].length; ++i)
		{
			drawText(GameUiStrings.professionDescriptions[playerData.cursor][i], left, y, 20, 0);
			y += GameMain.fontLineHeight;
		}
		backdropColor = 1;

		left = GameMain.canvasWidth/2 + 130 + panelWidth/2;
		y = 10;
		int gap = buttonHeight + 5;
		for(int i=0; i<3; ++i)
		{
			drawButton(menuLabels[i], left, y + i*gap, i != playerData.cursor, 0);
			if(GameMain.checkHitArea(left, y + i*gap, buttonWidth, buttonHeight, false))
			{
				playerData.cursor = i;
				if(stage != (3-playerData.cursor)%3)
				{
					int shift = (stage - (3-playerData.cursor)%3 + 3)%3;
					stage = (byte) ((3-playerData.cursor)%3);
					animStep = (byte) (shift*5);
				}
			}
		}



		left = GameMain.canvasWidth/2 - 230 - panelWidth/2;
		y = 15;
		for(int i=0; i<2; ++i)
		{
			drawButtonAt(menuLabels[i+3], left, y + (gap + 10)*i, i != playerData.mode, 0, buttonWidth/2);
			if(playerData.mode != i && GameMain.checkHitArea(left, y + (gap + 10)*i, buttonWidth/2, buttonHeight, false))
			{
				playerData.mode = i;
				animStep = 5;
			}
		}


		// Role 0 always uses stage 0.
		if(playerData.cursor == 0)
		{
			stage = 0;
		}

		if (animStep > 0)
		{
			animStep --;
		}

		// org counts down from 4 to 0, sliding pedestal i from 4/5 of the way toward (i + 1) % 3
		// back to its own spot. With animStep 3 on a 480 x 320 canvas, pedestal 0 is at x 230 +
		// 185 * 3 / 5 = 341.
		int org = (animStep)%5;
		for (int i = 2; i >= 0; --i)
		{
			int anim = frameIndexTable[i][org];
			Image img = GameMain.getImage(anim + 200);
			int deltaX = buttonPositions[(i+1)%3][0] - buttonPositions[i][0];
			int deltaY = buttonPositions[(i+1)%3][1] - buttonPositions[i][1];
			int roleX = buttonPositions[i][0] + deltaX*org/5;
			int roleY = buttonPositions[i][1] + deltaY*org/5;
			DrawUtil.drawImage(GameMain.graphics, img, roleX, roleY, 3);
			int hiOff = 30 - i*4;
			int raisedY = roleY - hiOff;
			if (i == (playerData.cursor+stage)%3)
			{
				AnimationLoader.drawAnimation(GameMain.getAnimation(6001), roleX, raisedY+15);
			}


			// The role on each pedestal follows from i and stage; appearance is rebuilt for each
			// one, so every pedestal shows its own role in the current mode.
			int role = (i+3-stage)%3;
			GameMain.instance.appearance[0] = (byte) role;
			GameMain.instance.appearance[1] = (byte) playerData.mode;
			GameMain.instance.appearance[2] = 0;
			GameMain.instance.appearance[3] = (byte) (GameMain.instance.appearance[0] + 1);
			AnimationLoader.drawCharacter(AnimationLoader.uiAnimations[GameMain.instance.appearance[1]], roleX, raisedY, iconHover[role], false, GameMain.instance.appearance);
			if(AnimationLoader.isFinished(AnimationLoader.uiAnimations[GameMain.instance.appearance[1]], iconHover[role]))
			{
				// Once its animation finishes, the selected role picks a frame from 3 to 7 by
				// frameCounter and the others frame 0.
				AnimationLoader.selectAnimationFrame(AnimationLoader.uiAnimations[GameMain.instance.appearance[1]], iconHover[role], (short)(playerData.cursor == (role)?3+Math.max((GameMain.frameCounter/5%10 - 5), 0):0));
			}

			// Tapping pedestal i while still rotates it to the front: from stage 0, pedestal 2
			// gives stage 1, cursor 2 and animStep 10.
			if(animStep == 0 && GameMain.checkHitArea(roleX - 65, raisedY - 60, 120, 85))
			{
				stage = (byte) ((stage + 3-i)%3);
				playerData.cursor = (byte) ((3-stage)%3);
				animStep = (byte) (i*5);
			}

			if (i == (playerData.cursor+stage)%3)
			{
				AnimationLoader.drawAnimation(GameMain.getAnimation(6005), roleX, raisedY);
			}
		}

		// gap becomes the distance of the bottom buttons from the canvas bottom.
		gap = panelWidth / 3 + 55;


		y = GameMain.canvasHeight - 45;
		drawInputBox((GameMain.canvasWidth - 140) >> 1, y, 136);
		setTextColor(textColor);
		drawString("点击输入昵称", GameMain.canvasWidth/2, y + 1, 17);
		if(GameMain.checkHitArea((GameMain.canvasWidth - 140) >> 1, y-20, 140, 60))
		{
			GameMain.pendingAction = 262144;
		}

		left = GameMain.canvasWidth/4 - buttonWidth;
		y = GameMain.canvasHeight - gap;
		drawButton(GameUiStrings.buttonLabels[0], left, y, false, 262144);

		left = GameMain.canvasWidth*3/4;
		y = GameMain.canvasHeight - gap;
		drawButton("返     回", left, y, false, 524288);
	}



	/**
	 * 角色选择界面
	 */
	@Override
	public void drawItemGrid()
	{
		// Role selection over pedestals for the saved characters; all three playerData arrays
		// tested here must exist or nothing is drawn. Tapping the front pedestal (i == 0) commits,
		// and the others rotate to the front as in drawTabs. The role buttons act only when the
		// selected slot has a name.
		if(playerData.types != null && playerData.iconIds != null && playerData.values != null)
		{
			Image pedestal = GameMain.getImage(26);
			DrawUtil.drawImage(GameMain.graphics, pedestal, GameMain.canvasWidth/2, GameMain.viewHeight/2, 3);

			Image textStrip = GameMain.getImage(8);
			for(int i=0; i<4; ++i)
			{
				int t = GameMain.frameCounter%(GameMain.canvasWidth*2 + i*100) - i*100;
				DrawUtil.drawImage(GameMain.graphics, textStrip, i, t, i*50 + 30, 20);
				int t2 = GameMain.canvasWidth - GameMain.frameCounter%(GameMain.canvasWidth*2 + i*130) - i*130;
				DrawUtil.drawImage(GameMain.graphics, textStrip, i, t2, i*60 + 10, 20);
			}


			Image label = GameMain.getImage(61);
			DrawUtil.drawImage(GameMain.graphics, label, GameMain.canvasWidth>>1, GameMain.viewHeight/2 - 115 - 28, 17);

			int left = panelWidth/2+ 120;
			int y = panelHeight/2 + 48;
			int ops = y;
			for(int i=0; i<GameUiStrings.roleFieldLabels.length; ++i)
			{
				GameMain.drawText(GameUiStrings.roleFieldLabels[i], left, y+1, 0xC5F8FF, 11, 0, true);
				drawInputBox(left + 8 + TextMetrics.stringWidth(GameUiStrings.roleFieldLabels[i]), y, 170);
				y+=28;
			}



			left += 60;
			y = ops;
			// A locked name gets buttonLabels[3] appended and is drawn in colour 17.
			String name = playerData.names[playerData.cursor];

			if(!playerData.locked[playerData.cursor])
			{
				drawText(name, left + (136 - TextMetrics.stringWidth(name)) / 2, y, 20, ColorConstants.getColor(11));
			}
			else
			{
				drawText(name + GameUiStrings.buttonLabels[3], left + (136 - TextMetrics.stringWidth(name)) / 2-3 , y, 20, ColorConstants.getColor(17));
			}
			y += 28;

			if (!playerData.names[playerData.cursor].equals(""))
			{
				name = GameUiStrings.professionNames[playerData.iconIds[playerData.cursor]];
				drawText(name, left + (136 - TextMetrics.stringWidth(name)) / 2, y, 20, ColorConstants.getColor(11));
			}
			y += 28;

			if (!playerData.names[playerData.cursor].equals(""))
			{
				name = "" + playerData.costs[playerData.cursor];
				drawText(name, left + (136 - TextMetrics.stringWidth(name)) / 2, y, 20, ColorConstants.getColor(11));
			}

			if(playerData.cursor == 0)
			{
				stage = 0;
			}

			if (animStep > 0)
			{
				animStep --;
			}

			int org = (animStep)%5;
			for (int i = 2; i >= 0; --i)
			{
				int anim = frameIndexTable[i][org];
				Image img = GameMain.getImage(anim + 200);
				int deltaX = buttonPositions[(i+1)%3][0] - buttonPositions[i][0];
				int deltaY = buttonPositions[(i+1)%3][1] - buttonPositions[i][1];
				int roleX = buttonPositions[i][0] + deltaX*org/5 ;
				int roleY = buttonPositions[i][1] + deltaY*org/5 ;
				DrawUtil.drawImage(GameMain.graphics, img, roleX, roleY, 3);
				int hiOff = 30 - i*4;
				int raisedY = roleY - hiOff;
				if (i == (playerData.cursor+stage)%3)
				{
					// Once still, stage becomes 3 - cursor, which puts the selected role on
					// pedestal 0 modulo 3.
					if(animStep == 0 && i != 0)
					{
						stage = (byte) ((3-playerData.cursor));
					}
					AnimationLoader.drawAnimation(GameMain.getAnimation(6001), roleX, raisedY+15);
				}

				int role = (i+3-stage)%3;
				if(role < playerData.names.length)
				{
					if(!playerData.names[role].equals(""))
					{
						GameMain.instance.appearance[0] = playerData.iconIds[role];
						GameMain.instance.appearance[1] = playerData.values[role];
						GameMain.instance.appearance[2] = playerData.extraA[role];
						GameMain.instance.appearance[4] = playerData.extraC[role];
						GameMain.instance.appearance[3] = (playerData.extraB[role] == 0? (byte)(GameMain.instance.appearance[0]+1):playerData.extraB[role]);
						AnimationLoader.drawCharacter(AnimationLoader.uiAnimations[GameMain.instance.appearance[1]], roleX, raisedY, iconHover[i], false, GameMain.instance.appearance);
						if(AnimationLoader.isFinished(AnimationLoader.uiAnimations[GameMain.instance.appearance[1]], iconHover[i]))
						{
							// The front pedestal picks frames from 3 upward as frameCounter
							// cycles; the others stay on frame 0.
							AnimationLoader.selectAnimationFrame(AnimationLoader.uiAnimations[GameMain.instance.appearance[1]], iconHover[i], (short)(i == 0?3+Math.max((GameMain.frameCounter/5%10 - 6)*3, 0):0));
						}
					}
					if (i == (playerData.cursor+stage)%3)
					{
						AnimationLoader.drawAnimation(GameMain.getAnimation(6005), roleX, raisedY);
					}

					if(animStep == 0 && GameMain.checkHitArea(roleX - 60, raisedY - 60, 120, 85))
					{
						if(i != 0)
						{
							stage = (byte) ((stage + 3-i)%3);
							playerData.cursor = (byte) ((3-stage)%3);
							animStep = (byte) (i*5);
						}
						else
						{
							GameMain.pendingAction = 131072;
						}
					}
				}

				int gap = panelWidth / 6 + 112;

				int buttonStartX = (GameMain.canvasWidth - gap*3 - buttonWidth)/2;

				int btnY = GameMain.canvasHeight - 50;
				String retireLabel=GameUiStrings.roleActions[0];
				if(playerData.locked[playerData.cursor]){
					retireLabel=GameUiStrings.flaggedRoleActions[0];
				}

				drawButton(retireLabel, buttonStartX, btnY, playerData.cursor >= playerData.names.length || playerData.names[playerData.cursor].equals(""), 0);
				if(GameMain.checkHitArea(buttonStartX, btnY, buttonWidth, buttonHeight) && playerData.cursor < playerData.names.length && !playerData.names[playerData.cursor].equals(""))
				{
					playerData.inSubMenu = true;
					GameMain.pendingAction = 131072;
					playerData.subCursor = 0;
				}


				buttonStartX += gap;
				if(!playerData.locked[playerData.cursor])
				{
					drawButton(GameUiStrings.roleActions[2], buttonStartX, btnY, playerData.cursor >= playerData.names.length || playerData.names[playerData.cursor].equals(""), 0);
					if(GameMain.checkHitArea(buttonStartX, btnY, buttonWidth, buttonHeight) && playerData.cursor < playerData.names.length && !playerData.names[playerData.cursor].equals(""))
					{
						playerData.inSubMenu = true;
						GameMain.pendingAction = 131072;
						playerData.subCursor = 2;
					}
				}
				buttonStartX += gap;
				if(!playerData.locked[playerData.cursor])
				{
					drawButton(GameUiStrings.roleActions[1], buttonStartX, btnY, playerData.cursor >= playerData.names.length || playerData.names[playerData.cursor].equals(""), 0);
					if(GameMain.checkHitArea(buttonStartX, btnY, buttonWidth, buttonHeight) && playerData.cursor < playerData.names.length && !playerData.names[playerData.cursor].equals(""))
					{
						playerData.inSubMenu = true;
						playerData.subCursor = 1;
						GameMain.pendingAction = 131072;
					}
				}
				buttonStartX += gap;

				drawButton(GameUiStrings.buttonLabels[0], buttonStartX, btnY, false, 0);
				if(GameMain.checkHitArea(buttonStartX, btnY, buttonWidth, buttonHeight))
				{
					// The new-role button moves the cursor to the last empty slot and, with at
					// most three slots, commits with subCursor 0.
					for(int idx=0; idx< playerData.names.length; ++idx)
					{
						if(playerData.names[idx].equals(""))
						{
							playerData.cursor = idx;
						}
					}
					if(playerData.names.length <= 3)
					{
						playerData.inSubMenu = false;
						GameMain.pendingAction = 131072;
						playerData.subCursor = 0;
					}
				}
			}
			drawConfirmDialog(false);

		}
	}



	/**
	 * World map: the player's marker goes on the place matching the current map. A first tap on a
	 * place selects it and a tap on the selected place sets 131072. The arrow over the selected
	 * place bobs 3 px.
	 */
	@Override
	public void drawMainMenu()
	{
		GameMain.graphics.setColor(0);
		GameMain.graphics.fillRect(0, 0, GameMain.canvasWidth, GameMain.canvasHeight);
		int centerX = GameMain.canvasWidth / 2;
		int startY = 0;


		Image logo = GameMain.getImage(50);
		DrawUtil.drawImage(GameMain.graphics, logo, centerX, startY, 17);

		for(int i=0; i<tiles.length; ++i)
		{
			if(GameMain.mapId == tiles[i][2])
			{
				DrawUtil.drawImage(GameMain.graphics, GameMain.player.markerImage, tiles[i][0]+centerX, tiles[i][1]+startY, 17);
				break;
			}
		}

		for(int i=0; i<tiles.length; ++i)
		{
			if(GameMain.checkHitArea(tiles[i][0]+centerX - 16, tiles[i][1]+startY - 16, 50, 50))
			{
				if(playerData.cursor == i)
				{
					GameMain.pendingAction = 131072;
				}
				else
				{
					playerData.cursor = i;
				}
			}
		}

		Image arrow = GameMain.getImage(51);
		DrawUtil.drawImage(GameMain.graphics, arrow, centerX+tiles[playerData.cursor][0], tiles[playerData.cursor][1]+startY + (GameMain.frameCounter/3)%2*3-25, 17);

		drawConfirmDialog(true);

		drawButton("菜单", GameMain.canvasWidth/2+120, screenHeight-40, false, 262144);
	}

	/**
	 * Game settings: in gameState 2 shows visibleCount rows of all options, otherwise one option
	 * within 12 rows. Row k shows optionValues[k][Settings.options[k + 1]]. The description comes
	 * from the pk table for cursor 0 and the graphics table for cursor 1.
	 */
	@Override
	public void drawSelectionList() {
		int headingWidth = drawHeader("游戏设置");
		int top = this.panelHeight / 6 + 15 + headingWidth;
		this.cellHeight = this.panelHeight / 6 + 52;
		byte rows;
		if (GameMain.gameState == 2) {
			rows = this.visibleCount;
		} else {
			rows = 12;
		}

		int optionCount;
		if (GameMain.gameState == 2) {
			optionCount = GameUiStrings.optionValues.length;
		} else {
			optionCount = 1;
		}

		int shown = Math.min(optionCount, rows);
		// scroll so that the selected row stays visible
		int firstIndex = Math.max(0, GameMain.instance.cursorX - rows + 1);
		int rowY = top + 10;

		for (byte row = 0; row < shown; ++row) {
			GameMain.graphics.setColor(16777215);
			String value = GameUiStrings.optionValues[row + firstIndex][Settings.options[row + firstIndex + 1]];
			if (this.drawLabelButton(GameUiStrings.optionNames[row + firstIndex], value, 10, rowY, GameMain.instance.cursorX == row + firstIndex)) {
				GameMain.instance.cursorX = (short) (row + firstIndex);
			}

			rowY += this.cellHeight;
		}

		String label = "";
		if (GameMain.gameState == 2) {
			label = GameUiStrings.optionDescriptions[GameMain.instance.cursorX];
			if (GameMain.instance.cursorX == 1) {
				label = GameUiStrings.graphicsDescriptions[Settings.options[2]];
			}

			if (GameMain.instance.cursorX == 0) {
				label = GameUiStrings.pkDescriptions[Settings.options[1]];
			}
		}

		if (rows < optionCount) {
			this.drawPrizeIcon(GameMain.canvasWidth / 4, this.screenHeight - 10);
		}

		this.drawSaveDialog(label);
	}

	/**
	 * Shop items go on the left through drawBagGrid and the bag on the right through drawShopPage,
	 * numbered from rowCount (3 for kind 21). The buy button reacts to a tap or to
	 * takeShopChoice(0), and the view button sends a request for the cursor item.
	 */
	@Override
	public void drawShopMenu() {
		String title = "";
		if (GameMain.instance.menuKind == 0) {
			title = "商店";
		} else if (GameMain.instance.menuKind == 1) {
			title = "商城";
		} else if (GameMain.instance.menuKind == 2) {
			title = "绑定商城";
		} else if (GameMain.instance.menuKind == 4) {
			title = "徽章商城";
		} else if (GameMain.instance.menuKind == 21) {
			title = "神秘商店";
		}

		this.drawHeader(title);
		int rowsFull = GameMain.instance.itemCounts.length / this.gridColumns;
		byte rowCount = (byte) (rowsFull
				+ (GameMain.instance.itemCounts.length % this.gridColumns > 0 ? 1 : 0));
		if (rowCount < this.gridRows) {
			rowCount = this.gridRows;
		}

		this.drawBagGrid(this.contentTop + 10, false);
		int midX = GameMain.canvasWidth / 2;
		this.drawShopPage(midX, 45, GameMain.instance.menuKind == 21 ? 3 : rowCount, true);
		int buttonY2 = this.screenHeight - 65;
		this.drawButtonAt("菜单", midX, buttonY2, false, 262144, 75);
		this.drawButtonAt("购买", midX + 75, buttonY2, false, 0, 75);
		if (GameMain.checkHitArea(midX + 75, buttonY2, 75, this.buttonHeight) || GameMain.instance.takeShopChoice(0)) {
			int index = GameMain.instance.colCursor * this.gridColumns + GameMain.instance.colOffset;
			if (index < GameMain.instance.itemCounts.length && GameMain.instance.itemCounts[index] > 0) {
				GameMain.instance.selectedIndex = index;
				// how many of the selected item the balance of this shop's currency can pay for
				int affordable = 0;
				switch (GameMain.instance.menuKind) {
				case 0:
					// affordable is the balance divided by the unit price, capped at 99 below:
					// 1050 gold at 100 each gives 10. The unit price must not be 0, and kinds
					// other than 0, 1, 2 and 4 give 0.
					affordable = GameMain.instance.goldAmount / GameMain.instance.unitPrices[GameMain.instance.selectedIndex];
					break;
				case 1:
					affordable = GameMain.instance.secondCoins / GameMain.instance.unitPrices[GameMain.instance.selectedIndex];
					break;
				case 2:
					affordable = GameMain.instance.thirdCoins / GameMain.instance.unitPrices[GameMain.instance.selectedIndex];
					break;
				case 4:
					affordable = GameMain.instance.fourthCoins / GameMain.instance.unitPrices[GameMain.instance.selectedIndex];
				}

				int amount = affordable > 99 ? 99 : affordable;
				GameMain.instance.showInput(GameUiStrings.purchaseTexts[3], "您身上的余额不足.", amount);
			}
		}

		this.drawButtonAt("查看", midX + 150, buttonY2, false, 0, 75);
		if (GameMain.checkHitArea(midX + 150, buttonY2, 75, this.buttonHeight) || GameMain.instance.takeShopChoice(1)) {
			int listRows = GameMain.instance.items.length / this.listColumns + (GameMain.instance.items.length % this.listColumns > 0 ? 1 : 0);
			rowsFull = GameMain.instance.itemCounts.length / this.gridColumns;
			rowCount = (byte) (rowsFull + (GameMain.instance.itemCounts.length % this.gridColumns > 0 ? 1 : 0));
			byte shownRows = (byte) Math.max(this.gridRows, rowCount);
			int kind = 2;
			int colBase = GameMain.instance.colCursor * this.gridColumns;
			int index2 = GameMain.instance.colOffset + colBase;
			int itemId = 0;
			// colCursor rows from shownRows on belong to the bag. With 4 shop rows, colCursor 5,
			// colOffset 1 and 5 bag columns, the bag index is (5 - 4) * 5 + 1 = 6; other rows use
			// the shop grid index.
			if (GameMain.instance.colCursor < listRows + shownRows && GameMain.instance.colCursor >= shownRows && GameMain.instance.items != null) {
				kind = 1;
				int listIndex = (GameMain.instance.colCursor - shownRows) * this.listColumns;
				index2 = GameMain.instance.colOffset + listIndex;
				// the last bag row can be partly filled
				if (index2 < GameMain.instance.items.length && GameMain.instance.items[index2] != null) {
					itemId = GameMain.instance.items[index2].amount;
				}
			} else if (index2 < GameMain.instance.itemCounts.length) {
				itemId = GameMain.instance.itemCounts[index2];
			}

			if (itemId != 0) {
				// a bag item goes with its bag index, a grid slot with its own index
				GameMain.netClient.handleRequest(GameMain.netClient, "S:12215&0&" + kind + "&" + itemId + "&"
						+ (kind == 1 ? (int) GameMain.instance.items[index2].bagIndex : index2));
			}
		}

		GameMain.instance.drawListPanel(this.screenHeight - 18, true);
	}

	/** The warehouse page's button as drawn for the cursor: 取出, or 存放 on the bag's rows. */
	String storeLabel;

	/**
	 * Warehouse grid on the left, bag on the right, numbered from rowCount. The middle button
	 * takes out an item from warehouse rows and stores one from bag rows; the view button sends
	 * the same request as in drawShopMenu.
	 */
	@Override
	public void drawWarehouse() {
		this.drawHeader("仓库(" + GameMain.instance.countItems(true) + "/" + GameMain.instance.itemCounts.length + ")");
		int rowsFull = GameMain.instance.itemCounts.length / this.gridColumns;
		byte rowCount = (byte) (rowsFull
				+ (GameMain.instance.itemCounts.length % this.gridColumns > 0 ? 1 : 0));
		if (rowCount < this.gridRows) {
			rowCount = this.gridRows;
		}

		this.drawBagGrid(this.contentTop + 15, true);
		int midX = GameMain.canvasWidth / 2;
		this.drawShopPage(midX, this.activeTab, rowCount, true);
		String bagTitle = "背包(" + GameMain.instance.countItems(false) + "/" + (int) GameMain.instance.totalItems + ")";
		this.drawTooltip(bagTitle, this.itemWidth / 2 + midX + 10 - Math.max(TextMetrics.stringWidth(bagTitle) + 40, 120) / 2, this.activeTab - 15);
		int buttonY2 = this.screenHeight - 60;
		this.drawButtonAt("菜单", midX, buttonY2, false, 262144, 75);
		// The label is chosen by the cursor's grid, the same test the tap branch below uses.
		this.storeLabel = GameMain.instance.colCursor < rowCount ? "取出" : "存放";
		this.drawButtonAt(this.storeLabel, midX + 75, buttonY2, false, 0, 75);
		if (GameMain.checkHitArea(midX + 75, buttonY2, 75, this.buttonHeight) || GameMain.instance.takeShopChoice(0)) {
			String cmd;
			int index;
			if (GameMain.instance.colCursor < rowCount) {
				index = GameMain.instance.colCursor * this.gridColumns + GameMain.instance.colOffset;
				if (index < GameMain.instance.itemCounts.length && GameMain.instance.itemCounts[index] > 0) {
					cmd = "S:16003&" + GameMain.instance.itemCounts[index] + "&" + index;
					GameMain.netClient.handleRequest(GameMain.netClient, cmd);
				}
			} else {
				index = (GameMain.instance.colCursor - rowCount) * this.listColumns + GameMain.instance.colOffset;
				if (index < GameMain.instance.items.length && GameMain.instance.items[index] != null && GameMain.instance.items[index].amount > 0) {
					cmd = "S:16002&" + GameMain.instance.items[index].amount + "&" + (int) GameMain.instance.items[index].bagIndex;
					GameMain.netClient.handleRequest(GameMain.netClient, cmd);
				}
			}
		}

		this.drawButtonAt("查看", midX + 150, buttonY2, false, 0, 75);
		if (GameMain.checkHitArea(midX + 150, buttonY2, 75, this.buttonHeight)) {
			int listRows = GameMain.instance.items.length / this.listColumns + (GameMain.instance.items.length % this.listColumns > 0 ? 1 : 0);
			rowsFull = GameMain.instance.itemCounts.length / this.gridColumns;
			rowCount = (byte) (rowsFull + (GameMain.instance.itemCounts.length % this.gridColumns > 0 ? 1 : 0));
			byte shownRows = (byte) Math.max(this.gridRows, rowCount);
			int kind = 2;
			int colBase = GameMain.instance.colCursor * this.gridColumns;
			int index2 = GameMain.instance.colOffset + colBase;
			int itemId = 0;
			if (GameMain.instance.colCursor < listRows + shownRows && GameMain.instance.colCursor >= shownRows && GameMain.instance.items != null) {
				kind = 1;
				int listIndex = (GameMain.instance.colCursor - shownRows) * this.listColumns;
				index2 = GameMain.instance.colOffset + listIndex;
				// the last bag row can be partly filled
				if (index2 < GameMain.instance.items.length && GameMain.instance.items[index2] != null) {
					itemId = GameMain.instance.items[index2].amount;
				}
			} else if (index2 < GameMain.instance.itemCounts.length) {
				itemId = GameMain.instance.itemCounts[index2];
			}

			if (itemId != 0) {
				// a bag item goes with its bag index, a grid slot with its own index
				GameMain.netClient.handleRequest(GameMain.netClient, "S:12215&0&" + kind + "&" + itemId + "&"
						+ (kind == 1 ? (int) GameMain.instance.items[index2].bagIndex : index2));
			}
		}

		GameMain.instance.drawListPanel(this.screenHeight - 18, false);
	}

	/**
	 * Character page for tab 0; picking another tab switches to state 21 with that page. Shows
	 * name, level and bars, the free points with a confirm icon, the four adjustable rows through
	 * drawRows (cursor 0 to 3) and the derived attributes with their bonuses.
	 */
	@Override
	public void drawCharacterPanel() {
		byte top = BaseScreen.contentTop;
		this.drawHeader("角色");
		this.drawFooterButton(70, BaseScreen.contentTop, GameMain.canvasWidth - 70 - 10);
		int attrSel = this.drawOptionList(GameUiStrings.attributeLabels, playerData.mode, top);
		if (!playerData.allocating) {
			playerData.mode = attrSel;
		}

		if (playerData.mode > 0) {
			GameMain.instance.changeState(21);
			GameMain.instance.cursorInfo.page = (byte) playerData.mode;
		}

		int panelX = (this.innerHeight - 40) / 2;
		int nameY = top + 10;
		GameMain.drawText(GameUiStrings.profileLabels[0], 80, nameY, 16776192, 1, 0, true);
		GameMain.drawText(GameMain.player.name, TextMetrics.stringWidth(GameUiStrings.profileLabels[0]) + 80, nameY, 16777215, 0, 0, true);
		this.drawSliderBar(GameMain.canvasWidth / 2 + 80, nameY + 10 + panelHeight / 8, panelX, GameMain.player.hp, GameMain.player.maxHp, (byte) 2, true);
		int levelY = nameY + GameMain.fontLineHeight;
		GameMain.drawText("LV:" + (int) GameMain.player.level, 80, levelY, 16776192, 7, 0, true);
		int col2X = this.panelWidth / 4 + 180;
		int row1Y = BaseScreen.contentTop + 45;
		this.drawSliderBar(col2X, row1Y, panelX, GameMain.player.attack, GameMain.player.defense, (byte) 0, true);
		int bonus1 = playerData.computeStat(4);
		if (bonus1 > 0) {
			playerData.drawIcon(col2X + 70, row1Y - 14, bonus1);
		}

		int row2Y = row1Y + (panelHeight / 5 + 25);
		this.drawSliderBar(col2X, row2Y, panelX, GameMain.player.mp, GameMain.player.maxMp, (byte) 1, true);
		int bonus2 = playerData.computeStat(5);
		if (bonus2 > 0) {
			playerData.drawIcon(col2X + 70, row2Y - 14, bonus2);
		}

		int infoY = levelY + 60;
		GameMain.instance.drawInfoLine(150, infoY + panelHeight / 4, false);
		int rowGap = Math.max(30, GameMain.fontLineHeight);
		int tableY = panelHeight / 5 + 90;
		int tableX = GameMain.canvasWidth / 2 - 30;
		this.drawBar(tableX + 100, tableY, 80, GameMain.getImage(90), GameMain.getImage(901));
		Image headIcon = GameMain.loadImage(41);
		DrawUtil.drawNumber(GameMain.graphics, headIcon, playerData.points[4], tableX + 140, tableY + 5, headIcon.getWidth() / 10, 17);
		// drawIconButton sets -1 on a tap; the check just below runs after it and replaces that
		// with 262144.
		this.drawIconButton(GameMain.loadImage(84), tableX + 190, tableY - 20, -1, 0);
		if (GameMain.checkHitArea(tableX + 190, tableY - 20, 48, 48, false)) {
			playerData.confirmed = true;
			GameMain.pendingAction = 262144;
		}

		this.drawRows(tableX, tableY + 40, playerData.baseStats, playerData.points, 0,
				Math.max(30, GameMain.fontLineHeight) + 15 + panelHeight / 5);
		int listX = panelHeight / 2 + 140;
		int colX = this.panelWidth / 4 + 80;
		int colX2 = this.panelWidth / 6 + 80;

		for (int attr = 0; attr < GameUiStrings.attributeGroups[0].length; ++attr) {
			GameMain.graphics.setColor(16776192);
			this.drawString(GameUiStrings.attributeGroups[1][attr], colX2 - 20 + 20, listX + 20 + rowGap * attr, 20);
			this.drawBar(colX2 - 20 + 70, rowGap * attr + listX + 20, colX, GameMain.getImage(90), GameMain.getImage(901));
			int bonusVal;
			// Attribute 3 has no bonus, attribute 4 reads stat 3, and attributes 2 and 4 divide
			// the bonus by 10, so 45 shows as 4.
			if (attr == 3) {
				bonusVal = 0;
			} else {
				bonusVal = playerData.computeStat(attr == 4 ? 3 : attr);
			}

			if (attr == 2 || attr == 4) {
				bonusVal /= 10;
			}

			if (attr < 2) {
				DrawUtil.drawNumber(GameMain.graphics, headIcon, playerData.growthStats[attr] + bonusVal, colX2 - 20 + 75 + colX / 2, rowGap * attr + listX + 26, headIcon.getWidth() / 10, 24);
			} else {
				this.drawNumber(colX2 - 20 + 42 + colX / 2 + 20, rowGap * attr + listX + 26, playerData.growthStats[attr] + bonusVal);
			}

			if (bonusVal > 0) {
				Image plus = GameMain.getIcon(0, 15);
				DrawUtil.drawImage(GameMain.graphics, plus, colX2 - 20 + 80, rowGap * attr + listX + 26, 20);
			}
		}

		// These icon buttons also set -1 first; their own checks then send the requests.
		this.drawIconButton(GameMain.getImage(152), GameMain.canvasWidth - 80 - 48, 0, -1, 0);
		if (GameMain.checkHitArea(GameMain.canvasWidth - 80 - 48, 0, 48, 48, false)) {
			GameMain.netClient.handleRequest(GameMain.netClient, "S:12811&0");
		}

		this.drawIconButton(GameMain.getImage(95), 80, 0, -1, 0);
		if (GameMain.checkHitArea(80, 0, 48, 48, false)) {
			GameMain.netClient.handleRequest(GameMain.netClient, "S:13304");
		}

	}

	/**
	 * Two rows of eight shortcut slots: the cursor's column is cursorPosPrev, its row cursorX, and
	 * the entry index is row * 8 + col (row 1, column 3 gives 11). The selected entry's details
	 * fill the panel below. With menuState above 0 outside state 310, the item detail is shown
	 * instead.
	 */
	@Override
	public void drawShortcutPanel() {
		if (GameMain.instance.menuState > 0 && GameMain.gameState != 310) {
			this.drawItemDetail();
		} else {
			int top = this.drawHeader("快捷键配置") + 20;
			byte off = this.slotSize;
			int cell = this.slotSize + 15 + this.panelWidth / 8;
			Image frame = GameMain.loadImage(44);

			// two rows of eight shortcut slots
			for (byte row = 0; row < 2; ++row) {
				for (byte col = 0; col < 8; ++col) {
					if (row == 0 && col != 8) {
						DrawUtil.drawNumber(GameMain.graphics, frame, col + 1, col * cell + 25 + 16, top - 3, frame.getWidth() / 10, 33);
					}

					this.drawSlotFrame(col * cell + 25, row * cell + top);
					if (col != 8 && !GameMain.pickMode && GameMain.checkHitArea(col * cell + 25, row * cell + top, off, off) && (GameMain.instance.cursorPosPrev != col || GameMain.instance.cursorX != row)) {
						GameMain.instance.cursorPosPrev = (short) col;
						GameMain.instance.cursorX = (short) row;
						GameMain.pendingAction = 512;
					}

					if (col != 8 && GameMain.instance.slotCounts[row * 8 + col] > 0) {
						if (GameMain.instance.skillKinds[row * 8 + col] == -1) {
							this.drawIcon(col * cell + 27, row * cell + top + 3, 0, GameUiStrings.keyCodes[GameMain.instance.skillIds[row * 8 + col]], 20);
						} else {
							this.drawIcon(col * cell + 25 + 2, row * cell + top + 3, GameMain.instance.skillKinds[row * 8 + col],
									GameMain.instance.skillIds[row * 8 + col], 20);
						}

						if (GameMain.instance.skillKinds[row * 8 + col] != 4 && GameMain.instance.skillKinds[row * 8 + col] != -1) {
							Image badge = GameMain.loadImage(40);
							DrawUtil.drawNumber(GameMain.graphics, badge, GameMain.instance.slotAmounts[row * 8 + col], col * cell + 25
									+ this.slotSize - 4, row * cell + top + this.slotSize - 4, badge.getWidth() / 10, 40);
						}
					}
				}

				DrawUtil.drawNumber(GameMain.graphics, frame, row + 1, cell * 8 + 25, row * cell + top + 25, frame.getWidth() / 10, 33);
			}

			this.isHovered(GameMain.instance.cursorPosPrev * cell + 25, GameMain.instance.cursorX * cell + top);
			int boxY = top + (panelHeight / 3 + 120);
			int boxX = GameMain.canvasWidth * 3 / 4 + 10 + this.panelWidth / 3;
			int boxH = panelHeight * 2 / 3 + 120;
			this.drawPanel(10, boxY, boxX, boxH, false);
			if (GameMain.instance.slotCounts[GameMain.instance.cursorX * 8 + GameMain.instance.cursorPosPrev] > 0) {
				this.drawText(GameMain.instance.skillKinds[GameMain.instance.cursorX * 8 + GameMain.instance.cursorPosPrev] == -1 ? GameUiStrings.keyDescriptions[GameMain.instance.skillIds[GameMain.instance.cursorX * 8 + GameMain.instance.cursorPosPrev]
						- 1][0]
						: GameMain.instance.tradeSlots[GameMain.instance.cursorX * 8 + GameMain.instance.cursorPosPrev], 90, boxY + 8, 17, this.textColor);
				String desc = GameMain.instance.skillKinds[GameMain.instance.cursorX * 8 + GameMain.instance.cursorPosPrev] == -1 ? GameUiStrings.keyDescriptions[GameMain.instance.skillIds[GameMain.instance.cursorX * 8
						+ GameMain.instance.cursorPosPrev] - 1][1]
						: GameMain.instance.itemNames[GameMain.instance.cursorX * 8 + GameMain.instance.cursorPosPrev];
				int descY = boxY + 30;
				int descX = boxX - 15;
				this.drawWrappedText(desc, 20, descY, descX, GameMain.fontLineHeight, (boxH - 35) / GameMain.fontLineHeight, this.textColor);
			}

			this.showMessage(GameMain.instance.menuState == 0 ? "菜单" : "确定", "取消");
		}
	}

	/**
	 * Arrow pair at the right edge, lower by panelHeight on taller screens.
	 */
	public void drawCloseButton() {
		this.drawSpritePair(GameMain.canvasWidth - 56, this.panelHeight + 100, 80);
	}

	/**
	 * Five fields with select-then-confirm: rows 0 to 2 commit with 131072, rows 3 and 4 with
	 * 262144. gameState 37 swaps two labels and adds the price to the slot text. The middle area
	 * scrolls optionLabels2 and stores its row count in menuCountCap.
	 */
	@Override
	public void drawOptionsPanel() {
		int rowH = this.drawHeader(GameUiStrings.mailComposeLabels[GameMain.gameState == 37 ? 1 : 0]) + 10;
		int rowStep = Math.min(35, GameMain.fontLineHeight + 20) + this.panelHeight / 4;
		int halfW = GameMain.canvasWidth * 3 / 4;
		this.drawLabeledLine(rowH, GameUiStrings.mailComposeLabels[2], GameMain.instance.tradeSlots[0], GameMain.instance.subCursor == 0);
		if (GameMain.checkHitArea(20, rowH - 10, halfW, rowStep)) {
			if (GameMain.instance.subCursor != 0) {
				GameMain.instance.subCursor = 0;
			} else {
				GameMain.pendingAction = 131072;
			}
		}

		int row2 = rowH + rowStep;
		this.drawLabeledLine(row2, GameUiStrings.mailComposeLabels[GameMain.gameState == 37 ? 4 : 3], GameMain.instance.tradeSlots[1], GameMain.instance.subCursor == 1);
		if (GameMain.checkHitArea(20, row2 - 10, halfW, rowStep)) {
			if (GameMain.instance.subCursor != 1) {
				GameMain.instance.subCursor = 1;
			} else {
				GameMain.pendingAction = 131072;
			}
		}

		int row3 = row2 + (rowStep - 5);
		this.drawBar(90, row3, GameMain.canvasWidth * 3 / 4 - 70, GameMain.getImage(153), GameMain.getImage(154));
		if (GameMain.instance.subCursor == 2) {
			GameMain.graphics.setColor(this.highlightColor);
			// blinking frame around the selected list
			int pulse = GameMain.frameCounter / 3 % 2;
			GameMain.graphics.drawRect(20 + pulse - 2, row3 + pulse - 2, halfW + 12 - pulse * 2, 110 - pulse * 2);
		}

		if (GameMain.checkHitArea(20, row3, halfW, 110)) {
			if (GameMain.instance.subCursor != 2) {
				GameMain.instance.subCursor = 2;
			} else {
				GameMain.pendingAction = 131072;
			}
		}

		GameMain.instance.menuCountCap = this.drawScrollText(100, row3 + 15, halfW - 30, 90, GameMain.instance.optionLabels2, GameMain.instance.menuCursor,
				this.textColor);
		if (GameMain.instance.optionLabels2 != null && 3 < GameMain.instance.optionLabels2.length) {
			this.drawPrizeIcon(GameMain.canvasWidth / 2, row3 + 110 - 15);
		}

		int row4 = row3 + 125;
		this.drawLabeledLine(row4, GameUiStrings.mailComposeLabels[7], "" + GameMain.instance.counters[0], GameMain.instance.subCursor == 3);
		if (GameMain.checkHitArea(20, row4 - 10, halfW, rowStep)) {
			if (GameMain.instance.subCursor != 3) {
				GameMain.instance.subCursor = 3;
			} else {
				GameMain.pendingAction = 262144;
			}
		}

		int row5 = row4 + rowStep;
		// The slot text is "#" + type * 100 + level followed by the name, so type 3 at level 12
		// gives "#312"; in gameState 37 "*" and the price follow. An empty slot shows a fixed
		// text.
		String slotText = GameMain.instance.slotCounts[0] > 0 ? "#" + (GameMain.instance.slotTypes[0] * 100 + GameMain.instance.slotLevels[0])
				+ GameMain.instance.tradeSlots[3] + (GameMain.gameState == 37 ? "*" + (int) GameMain.instance.slotPrices[0] : "") : "无";
		this.drawLabeledLine(row5, GameUiStrings.mailComposeLabels[8], slotText, GameMain.instance.subCursor == 4);
		if (GameMain.checkHitArea(20, row5 - 10, halfW, rowStep)) {
			if (GameMain.instance.subCursor != 4) {
				GameMain.instance.subCursor = 4;
			} else {
				GameMain.pendingAction = 262144;
			}
		}

		if (GameMain.listMode) {
			this.drawRefreshTop(this.activeTab);
		} else {
			this.drawSpritePair(GameMain.canvasWidth - 75, 110, 70);
		}

		this.showMessage(GameMain.listMode ? "添加" : "菜单", "返回");
	}

    /** 每个按键的坐标 */
    public static final int[][] slotPositions = {
            {64, 370}, {113, 370}, {162, 370}, {211, 370},
            {64, 430}, {113, 430}, {162, 430}, {211, 430},
            {287, 365}, {20, 365}, {280, 570}, {20, 570}
    };

    int iconX;
    int baseWidth = 103;
    int iconY = 100;
    int marginX;
    int footerY;
    private int pageState;
    int gapBetweenSlots;

    /** 绘制属性页 */
    @Override
    public void drawAttributePage() {
        // Item slot at the top, seven skill cells three per row (cell 4 sits in column 1, row 1),
        // and the attribute rows through drawRows as cursor 7 to 10. Cells with a count below 0
        // draw a grid. The cursor moves with select-then-confirm, committing with 262144.
        int titleBarHeight = this.drawHeader("灵器属性");
        this.drawFrame(10, contentTop, GameMain.canvasWidth - 10 - 10);
        int y = titleBarHeight + 10;
        this.drawSlotFrame(30, y);
        this.drawItemSlot(30, y, 1, GameMain.instance.slotCounts[0], ColorConstants.borderColor(GameMain.instance.slotFlags[0]), false);
        this.drawText(GameMain.instance.tradeSlots[0], 70, y + 5, 20, this.textColor);
        int y2 = y + 40;
        this.drawText("技能", 30, y2, 20, this.textColor);
        int gridTop = y2 + (GameMain.fontLineHeight + 10);
        int cellStep = this.cellHeight + 23;
        for (byte row = 0; row < 7; ++row) {
            this.drawSlotFrame(row % 3 * cellStep + 27, row / 3 * cellStep + gridTop);
            if (row == 0) {
                this.drawItemSlot(row % 3 * cellStep + 27, gridTop + row / 3 * cellStep, 1, GameMain.instance.slotCounts[row], GameMain.instance.slotFlags[row], false);
            } else if (GameMain.instance.slotCounts[row] > 0) {
                this.drawItemSlot(row % 3 * cellStep + 27, gridTop + row / 3 * cellStep, 1, GameMain.instance.slotCounts[row], GameMain.instance.slotFlags[row], false);
            } else if (GameMain.instance.slotCounts[row] < 0) {
                GameMain.instance.drawGrid(GameMain.graphics, row % 3 * cellStep + 27, row / 3 * cellStep + gridTop, this.cellHeight + 6, this.cellHeight + 6, 12303291);
            }

            if (playerData.cursor == row) {
                this.isHovered(row % 3 * cellStep + 27, row / 3 * cellStep + gridTop);
            }

            if (!GameMain.listMode && GameMain.checkHitArea(row % 3 * cellStep + 27, row / 3 * cellStep + gridTop, this.buttonY, this.buttonY)) {
                if (playerData.cursor == row) {
                    GameMain.pendingAction = 262144;
                } else {
                    playerData.cursor = row;
                }
            }
        }

        this.drawText("剩余点数: " + GameMain.instance.pointCounts[0], GameMain.canvasWidth * 3 / 4, 60, 17, this.textColor);
        if (playerData.cursor < GameMain.instance.itemNames.length) {
            this.drawText(playerData.cursor % 3 * cellStep + 27, playerData.cursor / 3 * cellStep + gridTop - 25, GameMain.instance.itemNames[playerData.cursor], 20);
        }

        int listTop = gridTop + 20;

        for (int i = 0; i < 4; ++i) {
            // Copies pointCounts 1 to 4 into attributeValues, which drawRows shows as bonuses.
            playerData.attributeValues[i] = (short) GameMain.instance.pointCounts[i + 1];
        }

        this.drawRows(GameMain.canvasWidth / 2 - 30 - this.panelWidth / 6, 85, playerData.attributeKeys, playerData.attributeValues, 7, 55);
        this.drawButtonAt("菜单", 100, this.screenHeight - 60, false, 262144, 100);
        if (GameMain.listMode) {
            this.drawRefreshTop(this.activeTab);
        }

    }

    /** 绘制属性加点页 */
    @Override
    public void drawCostPage() {
        // Four rows select by tap and show itemCounts[row + 1]; the cost and rate below come from
        // entries cursor + 6.
        int top = this.drawHeader(GameUiStrings.spiritGrowthTexts[0]);
        GameMain.instance.drawLine(0, "", 15, top + 1, 50, this.textColor, "");
        int rowHeight = GameMain.fontLineHeight + 13;

        for (byte row = 0; row < 4; ++row) {
            int y = top + (rowHeight + 20 + row * rowHeight);
            if (playerData.cursor == row) {
                this.drawButton(10, y + 10, 270, rowHeight, 1674917);
            } else if (GameMain.checkHitArea(10, y - 2, 270, rowHeight)) {
                playerData.cursor = row;
            }

            this.drawText(GameUiStrings.spiritGrowthTexts[row + 1], 21, y + 1, 20, this.textColor);
            this.drawText("" + GameMain.instance.itemCounts[row + 1], 165, y + 1, 17, this.textColor);
        }

        // This moves top past the heading gap and the four rows. For example, with fontLineHeight 12,
        // rowHeight is 25 and top advances by 25 + 20 + 100 = 145.
        top += rowHeight + 20 + 4 * rowHeight;
        this.drawText("消耗银两: " + GameMain.instance.itemCounts[playerData.cursor + 6], 21, top, 20, this.textColor);
        this.drawText("成功率：" + GameMain.instance.itemNames[playerData.cursor + 6], 21, top + rowHeight, 20, this.textColor);
        String hint = GameUiStrings.spiritGrowthTexts[5] + GameMain.instance.itemNames[playerData.cursor + 1] + "./n" + GameUiStrings.spiritGrowthTexts[6];
        this.drawTitle(hint, false);
        this.showMessage("提升", null);
    }

    /** 绘制强化页 */
    @Override
    public void drawUpgradePage() {
        // Two options at cursor 0 and 1 with select-then-confirm 262144. The line below the rate
        // is a further hit area that selects option 1 and clears pendingAction, or commits when
        // option 1 is already selected.
        this.drawHeader(GameUiStrings.spiritTexts[0]);
        int rowHeight = this.cellHeight + 10;
        byte y1 = contentTop;
        int buttonWidth = GameMain.canvasWidth / 2 - 30 + this.panelWidth / 3;
        GameMain.instance.drawLine(0, "", 15, y1 + 1, 45, this.textColor, "");
        GameMain.instance.drawLine(1, "", 15, y1 + rowHeight + 1, 45, this.textColor, (int) GameMain.instance.materialCount + "/1");
        int y = y1 + 2 * rowHeight;
        // drawButton's 14-px offset puts the highlight on the row of the selected option.
        this.drawButton(10, y + 15 + playerData.cursor * rowHeight, buttonWidth, this.cellHeight, 1674917);

        for (int option = 0; option < 2; ++option) {
            if (GameMain.checkHitArea(10, y + 15 + option * rowHeight, buttonWidth, this.cellHeight)) {
                if (playerData.cursor != option) {
                    playerData.cursor = option;
                } else {
                    GameMain.pendingAction = 262144;
                }
            }
        }

        if (GameMain.instance.hasStone) {
            GameMain.instance.drawLine(2, "", 15, y + 1, 45, this.textColor, (int) GameMain.instance.gemCount + "/1");
        } else {
            this.drawSlotFrame(15, y);
            this.drawText(GameUiStrings.spiritTexts[1] + GameMain.instance.itemNames[2], 60, y, this.textColor);
        }

        y += rowHeight;
        this.drawIconButton(GameMain.loadImage(84), 15, y, 0, 0);
        this.drawText("成功率：" + (int) GameMain.instance.successRate + "%", 85, y + 10, 20, this.textColor);
        y += rowHeight - 10;
        this.drawText("消耗银两: " + GameMain.instance.stoneCost, 85, y, 20, this.textColor);
        y += GameMain.fontLineHeight + 5;
        this.drawText("资质:" + GameMain.instance.quality, 85, y, 20, this.textColor);
        y += GameMain.fontLineHeight + 5;
        if (GameMain.instance.itemCounts[0] > 0) {
            this.drawText("效果:提升" + (int) GameMain.instance.minBonus + "-" + (int) GameMain.instance.maxBonus + "点", 85, y, 20, this.textColor);
        } else {
            this.drawText("效果:", 85, y, 20, this.textColor);
        }
        y += rowHeight;

        String hint;
        if (playerData.cursor == 0) {
            hint = GameUiStrings.spiritTexts[2] + GameMain.instance.itemNames[2] + GameUiStrings.spiritTexts[3];
        } else {
            hint = GameUiStrings.spiritTexts[4] + (int) GameMain.instance.minBonus + "-" + (int) GameMain.instance.maxBonus + GameUiStrings.spiritTexts[5] + (int) GameMain.instance.minBonusAlt + "-" + (int) GameMain.instance.maxBonusAlt + GameUiStrings.spiritTexts[6];
        }

        this.drawTitle(hint, false);
        String leftLabel;
        if (playerData.cursor == 0) {
            leftLabel = GameMain.instance.hasStone ? "取消" : "添加";
        } else {
            leftLabel = "确定";
        }

        this.showMessage(leftLabel, "返回");
        if (GameMain.checkHitArea(80, y, this.paneWidth - 170 + 10, 40, false)) {
            if (playerData.cursor != 1) {
                playerData.cursor = 1;
                GameMain.pendingAction = 0;
            } else {
                GameMain.pendingAction = 131072;
            }
        }

    }

    /** 绘制摇奖(grid) */
    @Override
    public void drawGachaPage() {
        // prizeCategory wraps within 0..4, and prizeIndex within 0..2 for category 3 or 0..5
        // otherwise. Draws an empty 3 x 6 frame grid and sets listFocus to 1 before the list
        // panel.
        int top = this.drawHeader("抽奖");
        GameMain.instance.prizePool = this.drawOptionList(GameUiStrings.prizePoolNames, GameMain.instance.prizePool, top);
        if (GameMain.instance.prizeCategory < 0) {
            GameMain.instance.prizeCategory = 4;
        } else if (GameMain.instance.prizeCategory > 4) {
            GameMain.instance.prizeCategory = 0;
        }
        int maxSection;
        if (GameMain.instance.prizeCategory == 3) {
            maxSection = 2;
        } else {
            maxSection = 5;
        }
        if (GameMain.instance.prizeIndex < 0) {
            GameMain.instance.prizeIndex = (byte) maxSection;
        }
        if (GameMain.instance.prizeIndex > maxSection) {
            GameMain.instance.prizeIndex = 0;
        }

        int titleY = top + 28;
        this.drawText(GameUiStrings.prizePoolNames[GameMain.instance.prizePool] + "奖品库", 10, titleY - 3, 20, this.textColor);
        int panelY = titleY + GameMain.fontLineHeight;
        this.drawPanel(6, panelY, GameMain.canvasWidth - 12, 100, true);
        int rowY = panelY + 8;
        int tableRow, tableCol;
        for (tableRow = 0; tableRow < 3; tableRow++) {
            for (tableCol = 0; tableCol < 6; tableCol++) {
                this.drawSlotFrame(tableCol * 35 + 22, tableRow * 30 + rowY);
            }
        }

        rowY = rowY + 100;
        this.drawText("抽奖费用:1000", GameMain.viewWidth - 25, rowY - 3, 24, this.textColor);
        this.drawIcon(GameMain.viewWidth - 20, rowY + 3, 0, 10, 20);
        this.listFocus = 0;

        rowY = rowY + 28 + 28;
        this.listFocus = 1;
        GameMain.instance.drawListPanel(GameMain.viewHeight - 50, false);
        this.showMessage((String) null, "返回");
    }

    /** 绘制装备镶嵌 */
    @Override
    public void drawInlayPage() {
        // Slot 0 holds the equipment and six sockets follow, itemCounts[slot + 1] being above 0
        // with a gem, 0 when empty and -1 for a grid-marked socket. Each socket uses
        // select-then-confirm. The rate, cost and label follow the cursor.
        this.drawHeader("装备镶嵌");
        int top = this.contentTop;
        int cellStepX = this.cellHeight + 30;
        int cellStepY = this.cellHeight + 20;
        int y = top + 10;
        GameMain.instance.drawLine(0, GameUiStrings.equipEnhanceTexts[0][0], 15, y, cellStepX, this.textColor, "");
        if (GameMain.checkHitArea(15, y, this.cellHeight, this.cellHeight) && !GameMain.listMode) {
            if (GameMain.instance.cursorX != 0) {
                GameMain.instance.cursorX = 0;
            } else {
                GameMain.pendingAction = 262144;
            }
        }

        y = y + cellStepY;
        int filledSlots = 1;

        int cellX;
        int cellY;
        for (int slot = 0; slot < 6; slot++) {
            if (GameMain.instance.itemCounts[slot + 1] > 0) {
                filledSlots++;
            }
            cellX = 15 + slot % 3 * cellStepX;
            cellY = y + slot / 3 * cellStepY;
            this.drawSlotFrame(cellX, cellY);
            if (GameMain.instance.itemCounts[slot + 1] == -1) {
                GameMain.instance.drawGrid(GameMain.graphics, cellX, cellY, this.cellHeight + 5, this.cellHeight + 5, 12303291);
            }
            if (GameMain.instance.itemNames[0] != null && !GameMain.instance.itemNames[0].equals("") && GameMain.instance.itemCounts[slot + 1] >= 0) {
                this.drawCellBorder(GameMain.graphics, cellX + 1, cellY + 2, this.cellHeight - 3, this.cellHeight - 3, ColorConstants.parseColor(GameMain.instance.itemNames[7]), -1);
            }
            if (GameMain.instance.itemCounts[slot + 1] > 0) {
                this.drawItemSlot(cellX, cellY, GameMain.instance.itemIcons[slot + 1], GameMain.instance.itemIconAlphas[slot + 1], -1, false);
            }
            if (!GameMain.listMode && GameMain.checkHitArea(cellX, cellY, this.cellHeight, this.cellHeight)) {
                if (GameMain.instance.cursorX != slot + 1) {
                    GameMain.instance.cursorX = (short) ((byte) (slot + 1));
                    GameMain.pendingAction = 512;
                } else {
                    GameMain.pendingAction = 262144;
                }
            }

            if (GameMain.instance.cursorX == slot + 1) {
                this.isHovered(cellX, cellY);
            }
        }

        y = y + 2 * cellStepY;
        String rateText = GameUiStrings.gemInlayTexts[0] + "0%";
        String costText = GameUiStrings.gemInlayTexts[1] + "0";
        String actionLabel = null;
        // Cursor 0 asks for equipment. A socket holding a gem offers removal at 100%, an empty
        // socket with equipment offers inlay at its own rate, and a -1 socket offers the third
        // action at 100%.
        switch (GameMain.instance.cursorX) {
            case 0:
                GameMain.instance.detailText = GameUiStrings.gemInlayTexts[2];
                actionLabel = "添加";
                break;
            default:
                if (GameMain.instance.itemCounts[GameMain.instance.cursorX] > 0) {
                    actionLabel = "拆除";
                    GameMain.instance.detailText = GameMain.instance.removeTexts[GameMain.instance.cursorX];
                    rateText = GameUiStrings.gemInlayTexts[0] + "100%";
                    costText = GameUiStrings.gemInlayTexts[1] + GameMain.instance.pointCounts[1];
                } else if (GameMain.instance.itemCounts[0] > 0 && GameMain.instance.itemCounts[GameMain.instance.cursorX] == 0) {
                    actionLabel = "镶嵌";
                    GameMain.instance.detailText = "请添加您想要镶嵌宝石的装备，宝石将提升装备的战斗属性，镶嵌的概率随着宝石数的增加而降低，镶嵌的费用则相应提高!" + GameUiStrings.gemInlayTexts[3] + GameMain.instance.itemNames[8] + GameUiStrings.gemInlayTexts[4];
                    if (GameMain.instance.pointCounts != null) {
                        rateText = GameUiStrings.gemInlayTexts[0] + (int) GameMain.instance.itemIconAlphas[GameMain.instance.cursorX] + "%";
                        costText = GameUiStrings.gemInlayTexts[1] + GameMain.instance.pointCounts[GameMain.instance.cursorX];
                    }
                } else if (GameMain.instance.itemCounts[GameMain.instance.cursorX] == -1) {
                    actionLabel = "打孔";
                    GameMain.instance.detailText = GameMain.instance.removeTexts[GameMain.instance.cursorX];
                    rateText = GameUiStrings.gemInlayTexts[0] + "100%";
                    costText = GameUiStrings.gemInlayTexts[1] + GameMain.instance.pointCounts[GameMain.instance.cursorX];
                }
        }

        this.drawText(rateText, 15, y, 20, this.textColor);
        this.drawText(costText, 15, y + (GameMain.fontLineHeight + 3), 20, this.textColor);
        if (!GameMain.listMode) {
            this.drawTitle(GameMain.instance.detailText, false);
        }
        if (GameMain.listMode) {
            this.drawRefreshTop(activeTab);
            actionLabel = "菜单";
        }
        this.showMessage(actionLabel, (String) null);
    }

    /** 绘制装备强化 */
    @Override
    public void drawEnhancePage() {
        // Four rows: the item line, two tappable rows at cursor 0 and 1, and a button row at
        // cursor 2. The highlight is at rowYConst + (cursor + 1) * rowHeight, where drawButton's
        // 14-px offset puts it on the right row.
        this.drawHeader("装备强化");
        int rowHeight = this.cellHeight + 10;
        byte rowYConst = contentTop;
        int buttonWidth = GameMain.canvasWidth / 2 - 30 + this.panelWidth / 3;
        if (GameMain.instance.cursorX != 2) {
            this.drawButton(10, rowYConst + rowHeight + 14 + GameMain.instance.cursorX * rowHeight, buttonWidth, this.cellHeight, 1674917);
        }

        if (GameMain.checkHitArea(10, rowYConst + rowHeight * 3, buttonWidth, 40)) {
            if (GameMain.instance.cursorX != 2) {
                GameMain.instance.cursorX = 2;
            } else {
                GameMain.pendingAction = 131072;
            }
        }

        int y = rowYConst;
        this.drawSlotFrame(15, y);
        String label;
        if (GameMain.instance.itemCounts[0] > 0) {
            this.drawItemSlot(15, y, GameMain.instance.itemIcons[1], GameMain.instance.itemIconAlphas[1], ColorConstants.parseColor(GameMain.instance.itemNames[1]), false);
            label = "" + GameMain.instance.itemNames[1];
            if (GameMain.instance.materialCount == 0) {
                // colorCode(1) replaces the first three characters, the length of a '|nn' colour
                // marker as drawColoredString reads it.
                label = this.colorCode(1) + label.substring(3);
            }

            this.drawText(label + (int) GameMain.instance.materialCount + "/1", 15 + rowHeight, y, this.textColor);
        } else {
            this.drawText(GameUiStrings.equipEnhanceTexts[0][1], 15 + rowHeight, y, 20, this.textColor);
        }

        y += rowHeight;
        this.drawSlotFrame(15, y);
        if (GameMain.checkHitArea(15, y, buttonWidth, this.cellHeight)) {
            if (GameMain.instance.cursorX != 0) {
                GameMain.instance.cursorX = 0;
            } else {
                GameMain.pendingAction = 262144;
            }
        }

        if (GameMain.instance.itemCounts[0] > 0) {
            this.drawItemSlot(15, y, GameMain.instance.itemIcons[0], GameMain.instance.itemIconAlphas[0], ColorConstants.parseColor(GameMain.instance.itemNames[0]), false);
            this.drawText(GameMain.instance.itemNames[0], 15 + rowHeight, y, this.textColor);
        } else {
            this.drawText(GameUiStrings.equipEnhanceTexts[0][0], 15 + rowHeight, y, 20, this.textColor);
        }

        y += rowHeight;
        this.drawSlotFrame(15, y);
        if (GameMain.checkHitArea(15, y, buttonWidth, this.cellHeight)) {
            if (GameMain.instance.cursorX != 1) {
                GameMain.instance.cursorX = 1;
            } else {
                GameMain.pendingAction = 262144;
            }
        }

        if (GameMain.instance.itemCounts[2] > 0) {
            this.drawItemSlot(15, y, GameMain.instance.itemIcons[2], GameMain.instance.itemIconAlphas[2], ColorConstants.parseColor(GameMain.instance.itemNames[2]), false);
            this.drawText(GameMain.instance.itemNames[2] + " " + (int) GameMain.instance.gemCount + "/1", 15 + rowHeight, y, this.textColor);
        } else {
            this.drawText(GameUiStrings.equipEnhanceTexts[0][2], 15 + rowHeight, y, 20, this.textColor);
        }

        y += rowHeight;
        this.drawIconButton(GameMain.loadImage(84), 20, y, 0, 0);
        label = GameUiStrings.gemInlayTexts[0] + " ";
        if (GameMain.instance.itemCounts[0] > 0) {
            label = label + (int) GameMain.instance.successRate + "%";
        }

        this.drawText(label, 80, y + 9, 20, this.textColor);
        y += rowHeight;
        this.drawText(GameUiStrings.gemInlayTexts[1] + " " + GameMain.instance.stoneCost, 11, y, 20, this.textColor);
        y += GameMain.fontLineHeight + 2;
        if (GameMain.instance.itemCounts[0] > 0) {
            this.drawText("效果:" + GameMain.instance.quality, 11, y, 20, this.textColor);
        } else {
            this.drawText("效果:", 11, y, 20, this.textColor);
        }

        y += GameMain.fontLineHeight + 2;
        if (GameMain.listMode) {
            this.drawRefreshTop(52);
        } else {
            if (GameMain.instance.cursorX != 2 || GameMain.instance.itemCounts[0] <= 0) {
                label = GameUiStrings.equipEnhanceTexts[1][GameMain.instance.cursorX];
            } else {
                label = GameMain.instance.detailText;
            }

            this.drawTitle(label, false);
            String leftText;
            String rightText;
            if (GameMain.instance.cursorX == 1 && GameMain.instance.itemCounts[2] > 0) {
                leftText = "重置";
                rightText = "返回";
            } else {
                leftText = GameMain.instance.cursorX == 2 ? "强化" : "添加";
                rightText = "返回";
            }

            this.showMessage(leftText, rightText);
        }

    }

    /** 绘制信息页 */
    @Override
    public void drawInfoPage() {
        // Drawn only while inTrade; the font mode is switched off for one title and switched back
        // on after the text.
        if (GameMain.inTrade) {
            int titleBarHeight = this.drawMessage(GameMain.instance.infoTitle, false);
            this.drawHeaderStrip(8, titleBarHeight, GameMain.canvasWidth - 16);
            if (GameMain.instance.infoTitle.equals("查看信息")) {
                GameMain.setFontMode(false);
            }

            if (!GameMain.pauseFlag) {
                titleBarHeight = titleBarHeight + 10;
                GameMain.instance.menuCountCap = this.drawScrollText(20, titleBarHeight, GameMain.canvasWidth - 70, this.screenHeight - titleBarHeight - 20, GameMain.instance.optionLabels, GameMain.instance.menuCursor, this.textColor);
            }

            if (GameMain.instance.infoTitle.equals("查看信息")) {
                GameMain.setFontMode(true);
            }

            this.drawCloseButton();
        }
    }

    /** 绘制交易界面（Trade） */
    @Override
    public void drawTradePage() {
        // Draws both trade rows, the bag grid and three buttons. Lock toggles the units digit of
        // tradeLock and sends the new state. Trade proceeds only when tradeLock is 11, both sides
        // locked; otherwise it shows a message and returns before the list panel.
        this.confirmFlag = false;
        this.drawMessage("交易", false);

        for (int y = 0; y < 2; ++y) {
            this.drawItemRow(y);
        }

        int x = GameMain.canvasWidth / 2;
        byte gap = 80;
        int buttonWidth = gap;
        int y1 = this.screenHeight - 55;
        this.drawShopPage(x, this.activeTab, this.titleTexts, false);
        x -= 10;
        this.drawButtonAt("菜单", x + 160, y1, false, 262144, buttonWidth);
        String text;
        if (GameMain.instance.tradeLock % 10 == 1) {
            text = "解锁";
        } else {
            text = "锁定";
        }

        this.drawButtonAt(text, x, y1, false, 0, buttonWidth);
        if (GameMain.checkHitArea(x, y1, gap, this.buttonHeight)) {
            GameMain.waitingReply = true;
            boolean locked;
            if (GameMain.instance.tradeLock % 10 != 1) {
                locked = true;
            } else {
                locked = false;
            }

            // 更新锁定状态计数
            if (locked) {
                // Locking adds 1 to the units digit and unlocking subtracts 1; the partner's tens
                // digit is left alone.
                ++GameMain.instance.tradeLock;
            } else {
                --GameMain.instance.tradeLock;
            }

            GameMain.netClient.sendStatus(locked);
        }

        this.drawButtonAt("交易", x + gap, y1, false, 0, buttonWidth);
        if (GameMain.checkHitArea(x + gap, y1, gap, this.buttonHeight)) {
            if (GameMain.instance.tradeLock != 11) {
                GameMain.instance.showMessage("只要交易双方都锁定后,才可以进行 '交易' 操作!", true);
                return;
            }

            GameMain.waitingReply = true;
            GameMain.netClient.sendSetting((byte) 1);
        }

        GameMain.instance.drawListPanel(this.screenHeight - 15, false);
    }
}
