/*
 * Three address categories; VrSession starts at NORMAL and reset() returns to it.
 */
package app.navi.repository;

public enum PhoneType { NORMAL, HOME, OFFICE }
