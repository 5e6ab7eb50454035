package com.elralix.android.client.app.entity.billing;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A top-up that can be bought in the store: its product id, the store's price text and the amount
 * credited.
 */
public class Purchase implements Parcelable {

	public String sku;
	public String storePrice;
	public Double amount;

	public Purchase() {
	}

	protected Purchase(Parcel in) {
		sku = in.readString();
		storePrice = in.readString();
		amount = (Double) in.readValue(Double.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(sku);
		dest.writeString(storePrice);
		dest.writeValue(amount);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Purchase> CREATOR = new Creator<Purchase>() {
		@Override
		public Purchase createFromParcel(Parcel in) {
			return new Purchase(in);
		}

		@Override
		public Purchase[] newArray(int size) {
			return new Purchase[size];
		}
	};
}
