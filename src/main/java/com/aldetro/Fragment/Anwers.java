/*
 * Shows a full-screen overlay window for a buzz-in question and drives it through three phases: a
 * thinking countdown, an enabled buzz button, and an answer countdown once someone has buzzed. The
 * view is inflated and added to the window as soon as the object is built. startAnwers and
 * AnwersTime each start a one-second ticking TimerTask that fills the round progress bar. When a
 * countdown ends, the task posts a message to the handler, which updates the views and stops the
 * timer. The shared state flag decides whether an ending countdown enables buzzing or resets the
 * overlay, so the two countdowns must run in that order.
 */
package com.aldetro.Fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldetro.Activity.Application.Constant;
import com.aldetro.Activity.Application.StuApplication;
import com.aldetro.Activity.R;
import com.aldetro.Activity.helper.RoundProgressBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @description开始抢答倒计时
 */
public class Anwers{
    private Context context;
    private StuApplication application;

    private WindowManager mWindowManager;

    private View view;
    private WindowManager.LayoutParams viewLayoutParams;
    private int reflectTime;
    private RoundProgressBar stuRroundProgressBar;
    private EditText editT_answer;
    private ImageButton stuent_IB_countdown;
    private TextView textv_ok, tv_student_status, student_ib_answer, stuent_tv_countdown;
    private LinearLayout first_answer_reflect, studentAskBefore;
    private RelativeLayout studentWaitting;

    private static final int ANWERS_TIME = 0;
    private static final int Over_Time = 1;
    private static final String grabType = "2";
    private static final String answerType = "1";
    private String titleType;
    private int total;
    private int progressTime;
    private enum TheCmd {
        Normal, Running, Stop
    }
    private String ansers;
    private int totalTime;
    /**
     * Set true only when the thinking countdown ends, and cleared by the first click, so each
     * round sends at most one buzz request.
     */
    private boolean whetherclick;
    /**
     * True while the next countdown to finish is the thinking countdown; each finished countdown
     * flips it, and startAnwers sets it back to true.
     */
    private boolean state = true;
    private Timer timer = null;
    /**
     * Volatile because the timer thread reads it in its loop condition while the UI thread
     * replaces or clears it.
     */
    private volatile TimerTask timerTask = null;

    public Anwers(Context mContext, StuApplication mApplication){
        context = mContext;
        application = mApplication;
        mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // The overlay is on screen from construction onward, until endAnwers removes it.
        createAnwers();
    }
    public void createAnwers() {
        view = LayoutInflater.from(context).inflate(R.layout.first_answer, null, false);
        viewLayoutParams = new WindowManager.LayoutParams();

        viewLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        viewLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // A phone-type window with these flags covers the whole screen above other windows.
        viewLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        viewLayoutParams.flags =  WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        stuRroundProgressBar = (RoundProgressBar) view.findViewById(R.id.student_progressbar_waittime);
        studentAskBefore = (LinearLayout) view.findViewById(R.id.student_ask_before);
        studentWaitting = (RelativeLayout) view.findViewById(R.id.student_waitting);
        tv_student_status = (TextView)view.findViewById(R.id.tv_student_status);
        stuent_tv_countdown = (TextView)view.findViewById(R.id.stuent_tv_countdown);

        first_answer_reflect = (LinearLayout)view.findViewById(R.id.first_answer_reflect);
        stuent_IB_countdown = (ImageButton)view.findViewById(R.id.stuent_IB_countdown);
        textv_ok = (TextView)view.findViewById(R.id.textv_ok);
        editT_answer = (EditText)view.findViewById(R.id.editT_answer);
        student_ib_answer = (TextView)view.findViewById(R.id.student_ib_answer);

        stuent_IB_countdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(whetherclick){
                    whetherclick = false;
                    // Reports the buzz with the current wall-clock time of day, formatted by
                    // getTime.
                    application.serviceAnswer(144,getTime());
                }
            }
        });
        mWindowManager.addView(view, viewLayoutParams);
    }
    /*
     * 开始思考时间倒计时
     */
    public void startAnwers(String msg) {
        // An empty message starts no countdown; a non-numeric one makes parseInt throw
        // NumberFormatException.
        if(!"".equals(msg)){
            state = true;
            stuent_IB_countdown.setBackgroundResource(R.drawable.response_thinking);
            reflectTime = Integer.parseInt(msg);
            studentAskBefore.setVisibility(View.GONE);
            studentWaitting.setVisibility(View.VISIBLE);
            stuent_tv_countdown.setText("思考时间");
            first_answer_reflect.setVisibility(View.INVISIBLE);
            student_ib_answer.setVisibility(View.INVISIBLE);
            stuRroundProgressBar.setVisibility(View.VISIBLE);
            // The button stays unclickable until the thinking countdown ends and anwersClick
            // enables it.
            stuent_IB_countdown.setClickable(false);

            total = reflectTime;
            doRoundProgressBar();
        }
    }
    /**
     * Runs on the handler's thread when the thinking countdown ends, turning the timer display
     * into an active buzz button.
     */
    public void anwersClick() {
            stuent_IB_countdown.setClickable(true);
            stuent_IB_countdown.setBackgroundResource(R.drawable.btn_answer_selector);
            stuent_tv_countdown.setText("抢答");
            stuRroundProgressBar.setVisibility(View.GONE);
    }
    public void AnwersTime(String msg) {
        // Expects at least three comma-separated fields: countdown seconds, an identifier checked
        // against this device, and the winner's display name; fewer fields throw
        // ArrayIndexOutOfBoundsException.
        String[] anwers = msg.split(",");
        String time = anwers[1];
        String name = anwers[2];
        if (isAnwers(time,name)) {
            totalTime = Integer.parseInt(anwers[0]);
            // A zero countdown hides the bar and starts no timer, so no Over_Time message follows
            // and the overlay stays in the answering state.
            if(totalTime != 0) {
                stuRroundProgressBar.setVisibility(View.VISIBLE);
                total = totalTime;
                doRoundProgressBar();
            } else {
                stuRroundProgressBar.setVisibility(View.GONE);
            }
            stuent_IB_countdown.setBackgroundResource(R.drawable.response_answering);
            stuent_tv_countdown.setText("抢答成功，请认真回答");
        }
    }
    /**
     * Runs when the answer countdown ends; showing the prompt layout returns the overlay to its
     * waiting look.
     */
    public void overTime() {
        studentAskBefore.setVisibility(View.VISIBLE);
        studentWaitting.setVisibility(View.GONE);
        tv_student_status.setText("请注意教师提问进行抢答操作");
        if(stuRroundProgressBar != null) {
            stuRroundProgressBar.setMax(0);
        }
    }
    public void endAnwers() {
        // Clearing view makes a repeated call skip removeView.
        if (view != null) {
            mWindowManager.removeView(view);
            view = null;
        }
        closeTimer();
    }
    // Handler控制基本计时器
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ANWERS_TIME:
                    anwersClick();
                    closeTimer();
                    break;
                case Over_Time:
                    overTime();
                    closeTimer();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /*
     * 谁抢答成功
     */
    public boolean isAnwers(String ip,String name){
        // Returns true only when the identifier names this student or this device; otherwise the
        // winner's name is shown and the countdown is skipped.
        boolean isAnwers = true;
        // getInstant is called before getLocalHostIp is read.
        Constant.getInstant();
        String id =	Constant.getLocalHostIp();
        if (application.getUser_2().stuName.equals(ip)){
            tv_student_status.setText("恭喜您抢答成功，请认真答题！");
        } else if(id.equals(ip)) {
            tv_student_status.setText("恭喜您抢答成功，请认真答题！");
        } else {
            studentAskBefore.setVisibility(View.VISIBLE);
            studentWaitting.setVisibility(View.GONE);
            tv_student_status.setText(name+"抢答成功");
            isAnwers = false;
        }
        return isAnwers;
    }
    /**
     * 圆形进度条方法
     */
    private void doRoundProgressBar() {
        // Each countdown restarts from zero, and the bar's maximum is the countdown length in
        // seconds.
        progressTime = 0;
        stuRroundProgressBar.setMax(total);
        // closeTimer nulls the timer, so a fresh Timer is made for each countdown after the first.
        if (timer == null) {
            timer = new Timer();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Assigning a new task, or closeTimer clearing the field, stops an older task's
                // loop at its next check.
                while (progressTime <= total && timerTask == this) {
                    try {
                        stuRroundProgressBar.setProgress(progressTime);
                        progressTime++;
                        Log.d("Exception", "progreass:" + progressTime + "total:" + total);
                        // With total 3 the bar shows 0, 1, 2 and 3 with a one-second sleep after
                        // each of the first three, so the message is sent about three seconds
                        // after the start.
                        if (progressTime > total) {
                            // In the thinking phase, the end of the countdown enables the click
                            // guard and asks the handler to show the buzz button.
                            if(state) {
                                state = false;
                                whetherclick = true;
                                Message msg1 = handler.obtainMessage();
                                msg1.what = ANWERS_TIME;
                                handler.sendMessage(msg1);
                                if(stuRroundProgressBar != null) {
                                    stuRroundProgressBar.setMax(0);
                                }
                            } else {
                                // In the answer phase, the end of the countdown re-arms state for
                                // the next round and asks the handler to reset the overlay.
                                state = true;
                                Message msg1 = handler.obtainMessage();
                                msg1.what = Over_Time;
                                handler.sendMessage(msg1);
                                if(stuRroundProgressBar != null) {
                                    stuRroundProgressBar.setMax(0);
                                }
                            }
                        } else {
                            Thread.sleep(1000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // A delay of zero runs the task once at once; the loop inside does its own one-second
        // pacing.
        timer.schedule(timerTask, 0);
    }
    /*
     * 定时器关闭函数
     */
    private void closeTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Nulling the field also ends a running loop, because the loop condition compares it with
        // the running task.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }
    /*
    * 将给定的时间(时分秒毫秒) 转换成毫秒数
    */
    public long getTimeDate(String time) {
        // The pattern holds only a time of day, so the parsed Date falls on 1 January 1970 in the
        // default time zone; in UTC, "00:00:01.500" gives 1500.
        Date date = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss.SSS");
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }
    /*
     * 获取当前时间的时分秒毫秒
     */
    public String getTime(){
        // Produces the same HH:mm:ss.SSS layout that getTimeDate parses.
        SimpleDateFormat sdFormat = new SimpleDateFormat("HH:mm:ss.SSS");
        String myTime  = sdFormat.format(new Date());
        return myTime;
    }
}
