/*
 * Keeps an ordered list of edit records, capped by the combined length of their old and new text.
 * addRecord appends a record, then drops the oldest ones while the total is over 524288
 * characters. removeLast pops the newest record. The parcel form is a count followed by position,
 * old text and new text for each record, which the Parcel constructor reads back.
 */
package com.qualarix.xscript;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class EditHistory implements Parcelable {
	public static final Creator<EditHistory> CREATOR;
	private ArrayList<EditRecord> records;
	/**
	 * Running sum of the newText and oldText lengths over all records. Each add and each remove
	 * adjusts it, so the cap check never has to rescan the list.
	 */
	private int totalChars;

	static {
		CREATOR = new EditHistoryCreator();
	}

	public EditHistory() {
		this.totalChars = 0;
		this.records = new ArrayList<EditRecord>();
	}

	private EditHistory(Parcel in) {
		this.totalChars = 0;
		this.records = new ArrayList<EditRecord>();
		try {
			// Reads no more than the stored count and stops early when the parcel runs out of
			// data. A failed read is logged, and the records read so far are kept.
			for (int size = in.readInt(); in.dataAvail() > 0 && size > 0; --size) {
				final EditRecord newRecord = new EditRecord();
				newRecord.position = in.readInt();
				newRecord.oldText = in.readString();
				newRecord.newText = in.readString();
				if (newRecord.newText == null) {
					newRecord.newText = "";
				}
				if (newRecord.oldText == null) {
					newRecord.oldText = "";
				}
				this.records.add(newRecord);
				this.totalChars += newRecord.newText.length() + newRecord.oldText.length();
			}
		}
		catch (Exception e) {
			XscriptLogger.logError(e);
		}
	}

	EditHistory(Parcel in, byte unused) {
		this(in);
	}

	public final EditRecord removeLast() {
		final int size = this.records.size();
		EditRecord lastRecord = null;
		if (size > 0) {
			lastRecord = this.records.get(size - 1);
			this.records.remove(size - 1);
			this.totalChars -= lastRecord.newText.length();
			this.totalChars -= lastRecord.oldText.length();
		}
		return lastRecord;
	}

	public final void addRecord(EditRecord record) {
		if (record.newText == null) {
			record.newText = "";
		}
		if (record.oldText == null) {
			record.oldText = "";
		}
		// A single record of 524288 characters or more empties the whole history and is not
		// stored.
		if (record.newText.length() + record.oldText.length() >= 524288) {
			this.clear();
			return;
		}
		this.totalChars += record.newText.length() + record.oldText.length();
		this.records.add(record);
		// drop the oldest records until the history fits into 524288 characters
		while (this.totalChars > 524288) {
			if (this.records.size() > 0) {
				final EditRecord first = this.records.get(0);
				this.records.remove(0);
				this.totalChars -= first.newText.length();
				this.totalChars -= first.oldText.length();
			}
			else {
				break;
			}
		}
	}

	public final void clear() {
		this.records.removeAll(this.records);
		this.totalChars = 0;
	}

	public final boolean hasRecords() {
		return this.records.size() > 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(this.records.size());
		for (final EditRecord rec : this.records) {
			out.writeInt(rec.position);
			out.writeString(rec.oldText.toString());
			out.writeString(rec.newText.toString());
		}
	}
}
