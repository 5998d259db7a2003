/*
 * Lists received files, and each row shows an icon, name, sender name, receive time and a fixed
 * "received" label, with a delete button. Delete opens a confirmation dialog. Confirming deletes
 * the file at F_PATH through FileExplorerUtil, removes the record from the list and refreshes the
 * rows. Once the list is empty, it also calls isVisibility(1) on the owning ReceiveFragment. The
 * adapter works on the caller's list object directly, and getSelectedPath returns that same
 * object.
 */
package com.aldetro.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldetro.Activity.R;
import com.aldetro.Activity.common.FileExplorerUtil;
import com.aldetro.Activity.helper.CustomDialog;
import com.aldetro.Fragment.ReceiveFragment;

import java.util.List;

import utilObject.FileAttdef;

/**
 * 学员接收文件数据处理适配器
 */
public class RcvAdapter extends BaseAdapter {
    private List<FileAttdef> listItems;
    private Context context;
    /**
     * Owning fragment, called with isVisibility(1) when the last record is deleted.
     */
    private ReceiveFragment fra;

    public RcvAdapter(Context context, List<FileAttdef> listItems, ReceiveFragment fra) {
        this.listItems = listItems;
        this.context = context;
        this.fra = fra;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.frm_upfile_checkedfile, null);
            mHolder.imageV_file_icon = (ImageView) convertView.findViewById(R.id.imageV_file_icon);
            mHolder.imageV_upfile_delete = (ImageView) convertView.findViewById(R.id.imageV_upfile_delete);
            mHolder.textV_file_name = (TextView) convertView.findViewById(R.id.textV_file_name);
            mHolder.textV_file_size = (TextView) convertView.findViewById(R.id.textV_file_size);
            mHolder.textV_file_size = (TextView) convertView.findViewById(R.id.textV_file_size);
            mHolder.textV_file_username = (TextView) convertView.findViewById(R.id.textV_file_username);
            mHolder.textV_upfile_state = (TextView) convertView.findViewById(R.id.textV_upfile_state);
            mHolder.ll_file_username = (LinearLayout) convertView.findViewById(R.id.ll_file_username);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // F_ICON is passed as a drawable resource id, and F_NAME must be non-null because toString
        // is called on it.
        mHolder.imageV_file_icon.setImageResource(listItems.get(position).F_ICON);
        mHolder.textV_file_name.setText(listItems.get(position).F_NAME.toString());
        // Only an exact empty string hides the name row, and null leaves it shown. A recycled row
        // hidden before is shown again for a name.
        if ("".equals(listItems.get(position).teaName)) {
            mHolder.ll_file_username.setVisibility(View.GONE);
        } else {
            mHolder.ll_file_username.setVisibility(View.VISIBLE);
        }
        mHolder.textV_file_username.setText(listItems.get(position).teaName);

        mHolder.textV_upfile_state.setText("已接收");
        // The size view is given the record's F_time, so rows show a time rather than a size.
        mHolder.textV_file_size.setText(listItems.get(position).F_time);


        // Each rebind sets a fresh listener, so after a removal and refresh every row's captured
        // position again matches its index in the list.
        mHolder.imageV_upfile_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomDialog.Builder builder = new CustomDialog.Builder(context);
                builder.setMessage("是否确定要删除此文件？");
                builder.setTitle("删除文件");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The file is deleted before the record is removed because the path is
                        // read from the entry at position; in the other order the next record's
                        // path would be read.
                        FileExplorerUtil.delete(listItems.get(position).F_PATH);
                        listItems.remove(position);
                        notifyDataSetChanged();
                        // Only the removal of the last record triggers the fragment call.
                        if (listItems.size() == 0) {
                            fra.isVisibility(1);
                        }
                        dialog.dismiss();
                    }
                });
                // Cancel only closes the dialog; the file and the list stay as they were.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();

            }
        });
        return convertView;
    }

    // 返回选中的所有文件
    public List<FileAttdef> getSelectedPath() {
        // Returns the adapter's own list, not a copy, so the caller's changes to it alter what the
        // rows show after the next refresh.
        return listItems;
    }

    class ViewHolder {
        private LinearLayout ll_file_username;
        private ImageView imageV_file_icon;
        private TextView textV_file_name;
        private TextView textV_file_size;
        private TextView textV_file_username;
        private TextView textV_upfile_state;
        private ImageView imageV_upfile_delete;

    }
}
