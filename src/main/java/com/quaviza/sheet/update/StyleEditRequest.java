/*
 * Holds one cell edit read from an Android Bundle: target sheet, row, column and xf index, the
 * kind of update, and, for content edits, the text with its number and formula checks. applyFill,
 * applyBorder and applyFont copy the Bundle's style keys onto the given style objects and report
 * whether anything changed. processModification hands the request to the processor its caller set
 * and routes failures to the owner's logError.
 */
package com.quaviza.sheet.update;

import android.os.Bundle;
import android.text.TextUtils;

import com.quaviza.error.DocumentException;
import com.quaviza.error.ErrorCode;
import com.quaviza.sheet.CellBorders;
import com.quaviza.sheet.CellFill;
import com.quaviza.sheet.CellFont;
import com.quaviza.sheet.BorderSide;
import com.quaviza.sheet.RowData;
import com.quaviza.sheet.SheetViewController;
import com.quaviza.workbook.view.CellParseUtils;

import java.util.regex.Pattern;

public final class StyleEditRequest {
   private SheetViewController owner = null;
   /**
    * Must be set before processModification, which otherwise returns false.
    */
   public ModificationProcessor processor = null;
   public RowData rowData = null;
   public int sheetIndex = -1;
   public int colIndex = -1;
   public int rowIndex = -1;
   public int xfIndex = -1;
   public int styleId = -1;
   private String text = null;
   /**
    * Set by a leading apostrophe or by numeric text longer than 11 characters; forces isNumber to
    * false.
    */
   private boolean quotePrefix = false;
   private boolean numericText = false;
   private Bundle params = null;
   private UpdateType updateType;
   public boolean modified;
   /**
    * Integer.MAX_VALUE marks it unset, and getCellIndexString then yields an empty string.
    */
   public int cellIndex;

   /**
    * Missing int keys default to -1, and the update type defaults to CONTENT.
    */
   public StyleEditRequest(SheetViewController owner, Bundle params) {
      this.updateType = UpdateType.CONTENT;
      this.modified = false;
      this.cellIndex = Integer.MAX_VALUE;
      this.owner = owner;
      this.params = params;
      this.sheetIndex = params.getInt("sheet", -1);
      this.rowIndex = params.getInt("row", -1);
      this.colIndex = params.getInt("col", -1);
      this.xfIndex = params.getInt("xf", -1);
      // An update-type string that is not an UpdateType constant name is logged, and CONTENT is
      // kept.
      if(params.containsKey("update-type")) {
         try {
            this.updateType = UpdateType.valueOf(params.getString("update-type"));
         } catch (IllegalArgumentException e) {
            e.printStackTrace();
         }
      }

      if(UpdateType.CONTENT == this.updateType) {
         this.modified = params.getBoolean("modified", true);
         String value;
         // A leading apostrophe is stripped and remembered: "'0042" becomes text 0042 with
         // quotePrefix set. For non-content updates the text stays null.
         if(!TextUtils.isEmpty(value = params.getString("text", "")) && value.startsWith("\'")) {
            this.quotePrefix = true;
            this.text = value.substring(1);
         } else {
            this.text = value;
         }

         // Matches an optional minus sign, digits and an optional fraction: "-12.5" and "7" match,
         // while ".5", "1e3" and "" do not.
         this.numericText = Pattern.compile("-?[0-9]+(\\.[0-9]+)?").matcher(this.text).matches();
         // long numbers are kept as text
         if(this.numericText && this.text.length() > 11) {
            // The count includes sign and point: "123456789012" has 12 characters and is kept as
            // text, while "-1234567890" has 11 and stays a number.
            this.quotePrefix = true;
         }
      }

   }

   public final void setStyleId(int styleId) {
      new StringBuilder().append("[styleedit] setUpdateStyleId:").append(styleId);
      this.styleId = styleId;
   }

   public final UpdateType getUpdateType() {
      return this.updateType;
   }

   /**
    * Does nothing without an owner.
    */
   public final void setMessage(String message) {
      if(this.owner != null) {
         this.owner.reportCode(message);
      }

   }

   /**
    * Needs a patterntype key. "solid" with a color key sets a solid fill unless the color already
    * equals cellFill.color, which returns false even if the pattern differs. "none" clears pattern
    * and color unless the pattern is already none. Any other value, or solid without a color,
    * returns false.
    */
   public final boolean applyFill(CellFill cellFill) {
      boolean updated = false;
      if(this.params == null) {
         return false;
      } else {
         String patternType;
         if(TextUtils.isEmpty(patternType = this.params.getString("patterntype"))) {
            return false;
         } else if(patternType.equalsIgnoreCase("solid") && this.params.containsKey("color")) {
            int color = this.params.getInt("color");
            if(color == cellFill.color) {
               return false;
            } else {
               cellFill.pattern = "solid";
               cellFill.color = color;
               new StringBuilder().append("[styleedit] update Fill, set color:").append(color);
               updated = true;
               return updated;
            }
         } else {
            if(patternType.equalsIgnoreCase("none") && !cellFill.pattern.equalsIgnoreCase("none")) {
               cellFill.pattern = "none";
               cellFill.color = 0;
               updated = true;
            }

            return updated;
         }
      }
   }

   /**
    * Non-short-circuit |= makes every edge's setEdge run, even after an earlier edge reports a
    * change; a missing color defaults to 0.
    */
   public final boolean applyBorder(CellBorders cellBorders) {
      if(this.params == null) {
         return false;
      } else {
         boolean updated = false | cellBorders.setEdge(BorderSide.LEFT, this.params.getString("left-style"), this.params.getInt("left-color", 0));
         updated |= cellBorders.setEdge(BorderSide.RIGHT, this.params.getString("right-style"), this.params.getInt("right-color", 0));
         updated |= cellBorders.setEdge(BorderSide.TOP, this.params.getString("top-style"), this.params.getInt("top-color", 0));
         updated |= cellBorders.setEdge(BorderSide.BOTTOM, this.params.getString("bottom-style"), this.params.getInt("bottom-color", 0));
         updated |= cellBorders.setEdge(BorderSide.DIAGONAL, this.params.getString("diagonal-style"), this.params.getInt("diagonal-color", 0));
         return updated;
      }
   }

   /**
    * Each key is applied only when present and different from the current value, so repeating a
    * request reports false.
    */
   public final boolean applyFont(CellFont cellFont) {
      boolean updated = false;
      if(this.params == null) {
         return false;
      } else {
         if(this.params.containsKey("color")) {
            int color = this.params.getInt("color");
            if(color != cellFont.color) {
               cellFont.color = color;
               new StringBuilder().append("[styleedit] updateFontStyle, set color:").append(color);
               updated = true;
            }
         }

         if(this.params.containsKey("size")) {
            float size = this.params.getFloat("size");
            if(size != cellFont.fallbackSize) {
               cellFont.fallbackSize = size;
               // The size is kept both as given and as parsed by CellParseUtils.parseRowHeight
               // from its string form, e.g. "11.0" for 11f.
               cellFont.fontSize = CellParseUtils.parseRowHeight(String.valueOf(size));
               new StringBuilder().append("[styleedit] updateFontStyle, set size:").append(size);
               updated = true;
            }
         }

         if(this.params.containsKey("bold")) {
            boolean bold = this.params.getBoolean("bold");
            if(bold != cellFont.bold) {
               cellFont.bold = bold;
               new StringBuilder().append("[styleedit] updateFontStyle, set bold:").append(bold);
               updated = true;
            }
         }

         if(this.params.containsKey("strike")) {
            boolean strike = this.params.getBoolean("strike");
            if(strike != cellFont.strikethrough) {
               cellFont.strikethrough = strike;
               new StringBuilder().append("[styleedit] updateFontStyle, set strike:").append(strike);
               updated = true;
            }
         }

         if(this.params.containsKey("italic")) {
            boolean italic = this.params.getBoolean("italic");
            if(italic != cellFont.italic) {
               cellFont.italic = italic;
               new StringBuilder().append("[styleedit] updateFontStyle, set italic:").append(italic);
               updated = true;
            }
         }

         if(this.params.containsKey("underline")) {
            boolean underline = this.params.getBoolean("underline");
            if(underline != cellFont.underline) {
               cellFont.underline = underline;
               new StringBuilder().append("[styleedit] updateFontStyle, set underline:").append(underline);
               updated = true;
            }
         }

         new StringBuilder().append("[styleedit] updateFontStyle, update:").append(updated);
         return updated;
      }
   }

   /**
    * Applies this edit again to rowData, a row rebuilt when its block was parsed again. The edit
    * is queued already, so it is not queued a second time.
    */
   public final void notifyRowAttached() {
      this.rowData.applyEdit(this);
   }

   public final String getText() {
      return this.text;
   }

   /**
    * Empty text is never a number; apostrophe-prefixed or over-long numeric text counts as text.
    */
   public final boolean isNumber() {
      if(TextUtils.isEmpty(this.text)) {
         return false;
      } else {
         return this.quotePrefix?false:this.numericText;
      }
   }

   public final boolean isTextEmpty() {
      return TextUtils.isEmpty(this.text);
   }

   public final String getCellIndexString() {
      return this.cellIndex >= 0 && Integer.MAX_VALUE != this.cellIndex?String.valueOf(this.cellIndex):"";
   }

   /**
    * A lone "=" is not a formula; "=A1" is.
    */
   public final boolean isFormula() {
      return TextUtils.isEmpty(this.text)?false:this.text.length() > 1 && this.text.startsWith("=");
   }

   /**
    * Strips one leading "=" if present and otherwise returns the text unchanged; null or empty
    * text gives "".
    */
   public final String getFormula() {
      return TextUtils.isEmpty(this.text)?"":(this.text.startsWith("=")?this.text.substring(1):this.text);
   }

   /**
    * Returns the processor's result, or false when none is set or it throws. A DocumentException
    * goes to logError with its own code and detail unless that code is DECRYPT_FAILED; any other
    * exception is logged as DEFAULT_ERROR.
    */
   public final boolean processModification() {
      if(this.processor == null) {
         return false;
      } else {
         try {
            new StringBuilder().append("[styleedit]").append(" processModification, info:").append("[sheet:" + this.sheetIndex + " row:" + this.rowIndex + " col:" + this.colIndex + " type:" + this.updateType.toString() + " param:" + this.params + "]");
            return this.processor.process(this);
         } catch (DocumentException e) {
            e.printStackTrace();
            if(e.error != ErrorCode.DECRYPT_FAILED) {
               this.owner.logError(e.error, e.detail, e);
            }
         } catch (Exception e) {
            e.printStackTrace();
            this.owner.logError(ErrorCode.DEFAULT_ERROR, "Process modification failed", e);
         }

         return false;
      }
   }
}
