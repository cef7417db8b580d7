package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class LongSparseArrayTest {

    @Test
    public void keysPutOutOfOrderComeBackInKeyOrder() {
        LongSparseArray<String> array = new LongSparseArray<>();
        array.put(30, "c");
        array.put(10, "a");
        array.put(20, "b");
        // Putting an existing key replaces its value without adding an entry, so the size stays 3.
        array.put(20, "B");

        assertEquals(3, array.size());
        assertEquals(10, array.keyAt(0));
        // After sorting, index 1 holds key 20.
        assertEquals("B", array.valueAt(1));
        assertEquals("{10=a, 20=B, 30=c}", array.toString());
        assertEquals("c", array.get(30));
        assertNull(array.get(25));
        // The default is returned only because key 25 is absent.
        assertEquals("none", array.get(25, "none"));
    }

    @Test
    public void removedEntriesAreCompactedAwayAndTheirSlotsReused() {
        LongSparseArray<String> array = new LongSparseArray<>();
        for (long key = 1; key <= 5; key++) {
            array.put(key, "v" + key);
        }
        // The second removeAt(3) still means key 4 of the first layout: removal only marks slots,
        // and compaction comes on the next size or keyAt. So keys 2 and 4 go, leaving 1, 3 and 5.
        array.removeAt(1);
        array.removeAt(3);

        assertNull(array.get(2));
        assertEquals(3, array.size());
        assertEquals(3, array.keyAt(1));
        assertEquals(5, array.keyAt(2));

        // Key 1's freed slot is then reused by put(1).
        array.removeAt(0);
        array.put(1, "again");
        assertEquals("{1=again, 3=v3, 5=v5}", array.toString());
    }

    @Test
    public void growsPastItsCapacityFromAnyStart() {
        // Both an initial capacity of 0 and the default capacity must grow to hold 100 entries.
        for (LongSparseArray<Long> array : Arrays.asList(new LongSparseArray<Long>(0), new LongSparseArray<Long>())) {
            // Descending keys make every put land at index 0 and shift all entries already
            // present.
            for (long key = 100; key > 0; key--) {
                array.put(key, key * 2);
            }
            assertEquals(100, array.size());
            for (int i = 0; i < 100; i++) {
                assertEquals(i + 1, array.keyAt(i));
                // Key k holds 2k, e.g. index 0 is key 1 with value 2.
                assertEquals(Long.valueOf(2 * (i + 1)), array.valueAt(i));
            }
        }
    }

    @Test
    public void aCopySharesNoStorageWithTheOriginal() throws Exception {
        LongSparseArray<String> array = new LongSparseArray<>();
        array.put(1, "a");
        array.put(2, "b");

        // copy and clone must each own their storage: a change to any one shows in neither of the
        // others.
        LongSparseArray<String> copy = array.copy();
        copy.put(3, "c");
        copy.removeAt(0);
        array.put(2, "changed");
        @SuppressWarnings("unchecked")
        LongSparseArray<String> clone = (LongSparseArray<String>) array.clone();
        clone.put(1, "cloned");

        assertEquals("{1=a, 2=changed}", array.toString());
        assertEquals("{2=b, 3=c}", copy.toString());
    }
}
