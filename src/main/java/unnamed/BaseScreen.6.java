package unnamed;
import java.util.Enumeration;

public class BaseScreen extends BaseScreen2
{
    int baseX;
    public int pageIndex = 0;
    /**
     * This is also the minimap width in pixels.
     */
    int rowHeight = 103;
    /**
     * This is also the cap on the minimap height in pixels.
     */
    int baseY = 100;
    public final int margin;
    int panelY;
    int panelMaxY;
    int panelWidth;
    int panelHeight;
    int buttonWidth;
    int buttonHeight;
    private byte activeTab;

    @Override
    public void drawConfirmDialog() {
        drawIconAt(0, 0, GameMain.canvasWidth, GameMain.canvasHeight);
        // pendingAction is cleared every frame, so only a hit in this frame can set it.
        GameMain.pendingAction = 0;
        int panelW = this.panelWidth + 240;
        int leftX = GameMain.canvasWidth / 2 - panelW / 2;
        // The three icons sit at leftX, leftX + spacing and leftX + 2 × spacing. With panelWidth
        // 200, panelW is 440 and spacing is 200.
        int buttonSpacing = (panelW / 2) - 20;
        int btnY = drawTitleBar(30);
        drawWrappedText(GameMain.instance.pendingName, leftX, 39, 4, 65310);
        drawSplitPanel(leftX, 100, panelW, GameMain.requestPaint(90), GameMain.requestPaint(901));
        drawTextCentered(GameMain.instance.enteredAmount + " / " + GameMain.instance.maxAmount, GameMain.canvasWidth / 2, 123, 33, this.colorNormal);
        // A tap on the amount panel and a tap on the middle icon do the same thing: remember the
        // current game state and send action 31.
        if (GameMain.checkButtonHit(leftX, 100, panelW, 24, false)) {
            GameMain.equipSlots = GameMain.gameState;
            GameMain.instance.sendAction((byte) 31);
        }
        drawIconButton(GameMain.loadImage(88), leftX, 150, 8192, 0);
        drawIconButton(GameMain.loadImage(87), leftX + buttonSpacing, 150, 0, 0);
        if (GameMain.checkButtonHit(leftX + buttonSpacing, 150, 48, 48, false)) {
            GameMain.equipSlots = GameMain.gameState;
            GameMain.instance.sendAction((byte) 31);
        }
        drawIconButton(GameMain.loadImage(89), leftX + buttonSpacing * 2, 150, 16384, 0);
        drawHoverLabel("确定", (GameMain.canvasWidth / 2) - 120, btnY - 40);
        drawHoverLabel("取消", (GameMain.canvasWidth / 2) + 20, btnY - 40);
    }

    @Override
    public void drawStatusPanel(int xOffset, int yOffset) {
        Image statusBg = GameMain.loadImage(60);
        int lineY = yOffset + 4;
        DrawUtil.drawImage(GameMain.graphics, statusBg, xOffset, lineY, 20);
        // The portrait tap opens the skill window only in game state 4 and only when the player
        // has skill 11.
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
        // Slot rows follow below the status line.
        GameMain.player.drawStatus(xOffset + 36, row2Y + 15);
        if (GameMain.player.hasSkill(1)) {
            if (GameMain.instance.slotTotal > 0) {
                int startX = xOffset + 3;
                int currentRowY = row2Y + 12;
                // Each row sits 47 px below the previous one. The first row is at row2Y + 12 and
                // the second at row2Y + 59.
                for (int idx = 0; idx < GameMain.instance.slotTotal; idx++) {
                    int iconX = startX + 4;
                    // Without skill 2, the first slot is shifted 8 px right and gets a tip icon.
                    if (idx == 0 && !GameMain.player.hasSkill(2)) {
                        iconX += 8;
                    }
                    // The text flag is turned off only around the outlined label and is restored
                    // before the bars are drawn.
                    GameMain.setTextFlag(false);
                    String label = GameMain.instance.slotNames[idx];
                    GameMain.drawOutlinedText(label, iconX + 3, currentRowY + 36, 0xFFFFFF, 0, 0x24, true);
                    GameMain.setTextFlag(true);
                    int barY = currentRowY + 2;
                    // The double bar is skipped when the slot's maximum is zero or below.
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

    @Override
    public void drawFrame(int x, int y, int width, int height) {
        drawNinePatch(GameMain.requestPaint(91), x, y, width, height);
    }

    public void drawButton(int x, int y, int width, int height, int colorType) {
        // The rectangle and its hit area both start 14 px above y, so callers pass the text
        // baseline rather than the box top.
        fillRect(x, y - 14, width, height, colorType);
        if (GameMain.checkHitArea(x, y - 14, width, height)) {
            GameMain.pendingAction = 131072;
        }
    }

    @Override
    public void drawScrollList(MenuPanel detailMenu) {
        GameMain.drawEnabled = false;
        int midX = GameMain.canvasWidth / 2;
        int slotX = 25;
        int titleH = drawTitleText(detailMenu.title);
        if (detailMenu.hintLines != null) {
            byte detailPanelH = (byte) drawLevelPanel(detailMenu.hintLines, detailMenu.host.state, titleH);
            if (!detailMenu.inSubMenu) {
                // The panel result is cast to byte before it is stored, so only values within byte
                // range survive. The state is left alone while a submenu is open.
                detailMenu.host.state = detailPanelH;
            }
            slotX = 75;
            midX -= 50;
        }
        // The caption must not be null. When it is empty the list starts right under the title;
        // otherwise it starts lower by drawWrappedText's result times fontPosB.
        int listTop = !detailMenu.caption.equals("") ? titleH + drawWrappedText(detailMenu.caption, slotX, titleH, 3, this.colorNormal) * GameMain.fontPosB : titleH;
        // The row count comes from the panel height, not the item count; a panelHeight of 200
        // gives 10 rows.
        int pageSize = this.panelHeight / 40 + 5;
        int totalItems = detailMenu.secondaryItems.size();
        int listBaseY = listTop + 12;
        Image sprite = GameMain.requestPaint(41);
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
            // The window scrolls so the selected item is the last visible row. With pageSize 10
            // and selectedIndex 12, rows show items 3 to 12.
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
            drawPrizeIcon(GameMain.canvasWidth / 3, this.footerY - 25);
        }
        String rightPanelText = "";
        // The clip keeps the sliding label inside the list column. It is reset to the whole canvas
        // after the loop so the right-hand text and buttons are not cut off.
        GameMain.graphics.setClip(slotX, 0, midX, GameMain.viewHeight);
        for (int i = 0; i < endIdx; i++) {
            ItemSlot item = (ItemSlot) detailMenu.secondaryItems.elementAt(startIdx + i);
            int strw = TextMeasure.measure(item.text);
            if (i == detailMenu.selectedIndex && strw > midX - 15) {
                // scroll the text of a selected entry that is too wide
                detailMenu.idleCounter++;
                if ((detailMenu.idleCounter > (strw - (midX / 2)))) {
                    detailMenu.idleCounter = -10;
                }
                drawLabelText(item.text, slotX - (detailMenu.idleCounter > 0 ? detailMenu.idleCounter : (short) 0), renderY + 15 + (50 * i), this.colorHighlight);
            } else {
                if (startIdx + i == detailMenu.selectedIndex) {
                    GameMain.graphics.setColor(this.colorHighlight);
                }
                drawLabelText(item.text, slotX + 10, renderY + 10 + (i * 50), this.colorNormal);
            }
            rightPanelText = startIdx + i == detailMenu.selectedIndex ? item.label : rightPanelText;
            // The first tap on a row selects it. A second tap on the already selected row sets
            // pendingAction to 262144.
            if (!detailMenu.inSubMenu && GameMain.checkHitArea(slotX, renderY + 5 + (50 * (i > (pageSize - 1) ? pageSize - 1 : i)), midX, 42)) {
                if (detailMenu.selectedIndex == i) {
                    GameMain.pendingAction = 262144;
                } else {
                    detailMenu.selectedIndex = (byte) i;
                }
            }
        }
        GameMain.graphics.setClip(0, 0, GameMain.canvasWidth, GameMain.canvasHeight);
        drawInfoText(rightPanelText, pageSize < totalItems);
        detailMenu.drawButtons(true);
        if (GameMain.isMenu) {
            isOverRow(this.activeTab);
        }
    }

    public void drawSaveDialog(String configValue) {
        drawInfoText(configValue, true);
        showMessage("保存", null);
    }

    public void drawTitle(String text, int yOffset, int anchor) {
        Image img = GameMain.loadImage(6);
        DrawUtil.drawImage(GameMain.graphics, img, GameMain.canvasWidth / 2, yOffset, 24);
        DrawUtil.drawImageTransformed(GameMain.graphics, img, 2, GameMain.canvasWidth / 2, yOffset, 20);
        drawTitleBar(yOffset - 2 + img.getHeight());
        if (text != null) {
            int strw = TextMeasure.measure(text);
            drawLabelText(text, DrawUtil.alignX(GameMain.canvasWidth / 2, strw, 17), yOffset + 2, 16776192);
        }
    }

    public void drawCaption(String text, int x, int y, int style, boolean flag, boolean colorFlag) {
        Image bg = GameMain.requestPaint(flag ? 77 : 76);
        // A null or empty text draws nothing, not even the background. colorFlag takes priority
        // over flag when the colour is picked.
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
            TextMeasure.draw(text, style, y + 23, 33, textColor);
        }
    }

    public boolean isOverRow(int y) {
        return checkTileHit(GameMain.canvasWidth / 2, y, 0, false);
    }

    @Override
    public void drawHelpDialog() {
        if (GameMain.instance.dialogLines != null) {
            int lineH = GameMain.instance.dialogLines.length * (2 + GameMain.fontPosB);
            int textBottom = lineH + 70;
            int panelTop = (GameMain.viewHeight / 2) - 133;
            int contentTop = drawTitleBar(panelTop - 5);
            drawTextLines(GameMain.instance.dialogLines, 70, panelTop + 15, GameMain.instance.dialogLines.length, this.colorNormal);
            // Type 0 has one centred button. Any other type moves the first button left to make
            // room for the second.
            int btnOffset = (GameMain.canvasWidth / 2) - ((GameMain.instance.dialogType != 0) ? this.buttonWidth + 50 : (this.buttonWidth / 2));
            drawHoverLabel((GameMain.instance.dialogType == 7 ? "帮助" : "确定"), btnOffset, panelTop + contentTop - 60);
            if (GameMain.instance.dialogType == 10) {
                // The countdown shows reviveTimer × tickMillis / 1000 whole seconds.
                drawTextCentered((((GameMain.instance.reviveTimer * GameMain.tickMillis) / 1000) + " S"), this.screenWidth / 2, textBottom + panelTop, 17, this.colorNormal);
                // When the timer reaches 1, request 0 is sent and the method returns before the
                // second label is drawn, even if the send throws.
                if (GameMain.instance.reviveTimer == 1) {
                    try {
                        GameMain.netClient.sendRequest(0);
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

    public void drawSpritePair(int xOffset, int yOffset, int gap) {
        Image sprite = GameMain.loadImage(93);
        drawIconButton(sprite, xOffset, yOffset, 8192, 0);
        drawIconButton(sprite, xOffset, yOffset + gap, 16384, 1);
    }

    @Override
    public void drawPanelBox(int x, int y, int w, int h) {
        // The dark shape underneath shows through as a 1 px border around the lighter rounded fill
        // inset on top of it.
        GameMain.graphics.setColor(0);
        GameMain.graphics.fillRoundRect(x, y, w, h, 5, 5);
        GameMain.graphics.fillRect(x + 1, y + 1, w - 1, h - 1);
        GameMain.graphics.setColor(15921649);
        GameMain.graphics.fillRoundRect(x + 1, y + 1, w - 2, h - 2, 5, 5);
    }

    @Override
    public void drawDetailView(MenuPanel menu) {
        drawTitleText(menu.title);
        boolean statusFlag = drawTabs(menu, true);
        // secondaryItems must not be empty, because Vector.lastElement throws on an empty vector.
        ItemSlot info = (ItemSlot) menu.secondaryItems.lastElement();
        int detailX = GameMain.canvasWidth / 2 + 20;
        int detailW = GameMain.canvasWidth - detailX - 5;
        drawSidePanel(detailX, 50, detailW, GameMain.viewHeight - 50 - 10, false);
        int textX = detailX + 30;
        // The wrapped row count is stored on the menu so its scrolling can use it.
        menu.rowCount = drawWrappedBox(textX, 63, GameMain.viewWidth - textX - 20, GameMain.viewHeight - 55 - 10 - ColorConstants.footerHeight, TextMeasure.wrapText(info.text, detailW - 30), menu.scrollOffset, this.colorNormal);
        drawPrizeIcon((detailW / 2 + textX) - 50, this.footerY - 25);
        drawSpritePair((GameMain.canvasWidth / 2 - 30) - this.panelWidth / 10, 110, 80);
        menu.drawButtons(statusFlag);
    }

    public void drawTooltip(String tipText, int centerX, int topY) {
        Image topImg = GameMain.requestPaint(734);
        Image bottomImg = GameMain.requestPaint(735);
        int panelWidth = Math.max(TextMeasure.measure(tipText) + 40, 120);
        // The panel is at least 120 px wide and starts left of centerX by half the spare width.
        // Text 100 px wide gives a 140 px panel starting at centerX - 20.
        int leftX = centerX - ((panelWidth - TextMeasure.measure(tipText)) / 2);
        drawSplitPanel(leftX, topY - 2, panelWidth, topImg, bottomImg);
        drawShadowText(tipText, centerX, topY, 16776960, 16989, 0);
    }

    @Override
    public void drawOptionList() {
        int panelHeight = (GameMain.instance.dialogLines != null) ? 5 + GameMain.instance.dialogLines.length * (2 + GameMain.fontPosB) : 5;
        panelHeight += (GameMain.instance.optionLabels.length * (4 + GameMain.fontPosB) + 20);
        int panelWidth1 = GameMain.canvasWidth - 120;
        int listY = 30;
        // The subtraction binds before the shift, so this is (canvasWidth - panelWidth1) / 2,
        // which is always 60 here.
        int boxX = GameMain.canvasWidth - panelWidth1 >> 1;
        drawTitleBar(25);
        if (GameMain.instance.dialogLines != null) {
            drawTextLines(GameMain.instance.dialogLines, boxX + 40, 38, GameMain.instance.dialogLines.length, this.colorNormal);
            listY = 30 + GameMain.instance.dialogLines.length * (2 + GameMain.fontPosB);
        }
        int curY = listY + 23;
        int step = this.lineHeight + 10;
        for (int i = 0; i < GameMain.instance.optionLabels.length; i++) {
            if (GameMain.instance.cursorY == i) {
                drawButton(boxX + 4, (i * step) + curY + 5, panelWidth1 - 8, step, 1674917);
            }
            int labelColor = (GameMain.instance.cursorY == i) ? this.colorHighlight : this.colorNormal;
            drawTextCentered(GameMain.instance.optionLabels[i], boxX + 20, curY + (i * step), 20, labelColor);
            if (GameMain.checkButtonHit(boxX + 4, (i * step) + curY - 10, panelWidth1 - 8, step, false)) {
                // The first tap moves the cursor to the option. A tap on the option already under
                // the cursor sets pendingAction to 131072.
                if (GameMain.instance.cursorY != i) {
                    GameMain.instance.cursorY = (byte) i;
                } else {
                    GameMain.pendingAction = 131072;
                }
            }
        }
    }

    public void drawVerticalPair(int xOffset, int yOffset, int gap) {
        // The pair is drawn 2 px higher. The second sprite goes below the first by buttonHeight +
        // gap.
        yOffset -= 2;
        Image sprite = GameMain.loadImage(93);
        drawIconButton(sprite, xOffset, this.buttonHeight + yOffset + gap, 16384, 1);
        drawIconButton(sprite, xOffset, yOffset, 8192, 0);
    }

    @Override
    public void drawMinimap(int mapX, int mapY, boolean expanded) {
        // Nothing is drawn, and no input is read, until a player exists.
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
        // The drawn height is the smaller of baseY and the minimap image height.
        if (this.baseY <= mapHeight) {
            mapHeight = this.baseY;
        }
        Image miniIcon = GameMain.loadImage(166);
        Image controlImg = GameMain.loadImage(167);
        GameMain.graphics.drawImage(miniIcon, GameMain.canvasWidth - miniIcon.getWidth(), 0, 0);
        if (GameMain.gameState == 4)
            if (GameMain.checkHitArea(GameMain.canvasWidth - miniIcon.getWidth(), 0, miniIcon.getWidth(),
                    miniIcon.getHeight())) {
                // Moving the pointer to the origin stops later hit checks in this frame from
                // matching the same tap at this spot.
                GameMain.pointerX = 0;
                GameMain.pointerY = 0;
                // cycle the minimap mode 2 -> 1 -> 0 -> 2
                if (Config.options[4] == 2) {
                    Config.options[4] = 1;
                    this.sliderX = GameMain.canvasWidth - 185 - (this.panelWidth / 10);
                } else if (Config.options[4] == 1) {
                    Config.options[4] = 0;
                    this.sliderX = GameMain.canvasWidth - 250 - (this.panelWidth / 10);
                } else {
                    this.sliderX = GameMain.canvasWidth - 250 - (this.panelWidth / 10);
                    Config.options[4] = 2;
                }
                // The mode change is stored through Config.setOption right after it is cycled.
                Config.setOption(1, true);
            }
        int nextY;
        if (isExpanded) {
            int relX = GameMain.player.posX / ScaleMetrics.scale;
            int relY = GameMain.player.posY / ScaleMetrics.scale;
            int smallMapX = mapX - ((GameMain.mapData.width * 3) + 3);
            int smallMapY = mapY + 3;
            int smallMapW = GameMain.mapData.width * 3;
            int smallMapH = GameMain.mapData.height * 3;
            // The map is drawn at 3 px per tile and shifted so the player sits about 30 px from
            // the view's top-left corner before clamping.
            int bigMapX = xOffset + 30 - (relX * 3);
            int bigMapY = yOffset + 30 - (relY * 3);
            // These two bounds keep the map's far edge from moving inside the view; the checks
            // below then pin it to the view's near edge. When the map is smaller than the view,
            // the pin wins: a 20-cell-wide map is 60 px, so this bound gives xOffset + 43 and the
            // next check resets it to xOffset.
            if (bigMapX < xOffset + mapWidth - smallMapW)
                bigMapX = xOffset + mapWidth - smallMapW;
            if (bigMapY < yOffset + mapHeight - smallMapH)
                bigMapY = yOffset + mapHeight - smallMapH;
            if (bigMapY > yOffset)
                bigMapY = yOffset;
            if (bigMapX > xOffset)
                bigMapX = xOffset;
            if ((Config.options[4] == 0) || (Config.options[4] == 2)) {
                if ((Config.options[4] == 2) && (GameMain.minimapImage != null)) {
                    DrawUtil.drawRegion(GameMain.graphics, GameMain.minimapImage, xOffset + 1 - bigMapX, yOffset + 1 - bigMapY, mapWidth - 2, mapHeight - 1, 0, xOffset + 1, yOffset + 1, 20);
                } else {
                    drawMinimapFrame(xOffset, yOffset, miniIcon.getWidth(), mapHeight + 1);
                }
                if (GameMain.checkHitArea(xOffset + 1, yOffset + 1, mapWidth - 2, mapHeight - 1) && GameMain.gameState == 4) {
                    GameMain.pointerX = 0;
                    GameMain.pointerY = 0;
                    GameMain.netClient.sendRaw(GameMain.netClient, "S:13015&0&1");
                }
            }
            int bigX = 0;
            int bigY = 0;
            for (int i = 0; i < GameMain.mapData.cellCount; i++) {
                bigX = ((bigMapX + ((GameMain.mapData.cells[i]) % (GameMain.mapData.width) * 3)));
                // Cell dots use the row index plus one, so they sit one row of 3 px lower than NPC
                // dots placed from tileIndex.
                bigY = ((bigMapY + (((GameMain.mapData.cells[i]) / GameMain.mapData.width + 1) * 3)));
                if ((bigX >= (xOffset)) && (bigY >= (yOffset) && (bigX <= (xOffset + mapWidth)) && (bigY <= (yOffset + mapHeight)))) {
                    // The colour alternates every 3 frames.
                    fillRect(bigX, bigY, 3, 3, (GameMain.frameCount / 3 % 2 == 0) ? 0xFEFF : 0xFFFFFF);
                }
            }
            if (GameMain.npcs != null) {
                for (int i = 0; i < GameMain.npcs.length; i++) {
                    if ((GameMain.npcs[i] != null) && (GameMain.npcs[i].kind != 1) && (GameMain.npcs[i].visible)) {
                        bigX = bigMapX + (GameMain.npcs[i].tileIndex % (GameMain.mapData.width) * 3);
                        bigY = bigMapY + (GameMain.npcs[i].tileIndex / GameMain.mapData.width * 3);
                        if ((bigX >= (xOffset)) && (bigY >= (yOffset) && (bigX <= (xOffset + mapWidth)) && (bigY <= (yOffset + mapHeight)))) {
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
                            // Only states 0 to 3 get an icon, and the icon index is state + 3.
                            // States 0 and 2 also change the dot colour; any other state keeps
                            // 0xFF.
                            if ((GameMain.npcs[i].state >= 0) && (GameMain.npcs[i].state <= 3)) {
                                Image tipIcon = GameMain.getIcon(0, GameMain.npcs[i].state + 3);
                                DrawUtil.drawImage(GameMain.graphics, tipIcon, bigX, bigY, 3);
                            }
                        }
                    }
                }
            }
            if (ActionButton.sprites != null) {
                for (int i = 0; i < ActionButton.sprites.length; i++) {
                    if ((ActionButton.sprites[i] != null) && (ActionButton.sprites[i].kind != 1) && (ActionButton.sprites[i].visible) && (ActionButton.sprites[i].hp > 0)) {
                        // Multiplying by 3 before dividing by scale keeps sub-tile placement. The
                        // player marker instead uses relX, which was already divided down to whole
                        // tiles.
                        bigX = ((ActionButton.sprites[i].posX * 3) / ScaleMetrics.scale) + bigMapX;
                        bigY = ((ActionButton.sprites[i].posY * 3) / ScaleMetrics.scale) + bigMapY;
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
                if ((trader.count > 0) && (trader.type != -1)) {
                    bigX = ((trader.posX * 3) / ScaleMetrics.scale) + bigMapX;
                    bigY = ((trader.posY * 3) / ScaleMetrics.scale) + bigMapY;
                    if ((bigX >= (xOffset)) && (bigY >= (yOffset) && (bigX <= (xOffset + mapWidth)) && (bigY <= (yOffset + mapHeight)))) {
                        GameMain.graphics.setColor(GameMain.player.colorFor(trader));
                        GameMain.graphics.fillRect(bigX, bigY, 3, 3);
                    }
                }
            }
            GameMain.graphics.setColor((GameMain.frameCount / 3 % 2 == 0) ? 0 : 0xFFFFFF);
            GameMain.graphics.fillRect(relX * 3 + bigMapX, relY * 3 + bigMapY, 4, 4);
            GameMain.graphics.setColor(3652503);
            GameMain.graphics.drawRect(GameMain.canvasWidth - this.rowHeight, miniIcon.getHeight(), this.rowHeight - 1, this.baseY);
            GameMain.graphics.drawRect(GameMain.canvasWidth - this.rowHeight + 1, miniIcon.getHeight() + 1, this.rowHeight - 3, this.baseY - 2);
            nextY = yOffset + mapHeight;
        } else {
            nextY = yOffset + 10;
        }
        if (!GameMain.compactHud) {
            if (GameMain.mapData.minimap != null) {
                int barWidth = GameMain.mapData.minimap.getWidth();
                // barWidth must exceed 50, because at exactly 50 the modulo divides by zero. With
                // a width of 150, barX runs from -10 to 89 and is clamped at 0, and the 55 px
                // window walks across the strip as frames advance.
                int barX = (GameMain.frameCount % (barWidth - 50)) - 10;
                if (barX < 0) {
                    barX = 0;
                } else if (barX > barWidth - 50) {
                    barX = barWidth - 50 - 5;
                }
                DrawUtil.drawRegion(GameMain.graphics, GameMain.mapData.minimap, barX, 0, 50 + 5, GameMain.fontPosB, 0, GameMain.canvasWidth - 25, 0, 24);
                nextY += GameMain.fontPosB;
            }
            int progressX = GameMain.canvasWidth - this.rowHeight + 15;
            int progressY = nextY + 1;
            if (isExpanded) {
                Image barImg = GameMain.loadImage(40);
                int segmentWidth = barImg.getWidth() / 10;
                int barHeight = miniIcon.getHeight() + this.baseY - 15;
                // controlImg holds three equal frames side by side. They are drawn in the order
                // frame 0, frame 2, X value, frame 1, frame 2, Y value.
                DrawUtil.drawRegion(GameMain.graphics, controlImg, 0, 0, controlImg.getWidth() / 3, controlImg.getHeight(), 0, progressX, barHeight, 0);
                progressX += controlImg.getWidth() / 3;
                DrawUtil.drawRegion(GameMain.graphics, controlImg, controlImg.getWidth() / 3 * 2, 0, controlImg.getWidth() / 3, controlImg.getHeight(), 0, progressX, barHeight, 0);
                progressX += controlImg.getWidth();
                // X is shown as posX / scale plus one, while Y below is shown without the plus
                // one.
                DrawUtil.drawNumber(GameMain.graphics, barImg, GameMain.player.posX / ScaleMetrics.scale + 1, progressX - (segmentWidth * 2), barHeight, segmentWidth, 20);
                progressX += controlImg.getWidth();
                DrawUtil.drawRegion(GameMain.graphics, controlImg, controlImg.getWidth() / 3, 0, controlImg.getWidth() / 3, controlImg.getHeight(), 0, progressX, barHeight, 0);
                progressX += controlImg.getWidth() / 3;
                DrawUtil.drawRegion(GameMain.graphics, controlImg, controlImg.getWidth() / 3 * 2, 0, controlImg.getWidth() / 3, controlImg.getHeight(), 0, progressX, barHeight, 0);
                progressX += controlImg.getWidth() / 3;
                DrawUtil.drawNumber(GameMain.graphics, barImg, GameMain.player.posY / ScaleMetrics.scale, progressX, barHeight, segmentWidth, 20);
            }
            int buttonY = progressY - 20;
            if (GameMain.gameState == 4) {
                GameMain instance = GameMain.instance;
                buttonY += 5;
                instance.drawShortcutBar(50, buttonY);
            }
        }
        GameMain.setCursorPos(GameMain.canvasWidth - 25, 22);
    }

    @Override
    public void drawBackpack(MenuPanel menu) {
        drawTitleText(GameMain.getStringBuffer().append("背包").append("(").append(menu.pageSize).append("/").append(menu.itemTotal).append(")").toString());
        drawTabs(menu, false);
        drawItemPanel(menu, 12, 3, true, true);
        drawStatusLine(menu);
    }

    public void drawLabel(String text, int x, int y) {
        Image bg = GameMain.loadImage(81);
        DrawUtil.drawImage(GameMain.graphics, bg, x, y, 0);
        // The same image is drawn again with transform 2 to its right, so the label is twice the
        // image's width and the text is centred across both halves.
        DrawUtil.drawImageTransformed(GameMain.graphics, bg, 2, bg.getWidth() + x, y, 0);
        GameMain.graphics.setColor(4913919);
        int textWidth = (TextMeasure.measure(text));
        TextMeasure.draw(text, ((bg.getWidth() * 2 - textWidth) / 2) + x, (bg.getHeight() - GameMain.fontPosB) / 2 + y, 0);
    }
}
