package app.parcel;

import android.os.Parcelable;

/**
 * A stream of values with tagged sections, which a reader can find again by their tag.
 */
public abstract class ParcelStream
{
	public abstract void writeInt(int value);

	public abstract void writeString(String value);

	public abstract void writeByteArray(byte[] bytes);

	public abstract void writeParcelable(Parcelable parcelable);

	/**
	 * Values written between beginTag and endTag form the section that seekTag later finds by the
	 * same tag.
	 */
	public abstract void beginTag(int tag);

	public abstract void endTag();

	public abstract int readInt();

	public abstract String readString();

	public abstract byte[] readByteArray();

	public abstract <T extends Parcelable> T readParcelable();

	public abstract boolean seekTag(int tag);

	public abstract ParcelStream child();
}
