/*
 * Holds the permission name string declared for C2D messages.
 */
package com.obralix.lockscreeniphone6s;

public final class Manifest 
{
    public static final class permission 
    {
        public static final String C2D_MESSAGE = "com.obralix.lockscreeniphone6s.permission.C2D_MESSAGE";
    }
}
