/*
 * Backs a server-synced options panel made of five slots, a list of named on/off options and ten
 * cycling setting levels. readState loads all three groups and opens panel 320. writeState sends
 * back slot ids, option ids with their flags, and the levels as the body of packet 2130 or 2135.
 * handleKey and onOptionSelected edit this state through one cursor: values 0 to 4 address slots,
 * and larger values address list rows as cursor minus 4, laid out as header, options, header,
 * settings.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class MenuModel
{

    /**
     * optionNames stays null until initOptions or readState runs, and the label, value,
     * description and key methods all read its length.
     */
    public MenuModel()
    {
        slotIds = new short[5];
        slotFlags = new byte[5];
        slotNames = new String[5];
        slotLevels = new short[5];
        slotCounts = new short[5];
        slotValues = new short[5];
        settingLevels = new byte[10];
        scrollOffset = 0;
    }

    /**
     * Runs only while optionNames is null; optionCount becomes 4 + 10 + 7 = 21. optionIds holds a
     * 0 id for each name.
     */
    public void initOptions()
    {
        if(optionNames == null)
        {
            String s[] = {
                "\u5c0f\u4e3d\u4e3d", "ZZH(\u4efb\u52a1)", "\u5927\u6d74\u7f38", "\u5927\u5e08\u5144"
            };
            optionNames = s;
            optionEnabled = (new boolean[] {
                true, false, false, true
            });
            optionIds = new short[optionNames.length];
            optionCount = (byte)(optionNames.length + settingLevels.length + 7);
            // Cursor 1 is the second slot; readState instead starts at 5, the first option row.
            cursor = 1;
        }
    }

    /**
     * Ignored while the player is locked or no ActionButton instances exist. A path with exactly
     * one step is reused, otherwise a 1 by 2 array is allocated; the step stores the map id and
     * the target's tile index. Example: a target at (96, 64) with tileSize 32 on a map 40 tiles
     * wide gives 3 + 2 * 40 = 83.
     */
    public void selectMonster(int index)
    {
        if(GameMain.player.locked)
        {
            return;
        }
        if(ActionButton.instances == null)
        {
            return;
        }
        ActionButton buttons[] = ActionButton.instances;
        ActionButton target = buttons[index];
        if(GameMain.player.path == null || GameMain.player.path.length != 1)
        {
            int dims[] = {
                1, 2
            };
            GameMain.player.path = new int[dims[0]][dims[1]];
        }
        GameMain.player.path[0][0] = GameMain.mapId;
        GameMain.player.path[0][1] = (short)(target.posX / ScaleMetrics.tileSize + (target.posY / ScaleMetrics.tileSize) * GameMain.mapData.width);
        GameMain.player.setMoving(false);
        GameMain.pendingNumber = target.pendingNumber;
        GameMain.player.clearAction();
    }

    /**
     * Layout: five slot id shorts, an option count byte, then an id short and a 1 or 0 flag byte
     * per option, then ten level bytes. The names, levels and values that readState reads are not
     * sent back.
     */
    public void writeState(ByteArrayOutputStream writeStream)
    {
        for(int idx = 0; idx < slotIds.length; idx++)
        {
            GameMain.netClient.writeShort(writeStream, slotIds[idx]);
        }

        GameMain.netClient.writeByte(writeStream, optionEnabled.length);
        for(int idx = 0; idx < optionEnabled.length; idx++)
        {
            GameMain.netClient.writeShort(writeStream, optionIds[idx]);
            GameMain.netClient.writeByte(writeStream, optionEnabled[idx] ? 1 : 0);
        }

        for(int idx = 0; idx < settingLevels.length; idx++)
        {
            GameMain.netClient.writeByte(writeStream, settingLevels[idx]);
        }

    }

    /**
     * The short read here is the index into ActionButton.instances that selectMonster uses.
     */
    public void readCommand(DataInputStream readStream) throws IOException
    {
        GameMain.logMessage("\u5f00\u59cb\u6267\u884c\u6302\u673a\u64cd\u4f5c");
        short index = readStream.readShort();
        selectMonster(index);
    }

    /**
     * Row layout with the four default options (optionCount 21): rows 0 and 5 are headers, 1 to 4
     * are options, 6 to 15 are settings mapped to autoFunctionNames[0..9], and 16 upward return an
     * empty string.
     */
    public String getOptionLabel(int idx)
    {
        if(idx == 0)
        {
            return "|00\u8bf7\u9009\u62e9\u76ee\u6807\u602a\u7269:";
        }
        if(idx == optionNames.length + 1)
        {
            return "|00\u8bf7\u8bbe\u7f6e\u6302\u673a\u9009\u9879:";
        }
        if(idx >= 1 && idx <= optionNames.length)
        {
            return "|00" + optionNames[idx - 1];
        }
        if(idx >= optionNames.length + 2 && idx < optionCount - 5)
        {
            return GameUiStrings.autoFunctionNames[idx - 2 - optionNames.length];
        } else
        {
            return "";
        }
    }

    public void requestOpen()
    {
        ByteArrayOutputStream writeStream = GameMain.netClient.beginPacket(2131);
        GameMain.netClient.flushPacket(writeStream);
    }

    /**
     * Clears the flag that requestClose sets. Slot records arrive as id, flag, name, level, value.
     * The option count is a signed byte, so a negative value makes the array allocation throw.
     * Afterwards the cursor sits on the first option row and the list is scrolled to the top
     * before panel 320 opens.
     */
    public void readState(DataInputStream readStream) throws IOException
    {
        GameMain.waitingReply = false;
        for(int idx = 0; idx < slotFlags.length; idx++)
        {
            slotIds[idx] = readStream.readShort();
            slotFlags[idx] = readStream.readByte();
            slotNames[idx] = readStream.readUTF();
            slotLevels[idx] = readStream.readShort();
            slotValues[idx] = readStream.readShort();
        }

        byte count = readStream.readByte();
        optionNames = new String[count];
        optionEnabled = new boolean[count];
        optionIds = new short[count];
        for(int idx = 0; idx < optionNames.length; idx++)
        {
            optionIds[idx] = readStream.readShort();
            optionNames[idx] = readStream.readUTF();
            optionEnabled[idx] = readStream.readByte() == 1;
        }

        for(int idx = 0; idx < settingLevels.length; idx++)
        {
            settingLevels[idx] = readStream.readByte();
        }

        optionCount = (byte)(optionNames.length + settingLevels.length + 7);
        cursor = 5;
        scrollOffset = 0;
        GameMain.instance.popupMode = 0;
        GameMain.instance.openPanel(320);
    }

    /**
     * Row 0, the second header, negative rows and rows from optionCount - 5 upward give null.
     * Option rows give one of two strings by flag, and setting rows give the percentOptions entry
     * chosen by that setting's level.
     */
    public String getOptionValue(int idx)
    {
        String text = null;
        if(idx < 0 || idx == optionNames.length + 1)
        {
            return null;
        }
        if(idx > 0 && idx <= optionNames.length)
        {
            text = optionEnabled[idx - 1] ? "\u5f00" : "\u5173";
        } else
        if(idx >= optionNames.length + 2 && idx < optionCount - 5)
        {
            idx = idx - 2 - optionNames.length;
            text = GameUiStrings.percentOptions[idx][settingLevels[idx]];
        }
        return text;
    }

    public void requestClose()
    {
        // readState clears this flag again.
        GameMain.waitingReply = true;
        ByteArrayOutputStream writeStream = GameMain.netClient.beginPacket(2134);
        GameMain.netClient.flushPacket(writeStream);
    }

    /**
     * sendSave and sendSettings send the same writeState body. They differ only in packet number,
     * 2130 versus 2135, and in the action clear here.
     */
    public void sendSave()
    {
    	GameMain.player.clearAction();
        ByteArrayOutputStream writeStream = GameMain.netClient.beginPacket(2130);
        writeState(writeStream);
        GameMain.netClient.flushPacket(writeStream);
    }

    /**
     * Every option row shares one description. Setting rows here run up to optionCount - 1, five
     * rows further than in the label and value methods. A non-null result is what lets handleKey
     * toggle awaitingConfirm.
     */
    public String getOptionDescription(int idx)
    {
        if(idx > 0 && idx <= optionNames.length)
        {
            return "\u8bbe\u7f6e\u5728\u6302\u673a\u4e2d\u662f\u5426\u51fb\u6740\u8fd9\u79cd\u602a\u7269,<\u5f00>\u4e3a\u51fb\u6740,<\u5173>\u4e3a\u4e0d\u6740.\u6807\u6ce8(\u4efb\u52a1)\u7684\u602a\u7269\u4e3a\u4efb\u52a1\u76ee\u6807\u602a.";
        }
        if(idx >= optionNames.length + 2 && idx < optionCount)
        {
            idx = idx - 2 - optionNames.length;
            return GameUiStrings.autoFunctionDescs[idx];
        } else
        {
            return null;
        }
    }

    public void sendSettings()
    {
        ByteArrayOutputStream writeStream = GameMain.netClient.beginPacket(2135);
        writeState(writeStream);
        GameMain.netClient.flushPacket(writeStream);
    }

    /**
     * Any key while awaitingConfirm only clears it, and an open popup takes all keys. Otherwise
     * 65536 and 32768 change the item under the cursor, 16384 and 8192 move through the list,
     * 131072 and 262144 confirm, 4096 saves and closes, and 524288 closes without saving.
     */
    public void handleKey(int keyCode)
    {
        if(awaitingConfirm)
        {
            awaitingConfirm = false;
            return;
        }
        if(GameMain.instance.popupMode > 0)
        {
            onOptionSelected(keyCode);
            return;
        }
        switch(keyCode)
        {
        default:
            break;

        // Within slots this moves the cursor right up to 4. On an option row it flips the flag, on
        // a setting row it steps the level with wraparound, and header rows do nothing.
        case 65536:
            if(cursor < 4 && cursor >= 0)
            {
                cursor++;
            } else
            if(cursor - 4 == 0 || cursor - 4 == optionNames.length + 1)
            {
                break;
            } else
            if(cursor - 4 > 0 && cursor - 4 <= optionNames.length)
            {
                optionEnabled[(cursor - 1) - 4] = !optionEnabled[(cursor - 1) - 4];
            } else
            if(cursor - 4 >= optionNames.length + 2 && cursor < optionCount)
            {
                int i = (cursor - 2) - 4 - optionNames.length;
                // VIP gate by setting index: 8 and above need vip 2, and 5 to 7 need vip 1.
                // Example with four options: cursor 18 gives i = 18 - 2 - 4 - 4 = 8.
                if(i >= 8 && GameMain.player.vip < 2)
                {
                    GameMain.instance.showMessage("\u5bf9\u4e0d\u8d77\uff0c\u4f60\u4e0d\u662f\u9ad8\u7ea7vip\uff0c\u6ca1\u6709\u4f7f\u7528\u8be5\u8bbe\u7f6e\u7684\u6743\u9650", true);
                } else
                if(i >= 5 && GameMain.player.vip < 1)
                {
                    GameMain.instance.showMessage("\u5bf9\u4e0d\u8d77\uff0c\u4f60\u4e0d\u662fvip\uff0c\u6ca1\u6709\u4f7f\u7528\u8be5\u8bbe\u7f6e\u7684\u6743\u9650", true);
                } else
                {
                    settingLevels[i]++;
                    if(settingLevels[i] >= GameUiStrings.percentOptions[i].length)
                    {
                        settingLevels[i] = 0;
                    }
                }
            }
            break;

        case 32768:
            // Mirror of 65536: moves the cursor left down to 0 within slots and steps levels
            // backwards, wrapping to the last entry.
            if(cursor <= 4 && cursor > 0)
            {
                cursor--;
            } else
            if(cursor - 4 == 0 || cursor - 4 == optionNames.length + 1)
            {
                break;
            } else
            if(cursor - 4 > 0 && cursor - 4 <= optionNames.length)
            {
                optionEnabled[(cursor - 1) - 4] = !optionEnabled[(cursor - 1) - 4];
            } else
            if(cursor - 4 >= optionNames.length + 2 && cursor < optionCount)
            {
                int i = (cursor - 2) - 4 - optionNames.length;
                if(i >= 8 && GameMain.player.vip < 2)
                {
                    GameMain.instance.showMessage("\u5bf9\u4e0d\u8d77\uff0c\u4f60\u4e0d\u662f\u9ad8\u7ea7vip\uff0c\u6ca1\u6709\u4f7f\u7528\u8be5\u8bbe\u7f6e\u7684\u6743\u9650", true);
                } else
                if(i >= 5 && GameMain.player.vip < 1)
                {
                    GameMain.instance.showMessage("\u5bf9\u4e0d\u8d77\uff0c\u4f60\u4e0d\u662fvip\uff0c\u6ca1\u6709\u4f7f\u7528\u8be5\u8bbe\u7f6e\u7684\u6743\u9650", true);
                } else
                {
                    settingLevels[i]--;
                    if(settingLevels[i] < 0)
                    {
                        settingLevels[i] = (byte)(GameUiStrings.percentOptions[i].length - 1);
                    }
                }
            }
            break;

        case 16384:
            // From a slot the cursor jumps to 5, and it stops at optionCount - 2. Scrolling starts
            // once the row reaches frozenRows and is capped at optionCount - frozenRows - 5; with
            // optionCount 21 and frozenRows 0 that means cursor 19 and scroll 16.
            cursor++;
            if(cursor <= 4)
            {
                cursor = 5;
            }
            if(cursor >= optionCount - 1)
            {
                cursor = (byte)(optionCount - 2);
            } else
            if(cursor - 4 >= frozenRows)
            {
                scrollOffset++;
                if(scrollOffset >= (optionCount - frozenRows) - 5)
                {
                    scrollOffset = (byte)((optionCount - frozenRows) - 5);
                }
            }
            break;

        case 8192:
            // Only moves while in the list, so the cursor never goes below 4, and each step also
            // scrolls back one until 0.
            if(cursor > 4)
            {
                cursor--;
                if(cursor <= 0)
                {
                    cursor = 0;
                }
                if(scrollOffset > 0)
                {
                    scrollOffset--;
                    if(scrollOffset <= 0)
                    {
                        scrollOffset = 0;
                    }
                }
            }
            break;

        case 131072:
            // While a slot menu is open this runs the picked entry: the first two checked entries
            // send request strings, and the third saves and closes.
            if(GameMain.pickMode)
            {
                GameMain.pickMode = false;
                if(GameMain.instance.isMenuItem("\u67e5\u770b"))
                {
                    GameMain.netClient.handleRequest(GameMain.netClient, "S:12215&3&" + slotIds[cursor]);
                } else
                if(GameMain.instance.isMenuItem("\u8bbe\u7f6e"))
                {
                    GameMain.netClient.handleRequest(GameMain.netClient, "S:13451&1");
                } else
                if(GameMain.instance.isMenuItem("\u6302\u673a"))
                {
                    sendSave();
                    GameMain.instance.closePanel();
                }
                break;
            }
            // Otherwise it toggles awaitingConfirm on rows that have a description, and the next
            // key clears it at the top of handleKey.
            if(getOptionDescription(cursor - 4) != null)
            {
                awaitingConfirm = !awaitingConfirm;
            }
            break;

        case 262144:
            if(GameMain.pickMode)
            {
                GameMain.pickMode = false;
                if(GameMain.instance.isMenuItem("\u67e5\u770b"))
                {
                    GameMain.netClient.handleRequest(GameMain.netClient, "S:12215&3&" + slotIds[cursor]);
                } else
                if(GameMain.instance.isMenuItem("\u8bbe\u7f6e"))
                {
                    GameMain.netClient.handleRequest(GameMain.netClient, "S:13451&1");
                } else
                if(GameMain.instance.isMenuItem("\u6302\u673a"))
                {
                    sendSave();
                    GameMain.instance.closePanel();
                }
                break;
            }
            // On a slot it opens a menu for slotIds[cursor], with three entries when the slot flag
            // is 0 or more and two otherwise. On a list row it saves and closes.
            if(cursor < 5)
            {
                GameMain.pickMode = true;
                if(slotFlags[cursor] > -1)
                {
                    GameMain.instance.showMenu(new String[] {
                        "\u8bbe\u7f6e", "\u67e5\u770b", "\u6302\u673a"
                    }, slotIds[cursor]);
                    break;
                }
                GameMain.instance.showMenu(new String[] {
                    "\u8bbe\u7f6e", "\u4fdd\u5b58"
                }, slotIds[cursor]);
                break;
            } else
            {
                sendSave();
                GameMain.instance.closePanel();
                return;
            }

        case 4096:
            sendSave();
            GameMain.instance.closePanel();
            return;

        case 524288:
            GameMain.instance.closePanel();
            return;
        }
    }

    /**
     * The picked grid index is colCursor * gridColumns + colOffset, for example 2 * 4 + 1 = 9.
     * When it lies inside items, that item's id, category and name fill the slot at cursor;
     * otherwise the slot is emptied. Arrow keys move the pick, and 524288 closes without changes.
     */
    public void onOptionSelected(int keyCode)
    {
        switch(keyCode)
        {
        default:
            break;

        case 131072:
        case 262144:
            GameMain.instance.popupMode = 0;
            if(((GameMain.instance.colCursor * GameMain.instance.painter.gridColumns) + GameMain.instance.colOffset) < GameMain.instance.items.length)
            {
                slotIds[cursor] = (short)GameMain.instance.items[(GameMain.instance.colCursor * GameMain.instance.painter.gridColumns) + GameMain.instance.colOffset].playerId;
                slotFlags[cursor] = GameMain.instance.items[(GameMain.instance.colCursor * GameMain.instance.painter.gridColumns) + GameMain.instance.colOffset].category;
                slotNames[cursor] = GameMain.instance.items[(GameMain.instance.colCursor * GameMain.instance.painter.gridColumns) + GameMain.instance.colOffset].name;
            } else
            {
                slotIds[cursor] = 0;
                slotFlags[cursor] = 0;
                slotNames[cursor] = "";
            }
            break;

        case 8192:
        case 16384:
        case 32768:
        case 65536:
            GameMain.instance.pickIndex(keyCode);
            break;

        case 524288:
            GameMain.instance.popupMode = 0;
            break;
        }
    }

    /**
     * True as soon as one slot id is positive, not excluded and present by the player's checks; if
     * all slots are empty the result is false.
     */
    public boolean hasActiveSlot()
    {
        boolean active = false;
        for(int idx = 0; idx < slotIds.length; idx++)
        {
            if(GameMain.player.isExcluded(slotIds[idx]) || slotIds[idx] <= 0 || !GameMain.player.isPresent(slotIds[idx]))
            {
                continue;
            }
            active = true;
            break;
        }

        return active;
    }

    /**
     * Values 0 to 4 address slots; larger values are the list row plus 4.
     */
    byte cursor;
    short slotIds[];
    byte slotFlags[];
    String slotNames[];
    short slotLevels[];
    short slotCounts[];
    short slotValues[];
    String optionNames[];
    boolean optionEnabled[];
    short optionIds[];
    /**
     * Options plus settings plus 7 more rows, which include the two headers.
     */
    byte optionCount;
    /**
     * For each setting, the current index into its percentOptions row.
     */
    byte settingLevels[];
    byte scrollOffset;
    boolean awaitingConfirm;
    byte frozenRows;
}
