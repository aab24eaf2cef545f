/*
 * Strategy that writeCell picks for any c element holding an f child, whatever its t. Style
 * changes and the style-only exit follow CellWriter's shared steps. For content it also removes f:
 * the empty path removes v and f, a new formula replaces both, and a plain value sets t to n for
 * type 2, e for type 3 or s otherwise, removing f except for type 3. The listener gets
 * onCellUpdated on the empty and plain-value paths, not on the formula path.
 */
package com.quaviza.sheet.update;

import android.text.TextUtils;

import com.ximpleware.AutoPilot;
import com.ximpleware.VTDNav;
import com.ximpleware.XMLModifier;
import com.ximpleware.ModifyException;
import com.ximpleware.NavException;

import java.io.UnsupportedEncodingException;

public final class GeneralWriter implements CellWriteStrategy {


    /**
     * Flags, the new cell type and writeType come from owner; writeCell passes the same object as
     * cw.
     */
    private CellWriter owner;

    public GeneralWriter(CellWriter owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final boolean write(XMLModifier xm, VTDNav vn, AutoPilot ap, CellWriter cw, ProgressListener listener) throws com.ximpleware.VTDException, UnsupportedEncodingException {
        StringBuilder newAttributeKV = new StringBuilder();

        //更新文本样式
        if (owner.hasFlag(owner.styleFlag)) {
            // Same s handling as CellWriter.writeInlineText; the cursor ends on the parent row.
            int target = cw.getStyleIndex();
            int sIndex = vn.getAttrVal("s");
            if (sIndex != -1) {
                if (target >= 0) {
                    int current = Integer.valueOf(vn.toString(sIndex));
                    //如果样式变化了才需要更新
                    if (current != target)
                        xm.updateToken(sIndex, String.valueOf(target));

                } else {//删除
                    xm.removeAttribute(sIndex - 1);

                }
            } else {//不存在就需要新插入 有效值
                if (target >= 0) {
                    newAttributeKV.append(" s=" + '"' + target + '"');
                }
            }
            vn.toElement(1);
        }

        // Style-only updates return here after inserting any queued s on the reselected c.
        if (!owner.hasFlag(owner.contentFlag)) {
            if (newAttributeKV.length() > 0) {
                if (cw.selectCell(ap)) {
                    xm.insertAttribute(newAttributeKV.toString());
                } else
                    return false;
            }
            return true;
        }

        if (cw.selectCell(ap)) {
            //change value and style not exists ,remove element
            if (TextUtils.isEmpty(cw.getRawValue())) {
                // The listener is optional; null skips the notification.
                if (listener != null) {
                    listener.onCellUpdated(cw.getRowIndex(), cw.getColumnIndex());
                }
                {
                    int aIndex = vn.getAttrVal("s");
                    // With s, or one queued in newAttributeKV, both v and f are dropped so the
                    // styled empty cell remains. Without s, the element is removed.
                    if (aIndex != -1 || newAttributeKV.length() > 0) {
                        if (newAttributeKV.length() > 0)
                            xm.insertAttribute(newAttributeKV.toString());
                        if (vn.toElement(2, "v")) {
                            xm.remove();
                            vn.toElement(1);
                        }
                        if (vn.toElement(2, "f")) {//删除f标签
                            xm.remove();
                            vn.toElement(1);
                        }
                    } else {
                        xm.remove();
                    }
                }
                return true;
            }

            //数据类型
            if (owner.getCellType() == 7) { //公式
                // writeType queues or updates t; f and v are removed before the queued attributes
                // are inserted, and a fresh f goes after the head.
                owner.writeType(vn, xm, newAttributeKV);

                if (vn.toElement(2, "f")) {//删除f标签
                    xm.remove();
                    vn.toElement(1);
                }

                if (vn.toElement(2, "v")) {//删除v标签
                    xm.remove();
                    vn.toElement(1);
                }

                //属性不为空
                if (newAttributeKV.length() > 0) {
                    xm.insertAttribute(newAttributeKV.toString());
                }

                String formulaStr = cw.serializeFormula();
                // An empty serialization does not fail the write here: the cell is left without f
                // or v and true is returned.
                if (!TextUtils.isEmpty(formulaStr)) {
                    xm.insertAfterHead(formulaStr);
                }
            } else {

                boolean delF = false;

                if (listener != null) {
                    listener.onCellUpdated(cw.getRowIndex(), cw.getColumnIndex());
                }


                // Each branch reselects c before reading t; if selectCell fails, t is neither
                // updated nor queued, while the later steps still run.
                if (owner.getCellType() == 2) {
                    if (cw.selectCell(ap)) {
                        int sIndex = vn.getAttrVal("t");
                        if (sIndex != -1) {
                            xm.updateToken(sIndex, "n");
                        } else {
                            newAttributeKV.append(" t=\"n\"");
                        }
                    }
                    // delF marks the types whose f is removed; type 3 keeps an existing f.
                    delF = true;
                } else if (owner.getCellType() == 3) {
                    if (cw.selectCell(ap)) {
                        int sIndex = vn.getAttrVal("t");
                        if (sIndex != -1) {
                            xm.updateToken(sIndex, "e");
                        } else {
                            newAttributeKV.append(" t=\"e\"");
                        }
                    }
                } else {
                    if (cw.selectCell(ap)) {
                        int sIndex = vn.getAttrVal("t");
                        if (sIndex != -1) {
                            xm.updateToken(sIndex, "s");
                        } else {
                            newAttributeKV.append(" t=\"s\"");
                        }
                    }
                    delF = true;
                }

                //属性不为空
                if (newAttributeKV.length() > 0) {
                    xm.insertAttribute(newAttributeKV.toString());
                }

                // f is removed after the attribute insert and before v is written.
                if (delF) {
                    if (vn.toElement(2, "f")) {//删除f标签
                        xm.remove();
                        vn.toElement(1);
                    }
                }

                //更新v的值
                int vIndex = 0;
                // Same v rule as CellWriter.writeCellValue: vn.getText() chooses between updateToken and
                // insertAfterHead.
                if (vn.toElement(2, "v")) {
                    if ((vIndex = vn.getText()) != -1) {
                        xm.updateToken(vIndex, cw.getRawValue());
                    } else
                        xm.insertAfterHead(cw.getRawValue());
                    vn.toElement(1);
                } else {
                    String tagV = cw.toValueXml();
                    xm.insertAfterHead(tagV);
                }
            }
        } else
            return false;

        return true;
    }
}
