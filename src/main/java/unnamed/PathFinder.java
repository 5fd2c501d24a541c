/*
 * Finds a route between two cells of an int grid by best-first search and returns it as (x, y)
 * byte pairs. findPath checks both ends and reuses the startCell and endCell points. startSearch
 * seeds the visited table and the open queue with a path holding only the start. search then keeps
 * taking the cheapest path, extends copies of it by each unvisited, unblocked neighbour, and
 * queues those copies in cost order. The queue, visited table, neighbour buffer and start node are
 * instance fields reused across calls.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Grid search over 4-neighbour cells. A cell is expanded only when isBlocked returns false for
 * it.
 */
public class PathFinder {
   private Vector openQueue;
   private Hashtable visited;
   private Point goal;
   private int[][] grid;
   /**
    * When set, isBlocked reports every cell as open, even cells off the grid.
    */
   boolean ignoreObstacles = false;
   public int searchCount = 0;
   private SearchNode startNode;
   private Point startCell;
   private Point endCell;
   private Vector neighborBuffer;
   private Vector visitedPath;

   public PathFinder(int[][] data) {
      this.grid = data;
   }

   public static int manhattanDistance(Point a1, Point a2) {
      return Math.abs(a2.x - a1.x) + Math.abs(a2.y - a1.y);
   }

   private void reset() {
      for(int i = 0; i < this.openQueue.size(); ++i) {
         SearchNode sn = (SearchNode)this.openQueue.elementAt(0);
         sn.path.removeAllElements();
      }

      this.openQueue.removeAllElements();
      if (this.visitedPath != null) {
         this.visitedPath.removeAllElements();
      }

      this.visited.clear();
   }

   private void insertSorted(int cost, Vector path) {
      for(int i = 0; i < this.openQueue.size(); ++i) {
         SearchNode node = (SearchNode)this.openQueue.elementAt(i);
         // The new node goes before the first node of equal or higher cost, so among equal costs
         // the newest is taken first: adding 5 to costs [2, 5] gives [2, new 5, 5].
         if (node.cost >= cost) {
            this.openQueue.insertElementAt(new SearchNode(this, cost, path), i);
            return;
         }
      }

      this.openQueue.addElement(new SearchNode(this, cost, path));
   }

   private Vector search() {
      this.searchCount = 0;

      while(this.openQueue.size() > 0) {
         SearchNode sn = (SearchNode)this.openQueue.elementAt(0);
         this.openQueue.removeElementAt(0);
         Point cursor = (Point)sn.path.elementAt(sn.path.size() - 1);
         if (cursor.equals(this.goal)) {
            return sn.path;
         }

         Vector neighbors = this.neighbors(cursor);
         if (neighbors.size() <= 0) {
            return null;
         }

         for(int i = 0; i < neighbors.size(); ++i) {
            Point n = (Point)neighbors.elementAt(i);
            // Cells are marked visited when first seen, even if blocked, so each cell is tested
            // and queued at most once per search.
            if (!this.visited.containsKey(n)) {
               this.visited.put(n, "");
               if (!this.isBlocked(n.x, n.y)) {
                  Vector newPath = new Vector();

                  for(int j = 0; j < sn.path.size(); ++j) {
                     newPath.addElement(sn.path.elementAt(j));
                  }

                  newPath.addElement(n);
                  // Cost is the parent's cost plus this cell's Manhattan distance to the goal:
                  // from start (0,0) to goal (3,0), (1,0) costs 2 and (0,1) costs 4.
                  this.insertSorted(sn.cost + manhattanDistance(this.goal, n), newPath);
               }
            }
         }
      }

      return null;
   }

   private Vector startSearch(Point fromPoint, Point toPoint) {
      this.goal = toPoint;
      if (this.visited == null) {
         this.visited = new Hashtable();
      } else {
         this.visited.clear();
      }

      if (this.openQueue == null) {
         this.openQueue = new Vector();
      } else {
         this.openQueue.removeAllElements();
      }

      this.visited.put(fromPoint, "");
      if (this.visitedPath == null) {
         this.visitedPath = new Vector();
      } else {
         this.visitedPath.removeAllElements();
      }

      this.visitedPath.addElement(fromPoint);
      if (this.startNode == null) {
         this.startNode = new SearchNode(this, 0, this.visitedPath);
      } else {
         this.startNode.cost = 0;
         this.startNode.path = this.visitedPath;
      }

      this.openQueue.addElement(this.startNode);
      return this.search();
   }

   /**
    * Returns the shared buffer, refilled on every call, in the order (x, y-1), (x+1, y), (x, y+1),
    * (x-1, y).
    */
   public Vector neighbors(Point cursor) {
      if (this.neighborBuffer == null) {
         this.neighborBuffer = new Vector(8);
      } else {
         this.neighborBuffer.removeAllElements();
      }

      int cx = cursor.x;
      int cy = cursor.y;
      this.neighborBuffer.addElement(new Point(cx, cy - 1));
      this.neighborBuffer.addElement(new Point(cx + 1, cy));
      this.neighborBuffer.addElement(new Point(cx, cy + 1));
      this.neighborBuffer.addElement(new Point(cx - 1, cy));
      return this.neighborBuffer;
   }

   public void setGrid(int[][] newGrid, boolean ignoreObstacles) {
      this.ignoreObstacles = ignoreObstacles;
      this.grid = newGrid;
   }

   // Returns true for cells outside the grid or flagged by the high bit, unless obstacles are ignored.
   public boolean isBlocked(int x, int y) {
      boolean blocked = true;
      if (this.ignoreObstacles) {
         blocked = false;
      } else if (y >= 0 && x >= 0 && y < this.grid.length && x < this.grid[0].length && (this.grid[y][x] >> 31 & 1) != 1) {
         blocked = false;
      }

      return blocked;
   }

   public byte[][] findPathByIndex(int fromX, int fromY, int toIndex) {
      // Index is row-major, using the width of row 0: width 20 and index 45 give (5, 2).
      int toX = toIndex % this.grid[0].length;
      int toY = toIndex / this.grid[0].length;
      GameMain.logMessage(toX + ",,,,," + toY);
      return this.findPath(fromX, fromY, toX, toY);
   }

   public byte[][] findPath(int fromX, int fromY, int toX, int toY) {
      // Returns null for equal ends, a blocked end, or no route.
      if (fromX == toX && fromY == toY) {//相同点
         return null;
      } else if (!this.isBlocked(fromX, fromY) && !this.isBlocked(toX, toY)) {
         if (this.startCell == null) {
            this.startCell = new Point(fromX, fromY);
         } else {
            this.startCell.set(fromX, fromY);
         }

         if (this.endCell == null) {
            this.endCell = new Point(toX, toY);
         } else {
            this.endCell.set(toX, toY);
         }

         Vector result = this.startSearch(this.startCell, this.endCell);
         if (result == null) {
            return null;
         } else {
            // The route lists the start cell first, and each coordinate is narrowed to a byte.
            byte[][] finds = new byte[result.size()][2];

            for(int i = 0; i < result.size(); ++i) {
               Point p = (Point)result.elementAt(i);
               finds[i][0] = (byte)p.x;
               finds[i][1] = (byte)p.y;
            }

            this.reset();
            return finds;
         }
      } else {
         return null;
      }
   }
}
