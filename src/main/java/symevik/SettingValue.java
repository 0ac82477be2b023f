/*
 * Holds a fixed name, type and value behind the Setting interface. The private constructor leaves
 * create as the only way to build one, and toString renders it as name=value.
 */
package symevik;

/**
 * A named setting holding one value of its type, as Setting.of makes them.
 */
public final class SettingValue<V> implements Setting<V> {
    private final String name;
    private final Class<V> type;
    private final V value;

    private SettingValue(String name, Class<V> type, V value) {
        this.name = name;
        this.type = type;
        this.value = value;
    }

    public static <V> SettingValue<V> create(String name, Class<V> type, V value) {
        return new SettingValue<>(name, type, value);
    }

    @Override
    public Class<V> getType() {
        return this.type;
    }

    @Override
    public V getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        // A null value prints as the text null, for example hover=null.
        return this.name + "=" + this.value;
    }
}
