/*
 * Builds and draws the tick labels and tick marks of a vertical axis along the view height.
 * onMeasure derives the step count, pixels per step and a label stride, creates one label per
 * labelled step, rotates all of them once any overflows and sets its width to the widest label
 * plus padding and title space. onLayout stacks the labels upward from the bottom edge and needs
 * onMeasure to have filled labels and labelCount first. onDraw paints the labels and title, and
 * drawOverlay draws the axis line and ticks along the left edge.
 */
package com.quaviza.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View.MeasureSpec;

import com.quaviza.chart.axis.NumberUtil;

public final class VerticalAxis extends ChartView {
	private int leftPad = 10;
	private int rightPad = 10;
	private int topPad = 0;
	private int bottomPad = 0;
	private float textSize = 16;

	private float pixelsPerStep = 0;
	private int labelStep = 1;
	private int labelCount = 0;
	private static int minLabelSpacing = 40;
	private TextLabel[] labels;

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int h = MeasureSpec.getSize(heightMeasureSpec);
		int steps = axis.getLabelCount();
		float minVal = 0f;
		boolean noLabels = false;
		int redundantLabelsCount = 0;
		if (steps == 0) {
			noLabels = true;
			steps = axis.getIndexCount();
		}
		if (this.model != null) {
			steps = this.model.getZeroIndex() + this.model.getPosStepCount() + 1;
		}
		// labelCount keeps the full step count; onLayout divides the height by it.
		this.labelCount = steps;
		if (this.model == null) {
			this.pixelsPerStep = (float) Math.ceil(h / (float) steps);
		} else {
			this.pixelsPerStep = (float) ((double) this.model.getStepSize() * (h / (this.model.getMaxValue() - this.model.getMinValue())));
		}
		this.labelStep = format.getLabelInterval();
		// This tests the per-step size. For example, 20 px per step gives a stride
		// of 2.
		if (this.labelStep == 1 && pixelsPerStep < minLabelSpacing) {
			this.labelStep = (int) Math.ceil(minLabelSpacing / pixelsPerStep);
		}
		int i = 0;
		int j = 0;
		// This empty loop counts the labelled steps into j, ceil(steps / labelStep): 9 steps at
		// stride 2 give 5.
		for (i = 0; i < steps; j++, i += this.labelStep) {
		}
		if (this.model != null) {
			minVal = this.model.getMinValue();
			j = steps;
		}
		float labSize = pixelsPerStep * this.labelStep;
		this.labels = new TextLabel[j];
		boolean overflow = false;
		int l = 0;
		for (i = 0; i < j; i++, l += this.labelStep) {
			// The last label takes the final step: 11 steps at stride 3 use l = 0, 3, 6, then 10.
			if (i == j - 1) {
				l = steps - 1;
			}
			this.labels[i] = new TextLabel();
			// Width is capped at a quarter of the host width and height at the space of one label
			// stride.
			this.labels[i].setMaxWidth(getHost().getWidth() * 0.25f);
			this.labels[i].setMaxHeight(labSize);
			this.labels[i].textColor = (format.getColor());
			// Only sizes above 100 apply, as size / 100 in integer arithmetic.
			if(!TextUtils.isEmpty(format.getFontSize())){
				try {
					int temp = Integer.parseInt(format.getFontSize());
					if(temp > 100){
						this.labels[i].setTextSize(temp / 100);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			String text;
			if (this.model != null) {
				if (i == 0) {
					text = formatValue(minVal, redundantLabelsCount);
				} else {
					text = formatValue(minVal + this.model.getStepSize() * i, redundantLabelsCount);
				}
			} else {
				if (noLabels) {
					text = String.valueOf(l + 1);
				} else {
					text = NumberUtil.format(axis.getLabel(l), format.getNumberFormat());
				}
			}
			this.labels[i].setText(text);
			// Any overflowing label makes the whole axis rotated.
			if (overflow || this.labels[i].isOverflowing()) {
				overflow = true;
			} else {
				overflow = false;
			}
		}
		for (i = 0; i < j; i++) {
			if (overflow) {
				this.labels[i].setMode(TextLabel.MODE_ROTATED);
			} else {
				this.labels[i].setMode(TextLabel.MODE_HORIZONTAL);
			}
			this.labels[i].layout();
		}
		int maxWidth = 0;
		for (i = 0; i < j; i++) {
			if (this.labels[i].getWidth() > maxWidth) {
				maxWidth = (int) this.labels[i].getWidth();
			}
		}
		// Width fits the widest label; the vertical padding is 0, so the height stays the size
		// given.
		maxWidth += leftPad + rightPad + getTitleSpace();
		h += topPad + bottomPad;
		this.setMeasuredDimension(maxWidth, h);
	}

	@Override
	protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Example: height 400 over 8 steps gives 50 px cells; stepIndex advances by 1 with a
		// model, otherwise by the stride.
		float pixelsPerGrid = (float) getHeight() / this.labelCount;
		for (int i = 0, stepIndex = 0; i < this.labels.length; i++, stepIndex += (this.model != null ? 1 : this.labelStep)) {
			// Dashed puts labels on grid lines counted up from the bottom, otherwise at cell
			// centres: stepIndex 2 gives y 300 or 275. The x anchor, (width + titleSpace) / 2, is
			// the centre of the strip right of the title space.
			if (this.dashed) {
				this.labels[i].setAnchor(new Point((getWidth() + getTitleSpace()) / 2, getHeight() - (int) (stepIndex * pixelsPerGrid)));
			} else {
				this.labels[i].setAnchor(new Point((getWidth() + getTitleSpace()) / 2, getHeight() - (int) ((stepIndex + 0.5) * pixelsPerGrid)));
			}
		}
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.labels == null) {
			return;
		}
		canvas.save();
		for (TextLabel label : this.labels) {
			label.draw(canvas);
		}
		canvas.restore();
		drawTitle(canvas, true);
	}

	@Override
	public final void drawOverlay(Canvas canvas) {
		canvas.save();
		canvas.translate(0, getHeight());
		canvas.scale(1, -1);
		Paint paint = createPaint();
		canvas.drawLine(0, 0, 0, getHeight(), paint);
		// Draws tickCount + 1 ticks spaced by the inherited offset, rising from the bottom edge in
		// the flipped frame.
		for (int i = 0; i <= this.tickCount; i++) {
			float y = (float) (this.offset * i);
			canvas.drawLine(0, y, this.labelSize, y, paint);
		}
		canvas.restore();
	}

	@Override
	public final void refresh() {
	}
}
