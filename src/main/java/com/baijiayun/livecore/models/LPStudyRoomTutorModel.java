/*
 * Holds one tutoring pair as the room server sends it. equals and hashCode use only from and to,
 * so a set or map keyed by this model keeps one entry per pair whatever its tutorId or result.
 */
package com.baijiayun.livecore.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * A one-to-one tutoring between two users, by their ids: the one who sent the message ("from")
 * and the other ("to"); a reply to an application says whether it was agreed. Two models are one
 * tutoring when both ids match.
 */
public class LPStudyRoomTutorModel {
    @SerializedName("from")
    public String from;

    @SerializedName("to")
    public String to;

    @SerializedName("tutor_id")
    public String tutorId;

    @SerializedName("result")
    public boolean result;

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) is false.
        if (!(o instanceof LPStudyRoomTutorModel)) {
            return false;
        }
        LPStudyRoomTutorModel other = (LPStudyRoomTutorModel) o;
        // TextUtils.equals counts two nulls as equal, so two models with both ids missing are one
        // tutoring. Order counts: from "a", to "b" does not equal from "b", to "a".
        return TextUtils.equals(from, other.from) && TextUtils.equals(to, other.to);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, so equal models always get equal hashes.
        return Objects.hash(from, to);
    }
}
