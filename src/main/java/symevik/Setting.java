/*
 * Typed setting contract whose static factories both hand a name, type and value to
 * SettingValue.create; the one-argument form uses Boolean with TRUE.
 */
package symevik;

import net.kyori.adventure.text.serializer.json.JSONOptions;

public interface Setting<V> {
    Class<V> getType();

    V getValue();

    static SettingValue of(String name) {
        return SettingValue.create(name, Boolean.class, Boolean.TRUE);
    }

    static SettingValue of(String name, Class type, JSONOptions.HoverEventValueMode mode) {
        return SettingValue.create(name, type, mode);
    }
}
