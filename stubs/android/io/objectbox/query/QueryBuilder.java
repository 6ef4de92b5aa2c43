/*
 * Stand-in for ObjectBox's QueryBuilder (stubs/): conditions are tests on the entity's field of
 * the property's name, run over the box's entities in memory.
 */
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

public class QueryBuilder<T> {
    private final Box<T> box;
    private final List<Predicate<T>> conditions = new ArrayList<>();
    private Comparator<T> order;

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    public QueryBuilder<T> equal(Property property, long value) {
        conditions.add(entity -> {
            Object actual = Query.valueOf(entity, property);
            return actual instanceof Number && ((Number) actual).longValue() == value;
        });
        return this;
    }

    public QueryBuilder<T> equal(Property property, boolean value) {
        conditions.add(entity -> Boolean.valueOf(value).equals(Query.valueOf(entity, property)));
        return this;
    }

    public QueryBuilder<T> equal(Property property, String value) {
        conditions.add(entity -> value.equals(Query.valueOf(entity, property)));
        return this;
    }

    /** Case-insensitive, as ObjectBox's default string conditions are. */
    public QueryBuilder<T> contains(Property property, String value) {
        String wanted = value.toLowerCase(Locale.ROOT);
        conditions.add(entity -> {
            Object actual = Query.valueOf(entity, property);
            return actual != null && actual.toString().toLowerCase(Locale.ROOT).contains(wanted);
        });
        return this;
    }

    public QueryBuilder<T> filter(QueryFilter<T> filter) {
        conditions.add(filter::keep);
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public QueryBuilder<T> order(Property property) {
        order = Comparator.comparing(entity -> (Comparable) Query.valueOf(entity, property),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        return this;
    }

    public QueryBuilder<T> sort(Comparator<T> comparator) {
        order = comparator;
        return this;
    }

    public Query<T> build() {
        return new Query<>(box, new ArrayList<>(conditions), order);
    }
}
