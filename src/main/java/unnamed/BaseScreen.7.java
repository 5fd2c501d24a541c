package unnamed;

public class BaseScreen extends BaseScreen2
{

	/**
	 * 绘制按钮并检测点击
	 */
	public boolean tapButton(int mx, int my, int nextMenu, int mod)
	{



		boolean pointerReleased = false;
		Image hideBtn = GameMain.getIcon(35);
		Renderer.drawImage(GameMain.graphics, hideBtn, mx, my, 0);
		// On a hit, this requests action 131072 and returns true.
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
		if (GameMain.messageTimer > 0)
		{
			GameMain.messageTimer --;
			int my = (GameMain.canvasHeight) / 3;
			// Box height is one fontHeight per line plus 20 px of padding.
			int sz = GameMain.instance.messageLines.length * GameMain.fontHeight + 20;
			if (GameMain.instance.boxedMessage)
			{
				drawPanel(0, my-5, dialogWidth, sz, false);
			}
			else
			{
				// An unboxed message is placed above the player instead of at one third of the
				// screen height.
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
					// A single unboxed line goes through showMessage, so my is not used for it.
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
		drawTitle("物品上架");
		drawSlotBackground(12, 77+16);
		if (selectedMenu.indexState[0] != -1)
		{
			ItemSlot slot = (ItemSlot) selectedMenu.secondaryItems.elementAt(selectedMenu.indexState[0]);
			drawItemIcon(13, 77+16, slot.iconId, slot.iconFrame, ColorUtil.getColor(slot.quality), slot.count);

			// The price text may carry a suffix after '&'. Only the digits before it are parsed,
			// so "120&5" gives 120. A non-numeric prefix makes parseInt throw
			// NumberFormatException.
			int gold = Integer.parseInt(slot.priceText.indexOf('&') > 0 ? slot.priceText.substring(0, slot.priceText.indexOf('&')) : slot.priceText);

			// The amount is drawn only for an owner above level 0 and a price strictly between 0
			// and 30000.
			if (selectedMenu.host.owner.level > 0 && gold < 30000 && gold > 0)
			{
				Image rcore = GameMain.getIcon(40);
				Renderer.drawNumber(GameMain.graphics, rcore, slot.amount, buttonY+10, buttonY + 82 + 6, rcore.getWidth() / 10, 40);
			}
			drawItemName(slot.quality, 50, 100, textColor);
		}
		else
		{
			GameMain.graphics.setColor(textColor);
			drawString("请添加想要寄售的物品", 50, 100, 20, textColor);
		}
		drawMenuFrame(selectedMenu, 0, 0, true, true);
		drawStatusLine(selectedMenu);
	}

	/**
	 * 载入页面
	 */
	@Override
	public void updateLoading()
	{
		drawThemeBackground();
		// Column 0 of each row holds that row's own index and is rewritten every frame.
		for (short i = 0; i < hitBounds.length; i++)
		{
			hitBounds[i][0] = i;
		}
		for (short i = 0; i < iconAlt.length; i++)
		{
			iconAlt[i][0] = i;
		}
		drawLevelSelect();
		// A load starts only when none is running and progress is at 0. Once progress reaches 100
		// it is no longer 0, so this method does not start the load again.
		if (!DisplayState.active && DisplayState.progress == 0)
		{
			idleTicks = 0;
			GameMain.queueRequest(3045);
			DisplayState.start(true, (byte) 0, true, false, null);
		}
		else if (idleTicks < 100)
		{
			idleTicks ++;
		}

		GameMain.instance.setLoadingText("选项.....");

		if (DisplayState.active)
		{
			idleTicks = 0;
			for (short i = 0; i < hitBounds.length; i++)
			{
				hitBounds[i][1] = 0;
				hitBounds[i][2] = 0;
			}
			drawOutlinedString(DisplayState.progress + "%", GameMain.canvasWidth / 2, GameMain.viewHeight - 20, 0xFFFFFF, 0, 33);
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
		int y = drawMenuHeader(selectedMenu.titleIndex);
		int strStartY = 10;
		if (selectedMenu.hintLines != null)
		{
			// The tab index is truncated to a byte and is only adopted while no submenu is open.
			int buff = (byte) drawTabBar(selectedMenu.hintLines, selectedMenu.host.selectedTab, y);
			if (!selectedMenu.inSubMenu)
			{
				selectedMenu.host.selectedTab = (byte) buff;
			}
			strStartY = 60;
		}
		GameMain.graphics.setClip(0, y, GameMain.canvasWidth, GameMain.canvasHeight - y);
		// Scrolls up by cellSize rows of fontHeight+2 px. With fontHeight 16 and cellSize 3, that
		// is 54 px.
		y -= cellSize * (GameMain.fontHeight + 2);
		boolean canLower = false;
		for (int i = 0; i < selectedMenu.secondaryItems.size(); i++)
		{
			// Rows that would pass contentBottom-50 are not drawn, and this marks that scrolling
			// further down is possible.
			if (y > contentBottom - 50)
			{
				canLower = true;
				break;
			}
			if (selectedMenu.selectedIndex + i >= selectedMenu.secondaryItems.size())
			{
				canLower = false;
				break;
			}
			y += drawItemRow(selectedMenu, (ItemSlot) selectedMenu.secondaryItems.elementAt(selectedMenu.selectedIndex + i), strStartY, y, true);
		}

		GameMain.graphics.setClip(0, 0, GameMain.canvasWidth, GameMain.canvasHeight);

		drawCloseButton();

		selectedMenu.updateScroll(true);

		drawPrizeIcon(GameMain.canvasWidth / 2, GameMain.viewHeight-25);

		// 8192 scrolls up and 16384 scrolls down. Each is consumed by clearing pendingAction, and
		// cellSize never drops below 0.
		if (GameMain.pendingAction == 8192 && cellSize > 0)
		{
			cellSize --;
			GameMain.pendingAction = 0;
		}
		else if (GameMain.pendingAction == 16384 && canLower)
		{
			cellSize ++;
			GameMain.pendingAction = 0;
		}
	}


	/**
	 * 账号密码输入界面
	 */
	@Override
	public void drawNameInput()
	{
		drawThemeBackground();
		GameMain.graphics.setColor(16777215);

		String pass = "";
		// The password is shown only as asterisks of the same length. With saving off, any stored
		// password is wiped and persisted once.
		if (Settings.savePassword)
		{
			pass = "";
			for (int i = 0; i < Settings.password.length(); ++i)
			{
				pass += "*";
			}
		}
		else if (!Settings.password.equals(""))
		{
			Settings.password = "";
			Settings.save();
		}
		int right = GameMain.canvasWidth - 130 - panelWidth / 3;
		int left = 20 + panelWidth / 3;
		Image bg = GameMain.getImage(140);
		int bgY = panelHeight / 2 + 60;
		Renderer.drawImage(GameMain.graphics, bg, left, bgY, 20);

		int midX = left+80;
		drawText(Settings.account, midX, bgY+25, textColor);
		drawText(pass, midX, bgY + 91, textColor);


		if (GameMain.checkHitArea(midX, bgY + 13, 210, 48))
		{
			GameMain.pendingAction = 131072;
			PlayerData.selectedIndex = 0;
		}
		else if (GameMain.checkHitArea(midX, bgY + 77, 210, 48))
		{
			GameMain.pendingAction = 131072;
			PlayerData.selectedIndex = 1;
		}
		if (Settings.savePassword)
		{
			Image tick = GameMain.getImage(141);
			Renderer.drawImage(GameMain.graphics, tick, midX + 20, bg.getHeight() + bgY - 54, 0);
		}
		// Tested after the tick is drawn, so the toggle shows from the next frame on.
		if (GameMain.checkHitArea(midX + 16, bg.getHeight() + bgY - 58, 40, 40, false))
		{
			Settings.savePassword = !Settings.savePassword;
		}
		drawImageButton(GameMain.getImage(138), midX + 90, bg.getHeight() + bgY - 58, 0);
		if (GameMain.checkHitArea(midX + 90, bg.getHeight() + bgY - 58, buttonWidth, buttonHeight, false))
		{
			PlayerData.selectedIndex = 3;
			GameMain.pendingAction = 131072;
		}

		for (int i = 0; i < 5; ++i)
		{
			int realbuttonY = panelHeight / 2 + (buttonHeight + 20) * i + 20;
			if (GameMain.checkHitArea(right, realbuttonY, buttonWidth, buttonHeight))
			{
				// The first tap selects a button and a second tap on the same one confirms.
				// selectedIndex values 4..8 belong to these five buttons.
				if (PlayerData.selectedIndex != i + 4)
				{
					PlayerData.selectedIndex = (byte) (i + 4);
				}
				else
				{
					GameMain.pendingAction = 131072;
				}
			}
			drawImageButton(GameMain.getImage(PlayerData.selectedIndex == i + 4 ? 139 : 138), right, realbuttonY, i + 2);
		}

		int realX = right-10;

		Image b_ok = GameMain.getImage(45);
		Renderer.drawRegion(GameMain.graphics, b_ok, 0, 0, b_ok.getWidth(), b_ok.getHeight(), 2, realX, GameMain.canvasHeight-5, 40);
		// The hit box is an image-sized rectangle ending at realX and at the canvas bottom,
		// matching the right/bottom anchoring of the draw.
		if (GameMain.checkHitArea(realX - b_ok.getWidth(), GameMain.canvasHeight - b_ok.getHeight(), b_ok.getWidth(), b_ok.getHeight(), false))
		{
			GameMain.pendingAction = 524288;
		}

		Image char_tick = GameMain.getImage(32);
		Renderer.drawImage(GameMain.graphics, char_tick, realX-35, GameMain.canvasHeight-15, 40);


	}



	public void drawStatusLine(OptionMenu menu)
	{
		if (menu.primaryItems.size() > 0 && menu.inSubMenu)
		{
			// Places the submenu so that its rows end at viewHeight.
			drawSubMenu(menu, 0, GameMain.viewHeight - menu.visibleItems.size() * (GameMain.fontHeight + 2) + 0);
		}
	}

	@Override
	public void drawHeader2()
	{
		drawHeaderTitle(GameUiStrings.headerTexts[0], false);
		drawLabelValue(GameUiStrings.headerTexts[1], GameUiStrings.titleNames[0][GameMain.instance.titleIndex], 10, 110, true);

		drawHint(GameUiStrings.hintTexts[0]);
	}


	public final int baseY;


	int baseX;
	int buttonMargin;
	int buttonWidth;
	int buttonHeight;
	int rowHeight = 103;
	int rowSpacing = 100;

	/**
	 * Entries 0-2 are professions and 3-4 are genders, read as menuLabels[i+3].
	 */
	public static final String[] menuLabels = { GameUiStrings.professionNames[0], GameUiStrings.professionNames[1], GameUiStrings.professionNames[2], GameUiStrings.genderNames[0], GameUiStrings.genderNames[1]};
	public int pageIndex = 0;


	int buttonX;
	int buttonY;
	int bottomY;


	int panelWidth;
	int panelHeight;


	private int[][] frameIndexTable;

	private byte stage;

	private byte animStep;

	private byte idleTicks;
	private int[][] buttonPositions;

	public static final int[][] slotPositions = {{64, 427-57}, {113, 427-57}, {162, 427-57}, {211, 427-57},
	                           {64, 427+3}, {113, 427+3}, {162, 427+3}, {211, 427+3},
	                           {287, 428-63}, {20, 428-63}, {280, 205+365}, {20, 205+365}};

	private short[][] hitBounds;

	private short[][] iconAlt;
	private short[][] iconHover;

	@Override
	public void drawTabs() { // 玩家选择

		Image pingtai = GameMain.getImage(26);
		Renderer.drawImage(GameMain.graphics, pingtai, GameMain.canvasWidth/2, 0, 17);

		Image wenzi = GameMain.getImage(8);
		for(int i=0; i<4; ++i)
		{
			// Each strip starts i*100 px left of the screen and scrolls right, wrapping every
			// canvasWidth+i*100 frames. frameCounter must stay non-negative or the modulo goes
			// negative.
			int t = GameMain.frameCounter%(GameMain.canvasWidth + i*100) - i*100;
			Renderer.drawFrame(GameMain.graphics, wenzi, i, t, i*50 + 30, 20);
			// Mirror of the strip above: these enter from the right edge and move left.
			int t2 = GameMain.canvasWidth - GameMain.frameCounter%(GameMain.canvasWidth + i*130) - i*130;
			Renderer.drawFrame(GameMain.graphics, wenzi, i, t2, i*60 + 10, 20);
		}


		int left = GameMain.canvasWidth/2 - 150;
		int y = GameMain.viewHeight/2 - 115 - 28;
		Image label = wenzi;
		switch(PlayerData.selectedIndex)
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
		Renderer.drawImage(GameMain.graphics, label, GameMain.canvasWidth/2, y, 17);

		y = GameMain.viewHeight/2 - 115;

		outlineColor = 0xFFFFFF;
		for(int i=0; i<GameUiStrings.professionDescriptions[PlayerData.selectedIndex].length; ++i)
		{
			drawString(GameUiStrings.professionDescriptions[PlayerData.selectedIndex][i], left, y, 20, 0);
			y += GameMain.fontHeight;
		}
		// Restores the outline colour after the white-outlined description text.
		outlineColor = 1;

		left = GameMain.canvasWidth/2 + 130 + panelWidth/2;
		y = 10;
		int gap = buttonHeight + 5;
		for(int i=0; i<3; ++i)
		{
			drawButton(menuLabels[i], left, y + i*gap, i != PlayerData.selectedIndex, 0);
			if(GameMain.checkHitArea(left, y + i*gap, buttonWidth, buttonHeight, false))
			{
				PlayerData.selectedIndex = i;
				// The carousel stage for a profession index is (3-index)%3, so index 0 maps to
				// stage 0, 1 to 2 and 2 to 1. The animation only restarts when that stage actually
				// changes.
				if(stage != (3-PlayerData.selectedIndex)%3)
				{
					// Rotation distance in slots from the current stage to the target, kept
					// non-negative by the +3. For example, stage 0 and index 1 give target 2 and
					// shift (0-2+3)%3 = 1, so 5 frames of motion.
					int shift = (stage - (3-PlayerData.selectedIndex)%3 + 3)%3;
					stage = (byte) ((3-PlayerData.selectedIndex)%3);
					animStep = (byte) (shift*5);
				}
			}
		}



		left = GameMain.canvasWidth/2 - 230 - panelWidth/2;
		y = 15;
		for(int i=0; i<2; ++i)
		{
			drawSizedButton(menuLabels[i+3], left, y + (gap + 10)*i, i != PlayerData.gender, 0, buttonWidth/2);
			if(PlayerData.gender != i && GameMain.checkHitArea(left, y + (gap + 10)*i, buttonWidth/2, buttonHeight, false))
			{
				PlayerData.gender = i;
				// Replays one slot-step of motion so the figures redraw with the new gender.
				animStep = 5;
			}
		}


		if(PlayerData.selectedIndex == 0)
		{
			stage = 0;
		}

		if (animStep > 0)
		{
			animStep --;
		}

		// animStep counts down five frames per slot, and org/5 is how far each figure has moved
		// from its own slot toward slot (i+1)%3. At org 0 every figure sits on its slot; at org 3,
		// for example, it is 3/5 of the way there.
		int org = (animStep)%5;
		// Slots are drawn from 2 down to 0 so that slot 0 is painted last and ends up on top.
		for (int i = 2; i >= 0; --i)
		{
			int anim = frameIndexTable[i][org];
			Image img = GameMain.getImage(anim + 200);
			int deltaX = buttonPositions[(i+1)%3][0] - buttonPositions[i][0];
			int deltaY = buttonPositions[(i+1)%3][1] - buttonPositions[i][1];
			int xx = buttonPositions[i][0] + deltaX*org/5;
			int yy = buttonPositions[i][1] + deltaY*org/5;
			Renderer.drawImage(GameMain.graphics, img, xx, yy, 3);
			int hiOff = 30 - i*4;
			int hiRealY = yy - hiOff;
			// With stage kept at (3-selectedIndex)%3 this sum is 0 mod 3, so the highlight lands
			// on the front slot.
			if (i == (PlayerData.selectedIndex+stage)%3)
			{
				AnimationLoader.drawEffect(GameMain.getAnimation(6001), xx, hiRealY+15);
			}


			// Which profession stands in slot i for the current rotation. This is the inverse of
			// the stage shift.
			int showi = (i+3-stage)%3;
			GameMain.instance.appearance[0] = (byte) showi;
			GameMain.instance.appearance[1] = (byte) PlayerData.gender;
			GameMain.instance.appearance[2] = 0;
			GameMain.instance.appearance[3] = (byte) (GameMain.instance.appearance[0] + 1);
			AnimationLoader.drawCharacter(AnimationLoader.animationSets[GameMain.instance.appearance[1]], xx, hiRealY, iconHover[showi], false, GameMain.instance.appearance);
			if(AnimationLoader.isActionDone(AnimationLoader.animationSets[GameMain.instance.appearance[1]], iconHover[showi]))
			{
				// Only the selected figure cycles through actions 3..7 (frameCounter/5%10 of 8
				// gives 6). The others return to action 0 once their current action finishes.
				AnimationLoader.setAction(AnimationLoader.animationSets[GameMain.instance.appearance[1]], iconHover[showi], (short)(PlayerData.selectedIndex == (showi)?3+Math.max((GameMain.frameCounter/5%10 - 5), 0):0));
			}

			// Taps are ignored while the carousel moves. Tapping slot i rotates it to the front:
			// from stage 0, tapping i=1 gives stage 2, index 1 and animStep 5.
			if(animStep == 0 && GameMain.checkHitArea(xx - 65, hiRealY - 60, 120, 85))
			{
				stage = (byte) ((stage + 3-i)%3);
				PlayerData.selectedIndex = (byte) ((3-stage)%3);
				animStep = (byte) (i*5);
			}

			if (i == (PlayerData.selectedIndex+stage)%3)
			{
				AnimationLoader.drawEffect(GameMain.getAnimation(6005), xx, hiRealY);
			}
		}

		gap = panelWidth / 3 + 55;


		y = GameMain.canvasHeight - 45;
		drawInputBox((GameMain.canvasWidth - 140) >> 1, y, 136);
		setTextColor(textColor);
		drawLabel("点击输入昵称", GameMain.canvasWidth/2, y + 1, 17);
		// The tap area extends 20 px above the drawn input box and is 60 px tall.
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
		if(PlayerData.roleIds != null && PlayerData.professions != null && PlayerData.genders != null)
		{
			Image pingtai = GameMain.getImage(26);
			Renderer.drawImage(GameMain.graphics, pingtai, GameMain.canvasWidth/2, GameMain.viewHeight/2, 3);

			Image wenzi = GameMain.getImage(8);
			for(int i=0; i<4; ++i)
			{
				int t = GameMain.frameCounter%(GameMain.canvasWidth*2 + i*100) - i*100;
				Renderer.drawFrame(GameMain.graphics, wenzi, i, t, i*50 + 30, 20);
				int t2 = GameMain.canvasWidth - GameMain.frameCounter%(GameMain.canvasWidth*2 + i*130) - i*130;
				Renderer.drawFrame(GameMain.graphics, wenzi, i, t2, i*60 + 10, 20);
			}


			Image label = GameMain.getImage(61);
			Renderer.drawImage(GameMain.graphics, label, GameMain.canvasWidth>>1, GameMain.viewHeight/2 - 115 - 28, 17);

			int left = panelWidth/2+ 120;
			int y = panelHeight/2 + 48;
			int ops = y;
			for(int i=0; i<GameUiStrings.roleFieldLabels.length; ++i)
			{
				GameMain.drawStyledText(GameUiStrings.roleFieldLabels[i], left, y+1, 0xC5F8FF, 11, 0, true);
				drawInputBox(left + 8 + TextMetrics.stringWidth(GameUiStrings.roleFieldLabels[i]), y, 170);
				y+=28;
			}



			left += 60;
			y = ops;
			String name = PlayerData.names[PlayerData.selectedIndex];

			if(!PlayerData.flagged[PlayerData.selectedIndex])
			{
				// Centers the name within a 136 px field.
				drawString(name, left + (136 - TextMetrics.stringWidth(name)) / 2, y, 20, ColorUtil.getColor(11));
			}
			else
			{
				drawString(name + GameUiStrings.buttonLabels[3], left + (136 - TextMetrics.stringWidth(name)) / 2-3 , y, 20, ColorUtil.getColor(17));
			}
			y += 28;

			// An empty name marks an empty slot, so no profession or level is shown for it.
			if (!PlayerData.names[PlayerData.selectedIndex].equals(""))
			{
				name = GameUiStrings.professionNames[PlayerData.professions[PlayerData.selectedIndex]];
				drawString(name, left + (136 - TextMetrics.stringWidth(name)) / 2, y, 20, colorOf(11));
			}
			y += 28;

			if (!PlayerData.names[PlayerData.selectedIndex].equals(""))
			{
				name = "" + PlayerData.levels[PlayerData.selectedIndex];
				drawString(name, left + (136 - TextMetrics.stringWidth(name)) / 2, y, 20, colorOf(11));
			}

			if(PlayerData.selectedIndex == 0)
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
				int xx = buttonPositions[i][0] + deltaX*org/5 ;
				int yy = buttonPositions[i][1] + deltaY*org/5 ;
				Renderer.drawImage(GameMain.graphics, img, xx, yy, 3);
				int hiOff = 30 - i*4;
				int hiRealY = yy - hiOff;
				if (i == (PlayerData.selectedIndex+stage)%3)
				{
					// Once the motion ends, the stage is snapped back so the highlighted figure
					// stays tied to selectedIndex.
					if(animStep == 0 && i != 0)
					{
						stage = (byte) ((3-PlayerData.selectedIndex));
					}
					AnimationLoader.drawEffect(GameMain.getAnimation(6001), xx, hiRealY+15);
				}

				int showi = (i+3-stage)%3;
				if(showi < PlayerData.names.length)
				{
					if(!PlayerData.names[showi].equals(""))
					{
						GameMain.instance.appearance[0] = PlayerData.professions[showi];
						GameMain.instance.appearance[1] = PlayerData.genders[showi];
						GameMain.instance.appearance[2] = PlayerData.hairStyles[showi];
						GameMain.instance.appearance[4] = PlayerData.accessories[showi];
						GameMain.instance.appearance[3] = (PlayerData.outfits[showi] == 0? (byte)(GameMain.instance.appearance[0]+1):PlayerData.outfits[showi]);
						AnimationLoader.drawCharacter(AnimationLoader.animationSets[GameMain.instance.appearance[1]], xx, hiRealY, iconHover[i], false, GameMain.instance.appearance);
						if(AnimationLoader.isActionDone(AnimationLoader.animationSets[GameMain.instance.appearance[1]], iconHover[i]))
						{
							// The front figure holds action 3 and steps to 6, 9 and 12 when
							// frameCounter/5%10 is 7, 8 and 9.
							AnimationLoader.setAction(AnimationLoader.animationSets[GameMain.instance.appearance[1]], iconHover[i], (short)(i == 0?3+Math.max((GameMain.frameCounter/5%10 - 6)*3, 0):0));
						}
					}
					if (i == (PlayerData.selectedIndex+stage)%3)
					{
						AnimationLoader.drawEffect(GameMain.getAnimation(6005), xx, hiRealY);
					}

					// Tapping the front slot confirms the role, and tapping either other slot
					// rotates it forward.
					if(animStep == 0 && GameMain.checkHitArea(xx - 60, hiRealY - 60, 120, 85))
					{
						if(i != 0)
						{
							stage = (byte) ((stage + 3-i)%3);
							PlayerData.selectedIndex = (byte) ((3-stage)%3);
							animStep = (byte) (i*5);
						}
						else
						{
							GameMain.pendingAction = 131072;
						}
					}
				}

				int gap = panelWidth / 6 + 112;

				// This centers four buttons spaced gap apart; their total span is gap*3 +
				// buttonWidth.
				int buttonStartX = (GameMain.canvasWidth - gap*3 - buttonWidth)/2;

				int btnY = GameMain.canvasHeight - 50;
				String retireLabel=GameUiStrings.roleActions[0];
				if(PlayerData.flagged[PlayerData.selectedIndex]){
					retireLabel=GameUiStrings.flaggedRoleActions[0];
				}

				// A button is disabled when the slot is out of range or empty, and its tap is
				// gated by the same test.
				drawButton(retireLabel, buttonStartX, btnY, PlayerData.selectedIndex >= PlayerData.names.length || PlayerData.names[PlayerData.selectedIndex].equals(""), 0);
				if(GameMain.checkHitArea(buttonStartX, btnY, buttonWidth, buttonHeight) && PlayerData.selectedIndex < PlayerData.names.length && !PlayerData.names[PlayerData.selectedIndex].equals(""))
				{
					PlayerData.actionPending = true;
					GameMain.pendingAction = 131072;
					PlayerData.actionType = 0;
				}


				buttonStartX += gap;
				if(!PlayerData.flagged[PlayerData.selectedIndex])
				{
					drawButton(GameUiStrings.roleActions[2], buttonStartX, btnY, PlayerData.selectedIndex >= PlayerData.names.length || PlayerData.names[PlayerData.selectedIndex].equals(""), 0);
					if(GameMain.checkHitArea(buttonStartX, btnY, buttonWidth, buttonHeight) && PlayerData.selectedIndex < PlayerData.names.length && !PlayerData.names[PlayerData.selectedIndex].equals(""))
					{
						PlayerData.actionPending = true;
						GameMain.pendingAction = 131072;
						PlayerData.actionType = 2;
					}
				}
				buttonStartX += gap;
				if(!PlayerData.flagged[PlayerData.selectedIndex])
				{
					drawButton(GameUiStrings.roleActions[1], buttonStartX, btnY, PlayerData.selectedIndex >= PlayerData.names.length || PlayerData.names[PlayerData.selectedIndex].equals(""), 0);
					if(GameMain.checkHitArea(buttonStartX, btnY, buttonWidth, buttonHeight) && PlayerData.selectedIndex < PlayerData.names.length && !PlayerData.names[PlayerData.selectedIndex].equals(""))
					{
						PlayerData.actionPending = true;
						PlayerData.actionType = 1;
						GameMain.pendingAction = 131072;
					}
				}
				buttonStartX += gap;

				drawButton(GameUiStrings.buttonLabels[0], buttonStartX, btnY, false, 0);
				if(GameMain.checkHitArea(buttonStartX, btnY, buttonWidth, buttonHeight))
				{
					// There is no break here, so the last empty slot becomes the one selected.
					for(int idx=0; idx< PlayerData.names.length; ++idx)
					{
						if(PlayerData.names[idx].equals(""))
						{
							PlayerData.selectedIndex = idx;
						}
					}
					// Creation proceeds only for at most three slots, with actionPending cleared
					// to mark it as a new role.
					if(PlayerData.names.length <= 3)
					{
						PlayerData.actionPending = false;
						GameMain.pendingAction = 131072;
						PlayerData.actionType = 0;
					}
				}
			}
			drawConfirmDialog(false);

		}
	}



	@Override
	public void drawMainMenu()
	{
		GameMain.graphics.setColor(0);
		GameMain.graphics.fillRect(0, 0, GameMain.canvasWidth, GameMain.canvasHeight);
		int centerX = GameMain.canvasWidth / 2;
		int startY = 0;


		Image logo = GameMain.getImage(50);
		Renderer.drawImage(GameMain.graphics, logo, centerX, startY, 17);

		for(int i=0; i<menuEntries.length; ++i)
		{
			// The marker goes on the first entry whose third column matches the current screen.
			if(GameMain.currentScreen == menuEntries[i][2])
			{
				Renderer.drawImage(GameMain.graphics, GameMain.player.markerImage, menuEntries[i][0]+centerX, menuEntries[i][1]+startY, 17);
				break;
			}
		}

		for(int i=0; i<menuEntries.length; ++i)
		{
			if(GameMain.checkHitArea(menuEntries[i][0]+centerX - 16, menuEntries[i][1]+startY - 16, 50, 50))
			{
				// The first tap selects an entry and a second tap on it confirms.
				if(PlayerData.selectedIndex == i)
				{
					GameMain.pendingAction = 131072;
				}
				else
				{
					PlayerData.selectedIndex = i;
				}
			}
		}

		Image arrow = GameMain.getImage(51);
		// The arrow bobs 3 px, switching every 3 frames.
		Renderer.drawImage(GameMain.graphics, arrow, centerX+menuEntries[PlayerData.selectedIndex][0], menuEntries[PlayerData.selectedIndex][1]+startY + (GameMain.frameCounter/3)%2*3-25, 17);

		drawConfirmDialog(true);

		drawButton("菜单", GameMain.canvasWidth/2+120, contentBottom-40, false, 262144);
	}

}
