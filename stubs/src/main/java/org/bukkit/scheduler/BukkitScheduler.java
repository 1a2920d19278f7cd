// Stand-in for the server API: the scheduler type that a plug-in holds; nothing is scheduled here.
package org.bukkit.scheduler;

public class BukkitScheduler {
}
