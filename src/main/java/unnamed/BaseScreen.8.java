package unnamed;

/**
 * Every draw method here also tests taps on the controls it has just drawn. Input is handled in
 * the same pass as painting, so the layout coordinates and hit areas must stay in step.
 */
public class BaseScreen extends BaseScreen2 {
	/**
	 * These are {x, y} pairs. The first eight form a 4 x 2 grid with 49 px between columns and 60
	 * px between rows, and the last four stand apart.
	 */
	public static final int[][] slotPositions = { { 64, 370 }, { 113, 370 }, { 162, 370 }, { 211, 370 }, { 64, 430 },
			{ 113, 430 }, { 162, 430 }, { 211, 430 }, { 287, 365 }, { 20, 365 }, { 280, 570 }, { 20, 570 } };
	public static final String[] menuLabels = { Strings.primaryMenuLabels[0], Strings.primaryMenuLabels[1],
			Strings.primaryMenuLabels[2], Strings.secondaryMenuLabels[0], Strings.secondaryMenuLabels[1] };
	public static boolean paused = false;
	int baseX;
	public int pageIndex = 0;
	int rowHeight = 103;
	int buttonX;
	int baseY = 100;
	int buttonY;
	int bottomY;
	int cellSize;
	int buttonCount;
	int boxHeight;
	int boxWidth;
	int panelWidth;
	int panelHeight;
	int buttonWidth;
	int buttonHeight;
	int gapY;
	int gapX;
	private int pendingAction;
	int cellHeight;
	private byte activeTab;
	private short itemWidth;

	@Override
	public void drawSelectionList() {
		int headingWidth = drawHeading("游戏设置");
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
			optionCount = Strings.settingValues.length;
		} else {
			optionCount = 1;
		}

		int shown = Math.min(optionCount, rows);
		// scroll so that the selected row stays visible
		int firstIndex = Math.max(0, GameMain.instance.cursorX - rows + 1);
		int rowY = top + 10;

		for (byte row = 0; row < shown; ++row) {
			GameMain.graphics.setColor(16777215);
			String value = Strings.settingValues[row + firstIndex][Settings.indexes[row + firstIndex + 1]];
			if (this.drawLabelButton(Strings.settingNames[row + firstIndex], value, 10, rowY, GameMain.instance.cursorX == row + firstIndex)) {
				GameMain.instance.cursorX = (short) (row + firstIndex);
			}

			rowY += this.cellHeight;
		}

		String label = "";
		if (GameMain.gameState == 2) {
			label = Strings.settingHints[GameMain.instance.cursorX];
			if (GameMain.instance.cursorX == 1) {
				label = Strings.secondSettingValueHints[Settings.indexes[2]];
			}

			if (GameMain.instance.cursorX == 0) {
				label = Strings.firstSettingValueHints[Settings.indexes[1]];
			}
		}

		// The icon shows only when there are more settings than visible rows.
		if (rows < optionCount) {
			this.drawPrizeIcon(GameMain.canvasWidth / 4, this.screenBottom - 10);
		}

		this.drawSaveDialog(label);
	}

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

		this.drawHeading(title);
		// This is the row count rounded up, then raised to at least minRows. With 25 slots and 6
		// per row it is 4 + 1 = 5 rows.
		int rowsFull = GameMain.instance.itemCounts.length / this.slotsPerRow;
		byte rowCount = (byte) (rowsFull
				+ (GameMain.instance.itemCounts.length % this.slotsPerRow > 0 ? 1 : 0));
		if (rowCount < this.minRows) {
			rowCount = this.minRows;
		}

		this.drawSection(this.sectionTop + 10, false);
		int midX = GameMain.canvasWidth / 2;
		// Kind 21 always lays out 3 rows, whatever the item count.
		this.drawShopPage(midX, 45, GameMain.instance.menuKind == 21 ? 3 : rowCount, true);
		int buttonY2 = this.screenBottom - 65;
		this.drawButtonAt("菜单", midX, buttonY2, false, 262144, 75);
		this.drawButtonAt("购买", midX + 75, buttonY2, false, 0, 75);
		if (GameMain.checkHitArea(midX + 75, buttonY2, 75, this.buttonHeight)) {
			// The cursor row times the row width, plus the column, gives the slot index. Row 2,
			// column 3 with 6 per row is slot 15.
			int index = GameMain.instance.colCursor * this.slotsPerRow + GameMain.instance.colOffset;
			// Only an occupied, in-range slot opens the purchase dialog. A tap on an empty slot
			// does nothing.
			if (index < GameMain.instance.itemCounts.length && GameMain.instance.itemCounts[index] > 0) {
				GameMain.instance.selectedIndex = index;
				// how many of the selected item the balance of this shop's currency can pay for
				int affordable = 0;
				// Each shop divides its own currency balance by the unit price. Kinds without a
				// case, such as 21, leave affordable at 0. The price at selectedIndex must be
				// non-zero, because integer division by zero throws.
				switch (GameMain.instance.menuKind) {
				case 0:
					affordable = GameMain.instance.goldAmount / GameMain.instance.unitPrices[GameMain.instance.selectedIndex];
					break;
				case 1:
					affordable = GameMain.instance.priceB / GameMain.instance.unitPrices[GameMain.instance.selectedIndex];
					break;
				case 2:
					affordable = GameMain.instance.priceC / GameMain.instance.unitPrices[GameMain.instance.selectedIndex];
					break;
				case 4:
					affordable = GameMain.instance.priceD / GameMain.instance.unitPrices[GameMain.instance.selectedIndex];
				}

				// The dialog quantity is capped at 99. For example, 1000 / 7 = 142 becomes 99.
				int amount = affordable > 99 ? 99 : affordable;
				GameMain.instance.showPurchaseDialog(Strings.dialogTitles[3], "您身上的余额不足.", amount);
			}
		}

		this.drawButtonAt("查看", midX + 150, buttonY2, false, 0, 75);
		if (GameMain.checkHitArea(midX + 150, buttonY2, 75, this.buttonHeight)) {
			// Cursor rows form one grid. The first shownRows rows are the shop or warehouse slots,
			// and the next listRows rows are the bag list, listColumns wide. listRows rounds up:
			// 13 items in 4 columns give 4 rows.
			int listRows = GameMain.instance.items.length / this.listColumns + (GameMain.instance.items.length % this.listColumns > 0 ? 1 : 0);
			rowsFull = GameMain.instance.itemCounts.length / this.slotsPerRow;
			rowCount = (byte) (rowsFull + (GameMain.instance.itemCounts.length % this.slotsPerRow > 0 ? 1 : 0));
			byte shownRows = (byte) Math.max(this.minRows, rowCount);
			int kind = 2;
			int colBase = GameMain.instance.colCursor * this.slotsPerRow;
			int index2 = GameMain.instance.colOffset + colBase;
			int itemId = 0;
			if (GameMain.instance.colCursor < listRows + shownRows && GameMain.instance.colCursor >= shownRows && GameMain.instance.items != null) {
				// Kind 1 marks a bag item and kind 2 a grid slot. It is sent as the second field
				// of the 12215 request.
				kind = 1;
				int listIndex = (GameMain.instance.colCursor - shownRows) * this.listColumns;
				index2 = GameMain.instance.colOffset + listIndex;
				itemId = GameMain.instance.items[index2].amount;
			} else if (index2 < GameMain.instance.itemCounts.length) {
				itemId = GameMain.instance.itemCounts[index2];
			}

			if (itemId != 0) {
				GameMain.netClient.send(GameMain.netClient, "S:12215&0&" + kind + "&" + itemId + "&"
						+ (int) GameMain.instance.items[index2].bagIndex);
			}
		}

		GameMain.instance.drawOverlayPanel(this.screenBottom - 18, true);
	}

	@Override
	public void drawWarehouse() {
		this.drawHeading("仓库(" + GameMain.instance.countItems(true) + "/" + GameMain.instance.itemCounts.length + ")");
		int rowsFull = GameMain.instance.itemCounts.length / this.slotsPerRow;
		byte rowCount = (byte) (rowsFull
				+ (GameMain.instance.itemCounts.length % this.slotsPerRow > 0 ? 1 : 0));
		if (rowCount < this.minRows) {
			rowCount = this.minRows;
		}

		this.drawSection(this.sectionTop + 15, true);
		int midX = GameMain.canvasWidth / 2;
		this.drawShopPage(midX, this.activeTab, rowCount, true);
		String bagTitle = "背包(" + GameMain.instance.countItems(false) + "/" + (int) GameMain.instance.totalItems + ")";
		// The tooltip is at least 120 px wide and centred on midX + itemWidth / 2 + 10.
		this.drawTooltip(bagTitle, this.itemWidth / 2 + midX + 10 - Math.max(TextMetrics.width(bagTitle) + 40, 120) / 2, this.activeTab - 15);
		int buttonY2 = this.screenBottom - 60;
		this.drawButtonAt("菜单", midX, buttonY2, false, 262144, 75);
		this.drawButtonAt(GameMain.instance.colCursor < rowCount ? "取出" : "存放", midX + 75, buttonY2, false, 0, 75);
		if (GameMain.checkHitArea(midX + 75, buttonY2, 75, this.buttonHeight)) {
			String cmd;
			int index;
			if (GameMain.instance.colCursor < rowCount) {
				index = GameMain.instance.colCursor * this.slotsPerRow + GameMain.instance.colOffset;
				if (index < GameMain.instance.itemCounts.length && GameMain.instance.itemCounts[index] > 0) {
					cmd = "S:16003&" + GameMain.instance.itemCounts[index] + "&" + index;
					GameMain.netClient.send(GameMain.netClient, cmd);
				}
			} else {
				index = (GameMain.instance.colCursor - rowCount) * this.listColumns + GameMain.instance.colOffset;
				if (index < GameMain.instance.items.length && GameMain.instance.items[index] != null && GameMain.instance.items[index].amount > 0) {
					cmd = "S:16002&" + GameMain.instance.items[index].amount + "&" + (int) GameMain.instance.items[index].bagIndex;
					GameMain.netClient.send(GameMain.netClient, cmd);
				}
			}
		}

		this.drawButtonAt("查看", midX + 150, buttonY2, false, 0, 75);
		if (GameMain.checkHitArea(midX + 150, buttonY2, 75, this.buttonHeight)) {
			int listRows = GameMain.instance.items.length / this.listColumns + (GameMain.instance.items.length % this.listColumns > 0 ? 1 : 0);
			rowsFull = GameMain.instance.itemCounts.length / this.slotsPerRow;
			rowCount = (byte) (rowsFull + (GameMain.instance.itemCounts.length % this.slotsPerRow > 0 ? 1 : 0));
			byte shownRows = (byte) Math.max(this.minRows, rowCount);
			int kind = 2;
			int colBase = GameMain.instance.colCursor * this.slotsPerRow;
			int index2 = GameMain.instance.colOffset + colBase;
			int itemId = 0;
			if (GameMain.instance.colCursor < listRows + shownRows && GameMain.instance.colCursor >= shownRows && GameMain.instance.items != null) {
				kind = 1;
				int listIndex = (GameMain.instance.colCursor - shownRows) * this.listColumns;
				index2 = GameMain.instance.colOffset + listIndex;
				itemId = GameMain.instance.items[index2].amount;
			} else if (index2 < GameMain.instance.itemCounts.length) {
				itemId = GameMain.instance.itemCounts[index2];
			}

			if (itemId != 0) {
				GameMain.netClient.send(GameMain.netClient, "S:12215&0&" + kind + "&" + itemId + "&"
						+ (int) GameMain.instance.items[index2].bagIndex);
			}
		}

		GameMain.instance.drawOverlayPanel(this.screenBottom - 18, false);
	}

	@Override
	public void drawCharacterPanel() {
		byte top = BaseScreen.sectionTop;
		this.drawHeading("角色");
		this.drawFooterButton(70, BaseScreen.sectionTop, GameMain.canvasWidth - 70 - 10);
		int attrSel = this.drawOptionList(Strings.characterTabs, PlayerData.bonusPoints, top);
		// While the bonus is not yet applied, the tab picked in the option list replaces
		// bonusPoints.
		if (!PlayerData.bonusApplied) {
			PlayerData.bonusPoints = attrSel;
		}

		// Any tab other than the first leaves this panel for state 21 and carries the tab number
		// over as the page.
		if (PlayerData.bonusPoints > 0) {
			GameMain.instance.changeState(21);
			GameMain.instance.cursorInfo.page = (byte) PlayerData.bonusPoints;
		}

		int panelX = (this.innerHeight - 40) / 2;
		int nameY = top + 10;
		GameMain.drawText(Strings.nameLabels[0], 80, nameY, 16776192, 1, 0, true);
		GameMain.drawText(GameMain.player.name, TextMetrics.width(Strings.nameLabels[0]) + 80, nameY, 16777215, 0, 0, true);
		this.drawSliderBar(GameMain.canvasWidth / 2 + 80, nameY + 10 + panelHeight / 8, panelX, GameMain.player.hp, GameMain.player.maxHp, (byte) 2, true);
		int levelY = nameY + GameMain.fontPosB;
		GameMain.drawText("LV:" + (int) GameMain.player.level, 80, levelY, 16776192, 7, 0, true);
		int col2X = this.panelWidth / 4 + 180;
		int row1Y = BaseScreen.sectionTop + 45;
		this.drawSliderBar(col2X, row1Y, panelX, GameMain.player.attack, GameMain.player.defense, (byte) 0, true);
		int bonus1 = PlayerData.getAttr(4);
		if (bonus1 > 0) {
			PlayerData.drawBonus(col2X + 70, row1Y - 14, bonus1);
		}

		int row2Y = row1Y + (panelHeight / 5 + 25);
		this.drawSliderBar(col2X, row2Y, panelX, GameMain.player.mp, GameMain.player.maxMp, (byte) 1, true);
		int bonus2 = PlayerData.getAttr(5);
		if (bonus2 > 0) {
			PlayerData.drawBonus(col2X + 70, row2Y - 14, bonus2);
		}

		int infoY = levelY + 60;
		GameMain.instance.drawInfoLine(150, infoY + panelHeight / 4, false);
		int rowGap = Math.max(30, GameMain.fontPosB);
		int tableY = panelHeight / 5 + 90;
		int tableX = GameMain.canvasWidth / 2 - 30;
		this.drawTwoIcons(tableX + 100, tableY, 80, GameMain.loadPart(90), GameMain.loadPart(901));
		Image headIcon = GameMain.loadIcon(41);
		// The icon is passed as a strip of ten equal-width glyphs, hence getWidth() / 10 as the
		// glyph width.
		Renderer.drawDigits(GameMain.graphics, headIcon, PlayerData.rowValues[4], tableX + 140, tableY + 5, headIcon.getWidth() / 10, 17);
		this.drawIconButton(GameMain.loadIcon(84), tableX + 190, tableY - 20, -1, 0);
		if (GameMain.checkButtonHit(tableX + 190, tableY - 20, 48, 48, false)) {
			PlayerData.confirmed = true;
			GameMain.pendingAction = 262144;
		}

		this.drawRows(tableX, tableY + 40, PlayerData.rowNames, PlayerData.rowValues, 0,
				Math.max(30, GameMain.fontPosB) + 15 + panelHeight / 5);
		int listX = panelHeight / 2 + 140;
		int colX = this.panelWidth / 4 + 80;
		int colX2 = this.panelWidth / 6 + 80;

		for (int attr = 0; attr < Strings.attributeLabels[0].length; ++attr) {
			GameMain.graphics.setColor(16776192);
			this.drawRowLabel(Strings.attributeLabels[1][attr], colX2 - 20 + 20, listX + 20 + rowGap * attr, 20);
			this.drawTwoIcons(colX2 - 20 + 70, rowGap * attr + listX + 20, colX, GameMain.loadPart(90), GameMain.loadPart(901));
			int bonusVal;
			// Attribute 3 never shows a bonus. Attribute 4 takes its bonus from getAttr(3), and
			// attribute 3's own slot is read for attribute 2.
			if (attr == 3) {
				bonusVal = 0;
			} else {
				bonusVal = PlayerData.getAttr(attr == 4 ? 3 : attr);
			}

			// Bonuses for attributes 2 and 4 are shown in tenths, so 35 is displayed as 3.
			if (attr == 2 || attr == 4) {
				bonusVal /= 10;
			}

			// The first two attributes are drawn with the digit sprite strip and the rest with
			// drawNumber.
			if (attr < 2) {
				Renderer.drawDigits(GameMain.graphics, headIcon, PlayerData.attrValues[attr] + bonusVal, colX2 - 20 + 75 + colX / 2, rowGap * attr + listX + 26, headIcon.getWidth() / 10, 24);
			} else {
				this.drawNumber(colX2 - 20 + 42 + colX / 2 + 20, rowGap * attr + listX + 26, PlayerData.attrValues[attr] + bonusVal);
			}

			if (bonusVal > 0) {
				Image plus = GameMain.loadSprite(0, 15);
				Renderer.drawImage(GameMain.graphics, plus, colX2 - 20 + 80, rowGap * attr + listX + 26, 20);
			}
		}

		this.drawIconButton(GameMain.loadPart(152), GameMain.canvasWidth - 80 - 48, 0, -1, 0);
		if (GameMain.checkButtonHit(GameMain.canvasWidth - 80 - 48, 0, 48, 48, false)) {
			GameMain.netClient.send(GameMain.netClient, "S:12811&0");
		}

		this.drawIconButton(GameMain.loadPart(95), 80, 0, -1, 0);
		if (GameMain.checkButtonHit(80, 0, 48, 48, false)) {
			GameMain.netClient.send(GameMain.netClient, "S:13304");
		}

	}

	@Override
	public void drawShortcutPanel() {
		if (GameMain.instance.menuState > 0 && GameMain.gameState != 310) {
			this.drawItemDetail();
		} else {
			int top = this.drawHeading("快捷键配置") + 20;
			byte off = this.iconOffset;
			int cell = this.iconOffset + 15 + this.panelWidth / 8;
			Image frame = GameMain.loadIcon(44);

			// two rows of eight shortcut slots
			for (byte row = 0; row < 2; ++row) {
				for (byte col = 0; col < 8; ++col) {
					if (row == 0 && col != 8) {
						Renderer.drawDigits(GameMain.graphics, frame, col + 1, col * cell + 25 + 16, top - 3, frame.getWidth() / 10, 33);
					}

					this.drawSlotFrame(col * cell + 25, row * cell + top);
					// A tap on a different slot moves the cursor there and queues action 512.
					// Tapping the slot that is already selected changes nothing, and pick mode
					// disables the move.
					if (col != 8 && !GameMain.pickMode && GameMain.checkHitArea(col * cell + 25, row * cell + top, off, off) && (GameMain.instance.cursorPosPrev != col || GameMain.instance.cursorX != row)) {
						GameMain.instance.cursorPosPrev = (short) col;
						GameMain.instance.cursorX = (short) row;
						GameMain.pendingAction = 512;
					}

					if (col != 8 && GameMain.instance.shortcutCounts[row * 8 + col] > 0) {
						// Type -1 marks a key-bound entry. Its icon comes from keyCodes instead of
						// the item tables.
						if (GameMain.instance.shortcutTypes[row * 8 + col] == -1) {
							this.drawItemIcon(col * cell + 27, row * cell + top + 3, 0, Strings.keyCodes[GameMain.instance.shortcutIds[row * 8 + col]], 20);
						} else {
							this.drawItemIcon(col * cell + 25 + 2, row * cell + top + 3, GameMain.instance.shortcutTypes[row * 8 + col],
									GameMain.instance.shortcutIds[row * 8 + col], 20);
						}

						// Key entries and type 4 entries get no count badge.
						if (GameMain.instance.shortcutTypes[row * 8 + col] != 4 && GameMain.instance.shortcutTypes[row * 8 + col] != -1) {
							Image badge = GameMain.loadIcon(40);
							Renderer.drawDigits(GameMain.graphics, badge, GameMain.instance.shortcutSlots[row * 8 + col], col * cell + 25
									+ this.iconOffset - 4, row * cell + top + this.iconOffset - 4, badge.getWidth() / 10, 40);
						}
					}
				}

				Renderer.drawDigits(GameMain.graphics, frame, row + 1, cell * 8 + 25, row * cell + top + 25, frame.getWidth() / 10, 33);
			}

			this.drawCursor(GameMain.instance.cursorPosPrev * cell + 25, GameMain.instance.cursorX * cell + top);
			int boxY = top + (panelHeight / 3 + 120);
			int boxX = GameMain.canvasWidth * 3 / 4 + 10 + this.panelWidth / 3;
			int boxH = panelHeight * 2 / 3 + 120;
			this.drawBoxAt(10, boxY, boxX, boxH, false);
			if (GameMain.instance.shortcutCounts[GameMain.instance.cursorX * 8 + GameMain.instance.cursorPosPrev] > 0) {
				// Key ids are 1-based in keyDescriptions, hence the -1. Index 0 is the title and
				// index 1 the description.
				this.drawTitleText(GameMain.instance.shortcutTypes[GameMain.instance.cursorX * 8 + GameMain.instance.cursorPosPrev] == -1 ? Strings.keyDescriptions[GameMain.instance.shortcutIds[GameMain.instance.cursorX * 8 + GameMain.instance.cursorPosPrev]
						- 1][0]
						: GameMain.instance.tradeSlots[GameMain.instance.cursorX * 8 + GameMain.instance.cursorPosPrev], 90, boxY + 8, 17, this.textAlign);
				String desc = GameMain.instance.shortcutTypes[GameMain.instance.cursorX * 8 + GameMain.instance.cursorPosPrev] == -1 ? Strings.keyDescriptions[GameMain.instance.shortcutIds[GameMain.instance.cursorX * 8
						+ GameMain.instance.cursorPosPrev] - 1][1]
						: GameMain.instance.itemNames[GameMain.instance.cursorX * 8 + GameMain.instance.cursorPosPrev];
				int descY = boxY + 30;
				int descX = boxX - 15;
				this.drawWrapText(desc, 20, descY, descX, GameMain.fontPosB, (boxH - 35) / GameMain.fontPosB, this.textAlign);
			}

			this.showMessage(GameMain.instance.menuState == 0 ? "菜单" : "确定", "取消");
		}
	}

	public void drawCloseButton() {
		this.drawSpritePair(GameMain.canvasWidth - 56, this.panelHeight + 100, 80);
	}

	@Override
	public void drawOptionsPanel() {
		int rowH = this.drawHeading(Strings.tradeLabels[GameMain.gameState == 37 ? 1 : 0]) + 10;
		int rowStep = Math.min(35, GameMain.fontPosB + 20) + this.panelHeight / 4;
		int halfW = GameMain.canvasWidth * 3 / 4;
		this.drawLabeledLine(rowH, Strings.tradeLabels[2], GameMain.instance.tradeSlots[0], GameMain.instance.subCursor == 0);
		// Each row works in two steps. The first tap selects it, and a tap on the already selected
		// row queues its action. Rows 0 to 2 queue 131072, and rows 3 and 4 queue 262144.
		if (GameMain.checkHitArea(20, rowH - 10, halfW, rowStep)) {
			if (GameMain.instance.subCursor != 0) {
				GameMain.instance.subCursor = 0;
			} else {
				GameMain.pendingAction = 131072;
			}
		}

		int row2 = rowH + rowStep;
		this.drawLabeledLine(row2, Strings.tradeLabels[GameMain.gameState == 37 ? 4 : 3], GameMain.instance.tradeSlots[1], GameMain.instance.subCursor == 1);
		if (GameMain.checkHitArea(20, row2 - 10, halfW, rowStep)) {
			if (GameMain.instance.subCursor != 1) {
				GameMain.instance.subCursor = 1;
			} else {
				GameMain.pendingAction = 131072;
			}
		}

		int row3 = row2 + (rowStep - 5);
		this.drawTwoIcons(90, row3, GameMain.canvasWidth * 3 / 4 - 70, GameMain.loadPart(153), GameMain.loadPart(154));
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

		GameMain.instance.menuCountCap = this.drawListPanel(100, row3 + 15, halfW - 30, 90, GameMain.instance.optionLabels2, GameMain.instance.menuCursor,
				this.textAlign);
		// The extra icon is drawn only when there are more than three list labels.
		if (GameMain.instance.optionLabels2 != null && 3 < GameMain.instance.optionLabels2.length) {
			this.drawPrizeIcon(GameMain.canvasWidth / 2, row3 + 110 - 15);
		}

		int row4 = row3 + 125;
		this.drawLabeledLine(row4, Strings.tradeLabels[7], "" + GameMain.instance.counters[0], GameMain.instance.subCursor == 3);
		if (GameMain.checkHitArea(20, row4 - 10, halfW, rowStep)) {
			if (GameMain.instance.subCursor != 3) {
				GameMain.instance.subCursor = 3;
			} else {
				GameMain.pendingAction = 262144;
			}
		}

		int row5 = row4 + rowStep;
		// An occupied slot shows type * 100 + level, so type 2 at level 15 is "#215". In state 37
		// the price is appended after "*", and an empty slot shows "无".
		String slotText = GameMain.instance.slotCounts[0] > 0 ? "#" + (GameMain.instance.slotTypes[0] * 100 + GameMain.instance.slotLevels[0])
				+ GameMain.instance.tradeSlots[3] + (GameMain.gameState == 37 ? "*" + (int) GameMain.instance.slotPrices[0] : "") : "无";
		this.drawLabeledLine(row5, Strings.tradeLabels[8], slotText, GameMain.instance.subCursor == 4);
		if (GameMain.checkHitArea(20, row5 - 10, halfW, rowStep)) {
			if (GameMain.instance.subCursor != 4) {
				GameMain.instance.subCursor = 4;
			} else {
				GameMain.pendingAction = 262144;
			}
		}

		if (GameMain.listMode) {
			this.drawPanelBox(this.activeTab);
		} else {
			this.drawSpritePair(GameMain.canvasWidth - 75, 110, 70);
		}

		this.showMessage(GameMain.listMode ? "添加" : "菜单", "返回");
	}
}
