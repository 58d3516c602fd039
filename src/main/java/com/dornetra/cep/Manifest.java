/*
 * Exposes one permission name as a string constant, nested under a holder class called permission.
 */
package com.dornetra.cep;

public final class Manifest {
    public static final class permission {
        public static final String DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION =
            "com.dornetra.cep.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
    }
}
