/*
 * Empty abstract base type with no fields or methods to inherit.
 */
package com.tortafen.model;

public abstract class AbstractModel {

}
