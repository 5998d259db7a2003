/*
 * Binds exam list entries to the rows of an exam list. Each row shows the exam name, a time limit
 * in red and a start–end date range, plus a button whose label and click target depend on the list
 * type passed in. Recycled rows reuse a ViewHolder kept in the view tag, so findViewById runs only
 * when a row is first inflated. A click passes the list type, the exam id and the record id to
 * SkipWebView.skipExam.
 */
package com.aldetro.function.exam.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberio.tool.utils.L;
import com.aldetro.Activity.R;
import com.aldetro.base.adapter.MyBaseAdapter;
import com.aldetro.function.exam.bean.ExamBean;
import com.aldetro.util.SkipWebView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 考试列表的适配器
 */
public class ExamAdapter extends MyBaseAdapter<ExamBean.ListBean> {
    /**
     * ExamFragment passes its own type here: 1 (UNEXAM_LIST_DATA) for the unfinished list, 2
     * (EXAM_LIST_DATA) for the finished one.
     */
    private int type;

    public ExamAdapter(List<ExamBean.ListBean> list, Activity context, int type) {
        super(list, context);
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_exam_item, null);
            holder.iv_exam_item_photo = (ImageView) convertView.findViewById(R.id.iv_exam_item_photo);
            holder.tv_exam_item_title = (TextView) convertView.findViewById(R.id.tv_exam_item_title);
            holder.tv_exam_item_time = (TextView) convertView.findViewById(R.id.tv_exam_item_time);
            holder.tv_exam_item_progress = (TextView) convertView.findViewById(R.id.tv_exam_item_progress);
            holder.btn_exam_item = (Button) convertView.findViewById(R.id.btn_exam_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ExamBean.ListBean item = (ExamBean.ListBean) getItem(position);
L.d(item.toString());
        // Any other type leaves the button with the text it already had, from the layout or from
        // the row's earlier use.
        if (type == 1) {
            holder.btn_exam_item.setText("进入考试");
        } else if (type == 2) {
            holder.btn_exam_item.setText("查看成绩");
        }

        // A new listener is set on every bind, so the captured item is the one now at this
        // position and not the item the recycled row showed before.
        holder.btn_exam_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SkipWebView.skipExam(mContext, type, item.getExamid(),item.getId());

            }
        });
        String name = item.getName();
        // A null or empty name leaves the title as it was.
        if (name != null && !"".equals(name)) {
            holder.tv_exam_item_title.setText(name);
        }

        //html格式化字符串
        Spanned spanned = Html.fromHtml("限时：<font color='red'>" + item.getTimeLimit() + "</font>");
        holder.tv_exam_item_time.setText(spanned);
        String sTime = item.getStime();
        String eTime = item.getEtime();
        // Both times must be present, or the range text is not set for this bind.
        if (sTime !=null && !"".equals(sTime) && eTime != null && !"".equals(eTime)){
            SimpleDateFormat formats=new  SimpleDateFormat("yyyy-MM-dd");
            // Stime and etime hold epoch seconds as text, so they are scaled by 1000 to
            // milliseconds: "86400" becomes 86400000 ms, one day past the epoch. Non-numeric text
            // makes parseLong throw.
            sTime =formats.format(new Date(Long.parseLong(sTime)*1000));
            eTime =formats.format(new Date(Long.parseLong(eTime)*1000));
            holder.tv_exam_item_progress.setText("时间范围：" + sTime + " 至 " + eTime);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_exam_item_photo;
        TextView tv_exam_item_title;
        TextView tv_exam_item_time;
        TextView tv_exam_item_progress;
        Button btn_exam_item;
    }
}
