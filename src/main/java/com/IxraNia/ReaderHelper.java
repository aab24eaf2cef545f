package com.IxraNia;

/**
 * Per-reader helper state kept by XLSXReader. It holds nothing yet.
 */
final class ReaderHelper {
}
