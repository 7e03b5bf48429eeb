/*
 * Finds every jdk.nio.zipfs.ZipFileSystem on the JVM finalizer's unfinalized list through Unsafe
 * and keeps those backed by an in-memory ByteArrayChannel. Under each channel's write lock,
 * read-only, open, fully used buffers are bucketed by length and CRC32. Matches are confirmed byte
 * for byte, and duplicates are repointed to the first copy kept. The same scheme then shares
 * identical cen arrays between file systems under their locks. Results and any failure are only
 * logged through EchoesPerf.LOG; run never throws.
 */
package com.obtarel.createechoescore.perf;

import java.lang.ref.Reference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.zip.CRC32;

import sun.misc.Unsafe;

/**
 * Content-addresses the retained classpath bytes: byte-identical jar buffers collapse to one copy.
 * Identical central directories of the zip file systems are shared the same way.
 */
final class JarBufferDedup {
    private JarBufferDedup() {
    }

    static void run() {
        long startedAt = System.nanoTime();
        try {
            Unsafe unsafe = unsafe();
            // Only file systems still registered with the finalizer are found this way.
            List<Object> fileSystems = finalizableOfClass(unsafe, "jdk.nio.zipfs.ZipFileSystem");
            if (fileSystems.isEmpty()) {
                EchoesPerf.LOG.info("[Echoes Perf] jar buffers: no in-memory zip file system found, nothing "
                    + "to do");
                return;
            }

            // The offset comes from the first file system's class and is reused for every
            // instance.
            long chOffset = unsafe.objectFieldOffset(field(fileSystems.get(0).getClass(), "ch"));
            Class<?> channel = null;
            Map<Object, Boolean> distinctChannels = new IdentityHashMap<>();
            List<Object> channels = new ArrayList<>();
            for (Object fileSystem : fileSystems) {
                Object ch = unsafe.getObjectVolatile(fileSystem, chOffset);
                // Null or file-backed channels are skipped; only in-memory ones are handled.
                if (ch == null || !ch.getClass().getName().equals("jdk.nio.zipfs.ByteArrayChannel")) continue;
                if (channel == null) {
                    channel = ch.getClass();
                } else if (channel != ch.getClass()) {
                    continue;
                }
                // The identity map drops a channel reached through several file systems, so each
                // is processed once.
                if (distinctChannels.put(ch, Boolean.TRUE) == null) channels.add(ch);
            }
            if (channel == null) {
                EchoesPerf.LOG.info("[Echoes Perf] jar buffers: {} zip file systems, none in memory",
                    fileSystems.size());
                return;
            }

            Field bufField = field(channel, "buf");
            Field lastField = field(channel, "last");
            Field readOnlyField = field(channel, "readonly");
            Field closedField = field(channel, "closed");
            Field lockField = field(channel, "rwlock");
            // An unexpected field type aborts the whole run through the outer catch; rwlock's type
            // is checked later, per instance.
            if (bufField.getType() != byte[].class || lastField.getType() != int.class
                || readOnlyField.getType() != boolean.class
                || closedField.getType() != boolean.class) {
                throw new IllegalStateException("unexpected ByteArrayChannel layout");
            }
            long bufOffset = unsafe.objectFieldOffset(bufField);
            long lastOffset = unsafe.objectFieldOffset(lastField);
            long readOnlyOffset = unsafe.objectFieldOffset(readOnlyField);
            long closedOffset = unsafe.objectFieldOffset(closedField);
            long lockOffset = unsafe.objectFieldOffset(lockField);

            Map<Long, List<byte[]>> buckets = new HashMap<>();
            int distinct = 0;
            int shared = 0;
            long distinctBytes = 0;
            long savedBytes = 0;
            for (Object candidate : channels) {
                var rawLock = unsafe.getObjectVolatile(candidate, lockOffset);
                // A channel without a ReadWriteLock is skipped, not changed unlocked.
                if (!(rawLock instanceof ReadWriteLock guard)) continue;
                // Only read-only, open channels whose buffer is fully used are shared.
                Lock lock = guard.writeLock();
                // The write lock keeps readers out while buf is read and possibly swapped.
                lock.lock();
                try {
                    if (!unsafe.getBoolean(candidate, readOnlyOffset)
                        || unsafe.getBoolean(candidate, closedOffset)) continue;
                    Object rawBuffer = unsafe.getObjectVolatile(candidate, bufOffset);
                    if (!(rawBuffer instanceof byte[] buffer)) continue;
                    // last equal to the array length means the array holds exactly the channel's
                    // data, so any equal array can stand in for it.
                    if (unsafe.getInt(candidate, lastOffset) != buffer.length) continue;

                    // Counts every eligible buffer, duplicates included, for the logged total.
                    distinctBytes += buffer.length;
                    CRC32 crc = new CRC32();
                    crc.update(buffer, 0, buffer.length);
                    // Length in the high 32 bits and CRC32 in the low 32; e.g. length 4 and CRC
                    // 0x1234 give 0x0000000400001234.
                    long digest = (long) buffer.length << 32 ^ crc.getValue();
                    List<byte[]> bucket = buckets.computeIfAbsent(digest, ignored -> new ArrayList<>(2));
                    // The digest only picks the bucket; buffers are compared byte for byte.
                    byte[] canonical = null;
                    for (byte[] kept : bucket) {
                        // The identity check lets a buffer already kept be recognized without
                        // being recounted or replaced.
                        if (kept == buffer || Arrays.equals(kept, buffer)) {
                            canonical = kept;
                            break;
                        }
                    }
                    if (canonical == null) {
                        bucket.add(buffer);
                        distinct++;
                    } else if (canonical != buffer) {
                        // The channel now reads the kept array, and the old one can be collected
                        // when nothing else refers to it.
                        unsafe.putObjectVolatile(candidate, bufOffset, canonical);
                        shared++;
                        savedBytes += buffer.length;
                    }
                } finally {
                    lock.unlock();
                }
            }

            // A separate try, so a directory failure keeps the buffer results and the summary is
            // still logged.
            int directories = 0;
            long directorySavedBytes = 0;
            try {
                // Uses the first file system's class; instances of other classes are skipped
                // below.
                Class<?> zipFileSystem = fileSystems.get(0).getClass();
                Field cenField = field(zipFileSystem, "cen");
                Field fsLockField = field(zipFileSystem, "rwlock");
                // If cen isn't a byte array, directory sharing is skipped without a message.
                if (cenField.getType() == byte[].class) {
                    long cenOffset = unsafe.objectFieldOffset(cenField);
                    long fsLockOffset = unsafe.objectFieldOffset(fsLockField);
                    Map<Long, List<byte[]>> directoryBuckets = new HashMap<>();
                    for (Object fileSystem : fileSystems) {
                        if (fileSystem.getClass() != zipFileSystem) continue;
                        var raw = unsafe.getObjectVolatile(fileSystem, fsLockOffset);
                        // A file system without a ReadWriteLock is left untouched.
                        if (!(raw instanceof ReadWriteLock guard)) continue;
                        Lock lock = guard.writeLock();
                        lock.lock();
                        try {
                            Object rawCen = unsafe.getObjectVolatile(fileSystem, cenOffset);
                            if (!(rawCen instanceof byte[] cen)) continue;
                            CRC32 crc = new CRC32();
                            crc.update(cen, 0, cen.length);
                            // Same length-and-CRC32 key as for buffers; equality is again
                            // confirmed byte for byte.
                            long digest = (long) cen.length << 32 ^ crc.getValue();
                            List<byte[]> bucket =
                                directoryBuckets.computeIfAbsent(digest, ignored -> new ArrayList<>(2));
                            byte[] canonical = null;
                            for (byte[] kept : bucket) {
                                if (kept == cen || Arrays.equals(kept, cen)) {
                                    canonical = kept;
                                    break;
                                }
                            }
                            if (canonical == null) {
                                bucket.add(cen);
                            } else if (canonical != cen) {
                                // Counts only arrays actually replaced; the first copy of each
                                // content stays in place.
                                unsafe.putObjectVolatile(fileSystem, cenOffset, canonical);
                                directories++;
                                directorySavedBytes += cen.length;
                            }
                        } finally {
                            lock.unlock();
                        }
                    }
                }
            } catch (Throwable throwable) {
                EchoesPerf.LOG.warn("[Echoes Perf] jar directories: skipped ({})", throwable.toString());
            }

            // Shifting by 20 gives whole MiB, truncated; e.g. 3,500,000 bytes logs as 3.
            EchoesPerf.LOG.info("[Echoes Perf] jar buffers: {} in-memory jars ({} MB), {} distinct kept, "
                + "{} duplicates now shared, {} MB freed; {} duplicate jar directories shared, {} MB freed; {} ms",
                channels.size(), distinctBytes >> 20, distinct, shared, savedBytes >> 20,
                directories, directorySavedBytes >> 20, (System.nanoTime() - startedAt) / 1_000_000);
        } catch (Throwable throwable) {
            // Any failure, including reflection or access errors, is logged and swallowed.
            EchoesPerf.LOG.warn("[Echoes Perf] jar buffers: skipped ({})", throwable.toString());
        }
    }

    /**
     * Walks up the superclasses so inherited fields are found; the declaration nearest the given
     * class wins.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(type.getName() + "." + name);
    }

    /**
     * Reads the Unsafe singleton from its private static theUnsafe field by reflection.
     */
    private static Unsafe unsafe() throws ReflectiveOperationException {
        Field field = Unsafe.class.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        return (Unsafe) field.get(null);
    }

    /**
     * Walks java.lang.ref.Finalizer's unfinalized linked list while holding the finalizer's own
     * lock, so the list can't change mid-walk. It collects each referent whose class name equals
     * name exactly, so subclasses don't match.
     */
    private static List<Object> finalizableOfClass(Unsafe unsafe, String name)
        throws ReflectiveOperationException {
        Class<?> finalizer = Class.forName("java.lang.ref.Finalizer");
        Field queueField = finalizer.getDeclaredField("unfinalized");
        Field lockField = finalizer.getDeclaredField("lock");
        Field nextField = finalizer.getDeclaredField("next");
        Field referentField = Reference.class.getDeclaredField("referent");
        Object queueBase = unsafe.staticFieldBase(queueField);
        long queueOffset = unsafe.staticFieldOffset(queueField);
        long lockOffset = unsafe.staticFieldOffset(lockField);
        long nextOffset = unsafe.objectFieldOffset(nextField);
        long referentOffset = unsafe.objectFieldOffset(referentField);
        Object lock = unsafe.getObjectVolatile(unsafe.staticFieldBase(lockField), lockOffset);

        List<Object> result = new ArrayList<>();
        synchronized (lock) {
            Object element = unsafe.getObjectVolatile(queueBase, queueOffset);
            // Stops after 50,000,000 nodes even if the list hasn't ended.
            for (int guard = 0; element != null && guard < 50_000_000; guard++) {
                // A cleared referent reads as null and is skipped.
                Object referent = unsafe.getObjectVolatile(element, referentOffset);
                if (referent != null && referent.getClass().getName().equals(name)) result.add(referent);
                element = unsafe.getObjectVolatile(element, nextOffset);
            }
        }
        return result;
    }
}
