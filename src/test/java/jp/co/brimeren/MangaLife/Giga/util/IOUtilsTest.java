/*
 * Round-trips a bundled page image through the app's file readers. The first test encrypts it with
 * AES-CBC and expects decodeFile to return the original bytes. The second zips it and expects
 * unzip to restore it. All files live in a temporary folder that JUnit removes after each test.
 */
package jp.co.brimeren.MangaLife.Giga.util;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Page files on disk: an AES-encrypted image read back whole (EncryptionUtils.decodeFile), and a
 * zip unpacked by IOUtils.unzip.
 */
@RunWith(RobolectricTestRunner.class)
public class IOUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Reads the whole resource into memory 8192 bytes at a time, stopping when read returns -1 at
     * the end of the stream. The resource must be on the test classpath; otherwise in is null.
     */
    private static byte[] image() throws Exception {
        try (InputStream in = IOUtilsTest.class.getResourceAsStream("/server/images/page-1.jpg")) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void anEncryptedImageDecodesToItsOwnBytes() throws Exception {
        byte[] image = image();
        // 16 ASCII bytes each: an AES-128 key, and an IV of one 16-byte block as CBC needs.
        byte[] key = "0123456789abcdef".getBytes("US-ASCII");
        byte[] iv = "fedcba9876543210".getBytes("US-ASCII");
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        File encrypted = folder.newFile("1.jpg");
        Files.write(encrypted.toPath(), aes.doFinal(image));

        // decodeFile takes the key and IV as one string: the Base64 key, a comma, then the Base64
        // IV.
        String keyIv = Base64.getEncoder().encodeToString(key) + "," + Base64.getEncoder().encodeToString(iv);
        assertArrayEquals(image, EncryptionUtils.decodeFile(encrypted.getAbsolutePath(), keyIv));
    }

    @Test
    public void aZipEntryInASubfolderWithoutItsFolderEntryIsUnpacked() throws Exception {
        byte[] image = image();
        File zip = folder.newFile("pages.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Only the file entry is written, with no "thumb/" folder entry. The target folder 301
            // does not exist yet either, so unzip must create both folders itself.
            out.putNextEntry(new ZipEntry("thumb/1.jpg"));
            out.write(image);
            out.closeEntry();
        }
        File unzipDir = new File(folder.getRoot(), "301");
        IOUtils.unzip(zip.getAbsolutePath(), unzipDir.getAbsolutePath(), null);
        assertArrayEquals(image, Files.readAllBytes(new File(unzipDir, "thumb/1.jpg").toPath()));
    }
}
