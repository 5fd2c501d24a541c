package unnamed;

/**
 * Each page method both draws its controls and handles taps within the same call. State changes
 * therefore happen while the frame is drawn.
 */
public class BaseScreen extends BaseScreen2 {

    /** 每个按键的坐标 */
    public static final int[][] slotPositions = {
            {64, 370}, {113, 370}, {162, 370}, {211, 370},
            {64, 430}, {113, 430}, {162, 430}, {211, 430},
            {287, 365}, {20, 365}, {280, 570}, {20, 570}
    };
    /**
     * The first three entries come from guildNames and the last two from genderNames.
     */
    public static final String[] menuLabels = {GameUiStrings.guildNames[0], GameUiStrings.guildNames[1], GameUiStrings.guildNames[2], GameUiStrings.genderNames[0], GameUiStrings.genderNames[1]};
    public static boolean paused = false;

    int iconX;
    public int pageIndex = 0;
    int baseWidth = 103;
    int iconY = 100;
    int marginX;
    int buttonY;
    int buttonX;
    int paneL;
    int buttonHeight;
    int footerY;
    int gapY;
    private int pageState;
    private short[][] iconHover;
    int gapX;
    int gapBetweenSlots;
    private byte activeTab;

    /** 绘制属性页 */
    @Override
    public void drawAttributePage() {
        int titleBarHeight = this.drawSectionTitle("灵器属性");
        this.drawFrame(10, topMargin, GameMain.canvasWidth - 10 - 10);
        int y = titleBarHeight + 10;
        this.drawSlotFrame(30, y);
        this.drawProgressCounter(30, y, 1, GameMain.instance.slotCounts[0], ItemUtil.mapFlag(GameMain.instance.slotFlags[0]), false);
        this.drawBagGrid(GameMain.instance.tradeSlots[0], 70, y + 5, 20, this.textFont);
        int y2 = y + 40;
        this.drawText("技能", 30, y2, 20, this.textFont);
        int gridTop = y2 + (GameMain.fontPosB + 10);
        int cellStep = this.cellHeight + 23;
        // The seven cells are laid out three per row, with column row % 3 and line row / 3. For
        // example, row 4 lands at x = cellStep + 27 on the second line. slotCounts and slotFlags
        // need at least seven entries.
        for (byte row = 0; row < 7; ++row) {
            this.drawSlotFrame(row % 3 * cellStep + 27, row / 3 * cellStep + gridTop);
            // Cell 0 always shows its counter. The other cells show a counter when their count is
            // above 0, the grey grid when it is below 0, and only the frame when it is 0.
            if (row == 0) {
                this.drawProgressCounter(row % 3 * cellStep + 27, gridTop + row / 3 * cellStep, 1, GameMain.instance.slotCounts[row], GameMain.instance.slotFlags[row], false);
            } else if (GameMain.instance.slotCounts[row] > 0) {
                this.drawProgressCounter(row % 3 * cellStep + 27, gridTop + row / 3 * cellStep, 1, GameMain.instance.slotCounts[row], GameMain.instance.slotFlags[row], false);
            } else if (GameMain.instance.slotCounts[row] < 0) {
                GameMain.instance.drawGrid(GameMain.graphics, row % 3 * cellStep + 27, row / 3 * cellStep + gridTop, this.cellHeight + 6, this.cellHeight + 6, 12303291);
            }

            if (playerData.selectedIndex == row) {
                this.drawSelectFrame(row % 3 * cellStep + 27, row / 3 * cellStep + gridTop);
            }

            // Hits are ignored in list mode. The first tap selects a cell, and a second tap on the
            // selected cell sets pendingAction 262144.
            if (!GameMain.listMode && GameMain.checkHitArea(row % 3 * cellStep + 27, row / 3 * cellStep + gridTop, this.buttonY, this.buttonY)) {
                if (playerData.selectedIndex == row) {
                    GameMain.pendingAction = 262144;
                } else {
                    playerData.selectedIndex = row;
                }
            }
        }

        this.drawText("剩余点数: " + GameMain.instance.pointCounts[0], GameMain.canvasWidth * 3 / 4, 60, 17, this.textFont);
        // The tip is drawn only when selectedIndex is a valid index into itemNames.
        if (playerData.selectedIndex < GameMain.instance.itemNames.length) {
            this.drawTipText(playerData.selectedIndex % 3 * cellStep + 27, playerData.selectedIndex / 3 * cellStep + gridTop - 25, GameMain.instance.itemNames[playerData.selectedIndex], 20);
        }

        int listTop = gridTop + 20;

        // pointCounts[1..4] are copied into attributeValues[0..3], and pointCounts[0] is the
        // remaining points shown above. The cast to short wraps values outside the short range.
        for (int i = 0; i < 4; ++i) {
            playerData.attributeValues[i] = (short) GameMain.instance.pointCounts[i + 1];
        }

        this.drawRows(GameMain.canvasWidth / 2 - 30 - this.paneL / 6, 85, playerData.attributeKeys, playerData.attributeValues, 7, 55);
        this.drawLabelButton("菜单", 100, this.bottomY - 60, false, 262144, 100);
        if (GameMain.listMode) {
            this.drawBackButton(this.activeTab);
        }

    }

    /** 绘制属性加点页 */
    @Override
    public void drawCostPage() {
        int top = this.drawSectionTitle(GameUiStrings.spiritGrowthTexts[0]);
        GameMain.instance.drawLine(0, "", 15, top + 1, 50, this.textFont, "");
        int rowHeight = GameMain.fontPosB + 13;

        for (byte row = 0; row < 4; ++row) {
            int y = top + (rowHeight + 20 + row * rowHeight);
            if (playerData.selectedIndex == row) {
                this.drawHighlightBar(10, y + 10, 270, rowHeight, 1674917);
            } else if (GameMain.checkHitArea(10, y - 2, 270, rowHeight)) {
                playerData.selectedIndex = row;
            }

            this.drawText(GameUiStrings.spiritGrowthTexts[row + 1], 21, y + 1, 20, this.textFont);
            this.drawText("" + GameMain.instance.itemCounts[row + 1], 165, y + 1, 17, this.textFont);
        }

        // This moves top past the heading gap and the four rows. For example, with fontPosB 12,
        // rowHeight is 25 and top advances by 25 + 20 + 100 = 145.
        top += rowHeight + 20 + 4 * rowHeight;
        // Cost and rate are read at selectedIndex + 6. selectedIndex carries over from other
        // pages, so it must be in 0 to 3 here, which needs entries 6 to 9.
        this.drawText("消耗银两: " + GameMain.instance.itemCounts[playerData.selectedIndex + 6], 21, top, 20, this.textFont);
        this.drawText("成功率：" + GameMain.instance.itemNames[playerData.selectedIndex + 6], 21, top + rowHeight, 20, this.textFont);
        String hint = GameUiStrings.spiritGrowthTexts[5] + GameMain.instance.itemNames[playerData.selectedIndex + 1] + "./n" + GameUiStrings.spiritGrowthTexts[6];
        this.drawMessage(hint, false);
        this.drawDialog("提升", null);
    }

    /** 绘制强化页 */
    @Override
    public void drawUpgradePage() {
        this.drawSectionTitle(GameUiStrings.spiritTexts[0]);
        int rowHeight = this.cellHeight + 10;
        byte y1 = topMargin;
        int buttonWidth = GameMain.canvasWidth / 2 - 30 + this.paneL / 3;
        GameMain.instance.drawLine(0, "", 15, y1 + 1, 45, this.textFont, "");
        GameMain.instance.drawLine(1, "", 15, y1 + rowHeight + 1, 45, this.textFont, (int) GameMain.instance.materialCount + "/1");
        int y = y1 + 2 * rowHeight;
        // The bar follows selectedIndex, which must be 0 or 1 on this page.
        this.drawHighlightBar(10, y + 15 + playerData.selectedIndex * rowHeight, buttonWidth, this.cellHeight, 1674917);

        // Tapping an unselected option selects it, and tapping the selected one sets pendingAction
        // 262144.
        for (int option = 0; option < 2; ++option) {
            if (GameMain.checkHitArea(10, y + 15 + option * rowHeight, buttonWidth, this.cellHeight)) {
                if (playerData.selectedIndex != option) {
                    playerData.selectedIndex = option;
                } else {
                    GameMain.pendingAction = 262144;
                }
            }
        }

        if (GameMain.instance.hasStone) {
            GameMain.instance.drawLine(2, "", 15, y + 1, 45, this.textFont, (int) GameMain.instance.gemCount + "/1");
        } else {
            this.drawSlotFrame(15, y);
            this.drawLabel(GameUiStrings.spiritTexts[1] + GameMain.instance.itemNames[2], 60, y, this.textFont);
        }

        y += rowHeight;
        this.drawIconAt(GameMain.getIcon(84), 15, y, 0, 0);
        this.drawText("成功率：" + (int) GameMain.instance.successRate + "%", 85, y + 10, 20, this.textFont);
        y += rowHeight - 10;
        this.drawText("消耗银两: " + GameMain.instance.stoneCost, 85, y, 20, this.textFont);
        y += GameMain.fontPosB + 5;
        this.drawText("资质:" + GameMain.instance.quality, 85, y, 20, this.textFont);
        y += GameMain.fontPosB + 5;
        if (GameMain.instance.itemCounts[0] > 0) {
            this.drawText("效果:提升" + (int) GameMain.instance.minBonus + "-" + (int) GameMain.instance.maxBonus + "点", 85, y, 20, this.textFont);
        } else {
            this.drawText("效果:", 85, y, 20, this.textFont);
        }
        y += rowHeight;

        String hint;
        if (playerData.selectedIndex == 0) {
            hint = GameUiStrings.spiritTexts[2] + GameMain.instance.itemNames[2] + GameUiStrings.spiritTexts[3];
        } else {
            hint = GameUiStrings.spiritTexts[4] + (int) GameMain.instance.minBonus + "-" + (int) GameMain.instance.maxBonus + GameUiStrings.spiritTexts[5] + (int) GameMain.instance.minBonusAlt + "-" + (int) GameMain.instance.maxBonusAlt + GameUiStrings.spiritTexts[6];
        }

        this.drawMessage(hint, false);
        String leftLabel;
        // Option 0 toggles between "取消" and "添加" depending on whether a stone is present.
        if (playerData.selectedIndex == 0) {
            leftLabel = GameMain.instance.hasStone ? "取消" : "添加";
        } else {
            leftLabel = "确定";
        }

        this.drawDialog(leftLabel, "返回");
        // The lower button both selects option 1 and confirms it. On the first tap, pendingAction
        // is reset to 0, which cancels any action the option rows above may have set this frame.
        // On the second tap it sets 131072.
        if (GameMain.checkButtonHit(80, y, this.paneWidth - 170 + 10, 40, false)) {
            if (playerData.selectedIndex != 1) {
                playerData.selectedIndex = 1;
                GameMain.pendingAction = 0;
            } else {
                GameMain.pendingAction = 131072;
            }
        }

    }

    /** 绘制摇奖(grid) */
    @Override
    public void drawGachaPage() {
        int top = this.drawSectionTitle("抽奖");
        GameMain.instance.prizePool = this.drawOptionList(GameUiStrings.prizePoolNames, GameMain.instance.prizePool, top);
        // prizeCategory wraps within 0 to 4, so -1 becomes 4 and 5 becomes 0.
        if (GameMain.instance.prizeCategory < 0) {
            GameMain.instance.prizeCategory = 4;
        } else if (GameMain.instance.prizeCategory > 4) {
            GameMain.instance.prizeCategory = 0;
        }
        int maxSection;
        // Category 3 allows prizeIndex 0 to 2, and every other category allows 0 to 5.
        // Out-of-range values wrap to the other end.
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

        int a = top + 28;
        this.drawText(GameUiStrings.prizePoolNames[GameMain.instance.prizePool] + "奖品库", 10, a - 3, 20, this.textFont);
        int a1 = a + GameMain.fontPosB;
        this.drawBox(6, a1, GameMain.canvasWidth - 12, 100, true);
        int a2 = a1 + 8;
        int tableRow, tableCol;
        // This draws a 3 by 6 grid of frames, 35 px apart across and 30 px apart down.
        for (tableRow = 0; tableRow < 3; tableRow++) {
            for (tableCol = 0; tableCol < 6; tableCol++) {
                this.drawSlotFrame(tableCol * 35 + 22, tableRow * 30 + a2);
            }
        }

        a2 = a2 + 100;
        this.drawText("抽奖费用:1000", GameMain.viewWidth - 25, a2 - 3, 24, this.textFont);
        this.drawSprite(GameMain.viewWidth - 20, a2 + 3, 0, 10, 20);
        this.listFocus = 0;

        a2 = a2 + 28 + 28;
        this.listFocus = 1;
        GameMain.instance.drawListPanel(GameMain.viewHeight - 50, false);
        this.drawDialog((String) null, "返回");
    }

    /** 绘制装备镶嵌 */
    @Override
    public void drawInlayPage() {
        this.drawSectionTitle("装备镶嵌");
        int top = this.topMargin;
        int cellStepX = this.cellHeight + 30;
        int cellStepY = this.cellHeight + 20;
        int y = top + 10;
        GameMain.instance.drawLine(0, GameUiStrings.equipEnhanceTexts[0][0], 15, y, cellStepX, this.textFont, "");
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
        // The six holes are laid out three per row. itemCounts[slot + 1] is -1 for a hole that
        // offers "打孔" and gets the grey grid, 0 for an empty hole, and above 0 for a filled one.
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
                this.drawPrizeIcon(GameMain.graphics, cellX + 1, cellY + 2, this.cellHeight - 3, this.cellHeight - 3, ItemUtil.colorOf(GameMain.instance.itemNames[7]), -1);
            }
            if (GameMain.instance.itemCounts[slot + 1] > 0) {
                this.drawProgressCounter(cellX, cellY, GameMain.instance.itemIcons[slot + 1], GameMain.instance.itemIconAlphas[slot + 1], -1, false);
            }
            if (!GameMain.listMode && GameMain.checkHitArea(cellX, cellY, this.cellHeight, this.cellHeight)) {
                // Tapping an unselected hole selects it and sets pendingAction 512. Tapping the
                // selected hole sets 262144 instead.
                if (GameMain.instance.cursorX != slot + 1) {
                    GameMain.instance.cursorX = (short) ((byte) (slot + 1));
                    GameMain.pendingAction = 512;
                } else {
                    GameMain.pendingAction = 262144;
                }
            }

            if (GameMain.instance.cursorX == slot + 1) {
                this.drawSelectFrame(cellX, cellY);
            }
        }

        y = y + 2 * cellStepY;
        String rateText = GameUiStrings.gemInlayTexts[0] + "0%";
        String costText = GameUiStrings.gemInlayTexts[1] + "0";
        String actionLabel = null;
        // cursorX 0 is the equipment slot and 1 to 6 are the gem holes. If the selected hole is
        // empty but no equipment is present, no branch matches. In that case actionLabel stays
        // null, detailText keeps its previous text, and rate and cost show their zero defaults.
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

        this.drawText(rateText, 15, y, 20, this.textFont);
        this.drawText(costText, 15, y + (GameMain.fontPosB + 3), 20, this.textFont);
        if (!GameMain.listMode) {
            this.drawMessage(GameMain.instance.detailText, false);
        }
        // In list mode, the left label is replaced by "菜单" whatever the switch chose.
        if (GameMain.listMode) {
            this.drawBackButton(activeTab);
            actionLabel = "菜单";
        }
        this.drawDialog(actionLabel, (String) null);
    }

    /** 绘制装备强化 */
    @Override
    public void drawEnhancePage() {
        this.drawSectionTitle("装备强化");
        int rowHeight = this.cellHeight + 10;
        byte rowYConst = topMargin;
        int buttonWidth = GameMain.canvasWidth / 2 - 30 + this.paneL / 3;
        // cursorX is 0 for the equipment row, 1 for the gem row and 2 for the enhance button. The
        // button has no highlight bar, so the bar is skipped for 2.
        if (GameMain.instance.cursorX != 2) {
            this.drawHighlightBar(10, rowYConst + rowHeight + 14 + GameMain.instance.cursorX * rowHeight, buttonWidth, this.cellHeight, 1674917);
        }

        // The enhance button's hit area sits three rows below the top and is 40 px tall. Tapping
        // it once selects it, and tapping it again sets pendingAction 131072.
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
            this.drawProgressCounter(15, y, GameMain.instance.itemIcons[1], GameMain.instance.itemIconAlphas[1], ItemUtil.colorOf(GameMain.instance.itemNames[1]), false);
            label = "" + GameMain.instance.itemNames[1];
            // With no material, the first three characters of the name are replaced by
            // prefixFor(1). The name must be at least three characters long, or substring throws.
            if (GameMain.instance.materialCount == 0) {
                label = this.prefixFor(1) + label.substring(3);
            }

            this.drawLabel(label + (int) GameMain.instance.materialCount + "/1", 15 + rowHeight, y, this.textFont);
        } else {
            this.drawText(GameUiStrings.equipEnhanceTexts[0][1], 15 + rowHeight, y, 20, this.textFont);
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
            this.drawProgressCounter(15, y, GameMain.instance.itemIcons[0], GameMain.instance.itemIconAlphas[0], ItemUtil.colorOf(GameMain.instance.itemNames[0]), false);
            this.drawLabel(GameMain.instance.itemNames[0], 15 + rowHeight, y, this.textFont);
        } else {
            this.drawText(GameUiStrings.equipEnhanceTexts[0][0], 15 + rowHeight, y, 20, this.textFont);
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
            this.drawProgressCounter(15, y, GameMain.instance.itemIcons[2], GameMain.instance.itemIconAlphas[2], ItemUtil.colorOf(GameMain.instance.itemNames[2]), false);
            this.drawLabel(GameMain.instance.itemNames[2] + " " + (int) GameMain.instance.gemCount + "/1", 15 + rowHeight, y, this.textFont);
        } else {
            this.drawText(GameUiStrings.equipEnhanceTexts[0][2], 15 + rowHeight, y, 20, this.textFont);
        }

        y += rowHeight;
        this.drawIconAt(GameMain.getIcon(84), 20, y, 0, 0);
        label = GameUiStrings.gemInlayTexts[0] + " ";
        if (GameMain.instance.itemCounts[0] > 0) {
            label = label + (int) GameMain.instance.successRate + "%";
        }

        this.drawText(label, 80, y + 9, 20, this.textFont);
        y += rowHeight;
        this.drawText(GameUiStrings.gemInlayTexts[1] + " " + GameMain.instance.stoneCost, 11, y, 20, this.textFont);
        y += GameMain.fontPosB + 2;
        if (GameMain.instance.itemCounts[0] > 0) {
            this.drawText("效果:" + GameMain.instance.quality, 11, y, 20, this.textFont);
        } else {
            this.drawText("效果:", 11, y, 20, this.textFont);
        }

        y += GameMain.fontPosB + 2;
        if (GameMain.listMode) {
            this.drawBackButton(52);
        } else {
            // detailText is shown only when the enhance button is selected and an equipment is
            // present. Otherwise the hint comes from equipEnhanceTexts[1][cursorX], so that array
            // needs an entry for each cursorX from 0 to 2.
            if (GameMain.instance.cursorX != 2 || GameMain.instance.itemCounts[0] <= 0) {
                label = GameUiStrings.equipEnhanceTexts[1][GameMain.instance.cursorX];
            } else {
                label = GameMain.instance.detailText;
            }

            this.drawMessage(label, false);
            String leftText;
            String rightText;
            // When the gem row is selected and a gem is present, the left button reads "重置"
            // instead of "添加".
            if (GameMain.instance.cursorX == 1 && GameMain.instance.itemCounts[2] > 0) {
                leftText = "重置";
                rightText = "返回";
            } else {
                leftText = GameMain.instance.cursorX == 2 ? "强化" : "添加";
                rightText = "返回";
            }

            this.drawDialog(leftText, rightText);
        }

    }

    /** 绘制信息页 */
    @Override
    public void drawInfoPage() {
        if (GameMain.inTrade) {
            int titleBarHeight = this.drawTitleBar(GameMain.instance.infoTitle, false);
            this.drawHeader2(8, titleBarHeight, GameMain.canvasWidth - 16);
            // For the "查看信息" title, the info flag is turned off while the scroll list is drawn and
            // set back to true afterwards. Both checks must stay paired.
            if (GameMain.instance.infoTitle.equals("查看信息")) {
                GameMain.setInfoOpen(false);
            }

            // While pauseFlag is set, the list is not drawn and menuCountCap keeps its last value.
            if (!GameMain.pauseFlag) {
                titleBarHeight = titleBarHeight + 10;
                GameMain.instance.menuCountCap = this.drawScrollList(20, titleBarHeight, GameMain.canvasWidth - 70, this.bottomY - titleBarHeight - 20, GameMain.instance.optionLabels, GameMain.instance.menuCursor, this.textFont);
            }

            if (GameMain.instance.infoTitle.equals("查看信息")) {
                GameMain.setInfoOpen(true);
            }

            this.drawCloseButton();
        }
    }

    /** 绘制交易界面（Trade） */
    @Override
    public void drawTradePage() {
        // confirmFlag is cleared on every frame this page is drawn.
        this.confirmFlag = false;
        this.drawTitleBar("交易", false);

        for (int y = 0; y < 2; ++y) {
            this.drawPanelBox(y);
        }

        int x = GameMain.canvasWidth / 2;
        byte gap = 80;
        int buttonWidth = gap;
        int y1 = this.bottomY - 55;
        this.drawHeaderButton(x, this.activeTab, this.titleTexts, false);
        // The header is centred on x before the shift. After it, the lock, trade and menu buttons
        // sit at x, x + 80 and x + 160.
        x -= 10;
        this.drawLabelButton("菜单", x + 160, y1, false, 262144, buttonWidth);
        String text;
        // The ones digit of tradeLock is this side's lock state, and 1 means locked, so the button
        // offers "解锁". For example, 10 shows "锁定" and 11 shows "解锁".
        if (GameMain.instance.tradeLock % 10 == 1) {
            text = "解锁";
        } else {
            text = "锁定";
        }

        this.drawLabelButton(text, x, y1, false, 0, buttonWidth);
        if (GameMain.checkHitArea(x, y1, gap, this.buttonHeight)) {
            // waitingReply is set before the lock request is sent.
            GameMain.waitingReply = true;
            boolean locked;
            // locked is the state being requested, the opposite of the current one, and it is sent
            // to the server as is.
            if (GameMain.instance.tradeLock % 10 != 1) {
                locked = true;
            } else {
                locked = false;
            }

            // 更新锁定状态计数
            if (locked) {
                ++GameMain.instance.tradeLock;
            } else {
                --GameMain.instance.tradeLock;
            }

            GameMain.netClient.sendLock(locked);
        }

        this.drawLabelButton("交易", x + gap, y1, false, 0, buttonWidth);
        if (GameMain.checkHitArea(x + gap, y1, gap, this.buttonHeight)) {
            // The trade is only sent when tradeLock is exactly 11, meaning both the ones digit and
            // the tens digit are 1; the message says both parties must be locked. Returning here
            // also skips drawListPanel for this frame.
            if (GameMain.instance.tradeLock != 11) {
                GameMain.instance.showMessage("只要交易双方都锁定后,才可以进行 '交易' 操作!", true);
                return;
            }

            GameMain.waitingReply = true;
            GameMain.netClient.sendCommand((byte) 1);
        }

        GameMain.instance.drawListPanel(this.bottomY - 15, false);
    }

}
