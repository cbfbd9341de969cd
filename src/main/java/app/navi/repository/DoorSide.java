/*
 * Six door-related constants with no fields or behavior of their own.
 */
package app.navi.repository;

public enum DoorSide { OPEN, CLOSE, FRONT, REAR, LEFT, RIGHT }
