package org.apache.poi.c.a;

public enum a_2 {
    /**
     * Each mode keeps a text label and a numeric code, exposed as my.
     */
    ecb("ECB", 1),
    cbc("CBC", 2),
    cfb("CFB8", 3);

    private String bq;
    a_2(String label, int code) {
        this.bq = label;
        this.my = code;
    }

    final public int my;
}
