/*
 * Converts a BIFF workbook into an XLSX package. init derives a timestamped work directory and the
 * output path from the source name, prepare loads every sheet view, and write builds the directory
 * tree, streams workbook.xml, each worksheet with its drawing, the styles and the shared strings
 * through SAX transformer handlers, then writes docProps and the content types and zips the
 * directory. One ContentTypesPart collects an override for each part as it is written, and
 * writeChart adds to it as well, so it needs write to have started first. open and close share one
 * stream field, so only one handler may be open at a time.
 */
package com.quaviza.biff.writer;

import com.quaviza.biff.reader.SharedStringTable;
import com.quaviza.biff.reader.WorkbookGlobals;
import com.quaviza.excel.sax.SaxAttributes;
import com.quaviza.h.ooxml.AppXmlPart;
import com.quaviza.h.ooxml.ContentTypesPart;
import com.quaviza.h.ooxml.CorePropsPart;
import com.quaviza.h.ooxml.MediaRegistry;
import com.quaviza.h.ooxml.Relationship;
import com.quaviza.h.ooxml.Relationships;
import com.quaviza.io.FileUtils;
import com.quaviza.sheet.ShapeAnchor;
import com.quaviza.sheet.BiffSheetView;
import com.quaviza.sheet.SheetViewController;
import com.quaviza.sheet.WorkbookReader;
import com.quaviza.spreadsheet.adapter.NameRef;
import com.quaviza.workbook.view.ZipArchiveHandler;
import com.quaviza.worksheet.DrawingCollection;
import com.quaviza.worksheet.DrawingManager;
import com.quaviza.worksheet.SheetWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Saves a BIFF workbook as an XLSX package: each worksheet with its drawing (the .xls shapes,
 * their pictures and the charts), the styles and the shared strings are written as parts into a
 * work directory, which is then zipped next to it. The original file is left as it is.
 */
public final class WorkbookWriter {
    /**
     * Prefix of the relationship types; "worksheet", "styles", "drawing" and the like are appended
     * to it.
     */
    private static final String REL = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";
    /**
     * Prefix of the SpreadsheetML content types, completed as in CT + "worksheet+xml".
     */
    private static final String CT = "application/vnd.openxmlformats-officedocument.spreadsheetml.";
    private SheetViewController controller;
    private String filePath;
    private WorkbookReader reader;
    private WorkbookGlobals globals;
    /**
     * Set by init to a fresh directory under tempPath, named with the current time so that
     * separate runs do not share it.
     */
    private String workDir;
    private String outputPath;
    /**
     * Filled only by prepare; if prepare is not called, write emits an empty sheets element and no
     * worksheet parts.
     */
    private ArrayList sheets = new ArrayList();
    /** The drawing parts written so far, one per sheet with shapes. */
    public DrawingCollection drawingContext = new DrawingCollection();
    /** The pictures written into xl/media. */
    public MediaRegistry media = new MediaRegistry();
    private DrawingManager drawings = new DrawingManager(this);
    /**
     * Replaced by each writeSheet call, so it holds the writer of the sheet in progress, or of the
     * last sheet once write ends.
     */
    private SheetWriter sheetWriter;
    /**
     * Null until write runs; writeChart dereferences it.
     */
    private ContentTypesPart types;

    public WorkbookWriter(SheetViewController controller) {
        this.controller = controller;
    }

    public final void init(String filePath, WorkbookReader reader, String tempPath) {
        this.filePath = filePath;
        this.reader = reader;
        this.globals = (WorkbookGlobals) reader.document;
        // The extension is cut only when the dot is not the first character: "Book1.xls" gives
        // "Book1", so the package is tempPath/Book1.xlsx, while ".xls" stays whole.
        String name = new File(filePath).getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        this.workDir = tempPath + File.separator + "xls2xlsx_" + System.currentTimeMillis();
        this.outputPath = tempPath + File.separator + name + ".xlsx";
    }

    /**
     * Reads every worksheet that has not been opened yet, so each is written whole.
     */
    public final void prepare() {
        // Views are added in reader index order, which write relies on to number sheet i as
        // sheet(i+1).xml, sheetId i+1 and rId i+1.
        for (int i = 0; i < this.reader.getSheetCount(); i++) {
            this.sheets.add(this.reader.getView(i));
        }
    }

    public final void write() throws IOException {
        String xl = this.workDir + File.separator + "xl";
        // The folders must exist first, because FileOutputStream does not create parent
        // directories.
        FileUtils.ensureDirectory(xl + File.separator + "worksheets");
        FileUtils.ensureDirectory(xl + File.separator + "_rels");
        FileUtils.ensureDirectory(this.workDir + File.separator + "_rels");
        FileUtils.ensureDirectory(this.workDir + File.separator + "docProps");
        this.media.ensureMediaDir(this.workDir);

        // Kept in the field as well, so writeChart can add chart overrides while the drawing parts
        // are written.
        ContentTypesPart types = this.types = new ContentTypesPart();
        types.getContentTypes().addDefault("rels", "application/vnd.openxmlformats-package.relationships+xml");
        types.getContentTypes().addDefault("xml", "application/xml");
        types.getContentTypes().addOverride("/xl/workbook.xml", CT + "sheet.main+xml");
        types.getContentTypes().addOverride("/xl/styles.xml", CT + "styles+xml");
        types.getContentTypes().addOverride("/xl/sharedStrings.xml", CT + "sharedStrings+xml");
        types.getContentTypes().addOverride("/docProps/app.xml", "application/vnd.openxmlformats-officedocument.extended-properties+xml");
        types.getContentTypes().addOverride("/docProps/core.xml", "application/vnd.openxmlformats-package.core-properties+xml");

        Relationships bookRels = new Relationships();
        try {
            TransformerHandler book = open(xl + File.separator + "workbook.xml");
            SaxAttributes attrs = new SaxAttributes();
            attrs.addAttribute("xmlns:r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
            book.startElement("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "", "workbook", attrs);
            // DATEMODE 1904: the cells keep their serial numbers, so the package must count from
            // 1904 too.
            if (this.globals.date1904) {
                attrs = new SaxAttributes();
                attrs.addAttribute("date1904", "1");
                book.startElement("", "", "workbookPr", attrs);
                book.endElement("", "", "workbookPr");
            }
            // Sheet i gets the same rId as the workbook relationship added just below, which
            // points at its part, so the r:id and the target always match.
            book.startElement("", "", "sheets", null);
            for (int i = 0; i < this.sheets.size(); i++) {
                BiffSheetView sheet = (BiffSheetView) this.sheets.get(i);
                String part = "worksheets/sheet" + (i + 1) + ".xml";
                types.getContentTypes().addOverride("/xl/" + part, CT + "worksheet+xml");
                bookRels.addRelationship(new Relationship("rId" + (i + 1), REL + "worksheet", part, null));
                attrs = new SaxAttributes();
                attrs.addAttribute("name", sheet.getName());
                attrs.addAttribute("sheetId", String.valueOf(i + 1));
                // Any title other than "visible", such as "hidden", is written as the sheet's
                // state; visible sheets omit the attribute.
                if (!"visible".equals(sheet.getTitle())) {
                    attrs.addAttribute("state", sheet.getTitle());
                }
                attrs.addAttribute("r:id", "rId" + (i + 1));
                book.startElement("", "", "sheet", attrs);
                book.endElement("", "", "sheet");
            }
            book.endElement("", "", "sheets");
            // The defined names have to follow the sheets element inside workbook.
            writeDefinedNames(book);
            book.endElement("", "", "workbook");
            close(book);
            // The worksheets are written only after workbook.xml is closed, because writeSheet may
            // call open, which replaces the shared stream field.
            for (int i = 0; i < this.sheets.size(); i++) {
                writeSheet((BiffSheetView) this.sheets.get(i), xl + File.separator + "worksheets", "sheet" + (i + 1) + ".xml", types);
            }
            // The drawing parts gathered while the sheets were written are written out only now.
            for (int i = 0; i < this.drawingContext.parts.size(); i++) {
                this.drawingContext.parts.get(i).write(xl);
            }
            // Runs after the sheets and drawing parts, so any pictures added to media by then get
            // their content types.
            types.registerMediaTypes(this.media);

            // The ids continue after the sheets: with three sheets, styles is rId4 and
            // sharedStrings rId5, so no id is used twice.
            bookRels.addRelationship(new Relationship("rId" + (this.sheets.size() + 1), REL + "styles", "styles.xml", null));
            bookRels.addRelationship(new Relationship("rId" + (this.sheets.size() + 2), REL + "sharedStrings", "sharedStrings.xml", null));
            writeRelationships(bookRels, xl + File.separator + "_rels" + File.separator + "workbook.xml.rels");

            // The package root names the workbook and both property parts, with the fixed ids rId1
            // to rId3.
            Relationships rootRels = new Relationships();
            rootRels.addRelationship(new Relationship("rId1", REL + "officeDocument", "xl/workbook.xml", null));
            rootRels.addRelationship(new Relationship("rId2", "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties", "docProps/core.xml", null));
            rootRels.addRelationship(new Relationship("rId3", REL + "extended-properties", "docProps/app.xml", null));
            writeRelationships(rootRels, this.workDir + File.separator + "_rels" + File.separator + ".rels");

            TransformerHandler styles = open(xl + File.separator + "styles.xml");
            this.globals.styleTable.writeXml(styles);
            close(styles);

            writeSharedStrings(this.globals.sharedStrings, xl + File.separator + "sharedStrings.xml");
        } catch (SAXException e) {
            // SAX failures are rethrown as IOException, so callers handle one exception type.
            throw new IOException(e);
        }
        new AppXmlPart().write(this.workDir + File.separator + "docProps");
        new CorePropsPart().write(this.workDir + File.separator + "docProps");
        // Written last so it holds every override added above, including those from writeSheet and
        // writeChart.
        types.write(this.workDir);
        ZipArchiveHandler.zipDirectory(this.workDir, this.outputPath);
    }

    /**
     * The book's NAME records after <sheets>, each with its formula text; a name of one sheet
     * takes that sheet's place as its localSheetId. A name without a formula, or a function's
     * name (_xlfn.IFERROR, which the saved formulas call by that name), is left out.
     */
    private void writeDefinedNames(TransformerHandler book) throws SAXException {
        // Tracks whether the definedNames element has been opened, so it is written only when at
        // least one name is kept.
        boolean started = false;
        for (int i = 0; i < this.globals.definedNames.size(); i++) {
            NameRef name = (NameRef) this.globals.definedNames.get(i);
            if (name.name == null || name.formula == null || name.formula.isEmpty() || name.function) {
                continue;
            }
            if (!started) {
                book.startElement("", "", "definedNames", null);
                started = true;
            }
            SaxAttributes attrs = new SaxAttributes();
            attrs.addAttribute("name", name.name);
            // A negative index marks a name of the whole book; a name of the first sheet gets
            // localSheetId "0".
            if (name.sheetIndex >= 0) {
                attrs.addAttribute("localSheetId", String.valueOf(name.sheetIndex));
            }
            book.startElement("", "", "definedName", attrs);
            book.characters(name.formula.toCharArray(), 0, name.formula.length());
            book.endElement("", "", "definedName");
        }
        if (started) {
            book.endElement("", "", "definedNames");
        }
    }

    private FileOutputStream stream;

    /**
     * Each part gets a new identity handler whose output stream is stored in the field, for close
     * to shut later.
     */
    private TransformerHandler open(String path) throws IOException {
        try {
            TransformerHandler handler = ((SAXTransformerFactory) SAXTransformerFactory.newInstance()).newTransformerHandler();
            this.stream = new FileOutputStream(path);
            handler.setResult(new StreamResult(this.stream));
            handler.startDocument();
            return handler;
        } catch (TransformerConfigurationException e) {
            throw new IOException(e);
        } catch (SAXException e) {
            throw new IOException(e);
        }
    }

    private void close(TransformerHandler handler) throws SAXException, IOException {
        // endDocument has to come before the stream is closed, or the handler's last output would
        // be lost.
        handler.endDocument();
        this.stream.close();
    }

    /**
     * The worksheet, then its shapes and charts as a drawing part, which the worksheet references
     * through its own relationships.
     */
    private void writeSheet(BiffSheetView sheet, String dir, String name, ContentTypesPart types) throws IOException, SAXException {
        // Stored before writing, so getSheetWriter returns this sheet's writer to callers during
        // the rest of this call.
        SheetWriter writer = new SheetWriter();
        this.sheetWriter = writer;
        writer.writeWorksheet(sheet);
        // pushFrame and popFrame bracket the shapes of one sheet. An anchor with a shape goes to
        // drawings even if it also has a chart, and an anchor with neither is skipped.
        this.drawings.pushFrame();
        for (Object anchor : sheet.getPendingRows()) {
            if (((ShapeAnchor) anchor).hslfShape != null) {
                this.drawings.currentSheet().drawings.add(((ShapeAnchor) anchor).hslfShape);
            } else if (((ShapeAnchor) anchor).chart != null) {
                this.drawings.currentSheet().charts.add(((ShapeAnchor) anchor).chart);
            }
        }
        this.drawings.popFrame();
        // The worksheet bytes are written only after the drawing frame has been filled and closed.
        FileOutputStream out = new FileOutputStream(dir + File.separator + name);
        try {
            writer.getBytes().writeTo(out);
        } finally {
            out.close();
        }
        // Element 0 is the drawing's file name and element 1 the relationship id. A sheet gets a
        // _rels file only when it has a drawing, as with sheet1.xml and _rels/sheet1.xml.rels.
        String[] drawing = writer.getDrawingRef();
        if (drawing != null) {
            types.getContentTypes().addOverride("/xl/drawings/" + drawing[0], "application/vnd.openxmlformats-officedocument.drawing+xml");
            writer.getRelations().addRelationship(new Relationship(drawing[1], REL + "drawing", "../drawings/" + drawing[0], null));
            FileUtils.ensureDirectory(dir + File.separator + "_rels");
            writeRelationships(writer.getRelations(), dir + File.separator + "_rels" + File.separator + name + ".rels");
        }
    }

    /**
     * Writes a chart's chartSpace element as the part xl/TARGET, with its content type.
     */
    public final void writeChart(String target, Element chartSpace) throws IOException {
        // The target is relative to xl: "charts/chart1.xml" gives the override
        // "/xl/charts/chart1.xml" and the file workDir/xl/charts/chart1.xml.
        this.types.getContentTypes().addOverride("/xl/" + target, "application/vnd.openxmlformats-officedocument.drawingml.chart+xml");
        File file = new File(this.workDir + File.separator + "xl", target);
        // Creates the target's folders first, such as xl/charts, which write does not make.
        FileUtils.ensureDirectory(file.getParent());
        FileOutputStream out = new FileOutputStream(file);
        try {
            // A default transformer copies the DOM element as it is into the file.
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(chartSpace), new StreamResult(out));
        } catch (TransformerException e) {
            throw new IOException(e);
        } finally {
            out.close();
        }
    }

    /**
     * The writer of the worksheet being written.
     */
    public final SheetWriter getSheetWriter() {
        return this.sheetWriter;
    }

    public final SheetViewController getController() {
        return this.controller;
    }

    private void writeRelationships(Relationships rels, String path) throws IOException, SAXException {
        TransformerHandler handler = open(path);
        rels.writeTo(handler);
        close(handler);
    }

    private void writeSharedStrings(SharedStringTable table, String path) throws IOException, SAXException {
        TransformerHandler handler = open(path);
        SaxAttributes attrs = new SaxAttributes();
        // Both counts are the table size, so each entry is counted once, with no count of repeated
        // uses.
        attrs.addAttribute("count", String.valueOf(table.strings.size()));
        attrs.addAttribute("uniqueCount", String.valueOf(table.strings.size()));
        handler.startElement("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "", "sst", attrs);
        for (int i = 0; i < table.strings.size(); i++) {
            String text = (String) table.strings.get(i);
            handler.startElement("", "", "si", null);
            attrs = new SaxAttributes();
            // xml:space preserve keeps leading and trailing spaces in the string text.
            attrs.addAttribute("xml:space", "preserve");
            handler.startElement("", "", "t", attrs);
            handler.characters(text.toCharArray(), 0, text.length());
            handler.endElement("", "", "t");
            handler.endElement("", "", "si");
        }
        handler.endElement("", "", "sst");
        close(handler);
    }

    public final String getOutputPath() {
        // The path of the zip that write creates; it stays empty of content until write has run.
        return this.outputPath;
    }

    /**
     * The written package, for the caller to put in the original's place.
     */
    public final String getSaveInfo() {
        // Returns the same path as getOutputPath.
        return this.outputPath;
    }

    /**
     * Deletes the work directory; the zipped package stays.
     */
    public final void release() {
        // The package lies directly under tempPath, outside the work directory, so deleting the
        // directory leaves it.
        FileUtils.delete(new File(this.workDir));
    }
}
