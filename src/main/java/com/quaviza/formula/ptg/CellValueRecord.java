package com.quaviza.formula.ptg;

/**
 * One constant of an array (SerAr), picked by its type byte.
 */
public abstract class CellValueRecord extends RecordStructure {

    /**
     * 0 empty, 1 number, 2 string, 4 boolean, 16 error; other types give null.
     */
    public static CellValueRecord create(int type) {
        switch (type) {
            case 0:
                return new BlankPtg();
            case 1:
                return new NumberPtg();
            case 2:
                return new SerArString();
            case 4:
                return new BoolPtg();
            case 16:
                return new ExpressionPtg();
            default:
                return null;
        }
    }
}
