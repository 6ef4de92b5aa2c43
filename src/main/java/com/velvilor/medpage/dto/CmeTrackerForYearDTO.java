/*
 * Wraps one year's tracker record read from the JSON key tracker. Its nested Tracker holds a name,
 * profession, email, user id, year, a float sum and a list of CmeItem entries. The outer object
 * may hold a null tracker, which the no-argument constructor supplies through the mask constructor
 * with mask 1. Tracker has no constructor arguments or setters, so its fields keep their defaults
 * until filled reflectively, for instance by Gson, and only sum and items have getters. Equality
 * and hashing pass from the wrapper to Tracker, which compares every field.
 */
package com.velvilor.medpage.dto;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvilor.medpage.datamodel.CmeItem;
import java.util.List;

public final class CmeTrackerForYearDTO {
    @Expose
    @SerializedName("tracker")
    private final Tracker tracker;

    public CmeTrackerForYearDTO() {
        // Passes mask 1, so the null tracker argument given here is ignored and the default null
        // is stored.
        this(null, 1, null);
    }

    public CmeTrackerForYearDTO(Tracker tracker) {
        this.tracker = tracker;
    }

    // Bit 0 of defaultsMask selects the default (null) tracker.
    public CmeTrackerForYearDTO(Tracker tracker, int defaultsMask, DefaultConstructorMarker marker) {
        this((defaultsMask & 1) != 0 ? null : tracker);
    }

    public final Tracker getTracker() {
        return this.tracker;
    }

    @Override
    public boolean equals(Object other) {
        // Two wrappers are equal when both trackers are null or when Tracker.equals says they
        // match.
        if (this != other && (!(other instanceof CmeTrackerForYearDTO) || !Intrinsics.areEqual(this.tracker, ((CmeTrackerForYearDTO) other).tracker))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Tracker tracker = this.tracker;
        return tracker != null ? tracker.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "CMETrackerForYearDTO(tracker=" + this.tracker + ")";
    }

    public static final class Tracker {
        @Expose
        @SerializedName("email")
        private String email;
        @Expose
        @SerializedName("item")
        private List<CmeItem> items;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("profession")
        private String profession;
        @Expose
        @SerializedName("sum")
        private float sum;
        @Expose
        @SerializedName("userID")
        private int userId;
        @Expose
        @SerializedName("year")
        private int year;

        public final float getSum() {
            return this.sum;
        }

        public final List<CmeItem> getItems() {
            return this.items;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Tracker) {
                    Tracker tracker = (Tracker) other;
                    if (Intrinsics.areEqual((Object) this.name, (Object) tracker.name) && Intrinsics.areEqual((Object) this.profession, (Object) tracker.profession) && Intrinsics.areEqual((Object) this.email, (Object) tracker.email)) {
                        if (this.userId == tracker.userId) {
                            boolean sameYear;
                            if (this.year == tracker.year) {
                                sameYear = true;
                            } else {
                                sameYear = false;
                            }
                            // Float.compare treats two NaN sums as equal and treats 0.0 and -0.0
                            // as different. This matches the floatToIntBits term in hashCode, so
                            // equal trackers hash alike.
                            if (sameYear && Float.compare(this.sum, tracker.sum) == 0 && Intrinsics.areEqual(this.items, tracker.items)) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String name = this.name;
            int result = (name != null ? name.hashCode() : 0) * 31;
            String profession = this.profession;
            result = (result + (profession != null ? profession.hashCode() : 0)) * 31;
            String email = this.email;
            // Folds each field into the running value as result*31 + fieldHash. userId and year
            // enter as plain ints, and sum enters as its raw bit pattern, so 1.5f contributes
            // 1069547520.
            result = ((((result + (email != null ? email.hashCode() : 0)) * 31 + this.userId) * 31 + this.year) * 31 + Float.floatToIntBits(this.sum)) * 31;
            List<CmeItem> items = this.items;
            return result + (items != null ? items.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "Tracker(name=" + this.name + ", profession=" + this.profession + ", email=" + this.email + ", userid=" + this.userId + ", year=" + this.year + ", sum=" + this.sum + ", items=" + this.items + ')';
        }
    }
}
