/*
 * Holds one short-lived bubble parsed from a "<id>]<rest>" string and draws it either as an icon
 * frame with a number or as a caption; ChatPanel adds bubbles, counts lifetime down in tick and
 * removes them at zero.
 */
package unnamed;

class ChatBubble {

    final ChatPanel owner;
    int posX;
    int imageId;
    int imageFrame;
    int lifetime;
    String text;

    ChatBubble(ChatPanel chatcontainer, String s) {
        owner = chatcontainer;
        // posX right-aligns by the width of the whole raw string; a string without ']' or with
        // non-numeric parts throws from substring or parseInt.
        posX = GameMain.canvasWidth - TextMetrics.stringWidth(s) - BaseScreen2.bubbleMargin;
        int idx = s.indexOf(']');
        imageId = Integer.parseInt(s.substring(0, idx));
        if (imageId != -1) {
            imageFrame = Integer.parseInt(s.substring(idx + 1));
        } else {
            text = s.substring(idx + 1);
        }
        lifetime = GameMain.ticksFor(2);
    }

    final void draw(int y) {
        if (imageId != -1) {
            Image img = GameMain.loadImage(67);
            // Image 67 is cut into 7 equal columns and imageId picks one, e.g. width 140 gives 20
            // px frames and id 3 starts at x 60.
            int frameW = img.getWidth() / 7;
            int frameH = img.getHeight();
            DrawUtil.drawRegion(GameMain.graphics, img, imageId * frameW, 0, frameW, frameH, 0, posX - frameW - 5, y + frameH, 36);
            Image frames = GameMain.loadImage(41);
            DrawUtil.drawNumber(GameMain.graphics, frames, imageFrame, posX, y + (frameH - frames.getHeight()) / 2, frames.getWidth() / 10, 20);
        } else {
            GameMain.instance.painter.drawCaption(text, posX + 5, y, 0xffffff, 0, 20);
        }
    }
}
