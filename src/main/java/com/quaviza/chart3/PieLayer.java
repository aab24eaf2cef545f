/*
 * Draws a tilted 3D pie for row 0 of the data, with optional text labels. prepare turns each
 * non-NaN value into a slice record holding its absolute value, its sweep in degrees, its style,
 * its weight and its caption. onLayout sizes the projection to the view, builds each slice as an
 * arc shifted outward by its weight, splits the arc's faces between two scenes and places the
 * labels. drawLabels draws both scenes and then the labels. prepare must run before onLayout,
 * which reads the slices and maxValue that prepare fills.
 */
package com.quaviza.chart3;

import android.graphics.Canvas;
import android.text.StaticLayout;
import android.text.TextUtils;

import com.quaviza.chart.TextLayoutHolder;
import com.quaviza.chart.axis.NumberUtil;
import com.quaviza.chart3d.Chart3D;
import com.quaviza.chart3d.Point3D;
import com.quaviza.chart3d.Arc;
import com.quaviza.chart.ChartPoint;
import com.quaviza.chart.DataPoint;
import com.quaviza.render.ColorPainter;
import com.quaviza.render.Painter;
import com.quaviza.render2.CellInfo;

import java.util.ArrayList;
import java.util.List;

import com.quaviza.chart3d.Color3;

public final class PieLayer extends ChartLayer
{
	/**
	 * Receives every arc face after the first. It is drawn first, so pieBody's faces appear over
	 * it.
	 */
	private Chart3D shadow = new Chart3D();
	private Chart3D pieBody = new Chart3D();

	private double scaleX = 0.;
	private double scaleY = 0.;
	private double depth = 0.;
	private double angle = 0.;
	private double ratio = 0.;

	private double offsetX = 0.;
	private double offsetY = 0.;

	/**
	 * Sum of the absolute non-NaN values in row 0; it is the divisor for each slice's sweep and
	 * percentage.
	 */
	private double totalValue = 0.;

	static
	{
		new Color3(243.0, 243.0, 243.0);
	}

	private ArrayList slices = new ArrayList();
	private int startAngle;

	/**
	 * Largest slice weight, or -1 until prepare sees a slice.
	 */
	private float maxValue = -1;

	private List labels;

	/**
	 * Centre every slice starts from before it is shifted along its mid-angle.
	 */
	private static Point3D highlight = new Point3D(0.5, 0.5, 0.4);

	@Override
	public final void prepare()
	{
		// 135 degrees
		this.angle = 2.356194490192345;
		this.startAngle = this.data.getFirstSliceAngle();

		// Requires data to be set; unlike onLayout, prepare does not check it for null.
		Float[] values = this.data.getValues(0);
		ArrayList list = new ArrayList();
		ArrayList positions = new ArrayList();

		if (values != null)
			for (int index = 0; index < values.length; index++)
			{
				if (!Float.isNaN(values[index]))
				{
					list.add(Float.valueOf(Math.abs(values[index])));
					positions.add(Integer.valueOf(index));

					this.totalValue += Math.abs(values[index]);
				}
			}

		for (int index = 0; index < list.size(); index++)
		{
			CellInfo caption = new CellInfo();
			int item = ((Integer) positions.get(index)).intValue();

			// Indexes refer to positions in row 0, skipped NaN values included.
			caption.index = item;
			// With values 1 and -3, kept as absolute values, totalValue is 4, the sweeps come to
			// 90 and 270 degrees and the percentages to 25 % and 75 %.
			caption.ratio = ((Float) list.get(index)).floatValue();
			caption.style = this.data.getRow(0).getItemStyle(item);
			caption.format = this.data.getRow(0).getItemLabel(item);
			caption.width = this.data.getRow(0).getItemWeight(item);

			if (caption.width > this.maxValue)
				this.maxValue = caption.width;

			// sweep of the slice in degrees
			caption.colorIndex = (int) (caption.ratio * 360 / this.totalValue + 0.5);

			DataPoint border = new DataPoint();

			fillSeriesStyle(border, 0, item);

			// adjustedValue carries the absolute value, which onLayout formats when a slice has no
			// caption text. Caption parts are then joined in this order: series name, category,
			// value, percentage.
			border.adjustedValue = (float) caption.ratio;

			// series title
			if (this.data.getRow(0).getDataLabels() != null && this.data.getRow(0).getDataLabels().showSeriesName)
				caption.text = joinLabels(caption.text, this.data.getRow(0).getTitle());
			// point label
			if (this.data.getRow(0).getDataLabels() != null && this.data.getRow(0).getDataLabels().showCategoryName)
				caption.text = joinLabels(caption.text, this.data.getData().getLabel(item));

			// value
			if (border.showValue)
				caption.text = joinLabels(caption.text, "" + NumberUtil.format(caption.ratio, 1));

			// percentage
			if (this.data.getRow(0).getDataLabels() != null && this.data.getRow(0).getDataLabels().showPercent)
				caption.text = joinLabels(caption.text, (int) (caption.ratio / this.totalValue * 100 + 0.5) + " %");

			caption.border = border;

			this.slices.add(caption);
		}
	}

	@Override
	public final void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);

		if (this.data == null)
			return;

		if (this.data.getPointCount() <= 0)
			return;

		// With angle at 135 degrees and ratio 0.3, unit is 1 + 0.7071 * 0.3 = 1.2121. A view 400
		// wide then gives factor 330, radius 99, offsetX 70 and offsetY equal to height - 70.
		this.ratio = 0.3;

		double width = getWidth();
		double unit = 1.0 - Math.cos(this.angle) * this.ratio;
		double factor = width / unit;
		double radius = this.ratio * factor;

		this.offsetX = Math.abs(Math.cos(this.angle) * radius);
		this.offsetY = getHeight() - Math.abs(Math.sin(this.angle) * radius);

		this.scaleX = radius;
		this.scaleY = factor;
		this.depth = this.offsetY;

		// Both scenes and the labels are rebuilt on each layout, so earlier faces and labels do
		// not pile up.
		this.shadow = new Chart3D();
		this.labels = null;

		this.shadow.setOffset(this.offsetX, this.offsetY);
		this.shadow.setAngle(this.angle);
		this.shadow.setScale(this.scaleX, this.scaleY, this.depth);

		// Copied after offset, angle and scale are set and before any face is added.
		this.pieBody = this.shadow.copy();

		// A largest weight of 1 gives 0.25, so that slice's centre moves 0.25 away from highlight.
		float sliceRadius = 0.5F / (this.maxValue + 1.0F);
		float angle = this.startAngle;

		for (int index = 0; index < this.slices.size(); index++)
		{
			// Angles stay in degrees for Arc and wrap at 360: starting at 300 with a sweep of 90
			// gives an end of 30.
			float endAngle = (((CellInfo) this.slices.get(index)).colorIndex + angle) % 360.0F;
			double start = Math.toRadians(angle);
			double end = Math.toRadians(endAngle);
			float cWeight = ((CellInfo) this.slices.get(index)).width;

			// Adding a full turn keeps the mid-angle inside a wrapped slice, so 300 to 30 degrees
			// gives 345.
			if (end < start)
				end += 2 * Math.PI;

			double cAngle = (start + end) / 2.0;
			double shift = cWeight * sliceRadius;

			// the slice is moved away from the center by its weight
			Point3D center = new Point3D(highlight.x - Math.cos(cAngle) * shift, highlight.y + shift * Math.sin(cAngle), highlight.z);
			double arcRadius = sliceRadius;
			Arc arc0 = new Arc(center, arcRadius, angle, endAngle, 30, 0.2);

			// the first face goes to the copied scene, the others to the base scene
			this.pieBody.addFace(arc0.getFaces()[0], toColor(((CellInfo) this.slices.get(index)).style));

			for (int vIndex = 1; vIndex < arc0.getFaces().length; vIndex++)
			{
				this.shadow.addFace(arc0.getFaces()[vIndex], toColor(((CellInfo) this.slices.get(index)).style));
			}

			CellInfo cInfo = (CellInfo) this.slices.get(index);
			Point3D labelAnchor = center.offset(0.0, 0.0, 0.2);
			double ls = Math.toRadians(angle);
			double le = Math.toRadians(endAngle);

			// Labels need series-level data labels. A slice with empty text but showValue set
			// falls back to its item title, or else to its formatted value.
			if ((this.data != null) && (this.data.getDataLabels() != null) && (cInfo != null))
			{
				DataPoint cp = cInfo.border;
				String label = cInfo.text;

				if ((!TextUtils.isEmpty(label)) || (cp.showValue))
				{
					if ((TextUtils.isEmpty(label)) && (cp.showValue))
					{
						if (TextUtils.isEmpty(cp.title))
							label = NumberUtil.format(cp.adjustedValue, 1);
						else
							label = cp.title;
					}

					TextLayoutHolder textObject = new TextLayoutHolder();

					textObject.buildLayoutForText(cp, label);

					StaticLayout textLayout = textObject.getLayout();

					if (le < ls)
						le += 2 * Math.PI;

					double pAngle = (ls + le) / 2.0;
					double dx = -sliceRadius;

					// The label is raised 0.2 in z above the slice centre and moved one slice
					// radius along the mid-angle, in the same direction as the centre's shift. It
					// is then projected with shadow's settings.
					Point3D labelCenter = labelAnchor.offset(dx * Math.cos(pAngle), arcRadius * Math.sin(pAngle), 0.0);

					int layoutWidth = textLayout.getWidth();
					int layoutHeight = textLayout.getHeight();

					double projectedX = this.shadow.project(labelCenter).x;
					double halfWidth = (float) (layoutWidth * 0.5);
					double projectedY = this.shadow.project(labelCenter).y;
					double halfHeight = (float) (layoutHeight * 0.5);

					// center the text on the projected anchor
					textObject.setX((float) (projectedX - halfWidth));
					textObject.setY((float) (projectedY - halfHeight));

					if (this.labels == null)
						this.labels = new ArrayList();

					this.labels.add(textObject);
				}
			}

			// The next slice starts where this one ended.
			angle = endAngle;
		}

		this.pieBody.refresh(getWidth(), getHeight(), true, false, false);

		this.shadow.refresh(getWidth(), getHeight(), true, false, false);
	}

	@Override
	public final boolean drawLabels(Canvas canvas)
	{
		// Scenes are drawn first so the labels land on top; each label is translated to its own
		// top-left corner.
		super.onDraw(canvas);

		this.shadow.draw(canvas);

		this.pieBody.draw(canvas);

		if (this.labels != null)
		{
			canvas.save();

			for (int index = 0; index < this.labels.size(); index++)
			{
				TextLayoutHolder textObject = (TextLayoutHolder) this.labels.get(index);

				canvas.save();
				canvas.translate(textObject.getX(), textObject.getY());

				textObject.getLayout().draw(canvas);

				canvas.restore();
			}

			canvas.restore();
		}

		return true;
	}

	/**
	 * Joins with a comma, so ("A", "B") gives "A, B"; an empty prefix returns value alone.
	 */
	private static String joinLabels(String prefix, String value)
	{
		if (TextUtils.isEmpty(prefix))
			return value;

		return prefix + ", " + value;
	}

	/**
	 * Painters other than ColorPainter fall back to the fixed colour 255, 255, 0.
	 */
	private static Color3 toColor(Painter p)
	{
		if (p instanceof ColorPainter)
			return Color3.fromArgb(((ColorPainter) p).getColor());
		else
			return new Color3(255.0, 255.0, 0.0);
	}
}
