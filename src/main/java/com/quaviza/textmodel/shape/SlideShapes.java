/*
 * Gathers a sheet's drawing bytes from the data source's record stream and turns them into shape
 * objects that the inherited text-box sheet code can draw. parseShapes walks the records,
 * appending drawing bodies to shapeData, queueing parsed object records and, through
 * parseGroupRecord, building text objects whose list position is spliced into shapeData.
 * loadShapes must come after parseShapes: it parses shapeData once and sorts the created shapes
 * into shapes or groupShapes. The other overrides forward fonts, colours, anchors and rendering to
 * the data source, canvas and record holder.
 */
package com.quaviza.textmodel.shape;

import com.quaviza.biff.chart.ChartDataRecord;
import com.quaviza.chart.xml.WorksheetPart;
import com.quaviza.excel.xml.Document;
import com.quaviza.h.cache.Record;
import com.quaviza.ole2.FileBuffer;
import com.quaviza.textmodel.RecordListener;
import com.quaviza.textmodel.Relations;
import com.quaviza.excel.biff.record.FontRecord;
import com.quaviza.worksheet.PageMargins;
import com.quaviza.chart.axis.NumberUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.poi.xls.a.ClientAnchor;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.xls.hslf.model.TextBoxSheet;
import org.apache.poi.xls.hslf.model.ShapeFactory;
import org.apache.poi.xls.hslf.record.SheetDrawing;
import org.apache.poi.xls.hslf.record.DrawingGroup;

public final class SlideShapes extends TextBoxSheet
{
    private SheetDrawing drawing;
    private Document drawContext;
    /**
     * Drawing bytes from every parseShapes call; loadShapes parses them only once, so bytes added
     * after its first success are never read.
     */
    private ByteArrayOutputStream shapeData = new ByteArrayOutputStream();
    /**
     * Text objects in creation order; a shape refers to one by its position here, which
     * parseGroupRecord writes into shapeData and getTextBox resolves.
     */
    private ArrayList textObjects = new ArrayList();
    private ShapeQueues queues = new ShapeQueues();
    public ArrayList shapes = new ArrayList();
    private ArrayList groupShapes = new ArrayList();
    /**
     * Shapes whose object record has one of these windowIndex values stay out of shapes; of them
     * only windowIndex 5 is kept, in groupShapes.
     */
    private short[] skipTypes = new short[]{5, 7, 11, 12, 13, 15, 16, 18, 20};
    private ChartDataRecord currentShape = null;
    private RecordListener dataSource;
    private WorksheetPart canvas;
    private RecordHolder recordHolder;
    public SlideShapes(WorksheetPart canvas, RecordListener dataSource, RecordHolder recordHolder) {
        super(null, null, 0);
        this.dataSource = dataSource;
        this.canvas = canvas;
        this.recordHolder = recordHolder;
    }

    public final void setDrawContext(Document context)
    {
        this.drawContext = context;
    }

    /**
     * Each record is a 2-byte sid and a 2-byte body length followed by the body; returns the
     * offset of the first record this loop does not handle.
     */
    public final int parseShapes(int offset) {
        byte[] data = this.dataSource.data;
        int more = 1;
        // set after a drawing record whose data ends with a client textbox header (0xF00D)
        boolean textbox = false;

        while(more != 0) {
            short sid = FileBuffer.shortAt(data, offset);
            new StringBuilder("ssid:").append(sid).append(" ").append(NumberUtil.recordName(sid));
            int length = FileBuffer.unsignedShortAt(data, offset + 2);
            if(length > 0) {
                this.dataSource.prepareRange(offset + 4, length, 0);
            }

            // Bodies of sid 60 and 236 records go into shapeData whole unless they end in an
            // 8-byte header of type 0xF00D.
            if(sid == 60) {
                // The type field of an 8-byte header ending the body lies 6 bytes before its end;
                // a 100-byte body at offset 0 is checked at 98.
                if(FileBuffer.unsignedShortAt(data, offset + 4 + length - 6) != '\uf00d') {
                    this.shapeData.write(data, offset + 4, length);
                    offset += length + 4;
                    textbox = false;
                    continue;
                }

                // The header's last 4 bytes, its length field, are dropped so the 4-byte
                // text-object index that parseGroupRecord writes while textbox is true takes their
                // place.
                this.shapeData.write(data, offset + 4, length - 4);
                offset += length + 4;
                textbox = true;
                continue;
            }

            // Object records become ChartDataRecord items queued for ShapeFactory in the order
            // met; a failed parse is printed and offset still moves past the record.
            if(sid == 93) {
                try {
                    Record record = new Record(this.dataSource.data, length, offset, 93, this.drawContext);
                    this.currentShape = new ChartDataRecord(null);
                    this.currentShape.read(record);
                    new StringBuilder("parse shape ot:").append(Integer.toHexString(this.currentShape.header.windowIndex));
                    this.queues.enqueueShape(this.currentShape);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                offset += length + 4;
                continue;
            }

            // textbox is reset here, so only the group record right after a 0xF00D-ended drawing
            // record gets an index written.
            if(sid == 438) {
                offset = this.parseGroupRecord(offset, textbox);
                textbox = false;
                continue;
            }

            if(sid == 236) {
                if(FileBuffer.unsignedShortAt(data, offset + 4 + length - 6)!= '\uf00d') {
                    this.shapeData.write(data, offset + 4, length);
                    offset += length + 4;
                    textbox = false;
                    continue;
                }

                this.shapeData.write(data, offset + 4, length - 4);
                offset += length + 4;
                textbox = true;
                continue;
            }
            // Any other sid ends the walk with offset left at that record's header.
            if(sid != 237)
            {
                more = 0;
                continue;
            }
            // After a 237 record, the directly following sid 60 and 93 records are passed over
            // unread.
            offset = this.skipRecords(offset + (length + 4));
        }

        return offset;
    }

    /**
     * The drawing is built only while it is null, so a failed parse returns 0 and a later call
     * retries, while after a success every call returns the same count.
     */
    public final int loadShapes()
    {

        if (drawing == null) {
            try
            {
                drawing = new SheetDrawing(shapeData.toByteArray(), 0, shapeData.size());

            } catch (Exception e)
            {
                e.printStackTrace();
                return 0;
            }
            // The first record is taken as the outer container; its child with record id -4093 is
            // the group holding the shapes.
            Iterator iterator = ((EscherContainerRecord)this.drawing.getRecords()[0]).iterator();
            EscherContainerRecord spgr = null;
        search:
            while(iterator.hasNext()) {
                EscherRecord part =(EscherRecord)iterator.next();
                switch (part.getRecordId())
                {
                    case -4093:
                        spgr = ((EscherContainerRecord)part);
                        break search;
                    default:

                }

            }

            if(spgr==null)
                throw new IllegalStateException("spgr not found");

            iterator = spgr.iterator();
            // The group's first child is passed over, and only container children become shapes.
            if(iterator.hasNext())
                iterator.next();
            while(iterator.hasNext()) {
                EscherRecord part =(EscherRecord)iterator.next();
                if(part instanceof EscherContainerRecord)
                {
                    EscherContainerRecord container = (EscherContainerRecord)part;
                    // ShapeFactory receives the queues that parseShapes filled.
                    org.apache.poi.xls.hslf.model.DrawingShape shape = ShapeFactory.createShape(context, container, null,
                            queues);
                    shape.setSheet(this);
                    // A shape without an object record is never a skip type and lands in shapes;
                    // skip types other than windowIndex 5 are dropped.
                    if (isSkipType(shape)) {
                        if (shape.objRecord.header.windowIndex == 5) {
                            groupShapes.add(shape);
                        }
                    } else
                        shapes.add(shape);

                }
            }
        }
        return shapes.size();

    }
    private boolean isSkipType(org.apache.poi.xls.hslf.model.DrawingShape shape)
    {
        if(shape.objRecord==null)
            return false;
        boolean skip=false;
        int count = this.skipTypes.length;
        for(int index = 0; index < count; ++index) {
            if(shape.objRecord.header.windowIndex == this.skipTypes[index]) {
                skip = true;
                break;
            }
        }
        return skip;
    }

    /**
     * Copies a 438 record body, plus up to two following sid 60 bodies, into one buffer for a
     * Relations text object; relref tells whether the preceding drawing data ended in a 0xF00D
     * header.
     */
    private int parseGroupRecord( int offset, boolean relref) {
        byte[] bytes = this.dataSource.data;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        short sid = FileBuffer.shortAt(bytes, offset);
        int length = FileBuffer.unsignedShortAt(bytes, offset + 2);
        if(length > 0) {
            this.dataSource.prepareRange(offset + 4, length, 0);
        }

        if(sid == 438) {
            int body = offset + 4;
            // A nonzero value at body byte 10 or 12 means a sid 60 record follows, and each is
            // copied only if the next sid really is 60.
            int textLength = FileBuffer.unsignedShortAt(bytes, body + 10);
            int runsLength = FileBuffer.unsignedShortAt(bytes, body + 12);
            stream.write(bytes, body, length);
            offset += length + 4;
            if(textLength > 0) {
                sid = FileBuffer.shortAt(bytes, offset);
                length = FileBuffer.unsignedShortAt(bytes, offset + 2);
                if(length > 0) {
                    this.dataSource.prepareRange(offset + 4, length, 0);
                }

                if(sid == 60) {
                    stream.write(bytes, offset + 4, length);
                    offset += length + 4;
                }
            }

            if(runsLength > 0) {
                sid = FileBuffer.shortAt(bytes, offset);
                length = FileBuffer.unsignedShortAt(bytes, offset + 2);
                if(length > 0) {
                    this.dataSource.prepareRange(offset + 4, length, 0);
                }

                if(sid == 60) {
                    stream.write(bytes, offset + 4, length);
                    offset += length + 4;
                }
            }
        }

        // Without relref nothing goes into shapeData and no text object is kept, though offset
        // still moves past the consumed records.
        if(relref) {
            // little-endian index of the text object that follows
            int count = this.textObjects.size();
            // The index is the list size before the add; 3 existing objects give the bytes 03 00
            // 00 00, since write keeps only the low 8 bits.
            for(int index = 0; index < 4; ++index) {
                this.shapeData.write(count);
                count >>= 8;
            }

            try {
                Relations textObject = new Relations(stream.toByteArray());
                this.textObjects.add(textObject);
                this.queues.enqueueTextObject(textObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return offset;
    }

    /**
     * Advances past consecutive sid 60 and 93 records and returns the offset of the first other
     * one.
     */
    private int skipRecords( int offset) {
        byte[] data = this.dataSource.data;
        boolean more = true;

        while(more) {
            short sid = FileBuffer.shortAt(data, offset);
            int length = FileBuffer.unsignedShortAt(data, offset + 2);
            if(length > 0) {
                this.dataSource.prepareRange(offset + 4, length, 0);
            }

            if(sid == 60 || sid == 93) {
                offset = offset + 4 + length;
            } else {
                more = false;
            }
        }

        return offset;
    }
    @Override
    protected final SheetDrawing getDrawing()
    {
        return drawing;
    }

    @Override
    public final int getColor(int i)
    {
        return dataSource.getColor(i);
    }

    @Override
    public final DrawingGroup getDrawingGroup() {
        // Null until RecordHolder.parseRecord has succeeded.
        return recordHolder.record;
    }

    @Override
    public final void resolveAnchor(ClientAnchor anchor) {
        if (canvas != null) {
            canvas.addShape(anchor);
        }
    }

    /**
     * Positions outside textObjects give null instead of an exception.
     */
    @Override
    public final Relations getTextBox(int paramInt) {
        if ((paramInt < this.textObjects.size()) && (paramInt >= 0)) {
            return (Relations)this.textObjects.get(paramInt);
        }
        return null;
    }

    @Override
    public final FontRecord getFont(int paramInt)
    {
        return dataSource.getFontRecord(paramInt);
    }

    public final PageMargins renderFor(ClientAnchor anchor) {
        if (this.canvas != null) {
            return this.canvas.render(anchor);
        }
        return null;
    }


    /**
     * Renders the anchor of the group shape at this position in groupShapes; an out-of-range
     * position is printed and gives null.
     */
    public final PageMargins renderGroup( int paramInt)
    {
        try
        {
            org.apache.poi.xls.hslf.model.DrawingShape shape = (org.apache.poi.xls.hslf.model.DrawingShape)groupShapes.get(paramInt);
            if (shape != null) {
                return canvas.render(shape.getClientAnchor());
            }
        }
        catch (IndexOutOfBoundsException e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
