/*
 * Callback receiving the per-tick movement produced by a move animation.
 */
package ShowPic;

public interface MoveAnimationListener
{
    // Move
    public void onMove(float deltaX, float deltaY);
}
