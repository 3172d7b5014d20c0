package worb.protocols.iiop;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import worb.protocols.iiop.CDR.CULong;

/**
 * This class provides support in the encapsulation of Components.  In essence,
 * it extends the sequence of an IOR beyond original specification promoted by OMG.
 */

public class TaggedComponentSequence
{
	/**
	 * The number of TaggedComponents within the Sequence.  The number is unsigned
	 * values representing the sequence length.
	 */
	CULong num_of_ele;
	
	/**
	 * An array of TaggedComponent representing the entire sequence.
	 */
	TaggedComponent [] component_data;
	
	/**
	 * Constructor
	 */
	public TaggedComponentSequence()
	{
		num_of_ele = new CULong(0);
		component_data = new TaggedComponent[0];
	}
	
	/**
	 * Constructor
	 * @param tc - Array of TaggedComponent to use as the sequence
	 */
	public TaggedComponentSequence( TaggedComponent []tc )
	{
		// The count is taken from the array length here, and write loops over this count, so the
		// count and the array must stay in step.
		num_of_ele = new CULong(tc.length);
		component_data = tc;
	}


	/**
	 * This operation reads the marshalled data from an InputStream into this
	 * sequence.
	 * @param in - InputStream which to read sequence from
	 * @throws IOException - in the case of an IO error whilst reading stream
	 */
	public final void read( InputStream in ) throws IOException
	{
		// The length is read into the existing count object before any component, the same order
		// write uses.
		num_of_ele.read( in );
		component_data = readComponents( in, num_of_ele.value );
	}

	/**
	 * Reads the given number of TaggedComponents from the stream, growing the
	 * result only as components are actually read.
	 */
	private static TaggedComponent [] readComponents( InputStream in, int count ) throws IOException
	{
		// A negative count is rejected as an IOException before any component is read.
		if (count < 0)
			throw new IOException("Invalid component sequence length: " + count);
		// The starting capacity is capped at 16 and grows as components arrive. A declared count
		// of 1,000,000 starts with room for 16, so a short stream fails on a read rather than on
		// one large allocation.
		ArrayList<TaggedComponent> list = new ArrayList<TaggedComponent>(Math.min(count, 16));
		for (int i=0;i<count;i++)
			list.add(TaggedComponent.readTaggedComponent(in));
		return list.toArray(new TaggedComponent[list.size()]);
	}
	
	/**
	 * This operation is used to read a TaggedComponentSequence from an InputStream
	 * instance.  It effectively implements read but creates a new sequence instead of
	 * populating itself.
	 * @param in - InputStream which to read sequence from
	 * @throws IOException - in the case of an IO error whilst reading stream
	 */
	public final static TaggedComponentSequence readTaggedComponentSequence( InputStream in ) throws IOException
	{
		CULong num_of_ele = CULong.readCULong(in);
		TaggedComponent [] tags = readComponents( in, num_of_ele.value );
		return(new TaggedComponentSequence(tags));
	}


	/**
	 * This operation output the sequence on an OutputStream
	 * @param out - The OutputStream for writing
	 * @throws IOException - in the case of an I/O error during write.
	 */
	public final void write( OutputStream out ) throws IOException
	{
		num_of_ele.write( out );
		// The loop runs to the stored count, so component_data must hold at least that many
		// entries.
		for (int i=0;i<num_of_ele.value;i++)
			component_data[i].write( out );
	}
}
