/*
 * Holds one queued route and its priority cost for PathFinder's open queue.
 */
package unnamed;

import java.util.Vector;

class SearchNode
{
    final PathFinder owner;
    int cost;
    Vector path;

    SearchNode(PathFinder outer, int cost, Vector path)
    {
        this.owner = outer;
        this.cost = cost;
        this.path = path;
    }
}
