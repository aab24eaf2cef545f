package org.apache.poi.c.a;

public enum ChainingMode {
    /**
     * Each mode keeps a text label and a numeric code, exposed as my.
     */
    ecb("ECB", 1),
    cbc("CBC", 2),
    cfb("CFB8", 3);

    private String bq;
    ChainingMode(String label, int code) {
        this.bq = label;
        this.my = code;
    }

    final public int my;
}
