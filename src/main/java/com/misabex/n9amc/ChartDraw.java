/*
 * Builds a pie chart of task counts for the Activity passed in as context. It reads the open and
 * closed counts as strings from DashboardTaskStatusModel.getAllTask, parses them, and adds three
 * slices (open, closed and their sum) to an AChartEngine series, with one colour renderer per
 * slice. When mChartView is null the chart view is created and added to the R.id.chart
 * LinearLayout; otherwise the existing view is only repainted. The context must be an Activity,
 * because it is cast to one and used for findViewById.
 */
package com.misabex.n9amc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.misabex.n9amc.model.DashboardTaskStatusModel;
import com.misabex.n9amc.model.GraphTaskModel;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class ChartDraw {
	private GraphicalView mChartView;
	Context _context;
	Activity activity;
	DashboardTaskStatusModel dashboardTaskStatusModel;
	GraphTaskModel graphModel;

	public void chart(Context context) {
		activity = (Activity) context;
		_context = context;
		dashboardTaskStatusModel = new DashboardTaskStatusModel();
		graphModel = dashboardTaskStatusModel.getAllTask(context);// Get Model

		String open_task = graphModel.getOpen();
		String close_task = graphModel.getClose();

		int[] COLORS = new int[] { Color.parseColor("#A3E496"),Color.parseColor("#95CAE4"), Color.parseColor("#CC3333") };
		int all_task = 0;
		int open = 0;
		int close = 0;
		// If a count is not an integer, the catch keeps whatever values were already assigned. For
		// example, open "3" and close "x" give open 3, close 0 and total 0.
		try {
			open = Integer.parseInt(open_task);
			close = Integer.parseInt(close_task);
			all_task = open + close;
		} catch (Exception e) {
			e.printStackTrace();
		}
		int[] VALUES = new int[] { open, close, all_task };

		String[] NAME_LIST = { "Open - ", "Close - ", "Total-Task - " };
		CategorySeries mSeries = new CategorySeries("");
		DefaultRenderer mRenderer = new DefaultRenderer();
		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setChartTitleTextSize(30);
		mRenderer.setLabelsTextSize(25);
		mRenderer.setLegendTextSize(25);
		mRenderer.setFitLegend(false);
		mRenderer.setShowLegend(false);
		mRenderer.setLabelsColor(Color.WHITE);
		
		int[] margins={20,30,15,0};
		mRenderer.setMargins(margins);
		mRenderer.setStartAngle(90);

		for (int i = 0; i < VALUES.length; i++) {/* Populated the Renderer */
			mSeries.add(NAME_LIST[i]+" "+ VALUES[i], VALUES[i]);
			SimpleSeriesRenderer renderer = new SimpleSeriesRenderer();
			// After the add, getItemCount() - 1 equals i, so slice i gets COLORS[i % 3] and each
			// of the three slices gets its own colour.
			renderer.setColor(COLORS[(mSeries.getItemCount() - 1) % COLORS.length]);
			mRenderer.addSeriesRenderer(renderer);
		}
		try {
			if (mChartView == null) {// if Action View Graph is Empty
				LinearLayout layout = (LinearLayout) activity.findViewById(R.id.chart);
				mChartView = ChartFactory.getPieChartView(activity.getApplicationContext(),mSeries, mRenderer);
				mRenderer.setClickEnabled(true);
				mRenderer.setSelectableBuffer(10);
				layout.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
			} else {
				mChartView.repaint();// In order to update the data on the chart
									// dynamic
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
