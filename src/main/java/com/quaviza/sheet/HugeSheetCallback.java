/*
 * Receives the split events while a huge worksheet is read in blocks and writes each result back
 * into the owning HugeSheetLoader. onSheetDataStart parses the first preDataLength bytes of the
 * sheet stream as a document. onRowStart queues block ids and publishes the first block early.
 * onSplitData parses the head together with the bytes the splitter hands over, and onDone finishes
 * drawings, merges and the background before marking the sheet READY. The loader's needsRedraw
 * flag, shared by these callbacks, decides whether onDone pushes one more modification.
 */
package com.quaviza.sheet;

import com.quaviza.error.DocumentException;
import com.quaviza.render2.SheetDataSplitter;
import com.quaviza.render2.SplitListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class HugeSheetCallback implements SplitListener {
    /**
     * The loader whose cellGrid, workbook, needsRedraw flag and load state these callbacks read
     * and change.
     */
    private HugeSheetLoader owner;

    HugeSheetCallback(HugeSheetLoader owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onSheetDataStart(int preDataLength) throws IOException {
        byte[] buffer;
        // Each callback opens a fresh sheet stream from its start, separate from the stream the
        // loader handed to the splitter.
        InputStream input = this.owner.openSheetStream();

        try {
            new StringBuilder("handleSheetParse ...onSheetDataPre:").append(preDataLength);

            // Twelve extra bytes hold the closing tag added below: with preDataLength 100 the
            // buffer is 112 bytes, and the tag fills indexes 100 to 111.
            buffer = new byte[preDataLength + 12];
            SheetDataSplitter.readFully(input, buffer, 0, preDataLength);
            // close the worksheet element so the head alone parses as a document
            System.arraycopy("</worksheet>".getBytes(), 0, buffer, preDataLength, 12);

            com.ximpleware.VTDGen reader = new com.ximpleware.VTDGen();
            reader.setDoc(buffer);
            VtdUtil.parse(reader, this.owner.workbook, true);

            com.ximpleware.VTDNav nav = reader.getNav();
            com.ximpleware.AutoPilot pilot = new com.ximpleware.AutoPilot(nav);

            // The result seeds needsRedraw, which later decides whether onDone pushes a
            // modification.
            this.owner.needsRedraw = this.owner.parseSheetCommon(nav, pilot);
        } catch (com.ximpleware.ParseException | DocumentException e) {
            // Parse failures reach the splitter as IOException, the only checked type this
            // callback declares.
            throw new IOException(e);
        } finally {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onRowStart(int blockIndex) throws DocumentException {
        this.owner.checkCancelled();

        new StringBuilder("handleSheetParse ...onRowBlockBegin:").append(blockIndex);
        this.owner.cellGrid.pendingRowIds.offer(blockIndex);

        // Only when exactly two ids are queued and the grid holds no row block is the first block
        // taken and the sheet marked READY and pushed, so it can be shown before splitting ends.
        if (this.owner.cellGrid.pendingRowIds.size() == 2 && this.owner.cellGrid.getRowBlockCount() == 0) {
            // Cleared because the push below already reports the head's changes; onDone pushes
            // again only if later parsing sets the flag.
            this.owner.needsRedraw = false;
            this.owner.cellGrid.pollNextBlock();
            this.owner.setLoadState(LoadState.READY);
            this.owner.workbook.onModificationPushed(this.owner);

            new StringBuilder("handleSheetParse ...onRowBlockBegin updateDraw:").append(blockIndex);
        }
    }

    @Override
    public final void onSplitData(int preLength, int blockIndex, byte[] content) throws IOException {
        InputStream input;

        new StringBuilder("handleSheetParse ...onSheetDataPost:").append(blockIndex);

        input = this.owner.openSheetStream();
        try {
            // The sheet's first preLength bytes are read again and placed before content, so both
            // are parsed together.
            byte[] prefix = new byte[preLength];
            SheetDataSplitter.readFully(input, prefix, 0, preLength);

            ByteArrayOutputStream output = new ByteArrayOutputStream();
            output.write(prefix);
            output.write(content);

            // parseSheetCommon runs only when parseSheetXml returns true, and it reads the
            // loader's xmlNav and xmlPilot after that call.
            if (this.owner.parseSheetXml(output.toByteArray())
                    &&
                    this.owner.parseSheetCommon(this.owner.xmlNav, this.owner.xmlPilot)) {
                this.owner.needsRedraw = true;
            }

            // The last block ends at blockIndex - 1, one below the offset reported here.
            this.owner.cellGrid.setPendingLimit(blockIndex - 1);
        } finally {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onDone() {
        new StringBuilder(" onSpliteDone updateCommonFlag:").append
                (this.owner.needsRedraw);

        // The last queued block is taken here; parseSheetViews then returns the mode that decides
        // how drawings are parsed.
        this.owner.cellGrid.pollNextBlock();
        int mode = this.owner.parseSheetViews();

        boolean drawingChanged = false;

        // Only typeThree parses drawings at this point. An IllegalThreadStateException there turns
        // it into typeFour, drops the pending rows and delays drawings until after the push.
        // parseSheetViews may also return typeFour directly.
        if (mode == ModeConstants.typeThree) {
            try {
                drawingChanged = this.owner.parseDrawings(true);
            } catch (IllegalThreadStateException ie) {
                this.owner.getPendingRows().clear();
                mode = ModeConstants.typeFour;
            } catch (Exception e) {
                drawingChanged = false;
                e.printStackTrace();
            }
        }

        // Merged ranges are applied to every row block between onBeforeDraw and onAfterDraw, and
        // only when a merge model exists.
        if (this.owner.mergeModel != null) {
            this.owner.onBeforeDraw();
            this.owner.cellGrid.applyToBlocks(this.owner.mergeModel);
            this.owner.onAfterDraw();
        }

        boolean backgroundChanged = this.owner.parseBackgroundPicture();
        // One push covers changed drawings, a changed background or an earlier parse that left
        // needsRedraw set; with none of these no push is made here.
        if ((drawingChanged) || (backgroundChanged)
                || (this.owner.needsRedraw)) {
            this.owner.workbook.onModificationPushed(this.owner);
        }
        // drawings could not be parsed on this thread, parse them afterwards
        if (mode == ModeConstants.typeFour) {
            try {
                this.owner.parseDrawings(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The typeFour path always pushes, whether or not the drawings changed or parsed.
            this.owner.workbook.onModificationPushed(this.owner);
        }

        // READY is set last, after any push, even when drawing parsing threw.
        this.owner.setLoadState(LoadState.READY);
    }

    @Override
    public final void onFailed() {
        // HugeSheetLoader checks for FAILED after splitting and then falls back to the normal
        // loader.
        this.owner.setLoadState(LoadState.FAILED);
    }
}
