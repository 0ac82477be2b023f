/*
 * Wraps a reflective Field, rejecting null at construction, and prints exactly as the field's own
 * toString does.
 */
package symevik;

import java.lang.reflect.Field;
import java.util.Objects;

public final class FieldHandle {
    private final Field field;

    public FieldHandle(Field field) {
        this.field = Objects.requireNonNull(field);
    }

    @Override
    public String toString() {
        return this.field.toString();
    }
}
