/*
 * A tariff plan that crosses Android component boundaries as a Parcelable: writeToParcel and the
 * Parcel constructor handle the same fields in the same order, and CREATOR rebuilds objects
 * through that constructor.
 */
package com.elralix.android.client.app.entity.billing;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.CostType;

/**
 * A tariff plan with its price and the features it enables.
 */
public class TariffEntity implements Parcelable {

	public static final Parcelable.Creator<TariffEntity> CREATOR = new Parcelable.Creator<TariffEntity>() {
		public TariffEntity createFromParcel(Parcel source) {
			return new TariffEntity(source);
		}

		public TariffEntity[] newArray(int size) {
			return new TariffEntity[size];
		}
	};

	public int      id;
	public String   name;
	public Double   price;
	public Double   earlyChangePrice;
	public CostType type;
	public boolean  chatEnabled;
	public boolean  statusesEnabled;
	public boolean  tasksEnabled;

	public TariffEntity() {
	}

	protected TariffEntity(Parcel in) {
		id = in.readInt();
		name = in.readString();
		// readValue and writeValue are used for the boxed prices because they keep a null, which a
		// plain double read or write could not.
		price = (Double) in.readValue(Double.class.getClassLoader());
		earlyChangePrice = (Double) in.readValue(Double.class.getClassLoader());
		type = (CostType) in.readSerializable();
		// Each flag travels as an int, 1 for true and 0 for false; the read treats any nonzero
		// value as true.
		chatEnabled = in.readInt() != 0;
		statusesEnabled = in.readInt() != 0;
		tasksEnabled = in.readInt() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the Parcel constructor field by field: id, name, price,
		// earlyChangePrice, type, then the chat, statuses and tasks flags; a swap would misread
		// every later field.
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeValue(price);
		dest.writeValue(earlyChangePrice);
		dest.writeSerializable(type);
		dest.writeInt(chatEnabled ? 1 : 0);
		dest.writeInt(statusesEnabled ? 1 : 0);
		dest.writeInt(tasksEnabled ? 1 : 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public boolean isChatEnabled() {
		return chatEnabled;
	}

	public boolean isStatusesEnabled() {
		return statusesEnabled;
	}

	public boolean isTasksEnabled() {
		return tasksEnabled;
	}
}
