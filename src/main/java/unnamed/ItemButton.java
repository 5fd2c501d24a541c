/*
 * Models a character record sent by the server and draws it on the map. loadFromStream fills
 * identity, looks, guild data and a packed position. Each frame, update draws the body, target
 * corners and star icons, while updateAction moves and animates it and calls drawInfo for the
 * name, guild and title labels stacked above the head. The inherited timer acts as a lifetime: at
 * -1 both per-frame methods return at once, and update sets it to -1 once the count passes 60.
 * Settings.options[7] equal to 2 hides the character, though update keeps counting the lifetime.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public class ItemButton extends Character
{

    public ItemButton()
    {
    	super((byte)1);
    	title="";
        reset();
    }

    /**
     * The label shows for everyone when options[7] is 1, otherwise only for the current target,
     * matched by both kind and playerId. Movement and frame advance only when active, but tick
     * runs whenever the early checks pass.
     */
    @Override
    public void updateAction(boolean active)
    {
        if(Settings.options[7] != 2 && timer != -1)
        {
            if(active)
            {
                if(Settings.options[7] == 1 || PlayerState.targetType == kind && PlayerState.targetId == playerId)
                {
                    drawInfo();
                }
                updateMove();
                updateFrame();
            }
            tick(active);
        }
    }

    /**
     * Fields must be read in exactly this order to match the stream layout. Returns false, with
     * loaded cleared, when reading failed part way.
     */
    public boolean loadFromStream(DataInputStream stream)
    {
        try
        {
        	busy=false;
            // Set before reading so a successful read leaves it true; the catch turns it back off.
            loaded = true;
            name = stream.readUTF();
            appearance[1] = stream.readByte();
            appearance[0] = stream.readByte();
            statusBits = stream.readByte();
            level = stream.readShort();
            hp = stream.readInt();
            maxHp = stream.readInt();
            mount = stream.readByte();
            fightMode = stream.readByte();
            title = stream.readUTF();
            guildName = stream.readUTF();
            guildRank = stream.readByte();
            byte weaponId = stream.readByte();
            byte costumeId = stream.readByte();
            setWeapon(weaponId);
            setCostume(costumeId);
            int packed = stream.readInt();
            appearance[4] = stream.readByte();
            vip = stream.readByte();
            stamp = stream.readLong();
            stars = stream.readByte();
            // low 12 bits: x, next 12 bits: y, top byte: side
            short posX = ScaleMetrics.scale((short)(packed & 0xfff));
            // Example: packed 0x01064032 yields raw x 0x032 = 50, raw y 0x064 = 100 and side 1,
            // each coordinate then passed through ScaleMetrics.scale.
            short posY = ScaleMetrics.scale((short)(packed >> 12 & 0xfff));
            setPosition(posX, posY);
            side = (byte)(packed >> 24 & 0xff);
            // Size is not in the record; it is copied from the local player, and drawInfo's label
            // height and update's visibility and hover boxes depend on it.
            width = GameMain.player.width;
            height = GameMain.player.height;
            setFrame(0);
            GameMain.logMessage("\u521d\u59cb\u5316\u5176\u4ed6\u73a9\u5bb6\u5bf9\u8c61: " + name + ", \u6027\u522b:" + appearance[1] + ",\u95e8\u6d3e:" + appearance[0] + ",VIP:" + vip + "ID:" + playerId + "\u6b66\u5668: " + weaponId + "\u65f6\u88c5:" + costumeId + "\u5e2e\u4f1a: " + guildName + "," + guildRank + ",,, " + posX + "," + posY + "," + System.currentTimeMillis() + ",");
        }
        catch(IOException e)
        {
            e.printStackTrace();
            loaded = false;
            return false;
        }
        return true;
    }

    @Override
    public void reset()
    {
        // Unlike resetState, this also wipes identity, position and the loaded flag; hp restarts
        // at 1.
        super.reset();
        playerId = 0;
        name = "";
        posX = 0;
        posY = 0;
        loaded = false;
        hp = 1;
    }

    /**
     * Draws up to three text lines upward from labelY in the order name, guild, title, each one
     * raising labelY by a line height (the name by two pixels less). Font mode is switched off
     * only when a name exists, but it is switched back on at the end in every case.
     */
    public void drawInfo()
    {
        int labelOffset = height + 10;
        // Starts height + 20 above the feet, and another 20 higher when it rides a mount.
        int labelY = (posY - labelOffset - ScaleMetrics.cameraY) - 10;
        if(mount > 0)
        {
            labelY -= 20;
        }
        if(name != null)
        {
            int color = 16769565;
            boolean outline = true;
            // Example: a level 30 non-hostile character seen by a hostile local player fails this
            // test and gets 16711680 without outline, while a level 10 one passes and gets 65279.
            if(!isHostile() && (!GameMain.player.isHostile() || level < 21))
            {
                if(level < 21)
                {
                    color = 65279;
                } else
                if(isFriendly())
                {
                    color = 7864064;
                }
            } else
            {
                outline = false;
                color = 16711680;
            }
            // Overrides for a friendly local player; the second case also restores the outline
            // that the hostile branch may have cleared.
            if(GameMain.player.isFriendly())
            {
                if(GameMain.player.level >= 21 && level >= 21 && !isHostile() && !GameMain.player.isHostile())
                {
                    color = 7864064;
                }
                if(GameMain.player.level < 21 && level >= 21)
                {
                    outline = true;
                    color = 7864064;
                }
               
            }
            // Mode 3: with local status 1, a name ending in any ally tag turns 7864064; afterwards
            // any other label of a character that is neither friendly nor hostile goes back to the
            // default color.
            if(Settings.options[1] == 3)
            {
                if(GameMain.player.hasStatus(1))
                {
                    for(int n = 0; n < GameMain.instance.allyTagCount; n++)
                    {
                        if(!name.endsWith(GameMain.instance.allyTags[n]))
                        {
                            continue;
                        }
                        color = 7864064;
                        break;
                    }

                }
                if(color != 7864064 && !isFriendly() && !isHostile())
                {
                    color = 16769565;
                }
            }
            if (Settings.options[1] == 4) {
            	// Mode 4 applies the same rule by matching the local player's non-empty guild name
            	// instead of ally tags.
            	if (GameMain.player.ownGuild != null && !GameMain.player.ownGuild.equals("") && GameMain.player.ownGuild.equals(guildName))
            		color = 7864064;
                if(color != 7864064 && !isFriendly() && !isHostile())
                    color = 16769565;
            }
            // Applied last, so it beats every earlier color choice.
            if(GameMain.mapData.specialMode && isFriendly() && GameMain.player.isHostile())
            {
                color = 65279;
            }
            GameMain.setFontMode(false);
            GameMain.drawText(name, posX - ScaleMetrics.cameraX, labelY, color, 0, 33, outline);
            // The status icon sits 5 pixels right of the centered name and 14 pixels above its
            // baseline.
            if(hasStatus(1))
            {
                Image image1;
                if(hasStatus(2))
                {
                    image1 = GameMain.getIcon(0, 11);
                } else
                {
                    image1 = GameMain.getIcon(0, 12);
                }
                DrawUtil.drawRegion(GameMain.graphics, image1, 0, 0, image1.getWidth(), image1.getHeight(), 0, posX - ScaleMetrics.cameraX + TextMetrics.stringWidth(name) / 2 + 5, labelY - 14, 20);
            }
            if(vip > 0)
            {
                Image image3;
                if(vip == 1)
                {
                    image3 = GameMain.getIcon(0, 17);
                } else
                {
                    image3 = GameMain.getIcon(0, 18);
                }
                DrawUtil.drawImage(GameMain.graphics, image3, posX - ScaleMetrics.cameraX - (TextMetrics.stringWidth(name) >> 1) - image3.getWidth() - 2, labelY - image3.getHeight() - 3, 20);
            }
            labelY -= GameMain.fontLineHeight - 2;
        }
        // The guild line is shown only when options[19] is 0; status 4 appends a fixed suffix, and
        // a positive rank is drawn as a number to the left.
        if(Settings.options[19] == 0)
        {
            if(guildName != null && !guildName.equals(""))
            {
                String s = guildName + (hasStatus(4) ? "\u7684\u4f1a\u957f" : "");
                GameMain.drawText(s, posX - ScaleMetrics.cameraX, labelY, 16101403, 0, 33, true);
                if(guildRank > 0)
                {
                    ui.painter.drawNumber(posX - ScaleMetrics.cameraX - TextMetrics.stringWidth(s) / 2 - 6, labelY - 3, 6, guildRank, 40);
                }
                labelY -= GameMain.fontLineHeight;
            }
        }
        if(title != null && !title.equals("") && !title.equals("\u65e0") && Settings.options != null && Settings.options[10] == 0)
        {
            ui.painter.backdropColor = 0;
            ui.painter.drawText(title, posX - ScaleMetrics.cameraX, labelY, 33, ColorConstants.getColor(11));
            labelY -= GameMain.fontLineHeight;
            ui.painter.backdropColor = 1;
        }
        GameMain.setFontMode(true);
    }

    /**
     * Only the inherited reset, so playerId, name, position, loaded and hp keep their values.
     */
    public void resetState()
    {
        super.reset();
    }

    /**
     * Example of the lifetime: a call with timer 60 increments it to 61 and draws; the next call
     * sees 61 > 60, sets -1 and draws nothing.
     */
    @Override
    public void update()
    {
        if(timer == -1)
        {
            return;
        }
        if(timer > 60)
        {
            timer = -1;
            return;
        }
        timer++;
        if(Settings.options[7] == 2)
        {
            return;
        }
        // State 0 stands still with animation 0; state 1 uses 3 on foot and 0 when mounted. The
        // animation is chosen even when the visibility test below skips drawing.
        switch(state)
        {
        case 0:
            setAnimation(0);
            break;
        case 1:
            setAnimation(mount <= 0 ? 3 : 0);
            break;
        }
        if(!GameMain.isVisible(posX, posY, width, height))
        {
            return;
        }
        int screenX = posX - ScaleMetrics.cameraX;
        int screenY = posY - ScaleMetrics.cameraY;
        GameMain.setOrigin(screenX, screenY);
        if(isTransformed())
        {
            AnimationLoader.drawAnimation(GameMain.getAnimation(3504), screenX, screenY);
        } else
        {
            if(playerId == PlayerState.targetId)
            {
                // selection corners around the targeted player
                Image image = GameMain.loadImage(56);
                DrawUtil.drawImage(GameMain.graphics, image, screenX - 25, screenY - 20, 20);
                DrawUtil.drawImage(GameMain.graphics, image, 2, image.getWidth() + (screenX - 25), screenY - 20, 20);
                DrawUtil.drawImage(GameMain.graphics, image, 1, screenX - 25, image.getHeight() + (screenY - 20), 20);
                DrawUtil.drawImage(GameMain.graphics, image, 3, image.getWidth() + (screenX - 25), image.getHeight() + (screenY - 20), 20);
            }
          
            tint = side != 1 ? (byte)0 : (byte)2;
            drawShadow(screenX, screenY);
            // The shadow is drawn before the possible 20 pixel lift, so it stays at the ground
            // position.
            if(isRaised(screenX, screenY - 20))
            {
                screenY -= 20;
            }
            
            drawLayer(screenX, screenY, false);
            AnimationLoader.drawAnimationFromBytes(getModel(), screenX, screenY, frameIds, side == 1, appearance);
            drawLayer(screenX, screenY, true);
            AnimationLoader.advanceFrame(getModel(), frameIds);
            if (stars > 0)
            {
                // Tier (stars - 1) / 5, capped at 2, picks icon 54 to 56, and (stars - 1) % 5 + 1
                // copies are centered above the head. Example: 12 stars give icon 56 and 2 copies;
                // 7 stars give icon 55 and 2 copies.
                int stencils = (stars - 1) / 5;
                if (stencils > 2)
                    stencils = 2;
                stencils += 54;
                Image image2 = GameMain.getIcon(0, stencils);
                int iconWidth = image2.getWidth();
                int count = (stars - 1) % 5 + 1;
                for (int n = 0; n < count; n++)
                    DrawUtil.drawImage(GameMain.graphics, image2, (screenX - (iconWidth + 3) * count / 2) + (iconWidth + 3) * n + 2, screenY - 65, 20);

            }
        }
        // The hover box spans the body plus 10 pixels above and 4 below, using screenY after any
        // lift; a hit while gameState is 4 posts pendingAction 131072.
        if(GameMain.gameState == 4 && GameMain.isHovered(screenX - width / 2, screenY - height - 10, width, height + 10 + 4) && isSelectable())
        {
            GameMain.pendingAction = 131072;
        }
    }

    /**
     * True only after a complete loadFromStream; reset and a failed read clear it.
     */
    public boolean loaded;
    public String title;
    public String guildName;
    public byte guildRank;
}
