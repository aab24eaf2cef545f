package com.quaviza.image.decode;

/**
 * A utility class to consistently map {@link ImageType} ids to an integer in the range
 * <code>[0, {@link ImageType#getTypeIds() ImageType.getTypeIds().length})</code>.
 *
 */
final class ImageTypeMap
{
	/**
	 * A lookup table for {@link ImageType} ids to indices
	 */
	static final int[] indexMap = new int[ImageType.getTypeIds().length];

	// initialize the static variable
	static
	{
		// TIFF sits at index 4 and maps to 1
		indexMap[4] = 1;
	}
}
