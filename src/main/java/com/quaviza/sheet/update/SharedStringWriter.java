package com.quaviza.sheet.update;

import android.text.TextUtils;

import com.ximpleware.a_2;
import com.ximpleware.bc;
import com.ximpleware.bf;
import com.ximpleware.r;
import com.ximpleware.s;

import java.io.UnsupportedEncodingException;

/**
 * Writer for cells whose current type maps to code 3. Its steps match CellWriter.write apart from
 * the t rule and dropping f.
 */
public final class SharedStringWriter implements CellWriteStrategy {

    private CellWriter owner;

    public SharedStringWriter(CellWriter owner) {
        this.owner = owner;
    }

    @Override
    public final boolean write(bf xm, bc vn, a_2 ap, CellWriter cw, ProgressListener listener) throws r, s, UnsupportedEncodingException {
        StringBuilder newAttributeKV = new StringBuilder();
        //更新文本样式
        if (owner.hasFlag(owner.styleFlag)) {
            int target = cw.getStyleIndex();
            int sIndex = vn.y("s");
            if (sIndex != -1) {
                if (target >= 0) {
                    int current = Integer.valueOf(vn.toString(sIndex));
                    //如果样式变化了才需要更新
                    if (current != target)
                        xm.d(sIndex, String.valueOf(target));

                } else {//删除
                    xm.removeAttribute(sIndex - 1);

                }
            } else {//不存在就需要新插入 有效值
                if (target >= 0) {
                    newAttributeKV.append(" s=" + '"' + target + '"');
                }
            }
            vn.z(1);
        }

        if (!owner.hasFlag(owner.contentFlag)) {
            if (newAttributeKV.length() > 0) {
                if (cw.selectCell(ap)) {
                    xm.aI(newAttributeKV.toString());
                } else
                    return false;
            }

            return true;
        }

        if (cw.selectCell(ap)) {
            // Empty value: a styled cell keeps its element and loses v; an unstyled cell is
            // removed.
            if (TextUtils.isEmpty(cw.getRawValue())) {
                int aIndex = vn.y("s");
                if (aIndex != -1) {
                    if (vn.g(2, "v")) {
                        xm.remove();
                        vn.z(1);
                    }
                } else {
                    xm.remove();
                }
                return true;
            }


            //如果有公式
            if (owner.getCellType() == 7) {
                owner.writeType(vn, xm, newAttributeKV);

                if (newAttributeKV.length() > 0) {
                    xm.aI(newAttributeKV.toString());
                }

                if (vn.g(2, "v")) {
                    xm.remove();
                    vn.z(1);
                }

                String formulaStr = cw.serializeFormula();
                if (TextUtils.isEmpty(formulaStr))
                    return false;
                xm.aF(formulaStr);
                return true;

            } else if (owner.getCellType() != 3) {
                int sIndex = vn.y("t");
                if (sIndex != -1) {
                    xm.d(sIndex, "s");
                } else {
                    newAttributeKV.append(" t=\"s\"");
                }
            }

            //属性不为空
            if (newAttributeKV.length() > 0) {
                xm.aI(newAttributeKV.toString());
            }

            // f is dropped before v is written, so the converted cell holds only a value.
            if (vn.g(2, "f")) {//删除f标签
                xm.remove();
                vn.z(1);
            }

            //更新v的值
            int vIndex = 0;
            // Same v rule as CellWriter.write: vn.cQ() chooses between xm.d and xm.aF.
            if (vn.g(2, "v")) {
                if ((vIndex = vn.cQ()) != -1) {
                    xm.d(vIndex, cw.getRawValue());
                } else
                    xm.aF(cw.getRawValue());
                vn.z(1);
            } else {
                String tagV = cw.toValueXml();
                xm.aF(tagV);
            }
        } else
            return false;

        return true;
    }
}
