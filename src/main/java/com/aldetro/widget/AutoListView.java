/*
 * A ListView with a pull-down refresh header that also loads the next page when scrolling stops
 * with the footer in view. Touch moves drive a four-state machine, and refreshHeaderViewByState
 * maps each state to the header's top padding, text, arrow and spinner. The header is hidden by a
 * top padding of minus its measured height. Both listeners are called without null checks, so they
 * must be set before the user can pull or scroll. Each round must end with onRefreshComplete or
 * onLoadComplete, and setResultSize must report every page.
 */
package com.aldetro.widget;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldetro.Activity.R;

import java.util.Date;

/**
 * 下拉刷新、滑到底部自动加载的 ListView。
 * 头部（pull_to_refresh_header）是唯一的 header，所以数据行的 position 从 1 开始；
 * 尾部（listview_footer）显示"正在加载"或"没有更多数据"。
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

	/** 每页行数，少于此数说明没有下一页 */
	private static final int PAGE_SIZE = 10;
	/** 手指移动距离与头部下拉距离之比 */
	private static final int RATIO = 3;

	// 下拉状态
	private static final int NONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	private View header;
	private ImageView arrow;
	private TextView tip;
	private TextView lastUpdate;
	private View refreshing;
	/**
	 * The natural header height. A top padding of -headerHeight hides the header and 0 shows it
	 * fully.
	 */
	private int headerHeight;

	private View footer;
	private View more;
	private View noData;

	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;

	private int state = NONE;
	/**
	 * Updated by onScroll. A pull can only start while this is 0, meaning the header row is the
	 * first visible row.
	 */
	private int firstVisibleItem;
	/**
	 * Whether startY holds the starting Y of the current pull gesture.
	 */
	private boolean isRecord;
	private float startY;
	/**
	 * Set when onLoad is called and cleared by onLoadComplete. While it is set, further loads are
	 * blocked.
	 */
	private boolean isLoading;
	/** 上一页不满，没有更多数据 */
	private boolean loadFull;

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.pull_to_refresh_header, null);
		arrow = (ImageView) header.findViewById(R.id.arrow);
		tip = (TextView) header.findViewById(R.id.tip);
		lastUpdate = (TextView) header.findViewById(R.id.lastUpdate);
		refreshing = header.findViewById(R.id.refreshing);

		footer = inflater.inflate(R.layout.listview_footer, null);
		more = footer.findViewById(R.id.more);
		noData = footer.findViewById(R.id.noData);
		more.setVisibility(View.GONE);
		noData.setVisibility(View.GONE);

		// The header is measured with UNSPECIFIED before layout, so its height is known and it can
		// be hidden before the first draw.
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = header.getMeasuredHeight();
		setTopPadding(-headerHeight);
		refreshHeaderViewByState();

		// Header and footer are added as non-selectable rows, so they take list positions but
		// cannot be clicked as items.
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	/** 刷新结束，收起头部 */
	public void onRefreshComplete() {
		state = NONE;
		lastUpdate.setText(getContext().getString(R.string.lastUpdateTime)
				+ DateFormat.format("yyyy-MM-dd HH:mm", new Date()));
		refreshHeaderViewByState();
	}

	/** 加载结束 */
	public void onLoadComplete() {
		isLoading = false;
	}

	/**
	 * 本页返回的行数；不满一页说明没有更多数据
	 */
	public void setResultSize(int resultSize) {
		// A page of 10 rows leaves loadFull false and shows "more". A page of 7 sets loadFull,
		// shows noData and stops further loads. Before the first call, both views are hidden and
		// loading is allowed.
		loadFull = resultSize < PAGE_SIZE;
		more.setVisibility(loadFull ? View.GONE : View.VISIBLE);
		noData.setVisibility(loadFull ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		ifNeedLoad(view, scrollState);
	}

	// 停止滚动且最后一行（尾部）可见、上一页是满的，加载下一页
	private void ifNeedLoad(AbsListView view, int scrollState) {
		if (scrollState != SCROLL_STATE_IDLE || isLoading || loadFull) {
			return;
		}
		// The last position is the footer. With 10 rows plus header and footer the count is 12, so
		// a load fires when position 11 is visible.
		if (view.getLastVisiblePosition() == view.getCount() - 1) {
			isLoading = true;
			onLoadListener.onLoad();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The pull start is recorded only if the finger goes down while the list is at the
			// top.
			if (firstVisibleItem == 0) {
				isRecord = true;
				startY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			whenMove(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lifting the finger in PULL collapses the header. Lifting in RELEASE enters
			// REFRESHING and calls onRefresh.
			if (state == PULL) {
				state = NONE;
				refreshHeaderViewByState();
			} else if (state == RELEASE) {
				state = REFRESHING;
				refreshHeaderViewByState();
				onRefreshListener.onRefresh();
			}
			isRecord = false;
			break;
		}
		// Every event still reaches ListView, so normal scrolling keeps working during a pull.
		return super.onTouchEvent(ev);
	}

	private void whenMove(MotionEvent ev) {
		if (state == REFRESHING) {
			return;
		}
		// If the gesture began away from the top, recording starts at the first move made once the
		// list reaches the top.
		if (!isRecord) {
			if (firstVisibleItem != 0) {
				return;
			}
			isRecord = true;
			startY = ev.getY();
		}
		// The header moves one third of the finger's travel. A 300 px drag gives space 100, and
		// with a header height of 80 that is a padding of 20 and state RELEASE.
		int space = (int) ((ev.getY() - startY) / RATIO);
		switch (state) {
		case NONE:
			if (space > 0 && firstVisibleItem == 0) {
				state = PULL;
				refreshHeaderViewByState();
			}
			break;
		case PULL:
			// The padding follows the finger. RELEASE is entered only after the header is fully
			// shown, when space is greater than headerHeight.
			setTopPadding(space - headerHeight);
			if (space <= 0) {
				state = NONE;
				refreshHeaderViewByState();
			} else if (space > headerHeight) {
				state = RELEASE;
				refreshHeaderViewByState();
			}
			break;
		case RELEASE:
			setTopPadding(space - headerHeight);
			if (space <= 0) {
				state = NONE;
				refreshHeaderViewByState();
			} else if (space <= headerHeight) {
				state = PULL;
				refreshHeaderViewByState();
			}
			break;
		}
	}

	private void setTopPadding(int topPadding) {
		header.setPadding(header.getPaddingLeft(), topPadding,
				header.getPaddingRight(), header.getPaddingBottom());
	}

	// 按状态更新头部
	private void refreshHeaderViewByState() {
		switch (state) {
		case NONE:
			// NONE hides the header and REFRESHING pins it at 0. PULL and RELEASE leave the
			// padding to whenMove.
			setTopPadding(-headerHeight);
			tip.setText(R.string.pull_to_refresh);
			refreshing.setVisibility(View.GONE);
			arrow.setVisibility(View.VISIBLE);
			arrow.setRotation(0);
			break;
		case PULL:
			tip.setText(R.string.pull_to_refresh);
			refreshing.setVisibility(View.GONE);
			arrow.setVisibility(View.VISIBLE);
			arrow.setRotation(0);
			break;
		case RELEASE:
			tip.setText(R.string.release_to_refresh);
			refreshing.setVisibility(View.GONE);
			arrow.setVisibility(View.VISIBLE);
			arrow.setRotation(180);
			break;
		case REFRESHING:
			setTopPadding(0);
			tip.setText(R.string.onload);
			refreshing.setVisibility(View.VISIBLE);
			arrow.setVisibility(View.GONE);
			break;
		}
	}

	/** 下拉刷新监听 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/** 加载更多监听 */
	public interface OnLoadListener {
		void onLoad();
	}
}
