/*
 * Four static mappers, one per entity type, turn reference-data DTOs into new store entities. Each
 * passes the DTO's getters straight into the entity constructor with no checks or defaults, so a
 * null DTO fails with NullPointerException.
 */
package com.velvilor.medpage.db;

import com.velvilor.medpage.db.entity.Degree;
import com.velvilor.medpage.db.entity.Occupation;
import com.velvilor.medpage.db.entity.Profession;
import com.velvilor.medpage.db.entity.Specialty;
import com.velvilor.medpage.dto.DegreeDTO;
import com.velvilor.medpage.dto.OccupationDTO;
import com.velvilor.medpage.dto.ProfessionDTO;
import com.velvilor.medpage.dto.SpecialtyDTO;

/** Builds new store entities (id 0) from the reference-data DTOs. */
final class DtoMappers {
    private DtoMappers() {
    }

    static Profession toProfession(ProfessionDTO dto) {
        // Arguments are matched by position, so two swapped values of the same type would still
        // compile and would be stored in the wrong fields.
        return new Profession(0L, dto.getId(), dto.getProfession(), dto.getDartProf());
    }

    static Specialty toSpecialty(SpecialtyDTO dto) {
        return new Specialty(0L, dto.getSpecialtyID(), dto.getSpecialty(), dto.getDefaultChannel(), dto.getSpecAd());
    }

    static Degree toDegreeEntity(DegreeDTO dto) {
        return new Degree(0L, dto.getDegreeId(), dto.getDegreeName());
    }

    static Occupation toOccupation(OccupationDTO dto) {
        return new Occupation(0L, dto.getId(), dto.getOccupationName());
    }
}
