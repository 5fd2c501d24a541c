package unnamed;

/**
 * A grid cell (x, y) for the path search; two Points with the same coordinates are equal, so
 * they can key the search's visited table.
 */
public class Point
{
    public int x;
    public int y;

    public Point(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public void set(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object other)
    {
        if (!(other instanceof Point))
        {
            return false;
        }
        Point point = (Point)other;
        return point.x == x && point.y == y;
    }

    @Override
    public int hashCode()
    {
        return x * 31 + y;
    }
}
