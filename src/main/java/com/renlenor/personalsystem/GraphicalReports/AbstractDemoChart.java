/*
 * Base for charts drawn with the AChartEngine library. A subclass builds a multi-series renderer,
 * applies the title, axis ranges and colors to it, and builds a matching dataset. Renderers and
 * series line up by index, so the i-th color and point style draw the i-th title's series.
 */
package com.renlenor.personalsystem.GraphicalReports;

import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 图表的基类：建立渲染器、图表设置和数据集
 */
public abstract class AbstractDemoChart implements IDemoChart {

	/**
	 * 每条曲线一个渲染器，颜色和点样式按下标对应
	 */
	protected XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		// The colors array sets the series count, so styles must have at least as many entries or
		// indexing it throws.
		for (int i = 0; i < colors.length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(colors[i]);
			r.setPointStyle(styles[i]);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}

	/**
	 * 标题、坐标轴标题、坐标范围和颜色
	 */
	protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle,
			String yTitle, double xMin, double xMax, double yMin, double yMax, int axesColor,
			int labelsColor) {
		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
	}

	/**
	 * 每个标题一条曲线，点取 xValues 和 yValues 中同一下标的数组
	 */
	protected XYMultipleSeriesDataset buildDataset(String[] titles, List<double[]> xValues,
			List<double[]> yValues) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		// Each titles[i] pairs with xValues.get(i) and yValues.get(i). For example, titles {"a"}
		// with x {1, 2} and y {5, 7} gives one series with the points (1, 5) and (2, 7).
		for (int i = 0; i < titles.length; i++) {
			XYSeries series = new XYSeries(titles[i]);
			double[] xV = xValues.get(i);
			double[] yV = yValues.get(i);
			for (int k = 0; k < xV.length; k++) {
				series.add(xV[k], yV[k]);
			}
			dataset.addSeries(series);
		}
		return dataset;
	}
}
