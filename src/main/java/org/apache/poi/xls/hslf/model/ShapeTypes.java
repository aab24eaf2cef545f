package org.apache.poi.xls.hslf.model;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.apache.poi.xls.hslf.b.HSLFException;

public final class ShapeTypes {
	/**
	 * Type code constant (0) for notPrimitive.
	 */
	public static final int notPrimitive = 0;
	/**
	 * Type code constant (1) for rectangle.
	 */
	public static final int rect = 1;
	/**
	 * Type code constant (2) for roundRectangle.
	 */
	public static final int roundRect = 2;
	/**
	 * Type code constant (3) for ellipse.
	 */
	public static final int ellipse = 3;
	/**
	 * Type code constant (4) for diamond.
	 */
	public static final int diamond = 4;
	/**
	 * Type code constant (5) for isocelesTriangle.
	 */
	public static final int triangle = 5;
	/**
	 * Type code constant (6) for rtTriangle.
	 */
	public static final int rtTriangle = 6;
	/**
	 * Type code constant (7) for parallelogram.
	 */
	public static final int parallelogram = 7;
	/**
	 * Type code constant (8) for trapezoid.
	 */
	public static final int trapezoid = 8;
	/**
	 * Type code constant (9) for hexagon.
	 */
	public static final int hexagon = 9;
	/**
	 * Type code constant (10) for octagon.
	 */
	public static final int octagon = 10;
	/**
	 * Type code constant (11) for cross.
	 */
	public static final int plus = 11;
	/**
	 * Type code constant (12) for star5.
	 */
	public static final int star5 = 12;
	/**
	 * Type code constant (13) for rightArrow.
	 */
	public static final int rightArrow = 13;
	/**
	 * Type code constant (14) for reserved1.
	 */
	public static final int reserved1 = 14;
	/**
	 * Type code constant (15) for homePlate.
	 */
	public static final int homePlate = 15;
	/**
	 * Type code constant (16) for cube.
	 */
	public static final int cube = 16;
	/**
	 * Type code constant (17) for balloon.
	 */
	public static final int balloon = 17;
	/**
	 * Type code constant (18) for seal.
	 */
	public static final int seal = 18;
	/**
	 * Type code constant (19) for arc.
	 */
	public static final int arc = 19;
	/**
	 * Type code constant (20) for line.
	 */
	public static final int line = 20;
	/**
	 * Type code constant (21) for plaque.
	 */
	public static final int plaque = 21;
	/**
	 * Type code constant (22) for can.
	 */
	public static final int can = 22;
	/**
	 * Type code constant (23) for donut.
	 */
	public static final int donut = 23;
	/**
	 * Type code constant (24) for textSimple.
	 */
	public static final int textSimple = 24;
	/**
	 * Type code constant (25) for textOctagon.
	 */
	public static final int textOctagon = 25;
	/**
	 * Type code constant (26) for textHexagon.
	 */
	public static final int textHexagon = 26;
	/**
	 * Type code constant (27) for textCurve.
	 */
	public static final int textCurve = 27;
	/**
	 * Type code constant (28) for textWave.
	 */
	public static final int textWave = 28;
	/**
	 * Type code constant (29) for textRing.
	 */
	public static final int textRing = 29;
	/**
	 * Type code constant (30) for textOnCurve.
	 */
	public static final int textOnCurve = 30;
	/**
	 * Type code constant (31) for textOnRing.
	 */
	public static final int textOnRing = 31;
	/**
	 * Type code constant (32) for straightConnector1.
	 */
	public static final int straightConnector1 = 32;
	/**
	 * Type code constant (33) for bentConnector2.
	 */
	public static final int bentConnector2 = 33;
	/**
	 * Type code constant (34) for bentConnector3.
	 */
	public static final int bentConnector3 = 34;
	/**
	 * Type code constant (35) for bentConnector4.
	 */
	public static final int bentConnector4 = 35;
	/**
	 * Type code constant (36) for bentConnector5.
	 */
	public static final int bentConnector5 = 36;
	/**
	 * Type code constant (37) for curvedConnector2.
	 */
	public static final int curvedConnector2 = 37;
	/**
	 * Type code constant (38) for curvedConnector3.
	 */
	public static final int curvedConnector3 = 38;
	/**
	 * Type code constant (39) for curvedConnector4.
	 */
	public static final int curvedConnector4 = 39;
	/**
	 * Type code constant (40) for curvedConnector5.
	 */
	public static final int curvedConnector5 = 40;
	/**
	 * Type code constant (41) for callout1.
	 */
	public static final int callout1 = 41;
	/**
	 * Type code constant (42) for callout2.
	 */
	public static final int callout2 = 42;
	/**
	 * Type code constant (43) for callout3.
	 */
	public static final int callout3 = 43;
	/**
	 * Type code constant (44) for accentCallout1.
	 */
	public static final int accentCallout1 = 44;
	/**
	 * Type code constant (45) for accentCallout2.
	 */
	public static final int accentCallout2 = 45;
	/**
	 * Type code constant (46) for accentCallout3.
	 */
	public static final int accentCallout3 = 46;
	/**
	 * Type code constant (47) for borderCallout1.
	 */
	public static final int borderCallout1 = 47;
	/**
	 * Type code constant (48) for borderCallout2.
	 */
	public static final int borderCallout2 = 48;
	/**
	 * Type code constant (49) for borderCallout3.
	 */
	public static final int borderCallout3 = 49;
	/**
	 * Type code constant (50) for accentBorderCallout1.
	 */
	public static final int accentBorderCallout1 = 50;
	/**
	 * Type code constant (51) for accentBorderCallout2.
	 */
	public static final int accentBorderCallout2 = 51;
	/**
	 * Type code constant (52) for accentBorderCallout3.
	 */
	public static final int accentBorderCallout3 = 52;
	/**
	 * Type code constant (53) for ribbon.
	 */
	public static final int ribbon = 53;
	/**
	 * Type code constant (54) for ribbon2.
	 */
	public static final int ribbon2 = 54;
	/**
	 * Type code constant (55) for chevron.
	 */
	public static final int chevron = 55;
	/**
	 * Type code constant (56) for pentagon.
	 */
	public static final int pentagon = 56;
	/**
	 * Type code constant (57) for noSmoking.
	 */
	public static final int noSmoking = 57;
	/**
	 * Type code constant (58) for star8.
	 */
	public static final int star8 = 58;
	/**
	 * Type code constant (59) for star16.
	 */
	public static final int star16 = 59;
	/**
	 * Type code constant (60) for star32.
	 */
	public static final int star32 = 60;
	/**
	 * Type code constant (61) for wedgeRectCallout.
	 */
	public static final int wedgeRectCallout = 61;
	/**
	 * Type code constant (62) for wedgeRRectCallout.
	 */
	public static final int wedgeRoundRectCallout = 62;
	/**
	 * Type code constant (63) for wedgeEllipseCallout.
	 */
	public static final int wedgeEllipseCallout = 63;
	/**
	 * Type code constant (64) for wave.
	 */
	public static final int wave = 64;
	/**
	 * Type code constant (65) for foldedCorner.
	 */
	public static final int foldedCorner = 65;
	/**
	 * Type code constant (66) for leftArrow.
	 */
	public static final int leftArrow = 66;
	/**
	 * Type code constant (67) for downArrow.
	 */
	public static final int downArrow = 67;
	/**
	 * Type code constant (68) for upArrow.
	 */
	public static final int upArrow = 68;
	/**
	 * Type code constant (69) for leftRightArrow.
	 */
	public static final int leftRightArrow = 69;
	/**
	 * Type code constant (70) for upDownArrow.
	 */
	public static final int upDownArrow = 70;
	/**
	 * Type code constant (71) for irregularseal1.
	 */
	public static final int irregularSeal1 = 71;
	/**
	 * Type code constant (72) for irregularseal2.
	 */
	public static final int irregularSeal2 = 72;
	/**
	 * Type code constant (73) for lightningBolt.
	 */
	public static final int lightningBolt = 73;
	/**
	 * Type code constant (74) for heart.
	 */
	public static final int heart = 74;
	/**
	 * Type code constant (75) for frame.
	 */
	public static final int pictureFrame = 75;
	/**
	 * Type code constant (76) for quadArrow.
	 */
	public static final int quadArrow = 76;
	/**
	 * Type code constant (77) for leftArrowCallout.
	 */
	public static final int leftArrowCallout = 77;
	/**
	 * Type code constant (78) for rightArrowCallout.
	 */
	public static final int rightArrowCallout = 78;
	/**
	 * Type code constant (79) for upArrowCallout.
	 */
	public static final int upArrowCallout = 79;
	/**
	 * Type code constant (80) for downArrowCallout.
	 */
	public static final int downArrowCallout = 80;
	/**
	 * Type code constant (81) for leftRightArrowCallout.
	 */
	public static final int leftRightArrowCallout = 81;
	/**
	 * Type code constant (82) for upDownArrowCallout.
	 */
	public static final int upDownArrowCallout = 82;
	/**
	 * Type code constant (83) for quadArrowCallout.
	 */
	public static final int quadArrowCallout = 83;
	/**
	 * Type code constant (84) for bevel.
	 */
	public static final int bevel = 84;
	/**
	 * Type code constant (85) for leftBracket.
	 */
	public static final int leftBracket = 85;
	/**
	 * Type code constant (86) for rightBracket.
	 */
	public static final int rightBracket = 86;
	/**
	 * Type code constant (87) for leftBrace.
	 */
	public static final int leftBrace = 87;
	/**
	 * Type code constant (88) for rightBrace.
	 */
	public static final int rightBrace = 88;
	/**
	 * Type code constant (89) for leftUpArrow.
	 */
	public static final int leftUpArrow = 89;
	/**
	 * Type code constant (90) for bentUpArrow.
	 */
	public static final int bentUpArrow = 90;
	/**
	 * Type code constant (91) for bentArrow.
	 */
	public static final int bentArrow = 91;
	/**
	 * Type code constant (92) for star24.
	 */
	public static final int star24 = 92;
	/**
	 * Type code constant (93) for stripedRightArrow.
	 */
	public static final int stripedRightArrow = 93;
	/**
	 * Type code constant (94) for notchedRightArrow.
	 */
	public static final int notchedRightArrow = 94;
	/**
	 * Type code constant (95) for blockArc.
	 */
	public static final int blockArc = 95;
	/**
	 * Type code constant (96) for smileyFace.
	 */
	public static final int smileyFace = 96;
	/**
	 * Type code constant (97) for verticalScroll.
	 */
	public static final int verticalScroll = 97;
	/**
	 * Type code constant (98) for horizontalScroll.
	 */
	public static final int horizontalScroll = 98;
	/**
	 * Type code constant (99) for circularArrow.
	 */
	public static final int circularArrow = 99;
	/**
	 * Type code constant (100) for reserved2.
	 */
	public static final int reserved2 = 100;
	/**
	 * Type code constant (101) for U-turn arrow.
	 */
	public static final int uturnArrow = 101;
	/**
	 * Type code constant (102) for curvedRightArrow.
	 */
	public static final int curvedRightArrow = 102;
	/**
	 * Type code constant (103) for curvedLeftArrow.
	 */
	public static final int curvedLeftArrow = 103;
	/**
	 * Type code constant (104) for curvedUpArrow.
	 */
	public static final int curvedUpArrow = 104;
	/**
	 * Type code constant (105) for curvedDownArrow.
	 */
	public static final int curvedDownArrow = 105;
	/**
	 * Type code constant (106) for cloudCallout.
	 */
	public static final int cloudCallout = 106;
	/**
	 * Type code constant (107) for ellipseRibbon.
	 */
	public static final int ellipseRibbon = 107;
	/**
	 * Type code constant (108) for ellipseRibbon2.
	 */
	public static final int ellipseRibbon2 = 108;

	/**
	 * Type code constant (109) for flowChartProcess.
	 */
	public static final int flowChartProcess = 109;
	/**
	 * Type code constant (110) for flowChartDecision.
	 */
	public static final int flowChartDecision = 110;
	/**
	 * Type code constant (111) for flowChartInputParallelogram.
	 */
	public static final int flowChartInputOutput = 111;
	/**
	 * Type code constant (112) for flowChartPredefinedProcess.
	 */
	public static final int flowChartPredefinedProcess = 112;
	/**
	 * Type code constant (113) for flowChartInternalStorage.
	 */
	public static final int flowChartInternalStorage = 113;
	/**
	 * Type code constant (114) for flowChartDocument.
	 */
	public static final int flowChartDocument = 114;
	/**
	 * Type code constant (115) for flowChartMultidocument.
	 */
	public static final int flowChartMultidocument = 115;
	/**
	 * Type code constant (116) for terminator.
	 */
	public static final int flowChartTerminator = 116;
	/**
	 * Type code constant (117) for flowChartPreparation.
	 */
	public static final int flowChartPreparation = 117;
	/**
	 * Type code constant (118) for flowChartManualInput.
	 */
	public static final int flowChartManualInput = 118;
	/**
	 * Type code constant (119) for flowChartManualOperation.
	 */
	public static final int flowChartManualOperation = 119;
	/**
	 * Type code constant (120) for flowChartConnector.
	 */
	public static final int flowChartConnector = 120;
	/**
	 * Type code constant (121) for flowChartPunchedCard.
	 */
	public static final int flowChartPunchedCard = 121;
	/**
	 * Type code constant (122) for flowChartPunchedTape.
	 */
	public static final int flowChartPunchedTape = 122;
	/**
	 * Type code constant (123) for flowChartSummingJunction.
	 */
	public static final int flowChartSummingJunction = 123;
	/**
	 * Type code constant (124) for flowChartOr.
	 */
	public static final int flowChartOr = 124;
	/**
	 * Type code constant (125) for flowChartCollate.
	 */
	public static final int flowChartCollate = 125;
	/**
	 * Type code constant (126) for flowChartSort.
	 */
	public static final int flowChartSort = 126;
	/**
	 * Type code constant (127) for flowChartExtract.
	 */
	public static final int flowChartExtract = 127;
	/**
	 * Type code constant (128) for flowChartMerge.
	 */
	public static final int flowChartMerge = 128;
	/**
	 * Type code constant (129) for flowChartOfflineStorage.
	 */
	public static final int flowChartOfflineStorage = 129;
	/**
	 * Type code constant (130) for flowChartOnlineStorage.
	 */
	public static final int flowChartOnlineStorage = 130;
	/**
	 * Type code constant (131) for flowChartMagneticTape.
	 */

	public static final int flowChartMagneticTape = 131;
	/**
	 * Type code constant (132) for flowChartMagneticDisk.
	 */
	public static final int flowChartMagneticDisk = 132;
	/**
	 * Type code constant (133) for flowChartMagneticDrum.
	 */
	public static final int flowChartMagneticDrum = 133;
	/**
	 * Type code constant (134) for flowChartDisplay.
	 */
	public static final int flowChartDisplay = 134;
	/**
	 * Type code constant (135) for flowChartDelay.
	 */
	public static final int flowChartDelay = 135;
	/**
	 * Type code constant (136) for textPlainText.
	 */
	public static final int textPlainText = 136;
	/**
	 * Type code constant (137) for textStop.
	 */
	public static final int textStop = 137;
	/**
	 * Type code constant (138) for textTriangle.
	 */
	public static final int textTriangle = 138;
	/**
	 * Type code constant (139) for textTriangleInverted.
	 */
	public static final int textTriangleInverted = 139;
	/**
	 * Type code constant (140) for textChevron.
	 */
	public static final int textChevron = 140;
	/**
	 * Type code constant (141) for textChevronInverted.
	 */
	public static final int textChevronInverted = 141;
	/**
	 * Type code constant (142) for textRingInside.
	 */
	public static final int textRingInside = 142;
	/**
	 * Type code constant (143) for textRingOutside.
	 */
	public static final int textRingOutside = 143;
	/**
	 * Type code constant (144) for textArchUpCurve.
	 */
	public static final int textArchUpCurve = 144;
	/**
	 * Type code constant (145) for textArchDownCurve.
	 */
	public static final int textArchDownCurve = 145;
	/**
	 * Type code constant (146) for textCircleCurve.
	 */
	public static final int textCircleCurve = 146;
	/**
	 * Type code constant (147) for textButtonCurve.
	 */
	public static final int textButtonCurve = 147;
	/**
	 * Type code constant (148) for textArchUpPour.
	 */
	public static final int textArchUpPour = 148;
	/**
	 * Type code constant (149) for textArchDownPour.
	 */
	public static final int textArchDownPour = 149;
	/**
	 * Type code constant (150) for textCirclePour.
	 */
	public static final int textCirclePour = 150;
	/**
	 * Type code constant (151) for textButtonPour.
	 */
	public static final int textButtonPour = 151;
	/**
	 * Type code constant (152) for textCurveUp.
	 */
	public static final int textCurveUp = 152;
	/**
	 * Type code constant (153) for textCurveDown.
	 */
	public static final int textCurveDown = 153;
	/**
	 * Type code constant (154) for textCascadeUp.
	 */
	public static final int textCascadeUp = 154;
	/**
	 * Type code constant (155) for textCascadeDown.
	 */
	public static final int textCascadeDown = 155;
	/**
	 * Type code constant (156) for textWave1.
	 */
	public static final int textWave1 = 156;
	/**
	 * Type code constant (157) for textWave2.
	 */
	public static final int textWave2 = 157;
	/**
	 * Type code constant (158) for textWave3.
	 */
	public static final int textWave3 = 158;
	/**
	 * Type code constant (159) for textWave4.
	 */
	public static final int textWave4 = 159;
	/**
	 * Type code constant (160) for textInflate.
	 */
	public static final int textInflate = 160;
	/**
	 * Type code constant (161) for textDeflate.
	 */
	public static final int textDeflate = 161;
	/**
	 * Type code constant (162) for textInflateBottom.
	 */
	public static final int textInflateBottom = 162;
	/**
	 * Type code constant (163) for textDeflateBottom.
	 */
	public static final int textDeflateBottom = 163;
	/**
	 * Type code constant (164) for textInflateTop.
	 */
	public static final int textInflateTop = 164;
	/**
	 * Type code constant (165) for textDeflateTop.
	 */
	public static final int textDeflateTop = 165;
	/**
	 * Type code constant (166) for textDeflateInflate.
	 */
	public static final int textDeflateInflate = 166;
	/**
	 * Type code constant (167) for textDeflateInflateDeflate.
	 */
	public static final int textDeflateInflateDeflate = 167;
	/**
	 * Type code constant (168) for textFadeRight.
	 */
	public static final int textFadeRight = 168;
	/**
	 * Type code constant (169) for textFadeLeft.
	 */
	public static final int textFadeLeft = 169;
	/**
	 * Type code constant (170) for textFadeUp.
	 */
	public static final int textFadeUp = 170;
	/**
	 * Type code constant (171) for textFadeDown.
	 */
	public static final int textFadeDown = 171;
	/**
	 * Type code constant (172) for textSlantUp.
	 */
	public static final int textSlantUp = 172;
	/**
	 * Type code constant (173) for textSlantDown.
	 */
	public static final int textSlantDown = 173;
	/**
	 * Type code constant (174) for textCanUp.
	 */
	public static final int textCanUp = 174;
	/**
	 * Type code constant (175) for textCanDown.
	 */
	public static final int textCanDown = 175;
	/**
	 * Type code constant (176) for flowChartAlternateProcess.
	 */
	public static final int flowChartAlternateProcess = 176;
	/**
	 * Type code constant (177) for flowChartOffpageConnector.
	 */
	public static final int flowChartOffpageConnector = 177;
	/**
	 * Type code constant (178) for callout90.
	 */
	public static final int callout90 = 178;
	/**
	 * Type code constant (179) for accentCallout90.
	 */
	public static final int accentCallout90 = 179;
	/**
	 * Type code constant (180) for borderCallout90.
	 */
	public static final int borderCallout90 = 180;
	/**
	 * Type code constant (181) for accentBorderCallout90.
	 */
	public static final int accentBorderCallout90 = 181;
	/**
	 * Type code constant (182) for leftRightUpArrow.
	 */
	public static final int leftRightUpArrow = 182;
	/**
	 * Type code constant (183) for sun.
	 */
	public static final int sun = 183;
	/**
	 * Type code constant (184) for moon.
	 */
	public static final int moon = 184;
	/**
	 * Type code constant (185) for bracketPair.
	 */
	public static final int bracketPair = 185;
	/**
	 * Type code constant (186) for bracePair.
	 */
	public static final int bracePair = 186;
	/**
	 * Type code constant (187) for fourPointStar.
	 */
	public static final int star4 = 187;
	/**
	 * Type code constant (188) for doubleWave.
	 */
	public static final int doubleWave = 188;
	/**
	 * Type code constant (189) for actionButtonBlank.
	 */
	public static final int actionButtonBlank = 189;
	/**
	 * Type code constant (190) for actionButtonHome.
	 */
	public static final int actionButtonHome = 190;
	/**
	 * Type code constant (191) for actionButtonHelp.
	 */
	public static final int actionButtonHelp = 191;
	/**
	 * Type code constant (192) for actionButtonInformation.
	 */
	public static final int actionButtonInformation = 192;
	/**
	 * Type code constant (193) for actionButtonForwardNext.
	 */
	public static final int actionButtonForwardNext = 193;
	/**
	 * Type code constant (194) for actionButtonBackPrevious.
	 */
	public static final int actionButtonBackPrevious = 194;
	/**
	 * Type code constant (195) for actionButtonEnd.
	 */
	public static final int actionButtonEnd = 195;
	/**
	 * Type code constant (196) for actionButtonBeginning.
	 */
	public static final int actionButtonBeginning = 196;
	/**
	 * Type code constant (197) for actionButtonReturn.
	 */
	public static final int actionButtonReturn = 197;
	/**
	 * Type code constant (198) for actionButtonDocument.
	 */
	public static final int actionButtonDocument = 198;
	/**
	 * Type code constant (199) for actionButtonSound.
	 */
	public static final int actionButtonSound = 199;
	/**
	 * Type code constant (200) for actionButtonMovie.
	 */
	public static final int actionButtonMovie = 200;
	/**
	 * Type code constant (201) for hostControl.
	 */
	public static final int hostControl = 201;
	/**
	 * Type code constant (202) for textBox.
	 */
	public static final int textBox = 202;


	public static final HashMap types;

	static {
		types = new HashMap();
		try {
			Field[] field = ShapeTypes.class.getFields();
			for (int i = 0; i < field.length; ++i) {
				final Object val = field[i].get(null);
				if (val instanceof Integer)
					types.put(val, field[i].getName());
			}
		} catch (IllegalAccessException e) {
			throw new HSLFException("");
		}
	}

	public static String typeName(int type) {
		return (String) types.get(type);
	}
}
