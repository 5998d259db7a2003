/*
 * Lists the files received into a cache folder on external storage and lets the user open them or
 * clear them all. onCreateView fills the list once from the plain files found directly in rootDir.
 * After that, a Handler registered with msgHandlerManager adds each newly received file unless its
 * path is already listed, refreshes the adapter, updates the clear control and notifies the host
 * activity through RcvOnCallBack. The host activity must implement RcvOnCallBack, because onAttach
 * casts it to that type. isVisibility enables the clear control only while the list has entries.
 */
package com.aldetro.Fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aldetro.Activity.Application.StuApplication;
import com.aldetro.Activity.R;
import com.aldetro.Activity.common.FileExplorerUtil;
import com.aldetro.Activity.common.UIHelper;
import com.aldetro.Activity.helper.CustomDialog;
import com.aldetro.Activity.msgHandlerManager;
import com.aldetro.Adapter.RcvAdapter;
import com.aldetro.Service.BroadCast;
import com.aldetro.Service.serviceCmd;
import com.aldetro.base.fragment.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utilObject.FileAttdef;

public class ReceiveFragment extends BaseFragment {

	private ListView listV_receivefrm_file;
	private ImageView imageV_recfrm_clear;
	private LinearLayout ll_recfrm_clear;
	private TextView textV_recfrm_clear;
	private View view;
	
	private RcvAdapter rcvAdapter = null;
	private String rootDir;
	private List<FileAttdef> fielList = null;
	//接收消息
	private BroadReceiverHander rcvhandler;
	private StuApplication application;
	
	/**
	 * The host activity implements this; this class calls it with 3 after a new received file is
	 * added.
	 */
	public interface RcvOnCallBack{
		public abstract void onCallBack(int type);
	}
	private RcvOnCallBack back;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The handler, the list and rootDir are all set before super.onCreate. The registrations
		// for the three types are released in onDestroy.
		rcvhandler = new BroadReceiverHander();
		application = (StuApplication) getActivity().getApplication();
		msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_Rcv, rcvhandler);
		msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Tag_Rcv_Hint, rcvhandler);
		msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_RvcDis, rcvhandler);
		fielList = new ArrayList<FileAttdef>();
		//sd卡根目录
		File sdDir = Environment.getExternalStorageDirectory();
		// Files are listed from, and deleted under, this folder: CfClass/fileRcvCache below the
		// external storage root.
		rootDir = sdDir.getPath() + "/CfClass/fileRcvCache";
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fmg_seceivefile, null);
		imageV_recfrm_clear = (ImageView) view.findViewById(R.id.imageV_recfrm_clear);
		ll_recfrm_clear = (LinearLayout) view.findViewById(R.id.ll_recfrm_clear);
		textV_recfrm_clear = (TextView) view.findViewById(R.id.textV_recfrm_clear);
		//初始化listview
		initListView();
		initData();
		
		// Runs after initListView, so the clear control matches the files just loaded: it is
		// disabled and grey when none were found.
		isVisibility(1);
		return view;
	}
	
	private void initData(){
		listV_receivefrm_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes fielList directly, so the list and the adapter must stay in the
				// same order. A path that is not a plain file is opened with openDir instead of
				// openFile.
				File file = new File(fielList.get(position).F_PATH);
				if (file.isFile()) {//文件
					Intent intent = UIHelper.openFile(file.getPath());
					startActivity(intent);
				}else {//文件夹
					Intent intent = UIHelper.openDir(file.getPath());
					startActivity(intent);
				}
			}
		});
		
		ll_recfrm_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		        builder.setMessage("是否删除所有文件或者文件夹！");
		        builder.setTitle("提示");
		        builder.setPositiveButton("确定",
		                new android.content.DialogInterface.OnClickListener() {
		                    @Override
		                    public void onClick(DialogInterface dialog, int which) {
		                        // After rootDir is deleted, the list in memory is emptied too,
		                        // because the adapter shows the list and not the folder.
		                        // isVisibility(1) then disables the clear control.
		                        FileExplorerUtil.delete(rootDir);
		                        fielList.clear();
								rcvAdapter.notifyDataSetChanged();
								isVisibility(1);
		                        dialog.dismiss();
		                    }});
		        builder.setNegativeButton("取消",
		                new android.content.DialogInterface.OnClickListener() {
		                    @Override
		                    public void onClick(DialogInterface dialog, int which) {
		                        dialog.dismiss();
		                    }
		                });
		        
		        builder.create().show();
				
			}
		});
	}
	
	/**
	 * 初始化listview
	 * **/
	private void initListView(){
		// The ListView is looked up here rather than in onCreateView, so this method must run
		// after view has been inflated.
		listV_receivefrm_file = (ListView) view.findViewById(R.id.listV_receivefrm_file);
		// The adapter is created and filled from rootDir only the first time and keeps a reference
		// to fielList; a view made again gets the same adapter.
		if (rcvAdapter == null) {
			if (fielList != null) {
				rcvAdapter = new RcvAdapter(getActivity(), fielList,this);
				//获取listView显示文件目录
				getDirInfo();
			}
		}
		listV_receivefrm_file.setAdapter(rcvAdapter);
	}
	
	/**
	 * 获取文件夹下文件
	 */
	private void getDirInfo(){
		File dir = new File(rootDir);
		File[] files = dir.listFiles();
		// listFiles returns null when rootDir does not exist or cannot be read, so a missing
		// folder leaves the list empty.
		if (files != null && files.length > 0) {
			for (int i = 0, j = files.length; i < j; i++) {
				File file = dir.listFiles()[i];
				// Only plain files are added; subfolders are skipped and not searched.
				if (file.isFile()) {//文件
					FileAttdef fa = FileExplorerUtil.fileinfo(file);
					fielList.add(fa);
					// The adapter is notified after each added file rather than once after the
					// loop.
					rcvAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// Releases the handler that onCreate registered.
		msgHandlerManager.getInstance().UnRegisterHandler(rcvhandler);
		super.onDestroy();
	}
	
	/**
	 * Only index 1 has an effect; any other value does nothing. Case 1 turns the clear control on
	 * (icon selected, clickable, black text) when the list has entries, and off (not clickable,
	 * C4C4C4 text) when it is null or empty.
	 */
	public void isVisibility(int index){
		switch (index) {
			case 1:
				if (fielList == null || fielList.size() == 0) {
					imageV_recfrm_clear.setSelected(false);
					ll_recfrm_clear.setClickable(false);
					textV_recfrm_clear.setTextColor(getResources().getColor(R.color.C4C4C4));
				}else {
					imageV_recfrm_clear.setSelected(true);
					ll_recfrm_clear.setClickable(true);
					textV_recfrm_clear.setTextColor(getResources().getColor(R.color.black));
				}
				break;

			default:
				break;
		}
	}

	private class BroadReceiverHander extends Handler{
		private BroadCast broadcast = new BroadCast(null);
		public BroadReceiverHander() {
		}

		@Override
		public void handleMessage(Message msg) {
			// msg.what is read as a MsgType ordinal, in the same way as in MessageFragment.
			serviceCmd.MsgType msgtype = serviceCmd.MsgType.values()[msg.what];
			Bundle bundle = msg.getData();
			switch (msgtype) {
				case Type_Rcv://文件接收成功
					// Both the file message and the hint message carry their text under the
					// "RcvFilePath" key; if the key is missing, toString throws
					// NullPointerException.
					String path = bundle.get("RcvFilePath").toString();
					File file = new File(path);
					FileAttdef fa = FileExplorerUtil.fileinfo(file);
					//如果是相同文件返回不给与更新数
					for (int i = 0; i < fielList.size(); i++) {
						// A received path that is already listed ends handleMessage at once. That
						// skips the refresh, the host callback and super.handleMessage.
						if (fielList.get(i).F_PATH.equals(fa.F_PATH)) {
							return;
						}
					}
					// Only files added through this path get a teacher name, taken from
					// application.getUser_2(); entries loaded by getDirInfo do not.
					fa.teaName = application.getUser_2().teaName;
					fielList.add(fa);
					// After the refresh, isVisibility(1) enables the clear control and the host
					// activity is called with code 3.
					rcvAdapter.notifyDataSetChanged();
					//背景可视化
					isVisibility(1);
					//通知宿主Activity
					back.onCallBack(3);
					break;
				case Tag_Rcv_Hint:
					String hint = bundle.get("RcvFilePath").toString();
					UIHelper.shortToastMessage(getActivity(), hint);
					break;
				case Type_RvcDis://接收结束
					// The end of receiving is only logged; the list is left unchanged.
					Log.d("Exception", "ReceiveFragment end");
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement RcvOnCallBack.
		back = (RcvOnCallBack)activity;
	}
}
