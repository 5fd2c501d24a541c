package unnamed;

public class BaseScreen extends BaseScreen2 {
    /**
     * Twelve x,y pairs. The first eight form two rows of four at y 370 and 430, with x stepping by
     * 49.
     */
    public static final int[][] SLOT_POSITIONS = {{64, 370}, {113, 370}, {162, 370}, {211, 370}, {64, 430}, {113, 430}, {162, 430},
            {211, 430}, {287, 365}, {20, 365}, {280, 570}, {20, 570}};
    private byte stateCode;
    int counter;
    // Row 0 holds the x and row 1 the y of the eight lottery slots
    private short[][] lotteryPositions = {{146, 243, 275, 242, 146, 47, 10, 47}, {149, 183, 283, 376, 421, 376, 283, 183}};
    public int mode = 0;
    int boxWidth = 103;
    int boxHeight = 100;
    int originX;
    int itemHeight;
    int originY;
    int cellBoxSize;
    int cellSize;
    int itemCount;
    int panelWidth;
    int panelHeight;
    int buttonWidth;
    int buttonHeight;
    private short[][] pointTable;
    private int extraValue;
    private byte menuType;
    private short rowOffset;

    /**
     * Draws image 120 centred on x. Tapping an 80 by 40 box around it queues action 16384.
     */
    private void drawPrizeIcon(int x, int y) {
        Image paintImg = GameMain.requestPaint(120);
        // Bob the icon by one pixel every ten frames
        if (GameMain.frameCounter % 10 == 1) {
            --y;
        }
        // The hit box below uses the bobbed y, so on a bob frame it moves up with the icon.
        ImageDrawer.draw(GameMain.graphics, paintImg, x - paintImg.getWidth() / 2, y, 0);
        if (GameMain.checkHitArea(x - 40, y - 20, 80, 40)) {
            GameMain.pendingAction = 16384;
        }
    }

    private void drawHeaderButton(int x, int y, int width) {
        Image normal = GameMain.requestPaint(921);
        drawImageButton(x, y, width, normal, GameMain.requestPaint(922));
        // The second image pair is drawn only when panelHeight is exactly 40 and the first image
        // loaded. It sits normal height minus 50 below, so a 70 px image puts it 20 px lower.
        if (panelHeight == 40 && normal != null) {
            drawImageButton(x, y + (normal.getHeight() - 50), width, GameMain.requestPaint(923), GameMain.requestPaint(924));
        }
    }

    private void drawFooterButton(int x, int y, int width) {
        Image normal = GameMain.requestPaint(981);
        drawImageButton(x, y, width, normal, GameMain.requestPaint(982));
        if (panelHeight == 40 && normal != null) {
            drawImageButton(x, y + (normal.getHeight() - 50), width, GameMain.requestPaint(983), GameMain.requestPaint(984));
        }
    }

    private void drawSideButton(int x, int y, int width) {
        Image normal = GameMain.requestPaint(991);
        drawImageButton(x, y, width, normal, GameMain.requestPaint(992));
        if (panelHeight == 40 && normal != null) {
            drawImageButton(x, y + (normal.getHeight() - 50), width, GameMain.requestPaint(993), GameMain.requestPaint(994));
        }
    }

    private void drawLabelButton(int x, int y, int width) {
        drawImageButton(x, y, width, GameMain.requestPaint(59), GameMain.requestPaint(60));
    }

    @Override
    public void drawItemTooltip() {
        String str = null;
        // Targets that set no stats (types 4 and 5) keep rank 1 and hp 1 of 1, so their bar draws
        // full.
        short rank = 1;
        int hp = 1;
        int maxHp = 1;
        // 0xFFFF00, yellow. Type 2 targets switch it to 0xFF0000, red.
        int color = 16776960;
        // With panelWidth 240 this is 120 + 163 = 283.
        int x = panelWidth / 2 + 115 + 48;
        switch (PlayerState.targetType) {
            case 1: {
                // Traders are looked up by the decimal string of the target id. A missing or
                // invisible trader leaves str null, and nothing below the switch is drawn.
                final PlayerActor actor = (PlayerActor) GameMain.traders.get("" + PlayerState.targetId);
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
                if (GameMain.npcs == null || PlayerState.targetId >= GameMain.npcs.length || GameMain.npcs[PlayerState.targetId] == null) {
                    break;
                }
                final SkillSlot slot = GameMain.npcs[PlayerState.targetId];
                slot.drawPortraitFramed(x, 23, 36, true);
                str = slot.name;
                break;
            }
            case 2: {
                if (ActionButton.all == null || PlayerState.targetId >= ActionButton.all.length || ActionButton.all[PlayerState.targetId] == null) {
                    break;
                }
                final ActionButton button = ActionButton.all[PlayerState.targetId];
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
                // Linear search. The first entry with a matching id wins, and no match leaves str
                // null.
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
            // Types 4 and 2 already drew a portrait, so they get no name caption.
            if (PlayerState.targetType != 4 && PlayerState.targetType != 2) {
                drawCaption(str, x - 5, 20, color, 0, 36);
            }
            drawDoubleBar(x, 20, 40, hp, maxHp, 1, 1);
            drawIconAt(x + 8, 29, rank, 17);
        }
    }

    @Override
    public void drawLotteryPanel() {
        drawMessage("\u62bd\u5956", false);
        Image paintImg = GameMain.requestPaint(52);
        int x = (screenWidth - paintImg.getWidth()) / 2;
        int y = panelHeight / 3 + 50;
        ImageDrawer.draw(GameMain.graphics, paintImg, x, y, 0);
        y += 20;
        // All eight slot positions are recomputed every frame from the canvas width and panel y,
        // replacing the initial table. With canvasWidth 480 the x values are 270, 330, 330, 270,
        // 180, 120, 120, 180. Together with the y offsets this places slots 0 to 7 around a ring.
        lotteryPositions[0][0] = lotteryPositions[0][3] = (short) (GameMain.canvasWidth / 2 + 30);
        lotteryPositions[0][1] = lotteryPositions[0][2] = (short) (GameMain.canvasWidth / 2 + 90);
        lotteryPositions[0][4] = lotteryPositions[0][7] = (short) (GameMain.canvasWidth / 2 - 60);
        lotteryPositions[0][5] = lotteryPositions[0][6] = (short) (GameMain.canvasWidth / 2 - 120);
        lotteryPositions[1][0] = lotteryPositions[1][7] = (short) (y + 60);
        lotteryPositions[1][1] = lotteryPositions[1][6] = (short) (y + 120);
        lotteryPositions[1][2] = lotteryPositions[1][5] = (short) (y + 200);
        lotteryPositions[1][3] = lotteryPositions[1][4] = (short) (y + 260);
        // Zero or negative drawnCount leaves all 8 remaining.
        int remaining = 8;
        if (GameMain.instance.drawnCount > 0) {
            remaining = 8 - GameMain.instance.drawnCount;
        }
        // itemIndex advances only for slots where findLotteryItem returns an item. A -1 slot gives
        // its index back, so the next slot is asked for the same index again.
        int itemIndex = -1;
        for (int i = 0; i < 8; ++i) {
            ++itemIndex;
            int item = GameMain.instance.findLotteryItem(i, itemIndex);
            if (item == -1) {
                --itemIndex;
            }
            // Each slot is drawn 20 px left of and 85 px above its ring point.
            GameMain.instance.drawLotterySlot(i, item, remaining, lotteryPositions[0][i] - 20, lotteryPositions[1][i] - 65 - 20, 19);
        }
        this.showMessage(GameMain.selectActive ? "确定" : "抽奖", "领奖");
    }

    @Override
    public void drawAllocationPanel() {
        this.drawHeader("\u5206\u914d\u65b9\u5f0f");
        int y = this.height / 4;
        for (int i = 0; i < Strings.lootModes.length; ++i) {
            int x = this.screenWidth / 4;
            String s = "";
            // Rows start at a quarter of the height and are 70 px apart. The hit box is 50 px
            // tall, starting 5 px above the 40 px fill.
            if (GameMain.instance.currentIndex == i) {
                s = "(当前)";
            }
            if (GameMain.instance.selectedIndex == i) {
                GameMain.graphics.setColor(685446);
                GameMain.graphics.fillRect(20, y - 5, this.screenWidth - 40, 40);
                this.drawTitle(String.valueOf(Strings.lootModes[i]) + s, x, y, 20, 16776960);
                this.drawCellBox(x - 60, y - 5);
                ImageDrawer.draw(GameMain.graphics, GameMain.requestPaint(141), x - 60, y, 0);
            } else {
                GameMain.graphics.setColor(1675686);
                GameMain.graphics.fillRect(20, y - 5, this.screenWidth - 40, 40);
                GameMain.graphics.setColor(this.textColor);
                this.drawTitle(String.valueOf(Strings.lootModes[i]) + s, x, y, 20, this.textColor);
                this.drawCellBox(x - 60, y - 5);
            }
            // The first tap selects a row. Tapping the row that is already selected queues confirm
            // action 131072.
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

    @Override
    public void drawLevelPanel() {
        int y = this.drawHeader(Strings.advanceTexts[0]);
        // Row 0 is the material slot. Rows 1 to 5 show itemNames[1..5] as levels 1 to 5, so
        // selectedIndex runs 0 to 5.
        if (GameMain.instance.selectedIndex == 0) {
            this.drawPanel(10, y + 14, 270, lineHeight, 1674917);
        }
        GameMain.instance.drawMaterialSlot(0, Strings.advanceTexts[1], 18, y + 3, 45, this.textColor, "");
        int rowHeight = GameMain.fontHeight + 13;
        if (GameMain.checkHitArea(10, y - 2, GameMain.canvasWidth / 2 + 10, rowHeight)) {
            GameMain.instance.selectedIndex = 0;
        }
        y += rowHeight + 5;
        this.drawTitle("等级", 15, y, 20, this.textColor);
        this.drawTitle("效果", 165, y, 17, this.textColor);
        y += rowHeight;
        int i = 0;
        while (i < 5) {
            int level = i + 1;
            if (GameMain.instance.selectedIndex == level) {
                this.drawPanel(10, y + 10, 270, rowHeight, 1674917);
            } else if (!GameMain.listMode && GameMain.instance.itemNames != null && GameMain.instance.itemNames[level] != null && GameMain.checkHitArea(10, y - 2, 270, rowHeight) && !GameMain.instance.itemNames[level].equals(Strings.enableStateNames[0])) {
                GameMain.instance.selectedIndex = (short) (byte) level;
            }
            this.drawTitle(String.valueOf(level) + "级", 21, y + 1, 20, this.textColor);
            this.drawTitle((GameMain.instance.itemNames[level] != null) ? GameMain.instance.itemNames[level] : "--", 165, y + 1, 17, this.textColor);
            ++i;
            y += rowHeight;
        }
        // Row 0 shows a fixed hint. Level rows show itemDescs at the same index.
        this.drawBackButton((GameMain.instance.selectedIndex == 0) ? Strings.advanceTexts[2] : GameMain.instance.itemDescs[GameMain.instance.selectedIndex], false);
        String s = "添加";
        // With no material (itemCounts[0] not positive) the label stays as is. Otherwise it
        // follows the selected level's state, and enableStateNames[0] hides the button entirely.
        if (GameMain.instance.itemCounts[0] > 0) {
            if (GameMain.instance.itemNames[GameMain.instance.selectedIndex].equals(Strings.enableStateNames[1])) {
                s = "锤炼";
            } else if (GameMain.instance.itemNames[GameMain.instance.selectedIndex].equals(Strings.enableStateNames[0])) {
                s = null;
            } else if (GameMain.instance.selectedIndex != 0) {
                s = "重铸";
            }
        }
        boolean menuShown = false;
        // In list mode the selection is forced back to row 0 every frame.
        if (GameMain.listMode) {
            menuShown = this.drawRefreshTop(this.menuType);
            GameMain.instance.selectedIndex = 0;
        }
        if (s != null) {
            this.showMessage(menuShown ? "菜单" : s, null);
        }
    }

    @Override
    public void drawEquipmentUpgrade() {
        this.drawHeader("\u88c5\u5907\u8fdb\u9636");
        byte top = startOffset;
        int width = GameMain.canvasWidth / 2;
        int rowHeight = lineHeight + 4;
        if (GameMain.instance.selectedIndex == 0) {
            this.drawPanel(13, GameMain.instance.selectedIndex * rowHeight + (top + 14), width, lineHeight, 1674917);
        }
        // Only row 0 responds to taps. Rows 1 to 3 are display only, and the buttons below set
        // indices 1 and 2.
        for (int i = 0; i < 4; ++i) {
            if (i == 0) {
                GameMain.instance.drawMaterialSlot(i, Strings.equipTexts[i], 15, top + i * rowHeight, rowHeight, this.textColor, "");
            } else if (GameMain.instance.selectedIndex != 2) {
                this.drawPlainText((GameMain.instance.itemNames[i] == null || GameMain.instance.itemNames[1].equals("")) ? Strings.equipTexts[i] : GameMain.instance.itemNames[i], 25, i * rowHeight + top, this.textColor);
            } else if (GameMain.instance.selectedIndex == 2 && i < 2) {
                this.drawPlainText((GameMain.instance.itemNames[i] == null || GameMain.instance.itemNames[4].equals("")) ? Strings.equipTexts[i] : GameMain.instance.itemNames[4], 25, i * rowHeight + top, this.textColor);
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
        // Place the cost line one pixel below the three item rows.
        int y = top + (rowHeight * 3 + 1);
        this.drawTitle(String.valueOf(Strings.gemInlayTexts[1]) + GameMain.instance.silverCost, 15, y, 36, this.textColor);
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
        // The hint comes from itemNames[5], or itemNames[6] when index 2 is selected. It falls
        // back to upgradeHints when that name is null or empty.
        this.drawBackButton((GameMain.instance.selectedIndex != 2) ? ((GameMain.instance.itemNames[5] != null && !GameMain.instance.itemNames[5].equals("")) ? GameMain.instance.itemNames[5] : Strings.upgradeHints[0]) : ((GameMain.instance.itemNames[6] != null && !GameMain.instance.itemNames[6].equals("")) ? GameMain.instance.itemNames[6] : Strings.upgradeHints[1]), false);
        if (GameMain.listMode) {
            this.drawRefreshTop(this.menuType);
        }
        this.showMessage((GameMain.instance.selectedIndex == 2) ? "添加" : "确定", null);
    }

    @Override
    public void drawRefinePanel() {
        int top = this.drawHeader("\u88c5\u5907\u70bc\u5316");
        int rowHeight = lineHeight + 5;
        // Only indices 0 and 1 get the highlight bar.
        if (GameMain.instance.selectedIndex < 2) {
            this.drawPanel(18, GameMain.instance.selectedIndex * rowHeight + (top + 14), 80, lineHeight, 1674917);
        }
        for (int i = 0; i < 4; ++i) {
            GameMain.instance.drawMaterialSlot(i, Strings.refineMaterialNames[i], 20, top + i * rowHeight, rowHeight, this.textColor, "");
            if (i < 3) {
                // For row 2 this gives top + 4 rowHeight, the row used for the cost line, not row
                // 2's own drawn position.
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
        this.drawTitle("\u6d88\u8017\u94f6\u4e24: : " + GameMain.instance.silverCost, 100, y, 20, this.textColor);
        this.drawImage(GameMain.requestIcon(84), 20, y, 0, 0);
        this.drawTitle("效果: " + GameMain.instance.effectValue, 100, y + rowHeight, 20, this.textColor);
        int hintY = rowHeight + 20 + y;
        // refineTexts is indexed by selectedIndex, which the taps above keep within 0 to 2.
        this.drawBackButton(Strings.refineTexts[GameMain.instance.selectedIndex], false);
        this.drawButton((GameMain.instance.selectedIndex == 2) ? "炼化" : "添加", GameMain.canvasWidth - 135, this.height - 65, false, 262144);
        if (GameMain.listMode) {
            this.drawRefreshTop(this.menuType);
        }
    }

    @Override
    public void drawIdleMenu() {
        final MenuModel model = GameMain.instance.menuModel;
        if (GameMain.instance.detailCount > 0) {
            this.drawItemDetail();
        } else {
            int top = this.drawHeader("\u6302\u673a\u8bbe\u7f6e");
            int left = this.panelWidth / 10 + 15;
            int spacing = this.panelHeight / 5 + 60;
            GameMain.graphics.setColor(0);
            this.drawTitle(Strings.afkSkillTexts[0], left, top, 20, MenuBase.textColor);
            int gridTop = top + (GameMain.fontHeight + 23);
            // Two-column grid of skill slots
            for (byte i = 0; i < model.slotCounts.length; i++) {
                // Slot i sits in column i % 2 and row i / 2, one spacing apart. With panelHeight
                // 100 the spacing is 80.
                this.drawCellBox(i % 2 * spacing + left, i / 2 * spacing + gridTop);
                if (GameMain.instance.menuModel.slotCounts != null && model.slotCounts[i] > 0) {
                    this.drawCellItem(left + 1 + i % 2 * spacing + 1, i / 2 * spacing + (gridTop + 2), 4, model.slotItems[i], 20);
                    if (i == model.selection) {
                        this.drawCellCaption(left + 10 + 1 + i % 2 * spacing, gridTop - 30 + i / 2 * spacing, model.slotNames[model.selection], 20);
                    }
                }
                if (i == model.selection) {
                    this.drawMarker(left - 1 + i % 2 * spacing, i / 2 * spacing + gridTop);
                }
                // Choosing a different grid slot scrolls the list below back to its top.
                if (GameMain.checkHitArea(i % 2 * spacing + left, i / 2 * spacing + gridTop, lineHeight, lineHeight)) {
                    if (i != model.selection) {
                        model.selection = (byte) i;
                        model.firstRow = 0;
                    }
                }
            }
            final int rowWidth = GameMain.canvasWidth * 3 / 4 - 100 - this.panelWidth / 3;
            int rowY = 90;
            int rowX = GameMain.canvasWidth / 2 - 100;
            final int rowHeight = this.panelHeight / 5 + 45;
            // With canvasHeight 480 and panelHeight 100, rowHeight is 65 and 6 rows fit.
            model.visibleRows = (byte) ((GameMain.canvasHeight - 80) / rowHeight);
            // List rows follow the four grid slots, so row j is selection j + 4
            for (int j = model.firstRow; j < model.firstRow + model.visibleRows; ++j) {
                final String label = model.rowLabel(j);
                final String value = model.rowValue(j);
                if (value != null) {
                    this.drawSplitText(label, value, rowX, rowY, j == model.selection - 4);
                } else {
                    this.drawTextAt(label, rowX + 5, rowY, 20, MenuBase.textColor);
                }
                if (GameMain.checkHitAreaWithFlag(rowX + 5, rowY - 23, rowWidth, rowHeight, GameMain.pickMode) && j != model.selection - 4) {
                    model.selection = (byte) (j + 4);
                }
                rowY += rowHeight;
            }
            this.drawPrizeIcon(GameMain.canvasWidth * 3 / 4, this.height - 20);
            // Selections below 5 (the grid and list row 0) label the button for the menu.
            this.drawButton(model.selection < 5 ? "菜单" : "挂机", 15, this.height - 60, false, 262144);
            if (model.tipVisible) {
                // The appended line is shown on nine frames of ten, so it blinks.
                GameMain.instance.showNotice(model.rowTip(model.selection - 4) + "/n    " + ((GameMain.frameCounter % 10 != 0) ? ("|01" + Strings.afkSkillTexts[1]) : ""), true);
            }
            int closeX = GameMain.canvasWidth - 55;
            int closeY = this.height / 2 + 20;
            this.drawCloseButton();
        }
    }

    @Override
    public void drawChatLog() {
        int y = this.drawTitledHeader("\u804a\u5929\u8bb0\u5f55", null, true, true);
        final int rowHeight = GameMain.fontHeight + 10;
        // Input is off while the log rows are drawn and is turned back on before the two buttons.
        GameMain.setInputEnabled(false);
        final int channel = this.drawChannelTabs(Strings.channelPrefixes, GameMain.instance.chatWindow.selectedChannel, startOffset);
        // Tab changes are applied only outside pick mode.
        if (!GameMain.pickMode) {
            GameMain.instance.chatWindow.selectedChannel = channel;
        }
        // The number of rows that fit, minus one. With canvasHeight 480, y 60 and fontHeight 20
        // this is 410 / 30 - 1 = 12. When the channel holds more lines, first is chosen so
        // scrollIndex is the last visible row: scrollIndex 15 shows rows 4 to 15.
        int count = (GameMain.canvasHeight - 10 - y) / rowHeight - 1;
        int first = 0;
        if (count < GameMain.instance.chatWindow.channelLines[GameMain.instance.chatWindow.selectedChannel].size()) {
            if (GameMain.instance.chatWindow.scrollIndex > count - 1) {
                first = GameMain.instance.chatWindow.scrollIndex - count + 1;
            }
        } else {
            count = GameMain.instance.chatWindow.channelLines[GameMain.instance.chatWindow.selectedChannel].size();
        }
        // When the selected entry is the last visible one, scroll so its extra lines fit
        if (GameMain.instance.chatWindow.scrollIndex == count - 1 + first && GameMain.instance.chatWindow.scrollIndex < GameMain.instance.chatWindow.channelLines[GameMain.instance.chatWindow.selectedChannel].size()) {
            final ChatLog selected = (ChatLog) GameMain.instance.chatWindow.channelLines[GameMain.instance.chatWindow.selectedChannel].elementAt(GameMain.instance.chatWindow.scrollIndex);
            final int scrollIndex = GameMain.instance.chatWindow.scrollIndex;
            // Because scrollIndex equals count - 1 + first here, this reduces to lines.length - 2.
            // A 6-line entry moves first down by 2.
            final int overflow = selected.lines.length + scrollIndex - 1 - count - first;
            if (overflow > 0) {
                first += overflow / 2;
            }
        }
        final int listWidth = GameMain.canvasWidth - 100 - 80;
        for (int i = 0; i < count; ++i) {
            if (y > GameMain.canvasHeight - 30) {
                break;
            }
            if (i + first >= GameMain.instance.chatWindow.channelLines[GameMain.instance.chatWindow.selectedChannel].size()) {
                break;
            }
            final ChatLog chatLog = (ChatLog) GameMain.instance.chatWindow.channelLines[GameMain.instance.chatWindow.selectedChannel].elementAt(i + first);
            if (i + first == GameMain.instance.chatWindow.scrollIndex) {
                final int entryHeight = GameMain.fontHeight * chatLog.lines.length + 4;
                // Alternates 0 and 1 every three frames, growing the box by one pixel on each
                // side.
                final int blink = GameMain.frameCounter / 3 % 2;
                drawSelectBox(GameMain.graphics, 80 - blink, y - 2 - blink, blink * 2 + listWidth + 16, entryHeight + blink * 2, 0, this.textColor);
                if (GameMain.checkHitArea(80 - blink, y - 2 - blink, blink * 2 + listWidth + 16, blink * 2 + entryHeight)) {
                    GameMain.pendingAction = 131072;
                }
                this.drawLines(chatLog.lines, 85, y, chatLog.lines.length, GameMain.fontHeight);
                y += entryHeight;
            } else {
                String s = chatLog.lines[0];
                if (chatLog.lines.length > 1) {
                    // Multi-line entries show only their first line, with its last character
                    // replaced by "...".
                    s = String.valueOf(s.substring(0, s.length() - 1)) + "...";
                }
                this.drawPlainText(s, 85, y, this.textColor);
                if (GameMain.checkHitArea(80, y, listWidth, rowHeight)) {
                    if (i + first == GameMain.instance.chatWindow.scrollIndex) {
                        GameMain.pendingAction = 131072;
                    } else {
                        GameMain.instance.chatWindow.scrollIndex = i + first;
                    }
                }
                y += rowHeight;
            }
        }
        GameMain.setInputEnabled(true);
        int buttonX = GameMain.canvasWidth - 40;
        this.drawButtonLabel("\u53d1\u8a00", buttonX, 210);
        // Both button hit boxes start 30 px left of the label x.
        if (GameMain.checkHitAreaWithFlag(buttonX - 30, 210, this.buttonWidth, this.buttonHeight, false)) {
            GameMain.pendingAction = 2;
        }
        this.drawButtonLabel("\u83dc\u5355", buttonX, 260);
        buttonX -= 30;
        if (GameMain.checkHitAreaWithFlag(buttonX, 260, this.buttonWidth, this.buttonHeight, false)) {
            GameMain.pendingAction = 262144;
        }
    }

    @Override
    public void drawChatScroll() {
        GameMain.instance.sendChat("\u804a\u5929\u524d ");
        GameMain.instance.chatWindow.drawInputLine(140, this.height - 50 - this.panelHeight / 10);
        GameMain.instance.drawChatFrame(10, 125 - GameMain.fontHeight);
        GameMain.instance.chatWindow.drawHistory(125);
        GameMain.instance.sendChat("\u804a\u5929\u540e ");
    }

    @Override
    public void drawBagGrid() {
        this.drawHeader(Strings.menuTitles[9]);
        // The chat window's columns, selectedChannel and scrollIndex serve here as the grid width,
        // selected column and selected row. With canvasWidth 480 and cellSize 50 this gives 9
        // columns, a 5 px margin and 3 rows for the 20 cells.
        GameMain.instance.chatWindow.columns = (byte) ((GameMain.canvasWidth - 30) / this.cellSize);
        final int marginX = ((GameMain.canvasWidth - 30) % this.cellSize + 10) / 2;
        final int rowsNeeded = 20 / GameMain.instance.chatWindow.columns + ((20 % GameMain.instance.chatWindow.columns > 0) ? 1 : 0);
        final int rowsVisible = (GameMain.canvasHeight - 30) / this.cellSize;
        int selectedRow = GameMain.instance.chatWindow.scrollIndex;
        int firstRow;
        // Once the selection passes the last visible row, the grid scrolls so the selection stays
        // on that row.
        if (GameMain.instance.chatWindow.scrollIndex >= Math.min(rowsNeeded, rowsVisible)) {
            firstRow = GameMain.instance.chatWindow.scrollIndex - Math.min(rowsNeeded, rowsVisible) + 1;
            selectedRow = Math.min(rowsNeeded, rowsVisible) - 1;
        } else {
            firstRow = 0;
        }
        // The frame starts 3 px left of and above the cell it surrounds.
        this.drawSelectionFrame(marginX + 12 + GameMain.instance.chatWindow.selectedChannel * this.cellSize, selectedRow * this.cellSize + 89, this.cellBoxSize, this.cellBoxSize);
        for (int i = 0; i < Math.min(rowsNeeded, rowsVisible); ++i) {
            for (int j = 0; j < GameMain.instance.chatWindow.columns; ++j) {
                // Cells past index 19 in a partial last row are left empty but still respond to
                // taps.
                if ((firstRow + i) * GameMain.instance.chatWindow.columns + j < 20) {
                    this.drawCellItem(this.cellSize * j + (marginX + 15), this.cellSize * i + 92, 3, j + (firstRow + i) * GameMain.instance.chatWindow.columns, 20);
                }
                if (GameMain.checkHitArea(marginX + 15 + this.cellSize * j, this.cellSize * i + 92, this.cellBoxSize, this.cellBoxSize)) {
                    GameMain.instance.chatWindow.selectedChannel = (byte) j;
                    GameMain.instance.chatWindow.scrollIndex = (byte) i;
                }
            }
        }
        this.showMessage("确定", "返回");
    }
}
