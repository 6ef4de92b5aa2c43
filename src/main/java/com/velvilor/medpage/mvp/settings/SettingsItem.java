/*
 * Holds the data for one settings row: a key, a header, a title, a subtitle, and flags for the
 * checkbox, the switch and the separators. TitleViewHolder reads the header, CheckboxViewHolder
 * reads checked, and SwitchViewHolder reads switched. Every field may be null. Only subtitle and
 * switched can change after construction, through their setters. equals and hashCode cover all
 * eight fields, so changing either of those two alters the item's equality and hash; don't mutate
 * an item while it sits in a hash-based set or map.
 */
package com.velvilor.medpage.mvp.settings;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsItem {

    private final String key;
    private final String header;
    private final Boolean boldSeparator;
    private final String title;
    private String subtitle;
    private Boolean checked;
    private Boolean switched;
    private final Boolean hasSeparator;

    public static final Companion Companion = new Companion(null);

    public final String getKey() {
        return key;
    }

    public final void setSwitched(Boolean switched) {
        this.switched = switched;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final String getHeader() {
        return header;
    }

    public final Boolean getBoldSeparator() {
        return boldSeparator;
    }

    public final String getTitle() {
        return title;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final Boolean getChecked() {
        return checked;
    }

    public final Boolean getSwitched() {
        return switched;
    }

    public final Boolean getHasSeparator() {
        return hasSeparator;
    }

    /**
     * Primary constructor; any argument may be null.
     */
    public SettingsItem(String key, String header, Boolean boldSeparator, String title, String subtitle, Boolean checked, Boolean switched, Boolean hasSeparator) {
        this.key = key;
        this.header = header;
        this.boldSeparator = boldSeparator;
        this.title = title;
        this.subtitle = subtitle;
        this.checked = checked;
        this.switched = switched;
        this.hasSeparator = hasSeparator;
    }

    // Default-arguments constructor: each set bit in mask replaces that argument with null.
    public SettingsItem(String key, String header, Boolean boldSeparator, String title, String subtitle, Boolean checked, Boolean switched, Boolean hasSeparator, int mask, kotlin.jvm.internal.DefaultConstructorMarker defaults) {
        // Bit values follow the argument order: 2 header, 4 boldSeparator, 8 title, 16 subtitle,
        // 32 checked, 64 switched, 128 hasSeparator. No bit is tested for key, so key is always
        // kept. For example, mask 48 (16+32) nulls subtitle and checked and keeps the rest.
        if ((mask & 2) != 0) {
            header = null;
        }

        if ((mask & 4) != 0) {
            boldSeparator = null;
        }

        if ((mask & 8) != 0) {
            title = null;
        }

        if ((mask & 16) != 0) {
            subtitle = null;
        }

        if ((mask & 32) != 0) {
            checked = null;
        }

        if ((mask & 64) != 0) {
            switched = null;
        }

        if ((mask & 128) != 0) {
            hasSeparator = null;
        }

        this.key = key;
        this.header = header;
        this.boldSeparator = boldSeparator;
        this.title = title;
        this.subtitle = subtitle;
        this.checked = checked;
        this.switched = switched;
        this.hasSeparator = hasSeparator;
    }

    @Override
    public boolean equals(Object o) {
        // The same instance is equal at once. Otherwise all eight fields must match, and
        // Intrinsics.areEqual treats two nulls as equal.
        if (this != o) {
            if (o instanceof SettingsItem) {
                SettingsItem other = (SettingsItem)o;
                if (Intrinsics.areEqual((Object) this.key, (Object) other.key) && Intrinsics.areEqual((Object) this.header, (Object) other.header) && Intrinsics.areEqual(this.boldSeparator, other.boldSeparator)
                    && Intrinsics.areEqual((Object) this.title, (Object) other.title) && Intrinsics.areEqual((Object) this.subtitle, (Object) other.subtitle) && Intrinsics.areEqual(this.checked, other.checked)
                    && Intrinsics.areEqual(this.switched, other.switched) && Intrinsics.areEqual(this.hasSeparator, other.hasSeparator)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Folds each field's hash in with multiplier 31, counting null as 0. With only key set, to
        // hash h, the result is h·31^7, wrapping on int overflow.
        int result = this.key != null ? this.key.hashCode() : 0;
        result *= 31;
        result = (result + (this.header != null ? this.header.hashCode() : 0)) * 31;
        result = (result + (this.boldSeparator != null ? this.boldSeparator.hashCode() : 0)) * 31;
        result = (result + (this.title != null ? this.title.hashCode() : 0)) * 31;
        result = (result + (this.subtitle != null ? this.subtitle.hashCode() : 0)) * 31;
        result = (result + (this.checked != null ? this.checked.hashCode() : 0)) * 31;
        result = (result + (this.switched != null ? this.switched.hashCode() : 0)) * 31;
        return result + (this.hasSeparator != null ? this.hasSeparator.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "SettingsItem(key=" + this.key + ", header=" + this.header + ", boldSeparator=" + this.boldSeparator + ", title=" + this.title
                + ", " + "subtitle=" + this.subtitle + ", checked=" + this.checked + ", switched=" + this.switched + ", hasSeparator=" + this.hasSeparator
                + ")";
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
