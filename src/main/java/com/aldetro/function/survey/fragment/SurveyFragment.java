/*
 * Shows one tab of the survey list, pending (type 1) or taken (type 2), as a paged AutoListView
 * backed by SurveyAdapter. onCreateView restores type and url from the arguments, initwidget
 * builds the list and adapter, and initdata reads uid and jid once before fetching page 1.
 * Refresh, load-more and the empty view's retry each call getServiceData, which posts the paging
 * values to url and merges the parsed reply into the shared list. onLoad raises the page field and
 * a failed request lowers it again.
 */
package com.aldetro.function.survey.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.elberio.tool.utils.L;
import com.elberio.tool.utils.Util;
import com.aldetro.Activity.R;
import com.aldetro.base.fragment.BaseFragment;
import com.aldetro.function.survey.adapter.SurveyAdapter;
import com.aldetro.function.survey.bean.SurveyBean;
import com.aldetro.util.JsonParse;
import com.aldetro.util.ListViewEmptyData;
import com.aldetro.util.T;
import com.aldetro.util.Url;
import com.aldetro.util.VolleyUtil;
import com.aldetro.widget.AutoListView;

import java.util.ArrayList;
import java.util.HashMap;

public class SurveyFragment extends BaseFragment implements AutoListView.OnRefreshListener,AutoListView.OnLoadListener{
	/**已参与调查*/
    public static final int SURVEY_LIST_DATA = 2;
    /**待参与调查*/
    public static final int UNSURVEY_LIST_DATA = 1;
	
	private SurveyAdapter surveyAdapter;
	private String uid;
	private String jid;
	private AutoListView lv_view_listview;
	private ArrayList<SurveyBean.ListBean> list;
	/**
	 * Next page to fetch; starts at 1 and a failed load lowers it back, never below 1.
	 */
	private int page=1;
	private String pagerows="10";
	private ListViewEmptyData emptyData;
	/**
	 * 1 or 2, matching UNSURVEY_LIST_DATA and SURVEY_LIST_DATA; sent with each request and handed
	 * to the adapter for its button label.
	 */
	private int type;
	private String url;
	public SurveyFragment(){
		
	}
	/**
	 * Only this constructor sets url. The no-arg one, used when the system rebuilds the fragment,
	 * leaves both to onCreateView, which takes them back from these arguments.
	 */
	public SurveyFragment(int type){
		this.type=type;
		url = Url.SURVEY_LIST_DATA;
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putString("url", url);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// type must be restored before initwidget, which passes it to the adapter.
		type = getArguments().getInt("type");
		url = getArguments().getString("url");
		View view = inflater.inflate(R.layout.view_listview, null);
		emptyData = new ListViewEmptyData(view);
		
		initwidget(view);
		initdata();
		emptyData.setRefreshListener(new ListViewEmptyData.OnRefreshListener() {
			@Override
			public void OnRefresh() {
				page=1;
				emptyData.setFragmentView(ListViewEmptyData.TYPE.LOADING);
				getServiceData(page);
			}
		});
		return view;
	}
	@Override
    protected void initdata() {
		// Read only here, once per view creation, so every later refresh and load reuses these
		// values.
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
		list = new ArrayList<SurveyBean.ListBean>();
		surveyAdapter = new SurveyAdapter(list, getActivity(),type);
		lv_view_listview.setAdapter(surveyAdapter);
    }
	private void getServiceData(final int page){
		L.d("StudyFragment : getServiceData");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("jid", jid);
		params.put("type", String.valueOf(type));
		params.put("pagerows", pagerows);
		params.put("page", String.valueOf(page));
		VolleyUtil.post(getActivity(), url, params, new VolleyUtil.RequestListener() {  
	        @Override  
	        public void onResponse(String response) {
	        	emptyData.closeAllView();
	        	L.d("SurveyFragment : "+"onResponse");
	        	L.d("SurveyFragment : "+response);
	        	// page is the callback's captured parameter: 1 means a refresh, so earlier rows
	        	// are cleared before the new batch is added.
	        	if(page==1){
	        		list.clear();
	        	}
        		SurveyBean surveyBean = JsonParse.parseObjectJson(response, SurveyBean.class);
        		if(surveyBean!=null){
        			if("1".equals(surveyBean.getStatus())){
        				if(surveyBean.getList()!=null){
        					list.addAll(surveyBean.getList());
        				}
        			}else {
        				T.showShort(getActivity(), "无更多数据");
					}
        		}
        		lv_view_listview.onRefreshComplete();
        		lv_view_listview.onLoadComplete();
        		// Result size is this batch's size, or 0 when parsing failed or no list came back.
        		if(surveyBean!=null&&surveyBean.getList()!=null){
					lv_view_listview.setResultSize(surveyBean.getList().size());
				}else{
					lv_view_listview.setResultSize(0);;
				}
        		// The empty view appears only when nothing is loaded; an empty later page keeps
        		// the rows already shown.
        		if(list.size()==0){
        			emptyData.setFragmentView(ListViewEmptyData.TYPE.EMPTYDATA);
        		}
				surveyAdapter.notifyDataSetChanged();
	        }  

            @Override  
            public void onErrorResponse(VolleyError error) { 
            	emptyData.closeAllView();
            	if(list.size()==0){
        			emptyData.setFragmentView(ListViewEmptyData.TYPE.EMPTYDATA);
        		}
            	L.d("SurveyFragment : "+"onErrorResponse");
            	T.showNetError(getActivity());
            	// Reverts onLoad's increment so the next load retries the same page: a failed page
            	// 2 sets the field back to 1, and the next onLoad asks for 2 again.
            	if(SurveyFragment.this.page>1){
            		SurveyFragment.this.page--;
            	}
            	lv_view_listview.onRefreshComplete();
            	lv_view_listview.onRefreshComplete();
        		lv_view_listview.onLoadComplete();
            }  
	    },true);
		
	}
	
	@Override
	public void onLoad() {
		page++;
		getServiceData(page);
	}
	@Override
	public void onRefresh() {
		// SurveyMainActivity also calls this on every resume for each added tab, reloading it from
		// page 1.
		page=1;
		getServiceData(page);
	}
	
}
