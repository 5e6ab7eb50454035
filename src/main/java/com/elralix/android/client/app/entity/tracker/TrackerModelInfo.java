/*
 * Describes a tracker model's capabilities: identity fields, which readings it reports, how many
 * inputs and outputs it has, and which control modes and extra features it supports. Only
 * isAutocontrol derives anything, comparing code case-insensitively with AUTOCONTROL.
 */
package com.elralix.android.client.app.entity.tracker;

import com.elralix.android.commons.entity.AbstractIdentifiable;

import java.util.Set;

public class TrackerModelInfo extends AbstractIdentifiable {
	/**
	 * AUTOCONTROL is a model code, checked through isAutocontrol. The others are values of
	 * outputControl.
	 */
	public static final String DEFAULT    = "default";
	public static final String AUTOCONTROL = "vt10rc";
	public static final String STATELESS        = "stateless";
	public static final String BATCH       = "batch";

	public String code;
	public String name;
	public String idType;

	public boolean hasPhone;
	public boolean register;
	/**
	 * Battery support is a separate Battery object, while the neighbouring capability fields are
	 * plain boolean flags.
	 */
	public Battery battery;
	public boolean altitude;
	public boolean satellites;
	public boolean gsmLevel;
	public boolean gsmNetwork;
	public boolean gsmRoaming;

	public boolean hasDetachButton;
	public boolean hasFuelInput;

	/**
	 * Counts of analog, digital and RS-232 inputs; a zero count means the model has none of that
	 * kind.
	 */
	public int analogInputs;
	public int digitalInputs;
	public int rs232Inputs;

	public int digitalOutputs;

	/**
	 * These control fields are free strings rather than enums, so any value is kept exactly as
	 * given.
	 */
	public String trackControl;
	public String outputControl;
	public String specialControl;

	public String          vendor;
	public Set<String>     specialSettings;
	public boolean         hasLedControl;
	public boolean         hasLocationRequest;
	public boolean         hasGsmLbsLocationRequest;
	public boolean         hasChat;
	public boolean         hasOdometer;

	/**
	 * A null code yields false, because equalsIgnoreCase is called on the constant and returns
	 * false for a null argument.
	 */
	public boolean isAutocontrol() {
		return AUTOCONTROL.equalsIgnoreCase(code);
	}

	/**
	 * The superclass string is appended after the closing brace, so it follows this object's field
	 * list.
	 */
	@Override public String toString() {
		return "TrackerModelInfo{" +
		       "code='" + code + '\'' +
		       ", name='" + name + '\'' +
		       ", idType='" + idType + '\'' +
		       ", hasPhone=" + hasPhone +
		       ", register=" + register +
		       ", battery=" + battery +
		       ", altitude=" + altitude +
		       ", satellites=" + satellites +
		       ", gsmLevel=" + gsmLevel +
		       ", gsmNetwork=" + gsmNetwork +
		       ", gsmRoaming=" + gsmRoaming +
		       ", hasDetachButton=" + hasDetachButton +
		       ", hasFuelInput=" + hasFuelInput +
		       ", analogInputs=" + analogInputs +
		       ", digitalInputs=" + digitalInputs +
		       ", rs232Inputs=" + rs232Inputs +
		       ", digitalOutputs=" + digitalOutputs +
		       ", trackControl='" + trackControl + '\'' +
		       ", outputControl='" + outputControl + '\'' +
		       ", specialControl='" + specialControl + '\'' +
		       ", vendor='" + vendor + '\'' +
		       ", specialSettings=" + specialSettings +
		       ", hasLedControl=" + hasLedControl +
		       ", hasLocationRequest=" + hasLocationRequest +
		       ", hasGsmLbsLocationRequest=" + hasGsmLbsLocationRequest +
		       ", hasChat=" + hasChat +
		       ", hasOdometer=" + hasOdometer +
		       '}' + super.toString();
	}

}
