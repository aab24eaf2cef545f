/*
 * Builds ShapeAnchor lists for a sheet from VML drawing parts or from an .xls slide's shapes.
 * loadVmlShapes parses the drawing's relationships first and then the drawing itself. Each shape
 * with an imagedata child becomes a MODE_FOUR anchor whose box comes from its style and whose
 * image path is resolved through those relationships. loadHslfShapes copies each client anchor's
 * cell positions into a MODE_TWO ShapeDrawable. Both methods append to the caller's vector without
 * clearing it.
 */
package com.quaviza.sheet;

import android.text.TextUtils;

import com.quaviza.core.ChartNode;
import com.quaviza.error.DocumentException;
import com.quaviza.worksheet.PageMargins;
import com.quaviza.render.Painter;
import com.quaviza.render.Stroke;
import com.quaviza.ooxml.common.OpenXmlNamespaces;
import com.quaviza.ooxml.anchor.RelationshipEntry;
import com.quaviza.core.ParseContext;
import com.quaviza.sheet.parse.handler.DrawingParser;
import com.quaviza.xlsx.parse.RelationshipsHandler;
import com.quaviza.textmodel.shape.SlideShapes;
import com.quaviza.xml.parser.XmlParser;

import org.apache.poi.xls.hslf.model.DrawingShape;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class ShapeLoader {

    public int order;
    public Painter shape;
    public Stroke picture;
    public String altText;
    public int type;
    public boolean isPlaceholder;

    public ShapeLoader() {
        this.order = -1;
        this.shape = null;
        this.picture = null;
        this.altText = "";
        this.type = -2;
        this.isPlaceholder = false;
    }

    public static float parseEmu(String emuString) {
        float f = 0.0F;
        try {
            // Only whole numbers parse; null, "12.5" or any other text leaves the result at 0.
            f = Long.parseLong(emuString) / PixelUnits.EMU_PER_PIXEL;
        } catch (Exception ignored) {
        }
        return f;
    }

    public static void loadVmlShapes(SheetViewController controller, Vector vector, XmlParser parser, String path) {

        // Returns without touching the vector when there is no parser or path, or when the rels
        // stream cannot be opened.
        if ((parser == null)
                || (path == null)
                || (path.isEmpty())) {
            return;
        }
        String relsPath = OpenXmlNamespaces.relsPathFor(path);
        relsPath = OpenXmlNamespaces.resolveRelative(relsPath);
        InputStream inputStream = controller.openSheetStream(relsPath);
        if (inputStream == null) {
            return;
        }

        ChartNode rootElement = null;
        RelationshipEntry result = null;
        try {
            RelationshipsHandler handler = new RelationshipsHandler(new ParseContext(controller));
            // Relationship targets are resolved against the drawing's parent folder.
            handler.setPath(OpenXmlNamespaces.parentPath(path));
            parser.addListener(handler);
            parser.parse(inputStream);
            // The listener is removed so the same parser can run again for the drawing with only
            // the drawing handler attached.
            parser.removeListener(handler);
            inputStream.close();

            // Kept for the relid lookups that map each imagedata to its image path.
            result = (RelationshipEntry) handler.getElement();
            inputStream = controller.openSheetStream(path);
            DrawingParser drawingHandler = new DrawingParser(new ParseContext(controller));
            parser.addListener(drawingHandler);
            parser.parse(inputStream);
            parser.removeListener(drawingHandler);
            ChartNode pathData = drawingHandler.getResult();
            if (pathData != null) {
                rootElement = pathData;
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }

        if ((rootElement == null)
                || (rootElement.children == null)
                || (rootElement.children.isEmpty())) {
            return;
        }
        try {
            if (false) {
                throw (DocumentException) null;
            }
            for (Object aChild : rootElement.children) {
                controller.checkModifiable();
                ChartNode shapeNode = null;
                String[] pathValue = null;
                shapeNode = (ChartNode) aChild;
                // A child with an empty name is still examined; any named child other than shape
                // is skipped.
                if ((shapeNode == null)
                        || ((!TextUtils.isEmpty(shapeNode.name))
                        && (!shapeNode.name.equalsIgnoreCase("shape")))) {
                    continue;
                }
                // Only shapes with an imagedata child become anchors, and from here shapeNode
                // refers to that imagedata.
                shapeNode = shapeNode.findChild("imagedata");
                if (shapeNode == null) {
                    continue;
                }
                String style = ((ChartNode) aChild).getAttribute("style");
                pathValue = (style == null) ? new String[0] : style.split(";");
                String[] shapeAttr = {"margin-left:", "margin-top:", "height:", "width:"};
                ShapeAnchor anchor = new ShapeAnchor(controller);
                anchor.anchorType = ParseMode.MODE_FOUR;
                for (int i = 0; i < pathValue.length; i++) {
                    String str = pathValue[i];
                    if (str != null) {
                        // Each style piece is tested against the four keys in order and the first
                        // match ends the search; height and width add to the top and left read so
                        // far, so "margin-top:5pt;height:20pt" gives bottom 25.
                        for (int j = 0; j < 4; j++) {
                            int index = str.indexOf(shapeAttr[j]);
                            if (index >= 0) {
                                // Every "pt" is stripped; another unit makes the parse fail, which
                                // is printed and leaves that edge as it was.
                                String val = str.substring(index + shapeAttr[j].length()).replaceAll("pt", "");
                                new StringBuilder("val=").append(val);
                                try {
                                    float valF = Float.parseFloat(val);
                                    if (j == 0) {
                                        anchor.left = valF;
                                        break;
                                    }
                                    if (j == 1) {
                                        anchor.top = valF;
                                        break;
                                    }
                                    if (j == 2) {
                                        anchor.bottom = (valF + anchor.top);
                                        break;
                                    }
                                    anchor.right = (valF + anchor.left);
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break;
                                }
                            }
                        }
                    }
                }

                String relId = shapeNode.getAttribute("relid");
                if (relId != null) {
                    // An unknown relid leaves imagePath null, so loadDrawable later builds nothing
                    // for this anchor.
                    String tempPath = result.getPathFor(relId);
                    if (tempPath != null) {
                        anchor.imagePath = tempPath;
                    }
                }
                vector.add(anchor);
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    public static void loadHslfShapes(SheetViewController controller, Vector vector, SlideShapes slide) {
        if ((slide == null) || (slide.shapes == null))
            return;

        for (Object o : slide.shapes) {
            DrawingShape hslfShape = (DrawingShape) o;
            // The client anchor is mapped to a cell range that PageMargins carries in its own
            // field names, paired below with anchor fields.
            PageMargins position = slide.renderFor(hslfShape.getClientAnchor());

            ShapeDrawable shape = new ShapeDrawable(controller);
            shape.hslfShape = hslfShape;
            shape.hidden = (((hslfShape.getPropertyValue((short) 959) & 0x2) != 0));
            shape.anchorType = ParseMode.MODE_TWO;
            if (position != null) {
                // topMargin and bottomMargin hold the from-row and its offset, gutterWidth and
                // gutterHeight the to-row, leftMargin and rightMargin the from-column,
                // headerMargin and footerMargin the to-column.
                shape.fromRow = position.topMargin;
                shape.fromRowOffset = position.bottomMargin;
                shape.toRow = position.gutterWidth;
                shape.toRowOffset = position.gutterHeight;
                shape.fromCol = position.leftMargin;
                shape.fromColOffset = position.rightMargin;
                shape.toCol = position.headerMargin;
                shape.toColOffset = position.footerMargin;
            }

            vector.add(shape);
        }
    }

    public static float emuToPoints(double emu) {
        // Same division as parseEmu, but taking a double directly with no parsing.
        return (float) (emu / PixelUnits.EMU_PER_PIXEL);
    }
}
