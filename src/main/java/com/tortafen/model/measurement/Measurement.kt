/*
 * Models weights and lengths as unit-tagged Double wrappers grouped under two sealed interfaces,
 * Weight and Dimension. Each unit class implements its family's conversions by multiplying or
 * dividing its value by fixed factors written inline. Each conversion returns a new instance of
 * the target unit, or the receiver itself for its own unit. Companion factories build a unit
 * either with a sign check (of) or from another unit's raw number (the from functions). format
 * renders the stored value with a unit suffix.
 */
package com.tortafen.model.measurement

import androidx.annotation.Keep

private const val KILOGRAMS_PER_TON = 1000.0
private const val GRAMS_PER_TON = 1000000.0
private const val POUNDS_PER_TON = 2204.62

private const val MILLIMETERS_PER_METER = 1000.0
private const val CENTIMETERS_PER_METER = 100.0
private const val MILLIMETERS_PER_CENTIMETER = 10.0

private const val POUNDS_PER_GRAM = 0.00220462
private const val POUNDS_PER_KILOGRAM = 2.20462

@Keep
class Measurement {
    /**
     * Any weight unit can be reached from any other through these methods, so callers can hold a
     * Weight and convert only when displaying it.
     */
    @Keep
    sealed interface Weight {
        fun toGrams(): Grams
        fun toKilograms(): Kilograms
        fun toPounds(): Pounds
        fun toTons(): Tons
        /**
         * Overrides reuse this default of 2, so Kilograms(1.5).format() gives "1.50 kg"; the
         * pattern is built as %.Nf and formatted with the default locale, so the decimal mark may
         * be a comma.
         */
        fun format(decimals: Int = 2): String

        /**
         * As inline value classes the Double stays unboxed where the concrete unit type is used,
         * but it is boxed when passed around as Weight.
         */
        @JvmInline
        @Keep
        value class Grams(val value: Double) : Weight {
            companion object {
                @Keep
                fun of(value: Double): Grams {
                    // Only this factory checks the sign; NaN also fails because NaN >= 0 is false,
                    // while the constructor and the from functions accept any Double.
                    require(value >= 0) { "Weight cannot be negative" }
                    return Grams(value)
                }

                fun fromKilograms(kilograms: Double) = Grams(kilograms * 1_000.0)
                /**
                 * Divides by pounds per gram: 1 lb / 0.00220462 ≈ 453.59 g.
                 */
                fun fromPounds(pounds: Double) = Grams(pounds / 0.00220462)
                fun fromTons(tons: Double) = Grams(tons * 1_000_000.0)
            }

            override fun toGrams() = this
            override fun toKilograms() = Kilograms(value / 1_000.0)
            /**
             * 1000 g × 0.00220462 = 2.20462 lb, matching Kilograms.toPounds for 1 kg.
             */
            override fun toPounds() = Pounds(value * 0.00220462)
            override fun toTons() = Tons(value / 1_000_000.0)
            override fun format(decimals: Int) = "%.${decimals}f g".format(value)
        }

        @JvmInline
        @Keep
        value class Kilograms(val value: Double) : Weight {
            companion object {
                @Keep
                fun of(value: Double): Kilograms {
                    require(value >= 0) { "Weight cannot be negative" }
                    return Kilograms(value)
                }

                fun fromGrams(grams: Double) = Kilograms(grams / 1_000.0)
                fun fromPounds(pounds: Double) = Kilograms(pounds / 2.20462)
                fun fromTons(tons: Double) = Kilograms(tons * 1_000.0)
            }

            override fun toGrams() = Grams(value * 1_000.0)
            override fun toKilograms() = this
            override fun toPounds() = Pounds(value * 2.20462)
            /**
             * 1 kg / 1000 = 0.001 t.
             */
            override fun toTons() = Tons(value / 1_000.0)
            override fun format(decimals: Int) = "%.${decimals}f kg".format(value)
        }

        @JvmInline
        @Keep
        value class Pounds(val value: Double) : Weight {
            companion object {
                @Keep
                fun of(value: Double): Pounds {
                    require(value >= 0) { "Weight cannot be negative" }
                    return Pounds(value)
                }
            }

            override fun toGrams() = Grams(value / 0.00220462)
            override fun toKilograms() = Kilograms(value / 2.20462)
            override fun toPounds() = this
            /**
             * The factors treat a ton as 1000 kg: 2204.62 lb / 2204.62 = 1 t.
             */
            override fun toTons() = Tons(value / 2_204.62)
            override fun format(decimals: Int) = "%.${decimals}f lb".format(value)
        }

        @JvmInline
        @Keep
        value class Tons(val value: Double) : Weight {
            companion object {
                @Keep
                fun of(value: Double): Tons {
                    // Same sign and NaN check as the other of factories.
                    require(value >= 0) { "Weight cannot be negative" }
                    return Tons(value)
                }

                fun fromGrams(grams: Double) = Tons(grams / 1_000_000.0)
                fun fromKilograms(kilograms: Double) = Tons(kilograms / 1_000.0)
                fun fromPounds(pounds: Double) = Tons(pounds / 2_204.62)
            }

            override fun toGrams() = Grams(value * 1_000_000.0)
            override fun toKilograms() = Kilograms(value * 1_000.0)
            /**
             * 1 t × 2204.62 = 2204.62 lb, the inverse of Pounds.toTons.
             */
            override fun toPounds() = Pounds(value * 2_204.62)
            override fun toTons() = this
            override fun format(decimals: Int) = "%.${decimals}f t".format(value)
        }
    }

    /**
     * Follows the Weight pattern for lengths, with a factor of 10 between mm and cm, 100 between
     * cm and m, and 1000 between mm and m.
     */
    @Keep
    sealed interface Dimension {
        fun toMillimeters(): Millimeters
        fun toCentimeters(): Centimeters
        fun toMeters(): Meters
        fun format(decimals: Int = 2): String

        @JvmInline
        @Keep
        value class Millimeters(val value: Double) : Dimension {
            companion object {
                @Keep
                fun of(value: Double): Millimeters {
                    // Rejects negatives and NaN; the constructor and the from functions skip this
                    // check.
                    require(value >= 0) { "Height cannot be negative" }
                    return Millimeters(value)
                }

                /**
                 * 2.5 cm × 10 = 25 mm.
                 */
                fun fromCentimeters(centimeters: Double) = Millimeters(centimeters * 10.0)
                fun fromMeters(meters: Double) = Millimeters(meters * 1_000.0)
            }

            override fun toMillimeters() = this
            override fun toCentimeters() = Centimeters(value / 10.0)
            override fun toMeters() = Meters(value / 1_000.0)
            override fun format(decimals: Int) = "%.${decimals}f mm".format(value)
        }

        @JvmInline
        @Keep
        value class Centimeters(val value: Double) : Dimension {
            companion object {
                @Keep
                fun of(value: Double): Centimeters {
                    require(value >= 0) { "Height cannot be negative" }
                    return Centimeters(value)
                }

                fun fromMillimeters(millimeters: Double) = Centimeters(millimeters / 10.0)
                fun fromMeters(meters: Double) = Centimeters(meters * 100.0)
            }

            override fun toMillimeters() = Millimeters(value * 10.0)
            override fun toCentimeters() = this
            /**
             * 150 cm / 100 = 1.5 m.
             */
            override fun toMeters() = Meters(value / 100.0)
            override fun format(decimals: Int) = "%.${decimals}f cm".format(value)
        }

        @JvmInline
        @Keep
        value class Meters(val value: Double) : Dimension {
            companion object {
                @Keep
                fun of(value: Double): Meters {
                    require(value >= 0) { "Height cannot be negative" }
                    return Meters(value)
                }

                fun fromMillimeters(millimeters: Double) = Meters(millimeters / 1_000.0)
                fun fromCentimeters(centimeters: Double) = Meters(centimeters / 100.0)
            }

            override fun toMillimeters() = Millimeters(value * 1_000.0)
            override fun toCentimeters() = Centimeters(value * 100.0)
            override fun toMeters() = this
            /**
             * Meters(1.234).format(1) gives "1.2 m".
             */
            override fun format(decimals: Int) = "%.${decimals}f m".format(value)
        }
    }
}
