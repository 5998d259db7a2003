/*
 * Runs the app's main screen: a drawer layout whose content area switches among six fragments in
 * one placeholder, with a row of tab indicators kept in step with the fragment that is showing.
 * Fragments report back through onCallBack, and a Handler registered with msgHandlerManager turns
 * service messages into fragment switches or system broadcasts. The `index` field records the last
 * fragment shown and steers Back-key handling, while `isOnResume` follows the lifecycle so a
 * message can tell whether the screen is in front. Group choices are parsed from a preference
 * string, edited in the drawer through `jid` and the group label, and written back only when save
 * is tapped.
 */
package com.aldetro.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elberio.tool.utils.Util;
import com.aldetro.Activity.Application.Constant;
import com.aldetro.Activity.Application.StuApplication;
import com.aldetro.Activity.helper.AboutDialog;
import com.aldetro.Activity.helper.CustomDialog;
import com.aldetro.Activity.helper.DownLoadManager;
import com.aldetro.Activity.helper.InstallPopWindow;
import com.aldetro.Adapter.SetPopuAdapter;
import com.aldetro.Fragment.GroupDiscussionFragment;
import com.aldetro.Fragment.HomeFragment;
import com.aldetro.Fragment.LocalAppFragment;
import com.aldetro.Fragment.MyPhotoFragment;
import com.aldetro.Fragment.ReceiveFragment;
import com.aldetro.Fragment.UpFileFragment;
import com.aldetro.Service.netService;
import com.aldetro.Service.serviceCmd;
import com.aldetro.base.activity.MyBaseActivity;
import com.aldetro.util.ActivityManager;
import com.aldetro.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utilObject.TeacherInfo;

/**
 * showFragment creates each fragment field the first time its index is shown and reuses it
 * afterwards, so each fragment is added to the placeholder at most once per activity instance.
 */
public class MainActivity extends MyBaseActivity implements HomeFragment.OnCallBack, GroupDiscussionFragment.MsgOnCallBack, ReceiveFragment.RcvOnCallBack, View.OnClickListener {
    private StuApplication application;
    private HomeFragment homeFragment;
    private GroupDiscussionFragment gDFragment;
    private LinearLayout ll_main_gd, ll_main_myphoto, ll_main_learn;
    private List<TeacherInfo> info = null;
    /**
     * Tab indicators taken from the children of ll_main_search; position i matches fragment index
     * i in showFragment, so initDot and showFragment are called with the same number.
     */
    private LinearLayout[] linearLayout = null;
    private ReceiveFragment rFragment = null;
    private UpFileFragment uFileFragment;
    private MyPhotoFragment mPFragment = null;
    private LocalAppFragment lAFramgnt = null;

    /**
     * Number of trailing children of ll_main_search left out of the indicator array. For example,
     * a bar with seven children and isHide 1 gives six indicators, indices 0 to 5.
     */
    private int isHide = 1;
    private List<String> list = new ArrayList<String>();
    private RelativeLayout linea_popu_group;
    private TextView text_user, text_version, text_group_name;
    private LinearLayout login_cancel, linea_update, linea_set_save, linea_set_cancel;
    private DownLoadManager downLoadManager;
    private DrawerLayout draLayout;
    private LinearLayout linea;
    private AlertDialog dlg;
    private String localVersion = "";
    private String onLineVersion = "";
    private ListView mylistView;
    private ImageView title_logo_to_home, ima_group;
    private ImageButton imageV_frm_msg;
    private Button btn_main_login_setting;

    private EditText edText_ip;
    private InstallPopWindow installPopWindow;

    /**
     * Time of the last Back press that showed the exit toast. It starts at 0, so the first press
     * always gives a difference above 2000 ms and shows the toast.
     */
    private long exitTime;

    private AboutDialog.Builder aboutDialog;
    /**
     * Each map has a "gid" and a "name" key; the field stays null when the "jlist" preference is
     * empty.
     */
    private List<Map<String, Object>> list_group_name;
    /**
     * Group dropdown, created on the first tap of the group row and reused on later taps.
     */
    private PopupWindow selectPopupWindow_hotindex = null;

    private DisplayMetrics dm;

    /**
     * Group id chosen in the drawer but not yet stored; linea_set_save writes it to preferences
     * and linea_set_cancel reloads the stored value.
     */
    private String jid = "";

    private LinearLayout ll_main_search, ll_main_upFile, ll_main_localApp;

    private LoginNamePopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the FLAG_HOMEKEY_DISPATCHED bit on the window before the content view is inflated;
        // the KEYCODE_HOME branch in onKeyDown can only act if that key reaches this activity.
        getWindow().setFlags(FLAG_HOMEKEY_DISPATCHED, FLAG_HOMEKEY_DISPATCHED);
        setContentView(R.layout.activity_main);

        application = (StuApplication) getApplication();
        application.WakeUpScreen();
        // Login is marked before initView runs, because setTabNumber inside initView reads isLogin
        // to decide which tabs are visible.
        if (StuApplication.serviceIsStart) {
            application.setLogin(true);
        }
        // Registering with AppManager lets finishAllActivity in onKeyDown close this screen too;
        // onDestroy removes it again.
        AppManager.getAppManager().addActivity(this);
        dm = new DisplayMetrics();
        info = new ArrayList<TeacherInfo>();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The group discussion and receive fragments are added first and hidden again by the next
        // calls. They end up attached but not visible, with the home fragment shown and index left at 0.
        showFragment(1);
        showFragment(3);
        showFragment(0);
        // initView must run before initDownLoadManager, which writes into text_version found here;
        // in the other order the NullPointerException is caught there and the version text is
        // never set.
        initView();
        // 显示当前软件版本号
        initDownLoadManager();
        // Fills list_group_name, which the group dropdown later uses as its adapter data.
        getJidList();
        // Created in onCreate, so the no-argument Handler binds to the main thread's looper and
        // its cases may touch views and fragments directly.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // msg.what is read as an ordinal of serviceCmd.MsgType; a value outside the enum's
                // range throws ArrayIndexOutOfBoundsException here.
                serviceCmd.MsgType msgtype = serviceCmd.MsgType.values()[msg.what];
                switch (msgtype) {
                    case Type_StuSendFile:
                        // A received file switches to the upload fragment (index 2) and moves the
                        // indicator to match.
                        showFragment(2);
                        initDot(2);
                        break;
                    case Type_StuSendPhoto:
                        showFragment(4);
                        initDot(4);
                        break;
                    case Type_SHUTDOWN:
                        // Shutdown and reboot are not done here; they are passed on as implicit
                        // broadcasts for whatever receiver handles these actions.
                        sendBroadcast(new Intent("mia.control.shutdown"));
                        break;
                    case Type_REBOOT:
                        sendBroadcast(new Intent("mia.control.reboot"));
                        break;
                    // The "iscontrol" extra is false when the bar is to be added and true when it
                    // is to be removed.
                    case Type_ADDSYSTEMUI: {
                        Intent i = new Intent("mia.control.bar");
                        i.putExtra("iscontrol", false);
                        sendBroadcast(i);
                    }
                    break;
                    case Type_REMOVESYSTEMUI: {
                        Intent ii = new Intent("mia.control.bar");
                        ii.putExtra("iscontrol", true);
                        sendBroadcast(ii);
                    }
                    break;
                    case Type_LearnSpace: {
                        // Returns to the home fragment only when Constant.ClassActivity is empty;
                        // the indicator is not moved here.
                        if ("".equals(Constant.ClassActivity)) {
                            showFragment(0);
                            if (!isOnResume) {
                                // 不在前台时，关闭除首页外的其他界面
                                ActivityManager.getActivityManager().finishNotActivity(MainActivity.class);
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };

        // The handler receives only the seven message types registered here; the switch's default
        // branch ignores anything else.
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_StuSendFile, mHandler);
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_StuSendPhoto, mHandler);
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_SHUTDOWN, mHandler);
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_REBOOT, mHandler);
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_ADDSYSTEMUI, mHandler);
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_REMOVESYSTEMUI, mHandler);
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_LearnSpace, mHandler);
    }

    /**
     * Opens the side drawer; onCallBack calls this for code 8.
     */
    public void opendrab() {
        draLayout.openDrawer(linea);
    }

    /**
     * Modal notice whose single button finishes this activity.
     */
    public void Dialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("暂不支持该系统！");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * Shows the app's version name in the drawer; any exception from reading it is printed and the
     * label is left unchanged.
     */
    private void initDownLoadManager() {
        try {
            text_version.setText("当前版本号:" + DownLoadManager.getVersionName(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the "jlist" preference, stored as "gid,name;" pairs. For example "g1,Math;g2,Art;"
     * loses its last character, splits on ";" into "g1,Math" and "g2,Art", and each part splits on
     * "," into a gid and a name map. An entry without a comma makes arrs[1] throw
     * ArrayIndexOutOfBoundsException.
     */
    private void getJidList() {
        String jlist = Util.getstrPrefarence(MainActivity.this, "jlist", "");
        if (jlist.length() > 0) {
            // The substring drops the final character whatever it is, so the stored string is
            // expected to end with ";".
            String[] arr = jlist.substring(0, jlist.length() - 1).split(";");
            list_group_name = new ArrayList<Map<String, Object>>();
            for (int n = 0; n < arr.length; n++) {
                String[] arrs = arr[n].split(",");
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("gid", arrs[0]);
                map.put("name", arrs[1]);
                list_group_name.add(map);
            }
        }
    }

    private void initView() {
        ll_main_search = (LinearLayout) findViewById(R.id.ll_main_search);
        ll_main_gd = (LinearLayout) findViewById(R.id.ll_main_gd);
        ll_main_upFile = (LinearLayout) findViewById(R.id.ll_main_upFile);
        ll_main_localApp = (LinearLayout) findViewById(R.id.ll_main_localApp);
        ll_main_myphoto = (LinearLayout) findViewById(R.id.ll_main_myphoto);
        ll_main_learn = (LinearLayout) findViewById(R.id.ll_main_learn);
        btn_main_login_setting = (Button) findViewById(R.id.btn_main_login_setting);
        draLayout = (DrawerLayout) findViewById(R.id.id_drawerlayout);
        // Only the close event matters: the group dropdown is dismissed so it does not remain on
        // screen once the drawer has closed.
        draLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int i) {

            }

            @Override
            public void onDrawerSlide(View view, float v) {
            }

            @Override
            public void onDrawerOpened(View view) {

            }

            @Override
            public void onDrawerClosed(View view) {
                if (selectPopupWindow_hotindex != null && selectPopupWindow_hotindex.isShowing()) {
                    selectPopupWindow_hotindex.dismiss();
                }
            }
        });
        linea = (LinearLayout) findViewById(R.id.id_drawer);
        edText_ip = (EditText) linea.findViewById(R.id.edtext_ip);
        // Alpha 80 out of 255 makes the input's background mostly transparent.
        edText_ip.getBackground().setAlpha(80);
        // LengthFilter caps the input at 20 characters.
        edText_ip.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        text_group_name = (TextView) findViewById(R.id.group_name);
        // The label starts from the stored "jname", and jid from the stored "jid" further down;
        // together they form the saved selection that cancel restores.
        text_group_name.setText(Util.getstrPrefarence(this, "jname", ""));
        text_user = (TextView) linea.findViewById(R.id.text_user);
        text_user.setText(Util.getstrPrefarence(this, "name", ""));
        text_version = (TextView) linea.findViewById(R.id.tv_popu_versions);
        login_cancel = (LinearLayout) linea.findViewById(R.id.login_cancel);
        login_cancel.setOnClickListener(this);
        linea_update = (LinearLayout) linea.findViewById(R.id.btn_popu_update);
        linea_update.setOnClickListener(this);
        linea_popu_group = (RelativeLayout) linea.findViewById(R.id.linea_group_name);
        linea_popu_group.setOnClickListener(this);
        linea_popu_group.getBackground().setAlpha(80);
        ima_group = (ImageView) findViewById(R.id.img_group_name);
        linea_set_save = (LinearLayout) findViewById(R.id.linea_set_save);
        linea_set_save.setOnClickListener(this);
        linea_set_cancel = (LinearLayout) findViewById(R.id.linea_set_camcel);
        linea_set_cancel.setOnClickListener(this);
        title_logo_to_home = (ImageView) findViewById(R.id.title_logo_to_home);
        btn_main_login_setting.setOnClickListener(this);
        title_logo_to_home.setOnClickListener(this);
        jid = Util.getstrPrefarence(this, "jid", "");

        // setTabNumber needs ll_main_gd, ll_main_myphoto and ll_main_learn, which are looked up at
        // the top of this method.
        setTabNumber();

        // initNav reads the children of ll_main_search, so it must follow that lookup.
        initNav();
        installPopWindow = new InstallPopWindow(MainActivity.this);
    }

    /**
     * The group discussion, photo and learn tabs are shown only while logged in and removed from
     * layout otherwise; onCallBack(7) calls this again after login state changes. Each call sets a
     * new click listener on the learn tab, replacing the earlier one.
     */
    public void setTabNumber() {
        if (application.isLogin() == true) {
            ll_main_gd.setVisibility(View.VISIBLE);
            ll_main_myphoto.setVisibility(View.VISIBLE);
            ll_main_learn.setVisibility(View.VISIBLE);
        } else {
            ll_main_gd.setVisibility(View.GONE);
            ll_main_myphoto.setVisibility(View.GONE);
            ll_main_learn.setVisibility(View.GONE);
        }
        ll_main_learn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.startUrl(MainActivity.this, "");
            }
        });
    }

    public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000;

    // 重写onKeyDown()方法
    @SuppressWarnings("deprecation")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PackageManager pm = MainActivity.this.getPackageManager();
        pm.resolveActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
        // Back from the group discussion (1) or photo (4) fragment returns to the home fragment
        // instead of leaving; returning false reports the key as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && (index == 1 || index == 4)) {
            showFragment(0);
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && application.isLogin() == true) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && application.isLogin() == false) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                    return true;
                } else {
                    AppManager.getAppManager().finishAllActivity();
                    System.exit(0);
                    return super.onKeyDown(keyCode, event);
                }
            }
        } else if (KeyEvent.KEYCODE_HOME == keyCode) {
            // While the lock, answer or survey flag is set, Home launches nothing here and the key
            // falls through to the superclass.
            if (application.isLockping() || application.isAnwers() || application.isSurvey()) {
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }

        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the indicator array from the first childCount minus isHide children, clears every
     * selection, then selects index 0 to match the home fragment shown in onCreate.
     */
    private void initNav() {
        linearLayout = new LinearLayout[ll_main_search.getChildCount() - isHide];

        for (int i = 0; i < linearLayout.length; i++) {
            linearLayout[i] = (LinearLayout) ll_main_search.getChildAt(i);
            linearLayout[i].setSelected(false);
        }
        linearLayout[0].setSelected(true);

    }

    /**
     * Clears every indicator, then selects one. id must lie in 0 to linearLayout.length - 1,
     * otherwise ArrayIndexOutOfBoundsException is thrown; with six indicators, initDot(5) is the
     * last valid call.
     */
    private void initDot(int id) {
        for (int i = 0; i < linearLayout.length; i++) {
            linearLayout[i].setSelected(false);
        }
        linearLayout[id].setSelected(true);
    }

    /*
     * Button的监听事件
     */
    public void clickButton(View v) {
        // Each case moves the indicator and shows the fragment with the same index; showFragment
        // commits its own transaction.
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        switch (v.getId()) {
            case R.id.ll_main_home:
                initDot(0);
                showFragment(0);
                break;
            case R.id.ll_main_gd:
                initDot(1);
                showFragment(1);
                break;
            case R.id.ll_main_upFile:
                initDot(2);
                showFragment(2);
                break;
            case R.id.ll_main_receiveFile:
                initDot(3);
                showFragment(3);
                break;
            case R.id.ll_main_myphoto:
                initDot(4);
                showFragment(4);
                break;
            case R.id.ll_main_localApp:
                initDot(5);
                showFragment(5);
                break;

            default:
                break;
        }
        transaction.commit();

    }

    /**
     * True only between onResume and onPause; the Type_LearnSpace case reads it to tell whether
     * this screen is in front.
     */
    private boolean isOnResume = false;

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("Exception", "onStart");
        isOnResume = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("Exception", "onResume");
        isOnResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("Exception", "onPause");
        isOnResume = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("Exception", "onStop");
        isOnResume = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("Exception", "onDestroy");
        // After leaving AppManager's list, destroying this screen also stops netService.
        AppManager.getAppManager().finishActivity(this);
        Intent intent = new Intent(getApplicationContext(), netService.class);
        getApplicationContext().stopService(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("Exception", "onRestart");
    }

    /**
     * Last value passed to showFragment, including values outside 0 to 5 that show nothing;
     * onKeyDown reads it to choose the Back behaviour.
     */
    private int index = 0;

    /**
     * Hides every existing fragment, then shows the chosen one or creates and adds it under a tag,
     * all in one transaction so only that fragment is visible afterwards. An index outside 0 to 5
     * leaves every fragment hidden.
     */
    public void showFragment(int index) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        hideFragments(ft);
        this.index = index;
        switch (index) {
            case 0:
                if (homeFragment != null) {
                    ft.show(homeFragment);
                } else {
                    homeFragment = new HomeFragment();
                    ft.add(R.id.fl_main_placeholder, homeFragment, "homeFragment");
                }
                break;
            case 1:
                if (gDFragment != null) {
                    ft.show(gDFragment);
                } else {
                    gDFragment = new GroupDiscussionFragment();
                    ft.add(R.id.fl_main_placeholder, gDFragment, "gDFragment");
                }
                break;
            case 2:
                if (uFileFragment != null) {
                    ft.show(uFileFragment);
                } else {
                    uFileFragment = new UpFileFragment();
                    ft.add(R.id.fl_main_placeholder, uFileFragment, "uFFragment");
                }
                break;
            case 3:
                if (rFragment != null) {
                    ft.show(rFragment);
                } else {
                    rFragment = new ReceiveFragment();
                    ft.add(R.id.fl_main_placeholder, rFragment, "rFragment");
                }
                break;
            case 4:
                if (mPFragment != null) {
                    ft.show(mPFragment);
                    // An existing photo fragment has its grid rebuilt through initGridView each
                    // time it is shown again.
                    mPFragment.initGridView();
                } else {
                    mPFragment = new MyPhotoFragment();
                    ft.add(R.id.fl_main_placeholder, mPFragment, "mPFragment");
                }
                break;
            case 5:
                if (lAFramgnt != null) {
                    ft.show(lAFramgnt);
                } else {
                    lAFramgnt = new LocalAppFragment();
                    ft.add(R.id.fl_main_placeholder, lAFramgnt, "lAFragment");
                }
                break;

            default:
                break;
        }

        // commitAllowingStateLoss lets this run from the handler even after onSaveInstanceState
        // without an IllegalStateException, at the cost that such a change may be lost if the
        // state is restored.
        ft.commitAllowingStateLoss();

    }


    private Handler mHandler;

    /**
     * Adds a hide for every fragment created so far; fragments never created are skipped.
     */
    private void hideFragments(FragmentTransaction ft) {

        if (homeFragment != null) {
            ft.hide(homeFragment);
        }
        if (gDFragment != null) {
            ft.hide(gDFragment);

        }

        if (uFileFragment != null) {
            ft.hide(uFileFragment);

        }

        if (rFragment != null) {
            ft.hide(rFragment);
        }

        if (mPFragment != null) {
            ft.hide(mPFragment);
        }
        if (lAFramgnt != null) {
            ft.hide(lAFramgnt);
        }

    }


    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
    }

    @Override
    public void onCallBack(int parameter) {
        if (parameter == 7) {
            setTabNumber();
        } else if (parameter == 8) {
            opendrab();
        } else {
            showFragment(parameter);
            initDot(parameter);
        }
    }

    /**
     * Builds the group dropdown with the row's current width, anchors it under the group row and
     * shows it at once; later taps reuse the same window.
     */
    public void initPopuwondow() {
        View longinwindow = getLayoutInflater().inflate(R.layout.popu_list, null);
        mylistView = (ListView) longinwindow.findViewById(R.id.popu_listview);
        mylistView.setVisibility(View.VISIBLE);
        mylistView.setAdapter(new SetPopuAdapter(MainActivity.this, list_group_name));
        mylistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A choice only updates the label and jid in memory; nothing is stored until save
                // is tapped.
                text_group_name.setText(list_group_name.get(i).get("name").toString());
                jid = list_group_name.get(i).get("gid").toString();
                selectPopupWindow_hotindex.dismiss();
            }
        });
        selectPopupWindow_hotindex = new PopupWindow(longinwindow, linea_popu_group.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        selectPopupWindow_hotindex.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores the coures_x image when the dropdown closes, pairing with the coures_s
                // image set when the group row is tapped.
                ima_group.setImageResource(R.drawable.coures_x);
            }
        });
        // A non-null background together with setFocusable(true) lets outside touches and Back
        // dismiss the dropdown.
        selectPopupWindow_hotindex.setBackgroundDrawable(new BitmapDrawable());
        selectPopupWindow_hotindex.setFocusable(true);
        selectPopupWindow_hotindex.showAsDropDown(linea_popu_group, 0, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_logo_to_home:
                showFragment(0);
                break;
            case R.id.login_cancel: {
                // The logout dialog is built once; later taps show the same instance again.
                if (dlg != null) {
                    dlg.show();
                    return;
                }
                dlg = new AlertDialog.Builder(MainActivity.this).create();
                // setContentView is called on the window after show(), because AlertDialog
                // installs its own layout when first shown and would replace content set earlier.
                dlg.show();
                Window window = dlg.getWindow();
                window.setContentView(R.layout.dialog_confirm);
                TextView content = (TextView) window.findViewById(R.id.dialog_confirmcontent);
                content.setText("确定退出当前账号?");

                Button ok = (Button) window.findViewById(R.id.dialog_confirmok);
                ok.setText("确定");
                ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Logout proceeds only while not logged in: it cancels the dialog, clears
                        // the stored "Uid" and "passwd", opens LoginActivity and finishes this
                        // screen; otherwise it only shows a short message.
                        if (!application.isLogin()) {
                            dlg.cancel();
                            Util.saveStrPreference(MainActivity.this, "Uid", "");
                            Util.saveStrPreference(MainActivity.this, "passwd", "");
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            T.showShort(MainActivity.this, "请先与老师断开连接");
                        }
                    }
                });

                Button cancel = (Button) window.findViewById(R.id.dialog_confirmres);
                cancel.setText("取消");
                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dlg.cancel();
                    }
                });

            }
            break;
            case R.id.linea_group_name:
                ima_group.setImageResource(R.drawable.coures_s);
                // A first tap builds and shows the dropdown, a tap while it shows dismisses it
                // (resetting the image through the dismiss listener), and any other tap shows it
                // again.
                if (selectPopupWindow_hotindex == null) {
                    initPopuwondow();
                } else if (selectPopupWindow_hotindex.isShowing()) {
                    selectPopupWindow_hotindex.dismiss();
                } else {
                    selectPopupWindow_hotindex.showAsDropDown(linea_popu_group, 0, 0);
                }
                break;
            case R.id.btn_popu_update:
                installPopWindow.showPopupWindow();
                break;
            case R.id.linea_set_save:
                // Stores jid and the label text as "jname", then asks the home fragment to reload;
                // homeFragment is non-null because onCreate shows index 0.
                Util.saveStrPreference(MainActivity.this, "jid", jid);
                Util.saveStrPreference(MainActivity.this, "jname", text_group_name.getText().toString());
                homeFragment.changeuser();
                draLayout.closeDrawer(linea);

                break;
            case R.id.linea_set_camcel:
                // Cancel discards any dropdown choice by reloading jid and the label from
                // preferences.
                jid = Util.getstrPrefarence(MainActivity.this, "jid", "");
                text_group_name.setText(Util.getstrPrefarence(MainActivity.this, "jname", ""));
                draLayout.closeDrawer(linea);
                break;
            default:
                break;
        }
    }

    private void stopLink() {
        application.serviceDisconnect(57, "");
        application.Logout();
        StuApplication.serviceIsStart = false;
        // 停止接收数据流
        application.stopMediaStreamRcv();
        // 停止VNC 控制
        application.stopVnc();
        application.serviceFragmentMsg();
        application.enableCpuHalt();
        application.stopStuService();
        application.startStuService();
        application.serviceQueryServer();
    }
}
