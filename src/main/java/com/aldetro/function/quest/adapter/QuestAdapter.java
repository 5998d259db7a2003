/*
 * Binds question entries to the rows of a Q&A list: asker avatar and name, question text, posting
 * time, source, answer count and a solved marker. Recycled rows reuse a ViewHolder kept in the
 * view tag, so the views are looked up only once per inflated row. The avatar path is made
 * absolute against Url.IMAGE_URL before VolleyUtil.displayImg loads it, and the solved marker is
 * taken from the answer count.
 */
package com.aldetro.function.quest.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberio.tool.utils.L;
import com.aldetro.Activity.R;
import com.aldetro.base.adapter.MyBaseAdapter;
import com.aldetro.function.quest.bean.QuesBean;
import com.aldetro.util.Url;
import com.aldetro.util.VolleyUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 问答列表的适配器
 */

public class QuestAdapter extends MyBaseAdapter<QuesBean.ListBean> {
    public QuestAdapter(List<QuesBean.ListBean> list, Activity context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_ques_item, null);
            holder.img_quse_tou = (ImageView) convertView.findViewById(R.id.img_quse_userview);
            holder.tv_quse_username = (TextView) convertView.findViewById(R.id.text_quse_username);
            holder.tv_quse_title = (TextView) convertView.findViewById(R.id.text_quse_name);
            holder.tv_quse_solve = (TextView) convertView.findViewById(R.id.text_quse_solves);
            holder.tv_quse_time = (TextView) convertView.findViewById(R.id.text_quse_times);
            holder.tv_quse_num = (TextView) convertView.findViewById(R.id.text_quse_nums);
            holder.tv_quse_from = (TextView) convertView.findViewById(R.id.text_quse_from);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        QuesBean.ListBean item = (QuesBean.ListBean) getItem(position);
        String coverimages = item.getFaceimg();
        // With no avatar path no image is requested, and the ImageView keeps whatever it showed
        // before.
        if (coverimages != null && !"".equals(coverimages)) {

            // Paths that already start with Url.IMAGE_URL or with the other file host are left as
            // they are; any other path gets Url.IMAGE_URL in front, so "a/b.jpg" becomes
            // Url.IMAGE_URL + "a/b.jpg".
            if (!coverimages.startsWith(Url.IMAGE_URL)
                    && !coverimages.startsWith("http://files.example/")) {
                coverimages = Url.IMAGE_URL + coverimages;
            }
            L.d(coverimages);
            VolleyUtil.displayImg(mContext, holder.img_quse_tou, coverimages);
        }
        holder.tv_quse_username.setText(item.getUname());
        holder.tv_quse_title.setText(item.getComment());
        // Ctime holds epoch seconds as text, so it is scaled by 1000 and shown as month, day, hour
        // and minute without a year. When ctime is absent the time view keeps its previous text.
        if (item.getCtime() != null && !"".equals(item.getCtime())) {
            String time = item.getCtime();
            SimpleDateFormat formats = new SimpleDateFormat("MM月dd日 HH:mm");
            time = formats.format(new Date(Long.parseLong(time) * 1000));
            holder.tv_quse_time.setText(time);
        }
        holder.tv_quse_from.setText("来自课程：" + item.getType());
        holder.tv_quse_num.setText("回答：" + item.getCount());
        // An answer count of "0" is marked unsolved in the weijj color; any other text, numeric or
        // not, is marked solved in app_color.
        if (item.getCount().equals("0")) {
            holder.tv_quse_solve.setText("[未解决]");
            holder.tv_quse_solve.setTextColor(mContext.getResources().getColor(R.color.weijj));
        } else {
            holder.tv_quse_solve.setText("[已解决]");
            holder.tv_quse_solve.setTextColor(mContext.getResources().getColor(R.color.app_color));
        }
        return convertView;
    }

    class ViewHolder {
        ImageView img_quse_tou;
        TextView tv_quse_username;
        TextView tv_quse_title;//标题
        TextView tv_quse_time;
        TextView tv_quse_num;
        TextView tv_quse_solve;//解决状态
        TextView tv_quse_from;
    }

}
