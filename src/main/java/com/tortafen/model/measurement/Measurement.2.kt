package com.tortafen.model.measurement

private const val KILOGRAMS_PER_TON = 1000.0
private const val GRAMS_PER_TON = 1000000.0
/**
 * Metric ton: 1000 kg × 2.20462 lb/kg gives 2204.62 pounds.
 */
private const val POUNDS_PER_TON = 2204.62

private const val MILLIMETERS_PER_METER = 1000.0
private const val CENTIMETERS_PER_METER = 100.0
private const val MILLIMETERS_PER_CENTIMETER = 10.0

private const val POUNDS_PER_GRAM = 0.00220462
private const val POUNDS_PER_KILOGRAM = 2.20462
