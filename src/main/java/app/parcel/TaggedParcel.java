/*
 * Writes and reads integer-tagged sections in an Android Parcel. beginTag reserves a size slot and
 * writes the tag, and endTag fills in the section's length once the section's data is written; the
 * next beginTag calls endTag itself. On reading, findTag walks the sections from readPosition to
 * endPosition using the stored sizes, and child opens a nested stream over the area still unread.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseIntArray;

public class TaggedParcel extends ParcelStream
{
	public final Parcel parcel;

	public final String indent;

	/**
	 * Parcel offset of each tag's size slot, recorded by beginTag and used by endTag to go back
	 * and patch it.
	 */
	public final SparseIntArray tagOffsets;

	public int currentTag;

	public final int startPosition;
	public int readPosition;
	public final int endPosition;

	public TaggedParcel(final Parcel parcel)
	{
		this(parcel, parcel.dataPosition(), parcel.dataSize(), "");
	}

	public TaggedParcel(final Parcel parcel, final int startPosition, final int endPosition, final String indent)
	{
		tagOffsets = new SparseIntArray();
		currentTag = -1;
		readPosition = 0;
		this.parcel = parcel;
		this.startPosition = startPosition;
		this.endPosition = endPosition;
		readPosition = startPosition;
		this.indent = indent;
	}

	@Override
	public void writeInt(final int value)
	{
		parcel.writeInt(value);
	}

	@Override
	public void writeString(final String value)
	{
		parcel.writeString(value);
	}

	@Override
	public void writeByteArray(final byte[] bytes)
	{
		// -1 stands for null so readByteArray can return null; otherwise the length lets
		// readByteArray allocate the array before Parcel.readByteArray fills it.
		if (bytes == null)
		{
			parcel.writeInt(-1);
		}
		else
		{
			parcel.writeInt(bytes.length);
			parcel.writeByteArray(bytes);
		}
	}

	@Override
	public void writeParcelable(final Parcelable parcelable)
	{
		parcel.writeParcelable(parcelable, 0);
	}

	@Override
	public void beginTag(final int tag)
	{
		// Closing the open section first means beginTag never nests sections; each one starts
		// where the previous one ended.
		endTag();
		currentTag = tag;
		tagOffsets.put(tag, parcel.dataPosition());
		writeInt(0); // Reserve space for size
		writeInt(tag);
	}

	@Override
	public void endTag()
	{
		if (currentTag >= 0)
		{
			final int offset = tagOffsets.get(currentTag);
			final int currentPosition = parcel.dataPosition();
			// The size counts from the size slot, so it includes the 8-byte header: beginTag(3) at
			// 100 followed by one writeInt ends at 112, and 12 is stored.
			final int size = currentPosition - offset;
			// Record size for current offset
			parcel.setDataPosition(offset);
			parcel.writeInt(size);
			parcel.setDataPosition(currentPosition);
		}
	}

	@Override
	public int readInt()
	{
		return parcel.readInt();
	}

	@Override
	public String readString()
	{
		return parcel.readString();
	}

	@Override
	public byte[] readByteArray()
	{
		final int length = parcel.readInt();
		byte[] bytes;

		if (length < 0)
		{
			bytes = null;
		}
		else
		{
			bytes = new byte[length];
			parcel.readByteArray(bytes);
		}
		return bytes;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends Parcelable> T readParcelable()
	{
		return (T) parcel.readParcelable(TaggedParcel.class.getClassLoader());
	}

	@Override
	public boolean seekTag(final int tag)
	{
		final int position = findTag(tag);
		if (position == -1)
		{
			return false;
		}
		else
		{
			parcel.setDataPosition(position);
			return true;
		}
	}

	@Override
	public ParcelStream child()
	{
		return new TaggedParcel(parcel,
			parcel.dataPosition(),
			readPosition == startPosition ? endPosition : readPosition,
			indent + "  ");
	}

	public final int findTag(final int tag)
	{
		int rTag = 0;
		while (readPosition < endPosition)
		{
			parcel.setDataPosition(readPosition);
			final int size = parcel.readInt();
			rTag = parcel.readInt();
			// readPosition moves past every section it reads, matched or not, so a later findTag
			// resumes after it. In the example, 100 + 12 gives 112, and the returned position is
			// 108, just past the header.
			readPosition += size;
			if (rTag == tag)
			{
				return parcel.dataPosition();
			}
		}
		return -1;
	}
}
