/*
 * Opens an archive through FileNode, indexes its entries by name, and hands out per-entry input
 * streams or extracts every file to a directory. open must come before findEntry, openStream and
 * dumpFiles; close releases the archive but leaves the name index filled. Instance methods lock on
 * this, and dumpFiles also locks the open archive while it iterates. The static zipDirectory and
 * addToZip do the reverse, writing a directory tree into a new ZIP file.
 */
package com.quaviza.workbook.view;

import com.quaviza.archive.core.FileNode;
import com.quaviza.archive.core.ArchiveEntry;
import com.quaviza.error.DocumentException;
import com.quaviza.error.ErrorCode;
import com.quaviza.sheet.SheetViewController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩文档解压器，负责文档的解压工作，同时为其它模块提供根据节点名称获取对应节点的输入流
 */
public final class ZipArchiveHandler {

	/** 打开的压缩文件对象 */ 
	private FileNode zipFile = null;
	/** 文件节点对象集合 */
	private HashMap entries = new HashMap();
	/** 日志记录器，用于记录程序错误日志等信息 */
	private SheetViewController logger = null;
	/** 当前打开/解压的文件的路径 */
	private String filePath;

	/**
	 * 构造一个解压器
	 * @param logger 日志记录器
	 */
	public ZipArchiveHandler(SheetViewController logger) {
		this.logger = logger;
	}

	/**
	 * 打开文件
	 * @param file 要打开的文件的路径
	 * @throws DocumentException 当出现异常时抛出
	 */
	public final void open(String file) throws DocumentException{
		// The path is kept so that dumpFiles can later check whether the source still exists.
		filePath = file;
		File f = new File(file);
		if (!f.exists()){
			// Thrown before the try block, so it reaches the caller as FILE_NOT_FOUND instead of
			// being turned into CORRUPT_FILE.
			throw new DocumentException(ErrorCode.FILE_NOT_FOUND,"file not exist");
		}
		try{
			synchronized (this) {
				zipFile = FileNode.open(file);
				// Any type value other than 8 is rejected; that exception is caught below and
				// replaced by a new CORRUPT_FILE one.
				if (8 != zipFile.getType()) {
					throw new DocumentException(ErrorCode.CORRUPT_FILE,"unzip failed!");
				}
				// 将ArchiveEntry的name值作为key，将ArchiveEntry对象作为value存储到HashMap中
				for (ArchiveEntry element : (List<ArchiveEntry>) zipFile.list()) {
					// Duplicate names keep the last entry listed. The map is never cleared, so
					// names from an earlier open stay present.
					entries.put(element.getName(), element);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new DocumentException(ErrorCode.CORRUPT_FILE,"unzip failed!");
		}
	}
	
	/** 关闭文件 */
	public final void close() {
		synchronized (this) {
			if (this.zipFile != null) {
				try {
					this.zipFile.close();
					// zipFile becomes null only if close succeeds; after a failed close the handle
					// is kept.
					this.zipFile = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 解压并导出文件
	 * @param destPath 导出的目标路径
	 * @return 返回0时表示成功，返回其它时表示失败
	 */
	public final synchronized int dumpFiles(String destPath) {
		if (this.zipFile == null) {
			logger.logInfo(ErrorCode.IO_FAILURE,"Err: dumpFiles while zf is null!");
			return ErrorCode.IO_FAILURE.getCode();
		}
		// Starts at -1, so an archive that holds only directories, or nothing at all, skips the
		// loop and still ends in the failure path below.
		int ret = -1;
		synchronized(zipFile){
			// 遍历ZIP文件的所有项
			for (ArchiveEntry element : (List<ArchiveEntry>) this.zipFile.list()) {
				if (element.isDirectory())
					continue;
				try {
					// 将文件节点内容导出到指定目录下
					ret = element.readAt(destPath);
					if (ret == 0)
						continue;
					else {
						logger.logInfo(ErrorCode.TOO_LARGE,"TXZip::dumpFiles entry:" + element.getPath() + " to: " + destPath
								+ " failed, ret:" + ret + " sdcard free:"
								+ ArchiveEntry.getFreeSpace()/(1024 * 1024) + "(MB)"
								+ ", archiver entry size:" + element.size()
								+ "(Byte)");
						// A non-zero return or a thrown exception stops at the first failing entry.
						break;
					}
				} catch (Throwable e) {
					e.printStackTrace();
					// Any Throwable is caught, including errors such as running out of memory or
					// disk space, and is recorded as TOO_LARGE.
					ret = ErrorCode.TOO_LARGE.getCode();
					File dataFile = new java.io.File(destPath);
					logger.logInfo(ErrorCode.TOO_LARGE,"TXZip::dumpFiles entry:" + element.getPath() + " to: " + destPath
							+ ", Excepton:" + e.getMessage() + " destPath:"
							+ destPath + " is dir:" + dataFile.isDirectory());
					break;
				}
			}
			// 如果将文件解压并导出时出现错误
			if (ret != 0) {
				try {
					StringBuilder sb = new StringBuilder();
					if (zipFile.list() != null){
						sb.append("total childs:" + zipFile.list().size());
						for (ArchiveEntry element : (List<ArchiveEntry>) this.zipFile.list()) {
							sb.append("|entry:" + element.getPath() + " dir:" + element.isDirectory());
						}
					}
					if (!new File(filePath).exists()) {
						ret = ErrorCode.SOURCE_NOT_FOUND.getCode();
						logger.logInfo(ErrorCode.SOURCE_NOT_FOUND,"source file not exist:" + filePath + "zf info:" + sb.toString());
					} else {
						ret = ErrorCode.IO_FAILURE.getCode();
						logger.logInfo(ErrorCode.IO_FAILURE,"ret:" + ret + " zf info: " + sb.toString());
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}
	/**
	 * 将文件（夹）压缩为ZIP文件
	 * @param sourcePath 源路径
	 * @param zipFilePath 压缩后的文件保存路径
	 * @throws IOException 当出现输入输出错误时抛出
	 */
	public static void zipDirectory(String sourcePath, String zipFilePath) throws IOException {
	
		FileOutputStream fos = null;
		ZipOutputStream zos = null;
	
		File rootFolder = new File(sourcePath);
		File zipFile = new File(zipFilePath);
		if (!zipFile.exists()) {
			zipFile.createNewFile();
		}
	
		// Opening the stream truncates any existing file at zipFilePath.
		fos = new FileOutputStream(zipFilePath);
		zos = new ZipOutputStream(fos);
	
		// Errors while adding files are printed and passed on to the caller once the streams are
		// flushed and closed.
		try {
			// An empty base means the root folder itself gets no entry name; its children are
			// named relative to it, e.g. xl/workbook.xml.
			addToZip(zos, rootFolder, "");
		} catch(IOException e) {
		    e.printStackTrace();
		    throw e;
		}
		finally {
			
			zos.flush();
			zos.close();
			
			fos.flush();
			fos.close();
		}
	}
	/**
	 * 将源文件（src）及其子文件（含文件夹）全部写入到目标流（zos）中
	 * @param zos 目标流
	 * @param src 源文件
	 * @param base 父路径
	 * @throws IOException 当出现输入输出错误时抛出
	 */
	private static void addToZip(ZipOutputStream zos, File src, String base)
			throws IOException {
		// Directories add no entries of their own, so empty directories do not appear in the
		// archive.
		if (src.isDirectory()) {
			File[] list = src.listFiles();
			String parentName = "";
			if (base != null && !base.isEmpty()) {
				// Entry names are built with forward slashes: base "xl" and child "workbook.xml"
				// give "xl/workbook.xml".
				parentName = base + "/";
			}
			for (int i = 0; i < list.length; i++) {
				addToZip(zos, list[i], parentName + list[i].getName());
			}
		} else {
			FileInputStream fis = new FileInputStream(src);
			try {
				ZipEntry ze = new ZipEntry(base);
				ze.setSize(src.length());
	
				zos.putNextEntry(ze);
	
				// The file is copied in 1 KB chunks until read returns a value of 0 or less.
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = fis.read(buffer)) > 0) {
					zos.write(buffer, 0, len);
				}
	
				zos.closeEntry();
			} finally {
				fis.close();
			}
		}
	}

	/**
	 * 根据节点名查找对应的文件节点
	 * @param name 节点名
	 * @return 返回找到的文件节点对象，当没有找到时返回null
	 */
	private ArchiveEntry findEntry(String name) {
		synchronized (this) {
			// Returns null for names that were not indexed by open.
			if (!entries.containsKey(name)) {
				return null;
			}
			return (ArchiveEntry) entries.get(name);
		}
	}

	/**
	 * 根据节点名获取对应指定节点的输入流
	 * @param name 节点名
	 * @return 返回对应指定节点的输入流，当不存在指定节点或节点为空时返回null
	 */
	public final InputStream openStream(String name) {
		ArchiveEntry zipEntry = findEntry(name);
		try {
			// A missing entry, an entry of size 0 and a failed getInputStream all return null, so
			// callers cannot tell them apart.
			if (zipEntry != null && 0 != zipEntry.size())
				return zipEntry.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
