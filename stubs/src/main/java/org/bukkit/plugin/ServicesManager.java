// Stand-in for the Bukkit API class org.bukkit.plugin.ServicesManager, written for this project's calls.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public final class ServicesManager {
    private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();

    public <T> void register(Class<T> service, T provider, Plugin plugin) {
        // A new registration replaces the old one, while Bukkit keeps several providers for a
        // service and ranks them by priority.
        services.put(service, new RegisteredServiceProvider<>(provider, plugin));
    }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        RegisteredServiceProvider<?> registration = services.get(service);
        return registration != null && registration.plugin.isEnabled()
                ? (RegisteredServiceProvider<T>) registration : null;
    }
}
