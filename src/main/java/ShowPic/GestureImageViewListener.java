/*
 * Callbacks for an image view's position changes, scale changes and touches.
 */
package ShowPic;

public interface GestureImageViewListener
{
    // Move
    public void onPosition(float x, float y);
    
    // Resize
    public void onScale(float scale);
    
    // Touch
    public void onTouch(float x, float y);
}
