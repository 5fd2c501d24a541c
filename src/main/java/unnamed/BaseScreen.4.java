package unnamed;

public class BaseScreen
    extends BaseScreen2 {

    public static boolean paused = false;
    private String[] optionNames;
    int shuttleFrame;
    public int pageFlag = 0;
    int quitButtonX = 103;
    int quitButtonY = 100;
    public final int itemSize;
    int confirmButtonX;
    int confirmButtonY;
    int cancelButtonY;
    int hudWidth;
    int hudHeight;
    int buttonWidth;
    int buttonSpacing;
    private int buttonYDelta;
    int buttonHeight;
    private byte titleRows;

    @Override
    public void render(PartList list, int type) {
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
                drawBackButtonLines(list.lines, 10, startY, 4, textColor);
            // This calls equals on leftCommand, so leftCommand must not be null here.
            if(!list.leftCommand.equals(""))
                drawTextAt(GameUiStrings.hints[1], GameMain.viewWidth / 2, GameMain.viewHeight - 70, 33);
        }
        else {
            // Inside this branch type is never 26, so the second argument is always true.
            drawMessage(GameUiStrings.hints[0], type != 26);
            if(list.hintLines != null) {
                // The page count is the hint line count divided by 4, rounded up, so 9 lines give
                // 3 pages and 8 lines give 2. It is stored as a byte.
                list.rowCount = (byte)((list.hintLines.length % 4 > 0) ? (list.hintLines.length / 4 + 1) : (list.hintLines.length / 4));
                drawInputFrame(textColor);
                for(int i = 0; i < 4; i++)
                    if(list.selectedIndex * 4 + i < list.hintLines.length)
                        drawString(list.hintLines[list.selectedIndex * 4 + i], 20, GameMain.fontPosB * i + startY, GameMain.graphics.getColor());
            }
            drawLabel(GameMain.canvasWidth - 156, GameMain.viewHeight / 2 + 40, 60);
        }
        int y = startY + (GameMain.fontPosB * 4 + 2);
        // The page counter is drawn only when the hints span more than one page of 4 lines.
        if(type != 26 && list.rowCount > 1)
            drawProgressCounter(GameMain.viewWidth / 4, y, GameMain.viewWidth / 2, list.selectedIndex + 1, list.rowCount);
        y += 16;
        GameMain.graphics.setColor(textColor);
        GameMain.graphics.fillRect(3, y, GameMain.canvasWidth + 6 - 13, 1);
        y += 5;
        // pageRows is the number of text rows that fit between y and 25 px above the bottom. For
        // example, viewHeight 320, y 120 and fontPosB 18 give 175 / 20 = 8 rows.
        pageRows = (byte)((GameMain.viewHeight - 25 - y) / (GameMain.fontPosB + 2));
        int headerRows;

        if(type != 26 && list.lines != null) {
            byte startIndex = list.scrollOffset;
            drawInputFrame(textColor);
            headerRows = 0;
            // The second condition stops at the end of lines even when scrollOffset is nonzero, so
            // no index past the array is read.
            for(int i = 0; i < list.lines.length && i + startIndex < list.lines.length; i++) {
                drawString(list.lines[i + startIndex], 20, y, GameMain.graphics.getColor());
                y += GameMain.fontPosB + 2;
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
            // Outside type 26, drawing stops once the text rows plus the item rows fill pageRows.
            for(; i < itemCount && (type == 26 || headerRows < pageRows); i++) {
                ItemSlot item = (ItemSlot)list.secondaryItems.elementAt(i);
                int selectedRow = lineCount - list.scrollOffset - (pageRows - 1);
                // When everything fits on one page, or for type 26, the highlighted item is simply
                // scrollOffset.
                if(type == 26 || lineCount + itemCount <= pageRows)
                    selectedRow = list.scrollOffset;
                if(i == selectedRow)
                    drawSelector(8, y, GameMain.canvasWidth / 2);
                drawString(item.name, 20, y + 10, textColor);
                if(GameMain.checkHitArea(8, y, GameMain.canvasWidth / 2, 40)) {
                    // This must agree with the selectedRow rule above. In the overflowing case a
                    // tap stores i + 1, otherwise it stores i.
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
        // Pending input for the list is handled after all rows are drawn, so the hit tests above
        // take effect in the same frame.
        list.handleRequest(true);
        if(type == 19 && list.secondaryItems.size() > 0)
            drawLabelAt(GameUiStrings.hints[2], GameMain.canvasWidth / 2, GameMain.viewHeight - 2, 33, textColor);
    }

    @Override
    public void drawOptionMenu(PartList list, int arg1, int arg2) {
        if(list.options.size() <= 0) {
            showMessage("\u786e\u5b9a", "\u8fd4\u56de");
            list.inSubMenu = false;
        } else {
            // The name array is reused across frames and reallocated only when the option count
            // changes. Every entry is overwritten below.
            if(optionNames == null || optionNames.length != list.options.size())
                optionNames = new String[list.options.size()];
            for(int i = 0; i < list.options.size(); i++) {
                ItemSlot item = (ItemSlot)list.options.elementAt(i);
                optionNames[i] = item.name;
            }
            // The returned choice is narrowed to a byte, so more than 127 options would wrap.
            list.itemIndex = (byte)drawChoiceList(null, optionNames, list.itemIndex, optionNames);
        }
    }

    @Override
    public void drawListPanel(PartList list, String title) {
        int width = GameMain.canvasWidth - 120;
        GameMain.scrollLocked = false;
        int y = contentTop + 20;
        drawHeader(list.title, list.lines, list.hintLines != null, false);
        // The title switch is drawn only for these listing titles, and its width is measured from
        // list.title.
        if(title.trim().startsWith("\u5546\u54c1\u5217\u8868") || list.title.trim().startsWith("\u6211\u7684\u6302\u552e\u54c1")
                || list.title.trim().startsWith("\u6211\u7684\u7ade\u62cd\u54c1")) {
            int titleWidth = TextMetrics.stringWidth(list.title);
            drawSwitch(true, GameMain.viewWidth - titleWidth - 30, 2, titleWidth);
        }
        int x;
        if(list.hintLines != null) {
            list.host.selectedTab = (byte)drawFlagRow(list.hintLines, list.host.selectedTab, contentTop);
            x = 80;
            width -= 50;
        } else {
            x = 30;
        }
        int descriptionRows = 0;
        if(!list.description.equals("")) {
            descriptionRows = drawWrappedText(list.description, 40, y + 2, 40, 4, textColor);
            // Each wrapped description row pushes the list down by 40 px.
            y = descriptionRows * 40 + y;
        }
        GameMain.graphics.setClip(x, y - 30, width + 2, GameMain.viewHeight);
        // For example, screenHeight 480 and y 100 give 360 / 40 + 1 = 10 rows. Two description
        // rows reduce that to 8.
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
                // The offset grows by 1 each frame and restarts at -10 once it passes nameWidth -
                // width / 2. Negative values draw at offset 0, which holds the name at its start
                // for 10 frames.
                if(++list.marqueeOffset > nameWidth - width / 2)
                    list.marqueeOffset = -10;
                drawString(item.name, x + 5 - (list.marqueeOffset > 0 ? list.marqueeOffset : (short)0), i * 40 + top + 4, textColor);
            } else {
                drawString(item.name, x + 5, i * 40 + top + 10, textColor);
            }
            if(GameMain.checkHitArea(x, i * 40 + top, width, 40) && list.selectedIndex != i + first)
                list.selectedIndex = (byte)(i + first);
        }
        // The clip is reset to the full canvas so later drawing is not cut to the list area.
        GameMain.graphics.setClip(0, 0, GameMain.canvasWidth, GameMain.viewHeight);
        if(maxRows < itemCount)
            drawScrollArrow(GameMain.canvasWidth / 2, screenHeight - 20);
        list.handleRequest(true);
    }

    @Override
    public void printValueList(PartList list, boolean withNpc, boolean checkSubtitle) {
        int usableWidth = GameMain.canvasWidth - 120;
        int left = (GameMain.canvasWidth - usableWidth) / 2;
        int headerY = GameMain.viewHeight / 10 + 3;
        int rowHeight = GameMain.fontPosB + 15;
        drawBarWithLabel(headerY, usableWidth, list.title, !checkSubtitle || list.subtitle != null && !list.subtitle.equals(""));
        drawBackButton(true);
        // Because && binds tighter than ||, the panel closes when NPCs are required but absent, or
        // when there are no hint lines at all.
        if(withNpc && GameMain.npcs == null || list.hintLines == null) {
            GameMain.instance.closePanel();
        } else {
            headerY += 30;
            int x1;
            // The NPC portrait is drawn only for an index inside the npcs array. Without one, the
            // text moves 50 px further left.
            if(withNpc && list.scrollOffset >= 0 && list.scrollOffset < GameMain.npcs.length) {
                GameMain.npcs[list.scrollOffset].draw(left + 45, headerY + 60);
                x1 = left - 10;
            } else {
                x1 = left - 60;
            }
            // This gives pages of 3 hint lines, rounded up, so 7 lines give 3 pages.
            list.rowCount = (byte)((list.hintLines.length % 3 > 0) ? (list.hintLines.length / 3 + 1) : (list.hintLines.length / 3));
            for(int i2 = 0; i2 < 3; i2++)
                if(list.selectedIndex * 3 + i2 >= 0 && list.selectedIndex * 3 + i2 < list.hintLines.length)
                    drawString(list.hintLines[list.selectedIndex * 3 + i2], x1 + 80, GameMain.fontPosB * i2 + headerY, textColor);
            int x2 = (GameMain.canvasWidth - usableWidth) / 2;
            int y = headerY;
            y += GameMain.fontPosB * 3 + 10;
            drawProgressCounter(GameMain.canvasWidth / 4, y, GameMain.canvasWidth / 2, list.selectedIndex + 1, list.rowCount);
            y += GameMain.fontPosB;
            GameMain.graphics.setColor(12974335);
            GameMain.graphics.drawLine(x2 + 25, y + 2, usableWidth - 19, y + 2);
            GameMain.graphics.setColor(0);
            GameMain.graphics.drawLine(x2 + 25, y + 3, usableWidth - 19, y + 3);
            y += 10;
            if(list.primaryItems.size() > 0) {
                // This keeps the selected item inside a 3-row window. itemIndex 5 shows items 3, 4
                // and 5, and itemIndex 0 or 1 starts at 0.
                int first = Math.max(0, list.itemIndex - 3 + 1);
                for(int i = 0; i < 3; i++) {
                    if(first + i == list.itemIndex)
                        drawFrameAt(x2 + 20, i * rowHeight + (y + 12), usableWidth - 100, cellOffset, 1674917);
                    if(first + i < list.primaryItems.size()) {
                        drawString(((ItemSlot)list.primaryItems.elementAt(first + i)).name, x2 + 35, y + 5 + i * rowHeight, textColor);
                        if(first + i != list.itemIndex && GameMain.checkHitArea(x2 + 20, i * rowHeight + y, usableWidth - 100, rowHeight))
                            list.itemIndex = (byte)(first + i);
                    }
                }
                // The minimap and scroll arrow appear only when there are more items than the 3
                // visible rows.
                if(list.primaryItems.size() > 3) {
                    drawMinimap(GameMain.canvasWidth - 120, y, 33);
                    drawScrollArrow(GameMain.canvasWidth / 2, y + 124);
                }
            }
        }
    }

    @Override
    public void drawFrameRow(Graphics g) {
        if(GameMain.player != null && GameMain.player.maxExp > 0) {
            Image image = GameMain.loadImage(130);
            // The product is taken as a long so exp times image width cannot overflow int. For
            // example, exp 500, maxExp 1000 and width 200 fill 100 px. The maxExp > 0 guard
            // prevents division by zero.
            Renderer.drawRegion(GameMain.graphics, image, 0, 0, (int)((long)GameMain.player.exp * image.getWidth() / GameMain.player.maxExp), image.getHeight(), 0, 0, screenHeight - 7, 0);
        }
        Image itemImg = GameMain.loadImage(169);
        int slotWidth = hudWidth / 10 + 55;
        int slotHeight = hudHeight / 8 + 50;
        // A nonzero first setting selects the second bank of 8 entries in the slot arrays, so
        // those arrays must hold at least 16 entries.
        byte slotOffset = (byte)((Config.settings[0] == 0) ? 0 : 8);
        int focusX = 0;
        int focusY = 0;
        int shiftX = hudWidth / 12;
        for(int i = 0; i < 8; i++) {
            int slotX, slotY;
            // Slots 0 to 3 form a single column when setting 4 is 1, otherwise a 2 by 2 grid.
            // Slots 4 to 7 sit in the bottom row.
            if(i < 4) {
                if(Config.settings[4] == 1) {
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
            // Only slot 4 has its hit area widened to the left.
            if(i == 4)
                extraWidth = hudWidth / 10 + 10;
            if(GameMain.gameState == 4 && GameMain.checkHitArea(slotX - 5 - extraWidth, slotY - 10, slotWidth + extraWidth, slotHeight + 10))
                GameMain.pendingAction = MenuController.slotActions[i];
            if(GameMain.instance.slotCounts[slotOffset + i] > 0) {
                if(GameMain.instance.slotTypes[slotOffset + i] == -1)
                    drawIcon(slotX + 6 + shiftX, slotY + 6, 0, GameUiStrings.iconIds[GameMain.instance.slotIcons[slotOffset + i]], 20);
                else
                    drawIcon(slotX + 6 + shiftX, slotY + 6, GameMain.instance.slotTypes[slotOffset + i], GameMain.instance.slotIcons[slotOffset + i], 20);
                if(GameMain.instance.slotCooldowns[slotOffset + i] > 0 && GameMain.instance.slotCooldownTotals[slotOffset + i] > 0)
                    GameMain.instance.drawCooldown(g, slotX + 6 + shiftX, slotY + 6, GameMain.instance.slotCooldowns[slotOffset + i], GameMain.instance.slotCooldownTotals[slotOffset + i]);
                if(GameMain.instance.slotTypes[slotOffset + i] != 4 && GameMain.instance.slotTypes[slotOffset + i] != -1) {
                    Image digitsImg = GameMain.loadImage(40);
                    Renderer.drawNumber(g, digitsImg, GameMain.instance.slotAmounts[slotOffset + i], cellOffset + slotX + shiftX, slotY + cellOffset, digitsImg.getWidth() / 10, 40);
                }
            }
            // remember the slot under the pointer to draw the focus frame over it
            if(GameMain.gameState == 4 && GameMain.isHovered(slotX - 5 - extraWidth, slotY - 10, slotWidth + extraWidth, slotHeight + 10)) {
                focusX = slotX + shiftX;
                focusY = slotY;
            }
        }
        // The focus frame is drawn after all slots so it sits on top. A zero coordinate counts as
        // no focus, so a slot at x or y 0 gets no frame.
        if(focusX > 0 && focusY > 0)
            Renderer.drawImage(GameMain.graphics, GameMain.loadImage(145), focusX - 8, focusY - 8, 0);
        drawIconButton(GameMain.loadImage(151), 120, 0, 262144, 0);
        drawIconButton(GameMain.loadImage(152), GameMain.canvasWidth - 48 - 100, 0, 524288, 0);
        Image teamImg = slotOffset == 0 ? GameMain.loadImage(175) : GameMain.loadImage(176);
        drawIconButton(GameMain.gameState == 4 && GameMain.isHovered(GameMain.canvasWidth - 48 - 10, screenHeight - 48, 58, 48) ? GameMain.loadImage(177) : teamImg,
                GameMain.canvasWidth - 48 - 5, screenHeight - 48, 1024, 0);
        Image taskImg = GameMain.loadImage(142);
        if(GameMain.gameState == 4 && GameMain.isHovered(GameMain.canvasWidth - 48 - slotWidth - 10, screenHeight - 48, 78, 48))
            taskImg = GameMain.loadImage(143);
        if(GameMain.gameState == 4 && GameMain.checkHitArea(GameMain.canvasWidth - 48 - slotWidth - 10, screenHeight - 48, 78, 48))
            GameMain.pendingAction = 2048;
        drawIconButton(taskImg, GameMain.canvasWidth - 96 - 10 - hudWidth / 15, screenHeight - 48, 2048, 0);
        drawIconButton(GameMain.loadImage(149), GameMain.canvasWidth - 144 - 100, 0, 0, 0);
        if(GameMain.gameState == 4 && GameMain.checkHitArea(GameMain.canvasWidth - 144 - 100, 0, 48, 48)) {
            // Flag 11 decides between the player's own social panel and the list. Both paths reset
            // windowA and windowB.
            if(GameMain.player.hasFlag(11)) {
                GameMain.instance.socialPanel.showOwn();
            } else {
                GameMain.instance.socialPanel.showList();
            }
            GameMain.windowA = 0;
            GameMain.windowB = 0;
        }
        drawIconButton(GameMain.loadImage(150), GameMain.canvasWidth - 96 - 100, 0, 2, 0);
        int leftX = GameMain.canvasWidth - slotWidth * 2 - 100 - 5;
        // The single-column layout is one slot narrower, so this button moves right by one slot
        // plus the 10 px gap.
        if(Config.settings[4] == 1)
            leftX += slotWidth + 10;
        Image iconImg = GameMain.loadImage(78);
        if(GameMain.checkRect(leftX, screenHeight - slotHeight - 100 - 10, 100, 100, false))
            GameMain.pendingAction = 131072;
        drawIconCell(GameMain.isHovered(leftX, screenHeight - slotHeight - 100 - 10, 100, 100) ? GameMain.loadImage(79) : iconImg,
                GameMain.loadImage(82), leftX + 20, screenHeight + 20 - slotHeight - 100 - 10, shuttleFrame);
        drawItemRow(70, screenHeight - 80);
    }

    @Override
    public void loadValueList(Graphics g, PartList list, String title, int arg2) {
        int x2 = 30;
        int y = drawHeader(list.title, list.lines, list.hintLines != null, false);
        if(list.hintLines != null) {
            // The tab row is always drawn, but the selected tab changes only outside a sub menu.
            byte keepY = (byte)drawFlagRow(list.hintLines, list.host.selectedTab, contentTop);
            if(!list.inSubMenu)
                list.host.selectedTab = keepY;
            x2 = 80;
        }
        if(!title.equals("")) {
            drawLabelAt(title, x2, y + 5, 20, textColor);
            y += 40;
        }
        int width = GameMain.canvasWidth - 85 - x2;
        int h = screenHeight - y - bottomMargin;

        // selectedItem is static and is replaced only for an in-range index. Otherwise it keeps
        // the previous value.
        if(list.selectedIndex < list.secondaryItems.size()) {
            PartList.selectedItem = (ItemSlot)list.secondaryItems.elementAt(list.selectedIndex);
            if(PartList.selectedItem != null && PartList.selectedItem.title.length() > 0) {
                int descY = GameMain.viewHeight - 70;
                drawIconAt(x2, descY, width, GameMain.getString(420), GameMain.getString(421));
                drawTextLine(PartList.selectedItem.title, x2 + 13, descY + 7, 2, textColor);
                // When shown, the description box takes 40 px from the list height.
                h -= 40;
            }
        }
        int maxRows = h / 40;
        byte start;
        // When every item fits, maxRows is clamped to the item count so the loop never reads past
        // the vector.
        if(maxRows > list.secondaryItems.size()) {
            maxRows = list.secondaryItems.size();
            start = 0;
        } else if(list.selectedIndex > maxRows - 1) {
            start = (byte)(list.selectedIndex - maxRows + 1);
        } else {
            start = 0;
        }
        // The selector row is selectedIndex, capped at the last visible row once the list has
        // scrolled.
        drawSelector(x2, ((list.secondaryItems.size() > 0 && list.selectedIndex > maxRows - 1) ? (maxRows - 1) : (int)list.selectedIndex) * 40 + y - 8, width);
        x2 += 15;
        for(int i = 0; i < maxRows; i++) {
            ItemSlot element = (ItemSlot)list.secondaryItems.elementAt(i + start);
            String shownText = "" + element.name;
            // In the server list, the entry whose value matches the last server gets a marker
            // appended after that value.
            if(list.title.startsWith("选择服务器") && list.getValue(element.name).equals(Config.lastServer))
                shownText = TextUtil.replace(shownText, list.getValue(element.name), list.getValue(element.name) + "[上次]");
            drawPanelRow(shownText, x2, y + 3, width, textColor);
            if(!list.inSubMenu && GameMain.checkHitArea(x2 - 15, y - 8, width, 40)) {
                // Tapping the row that is already selected queues action 262144. Tapping another
                // row only selects it. No taps are taken while a sub menu is open.
                if(list.selectedIndex == (byte)(i + start)) {
                    GameMain.pendingAction = 262144;
                } else {
                    list.selectedIndex = (byte)(i + start);
                }
            }
            y += 40;
        }
        if(maxRows < list.secondaryItems.size()) {
            drawScrollArrow(GameMain.canvasWidth / 2, screenHeight - 25);
        }
        list.handleRequest(true);
    }

    public void drawLayeredImage(Image image, int x, int y, int frame) {
        if(image == null)
            return;
        Image image1 = GameMain.loadImage(137);
        Image image2 = GameMain.loadImage(138);
        drawTitleBarLabel(x, y, buttonWidth, image1, image2);
        // the image holds 7 frames stacked vertically
        Renderer.drawRegion(GameMain.graphics, image, 0, frame * (image.getHeight() / 7), image.getWidth(), image.getHeight() / 7, 0, x + (buttonWidth - image.getWidth()) / 2, y + (image1.getHeight() - image.getHeight() / 7) / 2 + 1, 0);
    }

    public void drawIconButton(Image icon, int x, int y, int action, int frame) {
        Image image = GameMain.loadImage(178);
        // Action 0 draws the button without reacting to touches.
        if(action != 0 && GameMain.checkRect(x, y, 48, 48, false))
            GameMain.pendingAction = action;
        drawIconCell(image, icon, x, y, frame);
    }

    public void drawIconCell(Image background, Image icon, int x, int y, int frame) {
        Renderer.drawImage(GameMain.graphics, background, x, y, 0);
        if(icon != null)
            Renderer.drawFrame(GameMain.graphics, icon, frame, x + (background.getWidth() - icon.getWidth()) / 2, y + (background.getHeight() - icon.getHeight()) / 2, 0);
    }

    public void drawHoverLabel(String text, int x, int y) {
        Image image1 = GameMain.loadImage(137);
        Image image2 = GameMain.loadImage(138);
        drawTitleBarLabel(x, y, buttonWidth, image1, image2);
        if(GameMain.checkRect(x, y, buttonWidth, image1.getHeight(), false)) {
            // The action depends on the button's side of the view centre: left queues 262144,
            // right queues 524288, and exactly centred queues 131072.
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
        // Selected swaps the images, but highlighted still wins. Only the selected, unhighlighted
        // box is raised 2 px.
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
            drawTitleBarLabel(x, y - 5, width, image1, image2);
            // a leading '#' is followed by a one-digit icon type and a two-digit icon id
            if(title.startsWith("#")) {
                title = title.substring(1);
                // For example, "#312Name" draws icon type 3, id 12 and the text "Name". A title
                // under 4 characters, or non-digits in those places, throws.
                drawIcon(x + 15, y + 8, Integer.parseInt(title.substring(0, 1)), Integer.parseInt(title.substring(1, 3)), 0);
                title = title.substring(3);
                x += 2;
            }
            drawCenteredLine(title, x + width / 2, y + 27, color1, color2, 33);
        }
    }

    public void drawButton(String title, int x, int y, boolean dimmedIcon, int action) {
        drawButtonAt(title, x, y, dimmedIcon, action, buttonWidth);
    }

    public void drawButtonAt(String title, int x, int y, boolean dimmedIcon, int action, int maxLabelWidth) {
        Image image = GameMain.loadImage(dimmedIcon ? 139 : 137);
        drawTitleBarLabel(x, y, maxLabelWidth, image, GameMain.loadImage(dimmedIcon ? 140 : 138));
        if(GameMain.checkHitArea(x, y, maxLabelWidth, image.getHeight()))
            GameMain.pendingAction = action;
        int color = dimmedIcon ? 14013909 : 16776192;
        GameMain.drawText(title, x + (maxLabelWidth - TextMetrics.stringWidth(title)) / 2, y + 10, color, 723723, 0, true);
    }

    @Override
    public void showMessage(String message, String icon) {
        // Both null and empty messages draw nothing.
        if(message != null) {
            if(message.equals(""))
                return;
            drawCaption(message, GameMain.canvasWidth - 38, GameMain.canvasHeight - 75, 70);
        }
    }
}
