package unnamed;

public class BaseScreen extends BaseScreen2 {
    public static final int[][] buttonPositions = {{64, 370}, {113, 370}, {162, 370}, {211, 370}, {64, 430}, {113, 430}, {162, 430},
            {211, 430}, {287, 365}, {20, 365}, {280, 570}, {20, 570}};
    /**
     * The menu lists three guild names followed by two gender names.
     */
    public static final String[] menuLabels = {GameUiStrings.guildNames[0], GameUiStrings.guildNames[1], GameUiStrings.guildNames[2], GameUiStrings.genderNames[0], GameUiStrings.genderNames[1]};
    int baseX;
    public int pageIndex = 0;
    int rowHeight = 103;
    int baseY = 100;
    int gapX;
    // Horizontal offset (doubled) applied to tooltips next to a selected slot
    int hintOffset;
    int gapY;
    int insetX;
    int insetY;
    int panelWidth;
    int panelHeight;
    int buttonWidth;
    int buttonHeight;
    int titleX;
    int titleY;
    private short[][] slotOffsets;
    private short[][] iconOffsets;
    int cellHeight;
    private short[][] equipSlots;
    private byte layoutMode;
    private short itemWidth;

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
            // Outside PvP there is no row 0. The loop still places row i at cellHeight * i below
            // startY, so this start is pulled up to close the gap.
            startY = measureText(GameUiStrings.netSettingTexts[2]) - 25;
        }
        int i = 1;
        while (i < GameUiStrings.netOptionNames.length) {
            int groupIdx;
            String desc;
            // Setting 0 takes its labels from option group 1, and so does setting 1. Group 0 is
            // used only by the PvP row drawn above the loop.
            if (i - 1 == 0) {
                groupIdx = 1;
            } else {
                groupIdx = i - 1;
            }
            int currentValue = Settings.getSetting(i - 1);
            desc = GameUiStrings.settingOptionGroups[groupIdx][currentValue];
            // Setting 3 shows the network client's current level rather than the stored setting
            // value.
            if (i - 1 == 3) {
                desc = GameUiStrings.settingOptionGroups[groupIdx][GameMain.netClient.getLevel()];
            }
            // Tapping a row moves the cursor to that row. Row i sits cellHeight * i below startY.
            if (drawLabelButton(GameUiStrings.netOptionNames[i], desc, 10, (this.cellHeight * i) + startY, GameMain.instance.cursorX == i)) {
                GameMain.instance.cursorX = (short) ((byte) i);
            }
            i++;
        }
        // The help line is shown only while the cursor is on row 0. Any other row passes an empty
        // string, so no help text appears.
        drawSaveDialog(GameMain.instance.cursorX == ((byte) 0) ? GameUiStrings.netHelpText[GameMain.instance.cursorX] : "");
    }

    @Override
    public void drawFrame(boolean focused, int x, int y, int width) {
        GameImage frameImage = GameMain.loadImage(93);
        drawIconButton(frameImage, (width + x) + 0, y, 65536, 5);
        drawIconButton(frameImage, x - 0, y, 32768, 6);
    }

    public boolean isHovered(int x, int y) {
        // This runs the tap check over a tapSize square at the given point. The callers here
        // ignore its result.
        return tapButton(x, y, tapSize, tapSize);
    }

    public boolean drawShopPage(int x, int y, int colDir, boolean showPrice) {
        byte maxRows;
        drawHeaderButton(x - 10, y, this.itemWidth + (this.panelWidth / 2));
        int columnGap = tapSize + 20 + (this.panelWidth / 10);
        drawSpritePair((x + 5) + (columnGap * 2) + tapSize + 10 + (this.panelWidth / 8), y + 65, 75 + (this.panelHeight / 2));
        int cursorRow = GameMain.instance.colCursor - colDir;
        byte scrollOffset = 0;
        if (GameMain.instance.items != null) {
            // This is the row count rounded up, for example 10 items in 4 columns gives 3 rows. It
            // is stored in a byte.
            maxRows = (byte) ((GameMain.instance.items.length / listColumns) + (GameMain.instance.items.length % listColumns > 0 ? 1 : 0));
        } else {
            maxRows = 0;
        }
        // This keeps the cursor inside the four visible rows. With 8 rows and the cursor on row 5,
        // scrollOffset is 2, so rows 2 to 5 show. A cursor at or past the last row pins the view
        // to the final four rows.
        if (maxRows > 4 && cursorRow >= 4) {
            scrollOffset = (byte) (cursorRow >= maxRows ? maxRows - 4 : (cursorRow - 4) + 1);
        }
        int rowGap = tapSize + 12 + (this.panelHeight / 4);
        int startY = y + 15;
        int cursorIndex = (listColumns * cursorRow) + GameMain.instance.colOffset;
        // The price line appears only for a real cursor slot, and never in game state 300.
        if (cursorRow >= 0 && showPrice && cursorIndex >= 0 && cursorIndex < GameMain.instance.items.length && GameMain.gameState != 300) {
            GameMain.graphics.setColor(16776192);
            drawCaption("售价:" + GameMain.instance.items[cursorIndex].price, 25, screenHeight - 45, 16776192, 0, 20);
            int iconX = 25 + TextMetrics.measureWidth("售价:" + GameMain.instance.items[cursorIndex].price) + 3;
            GameImage iconImg = GameMain.loadIcon(0, 10);
            Renderer.drawImage(GameMain.graphics, iconImg, iconX, (screenHeight - 45) + 5, 20);
        }
        // A column offset past the last column is reset once the cursor is in the grid.
        if (GameMain.instance.colOffset >= listColumns && GameMain.instance.colCursor >= colDir) {
            GameMain.instance.colOffset = (byte) 0;
        }
        for (int r = 0; r < 4; r++) {
            int c = 0;
            // Cells stop at totalItems, so a partial last row draws only its filled slots.
            while (c < listColumns && ((scrollOffset + r) * listColumns) + c < GameMain.instance.totalItems) {
                int tint = defaultTextColor;
                int slotIdx = ((scrollOffset + r) * listColumns) + c;
                if (GameMain.instance.items != null && slotIdx < GameMain.instance.items.length && GameMain.instance.items[slotIdx] != null && slotIdx < GameMain.instance.items.length && GameMain.instance.items[slotIdx].itemId != 0 && (GameMain.instance.items[slotIdx].count > 0 || GameMain.instance.items[slotIdx].type == 4)) {
                    if (GameMain.instance.items[slotIdx].type == 1 || GameMain.instance.items[slotIdx].type == 2) {
                        tint = rarityColor(GameMain.instance.items[slotIdx].quality);
                    }
                }
                int slotX = x + 5 + (c * columnGap);
                int slotY = (r * rowGap) + startY;
                drawSlotFrame(slotX, slotY);
                // A tap only acts when it lands on a slot other than the selected one. It then
                // selects that slot, raises pending action 512 and restarts the repaint timer.
                if (GameMain.checkHitArea(slotX, slotY, tapSize, tapSize) && (GameMain.instance.colCursor != ((byte) ((scrollOffset + r) + colDir)) || GameMain.instance.colOffset != c)) {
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
                        // The count badge is drawn only for item ids strictly between 0 and 30000
                        // that have a positive count.
                        if (GameMain.instance.items[slotIdx].itemId < 30000 && GameMain.instance.items[slotIdx].itemId > 0 && GameMain.instance.items[slotIdx].count > 0) {
                            GameImage counterImg = GameMain.loadImage(40);
                            Renderer.drawNumber(GameMain.graphics, counterImg, GameMain.instance.items[slotIdx].count, (slotX + tapSize) - 5, (tapSize + slotY) - 4, counterImg.getHeight() / 10, 40);
                        }
                    }
                }
                c++;
            }
        }
        if (cursorRow >= 0 && cursorRow < Math.max(4, maxRows)) {
            int cursorX = GameMain.instance.colOffset * columnGap;
            int cursorScreenX = cursorX + (x + 5);
            // The cursor is drawn at most on visible row 3, matching the scroll window.
            int cursorScreenY = ((cursorRow > 3 ? 3 : cursorRow) * rowGap) + startY;
            isHovered(cursorScreenX, cursorScreenY);
            // The tooltip and the true result are only produced while the cursor row is inside the
            // scrolled window.
            if (cursorRow - scrollOffset >= 0 && cursorRow - scrollOffset < 4) {
                if (cursorIndex >= 0 && cursorIndex < GameMain.instance.items.length && GameMain.instance.items[cursorIndex].itemId != 0 && GameMain.instance.items[cursorIndex].type != 4 && GameMain.instance.items[cursorIndex].count > 0) {
                    GameMain.instance.setPending(GameMain.instance.items[cursorIndex].description, cursorScreenX + 9, cursorScreenY);
                }
                return true;
            }
        }
        return false;
    }

    public boolean drawBagGrid(int y, boolean showPrice) {
        int totalRows = this.visibleRows;
        // This value is used as the number of columns per row, and visibleRows as the rows that
        // fit.
        int maxRows = this.gridColumns;
        // This is the row count rounded up from the number of entries in itemCounts.
        int rows = (byte) ((GameMain.instance.itemCounts.length / maxRows) + (GameMain.instance.itemCounts.length % maxRows > 0 ? 1 : 0));
        int scrollRow = 0;
        if (rows > totalRows && GameMain.instance.colCursor >= totalRows) {
            // This uses the same scroll rule as the shop page, with visibleRows as the window
            // height instead of 4.
            scrollRow = (byte) (GameMain.instance.colCursor >= rows ? rows - totalRows : (GameMain.instance.colCursor - totalRows) + 1);
        }
        // There are always at least visibleRows rows. When not pricing in menu 21 the grid is
        // fixed at 3 rows, leaving room for the owner captions below.
        int displayRows = rows < totalRows ? totalRows : rows;
        if (!showPrice && GameMain.instance.menuKind == 21) {
            displayRows = 3;
        }
        drawSideButton(6, y - 10, (GameMain.canvasWidth / 2) - 20);
        int cellStep = (byte) (tapSize + 12 + (this.panelWidth / 8));
        int startX = 20 + (this.panelWidth / 10);
        boolean hasSelection = false;
        int cursorIdx = (GameMain.instance.colCursor * maxRows) + GameMain.instance.colOffset;
        for (int r = 0; r < (totalRows < displayRows ? totalRows : displayRows); r++) {
            for (int c = 0; c < maxRows; c++) {
                int itemIdx = ((scrollRow + r) * maxRows) + c;
                // In price mode the row ends at the last item. Without price, empty frames still
                // fill the grid.
                if (!showPrice || itemIdx < GameMain.instance.itemCounts.length) {
                    int slotX = startX + (cellStep * c);
                    int slotY = y + (cellStep * r);
                    drawSlotFrame(slotX, slotY);
                    if (GameMain.checkHitArea(slotX, slotY, tapSize, tapSize)) {
                        if (GameMain.instance.colCursor != scrollRow + r || GameMain.instance.colOffset != c) {
                            GameMain.pendingAction = 256;
                            GameMain.instance.colCursor = (byte) (scrollRow + r);
                            GameMain.instance.colOffset = (byte) c;
                        }
                        // The repaint timer restarts on any tap in a slot, even when the selection
                        // does not change.
                        GameMain.repaintTimer = 30;
                    }
                    if (GameMain.instance.itemCounts != null && itemIdx < GameMain.instance.itemCounts.length && GameMain.instance.itemCounts[itemIdx] > 0) {
                        drawItemSlot(slotX, slotY, GameMain.instance.itemIcons[itemIdx], GameMain.instance.itemIconAlphas[itemIdx], rarityColor(GameMain.instance.itemKinds[itemIdx]), GameMain.instance.itemFlags[itemIdx] == 3, GameMain.instance.itemLevels[itemIdx]);
                        if (showPrice && GameMain.instance.itemCounts[itemIdx] < 30000 && GameMain.instance.itemCounts[itemIdx] > 0 && GameMain.instance.itemValues[itemIdx] > 0) {
                            GameImage counterImg = GameMain.loadImage(40);
                            Renderer.drawNumber(GameMain.graphics, counterImg, GameMain.instance.itemValues[itemIdx], (slotX + tapSize) - 5, (tapSize + slotY) - 4, counterImg.getHeight() / 10, 40);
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
            int labelW = GameMain.fontColor.measure(playerLabel);
            drawCaption(playerLabel, 25, labelY - 24, 16777215, 723723, 20);
            GameImage playerIcon = GameMain.loadIcon(0, 9);
            Renderer.drawImage(GameMain.graphics, playerIcon, labelW + 28, labelY - 20, 20);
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
                GameMain.graphics.setColor(defaultTextColor);
                if (GameMain.instance.menuKind == 0 || GameMain.instance.menuKind == 1 || GameMain.instance.menuKind == 2 || GameMain.instance.menuKind == 21) {
                    String priceText = "价格:" + (cursorIdx >= 0 && cursorIdx < GameMain.instance.itemCounts.length ? GameMain.instance.itemValues[cursorIdx] : 0);
                    drawCaption(priceText, 17, infoY, 16777215, 723723, 20);
                    int iconX = 25 + TextMetrics.measureWidth(priceText);
                    int iconY = infoY + 3;
                    int iconId = 10;
                    // The currency icon is 10 by default, 9 for menu kind 1 and 8 for menu kind 2.
                    if (GameMain.instance.menuKind == 1) {
                        iconId = 9;
                    } else if (GameMain.instance.menuKind == 2) {
                        iconId = 8;
                    }
                    GameImage priceImg = GameMain.loadIcon(0, iconId);
                    Renderer.drawImage(GameMain.graphics, priceImg, iconX, iconY, 20);
                } else {
                    String valueText = "售价:徽章" + (cursorIdx >= 0 && cursorIdx < GameMain.instance.itemCounts.length ? GameMain.instance.itemValues[cursorIdx] : 0);
                    drawCaption(valueText, 25, infoY, 16777215, 723723, 20);
                    int valueX = 25 + TextMetrics.measureWidth(valueText);
                }
            }
            if (GameMain.instance.colCursor - scrollRow >= 0 && GameMain.instance.colCursor - scrollRow < totalRows) {
                if (cursorIdx >= 0 && cursorIdx < GameMain.instance.itemCounts.length && GameMain.instance.itemCounts[cursorIdx] > 0) {
                    // The tooltip is placed half of hintOffset to the right of the selected slot.
                    GameMain.instance.setPending(GameMain.instance.itemNames[cursorIdx], (hintOffset / 2) + selX, selY);
                }
                hasSelection = true;
            }
        }
        // The indicator is shown only when the items need more rows than fit on screen.
        if (rows > totalRows) {
            drawPrizeIcon(GameMain.canvasWidth / 4, screenHeight - 25);
        }
        return hasSelection;
    }

    public boolean drawItemPanel(OptionMenu optionMenu, int sortMode, int sortColumn, boolean showTooltip, boolean showPrice) {
        // Despite its name, this is used as the panel's top y coordinate.
        int startX = BaseScreen.contentTop + (this.panelHeight / 10);
        int slotStartX = GameMain.canvasWidth / 2;
        int panelW = 240 + (this.panelWidth / 2);
        boolean hovering = false;
        int slotStep = 20 + (this.panelWidth / 10);
        int rowStep = 12 + (this.panelHeight / 4);
        drawHeaderButton(slotStartX - 10, startX, panelW);
        int selectedRow = optionMenu.selectedIndex - sortColumn;
        byte cellSize = tapSize;
        int totalItemRows = (optionMenu.itemTotal / listColumns) + (optionMenu.itemTotal % listColumns > 0 ? 1 : 0);
        int visibleRows = totalItemRows > 4 ? 4 : totalItemRows;
        // This keeps the selection on the last visible row. With 5 rows and 4 visible, selectedRow
        // 4 gives scrollRow 1. A selection one past the last row steps back by one more.
        int scrollRow = selectedRow >= visibleRows ? selectedRow - visibleRows + 1 : 0;
        if (selectedRow == totalItemRows) {
            scrollRow--;
        }
        int closeBtnX = slotStartX + ((cellSize + slotStep) * listColumns) + 5;
        drawIconButton(GameMain.requestPaint(95), closeBtnX, startX + 5 + (this.panelHeight / 2), 0, 0);
        // Tapping the side button sends request S:13304.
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
                // sortMode offsets every index into secondaryItems, so each page reads its own
                // part of the list.
                int absIndex = sortMode + col + ((scrollRow + row) * listColumns);
                drawSlotFrame(cellX, cellY);
                if (!optionMenu.inSubMenu && GameMain.checkHitArea(cellX, cellY, tapSize, tapSize) && (optionMenu.columnIndex != col || optionMenu.selectedIndex != scrollRow + row + sortColumn)) {
                    optionMenu.selectedIndex = (byte) (scrollRow + row + sortColumn);
                    optionMenu.columnIndex = (byte) col;
                    GameMain.pressedRow = (byte) 0;
                    GameMain.pressedCol = (byte) 0;
                    GameMain.repaintTimer = 30;
                }
                if (absIndex < optionMenu.secondaryItems.size()) {
                    ItemSlot slot = (ItemSlot) optionMenu.secondaryItems.elementAt(absIndex);
                    // An empty description marks an empty slot, which gets no count.
                    int itemCount = !slot.description.equals("") ? slot.count : 0;
                    if (!slot.description.equals("")) {
                        drawItemSlot(cellX, cellY, slot.iconType, slot.iconId, ColorUtil.parseColor(slot.description), slot.equipped, slot.level);
                        // In mode 21 on the first page, an item whose index is listed in
                        // indexState has its count hidden.
                        if (optionMenu.mode == 21 && sortMode == 0) {
                            for (int ei = 0; ei < optionMenu.indexState.length; ei++) {
                                if (optionMenu.indexState[ei] == absIndex) {
                                    itemCount = 0;
                                }
                            }
                        }
                        if (slot.data.length() != 0) {
                            // The item id is the part of data before the first '&' (character 38).
                            // If there is no '&', the whole string is the id.
                            int itemId = Integer.parseInt(slot.data.indexOf(38) > 0 ? slot.data.substring(0, slot.data.indexOf(38)) : slot.data);
                            if (itemCount > 0 && itemId < 30000 && itemId > 0) {
                                GameImage cntImg = GameMain.loadImage(40);
                                Renderer.drawNumber(GameMain.graphics, cntImg, itemCount, (cellX + tapSize) - 5, (tapSize + cellY) - 4, cntImg.getHeight() / 10, 40);
                            }
                        }
                    }
                }
            }
        }
        GameMain.graphics.setColor(defaultTextColor);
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
                        GameMain.instance.setPending(hoverSlot.description, tooltipBaseX + (hintOffset / 2), tooltipBaseY);
                        hovering = true;
                    }
                }
            }
        }
        int actionBarY = screenHeight - 65;
        // Mode 21 hides the tidy and use buttons. Only the menu button remains.
        if (optionMenu.mode != 21) {
            drawButtonAt("整理", slotStartX, actionBarY, false, 0, 75);
            if (!optionMenu.inSubMenu && GameMain.checkHitArea(slotStartX, actionBarY, buttonWidth, buttonHeight)) {
                GameMain.netClient.handleRequest(GameMain.netClient, "S:12804");
            }
            drawButtonAt("使用", slotStartX + 75, actionBarY, false, 0, 75);
            // Use only acts on rows from index 3 down. Those rows map past the first 12 list
            // entries. With 4 columns, row 4 and column 1 give useIdx 17, and index 5 is sent to
            // the server.
            if (!optionMenu.inSubMenu && GameMain.checkHitArea(slotStartX + 75, actionBarY, 75, buttonHeight) && optionMenu.selectedIndex > 2) {
                int useIdx = (listColumns * (optionMenu.selectedIndex - 3)) + 12 + optionMenu.columnIndex;
                if (useIdx < optionMenu.secondaryItems.size()) {
                    ItemSlot useSlot = (ItemSlot) optionMenu.secondaryItems.elementAt(useIdx);
                    if (!useSlot.description.equals("") && useSlot.data.length() != 0) {
                        int itemTypeId = Integer.parseInt(useSlot.data.indexOf(38) > 0 ? useSlot.data.substring(0, useSlot.data.indexOf(38)) : useSlot.data);
                        if (itemTypeId < 30000 && itemTypeId > 0) {
                            ServerMessageHandler serverMessageHandler = GameMain.netClient;
                            ServerMessageHandler serverMessageHandler2 = GameMain.netClient;
                            // The server receives the item id and the index counted from entry 12.
                            serverMessageHandler.handleRequest(serverMessageHandler2, "S:12802&" + itemTypeId + "&" + (useIdx - 12));
                        }
                    }
                }
            }
        }
        drawButtonAt("菜单", slotStartX + 150, actionBarY, false, 262144, 75);
        return hovering;
    }

    public boolean drawLevelPanel(OptionMenu optionMenu, boolean showTooltip) {
        int gridX = panelWidth / 3 + 8;
        int gridY = BaseScreen.contentTop + 5 + panelHeight / 2;
        // This lays out two columns of five slots 50px apart, 160px apart horizontally. Entries 5
        // and 11 are placed 80px right of gridX, one at gridY and one 200px lower.
        for (byte area = 0; area < 2; area++) {
            for (int slot = 0; slot < 5; slot++) {
                this.equipSlots[(area * 6) + slot][0] = (short) ((area * 160) + gridX);
                this.equipSlots[(area * 6) + slot][1] = (short) ((slot * 50) + gridY);
            }
            this.equipSlots[(area * 6) + 5][0] = (short) (gridX + 80);
            this.equipSlots[(area * 6) + 5][1] = (short) ((area * 200) + gridY);
        }
        // The 12 positions are read back as 3 groups of 4, so positions 0 to 11 are covered in a
        // different grouping than the one that filled them.
        for (byte area2 = 0; area2 < 3; area2 = (byte) (area2 + 1)) {
            for (byte slot2 = 0; slot2 < 4; slot2++) {
                short sx = this.equipSlots[(area2 * 4) + slot2][0];
                short sy = this.equipSlots[(area2 * 4) + slot2][1];
                drawSlotFrame(sx, sy);
                if (!optionMenu.inSubMenu && GameMain.checkHitArea(sx, sy, tapSize, tapSize) && (optionMenu.columnIndex != slot2 || optionMenu.selectedIndex != area2)) {
                    optionMenu.columnIndex = (byte) slot2;
                    optionMenu.selectedIndex = (byte) area2;
                    GameMain.repaintTimer = 30;
                    GameMain.pressedRow = (byte) 0;
                    GameMain.pressedCol = (byte) 0;
                }
                // Slots 0 to 2 of group g read list entries 3g to 3g+2. Slot 3 reads entry 9+g, so
                // the list must hold at least 12 entries.
                int secIdx = slot2 == 3 ? area2 + 9 : (area2 * 3) + slot2;
                // A missing or short list ends drawing at this slot and returns false, leaving the
                // later slots and the status panel undrawn.
                if (optionMenu.secondaryItems == null || secIdx >= optionMenu.secondaryItems.size()) {
                    return false;
                }
                ItemSlot firstItem = (ItemSlot) optionMenu.secondaryItems.elementAt(secIdx);
                if (!firstItem.data.equals("")) {
                    drawItemSlot(sx, sy, firstItem.iconType, firstItem.iconId, ColorUtil.parseColor(firstItem.description), firstItem.equipped, firstItem.level);
                }
            }
        }
        int panelCenterX = gridX + ((tapSize + 160) / 2);
        if (showTooltip) {
            GameMain.instance.drawListPanel(panelCenterX, gridY + 40 + 104, true);
        } else {
            int localY = gridY + 10;
            GameMain.instance.drawListPanel(panelCenterX, localY + 40 + 83, true);
            drawCaption("LV" + ((int) GameMain.player.level), panelCenterX - 25, localY + 40 + 3, 16777215, 143676, 20);
            drawPanelBox(panelCenterX - 30, GameMain.player.hpOffset + localY + 40 + 70, (GameMain.viewWidth / 2) - 40, GameMain.player.hp, GameMain.player.maxHp, (byte) 0, false);
            drawPanelBox(panelCenterX - 30, GameMain.player.hpOffset + localY + 40 + 85, (GameMain.viewWidth / 2) - 40, GameMain.player.exp, GameMain.player.maxExp, (byte) 1, false);
        }
        boolean hovering = false;
        // Only the three slot groups have a cursor. Any higher selected index draws no cursor and
        // no tooltip.
        if (optionMenu.selectedIndex < 3) {
            short cursorX = this.equipSlots[(optionMenu.selectedIndex * 4) + optionMenu.columnIndex][0];
            short cursorY = this.equipSlots[(optionMenu.selectedIndex * 4) + optionMenu.columnIndex][1];
            isHovered(cursorX, cursorY);
            int cursorSecIdx = optionMenu.columnIndex == 3 ? optionMenu.selectedIndex + 9 : optionMenu.columnIndex + (optionMenu.selectedIndex * 3);
            ItemSlot selectedSlot = (ItemSlot) optionMenu.secondaryItems.elementAt(cursorSecIdx);
            // Hovering is reported for any slot with data, even if its description is empty.
            if (!selectedSlot.data.equals("")) {
                hovering = true;
            }
            if (!selectedSlot.description.equals("")) {
                GameMain.instance.setPending(selectedSlot.description, cursorX + (hintOffset / 2), cursorY);
            }
        }
        return hovering;
    }

    public boolean drawLabelButton(String label, String value, int x, int y, boolean hover) {
        // This is the width of the value area. For example, a 480px canvas with panelWidth 0 gives
        // 360 - 100 = 260.
        int valueW = (((GameMain.canvasWidth * 3) / 4) - 100) - (this.panelWidth / 3);
        drawSplitText(x, y - 20, valueW + 10, 45, 79178);
        drawTextField(label, x + 5, y - 8, 20, hover ? 16776192 : defaultTextColor);
        drawValueText(value, ((valueW * 3) / 4) + x + 0 + (-23), y - 8, 17, hover ? 16776192 : defaultTextColor);
        drawFrame(hover, ((valueW / 2) + x) + (-40), y - 21, valueW / 2);
        // The hit area covers the whole row, label included, not just the value.
        return GameMain.checkHitArea(x, y - 20, valueW + 10, 45);
    }
}
