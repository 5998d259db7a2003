package com.aldetro.function.exam.activity;

import android.support.v4.app.Fragment;

import com.aldetro.Activity.R;
import com.aldetro.base.activity.FrameWorkActivity;
import com.aldetro.function.exam.fragment.ExamFragment;

/**
 * 考试首页
 */
public class ExamMainActivity extends FrameWorkActivity{

    private Fragment[] fragments;

    @Override
    public String[] getButtonText() {
        return new String[]{"未完成考试","已完成考试"};
    }

    @Override
    public Fragment[] getFragments() {
       // Order must match getButtonText: the unfinished list first, the finished list second.
       // Made once, so the fragments FrameWorkActivity shows are the ones onResume refreshes.
       if (fragments == null) fragments = new Fragment[]{
               new ExamFragment(ExamFragment.UNEXAM_LIST_DATA),
               new ExamFragment(ExamFragment.EXAM_LIST_DATA)
       };
        return fragments;
    }
    @Override
    public int getTypeImage() {
        return R.drawable.icon_exam;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the tabs opened so far reload page 1 each time this screen
        // returns. The cast assumes every entry is an ExamFragment.
        for (int i = 0;i< fragments.length;i++){
            if (fragments[i].isAdded()) ((ExamFragment)fragments[i]).onRefresh();
        }
    }
}
