/*
 * Copies or slices sheet XML streams around the sheetData element. copyHead and copyTail read a
 * whole stream as UTF-8 text and write the part before or after the row data, so a caller can
 * write head, new rows and tail in that order. writeHeader and writeFooter do similar byte-level
 * work on raw streams.
 */
package com.quaviza.sheet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
    public boolean isEmpty() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances of the same class are equal, which the constant hash code agrees with.
        if (this == o) return true;
        return (o != null && getClass() == o.getClass());
    }

    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Returns bytes posStart to posEnd inclusive, so 10 to 19 yields 10 bytes; invalid bounds give
     * null. When skip makes no progress one byte is read instead, and if the stream ends early the
     * unfilled tail of the array stays zero.
     */
    public static byte[] readRange(InputStream is, int posStart, int posEnd) {
        if (posStart < 0 || posEnd < 0 || posEnd < posStart) {
            return null;
        }
        try {
            int skipTotal = 0;
            while (skipTotal < posStart) {
                long skipped = is.skip(posStart - skipTotal);
                if (skipped <= 0) {
                    if (is.read() < 0) {
                        break;
                    }
                    skipped = 1;
                }
                skipTotal += skipped;
            }
            byte[] result = new byte[(posEnd - posStart) + 1];
            int off = 0;
            while (off < result.length) {
                int count = is.read(result, off, result.length - off);
                if (count <= 0) {
                    break;
                }
                off += count;
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the sheet XML up to and including its sheetData start tag. An empty
     * "<sheetData/>" is written as a start tag.
     */
    public static void copyHead(InputStream is, OutputStream os) throws IOException {
        // The whole stream is consumed and decoded before searching; without a sheetData tag
        // nothing is written.
        String xml = new String(com.quaviza.io.StreamUtils.readAllBytes(is), "UTF-8");
        int start = xml.indexOf("<sheetData");
        if (start < 0) {
            return;
        }
        int end = xml.indexOf('>', start);
        // For <sheetData/> the text before the tag is written and an opening tag takes its place,
        // so the rows that follow have an open element.
        if (xml.charAt(end - 1) == '/') {
            os.write(xml.substring(0, start).getBytes("UTF-8"));
            os.write("<sheetData>".getBytes("UTF-8"));
        } else {
            os.write(xml.substring(0, end + 1).getBytes("UTF-8"));
        }
    }

    /**
     * Copies the sheet XML from its sheetData end tag on; after an empty "<sheetData/>" the end
     * tag is written first.
     */
    public static void copyTail(InputStream is, OutputStream os) throws IOException {
        String xml = new String(com.quaviza.io.StreamUtils.readAllBytes(is), "UTF-8");
        int start = xml.indexOf("</sheetData>");
        // No end tag means the element was empty, so the end tag is emitted and copying resumes
        // after the start tag's >.
        if (start < 0) {
            start = xml.indexOf("<sheetData");
            if (start < 0) {
                return;
            }
            os.write("</sheetData>".getBytes("UTF-8"));
            start = xml.indexOf('>', start) + 1;
        }
        os.write(xml.substring(start).getBytes("UTF-8"));
    }

    public final boolean writeHeader(InputStream is, OutputStream os) {
        if (is == null) {
            return false;
        }
        try {
            // Only the opening tag is written; the input stream is checked for null but never
            // read.
            String header = "<sheetData>";
            byte[] dest = new byte[header.length()];
            System.arraycopy(header.getBytes(), 0, dest, 0, header.length());
            os.write(dest);
            os.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return false;
    }

    public final boolean writeFooter(InputStream fis, OutputStream fos) {
        if (fis == null) {
            return false;
        }

        try {
            // Twelve bytes, the length of </sheetData>, are skipped from the input, and that end
            // tag takes their place at the start of the output.
            long offset = 12;
            int sourceAvailable = fis.available();

            long skipTotal = 0;
            while (skipTotal < offset) {
                long skipped = fis.skip(offset - skipTotal);
                if (skipped <= 0) {
                    if (fis.read() < 0) {
                        return false;
                    }
                    skipped = 1;
                }
                skipTotal += skipped;
            }

            // The buffer size equals the count available before skipping: 12 bytes of end tag plus
            // the rest of the input. Example: 100 available gives a 100-byte buffer, 12 tag bytes
            // and 88 read.
            int count = (int) ((sourceAvailable - offset) + 12);

            byte[] buffer = new byte[count];
            String endStr = "</sheetData>";
            System.arraycopy(endStr.getBytes(), 0, buffer, 0, endStr.length());

            int total = endStr.length();
            while (total < buffer.length) {
                int toRead = buffer.length - total;
                if (toRead > 0) {
                    int read = fis.read(buffer, total, toRead);
                    // If the stream ends before the buffer fills, the method returns false and
                    // writes nothing.
                    if (read < 0) {
                        return false;
                    }
                    total += read;
                }
            }

            fos.write(buffer);
            fos.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        return false;
    }
}
