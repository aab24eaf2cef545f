package org.apache.poi.c.a;

public enum ChainingMode {
    /**
     * Each mode keeps a text label and a numeric code, exposed as code.
     */
    ecb("ECB", 1),
    cbc("CBC", 2),
    cfb("CFB8", 3);

    private String label;
    ChainingMode(String label, int code) {
        this.label = label;
        this.code = code;
    }

    final public int code;
}
