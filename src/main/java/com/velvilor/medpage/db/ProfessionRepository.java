/*
 * Keeps profession reference data (professions with their specialty, degree and occupation
 * relations, plus countries) in ObjectBox and serves it back. Five lazily created boxes carry all
 * access. The observe methods wrap a query in an RxQuery observable and map each result list
 * through a title mapper singleton into (ID, title) pairs, while the getters run one-off property
 * queries by ID. saveProfessions and saveCountries clear their boxes before writing, so each save
 * replaces the whole data set instead of merging into it.
 */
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
import com.velvilor.medpage.db.entity.CountryEntityInfo;
import com.velvilor.medpage.db.entity.Degree;
import com.velvilor.medpage.db.entity.DegreeEntityInfo;
import com.velvilor.medpage.db.entity.Occupation;
import com.velvilor.medpage.db.entity.OccupationInfo;
import com.velvilor.medpage.db.entity.Profession;
import com.velvilor.medpage.db.entity.ProfessionInfo;
import com.velvilor.medpage.db.entity.Specialty;
import com.velvilor.medpage.db.entity.SpecialtyInfo;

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
     * getValue() result to the typed box.
     */
    private final Lazy countryBox$delegate = LazyKt
            .lazy(CountryBoxProvider.INSTANCE);

    /**
     * LazyKt.lazy runs the provider once, on the first getValue(), and caches the box.
     * ServiceLocator's store is therefore first needed when a method touches that box, not when
     * the repository is constructed.
     */
    private final Lazy professionBox$delegate = LazyKt
            .lazy(ProfessionBoxProvider.INSTANCE);

    private final Lazy specialtyBox$delegate = LazyKt
            .lazy(SpecialtyBoxProvider.INSTANCE);

    private final Lazy degreeBox$delegate = LazyKt
            .lazy(DegreeBoxProvider.INSTANCE);

    private final Lazy occupationBox$delegate = LazyKt
            .lazy(OccupationBoxProvider.INSTANCE);

    /**
     * Each box getter uses the delegatedProperties entry at its own index: 0 country, 1
     * profession, 2 specialty, 3 degree, 4 occupation.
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
     * Builds but does not run an equality query on professionID; the int is widened to long for
     * ObjectBox's equal. The three observeXByProfession methods share it, and their mappers read
     * only the first matching profession.
     */
    private Query<Profession> getProfession(int professionID) {
        Query<Profession> profession = getProfessionBox2().query()
                .equal(ProfessionInfo.professionIDProperty, (long) professionID)
                .build();
        return profession;
    }

    /**
     * Returns a list of country titles as a pair: contryID - title
     */
    public final Observable<List<Pair<Integer, String>>> observeCountryTitles() {
        // Sorted by displayOrder so the emitted pairs follow that field; observeProfessionTitles
        // has no order clause.
        Query<Country> query = getCountryBox2().query()
                .order(CountryEntityInfo.displayOrder).build();

        // RxQuery.observable emits the query result and emits again when the Country box changes,
        // so a later saveCountries reaches existing subscribers. CountryTitleMapper turns each
        // list into (countryID, countryTitle) pairs.
        Observable<List<Pair<Integer, String>>> result =
                io.objectbox.rx.RxQuery.observable(query).map((Function)CountryTitleMapper.INSTANCE);
        return result;
    }

    /**
     * Returns a list of Profession titles as a pair: professionID to profession title
     */
    public final Observable<List<Pair<Integer, String>>> observeProfessionTitles() {
        Query<Profession> query = getProfessionBox2().query().build();

        // Each emission is mapped by ProfessionTitleMapper into (professionID, profTitle) pairs.
        Observable<List<Pair<Integer, String>>> result =
                io.objectbox.rx.RxQuery.observable(query).map((Function)ProfessionTitleMapper.INSTANCE);

        return result;
    }

    /**
     * Returns a list of Specialties as a pair: specialtyID to specialty title for a provided professionID
     */
    public final Observable<List<Pair<Integer, String>>> observeSpecialtiesByProfession(int professionID) {
        Query<Profession> query = getProfession(professionID);
        // An unknown professionID emits an empty list rather than an error, because
        // SpecialtyTitleMapper falls back to emptyList when no profession matches.
        Observable<List<Pair<Integer, String>>> result =
                io.objectbox.rx.RxQuery.observable(query).map((Function)SpecialtyTitleMapper.INSTANCE);

        return result;
    }

    /**
     * Returns a list of Degrees as a pair: degreeID to degree title for a provided professionID
     */
    public final Observable<List<Pair<Integer, String>>> observeDegreesByProfession(int professionID) {
        Query<Profession> query = getProfession(professionID);
        // Same profession query, read through DegreeTitleMapper; a profession without degrees also
        // emits an empty list.
        Observable<List<Pair<Integer, String>>> result =
                io.objectbox.rx.RxQuery.observable(query).map((Function)DegreeTitleMapper.INSTANCE);


        return result;
    }

    /**
     * Returns a list of Occupations as a pair: occupationID to occupation title for a provided professionID
     */
    public final Observable<List<Pair<Integer, String>>> observeOccupationsByProfession(int professionID) {
        Query<Profession> query = getProfession(professionID);
        // Same pattern with OccupationTitleMapper, so only the first profession's occupation
        // relation is emitted.
        Observable<List<Pair<Integer, String>>> result =
                io.objectbox.rx.RxQuery.observable(query).map((Function)OccupationTitleMapper.INSTANCE);


        return result;
    }

    /**
     * Takes an array of Profession DTO object and caches it into ObjectBox (persists)
     */

    @SuppressLint("UseSparseArrays")
    public final void saveProfessions(final List<ProfessionDTO> profDtoList) {
        // All four boxes are cleared before any new data is built, so an empty profDtoList leaves
        // no professions, specialties, occupations or degrees stored.
        getProfessionBox2().removeAll();
        getSpecialtyBox2().removeAll();
        getOccupationBox2().removeAll();
        getDegreeBox2().removeAll();

        ArrayList<Profession> professions = new ArrayList<Profession>();

        // These maps live for the whole call, so deduplication spans every profession: each ID
        // yields one entity object, which every profession listing that ID then shares.
        final Map<Integer, Specialty> specMap = new HashMap<Integer, Specialty>(50);
        final Map<Integer, Occupation> occmap = new HashMap<Integer, Occupation>();
        final Map<Integer, Degree> degMap = new HashMap<Integer, Degree>();

        Specialty spec;
        Occupation occ;
        Degree deg;

        // Example: DTOs A and B both list specialty 7 and degree 3. A creates both entities and
        // records them in the maps, B finds them there, and both relation lists hold the same two
        // objects. getSpecialties() must not be null, because it is iterated without the null
        // check that degrees and occupations get.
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
                // The add runs for every entry, reused or not, so a specialty listed twice within
                // one DTO appears twice in that profession's list.
                profession.getSpecialtyList().add(spec);
            }

            final List<DegreeDTO> totalDegrees = profDto.getDegrees();
            // Degrees are optional. A null list skips the loop and no degrees are added to this
            // profession.
            if (totalDegrees != null) {
                for (final DegreeDTO degreeDTO : totalDegrees) {
                    deg = degMap.get(degreeDTO.getDegreeId());
                    if (deg == null) {
                        deg = DtoMappers.toDegreeEntity(degreeDTO);
                        degMap.put(deg.getDegreeID(), deg);
                    }

                    profession.getDegreeList().add(deg);
                }
            }

            final List<OccupationDTO> occupationDTOS = profDto.getOccupations();
            // Occupations follow the same optional, deduplicated pattern. Lookup uses the DTO's
            // getId() and storage uses the entity's getOccupationID().
            if (occupationDTOS != null) {
                for (final OccupationDTO dto : occupationDTOS) {
                    occ = occmap.get(dto.getId());
                    if (occ == null) {
                        occ = DtoMappers.toOccupation(dto);
                        occmap.put(occ.getOccupationID(), occ);
                    }

                    profession.getOccupationList().add(occ);
                }
            }

            professions.add(profession);
        }

        // Only the profession box is written here. The shared specialty, degree and occupation
        // objects are reachable only through each profession's relation lists, so this single put
        // is the one write of the new data.
        getProfessionBox2().put((Collection<Profession>)professions);
    }

    /**
     * Replaces all stored countries with the provided country DTOs
     */
    public final void saveCountries(List<CountryDTO> countries) {
        // The whole list is built before removeAll. If reading a DTO throws, the stored countries
        // are still intact. An empty input clears all countries and stores none.
        List<Country> list = new ArrayList<Country>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(countries, 10));
        for (CountryDTO country : countries) {
            // ID 0 marks each Country as new, so ObjectBox assigns the box ID on put; the
            // country's own identifier goes in the second argument.
            list.add(new Country(0L, country.getCountryId(), country.getCountryName(),
                    country.getDisplay(), 1, null));
        }
        getCountryBox2().removeAll();
        getCountryBox2().put((Collection<Country>)list);
    }

    /**
     * Takes country ID and returns country title using ObjectBox
     */
    public final String getCountryName(int countryId) {
        // Builds a fresh query on each call and reads only the countryTitle column of the match,
        // not a whole Country.
        return getCountryBox2().query().equal(CountryEntityInfo.countryID, (long) countryId).build()
                .property(CountryEntityInfo.countryTitle).findString();
    }

    /**
     * Takes Profession ID and returns profession title using ObjectBox
     */
    public final String getProfessionTitle(int professionId) {
        // Same property-query pattern on the profession box, reading profTitle.
        return getProfessionBox2().query().equal(ProfessionInfo.professionIDProperty, (long) professionId).build()
                .property(ProfessionInfo.profTitleProperty).findString();
    }

    /**
     * Takes Specialty ID and returns Specialty title using ObjectBox
     */
    public final String getSpecialtyTitle(int specialtyId) {
        // Reads specTitle of the specialty with this specialtyID.
        return getSpecialtyBox2().query().equal(SpecialtyInfo.specialtyIDProperty, (long) specialtyId).build()
                .property(SpecialtyInfo.specTitleProperty).findString();
    }

    /**
     * Takes Occupation ID and returns Occupation title using ObjectBox
     */
    public final String getOccupationTitle(int occupationId) {
        // Reads occupationName of the occupation with this occupationID.
        return getOccupationBox2().query().equal(OccupationInfo.occupationIDProperty, (long) occupationId).build()
                .property(OccupationInfo.occupationNameProperty).findString();
    }

    /**
     * Takes Degree ID and returns Degree title using ObjectBox
     */
    public final String getDegreeTitle(int degreeId) {
        // Reads degreeName of the degree with this degreeID.
        return getDegreeBox2().query().equal(DegreeEntityInfo.degreeID, (long) degreeId).build()
                .property(DegreeEntityInfo.degreeName).findString();
    }

    /**
     * Takes Profession ID and returns its Ad code using ObjectBox
     */
    public final String getProfessionAd(int professionId) {
        // Reads profAd of the profession with this professionID.
        return getProfessionBox2().query()
                .equal(ProfessionInfo.professionIDProperty, (long) professionId)
                .build().property(ProfessionInfo.profAdProperty).findString();
    }

    /**
     * Takes Specialty ID and returns its Ad code using ObjectBox
     */
    public final String getSpecialtyAd(int specialtyId) {
        // Reads specAd of the specialty with this specialtyID.
        String specAd = getSpecialtyBox2().query()
                .equal(SpecialtyInfo.specialtyIDProperty, (long) specialtyId)
                .build().property(SpecialtyInfo.specAdProperty).findString();
        return specAd;
    }

    /**
     * Takes Specialty ID and returns its stream (channel)
     */
    public final Integer findSpecialtyId(int specialtyId) {
        // The value returned is the matching specialty's defaultChannel, read with findInt, not
        // its specialtyID.
        return getSpecialtyBox2().query()
                .equal(SpecialtyInfo.specialtyIDProperty, (long) specialtyId)
                .build().property(SpecialtyInfo.defaultChannelProperty).findInt();
    }

    /**
     * Loads the first profession with this ID and returns true only when it exists and its degree
     * relation holds at least one entry. An unknown ID gives false, matching the empty list that
     * observeDegreesByProfession emits for it.
     */
    public final boolean hasDegrees(int professionId) {
        Profession profession = (Profession)getProfessionBox2().query()
                .equal(ProfessionInfo.professionIDProperty, (long) professionId).build().findFirst();

        ToMany<Degree> degrees = null;

        if (profession != null) degrees = profession.getDegreeList();

        return degrees != null && !((Collection)degrees).isEmpty();
    }

    /**
     * Occupation counterpart of hasDegrees: it returns false for an unknown ID, a null relation or
     * an empty one.
     */
    public final boolean hasOccupations(int professionId) {
        Profession profession = (Profession)getProfessionBox2().query()
                .equal(ProfessionInfo.professionIDProperty, (long) professionId)
                .build().findFirst();

        ToMany<Occupation> occupations = null;
        if (profession != null) occupations = profession.getOccupationList();


        return occupations != null && !((Collection)occupations).isEmpty();
    }

    /**
     * Five property references in the same order as the box getters' indexes. Reordering this
     * array would pair a getter with the wrong entry.
     */
    static final KProperty delegatedProperties[];

    static  {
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
