package org.apache.poi.xls.hslf.c;

import android.graphics.Bitmap;
import android.graphics.RectF;

import org.apache.poi.xls.hslf.a.DibPicture;
import org.apache.poi.xls.hslf.a.EmfPicture;
import org.apache.poi.xls.hslf.a.JpegPicture;
import org.apache.poi.xls.hslf.a.PictPicture;
import org.apache.poi.xls.hslf.a.PngPicture;
import org.apache.poi.xls.hslf.a.TiffPicture;
import org.apache.poi.xls.hslf.a.WmfPicture;

/**
 * Base class for the image formats. It holds the binary data of the image.
 */
public abstract class PictureData
{
	private byte[] bd;

	public PictureData()
	{
	}

	public final byte[] getData()
	{
		return bd;
	}

	public final void setData(byte[] ndata)
	{
		bd = ndata;
	}

	/**
	 * Returns the first 16 bytes of the data as the header.
	 */
	public final byte[] getHeader()
	{
		byte[] header = new byte[16];
		System.arraycopy(bd, 0, header, 0, 16);
		return header;
	}

	/**
	 * Returns a bitmap of the image; null unless overridden.
	 */
	public Bitmap getBitmap(float targetWidth, float targetHeight)
	{
		return null;
	}

	/**
	 * Returns a bitmap of the image; null unless overridden.
	 */
	public Bitmap getBitmap(RectF rect)
	{
		return null;
	}

	/**
	 * Creates the picture for the given type. JPEG, PNG and TIFF data are
	 * recognised by their signature, which overrides the given type.
	 */
	public static PictureData create(int type, byte[] ndata,
			com.quaviza.error.DocumentContext context)
	{
		if (ndata.length > 20 && (ndata[0] & 0xff) == 0xff
				&& (ndata[1] & 0xff) == 0xd8 && (ndata[2] & 0xff) == 0xff)
		{ // jpg
			type = 5;
		}
		else if (ndata.length > 20 && (ndata[0] & 0xff) == 0x89
				&& (ndata[1] & 0xff) == 0x50 && (ndata[2] & 0xff) == 0x4e
				&& (ndata[3] & 0xff) == 0x47)
		{
			type = 6;// png
		}
		else if (ndata.length > 20 && (ndata[0] & 0xff) == 0x49
				&& (ndata[1] & 0xff) == 0x49 && (ndata[2] & 0xff) == 0x2a
				&& (ndata[3] & 0xff) == 0x00)
		{
			type = 17;// tiff
		}

		PictureData picture = null;
		switch (type)
		{
		case 2:
			if (context == null)
				throw new IllegalArgumentException(
						com.quaviza.error.ErrorCode.FILE_LOCKED
								+ "context is null for type: " + type);
			picture = new EmfPicture(context);
			break;
		case 3:
			if (context == null)
				throw new IllegalArgumentException(
						com.quaviza.error.ErrorCode.FILE_LOCKED
								+ "context is null for type: " + type);
			picture = new WmfPicture(context);
			break;
		case 4:
			picture = new PictPicture();
			break;
		case 5:// jpeg
			picture = new JpegPicture();
			break;
		case 6:// png
			picture = new PngPicture();
			break;
		case 7:
			picture = new DibPicture();
			break;
		case 17: // TIFF
			if (context == null)
				throw new IllegalArgumentException(
						com.quaviza.error.ErrorCode.FILE_LOCKED
								+ "context is null for type: " + type);
			picture = new TiffPicture(context);
			break;
		default:
			throw new IllegalArgumentException(
					com.quaviza.error.ErrorCode.FILE_LOCKED
							+ "Unsupported picture type: " + type);
		}
		return picture;
	}

	/**
	 * Returns the type code of this picture.
	 */
	public abstract int getType();
}
