package com.quaviza.sheet.value.workbook;

import com.quaviza.core.ChartNode;

/**
 * One workbookView of bookViews: the window position, size and activeTab attributes.
 */
public final class WorkbookView extends ChartNode {
}
