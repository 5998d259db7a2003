/*
 * Binds ScoringitemModel rows for self scoring and sends every score change to the owning
 * SelfActivity through setPoint, which keeps the running total. Rows whose pid is "0" are
 * percentage items driven by a SeekBar: the slider sets points as a share of resscore, and only
 * the net change of one drag is reported. Other rows are deduction items: the caozuo button adds
 * an icon worth one fallscore off the score, and tapping an icon gives that fallscore back.
 * Handlers are installed only when scorestate is "0" and cleared when it is "1". Points are
 * updated in the model object held by Items.
 */
package com.elberio.tool.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.elberio.tool.activity.R;
import com.elberio.tool.activity.SelfActivity;
import com.elberio.tool.customcontrol.everycustomcontrol.LineBreakLayout;
import com.elberio.tool.model.ScoringitemModel;
import com.elberio.tool.utils.L;

import java.math.BigDecimal;
import java.util.List;

/**
 * 自评适配器
 * 
 */
@SuppressLint({ "ShowToast", "ResourceAsColor" })
public class ScoreItemSelfAdapter extends BaseAdapter {
    // Held as SelfActivity because the handlers need its setPoint to push each delta to the total.
    SelfActivity context;
    List<ScoringitemModel> Items;
    LayoutInflater inflater;

    public ScoreItemSelfAdapter(List<ScoringitemModel> items, SelfActivity context) {
        super();
        this.context = context;
        this.Items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.Items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.Items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.scoreitem, null);
            holder.kemu = (TextView) view.findViewById(R.id.kemu);
            holder.ziwopingfen = (TextView) view.findViewById(R.id.ziwopingfen);
            holder.score = (TextView) view.findViewById(R.id.score);
            holder.meicikoufen = (TextView) view.findViewById(R.id.meicikoufen);
            holder.caozuo = (ImageView) view.findViewById(R.id.caozuo);
            holder.relativeLayout = (RelativeLayout) view
                    .findViewById(R.id.relativeLayout);
            holder.editText = (TextView) view.findViewById(R.id.caozuoeditext);
            holder.seekbar = (SeekBar) view.findViewById(R.id.seekBar1);
            holder.lineBreakLayout = (LineBreakLayout) view
                    .findViewById(R.id.linebreaklayout);
            
            holder.scoreitem_Re = (RelativeLayout) view
            		.findViewById(R.id.scoreitem_Re);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The model's points drive both the slider position and the number of deduction icons
        // drawn below.
        final ScoringitemModel model = Items.get(position);// 获得项目选项
        holder.ziwopingfen.setText(model.getPoints() + "");

        holder.score.setText(model.getResscore() + "");
        holder.meicikoufen.setText(model.getFallscore() + "");
        if ("0".equals(model.getPid())) {
            // 百分数
            final int BILI = (int) (model.getPoints() / model.getResscore() * 100);
            holder.editText.setText(BILI + "%");
            // Moving the slider here may fire onProgressChanged of a listener left from the row
            // this view showed earlier, so the label is rewritten just after.
            holder.seekbar.setProgress(BILI);

            // Rebuilt from the truncated percent, so the label can differ slightly from the stored
            // points, for example 4.53 of 6 shows as 75 × 6 / 100 = 4.5.
            holder.ziwopingfen.setText(BILI * model.getResscore() / 100.0F + "");
            // Grey background for percentage rows. It is set on each bind since recycled views may
            // carry the white deduction color.
            holder.scoreitem_Re.setBackgroundColor(0xFFCCCCCC);
            // Once submitted ("1") the slider loses its listener, so later drags update neither
            // labels nor the total.
            if ("1".equals(model.getScorestate())) {
                // 提交以后
                holder.seekbar.setOnSeekBarChangeListener(null);
            } else if ("0".equals(model.getScorestate())) {
                // 滑动条
                holder.seekbar
                        .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                            // Progress when the finger went down. The release compares against it
                            // to send only the drag's difference.
                            int start = 0;
                            int stop = 0;

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                int jd = seekBar.getProgress();
                                holder.editText.setText(jd + "%");

                                // New points as a percent of resscore, for example 60% of 5 gives
                                // 3.0.
                                float fz = jd * model.getResscore() / 100.0F;// 分子传入
                                holder.ziwopingfen.setText(fz + "");
                                L.d("====stop" + jd + "%");
                                model.setPoints(fz);
                                L.d("====百分数" + jd + "%");
                                L.d("====seekbar" + model.getPoints());
                                stop = seekBar.getProgress();
                                // Net movement of this drag. With resscore 5 moved from 80 down to
                                // 60, tj is -20, 5 × -20 = -100.00, then /100 gives
                                // setPoint(-1.0).
                                int tj = stop - start;
                                fz = new BigDecimal(model.getResscore() * tj).setScale(2,
                                        BigDecimal.ROUND_HALF_UP).floatValue()
                                        / 100;
                                
                                context.setPoint(fz);// 反馈给activity修改实时总分
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                                start = seekBar.getProgress();
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar,
                                    int progress, boolean fromUser) {
                                holder.editText.setText(progress + "%");

                                // Only the labels follow the thumb here. The model and activity
                                // are updated when the touch ends.
                                float fz = progress * model.getResscore() / 100.0F;// 分子传入
                                holder.ziwopingfen.setText(fz + "");
                            }
                        });
            }
            // Both row kinds share one layout, so every part's visibility is set explicitly for
            // recycled views.
            holder.relativeLayout.setVisibility(View.VISIBLE);
            holder.lineBreakLayout.setVisibility(View.GONE);
            holder.caozuo.setVisibility(View.INVISIBLE);
            holder.kemu.setText(model.getNames());
        } else {

            holder.relativeLayout.setVisibility(View.GONE);
            holder.lineBreakLayout.setVisibility(View.VISIBLE);
            holder.caozuo.setVisibility(View.VISIBLE);
            holder.scoreitem_Re.setBackgroundColor(0xFFFFFFFF);
            // Drops icons from whatever row this view held before, so the loop below draws only
            // this model's deductions.
            holder.lineBreakLayout.removeAllViews();

            // Icons to draw equal the missing points divided by fallscore, truncated. Resscore 6,
            // points 4 and fallscore 0.5 give 2 / 0.5 = 4. With fallscore 0.75 they give 2.66, so
            // 2 icons.
            int count = (int) (new BigDecimal(model.getResscore()
                    - model.getPoints()).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .floatValue() / model.getFallscore());
            if (count != 0) {
                for (int i = 0; i < count; i++) {
                    ImageView img = new ImageView(context);
                    img.setImageResource(R.drawable.ic_del32);
                    holder.lineBreakLayout.addView(img);
                    // Icons of a submitted row stay visible but ignore taps.
                    if ("1".equals(model.getScorestate())) {
                        // 提交以后
                        img.setOnClickListener(null);
                    }else if ("0".equals(model.getScorestate())) {
                    img.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        	// Removing the tapped icon frees room under the caozuo limit for
                        	// another deduction.
                        	holder.lineBreakLayout.removeView(v);
                            // Gives one fallscore back, rounded to two places, for example 3.5 +
                            // 0.5 = 4.0. The activity is told +fallscore.
                            float point_add = new BigDecimal(model.getPoints()
                                    + model.getFallscore()).setScale(2,
                                    BigDecimal.ROUND_HALF_UP).floatValue();
                            holder.ziwopingfen.setText(point_add+"");
                            context.setPoint(model.getFallscore());// 反馈给activity修改实时总分
                            model.setPoints(point_add);// 综合项目这里进行传值赋值
                            L.d("====取消一次扣分"+model.getPoints());
                            // Re-inserting at the same index keeps the same object in the same
                            // slot, so the list is unchanged in size and order.
                            Items.remove(position);
                            Items.add(position, model);
                            
                        }
                    });
                    }
                }
            }
            // After submission the caozuo button does nothing, so no new deductions can be added.
            if ("1".equals(model.getScorestate())) {
                // 提交以后
                holder.caozuo.setOnClickListener(null);
            }else if ("0".equals(model.getScorestate())) {
            holder.caozuo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Cap on deductions, truncated. Resscore 6 with fallscore 0.75 allows 8, and
                    // with fallscore 4 allows 1.
                    int allowcount = (int) (model.getResscore() / model
                            .getFallscore());
                    
                    // The cap is compared with the icons currently shown. Icons and points stay
                    // consistent only because each handler changes both.
                    if (allowcount > holder.lineBreakLayout
                            .getChildCount()) {
                        ImageView img = new ImageView(context);
                        img.setImageResource(R.drawable.ic_del32);
                        holder.lineBreakLayout.addView(img);
                        // One more deduction, for example 4.0 − 0.75 = 3.25, rounded to two
                        // places. The activity is told −fallscore.
                        float point_del = new BigDecimal(model.getPoints()
                                - model.getFallscore()).setScale(2,
                                BigDecimal.ROUND_HALF_UP).floatValue();
                        holder.ziwopingfen.setText(point_del+"");
                        
                        context.setPoint(-model.getFallscore());// 反馈给activity修改实时总分1
                        model.setPoints(point_del);
                        L.d("====扣分"+model.getPoints());
                        Items.remove(position);
                        Items.add(position, model);
                      
                        if ("1".equals(model.getScorestate())) {
                            // 提交以后
                            img.setOnClickListener(null);
                        }else if ("0".equals(model.getScorestate())) {
                        // Icons created by the button get the same undo handler as those built
                        // during binding.
                        img.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                holder.lineBreakLayout.removeView(v);
                                float point_add = new BigDecimal(model
                                        .getPoints() + model.getFallscore())
                                        .setScale(2, BigDecimal.ROUND_HALF_UP)
                                        .floatValue();

                                context.setPoint(model.getFallscore());// 反馈给activity修改实时总分2
                                holder.ziwopingfen.setText(point_add+"");
                                model.setPoints(point_add);// 综合项目这里进行传值赋值
                                L.d("====取消一次扣分222"+model.getPoints());
                                Items.remove(position);
                                Items.add(position, model);
                                
                                
                                
                               }
                        });
                        }
                    }
                }
                
            });
           
            }
            // Deduction rows print the name after six spaces, unlike percentage rows.
            holder.kemu.setText("      " + model.getNames());
        }

        return view;
    }

    // Kept as the row tag so findViewById runs only when a view is first inflated.
    static class ViewHolder {
        ImageView caozuo;

        TextView kemu, ziwopingfen, score, meicikoufen, editText;

        RelativeLayout relativeLayout,scoreitem_Re;

        SeekBar seekbar;

        LineBreakLayout lineBreakLayout;
    }

}
