/*
 * Lists installed applications under three filters by loading them on a background task and then
 * filling the list the adapter shows. A click on a filter view starts a new AppAsyncTask with
 * filter 0, 1 or 2. The task gets ApplicationInfo entries from Constant.queryFilterAppInfo and
 * turns each into an AppInfo with label, package name and icon. Its results are swapped into
 * appInfo and the adapter is refreshed, while a progress dialog that cannot be cancelled stays
 * open for the whole load. getParamTypes reads a public static field of Intent by name through
 * reflection.
 */
package com.aldetro.Fragment;

import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aldetro.Activity.Application.Constant;
import com.aldetro.Activity.R;
import com.aldetro.Adapter.AppAdapter;
import com.aldetro.base.fragment.BaseFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import utilObject.AppInfo;

public class LocalAppFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the raw query results of each task run and is cleared at the start of each run.
     */
    private List<ApplicationInfo> applist = null;
    /**
     * The list the adapter shows; it is changed only in onPostExecute, so the adapter sees a
     * complete set at once.
     */
    private List<AppInfo> appInfo = null;
    private ListView listV_local_app;
    private AppAdapter adapter = null;

    private TextView textV_local_all;
    private TextView textV_local_system;
    private TextView textV_local_other;

    private AppAsyncTask aat = null;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_localapp, null);
        listV_local_app = (ListView) view.findViewById(R.id.listV_local_app);

        textV_local_all = (TextView) view.findViewById(R.id.textV_local_all);
        textV_local_system = (TextView) view.findViewById(R.id.textV_local_system);
        textV_local_other = (TextView) view.findViewById(R.id.textV_local_other);

        textV_local_all.setOnClickListener(this);
        textV_local_system.setOnClickListener(this);
        textV_local_other.setOnClickListener(this);
        initListView();
        getParamTypes("ACTION_REQUEST_SHUTDOWN");
        return view;
    }

    public void getAppInfo(int filter) {
    }

    //通过反射读取Intent中指定名称的静态字段值
    public Object getParamTypes(String mName) {
        // Stays null when no public field of Intent has that name or a reflection call throws; the
        // exception is printed and not rethrown.
        Object o = null;
        try {
            Class cls = Class.forName("android.content.Intent");
            Field[] fb = cls.getFields();
            for (int i = 0; i < fb.length; i++)
                if (fb[i].getName().equals(mName)) {
                    Field f = cls.getField(fb[i].getName());
                    f.setAccessible(true);
                    // For a static field the argument to get is ignored, so passing the Class
                    // object still returns the field's value.
                    o = f.get(cls);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    private void initListView() {
        applist = new ArrayList<ApplicationInfo>();
        appInfo = new ArrayList<AppInfo>();
        adapter = new AppAdapter(getActivity(), appInfo);
        listV_local_app.setAdapter(adapter);

        // The first load uses filter 0, the same filter as the "all" view.
        aat = new AppAsyncTask(0);
        aat.execute();
    }

    @Override
    public void onClick(View v) {
        // Each click builds a fresh task because an AsyncTask instance can be executed only once;
        // the three views map to filters 0, 1 and 2.
        switch (v.getId()) {
            case R.id.textV_local_all:
                aat = new AppAsyncTask(0);
                aat.execute();
                break;
            case R.id.textV_local_system:
                aat = new AppAsyncTask(1);
                aat.execute();
                break;
            case R.id.textV_local_other:
                aat = new AppAsyncTask(2);
                aat.execute();
                break;
            default:
                break;
        }
    }


    //AysncTask实现进度条功能
    class AppAsyncTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private int filter = 0;
        /**
         * Results are gathered per task, so appInfo is left alone until the run finishes.
         */
        private List<AppInfo> infos = new ArrayList<AppInfo>();

        public AppAsyncTask(int filter) {
            this.filter = filter;
        }

        protected void onPreExecute() {
            appDialog();
        }

        protected Void doInBackground(Void... params) {
            // The background work fills the task's own list; the adapter's list is replaced and the
            // adapter notified in onPostExecute, on the UI thread.
            applist.clear();
            applist.addAll(Constant.getInstant().queryFilterAppInfo(getActivity(), filter));
            // Labels and icons are loaded through the package manager one app at a time inside the
            // background step.
            for (ApplicationInfo info : applist) {
                AppInfo ai = new AppInfo();
                ai.AppName = info.loadLabel(getActivity().getPackageManager()).toString();
                ai.packageName = info.packageName;
                ai.icon = info.loadIcon(getActivity().getPackageManager());
                infos.add(ai);
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            appInfo.clear();
            appInfo.addAll(infos);
            adapter.notifyDataSetChanged();
            progressDialog.dismiss();
        }

        /**
         * The dialog is created once per task; cancel and outside touches are turned off, so it
         * stays open until onPostExecute dismisses it.
         */
        public void appDialog() {
            if (progressDialog == null)
                progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("获取本地应用信息，请稍后...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }
}
