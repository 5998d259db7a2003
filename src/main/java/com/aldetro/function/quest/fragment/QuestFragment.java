/*
 * Shows a paged list of question entries from the ANSWERLIST endpoint, filtered by a type number
 * passed at construction. Every load goes through getServiceData, which posts uid, jid, page size,
 * page number and type. Page 1 replaces the list and later pages append to it. Pull-to-refresh,
 * the empty-view retry and onResume reset page to 1, while reaching the bottom raises it. The same
 * list is the adapter's data and what onItemClick reads, so a tap opens the web detail for the
 * matching entry.
 */
package com.aldetro.function.quest.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.elberio.tool.utils.L;
import com.elberio.tool.utils.Util;
import com.aldetro.Activity.R;
import com.aldetro.base.fragment.BaseFragment;
import com.aldetro.function.quest.adapter.QuestAdapter;
import com.aldetro.function.quest.bean.QuesBean;
import com.aldetro.util.JsonParse;
import com.aldetro.util.ListViewEmptyData;
import com.aldetro.util.SkipWebView;
import com.aldetro.util.T;
import com.aldetro.util.Url;
import com.aldetro.util.VolleyUtil;
import com.aldetro.widget.AutoListView;

import java.util.ArrayList;
import java.util.HashMap;

public class QuestFragment extends BaseFragment implements AutoListView.OnRefreshListener,
        AutoListView.OnLoadListener, AdapterView.OnItemClickListener {

    private AutoListView lv_view_listview;
    /**
     * Page most recently requested; it starts at 1, is raised by onLoad and is lowered again when
     * a later page fails.
     */
    private int page = 1;
    /**
     * Rows asked for per page, sent as text.
     */
    private String pagerows = "10";
    private String uid, jid;
    private QuestAdapter examAdapter;

    /**
     * Shared with the adapter, so it is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<QuesBean.ListBean> list;
    private String url = "";
    private ListViewEmptyData emptyData;

    public static final int QUESTTHREE = 0;
    public static final int QUESTONE =2 ;
    public static final int QUESTTWO =3;
    private int type;

    public QuestFragment() {

    }

    public QuestFragment(int type) {
        this.type = type;
        // Kept in the arguments too: a fragment the system rebuilds comes back through the
        // no-arg constructor, and onCreateView takes the type from them.
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        type = getArguments().getInt("type");
        View view = inflater.inflate(R.layout.view_listview, null);
        emptyData = new ListViewEmptyData(view);

        initwidget(view);
        initdata();
        emptyData.setRefreshListener(new ListViewEmptyData.OnRefreshListener() {
            @Override
            public void OnRefresh() {
                // A retry from the empty view starts again at page 1 and shows the loading view
                // until a response closes it.
                page = 1;
                emptyData.setFragmentView(ListViewEmptyData.TYPE.LOADING);
                getServiceData(page);
            }
        });
        return view;
    }

    @Override
    protected void initdata() {
        // Uid and jid must be read before the first request, because getServiceData sends them.
        uid = Util.getstrPrefarence(getActivity(), "Uid", "");
        jid = Util.getstrPrefarence(getActivity(), "jid", "");
        emptyData.setFragmentView(ListViewEmptyData.TYPE.LOADING);
        getServiceData(page);                        //真正的获取数据的方法
    }

    @Override
    protected void initwidget(View view) {
        lv_view_listview = (AutoListView) view.findViewById(R.id.lv_autolistview);
        lv_view_listview.setOnRefreshListener(this);
        lv_view_listview.setOnLoadListener(this);
        list = new ArrayList<>();

        examAdapter = new QuestAdapter(list, getActivity());
        lv_view_listview.setAdapter(examAdapter);
        lv_view_listview.setOnItemClickListener(this);
    }

    /**
     * 获取服务器数据
     *
     * @param page 要加载的页码
     */
    private void getServiceData(final int page) {
        L.d("StudyFragment : getServiceData");
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("jid", jid);
        params.put("pagerows", pagerows);
        params.put("page", String.valueOf(page));
        params.put("type",type+"");
        url = Url.ANSWERLIST;

        VolleyUtil.post(getActivity(), url, params, new VolleyUtil.RequestListener() {

            @Override
            public void onResponse(String response) {
                emptyData.closeAllView();
                L.d("StudyFragment : onResponse");
                L.d("StudyFragment : " + response);

                // Uses the page captured for this request: page 1 replaces the list, and any other
                // page appends.
                if (page == 1) {
                    list.clear();
                }

                QuesBean studyBean = JsonParse.parseObjectJson(response, QuesBean.class);
                if (studyBean != null) {
                    // Only status "1" adds rows, and any other status shows the server message; an
                    // unparsable response adds nothing and shows no message.
                    if ("1".equals(studyBean.getStatus())) {
                        if (studyBean.getList() != null) {

                            list.addAll(studyBean.getList());
                        }
                    } else {
                        T.showShort(getActivity(), studyBean.getMessage());
                    }
                }

                lv_view_listview.onRefreshComplete();
                lv_view_listview.onLoadComplete();

                // The result size is this response's row count, not the list total, and 0 when the
                // body or its list is missing; e.g. a last page with 4 of 10 rows passes 4.
                if (studyBean != null && studyBean.getList() != null)
                    lv_view_listview.setResultSize(studyBean.getList().size());
                else {
                    lv_view_listview.setResultSize(0);
                }

                // The empty view appears only when the whole list is empty, so an empty later page
                // keeps the rows already shown.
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
                L.d("StudyFragment : onErrorResponse");
                T.showNetError(getActivity());
                // Undoes the increment from onLoad so the next load asks for the same page again;
                // e.g. a failed page 3 sets page back to 2, and the next onLoad requests 3 again.
                // Page 1 is never lowered.
                if (QuestFragment.this.page > 1) {
                    QuestFragment.this.page--;
                }
                lv_view_listview.onRefreshComplete();
                lv_view_listview.onRefreshComplete();
                lv_view_listview.onLoadComplete();
            }
        }, true);

    }


    @Override
    public void onLoad() {                     // 上拉自动加载
        page = page + 1;
        getServiceData(page);
    }

    @Override
    public void onResume() {
        // Each resume resets to page 1 and reloads, so the list is fetched again after returning
        // from another screen.
        page = 1;
        getServiceData(page);
        super.onResume();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getServiceData(page);
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 is not backed by list, so it is ignored and other rows map to position minus
        // one; e.g. position 3 opens list.get(2).
        if (position != 0) {
            QuesBean.ListBean listBean = list.get(position-1);
            SkipWebView.skipQues(getActivity(),listBean.getId(),listBean.getType());
        }
    }
}
