package com.velvilor.medpage.db;

import kotlin.Lazy;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;
import kotlin.Pair;

import android.annotation.SuppressLint;

import com.velvilor.medpage.dto.CountryDTO;
import com.velvilor.medpage.dto.DegreeDTO;
import com.velvilor.medpage.dto.OccupationDTO;
import com.velvilor.medpage.dto.ProfessionDTO;
import com.velvilor.medpage.dto.SpecialtyDTO;
import com.velvilor.medpage.db.entity.Country;
import com.velvilor.medpage.db.entity.CountryEntityInfo_;
import com.velvilor.medpage.db.entity.Degree;
import com.velvilor.medpage.db.entity.DegreeEntityInfo_;
import com.velvilor.medpage.db.entity.Occupation;
import com.velvilor.medpage.db.entity.OccupationInfo_;
import com.velvilor.medpage.db.entity.Profession;
import com.velvilor.medpage.db.entity.ProfessionInfo_;
import com.velvilor.medpage.db.entity.Specialty;
import com.velvilor.medpage.db.entity.SpecialtyInfo_;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.objectbox.Box;
import io.objectbox.query.Query;
import io.objectbox.relation.ToMany;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Repository for profession related objects: Country, Profession, Specialty, Degree, Occupation
 */
public final class ProfessionRepository {

    /**
     * Each box delegate is built from its provider singleton; the getter of the same box casts its
     * a() value to the typed box.
     */
    private final Lazy countryBox$delegate = LazyKt
            .lazy(CountryBoxProvider.INSTANCE);

    private final Lazy professionBox$delegate = LazyKt
            .lazy(ProfessionBoxProvider.INSTANCE);

    private final Lazy specialtyBox$delegate = LazyKt
            .lazy(SpecialtyBoxProvider.INSTANCE);

    private final Lazy degreeBox$delegate = LazyKt
            .lazy(DegreeBoxProvider.INSTANCE);

    private final Lazy occupationBox$delegate = LazyKt
            .lazy(OccupationBoxProvider.INSTANCE);

    /**
     * Index 0 must stay the country entry in delegatedProperties; the other getters use 1 to 4 in
     * field order.
     */
    private final Box<Country> getCountryBox2() {
        Lazy countryBox$delegate = this.countryBox$delegate;
        KProperty property = delegatedProperties[0];
        return (Box<Country>)countryBox$delegate.getValue();
    }

    private final Box<Profession> getProfessionBox2() {
        Lazy professionBox$delegate = this.professionBox$delegate;
        KProperty property = delegatedProperties[1];
        return (Box<Profession>)professionBox$delegate.getValue();
    }

    private final Box<Specialty> getSpecialtyBox2() {
        Lazy specialtyBox$delegate = this.specialtyBox$delegate;
        KProperty property = delegatedProperties[2];
        return (Box<Specialty>)specialtyBox$delegate.getValue();
    }

    private final Box<Degree> getDegreeBox2() {
        Lazy degreeBox$delegate = this.degreeBox$delegate;
        KProperty property = delegatedProperties[3];
        return (Box<Degree>)degreeBox$delegate.getValue();
    }

    private final Box<Occupation> getOccupationBox2() {
        Lazy occupationBox$delegate = this.occupationBox$delegate;
        KProperty property = delegatedProperties[4];
        return (Box<Occupation>)occupationBox$delegate.getValue();
    }

    /**
     * Builds a query on the professionID property rather than returning a profession; the int ID
     * is widened to long for the condition.
     */
    private Query<Profession> getProfession(int professionID) {
        Query<Profession> profession = getProfessionBox2().g()
                .a(ProfessionInfo_.professionID, (long) professionID)
                .b();
        return profession;
    }

    /**
     * Returns a list of country titles as a pair: contryID - title
     */
    public final Observable<List<Pair<Integer, String>>> observeCountryTitles() {
        // The query result goes through CountryTitleMapper, giving one countryID–title pair per
        // country in list order.
        Query<Country> query = getCountryBox2().g()
                .a(CountryEntityInfo_.displayOrder).b();

        Observable<List<Pair<Integer, String>>> result =
                io.objectbox.rx.RxQuery.observable(query).map((Function)CountryTitleMapper.INSTANCE);
        return result;
    }

    /**
     * Returns a list of Profession titles as a pair: professionID to profession title
     */
    public final Observable<List<Pair<Integer, String>>> observeProfessionTitles() {
        // No condition is added, so every stored profession becomes one pair.
        Query<Profession> query = getProfessionBox2().g().b();

        Observable<List<Pair<Integer, String>>> result =
                io.objectbox.rx.RxQuery.observable(query).map((Function)ProfessionTitleMapper.INSTANCE);

        return result;
    }

    /**
     * Returns a list of Specialties as a pair: specialtyID to specialty title for a provided professionID
     */
    public final Observable<List<Pair<Integer, String>>> observeSpecialtiesByProfession(int professionID) {
        // Same professionID query as the degree and occupation methods; only the mapper differs.
        Query<Profession> query = getProfession(professionID);
        Observable<List<Pair<Integer, String>>> result =
                io.objectbox.rx.RxQuery.observable(query).map((Function)SpecialtyTitleMapper.INSTANCE);

        return result;
    }

    /**
     * Returns a list of Degrees as a pair: degreeID to degree title for a provided professionID
     */
    public final Observable<List<Pair<Integer, String>>> observeDegreesByProfession(int professionID) {
        Query<Profession> query = getProfession(professionID);
        Observable<List<Pair<Integer, String>>> result =
                io.objectbox.rx.RxQuery.observable(query).map((Function)DegreeTitleMapper.INSTANCE);


        return result;
    }

    /**
     * Returns a list of Occupations as a pair: occupationID to occupation title for a provided professionID
     */
    public final Observable<List<Pair<Integer, String>>> observeOccupationsByProfession(int professionID) {
        Query<Profession> query = getProfession(professionID);
        Observable<List<Pair<Integer, String>>> result =
                io.objectbox.rx.RxQuery.observable(query).map((Function)OccupationTitleMapper.INSTANCE);


        return result;
    }

    /**
     * Takes an array of Profession DTO object and caches it into ObjectBox (persists)
     */

    @SuppressLint("UseSparseArrays")
    public final void saveProfessions(final List<ProfessionDTO> profDtoList) {
        // These four calls run before any DTO is read, so if mapping throws later they have
        // already taken effect and the final write never runs.
        getProfessionBox2().f();
        getSpecialtyBox2().f();
        getOccupationBox2().f();
        getDegreeBox2().f();

        ArrayList<Profession> professions = new ArrayList<Profession>();

        // Initial capacity only; the map still grows as needed.
        final Map<Integer, Specialty> specMap = new HashMap<Integer, Specialty>(50);
        final Map<Integer, Occupation> occmap = new HashMap<Integer, Occupation>();
        final Map<Integer, Degree> degMap = new HashMap<Integer, Degree>();

        Specialty spec;
        Occupation occ;
        Degree deg;

        for (ProfessionDTO profDto : profDtoList) {

            // Duplicate specialty detection and elimination logic
            Profession profession = DtoMappers.toProfession(profDto);
            // Lookup uses the DTO's ID but the key is the entity'Reflection ID; both must be equal or
            // duplicates are not found. The first DTO seen for an ID wins and later ones with that
            // ID are ignored, so professions share one Specialty object.
            for (final SpecialtyDTO specialtyDTO : profDto.getSpecialties()) {
                spec = specMap.get(specialtyDTO.getSpecialtyID());
                if (spec == null) {
                    spec = DtoMappers.toSpecialty(specialtyDTO);
                    specMap.put(spec.getSpecialtyID(), spec);
                }
                profession.getSpecialties().add(spec);
            }

            // A null degree list leaves the profession with no degrees; the same first-wins
            // sharing as specialties applies.
            final List<DegreeDTO> totalDegrees = profDto.getDegrees();
            if (totalDegrees != null) {
                for (final DegreeDTO degreeDTO : totalDegrees) {
                    deg = degMap.get(degreeDTO.getDegreeID());
                    if (deg == null) {
                        deg = DtoMappers.toDegreeEntity(degreeDTO);
                        degMap.put(deg.getDegreeID(), deg);
                    }

                    profession.getDegrees().add(deg);
                }
            }

            // A null occupation list is skipped the same way; occupations are shared across
            // professions by occupationID.
            final List<OccupationDTO> occupationDTOS = profDto.getOccupations();
            if (occupationDTOS != null) {
                for (final OccupationDTO dto : occupationDTOS) {
                    occ = occmap.get(dto.getOccupationID());
                    if (occ == null) {
                        occ = DtoMappers.toOccupation(dto);
                        occmap.put(occ.getOccupationID(), occ);
                    }

                    profession.getOccupations().add(occ);
                }
            }

            professions.add(profession);
        }

        // Only the profession list is handed over here; specialties, degrees and occupations reach
        // storage, if at all, through the profession relations.
        getProfessionBox2().a((Collection<Profession>)professions);
    }

    /**
     * Replaces all stored countries with the provided country DTOs
     */
    public final void saveCountries(List<CountryDTO> countries) {
        // The list is fully built before either box call, so an exception while mapping leaves the
        // stored countries untouched.
        List<Country> list = new ArrayList<Country>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(countries, 10));
        for (CountryDTO country : countries) {
            // Only ID, title and display order come from the DTO; 0L, 1 and null are the same for
            // every country.
            list.add(new Country(0L, country.getCountryID(), country.getCountryTitle(),
                    country.getDisplayOrder(), 1, null));
        }
        getCountryBox2().f();
        getCountryBox2().a((Collection<Country>)list);
    }

    /**
     * Takes country ID and returns country title using ObjectBox
     */
    public final String getCountryName(int countryId) {
        // Matches on the countryID property, then reads countryTitle from the query result.
        return getCountryBox2().g().a(CountryEntityInfo_.countryID, (long)countryId).b()
                .a(com.velvilor.medpage.db.entity.CountryEntityInfo_.countryTitle).b();
    }

    /**
     * Takes Profession ID and returns profession title using ObjectBox
     */
    public final String getProfessionTitle(int professionId) {
        return getProfessionBox2().g().a(ProfessionInfo_.professionID, (long)professionId).b()
                .a(com.velvilor.medpage.db.entity.ProfessionInfo_.profTitle).b();
    }

    /**
     * Takes Specialty ID and returns Specialty title using ObjectBox
     */
    public final String getSpecialtyTitle(int specialtyId) {
        return getSpecialtyBox2().g().a(SpecialtyInfo_.specialtyID, (long)specialtyId).b()
                .a(com.velvilor.medpage.db.entity.SpecialtyInfo_.specTitle).b();
    }

    /**
     * Takes Occupation ID and returns Occupation title using ObjectBox
     */
    public final String getOccupationTitle(int occupationId) {
        return getOccupationBox2().g().a(OccupationInfo_.occupationID, (long)occupationId).b()
                .a(com.velvilor.medpage.db.entity.OccupationInfo_.occupationName).b();
    }

    /**
     * Takes Degree ID and returns Degree title using ObjectBox
     */
    public final String getDegreeTitle(int degreeId) {
        return getDegreeBox2().g().a(DegreeEntityInfo_.degreeID, (long)degreeId).b()
                .a(com.velvilor.medpage.db.entity.DegreeEntityInfo_.degreeName).b();
    }

    /**
     * Takes Profession ID and returns its Ad code using ObjectBox
     */
    public final String getProfessionAd(int professionId) {
        return getProfessionBox2().g()
                .a(ProfessionInfo_.professionID, (long)professionId)
                .b().a(com.velvilor.medpage.db.entity.ProfessionInfo_.profAd).b();
    }

    /**
     * Takes Specialty ID and returns its Ad code using ObjectBox
     */
    public final String getSpecialtyAd(int specialtyId) {
        String specAd = getSpecialtyBox2().g()
                .a(SpecialtyInfo_.specialtyID, (long)specialtyId)
                .b().a(com.velvilor.medpage.db.entity.SpecialtyInfo_.specAd).b();
        return specAd;
    }

    /**
     * Takes Specialty ID and returns its stream (channel)
     */
    public final Integer findSpecialtyId(int specialtyId) {
        // Returns the defaultChannel value of the matching specialty, not the specialty ID the
        // name suggests.
        return getSpecialtyBox2().g()
                .a(SpecialtyInfo_.specialtyID, (long)specialtyId)
                .b().a(com.velvilor.medpage.db.entity.SpecialtyInfo_.defaultChannel).c();
    }

    /**
     * True only when a profession with this ID exists and its degree relation is non-null and
     * non-empty.
     */
    public final boolean hasDegrees(int professionId) {
        Profession profession = (Profession)getProfessionBox2().g()
                .a(ProfessionInfo_.professionID, (long)professionId).b().c();

        ToMany<Degree> degrees = null;

        if (profession != null) degrees = profession.getDegrees();

        return degrees != null && !((Collection)degrees).isEmpty();
    }

    /**
     * True only when a profession with this ID exists and has at least one occupation in a
     * non-null relation.
     */
    public final boolean hasOccupations(int professionId) {
        Profession profession = (Profession)getProfessionBox2().g()
                .a(ProfessionInfo_.professionID, (long)professionId)
                .b().c();

        ToMany<Occupation> occupations = null;
        if (profession != null) occupations = profession.getOccupations();


        return occupations != null && !((Collection)occupations).isEmpty();
    }

    static final KProperty delegatedProperties[];

    static  {
        // Order must stay country, profession, specialty, degree, occupation: the box getters read
        // these by fixed indices 0 to 4.
        delegatedProperties = new KProperty[]{
                (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ProfessionRepository.class), "countryBox", "getCountryBox()Lio/objectbox/Box;")),
                (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ProfessionRepository.class), "professionBox",
                        "getProfessionBox()Lio/objectbox/Box;")),
                (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ProfessionRepository.class), "specialtyBox",
                        "getSpecialtyBox()Lio/objectbox/Box;")),
                (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ProfessionRepository.class), "degreeBox", "getDegreeBox()Lio/objectbox/Box;")),
                (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ProfessionRepository.class), "occupationBox",
                        "getOccupationBox()Lio/objectbox/Box;"))
        };

    }

}
