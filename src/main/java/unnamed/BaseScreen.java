package unnamed;

public class BaseScreen extends BaseScreen2
{
    public static final int[][] slotPositions = {};
    public static final String MENU_LABELS[] = {
        Strings.menuTexts[0], Strings.menuTexts[1], Strings.menuTexts[2], Strings.extraMenuTexts[0], Strings.extraMenuTexts[1]
    };
    public static boolean paused = false;
    private String[] names;
    private byte animStep;
    private byte stage;
    private int[][] buttonPositions;
    private byte idleTicks;
    private byte iconOffsetX;
    int baseX;
    final short tiles[][] = {
    };
    final short tileFlags[][] = {
    };
    private short[][] buttonBounds = {};
    public int pageIndex = 0;
    int rowHeight = 103;
    int baseY = 100;
    public final int margin;
    int buttonX;
    int buttonY;
    int bottomY;
    int cellSize;
    int buttonCount;
    int boxHeight;
    int boxWidth;
    int panelX;
    int panelY;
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
        panelX = 0;
        panelY = 0;
        frameIndexTable = new int[][] {
        };
        buttonWidth = 100;
        buttonHeight = 40;
        gapY = 0;
        gapX = 0;
        hitBoxes = new short[3][3];
        iconAlt = new short[3][3];
        pendingAction = 240;
        iconHover = new short[3][3];
        cellHeight = 52;
        active = true;
        listHeight = 455;
        equipSlots = new short[12][2];
        activeTab = 55;
        itemWidth = 240;
        GameCanvas.screenReady = true;
        ScaleMetrics.unitSize = 32;
        setOrigin(AppContext.getWidth() - 480, AppContext.getHeight() - 320);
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
        GameCanvas.fontPosA = 32;
        ScaleMetrics.unitSize = 32;
        palette[9] = 16777215;
    }

    private void drawHeader()
    {
        Image image = GameCanvas.getImage(731);
        Image image1 = GameCanvas.getImage(732);
        drawStrip(0, 0, GameCanvas.canvasWidth, image, image1);
        if (panelY == 40 && image != null) {
            int nStartY = 0 + (image.height() - 50);
            Image image2 = GameCanvas.getImage(737);
            Image image3 = GameCanvas.getImage(738);
            drawStrip(0, nStartY, GameCanvas.canvasWidth, image2, image3);
        }
    }

    private void drawHeaderRow()
    {
        drawHeader();
        Image image = GameCanvas.getImage(730);
        Image image1 = GameCanvas.getImage(733);
        drawStrip(0, 0, GameCanvas.canvasWidth, image, image1);
    }

    private void drawLevelSelect() {

        Image imgB = GameCanvas.getImage(45);

        DrawUtil.drawImage(GameCanvas.graphics, imgB, 0, 0, imgB.width(), imgB.height(), 2, GameCanvas.canvasWidth, GameCanvas.canvasHeight - 5, 40);

        if (PlayerData.mode == 0)
        {
            int nStartX = screenWidth / 4;
            int nStartY = GameCanvas.canvasHeight - screenHeight / 2;
            MapData imgC = GameCanvas.getMap(3045);
            if (idleTicks > 1) {

               AnimationLoader.drawAnimationFrames(imgC, nStartX, nStartY, hitBoxes[0], false);

                if (AnimationLoader.canPlayPieces(imgC, hitBoxes[0])) {

                    if (PlayerData.selection == 2) {
                        Image imgB_0=GameCanvas.getImage(122);
                        DrawUtil.drawImage(GameCanvas.graphics,imgB_0 , nStartX, nStartY, 3);
                        Image imgB_1=GameCanvas.getImage(125);
                        DrawUtil.drawImage(GameCanvas.graphics,imgB_1 , nStartX, nStartY, 3);
                    }
                } else {
                    if (GameCanvas.frameCounter % 2 == 0) {
                        AnimationLoader.hasPieces(imgC, hitBoxes[0]);
                  }
               }
                if (GameCanvas.checkHitArea(nStartX - 50, nStartY - 50, 100, 100)) {

                    if (PlayerData.selection == 2) {
                        GameCanvas.pendingAction=0x20000;
                    } else {
                        PlayerData.selection = 2;
                    }
                }

            }
            if (idleTicks > 2) {

                nStartX = screenWidth / 2 + 150;
                nStartY = GameCanvas.canvasHeight - 230;
                imgC = GameCanvas.getMap(3045);
                AnimationLoader.drawAnimationFrames(imgC, nStartX, nStartY, hitBoxes[1], false);
                if (AnimationLoader.canPlayPieces(imgC, hitBoxes[1])) {

                    if (PlayerData.selection == 1) {
                        Image imgB_0 = GameCanvas.getImage(132);
                        DrawUtil.drawImage(GameCanvas.graphics, imgB_0, nStartX + 6, nStartY - 12, 3);
                        Image imgB_1 = GameCanvas.getImage(135);
                        DrawUtil.drawImage(GameCanvas.graphics, imgB_1, nStartX , nStartY , 3);

                    }
                } else {
                    if (GameCanvas.frameCounter % 2 == 0) {
                        AnimationLoader.hasPieces(imgC, hitBoxes[1]);
                    }
                }
                if (GameCanvas.checkHitArea(nStartX - 50, nStartY - 50, 100, 100)) {

                    if (PlayerData.selection == 1) {
                        GameCanvas.pendingAction=0x20000;
                    } else {
                        PlayerData.selection = 1;
                    }
                }

            }
            if (idleTicks > 3) {

                nStartX = screenWidth / 2 + 20;
                nStartY = GameCanvas.canvasHeight - 80;

                AnimationLoader.drawAnimationFrames(imgC, nStartX, nStartY, hitBoxes[2], false);
                if (AnimationLoader.canPlayPieces(imgC, hitBoxes[2])) {

                    if (PlayerData.selection == 0) {
                        Image imgB_0 = GameCanvas.getImage(112);
                        DrawUtil.drawImage(GameCanvas.graphics, imgB_0, nStartX + 10, nStartY - 3, 3);
                        Image imgB_1 = GameCanvas.getImage(115);
                        DrawUtil.drawImage(GameCanvas.graphics, imgB_1,nStartX, nStartY , 3);
                    }
                } else {
                    if (GameCanvas.frameCounter % 2 == 0) {
                        AnimationLoader.hasPieces(imgC, hitBoxes[2]);
                    }
                }
                if (GameCanvas.checkHitArea(nStartX - 50, nStartY - 50, 100, 100)) {

                    if (PlayerData.selection == 0) {
                        GameCanvas.pendingAction=0x20000;
                    } else {
                        PlayerData.selection = 0;
                    }
                }

            }
            Image imgB_0 = GameCanvas.getImage(33);
            DrawUtil.drawImage(GameCanvas.graphics, imgB_0, GameCanvas.canvasWidth - 15, GameCanvas.canvasHeight - 15,40);

        }

        else {

            int nStartX = 30 + GameCanvas.canvasWidth /2 + panelX/2;
            int nStartY = GameCanvas.canvasHeight-180;
            Image imgB_0 = GameCanvas.getImage(132);
            DrawUtil.drawImage(GameCanvas.graphics, imgB_0, 2, nStartX, nStartY, 20);
            Image imgLabel = GameCanvas.getImage(11);
            DrawUtil.drawImage(GameCanvas.graphics, imgLabel, nStartX + 32, nStartY +  45, 20);

            if (GameCanvas.checkHitArea( nStartX , nStartY , 100, 100)) {

                PlayerData.selection = 0;
                GameCanvas.pendingAction = 0x20000;
            }
            nStartX = 3*GameCanvas.canvasWidth/4 + 0;
            nStartY = GameCanvas.canvasHeight - 320;
            imgB_0 = GameCanvas.getImage(122);

            DrawUtil.drawImage(GameCanvas.graphics, imgB_0, 2, nStartX, nStartY, 20);
            imgLabel = GameCanvas.getImage(12);
            DrawUtil.drawImage(GameCanvas.graphics, imgLabel, nStartX + 42, nStartY + 60, 20);


            if (GameCanvas.checkHitArea(nStartX+20 , nStartY + 20 , 100, 100)) {

                PlayerData.selection = 1;
                GameCanvas.pendingAction = 0x20000;
            }

            nStartX = GameCanvas.canvasWidth/2 - 100;
            nStartY = GameCanvas.canvasHeight - 160;
            imgB_0 = GameCanvas.getImage(112);

            DrawUtil.drawImage(GameCanvas.graphics, imgB_0, 2, nStartX, nStartY, 20);
            imgLabel = GameCanvas.getImage(13);
            DrawUtil.drawImage(GameCanvas.graphics, imgLabel, nStartX + 42, nStartY + 45, 20);

            if (GameCanvas.checkHitArea(nStartX , nStartY , 100, 100)) {

                PlayerData.selection = 2;
                GameCanvas.pendingAction = 0x20000;
            }

            nStartX = GameCanvas.canvasWidth/2 - 230;
            nStartY = GameCanvas.canvasHeight - 280;
            imgB_0 = GameCanvas.getImage(132);
            DrawUtil.drawImage(GameCanvas.graphics, imgB_0, nStartX, nStartY, 20);
            imgLabel = GameCanvas.getImage(14);
            DrawUtil.drawImage(GameCanvas.graphics, imgLabel,nStartX + 22, nStartY + 48, 20);

            if (GameCanvas.checkHitArea(nStartX , nStartY , 100, 100)) {

                PlayerData.selection = 3;
                GameCanvas.pendingAction = 0x20000;
            }

            nStartY = GameCanvas.canvasHeight - 130;
            imgB_0 = GameCanvas.getImage(112);
            DrawUtil.drawImage(GameCanvas.graphics, imgB_0, 1, 17, nStartY, 20);
            imgLabel = GameCanvas.getImage(15);
            DrawUtil.drawImage(GameCanvas.graphics, imgLabel, 36, nStartY + 38, 20);

            if (GameCanvas.checkHitArea(17, nStartY , 100, 100)) {

                PlayerData.selection = 4;
                GameCanvas.pendingAction = 0x20000;
            }
            imgB_0 = GameCanvas.getImage(32);
            DrawUtil.drawImage(GameCanvas.graphics, imgB_0, GameCanvas.canvasWidth - 30, GameCanvas.canvasHeight - 15,40);
        }
        if (GameCanvas.checkHitArea( GameCanvas.canvasWidth - 90 , GameCanvas.canvasHeight - 60, 80 , 60 )) {
            gapX = 0;
            GameCanvas.pendingAction = 0x80000;
        }
    }

    private void drawRows(int nStartX, int nStartY, short[] values, short[] flags, int baseIndex, int rowSpacing)
    {
        final int ITEM_COUNT = 4;
        Image imgB = GameCanvas.getUiImage(41);
        int half = GameCanvas.canvasWidth / 2 - 50;
        for (int i = 0; i < ITEM_COUNT ; ++i) {
            setTextColor(0xFFFC00);
            drawString(Strings.rowLabels[0][i], nStartX + 15, nStartY + 12 + rowSpacing * i, 20);
            if (!GameCanvas.trading   &&
                    GameCanvas.checkHitArea(nStartX + 55, nStartY + 1 + rowSpacing * i, half,rowSpacing)) {

                PlayerData.selectionChanged = true;
                PlayerData.selection = i + baseIndex;
            }
            drawTrack(nStartX + 100, nStartY + 10 + rowSpacing * i, half - 100);
            Image img = GameCanvas.getImage(150);
            DrawUtil.drawImage(GameCanvas.graphics, img, nStartX + 60, nStartY + 1 + rowSpacing * i, 20);
            DrawUtil.drawImage(GameCanvas.graphics, img, nStartX + half, nStartY + 1 + rowSpacing * i,20);
            Image img0 = GameCanvas.getUiImage(89);
            DrawUtil.drawImage(GameCanvas.graphics, img0, nStartX + 60 + 9, nStartY + 17 + rowSpacing * i, 20);
            if (!GameCanvas.trading   &&
                    GameCanvas.checkHitArea(nStartX + 54, nStartY + 2 + rowSpacing * i, 45, 41)) {

                GameCanvas.pendingAction = 0x8000;
            }
            img = GameCanvas.getUiImage(88);
            DrawUtil.drawImage(GameCanvas.graphics, img, nStartX + half + 10, nStartY + 10 + rowSpacing * i, 20);
            if (GameCanvas.checkHitArea( nStartX + half, nStartY + 2 + rowSpacing * i, 45, 41)) {

                GameCanvas.pendingAction = 0x10000;
            }
            DrawUtil.drawImage(GameCanvas.graphics, imgB, values[i],  nStartX + 140, nStartY + 17 + rowSpacing * i, imgB.width()/10, 24);
            if (flags[i] > 0) {
                PlayerData.drawValueText(  nStartX + 140, nStartY + 17 + rowSpacing * i,  PlayerData.rowValues[i]);
            }
        }
    }


     public static int drawNameBar(int nStartY, int value, int max) {

        nStartY -= 70;
        Image imgB_0 = GameCanvas.getImage(6);
        int nCenterX = (GameCanvas.canvasWidth - imgB_0.width()) / 2;
        DrawUtil.drawImage(GameCanvas.graphics, imgB_0, nCenterX, nStartY, 20);
        int posY = nStartY + 21;
        Image imgB_1 = GameCanvas.getImage(7);

        int nWidth1 = imgB_1.width() * value / max;
        int nStartX_1 = nCenterX + 88 + nWidth1;

        DrawUtil.drawImage(GameCanvas.graphics, imgB_1, nWidth1, 0, imgB_1.width() - nWidth1, imgB_1.height(), 0, nStartX_1, posY, 20);

        Image imgB_2 = GameCanvas.getImage(5);

        DrawUtil.drawImage(GameCanvas.graphics, imgB_2, GameCanvas.frameCounter % 8, nStartX_1 - 40,posY-28 + GameCanvas.frameCounter % 2, 20);
        return GameCanvas.viewHeight - 20;
    }

    private void drawTitle(String sText, boolean bool)
    {
        int nWidth = panelX / 2 + 180;
        int nStartX = GameCanvas.canvasWidth - nWidth + 4;
        final int nStartY=activeTab;
        drawBar( nStartX -10, nStartY, nWidth);
        drawWrappedText(sText, nStartX + 5, nStartY + 8 , nWidth - 20, GameCanvas.fontPosB,panelY == 40 ? 7 : 5, colorWhite);

        Image imgB = GameCanvas.getImage(41);
        for (int i = 0; i < 3; i++)
        {
            drawFrame(imgB, nStartX -6, GameCanvas.viewHeight - 120, nWidth - 6, 108);
        }
        if (bool) {
            drawCloseButton(GameCanvas.canvasWidth - 150 - panelX / 3, GameCanvas.viewHeight - 115, 55);
        }

    }

    private void drawBackButton(boolean bool)
    {
        if (bool && actionReady  )
        {
            drawImage(GameCanvas.getUiImage(85),  GameCanvas.canvasWidth - 48 - 3, 0, 0, 0);
            if (GameCanvas.checkHitArea(GameCanvas.canvasWidth - 48 - 3, 0, 58, 48,
                    false) && GameCanvas.loggedIn)
            {
                GameCanvas.windowA = 0;
                GameCanvas.windowB = 0;
                GameCanvas.instance.exitTrade();
            }
        }
        Image imgB = GameCanvas.getUiImage(86);
        drawImage(imgB, 2, 0, 0x80000, 0);
    }


    private void drawLabel(String text, int x, int y, int nWidth)
    {
        Image imgHint0 = GameCanvas.getUiImage(131);
        Image imgHint1 = GameCanvas.getUiImage(132);
        drawStrip(x - (nWidth / 2), y, nWidth, imgHint0, imgHint1);
        drawCaption(text, x, y + (imgHint0.height() - GameCanvas.fontPosB) / 2, 0xFFFC00, 0xB0B0B, 17);
        if (GameCanvas.checkHitArea( (x - nWidth / 2) , y ,nWidth, imgHint0.height()))
        {
            GameCanvas.pendingAction = 0x40000;
        }

    }

    private void setOrigin(int x, int y) {

        panelX = x;
        panelY = y;
        screenWidth = GameCanvas.viewWidth = GameCanvas.canvasWidth = panelX + 480;
        screenHeight = GameCanvas.viewHeight = GameCanvas.canvasHeight = panelY + 320;
        sideWidth = 80;
        rightX = (short) ((GameCanvas.canvasWidth * 3) / 4 - 90);
        leftX = GameCanvas.canvasWidth - 170;
        midX = GameCanvas.canvasWidth - 250  - panelX / 10;
        if (Config.options[4] == 1) {
            midX += 65;
        }

        PlayerState.pendingRows = new int[0];
        buttonPositions=new int[][]{
            {GameCanvas.canvasWidth / 2 - 10, GameCanvas.viewHeight / 2 + 100},
            {GameCanvas.canvasWidth / 2 + 175, GameCanvas.viewHeight / 2 + 40},
            {GameCanvas.canvasWidth / 2 - 168, GameCanvas.viewHeight / 2 + 0}
        };
    }


    private void drawCenteredText(String sText, int x, int y)
    {

        drawLabel(sText, x, y, TextMeasure.measure(sText) + 20);
    }

    // Draws the text split at each '&'; the second piece is centered, the last one right-aligned.
    private void drawSplitText(String sText, int nStartX, int posY, int nCounHeight , int nFlag) {
    	int index = sText.indexOf('&');
        int posX = 0;
        int num = 0;
    	int nStartX_0 = nStartX;
        while (index != -1) {
            if (num == 1)
            {
                nStartX_0 = nCounHeight / 2 + nStartX - TextMeasure.measure(sText.substring(posX, index)) / 2;
            }
            drawLabelLine(sText.substring(posX, index), nStartX_0, posY + 2, nFlag);
            num++;
            posX = index + 1;
            index = sText.indexOf('&', posX);
        }
        drawTextLine(sText.substring(posX), nStartX + nCounHeight - 40, posY, 24, nFlag);
	}


     private void drawToggleButton(int x, int y) {
        DrawUtil.drawImage(GameCanvas.graphics, GameCanvas.getUiImage(73), active ? 0 : 3, 0, screenHeight, 36);
        if (GameCanvas.gameState == 4 && GameCanvas.checkHitArea( 0  , screenHeight - 35, 35, 35)) {
            active = !active;
        }
        if (active) {
            Image button_0 = GameCanvas.getUiImage(71);
            Image button_1 = GameCanvas.getUiImage(72);
            int num = DirectionPad.mapInput(GameCanvas.pointerX, GameCanvas.pointerY, x, y, 70);
            if (GameCanvas.gameState != 4 && GameCanvas.isBusy()) {
                num = 0;
            }
            if (GameCanvas.pendingAction == 0) {
                GameCanvas.pendingAction = num;
            }
            DrawUtil.drawImage(GameCanvas.graphics,
                    num == 8192 ? button_1 : button_0, x  , y - 10, 33);//up
            DrawUtil.drawImage(GameCanvas.graphics, num == 32768 ? button_1 : button_0, 6, x - 10, y - 50, 24);//left
            DrawUtil.drawImage(GameCanvas.graphics, num == 16384 ? button_1 : button_0, 1, x, y + 10, 17);//down
            DrawUtil.drawImage(GameCanvas.graphics, num == 65536 ? button_1 : button_0, 5, x + 10, y - 50, 20);//right
        }
    }

    private void drawPanel(int nStartX, int nStartY, int nColorBase)
    {
        Image imgHint0 = GameCanvas.getImage(73);
        drawStrip(nStartX, nStartY, nColorBase, imgHint0, GameCanvas.getImage(74));
        if (panelY == 40 && imgHint0 != null)
        {
            drawStrip(nStartX, nStartY + (imgHint0.height() - 50), nColorBase, GameCanvas.getImage(70), GameCanvas.getImage(71));
        }
    }

    private void drawItemRow(int nRow)
    {
        int nStartY = (topY - 3) + (panelY / 3 + 132) * nRow + panelY / 3;
        int nStartX = panelX / 4 + 2;
        DrawUtil.drawImage(GameCanvas.graphics, GameCanvas.getImage(43), nStartX, nStartY, 0);
        int textX = nStartX + 18;
        int textY = nStartY + 6;
        int nColorBase = colorWhite;
        String sText = Strings.statusTexts[1];
        if ((nRow == 0 && GameCanvas.instance.lockState % 10 == 1)|| (nRow == 1 &&
                GameCanvas.instance.lockState / 10 == 1))
        {
            nColorBase = 0xFFFC00;
            sText = Strings.statusTexts[2];
        }
        GameCanvas.graphics.setColor(nColorBase);
        drawText(nRow == 0 ? GameCanvas.player.name : GameCanvas.instance.partnerName, textX, textY - 3,  0 ,colorWhite);

        drawText(sText, textX + 160, textY + 1, 17,  nColorBase );
        int lineY = textY + 24;
        Image imgHit = GameCanvas.getUiImage(41);
        int nWidth = imgHit.width() / 10;
        Image img = GameCanvas.getIconFrame(0, 10);
        DrawUtil.drawImage(GameCanvas.graphics, img, textX + 5, lineY + 3, 20);
        DrawUtil.drawImage(GameCanvas.graphics, imgHit, GameCanvas.instance.slotCodes[nRow], textX + 30, lineY + 5, nWidth, 20);
        if (!GameCanvas.pickMode && GameCanvas.checkHitArea( textX - 7, lineY - 5,100, 27))
        {
            GameCanvas.instance.colCursor = (byte) 0;
            GameCanvas.pendingAction = 0x20000;
        }
        lineY += 33;
        img = GameCanvas.getIconFrame(0, 9);
        DrawUtil.drawImage(GameCanvas.graphics, img, textX + 5, lineY, 20);
        DrawUtil.drawImage(GameCanvas.graphics, imgHit, GameCanvas.instance.slotCodes[nRow + 2], textX + 30, lineY + 2, nWidth, 20);
        if (!GameCanvas.pickMode && GameCanvas.checkHitArea( textX - 7,lineY - 7,  100, 27
            ))
        {
            GameCanvas.instance.colCursor = (byte) 1;
            GameCanvas.pendingAction = 0x20000;
        }
        lineY -= 23;
        int lenght = 6 / groupSize;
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
            if (GameCanvas.instance.slotCounts != null && GameCanvas.instance.slotCounts[nIdx] > 0 && GameCanvas.instance.slotPrices[nIdx] > 0) {
                drawSlotItem(nX, nY, GameCanvas.instance.slotTypes[nIdx], GameCanvas.instance.slotLevels[nIdx], ColorConstants.rarityColor(GameCanvas.instance.tradeSlots[nIdx]), false);
                if (GameCanvas.instance.slotCounts[nIdx] < 30000) {
                    Image img_0 = GameCanvas.getUiImage(40);
                    DrawUtil.drawImage(GameCanvas.graphics, img_0, GameCanvas.instance.slotPrices[nIdx], GameCanvas.fontPosA + nX - 2, GameCanvas.fontPosA + nY - 2, img_0.width() / 10, 40);
                }
                if (GameCanvas.instance.colCursor > 1 && GameCanvas.instance.colCursor < lenght + 2
                        && nIdx == GameCanvas.instance.colOffset / lenght * 6 + GameCanvas.instance.colOffset % lenght + (GameCanvas.instance.colCursor - 2) * lenght) {
                    int nX_0 =buttonY / 2 + nX;
                    GameCanvas.instance.drawPriceRow(GameCanvas.instance.tradeSlots[nIdx], nX_0, nY);
                }

            }

            if (GameCanvas.instance.colCursor == 2 || GameCanvas.instance.colCursor == 3) {
                if ((GameCanvas.instance.colOffset < 3 && nRow == 0 && nCol == (GameCanvas.instance.colCursor - 2) * 3 + GameCanvas.instance.colOffset) || (GameCanvas.instance.colOffset >= 3 && nRow == 1 && nCol == (GameCanvas.instance.colCursor - 2) * 3 + GameCanvas.instance.colOffset % 3)) {

                    boolean bool;
                    bool = checkHit(nX  , nY);
                    if (bool && nRow == 1) {
                        GameCanvas.pendingAction = 0x40000;

                    }
                }
            }

            if (!GameCanvas.pickMode &&
                    GameCanvas.checkHitArea( nX, nY, buttonY, buttonY)
                    ) {

                GameCanvas.instance.colCursor = (byte) (2 + nRow);
                GameCanvas.instance.colOffset = (byte) nCol;
                GameCanvas.repaintTimer = 30;

                if (nCol > 2 && nRow == 0) {
                    GameCanvas.instance.colCursor = (byte) (2 + nRow + 1);
                    GameCanvas.instance.colOffset = (byte) (GameCanvas.instance.colOffset - lenght);

                } else if (nRow == 1 && nCol < lenght) {

                    GameCanvas.instance.colCursor = (byte) (2 + nRow - 1);
                    GameCanvas.instance.colOffset = (byte) (GameCanvas.instance.colOffset + lenght);
                }
            }
        }
        if (nRow == 0 && GameCanvas.instance.lockState % 10 == 1 || nRow == 1 &&
                GameCanvas.instance.lockState / 10 == 1) {
            drawHighlight(nStartX, nStartY, 226, 132);
        }
    }

}
