/*
 * Maps the integer contract types used by the server to enum constants, with NONE (type 0) as the
 * fallback. Companion.getByType scans values() in declaration order and returns the first constant
 * whose type matches.
 */
package com.tortafen.model.market;

import java.util.Arrays;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public enum NetworkContract {
    /**
     * Constants are not listed in type order, and no two share a type, so the scan order does not
     * change which constant is found.
     */
    FREE_1_YEAR(1),
    VERSION_0_NONE_ORDER(2),
    VERSION_0_199(11),
    FREE_2_MONTHS(3),
    VERSION_1_299(14),
    VERSION_1_399(13),
    VERSION_1_NONE_ORDER(4),
    NONE(0);

    /**
     * Static holder so callers can reach getByType through NetworkContract.Companion without an
     * instance.
     */
    @NotNull
    public static final Companion Companion = new Companion();
    private final int type;

    NetworkContract(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }

    public static final class Companion {
        private Companion() {
        }

        /** Returns the contract with the given type, or NONE if there is none. */
        @NotNull
        public final NetworkContract getByType(int type) {
            NetworkContract match;
            Iterator<NetworkContract> iterator = Arrays.asList(NetworkContract.values()).iterator();

            while (true) {
                if (iterator.hasNext()) {
                    match = iterator.next();
                    if (match.getType() != type) {
                        continue;
                    }
                    break;
                }

                // Reached only after the iterator runs out with no match. For example,
                // getByType(5) ends here and yields NONE, while getByType(0) matches NONE
                // directly.
                match = null;
                break;
            }

            return match == null ? NetworkContract.NONE : match;
        }

    }
}
