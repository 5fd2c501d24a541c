/*
 * Drives one server-described menu page. It keeps a list of options (primaryItems) and a list of
 * rows (secondaryItems), turns key codes into cursor moves for the page's layout type, and turns a
 * confirmed choice into a command string. handleKey is the entry point and picks a per-type
 * handler; most paths end in handleRequest, which dispatches on the command's first letter to a
 * page jump, a local UI action or a network request, often with the selected row's code appended.
 * Choosing a row that has several options first runs filterItems, which fills visibleItems from
 * the row's flag bits and sends later keys to handleConfirmKey until inSubMenu is cleared.
 * setHostInfo must run before keys or drawing, because it attaches the host that reset and the
 * handlers use and parses counts packed into the label; dispatchAction then draws the page by
 * type.
 */
package unnamed;

import android.util.Log;

import core.game.GameApp;

import java.util.Vector;

public class OptionMenu extends ItemSlot implements DrawConstants, ScreenSize {
   public static final int[] menuTypes = new int[]{20, 24, 17};
   /**
    * Static, so one value is shared by every OptionMenu: the row last chosen. The key handlers and
    * filterItems set it, and handleRequest, updateSelection and handleItemKey read it when they
    * append its code to a request. reset clears it.
    */
   public static ItemSlot selectedItem;
   public QuestManager host;
   /**
    * Row the open option box belongs to. -1 means the options were opened without a row, and
    * handleConfirmKey then sends the chosen code straight to the network client instead of through
    * handleRequest.
    */
   int sourceIndex;
   /**
    * Grid cell a move starts from. It is recorded when an S:12803 option is chosen on a backpack
    * page and compared with the target cell in handleItemKey.
    */
   private byte savedIndex;
   /**
    * Main cursor. Its meaning depends on type: list row, grid row (offset by the 3 top rows in
    * type 7), first shown entry in type 20, or -1 for "no row" in type 8.
    */
   public byte selectedIndex;
   /**
    * Option cursor in primaryItems or visibleItems. -1 tells handleRequest to send the command as
    * given instead of building it from an option and the selected row.
    */
   public byte itemIndex;
   /**
    * Upper bound for selectedIndex in the list, direction, multi and tab handlers, and for
    * itemIndex in type 8; reset sets it to 0.
    */
   public byte rowCount;
   /**
    * Per type: first shown line on text pages, current row on type 26, grid page on type 7, shown
    * row block on type 23; for type 1 it is set from Level.startIndex.
    */
   public byte scrollOffset;
   /**
    * Column within the current grid row; in the top rows of types 7 and 23 it runs from 0 to 3.
    */
   public byte columnIndex;
   /**
    * True while the option box opened by filterItems is shown; several key paths then go to
    * handleConfirmKey.
    */
   public boolean inSubMenu;
   /**
    * Height and width in pixels of the option box, computed by filterItems or set to a fixed size
    * for an empty 好友/黑名单 list.
    */
   public short totalHeight;
   public short columnWidth;
   /**
    * Set to -10 each time handleDefaultKey passes a key to handleCancelKey.
    */
   public short idleCounter;
   private byte[] flags;
   /**
    * Commands sent by keys 2048 and 4096 in handleKey; when either is non-empty, dispatchAction
    * sets a status hint.
    */
   String leftCommand;
   String rightCommand;
   /**
    * Options of the page; each option's code is the command it sends. Bit i of a row's flags
    * enables option i (see filterItems).
    */
   public Vector primaryItems;
   /**
    * Rows of the page, such as list entries or grid cells; a row's code is appended to option
    * commands.
    */
   public Vector secondaryItems;
   public Vector extraItems;
   /**
    * Options currently shown in the option box: a filtered subset of primaryItems in the same
    * order.
    */
   public Vector visibleItems;
   /**
    * Second and first numbers parsed from the label in setHostInfo for types 7, 17 and 21;
    * itemTotal bounds the grid cursors.
    */
   public short itemTotal;
   public short pageSize;
   /**
    * Wrapped body text on text pages; shortenText also reads it as column headers to find the name
    * field.
    */
   public String[] lines;
   /**
    * Five slots that reset sets to -1. updateSelection stores the source row in slot 0 and the
    * matched row, or -1, in slot 1.
    */
   public byte[] indexState;
   int extraParam;
   int counter;

   static String[] labels = new String[0];
   static String[] hints = new String[0];
   /**
    * Page-jump command whose target comes from the selected row instead of from the command text.
    */
   final String defaultCommand;
   /**
    * Wrapped title or label for some types, or set through setHints. handleCancelKey compares the
    * title with the entry for the host's current page.
    */
   String[] hintLines;


   /**
    * Creates empty lists and state. The host is attached later by setHostInfo, which must run
    * before reset, drawing or key handling.
    */
   public OptionMenu(byte type, String title, String content, String commands) {
      super(type, title, content, commands, 0, 0, 0, 0);
      this.defaultCommand = "F:0";
      this.itemTotal = 0;
      this.pageSize = 0;
      this.primaryItems = new Vector();
      this.visibleItems = new Vector();
      this.secondaryItems = new Vector();
      this.extraItems = new Vector();
      this.indexState = new byte[5];
   }

   /**
    * primaryItems must not be empty, because the width comes from the first label. For example, 4
    * characters with fontLineHeight 14 gives 4*16 = 64. Height is one 16-pixel line per option plus 4,
    * with one more line when a title is present.
    */
   private void drawBox(int x, int y, Graphics g) {
      int boxHeight = 0;
      int boxWidth = 0;
      int i;

      if(!this.title.equals("")) {
         boxHeight += GameMain.fontLineHeight + 2;
      }

      boxWidth = ((ItemSlot)this.primaryItems.elementAt(0)).label.length() * (GameMain.fontLineHeight + 2);
      boxHeight += this.primaryItems.size() * (GameMain.fontLineHeight + 2) + 4;
      this.host.game.painter.drawPanel(x, y, boxWidth, boxHeight, true);
      if(!this.title.equals("")) {
         this.host.game.painter.drawText(this.title, x + boxWidth / 2, y + 2, 17, BaseScreen.textColor);
         y += GameMain.fontLineHeight + 2;
      }

      g.setColor(BaseScreen.textColor);

      for(i = 0; i < this.primaryItems.size(); ++i) {
         if(i == this.selectedIndex) {
            g.setColor(BaseScreen.highlightColor);
         }

         ItemSlot slot = (ItemSlot)this.primaryItems.elementAt(i);
         this.host.game.painter.drawText(slot.label, x + boxWidth / 2, y + (GameMain.fontLineHeight + 2) * i, 17, BaseScreen.textColor);
      }

      // -1 is the "no row" value used by handleStepKey. The selection bar is drawn on row 0 then,
      // and the menu stays at -1.
      int row = this.selectedIndex;
      if(row == -1) {
         row = 0;
      }

      ItemSlot current = (ItemSlot)this.primaryItems.elementAt(row);
      this.host.game.painter.drawSelector(x + 2, y + (GameMain.fontLineHeight + 2) * row, boxWidth - 4);
   }

   /**
    * Opens the option box for one row. It rebuilds visibleItems from the options the row enables,
    * sizes the box and sets inSubMenu so that later keys go to handleConfirmKey. A null row or a
    * sourceIndex of -1 shows every option; for example, flags 5 (binary 101) shows options 0 and
    * 2.
    */
   private void filterItems(int sourceIndex, ItemSlot selected) {
      this.sourceIndex = sourceIndex;
      selectedItem = selected;
      this.itemIndex = 0;
      this.visibleItems.removeAllElements();
      // With dropMode cleared, handleItemKey treats the next chosen item as a normal selection
      // rather than as a chat link.
      GameMain.dropMode = false;
      // Width starts from the first option and widens to the widest visible label plus 2
      // characters. With fontCharWidth 12, labels of 2 and 4 characters give 48, then 72.
      this.columnWidth = (short)((((ItemSlot)this.primaryItems.elementAt(0)).label.length() + 2) * GameMain.fontCharWidth);

      for(int i = 0; i < this.primaryItems.size(); ++i) {
         ItemSlot slot = (ItemSlot)this.primaryItems.elementAt(i);
         // bit i of the selected item's flags enables the i-th option
         if(selected == null || sourceIndex == -1 || (selected.flags & 1 << i) > 0) {
            this.visibleItems.addElement(slot);
            if((slot.label.length() + 2) * GameMain.fontCharWidth > this.columnWidth) {
               this.columnWidth = (short)((slot.label.length() + 2) * GameMain.fontCharWidth);
            }
         }
      }

      // For example, 3 visible options with fontLineHeight 14 give 3*16+4 = 52.
      this.totalHeight = (short)(this.visibleItems.size() * (GameMain.fontLineHeight + 2) + 4);
      this.inSubMenu = true;
   }

   /**
    * Runs a command of the form "<letter>:<rest>". A command without ':' as its second character,
    * or with an unknown letter, does nothing. B passes the rest to the link handler, F changes
    * host.currentPage, L runs a local action chosen by number, and S is sent to the server after
    * being built per page type. Any exception prints its trace and closes the menu.
    */
   private void handleRequest(NetworkClient net, String command) {
      int index = 0;
      Log.v("requestHandle", command);
      try {
         if(!command.equals("")) {
            GameMain.instance.statusText = "";
            char kind = command.charAt(0);
            if(command.charAt(1) == ':') {
               request:
               switch(kind) {
               case 'B':
                  try {
                     GameMain.linkHandler.handle(command.substring(2, command.length()));
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
                  break;
               case 'F': {
                  int page;
                  // For "F:0" the target page number is the selected row's code. Other F commands
                  // parse the text after the first three characters. A number outside host.pages
                  // is ignored.
                  if(command.equals(this.defaultCommand)) {
                     page = Integer.parseInt(((ItemSlot)this.secondaryItems.elementAt(this.selectedIndex)).code);
                  } else {
                     page = Integer.parseInt(command.substring(this.defaultCommand.length(), command.length()));
                  }

                  GameMain.logMessage("本地跳: " + page);
                  if(page >= 0 && page < this.host.pages.size()) {
                     this.host.currentPage = (byte)page;
                  }
                  break;
               }
               case 'L': {
                  int id = Integer.parseInt(command.substring(2, command.length()));
                  // Local action ids; any id not listed here goes to runCommand.
                  switch(id) {
                  case 4:
                     GameMain.menuShown = false;
                     this.host.game.closeMenu();
                     break;
                  case 24:
                     if(GameMain.subScreenOpen) {
                        this.host.game.closeMenu();
                        break;
                     }

                     GameMain.showCommand(24);
                     break;
                  case 27:
                     // Needs a chosen row; without one nothing happens.
                     if(selectedItem != null) {
                        this.host.game.chatPanel.setChannel((byte)1, selectedItem.code, true);
                     }
                     break;
                  case 33:
                     this.host.game.openPanel((byte)1);
                     break;
                  case 34:
                     this.host.game.openPanel((byte)2);
                     break;
                  case 36: {
                     String name = "";
                     // The name comes from the selected row only when that row exists.
                     // openNameInput gets true for 好友 and 黑名单 titles and false otherwise.
                     if(this.secondaryItems.size() > this.selectedIndex) {
                        name = this.shortenText(((ItemSlot)this.secondaryItems.elementAt(this.selectedIndex)).label);
                     }

                     if(!this.title.trim().startsWith("好友") && !this.title.trim().startsWith("黑名单")) {
                        this.host.game.openNameInput(name, false);
                        break;
                     }

                     this.host.game.openNameInput(name, true);
                     break;
                  }
                  case 52:
                     this.host.game.openPanel((byte)20);
                     break;
                  case 70:
                     GameMain.buyGoldInput = true;
                     GameMain.instance.showInput("请输入你要购买的黄金数量(1Q币=100黄金):", "", 1000);
                     break;
                  case 71:
                     GameApp.startRecharge(GameMain.instance, selectedItem.code, (short)166);
                     break;
                  case 72:
                     GameApp.confirmRecharge(GameMain.instance, selectedItem.code, (short)166);
                     GameMain.instance.closeMenu();
                     break;
                  case 73:
                     break;
                  case 119:
                     this.host.game.openPanel((byte)0);
                     break;
                  case 120:
                     this.host.game.openForm((byte)11);
                     break;
                  case 123: {
                     ItemSlot slot = (ItemSlot)this.secondaryItems.elementAt(this.selectedIndex);
                     this.host.game.selectCode(slot.code);
                     break;
                  }
                  case 150:
                     // Stores the current row as the shared selectedItem before passing its label
                     // on.
                     selectedItem = (ItemSlot)this.secondaryItems.elementAt(this.selectedIndex);
                     this.host.game.setTargetName(selectedItem.label);
                     break;
                  case 210:
                  case 213:
                     this.host.game.openForm(id == 213 ? (byte)37 : (byte)15);
                     break;
                  case 211:
                  case 212:
                     // updateSelection must run before the form opens, because it fills indexState
                     // (and may send S:13460) from the selected row.
                     this.updateSelection();
                     this.host.game.openForm(id == 211 ? (byte)16 : (byte)36);
                     break;
                  case 251:
                     // The form number follows the row: row 0 opens form 22, row 1 opens form 23.
                     this.host.game.openForm((byte)(this.selectedIndex + 22));
                     break;
                  case 260:
                     this.host.game.openNameInput("", true);
                     break;
                  default:
                     // On the server-list page, id 1 also refreshes the list before the command
                     // runs.
                     if(this.title.startsWith(GameUiStrings.serverTexts[0]) && id == 1) {
                        this.host.game.refreshServerList();
                     }

                     this.host.game.runCommand(id);
                     break;
                  }
                  break;
               }
               case 'S': {
                  Log.v("requestHandle", "1816," + command);
                  // A '0' right after "S:" sends the command unchanged and breaks out before
                  // waitingReply is set.
                  if(command.charAt(2) == '0') {
                     GameMain.netClient.handleRequest(net, command);
                     break;
                  }

                  // S:12210 resets the saved grid cursor, so the next grid page opens at its first
                  // cell. S:14400&0 is refused with a dialog, and nothing is sent, when the
                  // player's tile (position divided by tileSize) is not open ground.
                  if(!command.startsWith("S:13516")) {
                     if(command.startsWith("S:12210")) {
                        this.host.game.colCursor = 0;
                        this.host.game.colOffset = 0;
                     } else if(command.startsWith("S:14400&0") && !GameMain.mapData.isOpenGround(GameMain.player.posX / ScaleMetrics.tileSize, GameMain.player.posY / ScaleMetrics.tileSize)) {
                        GameMain.instance.showDialogText("此地禁止下骑!请移动到空地再下!", (byte)0);
                        break;
                     }
                  }

                  Log.v("requestHandle", this.type + ",1839 ," + command);
                  switch(this.type) {
                  case 3:
                  case 10:
                  case 16:
                  case 17:
                  case 19:
                  case 21: {
                     Log.v("requestHandle", this.itemIndex + ",1848 ," + command);
                     String code;
                     // Builds the request from the chosen option: its code, then "&" and the
                     // selected row's code, then "&" and the row's parameter for that option.
                     if(this.itemIndex >= 0) {
                        // An itemIndex past the end of visibleItems falls back to the same
                        // position in primaryItems.
                        ItemSlot slot = this.itemIndex >= this.visibleItems.size() ? (ItemSlot)this.primaryItems.elementAt(this.itemIndex) : (ItemSlot)this.visibleItems.elementAt(this.itemIndex);
                        // Without a chosen row, the current row is used instead, or row 0 when
                        // selectedIndex is past the end.
                        if(selectedItem == null && this.secondaryItems.size() >= 1) {
                           selectedItem = (ItemSlot)this.secondaryItems.elementAt(this.selectedIndex < this.secondaryItems.size() ? this.selectedIndex : 0);
                        }

                        code = slot.code;
                        Log.v("requestHandle", ",1864 ," + code);
                        if(selectedItem != null) {
                           // An empty row code, or the code "DYREQ&", is not appended.
                           if(!selectedItem.code.equals("") && !selectedItem.code.equals("DYREQ&")) {
                              code = code + "&" + selectedItem.code;
                              Log.v("requestHandle", ",1870 ," + code);
                           }

                           // params is indexed by position in primaryItems, so the shown option is
                           // looked up there first. With options A, B and C and B hidden,
                           // itemIndex 1 is C and appends params[2].
                           if(selectedItem.params != null && this.itemIndex >= 0 && this.itemIndex < this.visibleItems.size()) {
                              for(; index < this.primaryItems.size(); ++index) {
                                 if(this.primaryItems.elementAt(index).equals(this.visibleItems.elementAt(this.itemIndex))) {
                                    code = code + "&" + selectedItem.params[index];
                                    break;
                                 }
                              }

                              Log.v("requestHandle", ",1883 ," + code);
                           }
                        }
                     } else {
                        code = command;
                     }

                     // For type 10 the number after "S:1" is read: "S:12706&4" gives 2706, which
                     // also appends the current selection id. A code without '&' fails to parse
                     // and is sent unchanged.
                     if(this.type == 10) {
                        int start = code.indexOf(":") + 2;
                        int end = code.indexOf("&");
                        try {
                           if(Integer.parseInt(code.substring(start, end)) == 2706) {
                              code = code + "&" + (int)GameMain.instance.selection.id;
                           }

                           Log.v("requestHandle", ",1899 ," + code);
                           command = code;
                        } catch (Exception e) {
                           command = code;
                        }
                     } else {
                        command = code;
                     }

                     GameMain.netClient.handleRequest(net, command);
                     // A row code that parses as a number is stored as lastRequestId, and the flow
                     // goes on to set waitingReply. If parsing fails or there is no row, break
                     // request leaves the whole switch and waitingReply is not set.
                     try {
                        this.host.game.lastRequestId = Integer.parseInt(selectedItem.code);
                        break;
                     } catch (Exception e) {
                        break request;
                     }
                  }
                  case 7:
                     // Backpack options. Every path except the plain option ends in break request
                     // and skips the waitingReply step below; the plain option breaks only this
                     // switch and reaches that step.
                     if(this.itemIndex < this.visibleItems.size()) {
                        ItemSlot slot = (ItemSlot)this.visibleItems.elementAt(this.itemIndex);
                        if(command.startsWith("S:12805")) {
                           // More than one item opens a quantity input; the amount comes back
                           // through the type 7 input mode in handleKey.
                           int quantity = selectedItem.quantity;
                           if(quantity > 1) {
                              this.host.game.showQuantityInput(GameUiStrings.deleteItemTexts[0], GameUiStrings.deleteItemTexts[1], quantity);
                           } else {
                              GameMain.netClient.handleRequest(net, slot.code + "&" + selectedItem.code + "&1");
                              GameMain.waitingReply = true;
                           }
                        } else if(command.startsWith("S:12813")) {
                           int quantity = selectedItem.quantity;
                           if(quantity > 1) {
                              --quantity;
                              // The quantity input offers at most one less than the stack; for
                              // example, 5 gives 4.
                              this.host.game.showQuantityInput(GameUiStrings.splitTexts[0], GameUiStrings.splitTexts[1], quantity);
                           }
                        } else if(command.startsWith("S:12803")) {
                           // Records the cell to move from and enters move mode: (grid row minus
                           // the 3 top rows) times gridColumns, plus the column. With gridColumns
                           // 5, row 4 and column 2 this gives 7. The next confirm in handleItemKey
                           // sends the move.
                           this.savedIndex = (byte)(this.host.game.painter.gridColumns * (this.selectedIndex - 3) + this.columnIndex);
                           GameMain.moveMode = true;
                           this.inSubMenu = false;
                        } else {
                           if(!command.startsWith("S:12804")) {
                              command = slot.code + "&" + selectedItem.code;
                              GameMain.netClient.handleRequest(net, command);
                              break;
                           }

                           String keepCommand = slot.code + "&0";
                           GameMain.netClient.handleRequest(net, keepCommand);
                        }
                     }
                     break request;
                  case 23:
                     // Type 23 uses the first option's code with the chosen row.
                     command = ((ItemSlot)this.primaryItems.elementAt(0)).code + "&" + selectedItem.code;
                     GameMain.netClient.handleRequest(net, command);
                     break;
                  default:
                     GameMain.netClient.handleRequest(net, command);
                     break;
                  }

                  // S:12215 requests leave waitingReply as it was.
                  if(!command.startsWith("S:12215")) {
                     GameMain.waitingReply = true;
                  }
                  break;
               }
               default:
                  break;
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
         this.host.game.closeMenu();
      }
   }

   /**
    * Draws type 17 pages: the value list, the label, a button row from pageSize and itemTotal, and
    * the soft keys.
    */
   private void drawFrame(Graphics g) {
      this.host.game.painter.loadValueList(g, this, "", 78);
      this.host.game.painter.drawText(this.label, 12, 38, 20, BaseScreen.textColor);
      this.host.game.painter.drawButton(10, 58, this.pageSize, this.itemTotal, true);
      this.drawButtons(true);
   }

   private void drawLabel(Graphics g, String line, int x, int y, int wrapWidth, int anchor) {
      int alignedX = DrawUtil.alignX(x, TextMetrics.stringWidth(line), anchor);
      BaseScreen.drawTextLine(line, alignedX, y + 2, wrapWidth);
   }

   /**
    * Drops everything up to and including the two characters after the first '|' (char 124), so
    * "a|xyName" gives "Name". Text without '|' is returned unchanged.
    */
   private String stripPrefix(String input) {
      int pos = input.indexOf(124);
      if(pos != -1) {
         input = input.substring(pos + 3);
      }

      return input;
   }

   /**
    * Key handler for the backpack (type 7). Rows 0 to 2 are a top area with four columns. Rows
    * from 3 up are the item grid with gridColumns cells each, so grid row r shows items from
    * (r-3)*gridColumns. The cursor as it was before the key is saved in host.game, so setHostInfo
    * can restore it when the page is rebuilt.
    */
   private void handleScrollKey(NetworkClient net, int action) {
      this.host.game.colCursor = (byte)(this.selectedIndex - 3);
      this.host.game.colOffset = this.columnIndex;
      // Grid rows, rounded up: 23 items with 5 columns give 5, so rows 3 to 7 exist.
      int rows = this.itemTotal / this.host.game.painter.gridColumns + (this.itemTotal % this.host.game.painter.gridColumns > 0?1:0);
      // Rows per grid page, at least 6; used to offset cells by whole pages of scrollOffset.
      int pageRows = Math.max(6, rows);
      switch(action) {
      case 8192:
         --this.selectedIndex;
         if(this.selectedIndex < 0) {
            // Moving back from row 0 wraps to the last grid row, 3 + rows - 1.
            this.selectedIndex = (byte)(3 + rows - 1);
         }

         if(this.selectedIndex == 2) {
            this.columnIndex = 0;
         }

         if(this.selectedIndex == rows + 3) {
            GameMain.moveMode = false;
         }

         // On the last grid row the column is pulled back onto the last item. With 23 items, 5
         // columns, row 7 and column 4 the cell is 24, so the column becomes 23-20-1 = 2.
         if(this.selectedIndex == rows + 2 && (this.selectedIndex - 3) * this.host.game.painter.gridColumns + this.columnIndex >= this.itemTotal) {
            this.columnIndex = (byte)(this.itemTotal - (this.selectedIndex - 3) * this.host.game.painter.gridColumns - 1);
         }

         GameMain.repaintTimer = 30;
         break;
      case 16384:
         ++this.selectedIndex;
         if(this.selectedIndex > rows + 3 - 1) {
            // Past the last grid row the cursor wraps to row 0, or to the first grid row 3 on a
            // touch screen.
            this.selectedIndex = 0;
            if(GameMain.isTouchScreen()) {
               this.selectedIndex = 3;
            }
         }

         if(this.selectedIndex == 0) {
            this.columnIndex = 0;
         }

         if(this.selectedIndex == rows + 3) {
            GameMain.moveMode = false;
         }

         if(this.selectedIndex == 3) {
            this.columnIndex = 0;
         }

         if(this.selectedIndex == rows + 2 && (this.selectedIndex - 3) * this.host.game.painter.gridColumns + this.columnIndex >= this.itemTotal) {
            this.columnIndex = (byte)(this.itemTotal - (this.selectedIndex - 3) * this.host.game.painter.gridColumns - 1);
         }

         GameMain.repaintTimer = 30;
         break;
      case 32768:
         // Left and right wrap within four columns in the top area and within gridColumns in the
         // grid.
         if(this.selectedIndex < 3) {
            --this.columnIndex;
            if(this.columnIndex < 0) {
               this.columnIndex = 3;
            }
         } else {
            --this.columnIndex;
            if(this.columnIndex < 0) {
               this.columnIndex = (byte)(this.host.game.painter.gridColumns - 1);
            }
         }

         if(this.selectedIndex == rows + 2) {
            if((this.selectedIndex - 3) * this.host.game.painter.gridColumns + this.columnIndex >= this.itemTotal) {
               this.columnIndex = (byte)(this.itemTotal - (this.selectedIndex - 3) * this.host.game.painter.gridColumns - 1);
            }
         }

         GameMain.repaintTimer = 30;
         break;
      case 65536:
         if(this.selectedIndex < 3) {
            ++this.columnIndex;
            if(this.columnIndex > 3) {
               this.columnIndex = 0;
            }
         } else {
            ++this.columnIndex;
            if(this.columnIndex > this.host.game.painter.gridColumns - 1) {
               this.columnIndex = 0;
            }
         }

         if(this.selectedIndex == rows + 2) {
            if((this.selectedIndex - 3) * this.host.game.painter.gridColumns + this.columnIndex >= this.itemTotal) {
               // Moving right past the last item on the last row wraps to column 0.
               this.columnIndex = 0;
            }
         }

         GameMain.repaintTimer = 30;
         break;
      case 131072:
      case 262144:
         int slotIndex;
         int itemPos;
         // Top-area cells map to row entries 0 to 8 (row*3+column) for columns 0 to 2, and to
         // entries 9 to 11 (row+9) for column 3.
         if(this.selectedIndex < 3) {
            if(this.columnIndex < 3) {
               slotIndex = this.selectedIndex * 3 + this.columnIndex;
            } else {
               slotIndex = this.selectedIndex + 9;
            }

            itemPos = slotIndex;
            ItemSlot slot = (ItemSlot)this.secondaryItems.elementAt(slotIndex);
            this.handleItemKey(net, itemPos, slot);
         } else if(this.selectedIndex > 2 && this.host.game.painter.gridColumns * (this.selectedIndex - 3) + this.columnIndex + this.host.game.painter.gridColumns * pageRows * this.scrollOffset < this.itemTotal) {
            slotIndex = this.host.game.painter.gridColumns * (this.selectedIndex - 3) + 12 + this.columnIndex;
            itemPos = this.host.game.painter.gridColumns * pageRows * this.scrollOffset + slotIndex;
            ItemSlot slot = (ItemSlot)this.secondaryItems.elementAt(itemPos);
            this.handleItemKey(net, itemPos, slot);
         }
         break;
      case 524288:
         this.handleRequest(net, this.code);
      }

   }

   /**
    * Key handler for type 2. 8192 and 16384 move the row and clamp it at 0 and rowCount-1 without
    * wrapping. Confirm sends a lone option directly; with several options it opens the box showing
    * all of them (filterItems with row 0 and no selected row).
    */
   private void handleListKey(NetworkClient net, int action) {
      if(this.inSubMenu) {
         this.handleConfirmKey(net, action);
      } else {
         switch(action) {
         case 8192:
            --this.selectedIndex;
            if(this.selectedIndex < 0) {
               this.selectedIndex = 0;
            }
            break;
         case 16384:
            ++this.selectedIndex;
            if(this.selectedIndex > this.rowCount - 1) {
               this.selectedIndex = (byte)(this.rowCount - 1);
            }
            break;
         case 131072:
         case 262144:
            if(this.primaryItems.size() == 1) {
               this.handleRequest(net, "" + ((ItemSlot)this.primaryItems.elementAt(this.itemIndex)).code);
               break;
            }

            if(this.primaryItems.size() > 1) {
               this.filterItems(0, (ItemSlot)null);
            }
            break;
         case 524288:
            this.handleRequest(net, this.code);
         }
      }
   }

   /**
    * Key handler for types 1, 18 and 22. In list mode with repeatFlag set, keys drive the price
    * picker in host.game and a confirm sends the picked price. Otherwise 8192 and 16384 cycle the
    * option cursor, 32768 and 65536 cycle selectedIndex over rowCount, and confirm sends the
    * option under the cursor.
    */
   private void handleDirectionKey(NetworkClient net, int action) {
      if(GameMain.listMode && GameMain.repeatFlag) {
         if(action != 262144 && action != 131072) {
            this.host.game.pickIndex(action);
         } else {
            if(GameMain.repeatFlag) {
               int picked = this.host.game.pickIndex(action);
               int price = this.host.game.items[picked].price;
               short itemId = this.host.game.items[picked].itemId;
               // A price of zero or less returns early and leaves list mode on, so the picker
               // stays open.
               if(price <= 0) {
                  return;
               }

               // 262144 and 131072 send different requests with the same price; only 131072 also
               // sends the item id.
               if(action == 262144) {
                  net.handleRequest(net, "S:15833&0&2&" + price);
               } else {
                  net.handleRequest(net, "S:12215&0&1&" + price + "&" + itemId);
               }
            }

            GameMain.listMode = false;
            GameMain.repeatFlag = false;
         }
      } else {
         switch(action) {
         case 8192:
            if(this.primaryItems.size() > 0) {
               --this.itemIndex;
               if(this.itemIndex < 0) {
                  this.itemIndex = (byte)(this.primaryItems.size() - 1);
               }
            }
            return;
         case 16384:
            ++this.itemIndex;
            if(this.itemIndex > this.primaryItems.size() - 1) {
               this.itemIndex = 0;
            }
            return;
         case 32768:
            --this.selectedIndex;
            if(this.selectedIndex < 0) {
               this.selectedIndex = (byte)(this.rowCount - 1);
            }
            return;
         case 65536:
            ++this.selectedIndex;
            if(this.selectedIndex > this.rowCount - 1) {
               this.selectedIndex = 0;
            }
            return;
         case 131072:
            break;
         case 262144:
            // 262144 on a page without options sends the page's own command, then falls through to
            // the option send below, which does nothing when there are no options.
            if(this.primaryItems.size() == 0) {
               this.handleRequest(net, this.code);
            }
            break;
         case 524288:
            this.handleRequest(net, this.code);
            return;
         default:
            return;
         }

         if(this.primaryItems.size() > 0 && this.itemIndex < this.primaryItems.size()) {
            ItemSlot slot = (ItemSlot)this.primaryItems.elementAt(this.itemIndex);
            this.handleRequest(net, slot.code);
            // Type 1 waits for a reply after every option except the second.
            if(this.type == 1 && this.itemIndex != 1) {
               GameMain.waitingReply = true;
            }
         }
      }

   }

   /**
    * Key handler for the type 21 grid: rows of gridColumns cells, at least 3 rows, wrapping in
    * both directions. The row is saved in host.game without any offset. Confirm opens the option
    * box for the cell's row entry, row*gridColumns+column, if that entry exists.
    */
   private void handleGridKey(NetworkClient net, int action) {
      this.host.game.colCursor = this.selectedIndex;
      this.host.game.colOffset = this.columnIndex;
      int rows = this.itemTotal / this.host.game.painter.gridColumns + (this.itemTotal % this.host.game.painter.gridColumns > 0?1:0);
      rows = Math.max(3, rows);
      int slotIndex;
      switch(action) {
      case 8192:
         GameMain.repaintTimer = 30;
         --this.selectedIndex;
         if(this.selectedIndex < 0) {
            this.selectedIndex = (byte)(rows - 1);
         }

         // Keeps the column on a filled cell of the last row. With 10 items, 4 columns and row 2,
         // column 3 gives cell 11, so the column becomes 10-8-1 = 1. A last row with no filled
         // cell (the grid shows at least 3 rows) keeps column 0.
         if(this.selectedIndex == rows - 1) {
            if(this.selectedIndex * this.host.game.painter.gridColumns + this.columnIndex >= this.itemTotal) {
               this.columnIndex = (byte)Math.max(0, this.itemTotal - this.selectedIndex * this.host.game.painter.gridColumns - 1);
            }
         }
         break;
      case 16384:
         GameMain.repaintTimer = 30;
         ++this.selectedIndex;
         if(this.selectedIndex >= rows) {
            this.selectedIndex = 0;
         }

         if(this.selectedIndex == rows - 1) {
            if(this.selectedIndex * this.host.game.painter.gridColumns + this.columnIndex >= this.itemTotal) {
               this.columnIndex = (byte)Math.max(0, this.itemTotal - this.selectedIndex * this.host.game.painter.gridColumns - 1);
            }
         }
         break;
      case 32768:
         GameMain.repaintTimer = 30;
         --this.columnIndex;
         if(this.columnIndex < 0) {
            this.columnIndex = (byte)(this.host.game.painter.gridColumns - 1);
         }

         if(this.selectedIndex == rows - 1) {
            if(this.selectedIndex * this.host.game.painter.gridColumns + this.columnIndex >= this.itemTotal) {
               this.columnIndex = (byte)Math.max(0, this.itemTotal - this.selectedIndex * this.host.game.painter.gridColumns - 1);
            }
         }
         break;
      case 65536:
         GameMain.repaintTimer = 30;
         ++this.columnIndex;
         if(this.columnIndex > this.host.game.painter.gridColumns - 1) {
            this.columnIndex = 0;
         }

         if(this.selectedIndex == rows - 1) {
            if(this.selectedIndex * this.host.game.painter.gridColumns + this.columnIndex >= this.itemTotal) {
               this.columnIndex = 0;
            }
         }
         break;
      case 131072:
      case 262144:
         byte column = this.columnIndex;
         slotIndex = this.selectedIndex * this.host.game.painter.gridColumns + column;
         if(slotIndex < this.secondaryItems.size()) {
            selectedItem = (ItemSlot)this.secondaryItems.elementAt(slotIndex);
            this.filterItems(slotIndex, selectedItem);
         }
         break;
      case 524288:
         this.handleRequest(net, this.code);
      }

   }

   /**
    * Handler for page types without their own handler. In list mode, a confirm sends the picked
    * price with one of three requests, chosen by which flag handleConfirmKey set from a 灵器列表
    * option (S:12214&3, &6 or &7). With none of those flags set nothing is sent, but the modes are
    * still cleared; a price of zero or less returns with them still set.
    */
   private void handleDefaultKey(NetworkClient net, int action) {
      if(GameMain.listMode) {
         if(action != 262144 && action != 131072) {
            this.host.game.pickIndex(action);
         } else {
            if(GameMain.exitFlag) {
               int price = this.host.game.items[this.host.game.pickIndex(action)].price;
               if(price <= 0) {
                  return;
               }

               net.handleRequest(net, "S:14508&" + selectedItem.code + "&" + price + "&" + this.host.game.cursorX);
            } else if(GameMain.keyLock) {
               int price = this.host.game.items[this.host.game.pickIndex(action)].price;
               if(price <= 0) {
                  return;
               }

               net.handleRequest(net, "S:14499&0&" + selectedItem.code + "&" + price + "&" + this.host.game.cursorX);
            } else if(GameMain.keyLock2) {
               int price = this.host.game.items[this.host.game.pickIndex(action)].price;
               if(price <= 0) {
                  return;
               }

               net.handleRequest(net, "S:14402&0&" + selectedItem.code + "&" + price + "&" + this.host.game.cursorX);
            }

            GameMain.listMode = false;
            GameMain.inputMode = false;
            GameMain.exitFlag = false;
            GameMain.keyLock = false;
            GameMain.keyLock2 = false;
         }
      } else if(this.title.trim().startsWith("离线挂机") && GameMain.dialogOpen) {
         this.host.game.handleIdleKey(action);
      } else if(this.inSubMenu) {
         this.handleConfirmKey(net, action);
      } else {
         this.idleCounter = -10;
         this.handleCancelKey(net, action);
      }

   }

   /**
    * Key handler for type 8, whose box is drawn by drawBox. selectedIndex runs from -1 to the last
    * option and wraps at both ends. 131072 at -1 also advances itemIndex through rowCount entries,
    * and only a real row sends its option.
    */
   private void handleStepKey(NetworkClient client, int key) {
      if(this.selectedIndex == -1 && key == 131072) {
         ++this.itemIndex;
         if(this.itemIndex > this.rowCount - 1) {
            this.itemIndex = 0;
         }
      }

      switch(key) {
      case 8192:
         --this.selectedIndex;
         if(this.selectedIndex < -1) {
            this.selectedIndex = (byte)(this.primaryItems.size() - 1);
         }
         break;
      case 16384:
         ++this.selectedIndex;
         if(this.selectedIndex >= this.primaryItems.size()) {
            this.selectedIndex = -1;
         }
         break;
      case 131072:
      case 262144:
         if(this.selectedIndex != -1) {
            ItemSlot slot = (ItemSlot)this.primaryItems.elementAt(this.selectedIndex);
            this.handleRequest(client, slot.code);
         }
         break;
      case 524288:
         this.handleRequest(client, this.code);
      default:
      }
   }

   /**
    * Key handler for type 20, a scrolling text list where selectedIndex is the first shown entry.
    * Moving back clamps at 0; moving forward happens only when the entries do not all fit.
    */
   private void handleSlideKey(NetworkClient client, int key) {
      switch(key) {
      case 8192:
         --this.selectedIndex;
         if(this.selectedIndex < 0) {
            this.selectedIndex = 0;
         }
         break;
      case 16384:
         // Rows that fit, e.g. areaHeight 320 and fontLineHeight 14 give (320-80)/16 = 15.
         int canShow = (SCREEN_HEIGHT - 80) / (GameMain.fontLineHeight + 2);
         int lines = this.secondaryItems.size();
         if(lines > canShow) {
            ++this.selectedIndex;
            if(this.selectedIndex > lines - canShow) {
               this.selectedIndex = (byte)(lines - canShow);
            }

            int scrollCount = 0;

            // wrapped entries take extra rows
            for(int i = this.selectedIndex; i < this.selectedIndex + canShow; ++i) {
               String[] txt = TextMetrics.wrapText(((ItemSlot)this.secondaryItems.elementAt(i)).label, GameMain.viewWidth - BaseScreen2.marginWidth);
               scrollCount += txt.length - 1;
            }

            // Each forward step also skips the extra rows of wrapped entries in the new window.
            // With an index of 2 and two entries in the window each wrapping to 2 lines, it
            // becomes 4.
            this.selectedIndex += scrollCount;
         }
         break;
      case 262144:
         // 262144 acts only when the page has exactly one option.
         if(this.primaryItems.size() == 1) {
            ItemSlot slot = (ItemSlot)this.primaryItems.elementAt(0);
            this.handleRequest(client, slot.code);
         }
         break;
      case 524288:
         this.handleRequest(client, this.code);
      default:
      }
   }

   /**
    * Key handler for type 23. Rows 0 to 2 are a four-column top area; rows past 2 scroll the row
    * block, with scrollOffset following selectedIndex-3 and held between 0 and rowCount-1. The
    * cursor stops at rowCount+3, and left and right move only inside the top area.
    */
   private void handleTabKey(NetworkClient net, int action) {
      switch(action) {
      case 8192:
         --this.selectedIndex;
         if(this.selectedIndex < 0) {
            this.selectedIndex = 0;
         }

         if(this.selectedIndex == 2) {
            this.columnIndex = 0;
         }

         this.scrollOffset = (byte)(this.selectedIndex - 3);
         if(this.scrollOffset < 0) {
            this.scrollOffset = 0;
         }

         GameMain.repaintTimer = 30;
         break;
      case 16384:
         ++this.selectedIndex;
         if(this.selectedIndex > this.rowCount + 3) {
            this.selectedIndex = (byte)(this.rowCount + 3);
         }

         if(this.selectedIndex == 0) {
            this.columnIndex = 0;
         }

         this.scrollOffset = (byte)(this.selectedIndex - 3);
         if(this.scrollOffset < 0) {
            this.scrollOffset = 0;
         }

         if(this.scrollOffset > this.rowCount - 1) {
            this.scrollOffset = (byte)(this.rowCount - 1);
         }

         GameMain.repaintTimer = 30;
         break;
      case 32768:
         if(this.selectedIndex < 3) {
            --this.columnIndex;
            if(this.columnIndex < 0) {
               this.columnIndex = 3;
            }
         }

         GameMain.repaintTimer = 30;
         break;
      case 65536:
         if(this.selectedIndex < 3) {
            ++this.columnIndex;
            if(this.columnIndex > 3) {
               this.columnIndex = 0;
            }
         }

         GameMain.repaintTimer = 30;
         break;
      case 131072:
      case 262144:
         // Only top-area cells act, with the same mapping as handleScrollKey. A cell whose rank is
         // 0 does nothing, a labelled cell sends the first option, and an unlabelled cell sends
         // the page's own command.
         ItemSlot first = (ItemSlot)this.primaryItems.elementAt(0);
         if(this.selectedIndex < 3) {
            int slotIndex;
            if(this.columnIndex < 3) {
               slotIndex = this.selectedIndex * 3 + this.columnIndex;
            } else {
               slotIndex = this.selectedIndex + 9;
            }

            selectedItem = (ItemSlot)this.secondaryItems.elementAt(slotIndex);
            if(selectedItem.rank != 0) {
               if(!selectedItem.label.equals("")) {
                  this.handleRequest(net, first.code);
                  break;
               }

               this.handleRequest(net, this.code);
            }
         }
         break;
      case 524288:
         this.handleRequest(net, this.code);
      default:
      }
   }

   /**
    * Key handler for types 19 and 26 outside the option box. In type 26, scrollOffset is the
    * current row and wraps over secondaryItems. In type 19 it is the first shown line of text plus
    * rows (total lines.length + rows); when all of that fits in pageRows, forward steps wrap over
    * the rows as in type 26.
    */
   private void handleMultiKey(NetworkClient net, int action) {
      int itemCount = this.secondaryItems.size();
      int total = this.lines.length + itemCount;
      byte pageRows = this.host.game.painter.pageRows;
      switch(action) {
      case 8192:
         if(this.type == 26) {
            --this.scrollOffset;
            if(this.scrollOffset < 0) {
               this.scrollOffset = (byte)(this.secondaryItems.size() - 1);
            }
         } else {
            --this.scrollOffset;
            if(this.scrollOffset < 0) {
               this.scrollOffset = 0;
            }
         }
         break;
      case 16384:
         if(this.type != 26 && total > pageRows) {
            ++this.scrollOffset;
            // The highest offset is total - pageRows: 10 lines, 5 rows and pageRows 8 give 7.
            if(this.scrollOffset > total - pageRows) {
               this.scrollOffset = (byte)(total - pageRows);
               if(this.scrollOffset < 0) {
                  this.scrollOffset = 0;
               }
            }
            break;
         }

         ++this.scrollOffset;
         if(this.scrollOffset > this.secondaryItems.size() - 1) {
            this.scrollOffset = 0;
         }
         break;
      case 32768:
         --this.selectedIndex;
         if(this.selectedIndex < 0) {
            this.selectedIndex = (byte)(this.rowCount - 1);
         }
         break;
      case 65536:
         ++this.selectedIndex;
         if(this.selectedIndex > this.rowCount - 1) {
            this.selectedIndex = 0;
         }
         break;
      case 131072:
         if(this.type == 26) {
            if(this.secondaryItems.size() > this.scrollOffset) {
               selectedItem = (ItemSlot)this.secondaryItems.elementAt(this.scrollOffset);
               // A type 26 confirm with 131072 sends S:14100&2 with the left command and the row
               // code, and only when a left command exists.
               if(selectedItem != null && this.leftCommand != null && !this.leftCommand.equals("")) {
                  this.handleRequest(net, "S:14100&2&" + this.leftCommand + "&" + selectedItem.code);
               }
            }
            break;
         }

         // Row under the cursor when text and rows scroll together: 12 lines, scrollOffset 0 and
         // pageRows 8 give 12-0-7 = 5. If everything fits, the offset itself is the row. An index
         // outside the rows sends nothing.
         int index = this.lines.length - this.scrollOffset - (pageRows - 1);
         if(total <= pageRows) {
            index = this.scrollOffset;
         }

         if(this.secondaryItems.size() > 0 && index >= 0 && index < this.secondaryItems.size()) {
            ItemSlot slot = (ItemSlot)this.secondaryItems.elementAt(index);
            GameMain.netClient.handleRequest(net, "S:12215&" + slot.code);
         }
         break;
      case 262144:
         if(this.primaryItems.size() == 1) {
            String code = ((ItemSlot)this.primaryItems.elementAt(this.itemIndex)).code;
            // Characters 3 to 6 of the option code are read as a number. "S:12703&1" gives 2703,
            // which also appends the first row's code.
            String request = Integer.parseInt(code.substring(3, 7)) == 2703 && this.secondaryItems.size() > 0
                  ? code + "&" + ((ItemSlot)this.secondaryItems.elementAt(0)).code : code;
            GameMain.netClient.handleRequest(net, request);
            break;
         }

         if(this.primaryItems.size() > 1) {
            if(this.type == 26) {
               this.filterItems(this.scrollOffset, (ItemSlot)this.secondaryItems.elementAt(this.scrollOffset));
               break;
            }

            // Type 19 opens every option with sourceIndex -1, so handleConfirmKey sends the choice
            // directly instead of through handleRequest.
            this.filterItems(-1, (ItemSlot)null);
            break;
         }

         this.handleRequest(net, this.code);
         break;
      case 524288:
         this.handleRequest(net, this.code);
      default:
      }
   }

   /**
    * Handler for plain row lists. 8192 and 16384 wrap over secondaryItems, staying at row 0 when
    * the list is empty. A confirm first records per-title state (picked server, trade name, name
    * slot), then opens the option box for the row when there are several options, or sends the
    * single option with the row attached.
    */
   private void handleCancelKey(NetworkClient net, int action) {
      switch(action) {
      case 8192:
         --this.selectedIndex;
         if(this.selectedIndex < 0) {
            this.selectedIndex = (byte)(this.secondaryItems.size() - 1);
         }

         if(this.selectedIndex < 0) {
            this.selectedIndex = 0;
         }
         break;
      case 16384:
         ++this.selectedIndex;
         if(this.selectedIndex >= this.secondaryItems.size()) {
            this.selectedIndex = 0;
         }
         break;
      case 131072:
      case 262144:
         // On a server-list page the row's short name is kept as the picked server. On 周围玩家 and 好友
         // pages with one option the name goes to tradeSlots[1], and a missing row or a null name
         // ends the key.
         if(!this.title.trim().equals("周围玩家") && !this.title.trim().equals("好友")) {
            if(this.title.startsWith(GameUiStrings.serverTexts[0])) {
               selectedItem = (ItemSlot)this.secondaryItems.elementAt(this.selectedIndex);
               Settings.pickedServer = this.shortenText(selectedItem.label);
            }
         } else if(this.primaryItems.size() == 1) {
            if(this.selectedIndex >= this.secondaryItems.size()) {
               break;
            }

            selectedItem = (ItemSlot)this.secondaryItems.elementAt(this.selectedIndex);
            String name = this.shortenText(selectedItem.label);
            if(name == null) {
               break;
            }

            this.host.game.tradeSlots[1] = name;
         }

         if(this.title.trim().startsWith("好友") || this.title.trim().startsWith("黑名单")) {
            this.visibleItems.removeAllElements();
            // On 好友/黑名单 lists the sub-menu holds only the last option. An empty list gets a fixed
            // box 6 characters wide and one line high, e.g. fontCharWidth 12 gives 72.
            this.visibleItems.addElement(this.primaryItems.lastElement());
            // A non-empty list with a single option skips the box and falls through to the send
            // below; otherwise the box opens.
            if(this.secondaryItems.size() != 0 && this.primaryItems.size() == 1) {
               this.inSubMenu = false;
            } else {
               this.inSubMenu = true;
            }

            if(this.selectedIndex >= this.secondaryItems.size() && this.secondaryItems.size() == 0) {
               this.columnWidth = (short)(GameMain.fontCharWidth * 6);
               this.totalHeight = (short)(GameMain.fontLineHeight + 4);
               break;
            }

            selectedItem = (ItemSlot)this.secondaryItems.elementAt(this.selectedIndex);
         }

         // On 预设语句 pages the row code goes to tradeName; handleConfirmKey later adds the row's
         // label to tradeSlots[2].
         if(this.title.trim().startsWith("预设语句") && !this.secondaryItems.isEmpty()) {
            selectedItem = (ItemSlot)this.secondaryItems.elementAt(this.selectedIndex);
            this.host.game.tradeName = selectedItem.code;
         }

         // With several options, filterItems opens the box for this row, with the shown options
         // chosen by the row's flag bits.
         if(this.primaryItems.size() > 1 && this.selectedIndex >= 0 && this.selectedIndex < this.secondaryItems.size()) {
            ItemSlot slot = (ItemSlot)this.secondaryItems.elementAt(this.selectedIndex);
            this.filterItems(this.selectedIndex, slot);
            break;
         }

         if(this.primaryItems.size() == 1) {
            if(this.selectedIndex >= 0 && this.selectedIndex < this.secondaryItems.size()) {
               selectedItem = (ItemSlot)this.secondaryItems.elementAt(this.selectedIndex);
               // A row with an empty code sends nothing.
               if(!selectedItem.code.equals("")) {
                  this.handleRequest(net, ((ItemSlot)this.primaryItems.elementAt(0)).code);
               }
               break;
            }

            // Without a valid row, the option is sent unless the remembered row has bit 0 of its
            // flags clear, or hintLines exist and the title starts with the entry for
            // host.currentPage.
            if(selectedItem != null && (selectedItem.flags & 1) <= 0 || this.hintLines != null && this.title.trim().startsWith(this.hintLines[this.host.currentPage])) {
               break;
            }

            this.handleRequest(net, ((ItemSlot)this.primaryItems.elementAt(0)).code);
         }
         break;
      case 524288:
         // Types 16 and 3 set flagJ. itemIndex -1 makes handleRequest send this.code unchanged
         // instead of building it from an option.
         if(this.type == 16 || this.type == 3) {
            GameMain.flagJ = true;
         }

         if(GameMain.lockFlag) {
            GameMain.lockFlag = false;
         }

         this.itemIndex = -1;
         this.handleRequest(net, this.code);
      default:
      }
   }

   /**
    * Key handler for the open option box. 8192 and 16384 wrap itemIndex over visibleItems, 524288
    * closes the box, and a confirm closes it and sends the shown option. Some titles add local
    * effects first.
    */
   private void handleConfirmKey(NetworkClient net, int action) {
      switch(action) {
      case 8192:
         --this.itemIndex;
         if(this.itemIndex < 0) {
            this.itemIndex = (byte)(this.visibleItems.size() - 1);
         }
         break;
      case 16384:
         ++this.itemIndex;
         if(this.itemIndex >= this.visibleItems.size()) {
            this.itemIndex = 0;
         }
         break;
      case 131072:
      case 262144:
         if(this.title.trim().equals("预设语句")) {
            // With three options, options 0 and 1 append the row's phrase to tradeSlots[2]; with
            // two options, option 0 replaces it. A 自定义 row adds nothing, and
            // showCommand(presetInput) then runs.
            if(this.primaryItems.size() == 3) {
               if(this.itemIndex == 1 || this.itemIndex == 0) {
                  String label = selectedItem.label;
                  String phrase = label.equals("自定义") ? "" : label;
                  String[] slots = this.host.game.tradeSlots;
                  slots[2] = slots[2] + phrase;
                  GameMain.showCommand(Command.presetInput);
               }
            } else if(this.primaryItems.size() == 2 && this.itemIndex == 0) {
               String label = selectedItem.label;
               String phrase = label.equals("自定义") ? "" : label;
               this.host.game.tradeSlots[2] = "";
               String[] slots = this.host.game.tradeSlots;
               slots[2] = slots[2] + phrase;
               GameMain.showCommand(Command.presetInput);
            }
         } else if(this.title.trim().equals("灵器列表")) {
            ItemSlot slot = (ItemSlot)this.visibleItems.elementAt(this.itemIndex);
            String label = slot.label;
            String code = slot.code;
            // These three codes set the flag that handleDefaultKey reads to choose which price
            // request to send.
            if(code.equals("S:12214&3")) {
               GameMain.exitFlag = true;
            } else if(code.equals("S:12214&6")) {
               GameMain.keyLock = true;
            } else if(code.equals("S:12214&7")) {
               GameMain.keyLock2 = true;
            }
         }

         if(this.type == 21 && this.itemIndex == 0) {
            ;
         }

         this.inSubMenu = false;
         if(this.itemIndex < this.visibleItems.size()) {
            String code = ((ItemSlot)this.visibleItems.elementAt(this.itemIndex)).code;
            // On 查看聊天信息, the second option gets "&27" appended.
            if(this.title.trim().equals("查看聊天信息") && this.itemIndex == 1) {
               code = code + "&27";
            }

            // A box opened with sourceIndex -1 sends the code directly, skipping handleRequest's
            // extra fields and its waitingReply step.
            if(this.sourceIndex == -1) {
               GameMain.netClient.handleRequest(net, code);
               break;
            }

            this.handleRequest(net, code);
         }
         break;
      case 524288:
         this.inSubMenu = false;
      default:
      }
   }

   /**
    * Pulls a short name out of a row label. The forms are tried in order: text before "/n"; text
    * between ']' and a chat label; text between ']' and a full-width colon found after position 4;
    * an '&'-separated field picked by the column headers in lines; then bracket, parenthesis and
    * '|' forms. Text that matches none of them comes back unchanged.
    */
   public String shortenText(String input) {
      if(input.indexOf("/n") != -1) {
         input = input.substring(0, input.indexOf("/n"));
      } else if(input.indexOf("[" + GameUiStrings.channelTags[1] + "]") != -1 && input.indexOf(GameUiStrings.chatLabels[0]) != -1) {
         input = input.substring(input.indexOf(']') + 1, input.indexOf(GameUiStrings.chatLabels[0]));
      } else if(input.indexOf("[" + GameUiStrings.channelTags[1] + "]" + GameUiStrings.chatLabels[1]) != -1 && input.indexOf(GameUiStrings.chatLabels[2]) != -1) {
         input = input.substring(input.indexOf(GameUiStrings.chatLabels[3]) + 1, input.indexOf(GameUiStrings.chatLabels[2]));
      } else if(input.indexOf(']') != -1 && input.indexOf('：') > 4) {
         input = input.substring(input.indexOf(']') + 1, input.indexOf("："));
      } else {
         // The column is the last header equal to chatLabels[4] or chatLabels[5], or 0 if none
         // matches.
         if(input.indexOf('&') != -1 && this.lines != null) {
            int column = 0;
            for(int i = 0; i < this.lines.length; ++i) {
               if(this.lines[i].equals(GameUiStrings.chatLabels[4]) || this.lines[i].equals(GameUiStrings.chatLabels[5])) {
                  column = i;
               }
            }

            int pos = input.indexOf('&');
            int start = 0;
            int field = 0;
            int next;

            // pick the '&'-separated field that belongs to the name column
            for(; pos != -1; pos = next) {
               // Field 0 is taken as is; later fields start after their '&' and pass through
               // stripPrefix. With column 1, "7&Ann&9" gives "Ann".
               if(field == column) {
                  if(column == 0) {
                     input = input.substring(start, pos);
                     return input;
                  }

                  ++start;
                  input = this.stripPrefix(input.substring(start, pos));
                  return input;
               }

               next = input.indexOf('&', pos + 1);
               ++field;
               start = pos;
            }

            // The field after the last '&' is handled here: with column 1, "7&Ann" gives "Ann".
            if(field == column) {
               ++start;
               input = input.substring(start, input.length());
               return input;
            }
         }

         if(input.indexOf(']') != -1 && input.indexOf('(') != -1) {
            input = input.substring(input.indexOf(']') + 1, input.indexOf("("));
         } else if(input.indexOf('(') != -1) {
            input = input.substring(0, input.indexOf("("));
         } else if(input.indexOf('|') != -1) {
            input = input.substring(input.indexOf('|') + 3, input.length() - 3);
         }
      }

      return input;
   }

   /**
    * Entry point for key codes; nothing happens while GameMain.isMenu is set. 2048 and 4096 send
    * the left and right commands as given. Other keys first serve an open quantity input, then go
    * to the handler for the page type.
    */
   public void handleKey(NetworkClient net, int input) {
      if(!GameMain.isMenu) {
         switch(input) {
         case 2048:
            if(this.leftCommand != null && !this.leftCommand.equals("")) {
               this.itemIndex = -1;
               this.handleRequest(net, this.leftCommand);
            }
            break;
         case 4096:
            if(this.rightCommand != null && !this.rightCommand.equals("")) {
               this.itemIndex = -1;
               this.handleRequest(net, this.rightCommand);
            }
            break;
         default:
            int quantity;
            if(GameMain.inputMode && GameMain.dialogOpen) {
               quantity = this.host.game.readQuantity(input);
               // A positive amount is kept in cursorX and sent with the host's trade command. 0
               // cancels the input, and a negative result leaves both modes on for more keys.
               if(quantity > 0) {
                  this.host.game.cursorX = (short)quantity;
                  GameMain.inputMode = false;
                  GameMain.dialogOpen = false;
                  net.handleRequest(net, "S:1" + this.host.game.tradeCmd + "&" + this.host.game.tradeSubCmd + "&" + quantity);
               } else if(quantity == 0) {
                  GameMain.inputMode = false;
                  GameMain.dialogOpen = false;
               }
               break;
            }

            switch(this.type) {
            case 1:
            case 18:
            case 22:
               this.handleDirectionKey(net, input);
               break;
            case 2:
               this.handleListKey(net, input);
               break;
            case 7:
               // Answers the quantity input opened by handleRequest's backpack options by sending
               // the option, the row and the amount.
               if(GameMain.inputMode) {
                  quantity = this.host.game.readQuantity(input);
                  if(quantity > 0) {
                     ItemSlot slot = (ItemSlot)this.visibleItems.elementAt(this.itemIndex);
                     GameMain.netClient.handleRequest(net, slot.code + "&" + selectedItem.code + "&" + quantity);
                     GameMain.inputMode = false;
                  } else if(quantity == 0) {
                     GameMain.inputMode = false;
                  }
               } else if(this.inSubMenu) {
                  this.handleConfirmKey(net, input);
               } else {
                  this.handleScrollKey(net, input);
               }
               break;
            case 8:
               this.handleStepKey(net, input);
               break;
            case 19:
            case 26:
               if(this.inSubMenu) {
                  this.handleConfirmKey(net, input);
               } else {
                  this.handleMultiKey(net, input);
               }
               break;
            case 20:
               this.handleSlideKey(net, input);
               break;
            case 21:
               if(this.inSubMenu) {
                  this.handleConfirmKey(net, input);
               } else {
                  this.handleGridKey(net, input);
               }
               break;
            case 23:
               this.handleTabKey(net, input);
               break;
            default:
               this.handleDefaultKey(net, input);
            }
         }

      }
   }

   /**
    * Handles a chosen backpack cell from handleScrollKey. In drop mode it adds a chat link for the
    * item; in move mode it sends a move from savedIndex to this cell; otherwise it opens the
    * option box for the cell.
    */
   public void handleItemKey(NetworkClient net, int index, ItemSlot item) {
      if(GameMain.dropMode) {
         if(item.code.length() > 0) {
            // The link is "{#", the color tag, the rank as two digits (rank 5 gives "05"), the
            // short name, "^", the item id before the first '&', and "}".
            String prefix = "{" + "#" + item.colorTag + (item.rank < 10 ? "0" + (int)item.rank : "" + (int)item.rank);
            String itemId = item.code.substring(0, item.code.indexOf('&'));
            String link = prefix + this.shortenText(item.label) + "^" + itemId + "}";
            // The length check counts the typed text, 10 for each link already stacked, and the
            // new link. Only a total under 100 adds the link, with "/-1" marking its place in the
            // text.
            int length = this.host.game.chatPanel.inputText.length() + GameMain.stringStack.size() * 10 + link.length();
            if(item.code.length() != 0 && length < 100) {
               GameMain.stringStack.addElement(link);
               ChatPanel panel = this.host.game.chatPanel;
               panel.inputText = panel.inputText + "/-1";
            }
         }

         // the page closes once its item is taken: the chat form shows again
         this.host.game.optionMenu = null;
         this.host.game.chatPanel.trimInput();
      } else if(GameMain.moveMode) {
         int target = this.host.game.painter.gridColumns * (this.selectedIndex - 3) + this.columnIndex;
         // Only a grid cell inside itemTotal and different from the start cell sends; with
         // gridColumns 5, row 4 and column 2 the target is 7.
         if(this.selectedIndex > 2 && target < this.itemTotal && this.savedIndex != target) {
            GameMain.netClient.handleRequest(net, "S:12803&" + this.savedIndex + "&" + target);
         }
      } else {
         this.filterItems(index, item);
      }

   }

   /**
    * Attaches the host, resets the cursor state and prepares the page by type: it wraps text to
    * the view width less the margins, parses counts packed in the label, or restores a saved grid
    * cursor. The host must be assigned before reset, which marks it dirty.
    */
   public void setHostInfo(QuestManager host) {
      this.host = host;
      int width = GameMain.viewWidth - BaseScreen2.marginWidth;
      this.reset(true);
      String[] parts;
      int pos;
      int[] values;
      switch(this.type) {
      case 1:
      case 18:
      case 22:
         if(this.type == 1) {
            this.scrollOffset = (byte)Level.startIndex;
            width -= BaseScreen2.iconWidth;
            this.label = TextMetrics.insertText(this.label, "(N)", GameMain.player.name);
         } else if(this.type == 22) {
            width -= BaseScreen2.sideWidth;
         }

         GameMain.inputMode = false;
         GameMain.dialogOpen = false;
         this.hintLines = TextMetrics.wrapText(this.label, width);

         for(pos = 0; pos < this.hintLines.length; ++pos) {
         }
         break;
      case 2:
         this.lines = TextMetrics.wrapText(this.label, width);
         break;
      case 7:
      case 21:
         parts = TextMetrics.splitText(this.label, "/");
         // A label "a/b" gives pageSize a and itemTotal b, each parsed as a byte.
         this.pageSize = (short)Byte.parseByte(parts[0]);
         this.itemTotal = (short)Byte.parseByte(parts[1]);
         if(this.type == 7) {
            // Restores the cursor the key handlers saved in host.game; type 7 adds back the 3 top
            // rows.
            this.selectedIndex = (byte)(host.game.colCursor + 3);
            this.columnIndex = host.game.colOffset;
         } else {
            this.selectedIndex = host.game.colCursor;
            this.columnIndex = host.game.colOffset;
         }

         host.game.refreshPanel();
         break;
      case 16:
         GameMain.listMode = false;
         break;
      case 17:
         pos = this.label.indexOf('/');
         if(pos != -1) {
            // Takes the three digits before '/' and everything after it, then drops the last 7
            // characters of the label. So "Bag 012/120" gives pageSize 12, itemTotal 120 and label
            // "Bag ".
            this.pageSize = (short)Integer.parseInt(this.label.substring(pos - 3, pos));
            this.itemTotal = (short)Integer.parseInt(this.label.substring(pos + 1, this.label.length()));
         }

         this.label = this.label.substring(0, this.label.length() - 7);
         break;
      case 19:
      case 26:
         this.hintLines = TextMetrics.wrapText(this.title, width);
         this.lines = TextMetrics.wrapText(this.label, width);
         break;
      case 20:
         host.game.refreshPanel();
         break;
      case 23:
         // The first row is a comma list of numbers that is read here and removed from the rows.
         // Fields 6, 5, 2 and 3 go to openInfo, field 0 becomes sourceIndex and field 1 becomes
         // extraParam, so the list needs at least seven fields.
         parts = TextMetrics.splitText(((ItemSlot)this.secondaryItems.elementAt(0)).label, ",");
         pos = parts.length;
         values = new int[pos];

         for(int i = 0; i < pos; ++i) {
            values[i] = Integer.parseInt(parts[i]);
         }

         this.secondaryItems.removeElementAt(0);
         host.game.openInfo((byte)values[6], (byte)values[5], (byte)values[2], (byte)values[3], (byte)-1);
         this.sourceIndex = values[0];
         this.extraParam = values[1];
         break;
      default:
         break;
      }

   }

   /**
    * Draws one '&'-separated row as columns. The first part goes at x with anchor 20, middle parts
    * at viewWidth/2 with anchor 17, and the last part with anchor 24 at 30 pixels from the right
    * edge (40 on touch screens).
    */
   public void drawWrapped(Graphics g, String input, int x, int y, int wrapWidth) {
      int pos = input.indexOf('&');
      int part = 0;
      int start = 0;

      while(pos != -1) {
         if(part == 1) {
            x = GameMain.viewWidth / 2;
         }

         this.drawLabel(g, input.substring(start, pos), x, y, wrapWidth, part == 0?20:17);
         start = pos + 1;
         pos = input.indexOf('&', pos + 1);
         ++part;
      }

      int right = GameMain.viewWidth - 30;
      int textX = GameMain.isTouchScreen() ? right - 10 : right;
      this.host.game.painter.drawTextLine(input.substring(start), textX, y, 24, wrapWidth);
   }

   /**
    * Draws the option box or the soft-key labels. An empty 好友/黑名单 list with the box open draws it
    * one line above the bottom. Otherwise an open box sits on the bottom edge with one line per
    * shown option: 3 options and fontLineHeight 14 put it at viewHeight-48. Without the box, the
    * left label is 菜单 for several options or the lone option's label.
    */
   public void drawButtons(boolean showHint) {
      if((this.title.startsWith("好友") || this.title.startsWith("黑名单")) && this.secondaryItems.size() == 0 && this.inSubMenu) {
         this.host.game.painter.drawOptionMenu(this, 0, GameMain.viewHeight - GameMain.fontLineHeight + 0);
      } else {
         if(!GameMain.dropMode && showHint && this.primaryItems.size() > 0) {
            if(this.inSubMenu) {
               GameMain.pageIndex = 0;
               this.host.game.painter.drawOptionMenu(this, 0, GameMain.viewHeight - this.visibleItems.size() * (GameMain.fontLineHeight + 2) + 0);
            } else if(this.primaryItems.size() > 0) {
               String first = ((ItemSlot)this.primaryItems.elementAt(0)).label;
               this.host.game.painter.showMessage(this.primaryItems.size() != 1?"菜单":first, "返回");
            } else {
               this.host.game.painter.showMessage("确定", "返回");
            }
         } else {
            this.host.game.painter.showMessage((String)null, "返回");
         }

      }
   }

   public void setHints(String[] hints) {
      this.hintLines = hints;
   }

   public void setLines(String[] lines, byte[] statusFlags) {
      this.lines = lines;
      this.flags = statusFlags;
   }

   /**
    * True for types 2, 3, 7, 10, 16, 17, 19, 20, 21, 23 and 26; every other type gives false.
    */
   public boolean isSelectable() {
      boolean selectable;
      switch(this.type) {
      case 2:
      case 3:
      case 7:
      case 10:
      case 16:
      case 17:
      case 19:
      case 20:
      case 21:
      case 23:
      case 26:
         selectable = true;
         break;
      case 4:
      case 5:
      case 6:
      case 8:
      case 9:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 18:
      case 22:
      case 24:
      case 25:
      default:
         selectable = false;
      }

      return selectable;
   }

   /**
    * Draws the page by type when GameMain.isMenu is off. Types 8 and 17 draw with this class's
    * drawBox and drawFrame, the listed others through host.game.painter, and types without a case
    * draw nothing.
    */
   public void dispatchAction() {
      if(!GameMain.isMenu) {
         GameMain.setBusy(true);
         if((this.leftCommand != null && !this.leftCommand.equals("") || this.rightCommand != null && !this.rightCommand.equals(""))) {
            GameMain.instance.statusText = "*/#切换标签页";
         }

         switch(this.type) {
         case 1:
            this.host.game.painter.printValueList(this, true, false);
            break;
         case 2:
            this.host.game.painter.drawScrollList(this);
            break;
         case 3:
            this.host.game.painter.drawListPanel(this, this.title);
            break;
         case 4:
         case 5:
         case 6:
         case 9:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 24:
         case 25:
         default:
            break;
         case 7:
            this.host.game.painter.drawBackpack(this);
            break;
         case 8:
            this.drawBox(0, 0, GameMain.graphics);
            break;
         case 10:
            this.host.game.painter.loadValueList(GameMain.graphics, this, this.label, 32);
            break;
         case 16:
            this.host.game.painter.drawOptionMenu(this);
            break;
         case 17:
            this.drawFrame(GameMain.graphics);
            break;
         case 18:
            this.host.game.painter.printValueList(this, false, false);
            break;
         case 19:
         case 26:
            this.host.game.painter.render(this, this.type);
            break;
         case 20:
            this.host.game.painter.drawItemList(this);
            break;
         case 21:
            this.host.game.painter.drawSellPanel(this);
            break;
         case 22:
            this.host.game.painter.printValueList(this, false, true);
            break;
         case 23:
            this.host.game.painter.drawDetailView(this);
         }

      }
   }

   /**
    * Clears the selection for a fresh page: the static selectedItem, the cursors, the option box
    * list, indexState (all -1), the shared scroll position and move mode. The box flag is cleared
    * only when small is true. Type 7 starts on row 3, the first grid row below the top area, and
    * other types start on row 0. Needs host to be set, since it sets host.dirty.
    */
   public void reset(boolean small) {
      selectedItem = null;
      this.sourceIndex = 0;
      this.itemIndex = 0;
      this.rowCount = 0;
      BaseScreen2.scrollPos = 0;
      if(small) {
         this.inSubMenu = false;
      }

      this.visibleItems.removeAllElements();
      this.host.dirty = true;
      this.scrollOffset = 0;
      this.columnIndex = 0;

      for(int i = 0; i < this.indexState.length; ++i) {
         this.indexState[i] = -1;
      }

      GameMain.moveMode = false;
      switch(this.type) {
      case 7:
         this.selectedIndex = 3;
         GameMain.repaintTimer = 30;
         break;
      default:
         this.selectedIndex = 0;
      }

   }

   /**
    * selectedItem must be set. For type 21, the source row's code is "number" or "number&cursor", e.g.
    * "30&5" sets pendingNumber 30 and cursorX 5.
    */
   public void updateSelection() {
      int separator = selectedItem.code.indexOf('&');
      if(this.type == 21) {
         ItemSlot source = (ItemSlot)this.secondaryItems.elementAt(this.sourceIndex);
         int sourceSeparator = source.code.indexOf('&');
         if(sourceSeparator == -1) {
            GameMain.pendingNumber = Integer.parseInt(source.code);
         } else {
            GameMain.pendingNumber = Integer.parseInt(source.code.substring(0, sourceSeparator));
            GameMain.instance.cursorX = (short)Integer.parseInt(source.code.substring(sourceSeparator + 1));
         }

         this.indexState[0] = (byte)this.sourceIndex;
      } else {
         // Other types look for the row whose code equals the text after '&' in selectedItem's
         // code, and store that row's index in indexState[1]. With no match, an S:13460 request
         // sends the type, the code before '&' and sourceIndex, and indexState[1] becomes -1.
         if(separator != -1) {
            String wanted = selectedItem.code.substring(separator + 1);

            for(byte i = 0; i < this.secondaryItems.size(); ++i) {
               ItemSlot slot = (ItemSlot)this.secondaryItems.elementAt(i);
               if(slot.code.equals(wanted)) {
                  this.indexState[0] = (byte)this.sourceIndex;
                  this.indexState[1] = i;
                  return;
               }
            }
         }

         this.indexState[0] = (byte)this.sourceIndex;
         GameMain.netClient.handleRequest(GameMain.netClient, "S:13460&0&" + this.type + "&" + selectedItem.code.substring(0, separator) + "&" + this.sourceIndex);
         this.indexState[1] = -1;
      }
   }

   /**
    * Seconds left on a timed page (type 26); the page confirms itself when it reaches its last
    * second.
    */
   public int countdown;
   /**
    * Second title of a price page (type 22); its title bar shows the label only while this is set.
    */
   public String subtitle;
}
