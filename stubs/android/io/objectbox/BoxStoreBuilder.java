/* Stand-in for ObjectBox's BoxStoreBuilder (stubs/): collects the entities for the in-memory BoxStore. */
package io.objectbox;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class BoxStoreBuilder {
    private final byte[] model;
    private final Map<Class<?>, EntityInfo<?>> entities = new LinkedHashMap<>();

    public BoxStoreBuilder(byte[] model) {
        this.model = model;
    }

    public void entity(EntityInfo<?> info) {
        entities.put(info.getEntityClass(), info);
    }

    /** The in-memory store keeps no files, so the context is not needed. */
    public BoxStoreBuilder androidContext(Object context) {
        return this;
    }

    /** Every registered entity must stand in the model under the same name and id. */
    public BoxStore build() {
        String text = "\n" + new String(model, StandardCharsets.UTF_8);
        for (EntityInfo<?> info : entities.values()) {
            if (!text.contains("\n" + info.getEntityName() + ":" + info.getEntityId() + "\n")) {
                throw new IllegalStateException("Entity " + info.getEntityName() + " does not match the model");
            }
        }
        return new BoxStore(new LinkedHashMap<>(entities));
    }
}
