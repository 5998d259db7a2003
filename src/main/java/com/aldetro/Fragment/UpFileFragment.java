/*
 * Lets the user browse external storage, gather files and folders into an upload selection, and
 * send that selection through the SendFileThread singleton. A single ListView is shared by two
 * adapters: FileAdapter shows the directory being browsed (fielList) and UpFileAdapter shows the
 * selection (list). createAdapter swaps which one is bound, and isVisibility toggles the panels
 * and the enabled state of the buttons. Confirming a pick merges the checked entries into list,
 * then CountDirSizeAsyncTask fills in sizes before rebinding. Upload progress comes back through
 * `handler`, matched by file path, while rcvhandler clears everything when a Type_UpFileDis
 * message arrives.
 */
package com.aldetro.Fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aldetro.Activity.Application.Constant;
import com.aldetro.Activity.Application.StuApplication;
import com.aldetro.Activity.R;
import com.aldetro.Activity.common.FileExplorerUtil;
import com.aldetro.Activity.common.UIHelper;
import com.aldetro.Activity.helper.CustomDialog;
import com.aldetro.Activity.msgHandlerManager;
import com.aldetro.Adapter.FileAdapter;
import com.aldetro.Adapter.UpFileAdapter;
import com.aldetro.Service.BroadCast;
import com.aldetro.Service.SendFileThread;
import com.aldetro.Service.serviceCmd;
import com.aldetro.base.fragment.BaseFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import utilObject.FileAttdef;

public class UpFileFragment extends BaseFragment implements View.OnClickListener {

	private View view;
	private LinearLayout linearl_fileFrm_addFile, linearl_upfile_stop,
			linearl_upfile_submit, linearl_filefrm_delete,frm_upfile_head,frm_upfile_addfile;

	private LinearLayout btn_filefrm_cancle, btn_fileFrm_ok;
	private TextView textV_fileFrm_addFile, textV_upfile_submit,
			textV_upfile_stop, textV_filefrm_delete, textv_filefrm_cancle,
			textv_fileFrm_ok;
	private ImageView imageV_filefrm_return, btn_filefrm_folder;
	private TextView textV_fileFrm_path;

	private ListView listV_upfileFrm_up;

	/**
	 * Directory shown by the browser. The return button climbs from it towards the storage root.
	 */
	private File currentParent;
	/**
	 * Listing of currentParent. Browser row positions are used directly as indexes into this array
	 * by the item click handler.
	 */
	private File[] currentFiles;
	private FileAdapter adapter;

	private CountDirSizeAsyncTask dirSizeAsyncTask;
	private UpFileAdapter fileSeladapter;
	/**
	 * The upload selection. It is shared by UpFileAdapter, CountDirSizeAsyncTask, the progress
	 * handler and SendFileThread, which receives it in setFileList.
	 */
	private List<FileAttdef> list;
	private StuApplication application;
	private AlertDialog adialog = null;
	/**
	 * Entries for the directory being browsed; it is cleared and refilled on every navigation.
	 */
	private List<FileAttdef> fielList=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Created before any view exists, so isVisibility(3) in onCreateView can read it without a
		// null check.
		list = new ArrayList<FileAttdef>();
		application = (StuApplication) getActivity().getApplication();
		rcvhandler = new BroadReceiverHander();
		// Paired with UnRegisterHandler in onDestroy, so rcvhandler receives Type_UpFileDis for
		// the fragment's whole lifetime.
		msgHandlerManager.getInstance().RegisterHandler(
				serviceCmd.MsgType.Type_UpFileDis, rcvhandler);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.frm_upfile, null);
		linearl_fileFrm_addFile = (LinearLayout) view
				.findViewById(R.id.linearl_fileFrm_addFile);
		linearl_upfile_stop = (LinearLayout) view
				.findViewById(R.id.linearl_upfile_stop);
		linearl_upfile_submit = (LinearLayout) view
				.findViewById(R.id.linearl_upfile_submit);
		linearl_filefrm_delete = (LinearLayout) view
				.findViewById(R.id.linearl_filefrm_delete);
		imageV_filefrm_return = (ImageView) view
				.findViewById(R.id.imageV_filefrm_return);
		textV_fileFrm_path = (TextView) view
				.findViewById(R.id.textV_fileFrm_path);
		frm_upfile_head = (LinearLayout)view.findViewById(R.id.frm_upfile_head);
		frm_upfile_addfile = (LinearLayout)view.findViewById(R.id.frm_upfile_addfile);
		listV_upfileFrm_up = (ListView) view
				.findViewById(R.id.listV_upfileFrm_up);
		btn_filefrm_cancle = (LinearLayout) view
				.findViewById(R.id.btn_filefrm_cancle);
		btn_fileFrm_ok = (LinearLayout) view.findViewById(R.id.btn_fileFrm_ok);

		textV_fileFrm_addFile = (TextView) view
				.findViewById(R.id.textV_fileFrm_addFile);
		textV_upfile_submit = (TextView) view
				.findViewById(R.id.textV_upfile_submit);
		textV_upfile_stop = (TextView) view
				.findViewById(R.id.textV_upfile_stop);
		textV_filefrm_delete = (TextView) view
				.findViewById(R.id.textV_filefrm_delete);
		textv_filefrm_cancle = (TextView) view
				.findViewById(R.id.textv_filefrm_cancle);
		textv_fileFrm_ok = (TextView) view.findViewById(R.id.textv_fileFrm_ok);
		// Wires the listeners first, because isVisibility(3) then greys the buttons for the empty
		// selection and binds UpFileAdapter, whose case 6 hides the empty list.
		initData();
		isVisibility(3);
		return view;
	}

	/**
	 * The argument is not read. createAdapter(1) rebinds the browser adapter, and the header shows
	 * the canonical path; an IOException from resolving it is only printed.
	 */
	private void initListView(List<FileAttdef> fielList) {
		try {
			createAdapter(1);
			textV_fileFrm_path.setText(currentParent.getCanonicalPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearl_fileFrm_addFile:
		case R.id.textV_fileFrm_addFile:
			// Case 1 of isVisibility swaps the head panel for the add-file panel. fielList is
			// reset so the storage root listing starts from an empty list.
			listV_upfileFrm_up.setVisibility(View.VISIBLE);
			isVisibility(1);
			if (fielList == null) {
				fielList = new ArrayList<FileAttdef>();
			} else {
				fielList.clear();
			}
			if (listV_upfileFrm_up.getVisibility() == View.GONE) {
				isVisibility(2);
			}
			initFile();

			break;
		case R.id.btn_filefrm_cancle:
		case R.id.textv_filefrm_cancle:
			// Swaps the panels back. createAdapter has no case 4, so when the list is hidden no
			// adapter is rebound.
			isVisibility(1);
			if (listV_upfileFrm_up.getVisibility() != View.GONE) {
				createAdapter(2);
			}else{
				createAdapter(4);
			}
			break;
		case R.id.btn_fileFrm_ok:
		case R.id.textv_fileFrm_ok:
			isVisibility(1);
			// Swap back to the selection adapter before merging; the size task unbinds it while it
			// runs and binds it again when it finishes.
			createAdapter(2);
			// Merges the browser's checked rows into the selection and starts the size task.
			checkedFile();
			break;
		case R.id.linearl_upfile_submit:
		case R.id.textV_upfile_submit:
			// Uploading needs a logged-in session and at least one selected entry; otherwise a
			// toast is shown and nothing starts.
			if (!application.isLogin()) {
				UIHelper.shortToastMessage(getActivity(), "请登录！");
				break;
			}
			if(list==null || list.isEmpty()){
				UIHelper.shortToastMessage(getActivity(), "未选择需要上传的文件");
				break;
			}

			// Switches the selection rows to their uploading image before the thread starts.
			fileSeladapter.imagChanage = true;
			fileSeladapter.notifyDataSetChanged();
			SendFileThread.getInstance();
			SendFileThread.getInstance().starts();
			String fileNumber = Integer.toString(list.size());
			// The selection count is passed as text, so three files send "3".
			application.serviceDisconnect(44, fileNumber);
			// Progress for each file comes back through `handler`.
			SendFileThread.getInstance().setFileList(list,handler);
			// Stop is not selected while idle, so case 4 moves to the uploading state: stop is
			// enabled, and delete, submit and add are disabled.
			isVisibility(4);
			break;
		case R.id.linearl_upfile_stop:
		case R.id.textV_upfile_stop:
			SendFileThread.getInstance().stopUpFile();
			// Case 4 toggles back to idle because stop is selected during an upload.
			isVisibility(4);
			fileSeladapter.imagChanage = false;
			fileSeladapter.notifyDataSetChanged();
			break;
		case R.id.linearl_filefrm_delete:
		case R.id.textV_filefrm_delete:
			CustomDialog.Builder builder = new CustomDialog.Builder(
					getActivity());
			builder.setMessage("是否清除所有！");
			builder.setTitle("提示");
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// After the clear, isVisibility(3) disables delete and submit and
							// hides the now empty list.
							if (list != null) {
								list.clear();
							}
							fileSeladapter.notifyDataSetChanged();
							isVisibility(3);
							dialog.dismiss();
						}
					});

			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;

		case R.id.imageV_filefrm_return:
			try {
				// Browsing stops at the storage root's canonical path; any exception, such as a
				// null parent at the filesystem root, is swallowed and the view stays as it was.
				if (!currentParent.getCanonicalPath().equals(Environment.getExternalStorageDirectory().getCanonicalPath())) {
					currentParent = currentParent.getParentFile();
					currentFiles = currentParent.listFiles();
					// Same refill sequence as descending into a folder: clear, rebuild from the
					// new listing, rebind.
					if (fielList != null) {
						fielList.clear();
					}
					fielList = FileExplorerUtil.inflateListView(currentFiles,
							fielList);
					initListView(fielList);
				}
			} catch (Exception e) {
			}
			break;

		default:
			break;
			
		}
	}

	/**
	 * Every button and its text route to onClick. Clicking a row matters only while the browser
	 * adapter is bound.
	 */
	private void initData() {
		linearl_fileFrm_addFile.setOnClickListener(this);
		textV_fileFrm_addFile.setOnClickListener(this);
		linearl_upfile_submit.setOnClickListener(this);
		textV_upfile_submit.setOnClickListener(this);
		linearl_upfile_stop.setOnClickListener(this);
		textV_upfile_stop.setOnClickListener(this);
		linearl_filefrm_delete.setOnClickListener(this);
		textV_filefrm_delete.setOnClickListener(this);
		btn_filefrm_cancle.setOnClickListener(this);
		textv_filefrm_cancle.setOnClickListener(this);
		btn_fileFrm_ok.setOnClickListener(this);
		textv_fileFrm_ok.setOnClickListener(this);
		imageV_filefrm_return.setOnClickListener(this);
		listV_upfileFrm_up.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows of the selection are not browser entries.
				if (listV_upfileFrm_up.getAdapter() != adapter) {
					return;
				}
				// A row that is not a plain file opens as a directory only when listFiles returns
				// entries. null, as for an unreadable path, or an empty array keeps the current
				// view and shows a toast.
				if (!currentFiles[position].isFile()) {
					File[] tem = currentFiles[position].listFiles();
					if (tem == null || tem.length == 0) {
						UIHelper.shortToastMessage(getActivity(), "当前路径不可访问或者该路径下没有文件");
					} else {

						currentParent = currentFiles[position];
						currentFiles = tem;

						if (fielList != null) {
							fielList.clear();
						}
						fielList = FileExplorerUtil.inflateListView(
								currentFiles, fielList);
						initListView(fielList);
					}
				}
			}
		});
	}

	/**
	 * Index 1 binds FileAdapter, which is created once on fielList; later calls set null before
	 * the adapter to force the ListView to rebuild. Index 2 binds UpFileAdapter, creating it on
	 * list if needed, and then applies case 6. Any other index does nothing.
	 */
	public void createAdapter(int index) {
		switch (index) {
		case 1:
			if (adapter == null) {
				adapter = new FileAdapter(getActivity(), fielList);
				listV_upfileFrm_up.setAdapter(adapter);
			} else {
				listV_upfileFrm_up.setAdapter(null);
				listV_upfileFrm_up.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
			break;
		case 2:
			if (fileSeladapter != null) {
				listV_upfileFrm_up.setAdapter(null);
				listV_upfileFrm_up.setAdapter(fileSeladapter);
			} else {
				fileSeladapter = new UpFileAdapter(getActivity(), list,this);
				listV_upfileFrm_up.setAdapter(fileSeladapter);
			}
			isVisibility(6);
			break;
			
		}

	}

	/**
	 * Walks the browser entries by index up to fielList.size(). Each entry with F_Selected set is
	 * added unless its F_NAME matches an entry already selected, so a file with the same name from
	 * another folder is rejected too. Only the l entries present before the merge are compared.
	 * Example: list holds "a.txt" and the user checks "a.txt" and "b.txt"; b.txt is added and the
	 * toast names "a.txt".
	 */
	public void checkedFile() {
		if (list == null) {
			list = new ArrayList<FileAttdef>();
		}
		if (list.size() == 0) {
			for (int i = 0; i < fielList.size(); i++) {
				FileAttdef fa = adapter.getSelFile().get(i);
				if (fa.F_Selected) {
					list.add(fa);
				}
			}
		} else {
			String fileName = "";
			int l = list.size();

			for (int i = 0; i < fielList.size(); i++) {
				FileAttdef fa = adapter.getSelFile().get(i);
				if (fa.F_Selected) {
					boolean f = false;
					for (int j = 0; j < l; j++) {
						FileAttdef fas = list.get(j);
						if (fa.F_NAME.equals(fas.F_NAME)) {
							fileName = fileName + "\"" + fa.F_NAME + "\"";
							f = true;
						}
					}
					if (!f) {
						list.add(fa);
					}
				}
			}
			// fileName keeps the literal "" until a name is appended, which creates a new string,
			// so the reference test tells the two cases apart.
			if (fileName != "") {
				UIHelper.longToastMessage(getActivity(), "已经选中该文件或者文件夹：" + fileName);
			}
		}

		// The size task runs after every merge, even when nothing new was added.
		dirSizeAsyncTask = new CountDirSizeAsyncTask();
		dirSizeAsyncTask.execute();
	}

	private void initFile() {
		// Browsing always starts at the external storage root. If that path is missing or not a
		// directory, only a toast is shown.
		String path = Environment.getExternalStorageDirectory().toString();

		File root = new File(path);

		if (root.exists() && root.isDirectory()) {
			currentParent = root;
			currentFiles = root.listFiles();
			fielList = FileExplorerUtil.inflateListView(currentFiles, fielList);
			initListView(fielList);
		} else {
			UIHelper.shortToastMessage(getActivity(), "SD卡不存在");
		}
	}

	/**
	 * Index 1 swaps the head and add-file panels, 2 toggles the list, 3 sets button states from
	 * the selection and binds UpFileAdapter, 4 toggles between the uploading and idle states, and
	 * 6 shows the list only when the selection has entries.
	 */
	public void isVisibility(int index) {

		switch (index) {
		case 1:
			if (frm_upfile_head.getVisibility() == View.GONE) {
				frm_upfile_head.setVisibility(View.VISIBLE);
				frm_upfile_addfile.setVisibility(View.GONE);
			} else {
				frm_upfile_head.setVisibility(View.GONE);
				frm_upfile_addfile.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			if (listV_upfileFrm_up.getVisibility() == View.GONE) {
				listV_upfileFrm_up.setVisibility(View.VISIBLE);
			} else {
				listV_upfileFrm_up.setVisibility(View.GONE);
			}
			break;
		case 3:
			// With a non-empty selection, delete and submit are enabled and the stop state is left
			// as it was.
			if (list != null && list.size() > 0) {
					linearl_filefrm_delete.setSelected(true);
					linearl_filefrm_delete.setClickable(true);
					linearl_upfile_submit.setSelected(true);
					linearl_upfile_submit.setClickable(true);
					textV_upfile_submit.setTextColor(getResources().getColor(
							R.color.black));
					textV_filefrm_delete.setTextColor(getResources().getColor(
							R.color.black));
			} else {
				linearl_filefrm_delete.setSelected(false);
				linearl_filefrm_delete.setClickable(false);
				linearl_upfile_submit.setSelected(false);
				linearl_upfile_submit.setClickable(false);
				linearl_upfile_stop.setSelected(false);
				linearl_upfile_stop.setClickable(false);
				// getResources needs an attached fragment; this branch can also run from
				// rcvhandler or the size task.
				if (isAdded()) {
					textV_upfile_stop.setTextColor(getResources().getColor(
							R.color.C4C4C4));
					textV_filefrm_delete.setTextColor(getResources().getColor(
							R.color.C4C4C4));
					textV_upfile_submit.setTextColor(getResources().getColor(
							R.color.C4C4C4));
				}
			}
			createAdapter(2);
			break;
		case 4:
			//linearl_upfile_stop线性布局实际上是作为一个按钮存在的
			if(!linearl_upfile_stop.isSelected()){
					linearl_upfile_stop.setSelected(true);
					linearl_upfile_stop.setClickable(true);
					
					linearl_filefrm_delete.setSelected(false);
					linearl_filefrm_delete.setClickable(false);
					linearl_upfile_submit.setSelected(false);
					linearl_upfile_submit.setClickable(false);
					linearl_fileFrm_addFile.setSelected(true);
					linearl_fileFrm_addFile.setClickable(false);
					
					textV_fileFrm_addFile.setTextColor(getResources().getColor(
							R.color.C4C4C4));
					textV_upfile_stop.setTextColor(getResources().getColor(
							R.color.black));
					textV_filefrm_delete.setTextColor(getResources().getColor(
							R.color.C4C4C4));
					textV_upfile_submit.setTextColor(getResources().getColor(
							R.color.C4C4C4));
					
			}else{
					linearl_upfile_stop.setSelected(false);
					linearl_upfile_stop.setClickable(false);
					linearl_filefrm_delete.setSelected(true);
					linearl_filefrm_delete.setClickable(true);
					linearl_upfile_submit.setSelected(true);
					linearl_upfile_submit.setClickable(true);
					linearl_fileFrm_addFile.setSelected(false);
					linearl_fileFrm_addFile.setClickable(true);
					textV_fileFrm_addFile.setTextColor(getResources().getColor(
							R.color.black));
					textV_upfile_stop.setTextColor(getResources().getColor(
							R.color.C4C4C4));
					textV_filefrm_delete.setTextColor(getResources().getColor(
							R.color.black));
					textV_upfile_submit.setTextColor(getResources().getColor(
							R.color.black));
			
			}
			break;
		case 6:
			// Empty selection hides the list; any entries show it.
			if(list.size()==0){
				listV_upfileFrm_up.setVisibility(View.GONE);
			}
			if(list.size()>0){
				listV_upfileFrm_up.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		// The upload thread is a singleton that outlives the fragment, so it is stopped before the
		// handler is unregistered.
		SendFileThread.getInstance().stopUpFile();
		msgHandlerManager.getInstance().UnRegisterHandler(rcvhandler);
		super.onDestroy();
	}

	class CountDirSizeAsyncTask extends AsyncTask<Void, Void, Void> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// The list is unbound while doInBackground changes it; isVisibility(3) binds it again.
			listV_upfileFrm_up.setAdapter(null);
			dirSizeDialog();
		}

		@Override
		protected Void doInBackground(Void... params) {
			long dirSize = 0;
			// Walks backwards so that removing index j does not shift entries not yet visited.
			// Example: [A(mark 2, size 0), file, B(mark 2, size 5)] visits B and keeps it, skips
			// the file, then removes A.
			for (int j = list.size() - 1; j >= 0; j--) {
				FileAttdef fa = list.get(j);

				// Only entries with F_Mark 2 get a computed size, and one whose size comes out 0
				// is dropped from the selection.
				if (fa.F_Mark == 2) {
					dirSize = FileExplorerUtil.getDirSizes(new File(fa.F_PATH));
					list.get(j).F_SIZE = dirSize;
					if (dirSize == 0) {
						list.remove(j);
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (fileSeladapter != null) {
				fileSeladapter.notifyDataSetChanged();
			}
			progressDialog.dismiss();
			isVisibility(3);
		}

		/**
		 * The dialog cannot be cancelled, so the user cannot touch the unbound list while sizes
		 * are computed. It is reused if the task shows it again.
		 */
		public void dirSizeDialog() {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(getActivity());
			}
			progressDialog.setMessage("计算文件夹大小，请稍后...");
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
	}

	private BroadReceiverHander rcvhandler;

	private class BroadReceiverHander extends Handler {
		
		private BroadCast broadcast;
		public BroadReceiverHander() {
			broadcast = new BroadCast(null);
		}

		public void handleMessage(Message msg) {
			// msg.what is used as a MsgType ordinal, so a value outside the enum range throws.
			serviceCmd.MsgType msgtype = serviceCmd.MsgType.values()[msg.what];

			switch (msgtype) {
			case Type_UpFileDis: {
				// The disconnect message stops any running upload and empties the selection.
				SendFileThread.getInstance().stopUpFile();
				if (list.size() > 0) {
					list.clear();
				}
				// Runs after the clear, so case 3 shows the emptied selection; before onCreateView
				// there are no views to set.
				if (view != null) {
					isVisibility(3);
				}
			}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Given to SendFileThread in setFileList. The no-argument Handler binds to the looper of the
	 * thread that constructs the fragment.
	 */
	private Handler handler=new Handler(){
		
		public void handleMessage(Message msg) {
			// Each message carries the progress text under Constant.G_Plan and the file path under
			// Constant.G_FILEPATH.
			Bundle bundle=msg.getData();
			String speeding=bundle.getString(Constant.G_Plan);
			String filePath=bundle.getString(Constant.G_FILEPATH);
			// 显示文件上传进度
			switch (msg.what) {
			case 2:
				// Codes 2 and 3 are handled the same way: every selected entry with that exact
				// path gets the new progress text, and the list is redrawn once per match.
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).F_PATH.equals(filePath)) {
						list.get(i).Speeding = speeding;
						fileSeladapter.notifyDataSetChanged();
					}
				}
				break;
			case 3:
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).F_PATH.equals(filePath)) {
						list.get(i).Speeding = speeding;
						fileSeladapter.notifyDataSetChanged();
					}
				}
				break;
			case SendFileThread.msg_what:
				// This message ends the upload: toggles back to idle and resets the row images.
				isVisibility(4);
				// Stops the thread and clears the uploading images, so the rows return to their
				// idle look.
				SendFileThread.getInstance().stopUpFile();
				fileSeladapter.imagChanage = false;
				fileSeladapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
}
