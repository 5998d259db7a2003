/*
 * Callbacks a fling uses to report each tick's movement and its end.
 */
package ShowPic;

public interface FlingAnimationListener
{
    // Move
    public void onMove(float deltaX, float deltaY);
    
    // Complete
    public void onComplete();
}
