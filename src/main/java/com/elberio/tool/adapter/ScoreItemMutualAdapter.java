/*
 * Binds ScoringitemModel rows for peer scoring. Each score change is reported to the owning
 * StudentActivity through setPoint, so the activity can keep a running total. A pid of "0" makes a
 * percentage row, where a SeekBar sets points as a share of resscore and, on release, the change
 * since touch-down is sent as a delta. Any other pid makes a deduction row: each icon in the
 * LineBreakLayout stands for one fallscore taken off resscore, the caozuo button adds an icon, and
 * clicking an icon removes it. A scorestate of "0" installs these handlers and "1" clears them,
 * while points are written back into the model itself.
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
import com.elberio.tool.activity.StudentActivity;
import com.elberio.tool.customcontrol.everycustomcontrol.LineBreakLayout;
import com.elberio.tool.model.ScoringitemModel;
import com.elberio.tool.utils.L;

import java.math.BigDecimal;
import java.util.List;

/**
 * 互评适配器
 * 
 */
@SuppressLint({ "ShowToast", "ResourceAsColor" })
public class ScoreItemMutualAdapter extends BaseAdapter {
	
    // Typed as StudentActivity rather than Context because the handlers call its setPoint with
    // each score delta.
    StudentActivity context;
    List<ScoringitemModel> Items;
    LayoutInflater inflater;
    public ScoreItemMutualAdapter(List<ScoringitemModel> items,
            StudentActivity context) {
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
        final ScoringitemModel model = Items.get(position);// 获得项目选项
        holder.ziwopingfen.setText(model.getPoints() + "");

        holder.score.setText(model.getResscore() + "");
        holder.meicikoufen.setText(model.getFallscore() + "");
        if ("0".equals(model.getPid())) {
            // 百分数
            final int BILI = (int) (model.getPoints() / model.getResscore() * 100);
            holder.editText.setText(BILI + "%");
            holder.seekbar.setProgress(BILI);

            // Runs after setProgress, so it overwrites anything a recycled row's old listener
            // wrote in onProgressChanged. It shows the truncated percentage back as points, so
            // 7.56 of 10 shows as 7.5.
            holder.ziwopingfen.setText(BILI * model.getResscore() / 100.0F + "");
            // Grey marks percentage rows. It is set on every bind because the view may come from a
            // white deduction row.
            holder.scoreitem_Re.setBackgroundColor(0xFFCCCCCC);
            // With scorestate "1" the slider has no listener, so dragging it changes neither the
            // model nor the activity total.
            if ("1".equals(model.getScorestate())) {
                // 提交以后
                holder.seekbar.setOnSeekBarChangeListener(null);
            } else if ("0".equals(model.getScorestate())) {
                // 滑动条
                holder.seekbar
                        .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                            // start keeps the progress at touch-down so the release can report
                            // only the difference. stop is the progress at release.
                            int start = 0;
                            int stop = 0;

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                int jd = seekBar.getProgress();
                                holder.editText.setText(jd + "%");

                                // The stored points are the chosen percent of resscore, so 40% of
                                // 15 gives 6.0.
                                float fz = jd * model.getResscore() / 100.0F;// 分子传入
                                holder.ziwopingfen.setText(fz + "");
                                
                                L.d("====stop" + jd + "%");
                                model.setPoints(fz);
                                L.d("====百分数" + jd + "%");
                                L.d("====seekbar" + model.getPoints());
                                stop = seekBar.getProgress();
                                // The activity gets the change, not the new value. With resscore
                                // 10 dragged from 60 to 75, tj is 15 and 10 × 15 = 150 rounds to
                                // 150.00, then /100 gives setPoint(1.5). A downward drag gives a
                                // negative delta.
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

                                // While dragging, only the two labels follow the thumb. The model
                                // and the activity total wait for onStopTrackingTouch.
                                float fz = progress * model.getResscore() / 100.0F;// 分子传入
                                holder.ziwopingfen.setText(fz + "");
                            }
                        });
            }
            // Visibility is set in both branches because a recycled view may still show the other
            // row kind's parts.
            holder.relativeLayout.setVisibility(View.VISIBLE);
            holder.lineBreakLayout.setVisibility(View.GONE);
            holder.caozuo.setVisibility(View.INVISIBLE);
            holder.kemu.setText(model.getNames());
        } else {

            holder.relativeLayout.setVisibility(View.GONE);
            holder.lineBreakLayout.setVisibility(View.VISIBLE);
            holder.caozuo.setVisibility(View.VISIBLE);
            // Clears icons left by the row this view showed before, so only this model's
            // deductions are drawn.
            holder.lineBreakLayout.removeAllViews();
            holder.scoreitem_Re.setBackgroundColor(0xFFFFFFFF);

            // Number of deductions already applied, derived from the missing points. Resscore 10,
            // points 7 and fallscore 1.5 give 3 / 1.5 = 2 icons. The int cast drops any remainder,
            // so 2.5 missing points with fallscore 1 also gives 2.
            int count = (int) (new BigDecimal(model.getResscore()
                    - model.getPoints()).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .floatValue() / model.getFallscore());
            if (count != 0) {
                for (int i = 0; i < count; i++) {
                    ImageView img = new ImageView(context);
                    img.setImageResource(R.drawable.ic_del32);
                    holder.lineBreakLayout.addView(img); 
                    // Submitted rows ("1") show their icons with no click handler, so only "0"
                    // rows can undo a deduction.
                    if ("1".equals(model.getScorestate())) {
                        // 提交以后
                    	img.setOnClickListener(null);
                    }else if ("0".equals(model.getScorestate())) {

                    img.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        	// Removing the clicked icon lowers the child count that the caozuo
                        	// handler checks against its limit.
                        	holder.lineBreakLayout.removeView(v);
                            // Undoing one deduction adds fallscore back, rounded to two places,
                            // for example 5.5 + 1.5 = 7.0. The activity total rises by the same
                            // fallscore.
                            float point_add = new BigDecimal(model.getPoints()
                                    + model.getFallscore()).setScale(2,
                                    BigDecimal.ROUND_HALF_UP).floatValue();
                            holder.ziwopingfen.setText(point_add+"");
                            context.setPoint(model.getFallscore());// 反馈给activity修改实时总分
                            model.setPoints(point_add);// 综合项目这里进行传值赋值
                            // Removing and re-adding at position puts the same model object back,
                            // so the list's size and order stay the same.
                            Items.remove(position);
                            Items.add(position, model);
                           
                        }
                    });
                    }
                }
            }
            if ("1".equals(model.getScorestate())) {
                // 提交以后
            	holder.caozuo.setOnClickListener(null);
            	
            }else if ("0".equals(model.getScorestate())) {
            holder.caozuo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Largest number of deductions the row allows, truncated. Resscore 10 with
                    // fallscore 3 gives 3, so a fourth press adds nothing.
                    int allowcount = (int) (model.getResscore() / model
                            .getFallscore());
                    
                    // The limit is checked against the icons on screen, not against points. The
                    // two stay in step only because every handler changes both together.
                    if (allowcount > holder.lineBreakLayout
                            .getChildCount()) {
                        ImageView img = new ImageView(context);
                        img.setImageResource(R.drawable.ic_del32);
                        holder.lineBreakLayout.addView(img);
                        // Each press takes one fallscore off points, rounded to two places, so 7.0
                        // with fallscore 1.5 becomes 5.5. The activity total falls by fallscore.
                        float point_del = new BigDecimal(model.getPoints()
                                - model.getFallscore()).setScale(2,
                                BigDecimal.ROUND_HALF_UP).floatValue();
                        holder.ziwopingfen.setText(point_del+""); 
                        model.setPoints(point_del);
                        context.setPoint(-model.getFallscore());// 反馈给activity修改实时总分1
                        Items.remove(position);
                        Items.add(position, model);
                        
                      
                        if ("1".equals(model.getScorestate())) {
                            // 提交以后
                            img.setOnClickListener(null);
                        }else if ("0".equals(model.getScorestate())) {
                        // An icon added here gets the same undo handler as the icons built during
                        // binding, so any icon restores one fallscore.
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
                                Items.remove(position);
                                Items.add(position, model);
                                
                                
                            }
                        });
                        }
                    }
                }
            });
            
            }
            // Deduction rows show the name after six leading spaces, while percentage rows show it
            // as is.
            holder.kemu.setText("      " + model.getNames());
        }

        return view;
    }

    // Stored as the view tag so recycled rows skip the lookups. Both row kinds share one layout
    // and switch their parts by visibility.
    static class ViewHolder {
        ImageView caozuo;

        TextView kemu, ziwopingfen, score, meicikoufen, editText;

        RelativeLayout relativeLayout,scoreitem_Re;

        SeekBar seekbar;

        LineBreakLayout lineBreakLayout;
    }

}
