/*
 * Shows the photos in the app's picture folder as a grid, takes new photos with the camera,
 * deletes photos on long press, and uploads the selected ones either to a teacher through
 * SendFileThread or to a cloud service through UpImageUtil followed by a Volley post. Two lists
 * are shared: imageLocal backs the grid, with a blank camera tile at index 0, and upImage holds
 * the photos of the current batch. Upload progress and results come back as Messages to handler,
 * which writes a percentage into each upImage entry's Speeding and refreshes the list adapter. The
 * flags isUpPhoto, finishNum and upType track the running batch, and stopUpImage resets all of
 * them. onCreateView must build both adapters before setVisibility(1) copies the grid selection
 * into upImage.
 */
package com.aldetro.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elberio.tool.utils.L;
import com.elberio.tool.utils.Util;
import com.aldetro.Activity.Application.Constant;
import com.aldetro.Activity.Application.StuApplication;
import com.aldetro.Activity.MainActivity;
import com.aldetro.Activity.R;
import com.aldetro.Activity.ShowPic_2;
import com.aldetro.Activity.common.FileExplorerUtil;
import com.aldetro.Activity.common.UIHelper;
import com.aldetro.Activity.helper.AboutDialog;
import com.aldetro.Activity.helper.CustomDialog;
import com.aldetro.Activity.helper.UploadDialog;
import com.aldetro.Activity.msgHandlerManager;
import com.aldetro.Adapter.GridViewAdapter;
import com.aldetro.Adapter.PhotoAdapter;
import com.aldetro.Service.BroadCast;
import com.aldetro.Service.SendFileThread;
import com.aldetro.Service.serviceCmd;
import com.aldetro.base.fragment.BaseFragment;
import com.aldetro.bean.UpImgBean;
import com.aldetro.util.JsonParse;
import com.aldetro.util.SkipWebView;
import com.aldetro.util.UpImageUtil;
import com.aldetro.util.UploadUtil;
import com.aldetro.util.Url;
import com.aldetro.util.VolleyUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import utilObject.FileAttdef;

/**
 * Serves as the click listener for the header buttons, the back icon and the finish button, and
 * registers a second handler in onCreate so that a service broadcast of Type_PhotoDis aborts any
 * running upload.
 */
public class MyPhotoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The grid shows the local photos and the list shows upload progress; setVisibility(4) swaps
     * the grid for the list, and stopUpImage swaps them back.
     */
    private GridView gridV_upfilefrm_photo;
    private ListView listV_upfrm_photo;

    /** 图片数组 **/
    private final List<FileAttdef> imageLocal = new ArrayList<FileAttdef>();
    /**
     * Holds the photos of the current upload batch. PhotoAdapter draws each entry's Speeding
     * string as its progress. The list is emptied by stopUpImage and after every confirmed delete.
     */
    private final List<FileAttdef> upImage = new ArrayList<FileAttdef>();

    private Button btn_photo_finish;
    private RelativeLayout rl_photo_finish;

    private Button btn_activity_framework, btn_activity_study_time;
    private ImageView iv_frame_back;

    /**
     * photoAdapter is created once and kept across view recreation, while listviewAdapter is
     * rebuilt by every initListView call.
     */
    private GridViewAdapter photoAdapter = null;
    private PhotoAdapter listviewAdapter = null;
    private StuApplication application = null;

    /**
     * Holds the name of the most recent camera capture. It is set just before the camera starts
     * and is read back in onActivityResult to locate the new file.
     */
    private String fileName = null;

    /** 0 ：not upload ; 1: to teacher ; 2 : to cloud **/
    private int upType = 0;

    /**
     * Counts the cloud uploads whose follow-up Volley post succeeded. When it equals
     * upImage.size() the batch is finished, and it goes back to 0 at that point and in
     * stopUpImage.
     */
    public int finishNum = 0;
    /**
     * Stays true while a batch runs. It makes the submit button act as cancel, and it stops
     * setVisibility(1) from overwriting upImage in the middle of a batch.
     */
    public boolean isUpPhoto = false;

    /** Service 广播机制的消息处理 **/
    private BroadReceiverHander rcvhandler;
    /**
     * Created from the builder in submitPhoto and dismissed once a target has been chosen.
     */
    private AboutDialog aboutDialog;

    private UploadDialog.Builder uploadDialog;
    private View view;

    /**
     * Built the first time exit() runs and shown again on later calls.
     */
    private AlertDialog dlg;

    /**
     * Bound to the Looper of the thread that constructs the fragment. It receives four kinds of
     * message: what 1 carries teacher-transfer progress keyed by file path,
     * SendFileThread.msg_what signals the end of a teacher transfer, 5 carries cloud progress
     * keyed by tag, and 6 carries the cloud result.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Bundle bundle = msg.getData();
            // Each case reads only some of these keys, and a key that was not put into the bundle
            // reads as null.
            String speeding = bundle.getString(Constant.G_Plan);
            String filePath = bundle.getString(Constant.G_FILEPATH);
            FileAttdef tag = (FileAttdef) bundle.getSerializable("tag");

            listviewAdapter.notifyDataSetChanged();
            switch (msg.what) {
                case 1:
                    // Teacher progress is matched by path because SendFileThread sends the path
                    // under G_FILEPATH, not a tag.
                    for (int i = 0; i < upImage.size(); i++) {
                        if (upImage.get(i).F_PATH.equals(filePath)) {
                            upImage.get(i).Speeding = speeding;
                            listviewAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case SendFileThread.msg_what:// 上传完成
                    // At the end of a teacher transfer the finish button appears and the submit
                    // button is disabled; pressing finish calls stopUpImage and enables the submit
                    // button again.
                    SendFileThread.getInstance().stopUpFile();

                    btn_photo_finish.setVisibility(View.VISIBLE);
                    isUpPhoto = false;
                    btn_activity_framework.setClickable(false);
                    btn_activity_framework.setEnabled(false);
                    break;
                case 5:// 上传进度
                    for (int i = 0; i < upImage.size(); i++) {
                        if (upImage.get(i).F_PATH.equals(tag.F_PATH)) {
                            // Upload progress is capped at 95, so a row only reaches 100 after the
                            // server post in onResponse succeeds. Example: 1200 of 1200 bytes sent
                            // gives "100", which is shown as "95".
                            if (Integer.valueOf(speeding) > 95) {
                                speeding = "95";
                            }
                            if (upImage.get(i).Speeding != speeding) {
                                upImage.get(i).Speeding = speeding;
                                listviewAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                case 6:
                    Bundle data = msg.getData();
                    String jsonStr = data.getString(Constant.G_UPIMG_MSG);

                    L.d("判断结果 " + msg.arg1);
                    L.d("成功字符串 " + jsonStr);
                    // arg1 is the responseCode passed to onUploadDone. For 1 the JSON reply is
                    // parsed, 2 shows a file-not-found toast, and 3 resets the row and shows a
                    // failure toast.
                    if (msg.arg1 == 1) {
                        final UpImgBean upImgBean = JsonParse.parseObjectJson(jsonStr, UpImgBean.class);
                        L.d("成功 " + upImgBean);
                        L.d(Util.getstrPrefarence(getActivity(), "Uid", "") + ":uid");
                        L.d(Util.getstrPrefarence(getActivity(), "jid", "") + ":Jid");
                        L.d("code " + (upImgBean != null ? upImgBean.getRetcode() : null));
                        // Once the reply parses, a second request to Url.UPIMGE_TOCFNET registers
                        // the file. It sends uid and jid from preferences, the photo's creation
                        // time, the returned file url and name, and the current time in whole
                        // seconds.
                        if (upImgBean != null) {
                            HashMap<String, String> parame = new HashMap<String, String>();
                            L.d(Util.getstrPrefarence(getActivity(), "Uid", "") + ":uid");
                            L.d(Util.getstrPrefarence(getActivity(), "jid", "") + ":Jid");
                            parame.put("uid", Util.getstrPrefarence(getActivity(), "Uid", ""));
                            parame.put("jid", Util.getstrPrefarence(getActivity(), "jid", ""));
                            String f_path = "";
                            // A null tag leaves f_path empty, so getCreateTime receives an empty
                            // path.
                            if (tag != null) {
                                f_path = tag.F_PATH;
                            }
                            String createTime = Util.getCreateTime(f_path);

                            parame.put("ctime", createTime); // 图片创建时间
                            parame.put("imgurl", upImgBean.getFileurl());
                            parame.put("names", upImgBean.getFilename());
                            // Milliseconds are divided down to seconds; for example 12,345,678 ms
                            // becomes "12345".
                            parame.put("instime", (new Date().getTime() / 1000) + "");
                            // Captured for the callback so that it marks the row of this file,
                            // even if other messages arrive before the response.
                            final String finalF_path = f_path;
                            // A detached fragment has no activity, so nothing is posted and the
                            // row stays at 95.
                            if (MyPhotoFragment.this != null && MyPhotoFragment.this.getActivity() != null) {
                                VolleyUtil.postUrl(MyPhotoFragment.this.getActivity(), Url.UPIMGE_TOCFNET, parame, new VolleyUtil.RequestListener() {
                                    final String path = finalF_path;

                                    @Override
                                    public void onResponse(String response) {
                                        // An answer for a batch cancelled since (its item is no
                                        // longer in upImage) changes nothing.
                                        if (!upImage.contains(tag)) {
                                            return;
                                        }
                                        // finishNum goes up once for each successful post and
                                        // never for an error response.
                                        finishNum++;
                                        L.d("上传图片成 : " + response);
                                        // 修改图片显示
                                        for (int i = 0; i < upImage.size(); i++) {
                                            L.d("notifyDataSetChanged" + path);
                                            if (upImage.get(i).F_PATH.equals(path)) {
                                                upImage.get(i).Speeding = "100";
                                                listviewAdapter.notifyDataSetChanged();
                                            }
                                        }
                                        // 判断是否完成
                                        if (finishNum == upImage.size()) {
                                            btn_photo_finish.setVisibility(View.VISIBLE);
                                            btn_activity_framework.setClickable(false);
                                            btn_activity_framework.setEnabled(false);

                                            isUpPhoto = false;
                                            finishNum = 0;
                                        }
                                    }

                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // An error only shows a toast. finishNum is not
                                        // incremented, so the batch does not reach completion by
                                        // itself.
                                        L.d("上传失败 : " + error.getMessage());
                                        Toast.makeText(getActivity(), R.string.up_photo_fail, Toast.LENGTH_SHORT).show();
                                    }
                                }, true);
                            }
                            // Leaves case 6. The failure handling below runs only when the reply
                            // did not parse into a bean.
                            break;
                        }
                        L.d("cfent  上传失败" + jsonStr);
                        // Sets progress back to "0" and fail to 0 on the matching row, so
                        // PhotoAdapter redraws it as not uploaded.
                        for (int i = 0; i < upImage.size(); i++) {
                            L.d("notifyDataSetChanged" + tag.F_PATH);
                            if (upImage.get(i).F_PATH.equals(tag.F_PATH)) {
                                upImage.get(i).Speeding = "0";
                                upImage.get(i).fail = 0;
                                listviewAdapter.notifyDataSetChanged();
                            }
                        }
                        Toast.makeText(getActivity(), R.string.up_photo_fail, Toast.LENGTH_SHORT).show();
                    } else if (msg.arg1 == 2) {
                        UIHelper.shortToastMessage(getActivity(), application.getString(R.string.file_not_existence));
                    } else if (msg.arg1 == 3) {
                        // Result code 3 gets the same row reset as an unparsed reply, and the
                        // toast is skipped once the fragment has no activity.
                        for (int i = 0; i < upImage.size(); i++) {
                            L.d("notifyDataSetChanged" + tag.F_PATH);
                            if (upImage.get(i).F_PATH.equals(tag.F_PATH)) {
                                upImage.get(i).Speeding = "0";
                                upImage.get(i).fail = 0;
                                listviewAdapter.notifyDataSetChanged();
                            }
                        }
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), R.string.up_photo_fail, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application is cached for its login state, its strings and the serviceDisconnect
        // call made when uploading to a teacher.
        application = (StuApplication) getActivity().getApplication();
        rcvhandler = new BroadReceiverHander();
        // Registers rcvhandler so that a Type_PhotoDis message from the service runs stopUpImage.
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_PhotoDis, rcvhandler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, so the layout's own root parameters are not
        // applied against a container.
        view = inflater.inflate(R.layout.frm_mphotofrm, null);
        gridV_upfilefrm_photo = (GridView) view.findViewById(R.id.gridV_upfilefrm_photo);
        listV_upfrm_photo = (ListView) view.findViewById(R.id.listV_upfrm_photo);
        btn_photo_finish = (Button) view.findViewById(R.id.btn_photo_finish);
        rl_photo_finish = (RelativeLayout) view.findViewById(R.id.rl_photo_finish);
        btn_activity_framework = (Button) view.findViewById(R.id.btn_activity_framework);
        btn_activity_study_time = (Button) view.findViewById(R.id.btn_activity_study_time);
        iv_frame_back = (ImageView) view.findViewById(R.id.iv_frame_back);

        btn_activity_framework.setVisibility(View.VISIBLE);
        btn_activity_study_time.setVisibility(View.VISIBLE);

        btn_activity_framework.setOnClickListener(this);
        btn_activity_study_time.setOnClickListener(this);
        iv_frame_back.setOnClickListener(this);
        btn_photo_finish.setOnClickListener(this);

        // initGridView must run before setVisibility(1), because that call reads the selection
        // from photoAdapter.
        initGridView();
        initListView();

        // Copies the grid's current selection into upImage unless a batch is already running.
        setVisibility(1);
        return view;
    }

    /**
     * 初始化GridView 控件 适配器
     **/
    public void initGridView() {
        // Index 0 is always a blank FileAttdef that the grid shows as the camera tile, so real
        // photos start at index 1. getImgAllFiles then appends the pictures found in the folder.
        imageLocal.clear();
        imageLocal.add(0, new FileAttdef());
        L.d("initGridView");
        // When the view is rebuilt during an upload, the progress list is shown again.
        if (isUpPhoto && listV_upfrm_photo != null) {
            listV_upfrm_photo.setVisibility(View.VISIBLE);
            L.d("listV_upfrm_photo show : " + upImage.size());
        }
        FileExplorerUtil.getImgAllFiles(FileExplorerUtil.createPicPath(getActivity()), imageLocal);
        // The existing adapter still wraps the same imageLocal list, so refilling that list is
        // enough for it to show the new contents.
        if (photoAdapter == null) {
            photoAdapter = new GridViewAdapter(getActivity(), imageLocal, this);// 定义Adapter
        }
        gridV_upfilefrm_photo.setAdapter(photoAdapter);
        gridV_upfilefrm_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                // 如果第 0 个图标被点击了，那么就进入拍照
                if (position == 0) {
                    // 要保存的文件名
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The name is stored in the field before the camera starts, because only
                    // onActivityResult can confirm that the file was written.
                    fileName = null;
                    fileName = MyPhotoFragment.createFileName();
                    // 指定调用相机拍照后照片的储存路径
                    Uri fileUri = Uri.fromFile(new File(FileExplorerUtil.createPicPath(getActivity()), fileName));

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    // Request code 1 is sent, but onActivityResult checks only the result code.
                    MyPhotoFragment.this.startActivityForResult(intent, 1);
                } else {
                    // Any other tile opens ShowPic_2 for that photo's path, passing the literal
                    // extras that ShowPic_2 reads.
                    Intent intent = new Intent(getActivity(), ShowPic_2.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("路径", imageLocal.get(position).F_PATH);
                    intent.putExtra("预览", "预览");
                    getActivity().startActivity(intent);
                }
            }
        });

        gridV_upfilefrm_photo.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // 长按图片弹出删除确认
                if (position != 0) {
                    final String path = imageLocal.get(position).F_PATH;
                    initDialog(path, position);
                }
                return true;
            }
        });
    }

    /**
     * The position is fixed at the moment of the long press. On confirm the file is deleted, the
     * photo is removed from upImage if it is there, and its grid tile is removed.
     */
    private void initDialog(final String path, final int position) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage("是否删除！");

        builder.setTitle("提示");

        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                FileExplorerUtil.deletePic(path);
                if (upImage.contains(imageLocal.get(position))) {
                    upImage.remove(imageLocal.get(position));
                    L.d("delect select photo");
                } else {
                    L.d("not delect select photo");
                }
                imageLocal.remove(position);
                photoAdapter.notifyDataSetChanged();
                // Clears every selected entry, not just the deleted one, so the next submit starts
                // from an empty batch unless setVisibility(1) refills it.
                upImage.clear();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();

    }

    /**
     * 初始化ListView
     **/
    public void initListView() {
        // The adapter wraps upImage itself, so changing Speeding and then calling
        // notifyDataSetChanged is enough to redraw progress.
        listviewAdapter = new PhotoAdapter(getActivity(), upImage);
        listV_upfrm_photo.setAdapter(listviewAdapter);
        listviewAdapter.setListener(new PhotoAdapter.ReDownloadListener() {

            @Override
            public void onReDownloadListener(FileAttdef fileAttdef) {

                // 只有上传到云平台时才重新上传
                if (upType == 2) {
                    upImage(fileAttdef.F_PATH, fileAttdef);
                }

            }

        });
    }

    /**
     * Builds "IMG_" followed by the date and time to the second in local time, then ".jpg".
     */
    public static String createFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_frame_back:
                ((MainActivity) getActivity()).showFragment(0);

                break;
            case R.id.btn_activity_study_time:
                SkipWebView.skipStudyTime(getActivity());
                break;
            case R.id.btn_activity_framework:
                // An empty batch only produces a toast. Otherwise the same button starts an upload
                // when idle and cancels it while a batch runs.
                if (upImage != null && upImage.size() == 0) {
                    UIHelper.shortToastMessage(getActivity(), "未选择需要上传的图片");
                    return;
                }
                if (!isUpPhoto) {
                    submitPhoto(v);
                } else {
                    stopUpImage();
                }

                break;
            case R.id.btn_photo_finish:
                // Closes the finished batch and enables the submit button again, since completion
                // disabled it.
                stopUpImage();
                btn_activity_framework.setClickable(true);
                btn_activity_framework.setEnabled(true);
                break;
        }
    }

    /**
     * 停止上传并恢复图片列表显示
     **/
    private void stopUpImage() {
        // Resets the button label, the flags and the views first, then stops both upload paths
        // whatever upType was.
        btn_activity_framework.setText("提交");
        isUpPhoto = false;
        finishNum = 0;
        listV_upfrm_photo.setVisibility(View.GONE);
        gridV_upfilefrm_photo.setVisibility(View.VISIBLE);

        SendFileThread.getInstance().stopUpFile();
        UpImageUtil.shutdownNow(true);

        // Progress is set back to "0" before the list is cleared, so any other holder of these
        // entries sees them as not uploaded.
        for (int i = 0; i < upImage.size(); i++) {
            upImage.get(i).Speeding = "0";
        }
        rl_photo_finish.setVisibility(View.GONE);
        upType = 0;
        upImage.clear();

        listviewAdapter.notifyDataSetChanged();
    }

    private void upImage(String path, final FileAttdef tag) {
        // Called once for each photo in the batch. shutdownNow(false) is called before each new
        // upload is queued.
        UpImageUtil.shutdownNow(false);
        UpImageUtil.upImageToService(getActivity(), path, new UploadUtil.OnUploadProcessListener() {

            FileAttdef fileAttdef = tag;

            @Override
            public void onUploadDone(int responseCode, String message) {
                L.d(message);

                // Each callback builds a fresh Bundle and Message, so callbacks from different
                // uploads never share data; the tag lets handler find the right row.
                Message msg = handler.obtainMessage();
                msg.what = 6;
                msg.arg1 = responseCode;
                Bundle bundle = new Bundle();
                bundle.putString(Constant.G_UPIMG_MSG, message);
                bundle.putSerializable("tag", fileAttdef);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @Override
            public void onUploadProcess(long fileSize, long uploadSize) {
                // upLoadSize成功上传的文件大小
                long send = uploadSize * 100 / fileSize;
                Bundle bundle = new Bundle();
                Message msg = handler.obtainMessage();
                msg.what = 5;
                bundle.putString(Constant.G_Plan, Long.toString(send));
                bundle.putSerializable("tag", fileAttdef);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @Override
            public void initUpload(long fileSize) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled capture adds nothing.
        switch (resultCode) {
            case Activity.RESULT_OK:
                // The file is rebuilt from the folder path and the fileName stored before the
                // capture.
                File f = new File(FileExplorerUtil.createPicPath(getActivity()) + "/" + fileName);
                try {
                    // A missing file is only logged; the tile is still added, with whatever size
                    // and time FileExplorerUtil and File report.
                    if (!f.exists()) {
                        Log.d("debug", "have'd this file ");
                    }
                    FileAttdef fa = new FileAttdef();
                    fa.F_SIZE = FileExplorerUtil.getFileSize(f);
                    fa.F_PATH = f.toString();
                    fa.F_Mark = 1;
                    fa.F_NAME = f.getName();
                    fa.lastModified = f.lastModified();
                    // The new photo goes in at index 1, right after the camera tile, so the newest
                    // capture comes first.
                    imageLocal.add(1, fa);
                    photoAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Index 1 refreshes upImage from the grid selection when idle, and index 4 shows the progress
     * list in place of the grid; any other index does nothing.
     */
    public void setVisibility(int index) {
        switch (index) {
            case 1:
                if (!isUpPhoto) {
                    upImage.clear();
                    upImage.addAll(photoAdapter.getSelectedPath());
                }
                break;
            case 4:
                listV_upfrm_photo.setVisibility(View.VISIBLE);
                gridV_upfilefrm_photo.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Offers two targets. The negative button starts cloud uploads and the positive button starts
     * a teacher transfer, and each sets upType, shows progress and marks the batch as running.
     */
    public void submitPhoto(View v) {
        btn_photo_finish.setVisibility(View.GONE);
        L.d("MyPhotoFragment : submitPhoto");

        uploadDialog = new UploadDialog.Builder(getActivity()).setNegativeButton("提交到云平台", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // upType and the label are set before the emptiness check, so an empty batch still
                // leaves upType at 2.
                upType = 2;
                btn_activity_framework.setText("取消上传");
                if (upImage != null && upImage.size() == 0) {
                    UIHelper.shortToastMessage(getActivity(), application.getString(R.string.not_upphoto));
                } else {

                    // Each photo gets its own upImage call, and the results arrive separately as
                    // what 5 and what 6 messages.
                    for (int j = 0; j < upImage.size(); j++) {
                        upImage(upImage.get(j).F_PATH, upImage.get(j));
                    }
                    setVisibility(4);

                    aboutDialog.dismiss();

                    photoAdapter.notifyDataSetChanged();

                    rl_photo_finish.setVisibility(View.VISIBLE);
                    isUpPhoto = true;

                }
            }
        }).setPositiveButton("提交到教师", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // Teacher upload requires application.isLogin(); without it only a toast is shown
                // and no state changes.
                if (!application.isLogin()) {
                    UIHelper.shortToastMessage(getActivity(), "请连接教师！");
                    return;
                } else {

                    upType = 1;
                    btn_activity_framework.setText("取消上传");
                    L.d("to teacher");
                    setVisibility(4);

                    SendFileThread.getInstance();
                    SendFileThread.getInstance().starts();

                    String fileNumber = Integer.toString(upImage.size());
                    // The number of files is sent to the service as a decimal string before the
                    // list is handed over.
                    application.serviceDisconnect(44, fileNumber);

                    // SendFileThread gets the batch and this handler, and reports back through
                    // what 1 progress and its msg_what completion.
                    SendFileThread.getInstance().setFileList(upImage, handler);

                    // Clears the selection mark on every grid tile, including the camera tile.
                    for (int j = 0; j < imageLocal.size(); j++) {
                        imageLocal.get(j).F_Selected = false;
                    }

                    photoAdapter.notifyDataSetChanged();

                    aboutDialog.dismiss();

                    rl_photo_finish.setVisibility(View.VISIBLE);
                    isUpPhoto = true;
                }
            }
        });
        aboutDialog = uploadDialog.create();
        aboutDialog.show();
    }

    /**
     * Orders newest first. Example: lastModified 200 against 100 returns -1, so the 200 entry
     * sorts ahead.
     */
    public class FileComparator implements Comparator<FileAttdef> {
        @Override
        public int compare(FileAttdef file1, FileAttdef file2) {
            return (file1.lastModified > file2.lastModified) ? -1 : (file1.lastModified < file2.lastModified) ? 1 : 0;
        }
    }

    /**
     * 接收广播类
     **/
    private class BroadReceiverHander extends Handler {
        private BroadCast broadcast = new BroadCast(null);

        public BroadReceiverHander() {
        }

        public void handleMessage(Message msg) {
            // msg.what is taken as an ordinal of serviceCmd.MsgType. Only Type_PhotoDis is acted
            // on, and it cancels the batch the same way the cancel button does.
            serviceCmd.MsgType msgtype = serviceCmd.MsgType.values()[msg.what];
            switch (msgtype) {
                case Type_PhotoDis:
                    stopUpImage();
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 结束上传图片线程
        UpImageUtil.shutdownNow(true);
    }

    private void exit() {
        // The dialog is built once. Later calls show it again with the content and listeners it
        // already has.
        if (dlg != null)
            dlg.show();
        else {
            dlg = new AlertDialog.Builder(getActivity()).create();
            dlg.show();
            Window window = dlg.getWindow();
            // The content view is set after show(), because an AlertDialog installs its own layout
            // when first shown, which would replace anything set earlier.
            window.setContentView(R.layout.dialog_confirm);
            TextView dialog_confirmcontent = (TextView) window.findViewById(R.id.dialog_confirmcontent);
            dialog_confirmcontent.setText("还有图片正在上传是否退出?");

            Button ok = (Button) window.findViewById(R.id.dialog_confirmok);
            ok.setText("确定");
            ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((MainActivity) getActivity()).showFragment(0);
                    dlg.cancel();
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
    }

}
