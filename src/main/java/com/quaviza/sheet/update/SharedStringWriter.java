/*
 * Strategy that writeCell picks when the stored t parses to type 3, repeating CellWriter.write's
 * steps inline. Its t rule: a new type 3 keeps the stored t, and any other non-formula type sets t
 * to s, queuing it if missing. On the plain-value path it also removes an f child before writing
 * v.
 */
package com.quaviza.sheet.update;

import android.text.TextUtils;

import com.ximpleware.AutoPilot;
import com.ximpleware.VTDNav;
import com.ximpleware.XMLModifier;
import com.ximpleware.ModifyException;
import com.ximpleware.NavException;

import java.io.UnsupportedEncodingException;

public final class SharedStringWriter implements CellWriteStrategy {

    /**
     * Flags, new type and writeType come from owner; writeCell passes the same object as cw.
     */
    private CellWriter owner;

    public SharedStringWriter(CellWriter owner) {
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

        // Style-only updates stop here; a queued s needs selectCell to regain c.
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
            // Empty value: a styled c loses only v, an unstyled c is removed; f is not touched on
            // this path.
            if (TextUtils.isEmpty(cw.getRawValue())) {
                int aIndex = vn.getAttrVal("s");
                if (aIndex != -1 || newAttributeKV.length() > 0) {
                    if (newAttributeKV.length() > 0)
                        xm.insertAttribute(newAttributeKV.toString());
                    if (vn.toElement(2, "v")) {
                        xm.remove();
                        vn.toElement(1);
                    }
                } else {
                    xm.remove();
                }
                return true;
            }


            //如果有公式
            if (owner.getCellType() == 7) {
                // Formula path as in CellWriter.writeSpecialCell; an empty serialization fails the
                // write.
                owner.writeType(vn, xm, newAttributeKV);

                if (newAttributeKV.length() > 0) {
                    xm.insertAttribute(newAttributeKV.toString());
                }

                if (vn.toElement(2, "v")) {
                    xm.remove();
                    vn.toElement(1);
                }

                String formulaStr = cw.serializeFormula();
                if (TextUtils.isEmpty(formulaStr))
                    return false;
                xm.insertAfterHead(formulaStr);
                return true;

            } else if (owner.getCellType() != 3) {
                int sIndex = vn.getAttrVal("t");
                if (sIndex != -1) {
                    xm.updateToken(sIndex, "s");
                } else {
                    newAttributeKV.append(" t=\"s\"");
                }
            }

            //属性不为空
            if (newAttributeKV.length() > 0) {
                xm.insertAttribute(newAttributeKV.toString());
            }

            // f is removed after the attribute insert, so a plain value never keeps an old
            // formula.
            if (vn.toElement(2, "f")) {//删除f标签
                xm.remove();
                vn.toElement(1);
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
                // No v yet: the whole v fragment from toValueXml goes after c's start tag.
                String tagV = cw.toValueXml();
                xm.insertAfterHead(tagV);
            }
        } else
            return false;

        return true;
    }
}
