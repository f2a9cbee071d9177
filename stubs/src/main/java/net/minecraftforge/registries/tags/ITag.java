// Stand-in (stubs/) for Forge's ITag: the members of one tag as the server's data bound them.
package net.minecraftforge.registries.tags;

public interface ITag<V> extends Iterable<V> {

    boolean isEmpty();

    int size();

    boolean contains(V value);
}
