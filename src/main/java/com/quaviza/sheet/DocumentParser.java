/*
 * Opens a text-based sheet file by trying formats in a fixed order. The whole file is read once as
 * text in its detected encoding and offered to the XML workbook reader, then to the HTML table
 * reader. Only if both fail does the delimited-text reader run, and it rereads the file line by
 * line. Each reader that succeeds hands its SheetDocuments to the callback, and the controller is
 * told which format matched. Before the delimited fallback, a file whose first lines look
 * CJK-dominant makes openStream block on this object's monitor until another thread answers
 * through setLocked.
 */
package com.quaviza.sheet;

import android.os.Bundle;
import android.text.TextUtils;

import com.quaviza.base.util.CommonUtils;
import com.quaviza.error.ErrorCode;
import com.quaviza.sheet.update.ModificationProcessor;
import com.quaviza.text.EncodingDetector;

import org.jsoup.helper.Validate;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Collector;
import org.jsoup.select.Elements;
import org.jsoup.select.Evaluator;
import org.jsoup.select.QueryParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads a text based spreadsheet file: an XML workbook, an HTML table or delimited text.
 */
public final class DocumentParser implements SheetSource {
    /**
     * Answer delivered by setLocked. It is volatile because a different thread writes it than the
     * one waiting in openStream. True lets a CJK-looking file go on to delimited parsing.
     */
    private volatile boolean cancelled = false;
    /**
     * Controller that supplies the file path through getTag and is told the matched format through
     * loadFromPath.
     */
    private SheetViewController source = null;
    private int pageMode = SourceMode.MODE_AUTO;

    public DocumentParser(SheetViewController document) {
        source = document;
    }

    /**
     * Reads the whole file into one buffer and decodes it with the given charset name. Any
     * failure, including an unknown charset name, returns null, and that null is passed on to the
     * readers, whose catch blocks turn failures into false.
     */
    private static String readText(String textPath, String enc) {
        File tf = new File(textPath);
        try {
            FileInputStream fis = new FileInputStream(tf);
            byte[] bs = new byte[fis.available()];
            fis.read(bs);
            fis.close();
            new StringBuilder("readText, encode:").append(enc);
            return new String(bs, enc);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void setLocked(boolean b) {
        // The answer is stored before notifying, so the thread woken in openStream reads the new
        // value. notify wakes one thread waiting on this object.
        cancelled = b;
        synchronized (this) {
            notify();
        }
    }

    @Override
    public final ErrorCode openStream(ViewCallback viewCallback) {
        try {
            // The detected encoding is reused both to decode the full text and by the line readers
            // in hasCjkHeader and loadCsv.
            String encode = EncodingDetector.detectEncoding(source.getTag());
            String str = readText(source.getTag(), encode);
            // Order matters: the first reader that returns true wins, and it has already delivered
            // its documents to the callback before returning.
            if (loadXml(viewCallback, str)) {
                source.loadFromPath("xml");
                return ErrorCode.SUCCESS;
            }

            if (loadHtml(viewCallback, str)) {
                source.loadFromPath("html");
                return ErrorCode.SUCCESS;

            } else if (hasCjkHeader(encode)) {
                // wait until the answer arrives through setLocked
                synchronized (this) {
                    // requestConfirmation runs while this thread holds the monitor, so a setLocked
                    // call from another thread cannot enter its notify block until wait releases
                    // the lock.
                    source.host.requestConfirmation();
                    wait();
                }
                // Unless the answer was true, the file is rejected here and no delimited parse is
                // attempted; with true, control falls through to loadCsv.
                if (!cancelled) {
                    return ErrorCode.UNEXPECTED_FORMAT;
                }
            }
            // Also reached directly when the text is neither XML nor HTML and does not look
            // CJK-dominant.
            if (loadCsv(viewCallback, encode)) {
                source.loadFromPath("csv");
                return ErrorCode.SUCCESS;
            }

            return ErrorCode.UNEXPECTED_FORMAT;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ErrorCode.UNEXPECTED_FORMAT;
    }

    /**
     * Checks at most the first three lines in the detected encoding and returns true as soon as
     * one is CJK-dominant. An unreadable file or an unknown encoding counts as false, and the
     * stream is closed in finally even after an early return.
     */
    private boolean hasCjkHeader(String encode) {
        List<String> columnNames = new ArrayList<String>();
        File tf = new File(source.getTag());
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(tf);
            InputStreamReader isReader = new InputStreamReader(fis, encode);
            BufferedReader bufferedReader = new BufferedReader(isReader);

            String str;
            int headerCount = 3;
            // headerCount is tested after readLine, so a fourth line may be read but is never
            // checked.
            while ((str = bufferedReader.readLine()) != null && headerCount-- > 0) {
                if (isCjkDominant(str)) {
                    return true;
                }
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * The delimiter is chosen on the first line and kept for every later line. The quote wrapping
     * is detected from the first row and stripped from all rows. A SheetDocument is delivered only
     * if at least one line was read.
     */
    private boolean loadCsv(ViewCallback vl, String encode) {
        // Candidates are tried in this order; the pipe is escaped because split takes a regular
        // expression.
        final String[] splitRegList = {
                ",", "\t", "\\|"
        };

        List<String[]> rowDataList = new ArrayList<String[]>();
        File tf = new File(source.getTag());
        BufferedReader bufferedReader = null;
        try {

            FileInputStream fis = new FileInputStream(tf);
            InputStreamReader isReader = new InputStreamReader(fis, encode);
            bufferedReader = new BufferedReader(isReader);
            String str;
            String split = "";
            int splitIdx = 0;

            boolean firstLine = true;
            String quotePattern = null;
            while ((str = bufferedReader.readLine()) != null) {
                // Detection runs only while split is empty. After the loop split always holds a
                // pattern, so detection never runs again, and if no candidate yields two cells the
                // last one tried, the pipe pattern, stays in use.
                if (TextUtils.isEmpty(split)) {
                    // the delimiter is only taken where it is outside of quotes
                    while (splitIdx < splitRegList.length) {
                        split = splitRegList[splitIdx++];
                        // The lookahead requires an even number of double quotes from the
                        // delimiter to the end of the line, so the delimiter must sit outside
                        // quotes. Example: in the line "a,b",c the first comma has one quote after
                        // it and is skipped; the second has none and splits the line into "a,b"
                        // and c.
                        split += "(?=([^\\\"]*\\\"[^\\\"]*\\\")*[^\\\"]*$)";
                        String[] cells = null;
                        cells = str.split(split, -1);
                        if (cells != null && cells.length > 1) {
                            break;
                        }
                    }
                }
                // The limit -1 keeps trailing empty cells, so a,b, gives three cells. An empty
                // line gives one empty cell, which is still stored as a row.
                String[] cells = str.split(split, -1);
                if (cells != null && cells.length > 0) {
                    if (firstLine) {
                        // Only the first row decides the quote pattern, which is then applied to
                        // every row, the first included.
                        quotePattern = detectQuotePattern(cells);

                        firstLine = false;
                    }

                    if (quotePattern != null) {
                        rowDataList.add(stripQuotes(quotePattern, cells));
                    } else {
                        rowDataList.add(cells);
                    }
                }
            }

            if (!rowDataList.isEmpty()) {
                // One document holds all rows; its name comes from the file title, or Sheet1 when
                // the title is empty.
                final SheetDocument hV = new SheetDocument(source, SourceMode.MODE_CSV, rowDataList);
                String str2 = CommonUtils.getFileTitle(source.getTag());
                if (TextUtils.isEmpty(str2)) {
                    str2 = "Sheet1";
                }
                hV.mName = str2;
                vl.onViewReady(hV);
            }
            // False when the file has no lines.
            return !rowDataList.isEmpty();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } catch (java.lang.OutOfMemoryError e3) {
            // An out-of-memory error on a large file is caught like the exceptions, so openStream
            // reports an unexpected format instead of the error propagating.
            e3.printStackTrace();
        } catch (Exception e4) {
            e4.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Applies the pattern to each cell through replaceAll and returns a new array; null or empty
     * input is returned unchanged.
     */
    private static String[] stripQuotes(String pattern, String[] cells) {
        if (cells != null && cells.length > 0) {
            String[] result = new String[cells.length];
            for (int i = 0; i < cells.length; i++) {
                result[i] = cells[i].replaceAll(pattern, "");
            }
            return result;
        }
        return cells;
    }

    /**
     * Returns the quote pattern that every non-empty cell of the row carries, or null if there is none.
     */
    private static String detectQuotePattern(String[] cells) {
        if (cells != null && cells.length > 0) {
            // Each rule pairs a regex with the exact number of characters it must remove. Plain
            // "abc" loses 2 under the first rule. For ="abc" the first rule removes only the
            // closing quote, 1 character, so it fails, and the second removes =" and " for 3.
            final QuoteRule[] ruleList = {
                    new QuoteRule("^\"|\"$", 2), new QuoteRule("^=\"|\"$", 3),
            };
            for (QuoteRule rule : ruleList) {
                boolean conform = true;
                for (String cell : cells) {
                    // Empty cells are ignored, so a row whose cells are all empty conforms to the
                    // first rule and gets its pattern.
                    if (!TextUtils.isEmpty(cell)) {
                        String stripped = cell.replaceAll(rule.pattern, "");
                        int removed = cell.length() - stripped.length();
                        if (rule.quoteLength != removed) {
                            conform = false;
                            break;
                        }
                    }
                }
                if (conform) {
                    return rule.pattern;
                }
            }
        }
        return null;
    }

    /**
     * Cuts the text from the first <table, ignoring case, to the end of the last table> and parses
     * that slice as HTML. Text without <table returns false before any parsing.
     */
    private boolean loadHtml(ViewCallback vl, String cManager) {
        try {
            String htmlString = null;
            int beginIdx = cManager.toLowerCase().indexOf("<table");
            if (beginIdx == -1) {
                htmlString = null;
            } else {
                int endIdx = cManager.toLowerCase().lastIndexOf("table>");
                if (endIdx == -1) {
                    // Without any closing tag the rest of the text is kept and a <table> tag is
                    // appended.
                    htmlString = cManager.substring(beginIdx) + "<table>";
                } else {
                    // lastIndexOf points at the t of table>, so adding its six characters moves
                    // past the > and the substring includes the closing tag.
                    endIdx += 5 + 1;
                    htmlString = cManager.substring(beginIdx, endIdx);
                }
            }

            if (TextUtils.isEmpty(htmlString)) {
                return false;
            }
            Document htmlO = Parser.parse(htmlString, "");
            if (htmlO == null) {
                return false;
            }

            // The whole parsed slice becomes one sheet, named the same way as in the delimited
            // case.
            final SheetDocument hV = new SheetDocument(source, SourceMode.MODE_HTML, htmlO);
            String str2 = CommonUtils.getFileTitle(source.getTag());
            if (TextUtils.isEmpty(str2)) {
                str2 = "Sheet1";
            }
            hV.mName = str2;
            vl.onViewReady(hV);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Parses the text with jsoup's XML parser, collects every Worksheet element under each
     * Workbook element and delivers one SheetDocument per worksheet. It returns true only if at
     * least one worksheet was delivered, and any exception returns false.
     */
    private boolean loadXml(ViewCallback vl, String cManager) {
        try {
            Document xmlO = Parser.xmlParser().parseInput(cManager, "");
            if (xmlO == null) {
                return false;
            }

            Iterable abstractList = xmlO.select("Workbook");
            if (abstractList == null) {
                return false;
            }
            Validate.notEmpty("Worksheet");
            Validate.notNull(abstractList);

            Evaluator chartFactory = QueryParser.parse("Worksheet");
            ArrayList<Element> arrayList = new ArrayList<Element>();
            // The identity map drops a worksheet reached from more than one Workbook match, while
            // the list keeps the worksheets in document order.
            IdentityHashMap<Element, Boolean> identityHashMap = new IdentityHashMap<Element, Boolean>();
            Iterator<Element> it = abstractList.iterator();
            while (it.hasNext()) {
                Iterable<Element> createList = (Iterable<Element>) Collector.collect(chartFactory, it.next());
                Iterator<Element> it2 = createList.iterator();
                while (it2.hasNext()) {
                    Object next = it2.next();
                    if (!identityHashMap.containsKey(next)) {
                        arrayList.add((Element) next);
                        identityHashMap.put((Element) next, Boolean.TRUE);
                    }
                }
            }
            int i = 0;
            Iterator<Element> it3 = new Elements(arrayList).iterator();
            while (it3.hasNext()) {
                Element lVar = it3.next();
                int i2 = i + 1;
                final SheetDocument hV = new SheetDocument(source, SourceMode.MODE_XML, lVar);
                // Names come from the SS:Name attribute. A missing or empty one becomes Sheet plus
                // the 1-based position, so the third unnamed worksheet is Sheet3.
                String p = lVar.attr("SS:Name");
                if (TextUtils.isEmpty(p)) {
                    p = "Sheet" + i2;
                }
                hV.mName = p;
                vl.onViewReady(hV);

                i = i2;
            }
            return i > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Tells whether more than 40% of the line's characters are neither letters, digits
     * nor CJK symbols or punctuation.
     */
    private static boolean isCjkDominant(String str) {
        // Whitespace and then punctuation are removed before counting, so they never weigh in the
        // ratio.
        Pattern p = Pattern.compile("\\s*|t*|r*|n*");
        Matcher m = p.matcher(str);
        String strNoBlank = m.replaceAll("");
        str = strNoBlank.replaceAll("\\p{P}", "");
        str = str.trim();
        char[] ch = str.toCharArray();
        // When nothing is left, count is zero and cnt / count is NaN, which is not greater than
        // 0.4, so an empty or punctuation-only line returns false.
        float count = (float) ch.length;
        float cnt = 0.0F;
        for (int i = 0; i < ch.length; i++) {
            char c = ch[i];
            if (!Character.isLetterOrDigit(c)) {
                Character.UnicodeBlock b = Character.UnicodeBlock.of(c);
                boolean isInUnicode = b == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                        b == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                        b == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                        b == Character.UnicodeBlock.GENERAL_PUNCTUATION ||
                        b == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
                        b == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
                if (!isInUnicode) {
                    cnt++;
                }
            }
        }
        // Example: ten remaining characters, five of them neither letters, digits nor in the
        // listed blocks, give 0.5, which is above 0.4, so the line counts.
        return ((cnt / count) > 0.4F);
    }

    /**
     * These SheetSource queries return fixed defaults; documents from this source reach the caller
     * only through the callback passed to openStream.
     */
    @Override
    public final boolean isLoaded() {
        return false;
    }

    @Override
    public final ModificationProcessor getStreamSource() {
        return null;
    }

    @Override
    public final int getActiveSheet() {
        return 0;
    }

    @Override
    public final int getSheetCount() {
        return 0;
    }

    @Override
    public final String getSheetNameAt(int index) {
        return null;
    }

    @Override
    public final int indexOfSheet(String name) {
        return 0;
    }

    @Override
    public final ModificationProcessor getSheetData() {
        return null;
    }

    @Override
    public final SheetView getView(int index) {
        return null;
    }

    @Override
    public final Bundle restoreState(Bundle bundle) {
        return null;
    }

}
