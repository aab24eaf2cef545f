/*
 * Converts between A1-style references and 1-based row and column numbers. parse splits the
 * letters from the digits and folds the letters in base 26, while toAddress and columnLetters
 * rebuild the letters from a column number. Both fields start at -1 until set.
 */
package com.quaviza.ooxml.common;

public final class CellReference {

    public int column = -1;

    public int row = -1;

    public CellReference() {
    }

    public CellReference(int row, int column) {
        this.row = row;
        this.column = column;
    }

    /**
     * Null gives null. Letters before the first digit form the column and the rest must parse as
     * the row. With no digits the row parse throws and is caught, so both fields stay -1.
     */
    public static CellReference parse(String ref) {
        if (ref == null) {
            return null;
        }
        CellReference result = new CellReference();
        StringBuilder colBuilder = new StringBuilder();

        String refUpper = ref.toUpperCase();
        try {
            int i = 0;
            // Get ColNumber Num
            for (; i < ref.length(); i++) {
                char c = refUpper.charAt(i);
                if ('0' <= c && c <= '9') {
                    break;
                }
            }
            colBuilder.append(refUpper.substring(0, i));
            result.row = Integer.parseInt(refUpper.substring(i));
            i = 0;
            int a = 26;
            int number = 0;
            result.column = 0;
            // Reads letters right to left with weights 1, 26, 676. For "AB12", B gives 2 and A
            // gives 1 times 26, so column is 28 and row is 12.
            for (; i < colBuilder.length(); i++) {
                number = colBuilder.charAt(colBuilder.length() - i - 1);
                number = (char) (number - 65); // =number-'A'(A-Z) 0-25
                number += 1; // =number+1 1-26
                int m = a;
                if (i == 0) {
                    result.column = number;
                } else {
                    result.column += (number * m);
                    a *= 26;// 26,26*26,...
                }
            }
        } catch (Exception e) {
            new StringBuilder("ColRowNumber  StringToNumber Exception:").append(e.toString());
        }

        return result;
    }

    public static String toAddress(int row, int col) {
        String addr = "";
        String letters = "";
        int mod = 0;
        int column = col;
        // For 28, mod is 1 ('B') and column becomes 1, which gives 'A', so the letters are "AB". A
        // column of 0 or less gives no letters, and the row is appended only when positive.
        while (column > 0) {
            mod = (column - 1) % 26;
            letters = (char) ('A' + mod) + letters;
            column = (column - mod) / 26;
        }
        addr = letters;
        if (row > 0)
        {
            addr = addr + row;
        }
        return addr;
    }

    public static String columnLetters(int col)
    {
        String letters = "";
        int mod = 0;
        int column = col;
        while (column > 0)
        {
            mod = (column - 1) % 26;
            letters = (char) ('A' + mod) + letters;
            column = (column - mod) / 26;
        }
        return letters;
    }

}
