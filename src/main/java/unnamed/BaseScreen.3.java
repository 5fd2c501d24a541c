package unnamed;

public class BaseScreen extends ScreenBase
{
	/**
	 * Twelve {x, y} pairs. The first eight form two rows of four, 49 px apart, at y 370 and 430.
	 */
	public static final int[][] SLOT_POSITIONS = {{64, 370}, {113, 370}, {162, 370}, {211, 370}, {64, 430}, {113, 430}, {162, 430},
			{211, 430}, {287, 365}, {20, 365}, {280, 570}, {20, 570}};
	private byte themeOffsetX;
	int baseY;
	public int buttonCount = 0;
	int bottomY = 103;
	int baseX = 100;
	public final int margin;
	int buttonX;
	int rowHeight;
	int buttonY;
	int iconColumnWidth;
	int panelWidth;
	int panelHeight;
	int buttonWidth;
	int buttonHeight;
	private short[][] animState;
	private int listHeight;
	private boolean compact;
	private byte activeTab;
	private short itemWidth;

	@Override
	public void drawAppearancePreview()
	{
		// The current look is centred at a quarter of screenWidth and the preview at three
		// quarters, for example 120 and 360 for a width of 480.
		int leftCenter = screenWidth / 4;
		int centerY = 40 + screenHeight / 2;
		int halfWidth = 50;
		int startY = centerY - 110;
		drawPanel(leftCenter - halfWidth, startY, 100, 150, false);
		drawOutlinedText("\u5f53\u524d", leftCenter, centerY - 100, 16777215, 0, 17);

		if (GameMain.player.titleId > 0)
		{
			// With a title badge shown, the avatar moves up 10 px to make room above it. Badge ids
			// are 9009 plus the title id.
			centerY -= 10;
			AnimationLoader.drawBadge(GameMain.getBadge(9009 + GameMain.player.titleId), leftCenter, centerY + 3);
		}
		GameMain.instance.drawAvatar(leftCenter, centerY, GameMain.instance.previewAnimState, GameMain.player.appearance);

		Image arrow = GameMain.getUiImage(20);
		// frame alternates 0 and 1 every 3 frames, which nudges the arrow by one pixel.
		int frame = GameMain.frameCounter / 3 % 2;
		drawSpriteFrame(GameMain.canvasWidth / 2 + frame, screenHeight / 2, 3, 0, arrow, '0');
		leftCenter = screenWidth / 2 + leftCenter;
		// centerY is reset because the left side may have lowered it by 10.
		centerY = 40 + screenHeight / 2;
		drawPanel(leftCenter - 50, startY, 100, 150, false);
		drawOutlinedText("\u9884\u89c8", leftCenter, centerY - 100, 16777215, 0, 17);

		if (GameMain.instance.previewTitleId > 0)
		{
			centerY -= 10;
			AnimationLoader.drawBadge(GameMain.getBadge(GameMain.instance.previewTitleId + 9009), leftCenter, centerY + 3);
		}
		GameMain.instance.drawAvatar(leftCenter, centerY, GameMain.instance.previewAnimState, GameMain.instance.previewAppearance);
		// Both avatars share previewAnimState, so advancing it once per frame here animates the
		// current and the preview avatar in step.
		AnimationLoader.advanceFrame(AnimationLoader.uiAnimations[GameMain.instance.previewAppearance[1]], GameMain.instance.previewAnimState);
	}

	@Override
	public void drawIconPicker()
	{
		drawHeader(GameUiStrings.iconTitles[0]);
		int buttonSize = iconSize + 4;
		// The columns fit between 30 px margins on each side. For example, viewWidth 480 and
		// iconColumnWidth 42 give 10 columns. A zero count would make the modulo below throw.
		int columnCount = (GameMain.viewWidth - 60) / iconColumnWidth;
		int selectedIndex = GameMain.instance.profile.iconIndex;
		// The highlight sits one pixel up and left of the selected icon and is one pixel larger.
		tapButton(selectedIndex % columnCount * buttonSize + 30 - 1, selectedIndex / columnCount * buttonSize + 95 - 1, iconSize + 1, iconSize + 1);

		for (int i = 0; i < iconIds.length; i++)
		{
			int col = i % columnCount;
			int row = i / columnCount;
			Image icon = getIconImage(iconIds[i]);
			drawImageBox(30 + col * buttonSize, 95 + row * buttonSize, iconSize, iconSize, icon);

			if (GameMain.isClicked(30 + col * buttonSize, 95 + row * buttonSize, iconSize, iconSize, false))
			{
				GameMain.instance.profile.iconIndex = (byte) i;
			}
		}
		showMessage("\u786e\u5b9a", "\u8fd4\u56de");
	}

	@Override
	public void drawMenu()
	{
		if (GameMain.instance.menuOptions == null)
		{
			GameMain.menuActive = false;
			return;
		}
		if (GameMain.menuTitle != null)
		{
			String characters = "[" + GameMain.menuTitle + "]";

			// options is passed as values too, so an empty option string is drawn as an empty box.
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
		// keyAction is cleared before the rows are drawn, so it is only set when the already
		// selected row is clicked again.
		GameMain.keyAction = 0;

		int startY = 30;
		drawBar(panelX, startY, panelWidth, GameMain.getSceneImage(921), GameMain.getSceneImage(922));

		int optionY = 39;
		backdropColor = 723723;
		int optionX = panelX + 40;

		int visibleCount = 5;

		visibleCount = Math.min(visibleCount, GameMain.instance.menuOptions.length);

		int scrollOffset = 0;
		// The list scrolls so that the selected option sits on the last visible row. For example,
		// menuIndex 7 with 5 visible gives offset 3, which shows options 3 to 7.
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
				leftImage = GameMain.getUiImage(135);
				rightImage = GameMain.getUiImage(136);
				color = 8070656;
			}
			else
			{
				leftImage = GameMain.getUiImage(131);
				rightImage = GameMain.getUiImage(132);
				color = 143676;
			}
			drawBar(optionX, optionY, 220, leftImage, rightImage);
			drawText(GameMain.instance.menuOptions[visible + scrollOffset], optionX + 10, optionY + 10, color);

			if (GameMain.isClicked(optionX, optionY, 220, leftImage.getHeight(), false))
			{
				// The first click moves the selection, and a click on the selected row confirms.
				if (GameMain.instance.menuIndex != visible + scrollOffset)
				{
					GameMain.instance.menuIndex = visible + scrollOffset;
				}
				else
				{
					GameMain.keyAction = 131072;
				}
			}
			optionY += leftImage.getHeight() + 8;
		}
		drawCornerButton(GameMain.canvasWidth - 65, 70, 80);
		drawBackButton(true);
		// This restores the backdropColor that was changed for the duration of the menu.
		backdropColor = 1;
	}

	@Override
	public int hitTestSlot()
	{
		// Touches over the HUD areas (top corners, right strip, bottom bar, and in compact mode
		// the bottom-left) return 0 instead of a tile.
		if ((GameMain.touchY < 50) && (GameMain.touchX < 175 || GameMain.touchX > GameMain.canvasWidth - 252))
		{
			return 0;
		}
		if (GameMain.touchX > GameMain.canvasWidth - 105)
		{
			return 0;
		}
		if (GameMain.touchY > GameMain.viewHeight - 90 && (compact || GameMain.touchX > 185))
		{
			return 0;
		}
		if (compact && GameMain.touchX < 150 + panelWidth / 3 && GameMain.touchY > GameMain.viewHeight - 150)
		{
			return 0;
		}
		// Row-major tile index. For example, with tileSize 32, zero offsets and 20 columns, a
		// touch at (100, 70) gives 3 + 2 * 20 = 43.
		return (GameMain.touchX + ScaleMetrics.offsetX) / ScaleMetrics.tileSize + ((GameMain.touchY + ScaleMetrics.offsetY) / ScaleMetrics.tileSize) * GameMain.mapData.columns;
	}

	public void drawThemeBackground()
	{
		Image bottomImage = GameMain.getSceneImage(0);
		Renderer.drawImage(GameMain.graphics, bottomImage, GameMain.canvasWidth / 2, GameMain.canvasHeight, 33);

		Image titleImage = GameMain.getSceneImage(19);
		Renderer.drawImage(GameMain.graphics, titleImage, screenWidth / 2 + 100, 30, 17);

		Image topImage = GameMain.getSceneImage(4);
		Renderer.drawImage(GameMain.graphics, topImage, screenWidth / 2, 0, 17);

		Animation animation = GameMain.getAnimation(530);
		AnimationLoader.drawAnimation(animation, (screenWidth >> 1) + themeOffsetX, (screenHeight >> 1) + 30, animState[0], false);

		// The animation advances only every 8th frame. Each time it finishes, it is moved to a new
		// random horizontal offset.
		if (GameMain.frameCounter % 8 == 0)
		{
			AnimationLoader.advanceFrame(animation, animState[0]);
			if (AnimationLoader.isFinished(animation, animState[0]))
			{
				themeOffsetX = (byte) InputMapper.randomBetween(-200, 200);
			}
		}
		Image cloud = GameMain.getSceneImage(8);
		for (int i = 0; i < 3; i++)
		{
			// The first row of clouds drifts right, wrapping with period canvasWidth + i * 100 and
			// starting 100 px off-screen. The second row drifts left.
			Renderer.drawImage(GameMain.graphics, cloud, GameMain.frameCounter % (GameMain.canvasWidth + (i * 100)) - 100, 30 + i * 20, 20);
			Renderer.drawImage(GameMain.graphics, cloud, GameMain.canvasWidth - (GameMain.frameCounter % (GameMain.canvasWidth + (i * 130))) - 130, 40 + i * 30, 20);
		}
		GameMain.instance.setStatusText("\u4e3b\u9898\u56fe:");
	}

	public void drawItemDetail()
	{
		drawHeader(GameUiStrings.skillMenuItems[GameMain.instance.detailPage - 1]);
		int xPos = panelWidth / 6 + 20;
		drawTabs(xPos, activeTab, 0, false);
		String title = "";
		String description = "";
		// The item index is colCursor * gridColumns + colOffset. Loaded items take precedence,
		// page 3 falls back to key descriptions, and otherwise both strings stay empty.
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
		drawAnchoredText(xPos + itemWidth / 2 - 10, GameMain.canvasHeight - 50, title, 17);
		drawTitle(description, false);
		showMessage("\u786e\u5b9a", null);
	}

	public int drawHeaderBar(int target)
	{
		drawBar(60, target, GameMain.canvasWidth - 120, GameMain.getUiImage(7), GameMain.getUiImage(8));
		// The returned height is always 266, whatever target is.
		return 266;
	}

	@Override
	public int drawBox(int x, int y, int width, int height, int state, boolean enabled, int style)
	{
		// Increment x by 1, increment y by 2, then call parent
		return super.drawBox(x + 1, y + 2, width, height, state, enabled, style);
	}

	@Override
	public int drawOptionGrid(int x, int y, int selected, String[] options)
	{
		return drawGridMenu(null, options, selected, options);
	}

	/**
	 * Returns the height used. It is 0 for a null slot, empty text, or an unknown "X:" prefix
	 * letter.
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
								drawWrappedText(text, x, y, (GameMain.viewHeight - 60) / GameMain.fontHeight, textColor);
								height = 40;
								break;
							}
						case 'B':
							{
								// The 'B' form expects "B:current/max", where 47 is '/'. Without a
								// slash, or with non-numeric parts, this throws.
								int current = Integer.parseInt(text.substring(2, text.indexOf(47)));
								int max = Integer.parseInt(text.substring(text.indexOf(47) + 1));
								drawProgressBar(x, y, GameMain.canvasWidth - 70, current, max, true);
								height = GameMain.fontHeight + 4;
								break;
							}
						case 'C':
							{
								drawCellBorder(GameMain.graphics, x, y, rowHeight, rowHeight, textColor, textColor);
								drawItemIcon(x, y, 2, slot.iconId, 20);
								drawText(text.substring(2), rowHeight + x + 2, y, textColor);
								height = GameMain.fontHeight + 4;
								break;
							}
						case 'D':
							{
								int boxWidth = GameMain.canvasWidth - x * 2;
								int boxHeight = GameMain.viewHeight - 30 - y;
								// The wrapped line count is used first to size the box. When the
								// text is shorter, the box shrinks to lines * fontHeight + 20, for
								// example 3 * 16 + 20 = 68. scrollRange is then replaced by what
								// drawScrollText returns.
								menu.scrollRange = (byte) TextMetrics.wrapText(text.substring(2), GameMain.viewWidth - x * 2 - 16).length;
								if (boxHeight > menu.scrollRange * GameMain.fontHeight)
								{
									boxHeight = menu.scrollRange * GameMain.fontHeight + 20;
								}
								menu.scrollRange = drawScrollText(x + 8, y + 8, boxWidth, boxHeight, TextMetrics.wrapText(text.substring(2), GameMain.viewWidth - x * 2 - 16), menu.scrollOffset, textColor);
								height = boxHeight + 10;
								break;
							}
						case 'E':
							{
								int boxWidth = GameMain.canvasWidth - x * 2 - 50;
								int boxHeight = GameMain.viewHeight - 5 - y;
								drawPanel(x, y, boxWidth, boxHeight, true);
								menu.scrollRange = drawScrollText(x + 8, y + 8, boxWidth, boxHeight, TextMetrics.wrapText(text.substring(2), boxWidth - 16), menu.scrollOffset, textColor);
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
					drawLines(lines, x, y, GameMain.viewHeight - 60 / GameMain.fontHeight, textColor);
					height = lines.length * (GameMain.fontHeight + 2);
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
				markerIndex++;
				markerIndex = text.indexOf(124, markerIndex);
				continue;
			}
			// The width was measured with the markers included, so each recognised "|NN" marker
			// has its width taken off. The returned value is the width of the visible text only.
			width -= markerWidth;
			if (markerIndex > segmentStart)
			{
				x += drawString(text.substring(segmentStart, markerIndex), x, y, anchor);
			}
			int segmentColor = getPaletteColor((byte) colorCode);
			// This one palette colour is swapped for another when it is used in text.
			if (segmentColor == 1877247)
			{
				segmentColor = 16776192;
			}
			setTextColor(segmentColor);
			segmentStart = markerIndex + 3;
			markerIndex += 3;
			markerIndex = text.indexOf(124, markerIndex);
		}
		// When no marker was recognised, segmentStart is 0 and the whole string is drawn in the
		// colour set at the top.
		drawStringOn(GameMain.graphics, segmentStart > 0 ? text.substring(segmentStart) : text, x, y, anchor);
		return width;
	}

	public int drawMessage(String title, boolean showBack)
	{
		drawBackground();
		drawHeading(title, (GameMain.canvasWidth - TextMetrics.stringWidth(title)) / 2, 10);
		drawBackButton(showBack);
		// The caller starts its content at contentTop.
		return BaseScreen.contentTop;
	}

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
		GameMain.keyAction = 0;
		drawBackButton(true);
		drawBar(buttonX, buttonY, gridWidth, GameMain.getUiImage(161), GameMain.getUiImage(162));
		if (title != null && !title.equals(""))
		{
			drawHeading(title, gridWidth / 2 + 60 - TextMetrics.stringWidth(title) / 2, buttonY - 10);
		}
		// This is a fixed 3x3 grid, with index = row * 3 + column and rows 60 px apart. Only the
		// first nine options can be shown or picked.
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
				// An empty-string entry in values marks the box as empty. Entries within range
				// must not be null.
				boolean isEmpty = values != null && index < values.length && values[index].equals("");
				drawTitledBox(label, gridX, gridY, columnStride - cellPadding, isSelected, isEmpty);
				if (options != null && index < options.length)
				{
					boolean hit = GameMain.isClicked(buttonX + startX + j * columnStride, buttonY + 35 + i * 60 - 2, columnStride - cellPadding, 40, false);
					if (hit)
					{
						// The first click on a box selects it, and a second click on the selected
						// box confirms with keyAction 131072.
						if (selected == index)
						{
							GameMain.keyAction = 131072;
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
		// listHeight keeps the full area height, taken before the 30 px that labels use.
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
			// Ruled lines are spaced 40 px apart. For example, an area 320 px high gets 8 lines.
			int lineCount = areaHeight / 40;
			int lineX = dialogX + 10;
			for (int i = 0; i < lineCount; i++)
			{
				GameMain.graphics.setColor(867404);
				GameMain.graphics.drawLine(lineX, textY - 5 + (i + 1) * 40, lineX + dialogWidth - 50, textY - 5 + (i + 1) * 40);
			}
		}
		drawCornerButton(GameMain.canvasWidth - 65, 70, 80);
		return textY;
	}

	public int drawOptionList(String[] options, int selected, int top)
	{
		// A selection at or past the end is reset to the first option.
		if (selected >= options.length)
		{
			selected = 0;
		}
		int spacing = panelHeight / 8 + 40;
		int y = top + 15;
		int hitOffset;

		// Four or fewer options get a larger top offset and more spacing.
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
				drawCaption(options[i], -15, y + i * spacing, 30, true, false);
			}
			else
			{
				drawCaption(options[i], -35, y + i * spacing, 18, false, false);
			}

			// The hit area is a spacing-sized square at the left edge. If several rows are
			// touched, the last one wins.
			boolean hit = GameMain.isTouched(0, y - hitOffset + i * spacing, spacing, spacing);
			if (hit)
			{
				selected = i;
			}
		}
		return selected;
	}

	public int drawTriLabel(String[] labels, int x, int y, int width)
	{
		int height = 0;
		if (labels == null || labels.length < 1)
		{
			return height;
		}
		drawLabel(labels[0], x + 15, y);
		// The first label goes on the left and the last on the right, so a single label is drawn
		// at both ends. The middle label appears only when there are exactly three.
		drawLabel(labels[labels.length - 1], x + width - 95, y);
		if (labels.length == 3)
		{
			int middleX = x + (width - TextMetrics.stringWidth(labels[1])) / 2;
			drawLabel(labels[1], middleX, y);
		}
		// The row height is fixed at 35, or 0 when there are no labels.
		return 35;
	}

	@Override
	public void drawLoadingScreen()
	{
		GameMain.graphics.setColor(1776411);
		GameMain.graphics.fillRect(0, 0, GameMain.canvasWidth, GameMain.canvasHeight);
		Image background = GameMain.getSceneImage(9);
		Renderer.drawImage(GameMain.graphics, background, GameMain.canvasWidth / 2, GameMain.canvasHeight / 2, 3);
		int leftNumber = 30;
		int y = 35;
		drawWrappedText(DisplayState.loadingTip, leftNumber, y, 4, 16776960);
		y = y + GameMain.viewHeight - 30;
		// The counter loops from 0 to 99 with frameCounter and is not tied to load progress.
		int number = GameMain.frameCounter % 100;
		drawCounter(y, number, 100);
		y -= 90;
		String message = DisplayState.loadingText;
		// Adds 0 to 3 dots, changing every 4 frames.
		int loops = GameMain.frameCounter / 4 % 4;
		for (int i = 0; i < loops; i++)
		{
			message += ".";
		}
		TextMetrics.drawOutlinedString(GameMain.graphics, message, GameMain.canvasWidth / 2 - 180, y, 16776960, 0, 20);
	}

	@Override
	public void drawActionButton(int x, int y, int width)
	{
		drawFilledButton(x, y, width, 40, 1675686);
		if (GameMain.isTouched(x, y, width, 40))
		{
			GameMain.keyAction = 131072;
		}
	}

	public void drawIconAt(int x, int y, int width, int height)
	{
		Image overlay = GameMain.getUiImage(102);
		if (overlay == null)
		{
			return;
		}
		drawStretched(overlay, x, y, width, height);
	}

	public void drawProgressCounter(int x, int y, int width, int current, int max)
	{
		Image frame = GameMain.getUiImage(21);
		drawSpriteFrame(x + width, y, 24, 0, frame, '0');
		drawSpriteFrame(x, y, 20, 2, frame, '0');
		setTextColor(textColor);
		drawString(current + " / " + max, x + width / 2, y - 2, 17);
	}

	public void drawSliderBar(int x, int y, int width, int value, int max, byte style, boolean showValue)
	{
		// A max of zero or less is treated as 1 so the divisions below cannot divide by zero.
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
		Image track = GameMain.getUiImage(183);
		Renderer.drawImage(GameMain.graphics, track, x, y, 0);
		Image slider = null;
		switch (style)
		{
			case 0:
				slider = GameMain.getUiImage(184);
				break;
			case 1:
				slider = GameMain.getUiImage(185);
				break;
			case 2:
				slider = GameMain.getUiImage(186);
				x -= 2;
				y -= 2;
				break;
			default:
				break;
		}
		// The fill width is proportional to value / max. For example, a 100 px slider with 30 of
		// 120 is 25 px wide. The clamping above keeps it within 0 to full width.
		Renderer.drawRegion(GameMain.graphics, slider, 0, 0, slider.getWidth() * value / max, slider.getHeight(), 0, x + 2, y + 2, 0);
		if (showValue)
		{
			int textX = x + 30;
			y -= 2;
			if (style == 2)
			{
				y -= 6;
				// value * 10000 / max gives hundredths of a percent, for example 30 / 120 gives
				// 2500. The long arithmetic keeps value * 10000 from overflowing int.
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
					Image digits = GameMain.getUiImage(40);
					drawChar('/', textX, textY, 33);

					// Current value left of the slash, maximum right of it
					Renderer.drawNumber(GameMain.graphics, digits, value, textX - 3, textY, digits.getWidth() / 10, 40);
					Renderer.drawNumber(GameMain.graphics, digits, max, textX + 3, textY, digits.getWidth() / 10, 36);
				}
			}
		}
	}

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
		Image frame = GameMain.getUiImage(174);
		Renderer.drawImage(GameMain.graphics, frame, x, y, 0);
		int barX = x + 17;
		y += 4;
		Image track = GameMain.getUiImage(180);
		Renderer.drawImage(GameMain.graphics, track, barX, y, 0);
		Image firstFill = GameMain.getUiImage(181);
		effectiveWidth = firstFill.getWidth() * value / max;
		effectiveHeight = firstFill.getHeight();
		Renderer.drawRegion(GameMain.graphics, firstFill, 0, 0, effectiveWidth, effectiveHeight, 0, barX + 1, y + 2, 0);
		Renderer.drawImage(GameMain.graphics, track, barX, y + 10, 0);
		Image secondFill = GameMain.getUiImage(182);
		effectiveWidth = secondFill.getWidth() * secondValue / secondMax;
		effectiveHeight = secondFill.getHeight();
		Renderer.drawRegion(GameMain.graphics, secondFill, 0, 0, effectiveWidth, effectiveHeight, 0, barX + 1, y + 12, 0);
	}

	@Override
	public void drawPanel(int x, int y, int width, int height, boolean framed)
	{
		Image top = GameMain.getSceneImage(146);
		Image middle = GameMain.getSceneImage(148);
		Image bottom = GameMain.getSceneImage(149);
		// Panels are never drawn shorter than 80 px.
		drawFramed(x, y, width, Math.max(80, height), top, middle, bottom);
	}

	public void drawTextAt(int x, int y, String text, boolean flag)
	{
		drawIconAt(0, 0, GameMain.canvasWidth, GameMain.canvasHeight);
		GameMain.keyAction = 0;
		drawPromptText(text, x - 15, y - 2);
	}

	public void drawLabeledLine(int y, String label, String value, boolean editing)
	{
		int leftX = 20;
		drawOutlinedText(label, leftX, y, 16777215, 0, 20);
		Image leftImage = GameMain.getUiImage(153);
		Image rightImage = GameMain.getUiImage(154);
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

	@Override
	public void drawOptionMenu(OptionMenu menu)
	{
		// With no lines, nothing is drawn and the menu is not marked as drawn.
		if (menu.lines == null)
		{
			return;
		}
		int y = drawHeader(menu.title);
		int textLeft = 10;
		if (menu.tabs != null)
		{
			// The tab list always handles touches, but the choice is kept only while the tabs are
			// not locked.
			byte tab = (byte) drawOptionList(menu.tabs, menu.tabState.selected, y);
			if (!menu.tabsLocked)
			{
				menu.tabState.selected = tab;
			}
			textLeft = 60;
		}
		drawDivider(textLeft, y, GameMain.canvasWidth - textLeft - 60);
		y += 10;
		// The number of visible lines comes from the height left below the divider and above
		// bottomMargin.
		int visibleLines = (GameMain.viewHeight - y - bottomMargin) / (GameMain.fontHeight + 2);
		int lineCount = menu.lines.length > visibleLines ? visibleLines : menu.lines.length;
		// scrollRange counts scroll positions. For example, 30 lines with 20 visible give 11
		// positions, offsets 0 to 10. When everything fits there is one position.
		menu.scrollRange = (byte) (menu.lines.length > visibleLines ? menu.lines.length - visibleLines + 1 : 1);
		int lineHeight = GameMain.fontHeight + 2;
		int textX = textLeft + 5;
		int prevColor = textColor;
		for (int i = 0; i < lineCount; i++)
		{
			// Each line starts in the colour the graphics context held after the previous line, so
			// a colour set inside one line carries into the next. scrollOffset must stay at or
			// below lines.length minus lineCount, or the index runs past the array.
			drawText(menu.lines[menu.scrollOffset + i], textX, y + i * lineHeight, prevColor);
			prevColor = GameMain.graphics.getColor();
		}
		if (menu.lines.length - menu.scrollOffset > visibleLines)
		{
			drawMoreArrow(GameMain.canvasWidth / 2, screenHeight - 20);
		}
		drawCloseButton();
		menu.setDrawn(true);
	}
}
