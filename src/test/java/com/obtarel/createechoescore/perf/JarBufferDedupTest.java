/*
 * Checks that posting FMLLoadCompleteEvent on the test mod bus makes two nested jars with
 * identical bytes share one in-memory buffer, without changing what they read. The test writes an
 * outer jar holding a.jar and b.jar with the same contents and opens each inner jar as a zip file
 * system through the outer one. It then compares the buffer objects behind them before and after
 * the event.
 */
package com.obtarel.createechoescore.perf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.obtarel.createechoescore.TestMod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sun.misc.Unsafe;

class JarBufferDedupTest {
    /**
     * Builds a zip in memory holding a single entry.
     */
    private static byte[] zip(String name, byte[] content) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry(name));
            out.write(content);
            out.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** The byte buffer behind a jar opened inside another jar. */
    private static Object buffer(FileSystem jar) throws ReflectiveOperationException {
        // The Unsafe instance is read from its private static field; the zip fields are then read
        // by offset through it rather than opened with setAccessible.
        Field field = Unsafe.class.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        Unsafe unsafe = (Unsafe) field.get(null);
        // The zip file system keeps its channel in field ch, and for a jar opened from inside
        // another jar that channel holds its bytes in field buf.
        Object channel = unsafe.getObject(jar, unsafe.objectFieldOffset(jar.getClass().getDeclaredField("ch")));
        return unsafe.getObject(channel, unsafe.objectFieldOffset(channel.getClass().getDeclaredField("buf")));
    }

    @Test
    void atLoadCompleteIdenticalInMemoryJarsShareOneBuffer(@TempDir Path dir) throws Exception {
        byte[] inner = zip("pack.mcmeta", "{}".getBytes());
        ByteArrayOutputStream outer = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(outer)) {
            // Both entries get the very same inner bytes.
            for (String name : new String[] {"a.jar", "b.jar"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(inner);
                out.closeEntry();
            }
        }
        Path jar = Files.write(dir.resolve("outer.jar"), outer.toByteArray());
        try (FileSystem outerFs = FileSystems.newFileSystem(jar);
                FileSystem a = FileSystems.newFileSystem(outerFs.getPath("a.jar"));
                FileSystem b = FileSystems.newFileSystem(outerFs.getPath("b.jar"))) {
            // Opened separately, each inner jar starts with its own buffer.
            assertNotSame(buffer(a), buffer(b));
            TestMod.modBus().post(new FMLLoadCompleteEvent());
            assertSame(buffer(a), buffer(b));
            // Reading b after the buffers are merged still returns the entry's content.
            assertEquals("{}", Files.readString(b.getPath("pack.mcmeta")));
        }
    }
}
