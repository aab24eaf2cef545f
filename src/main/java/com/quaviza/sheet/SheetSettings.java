/*
 * Holds a workbook's style tables and turns SpreadsheetML colour elements into ARGB ints.
 * loadStyles fills the palette, fonts, fills, borders and cell formats in that order, and every
 * colour goes through resolveColor, which uses the file palette and the theme stored at load.
 * applyStyleEdit, reached through process, copies the cell's current format, clones one font, fill
 * or border, lets the request change it, and appends both the new part and the new format.
 * Appending leaves every earlier index valid, and each appended entry goes to the style sheet
 * visitor when one is set.
 */
package com.quaviza.sheet;

import android.graphics.Color;
import android.text.TextUtils;

import com.quaviza.core.ChartNode;
import com.quaviza.core.ParseContext;
import com.quaviza.ooxml.style.BorderElement;
import com.quaviza.ooxml.style.CellFormat;
import com.quaviza.ooxml.style.CellStyleElement;
import com.quaviza.ooxml.style.ColorSpec;
import com.quaviza.ooxml.style.PatternFill;
import com.quaviza.ooxml.style.UnderlineStyle;
import com.quaviza.sheet.update.ModificationProcessor;
import com.quaviza.sheet.update.StyleEditRequest;
import com.quaviza.sheet.update.UpdateType;
import com.quaviza.theme.Theme;
import com.quaviza.workbook.view.CellParseUtils;

import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.DataFormatter;

import java.util.ArrayList;

/**
 * The style tables of a workbook: fonts, fills, borders and the cell formats built on them, plus
 * the indexed colour palette. A style edit adds new entries at the end and hands them to the
 * style sheet set with setStyleSheet, which writes them out on save.
 */
public class SheetSettings implements ModificationProcessor {
    protected SheetViewController context;
    /** Cell formats by xf index. */
    public ArrayList cellStyles = new ArrayList();
    /** Cell style formats, the parents of the cell formats. */
    public ArrayList styleFormats = new ArrayList();
    public ArrayList fonts = new ArrayList();
    public ArrayList fills = new ArrayList();
    public ArrayList borders = new ArrayList();
    /** "#RRGGBB" of the indexed colours from 8 on, when the file has its own palette. */
    public ArrayList palette = null;
    public DataFormatter numberFormatter = new DataFormatter();
    /**
     * Built once and shared: every call to getDefaultAlignment returns it, as does
     * getCellAlignment for a null style.
     */
    private CellAlignment defaultAlignment = new CellAlignment(this);
    private Visitor styleSheet = null;
    /**
     * Set by loadStyles; until then theme colours fall through to the caller's defaultColor.
     */
    private Theme theme = null;

    public SheetSettings(SheetViewController context) {
        this.context = context;
    }

    public final CellStyle getCellStyle(int index) {
        // Covers -1, the value used for a cell with no s attribute, as well as any index past the
        // end of the table.
        if (index < 0 || index >= cellStyles.size()) {
            return null;
        }
        return (CellStyle) cellStyles.get(index);
    }

    /**
     * The font of the first cell format, else the first font.
     */
    public final CellFont getDefaultFont() {
        CellStyle style = getCellStyle(0);
        if (style != null && style.getFont() != null) {
            return style.getFont();
        }
        return fonts.isEmpty() ? null : (CellFont) fonts.get(0);
    }

    /**
     * An alignment with no settings of its own, so the text aligns by cell type.
     */
    public final CellAlignment getDefaultAlignment(CellStyle style, int type) {
        // Neither style nor type is consulted.
        return defaultAlignment;
    }

    public final CellAlignment getCellAlignment(CellStyle style, int type) {
        return style != null ? style.resolveAlignment(style, type) : defaultAlignment;
    }

    /**
     * "#RRGGBB" of an indexed colour; indexes 0 to 7 are the same as 8 to 15. Null when unknown.
     */
    public final String indexedColor(int index) {
        // Folds the low range onto the high one, for example index 2 is looked up as 10.
        if (index >= 0 && index < 8) {
            index += 8;
        }
        // The palette starts at indexed colour 8, so index 10 reads palette entry 2; an index past
        // the file palette falls back to POI's built-in colours.
        if (palette != null && index >= 8 && index - 8 < palette.size()) {
            return (String) palette.get(index - 8);
        }
        // POI's table has no entry for many indexes, for example negative ones, so the result is
        // null and the caller uses its default.
        HSSFColor color = HSSFColor.getIndexHash().get(index);
        if (color == null) {
            return null;
        }
        short[] rgb = color.getTriplet();
        // Each channel becomes two uppercase hex digits, so (255, 0, 0) gives "#FF0000".
        return String.format("#%02X%02X%02X", rgb[0], rgb[1], rgb[2]);
    }

    /**
     * ARGB of a SpreadsheetML colour element. An automatic colour is white for a background and
     * black otherwise; defaultColor is used when nothing resolves.
     */
    public final int resolveColor(BorderElement color, int defaultColor, boolean background) {
        if (color == null) {
            return defaultColor;
        }
        if ("1".equals(color.getAttribute("auto")) || "true".equalsIgnoreCase(color.getAttribute("auto"))) {
            return background ? Color.WHITE : Color.BLACK;
        }
        String hex = null;
        String rgb = color.getAttribute("rgb");
        String indexed = color.getAttribute("indexed");
        String themeIndex = color.getAttribute("theme");
        if (rgb != null) {
            // An 8-digit value is ARGB and its alpha is forced to FF, so "80FF0000" becomes
            // "#FFFF0000"; a 6-digit value passes through as "#RRGGBB".
            hex = "#" + (rgb.length() == 8 ? "FF" + rgb.substring(2) : rgb);
        } else if (indexed != null) {
            int index = CellParseUtils.parseIntOrMinusOne(indexed, -1);
            // Index 64 is handled the same way as an automatic colour.
            if (index == 64) {
                return background ? Color.WHITE : Color.BLACK;
            }
            hex = indexedColor(index);
        } else if (themeIndex != null && theme != null) {
            // The first four theme colours are stored light/dark swapped in the scheme.
            String[] slots = {"lt1", "dk1", "lt2", "dk2", "accent1", "accent2", "accent3", "accent4",
                    "accent5", "accent6", "hlink", "folHlink"};
            // An index outside 0 to 11 leaves hex null, so the default is used.
            int index = CellParseUtils.parseIntOrMinusOne(themeIndex, -1);
            if (index >= 0 && index < slots.length) {
                hex = ParseContext.resolveColor(theme.getSchemeColor(slots[index]), null, null, theme);
            }
        }
        if (hex == null) {
            return defaultColor;
        }
        int argb;
        try {
            // A malformed hex string, such as one whose rgb attribute had an odd length, throws
            // here and falls back to the default.
            argb = Color.parseColor(hex);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
        String tint = color.getAttribute("tint");
        // The tint is applied only when the attribute is present and not empty.
        return TextUtils.isEmpty(tint) ? argb : applyTint(argb, Double.parseDouble(tint));
    }

    /**
     * Lightens (tint above 0) or darkens the luminance of the colour, as spreadsheet tints do.
     */
    private static int applyTint(int argb, double tint) {
        // Converts to HSL with every channel scaled to 0..1, because the tint works on luminance
        // only.
        float r = Color.red(argb) / 255f, g = Color.green(argb) / 255f, b = Color.blue(argb) / 255f;
        float max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
        float l = (max + min) / 2, h = 0, s = 0, d = max - min;
        if (d > 0) {
            s = l > 0.5f ? d / (2 - max - min) : d / (max + min);
            // Picks the hue sector from the largest channel; dividing by 6 below brings the hue
            // into 0..1.
            h = max == r ? (g - b) / d + (g < b ? 6 : 0) : max == g ? (b - r) / d + 2 : (r - g) / d + 4;
            h /= 6;
        }
        // Example: l 0.5 with tint -0.25 gives 0.375, and l 0.5 with tint 0.4 gives 0.5 × 0.6 +
        // 0.4 = 0.7.
        l = (float) (tint < 0 ? l * (1 + tint) : l * (1 - tint) + tint);
        // Converts back to RGB. For a grey, s is 0, so q and p both equal l and all three channels
        // come out equal.
        float q = l < 0.5f ? l * (1 + s) : l + s - l * s, p = 2 * l - q;
        return Color.argb(Color.alpha(argb), Math.round(hue(p, q, h + 1f / 3) * 255),
                Math.round(hue(p, q, h) * 255), Math.round(hue(p, q, h - 1f / 3) * 255));
    }

    private static float hue(float p, float q, float t) {
        // Wraps the shifted hue back into 0..1, since h ± 1/3 can leave that range.
        t = t < 0 ? t + 1 : t > 1 ? t - 1 : t;
        return t < 1f / 6 ? p + (q - p) * 6 * t : t < 0.5f ? q : t < 2f / 3 ? p + (q - p) * (2f / 3 - t) * 6 : p;
    }

    /**
     * Fills the tables from a parsed styles part; the theme resolves theme colours.
     */
    public final void loadStyles(CellStyleElement styles, Theme theme) {
        // Stored before any colour below is resolved, because theme colours need it.
        this.theme = theme;
        ChartNode colors = styles.getChild("colors");
        ChartNode indexed = colors != null ? colors.getChild("indexedColors") : null;
        // A palette is built only when the file lists more than eight colours; entries 0 to 7 are
        // skipped, matching the folding in indexedColor.
        if (indexed != null && indexed.getChildCount() > 8) {
            palette = new ArrayList();
            for (int i = 8; i < indexed.getChildCount(); i++) {
                String rgb = indexed.getChildAt(i).getAttribute("rgb");
                // The alpha byte is dropped; an entry without an 8-digit rgb becomes black.
                palette.add(rgb != null && rgb.length() == 8 ? "#" + rgb.substring(2) : "#000000");
            }
        }
        ChartNode list = styles.getChild("fonts");
        // Each table is filled in file order, so a list position is the id a format refers to; a
        // missing list leaves that table empty.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            fonts.add(loadFont((UnderlineStyle) list.getChildAt(i)));
        }
        list = styles.getChild("fills");
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            // A fill without patternFill is kept as a default CellFill, so later fill ids still
            // line up.
            ChartNode node = list.getChildAt(i).getChild("patternFill");
            CellFill fill = new CellFill();
            if (node != null) {
                String pattern = node.getAttribute("patternType");
                fill.pattern = pattern != null ? pattern : "none";
                // Resolved as a background with default 0, which is fully transparent.
                fill.color = resolveColor(((PatternFill) node).getFgColor(), 0, true);
            }
            fills.add(fill);
        }
        list = styles.getChild("borders");
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            ChartNode node = list.getChildAt(i);
            CellBorders border = new CellBorders();
            border.left = loadEdge(node.getChild("left"));
            border.right = loadEdge(node.getChild("right"));
            border.top = loadEdge(node.getChild("top"));
            border.bottom = loadEdge(node.getChild("bottom"));
            border.diagonal = loadEdge(node.getChild("diagonal"));
            border.diagonalUp = node.getAttribute("diagonalUp");
            border.diagonalDown = node.getAttribute("diagonalDown");
            borders.add(border);
        }
        list = styles.getChild("cellXfs");
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            CellStyle style = new CellStyle(this);
            style.loadFromXf(styles, (CellFormat) list.getChildAt(i));
            cellStyles.add(style);
        }
    }

    private CellFont loadFont(UnderlineStyle node) {
        CellFont font = new CellFont();
        ChartNode child = node.getChild("name");
        font.fontName = child != null ? child.value : null;
        child = node.getChild("sz");
        if (child != null && child.value != null) {
            // fallbackSize keeps the raw size from sz, while fontSize goes through the row-height
            // parser.
            font.fallbackSize = Float.valueOf(child.value);
            font.fontSize = CellParseUtils.parseRowHeight(child.value);
        }
        font.bold = UnderlineStyle.parseBooleanFlag(node.getChild("b"));
        font.italic = UnderlineStyle.parseBooleanFlag(node.getChild("i"));
        font.strikethrough = UnderlineStyle.parseBooleanFlag(node.getChild("strike"));
        // Any underline value other than "none" counts as underlined.
        font.underline = node.getUnderline() != null && !node.getUnderline().equalsIgnoreCase("none");
        child = node.getChild("family");
        font.fontFamily = child != null ? child.value : null;
        child = node.getChild("scheme");
        font.fontScheme = child != null ? child.value : null;
        font.color = resolveColor((BorderElement) node.getChild("color"), Color.BLACK, false);
        return font;
    }

    private BorderEdge loadEdge(ChartNode side) {
        // A side with no style, or with style "none", yields null.
        if (side == null || side.getAttribute("style") == null || side.getAttribute("style").equals("none")) {
            return null;
        }
        return new BorderEdge(side.getAttribute("style"), resolveColor(((ColorSpec) side).getColor(), Color.BLACK, false));
    }

    /**
     * The style sheet that receives the entries added by style edits.
     */
    public final void setStyleSheet(Visitor styleSheet) {
        this.styleSheet = styleSheet;
    }

    /**
     * Builds the cell format the edit asks for from the cell's current one (request.xfIndex),
     * appends it with any new font, fill or border, and sets request.styleId to its index.
     */
    public boolean applyStyleEdit(StyleEditRequest request) {
        // An xfIndex out of range gives null here, so the edit starts from a fresh CellStyle.
        CellStyle base = getCellStyle(request.xfIndex);
        CellStyle style = base != null ? base.copy() : new CellStyle(this);
        UpdateType type = request.getUpdateType();
        if (type == UpdateType.FONT_STYLE) {
            // A format without its own font starts from the default font, so the untouched
            // attributes carry over.
            CellFont from = style.getFont() != null ? style.getFont() : getDefaultFont();
            CellFont font = from != null ? (CellFont) from.clone() : new CellFont();
            // Returning false at this point leaves every table as it was, because nothing has been
            // appended yet.
            if (!request.applyFont(font)) {
                return false;
            }
            style.font = font;
            // The size before the add is the index the new font gets, for example 5 fonts make the
            // new one id 5.
            style.fontId = fonts.size();
            fonts.add(font);
            if (styleSheet != null) {
                styleSheet.visit(font);
            }
        } else if (type == UpdateType.FILL_STYLE) {
            CellFill fill = style.fill != null ? (CellFill) style.fill.clone() : new CellFill();
            if (!request.applyFill(fill)) {
                return false;
            }
            style.fill = fill;
            style.fillId = fills.size();
            fills.add(fill);
            if (styleSheet != null) {
                styleSheet.visit(fill);
            }
        } else if (type == UpdateType.BORDER_STYLE) {
            CellBorders border = style.border != null ? (CellBorders) style.border.clone() : new CellBorders();
            if (!request.applyBorder(border)) {
                return false;
            }
            style.border = border;
            style.borderId = borders.size();
            borders.add(border);
            if (styleSheet != null) {
                styleSheet.visit(border);
            }
        } else {
            // Any other update type is refused without changing anything.
            return false;
        }
        // The new format's index is the current count, so with 20 formats the cell is given style
        // 20.
        request.setStyleId(cellStyles.size());
        cellStyles.add(style);
        if (styleSheet != null) {
            styleSheet.visit(style);
        }
        return true;
    }

    @Override
    public boolean process(StyleEditRequest request) {
        return applyStyleEdit(request);
    }
}
