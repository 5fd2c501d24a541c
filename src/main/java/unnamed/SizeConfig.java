/*
 * Mutable size settings that default to a 60 by 60 cell with padding 10, spacing 2 and count 5.
 */
package unnamed;

public class SizeConfig
{

    public SizeConfig()
    {
        width = 60;
        height = 60;
        padding = 10;
        spacing = 2;
        count = 5;
    }

    int width;
    int height;
    int padding;
    int spacing;
    int count;
}
