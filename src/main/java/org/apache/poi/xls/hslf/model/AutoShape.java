/*
 * Prepares and draws one drawing-record shape onto an Android Canvas. setSheet normalises some
 * flag properties in the shape's option record, and draw runs the render pass: it skips hidden
 * shapes, then calls prepare and applyStyles, which builds and caches the fill, stroke and outline
 * path. It then draws the shadow, the body and the text inside a saved canvas state. The outline
 * comes from a named preset geometry evaluated over the shape bounds, and toPath turns it into
 * render segments.
 */
package org.apache.poi.xls.hslf.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import com.quaviza.core.geometry.EmuRect;
import com.quaviza.core.geometry.GeometryEvaluator;
import com.quaviza.core.geometry.PresetGeometries;
import com.quaviza.error.DocumentContext;
import com.quaviza.render.BorderStyle;
import com.quaviza.render.ColorPainter;

import java.util.List;

import org.apache.poi.b.a.a.ArgbColor;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherSimpleProperty;

public class AutoShape extends TextShape {
	/**
	 * Built lazily by initFill and cached from then on; null means no fill painter was created.
	 */
	public com.quaviza.render.Painter fill = null;
	/**
	 * Built once by initStroke; it stays null when getLineStyle returns null, so no outline is
	 * drawn.
	 */
	private com.quaviza.render.Stroke stroke = null;
	/**
	 * Cached outline from initGeometry. Null means no preset matched the shape type, and drawBody
	 * then falls back to filling and stroking the plain bounds rectangle.
	 */
	public com.quaviza.render.PathGroup path = null;

	/**
	 * Only forwards to TextShape; fill, stroke and path are built later, on the first applyStyles.
	 */
	protected AutoShape(DocumentContext ctx, EscherContainerRecord shapeContainer, DrawingShape parent) {
		super(ctx, shapeContainer, parent);
	}

	/**
	 * Runs after the parent sheet is set. It returns early when the shape has no option record
	 * (child -4085) or when that record has no properties.
	 */
	@Override
	public final void setSheet(DrawingSheet parent) {
		super.setSheet(parent);

		// The same child record id is read by isHidden.
		EscherOptRecord spContainer = (EscherOptRecord) findChild(shapeRecord, -4085);
		if (spContainer == null || spContainer.getEscherProperties().isEmpty()) {
			return;
		}

		// Property 447 is adjusted or given a default only here; a shape without it gets 28 (0x1C)
		// only when hasDefaultFill accepts its type.
		EscherSimpleProperty cnfBfProp = (EscherSimpleProperty) findProperty(spContainer, 447);
		if (cnfBfProp != null) {
			int cnfBfVal = cnfBfProp.getPropertyValue();
			// set the 0x1C flag bits that the high word leaves unset
			cnfBfVal |= (0x1C & ~(0xffff & (cnfBfVal >> 16)));
			// Example: 0x00040000 has high word 0x0004, so 0x1C & ~0x0004 = 0x18 is OR-ed in,
			// giving 0x00040018; the value is then written back under the same id.
			setProperty(spContainer, (short) 447,
					cnfBfVal);
		} else if (hasDefaultFill(getShapeType())) {
			setProperty(spContainer, (short) 447, 28);
		}

		EscherSimpleProperty cnfBlPropSp = (EscherSimpleProperty) findProperty(spContainer, 511);
		if (cnfBlPropSp != null) {
			int cnfBlValSp = cnfBlPropSp.getPropertyValue();
			// Same rule as property 447, using mask 0x1E; without the property, 30 (0x1E) is
			// written when hasDefaultLine accepts the shape type.
			cnfBlValSp |= (0x1E & ~(0xffff & (cnfBlValSp >> 16)));
			setProperty(spContainer, (short) 511,
					cnfBlValSp);
		} else if (hasDefaultLine(getShapeType())) {
			setProperty(spContainer, (short) 511,
					30);
		}

		EscherSimpleProperty customGeometryProp = (EscherSimpleProperty) findProperty(
						spContainer,
						769);
		if (customGeometryProp != null) {
			customGeometryProp.getPropertyValue();
			if (getPathRecord() != null) {
				getPathRecord();
			}

		}

		// The properties are sorted once, after all the writes above.
		spContainer.sortProperties();
	}

	/**
	 * Runs only while fill is null, so a painter built once is reused on every later draw.
	 */
	protected void initFill() {
		if (fill == null) {
			fill = new ShapeFill(this).createPainter(context);
		}
	}

	/**
	 * Builds the stroke once from the line properties; the dash, compound, head and tail settings
	 * are all read from getter values.
	 */
	private void initStroke() {
		if (stroke == null) {
			ArgbColor ls = getLineStyle();
			if (ls == null) {
				stroke = null;
			} else {
				com.quaviza.render.Stroke strok = new com.quaviza.render.Stroke();
				strok.width = (float) getLineWidth();
				// Positive widths below this threshold become 0; zero, negative and larger widths
				// pass through unchanged.
				if ((strok.width > 0.0F) && (strok.width < 0.0015748031F)) {
					strok.width = 0.0F;
				}
				strok.cap = Paint.Cap.BUTT;

				// Dash codes not listed below, including 0, leave dashType as the Stroke default;
				// the compound switch below treats unknown codes the same way.
				int val = getDashStyle();
				switch (val) {
				case 1:
					strok.dashType = "sysDash";
					break;
				case 2:
					strok.dashType = "sysDot";
					break;
				case 6:
					strok.dashType = "dash";
					break;
				case 7:
					strok.dashType = "lgDash";
					break;
				case 8:
					strok.dashType = "dashDot";
					break;
				case 9:
					strok.dashType = "lgDashDot";
					break;
				case 10:
					strok.dashType = "lgDashDotDot";
				}

				val = getCompoundStyle();
				switch (val) {
				case 1:
					strok.compoundType = "dbl";
					break;
				case 2:
					strok.compoundType = "thickThin";
					break;
				case 3:
					strok.compoundType = "thinThick";
					break;
				case 4:
					strok.compoundType = "tri";
				}

				strok.strokeColor = new BorderStyle();
				strok.strokeColor.enabled = true;
				strok.strokeColor.color = ls.getArgb();

				// -1 means no head end is set. Codes 1 and 5 both give "arrow", and any other code
				// gives a spec built from an empty string.
				val = getHeadEndType();
				if (val != -1) {
					String strokeSpec = "";
					switch (val) {
					case 1:
						strokeSpec = "arrow";
						break;
					case 2:
						strokeSpec = "stealth";
						break;
					case 3:
						strokeSpec = "diamond";
						break;
					case 4:
						strokeSpec = "oval";
						break;
					case 5:
						strokeSpec = "arrow";
						break;
					default:
						strokeSpec = "";
					}
					strok.headEnd = new com.quaviza.geometry2.StrokeSpec(strokeSpec);
				}

				// Same mapping as the head end, applied to the tail end.
				val = getTailEndType();
				if (val != -1) {
					String arrow = "";
					switch (val) {
					case 1:
						arrow = "arrow";
						break;
					case 2:
						arrow = "stealth";
						break;
					case 3:
						arrow = "diamond";
						break;
					case 4:
						arrow = "oval";
						break;
					case 5:
						arrow = "arrow";
						break;
					default:
						arrow = "";
					}
					strok.tailEnd = new com.quaviza.geometry2.StrokeSpec(arrow);
				}

				stroke = strok;
			}
		}
	}

	/**
	 * Runs only while path is null, so a shape whose bounds change after the first applyStyles
	 * keeps its old outline.
	 */
	public void initGeometry() {
		if (path == null) {
			// The frame spans the shape bounds in their own units; for example, x 10, y 20, width
			// 100 and height 50 give left 10, top 20, right 110 and bottom 70.
			EmuRect geomFrame = new EmuRect();

			geomFrame.left = bounds.getX();
			geomFrame.top = bounds.getY();
			geomFrame.right = (bounds.getX() + bounds.getWidth());
			geomFrame.bottom = (bounds.getY() + bounds.getHeight());

			String shapeTypeName = ShapeTypes.typeName(getShapeType());

			com.quaviza.geometry2.AdjustList adjustList = new com.quaviza.geometry2.AdjustList();
			// roundRect takes a single fractional adj0 from property 327, with 0.167 as the
			// default.
			if ((shapeTypeName != null)
					&& (shapeTypeName.equalsIgnoreCase("roundRect"))) {
				EscherSimpleProperty adjustProp = getProperty((short) 327);
				float adjustVal = 0.167F;
				if (adjustProp != null) {
					adjustVal = adjustProp.getPropertyValue();
					// Values above 1 are treated as 21600ths; for example, 5400 becomes 0.25,
					// while 0.5 stays 0.5.
					if (adjustVal > 1.0F) {
						adjustVal /= 21600.0F;
					}
				}
				adjustList.setAttribute("adj0", "val " + String.valueOf(adjustVal));
			} else {
				// Other shapes read properties 327 to 336 in order and stop at the first one that
				// is missing, so adj0..adjN are always consecutive.
				for (int n = 0; n <= 9; n++) {
					short adjustPropID = (short) (327 + n);
					EscherSimpleProperty adjustProp = getProperty(adjustPropID);
					if (adjustProp == null) {
						// When even the first property is absent, apply receives a null list
						// instead of an empty one.
						if (adjustPropID == 327) {
							adjustList = null;
						}
						break;
					} else {
						// Values are truncated to int, with no 21600 scaling, unlike the roundRect
						// branch.
						int adjustVal = (int) (float) adjustProp.getPropertyValue();
						adjustList.setAttribute(
								"adj" + String.valueOf(adjustPropID - 327),
								"val " + String.valueOf(adjustVal));
					}
				}
			}

			com.quaviza.geometry2.PresetGeometry presetGeometry = null;
			if (shapeTypeName != null) {
				presetGeometry = PresetGeometries
						.get(shapeTypeName);
			}
			// An unknown or unnamed type leaves path null, which selects the rectangle fallback in
			// drawBody and drawShadow.
			if (presetGeometry == null) {
				return;
			}

			GeometryEvaluator builder0 = null;
			// These types pass an extra float to the evaluator; every other type, and a null name,
			// uses the one-argument constructor.
			if (shapeTypeName != null) {
				if (shapeTypeName.equalsIgnoreCase("moon")) {
					builder0 = new GeometryEvaluator(
							geomFrame, 2.0F);
				} else if (shapeTypeName.equalsIgnoreCase("curvedRightArrow")) {
					builder0 = new GeometryEvaluator(
							geomFrame, 2.5F);
				} else if (shapeTypeName.equalsIgnoreCase("curvedLeftArrow")) {
					builder0 = new GeometryEvaluator(
							geomFrame, 2.5F);
				} else if (shapeTypeName.equalsIgnoreCase("curvedUpArrow")) {
					builder0 = new GeometryEvaluator(
							geomFrame, 0.4F);
				} else if (shapeTypeName.equalsIgnoreCase("curvedDownArrow")) {
					builder0 = new GeometryEvaluator(
							geomFrame, 0.4F);
				} else if (shapeTypeName.equalsIgnoreCase("noSmoking")) {
					builder0 = new GeometryEvaluator(
							geomFrame, 1.0F);
				} else if (shapeTypeName.equalsIgnoreCase("circularArrow")) {
					builder0 = new GeometryEvaluator(
							geomFrame, 1.0F);
				} else if (shapeTypeName
						.equalsIgnoreCase("flowChartMagneticTape")) {
					builder0 = new GeometryEvaluator(
							geomFrame, 1.0F);
				}
			}

			if (builder0 == null) {
				builder0 = new GeometryEvaluator(
						geomFrame);
			}

			// Evaluates the preset formulas against the frame and adjust values, filling
			// builder0.pathList, which toPath then reads.
			builder0.apply(presetGeometry, adjustList);

			path = toPath(builder0);
		}
	}

	/**
	 * Returns null when there is no evaluator, no path list or an empty list. Otherwise it returns
	 * a group with one ShapePath for each path that has segments, which can be an empty group.
	 */
	public final com.quaviza.render.PathGroup toPath(
			GeometryEvaluator pathBuilder) {
		if (pathBuilder == null) {
			return null;
		}

		com.quaviza.geometry2.PathList path = pathBuilder.pathList;
		if (path == null) {
			return null;
		}

		if ((path == null) || (path.children == null)
				|| (path.children.size() <= 0)) {
			return null;
		}

		com.quaviza.render.PathGroup pathGroup = new com.quaviza.render.PathGroup();
		// The evaluator's yScale is carried onto the group for drawing.
		pathGroup.yScale = pathBuilder.yScale;

		// Every non-null item must be a GeometryPath, or the cast throws.
		for (com.quaviza.core.ChartNode node : path.children) {
			if (node != null) {
				com.quaviza.geometry2.GeometryPath path2 = (com.quaviza.geometry2.GeometryPath) node;
				long pathWidth = path2.getWidth();
				long pathHeight = path2.getHeight();
				boolean stroked = path2.isStroked();
				String fillMode = path2.getFill();
				List<?> segmentList = path2.children;
				if ((segmentList == null) || (segmentList.size() <= 0)) {
					continue;
				}

				com.quaviza.render.ShapePath shapePath = new com.quaviza.render.ShapePath();
				// curX/curY hold the current pen point; minX/minY hold the point of the most
				// recent moveTo, which close returns to.
				boolean isFirstSegment = true;
				double curX = 0.0D;
				double curY = 0.0D;
				double minX = 0.0D;
				double minY = 0.0D;

				// start/end hold integer endpoints of the first and last drawn segment.
				// startLength/endLength hold direction angles in radians at those ends.
				Point start = new Point();
				double startLength = 0.0D;

				Point end = new Point();
				double endLength = 0.0D;

				List<com.quaviza.core.ChartNode> segments = path2.children;
				if (segments != null) {
					for (com.quaviza.core.ChartNode aSegment : segments) {
						if (aSegment != null) {
							String kind = aSegment.name;
							if (!kind
									.equalsIgnoreCase("moveTo")) {
								if (kind.equalsIgnoreCase("lnTo")) {
									com.quaviza.geometry2.LineToSegment lineTo = (com.quaviza.geometry2.LineToSegment) aSegment;
									String xStr = lineTo.getX();
									String yStr = lineTo.getY();
									if ((xStr == null) || (yStr == null)) {
										continue;
									}
									double x = pathBuilder.resolveX(xStr,
											pathWidth);
									double y = pathBuilder.resolveY(yStr,
											pathHeight);

									com.quaviza.render.PathSegment pathSegment2 = new com.quaviza.render.PathSegment();
									pathSegment2.type = com.quaviza.render.PathSegment.TYPE_LINE;
									pathSegment2.pointX = ((float) x);
									pathSegment2.pointY = ((float) y);
									shapePath.segments.add(pathSegment2);

									// The start direction runs from the subpath's moveTo point
									// toward the first drawn point; moveTo itself never clears
									// isFirstSegment.
									if (isFirstSegment) {
										start.x = ((int) minX);
										start.y = ((int) minY);
										startLength = angleBetween(minX, minY,
												x, y);
										isFirstSegment = false;
									}

									end.x = ((int) x);
									end.y = ((int) y);
									// The end direction points from the new end back toward the
									// previous pen point.
									endLength = angleBetween(x, y, curX, curY);
									curX = x;
									curY = y;
								} else if (kind
										.equalsIgnoreCase("arcTo")) {
									com.quaviza.geometry2.ArcToSegment arcTo = (com.quaviza.geometry2.ArcToSegment) aSegment;
									String wRStr = arcTo
											.getAttribute("wR");
									String hRStr = arcTo
											.getAttribute("hR");
									String stAngStr = arcTo
											.getAttribute("stAng");
									String swAngStr = arcTo
											.getAttribute("swAng");
									if ((wRStr != null) && (hRStr != null)
											&& (stAngStr != null)
											&& (swAngStr != null)) {
										double wR = pathBuilder.resolveX(
												wRStr, pathWidth);
										double hR = pathBuilder.resolveY(
												hRStr, pathHeight);
										double startAngle = pathBuilder
												.resolveValue(stAngStr);
										double sweepAngle = pathBuilder
												.resolveValue(swAngStr);
										// Converts the 60000ths of a degree to whole degrees
										// before the radian conversion; for example, 5400000
										// becomes 90.
										startAngle = roundAngle(startAngle);
										sweepAngle = roundAngle(sweepAngle);

										startAngle = Math.toRadians(startAngle);
										sweepAngle = Math.toRadians(sweepAngle);

										startAngle = normalizeRadians(startAngle);
										sweepAngle = normalizeRadians(sweepAngle);
										// The centre is placed so that the current point lies on
										// the ellipse at startAngle. For example, pen (100,50)
										// with wR = hR = 50 and startAngle 0 gives centre (50,50)
										// and bounds (0,0,100,100).
										double ellipseCenterX = curX
												- Math.cos(startAngle) * wR;
										double ellipseCenterY = curY
												- Math.sin(startAngle) * hR;

										RectF bounds = new RectF(
												(float) (ellipseCenterX - wR),
												(float) (ellipseCenterY - hR),
												(float) (ellipseCenterX + wR),
												(float) (ellipseCenterY + hR));

										// A point 0.01 rad along the sweep gives the direction in
										// which the arc leaves its start.
										double midAngle = startAngle
												+ (sweepAngle < 0.0D ? -0.01D
														: 0.01D);
										double midPointX = ellipseCenterX + wR
												* Math.cos(midAngle);
										double midPointY = ellipseCenterY + hR
												* Math.sin(midAngle);
										if (isFirstSegment) {
											start.x = ((int) minX);
											start.y = ((int) minY);
											startLength = angleBetween(minX,
													minY, midPointX, midPointY);
											isFirstSegment = false;
										}

										// With the example above and a 90° sweep, the arc ends at
										// (50,100), which becomes the new pen point.
										double endAngle = startAngle
												+ sweepAngle;
										double startPointX = ellipseCenterX
												+ Math.cos(endAngle) * wR;
										double startPointY = ellipseCenterY
												+ Math.sin(endAngle) * hR;
										end.x = ((int) startPointX);
										end.y = ((int) startPointY);
										curX = startPointX;
										curY = startPointY;
										// Steps 0.01 rad back from the end so that endLength
										// points from the end back along the arc.
										double secondAngle = endAngle
												- (sweepAngle < 0.0D ? -0.01D
														: 0.01D);
										endLength = angleBetween(
												curX,
												curY,
												ellipseCenterX + Math.cos(secondAngle)
														* wR, ellipseCenterY
														+ Math.sin(secondAngle)
														* hR);

										com.quaviza.render.PathSegment pathSegment2 = new com.quaviza.render.PathSegment();
										pathSegment2.type = com.quaviza.render.PathSegment.TYPE_ARC;
										// Angles are stored in degrees for the canvas arc call,
										// after rounding and normalising.
										pathSegment2.sweepAngle = ((float) Math
												.toDegrees(sweepAngle));
										pathSegment2.startAngle = ((float) Math
												.toDegrees(startAngle));
										pathSegment2.arcBounds = bounds;
										shapePath.segments.add(pathSegment2);
									}

								} else if (kind
										.equalsIgnoreCase("eclipseArc")) {
									com.quaviza.geometry2.EclipseArcSegment eclipseArc = (com.quaviza.geometry2.EclipseArcSegment) aSegment;
									boolean hasRotation = eclipseArc.hasRotation;
									String x1Str = eclipseArc.getX1();
									String y1Str = eclipseArc.getY1();
									String x2Str = eclipseArc.getX2();
									String y2Str = eclipseArc.getY2();
									String x3Str = eclipseArc.getX3();
									String y3Str = eclipseArc.getY3();
									String x4Str = eclipseArc.getX4();
									String y4Str = eclipseArc.getY4();
									if ((x1Str == null) || (y1Str == null)
											|| (x2Str == null)
											|| (y2Str == null)
											|| (x3Str == null)
											|| (y3Str == null)
											|| (x4Str == null)
											|| (y4Str == null)) {
										continue;
									}
									double x1 = pathBuilder.resolveX(x1Str,
											pathWidth);
									double y1 = pathBuilder.resolveY(y1Str,
											pathHeight);
									double x2 = pathBuilder.resolveX(x2Str,
											pathWidth);
									double y2 = pathBuilder.resolveY(y2Str,
											pathHeight);
									double x3 = pathBuilder.resolveX(x3Str,
											pathWidth);
									double y3 = pathBuilder.resolveY(y3Str,
											pathHeight);
									double x4 = pathBuilder.resolveX(x4Str,
											pathWidth);
									double y4 = pathBuilder.resolveY(y4Str,
											pathHeight);

									// Points 1 and 2 are the ellipse's bounding corners; points 3
									// and 4 mark where the arc starts and ends.
									RectF bounds = new RectF((float) x1,
											(float) y1, (float) x2, (float) y2);

									// The pen point is set to the ellipse centre, not to the arc
									// end.
									curX = bounds.centerX();
									curY = bounds.centerY();

									// y is negated so the angle counts counterclockwise on screen
									// and is then mapped into [0, 360); for example, a point
									// straight above the centre gives 90.
									double startAngle = Math.toDegrees(Math
											.atan2(-(y3 - curY), x3 - curX));
									if (startAngle < 0.0D) {
										startAngle += 360.0D;
									}

									double endAngle = Math.toDegrees(Math
											.atan2(-(y4 - curY), x4 - curX));
									if (endAngle < 0.0D) {
										endAngle += 360.0D;
									}

									// hasRotation forces endAngle to be at most startAngle and its
									// absence forces at least startAngle. For example, start 0 and
									// end 90 without rotation give a sweep of -90, an on-screen
									// counterclockwise quarter turn from the right to the top.
									if ((hasRotation) && (endAngle > startAngle)) {
										endAngle -= 360.0D;
									} else if ((!hasRotation)
											&& (endAngle < startAngle)) {
										endAngle += 360.0D;
									}

									double sweepAngle = startAngle - endAngle;

									com.quaviza.render.PathSegment pathSegment2 = new com.quaviza.render.PathSegment();
									pathSegment2.type = com.quaviza.render.PathSegment.TYPE_ARC;
									// Negating converts back to the canvas's y-down angle
									// convention.
									pathSegment2.startAngle = ((float) -startAngle);
									pathSegment2.sweepAngle = ((float) sweepAngle);
									pathSegment2.arcBounds = bounds;
									shapePath.segments.add(pathSegment2);

									// Unlike other segment types, start and end here use points 3
									// and 4, and the lengths are the arc angles converted to
									// radians.
									if (isFirstSegment) {
										start.x = ((int) x3);
										start.y = ((int) y3);
										startLength = Math.toRadians(startAngle);
										isFirstSegment = false;
									}

									end.x = ((int) x4);
									end.y = ((int) y4);
									endLength = Math.toRadians(endAngle);
								} else if (kind
										.equalsIgnoreCase("quadBezTo")) {
									com.quaviza.geometry2.QuadBezSegment quadBezTo = (com.quaviza.geometry2.QuadBezSegment) aSegment;
									String aStr = quadBezTo.getX1();
									String bStr = quadBezTo.getY1();
									String cStr = quadBezTo.getX2();
									String dStr = quadBezTo.getY2();
									if ((aStr == null) || (bStr == null)
											|| (cStr == null) || (dStr == null)) {
										continue;
									}
									double aX = pathBuilder.resolveX(aStr,
											pathWidth);
									double aY = pathBuilder.resolveY(bStr,
											pathHeight);
									double bX = pathBuilder.resolveX(cStr,
											pathWidth);
									double bY = pathBuilder.resolveY(dStr,
											pathHeight);

									// The second resolved point becomes the pen point.
									curX = bX;
									curY = bY;
									com.quaviza.render.PathSegment pathSegment2 = new com.quaviza.render.PathSegment();
									pathSegment2.type = com.quaviza.render.PathSegment.TYPE_QUAD;
									// The first resolved point is stored in pointX/Y and the
									// second in controlX/Y.
									pathSegment2.pointX = ((float) aX);
									pathSegment2.pointY = ((float) aY);
									pathSegment2.controlX = ((float) bX);
									pathSegment2.controlY = ((float) bY);
									shapePath.segments.add(pathSegment2);

									if (isFirstSegment) {
										start.x = ((int) minX);
										start.y = ((int) minY);
										startLength = angleBetween(minX, minY,
												aX, aY);
										isFirstSegment = false;
									}

									end.x = ((int) bX);
									end.y = ((int) bY);
									// The end direction points from the end toward the first
									// point.
									endLength = angleBetween(bX, bY, aX, aY);
								} else if (kind
										.equalsIgnoreCase("cubicBezTo")) {
									com.quaviza.geometry2.CubicBezSegment cubicBezTo = (com.quaviza.geometry2.CubicBezSegment) aSegment;
									String aStr = cubicBezTo.getX1();
									String bStr = cubicBezTo.getY1();
									String cStr = cubicBezTo.getX2();
									String dStr = cubicBezTo.getY2();
									String eStr = cubicBezTo.getX3();
									String fStr = cubicBezTo.getY3();
									if ((aStr == null) || (bStr == null)
											|| (cStr == null) || (dStr == null)
											|| (eStr == null) || (fStr == null)) {
										continue;
									}
									double aX = pathBuilder.resolveX(aStr,
											pathWidth);
									double aY = pathBuilder.resolveY(bStr,
											pathHeight);
									double bX = pathBuilder.resolveX(cStr,
											pathWidth);
									double bY = pathBuilder.resolveY(dStr,
											pathHeight);
									double cX = pathBuilder.resolveX(eStr,
											pathWidth);
									double cY = pathBuilder.resolveY(fStr,
											pathHeight);

									// For cubics, pointX/Y, controlX/Y and endX/Y take the three
									// points in order, and the third becomes the pen point.
									curX = cX;
									curY = cY;
									com.quaviza.render.PathSegment pathSegment2 = new com.quaviza.render.PathSegment();
									pathSegment2.type = com.quaviza.render.PathSegment.TYPE_CUBIC;
									pathSegment2.pointX = ((float) aX);
									pathSegment2.pointY = ((float) aY);
									pathSegment2.controlX = ((float) bX);
									pathSegment2.controlY = ((float) bY);
									pathSegment2.endX = ((float) cX);
									pathSegment2.endY = ((float) cY);
									shapePath.segments.add(pathSegment2);

									if (isFirstSegment) {
										start.x = ((int) minX);
										start.y = ((int) minY);
										startLength = angleBetween(minX, minY,
												aX, aY);
										isFirstSegment = false;
									}

									end.x = ((int) cX);
									end.y = ((int) cY);
									endLength = angleBetween(cX, cY, bX, bY);
								} else if (kind
										.equalsIgnoreCase("close")) {
									// A close is recorded as a TYPE_UNKNOWN segment with no
									// coordinates.
									com.quaviza.render.PathSegment pathSegment2 = new com.quaviza.render.PathSegment();
									pathSegment2.type = com.quaviza.render.PathSegment.TYPE_UNKNOWN;
									shapePath.segments.add(pathSegment2);
									// When something has already been drawn, the end moves back to
									// the subpath start and the pen returns there.
									if (!isFirstSegment) {
										end.x = ((int) minX);
										end.y = ((int) minY);
										endLength = angleBetween(minX, minY,
												curX, curY);
										curX = minX;
										curY = minY;
									}
								}
							} else {
								// A moveTo sets both the pen and the subpath start, so a later
								// close or first segment measures from it.
								com.quaviza.geometry2.MoveToSegment moveTo = (com.quaviza.geometry2.MoveToSegment) aSegment;
								String xStr = moveTo.getX();
								String yStr = moveTo.getY();
								if ((xStr == null) || (yStr == null)) {
									continue;
								}
								double x = pathBuilder.resolveX(xStr, pathWidth);
								double y = pathBuilder.resolveY(yStr,
										pathHeight);

								curX = x;
								curY = y;
								minX = x;
								minY = y;
								com.quaviza.render.PathSegment pathSegment2 = new com.quaviza.render.PathSegment();
								pathSegment2.type = com.quaviza.render.PathSegment.TYPE_MOVE;
								pathSegment2.pointX = ((float) x);
								pathSegment2.pointY = ((float) y);
								shapePath.segments.add(pathSegment2);
							}
						}
					}
				}
				shapePath.startPoint = start;
				shapePath.startLength = ((float) startLength);

				shapePath.endPoint = end;
				shapePath.endLength = ((float) endLength);

				shapePath.stroked = stroked;
				shapePath.fillMode = fillMode;

				// stroked and fillMode are copied from the source path so that drawPaths can
				// decide per path.
				pathGroup.paths.add(shapePath);
			}
		}
		return pathGroup;
	}

	/**
	 * Returns the direction from p0 to p1 in radians, in (-π, π], using y-down screen coordinates.
	 */
	private static double angleBetween(double p0X, double p0Y, double p1X,
			double p1Y) {
		return Math.atan2(p1Y - p0Y, p1X - p0X);
	}

	// angles are given in 60000ths of a degree
	private static long roundAngle(double degreesX100) {
		// Math.round rounds to the nearest whole degree, so 5430000 (90.5) gives 91.
		return Math.round(degreesX100 / 60000.0D);
	}

	/**
	 * Delegates to draw with the graphics object's canvas.
	 */
	@Override
	public void paint(org.apache.poi.b.b.a.a.ShapeGraphics graphics) {
		Canvas canvas = graphics.canvas;
		draw(canvas);
	}

	/**
	 * Any exception from the steps below is printed and swallowed, so a failing shape draws partly
	 * or not at all without the caller seeing an error.
	 */
	public final void draw(android.graphics.Canvas canvas) {
		try {

			// Hidden shapes are skipped before any styles or geometry are built.
			if (isHidden()) {
				return;
			}

			prepare();

			applyStyles();
			// The finally block restores to this save count even when a step throws, keeping the
			// canvas save stack balanced for later shapes.
			int s0 = canvas.save();
			try {
				turn(canvas);

				// The shadow is drawn first, so the body and text paint over it.
				drawShadow(canvas);

				drawBody(canvas);

				drawText(canvas);
			} finally {
				canvas.restoreToCount(s0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With the shadow on (bit 0x2 of property 575), draws the shape's outline filled with the
	 * shadow colour (513, grey by default), moved by the shadow offset (517/518, 2 pt by default).
	 */
	protected void drawShadow(android.graphics.Canvas canvas) {
		if ((getPropertyValue((short) 575) & 0x2) == 0) {
			return;
		}
		ArgbColor color = getColor((short) 513, (short) 516, 0xFF808080, false, false);
		EscherSimpleProperty offsetX = getProperty((short) 517);
		EscherSimpleProperty offsetY = getProperty((short) 518);
		int count = canvas.save();
		// Offsets are divided by 12700 EMUs per point; for example, 38100 moves the shadow by 3
		// units.
		canvas.translate((offsetX == null ? 25400 : offsetX.getPropertyValue()) / 12700.0F,
				(offsetY == null ? 25400 : offsetY.getPropertyValue()) / 12700.0F);
		ColorPainter shadow = new ColorPainter(color.getArgb());
		RectF r0 = new RectF(0.0F, 0.0F, (float) bounds.getWidth(), (float) bounds.getHeight());
		// With no outline path the shadow fills the bounds rectangle; otherwise it fills the path
		// with no stroke.
		if (path == null) {
			shadow.drawToCanvas((com.quaviza.graphics.FilterCanvas) canvas, r0);
		} else {
			path.drawPaths((com.quaviza.graphics.FilterCanvas) canvas, shadow, null, r0);
		}
		canvas.restoreToCount(count);
	}

	/**
	 * The canvas must be a FilterCanvas, or the cast throws, which draw catches.
	 */
	public void drawBody(android.graphics.Canvas canvas) {
		RectF r0;

		r0 = new RectF(0.0F, 0.0F, (float) bounds.getWidth(), (float) bounds.getHeight());
		// The rectangle fallback fills first, then strokes, so the outline lies over the fill.
		if (path == null) {
			if (fill != null) {
				fill.drawToCanvas((com.quaviza.graphics.FilterCanvas) canvas, r0);
			}

			if (stroke != null) {
				stroke.strokeRect(
						(com.quaviza.graphics.FilterCanvas) canvas, r0);
			}

		} else {
			path.drawPaths((com.quaviza.graphics.FilterCanvas) canvas,
					fill, stroke, r0);
		}
	}

	/**
	 * Order matters: computeBounds must run before r0 and initGeometry read bounds, and fill and
	 * stroke must exist before they are handed to the path or warmed up.
	 */
	public final void applyStyles() {
		computeBounds();

		RectF r0 = new RectF(0.0F, 0.0F, (float) bounds.getWidth(),
				(float) bounds.getHeight());
		initFill();
		initStroke();

		initGeometry();
		// Without a path, fill and stroke are warmed up on their own; with one, updatePaths
		// receives both, and either may be null.
		if (path == null) {
			if (fill != null) {
				fill.warmUp();
			}

			if (stroke != null) {
				stroke.warmUp();
			}

		} else {
			path.updatePaths(fill, stroke, r0);
		}
	}

	/**
	 * Reads the same option record as setSheet; a missing record or property means visible.
	 */
	private boolean isHidden() {
		EscherOptRecord clientAnchor = (EscherOptRecord) findChild(
				shapeRecord, -4085);

		if (clientAnchor != null) {
			EscherSimpleProperty hiddenProp = (EscherSimpleProperty) findProperty(clientAnchor,
					959);
			// Only bit 2 of property 959 is tested; for example, value 3 is hidden and value 1 is
			// not.
			if ((hiddenProp != null && ((hiddenProp.getPropertyValue() & 2) != 0))) {
				return true;
			}
		}
		return false;
	}

	// bring the angle within one turn, keeping its sign
	private static double normalizeRadians(double angle) {
		// Strict comparisons leave exactly ±2π unchanged. For example, 3π becomes π, -5π/2 becomes
		// -π/2, and 0 stays 0.
		if (angle > 0.0D) {
			while (angle - 6.283185307179586D > 0.0D) {
				angle -= 6.283185307179586D;
			}
		} else if (angle < 0.0D) {
			while (angle + 6.283185307179586D < 0.0D) {
				angle += 6.283185307179586D;
			}
		}
		return angle;
	}
}
