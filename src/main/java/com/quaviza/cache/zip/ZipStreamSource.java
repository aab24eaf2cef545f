/*
 * Adapts a FileNode to StreamSource for ZipArchive: each getInputStream call is passed to the
 * node, and getLength reports the node's size.
 */
package com.quaviza.cache.zip;

import com.IxraNia.StreamSource;
import com.quaviza.archive.core.FileNode;

import java.io.FileNotFoundException;
import java.io.InputStream;

final class ZipStreamSource  implements StreamSource
{
     private FileNode source;

     ZipStreamSource(FileNode source) {
          this.source = source;
    }


    @Override
    public InputStream getInputStream()
            throws ArchiveException, FileNotFoundException
    {
        return this.source.getInputStream();
    }


    @Override
    public long getLength() {
        return this.source.size();
    }
}
