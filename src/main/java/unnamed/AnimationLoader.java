/*
 * Loads animation data and cuts source images into small pieces, caching each piece in pieceCache
 * under an "imageId,x,y,width,height" string. Piece tables are read either from resources
 * (loadPieceTable) or from images the caller has already decoded (loadPieceTableWithSource), while
 * loadPiece and cutPieces slice whole images using the fixed rectangles in clipTable. The draw,
 * step and finish helpers forward to MapData and do nothing, or return false, when the animation
 * is null. All state is static and shared: the piece and sprite caches, the running pixel count,
 * and the lazily filled uiAnimations and effectAnimations arrays.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class AnimationLoader
{
    /**
     * Two layer sets read once from the "r.k" resource by loadUiAnimations; null until then.
     */
    public static MapData[] uiAnimations;
    /**
     * Running sum of width × height over every piece cut by the two piece-table loaders, so a
     * 20×30 piece adds 600; nothing here resets it, so it grows across loads.
     */
    public static int totalPieceCount;
    /**
     * Created on the first playSpriteEffect call with a non-negative startLayer: three animations
     * on touch screens, otherwise one.
     */
    public static MapData[] effectAnimations;
    /**
     * cutPieces compares effectId / 100 with these values; the matching position picks the
     * clipTable group, and positions 2 and 3 both use group 2.
     */
    public static final byte[] groupIds = new byte[]{70, 71, 11, 12};
    /**
     * Image ids indexed as [type][dir][keyListIndex]: 22 types, two directions and three ids each.
     * loadPiece builds a resource path from an entry, and loadFrameTable overwrites rows in place.
     */
    public static short[][][] frameTable = new short[][][]{{{7001, 7101, 1101}, {7001, 7101, 1201}}, {{7002, 7102, 1101}, {7002, 7102, 1201}}, {{7003, 7103, 1103}, {7003, 7103, 1203}}, {{7004, 7104, 1104}, {7004, 7104, 1204}}, {{7005, 7105, 1105}, {7006, 7105, 1205}}, {{7007, 7105, 1106}, {7008, 7105, 1206}}, {{7010, 7106, 1107}, {7010, 7106, 1207}}, {{7009, 7107, 1108}, {7009, 7107, 1208}}, {{7011, 7108, 1109}, {7011, 7108, 1109}}, {{7012, 7105, 1101}, {7012, 7105, 1201}}, {{7014, 7109, 1101}, {7014, 7109, 1201}}, {{7015, 7105, 1110}, {7015, 7105, 1210}}, {{7016, 7105, 1111}, {7016, 7105, 1111}}, {{7017, 7105, 1112}, {7017, 7105, 1112}}, {{7018, 7105, 1113}, {7018, 7105, 1213}}, {{7019, 7105, 1114}, {7019, 7105, 1214}}, {{7020, 7105, 1115}, {7020, 7105, 1215}}, {{7021, 7105, 1116}, {7021, 7105, 1116}}, {{7022, 7105, 1117}, {7022, 7105, 1117}}, {{7023, 7105, 1118}, {7023, 7105, 1118}}, {{7024, 7105, 1119}, {7024, 7105, 1219}}, {{7025, 7105, 1120}, {7025, 7105, 1120}}};
    /**
     * Cut rectangles {x, y, width, height}; group g lists every piece cut from one image of that
     * kind, with 7, 4 and 3 pieces in groups 0, 1 and 2.
     */
    public static final short[][][] clipTable = new short[][][]{{{2, 0, 19, 12}, {0, 12, 21, 13}, {0, 25, 22, 19}, {24, 0, 19, 12}, {23, 12, 21, 13}, {23, 25, 23, 19}, {5, 44, 11, 8}}, {{8, 0, 9, 11}, {17, 0, 8, 11}, {0, 0, 7, 11}, {25, 0, 8, 8}}, {{0, 0, 30, 33}, {30, 0, 30, 33}, {60, 0, 30, 33}}};
    /**
     * Maps a piece key to its Image, or to an empty String for pieces of the image ids 2001 and
     * 2015, which are registered but never cut.
     */
    public static Hashtable pieceCache = new Hashtable();
    /**
     * Sprites keyed by the decimal string of the id passed to getSprite.
     */
    public static Hashtable spriteCache = new Hashtable();
    /**
     * Piece keys recorded by loadUiAnimations in table order, including keys that were already
     * cached.
     */
    public static Vector loadedKeys = new Vector();
    
    /**
     * Returns a MapData only when loadMap reports success; a false result gives null, and so does
     * any exception, which also logs the path.
     */
    public static MapData loadAnimation(String path)
    {
        try
        {
            MapData anim = new MapData();
            if (anim.loadMap(path))
            {
                return anim;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            GameMain.logMessage("找不到动画资源:  " + path);
        }
        return null;
    }
    
    /**
     * 解析动画数据
     */
    public static MapData parseAnimation(byte[] bytes) throws IOException
    {
        if (bytes == null)
        {
            return null;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        DataInputStream dataInputStream = new DataInputStream(bais);
        // Any exception while reading prints its trace and returns null; the finally block closes
        // both streams on every path.
        try
        {
            // Block layout: a byte count of images, each stored as a short id, a short length and
            // that many encoded bytes; then a second list in the same layout; then one skipped
            // short; the rest of the stream is read by MapData.loadMapWithSource.
            byte idsLength = dataInputStream.readByte();
            Image[] bitmaps = new Image[idsLength];
            short[] ids = new short[idsLength];
            for (int k = 0; k < idsLength; k++)
            {
                ids[k] = dataInputStream.readShort();
                int length = dataInputStream.readShort();
                byte[] bts = new byte[length];
                dataInputStream.readFully(bts);
                bitmaps[k] = DrawUtil.createImage(bts);
            }
            
            // Second image list, handed to MapData as mulBitmaps and mulIds.
            byte bmls = dataInputStream.readByte();
            Image[] mulBitmaps = new Image[bmls];
            short[] mulIds = new short[bmls];
            for (int i = 0; i < bmls; i++)
            {
                mulIds[i] = dataInputStream.readShort();
                int length = dataInputStream.readShort();
                
                byte[] bts = new byte[length];
                dataInputStream.readFully(bts);
                mulBitmaps[i] = DrawUtil.createImage(bts);
            }
            
            // Read only to advance the stream; the value is discarded.
            dataInputStream.readShort();
            MapData data = new MapData();
            data.loadMapWithSource(bitmaps, ids, mulBitmaps, mulIds, dataInputStream);
            dataInputStream.close();
            bais.close();
            return data;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
        finally
        {
            dataInputStream.close();
            bais.close();
        }
    }
    
    public final void loadUiAnimations()
    {
        try
        {
            // Loads only once: the array is assigned before reading, so a later call does nothing
            // even if this read failed part-way.
            if (uiAnimations == null)
            {
                uiAnimations = new MapData[2];
                // Resource layout: a piece table, one skipped byte, then the layer data of each of
                // the two animations in turn. Every key in the piece table is appended to
                // loadedKeys.
                DataInputStream dis = new DataInputStream(GameMain.gameApp.openResource(ResourcePaths.animPath + "r.k"));
                try
                {
                    loadPieceTable(dis, loadedKeys);
                    dis.readByte();
                    for (int i = 0; i < uiAnimations.length; i++)
                    {
                        uiAnimations[i] = new MapData();
                        uiAnimations[i].readLayers(dis);
                    }
                }
                finally
                {
                    dis.close();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * 将动画绘制到图片
     */
    public static Image renderToImage(MapData anim, byte[] bts)
    {
        if (bts[1] == 1)
        {
        }
        // Draws onto a fresh 30×30 image at (15, 57) with colors {0, 1, 0} and slow set, passes
        // bts on to drawCellWithMeta, and returns DrawUtil's copy of that image.
        Image image = Image.createImage(30, 30);
        anim.drawCellWithMeta(image.getGraphics(), 15, 57, new short[]{0, 1, 0}, true, bts);
        return DrawUtil.copyImage(image);
    }
    
    public static Image loadPiece(String key, byte keyListIndex, byte type, byte dir)
    {
        // keyListIndex selects both the id within the frameTable entry and the clipTable group, so
        // it must be 0, 1 or 2. For type 0, dir 1 and index 2 the image id is 1201, and its three
        // 30×33 pieces are cut.
        String path = ResourcePaths.imagePathAnim + frameTable[type][dir][keyListIndex];
        Image img = DrawUtil.loadImage(path);
        Image piece = null;
        if (img != null)
        {
            // Every piece of the group is cached, not just the requested one, so later lookups of
            // the other pieces hit pieceCache.
            for (int k = 0; k < clipTable[keyListIndex].length; k++)
            {
                piece = DrawUtil.clip(img, clipTable[keyListIndex][k][0], clipTable[keyListIndex][k][1], clipTable[keyListIndex][k][2], clipTable[keyListIndex][k][3]);
                String pieceKey = frameTable[type][dir][keyListIndex] + "," + clipTable[keyListIndex][k][0] + "," + clipTable[keyListIndex][k][1] + "," + clipTable[keyListIndex][k][2] + "," + clipTable[keyListIndex][k][3];
                pieceCache.put(pieceKey, piece);
            }
            // Returns whatever pieceCache holds for key, which is null if key names none of these
            // pieces and was not cached before.
            return (Image) pieceCache.get(key);
        }
        return null;
    }
    
    /**
     * Reads an image block and cuts it into pieces.
     */
    public static void loadPieces(int effectId, byte[] bytes) throws IOException
    {
        if (bytes != null)
        {
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            DataInputStream dis = new DataInputStream(bais);
            try
            {
                // The block is a short byte length followed by the encoded image; read failures
                // are printed rather than thrown.
                byte[] bts = new byte[dis.readShort()];
                dis.readFully(bts);
                cutPieces(effectId, DrawUtil.createImage(bts));
                dis.close();
                bais.close();
            }
            catch (Exception e)
            {
                dis.close();
                bais.close();
                e.printStackTrace();
            }
        }
    }
    
    public static void drawAnimation(MapData anim, int x, int y)
    {
        if (anim != null)
        {
            anim.drawAt(x, y);
        }
    }
    
    public static void drawAnimationAt(MapData anim, int x, int y, int blendMode)
    {
        if (anim != null)
        {
            // Draws starting at layer index 0.
            drawAnimationRegion(anim, x, y, 0, blendMode);
        }
    }
    
    public static void drawAnimationRegion(MapData anim, int x, int y, int layerIndex, int blendMode)
    {
        if (anim != null)
        {
            anim.drawLayers(x, y, layerIndex, blendMode);
        }
    }
    
    public static void drawAnimationFrames(MapData anim, int x, int y, short[] colors, boolean slow)
    {
        if (anim != null)
        {
            anim.drawCell(x, y, colors, slow);
        }
    }
    
    public static void drawAnimationFromBytes(MapData anim, int x, int y, short[] colors, boolean slow, byte[] bts)
    {
        if (anim != null)
        {
            anim.drawCellWithMeta(GameMain.graphics, x, y, colors, slow, bts);
        }
    }
    
    public static void selectAnimationFrame(MapData anim, short[] colors, int column)
    {
        if (anim != null)
        {
            // column is narrowed to a short before it reaches MapData.setColumn.
            anim.setColumn(colors, (short) column);
        }
    }
    
    private static void cutPieces(int effectId, Image allPieces)
    {
        // Picks the clipTable group from effectId / 100. For example, 7012 gives 70, position 0
        // and group 0, while 1205 gives 12, position 3, and is clamped to group 2. An unmatched id
        // or a null image caches nothing. Keys here start with effectId itself.
        int type = -1;
        for (int k = 0; k < groupIds.length; k++)
        {
            if (effectId / 100 == groupIds[k])
            {
                type = k;
                if (k > 2)
                {
                    type = 2;
                }
                break;
            }
        }
        
        Image piece = null;
        if (allPieces != null && type != -1)
        {
            for (int i = 0; i < clipTable[type].length; i++)
            {
                piece = DrawUtil.clip(allPieces, clipTable[type][i][0], clipTable[type][i][1], clipTable[type][i][2], clipTable[type][i][3]);
                String key = effectId + "," + clipTable[type][i][0] + "," + clipTable[type][i][1] + "," + clipTable[type][i][2] + "," + clipTable[type][i][3];
                pieceCache.put(key, piece);
            }
        }
    }
    
    public static Sprite getSprite(int id)
    {
        // Cache key is the decimal id. Ids whose last two digits exceed 6 build the Sprite from
        // 10000 + id, so 1207 gives Sprite(11207) and 1203 gives Sprite(1203); both are cached
        // under the id passed in.
        Sprite sprite = (Sprite) spriteCache.get(id + "");
        if (sprite == null)
        {
            if (id % 100 > 6)
            {
                sprite = new Sprite(10000 + id);
                spriteCache.put(id + "", sprite);
            }
            else
            {
                sprite = new Sprite(id);
                spriteCache.put(id + "", sprite);
            }
        }
        return sprite;
    }
    
    public static void playSpriteEffect(int effectId, int targetX, int targetY, int startLayer, int endLayer)
    {
        int ids;
        Sprite sprite = AnimationLoader.getSprite(effectId);
        if (sprite != null)
        {
            // The sprite always plays with endLayer; the layered effect is handled only when
            // startLayer is non-negative.
            sprite.play(targetX, targetY, endLayer);
            if (startLayer >= 0)
            {
                // The first such call only loads the effect animations and draws nothing; drawing
                // starts with the next call.
                if (effectAnimations == null)
                {
                    if (GameMain.isTouchScreen())
                    {
                        effectAnimations = new MapData[3];
                        for (int fid = 0; fid < effectAnimations.length; ++fid)
                        {
                            // Touch screens load the files 3050.k to 3052.k from the animation
                            // path.
                            effectAnimations[fid] = AnimationLoader.loadAnimation(ResourcePaths.animPath + (fid + 3050) + ".k");
                        }
                    }
                    else
                    {
                        effectAnimations = new MapData[1];
                        effectAnimations[0] = AnimationLoader.loadAnimation(ResourcePaths.animPath + 3040 + ".k");
                    }
                }
                else
                {
                    if (GameMain.isTouchScreen())
                    {
                        // The hundreds part picks the animation and is clamped to the loaded
                        // range: effectId 250 gives index 1, 7012 gives 69 and is clamped to 2,
                        // and any id below 100 gives -1 and is raised to 0.
                        ids = effectId / 100 - 1;
                    }
                    else
                    {
                        ids = 0;
                    }
                    if (ids < 0)
                    {
                        ids = 0;
                    }
                    if (ids >= effectAnimations.length)
                    {
                        ids = effectAnimations.length - 1;
                    }
                    // startLayer is passed as the layer index and endLayer as the blend mode; a
                    // null entry draws nothing.
                    AnimationLoader.drawAnimationRegion(effectAnimations[ids], targetX, targetY, startLayer, endLayer);
                }
            }
        }
    }
    
    public static void loadPieceTable(DataInputStream dis, Vector keyNames)
    {
        try
        {
            // Layout: a byte count of source images, each stored as a short image id, a short
            // overlay id, a byte count of shorts that are skipped, and an unsigned mix byte. Then
            // comes a short piece count, with each piece stored as five unsigned bytes: image
            // index, x, y, width and height.
            short num = (short) dis.readByte();
            GameMain.logMessage("num:  " + num);
            Image[] bitmaps = new Image[num];
            short[] ids = new short[num];
            for (int i = 0; i < num; ++i)
            {
                ids[i] = dis.readShort();
                short id = dis.readShort();
                byte length = dis.readByte();
                for (int j = 0; j < length; ++j)
                {
                    dis.readShort();
                }
                int jpg = dis.readUnsignedByte();
                // Images 2001 and 2015 are never loaded, so their slot stays null unless an
                // overlay is combined into it.
                if (ids[i] != 2001 && ids[i] != 2015)
                {
                    bitmaps[i] = DrawUtil.loadImage(ResourcePaths.imagePathAnim + ids[i]);
                }
                // With an overlay id of 0 or more, the mix byte goes to DrawUtil.combine. Without
                // one, it is applied as alpha only when it lies strictly between 10 and 240, so
                // values 0–10 and 240–255 leave the image as loaded.
                if (id > -1)
                {
                    bitmaps[i] = DrawUtil.combine(bitmaps[i], DrawUtil.loadImage(ResourcePaths.imagePathAnim + id), jpg);
                }
                else if ((jpg < 240) && (jpg > 10))
                {
                    bitmaps[i] = DrawUtil.applyAlpha(bitmaps[i], jpg);
                }
            }
            short pieceNum = dis.readShort();
            GameMain.logMessage("切片个数:   " + pieceNum);
            for (int i = 0; i < pieceNum; ++i)
            {
                short index = (short) dis.readUnsignedByte();
                short x = (short) dis.readUnsignedByte();
                short y = (short) dis.readUnsignedByte();
                short width = (short) dis.readUnsignedByte();
                short height = (short) dis.readUnsignedByte();
                // Same key format as loadPiece and cutPieces: image 1101 with piece 0,12,21,13
                // gives "1101,0,12,21,13". The key is added to keyNames before the duplicate
                // check, so keyNames can repeat keys.
                String key = ids[index] + ",";
                key = key + x + ",";
                key = key + y + ",";
                key = key + width + ",";
                key = key + height;
                keyNames.addElement(key);
                if (ids[index] != 2001 && ids[index] != 2015)
                {
                    // A key already cached is skipped, so the first cut is kept and its area is
                    // not counted twice.
                    if (pieceCache.containsKey(key))
                    {
                        GameMain.logMessage("------------------------过滤:  " + i + ", " + ids[index]);
                        continue;
                    }
                    Image piece = DrawUtil.clip(bitmaps[index], x, y, width, height);
                    totalPieceCount += width * height;
                    pieceCache.put(key, piece);
                    continue;
                }
                // Only an empty String is registered, so a lookup of this key returns no Image.
                pieceCache.put(key, "");
            }
            // The size estimate assumes 4 bytes per pixel: 100000 pixels give 400000 / 1024 =
            // 390K.
            GameMain.logMessage("所有动画用到的小碎图总数---------------------->>>   " + totalPieceCount + ", " + (totalPieceCount * 4) / 1024 + "K" + ",,  " + pieceCache.size());
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Reads the same layout as loadPieceTable, but the images come from the caller: ids and
     * bitmaps are the base images, and mulIds and mulBitmaps are the overlays. Nothing is loaded
     * from resources, no alpha is applied, and an overlay id must be above 0 to be used.
     */
    public static void loadPieceTableWithSource(Image[] bitmaps, short[] ids, Image[] mulBitmaps, short[] mulIds, DataInputStream dis, Vector keyNames)
    {
        try
        {
            short num = (short) dis.readByte();
            GameMain.logMessage("num:  " + num);
            short[] anIds = new short[num];
            for (int i = 0; i < num; ++i)
            {
                anIds[i] = dis.readShort();
                short id = dis.readShort();
                byte length = dis.readByte();
                for (int j = 0; j < length; ++j)
                {
                    dis.readShort();
                }
                int jpg = dis.readUnsignedByte();
                // An overlay whose id matches mulIds[w] is combined into every base image whose id
                // equals this entry's id, replacing elements of the caller's bitmaps array.
                if (id > 0)
                {
                    for (int w = 0; w < mulIds.length; w++)
                    {
                        if (id == mulIds[w])
                        {
                            for (int q = 0; q < ids.length; q++)
                            {
                                if (anIds[i] == ids[q])
                                {
                                    bitmaps[q] = DrawUtil.combine(bitmaps[q], mulBitmaps[w], jpg);
                                }
                            }
                        }
                    }
                }
            }
            short pieceNum = dis.readShort();
            GameMain.logMessage("切片个数:   " + pieceNum);
            for (int i = 0; i < pieceNum; ++i)
            {
                // Here the image index is read as a signed byte and indexes anIds, the ids listed
                // in this table.
                short index = (short) dis.readByte();
                short x = (short) dis.readUnsignedByte();
                short y = (short) dis.readUnsignedByte();
                short width = (short) dis.readUnsignedByte();
                short height = (short) dis.readUnsignedByte();
                String key = anIds[index] + ",";
                key = key + x + ",";
                key = key + y + ",";
                key = key + width + ",";
                key = key + height;
                keyNames.addElement(key);
                if (anIds[index] != 2001 && anIds[index] != 2015)
                {
                    if (pieceCache.containsKey(key))
                    {
                        GameMain.logMessage("------------------------过滤:  " + i + ", " + anIds[index]);
                    }
                    else
                        for (int w = 0; w < ids.length; w++)
                        {
                            if (ids[w] == anIds[index])
                            {
                                Image piece = DrawUtil.clip(bitmaps[w], x, y, width, height);
                                totalPieceCount += width * height;
                                pieceCache.put(key, piece);
                                break;
                            }
                        }
                }
                else
                {
                    pieceCache.put(key, "");
                }
            }
            GameMain.logMessage("所有动画用到的小碎图总数---------------------->>>   " + totalPieceCount + ", " + (totalPieceCount * 4) / 1024 + "K" + ",,  " + pieceCache.size());
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    public static boolean advanceFrame(MapData anim, short[] colors)
    {
        if (anim == null)
        {
            return false;
        }
        // Returns false for a null animation; otherwise returns MapData.advanceCell's result.
        return anim.advanceCell(colors);
    }
    
    public static boolean isFinished(MapData anim, short[] colors)
    {
        if (anim == null)
        {
            return false;
        }
        return anim.isLastCell(colors);
    }
    
    public static void loadFrameTable(byte[] bytes) throws IOException
    {
        if (bytes != null)
        {
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            DataInputStream dis = new DataInputStream(bais);
            
            try
            {
                // Each group holds 2 directions × 3 shorts and overwrites row i of frameTable in
                // place. A count above the 22 rows throws inside the try, where it is caught and
                // printed, and the rows already read stay replaced.
                byte groupLength = dis.readByte();
                for (int i = 0; i < groupLength; i++)
                {
                    for (int j = 0; j < 2; j++)
                    {
                        for (int k = 0; k < 3; k++)
                        {
                            frameTable[i][j][k] = dis.readShort();
                        }
                    }
                }
                dis.close();
                bais.close();
            }
            catch (Exception e)
            {
                dis.close();
                bais.close();
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws a character model in the given look with its feet at x, y and counts one tick of its
     * animation.
     */
    public static void drawCharacter(MapData anim, int x, int y, short[] colors, boolean slow, byte[] look)
    {
        // Draws before advancing, so the frame shown is the one current on entry.
        drawAnimationFromBytes(anim, x, y, colors, slow, look);
        advanceFrame(anim, colors);
    }
}
