/*
 * Base class of the formula tokens. parse peeks an id, picks a subclass and calls readFrom.
 * readFrom rereads the id (one byte, or two for ids 24 and 25), lets readExtra read the token's
 * own bytes, and records the start offset and byte length. Evaluating tokens in turn builds
 * formula text on a string stack: each token pushes its text or combines popped operands, and some
 * consume later tokens from a shared queue.
 */
package com.quaviza.formula.ptg;

import java.util.LinkedList;
import java.util.Stack;

public abstract class FormulaToken extends RecordStructure {

	/**
	 * Document the token was read from; subclasses use it for the version, sheet and extern sheet
	 * lists.
	 */
	public com.quaviza.excel.xml.Document sheet;
	/**
	 * For ids 24 and 25 this also holds the second byte in the high 8 bits.
	 */
	int ptgId = 0;
	private int startPos = 0;
	/**
	 * Bytes consumed by readFrom, id included; a bool token gives 2, the id byte plus one value
	 * byte.
	 */
	private int size = 0;

	public FormulaToken() {
	}

	public FormulaToken(int i) {
		this.ptgId = i;
	}

	@Override
	public void readFrom(com.quaviza.h.cache.Record record) {
		this.sheet = record.getDocument();
		// The start is taken before the id byte, so size covers the id too.
		this.startPos = record.getCursor();
		int ptgid = record.readByte();
		this.ptgId = ptgid;
		// A following byte of 1 turns 24 into 24 + 256 = 280.
		if (24 == ptgid || 25 == ptgid) {
			ptgid += (record.readByte() << 8);
		}
		this.ptgId = ptgid;
		// Subclass data is read before size is computed, so size includes it.
		readExtra(record);
		this.size = record.getCursor() - startPos;
	}

	/*
	 * Peeks the token id (two bytes for ids 24 and 25), creates the matching
	 * token and reads it; unknown ids give null.
	 */
	public static FormulaToken parse(com.quaviza.h.cache.Record record, CellAddress cellAddress) {
		// The cursor stays on the id so that the chosen token's readFrom can read it again.
		int id = record.peekUnsignedByte();
		if (24 == id || 25 == id) {
			id = record.peekUnsignedWord();
		}
		FormulaToken ptg;
		// Ids that differ by 32 within a group, such as 36, 68 and 100, map to one class. Ids
		// above 255 are two-byte forms, e.g. 4121 = 25 + 16 × 256.
		switch (id) {
			// Ids 1 and 2 both build ExpPtg bound to the formula's cell.
			case 1:
				ptg = new ExpPtg(cellAddress);
				break;
			case 2:
				ptg = new ExpPtg(cellAddress);
				break;
			case 3:
				ptg = new AddToken();
				break;
			case 4:
				ptg = new SubtractOperator();
				break;
			case 5:
				ptg = new MultiplyOperator();
				break;
			case 6:
				ptg = new DivideOperator();
				break;
			case 7:
				ptg = new PowerOperator();
				break;
			case 8:
				ptg = new ConcatToken();
				break;
			case 9:
				ptg = new LessThanOperator();
				break;
			case 10:
				ptg = new LessEqualOperator();
				break;
			case 11:
				ptg = new EqualOperator();
				break;
			case 12:
				ptg = new GreaterEqualOperator();
				break;
			case 13:
				ptg = new GreaterThanOperator();
				break;
			case 14:
				ptg = new NotEqualOperator();
				break;
			case 15:
				ptg = new SpacePtg();
				break;
			case 16:
				ptg = new UnionPtg();
				break;
			case 17:
				ptg = new RangeOperator();
				break;
			case 18:
				ptg = new AddPtg();
				break;
			case 19:
				ptg = new SubtractPtg();
				break;
			case 20:
				ptg = new PercentOperator();
				break;
			case 21:
				ptg = new ParenthesesPtg();
				break;
			case 22:
				ptg = new MissingArgPtg();
				break;
			case 23:
				ptg = new StringPtg();
				break;
			case 28:
				ptg = new ErrorPtg();
				break;
			case 29:
				ptg = new BoolToken();
				break;
			case 30:
				ptg = new IntegerPtg();
				break;
			case 31:
				ptg = new DoublePtg();
				break;
			case 32:
			case 64:
			case 96:
				ptg = new UnionToken();
				break;
			case 33:
			case 65:
			case 97:
				ptg = new FunctionPtg();
				break;
			case 34:
			case 66:
			case 98:
				ptg = new FunctionVarPtg();
				break;
			case 35:
			case 67:
			case 99:
				ptg = new NamePtg();
				break;
			case 36:
			case 68:
			case 100:
				ptg = new CellRefPtg();
				break;
			case 37:
			case 69:
			case 101:
				ptg = new AreaRefToken();
				break;
			// The groups for 38, 39 and 40, with their +32 and +64 forms, all build MemErrPtg.
			case 38:
			case 70:
			case 102:
				ptg = new MemErrPtg();
				break;
			case 39:
			case 71:
			case 103:
				ptg = new MemErrPtg();
				break;
			case 40:
			case 72:
			case 104:
				ptg = new MemErrPtg();
				break;
			case 41:
			case 73:
			case 105:
				ptg = new SkipTwoToken();
				break;
			case 42:
			case 74:
			case 106:
				ptg = new EmptyRefPtg();
				break;
			case 43:
			case 75:
			case 107:
				ptg = new SpaceToken();
				break;
			case 44:
			case 76:
			case 108:
				// Only these cases, ExpPtg and Ref3dPtg receive cellAddress; all other tokens are
				// built without it.
				ptg = new RelativeRefPtg(cellAddress);
				break;
			case 45:
			case 77:
			case 109:
				ptg = new RelAreaToken(cellAddress);
				break;
			case 57:
			case 89:
			case 121:
				ptg = new NameXPtg();
				break;
			case 58:
			case 90:
			case 122:
				ptg = new AreaRefPtg(cellAddress);
				break;
			case 59:
			case 91:
			case 123:
				ptg = new RefEntryToken();
				break;
			case 60:
			case 92:
			case 124:
				ptg = new RefErrorTokenShort();
				break;
			case 61:
			case 93:
			case 125:
				ptg = new EmptyToken();
				break;
			case 280:
				ptg = new ElfPtg();
				break;
			case 281:
				ptg = new SkipTwoToken();
				break;
			case 536:
				ptg = new ElfPtg();
				break;
			case 537:
				ptg = new SkipTokenShort();
				break;
			case 792:
				ptg = new ElfPtg();
				break;
			case 1049:
				ptg = new NoOpToken();
				break;
			case 1560:
				ptg = new ElfPtg();
				break;
			case 1816:
				ptg = new ElfPtg();
				break;
			case 2073:
				ptg = new SkipToken();
				break;
			case 2584:
				ptg = new ElfPtg();
				break;
			case 2840:
				ptg = new ElfPtg();
				break;
			case 3352:
				ptg = new ElfPtg();
				break;
			case 3864:
				ptg = new ElfPtg();
				break;
			case 4120:
				ptg = new ElfPtg();
				break;
			case 4121:
				ptg = new SumToken();
				break;
			case 7448:
				ptg = new SxNamePtg();
				break;
			case 8217:
			case 8473:
				ptg = new UncompletedToken();
				break;
			case 16409:
				ptg = new PlaceholderToken();
				break;
			case 16665:
				ptg = new PlaceholderTokenB();
				break;
			// Unknown ids return null without any readFrom call, so callers must check for null.
			default :
				ptg = null;
		}
		// readFrom is virtual, so tokens that override it read their own layout in place of the
		// id-then-readExtra steps.
		if (ptg != null) {
			ptg.readFrom(record);
		}
		return ptg;
	}

	/**
	 * Each token turns itself into text on stack, popping operands where it combines them. queue
	 * holds the tokens still to come, which a token may consume. strict changes the error text
	 * only in RefEntryToken.
	 */
	abstract void evaluate(Stack<String> stack, LinkedList<FormulaToken> queue, boolean strict);

	/**
	 * The default reads nothing after the id; tokens carrying data override this.
	 */
	@Override
	public void readExtra(com.quaviza.h.cache.Record record) {
	}

}
