/*
 * Reads and writes AlertType records in ObjectBox: replaceAll swaps the whole table for mapped
 * DTOs, and the other public methods query or update the enabled flag or return rows sorted by
 * type. Every method reaches the box through getBox, which opens it through AlertTypeBoxFactory
 * the first time it is needed.
 */
package com.velvilor.medpage.db;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;

import com.velvilor.medpage.dto.AlertTypeDTO;
import com.velvilor.medpage.db.entity.AlertType;
import com.velvilor.medpage.db.entity.AlertTypeEntityInfo;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class AlertTypeDao {
    /**
     * The factory runs once per DAO instance, on the first getBox call; LazyKt.lazy without a mode
     * is synchronized.
     */
    private final Lazy box$delegate = LazyKt.lazy((kotlin.jvm.functions.Function0) AlertTypeBoxFactory.INSTANCE);
    static final KProperty[] $$delegatedProperties = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AlertTypeDao.class), "box", "getBox()Lio/objectbox/Box;"))};

    public final List<String> getEnabledTypeIds() {
        // Reads only the alertTypeID property of enabled rows, so whole entities are not loaded;
        // with no enabled rows the result is an empty list.
        String[] ids = (String[])this.getBox().query().equal(AlertTypeEntityInfo.isEnabled, true).build().property(AlertTypeEntityInfo.alertTypeID).findStrings();
        Intrinsics.checkExpressionValueIsNotNull(ids, "array");
        return (List) kotlin.collections.ArraysKt.toCollection(ids, (Collection) new ArrayList());
    }

    public final void setEnabled(final String alertTypeId, final boolean enabled) {
        Intrinsics.checkParameterIsNotNull(alertTypeId, "alertTypeId");
        // Only the first match is changed; an unknown id leaves the store untouched.
        AlertType item = (AlertType)this.getBox().query().equal(AlertTypeEntityInfo.alertTypeID, alertTypeId).build().findFirst();
        if (item != null) {
            item.setEnabled(enabled);
            this.getBox().put(item);
        }

    }

    public final void replaceAll(List<AlertTypeDTO> alertTypes) {
        Intrinsics.checkParameterIsNotNull(alertTypes, "alertTypes");
        Box<AlertType> box = this.getBox();
        // Clearing before the put makes the stored set equal the input exactly; an empty list
        // leaves the box empty.
        box.removeAll();
        // Capacity is the list size, because collectionSizeOrDefault falls back to 10 only for
        // iterables that are not collections.
        Collection<AlertType> entities = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault((Iterable) alertTypes, 10));
        for (AlertTypeDTO dto : alertTypes) {
            entities.add(EntityMapperKt.toAlertType(dto));
        }
        box.put(entities);
    }

    public final List<AlertType> getAllSorted() {
        List<AlertType> sorted = this.getBox().query().sort((Comparator)AlertTypeComparator.INSTANCE).build().find();
        Intrinsics.checkExpressionValueIsNotNull(sorted, "box.query().sort({ at1, …2.type) }).build().find()");
        return sorted;
    }

    public final void updateEnabledTypes(List<String> alertTypeIds) {
        if(alertTypeIds != null && !((Collection)alertTypeIds).isEmpty()) {
            // Only types that are enabled now are loaded; each stays enabled only if its id is in
            // the list, e.g. enabled A and B with list [B] leaves just B enabled.
            Iterable alertTypeList = (Iterable)this.getBox().query().equal(AlertTypeEntityInfo.isEnabled, true).build().find();
            Iterator iterator = alertTypeList.iterator();

            while(iterator.hasNext()) {
                Object next = iterator.next();
                AlertType alertType = (AlertType)next;
                alertType.setEnabled(((Collection)alertTypeIds).contains(alertType.getAlertTypeID()));
            }

            Box<AlertType> box = this.getBox();
            Collection updated = (Collection)alertTypeList;
            box.put(updated);
        }

    }

    private final Box<AlertType> getBox() {
        Lazy delegate = this.box$delegate;
        KProperty property = $$delegatedProperties[0];
        return (Box)delegate.getValue();
    }
}
