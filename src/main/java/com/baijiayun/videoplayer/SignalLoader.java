/*
 * Reads the JSON signal files a playback room points at and hands them to the signal engine as one
 * list. load wraps the work in Observable.fromCallable, so nothing is read until something
 * subscribes, and the work runs on the subscribing thread. An unreadable file, or text that isn't
 * a JSON array of objects, makes the observable end in error before setSignals runs, so the engine
 * receives nothing.
 */
package com.baijiayun.videoplayer;

import com.baijiayun.playback.bean.PBRoomData;
import com.baijiayun.playback.bean.models.LPJsonModel;
import com.baijiayun.playback.signalanalysisengine.SAEngine;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Reads a playback's downloaded signal files (JSON arrays of messages, each with its message_type
 * and offset_timestamp) into the engine.
 */
public class SignalLoader {
    private final SAEngine engine;

    public SignalLoader(SAEngine engine) {
        this.engine = engine;
    }

    public Observable<PBRoomData> load(PBRoomData roomData) {
        return Observable.fromCallable(() -> {
            List<LPJsonModel> signals = new ArrayList<>();
            PBRoomData.PBSignal signal = roomData.signal;
            // The engine gets the all file's messages first, then the user file's, then each chat
            // file's in list order.
            read(signal.all, signals);
            read(signal.user, signals);
            if (signal.chat != null) {
                for (PBRoomData.FileUrl chat : signal.chat) {
                    read(chat, signals);
                }
            }
            engine.setSignals(signals);
            return roomData;
        });
    }

    private static void read(PBRoomData.FileUrl file, List<LPJsonModel> signals) throws Exception {
        // A file that isn't named, hasn't been downloaded or isn't a regular file is skipped
        // rather than treated as an error.
        if (file == null || file.localFile == null || !file.localFile.isFile()) {
            return;
        }
        String text = new String(Files.readAllBytes(file.localFile.toPath()), StandardCharsets.UTF_8);
        for (JsonElement element : JsonParser.parseString(text).getAsJsonArray()) {
            JsonObject message = element.getAsJsonObject();
            // A message without message_type gets "" as its type.
            JsonElement type = message.get("message_type");
            signals.add(new LPJsonModel(type == null ? "" : type.getAsString(), message));
        }
    }
}
