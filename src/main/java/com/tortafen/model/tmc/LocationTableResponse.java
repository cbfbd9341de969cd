/*
 * Holds a traffic flow payload decoded by Gson: a list under the key "TFPMessage", where each
 * message carries location and version numbers, an expiry time and a list of flow vector sections.
 * parsingJson builds the whole tree in one call. The nested message and section types also
 * implement Parcelable, so they can cross a Parcel by writing and reading their fields in one
 * fixed order. Keys missing from the JSON leave ints and longs at 0, the boolean false and the
 * lists null.
 */
package com.tortafen.model.tmc;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public class LocationTableResponse {

    @SerializedName("TFPMessage")
    private ArrayList<TfpMessage> tfpMessage;

    /**
     * Gson decodes the string straight into this class. A null string yields null, and malformed
     * JSON makes Gson throw instead of returning a partial object.
     */
    public static LocationTableResponse parsingJson(String jsonStr) {
        return new Gson().fromJson(jsonStr, LocationTableResponse.class);
    }

    public ArrayList<TfpMessage> getTfpMessage() {
        // Returns the decoded list itself, or null if the key was absent, so callers share the
        // list and can change it.
        return tfpMessage;
    }

    @Keep
    public static class TfpMessage implements Parcelable {

        @SerializedName("messageID")
        private int messageID;

        @SerializedName("versionID")
        private int versionID;

        @SerializedName("locationPointID")
        private int locationPointID;

        @SerializedName("locationLineID")
        private int locationLineID;

        @SerializedName("locationTableNumber")
        private int locationTableNumber;

        /**
         * Decoded from a JSON boolean. Through a Parcel it travels as one byte, 1 for true and 0
         * for false.
         */
        @SerializedName("direction")
        private boolean direction;

        @SerializedName("VectorCount")
        private int vectorCount;

        @SerializedName("ExpiryTime")
        private long expiryTime;

        @SerializedName("FlowVector")
        private ArrayList<FlowVectorSection> flowVectorSections;

        public TfpMessage() {
        }

        public long getExpiryTime() {
            return expiryTime;
        }

        public ArrayList<FlowVectorSection> getFlowVectorSections() {
            return flowVectorSections;
        }

        public int getLocationLineID() {
            return locationLineID;
        }

        public int getLocationPointID() {
            return locationPointID;
        }

        public int getLocationTableNumber() {
            return locationTableNumber;
        }

        public int getMessageID() {
            return messageID;
        }

        public int getVectorCount() {
            return vectorCount;
        }

        public int getVersionID() {
            return versionID;
        }

        public boolean isDirection() {
            return direction;
        }

        /**
         * Replaces expiryTime outright with the given value; nothing is added to the old one, and
         * the decoded value is lost.
         */
        public void setExpireTime(long delay){
            expiryTime = delay;
        }

        /**
         * Rebuilds messages through the protected Parcel constructor, which must read exactly what
         * writeToParcel writes.
         */
        public static final Creator<TfpMessage> CREATOR = new Creator<TfpMessage>() {
            @Override
            public TfpMessage createFromParcel(Parcel in) {
                return new TfpMessage(in);
            }

            @Override
            public TfpMessage[] newArray(int size) {
                return new TfpMessage[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order must match the read order in TfpMessage(Parcel): five ints, the
            // direction byte, vectorCount, expiryTime, then the section list. Adding or moving a
            // field means changing both sides, or every later field reads the wrong bytes.
            dest.writeInt(messageID);
            dest.writeInt(versionID);
            dest.writeInt(locationPointID);
            dest.writeInt(locationLineID);
            dest.writeInt(locationTableNumber);
            dest.writeByte((byte) (direction ? 1 : 0));
            dest.writeInt(vectorCount);
            dest.writeLong(expiryTime);
            // writeTypedList marks a null list and createTypedArrayList reads that mark back as
            // null, so a message without sections still has none after a round trip.
            dest.writeTypedList(flowVectorSections);
        }

        protected TfpMessage(Parcel in) {
            messageID = in.readInt();
            versionID = in.readInt();
            locationPointID = in.readInt();
            locationLineID = in.readInt();
            locationTableNumber = in.readInt();
            // Any nonzero byte counts as true, which matches the 1 or 0 written by writeToParcel.
            direction = in.readByte() != 0;
            vectorCount = in.readInt();
            expiryTime = in.readLong();
            flowVectorSections = in.createTypedArrayList(FlowVectorSection.CREATOR);
        }
    }

    /**
     * One stretch of a message's flow vector, made of an offset, an "LOS" value and an average
     * speed, all plain ints.
     */
    @Keep
    public static class FlowVectorSection implements Parcelable {

        @SerializedName("spatialOffset")
        private int spatialOffset;

        @SerializedName("LOS")
        private int los;

        @SerializedName("averageSpeed")
        private int averageSpeed;

        public FlowVectorSection() {
        }

        public int getAverageSpeed() {
            return averageSpeed;
        }

        public int getLos() {
            return los;
        }

        public int getSpatialOffset() {
            return spatialOffset;
        }

        public static final Creator<FlowVectorSection> CREATOR = new Creator<FlowVectorSection>() {
            @Override
            public FlowVectorSection createFromParcel(Parcel in) {
                return new FlowVectorSection(in);
            }

            @Override
            public FlowVectorSection[] newArray(int size) {
                return new FlowVectorSection[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes three ints in the same order the Parcel constructor reads them back:
            // spatialOffset, los, averageSpeed.
            dest.writeInt(spatialOffset);
            dest.writeInt(los);
            dest.writeInt(averageSpeed);
        }

        protected FlowVectorSection(Parcel in) {
            spatialOffset = in.readInt();
            los = in.readInt();
            averageSpeed = in.readInt();
        }
    }
}
