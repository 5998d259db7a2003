/*
 * Shows a full-screen lock overlay whose only control is a hand-raise button. createLockScreen
 * inflates the view, sets the button from the application's hand flags, and adds it to the window;
 * unLoackSreen takes it down again. Each click toggles the application's hand state and sends the
 * matching service request.
 */
package com.aldetro.Fragment;

import android.content.Context;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.aldetro.Activity.Application.StuApplication;
import com.aldetro.Activity.R;

/**
 * Description:锁定屏幕
 */
public class BlankScreen  implements View.OnClickListener {
    private ImageButton imageV_frm_hands;
    private Context context;
    private IBinder token;
    private WindowManager mWindowManager;
    private StuApplication application;
    private WindowManager.LayoutParams mLockViewLayoutParams;
    private View mLockView;

    public BlankScreen(Context mContext, StuApplication mApplication) {
        context = mContext;
        application = mApplication;
        // Nothing is shown yet; createLockScreen must run first, and notHand and allowHand also
        // need the button it finds.
        mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }
    public void createLockScreen() {
        mLockView = LayoutInflater.from(context).inflate(R.layout.activity_lock_screen, null, false);
        mLockViewLayoutParams = new WindowManager.LayoutParams();

        mLockViewLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mLockViewLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mLockViewLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        mLockViewLayoutParams.flags =  WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        imageV_frm_hands = (ImageButton)mLockView.findViewById(R.id.imageV_frm_hands);
        // The selected look mirrors the hand-raised flag kept by the application, so it survives
        // re-creating the overlay.
        if(application.isHandState()){
            imageV_frm_hands.setSelected(true);
        } else {
            imageV_frm_hands.setSelected(false);
        }
        // When isNotHand is true the button is enabled; otherwise it is disabled and shown with
        // the other background.
        if(application.isNotHand()) {
            allowHand();
        } else {
            notHand();
        }
        imageV_frm_hands.setOnClickListener(this);
        mWindowManager.addView(mLockView, mLockViewLayoutParams);
    }
    public void unLoackSreen() {
        // The null check and reset make removal happen once per createLockScreen call.
        if(mLockView != null) {
            mWindowManager.removeView(mLockView);
            mLockView = null;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageV_frm_hands:
                // Sends request 152 to lower a raised hand and 25 to raise one, updating the
                // button and the stored flag to match.
                if (application.isHandState()){
                    application.serviceDisconnect(152, "");
                    imageV_frm_hands.setSelected(false);
                    application.setHand_State(false);
                } else {
                    application.serviceDisconnect(25,"");
                    imageV_frm_hands.setSelected(true);
                    application.setHand_State(true);
                }
                break;
            default:break;
        }
    }
    public void notHand(){
        imageV_frm_hands.setClickable(false);
        imageV_frm_hands.setBackgroundResource(R.drawable.class_uup);
    }
    public void  allowHand(){
        imageV_frm_hands.setClickable(true);
        imageV_frm_hands.setBackgroundResource(R.drawable.home_hand);
    }

}
