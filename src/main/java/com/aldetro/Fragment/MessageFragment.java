/*
 * Shows a chat list for the student. Text typed in the input is added as an outgoing entry and
 * passed to the application to send. Incoming text arrives as a Message on a Handler that onCreate
 * registers with msgHandlerManager, and is added as an incoming entry. Both paths go through
 * setListViewMessage, which appends to the list held by the adapter and then refreshes it.
 * onCreate must run before onCreateView, because the adapter is built on the list created there.
 */
package com.aldetro.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.aldetro.Activity.Application.StuApplication;
import com.aldetro.Activity.R;
import com.aldetro.Activity.common.UIHelper;
import com.aldetro.Activity.msgHandlerManager;
import com.aldetro.Adapter.MessageAdapter;
import com.aldetro.Service.BroadCast;
import com.aldetro.Service.serviceCmd;

import java.util.ArrayList;
import java.util.List;

import utilObject.ChatMessage;

public class MessageFragment extends Fragment {

	private ListView listV_message_chat;
	private EditText et_message_input;
	private Button btn_message_send;
	private View view;
	
	//聊天消息列表
	private List<ChatMessage> chatMessgaeListV = null;
	private MessageAdapter messageAdapter = null;
	
	private StuApplication application;
	private BroadReceiverHander rcvhandler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (StuApplication) getActivity().getApplication();
		rcvhandler = new BroadReceiverHander();
		// The same handler is registered for three message types, but handleMessage acts only on
		// Type_Msg and passes the other two to its default branch.
		msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_Msg, rcvhandler);
		msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_CloseMessage, rcvhandler);
		msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_StartMessage, rcvhandler);
		// Created before onCreateView so that initListView can give this list to the adapter;
		// every later entry is appended to this same list.
		chatMessgaeListV = new ArrayList<ChatMessage>();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_message, null);
		listV_message_chat = (ListView) view.findViewById(R.id.listV_message_chat);
		et_message_input = (EditText) view.findViewById(R.id.et_message_input);
		btn_message_send = (Button) view.findViewById(R.id.btn_message_send);
		//初始化listview
		initListView();
		initData();
		return view;
	}
	
	private void initData(){
		btn_message_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sending depends on application.isMessage(); when it is false, only a toast
				// appears and the typed text stays in the input.
				if (!application.isMessage()) {
					UIHelper.shortToastMessage(getActivity(), "教师禁止发送消息");
				}else {
					String stuMessage = et_message_input.getText().toString();
					//当前时间
					String time = application.getCurrentTime();
					// Only an empty input is refused; text made only of spaces has a length above
					// zero and is sent.
					if (stuMessage.length() == 0) {
						UIHelper.shortToastMessage(getActivity(), "请输入发送消息内容");
					}else {
						// Direction 1 marks the student's own message, while the handler uses 0
						// for received ones. The entry is shown before serviceSendMsg is called,
						// and the input is cleared after it.
						setListViewMessage(1, time, stuMessage);//本人发送的消息
						application.serviceSendMsg(stuMessage);
						et_message_input.setText(null);
					}
				}
				
			}
		});
	}
	
	private void initListView(){
		messageAdapter = new MessageAdapter(getActivity(), chatMessgaeListV);
		listV_message_chat.setAdapter(messageAdapter);
	}
	
	/**
	 * @param direction 信息方向
	 * @param messgeTime 信息时间
	 * @param context 聊天消息
	 * **/
	public void setListViewMessage(int direction,String messgeTime,String context){
		// The fourth ChatMessage argument is always an empty string here, for both sent and
		// received entries.
		chatMessgaeListV.add(new ChatMessage(direction, messgeTime, context, ""));
		messageAdapter.notifyDataSetChanged();
	}
	
	private class BroadReceiverHander extends Handler{
		private BroadCast broadcast = new BroadCast(null);
		public BroadReceiverHander() {
		}

		@Override
		public void handleMessage(Message msg) {
			// msg.what is used as an index into MsgType.values(), so a sender must post the enum's
			// ordinal; any other value throws ArrayIndexOutOfBoundsException.
			serviceCmd.MsgType msgtype = serviceCmd.MsgType.values()[msg.what];
			switch (msgtype) {
				case Type_Msg://接收消息
					// The text is read from the Message's Bundle by BroadCast.ReceiverMsgInfo, and
					// the entry is stamped with the local time of arrival.
					String message = broadcast.ReceiverMsgInfo(msg.getData());
					//当前时间
					String time = application.getCurrentTime();
					setListViewMessage(0, time, message);
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	}
}
