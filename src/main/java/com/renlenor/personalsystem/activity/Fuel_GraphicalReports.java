/*
 * Builds an AChartEngine line-chart Intent with four series, 油耗, 加油, 偷油 and 里程统计, each with twelve
 * points at x 1 to 12. The y values, colors and point styles are fixed arrays in execute. The
 * FuelStatistics passed as obj is read only for a console line and for the length of a local
 * array.
 */
package com.renlenor.personalsystem.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;

import com.renlenor.personalsystem.GraphicalReports.AbstractDemoChart;
import com.renlenor.personalsystem.beans.FuelStatistics;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * @describe  图表显示
 */
public class Fuel_GraphicalReports extends AbstractDemoChart {
	
	@Override
	public String getName() {
		return "油耗统计";
	}

	@Override
	public String getDesc() {
		return "统计一个月以内的报表";
	}

	@Override
	public Intent execute(Context context,Object obj) {
		
		//Declaring data from JavaBean
		FuelStatistics ms=(FuelStatistics) obj;
		System.out.println("对象"+ms.getResult()+"==="+ms.getImPrFules().size());
		double[] TotalNumberOf=new double[ms.getImPrFules().size()];
		for (int i = 1; i < ms.getImPrFules().size(); i++) {
			TotalNumberOf[i]=i;
		}
		
		String[] titles = new String[] { "油耗", "加油", "偷油", "里程统计" };
		List<double[]> x = new ArrayList<double[]>();
		for (int i = 0; i < titles.length; i++) {
			x.add(new double[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 });
		}
		List<double[]> values = new ArrayList<double[]>();
		// Each row of values pairs by index with a title and with the twelve x values, so row
		// order must match titles.
		values.add(new double[] { 12.3, 12.5, 13.8, 16.8, 20.4, 24.4, 26.4, 26.1, 23.6, 20.3, 17.2, 13.9 });
		values.add(new double[] { 10, 10, 12, 15, 20, 24, 26, 26, 23, 18, 14, 11 });
		values.add(new double[] { 5, 5.3, 8, 12, 17, 22, 24.2, 24, 39, 15, 9, 6 });
		values.add(new double[] { 9, 10, 11, 15, 19, 23, 26, 25, 22, 18, 13,0});

		// Colors and styles match the titles by index, one per series.
		int[] colors = new int[] { Color.BLUE, Color.GREEN, Color.CYAN,
				Color.YELLOW };
		PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE,
				PointStyle.DIAMOND, PointStyle.TRIANGLE, PointStyle.SQUARE };
		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
		int length = renderer.getSeriesRendererCount();
		// Turns on filled point markers for each series renderer that buildRenderer made.
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) renderer
					.getSeriesRendererAt(i);
			seriesRenderer.setFillPoints(true);
		}
		// The range arguments frame the view: x 0.5 to 12.5 leaves half a unit past points 1 and
		// 12, and y 0 to 40 holds the largest value, 39.
		setChartSettings(renderer, "月报表统计", "月日期", "", 0.5,
				12.5, 0, 40, Color.LTGRAY, Color.LTGRAY);
		renderer.setXLabels(12);
		renderer.setYLabels(10);
		renderer.setShowGrid(true);
		renderer.setXLabelsAlign(Paint.Align.RIGHT);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setZoomButtonsVisible(true);
		// Both arrays are {minX, maxX, minY, maxY}, allowing x from 0 to 30 and y from 0 to 100.
		renderer.setPanLimits(new double[] { -0, 30, 0, 100 });
		renderer
				.setZoomLimits(new double[] { -0, 30, 0,100 });		
		XYMultipleSeriesDataset dataset = buildDataset(titles, x, values);
		// Adds an annotation with empty text to the first series at x 6, y 30.
		dataset.getSeriesAt(0).addAnnotation("", 6, 30);
		// The returned Intent is meant for the caller to start; the last argument is the chart's
		// window title.
		return ChartFactory.getLineChartIntent(context, dataset,
				renderer, "Average temperature");
	}
	

}
