/*
 * Horizontally scrolling adapter view that rebuilds all its children on every layout pass. Scroll
 * gestures add to mOffsetX and request a layout. onLayout then gets a view for each adapter
 * position, reusing the previous pass's views, and lines them up from the left padding shifted by
 * the clamped offset. A tap maps the touched child's index back to its adapter position.
 */
package com.aldetro.Activity.helper;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.LinkedList;

/**
 * 横向列表：子项从左到右排列，可左右拖动；点击子项交给 OnItemClickListener。
 * 数据变化（notifyDataSetChanged）后重新排列。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/** 横向滚动距离 */
	private int mOffsetX = 0;
	/**
	 * Views detached at the start of a layout pass, handed back to the adapter as convertView and
	 * cleared at the end of the pass.
	 */
	private final LinkedList<View> mRecycled = new LinkedList<View>();
	private final GestureDetector mGesture;

	/**
	 * Any data change just triggers a full relayout.
	 */
	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, which raises the offset and
				// moves the content left. onLayout clamps the result.
				mOffsetX += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Rect rect = new Rect();
				// Children are added in adapter order, so child index i is also adapter position
				// i. Hit rects are in this view's coordinates, like the event.
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		// Registering the observer makes notifyDataSetChanged cause a relayout.
		mAdapter.registerDataSetObserver(mDataObserver);
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		// No selection is tracked, so there is never a selected view and setSelection has no
		// effect.
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGesture.onTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		for (int i = 0; i < getChildCount(); i++) {
			// Every current child goes to the recycle list before all children are removed.
			mRecycled.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		int height = bottom - top - getPaddingTop() - getPaddingBottom();
		int count = mAdapter.getCount();
		int totalWidth = 0;
		for (int i = 0; i < count; i++) {
			// poll returns null once the list is empty, and the adapter then creates a new view.
			// Every position gets a view, not just the visible ones.
			View child = mAdapter.getView(i, mRecycled.poll(), this);
			// 子项按内容宽、占满高度
			if (child.getLayoutParams() == null) {
				child.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
			// Width is left unconstrained so each child takes its content width; height is forced
			// to the view's inner height.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			addViewInLayout(child, -1, child.getLayoutParams(), true);
			totalWidth += child.getMeasuredWidth();
		}
		// 滚动范围限制在内容宽度内
		int maxOffset = Math.max(0, totalWidth - (right - left - getPaddingLeft() - getPaddingRight()));
		// Example: three 200 px children in a 500 px inner width give a total of 600 and maxOffset
		// 100, so an offset of 150 is cut to 100. When the content is narrower than the view,
		// maxOffset is 0 and nothing scrolls.
		mOffsetX = Math.max(0, Math.min(mOffsetX, maxOffset));
		int x = getPaddingLeft() - mOffsetX;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(),
					getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// Recycled views that were not reused are dropped.
		mRecycled.clear();
	}
}
