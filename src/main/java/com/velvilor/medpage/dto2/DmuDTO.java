/*
 * Models a JSON reply with an integer success value, an optional nested data object and an
 * optional error string. Every field is final, so each instance is filled once, by Gson or by a
 * constructor, and is then only read. The nested DmuDataDTO holds nine exposed string fields plus
 * a filePath that has no Expose annotation. Both classes define equality and hashing over all
 * their fields, so the outer object's hash and equality depend on the nested object's.
 */
package com.velvilor.medpage.dto2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DmuDTO {

    /**
     * Kept as an int. An absent key leaves 0, which is also the value the default constructor
     * chooses.
     */
    @Expose
    @SerializedName("success")
    private final int success;
    @Expose
    @SerializedName("data")
    private final DmuDataDTO data;
    @Expose
    @SerializedName("error")
    private final String error;

    public DmuDTO() {
        // Mask 7 sets all three bits, giving success 0, data null and error null.
        this(0, null, null, 7, null);
    }

    public DmuDTO(int success, DmuDataDTO dmuDataDTO, String error) {
        this.success = success;
        this.data = dmuDataDTO;
        this.error = error;
    }

    // Each set bit of mask replaces the matching parameter with its default.
    public DmuDTO(int success, DmuDataDTO dmuDataDTO, String error, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : success, (mask & 2) != 0 ? null : dmuDataDTO, (mask & 4) != 0 ? null : error);
    }

    public String toString() {
        return "DmuDTO(success=" + this.success + ", data=" + this.data + ", error=" + this.error + ")";
    }

    public int hashCode() {
        int result = this.success * 31;
        DmuDataDTO dmuDataDTO = this.data;
        // The nested object's own hashCode feeds in here. A change in any of its ten fields,
        // filePath included, therefore changes this hash, and null data counts as 0.
        result = (result + (dmuDataDTO != null ? dmuDataDTO.hashCode() : 0)) * 31;
        String str = this.error;
        return result + (str != null ? str.hashCode() : 0);
    }

    public boolean equals(Object other) {
        TV:{
            if (this != other) {
                if (other instanceof DmuDTO) {
                    DmuDTO dmuDTO = (DmuDTO) other;
                    // Compares data through its equals, so two replies differ even when only their
                    // filePath values differ.
                    if (this.success == dmuDTO.success && Intrinsics.areEqual(this.data, dmuDTO.data) && Intrinsics.areEqual(this.error, dmuDTO.error)) {
                        break TV;
                    }
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Every field except html and filePath is final. Those two are non-final but have no setters,
     * so after construction only code inside DmuDTO can change them.
     */
    public static final class DmuDataDTO {

        @Expose
        @SerializedName("id")
        private final String id;
        @Expose
        @SerializedName("multi_engagement_flag")
        private final String multiEngagementFlag;
        @Expose
        @SerializedName("class")
        private final String dmuClass;
        @Expose
        @SerializedName("is_dmu")
        private final String isDMU;
        @Expose
        @SerializedName("position")
        private final String position;
        @Expose
        @SerializedName("adzone")
        private final String adZone;
        @Expose
        @SerializedName("segment_id")
        private final String segmentId;
        @Expose
        @SerializedName("sessionid")
        private final String sessionId;
        @Expose
        @SerializedName("html")
        private String html;
        /**
         * This field has no Expose annotation, so a Gson instance built to exclude unannotated
         * fields neither reads nor writes it. It gets its value through the constructors.
         */
        private String filePath;

        public DmuDataDTO() {
            // Mask 1023 sets all ten low bits, so every field takes its default: nine become null
            // and isDMU becomes "1".
            this(null, null, null, null, null, null, null, null, null, null, 1023, null);
        }

        public DmuDataDTO(String id, String multiEngFlag, String dmuClass, String isDMU, String position, String adZone, String segmentID, String sessionID, String html, String filePath) {
            this.id = id;
            this.multiEngagementFlag = multiEngFlag;
            this.dmuClass = dmuClass;
            this.isDMU = isDMU;
            this.position = position;
            this.adZone = adZone;
            this.segmentId = segmentID;
            this.sessionId = sessionID;
            this.html = html;
            this.filePath = filePath;
        }

        // Each set bit of mask replaces the matching parameter with its default; isDMU defaults to "1".
        public DmuDataDTO(String id, String multiEngFlag, String dmuClass, String isDMU, String position, String adZone, String segmentID, String sessionID, String html, String filePath, int mask, DefaultConstructorMarker marker) {
            // For example, mask 520 (512 + 8) keeps id through html as passed, except that isDMU
            // becomes "1", and it replaces filePath with null.
            this((mask & 1) != 0 ? null : id,
                    (mask & 2) != 0 ? null : multiEngFlag,
                    (mask & 4) != 0 ? null : dmuClass,
                    (mask & 8) != 0 ? "1" : isDMU,
                    (mask & 16) != 0 ? null : position,
                    (mask & 32) != 0 ? null : adZone,
                    (mask & 64) != 0 ? null : segmentID,
                    (mask & 128) != 0 ? null : sessionID,
                    (mask & 256) != 0 ? null : html,
                    (mask & 512) != 0 ? null : filePath);
        }

        public final String getId() {
            return this.id;
        }

        public final String getPosition() {
            return this.position;
        }

        public final String getFilePath() {
            return this.filePath;
        }

        /**
         * Includes html in full, so a large html value makes this string large.
         */
        public String toString() {
            return "DmuDataDTO(id=" + this.id + ", multiEngagementFlag=" + this.multiEngagementFlag + ", dmuClass=" + this.dmuClass + ", isDMU=" + this.isDMU + ", position=" + this.position + ", adZone=" + this.adZone + ", segmentID=" + this.segmentId + ", sessionID=" + this.sessionId + ", html=" + this.html + ", filePath=" + this.filePath + ")";
        }

        /**
         * Chains all ten fields in declaration order, multiplying by 31 between each step and
         * counting nulls as 0. The same value placed in a different field therefore usually gives
         * a different hash.
         */
        public int hashCode() {
            String str = this.id;
            int result = (str != null ? str.hashCode() : 0) * 31;
            str = this.multiEngagementFlag;
            result = (result + (str != null ? str.hashCode() : 0)) * 31;
            str = this.dmuClass;
            result = (result + (str != null ? str.hashCode() : 0)) * 31;
            str = this.isDMU;
            result = (result + (str != null ? str.hashCode() : 0)) * 31;
            str = this.position;
            result = (result + (str != null ? str.hashCode() : 0)) * 31;
            str = this.adZone;
            result = (result + (str != null ? str.hashCode() : 0)) * 31;
            str = this.segmentId;
            result = (result + (str != null ? str.hashCode() : 0)) * 31;
            str = this.sessionId;
            result = (result + (str != null ? str.hashCode() : 0)) * 31;
            str = this.html;
            result = (result + (str != null ? str.hashCode() : 0)) * 31;
            str = this.filePath;
            return result + (str != null ? str.hashCode() : 0);
        }

        public boolean equals(Object other) {
            TV:{
                if (this != other) {
                    if (other instanceof DmuDataDTO) {
                        DmuDataDTO dmuDataDTO = (DmuDataDTO) other;
                        // Each field is compared null-safely, and the first mismatch
                        // short-circuits the check. Only a full match breaks out to return true.
                        if (Intrinsics.areEqual(this.id, dmuDataDTO.id) && Intrinsics.areEqual(this.multiEngagementFlag, dmuDataDTO.multiEngagementFlag) && Intrinsics.areEqual(this.dmuClass, dmuDataDTO.dmuClass) && Intrinsics.areEqual(this.isDMU, dmuDataDTO.isDMU) && Intrinsics.areEqual(this.position, dmuDataDTO.position) && Intrinsics.areEqual(this.adZone, dmuDataDTO.adZone) && Intrinsics.areEqual(this.segmentId, dmuDataDTO.segmentId) && Intrinsics.areEqual(this.sessionId, dmuDataDTO.sessionId) && Intrinsics.areEqual(this.html, dmuDataDTO.html) && Intrinsics.areEqual(this.filePath, dmuDataDTO.filePath)) {
                            break TV;
                        }
                    }
                    return false;
                }
            }
            return true;
        }
    }
}
