/*
 * Shows a live media stream full-screen in a separate overlay window and keeps the student on that
 * screen. onCreate forces landscape, adds the plyerView overlay through createMeidaView, starts a
 * Timer that calls updateFrameZoom every 250 ms, and registers a Handler for Type_DisplayStop.
 * updateFrameZoom reads the shared StuApplication.mediaStream bitmap and draws a cropped, zoomed
 * region of it. The scale and offset for that region are built up by plyerView's touch handlers.
 * The playMeida flag is shared by the stop handler and onDestroy, so the overlay is removed at
 * most once.
 */
package com.aldetro.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.elberio.tool.utils.L;
import com.aldetro.Activity.Application.StuApplication;
import com.aldetro.Service.serviceCmd;
import com.aldetro.base.activity.MyBaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class MeidaActivity extends MyBaseActivity{
	private WindowManager.LayoutParams viewLayoutParams;
	public static final String log = "MeidaActivity";
	private WindowManager mWindowManager;
	private StuApplication  application;
	private Handler mHandler;
	/**
	 * False while pv is attached to the window manager; set true just before pv is removed, so the
	 * stop handler and onDestroy never remove it twice.
	 */
	private boolean playMeida;
	private plyerView pv;
	private final float minScrollInstance = 10.0f;//最小移动距离
	/**
	 * A pinch must change finger distance by more than 3% before nowScale is updated.
	 */
	private final double minZoomFactory = 0.03;
	/**
	 * Upper clamp applied in updateFrameZoom; at 1.5 the crop is half the source width.
	 */
	private final double maxZoomFactory = 1.5;
	private final int updateTimePerFrame = 250;
	public static enum MODE {
		TOUCH, DRAG, ZOOM, NONE

	};	
	private TimerTask updateThread;
	private Timer updateTimer;
	/**
	 * Start as the display size and are later overwritten by updateFrameZoom with the zoomed frame
	 * size, which is also the rect locked on the next frame.
	 */
	private int scrW,scrH =0;
	private int preStartX = 0;
	private int preStartY = 0;
	public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		((StuApplication)getApplication()).setIsStudyBroadcast(true);
		getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
        getWindow().setFlags(FLAG_HOMEKEY_DISPATCHED , FLAG_HOMEKEY_DISPATCHED );//拦截栏
		mWindowManager = (android.view.WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);		
        if(getResources().getConfiguration().orientation==
        		getResources().getConfiguration().ORIENTATION_PORTRAIT)//判断当前屏幕朝向  
		  {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
	    // scrW/scrH seed the first lockCanvas rect before any stream frame size is known.
	    Display mDisplay = getWindowManager().getDefaultDisplay();  
   	 	Point outSize = new Point();  
   	 	mDisplay.getSize(outSize);  
   	 	scrW = outSize.x;  
   	 	scrH = outSize.y;  
		pv = new plyerView(this);		
		pv.setClickable(true);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);          
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);		//设置全屏
		((StuApplication)getApplication()).WakeUpScreen();//开启屏幕
			((StuApplication)getApplication()).serviceMediaStart();//启动课堂服务
		this.pv.setKeepScreenOn(true);
		// The overlay is added before setContentView, so pv lives in its own window rather than in
		// the activity layout.
		createMeidaView();		
		setContentView(R.layout.meidaactivity);
		application = (StuApplication)this.getApplication();
		Intent intent = new Intent("mia.control.bar");//通知课堂减小影响到
		intent.putExtra("iscontrol", true);
		sendBroadcast(intent);
		// Runs on the Timer's background thread, first with no delay; if the surface is not ready
		// yet, lockCanvas returns null and that tick draws nothing.
		updateThread = new TimerTask(){
			@Override
			public void run() {
				updateFrameZoom();
			}
		};
		updateTimer = new Timer();
		updateTimer.schedule(updateThread,0,updateTimePerFrame);
		
		mHandler = new Handler() {
	   	public void handleMessage(Message msg) {
            // msg.what is taken as the ordinal of a serviceCmd.MsgType; only Type_DisplayStop is
            // acted on.
            serviceCmd.MsgType msgtype = serviceCmd.MsgType.values()[msg.what];
            switch (msgtype)
            {            
                case Type_DisplayStop:
                	msgHandlerManager.getInstance().UnRegisterHandler(serviceCmd.MsgType.Type_DisplayStop);
                	// Checking playMeida here stops onDestroy from removing pv a second time after
                	// finish().
                	if(false == playMeida)
                	{
                		playMeida = true;
                		if(null != StuApplication.mediaStream)StuApplication.mediaStream.doSleepMode();
                		mWindowManager.removeView(pv);
                		L.d("Type_DisplayStop");
                		finish();
                	}
                	
            	break;           	
            }
            super.handleMessage(msg);
       }
     };
     // Registered last, after the overlay and the timer exist.
     msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_DisplayStop, mHandler);
	
}
	/**
	 * Renders one frame: it picks a crop of the source bitmap that shrinks as nowScale grows,
	 * shifts it by the drag offset, clamps it inside the source and stretches it back to dw x dh.
	 * Example with dw=1280 and nowScale 1.25: scrW=1600, bitW=2*1280-1600=960, startX=160+moveX.
	 * With moveX=-500, startX is -340, so it is clamped to 0 and moveX is reset to -160.
	 */
	public void updateFrameZoom()
	{
		  Canvas c = null;		  
          try {
        	  L.d("updateFrameZoom");	            
        	  if(StuApplication.mediaStream!= null)
        	  {
        		  // Serialises drawing on the surface holder.
        		  synchronized (pv.getHolder()) 
        		  {
        			 L.d("synchronized");
        			 int dw = StuApplication.mediaStream.getSrcWidth();
        			 int dh = StuApplication.mediaStream.getSrcHeight();
        			 
        			 // No frame size from the stream yet: nothing is drawn, and since c is still
        			 // null, nothing is posted.
        			 if(dw ==0 || dh==0 ) return;
        			 // The dirty rect uses scrW/scrH from the previous frame (the display size on
        			 // the first).
        			 c = pv.getHolder().lockCanvas(new Rect(0, 0, scrW, scrH));
        			  if(c== null) return;
					  // Held while the stream's bitmap is read and cropped.
					  StuApplication.mediaStream.displayLock();					  
					  Bitmap bitmap  = StuApplication.mediaStream.getBitmap();
					  if(bitmap != null)
					  {
						  L.d("bitmap != null");
						  Paint p = new Paint();
						  p.setFilterBitmap(true);
					      // Only the upper bound is clamped here; a scale below 1 falls through to
					      // the reset below.
					      if(pv.getNowScale() >= this.maxZoomFactory ) pv.setNowScale(maxZoomFactory);
						  int nowScrW = (int)(dw * pv.getNowScale());
						  int nowScrH = (int)(dh * pv.getNowScale());
						  // scrW/scrH never drop below the source size, so zooming out past 1 has
						  // no visible effect.
						  if(nowScrW > dw) scrW = nowScrW; else scrW = dw;
						  L.d("scrW = dw;");
						  if(nowScrH > dh) scrH = nowScrH; else scrH = dh;
						  // At scale 1 or below the view snaps back: offsets are zeroed and
						  // nowScale is reset to 1.
						  if(scrH == dh && scrW == dw) {  pv.setMoveX(0);  pv.setMoveY(0);  pv.setNowScale(1); 
						  }
						  L.d("pv.setNowScale(1.0);");
						  // Clears the surface to transparent before the crop is drawn.
						  c.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
						  // Centre the crop, then shift it by the accumulated drag offset.
						  int startX = (scrW - dw)/2 + pv.getMoveX();
						  int startY = (scrH - dh)/2 + pv.getMoveY();	
						  // Crop size is the source minus the overflow, e.g. dh=720 at scale 1.5
						  // gives scrH=1080 and bitH=360.
						  int bitW = dw - (scrW - dw);
						  int bitH = dh - (scrH - dh);
						  L.d("int bitH = dh - (scrH - dh);//\u56fe\u7247\u951f\u811a\u8fbe\u62f7\u4e4b\u951f\u65a4\u62f7\u6bcd\u53e8\u951f\ufffd");
						  // These clamps keep the crop inside the source and write the clamped
						  // offset back into pv, so further dragging starts from the edge rather
						  // than from an overshoot.
						  if(startX <0) {startX =0;  pv.setMoveX( -1 * (dw - bitW)/2);}
						  
						  // Because of >=, the scale-1 case (startX 0, bitW equal to dw) also
						  // lands here and resets moveX to 0.
						  if((startX + bitW) >= dw){ startX =dw - bitW ;pv.setMoveX( (dw - bitW)/2);}

						  if(startY <0) {startY =0;  pv.setMoveY( -1* (dh - bitH)/2);}
						  
						  if((startY + bitH) >= dh){ startY =dh - bitH ;pv.setMoveY( (dh - bitH)/2);}
						  
						  preStartX = startX;
						  preStartY = startY;
						  L.d("preStartY = startY;");
						  bitmap = Bitmap.createBitmap(bitmap,startX,startY,bitW,bitH);	
						  // Stretching the bitW x bitH crop to dw x dh is what produces the zoom.
						  c.drawBitmap(bitmap, new Rect(0,0,bitW,bitH), new Rect(0, 0, dw, dh), p);
				          L.d("drawBitmap");
					  }		
					  StuApplication.mediaStream.displayUnlock();	          

        		  	}
        	  } else 
        	  {
            	  // Without a stream the whole surface is filled black.
            	  synchronized (pv.getHolder()) 
            	  {
					  c = pv.getHolder().lockCanvas();
					  c.drawColor(Color.BLACK);
            	  }
        	  }		
          } catch (Exception e){
        	  e.printStackTrace();
        	  L.d("Exception" + e.getMessage());
          } finally {	   
              if (c != null) {
            	  pv.getHolder().unlockCanvasAndPost(c);
              }
          }
		
	}
	
	  /**
	   * Unregisters the stop handler, cancels the timer, puts the stream to sleep, removes the
	   * overlay unless the stop handler already did, and clears the study-broadcast flag.
	   */
	  @Override  
	    protected void onDestroy() {  
	        msgHandlerManager.getInstance().UnRegisterHandler(serviceCmd.MsgType.Type_DisplayStop);
	        updateTimer.cancel();
	        if(null != StuApplication.mediaStream)StuApplication.mediaStream.doSleepMode();
	        if(false == playMeida)
	        {
	        	playMeida = true;
	        	mWindowManager.removeView(pv);
	        }
	        ((StuApplication)getApplication()).setIsStudyBroadcast(false);
	        super.onDestroy(); 
	    }  
	
	/**
	 * Surface that shows the frames and turns touches into the drag offset (moveX/moveY) and scale
	 * (nowScale) that updateFrameZoom reads and clamps.
	 */
	public class  plyerView extends SurfaceView
	{
		/**
		 * TOUCH after the first finger goes down, DRAG once movement passes the threshold, ZOOM
		 * with two fingers, NONE after a lift.
		 */
		private MODE mode;	 
		private int mLastX;
		private int mLastY;
		private float mDistanceX = 0;
		private float mDistanceY = 0;
		private int mStartX = 0;
		private int mStartY = 0;
		private double nowScale = 1;
		TextView vw;
	    /**
	     * Drag offset in screen pixels added to the crop origin; updateFrameZoom overwrites it
	     * when clamping.
	     */
	    private int moveX = 0;
	    private int moveY = 0;
		/**
		 * Finger distance at the last applied zoom step.
		 */
		private double mDistance;	
		
		public MODE getMode() {
			return mode;
		}

		public void setMode(MODE mode) {
			this.mode = mode;
		}


		public int getMoveX() {
			return moveX;
		}

		public void setMoveX(int moveX) {
			this.moveX = moveX;
		}

		public int getMoveY() {
			return moveY;
		}

		public void setMoveY(int moveY) {
			this.moveY = moveY;
		}
		
		public double getNowScale() {
			return nowScale;
		}

		public void setNowScale(double nowScale) {
			this.nowScale = nowScale;
		}
		public plyerView(Context context) {
			super(context);
		}
		
		 @SuppressLint("NewApi")
		 @Override
		public void draw(Canvas canvas) 
		 {
			 super.draw(canvas);
		 }

		 void onTouchDown(MotionEvent event) 
		 {
		        mode = MODE.TOUCH;
		        mLastX = mStartX = (int) event.getX();
		        mLastY = mStartY = (int) event.getY();
		 }

		 void onPointerDown(MotionEvent event) 
		 {
		        // Only the second finger starts a zoom; a third finger changes neither the mode
		        // nor the baseline.
		        if (event.getPointerCount() == 2) 
		        {
		            mode = MODE.ZOOM;
		            mDistance = getDistance(event);
		        }
		 }

		 /**
		  * Euclidean distance between the first two pointers.
		  */
		 double getDistance(MotionEvent event) 
		 {
			 float x0 = event.getX(0);
			 float y0 = event.getY(0);
			 float x1 = event.getX(1);
			 float y1 = event.getY(1);
			 
		    double tx = Math.abs(x0- x1);
		    double ty = Math.abs(y0- y1);

		    return Math.sqrt(tx * tx + ty * ty);
		  }
		 
		 void onTouchUp(MotionEvent event) 
		 {
			 // A lift while still in TOUCH mode, with no move past 40 px, counts as a tap.
			 if (mode == MODE.TOUCH) 
			 {
				 this.onSingleTapUp(event);
			 }
	         mode = MODE.NONE;
		 }
		 /**
		  * Dragging needs a first move of more than 40 px (4 x minScrollInstance) from the last
		  * point, then more than 10 px per step. Each accepted step adds last minus current
		  * position to moveX/moveY. So dragging right by 20 px lowers moveX by 20, and the crop
		  * moves left.
		  */
		 void onTouchMove(MotionEvent event) 
		 { 
			 
		        if (mode == MODE.TOUCH|| mode == MODE.DRAG) 
		        {
		            float min = 0;
		            if (mode == MODE.TOUCH) {
		                min = 4 * minScrollInstance;
		            } else {
		                min = minScrollInstance;
		            }

		            if (Math.abs(mLastX - event.getX()) > min|| Math.abs(mLastY - event.getY()) > min) 
		            {
		                mode = MODE.DRAG;
		                if (mode != MODE.TOUCH) {
		                    mDistanceX = mLastX - event.getX();
		                    mDistanceY = mLastY - event.getY();
		                    moveX = (int) (moveX + mDistanceX);
		                    moveY = (int) (moveY + mDistanceY);
		                }
		                mLastX = (int) event.getX();
		                mLastY = (int) event.getY();
		            }
		        } else if (mode == MODE.ZOOM) 
		        {
		            double newDistance = getDistance(event);
		            // Relative to the last applied distance: 200 to 210 px multiplies nowScale by
		            // 1.05. A change to 204 px (2%) is ignored and the baseline stays at 200, so
		            // slow pinches still add up.
		            double scale = newDistance / mDistance;
		            if (Math.abs(scale - 1) > (minZoomFactory)) 
		            {		            	
		            	nowScale *= scale;
		            	
		            	L.d("\u951f\u65a4\u62f7\u951f\u811a\u618b\u62f7\u951f\u65a4\u62f7 : " + nowScale);
		            	mDistance = newDistance;
		            }
		           
		        }
		 }

		  @Override
		  public boolean onTouchEvent(MotionEvent event) 
		  {
		      switch (event.getAction() & MotionEvent.ACTION_MASK) 
		      {
		      case MotionEvent.ACTION_DOWN:
		    	  onTouchDown(event);
		        break;
		      case MotionEvent.ACTION_POINTER_DOWN:
		        onPointerDown(event);
		        break;
		      case MotionEvent.ACTION_MOVE:
		        onTouchMove(event);
		        break;
		      // Lifting one of two fingers ends the gesture; the remaining finger does nothing
		      // until a new ACTION_DOWN.
		      case MotionEvent.ACTION_POINTER_UP:
		        mode = MODE.NONE;
		        break;
		      case MotionEvent.ACTION_UP:
		    	  onTouchUp(event);
		    	  mode = MODE.NONE;
		        break;
		      }
		      // Always consumes the event so the whole gesture stream reaches this view.
		      return true;
		  }        
		  public boolean onSingleTapUp(MotionEvent e) {
		    Log.d("free", "onSingleTapUp" + e.getX() + ":" + e.getY());
		    return true;
		  }	    
    }       
	
	/**
	 * Adds pv as a separate full-screen window. The matching removeView is in the Type_DisplayStop
	 * handler, or in onDestroy when no stop message came.
	 */
	public void createMeidaView()
	{	
		 viewLayoutParams = new WindowManager.LayoutParams();
		 viewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		 viewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		 viewLayoutParams.type=WindowManager.LayoutParams.TYPE_PHONE;		 
	    viewLayoutParams.flags=0x500;
		mWindowManager.addView(pv,viewLayoutParams);
		pv.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|
                                                   View.SYSTEM_UI_FLAG_FULLSCREEN |
                                                   View.SYSTEM_UI_FLAG_IMMERSIVE);		
		// Set after addView, marking pv as attached.
		playMeida = false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Any other key is passed to the base class.
		boolean isCallBaseKeyCode =true;
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_HOME:
				//手机Home键
				isCallBaseKeyCode  = false;
				break;
			case KeyEvent.KEYCODE_MENU:
				//手机menu键
				isCallBaseKeyCode  = false;
				break;
			case KeyEvent.KEYCODE_BACK:
				//手机返回键
				isCallBaseKeyCode  = false;
				break;
		}
		// Home, menu and back are consumed here
		if(isCallBaseKeyCode == false) return true;
		else isCallBaseKeyCode  = super.onKeyDown(keyCode, event);
		return isCallBaseKeyCode ;
	}
	
	/**
	 * The menu is inflated, but every item is hidden and disabled, so the menu key shows nothing
	 * usable.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.index, menu);
		if(menu != null)//屏蔽标题栏菜单
		{
			for(int index = 0;index < menu.size() ;index++)
			{
				menu.getItem(index).setVisible(false);
				menu.getItem(index).setEnabled(false);
			}
		}
		return true;
	}
	
	/**
	 * Scales bm to exactly newWidth x newHeight with filtering. For example, 200x100 to 400x50
	 * uses factors 2.0 and 0.5, so the aspect ratio is not kept.
	 */
	public  static Bitmap zoomImg(Bitmap bm, int newWidth ,int newHeight)
	{
	        int width = bm.getWidth();
	        int height = bm.getHeight();
	        float scaleWidth = ((float) newWidth) / width;
	        float scaleHeight = ((float) newHeight) / height;
	        Matrix matrix = new Matrix();
	        matrix.postScale(scaleWidth, scaleHeight);
	        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height,
	                          matrix, true);
	       return newbm;
	}
}
