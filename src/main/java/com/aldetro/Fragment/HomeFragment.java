/*
 * Drives the student home screen: it shows the student's profile and courses, lists teachers found
 * on the network, connects to one, and carries out commands the teacher side pushes afterwards.
 * onCreate registers one BroadReceiverHander for many serviceCmd.MsgType values, and that handler
 * switches on the message ordinal to lock the screen, run races and surveys, open apps or update
 * the teacher list held in info. Connecting runs on timers: loginTea resends the join request
 * every 2 s until Type_Connected calls closeLogin, while loginTeaDialog posts Login_OutTime so the
 * attempt is abandoned after 5 s. Course lists live in up to three child StudyFragment instances
 * that changeFrg shows and hides in one container. LoginRuning, AutoLogin and the StuApplication
 * login flag are shared by the click handlers, timers and message handler, and onDestroy
 * unregisters the handler and cancels the timers.
 */
package com.aldetro.Fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.elberio.tool.activity.ClassIntroActivity;
import com.elberio.tool.activity.DownLoadActivity;
import com.elberio.tool.utils.L;
import com.elberio.tool.utils.Util;
import com.aldetro.Activity.Application.Constant;
import com.aldetro.Activity.Application.StuApplication;
import com.aldetro.Activity.MainActivity;
import com.aldetro.Activity.R;
import com.aldetro.Activity.WebViewActivity;
import com.aldetro.Activity.common.FileExplorerUtil;
import com.aldetro.Activity.common.UIHelper;
import com.aldetro.Activity.helper.CustomDialog;
import com.aldetro.Activity.helper.InstallPopWindow;
import com.aldetro.Activity.helper.StuInfoDialog;
import com.aldetro.Activity.msgHandlerManager;
import com.aldetro.Adapter.ClassroomActivitiesAdapter;
import com.aldetro.Adapter.PopuAdapter;
import com.aldetro.Adapter.TeaAdapter;
import com.aldetro.Service.BroadCast;
import com.aldetro.Service.serviceCmd;
import com.aldetro.bean.AppBean;
import com.aldetro.bean.ClassroomActivitiesBean;
import com.aldetro.bean.HomeBean;
import com.aldetro.function.exam.activity.ExamMainActivity;
import com.aldetro.function.quest.activity.QuestMainActivity;
import com.aldetro.function.study.fragment.StudyFragment;
import com.aldetro.function.survey.activity.SurveyMainActivity;
import com.aldetro.util.ACache;
import com.aldetro.util.HomeAddAppsWindow;
import com.aldetro.util.JsonParse;
import com.aldetro.util.MyProgressDialog;
import com.aldetro.util.SkipWebView;
import com.aldetro.util.T;
import com.aldetro.util.Url;
import com.aldetro.util.VolleyUtil;
import com.aldetro.widget.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import utilObject.Share;
import utilObject.TeacherInfo;

/**
 * 首页
 */
public class HomeFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener, AdapterView.OnItemClickListener {
    /**
     * Set in onAttach from the host activity; called with 8 from the settings icon and with 7
     * whenever a teacher session is torn down or established.
     */
    private OnCallBack back;// 主页  全局回调
    /**
     * Arrow icons for the course selector, swapped by changepic; their bounds are set in
     * onCreateView because setCompoundDrawables draws nothing for a drawable without bounds.
     */
    Drawable draw_up, draw_down;
    private ImageView img_home_set;
    // 1：随航 --- 2
    private RelativeLayout rela_camera;

    // 3：考试答题 --- 4
    private RelativeLayout ll_homefrg_exam;

    // 5：课堂问答 --- 6
    private RelativeLayout tv_homefrg_wenda;

    // 7：问卷调查 --- 8
    private RelativeLayout tv_homefrg_survey;

    // 9：消息
    private RelativeLayout rl_homefrg_message;
    // 10:测评
    private RelativeLayout rela_cfeval;
    // 11：系统
    private RelativeLayout ll_homefrg_system;
    // 消息接收handler
    private BroadReceiverHander rcvhandler;
    private RelativeLayout iv_home_app_edit;
    private ImageView iv_home_title;
    private LinearLayout linea_home_tongji;
    private LinearLayout ll_home_showListV;
    private ImageView link_refresh;// 刷新
    private LinearLayout link_state;
    private TextView text_state;
    private ImageButton link_up;
    private TextView terchername;
    private GridView gridView_fragemnt_showtea;
    private ImageButton imageV_frm_hands;

    /**
     * Backs list_home_right over classroomActivitiesBeans; TYPE_CMD_ST_ACTIVE inserts into that
     * list at index 0, so the newest activity is shown first.
     */
    private ClassroomActivitiesAdapter classroomActivitiesAdapter;

    private RoundImageView img_userview;  //用户头像
    private TextView textV_frm_stuname,//用户名字
    // 加入学校
    textV_frm_schoolname,
    // 班级
    textV_frm_classname;
    private TextView text_popu;//所有课程
    private TextView text_studytime, //学习时长
    text_studycoures;// 所学课程

    /**
     * Blank panel made visible while the teacher locks the screen and hidden again on
     * Type_OffScreen.
     */
    private LinearLayout ll_home_blank; //屏幕锁板

    private RelativeLayout ll_home_unlink_tarcher;//连接教师
    private RelativeLayout ll_home_link_tarcher;//隐藏申请连接教师
    private LinearLayout linea_home_popu; //课程PopuWindow
    private PopuAdapter popuAdapter;
    /**
     * Labels for the course popup, two entries by default and three when getTracks reports
     * namestatus "1"; popup position 2 maps to changeFrg(3).
     */
    private String[] arrs;
    /**
     * Built lazily by initPopuwondow; getTracks resets it to null so the next tap rebuilds it with
     * the new popuAdapter, since the adapter is bound only when the popup is created.
     */
    private PopupWindow selectPopupWindow_hotindex = null;// 课程列表

    private StuApplication application;
    /**
     * Shared by the list adapter, onItemClick (read by position) and the TYPE_CMD_ST_ACTIVE
     * handler, which deduplicates by id before inserting.
     */
    private ArrayList<ClassroomActivitiesBean> classroomActivitiesBeans = new ArrayList<ClassroomActivitiesBean>();
    /**
     * Rebuilt from the cache plus one new entry on each Type_Add_apps message.
     */
    private ArrayList<AppBean> apps;
    /**
     * Discovered teachers; the same list instance is handed to TeaAdapter, so every change is made
     * in place and followed by notifyDataSetChanged.
     */
    private final List<TeacherInfo> info = new ArrayList<TeacherInfo>();
    /**
     * Name of the teacher being connected to, also saved under "teaname" so addTeaInfo can match
     * it on the next start.
     */
    private String teaName;
    /**
     * Spinner on the refresh icon; created on the first refresh tap and cancelled when teacher
     * info arrives or the periodic refresh fires.
     */
    private RotateAnimation ra;
    private BlankScreen blankScreen;
    private Anwers ansers;
    private Survey survey;
    /**
     * Cache holding the teacher-pushed app list under "local_app_key".
     */
    private ACache aCache;
    private WindowManager mWindowManager;

    /**
     * 考试笔记试答题对象
     */
    public SurveyToBjczy surveyToBjczy;


    private CustomDialog.Builder dialog;
    private String str;

    /**
     * Child course fragments for types 0, 1 and 3, each created on first use by changeFrg and
     * afterwards only shown or hidden.
     */
    private StudyFragment fragment_a, fragment_b, fragment_c;
    private View view;
    /**
     * rdm comes from getRealMetrics, so it includes system bars; its width and height are what the
     * join request and media stream receive as screen size.
     */
    private DisplayMetrics dm, rdm;
    /**
     * Guards onClick_ReadData so the short student record goes out only on the first
     * Type_Connected of this fragment instance.
     */
    private boolean sendFristStuInfo;// 第一次登录 发送学生信息到教师端   教师端在线学生  点击学生头像进行显示

    /**
     * One-shot 5 s timer started by closeTime to close the disconnect dialog automatically.
     */
    private Timer OnLine = null;
    private TimerTask Tcptask = null;
    /**
     * what codes for the local handler; LOGIN_OVERTIME_CLOSE and Refresh_Login_Tea are posted from
     * Timer threads, INQUIRE_REP_WIFI has no sender in this class.
     */
    private static final int LOGIN_OVERTIME_CLOSE = 1;
    private static final int INQUIRE_REP_WIFI = 2;// 查询无线设置 网络是否可用
    private static final int Refresh_Login_Tea = 3;// 刷新登录老师
    private static final int Login_OutTime = 4;
    /**
     * Milliseconds loginTeaDialog waits before posting Login_OutTime.
     */
    private static final int outTimeLogin = 5000;// 连接老师超时时间 5 s
    /**
     * Period of timerClear: every 60 000 ms Refresh_Login_Tea empties the teacher list unless a
     * login is in progress, so teachers that stopped announcing disappear.
     */
    private long clearTime = 60 * 1000;// 刷新 登录老师 时间 1分钟
    /**
     * Set when a login starts and cleared only in functionClose; while true, new logins,
     * Type_TeacherInfo updates and periodic list clears are all skipped.
     */
    private boolean LoginRuning;// 是否正在登录一个不明确的老师
    private Timer timerClear;// 刷新老师 计时器
    private TimerTask ttTaskClear;
    Point pt;
    /**
     * Written by the login TimerTask on its timer thread and read on Type_Connected to open the
     * media stream on the right channel.
     */
    private int loginChannel;// 连接教师 通道号
    /**
     * 0 lets addTeaInfo make its single automatic login; set to 1 after that login or a manual
     * disconnect, and back to 0 when the teacher drops the session.
     */
    private int AutoLogin = 0;//  刷新登录不明确老师  只刷新一次

    private MainActivity mainact;
    private Timer timerlogin;
    private TimerTask ttTask;

    private TeaAdapter teaAdapter;
    /**
     * Three pages inflated from the same item layout in initView.
     */
    private List<android.view.View> viewLists;
    private android.view.View viewPage1, viewPage2, viewPage3;
    private InstallPopWindow installPopWindow;
    private View mLockView;//锁屏界面

    private StuInfoDialog stuInfoDialog;
    private List<Map<String, Object>> list_right_data = new ArrayList<Map<String, Object>>();
    private ListView list_home_right;
    /**
     * Path of the last exam file from Type_RcvExam; the empty string means no paper was received,
     * which Type_StartSurvey checks, and it is reset after stop or forced submit.
     */
    private String examPath = "";

    // 限制连接超时
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Fired by closeTime after 5 s: closes the disconnect notice built in
                // Type_TeacherDis and drops the timer.
                case LOGIN_OVERTIME_CLOSE:
                    dialog.close();
                    connCheckTimerClose();
                    break;

                case INQUIRE_REP_WIFI:
                    UIHelper.shortToastMessage(getActivity(), "无可用网络！");
                    break;
                // Periodic refresh from refreshLoginTea; skipped during a login so the list being
                // logged into is not emptied, and the connect panel reappears only when no session
                // exists.
                case Refresh_Login_Tea:
                    if (!LoginRuning) {
                        info.clear();
                        teaAdapter.notifyDataSetChanged();
                        if (ra != null) {
                            ra.cancel();
                        }
                        if (!application.isLogin())
                            ll_home_unlink_tarcher.setVisibility(View.VISIBLE);
                    }
                    break;
                // Posted 5 s after loginTeaDialog. If the login succeeded in the meantime only the
                // progress dialog is dismissed; otherwise retries stop, the student service is
                // restarted and discovery starts again.
                case Login_OutTime:
                    MyProgressDialog.newInstance(getActivity()).dismissProgressDialog();
                    if (!application.isLogin()) {
                        closeLogin();
                        application.stopStuService();
                        back.onCallBack(7);
                        functionClose();
                        application.startStuService();
                        application.serviceQueryServer();
                    }
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StuApplication holds the session state (login flag, hand state, user flags) that this
        // fragment reads and updates throughout.
        application = (StuApplication) getActivity().getApplication();
        rcvhandler = new BroadReceiverHander();

        // The handler is registered once per message type; each delivered message's what is the
        // MsgType ordinal that BroadReceiverHander switches on, and onDestroy removes all
        // registrations with one UnRegisterHandler call.
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_TeacherInfo, rcvhandler);
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_NewTeaInfo, rcvhandler);
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_TeacherDis, rcvhandler);
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_Connected, rcvhandler);
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_OnScreen, rcvhandler);
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_OffScreen, rcvhandler);
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_OpenApp, rcvhandler);
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_CloseApp, rcvhandler);
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_SINGIN, rcvhandler);

        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_CreateRace, rcvhandler);
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_ResultRece, rcvhandler);
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_EndRace, rcvhandler);
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_ResRace, rcvhandler);
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_StartRace, rcvhandler);

        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_RcvExam, rcvhandler);
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_StartSurvey, rcvhandler);
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_PauseSurvey, rcvhandler);
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_OnSurvey, rcvhandler);
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_StopSurvey, rcvhandler);
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_ForceExamAnswers, rcvhandler);

        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_TeaToStuInfo, rcvhandler);


        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_SurveyIn, rcvhandler);
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_SurveyExit, rcvhandler);
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_SurveyStop, rcvhandler);
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_Radio, rcvhandler);
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_Judge, rcvhandler);
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_MultiplEchoice, rcvhandler);

        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_NotHand, rcvhandler);
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_AllowHead, rcvhandler);
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_OpenLocale, rcvhandler);
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_OpenLoacLedition, rcvhandler);
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_BanExit, rcvhandler);
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_enableExit, rcvhandler);

        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.TYPE_CMD_ST_ACTIVE, rcvhandler);

        //AppCmdMsg
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_Add_apps, rcvhandler);
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_SetUp, rcvhandler);


        // dm gets the usable display area, rdm the full physical size; only rdm feeds the screen
        // sizes sent to the teacher side.
        dm = new DisplayMetrics();// 屏幕参数
        rdm = new DisplayMetrics();
        // get window manager
        mWindowManager = (WindowManager) getActivity().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(rdm);
        aCache = ACache.get(getActivity());


    }



    // 设置初始APP
    private void setApps(ArrayList<AppBean> appBeans, String name, String url) {
        // Icon is a random index from 0 to 5 stored as text, e.g. nextInt(6) returning 4 gives
        // "4".
        AppBean appBean = new AppBean();
        appBean.setIcon(new Random().nextInt(6) + "");
        appBean.setName(name);
        appBean.setUrl(url);
        appBeans.add(appBean);
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fires the drawing-board intent before inflating; startPaint swallows any exception, so a
        // missing handler does not stop the view from building.
        startPaint();

        // Inflated without a parent, so the root's layout params come from the container the
        // fragment is attached to.
        view = inflater.inflate(R.layout.fragemt_home, null);
        img_home_set = (ImageView) view.findViewById(R.id.img_home_set);

        rela_camera = (RelativeLayout) view.findViewById(R.id.rela_camera);
        ll_homefrg_exam = (RelativeLayout) view.findViewById(R.id.ll_homefrg_exam);
        tv_homefrg_survey = (RelativeLayout) view.findViewById(R.id.tv_homefrg_survey);
        tv_homefrg_wenda = (RelativeLayout) view.findViewById(R.id.tv_homefrg_wenda);
        linea_home_tongji = (LinearLayout) view.findViewById(R.id.linea_home_tongji);

        rela_cfeval = (RelativeLayout) view.findViewById(R.id.cfeval);
        ll_homefrg_system = (RelativeLayout) view.findViewById(R.id.ll_homefrg_system);
        rl_homefrg_message = (RelativeLayout) view.findViewById(R.id.rl_homefrg_message);


        img_userview = (RoundImageView) view.findViewById(R.id.img_home_userview);
        text_popu = (TextView) view.findViewById(R.id.popu_text);
        ll_home_blank = (LinearLayout) view.findViewById(R.id.ll_home_blank);

        // Starts on the study list with two choices until getTracks learns whether the user also
        // teaches.
        text_popu.setText("学习课程");
        arrs = new String[]{"学习课程", "历史课程"};
        draw_up = getResources().getDrawable(R.drawable.coures_s);
        draw_down = getResources().getDrawable(R.drawable.coures_x);
        // setCompoundDrawables uses the drawable's own bounds, so each arrow is sized to its
        // intrinsic minimum here once.
        draw_up.setBounds(0, 0, draw_up.getMinimumWidth(), draw_up.getMinimumHeight());
        draw_down.setBounds(0, 0, draw_down.getMinimumWidth(), draw_down.getMinimumHeight());

        textV_frm_stuname = (TextView) view
                .findViewById(R.id.text_home_name);

        ll_home_unlink_tarcher = (RelativeLayout) view
                .findViewById(R.id.ll_home_unlink_tarcher);
        ll_home_link_tarcher = (RelativeLayout) view.findViewById(R.id.rela_link_tarcher);
        textV_frm_schoolname = (TextView) view
                .findViewById(R.id.text_home_shcoolname);
        textV_frm_schoolname.setText(Util.getstrPrefarence(getActivity(), "jname", ""));
        textV_frm_classname = (TextView) view
                .findViewById(R.id.text_home_classname);
        linea_home_popu = (LinearLayout) view.findViewById(R.id.linea_home_popu);
        list_home_right = (ListView) view.findViewById(R.id.listView_home_right);


        iv_home_title = (ImageView) view.findViewById(R.id.iv_home_title);
        iv_home_app_edit = (RelativeLayout) view.findViewById(R.id.iv_home_app_edit);


        link_refresh = (ImageView) view.findViewById(R.id.link_refresh);

        link_up = (ImageButton) view.findViewById(R.id.link_up);

        link_state = (LinearLayout) view.findViewById(R.id.link_state);
        terchername = (TextView) view.findViewById(R.id.teacher_name);
        text_state = (TextView) view.findViewById(R.id.text_state);
        text_studytime = (TextView) view
                .findViewById(R.id.text_studytime);
        text_studycoures = (TextView) view
                .findViewById(R.id.text_studycoures);

        classroomActivitiesAdapter = new ClassroomActivitiesAdapter(classroomActivitiesBeans, getActivity());
        list_home_right.setAdapter(classroomActivitiesAdapter);
        list_home_right.setOnItemClickListener(this);
        // The empty view is shown whenever the activity list has no items.
        list_home_right.setEmptyView(view.findViewById(R.id.ll_layout_empty));

        // Shows the type 0 study fragment as the initial course list.
        changeFrg(0);
        img_home_set.setOnClickListener(this);
        iv_home_title.setOnClickListener(this);
        link_refresh.setOnClickListener(this);
        link_up.setOnClickListener(this);
        link_state.setOnClickListener(this);
        rela_camera.setOnClickListener(this);
        linea_home_tongji.setOnClickListener(this);
        ll_homefrg_exam.setOnClickListener(this);
        tv_homefrg_survey.setOnClickListener(this);
        tv_homefrg_wenda.setOnClickListener(this);
        linea_home_popu.setOnClickListener(this);
        ll_home_unlink_tarcher.setOnClickListener(this);
        iv_home_app_edit.setOnClickListener(this);
        rela_cfeval.setOnClickListener(this);
        ll_homefrg_system.setOnClickListener(this);
        rl_homefrg_message.setOnClickListener(this);

        // Only the system tile reacts to long press; it opens the window that saves the tile's
        // URL.
        ll_homefrg_system.setOnLongClickListener(this);
        gridView_fragemnt_showtea = (GridView) view.findViewById(R.id.gridView_fragemnt_showtea);
        ll_home_showListV = (LinearLayout) view.findViewById(R.id.ll_home_showListV);
        imageV_frm_hands = (ImageButton) view.findViewById(R.id.imageV_frm_hands);
        // Must run before anything touches teaAdapter; it also starts the 60 s teacher-list
        // refresh timer.
        initGridView();
        initData();
        // serviceIsStart is set true in Type_Connected and false on every disconnect, so this
        // branch restores a live session when the view is recreated; otherwise discovery is
        // started.
        if (StuApplication.serviceIsStart) {
            isVisibility();// 前端界面判断


            teaName = Share.GetInforToLocaltionString(getActivity(), "teaname", "Info");
            String name = Share.GetInforToLocaltionString(getActivity(), "stname", "Info");
            if (!"".equals(name)) {
            }

            application.DisableCpuHalt();
            pt = new Point();
            pt.x = rdm.widthPixels;
            pt.y = rdm.heightPixels;

            // Restarts the media stream on the stored channel with the real screen size, as
            // Type_Connected does on a fresh connection.
            application.startMediaStreamRcv(application.getUser_2().channelNumber, pt);

            if (application.getUser_2().blankScreen == 1) {
                // Replays the lock through rcvhandler so the same Type_OnScreen code path builds
                // the lock screen.
                rcvhandler.sendEmptyMessage(serviceCmd.MsgType.Type_OnScreen.ordinal());
            }
            // quit and notHand are persisted in getUser_2 by the ban messages, so the locked exit
            // button and disabled hand button survive view recreation.
            if (application.getUser_2().quit == 1) {
                link_state.setClickable(false);
                link_state.setBackgroundResource(R.drawable.shadows);
            }
            if (application.getUser_2().notHand == 1) {
                application.setIsNotHand(false);
                if (blankScreen != null) {
                    blankScreen.notHand();
                }
                imageV_frm_hands.setClickable(false);
                imageV_frm_hands.setBackgroundResource(R.drawable.classroom_handup_function_not);
            }
        } else {
            application.serviceQueryServer();
        }

        initView();
        initDate();

        L.d("=====" + Util.getstrPrefarence(getActivity(), "jname", ""));
        L.d("=====" + Util.getstrPrefarence(getActivity(), "classname", ""));
        // Loads the avatar, then requests the profile; the profile response fills the texts and
        // sends the student record to the teacher.
        getTrack();
        getTracks();

        // A logged-in session shows the saved teacher name, the disconnect label, a disabled
        // connect button and a hand button selected to match the stored hand state.
        if (application.isLogin()) {
            L.d("已经登陆教师");
            String teaName = Share.GetInforToLocaltionString(getActivity(), "teaname", "Info");
            terchername.setText(teaName);
            text_state.setText("断开连接");
            link_state.setClickable(false);
            link_state.setBackgroundResource(R.drawable.shadows);
            link_up.setVisibility(android.view.View.VISIBLE);
            if (application.isHandState()) {
                link_up.setSelected(true);
            } else {
                link_up.setSelected(false);
            }

        }

        return view;
    }


    /**
     * Refreshes everything tied to the account: school name, profile, each existing course
     * fragment, and finally resets the selector to the study list.
     */
    public void changeuser() {
        textV_frm_schoolname.setText(Util.getstrPrefarence(
                getActivity(), "jname", ""));
        getTracks();
        // Type 4 only hides all fragments, so none is visible while they refresh.
        changeFrg(4);
        if (fragment_a != null) {
            fragment_a.onRefresh();
        }
        if (fragment_b != null) {
            fragment_b.onRefresh();
        }
        if (fragment_c != null) {
            fragment_c.onRefresh();
        }


        text_popu.setText("学习课程");
        changeFrg(0);

    }

    // 个人头像
    public void getTrack() {
        // Avatar URL is the image base plus the stored "pic" path; an empty path still issues the
        // request against the base.
        String picString = Util.getstrPrefarence(getActivity(), "pic", "");
        L.d("头像URL : " + Url.IMAGE_URL + picString);
        VolleyUtil.displayImg(getActivity(), img_userview, Url.IMAGE_URL + picString);
    }

    // 个人信息
    public void getTracks() {
        // Posts uid and jid; on status "1" each profile field is written to preferences and
        // evaluation then reads them back, other statuses show placeholder text, and an unparsable
        // reply or a network error changes nothing.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", Util.getstrPrefarence(getActivity(), "Uid", "")); //学生：
        params.put("jid", Util.getstrPrefarence(getActivity(), "jid", ""));
        VolleyUtil.post(getActivity(), Url.HOME_MESSAGE, params, new VolleyUtil.RequestListener() {
            @Override
            public void onResponse(String response) {
                L.d("homefragment getTracks : " + response);
                HomeBean studyBean = JsonParse.parseObjectJson(response, HomeBean.class);
                if (studyBean != null) {
                    if ("1".equals(studyBean.getStatus())) {

                        Util.saveStrPreference(getActivity(), "zsname", studyBean
                                .getJson().getUsername());
                        Util.saveStrPreference(getActivity(), "classname", studyBean
                                .getJson().getClassname());
                        Util.saveStrPreference(getActivity(), "classid", studyBean
                                .getJson().getClassid());
                        Util.saveStrPreference(getActivity(), "pids", studyBean
                                .getJson().getClassids());
                        Util.saveStrPreference(getActivity(), "stutime", studyBean
                                .getJson().getTime());
                        Util.saveStrPreference(getActivity(), "counum", studyBean
                                .getJson().getCoursenumber());
                        Util.saveStrPreference(getActivity(), "namestatus", studyBean.getJson().getType());
                        L.d("======" + Util.getstrPrefarence(getActivity(), "counum", ""));
                        // namestatus "1" adds the teaching-course entry, "0" keeps two entries,
                        // and any other value leaves arrs as it was.
                        if ("1".equals(Util.getstrPrefarence(getActivity(), "namestatus", ""))) {
                            arrs = new String[]{"学习课程", "历史课程", "授课课程"};
                            L.d("======" + Util.getstrPrefarence(getActivity(), "namestatus", ""));
                        } else if ("0".equals(Util.getstrPrefarence(getActivity(), "namestatus", ""))) {
                            arrs = new String[]{"学习课程", "历史课程"};
                            L.d("======" + Util.getstrPrefarence(getActivity(), "namestatus", ""));
                        }
                        selectPopupWindow_hotindex = null;
                        popuAdapter = new PopuAdapter(getActivity(), arrs);
                        L.d("=====" + Util.getstrPrefarence(getActivity(), "jname", ""));
                        L.d("=====" + Util.getstrPrefarence(getActivity(), "classname", ""));
                        // Fills the texts from the values just saved and then sends the student
                        // record to the teacher.
                        evaluation();
                    } else {
                        textV_frm_stuname.setText("暂无数据");
                        textV_frm_classname.setText("暂无数据");
                        text_studytime.setText("暂无数据");
                        text_studycoures.setText("暂无数据");
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, true);
    }

    // 数据显示
    public void evaluation() {
        textV_frm_schoolname.setText(Util.getstrPrefarence(getActivity(), "jname", ""));
        textV_frm_stuname.setText(Util.getstrPrefarence(getActivity(), "zsname", ""));
        textV_frm_classname.setText(Util.getstrPrefarence(getActivity(), "classname", ""));
        text_studytime.setText(Util.getstrPrefarence(getActivity(), "stutime", ""));
        // Course count gets a unit suffix, e.g. "3" becomes "3 门".
        text_studycoures.setText(Util.getstrPrefarence(getActivity(), "counum", "") + " 门");
        sendStuInfoToTeacher();

    }

    // 向屏端发送学生信息
    private void sendStuInfoToTeacher() {
        // 昵称 ：用户ID：  学校 ： 班级 ： IP
        String name = Util.getstrPrefarence(getActivity(), "zsname", "");
        // Falls back to the login name when the profile has no display name.
        if ("".equals(name)) {
            name = Util.getstrPrefarence(getActivity(), "uname", "");
        }
        String uid = Util.getstrPrefarence(getActivity(), "Uid", "");
        String className = Util.getstrPrefarence(getActivity(), "classname", "");
        String Jname = Util.getstrPrefarence(getActivity(), "jname", "");

        // Five fields joined by the separator in the order name, uid, school, class, local IP;
        // command 24 is also what onClick_ReadData sends with a shorter three-field record.
        String str = name + "<CallNameSeparator>" + uid + "<CallNameSeparator>" + Jname
                + "<CallNameSeparator>" + className + "<CallNameSeparator>" + Constant.getLocalHostIp();
        L.d(str);
        application.serviceDisconnectFile(24, str);
    }

    /**
     * Re-binds the camera tile and builds the three pages in viewLists.
     */
    private void initView() {
        //界面控件绑定
        rela_camera = (RelativeLayout) view.findViewById(R.id.rela_camera);
        initDot(0);
        viewLists = new ArrayList<android.view.View>();
        getActivity().getLayoutInflater();
        LayoutInflater lf = LayoutInflater.from(getActivity());
        viewPage1 = lf.inflate(R.layout.homefrg_viewpager_itme, null);
        viewLists.add(viewPage1);
        viewPage2 = lf.inflate(R.layout.homefrg_viewpager_itme, null);
        viewLists.add(viewPage2);
        viewPage3 = lf.inflate(R.layout.homefrg_viewpager_itme, null);
        viewLists.add(viewPage3);
    }

    private void initDot(int i) {

    }

    private void initDate() {


    }

    @Override
    public void onClick(android.view.View v) {
        // Intent and URL are shared by the branches below; each branch sets only what it uses.
        Intent intent = null;
        String url = null;
        switch (v.getId()) {
            case R.id.img_home_set:
                // Code 8 asks the host activity to handle the settings icon.
                back.onCallBack(8);
                break;
            case R.id.rela_camera:
                ((MainActivity) getActivity()).showFragment(4);
                break;
            case R.id.linea_home_tongji:
                String uid = Util.getstrPrefarence(getActivity(), "Uid", "");
                String jid = Util.getstrPrefarence(getActivity(), "jid", "");
                // Stats page URL is the API base, the detail path and the query, e.g. uid 42 and
                // jid 7 give "...uid=42&jid=7".
                url = Url.API_Ip + Url.USERDETAIL_MOBILE + "uid=" + uid + "&jid=" + jid;
                WebViewActivity.startWebViewActivity(getActivity(), url);
                break;
            // Toggles the raised hand: command 25 raises, 152 lowers, and the button selection and
            // application flag are updated together so later screens read the same state.
            case R.id.link_up:
                L.d("举手");
                if (application.isHandState()) {
                    application.serviceDisconnect(152, "");
                    link_up.setSelected(false);
                    application.setHand_State(false);
                } else {
                    application.serviceDisconnect(25, "");
                    link_up.setSelected(true);
                    application.setHand_State(true);
                }
                break;
            case R.id.link_state:
                // Full manual disconnect: notify the teacher, log out, stop streaming and the
                // student service, reset the UI, then restart the service and discovery.
                if (application.isLogin()) {
                    application.serviceDisconnect(57, "");
                    application.Logout();
                    isVisibility();

                    StuApplication.serviceIsStart = false;
                    // Blocks addTeaInfo from reconnecting automatically after the user chose to
                    // leave.
                    AutoLogin = 1;
                    application.stopMediaStreamRcv();
                    application.stopVnc();
                    application.serviceFragmentMsg();
                    application.enableCpuHalt();
                    application.stopStuService();
                    back.onCallBack(7);

                    functionClose();
                    application.startStuService();
                    application.serviceQueryServer();
                    // Deleting the saved login file also makes addTeaInfo's file check fail on
                    // later starts, so no auto reconnect happens.
                    File file = new File(Share.loginInfoPath);
                    if (file != null) {
                        file.delete();
                    }
                } else if (info != null && info.size() > 0) {
                    L.d("连接教师");
                    // Looks for the teacher whose name matches the one displayed, which
                    // Type_TeacherInfo sets to the first discovered teacher; a name with no match
                    // does nothing.
                    synchronized (info) {
                        for (final TeacherInfo teaInfo : info) {
                            if (terchername.getText().equals(teaInfo.usrName)) {
                                if (!LoginRuning) {

                                    L.d("连接教师");
                                    LoginRuning = true;
                                    loginTeaDialog();// 启动对话框
                                    loginTea(teaInfo);// 连接老师

                                    teaName = teaInfo.usrName;
                                    Share.SetInforToLocaltionString(
                                            "teaname", teaInfo.usrName, "Info",
                                            getActivity());
                                }
                                terchername.setText(teaName);
                            }
                        }
                    }
                }
                break;
            case R.id.link_refresh:
                application.serviceQueryServer();
                if (ra == null) {
                    // Spinner built once: full turns around the icon centre, 1000 ms each, linear
                    // and repeated forever until cancelled; later taps just restart it.
                    ra = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    ra.setInterpolator(new LinearInterpolator());
                    ra.setRepeatCount(Animation.INFINITE);
                    ra.setFillAfter(true);
                    ra.setDuration(1000);
                    link_refresh.startAnimation(ra);
                }
                ra.start();
                break;
            case R.id.cfeval:
                // Opens the MainActivity imported by full name, not this app's MainActivity.
                intent = new Intent(getActivity(), com.elberio.tool.activity.MainActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_homefrg_system:
                // The URL is stored under the string_system key by the long-press window or by a
                // Type_Add_system message; with none stored, the user is told to long-press.
                url = ACache.get(getActivity()).getAsString(getResources().getString(R.string.string_system));
                if ((url == null) || ("".equals(url))) {
                    T.showShort(getActivity(), "长按进入设置界面");
                } else {
                    L.d("系统操作url ：" + url);
                    Util.startUrl(getActivity(), url);
                }
                break;
            case R.id.rl_homefrg_message:
                ((MainActivity) getActivity()).showFragment(1);
                break;

            //--------------答题------------------------------------
            /**
             * 答题
             */
            case R.id.tv_homefrg_wenda:
                // The activity is started only when Url.isLocal() returns true; otherwise a toast
                // is shown.
                if (Url.isLocal()) {
                    intent = new Intent(getActivity(), QuestMainActivity.class);
                    startActivity(intent);
                    // The avatar is reloaded after launching the question activity.
                    getTrack();
                } else {
                    T.showShort(getActivity(), "此功能仅在外网可用");
                }
                break;
            /**
             * 考试
             */
            case R.id.ll_homefrg_exam:
                if (Url.isLocal()) {
                    intent = new Intent(getActivity(), ExamMainActivity.class);
                    startActivity(intent);
                } else {
                    T.showShort(getActivity(), "此功能仅在外网可用");
                }
                break;
            /**
             * 问卷
             */
            case R.id.tv_homefrg_survey:
                if (Url.isLocal()) {
                    intent = new Intent(getActivity(), SurveyMainActivity.class);
                    startActivity(intent);
                } else {
                    T.showShort(getActivity(), "此功能仅在外网可用");
                }
                break;
            case R.id.iv_home_app_edit:
                // Window for editing the home app list, anchored to the tapped view.
                new HomeAddAppsWindow(getActivity()).showWindow(v);
                break;
            case R.id.linea_home_popu:
                // Arrow points up before the popup opens; the popup's dismiss listener turns it
                // back down.
                changepic(1, text_popu);
                // First tap builds and shows the popup; later taps toggle it.
                if (selectPopupWindow_hotindex == null) {
                    initPopuwondow();
                } else {
                    if (selectPopupWindow_hotindex.isShowing()) {
                        selectPopupWindow_hotindex.dismiss();
                    } else {
                        selectPopupWindow_hotindex.showAsDropDown(linea_home_popu, 0, 0);
                    }

                }
                break;
            case R.id.btn_home_setStuName:
                stuInfoDialog();
                break;
            case R.id.btn_home_deselect:
                // Same teardown as the logged-in link_state branch, without deleting the saved
                // login file.
                application.serviceDisconnect(57, "");
                application.Logout();
                isVisibility();

                StuApplication.serviceIsStart = false;
                AutoLogin = 1;
                application.stopMediaStreamRcv();
                application.stopVnc();
                application.serviceFragmentMsg();
                application.enableCpuHalt();
                application.stopStuService();
                back.onCallBack(7);

                functionClose();
                application.startStuService();
                application.serviceQueryServer();
                break;

            default:
                break;
        }
    }


    /**
     * Builds the course popup over the current popuAdapter; positions 0, 1 and 2 select fragment
     * types 0, 1 and 3, and any choice dismisses the popup.
     */
    public void initPopuwondow() {
        final android.view.View longinwindow = getActivity().getLayoutInflater().inflate(R.layout.popu_cou_list, null);
        ListView listview = (ListView) longinwindow.findViewById(R.id.popu_listviewss);
        listview.setAdapter(popuAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, android.view.View view, int i, long l) {
                if (i == 0) {
                    text_popu.setText("学习课程");
                    changeFrg(0);

                }
                if (i == 1) {
                    text_popu.setText("历史课程");
                    changeFrg(1);
                }
                if (i == 2) {
                    text_popu.setText("授课课程");
                    changeFrg(3);
                }
                selectPopupWindow_hotindex.dismiss();
            }
        });
        // Width follows the selector bar so the list lines up under it; height wraps the rows.
        selectPopupWindow_hotindex = new PopupWindow(longinwindow, linea_home_popu.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        selectPopupWindow_hotindex.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changepic(0, text_popu);
            }
        });
        // A background drawable together with focus lets the popup close on outside touches and
        // the back key.
        selectPopupWindow_hotindex.setBackgroundDrawable(new BitmapDrawable());
        selectPopupWindow_hotindex.setFocusable(true);
        selectPopupWindow_hotindex.showAsDropDown(linea_home_popu, 0, 0);
    }


    /**
     * 改变图片
     */
    public void changepic(int i, TextView view) {
        // 1 shows the up arrow; any other value shows the down arrow.
        if (i == 1) {
            view.setCompoundDrawables(null, null, draw_up, null);
        } else {

            view.setCompoundDrawables(null, null, draw_down, null);
        }
    }

    private void initData() {

    }

    @Override
    public boolean onLongClick(android.view.View view) {
        switch (view.getId()) {
            case R.id.ll_homefrg_system:

                // The extra argument selects the window's mode; the saved entry uses the system
                // icon and the string_system key that the click handler reads.
                new HomeAddAppsWindow(getActivity(), 1).showWindow(view, R.drawable.class_xt, getResources().getString(R.string.string_system));

                break;
            default:
                break;
        }

        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
        // Type 3 entries are course-chapter links and are opened natively; all others are relative
        // web paths.
        ClassroomActivitiesBean bean = classroomActivitiesBeans.get(position);
        if (bean.getTypeL() == 3) {
            Uri uri = Uri.parse(bean.getUrl());
            String user_pids = Util.getstrPrefarence(getActivity(), "pids", "");
            L.d("home_pid====" + user_pids);
            L.d("pid====" + uri.getQueryParameter("pid"));
            // Allowed only when the link's pid is among the comma-separated "pids" from the
            // profile, e.g. pids "3,5,9" and pid=5 passes; a link without pid never matches.
            if (Arrays.asList(user_pids.split(",")).contains(uri.getQueryParameter("pid")) ) {
                Util.saveStrPreference(
                        getActivity(), "cid",
                        uri.getQueryParameter("chapterid"));

                Intent intent = null;
                // Chapter page expected at external storage /ScoreTool/<chapterid>.html; if
                // present the intro opens directly, otherwise the download screen is opened with
                // the same ids.
                String ss = "/ScoreTool/" + uri.getQueryParameter("chapterid")
                        + "" + ".html";
                String s = Environment.getExternalStorageDirectory()
                        + ss;

                File file = new File(s);

                if (file.exists()) {
                    intent = new Intent(getActivity(),
                            ClassIntroActivity.class);
                    intent.putExtra("data", "0");
                    intent.putExtra("chap", uri.getQueryParameter("chapterid"));
                    intent.putExtra("cid", uri.getQueryParameter("cid"));
                    intent.putExtra("pid", uri.getQueryParameter("pid"));
                    intent.putExtra("isnull", "0");
                    intent.putExtra("coursename", "课堂活动");
                } else {
                    intent = new Intent(getActivity(),
                            DownLoadActivity.class);
                    intent.putExtra("data", "0");
                    intent.putExtra("cid", uri.getQueryParameter("cid"));
                    intent.putExtra("pid", uri.getQueryParameter("pid"));
                    intent.putExtra("chap", uri.getQueryParameter("chapterid"));
                    intent.putExtra("coursename", "课堂活动");
                }
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "用户没有在学习计划下!!!", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Relative URL is resolved against the API base before opening in the web view.
            String url = Url.API_Ip + bean.getUrl();
            SkipWebView.skipWebView(getActivity(), url);
        }
    }

    /**
     * 初始化教师列表 GridView
     */
    private void initGridView(){
        // The adapter wraps info itself, so discovery updates appear after notifyDataSetChanged
        // without rebinding.
        teaAdapter = new TeaAdapter(getActivity(), info);
        gridView_fragemnt_showtea.setAdapter(teaAdapter);

        gridView_fragemnt_showtea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                if (info != null) {
                    final TeacherInfo teaInfo = info.get(position);
                    // Ignores taps while another login is running; otherwise shows the progress
                    // dialog with its 5 s timeout and starts the repeating join request.
                    if (!LoginRuning) {
                        LoginRuning = true;
                        loginTeaDialog();// 启动对话框
                        loginTea(teaInfo);// 连接老师

                        teaName = teaInfo.usrName;
                        Share.SetInforToLocaltionString(
                                "teaname", teaInfo.usrName, "Info",
                                getActivity());
                    }
                }
            }
        });
        // Starts the periodic teacher-list refresh together with the grid.
        refreshLoginTea();
    }

    // 开启定时器 连接老师 单一老师 与 一群老师
    public void loginTea(final TeacherInfo teaInfo) {
        // The timer is reused across attempts and replaced only after closeLogin nulls it, because
        // a cancelled Timer accepts no new tasks.
        if (timerlogin == null)
            timerlogin = new Timer();
        ttTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread right away and then every 2000 ms until closeLogin,
                // resending the join request with the real screen size and MAC and recording the
                // login target each time.
                application.serviceQuestAdd(teaInfo.usrName, teaInfo.usrIp, rdm.widthPixels, rdm.heightPixels,
                        teaInfo.channelNumber, application.getMacInfo());
                application.initLoginInfo(teaInfo.usrIp, teaInfo.usrName,
                        teaInfo.channelNumber);
                loginChannel = teaInfo.channelNumber;
            }
        };
        timerlogin.schedule(ttTask, 0, 2000);
        // Saves the teacher name so a restart can match it in addTeaInfo.
        Share.SetInforToLocaltionString("teaname", teaInfo.usrName, "Info", getActivity());
    }

    //关闭定时器
    public void closeLogin() {
        if (timerlogin != null) {
            timerlogin.cancel();
            timerlogin = null;
        }

        if (ttTask != null) {
            ttTask.cancel();
            ttTask = null;
        }
    }

    // 定时 刷新 登录 老师 一群老师
    public void refreshLoginTea() {
        // First run is immediate, then every clearTime; the task only posts to handler because it
        // runs off the UI thread.
        if (timerClear == null)
            timerClear = new Timer();

        ttTaskClear = new TimerTask() {

            @Override
            public void run() {
                handler.sendEmptyMessage(Refresh_Login_Tea);
            }
        };

        timerClear.schedule(ttTaskClear, 0, clearTime);
    }


    // 登录申请
    public void loginTeaDialog() {
        // The progress dialog is shown only when not logged in, but the timeout message is posted
        // in every case; Login_OutTime checks the login flag again before acting.
        if (!application.isLogin()) {
            MyProgressDialog.newInstance(getActivity()).show();
        }
        handler.sendEmptyMessageDelayed(Login_OutTime, outTimeLogin);
    }

    // 设置学生头像昵称
    public void stuInfoDialog() {
    }

    /**
     * 改变fragment
     *
     * @param type
     */
    public void changeFrg(int type) {
        // Child fragment manager, so the course fragments belong to this fragment and live in its
        // container.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ftl = fm.beginTransaction();
        // Every existing course fragment is hidden first, then the requested one is shown or added
        // in the same transaction, e.g. type 1 on first use hides fragment_a and adds fragment_b.
        frgGoon(ftl);
        switch (type) {
            case 0:

                if (fragment_a != null) {
                    ftl.show(fragment_a);
                } else {
                    fragment_a = new StudyFragment(type);
                    ftl.add(R.id.rela_home_fragment, fragment_a, "fragment_a");
                }

                break;
            case 1:
                if (fragment_b != null) {
                    ftl.show(fragment_b);
                } else {
                    fragment_b = new StudyFragment(type);
                    ftl.add(R.id.rela_home_fragment, fragment_b, "fragment_b");
                }

                break;
            case 3:
                if (fragment_c != null) {
                    ftl.show(fragment_c);
                } else {
                    fragment_c = new StudyFragment(type);
                    ftl.add(R.id.rela_home_fragment, fragment_c, "fragment_c");
                }

                break;
            // Type 4 hides everything and shows nothing; any other unlisted type does the same
            // through the initial hide.
            case 4:
                frgGoon(ftl);

                break;
        }
        ftl.commit();

    }

    /**
     * 隐藏fragment
     *
     * @param ft
     */
    public void frgGoon(FragmentTransaction ft) {
        // Hides only fragments already created.
        if (fragment_a != null) {
            ft.hide(fragment_a);
        }

        if (fragment_b != null) {
            ft.hide(fragment_b);
        }

        if (fragment_c != null) {
            ft.hide(fragment_c);
        }
    }


    // 发送自己的学生信息到教师端
    public void onClick_ReadData() {
        // Sends name, stored student number and local IP with command 24, but only when a student
        // name was saved locally.
        String name = Share.GetInforToLocaltionString(getActivity(), "stname", "Info");
        if (!"".equals(name)) {
            int stuId = Share.GetInforToLocaltionInt(getActivity(), "stunumber", "Info");
            application.setStuName(name);
            str = name + "<CallNameSeparator>" + stuId + "<CallNameSeparator>" + Constant.getLocalHostIp();
            application.serviceDisconnectFile(24, str);
        }
    }

    // 附加到Activity时获取回调
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the host activity does not implement OnCallBack.
        back = (OnCallBack) activity;
    }

    // 限制连接时间
    public void closeTime() {
        // Each call creates a new Timer that fires once after 5000 ms and posts
        // LOGIN_OVERTIME_CLOSE.
        OnLine = new Timer();
        Tcptask = new TimerTask() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                msg.what = LOGIN_OVERTIME_CLOSE;
                handler.sendMessage(msg);
            }
        };
        OnLine.schedule(Tcptask, 5000);
    }

    // 关闭 连接时间限制 和 连接时间限制
    public void connCheckTimerClose() {
        // Cancels closeTime's timer and task; called from LOGIN_OVERTIME_CLOSE and onDestroy.
        if (OnLine != null) {
            OnLine.cancel();
            OnLine = null;
        }
        if (Tcptask != null) {
            Tcptask.cancel();
            Tcptask = null;
        }
    }


    // 关闭功能
    public void functionClose() {
        // Returns the connection area to the not-connected state and clears LoginRuning so a new
        // login may start.
        link_up.setVisibility(android.view.View.INVISIBLE);
        text_state.setText("申请连接");
        link_state.setClickable(true);
        link_state.setBackgroundResource(R.drawable.shadow);
        ll_home_unlink_tarcher.setVisibility(android.view.View.VISIBLE);
        LoginRuning = false;
        // Each running classroom activity is ended and its reference dropped, and the matching
        // application flag is cleared so the next teacher command starts fresh.
        if (blankScreen != null) {
            blankScreen.unLoackSreen();
            blankScreen = null;
        }

        if (survey != null) {
            survey.endAnwers();
            survey = null;
            application.setSurvey(false);
        }
        if (ansers != null) {
            ansers.endAnwers();
            ansers = null;
            application.setAnwers(false);
        }

        /*** 关闭考试答题*/
        if (surveyToBjczy != null) {
            surveyToBjczy.onClose();
            surveyToBjczy = null;
        }


    }

    // 程序刚启动  不明确教师 只登录 一次
    public void addTeaInfo(List<TeacherInfo> teainfo) {
        // Auto-connect happens at most once per AutoLogin cycle, only when a saved login file
        // exists and the first discovered teacher has the saved name, e.g. saved "T1" matches only
        // if entry 0 is "T1".
        if (AutoLogin == 0) {
            File file = new File(Share.loginInfoPath);
            if (file.exists()) {
                String teaName = Share.GetInforToLocaltionString(getActivity(), "teaname", "Info");
                if (teainfo.size() > 0 && teainfo.get(0).usrName.equals(teaName)) {
                    TeacherInfo teaInfo = teainfo.get(0);

                    loginTea(teaInfo);// 连接老师

                    teaName = teaInfo.usrName;
                    loginTeaDialog();// 启动对话框
                    // Sends the short student record right after starting the join, before the
                    // connection is confirmed.
                    onClick_ReadData();// 执行
                    // Marks the one auto login as used so later discovery messages do not trigger
                    // it again.
                    AutoLogin = 1;
                    terchername.setText(teaName);
                }
            }
        }
    }


    /**
     * Leaves full screen before removing the lock view; does nothing when no lock view is
     * attached.
     */
    public void unLoackSreen() {
        if (mLockView != null) {
            full(false);
            mWindowManager.removeView(mLockView);
            mLockView = null;
        }

    }

    private void full(boolean enable) {
        // true adds the full-screen and no-limits window flags so content covers the status bar;
        // false clears both.
        if (enable) {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getActivity().getWindow().setAttributes(lp);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getActivity().getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().setAttributes(attr);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

    }


    // 根据登录状态切换教师列表显示
    public void isVisibility() {
        // Logged in hides the teacher list and the connect panel and makes the panel unclickable;
        // logged out shows and enables both.
        if (application.isLogin()) {
            ll_home_showListV.setVisibility(android.view.View.GONE);
            ll_home_unlink_tarcher.setVisibility(android.view.View.GONE);
            ll_home_unlink_tarcher.setClickable(false);
        } else {
            ll_home_showListV.setVisibility(android.view.View.VISIBLE);
            ll_home_unlink_tarcher.setVisibility(android.view.View.VISIBLE);
            ll_home_unlink_tarcher.setClickable(true);
        }
    }

    // 启动服务
    private void startService(String packageName, String VncService) {
        try {
            // Starts the package's launcher component only when the named service is not already
            // running; any exception is swallowed.
            if (!Constant.getInstant().isServiceWork(getActivity(), VncService)) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName(packageName, VncService);
                intent.setComponent(cn);
                intent.setAction("android.intent.action.MAIN");
                L.d("start vnc");
                startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    // 启动VNC
    private void startVnc() {
        try {

            // Same pattern for the VNC helper package; only ActivityNotFoundException is caught,
            // any other exception propagates.
            if (!Constant.getInstant().isServiceWork(getActivity(), "com.example.vncservice.service.VncService")) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName("com.example.vncservice", "com.example.vncservice.MainActivity");
                intent.setComponent(cn);
                intent.setAction("android.intent.action.MAIN");
                startActivity(intent);
            }

        } catch (ActivityNotFoundException e) {
            L.d("com.example.vncservice 没有找到");
        }
    }

    // 启动画板
    private void startPaint() {
        try {
            String path = "info://" + FileExplorerUtil.createPicPath(getActivity()).getAbsolutePath();
            Intent i = new Intent("cfnet.org.cn", Uri.parse(path));

            startActivity(i);
        } catch (Exception e) {
        }


    }


    // 定义一个回调接口
    public interface OnCallBack {
        /**
         * type values used by this class are 7 for a session change and 8 for the settings icon.
         */
        public void onCallBack(int type);
    }

    /**
     * Turns a 1-based number into a 0-based index, e.g. "3" gives 2; non-numeric text throws
     * NumberFormatException.
     */
    public int strtoint(String str) {
        int in = Integer.parseInt(str);
        return in - 1;
    }


    /**
     * 获取名称在列表中的位置，未找到时返回列表长度
     *
     * @param list
     * @param name
     * @return
     */
    public int ergodic_list(List<AppBean> list, String name) {
        // i grows in step with n, so a miss returns list.size(), e.g. 3 for a three-item list, and
        // a hit at index 1 returns 1.
        int i = 0;
        for (int n = 0; n < list.size(); n++) {
            if (name.equals(list.get(n).getName()))
                return n;
            i = i + 1;
        }
        return i;
    }


    @Override
    public void onDestroy() {
        // Unregisters first so no new service messages arrive, then stops every timer and removes
        // queued messages so nothing touches destroyed views.
        msgHandlerManager.getInstance().UnRegisterHandler(rcvhandler);
        closeLogin();
        connCheckTimerClose();
        if (timerClear != null) {
            timerClear.cancel();
            timerClear = null;
        }
        handler.removeCallbacksAndMessages(null);
        rcvhandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * A teacher counts as known only when both name and IP match; the same name at another IP is
     * added as a new entry.
     */
    private boolean isHaveTeaInfo(TeacherInfo teainfo) {
        boolean found = false;
        for (int i = 0; i < info.size(); i++) {
            if (teainfo.usrName.equals(info.get(i).usrName) && teainfo.usrIp.equals(info.get(i).usrIp)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Created in onCreate, so it handles messages on the UI thread; each message's what is a
     * MsgType ordinal.
     */
    private class BroadReceiverHander extends Handler {
        /**
         * Decodes teacher lists and command strings from the message bundles.
         */
        private BroadCast broadcast = new BroadCast(null);
        private String pageName;

        public BroadReceiverHander() {

        }

        @Override
        public void handleMessage(Message msg) {
            // An out-of-range what throws ArrayIndexOutOfBoundsException here.
            serviceCmd.MsgType msgtype = serviceCmd.MsgType.values()[msg.what];
            switch (msgtype) {
                // 新进老师信息
                case Type_TeacherInfo:
                    // Ignored while a login is running or a session exists. The first teacher's
                    // name becomes the connect target, and only non-empty, unknown name and IP
                    // pairs are added.
                    if ((!LoginRuning) && (!application.isLogin())) {
                        List<TeacherInfo> tinfo = broadcast
                                .ReceiverTeacherInfo(msg.getData());
                        if (tinfo.size() > 0) {
                            if (!"".equals(tinfo.get(0).usrName)) {
                                ll_home_unlink_tarcher.setVisibility(android.view.View.GONE);
                                terchername.setText(tinfo.get(0).usrName);
                                if (ra != null) {
                                    ra.cancel();
                                }
                                for (int i = 0; i < tinfo.size(); i++) {
                                    TeacherInfo TeacherInfo1 = tinfo.get(i);
                                    if (!"".equals(TeacherInfo1.usrName)) {
                                        if (!isHaveTeaInfo(TeacherInfo1)) {
                                            info.add(tinfo.get(i));
                                        }
                                    }
                                }
                            }
                        }
                        teaAdapter.notifyDataSetChanged();
                        // Without a live session the list is offered to addTeaInfo for the one
                        // auto login; with the session flag set the list is emptied again.
                        if (!StuApplication.serviceIsStart) {
                            addTeaInfo(tinfo);
                        } else if (info != null) {
                            info.clear();
                            teaAdapter.notifyDataSetChanged();
                        }

                    }

                    break;
                case Type_NewTeaInfo:
                    // Empties the list so the next discovery round repopulates it.
                    if (info != null) {
                        info.clear();
                        teaAdapter.notifyDataSetChanged();
                    }
                    break;
                // 教师断开
                case Type_TeacherDis: {
                    // Teacher dropped the session: hand state is reset, streaming and the service
                    // stop, and the user is logged out.
                    L.d("自动断开连接");

                    application.setHand_State(false);
                    link_up.setSelected(false);

                    application.addui();
                    StuApplication.serviceIsStart = false;
                    application.enableCpuHalt();
                    application.stopStuService();
                    application.stopMediaStreamRcv();
                    application.stopVnc();
                    application.Logout();

                    isVisibility();
                    functionClose();
                    // Re-enables the one-time auto login so the saved teacher is rejoined once it
                    // is seen again.
                    AutoLogin = 0;

                    application.startStuService();
                    application.serviceQueryServer();
                    if (!application.isNetworkConnected()) {
                        UIHelper.shortToastMessage(getActivity(), "没有可用的无线连接，请检查您的Wi-Fi的设置");
                    }
                    // Notice dialog that closeTime closes automatically after 5 s through
                    // LOGIN_OVERTIME_CLOSE.
                    dialog = new CustomDialog.Builder(getActivity())
                            .setTitle("断线提示")
                            .setMessage("请重新连接！")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    // 创建dialog
                    if (dialog != null) {
                        dialog.create().show();
                        closeTime();
                    }
                    ((MainActivity) getActivity()).showFragment(0);
                    // REORDER_TO_FRONT brings the existing MainActivity instance forward instead
                    // of starting another.
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    info.clear();
                    teaAdapter.notifyDataSetChanged();
                    break;
                }
                // 老师结束登录
                case Type_TeacherEnd:
                    // Lighter teardown: logs out and restarts discovery without stopping the
                    // service first.
                    application.enableCpuHalt();
                    application.Logout();

                    info.clear();
                    teaAdapter.notifyDataSetChanged();
                    application.startStuService();
                    application.serviceQueryServer();
                    functionClose();
                    break;
                case Type_Connected:
                    // Order matters: retries stop and the session flag is set before the login
                    // flag, so the refresh and discovery paths ignore the list from here on.
                    text_state.setText("断开连接");
                    link_up.setVisibility(android.view.View.VISIBLE);
                    if (MyProgressDialog.newInstance(getActivity()).isShowing())
                        MyProgressDialog.newInstance(getActivity()).dismissProgressDialog();
                    closeLogin();
                    StuApplication.serviceIsStart = true;
                    info.clear();
                    teaAdapter.notifyDataSetChanged();
                    application.serviceStopQueryServer();
                    // The short record goes out only on the first connection; the full profile
                    // record is sent at the end of every connection.
                    if (!sendFristStuInfo) {
                        onClick_ReadData();
                        sendFristStuInfo = true;
                    }
                    application.setLogin(true);
                    isVisibility();
                    back.onCallBack(7);
                    application.DisableCpuHalt();
                    startVnc();
                    pt = new Point();
                    pt.x = rdm.widthPixels;
                    pt.y = rdm.heightPixels;
                    // Stream uses the channel the join timer recorded and the real screen size.
                    application.startMediaStreamRcv(loginChannel, pt);
                    sendStuInfoToTeacher();


                    break;
                case Type_OnScreen:
                    ((MainActivity) getActivity()).showFragment(0);
                    application.setLockping(true);
                    full(true);
                    // BlankScreen is kept across locks and recreated only after functionClose
                    // drops it.
                    if (blankScreen == null) {
                        blankScreen = new BlankScreen(getActivity(), application);
                    }
                    blankScreen.createLockScreen();
                    ll_home_blank.setVisibility(View.VISIBLE);
                    break;

                case Type_OffScreen:
                    application.setLockping(false);
                    unLoackSreen();
                    full(false);
                    // The hand button is resynced to the application's hand state, and the blank
                    // panel is hidden only when a BlankScreen exists.
                    if (blankScreen != null) {
                        blankScreen.unLoackSreen();
                        if (!application.isHandState()) {
                            link_up.setSelected(false);
                        } else {
                            link_up.setSelected(true);
                        }
                        ll_home_blank.setVisibility(View.GONE);
                    }


                    break;
                // 打开APP
                case Type_OpenApp:
                    // Package name is decoded from the bundle and passed to Constant to open or
                    // close it.
                    pageName = broadcast.ReceiverTeleCommand(msg.getData());
                    Constant.getInstant().openApp(pageName, getActivity());

                    break;
                // 关闭APP
                case Type_CloseApp:
                    pageName = broadcast.ReceiverTeleCommand(msg.getData());
                    Constant.getInstant().closeApp(pageName, getActivity());
                    Constant.getInstant().close();
                    break;


                case Type_StartRace:
                    // Passes the teacher's time string to an existing race only; with no race yet
                    // it is dropped.
                    String AnswerTime = msg.getData().getString("StartRace");
                    if (ansers != null)
                        ansers.AnwersTime(AnswerTime);
                    break;
                case Type_EndRace:
                    application.setAnwers(false);
                    if (ansers != null) {
                        ansers.endAnwers();
                        ansers = null;
                    }
                    break;
                case Type_ResRace:
                    // ResRace, CreateRace and ResultRece create the race object on demand and set
                    // the application's race flag first.
                    if (ansers == null) {
                        application.setAnwers(true);
                        ansers = new Anwers(getActivity(), application);
                    }
                    if (ansers != null)
                        ansers.overTime();
                    break;
                case Type_CreateRace:
                    String time = msg.getData().getString("CreateRace");
                    if (ansers == null) {
                        application.setAnwers(true);
                        ansers = new Anwers(getActivity(), application);
                    }
                    if (ansers != null) {
                        ansers.startAnwers(time);
                    }
                    break;

                case Type_ResultRece:
                    if (ansers == null) {
                        application.setAnwers(true);
                        ansers = new Anwers(getActivity(), application);
                    }

                    ((StuApplication) getActivity().getApplication())
                            .WakeUpScreen();
                    break;

                case Type_RcvExam:
                    // Sends acknowledgement 47 and keeps the file path for the coming survey.
                    application.serviceDisconnectFile(47, "");
                    examPath = msg.getData().getString("RcvFilePath");
                    break;
                case Type_StartSurvey:
                    application.setSurvey(true);
                    application.serviceDisconnectFile(61, "");
                    // Starting needs a received paper; without one only a toast is shown.
                    if ("".equals(examPath)) {
                        UIHelper.shortToastMessage(getActivity(), "未成功接收试卷");
                    } else {
                        survey = new Survey(getActivity(), application,
                                examPath);
                    }
                    break;
                case Type_PauseSurvey:
                    // Pause and resume are only acknowledged, with codes 63 and 64.
                    application.serviceDisconnectFile(63, "");
                    break;
                case Type_OnSurvey:
                    application.serviceDisconnectFile(64, "");
                    break;
                case Type_StopSurvey:
                    application.setSurvey(false);
                    if (survey != null) {
                        survey.stopSurvey();
                    }
                    examPath = "";
                    break;
                case Type_ForceExamAnswers:
                    // Forced submit runs only when a survey is running, and then forgets the
                    // paper.
                    if (survey != null) {
                        application.setSurvey(false);
                        survey.forceSubmitSurvey();
                        examPath = "";
                    }
                    break;
                case Type_TeaToStuInfo:
                    String stuInfo = msg.getData().getString("Tag_TeaToStuInfo");
                    stuInfo.split(",");
                    // The dialog is created once and reopened only when it is not already showing;
                    // it edits the student name view.
                    if (stuInfoDialog == null) {
                        stuInfoDialog = new StuInfoDialog(getActivity());
                    }
                    if (!stuInfoDialog.isShowIng()) {
                        stuInfoDialog.setStuNameDialog(textV_frm_stuname);
                    }
                    break;
                //考试判断题
                case Type_Judge:
                    // The question view is built once with onCreateView, then create switches it
                    // to the question type, and the screen is woken.
                    if (surveyToBjczy == null) {
                        surveyToBjczy = new SurveyToBjczy(getActivity(), application);
                        surveyToBjczy.onCreateView();
                    }

                    if (surveyToBjczy != null) {
                        surveyToBjczy.create(SurveyToBjczy.SURVEY_JUDGE);
                    }
                    ((StuApplication) getActivity().getApplication()).WakeUpScreen();
                    break;

                //考试多项选择
                case Type_MultiplEchoice:
                    if (surveyToBjczy == null) {
                        surveyToBjczy = new SurveyToBjczy(getActivity(), application);
                        surveyToBjczy.onCreateView();
                    }

                    if (surveyToBjczy != null) {
                        surveyToBjczy.create(SurveyToBjczy.SURVEY_MULTIPLECHOICE);
                    }
                    ((StuApplication) getActivity().getApplication()).WakeUpScreen();
                    break;

                //考试单选题
                case Type_Radio:
                    if (surveyToBjczy == null) {
                        surveyToBjczy = new SurveyToBjczy(getActivity(), application);
                        surveyToBjczy.onCreateView();
                    }

                    if (surveyToBjczy != null) {
                        surveyToBjczy.create(SurveyToBjczy.SURVEY_RODIA);
                    }
                    ((StuApplication) getActivity().getApplication()).WakeUpScreen();
                    break;

                //不许举手
                case Type_NotHand:
                    // Disables the hand button and records notHand = 1 so onCreateView reapplies
                    // it after recreation.
                    link_up.setImageResource(R.drawable.class_uup);
                    link_up.setClickable(false);
                    application.setIsNotHand(false);
                    if (blankScreen != null) {
                        blankScreen.notHand();
                    }
                    application.getUser_2().notHand = 1;
                    break;

                //允许举手
                case Type_AllowHead:
                    // Re-enables the hand button and records notHand = 0.
                    link_up.setImageResource(R.drawable.home_hand);
                    link_up.setClickable(true);
                    application.setIsNotHand(true);
                    if (blankScreen != null) {
                        blankScreen.allowHand();
                    }
                    application.getUser_2().notHand = 0;
                    break;

                //打开本地课程
                case Type_OpenLocale:
                    Util.startApp(getActivity(), Util.OPEN_LOCALE);
                    break;

                // 禁止退出
                case Type_BanExit:
                    // Locks the connect and disconnect button and persists quit = 1 for view
                    // recreation.
                    link_state.setClickable(false);
                    link_state.setBackgroundResource(R.drawable.shadows);
                    if (application.getUser_2() != null)
                        application.getUser_2().quit = 1;

                    break;
                // 允许退出
                case Type_enableExit:
                    if (application.getUser_2() != null)
                        application.getUser_2().quit = 0;

                    link_state.setClickable(true);
                    link_state.setBackgroundResource(R.drawable.shadow);
                    break;


                case Type_SurveyIn:
                    // Prepares the question view so question messages can fill it.
                    if (surveyToBjczy == null) {
                        surveyToBjczy = new SurveyToBjczy(getActivity(), application);
                        surveyToBjczy.onCreateView();
                    }
                    ((StuApplication) getActivity().getApplication()).WakeUpScreen();
                    break;
                case Type_SurveyExit:
                    if (surveyToBjczy != null) {
                        surveyToBjczy.onClose();
                        surveyToBjczy = null;
                    }
                    break;

                case Type_SurveyStop:
                    // Switches an existing question view to its waiting state.
                    if (surveyToBjczy != null) {
                        surveyToBjczy.create(SurveyToBjczy.SURYEY_WAIT);
                    }
                    break;

                case Type_Add_apps:
                    String string = msg.getData().getString("Tag_add_apps");
                    L.d("====获取到教师发送添加app 信息 : " + string);
                    apps = new ArrayList<AppBean>();
                    // The cached JSON list is loaded first so the new entry is appended, not
                    // replacing earlier apps.
                    String hc_string = aCache.getAsString("local_app_key");
                    if ((hc_string != null) && (!"".equals(hc_string))) {
                        L.d("1======" + hc_string);
                        List<AppBean> appBeans = JsonParse.parseArrayJson(hc_string, AppBean.class);
                        if ((appBeans != null) && (appBeans.size() > 0)) {
                            apps.addAll(appBeans);
                        }
                    }
                    if ((string != null) && (!"".equals(string))) {
                        String[] cmd_app = string.split(",");
                        if (cmd_app.length == 3) {
                            AppBean appBean = new AppBean();
                            appBean.setName(cmd_app[0]);
                            appBean.setUrl(cmd_app[1]);
                            appBean.setIcon(strtoint(cmd_app[2]) + "");
                            apps.add(appBean);
                        }
                    }
                    L.d("4======" + apps.toString());
                    String json = JSON.toJSONString(apps);
                    L.d("2======" + json);
                    // The whole merged list is written back under the same key.
                    aCache.put("local_app_key", json);
                    String hc_strings = aCache.getAsString("local_app_key");
                    L.d("3======" + hc_strings);
                    break;

                case Type_Add_system:
                    String string1 = msg.getData().getString("Tag_add_system");
                    // Payload is an AppBean JSON object; its URL is stored under the key the
                    // system tile reads.
                    if (!TextUtils.isEmpty(string1)) {
                        ACache aCache = ACache.get(getActivity());
                        AppBean appBean = JsonParse.parseObjectJson(string1, AppBean.class);
                        aCache.put(getResources().getString(R.string.string_system), appBean.getUrl());
                    }

                    break;

                case TYPE_CMD_ST_ACTIVE:
                    try {
                        String stuInfo2 = msg.getData().getString("Tag_homeClass_link");
                        L.d(stuInfo2);
                        // Payload fields are split on "&&&&" in the order url, name, id, type; any
                        // exception, such as fewer than four fields, is caught and the message
                        // dropped before anything is added.
                        String[] infos = stuInfo2.split("&&&&");
                        boolean isExist = false;
                        for (int i = 0; i < classroomActivitiesBeans.size(); i++) {
                            ClassroomActivitiesBean bean = classroomActivitiesBeans.get(i);
                            if ((infos[2] != null) && (infos[2].equals(bean.getId()))) {
                                isExist = true;
                                break;
                            }
                        }
                        ClassroomActivitiesBean bean = new ClassroomActivitiesBean();
                        bean.setUrl(infos[0]);
                        bean.setName(infos[1]);
                        bean.setId(infos[2]);
                        bean.setType(infos[3]);
                        // hh in android.text.format.DateFormat is 12-hour, e.g. 14:05 shows as
                        // "02:05".
                        bean.setTime(DateFormat.format("MM月dd日  hh:mm", new Date()).toString());
                        // An id already in the list is not added again, but the activity still
                        // opens below.
                        if (!isExist) {
                            classroomActivitiesBeans.add(0, bean);
                            classroomActivitiesAdapter.notifyDataSetChanged();
                        }
                        String url;
                        // Opens the activity with the same rules as onItemClick, except that
                        // nothing is opened while isStudyBroadcast() is true.
                        if (bean.getTypeL() == 3) {
                            Uri uri = Uri.parse(bean.getUrl());
                            L.d("home====" + uri);
                            String user_pids = Util.getstrPrefarence(getActivity(), "pids", "");

                            L.d("home_pid====" + user_pids);
                            if ((Arrays.asList(user_pids.split(",")).contains(uri.getQueryParameter("pid")))) {
                                Util.saveStrPreference(
                                        getActivity(), "cid",
                                        uri.getQueryParameter("chapterid"));

                                Intent intent = null;
                                String ss = "/ScoreTool/" + uri.getQueryParameter("chapterid")
                                        + "" + ".html";
                                String s = Environment.getExternalStorageDirectory()
                                        + ss;

                                File file = new File(s);

                                if (file.exists()) {
                                    intent = new Intent(getActivity(),
                                            ClassIntroActivity.class);
                                    intent.putExtra("data", "0");
                                    intent.putExtra("chap", uri.getQueryParameter("chapterid"));
                                    intent.putExtra("cid", uri.getQueryParameter("cid"));
                                    intent.putExtra("pid", uri.getQueryParameter("pid"));
                                    intent.putExtra("isnull", "0");
                                    intent.putExtra("coursename", "课堂活动");
                                } else {
                                    intent = new Intent(getActivity(),
                                            DownLoadActivity.class);
                                    intent.putExtra("data", "0");
                                    intent.putExtra("cid", uri.getQueryParameter("cid"));
                                    intent.putExtra("pid", uri.getQueryParameter("pid"));
                                    intent.putExtra("coursename", "课堂活动");
                                    intent.putExtra("chap", uri.getQueryParameter("chapterid"));
                                }
                                if (!((StuApplication) getActivity().getApplication())
                                        .isStudyBroadcast())
                                    startActivity(intent);
                                else {
                                    L.d("广播中 不进行跳转");
                                }
                            } else {
                                Toast.makeText(getActivity(), "用户没有在学习计划下!!!", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            url = Url.API_Ip + bean.getUrl();
                            if (!((StuApplication) getActivity().getApplication())
                                    .isStudyBroadcast())
                                SkipWebView.skipWebView(getActivity(), url);
                            else {
                                L.d("广播中 不进行跳转");
                            }

                        }
                    } catch (Exception e) {
                    }
                    break;

                case Type_SetUp:

                    // Moves the first payload field to the front of the comma-separated "url"
                    // preference and removes its earlier copy, e.g. stored "a,b,c" with payload
                    // "b,..." becomes "b,a,c".
                    String string2 = msg.getData().getString("Tag_set_up");
                    if ((string2 != null) && (!string2.equals(""))) {
                        String[] set_url = string2.split(",");
                        String s = Util.getstrPrefarence(getActivity(), "url", "");
                        String[] split = s.split(",");
                        for (int i = 0; i < split.length; i++) {
                            if (set_url[0].equals(split[i])) {
                                s = s.replace(set_url[0] + ",", "");
                            }
                        }
                        s = set_url[0] + "," + s;
                        L.d(s);
                        Util.saveStrPreference(getActivity(), "url", s);
                    }

                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
