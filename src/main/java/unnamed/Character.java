package unnamed;

/**
 * A person in the world: the local player (GameMain.player, kind 0), and through its subclasses
 * the other players (ItemButton, kind 1), monsters (ActionButton, 2) and NPCs (SkillSlot, 4). It
 * keeps the position of the feet in map pixels, the look (appearance: profession, gender, weapon
 * grade, outfit variant, weapon glow), the animation state frameIds = {sequence, step, tick}, and
 * walks a route of cells found on the map's walk grid.
 * <p>
 * statusBits: 1 ally badge, 2 its second form, 4 guild leader, 8 transformed; fightMode: 1 hostile,
 * 2 friendly; mount above 0 is the mount, drawn from animation 4000 + mount, sequence 0 behind the
 * body and 1 in front of it.
 */
public class Character
{
    public GameMain ui;
    public byte kind;
    public int playerId;
    public String name = "";
    public short level;
    public byte statusBits;
    public byte mount;
    public byte fightMode;
    public byte vip;
    public byte stars;
    /** 1 when facing left: the model is drawn mirrored. */
    public byte side;
    public byte tint;
    /** 0 standing, 1 walking. */
    public byte state;
    public byte classId;
    public int titleId;
    public int hp = 1;
    public int maxHp = 1;
    public int mp;
    public int maxMp;
    public int exp;
    public int maxExp;
    public int attack;
    public int defense;
    public int hpOffset;
    public long stamp;
    /** Updates since the last refresh; -1 once expired. */
    public int timer;
    public boolean busy;
    public boolean visible = true;
    public short posX;
    public short posY;
    public int width = 30;
    public int height = 60;
    public int screenY;
    public byte[] appearance = {0, 0, 0, 0, -1};
    public short[] frameIds = new short[3];
    public String ownGuild;
    public Image portrait;
    public Image markerImage;
    public int skills;
    public int flags;
    public short[] skillIds = new short[0];
    public short[] excludedIds = new short[0];
    /** Icons (family 1) of the effects on the character, drawn in a row. */
    public short[] buffIds = new short[0];
    /** Auto-walk goals {map id, cell index}; the first one on the current map is walked to. */
    public int[][] path;
    public boolean moving;
    public boolean positionChanged;
    public boolean locked;
    /** The cell walked to, as "x,y", sent with the position. */
    public String moveInfo = "";
    private byte[][] route;
    private int step;

    public Character(byte kind)
    {
        this.kind = kind;
        ui = GameMain.instance;
    }

    /**
     * Per tick: walks and sets the action state while active, then runs the timers.
     */
    public void updateAction(boolean active)
    {
        if (active)
        {
            updateMove();
            updateFrame();
        }
        tick(active);
    }

    /**
     * Draws the character at its place on screen: shadow, the mount's back, the body, the
     * mount's front; then steps the animation.
     */
    public void update()
    {
        setAnimation(state == 1 && mount <= 0 ? 3 : 0);
        int screenX = posX - ScaleMetrics.cameraX;
        int bodyY = posY - ScaleMetrics.cameraY;
        drawShadow(screenX, bodyY);
        if (isRaised(screenX, bodyY - 20))
        {
            bodyY -= 20;
        }
        screenY = bodyY - height;
        drawLayer(screenX, bodyY, false);
        AnimationLoader.drawAnimationFromBytes(getModel(), screenX, bodyY, frameIds, side == 1, appearance);
        drawLayer(screenX, bodyY, true);
        AnimationLoader.advanceFrame(getModel(), frameIds);
    }

    /**
     * Stops walking and restarts the animation and the expiry timer; keeps name and position.
     */
    public void reset()
    {
        route = null;
        moving = false;
        state = 0;
        timer = 0;
        busy = false;
        tint = 0;
        frameIds[0] = 0;
        setFrame(0);
    }

    /**
     * Starts the walk to an auto-walk goal on this map, then moves a quarter tile towards the
     * next cell of the route; reaching a cell reports the position, reaching the last one stops.
     */
    public void updateMove()
    {
        if (route == null && path != null && path[0][0] == GameMain.mapId)
        {
            int goal = path[0][1];
            path = null;
            walkTo(goal);
        }
        if (route == null)
        {
            return;
        }
        int size = ScaleMetrics.tileSize;
        int targetX = route[step][0] * size + size / 2;
        int targetY = route[step][1] * size + size / 2;
        if (targetX != posX)
        {
            side = (byte)(targetX < posX ? 1 : 0);
        }
        int speed = size / 4;
        posX += Math.max(-speed, Math.min(speed, targetX - posX));
        posY += Math.max(-speed, Math.min(speed, targetY - posY));
        if (posX == targetX && posY == targetY)
        {
            positionChanged = true;
            if (++step >= route.length)
            {
                route = null;
                moving = false;
            }
        }
    }

    public void updateFrame()
    {
        state = (byte)(moving ? 1 : 0);
    }

    /**
     * While not active a walk is finished at once, so the character is not left half way.
     */
    public void tick(boolean active)
    {
        if (!active && route != null)
        {
            int size = ScaleMetrics.tileSize;
            byte[] last = route[route.length - 1];
            setPosition((short)(last[0] * size + size / 2), (short)(last[1] * size + size / 2));
            positionChanged = true;
        }
    }

    /**
     * Finds a route on the current map from the character's cell to the cell index and starts
     * walking it. Returns false when locked, already there, or no route exists.
     */
    public boolean walkTo(int cellIndex)
    {
        if (locked)
        {
            return false;
        }
        byte[][] found;
        // the network thread walks the other players while the game thread walks this one
        PathFinder finder = GameMain.mapData.pathFinder;
        synchronized (finder)
        {
            found = finder.findPathByIndex(posX / ScaleMetrics.tileSize, posY / ScaleMetrics.tileSize, cellIndex);
        }
        if (found == null)
        {
            return false;
        }
        route = found;
        step = 1;
        moving = true;
        moveInfo = found[found.length - 1][0] + "," + found[found.length - 1][1];
        positionChanged = true;
        return true;
    }

    public void setWeapon(byte grade)
    {
        appearance[2] = grade;
    }

    public void setCostume(byte variant)
    {
        appearance[3] = variant;
    }

    public void setPosition(short x, short y)
    {
        posX = x;
        posY = y;
        setMoving(false);
    }

    public void setMoving(boolean moving)
    {
        this.moving = moving;
        if (!moving)
        {
            route = null;
        }
    }

    /**
     * Stops the walk and stands.
     */
    public void clearAction()
    {
        setMoving(false);
        state = 0;
        setFrame(0);
    }

    /**
     * Stops the walk and drops the auto-walk goals.
     */
    public void cancelAction()
    {
        clearAction();
        path = null;
    }

    /**
     * Draws the portrait anew from the model and look, and reports the position again.
     */
    public void refreshState()
    {
        if (getModel() != null)
        {
            portrait = AnimationLoader.renderToImage(getModel(), appearance);
        }
        positionChanged = true;
    }

    /**
     * Restarts the current sequence at the given step.
     */
    public void setFrame(int step)
    {
        frameIds[1] = (short)step;
        frameIds[2] = 0;
    }

    public void setAnimation(int sequence)
    {
        AnimationLoader.selectAnimationFrame(getModel(), frameIds, sequence);
    }

    /**
     * The character model of the gender; the models of sword/ani/r.k are loaded on first use.
     */
    public MapData getModel()
    {
        if (AnimationLoader.uiAnimations == null)
        {
            new AnimationLoader().loadUiAnimations();
        }
        return AnimationLoader.uiAnimations[appearance[1]];
    }

    public void drawShadow(int x, int y)
    {
        GameMain.graphics.setColor(0x202020);
        GameMain.graphics.fillRoundRect(x - 12, y - 4, 24, 8, 24, 8);
    }

    public void drawLayer(int x, int y, boolean front)
    {
        if (mount > 0)
        {
            AnimationLoader.drawAnimationRegion(GameMain.getAnimation(4000 + mount), x, y, front ? 1 : 0, 0);
        }
    }

    /**
     * A rider sits higher than a walker.
     */
    public boolean isRaised(int x, int y)
    {
        return mount > 0;
    }

    public boolean hasStatus(int bits)
    {
        return (statusBits & bits) != 0;
    }

    public boolean isHostile()
    {
        return fightMode == 1;
    }

    public boolean isFriendly()
    {
        return fightMode == 2;
    }

    public boolean isTransformed()
    {
        return hasStatus(8);
    }

    /**
     * Living and not expired.
     */
    public boolean isSelectable()
    {
        return hp > 0 && timer != -1;
    }

    public boolean hasSkill(int bit)
    {
        return (skills >> bit & 1) != 0;
    }

    public boolean hasFlag(int bit)
    {
        return (flags >> bit & 1) != 0;
    }

    public boolean isPresent(short id)
    {
        return indexOf(skillIds, id) >= 0;
    }

    public boolean isExcluded(short id)
    {
        return indexOf(excludedIds, id) >= 0;
    }

    private static int indexOf(short[] ids, short id)
    {
        for (int i = 0; i < ids.length; i++)
        {
            if (ids[i] == id)
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Draws the ally badge (its second form with status bit 2) at the top left point (x, y).
     */
    public void drawStatus(int x, int y)
    {
        if (hasStatus(1))
        {
            DrawUtil.drawImage(GameMain.graphics, GameMain.getIcon(0, hasStatus(2) ? 11 : 12), x, y, 20);
        }
    }

    /**
     * Draws the effect icons in a row from the top left point (x, y), 2 px apart.
     */
    public void drawBuffIcons(int x, int y)
    {
        for (int i = 0; i < buffIds.length; i++)
        {
            Image icon = GameMain.getIcon(1, buffIds[i]);
            DrawUtil.drawImage(GameMain.graphics, icon, x, y, 20);
            if (icon != null)
            {
                x += icon.getWidth() + 2;
            }
        }
    }

    /**
     * The minimap colour of another player as seen by this one: red hostile, green friendly or
     * of the same guild, blue below level 21, yellow otherwise.
     */
    public int colorFor(ItemButton other)
    {
        if (other.isHostile())
        {
            return 16711680;
        }
        if (other.isFriendly() || ownGuild != null && !ownGuild.equals("") && ownGuild.equals(other.guildName))
        {
            return 7864064;
        }
        return other.level < 21 ? 65279 : 16769565;
    }
}
