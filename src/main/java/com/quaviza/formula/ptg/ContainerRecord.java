package com.quaviza.formula.ptg;

import java.util.Vector;

public class ContainerRecord extends EscherContainer {
    public Vector children;
    private int recordVersion;

    public ContainerRecord(int recordType, int recordInstance, int recordVersion) {
        super('\u000f', recordInstance);
        this.children = new Vector();
        this.recordVersion = recordVersion;
    }

    @Override
    public void readExtra(com.quaviza.h.cache.Record recordBuffer) {
        int outerContainerStart = recordBuffer.getPosition();
        while ((long) recordBuffer.getPosition() < (long) outerContainerStart + header.dataSize - 8L && recordBuffer.getPosition() - recordBuffer.getStart() < recordBuffer.getDataSize()) {
            RecordHeader peekHeader = new RecordHeader();
            peekHeader.readFrom(recordBuffer);
            int headerStart = recordBuffer.getPosition();
            recordBuffer.rewind(8);
            EscherContainer child = this.createChild(peekHeader.recordType);
            if (child == null) {
                if (peekHeader.recordType == '\uf150') break;
                int advance = (int) (8L + peekHeader.dataSize);
                if (advance > recordBuffer.getDataSize() - outerContainerStart) break;
                try {
                    recordBuffer.skipBytes(advance);
                } catch (Exception ex) {
                    continue;
                }
                continue;
            }
            child.readFrom(recordBuffer);
            this.children.add(child);
            if (recordBuffer.getPosition() == (long) headerStart + peekHeader.dataSize) continue;
            // the child did not end where its header said: look at the next header and resynchronise
            int peekStart = recordBuffer.getPosition();
            RecordHeader lookahead = new RecordHeader();
            lookahead.readFrom(recordBuffer);
            recordBuffer.rewind(8);
            EscherContainer lookaheadChild = this.createChild(lookahead.recordType);
            if (recordBuffer.getPosition() < (long) headerStart + peekHeader.dataSize) {
                if ((long) headerStart + peekHeader.dataSize - (long) peekStart == 8L && lookaheadChild != null) {
                    recordBuffer.skipBytes(8);
                    continue;
                }
                recordBuffer.skipBytes((int) ((long) headerStart + peekHeader.dataSize - (long) peekStart));
                continue;
            }
            if (recordBuffer.getPosition() <= (long) headerStart + peekHeader.dataSize || lookaheadChild != null) continue;
            recordBuffer.rewind((int) ((long) peekStart - ((long) headerStart + peekHeader.dataSize)));
            lookahead.readFrom(recordBuffer);
            recordBuffer.rewind(8);
            if (this.createChild(lookahead.recordType) == null) {
                recordBuffer.skipBytes(recordBuffer.getDataSize() - recordBuffer.getPosition());
                return;
            }
        }
    }

    private EscherContainer createChild(int recordType) {
        switch (recordType) {
            case '\uf000': {
                return new GroupRecord(this.recordVersion);
            }
            case '\uf001': {
                return new ShapeGroupRecord();
            }
            case '\uf002': {
                return new ShapeContainer(this.recordVersion);
            }
            case '\uf003': {
                return new SpgrContainer(this.recordVersion);
            }
            case '\uf004': {
                return new SpContainer(this.recordVersion);
            }
            case '\uf005': {
                return new SolverContainer();
            }
            case '\uf006': {
                return new FdggBlockRecord();
            }
            case '\uf008': {
                return new FdgRecord();
            }
            case '\uf009': {
                return new GroupShapeRecord();
            }
            case '\uf00a': {
                return new FspRecord();
            }
            case '\uf00b': {
                return new OptContainer();
            }
            case '\uf00d': {
                return new SpacerRecord();
            }
            case '\uf014': {
                return new RatioRecord();
            }
            case '\uf017': {
                return new AspectRecord();
            }
            case '\uf118': {
                return new RitContainer();
            }
            case '\uf11a': {
                return new ColorListRecord();
            }
            case '\uf11e': {
                return new SplitMenuColorContainer();
            }
            case '\uf122': {
                return new TertiaryOptContainer();
            }
            case '\uf00f': {
                return new ClientBoundsRecord();
            }
            case '\uf010': {
                switch (PartType.values()[this.recordVersion - 1]) {
                    case PartType.TYPE_ONE: {
                        return new ClientAnchorRecord();
                    }
                    case PartType.TYPE_TWO: {
                        return new ExtentRecord();
                    }
                    case PartType.TYPE_THREE: {
                        return new PointUnitRecord();
                    }
                }
                break;
            }
            case '\uf011': {
                return new PlaceholderRecord();
            }
            case '\uf012': {
                return new ConnectorRuleRecord();
            }
        }
        return null;
    }
}
