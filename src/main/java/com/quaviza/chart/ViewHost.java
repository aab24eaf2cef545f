/*
 * Connects a ChartLayout tree to a rectangle so it can be measured, laid out and drawn there.
 * setView registers this host with every view in the tree, and measureView, layoutView and draw do
 * nothing until both a view and bounds are set.
 */
package com.quaviza.chart;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View.MeasureSpec;

import com.quaviza.layout.LayoutGroup;
import com.quaviza.layout.LayoutView;
import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;

public final class ViewHost {
	private ChartLayout view;

	public final void setBounds(RectF bounds) {
		this.bounds = bounds;
	}

	private RectF bounds;

	public ViewHost() {
		this.preferredWidth = Float.NaN;
		this.preferredHeight = Float.NaN;
	}

	/**
	 * Needs a view; before setView this throws NullPointerException.
	 */
	public final Painter getElement() {
		return this.view.style;
	}

	public final Stroke getStyle() {
		return this.view.labelStyle;
	}

	public final void refresh() {
		if (this.view != null) {
			this.view.layoutChildren();
		}
	}

	public float preferredWidth;
	public float preferredHeight;

	public final void measureView() {
		if (this.view != null && this.bounds != null) {
			// Adding MeasureSpec.EXACTLY packs that mode with the size, telling the view to take
			// exactly the bounds' width and height.
			this.view.measure((int) bounds.width() + MeasureSpec.EXACTLY, (int) bounds.height() + MeasureSpec.EXACTLY);
		}
	}

	public final void layoutView() {
		if (this.view != null && this.bounds != null) {
			this.view.layout((int) this.bounds.left, (int) this.bounds.top, (int) this.bounds.right, (int) this.bounds.bottom);
		}
	}

	public final void draw(Canvas canvas) {
		if (this.view == null || this.bounds == null) {
			return;
		}
		this.view.draw(canvas);
	}

	/**
	 * Truncates to whole pixels and needs bounds to be set.
	 */
	public final int getWidth() {
		return (int) (this.bounds.right - this.bounds.left);
	}

	public final int getHeight() {
		return (int) (this.bounds.bottom - this.bounds.top);
	}

	public final void setView(ChartLayout view) {
		this.view = view;
		attachChildren((LayoutGroup) view);
	}

	/**
	 * Groups register through the recursive call and leaves directly, so every view at any depth
	 * gets this host.
	 */
	private void attachChildren(LayoutGroup view) {
		if (view != null) {
			view.setHost(this);
			for (int i = 0; i < view.getChildCount(); i++) {
				LayoutView child = view.getChildAt(i);
				if (child instanceof LayoutGroup) {
					attachChildren((LayoutGroup) child);
				} else {
					child.setHost(this);
				}
			}
		}
	}
}
