/*
 * Keeps a fixed-size, opaque ARGB_8888 bitmap that serves as a remote screen image, and applies
 * drawing operations to it. Callers first set the public region fields (Rx, Ry, Rw, Rh, Pix, Dstx,
 * Dsty or bitmap) and then call fillRect, copyRect or copyExistingRect. Each write to the bitmap
 * happens under dataLock, while getDisplay returns the same bitmap without taking the lock.
 */
package Media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.Arrays;
import java.util.concurrent.locks.ReentrantLock;

public class FastImage
{
	private ReentrantLock dataLock;
	private int[] pixels;
	private int dw,dh;
    public static final byte FILLRECT    = 0;
    public static final byte COPYRECT    = 1;
    public static final byte COPYEXISTRECT    = 2;
    public static final byte SCALED      = 3;
    public static final byte APHLAFILL   = 4;
    public static final byte DARKEN = 5;
    public static final byte TOGRAY = 6;
    public static final byte UPDATEREGION = 7;
    public static final byte CURSORPOINT = 8;
    public static final byte CURSORIMAGE = 9;

    public static final byte CURSORHOTPOINT = 10;
	
    public byte[] Buf;
    public int compresslen;
    public int size;
    public byte type;//0 fill rect,1 copy rect
    public short Rx,Ry,Rw,Rh;
    public int Pix;
    public short  Dstx,Dsty;
    public byte Alpha;
    public short Coeff;
    public Bitmap bitmap = null;
    /**
     * used for cursor image
     */
    public Bitmap cursorBitmap = null;	
	private Bitmap display = null;
	/**
	 * Starts the image as opaque white: every pixel is 0xffffffff, and setHasAlpha(false) marks
	 * the bitmap as having no transparency.
	 */
	FastImage(int w,int h)
	{
		dw = w;
		dh = h;
		dataLock = new ReentrantLock();
		display = Bitmap.createBitmap(dw,dh, Bitmap.Config.ARGB_8888);
		pixels = new int[dw * dh];
		Arrays.fill(pixels,0xffffffff);
		display.setPixels(pixels,0,dw,0,0,dw,dh);
		display.setHasAlpha(false);
		pixels = null;
	}
	
	/**
	 * data must hold at least dw*dh pixels, laid out row by row with stride dw.
	 */
	public void drawFullImage(int[] data)
	{
		dataLock.lock();
		display.setPixels(data,0,dw,0,0,dw,dh);		
		dataLock.unlock();
	}
	public void fillRect()
	{
		// One int per pixel, for example Rw=4 and Rh=2 give 8 entries of colour Pix, written with
		// row stride Rw at (Rx, Ry).
		int pix[] = new int[Rw * Rh];
		Arrays.fill(pix,Pix);
		dataLock.lock();
		display.setPixels(pix,0,Rw,Rx,Ry,Rw,Rh);
		dataLock.unlock();
	}
	
	public void copyRect()
	{
		if(bitmap != null)
		{
			// Draws the top-left Rw x Rh area of bitmap into the same-size area at (Rx, Ry). The
			// bitmap is then recycled and cleared, so each decoded image is drawn once.
			Rect r = new Rect(0,0,Rw,Rh);
			Rect d = new Rect(Rx,Ry,Rx + Rw, Ry + Rh);
			dataLock.lock();
			Canvas c = new Canvas(display);
			c.drawBitmap(bitmap,r,d,null);
			c.save();
	        c.restore();
	        dataLock.unlock();
	        bitmap.recycle();
	        bitmap = null;
		}
	}
	
	public void copyExistingRect()
	{
		int pix[] = new int[Rw * Rh];
		dataLock.lock();
		// Reading into a separate array before writing means an overlapping destination still
		// receives the original source pixels.
		display.getPixels(pix,0,Rw,Rx,Ry,Rw,Rh);
		display.setPixels(pix,0,Rw,Dstx,Dsty,Rw,Rh);		
		dataLock.unlock();	
	}
	
	public Bitmap getDisplay()
	{
		return display;
	}
	
	public void displayLock()
	{
	}
	
	public void displayUnlock()
	{
	}
	
	public int getDisplayWidth()
	{
		return dw;
	}
	
	public int getDisplayHeight()
	{
		return dh;
	}
}
