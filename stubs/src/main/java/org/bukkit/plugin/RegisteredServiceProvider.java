// Stand-in for the Bukkit API class org.bukkit.plugin.RegisteredServiceProvider, written for this project's calls.
package org.bukkit.plugin;

public final class RegisteredServiceProvider<T> {
    private final T provider;
    final Plugin plugin;

    RegisteredServiceProvider(T provider, Plugin plugin) {
        this.provider = provider;
        this.plugin = plugin;
    }

    public T getProvider() { return provider; }
}
