// Stand-in for AChartEngine, which no registry serves: it keeps what it is given and draws no chart.
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE, DIAMOND, TRIANGLE, SQUARE
}
