/*
 * Shows one paged exam list, unfinished or finished depending on the type given to the
 * constructor, in an AutoListView with pull-to-refresh and load-more. The constructor picks the
 * request URL and stores type and url in the arguments, which onCreateView reads back. Next,
 * initwidget ties the adapter to the shared list, and initdata reads uid and jid from preferences
 * and requests page 1. getServiceData posts uid, jid, page size and page number: a page-1 response
 * replaces the list contents and later pages append to it. ListViewEmptyData switches between the
 * loading, empty and content views.
 */
package com.aldetro.function.exam.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.elberio.tool.utils.L;
import com.elberio.tool.utils.Util;
import com.aldetro.Activity.R;
import com.aldetro.base.fragment.BaseFragment;
import com.aldetro.function.exam.adapter.ExamAdapter;
import com.aldetro.function.exam.bean.ExamBean;
import com.aldetro.util.JsonParse;
import com.aldetro.util.ListViewEmptyData;
import com.aldetro.util.T;
import com.aldetro.util.Url;
import com.aldetro.util.VolleyUtil;
import com.aldetro.widget.AutoListView;

import java.util.ArrayList;
import java.util.HashMap;

public class ExamFragment extends BaseFragment implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
    /**
     * Number of the last page requested; onLoad raises it before asking and a failed request
     * lowers it again.
     */
    private int page = 1;//页码
    private String pagerows = "10";//每页数据行数
    private String url;//请求路径
    private String uid;
    private String jid;
    private AutoListView lv_view_listview;
    private ArrayList<ExamBean.ListBean> list;
    private ExamAdapter examAdapter;
    /**
     * These two values are also handed to ExamAdapter, where they choose the row button's label.
     */
    public static final int UNEXAM_LIST_DATA = 1;
    public static final int EXAM_LIST_DATA = 2;
    private ListViewEmptyData emptyData;
    private int type;
    /**
     * Used when the system rebuilds the fragment; onCreateView takes type and url back from the
     * arguments that the typed constructor set.
     */
    public ExamFragment() {
    }
    public ExamFragment(int type) {
        this.type = type;
        if (type == UNEXAM_LIST_DATA) {
            url = Url.UNEXAM_LIST_DATA;
        } else if (type == EXAM_LIST_DATA) {
            url = Url.EXAM_LIST_DATA;
        }
        // The arguments are what onCreateView reads, so type and url come back even when the
        // fragment is rebuilt through the empty constructor.
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("url", url);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        type = getArguments().getInt("type");
        url = getArguments().getString("url");
        View view = inflater.inflate(R.layout.view_listview, null);
        emptyData = new ListViewEmptyData(view);
        initwidget(view);
        initdata();
        // Retry from the empty view: it starts again at page 1 and shows the loading view until
        // the response arrives.
        emptyData.setRefreshListener(new ListViewEmptyData.OnRefreshListener() {
            @Override
            public void OnRefresh() {
                page = 1;
                emptyData.setFragmentView(ListViewEmptyData.TYPE.LOADING);
                getServiceData(page);
            }
        });
        return view;
    }

    @Override
    protected void initdata() {
        // Both values default to an empty string when the preference is missing, and they are read
        // again each time the view is created.
        uid = Util.getstrPrefarence(getActivity(), "Uid", "");
        jid = Util.getstrPrefarence(getActivity(), "jid", "");
        emptyData.setFragmentView(ListViewEmptyData.TYPE.LOADING);
        getServiceData(page);
    }

    @Override
    protected void initwidget(View view) {
        lv_view_listview = (AutoListView) view.findViewById(R.id.lv_autolistview);
        lv_view_listview.setOnRefreshListener(this);
        lv_view_listview.setOnLoadListener(this);
        list = new ArrayList<>();
        // The adapter holds this same list object, so adding rows to it and calling
        // notifyDataSetChanged is enough to update the screen.
        examAdapter = new ExamAdapter(list, getActivity(), type);
        lv_view_listview.setAdapter(examAdapter);

    }

    /**
     * 获取服务端数据
     *
     * @param page 页码
     */
    private void getServiceData(final int page) {
        L.d("StudyFragment : getServiceData");
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("jid", jid);
        params.put("pagerows", pagerows);
        params.put("page", String.valueOf(page));

        VolleyUtil.post(getActivity(), url, params, new VolleyUtil.RequestListener() {
            @Override
            public void onResponse(String response) {
                emptyData.closeAllView();
                L.d("ExamFragment : onResponse");
                L.d("ExamFragment : " + response);


                // The parameter is tested, not the field. Old rows are cleared only when the reply
                // arrives, so they stay visible while a refresh is in flight.
                if (page == 1) {
                    list.clear();
                }
                ExamBean studyBean = JsonParse.parseObjectJson(response, ExamBean.class);
                if (studyBean != null) {
                    // Only status "1" adds rows; any other status shows the "无更多数据" toast and adds
                    // nothing.
                    if ("1".equals(studyBean.getStatus())) {
                        if (studyBean.getList() != null) {
                            list.addAll(studyBean.getList());
                        }
                    } else {
                        T.showShort(getActivity(), "无更多数据");
                    }
                }
                lv_view_listview.onRefreshComplete();
                lv_view_listview.onLoadComplete();

                // Reports how many rows this one page returned, 0 when parsing failed or the list
                // was absent, not the running total.
                if (studyBean != null && studyBean.getList() != null) {
                    lv_view_listview.setResultSize(studyBean.getList().size());
                } else {
                    lv_view_listview.setResultSize(0);
                }
                // The empty view appears only when nothing at all is loaded, so a load-more that
                // returns no rows keeps the rows already shown.
                if (list.size() == 0) {
                    emptyData.setFragmentView(ListViewEmptyData.TYPE.EMPTYDATA);
                }
                examAdapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                emptyData.closeAllView();
                if (list.size() == 0) {
                    emptyData.setFragmentView(ListViewEmptyData.TYPE.EMPTYDATA);
                }
                L.d("ExamFragment : onErrorResponse");
                T.showNetError(getActivity());
                // Undoes onLoad's increment: if the request for page 3 fails, page drops back to
                // 2, so the next load-more asks for page 3 again.
                if (ExamFragment.this.page > 1) {
                    ExamFragment.this.page--;
                }
                lv_view_listview.onRefreshComplete();
                lv_view_listview.onRefreshComplete();
                lv_view_listview.onLoadComplete();
            }
        }, true);
    }
    @Override
    public void onLoad() {
        // The increment comes first, so from page 1 this asks for page 2.
        getServiceData(++page);
    }

    @Override
    public void onRefresh() {
        // Called by pull-to-refresh and by ExamMainActivity.onResume.
        page = 1;
        getServiceData(page);
    }
}
