package com.velvilor.medpage.db;

import a.d_2;
import a.e.b.j;
import a.e.b.q;
import a.e.b.s;
import a.e_2;
import a.h.g;

import com.velvilor.medpage.dto.AlertTypeDTO;
import com.velvilor.medpage.db.entity.AlertType;
import com.velvilor.medpage.db.entity.AlertTypeEntityInfo;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Reads and writes AlertType rows in ObjectBox; every method gets its Box through getBox(), which
 * is backed by AlertTypeBoxFactory.
 */
public final class AlertTypeDao {
    private final d_2 box$delegate = e_2.a((a.e.a.a_2) AlertTypeBoxFactory.INSTANCE);
    static final g[] $$delegatedProperties = new g[]{(g) s.a(new q(s.a(AlertTypeDao.class), "box", "getBox()Lio/objectbox/Box;"))};

    public final List<String> getEnabledTypeIds() {
        // Only rows flagged enabled contribute, and the result holds their alertTypeID strings;
        // with none enabled the list is empty.
        String[] ids = (String[])this.getBox().query().equal(AlertTypeEntityInfo.isEnabledProperty, true).build().property(AlertTypeEntityInfo.alertTypeIDProperty).findStrings();
        j.a(ids, "array");
        return (List) a.a.b_2.a(ids, (Collection) new ArrayList());
    }

    public final void setEnabled(final String alertTypeId, final boolean enabled) {
        j.b(alertTypeId, "alertTypeId");
        // If no row has this alertTypeId, nothing is written. If several match, only the first is
        // changed.
        AlertType item = (AlertType)this.getBox().query().equal(AlertTypeEntityInfo.alertTypeIDProperty, alertTypeId).build().findFirst();
        if (item != null) {
            item.setEnabled(enabled);
            this.getBox().put(item);
        }

    }

    public final void replaceAll(List<AlertTypeDTO> alertTypes) {
        j.b(alertTypes, "alertTypes");
        Box<AlertType> box = this.getBox();
        // The box is cleared before inserting, so the stored set is exactly the given list. An
        // empty list leaves the box empty.
        box.removeAll();
        Collection<AlertType> entities = new ArrayList<>(a.a.g.a((Iterable) alertTypes, 10));
        for (AlertTypeDTO dto : alertTypes) {
            entities.add(EntityMapperKt.toAlertType(dto));
        }
        box.put(entities);
    }

    public final List<AlertType> getAllSorted() {
        // Rows come back ordered by getType() via AlertTypeComparator.
        List<AlertType> sorted = this.getBox().query().sort((Comparator)AlertTypeComparator.INSTANCE).build().find();
        j.a(sorted, "box.query().sort({ at1, …2.type) }).build().find()");
        return sorted;
    }

    public final void updateEnabledTypes(List<String> alertTypeIds) {
        // A null or empty list changes nothing, so this call can never disable every type.
        if(alertTypeIds != null && !((Collection)alertTypeIds).isEmpty()) {
            // Only rows that are currently enabled are visited. Each stays enabled only if its ID
            // is in the list; IDs of disabled rows are never switched on. Example: enabled {A, B},
            // list [B, C] gives A off, B on, C unchanged.
            Iterable alertTypeList = (Iterable)this.getBox().query().equal(AlertTypeEntityInfo.isEnabledProperty, true).build().find();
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
        d_2 delegate = this.box$delegate;
        g property = $$delegatedProperties[0];
        return (Box)delegate.a();
    }
}
