/*
 * Supplies FrameWorkActivity with the Q&A home screen: three tab labels, one fragment per tab, and
 * the header icon.
 */
package com.aldetro.function.quest.activity;

import android.support.v4.app.Fragment;

import com.aldetro.Activity.R;
import com.aldetro.base.activity.FrameWorkActivity;
import com.aldetro.function.quest.fragment.QuesWebFragment;
import com.aldetro.function.quest.fragment.QuestFragment;

/**
 * 答疑首页
 */

public class QuestMainActivity extends FrameWorkActivity{


    @Override
    public String[] getButtonText() {
        return new String[]{"课程问答","一般问答","提问"};
    }

    @Override
    public Fragment[] getFragments() {
        // Positions pair with getButtonText: 课程问答 gets QuestFragment(2), 一般问答 gets
        // QuestFragment(3), and 提问 gets QuesWebFragment. Every call builds new instances.
        return new Fragment[]{new QuestFragment(2),
                new QuestFragment(3),
                new QuesWebFragment()};
    }

    @Override
    public int getTypeImage() {
        return R.drawable.icon_quest;
    }


}
