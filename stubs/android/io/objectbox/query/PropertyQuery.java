/* Stand-in for ObjectBox's PropertyQuery (stubs/): one property's values of a query's results. */
package io.objectbox.query;

import io.objectbox.Property;

import java.util.List;

public class PropertyQuery {
    private final Query<?> query;
    private final Property property;

    PropertyQuery(Query<?> query, Property property) {
        this.query = query;
        this.property = property;
    }

    public String[] findStrings() {
        List<?> found = query.find();
        String[] values = new String[found.size()];
        for (int i = 0; i < values.length; i++) {
            Object value = Query.valueOf(found.get(i), property);
            values[i] = value == null ? null : value.toString();
        }
        return values;
    }

    public String findString() {
        Object first = query.findFirst();
        Object value = first == null ? null : Query.valueOf(first, property);
        return value == null ? null : value.toString();
    }

    public Integer findInt() {
        Object first = query.findFirst();
        Object value = first == null ? null : Query.valueOf(first, property);
        return value == null ? null : ((Number) value).intValue();
    }
}
