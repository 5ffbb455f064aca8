/*
 * Holds the C2D_MESSAGE permission name, prefixed with the application id.
 */
package br.com.lannevio.evento;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "br.com.lannevio.forumdeacessoparagestores.permission.C2D_MESSAGE";
    }
}
