/*
 * Models an evaluation form read from JSON: an id, title, description, srcCode and a list of
 * FieldDTO entries. Each FieldDTO has an id, label, type, a nullable Integer required flag, a list
 * of ChoiceDTO label and value pairs, and its own list of child FieldDTO entries, so a form is a
 * tree of fields. None of the three types has constructors with arguments or setters; their fields
 * are filled reflectively and read through getters. The equals and hashCode of each type descend
 * into its lists, so comparing or hashing a form walks every field, child field and choice.
 */
package com.velvilor.medpage.dto;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public final class EvalFormDTO {
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("fields")
    private List<FieldDTO> fields;
    @Expose
    @SerializedName("form_id")
    private String formId;
    @Expose
    @SerializedName("src_code")
    private String srcCode;
    @Expose
    @SerializedName("title")
    private String title;

    /**
     * A single selectable option of a field, compared and hashed by its label and value.
     */
    public static final class ChoiceDTO {
        @Expose
        @SerializedName("label")
        private String label;
        @Expose
        @SerializedName("value")
        private String value;

        public final String getLabel() {
            return this.label;
        }

        public final String getValue() {
            return this.value;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (!(other instanceof ChoiceDTO)) {
                    return false;
                }
                ChoiceDTO choiceDTO = (ChoiceDTO) other;
                if (!Intrinsics.areEqual((Object) this.label, (Object) choiceDTO.label) || !Intrinsics.areEqual((Object) this.value, (Object) choiceDTO.value)) {
                    return false;
                }
                return true;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int valueHash = 0;
            String str = this.label;
            // Computes labelHash*31 + valueHash, using 0 for either null; a null label with a null
            // value hashes to 0.
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            str = this.value;
            if (str != null) {
                valueHash = str.hashCode();
            }
            return hashCode + valueHash;
        }

        @Override
        public String toString() {
            return "ChoiceDTO(label=" + this.label + ", value=" + this.value + ")";
        }
    }

    /**
     * One form field. childFields nests further FieldDTO entries under it, to whatever depth the
     * JSON gives.
     */
    public static final class FieldDTO {
        @Expose
        @SerializedName("child_fields")
        private List<FieldDTO> childFields;
        @Expose
        @SerializedName("choices")
        private List<ChoiceDTO> choices;
        @Expose
        @SerializedName("field_id")
        private String fieldId;
        @Expose
        @SerializedName("label")
        private String label;
        /**
         * A boxed Integer, so a missing value stays null and does not compare equal to 0.
         */
        @Expose
        @SerializedName("required")
        private Integer required;
        @Expose
        @SerializedName("type")
        private String type;

        public final String getFieldId() {
            return this.fieldId;
        }

        public final String getLabel() {
            return this.label;
        }

        public final String getType() {
            return this.type;
        }

        public final List<ChoiceDTO> getChoices() {
            return this.choices;
        }

        /**
         * Returns the nested list itself, which stays null when the JSON has no child_fields key.
         */
        public final List<FieldDTO> getChildFields() {
            return this.childFields;
        }

        @Override
        public boolean equals(Object other) {
            boolean equal = true;
            if (this != other) {
                if (!(other instanceof FieldDTO)) {
                    return false;
                }
                FieldDTO fieldDTO = (FieldDTO) other;
                // All six fields must match. The choices and childFields lists are compared with
                // List.equals, which calls equals on each element in order, so a difference in a
                // nested field at any depth makes the outer fields unequal.
                if (!(Intrinsics.areEqual((Object) this.fieldId, (Object) fieldDTO.fieldId) && Intrinsics.areEqual((Object) this.label, (Object) fieldDTO.label) && Intrinsics.areEqual((Object) this.type, (Object) fieldDTO.type) && Intrinsics.areEqual(this.required, fieldDTO.required) && Intrinsics.areEqual(this.choices, fieldDTO.choices) && Intrinsics.areEqual(this.childFields, fieldDTO.childFields))) {
                    equal = false;
                }
                if (!equal) {
                    return false;
                }
                return true;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String str = this.fieldId;
            int result = (str != null ? str.hashCode() : 0) * 31;
            str = this.label;
            result = (result + (str != null ? str.hashCode() : 0)) * 31;
            str = this.type;
            result = (result + (str != null ? str.hashCode() : 0)) * 31;
            Integer num = this.required;
            result = (result + (num != null ? num.hashCode() : 0)) * 31;
            // The list hashes come from List.hashCode, which combines element hashes in order, so
            // this step recurses through every choice and child field.
            List list = this.choices;
            result = (result + (list != null ? list.hashCode() : 0)) * 31;
            list = this.childFields;
            return result + (list != null ? list.hashCode() : 0);
        }

        @Override
        public String toString() {
            // Includes choices and childFields, so the text nests the toString of every descendant
            // field.
            return "FieldDTO(fieldId=" + this.fieldId + ", label=" + this.label + ", type=" + this.type + ", required=" + this.required + ", choices=" + this.choices + ", childFields=" + this.childFields + ")";
        }
    }

    public final String getFormId() {
        return this.formId;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getDescription() {
        return this.description;
    }

    public final List<FieldDTO> getFields() {
        return this.fields;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof EvalFormDTO)) {
                return false;
            }
            EvalFormDTO evalFormDTO = (EvalFormDTO) other;
            // srcCode takes part in equality even though it has no getter, so two forms that
            // differ only in srcCode are unequal.
            if (!(Intrinsics.areEqual((Object) this.formId, (Object) evalFormDTO.formId) && Intrinsics.areEqual((Object) this.title, (Object) evalFormDTO.title) && Intrinsics.areEqual((Object) this.description, (Object) evalFormDTO.description) && Intrinsics.areEqual((Object) this.srcCode, (Object) evalFormDTO.srcCode) && Intrinsics.areEqual(this.fields, evalFormDTO.fields))) {
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds formId, title, description, srcCode and fields in that order as result*31 + hash,
        // using 0 for each null. Reordering the terms changes every hash value.
        String str = this.formId;
        int result = (str != null ? str.hashCode() : 0) * 31;
        str = this.title;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = this.description;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        str = this.srcCode;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        List list = this.fields;
        return result + (list != null ? list.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "EvalFormDTO(formId=" + this.formId + ", title=" + this.title + ", description=" + this.description + ", srcCode=" + this.srcCode + ", fields=" + this.fields + ")";
    }
}
