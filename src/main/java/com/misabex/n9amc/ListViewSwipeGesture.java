package com.misabex.n9amc;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Touch listener for a ListView: a tap on a row calls OnClickListView, a horizontal swipe across
 * a row calls one of the swipe callbacks by its length. The row's width is cut into SwipeType
 * equal parts: with Triple, a swipe under a third is a half swipe, up to two thirds a second half
 * swipe, and longer a full swipe. Events are never consumed, so the list still scrolls.
 */
public class ListViewSwipeGesture implements View.OnTouchListener {
	public static int Triple = 3;
	/** Number of swipe lengths told apart. */
	public int SwipeType = Triple;
	ListView listView;
	TouchCallbacks callbacks;
	int touchSlop, downPosition;
	float downX, downY;

	public interface TouchCallbacks {
		void FullSwipeListView(int position, int current_position);

		void HalfSwipeListView(int position);

		void SecondHalfListView(int position);

		void LoadDataForScroll(int count);

		void onDismiss(ListView listView, int[] reverseSortedPositions);

		void OnClickListView(int position);
	}

	public ListViewSwipeGesture(ListView listView, TouchCallbacks callbacks, Activity activity) {
		this.listView = listView;
		this.callbacks = callbacks;
		touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			downPosition = listView.pointToPosition((int) downX, (int) downY);
			break;
		case MotionEvent.ACTION_UP:
			if (downPosition == AdapterView.INVALID_POSITION) {
				break;
			}
			float dx = Math.abs(event.getX() - downX), dy = Math.abs(event.getY() - downY);
			if (dx < touchSlop && dy < touchSlop) {
				callbacks.OnClickListView(downPosition);
			} else if (dx > dy) {
				// 0 for the first part of the row's width, SwipeType - 1 for the last
				int part = Math.min(SwipeType - 1, (int) (dx * SwipeType / listView.getWidth()));
				if (part == SwipeType - 1) {
					callbacks.FullSwipeListView(downPosition, downPosition - listView.getFirstVisiblePosition());
				} else if (part == 0) {
					callbacks.HalfSwipeListView(downPosition);
				} else {
					callbacks.SecondHalfListView(downPosition);
				}
			}
			downPosition = AdapterView.INVALID_POSITION;
			break;
		case MotionEvent.ACTION_CANCEL:
			downPosition = AdapterView.INVALID_POSITION;
			break;
		}
		return false;
	}
}
