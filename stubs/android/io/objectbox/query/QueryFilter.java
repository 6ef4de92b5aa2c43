/* Stand-in for ObjectBox's QueryFilter (stubs/). */
package io.objectbox.query;

public interface QueryFilter<T> {
    boolean keep(T entity);
}
