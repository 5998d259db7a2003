/*
 * Shows a drawable that the user can drag, fling and pinch-zoom, drawing it by hand in onDraw
 * instead of through the image matrix. The image's centre sits at view coordinates (x, y). It is
 * drawn at startingScale * scale, where startingScale fits or crops the image to the view and
 * scale is the user's zoom, held between minScale and maxScale. Every touch goes to both
 * detectors. Scrolls, flings (through FlingAnimation and the animator runnable) and pinches all
 * end in moveBy, which clamps the centre and redraws. After the drawable or the view size changes,
 * the layout is recomputed on the next draw.
 */
package ShowPic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class GestureImageView extends ImageView
{
    /**
     * Bounds on the user zoom factor, which multiplies startingScale, so 1 means the fitted or
     * cropped size.
     */
    private float minScale = 0.75f;
    private float maxScale = 5f;
    private boolean strict = false;

    /**
     * Scale that fits or crops the drawable to the view, computed by setupLayout.
     */
    private float startingScale = 1f;
    private float scale = 1f;
    /**
     * View coordinates of the image centre, kept in range by clamp.
     */
    private float x, y;
    /**
     * False until setupLayout has run for the current drawable and size; moveBy does nothing while
     * it is false.
     */
    private boolean layout = false;

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final FlingAnimation flingAnimation = new FlingAnimation();
    /**
     * The running animation, or null. The animator stops once this no longer refers to the
     * animation it started with, so a new touch or a new animate call cancels it.
     */
    private Animation animation;
    /**
     * Wall-clock time of the last animation step, used to give each update the elapsed
     * milliseconds.
     */
    private long lastTime;

    public GestureImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        flingAnimation.setListener(new FlingAnimationListener()
        {
            @Override
            public void onMove(float deltaX, float deltaY)
            {
                moveBy(deltaX, deltaY);
            }

            @Override
            public void onComplete()
            {
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onDown(MotionEvent e)
            {
                // A new touch stops any running fling.
                animation = null;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e)
            {
                performClick();
                return true;
            }

            // Scroll distances are the previous position minus the current one, so they are
            // negated to move the image with the finger. Scrolls are ignored during a pinch so the
            // two gestures don't fight.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy)
            {
                if (!scaleDetector.isInProgress()) {
                    moveBy(-dx, -dy);
                }
                return true;
            }

            // Flings also wait for any pinch to end. The velocity goes to flingAnimation, whose
            // listener feeds each step into moveBy.
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy)
            {
                if (!scaleDetector.isInProgress()) {
                    flingAnimation.setVelocityX(vx);
                    flingAnimation.setVelocityY(vy);
                    animate(flingAnimation);
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener()
        {
            @Override
            public boolean onScale(ScaleGestureDetector detector)
            {
                // f is the zoom change actually applied, which is smaller than the detector's
                // factor once a bound is hit. Example: scale 1, factor 2, focus at 500 and x at
                // 400 give f = 2 and x = 500 - 100 * 2 = 300, so the point at 500 stays put.
                float newScale = Math.max(minScale, Math.min(maxScale, scale * detector.getScaleFactor()));
                float f = newScale / scale;
                // Keep the point under the fingers still
                x = detector.getFocusX() - (detector.getFocusX() - x) * f;
                y = detector.getFocusY() - (detector.getFocusY() - y) * f;
                scale = newScale;
                // Re-clamps the centre for the new image size without moving it further.
                moveBy(0, 0);
                return true;
            }
        });
    }

    public void setMinScale(float minScale)
    {
        this.minScale = minScale;
    }

    public void setMaxScale(float maxScale)
    {
        this.maxScale = maxScale;
    }

    public void setStrict(boolean strict)
    {
        this.strict = strict;
    }

    @Override
    public void setImageDrawable(Drawable drawable)
    {
        super.setImageDrawable(drawable);
        // A new drawable forces onDraw to recompute the starting scale and recentre.
        layout = false;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new view size invalidates the fitted scale in the same way.
        layout = false;
    }

    /**
     * Example: view 1000x500 and image 2000x2000 give sx 0.5 and sy 0.25. CENTER_CROP takes 0.5
     * (1000x1000, overflowing vertically), while any other scale type takes 0.25 (500x500, fully
     * visible). The zoom is reset to 1 and the image is centred.
     */
    private void setupLayout(Drawable d)
    {
        int iw = d.getIntrinsicWidth(), ih = d.getIntrinsicHeight();
        float sx = (float) getWidth() / iw, sy = (float) getHeight() / ih;
        startingScale = getScaleType() == ScaleType.CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
        scale = 1f;
        x = getWidth() / 2f;
        y = getHeight() / 2f;
        layout = true;
    }

    private void moveBy(float dx, float dy)
    {
        Drawable d = getDrawable();
        // Before layout, startingScale doesn't match the current image, so no movement is applied.
        if (d == null || !layout) {
            return;
        }
        x = clamp(x + dx, d.getIntrinsicWidth() * startingScale * scale, getWidth());
        y = clamp(y + dy, d.getIntrinsicHeight() * startingScale * scale, getHeight());
        invalidate();
    }

    /**
     * When the image is larger than the view, its centre stays between view - half and half, so
     * its edges never pull inside the view; view 1000 and size 1500 keep c in [250, 750]. When it
     * is smaller, it stays wholly inside; size 400 keeps c in [200, 800].
     */
    private float clamp(float c, float size, float view)
    {
        float half = size / 2f;
        if (size > view) {
            return Math.max(view - half, Math.min(half, c));
        }
        return Math.max(half, Math.min(view - half, c));
    }

    /**
     * Starts a step loop on the UI thread. Replacing the animation field makes any earlier loop
     * stop at its next step.
     */
    private void animate(Animation a)
    {
        animation = a;
        lastTime = System.currentTimeMillis();
        post(animator);
    }

    private final Runnable animator = new Runnable()
    {
        @Override
        public void run()
        {
            // The field is copied so the identity checks after update can detect a cancel or a
            // replacement made in the meantime.
            Animation a = animation;
            if (a == null) {
                return;
            }
            long now = System.currentTimeMillis();
            boolean more = a.update(GestureImageView.this, now - lastTime);
            lastTime = now;
            // Reposts about every 16 ms while update returns true and the animation is still
            // current. The field is cleared only if it still holds this animation, so a newer one
            // isn't erased.
            if (more && animation == a) {
                postDelayed(this, 16);
            } else if (animation == a) {
                animation = null;
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The scale detector runs first so that isInProgress is current when the gesture detector
        // reports a scroll or fling. Returning true keeps the whole gesture coming to this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        Drawable d = getDrawable();
        // Falls back to plain ImageView drawing while sizes are unknown, which also keeps
        // setupLayout from dividing by zero.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0
                || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        if (!layout) {
            setupLayout(d);
        }
        int iw = d.getIntrinsicWidth(), ih = d.getIntrinsicHeight();
        float s = startingScale * scale;
        // Moves the origin to the centre, scales, then shifts back by half the intrinsic size so
        // the drawable's middle lands on (x, y).
        canvas.save();
        canvas.translate(x, y);
        canvas.scale(s, s);
        canvas.translate(-iw / 2f, -ih / 2f);
        d.setBounds(0, 0, iw, ih);
        d.draw(canvas);
        canvas.restore();
    }
}
