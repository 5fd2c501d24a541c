package unnamed;

/**
 * A weapon drawn into a character: the image ResourcePaths.weaponPath + id, drawn centred on the
 * weapon piece's place and turned by the piece's transform. A missing image draws nothing.
 */
public class Sprite
{
    private Image image;

    public Sprite(int id)
    {
        image = DrawUtil.loadImage(ResourcePaths.weaponPath + id);
    }

    public void play(int x, int y, int transform)
    {
        if (image != null)
        {
            GameMain.graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y, 3);
        }
    }
}
