/* Stand-in for Minecraft's Identifier: a namespaced id such as "priverel:rustle.grass". */
package net.minecraft.resources;

public final class Identifier implements Comparable<Identifier> {
    private final String namespace;
    private final String path;

    private Identifier(String namespace, String path) {
        // The game accepts only these characters, and a path may also hold '/'.
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    public static Identifier fromNamespaceAndPath(String namespace, String path) { return new Identifier(namespace, path); }

    public static Identifier withDefaultNamespace(String path) { return new Identifier("minecraft", path); }

    /** "ns:path", or "path" in the minecraft namespace. */
    public static Identifier parse(String id) {
        int colon = id.indexOf(':');
        // ":stone" fails here on the empty namespace, whereas the game reads it as
        // minecraft:stone.
        return colon < 0 ? withDefaultNamespace(id) : new Identifier(id.substring(0, colon), id.substring(colon + 1));
    }

    public String getNamespace() { return namespace; }

    public String getPath() { return path; }

    @Override
    public boolean equals(Object o) { return o instanceof Identifier i && i.namespace.equals(namespace) && i.path.equals(path); }

    @Override
    public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }

    @Override
    public int compareTo(Identifier o) { return toString().compareTo(o.toString()); }

    @Override
    public String toString() { return namespace + ":" + path; }
}
