package com.IxraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The password prompt: cancelling it (action 23 without a password) ends the open at once, a password opens the book */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PasswordCancelTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aCancelledPromptEndsInCallback19WithTheCancelCode() throws Exception {
		File xlsx = locked(folder);
		File xls = folder.newFile("locked.xls");
		HSSFWorkbook book = new HSSFWorkbook();
		book.createSheet("Locked").createRow(0).createCell(0).setCellValue("Hidden");
		Biff8EncryptionKey.setCurrentUserPassword("secret");
		try (OutputStream out = new FileOutputStream(xls)) {
			book.write(out);
		} finally {
			Biff8EncryptionKey.setCurrentUserPassword(null);
		}

		for (File file : new File[] {xlsx, xls}) {
			HostExample host = new HostExample();
			host.open(file.getPath());
			assertTrue(file.getName() + " " + host.callbacks, host.received(23) && !host.received(19));
			host.reader.doAction(23, new Bundle(), null);
			for (int i = 0; i < 40 && !host.received(19); i++) {
				host.idle(100);
			}
			// nothing is reopened after the cancel
			host.idle(500);
			assertTrue(file.getName() + " " + host.callbacks, host.callbacks.toString().contains("callback 19 {errcode=100001"));
			assertEquals(file.getName() + " " + host.callbacks, 1, count(host, "callback 19 "));
			assertTrue(file.getName() + " " + host.callbacks, !host.callbacks.toString().contains("callback 24"));
			host.reader.toFinish();
		}
	}

	/** the decrypted package, a file without an extension, opens as the workbook once action 23 gives the password */
	@Test
	public void anEncryptedXlsxOpensWithItsPassword() throws Exception {
		HostExample host = new HostExample();
		host.open(locked(folder).getPath());
		host.perform(host.root, new String[] {"action", "23", "password=\"secret\""});
		for (int i = 0; i < 80 && !host.received(303); i++) {
			host.idle(250);
		}
		assertTrue(host.callbacks.toString(), host.callbacks.toString().contains("callback 19 {errcode=0") && host.received(303));
		host.reader.toFinish();
	}

	static File locked(TemporaryFolder folder) throws Exception {
		File xlsx = folder.newFile("locked.xlsx");
		POIFSFileSystem fs = new POIFSFileSystem();
		Encryptor encryptor = new EncryptionInfo(EncryptionMode.agile).getEncryptor();
		encryptor.confirmPassword("secret");
		try (InputStream in = new FileInputStream(Books.xlsx(folder.newFile("plain.xlsx"))); OutputStream out = encryptor.getDataStream(fs)) {
			in.transferTo(out);
		}
		try (OutputStream out = new FileOutputStream(xlsx)) {
			fs.writeFilesystem(out);
		}
		return xlsx;
	}

	static int count(HostExample host, String prefix) {
		int n = 0;
		for (String line : host.callbacks) {
			if (line.startsWith(prefix)) {
				n++;
			}
		}
		return n;
	}
}
