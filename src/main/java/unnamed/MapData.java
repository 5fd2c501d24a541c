/*
 * Loads and plays a piece-based animation. readLayers fills layers, each a list of placed pieces,
 * and layerData, where each sequence is a list of steps pairing a layer id with a tick duration;
 * both loaders first load piece names. A caller keeps a short[] cursor of sequence, step and tick:
 * setColumn picks the sequence, advanceCell and isLastCell move and test it, and drawCell or
 * drawCellWithMeta draw its step. drawLayers instead picks a step from the global frame counter.
 * Piece images come from AnimationLoader's shared cache.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Vector;

class MapData
{
    /**
     * Applied to a cell's transform id whenever MapLayer draws it mirrored.
     */
    public static final byte[] mirrorMap = {2,3,0,1,5,4,7,6};
    /**
     * Indexed by a rotation id and then a cell's own transform id, giving the transform
     * MapLayer.drawCells draws with.
     */
    public static final byte[][] rotationTable={{0,1,2,3,4,5,6,7}, {1,0,3,2,5,4,7,6},{2,3,0,1,6,7,4,5},{3,2,1,0,7,6,5,4},{4,6,5,7,0,2,1,3},{5,7,4,6,1,3,0,2},{6,4,7,5,2,0,3,1},{7,5,6,4,3,1,2,0}};
    MapLayer[] layers;
    /**
     * layerData[sequence][step] holds {layer id, duration in ticks}; the layer id is kept as a
     * byte, so ids above 127 read back negative.
     */
    private byte[][][] layerData;
    private Vector names;
    /**
     * Set by both loaders; it makes names, not the shared loadedKeys, the list that piece indices
     * look up.
     */
    private boolean useLocalResources = false;

    MapData() {
        this.names = new Vector();
        this.useLocalResources = false;
    }

    /**
     * Resets, in the caller's cursor, an out-of-range sequence index to 0 and a step at or past
     * that sequence's end to 0; the sequence is fixed first because the step check indexes it.
     */
    private void clampIndices(short[] indices)
    {
        if (indices[0] >= this.layerData.length || indices[0] < 0)
        {
            indices[0] = 0;
        }
        if (indices[1] >= this.layerData[indices[0]].length)
        {
            indices[1] = 0;
        }
    }

    /**
     * Indexes the names loaded by this map when it loaded its own piece table, otherwise the
     * shared loadedKeys; null when the piece is not cached.
     */
    public Image getTile(int index)
    {
        String tileName;
        if (this.useLocalResources)
        {
            tileName = (String)this.names.elementAt(index);
        }
        else
        {
            tileName = (String)AnimationLoader.loadedKeys.elementAt(index);
        }
        Image tile = (Image)AnimationLoader.pieceCache.get(tileName);
        if (tile == null)
        {
            return null;
        }
        return tile;
    }

    /**
     * When frameInfo[3] names a variant, a piece whose name begins with a base prefix from
     * frameTable[0] is looked up under the variant's prefix, and loaded if it is not cached; base
     * prefix 1234 with variant prefix 5678 turns 1234xyz into 5678xyz. A variant that is not found
     * is reported and the search goes on, and a cache lookup under the plain name is the last
     * fallback.
     */
    public Image findTile(String name, byte[] frameInfo)
    {
        Image tile;
        if (frameInfo != null && frameInfo[3] > 0)
        {
            if (frameInfo[3] >= AnimationLoader.frameTable.length)
            {
                ClientInfo.handleMissing();
            }
            else
            {
                for (byte index = 0; index < AnimationLoader.frameTable[0][0].length; index++)
                {
                    if (name.startsWith("" + (int)AnimationLoader.frameTable[0][frameInfo[1]][index]))
                    {
                        // swap the 4-character prefix for the variant's prefix
                        String adjustedName = (int)AnimationLoader.frameTable[frameInfo[3]][frameInfo[1]][index] + name.substring(4);
                        tile = (Image)AnimationLoader.pieceCache.get(adjustedName);
                        if (tile != null)
                        {
                            return tile;
                        }
                        tile = AnimationLoader.loadPiece(adjustedName, index, frameInfo[3], frameInfo[1]);
                        if (tile != null)
                        {
                            return tile;
                        }
                        ClientInfo.handleMissing(AnimationLoader.frameTable[frameInfo[3]][frameInfo[1]][index]);
                    }
                }
            }
        }
        tile = (Image)AnimationLoader.pieceCache.get(name);
        return tile;
    }

    /**
     * Only names this map loaded itself are evicted; pieces under the shared loadedKeys stay cached.
     */
    public void removeTiles()
    {
        for (int index = 0; index < this.names.size(); index = index + 1)
        {
            String name = (String)this.names.elementAt(index);
            AnimationLoader.pieceCache.remove(name);
        }
    }

    public void drawAt(int x, int y)
    {
        drawLayers(x, y, 0, 0);
    }

    public void drawLayers(int x, int y, int layerId, int effectId)
    {
        if (this.layers == null || this.layerData == null)
        {
            return;
        }
        if (this.layerData.length <= 0)
        {
            return;
        }
        // A too-large sequence index draws the last sequence instead.
        if (layerId >= this.layerData.length)
        {
            layerId = this.layerData.length - 1;
        }
        try
        {
            // A duration sum of zero makes the modulo below throw; the catch prints the trace and
            // nothing is drawn.
            int total = 0;
            for (int cellIndex = 0; cellIndex < this.layerData[layerId].length; cellIndex = cellIndex + 1)
            {
                total = total + this.layerData[layerId][cellIndex][1];
            }
            // pick the frame whose duration window contains the current tick
            int remaining = GameMain.frameCounter % total;
            // With durations {2,3} the total is 5; at frame counter 7 the remainder is 2, step 0
            // brings it to 0, step 1 takes it to -3, so step 1 is drawn.
            int cell = 0;
            while (true)
            {
                if (cell >= this.layerData[layerId].length)
                {
                    cell = remaining;
                    break;
                }
                remaining = remaining - this.layerData[layerId][cell][1];
                if (remaining < 0)
                {
                    break;
                }
                cell = cell + 1;
            }
            int m = cell < this.layerData[layerId].length ? cell : 0;
            int pieceId = this.layerData[layerId][m][0];
            // Undoes the byte sign: a stored layer id of -56 becomes 200.
            if (pieceId < 0)
            {
                pieceId = pieceId + 256;
            }
            this.layers[pieceId].drawCells(GameMain.graphics, x, y, effectId, this);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Draws the layer of the cursor's current step through MapLayer.drawCellsMirrored, after
     * clamping the caller's cursor in place.
     */
    public void drawCell(int x, int y, short[] cellInfo, boolean mirror)
    {
        if (this.layers == null || this.layerData == null)
        {
            return;
        }
        clampIndices(cellInfo);
        int pieceId = this.layerData[cellInfo[0]][cellInfo[1]][0];
        if (pieceId < 0)
        {
            pieceId = pieceId + 256;
        }
        this.layers[pieceId].drawCellsMirrored(GameMain.graphics, x, y, mirror, this);
    }

    /**
     * Like drawCell, but hands MapLayer.drawTiles the piece-name list this map uses, so it can
     * swap in variant pieces or play effects chosen by frameInfo.
     */
    public void drawCellWithMeta(Graphics g, int x, int y, short[] cellInfo, boolean mirror, byte[] frameInfo)
    {
        if (this.layers == null || this.layerData == null)
        {
            return;
        }
        clampIndices(cellInfo);
        int pieceId = this.layerData[cellInfo[0]][cellInfo[1]][0];
        if (pieceId < 0)
        {
            pieceId = pieceId + 256;
        }
        this.layers[pieceId].drawTiles(g, this.useLocalResources ? this.names : AnimationLoader.loadedKeys, x, y, mirror, frameInfo, this);
    }

    /**
     * Reads a short layer count; for each layer, an unsigned byte cell count and, per cell, three
     * shorts (piece index, x, y) and a transform byte. Then it reads a byte sequence count; per
     * sequence, a byte step count and, per step, a short layer id cut to a byte and a byte
     * duration. The resource must hold fields in exactly this order.
     */
    public void readLayers(DataInputStream stream) throws IOException
    {
        try
        {
            short layerCount = stream.readShort();
            GameMain.logMessage("\u4e00\u5171\u6709\u51e0\u5e27:  " + layerCount);
            this.layers = new MapLayer[layerCount];
            for (int i = 0; i < layerCount; i = i + 1)
            {
                int cellCount = stream.readUnsignedByte();
                this.layers[i] = new MapLayer();
                this.layers[i].cells = (short[][])Array.newInstance(short.class, new int[]{cellCount, 4});
                for (int j = 0; j < cellCount; j = j + 1)
                {
                    this.layers[i].cells[j][0] = stream.readShort();
                    this.layers[i].cells[j][1] = stream.readShort();
                    this.layers[i].cells[j][2] = stream.readShort();
                    this.layers[i].cells[j][3] = (short)stream.readByte();
                }
            }
            short layerDataCount = (short)stream.readByte();
            this.layerData = new byte[layerDataCount][][];
            for (int layerIndex = 0; layerIndex < layerDataCount; layerIndex = layerIndex + 1)
            {
                short topCount = (short)stream.readByte();
                this.layerData[layerIndex] = (byte[][])Array.newInstance(byte.class, new int[]{topCount, 2});
                int index = 0;
                while (index < topCount)
                {
                    this.layerData[layerIndex][index][0] = (byte)stream.readShort();
                    this.layerData[layerIndex][index][1] = stream.readByte();
                    index = index + 1;
                }
            }
        }
        catch (IOException ioException)
        {
            // An IOException leaves the arrays partly filled: the caller's load fails with it.
            ioException.printStackTrace();
            throw ioException;
        }
    }

    /**
     * Switching to another valid sequence restarts it at step 0, tick 0; asking for the current or
     * an out-of-range sequence leaves the cursor as it is, so playback continues.
     */
    public void setColumn(short[] cellInfo, short column)
    {
        if (column < this.layerData.length && column >= 0 && cellInfo[0] != column)
        {
            cellInfo[0] = column;
            cellInfo[1] = 0;
            cellInfo[2] = 0;
        }
    }

    /**
     * Returns false on any exception; useLocalResources is already true by then, so lookups go to
     * names even after a failed load.
     */
    public boolean loadMap(String name)
    {
        try
        {
            this.useLocalResources = true;
            DataInputStream stream = new DataInputStream(GameMain.gameApp.openResource(name));
            try
            {
                AnimationLoader.loadPieceTable(stream, this.names);
                // One byte between the piece table and the layers is read only to be logged.
                GameMain.logMessage(name + ":  " + stream.readByte());
                readLayers(stream);
                return true;
            }
            finally
            {
                stream.close();
            }
        }
        catch (Exception exception)
        {
            return false;
        }
    }

    /**
     * Reads from a stream the caller opened; unlike loadMap, it does not close it.
     */
    public boolean loadMapWithSource(Image[] sourceImages, short[] sourceData, Image[] targetImages, short[] targetData, DataInputStream stream)
    {
        boolean success = false;
        try
        {
            this.useLocalResources = true;
            AnimationLoader.loadPieceTableWithSource(sourceImages, sourceData, targetImages, targetData, stream, this.names);
            GameMain.logMessage(":  " + stream.readByte());
            readLayers(stream);
            success = true;
        }
        catch (Exception ex)
        {
            // a failed load is reported through the return value
        }
        return success;
    }

    /**
     * Moves the cursor one tick; when the tick reaches the step's duration, it goes to the next
     * step. Returns true only when the last step ends and the cursor wraps to step 0: with
     * durations {2,3}, cursor (s,1,2) becomes (s,0,0) and returns true.
     */
    public boolean advanceCell(short[] cellInfo)
    {
        boolean wrapped;
        wrapped = true;
        if (++cellInfo[2] >= this.layerData[cellInfo[0]][cellInfo[1]][1])
        {
            cellInfo[2] = 0;
            if (++cellInfo[1] >= this.layerData[cellInfo[0]].length)
            {
                cellInfo[1] = 0;
            }
            else
            {
                wrapped = false;
            }
        }
        else
        {
            wrapped = false;
        }
        return wrapped;
    }

    /**
     * True when the next advanceCell would wrap, that is, the cursor is on the last step and in
     * that step's final tick; with durations {2,3}, (s,1,2) gives true and (s,1,1) gives false.
     */
    public boolean isLastCell(short[] cellInfo)
    {
        if (cellInfo[1] + 1 < this.layerData[cellInfo[0]].length)
        {
            return false;
        }
        if (cellInfo[2] + 1 >= this.layerData[cellInfo[0]][cellInfo[1]][1])
        {
            return true;
        }
        return false;
    }
}
