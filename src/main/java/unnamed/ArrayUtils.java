package unnamed;

/**
 * Array helpers for LongSparseArray.
 */
public class ArrayUtils {

    public static final long[] EMPTY_LONGS = new long[0];

    public static final Object[] EMPTY_OBJECTS = new Object[0];

    /**
     * A capacity of at least need longs, rounded up to a power of two (4 at least), so that a
     * growing array is reallocated only when it doubles.
     */
    public static int idealLongArraySize(int need) {
        // Example: need 5 gives 8 and need 9 gives 16. Any need up to 4, zero or negative
        // included, gives 4.
        int size = 4;
        while (size < need) {
            size *= 2;
        }
        return size;
    }

    /**
     * Searches the first size keys, which must be sorted. Returns the key's index, or the bitwise
     * complement of the index where it would be inserted.
     */
    public static int binarySearch(long[] keys, int size, long key) {
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            // The unsigned shift halves the sum correctly even when low + high exceeds
            // Integer.MAX_VALUE.
            int mid = (low + high) >>> 1;
            if (keys[mid] < key) {
                low = mid + 1;
            } else if (keys[mid] > key) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        // Example: keys {10, 20, 30} and key 25 end with low 2 and return -3, and ~(-3) gives 2
        // back. An empty range returns -1.
        return ~low;
    }
}
