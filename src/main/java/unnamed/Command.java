/*
 * Builds the game's modal input forms and handles their button presses. showMode stores a mode
 * number and calls one builder. That builder fills the static dialog and this object's field,
 * choice and button slots. showMode then registers this object as listener and opens the dialog
 * through GameMain. onOptionChosen reads those same slots back and checks the input for the stored
 * mode. It then shows an error alert, or sends a request string or packet through
 * GameMain.netClient, or updates Settings or session state, or chains to another mode. Some data
 * is carried between steps through GameMain, such as pendingNumber from mode 23 to mode 25 and
 * tradeSubCmd between modes 38 and 39.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayOutputStream;

/**
 * Implements OptionListener so each dialog it builds reports its button presses back to
 * onOptionChosen. The constant interfaces supply the text arrays that are used here without
 * qualification.
 */
public class Command implements DrawConstants, GameUiStrings, OptionListener {
	/** The mail form (mode 9), opened again after a preset phrase is added to its body. */
	public static final byte presetInput = 9;
	/**
	 * Static, so every instance shares the one dialog most recently built. onOptionChosen ignores
	 * events from any other panel.
	 */
	public static ScrollPage dialog;
	/**
	 * Static, and set only by buildAmountDialog. Only mode 43's OK branch reads it.
	 */
	public static ChoiceList amountChoice;
	/**
	 * Set by showMode before any builder runs. onOptionChosen switches on it. Modes 15 and 37, and
	 * modes 16 and 36, share a builder and differ only in the last field of their request.
	 */
	public byte mode;
	/**
	 * The button slots are compared by reference in onOptionChosen. A builder that does not assign
	 * thirdButton, fourthButton or fifthButton leaves whatever object an earlier builder put
	 * there.
	 */
	public ButtonOption okButton;
	public ButtonOption cancelButton;
	public ButtonOption thirdButton;
	public ButtonOption fourthButton;
	public ButtonOption fifthButton;
	/**
	 * Used only by mode 44. Its builder and its OK branch are the only places that touch it.
	 */
	TextField amountField;
	/**
	 * The field and choice slots are reused by every mode. Which slot holds which input depends on
	 * the builder, not on the slot's position in the dialog.
	 */
	TextField firstField;
	TextField secondField;
	TextField thirdField;
	TextField fourthField;
	TextField fifthField;
	ChoiceList firstChoice;
	ChoiceList secondChoice;
	ChoiceList thirdChoice;
	ChoiceList fourthChoice;
	ChoiceList fifthChoice;
	GameMain session;

	public Command(GameMain session) {
		this.session = session;
	}

	/**
	 * Mode 28 form. The OK branch requires firstField to be 6 to 16 trimmed characters and equal
	 * to secondField before it calls sendRegister.
	 */
	private void buildAccountDialog() {
		dialog = new ScrollPage(passwordResetTexts[0]);
		firstField = new TextField(passwordResetTexts[1], "", 16, 0);
		secondField = new TextField(passwordResetTexts[2], "", 16, 0);
		dialog.addChild(firstField);
		dialog.addChild(secondField);
		okButton = new ButtonOption("确定", 4, 0);
		cancelButton = new ButtonOption("返回", 3, 1);
		dialog.addChild(okButton);
		dialog.addChild(cancelButton);
	}

	/**
	 * Mode 24 form. The OK branch needs at least 6 trimmed characters, then sends "S:14822&2&"
	 * followed by the text.
	 */
	private void buildPasswordDialog() {
		dialog = new ScrollPage(cancelTradePwdTexts[0]);
		firstField = new TextField(cancelTradePwdTexts[1], "", 6, 32);
		dialog.addChild(firstField);
		dialog.addText(cancelTradePwdTexts[2]);
		dialog.addText(cancelTradePwdTexts[3]);
		okButton = new ButtonOption("确定", 4, 0);
		cancelButton = new ButtonOption("返回", 3, 1);
		dialog.addChild(okButton);
		dialog.addChild(cancelButton);
	}

	/**
	 * Mode 25 form, opened by mode 23's OK branch. Both fields must be at least 6 characters and
	 * equal. The request ends with GameMain.pendingNumber.
	 */
	private void buildTwoFieldDialog() {
		dialog = new ScrollPage(changeTradePwdTexts[0]);
		firstField = new TextField(changeTradePwdTexts[1], "", 6, 32);
		dialog.addChild(firstField);
		secondField = new TextField(changeTradePwdTexts[2], "", 6, 32);
		dialog.addChild(secondField);
		dialog.addText(changeTradePwdTexts[3]);
		okButton = new ButtonOption("确定", 4, 0);
		cancelButton = new ButtonOption("返回", 3, 1);
		dialog.addChild(okButton);
		dialog.addChild(cancelButton);
	}

	/**
	 * Mode 23 form. Its single field is parsed into GameMain.pendingNumber before mode 25 is
	 * opened.
	 */
	private void buildSingleFieldDialog() {
		dialog = new ScrollPage(resetTradePwdTexts[0]);
		firstField = new TextField(resetTradePwdTexts[1], "", 6, 32);
		dialog.addChild(firstField);
		dialog.addText(resetTradePwdTexts[2]);
		okButton = new ButtonOption("确定", 4, 0);
		cancelButton = new ButtonOption("返回", 3, 1);
		dialog.addChild(okButton);
		dialog.addChild(cancelButton);
	}

	/**
	 * Mode 22 form. Both fields must be at least 6 characters and equal before "S:14822&0&" plus
	 * the text is sent.
	 */
	private void buildPairFieldDialog() {
		dialog = new ScrollPage(setTradePwdTexts[0]);
		firstField = new TextField(setTradePwdTexts[1], "", 6, 32);
		dialog.addChild(firstField);
		secondField = new TextField(setTradePwdTexts[2], "", 6, 32);
		dialog.addChild(secondField);
		dialog.addText(setTradePwdTexts[3]);
		okButton = new ButtonOption("确定", 4, 0);
		cancelButton = new ButtonOption("返回", 3, 1);
		dialog.addChild(okButton);
		dialog.addChild(cancelButton);
	}

	/**
	 * Shared by modes 31 and 34. The note line is added only when it is non-null and non-empty, so
	 * mode 31, which passes null, shows only the field and the two buttons.
	 */
	private void buildSimpleDialog(byte mode, String title, String fieldLabel, String note, int maxLength, int inputType) {
		dialog = new ScrollPage(title);
		firstField = new TextField(fieldLabel, "", maxLength, inputType);
		dialog.addChild(firstField);
		if(note != null && !note.equals("")) {
			dialog.addText(note);
		}

		okButton = new ButtonOption("确定", 4, 0);
		cancelButton = new ButtonOption("返回", 3, 1);
		dialog.addChild(okButton);
		dialog.addChild(cancelButton);
	}

	/**
	 * Number-to-builder table. Modes 15 and 37 share buildItemEditDialog, and modes 16 and 36
	 * share buildItemDialog. Modes 31 and 34 reuse buildSimpleDialog with their own texts and
	 * limits.
	 */
	public void showMode(byte mode) {
		this.mode = mode;
		switch(mode) {
		case 0:
			buildContactDialog();
			break;
		case 1:
			buildUrlDialog();
			break;
		case 2:
			buildGroupDialog();
			break;
		case 3:
			buildTitleDialog();
			break;
		case 4:
			buildSendDialog();
			break;
		case 5:
			buildScoreDialog();
			break;
		case 8:
			buildStatusDialog();
			break;
		case 9:
			buildEditListDialog();
			break;
		case 10:
			buildNameDialog();
			break;
		case 11:
			buildDescriptionDialog();
			break;
		case 12:
			buildPublishDialog();
			break;
		case 13:
			buildNoticeDialog();
			break;
		case 14:
			buildMemberDialog();
			break;
		case 15:
		case 37:
			buildItemEditDialog();
			break;
		case 16:
		case 36:
			buildItemDialog();
			break;
		case 17:
			buildRenameDialog();
			break;
		case 18:
			buildMessageDialog();
			break;
		case 21:
			buildPhoneDialog();
			break;
		case 22:
			buildPairFieldDialog();
			break;
		case 23:
			buildSingleFieldDialog();
			break;
		case 24:
			buildPasswordDialog();
			break;
		case 25:
			buildTwoFieldDialog();
			break;
		case 26:
			buildBindDialog();
			break;
		case 27:
			buildLoginDialog();
			break;
		case 28:
			buildAccountDialog();
			break;
		case 31:
			// The label embeds session.maxAmount between two texts. For example, a maxAmount of
			// 500 gives amountTexts[4] + "500" + amountTexts[5]. The OK branch checks the entered
			// number against that same value.
			buildSimpleDialog((byte)0, amountTexts[3], amountTexts[4] + session.maxAmount + amountTexts[5], null, 16, 32);
			break;
		case 33:
			buildRechargeDialog();
			break;
		case 34:
			buildSimpleDialog((byte)1, codeTexts[1], codeTexts[2], codeTexts[3], 20, 0);
			break;
		case 35:
			buildNextStepDialog();
			break;
		case 38:
			buildGroupNameDialog();
			break;
		case 39:
			buildGroupPublishDialog();
			break;
		case 43:
			buildAmountDialog();
			break;
		case 44:
			this.buildAmountInputDialog();
			break;
		default:
			break;
		}
		// Attached only after the builder finishes, so the handler sees presses from the dialog
		// that was just built.
		dialog.setListener(this);
		GameMain.openDialog(dialog);
	}

	/**
	 * Mode 14 form, reached from mode 13's OK branch. On OK, only secondField and thirdField must
	 * be non-empty; firstField is not checked.
	 */
	private void buildMemberDialog() {
		dialog = new ScrollPage(GameUiStrings.rechargeTexts[0]);
		firstField = new TextField(GameUiStrings.rechargeTexts[1], "", 30, 0);
		secondField = new TextField(GameUiStrings.rechargeTexts[2], "", 30, 0);
		thirdField = new TextField(GameUiStrings.rechargeTexts[3], "", 30, 32);
		okButton = new ButtonOption("确定", 4, 0);
		cancelButton = new ButtonOption("返回", 3, 1);
		dialog.addChild(firstField);
		dialog.addChild(secondField);
		dialog.addChild(thirdField);
		dialog.addText(GameUiStrings.rechargeTexts[4]);
		dialog.addChild(okButton);
		dialog.addChild(cancelButton);
	}

	/**
	 * Mode 5 form. OK requires both fields to hold 1 to 5 trimmed characters and to be equal. It
	 * then sends "S:12103&" plus the first field.
	 */
	private void buildScoreDialog() {
		dialog = new ScrollPage(GameUiStrings.scoreTexts[0]);
		firstField = new TextField(GameUiStrings.scoreTexts[1], "", 5, 0);
		secondField = new TextField(GameUiStrings.scoreTexts[2], "", 5, 0);
		okButton = new ButtonOption("确定", 4, 0);
		cancelButton = new ButtonOption("返回", 3, 1);
		dialog.addChild(firstField);
		dialog.addChild(secondField);
		dialog.addText(GameUiStrings.scoreTexts[3]);
		dialog.addChild(okButton);
		dialog.addChild(cancelButton);
	}

	/**
	 * Mode 3 form. OK rejects the name if it contains any entry of illegalChars. A leading or
	 * trailing space is trimmed first, so only inner spaces are rejected.
	 */
	private void buildTitleDialog() {
		dialog = new ScrollPage(roleNameTexts[0]);
		firstField = new TextField("", "", 5, 0);
		okButton = new ButtonOption("确定", 4, 0);
		cancelButton = new ButtonOption("返回", 3, 1);
		dialog.addChild(firstField);
		dialog.addText(roleNameTexts[1]);
		dialog.addChild(okButton);
		dialog.addChild(cancelButton);
	}

	/**
	 * Mode 8 form. The title and label are chosen by chatPanel.channelType; types 0 and 4 share
	 * friendTexts[0] and friendTexts[1]. The OK branch also branches on the same type.
	 */
	private void buildStatusDialog() {
		switch(session.chatPanel.channelType) {
		case 0:
		case 4:
			dialog = new ScrollPage(friendTexts[0]);
			firstField = new TextField(friendTexts[1], "", 8, 0);
			break;
		case 1:
			dialog = new ScrollPage(friendTexts[6]);
			firstField = new TextField(friendTexts[7], "", 8, 0);
			break;
		case 2:
			dialog = new ScrollPage(friendTexts[8]);
			firstField = new TextField(friendTexts[9], "", 8, 0);
			break;
		case 3:
			dialog = new ScrollPage(friendTexts[2]);
			firstField = new TextField(friendTexts[3], "", 8, 0);
			break;
		case 20:
			dialog = new ScrollPage(friendTexts[4]);
			firstField = new TextField(friendTexts[5], "", 8, 0);
			break;
		default:
			break;
		}

		okButton = new ButtonOption("确定", 4, 0);
		cancelButton = new ButtonOption("返回", 3, 1);
		dialog.addChild(firstField);
		dialog.addChild(okButton);
		dialog.addChild(cancelButton);
	}

	/**
	 * Mode 0 form. The name field is prefilled with Settings.userName. The OK branch checks it for
	 * illegal characters and a 6 to 16 length.
	 */
	private void buildContactDialog() {
		dialog = new ScrollPage(registerFormTexts[0]);
		dialog.addText(registerFormTexts[1]);
		okButton = new ButtonOption("确定", 4, 0);
		cancelButton = new ButtonOption("返回", 3, 1);
		firstField = new TextField(registerFormTexts[2], Settings.userName, 16, 0);
		secondField = new TextField(registerFormTexts[3], "", 16, 0);
		thirdField = new TextField(registerFormTexts[4], "", 16, 0);
		dialog.addChild(firstField);
		dialog.addChild(secondField);
		dialog.addChild(thirdField);
		dialog.addChild(okButton);
		dialog.addChild(cancelButton);
	}

	/**
	 * Mode 4 form. A channel type of zero or less is forced to 3 before anything reads it. This
	 * way the preselection loop and the OK branch always see a positive type.
	 */
	private void buildSendDialog() {
		if (session.chatPanel.channelType <= 0) {
			session.chatPanel.channelType = 3;
		}

		GameMain.dropMode = true;
		// Channel type 1 hides the channel choice. The OK branch then keeps type 1 instead of
		// reading the choice.
		int isPublic = session.chatPanel.channelType == 1?1:0;
		dialog = new ScrollPage(GameUiStrings.chatTexts[0]);
		// A longer draft is cut to its first 100 characters to fit the field. For example, a
		// 130-character inputText is prefilled with characters 0 to 99.
		firstField = new TextField(GameUiStrings.chatTexts[3] + "100" + GameUiStrings.chatTexts[4], session.chatPanel.inputText.length() > 100?session.chatPanel.inputText.substring(0, 100):session.chatPanel.inputText, 100, 0);
		okButton = new ButtonOption("发送", 4, 0);
		fifthButton = new ButtonOption(GameUiStrings.chatTexts[5], 3, 1);
		thirdButton = new ButtonOption(GameUiStrings.chatTexts[6], 3, 1);
		fourthButton = new ButtonOption(GameUiStrings.chatTexts[7], 3, 1);
		cancelButton = new ButtonOption("返回", 3, 1);
		if (isPublic == 0) {
			firstChoice = new ChoiceList(GameUiStrings.chatTexts[8], 0, GameUiStrings.channelNames, null);
		}

		// Checks the entry whose channelCodes value equals the current channel type. The loop
		// stops at the first match, so at most one item is preselected.
		for(int i = 0; i < GameUiStrings.channelIds.length; ++i) {
			if (session.chatPanel.channelType == GameUiStrings.channelCodes[i]) {
				firstChoice.setItemChecked(i, true);
				break;
			}
		}

		dialog.addChild(firstField);
		if (isPublic == 0) {
			dialog.addChild(firstChoice);
		}

		dialog.addChild(okButton);
		dialog.addChild(fifthButton);
		dialog.addChild(thirdButton);
		dialog.addChild(fourthButton);
		dialog.addChild(cancelButton);
	}

	/**
	 * Mode 12 form, titled with chatPanel.targetName. On OK, an empty first field is ignored
	 * silently. Otherwise it sends "S:19004&1&<target>&<first>&<second>".
	 */
	public void buildPublishDialog() {
		dialog = new ScrollPage(session.chatPanel.targetName);
		okButton = new ButtonOption("确定", 4, 0);
		cancelButton = new ButtonOption("返回", 3, 1);
		firstField = new TextField(supportTexts[0], "", 15, 0);
		secondField = new TextField(supportTexts[1], "", 50, 0);
		dialog.addChild(firstField);
		dialog.addChild(secondField);
		dialog.addText(supportTexts[2]);
		dialog.addChild(okButton);
		dialog.addChild(cancelButton);
	}

	/**
	 * Mode 10 form. The OK branch silently ignores text outside 1 to 6 trimmed characters and
	 * leaves the form open.
	 */
	private void buildNameDialog() {
		dialog = new ScrollPage(guildTexts[0]);
		firstField = new TextField("", "", 6, 0);
		okButton = new ButtonOption("确定", 4, 0);
		cancelButton = new ButtonOption("返回", 3, 1);
		dialog.addChild(firstField);
		dialog.addText(guildTexts[1]);
		dialog.addChild(okButton);
		dialog.addChild(cancelButton);
	}

	/**
	 * Mode 11 form. An empty field on OK shows an error instead of sending the notice.
	 */
	private void buildDescriptionDialog() {
		dialog = new ScrollPage(guildTexts[2]);
		firstField = new TextField("", "", 50, 0);
		okButton = new ButtonOption("确定", 4, 0);
		cancelButton = new ButtonOption("返回", 3, 1);
		dialog.addChild(firstField);
		dialog.addText("说明内容");
		dialog.addChild(okButton);
		dialog.addChild(cancelButton);
	}

	/**
	 * Mode 16 and mode 36 form. The quantity field starts at "1", and the duration choice's
	 * checked index is sent as a request field.
	 */
	private void buildItemDialog() {
		dialog = new ScrollPage(stallTexts[0]);
		firstField = new TextField(stallTexts[1], "1", 9, 32);
		firstChoice = new ChoiceList(stallTexts[2], 3, durationNames, null);
		okButton = new ButtonOption("确定", 4, 0);
		cancelButton = new ButtonOption("返回", 3, 1);
		dialog.addChild(firstField);
		dialog.addChild(firstChoice);
		dialog.addText(stallTexts[3]);
		dialog.addChild(okButton);
		dialog.addChild(cancelButton);
	}

	/**
	 * Mode 15 and mode 37 form. The choices are added in the order first, fourth, second, third,
	 * fifth. The OK branch reads each choice by its slot, so changing the display order does not
	 * change the request layout.
	 */
	private void buildItemEditDialog() {
		dialog = new ScrollPage(searchLabels[0]);
		firstField = new TextField(searchLabels[1], "", 20, 0);
		firstChoice = new ChoiceList(searchLabels[2], 3, GameUiStrings.searchTypes, null);
		secondChoice = new ChoiceList(searchLabels[5], 3, GameUiStrings.searchSubtypes, null);
		thirdChoice = new ChoiceList(searchLabels[6], 3, GameUiStrings.searchRanks, null);
		fourthChoice = new ChoiceList(searchLabels[7], 3, GameUiStrings.searchSorts, null);
		fifthChoice = new ChoiceList(searchLabels[8], 3, GameUiStrings.searchRanges, null);
		okButton = new ButtonOption("确定", 4, 0);
		cancelButton = new ButtonOption("返回", 3, 1);
		dialog.addChild(firstField);
		dialog.addChild(firstChoice);
		dialog.addChild(fourthChoice);
		dialog.addChild(secondChoice);
		dialog.addChild(thirdChoice);
		dialog.addChild(fifthChoice);
		dialog.addChild(okButton);
		dialog.addChild(cancelButton);
	}

	/**
	 * Mode 17 form. OK sends the text unchecked after session.tradeSubCmd.
	 */
	private void buildRenameDialog() {
		dialog = new ScrollPage("修改灵器名:");
		firstField = new TextField("", "", 6, 0);
		okButton = new ButtonOption("确定", 4, 0);
		cancelButton = new ButtonOption("返回", 3, 1);
		dialog.addChild(firstField);
		dialog.addChild(okButton);
		dialog.addChild(cancelButton);
	}

	/**
	 * Mode 1 form. The server choice exists only when GameMain.serverNames is non-empty. A saved
	 * index past the end falls back to 0; for example, a serverIndex of 5 with 3 servers checks
	 * item 0.
	 */
	private void buildUrlDialog() {
		dialog = new ScrollPage(loginFormTexts[0]);
		okButton = new ButtonOption("确定", 4, 0);
		cancelButton = new ButtonOption("返回", 3, 1);
		firstField = new TextField(loginFormTexts[1], Settings.userName, 16, 0);
		secondField = new TextField(loginFormTexts[2], Settings.savePassword?Settings.password:"", 16, 0);
		if (GameMain.serverNames != null && GameMain.serverNames.length > 0) {
			secondChoice = new ChoiceList(loginFormTexts[3], 0, GameMain.serverNames, null);
		}

		// Holds one item whose checked state mirrors Settings.savePassword. The OK branch writes
		// that state back.
		firstChoice = new ChoiceList("", 2);
		dialog.addChild(firstField);
		dialog.addChild(secondField);
		if (GameMain.serverNames != null && GameMain.serverNames.length > 0) {
			secondChoice.setItemChecked(Settings.serverIndex < GameMain.serverNames.length?(int)Settings.serverIndex:0, true);
			dialog.addChild(secondChoice);
		}

		firstChoice.addItem(loginFormTexts[4], null);
		firstChoice.setItemChecked(0, Settings.savePassword);
		dialog.addChild(firstChoice);
		dialog.addChild(okButton);
		dialog.addChild(cancelButton);
	}

	/**
	 * Mode 2 form. The labels at indexes 1 to 4 go to firstField, secondField, fourthField and
	 * thirdField, in that display order. The OK branch compares fourthField with thirdField, and
	 * fourthField with secondField.
	 */
	private void buildGroupDialog() {
		dialog = new ScrollPage(GameUiStrings.changePasswordTexts[0]);
		okButton = new ButtonOption("确定", 4, 0);
		cancelButton = new ButtonOption("返回", 3, 1);
		firstField = new TextField(GameUiStrings.changePasswordTexts[1].trim(), Settings.userName, 16, 0);
		secondField = new TextField(GameUiStrings.changePasswordTexts[2].trim(), "", 16, 64);
		fourthField = new TextField(GameUiStrings.changePasswordTexts[3].trim(), "", 16, 64);
		thirdField = new TextField(GameUiStrings.changePasswordTexts[4].trim(), "", 16, 64);
		dialog.addChild(firstField);
		dialog.addChild(secondField);
		dialog.addChild(fourthField);
		dialog.addChild(thirdField);
		dialog.addChild(okButton);
		dialog.addChild(cancelButton);
	}

	/**
	 * Mode 9 form, prefilled from session.tradeSlots[0] to [2]. OK and the third button both write
	 * the edited values back into those slots.
	 */
	private void buildEditListDialog() {
		dialog = new ScrollPage(editTexts[0]);
		firstField = new TextField(GameUiStrings.editTexts[2], session.tradeSlots[0], 10, 0);
		secondField = new TextField(GameUiStrings.editTexts[3], session.tradeSlots[1], 10, 0);
		thirdField = new TextField(GameUiStrings.editTexts[5], session.tradeSlots[2], 80, 0);
		okButton = new ButtonOption("确定", 4, 0);
		thirdButton = new ButtonOption(editTexts[9], 3, 1);
		cancelButton = new ButtonOption("返回", 3, 1);
		dialog.addChild(firstField);
		dialog.addChild(secondField);
		dialog.addChild(thirdField);
		dialog.addChild(okButton);
		dialog.addChild(thirdButton);
		dialog.addChild(cancelButton);
		// Focus the field that matches the current cursor position
		switch(session.subCursor) {
		case 0:
			AppHolder.getInstance(GameMain.gameApp).setFocus(firstField);
			break;
		case 1:
			AppHolder.getInstance(GameMain.gameApp).setFocus(secondField);
			break;
		case 2:
			AppHolder.getInstance(GameMain.gameApp).setFocus(thirdField);
			break;
		default:
			break;
		}

	}

	/**
	 * Mode 27 form. The OK branch needs at least 6 characters, then passes the text to
	 * sendPasswordCheck.
	 */
	private void buildLoginDialog() {
		dialog = new ScrollPage(verifyPasswordTexts[0]);
		firstField = new TextField(verifyPasswordTexts[1], "", 6, 32);
		dialog.addChild(firstField);
		dialog.addText(verifyPasswordTexts[2]);
		okButton = new ButtonOption("确定", 4, 0);
		cancelButton = new ButtonOption("返回", 3, 1);
		dialog.addChild(okButton);
		dialog.addChild(cancelButton);
	}

	/**
	 * Mode 21 form. All three fields share the label realNameTexts[4]; the separate texts placed
	 * before each field tell them apart. The third field must be 15 or 18 characters long.
	 */
	private void buildPhoneDialog() {
		dialog = new ScrollPage(realNameTexts[0]);
		dialog.addText(realNameTexts[1]);
		firstField = new TextField(realNameTexts[4], "", 38, 0);
		dialog.addChild(firstField);
		dialog.addText(realNameTexts[2]);
		secondField = new TextField(realNameTexts[4], "", 38, 0);
		dialog.addChild(secondField);
		dialog.addText(realNameTexts[3]);
		thirdField = new TextField(realNameTexts[4], "", 38, 32);
		dialog.addChild(thirdField);
		okButton = new ButtonOption("确定", 4, 0);
		cancelButton = new ButtonOption("返回", 3, 1);
		dialog.addChild(okButton);
		dialog.addChild(cancelButton);
	}

	/**
	 * Mode 26 form. It has the same three fields as mode 21, plus fourthField first. The OK branch
	 * checks fourthField before the other three and sends it as the first request field.
	 */
	private void buildBindDialog() {
		dialog = new ScrollPage(realNameTexts[5]);
		fourthField = new TextField(realNameTexts[6], "", 38, 0);
		dialog.addChild(fourthField);
		dialog.addText(realNameTexts[7]);
		dialog.addText(realNameTexts[1]);
		firstField = new TextField(realNameTexts[4], "", 38, 0);
		dialog.addChild(firstField);
		dialog.addText(realNameTexts[2]);
		secondField = new TextField(realNameTexts[4], "", 38, 0);
		dialog.addChild(secondField);
		dialog.addText(realNameTexts[3]);
		thirdField = new TextField(realNameTexts[4], "", 38, 32);
		dialog.addChild(thirdField);
		okButton = new ButtonOption("确定", 4, 0);
		cancelButton = new ButtonOption("返回", 3, 1);
		dialog.addChild(okButton);
		dialog.addChild(cancelButton);
	}

	/**
	 * Mode 18 form. On OK, the channel type is forced to 3 before the message is sent.
	 */
	private void buildMessageDialog() {
		dialog = new ScrollPage(GameUiStrings.chatTexts[0]);
		// Replaces chatPanel.inputText with a greeting built from the player's name, so any draft there
		// is lost. This dialog has no cancel button.
		session.chatPanel.inputText = GameUiStrings.chatTexts[1] + GameMain.player.name + GameUiStrings.chatTexts[2];
		firstField = new TextField(GameUiStrings.chatTexts[3] + "100" + GameUiStrings.chatTexts[4], session.chatPanel.inputText.length() > 100?session.chatPanel.inputText.substring(0, 100):session.chatPanel.inputText, 100, 0);
		okButton = new ButtonOption("发送", 4, 0);
		dialog.addChild(firstField);
		dialog.addChild(okButton);
	}

	/**
	 * Mode 33 form. It adds the shared session.rechargeInfo component. The OK branch does not read
	 * the choice; it shows a text and moves to screen 161.
	 */
	private void buildRechargeDialog() {
		dialog = new ScrollPage(GameUiStrings.smsRechargeTexts[0]);
		firstChoice = new ChoiceList(GameUiStrings.smsRechargeTexts[1], 3, session.rechargeOptions, null);
		okButton = new ButtonOption("确定", 4, 0);
		cancelButton = new ButtonOption("返回", 3, 1);
		dialog.addChild(firstChoice);
		dialog.addChild(session.rechargeInfo);
		dialog.addChild(okButton);
		dialog.addChild(cancelButton);
	}

	/**
	 * Mode 13 form. On OK, the trimmed text is stored at index 2 of GameMain.pendingArgs.
	 */
	private void buildNoticeDialog() {
		dialog = new ScrollPage(GameUiStrings.rechargeTexts[0]);
		firstField = new TextField("请选择充值对象:", "", 20, 0);
		okButton = new ButtonOption("确定", 4, 0);
		cancelButton = new ButtonOption("返回", 3, 1);
		dialog.addChild(firstField);
		dialog.addText("说明内容");
		dialog.addChild(okButton);
		dialog.addChild(cancelButton);
	}

	/**
	 * Mode 35 form. The checked index of firstChoice is used as an index into session.tradeSlots
	 * to pick the URL to connect to.
	 */
	private void buildNextStepDialog() {
		dialog = new ScrollPage(GameUiStrings.rechargeTexts[0]);
		firstField = new TextField(GameUiStrings.rechargeTexts[5], Settings.userName, 20, 0);
		firstChoice = new ChoiceList(GameUiStrings.rechargeTexts[6], 3, session.rechargeOptions, null);
		okButton = new ButtonOption("下一步", 4, 0);
		cancelButton = new ButtonOption("返回", 3, 1);
		dialog.addChild(firstField);
		dialog.addChild(firstChoice);
		dialog.addChild(okButton);
		dialog.addChild(cancelButton);
	}

	/**
	 * Only events from the panel now in the static dialog field are handled. Buttons are matched
	 * by reference, so each button field must hold the instance added to the dialog that is open.
	 * In the OK branch, cases that break reach the shared tail, which restores
	 * DisplayState.lastMode and calls showEngine. Cases that return handle screen and pending
	 * state themselves.
	 */
	@Override
	public void onOptionChosen(ButtonOption option, ActionPanel panel) {
		if(panel == dialog) {
			if(option == okButton) {
				switch(mode) {
				case 0:
					// Mode 0: the trimmed name is rejected if it contains any illegalChars entry.
					// Then the name must be 6 to 16 characters. The password must be 6 to 16
					// characters, equal to its confirmation, and letters and digits only. Each
					// failure shows its own accountErrors entry.
					for(int i = 0; i < illegalChars.length; ++i) {
						if(firstField.getText().trim().indexOf(illegalChars[i]) != -1) {
							showError(GameUiStrings.accountErrors[1]);
							return;
						}
					}

					if(firstField.getText().trim().length() >= 6 && firstField.getText().trim().length() <= 16) {
						if(secondField.getText().trim().length() >= 6 && secondField.getText().trim().length() <= 16) {
							if(!secondField.getText().trim().equals(thirdField.getText().trim())) {
								showError(GameUiStrings.accountErrors[4]);
								return;
							}

							if(!isValidText(secondField.getText().trim(), false) || !isValidText(thirdField.getText().trim(), false)) {
								showError(GameUiStrings.accountErrors[5]);
								return;
							}

							GameMain.netClient.sendRegister();
						} else {
							showError(GameUiStrings.accountErrors[3]);
							return;
						}
					} else {
						showError(GameUiStrings.accountErrors[2]);
						return;
					}
					break;
				case 1:
					// Mode 1: a password with other than letters and digits shows an error. If
					// either field is shorter than 2 characters, the press is ignored and the form
					// stays up.
					if(!isValidText(secondField.getText().trim(), false)) {
						showError(GameUiStrings.accountErrors[5]);
						return;
					}

					if(firstField.getText().trim().length() < 2 || secondField.getText().trim().length() < 2) {
						return;
					}

					GameMain.showEngine(session);
					Settings.userName = firstField.getText().trim();
					Settings.password = secondField.getText().trim();
					// asked for once the account is set, which the next frame sends
					GameMain.loginRequested = true;
					if(GameMain.serverNames != null && GameMain.serverNames.length > 0) {
						// The checked index is narrowed to a byte for Settings.serverIndex.
						Settings.serverIndex = (byte)secondChoice.findCheckedIndex();
					}

					Settings.savePassword = firstChoice.isItemChecked(0);
					DisplayState.setDisplay(true, (byte)3, true, true, null);
					return;
				case 2:
					// Mode 2: secondField, thirdField and fourthField must each be 6 to 16 trimmed
					// characters, or accountErrors[3] is shown. fourthField must equal thirdField
					// and differ from secondField. All three must be letters and digits only.
					// firstField alone may also contain an underscore.
					if(secondField.getText().trim().length() >= 6 && thirdField.getText().trim().length() >= 6 && fourthField.getText().trim().length() >= 6 && fourthField.getText().trim().length() <= 16 && secondField.getText().trim().length() <= 16 && thirdField.getText().trim().length() <= 16) {
						if(!fourthField.getText().trim().equals(thirdField.getText().trim())) {
							showError(GameUiStrings.accountErrors[4]);
							return;
						}

						if(fourthField.getText().trim().equals(secondField.getText().trim())) {
							showError(GameUiStrings.accountErrors[6]);
							return;
						}

						if(!isValidText(secondField.getText().trim(), false) || !isValidText(thirdField.getText().trim(), false) || !isValidText(fourthField.getText().trim(), false)) {
							showError(GameUiStrings.accountErrors[5]);
							return;
						}

						if(!isValidText(firstField.getText().trim(), true)) {
							showError(GameUiStrings.accountErrors[7]);
							return;
						}

						GameMain.netClient.sendAccount();
						break;
					}

					showError(GameUiStrings.accountErrors[3]);
					return;
				case 3:
					// Mode 3: the trimmed name goes into session.charName, which is then checked
					// against illegalChars.
					session.charName = firstField.getText().trim();
					for(int i = 0; i < illegalChars.length; ++i) {
						if(session.charName.indexOf(illegalChars[i]) != -1) {
							showError(GameUiStrings.inputErrors[0]);
							return;
						}
					}
					GameMain.netClient.sendCreateRole();
					// The call is wrapped so that showEngine below still runs if the display
					// change throws.
					try {
						DisplayState.setDisplay(false, (byte)-1, false, true, null);
					} catch(Exception e) {
						e.printStackTrace();
					}

					GameMain.showEngine(session);
					return;
				case 4:
					// Mode 4: empty text shows an error. Otherwise the text is sent on the chosen
					// channel, and the draft is cleared through session.clearInput.
					if(firstField.getText().trim().length() == 0) {
						showError(GameUiStrings.chatTexts[9]);
						return;
					}

					// Maps the checked item through channelCodes; for example, checked index 2
					// sets channelType to channelCodes[2]. Type 1 skips this because its form has
					// no choice.
					if(session.chatPanel.channelType != 1) {
						int index = firstChoice.findCheckedIndex();
						session.chatPanel.channelType = GameUiStrings.channelCodes[index];
					}

					session.chatPanel.inputText = firstField.getText().trim();
					session.chatPanel.sendMessage();
					session.clearInput();
					GameMain.showEngine(session);
					return;
				case 5:
					// Mode 5: each field must hold 1 to 5 characters, and the two must match.
					if(firstField.getText().trim().length() > 0 && firstField.getText().trim().length() <= 5) {
						if(secondField.getText().trim().length() > 0 && secondField.getText().trim().length() <= 5) {
							if(!firstField.getText().trim().equals(secondField.getText().trim())) {
								showError(GameUiStrings.inputErrors[3]);
								return;
							}

							GameMain.netClient.handleRequest(GameMain.netClient, "S:12103&" + firstField.getText().trim());
						} else {
							showError(GameUiStrings.inputErrors[2]);
							return;
						}
					} else {
						showError(GameUiStrings.inputErrors[1]);
						return;
					}
					break;
				case 6:
					GameMain.netClient.sendConfirm();
					break;
				case 7:
					// The stream returned by beginPacket for code 2106 receives the trimmed text
					// and is then handed to flushPacket.
					ByteArrayOutputStream stream = GameMain.netClient.beginPacket(2106);
					GameMain.netClient.writeString(stream, firstField.getText().trim());
					GameMain.netClient.flushPacket(stream);
					break;
				case 8:
					// Mode 8: the channel type is changed before the request is built. For
					// example, type 4 with the name "abc" sends "S:13470&0&abc&1", because the
					// type is reset to 0 and "&1" is appended. Type 3 also sets gameState to 21.
					if(firstField.getText().trim().length() == 0) {
						showError("请输入要查找对象名!");
						return;
					}

					GameMain.setLookupName(firstField.getText().trim());
					String suffix = "";
					if(session.chatPanel.channelType == 4) {
						session.chatPanel.channelType = 0;
						suffix = "&1";
						session.clearInput();
					} else if(session.chatPanel.channelType == 3) {
						GameMain.gameState = 21;
					}

					GameMain.netClient.handleRequest(GameMain.netClient, "S:13470&" + (int)session.chatPanel.channelType + "&" + firstField.getText().trim() + suffix);
					break;
				case 9:
					// Mode 9: stores the three fields, then wraps the third to
					// BaseScreen2.textWidth into session.optionLabels2. It then sets gameState 36,
					// skipping the shared tail.
					session.tradeSlots[0] = firstField.getText().trim();
					session.tradeSlots[1] = secondField.getText().trim();
					session.tradeSlots[2] = thirdField.getText().trim();
					session.optionLabels2 = TextMetrics.wrapText(session.tradeSlots[2], BaseScreen2.textWidth);
					GameMain.gameState = 36;
					GameMain.showEngine(session);
					return;
				case 10:
					if(firstField.getText().trim().length() < 1 || firstField.getText().trim().length() > 6) {
						return;
					}

					GameMain.netClient.sendNameChange(firstField.getText().trim());
					break;
				case 11:
					if(firstField.getText().trim().length() == 0) {
						showError("请输入公告内容!");
						return;
					}

					GameMain.netClient.sendNotice(firstField.getText().trim());
					break;
				case 12:
					if(firstField.getText().trim().length() < 1) {
						return;
					}

					GameMain.netClient.handleRequest(GameMain.netClient, "S:19004&1&" + session.chatPanel.targetName + "&" + firstField.getText().trim() + "&" + secondField.getText().trim());
					break;
				case 13:
					if(firstField.getText().trim().length() < 1) {
						return;
					}

					// Mode 13: the value is kept in pendingArgs slot 2, and the form is replaced
					// by mode 14. Mode 14 then finishes on screen 161.
					GameMain.pendingArgs.setElementAt(firstField.getText().trim(), 2);
					this.showMode((byte) 14);
					return;
				case 14:
					// Mode 14: blank second or third fields are ignored silently; firstField is
					// not checked.
					if(secondField.getText().trim().length() < 1 || thirdField.getText().trim().length() < 1) {
						return;
					}

					session.showDialogText(GameUiStrings.rechargeTexts[7], (byte)2);
					session.changeScreen(161);
					GameMain.showEngine(session);
					return;
				case 15:
				case 37:
					// Mode 15 and mode 37: empty text is sent as "0", and the last field is 0 for
					// mode 15 and 1 for mode 37. For example, mode 37 with empty text and every
					// choice at index 0 sends "S:13350&0&0&0&0&0&0&0&1".
					GameMain.netClient.handleRequest(GameMain.netClient, "S:13350&0&" + firstChoice.findCheckedIndex() + "&" + secondChoice.findCheckedIndex() + "&" + thirdChoice.findCheckedIndex() + "&" + (firstField.getText().trim() != null && !firstField.getText().trim().equals("")?firstField.getText().trim():"0") + "&" + fourthChoice.findCheckedIndex() + "&" + fifthChoice.findCheckedIndex() + "&" + (mode != 15?1:0));
					break;
				case 16:
				case 36:
					// Mode 16 and mode 36: empty text is parsed as 0 only so the parse succeeds.
					// The length check that follows still rejects it with stallErrors[2]. Text
					// that is not a number gets stallErrors[1] instead.
					String input = firstField.getText().trim();
					if(input.equals("") || input == null) {
						input = "0";
					}

					int amount;
					try {
						amount = Integer.parseInt(input);
					} catch(Exception e) {
						showError(GameUiStrings.stallErrors[1]);
						return;
					}

					if(firstField.getText().trim().length() < 1) {
						showError(GameUiStrings.stallErrors[2]);
						return;
					}

					// Sends "S:13355&<pendingNumber>&<itemId>&<duration index>&<amount>&<flag>",
					// where the flag is 0 for mode 16 and 1 for mode 36.
					GameMain.netClient.handleRequest(GameMain.netClient, "S:13355&" + GameMain.pendingNumber + "&" + session.itemId + "&" + firstChoice.findCheckedIndex() + "&" + amount + "&" + (mode != 16?1:0));
					break;
				case 17:
					// Mode 17: sends session.tradeSubCmd and the trimmed text without any check.
					GameMain.netClient.handleRequest(GameMain.netClient, "S:14502&" + session.tradeSubCmd + "&" + firstField.getText().trim());
					break;
				case 18:
					if(firstField.getText().trim().length() == 0) {
						showError(GameUiStrings.accountErrors[0]);
						return;
					}

					// Mode 18 always sends on channel 3. Its break then reaches the shared tail,
					// which calls showEngine a second time.
					session.chatPanel.channelType = 3;
					session.chatPanel.inputText = firstField.getText().trim();
					session.chatPanel.sendMessage();
					session.clearInput();
					GameMain.showEngine(session);
					break;
				case 21:
					// Mode 21: all three fields must be non-empty. The text is not sent here; the
					// code switches to screen 252 after showing idProtectErrors[2].
					if(firstField.getText().trim().length() == 0 || secondField.getText().trim().length() == 0 || thirdField.getText().trim().length() == 0) {
						showError(GameUiStrings.realNameErrors[0]);
						return;
					}

					// ID numbers are accepted with 15 or 18 characters
					if(thirdField.getText().trim().length() != 15 && thirdField.getText().trim().length() != 18) {
						showError(GameUiStrings.realNameErrors[1]);
						return;
					}

					session.clearInput();
					GameMain.showEngine(session);
					session.showDialogText(GameUiStrings.idProtectErrors[2], (byte)2);
					session.changeScreen(252);
					return;
				case 22:
					// Mode 22: both entries must be at least 6 characters and equal. Shorter input
					// shows tradePwdErrors[0], and unequal input shows tradePwdErrors[1].
					if(firstField.getText().trim().length() >= 6 && secondField.getText().trim().length() >= 6) {
						if(!firstField.getText().trim().equals(secondField.getText().trim())) {
							showError(GameUiStrings.tradePwdErrors[1]);
							return;
						}

						GameMain.showEngine(session);
						session.clearInput();
						GameMain.netClient.handleRequest(GameMain.netClient, "S:14822&0&" + firstField.getText().trim());
						return;
					}

					showError(GameUiStrings.tradePwdErrors[0]);
					return;
				case 23:
					if(firstField.getText().trim().length() < 6) {
						showError(GameUiStrings.tradePwdErrors[0]);
						return;
					}

					GameMain.showEngine(this.session);
					// The number parsed here stays in GameMain.pendingNumber. Mode 25, opened next,
					// sends it as its last field, and modes 16 and 36 also send it.
					GameMain.pendingNumber = Integer.parseInt(this.firstField.getText());
					this.showMode((byte)25);
					return;
				case 24:
					if(this.firstField.getText().trim().length() < 6) {
						this.showError(GameUiStrings.tradePwdErrors[0]);
						return;
					}

					GameMain.showEngine(this.session);
					this.session.clearInput();
					GameMain.netClient.handleRequest(GameMain.netClient, "S:14822&2&" + this.firstField.getText().trim());
					return;
				case 25:
					// Mode 25: for example, the password "abcdef" with a pendingNumber of 123456
					// sends "S:14822&1&abcdef&123456".
					if(this.firstField.getText().trim().length() >= 6 && this.secondField.getText().trim().length() >= 6) {
						if(!this.firstField.getText().trim().equals(this.secondField.getText().trim())) {
							this.showError(GameUiStrings.tradePwdErrors[1]);
							return;
						}

						GameMain.showEngine(this.session);
						this.session.clearInput();
						GameMain.netClient.handleRequest(GameMain.netClient, "S:14822&1&" + this.firstField.getText().trim() + "&" + GameMain.pendingNumber);
						return;
					}

					this.showError(GameUiStrings.tradePwdErrors[0]);
					return;
				case 26:
					// Mode 26: an empty fourthField shows bindErrors[0]. Any empty field among the
					// other three shows bindErrors[1]. The request lists fourthField first, then
					// first, second and third.
					if(this.fourthField.getText().trim().length() == 0) {
						this.showError(bindErrors[0]);
						return;
					}

					if(this.firstField.getText().trim().length() == 0 || this.secondField.getText().trim().length() == 0 || this.thirdField.getText().trim().length() == 0) {
						this.showError(bindErrors[1]);
						return;
					}

					GameMain.showEngine(this.session);
					GameMain.netClient.handleRequest(GameMain.netClient, "S:14824&" + this.fourthField.getText().trim() + "&" + this.firstField.getText().trim() + "&" + this.secondField.getText().trim() + "&" + this.thirdField.getText().trim());
					return;
				case 27:
					// Mode 27: at least 6 characters. The break reaches the shared tail after the
					// check is sent.
					if(this.firstField.getText().trim().length() < 6) {
						this.showError(GameUiStrings.tradePwdErrors[0]);
						return;
					}

					GameMain.showEngine(this.session);
					this.session.clearInput();
					GameMain.netClient.sendPasswordCheck(this.firstField.getText().trim());
					break;
				case 28:
					// The new password must be 6-16 characters and equal to its confirmation;
					// sendRegister sends it.
					if(this.firstField.getText().trim().length() >= 6 && this.firstField.getText().trim().length() <= 16) {
						if(!this.firstField.getText().trim().equals(this.secondField.getText().trim())) {
							this.showError(GameUiStrings.accountErrors[4]);
							return;
						}

						GameMain.netClient.sendRegister();
					} else {
						this.showError(GameUiStrings.accountErrors[3]);
						return;
					}
					break;
				case 31:
					int quantity;
					try {
						// Mode 31: text that is not an integer shows an error that quotes the
						// input. A value above session.maxAmount is refused. A negative value is
						// stored as 0; for example, "-5" gives enteredAmount 0, while "600" with a
						// maxAmount of 500 is refused.
						quantity = Integer.parseInt(this.firstField.getText().trim());
					} catch(Exception e) {
						e.printStackTrace();
						this.showError(GameUiStrings.amountTexts[0] + this.firstField.getText().trim() + GameUiStrings.amountTexts[1]);
						return;
					}

					if(quantity > this.session.maxAmount) {
						this.showError(GameUiStrings.amountTexts[2] + this.session.maxAmount);
						return;
					}

					this.session.enteredAmount = quantity >= 0 ? quantity : 0;
					GameMain.showEngine(this.session);
					// Returns gameState to GameMain.previousState instead of going through the
					// shared tail.
					GameMain.gameState = GameMain.previousState;
					return;
				case 33:
					this.session.showDialogText(GameUiStrings.smsRechargeTexts[2], (byte)2);
					this.session.changeScreen(161);
					GameMain.showEngine(this.session);
					return;
				case 34:
					// Mode 34: fewer than 7 trimmed characters shows codeTexts[0]; otherwise the
					// text is sent after "S:16012&".
					if(this.firstField.getText().trim().length() < 7) {
						this.showError(codeTexts[0]);
						return;
					}

					GameMain.netClient.handleRequest(GameMain.netClient, "S:16012&" + this.firstField.getText().trim());
					GameMain.showEngine(this.session);
					this.session.clearInput();
					return;
				case 35:
					if(this.firstField.getText().trim().length() < 1) {
						return;
					}

					// Mode 35: switches the client to the chosen slot's URL and reconnects before
					// sending the request. The request is
					// "S:14300&0&0&0&0&0&0&0&<text>&<versionCode>&" followed by a fixed value.
					String url = this.session.tradeSlots[this.firstChoice.findCheckedIndex()];
					LogUtils.log("desturl", "url = " + url);
					GameMain.netClient.setUrl(url);
					GameMain.netClient.reconnect();
					GameMain.waitingReply = true;
					this.session.changeScreen(1);
					GameMain.showEngine(this.session);
					GameMain.netClient.handleRequest(GameMain.netClient, "S:14300&0&0&0&0&0&0&0&" + this.firstField.getText().trim() + "&" + GameMain.versionCode + "&7.01");
					return;
				case 38:
					// Mode 38: the trimmed name goes into GameMain.instance.tradeSubCmd.
					// buildGroupPublishDialog shows it, mode 39 sends it, and buildGroupNameDialog
					// prefills it if the user comes back.
					String name = firstField.getText();
					if(name != null && name.length() >= 1) {
						GameMain.instance.tradeSubCmd = firstField.getText().trim();
						GameMain.showEngine(this.session);
						this.session.clearInput();
						GameMain.instance.openForm((byte)39);
						return;
					}

					this.showError(GameUiStrings.publishTexts[5]);
					return;
				case 39:
					int count;
					int price;
					try {
						// Mode 39: both fields are parsed untrimmed; a failure in either shows
						// publishTexts[4]. Count must be 1 to 100 and price above 0. For example,
						// count 5, option index 1, price 200 and tradeSubCmd "x" send
						// "S:12709&0&1&x&5&1&200".
						count = Integer.parseInt(firstField.getText());
						price = Integer.parseInt(secondField.getText());
					} catch(NumberFormatException e) {
						this.showError(GameUiStrings.publishTexts[4]);
						return;
					}

					if(count <= 0 || count > 100) {
						this.showError(GameUiStrings.publishTexts[3]);
						return;
					}

					if(price <= 0) {
						this.showError(GameUiStrings.publishTexts[4]);
						return;
					}

					GameMain.showEngine(this.session);
					this.session.clearInput();
					GameMain.netClient.handleRequest(GameMain.netClient, "S:12709&0&1&" + GameMain.instance.tradeSubCmd + "&" + count + "&" + this.secondChoice.findCheckedIndex() + "&" + price);
					return;
				case 43:
					// Mode 43: sends the checked option's text. For example, checking "30" sends
					// "S:14314&30".
					String selected = amountChoice.getItemText(amountChoice.findCheckedIndex());
					Log.v("item_selected", selected);
					GameMain.netClient.handleRequest(GameMain.netClient, "S:" + 14314 + "&" + selected);
					this.session.clearInput();
					GameMain.showEngine(this.session);
					return;
				case 44:
					String amountText = amountField.getText();
					// The entered text is stored in PayInfo as a number and sent unchanged, for
					// example "S:14317&25". A field left empty or not a number sends nothing.
					try {
						PayInfo.setAmount(Integer.parseInt(amountText));
					} catch(NumberFormatException e) {
						this.showError("请输入充值金额!");
						return;
					}
					Log.v("item_selected", amountText);
					GameMain.netClient.handleRequest(GameMain.netClient, "S:" + 14317 + "&" + amountText);
					this.session.clearInput();
					GameMain.showEngine(this.session);
					return;
				default:
					break;
				}

				// Reached only by cases that break. The try keeps a failure in DisplayState.setDisplay
				// from skipping showEngine.
				try {
					DisplayState.setDisplay(false, DisplayState.lastMode, true, false, null);
				} catch(Exception e) {
					e.printStackTrace();
				}

				GameMain.showEngine(this.session);
			} else if(option == cancelButton) {
				// dialogActive is cleared for every cancel. Cases 39, 43 and 44 return after their
				// own showEngine, and the rest reach the one below. Unlisted modes also clear
				// DisplayState.busy and waitingReply.
				GameMain.dialogActive = false;
				switch(mode) {
				// Per-mode cancel steps. Each one picks a screen or clears state before the shared
				// showEngine below.
				case 0:
					session.changeScreen(1);
					break;
				case 3:
					session.changeScreen(8);
					break;
				case 4:
					// Mode 4 cancel also empties GameMain.stringStack along with the draft.
					GameMain.stringStack.removeAllElements();
					session.clearInput();
					break;
				case 5:
					session.changeScreen(4);
					break;
				case 8:
					session.changeScreen(4);
					// Mode 8 cancel with channel type 4 clears input and sends "S:12911".
					if(session.chatPanel.channelType == 4) {
						session.clearInput();
						GameMain.netClient.handleRequest(GameMain.netClient, "S:12911");
					}
					break;
				case 9:
					GameMain.gameState = 36;
					break;
				case 10:
				case 15:
				case 21:
				case 27:
				case 37:
					session.clearInput();
					break;
				case 31:
					// Mode 31 cancel returns to the screen saved in GameMain.previousState, the
					// same state its OK branch restores.
					session.changeScreen(GameMain.previousState);
					break;
				// Mode 39 cancel goes back to mode 38. That form is prefilled with tradeSubCmd, so
				// the entered name is shown again.
				case 39:
					GameMain.showEngine(session);
					session.clearInput();
					GameMain.instance.openForm((byte)38);
					return;
				case 43:
					session.clearInput();
					GameMain.showEngine(session);
					return;
				case 44:
					session.clearInput();
					GameMain.showEngine(session);
					return;
				default:
					DisplayState.busy = false;
					GameMain.waitingReply = false;
					break;
				}

				GameMain.showEngine(session);
			} else if(option == fifthButton) {
				// Keeps the typed draft in chatPanel.inputText, then switches to screen 61.
				session.chatPanel.inputText = firstField.getText().trim();
				session.changeScreen(61);
				GameMain.showEngine(session);
			} else if(option == thirdButton) {
				// Mode 9 saves all three fields into tradeSlots; any other mode saves firstField
				// as the chat draft. Both then go to screen 22.
				if(mode == 9) {
					session.tradeSlots[2] = thirdField.getText().trim();
					session.tradeSlots[0] = firstField.getText().trim();
					session.tradeSlots[1] = secondField.getText().trim();
				} else {
					session.chatPanel.inputText = firstField.getText().trim();
				}

				session.changeScreen(22);
				GameMain.showEngine(session);
			} else if(option == fourthButton) {
				// Mode 38 sends "S:12202&6". Other modes send "S:12210&0" and keep firstField as
				// the chat draft.
				if(mode == 38) {
					GameMain.netClient.handleRequest(GameMain.netClient, "S:12202&6");
				} else {
					GameMain.netClient.handleRequest(GameMain.netClient, "S:12210&0");
					session.chatPanel.inputText = firstField.getText().trim();
				}

				try {
					DisplayState.setDisplay(false, (byte)-1, false, true, null);
				} catch(Exception e) {
					e.printStackTrace();
				}

				GameMain.showEngine(session);
			}

		}
	}

	/**
	 * Shows the message in an alert through AppHolder. Every caller returns right after, so
	 * nothing is sent for the rejected input.
	 */
	public void showError(String message) {
		MessageDialog errorDialog = new MessageDialog("错误", message, null, ActionType.kindFive);
		errorDialog.setDialogResult(3000);
		AppHolder.getInstance(GameMain.gameApp).showAlert(errorDialog);
	}

	/**
	 * Mode 38 form. Its cancel button is built with 2 as the last argument, where the other
	 * builders pass 1.
	 */
	public void buildGroupNameDialog() {
		dialog = new ScrollPage(publishTexts[0]);
		okButton = new ButtonOption("确定", 4, 0);
		fourthButton = new ButtonOption(publishTexts[2], 3, 1);
		cancelButton = new ButtonOption("返回", 3, 2);
		firstField = new TextField(publishTexts[1], GameMain.instance.tradeSubCmd, 15, 0);
		dialog.addChild(firstField);
		dialog.addChild(okButton);
		dialog.addChild(fourthButton);
		dialog.addChild(cancelButton);
	}

	/**
	 * Mode 39 form. The heading is publishFormTexts[0] plus the name from mode 38. secondChoice's
	 * checked index is sent between count and price.
	 */
	public void buildGroupPublishDialog() {
		dialog = new ScrollPage(publishTexts[0]);
		okButton = new ButtonOption("发布", 4, 0);
		cancelButton = new ButtonOption("返回", 3, 1);
		firstField = new TextField(publishFormTexts[1], "", 3, 32);
		secondChoice = new ChoiceList(publishFormTexts[2], 3, GameUiStrings.publishOptions, null);
		secondField = new TextField(publishFormTexts[3], "", 15, 32);
		dialog.addText(publishFormTexts[0] + GameMain.instance.tradeSubCmd);
		dialog.addChild(firstField);
		dialog.addChild(secondChoice);
		dialog.addChild(secondField);
		dialog.addChild(okButton);
		dialog.addChild(cancelButton);
	}

	// Accepts only ASCII letters and digits, plus '_' when allowUnderscore is set
	private boolean isValidText(String text, boolean allowUnderscore) {
		boolean valid = false;

		for(int i = 0; i < text.length(); ++i) {
			char c = text.charAt(i);
			if(allowUnderscore ? (c < 'a' || c > 'z') && (c < 'A' || c > 'Z') && (c < '0' || c > '9') && c != '_'
					: (c < 'a' || c > 'z') && (c < 'A' || c > 'Z') && (c < '0' || c > '9')) {
				return valid;
			}
		}

		valid = true;
		return valid;
	}

	/**
	 * Mode 44 form. The amount goes into amountField, which is read only by mode 44's OK branch.
	 */
	private void buildAmountInputDialog() {
		dialog = new ScrollPage(GameUiStrings.amountInputTexts[0]);
		amountField = new TextField("在此输入任意金额（元）", "", 6, 32);
		dialog.addChild(amountField);
		okButton = new ButtonOption("确定", 4, 0);
		cancelButton = new ButtonOption("返回", 3, 1);
		dialog.addChild(okButton);
		dialog.addChild(cancelButton);
	}

	/**
	 * Mode 43 form. It has a fixed list of seven amounts; the OK branch sends the text of the
	 * checked item. A ProductList component is added under the choice.
	 */
	private void buildAmountDialog() {
		dialog = new ScrollPage(GameUiStrings.amountOptionTexts[0]);
		String[] optionTexts = new String[]{"10", "15", "20", "30", "50", "100", "300"};
		amountChoice = new ChoiceList(GameUiStrings.amountOptionTexts[1], 0, optionTexts, null);
		dialog.addChild(amountChoice);
		dialog.addChild(new ProductList());
		okButton = new ButtonOption("确定", 4, 0);
		cancelButton = new ButtonOption("返回", 3, 1);
		dialog.addChild(okButton);
		dialog.addChild(cancelButton);
	}

	/**
	 * Rejected characters for modes 0 and 3. The list includes '&', which separates the fields of
	 * the request strings built in this class, and a space.
	 */
	public static final String[] illegalChars = new String[]{"&", "%", "|", "#", "^", "/", "\\", ":", "{", "}", " "};
}
