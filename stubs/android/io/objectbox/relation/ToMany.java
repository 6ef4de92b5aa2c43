/* Stand-in for ObjectBox's ToMany (stubs/): the related entities, kept in the source entity's list. */
package io.objectbox.relation;

import java.util.ArrayList;

public class ToMany<TARGET> extends ArrayList<TARGET> {
    public ToMany(Object sourceEntity, RelationInfo<TARGET> relationInfo) {
    }
}
