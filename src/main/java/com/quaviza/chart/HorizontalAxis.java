/*
 * Builds and draws the tick labels and tick marks of a horizontal axis. onMeasure works out how
 * many steps exist, how wide each is and how many steps a label covers. It creates the labels,
 * switches all of them to rotated mode once any overflows, and sets its height to the tallest
 * label plus padding and title space. onLayout then spaces the labels evenly across the width and
 * onDraw paints them before the title, so onMeasure must run before either. drawOverlay adds the
 * baseline and ticks along the bottom edge.
 */
package com.quaviza.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View.MeasureSpec;

import com.quaviza.chart.axis.NumberUtil;

public final class HorizontalAxis extends ChartView {
	private int leftPad = 0;
	private int rightPad = 0;
	private int topPad = 10;
	private int bottomPad = 10;
	private float textSize = 16;

	private float pixelsPerStep = 0;
	private int labelStep = 1;
	private static int minLabelSpacing = 40;
	private RotatableTextLabel[] labels;

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float minVal = 0f;
		int redundantLabelsCount = 0;
		boolean noLabels = false;
		int w = MeasureSpec.getSize(widthMeasureSpec);
		// The step count is the label count, else the index count; a model replaces both with
		// zeroIndex + posStepCount + 1.
		int steps = axis.getLabelCount();
		if (steps == 0) { // no labels
			noLabels = true;
			steps = axis.getIndexCount();
		}
		if (this.model != null) {
			steps = this.model.getZeroIndex() + this.model.getPosStepCount() + 1;
		}
		this.tickCount = 0;
		if (this.model == null) {
			// Example: width 300 over 12 steps gives 25 px per step.
			this.pixelsPerStep = (float) Math.ceil(w / (float) steps);
		} else {
			this.pixelsPerStep = (float) ((double) this.model.getStepSize() * (w / (this.model.getMaxValue() - this.model.getMinValue())));
		}
		this.labelStep = format.getLabelInterval();
		// The stride widens only for a label interval of 1, and the cast truncates: 25 px gives 40
		// / 25 = 1.6 and stays 1, while 15 px gives 2.
		if (this.labelStep == 1 && this.pixelsPerStep < minLabelSpacing) {
			this.labelStep = (int) (minLabelSpacing / this.pixelsPerStep);
		}
		// Counts the labelled steps, ceil(steps / labelStep): 11 steps at stride 3 give 4.
		for (int i = 0; i < steps; i += this.labelStep) {
			this.tickCount++;
		}
		if (this.model != null) {
			minVal = this.model.getMinValue();
			this.tickCount = steps;
		}
		int j = 0;
		float labelWidth = pixelsPerStep * this.labelStep;
		this.labels = new RotatableTextLabel[this.tickCount];
		boolean overflow = false;
		for (int i = 0; i < this.tickCount; j += this.labelStep, i++) {
			// The last label always shows the final step: with 11 steps at stride 3, j runs 0, 3,
			// 6, then 10.
			if (i == this.tickCount - 1) { // set last j = max value index.
				j = steps - 1;
			}
			this.labels[i] = new RotatableTextLabel();
			this.labels[i].setMaxWidth(labelWidth);
			this.labels[i].setMaxHeight(getHost().getHeight() * 0.25f);
			this.labels[i].textColor = format.getColor();
			// Only sizes above 100 apply, divided by 100 in integer arithmetic: "1600" gives 16
			// and "150" gives 1; smaller or non-numeric sizes keep the default.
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
					// Without axis labels the text is the 1-based step number.
					text = String.valueOf(j + 1);
				} else {
					text = NumberUtil.format(axis.getLabel(j), format.getNumberFormat());
				}
			}
			this.labels[i].setText(text);
			// Once any label overflows the flag stays set, so every label is rotated.
			if (overflow || this.labels[i].isOverflowing()) {
				overflow = true;
			} else {
				overflow = false;
			}
		}
		for (int i = 0; i < this.tickCount; i++) {
			if (overflow) {
				this.labels[i].setMode(RotatableTextLabel.MODE_ROTATED);
			} else {
				this.labels[i].setMode(RotatableTextLabel.MODE_HORIZONTAL);
			}
			this.labels[i].layout();
		}
		int maxHeight = 0;
		for (int i = 0; i < this.tickCount; i++) {
			if (this.labels[i].getHeight() > maxHeight) {
				maxHeight = (int) this.labels[i].getHeight();
			}
		}
		w += leftPad + rightPad;
		maxHeight += topPad + bottomPad + getTitleSpace();
		this.setMeasuredDimension(w, maxHeight);
	}

	@Override
	protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// With no ticks nothing is anchored and offset keeps its earlier value.
		if (this.tickCount == 0) {
			return;
		}
		this.offset = getWidth() / ((double) this.tickCount * 1.0);
		for (int i = 0, index = 0; i < this.labels.length; i++, index++) {
			if (this.model != null) {
				// With a model labels sit on cell boundaries, otherwise at cell centres;
				// vertically they centre in the space above the title strip.
				this.labels[i].setAnchor(new Point((int) (index * this.offset), (getHeight() - getTitleSpace()) / 2));
			} else {
				this.labels[i].setAnchor(new Point((int) ((index + 0.5) * this.offset), (getHeight() - getTitleSpace()) / 2));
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
		// topPad moves the labels down from the top edge.
		canvas.translate(0, topPad);
		for (RotatableTextLabel label : this.labels) {
			label.draw(canvas);
		}
		canvas.restore();
		drawTitle(canvas, false);
	}

	@Override
	public final void drawOverlay(Canvas canvas) {
		canvas.save();
		canvas.translate(0, getHeight());
		canvas.scale(1, -1);
		Paint paint = createPaint();
		canvas.drawLine(0, 0, getWidth(), 0, paint);
		// Draws tickCount + 1 ticks, one per cell boundary including both ends, rising labelSize
		// from the bottom edge in the flipped frame.
		for (int i = 0; i <= this.tickCount; i++) {
			double x = this.offset * i;
			canvas.drawLine((float) x, 0, (float) x, this.labelSize, paint);
		}
		canvas.restore();
	}

	@Override
	public final void refresh() {
	}
}
