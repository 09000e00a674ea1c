// Stand-in for a service registered with the services manager.
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {

	private final T provider;

	RegisteredServiceProvider(T provider) {
		this.provider = provider;
	}

	public T getProvider() {
		return provider;
	}
}
