/*
 * Describes a profession entry: an id, a name, a dart_prof string, two integers under the
 * degree_required and occupation_required keys, and lists of specialties, occupations and degrees.
 * Gson fills every field by its SerializedName key, and the type has only the implicit
 * constructor. The two integers have no getters but still take part in equals and hashCode, so
 * entries that differ only there are unequal. The nested lists are compared element by element
 * through List equality.
 */
package com.velvilor.medpage.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class ProfessionDTO {
    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("profession")
    @Expose
    private String profession;

    @SerializedName("dart_prof")
    @Expose
    private String dartProf;

    @SerializedName("degree_required")
    @Expose
    private int degreeRequired;

    @SerializedName("occupation_required")
    @Expose
    private int occupationRequired;

    @SerializedName("specialties")
    @Expose
    private List<SpecialtyDTO> specialties;

    @SerializedName("occupations")
    @Expose
    private List<OccupationDTO> occupations;

    @SerializedName("degrees")
    @Expose
    private List<DegreeDTO> degrees;


    public final int getId() {
        return this.id;
    }

    public final String getProfession() {
        return this.profession;
    }

    public final String getDartProf() {
        return this.dartProf;
    }


    public final List<SpecialtyDTO> getSpecialties() {
        return this.specialties;
    }

    public final List<OccupationDTO> getOccupations() {
        return this.occupations;
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ProfessionDTO) {
                ProfessionDTO professionDTO = (ProfessionDTO) o;
                // Short-circuits left to right, checking the int id first and the three lists
                // last.
                if (this.id == professionDTO.id && Intrinsics.areEqual((Object) this.profession, (Object) professionDTO.profession) && Intrinsics.areEqual((Object) this.dartProf, (Object) professionDTO.dartProf) && this.degreeRequired == professionDTO.degreeRequired && this.occupationRequired == professionDTO.occupationRequired && Intrinsics.areEqual(this.specialties, professionDTO.specialties) && Intrinsics.areEqual(this.occupations, professionDTO.occupations) && Intrinsics.areEqual(this.degrees, professionDTO.degrees)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }


    public final List<DegreeDTO> getDegrees() {
        return this.degrees;
    }

    public int hashCode() {
        int i = this.id * 31;
        String str = this.profession;
        int i2 = 0;
        int hashCode = (i + (str != null ? str.hashCode() : 0)) * 31;
        str = this.dartProf;
        // Adds the ints directly with no null check, while each string and list adds 0 when null,
        // which keeps the hash consistent with equals.
        hashCode = (((((hashCode + (str != null ? str.hashCode() : 0)) * 31) + this.degreeRequired) * 31) + this.occupationRequired) * 31;
        List<SpecialtyDTO> list = this.specialties;
        hashCode = (hashCode + (list != null ? list.hashCode() : 0)) * 31;
        List<OccupationDTO> list2 = this.occupations;
        hashCode = (hashCode + (list2 != null ? list2.hashCode() : 0)) * 31;
        List<DegreeDTO> list3 = this.degrees;
        if (list3 != null) {
            i2 = list3.hashCode();
        }

        return hashCode + i2;
    }

    public String toString() {
        // Labels id, profession and dartProf as professionID, professionName and profAd, so log
        // output does not match the field or JSON names.
        return "ProfessionDTO(professionID=" + id + ", professionName=" + profession + ", profAd=" + dartProf + ", degreeRequired=" + degreeRequired + ", occupationRequired=" + occupationRequired + ", specialties=" + specialties + ", occupations=" + occupations + ", degrees=" + degrees + ")";
    }


}
