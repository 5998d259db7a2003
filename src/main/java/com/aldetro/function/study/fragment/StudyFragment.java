/*
 * Shows a paged list of study items and opens a tapped item in a web view. onCreateView reads type
 * back from the arguments, builds the list and adapter in initwidget, then initdata shows the
 * loading view and fetches page 1. Pull-to-refresh, load-more and the empty view's retry all go
 * through getServiceData, which posts uid, jid, type and paging values and merges the reply into
 * the list the adapter shares. The page field is shared state: callers set or raise it before a
 * request, and a failed request lowers it again.
 */
package com.aldetro.function.study.fragment;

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
import com.aldetro.function.study.adapter.StudyAdapter;
import com.aldetro.function.study.bean.StudyBean;
import com.aldetro.util.JsonParse;
import com.aldetro.util.ListViewEmptyData;
import com.aldetro.util.SkipWebView;
import com.aldetro.util.T;
import com.aldetro.util.Url;
import com.aldetro.util.VolleyUtil;
import com.aldetro.widget.AutoListView;

import java.util.ArrayList;
import java.util.HashMap;

public class StudyFragment extends BaseFragment implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener,AdapterView.OnItemClickListener {
	
	private StudyAdapter studyAdapter;
	private String uid;
	private String jid;
	private String type="0";
	/**
	 * Next page to request, starting at 1; onLoad raises it before fetching and a failed fetch
	 * lowers it again, never below 1.
	 */
	private int page=1;
	private String pagerows="10";
	private AutoListView lv_view_listview;
	/**
	 * Same list object the adapter was given; replies change it in place and then notify the
	 * adapter, so it must not be replaced.
	 */
	private ArrayList<StudyBean.ListBean> list;
	private ListViewEmptyData emptyData;
	
	public StudyFragment(){
		
	}
	/**
	 * Stored as a string because it goes straight into the request params. It is kept in the
	 * arguments too, from which onCreateView takes it back when the system rebuilds the fragment
	 * through the no-arg constructor.
	 */
	public StudyFragment(int type){
		this.type = type+"";
		L.d("type : "+type);
		Bundle args = new Bundle();
		args.putString("type", this.type);
		setArguments(args);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Overrides the field's "0" default with the type the int constructor stored.
		type = getArguments().getString("type");
		View view = inflater.inflate(R.layout.view_listview, null);
		emptyData = new ListViewEmptyData(view);
		
		// initwidget must run before initdata, because the request callbacks use the list, adapter
		// and list view it creates.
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
		emptyData.setFragmentView(ListViewEmptyData.TYPE.LOADING);
		getServiceData(page);
    }
	@Override
    protected void initwidget(View view) {
		lv_view_listview = (AutoListView) view.findViewById(R.id.lv_autolistview);
		lv_view_listview.setOnRefreshListener(this);
		lv_view_listview.setOnLoadListener(this);
		list = new ArrayList<StudyBean.ListBean>();
		studyAdapter = new StudyAdapter(list, getActivity());
		lv_view_listview.setAdapter(studyAdapter);
		lv_view_listview.setOnItemClickListener(this);
    }
	private void getServiceData(final int page){
		// Read from preferences on every request, so a changed login is picked up on the next
		// fetch; missing values are sent as empty strings.
		uid = Util.getstrPrefarence(getActivity(), "Uid", "");
		jid = Util.getstrPrefarence(getActivity(), "jid", "");
		L.d("StudyFragment : getServiceData");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("jid", jid);
		params.put("type", type);
		params.put("pagerows", pagerows);
		params.put("page", String.valueOf(page));
		VolleyUtil.post(getActivity(), Url.STUDY_LIST_DATA, params, new VolleyUtil.RequestListener() {  
	        @Override  
	        public void onResponse(String response) {
	        	emptyData.closeAllView();
	        	L.d("StudyFragment type : "+type);
	        	L.d("====="+"StudyFragment : "+response);
	        	// This page is the final parameter fixed at call time, not the field. Page 1 is a
	        	// refresh, so old rows are dropped; later pages append, e.g. page 2 adds rows 11
	        	// to 20 after the first 10.
	        	if(page==1){
	        		list.clear();
	        	}
				StudyBean studyBean = JsonParse.parseObjectJson(response, StudyBean.class);
				if(studyBean!=null){
					if("1".equals(studyBean.getStatus())){
						if(studyBean.getList()!=null){
							lv_view_listview.setResultSize(studyBean.getList().size());
							list.addAll(studyBean.getList());
						}
						
					}else {
						// Any status other than "1" adds nothing and shows a short no-more-data
						// message.
						T.showShort(getActivity(), "无更多数据");
					}
				}
				lv_view_listview.onRefreshComplete();
				lv_view_listview.onLoadComplete();
				if(studyBean!=null&&studyBean.getList()!=null){
					lv_view_listview.setResultSize(studyBean.getList().size());
				}else{
					lv_view_listview.setResultSize(0);;
				}
				// The empty view appears only when no rows are loaded at all, so an empty later
				// page keeps what is already shown.
				if(list.size()==0){
					emptyData.setFragmentView(ListViewEmptyData.TYPE.EMPTYDATA);
				}
				studyAdapter.notifyDataSetChanged();
	        }  

            @Override  
            public void onErrorResponse(VolleyError error) { 
            	emptyData.closeAllView();
            	if(list.size()==0){
					emptyData.setFragmentView(ListViewEmptyData.TYPE.EMPTYDATA);
				}
            	L.d("StudyFragment : onErrorResponse");
            	T.showNetError(getActivity());
            	// Undoes onLoad's increment so the next load asks for the same page: page 3 fails,
            	// the field goes back to 2, and the next onLoad requests 3 again.
            	if(StudyFragment.this.page>1){
            		StudyFragment.this.page--;
            	}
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
		page=1;
		getServiceData(page);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
		// Position 0 is ignored and other positions map to list index position - 1, so position 3
		// opens list.get(2).
		if(position!=0){
			StudyBean.ListBean listBean = list.get(position-1);
			SkipWebView.skipStudy(getActivity(), listBean.getPlanid(), listBean.getCourseid(),type);
		}
	}

}
