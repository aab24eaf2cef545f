/*
 * Holds an arrowhead style name with width and length values, and draws the named head at a point
 * on a FilterCanvas. drawHead sizes the head from the pen's stroke width and builds vertices
 * around the point using the angle r in radians. It strokes the shape with the pen, and for closed
 * shapes fills it again with a new anti-aliased Paint of the pen's colour. copy, which clone
 * calls, makes a new instance with the same style, width and length.
 */
package com.quaviza.geometry2;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import com.quaviza.graphics.FilterCanvas;

/**
 * drawHead matches style names ignoring case: none, arrow, triangle, stealth, open, block,
 * classic, diamond and oval. Any other name falls through every branch and draws nothing.
 */
public final class StrokeSpec {

	//----------------------------------------------------------------
	// 고유 멤버 변수 선언부
	//----------------------------------------------------------------
	// 선굵기
	private float width = 1.0f;

	// 백터화살표 스타일
	public String style = null;

	// 백터화살표 길이
	private float length = 1.0f;

	//----------------------------------------------------------------
	// 복제 함수
	//----------------------------------------------------------------
	@Override
	public Object clone() { return copy(); }

	//----------------------------------------------------------------
	// 생성 함수
	//----------------------------------------------------------------
	// 생성자 함수
	public StrokeSpec(String style) {
		// 백터화살표 스타일 설정
		this.style = style;
	}

	//----------------------------------------------------------------
	// 복제본 생성 함수
	//----------------------------------------------------------------
	public StrokeSpec copy() {
		// 복사에 사용할 객체를 생성한다.
		StrokeSpec spec = new StrokeSpec(style);

		// 개체의 속성을 복제한다.
		spec.width = this.width;
		// Width and length are assigned directly because the constructor takes only the style.
		spec.length = this.length;

		// 개체를 돌려준다.
		return spec;
	}

	//----------------------------------------------------------------
	// 화살표 그리기 함수
	//----------------------------------------------------------------
	public void drawHead(FilterCanvas c, Point p, double r, Paint pen) {

		// 그리기가 불가능할 경우 프로시저를 빠져나간다.
		if ((pen == null) || (p == null) || (style == null)) return;

		// 지역변수를 선언한다.
		float w;
		double x, y, d;
		Path path;
		Paint fill;

		// 화살표 좌표값을 구한다.
		x = p.x;
		// Point holds int coordinates; they are widened to double so the trigonometry below keeps
		// fractional vertex positions.
		y = p.y;
		// The head grows with the line, since every branch derives its size d from this stroke
		// width.
		w = pen.getStrokeWidth();

		// 예외를 처리한다.
		try {
			// 화살표 종류에 따라서..
			// 화살 없음, 화살표, 삼각형, 스텔스,
			// 개방형, 막힌 화살표, 클래식, 다이아몬드, 오벌 중의 하나이다.
			if (style.equalsIgnoreCase("none")) return;
			else if (style.equalsIgnoreCase("arrow")) {
				// 꺾임선의 폭을 구한다.
				d = w + 10.0;

				// 각 점을 구한다.
				double x1 = x + Math.cos(r + (Math.PI / 4.0)) * d;
				// Each arm is d long and sits 45 degrees either side of r. For example, with r = 0
				// and stroke width 2, d = 12 and both arm ends lie near x + 8.49, one at y + 8.49
				// and the other at y - 8.49.
				double y1 = y + Math.sin(r + (Math.PI / 4.0)) * d;
				double x2 = x + Math.cos(r - (Math.PI / 4.0)) * d;
				double y2 = y + Math.sin(r - (Math.PI / 4.0)) * d;

				// 화살표를 그린다.
				path = new Path();
				// An open polyline of arm, tip, arm, so only the pen stroke is drawn and there is
				// no fill.
				path.moveTo((float) x1, (float) y1);
				path.lineTo((float) x, (float) y);
				path.lineTo((float) x2, (float) y2);
				c.drawPath(path, pen);
			} else if (style.equalsIgnoreCase("triangle")) {
				// 꺾임선의 폭을 구한다.
				d = w + 10.0;

				// 각 점을 구한다.
				double x1 = x + Math.cos(r + (Math.PI / 4.0)) * d;
				double y1 = y + Math.sin(r + (Math.PI / 4.0)) * d;
				double x2 = x + Math.cos(r - (Math.PI / 4.0)) * d;
				double y2 = y + Math.sin(r - (Math.PI / 4.0)) * d;

				// 화살표를 그린다.
				path = new Path();
				path.moveTo((float) x, (float) y);
				path.lineTo((float) x1, (float) y1);
				path.lineTo((float) x2, (float) y2);
				// Closing the path joins the two arm ends, making the triangle's base.
				path.close();
				c.drawPath(path, pen);
				// The fill Paint copies only the pen's colour; other pen settings such as alpha
				// filters or shaders are not carried over.
				fill = new Paint();
				fill.setAntiAlias(true);
				fill.setColor(pen.getColor());
				fill.setStyle(Paint.Style.FILL);
				// The fill runs after the stroke, so it paints over the inner half of the outline
				// while the outer half stays visible.
				c.drawPath(path, fill);
			} else if (style.equalsIgnoreCase("stealth")) {
				// 꺾임선의 폭을 구한다.
				d = w + 10.0;

				// 각 점을 구한다.
				double x1 = x + Math.cos(r + (Math.PI / 4.0)) * d;
				double y1 = y + Math.sin(r + (Math.PI / 4.0)) * d;
				double x2 = x + Math.cos(r - (Math.PI / 4.0)) * d;
				double y2 = y + Math.sin(r - (Math.PI / 4.0)) * d;
				// This notch point lies on the r axis at d·cos45 − d·sin45·tan15 from the tip.
				// With d = 12 that is 8.49 − 2.27 ≈ 6.21, inside the 8.49 base line, which gives
				// the head its swept-back shape.
				double x3 = x + Math.cos(r) *
							(d * Math.cos(Math.PI / 4.0) -
							(d * Math.sin(Math.PI / 4.0) * Math.tan(Math.PI / 12.0)));
				double y3 = y + Math.sin(r) *
							(d * Math.cos(Math.PI / 4.0) -
							(d * Math.sin(Math.PI / 4.0) * Math.tan(Math.PI / 12.0)));

				// 화살표를 그린다.
				path = new Path();
				// The vertex order is tip, first arm, notch, second arm, so the notch splits the
				// base into two edges.
				path.moveTo((float) x, (float) y);
				path.lineTo((float) x1, (float) y1);
				path.lineTo((float) x3, (float) y3);
				path.lineTo((float) x2, (float) y2);
				path.close();
				c.drawPath(path, pen);
				fill = new Paint();
				fill.setAntiAlias(true);
				fill.setColor(pen.getColor());
				fill.setStyle(Paint.Style.FILL);
				c.drawPath(path, fill);
			} else if (style.equalsIgnoreCase("open")) {
				// 꺾임선의 폭을 구한다.
				d = w + 10.0;

				// 각 점을 구한다.
				double x1 = x + Math.cos(r + (Math.PI / 4.0)) * d;
				double y1 = y + Math.sin(r + (Math.PI / 4.0)) * d;
				double x2 = x + Math.cos(r - (Math.PI / 4.0)) * d;
				double y2 = y + Math.sin(r - (Math.PI / 4.0)) * d;

				// 화살표를 그린다.
				path = new Path();
				// This draws the same open polyline as the arrow style.
				path.moveTo((float) x1, (float) y1);
				path.lineTo((float) x, (float) y);
				path.lineTo((float) x2, (float) y2);
				c.drawPath(path, pen);
			} else if (style.equalsIgnoreCase("block")) {
				// 꺾임선의 폭을 구한다.
				d = w + 10.0;

				// 각 점을 구한다.
				double x1 = x + Math.cos(r + (Math.PI / 4.0)) * d;
				double y1 = y + Math.sin(r + (Math.PI / 4.0)) * d;
				double x2 = x + Math.cos(r - (Math.PI / 4.0)) * d;
				double y2 = y + Math.sin(r - (Math.PI / 4.0)) * d;

				// 화살표를 그린다.
				path = new Path();
				// This draws the same filled triangle as the triangle style.
				path.moveTo((float) x, (float) y);
				path.lineTo((float) x1, (float) y1);
				path.lineTo((float) x2, (float) y2);
				path.close();
				c.drawPath(path, pen);
				fill = new Paint();
				fill.setAntiAlias(true);
				fill.setColor(pen.getColor());
				fill.setStyle(Paint.Style.FILL);
				c.drawPath(path, fill);
			} else if (style.equalsIgnoreCase("classic")) {
				// 꺾임선의 폭을 구한다.
				d = w + 10.0;

				// 각 점을 구한다.
				double x1 = x + Math.cos(r + (Math.PI / 4.0)) * d;
				double y1 = y + Math.sin(r + (Math.PI / 4.0)) * d;
				// The middle vertex is the same notch point as in stealth, so the resulting path
				// traces the same shape.
				double x2 = x + Math.cos(r) *
							(d * Math.cos(Math.PI / 4.0) -
							(d * Math.sin(Math.PI / 4.0) * Math.tan(Math.PI / 12.0)));
				double y2 = y + Math.sin(r) *
							(d * Math.cos(Math.PI / 4.0) -
							(d * Math.sin(Math.PI / 4.0) * Math.tan(Math.PI / 12.0)));
				double x3 = x + Math.cos(r - (Math.PI / 4.0)) * d;
				double y3 = y + Math.sin(r - (Math.PI / 4.0)) * d;
				// 화살표를 그린다.
				path = new Path();
				path.moveTo((float) x, (float) y);
				path.lineTo((float) x1, (float) y1);
				path.lineTo((float) x2, (float) y2);
				path.lineTo((float) x3, (float) y3);
				path.close();
				c.drawPath(path, pen);
				fill = new Paint();
				fill.setAntiAlias(true);
				fill.setColor(pen.getColor());
				fill.setStyle(Paint.Style.FILL);
				c.drawPath(path, fill);
			} else if (style.equalsIgnoreCase("diamond")) {
				// 꺾임선의 폭을 구한다.
				d = w + 5.0;

				// 각 점을 구한다.
				double x1 = x + Math.cos(r) * d;
				// The four vertices sit at distance d in the directions r, r+90, r+180 and r+270
				// degrees. This centres the diamond on the point rather than placing it behind it.
				// With stroke width 2, d = 7.
				double y1 = y + Math.sin(r) * d;
				double x2 = x + Math.cos(r + (Math.PI / 2.0)) * d;
				double y2 = y + Math.sin(r + (Math.PI / 2.0)) * d;
				double x3 = x + Math.cos(r + Math.PI) * d;
				double y3 = y + Math.sin(r + Math.PI) * d;
				double x4 = x + Math.cos(r + (3.0 * (Math.PI / 2.0))) * d;
				double y4 = y + Math.sin(r + (3.0 * (Math.PI / 2.0))) * d;

				// 화살표를 그린다.
				path = new Path();
				path.moveTo((float) x1, (float) y1);
				path.lineTo((float) x2, (float) y2);
				path.lineTo((float) x3, (float) y3);
				path.lineTo((float) x4, (float) y4);
				path.close();
				c.drawPath(path, pen);
				fill = new Paint();
				fill.setAntiAlias(true);
				fill.setColor(pen.getColor());
				fill.setStyle(Paint.Style.FILL);
				c.drawPath(path, fill);
			} else if (style.equalsIgnoreCase("oval")) {
				// 꺾임선의 폭을 구한다.
				d = w + 5.0;

				// 각 점을 구한다.
				float left = (float) (x - d);
				// The bounds form a square of side 2d centred on the point, so the oval is a
				// circle of radius d.
				float top = (float) (y - d);
				float right = (float) (x + d);
				float bottom = (float) (y + d);

				// 화살표를 그린다.
				RectF bounds = new RectF(left, top, right, bottom);
				// A sweep of 0 to 360 degrees with useCenter false draws the full circle outline
				// without any wedge lines.
				c.drawArc(bounds, 0.0f, 360.0f, false, pen);
				fill = new Paint();
				fill.setAntiAlias(true);
				fill.setColor(pen.getColor());
				fill.setStyle(Paint.Style.FILL);
				// If any call in these branches throws, the empty handler below swallows the
				// exception and drawHead returns, leaving whatever was already drawn.
				c.drawArc(bounds, 0.0f, 360.0f, false, fill);
			}
		} catch(Exception e) {  }
	}

}
