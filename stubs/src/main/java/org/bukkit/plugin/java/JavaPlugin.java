// Stand-in for Bukkit's base class of plugins loaded from a jar.
package org.bukkit.plugin.java;

import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin extends Plugin {
}
