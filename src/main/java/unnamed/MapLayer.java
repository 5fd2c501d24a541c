/*
 * Holds one layer's placed pieces and draws them through DrawUtil in three ways: rotated,
 * mirrored, or with piece variants and sprite effects chosen by a frameInfo array. Pieces are
 * resolved through the owning MapData.
 */
package unnamed;

import java.util.Vector;

public class MapLayer
{
	/**
	 * Each row is {piece index, x, y, transform}, filled by MapData.readLayers.
	 */
	short[][] cells;
	public MapLayer(){
	}
	
	public void drawCells(Graphics g, int x, int y, int rotationId, MapData mapData){
		for (int index = 0; index < cells.length; index++){
			Image image = mapData.getTile(cells[index][0]);
			if (image != null){
				short setX = cells[index][1];
				// The rotation picks both the combined transform and the offsets computed by
				// DrawUtil.cellX and cellY.
				DrawUtil.drawImage(g, image, MapData.rotationTable[rotationId][cells[index][3]],
					x + (DrawUtil.cellX(rotationId, setX, cells[index][2])),
					y+ (DrawUtil.cellY(rotationId, setX, cells[index][2])),
					3);
			}
		}
	}
	
	/**
	 * When mirrored, the transform goes through MapData.mirrorMap and the x offset is negated,
	 * with one more pixel taken off for an odd-width image: offset 4 on a 7-wide image draws at x
	 * - 5.
	 */
	public void drawCellsMirrored(Graphics g, int x, int y, boolean mirror, MapData mapData){
		for (int index = 0; index < cells.length; index++){
			Image image = mapData.getTile(cells[index][0]);
			if (image != null){
				DrawUtil.drawRegion(g, image, 0, 0, image.getWidth(), image.getHeight(),
				mirror ? (int)((MapData.mirrorMap[cells[index][3]])) : (int)(cells[index][3]),
				x + (mirror ? -((cells[index][1] + (image.getWidth() % 2))) : (int)((cells[index][1]))),
				y + cells[index][2],3);
			}
		}
	}
	
	/**
	 * Names starting with 2001 play a sprite effect instead of drawing, and names starting with
	 * 2015 do so only when frameInfo[0] is 2. The effect id is (frameInfo[0]+1)*100+frameInfo[2]+1
	 * when frameInfo[2] is below 6, else frameInfo[2]+1, so frameInfo[0]=1 and frameInfo[2]=3 give
	 * 204. Other names go through MapData.findTile, and a piece that is not found is skipped.
	 */
	public void drawTiles(Graphics g, Vector groupIds, int x, int y, boolean mirror, byte[] frameInfo, MapData mapData){
		for (int index = 0; index < cells.length; index++){
			String string = (String)groupIds.elementAt(cells[index][0]);
			if (string.startsWith("2001")){
				AnimationLoader.playSpriteEffect(((frameInfo[2] < 6) ? (frameInfo[0] + 1) * 100 + frameInfo[2] : (int)frameInfo[2]) + 1,
				x + ((mirror ?  - cells[index][1] : (int)cells[index][1])),
				y + cells[index][2], frameInfo[4], mirror ? (int)((MapData.mirrorMap[cells[index][3]])) : (int)(cells[index][3]));
				continue;
			}
			if (string.startsWith("2015")){
				if (frameInfo[0] == 2){
					AnimationLoader.playSpriteEffect(((frameInfo[2] < 6) ? (
					frameInfo[0]+1)*100+frameInfo[2] : (int)(frameInfo[2])) + 1, x + (mirror ? (- cells[index][1]) : (int)(cells[index][1])),
					y + cells[index][2], frameInfo[4], mirror ? (int)(MapData.mirrorMap[cells[index][3]]) : (int)(cells[index][3]));
				}
				continue;
			}
			Image tileImage = mapData.findTile(string, frameInfo);
			if ((tileImage != null)){
				DrawUtil.drawImage(g, tileImage, mirror ? (int)(MapData.mirrorMap[cells[index][3]]) : (int)(cells[index][3]),
				x + (mirror ? (- (cells[index][1] + (tileImage.getWidth() % 2))) : (int)(cells[index][1])), y + cells[index][2],3);
				continue;
			}
		}
	}
}
