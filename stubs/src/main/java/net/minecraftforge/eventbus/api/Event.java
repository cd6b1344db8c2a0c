// Stand-in for the Forge 47 API (not the game).
package net.minecraftforge.eventbus.api;

public class Event {
}
