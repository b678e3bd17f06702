/*
 * Unpacks a downloaded playback zip into a folder named by the offline entry's key, or by the room
 * id when there is no entry. unzip writes out every entry and adds the bytes written to the
 * entry's signalSize. It then parses room.json from the folder and points each signal file's
 * localFile at its path there. Last, it passes the room data to the emitter, ready for
 * SignalLoader to read the localFile paths.
 */
package com.baijiayun.videoplayer;

import com.baijiayun.playback.bean.PBRoomData;
import com.baijiayun.playback.mocklive.PBRoomImpl;
import com.baijiayun.playback.util.PBJsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.reactivex.ObservableEmitter;

/**
 * Unpacks a downloaded playback (a zip of room.json, the room data, and the signal files it names
 * by their path in the zip) into a folder of its own, and gives the room data with its files
 * found there.
 */
public class SignalUnzipper {
    private final String zipPath;
    private final File folder;
    private final PBRoomImpl.OfflineEntry entry;

    public SignalUnzipper(String zipPath, File dir, long roomId) {
        // Without an entry, the folder is named by roomId and no size is recorded.
        this(zipPath, dir, roomId, 0, 0, null);
    }

    public SignalUnzipper(String zipPath, File dir, long roomId, long sessionId, int version, PBRoomImpl.OfflineEntry entry) {
        this.zipPath = zipPath;
        this.entry = entry;
        this.folder = new File(dir, entry != null ? entry.key : String.valueOf(roomId));
    }

    public void unzip(ObservableEmitter<PBRoomData> emitter) throws IOException {
        long size = 0;
        folder.mkdirs();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            for (ZipEntry item; (item = zip.getNextEntry()) != null; ) {
                File target = new File(folder, item.getName());
                // An entry whose canonical path falls outside the folder, such as one named
                // "../x", is skipped.
                if (!target.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (item.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are made here, because an entry can come before its directory
                // entry or have no directory entry at all.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    size += copy(zip, out);
                }
            }
        }
        if (entry != null) {
            // The total counts the uncompressed bytes written, not the size of the zip.
            entry.signalSize = size;
        }
        // room.json must sit at the top level of the zip; without it the read throws to the caller
        // and nothing is emitted.
        PBRoomData data = PBJsonUtils.parseString(new String(Files.readAllBytes(new File(folder, "room.json").toPath()),
                StandardCharsets.UTF_8), PBRoomData.class);
        PBRoomData.PBSignal signal = data.signal;
        // Each url is a path inside the zip, so "signal/all.json" maps to signal/all.json under
        // the folder.
        for (PBRoomData.FileUrl file : new PBRoomData.FileUrl[]{signal.all, signal.user, signal.command, signal.expression, signal.expressionDir}) {
            if (file != null) {
                file.localFile = new File(folder, file.url);
            }
        }
        if (signal.chat != null) {
            for (PBRoomData.FileUrl file : signal.chat) {
                file.localFile = new File(folder, file.url);
            }
        }
        emitter.onNext(data);
    }

    private static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        // ZipInputStream.read returns -1 at the end of the current entry, so one call copies
        // exactly one entry.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
            total += n;
        }
        return total;
    }
}
