/*
 * Shows a chat screen with a horizontal strip of tabs above one message list: the first tab, "消息",
 * holds the teacher chat and each other tab is a discussion group. Broadcasts from the service
 * reach the inner Handler through msgHandlerManager. The Handler adds or removes tabs, appends
 * incoming messages, flags unselected tabs as unread and turns sending on or off. GroupNames backs
 * the tab strip, ChatMessages holds each tab's messages by name, and msgAdapters caches one
 * MessageAdapter per name, so switching tabs swaps adapters on the single ListView. G_groupName
 * holds the send target, where "teaMessage" means the teacher chat, and sendMessage routes on it.
 */
package com.aldetro.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elberio.tool.utils.L;
import com.aldetro.Activity.Application.StuApplication;
import com.aldetro.Activity.MainActivity;
import com.aldetro.Activity.R;
import com.aldetro.Activity.common.UIHelper;
import com.aldetro.Activity.helper.HorizontalListView;
import com.aldetro.Activity.msgHandlerManager;
import com.aldetro.Adapter.HorizontalListViewAdapter;
import com.aldetro.Adapter.MessageAdapter;
import com.aldetro.Service.BroadCast;
import com.aldetro.Service.serviceCmd;
import com.aldetro.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utilObject.ChatMessage;
import utilObject.GroupName;

/*
 01，介绍：分组讨论界面
 02，步骤：
    2_1,初始化监听ListView点击事件
    2_2,点击常用语按钮弹出对话框
    2_3,利用service发送消息
    2_4,活动状态监听广播接收器
    2_5,根据服务中的消息显示列表
 */
public class GroupDiscussionFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private ListView listV_gdfragment_message;
    private Button btn_message_send;
    private ImageButton ib_message_chooseInfo;
    private EditText et_message_input;
    private HorizontalListView hlistView_group_show;
    private ImageView iv_web_back;

    private StuApplication application;

    //初始化分组名称
    private String G_groupName = "teaMessage";
    /**
     * One handler receives all seven message types registered in onCreate; it is built in
     * onCreate, so it is bound to the looper of the thread running onCreate.
     */
    private BroadReceiverHander rcvhandler;
    //初始化adapter
    private HorizontalListViewAdapter adapter = null;
    /**
     * Backs the tab strip; entry 0 is the "消息" tab added in itithListView, and setgroupName(0)
     * relies on that to return to the teacher chat.
     */
    private List<GroupName> GroupNames = null;
    /**
     * Message lists keyed by tab name; the "消息" key maps to chatMessgaeListV itself, so adding
     * through either reference changes the same list.
     */
    private Map<String, List<ChatMessage>> ChatMessages = null;
    private List<ChatMessage> chatMessgaeListV;
    //用于消息显示界面
    private Map<String, MessageAdapter> msgAdapters = null;

    //来自接收消息的适配器
    private MessageAdapter messageAdapter;


    /**
     * Set in onAttach from the host activity and called with 1 for each incoming teacher or group
     * message.
     */
    private MsgOnCallBack back = null;

    //是否处于关闭消息的状态
    private boolean isMessage = true;

    /**
     * The maps are created here, before onCreateView runs, because itithListView writes into
     * ChatMessages and msgAdapters.
     */
    public void onCreate(Bundle savedInstanceState) {
        L.d("GroupDiscussionFragment : onCreate");

        //Handler线程实现数据更新 start
        rcvhandler = new BroadReceiverHander();
        // Every type goes to the same handler, which switches on msg.what as an ordinal of
        // serviceCmd.MsgType.
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_StartGroup, rcvhandler);//开始分组讨论,启动广播
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_MessageDis, rcvhandler);//关闭分组讨论广播
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_GroupMsg, rcvhandler);//接收小组讨论消息广播
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_Msg, rcvhandler);//接受教学讨论消息广播
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_EndGroup, rcvhandler);//结束小组讨论广播
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_CloseMessage, rcvhandler);
        msgHandlerManager.getInstance().RegisterHandler(serviceCmd.MsgType.Type_StartMessage, rcvhandler);
        //Handler线程实现数据更新 end
        ChatMessages = new HashMap<String, List<ChatMessage>>();
        chatMessgaeListV = new ArrayList<ChatMessage>();
        msgAdapters = new HashMap<String, MessageAdapter>();
        application = (StuApplication) getActivity().getApplication();
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frm_gdfragment, null);
        listV_gdfragment_message = (ListView) view.findViewById(R.id.listV_gdfragment_message);
        btn_message_send = (Button) view.findViewById(R.id.btn_message_send);
        et_message_input = (EditText) view.findViewById(R.id.et_message_input);
        hlistView_group_show = (HorizontalListView) view.findViewById(R.id.hlistView_group_show);
        ib_message_chooseInfo = (ImageButton) view.findViewById(R.id.ib_message_chooseInfo);
        iv_web_back = (ImageView) view.findViewById(R.id.iv_frame_back);
        listV_gdfragment_message.setEmptyView(view.findViewById(R.id.ll_layout_empty));
        iv_web_back.setOnClickListener(this);
        // Either the keyboard's send action or an Enter key event sends the text; returning true
        // consumes the event so the editor does not act on it as well.
        et_message_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // 虚拟机输入为4   点击设备上的enter键为66
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    setMessage();
                    handled = true;
                }
                return handled;
            }
        });
        // Listeners are attached first, then itithListView creates the first tab and both
        // adapters.
        onclick();
        itithListView();
        return view;
    }

    //初始化Adapter
    private void itithListView() {
        // Builds the single starting tab "消息", selected and not unread, and binds the list to
        // chatMessgaeListV; the same adapter is stored in msgAdapters so initAdapter reuses it
        // when this tab is picked again.
        GroupNames = new ArrayList<GroupName>();
        GroupName groupName = new GroupName();
        groupName.name = "消息";
        groupName.Selected = true;
        groupName.isReadMsg = false;
        GroupNames.add(groupName);
        ChatMessages.put("消息", chatMessgaeListV);
        messageAdapter = new MessageAdapter(getActivity(), chatMessgaeListV);
        listV_gdfragment_message.setAdapter(messageAdapter);
        msgAdapters.put("消息", messageAdapter);
        adapter = new HorizontalListViewAdapter(getActivity(), GroupNames);
        hlistView_group_show.setAdapter(adapter);
    }

    public void onclick() {
        //ListView点击
        hlistView_group_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //point : 2_1
                setgroupName(position);
                // setgroupName only changes flags, so position still indexes the same entry here.
                String sGroupName = GroupNames.get(position).name;
                G_groupName = sGroupName;
                // The "消息" tab maps to the "teaMessage" target; for any other tab the group name
                // is the target, and opening a group with no messages yet first stores an empty
                // list, e.g. picking tab "A" before any message for "A" puts an empty list under
                // "A".
                if (("消息").equals(sGroupName)) {
                    G_groupName = "teaMessage";
                    initAdapter("消息", chatMessgaeListV);
                } else {
                    if (ChatMessages.containsKey(G_groupName)) {
                        initAdapter(sGroupName, ChatMessages.get(G_groupName));
                    } else {
                        List<ChatMessage> list = new ArrayList<ChatMessage>();
                        ChatMessages.put(G_groupName, list);
                        initAdapter(sGroupName, ChatMessages.get(G_groupName));
                    }
                }
            }

        });
        //发送监听
        btn_message_send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setMessage();
            }
        });
        //常用语句监听
        ib_message_chooseInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //point : 2_2
                if (!isMessage) {
                    UIHelper.shortToastMessage(getActivity(), "教师禁止发送消息！");
                } else if (!application.isLogin()) {
                    UIHelper.shortToastMessage(getActivity(), "请先连接教师！");
                } else {
                    showPhraseBook();
                }
            }
        });
    }

    /**
     * Sends the input text only when messages are allowed, the application reports a login and the
     * text is not empty; the box is cleared after a send, while rejected text stays in it.
     */
    private void setMessage() {
        if (!isMessage) {
            UIHelper.shortToastMessage(getActivity(), "教师禁止发送消息！");
        } else if (!application.isLogin()) {
            UIHelper.shortToastMessage(getActivity(), "请先连接教师！");
        } else {
            String stuMessage = et_message_input.getText().toString();
            if (stuMessage.length() == 0) {
                UIHelper.shortToastMessage(getActivity(), "请输入发送消息内容");
            } else {
                //point : 2_3
                sendMessage(stuMessage);
                et_message_input.setText(null);
            }
        }
    }

    /**
     * Entries come from the phrasebook string array and a tap sends one at once, so the isMessage
     * and login checks happen only in the button handler before the dialog opens.
     */
    public void showPhraseBook() {
        final CharSequence[] charSequences = getResources().getStringArray(R.array.phrasebook);
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom));
        builder.setItems(charSequences,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String stuMessage = charSequences[which].toString();
                        sendMessage(stuMessage);
                    }
                }).show();
    }

    /**
     * Local messages are stored with type 1 and the name "我", incoming ones with type 0. Teacher
     * chat text goes to serviceSendMsg unchanged; for a group the name, the separator in aa and
     * the text are joined, e.g. group "A" and "hi" give "A<<?>hi", and sent with
     * serviceSendGroupMsg.
     */
    public void sendMessage(String stuMessage) {
        String aa = "<<?>";
        String time = application.getCurrentTime();
        String name = "我";
        if ("teaMessage".equals(G_groupName)) {
            chatMessgaeListV.add(new ChatMessage(1, time, stuMessage, name));
            messageAdapter.notifyDataSetChanged();
            application.serviceSendMsg(stuMessage);
        } else {
            ChatMessage chatMessage = new ChatMessage(1, time, stuMessage, name);
            // showMessage appends to the group's list and refreshes its adapter if one is cached.
            showMessage(G_groupName, chatMessage);
            application.serviceSendGroupMsg(G_groupName + aa + stuMessage);
        }
    }

    /**
     * Marks only the entry at position as selected and clears its unread flag; the loop bound is
     * the adapter's count rather than the list size.
     */
    public void setgroupName(int position) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (i == position) {
                GroupNames.get(i).Selected = true;
                GroupNames.get(position).isReadMsg = false;
            } else {
                GroupNames.get(i).Selected = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Points the ListView at the cached adapter for key, or builds and caches one over msglist the
     * first time; msglist is ignored once an adapter is cached.
     */
    public void initAdapter(String key, List<ChatMessage> msglist) {
        if (msgAdapters.containsKey(key)) {
            listV_gdfragment_message.setAdapter(msgAdapters.get(key));
        } else {
            MessageAdapter adapter = new MessageAdapter(getActivity(), msglist);
            listV_gdfragment_message.setAdapter(adapter);
            msgAdapters.put(key, adapter);
        }
    }

    /**
     * For a key with no list yet, a new list holding the message is stored but no adapter is
     * built; initAdapter builds one over that list when the tab is opened.
     */
    public void showMessage(String key, ChatMessage chatMessage) {
        if (ChatMessages.containsKey(key)) {
            ChatMessages.get(key).add(chatMessage);
            // A list can exist without an adapter when messages arrived for a group whose tab was
            // never opened.
            if(msgAdapters.get(key) != null) {
                msgAdapters.get(key).notifyDataSetChanged();
            }
        } else {
            List<ChatMessage> list = new ArrayList<ChatMessage>();

            list.add(chatMessage);
            ChatMessages.put(key, list);
        }
    }

    /**
     * Implemented by the host activity, which must do so or the cast in onAttach throws
     * ClassCastException.
     */
    public interface MsgOnCallBack {
        public void onCallBack(int state);
    }


    //实现自定义handle广播accept传递过来的参数
    @SuppressLint("HandlerLeak")
    private class BroadReceiverHander extends Handler {
        private BroadCast broadcast;

        public BroadReceiverHander() {
            // One parser instance is reused for every message this handler receives.
            broadcast = new BroadCast(null);
        }

        @Override
        public void handleMessage(Message msg) {
            // A msg.what outside the range of MsgType ordinals throws
            // ArrayIndexOutOfBoundsException.
            serviceCmd.MsgType msgtype = serviceCmd.MsgType.values()[msg.what];
            switch (msgtype) {
                case Type_StartGroup://开始组名广播
                    // startGroupName adds a tab for the name only if none exists.
                    String getGroupName = broadcast.ReceiverStartGroup(msg.getData());

                    startGroupName(getGroupName);
                    break;
                case Type_EndGroup://结束组名广播
                    // The end message is parsed with the same call as the start message to get the
                    // name; after the tab is removed, the selection, the list and the target fall
                    // back to the "消息" tab and "teaMessage".
                    String endGroupName = broadcast.ReceiverStartGroup(msg.getData());
                    for (int i = 0; i < GroupNames.size(); i++) {
                        if (endGroupName.equals(GroupNames.get(i).name)) {
                            GroupNames.remove(i);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    setgroupName(0);
                    initAdapter("消息", chatMessgaeListV);
                    G_groupName = "teaMessage";
                    break;
                case Type_GroupMsg:
                    //判断组消息状态
                    String[] message = broadcast.ReceiverGroupMsgInfo(msg.getData());
                    // As used below, message[0] is the text, message[1] the sender and message[2]
                    // the group name; the tab is created if missing before its unread flag is set.
                    String groupName = message[2];
                    startGroupName(groupName);
                    judgeOnState(groupName);
                    // The sender shown is the part of message[1] before the first "(", e.g.
                    // "abc(3)" gives "abc"; with no "(" indexOf returns -1 and substring throws.
                    String msgName = message[1].substring(0, message[1].indexOf("("));
                    String timeG = application.getCurrentTime();
                    ChatMessage chatMessage = new ChatMessage(0, timeG, message[0], msgName);
                    //显示组消息并通知主界面
                    showMessage(groupName, chatMessage);
                    // back must already be set by onAttach; the host is told a message arrived.
                    back.onCallBack(1);
                    break;
                case Type_Msg://聊天消息广播
                    // A teacher message flags the "消息" tab unread unless it is selected; the
                    // sender name comes from getUser_2().teaName.
                    judgeOnState("消息");
                    String teaMessage = broadcast.ReceiverMsgInfo(msg.getData());
                    String name = application.getUser_2().teaName;
                    String time = application.getCurrentTime();
                    chatMessgaeListV.add(new ChatMessage(0, time, teaMessage, name));
                    messageAdapter.notifyDataSetChanged();
                    back.onCallBack(1);
                    break;
                case Type_MessageDis://关闭分组讨论广播
                    //关闭数据，变量值恢复到初始化
                    closeGroup();
                    break;
                case Type_CloseMessage:
                    // Only setMessage and the phrase button read this flag; incoming messages are
                    // still shown.
                    isMessage = false;
                    break;
                case Type_StartMessage:
                    isMessage = true;
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Removes every tab after index 0 with its message list and cached adapter, then empties the
     * teacher chat and selects "消息" again, restoring the state itithListView set up.
     */
    private void closeGroup() {
        //删除组名(除了"消息")
        for (int i = 1; i < GroupNames.size(); ) {
            // The index never advances: each removal shifts the next tab down to index 1, so the
            // loop ends when only entry 0 is left.
            String gName = GroupNames.get(i).name;
            GroupNames.remove(GroupNames.get(i));
            adapter.notifyDataSetChanged();
            // The list is emptied before its map entry is dropped, so an adapter still showing it
            // refreshes to empty.
            if (ChatMessages.get(gName) != null) {
                ChatMessages.get(gName).clear();
            }
            if (msgAdapters.get(gName) != null) {
                msgAdapters.get(gName).notifyDataSetChanged();
            }
            ChatMessages.remove(gName);
            msgAdapters.remove(gName);
        }
        //清除“消息”值
        if (chatMessgaeListV != null) {
            chatMessgaeListV.clear();
            messageAdapter.notifyDataSetChanged();

        }
        setgroupName(0);
        initAdapter("消息", chatMessgaeListV);
        G_groupName = "teaMessage";
    }

    /**
     * Sets the named tab's unread flag to the opposite of its selected flag, so a message for the
     * visible tab never flags it unread.
     */
    public void judgeOnState(String groupName) {
        for (int i = 0; i < GroupNames.size(); i++) {
            if (GroupNames.get(i).name.equals(groupName)) {
                if (GroupNames.get(i).Selected) {
                    GroupNames.get(i).isReadMsg = false;
                } else {
                    GroupNames.get(i).isReadMsg = true;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    //判断组名是否存在，如果不存在，则添加组名
    public void startGroupName(String groupName) {
        //防止组名重复,同一组名只显示一次
        for (int i = 0; i < GroupNames.size(); i++) {
            if (GroupNames.get(i).name.equals(groupName)) {
                return;
            }
        }
        // New tabs go at the end, so the "消息" tab stays at index 0.
        GroupName group = new GroupName();
        group.name = groupName;
        GroupNames.add(group);
        adapter.notifyDataSetChanged();
    }

    //获取主界面的消息回调
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement MsgOnCallBack or this cast throws ClassCastException.
        back = (MsgOnCallBack) activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Returns the host to fragment 0 through MainActivity.showFragment, so the host must
            // be a MainActivity.
            case R.id.iv_frame_back:
                ((MainActivity) getActivity()).showFragment(0);
                break;
            default:
                break;
        }
    }
}
