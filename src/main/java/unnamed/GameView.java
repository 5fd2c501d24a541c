package unnamed;

import android.app.Activity;
import android.graphics.Canvas;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A game canvas that paints its frames onto a SurfaceView.
 */
public abstract class GameView extends ActionPanel {

    private SurfaceView surfaceView = null;
    private SurfaceHolder surfaceHolder = null;
    private Canvas canvas = null;
    private Activity activity = null;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    protected Image frameSource = null;
    private FrameTimer frameTimer = null;

    /**
     * Create a new Game canvas and place its surface in a screen layout.
     *
     */
    public GameView() {
        super();
        // get the activity
        activity = AppContext.getActivity();

        AppContext.setEventHandler(new ScreenEventHandler());

        // Frames are painted into this screen-sized off-screen image and copied to the surface in
        // one step.
        frameSource = Image.createImage(AppContext.getScreenWidth(), AppContext.getScreenHeight());
        frameTimer = new FrameTimer();

        surfaceView = new SurfaceView(activity);
        surfaceHolder = surfaceView.getHolder();
        // The callback only logs, so drawing does not wait for the surface. lockCanvas returns
        // null until it exists, and drawFrame then skips the frame.
        surfaceHolder.addCallback(new SurfaceCallback(this));
        // make game view focusable
        surfaceView.setFocusable(true);
        surfaceView.setFocusableInTouchMode(true);
        // Keeps the display awake while this view is shown.
        surfaceView.setKeepScreenOn(true);
        final LinearLayout screenContent = new LinearLayout(activity);
        screenContent.requestFocusFromTouch();

        LinearLayout.LayoutParams layoutParams
                = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT);

        screenContent.setLayoutParams(layoutParams);
        screenContent.setOrientation(LinearLayout.HORIZONTAL);
        screenContent.removeAllViews();

        screenContent.setBackgroundColor(AppContext.backgroundColor);
        screenContent.addView(surfaceView);

        // store this screen's View in the core app
        AppContext.setScreenView(screenContent);
        this.addView(screenContent);

    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Actually perform the painting of the Canvas.
     */
    public void drawFrame() {

        // Create a canvas.
        synchronized (surfaceHolder) {
            // Callers are serialised on the holder, so one canvas is locked at a time; null means
            // the surface is not ready.
            canvas = surfaceHolder.lockCanvas();
            try {
                if (canvas != null) {
                    // Order matters: subclass painting, then the overlay, then timer output on
                    // top, then one unscaled copy at the origin.
                    frameTimer.begin();
                    // Call the derived class to do the actual painting.
                    paintFrame(frameSource.getGraphics());
                    FrameOverlay.draw(frameSource);
                    frameTimer.end(frameSource.getGraphics());
                    canvas.drawBitmap(frameSource.getBitmap(), 0, 0, null);
                }
            } catch (Exception e) {
                // String.valueOf turns a null message into the text null, because Log rejects a
                // null message.
                Log.v(this.toString(), String.valueOf(e.getMessage()));
            } finally {
                // do this in a finally so that if an exception is thrown
                // during the above, we don't leave the Surface in an
                // inconsistent state
                if (canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }

            }
        }
    }

    /**
     * Repaints the frame.
     */
    public void refresh() {
        this.drawFrame();
    }

    /**
     * Idle hook; does nothing by default.
     *
     */
    public void onIdle() {
        // do nothing.
    }

    protected abstract void paintFrame(Graphics g);

    protected void onKeyPressed(int key) {
        // do nothing. This method can be overriden if needed

    }

    protected void onKeyReleased(int key) {
        // do nothing. This method can be overriden if needed
    }

    public void setActive(boolean b) {
    }

    protected void onPointerDown(int x, int y) {
    }

    protected void onPointerMove(int x, int y) {
    }

    protected void onPointerUp(int x, int y) {
    }

    /**
     * The hook runs first; the default handling still decides the return value.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // call the method to handle the keypress
        onKeyPressed(keyCode);
        // return the parent
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // call the method to handle the key press
        onKeyReleased(keyCode);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are divided by the scale, 1.0 unless changed, and rounded: x 200.6 gives
        // 201.
        int x = Math.round(event.getX() / scaleX);
        int y = Math.round(event.getY() / scaleY);
        // Other actions, such as cancel, are ignored, yet every event is reported as handled.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onPointerDown(x, y);
                break;
            case MotionEvent.ACTION_UP:
                onPointerUp(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                onPointerMove(x, y);
                break;
        }
        return true;
    }

    public int mapCoordinate(int coordinate) {
        return coordinate;
    }

}
