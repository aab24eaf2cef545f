package com.IxraNia;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A file of random bytes is no text: its open asks for confirmation (25) or fails (19) */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RandomBytesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void randomBytesNamedXlsxOrTxtDoNotOpenAsText() throws Exception {
		byte[] noise = new byte[20000];
		new Random(10).nextBytes(noise);
		for (String name : new String[] {"noise.xlsx", "noise.txt"}) {
			File file = folder.newFile(name);
			Files.write(file.toPath(), noise);
			HostExample host = new HostExample();
			host.open(file.getPath());
			String calls = host.callbacks.toString();
			assertTrue(name + " " + calls, host.received(25) || (host.received(19) && !calls.contains("errcode=0")));
			assertTrue(name + " " + calls, !calls.contains("errcode=0"));
			host.reader.toFinish();
		}
	}
}
