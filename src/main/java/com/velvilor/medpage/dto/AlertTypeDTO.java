/*
 * Describes one alert type that Gson reads into AppConfigDTO.alertTypes, with id, name,
 * description and type strings. With no constructor arguments and no setters, these fields are set
 * only by reflection during deserialization, and any key missing from the JSON leaves its field
 * null.
 */
package com.velvilor.medpage.dto;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AlertTypeDTO {

    @SerializedName(value = "id")
    @Expose
    private String id;

    @SerializedName(value = "name")
    @Expose
    private String name;

    @SerializedName(value = "description")
    @Expose
    private String description;

    @SerializedName(value = "type")
    @Expose
    private String type;

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getType() {
        return this.type;
    }

    @Override
    public boolean equals(Object object) {
        boolean result = true;
        if (this == object) {
            return result;
        }
        if (object instanceof AlertTypeDTO) {
            object = (AlertTypeDTO) object;
            // All four fields must match for equality, and areEqual treats null and null as equal.
            if (!Intrinsics.areEqual((Object) this.id, (Object) ((AlertTypeDTO) object).id) || !Intrinsics.areEqual((Object) this.name, (Object) ((AlertTypeDTO) object).name) || !Intrinsics.areEqual((Object) this.description, (Object) ((AlertTypeDTO) object).description) || !Intrinsics.areEqual((Object) this.type, (Object) ((AlertTypeDTO) object).type)) {
                result = false;
            }
            return result;
        }
        return false;
    }

    @Override
    public int hashCode() {
        String value = this.id;
        int typeHash = 0;
        // A null field contributes 0 to the hash.
        int idHash = value != null ? value.hashCode() : 0;
        value = this.name;
        int nameHash = value != null ? value.hashCode() : 0;
        value = this.description;
        int descriptionHash = value != null ? value.hashCode() : 0;
        value = this.type;
        if (value != null) {
            typeHash = value.hashCode();
        }
        // The hash uses the same field order as equals. For example, with only type set to "a" the
        // result is 97, and with all fields null it is 0.
        return ((idHash * 31 + nameHash) * 31 + descriptionHash) * 31 + typeHash;
    }

    @Override
    public String toString() {
        return "AlertTypeDTO(id=" + this.id + ", name=" + this.name + ", description=" + this.description + ", type=" + this.type + ")";
    }
}
