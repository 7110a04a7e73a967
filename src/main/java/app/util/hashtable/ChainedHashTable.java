/*
 * Stores objects under int keys in an array of singly linked bucket chains, using the key itself
 * as the hash. Both put and get find a bucket by masking off the sign bit and taking the remainder
 * by the table length. When an insertion finds count at the threshold, rehash grows the array to
 * 2n+1 and relinks every entry before the new one is added.
 */
package app.util.hashtable;

/**
 * Hash table keyed by int; entries that land in the same bucket are chained.
 */
public class ChainedHashTable {

    public static class Entry {
        public final int hash;
        public Object value;
        public Entry next;

        public Entry(int hash, int key, Object value, Entry next) {
            this.hash = hash;
            this.value = value;
            this.next = next;
        }
    }

    public Entry[] table;
    public int count;
    public int threshold;
    public float loadFactor;

    public ChainedHashTable() {
        this(20, 0.75f);
    }

    public Object get(int key) {
        Entry[] tab = table;
        int hash = key;
        // Example: key -5 masks to 2147483643, which modulo the default length 20 gives bucket 3;
        // masking keeps the index non-negative.
        int index = (hash & 0x7FFFFFFF) % tab.length;
        for (Entry e = tab[index]; e != null; e = e.next) {
            // Comparing hashes is a full key match, because the hash is the key.
            if ((e.hash == hash)) {
                return e.value;
            }
        }
        return null;
    }

    public Object put(int key, Object value)
    {
        Entry[] tab = table;
        int hash = key;
        int index = (hash & 0x7FFFFFFF) % tab.length;
        Entry entry = tab[index];

        // Makes sure the key is not already in the hashtable.
        for (Entry e = entry ; e != null ; e = e.next) {
            if ((e.hash == hash)) {
                Object old = e.value;
                e.value = value;
                return old;
            }
        }

        // Only new keys reach this check, so replacing a value never grows the table; the index is
        // recomputed because the length has changed.
        if (count >= threshold)
        {
            // Rehash the table if the threshold is exceeded
            rehash();

            tab = table;
            index = (hash & 0x7FFFFFFF) % tab.length;
        }

        // Creates the new entry.
        tab[index] = new Entry(hash, key, value, tab[index]);
        count++;
        return null;
    }

    public void rehash()
    {
        Entry[] oldTable = table;

        int newCapacity = (oldTable.length * 2) + 1;
        Entry[] newTable = new Entry[newCapacity];

        // Example: with the defaults, 20 slots and a threshold of 15 become 41 slots and a
        // threshold of 30.
        threshold = (int) (newCapacity * loadFactor);
        table = newTable;

        /*
         * Rehashes the table
         */
        for (int i = oldTable.length ; i-- > 0 ; ) {
            for (Entry old = oldTable[i] ; old != null ; ) {
                Entry e = old;
                old = old.next;

                int index = (e.hash & 0x7FFFFFFF) % newCapacity;
                // Entries are pushed onto the front of their new chain, so their order within a
                // bucket may reverse.
                e.next = newTable[index];
                newTable[index] = e;
            }
        }
    }

    public ChainedHashTable(int initialCapacity, float loadFactor) {
        if (initialCapacity < 0) {
            throw new IllegalArgumentException("Illegal Capacity: "+ initialCapacity);
        }
        if (loadFactor <= 0) {
            throw new IllegalArgumentException("Illegal Load: "+ loadFactor);
        }

        // A zero capacity is raised to 1, so the modulo in get and put never divides by zero.
        if (initialCapacity == 0) {
            initialCapacity = 1;
        }

        this.loadFactor = loadFactor;
        table = new Entry[initialCapacity];
        threshold = (int)(initialCapacity * loadFactor);
    }
}
