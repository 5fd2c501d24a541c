/*
 * Supplies the client's on-screen text as arrays of strings, plus two byte tables, read by
 * position, so an entry's meaning is its index and inserting, removing or reordering one shifts
 * every later index a reader may use. Several arrays line up by index with others of the same
 * length, such as optionNames, optionValues and optionDescriptions, or autoFunctionNames,
 * percentOptions and autoFunctionDescs. Most entries are literals joined at compile time.
 * infoPageCommand and the two fields after it build strings at runtime, and spiritTexts calls
 * BaseScreen2.itemName during initialization. The last two blocks give second names to earlier
 * arrays, sharing one array object per pair.
 */
package unnamed;

/**
 * String tables for the game's user interface.
 */
public interface GameUiStrings {

    /**
     * Every field here is implicitly public, static and final, and implementing classes use the
     * names without qualification. Final fixes only the array reference, so writing an element
     * changes it for every reader in the process. No field is a compile-time constant: arrays
     * never are, and infoPageCommand and spiritTexts call methods. Reading any field therefore
     * initializes the whole interface, running every initializer in declaration order. Most
     * literals use Unicode escapes, which the compiler turns into characters before parsing, so
     * they build under any source encoding. settingOptionGroups, percentOptions,
     * autoFunctionNames, autoFunctionDescs and rankTexts hold raw non-ASCII characters instead.
     * They compile correctly only when the compiler is told this file's real encoding. In comments
     * here, never type a backslash followed by a u: the compiler treats that as an escape even
     * inside a comment, and rejects it if no four hex digits follow.
     */
    String[] levelNames = {"\u521d\u7ea7", "\u4e2d\u7ea7", "\u9ad8\u7ea7"};

    /**
     * Three entries, each a different ASCII number (1, 10 and 30) followed by the same escaped
     * suffix, so the number an entry carries can be read off its leading digits before the suffix.
     */
    String[] countNames = {"1\u6b21", "10\u6b21", "30\u6b21"};

    /**
     * Seven entries: index 0 stands alone, and indexes 1 to 6 each start with the number 10 times
     * the index followed by one shared escaped suffix, so index 3 starts with "30" and index 6
     * with "60". The same array is also reachable as searchTypes.
     */
    String[] rangeNames = {"\u5168\u90e8", "10\u7ea7\u6bb5", "20\u7ea7\u6bb5",
            "30\u7ea7\u6bb5", "40\u7ea7\u6bb5", "50\u7ea7\u6bb5", "60\u7ea7\u6bb5"};

    /**
     * Eight menu labels; a selection index from a menu built on this array maps straight to a
     * position here, so appending keeps existing indexes valid while inserting in the middle does
     * not.
     */
    String[] enterMenuItems = {"\u5feb\u901f\u8fdb\u5165", "\u767b\u9646\u6e38\u620f",
            "\u6ce8\u518c\u5e10\u53f7", "\u6e38\u620f\u5145\u503c", "\u6e38\u620f\u5e2e\u52a9",
            "\u6e38\u620f\u8bbe\u5b9a", "\u627e\u56de\u5bc6\u7801", "\u9000\u51fa\u6e38\u620f"};

    /**
     * Six labels, each a separate literal with no runtime concatenation, so the whole array is
     * fixed once the interface initializes.
     */
    String[] accountMenuItems = {
            "\u7528\u6237\u767b\u9646", "\u7528\u6237\u6ce8\u518c", "\u8d26\u53f7\u5b89\u5168",
            "\u5bc6\u7801\u4fee\u6539", "\u8054\u7f51\u8bbe\u5b9a", "\u914d\u7f6e\u8bbe\u7f6e"
    };

    /**
     * Four entries; the first mixes escaped characters with the ASCII letters "OL", and the last
     * starts with an ASCII space that belongs to the value and counts toward its length.
     */
    String[] loginTexts = {
            "\u95ee\u5251OL\u767b\u9646", "\u8d26\u53f7\uff1a", "\u5bc6\u7801\uff1a",
            " \u8bb0\u4f4f\u5bc6\u7801"
    };

    /**
     * Five labels whose runs of ASCII spaces are part of each value; trimming or editing them
     * changes the string length and any width measured from it.
     */
    String[] registerTexts = {
            "\u7528\u6237\u6ce8 \u518c", "    \u8d26   \u53f7 \uff1a",
            "    \u5bc6   \u7801 \uff1a", "\u786e\u8ba4\u5bc6\u7801\uff1a",
            "    \u63a8\u8350\u4eba\uff1a"
    };

    /**
     * Five labels padded with ASCII spaces like registerTexts, except entry 4, which carries no
     * leading spaces.
     */
    String[] changePasswordTexts = {
            "\u4fee\u6539\u5bc6\u7801", "        \u8d26    \u53f7\uff1a",
            "        \u65e7\u5bc6\u7801\uff1a", "        \u65b0\u5bc6\u7801\uff1a",
            "\u786e\u8ba4\u65b0\u5bc6\u7801\uff1a"
    };

    /**
     * Three entries; the same array object is also read as headerTexts, so an element written
     * through either name is seen through both.
     */
    String[] netSettingTexts = {
            "\u8054\u7f51\u8bbe\u5b9a", "\u8fde\u7ebf\u65b9\u5f0f\uff1a", "\u6e38\u620f\u8bbe\u5b9a"
    };

    /**
     * Five labels, each a single literal.
     */
    String[] netOptionNames = {
            "\u8fde\u7f51\u65b9\u5f0f", "\u753b\u9762\u7f13\u51b2",
            "\u534a\u900f\u660e\u6548\u679c", "\u5c4f\u5e55\u89e6\u6478",
            "\u6d41\u91cf\u8bbe\u7f6e"
    };

    /**
     * Ragged table of four rows with 4, 2, 2 and 3 entries: connection choices (automatic, direct,
     * proxy 1, proxy 2), two on/off pairs, and high, medium, low. Readers must take each row's own
     * length rather than a fixed width. Also reachable as titleNames.
     */
    String[][] settingOptionGroups = {
            {"自动获取", "直连", "代理1", "代理2"},
            {"开启", "关闭"},
            {"开启", "关闭"},
            {"高", "中", "低"}
    };

    /**
     * Four entries; entry 3 is one string constant joined at compile time from four literal
     * pieces, so splitting it across lines costs nothing at runtime and mentions the ASCII range
     * 1-5.
     */
    String[] renameTexts = {
            "\u4fee\u6539\u89d2\u8272\u540d:", "\u4fee\u6539\u60a8\u7684\u65b0\u89d2\u8272\u540d:",
            "\u518d\u6b21\u8f93\u5165\u65b0\u7684\u89d2\u8272\u540d:",
            "\u89d2\u8272\u540d\u53ef\u7531\u6570\u5b57\uff0c\u82f1\u6587\uff0c"
                    + "\u4e2d\u6587\uff0c\u5b57\u7b26\u7ec4\u6210\uff0c"
                    + "\u957f\u5ea6\u4e3a1-5\u4f4d\u3002\u8bf7\u6b63\u786e"
                    + "\u586b\u5199\u60a8\u8981\u4fee\u6539\u7684\u89d2\u8272\u540d\u79f0\u3002"
    };

    /**
     * Eight entries; entries 4 and 7 are each one constant folded from several literal pieces, and
     * the rest are single literals.
     */
    String[] rechargeTexts = {
            "\u5143\u5b9d\u5145\u503c:", "\u8bf7\u8f93\u5165\u5361\u53f7:", "\u8bf7\u8f93\u5165\u5bc6\u7801:",
            "\u8bf7\u8f93\u5165\u5145\u503c\u5361\u603b\u91d1\u989d:",
            "\u6e29\u99a8\u63d0\u793a\uff1a\u8bf7\u52a1\u5fc5\u786e\u4fdd\u60a8\u7684\u5145\u503c"
                    + "\u5361\u9762\u989d\u4e0e\u8f93\u5165\u91d1\u989d\u4e00\u81f4\uff0c\u5426\u5219"
                    + "\u53ef\u80fd\u5bfc\u81f4\u5145\u503c\u5361\u5931\u6548\uff0c\u8c22\u8c22\u60a8"
                    + "\u957f\u671f\u4ee5\u6765\u5bf9\u300a\u95ee\u5251\u300b\u7684\u652f\u6301\uff01",
            "\u8bf7\u8f93\u5165\u8981\u5145\u503c\u7684\u8d26\u53f7:",
            "\u8bf7\u9009\u62e9\u670d\u52a1\u5668",
            "\u60a8\u786e\u5b9a\u8981\u8f93\u5165\u7684\u91d1\u989d\u4e0e"
                    + "\u5145\u503c\u5361\u7684\u91d1\u989d\u5339\u914d\u5417\uff1f"
    };

    /**
     * Three entries, the last one a full sentence ending in an escaped punctuation mark.
     */
    String[] smsRechargeTexts = {
            "\u77ed\u4fe1\u5145\u503c:", "\u5145\u503c\u91d1\u989d",
            "\u60a8\u786e\u5b9a\u8981\u4f7f\u7528\u77ed\u4fe1\u5145\u503c\u5417\uff1f"
    };

    /**
     * Two entries, each a single literal.
     */
    String[] payModeNames = {"\u4ee3\u7406", "\u76f4\u8fde"};

    /**
     * Ten labels, also reachable as editTexts; entries 2, 6, 7 and 8 contain ASCII spaces inside
     * the value, and entry 6 ends with an ASCII colon.
     */
    String[] mailComposeLabels = {
            "\u5199\u4fe1", "\u6536\u4fe1", "\u6807 \u9898 ", "\u6536\u4fe1\u4eba",
            "\u53d1\u4fe1\u4eba", "\u5185\u5bb9", "  \u9644  \u4ef6:", "\u94f6 \u4e24",
            "\u7269 \u54c1", "\u63d2\u5165\u8868\u60c5"
    };

    /**
     * Six button labels, each a single literal.
     */
    String[] mailEditButtons = {
            "\u7f16\u8f91", "\u6536\u4fe1\u4eba", "\u63d2\u5165\u91d1\u94b1",
            "\u63d2\u5165\u7269\u54c1", "\u53d6\u4e0b\u7269\u54c1", "\u53d1\u9001"
    };

    /**
     * Seven button labels; entries 0, 3, 4 and 5 have the same text as the four entries of
     * mailAttachButtons.
     */
    String[] mailViewButtons = {
            "\u67e5\u770b\u9644\u4ef6", "\u6536\u53d6\u91d1\u94b1", "\u6536\u53d6\u7269\u54c1",
            "\u5220\u9664", "\u4e0a\u4e00\u5c01", "\u4e0b\u4e00\u5c01", "\u56de\u590d"
    };

    /**
     * Four labels whose text equals mailViewButtons entries 0, 3, 4 and 5; because identical
     * string literals are interned, each pair is even the same String instance, so position here
     * is not position there.
     */
    String[] mailAttachButtons = {
            "\u67e5\u770b\u9644\u4ef6", "\u5220\u9664", "\u4e0a\u4e00\u5c01", "\u4e0b\u4e00\u5c01"
    };

    /**
     * Three messages, the last ending in the ASCII digit 1; the array is also read as stallErrors.
     */
    String[] stallPriceErrors = {
            "\u5fc5\u987b\u8f93\u5165\u6302\u552e\u4ef7\uff01",
            "\u53ea\u80fd\u652f\u6301\u6574\u6570\u8f93\u5165\uff01",
            "\u6302\u552e\u4ef7\u5fc5\u987b\u5927\u4e8e1"
    };

    /**
     * Six fragments, also read as amountTexts; entry 3 has the same text as buyTexts entry 4, and
     * entries 4 and 5 read as the pieces before and after an inserted number.
     */
    String[] purchaseTexts = {
            "\u60a8\u8f93\u5165\u7684\u5b57\u7b26", "\u4e0d\u5408\u6cd5",
            "\u8f93\u5165\u7684\u6570\u5b57\u4e0d\u5f97\u8d85\u8fc7",
            "\u8bf7\u8f93\u5165\u4f60\u8981\u8d2d\u4e70\u7684\u6570\u91cf:",
            "\u8bf7\u8f93\u5165\u5c0f\u4e8e", "\u7684\u6570\u5b57"
    };

    /**
     * Four entries, also read as codeTexts; entry 0 contains the digit 7 and entry 3 the ASCII
     * ranges "7~20" and "A~Z", so those limits appear in text only and are not enforced by
     * anything in this interface.
     */
    String[] exchangeCodeTexts = {
            "\u8f93\u5165\u7684\u5151\u6362\u7801\u5fc5\u987b\u5927\u4e8e7\u4e2a\u5b57\u7b26",
            "\u5151\u6362\u4ee3\u7801", "\u8bf7\u8f93\u5165\u5151\u6362\u4ee3\u7801",
            "\u5151\u6362\u4ee3\u7801\u4e3a7~20\u4f4d\uff0c"
                    + "\u7531\u6570\u5b57\u548c\u82f1\u6587\u5b57\u6bcdA~Z"
                    + "\uff08\u533a\u5206\u5927\u5c0f\u5199\uff09"
                    + "\u6784\u6210\uff1b\u793c\u5305\u7801\u53ef\u4ee5\u901a"
                    + "\u8fc7\u5404\u79cd\u7ebf\u4e0b\u6d3b\u52a8\u83b7\u5f97\uff0c"
                    + "\u8be6\u60c5\u8bf7\u5173\u6ce8\u95ee\u5251\u8bba\u575b\u3002"
    };

    /**
     * Twelve ASCII labels in keypad order: digits 1 to 9 at indexes 0 to 8, then "0" at index 9,
     * "*" at 10 and "#" at 11. A digit d from 1 to 9 is found at index d - 1, for example "5" at
     * index 4, while "0" breaks that rule.
     */
    String[] keypadLabels = {
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "*", "#"
    };

    /**
     * Three menu labels, also read as roleActions.
     */
    String[] startMenuItems = {"\u8fdb\u5165\u6e38\u620f", "\u5220\u9664\u89d2\u8272", "\u5f3a\u5236\u590d\u4f4d"};

    /**
     * A one-entry array rather than a lone String, so it can be passed wherever the menu code
     * takes an array of labels; also read as flaggedRoleActions.
     */
    String[] restoreRoleItems = {"\u6062\u590d\u89d2\u8272"};

    /**
     * Three entries, also read as professionNames; the same three texts appear again as
     * factionFilters entries 1 to 3, shifted one place by the leading entry there.
     */
    String[] guildNames = {"\u6d6e\u5c60\u95e8", "\u6f47\u6e58\u6d3e", "\u9ed1\u6c34\u5802"};

    /**
     * Three rows of three strings each, one row per entry of guildNames by count, also read as
     * professionDescriptions; inside the text, commas, colons and periods are ASCII characters.
     */
    String[][] classDescriptions = {
            {"\u9c9c\u8840\u96f7\u9706,\u65e0\u575a\u4e0d\u6467", "\u6b66\u5668:\u5355\u6301\u8fd1\u6218",
                    "\u7279\u70b9:\u8d85\u4e4e\u5e38\u4eba\u7684\u4f53\u9b44,\u52c7\u6562,\u575a\u97e7."},
            {"\u5251\u5f15\u6e38\u9f99,\u516b\u65b9\u4ff1\u706d", "\u6b66\u5668:\u5355\u6301\u8fd1\u6218",
                    "\u7279\u70b9:\u5f3a\u5927\u7684\u7fa4\u4f24\u6280\u80fd\u6240\u5411\u62ab\u9761."},
            {"\u9b3c\u5f71\u8ff7\u8e2a,\u4e00\u6b65\u5341\u6740", "\u6b66\u5668:\u53cc\u6301\u8fd1\u6218",
                    "\u7279\u70b9:\u77ac\u95f4\u7684\u66b4\u53d1\u529b\u4ee4\u4eba\u6298\u670d."}
    };

    /**
     * Four messages, also read as inputErrors.
     */
    String[] roleNameErrors = {
            "\u8bf7\u8f93\u5165\u6709\u6548\u7684\u89d2\u8272\u6635\u79f0\u3002",
            "\u60a8\u8f93\u5165\u7684\u89d2\u8272\u540d\u6709\u8bef",
            "\u60a8\u8f93\u5165\u7684\u89d2\u8272\u540d\u4e0d\u5339\u914d",
            "\u8bf7\u6b63\u786e\u8f93\u5165\u76f8\u540c\u89d2\u8272\u540d"
    };

    /**
     * Three messages, also read as tradePwdErrors; entry 2 is joined at a different piece boundary
     * than idProtectErrors entry 2, yet both fold to the same text and therefore the same interned
     * String.
     */
    String[] pinErrors = {
            "\u8bf7\u8f93\u51656\u4e2a\u6709\u6548\u6570\u5b57\u3002",
            "\u60a8\u4e24\u6b21\u8f93\u5165\u7684\u4ea4\u6613\u5bc6\u7801\u4e0d\u540c\uff0c"
                    + "\u8bf7\u91cd\u65b0\u8f93\u5165\u3002",
            "\u60a8\u662f\u5426\u786e\u8ba4\u63d0\u4ea4\uff0c\u63d0\u4ea4\u540e\u5c06"
                    + "\u65e0\u6cd5\u518d\u6b21\u5bf9\u7b54\u6848\u8fdb\u884c\u4fee\u6539\u3002"
    };

    /**
     * Ten entries. Entry 1 ends with an open square bracket and entry 2 begins with the matching
     * close bracket, so joining 1, then a name, then 2 brackets that name. Entries 3 and 4
     * likewise bracket a number with parentheses. Entry 9 equals accountErrors entry 0.
     */
    String[] chatTexts = {
            "\u8f93\u5165\u804a\u5929\u4fe1\u606f", "\u5927\u5bb6\u597d\uff0c[",
            "]\u521d\u6765\u4e4d\u5230\uff0c\u671b\u5404\u4f4d"
                    + "\u5927\u4fa0\u591a\u591a\u7167\u5e94\uff01",
            "\u5185\u5bb9(\u5c11\u4e8e", "\u5b57)", "\u63d2\u5165\u989c\u8272",
            "\u63d2\u5165\u8868\u60c5", "\u63d2\u5165\u7269\u54c1", "\u9891\u9053",
            "\u8bf7\u8f93\u5165\u53d1\u9001\u5185\u5bb9!"
    };

    /**
     * Three messages, also read as realNameErrors; entry 0 has the same text as accountPromptTexts
     * entry 1.
     */
    String[] idProtectErrors = {
            "\u8bf7\u5b8c\u6574\u586b\u5199\u60a8\u7684\u5bc6\u7801\u4fdd\u62a4\u7b54\u6848\u3002",
            "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u8eab\u4efd\u8bc1\u53f7\u7801\u3002",
            "\u60a8\u662f\u5426\u786e\u8ba4\u63d0\u4ea4\uff0c\u63d0\u4ea4\u540e"
                    + "\u5c06\u65e0\u6cd5\u518d\u6b21\u5bf9\u7b54\u6848\u8fdb\u884c\u4fee\u6539\u3002"
    };

    /**
     * Two entries, so a valid index is 0 or 1.
     */
    String[] genderNames = {"\u7537", "\u5973"};

    /**
     * Five tab labels, each a single literal.
     */
    String[] mainTabNames = {"\u5145\u503c", "\u5546\u57ce", "\u80cc\u5305", "\u4efb\u52a1", "\u8bbe\u7f6e"};

    /**
     * Three names, the same count as channelCodes, and also read as channelNames.
     */
    String[] chatChannelNames = {"\u4e16\u754c", "\u961f\u4f0d", "\u5e2e\u4f1a"};

    /**
     * Three byte values, one per chatChannelNames entry by count, also read as channelIds; each is
     * below nine, the length of channelTags.
     */
    byte[] channelCodes = {3, 6, 5};

    /**
     * Nine entries: indexes 0, 4 and 7 hold empty strings, and index 8 holds the ASCII text "GM".
     */
    String[] channelTags = {"", "\u79c1", "\u7cfb", "\u4e16", "", "\u5e2e", "\u961f", "", "GM"};

    /**
     * Six one-character entries, each a single escaped character.
     */
    String[] channelPrefixes = {"\u7efc", "\u7cfb", "\u4e16", "\u79c1", "\u961f", "\u5e2e"};

    /**
     * Five entries: entry 0 is one constant folded from four pieces that mixes escaped text with
     * ASCII words and arrows, and entries 1 to 4 are empty. Also read as hintTexts.
     */
    String[] netHelpText = {
            "\u79fb\u52a8\u68a6\u7f51(cmwap):\u6e38\u620f\u8bbe\u5b9a->"
                    + "\u9009\u62e9'\u4ee3\u7406';GPRS\u8fde\u63a5\u4e92\u8054\u7f51(cmnet),"
                    + "\u6e38\u620f\u8bbe\u5b9a->\u9009\u62e9'\u76f4\u8fde';WIFI:"
                    + "\u6e38\u620f\u8bbe\u5b9a->\u9009\u62e9'\u76f4\u8fde'",
            "", "", "", ""
    };

    /**
     * Yields "L:32". String.valueOf is a method call, so the initializer is not a constant
     * expression: the value is built when the interface initializes, readers fetch it from the
     * field instead of inlining "L:32", and a changed number reaches them without recompiling. It
     * equals the literal "L:32" by equals but is a separate object, so == against that literal is
     * false.
     */
    String infoPageCommand = "L:" + String.valueOf(32);

    /**
     * Yields "L:27"; not inlined into callers, for the same reason as infoPageCommand.
     */
    String privateChatCommand = "L:" + String.valueOf(27);

    /**
     * Yields "L:114"; not inlined into callers, for the same reason as infoPageCommand.
     */
    String channelChatCommand = "L:" + String.valueOf(114);

    /**
     * Six rows of 7, 2, 8, 7, 7 and 8 labels. The same label sits at different positions in
     * different rows: the first entry of row 0 is at index 1 in row 1 and index 3 in row 2. A
     * selected index therefore has meaning only together with the row it was taken from.
     */
    String[][] playerMenuItems = {
            {"\u67e5\u770b\u4fe1\u606f", "\u67e5\u770b\u7269\u54c1", "\u79c1\u804a",
                    "\u67e5\u770b\u6b64\u4eba", "\u9080\u8bf7\u7ec4\u961f",
                    "\u52a0\u4e3a\u597d\u53cb", "\u52a0\u9ed1\u540d\u5355"},
            {"\u67e5\u770b\u7269\u54c1", "\u67e5\u770b\u4fe1\u606f"},
            {"\u9891\u9053\u53d1\u8a00", "\u67e5\u770b\u7269\u54c1", "\u79c1\u804a",
                    "\u67e5\u770b\u4fe1\u606f", "\u67e5\u770b\u6b64\u4eba",
                    "\u9080\u8bf7\u7ec4\u961f", "\u52a0\u4e3a\u597d\u53cb",
                    "\u52a0\u9ed1\u540d\u5355"},
            {"\u79c1\u804a", "\u67e5\u770b\u7269\u54c1", "\u67e5\u770b\u4fe1\u606f",
                    "\u67e5\u770b\u6b64\u4eba", "\u9080\u8bf7\u7ec4\u961f",
                    "\u52a0\u4e3a\u597d\u53cb", "\u52a0\u9ed1\u540d\u5355"},
            {"\u9891\u9053\u53d1\u8a00", "\u67e5\u770b\u7269\u54c1", "\u79c1\u804a",
                    "\u67e5\u770b\u4fe1\u606f", "\u67e5\u770b\u6b64\u4eba",
                    "\u52a0\u4e3a\u597d\u53cb", "\u52a0\u9ed1\u540d\u5355"},
            {"\u9891\u9053\u53d1\u8a00", "\u67e5\u770b\u7269\u54c1", "\u79c1\u804a",
                    "\u67e5\u770b\u4fe1\u606f", "\u67e5\u770b\u6b64\u4eba",
                    "\u9080\u8bf7\u7ec4\u961f", "\u52a0\u4e3a\u597d\u53cb",
                    "\u52a0\u9ed1\u540d\u5355"}
    };

    /**
     * Twenty-two labels; optionValues has twenty-two rows and optionDescriptions twenty-two
     * entries, so index i names one setting across all three, for example index 7 pairs with the
     * values "3", "2", "1", "0".
     */
    String[] optionNames = {
            "PK\u9009\u9879", "\u8d44\u6e90\u914d\u7f6e", "\u6e38\u620f\u97f3\u4e50",
            "\u8ff7\u4f60\u5730\u56fe", "\u9080\u8bf7\u7ec4\u961f", "\u9080\u8bf7\u4ea4\u6613",
            "\u73a9\u5bb6\u663e\u793a", "\u804a\u5929\u884c\u6570", "\u6587\u5b57\u6e05\u6670\u5ea6",
            "\u79f0\u53f7\u663e\u793a", "NPC\u540d\u79f0", "\u602a\u7269\u540d\u79f0",
            "\u663e\u793a\u73a9\u5bb6\u6570\u91cf", "\u9875\u9762\u884c\u6570",
            "\u4fe1\u606f\u901f\u5ea6", "\u97f3\u91cf\u8bbe\u7f6e", "\u534a\u900f\u660e\u663e\u793a",
            "\u5149\u6548\u663e\u793a", "\u5e2e\u4f1a\u663e\u793a", "\u76ee\u6807\u9009\u5b9a",
            "\u4e16\u754c\u804a\u5929", "\u7cfb\u7edf\u6d88\u606f"
    };

    /**
     * Ragged rows of 5, 3, 2, 3, 3, 3, 3, 4, 3, 2, 2, 2, 4, 3, 3, 3, 2, 2, 2, 2, 2 and 2 choices.
     * The order is not by size: row 12 is "10", "20", ">20", "5", so choice 3 gives "5" although
     * choice 0 gives "10"; row 7 runs downward from "3" to "0". Rows 4 and 5 hold the same texts.
     */
    String[][] optionValues = {
            {"\u548c\u5e73", "\u5168\u4f53", "\u884c\u51f6", "\u961f\u4f0d", "\u5e2e\u6d3e"},
            {"\u9ad8", "\u4e2d", "\u4f4e"},
            {"\u5f00\u542f", "\u5173\u95ed"},
            {"\u7b80\u5355", "\u5173\u95ed", "\u8be6\u7ec6"},
            {"\u8be2\u95ee", "\u63a5\u53d7", "\u62d2\u7edd"},
            {"\u8be2\u95ee", "\u63a5\u53d7", "\u62d2\u7edd"},
            {"\u4e0d\u663e\u793a\u540d\u5b57", "\u5168\u663e\u793a", "\u4e0d\u663e\u793a"},
            {"3", "2", "1", "0"},
            {"\u8d85\u6e05\u6670", "\u6e05\u6670", "\u6807\u51c6"},
            {"\u663e\u793a", "\u4e0d\u663e\u793a"},
            {"\u663e\u793a", "\u4e0d\u663e\u793a"},
            {"\u663e\u793a", "\u4e0d\u663e\u793a"},
            {"10", "20", ">20", "5"},
            {"5", "8", "10"},
            {"\u6162", "\u4e2d", "\u5feb"},
            {"\u5927", "\u4e2d", "\u5c0f"},
            {"\u663e\u793a", "\u4e0d\u663e\u793a"},
            {"\u663e\u793a", "\u4e0d\u663e\u793a"},
            {"\u663e\u793a", "\u4e0d\u663e\u793a"},
            {"\u81ea\u52a8\u9009\u5b9a", "\u624b\u52a8\u9009\u5b9a"},
            {"\u63a5\u6536", "\u5c4f\u853d"},
            {"\u63a5\u6536", "\u5c4f\u853d"}
    };

    /**
     * Twenty-two entries matching optionNames by index; entry 1 is an empty string, and entries 0
     * and 10 contain the ASCII letters "pk" and "NPC".
     */
    String[] optionDescriptions = {
            "\u8bbe\u7f6e\u4f60\u7684pk\u72b6\u6001", "",
            "\u6253\u5f00\u6216\u5173\u95ed\u6e38\u620f\u97f3\u4e50\u3002",
            "\u5173\u95ed\u6216\u66f4\u6539\u8ff7\u4f60\u5730\u56fe\u7684\u663e\u793a\u6a21\u5f0f\u3002",
            "\u8bbe\u7f6e\u662f\u5426\u63a5\u53d7\u5176\u4ed6\u73a9\u5bb6\u7684\u7ec4\u961f\u9080\u8bf7\u3002",
            "\u8bbe\u7f6e\u662f\u5426\u63a5\u53d7\u5176\u4ed6\u73a9\u5bb6\u7684\u4ea4\u6613\u9080\u8bf7\u3002",
            "\u8bbe\u7f6e\u5176\u4ed6\u73a9\u5bb6\u89d2\u8272\u7684\u663e\u793a\u6a21\u5f0f\u3002",
            "\u8bbe\u7f6e\u6e38\u620f\u4e2d\u663e\u793a\u7684\u804a\u5929\u4fe1\u606f\u7684\u884c\u6570\u3002",
            "\u8bbe\u7f6e\u6e38\u620f\u6587\u5b57\u7684\u6e05\u6670\u5ea6\u3002",
            "\u8bbe\u7f6e\u662f\u5426\u5728\u6e38\u620f\u4e2d\u663e\u793a\u73a9\u5bb6\u7684\u5f53\u524d\u79f0\u53f7\u3002",
            "\u8bbe\u7f6e\u662f\u5426\u663e\u793aNPC\u7684\u540d\u79f0\u3002",
            "\u8bbe\u7f6e\u662f\u5426\u663e\u793a\u602a\u7269\u7684\u540d\u79f0\u3002",
            "\u8bbe\u7f6e\u5f53\u524d\u5c4f\u5e55\u6240\u663e\u793a\u7684\u6700\u5927\u73a9\u5bb6\u6570\u91cf\u3002",
            "\u8bbe\u7f6e\u90ae\u4ef6\u6bcf\u9875\u6240\u80fd\u663e\u793a\u4fe1\u606f\u7684\u6700\u5927\u884c\u6570\u3002",
            "\u8bbe\u7f6e\u7cfb\u7edf\u4fe1\u606f\u8d70\u9a6c\u706f\u7684\u6eda\u52a8\u901f\u5ea6\u3002",
            "\u8bbe\u7f6e\u58f0\u97f3\u7684\u5927\u5c0f",
            "\u8bbe\u7f6e\u662f\u5426\u7ed8\u5236\u534a\u900f\u660e",
            "\u8bbe\u7f6e\u662f\u5426\u663e\u793a\u6218\u6597\u5149\u6548",
            "\u8bbe\u7f6e\u5e2e\u4f1a\u663e\u793a",
            "\u8bbe\u7f6e\u5149\u6807\u5207\u6362\u65b9\u5f0f",
            "\u63a5\u6536\u6216\u5c4f\u853d\u4e16\u754c\u9891\u9053\u7684\u804a\u5929\u4fe1\u606f\u3002",
            "\u63a5\u6536\u6216\u5c4f\u853d\u7cfb\u7edf\u6d88\u606f\u3002"
    };

    /**
     * Three long entries, the same count as optionValues row 1; each is a single constant folded
     * from six or seven pieces and contains one pair of ASCII angle brackets.
     */
    String[] graphicsDescriptions = {
            "\u9ad8\uff1a\u5c06\u4ee5\u6700\u4f18\u8d28\u7684\u753b\u9762"
                    + "\u4e0e\u663e\u793a\u5448\u73b0\uff0c\u82e5\u9009\u62e9"
                    + "<\u4fdd\u5b58>\u5219\u5c06\u4fdd\u5b58\u5f53\u524d\u7684"
                    + "\u8bbe\u7f6e\uff0c\u60a8\u53ef\u901a\u8fc7\u7cfb\u7edf"
                    + "\u4e2d\u7684\u8bbe\u7f6e\u6539\u53d8\u5f53\u524d\u7684"
                    + "\u753b\u9762\u663e\u793a\u3002",
            "\u4e2d\uff1a\u7cfb\u7edf\u5c06\u4e3a\u60a8\u63d0\u9ad8\u6e38"
                    + "\u620f\u7684\u6d41\u7545\u7a0b\u5ea6\uff0c\u51cf\u7f13"
                    + "\u60a8\u7684\u5ef6\u8fdf\uff0c\u82e5\u9009\u62e9<\u4fdd"
                    + "\u5b58>\u5219\u5c06\u4fdd\u5b58\u5f53\u524d\u7684\u8bbe"
                    + "\u7f6e\uff0c\u60a8\u53ef\u901a\u8fc7\u7cfb\u7edf\u4e2d"
                    + "\u7684\u8bbe\u7f6e\u6539\u53d8\u5f53\u524d\u7684\u753b"
                    + "\u9762\u663e\u793a\u3002",
            "\u4f4e\uff1a\u7cfb\u7edf\u5c06\u4e3a\u60a8\u7684\u6e38\u620f"
                    + "\u63d0\u4f9b\u6700\u6d41\u7545\u7684\u6e38\u620f\u901f"
                    + "\u5ea6\uff0c\u51cf\u7f13\u60a8\u7684\u5ef6\u8fdf\uff0c"
                    + "\u82e5\u9009\u62e9<\u4fdd\u5b58>\u5219\u5c06\u4fdd"
                    + "\u5b58\u5f53\u524d\u7684\u8bbe\u7f6e\uff0c\u60a8\u53ef"
                    + "\u901a\u8fc7\u7cfb\u7edf\u4e2d\u7684\u8bbe\u7f6e\u6539"
                    + "\u53d8\u5f53\u524d\u7684\u753b\u9762\u663e\u793a\u3002"
    };

    /**
     * Six entries, each one constant folded from several pieces; entry 2 embeds the ASCII text
     * "PK" and the numbers 1, 15, 1 and 0 as plain text.
     */
    String[] pkDescriptions = {
            "\u548c\u5e73\u72b6\u6001\u4e0b,\u65e0\u6cd5\u653b\u51fb\u9664"
                    + "\u884c\u51f6\u72b6\u6001\u5916\u7684\u4efb\u4f55\u4eba,"
                    + "\u5728\u4e3b\u57ce\u4e2d\u4e0d\u4f1a\u53d7\u5230\u5176"
                    + "\u4ed6\u73a9\u5bb6\u7684\u653b\u51fb,\u5728\u91ce\u5916"
                    + "\u65f6\u5bf9\u65b9\u5f00\u6740\u624b\u7b26\u53ef\u4ee5\u88ab"
                    + "\u653b\u51fb",
            "\u5168\u4f53\u72b6\u6001\u4e0b,\u53ef\u4ee5\u653b\u51fb\u65b0"
                    + "\u624b\u4fdd\u62a4\u5916\u6240\u6709\u975e\u548c\u5e73"
                    + "\u72b6\u6001\u7684\u73a9\u5bb6",
            "\u884c\u51f6\u72b6\u6001\u4e0b,\u53ef\u4ee5\u653b\u51fb\u65b0"
                    + "\u624b\u4fdd\u62a4\u5916\u73a9\u5bb6.\u6bcf\u51fb\u6740"
                    + "\u4e00\u4eba\u5c06\u83b7\u5f971\u70b9PK\u503c,\u6bcf"
                    + "\u5728\u7ebf15\u5206\u949f\u5c06\u964d\u4f4e1\u70b9PK"
                    + "\u503c,\u5f53PK\u503c\u964d\u4f4e\u81f30\u65f6\u53ef"
                    + "\u624b\u52a8\u5207\u6362PK\u72b6\u6001",
            "\u961f\u4f0d\u72b6\u6001\u4e0b,\u53ef\u4ee5\u653b\u51fb\u672c"
                    + "\u961f\u4f0d\u53ca\u65b0\u624b\u4fdd\u62a4\u5916\u6240"
                    + "\u6709\u975e\u548c\u5e73\u72b6\u6001\u7684\u73a9\u5bb6",
            "\u5e2e\u6d3e\u72b6\u6001\u4e0b,\u53ef\u4ee5\u653b\u51fb\u76f8"
                    + "\u540c\u5e2e\u6d3e\u53ca\u65b0\u624b\u4fdd\u62a4\u5916"
                    + "\u6240\u6709\u975e\u548c\u5e73\u72b6\u6001\u7684\u73a9\u5bb6",
            "\u95e8\u6d3e\u72b6\u6001\u4e0b,\u53ef\u4ee5\u653b\u51fb\u95e8"
                    + "\u6d3e\u53ca\u65b0\u624b\u4fdd\u62a4\u5916\u6240\u6709"
                    + "\u975e\u548c\u5e73\u72b6\u6001\u7684\u73a9\u5bb6"
    };

    /**
     * Three labels, each ending in an ASCII colon and space that belong to the value.
     */
    String[] profileLabels = {"\u6635\u79f0: ", "\u6027\u522b: ", "\u804c\u4e1a: "};

    /**
     * Five entries that each begin with the digits 1 to 5 in order; entries 0 and 2 follow the
     * digit with two spaces and the others with one.
     */
    String[] quickPhrases = {"1  \u6c42\u6551", "2 \u8fc7\u6765", "3  \u8ddf\u4e0a",
            "4 \u8c22\u8c22", "5 \u518d\u89c1"};

    /**
     * Four menu labels, each a single literal.
     */
    String[] skillMenuItems = {"\u8bbe\u7f6e\u6280\u80fd", "\u8bbe\u7f6e\u7269\u54c1",
            "\u8bbe\u7f6e\u529f\u80fd", "\u6e05\u7a7a"};

    /**
     * Five tab labels, each a single literal.
     */
    String[] tabNames = {"\u89c2\u5bdf", "\u4ea4\u53cb", "\u7ec4\u961f", "\u4ea4\u6613", "\u79c1\u804a"};

    /**
     * Each entry is {label, description}.
     */
    String[][] keyDescriptions = {
            {"\u65b9\u5411\u952e\u4e0a", "\u63a7\u5236\u89d2\u8272\u5411\u4e0a\u79fb\u52a8."},
            {"\u65b9\u5411\u952e\u4e0b", "\u63a7\u5236\u89d2\u8272\u5411\u4e0b\u79fb\u52a8."},
            {"\u65b9\u5411\u952e\u5de6", "\u63a7\u5236\u89d2\u8272\u5411\u5de6\u79fb\u52a8."},
            {"\u65b9\u5411\u952e\u53f3", "\u63a7\u5236\u89d2\u8272\u5411\u53f3\u79fb\u52a8."},
            {"\u786e\u8ba4\u952e",
                    "\u76f8\u5f53\u4e8e\u6309\u4e0b\u786e\u8ba4\u952e\uff0c"
                            + "\u6447\u6746\u673a\u53ef\u8bbe\u7f6e\u57285\u952e\u4e0a."},
            {"\u80cc\u5305\u6309\u952e", "\u8fdb\u5165\u80cc\u5305\u754c\u9762."},
            {"\u89d2\u8272\u6309\u952e", "\u8fdb\u5165\u4eba\u7269\u5c5e\u6027\u754c\u9762."},
            {"\u793e\u4ea4\u6309\u952e", "\u8fdb\u5165\u597d\u53cb\u5217\u8868."},
            {"\u5468\u56f4\u73a9\u5bb6\u6309\u952e", "\u8fdb\u5165\u5468\u56f4\u73a9\u5bb6\u754c\u9762."},
            {"\u4efb\u52a1\u6309\u952e", "\u8fdb\u5165\u4efb\u52a1\u5217\u8868\u754c\u9762."},
            {"\u5bfb\u8def\u6309\u952e",
                    "\u8fdb\u5165\u672c\u5730\u56fe\u5bfb\u8def\u754c\u9762"
                            + "\u7684\u7b2c\u4e00\u4e2a\u6807\u7b7e\u9875."},
            {"\u5730\u56fe\u6309\u952e", "\u8fdb\u5165\u4e16\u754c\u5730\u56fe\u754c\u9762."},
            {"Vip\u7279\u6743\u6309\u952e", "\u8fdb\u5165VIP\u7279\u6743\u754c\u9762."},
            {"\u6e38\u620f\u8bbe\u7f6e\u6309\u952e", "\u8fdb\u5165\u6e38\u620f\u8bbe\u7f6e\u754c\u9762"},
            {"\u7075\u5668\u6309\u952e", "\u8fdb\u5165\u7075\u5668\u5217\u8868\u754c\u9762."}
    };

    /**
     * Sixteen bytes, also read as iconIds: entry 0 is 0, and entries 1 to 15 are the values 24 to
     * 38, each exactly once in a shuffled order, so fifteen values follow the leading 0, matching
     * the fifteen rows of keyDescriptions by count.
     */
    byte[] keyCodes = {0, 27, 28, 30, 29, 34, 25, 35, 31, 38, 36, 37, 26, 24, 32, 33};

    /**
     * Two entries, each a single literal.
     */
    String[] lootModes = {"\u8f6e\u6d41\u62fe\u53d6", "\u961f\u957f\u5206\u914d"};

    /**
     * Two menu labels.
     */
    String[] reconnectItems = {"\u91cd\u65b0\u8fde\u63a5", "\u9000\u51fa\u6e38\u620f"};

    /**
     * Two sentences that differ only in their middle characters, chosen by index 0 or 1.
     */
    String[] voteStatus = {"\u60a8\u5f53\u524d\u672a\u5bf9\u8be5\u8bdd\u9898\u8fdb\u884c\u6295\u7968",
            "\u60a8\u5f53\u524d\u5df2\u5bf9\u8be5\u8bdd\u9898\u8fdb\u884c\u6295\u7968"};

    /**
     * Row 0 holds the slot labels of the enhancement dialog, row 1 the
     * matching hints.
     */
    String[][] equipEnhanceTexts = {
            {"\u8bf7\u6dfb\u52a0\u88c5\u5907", "\u9f99\u775b\u77f3(\u81ea\u52a8\u6dfb\u52a0)", "\u795e\u5973\u6cea(\u53ef\u9009)"},
            {"\u8bf7\u6dfb\u52a0\u60a8\u60f3\u8981\u5f3a\u5316\u7684\u88c5\u5907\u3002"
                    + "\u5f3a\u5316\u63d0\u5347\u7684\u662f\u60a8\u88c5\u5907\u7684\u57fa\u7840"
                    + "\u653b\u9632\u503c\uff01",
                    "\u795e\u5973\u6cea\u53ef\u4ee5\u4f7f\u60a8\u7684\u5f3a\u5316\u5931\u8d25\u65f6\uff0c"
                            + "\u88c5\u5907\u6240\u906d\u53d7\u7684\u7b49\u7ea7\u635f\u5931\u51cf\u5c111\u7ea7\u3002",
                    ""
            }
    };

    /**
     * {enter-game hint, delete hint, reset hint, deletion status, days}.
     */
    String[] deleteRoleTexts = {
            "\u9009\u62e9<\u8fdb\u5165\u6e38\u620f>\u5c06\u8bfb\u53d6\u5f53"
                    + "\u524d\u89d2\u8272\u8fdb\u5165\u6e38\u620f",
            "\u9009\u62e9<\u5220\u9664\u89d2\u8272>\u7cfb\u7edf\u5c06\u57287"
                    + "\u5929\u540e\u5f7b\u5e95\u5220\u9664\u89d2\u8272\u4fe1\u606f"
                    + "\uff0c\u60a8\u53ef\u5728\u671f\u95f4\u624b\u52a8\u6062\u590d",
            "\u9009\u62e9<\u590d\u4f4d>\u7cfb\u7edf\u5c06\u6062\u590d\u89d2"
                    + "\u8272\u5728\u6e38\u620f\u4e2d\u7684\u4e00\u5207\u6545"
                    + "\u969c\u73b0\u8c61\uff0c\u6062\u590d\u540e\u5c06\u51fa"
                    + "\u73b0\u5728\u5f53\u524d\u5730\u56fe\u7684\u590d\u6d3b"
                    + "\u70b9\u5904",
            "\u72b6\u6001\uff1a\u89d2\u8272\u5220\u9664\u4e2d/n\u5269\u4f59"
                    + "\u5929\u6570\uff1a",
            "\u5929"
    };

    /**
     * {target-equipment hint, material-equipment hint, result note}.
     */
    String[] refineTexts = {
            "\u8bf7\u9009\u62e9\u60a8\u60f3\u8981\u70bc\u5316\u7684\u88c5\u5907\u3002"
                    + "\u60a8\u53ef\u5c06\u70bc\u5316\u76ee\u6807\u88c5\u5907\u7684\u5f3a"
                    + "\u5316\u7b49\u7ea7\u63d0\u5347\u81f3\u70bc\u5316\u6750\u6599\u88c5\u5907"
                    + "\u7684\u5f3a\u5316\u7b49\u7ea7\uff01",
            "\u8bf7\u9009\u62e9\u60a8\u8981\u6dfb\u52a0\u7684\u70bc\u5316"
                    + "\u6750\u6599\u88c5\u5907\uff0c\u901a\u8fc7\u70bc\u5316\u60a8"
                    + "\u53ef\u5c06\u70bc\u5316\u6750\u6599\u88c5\u5907\u7684\u5f3a"
                    + "\u5316\u7b49\u7ea7\u8f6c\u79fb\u81f3\u70bc\u5316\u76ee\u6807"
                    + "\u88c5\u5907\u4e0a\uff0c\u70bc\u5316\u6210\u529f\u540e\u70bc"
                    + "\u5316\u6750\u6599\u88c5\u5907\u5c06\u6c38\u4e45\u6d88\u5931\u3002",
            "\u70bc\u5316\u7684\u88c5\u5907\u7b49\u7ea7\u5c06\u88ab\u63d0"
                    + "\u5347\u4e3a\u70bc\u5316\u6750\u6599\u88c5\u5907\u7684"
                    + "\u7b49\u7ea7,\u70bc\u5316\u540e\u88c5\u5907\u5c06\u88ab"
                    + "\u7ed1\u5b9a!"
    };

    /**
     * Four labels; entries 2 and 3 share one ASCII-parenthesized suffix, which is also the suffix
     * of equipEnhanceTexts row 0 entry 1.
     */
    String[] refineMaterialNames = {
            "\u70bc\u5316\u76ee\u6807\u88c5\u5907", "\u70bc\u5316\u6750\u6599\u88c5\u5907",
            "\u7cbe\u77f3(\u81ea\u52a8\u6dfb\u52a0)", "\u4e7e\u5764\u7b26(\u81ea\u52a8\u6dfb\u52a0)"
    };

    /**
     * Two entries, each one constant folded from several literal pieces.
     */
    String[] advanceTexts = {
            "\u8bf7\u6dfb\u52a0\u60a8\u8981\u8fdb\u9636\u7684\u88c5\u5907\uff0c"
                    + "\u88c5\u5907\u5fc5\u987b\u4e3a\u7d2b\u8272\u6216\u4ee5\u4e0a"
                    + "\u54c1\u8d28\u88c5\u5907\uff0c\u88c5\u5907\u8fdb\u9636\u540e"
                    + "\u88c5\u5907\u54c1\u8d28\u5c06\u63d0\u5347\uff0c\u5e76"
                    + "\u63d0\u9ad8\u76f8\u5e94\u7684\u88c5\u5907\u57fa\u7840\u5c5e\u6027",
            "\u70bc\u9b42\u88c5\u5907\uff0c\u7cfb\u7edf\u5c06\u91cd\u65b0"
                    + "\u5206\u914d\u8fdb\u9636\u88c5\u5907\u6240\u83b7\u5f97"
                    + "\u7684\u57fa\u7840\u5c5e\u6027\u70b9\u6570"
    };

    /**
     * Four entries: entry 0 has the same text as equipEnhanceTexts row 0 entry 0, and entries 1 to
     * 3 are empty strings.
     */
    String[] equipTexts = {"\u8bf7\u6dfb\u52a0\u88c5\u5907", "", "", ""};

    /** Tab titles of the help dialog. */
    String[] networkHelpLabels = {
            "\u8054\u7f51\u8bf4\u660e", "\u8d44\u8d39\u8bf4\u660e",
            "\u8054\u7cfb\u5ba2\u670d", "\u7248\u6743\u4fe1\u606f"
    };

    /**
     * Four entries; apnHelpTexts also has four, so adding or removing one here needs the matching
     * change there.
     */
    String[] brandNames = {
            "\u8bfa\u57fa\u4e9a", "\u7d22\u7231", "\u6469\u6258\u7f57\u62c9", "\u5176\u4ed6\u54c1\u724c"
    };

    /** Bodies of the help tabs in {@link #networkHelpLabels}. */
    String[] networkHelpBodies = {
            "\u5982\u8054\u7f51\u5931\u8d25\u6216\u8fde\u63a5\u8d85\u65f6"
                    + ",\u8bf7\u8fdb\u5165\u4e3b\u83dc\u5355\u7684\u6e38\u620f"
                    + "\u8bbe\u7f6e->\u8fde\u7ebf\u65b9\u5f0f.",
            "\u672c\u8054\u7f51\u6e38\u620f\u7ec8\u8eab\u514d\u8d39.\u56e0"
                    + "\u901a\u8baf\u4ea7\u751f\u7684\u6d41\u91cf\u8d39\u7528"
                    + "\u7531\u8fd0\u8425\u5546\u6536\u53d6,\u6536\u8d39\u6807"
                    + "\u51c6\u8bf7\u54a8\u8be2\u5f53\u5730\u8fd0\u8425\u5546.",
            "\u5ba2\u670d\u90ae\u7bb1:service@support.example/n\u5ba2\u670d\u7535"
                    + "\u8bdd:000-00000000/nWAP\u5b98\u7f51:http://wap."
                    + "game.example/n",
            "\u6e38\u620f\u7248\u672c:7.01/n\u7248\u6743\u6240\u6709:\u793a"
                    + "\u4f8b\u6e38\u620f\u5de5\u4f5c\u5ba4"
                    + "/nCopyright @ 2010 Example Studio."
    };

    /**
     * Network setup instructions, one per entry of {@link #brandNames}.
     */
    String[] apnHelpTexts = {
            "\u82e5\u60a8\u65e0\u6cd5\u8fde\u4e0a\u7f51\u7edc\uff0c\u8bf7\u60a8\u6839\u636e\u4ee5\u4e0b\u65b9\u5f0f\u5c1d\u8bd5\u8bbe\u7f6e"
                    + "/n\u8bfa\u57fa\u4e9a\u624b\u673a\u8bf7\u6253\u5f00\u624b\u673a\u529f\u80fd\u83dc\u5355\uff0c"
                    + "\u8fdb\u5165\u201c\u8bbe\u7f6e-\u6570\u636e\u8fde\u901a-\u5206\u7ec4\u6570\u636e-\u5206\u7ec4\u6570\u636e\u8bbe\u7f6e\u201d"
                    + "\u91cc\u8fdb\u884c\u8bbe\u7f6e\u3002/n\u540d\u79f0\uff1a\u79fb\u52a8\u68a6\u7f51"
                    + "/n\u4e3b\u9875: wap.monternet.com/n \u670d\u52a1\u7c7b\u578b\uff1a wap"
                    + "/n \u7f51\u5173\uff1a010.000.000.172/n \u7aef\u53e3\uff1a80"
                    + "/n\u4ee5\u4e0a\u5185\u5bb9\u4ec5\u4f9b\u53c2\u8003\uff0c"
                    + "\u82e5\u65e0\u6cd5\u8bbe\u7f6e\u6210\u529f\u8bf7\u8054\u7cfb\u5f53\u5730\u7535\u4fe1\u8fd0\u8425\u5546/n",
            "\u82e5\u60a8\u65e0\u6cd5\u8fde\u4e0a\u7f51\u7edc\uff0c\u8bf7\u60a8\u6839\u636e\u4ee5\u4e0b\u65b9\u5f0f\u5c1d\u8bd5\u8bbe\u7f6e"
                    + "/n\u7d22\u7231\u624b\u673a\u8bf7\u6253\u5f00\u529f\u80fd\u83dc\u5355\uff0c"
                    + "\u8fdb\u5165\u201c\u624b\u673a\u8bbe\u5b9a-\u8fde\u63a5-\u4e92\u8054\u7f51\u8bbe\u5b9a-\u4e92\u8054\u7f51\u6a21\u5f0f-\u53f3\u952e\u66f4\u591a-\u8bbe\u7f6e\u201d\u3002"
                    + "/n\u540d\u79f0\uff1a\u79fb\u52a8\u68a6\u7f51 /n\u4e3b\u9875: wap.monternet.com "
                    + "/n\u670d\u52a1\u7c7b\u578b\uff1a wap /n\u7f51\u5173\uff1a010.000.000.172 "
                    + "/n\u7aef\u53e3\uff1a80/n\u4ee5\u4e0a\u5185\u5bb9\u4ec5\u4f9b\u53c2\u8003\uff0c"
                    + "\u82e5\u65e0\u6cd5\u8bbe\u7f6e\u6210\u529f\u8bf7\u8054\u7cfb\u5f53\u5730\u7535\u4fe1\u8fd0\u8425\u5546\u3002/n",
            "/n\u6682\u65e0\u5177\u4f53\u5185\u5bb9\uff0c\u8bf7\u8be6\u7ec6\u67e5\u9605\u624b\u673a\u8bf4\u660e\u4e66"
                    + "\u6216\u8054\u7cfb\u5f53\u5730\u7535\u4fe1\u8fd0\u8425\u5546",
            "/n\u5176\u4ed6\u54c1\u724c\u624b\u673a\u8bf7\u8be6\u7ec6\u67e5\u9605\u624b\u673a\u8bf4\u660e\u4e66"
                    + "\u6216\u8054\u7cfb\u5f53\u5730\u7535\u4fe1\u8fd0\u8425\u5546"
    };

    /**
     * Three entries; entry 2 is one constant folded from five pieces and contains two ASCII
     * exclamation marks.
     */
    String[] forgeTexts = {
            "\u88c5\u5907\u9524\u70bc",
            "\u6dfb\u52a0\u9524\u70bc\u7684\u88c5\u5907",
            "\u9524\u70bc\u88c5\u5907\u5c06\u5728\u4e00\u5b9a\u7684\u8303"
                    + "\u56f4\u5185\u968f\u673a\u63d0\u5347\u60a8\u88c5\u5907"
                    + "\u7684\u57fa\u7840\u5c5e\u6027!\u88c5\u5907\u7b49\u7ea7"
                    + "\u8d8a\u9ad8\u5219\u83b7\u5f97\u7684\u968f\u673a\u5c5e"
                    + "\u6027\u4e0a\u9650\u503c\u8d8a\u9ad8!"
    };

    /**
     * Four labels, each a single literal.
     */
    String[] attributeLabels = {"\u5c5e\u6027", "\u4fe1\u606f", "\u72b6\u6001", "\u79f0\u53f7"};

    /**
     * Two rows of five labels each.
     */
    String[][] attributeGroups = {
            {"\u529b\u9053", "\u8eab\u6cd5", "\u5143\u6c14", "\u4f53\u8d28", "\u70b9\u6570"},
            {"\u653b\u51fb", "\u9632\u5fa1", "\u95ea\u907f", "\u547d\u4e2d", "\u66b4\u51fb"}
    };

    /**
     * Seven entries; 2, 3 and 4 start with BaseScreen2.itemName(0), called three times as the
     * interface initializes, so later changes to what it returns never show here. A null result
     * turns into the text "null" by string conversion. If it throws, the first read of any field
     * fails with ExceptionInInitializerError and later reads with NoClassDefFoundError. The built
     * strings are not interned, so compare them with equals.
     */
    String[] spiritTexts = {
            "\u7075\u5668\u8d44\u8d28", "\u624b\u52a8\u6dfb\u52a0",
            BaseScreen2.itemName(0) + "\u6dfb\u52a0",
            BaseScreen2.itemName(0) + "\u53ef\u4ee5\u4f7f\u60a8\u7684\u7075\u5668"
                    + "\u5728\u63d0\u5347\u8d44\u8d28\u5931\u8d25\u65f6\u4e0d"
                    + "\u4f1a\u964d\u4f4e\u8d44\u8d28.",
            BaseScreen2.itemName(0) + "\u6210\u529f\u65f6\u968f\u673a\u63d0\u5347",
            "\u70b9\u8d44\u8d28,\u8d44\u8d28\u8d8a\u9ad8,\u7075\u5668\u5c5e"
                    + "\u6027\u70b9\u6240\u9644\u52a0\u5230\u4eba\u8eab\u4e0a"
                    + "\u7684\u5c5e\u6027\u5c31\u8d8a\u591a.\u5931\u8d25\u540e"
                    + "\u5c06\u968f\u673a\u4e0b\u964d",
            "\u70b9\u8d44\u8d28."
    };

    /** {text before the connection mode, text after it}. */
    String[] networkConfigTexts = {
            "\u8054\u7f51\u914d\u7f6e\u6210\u529f\uff0c\u60a8\u73b0\u5728"
                    + "\u4f7f\u7528\u7684\u662f(",
            ")\uff0c\u5982\u9700\u66f4\u6539\u8054\u7f51\u8bbe\u7f6e\uff0c"
                    + "\u8bf7\u8bbf\u95ee\u201c\u8054\u7f51\u8bbe\u5b9a\u201d"
                    + "\u8fdb\u884c\u4fee\u6539\u3002"
    };

    /**
     * Eight messages; entries 2 and 3 state the ASCII range "6-16" in text only, and entry 0 has
     * the same text as chatTexts entry 9.
     */
    String[] accountErrors = {
            "\u8bf7\u8f93\u5165\u53d1\u9001\u5185\u5bb9!",
            "\u8bf7\u8f93\u5165\u6709\u6548\u7528\u6237\u540d.",
            "\u8d26\u53f7\u957f\u5ea6\u53ea\u80fd6-16\u4f4d\u4e4b\u95f4.",
            "\u5bc6\u7801\u957f\u5ea6\u53ea\u80fd\u57286-16\u4f4d\u4e4b\u95f4.",
            "\u4e24\u6b21\u5bc6\u7801\u4e0d\u76f8\u540c.",
            "\u5bc6\u7801\u53ea\u5141\u8bb8\u6570\u5b57\u548c\u5b57\u6bcd.",
            "\u65b0\u5bc6\u7801\u4e0e\u539f\u5bc6\u7801\u76f8\u540c.",
            "\u8d26\u53f7\u53ea\u5141\u8bb8\u6570\u5b57\u3001\u5b57\u6bcd\u4e0e\u4e0b\u5212\u7ebf."
    };

    /** Item category filters. */
    String[] itemCategories = {
            "\u4e0d\u9650", "\u88c5\u5907", "\u836f\u54c1", "\u6750\u6599", "\u5750\u9a91", "\u5176\u4ed6"
    };

    /**
     * Seven filter labels, also read as searchSubtypes.
     */
    String[] colorFilters = {
            "\u6240\u6709", "\u767d\u88c5", "\u7eff\u88c5", "\u84dd\u88c5",
            "\u7d2b\u88c5", "\u7ea2\u88c5", "\u91d1\u88c5"
    };

    /**
     * Three labels, also read as searchRanks.
     */
    String[] sortModes = {"\u6309\u7b49\u7ea7", "\u6309\u4ef7\u683c", "\u6309\u65f6\u95f4"};

    /**
     * Four entries, also read as searchSorts: entry 0 equals itemCategories entry 0 and
     * equipSlotFilters entry 0, and entries 1 to 3 equal guildNames entries 0 to 2, so guildNames
     * index g maps here to index g + 1.
     */
    String[] factionFilters = {
            "\u4e0d\u9650", "\u6d6e\u5c60\u95e8", "\u6f47\u6e58\u6d3e", "\u9ed1\u6c34\u5802"
    };

    /**
     * Twelve entries, also read as searchRanges; entry 0 has the same text as factionFilters entry
     * 0.
     */
    String[] equipSlotFilters = {
            "\u4e0d\u9650", "\u5934\u76d4", "\u8863\u670d", "\u62a4\u8155", "\u88e4\u5b50",
            "\u978b\u5b50", "\u9879\u94fe", "\u6212\u6307", "\u526f\u624b", "\u6b66\u5668",
            "\u62a4\u7b26", "\u8170\u5e26"
    };

    /**
     * Seven entries: entry 6 is empty, and entry 5 is one constant folded from five pieces with an
     * ASCII pair of square brackets inside.
     */
    String[] spiritGrowthTexts = {
            "\u7075\u5668\u6210\u957f", "\u529b\u9053\u6210\u957f\u503c:",
            "\u8eab\u6cd5\u6210\u957f\u503c:", "\u5143\u6c14\u6210\u957f\u503c:",
            "\u4f53\u8d28\u6210\u957f\u503c:", "\u5347\u7ea7\u83b7\u5f97\u7684\u5c5e\u6027\u70b9:",
            "\u6210\u957f\u503c\u8d8a\u9ad8,\u5f53\u7075\u5668\u5347\u7ea7\u65f6\u6240\u83b7\u5f97\u7684\u5c5e"
                    + "\u6027\u70b9\u4e5f\u8d8a\u591a.\u901a\u8fc7\u6d88\u8017[\u7075\u5668\u6210\u957f\u4e39]\u80fd"
                    + "\u6709\u4e00\u5b9a\u673a\u7387\u63d0\u5347\u5f53\u524d\u9009\u4e2d\u5c5e\u6027\u7684\u6210\u957f"
                    + "\u503c;\u4f7f\u7528\u5e7b\u5143\u7b26\u91cd\u7f6e\u7075\u5668\u5c5e\u6027\u53ef\u91cd\u83b7\u7075"
                    + "\u5668\u4f4e\u6210\u957f\u503c\u5347\u7ea7\u65f6\u6240\u635f\u5931\u7684\u5c5e\u6027.",
            ""
    };

    /** {account prompt, security-answer prompt}. */
    String[] accountPromptTexts = {
            "\u8bf7\u586b\u5199\u8d26\u53f7",
            "\u8bf7\u5b8c\u6574\u586b\u5199\u60a8\u7684\u5bc6\u7801\u4fdd\u62a4\u7b54\u6848\u3002"
    };

    /** Vending duration choices in hours. */
    String[] durationNames = {"12\u5c0f\u65f6", "24\u5c0f\u65f6", "48\u5c0f\u65f6"};

    /** {item, price, duration, explanation} labels for the vending screen. */
    String[] stallTexts = {
            "\u6302\u552e\u5546\u54c1", "\u6302\u552e\u4ef7", "\u6302\u5356\u65f6\u95f4",
            "\u6302\u552e\u65f6\u9700\u7f34\u7eb3\u4e00\u5b9a\u7684\u624b\u7eed\u8d39\u7528\uff0c"
                    + "\u6302\u552e\u4ef7\u683c\u8d8a\u9ad8\u6216\u65f6\u95f4\u8d8a\u957f\u90fd\u4f1a"
                    + "\u5bfc\u81f4\u624b\u7eed\u8d39\u7528\u7684\u589e\u52a0\uff0c\u666e\u901a\u73a9"
                    + "\u5bb6\u6700\u591a\u6302\u552e5\u4ef6\u7269\u54c1\uff0c\u666e\u901aVIP\u6302"
                    + "\u552e8\u4ef6\uff0c\u9ad8\u7ea7VIP\u53ef\u6302\u552e10\u4ef6."
    };

    /** Search screen labels. */
    String[] searchLabels = {
            "\u5546\u54c1\u641c\u7d22", "\u641c\u7d22\u540d\u79f0:", "\u7b49\u7ea7:",
            "\u6700\u9ad8\u7ea7", "\u5206\u7c7b:", "\u54c1\u8d28:", "\u6392\u5e8f:",
            "\u95e8\u6d3e:", "\u90e8\u4f4d:"
    };

    /** {creation prompt, creation rules, announcement editor}. */
    String[] guildTexts = {
            "\u8bf7\u8f93\u5165\u8981\u521b\u5efa\u7684\u5e2e\u4f1a\u540d\u79f0:",
            "\u540d\u79f0\u9650\u5236\u8bf4\u660e:\u5e2e\u4f1a\u540d\u79f0\u957f"
                    + "\u5ea6\u5fc5\u987b\u5c0f\u4e8e6\u4e2a\u5b57\u7b26\u4e14\u4e0d"
                    + "\u80fd\u5305\u542b\u6709\u654f\u611f\u5b57\u773c\u3002",
            "\u7f16\u8f91\u5e2e\u4f1a\u516c\u544a:"
    };

    /** {role-name prompt, naming rules}. */
    String[] roleNameTexts = {
            "\u521b\u5efa\u89d2\u8272\u6635\u79f0:",
            "\u53ef\u7531\u6570\u5b57,\u82f1\u6587,\u4e2d\u6587,\u5b57\u7b26\u7ec4\u6210,"
                    + "\u957f\u5ea6\u4e3a1-5\u4f4d"
    };

    /**
     * {player search, player prompt, guild invite, member prompt, guild
     * search, guild prompt, add friend, friend prompt, blacklist,
     * blacklist prompt}.
     */
    String[] friendTexts = {
            "\u641c\u7d22\u73a9\u5bb6", "\u8f93\u5165\u73a9\u5bb6\u540d\u5b57:",
            "\u9080\u8bf7\u5165\u4f1a", "\u8bf7\u8f93\u5165\u8981\u9080\u8bf7\u5165\u4f1a"
                    + "\u7684\u89d2\u8272\u540d\u79f0:",
            "\u67e5\u627e\u5e2e\u4f1a", "\u8bf7\u8f93\u5165\u5e2e\u4f1a\u540d\u79f0:",
            "\u6dfb\u52a0\u597d\u53cb", "\u8f93\u5165\u6dfb\u52a0\u4eba\u540d\u5b57:",
            "\u52a0\u9ed1\u53cb\u5355", "\u8f93\u5165\u6dfb\u52a0\u9ed1\u540d\u5355"
                    + "\u7684\u540d\u5b57:"
    };

    /** {phone-model prompt, question prompt, final guidance}. */
    String[] supportTexts = {
            "\u8bf7\u8f93\u5165\u624b\u673a\u578b\u53f7:",
            "\u8bf7\u8f93\u5165\u95ee\u9898\u5185\u5bb9:",
            "\u5982\u679c\u5e0c\u671b\u8054\u7cfb\u5ba2\u670d,\u8bf7\u62e8\u6253\u7535\u8bdd"
                    + "000-00000000"
    };

    /** {login title, account, password, account-type, remember password}. */
    String[] loginFormTexts = {
            "\u767b\u9646", "\u5e10\u53f7:", "\u5bc6\u7801:", "\u5e10\u53f7\u7c7b\u578b",
            "\u8bb0\u4f4f\u5bc6\u7801"
    };

    /** {registration title, rules, account prompt, password prompt, confirm password}. */
    String[] registerFormTexts = {
            "\u7528\u6237\u6ce8\u518c",
            "\u8bf7\u786e\u8ba4\u60a8\u7684\u5e10\u53f7\u548c\u5bc6\u7801,\u53ea\u80fd"
                    + "\u75316-16\u4f4d\u6570\u5b57\u6216\u5b57\u6bcd\u7ec4\u6210\u3002",
            "\u8bf7\u8f93\u5165\u5e10\u53f7:", "\u8bf7\u8f93\u5165\u5bc6\u7801:",
            "\u8bf7\u786e\u8ba4\u5bc6\u7801:"
    };

    /** {password protection, three questions, answer, account recovery,
     * account prompt, questions prompt}. */
    String[] securityTexts = {
            "\u5bc6\u7801\u4fdd\u62a4", "\u95ee\u9898\u4e00\uff1a\u60a8\u7684\u59d3"
                    + "\u540d\u662f\uff1f",
            "\u95ee\u9898\u4e8c\uff1a\u60a8\u7684\u5bb6\u5ead\u4f4f\u5740\u662f\uff1f",
            "\u95ee\u9898\u4e09\uff1a\u60a8\u7684\u8eab\u4efd\u8bc1\u53f7\u7801\u662f"
                    + "\uff1f",
            "\u7b54\u6848", "\u8d26\u53f7\u627e\u56de", "\u8bf7\u5148\u8f93\u5165\u4f60\u7684"
                    + "\u8d26\u53f7",
            "\u8bf7\u56de\u7b54\u4e0b\u9762\u51e0\u4e2a\u95ee\u9898\uff0c\u4ee5\u4fbf\u627e"
                    + "\u56de\u4f60\u7684\u8d26\u53f7"
    };

    /** {trade password, prompt, protection explanation}. */
    String[] tradeUnlockTexts = {
            "\u5bc6\u7801\u89e3\u9501", "\u8bf7\u8f93\u5165\u4ea4\u6613\u5bc6\u7801",
            "\u4f60\u7684\u5f53\u524d\u72b6\u6001\u6b63\u53d7\u5230\u4ea4\u6613\u5bc6"
                    + "\u7801\u4fdd\u62a4\uff0c\u4e3a\u4e86\u4fdd\u8bc1\u4f60\u7684\u4ea4"
                    + "\u6613\u5b89\u5168\uff0c\u4f60\u9700\u8981\u8fdb\u884c\u89e3\u9501"
                    + "\u540e\u624d\u80fd\u7ee7\u7eed\u64cd\u4f5c"
    };

    /** {password reset, new password, confirm password}. */
    String[] passwordResetTexts = {
            "\u5bc6\u7801\u91cd\u7f6e", "\u8bf7\u8f93\u5165\u65b0\u5bc6\u7801",
            "\u8bf7\u786e\u8ba4\u8f93\u5165\u5bc6\u7801"
    };

    /** {cancel password, prompt, hint, rules, warning}. */
    String[] cancelTradePwdTexts = {
            "\u53d6\u6d88\u4ea4\u6613\u5bc6\u7801", "\u8bf7\u8f93\u5165\u539f\u4ea4\u6613"
                    + "\u5bc6\u7801:", "\u8f93\u5165\u539f\u4ea4\u6613\u5bc6\u7801",
            "\u4ea4\u6613\u5bc6\u7801\u4e3a6\u4e2a\u6709\u6548\u6570\u5b57\uff0c"
                    + "\u53d6\u6d88\u5bc6\u7801\u540e\u60a8\u53ef\u901a\u8fc7"
                    + "<\u8bbe\u7f6e\u4ea4\u6613\u5bc6\u7801>\u754c\u9762\u91cd"
                    + "\u65b0\u8bbe\u7f6e\u4ea4\u6613\u5bc6\u7801\u3002",
            "\u53cb\u60c5\u63d0\u793a:\u82e5\u53d6\u6d88\u4ea4\u6613\u5bc6\u7801"
                    + "\u5219\u65e0\u6cd5\u4fdd\u969c\u60a8\u8d26\u53f7\u7684\u8d22"
                    + "\u4ea7\u5b89\u5168"
    };

    /** {change password, new password, repeat password, rules}. */
    String[] changeTradePwdTexts = {
            "\u4fee\u6539\u4ea4\u6613\u5bc6\u7801", "\u65b0\u4ea4\u6613\u5bc6\u7801"
                    + ":", "\u518d\u6b21\u8f93\u5165\u65b0\u5bc6\u7801:",
            "\u4ea4\u6613\u5bc6\u7801\u4e3a6\u4e2a\u6709\u6548\u6570\u5b57"
    };

    /** {reset password, prompt, hint}. */
    String[] resetTradePwdTexts = {
            "\u91cd\u7f6e\u4ea4\u6613\u5bc6\u7801", "\u8bf7\u8f93\u5165\u539f\u4ea4"
                    + "\u6613\u5bc6\u7801:",
            "\u8f93\u5165\u539f\u4ea4\u6613\u5bc6\u7801\uff0c\u4ea4\u6613\u5bc6\u7801"
                    + "\u4e3a6\u4e2a\u6709\u6548\u6570\u5b57\uff0c\u53d6\u6d88\u5bc6\u7801"
                    + "\u540e\u60a8\u53ef\u901a\u8fc7<\u8bbe\u7f6e\u4ea4\u6613\u5bc6\u7801>"
                    + "\u754c\u9762\u91cd\u65b0\u8bbe\u7f6e\u4ea4\u6613\u5bc6\u7801\u3002"
    };

    /** {set password, new password, confirm password, requirements}. */
    String[] setTradePwdTexts = {
            "\u8bbe\u7f6e\u4ea4\u6613\u5bc6\u7801", "\u8bbe\u7f6e\u4ea4\u6613\u5bc6\u7801"
                    + ":", "\u786e\u8ba4\u4ea4\u6613\u5bc6\u7801:",
            "\u4ea4\u6613\u5bc6\u7801\u4e3a6\u4e2a\u6709\u6548\u6570\u5b57\uff0c"
                    + "\u8bbe\u7f6e\u4ea4\u6613\u5bc6\u7801\u540e\u5728\u60a8\u767b"
                    + "\u9646\u6e38\u620f\u7684\u7b2c\u4e00\u6b21\u4ea4\u6613\u4e2d"
                    + "\u9700\u8f93\u5165\u4ea4\u6613\u5bc6\u7801\uff0c\u4f60\u53ef"
                    + "\u901a\u8fc7<\u4fee\u6539\u4ea4\u6613\u5bc6\u7801>\u754c\u9762"
                    + "\u8fdb\u884c\u5bc6\u7801\u91cd\u7f6e"
    };

    /** Loading-step captions. */
    String[] loadingTexts = {
            "\u89e3\u6790\u8d44\u6e90", "\u8bfb\u53d6\u4e2d...", "\u52a0\u8f7d\u52a8\u753b",
            "\u901a\u8baf\u4e2d...", "\u6e38\u620f\u521d\u59cb\u5316",
            "\u8bf7\u6c42\u6570\u636e", "\u52a0\u8f7d\u5730\u56fe",
            "\u8bf7\u6c42\u5c0f\u5730\u56fe", "\u521d\u59cb\u5316\u6570\u636e",
            "\u52a0\u8f7d\u654c\u4eba\u6570\u636e", "\u52a0\u8f7dNPC\u6570\u636e",
            "\u8bfb\u53d6\u52a8\u6001\u7269\u4ef6", "\u6b63\u5728\u8bfb\u53d6\u73a9\u5bb6\u6570\u636e",
            "\u83b7\u53d6\u670d\u52a1\u5668\u5217\u8868", "\u6b63\u5728\u8bf7\u6c42\u73a9\u5bb6\u6570\u636e"
    };

    /** Messages shown when an attack is refused. */
    String[] attackBlockedTexts = {
            "\u60a8\u6b63\u5904\u4e8e\u548c\u5e73\u4fdd\u62a4\u72b6\u6001",
            "\u5bf9\u65b9\u5904\u4e8e\u548c\u5e73\u4fdd\u62a4\u72b6\u6001\uff01",
            "\u60a8\u5fc5\u987b\u8fbe\u5230",
            "\u7ea7\u624d\u80fd\u653b\u51fb\u76ee\u6807\uff01",
            "\u8be5\u73a9\u5bb6\u53d7\u4fdd\u62a4,\u65e0\u6cd5\u88ab\u653b\u51fb"
    };

    /**
     * Three hint lines, each a single literal.
     */
    String[] botTexts = {
            "\u70b9\u51fb\u5de6\u4e0a\u89d2\u5934\u50cf\u5f00\u5173\u6302\u673a",
            "\u6309\u4efb\u610f\u65b9\u5411\u952e\u505c\u6b62\u6302\u673a",
            "\u6309\u53f3\u8f6f\u952e\u4e2d\u65ad\u5bfb\u8def"
    };

    /**
     * {character creation, role info, name:, delete suffix, gender:, level:,
     * faction:, select prompt}.
     */
    String[] roleInfoTexts = {
            "\u521b\u5efa\u89d2\u8272", "\u89d2\u8272\u4fe1\u606f", "\u540d\u5b57: ", "(\u5220)",
            "\u6027\u522b: ", "\u7b49\u7ea7: ", "\u95e8\u6d3e: ",
            "\u8bf7\u9009\u62e9\u4f60\u8981\u626e\u6f14\u7684\u89d2\u8272\u3002"
    };

    /**
     * Five entries; 3 and 4 read as the pieces before and after an inserted value, while 0 and 1
     * end in an ASCII colon.
     */
    String[] gemInlayTexts = {
            "\u6210\u529f\u7387:", "\u6d88\u8017\u94f6\u4e24:",
            "\u8bf7\u6dfb\u52a0\u60a8\u60f3\u8981\u9576\u5d4c\u5b9d\u77f3\u7684\u88c5\u5907\uff0c"
                    + "\u5b9d\u77f3\u5c06\u63d0\u5347\u88c5\u5907\u7684\u6218\u6597\u5c5e\u6027\uff01",
            "\u6b64\u88c5\u5907\u53ea\u80fd\u9576\u5d4c", "\u8272\u5b9d\u77f3"
    };

    /**
     * Three state names, indexed 0 to 2.
     */
    String[] lockStateNames = {"\u4ea4\u6613", "\u672a\u9501", "\u5df2\u9501"};

    /**
     * Two state names, so a valid index is 0 or 1.
     */
    String[] enableStateNames = {"\u672a\u5f00\u542f", "\u53ef\u5f00\u542f"};

    /** {auto-AFK skills, any-key cancel, # starts AFK}. */
    String[] afkSkillTexts = {
            "\u6302\u673a\u6280\u80fd\u8bbe\u7f6e",
            "\u6309\u4efb\u610f\u952e\u5173\u95ed",
            "\u6309#\u952e\u5f00\u59cb\u6302\u673a"
    };

    /** Server selection label and previous-mark prefix. */
    String[] serverTexts = {"\u9009\u62e9\u670d\u52a1\u5668", "[\u4e0a\u6b21]"};

    /** {task detail, answer on '确认键', inspect item on 确认键}
     * for the task panel. */
    String[] taskTexts = {
            "\u4efb\u52a1\u8be6\u60c5", "\u6309'\u786e\u8ba4\u952e'\u7b54\u9898",
            "\u786e\u8ba4\u952e\u67e5\u770b\u7269\u54c1"
    };

    /**
     * Two labels, each a single literal.
     */
    String[] productTexts = {"\u4ea7\u54c1\u4fe1\u606f", "\u914d\u65b9\u4fe1\u606f"};

    /** {are-you-sure, charge suffix}. */
    String[] rechargeConfirmTexts = {
            "\u60a8\u786e\u5b9a\u8981\u4e3a", "\u5145\u503c\u5417\uff1f"
    };

    /** Skill-use failure messages. */
    String[] skillErrors = {
            "\u6cd5\u529b\u503c\u4e0d\u8db3\uff01", "\u8be5\u6280\u80fd\u5c1a\u672a\u51b7\u5374\uff01",
            "\u6c89\u9ed8\u72b6\u6001\u4e0d\u80fd\u4f7f\u7528\u6280\u80fd\uff01"
    };

    /** {cooldown, quantity too low, HP full, MP full}. */
    String[] itemUseErrors = {
            "\u8be5\u7269\u54c1\u5c1a\u672a\u51b7\u5374\uff01",
            "\u8be5\u7269\u54c1\u6570\u91cf\u4e0d\u8db3\uff01",
            "\u60a8\u7684\u751f\u547d\u503c\u5df2\u6ee1\uff01",
            "\u60a8\u7684\u6cd5\u529b\u503c\u5df2\u6ee1\uff01"
    };

    /** Refine dialog validation messages. */
    String[] refineErrors = {
            "\u60a8\u5df2\u7ecf\u6dfb\u52a0\u70bc\u5316\u76ee\u6807\u88c5\u5907!",
            "\u8bf7\u6dfb\u52a0\u70bc\u5316\u76ee\u6807\u88c5\u5907!",
            "\u8bf7\u5b8c\u6574\u6dfb\u52a0\u70bc\u5316\u76ee\u6807\u88c5\u5907"
                    + "\u4e0e\u70bc\u5316\u6750\u6599\u88c5\u5907\uff01"
    };

    /** GM bounty posting labels and validation texts. */
    String[] bountyTexts = {
            "\u53d1\u5e03\u60ac\u8d4f\u4efb\u52a1", "\u8bf7\u8f93\u5165\u60ac\u8d4f\u8ffd\u6740\u5bf9\u8c61",
            "\u4ec7\u4eba\u540d\u5355",
            "\u8f93\u5165\u7684\u6570\u636e\u5fc5\u987b\u662f\u5927\u4e8e0\uff0c"
                    + "\u5c0f\u4e8e100\u7684\u6574\u6570",
            "\u8bf7\u8f93\u5165\u5927\u4e8e0\u7684\u6574\u6570",
            "\u8bf7\u8f93\u5165\u8ffd\u6740\u5bf9\u8c61"
    };

    /** Wanted-poster form labels. */
    String[] bountyLabels = {
            "\u51fb\u6740\u5bf9\u8c61\uff1a", "\u8bf7\u8f93\u5165\u51fb\u6740\u6b21"
                    + "\u6570\uff1a",
            "\u8bf7\u9009\u62e9\u60ac\u8d4f\u65b9\u5f0f\uff1a",
            "\u8bf7\u8f93\u5165\u60ac\u8d4f\u91d1\u989d\uff1a"
    };

    /** Currency names. */
    String[] currencyNames = {"\u94f6\u4e24", "\u5143\u5b9d"};

    /** {refresh cost, count, system refresh}. */
    String[] refreshTexts = {
            "\u5237\u65b0\u8d39\u7528:", "\u6b21\u6570:", "\u7cfb\u7d71\u5237\u65b0:"
    };

    /** {UnionPay recharge, amount prompt}. */
    String[] yinPayTexts = {
            "\u94f6\u8054\u5145\u503c", "\u8bf7\u9009\u62e9\u5145\u503c\u9762\u989d(\u5143)"
    };

    /** {Alipay recharge, amount prompt with bonus note}. */
    String[] alipayTexts = {
            "\u652f\u4ed8\u5b9d\u5145\u503c",
            "\u8bf7\u9009\u62e9\u5145\u503c\u9762\u989d(\u5143)(1\u5143\u514530\u5143\u5b9d\uff0c"
                    + "\u5145\u503c\u8d8a\u591a\u8fd4\u56de\u5143\u5b9d\u8d8a\u591a)"
    };

    /** Mail attachment notices. */
    String[] mailTexts = {
            "\u8fd9\u5c01\u4fe1\u6ca1\u6709\u5b58\u653e\u91d1\u94b1.",
            "\u6536\u53d6\u8be5\u7269\u54c1,\u5c06\u88ab\u6263\u9664",
            "\u91d1\u94b1,\u4f60\u786e\u5b9a\u8981\u6536\u53d6\u8be5\u7269\u54c1\u5417?",
            "\u8fd9\u5c01\u4fe1\u6ca1\u6709\u9644\u4ef6.",
            "\u8fd9\u5df2\u662f\u6700\u4e0a\u9762\u7684\u4fe1\u4e86."
    };

    /** Mail send validation/confirmation copy. */
    String[] mailSendTexts = {
            "\u8bf7\u8f93\u5165\u4f60\u8981\u53d1\u9001\u7684\u91d1\u989d:",
            "\u60a8\u8eab\u4e0a\u7684\u91d1\u989d\u4e0d\u8db3.",
            "\u4fe1\u4ef6\u7684\u4e3b\u9898\u4e0d\u80fd\u4e3a\u7a7a.",
            "\u8be5\u7269\u54c1\u5df2\u7ed1\u5b9a,\u65e0\u6cd5\u6dfb\u52a0\u9644\u4ef6",
            "\u662f\u5426\u653e\u5f03\u7f16\u8f91\u8fd9\u5c01\u4fe1\u4ef6?"
    };

    /** Item split quantity prompts. */
    String[] splitTexts = {
            "\u8bf7\u8f93\u5165\u8981\u62c6\u5206\u7269\u54c1\u7684\u6570\u91cf:",
            "\u6ca1\u6709\u8db3\u591f\u7684\u7269\u54c1\u6570\u91cf."
    };

    /**  {delete item, not enough item}. */
    String[] deleteItemTexts = {
            "\u8bf7\u8f93\u5165\u8981\u5220\u9664\u7269\u54c1\u7684\u6570\u91cf:",
            "\u6ca1\u6709\u8db3\u591f\u7684\u7269\u54c1\u6570\u91cf."
    };

    /** Buy and sell prompt fragments. */
    String[] buyTexts = {
            "\u662f\u5426\u8d2d\u4e70", "\u4e2a,\u5c06\u82b1\u8d39\u4f60",
            "|00\u662f\u5426\u5356\u51fa", "|00],\u4f60\u5c06\u5f97\u5230",
            "\u8bf7\u8f93\u5165\u4f60\u8981\u8d2d\u4e70\u7684\u6570\u91cf:",
            "\u60a8\u8eab\u4e0a\u7684\u4f59\u989d\u4e0d\u8db3.",
            "\u662f\u5426\u5356\u51fa1\u4e2a[",
            "|00],\u4f60\u5c06\u5f97\u5230",
            "\u8bf7\u8f93\u5165\u4f60\u8981\u51fa\u552e\u7684\u6570\u91cf:",
            "\u6ca1\u6709\u8db3\u591f\u7684\u7269\u54c1\u6570\u91cf."
    };

    /** Trade messages. */
    String[] tradeLockTexts = {
            "\u4f60\u5df2\u7ecf\u9501\u5b9a\u4e86\u4ea4\u6613\u7269\u54c1,"
                    + "\u5982\u679c\u8981\u66f4\u6539,\u8bf7\u5148'\u89e3\u9501'!",
            "\u53ea\u8981\u4ea4\u6613\u53cc\u65b9\u90fd\u9501\u5b9a\u540e,\u624d"
                    + "\u53ef\u4ee5\u8fdb\u884c '\u4ea4\u6613' \u64cd\u4f5c!",
            "\u4f60\u5df2\u7ecf\u9501\u5b9a\u4e86\u4ea4\u6613\u7269\u54c1,\u5982"
                    + "\u679c\u8981\u66f4\u6539,\u8bf7\u5148'\u89e3\u9501'!",
            "\u4f60\u5df2\u7ecf\u9501\u5b9a\u4e86\u4ea4\u6613\u7269\u54c1,\u5982"
                    + "\u679c\u8981\u66f4\u6539,\u8bf7\u5148'\u89e3\u9501'!",
            "\u8bf7\u8f93\u5165\u8981\u4ea4\u6613\u7684\u91d1\u989d:",
            "\u4f60\u8eab\u4e0a\u7684\u4f59\u989d\u4e0d\u8db3.",
            "\u4f60\u5df2\u7ecf\u9501\u5b9a\u4e86\u4ea4\u6613\u7269\u54c1,\u5982"
                    + "\u679c\u8981\u66f4\u6539,\u8bf7\u5148'\u89e3\u9501'!",
            "\u8bf7\u8f93\u5165\u8981\u4ea4\u6613\u7684\u5143\u5b9d:",
            "\u4f60\u8eab\u4e0a\u7684\u5143\u5b9d\u4e0d\u8db3.",
            "\u4f60\u5df2\u7ecf\u9501\u5b9a\u4e86\u4ea4\u6613\u7269\u54c1,\u5982"
                    + "\u679c\u8981\u66f4\u6539,\u8bf7\u5148'\u89e3\u9501'!",
            "\u4f60\u5df2\u7ecf\u9501\u5b9a\u4e86\u4ea4\u6613\u7269\u54c1,\u5982"
                    + "\u679c\u8981\u66f4\u6539,\u8bf7\u5148'\u89e3\u9501'!",
            "\u8be5\u7269\u54c1\u5df2\u88ab\u7ed1\u5b9a\u4e0d\u80fd\u53c2\u52a0"
                    + "\u4ea4\u6613!",
            "\u662f\u5426\u786e\u5b9a\u8981\u53d6\u6d88\u6b64\u6b21\u4ea4\u6613\uff1f"
    };

    /**  {network setup title, first-connection note, please wait}. */
    String[] initTexts = {
            "\u6b63\u5728\u521d\u59cb\u5316\u7f51\u7edc\u914d\u7f6e",
            "\u9996\u6b21\u8054\u7f51\u9700\u65f6\u8f83\u957f", "\u8bf7\u8010\u5fc3\u7b49\u5f85"
    };

    /** Choices for each auto function in {@link #autoFunctionNames}. */
    String[][] percentOptions = {
            {"低于10%", "低于20%", "低于30%", "低于40%", "低于50%",
                    "低于60%", "低于70%", "低于80%", "低于90%", "低于100%"},
            {"低于10%", "低于20%", "低于30%", "低于40%", "低于50%",
                    "低于60%", "低于70%", "低于80%", "低于90%", "低于100%"},
            {"低级药水", "高级药水"},
            {"接受", "拒绝组队"},
            {"所有", "绿色以上", "蓝色以上", "紫色以上"},
            {"是", "否"}, {"是", "否"}, {"是", "否"}, {"是", "否"},
            {"无", "所有", "主线", "支线", "每日", "循环"}
    };

    /** Auto-function labels. */
    String[] autoFunctionNames = {
            "|00自动回血", "|00自动回蓝", "|00优先使用", "|00自动组队",
            "|00自动拾取", "|02自动修理", "|02自动聚灵", "|02自动复活",
            "|01自动交任务", "|01自动接任务"
    };

    /** Descriptions matching {@link #autoFunctionNames}. */
    String[] autoFunctionDescs = {
            "当角色血量下降至您所设定的百分比时,会自动使用血药为角色恢复"
                    + "生命值,请确保您的背包中随时都备有血药.",
            "当角色魔力下降至您所设定的百分比时,会自动使用血药为角"
                    + "色恢复魔力值,请确保您的背包中随时都备有蓝药.",
            "设置自动回血或回蓝时,优先使用的药水等级.",
            "设置在挂机中是否自动接受其他玩家发起的组队邀请.",
            "自动拾取物品的品质过滤,品质分白、绿、蓝、紫等等.",
            "当身上装备耐久低于20时,自动远程修理所有装备,前提是您必"
                    + "须拥有足够的天工符.此功能只有VIP可以使用.",
            "当灵器的灵气值低于20时,自动补充当前灵器的灵气值,前提是"
                    + "您必须拥有足够的风神石.此功能只有VIP可以使用.",
            "自动原地复活,直到您的还魂丹用完为止.此功能只有VIP可以使用.",
            "完成任务后自动远程交任务.此功能只有高级VIP可以使用.",
            "自动接取已完成任务的后续任务.此功能只有高级VIP可以使用."
    };

    /** Chat and label fragments. */
    String[] chatLabels = {
            "\u5bf9\u4f60\u8bf4\uff1a", "\u4f60\u5bf9", "\u8bf4\uff1a", "\u5bf9",
            "\u59d3\u540d", "\u4efb\u52a1"
    };

    /** {restore confirm, delete confirm, reset confirm}. */
    String[] roleActionConfirms = {
            "\u662f\u5426\u6062\u590d\u4e34\u65f6\u5220\u9664\u7684\u89d2\u8272\uff1f",
            "\u662f\u5426\u786e\u5b9a\u5220\u9664\u5f53\u524d\u89d2\u8272\uff0c"
                    + "\u89d2\u8272\u5c06\u57287\u5929\u540e\u5f7b\u5e95\u5220\u9664\uff1f",
            "\u662f\u5426\u590d\u4f4d\u5f53\u524d\u89d2\u8272?\u590d\u4f4d\u540e"
                    + "\u89d2\u8272\u5c06\u51fa\u73b0\u5728\u5f53\u524d\u5730\u56fe\u7684\u590d\u6d3b\u70b9\u5904"
    };

    /** {quick-login unavailable notice, exit confirm}. */
    String[] mainMenuConfirms = {
            "\u5feb\u901f\u767b\u9646\u6682\u4e0d\u5f00\u653e,\u8bf7\u9009"
                    + " \u2018\u767b\u9646\u6e38\u620f\u2019 \u8fdb\u884c\u767b\u9646\uff01",
            "\u60a8\u771f\u7684\u8981\u5173\u95ed\u6e38\u620f\u5417\uff1f"
    };

    /** {skill-slot confirm prefix, its suffix, point-reset confirm}. */
    String[] spiritConfirmTexts = {
            "\u786e\u5b9e\u8981\u589e\u52a0\u7075\u5668[",
            "]\u7684\u6280\u80fd\u7a7a\u4f4d\u5417\uff1f",
            "\u662f\u5426\u4f7f\u7528\u9053\u5177\u4f7f\u60a8\u7684\u7075\u5668\u70b9\u6570\u91cd\u7f6e\uff1f"
    };

    /** {name, faction, level}. */
    String[] rankTexts = {"名称", "门派", "等级"};

    /** {title, entry, entry again, rule} of the form that sends one value entered twice. */
    String[] scoreTexts = {"设定", "输入:", "再次输入:", "请输入1-5个字符，两次输入须一致。"};

    /* The names the input forms (Command) use for the tables above. */
    String[] realNameTexts = securityTexts;
    /**
     * Shares the array of idProtectErrors; assigning an array copies only the reference, so
     * realNameErrors[0] and idProtectErrors[0] are one slot, not two copies.
     */
    String[] realNameErrors = idProtectErrors;
    /**
     * Same array object as pinErrors, three entries. The target is declared above, which the
     * compiler requires: a simple-name reference to a field declared further down is rejected.
     */
    String[] tradePwdErrors = pinErrors;
    /**
     * Same array object as tradeUnlockTexts, so both names report a length of three.
     */
    String[] verifyPasswordTexts = tradeUnlockTexts;
    /**
     * Same array object as accountPromptTexts; entry 1 here is therefore also the text of
     * idProtectErrors entry 0.
     */
    String[] bindErrors = accountPromptTexts;
    /**
     * Same array object as roleNameErrors, four entries.
     */
    String[] inputErrors = roleNameErrors;
    /**
     * Same array object as stallPriceErrors, three entries.
     */
    String[] stallErrors = stallPriceErrors;
    /**
     * Same array object as purchaseTexts, so amountTexts.length is 6 and amountTexts[3] is the
     * String held at purchaseTexts[3].
     */
    String[] amountTexts = purchaseTexts;
    /**
     * Same array object as exchangeCodeTexts, four entries.
     */
    String[] codeTexts = exchangeCodeTexts;
    /**
     * Same array object as mailComposeLabels, ten entries.
     */
    String[] editTexts = mailComposeLabels;
    /**
     * Same array object as bountyTexts, six entries.
     */
    String[] publishTexts = bountyTexts;
    /**
     * Same array object as bountyLabels, four entries.
     */
    String[] publishFormTexts = bountyLabels;
    /**
     * Same array object as currencyNames, two entries.
     */
    String[] publishOptions = currencyNames;
    /**
     * Same array object as chatChannelNames, so its length still matches channelCodes and
     * channelIds.
     */
    String[] channelNames = chatChannelNames;
    /**
     * Same array object as alipayTexts, two entries.
     */
    String[] amountOptionTexts = alipayTexts;
    /**
     * Same array object as yinPayTexts, two entries.
     */
    String[] amountInputTexts = yinPayTexts;
    /**
     * Same array object as rangeNames; searchTypes[2] is the entry starting with "20".
     */
    String[] searchTypes = rangeNames;
    /**
     * Same array object as colorFilters, seven entries.
     */
    String[] searchSubtypes = colorFilters;
    /**
     * Same array object as sortModes, three entries.
     */
    String[] searchRanks = sortModes;
    /**
     * Same array object as factionFilters, four entries with the guildNames texts at 1 to 3.
     */
    String[] searchSorts = factionFilters;
    /**
     * Same array object as equipSlotFilters, twelve entries.
     */
    String[] searchRanges = equipSlotFilters;
    /**
     * Same byte array as channelCodes; a byte written through either name is seen through both.
     */
    byte[] channelIds = channelCodes;

    /* The names the painter (BaseScreen) uses for the tables above. */
    String[] hints = taskTexts;
    /**
     * Same byte array as keyCodes, so iconIds[0] is 0 and iconIds[9] is 38.
     */
    byte[] iconIds = keyCodes;
    /**
     * Same array object as guildNames, three entries.
     */
    String[] professionNames = guildNames;
    /**
     * Shares the outer array of classDescriptions and, through it, every row array, so
     * professionDescriptions[1][2] and classDescriptions[1][2] name one slot.
     */
    String[][] professionDescriptions = classDescriptions;
    /**
     * Same array object as roleInfoTexts, eight entries.
     */
    String[] buttonLabels = roleInfoTexts;
    /**
     * Same array object as startMenuItems, three entries.
     */
    String[] roleActions = startMenuItems;
    /**
     * Same array object as restoreRoleItems, a single entry.
     */
    String[] flaggedRoleActions = restoreRoleItems;
    /**
     * Same array object as netSettingTexts, three entries.
     */
    String[] headerTexts = netSettingTexts;
    /**
     * Shares the outer array and all four rows of settingOptionGroups, so titleNames[3].length is
     * 3 and titleNames[0].length is 4.
     */
    String[][] titleNames = settingOptionGroups;
    /**
     * Same array object as netHelpText, whose entries 1 to 4 are empty.
     */
    String[] hintTexts = netHelpText;
    /**
     * Same array object as levelNames, three entries.
     */
    String[] prizePoolNames = levelNames;
    /**
     * Same array object as rankTexts, three raw-character entries.
     */
    String[] roleFieldLabels = rankTexts;

    /** {title of the portrait picker}. */
    String[] iconTitles = {"\u9009\u62e9\u5934\u50cf"};

}
