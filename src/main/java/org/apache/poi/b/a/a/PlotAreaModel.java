/*
 * Holds a chart's plot area: up to five axis contexts, series gathered into a chart-data object,
 * styling references and two axis-position strings. It also has a static helper that decodes a
 * bitmap from a stream and shrinks it when asked. compute refreshes the chart data and then copies
 * the left and bottom axis scales into it, so those axes must be set before compute for their
 * scales to reach the data.
 */
package org.apache.poi.b.a.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quaviza.chart2.Series;
import com.quaviza.style.FilterFactory;
import com.quaviza.chart.axis.AxisContext;
import com.quaviza.render.ChartData;
import com.quaviza.render.Stroke;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PlotAreaModel {
    private AxisContext bottomAxis = null;
    private AxisContext leftAxis = null;
    private AxisContext seriesAxis = null;
    private AxisContext topAxis = null;
    private AxisContext rightAxis = null;

    public FilterFactory layout = null;
    public com.quaviza.render.Painter fill = null;
    public Stroke line = null;

    private String categoryAxisPosition = "l";
    private String valueAxisPosition = "b";
    private ChartData chartData = new ChartData();

	/**
	 * Reads the stream in two passes, first the bounds and then the pixels. A -1 target in either
	 * dimension skips downsampling and requests a mutable bitmap; otherwise sampleSize sets the
	 * reduction factor.
	 */
	public static Bitmap decodeBitmap(InputStream inputStream,
			int scaleDownToWidth, int scaleDownToHeight) {
		
		// first pass only reads the image size
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream( inputStream, null, options );

		// A negative size means the image header could not be read, so no pixels are decoded.
		if ( options.outWidth < 0 || options.outHeight < 0 )
			return null;
		
		if ( scaleDownToWidth == -1 || scaleDownToHeight == -1 ) {
			options.inMutable = true;
		} else {
			// calculate sample size
			options.inSampleSize = sampleSize(options,
					scaleDownToWidth, scaleDownToHeight);
		}
		// the stream is decoded a second time, so it has to support reset
		options.inJustDecodeBounds = false;
		try {
			// If the rewind fails, the exception is only printed and the second decode still runs.
			inputStream.reset();
		} catch ( IOException e ) {
			e.printStackTrace();
		}
		return BitmapFactory.decodeStream(inputStream, null, options);
	}
	        
	/**
	 * Divides the shorter side by its target, then raises the factor until the decoded area fits
	 * within twice the target area. For 2000x1000 to 400x300: floor(1000/300)=3, and
	 * 2,000,000/9=222,222 is within 240,000, so the factor stays 3.
	 */
	private static int sampleSize(BitmapFactory.Options options,
			int scaleDownToWidth, int scaleDownToHeight) {
        int finalHeight = options.outHeight;
        int finalWidth = options.outWidth;
        int defaultSampleSize = 1;
        int inSampleSize;
 
        if (finalHeight <= scaleDownToHeight && finalWidth <= scaleDownToWidth) {
            inSampleSize = 1;
        } else {
            inSampleSize = (int) (finalWidth > finalHeight
                    ? Math.floor((float) finalHeight / scaleDownToHeight)
                    : Math.floor((float) finalWidth / scaleDownToWidth));
            float pixels = finalWidth * finalHeight;
            // at most twice the target area
            float limit = scaleDownToWidth * scaleDownToHeight << 1;
            // A floor of 0, which happens when the shorter side is under its target, makes the
            // float division infinite, so the factor is raised to 1. The loop stops once the
            // factor exceeds 100.
            while (pixels / (inSampleSize * inSampleSize) > limit && inSampleSize <= 100) {
                inSampleSize++;
            }
        }
        // small images fall back to 1 unless the sample size is at least 3
        if ( finalHeight >= 700 || finalWidth >= 700 || inSampleSize >= 3 ) {
        	return inSampleSize;
        }
        return defaultSampleSize;
    }
	
    public void setTopAxis(AxisContext axis) {
        this.topAxis = axis;
    }

    public AxisContext getTopAxis() {
        return this.topAxis;
    }

    public void setRightAxis(AxisContext axis) {
        this.rightAxis = axis;
    }

    public AxisContext getRightAxis() {
        return this.rightAxis;
    }

    public void setBottomAxis(AxisContext axis) {
        this.bottomAxis = axis;
    }

    public AxisContext getBottomAxis() {
        return this.bottomAxis;
    }

    public void setLeftAxis(AxisContext axis) {
        this.leftAxis = axis;
    }

    public AxisContext getLeftAxis() {
        return this.leftAxis;
    }

    public void addSeries(Series series) {
        chartData.addSeries( series.getLabel(), series);
    }

    public ChartData getChartData() { return chartData; }
    public ArrayList getShapeLoaders() { return chartData.getShapeLoaders(); }

    /**
     * Recalculates the chart data and copies the axis scales into it.
     */
    public void compute() {
        chartData.compute();
        // The value scale comes from the left axis, and the category scale from the bottom one.
        // A missing axis leaves the previous scale in place.
        if (this.leftAxis != null) {
            chartData.valueScale = this.leftAxis.getScale();
        }
        if (this.bottomAxis != null) {
            chartData.categoryScale = this.bottomAxis.getScale();
        }
    }

    public String getCategoryAxisPosition() {
        return categoryAxisPosition;
    }
    public String getValueAxisPosition() {
        return valueAxisPosition;
    }
    public void setCategoryAxisPosition(String position) {
        this.categoryAxisPosition = position;
    }
    public void setValueAxisPosition(String position) {
        this.valueAxisPosition = position;
    }

    public String getTitle() {
        return chartData.getTitle();
    }

    public AxisContext getSeriesAxis() {
        return seriesAxis;
    }

    public void setSeriesAxis(AxisContext axis) {
        this.seriesAxis = axis;
    }
}
