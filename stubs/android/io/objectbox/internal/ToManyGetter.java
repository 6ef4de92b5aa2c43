/* Stand-in for ObjectBox's ToManyGetter (stubs/). */
package io.objectbox.internal;

import java.util.List;

public interface ToManyGetter<SOURCE> {
    <TARGET> List<TARGET> getToMany(SOURCE entity);
}
