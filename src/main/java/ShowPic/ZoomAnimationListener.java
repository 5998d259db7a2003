/*
 * Callbacks reporting each zoom step with its scale and origin, and the zoom's end.
 */
package ShowPic;

public interface ZoomAnimationListener
{
    // Zoom
    public void onZoom(float scale, float startX, float startY);
    
    // Complete
    public void onComplete();
}
