/*
 * Builds one chat history entry: the sender name cut out of the raw target string, the
 * colour-coded line "[label]target:content" wrapped to width, and the link options wrapText
 * collects. ChatPanel.readMessage creates entries and files them in its pages; handleAction later
 * reads lines, senderId, options and optionValues.
 */
package unnamed;

import java.util.Vector;

class ChatMessage {

    final ChatPanel owner;
    byte type;
    int senderId;
    String senderName;
    String[] lines;
    String[] options;
    String[] optionValues;

    ChatMessage(ChatPanel chatcontainer, byte msgType, int senderId, String text, String content) {
        owner = chatcontainer;
        type = msgType;
        this.senderId = senderId;
        senderName = stripTargetPrefix(text);
        // A type 1 message from another player starts the owner's blink timer at ticksFor(10),
        // which drawAlertIcon shows.
        if (type == 1 && GameMain.player.playerId != this.senderId) {
            chatcontainer.blinkTimer = (short) GameMain.ticksFor(10);
        }

        Vector vector = new Vector();
        GameMain.setFontMode(false);
        lines = TextMetrics.wrapText(BaseScreen.colorCode(ChatPanel.channelIdOf(type)) + "[" + typeLabel() + "]" + text + ":" + content, BaseScreen2.wrapWidth, GameMain.fontSize, vector);
        GameMain.setFontMode(true);
        // Each collected element is a {label, value} pair; one extra slot holds an exit option
        // with value "0", and with none collected options stays null.
        if (vector.size() > 0) {
            options = new String[vector.size() + 1];
            optionValues = new String[vector.size() + 1];

            for (int l = 0; l < vector.size(); l++) {
                String as[] = (String[]) (String[]) vector.elementAt(l);
                options[l] = as[0];
                optionValues[l] = as[1];
            }

            options[vector.size()] = BaseScreen2.colorCode(0) + "退出";
            optionValues[vector.size()] = "0";
        }
    }

    private String typeLabel() {
        for (int i = 0; i < ChatPanel.channelCodes.length; i++) {
            if (ChatPanel.channelCodes[i] == type) {
                return GameUiStrings.channelPrefixes[i];
            }
        }

        return "";
    }

    /**
     * After the first marker it keeps the text behind it minus its last character; else it keeps
     * what precedes the second marker; else s is returned as is.
     */
    private String stripTargetPrefix(String s) {
        int idx = s.indexOf("\u4F60\u5BF9");
        if (idx != -1) {
            idx += 2;
            s = s.substring(idx, s.length() - 1);
        } else {
            idx = s.indexOf("\u5BF9\u4F60\u8BF4");
            if (idx != -1) {
                s = s.substring(0, idx);
            }
        }
        return s;
    }
}
