/*
 * Decaying fling animation: each tick turns the current velocity into a position delta and reports
 * it to the listener. It then shrinks the velocity by a fixed factor until it falls too low to
 * continue.
 */
package ShowPic;

public class FlingAnimation implements Animation
{
    /**
     * factor defaults to 0.95 per tick; threshold is compared directly against the velocity
     * values.
     */
    private float factor, threshold;
    private float velocityX, velocityY;
    private FlingAnimationListener listener;

    public FlingAnimation()
    {
        factor = 0.95f; 
        threshold = 10f;
    }

    public void setVelocityX(float velocityX)
    {
        this.velocityX = velocityX;
    }

    public void setVelocityY(float velocityY)
    {
        this.velocityY = velocityY;
    }

    public void setFactor(float factor)
    {
        this.factor = factor;
    }

    public boolean update(GestureImageView image, long diff)
    {            
        // Milliseconds become seconds. For example, velocity 1000 over 16 ms gives a delta of 16,
        // after which velocity decays to 950.
        float deltaTime = diff / 1000f;
        
        // Calculate deltas for this tick
        float deltaX = velocityX * deltaTime;
        float deltaY = velocityY * deltaTime;
        
        // Slow down
        velocityX *= factor;
        velocityY *= factor;
    
        // Check if to small to continue
        boolean active = (Math.abs(velocityX) > threshold && Math.abs(velocityY) > threshold) ? true : false;
    
        if (listener != null) {
            // Trigger the listener with move
            listener.onMove(deltaX, deltaY);
        
            // Is animation completed
            if (!active) {
                listener.onComplete();
            }
        }
        
        return active;
    }
    
    public void setListener(FlingAnimationListener listener)
    {
        this.listener = listener;
    }
}
