package com.evteza.GoldenFlower;

/**
 * Listener slot of GameApplication; no method of it is called.
 */
public interface ApplicationListener {
}
