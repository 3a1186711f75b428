// Stand-in for AChartEngine, which no registry serves: it keeps what it is given and draws no chart.
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XYSeries implements Serializable {
	private final String title;
	private final List<double[]> points = new ArrayList<double[]>();
	private final List<Object[]> annotations = new ArrayList<Object[]>();

	public XYSeries(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void add(double x, double y) {
		points.add(new double[] { x, y });
	}

	public int getItemCount() {
		return points.size();
	}

	public void addAnnotation(String text, double x, double y) {
		annotations.add(new Object[] { text, x, y });
	}
}
