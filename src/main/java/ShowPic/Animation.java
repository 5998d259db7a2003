/*
 * Contract for one per-tick animation step applied to a GestureImageView.
 */
package ShowPic;

public interface Animation
{
    public boolean update(GestureImageView image, long diff);
}
