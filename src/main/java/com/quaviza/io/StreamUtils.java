package com.quaviza.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {

    // Skips the specified amount of bytes over a stream
    public static void skipFully(InputStream inputStream, long skipAmt) throws IOException
    {
        // InputStream.skip may skip fewer bytes than asked, so this loops. A return of zero or
        // less ends the loop, so skipping past the end returns quietly instead of throwing.
        long actualSkip;
        while (skipAmt > 0) //Continue skipping until skipAmt is <= 0
        {
            actualSkip = inputStream.skip(skipAmt); //Skip specified amount
            if (actualSkip <= 0) //Nothing more could be skipped
            {
                break; //End loop
            }
            skipAmt -= actualSkip; //Subtract the amount of bytes skipped
        }
    }

    // Copies the specified InputStream to the specified OutputStream
    public static void copyStream(InputStream inpt, OutputStream outpPStream) throws IOException {
        // Copies in 64 KiB chunks until a read returns 0 or -1. Neither stream is closed here;
        // that is left to the caller.
        byte[] buffr = new byte[65536]; //Setup a buffer 
        while (true) //Loop until nothing more is read
        {
            int readAmt = inpt.read(buffr, 0, 65536);//Read a certain amount of bytes into the buffer
            if (readAmt <= 0) { //If nothing was read
                return; //Stop
            }
            outpPStream.write(buffr, 0, readAmt); //Write the obtained byte information from the buffer to outpPStream
        }
    }

    // Reads exactly length bytes into buffer, or fewer if the stream ends first; returns the count
    public static int readFully(InputStream inpt, byte[] buffer, int length) throws IOException {
        int total = 0;
        while (total < length) {
            int read = inpt.read(buffer, total, length - total);
            if (read <= 0) {
                break;
            }
            total += read;
        }
        return total;
    }

    // Read all bytes from an inputstream
    public static byte[] readAllBytes(InputStream inpt) throws IOException {
        // Reads to the end, stopping on -1 or a zero-length read. The caller's stream is not
        // closed.
        byte[] buffer = new byte[8192];
        ByteArrayOutputStream outpt = new ByteArrayOutputStream();
        while (true) {
            int f = inpt.read(buffer);

            if (f <= 0) {
                break;
            }
            outpt.write(buffer, 0, f);
        }

        outpt.close();
        return outpt.toByteArray();
    }

}
