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

public class d {
    private AxisContext e = null;
    private AxisContext f = null;
    private AxisContext d = null;
    private AxisContext g = null;
    private AxisContext h = null;

    public FilterFactory c = null;
    public com.quaviza.render.Painter c_3 = null;
    public Stroke c_4 = null;

    private String em = "l";
    private String en = "b";
    private ChartData c_6 = new ChartData();

	/**
	 * Returns null when the first pass cannot read a size. Passing -1 for either target decodes at
	 * full size as a mutable bitmap.
	 */
	public static Bitmap a(InputStream inputStream,
			int scaleDownToWidth, int scaleDownToHeight) {
		
		// first pass only reads the image size
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream( inputStream, null, options );

		if ( options.outWidth < 0 || options.outHeight < 0 )
			return null;
		
		if ( scaleDownToWidth == -1 || scaleDownToHeight == -1 ) {
			options.inMutable = true;
		} else {
			// calculate sample size
			options.inSampleSize = a(options,
					scaleDownToWidth, scaleDownToHeight);
		}
		// the stream is decoded a second time, so it has to support reset
		options.inJustDecodeBounds = false;
		try {
			inputStream.reset();
		} catch ( IOException e ) {
			e.printStackTrace();
		}
		return BitmapFactory.decodeStream(inputStream, null, options);
	}
	        
	/**
	 * Example: a 2000x1000 image with a 500x500 target. Width is larger, so the start is
	 * floor(1000/500)=2. The pixel count is 2,000,000 and the limit is 500000, since the shift
	 * applies after the multiply. 2,000,000/4 does not exceed it, so 2 is kept.
	 */
	private static int a(BitmapFactory.Options options,
			int scaleDownToWidth, int scaleDownToHeight) {
        int finalHeight = options.outHeight;
        int finalWidth = options.outWidth;
        int defaultSampleSize = 1;
        int inSampleSize;
 
        if (finalHeight <= scaleDownToHeight && finalWidth <= scaleDownToWidth) {
            inSampleSize = 1;
        } else {
            // The ratio of the smaller image side to its target is used as the starting size.
            inSampleSize = (int) (finalWidth > finalHeight
                    ? Math.floor((float) finalHeight / scaleDownToHeight)
                    : Math.floor((float) finalWidth / scaleDownToWidth));
            float pixels = finalWidth * finalHeight;
            // at most twice the target area
            float limit = scaleDownToWidth * scaleDownToHeight << 1;
            // The loop stops after the size passes 100, so the result is at most 101.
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
	
    public void b(AxisContext xAxis) {
        this.g = xAxis;
    }

    public AxisContext b() {
        return this.g;
    }

    public void c(AxisContext yAxis) {
        this.h = yAxis;
    }

    public AxisContext c() {
        return this.h;
    }

    public void d(AxisContext categoryAxis) {
        this.e = categoryAxis;
    }

    public AxisContext d() {
        return this.e;
    }

    public void e(AxisContext valueAxis) {
        this.f = valueAxis;
    }

    public AxisContext e() {
        return this.f;
    }

    public void b(Series series) {
        c_6.addSeries( series.getLabel(), series);
    }

    public ChartData a() { return c_6; }
    public ArrayList g() { return c_6.getShapeLoaders(); }

    /**
     * Recalculates the chart data and copies the axis scales into it.
     */
    public void u() {
        c_6.compute();
        // The value scale comes from the axis set through e(), and the category scale from the one
        // set through d(). A missing axis leaves the previous scale in place.
        if (this.f != null) {
            c_6.valueScale = this.f.getScale();
        }
        if (this.e != null) {
            c_6.categoryScale = this.e.getScale();
        }
    }

    public String ca() {
        return em;
    }
    public String cb() {
        return en;
    }
    public void aJ(String legendPosition) {
        this.em = legendPosition;
    }
    public void aK(String legendAlignment) {
        this.en = legendAlignment;
    }

    public String bk() {
        return c_6.getTitle();
    }

    public AxisContext f() {
        return d;
    }

    public void f(AxisContext secondaryAxis) {
        this.d = secondaryAxis;
    }
}
