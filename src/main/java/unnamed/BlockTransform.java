package unnamed;

/**
 * One step over a block: reads input and writes output, or works on a state of its own.
 */
interface BlockTransform
{
	/**
	 * The block length is not fixed here; each implementation decides how much it reads and
	 * writes.
	 */
	void processBlock(byte[] input, byte[] output);
}
