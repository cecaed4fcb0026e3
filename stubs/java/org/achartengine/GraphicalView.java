// Stand-in for AChartEngine's GraphicalView (no package is served for it): a plain View drawing a pie chart,
// one arc per series value in the colour of the renderer at the same index.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class GraphicalView extends View {
	private final CategorySeries series;
	private final DefaultRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GraphicalView(Context context, CategorySeries series, DefaultRenderer renderer) {
		super(context);
		this.series = series;
		this.renderer = renderer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		double total = 0;
		for (int i = 0; i < series.getItemCount(); i++) {
			total += series.getValue(i);
		}
		if (total <= 0) {
			return;
		}
		int[] m = renderer.getMargins();
		float w = getWidth() - m[1] - m[3], h = getHeight() - m[0] - m[2], d = Math.min(w, h);
		RectF oval = new RectF(m[1] + (w - d) / 2, m[0] + (h - d) / 2, m[1] + (w + d) / 2, m[0] + (h + d) / 2);
		float angle = renderer.getStartAngle();
		for (int i = 0; i < series.getItemCount(); i++) {
			float sweep = (float) (series.getValue(i) * 360 / total);
			paint.setColor(renderer.getSeriesRendererAt(i % renderer.getSeriesRendererCount()).getColor());
			canvas.drawArc(oval, angle, sweep, true, paint);
			angle += sweep;
		}
	}

	/** Redraws the chart from the current series and renderer. */
	public void repaint() {
		invalidate();
	}
}
